package common.audit;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import common.context.AustinContext;

/** An entry of the company's audit log (taud_alo_audit_log): who did which event when. */
public class AuditLog {
    private final String timestamp;
    private final int userId;
    private final String eventName;
    private final String description;

    private AuditLog(String timestamp, int userId, String eventName, String description) {
        this.timestamp = timestamp;
        this.userId = userId;
        this.eventName = eventName;
        this.description = description;
    }

    /** The time as the database writes it (yyyy-MM-dd HH:mm:ss.f). */
    public String getTimestamp() { return timestamp; }
    public int getUserId() { return userId; }
    public String getEventName() { return eventName; }
    public String getDescription() { return description; }

    /** Records an event of the context's user in its company's audit log. */
    public static void log(AustinContext ctx, String eventName, String description) throws SQLException {
        ctx.getDBContext().executeUpdate("insert into taud_alo_audit_log (alo_id, alo_company_id, alo_user_id, alo_event_name, "
                + "alo_description, alo_timestamp) values (next value for seq_id, ?, ?, ?, ?, ?)", ctx.getCompanyId(),
                ctx.getSecurityContext().getUserId(), eventName, description, new Date());
    }

    /**
     * The company's entries, oldest first, of one user (-1: any), of the named events (null: any)
     * and from the day of from to the end of the day of to.
     */
    public static AuditLog[] getAuditLogs(AustinContext ctx, int companyId, int userId, String[] eventNames, Date from, Date to)
            throws SQLException {
        List<Object> params = new ArrayList<>(List.of(companyId, dayStart(from, 0), dayStart(to, 1)));
        StringBuilder sql = new StringBuilder("select alo_timestamp, alo_user_id, alo_event_name, alo_description from taud_alo_audit_log"
                + " where alo_company_id = ? and alo_timestamp >= ? and alo_timestamp < ?");
        if (userId != -1) {
            sql.append(" and alo_user_id = ?");
            params.add(userId);
        }
        if (eventNames != null) {
            sql.append(" and alo_event_name in (").append("?,".repeat(eventNames.length)).append("'')");
            params.addAll(List.of(eventNames));
        }
        List<Object[]> rows = ctx.getDBContext().query(sql.append(" order by alo_timestamp, alo_id").toString(), params.toArray());
        AuditLog[] result = new AuditLog[rows.size()];
        for (int i = 0; i < result.length; i++) {
            Object[] r = rows.get(i);
            result[i] = new AuditLog(r[0].toString(), ((Number) r[1]).intValue(), (String) r[2], (String) r[3]);
        }
        return result;
    }

    /** The start of the day of d, moved by the given number of days. */
    private static Date dayStart(Date d, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }
}
