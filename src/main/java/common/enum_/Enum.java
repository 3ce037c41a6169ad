package common.enum_;

/** A constant of one of the program's enumerations; db is the value stored and passed around. */
public class Enum implements java.io.Serializable {
    public final String db;

    protected Enum(String db) {
        this.db = db;
    }

    public String toString() {
        return db;
    }
}
