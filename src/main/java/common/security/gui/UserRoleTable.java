package common.security.gui;

import javax.servlet.http.HttpServletRequest;

import common.context.AustinContext;
import common.util.StringUtils;

/** The company's roles, the user's ticked (role_stat); on the delete screens only the user's, unticked. */
public class UserRoleTable {
    private String hasARole = "";

    /** view_role(id, name) opens a role's access screen through the page's view_role_form. */
    public String getJS() {
        return "<script>\nfunction view_role(id, name)\n{\n  var f = document.view_role_form;\n  f.roleIDField.value = id;\n"
                + "  f.roleNameField.value = name;\n  f.doit.value = 'view_role';\n  f.submit();\n}\n</script>";
    }

    /** "true" when the user shown by the last getHTML has a role, "false" if not, "" before. */
    public String getHasARole() {
        return hasARole;
    }

    public String getHTML(HttpServletRequest req, AustinContext ctx, int subMenu, String doit, String doit2, int userId, String userName)
            throws Exception {
        boolean delete = doit.equals("delete_user") || doit.equals("ok_delete_user");
        StringBuilder sb = new StringBuilder("<table class='tableBean' border=1 cellspacing=0 cellpadding=3><caption align=left><b>Roles</b></caption>");
        boolean any = false;
        for (String[] r : ctx.getDBContext().executeQuery("select r.rol_role_id, r.rol_name, m.urm_user_id from tsec_rol_role r "
                + "left join tsec_urm_user_role_map m on m.urm_role_id = r.rol_role_id and m.urm_user_id = ? where r.rol_company_id = ? "
                + "order by r.rol_name", userId, ctx.getCompanyId())) {
            boolean mine = r[2] != null;
            any |= mine;
            if (delete && !mine) {
                continue;
            }
            String name = StringUtils.escapeForHTML(r[1]);
            sb.append("<tr><td>").append(delete ? "" : "<input type=checkbox name=role_stat value=" + r[0] + (mine ? " checked" : "") + ">")
                    .append("</td><td><a href='#' onclick='view_role(").append(r[0]).append(", \"")
                    .append(StringUtils.escapeForHTML(StringUtils.escapeForJS(r[1]))).append("\"); return false'>").append(name).append("</a></td></tr>");
        }
        hasARole = String.valueOf(any);
        return sb.append("</table>").toString();
    }
}
