/*
 * Serves one administration menu page on a per-session context object kept in the session
 * attribute "ctx". A request that is not logged in is forwarded to the login page. Otherwise the
 * page checks view rights and may log the visit. It then writes an HTML header with a
 * session-timeout warning script and a breadcrumb path, and in the body one paragraph for each of
 * eight administration pages the user may view. A finally block ends the performance log, commits
 * or rolls back the context's database work and unregisters the thread. After that the page
 * forwards if a forward URL was set while it ran. The static subMenu page id drives every menu,
 * title, URL, access and timing lookup.
 */
package jsp_servlet._administration;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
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
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;

/**
 * Renders the page through the container's JSP base class, and reports through the stale-indicator
 * methods whether any resource it was built from has changed.
 */
public final class __adm_org_user extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

	/**
	 * Page id used for the menu, title, URL, access action, activity log, performance log and
	 * performance statistics. Every lookup below passes this one value, so changing it changes
	 * which page all of them refer to.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_ADM_ORG_USER;

	/**
	 * Instance form of the stale check; it casts the servlet context to the container's stale
	 * checker.
	 */
	public boolean _isStale() {
		weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
		Object target = null;
		long lastModified = 0;
		// Each resource path is checked with its recorded modification stamp. The first one
		// reported stale returns true at once, and the rest are not checked.
		if( checker.isResourceStale("/administration/adm_org_user.jsp", 1112127065000l, "7.0.2.0") ) return true; 
		if( checker.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0") ) return true; 
		if( checker.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0") ) return true; 
		if( checker.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0") ) return true; 
		if( checker.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0") ) return true; 
		if( checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0") ) return true; 
		return false;
	}

	/**
	 * Static form of the same check over the same six paths, using a checker the caller supplies.
	 */
	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
		Object target = null;
		long lastModified = 0;
		if( checker.isResourceStale("/administration/adm_org_user.jsp", 1112127065000l, "7.0.2.0") ) return true; 
		if( checker.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0") ) return true; 
		if( checker.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0") ) return true; 
		if( checker.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0") ) return true; 
		if( checker.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0") ) return true; 
		if( checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0") ) return true; 
		return false;
	}

	/**
	 * Runs for every request: session context setup, login gate, access checks, page output,
	 * database finish, then an optional forward.
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws java.io.IOException, ServletException
	{
		getServletConfig().getServletContext();
		Object page = this;
		// The page keeps a session, uses a 64 KB output buffer and autoflushes it when it fills.
		javax.servlet.jsp.PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 64*1024, true);
		javax.servlet.jsp.JspWriter out = pageContext.getOut();
		// Kept so the outermost catch can pop nested body writers until the page writer is current
		// again before the error is handled.
		javax.servlet.jsp.JspWriter __originalOut = out;
		// Passing true creates a session when none exists, so the per-session context below always
		// has a session to live in.
		HttpSession session = request.getSession(true);

		try {

out.print("<!---- Example Ltd. Confidential\n");
out.print("-- OCO Source Materials\n");
out.print("-- 5724-I68.\n");
out.print("-- (C) Copyright Example Ltd. 2000, 2004 - All Rights Reserved.\n");
out.print("-- US Government Users Restricted Rights - Use, duplication or disclosure\n");
out.print(" -- restricted by GSA ADP Schedule Contract with Example Ltd.\n");
out.print("-->\n");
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


    // These three headers tell browsers and proxies not to reuse a stored copy, so each view runs
    // the login and access checks again.
    response.setHeader("Pragma", "no-cache"); 
    response.setHeader("Expires", "-1"); 
    response.setHeader("Cache-Control", "no-cache"); 

out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
 // This takes effect because the text printed so far is still in the 64 KB buffer and the response
 // is not yet committed.
 response.setContentType("text/html; charset=" + Const.CHARSET_VALUE); 

out.print("\n");
 // One context per session, created lazily on the first request of that session.
 AustinContext ctx = (AustinContext) session.getAttribute("ctx");
    if (ctx == null) 
    {
        // The lookup is repeated under the session lock. Two concurrent first requests of one
        // session therefore end up sharing one context, instead of the second one replacing the
        // first.
        synchronized (session) 
        {
            ctx = (AustinContext) session.getAttribute("ctx");
            if (ctx == null) 
            {
                ctx = new AustinContext();
                session.setAttribute("ctx", ctx);
            }
        }
    }

out.print("\n");
 // All parameter reads below go through this wrapper, not through the raw request.
 FuzaoRequest fuzaoRequest = new FuzaoRequest(request); 
    // The login parameter counts as present only when checkString returns something other than its
    // null default. Only then is the context initialized from the request.
    String loginParam = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);
    if (null != loginParam)
    {
        // Trigo drilldown - initialize ctx from request object
        ctx.initializeContextFromRequest(fuzaoRequest);
    }
    
    // A context whose authentication handler reports invalid is treated as not logged in.
    if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
    {
    
        // Not Logged In
        String forwardPath = null;
    
        // A return URL is kept only for the secure-invoker page or when the login parameter was
        // sent. For URI "/a/b.jsp" with query "x=1" it becomes "/a/b.jsp?x=1"; with no query
        // string it is just "/a/b.jsp".
        if ((jsp_servlet._administration.__adm_org_user.subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER)
            || (null != loginParam))
        {
            forwardPath = fuzaoRequest.getRequestURI() + (null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString());
        }
        // Storing null clears any earlier return URL when neither case applies.
        ctx.getGUIContext().setJSPForwardURL(forwardPath);
    
    
out.print("\n");
// The header text printed so far is discarded so the login page's output starts clean. The return
// then skips the inner try entirely, so its finally block and thread registration never run on
// this path.
out.clear();
 pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN))); 
        return;
    }
    
    try
    {
        // Start recording FuzaoThread
        FuzaoThread.registerJSP(ctx.getPageURL(jsp_servlet._administration.__adm_org_user.subMenu));
        
        boolean ctxValid = true;
        // The reset discards entries left from an earlier request on this session. The "Page::"
        // span started here is ended in the finally block before the log is dumped.
        ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(jsp_servlet._administration.__adm_org_user.subMenu) );
    
        // Access is denied only when the page is not one of the listed exempt pages and the user
        // lacks the view action. For a page id P the action looked up is P + "__view".
        // Short-circuit evaluation means hasAccess is not called for the no-privilege and sign-out
        // pages.
        if ((jsp_servlet._administration.__adm_org_user.subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE)
            && (jsp_servlet._administration.__adm_org_user.subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
            && (!((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(jsp_servlet._administration.__adm_org_user.subMenu) + "__view")))
            && (jsp_servlet._administration.__adm_org_user.subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
            && (jsp_servlet._administration.__adm_org_user.subMenu != ResourceList.PAGE_OBJ_RENDERER)
            && (jsp_servlet._administration.__adm_org_user.subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
            && (jsp_servlet._administration.__adm_org_user.subMenu != ResourceList.PAGE_OBJ_SIGN_OUT))
        {
            ctxValid = false;
        }
        
        // Deny access for non Austin users to Austin-only pages
        if ((ctx.getPageAustinOnlyFlag(jsp_servlet._administration.__adm_org_user.subMenu)) && (!ctx.isAustin()))
        {
            ctxValid = false;
        }
        
        // Relax for online help
        if ((!ctxValid) && (ctx.getPageId(jsp_servlet._administration.__adm_org_user.subMenu).indexOf("HELP_") == 0))
        {
            ctxValid = true;
        }
        
        if (!ctxValid)
        {
            // The page still renders its header when this flag is set; the body check further down
            // reads the flag and shows a warning instead of the content.
            ctx.setValid(false);
        }

            ctx.getGUIContext().setCurrentSubMenu(jsp_servlet._administration.__adm_org_user.subMenu);
    
            // Read before the activity log, which uses this id for Austin users.
            int myCompanyId = ctx.getCompanyId();
            
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("<!-- \n");
out.print("-- Example Ltd. Confidential\n");
out.print("-- OCO Source Materials\n");
out.print("-- 5724-I68.\n");
out.print("-- (C) Copyright Example Ltd. 2000, 2004 - All Rights Reserved.\n");
out.print("-- US Government Users Restricted Rights - Use, duplication or disclosure \n");
out.print("-- restricted by GSA ADP Schedule Contract with Example Ltd.\n");
out.print("--> \n");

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
out.print("\n");
out.print("\n");
out.print("\n");

out.print("<!-- i18n_begin by devA, 2004-07-19 -->\n");
out.print("\n");
out.print("<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n");
out.print("<!-- i18n_end by devA, 2004-07-19 -->\n");
out.print("\n");
out.print("\n");
out.print("\n");
 
    // Stays empty unless the configuration value GB18030_enabled is "on" (default "off"). When
    // set, the font-family style is inserted into the popup cell markup below.
    String com_css = "";
    if (Configuration.getValue("GB18030_enabled","off").equals("on"))
    		com_css = "style=\"font-family:宋体-18030\"";
    
out.print("\n");
out.print("\n");
// Start of client-side timing. The same assignment is printed again further down, and the browser
// keeps the later value for the footer calculation.
out.print("<script>var initialTime = (new Date()).valueOf();</script>\n");
out.print("\n");
out.print("\n");
out.print("<script language=\"JavaScript\">\n");
out.print("    var pagectx = new Object();\n");
out.print("    // i18n_begin by devB, 2004-07-12\n");
out.print("    var oPopup = window.createPopup();\n");
// The emitted show(obj) writes the selected option's text into a popup table. It shows the popup
// once at zero width to read the rendered scrollWidth, then shows it again at the event offsets
// with that width.
out.print("function show(obj)\n");
out.print("{   \n");
out.print("    \n");
out.print("    var display='<table><tr><td nowrap ");
out.print(String.valueOf( com_css));
out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n");
out.print("    display+=obj.options[obj.selectedIndex].text;\n");
out.print("    display+='</td></tr></table>';\n");
out.print("    oPopup.document.body.innerHTML =display; \n");
out.print("    var popupBody = oPopup.document.body; \n");
out.print("    // The following popup object is used only to detect what height the\n");
out.print("    // displayed popup object should be using the scrollHeight property.\n");
out.print("    // This is important because the size of the popup object varies\n");
out.print("    // depending on the length of the definition text. This first\n");
out.print("    // popup object is not seen by the user.\n");
out.print("    oPopup.show(0, 0, 0, 25); \n");
out.print("    var realWidth= popupBody.scrollWidth;\n");
out.print("    // Hides the dimension detector popup object.\n");
out.print("    oPopup.hide(");
out.print("); \n");
out.print("    \n");
out.print("    var lefter2 = event.offsetY+0;\n");
out.print("    var topper2 = event.offsetX+0; \n");
out.print("    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n");
out.print("}\n");
out.print("//i18n_end\n");
out.print("</script>\n");
out.print("\n");
out.print("\n");


out.print("<script>var initialTime = (new Date()).valueOf();</script>\n");

            
            // Count server-side processing time
            AustinTimer servertimer = new AustinTimer();
            
            // Take the locale from the "locale" request parameter (language_country_variant)
            if (null != fuzaoRequest.getParameter("locale"))
            {        
                // The parameter is read as language_country_variant. "fr_CA" gives ("fr", "CA",
                // ""), and "en" gives ("en", "", ""). StringTokenizer skips empty tokens, so
                // "en__X" gives country "X", and any fourth part is ignored.
                String ssLocale = fuzaoRequest.getParameter("locale");
                
                String language = "";
                String country = "";
                String variant = "";
                StringTokenizer st = new StringTokenizer(ssLocale, "_");
                if (st.hasMoreTokens())
                {
                    language = st.nextToken();
                    if (st.hasMoreTokens())
                    {
                        country = st.nextToken();
                        
                        if (st.hasMoreTokens())
                        {
                            variant = st.nextToken();
                        }
                    }	
                }
                
                // The locale is set before any localized text is printed, so the messages and text
                // direction on this page already follow it.
                java.util.Locale locale = new java.util.Locale(language, country, variant);
                ((ctx.getLocaleContext())).setLocale(locale);
            }	
            
            // Log page view for certain user
            if ((1 & ((IUserData) ctx.getSecurityContext()).getLogFlag()) == 1)
            {
                int loguserid = ((IUserData) ctx.getSecurityContext()).getUserId();
                int logcompanyid;	
                // Austin users are logged against the context's company id; other users against
                // the company id in their own user data.
                if (ctx.isAustin())
                {
                    logcompanyid = myCompanyId;
                }
                else
                {
                    logcompanyid = ((IUserData) ctx.getSecurityContext()).getCompanyId();
                }
                // One activity row per logged view: user id, company id, this page id and the
                // current time.
                GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(loguserid, logcompanyid, jsp_servlet._administration.__adm_org_user.subMenu, new Date()));
            }
    
    		ctx.getLocalContext().setPage( jsp_servlet._administration.__adm_org_user.subMenu );
    		// The header span is ended just before the body span begins, after the hidden page-id
    		// inputs.
    		ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(jsp_servlet._administration.__adm_org_user.subMenu));
    
    		// The look is rebuilt here, before the stylesheet, paragraph and bottom-row output
    		// that all read from it.
    		if (null != fuzaoRequest.getParameter("display_look"))
    		{
    			ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
    		}

out.print("\n");
out.print("\n");
out.print("<html ");
 // Right-to-left direction is chosen from the context locale, which already includes any locale
 // parameter from this request.
 if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale()))
    {  
	 out.print( " dir=\"RTL\" " );
	}
 out.print(">\n");
out.print("<head>\n");			
out.print("<title>");
out.print(String.valueOf( Tools.displayTitle(ctx, jsp_servlet._administration.__adm_org_user.subMenu) ));
out.print("</title>\n");
out.print("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n");
out.print("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print(String.valueOf( common.util.Const.CHARSET_VALUE ));
out.print("\">\n");
out.print("\n");
out.print(String.valueOf( UtilBean.getHeadFont() ));
out.print("\n");
out.print("<script src=\"/js/tools.js\"></script>\n");
out.print("\n");
out.print("\n");
out.print("<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n");
out.print("<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n");
out.print("<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n");
out.print("\n");
out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n");
out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n");
out.print("\n");
out.print("<script>\n");
out.print("function nyi() { alert('not yet implemented');}\n");
out.print("Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n");
out.print("//Menu.prototype.mouseHoverDisabled = true;\n");
out.print("Menu.prototype.showTimeout = 250;\n");
out.print("Menu.prototype.closeTimeout = 250;\n");
out.print("</script>\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print(String.valueOf( ctx.getGUIContext().getLook().getStyleSheet() ));
out.print("\n");
out.print("\n");
out.print(String.valueOf( UtilBean.getAppFont(ctx) ));
out.print("\n");
out.print("\n");

    // The value falls back to 1800 when checkInt cannot use the configured value. With 1800,
    // warning_seconds is 300, the timers fire after (1800 − 300) × 1000 = 1,500,000 ms, and the
    // message is given 300 / 60 = "5". Integer division truncates: 1000 gives 166 seconds and a
    // message value of 2.
    int max_inactive_interval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
    // warn one sixth of the interval before the session times out
    int warning_seconds = max_inactive_interval / 6;

out.print("\n");
out.print("<script language=\"JavaScript\">\n");
out.print("\n");
out.print("\n");
// The emitted script records the load time. Both reset functions then measure time since the last
// post against the warning threshold.
out.print("    setLastPostTime();\n");
// When the timer fires, the emitted function checks the threshold. If it has been reached and the
// user confirms, it submits the hidden form to touch the session and re-arms the full interval.
// Otherwise it re-arms for the remaining time only.
out.print("    function resetTrigoSessionIE4()\n");
out.print("    {\n");
out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
out.print("        if (timeSinceLastPost >= ");
out.print(String.valueOf(( (max_inactive_interval - warning_seconds) * 1000 )));
out.print(")\n");
out.print("        {\n");
out.print("            if (window.confirm(\"");
// Escaped once because the message lands inside a double-quoted JavaScript string literal.
out.print(common.util.StringUtils.escapeForJS(String.valueOf( ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{warning_seconds / 60 + ""}) )));
out.print("\"))\n");
out.print("            {\n");
out.print("                var f = document.reset_session_form;\n");
out.print("                f.submit();\n");
out.print("                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf(( (max_inactive_interval - warning_seconds) * 1000 )));
out.print(");\n");
out.print("            }\n");
out.print("        }\n");
out.print("        else\n");
out.print("        {\n");
out.print("            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf(( (max_inactive_interval - warning_seconds) * 1000 )));
out.print("-timeSinceLastPost);\n");
out.print("        }\n");
out.print("    }\n");
out.print("\n");
// The non-IE4 variant opens a small popup window and writes into it a form and a confirm script.
// That script submits the form and re-arms the opener's timer; the popup is then closed.
out.print("    function resetTrigoSessionPopup(a) {\n");
out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
out.print("        if (timeSinceLastPost >= ");
out.print(String.valueOf(( (max_inactive_interval - warning_seconds) * 1000 )));
out.print(")\n");
out.print("        {\n");
out.print("            h = 100;\n");
out.print("            w = 100;\n");
out.print("            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n");
out.print("            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n");
out.print("            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n");
out.print("                \n");
out.print("            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n");
out.print("            reset_session_window.document.writeln('<html><body>');\n");
out.print("            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n");
out.print("            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n");
out.print("            reset_session_window.document.writeln('    if (window.confirm(\"");
// Escaped twice because the message sits in a JavaScript string inside a single-quoted writeln
// argument that is itself emitted as script text.
out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf( ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{warning_seconds / 60 + ""}) ))));
out.print("\"))');\n");
out.print("            reset_session_window.document.writeln('    {');\n");
out.print("            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n");
out.print("            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf(( (max_inactive_interval - warning_seconds) * 1000 )));
out.print(");');\n");
out.print("            reset_session_window.document.writeln('    }');\n");
out.print("            reset_session_window.document.writeln('<\\/script>');\n");
out.print("            reset_session_window.document.writeln('</body></html>');\n");
out.print("            reset_session_window.close();\n");
out.print("        }\n");
out.print("        else\n");
out.print("        {\n");
out.print("            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf(( (max_inactive_interval - warning_seconds) * 1000 )));
out.print("-timeSinceLastPost);\n");
out.print("        }\n");
out.print("    }\n");
out.print("\n");
// Only the IE4 branch writes the hidden iframe and the form it targets; the other branch relies on
// the popup window.
out.print("    if (IE4)\n");
out.print("    {\n");
out.print("        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n");
out.print("        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n");
out.print("        document.writeln(\" action='/blank.jsp'></form>\");\n");
out.print("        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf(( (max_inactive_interval - warning_seconds) * 1000 )));
out.print(");\n");
out.print("    }\n");
out.print("    else\n");
out.print("    {\n");
out.print("        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf(( (max_inactive_interval - warning_seconds) * 1000 )));
out.print(");\n");
out.print("    }\n");
out.print("</script>\n");

out.print("\n");
out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n");
out.print("\n");
    out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));

out.print("\n");
out.print("\n");
out.print("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n");
out.print("\n");
out.print("<style type=\"text/css\">\n");
out.print(".coolButton\t{width: 20; height: 20; margin: 1px;}\n");
out.print("</style>\n");
out.print("\n");
out.print("</head>\n");
out.print("\n");
out.print("<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
	
    // The breadcrumb is built in html_title, starting with the current page as an unlinked cell of
    // full width, then grown leftwards by the loop.
    StringBuffer path_of_active_page = new StringBuffer();
    StringBuffer html_title = new StringBuffer();
    TopMenu2 boxmenu = ctx.getMenu(jsp_servlet._administration.__adm_org_user.subMenu);
    
    // The colour scheme is chosen by the current page's menu. Its separator image is used between
    // every breadcrumb cell.
    IColorScheme currentColorScheme = ctx.getGUIContext().getColorScheme(boxmenu.getColorSchemeName());
    
    path_of_active_page.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    html_title.append( "<td valign='middle' nowrap style='font-size:7pt' width='100%'>");    	
    html_title.append( "<b><font color='#111111'>");
    html_title.append( boxmenu.getMainPageName(ctx));
    html_title.append( "</font></b>");
    html_title.append( "</td>" );
    
    
    // Each pass moves one level up and prepends that ancestor's linked cell and a separator before
    // what is already built. The chain root > B > current therefore becomes root | B | current.
    // The top ancestor is labelled with getName, the others with getMainPageName.
    while (boxmenu.getParentMenu() != null)
    {
        boxmenu = boxmenu.getParentMenu();
        String boxtitle = null;
        if (null == boxmenu.getParentMenu())
            boxtitle = boxmenu.getName();
        else
            boxtitle = boxmenu.getMainPageName(ctx);
        
        String tmp = html_title.toString();
        html_title = new StringBuffer();
        html_title.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
        html_title.append(ctx.getPageURL(boxmenu.getMainPageId()));
        html_title.append("'>");
        html_title.append(  "<b><font color='#111111'>");
        html_title.append(boxtitle);
        html_title.append(  "</font></b></a></td>");
        html_title.append("<td valign='middle'>");
        html_title.append(currentColorScheme.getSeparatorImgTag(ctx));
        html_title.append("</td>");
        html_title.append(tmp);
    }
    
    // The breadcrumb markup uses single-quoted attributes, which lets it sit inside the
    // double-quoted JavaScript string printed further down.
    path_of_active_page.append(html_title);
    path_of_active_page.append("</tr></table>");
    
out.print("\n");
out.print("\n");
out.print("<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n");
out.print("\n");

out.print("<script language='JavaScript'>\n");
out.print("\n");
out.print("var page_bookmark_mylinks_extra = '';\n");
out.print("var page_bookmark_mylinks_title = '';\n");
out.print("var page_bookmark_mylinks_submenu_id = '';\n");
 
        // Only pages with the add flag emit script that registers a link to this page in the left
        // frame's last-visited list.
        if (ctx.getPageAddFlag( jsp_servlet._administration.__adm_org_user.subMenu ))
        {
            StringBuffer addPageHtml = new StringBuffer("<a class=popupMenu target=rightframe href=\"");
            addPageHtml.append(ctx.getPageURL( jsp_servlet._administration.__adm_org_user.subMenu ));
            addPageHtml.append("\">");
            addPageHtml.append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">");
            addPageHtml.append(ctx.getPageTitle( jsp_servlet._administration.__adm_org_user.subMenu ));
            addPageHtml.append("</td></a>");
            
out.print("\n");
out.print("   page_bookmark_mylinks_submenu_id = '");
out.print(String.valueOf( ctx.getPageId( jsp_servlet._administration.__adm_org_user.subMenu ) ));
out.print("';\n");
// The emitted script walks top.frames[0] → frames[0] → frames[0] and stops quietly when any frame
// or the list object is missing.
out.print("   var trigoframe = top.frames[0];\n");
out.print("    if (trigoframe != null)\n");
out.print("    {\n");
out.print("        var contentframe = trigoframe.frames[0];\n");
out.print("        if (contentframe != null)\n");
out.print("        {\n");
out.print("           var leftfrm = contentframe.frames[0];\n");
out.print("           if (leftfrm != null\n");
out.print("               && leftfrm.LastVisitedModule != null\n");
out.print("               && leftfrm.LastVisitedModule.instance != null)\n");
out.print("           {\n");
out.print("               leftfrm.LastVisitedModule.instance.addLink('");
out.print(String.valueOf( jsp_servlet._administration.__adm_org_user.subMenu ));
out.print("', '");
// Escaped because the link markup goes inside a single-quoted JavaScript argument.
out.print(String.valueOf( StringUtils.escapeForJS(addPageHtml.toString()) ));
out.print("');\n");
out.print("           }\n");
out.print("        }\n");
out.print("    }\n");
 } 

out.print("\n");
out.print("\n");
out.print("if (window.parent)\n");
out.print("{\n");
out.print("    if (window.parent.document.getElementById(\"path_of_active_page\"))\n");
out.print("    {\n");
// Fills an element with id path_of_active_page in the parent document, if the parent has one;
// otherwise nothing is shown.
out.print("        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out.print(String.valueOf( path_of_active_page.toString() ));
out.print("\";\n");
out.print("    }\n");
out.print("}\n");
out.print("\n");
out.print("</script>\n");
out.print("\n");

// Two hidden inputs carry the numeric page id and the page id string.
out.println( ("<input type=hidden name=pageId value='" + jsp_servlet._administration.__adm_org_user.subMenu + "'>"));
out.println( ("<input type=hidden name=pageStr value='" + ctx.getPageId(jsp_servlet._administration.__adm_org_user.subMenu) + "'>"));

ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(jsp_servlet._administration.__adm_org_user.subMenu));
ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(jsp_servlet._administration.__adm_org_user.subMenu));

    
            // An invalid context shows only a privilege warning. Resetting the flag to true stops
            // the denial from carrying over to the next page served with this session context.
            if (!ctx.isValid())
            {
            	out.println(ctx.getGUIContext().getLook().startParagraph(jsp_servlet._administration.__adm_org_user.subMenu, "Warning", -1));	
            	out.println("You do not have privilege to access this page.<br>");
            	out.println(ctx.getGUIContext().getLook().endParagraph());
                ctx.setValid(true);
            }
            else
            {

out.print("\n");
out.print("\n");
out.print("<script>\n");
// The emitted object carries two localized messages, escaped for JavaScript, under SMARTRENDERER.
out.print("function smartrenderer()\n");
out.print("{\n");
out.print("  this.SYNC_FAIL_JS = \"");
out.print(String.valueOf( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()) ));
out.print("\";\n");
out.print("  this.ITEM_MODIFIED_JS = \"");
out.print(String.valueOf( StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()) ));
out.print("\";\n");
out.print("  return this;\n");
out.print("}\n");
out.print("\n");
out.print("var  SMARTRENDERER = smartrenderer();\n");
out.print("</script>\n");

out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
  // Built from the request here and rendered after the eight paragraphs as the page's back-link
  // table.
  common.selectBeans.BackLink backLink = new common.selectBeans.BackLink(fuzaoRequest); 

out.print("\n");
// Each block below follows one pattern: when the user holds that page's view action, print a
// paragraph titled with that page's title and filled with its description. There are eight blocks,
// in a fixed order; a user with none of the eight rights sees only the back-link table.
if( ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_ADM_DISPLAY_USERS__view) ) 
{ 

out.print("\n");
out.print(String.valueOf( (ctx.getGUIContext().getLook()).startParagraph(ResourceList.PAGE_OBJ_ADM_DISPLAY_USERS, ctx.getPageTitle(ResourceList.PAGE_OBJ_ADM_DISPLAY_USERS),  ResourceList.PAGE_OBJ_ADM_DISPLAY_USERS, fuzaoRequest) ));
out.print(String.valueOf( ctx.getPageDescription(ResourceList.PAGE_OBJ_ADM_DISPLAY_USERS) ));
out.print("\n");
out.print(String.valueOf( (ctx.getGUIContext().getLook()).endParagraph() ));
out.print("\n");
 } 

out.print("\n");
if( ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_ADM_SEC_ROLES__view) ) 
{ 

out.print("\n");
out.print(String.valueOf( (ctx.getGUIContext().getLook()).startParagraph(ResourceList.PAGE_OBJ_ADM_SEC_ROLES, ctx.getPageTitle(ResourceList.PAGE_OBJ_ADM_SEC_ROLES),  ResourceList.PAGE_OBJ_ADM_SEC_ROLES, fuzaoRequest) ));
out.print(String.valueOf( ctx.getPageDescription(ResourceList.PAGE_OBJ_ADM_SEC_ROLES) ));
out.print("\n");
out.print(String.valueOf( (ctx.getGUIContext().getLook()).endParagraph() ));
out.print("\n");
 } 

out.print("\n");
if( ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_ADM_COMPANY_ATTRIBUTES__view) ) 
{ 

out.print("\n");
out.print(String.valueOf( (ctx.getGUIContext().getLook()).startParagraph(ResourceList.PAGE_OBJ_ADM_COMPANY_ATTRIBUTES, ctx.getPageTitle(ResourceList.PAGE_OBJ_ADM_COMPANY_ATTRIBUTES),  ResourceList.PAGE_OBJ_ADM_COMPANY_ATTRIBUTES, fuzaoRequest) ));
out.print(String.valueOf( ctx.getPageDescription(ResourceList.PAGE_OBJ_ADM_COMPANY_ATTRIBUTES) ));
out.print("\n");
out.print(String.valueOf( (ctx.getGUIContext().getLook()).endParagraph() ));
out.print("\n");
 } 

out.print("\n");
if( ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_ACG_PARENT__view) ) 
{ 

out.print("\n");
out.print(String.valueOf( (ctx.getGUIContext().getLook()).startParagraph(ResourceList.PAGE_OBJ_ACG_PARENT, ctx.getPageTitle(ResourceList.PAGE_OBJ_ACG_PARENT),  ResourceList.PAGE_OBJ_ACG_PARENT, fuzaoRequest) ));
out.print(String.valueOf( ctx.getPageDescription(ResourceList.PAGE_OBJ_ACG_PARENT) ));
out.print("\n");
out.print(String.valueOf( (ctx.getGUIContext().getLook()).endParagraph() ));
out.print("\n");
 } 

out.print("\n");
if( ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_ACCESS_PARENT__view) ) 
{ 

out.print("\n");
out.print(String.valueOf( (ctx.getGUIContext().getLook()).startParagraph(ResourceList.PAGE_OBJ_ACCESS_PARENT, ctx.getPageTitle(ResourceList.PAGE_OBJ_ACCESS_PARENT),  ResourceList.PAGE_OBJ_ACCESS_PARENT, fuzaoRequest) ));
out.print(String.valueOf( ctx.getPageDescription(ResourceList.PAGE_OBJ_ACCESS_PARENT) ));
out.print("\n");
out.print(String.valueOf( (ctx.getGUIContext().getLook()).endParagraph() ));
out.print("\n");
 } 

out.print("\n");
if( ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_ADM_ALG_PARENT__view) ) 
{ 

out.print("\n");
out.print(String.valueOf( (ctx.getGUIContext().getLook()).startParagraph(ResourceList.PAGE_OBJ_ADM_ALG_PARENT, ctx.getPageTitle(ResourceList.PAGE_OBJ_ADM_ALG_PARENT),  ResourceList.PAGE_OBJ_ADM_ALG_PARENT, fuzaoRequest) ));
out.print(String.valueOf( ctx.getPageDescription(ResourceList.PAGE_OBJ_ADM_ALG_PARENT) ));
out.print("\n");
out.print(String.valueOf( (ctx.getGUIContext().getLook()).endParagraph() ));
out.print("\n");
 } 

out.print("\n");
if( ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_CAL_COMPANY_PREFERENCE__view) ) 
{ 

out.print("\n");
out.print(String.valueOf( (ctx.getGUIContext().getLook()).startParagraph(ResourceList.PAGE_OBJ_CAL_COMPANY_PREFERENCE, ctx.getPageTitle(ResourceList.PAGE_OBJ_CAL_COMPANY_PREFERENCE),  ResourceList.PAGE_OBJ_CAL_COMPANY_PREFERENCE, fuzaoRequest) ));
out.print(String.valueOf( ctx.getPageDescription(ResourceList.PAGE_OBJ_CAL_COMPANY_PREFERENCE) ));
out.print("\n");
out.print(String.valueOf( (ctx.getGUIContext().getLook()).endParagraph() ));
out.print("\n");
 } 

out.print("\n");
// Last of the eight blocks.
if( ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_SITE_MAP__view) ) 
{ 

out.print("\n");
out.print(String.valueOf( (ctx.getGUIContext().getLook()).startParagraph(ResourceList.PAGE_OBJ_SITE_MAP, ctx.getPageTitle(ResourceList.PAGE_OBJ_SITE_MAP),  ResourceList.PAGE_OBJ_SITE_MAP, fuzaoRequest) ));
out.print(String.valueOf( ctx.getPageDescription(ResourceList.PAGE_OBJ_SITE_MAP) ));
out.print("\n");
out.print(String.valueOf( (ctx.getGUIContext().getLook()).endParagraph() ));
out.print("\n");
 } 

out.print("\n");
out.print(String.valueOf( backLink.displayBackTable(ctx) ));
out.print("\n");

out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("<!-- start footer -->\n");
out.print("\n");
            }

// Ends the body span. It runs on both the warning branch and the content branch.
ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(jsp_servlet._administration.__adm_org_user.subMenu));

out.print("\n");
out.print("\n");
out.print("<script>\n");
// The emitted script sets the client time from initialTime to this point in the page.
out.print("if (null != initialTime)\n");
out.print("{\n");
out.print("  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n");
out.print("}\n");
	// Calculate server-side time for this request	
	try
	{
		// Any failure while stopping the timer or updating the statistics is printed and ignored,
		// so the rest of the footer is still written.
		servertimer.stop();
		
// Appends the server time in milliseconds to the script's performance text.
out.println( "sPerformance += \"[Server (ms): " + servertimer.getDiff() + "]\";");
		
		// Records this request's server time under the page id.
		AustinPerformance.update(jsp_servlet._administration.__adm_org_user.subMenu, servertimer.getDiff());
	}

	catch(Throwable e)
	{
		e.printStackTrace();
	}
	
out.print("\n");
out.print("// alert(sPerformance);\n");
out.print("</script>\n");
out.print("\n");

// The bottom row comes from the current look, which may have been rebuilt from the display_look
// parameter.
out.println(ctx.getGUIContext().getLook().displayBottomRow(jsp_servlet._administration.__adm_org_user.subMenu));

out.print("       \n");
out.print("\n");
out.print("</body>\n");
out.print("</html>\n");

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

        }
        catch(Throwable e)
        {

            // Default error output is a script that sends the top window to the static error page.
            String errorHtml = "<script language=\"JavaScript\">\ntop.document.location.href = \""
                + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";

            try 
            {				
                // Only non-AustinException throwables are logged here, under the "jsp.footer"
                // logger.
                if( !(e instanceof AustinException) )
                    Logger.getLogger("jsp.footer").error( "Not an AustinException", e );					
                
                // The full stack trace replaces the redirect only when the configuration value
                // exception_visible is "true" and the user is of the Austin type.
                if ("true".equals(common.util.Configuration.getValue("exception_visible", "")) && ctx.isAustin())
                {
                    CharArrayWriter writer = new CharArrayWriter(1000);
                    PrintWriter pw = new PrintWriter(writer);
                    e.printStackTrace(pw);
                    errorHtml = UtilBean.showError(ctx, writer.toString());
                    pw.close();
                }
            }				
            catch(Throwable t) 
            {
            }
            finally
            {
                // Runs even if building the detailed error failed, so some error output is always
                // printed; that output is the redirect script by default.
                out.println(errorHtml);
            }
        }
        
        finally
        {
            try
            { 
                // Cleanup runs first. Then the page span is ended, a transaction is opened and the
                // performance log is dumped inside it, and the commit follows.
                ctx.getDBContext().cleanUp();
                
                ctx.getPerfLog().end("Page::" + ctx.getPageURL(jsp_servlet._administration.__adm_org_user.subMenu));
                ctx.getDBContext().useTransaction();
                ctx.getPerfLog().dump();
                
                ctx.getDBContext().commit();
            }
            catch(Throwable e)
            {
                // roll back all changes done on this page
                ctx.getDBContext().rollback();
                e.printStackTrace();
                Logger.getLogger("jsp.footer").error("Performance: rollback", e);					
            }	
            finally
            {
                ctx.getDBContext().cleanUp();
            }
            
            // Runs after the database finish, even when that finish failed, because that failure
            // is caught above.
            FuzaoThread.unregisterThread();
            
        }

        // Forward to a URL requested during page processing, with its parameters
        if ((null != ctx) 
            && (null != ctx.getGUIContext())
            && (ctx.getGUIContext().isJSPForwardSet()))
        {
            
 String forwardPath = "";

 StringBuffer sbQF = new StringBuffer(""); 

 HashMap jspForwardParams = ctx.getGUIContext().getJSPForwardParams(); 
                
                // Builds the query string from the parameter map: the first entry is prefixed with
                // "?" and the rest with "&". For {a=1, b=2} it becomes "?a=1&b=2". The order
                // follows HashMap iteration, which is not fixed.
                if ((null != jspForwardParams) && (jspForwardParams.size() > 0 ))
                {
                    int loopcount = 0;
                    Iterator it2 = jspForwardParams.entrySet().iterator();
                    while(it2.hasNext())
                    {
                            Map.Entry entry = (Map.Entry)it2.next();
                            String arrKey = (String)entry.getKey();
                            String arrVal = (String)entry.getValue();
                            if (loopcount == 0)
                            {
                                sbQF.append("?" + arrKey + "=" + arrVal + "");
                            }
                            else
                            {
                                sbQF.append("&" + arrKey + "=" + arrVal + "");
                            }
                            loopcount++;
                    }
                }

 // The query string's UTF-8 bytes are read back as ISO-8859-1, one character per byte: ASCII stays
 // unchanged, and a two-byte UTF-8 character becomes two characters.
 forwardPath = ctx.getGUIContext().getJSPForwardURL() + new String( sbQF.toString().getBytes("UTF-8"), "ISO8859-1");	 

 // Cleared so that later requests on the same session do not forward again.
 ctx.getGUIContext().setJSPForwardURL(null); 

// Everything printed for this page is discarded before forwarding. clear() throws if part of the
// buffer was already flushed, and autoflush does that once 64 KB is exceeded.
out.clear();
 // The return skips the trailing output. This is the second forward exit of this method, after the
 // login one.
 pageContext.forward(forwardPath); 
            return;
        }
        
        

out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
 } 
    catch( java.lang.Throwable t ) {
		while (out != null && out != __originalOut) out = pageContext.popBody();
		((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException( t );
    }
}

}
