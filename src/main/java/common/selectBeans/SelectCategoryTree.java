/*
 * Lists the company's hierarchies, dropping the one held by the other step's bean and, when an
 * action is given, those whose object group the user lacks that action on. The choice is posted
 * under a field named from the step string. processRequest resolves the posted id to a hierarchy,
 * through the catalog bean when one was given, checks the action again and stores the hierarchy in
 * the bean. The hidden doit input carries the step string so the page can tell this step was just
 * posted.
 */
package common.selectBeans;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import com.ibm.ccd.content.interfaces.ICategoryTree;

import common.austinBeans.CategoryTreeBean;
import common.context.AustinContext;
import common.error.AustinException;
import common.util.StringUtils;
import common.web.webobjects.controls.SelectInputCtrl;

/** Wizard step: one of the company's hierarchies on which the user has the action of the security object. */
public class SelectCategoryTree implements ISelectBeanAdapter {
    private final AustinContext ctx;
    private final CategoryTreeBean bean;
    private final CategoryTreeBean other;
    /**
     * Taken from the security object when that is an Integer; -1 turns off the access checks in
     * both render and processRequest.
     */
    private final int action;
    private final String title;
    private common.austinBeans.CatalogBean catalog;

    public SelectCategoryTree(AustinContext ctx, CategoryTreeBean bean, Object securityObject) {
        this(ctx, bean, null, securityObject, null);
    }

    /** A hierarchy for the catalog of an earlier step, read at the catalog's version; its own hierarchy comes first. */
    public SelectCategoryTree(AustinContext ctx, CategoryTreeBean bean, common.austinBeans.CatalogBean catalog, Object securityObject) {
        this(ctx, bean, null, securityObject, null);
        // Set after the delegated constructor, so this step has no title and no excluded
        // hierarchy. render preselects the catalog's own hierarchy only while the bean holds none.
        this.catalog = catalog;
    }

    public SelectCategoryTree(AustinContext ctx, CategoryTreeBean bean, Object securityObject, String title) {
        this(ctx, bean, null, securityObject, title);
    }

    /** other: the hierarchy of an earlier step, which this step does not offer. */
    public SelectCategoryTree(AustinContext ctx, CategoryTreeBean bean, CategoryTreeBean other, Object securityObject, String title) {
        this.ctx = ctx;
        this.bean = bean;
        this.other = other;
        this.action = securityObject instanceof Integer ? (Integer) securityObject : -1;
        this.title = title;
    }

    public String getTitle() {
        return "Hierarchy" + (title == null ? "" : " (" + title + ")");
    }

    public String getSelectBeanString() {
        // Non-word characters are stripped from the title so the result works as a field name and
        // doit value: title "Src 1" gives select_ctr_Src1 and field select_ctr_Src1_id.
        return "select_ctr" + (title == null ? "" : "_" + title.replaceAll("\\W", ""));
    }

    private String field() {
        return getSelectBeanString() + "_id";
    }

    public String render() {
        List<String> labels = new ArrayList<>();
        List<String> values = new ArrayList<>();
        try {
            for (String[] r : ctx.getDBContext().executeQuery("select ctr_id, ctr_name, ctr_object_group_id from tctg_ctr_category_tree "
                    + "where ctr_company_id = ? order by ctr_name", ctx.getCompanyId())) {
                // Each row is id, name, object group; a row is skipped when its id equals that of
                // the other step's chosen hierarchy.
                boolean skip = other != null && other.getBean() != null && other.getBean().getId() == Integer.parseInt(r[0]);
                if (!skip && (action < 0 || ctx.getSecurityContext().hasAccess(action, Integer.parseInt(r[2])))) {
                    values.add(r[0]);
                    labels.add(r[1]);
                }
            }
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e);
        }
        SelectInputCtrl ctrl = new SelectInputCtrl(ctx, field(), labels.toArray(new String[0]), values.toArray(new String[0]));
        if (bean.getBean() != null) {
            ctrl.setValue(String.valueOf(bean.getBean().getId()));
        }
        try {
            if (catalog != null && bean.getBean() == null) {
                ctrl.setValue(String.valueOf(catalog.getBean().getCategoryTree().getId()));
            }
        } catch (AustinException e) {
            throw new IllegalStateException(e);
        }
        return ctrl + "<input type=hidden name=doit value='" + getSelectBeanString() + "'>";
    }

    public String getSummary() {
        return bean.getBean() == null ? "" : StringUtils.escapeForHTML(bean.getBean().getName());
    }

    public String processRequest(HttpServletRequest request) {
        // A missing or non-numeric field gives -1, which still goes to the lookup. Any
        // AustinException from it gives the same message as a refused access, and in both cases
        // the bean keeps its old hierarchy.
        int id = StringUtils.checkInt(request.getParameter(field()), -1);
        try {
            ICategoryTree tree = catalog != null ? catalog.getBean().getCategoryTree(id) : ctx.getCatalogMgr().getCategoryTreeById(id);
            if (action >= 0 && !ctx.getSecurityContext().hasAccess(action, tree.getObjectGroupId())) {
                return "Choose a hierarchy.";
            }
            bean.setBean(tree);
            return null;
        } catch (AustinException e) {
            return "Choose a hierarchy.";
        }
    }
}
