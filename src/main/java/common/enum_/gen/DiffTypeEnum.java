/*
 * The kinds of difference, numbered 0 to 4 in declared order and found by number or stored name.
 */
package common.enum_.gen;

import java.util.ArrayList;
import java.util.List;

/** Which differences between two catalog versions an export takes; ALL takes every kind. */
public class DiffTypeEnum extends common.enum_.Enum {
    private static final List<DiffTypeEnum> VALUES = new ArrayList<>();

    public static final DiffTypeEnum ADDED_ENUM = new DiffTypeEnum("ADDED", "Added items");
    public static final DiffTypeEnum MODIFIED_ENUM = new DiffTypeEnum("MODIFIED", "Modified items");
    public static final DiffTypeEnum DELETED_ENUM = new DiffTypeEnum("DELETED", "Deleted items");
    public static final DiffTypeEnum RECATEGORIZED_ENUM = new DiffTypeEnum("RECATEGORIZED", "Recategorized items");
    /**
     * Numbered 4 as the last one added, so getEnumFromIntValue(4) returns it.
     */
    public static final DiffTypeEnum ALL_ENUM = new DiffTypeEnum("ALL", "All");

    private DiffTypeEnum(String db, String label) {
        super(VALUES, db, label);
        VALUES.add(this);
    }

    /**
     * Indexes VALUES directly, which works because each num equals its index; 0 gives ADDED_ENUM
     * and 5 gives null.
     */
    public static DiffTypeEnum getEnumFromIntValue(int num) {
        return num >= 0 && num < VALUES.size() ? VALUES.get(num) : null;
    }

    public static DiffTypeEnum getEnumFromDbName(String db) {
        return fromDbName(VALUES, db);
    }
}
