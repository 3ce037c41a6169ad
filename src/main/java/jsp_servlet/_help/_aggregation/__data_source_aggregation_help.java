/*
 * Serves the data-source help page as a WebLogic JSP servlet with HTML help text, and first makes
 * sure the session carries a valid AustinContext. An optional "trigo_login" parameter
 * re-initializes the context from the request, and an invalid security context forwards to the
 * login page with a return URL saved for later. Rendering runs inside a try/finally that registers
 * the thread, times the page in the context's performance log and always commits or rolls back
 * that log. Any forward URL left in the GUI context then causes a server-side forward, and the
 * static subMenu field selects the page id, URL and privileges used throughout.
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
import common.util.Configuration;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

/**
 * Implements StaleIndicator so the container can ask, through _isStale or _staticIsStale, whether
 * this page or any of its included fragments has changed since the recorded timestamps.
 */
public final class __data_source_aggregation_help extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Checks the page and four include files in turn and returns true at the first one the checker
     * reports stale; false means every listed resource is unchanged.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();

        Class cl = null;
        long lastModified = 0;




        // Each check passes the resource path, the timestamp recorded for it and a version string;
        // only the checker's answer decides the result.
        if (checker.isResourceStale("/help/aggregation/data_source_aggregation_help.jsp",1112126341000L,"7.0.2.0"))
            return true;


        if (checker.isResourceStale("/utils/login.jsp.include",1112126361000L,"7.0.2.0"))
            return true;

        if (checker.isResourceStale("/help/help_header.jsp.include",1112126341000L,"7.0.2.0"))
            return true;



        if (checker.isResourceStale("/help/help_footer.jsp.include",1112126341000L,"7.0.2.0"))
            return true;



        if (checker.isResourceStale("/utils/login_footer.jsp.include",1112126361000L,"7.0.2.0"))
            return true;


        return false;
    }

    /**
     * Same five checks as _isStale, but the caller supplies the checker, so staleness can be
     * tested without a servlet instance or ServletConfig.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {

        Class cl = null;
        long lastModified = 0;




        if (checker.isResourceStale("/help/aggregation/data_source_aggregation_help.jsp",1112126341000L,"7.0.2.0"))
            return true;


        if (checker.isResourceStale("/utils/login.jsp.include",1112126361000L,"7.0.2.0"))
            return true;

        if (checker.isResourceStale("/help/help_header.jsp.include",1112126341000L,"7.0.2.0"))
            return true;



        if (checker.isResourceStale("/help/help_footer.jsp.include",1112126341000L,"7.0.2.0"))
            return true;



        if (checker.isResourceStale("/utils/login_footer.jsp.include",1112126361000L,"7.0.2.0"))
            return true;


        return false;
    }

    /**
     * Handles every request for the page: headers, session context, login check, privilege
     * evaluation, body output, error reporting, performance-log commit and an optional final
     * forward, in that order.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws java.io.IOException, ServletException {
        javax.servlet.ServletConfig config = getServletConfig();
        javax.servlet.ServletContext application = config.getServletContext();
        Object objectclass = null;
        __data_source_aggregation_help page = this;
        javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
        // The output is buffered (65536 chars, autoflush on). That is what lets out.clear() drop
        // the markup already printed before a forward, as long as the buffer has not been flushed
        // yet.
        javax.servlet.jsp.PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
                null, true, 65536, true);
        JspWriter out = pageContext.getOut();
        JspWriter _jspx_out = out;

        // Passing true creates a session when none exists, so the "ctx" lookup below always has a
        // session to read from.
        HttpSession session = request.getSession(true);

        try {
            out.print("<!-- \n");
            out.print("-- Example Confidential\n");
            out.print("-- OCO Source Materials\n");
            out.print("-- 5724-I68.\n");
            out.print("-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n");
            out.print("-- US Government Users Restricted Rights - Use, duplication or disclosure \n");
            out.print("-- restricted by GSA ADP Schedule Contract with Example Corp.\n");
            out.print("--> \n\n");
            out.print( "\n");
            out.print( "\n");
            out.print( "\n");
            out.print( "\n");
            out.print( "\n");
            out.print( "\n");
            out.print( "\n");
            out.print( "\n\n");
            out.print( "\n");
            out.print( "\n\n\n");
            out.print( "\n");
            out.print( "\n");
            out.print( "\n");
            out.print( "\n");
            out.print( "\n");
            out.print( "\n");
            out.print( "\n");
            out.print( "\n");
            out.print( "\n");

            // These three headers ask browsers and proxies not to cache the page, so a cached copy
            // is not shown after the session has expired.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");

            out.print( "\n\n");
            out.print( "\n\n");
                // set content type
                response.setContentType("text/html; charset=" + common.util.Const.CHARSET_VALUE);
            out.print( "\n");
            AustinContext ctx=null;
                    // The context lives in the session under "ctx" and is shared by every request
                    // in that session.
                    ctx = (AustinContext)session.getAttribute("ctx");
                    if (ctx == null) {
                        // Re-reading the attribute under the session lock keeps two concurrent
                        // first requests of one session from each storing their own new context.
                        synchronized (session) {
                            ctx = (AustinContext)session.getAttribute("ctx");
                            if (ctx == null) {
                                ctx = new AustinContext();
                                session.setAttribute("ctx",ctx);
                            }
                        }
                    }
            out.print( "\n");


    /**
     * Updating the austin context for TrigO login
     *
     * If the parameter "trigo_login" exists in the HTTPRequest object
     * we extract the different parameters and update the session.
     *
     */

    final FuzaoRequest frequest = new FuzaoRequest(request);
    // Only a non-null value from checkString triggers re-initialization; other requests leave the
    // existing context as it is.
    final String trigoLogin = StringUtils.checkString(frequest.getParameter("trigo_login"), null);
    // Context initialization happens before the validity check, so a TrigO login request can make
    // the security context valid on this same request.
    if (null != trigoLogin) {
        ctx.initializeContextFromRequest(frequest);
    }

    /**
     * In case of invalid ctx (session expired) we need to forward back to the login page.
     *
     * If the page is PAGE_OBJ_SECURE_INVOKER or a TrigO login is in progress, the current
     * request URI and query string are saved as the return url.
     *
     * Otherwise no return url is saved.
     *
     */
    if (!ctx.getSecurityContext().isValid()) {

        /**
         * If PAGE_OBJ_SECURE_INVOKER or if we are in TRIGO, we use for return
         * url the current request url & parameters. Otherwise the return url
         * is cleared.
         */
        String sJspForwardURLInfo = null;
        // subMenu is fixed to HELP_SYSTEM_DATA_SOURCE for this class, so for this page only a
        // TrigO login yields a return URL.
        if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER
                || trigoLogin != null) {
            // For URI "/help/x.jsp" and query "a=1" the return URL is "/help/x.jsp?a=1"; with no
            // query string it is just "/help/x.jsp".
            sJspForwardURLInfo = frequest.getRequestURI() + (null == frequest.getQueryString() ? "" : "?" + frequest.getQueryString());
        }

        // A null here clears any return URL left over from an earlier request, so the login page
        // does not send the user back to a stale address.
        ctx.getGUIContext().setJSPForwardURL(sJspForwardURLInfo);
            out.print( "\n");
            // Discards the markup buffered so far so the login page starts from an empty body;
            // this works only while the buffer has not been flushed.
            out.clear();
                // The login URL comes from Tools.getURL for PAGE_OBJ_ENTER_LOGIN and is forwarded
                // on the server side, with no redirect sent to the browser.
                pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));

        // Returning right after the forward keeps the help body and the footer logic from running
        // for an invalid session.
        return;
    }

                    try {

                        // Registers the current thread under the page URL; the matching
                        // unregisterThread call sits in the finally block, so it runs even when
                        // rendering throws.
                        common.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                        // Resetting before begin makes the log cover only this page; the finally
                        // block ends it under the same "Page::" label.
                        ctx.getPerfLog().reset();
                        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

                        /**
                         * Those page does not need to check for privileges.
                         */
                        final boolean bNoAuthorizationRequired = (subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE)
                                                                    || (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT);

                                           // Access is granted either without a check for the two
                                           // exempt pages or through the view privilege, whose
                                           // action name is the page id plus "__view" (page id "P"
                                           // gives "P__view").
                                           boolean isAllowed = bNoAuthorizationRequired

                            /**
                             * Every page must have a view privilege.
                             */
                            || ctx.getSecurityContext().hasAccess(
                                    ObjectActionInfo.getObjectActionId(
                                            new StringBuffer().append(ctx.getPageId(subMenu)).append("__view").toString()
                                    )
                            );

                        /**
                         * We have a couple of special cases as always...
                         * Some page ids needs to override privileges
                         */
                        isAllowed = isAllowed
                                || (subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
                                || (subMenu == ResourceList.PAGE_OBJ_RENDERER)
                                || (subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
                                || (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)
                                ;


                        /**
                         * Workaround for the page having an "austin only" flag and not being
                         * accessed as the administrator of the Austin company
                         */
                        if (    ( (!isAllowed) || (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin()) )
                                && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {

                            // Only pages whose id does not start with "HELP_" are marked invalid
                            // here; for an id such as "HELP_X", indexOf returns 0 and the context
                            // stays valid. Rendering continues in either case.
                            ctx.setValid(false);
                        }



                        // Stores this page's submenu in the GUI context so that shared navigation
                        // code can tell which page is current.
                        ctx.getGUIContext().setCurrentSubMenu(subMenu);


                        int intcompanyID = ctx.getCompanyId();
            out.print( "\n\n");
            out.print( "\n");
            out.print( "\n");
            // isStringValid rejects only null or empty text, and search_text upper-cases a
            // non-empty keyword before submitting search_form; otherwise it shows an alert.
            out.print( "\n\n" +
"<script>\n" +
"// check if string has a space in it!\n" +
"// returns true if sText is a valid string\n" +
"function isStringValid(sText) {\n" +
"\tif (sText == null || sText == \"\")\n" +
"        return false;\n" +

"\n" +
"    //    for (var i=0; i<sText.length; i++) {\n" +
"    //        var c = sText.charAt(i);\n" +
"    //        if (c == '')\n" +
"    //            return false;\n" +
"    //    }\n" +
"    return true;\n" +
"}\n" +
"\n" +
"function search_text() {\n" +
"    var f = document.search_form;\n" +
"    var text = f.input_text.value;\n" +
"    if (isStringValid(text)) {\n" +
"        f.input_text.value = text.toUpperCase();\n" +
"        f.submit();\n" +
"    }\n" +
"    else {\n" +
"        alert(\"Please provide a keyword to perform a search\");;\n" +
"    }\n" +
"    return false;\n" +
"\n" +
"}\n" +
"</script>\n" +
"\n" +
"      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n" +
"        <tr>\n" +
"          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n" +
"            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n" +
"              <tr>\n" +
"\t\t\t\t      ");
out.print( "  <td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n" +
"                <td valign='middle' span class='title' width='100%' height='41'><b>");
// The header title is a localized message looked up through the context, so its text follows the
// session's resources.
out.print( String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_HELP_INTRO).toString()));
out.print( "</b><br></td>\n" +
"                <td>\n" +
"<!--\n" +
"                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n" +
"                  <tr>\n" +
"                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n" +
"                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n" +
"                    <td valign='middle' width='10' nowrap>\n" +
"                        <form name='search_form' method=post action='");
// The search form's action is the help-search URL resolved through HelpTools for this context.
out.print( String.valueOf(HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)));
out.print( "'>\n" +
"                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n" +
"                    </td>\n" +
"                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/images/newlook/prof_separator_arrow.gif' border='0'></td>\n" +
"\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n" +
"                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n" +
"                  </tr>\n" +
"                </table>\n" +
"\n" +
"-->\n" +
"                </td>\n" +
"              </tr>\n" +
"            </table>\n" +
"<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n" +
"          </td>\n" +
"        </tr>\n" +
"      </table>\n" +
"<br>");
out.print( "\n\n" +
"<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
"  <tr>\n" +
"    <td span class=\"subtitle\">\n" +
"      <br><p>What is a data source?</p>\n" +
"    </td>\n" +
"  </tr>\n" +
"  <tr>\n" +
"    <td span class=\"body\">\n" +
"      <p><br>\n" +
"A data source is a WPC Entity that defines how data will be imported into WPC.\n" +
"External data can originate from various locations or databases and be accessed in a number of different ways.\n" +
"    From example you might want to import data from a database, a file found on an FTP server, or data from your local\n" +
"    file system. Each of these options require specific configuration parameters in order to access the data.\n" +
"    A Data Source encapsulates these parameters, and lets them be manipulated as a single named entity so that\n" +
"    once the source details are setup it can be re-used throughout the product.\n" +
"\n" +
"\n" +
"<br>\n" +
"<br>\n" +
"To create a new data source, click on the New button on the rightmost part of the line (existing data sources can also be\n" +
"modified using the edit tool button).<br>\n" +
"<br>\n" +
"The steps of creating a");
out.print( " new data source include specifying a name for the data source.\n" +
"As in the case of a feed, the name should be as explanatory as possible. ex: \"<i>Upload through Browser</i>\" or \"<i>Retrieve by FTP</i>\".\n" +
"<br>\n" +
"<br>\n" +
"The following step identifies the data source type. Possible data sources include the following:<br><br>\n" +
"      </p>\n" +
"    </td>\n" +
"  </tr>\n" +
"  <tr>\n" +
"    <td span class=\"body\">\n" +
"      <p>\n" +
"<b>Have WPC retrieve via FTP</b><br>\n" +
"By selecting this option, the user is telling WPC to connect to a specified FTP server to\n" +
"retrieve the data file to be uploaded. WPC requires the user to specify the following\n" +
"    additional information so that it can connect to the FTP server and retrieve the correct file:\n" +
"the server address and port number, the username and password, the file name\n" +
"and directory in which it is located.\n" +
"<br><br>\n" +
"<b>Upload via Web Browser</b><br>\n" +
"This option is used to manually import a file into WPC using the \"Browse\" function of the browser\n" +
"to explore and select a file residing on your hard disk or on any ");
out.print( "network accessible drive.\n" +
"<br>\n" +
"<br>\n" +
"<b>Take from Document Store (including FTP)</b><br>\n" +
"As described in Management section of this help engine, the Document Store is an area of WPC\n" +
"that stores every single document that has either been imported into WPC or that has been\n" +
"generated by WPC for export. It is therefore possible to fetch files from that document store into a feed.\n" +
"      </p>\n" +
"    </td>\n" +
"  </tr>\n" +
"</table>\n" +
"\n" +
"");
out.print( "\n");
out.print( "\n");
out.print( "\n");
out.print( "\n");
out.print( "\n");
out.print( "\n");
out.print( "\n");
out.print( "\n\n\n\n" +
"            <p>&nbsp;</p>\n" +
"");
out.print( "\n");
out.print( "\n");
out.print( "\n");
out.print( "\n");
out.print( "\n");
out.print( "\n");
out.print( "\n");
out.print( "\n");
out.print( "\n\n");
out.print( "\n");

                    }
                    catch (Throwable t) {

                        // The default error reply is a script that sends the whole browser window
                        // to the static error page; it is replaced only when stack traces may be
                        // shown.
                        String sReturn = new StringBuffer()
                            .append("<script language=\"JavaScript\">\n")
                            .append("top.document.location.href = \"")
                            .append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)).append("\"\n")
                            .append("</script>\n")
                            .toString();
                        try {
                            // AustinException instances are not logged here; any other Throwable
                            // is written to the "jsp.footer" logger with its stack trace.
                            if (!(t instanceof AustinException)) {
                                Logger.getLogger("jsp.footer").error("Not an AustinException", t);
                            }
                            // The stack trace is shown only when the "exception_visible" setting
                            // is exactly "true" and ctx.isAustin() also returns true.
                            if ("true".equals(Configuration.getValue("exception_visible", ""))
                                && ctx.isAustin()) {

                                // The stack trace is captured into an in-memory buffer so
                                // UtilBean.showError can build an error page from it as a string.
                                CharArrayWriter outputStream = new CharArrayWriter(1000);
                                PrintWriter writerStream = new PrintWriter(outputStream);
                                t.printStackTrace(writerStream);

                                sReturn = UtilBean.showError(ctx, outputStream.toString());
                                writerStream.close();
                            }
                        }
                        catch (Throwable t2) {

                        }
                        finally {
                            // Printing in finally means a reply is still written when logging or
                            // showError fails, since those failures are caught and ignored just
                            // above.
                            out.println(sReturn);
                        }


                    }
                    finally {

                        try {
                            // The page's database work is cleaned up before the performance log is
                            // written, so the log is stored in a transaction of its own.
                            ctx.getDBContext().cleanUp();
                            ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));

                            // Opens the transaction that the log dump writes into; commit makes
                            // the entries permanent only when all three steps succeed.
                            ctx.getDBContext().useTransaction();
                            ctx.getPerfLog().dump();
                            ctx.getDBContext().commit();
                        }
                        catch (Throwable t2) {
                            // If ending, dumping or committing fails, the transaction is rolled
                            // back and the failure is printed and logged; the page output is not
                            // changed.
                            ctx.getDBContext().rollback();
                            t2.printStackTrace();
                            Logger.getLogger("jsp.footer").error("Performance: rollback", t2);

                        }
                        finally {
                            // cleanUp in finally releases database state whether the commit
                            // succeeded or the rollback ran.
                            ctx.getDBContext().cleanUp();
                        }

                        // Matches registerJSP above and runs on every path through the main try,
                        // including the error path.
                        common.util.FuzaoThread.unregisterThread();
                    }

                    // Code that ran while the page was handled may have left a forward URL in the
                    // GUI context; if one is set, that target replaces this page's output.
                    if ((null != ctx) && (null != ctx.getGUIContext()) && (ctx.getGUIContext().isJSPForwardSet())) {
                        StringBuffer additionalParameters = new StringBuffer("");

                        final HashMap params = ctx.getGUIContext().getJSPForwardParams();
                        // A null or empty parameter map adds nothing, and the bare forward URL is
                        // used.
                        if ((null != params) && (params.size() > 0)) {

                            int iIndex = 0;
                            Iterator iter = params.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry entry = (Map.Entry) iter.next();
                                String sKey = (String) entry.getKey();
                                String sValue = (String) entry.getValue();

                                // The first entry is prefixed with "?" and later ones with "&", so
                                // {a=1, b=2} gives "?a=1&b=2"; keys and values are appended as
                                // they are, in HashMap iteration order.
                                if (iIndex == 0) {
                                    additionalParameters.append(new StringBuffer("?").append(sKey).append("=").append(sValue).append("").toString());
                                } else {
                                    additionalParameters.append(new StringBuffer("&").append(sKey).append("=").append(sValue).append("").toString());
                                }
                                iIndex++;
                            }
                        }

                        // The parameter string is encoded as UTF-8 and its bytes are read back as
                        // ISO8859-1, so each non-ASCII character becomes one char per UTF-8 byte
                        // (for example, "é" becomes two chars).
                        final String sURL = new StringBuffer()
                                                .append(ctx.getGUIContext().getJSPForwardURL())
                                                .append(new String(additionalParameters.toString().getBytes("UTF-8"), "ISO8859-1"))
                                                .toString();


                        // Clearing the forward URL before forwarding keeps a later request in the
                        // same session from repeating this forward.
                        ctx.getGUIContext().setJSPForwardURL(null);
                        // Drops the help markup already buffered so the forward target writes to
                        // an empty response.
                        out.clear();
                        pageContext.forward(sURL);

                        return;
                    }
            out.print( "\n");
            out.print( "\n");
            out.print( "\n");
        }
        catch (Throwable t) {
            // Pops any nested body writers until out is the page's original writer again, then
            // hands the Throwable to the container's page-exception handling.
            while ((out != null) && (out != _jspx_out))
                out = pageContext.popBody();
            ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
        }
    }

    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/help/aggregation/data_source_aggregation_help.jsp#1 $";
    static final String cvsTagName = "$Name:  $";

    /**
     * A static field shared by all requests; it selects the page id, URL, privilege name and
     * performance label used above.
     */
    static int subMenu = ResourceList.HELP_SYSTEM_DATA_SOURCE;
}
