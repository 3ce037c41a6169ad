package common.gendb;

/** A row of tsec_rol_role. */
public class GenSecRolRole {
    private final int roleId;
    private final int companyId;
    private final String roleName;

    public GenSecRolRole(int roleId, int companyId, String roleName) {
        this.roleId = roleId;
        this.companyId = companyId;
        this.roleName = roleName;
    }

    public int getRoleId() { return roleId; }
    public int getCompanyId() { return companyId; }
    public String getRoleName() { return roleName; }
}
