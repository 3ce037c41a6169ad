/*
 * Reads the tabs laid out in one container of a view's sub-view, each as its id and name. The tabs
 * are filtered by company, view, sub-view, container type and container id, and sorted by
 * etp_order. The query runs through the context's DB connection.
 */
package common.gendb;

import java.sql.SQLException;

import common.context.AustinContext;

/** Finders of tctg_etp_entry_tabbed_pane. */
public class GenCtgEtpEntryTabbedPaneTable {

    /** The tabs of the container's sub-view, in their order. */
    public static GenCtgEtpEntryTabbedPane[] getByViewIdContainerTypeId(AustinContext ctx, int companyId, int viewId, int subViewId,
                                                                       String containerType, int containerId) throws SQLException {
        // Columns 0 and 1 must come back as Integer and String, or the cast throws
        // ClassCastException. No match gives an empty array, not null.
        return ctx.getDBContext().query("select etp_tab_id, etp_tab_name from tctg_etp_entry_tabbed_pane where etp_company_id = ? "
                + "and etp_view_id = ? and etp_sub_view_id = ? and etp_container_type = ? and etp_container_id = ? order by etp_order",
                companyId, viewId, subViewId, containerType, containerId).stream()
                .map(r -> new GenCtgEtpEntryTabbedPane((Integer) r[0], (String) r[1])).toArray(GenCtgEtpEntryTabbedPane[]::new);
    }
}
