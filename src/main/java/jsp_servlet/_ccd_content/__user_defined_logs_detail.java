/*
 * Renders the page that shows, creates and edits one user defined log, then runs the change the
 * request asks for. Each request goes through the same steps. It reuses a session context,
 * forwards to login when the security context is not valid, and checks view access. Next it writes
 * the shared header, scripts and breadcrumb, and then runs the create, save or delete step named
 * by the doit parameter inside a database transaction. Last it writes the detail form, the log's
 * entry console, the buttons and the footer. The finally block always closes the performance log
 * and database context, and a forward URL set during the request replaces the page output.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.console.interfaces.IConsole;
import com.ibm.ccd.console.userDefinedLog.UDLConsole;
import com.ibm.ccd.content.common.UserDefinedLog;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.enum_.gen.ContainerTypeEnum;
import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.jspTools.TableBean;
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
import common.selectBeans.BackLink;
import common.util.ButtonList;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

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

public final class __user_defined_logs_detail extends JspBase implements
        StaleIndicator {
    /**
     * Page identifier used for every lookup on this page: the URL, title, menu, access check,
     * activity log entry and performance labels. Changing it makes the page act as a different
     * menu entry.
     */
    static int subMenu = ResourceList.PAGE_OBJ_USER_DEFINED_LOGS_DETAIL;

    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/content/jsp/user_defined_logs_detail.jsp#1 $";

    static final String cvsTagName = "$Name:  $";

    /**
     * <b>_isStale</b>
     * Tells the container whether this page or one of its included files has changed.
     *
     * @return boolean true if the page is stale, i.e. needs to be recompiled.
     */
    public boolean _isStale() {
        // Asks the container's stale checker about the page and each included fragment in turn.
        // The first resource reported stale returns true at once, and false comes back only when
        // all six are current.
        StaleChecker checker = (StaleChecker) getServletConfig()
                .getServletContext();
        ServletContext application = null;
        long interval = 0;
        if (checker.isResourceStale("/ccd_content/user_defined_logs_detail.jsp", 1112126379000L, "7.0.2.0"))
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
     * <b>_staticIsStale</b>
     * Same check as {@link #_isStale()}, using the given stale checker.
     */
    public static boolean _staticIsStale(StaleChecker checker) {
        ServletContext application = null;
        long interval = 0;
        // Checks the same six resource paths with the same stamps as the instance method, so the
        // two checks must be kept the same when an include is added or removed.
        if (checker.isResourceStale("/ccd_content/user_defined_logs_detail.jsp", 1112126379000L, "7.0.2.0"))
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
     * <b>jspService</b>
     * Renders the user defined log detail page.
     *
     * @param request  HttpServletRequest
     * @param response HttpServletResponse
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Object page = (Object) this;
        PageContext pageContext;
        JspWriter out = null;
        JspWriter __originalOut = null;
        // Creates the session if needed, because the shared context below is kept as a session
        // attribute.
        HttpSession session = request.getSession(true);
        // Buffers output in a 64 KB buffer with auto flush. Until that buffer first flushes
        // nothing is committed, so the later out.clear() and forward calls can still replace what
        // was written.
        pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
        out = pageContext.getOut();
        __originalOut = out;
        try {
            out.print("<!--\n" +
                    "-- IBM Confidential\n" +
                    "-- OCO Source Materials\n" +
                    "-- 5724-I68.\n" +
                    "-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n" +
                    "-- US Government Users Restricted Rights - Use, duplication or disclosure\n" +
                    "-- restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
                    "-->\n" +
                    "\n");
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
            out.print("\n" +
                    "\n");
            out.print("\n");
            out.print("\n" +
                    "\n");
            out.print("\n" +
                    "\n");
            out.print("\n");
            out.print("\n" +
                    "\n" +
                    "\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            // Three headers that stop browsers and proxies from caching this page, so reloading
            // after a save or delete always shows the current log.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.print("\n" +
                    "\n" +
                    "\n" +
                    "\n");
            // The charset here must match the one written later in the meta tag, because both use
            // Const.CHARSET_VALUE.
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            out.print("\n");

            AustinContext ctx = null;
            // Looks the context up again inside a lock on the session. Two requests that arrive at
            // the same time for a new session then end up with one shared context, not two that
            // overwrite each other.
            ctx = (AustinContext) session.getAttribute("ctx");
            if (ctx == null) {
                synchronized (session) {
                    ctx = (AustinContext) session.getAttribute("ctx");
                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }

            out.print("\n");
            FuzaoRequest fuzaoReq = new FuzaoRequest(request);
            // When a trigo_login parameter is present, the context is first initialized from the
            // request, which can make the security context valid without going to the login page.
            String trigoLogin = StringUtils.checkString(fuzaoReq.getParameter("trigo_login"), null);
            if (null != trigoLogin) {
                ctx.initializeContextFromRequest(fuzaoReq);
            }
            // Not authenticated: the page forwards to login. The current URL and query string are
            // kept as the return address only for the secure invoker page or a trigo_login
            // request. For any other case null is stored, so no return address is kept.
            if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
                String contentForwardURL = null;
                if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != trigoLogin) {
                    contentForwardURL = fuzaoReq.getRequestURI() + (null == fuzaoReq.getQueryString() ? "" : "?" + fuzaoReq.getQueryString());
                }
                ctx.getGUIContext().setJSPForwardURL(contentForwardURL);
                out.print("\n");
                // Drops whatever has already been buffered, the comment block and blank lines, so
                // the forward target's output is sent alone.
                out.clear();
                pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx,
                        ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }
            try {
                // Registers this thread under the page URL. It is unregistered after the finally
                // block below, even when rendering throws.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                // Resets the performance log so timings from an earlier request on the same
                // session context are not mixed in, then opens the outer page section that the
                // finally block closes.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
                // True when the user lacks the view action for this page, found by adding "__view"
                // to the page id, and the page is not one of the exempt pages. The access check
                // runs only after the first two page comparisons pass.
                boolean userAccess = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
                        && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
                        && !((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(
                                ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
                        && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                        && subMenu != ResourceList.PAGE_OBJ_RENDERER
                        && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                        && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
                // Flags the page when it is marked for isAustin users only and the current user is
                // not one.
                boolean austinUserAccess = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
                if (userAccess || austinUserAccess) {
                    // A page whose id starts with "HELP_" stays viewable even when either check
                    // fails. Otherwise the context is marked invalid and the body later shows a
                    // warning in place of the form.
                    if (ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
                        ctx.setValid(false);
                    }
                }
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                // Company id taken from the context at the start of the request. The activity log
                // uses it for isAustin users.
                final int rootCompanyId = ctx.getCompanyId();

                int company_id = rootCompanyId;

                out.print("\n" +
                        "\n");
                out.print("\n");
                out.print("\n");
                out.print("<!-- \n" +
                        "-- IBM Confidential\n" +
                        "-- OCO Source Materials\n" +
                        "-- 5724-I68.\n" +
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
                out.print("\n" +
                        "\n" +
                        "\n" +
                        "<!-- i18n_begin by mkrause, 2004-07-19 -->\n" +
                        "\n" +
                        "<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n" +
                        "<!-- i18n_end by mkrause, 2004-07-19 -->\n" +
                        "\n");
                out.print("\n");
                out.print("\n");
                String gb18030Style = "";
                // When the GB18030_enabled setting is "on", the popup cell below gets an extra
                // font-family style. With the default "off" the string stays empty and nothing is
                // added.
                if (Configuration.getValue("GB18030_enabled", "off").equals("on")) {
                    gb18030Style = "style=\"font-family:宋体-18030\"";
                }
                // Writes the client script show(obj), which displays the text of a select's chosen
                // option in a popup near the mouse.
                out.print("\n" +
                        "\n" +
                        "<script>var initialTime = (new Date()).valueOf();</script>\n" +
                        "\n" +
                        "\n" +
                        "<script language=\"JavaScript\">\n" +
                        "    var pagectx = new Object();\n" +
                        "    // i18n_begin by pvoss, 2004-07-12\n" +
                        "    var oPopup = window.createPopup();\n" +
                        "function show(obj)\n" +
                        "{   \n" +
                        "    \n" +
                        "    var display='<table><tr><td nowrap ");
                out.print(gb18030Style);
                out
                        .print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n" +
                                "    display+=obj.options[obj.selectedIndex].text;\n" +
                                "    display+='</td></tr></table>';\n" +
                                "    oPopup.document.body.innerHTML =display; \n" +
                                "    var popupBody = oPopup.document.body; \n" +
                                "    // The following popup object is used only to detect what height the\n" +
                                "    // displayed popup object should be using the scrollHeight property.\n" +
                                "    // This is important because the size of the popup object varies\n" +
                                "    // depending on the length of the definition text. This first\n" +
                                "    // popup object is not seen by the user.\n" +
                                "    oPopup.show(");
                out.print(0);
                out
                        .print(", ");
                out.print(0);
                out.print(", ");
                out.print(0);
                out.print(", ");
                out.print(25);
                // The first show call at size 0 by 0 with height 25 only measures the text:
                // scrollWidth gives the width needed. The popup is then hidden and shown again at
                // the event offset with that width.
                out.print("); \n" +
                        "    var realWidth= popupBody.scrollWidth;\n" +
                        "    // Hides the dimension detector popup object.\n" +
                        "    oPopup.hide(");
                out.print("); \n" +
                        "    \n" +
                        "    var lefter2 = event.offsetY+0;\n" +
                        "    var topper2 = event.offsetX+0; \n" +
                        "    oPopup.show(topper2, lefter2,realWidth, ");
                out.print(25);
                out.print(", obj);\n" +
                        "}\n" +
                        "//i18n_end\n" +
                        "</script>\n" +
                        "\n" +
                        "\n" +
                        "<script>var initialTime = (new Date()).valueOf();</script>\n");

                // Starts the server-side timer here. Its elapsed time is reported to the client
                // script and to the performance statistics near the end of the page.
                AustinTimer at = new AustinTimer();
                // Splits an optional locale parameter on underscores into language, country and
                // variant. For example, "en_US" gives "en", "US" and an empty variant, and a
                // parameter with more than three parts ignores the rest.
                if (null != fuzaoReq.getParameter("locale")) {
                    String locales = fuzaoReq.getParameter("locale");
                    String lang = "";
                    String country = "";
                    String variant = "";
                    StringTokenizer st = new StringTokenizer(locales, "_");
                    if (st.hasMoreTokens()) {
                        lang = st.nextToken();
                        if (st.hasMoreTokens()) {
                            country = st.nextToken();
                            if (st.hasMoreTokens()) {
                                variant = st.nextToken();
                            }
                        }
                    }
                    ctx.getLocaleContext().setLocale(new Locale(lang, country, variant));

                }

                // Only the lowest bit of the user's log flag turns activity logging on. A flag of
                // 3 gives 1 & 3 = 1 and writes a row, while a flag of 2 gives 0 and writes
                // nothing.
                int logActivity = (1 & ((IUserData) ctx.getSecurityContext()).getLogFlag());
                if (logActivity == 1) {
                    int uid;
                    int cid;
                    uid = ((IUserData) ctx.getSecurityContext()).getUserId();
                    // isAustin users are logged against the company the context holds for this
                    // request. Other users are logged against the company in their own user data.
                    if (ctx.isAustin()) {
                        cid = company_id;
                    } else {
                        cid = ((IUserData) ctx.getSecurityContext()).getCompanyId();
                    }

                    GenSecLogUseractivity logAct = new GenSecLogUseractivity(uid, cid, subMenu, new Date());
                    // Inserts one activity row holding the user, company, page id and current time
                    // each time the page is rendered with logging turned on.
                    GenSecLogUseractivityTable.insert(ctx, logAct);

                }
                ctx.getLocalContext().setPage(subMenu);
                ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
                // A display_look parameter rebuilds the look before its style sheet, title area
                // and bottom row are written below, so the new look applies to this response.
                if (null != fuzaoReq.getParameter("display_look")) {
                    ctx.getGUIContext().buildLook(fuzaoReq.getParameter("display_look"));
                }
                out.print("\n" +
                        "\n" +
                        "<html ");
                // Right-to-left locales get dir="RTL" on the html element, so the whole page
                // mirrors.
                if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
                    out.print(" dir=\"RTL\" ");
                }
                out.print(">\n" +
                        "<head>\n" +
                        "<title>");
                out.print(Tools.displayTitle(ctx, subMenu));
                out.print("</title>\n" +
                        "<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n" +
                        "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                out.print(Const.CHARSET_VALUE);
                out.print("\">\n" +
                        "\n");
                out.print(UtilBean.getHeadFont());
                out.print("\n" +
                        "<script src=\"/js/tools.js\"></script>\n" +
                        "\n");
                out
                        .print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
                out.print("\n" +
                        "\n");
                out.print(ctx.getGUIContext().getLook().getStyleSheet());
                out.print("\n" +
                        "\n");
                out.print(UtilBean.getAppFont(ctx));
                out.print("\n" +
                        "\n");
                int maxInactiveInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
                // the session warning is shown one sixth of the session lifetime before it expires
                int refreshInterval = maxInactiveInterval / 6;
                out
                        .print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                // Time in milliseconds after the last post at which the client asks to keep the
                // session. With the default 1800 seconds the interval is 300, so the prompt comes
                // at (1800 - 300) * 1000 = 1,500,000 ms.
                out.print((maxInactiveInterval - refreshInterval) * 1000);
                out
                        .print(")\n        {\n            if (window.confirm(\"");
                // The timeout message is given the interval in whole minutes. For example, 300 /
                // 60 gives "5", and an interval under 60 seconds gives "0".
                out
                        .print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(
                                ResourceList.GENERAL_INFO_SESSION_TIME_OUT,
                                new Object[]{(refreshInterval / 60)
                                        + ""}))));
                // When the user confirms, the hidden reset form is submitted and the check is
                // scheduled again one full interval later.
                out
                        .print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print((maxInactiveInterval - refreshInterval) * 1000);
                out
                        .print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                // When the prompt is not due yet, the next check is timed for the remaining part
                // of the interval: the interval minus the time since the last post.
                out.print((maxInactiveInterval - refreshInterval) * 1000);
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print((maxInactiveInterval - refreshInterval) * 1000);
                out
                        .print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
                // The message is escaped twice. The text ends up inside a script string that is
                // itself written by document.writeln from inside a second quoted string, so each
                // layer of quoting needs its own escaping.
                out
                        .print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx
                                .getMessage(
                                        ResourceList.GENERAL_INFO_SESSION_TIME_OUT,
                                        new Object[]{(refreshInterval / 60)
                                                + ""})))));
                out
                        .print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print((maxInactiveInterval - refreshInterval) * 1000);
                out
                        .print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print((maxInactiveInterval - refreshInterval) * 1000);
                out.print("-timeSinceLastPost);\n        }\n    }\n");
                // IE4 browsers get a hidden iframe and a GET form aimed at it, so the session
                // reset happens without leaving the page. Other browsers use the popup window
                // version.
                out
                        .print("\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print((maxInactiveInterval - refreshInterval) * 1000);
                out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print((maxInactiveInterval - refreshInterval) * 1000);
                out.print(");\n    }\n");
                out
                        .print("</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                out.print(UtilBean.getToolbarPos(ctx));
                out
                        .print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
                // Builds the breadcrumb shown in the parent frame. The loop adds each ancestor
                // menu to the front, so the root ends up first and the current page last.
                StringBuffer menuPathSB = new StringBuffer();
                StringBuffer pathOfActivePageSB = new StringBuffer();

                TopMenu2 menu = ctx.getMenu(subMenu);
                IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());
                menuPathSB.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                pathOfActivePageSB.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                pathOfActivePageSB.append("<b><font color='#111111'>");
                pathOfActivePageSB.append(menu.getMainPageName(ctx));
                pathOfActivePageSB.append("</font></b></td>");

                // For example, with the chain root A, then B, then current page C, the text starts
                // as C in bold. B's linked cell and a separator go in front, then A's, giving A >
                // B > C.
                while (menu.getParentMenu() != null) {
                    menu = menu.getParentMenu();

                    // The top menu shows its own name. Every menu between the top and the current
                    // page shows the name of its main page.
                    String name = menu.getParentMenu() == null ? menu.getName() : menu.getMainPageName(ctx);

                    StringBuffer SB = pathOfActivePageSB;
                    pathOfActivePageSB = new StringBuffer();
                    pathOfActivePageSB
                            .append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                    pathOfActivePageSB.append(ctx.getPageURL(menu.getMainPageId()));
                    pathOfActivePageSB.append("'><b><font color='#111111'>");
                    pathOfActivePageSB.append(name);
                    pathOfActivePageSB.append("</font></b></a></td>");
                    pathOfActivePageSB.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");

                    // Adds the trail built so far after the new cell. This keeps the ancestors in
                    // order from the root to the current page.
                    pathOfActivePageSB.append(SB);
                }
                menuPathSB.append(pathOfActivePageSB);
                menuPathSB.append("</tr></table>");
                out.print("\n" +
                        "\n" +
                        "<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n" +
                        "\n" +
                        "<script language='JavaScript'>\n" +
                        "\n" +
                        "var page_bookmark_mylinks_extra = '';\n" +
                        "var page_bookmark_mylinks_title = '';\n" +
                        "var page_bookmark_mylinks_submenu_id = '';\n");
                // Pages flagged for adding get a link sent to the left frame's recently visited
                // list. The script checks each nested frame for null, so nothing happens when the
                // frame layout is different.
                if (ctx.getPageAddFlag(subMenu)) {
                    StringBuffer pageAnchorSB = new StringBuffer();
                    pageAnchorSB.append("<a class=popupMenu target=rightframe href=\"");
                    pageAnchorSB.append(ctx.getPageURL(subMenu));
                    pageAnchorSB.append("\">");
                    pageAnchorSB
                            .append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">");
                    pageAnchorSB.append(ctx.getPageTitle(subMenu));
                    pageAnchorSB.append("</td></a>");

                    out.print("\n   page_bookmark_mylinks_submenu_id = '");
                    out.print(ctx.getPageId(subMenu));
                    out
                            .print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                    out.print(subMenu);
                    out.print("', '");
                    // The anchor HTML is escaped for JavaScript because it is passed as a
                    // single-quoted argument to addLink.
                    out.print(StringUtils.escapeForJS(pageAnchorSB.toString()));
                    out
                            .print("');\n           }\n        }\n    }\n");
                }

                // Puts the breadcrumb into the parent document's path_of_active_page element when
                // that element exists. The markup uses single-quoted attributes because it is
                // placed inside a double-quoted script string.
                out
                        .print("\n" +
                                "\n" +
                                "if (window.parent)\n" +
                                "{\n" +
                                "    if (window.parent.document.getElementById(\"path_of_active_page\"))\n" +
                                "    {\n" +
                                "        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                out.print(menuPathSB.toString());
                out.print("\";\n" +
                        "    }\n" +
                        "}\n" +
                        "\n" +
                        "</script>\n" +
                        "\n");

                // Hidden fields that carry both the number and the string id of this page.
                out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
                out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");
                ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
                ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

                // An invalid context, set by the access checks above, shows only a warning in
                // place of the form and runs no action.
                if (!ctx.isValid()) {
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                    // Sets the flag back so the session's context does not keep blocking later
                    // pages.
                    ctx.setValid(true);
                } else {

                    // Defines a client-side object holding two localized, script-escaped messages
                    // under the name SMARTRENDERER.
                    out.print("\n" +
                            "\n" +
                            "<script>\n" +
                            "function smartrenderer()\n" +
                            "{\n" +
                            "  this.SYNC_FAIL_JS = \"");
                    out.print(StringUtils.escapeForJS(ctx.getMessage(
                            ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()));
                    out.print("\";\n" +
                            "  this.ITEM_MODIFIED_JS = \"");
                    out.print(StringUtils.escapeForJS(ctx.getMessage(
                            ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()));
                    out.print("\";\n" +
                            "  return this;\n" +
                            "}\n" +
                            "\n" +
                            "var  SMARTRENDERER = smartrenderer();\n" +
                            "</script>\n");
                    // submitDeleteLogEntry posts the reload form with doit set to delete and the
                    // entry id. submitSaveLog submits the detail form only when checkText returns
                    // an empty string for the name field; any other string is shown as an error.
                    out.print("\n" +
                            "\n" +
                            "<script language=JavaScript>\n" +
                            "\n" +
                            "    function submitDeleteLogEntry(logEntryId)\n" +
                            "    {\n" +
                            "        var formObj = document.reload_table_form;\n" +
                            "        formObj.doit.value = 'delete';\n" +
                            "        formObj.log_entry_id.value = logEntryId;\n" +
                            "        formObj.submit();\n" +
                            "        return true;\n" +
                            "    }\n" +
                            "\n" +
                            "    function submitSaveLog(doit)\n" +
                            "    {\n" +
                            "        var formObj = document.udl_form;\n" +
                            "        formObj.doit.value = doit;\n" +
                            "\n" +
                            "        var s = checkText(formObj.udl_name, \"");
                    out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_ERROR_USER_DEFINED_LOG_NAME)
                            .toString()));
                    out
                            .print("\");\n" +
                                    "\n" +
                                    "        if (s == \"\")\n" +
                                    "        {\n" +
                                    "            formObj.submit();\n" +
                                    "            return true;\n" +
                                    "        }\n" +
                                    "        else\n" +
                                    "        {\n" +
                                    "            showError(s);\n" +
                                    "            return false;\n" +
                                    "        }\n" +
                                    "    }\n" +
                                    "\n" +
                                    "</script>\n" +
                                    "\n" +
                                    "\n");
                    // The doit parameter chooses the action. The default is "edit": "new_udl"
                    // shows an empty form, "save_new" creates a log, "delete" removes one entry,
                    // and "save" updates the log. Any other value only loads the log by id.
                    String doit = StringUtils.checkString(fuzaoReq.getParameter("doit"), "edit");
                    boolean isAddUdl = doit.equals("new_udl");

                    // A missing or non-numeric id becomes -1. The container type defaults to the
                    // catalog type's database name.
                    int udl_id = StringUtils.checkInt(fuzaoReq.getParameter("udl_id"), -1);
                    int udl_container_id = StringUtils.checkInt(fuzaoReq
                            .getParameter("udl_container_id"), -1);
                    String udl_container_type = StringUtils.checkString(fuzaoReq
                            .getParameter("udl_container_type"), ContainerTypeEnum.CATALOG_ENUM.db);
                    String udl_description = StringUtils.checkString(fuzaoReq
                            .getParameter("udl_description"));
                    String udl_name = StringUtils.checkString(fuzaoReq.getParameter("udl_name"));
                    // A checkbox that is not ticked is not posted at all, so it falls back to
                    // false here and a save turns the running flag off.
                    boolean udl_running_log = StringUtils.checkBoolean(fuzaoReq
                            .getParameter("udl_running_log"), false);

                    UserDefinedLog log = null;

                    // Every path except "new_udl" ends with log set, either newly created or
                    // loaded by id, and the form below reads from it.
                    if (!isAddUdl) {
                        if (doit.equals("save_new")) {
                            // Builds the new log from the posted name and description, the
                            // container id and the running flag. The container type is turned from
                            // its database name into its number.
                            log = new UserDefinedLog(ctx, udl_name, udl_container_id, ContainerTypeEnum
                                    .getEnumFromDbName(udl_container_type).num, udl_description, udl_running_log);
                            try {
                                // Each change is wrapped in its own transaction. Commit runs only
                                // if the change succeeds, and any AustinException rolls it back
                                // and shows the error; the form is still rendered.
                                ctx.getDBContext().useTransaction();
                                log.toDb(0);
                                ctx.getDBContext().commit();
                                // Takes the id given at insert so the hidden udl_id field and the
                                // console below refer to the new log.
                                udl_id = log.getId();

                                out.println(UtilBean
                                        .showResult(ctx, ctx.getMessage(
                                                ResourceList.CATALOG_INFO_NEW_USER_DEFINED_LOG_ADDED).toString()));
                            } catch (AustinException ae) {
                                // show the new-log form again so the user can retry
                                isAddUdl = true;
                                ctx.getDBContext().rollback();
                                out
                                        .println(UtilBean.showError(ctx, ctx.getMessage(
                                                ResourceList.CATEGORY_ERROR_ADD_USER_DEFINED_LOG_FAILED).toString(),
                                                ae));
                            }
                        } else {
                            // Loads the existing log by the posted id, which the delete, save and
                            // plain view paths all share.
                            log = UserDefinedLog.getLogById(ctx, udl_id);

                            if (doit.equals("delete")) {
                                int log_entry_id = StringUtils
                                        .checkInt(fuzaoReq.getParameter("log_entry_id"), -1);

                                try {
                                    ctx.getDBContext().useTransaction();
                                    // Removes only the entry whose id was posted. A missing id
                                    // arrives here as -1.
                                    log.deleteLogEntryById(log_entry_id);
                                    ctx.getDBContext().commit();

                                    out.println(UtilBean.showResult(ctx, ctx.getMessage(
                                            ResourceList.CATALOG_INFO_LOG_ENTRY_DELETE).toString()));
                                } catch (AustinException ae) {
                                    ctx.getDBContext().rollback();
                                    out.println(UtilBean.showError(ctx, ctx.getMessage(
                                            ResourceList.CATEGORY_ERROR_LOG_ENTRY_DELETE_FAILED).toString(), ae));
                                }
                            } else if (doit.equals("save")) {
                                try {
                                    ctx.getDBContext().useTransaction();
                                    // Copies all three posted values onto the log before writing
                                    // it, so a field left empty in the form overwrites the stored
                                    // value.
                                    log.setName(udl_name);
                                    log.setDescription(udl_description);
                                    log.setRunningLog(udl_running_log);
                                    log.toDb(2);
                                    ctx.getDBContext().commit();

                                    out.println(UtilBean.showResult(ctx, ctx.getMessage(
                                            ResourceList.CATALOG_INFO_USER_DEFINED_LOG_UPDATED).toString()));
                                } catch (AustinException ae) {
                                    ctx.getDBContext().rollback();

                                    out
                                            .println(UtilBean
                                                    .showError(
                                                            ctx,
                                                            ctx
                                                                    .getMessage(ResourceList.CATEGORY_ERROR_USER_DEFINED_LOG_UPDATE_FAILED)
                                                                    .toString(), ae));
                                }
                            }
                        }
                    }

                    // The back link is built from the request. It is shown as a button and also
                    // copied into both forms so the way back survives each post.
                    BackLink bl = new BackLink(fuzaoReq);

                    ButtonList bbl = new ButtonList();
                    bbl.addButton(ctx, bl);
                    bbl.addSpace();
                    // The submit button shows the add image and posts "save_new" while creating,
                    // and the commit image and "save" otherwise. Either way submitSaveLog checks
                    // the name first.
                    bbl
                            .addButton(UtilBean
                                    .getSubmitButtonJS(
                                            ctx,
                                            ctx
                                                    .getImage(isAddUdl ? ResourceList.COMMON_IMAGE_ADD_BUTTON
                                                            : ResourceList.COMMON_IMAGE_COMMIT_BUTTON),
                                            "onclick=\"submitSaveLog('" + (isAddUdl ? "save_new" : "save")
                                                    + "'); return false\"", true, null));

                    // One two-element array is refilled for each row: a localized label and the
                    // HTML for its value.
                    String[] row = new String[2];
                    TableBean tb = new TableBean(fuzaoReq, ctx, subMenu, ctx.getMessage(
                            ResourceList.CATALOG_INFO_USER_DEFINED_LOG_DETAIL).toString(), 2, null,
                            null, "");
                    // The stored name is HTML-escaped because it is placed inside a single-quoted
                    // value attribute. A new log starts with an empty field.
                    String recString = "<input type=text size=50 name=udl_name value='"
                            + (isAddUdl ? "" : StringUtils.escapeForHTML(log.getName())) + "'>";

                    tb.setMsgIfEmpty(ctx.getMessage(ResourceList.CATALOG_INFO_USER_DEFINED_LOG_DETAIL_NOT_FOUND)
                            .toString());

                    row[0] = ctx.getMessage(ResourceList.CATALOG_INFO_LOG_NAME_CAPITAL).toString();
                    row[1] = recString;
                    tb.addRow(row);

                    row[0] = ctx.getMessage(ResourceList.CATALOG_INFO_CONTAINER_TYPE).toString();
                    // While creating, the container type is only shown, and a hidden field carries
                    // it into the "save_new" post. An existing log shows its stored type.
                    row[1] = isAddUdl ? ContainerTypeEnum
                            .getEnumFromDbName(udl_container_type).toString(ctx)
                            + "<input type=hidden name=udl_container_type value='"
                            + StringUtils.escapeForHTML(udl_container_type)
                            + "'>"
                            : log.getContainerTypeStr();
                    tb.addRow(row);
                    row[0] = ctx.getMessage(ResourceList.CATALOG_INFO_CONTAINER_NAME).toString();
                    // While creating, the id is looked up as a catalog when the type is the
                    // catalog type and as a category tree otherwise. A hidden field keeps the id
                    // for the post.
                    row[1] = isAddUdl ? (ContainerTypeEnum.CATALOG_ENUM.db.equals(udl_container_type) ? ctx
                            .getCatalogMgr().getCatalogNameById(udl_container_id)
                            : ctx.getCatalogMgr().getCategoryTreeNameById(udl_container_id))
                            + "<input type=hidden name=udl_container_id value='"
                            + udl_container_id
                            + "'>"
                            : log.getContainerNameById();
                    tb.addRow(row);
                    row[0] = ctx.getMessage(ResourceList.CATALOG_INFO_DESCRIPTION).toString();
                    String description = isAddUdl ? "" : log.getDescription();
                    // A null description is shown as an empty text area, not as the text "null".
                    row[1] = "<textarea name=udl_description cols=50 rows=5 wrap=soft>"
                            + (description == null ? "" : StringUtils.escapeForHTML(description)) + "</textarea>";
                    tb.addRow(row);
                    row[0] = ctx.getMessage(ResourceList.CATALOG_INFO_RUNNING_LOG).toString();
                    // The box is ticked only for an existing log whose running flag is set.
                    row[1] = "<input type=checkbox name=udl_running_log value='true' "
                            + (isAddUdl ? "" : (log.getRunningLog() ? "checked" : "")) + ">";
                    tb.addRow(row);

                    // onsubmit returns false so pressing Enter does not post the form. Only
                    // submitSaveLog, which runs the name check first, submits it.
                    out.println("<form method=post name=udl_form action="
                            + Tools.getURL(ctx, subMenu) + " onsubmit='return false;'>");
                    out.println(tb.displayTable());
                    // Carries the log id, which is -1 while creating, so the next post acts on the
                    // same log. The empty doit field is filled in by the client script.
                    out.println("<input type=hidden name=udl_id value=" + udl_id + ">");
                    out.println("<input type=hidden name=doit>");
                    out.println(bl.getIntoForm());
                    out.println("</form>");

                    out.println("<br><br>");

                    IConsole console = null;
                    // The entry console is shown only for an existing log, since a log being
                    // created has no entries.
                    if (!isAddUdl) {
                        console = new UDLConsole(ctx, fuzaoReq, out, subMenu, log);
                        console.startTableForm();
                        console.display();
                        console.endTableForm();
                    }
                    out.print("\n" +
                            "\n" +
                            "<p>\n" +
                            "\n");
                    // The button bar is written twice, once through the look's scroller and once
                    // directly.
                    out.println(ctx.getGUIContext().getLook().getScroller(subMenu, bbl));
                    out.println(bbl.display());
                    out.print("\n" +
                            "\n" +
                            "<p>\n" +
                            "\n");

                    // The reload form exists only with the console. Its hidden udl_id and
                    // log_entry_id fields, together with the doit field set by
                    // submitDeleteLogEntry, make a delete post come back to this page for the same
                    // log.
                    if (console != null) {
                        console.startReloadForm();
                        out
                                .print("\n    <input type=hidden name=udl_id value=\"");
                        out.print(udl_id);
                        out.print("\">\n    <input type=hidden name=log_entry_id>\n");
                        out.println(bl.getIntoForm());
                        console.endReloadForm();
                    }
                    out.print("\n" +
                            "\n" +
                            "\n" +
                            "\n" +
                            "\n" +
                            "\n" +
                            "\n" +
                            "\n" +
                            "<!-- start footer -->\n" +
                            "\n");
                }
                // Closes the body section even when the access warning was shown in place of the
                // form.
                ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

                out.print("\n" +
                        "\n" +
                        "<script>\n" +
                        "if (null != initialTime)\n" +
                        "{\n" +
                        "  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n" +
                        "}\n");

                // Stops the server timer and adds its time to the client-side performance string
                // and the page statistics. A failure here only prints a stack trace so the footer
                // is still written.
                try {
                    at.stop();
                    out.println("sPerformance += \"[Server (ms): " + at.getDiff() + "]\";");
                    AustinPerformance.update(subMenu, at.getDiff());
                } catch (Throwable ce) {
                    ce.printStackTrace();
                }
                out.print("\n" +
                        "// alert(sPerformance);\n" +
                        "</script>\n" +
                        "\n");
                // Writes the look's bottom row for this page before the body and html tags are
                // closed.
                out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
                out.print("       \n" +
                        "\n" +
                        "</body>\n" +
                        "</html>\n");
                out.print("\n" +
                        "\n" +
                        "\n" +
                        "\n" +
                        "\n" +
                        "\n" +
                        "\n");
                out.print("\n" +
                        "\n" +
                        "\n" +
                        "\n" +
                        "\n");
            } catch (Throwable t) {
                // On any error the default output is a script that sends the top window to the
                // static error page.
                String msg = "<script language=\"JavaScript\">\n" + "top.document.location.href = \""
                        + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
                        + "</script>\n";
                try {
                    if (!(t instanceof AustinException)) {
                        Logger.getLogger("jsp.footer").error("Not an AustinException", t);
                    }

                    // Only when the exception_visible setting is "true" and the user isAustin is
                    // the full stack trace shown on the page in place of the redirect.
                    if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
                        CharArrayWriter caw = new CharArrayWriter(1000);
                        PrintWriter pw = new PrintWriter(caw);
                        t.printStackTrace(pw);
                        msg = UtilBean.showError(ctx, caw.toString());
                        pw.close();
                    }
                } catch (Throwable ex) {} finally {
                    // Writing the message in the finally block means the redirect or trace is
                    // output even if logging or building the trace fails.
                    out.println(msg);
                }
            } finally {
                // Runs whether the page succeeds or fails. It cleans up the database context,
                // closes the outer page timer, then writes the performance log in its own
                // transaction.
                try {
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    // The dump is committed separately from the page's own work, so a failed dump
                    // is rolled back and logged without touching changes already committed.
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                } catch (Throwable t) {
                    ctx.getDBContext().rollback();
                    t.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", t);
                } finally {
                    // Cleans up again whatever the outcome of the dump, so the context leaves the
                    // request in a clean state.
                    ctx.getDBContext().cleanUp();
                }
                // Ends the thread registration made when page rendering began, even after an
                // error.
                FuzaoThread.unregisterThread();
            }

            // Code run during this request may have asked for a forward. If so, the page's
            // buffered output is thrown away and the request goes to that URL with its stored
            // parameters.
            if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {

                StringBuffer parameterString = new StringBuffer("");
                HashMap contentForwardParams = ctx.getGUIContext().getJSPForwardParams();
                // Turns the stored parameters into a query string: the first gets "?" and the rest
                // "&". For example, a=1 and b=2 give "?a=1&b=2", in the map's iteration order and
                // without URL-encoding.
                if (null != contentForwardParams && contentForwardParams.size() > 0) {
                    int counter = 0;
                    for (Iterator iterator = contentForwardParams.entrySet().iterator(); iterator
                            .hasNext(); counter++) {
                        Map.Entry mapEntry = (Map.Entry) iterator.next();
                        String key = (String) mapEntry.getKey();
                        String value = (String) mapEntry.getValue();
                        if (counter == 0) {
                            parameterString.append("?" + key + "=" + value + "");
                        } else {
                            parameterString.append("&" + key + "=" + value + "");
                        }
                    }
                }

                String forwardURLString = ctx.getGUIContext().getJSPForwardURL();
                // pass the UTF-8 bytes of the parameters through as ISO8859-1 characters
                String encodedURL = new String(parameterString.toString().getBytes("UTF-8"),
                        "ISO8859-1");
                forwardURLString += encodedURL;
                // Clears the stored URL so the forward happens only once and is not carried into
                // the next request on the same session context.
                ctx.getGUIContext().setJSPForwardURL(null);
                out.clear();
                pageContext.forward(forwardURLString);
                return;
            }
            out.print("\n");
            out.print("\n");
            out.print("\n");
        } catch (Throwable t) {
            // Pops any nested body writers back to the page's own writer, so the container's error
            // handling writes to the real response.
            while ((out != __originalOut) && (out != null)) {
                out = pageContext.popBody();
            }
            ((PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
