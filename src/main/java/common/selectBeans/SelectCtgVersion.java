/*
 * Lists the current version followed by the company's recorded versions, highest id first, each
 * named by the catalog manager for the bean's catalog. Without a version bean, a post reloads the
 * catalog bean at the chosen version, so later steps see the catalog as of that version. With a
 * version bean, only that bean's id and name change. A second version bean marks a version the
 * choice may not equal, as for the two sides of a comparison.
 */
package common.selectBeans;

import javax.servlet.http.HttpServletRequest;

import com.ibm.ccd.content.common.Entry;
import com.ibm.ccd.content.interfaces.ICatalog;

import common.austinBeans.CatalogBean;
import common.austinBeans.CatalogVersionBean;
import common.context.AustinContext;
import common.error.AustinException;
import common.jspTools.UtilBean;
import common.util.StringUtils;

/** Wizard step: a version of the chosen catalog, the current one or one the company recorded; the bean then holds the catalog at it. */
public class SelectCtgVersion implements ISelectBeanAdapter {
    private final AustinContext ctx;
    private final CatalogBean bean;
    /**
     * Target of the choice when set; while null, the catalog bean itself is switched to the chosen
     * version.
     */
    private CatalogVersionBean version;
    private CatalogVersionBean other;

    public SelectCtgVersion(AustinContext ctx, CatalogBean bean) {
        this.ctx = ctx;
        this.bean = bean;
    }

    /** A step that keeps the chosen version of the bean's catalog in the version bean, leaving the catalog as it is. */
    public SelectCtgVersion(AustinContext ctx, CatalogBean bean, CatalogVersionBean version) {
        this(ctx, bean);
        this.version = version;
    }

    /** As above, for the second version of a comparison: it must differ from the other one. */
    public SelectCtgVersion(AustinContext ctx, CatalogBean bean, CatalogVersionBean version, CatalogVersionBean other) {
        this(ctx, bean, version);
        this.other = other;
    }

    public String getTitle() {
        return ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_VERSION).toString();
    }

    public String getSelectBeanString() {
        return "select_ctg_version";
    }

    public String render() {
        try {
            String[][] rows = ctx.getDBContext().executeQuery("select ver_id from tctg_ver_version where ver_company_id = ? order by ver_id desc",
                    ctx.getCompanyId());
            String[] values = new String[rows.length + 1];
            String[] names = new String[rows.length + 1];
            values[0] = String.valueOf(Entry.CURRENT);
            ICatalog catalog = bean.getBean();
            names[0] = ctx.getCatalogMgr().getVersionDisplayName(catalog, Entry.CURRENT);
            for (int i = 0; i < rows.length; i++) {
                values[i + 1] = rows[i][0];
                names[i + 1] = ctx.getCatalogMgr().getVersionDisplayName(catalog, Integer.parseInt(rows[i][0]));
            }
            // Preselects the version bean's id when there is one, else the version the loaded
            // catalog is at.
            return UtilBean.dropDown(ctx, "ctg_version_id", values, names, String.valueOf(version != null ? version.getId() : catalog.getVersionId()), null)
                    + "<input type=hidden name=doit value='" + getSelectBeanString() + "'>";
        } catch (java.sql.SQLException | AustinException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getSummary() {
        if (version != null) {
            return StringUtils.escapeForHTML(version.getName());
        }
        try {
            ICatalog catalog = bean.getBean();
            // Without a version bean the summary is read back from the catalog, which
            // processRequest reloaded at the chosen version.
            return StringUtils.escapeForHTML(ctx.getCatalogMgr().getVersionDisplayName(catalog, catalog.getVersionId()));
        } catch (AustinException e) {
            return "";
        }
    }

    public String processRequest(HttpServletRequest request) {
        try {
            // A missing or non-numeric ctg_version_id means the current version.
            int chosen = StringUtils.checkInt(request.getParameter("ctg_version_id"), Entry.CURRENT);
            if (version == null) {
                bean.setBean(ctx.getCatalogMgr().getCatalogByIdVersion(bean.getBean().getId(), chosen));
                return null;
            }
            // Compared by id: if the other bean holds 5 and 5 is posted, the message names the
            // other version and this step's bean is left unchanged.
            if (other != null && other.getId() == chosen) {
                return "Choose a version other than " + StringUtils.escapeForHTML(other.getName()) + ".";
            }
            version.setId(chosen);
            // The display name is read for the catalog bean's catalog, so that bean must hold one;
            // any AustinException here gives the generic message.
            version.setName(ctx.getCatalogMgr().getVersionDisplayName(bean.getBean(), chosen));
            return null;
        } catch (AustinException e) {
            return "Choose a version.";
        }
    }
}
