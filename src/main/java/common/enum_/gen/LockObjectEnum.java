package common.enum_.gen;

import java.util.ArrayList;
import java.util.List;

/** The kinds of object that the lock manager locks. */
public class LockObjectEnum extends common.enum_.Enum {
    private static final List<LockObjectEnum> VALUES = new ArrayList<>();

    public static final LockObjectEnum CATEGORY_TREE_ENUM = new LockObjectEnum("CATEGORY_TREE", "Hierarchy");

    private LockObjectEnum(String db, String label) {
        super(VALUES, db, label);
        VALUES.add(this);
    }
}
