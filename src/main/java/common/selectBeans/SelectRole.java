/*
 * Offers all roles from the security context in a drop-down keyed by role id, preselecting the
 * bean's current role. On submit it stores the id and name of the role whose id was posted. Both
 * render and processRequest reload the role list, so processRequest accepts only an id present in
 * that list at submit time.
 */
package common.selectBeans;

import javax.servlet.http.HttpServletRequest;

import common.austinBeans.RoleBean;
import common.context.AustinContext;
import common.gendb.GenSecRolRole;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.util.StringUtils;

/** Wizard step: one of the company's roles. */
public class SelectRole implements ISelectBean {
    private final AustinContext ctx;
    private final RoleBean bean;

    /** The two flags are not used. */
    public SelectRole(AustinContext ctx, RoleBean bean, boolean unused1, boolean unused2) {
        this.ctx = ctx;
        this.bean = bean;
    }

    public String getTitle() {
        return ctx.getMessage(ResourceList.GENERAL_INFO_ROLE).toString();
    }

    private GenSecRolRole[] roles() {
        try {
            // getAllRoles' SQLException is rethrown unchecked, so a database failure stops render
            // or processRequest instead of yielding an empty list.
            return ctx.getSecurityContext().getAllRoles();
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public String render() {
        GenSecRolRole[] roles = roles();
        String[] values = new String[roles.length];
        String[] names = new String[roles.length];
        for (int i = 0; i < roles.length; i++) {
            values[i] = String.valueOf(roles[i].getRoleId());
            names[i] = roles[i].getRoleName();
        }
        return UtilBean.dropDown(ctx, "role_id", values, names, String.valueOf(bean.getRoleId()), null);
    }

    public String getSummary() {
        return StringUtils.escapeForHTML(bean.getRoleName());
    }

    public String processRequest(HttpServletRequest request) {
        int id = StringUtils.checkInt(request.getParameter("role_id"), -1);
        // The id and name are copied together from the matched role, so the pair set here comes
        // from one role.
        for (GenSecRolRole role : roles()) {
            if (role.getRoleId() == id) {
                bean.setRoleId(id);
                bean.setRoleName(role.getRoleName());
                return null;
            }
        }
        return "Choose one of the company's roles.";
    }
}
