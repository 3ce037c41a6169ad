/*
 * Serves a help page explaining how fields of a source file are mapped onto catalog fields,
 * wrapped in a session-based login check and per-request bookkeeping. _jspService buffers output
 * through a page context, sets no-cache headers, fetches or creates the session's AustinContext,
 * and forwards to the login page when that context's security handler is not valid. Otherwise it
 * registers the thread, starts a performance timer and checks page permission. It then writes the
 * page header, a search script and the help text; finally blocks clean up the database context,
 * store the timing in a committed transaction and unregister the thread. _isStale and
 * _staticIsStale let the container tell whether the page or its included fragments have changed.
 */
package jsp_servlet._help._aggregation;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.help.HelpTools;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.security.ObjectActionInfo;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * JSP Page implementation class _mapping_aggregation_help
 */
public final class __mapping_aggregation_help extends weblogic.servlet.jsp.JspBase implements
        weblogic.servlet.jsp.StaleIndicator {

    /**
     * Page key passed to every context lookup below (page URL, page id, view permission,
     * Austin-only flag) and compared with the PAGE_OBJ_* constants, so those branches depend only
     * on this value.
     */
    static int subMenu = ResourceList.HELP_SYSTEM_FILE_MAPPING;

    /**
     * Checks five resources in a fixed order, the page and four included fragments, each against
     * its own recorded timestamp; returns true at the first stale one and false only when none is
     * stale.
     */
    public boolean _isStale() {
        // The servlet context is cast to StaleChecker, so this relies on the container's context
        // implementing that interface.
        weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker) getServletConfig()
                .getServletContext();
        Object dep[] = null;
        long lastMods[] = null;
        {
            if (sci.isResourceStale("/help/aggregation/mapping_aggregation_help.jsp", 1112126341000l,
                    "7.0.2.0"))
                return true;
        }
        {
            if (sci.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0"))
                return true;
        }
        {
            if (sci.isResourceStale("/help/help_header.jsp.include", 1112126341000l, "7.0.2.0"))
                return true;
        }
        {
            if (sci.isResourceStale("/help/help_footer.jsp.include", 1112126341000l, "7.0.2.0"))
                return true;
        }
        {
            if (sci.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0"))
                return true;
        }
        return false;
    }

    /**
     * Runs the same five checks as _isStale against a checker supplied by the caller, so no
     * servlet instance or servlet config is needed.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
        Object dep[] = null;
        long lastMods[] = null;
        {
            if (sci.isResourceStale("/help/aggregation/mapping_aggregation_help.jsp", 1112126341000l,
                    "7.0.2.0"))
                return true;
        }
        {
            if (sci.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0"))
                return true;
        }
        {
            if (sci.isResourceStale("/help/help_header.jsp.include", 1112126341000l, "7.0.2.0"))
                return true;
        }
        {
            if (sci.isResourceStale("/help/help_footer.jsp.include", 1112126341000l, "7.0.2.0"))
                return true;
        }
        {
            if (sci.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0"))
                return true;
        }
        return false;
    }

    /**
     * Either forwards to login, or renders the help page and then honours any forward URL left in
     * the GUI context; errors during rendering become a redirect script or a stack-trace view
     * instead of a failed response.
     */
    public void _jspService(javax.servlet.http.HttpServletRequest request,
            javax.servlet.http.HttpServletResponse response) throws java.io.IOException,
            javax.servlet.ServletException {
        javax.servlet.ServletContext application = getServletConfig().getServletContext();
        Object dummy = null;
        javax.servlet.jsp.PageContext pageContext = null;
        javax.servlet.jsp.JspWriter out = null;
        javax.servlet.jsp.JspWriter out2 = null;
        __mapping_aggregation_help page = this;
        // Requests a session, a 65536-character buffer and auto-flush. Headers set and out.clear()
        // calls made further down only take effect while this buffer has not yet been flushed.
        pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null,
                true, 65536, true);
        out = pageContext.getOut();
        // out2 keeps the top-level writer so the outer catch can pop nested body writers back to
        // it before handling the exception.
        out2 = out;

        // Creating the session when absent guarantees the ctx attribute lookup below always has a
        // session to read from.
        javax.servlet.http.HttpSession session = request.getSession(true);

        try {
            // this is the jsp page for mapping help
            out.print("<!-- \n-- Northwind Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Northwind Ltd. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Northwind Ltd.\n--> \n\n");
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

            // The three headers are set together to stop caching of the page; they must be set
            // before the buffer is flushed to take effect.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.print("\n\n");

            out.print("\n\n");

            // Sets the response charset from Const.CHARSET_VALUE, which also governs how the
            // localized title written below is encoded.
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

            out.print("\n");

            Object nullObject = null;

            // The context lives in the session under "ctx" and carries login, GUI, database and
            // performance state across requests.
            AustinContext ctx = (AustinContext) session.getAttribute("ctx");
            if (ctx == null) {
                synchronized (session) {
                    // Re-reads the attribute while holding the session's monitor, so a request
                    // that waited on the lock reuses a context stored by the one ahead of it
                    // instead of replacing it.
                    ctx = (AustinContext) session.getAttribute("ctx");
                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }
            out.print("\n");

            FuzaoRequest freq = new FuzaoRequest(request);
            // trigoLoginParam stays null unless checkString yields a value for the trigo_login
            // parameter; a non-null value makes the context re-initialize itself from the request
            // before the validity check.
            String trigoLoginParam = StringUtils.checkString(freq.getParameter("trigo_login"), null);

            /**
             * check if we are trying to do a login link
             */

            if (null != trigoLoginParam) {
                /**
                 * login parameter exists / must perform login
                 */
                ctx.initializeContextFromRequest(freq);
            }

            // An invalid security context sends the user to the login page; nothing of the help
            // body is rendered on this path.
            if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {

                // The current URI plus query string is kept as the forward target only for the
                // secure-invoker page or a login link, so login can return here; for example
                // "/help/x.jsp" with query "a=1" gives "/help/x.jsp?a=1", and with no query string
                // just "/help/x.jsp". Otherwise any stored target is cleared.
                if ((subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER) || (null != trigoLoginParam)) {
                    /**
                     * back to the broker from loginmask + some other
                     * partnerShip page action
                     */
                    String requestURI = ((HttpServletRequest) freq).getRequestURI() +
                            (null == ((HttpServletRequest) freq).getQueryString() ? "" : "?" + ((HttpServletRequest) freq).getQueryString());

                    ctx.getGUIContext().setJSPForwardURL(requestURI);
                } else {
                    ctx.getGUIContext().setJSPForwardURL(null);
                }

                out.print("\n");
                // Discards everything buffered so far so the forwarded page starts from an empty
                // body; this only works because the 65536-character buffer has not yet been
                // flushed.
                out.clear();

                pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx,
                        ResourceList.PAGE_OBJ_ENTER_LOGIN)));

                // Returning here skips the inner try and its finally, so no thread registration,
                // performance logging or database cleanup happens for login redirects.
                return;
            }
            else {
                try {
                    // Paired with FuzaoThread.unregisterThread in the finally block below, which
                    // runs even when rendering throws.
                    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

                    /**
                     * reset performance log
                     */
                    ctx.getPerfLog().reset();

                    // The finally block rebuilds this exact text for end, so both calls must
                    // format the label the same way.
                    String perfText = "Page::" + ctx.getPageURL(subMenu);
                    ctx.getPerfLog().begin(perfText);

                    // Permission is needed when the page is neither the no-privilege nor the
                    // sign-out page and the user lacks the view action named "<pageId>__view"; for
                    // page id "X" the action looked up is "X__view".
                    boolean need_permission = ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
                            && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) && !((ISecurityAccessHandler) ctx
                            .getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)
                            + "__view")));
                    // These four page keys never require the view permission, whatever hasAccess
                    // returned.
                    if (subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
                        need_permission = false;
                    if (subMenu == ResourceList.PAGE_OBJ_RENDERER)
                        need_permission = false;
                    if (subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
                        need_permission = false;
                    if (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)
                        need_permission = false;

                    // A page flagged as Austin-only is wrong for any user whose context is not
                    // Austin.
                    boolean wrong_page = (ctx.getPageAustinOnlyFlag(subMenu)) && (!ctx.isAustin());

                    // indexOf == 0 means the page id starts with "HELP_": "HELP_FOO" gives 0 and
                    // is exempt, "MY_HELP_X" gives 3 and is not. Marking the context invalid does
                    // not stop this request; the page is still rendered below.
                    if ((need_permission || wrong_page) && (ctx.getPageId(subMenu).indexOf("HELP_") != 0)) {
                        ctx.setValid(false);
                    }

                    // Records this page as the current sub menu in the GUI context.
                    ctx.getGUIContext().setCurrentSubMenu(subMenu);
                    ctx.getCompanyId();
                    out.print("\n\n");

                    out.print("\n");

                    out.print("\n");

                    out.print("\n");
                    out.print("\n");
                    // search_text uppercases the keyword and submits search_form only when
                    // isStringValid accepts it, which rejects just null and the empty string
                    // because its character loop is commented out.
                    out.print("<script>\n");
                    out.print("// check if string has a space in it!\n");
                    out
                            .print("// returns true if sText is a valid string\n");
                    out.print("function isStringValid(sText) {\n");
                    out.print("\tif (sText == null || sText == \"\")\n");
                    out
                            .print("        return false;\n\n");
                    out
                            .print("    //    for (var i=0; i<sText.length; i++) {\n");
                    out
                            .print("    //        var c = sText.charAt(i);\n");
                    out.print("    //        if (c == '')\n");
                    out.print("    //            return false;\n");
                    out.print("    //    }\n");
                    out.print("    return true;\n");
                    out.print("}\n");
                    out.print("\n");
                    out.print("function search_text() {\n");
                    out.print("    var f = document.search_form;\n");
                    out.print("    var text = f.input_text.value;\n");
                    out.print("    if (isStringValid(text)) {\n");
                    out
                            .print("        f.input_text.value = text.toUpperCase();\n");
                    out.print("        f.submit();\n");
                    out.print("    }\n");
                    out.print("    else {\n");
                    out
                            .print("        alert(\"Please provide a keyword to perform a search\");;\n");
                    out.print("    }\n");
                    out.print("    return false;\n");
                    out.print("\n");
                    out.print("}\n");
                    out.print("</script>\n");
                    out.print("\n");
                    out
                            .print("      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n");
                    out.print("        <tr>\n");
                    out
                            .print("          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n");
                    out
                            .print("            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n");
                    out.print("              <tr>\n");
                    out.print("\t\t\t\t      ");
                    out
                            .print("  <td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n");
                    out
                            .print("                <td valign='middle' span class='title' width='100%' height='41'><b>");
                    // The header title comes from the localized message for
                    // GENERAL_INFO_HELP_INTRO rather than fixed text.
                    out.print(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_HELP_INTRO).toString()));
                    out.print("</b><br></td>\n");
                    out.print("                <td>\n");
                    // Everything from here to the closing "-->" is inside an HTML comment, so
                    // browsers do not display the release-notes link or the search form.
                    out.print("<!--\n");
                    out
                            .print("                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n");
                    out.print("                  <tr>\n");
                    out
                            .print("                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n");
                    out
                            .print("                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n");
                    out
                            .print("                    <td valign='middle' width='10' nowrap>\n");
                    out
                            .print("                        <form name='search_form' method=post action='");
                    // The search form posts to the help-search page URL resolved through HelpTools
                    // for the current context.
                    out
                            .print(String.valueOf(HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)));
                    out.print("'>\n");
                    out
                            .print("                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n");
                    out.print("                    </td>\n");
                    out
                            .print("                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/images/newlook/prof_separator_arrow.gif' border='0'></td>\n");
                    out
                            .print("\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n");
                    out
                            .print("                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n");
                    out.print("                  </tr>\n");
                    out.print("                </table>\n");
                    out.print("\n");
                    out.print("-->\n");
                    out.print("                </td>\n");
                    out.print("              </tr>\n");
                    out.print("            </table>\n");
                    out
                            .print("<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n");
                    out.print("          </td>\n");
                    out.print("        </tr>\n");
                    out.print("      </table>\n");

                    out.print("<br>");

                    out.print("\n");

                    out.print("\n");
                    // Fixed help text: a question heading followed by the explanation of mapping
                    // file-specification fields to catalog-specification fields.
                    out.print("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
                    out.print("  <tr>\n");
                    out
                            .print("    <td span class=\"subtitle\">\n");
                    out
                            .print("      <br><p>How do I specify how the fields in my source file should be imported into my catalog?</p><br>\n");
                    out.print("    </td>\n");
                    out.print("  </tr>\n");
                    out.print("  <tr>\n");
                    out.print("    <td span class=\"body\">\n");
                    out.print("      <p>\n");
                    out
                            .print("After having defined the data fields in the file specification and the catalog specification, it is now necessary\n");
                    out
                            .print("to tell Orvana how the fields in the data file should be routed to the fields in the catalog.\n");
                    out
                            .print("This data mapping is equivalent to \"connecting the dots\".\n");
                    out.print("<br>\n");
                    out.print("<br>\n");
                    out
                            .print("Mappings exist and can be saved for any file specification-catalog specification combination.\n");
                    out
                            .print("To create a mapping during an aggregation, click the hyperlink Create a mapping (you can also create a mapping\n");
                    out
                            .print("from the Create/Edit link at the top of every Aggregation screen).\n");
                    out.print("<br>\n");
                    out.print("<br>\n");
                    out
                            .print("The left side of the screen includes a number of drop-down menus that all list all the\n");
                    out
                            .print("fields specified in the file specification. The right side of the screen lists all the\n");
                    out
                            .print("fields specified in the catalog specification. The work consists in associating which\n");
                    out
                            .print("field in the file should be routed to which field in the catalog by selecting the correct\n");
                    out
                            .print("field from the drop-down on the left for each corresponding catalog field on the right.\n");
                    out.print("      </p>\n");
                    out.print("    </td>\n");
                    out.print("  </tr>\n");
                    out.print("</table>\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");

                    out.print("\n");
                    out.print("\n");

                    out
                            .print("\n\n\n");
                    out.print("\n");

                    out.print("\n");
                    out.print("\n\n            <p>&nbsp;</p>\n");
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

                } catch (Throwable main_t) {
                    String error = "<script language=\"JavaScript\">\n" + "top.document.location.href = \""
                            + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";

                    try {
                        // Only exceptions that are not AustinException are logged here, under the
                        // "jsp.footer" logger.
                        if (!(main_t instanceof AustinException))
                            Logger.getLogger("jsp.footer").error("Not an AustinException", main_t);

                        // The stack trace is shown instead of the redirect only when configuration
                        // value exception_visible is exactly "true" and the context is Austin; a
                        // missing value defaults to "" and keeps the redirect.
                        if ("true".equals(Configuration.getValue("exception_visible", "")) && (ctx.isAustin())) {
                            CharArrayWriter caw = new CharArrayWriter(1000);
                            PrintWriter pw = new PrintWriter(caw);
                            main_t.printStackTrace(pw);
                            error = UtilBean.showError(ctx, caw.toString());
                            pw.close();
                        }
                    } catch (Throwable t) {
                        // failures while building the error output are ignored
                    }
                    finally {

                        // Printed in finally, so a failure while logging or formatting the trace
                        // still emits the default redirect script.
                        out.println(error);

                    }
                } finally {
                    try {
                        // The database context is cleaned before the timing is stored, so the
                        // performance dump runs in its own fresh transaction.
                        ctx.getDBContext().cleanUp();

                        String perfText = "Page::" + ctx.getPageURL(subMenu);

                        ctx.getPerfLog().end(perfText);
                        // end, dump and commit share one transaction; any failure rolls it back,
                        // and the inner finally cleans the database context whether the commit
                        // succeeded or not.
                        ctx.getDBContext().useTransaction();
                        ctx.getPerfLog().dump();
                        ctx.getDBContext().commit();
                    }
                    catch (Throwable t) {
                        ctx.getDBContext().rollback();
                        t.printStackTrace();
                        Logger.getLogger("jsp.footer").error("Performance: rollback", t);
                    } finally {
                        ctx.getDBContext().cleanUp();
                    }

                    // Unregisters the thread only after all database work, matching the
                    // registerJSP call at the start of the inner try.
                    FuzaoThread.unregisterThread();
                }

                // Page logic may leave a forward target in the GUI context; if so, the rendered
                // output is dropped and the request is forwarded there with the stored parameters.
                if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {

                    StringBuffer sbURLparams = new StringBuffer("");

                    HashMap map = ctx.getGUIContext().getJSPForwardParams();

                    if (null != map && map.size() > 0) {

                        int i = 0;
                        // The first entry is prefixed with "?" and later ones with "&"; a map
                        // holding a=1 and b=2 yields "?a=1&b=2" or "?b=2&a=1", since HashMap
                        // iteration order is not insertion order.
                        for (java.util.Iterator iter = map.entrySet().iterator(); iter.hasNext(); ++i) {

                            java.util.Map.Entry entry = (java.util.Map.Entry) iter.next();
                            String param = (String) entry.getKey();
                            String value = (String) entry.getValue();
                            if (i == 0) {
                                sbURLparams.append("?" + param + "=" + value + "");
                            } else {
                                sbURLparams.append("&" + param + "=" + value + "");
                            }
                        }
                    }

                    String oldJSP = ctx.getGUIContext().getJSPForwardURL();

                    StringBuffer sbToSafeURL = new StringBuffer().append(oldJSP);
                    // Each UTF-8 byte of the parameter string becomes one ISO8859-1 character;
                    // ASCII is unchanged, while "é" (two UTF-8 bytes) becomes two characters.
                    String urlparams = new String(sbURLparams.toString().getBytes("UTF-8"), "ISO8859-1");
                    sbToSafeURL.append(urlparams);

                    // Clearing the stored target stops a later request that sees the same session
                    // context from forwarding again.
                    ctx.getGUIContext().setJSPForwardURL(null);

                    // The rendered help body is discarded so the forwarded page writes into an
                    // empty buffer.
                    out.clear();

                    pageContext.forward(sbToSafeURL.toString());
                    return;

                }
                out.print("\n");
                out.print("\n");
                out.print("\n");
            }

        } catch (Throwable t) {
            // Pops any nested body writers until the top-level writer is current again, then hands
            // the exception to the container's page-exception handling.
            while ((out != null) && (out != out2))
                out = pageContext.popBody();
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
            return;
        }

    }

    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/help/aggregation/mapping_aggregation_help.jsp#1 $";

    static final String cvsTagName = "$Name$";
}
