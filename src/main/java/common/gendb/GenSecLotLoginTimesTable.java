/*
 * Writes rows of tsec_lot_login_times through ctx.getDBContext(). getSequence gives a session id,
 * insert stores a whole row, and updateLogout later sets the two logout columns of that session
 * id.
 */
package common.gendb;

import java.sql.SQLException;
import java.util.Date;

import common.context.AustinContext;

/** Writers of tsec_lot_login_times. */
public class GenSecLotLoginTimesTable {

    public static int getSequence(AustinContext ctx) throws SQLException {
        // The value comes from seq_lot_session_id through nextId; insert itself generates no id.
        return ctx.getDBContext().nextId("seq_lot_session_id");
    }

    public static void insert(AustinContext ctx, GenSecLotLoginTimes row) throws SQLException {
        // All seven columns are bound in the order the insert lists them, the logout pair
        // included.
        ctx.getDBContext().executeUpdate("insert into tsec_lot_login_times (lot_session_id, lot_user_id, lot_company_id, lot_login_time, "
                + "lot_logout_time, lot_logout_method, lot_service_name) values (?, ?, ?, ?, ?, ?, ?)",
                row.getSessionId(), row.getUserId(), row.getCompanyId(), row.getLoginTime(), row.getLogoutTime(),
                row.getLogoutMethod(), row.getServiceName());
    }

    public static void updateLogout(AustinContext ctx, int sessionId, Date logoutTime, String logoutMethod) throws SQLException {
        // Only the logout time and method change, matched by session id; the other columns keep
        // their values.
        ctx.getDBContext().executeUpdate("update tsec_lot_login_times set lot_logout_time = ?, lot_logout_method = ? where lot_session_id = ?",
                logoutTime, logoutMethod, sessionId);
    }
}
