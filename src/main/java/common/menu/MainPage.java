/*
 * Renders the page a logged-in user lands on: a left column of nested links built from the page
 * registry, and a right iframe named rightframe that those links open into. service checks the
 * session's context first and only then writes HTML; appendMenus walks the registry recursively
 * from the root parent id "" and keeps only pages the user may view and menus that end up with
 * entries.
 */
package common.menu;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import common.context.AustinContext;
import common.locale.AustinPage;
import common.locale.ResourceList;
import common.security.ObjectActionInfo;
import common.util.StringUtils;

/**
 * The main page that login leads to (PAGE_OBJ_TRIGO_APPLICATION): the menus of the page registry
 * as links, each opening its page in the frame "rightframe".
 */
public class MainPage extends HttpServlet {

    protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
        HttpSession session = request.getSession(true);
        AustinContext ctx = (AustinContext) session.getAttribute("ctx");
        // With no ctx in the session no page URL can be looked up, so the fixed login JSP is used;
        // an invalid security context sends the user to the registry's login page. The return
        // keeps any HTML from following the redirect.
        if (ctx == null || !ctx.getSecurityContext().isValid()) {
            response.sendRedirect(ctx == null ? "/utils/enterLogin.jsp" : ctx.getPageURL(ResourceList.PAGE_OBJ_ENTER_LOGIN));
            return;
        }
        response.setHeader("Cache-Control", "no-cache");
        response.setContentType("text/html; charset=UTF-8");
        PrintWriter out = response.getWriter();
        out.println("<html><head><title>" + ctx.getPageTitle(ResourceList.PAGE_OBJ_TRIGO_APPLICATION) + "</title>");
        out.println(ctx.getGUIContext().getLook().getStyleSheet() + "</head>");
        out.println("<body style='margin:0'><table width='100%' height='100%' cellspacing=0 cellpadding=4 border=0><tr>");
        out.println("<td valign=top width=220 style='border-right:1px solid #999'><div id='menu' style='height:95vh; overflow:auto'>");
        StringBuilder menus = new StringBuilder();
        appendMenus(ctx, "", menus);
        out.println(menus);
        out.println("</div><p><a target='_top' href='/utils/signout.jsp'>Sign out</a></p></td>");
        out.println("<td valign=top><div id='path_of_active_page'></div>");
        out.println("<iframe name='rightframe' src='/blank.html' style='width:100%; height:90vh' frameborder=0></iframe></td>");
        out.println("</tr></table></body></html>");
    }

    /** The pages below a parent that the user may view, and their own sub-menus, as nested lists. */
    private static void appendMenus(AustinContext ctx, String parentId, StringBuilder sb) {
        StringBuilder items = new StringBuilder();
        for (AustinPage p : AustinPage.getChildren(parentId)) {
            // MENU_ ids skip the view check, so a menu shows only when something below it
            // survives.
            boolean menu = p.getId().startsWith("MENU_");
            // Any other page needs the action "<id>__view"; Austin-only pages also need
            // ctx.isAustin().
            if (!menu && (!ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(p.getId() + "__view"))
                    || (p.isAustinOnly() && !ctx.isAustin()))) {
                continue;
            }
            StringBuilder sub = new StringBuilder();
            // Children are built before the test below, so a MENU_ whose one child fails the check
            // gets an empty sub and is dropped.
            appendMenus(ctx, p.getId(), sub);
            if (p.getURL().isEmpty() && sub.length() == 0) {
                continue;
            }
            String title = StringUtils.escapeForHTML(p.getTitle());
            // Only the title is escaped; the URL is written as it stands.
            items.append("<li>").append(p.getURL().isEmpty() ? "<b>" + title + "</b>"
                    : "<a target='rightframe' href='" + p.getURL() + "'>" + title + "</a>").append(sub).append("</li>");
        }
        // No <ul> for an empty level, so the parent's sub stays empty.
        if (items.length() > 0) {
            sb.append("<ul>").append(items).append("</ul>");
        }
    }
}
