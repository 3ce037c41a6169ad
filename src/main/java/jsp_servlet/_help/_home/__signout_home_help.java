/*
 * Serves a help page explaining how to sign out, wrapped in a session-scoped AustinContext that
 * handles login, access checks and performance logging. A request first gets or creates the
 * context in the session, then checks authentication and forwards to the login page if the check
 * fails. Otherwise it registers the page with FuzaoThread, times it in the context's performance
 * log and writes the help header and body. Any error becomes a script that redirects to the static
 * error page. Finally the timing is committed through the context's database context, and a
 * forward URL set on the GUI context is followed after the page has rendered.
 */
package jsp_servlet._help._home;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.locale.ResourceList;
import common.logger.Logger;
import common.security.ObjectActionInfo;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __signout_home_help extends JspBase implements StaleIndicator {
	/**
	 * Page identifier used for the page URL in registration and timing, the page-id lookup in the
	 * access check, and as the current submenu.
	 */
	static int subMenu = ResourceList.HELP_SYSTEM_SIGNOUT;

	static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/help/home/signout_home_help.jsp#1 $";
	static final String cvsTagName = "$Name$";

    /**
     * Checks five resources in a fixed order, each against its recorded timestamp, and returns
     * true at the first stale one; false means the page and all its includes are unchanged.
     */
    public boolean _isStale() {
        StaleChecker ctx = (StaleChecker) getServletConfig().getServletContext();
        Object depmap = null;
        long lastModifiedOrg = 0l;
        if (ctx.isResourceStale("/help/home/signout_home_help.jsp", 1112126342000l, "7.0.2.0"))
        {
            return true;
        }
        if (ctx.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0"))
        {
            return true;
        }
        if (ctx.isResourceStale("/help/help_header.jsp.include", 1112126341000l, "7.0.2.0"))
        {
            return true;
        }
        if (ctx.isResourceStale("/help/help_footer.jsp.include", 1112126341000l, "7.0.2.0"))
        {
            return true;
        }
        if (ctx.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0"))
        {
            return true;
        }
        return false;
    }

    /**
     * Same check as _isStale, using a checker passed in by the caller instead of the servlet
     * context.
     */
    public static boolean _staticIsStale(StaleChecker ctx) {
        Object depmap = null;
        long lastModifiedOrg = 0l;
        if (ctx.isResourceStale("/help/home/signout_home_help.jsp", 1112126342000l, "7.0.2.0"))
        {
            return true;
        }
        if (ctx.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0"))
        {
            return true;
        }
        if (ctx.isResourceStale("/help/help_header.jsp.include", 1112126341000l, "7.0.2.0"))
        {
            return true;
        }
        if (ctx.isResourceStale("/help/help_footer.jsp.include", 1112126341000l, "7.0.2.0"))
        {
            return true;
        }
        if (ctx.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0"))
        {
            return true;
        }
        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
		Object page = this;
        // The page uses the session, a 65536-char buffer and autoflush. Until the buffer first
        // fills, output can still be cleared before a forward.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
        JspWriter out = pageContext.getOut();
        JspWriter _originalOut = out;
        // Passing true creates a session when none exists, so the context below always has
        // somewhere to be stored.
        HttpSession session = request.getSession(true);
        try {
            out.print("<!-- \n-- Contoso Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Contoso Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Contoso Corp.\n--> \n\n");

            out.print("\n");

            out.print("\n");

            out.print("\n");

            out.print("\n");

            out.print("\n");

            out.print("\n");

            out.print("\n\n");

            out.print("\n");

            out.print("\n\n\n");

            out.print("\n");

            out.print("\n");

            out.print("\n");

            out.print("\n");

            out.print("\n");

            out.print("\n");

            out.print("\n");

            out.print("\n");

            out.print("\n");

            // These three headers ask browsers and proxies not to cache the page, so a cached copy
            // is not shown after the session ends.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");

            out.print("\n\n");

            out.print("\n\n");

            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            out.print("\n");

            AustinContext ctx = null;
            ctx = (AustinContext) session.getAttribute("ctx");
            // The lock on the session with a second read makes sure two concurrent requests in one
            // session store a single context, and neither overwrites the other's.
            if (ctx == null) {
                synchronized (session) {
                    ctx = (AustinContext) session.getAttribute("ctx");
                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    } // end if
                } // end synchronized block    
            } // end if

            out.print("\n");

            FuzaoRequest fzrequest = new FuzaoRequest(request);

            String st_trigo_login = StringUtils.checkString(fzrequest.getParameter("trigo_login"), null);

            // A non-null trigo_login parameter makes the context reload its settings from this
            // request before authentication is checked.
            if (null != st_trigo_login) {
                ctx.initializeContextFromRequest(fzrequest);
            }

            ISecurityAuthenticationHandler authCtx = (ISecurityAuthenticationHandler) ctx.getSecurityContext();
            if (!authCtx.isValid()) {
                StringBuffer strURLBuf = new StringBuffer();
                String backURL = null;
                // The return URL is kept only for the secure-invoker page or when trigo_login was
                // sent. In every other case null is stored, which clears any earlier forward
                // target.
                if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != st_trigo_login) {
                    backURL = strURLBuf.append(fzrequest.getRequestURI()).append(null == fzrequest.getQueryString() ? "" : "?" + fzrequest.getQueryString()).toString();
                }
                ctx.getGUIContext().setJSPForwardURL(backURL);

                out.print("\n");

                // A forward needs an uncommitted response, so the buffered whitespace is discarded
                // first. The 65536-char buffer holds everything printed so far.
                out.clear();

                // This return comes before the inner try, so no performance logging, database
                // clean-up or thread unregistering happens for unauthenticated requests. That is
                // consistent, since registration has not happened yet.
                pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }

            try {
                // Registration here is paired with unregisterThread in the finally block below,
                // which runs however the inner try ends.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
                // Because of short-circuiting, hasAccess is only consulted when the page is
                // neither the no-privilege page nor the sign-out page.
                int iPageId = subMenu;
                // help pages stay valid even without view access
                boolean noAccess = (iPageId != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
                        iPageId != ResourceList.PAGE_OBJ_SIGN_OUT &&
                        !((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))) &&
                        iPageId != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
                        iPageId != ResourceList.PAGE_OBJ_RENDERER &&
                        iPageId != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
                        iPageId != ResourceList.PAGE_OBJ_SIGN_OUT;
                boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
                // The context is marked invalid only when the page id does not start with "HELP_".
                // indexOf must return exactly 0, so an id that merely contains "HELP_" later on
                // can still be invalidated.
                if ((noAccess || austinOnly) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
                    ctx.setValid(false);
                }
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                ctx.getCompanyId();

                out.print("\n\n");

                out.print("\n");

                out.print("\n");

                out.print("\n");

                out.print("\n");

                // These script functions back the search link. search_text upper-cases the keyword
                // before submitting and shows an alert when the field is empty.
                out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n");

                out
                        .print("      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t      ");

                out
                        .print("  <td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>");

                // The header title comes from the resource list, so it follows the context's
                // locale rather than fixed text.
                out.print(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_HELP_INTRO).toString()));

                out
                        .print("</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");

                // The search form posts to the help-search URL resolved through the context.
                out.print(String.valueOf(common.help.HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)));

                out
                        .print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");

                out.print("\n\n");

                // Static body of the sign-out help entry.
                out.print("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><p>How can I log out of Fabrikam?</p><br>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n\tAt the top of the screen, to the right of the main navigation tabs, a Sign Out link/button is provided, to exit the application\n    from any product page. For security reasons it is important to always use the Sign Out function to quit the application.\n      </p>\n    </td>\n  </tr>\n\n</table>\n\n");

                out.print("\n");

                out.print("\n");

                out.print("\n");

                out.print("\n");

                out.print("\n");

                out.print("\n");

                out.print("\n");

                out
                        .print("\n\n\n\n            <p>&nbsp;</p>\n");

                out.print("\n");

                out.print("\n");

                out.print("\n");

                out.print("\n");

                out.print("\n");

                out.print("\n");

                out.print("\n");

                out.print("\n");

                out.print("\n\n");

                out.print("\n");
            } catch (Throwable errorInTry) { // Exception occured in try/catch
                // The default error output is a script that sends the top window to the static
                // error page. It stays in place unless the detailed view below is built
                // successfully.
                String strHtml = "<script language=\"JavaScript\">\ntop.document.location.href = \"" +
                        common.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                        "</script>\n";

                try {
                    // AustinException errors are not logged here; all other throwables are logged
                    // under "jsp.footer" with their stack trace.
                    if (!(errorInTry instanceof AustinException)) {
                        Logger.getLogger("jsp.footer").error("Not an AustinException", errorInTry);
                    }
                    // The stack trace is rendered into the page only when the configuration value
                    // exception_visible is exactly "true" and ctx.isAustin() holds.
                    if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
                        CharArrayWriter buff = new CharArrayWriter(1000);
                        PrintWriter pw = new PrintWriter(buff);
                        errorInTry.printStackTrace(pw);
                        strHtml = common.jspTools.UtilBean.showError(ctx, buff.toString());
                        pw.close();
                    }
                } catch (Throwable e) {
                } finally {
                    out.println(strHtml);
                }
            } finally {
                try {
                    // The order matters: clean up, stop the page timer, open a transaction, write
                    // the performance log, then commit. Any failure rolls back, and cleanUp runs
                    // again whatever the outcome.
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                } catch (Throwable e) {
                    ctx.getDBContext().rollback();
                    e.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", e);
                } finally {
                    ctx.getDBContext().cleanUp();
                }
                // Runs after the database finally block, so the thread is always unregistered even
                // if rollback itself fails.
                FuzaoThread.unregisterThread();
            }

            // The forward is deferred until after rendering and commit, so page code can request a
            // redirect through the GUI context without cutting timing or clean-up short.
            if (null != ctx &&
                    null != ctx.getGUIContext() &&
                    ctx.getGUIContext().isJSPForwardSet()) {
                String forwardUrl = ctx.getGUIContext().getJSPForwardURL();
                StringBuffer sb = new StringBuffer("");
                Map jspForwardParams = ctx.getGUIContext().getJSPForwardParams();
                if (null != jspForwardParams && jspForwardParams.size() > 0) {
                    int counter = 0;
                    String key = null;
                    String value = null;
                    for (Iterator it = jspForwardParams.entrySet().iterator(); it.hasNext();) {
                        Map.Entry entry = (Map.Entry) it.next();
                        key = (String) entry.getKey();
                        value = (String) entry.getValue();
                        // The first entry gets "?" and later ones "&". For example, entries a=1
                        // and b=2 give "?a=1&b=2", in the map's iteration order.
                        if (0 == counter++) {
                            sb.append("?" + key + "=" + value + "");
                        } else {
                            sb.append("&" + key + "=" + value + "");
                        }
                    }
                }
                // Encoding to UTF-8 and decoding as ISO8859-1 turns each UTF-8 byte into one char.
                // For example, "é" becomes two characters, one per byte.
                forwardUrl += new String(sb.toString().getBytes("UTF-8"), "ISO8859-1");
                //Reset the value set in the current request so that next access will not be affected
                ctx.getGUIContext().setJSPForwardURL(null);

                // Discards the page already rendered into the buffer, so only the forward target's
                // output reaches the client.
                out.clear();

                pageContext.forward(forwardUrl);
                return;
            }

            out.print("\n");

            out.print("\n");

            out.print("\n");
        } catch (Throwable __ee) {
            // Unwinds any nested body writers back to the page's original writer before the error
            // is passed to the page exception handler.
            while (out != null && out != _originalOut) {
                out = pageContext.popBody();
            } // end while

            ((PageContextImpl) pageContext).handlePageException(__ee);
        }
    }


}
