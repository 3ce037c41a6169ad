package common.enum_;

import common.context.AustinContext;

/** A value of a fixed set: its number, its database name and its display name. */
public class Enum implements java.io.Serializable {
    public final int num;
    public final String db;
    private final String name;

    protected Enum(int num, String db, String name) {
        this.num = num;
        this.db = db;
        this.name = name;
    }

    public String toString(AustinContext ctx) {
        return name;
    }

    public String toString() {
        return name;
    }
}
