/*
 * Looks up one alert definition by id across all companies. Both a missing row and a database
 * error are turned into AustinException.
 */
package common.gendb;

import java.sql.SQLException;
import java.util.List;

import common.context.AustinContext;
import common.error.AustinException;

/** Finders of tevt_ald_alert_description. */
public class GenEvtAldAlertDescriptionTable {

    /** The alert definition; AustinException when there is none. */
    public static GenEvtAldAlertDescription getById(AustinContext ctx, int id) throws AustinException {
        try {
            List<Object[]> rows = ctx.getDBContext().query("select ald_company_id, ald_event_name, ald_condition, ald_alert_description"
                    + " from tevt_ald_alert_description where ald_id = ?", id);
            if (rows.isEmpty()) {
                throw new AustinException("No alert definition " + id);
            }
            Object[] r = rows.get(0);
            // Only the first row is used, and the id comes from the argument. A null company
            // throws NullPointerException.
            return new GenEvtAldAlertDescription(id, ((Number) r[0]).intValue(), (String) r[1], (String) r[2], (String) r[3]);
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }
}
