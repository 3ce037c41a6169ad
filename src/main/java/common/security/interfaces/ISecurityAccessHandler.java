package common.security.interfaces;

/** What the logged-in user may do: object actions from the user's roles. */
public interface ISecurityAccessHandler {
    boolean hasAccess(int objectActionId);

    boolean hasAccess(int objectActionId, int objectGroupId);

    int getDefaultObjectGroupId();

    /** What select beans filter their objects by: the action the user needs on them. */
    Object getSelectBeanSecurityObject(int objectActionId);

    boolean isAdmin();
}
