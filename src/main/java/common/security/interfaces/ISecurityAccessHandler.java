package common.security.interfaces;

/** What the logged-in user may do: object actions from the user's roles. */
public interface ISecurityAccessHandler {
    boolean hasAccess(int objectActionId);

    boolean hasAccess(int objectActionId, int objectGroupId);

    Object getSelectBeanSecurityObject(int objectActionId);

    int getDefaultObjectGroupId();

    boolean isAdmin();
}
