package common.enum_.gen;

import common.enum_.Enum;

/** The kinds of item selection: a fixed list of items, or the items that a query finds. */
public class SelectionTypeEnum extends Enum {
    public static final SelectionTypeEnum STATICSELECTION_ENUM = new SelectionTypeEnum("STATIC");
    public static final SelectionTypeEnum DYNAMICSELECTION_ENUM = new SelectionTypeEnum("DYNAMIC");

    private SelectionTypeEnum(String db) {
        super(db);
    }
}
