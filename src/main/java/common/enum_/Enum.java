package common.enum_;

import common.context.AustinContext;

/** A constant of one of the program's enumerations; db is the value stored and passed around. */
public class Enum implements java.io.Serializable {
    public final String db;
    /** The constant's number, -1 where the enumeration numbers none. */
    public final int num;

    protected Enum(String db) {
        this(-1, db);
    }

    protected Enum(int num, String db) {
        this.num = num;
        this.db = db;
    }

    public String toString() {
        return db;
    }

    /** The text shown to the user. */
    public String toString(AustinContext ctx) {
        return toString();
    }

    /** The constant of the list whose database code is db, or null. */
    protected static <T extends Enum> T byDb(T[] values, String db) {
        for (T e : values) {
            if (e.db.equals(db)) {
                return e;
            }
        }
        return null;
    }
}
