/*
 * Renders the organizations a user belongs to as an HTML table of hierarchy name and organization
 * path. getHtml reads the memberships valid at a version, and getHtmlforNewUser shows just the one
 * chosen organization. Both start from start() and add one row() per organization, which looks up
 * the hierarchy's name and the organization's display path, escapes both and closes the table.
 */
package common.security.gui;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import com.ibm.ccd.content.common.CategoryTree;

import common.context.AustinContext;
import common.util.StringUtils;

/** The organizations (categories of an organization hierarchy) a user belongs to (tsec_uor_user_organization). */
public class UserParentOrganizationsTable {
    /** The user's organizations of the version, each with its hierarchy and its path of names. */
    public String getHtml(HttpServletRequest req, AustinContext ctx, int subMenu, int userId, int versionId) throws Exception {
        StringBuilder sb = start();
        for (String[] r : ctx.getDBContext().executeQuery("select uor_tree_id, uor_organization_id from tsec_uor_user_organization "
                + "where uor_user_id = ? and uor_version_id <= ? and uor_next_version_id >= ? order by 1, 2", userId, versionId, versionId)) {
            row(ctx, sb, r[0], r[1], versionId);
        }
        return sb.append("</table>").toString();
    }

    /** The one organization chosen for a new user. */
    public String getHtmlforNewUser(HttpServletRequest req, AustinContext ctx, int subMenu, int organizationId, int treeId) throws Exception {
        // Builds a one-row table for the chosen tree and organization ids, turned into strings to
        // match the rows read from the database.
        return row(ctx, start(), "" + treeId, "" + organizationId, 999999999).append("</table>").toString();
    }

    private static StringBuilder start() {
        return new StringBuilder("<table class='tableBean' border=1 cellspacing=0 cellpadding=3><caption align=left><b>Parent organizations</b>"
                + "</caption><tr><th>Hierarchy</th><th>Organization</th></tr>");
    }

    private static StringBuilder row(AustinContext ctx, StringBuilder sb, String treeId, String organizationId, int versionId) throws Exception {
        // Asks for the path of one organization only, so at most the first result is used.
        List<String[]> paths = CategoryTree.getDisplayPathsForCategories(ctx, List.of(organizationId), versionId,
                ctx.getCategoryDisplayPathDelimiter(), "/", "/");
        com.ibm.ccd.content.interfaces.ICategoryTree t = ctx.getCatalogMgr().getCategoryTreeById(Integer.parseInt(treeId));
        // An unknown hierarchy shows its id instead of a name.
        String tree = t == null ? treeId : t.getName();
        return sb.append("<tr><td>").append(StringUtils.escapeForHTML(tree)).append("</td><td>")
                .append(paths.isEmpty() ? organizationId : StringUtils.escapeForHTML(paths.get(0)[0])).append("</td></tr>");
    }
}
