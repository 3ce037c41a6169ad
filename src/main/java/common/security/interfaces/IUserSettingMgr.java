package common.security.interfaces;

/** The logged-in user's settings. */
public interface IUserSettingMgr {
    String getUserSettingValue(String name);
}
