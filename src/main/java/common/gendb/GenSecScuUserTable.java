/*
 * Reads users from tsec_scu_user through ctx.getDBContext(). Each finder passes a where clause and
 * parameters to select, which appends them to SELECT, builds a GenSecScuUser from columns 0 to 7
 * and then sets the contact fields from columns 8 to 11. The single-user finders take the first
 * element, or null for an empty list.
 */
package common.gendb;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import common.context.AustinContext;

/** Finders of tsec_scu_user. */
public class GenSecScuUserTable {
    /**
     * Ends in a space so a where clause can follow; the constructor reads columns 0 to 7 and
     * setContact reads 8 to 11, so the order here must match those indexes.
     */
    private static final String SELECT = "select scu_user_id, scu_company_id, scu_username, scu_password, "
            + "scu_first_name, scu_last_name, scu_email, scu_log_flag, scu_title, scu_address, scu_phone, scu_fax from tsec_scu_user ";

    public static GenSecScuUser getById(AustinContext ctx, int userId) throws SQLException {
        // Null when no user has the id; later rows are ignored.
        List<GenSecScuUser> l = select(ctx, "where scu_user_id = ?", userId);
        return l.isEmpty() ? null : l.get(0);
    }

    public static GenSecScuUser getByCompanyUsername(AustinContext ctx, int companyId, String username) throws SQLException {
        // The username is matched only within one company.
        List<GenSecScuUser> l = select(ctx, "where scu_company_id = ? and scu_username = ?", companyId, username);
        return l.isEmpty() ? null : l.get(0);
    }

    public static GenSecScuUser[] getByCompanyOrderedUsername(AustinContext ctx, int companyId) throws SQLException {
        // Sorted by username; no users give an empty array.
        return select(ctx, "where scu_company_id = ? order by scu_username", companyId).toArray(new GenSecScuUser[0]);
    }

    private static List<GenSecScuUser> select(AustinContext ctx, String where, Object... params) throws SQLException {
        List<GenSecScuUser> users = new ArrayList<>();
        // The params bind to the where clause's placeholders in order.
        for (Object[] r : ctx.getDBContext().query(SELECT + where, params)) {
            GenSecScuUser user = new GenSecScuUser(((Number) r[0]).intValue(), ((Number) r[1]).intValue(), (String) r[2],
                    (String) r[3], (String) r[4], (String) r[5], (String) r[6], ((Number) r[7]).intValue());
            // The contact columns are not constructor arguments, so they are set right after
            // construction.
            user.setContact((String) r[8], (String) r[9], (String) r[10], (String) r[11]);
            users.add(user);
        }
        return users;
    }
}
