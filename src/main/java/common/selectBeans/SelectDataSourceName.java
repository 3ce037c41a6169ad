/*
 * Shows a text box for the data source's name, pre-filled from the bean and HTML-escaped. On
 * submit it trims the posted source_name and stores it in the bean under the SOURCE_NAME_ENUM
 * column. processRequest returns an error message, or null once the bean holds the new name.
 */
package common.selectBeans;

import javax.servlet.http.HttpServletRequest;

import common.austinBeans.DataSourceBean;
import common.context.AustinContext;
import common.enum_.gen.DataSourceEnum;
import common.util.StringUtils;

/** Wizard step: the data source's name. */
public class SelectDataSourceName implements ISelectBean {
    private final DataSourceBean bean;
    private final String title;

    public SelectDataSourceName(AustinContext ctx, DataSourceBean bean, String title) {
        this.bean = bean;
        this.title = title;
    }

    public String getTitle() { return title; }

    public String render() {
        return "<input type=text name='source_name' size=40 value=\"" + StringUtils.escapeForHTML(bean.get(DataSourceEnum.SOURCE_NAME_ENUM.db)) + "\">";
    }

    public String getSummary() {
        return StringUtils.escapeForHTML(bean.get(DataSourceEnum.SOURCE_NAME_ENUM.db));
    }

    public String processRequest(HttpServletRequest request) {
        // checkString turns a missing parameter into "", and trimming means a name made only of
        // spaces is refused like an empty one. In both cases the bean keeps its old name.
        String name = StringUtils.checkString(request.getParameter("source_name"), "").trim();
        if (name.isEmpty()) {
            return "The data source needs a name.";
        }
        bean.set(DataSourceEnum.SOURCE_NAME_ENUM.db, name);
        return null;
    }
}
