package common.security.gui;

import javax.servlet.http.HttpServletRequest;

import common.context.AustinContext;

/** The organizations (categories of an organization hierarchy) a user belongs to (tsec_uor_user_organization). */
public class UserParentOrganizationsTable {
    /** The user's organizations of the version, as hierarchy and organization ids. */
    public String getHtml(HttpServletRequest req, AustinContext ctx, int subMenu, int userId, int versionId) throws Exception {
        StringBuilder sb = start();
        for (String[] r : ctx.getDBContext().executeQuery("select uor_tree_id, uor_organization_id from tsec_uor_user_organization "
                + "where uor_user_id = ? and uor_version_id <= ? and uor_next_version_id > ? order by 1, 2", userId, versionId, versionId)) {
            row(sb, r[0], r[1]);
        }
        return sb.append("</table>").toString();
    }

    /** The one organization chosen for a new user. */
    public String getHtmlforNewUser(HttpServletRequest req, AustinContext ctx, int subMenu, int organizationId, int treeId) {
        return row(start(), "" + treeId, "" + organizationId).append("</table>").toString();
    }

    private static StringBuilder start() {
        return new StringBuilder("<table class='tableBean' border=1 cellspacing=0 cellpadding=3><caption align=left><b>Parent organizations</b>"
                + "</caption><tr><th>Hierarchy</th><th>Organization</th></tr>");
    }

    private static StringBuilder row(StringBuilder sb, String treeId, String organizationId) {
        return sb.append("<tr><td>").append(treeId).append("</td><td>").append(organizationId).append("</td></tr>");
    }
}
