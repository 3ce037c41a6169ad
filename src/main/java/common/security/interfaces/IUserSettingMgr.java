package common.security.interfaces;

/** The logged-in user's settings. */
public interface IUserSettingMgr {
    String getUserSettingValue(String name);

    /** The user's setting for one instance (a console, a module); null when it is not set. */
    String getUserSettingValue(String name, String instance);
}
