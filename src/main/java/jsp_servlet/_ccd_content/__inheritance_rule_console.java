/*
 * Serves one console page that lists inheritance rules, lets the user delete, add or edit them,
 * and wraps that list in the shared page header and footer. The request path is: make sure the
 * session holds a context object, send users with no valid login to the login page, check view
 * rights for the page, write the header with a breadcrumb path and session-timeout scripts, then
 * write the rule table, its buttons and a footer with server timing. The constant page number in
 * subMenu drives every lookup of URL, title, menu, rights and timing label. The session's context
 * object carries state across all steps: validity, the performance log, the database context and
 * an optional forward URL. Once past the login check, a finally block cleans the database context,
 * stores the performance log in a transaction and unregisters the thread, and after that a pending
 * forward URL, if one is set, replaces the page output.
 */
package jsp_servlet._ccd_content;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Page servlet for the inheritance-rule console; the stale checks tell the container when any of
 * its six source resources has changed.
 */
public final class __inheritance_rule_console extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator{


    /**
     * Page number used for every context lookup on this page: URL, title, access right, menu,
     * bookmark link and performance labels. It also decides which of the special cases in the
     * login and access checks apply.
     */
    static int subMenu = common.locale.ResourceList.PAGE_OBJ_INHERITANCE_RULE_CONSOLE;
    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/content/jsp/inheritance_rule_console.jsp#1 $";
    static final String cvsTagName = "$Name:  $";

