/*
 * Holds one instance of each table on the user screen, so every call returns the same object. This
 * lets state kept by a table, such as the role table's result from its last getHTML, be read back
 * later from the same view.
 */
package common.security.gui;

/** The tables of the user screen: profile, password, roles and parent organizations. */
public class UserView {
    private final UserProfileTable profileTable = new UserProfileTable();
    private final PasswordTable passwordTable = new PasswordTable();
    private final UserRoleTable roleTable = new UserRoleTable();
    private final UserParentOrganizationsTable organizationsTable = new UserParentOrganizationsTable();

    public UserProfileTable getUserProfileTable() {
        return profileTable;
    }

    public PasswordTable getPasswordTable() {
        return passwordTable;
    }

    public UserRoleTable getUserRoleTable() {
        return roleTable;
    }

    public UserParentOrganizationsTable getUserParentOrganizationsTable() {
        return organizationsTable;
    }
}
