package common.enum_.gen;

import java.util.ArrayList;
import java.util.List;

import common.enum_.Enum;

/** The kinds of item selection: a fixed list of items, or the items that a query finds. */
public class SelectionTypeEnum extends Enum {
    private static final List<SelectionTypeEnum> VALUES = new ArrayList<>();

    public static final SelectionTypeEnum STATICSELECTION_ENUM = new SelectionTypeEnum("STATIC", "Static");
    public static final SelectionTypeEnum DYNAMICSELECTION_ENUM = new SelectionTypeEnum("DYNAMIC", "Dynamic");
    /** All the items of a catalog, a selection that is never stored. */
    public static final SelectionTypeEnum ENTIRECATALOG_ENUM = new SelectionTypeEnum("ENTIRE", "Entire catalog");

    private SelectionTypeEnum(String db, String label) {
        super(VALUES, db, label);
        VALUES.add(this);
    }

    public static SelectionTypeEnum getEnumFromDbName(String db) {
        return fromDbName(VALUES, db);
    }
}
