/*
 * Lists a company's roles from tsec_rol_role through ctx.getDBContext(), mapping each row to a
 * GenSecRolRole.
 */
package common.gendb;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import common.context.AustinContext;

/** Finders of tsec_rol_role. */
public class GenSecRolRoleTable {

    /** A company's roles ordered by name. */
    public static GenSecRolRole[] getByCompany(AustinContext ctx, int companyId) throws SQLException {
        List<GenSecRolRole> roles = new ArrayList<>();
        // Sorted by rol_name; the columns are read by position 0 to 3.
        for (Object[] r : ctx.getDBContext().query("select rol_role_id, rol_company_id, rol_name, rol_description from tsec_rol_role "
                + "where rol_company_id = ? order by rol_name", companyId)) {
            roles.add(new GenSecRolRole(((Number) r[0]).intValue(), ((Number) r[1]).intValue(), (String) r[2], (String) r[3]));
        }
        // Gives an empty array for a company with no roles.
        return roles.toArray(new GenSecRolRole[0]);
    }
}
