/*
 * Serves the administration page that edits which scripts of the TRIGO_APP_ENUM script type are
 * mapped to one role. It checks login and page access, then writes a shared header with
 * session-timeout scripts and a breadcrumb path, and then either a no-privilege warning or the
 * mapping editor. On a post with doit=save it deletes every mapping for the role and company and
 * inserts one row per submitted script name in a single transaction, before drawing the available
 * and mapped list boxes. The session's AustinContext carries security, locale, GUI, database and
 * performance-log state through every step. A forward URL left on its GUI context replaces the
 * rendered output with a forward at the end.
 */
package jsp_servlet._administration;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.web.webobjects.controls.SelectInputCtrl;

import java.util.ArrayList;
import java.util.Collections;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.PageContextImpl;

/**
 * Implements StaleIndicator so the WebLogic container can ask whether the page or any of its five
 * include fragments changed after the timestamps recorded below.
 */
public final class __role_to_script_map extends weblogic.servlet.jsp.JspBase   
  implements weblogic.servlet.jsp.StaleIndicator {

  /**
   * Resource id of this page; every lookup below (URL, page id, title, menu, access check,
   * logging, performance) is keyed on it, and it is shared by all requests because it is static.
   */
  static int subMenu = common.locale.ResourceList.PAGE_OBJ_ROLE_TO_SCRIPT_MAP;

  /**
   * Checks the page and each include in turn through the servlet context cast to StaleChecker,
   * returning true at the first stale resource and false only when all six are current.
   */
  public boolean _isStale() {
		weblogic.servlet.jsp.StaleChecker _stChecker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
		java.util.HashMap _jspx_depedencies = null;
		long _jspx_lastModified = 0;
		if(_stChecker.isResourceStale("/administration/role_to_script_map.jsp", 1112126321000l, "7.0.2.0"))
  			return true;
		if(_stChecker.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0"))
  			return true;
		if(_stChecker.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0"))
  			return true;
		if(_stChecker.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0"))
  			return true;
		if(_stChecker.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0"))
  			return true;
		if(_stChecker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0"))
  			return true;
		return false;
  }


	/**
	 * Same six resources and timestamps as _isStale but uses a supplied checker, so an include
	 * added to one method must be added to the other.
	 */
	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker _stChecker){
		java.util.HashMap _jspx_depedencies = null;
		long _jspx_lastModified = 0;
		if(_stChecker.isResourceStale("/administration/role_to_script_map.jsp", 1112126321000l, "7.0.2.0"))
  			return true;
		if(_stChecker.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0"))
  			return true;
		if(_stChecker.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0"))
  			return true;
		if(_stChecker.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0"))
  			return true;
		if(_stChecker.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0"))
  			return true;
		if(_stChecker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0"))
  			return true;
		return false;
	}

  /**
   * Runs in a fixed order: session context, login check, access flags, header, either the warning
   * or the editor (with an optional save first), footer, cleanup, then an optional forward. Any
   * Throwable from the inner work becomes an error-page redirect script.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException {
		getServletConfig().getServletContext();
		java.util.HashMap _jspx_depedencies = null;
        PageContext pageContext = null;
        HttpSession session = null;
		__role_to_script_map page = this;
		// Output is buffered with a 65536-byte buffer. The out.clear() calls before each forward
		// only work while nothing has been flushed, so large output ahead of a forward would break
		// it.
		pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
		JspWriter out = pageContext.getOut();
		JspWriter _originalOut = out;
        // getSession(true) creates a session when none exists, so the session attribute lookups
        // below never run on a null session.
        session = request.getSession(true);
		try {
			out.print("<!--\n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with Acme Corp.\n-->\n\n");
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
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Expires", "-1");
			response.setHeader("Cache-Control", "no-cache");
			out.print("\n\n");
			out.print("\n\n");
			response.setContentType("text/html; charset=" + common.util.Const.CHARSET_VALUE);
			out.print("\n");
			common.context.AustinContext austinContext = (common.context.AustinContext )session.getAttribute("ctx");
    // Unsynchronized read first, then a second read under the session lock, so two concurrent
    // requests in one new session end up sharing one context instead of each storing its own.
    if (null == austinContext)
    {
        synchronized (session)
        {
            austinContext = (common.context.AustinContext )session.getAttribute("ctx");
            if (null == austinContext)
            {
                austinContext = new common.context.AustinContext();
                session.setAttribute("ctx", austinContext);
            }
        }
    }
			out.print("\n");
			common.appsvr.current.context.FuzaoRequest fuzaoRequest = new common.appsvr.current.context.FuzaoRequest(request);
			// A non-null trigo_login value marks a login submission, which loads the context's
			// state from this request before validity is checked.
			String trigoLogin = common.util.StringUtils.checkString((String) fuzaoRequest.getParameter("trigo_login"), null);
			if (null != trigoLogin)
			{
    		    austinContext.initializeContextFromRequest(fuzaoRequest);
    		}
    		String backTarget = null;
    		// When the security context is not valid, the request goes to the login page. The
    		// current URI and query are kept as the return target only for the secure invoker page
    		// or a login submission; otherwise the target is cleared.
    		if (! ((common.security.interfaces.ISecurityAuthenticationHandler)austinContext.getSecurityContext()).isValid())
    		{
    		    if ((subMenu != common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER) && (null == trigoLogin))
    		    {
    		         backTarget = null;
    		    }
    		    else
    		    {
    		         backTarget = fuzaoRequest.getRequestURI() + (null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString());
    		    }
    			austinContext.getGUIContext().setJSPForwardURL(backTarget);
    			out.print("\n");
    			out.clear();
    			// This forward and return happen before the inner try, so the finally block below
    			// (performance dump, thread unregister) does not run on this path.
    			pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(austinContext, common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    			return;
    		}
    try
    {
        // register the page with the current thread
        common.util.FuzaoThread.registerJSP(austinContext.getPageURL(subMenu));
        // Reset then start the whole-page timer; the outer finally ends it with the same "Page::"
        // label and dumps the log.
        austinContext.getPerfLog().reset();
        austinContext.getPerfLog().begin("Page::" + austinContext.getPageURL(subMenu));

        // Denied only when the page is none of the exempt pages and the user lacks the action
        // named by the page id plus "__view"; for a page id "X" the checked action is "X__view".
        boolean isPageDenied = (subMenu != common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
                               (subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT) &&
                               (! ((common.security.interfaces.ISecurityAccessHandler)austinContext.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.getObjectActionId(austinContext.getPageId(subMenu) + "__view"))) &&
                               (subMenu != common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
                               (subMenu != common.locale.ResourceList.PAGE_OBJ_RENDERER) &&
                               (subMenu != common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
                               (subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT);

        // Pages flagged Austin-only are also denied to users for whom isAustin() is false.
        boolean isAustinOnlyDenied = austinContext.getPageAustinOnlyFlag(subMenu) && (! austinContext.isAustin());
        // indexOf(...) != 0 means the page id does not start with "HELP_", so help pages are never
        // marked invalid here.
        if ((isPageDenied || isAustinOnlyDenied) && (austinContext.getPageId(subMenu).indexOf("HELP_") != 0))
    	{
  		    // Rendering continues after this; only the body swaps the editor for a warning, which
  		    // reads and then resets this flag.
  		    austinContext.setValid(false);
        }
        austinContext.getGUIContext().setCurrentSubMenu(subMenu);
        // Used below as the logged company when the user is an Austin user.
        int companyId = austinContext.getCompanyId();
			out.print("\n\n");
			out.print("\n");
			out.print("\n");
			out.print("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Corp.\n--> \n");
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
			out.print("\n\n\n<!-- i18n_begin by tsmith, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by tsmith, 2004-07-19 -->\n\n");
			out.print("\n");
			out.print("\n");
			String _common_font_style = "";
		    // With GB18030_enabled set to "on", the tooltip popup cell gets an extra font-family
		    // style; otherwise the inserted string is empty.
		    if (common.util.Configuration.getValue("GB18030_enabled","off").equals("on"))
			    _common_font_style = "style=\"font-family:宋体-18030\"";	
			// show(obj) first displays a zero-size popup to measure the text width of the selected
			// option, then shows it again at that width beside the pointer.
			out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by rkim, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
			out.print(String.valueOf( _common_font_style));
			out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
			out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
		// Stopped near the end of the body; its difference goes into the client sPerformance
		// string and into AustinPerformance.update.
		AustinTimer pageTimer = new AustinTimer();
		//list the parameters that can be set ahead of time
		if (null != fuzaoRequest.getParameter("locale"))
		{
		    // Splits on "_" into language, country and variant: "en_US" gives ("en", "US", ""),
		    // "fr" gives ("fr", "", ""). StringTokenizer skips empty tokens, so "_US" gives
		    // language "US".
		    String locale = fuzaoRequest.getParameter("locale");
		    String language = "", country = "", variant = "";
		    java.util.StringTokenizer st = new java.util.StringTokenizer(locale, "_");
            if (st.hasMoreTokens())
            {
                language = st.nextToken();
                if (st.hasMoreTokens()) {
                    country = st.nextToken();
                    if (st.hasMoreTokens()) {
                        variant = st.nextToken();
                    }
                }
            }
		    austinContext.getLocaleContext().setLocale(new java.util.Locale(language, country, variant));
		}
		// Only bit 0 of the log flag matters: a flag of 3 logs the visit (3 & 1 = 1), a flag of 2
		// does not.
		if ((1 & ((common.security.interfaces.IUserData)austinContext.getSecurityContext()).getLogFlag()) == 1)
		{
		    int userId = ((common.security.interfaces.IUserData)austinContext.getSecurityContext()).getUserId();
		    // Austin users are logged under the context's current company, all others under their
		    // own company.
		    int compId = austinContext.isAustin()?companyId:((common.security.interfaces.IUserData)austinContext.getSecurityContext()).getCompanyId();
		    common.gendb.GenSecLogUseractivityTable.insert(austinContext, new common.gendb.GenSecLogUseractivity(userId, compId, subMenu, new java.util.Date()));
		}
    	austinContext.getLocalContext().setPage(subMenu);
        // Header timing; ended after the hidden page inputs, before body timing starts.
        austinContext.getPerfLog().begin("Page::Header::" + austinContext.getPageURL(subMenu));
        // Rebuilding the look here matters because its stylesheet, scroller and paragraph markup
        // are all read later in this request.
        if (null != fuzaoRequest.getParameter("display_look"))
        {
            austinContext.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
        }
			out.print("\n\n<html ");
			// Bidirectional-script locales get dir="RTL" on the html element.
			if (common.util.LocaleUtils.isBidiRegion(austinContext.getLocaleContext().getLocale())) {
			out.print(" dir=\"RTL\" ");
			}
			out.print(">\n<head>\n<title>");
			out.print(String.valueOf(common.menu.Tools.displayTitle(austinContext, subMenu) ));
			out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
			out.print(String.valueOf(common.util.Const.CHARSET_VALUE ));
			out.print("\">\n\n");
			out.print(String.valueOf(common.jspTools.UtilBean.getHeadFont() ));
			out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
			out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
			out.print("\n\n");
			out.print(String.valueOf(austinContext.getGUIContext().getLook().getStyleSheet() ));
			out.print("\n\n");
			out.print(String.valueOf(common.jspTools.UtilBean.getAppFont(austinContext) ));
			out.print("\n\n");
			// Seconds before session expiry, 1800 by default. The warning fires one sixth early:
			// for 1800, delta is 300 and the timers use (1800 - 300) * 1000 = 1500000 ms, with the
			// message showing 300 / 60 = 5 minutes. Integer division means a value of 100 gives
			// delta 16 and shows 0 minutes.
			int maxInactiveInterval = common.util.StringUtils.checkInt(common.util.Configuration.getValue("max_inactive_interval"), 1800);
    		int message_delta_time = maxInactiveInterval/6;
			// Both reset functions compare time since the last post with the warning threshold and
			// either ask the user to submit the reset form or re-arm the timer for the remaining
			// time.
			out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
			out.print(String.valueOf( (maxInactiveInterval-message_delta_time)*1000 ));
			out.print(")\n        {\n            if (window.confirm(\"");
			// Escaped once because the message sits inside a double-quoted JavaScript string
			// literal.
			out.print(common.util.StringUtils.escapeForJS(String.valueOf( austinContext.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {new Integer(message_delta_time/60).toString()}) )));
			out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
			out.print(String.valueOf( (maxInactiveInterval-message_delta_time)*1000 ));
			out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
			out.print(String.valueOf( (maxInactiveInterval-message_delta_time)*1000 ));
			out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
			out.print(String.valueOf( (maxInactiveInterval-message_delta_time)*1000 ));
			out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
			// Escaped twice because this text sits in a string that writes a script line
			// containing another string literal, so it passes through two levels of JavaScript
			// quoting.
			out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf( austinContext.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {new Integer(message_delta_time/60).toString()}) ))));
			out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
			out.print(String.valueOf( (maxInactiveInterval-message_delta_time)*1000 ));
			out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
			out.print(String.valueOf( (maxInactiveInterval-message_delta_time)*1000 ));
			// IE4 browsers submit a reset form into a hidden iframe; other browsers open a small
			// popup window that carries its own form.
			out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
			out.print(String.valueOf( (maxInactiveInterval-message_delta_time)*1000 ));
			out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
			out.print(String.valueOf( (maxInactiveInterval-message_delta_time)*1000 ));
			out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
			out.print(String.valueOf( common.jspTools.UtilBean.getToolbarPos(austinContext) ));
			out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
//  Menu stuff: builds the path of the active page
    StringBuffer extBuf = new StringBuffer();
    StringBuffer popupBuf = new StringBuffer();
    TopMenu2 menubean = austinContext.getMenu(subMenu);
    IColorScheme colorscheme =
            austinContext.getGUIContext().getColorScheme(menubean.getColorSchemeName());
    extBuf.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    // Starts with the current page's main page name, bold and unlinked.
    popupBuf.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    popupBuf.append("<b><font color='#111111'>");
    popupBuf.append(menubean.getMainPageName(austinContext));
    popupBuf.append("</font></b></td>");
    // Each pass prepends the parent's link cell and a separator to what was built so far, so for
    // page C under B under A the row reads A, separator, B, separator, C.
    while (menubean.getParentMenu() != null)
    {
        menubean = menubean.getParentMenu();
        // The top menu, which has no parent, shows its own name; intermediate menus show their
        // main page name.
        String name = null == menubean.getParentMenu() ? menubean.getName() : menubean.getMainPageName(austinContext);
        // Keeps the cells built so far so they can be appended after the parent's new cells, which
        // turns the upward walk into root-first order.
        StringBuffer tempBuf = popupBuf;
        popupBuf = new StringBuffer();
        popupBuf.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
        popupBuf.append(austinContext.getPageURL(menubean.getMainPageId()));
        popupBuf.append("'><b><font color='#111111'>");
        popupBuf.append(name);
        popupBuf.append("</font></b></a></td>");
        popupBuf.append("<td valign='middle'>" + colorscheme.getSeparatorImgTag(austinContext) + "</td>");
        popupBuf.append(tempBuf);
    }
    extBuf.append(popupBuf);
    extBuf.append("</tr></table>");
			out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
		// For pages flagged as addable, registers a link to this page with the last-visited module
		// in the left frame, walking top.frames[0].frames[0].frames[0] and stopping quietly if any
		// level is missing.
		if ( austinContext.getPageAddFlag(subMenu) )
		{
			String page_title_str = "<a class=popupMenu target=rightframe href=\"" 
							+ austinContext.getPageURL(subMenu) + "\">" 
							+ "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
							+ austinContext.getPageTitle(subMenu)
							+ "</td></a>";
			out.print("\n   page_bookmark_mylinks_submenu_id = '");
			out.print(String.valueOf( austinContext.getPageId(subMenu) ));
			out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
			out.print(String.valueOf( subMenu ));
			out.print("', '");
			out.print(String.valueOf( common.util.StringUtils.escapeForJS(page_title_str) ));
			out.print("');\n           }\n        }\n    }\n");
    }
			// Puts the breadcrumb into the parent window's path_of_active_page element when both
			// exist; the markup built above uses single-quoted attributes so that it can sit
			// inside this double-quoted string.
			out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
			out.print(String.valueOf( extBuf.toString() ));
			out.print("\";\n    }\n}\n\n</script>\n\n");
out.println("<input type=hidden name=pageId value='"+ subMenu + "'>");
out.println("<input type=hidden name=pageStr value='"+ austinContext.getPageId(subMenu) +"'>");
        austinContext.getPerfLog().end("Page::Header::" + austinContext.getPageURL(subMenu));
        austinContext.getPerfLog().begin("Page::Body::" + austinContext.getPageURL(subMenu));
    // An invalid context shows the warning instead of the editor. setValid(true) clears the flag
    // so it does not carry over to the next request that uses this session's context.
    if (! austinContext.isValid())
    {
        out.println(austinContext.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
        out.println("You do not have privilege to access this page.<br>");
        out.println(austinContext.getGUIContext().getLook().endParagraph());
        austinContext.setValid(true);
    }
    else
    {
			out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
			out.print(String.valueOf( common.util.StringUtils.escapeForJS(austinContext.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()) ));
			out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
			out.print(String.valueOf( common.util.StringUtils.escapeForJS(austinContext.getMessage(common.locale.ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()) ));
			out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
			// setupForSubmit skips option 0 of selected_apps, the header label, and joins the rest
			// with commas: options [header, "a", "b"] give "a,b". An empty list gives "", which
			// makes a save remove all mappings.
			out.print("\n\n<script language=\"JavaScript\">\n\n// given formobject, setup the form for submit by getting the values from individual objects\nfunction setupForSubmit()\n{\n    var formObj = document.submit_trigo_app_map_form;\n\n    var pos = 0;\n    var selected = new Array(formObj['selected_apps'].length - 1);\n\n    // go through the selected list of attributes\n    for (i=1; i < formObj['selected_apps'].length; i++)\n    {\n        selected[i-1] = formObj['selected_apps'].options[i].value;\n    }\n\n    formObj.selected_script_names.value = selected.toString();\n\n    formObj.submit();\n    return true;\n}\n\n</script>\n\n<!-- i18n_begin by tsmith, 2004-07-17 -->\n\n<script src=\"/js/includefiles/js/perSelectListPlay_js_include.jsp\"></script>\n\n<!-- i18n_end -->\n\n<script src=\"/js/perSelectListPlay.js\">\n</script>\n\n");
// Any doit value other than "save", including the default "edit", only displays the current
// mappings.
String doit = common.util.StringUtils.checkString((String) fuzaoRequest.getParameter("doit"), "edit");
String roleName = common.util.StringUtils.checkString((String) fuzaoRequest.getParameter("role_name"));
int roleId = common.util.Checks.checkRoleId((String) fuzaoRequest.getParameter("role_id"));
// The back link is the first button, so it comes before the save button added below.
common.selectBeans.BackLink backLink = new common.selectBeans.BackLink(fuzaoRequest);
common.util.ButtonList myButtons = new common.util.ButtonList();
myButtons.addButton(austinContext, backLink);
String msg = "";
int i = 0;
int j = 0;
int compId = austinContext.getCompanyId();
// ok, do the save stuff if necessary here before putting in the HTML
if ("save".equals(doit))
{
	// then save out
	msg = "";
	// Puts the delete and all inserts in one transaction, so a failure rolls back to the previous
	// mappings rather than leaving the role partly mapped.
	austinContext.getDBContext().useTransaction(true);
	try
	{
		String appsStr = common.util.StringUtils.checkString((String) fuzaoRequest.getParameter("selected_script_names"));
		// StringTokenizer skips empty tokens, so "a,,b" yields "a" and "b", and an empty string
		// inserts nothing.
		java.util.StringTokenizer stapps = new java.util.StringTokenizer(appsStr, ",");
		// first reset all mappings
		int saveCompanyId = austinContext.getCompanyId();
		// Deleting first makes a save a full replacement: scripts missing from the submitted list
		// lose their mapping.
		common.gendb.GenSecRsmRoleToScriptMapTable.delByRoleId(austinContext, saveCompanyId, roleId);
		// then insert all in the list
		// batch the inserts
		austinContext.getDBContext().useBatch();
		while (stapps.hasMoreTokens())
		{
			String script_name =  stapps.nextToken();
			// Each token is inserted as it stands, under the same company id that was used for the
			// delete.
			common.gendb.GenSecRsmRoleToScriptMapTable.insert(austinContext, 
			                                       new common.gendb.GenSecRsmRoleToScriptMap(
								   			      saveCompanyId,
    			                                  roleId,
    							                  script_name));
		}
		// After the commit the user is asked whether to reload the top frame so the new role
		// mappings take effect there.
		austinContext.getDBContext().commit();
		msg = austinContext.getMessage(common.locale.ResourceList.SPEC_INFO_MAPPING_SUCCESSFULLY_UPDATED).toString();
		out.println("<script>");
		out.println("if(confirm(\"" + austinContext.getMessage(common.locale.ResourceList.SECURITY_INFO_ROLE_TO_SCRIPT_MAP_MODIFIED).toString() + "\"))");
		out.println("{");
		out.println("  top.frames[0].trigoReload();");
		out.println("}");
		out.println("</script>");
	}
	catch (Exception e)
	{
		// Any failure during delete, insert or commit rolls back and sets the error message;
		// cleanUp runs either way.
		austinContext.getDBContext().rollback();
		msg = austinContext.getMessage(common.locale.ResourceList.SECURITY_INFO_ERROR_SAVING_MAPPING).toString();
		e.printStackTrace();
	}
	finally
	{
		austinContext.getDBContext().cleanUp();
	}
	// bring up the save status
	out.println(common.jspTools.UtilBean.showResult(austinContext, msg));
}  // end of save
			// The hidden doit=save makes the next post save; role_name and role_id are carried so
			// the page reopens on the same role.
			out.print("\n\n    <form method='post' name='submit_trigo_app_map_form'>\n    <input type=hidden name='doit' value='save'>\n    <input type=hidden name='selected_script_names'>\n    <input type=hidden name='role_name' value='");
			// "&" is replaced first so the entities produced by the later replacements are not
			// escaped a second time.
			out.print(String.valueOf( roleName ).replace("&", "&amp;").replace("'", "&#39;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;"));
			out.print("'>\n    <input type=hidden name='role_id' value='");
			out.print(String.valueOf( roleId ));
			out.print("'>\n\n    ");
// OK, let's find out the state
common.interpreter.util.ScriptManager scriptManager = new common.interpreter.util.ScriptManager(austinContext);
ArrayList table = new ArrayList();
// The available list holds every script name of this type, including ones already mapped; a null
// result gives only the header entry.
String[] values = scriptManager.getScriptNames(common.enum_.gen.ScriptTypeEnum.TRIGO_APP_ENUM);
if (values != null)
{
	for (i = 0; i < values.length; i++)
	{
		table.add(values[i]);
	}
}
// sort the table
Collections.sort(table);
table.add(0, austinContext.getMessage(common.locale.ResourceList.SECURITY_INFO_AVAILABLE_APPLICATIONS).toString());
// Labels are copied while index 0 still holds the header text; index 0 then becomes "-1" for the
// values copy. Scripts ["b", "a"] give labels [header, "a", "b"] and values ["-1", "a", "b"].
String[] labels = (String[])table.toArray(common.util.Const.JAVA_LANG_STRING_EMPTY_ARRAY);
table.set(0, "-1");
values = (String[])table.toArray(common.util.Const.JAVA_LANG_STRING_EMPTY_ARRAY);
// now get the ones that are mapped already
common.gendb.GenSecRsmRoleToScriptMap mapped[] = common.gendb.GenSecRsmRoleToScriptMapTable.getByRoleId(austinContext, austinContext.getCompanyId(), roleId);
ArrayList mappedTable = new ArrayList();
if (mapped != null)
{
	for (i = 0; i < mapped.length; i++)
	{
		mappedTable.add(mapped[i].getScriptName());
	}
}
// sort the table
Collections.sort(mappedTable);
// Same header-then-"-1" pattern as the available list, which is why setupForSubmit starts at
// option 1.
mappedTable.add(0, austinContext.getMessage(common.locale.ResourceList.SECURITY_INFO_SELECTED_APPLICATIONS).toString());
String[] mappedLabels = (String[])mappedTable.toArray(common.util.Const.JAVA_LANG_STRING_EMPTY_ARRAY);
mappedTable.set(0, "-1");
String[] mappedValues = (String[])mappedTable.toArray(common.util.Const.JAVA_LANG_STRING_EMPTY_ARRAY);
    common.jspTools.TableBean tableBean = new common.jspTools.TableBean(fuzaoRequest, austinContext, subMenu, 
                                                                      austinContext.getMessage(common.locale.ResourceList.SECURITY_INFO_APP_MAPPED_TO_ROLE, new Object[] {String.valueOf( roleName ).replace("&", "&amp;").replace("'", "&#39;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;")}).toString(), 1, null, null, "");
	//  add the actual tableBean
	String altGroupString[] = new String[2];
	// Both lists are 15 rows tall and sit side by side in one table row.
	SelectInputCtrl availableCtrl = common.jspTools.UtilBean.dropDownCtrl(austinContext, "available_apps", values, labels, "", "", false);
		availableCtrl.setSize(15);
		availableCtrl.setStyle(2);
	SelectInputCtrl selectedCtrl = common.jspTools.UtilBean.dropDownCtrl(austinContext, "selected_apps", mappedValues, mappedLabels, "", "", false);
		selectedCtrl.setSize(15);
		selectedCtrl.setStyle(2);
		altGroupString[0] = availableCtrl.toString();
		altGroupString[1] = selectedCtrl.toString();
    tableBean.addRow(altGroupString);
    StringBuffer actualButtons = new StringBuffer();
    // Add copies the chosen available options into the selected list; return false keeps the
    // buttons from submitting the form.
    actualButtons.append("<table><tr><td>" +
            common.jspTools.UtilBean.getSubmitButtonJS(austinContext, 
                                                     austinContext.getMap(common.locale.ResourceList.PER_MAP_ADD),
                                                     "onclick='copyOptionHorizUnique(document.submit_trigo_app_map_form.available_apps, document.submit_trigo_app_map_form.selected_apps, true); return false'", true) + "</td>");
    actualButtons.append("<td>" +
            common.jspTools.UtilBean.getSubmitButtonJS(austinContext, 
                                                     austinContext.getMap(common.locale.ResourceList.PER_MAP_REMOVE),
                                                     "onclick='removeMultipleSelectedOption(document.submit_trigo_app_map_form.selected_apps); return false'", true) + "</td>");
    actualButtons.append("</tr></table>");
    String[] advancedButtonRow = new String[1];
    advancedButtonRow[0] = actualButtons.toString();
    // The button row spans both list columns and is centred below them.
    tableBean.addRow(advancedButtonRow, new String[] {"colspan='2' align=center"});
    out.println(tableBean.displayTable() + "<p>");
			out.print("\n    ");
			// Writes the back link's fields inside the form, so a save post keeps the same back
			// target.
			out.print(String.valueOf( backLink.getIntoForm() ));
			out.print("\n    </form>\n    ");
			// The save button runs setupForSubmit, which fills selected_script_names and submits;
			// it is added after the back link, so it comes second.
			myButtons.addButton(
    		        common.jspTools.UtilBean.getSubmitButtonJS(
    		            austinContext,
                        austinContext.getImage(common.locale.ResourceList.COMMON_IMAGE_COMMIT_BUTTON),
                        austinContext.getMessage(common.locale.ResourceList.SECURITY_INFO_SAVE_APP_MAPPINGS).toString(),
                        "onclick='setupForSubmit(); return false'", true, null));
			out.print("\n   ");
			out.print(String.valueOf( austinContext.getGUIContext().getLook().getScroller(subMenu, myButtons) ));
			out.print("\n   ");
			out.print(String.valueOf( myButtons ));
			out.print("\n\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n\n\n<!-- start footer -->\n\n");
}
        // Both the warning branch and the editor branch reach this point, so body timing is always
        // ended once it has started.
        austinContext.getPerfLog().end("Page::Body::" + austinContext.getPageURL(subMenu));
			out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
 
	// A timer or performance-update failure is only printed, so the footer and closing tags are
	// still written.
	try
	{
	    pageTimer.stop();
		out.println("sPerformance += \"[Server (ms): " + pageTimer.getDiff() + "]\";");
		AustinPerformance.update(subMenu, pageTimer.getDiff());
    }
    catch (Throwable th)
    {
		th.printStackTrace();
    }
			out.print("\n// alert(sPerformance);\n</script>\n\n");
					
// Bottom row from the current look, written after the performance script and before the closing
// body tag.
out.println(austinContext.getGUIContext().getLook().displayBottomRow(subMenu));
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
catch(Throwable th) 
{
	// The redirect script is built before logging so that, if anything below fails, the error page
	// redirect is still written.
	String script = "<script language=\"JavaScript\">\n" 
					+ "top.document.location.href = \"" 
					+ common.menu.Tools.getURL(austinContext, common.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" 
					+ "</script>\n";	
	try
	{
		// Errors other than AustinException are logged as unexpected; Austin users with
		// exception_visible set to "true" see the stack trace in place of the redirect.
		if ( ! (th instanceof common.error.AustinException) )
			common.logger.Logger.getLogger( "jsp.footer" ).error( "Not an AustinException", th );
		if ("true".equals(common.util.Configuration.getValue("exception_visible", "")) 
				&& austinContext.isAustin())
		{
			java.io.CharArrayWriter charwriter = new java.io.CharArrayWriter(1000);
			java.io.PrintWriter writer = new java.io.PrintWriter(charwriter);
			th.printStackTrace(writer);
			script = common.jspTools.UtilBean.showError(austinContext, charwriter.toString());
			writer.close();
		}
	}
	catch ( Throwable ignore )
	{
	}
	finally
	{
		// Written from finally so the inner catch that ignores failures cannot stop the page from
		// being replaced.
		out.println(script);
	}
} 
finally
{
	try
	{
		// Cleans up the page's database work, ends the whole-page timer, then dumps the
		// performance log in its own transaction; a failure there rolls back and is logged, and
		// cleanUp always runs last.
		austinContext.getDBContext().cleanUp();	
		// end the page timing unconditionally
		austinContext.getPerfLog().end("Page::" + austinContext.getPageURL(subMenu));
		austinContext.getDBContext().useTransaction();
		austinContext.getPerfLog().dump();
		austinContext.getDBContext().commit();	
    }
	catch (Throwable th)
	{
		austinContext.getDBContext().rollback();	
		th.printStackTrace();
		common.logger.Logger logger = common.logger.Logger.getLogger( "jsp.footer" );
		logger.error("Performance: rollback", th);
	}
	finally
	{
		austinContext.getDBContext().cleanUp();	
	}
    // Pairs with registerJSP at the start of the inner try.
    common.util.FuzaoThread.unregisterThread();
}
	// Builds the query from the forward parameters, the first pair with "?" and the rest with "&":
	// {a=1, b=2} gives "?a=1&b=2" in the map's iteration order.
	if (null != austinContext && null != austinContext.getGUIContext() && austinContext.getGUIContext().isJSPForwardSet())
	{
		StringBuffer forwardURL = new StringBuffer("");
		java.util.HashMap map = austinContext.getGUIContext().getJSPForwardParams();
		if (null != map && map.size() > 0)
		{
			int firstPair=0;
			java.util.Set pairs = map.entrySet();
			java.util.Map.Entry entry = null;
			String attr;
			String value;
			java.util.Iterator iter = pairs.iterator();
			while( iter.hasNext())
			{
				entry = (java.util.Map.Entry) iter.next();
				attr = ((String) entry.getKey());
				value = ((String) entry.getValue());
				if (firstPair == 0) 
				{
					forwardURL.append("?" + attr 
									  + "=" + value + "");
				}
				else
				{
					forwardURL.append("&" + attr 
					 				  + "=" + value + "");
				}
				firstPair++;
			}
		}
		// The query's UTF-8 bytes are re-read as ISO8859-1 before being appended to the stored
		// forward URL.
		String myForwardURL = austinContext.getGUIContext().getJSPForwardURL() 
                + new String(forwardURL.toString().getBytes("UTF-8"), "ISO8859-1");
		// Clears the stored URL before forwarding so it is not left on the shared session context.
		austinContext.getGUIContext().setJSPForwardURL(null);
		// Discards the rendered page; this works only while the buffer has not been flushed.
		out.clear();
		pageContext.forward(myForwardURL);
		return;
	}
			out.print("\n");
			out.print("\n");
			out.print("\n");
		} catch(Throwable th) {
			while (out != null && out != _originalOut) out = pageContext.popBody();
			((PageContextImpl)pageContext).handlePageException(th);
		}
	}
}
