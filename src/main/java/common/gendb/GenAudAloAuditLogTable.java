/*
 * Finds audit entries of the context's company. Both public finders build a where suffix and a
 * parameter list and pass them to select, which prefixes the company filter and maps each row to a
 * GenAudAloAuditLog. The company id must therefore stay the first parameter, to fill the first
 * placeholder.
 */
package common.gendb;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import common.context.AustinContext;

/** Finders of taud_alo_audit_log. */
public class GenAudAloAuditLogTable {

    /** The entry of the context's company; null when there is none. */
    public static GenAudAloAuditLog getById(AustinContext ctx, int id) throws SQLException {
        // The company id fills alo_company_id = ? and the entry id fills the appended clause; if
        // several rows match, the first is returned.
        List<GenAudAloAuditLog> rows = select(ctx, " and alo_id = ?", List.of(ctx.getCompanyId(), id));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The company's entries of the named events from from (inclusive) to to (exclusive), oldest first. */
    public static List<GenAudAloAuditLog> getByEventsAndTime(AustinContext ctx, List<String> eventNames, Date from, Date to)
            throws SQLException {
        // Parameter order follows the placeholders: company, from, to, then one per event name.
        List<Object> params = new ArrayList<>(List.of(ctx.getCompanyId(), from, to));
        params.addAll(eventNames);
        // Each event name adds "?," and an empty string literal closes the list, so the in list
        // stays valid SQL even with no names; two names give "in (?,?,'')".
        return select(ctx, " and alo_timestamp >= ? and alo_timestamp < ? and alo_event_name in (" + "?,".repeat(eventNames.size())
                + "'') order by alo_timestamp, alo_id", params);
    }

    private static List<GenAudAloAuditLog> select(AustinContext ctx, String where, List<Object> params) throws SQLException {
        List<GenAudAloAuditLog> result = new ArrayList<>();
        for (Object[] r : ctx.getDBContext().query("select alo_id, alo_company_id, alo_user_id, alo_event_name, alo_description, alo_timestamp"
                + " from taud_alo_audit_log where alo_company_id = ?" + where, params.toArray())) {
            // Ids are read as Number and narrowed with intValue, so any numeric type the query
            // returns is accepted.
            result.add(new GenAudAloAuditLog(((Number) r[0]).intValue(), ((Number) r[1]).intValue(), ((Number) r[2]).intValue(),
                    (String) r[3], (String) r[4], (Date) r[5]));
        }
        return result;
    }
}