  /**
   * Uses the servlet context as the stale checker and returns true at the first listed resource it
   * reports as stale. If none is reported stale, it returns false.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker __sc =
          (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();
        Object __cachedClass = null;
        long __lastModified = 0;

    if (__sc.isResourceStale("/ccd_content/inheritance_rule_console.jsp", 1112126379000l, "7.0.2.0")) { return true; }
    if (__sc.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0")) { return true; }
    if (__sc.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0")) { return true; }
    if (__sc.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0")) { return true; }
    if (__sc.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0")) { return true; }
    if (__sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0")) { return true; }
    return false;

  }

  /**
   * Holds the same six resource checks as the instance method, but takes the checker as an
   * argument, so the check can run without a servlet instance.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker __sc) {
        Object __cachedClass = null;
        long __lastModified = 0;

    if (__sc.isResourceStale("/ccd_content/inheritance_rule_console.jsp", 1112126379000l, "7.0.2.0")) { return true; }
    if (__sc.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0")) { return true; }
    if (__sc.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0")) { return true; }
    if (__sc.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0")) { return true; }
    if (__sc.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0")) { return true; }
    if (__sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0")) { return true; }
    return false;

  }

  /**
   * Renders the whole page for one request. The order of steps matters. The context must exist
   * before the login check, the thread and performance log must be registered before rendering,
   * and the finally cleanup must run before any pending forward. Any throwable that escapes goes
   * to the container's page-exception handler.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request,
    javax.servlet.http.HttpServletResponse response)
    throws java.io.IOException, javax.servlet.ServletException {
    this.getServletConfig().getServletContext();
        Object __cachedClass = null;

    __inheritance_rule_console self = this;
   // The page writer buffers 65536 chars with autoflush. The clear() calls before each forward only
   // work while less than that has been written and nothing has been flushed. Otherwise the
   // response is committed and the forward fails.
   javax.servlet.jsp.PageContext pageContext =
      javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response,(String)null, true, (int)65536, true);
    javax.servlet.jsp.JspWriter ___out = pageContext.getOut();
    javax.servlet.jsp.JspWriter out = ___out; 
     javax.servlet.http.HttpSession session = request.getSession(true);

    try {
      ___out.print("<!--\n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n-->\n\n");
      ___out.print("\n");
      ___out.print("\n");
      ___out.print("\n");
      ___out.print("\n");
      ___out.print("\n");
      ___out.print("\n");
      ___out.print("\n\n");
      ___out.print("\n");
      ___out.print("\n");
      ___out.print("\n");
      ___out.print("\n");
      ___out.print("\n");
      ___out.print("\n");
      ___out.print("\n");
      ___out.print("\n");
      ___out.print("\n");
      ___out.print("\n");
      ___out.print("\n\n");
      ___out.print("\n");
      ___out.print("\n\n");
      ___out.print("\n\n");
      ___out.print("\n");
      ___out.print("\n\n\n");
      ___out.print("\n");
      ___out.print("\n");
      ___out.print("\n");
      ___out.print("\n");
      ___out.print("\n");
      ___out.print("\n");
      ___out.print("\n");
      ___out.print("\n");
      ___out.print("\n");
      // The three no-cache headers make the browser request the page again each time, so the login
      // and access checks run on every view.
      response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
      
      ___out.print("\n\n");
      ___out.print("\n\n");
      // The content type carries the configured charset. It is set again in a meta tag in the HTML
      // head.
      response.setContentType(new StringBuffer().append("text/html; charset=").append(common.util.Const.CHARSET_VALUE).toString() );
      ___out.print("\n");
 
    Object enterContext = null;
    // The context object is kept in the session under "ctx" and shared by every page request of
    // that session.
    common.context.AustinContext ctx = (common.context.AustinContext)session.getAttribute("ctx");

    // use DCL to get the current context of request
    if (ctx == null)
    {
        synchronized (session)
        {
            // The second read inside the session lock keeps two concurrent first requests of the
            // same session from each storing a separate context.
            ctx = (common.context.AustinContext)session.getAttribute("ctx"); // double-check
            if (ctx == null)
            {
                ctx = new common.context.AustinContext();
                session.setAttribute("ctx", ctx);
            }
        }
    }
    
    ___out.print("\n");
    
   	// Wrap request so other functionality can use AustinContext

   	common.appsvr.current.context.FuzaoRequest fReq = new common.appsvr.current.context.FuzaoRequest(request);
    
    // A non-null value marks a submitted login form. It triggers context re-initialization and
    // decides whether the return URL is kept.
    String s_auth_by_trigo = common.util.StringUtils.checkString(
        fReq.getParameter("trigo_login"), null);

   	// re-initialize the context when a login was submitted
   	if (null != s_auth_by_trigo)
   	{
   		ctx.initializeContextFromRequest(fReq);
    }

    // check if the user is valid

    if (!ctx.getSecurityContext().isValid())
    {
        // for a secure invoker page or a login request,
        // construct the url to return to after login
        
        String s_trigo_str_url_jsp_forward = null;

        // The return URL is built only for the secure-invoker page or a submitted login. Otherwise
        // null is stored, so the login page gets no URL to return to. For example, a request with
        // query "a=1" gives URI + "?a=1".
        if (subMenu == common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER
            || null != s_auth_by_trigo)
        {        
            s_trigo_str_url_jsp_forward = fReq.getRequestURI() 
      	      + (null == fReq.getQueryString() ? "" : "?" + fReq.getQueryString());
        }

        // save current url in the context

        ctx.getGUIContext().setJSPForwardURL(s_trigo_str_url_jsp_forward);
        
        ___out.print("\n");
        
        // The login forward returns before the inner try. No performance log or thread
        // registration has started yet, so none of the later cleanup is needed.
        ___out.clear();
        pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(
            ctx, common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        return;
    }
    
    try
    {
	    // register the page url with the current thread
	    
	    common.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
	    
 	    // The performance log lives on the session context and is shared by requests. Resetting it
 	    // first keeps earlier timings out of this page's dump.
 	    ctx.getPerfLog().reset();

	    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
        
        // check access rights        
        
        boolean bNoAccess = false;
        boolean bAustinAccess = false;
 
    	// The view right is looked up as the page id plus "__view". Sign-out, no-privilege,
    	// effective-company, renderer and workflow-step pages skip it and never set bNoAccess.
    	if (subMenu != common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE
	    	&& subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT
	    	&& ! ctx.getSecurityContext().hasAccess(common.security.ObjectActionInfo.
	    	    getObjectActionId(ctx.getPageId(subMenu) + "__view"))
	    	&& subMenu != common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
	    	&& subMenu != common.locale.ResourceList.PAGE_OBJ_RENDERER
	    	&& subMenu != common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
	    	&& subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT    	    
    	)
	    {
	    	bNoAccess = true;
        }
        
	    // Pages flagged as Austin-only are blocked for any context whose isAustin() is false,
	    // whatever rights it holds.
	    if (ctx.getPageAustinOnlyFlag(subMenu) && ! ctx.isAustin())
	    {
	    	bAustinAccess = true;
        }
        
        // Page ids that start with "HELP_" (indexOf returns 0) stay valid even when a check
        // failed. For any other page, the flag is cleared here, and the body later shows a
        // no-privilege warning instead of the console.
        if ((bNoAccess || bAustinAccess)
            && 0 != ctx.getPageId(subMenu).indexOf("HELP_"))
        {
            ctx.setValid(false);
        }
        
        ctx.getGUIContext().setCurrentSubMenu(subMenu);
        
        // get home company
        
        int companyId = ctx.getCompanyId();

        ___out.print("\n\n");
        ___out.print("\n");
        ___out.print("\n");
        ___out.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n");
        ___out.print("\n");
        ___out.print("\n");
        ___out.print("\n");
        ___out.print("\n");
        ___out.print("\n");
        ___out.print("\n");
        ___out.print("\n");
        ___out.print("\n");
        ___out.print("\n");
        ___out.print("\n");
        ___out.print("\n");
        ___out.print("\n");
        ___out.print("\n");
        ___out.print("\n");
        ___out.print("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n");
        ___out.print("<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t");
        ___out.print("\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
        ___out.print("\n");
        ___out.print("\n");
        // The font attribute stays empty unless the configuration value GB18030_enabled is exactly
        // "on". When set, it is inserted into the popup cell markup below.
        String fontType = "";
	    String gb18030_enabled =
	        common.util.Configuration.getValue("GB18030_enabled", "off");
	    if(gb18030_enabled.equals("on"))
	    {
	        fontType = "style=\"font-family:\u5b8b\u4f53-18030\"";
	    }
        ___out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n");
        ___out.print("\n");
        // The script shows the selected option's text in a popup. It first opens the popup once to
        // read the needed width from scrollWidth, hides it, then shows it again at the mouse
        // offset with that width.
        ___out.print("<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by asmith, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
        ___out.print(String.valueOf(fontType));
        ___out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(");
        ___out.print("0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
        ___out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
        // The timer starts here, so the server time reported in the footer covers header and body
        // rendering but not the login and access checks.
        com.ibm.ccd.perf.common.AustinTimer timer = new com.ibm.ccd.perf.common.AustinTimer();
        
        // The locale parameter is split on "_" as language, country and variant. "en_US" gives
        // ("en","US",""), and "fr" gives ("fr","",""). A variant is read only after a country, and
        // any tokens after the third are ignored.
        if (null != fReq.getParameter("locale"))
        {
            String sLocale = fReq.getParameter("locale");
            // locale
            StringTokenizer st = new StringTokenizer(sLocale, "_");
            String lang = "";
            String country = "";
            String variant = "";
            if (st.hasMoreTokens())
            {
                lang = st.nextToken();
            }
            if (st.hasMoreTokens())
            {
                country = st.nextToken();
                if (st.hasMoreTokens())
                {
                    variant = st.nextToken();
                }
            }
            ctx.getLocaleContext().setLocale(new Locale(lang,country,variant));
        }
        
        // Only bit 0 of the log flag turns on activity logging. A flag of 3 logs (3&1 == 1), while
        // 2 does not (2&1 == 0).
        if ( (1 &
        	ctx.getSecurityContext().getLogFlag()) == 1)
        {
            int userId = ctx.getSecurityContext().getUserId();
            
            int userCompanyId = 0;
            // For an Austin context, the activity row records the context's company. Other users
            // are recorded under their own security-context company.
            if (ctx.isAustin())
            {
                userCompanyId = companyId;    
            }
            else
            {
                userCompanyId = 
                    ctx.getSecurityContext().getCompanyId();
            }
            
            common.gendb.GenSecLogUseractivity userActivity =
                new common.gendb.GenSecLogUseractivity(userId, userCompanyId,
                    subMenu, new java.util.Date());
            common.gendb.GenSecLogUseractivityTable.insert(ctx, userActivity);
        }
        ctx.getLocalContext().setPage(subMenu);
        
        
        // The header timing label begins here and ends just before the body timing starts. The two
        // are nested inside the whole-page label begun earlier.
        ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

        // Check parameters
        if (null != fReq.getParameter("display_look"))
        {
            // A display_look parameter rebuilds the look. The look must be set before its style
            // sheet and paragraph helpers are used further down.
            ctx.getGUIContext().buildLook(fReq.getParameter("display_look"));        
        }
        
        ___out.print("\n\n<html ");
        // For locales in a bidirectional region, the html element gets dir="RTL" so the whole page
        // renders right to left.
        if (common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale()))
        {
            ___out.print(" dir=\"RTL\" ");
        }
        ___out.print(">\n<head>\n<title>");
        ___out.print(String.valueOf(common.menu.Tools.displayTitle(ctx, subMenu)));
        ___out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
        ___out.print(String.valueOf(common.util.Const.CHARSET_VALUE));
        ___out.print("\">\n\n");
               ___out.print(String.valueOf(common.jspTools.UtilBean.getHeadFont()));
        ___out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

        ___out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

        ___out.print("\n\n");
        ___out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
        ___out.print("\n\n");
        ___out.print(String.valueOf(common.jspTools.UtilBean.getAppFont(ctx)));
        ___out.print("\n\n");
        
    // The session lifetime in seconds comes from configuration and falls back to 1800. A sixth of
    // it is the warning lead. With 1800, warningDuration is 300, the warning fires after
    // (1800-300)*1000 = 1500000 ms, and the message reports 300/60 = 5 minutes.
    int maxInactiveInterval =
        common.util.StringUtils.checkInt(
            common.util.Configuration.getValue("max_inactive_interval"), 1800);
            
    int warningDuration = maxInactiveInterval / 6;
            
    // Both timeout scripts compare the time since the last post against the warning threshold. If
    // it has passed, they ask the user and submit a form to /blank.jsp to keep the session alive.
    // Otherwise they reschedule themselves for the remaining time.
    ___out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    ___out.print(String.valueOf((maxInactiveInterval - warningDuration) * 1000));
    ___out.print(")\n        {\n            if (window.confirm(\"");
    ___out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(warningDuration/60) + ""}))));
    ___out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
    ___out.print(String.valueOf((maxInactiveInterval - warningDuration) * 1000));
    ___out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
    ___out.print(String.valueOf((maxInactiveInterval - warningDuration) * 1000));
    ___out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    ___out.print(String.valueOf((maxInactiveInterval - warningDuration) * 1000));
    ___out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
    // The message is escaped twice because it sits inside a JavaScript string that is itself
    // written through writeln inside another string literal.
    ___out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(warningDuration/60) + ""})))));
    ___out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
    ___out.print(String.valueOf((maxInactiveInterval - warningDuration) * 1000));
    ___out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
    ___out.print(String.valueOf((maxInactiveInterval - warningDuration) * 1000));
    // IE4 browsers submit the keep-alive form into a hidden iframe. Other browsers open a small
    // popup window that holds the form.
    ___out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
    ___out.print(String.valueOf((maxInactiveInterval - warningDuration) * 1000));
    ___out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
    ___out.print(String.valueOf((maxInactiveInterval - warningDuration) * 1000));
    ___out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
    ___out.print(String.valueOf(common.jspTools.UtilBean.getToolbarPos(ctx)));
    ___out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
 
            // sWBI holds the breadcrumb table that is later put into the parent document's
            // path_of_active_page element. The color scheme of the page's menu supplies the
            // separator image.
            StringBuffer sWBI = new StringBuffer();
            
            StringBuffer g_full_paths_buffer = new StringBuffer();

            common.menu.TopMenu2 tm = ctx.getMenu(subMenu);
            common.menu.interfaces.IColorScheme colorScheme = 
                    ctx.getGUIContext().getColorScheme(tm.getColorSchemeName());

            sWBI.append(
                "<table cellspacing=0 cellpadding=1 border=0> <tr> ");

            g_full_paths_buffer.append(
                "<td valign='middle' nowrap style='font-size:7pt' width='100%'>");

            g_full_paths_buffer.append(
                "<b><font color='#111111'>");
            g_full_paths_buffer.append(tm.getMainPageName(ctx));
            g_full_paths_buffer.append("</font></b></td>");

            // Walks up from the page's menu to the root, each time putting the parent's link cell
            // and a separator in front of what was built so far. For the chain C under B under A,
            // the order is "A | B | C". The root is labelled by getName and the others by
            // getMainPageName, and only the current page's cell is not a link.
            while (tm.getParentMenu() != null)
            {
                tm = tm.getParentMenu();

                String sPageName;
                if (null == tm.getParentMenu())
                {
                    sPageName = tm.getName();
                }
                else
                {
                    sPageName = tm.getMainPageName(ctx);
                }
                
                // The tail built so far is kept so it can be appended after the new parent cells.
                // Without this, each pass would drop the deeper part of the path.
                StringBuffer g_full_paths_tmp_buffer = g_full_paths_buffer;
                
                g_full_paths_buffer = new StringBuffer();
                g_full_paths_buffer.append(
                    "<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                    
                g_full_paths_buffer.append(ctx.getPageURL(tm.getMainPageId()));
                g_full_paths_buffer.append(
                    "'><b><font color='#111111'>");
                g_full_paths_buffer.append(sPageName);
                g_full_paths_buffer.append(
                    "</font></b></a></td>");
                g_full_paths_buffer.append(
                    "<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");
                    
                g_full_paths_buffer.append(g_full_paths_tmp_buffer);
            }

            sWBI.append(g_full_paths_buffer);
            sWBI.append("</tr></table>");
        
        ___out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
    // For pages flagged as addable, the page registers a link to itself with the last-visited
    // module in the left frame. It does this only when the nested frames and that module exist.
    // The link HTML is escaped before it goes into the JavaScript string.
    if (ctx.getPageAddFlag(subMenu))
    {
        String thisPageHTML =
             new StringBuffer(
                "<a class=popupMenu target=rightframe href=\"")
                .append(ctx.getPageURL(subMenu))
                .append("\">")
                .append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">")
                .append(ctx.getPageTitle(subMenu))
                .append("</td></a>").toString();
            
        ___out.print("\n   page_bookmark_mylinks_submenu_id = '");
        ___out.print(String.valueOf(ctx.getPageId(subMenu)));
        ___out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
        ___out.print(String.valueOf(subMenu));
        ___out.print("', '");
        ___out.print(String.valueOf(common.util.StringUtils.escapeForJS(thisPageHTML)));
        ___out.print("');\n           }\n        }\n    }\n");
   }
        ___out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
        ___out.print(String.valueOf(sWBI.toString()));
        ___out.print("\";\n    }\n}\n\n</script>\n\n");
 
        // The hidden fields give page scripts both the numeric page number and its string page id.
        out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
        out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");

        ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
        ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

        // An invalid context here comes from the access check. The warning replaces the console,
        // and validity is reset to true so the next request of the session is checked afresh.
        if (!ctx.isValid())
        {
            out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
            out.println("You do not have privilege to access this page.<br>");
            out.println(ctx.getGUIContext().getLook().endParagraph());
            ctx.setValid(true);
        }
        else
        {
            // The smartrenderer object gives client scripts localized, JS-escaped messages for
            // sync failure and item modification.
            ___out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
            ___out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
            ___out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
            ___out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
            ___out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
            ___out.print("\n\n");
            ___out.print("\n\n<script src=\"/js/includefiles/ccd_content/inheritance_rule_console_jsp_include.jsp\" ></script>\n");
            ___out.print("\n\n");
            
            com.ibm.ccd.console.interfaces.IConsole outputConsole;
            // The back link is built from the current request and is the first button. Its hidden
            // fields are written inside the console's form, between display and endTableForm, so
            // they are posted with the table.
            common.selectBeans.BackLink backLink = new common.selectBeans.BackLink(fReq);
            common.util.ButtonList buttonList =
                new common.util.ButtonList();
            buttonList.addButton(ctx, backLink);
            // The console writes straight to the page writer. startTableForm(true) opens the table
            // form, and display writes the rule rows that the delete script reads.
            outputConsole = new com.ibm.ccd.console.inheritance.InheritanceRulesConsole(ctx, fReq, out, subMenu);
            outputConsole.startTableForm(true);
            outputConsole.display();
            ___out.write(backLink.getIntoForm()
            );
            outputConsole.endTableForm();
            // add back link information
            common.selectBeans.BackLink newLink = backLink.addNewLink(
                common.menu.Tools.getURL(ctx, subMenu),
                ctx.getMessage(common.locale.ResourceList.INHERITANCE_INFO_INHERITANCE_RULE_CONSOLE).toString(), "");
            buttonList.addButton(
                (new common.web.webactions.gen.NewInheritanceRuleWA(ctx)).getSubmit(true));
            // The delete button is added only when the console shows at least one row. With zero
            // rows, only the back and new buttons appear.
            if (outputConsole.getTotalRows() > 0)
            {
                buttonList.addButton(
                    common.jspTools.UtilBean.getSubmitButtonJS(ctx,
                        ctx.getImage(common.locale.ResourceList.COMMON_IMAGE_DELETE_BUTTON_LONG),
                        "onclick='del(); return false;'", true,
                        ctx.getMessage(common.locale.ResourceList.CATALOG_INFO_BUTTON_STRING_DELETE).toString()));
            }
            // The look's scroller wraps the button list for this page before the plain button list
            // is printed.
            out.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttonList));
            ___out.print("\n\n");
            ___out.print(String.valueOf(buttonList));
            ___out.print("\n\n");
            ___out.print(String.valueOf(common.web.webactions.gen.NewInheritanceRuleWA.getFormAndJS(ctx, newLink)));
            ___out.print("\n");
            ___out.print(String.valueOf(common.web.webactions.gen.EditInheritanceRuleWA.getFormAndJS(ctx, newLink)));
            ___out.print("\n");
            ___out.print(String.valueOf(common.web.webactions.gen.EditAttributeGroupWA.getFormAndJS(ctx, newLink)));
            // del() requires at least one checked del_grp_ids box and a confirmation. It then sets
            // doit to "del" and submits table_bean_form, so deletion is handled when that form is
            // posted.
            ___out.print("\n\n<script language=JavaScript>\n    function del()\n    {\n        var f = document.table_bean_form;\n        //if (checkAtLeastOneCheckBoxIsCheckedOrPopError(f.del_grp_ids, INHERITANCE_INFO_CHECK_INHERITANCE_RULES_TO_DELETE_JS))\n        //i18n_begin\n        if (checkAtLeastOneCheckBoxIsCheckedOrPopError(f.del_grp_ids, INHERITANCE_RULE_CONSOLE.CHECK_INHERITANCE_RULES_TO_DELETE_JS))\n        //i18n_end\n        {\n            //if (confirm(INHERITANCE_INFO_DELETE_SELECTED_INHERITANCE_RULES_JS))\n            //i18n_begin\n            if (confirm(INHERITANCE_RULE_CONSOLE.DELETE_SELECTED_INHERITANCE_RULES_JS))\n            //i18n_end\n            {\n                f.doit.value='del';\n                f.submit();\n            }\n        }\n    }\n</script>\n\n\n\n");
            ___out.print("\n");
            ___out.print("\n");
            ___out.print("\n");
            ___out.print("\n\n\n<!-- start footer -->\n\n");
        }
        ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

        // The footer script adds client time (now minus initialTime) and server time (the timer's
        // difference) to sPerformance. The alert that would show it is left commented out.
        ___out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
    
        try 
        {
        	// Timing failures are only printed. They must not send the page to the error handler
        	// after the body has already been written.
        	timer.stop();
	        out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
        	com.ibm.ccd.perf.common.AustinPerformance.update(subMenu, timer.getDiff());
        } catch (Throwable t)
        { 
        	t.printStackTrace();
        }

        ___out.print("\n// alert(sPerformance);\n</script>\n\n");
        out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
        ___out.print("       \n\n");
        ___out.print("</body>\n</html>\n");

        ___out.print("\n");
        ___out.print("\n");
        ___out.print("\n");
        ___out.print("\n");
        ___out.print("\n");
        ___out.print("\n");
        ___out.print("\n");
        ___out.print("\n");
        ___out.print("\n");
        ___out.print("\n\n");
        ___out.print("\n");

    } catch (Throwable t) {
        
        // The default error output is a script that sends the top window to the static error page.
        // ctx is never null here, because it is assigned before the inner try.
        String sExceptionDisplay = "<script language=\"JavaScript\">\ntop.document.location.href = \"" +
            common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) +
            "\"\n" +
            "</script>\n";

        try
        {
	        if (!(t instanceof common.error.AustinException))
	        {
	            common.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", t);
	        }
        
	        // The stack trace is shown instead only when the exception_visible setting is "true"
	        // and the context is Austin. The trace is captured into a character buffer first, then
	        // formatted by showError.
	        if ("true".equals(common.util.Configuration.getValue("exception_visible", ""))
	            && ctx.isAustin())
	        {
		        java.io.CharArrayWriter buffer = new java.io.CharArrayWriter(1000);
		        PrintWriter pw = new PrintWriter(buffer);
		        t.printStackTrace(pw);

		        sExceptionDisplay = common.jspTools.UtilBean.showError(ctx, buffer.toString());
		        pw.close();
	                
            }
        } catch (Throwable t2)
        {
        } 
        finally
        {
            out.println(sExceptionDisplay);
        }
        
     } finally {
     
	    	try
	    	{
				// The database context is cleaned before the performance log is stored, so the
				// dump and commit run in a fresh transaction. If that fails, the transaction is
				// rolled back, and the context is cleaned again either way.
				ctx.getDBContext().cleanUp();

				// end total page generation timing
				ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
	    		
	            ctx.getDBContext().useTransaction();
	            ctx.getPerfLog().dump();
	            ctx.getDBContext().commit();
	        } catch (Throwable t)
	        {
	            ctx.getDBContext().rollback();
	            
	            t.printStackTrace();
 	            common.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", t);
	        } finally
	        {
	            ctx.getDBContext().cleanUp();
	        }

			// The thread registered at the start of rendering is unregistered after the database
			// cleanup. Both happen before any pending forward is followed.
			common.util.FuzaoThread.unregisterThread();
		
	}
	
    // Code that ran during rendering may have set a forward URL on the GUI context. If so, the
    // rendered page is discarded and the request goes to that URL.
    if (null != ctx
	    && null != ctx.getGUIContext()
	    && ctx.getGUIContext().isJSPForwardSet())
    {
        StringBuffer sbParams = new StringBuffer("");
        HashMap params = ctx.getGUIContext().getJSPForwardParams();
        if (null != params
            && params.size() > 0)
        {
            Set entries = params.entrySet();
            Map.Entry entry;
            String key = "";
            String value = "";
            int i = 0;

            // The first parameter is prefixed with "?" and the rest with "&". For example, {a=1,
            // b=2} gives "?a=1&b=2", though the order follows the map's iteration order. Keys and
            // values are appended as they are, with no URL encoding.
            for(Iterator it=entries.iterator(); it.hasNext(); )
            {
                entry = (Map.Entry)it.next();
                key = (String) entry.getKey();
                value = (String) entry.getValue();
                if (0 == i)
                {
                    sbParams.append("" +
                        "?" + key + "=" + value + "");
                }
                else
                {
                    sbParams.append("" +
                        "&" + key + "=" + value + "");
                }
                i++;
            }
        }
        
        // The parameter string is turned into UTF-8 bytes and read back as ISO8859-1, so each byte
        // becomes one character. Any non-ASCII character therefore becomes several characters in
        // the forwarded URL.
        String sJSPForwardURL =
            ctx.getGUIContext().getJSPForwardURL() +
            new String(sbParams.toString().getBytes("UTF-8"), "ISO8859-1");
            
        // reset JSP forward URL
        
        ctx.getGUIContext().setJSPForwardURL(null);
            
		___out.clear();
		pageContext.forward(sJSPForwardURL);
		return;
    }
    
    ___out.print("\n");
    ___out.print("\n");
    ___out.print("\n");
    } catch( Throwable t ) {
	    // Any nested body writers are popped until out is the page's own writer again. Only then
	    // is the throwable handed to the container's page-exception handler.
	    while (null != out &&
	        out != ___out)
	   {
	        out = pageContext.popBody();
	    }
	    ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
    }
  }
}
