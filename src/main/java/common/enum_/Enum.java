package common.enum_;

import java.util.List;

import common.context.AustinContext;

/** A value of a fixed list: its number, the name stored in the database and its English label. */
public abstract class Enum implements java.io.Serializable {
    public final int num;
    public final String db;
    private final String label;

    /** A value known by its stored name alone. */
    protected Enum(String db) {
        this(-1, db, db);
    }

    /** A value numbered by its place in the list of its kind. */
    protected Enum(List<? extends Enum> values, String db, String label) {
        this(values.size(), db, label);
    }

    /** A value with a number of its own, which requests carry. */
    protected Enum(int num, String db) {
        this(num, db, db);
    }

    /** A value with a number of its own and an English label. */
    protected Enum(int num, String db, String label) {
        this.num = num;
        this.db = db;
        this.label = label;
    }

    public String toString(AustinContext ctx) {
        return label;
    }

    public String toString() {
        return db;
    }

    protected static <E extends Enum> E fromDbName(List<E> values, String db) {
        for (E e : values) {
            if (e.db.equals(db)) {
                return e;
            }
        }
        return null;
    }

    protected static <E extends Enum> E byDb(E[] values, String db) {
        return fromDbName(java.util.Arrays.asList(values), db);
    }

    protected static String[] dbNames(List<? extends Enum> values) {
        return values.stream().map(e -> e.db).toArray(String[]::new);
    }

    protected static String[] labels(List<? extends Enum> values, AustinContext ctx) {
        return values.stream().map(e -> e.toString(ctx)).toArray(String[]::new);
    }
}
