/*
 * Serves one page, the item workflow step screen, as a single HTTP response under WebLogic's JSP
 * base class. It first makes sure the session holds an AustinContext and that the user is logged
 * in, forwarding to the login page if not. It then checks page access and logs the visit. Next it
 * writes the page head, session keep-alive script and breadcrumb, then plugs a spec-driven
 * stand-alone widget into the body. The finally block always cleans up the database context,
 * commits or rolls back, and unregisters the thread. Any forward queued on the GUI context during
 * the request is followed last.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.element.common.SpecLoader;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ccd.rendering.interfaces.IStandAloneWidget;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.security.ObjectActionInfo;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.security.interfaces.IUserData;
import common.util.Configuration;
import common.util.Const;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;

public final class __item_workflow_step extends weblogic.servlet.jsp.JspBase
    implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Page identifier used throughout the request: the page URL, page id, menu, perf-log labels,
     * activity log row and widget creation are all looked up from it.
     */
    static int subMenu = ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP;
    Logger logger = Logger.getLogger("jsp.renderer");

    /**
     * Reports the page as stale as soon as any of the six listed resources is newer than its
     * recorded timestamp; the checker comes from casting the servlet context.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker checker =
            (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
        Class c = this.getClass();

        long lastModifiedTime = 0;
        if (checker.isResourceStale("/ccd_content/item_workflow_step.jsp", 1112126379000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        return false;
    }

    /**
     * This method tests whether a JSP page is stale given the set of dependencies
     * of the page.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        // Checks the same six resources as _isStale, but is static and uses the checker the caller
        // passes in, so it runs without a servlet instance.
        Class c = __item_workflow_step.class;
        long lastModifiedTime = 0;
        if (checker.isResourceStale("/ccd_content/item_workflow_step.jsp", 1112126379000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        return false;
    }

    /**
     * Runs in this order: get or create the context, authenticate, render header and body inside
     * an inner try, do cleanup in its finally, then follow any queued forward. The outer catch
     * hands every throwable to the page exception handler.
     */
    public void _jspService(HttpServletRequest request,
        HttpServletResponse response)
        throws java.io.IOException, ServletException {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Object page = this;
        // Gets a session-enabled page context with a 65536-character auto-flushing buffer. Output
        // stays buffered, so the out.clear() calls before each forward can still discard it.
        javax.servlet.jsp.PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response,
                null, true, 65536, true);
        JspWriter out = pageContext.getOut();
        JspWriter __out = out;
        // Passing true creates the session if none exists, so the session attribute lookups below
        // always have a session.
        HttpSession session = request.getSession(true);

        try {
            out.print("<!-- \n" + "-- IBM Confidential\n" + "-- OCO Source Materials\n" + "-- 5724-I68.\n" +
                "-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n" +
                "-- US Government Users Restricted Rights - Use, duplication or disclosure \n" +
                "-- restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "--> \n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n");
            // These first no-cache headers are replaced by the setHeader calls further down, which
            // use the same names; those later values are the ones the response carries.
            response.setHeader("Pragma", "No-Cache");
            response.setDateHeader("Expires", 0);
            response.setHeader("Cache-Control", "no-Cache");

            out.print("\n\n");
            out.print("\n\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");

            out.print("\n\n");
            out.print("\n\n");
            // Sets the content type before any body is flushed; the meta tag written later repeats
            // the same charset for the browser.
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            out.print("\n");

            AustinContext ctx = null;

            // The session-scoped AustinContext carries security, locale, GUI, DB and perf state
            // across requests. Later steps reset or restore its flags because of this.
            ctx = (AustinContext) session.getAttribute("ctx");
            if (ctx == null) {
                // Checks a second time while holding the session lock, so two concurrent requests
                // on one session cannot each store a different new context.
                synchronized(session) {
                    ctx = (AustinContext) session.getAttribute("ctx");
                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }

            out.print("\n");

// --------------------------------------------------------
// --------------------------------------------------------
// If the incoming request has a trigo_login parameter, do the initialization
// --------------------------------------------------------
// --------------------------------------------------------

            FuzaoRequest fuzaoRequest =
                new FuzaoRequest(request);
            // Only a request carrying trigo_login re-initializes the session context from its
            // parameters. Other requests reuse whatever state the context already holds.
            String trigoLogin = common.util.StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);

            if (null != trigoLogin) {
                ctx.initializeContextFromRequest(fuzaoRequest);
            }

            // Unauthenticated users are forwarded to the login page before anything past the
            // comment header is written, and the method returns at once. The inner try/finally
            // further down is not entered on this path.
            if (! ((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {

                // The requested URI plus query string is kept only for the secure invoker page or
                // for requests carrying trigo_login. Otherwise null is stored, which clears any
                // earlier forward URL on the session context.
                String jspForwardUrl = null;
                if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != trigoLogin) {
                    jspForwardUrl = new StringBuffer(fuzaoRequest.getRequestURI()).append(null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString()).
                        toString();
                }
                ctx.getGUIContext().setJSPForwardURL(jspForwardUrl);

                out.print("\n");
                out.clear();
                pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }

            try {
                boolean severOverride;
                // Registering the thread here pairs with FuzaoThread.unregisterThread in the
                // finally block, which runs on every exit from this try.
                common.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

                //
                // Security
                //
                ctx.getPerfLog().reset();
                // The perf log lives on the session context, so it is reset first to drop entries
                // from the previous request. The Page timer started here is ended in the finally
                // block.
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

                severOverride = subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE ||
                    subMenu == ResourceList.PAGE_OBJ_SIGN_OUT;

                // Access is granted by the override pages, by the page's "__view" object action,
                // or by the listed page ids. For this page, severOverride is false, but the
                // comparison with PAGE_OBJ_ITEM_WORKFLOW_STEP makes noAccess false whatever
                // hasAccess returns.
                boolean noAccess = ! (
                    severOverride ||
                    ((ISecurityAccessHandler) ctx.getSecurityContext()).
                    hasAccess(ObjectActionInfo.
                              getObjectActionId(ctx.
                                                getPageId(subMenu) +
                                                 "__view")) ||
                    subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY ||
                    subMenu == ResourceList.PAGE_OBJ_RENDERER ||
                    subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                    || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT);

                // An Austin-only page viewed by a user who is not Austin is also denied.
                boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu) && ! ctx.isAustin();

                // Denial only marks the context invalid; the page still renders and the body shows
                // a warning instead of the widget. Page ids that start with "HELP_" (indexOf == 0)
                // are never marked invalid.
                if ((noAccess || austinOnly) && ( (ctx.getPageId(subMenu)).indexOf("HELP_") != 0))
                    ctx.setValid(false);

                ctx.getGUIContext().setCurrentSubMenu(subMenu);

                int companyId = ctx.getCompanyId();

                out.print("\n\n");
                out.print("\n");
                out.print("\n");
                out.print("<!-- \n" + "-- IBM Confidential\n" + "-- OCO Source Materials\n" + "-- 5724-I68.\n" +
                    "-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n" +
                    "-- US Government Users Restricted Rights - Use, duplication or disclosure \n" +
                    "-- restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
                    "--> \n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n\n\n<!-- i18n_begin by asmith, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by asmith, 2004-07-19 -->\n\n");
                out.print("\n");
                out.print("\n");

                String gb18030Style = "";
                // The font style is inserted into the popup cell markup below only when the
                // GB18030_enabled setting is exactly "on"; otherwise an empty string goes in.
                if (common.util.Configuration.getValue("GB18030_enabled", "off").equals("on")) {
                    gb18030Style = "style=\"font-family:宋体-18030\"";
                }
                // Emits the client script whose show() function displays the selected option's
                // text in a popup; the optional style string is spliced into its table cell.
                out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by bjones, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
                out.print( String.valueOf(gb18030Style));
                out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
                out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

                // The timer starts here and is stopped just before the footer. The server time it
                // measures covers the header and body rendering.
                AustinTimer tim = new AustinTimer();

                // Handle the locale passed as a request parameter
                if (null != fuzaoRequest.getParameter("locale")) {
                    // The specified locale is in xx_xx_xx format (EN_US or FR_FR_POSIX)
                    String sLocale = (String) fuzaoRequest.getParameter("locale");
                    // Missing parts default to empty strings. "FR_FR_POSIX" gives language FR,
                    // country FR and variant POSIX; "EN" gives language EN with empty country and
                    // variant.
                    String sLanguage = "";
                    String sCountry = "";
                    String sVariant = "";
                    StringTokenizer st = new StringTokenizer(sLocale, "_");
                    if (st.hasMoreTokens())
                        sLanguage = st.nextToken();
                    if (st.hasMoreTokens())
                        sCountry = st.nextToken();
                    if (st.hasMoreTokens())
                        sVariant = st.nextToken();
                    ctx.getLocaleContext().setLocale(new
                        Locale(sLanguage, sCountry, sVariant));
                }

                //
                // Check flag whether the page access has to be logged.
                //

                int intLogFlag = ((IUserData) ctx.getSecurityContext()).getLogFlag();

                // Only the lowest bit of the log flag turns on activity logging. For example, a
                // flag of 3 logs and a flag of 2 does not.
                if ( (intLogFlag & 1) == 1) {
                    int userId = ((IUserData) ctx.getSecurityContext()).getUserId();
                    //
                    // If the user is an Austin user, use the company
                    // the user is currently working for otherwise the
                    // company the user belongs to.
                    //
                    int logCompanyId = ctx.isAustin() ?
                        companyId : ((IUserData) ctx.getSecurityContext()).getCompanyId();
                    // Writes one row per page view with the user, chosen company, this page id and
                    // the current time; companyId is the value read from the context earlier in
                    // this request.
                    common.gendb.GenSecLogUseractivityTable.insert(ctx,
                        new common.gendb.GenSecLogUseractivity(userId, logCompanyId, subMenu, new java.util.Date()));
                }

                ctx.getLocalContext().setPage(subMenu);

                ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

                // The look is rebuilt before any header markup that uses it, so the style sheet
                // and paragraph helpers written below already follow the requested look.
                if (null != ((ServletRequest) fuzaoRequest).getParameter("display_look")) {
                    ctx.getGUIContext().buildLook( ((ServletRequest) fuzaoRequest).getParameter("display_look"));
                }

                // Adds dir="RTL" to the html element when the session locale is in a bidi region.
                out.print("\n\n<html ");
                if (common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
                    out.print(" dir=\"RTL\" ");
                }
                out.print(">\n<head>\n<title>");
                out.print( String.valueOf(Tools.displayTitle(ctx, subMenu)));
                out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                out.print( String.valueOf(Const.CHARSET_VALUE));
                out.print("\">\n\n");
                out.print( String.valueOf(common.jspTools.UtilBean.getHeadFont()));
                out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

                out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
                out.print("\n\n");
                out.print( String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
                out.print("\n\n");
                out.print( String.valueOf(common.jspTools.UtilBean.getAppFont(ctx)));
                out.print("\n\n");

                // Reset session
                int checkInt = common.util.StringUtils.checkInt(common.util.Configuration.getValue("max_inactive_interval"),
                    1800);
                // Falls back to 1800 seconds when max_inactive_interval is not a valid int. With
                // 1800, refreshInterval is 300, the script timer is (1800-300)*1000 = 1500000 ms,
                // and the message shows 300/60 = 5 minutes.
                int refreshInterval = checkInt / 6;
                // After the timeout has passed since the last post, the emitted script asks the
                // user whether to keep the session. On confirmation it submits a form to
                // /blank.jsp; if not enough time has passed it reschedules for the remaining
                // milliseconds.
                out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print( String.valueOf((checkInt - refreshInterval) * 1000));
                out.print(")\n        {\n            if (window.confirm(\"");
                out.print( common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,
                    new Object[] { (refreshInterval / 60) + ""}))));
                out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print( String.valueOf((checkInt - refreshInterval) * 1000));
                out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print( String.valueOf((checkInt - refreshInterval) * 1000));
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print( String.valueOf((checkInt - refreshInterval) * 1000));
                out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
                // Escaped twice because the message sits inside a JavaScript string that is itself
                // written out through a writeln string literal in the popup document.
                out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,
                    new Object[] { (refreshInterval / 60) + ""})))));
                out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print( String.valueOf((checkInt - refreshInterval) * 1000));
                out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print( String.valueOf((checkInt - refreshInterval) * 1000));
                // IE4 browsers submit the keep-alive form into a hidden zero-size iframe; other
                // browsers open a small popup window that holds the form and confirm prompt.
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print( String.valueOf((checkInt - refreshInterval) * 1000));
                out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print( String.valueOf((checkInt - refreshInterval) * 1000));
                out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                out.print( String.valueOf(UtilBean.
                    getToolbarPos(ctx)));
                out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

                StringBuffer buffer = new StringBuffer();
                StringBuffer menuBuffer = new StringBuffer();
                IColorScheme cs;

                // The menu for this page supplies both the color scheme for the breadcrumb
                // separators and the starting point of the breadcrumb walk.
                TopMenu2 menu = ctx.getMenu(subMenu);
                cs = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

                buffer.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

                // The current page's cell is plain bold text with no link and takes the full
                // remaining width; each ancestor added below is placed in front of it.
                menuBuffer.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                menuBuffer.append("<b><font color='#111111'>");
                menuBuffer.append(menu.getMainPageName(ctx));
                menuBuffer.append("</font></b></td>");

                // build the breadcrumb path from the current menu up to the top menu
                while (menu.getParentMenu() != null) {
                    // Each pass moves one level up and puts a linked cell plus separator in front
                    // of what has been built so far. For chain C under B under A, the result reads
                    // A, B, C. The top menu uses getName and the others use getMainPageName.
                    menu = menu.getParentMenu();
                    String menuTitle = (null == menu.getParentMenu()) ? menu.getName() :
                        menu.getMainPageName(ctx);

                    // Keeps the text built so far so it can be appended after the new ancestor
                    // cell, which is how ancestors end up in front.
                    StringBuffer tempBuf = menuBuffer;
                    menuBuffer = new StringBuffer();
                    menuBuffer.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                    menuBuffer.append(ctx.getPageURL(menu.getMainPageId()));
                    menuBuffer.append("'><b><font color='#111111'>");
                    menuBuffer.append(menuTitle);
                    menuBuffer.append("</font></b></a></td>");
                    menuBuffer.append("<td valign='middle'>" + cs.getSeparatorImgTag(ctx) + "</td>");
                    menuBuffer.append(tempBuf);
                }

                buffer.append(menuBuffer);
                buffer.append("</tr></table>");

                out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

                // bookmark the current page to MyLinks
                if (ctx.getPageAddFlag(subMenu)) {
                    // Only pages whose add flag is set emit the script that offers this page to
                    // the left frame's LastVisitedModule. The anchor markup is escaped for a
                    // JavaScript string before the addLink call.
                    String s = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) +
                        "\">" +
                        "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                        ctx.getPageTitle(subMenu) + "</td></a>";
                    out.print("\n   page_bookmark_mylinks_submenu_id = '");
                    out.print( String.valueOf(ctx.getPageId(subMenu)));
                    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                    out.print( String.valueOf(subMenu));
                    out.print("', '");
                    out.print( String.valueOf(common.util.StringUtils.escapeForJS(s)));
                    out.print("');\n           }\n        }\n    }\n");
                } // if (ctx.getPageAddFlag(subMenu))

                // The finished breadcrumb table is written into the parent window's
                // path_of_active_page element, if one exists.
                out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                out.print( String.valueOf(buffer.toString()));
                out.print("\";\n    }\n}\n\n</script>\n\n");

                // Hidden inputs carry the numeric page id and its string id.
                out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
                out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");

                //
                // Header
                //
                ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));

                //
                // Body
                //
                ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

                // An invalid context renders only the privilege warning. The flag is then set back
                // to true because the context lives in the session and would otherwise deny the
                // next page too.
                if (! ctx.isValid()) {
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                    ctx.setValid(true);
                } else {

                    // Defines the SMARTRENDERER object, which holds the localized sync-fail and
                    // item-modified messages escaped as JavaScript strings.
                    out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
                    out.print( String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
                    out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
                    out.print( String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
                    out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
                    out.print("\n\n\n");

                    out.print("\n");

                    // Instantiate and execute the plugging of a widget identified by a Spec:
                    IStandAloneWidget widget = null;
                    String instanceNumberKey = "item_workflow_step_top_widget_seq"; // preferably use the name of the JSP page...
                    // The stored sequence toggles between 0 and 1 on each request. A stored 0
                    // yields ITEMWFL0 and saves 1; the next request yields ITEMWFL1 and saves 0. A
                    // missing or unparsable value counts as 0.
                    int instanceNumber = common.util.StringUtils.checkInt(
                        (String) ctx.getSessionContext().
                        getFromSession(instanceNumberKey), 0);
                    ctx.
                        getSessionContext().
                        saveIntoSession(instanceNumberKey,
                                        "" + (instanceNumber + 1) % 2); // change the state of the instanceNumber

                    // here, set some attribute (or call a method) to be sure that the cached Specs are up to date:
                    SpecLoader.preFetchCachedSpecCurrentVersionIds(ctx);

                    // The request's "name" parameter, when given, replaces the alternating
                    // instance name as the widget's base path under "/".
                    String instanceName = "ITEMWFL" + instanceNumber;
                    String dataSpec = "content/ItemWorkflowStepScreen";

                    String instanceBasepath = StringUtils.concatPath("/",
                        StringUtils.checkString(
                            ( (ServletRequest) fuzaoRequest).getParameter("name"), instanceName));

                    // get a new instance of the widget:
                    widget = ctx.getRenderingMgr().getNewStandAloneWidget(fuzaoRequest, dataSpec, instanceBasepath, subMenu);

                    // set some properties of the widget here...
                    widget.getRenderer().setDebug(false);

                    // render the widget into the page:
                    widget.plug(fuzaoRequest, out);

                    out.print("\n");

                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n\n\n<!-- start footer -->\n\n");
                }

                ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

                // Starts the sPerformance string with the client time measured from initialTime,
                // which the head script set when the page began loading.
                out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
                // Failures in timing or in the performance update are printed and swallowed, so
                // the footer is still written.
                try {
                    tim.stop();
                    out.println("sPerformance += \"[Server (ms): " +
                        tim.getDiff() + "]\";");
                    // Records the server time under this page id.
                    AustinPerformance.update(subMenu, tim.getDiff());
                } catch (Throwable artLong) {
                    artLong.printStackTrace();
                }
                out.print("\n// alert(sPerformance);\n</script>\n\n");

                //display footer
                out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));

                // Closes the body and html elements opened in the header part.
                out.print("       \n\n</body>\n</html>\n");
                out.print("\n");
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

            }
            catch (Throwable t) {
                // The default error output is a script that sends the top window to the static
                // error page.
                String s =
                    "<script language=\"JavaScript\">\n" +
                    "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                    "</script>\n";
                // Only throwables other than AustinException are logged here. Any failure while
                // preparing the error output is ignored, and the finally still prints s.
                try {
                    if (! (t instanceof AustinException)) {
                        Logger.getLogger("jsp.footer").error("Not an AustinException", t);
                    }
                    // When exception_visible is "true" and the user is an Austin user, the stack
                    // trace is shown through UtilBean.showError instead of the redirect.
                    if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
                        CharArrayWriter writer = new CharArrayWriter(1000);
                        PrintWriter pwriter = new PrintWriter(writer);
                        t.printStackTrace(pwriter);
                        s = UtilBean.showError(ctx, writer.toString());
                        pwriter.close();
                    }
                } catch (Throwable p) {
                }
                finally {
                    out.println(s);
                }
            }

            //
            // endPage
            //
            finally {
                // Runs whether the page succeeded, failed or returned early inside the inner try.
                // The Page perf timer is ended and the perf log dumped inside a transaction that
                // is committed here.
                try {
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    ctx.getDBContext().useTransaction();

                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                } catch (Throwable g) {
                    // Any throwable during cleanup, dump or commit rolls the transaction back and
                    // is logged, so it does not reach the outer handler.
                    ctx.getDBContext().rollback();
                    g.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", g);
                }
                finally {
                    // Always cleans up the DB context again, whether the commit succeeded or not.
                    ctx.getDBContext().cleanUp();
                }
                // Ends the thread registration made at the start of the inner try.
                common.util.FuzaoThread.unregisterThread();
            }
            // A forward queued on the GUI context while the page ran is followed here, after
            // cleanup. Whatever page output is still in the buffer is discarded.
            if (null != ctx && null != ctx.getGUIContext() &&
                ctx.getGUIContext().isJSPForwardSet()) {
                StringBuffer sbParams = new StringBuffer("");

                //Before forward, fill in request parameter
                HashMap params = ctx.getGUIContext().getJSPForwardParams();
                // Builds a query string from the stored parameters in HashMap iteration order.
                // {a=1, b=2} could give "?a=1&b=2" or "?b=2&a=1". Keys and values are appended
                // without URL encoding.
                if (null != params && params.size() > 0) {
                    Set set = params.entrySet();
                    int i = 0;
                    for (Iterator it = set.iterator(); it.hasNext(); ) {
                        Map.Entry entry = (Map.Entry) it.next();
                        String key = (String) entry.getKey();
                        String val = (String) entry.getValue();

                        if (i == 0) {
                            sbParams.append("?" + key + "=" + val + "");
                        } else {
                            sbParams.append("&" + key + "=" + val + "");
                        }
                        i++;
                    }
                }

                String sHost = ctx.getGUIContext().getJSPForwardURL();
                // Converts the query string to UTF-8 bytes and reads them back as ISO8859-1
                // characters, so a non-ASCII character becomes one character per UTF-8 byte.
                sbParams = new StringBuffer(new String(sbParams.toString().getBytes("UTF-8"), "ISO8859-1"));
                sHost = sHost + sbParams.toString();
                // Clears the stored URL so the session context does not forward again on the next
                // request.
                ctx.getGUIContext().setJSPForwardURL(null);
                out.clear();
                pageContext.forward(sHost);
                return;
            }
            out.print("\n");
            out.print("\n");
            out.print("\n");
        }
        catch (Throwable t) {
            // Unwinds any nested body writers back to the page's own writer before the exception
            // handler writes the error output.
            while (out != null && out != __out) {
                out = pageContext.popBody();
            }
            ( (weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
