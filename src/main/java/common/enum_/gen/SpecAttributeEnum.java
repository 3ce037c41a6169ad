/*
 * Three spec property names that register in VALUES as they are built; getEnumFromDbName maps a
 * stored name such as "FILE_TYPE" back to its constant.
 */
package common.enum_.gen;

import java.util.ArrayList;
import java.util.List;

/** The named properties that a spec carries. */
public class SpecAttributeEnum extends common.enum_.Enum {
    /**
     * Must precede the constants, which add themselves to it during class initialisation.
     */
    private static final List<SpecAttributeEnum> VALUES = new ArrayList<>();

    public static final SpecAttributeEnum TYPE_ENUM = new SpecAttributeEnum("TYPE", "Type");
    public static final SpecAttributeEnum FILE_TYPE_ENUM = new SpecAttributeEnum("FILE_TYPE", "File type");
    public static final SpecAttributeEnum PRIMARY_KEY_PATH_ENUM = new SpecAttributeEnum("PRIMARY_KEY_PATH", "Primary key path");

    private SpecAttributeEnum(String db, String label) {
        super(VALUES, db, label);
        VALUES.add(this);
    }

    public static SpecAttributeEnum getEnumFromDbName(String db) {
        return fromDbName(VALUES, db);
    }
}
