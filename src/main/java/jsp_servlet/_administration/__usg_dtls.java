/*
 * Renders a usage-detail page that lists, for one company and one usage category, every matching
 * event row with its name, user, timestamp and description. Each request first finds or creates
 * the session's AustinContext, sends unauthenticated users to the login page, and marks the
 * context invalid when the user lacks view access. It then writes the page head, session-timeout
 * script and breadcrumb before the body. A valid context gets the event table and a back link that
 * replays the original filters; an invalid one gets a warning. Cleanup always ends with a commit
 * or rollback and may forward to a URL queued on the context.
 */
package jsp_servlet._administration;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.db.QueryExec;
import common.error.AustinException;
import common.event.CountUsage;
import common.event.DisplayCmpEvents;
import common.event.UsageXML;
import common.gendb.GenSecCmpCompany;
import common.gendb.GenSecCmpCompanyTable;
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
import common.util.Companies;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * Servlet whose whole response comes from _jspService; the two staleness methods let the container
 * decide whether the page must be rebuilt.
 */
public final class __usg_dtls extends weblogic.servlet.jsp.JspBase implements
        weblogic.servlet.jsp.StaleIndicator {

    /**
     * Page identifier passed to every context lookup on this page: URL, page id, menu, access
     * check, activity log and performance stats. It is static, so all requests share one value.
     */
    static int subMenu = ResourceList.PAGE_OBJ_USG_DTLS;

    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/administration/usg_dtls.jsp#1 $";

    static final String cvsTagName = "$Name$";

    /*
     * GENERATED CODE
     */
    public boolean _isStale() {
        // The servlet context is cast to StaleChecker, so this throws ClassCastException if the
        // container's context does not implement that interface.
        weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig()
                .getServletContext();
        Object previousPage = null;
        long lastModified = 0;

        //
        // check includes
        //

        if (checker.isResourceStale("/administration/usg_dtls.jsp",
                1112126321000L, "7.0.2.0"))
            return true;

        if (checker.isResourceStale("/utils/login.jsp.include",
                1112126361000L, "7.0.2.0"))
            return true;

        if (checker.isResourceStale("/utils/header.jsp.include",
                1112126361000L, "7.0.2.0"))
            return true;

        if (checker.isResourceStale("/utils/menus.jsp.include",
                1112126361000L, "7.0.2.0"))
            return true;

        if (checker.isResourceStale("/utils/footer.jsp.include",
                1112126361000L, "7.0.2.0"))
            return true;

        if (checker.isResourceStale("/utils/login_footer.jsp.include",
                1112126361000L, "7.0.2.0"))
            return true;

        return false;
    }

    /**
     * Runs the same six resource checks as _isStale but takes the checker as an argument, so it
     * can be called without an instance; both lists must change together.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        Object previousPage = null;
        long lastModified = 0;

        //
        // check includes
        //

        if (checker.isResourceStale("/administration/usg_dtls.jsp",
                1112126321000L, "7.0.2.0"))
            return true;

        if (checker.isResourceStale("/utils/login.jsp.include",
                1112126361000L, "7.0.2.0"))
            return true;

        if (checker.isResourceStale("/utils/header.jsp.include",
                1112126361000L, "7.0.2.0"))
            return true;

        if (checker.isResourceStale("/utils/menus.jsp.include",
                1112126361000L, "7.0.2.0"))
            return true;

        if (checker.isResourceStale("/utils/footer.jsp.include",
                1112126361000L, "7.0.2.0"))
            return true;

        if (checker.isResourceStale("/utils/login_footer.jsp.include",
                1112126361000L, "7.0.2.0"))
            return true;

        return false;
    }

    /** Escapes a value for use inside a quoted HTML attribute. */
    private static String escapeHtmlAttr(String value) {
        // Null comes back as null; concatenating that into markup writes the text null, so
        // escapeHtmlAttr(null) inside value='...' yields value='null'.
        if (value == null)
            return null;
        // The capacity is only a starting size; each replaced character adds up to five more, and
        // the buffer grows as needed.
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Each character is handled once, with no look-ahead, so a"b<c becomes a&quot;b&lt;c
            // and an existing entity such as &amp; becomes &amp;amp;.
            switch (c) {
            case '&':
                sb.append("&amp;");
                break;
            case '<':
                sb.append("&lt;");
                break;
            case '>':
                sb.append("&gt;");
                break;
            case '"':
                sb.append("&quot;");
                break;
            case '\'':
                sb.append("&#39;");
                break;
            default:
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /*
     * GENERATED CODE
     */
    public void _jspService(HttpServletRequest request,
            HttpServletResponse response) throws java.io.IOException,
            ServletException {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Object page = this;
        Object exception = null;
        JspFactory _jspxFactory = JspFactory.getDefaultFactory();
        // Session creation is on, with a 64 KB buffer and auto-flush; out.clear() before each
        // forward below only discards output still held in that buffer.
        PageContext pageContext = _jspxFactory.getPageContext(this, request,
                response, null, true, 65536, true);
        JspWriter out = pageContext.getOut();
        JspWriter _originalJspWriter = out;
        // Passing true creates a session when none exists, so the context lookup below always has
        // a session to read.
        HttpSession session = request.getSession(true);

        try {

            /*-------------------------------------------------------------------------*/
            /* DO NOT MODIFY ANYTHING BELOW */
            /*-------------------------------------------------------------------------*/

            out.print("<!-- \n"
                    + "-- Acme Confidential\n"
                    + "-- OCO Source Materials\n"
                    + "-- 5724-I68.\n"
                    + "-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n"
                    + "-- US Government Users Restricted Rights - Use, duplication or disclosure \n"
                    + "-- restricted by GSA ADP Schedule Contract with Acme Corp.\n" + "--> \n"
                    + "\n");

            out
                    .print("\n"
                            + "\n"
                            + "\n"
                            + "\n"
                            + "\n"
                            + "\n"
                            + "\n"
                            + "\n"
                            + "\n"
                            + "\n");
            out
                    .print("\n"
                            + "\n");
            out.print("\n"
                    + "\n");
            out
                    .print("\n"
                            + "\n");
            out.print("\n");

            /*-------------------------------------------------------------------------*/
            /* Include files */
            /*-------------------------------------------------------------------------*/

            out
                    .print("\n"
                            + "\n"
                            + "\n");
            out
                    .print("\n"
                            + "\n"
                            + "\n"
                            + "\n"
                            + "\n"
                            + "\n"
                            + "\n"
                            + "\n"
                            + "\n");

            // All three headers tell browsers and proxies not to reuse a cached copy, so each
            // visit re-runs the access check and reloads the data.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");

            out
                    .print("\n"
                            + "\n");
            out.print("\n"
                    + "\n");

            /*-------------------------------------------------------------------------*/
            /* DO NOT MODIFY ANYTHING ABOVE */
            /*-------------------------------------------------------------------------*/

            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

            // Declared before the session lookup so the error handler, the cleanup finally and the
            // forward check at the end can all reach it.
            AustinContext ctx = null;

            out.print(""
                    + "\n");

            // Double-checked creation: the unsynchronized read keeps the common case cheap, and
            // the re-read under the session lock stops two concurrent requests from the same
            // session from each storing their own context.
            ctx = (AustinContext) session.getAttribute("ctx");
            if (ctx == null)
                synchronized (session) {
                    ctx = (AustinContext) session.getAttribute("ctx");
                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }

            // Wrapped once; the wrapper supplies every parameter read on this page.
            FuzaoRequest req = new FuzaoRequest(request);

            out.print(""
                    + "\n");

            // Falls back to null when the trigo_login parameter is not usable, and that null later
            // decides both context initialization and whether a return URL is kept.
            String bypass_web_auth = StringUtils.checkString(req
                    .getParameter("trigo_login"), null);

            // Only requests carrying trigo_login initialize the context from the request, which
            // can establish the security state before the validity check below.
            if (null != bypass_web_auth) {
                ctx.initializeContextFromRequest(req);
            }

            // The security context is cast to the authentication interface; the same object is
            // later cast to the access and user-data interfaces.
            boolean check = ((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid();

            if (!check) {
                // A return URL is kept only for the secure-invoker page or when trigo_login was
                // sent. Example: /administration/usg_dtls.jsp?a=1 with trigo_login becomes that
                // same path plus ?a=1. Otherwise the login page gets null.
                String fwdURL = ((subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER) || null != bypass_web_auth) ? req
                        .getRequestURI()
                        + (null == req.getQueryString() ? "" : "?" + req.getQueryString())
                        : null;

                ctx.getGUIContext().setJSPForwardURL(fwdURL);
                out.print(""
                        + "\n");
                // Discards anything already buffered so the login page's output is not mixed with
                // this page's.
                out.clear();
                pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx,
                        ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                // Returning here skips the inner try, so no thread registration, performance log
                // or database cleanup takes place for unauthenticated requests.
                return;
            }

            try {

                // Registers the running thread under this page's URL; FuzaoThread.unregisterThread
                // in the cleanup finally undoes it.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

                // The log is reset before the outer Page:: section begins, so the dump in the
                // cleanup phase shows only this request's timings; that section is ended in the
                // same finally.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

                boolean invAcc = false;

                // invAcc is true only when none of the exemptions apply: the no-privilege,
                // sign-out, effective-company, renderer and workflow-step pages, or the user
                // holding the action <pageId>__view.
                invAcc = !((subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE)
                        || (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)
                        || ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo
                                .getObjectActionId(ctx.getPageId(subMenu) + "__view"))
                        || (subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
                        || (subMenu == ResourceList.PAGE_OBJ_RENDERER)
                        || (subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) || (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT));

                // A page flagged as restricted to the Austin context is refused when the current
                // context is not Austin.
                boolean invComp = ctx.getPageAustinOnlyFlag(subMenu)
                        && !ctx.isAustin();

                // Pages whose id starts with HELP_ are never invalidated; indexOf equal to 0 is
                // the prefix test. An invalid context selects the warning branch of the body.
                if ((invAcc || invComp) && (ctx.getPageId(subMenu).indexOf("HELP_") != 0))
                    ctx.setValid(false);

                ctx.getGUIContext().setCurrentSubMenu(subMenu);

                // Company of the current context, used for the activity log when the context is
                // Austin.
                int cmpId = ctx.getCompanyId();

                out.print(""
                        + "\n"
                        + "\n" + "\n" + "\n");

                /*-------------------------------------------------------------------------*/
                /* Include files */
                /*-------------------------------------------------------------------------*/

                out
                        .print("<!-- \n"
                                + "-- Acme Confidential\n"
                                + "-- OCO Source Materials\n"
                                + "-- 5724-I68.\n"
                                + "-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n"
                                + "-- US Government Users Restricted Rights - Use, duplication or disclosure \n"
                                + "-- restricted by GSA ADP Schedule Contract with Acme Corp.\n" + "--> \n");
                out
                        .print("\n"
                                + "\n"
                                + "\n"
                                + "\n"
                                + "\n"
                                + "\n"
                                + "\n"
                                + "\n"
                                + "\n"
                                + "\n"
                                + "\n"
                                + "\n"
                                + "\n"
                                + "\n"
                                + "\n"
                                + "\n"
                                + "\n"
                                + "<!-- i18n_begin by jdoe, 2004-07-19 -->\n"
                                + "\n"
                                + "<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n"
                                + "<!-- i18n_end by jdoe, 2004-07-19 -->\n"
                                + "\n"
                                + "\n"
                                + "\n");

                // Stays empty unless GB18030_enabled is on; either way it is inserted inside the
                // td tag built by the popup script below.
                String addStyleParam = "";

                /* Support GB18030 */
                if ((Configuration.getValue("GB18030_enabled", "off")).equals("on"))
                    addStyleParam = "style=\"font-family:\u5b8b\u4f53-18030\"";

                // The client show(obj) draws the selected option's text in a popup. It is first
                // shown at zero width so its scrollWidth can be measured, hidden, then shown again
                // at the event offsets with the measured width and a fixed height of 25.
                final String bfsearch_script = "\n"
                        + "\n"
                        + "<script>var initialTime = (new Date()).valueOf();</script>\n"
                        + "\n"
                        + "\n"
                        + "<script language=\"JavaScript\">\n"
                        + "    var pagectx = new Object();\n"
                        + "    // i18n_begin by asmith, 2004-07-12\n"
                        + "    var oPopup = window.createPopup();\n"
                        + "function show(obj)\n"
                        + "{   \n"
                        + "    \n"
                        + "    var display='<table><tr><td nowrap "
                        + addStyleParam
                        + " style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n"
                        + "    display+=obj.options[obj.selectedIndex].text;\n"
                        + "    display+='</td></tr></table>';\n"
                        + "    oPopup.document.body.innerHTML =display; \n"
                        + "    var popupBody = oPopup.document.body; \n"
                        + "    // The following popup object is used only to detect what height the\n"
                        + "    // displayed popup object should be using the scrollHeight property.\n"
                        + "    // This is important because the size of the popup object varies\n"
                        + "    // depending on the length of the definition text. This first\n"
                        + "    // popup object is not seen by the user.\n"
                        + "    oPopup.show(0, 0, 0, 25); \n"
                        + "    var realWidth= popupBody.scrollWidth;\n"
                        + "    // Hides the dimension detector popup object.\n"
                        + "    oPopup.hide(); \n"
                        + "    \n"
                        + "    var lefter2 = event.offsetY+0;\n"
                        + "    var topper2 = event.offsetX+0; \n"
                        + "    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n"
                        + "}\n"
                        + "//i18n_end\n"
                        + "</script>\n"
                        + "\n"
                        + "\n"
                        + "<script>var initialTime = (new Date()).valueOf();</script>\n";

                // Also records initialTime in the browser; the footer script subtracts it to
                // report client time.
                out.print(bfsearch_script);

                /*
                 * Start a Timer to track processing time.
                 */
                AustinTimer timer = new AustinTimer();

                /*
                 * If the locale is changed, the new locale is set to locale context
                 */
                if (null != req.getParameter("locale")) {
                    String language = "";
                    String country = "";
                    String variant = "";
                    // Split on underscores into at most three parts: en_US gives language en,
                    // country US and variant empty; fr gives only a language. StringTokenizer
                    // skips empty tokens, so _US gives language US.
                    String langCntryVari = req.getParameter("locale");

                    // To get the real language, country and variant from the string
                    StringTokenizer st = new StringTokenizer(langCntryVari, "_");
                    if (st.hasMoreTokens()) {
                        language = st.nextToken();
                        if (st.hasMoreTokens()) {
                            country = st.nextToken();
                            if (st.hasMoreTokens()) {
                                variant = st.nextToken();
                            }
                        }
                    }

                    // The new locale is stored on the shared context, so it applies to this page
                    // and later requests in the session.
                    ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
                }

                // Bit 0 of the flag turns on activity logging: a flag of 3 logs and a flag of 2
                // does not.
                int LogFlag = ((IUserData) ctx.getSecurityContext()).getLogFlag();
                if ((1 & LogFlag) == 1) // Log the User Activity
                {
                    int userId = ((IUserData) ctx.getSecurityContext()).getUserId();
                    // An Austin context logs against its current company; any other context logs
                    // against the user's own company.
                    int companyId = ctx.isAustin() ? cmpId : ((IUserData) ctx
                            .getSecurityContext()).getCompanyId();
                    GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId,
                            companyId, subMenu, new Date()));
                }

                (ctx.getLocalContext()).setPage(subMenu);

                // Starts the header timing section, ended just before the body section begins.
                ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

                // A display_look parameter rebuilds the look before its stylesheet is written to
                // the head below.
                String displayLook = req.getParameter("display_look");
                if (null != displayLook)
                    ctx.getGUIContext().buildLook(req.getParameter("display_look"));

                // Bidirectional locales get dir="RTL" on the html element; the title comes from
                // the page's resource entry.
                out.print(""
                        + "\n" + "\n" + "<html "
                        + (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale()) ? " dir=\"RTL\" "
                                : "") + ">\n" + "<head>\n" + "<title>"
                        + Tools.displayTitle(ctx, subMenu) + "</title>\n"
                        + "<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n"
                        + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset="
                        + Const.CHARSET_VALUE + "\">\n" + "\n"
                        + UtilBean.getHeadFont());

                out.print("" + "\n" + "<script src=\"/js/tools.js\"></script>\n" + "\n");

                out
                        .print(""
                                + "\n"
                                + "<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n"
                                + "<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n"
                                + "<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n"
                                + "\n"
                                + "<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n"
                                + "<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n"
                                + "\n" + "<script>\n" + "function nyi() { alert('not yet implemented');}\n"
                                + "Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n"
                                + "//Menu.prototype.mouseHoverDisabled = true;\n"
                                + "Menu.prototype.showTimeout = 250;\n"
                                + "Menu.prototype.closeTimeout = 250;\n" + "</script>\n"
                                + "\n"
                                + "\n" + "");

                /*-------------------------------------------------------------------------*/
                /* DO NOT MODIFY ANYTHING ABOVE */
                /*-------------------------------------------------------------------------*/

                out
                        .print("\n"
                                + "\n"
                                + ctx.getGUIContext().getLook().getStyleSheet());
                out.print(""
                        + "\n" + "\n" + UtilBean.getAppFont(ctx));
                out.print(""
                        + "\n" + "\n" + "");

                /* ================================================================== */
                /* session cookie time out */
                /* ================================================================== */

                int maxtime = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"),
                        1800);
                // With the default of 1800 seconds, limittime is 300, the warning fires at 1500
                // seconds (1500000 ms), and the message names 300/60 = 5 minutes. Integer division
                // applies, so a maxtime of 100 yields 16 and a message of 0 minutes.
                int limittime = maxtime / 6;
                // On IE4 a hidden iframe and form ping /blank.jsp; otherwise a small popup window
                // carries the form. Each confirmed prompt re-arms the timer for the full interval.
                // Otherwise the timer waits the remaining time, which is emitted as a client
                // expression such as 1500000-timeSinceLastPost. The popup message is escaped twice
                // because it sits in a string that a second script string writes out.
                out.print("\n"
                        + "<script language=\"JavaScript\">\n"
                        + "\n"
                        + "\n"
                        + "    setLastPostTime();\n"
                        + "    function resetTrigoSessionIE4()\n"
                        + "    {\n"
                        + "        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"
                        + "        if (timeSinceLastPost >= "
                        + (maxtime - limittime) * 1000
                        + ")\n"
                        + "        {\n"
                        + "            if (window.confirm(\""
                        + common.util.StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,
                                new Object[] { limittime / 60 + "" }))
                        + "\"))\n"
                        + "            {\n"
                        + "                var f = document.reset_session_form;\n"
                        + "                f.submit();\n"
                        + "                window.setTimeout(\"resetTrigoSessionIE4()\", "
                        + (maxtime - limittime) * 1000
                        + ");\n"
                        + "            }\n"
                        + "        }\n"
                        + "        else\n"
                        + "        {\n"
                        + "            window.setTimeout(\"resetTrigoSessionIE4()\", "
                        + (maxtime - limittime)
                        * 1000
                        + "-timeSinceLastPost);\n"
                        + "        }\n"
                        + "    }\n"
                        + "\n"
                        + "    function resetTrigoSessionPopup(a) {\n"
                        + "        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"
                        + "        if (timeSinceLastPost >= "
                        + (maxtime - limittime)
                        * 1000
                        + ")\n"
                        + "        {\n"
                        + "            h = 100;\n"
                        + "            w = 100;\n"
                        + "            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n"
                        + "            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n"
                        + "            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n"
                        + "                \n"
                        + "            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n"
                        + "            reset_session_window.document.writeln('<html><body>');\n"
                        + "            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n"
                        + "            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n"
                        + "            reset_session_window.document.writeln('    if (window.confirm(\""
                        + common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,
                                new Object[] { limittime / 60 + "" })))
                        + "\"))');\n"
                        + "            reset_session_window.document.writeln('    {');\n"
                        + "            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n"
                        + "            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", "
                        + (maxtime - limittime)
                        * 1000
                        + ");');\n"
                        + "            reset_session_window.document.writeln('    }');\n"
                        + "            reset_session_window.document.writeln('<\\/script>');\n"
                        + "            reset_session_window.document.writeln('</body></html>');\n"
                        + "            reset_session_window.close();\n"
                        + "        }\n"
                        + "        else\n"
                        + "        {\n"
                        + "            window.setTimeout(\"resetTrigoSessionPopup()\", "
                        + (maxtime - limittime)
                        * 1000
                        + "-timeSinceLastPost);\n"
                        + "        }\n"
                        + "    }\n"
                        + "\n"
                        + "    if (IE4)\n"
                        + "    {\n"
                        + "        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n"
                        + "        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n"
                        + "        document.writeln(\" action='/blank.jsp'></form>\");\n"
                        + "        window.setTimeout(\"resetTrigoSessionIE4()\", "
                        + (maxtime - limittime)
                        * 1000
                        + ");\n"
                        + "    }\n"
                        + "    else\n"
                        + "    {\n"
                        + "        window.setTimeout(\"resetTrigoSessionPopup()\", "
                        + (maxtime - limittime)
                        * 1000
                        + ");\n"
                        + "    }\n"
                        + "</script>\n"
                        + "\n"
                        + "<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n"
                        + "\n" + "");
                // Script that places the toolbar, taken from the context.
                out.print("" + UtilBean.getToolbarPos(ctx) + "\n");

                /*-------------------------------------------------------------------------*/
                /* Toggle Toolbar image */
                /*-------------------------------------------------------------------------*/

                out
                        .print("\n"
                                + "<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n"
                                + "\n"
                                + "<style type=\"text/css\">\n"
                                + ".coolButton\t{width: 20; height: 20; margin: 1px;}\n"
                                + "</style>\n" + "\n" + "</head>\n" + "\n"
                                + "<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" "
                                + "RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" "
                                + "scroll=\"no\" onload='doInitialStuff();'>\n");

                // The breadcrumb is built from the current page outward, each ancestor put in
                // front of what exists so far, so the finished row reads from root to current
                // page.
                StringBuffer path = new StringBuffer();
                StringBuffer item = new StringBuffer();
                TopMenu2 path_menu = ctx.getMenu(subMenu);
                // The color scheme named by the current menu supplies the separator image drawn
                // between crumbs.
                IColorScheme scheme = ctx.getGUIContext().getColorScheme(path_menu.getColorSchemeName());

                path
                        .append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                item
                        .append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                // The current page's crumb is plain bold text; only ancestors become links.
                item
                        .append("<b><font color='#111111'>"
                                + path_menu.getMainPageName(ctx)
                                + "</font></b></td>");

                // Trace for menus A, B, C, where C is current: the loop first gives B, link,
                // separator, C, and then A, link, separator, B, link, separator, C. It stops at A
                // because A has no parent.
                while (path_menu.getParentMenu() != null) {
                    path_menu = path_menu.getParentMenu();

                    // The root menu shows its own name; every other ancestor shows its main page's
                    // name.
                    String item_name = (path_menu.getParentMenu() == null ? (path_menu.getName())
                            : path_menu.getMainPageName(ctx));

                    // Keeps the crumbs built so far so the new ancestor cell and its separator can
                    // be put in front of them.
                    StringBuffer tmp = item;

                    item = new StringBuffer();
                    item.append("<td valign='middle' nowrap style='font-size:7pt'>");
                    item.append("<a target=rightframe href='"
                            + ctx.getPageURL(path_menu.getMainPageId()));
                    item.append("'><b><font color='#111111'>" + item_name
                            + "</font></b></a></td>");
                    item
                            .append("<td valign='middle'>"
                                    + scheme.getSeparatorImgTag(ctx)
                                    + "</td>");
                    item.append(tmp);
                }

                path.append(item);
                path.append("</tr></table>");
                String menu_path_html = path.toString();

                // The three bookmark variables start empty and are set below only for pages that
                // may be bookmarked.
                out.print("\n"
                        + "\n"
                        + "<div id='contentDiv' "
                        + "style='width:expression(document.body.clientWidth); "
                        + "height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n"
                        + "\n"
                        + "<script language='JavaScript'>\n"
                        + "\n"
                        + "var page_bookmark_mylinks_extra = '';\n"
                        + "var page_bookmark_mylinks_title = '';\n"
                        + "var page_bookmark_mylinks_submenu_id = '';\n"
                        + "");

                // Only pages that may be added to the user's links emit this script. It walks
                // three levels of frames[0] and calls addLink only when every frame and the module
                // instance exist; any other frame layout does nothing.
                if (ctx.getPageAddFlag(subMenu)) {
                    String page_bookmark_mylinks_cmd = "<a class=popupMenu target=rightframe href=\""
                            + ctx.getPageURL(subMenu)
                            + "\">"
                            + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" "
                            + "onMouseOut=this.style.backgroundColor=\"\">"
                            + ctx.getPageTitle(subMenu) + "</td></a>";

                    out.print("\n   "
                            + "page_bookmark_mylinks_submenu_id = '"
                            + ctx.getPageId(subMenu)
                            + "';\n"
                            + "   var trigoframe = top.frames[0];\n"
                            + "    if (trigoframe != null)\n"
                            + "    {\n"
                            + "        var contentframe = trigoframe.frames[0];\n"
                            + "        if (contentframe != null)\n"
                            + "        {\n"
                            + "           var leftfrm = contentframe.frames[0];\n"
                            + "           if (leftfrm != null\n"
                            + "               && leftfrm.LastVisitedModule != null\n"
                            + "               && leftfrm.LastVisitedModule.instance != null)\n"
                            + "           {\n"
                            + "               leftfrm.LastVisitedModule.instance.addLink('"
                            + subMenu
                            + "', '"
                            + StringUtils.escapeForJS(page_bookmark_mylinks_cmd)
                            + "');\n"
                            + "           }\n"
                            + "        }\n" + "    }\n" + "");
                }

                // The breadcrumb is copied into the parent window's path_of_active_page element,
                // and only when that element exists.
                out.print("\n" + "\n" + "if (window.parent)\n"
                        + "{\n"
                        + "    if (window.parent.document.getElementById(\"path_of_active_page\"))\n"
                        + "    {\n"
                        + "        window.parent.document.getElementById(\"path_of_active_page\")"
                        + ".innerHTML = \""
                        + menu_path_html
                        + "\";\n"
                        + "    }\n"
                        + "}\n"
                        + "\n"
                        + "</script>\n"
                        + "\n"
                        + "");

                /* ================================================================== */
                /* set smart page context */
                /* ================================================================== */
                String l_page_id = ctx.getPageId(subMenu);
                // Both the numeric page identifier and its string id are written as hidden inputs.
                out
                        .println("<input type=hidden name=pageId value='" + subMenu
                                + "'>");
                out
                        .println("<input type=hidden name=pageStr value='" + l_page_id
                                + "'>");

                /*-------------------------------------------------------------------------*/
                /* DO NOT MODIFY ANYTHING BELOW */
                /*-------------------------------------------------------------------------*/

                ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
                // Starts the body timing section, ended after the branch below.
                ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

                // The context was marked invalid above when the user lacks access or the page is
                // restricted to the Austin context.
                if (ctx.isValid() == true) {
                    /* -------------------------------------------------------------------------- */
                    /* INSERT FORM ACTION CONTROL JAVASCRIPT HERE */
                    /* -------------------------------------------------------------------------- */
                    final String smartScript = "\n"
                            + "\n"
                            + "<script>\n"
                            + "function smartrenderer()\n"
                            + "{\n"
                            + "  this.SYNC_FAIL_JS = \""
                            + StringUtils.escapeForJS(ctx.getMessage(
                                    ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())
                            + "\";\n"
                            + "  this.ITEM_MODIFIED_JS = \""
                            + StringUtils.escapeForJS(ctx.getMessage(
                                    ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())
                            + "\";\n" + "  return this;\n" + "}\n" + "\n"
                            + "var  SMARTRENDERER = smartrenderer();\n"
                            + "</script>\n";
                    // The client SMARTRENDERER object carries two localized messages, escaped so
                    // they can sit inside string literals.
                    out.print(smartScript);

                    out.print(""
                            + "\n");
                    /* -------------------------------------------------------------------------- */
                    /* init page objects here */
                    /* -------------------------------------------------------------------------- */

                    DisplayCmpEvents eventDisplay = new DisplayCmpEvents(ctx);
                    // Four columns. The same data array is refilled for each row and passed to
                    // addRow each time.
                    int c = 4;
                    String[] data = new String[c];
                    String[] columnData = new String[c];
                    CountUsage objCountUsage = new CountUsage(ctx);
                    String strTableAttributes = "";
                    // Stays empty when no usage category is chosen, which yields a table with
                    // headers and no rows.
                    Vector evtVect = new Vector();
                    String[] EventNamesTable = UsageXML.usgEvtMap;
                    String CMP_EVT_NAME = "Event Name";

                    final String CMP_EVT_USER = "User Name";

                    final String CMP_EVT_TIMESTAMP = "Time Stamp";

                    final String CMP_EVT_DESCRIPTION = "Description";

                    // Each filter defaults to an empty string, except usage, which defaults to the
                    // sentinel -1; all are replayed by the back link.
                    String company = StringUtils.checkString(req.getParameter("company"), "");

                    String usage_month = StringUtils.checkString(req.getParameter("usage_month"), "");

                    String usage_year = StringUtils.checkString(req.getParameter("usage_year"), "");

                    String unit = StringUtils.checkString(req.getParameter("unit"), "");

                    String usage = StringUtils.checkString(req.getParameter("usage"), "-1");
                    // Converts the usage parameter into the category key that getEvtVector
                    // expects.
                    String usg = objCountUsage.reChangeName(usage);
                    // Starts from the cmpid parameter, but a company code that matches a company
                    // row replaces it, so company wins when both are given.
                    int cmp_id = Companies.check(req.getParameter("cmpid"));
                    GenSecCmpCompany comp_ids = GenSecCmpCompanyTable.getByCode(ctx, company);
                    if (comp_ids != null) {
                        cmp_id = comp_ids.getCompanyId();
                    }

                    // The -1 sentinel means no category was chosen, so no events are looked up.
                    if (!usage.equals("-1")) {
                        evtVect = eventDisplay.getEvtVector(usg);
                    }
                    columnData[0] = CMP_EVT_NAME;
                    columnData[1] = CMP_EVT_USER;
                    columnData[2] = CMP_EVT_TIMESTAMP;
                    columnData[3] = CMP_EVT_DESCRIPTION;
                    // The four header names become the column headings; the table attribute string
                    // is empty.
                    TableBean table = new TableBean(req, ctx, subMenu, "Market Place Attributes", c,
                            columnData, null, strTableAttributes);

                    // The back link returns to the main usage page with doit=get_cmp_usage and the
                    // original filters as hidden inputs. Each value is escaped because request
                    // text goes into a single-quoted attribute, so O'Neil becomes O&#39;Neil.
                    BackLink link = new BackLink(req).addNewLink(Tools.getURL(ctx,
                            ResourceList.PAGE_OBJ_USAGE), " Main",
                            "<input type=hidden name=doit value=get_cmp_usage>"
                                    + "<input type=hidden name=company value='" + escapeHtmlAttr(company) + "'>"
                                    + "<input type=hidden name=usage_month value='" + escapeHtmlAttr(usage_month)
                                    + "'>" + "<input type=hidden name=usage_year value='"
                                    + escapeHtmlAttr(usage_year) + "'>" + "<input type=hidden name=unit value='"
                                    + escapeHtmlAttr(unit) + "'>" + "<input type=hidden name=usage value='"
                                    + escapeHtmlAttr(usage)
                                    + "'>");

                    out
                            .print(""
                                    + "\n"
                                    + "\n"
                                    + "<form method=\"post\" name=usgdtls>\n");
                    // The back link's hidden fields are written inside the usgdtls form.
                    out.print(link.getIntoForm() + "");

                    out.print("\n"
                            + "\n"
                            + "");

                    // Declared outside the loops but reassigned for every row.
                    String user_name = "";
                    // One query runs per event name in the category, each for the resolved
                    // company; rows from all events go into one table, in event order.
                    for (int k = 0; k < evtVect.size(); k++) {
                        String[][] evtDetVect = QueryExec.getFromUsgScu(ctx, cmp_id, (String) evtVect
                                .elementAt(k));

                        // Each result row holds the event name at index 0, timestamp at 1,
                        // description at 2 and user at 4; index 3 is not used here.
                        for (int l = 0; l < evtDetVect.length; l++) {
                            // The raw event name is converted for display; it and the timestamp
                            // are written as returned, while user and description are escaped.
                            String event_name = objCountUsage.change(evtDetVect[l][0]);
                            user_name = escapeHtmlAttr(evtDetVect[l][4]);
                            String timeStamp = evtDetVect[l][1];
                            String description = escapeHtmlAttr(evtDetVect[l][2]);
                            data[0] = "&nbsp; " + event_name + " &nbsp;";
                            data[1] = "&nbsp; " + user_name + "&nbsp; ";
                            data[2] = "&nbsp; " + timeStamp + "&nbsp; ";
                            data[3] = "&nbsp; " + description + "&nbsp; ";
                            table.addRow(data);
                        }

                    }

                    // The table is rendered only after all rows are added, then the form is
                    // closed.
                    out.println(table.displayTable());
                    out.println("<br>");
                    out.print("\n" + "</form>\n" + "<p>\n" + "\n");

                    // The back-link table is written after the form has closed.
                    out.print(link.displayBackTable(ctx));

                    out.print(""
                            + "\n");
                    // Adds the table helper's form for this page.
                    out.print(TableBean.displayForm(ctx, req, subMenu));

                    out.print("\n"
                            + "\n"
                            + "\n");

                    /*-------------------------------------------------------------------------*/
                    /* DO NOT MODIFY ANYTHING ABOVE */
                    /*-------------------------------------------------------------------------*/

                    out.print("\n"
                            + "\n"
                            + "\n"
                            + "\n"
                            + "\n"
                            + "<!-- start footer -->\n" + "\n" + "");
                } else {
                    // Page without access: a warning paragraph replaces the body.
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                    // Marks the shared session context valid again so the refusal does not carry
                    // over to the next page in the session.
                    ctx.setValid(true);
                }

                // Ends the body section in both branches before the footer script starts.
                ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

                /*-------------------------------------------------------------------------*/
                /* DO NOT MODIFY ANYTHING BELOW */
                /*-------------------------------------------------------------------------*/
                out.print("\n"
                        + "\n"
                        + "<script>\n"
                        + "if (null != initialTime)\n"
                        + "{\n"
                        + "  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n"
                        + "}\n" + "");

                // Server time is appended to the client sPerformance string and recorded per page.
                // Any failure here is only printed, so the rest of the footer is still written.
                try {
                    timer.stop();
                    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
                    AustinPerformance.update(subMenu, timer.getDiff());
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                out.print("\n"
                        + "// alert(sPerformance);\n"
                        + "</script>\n"
                        + "\n");
                // The bottom row comes from the look for this page.
                out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
                out.print("       \n"
                        + "\n"
                        + "</body>\n"
                        + "</html>\n");
                out.print("\n"
                        + "\n"
                        + "\n"
                        + "\n"
                        + "\n"
                        + "\n"
                        + "\n"
                        + "\n"
                        + "\n"
                        + "\n"
                        + "\n"
                        + "\n");
            }
            catch (Throwable e) {
                // Default error output: a script that sends the top window to the static error
                // page.
                String err_msg = "<script language=\"JavaScript\">\n"
                        + "top.document.location.href = \""
                        + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
                        + "</script>\n";

                try {
                    // Only failures other than AustinException are logged here.
                    if (!(e instanceof AustinException))
                        Logger.getLogger("jsp.footer").error("Not an AustinException", e);

                    // When exception_visible is "true" and the context is Austin, the stack trace
                    // is rendered into the page instead of the redirect.
                    if ("true".equals(Configuration.getValue("exception_visible", ""))
                            && ctx.isAustin()) {
                        CharArrayWriter out2 = new CharArrayWriter(1000);
                        PrintWriter writer = new PrintWriter(out2);
                        e.printStackTrace(writer);
                        err_msg = UtilBean.showError(ctx, out2.toString());
                        writer.close();
                    }
                } catch (Throwable ignore) {
                    /* -- ignore any exceptions here */
                } finally {
                    // Runs even if building the detailed message fails, so some error output is
                    // still written.
                    out.println(err_msg);
                }
            }
            /*-------------------------------------------------------------------------*/
            /* close DB-connection (if necessary) or commit transaction */
            /*-------------------------------------------------------------------------*/
            finally {
                // Steps run in this order: release database resources, close the Page:: timing
                // section, switch to transactional use, dump the log, then commit. Any failure
                // rolls back and is logged.
                try {
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                } catch (Throwable e) {
                    /*-------------------------------------------------------------------------*/
                    /* an error has occured at commit()-phase */
                    /*-------------------------------------------------------------------------*/
                    ctx.getDBContext().rollback();

                    e.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", e);
                } finally {
                    // Releases database resources whether the commit succeeded or was rolled back.
                    ctx.getDBContext().cleanUp();
                }

                // Pairs with registerJSP.
                FuzaoThread.unregisterThread();
            }

            // Code run while rendering may queue a forward URL and parameters on the shared
            // context; this runs once rendering and cleanup have finished.
            if (null != ctx && null != ctx.getGUIContext()
                    && ctx.getGUIContext().isJSPForwardSet()) {
                StringBuffer forwardParams = new StringBuffer("");

                HashMap fwdParams = ctx.getGUIContext().getJSPForwardParams();

                // The first entry starts with ? and the rest with &. A map of a=1 and b=2 gives
                // ?a=1&b=2, in the map's iteration order; values are not encoded.
                if (null != fwdParams && fwdParams.size() > 0) {
                    Iterator it = fwdParams.entrySet().iterator();
                    int loopCnt = 0;

                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        String key = (String) entry.getKey();
                        String value = (String) entry.getValue();

                        if (0 == loopCnt++)
                            forwardParams.append("?" + key + "=" + value + "");
                        else
                            forwardParams.append("&" + key + "=" + value + "");
                    }
                }

                // The UTF-8 bytes of the parameters are read back as ISO8859-1 characters, so each
                // non-ASCII character becomes one character per byte; é becomes two characters.
                String forwardTarget = ctx.getGUIContext().getJSPForwardURL()
                        + (new String(forwardParams.toString().getBytes("UTF-8"), "ISO8859-1"));

                // The URL is cleared first so a later request in the same session does not forward
                // again.
                ctx.getGUIContext().setJSPForwardURL(null);
                // Drops this page's buffered output so only the forward target's output is sent.
                out.clear();
                pageContext.forward(forwardTarget);
                return;
            }

            out.print("\n" + "\n" + "\n");
            /*-------------------------------------------------------------------------*/
            /* DO NOT MODIFY ANYTHING ABOVE */
            /*-------------------------------------------------------------------------*/

        } catch (Throwable e) {
            // Pops any nested body writers back to the page's own writer before the container's
            // exception handling writes the error response.
            while (out != null && out != _originalJspWriter)
                out = pageContext.popBody();
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(e);
        }
    }

}
