/*
 * Reads and writes the script names mapped to one role of one company in
 * tsec_rsm_role_to_script_map, through ctx.getDBContext(). getByRoleId reads them, delByRoleId
 * removes all of them, and insert adds one row.
 */
package common.gendb;

import java.sql.SQLException;
import java.util.List;

import common.context.AustinContext;

/** Finders and writers of tsec_rsm_role_to_script_map. */
public class GenSecRsmRoleToScriptMapTable {

    public static GenSecRsmRoleToScriptMap[] getByRoleId(AustinContext ctx, int companyId, int roleId) throws SQLException {
        // There is no order by, so the array keeps the order the database returns.
        List<Object[]> rows = ctx.getDBContext().query("select rsm_script_name from tsec_rsm_role_to_script_map "
                + "where rsm_company_id = ? and rsm_role_id = ?", companyId, roleId);
        // Sized to the row count, so no rows give an empty array.
        GenSecRsmRoleToScriptMap[] result = new GenSecRsmRoleToScriptMap[rows.size()];
        for (int i = 0; i < result.length; i++) {
            // Company and role come from the arguments; only the script name is read from the row.
            result[i] = new GenSecRsmRoleToScriptMap(companyId, roleId, (String) rows.get(i)[0]);
        }
        return result;
    }

    /**
     * Removes every script of the role, not just one.
     */
    public static void delByRoleId(AustinContext ctx, int companyId, int roleId) throws SQLException {
        ctx.getDBContext().executeUpdate("delete from tsec_rsm_role_to_script_map where rsm_company_id = ? and rsm_role_id = ?",
                companyId, roleId);
    }

    /**
     * Adds one script row; nothing here checks whether the same script is already mapped.
     */
    public static void insert(AustinContext ctx, GenSecRsmRoleToScriptMap row) throws SQLException {
        ctx.getDBContext().executeUpdate("insert into tsec_rsm_role_to_script_map (rsm_company_id, rsm_role_id, rsm_script_name) "
                + "values (?, ?, ?)", row.getCompanyId(), row.getRoleId(), row.getScriptName());
    }
}
