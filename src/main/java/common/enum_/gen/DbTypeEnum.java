/*
 * The four comparison types, numbered 0 to 3 in declared order; unlike BasicTypeEnum it has no
 * lookup, so only the constants reach them.
 */
package common.enum_.gen;

import java.util.ArrayList;
import java.util.List;

import common.enum_.Enum;

/** How attribute values are compared in the database: as text, numbers or dates. */
public class DbTypeEnum extends Enum {
    /**
     * Declared ahead of the constants because each constructor reads and appends to it.
     */
    private static final List<DbTypeEnum> VALUES = new ArrayList<>();

    public static final DbTypeEnum STRING_ENUM = new DbTypeEnum("STRING", "String");
    public static final DbTypeEnum NUMBER_ENUM = new DbTypeEnum("NUMBER", "Number");
    public static final DbTypeEnum INTEGER_ENUM = new DbTypeEnum("INTEGER", "Integer");
    public static final DbTypeEnum DATE_ENUM = new DbTypeEnum("DATE", "Date");

    private DbTypeEnum(String db, String label) {
        super(VALUES, db, label);
        VALUES.add(this);
    }
}
