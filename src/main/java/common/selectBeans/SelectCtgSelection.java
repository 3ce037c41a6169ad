/*
 * Offers the stored selections of the catalog held by the catalog bean, headed by the default
 * selection, and stores the posted choice in the selection bean. The default's name comes from the
 * catalog manager and the others from the query. The catalog bean must be filled by an earlier
 * step before render or processRequest runs, and the selection bean must hold a selection before
 * render, whose id is preselected.
 */
package common.selectBeans;

import javax.servlet.http.HttpServletRequest;

import com.ibm.ccd.content.interfaces.ICatalog;

import common.austinBeans.CatalogBean;
import common.austinBeans.SelectionBean;
import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenCtgSelSelectionTable;
import common.jspTools.UtilBean;
import common.util.StringUtils;

/** Wizard step: all the items of the bean's catalog, or one of its stored selections. */
public class SelectCtgSelection implements ISelectBean {
    private final AustinContext ctx;
    private final CatalogBean catalog;
    private final SelectionBean bean;

    public SelectCtgSelection(AustinContext ctx, CatalogBean catalog, SelectionBean bean) {
        this.ctx = ctx;
        this.catalog = catalog;
        this.bean = bean;
    }

    public String getTitle() { return "Selection"; }

    public String render() {
        try {
            ICatalog c = catalog.getBean();
            String[][] rows = ctx.getDBContext().executeQuery("select sel_id, sel_name from tctg_sel_selection where sel_catalog_id = ? "
                    + "and sel_company_id = ? order by sel_name", c.getId(), ctx.getCompanyId());
            String[] values = new String[rows.length + 1];
            String[] names = new String[rows.length + 1];
            // The default entry is added by hand ahead of the queried rows, which is why both
            // arrays are one longer than the result and each row lands at index i + 1.
            values[0] = String.valueOf(GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE);
            names[0] = ctx.getCatalogMgr().getSelection(ctx, c, GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE).getName();
            for (int i = 0; i < rows.length; i++) {
                values[i + 1] = rows[i][0];
                names[i + 1] = rows[i][1];
            }
            return UtilBean.dropDown(ctx, "selection_id", values, names, String.valueOf(bean.getBean().getId()), null);
        } catch (java.sql.SQLException | AustinException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getSummary() {
        try {
            return StringUtils.escapeForHTML(bean.getBean().getName());
        } catch (AustinException e) {
            return "";
        }
    }

    public String processRequest(HttpServletRequest request) {
        try {
            // A missing or non-numeric selection_id falls back to the default id. A failing lookup
            // gives the message and leaves the bean as it was.
            bean.setBean(ctx.getCatalogMgr().getSelection(ctx, catalog.getBean(),
                    StringUtils.checkInt(request.getParameter("selection_id"), GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE)));
            return null;
        } catch (AustinException e) {
            return "Choose a selection of the catalog.";
        }
    }
}
