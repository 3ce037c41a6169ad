package common.security.interfaces;

/** What the logged-in user may do: object actions from the user's roles. */
public interface ISecurityAccessHandler {
    boolean hasAccess(int objectActionId);

    boolean hasAccess(int objectActionId, int objectGroupId);

    /** Whether a user of the company has the action through the user's roles. */
    boolean hasAccessToObjectActionForUser(int userId, int companyId, int objectActionId) throws Exception;

    Object getSelectBeanSecurityObject(int objectActionId);

    int getDefaultObjectGroupId();

    boolean isAdmin();

    /** The company's users ordered by user name. */
    common.gendb.GenSecScuUser[] getUsersInCompany(int companyId) throws Exception;

    /** The company's roles ordered by name. */
    common.gendb.GenSecRolRole[] getAllRolesForCompany(int companyId) throws Exception;

    /** How many users have the role. */
    int getNumberOfUsersForRole(int roleId) throws Exception;
}
