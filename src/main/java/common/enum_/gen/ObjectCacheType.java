/*
 * Five cache kinds that register in VALUES in declaration order; the lookup, the stored-name list
 * and the label list all read that one list, so the two arrays line up index by index.
 */
package common.enum_.gen;

import java.util.ArrayList;
import java.util.List;

import common.context.AustinContext;

/** The in-memory caches that the cache page shows, in the order of their numbers. */
public class ObjectCacheType extends common.enum_.Enum {
    /**
     * Declared before the constants, which add themselves to it during class initialisation; a
     * later declaration would leave it null at that point.
     */
    private static final List<ObjectCacheType> VALUES = new ArrayList<>();

    public static final ObjectCacheType SPEC_ENUM = new ObjectCacheType("SPEC", "Spec cache");
    public static final ObjectCacheType LOOKUP_TABLE_ENUM = new ObjectCacheType("LOOKUP_TABLE", "Lookup table cache");
    public static final ObjectCacheType ROLE_ENUM = new ObjectCacheType("ROLE", "Role cache");
    public static final ObjectCacheType ACCESS_ENUM = new ObjectCacheType("ACCESS", "Access cache");
    public static final ObjectCacheType ATTR_GROUP_ENUM = new ObjectCacheType("ATTR_GROUP", "Attribute collection cache");

    private ObjectCacheType(String db, String label) {
        super(VALUES, db, label);
        VALUES.add(this);
    }

    public static ObjectCacheType getEnumFromDbName(String db) {
        return fromDbName(VALUES, db);
    }

    public static String[] getDbNames() {
        return dbNames(VALUES);
    }

    /**
     * Labels are built with ctx; index 0 matches getDbNames()[0], "SPEC".
     */
    public static String[] getStrValues(AustinContext ctx) {
        return labels(VALUES, ctx);
    }
}
