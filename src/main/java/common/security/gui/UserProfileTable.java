package common.security.gui;

import javax.servlet.http.HttpServletRequest;

import common.context.AustinContext;
import common.gendb.GenSecScuUser;
import common.gendb.GenSecScuUserTable;
import common.util.StringUtils;

/** The user's profile fields (user_name, last_name, first_name, title, email, address, phone, fax). */
public class UserProfileTable {
    private static final String[] FIELDS = { "user_name", "last_name", "first_name", "title", "email", "address", "phone", "fax" };
    private static final String[] LABELS = { "User name", "Last name", "First name", "Title", "E-mail", "Address", "Phone", "Fax" };

    /** The profile fields need no script of their own: the page's save functions check them. */
    public String getJS(AustinContext ctx) {
        return "";
    }

    /**
     * Empty fields (or the names given) for a new user, the user's values read-only on the delete
     * screens, and editable values with a save button otherwise.
     */
    public String getHTML(HttpServletRequest req, AustinContext ctx, int subMenu, String doit, int userId, String newUserName,
                          String newFirstName, String newLastName) throws Exception {
        boolean newUser = doit.equals("new_user");
        boolean readOnly = doit.equals("delete_user") || doit.equals("ok_delete_user");
        GenSecScuUser u = newUser ? null : GenSecScuUserTable.getById(ctx, userId);
        String[] values = u == null
                ? new String[] { newUserName, newLastName, newFirstName, null, null, null, null, null }
                : new String[] { u.getUsername(), u.getLastName(), u.getFirstName(), u.getUserTitle(), u.getUserEmail(), u.getUserAddress(),
                        u.getUserPhone(), u.getUserFax() };
        StringBuilder sb = new StringBuilder("<table class='tableBean' border=1 cellspacing=0 cellpadding=3><caption align=left><b>Profile</b></caption>");
        for (int i = 0; i < FIELDS.length; i++) {
            String v = StringUtils.escapeForHTML(StringUtils.checkString(values[i], ""));
            sb.append("<tr><td>").append(LABELS[i]).append("</td><td>")
                    .append(readOnly ? v : "<input name=" + FIELDS[i] + " value=\"" + v + "\" size=40>").append("</td></tr>");
        }
        if (!newUser && !readOnly && u != null) {
            sb.append("<tr><td colspan=2><input type=button value='Save' onclick='save_usr_info_form(\"").append(userId).append("\", \"")
                    .append(StringUtils.escapeForHTML(StringUtils.escapeForJS(u.getUsername()))).append("\"); return false'></td></tr>");
        }
        return sb.append("</table>").toString();
    }
}
