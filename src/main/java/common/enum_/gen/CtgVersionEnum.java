/*
 * The two kinds of saved version, ITEM_ENUM numbered 0 and CATEGORY_ENUM numbered 1, found again
 * by the stored ver_type value.
 */
package common.enum_.gen;

import java.util.ArrayList;
import java.util.List;

/** The kinds of the versions of catalog content (tctg_ver_version.ver_type). */
public class CtgVersionEnum extends common.enum_.Enum {
    private static final List<CtgVersionEnum> VALUES = new ArrayList<>();

    public static final CtgVersionEnum ITEM_ENUM = new CtgVersionEnum("ITEM", "Item saved");
    public static final CtgVersionEnum CATEGORY_ENUM = new CtgVersionEnum("CATEGORY", "Category saved");

    private CtgVersionEnum(String db, String label) {
        super(VALUES, db, label);
        VALUES.add(this);
    }

    /**
     * Returns null when no kind's db equals the name, a null name included.
     */
    public static CtgVersionEnum getEnumFromDbName(String db) {
        return fromDbName(VALUES, db);
    }
}
