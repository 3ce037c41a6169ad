package common.security;

import common.gendb.GenSecObtObjectType;

/** The object types: ids and names. */
public class ObjectTypeInfo {
    public static final int Catalog = 1;
    public static final int Hierarchy = 2;
    public static final int Selection = 3;

    private static final String[] NAMES = {null, "Catalog", "Hierarchy", "Selection"};

    /** A new row of the type; null for an unknown id. */
    public static GenSecObtObjectType getObjectType(int id) {
        return id > 0 && id < NAMES.length ? new GenSecObtObjectType(id, NAMES[id]) : null;
    }
}
