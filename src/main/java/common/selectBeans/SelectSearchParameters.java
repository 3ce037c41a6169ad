/*
 * Wizard step that offers the saved search-criteria sets stored under the bean's folder in the
 * document store, after a leading "(none)" entry. It then loads the chosen set through the bean.
 * render rebuilds the list from the store on every call. processRequest records the posted name
 * and then has the bean read its criteria; a store failure becomes the step's error message.
 */
package common.selectBeans;

import javax.servlet.http.HttpServletRequest;

import common.austinBeans.SearchParametersBean;
import common.context.AustinContext;
import common.error.AustinException;
import common.jspTools.UtilBean;
import common.util.StringUtils;

/** Wizard step: a saved set of search criteria of the catalog to start from, or none. */
public class SelectSearchParameters implements ISelectBean {
    private final AustinContext ctx;
    private final SearchParametersBean bean;

    public SelectSearchParameters(AustinContext ctx, SearchParametersBean bean) {
        this.ctx = ctx;
        this.bean = bean;
    }

    public String getTitle() {
        return "Search parameters";
    }

    public String render() {
        try {
            String folder = bean.getFolder();
            String[] paths = ctx.getDocStoreMgr().getSubTree(folder);
            String[] values = new String[paths.length + 1];
            String[] names = new String[paths.length + 1];
            values[0] = "";
            names[0] = "(none)";
            for (int i = 0; i < paths.length; i++) {
                // The folder's length is cut from the start of each path, so folder "/sp/" and
                // path "/sp/a/b" give "a/b" as both value and label.
                values[i + 1] = paths[i].substring(folder.length());
                names[i + 1] = values[i + 1];
            }
            return UtilBean.dropDown(ctx, "search_parameters_set", values, names, bean.getName(), null);
        } catch (AustinException e) {
            return UtilBean.showError(ctx, e.getMessage());
        }
    }

    public String getSummary() {
        return bean.getName().isEmpty() ? "(none)" : StringUtils.escapeForHTML(bean.getName());
    }

    /** Loads the chosen set's criteria; none chosen starts from no criteria. */
    public String processRequest(HttpServletRequest request) {
        // A missing field becomes "", the "(none)" choice. The name is stored before fromDb runs,
        // so the load uses the new choice.
        bean.setName(StringUtils.checkString(request.getParameter("search_parameters_set"), ""));
        try {
            bean.fromDb(ctx);
            return null;
        } catch (AustinException e) {
            return e.getMessage();
        }
    }
}
