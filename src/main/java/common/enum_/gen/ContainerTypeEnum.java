/*
 * The two kinds of container, CATALOG_ENUM numbered 0 and CATEGORY_TREE_ENUM numbered 1, found by
 * stored name or by that number.
 */
package common.enum_.gen;

import java.util.ArrayList;
import java.util.List;

/** The kinds of container of entries: a catalog (of items) or a hierarchy (of categories). */
public class ContainerTypeEnum extends common.enum_.Enum {
    private static final List<ContainerTypeEnum> VALUES = new ArrayList<>();

    public static final ContainerTypeEnum CATALOG_ENUM = new ContainerTypeEnum("CATALOG", "Catalog");
    public static final ContainerTypeEnum CATEGORY_TREE_ENUM = new ContainerTypeEnum("CATEGORY_TREE", "Hierarchy");

    private ContainerTypeEnum(String db, String label) {
        super(VALUES, db, label);
        VALUES.add(this);
    }

    public static ContainerTypeEnum getEnumFromDbName(String db) {
        return fromDbName(VALUES, db);
    }

    /**
     * The number is the index in VALUES, so 1 gives CATEGORY_TREE_ENUM and anything outside 0 to 1
     * gives null.
     */
    public static ContainerTypeEnum getEnumFromNum(int num) {
        return num >= 0 && num < VALUES.size() ? VALUES.get(num) : null;
    }
}
