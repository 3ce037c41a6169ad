/*
 * The five sub-views, numbered 0 to 4 in the order declared, which can be found again by number or
 * by stored name.
 */
package common.enum_.gen;

import java.util.ArrayList;
import java.util.List;

/** The sub-views of a catalog or hierarchy view: the screens whose attribute collections a view chooses. */
public class CatalogViewEnum extends common.enum_.Enum {
    /**
     * Must be declared before the constants, whose constructors read and fill it.
     */
    private static final List<CatalogViewEnum> VALUES = new ArrayList<>();

    public static final CatalogViewEnum ITEM_EDIT_ENUM = new CatalogViewEnum("ITEM_EDIT", "Item edit");
    public static final CatalogViewEnum ITEM_RICH_SEARCH_ENUM = new CatalogViewEnum("ITEM_RICH_SEARCH", "Item rich search");
    public static final CatalogViewEnum CATEGORY_EDIT_ENUM = new CatalogViewEnum("CATEGORY_EDIT", "Category edit");
    public static final CatalogViewEnum CATEGORY_BULK_EDIT_ENUM = new CatalogViewEnum("CATEGORY_BULK_EDIT", "Category bulk edit");
    public static final CatalogViewEnum CATEGORY_RICH_SEARCH_ENUM = new CatalogViewEnum("CATEGORY_RICH_SEARCH", "Category rich search");

    /**
     * Computed once when the class is set up, so it must follow the constants or it would come out
     * empty.
     */
    public static final String[] dbNames = dbNames(VALUES);

    private CatalogViewEnum(String db, String label) {
        super(VALUES, db, label);
        VALUES.add(this);
    }

    public static CatalogViewEnum[] getEnums() {
        return VALUES.toArray(new CatalogViewEnum[0]);
    }

    /**
     * Because each num equals its index in VALUES, 2 gives CATEGORY_EDIT_ENUM while 5 or -1 give
     * null.
     */
    public static CatalogViewEnum getEnumFromIntValue(int num) {
        return num >= 0 && num < VALUES.size() ? VALUES.get(num) : null;
    }

    public static CatalogViewEnum getEnumFromDbName(String db) {
        return fromDbName(VALUES, db);
    }
}
