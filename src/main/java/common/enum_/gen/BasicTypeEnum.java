/*
 * The value types an attribute can have, each numbered by its place in VALUES and found again by
 * its stored name.
 */
package common.enum_.gen;

import java.util.ArrayList;
import java.util.List;

/** The value types of a spec's attributes. */
public class BasicTypeEnum extends common.enum_.Enum {
    /**
     * Declared before the constants, since each constructor reads its size and appends to it;
     * placed after them it would still be null when they are built.
     */
    private static final List<BasicTypeEnum> VALUES = new ArrayList<>();

    public static final BasicTypeEnum STRING_ENUM = new BasicTypeEnum("STRING", "String");
    public static final BasicTypeEnum NUMBER_ENUM = new BasicTypeEnum("NUMBER", "Number");
    public static final BasicTypeEnum INTEGER_ENUM = new BasicTypeEnum("INTEGER", "Integer");
    public static final BasicTypeEnum DATE_ENUM = new BasicTypeEnum("DATE", "Date");
    public static final BasicTypeEnum FLAG_ENUM = new BasicTypeEnum("FLAG", "Flag");
    public static final BasicTypeEnum GROUPING_ENUM = new BasicTypeEnum("GROUPING", "Grouping");
    public static final BasicTypeEnum SUB_SPEC_ENUM = new BasicTypeEnum("SUB_SPEC", "Sub spec");

    /**
     * The size is read before the add, so STRING_ENUM gets num 0 and SUB_SPEC_ENUM num 6.
     */
    private BasicTypeEnum(String db, String label) {
        super(VALUES, db, label);
        VALUES.add(this);
    }

    public static BasicTypeEnum getEnumFromDbName(String db) {
        return fromDbName(VALUES, db);
    }
}
