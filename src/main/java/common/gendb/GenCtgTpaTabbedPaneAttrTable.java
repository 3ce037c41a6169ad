/*
 * Lists the attribute collection ids attached to one tab of a company, sorted by tpa_order, and
 * wraps each one in a GenCtgTpaTabbedPaneAttr.
 */
package common.gendb;

import java.sql.SQLException;

import common.context.AustinContext;

/** Finders of tctg_tpa_tabbed_pane_attr. */
public class GenCtgTpaTabbedPaneAttrTable {

    /** The tab's collections, in their order. */
    public static GenCtgTpaTabbedPaneAttr[] getByTabId(AustinContext ctx, int companyId, int tabId) throws SQLException {
        // The id must come back as an Integer for the cast to succeed. No rows gives an empty
        // array.
        return ctx.getDBContext().query("select tpa_attr_group_id from tctg_tpa_tabbed_pane_attr where tpa_company_id = ? and tpa_tab_id = ? "
                + "order by tpa_order", companyId, tabId).stream()
                .map(r -> new GenCtgTpaTabbedPaneAttr((Integer) r[0])).toArray(GenCtgTpaTabbedPaneAttr[]::new);
    }
}
