/*
 * Lists the views of the hierarchy held by the tree bean, led by a "(New view)" entry of value -1,
 * and keeps the chosen id and name in the view bean. A small script rewrites the hidden doit to
 * "new" when -1 is picked, else to the step string, so the page can route a new view to its naming
 * step. processRequest accepts -1 at once, and any other id only if it is among the hierarchy's
 * views.
 */
package common.selectBeans;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import common.austinBeans.CategoryTreeBean;
import common.austinBeans.CtgViewBean;
import common.context.AustinContext;
import common.enum_.gen.ContainerTypeEnum;
import common.util.StringUtils;
import common.web.webobjects.controls.SelectInputCtrl;

/** Wizard step: one of the chosen hierarchy's views, or a new one (-1, which posts doit=new for the name step). */
public class SelectCtrView implements ISelectBeanAdapter {
    private final AustinContext ctx;
    private final CtgViewBean bean;
    private final CategoryTreeBean tree;

    public SelectCtrView(AustinContext ctx, CtgViewBean bean, CategoryTreeBean tree) {
        this.ctx = ctx;
        this.bean = bean;
        this.tree = tree;
    }

    public String getTitle() {
        return "Hierarchy view";
    }

    public String getSelectBeanString() {
        return "select_ctr_view";
    }

    private List<String[]> views() {
        try {
            List<String[]> out = new ArrayList<>();
            for (String[] r : ctx.getDBContext().executeQuery("select cvw_id, cvw_name from tctg_cvw_ctg_view where cvw_company_id = ? "
                    + "and cvw_container_type = ? and cvw_container_id = ? order by cvw_name", ctx.getCompanyId(),
                    ContainerTypeEnum.CATEGORY_TREE_ENUM.db, tree.getBean() == null ? -1 : tree.getBean().getId())) {
                out.add(r);
            }
            return out;
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public String render() {
        List<String[]> views = views();
        String[] labels = new String[views.size() + 1];
        String[] values = new String[views.size() + 1];
        labels[0] = "(New view)";
        values[0] = "-1";
        for (int i = 0; i < views.size(); i++) {
            values[i + 1] = views.get(i)[0];
            labels[i + 1] = views.get(i)[1];
        }
        SelectInputCtrl ctrl = new SelectInputCtrl(ctx, "ctr_view_id", labels, values);
        // Sorting is turned off so "(New view)" stays first instead of being placed among the
        // names.
        ctrl.setSorted(false);
        ctrl.setValue(String.valueOf(bean.getCtgViewId()));
        // The initial doit must match the preselected entry because the script runs only on a
        // change: a bean at -1 starts as "new".
        return ctrl + "<input type=hidden name=doit value='" + (bean.getCtgViewId() == -1 ? "new" : getSelectBeanString()) + "'>"
                + "<script>document.getElementsByName('ctr_view_id')[0].onchange = function() { this.form.doit.value = "
                + "this.value == '-1' ? 'new' : '" + getSelectBeanString() + "'; };</script>";
    }

    public String getSummary() {
        return StringUtils.escapeForHTML(bean.getCtgViewName());
    }

    public String processRequest(HttpServletRequest request) {
        int id = StringUtils.checkInt(request.getParameter("ctr_view_id"), -1);
        // Choosing a new view clears the stored name, so the summary is empty for it.
        if (id == -1) {
            bean.setCtgViewId(-1);
            bean.setCtgViewName("");
            return null;
        }
        // The posted id is matched against a fresh query, so an id that is not among this
        // hierarchy's views is refused; a match also supplies the stored name.
        for (String[] v : views()) {
            if (v[0].equals(String.valueOf(id))) {
                bean.setCtgViewId(id);
                bean.setCtgViewName(v[1]);
                return null;
            }
        }
        return "Choose a view of the hierarchy.";
    }
}
