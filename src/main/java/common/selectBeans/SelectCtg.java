/*
 * Builds a drop-down of the company's catalogs. It keeps only those whose object group the user
 * has the action on (when an action is given), leaves out the one hidden by id, and includes
 * lookup-table catalogs unless they are turned off. A posted select_ctg_id is resolved by the
 * catalog manager and checked for access again. It is then stored both in the shared bean and in
 * this step, which preselects it on the next render. The doit input names the step as select_ctg.
 */
package common.selectBeans;

import javax.servlet.http.HttpServletRequest;

import com.ibm.ccd.content.interfaces.ICatalog;

import common.austinBeans.CatalogBean;
import common.context.AustinContext;
import common.error.AustinException;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.util.StringUtils;

/**
 * Wizard step: one of the company's catalogs on which the user has the action of the security object,
 * posted as select_ctg_id (pages read ctg_id as a catalog opened by link).
 */
public class SelectCtg implements ISelectBeanAdapter {
    private final AustinContext ctx;
    private final CatalogBean bean;
    private final int action;
    private ICatalog chosen;
    private String title = "Catalog";
    /**
     * Id passed to hideCatalog, -1 until then; only one id is kept, so a later call replaces an
     * earlier one.
     */
    private int hiddenId = -1;
    private boolean lkpIncluded = true;

    public SelectCtg(AustinContext ctx, CatalogBean bean, Object securityObject) {
        this.ctx = ctx;
        this.bean = bean;
        this.action = securityObject instanceof Integer ? (Integer) securityObject : -1;
    }

    /** A step titled "title" (a source, a destination). */
    public SelectCtg(AustinContext ctx, CatalogBean bean, Object securityObject, String title) {
        this(ctx, bean, securityObject);
        this.title = title;
    }

    /** Whether lookup-table catalogs are offered too (they are unless set to false). */
    public void setLkpIncluded(boolean lkpIncluded) {
        this.lkpIncluded = lkpIncluded;
    }

    public String getTitle() {
        return title;
    }

    /** The step offers no entry to make a new catalog either way. */
    public void setShowNew(boolean showNew) {
    }

    /** Leaves the catalog out of the list. */
    public void hideCatalog(int catalogId) {
        hiddenId = catalogId;
    }

    public String getSelectBeanString() {
        return "select_ctg";
    }

    public String render() {
        java.util.List<String> values = new java.util.ArrayList<>();
        java.util.List<String> names = new java.util.ArrayList<>();
        try {
            for (String[] r : ctx.getDBContext().executeQuery("select ctg_id, ctg_name, ctg_object_group_id from tctg_ctg_catalog "
                    + "where ctg_company_id = ? order by ctg_name", ctx.getCompanyId())) {
                // Each row is id, name, object group. The lookup-table test loads the catalog
                // through the catalog manager, and by short-circuit it runs only when lkpIncluded
                // is false and the earlier tests passed.
                if ((action < 0 || ctx.getSecurityContext().hasAccess(action, Integer.parseInt(r[2]))) && Integer.parseInt(r[0]) != hiddenId
                        && (lkpIncluded || !ctx.getCatalogMgr().getCatalogById(Integer.parseInt(r[0])).isLkp())) {
                    values.add(r[0]);
                    names.add(r[1]);
                }
            }
        } catch (java.sql.SQLException | AustinException e) {
            throw new IllegalStateException(e);
        }
        // When every catalog is filtered out, no drop-down or doit input is emitted, so nothing
        // can be chosen in this step.
        if (values.isEmpty()) {
            return "The company has no catalog yet.";
        }
        // The preselection comes from chosen, which only this instance's processRequest sets, not
        // from the bean.
        return UtilBean.dropDown(ctx, "select_ctg_id", values.toArray(new String[0]), names.toArray(new String[0]),
                chosen == null ? null : String.valueOf(chosen.getId()), null)
                + "<input type=hidden name=doit value='" + getSelectBeanString() + "'>";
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
            ICatalog catalog = ctx.getCatalogMgr().getCatalogById(StringUtils.checkInt(request.getParameter("select_ctg_id"), -1));
            // Repeats the render filter for the posted id. A refusal and any lookup failure give
            // the same localized message, and neither touches the bean or chosen.
            if (action >= 0 && !ctx.getSecurityContext().hasAccess(action, catalog.getObjectGroupId())) {
                return ctx.getMessage(ResourceList.GENERAL_INFO_INVALID_CONTAINER_SPECIFIED).toString();
            }
            chosen = catalog;
            bean.setBean(catalog);
            return null;
        } catch (AustinException e) {
            return ctx.getMessage(ResourceList.GENERAL_INFO_INVALID_CONTAINER_SPECIFIED).toString();
        }
    }
}
