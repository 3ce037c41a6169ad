/*
 * Two entry kinds that register in VALUES as each is built, and can be looked up by stored name or
 * by position.
 */
package common.enum_.gen;

import java.util.ArrayList;
import java.util.List;

/** The kinds of entry: an item of a catalog or a category of a hierarchy. */
public class EntryTypeEnum extends common.enum_.Enum {
    /**
     * Must stay above the constants: they add themselves to it while the class initialises, and a
     * list declared later would still be null.
     */
    private static final List<EntryTypeEnum> VALUES = new ArrayList<>();

    public static final EntryTypeEnum ITEM_ENUM = new EntryTypeEnum("ITEM", "Item");
    public static final EntryTypeEnum CATEGORY_ENUM = new EntryTypeEnum("CATEGORY", "Category");

    private EntryTypeEnum(String db, String label) {
        super(VALUES, db, label);
        VALUES.add(this);
    }

    public static EntryTypeEnum getEnumFromDbName(String db) {
        return fromDbName(VALUES, db);
    }

    /**
     * Uses the list position: 0 gives ITEM, 1 gives CATEGORY, and -1 or 2 gives null.
     */
    public static EntryTypeEnum getEnumFromNum(int num) {
        return num >= 0 && num < VALUES.size() ? VALUES.get(num) : null;
    }
}
