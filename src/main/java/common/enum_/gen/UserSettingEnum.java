package common.enum_.gen;

import common.enum_.Enum;

/** The names of the per-user settings (table tsec_ust_user_setting). */
public class UserSettingEnum extends Enum {
    /** "true" shows a loading page in the right pane while the next page loads. */
    public static final UserSettingEnum SHOW_LOADING_ENUM = new UserSettingEnum("SHOW_LOADING");

    private UserSettingEnum(String db) {
        super(db);
    }
}
