package common.enum_.gen;

import java.util.ArrayList;
import java.util.List;

/** How a spec came to be: made in the editor, imported from a file, or made by a feed. */
public class SpecFileTypeEnum extends common.enum_.Enum {
    private static final List<SpecFileTypeEnum> VALUES = new ArrayList<>();

    public static final SpecFileTypeEnum EDITOR_ENUM = new SpecFileTypeEnum("EDITOR", "Editor");
    public static final SpecFileTypeEnum XML_ENUM = new SpecFileTypeEnum("XML", "XML file");
    public static final SpecFileTypeEnum XSD_ENUM = new SpecFileTypeEnum("XSD", "XML schema");
    public static final SpecFileTypeEnum GENERATED_DURING_FEED_ENUM = new SpecFileTypeEnum("GENERATED_DURING_FEED", "Generated during feed");

    private SpecFileTypeEnum(String db, String label) {
        super(VALUES, db, label);
        VALUES.add(this);
    }

    public static SpecFileTypeEnum getEnumFromDbName(String db) {
        return fromDbName(VALUES, db);
    }
}
