package common.austinBeans;

/** The role that a wizard step chose, kept in the session; id -1 before a choice. */
public class RoleBean implements java.io.Serializable {
    private int roleId = -1;
    private String roleName = "";

    public int getRoleId() { return roleId; }
    public void setRoleId(int roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
}
