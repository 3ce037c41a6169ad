package common.enum_;

import common.context.AustinContext;

/**
 * A constant of one of the program's enumerations: its value in the database ({@code db}), its
 * number ({@code num}) and its display text ({@code str}).
 */
public abstract class Enum implements java.io.Serializable {
    public final String db;
    public final int num;
    public final String str;

    protected Enum(int num, String db, String str) {
        this.num = num;
        this.db = db;
        this.str = str;
    }

    public String getNonLocalizedString() {
        return str;
    }

    /** The display text in the context's locale. */
    public String toString(AustinContext ctx) {
        return str;
    }

    public String toString() {
        return str;
    }

    /** The constant of {@code values} whose db value is {@code db}, or null. */
    protected static <T extends Enum> T fromDb(T[] values, String db) {
        for (T e : values) {
            if (e.db.equals(db)) {
                return e;
            }
        }
        return null;
    }
}
