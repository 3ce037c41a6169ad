/*
 * Renders a popup page that lists every node of one workflow, chosen by the wfl_id request
 * parameter, as a 20-row drop-down, inside the shared page header, menus and footer. _jspService
 * takes or creates the session's AustinContext, sends users whose security context is not valid to
 * the login page, and then writes the page into a pushed body buffer. The per-page constant
 * subMenu drives the privilege check, menu breadcrumb, activity log and timing entries. After the
 * database cleanup and commit in the finally block, the buffered page is either discarded for a
 * pending forward or written out. _isStale and _staticIsStale report whether the page or any of
 * its five include files has changed.
 */
package jsp_servlet._ccd_workflow;

import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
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
import javax.servlet.jsp.tagext.BodyContent;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;

public final class __display_wfl_nodes extends JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Page identifier for this page, used as the key for the view-privilege lookup, menu, page
     * URL, user-activity log row, performance timers and hidden pageId field.
     */
    static int subMenu = common.locale.ResourceList.PAGE_OBJ_DISPLAY_WFL_NODES;
    /**
     * Gets the stale checker by casting the servlet context, then asks it about the page source
     * and each include file against the recorded timestamps. The first resource reported stale
     * returns true; false means all six are current.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();
        java.util.Vector v;
        long lastModified;

        v = null;

        lastModified = 0;

        // Checks run in order and stop at the first stale resource, so later includes are skipped
        // once one check reports a change.
        if (sci.isResourceStale("/ccd_workflow/display_wfl_nodes.jsp", 1112126385000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;

        return false;
    }

    /**
     * Performs the same six staleness checks as _isStale, but with a checker supplied by the
     * caller, so it can run without an instance of the page.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
        java.util.Vector v;
        long lastModified;

        v = null;

        lastModified = 0;

        if (sci.isResourceStale("/ccd_workflow/display_wfl_nodes.jsp", 1112126385000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;

        return false;
    }

    /**
     * Serves one request in stages: cache headers, session context, login gate, buffered page
     * body, database cleanup and commit, and finally either a forward or writing out the buffer.
     * The outer try covers all stages. The inner try, from pushBody through the database finally,
     * turns page errors into an error script instead of a failed response.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        ServletConfig config;
        ServletContext application;
        Object page;
        PageContext pageContext;
        HttpSession session;
        JspWriter out, _jspx_out;

        config = this.getServletConfig();

        application = config.getServletContext();

        page = this;

        // The page writer buffers 65536 chars with autoflush on. out.clear() before a forward only
        // works while nothing has been flushed, so the page body is held in a pushed body buffer
        // until the forward decision below.
        pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);

        out = pageContext.getOut();
        _jspx_out = out;

        // Creates the session when it is missing, so the context lookup below always has a session
        // to read and store into.
        session = request.getSession(true);


        try {
            out.print("<!--\n"
                + "-- Example Confidential\n"
                + "-- OCO Source Materials\n"
                + "-- 5724-I68.\n"
                + "-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n"
                + "-- US Government Users Restricted Rights - Use, duplication or disclosure\n"
                + "-- restricted by GSA ADP Schedule Contract with Example Corp.\n"
                + "-->\n\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n");
            out.print("\n");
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

            // These three headers stop browsers and proxies from caching the page, so each visit
            // rebuilds it with the current session state.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");

            out.print("\n\n");
            out.print("\n\n");

            response.setContentType("text/html; charset="+common.util.Const.CHARSET_VALUE);

            out.print("\n");

            common.context.AustinContext ctx = null;

            ctx = (common.context.AustinContext)session.getAttribute("ctx");

            // Double-checked creation. The unlocked read avoids locking on every request, and the
            // read repeated under the session lock means two concurrent first requests of one
            // session store a single shared context.
            if (ctx == null) {
            synchronized (session) {
                ctx = (common.context.AustinContext)session.getAttribute("ctx");

                if (ctx == null) {
                    ctx = new common.context.AustinContext();
                    session.setAttribute("ctx", ctx);
                }
            }
            }

            out.print("\n");

            common.appsvr.current.context.FuzaoRequest req = new common.appsvr.current.context.FuzaoRequest(request);

            // One-time login: initialise the context from the request parameters
            String sLoginTrigo = common.util.StringUtils.checkString(req.getParameter("trigo_login"), null);

            if (null != sLoginTrigo) {
                ctx.initializeContextFromRequest(req);
            }

            // The gate runs before pushBody, so out.clear() empties the page writer itself.
            // Nothing has been flushed yet, so the forward to the login page can still replace the
            // whole response.
            if (!ctx.getSecurityContext().isValid()) {
                String sURL = null;
                // The return URL is kept only for the secure-invoker page or a login request. In
                // every other case null is stored, which clears any earlier forward target before
                // the login page takes over.
                if ( subMenu == common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER || null != sLoginTrigo ) {
                    // Save the requested URL so we can go to it after sign-on
                    sURL = req.getRequestURI() + (null == req.getQueryString() ? "" : "?" + req.getQueryString());
                }

                ctx.getGUIContext().setJSPForwardURL(sURL);
                out.print("\n");
                out.clear();
                pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }

            // Everything written from here until popBody goes into a BodyContent. Both the forward
            // decision after the inner try and the error path in the outer catch depend on this
            // buffer, and they pop it again.
            out = pageContext.pushBody();
            try {
                // Registers this page with the thread, and the inner finally always unregisters
                // it. The perf log is reset and the outer "Page::" timer is started here, and the
                // same finally ends it.
                common.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" +ctx.getPageURL(subMenu));

                // First check priviledges
                boolean all_deny = subMenu!=common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE
                                   && subMenu!=common.locale.ResourceList.PAGE_OBJ_SIGN_OUT
                                   && !ctx.getSecurityContext().hasAccess(common.security.ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+ "__view"))
                                   && subMenu!=common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                                   && subMenu!=common.locale.ResourceList.PAGE_OBJ_RENDERER
                                   && subMenu!=common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                                   && subMenu!=common.locale.ResourceList.PAGE_OBJ_SIGN_OUT;
                // Pages flagged as Austin-only are denied to any context where isAustin() is
                // false.
                boolean austinOnly = (ctx.getPageAustinOnlyFlag(subMenu)) && ! ctx.isAustin();
                // Marks the context invalid only on a denial, and pages whose id starts with
                // "HELP_" are never denied. The flag selects the warning branch below instead of
                // the page body.
                if ( (all_deny || austinOnly)  && !(ctx.getPageId(subMenu).indexOf("HELP_") == 0) ) {
                    ctx.setValid(false);
                }

                ctx.getGUIContext().setCurrentSubMenu(subMenu);

                int menuCompanyId = ctx.getCompanyId();

                out.print("\n\n");
                out.print("\n");
                out.print("\n");
                out.write("<!-- \n-- Example Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n"
                        + "-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Corp.\n--> \n");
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
                out.write("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");

                out.print("\n");
                out.print("\n");
                 		// An empty fontStyle adds nothing to the popup cell. When the
                 		// GB18030_enabled setting is "on", a font-family style attribute is
                 		// printed into the show() popup's table cell.
                 		String fontStyle = "";
 		
          if ((common.util.Configuration.getValue("GB18030_enabled", "off")).equals("on")) {
              fontStyle = "style=\"font-family:宋体-18030\"";
          }

                out.write("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n"
                        + "\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by mroe, 2004-07-12\n    var oPopup = window.createPopup();\n");
                out.write("function show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
                out.print( fontStyle );
                out.write(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n"
                        + "    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n");
                out.write("    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
                out.write("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}");
                out.write("\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

                /* Use any locale setting */
                AustinTimer timer = new AustinTimer();

                // switch to the locale given in the request, if any
                if (null != req.getParameter("locale")) {
                    String lang = req.getParameter("locale");
                    String country = "";
                    String variant = "";
                    String language = "";
                    java.util.StringTokenizer st = new java.util.StringTokenizer(lang, "_");
                    if (st.hasMoreTokens()) {
                        language = st.nextToken();
                        if (st.hasMoreTokens()) {
                            country = st.nextToken();
                            if (st.hasMoreTokens()) {
                                variant = st.nextToken();
                            }
                        }
                    }
                    java.util.Locale locale = new java.util.Locale(language, country, variant);
                    // The locale is set before the html tag is written, so the right-to-left check
                    // and the title below already use the requested locale.
                    ctx.getLocaleContext().setLocale(locale);
                }

                /*****************************************************/
                /* Log info about pages user requesting into database*/
                /*****************************************************/
                if ((1 & ctx.getSecurityContext().getLogFlag()) == 1) {
                    int nUserId = ctx.getSecurityContext().getUserId();
                    // Austin users are logged under the menu company captured above, and other
                    // users under their own security-context company.
                    int nCompanyId = ctx.isAustin() ? menuCompanyId : ctx.getSecurityContext().getCompanyId();
                    common.gendb.GenSecLogUseractivityTable.insert(ctx, new common.gendb.GenSecLogUseractivity(nUserId, nCompanyId, subMenu, new java.util.Date()));
                }

                ctx.getLocalContext().setPage(subMenu);

                ctx.getPerfLog().begin("Page::Header::" +ctx.getPageURL(subMenu));
                // A display_look parameter rebuilds the look before the header prints its style
                // sheet, so the chosen look applies to this same response.
                if (null != req.getParameter("display_look")) {
                    ctx.getGUIContext().buildLook(req.getParameter("display_look"));
                }

                out.write("\n\n<html ");
                if (common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
                    out.write(" dir=\"RTL\" ");
                }
                out.write(">\n<head>\n<title>");
                out.print(common.menu.Tools.displayTitle(ctx, subMenu));
                out.write("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset="+common.util.Const.CHARSET_VALUE+"\">\n\n");
                out.print(common.jspTools.UtilBean.getHeadFont());

                out.write("\n<script src=\"/js/tools.js\"></script>\n\n");
                out.write("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
                out.write("\n\n");
                out.print(ctx.getGUIContext().getLook().getStyleSheet());
                out.write("\n\n");
                out.print(common.jspTools.UtilBean.getAppFont(ctx));
                out.write("\n\n");
                /* Trigo session auto-refresh */

                int nTimeoutSeconds = common.util.StringUtils.checkInt(common.util.Configuration.getValue("max_inactive_interval"), 1800);
                // We'll give a user one-sixth of the time allocated for their profile
                // to refresh if they've been idle.
                int nRefreshInterval = nTimeoutSeconds / 6;
                // Client scripts that, once the time since the last post reaches the threshold,
                // ask the user to keep the session and submit a hidden form to /blank.jsp.
                // Otherwise they reschedule themselves for the remaining milliseconds.
                out.write("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print(String.valueOf((nTimeoutSeconds - nRefreshInterval) * 1000));
                out.write(")\n        {\n            if (window.confirm(\"");
                out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{nRefreshInterval/60 + ""}))));
                out.write("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((nTimeoutSeconds - nRefreshInterval) * 1000));
                out.write(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((nTimeoutSeconds - nRefreshInterval) * 1000));
                out.write("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print(String.valueOf((nTimeoutSeconds - nRefreshInterval) * 1000));
                out.write(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
                // The message is escaped twice because it sits in a JavaScript string that is
                // itself inside a string passed to writeln in the popup window, so each quoting
                // level needs its own escaping.
                out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{nRefreshInterval/60 + ""})))));
                out.write("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((nTimeoutSeconds - nRefreshInterval) * 1000));
                out.write(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((nTimeoutSeconds - nRefreshInterval) * 1000));
                out.write("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((nTimeoutSeconds - nRefreshInterval) * 1000));
                out.write(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((nTimeoutSeconds - nRefreshInterval) * 1000));
                out.write(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                out.print(common.jspTools.UtilBean.getToolbarPos(ctx));
                out.write("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

                /* Build the breadcrumb path of the active page */
                StringBuffer sbPathOfActivePage = new StringBuffer();
                StringBuffer sbA = new StringBuffer();

                common.menu.TopMenu2 topMenu = ctx.getMenu(subMenu);
                common.menu.interfaces.IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(topMenu.getColorSchemeName());

                sbPathOfActivePage.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                sbA.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                sbA.append("<b><font color='#111111'>").append(topMenu.getMainPageName(ctx)).append("</font></b></td>");
                while (topMenu.getParentMenu() != null) {
                    topMenu = topMenu.getParentMenu();
                    String menuPageName;

                    // The top menu, which has no parent, shows its plain name. Menus in between
                    // show their main page's name and link to that page.
                    if (null == topMenu.getParentMenu()) {
                        menuPageName = topMenu.getName();
                    }
                    else {
                        menuPageName = topMenu.getMainPageName(ctx);
                    }

                    // Keeps the cells gathered so far and starts a new buffer, so the ancestor's
                    // cells can be appended first and the old content after them.
                    StringBuffer temp = sbA;
                    sbA = new StringBuffer();

                    sbA.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                    sbA.append(ctx.getPageURL(topMenu.getMainPageId()));
                    sbA.append("'><b><font color='#111111'>").append(menuPageName).append("</font></b></a></td>");
                    sbA.append("<td valign='middle'>").append(colorScheme.getSeparatorImgTag(ctx)).append("</td>");
                    sbA.append(temp);
                }
                sbPathOfActivePage.append(sbA);
                sbPathOfActivePage.append("</tr></table>");

                out.write("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

                // Only pages with the add flag register themselves in the left frame's
                // last-visited list. The script checks each nested frame for null, so a missing
                // frame layout quietly skips the call.
                if (ctx.getPageAddFlag(subMenu)) {
                    String temp = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) +  "\">" + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td></a>";

                    out.write("\n   page_bookmark_mylinks_submenu_id = '");
                    out.print(ctx.getPageId(subMenu));
                    out.write("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                    out.print(subMenu);
                    out.write("', '");
                    out.print(common.util.StringUtils.escapeForJS(temp));
                    out.write("');\n           }\n        }\n    }\n");
                }

                // Copies the breadcrumb into the parent window's path_of_active_page element. The
                // breadcrumb HTML uses single-quoted attributes, so it can sit inside this
                // double-quoted JavaScript string.
                out.write("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                out.print(sbPathOfActivePage.toString());
                out.write("\";\n    }\n}\n\n</script>\n\n");


                out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
                out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");

                ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));
                ctx.getPerfLog().begin("Page::Body::" +ctx.getPageURL(subMenu));

                // False after a privilege denial at the check above. In that case only the warning
                // is shown, and no workflow data is loaded.
                if (ctx.isValid()) {



                        out.write("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
                        out.print(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()));
                        out.write("\";\n  this.ITEM_MODIFIED_JS = \"");
                        out.print(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()));
                        out.write("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
                        out.print("\n");
                        // The page expects to run as a popup. returnToParent alerts when the
                        // opener window has closed, and otherwise calls the opener's
                        // postWflNodesRes.
                        out.write("\n<script language='JavaScript'>\n\n    function isHere() {\n        if (opener == null || opener.closed)\n            return false;\n        return true;\n    }\n\n    function returnToParent() {\n        if (!isHere())\n            alert(\"");
                        out.print(ctx.getMessage(common.locale.ResourceList.WORKFLOW_INFO_SOURCE_WINDOW_CLOSED).toString());
                        out.write("\");\n        else\n        {\n            opener.postWflNodesRes();\n        }\n    }\n\n</script>\n\n");

                        common.selectBeans.BackLink back = new common.selectBeans.BackLink(req);
                        common.util.ButtonList buttons = new common.util.ButtonList();

                        String doit = common.util.StringUtils.checkString(req.getParameter("doit"), "-1");
                        // Workflow id from the request, with -1 passed to checkInt as the default.
                        int wfl_id = common.util.StringUtils.checkInt(req.getParameter("wfl_id"), -1);
                        int companyId = ctx.getCompanyId();
                        int view=0;
                        // The node list is copied into two parallel arrays, so index i holds the
                        // path shown to the user and the id sent as the option value.
                        ArrayList nodesList = ctx.getWorkflowMgr().getWorkflowById(wfl_id).getUnionOfAllNodes();
                        String[] nodeNameList = new String[nodesList.size()];
                        String[] nodeIdList = new String[nodesList.size()];

                        int ind = 0;
                        for (Iterator it = nodesList.iterator(); it.hasNext();) {
                            INode curNode = (INode)it.next();
                            nodeNameList[ind] = curNode.getPath();
                            nodeIdList[ind++] = curNode.getId() + "";
                        }

                        common.jspTools.TableBean nodesTable = null;
                        nodesTable = new common.jspTools.TableBean(req,ctx,subMenu, ctx.getMessage(common.locale.ResourceList.WORKFLOW_INFO_WORKFLOW_NODES).toString(), 1, null, null, "");
                        nodesTable.setMsgIfEmpty(ctx.getMessage(common.locale.ResourceList.WORKFLOW_INFO_NO_NODES_AVAILABLE).toString());
                        String[] rowValues = new String[1];
                        common.web.webobjects.controls.SelectInputCtrl combo = common.jspTools.UtilBean.dropDownCtrl(ctx, "nodes_userList", nodeIdList, nodeNameList, "", "", true);
                        combo.setSize(20);
                        combo.setStyle(2);
                        
                        // The drop-down is built in both cases but is only placed in the row when
                        // at least one node exists. An empty workflow shows the "no nodes" message
                        // in the single cell instead.
                        if(nodeIdList.length > 0){
                            rowValues[0] = combo.toString();
                        }else {
                            rowValues[0] = ctx.getMessage(common.locale.ResourceList.WORKFLOW_INFO_NO_NODES_AVAILABLE).toString();
                        }
                        nodesTable.addRow(rowValues);
                        out.println(nodesTable.displayTable() + "<p>");

                        // The button's onclick closes the popup and returns false, so the
                        // surrounding form is not submitted.
                        buttons.addButton(common.jspTools.UtilBean.getSubmitButtonJS(ctx, ctx.getMap(common.locale.ResourceList.COMMON_MAP_CLOSE_WINDOW), ctx.getMessage(common.locale.ResourceList.WORKFLOW_INFO_RETURN_TO_MAIN_WINDOW).toString(), "onclick='self.close(); return false'", true, null));

                        out.write("\n\n");
                        out.print(back.getIntoForm());
                        out.write("\n</form>\n");
                        out.print("\n");
                        out.print(ctx.getGUIContext().getLook().getScroller(subMenu, buttons));
                        out.write("\n");
                        out.print(buttons);
                        out.write("\n");
                        out.print("\n");
                        out.print("\n");
                        out.print("\n");
                        out.write("\n\n\n<!-- start footer -->\n\n");
                } else {

                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                    ctx.setValid(true); // reset the flag for the next page
                }

                ctx.getPerfLog().end("Page::Body::" +ctx.getPageURL(subMenu));

                // Handle client side performance: time to display entire page in ms
                out.write("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
                // Errors in stopping the timer or updating the statistics are printed and dropped,
                // so a timing fault never replaces the rendered page with the error script.
                try {
                    timer.stop();
                    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
                    AustinPerformance.update(subMenu, timer.getDiff());
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
                out.write("\n// alert(sPerformance);\n</script>\n\n");

                out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));

                out.write("       \n\n");
                out.write("</body>\n</html>\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.write("\n\n");
                out.print("\n");

        } catch (Throwable e) {
            String msg = "<script language=\"JavaScript\">\n" + "top.document.location.href = \""
                    + common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";
            try {
                // AustinException errors are not logged here. All other throwables are logged
                // under the "jsp.footer" logger.
                if (e instanceof common.error.AustinException) {
                } else {
                    common.logger.Logger logger = common.logger.Logger.getLogger("jsp.footer");
                    logger.error("Not an AustinException", e);
                }
                // The stack trace is shown in place of the redirect only when the
                // exception_visible setting is "true" and the context is an Austin one.
                if ((common.util.Configuration.getValue("exception_visible", "")).equals("true") && ctx.isAustin()) {
                    java.io.CharArrayWriter buf = new java.io.CharArrayWriter(1000);
                    java.io.PrintWriter p = new java.io.PrintWriter(buf);
                    e.printStackTrace(p);
                    msg = common.jspTools.UtilBean.showError(ctx, buf.toString());
                    p.close();
                }
            } catch (Throwable t) {
                // ignore exceptions if any
            } finally {
                // Printed in finally, so the redirect script or error text is still written even
                // if logging or formatting the trace fails.
                out.println(msg);
            }
        } finally {
            // Cleans up database work, ends the outer page timer, then dumps the perf log inside a
            // transaction and commits it. Any failure rolls back and is logged, and cleanUp runs
            // again in every case.
            try {
                ctx.getDBContext().cleanUp();
                ctx.getPerfLog().end("Page::" +ctx.getPageURL(subMenu));
                ctx.getDBContext().useTransaction();
                ctx.getPerfLog().dump();
                ctx.getDBContext().commit();
            } catch (Throwable commitException) {
                ctx.getDBContext().rollback();
                commitException.printStackTrace();
                common.logger.Logger logger = common.logger.Logger.getLogger("jsp.footer");
                logger.error("Performance: rollback", commitException);
            } finally {
                ctx.getDBContext().cleanUp();
            }
            // Pairs with registerJSP. It runs after all database work, whether the body succeeded
            // or failed.
            common.util.FuzaoThread.unregisterThread();
        }
        // Keeps the buffered page before popping. popBody returns the page-level writer, which the
        // forward or the write-out below then uses.
        BodyContent pageBody = (BodyContent) out;
        out = pageContext.popBody();

        // A forward target set while the page was running replaces the buffered output. The buffer
        // is dropped and the request goes to that URL.
        if (null != ctx &&
            null != ctx.getGUIContext() &&
            ctx.getGUIContext().isJSPForwardSet()) {
            StringBuffer sbParams = new StringBuffer("");
            HashMap params = ctx.getGUIContext().getJSPForwardParams();
            if (null != params &&
                params.size() > 0) {
                int nCondition = 0;
                Iterator iterator = params.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();

                    String sName = (String)entry.getKey();
                    String sValue = (String)entry.getValue();

                    // Joins the parameters with "?" before the first and "&" before the rest,
                    // without URL-encoding them. For {a=1, b=2} the result is "?a=1&b=2", in
                    // HashMap iteration order.
                    if (0 == nCondition) {
                        sbParams.append("?" +
                                        sName +
                                        "=" +
                                        sValue);
                    } else {
                        sbParams.append("&" +
                                        sName +
                                        "=" +
                                        sValue);
                    }
                    nCondition++;
                } // while (iterator.hasNext()) {
            } // if (null != params && params.size() > 0) {
            // Each UTF-8 byte of the query string becomes one ISO8859-1 character. For example,
            // "é" turns into two characters.
            String sForwardURL = ctx.getGUIContext().getJSPForwardURL() +
                                 new String(sbParams.toString().getBytes("UTF-8"), "ISO8859-1");

            // Clears the target so that a later request using this session context does not
            // forward again.
            ctx.getGUIContext().setJSPForwardURL(null);

            // Clears the page-level writer, which holds only earlier whitespace, so the forwarded
            // page starts with an empty response.
            out.clear();
            pageContext.forward(sForwardURL);
            return;
        }

        // Without a forward, the whole buffered page is copied to the page writer at once.
        pageBody.writeOut(out);
        out.print("\n");
        out.print("\n");
        out.print("\n");
        } catch (Throwable t) {
            // Pops every body pushed so far, so the page exception handler writes to the
            // page-level writer rather than to a buffer that is never written out.
            while (out != null && out != _jspx_out)
                out = pageContext.popBody();

            ((PageContextImpl)pageContext).handlePageException(t);

        }
    }
}
