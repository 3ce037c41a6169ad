/*
 * Wizard step that shows a two-choice drop-down for the search type and stores the chosen index in
 * the SearchBean. The same index picks the summary's label from NAMES, so the option values "0"
 * and "1" must stay in step with NAMES.
 */
package common.selectBeans;

import javax.servlet.http.HttpServletRequest;

import common.austinBeans.SearchBean;
import common.context.AustinContext;
import common.jspTools.UtilBean;

/** Wizard step: the kind of item search, basic (0) or aggregate (1). */
public class SelectSearch implements ISelectBean {
    private static final String[] NAMES = {"Basic search", "Aggregate search"};

    private final AustinContext ctx;
    private final SearchBean bean;

    public SelectSearch(AustinContext ctx, SearchBean bean) {
        this.ctx = ctx;
        this.bean = bean;
    }

    public String getTitle() {
        return "Search type";
    }

    public String render() {
        return UtilBean.dropDown(ctx, "search_type", new String[] {"0", "1"}, NAMES, String.valueOf(bean.getSearchType()), null);
    }

    public String getSummary() {
        return NAMES[bean.getSearchType()];
    }

    /** A form that posts no type (a later step's) keeps the chosen one. */
    public String processRequest(HttpServletRequest request) {
        String type = request.getParameter("search_type");
        // Only the exact strings "0" and "1" are accepted. Any other posted value, even an empty
        // string, is an error. A null means the field was absent, and then nothing changes.
        if ("0".equals(type) || "1".equals(type)) {
            bean.setBean(Integer.valueOf(type));
        } else if (type != null) {
            return "Choose a search type.";
        }
        return null;
    }
}
