/*
 * Chooses a catalog or a hierarchy of the current company; which kind depends on the object type
 * held in typeBean, shared with the object type step. containers queries the matching table for id
 * and name rows ordered by name. render turns those rows into a drop-down with the bean's current
 * container preselected. processRequest loads the posted id through the catalog manager and stores
 * both the object and its name in the bean.
 */
package common.selectBeans;

import javax.servlet.http.HttpServletRequest;

import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.element.interfaces.IUnique;

import common.austinBeans.ObjectBean;
import common.austinBeans.ObjectTypeBean;
import common.context.AustinContext;
import common.error.AustinException;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.security.ObjectTypeInfo;
import common.util.StringUtils;

/** Wizard step: one of the company's catalogs or hierarchies, as the object type step chose. */
public class SelectObject implements ISelectBean {
    private final AustinContext ctx;
    private final ObjectTypeBean typeBean;
    private final ObjectBean bean;

    public SelectObject(AustinContext ctx, ObjectTypeBean typeBean, ObjectBean bean) {
        this.ctx = ctx;
        this.typeBean = typeBean;
        this.bean = bean;
    }

    public String getTitle() {
        return ctx.getMessage(ResourceList.CATALOG_INFO_CONTAINER_NAME).toString();
    }

    private boolean isCatalog() {
        // Every caller in this class treats any type id other than ObjectTypeInfo.Catalog as a
        // hierarchy.
        return typeBean.getBean().getId() == ObjectTypeInfo.Catalog;
    }

    /** Ids and names of the company's containers of the chosen type, by name. */
    private String[][] containers() {
        try {
            // The query is bound to the company id, so only that company's containers are listed.
            // Column 0 is the id and column 1 the name, which render reads by position.
            return ctx.getDBContext().executeQuery(isCatalog()
                    ? "select ctg_id, ctg_name from tctg_ctg_catalog where ctg_company_id = ? order by ctg_name"
                    : "select ctr_id, ctr_name from tctg_ctr_category_tree where ctr_company_id = ? order by ctr_name", ctx.getCompanyId());
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public String render() {
        String[][] rows = containers();
        if (rows.length == 0) {
            return "The company has no " + (isCatalog() ? "catalog" : "hierarchy") + " yet.";
        }
        String[] values = new String[rows.length];
        String[] names = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            values[i] = rows[i][0];
            names[i] = rows[i][1];
        }
        // Only a bean object that implements IUnique gives a preselected id; otherwise null is
        // passed as the selection.
        String selected = bean.getBean() instanceof IUnique u ? String.valueOf(u.getId()) : null;
        return UtilBean.dropDown(ctx, "object_id", values, names, selected, null);
    }

    public String getSummary() {
        return StringUtils.escapeForHTML(bean.getName());
    }

    public String processRequest(HttpServletRequest request) {
        int id = StringUtils.checkInt(request.getParameter("object_id"), -1);
        try {
            // If the lookup throws AustinException, setBean is never reached, so the bean keeps
            // its previous container and the invalid-container message is returned.
            INamed container = isCatalog() ? ctx.getCatalogMgr().getCatalogById(id) : ctx.getCatalogMgr().getCategoryTreeById(id);
            bean.setBean(container);
            bean.setName(container.getName());
            return null;
        } catch (AustinException e) {
            return ctx.getMessage(ResourceList.GENERAL_INFO_INVALID_CONTAINER_SPECIFIED).toString();
        }
    }
}
