/*
 * Serves a page made of sections that each link to a spec-related page, and reports to the
 * container whether its source or any of five included resources has gone stale. A request first
 * finds or creates the per-session context stored under "ctx", checks the login, and sends an
 * unauthenticated user to the login page. Otherwise it checks page access and writes the head with
 * the session-timeout scripts and the breadcrumb path. It then writes one block per section the
 * user may view and adds timing figures. Finally it commits the performance log and, if the
 * context asks for it, forwards to another URL.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.error.AustinException;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.selectBeans.BackLink;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.PageContextImpl;

/**
 * Stateless apart from the static page id; everything per request lives in the session's context
 * object or in locals of _jspService, so one instance can serve concurrent requests.
 */
public final class __cat_spec extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    // DO NOT MODIFY THIS VARIABLE.
    static int subMenu = ResourceList.PAGE_OBJ_CAT_SPEC;

    /**
     * Returns true at the first of six resources (the page, then five includes) that the
     * container's checker reports stale against the fixed timestamp and version string. It returns
     * false only when none of them is stale.
     */
    public boolean _isStale() {
        // The servlet context itself serves as the stale checker here, so this cast assumes the
        // container's context implements that interface.
        weblogic.servlet.jsp.StaleChecker sc = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
        java.io.File f = null;
        long lastModified = 0L;

        // ****** Main page ******
        if (sc.isResourceStale("/ccd_content/cat_spec.jsp", 1112127065000L, "7.0.2.0")) {
            // Returning at the first stale resource means the later includes are not checked once
            // one change is found.
            return true;
        }

        // ****** Include file 1 ******
        if (sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }
        // ****** Include file 2 ******
        if (sc.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }
        // ****** Include file 3 ******
        if (sc.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }
        // ****** Include file 4 ******
        if (sc.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }
        // ****** Include file 5 ******
        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }

        // Reached only when all six checks came back not stale.
        return false;
    }

    /**
     * Same six checks in the same order as _isStale, but on a checker passed in, so it can be
     * called without an instance or servlet config.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
        java.io.File f = null;
        long lastModified = 0L;

        // ****** Main page ******
        if (sc.isResourceStale("/ccd_content/cat_spec.jsp", 1112127065000L, "7.0.2.0")) {
            return true;
        }

        // ****** Include file 1 ******
        if (sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }
        // ****** Include file 2 ******
        if (sc.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }
        // ****** Include file 3 ******
        if (sc.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }
        // ****** Include file 4 ******
        if (sc.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }
        // ****** Include file 5 ******
        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }

        return false;
    }

    /**
     * Order matters throughout: the response headers go out while the output is still buffered.
     * The context is found before any security check. Everything after registration runs inside a
     * try whose finally always unregisters the thread and settles the database context. The
     * forward at the end runs only after that cleanup.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

        javax.servlet.ServletConfig config = getServletConfig();
        javax.servlet.ServletContext application = config.getServletContext();
        Object page = this;
        jsp_servlet._ccd_content.__cat_spec __result = this;
        // The page context has a 65536-char buffer with autoflush and a session. The buffer lets
        // out.clear() and the headers set below still work before the forward.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
        // The first writer is also kept in jw so the outer catch can pop any nested body writers
        // back to it before reporting a page error.
        javax.servlet.jsp.JspWriter out = pageContext.getOut();
        JspWriter jw = out;
        // Passing true creates a session when none exists, so the context lookup below always has
        // a session to read from.
        HttpSession session = request.getSession(true);
        try {

        // Static markup is written before any check; the login path below clears the buffer, so
        // none of it reaches the browser when the request is forwarded.
        out.print("<!---- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Inc. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n -- restricted by GSA ADP Schedule Contract with Acme Inc.\n-->\n\n");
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

        // Three no-cache headers are set so browsers and proxies refetch the page each time; this
        // still works because the 65536-char buffer has not been flushed yet.
        response.setHeader("Pragma", "no-cache");
        response.setHeader("Expires", "-1");
        response.setHeader("Cache-Control", "no-cache");

        out.print("\n\n");
        out.print("\n\n");
        // The charset comes from the shared constant, so the header and the meta tag written later
        // always name the same encoding.
        response.setContentType("text/html" + "; charset=" + Const.CHARSET_VALUE);
        out.print("\n");

        common.context.AustinContext ctx = null;

        // First lookup without a lock, for the common case where the context already exists.
        ctx = (common.context.AustinContext) session.getAttribute("ctx");

        if (ctx == null) {
            // Locking on the session and checking again means two concurrent first requests in one
            // session cannot both create and store separate contexts.
            synchronized (session) {
                ctx = (common.context.AustinContext) session.getAttribute("ctx");

                if (ctx == null) {
                    ctx = new common.context.AustinContext();
                    session.setAttribute("ctx", ctx);
                }
            }
        }

        out.print("\n");
        // All parameters and the URI below are read through this wrapper rather than the raw
        // request.
        FuzaoRequest fr = new FuzaoRequest(request);
        // When trigo_login gives a value, the context is rebuilt from this request before the
        // validity check, so a login post can authenticate within the same request.
        String login = StringUtils.checkString(fr.getParameter("trigo_login"), null);
        if (null != login) {
            ctx.initializeContextFromRequest(fr);
        }
        // An invalid security context sends the user to the login page, and nothing else in this
        // method runs.
        if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
            String myjsp = null;
            // The return URL is kept only for the secure-invoker page or a login attempt;
            // otherwise null is stored, clearing any earlier one. Example: URI
            // /ccd_content/cat_spec.jsp with query a=1 gives "/ccd_content/cat_spec.jsp?a=1"; with
            // no query, just the URI.
            if (subMenu == common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER || null != login) {
                myjsp = fr.getRequestURI() + (null == fr.getQueryString() ? "" : "?" + fr.getQueryString());
            }
            ctx.getGUIContext().setJSPForwardURL(myjsp);
            out.print("\n");
            // Clearing the buffer drops the markup already written, so the forwarded page starts
            // with an empty response body.
            out.clear();
            pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
            // This return comes before the inner try, so neither the thread registration nor the
            // database cleanup in its finally takes place on this path.
            return;
        }
        try {
            // Registration is paired with FuzaoThread.unregisterThread in the finally below, which
            // runs however the page body ends.
            FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
            // Resetting first makes the log hold only this request; the "Page::" section begun
            // here is ended in the finally just before the log is dumped.
            ctx.getPerfLog().reset();
            ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

            // True when the user lacks the page's "<pageId>__view" action and the page is none of
            // the listed exempt pages. Because && short-circuits, the access lookup runs only when
            // the page is neither the no-privilege nor the sign-out page.
            boolean invalid = subMenu != common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT && !((common.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) && subMenu != common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && subMenu != common.locale.ResourceList.PAGE_OBJ_RENDERER && subMenu != common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP && subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT;
            // Pages flagged as restricted count as blocked for any context whose isAustin() is
            // false.
            boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !(ctx.isAustin());
            // indexOf(...) != 0 means the page id does not start with "HELP_", so help pages are
            // never marked invalid, whatever the access result.
            if ((invalid || austinOnly) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
                // The flag is read when the body is written: a warning replaces the content and
                // the flag is reset there.
                ctx.setValid(false);
            }
            ctx.getGUIContext().setCurrentSubMenu(subMenu);

            // Kept for the activity log below, which records this id only when isAustin() is true.
            int companyId = ctx.getCompanyId();


            out.print("\n\n");
            out.print("\n");
            out.print("\n");
            out.print("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Inc. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Inc.\n--> \n");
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

            out.print("\n\n\n<!-- i18n_begin by dev1, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by dev1, 2004-07-19 -->\n\n");

            out.print("\n\n");


            String fontWG = "";
            // The font style is added only when the configuration value is exactly "on"; a missing
            // key defaults to "off", leaving fontWG empty.
            if (Configuration.getValue("GB18030_enabled", "off").equals("on")) {
                fontWG = "style=\"font-family:宋体-18030\"";
            }
            // The script defines show(obj), which puts the selected option's text in a popup. The
            // first show measures the text width, and the second sizes the popup to it.
            out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by dev2, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
            out.print(String.valueOf(fontWG));
            out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
            out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");




        AustinTimer appSvrTimer = null;

        // Server time is measured from here to the end of the body; the timer is stopped and
        // reported in the closing script.
        appSvrTimer = new AustinTimer();

        // if user chose to override locale on homepage
        if (null != fr.getParameter("locale")) {
            String locale = fr.getParameter("locale");
            String language = "";
            String country = "";
            String variant = "";

            StringTokenizer st = new StringTokenizer(locale, "_");
            if (st.hasMoreTokens()) {
                language = st.nextToken();
                if (st.hasMoreTokens()) {
                    country = st.nextToken();
                    if (st.hasMoreTokens()) {
                        variant = st.nextToken();
                    }
                }
            }

            // The locale is stored in the session context, so it stays in effect for later
            // requests, not just this page.
            ctx.getLocaleContext().setLocale(new java.util.Locale(language, country, variant));
        }

        // Only bit 0 of the user's log flag turns on activity logging: a flag of 3 logs (3 & 1 =
        // 1), a flag of 2 does not.
        if ((1 & (((common.security.interfaces.IUserData) ctx.getSecurityContext()).getLogFlag())) == 1) {
            // The row records the context's current company when isAustin() is true, otherwise the
            // user's own company, together with the page id and the current time.
            common.gendb.GenSecLogUseractivity logData = new common.gendb.GenSecLogUseractivity(((common.security.interfaces.IUserData) ctx.getSecurityContext()).getUserId(), ctx.isAustin() ? companyId : ((common.security.interfaces.IUserData) ctx.getSecurityContext()).getCompanyId(), subMenu, new java.util.Date());
            common.gendb.GenSecLogUseractivityTable.insert(ctx, logData);
        }

        // Records this page as current in the session context before the header is built.
        ctx.getLocalContext().setPage(subMenu);
        // The header timing section is ended once the hidden inputs have been written, and the
        // body section begins there.
        ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

        // A display_look parameter rebuilds the look before the stylesheet and bottom row below
        // read it.
        if (null != fr.getParameter("display_look")) {
            ctx.getGUIContext().buildLook(fr.getParameter("display_look"));
        }


        out.print("\n\n<html ");
        // The dir="RTL" attribute is added only for locales that LocaleUtils reports as
        // bidirectional.
        if (common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
            out.print(" dir=\"RTL\" ");
        }
        out.print(">\n<head>\n<title>");
        out.print(String.valueOf(common.menu.Tools.displayTitle(ctx, subMenu)));
        out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
        out.print(String.valueOf(Const.CHARSET_VALUE));
        out.print("\">\n\n");
        out.print(String.valueOf(common.jspTools.UtilBean.getHeadFont()));
        out.print("\n<script src=\"/js/tools.js\"></script>\n\n");


        out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");


        out.print("\n\n");
        out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
        out.print("\n\n");
        out.print(String.valueOf(common.jspTools.UtilBean.getAppFont(ctx)));
        out.print("\n\n");

        {
            // The session length falls back to 1800 seconds, and the warning comes one sixth
            // earlier. Example: 1800 gives alert_seconds_less 300, so the client waits (1800 -
            // 300) * 1000 = 1500000 ms, and the message names 300 / 60 = 5 minutes.
            int trigo_timeout_seconds = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
            int alert_seconds_less = trigo_timeout_seconds / 6;
            out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            out.print(String.valueOf((trigo_timeout_seconds - alert_seconds_less) * 1000));
            out.print(")\n        {\n            if (window.confirm(\"");
            // Escaped once because the message sits inside a double-quoted JavaScript string in
            // this page.
            out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(alert_seconds_less / 60) + ""}))));
            out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print(String.valueOf((trigo_timeout_seconds - alert_seconds_less) * 1000));
            out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print(String.valueOf((trigo_timeout_seconds - alert_seconds_less) * 1000));
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            out.print(String.valueOf((trigo_timeout_seconds - alert_seconds_less) * 1000));
            out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
            // Escaped twice because this message goes into a string that is itself inside a
            // single-quoted writeln argument, so it passes through two levels of JavaScript string
            // literal.
            out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(alert_seconds_less / 60) + ""})))));
            out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print(String.valueOf((trigo_timeout_seconds - alert_seconds_less) * 1000));
            out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print(String.valueOf((trigo_timeout_seconds - alert_seconds_less) * 1000));
            // The IE4 branch submits a hidden form into an invisible iframe to keep the session
            // alive; other browsers open a small popup that writes and submits its own form.
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print(String.valueOf((trigo_timeout_seconds - alert_seconds_less) * 1000));
            out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print(String.valueOf((trigo_timeout_seconds - alert_seconds_less) * 1000));
            out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
            out.print(String.valueOf(common.jspTools.UtilBean.getToolbarPos(ctx)));
            out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");



            // path ends up holding a one-row table: the breadcrumb cells inside table and row
            // tags.
            StringBuffer path = new StringBuffer();
            StringBuffer menuPages = new StringBuffer();

            {
                // The menu found for this page supplies both the first cell and the colour scheme
                // whose separator image goes between cells.
                common.menu.TopMenu2 parentMenu = ctx.getMenu(subMenu);
                common.menu.interfaces.IColorScheme cs = ctx.getGUIContext().getColorScheme(parentMenu.getColorSchemeName());

                path.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

                menuPages.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                menuPages.append("<b><font color='#111111'>");
                menuPages.append(parentMenu.getMainPageName(ctx));
                menuPages.append("</font></b></td>");

                // Walks up the menu chain, putting each ancestor's linked cell and a separator in
                // front of the cells built so far, so the result reads root first. Example: chain
                // R > M > P gives [R] sep [M] sep [P], with only P unlinked.
                while (parentMenu.getParentMenu() != null) {
                    parentMenu = parentMenu.getParentMenu();
                    // The top menu, the one with no parent, shows its own name; every other
                    // ancestor shows its main page's name.
                    String mName = (null == parentMenu.getParentMenu()) ? parentMenu.getName() : parentMenu.getMainPageName(ctx);
                    // Swapping in a new buffer and appending the old one after the new cell is how
                    // each ancestor ends up in front.
                    StringBuffer tmpMenuPage = menuPages;
                    menuPages = new StringBuffer();
                    menuPages.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                    menuPages.append(ctx.getPageURL(parentMenu.getMainPageId()));
                    menuPages.append("'><b><font color='#111111'>");
                    menuPages.append(mName);
                    menuPages.append("</font></b></a></td>");
                    menuPages.append("<td valign='middle'>" + cs.getSeparatorImgTag(ctx) + "</td>");
                    menuPages.append(tmpMenuPage);
                }
                path.append(menuPages);
                path.append("</tr></table>");
            }


            out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

            // For pages with the add flag, the script asks the left frame's last-visited module to
            // add a link to this page, if that frame and object exist.
            if (ctx.getPageAddFlag(subMenu)) {
                String link = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td></a>";
                out.print("\n   page_bookmark_mylinks_submenu_id = '");
                out.print(String.valueOf(ctx.getPageId(subMenu)));
                out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                out.print(String.valueOf(subMenu));
                out.print("', '");
                // The link HTML is escaped because it is placed inside a single-quoted JavaScript
                // argument.
                out.print(String.valueOf(StringUtils.escapeForJS(link)));
                out.print("');\n           }\n        }\n    }\n");
            }
            out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
            // Copies the breadcrumb table into the parent window's path_of_active_page element, if
            // the parent has one.
            out.print(String.valueOf(path.toString()));
            out.print("\";\n    }\n}\n\n</script>\n\n");




            // Both forms of the page id go into the markup: the numeric one and the string id used
            // in permission names.
            out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
            out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");


            ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
            ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

            // An invalid page shows only a warning paragraph. Setting the flag back to true keeps
            // the session context from carrying it into the next request.
            if (!ctx.isValid()) {
                out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                out.println("You do not have privilege to access this page.<br>");
                out.println(ctx.getGUIContext().getLook().endParagraph());
                ctx.setValid(true);
            } else {
                // Defines SMARTRENDERER with two localised messages, escaped for their
                // double-quoted JavaScript strings.
                out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
                out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
                out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
                out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
                out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                // Built from the request here and written out after the sections as the back-link
                // table.
                BackLink _bl = new BackLink(fr);
                out.print("\n");
                // Each section below follows one pattern: it is written only if the user holds
                // that page's view action, and shows the page title as a paragraph header with its
                // description inside. Hiding one section does not affect the others.
                if ((((common.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_SPECS_CONSOLE__view))) {
                    out.print("\n");
                    out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(common.locale.ResourceList.PAGE_OBJ_SPECS_CONSOLE, ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_SPECS_CONSOLE), common.locale.ResourceList.PAGE_OBJ_SPECS_CONSOLE, fr)));
                    out.print(String.valueOf(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_SPECS_CONSOLE)));
                    out.print("\n");
                    out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                    out.print("\n");
                }
                out.print("\n");
                if ((((common.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_SPEC_TREE__view))) {
                    out.print("\n");
                    out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(common.locale.ResourceList.PAGE_OBJ_SPEC_TREE, ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_SPEC_TREE), common.locale.ResourceList.PAGE_OBJ_SPEC_TREE, fr)));
                    out.print(String.valueOf(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_SPEC_TREE)));
                    out.print("\n");
                    out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                    out.print("\n");
                }
                out.print("\n");
                if ((((common.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_IMPORT_SPEC__view))) {
                    out.print("\n");
                    out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(common.locale.ResourceList.PAGE_OBJ_IMPORT_SPEC, ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_IMPORT_SPEC), common.locale.ResourceList.PAGE_OBJ_IMPORT_SPEC, fr)));
                    out.print(String.valueOf(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_IMPORT_SPEC)));
                    out.print("\n");
                    out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                    out.print("\n");
                }
                out.print("\n");
                if ((((common.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_IMPEXP_SPEC__view))) {
                    out.print("\n");
                    out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(common.locale.ResourceList.PAGE_OBJ_IMPEXP_SPEC, ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_IMPEXP_SPEC), common.locale.ResourceList.PAGE_OBJ_IMPEXP_SPEC, fr)));
                    out.print(String.valueOf(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_IMPEXP_SPEC)));
                    out.print("\n");
                    out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                    out.print("\n");
                }
                out.print("\n");
                if ((((common.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_SPEC_MAP_PARENT__view))) {
                    out.print("\n");
                    out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(common.locale.ResourceList.PAGE_OBJ_SPEC_MAP_PARENT, ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_SPEC_MAP_PARENT), common.locale.ResourceList.PAGE_OBJ_SPEC_MAP_PARENT, fr)));
                    out.print(String.valueOf(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_SPEC_MAP_PARENT)));
                    out.print("\n");
                    out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                    out.print("\n");
                }
                out.print("\n");
                if ((((common.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_INHERITANCE_RULE_CONSOLE__view))) {
                    out.print("\n");
                    out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(common.locale.ResourceList.PAGE_OBJ_INHERITANCE_RULE_CONSOLE, ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_INHERITANCE_RULE_CONSOLE), common.locale.ResourceList.PAGE_OBJ_INHERITANCE_RULE_CONSOLE, fr)));
                    out.print(String.valueOf(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_INHERITANCE_RULE_CONSOLE)));
                    out.print("\n");
                    out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                    out.print("\n");
                }
                out.print("\n");
                // The back-link table follows the sections, even when the user may see none of
                // them.
                out.print(String.valueOf(_bl.displayBackTable(ctx)));
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n\n\n<!-- start footer -->\n\n");
            }

            // Ends the body timing section; the "Page::" section begun earlier is closed in the
            // finally.
            ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

            // The client-side time counts from the initialTime set at the top of the page to when
            // this script runs.
            out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

            // A timing failure is only printed, so the closing script, bottom row and end tags are
            // still written.
            try {

                appSvrTimer.stop();
                out.println("sPerformance += \"[Server (ms): " + appSvrTimer.getDiff() + "]\";");
                // Records this page's server time with AustinPerformance, keyed by the page id.
                AustinPerformance.update(subMenu, appSvrTimer.getDiff());

            } catch (Throwable t) {
                t.printStackTrace();
            }

            out.print("\n// alert(sPerformance);\n</script>\n\n");
            // The bottom row comes from the look, so it follows any look set earlier from
            // display_look.
            out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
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
        } catch (Throwable t) {
            // By default the error output is a script that sends the top window to the static
            // error page.
            String errorScript = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";
            try {
                // Exceptions of any type other than AustinException are also logged under the
                // jsp.footer logger.
                if (!(t instanceof AustinException)) {
                    Logger.getLogger("jsp.footer").error("Not an AustinException", t);
                }
                // The stack trace replaces the redirect only when exception_visible is exactly
                // "true" and the context's isAustin() is true.
                if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
                    CharArrayWriter stackTrace = new CharArrayWriter(1000);
                    PrintWriter stackTraceWriter = new PrintWriter(stackTrace);
                    t.printStackTrace(stackTraceWriter);
                    errorScript = UtilBean.showError(ctx, stackTrace.toString());
                    stackTraceWriter.close();
                }
            } catch (Throwable ignored) {
            } finally {
                // Runs even if logging or building the trace failed, so the client always gets the
                // redirect or the trace shown by showError.
                out.println(errorScript);
            }
        } finally

        {
            // Closes the page's timing section and commits the performance log through the
            // database context. Any failure rolls back and is logged, and cleanUp runs once more
            // in every case.
            try {


                ctx.getDBContext().cleanUp();
                ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                // dump runs after useTransaction and before commit, so whatever it writes through
                // the database context is committed or rolled back together.
                ctx.getDBContext().useTransaction();
                ctx.getPerfLog().dump();
                ctx.getDBContext().commit();
            } catch (Throwable t) {
                ctx.getDBContext().rollback();
                t.printStackTrace();
                Logger.getLogger("jsp.footer").error("Performance: rollback", t);
            } finally {
                ctx.getDBContext().cleanUp();

            }
            // Paired with registerJSP above; this runs after the page body however it ended,
            // though not on the login-forward path.
            FuzaoThread.unregisterThread();
        }
        /**
         * sometimes in the code, JSP forwarding is necessary.
         */
        if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
            // Builds the forward's query string from the context's parameter map: the first entry
            // gets "?", the rest "&". Order follows HashMap iteration, so {a=1, b=2} may give
            // "?a=1&b=2" or "?b=2&a=1".
            StringBuffer queryString = new StringBuffer("");
            java.util.HashMap htmap = ctx.getGUIContext().getJSPForwardParams();
            if (null != htmap) {
                int i = 0;
                if (null != htmap && htmap.size() > 0) {
                    i = 0;
                    for (java.util.Map.Entry entry : (Set<Map.Entry>) htmap.entrySet()) {
                        String key = (String) entry.getKey();
                        String value = (String) entry.getValue();
                        if (i == 0) {
                            queryString.append("" + "?" + key + "=" + value + "");
                        } else {
                            queryString.append("" + "&" + key + "=" + value + "");
                        }

                        i++;
                    }
                }
            }

            // The query's UTF-8 bytes are read back as ISO8859-1, so each non-ASCII character
            // becomes one character per UTF-8 byte; e.g. "é" becomes the two characters "Ã©".
            String jspForwardURL = ctx.getGUIContext().getJSPForwardURL() + new String(queryString.toString().getBytes("UTF-8"), "ISO8859-1");
            // Clearing the stored URL means the next request on this session does not forward
            // again.
            ctx.getGUIContext().setJSPForwardURL(null);
            // The page's buffered output is dropped so the target page writes to an empty response
            // body.
            out.clear();
            pageContext.forward(jspForwardURL);
            return;
        }

        out.print("\n");
        out.print("\n");
        out.print("\n\n");
        } catch (Throwable pageException) {
            // Pops any nested body writers until out is the page's own writer again, then hands
            // the exception to the container.
            while (out != null && out != jw) {
                out = pageContext.popBody();
            }
            ((PageContextImpl) pageContext).handlePageException(pageException);
        }
    }
}
