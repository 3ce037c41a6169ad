package common.enum_;

import common.context.AustinContext;

/** A constant with a number and the code it is stored under in the database. */
public abstract class Enum {
    public final int num;
    public final String db;

    protected Enum(int num, String db) {
        this.num = num;
        this.db = db;
    }

    /** The text shown to the user. */
    public abstract String toString(AustinContext ctx);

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
