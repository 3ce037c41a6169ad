/*
 * Renders an HTML page that lists the script console and script sandbox sections the current user
 * may view, as a WebLogic JSP servlet whose one request method writes the whole response. A
 * request first gets or creates the session's AustinContext and forwards to the login page when
 * its security context is invalid. Otherwise it checks view access, applies locale and look
 * parameters, logs user activity, and prints a head with session keep-alive script and a
 * breadcrumb built from the menu tree. A finally block closes the database work and the
 * performance log. Afterwards, any forward URL stored in the GUI context replaces the printed
 * output. The two staleness methods tell the container when the page or its included fragments
 * have changed.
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
import common.selectBeans.BackLink;
import common.util.Configuration;
import common.util.FuzaoThread;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public final class __scripts_help extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
	/**
	 * Page constant that drives every per-page lookup below: URL, page id, menu, title, access
	 * check, activity log and performance key. It is static and shared by all requests, and no
	 * code here reassigns it.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_SCRIPTS_PAGES;

	/**
	 * Reports the page as stale when the checker finds any of six resources newer than its
	 * recorded timestamp. Those resources are the page itself and the five include fragments it is
	 * built from. The first stale resource ends the checks.
	 */
	public boolean _isStale() {
		weblogic.servlet.jsp.StaleChecker checker =
			(weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();
		java.lang.Object parent = null;
		long lastModified = 0;
		if (checker.isResourceStale("/administration/scripts_help.jsp", 1112127065000L, "7.0.2.0"))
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
	 * Makes the same six checks as _isStale with a checker passed in, so the container can test
	 * staleness without a servlet instance.
	 */
	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
		java.lang.Object parent = null;
		long lastModified = 0;
		if (checker.isResourceStale("/administration/scripts_help.jsp", 1112127065000L, "7.0.2.0"))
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

	public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
			throws java.io.IOException, javax.servlet.ServletException {
		javax.servlet.ServletConfig config = this.getServletConfig();
		javax.servlet.ServletContext application = config.getServletContext();
		java.lang.Object page = this;
		javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
		// The 65536-character buffer with autoflush lets the later out.clear() and forward calls
		// discard what was printed. This only works while that output still fits in the buffer and
		// the response has not been committed.
		javax.servlet.jsp.PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 65536, true);
		javax.servlet.jsp.JspWriter out = pageContext.getOut();
		javax.servlet.jsp.JspWriter _jspx_out = out;
		javax.servlet.http.HttpSession session = request.getSession(true);

		try {
			out.print("<!---- Acme Systems Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Systems Ltd. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n -- restricted by GSA ADP Schedule Contract with Acme Systems Ltd.\n-->\n\n");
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

			// These three headers ask HTTP/1.0 and HTTP/1.1 clients and proxies not to cache the
			// page. Expires -1 marks it as already expired.
			response.setHeader("Pragma", "no-cache"); //HTTP 1.0
			response.setHeader("Expires", "-1");
			response.setHeader("Cache-Control", "no-cache");
			out.print("\n\n");
			out.print("\n\n");
			response.setContentType("text/html; charset="+common.util.Const.CHARSET_VALUE);
			out.print("\n");
			{
				AustinContext ctx = null;
				String trigo_login = null;
				FuzaoRequest wrequest = null;

				// Double-checked creation under the session lock, so that concurrent first
				// requests of one session share a single AustinContext instead of each storing its
				// own.
				ctx = (AustinContext)session.getAttribute("ctx");
				if (ctx == null) {
					synchronized (session) {
						ctx = (AustinContext)session.getAttribute("ctx");
						if (ctx == null) {
							ctx = new AustinContext();
							session.setAttribute("ctx", ctx);
						}
					}
				}


				out.print("\n");
				wrequest = new FuzaoRequest(request);
				// A trigo_login parameter, after checkString, reinitializes the context from the
				// request. It also decides below whether the requested URL is kept for the return
				// after login.
				trigo_login = common.util.StringUtils.checkString(((javax.servlet.ServletRequest)wrequest).getParameter("trigo_login"), null);
				if (null != trigo_login) {
					ctx.initializeContextFromRequest(wrequest);
				}

				// With an invalid security context the page is not drawn at all. The printed
				// output is cleared and the request is forwarded to the login page.
				if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {
					String forward_url = null;
					if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || trigo_login != null) {
						// Rebuilds the requested address so the user can return after login, e.g.
						// URI "/administration/scripts_help.jsp" and query "a=1" give
						// "/administration/scripts_help.jsp?a=1". In other cases null is stored,
						// which clears any earlier forward URL.
						forward_url = ((javax.servlet.http.HttpServletRequest)wrequest).getRequestURI() + (null == ((javax.servlet.http.HttpServletRequest)wrequest).getQueryString() ? "" : "?" + ((javax.servlet.http.HttpServletRequest)wrequest).getQueryString());
					}
					ctx.getGUIContext().setJSPForwardURL(forward_url);
					out.print("\n");
					out.clear();
					pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
					return;
				}

				try {

					// Registers the page with the current thread. It is paired with
					// FuzaoThread.unregisterThread in the finally block, which runs even when
					// rendering throws.
					common.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
					// The log is reset per request and the "Page::" entry begun here is ended in
					// the finally block before the log is dumped.
					ctx.getPerfLog().reset();
					ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));
					boolean noAccess = false;

					if (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
						&& subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) 
					{
						// Access needs the object action "<pageId>__view". Lacking it still leaves
						// noAccess false for the listed exempt page constants.
						if (!((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view"))
							&& subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
							&& subMenu != ResourceList.PAGE_OBJ_RENDERER
							&& subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
							&& subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
						{
							noAccess = true;
						} 
					}

					boolean austinViewOnly = (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin()) ? true : false;

					// Pages whose id starts with "HELP_" are never marked invalid. Otherwise a
					// missing view right, or an Austin-only page seen by a non-Austin user, sets
					// valid to false, which the body check below turns into a warning.
					if ((noAccess || austinViewOnly) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
						ctx.setValid(false);
					}

					ctx.getGUIContext().setCurrentSubMenu(subMenu);

					// Kept for the activity log: Austin users are logged against this context
					// company rather than their own.
					int curr_facility_id = ctx.getCompanyId();

					out.print("\n\n");
					out.print("\n");
					out.print("\n");
					out.print("<!-- \n-- Acme Systems Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Systems Ltd. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Systems Ltd.\n--> \n");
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
					out.print("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
					out.print("\n");
					out.print("\n");

					String strFont = "";
					// When the GB18030_enabled setting is "on", a font-family style is injected
					// into the popup cell markup below. Otherwise an empty string is printed
					// there.
					if ( common.util.Configuration.getValue("GB18030_enabled","off").equals("on") ) 
					{
					   strFont = "style=\"font-family:\u5b8b\u4f53-18030\"";
					}

					// initialTime, set when the browser parses this script, is later used in the
					// footer script to report client-side load time.
					out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by rroe, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
					out.print((String) ( strFont ));
					out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
					out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");


					// Server timing starts here and is stopped in the footer, so it covers header
					// and body rendering but not the login check above.
					AustinTimer timer = new AustinTimer();

					// Splits the locale parameter on underscores into language, region and
					// variant. For example "en_US" gives ("en", "US", ""), and a missing part
					// stays an empty string.
					if (null != ((javax.servlet.ServletRequest)wrequest).getParameter("locale"))
					{
						String locale_string = ((javax.servlet.ServletRequest)wrequest).getParameter("locale");
						String lan = "", reg = "", va = "";
						StringTokenizer stk = new StringTokenizer(locale_string, "_");
						if (stk.hasMoreTokens())
						{
							lan = stk.nextToken();
							if (stk.hasMoreTokens())
							{
								reg = stk.nextToken();
								if (stk.hasMoreTokens())
								{
									va = stk.nextToken();
								}
							}
						}
						ctx.getLocaleContext().setLocale(new Locale(lan, reg, va));
					}

					// add -useractivity-
					if ((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1)
					{
						int userid = ((IUserData)ctx.getSecurityContext()).getUserId();
						int companyid = ctx.isAustin() ? curr_facility_id : ((IUserData)ctx.getSecurityContext()).getCompanyId();
						GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userid, companyid, subMenu, new Date()));
					}

					ctx.getLocalContext().setPage(subMenu);

					ctx.getPerfLog().begin("Page::Header::" +ctx.getPageURL(subMenu));

					// Must run before the head is printed, because the style sheet printed below
					// comes from the look this builds.
					if (null != ((javax.servlet.ServletRequest)wrequest).getParameter("display_look"))
						ctx.getGUIContext().buildLook(((javax.servlet.ServletRequest)wrequest).getParameter("display_look"));
					out.print("\n\n<html ");
					// Right-to-left locales get dir="RTL" on the html element.
					if (common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
						 out.print(" dir=\"RTL\" ");
					}
					out.print(">\n<head>\n<title>");
					out.print(String.valueOf( Tools.displayTitle(ctx, subMenu)) );
					out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
					out.print(String.valueOf( common.util.Const.CHARSET_VALUE ));
					out.print("\">\n\n");
					out.print(String.valueOf( common.jspTools.UtilBean.getHeadFont() ));
					out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
					out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
					out.print("\n\n");
					out.print(String.valueOf( ctx.getGUIContext().getLook().getStyleSheet() ));
					out.print("\n\n");
					out.print(String.valueOf( common.jspTools.UtilBean.getAppFont(ctx) ));
					out.print("\n\n");
					// new session oriented window
					int max_inactive_interval = common.util.StringUtils.checkInt(
						common.util.Configuration.getValue("max_inactive_interval"), 30 * 60);
					int reference_period = max_inactive_interval / 6; // 5 mins, for default
					 // With the default of 1800 seconds, reference_period is 300. The browser
					 // therefore prompts after (1800 - 300) * 1000 = 1500000 ms without a post,
					 // and the message states 300 / 60 = 5 minutes.
					 out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
					out.print((String) ( String.valueOf((max_inactive_interval - reference_period) * 1000) ));
					out.print(")\n        {\n            if (window.confirm(\"");
					// The message sits inside a double-quoted JavaScript string, so it is escaped
					// once for JavaScript.
					out.print(common.util.StringUtils.escapeForJS(String.valueOf( ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(int)(reference_period / 60) + ""}) )));
					out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
					out.print((String) ( String.valueOf((max_inactive_interval - reference_period) * 1000) ));
					out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
					out.print((String) ( String.valueOf((max_inactive_interval - reference_period) * 1000) ));
					out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
					out.print((String) ( String.valueOf((max_inactive_interval - reference_period) * 1000) ));
					out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
					// Escaped twice: this text ends up in a double-quoted string inside a
					// single-quoted string that the popup script passes to writeln, so it is
					// parsed as JavaScript twice.
					out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf( ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(int)(reference_period / 60) + ""}) ))));
					out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
					out.print((String) ( String.valueOf((max_inactive_interval - reference_period) * 1000) ));
					out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
					out.print((String) ( String.valueOf((max_inactive_interval - reference_period) * 1000) ));
					// Browsers flagged IE4 post the reset form into a hidden iframe. Others open a
					// small popup window that asks and submits the form from there.
					out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
					out.print((String) ( String.valueOf((max_inactive_interval - reference_period) * 1000) ));
					out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
					out.print((String) ( String.valueOf((max_inactive_interval - reference_period) * 1000) ));
					out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
					out.print(String.valueOf( common.jspTools.UtilBean.getToolbarPos(ctx)));
					out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
					StringBuffer topbartable_sb = new StringBuffer();
					StringBuffer cell = new StringBuffer();

					// The breadcrumb starts with the current menu's main page name and then walks
					// up through the parent menus.
					TopMenu2 menu = ctx.getMenu(subMenu);
					IColorScheme cs = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());
					topbartable_sb.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
					// add main menulable into path
					cell.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
					cell.append("<b><font color='#111111'>");
					cell.append(menu.getMainPageName(ctx));
					cell.append("</font></b></td>");
					// add rest path
					while (menu.getParentMenu() != null) {
						if (menu.getParentMenu() != null)
							menu = menu.getParentMenu();
						String menu_label = (menu.getParentMenu() == null) ? menu
							.getName() : menu.getMainPageName(ctx);

						StringBuffer tmp = cell;
						cell = new StringBuffer();
						// Attributes use single quotes because the finished table is printed
						// inside a double-quoted JavaScript string in the script below.
						cell.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
						cell.append(ctx.getPageURL(menu.getMainPageId()));
						cell.append("'><b><font color='#111111'>");
						cell.append(menu_label);
						cell.append("</font></b></a></td>");
						cell.append("<td valign='middle'>"+cs.getSeparatorImgTag(ctx)+"</td>");
						cell.append(tmp);
					}
					topbartable_sb.append(cell);
					topbartable_sb.append("</tr></table>");

					 out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
					// add -addMyLink-
					if (ctx.getPageAddFlag(subMenu)) {
						// The link markup is escaped for JavaScript when it is passed to addLink.
						// The call is made only if the expected nested frames and the
						// LastVisitedModule instance exist.
						String linkHtml = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">"
							 + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
							 + ctx.getPageTitle(subMenu) + "</td></a>";
						 out.print("\n   page_bookmark_mylinks_submenu_id = '");
						out.print((String) ( ""+ctx.getPageId(subMenu) ));
						 out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
						out.print(String.valueOf( subMenu ));
						out.print("', '");
						out.print(String.valueOf( StringUtils.escapeForJS(linkHtml) ));
						out.print("');\n           }\n        }\n    }\n");
					}
					// Copies the breadcrumb table into the parent window's path_of_active_page
					// element, if that element exists.
					out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
					out.print((String)( topbartable_sb.toString() ));
					out.print("\";\n    }\n}\n\n</script>\n\n");
					// Hidden fields carry both the numeric page constant and its string page id.
					out.println("<input type=hidden name=pageId value='" + subMenu
						+ "'>");
					out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu)
						+ "'>");
					ctx.getPerfLog().end("Page::Header::" +ctx.getPageURL(subMenu));
					ctx.getPerfLog().begin("Page::Body::" +ctx.getPageURL(subMenu));

					// Shows a warning in place of the body and resets valid to true, so the flag
					// set by the access check does not carry over to the session's next page.
					if (!ctx.isValid()) {
						out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
						out.println("You do not have privilege to access this page.<br>");
						out.println(ctx.getGUIContext().getLook().endParagraph());
						ctx.setValid(true);
					} else {
						{
							 // Defines SMARTRENDERER with two localized, JavaScript-escaped
							 // messages for client scripts.
							 out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
							out.print(String.valueOf( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()) ));
							 out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
							out.print(String.valueOf( StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()) ));
							 out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
						}

						out.print("\n");
						out.print("\n");
						out.print("\n");
						out.print("\n");
						out.print("\n");
						out.print("\n");

						// Built from the request here and printed as a back-link table at the end
						// of the body.
						BackLink backLink = new BackLink(wrequest);

						out.print("\n");


						// Each section is drawn only when the user has view access to the page it
						// describes. A paragraph holds the page title and its description.
						if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_SCRIPTS_CONSOLE__view)) {
							 out.print("\n");


							out.print(String.valueOf( ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_SCRIPTS_CONSOLE, ctx.getPageTitle(ResourceList.PAGE_OBJ_SCRIPTS_CONSOLE), ResourceList.PAGE_OBJ_SCRIPTS_CONSOLE, wrequest) ));

							out.print(String.valueOf( ctx.getPageDescription(ResourceList.PAGE_OBJ_SCRIPTS_CONSOLE) ));
							out.print("\n");
							out.print(String.valueOf( ctx.getGUIContext().getLook().endParagraph() ));
							out.print("\n");
						}
						
						out.print("\n");


						if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_ADM_SCRIPT_SANDBOX__view)) {
							 out.print("\n");


							out.print(String.valueOf( ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_ADM_SCRIPT_SANDBOX, ctx.getPageTitle(ResourceList.PAGE_OBJ_ADM_SCRIPT_SANDBOX), ResourceList.PAGE_OBJ_ADM_SCRIPT_SANDBOX, wrequest) ));

							out.print(String.valueOf( ctx.getPageDescription(ResourceList.PAGE_OBJ_ADM_SCRIPT_SANDBOX) ));
							out.print("\n");
							out.print(String.valueOf( ctx.getGUIContext().getLook().endParagraph() ));
							out.print("\n");
						}
						out.print("\n");


						out.print(String.valueOf( backLink.displayBackTable(ctx) ));

						out.print("\n");
						out.print("\n");
						out.print("\n");
						out.print("\n");
						out.print("\n\n\n<!-- start footer -->\n\n");
					}
					ctx.getPerfLog().end("Page::Body::" +ctx.getPageURL(subMenu));

					 // Client time is the difference between now and initialTime from the head
					 // script. The server line printed next appends to the same sPerformance
					 // variable.
					 out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

					// A failure while stopping or recording the timer is printed and ignored, so
					// the footer and closing tags are still written.
					try {
						timer.stop();

						out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
						// Feeds this request's server time into the per-page performance
						// statistics.
						AustinPerformance.update(subMenu, timer.getDiff());

					} catch (Throwable e)
					{
						e.printStackTrace();
					}

					 out.print("\n// alert(sPerformance);\n</script>\n\n");
					// The look's bottom row is written just before the closing body tag.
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
				} catch (Throwable e) {
					// redirect the whole window to the static error page unless a stack trace may be shown
					String errorScript = "<script language=\"JavaScript\">\ntop.document.location.href = \""
						+ Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
						+ "</script>\n";
					// Non-AustinException errors are logged. A stack trace replaces the redirect
					// only when exception_visible is "true" and the user is Austin. The finally
					// clause prints whichever script errorScript holds, even if building the trace
					// fails.
					try {
						if (!(e instanceof AustinException)) {
							Logger.getLogger("jsp.footer").error("Not an AustinException", e);
						}
						if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
							CharArrayWriter traceBuffer = new CharArrayWriter(1000);
							PrintWriter traceWriter = new PrintWriter(traceBuffer);
							e.printStackTrace(traceWriter);
							errorScript = UtilBean.showError(ctx, traceBuffer.toString());
							traceWriter.close();
						}
					} catch (Throwable ignored) {
					} finally {
						out.println(errorScript);
					}
				} finally {
					// Order: release database resources, close the page timing entry, then open a
					// transaction for the performance log dump and commit it. Any failure rolls
					// back, and the inner finally releases resources again either way.
					try {
						ctx.getDBContext().cleanUp();
						ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
						ctx.getDBContext().useTransaction();
						ctx.getPerfLog().dump();
						ctx.getDBContext().commit();
					} catch (Throwable e) {
						try {
							ctx.getDBContext().rollback();
						} catch (Throwable rollbackError) {
							rollbackError.printStackTrace();
						}
						e.printStackTrace();
						Logger.getLogger("jsp.footer").error("Performance: rollback", e);
					} finally {
						ctx.getDBContext().cleanUp();
					}
					// Runs after every outcome of rendering, matching the registerJSP call at the
					// start.
					FuzaoThread.unregisterThread();
				}

				// A forward URL stored in the GUI context while rendering replaces everything
				// printed so far.
				if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
					StringBuffer forwardParams = new StringBuffer("");
					HashMap jspForwardParams = ctx.getGUIContext().getJSPForwardParams();
					if (null != jspForwardParams && jspForwardParams.size() > 0) {
						int count = 0;
						// Appends parameters as a query string, "?" before the first and "&"
						// before the rest. For example, {a=1, b=2} gives "?a=1&b=2", with order
						// following the HashMap iteration.
						for (Map.Entry entry : (Set<Map.Entry>) jspForwardParams.entrySet()) {
							String key = (String) entry.getKey();
							String value = (String) entry.getValue();
							if (count == 0) {
								forwardParams.append("?" + key + "=" + value + "");
							} else {
								forwardParams.append("&" + key + "=" + value + "");
							}
							count++;
						}
					}
					// The query string is encoded as UTF-8 bytes that are read back as ISO8859-1
					// characters, so each non-ASCII character becomes one character per UTF-8
					// byte.
					String forwardUrl = ctx.getGUIContext().getJSPForwardURL()
						+ new String(forwardParams.toString().getBytes("UTF-8"), "ISO8859-1");
					// Cleared before forwarding so the same forward is not repeated on a later
					// request.
					ctx.getGUIContext().setJSPForwardURL(null);
					out.clear();
					pageContext.forward(forwardUrl);
					return;
				}
				out.print("\n");
				out.print("\n");
				out.print("\n\n");
			}
		} catch (java.lang.Throwable e) {
			while (out != null && out != _jspx_out) out = pageContext.popBody();
			((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(e);
		}
	}
}
