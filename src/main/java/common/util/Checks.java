package common.util;

/** Checks of ids that pages take from requests. */
public class Checks {

    /** The role id, or -1 when it is missing or not a number. */
    public static int checkRoleId(String roleId) {
        return StringUtils.checkInt(roleId, -1);
    }
}
