package common.security.interfaces;

/** The logged-in user's settings. */
public interface IUserSettingMgr {
    String getUserSettingValue(String name);

    /** A setting of a kind for one key, such as the rows per page of one table; null when unset. */
    String getUserSettingValue(String name, String key);
}
