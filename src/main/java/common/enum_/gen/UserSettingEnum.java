/*
 * Three user setting names that register in VALUES as they are built; getEnumFromDbName turns a
 * stored name such as "SHOW_LOADING" back into its constant.
 */
package common.enum_.gen;

import java.util.ArrayList;
import java.util.List;

/** The names of the settings a user keeps. */
public class UserSettingEnum extends common.enum_.Enum {
    /**
     * Declared before the constants, which append to it during class initialisation; moved below
     * them, it would still be null at that point.
     */
    private static final List<UserSettingEnum> VALUES = new ArrayList<>();

    public static final UserSettingEnum TABLE_ROWS_PER_PAGE_ENUM = new UserSettingEnum("TABLE_ROWS_PER_PAGE", "Rows per page");
    public static final UserSettingEnum SHOW_LOADING_ENUM = new UserSettingEnum("SHOW_LOADING", "Show loading");
    public static final UserSettingEnum USE_ONE_ITEM_LIST_ENUM = new UserSettingEnum("USE_ONE_ITEM_LIST", "Use one item list");

    private UserSettingEnum(String db, String label) {
        super(VALUES, db, label);
        VALUES.add(this);
    }

    public static UserSettingEnum getEnumFromDbName(String db) {
        return fromDbName(VALUES, db);
    }
}
