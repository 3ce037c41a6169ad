/*
 * An immutable role row with its id, company, name and description, built by GenSecRolRoleTable.
 */
package common.gendb;

/** A row of tsec_rol_role. */
public class GenSecRolRole {
    private final int roleId;
    private final int companyId;
    private final String roleName;
    private final String description;

    public GenSecRolRole(int roleId, int companyId, String roleName, String description) {
        this.roleId = roleId;
        this.companyId = companyId;
        this.roleName = roleName;
        this.description = description;
    }

    public int getRoleId() { return roleId; }
    public int getCompanyId() { return companyId; }
    public String getRoleName() { return roleName; }
    public String getDescription() { return description; }
}
