/*
 * Wizard step that chooses one enabled user of the company from a drop-down, or none. Until
 * construction the StringBean carries a title in its type; afterwards it carries the user id in
 * both value and type. users() queries the database on every render, summary and request, so the
 * list follows the current enabled users.
 */
package common.selectBeans;

import javax.servlet.http.HttpServletRequest;

import common.austinBeans.StringBean;
import common.context.AustinContext;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.util.StringUtils;

/**
 * Wizard step: a user of the company, or none. The page names the step by putting its title into
 * the bean's type; the step reads it, then puts the chosen user's id (the bean's value) back there,
 * where the page reads it.
 */
public class SelectUserID implements ISelectBean {
    private final AustinContext ctx;
    private final StringBean bean;
    private final String title;

    public SelectUserID(AustinContext ctx, StringBean bean) {
        this.ctx = ctx;
        this.bean = bean;
        this.title = bean.getType();
        // The title is read before the type is overwritten. From here on, the type mirrors the
        // value already in the bean.
        bean.setType(bean.getValue());
    }

    public String getTitle() { return title; }

    private String[][] users() {
        try {
            return ctx.getDBContext().executeQuery("select scu_user_id, scu_username from tsec_scu_user where scu_company_id = ? "
                    + "and scu_enabled = 'Y' order by scu_username", ctx.getCompanyId());
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public String render() {
        String[][] rows = users();
        String[] values = new String[rows.length];
        String[] names = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            values[i] = rows[i][0];
            names[i] = rows[i][1];
        }
        return UtilBean.dropDown(ctx, "user_id", values, names, bean.getValue(), null, true);
    }

    public String getSummary() {
        for (String[] r : users()) {
            if (r[0].equals(bean.getValue())) {
                return StringUtils.escapeForHTML(r[1]);
            }
        }
        // A value that matches no enabled user, including "", shows the localized none-selected
        // text.
        return ctx.getMessage(ResourceList.SELECTBEANS_INFO_NONE_SELECTED).toString();
    }

    public String processRequest(HttpServletRequest request) {
        String id = StringUtils.checkString(request.getParameter("user_id"), "");
        // An empty id is matched against a single row holding "", so choosing none succeeds
        // without a query. Any other id must belong to an enabled user.
        for (String[] r : id.isEmpty() ? new String[][] { { "" } } : users()) {
            if (r[0].equals(id)) {
                bean.setValue(id);
                bean.setType(id);
                return null;
            }
        }
        return "Choose a user of the company.";
    }
}
