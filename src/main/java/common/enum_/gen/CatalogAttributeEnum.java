package common.enum_.gen;

import java.util.ArrayList;
import java.util.List;

/** The types of lookup table: keyed by one string, or by ranges of strings or numbers. */
public class CatalogAttributeEnum extends common.enum_.Enum {
    private static final List<CatalogAttributeEnum> VALUES = new ArrayList<>();

    public static final CatalogAttributeEnum LOOKUP_SINGLE_STRING_ENUM = new CatalogAttributeEnum("LOOKUP_SINGLE_STRING", "Single string key");
    public static final CatalogAttributeEnum LOOKUP_STRING_RANGE_ENUM = new CatalogAttributeEnum("LOOKUP_STRING_RANGE", "String range key");
    public static final CatalogAttributeEnum LOOKUP_NUMBER_RANGE_ENUM = new CatalogAttributeEnum("LOOKUP_NUMBER_RANGE", "Number range key");

    private CatalogAttributeEnum(String db, String label) {
        super(VALUES, db, label);
        VALUES.add(this);
    }

    /** The types, in their order. */
    public static List<CatalogAttributeEnum> values() {
        return VALUES;
    }

    public static CatalogAttributeEnum getEnumFromDbName(String db) {
        return fromDbName(VALUES, db);
    }
}
