/*
 * Seven spec kinds, each with a stored name and a label, registered in VALUES in declaration order
 * so that getEnumFromDbName can find any of them by stored name.
 */
package common.enum_.gen;

import java.util.ArrayList;
import java.util.List;

/** The kinds of spec. */
public class SpecTypeEnum extends common.enum_.Enum {
    /**
     * Declared above the constants: each constructor appends to it, and a list declared below them
     * would still be null when they ran.
     */
    private static final List<SpecTypeEnum> VALUES = new ArrayList<>();

    public static final SpecTypeEnum PRIMARY_SPEC_ENUM = new SpecTypeEnum("PRIMARY_SPEC", "Primary spec");
    public static final SpecTypeEnum SECONDARY_SPEC_ENUM = new SpecTypeEnum("SECONDARY_SPEC", "Secondary spec");
    public static final SpecTypeEnum SUB_SPEC_ENUM = new SpecTypeEnum("SUB_SPEC", "Sub spec");
    public static final SpecTypeEnum LKP_SPEC_ENUM = new SpecTypeEnum("LKP_SPEC", "Lookup spec");
    public static final SpecTypeEnum MKT_SPEC_ENUM = new SpecTypeEnum("MKT_SPEC", "Destination spec");
    public static final SpecTypeEnum FILE_SPEC_ENUM = new SpecTypeEnum("FILE_SPEC", "File spec");
    public static final SpecTypeEnum SCRIPT_INPUT_SPEC_ENUM = new SpecTypeEnum("SCRIPT_INPUT_SPEC", "Script input spec");

    private SpecTypeEnum(String db, String label) {
        super(VALUES, db, label);
        VALUES.add(this);
    }

    public static SpecTypeEnum getEnumFromDbName(String db) {
        return fromDbName(VALUES, db);
    }
}
