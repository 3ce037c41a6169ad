/*
 * Writes page views to tsec_log_useractivity and reads them back for one user through
 * ctx.getDBContext(). insert binds the row's four getters in column order, and getByUser maps each
 * result row to a GenSecLogUseractivity.
 */
package common.gendb;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import common.context.AustinContext;

/** Writers and finders of tsec_log_useractivity. */
public class GenSecLogUseractivityTable {

    public static void insert(AustinContext ctx, GenSecLogUseractivity row) throws SQLException {
        // Binds user, company, page and date in the order the insert lists the columns.
        ctx.getDBContext().executeUpdate("insert into tsec_log_useractivity (log_user_id, log_company_id, log_page_id, log_date) values (?, ?, ?, ?)",
                row.getUserId(), row.getCompanyId(), row.getPageId(), row.getDate());
    }

    /** A user's page views, newest first. */
    public static GenSecLogUseractivity[] getByUser(AustinContext ctx, int userId) throws SQLException {
        List<GenSecLogUseractivity> l = new ArrayList<>();
        // Sorting on log_date descending puts the newest view first; the columns are read by
        // position 0 to 3.
        for (Object[] r : ctx.getDBContext().query("select log_user_id, log_company_id, log_page_id, log_date from tsec_log_useractivity where log_user_id = ? order by log_date desc", userId)) {
            l.add(new GenSecLogUseractivity(((Number) r[0]).intValue(), ((Number) r[1]).intValue(), ((Number) r[2]).intValue(), (Date) r[3]));
        }
        // Gives an empty array, not null, for a user with no views.
        return l.toArray(new GenSecLogUseractivity[0]);
    }
}
