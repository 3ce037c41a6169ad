/*
 * Serves the scheduler page that compares run progress, inside the usual login, privilege, header
 * and footer framework. _jspService gets or creates the session's context, forwards to the login
 * page when the security context is invalid, then registers the thread and opens a performance-log
 * section. It then writes the header (session keep-alive script, breadcrumb, bookmark link) and
 * either the comparison view with its hidden forms or a no-privilege warning, followed by timing
 * script. A finally block always cleans up and commits the database context and unregisters the
 * thread. Afterwards any forward that page code queued in the GUI context is carried out. The two
 * stale checks let the container recompile when the page or its includes change.
 */
package jsp_servlet._ccd_scheduler;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;

/**
 * JSP servlet for the run-progress comparison page; the container calls _jspService per request
 * and the stale checks to decide on recompilation.
 */
public final class __schedule_run_progress_compare extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
    /**
     * Page id for this page, used as the key for privilege lookup, page URL, performance-log
     * labels, activity logging and menu lookup throughout the request.
     */
    static int subMenu = common.locale.ResourceList.PAGE_OBJ_SCHEDULE_RUN_PROGRESS_COMPARE;
    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/scheduler/jsp/schedule_run_progress_compare.jsp#1 $";
    static final String cvsTagName = "$Name:  $";
    /**
     * Reaches the StaleChecker through the servlet context cast and returns true at the first of
     * the six resources (the page and five includes) that reports stale, false only when none
     * does.
     */
    public boolean _isStale() {
      weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
      Object resource = null;
      long lastModified = 0l;
      if (checker.isResourceStale("/ccd_scheduler/schedule_run_progress_compare.jsp",1112126384000l, "7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/login.jsp.include",1112126361000l, "7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/header.jsp.include",1112126361000l, "7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/menus.jsp.include",1112126361000l, "7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/footer.jsp.include",1112126361000l, "7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/login_footer.jsp.include",1112126361000l, "7.0.2.0")) return true;
      return false;
    }

    /**
     * Static form of the same check taking the checker directly; its resource list matches the one
     * in _isStale entry for entry and both must change together.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
      Object resource = null;
      long lastModified = 0l;
      if (checker.isResourceStale("/ccd_scheduler/schedule_run_progress_compare.jsp",1112126384000l, "7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/login.jsp.include",1112126361000l, "7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/header.jsp.include",1112126361000l, "7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/menus.jsp.include",1112126361000l, "7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/footer.jsp.include",1112126361000l, "7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/login_footer.jsp.include",1112126361000l, "7.0.2.0")) return true;
      return false;
    }

    // Escapes a value for use inside a quoted HTML attribute.
    private static String escapeHtmlAttribute(String value) {
        // Null input yields an empty attribute value instead of the text "null".
        if (value == null) {
            return "";
        }
        // Initial capacity is the input length; the buffer grows when characters expand into
        // entities.
        StringBuffer escaped = new StringBuffer(value.length());
        // One pass, one character at a time; for example a"b becomes a&quot;b and x<y becomes
        // x&lt;y.
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                // Single quotes must be escaped because the detail form below writes its values
                // inside single-quoted value='...' attributes.
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Runs the whole request in one method; the early login forward returns before any database or
     * thread registration, while every later path goes through the outer finally.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException {
        getServletConfig().getServletContext();
        Object page = this;
        JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
    // Buffered with 65536 chars and a session. While nothing has been flushed, out.clear() can
    // still discard output before a forward.
    javax.servlet.jsp.PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
        	null, true, 65536, true);
    // The original writer is kept apart from out so the final catch can pop any pushed body
    // writers back to it.
    JspWriter _jspx_out = pageContext.getOut();
    JspWriter out = _jspx_out;
    // Passing true creates a session when none exists, so the context lookup below always has a
    // session to read and lock.
    HttpSession session = request.getSession(true);


        try {

     out.print("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Ltd. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Ltd.\n--> \n\n");

    // Cache control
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
    out.print("\n\n");
    out.print("\n\n");
    out.print("\n");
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
    // No-cache headers are set while the 64K buffer still holds all output, so the response is not
    // yet committed and headers can still change.
    response.setHeader("Pragma","no-cache"); response.setHeader("Expires","-1"); response.setHeader("Cache-Control", "no-cache"); out.print("\n\n");
    out.print("\n\n");
    response.setContentType( "text/html; charset=" + common.util.Const.CHARSET_VALUE); out.print("\n");
    common.context.AustinContext ctx  = null;

    // get context
    ctx  = (common.context.AustinContext)session.getAttribute("ctx"); 
    // First lookup is unlocked for speed; only a miss takes the session lock.
    if (null == ctx)
    {
        // remember that two page might be executed concurrently with same session
        synchronized (session)
        {
            // Re-reading under the lock means a second request that waited does not replace a
            // context another request has just stored.
            ctx  = (common.context.AustinContext)session.getAttribute("ctx"); 
            if (null == ctx)
            {
                ctx  = new common.context.AustinContext();
                session.setAttribute("ctx", ctx);
            }
        }
    }
     out.print("\n");

    // if context does not contain the user authentication, but it's passed in the request,
    // initialize the context with the authentication data.
    common.appsvr.current.context.FuzaoRequest fuzao_request = new common.appsvr.current.context.FuzaoRequest(request);
    // trigoLogin is non-null only when checkString yields a value for the trigo_login parameter;
    // that decides both reinitialisation and whether the login page gets a return URL.
    String trigoLogin = common.util.StringUtils.checkString(fuzao_request.getParameter("trigo_login"), null);
    if (null != trigoLogin)
    {
        // initializeContextFromRequest() always resets the context, so we only want to call it
        // when a trigo_login is passed in.
        ctx.initializeContextFromRequest(fuzao_request);
    }

    // An invalid security context sends the user to the login page before anything is registered
    // or logged.
    if (!ctx.getSecurityContext().isValid()) {

        // A return URL is kept only for the secure invoker page or when a login was attempted; for
        // example /a.jsp with query x=1 becomes /a.jsp?x=1, with no ? when there is no query.
        // Otherwise null clears any earlier target.
        String jspForwardURL = ( (subMenu == common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER) || (null != trigoLogin) ) ? (fuzao_request.getRequestURI() + (null == fuzao_request.getQueryString() ? "" : "?" + fuzao_request.getQueryString())) : null;
        ctx.getGUIContext().setJSPForwardURL(jspForwardURL);
	     out.print("\n");
    	 // Discards the buffered header text so only the login page is sent; this relies on
    	 // nothing having been flushed yet.
    	 out.clear();
	 pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));	
        // Returning here skips the outer try and its finally, which matches that the thread was
        // never registered on this path.
        return;
    }

// Everything from here is covered by the catch that writes an error redirect and by the finally
// that always closes the database context and unregisters the thread.
try {

    // Registration is undone by unregisterThread in the finally below.
    common.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
    // The log is reset so this request's timings start empty; this "Page::" section is closed in
    // the finally before the log is dumped.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

    boolean invalid = false;    
    // The page is invalid when the user lacks the action "<pageId>__view" (page id "X" gives
    // "X__view"), unless it is one of the exempt pages listed; the exemptions are checked after
    // hasAccess but the && chain still makes any exempt page valid.
    if ((subMenu != common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE) && (subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT) && !ctx.getSecurityContext().hasAccess(common.security.ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) && (subMenu != common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) && (subMenu != common.locale.ResourceList.PAGE_OBJ_RENDERER) && (subMenu != common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) && (subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT) ) {
	invalid = true;
    } 

    // Pages flagged Austin-only are also invalid for a context where isAustin() is false.
    if (ctx.getPageAustinOnlyFlag(subMenu) && (!ctx.isAustin())) {
        invalid = true;
    }

    // indexOf("HELP_") != 0 means the id does not start with HELP_, so help pages never lose
    // validity; setValid(false) selects the warning branch further down.
    if (invalid && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
        ctx.setValid(false);
    }

    ctx.getGUIContext().setCurrentSubMenu(subMenu);
    // Kept for the activity log, where it is the company logged for Austin contexts.
    int companyId = ctx.getCompanyId();

     out.print("\n\n");
     out.print("\n");
     out.print("\n");
     out.print("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Ltd. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Ltd.\n--> \n");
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
     out.print("\n\n\n<!-- i18n_begin by dev_a, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by dev_a, 2004-07-19 -->\n\n");
     out.print("\n");
     out.print("\n");
        
        // print font style
        String fs = "";
        // The extra font style is written into the popup cell only when the GB18030_enabled
        // setting is exactly "on"; the default is "off".
        if(common.util.Configuration.getValue("GB18030_enabled","off").equals("on")){
            fs =  "style=\"font-family:宋体-18030\"";
        }
     out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n");

     // show(obj) first displays an invisible measuring popup to read scrollWidth, hides it, then
     // shows the real popup at the mouse offset with that width and a height of 25.
     out.print("\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by dev_b, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
    out.print(String.valueOf(fs));
    out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(");
    out.print(0);
    out.print(", ");
    out.print(0);
    out.print(", ");
    out.print(0);
    out.print(", ");
    out.print(25);
    out.print("); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
    out.print("); \n    \n    var lefter2 = event.offsetY+");
    out.print(0);
    out.print(";\n    var topper2 = event.offsetX+");
    out.print(0);
    out.print("; \n    oPopup.show(topper2, lefter2,realWidth, ");
    out.print(25);
    out.print(", obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
        // Server-side time is measured from here until stop() in the footer section.
        com.ibm.ccd.perf.common.AustinTimer perfTimer = new com.ibm.ccd.perf.common.AustinTimer();
        // The locale parameter is split on underscores into language, country and variant; "fr_CA"
        // gives Locale("fr","CA",""). StringTokenizer skips empty tokens, so "_CA" yields language
        // "CA", and tokens after the third are ignored.
        if ( null != fuzao_request.getParameter("locale")) {
            String locale = fuzao_request.getParameter("locale");
            String country = "";
            String language = "";
            String variant = "";
            java.util.StringTokenizer tokens = new java.util.StringTokenizer(locale, "_");
            if (tokens.hasMoreTokens()) {
                language = tokens.nextToken();
                if (tokens.hasMoreTokens()) {
                    country = tokens.nextToken();
                    if (tokens.hasMoreTokens()) {
                        variant = tokens.nextToken();
                    }
                }
            }
            // Set before the html tag so the RTL decision and all messages below use the new
            // locale.
            ctx.getLocaleContext().setLocale(new java.util.Locale(language, country, variant));
        }

    // Only bit 0 of the log flag enables activity logging; a flag of 3 logs, 2 does not.
    if ((1 & ctx.getSecurityContext().getLogFlag()) == 1) {
        int userId = ctx.getSecurityContext().getUserId();
        int logCompanyId = companyId;
        // Non-Austin users are logged under their own security-context company instead of the
        // context company.
        if (!ctx.isAustin()) {
            logCompanyId = ctx.getSecurityContext().getCompanyId();
        }
	common.gendb.GenSecLogUseractivityTable.insert(ctx, new common.gendb.GenSecLogUseractivity(userId, logCompanyId, subMenu, new java.util.Date()));
    }
    ctx.getLocalContext().setPage(subMenu);
    // Header timing section, closed after the hidden inputs are written.
    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

    // A display_look parameter rebuilds the look before its stylesheet is written below, so the
    // choice affects this very response.
    if (fuzao_request.getParameter("display_look") != null) {
        ctx.getGUIContext().buildLook(fuzao_request.getParameter("display_look"));
    }

     out.print("\n\n<html ");
    // Right-to-left direction is added for bidi locales, including one just set from the locale
    // parameter.
    if (common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {

     out.print(" dir=\"RTL\" ");
    }
     out.print(">\n<head>\n<title>");
     out.print(String.valueOf(common.menu.Tools.displayTitle(ctx, subMenu)));
     out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
     out.print(String.valueOf(common.util.Const.CHARSET_VALUE));
     out.print("\">\n\n");
     out.print(String.valueOf(common.jspTools.UtilBean.getHeadFont()));
     out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
     out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

     out.print("\n\n");
     out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
     out.print("\n\n");
     out.print(String.valueOf(common.jspTools.UtilBean.getAppFont(ctx)));
     out.print("\n\n");

    // The following java script keep the http session valid as long as the user
    // continues to click. if the elapsed time between two clicks is greater than max_inactive_interval
    // the user will be prompted for a warning
    int maxInactiveInterval = common.util.StringUtils.checkInt(common.util.Configuration.getValue("max_inactive_interval"), 1800);
    int warning = maxInactiveInterval / 6;

     out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
     out.print(String.valueOf(1000 * (maxInactiveInterval - warning)));
     out.print(")\n        {\n            if (window.confirm(\"");
     // Escaped once because the message sits inside a double-quoted JavaScript string literal.
     out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {((warning / 60) + "")}))));
     out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
     out.print(String.valueOf((maxInactiveInterval - warning) * 1000));
     out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
     out.print(String.valueOf((maxInactiveInterval - warning) * 1000));
     out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
     out.print(String.valueOf(1000 * (maxInactiveInterval - warning)));
     out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script la");
     out.print("nguage=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
     // Escaped twice because the message lands in a JavaScript string that is itself inside a
     // writeln string, so it is unquoted twice before reaching the popup's script.
     out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {((warning / 60) + "")})))));
     out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
     out.print(String.valueOf(1000 * (maxInactiveInterval - warning)));
     out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
     out.print(String.valueOf((maxInactiveInterval - warning) * 1000));
     // IE4 browsers reset the session through a hidden iframe form; other browsers use a small
     // popup window that submits the same /blank.jsp form.
     out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
     out.print(String.valueOf((maxInactiveInterval - warning) * 1000));
     out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
     out.print(String.valueOf((maxInactiveInterval - warning) * 1000));
     out.print(");\n    }\n</script>\n\n");

     out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
     out.print(String.valueOf(common.jspTools.UtilBean.getToolbarPos(ctx)));
     out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
    StringBuffer submenu = new StringBuffer();
    StringBuffer submenu1 = new StringBuffer();
    // The colour scheme comes from the current page's menu and stays fixed while menu walks up the
    // parents for the breadcrumb.
    common.menu.TopMenu2 menu = ctx.getMenu(subMenu);
    common.menu.interfaces.IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());
    submenu.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    submenu1.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    submenu1.append("<b><font color='#111111'>");
    submenu1.append(menu.getMainPageName(ctx));
    submenu1.append("</font></b></td>");
    // build the breadcrumb path from the current page up to the top menu
    while (menu.getParentMenu() != null) {
        menu = menu.getParentMenu();
        String text = null;
        if (menu.getParentMenu() == null) {
            text = menu.getName();
        } else {
            text = menu.getMainPageName(ctx);
        }
        // Each step puts the new ancestor cell and a separator before the text built so far, so
        // for page C under B under A the result reads A > B > C.
        StringBuffer sb = submenu1;
        submenu1 = new StringBuffer();

        submenu1.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
        submenu1.append(ctx.getPageURL(menu.getMainPageId()));
        submenu1.append("'><b><font color='#111111'>");
        submenu1.append(text);
        submenu1.append("</font></b></a></td>");
        submenu1.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");
        submenu1.append(sb);
    }
    submenu.append(submenu1);
    submenu.append("</tr></table>");

     out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
    // When the page may be bookmarked, a link to it is handed to the left frame's
    // LastVisitedModule, if that frame chain exists, escaped for the single-quoted JavaScript
    // argument.
    if (ctx.getPageAddFlag(subMenu)) {
        String displayURL = ctx.getPageURL(subMenu);
        String displayTitle = ctx.getPageTitle(subMenu);
        String link = "<a class=popupMenu target=rightframe href=\"" + displayURL + "\">";
        link += "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">";
        link += displayTitle;
        link += "</td></a>";

     out.print("\n   page_bookmark_mylinks_submenu_id = '");
     out.print(String.valueOf(ctx.getPageId(subMenu)));
     out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
     out.print(String.valueOf(subMenu));
     out.print("', '");
     out.print(String.valueOf(common.util.StringUtils.escapeForJS(link)));
     out.print("');\n           }\n        }\n    }\n");
    }

     // Shows the breadcrumb in the parent window's path_of_active_page element when that element
     // exists.
     out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
     out.print(String.valueOf(submenu.toString()));
     out.print("\";\n    }\n}\n\n</script>\n\n");
    // Both the numeric page id and its string id are written as hidden inputs.
    out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
    out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");
    ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu)); 

    ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
    // Chosen by the validity set by the privilege checks above.
    if (ctx.isValid()) {

     // Localised sync-failure and item-modified messages are exposed to client script as
     // SMARTRENDERER fields.
     out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
     out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
     out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
     out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
     out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");

     out.print("\n\n");

    // One back link built from the request is shared by the job form, the four compare forms and
    // the detail form, so all carry the same return target.
    common.selectBeans.BackLink returnLink = new common.selectBeans.BackLink(fuzao_request);
    // The comparison content itself is produced by the viewer from the context, request parameters
    // and page id.
    out.println(com.ibm.ccd.perf.view.ScheduleDetailViewer.getRunProgressComparision(ctx, fuzao_request, subMenu));

     out.print("\n\n");
     out.print(String.valueOf(com.ibm.ccd.scheduler.common.JobStatus.getJobForm(ctx, returnLink)));
     out.print("\n");
     out.print(String.valueOf(common.web.webactions.gen.SchRunProgressForJobHistoricalCompareWA.getFormAndJS(ctx, returnLink)));
     out.print("\n");
     out.print(String.valueOf(common.web.webactions.gen.SchRunProgressForScheduleHistoricalCompareWA.getFormAndJS(ctx, returnLink)));
     out.print("\n");
     out.print(String.valueOf(common.web.webactions.gen.SchRunProgressForJobCurrentCompareWA.getFormAndJS(ctx, returnLink)));
     out.print("\n");
     out.print(String.valueOf(common.web.webactions.gen.SchRunProgressForScheduleCurrentCompareWA.getFormAndJS(ctx, returnLink)));
     // detail_form posts back to this page carrying the current doit, job_id and schedule values;
     // submitDetailForm replaces schedule_id and schedule_index before submitting.
     out.print("\n<form method=post name=detail_form action='");
     out.print(String.valueOf(common.menu.Tools.getURL(ctx, subMenu)));
     out.print("'>\n    <input type=hidden name=doit value='");
     // Each request value is attribute-escaped because it is echoed inside a single-quoted value
     // attribute.
     out.print(escapeHtmlAttribute(String.valueOf(common.util.StringUtils.checkString(fuzao_request.getParameter("doit")))));
     out.print("'>\n    <input type=hidden name=job_id value='");
     out.print(escapeHtmlAttribute(String.valueOf(common.util.StringUtils.checkString(fuzao_request.getParameter("job_id")))));
     out.print("'>\n    <input type=hidden name=schedule_id value='");
     out.print(escapeHtmlAttribute(String.valueOf(common.util.StringUtils.checkString(fuzao_request.getParameter("schedule_id")))));
     out.print("'>\n    <input type=hidden name=schedule_index value='");
     out.print(escapeHtmlAttribute(String.valueOf(common.util.StringUtils.checkString(fuzao_request.getParameter("schedule_index")))));
     out.print("'>\n    ");
     out.print(String.valueOf(returnLink.getIntoForm()));
     out.print("\n</form>\n\n<script language=\"JavaScript\">\nfunction submitDetailForm(schedule_id, schedule_index)\n{\n    formObj = document.detail_form;\n    formObj.schedule_id.value = schedule_id;\n    formObj.schedule_index.value = schedule_index;\n    formObj.submit();\n}\n</script>\n\n");
     out.print("\n");
     out.print("\n");
     out.print("\n");
     out.print("\n\n\n<!-- start footer -->\n\n");

} else { // no privilege to view this page

    // Warning branch for a page judged invalid above.
    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
    out.println("You do not have privilege to access this page.<br>");
    out.println(ctx.getGUIContext().getLook().endParagraph());
    // Validity is restored so the next request using this session's context starts valid again.
    ctx.setValid(true);

}

    // Closes the body timing section opened before the validity check.
    ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

     out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
    // Timing errors are only printed, so they never stop the rest of the footer; the server
    // milliseconds are appended to the client sPerformance string and recorded for this page id.
    try {
        perfTimer.stop();
        out.println("sPerformance += \"[Server (ms): " + perfTimer.getDiff() + "]\";");
        com.ibm.ccd.perf.common.AustinPerformance.update(subMenu, perfTimer.getDiff());       
    } catch (Throwable t) {
        t.printStackTrace();
    }

     out.print("\n// alert(sPerformance);\n</script>\n\n");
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
} catch (Throwable xex) {
    // Default error output is a script that sends the top window to the static error page.
    String errorMessage = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                        "</script>\n";
    try {
        // Only exceptions that are not AustinException are logged here.
        if (!(xex instanceof common.error.AustinException)) {
            common.logger.Logger logger = common.logger.Logger.getLogger("jsp.footer");
            logger.error("Not an AustinException", xex);
        }

        // The stack trace replaces the redirect only when exception_visible is exactly "true" and
        // the context is Austin.
        if ("true".equals(common.util.Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {

            // error should be printed in the client browser window
            java.io.CharArrayWriter cw = new java.io.CharArrayWriter(1000);
            java.io.PrintWriter pw = new java.io.PrintWriter(cw);
            xex.printStackTrace(pw);
            errorMessage = common.jspTools.UtilBean.showError(ctx, cw.toString());
            pw.close();
        }

    } catch (Throwable t) {
        // never crash the footer
    } finally {
        // Prints whichever message is set, even if building the detailed one failed part way.
        out.println(errorMessage);
    }


} finally {

    // Cleans up the page's database work, closes the page timing section, then writes the
    // performance log inside its own transaction and commits; any failure rolls back and is
    // logged.
    try {
        ctx.getDBContext().cleanUp();
        ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
        ctx.getDBContext().useTransaction();
        ctx.getPerfLog().dump();
        ctx.getDBContext().commit();
    } catch (Throwable servletException) {
        ctx.getDBContext().rollback();
        servletException.printStackTrace();
        common.logger.Logger logger = common.logger.Logger.getLogger("jsp.footer");
        logger.error("Performance: rollback", servletException);
    } finally {
        // cleanUp runs once more whether the commit succeeded or not.
        ctx.getDBContext().cleanUp();
    }
     
    //removes thread and context associations
    common.util.FuzaoThread.unregisterThread();
}

        // After the finally, a forward queued by page code through the GUI context is honoured
        // instead of the buffered page.
        if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
            StringBuffer queryString = new StringBuffer("");
            HashMap forwardParams = ctx.getGUIContext().getJSPForwardParams();
            // Parameters become a query string, the first prefixed with ? and the rest with &;
            // {a=1, b=2} gives ?a=1&b=2 in HashMap iteration order.
            if (null != forwardParams && forwardParams.size() > 0) {
                int cnt = 0;
                for (java.util.Iterator itr = forwardParams.entrySet().iterator(); itr.hasNext(); cnt++) {
                    Map.Entry mapEntry = (Map.Entry) itr.next();
                    String strKey   = (String) mapEntry.getKey();
                    String strValue = (String) mapEntry.getValue();
                    if (cnt == 0) {
                        queryString.append('?' + strKey + '=' + strValue + "");
                    } else {
                        queryString.append('&' + strKey + '=' + strValue + "");
                    }
                }
            }

            // The query string is encoded to UTF-8 bytes and those bytes read back as ISO8859-1
            // characters, so a two-byte character becomes two characters in the URL.
            String jspForwardURL = ctx.getGUIContext().getJSPForwardURL() + new String(queryString.toString().getBytes("UTF-8"), "ISO8859-1");
            // The stored target is cleared so a later request on this session does not forward
            // again.
            ctx.getGUIContext().setJSPForwardURL(null);
            // Clearing needs an unflushed buffer; JspWriter.clear throws IOException once output
            // was flushed, and that goes to the catch below.
            out.clear();
	    pageContext.forward(jspForwardURL);
            return;
        }

     out.print("\n");
     out.print("\n");
     out.print("\n\n");
    } catch (Throwable t) {
	// Pops any nested body writers back to the page writer before the container's error handling
	// takes over.
	while (out != null && out != _jspx_out)
	    out = pageContext.popBody();
	
	((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
    }
    }
}
