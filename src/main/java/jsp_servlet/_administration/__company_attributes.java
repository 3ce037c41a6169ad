/*
 * Renders and saves the company attributes administration page. Each request runs through one
 * session-held AustinContext that carries security, locale, GUI, database and performance-log
 * state. A login request reinitialises the context, and an invalid login forwards to the login
 * page. Otherwise the page checks view access, logs user activity, writes the head with a
 * session-keepalive script and a breadcrumb, and then either shows a warning or the localization
 * and currency tables; a submit applies their changes first. A finally block closes the
 * performance log and database context, and a forward URL left on the GUI context afterwards
 * replaces the output with a forward.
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
import common.util.ButtonList;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;
import common.web.webobjects.Form;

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

/**  
 *  Web Admin tool   
 *  Page for editing company attributes
 */

public final class __company_attributes extends JspBase implements StaleIndicator {

	/**
	 * Page id that every context call below keys on for the URL, title, menu, access check,
	 * activity log and timing statistics; it is static, so all requests share it.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_ADM_COMPANY_ATTRIBUTES;

	static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/administration/company_attributes.jsp#1 $";
	static final String cvsTagName = "$Name$";
	
	/**
	 * Returns true at the first of six resources (the page itself and five included fragments)
	 * that the servlet context reports stale; the cast assumes the servlet context also implements
	 * StaleChecker.
	 */
	public boolean _isStale() {
		ServletContext application = getServletConfig().getServletContext();
		StaleChecker staleChecker = (StaleChecker)application;
		if (staleChecker.isResourceStale("/administration/company_attributes.jsp", 1112126320000L, "7.0.2.0")) return true;
		if (staleChecker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
		if (staleChecker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
		if (staleChecker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
		if (staleChecker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
		if (staleChecker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
		return false;
	}
	
	/**
	 * Static counterpart of _isStale that takes the checker directly; it tests the same six
	 * resources with the same arguments, so the two lists must stay in step.
	 */
	public static boolean _staticIsStale(StaleChecker staleChecker) {
		if (staleChecker.isResourceStale("/administration/company_attributes.jsp", 1112126320000L, "7.0.2.0")) return true;
		if (staleChecker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
		if (staleChecker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
		if (staleChecker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
		if (staleChecker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
		if (staleChecker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
		return false;
	}
	
	public void _jspService(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		ServletConfig config = getServletConfig();
		ServletContext application = config.getServletContext();
		Object page = this;
		// The page context uses a 65536-byte buffer with autoflush and a session. Headers and
		// redirects below rely on nothing having been flushed yet.
		PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536,true);
		JspWriter out = pageContext.getOut();
		// Kept so the outer catch can pop any pushed body writers until the page's own writer is
		// current again before handing the error on.
		JspWriter _originalOut = out;
		// The session is created when absent because the shared context lives in it under the key
		// "ctx".
		HttpSession session = request.getSession(true);
		try {
			out.print("<!--\n");
			out.print("-- Example Confidential\n");
			out.print("-- OCO Source Materials\n");
			out.print("-- 5724-I68.\n");
			out.print("-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n"); 
			out.print("-- US Government Users Restricted Rights - Use, duplication or disclosure\n");
			out.print("-- restricted by GSA ADP Schedule Contract with Example Corp.\n");
			out.print("-->\n\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n\n");
			out.print("\n");
			out.print("\n\n");
			out.print("\n");
			out.print("\n\n\n\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");

			// Set response headers
			response.setHeader("Pragma","no-cache");
			response.setHeader("Expires","-1");
			response.setHeader("Cache-Control", "no-cache");

			out.print("\n\n");
			out.print("\n\n");
			// Set content type
			response.setContentType("text/html; charset="+Const.CHARSET_VALUE);
			out.print("\n"); 

			// Context initialization
			AustinContext ctx = (AustinContext)(Object)null;
			// Double-checked creation: a first read without a lock, then a second read under the
			// session lock, so two concurrent requests of one session cannot each create a context
			// and have one overwrite the other.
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

			FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
			// Only a non-null result, meaning the request carries the login parameter,
			// reinitialises the context from the request before the validity check below.
			String loginStr = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);
			if (null != loginStr) {
				ctx.initializeContextFromRequest(fuzaoRequest);
			}
			if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
				// A return URL is kept only for the secure-invoker page or a login request;
				// otherwise it is null and the login page has no target. Example: URI "/x.jsp"
				// with query "a=1" gives "/x.jsp?a=1", and with no query just "/x.jsp".
				String redirectUrl = subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != loginStr ? new StringBuffer().append(fuzaoRequest.getRequestURI()).append(null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString()).toString() : null;
				ctx.getGUIContext().setJSPForwardURL(redirectUrl);
				out.print("\n");
				out.clear();
				// Forwarding to the login page works only while nothing has been sent. The page
				// buffer holds 65536 bytes (see the page context set-up), and the output so far is
				// far smaller, so out.clear() can still discard it. Returning here skips the
				// cleanup finally below, which belongs to the inner try; registerJSP has not run
				// yet.
				pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
				return;
			}
			// Inner try whose finally pairs with registerJSP: it ends the page timing, commits the
			// performance log, cleans up the database context and unregisters the thread on both
			// success and error.
			try {
				FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
				// The log is reset so the "Page::" segment begun here, and ended in the finally
				// below, starts clean; the Header and Body segments nest inside it.
				ctx.getPerfLog().reset();
				ctx.getPerfLog().begin(new StringBuffer().append("Page::").append(ctx.getPageURL(subMenu)).toString());
				// Invalid only when the user lacks the "<pageId>__view" action and the page is
				// none of the listed exempt pages. Example: page id "X" is checked as the action
				// "X__view".
				boolean bInvalidPage = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT	&& !((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(new StringBuffer().append(ctx.getPageId(subMenu)).append("__view").toString())) && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && subMenu != ResourceList.PAGE_OBJ_RENDERER && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
				boolean bNotAustinPage = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
				if (bInvalidPage || bNotAustinPage) {
					// Pages whose id starts with "HELP_" stay viewable; any other failing page
					// marks the context invalid, which replaces the body with a warning further
					// down.
					if (ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
						ctx.setValid(false);
					}
				}
				ctx.getGUIContext().setCurrentSubMenu(subMenu);

				// Company id of the context, used below as the logged company when the user is an
				// Austin user.
				int iCompanyId = ctx.getCompanyId();

				out.print("\n\n");

				out.print("\n");
				out.print("\n");

				out.print("<!-- \n-- Example Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Corp.\n--> \n");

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
				out.print("\n\n\n<!-- i18n_begin by dev1, 2004-07-19 -->\n\n");
				out.print("<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n");
				out.print("<!-- i18n_end by dev1, 2004-07-19 -->\n\n");
				out.print("\n");
				out.print("\n");
				// Empty unless the configuration value GB18030_enabled is "on", in which case a
				// font-family style attribute is inserted into the popup cell of the script below.
				String firstString="";
				if(Configuration.getValue("GB18030_enabled", "off").equals("on"))
				{
					firstString = "style=\"font-family:宋体-18030\"";
				}
				
				out.print("\n\n");
				out.print("<script>var initialTime = (new Date()).valueOf();</script>\n\n");
				out.print("\n");
				// show(obj) puts the text of a select element's chosen option into an IE popup. It
				// first shows the popup at zero width to read its scrollWidth, then shows it at
				// the event offset with that width.
				out.print("<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by dev2, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
				out.print(firstString);
				out.print(	" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
				out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n");
				out.print("<script>var initialTime = (new Date()).valueOf();</script>\n");
				// Timer for server time; it is stopped at the end of the page, where its
				// difference is printed into the client script and recorded per page.
				AustinTimer timer = new AustinTimer();
					// Locale given as language_country_variant
					if (null != fuzaoRequest.getParameter("locale")) {
						String loc = fuzaoRequest.getParameter("locale");
						String langStr = "", countryStr = "", variantStr = "";
						// Parts are split on underscores, and missing parts stay empty. Example:
						// "fr_CA" gives Locale("fr","CA",""), "de" gives ("de","",""), and extra
						// tokens after the third are ignored. StringTokenizer skips empty tokens,
						// so "en__X" gives ("en","X","").
						StringTokenizer st = new StringTokenizer(loc, "_");
						if (st.hasMoreTokens()) {
							langStr = st.nextToken();
							if (st.hasMoreTokens()) {
								countryStr = st.nextToken();
								if (st.hasMoreTokens()) {
									variantStr = st.nextToken();
								}
							}
						}
						ctx.getLocaleContext().setLocale(new Locale(langStr, countryStr, variantStr));
					}
					// Bit 0 of the user's log flag turns activity logging on. Example: flag 3
					// gives 3&1=1 and a row is inserted; flag 2 gives 0 and nothing is logged.
					// Austin users are logged under the context company, and others under their
					// own company.
					if (((1 & ((IUserData) ctx.getSecurityContext()).getLogFlag()) == 1) == true) {
					    int iUserId = ((IUserData) ctx.getSecurityContext()).getUserId();
					    int iCompanyIdForLogging = (ctx.isAustin() ? iCompanyId: ((IUserData) ctx.getSecurityContext()).getCompanyId());
					    GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(iUserId, iCompanyIdForLogging, subMenu, new Date()));
					}

					// Set module
					ctx.getLocalContext().setPage(subMenu);

					// Header timing segment; it ends just before the body starts.
					ctx.getPerfLog().begin(new StringBuffer().append("Page::Header::").append(ctx.getPageURL(subMenu)).toString());
					// The look is rebuilt from the request before any of its methods produce the
					// style sheet, paragraphs and scroller below.
					if (null != fuzaoRequest.getParameter("display_look")) {
						ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
					}
					out.print("\n\n<html ");
					// Bidirectional locales get right-to-left page direction on the html element.
					if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
						out.print(" dir=\"RTL\" ");
					}
					out.print(">\n<head>\n<title>");
					out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
					out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
					out.print(String.valueOf(Const.CHARSET_VALUE));
					out.print("\">\n\n");
					out.print(String.valueOf(UtilBean.getHeadFont()));
					out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
					out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
			 			out.print("\n\n");
					out.print(ctx.getGUIContext().getLook().getStyleSheet());
					out.print("\n\n");
					out.print(UtilBean.getAppFont(ctx));
					out.print("\n\n");
					// This script refreshes the session before it expires.
					int timeout = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30*60); //seconds
					int warning = timeout / 6; //seconds
					out.print("\n");
					// Both generated functions measure time since the last post, recorded here. At
					// or past the threshold they ask the user, submit a form to /blank.jsp to
					// touch the session and reschedule; before it they reschedule for the
					// remaining time. IE4 uses a hidden iframe, and other browsers a small popup
					// window.
					out.print("<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n");
					out.print("    function resetTrigoSessionIE4()\n");
					out.print("    {\n");
					out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
					out.print("        if (timeSinceLastPost >= ");
					out.print(String.valueOf((timeout - warning) * 1000));
					out.print(")\n");
					out.print("        {\n");
					out.print("            if (window.confirm(\"");
					out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { new StringBuffer().append(warning / 60).append("").toString() }))));
					out.print("\"))\n");
					out.print("            {\n");
					out.print("                var f = document.reset_session_form;\n");
					out.print("                f.submit();\n");
					out.print("                window.setTimeout(\"resetTrigoSessionIE4()\", ");
					out.print(String.valueOf((timeout - warning) * 1000));
					out.print(");\n");
					out.print("            }\n");
					out.print("        }\n");
					out.print("        else\n");
					out.print("        {\n");
					out.print("            window.setTimeout(\"resetTrigoSessionIE4()\", ");
					out.print(String.valueOf((timeout - warning) * 1000));
					out.print("-timeSinceLastPost);\n");
					out.print("        }\n");
					out.print("    }\n");
					out.print("\n");
					out.print("    function resetTrigoSessionPopup(a) {\n");
					out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
					out.print("        if (timeSinceLastPost >= ");
					out.print(String.valueOf((timeout - warning) * 1000));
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
					// Escaped twice because the message ends up inside a JavaScript string that is
					// itself inside the single-quoted writeln argument written into the popup.
					out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { new StringBuffer().append(warning / 60).append("").toString() })))));
					out.print("\"))');\n");
					out.print("            reset_session_window.document.writeln('    {');\n");
					out.print("            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n");
					out.print("            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
					out.print(String.valueOf((timeout - warning) * 1000));
					out.print(");');\n");
					out.print("            reset_session_window.document.writeln('    }');\n");
					// The backslash keeps the browser from ending the outer script block at this
					// literal.
					out.print("            reset_session_window.document.writeln('<\\/script>');\n");
					out.print("            reset_session_window.document.writeln('</body></html>');\n");
					out.print("            reset_session_window.close();\n");
					out.print("        }\n");
					out.print("        else\n");
					out.print("        {\n");
					out.print("            window.setTimeout(\"resetTrigoSessionPopup()\", ");
					out.print(String.valueOf((timeout - warning) * 1000));
					out.print("-timeSinceLastPost);\n");
					out.print("        }\n");
					out.print("    }\n");
					out.print("\n");
					out.print("    if (IE4)\n");
					out.print("    {\n");
					out.print("        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n");
					out.print("        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n");
					out.print("        document.writeln(\" action='/blank.jsp'></form>\");\n");
					out.print("        window.setTimeout(\"resetTrigoSessionIE4()\", ");
					out.print(String.valueOf((timeout - warning) * 1000));
					out.print(");\n");
					out.print("    }\n");
					out.print("    else\n");
					out.print("    {\n");
					out.print("        window.setTimeout(\"resetTrigoSessionPopup()\", ");
					out.print(String.valueOf((timeout - warning) * 1000));
					out.print(");\n");
					out.print("    }\n");
					out.print("</script>\n\n");
					out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
					out.print(UtilBean.getToolbarPos(ctx));
					out.print("\n\n");
					out.print("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n");
					out.print("<style type=\"text/css\">\n");
					out.print(".coolButton\t{width: 20; height: 20; margin: 1px;}\n");
					out.print("</style>\n\n");
					out.print("</head>\n\n");
					out.print("<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

					// Build the breadcrumb path from the current menu up to its top parent
					StringBuffer sPathOfActivePage = new StringBuffer();
					StringBuffer sPathOfActivePageLink = new StringBuffer();
					TopMenu2 tm = ctx.getMenu(subMenu);
					IColorScheme cs = ctx.getGUIContext().getColorScheme(tm.getColorSchemeName());
					sPathOfActivePage.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
					sPathOfActivePageLink.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
					sPathOfActivePageLink.append("<b><font color='#111111'>");
					sPathOfActivePageLink.append(tm.getMainPageName(ctx));
					sPathOfActivePageLink.append("</font></b></td>");
					while (tm.getParentMenu() != null) {
						tm = tm.getParentMenu();
						String title = null == tm.getParentMenu() ? tm.getName() : tm.getMainPageName(ctx);
						// The old cells are kept so they can be appended after the new parent cell
						// and separator, which gives top-to-current order.
						StringBuffer sPathOfActivePageLinkNew = sPathOfActivePageLink;
						sPathOfActivePageLink = new StringBuffer();
						sPathOfActivePageLink.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
						sPathOfActivePageLink.append(ctx.getPageURL(tm.getMainPageId()));
						sPathOfActivePageLink.append("'><b><font color='#111111'>");
						sPathOfActivePageLink.append(title);
						sPathOfActivePageLink.append("</font></b></a></td>");
						sPathOfActivePageLink.append("<td valign='middle'>" + cs.getSeparatorImgTag(ctx) + "</td>");
						sPathOfActivePageLink.append(sPathOfActivePageLinkNew);
					}
					sPathOfActivePage.append(sPathOfActivePageLink);
					sPathOfActivePage.append("</tr></table>");

					out.print("\n\n");

					out.print("<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n");
					out.print("<script language='JavaScript'>\n\n");
					out.print("var ");
					out.print("page_bookmark_mylinks_extra = '';\n");
					out.print("var ");
					out.print("page_bookmark_mylinks_title = '';\n");
					out.print("var ");
					out.print("page_bookmark_mylinks_submenu_id = '';\n");
					// For pages with the add flag, the script hands an escaped bookmark link to
					// the left frame's LastVisitedModule. It first checks each nested frame level
					// and the module instance for null, so pages outside that frame set skip it.
					if (ctx.getPageAddFlag(subMenu)) {
					    String bookmarkLink = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">"
					        + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
					            + ctx.getPageTitle(subMenu) + "</td></a>";
					            out.print("\n   page_bookmark_mylinks_submenu_id = '");
					            out.print(String.valueOf(ctx.getPageId(subMenu)));
					            out.print("';\n");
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
					            out.print(String.valueOf(subMenu));
					            out.print("', '");
					            out.print(String.valueOf(StringUtils.escapeForJS(bookmarkLink)));
					            out.print("');\n");
					            out.print("           }\n");
					            out.print("        }\n");
					            out.print("    }\n");
					}
					out.print("\n\nif (window.parent)\n");
					out.print("{\n");
					out.print("    if (window.parent.document.getElementById(\"path_of_active_page\"))\n");
					out.print("    {\n");
					// The breadcrumb table is pushed into the parent window's path_of_active_page
					// element when that element exists.
					out.print("        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
					out.print(String.valueOf(sPathOfActivePage.toString()));
					out.print("\";\n");
					out.print("    }\n");
					out.print("}\n\n");
					out.print("</script>\n\n");

					// Hidden fields that carry the numeric page id and the page id string.
					out.println(new StringBuffer().append("<input type=hidden name=pageId value='").append(subMenu).append("'>").toString());
					out.println(new StringBuffer().append("<input type=hidden name=pageStr value='").append(ctx.getPageId(subMenu)).append("'>").toString());

					ctx.getPerfLog().end(new StringBuffer().append("Page::Header::").append(ctx.getPageURL(subMenu)).toString());
					ctx.getPerfLog().begin(new StringBuffer().append("Page::Body::").append(ctx.getPageURL(subMenu)).toString());

					// The warning replaces the whole body. The flag is then reset to true so the
					// failed check does not carry over to the next page shown in this session.
					if (!ctx.isValid()) {
						// Validation of access
						out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
						out.println("You do not have privilege to access this page.<br>");
						out.println(ctx.getGUIContext().getLook().endParagraph());
						ctx.setValid(true);
					} else {
					    // SmartRenderer localization

						out.print("\n\n<script>\nfunction smartrenderer()\n{\n" +
							"  this.SYNC_FAIL_JS = \"");
						out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
						out.print("\";\n");
						out.print("  this.ITEM_MODIFIED_JS = \"");
						out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
						out.print("\";\n");
						out.print("  return this;\n");
						out.print("}\n\n");
						out.print("var  SMARTRENDERER = smartrenderer();\n");
						out.print("</script>\n");

						out.print("\n\n<!--i18n_begin-->\n\n");
						out.print("\n<script src=\"/js/includefiles/js/perSelectListPlay_js_include.jsp\"></script>\n");
						out.print("<!--i18n_end-->\n\n");
						out.print("<script language='JavaScript' src=\"/js/perSelectListPlay.js\"></script>\n");

						out.print("\n\n");
						out.print("<script language=\"JavaScript\">\n");
						out.print("function submit_edit_company_attributes()\n");
						out.print("{\n");
						out.print("    var f = document.edit_company_attributes;\n");
						out.print("\n");
						out.print("    f.doit.value = \"submit_changes\";\n");
						out.print("    f.submit();\n");
						out.print("\n");
						out.print("}\n\n");
						out.print("</script>\n");

						// doit becomes "submit_changes" only when the save button's script submits
						// the form; with the "" default, a first visit just draws the tables.
						String doit = StringUtils.checkString(fuzaoRequest.getParameter("doit"), "");
						String qq = StringUtils.checkString(fuzaoRequest.getParameter("qq"), "");
						String submitName = "edit_company_attributes";
						BackLink back = new BackLink(fuzaoRequest);
						ButtonList list = new ButtonList();
						list.addButton(ctx, back);
						list.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), ctx.getMessage(ResourceList.GENERAL_INFO_SAVE_CHANGES).toString(), new StringBuffer().append("onClick='submit_").append(submitName).append("(); return false'").toString(), true, null));


						// The form posts back to this page's own URL. onsubmit returns false, so
						// only submit_edit_company_attributes submits it, after setting the hidden
						// doit field.
						out.print("\n<form method=post name='" + submitName + "' action='" + Tools.getURL(ctx, subMenu) + "' onsubmit='return false'>\n");
						out.print("<input type=hidden name=doit >\n");

						// The currency table is saved first; it returns the currencies that could
						// not be deleted, and a non-empty result is shown as a message. The
						// localization table is saved next, and the saved message is printed after
						// both handlers return.
						if ("submit_changes".equals(doit)) {
						    String currencyOfCurrencyDeleted = LocaleUtils.handleCurrencyTable(ctx, fuzaoRequest);
							if (currencyOfCurrencyDeleted != null && !"".equals(currencyOfCurrencyDeleted)) {
								out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.GENERAL_INFO_CURRENCY_COULD_NOT_DELETED, new Object[] { currencyOfCurrencyDeleted }).toString()));
							}
							LocaleUtils.handleLocalizationTable(ctx, fuzaoRequest);
							out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.GENERAL_INFO_ATTRIBUTES_SAVED_SUCCESSFULLY).toString()));
						}

						// The tables are drawn after any save, so they show the stored values.
						// Both are built with this form, and its validation script is read only
						// afterwards.
						Form form = new Form(ctx, submitName);
						out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, ctx.getMessage(ResourceList.GENERAL_INFO_COMPANY_SETUP).toString(), -1));
						out.println(LocaleUtils.displayLocalizationTable(ctx, fuzaoRequest, form).displayTable());
						out.println(LocaleUtils.displayCurrencySymbolTable(ctx, fuzaoRequest, form).displayTable());
						out.println(ctx.getGUIContext().getLook().endParagraph());

						
						out.println("<script language=\"JavaScript\">\n");
						out.println(form.getJSValidationCode());
						out.println("</script>\n");


						// The scroller and the button row hold the back link and the save button
						// added earlier.
						out.println(ctx.getGUIContext().getLook().getScroller(subMenu, list));
						out.println(list.toString());
						
						out.print("\n\n</form>\n");
						out.print("\n");
						out.print("\n");
						out.print("\n");
						out.print("\n\n\n<!-- start footer -->\n\n");
					}

				// Ends the Body segment; the outer Page segment ends in the finally below.
				ctx.getPerfLog().end(new StringBuffer().append("Page::Body::").append(ctx.getPageURL(subMenu)).toString());
				out.print("\n\n");

				// Common end of page
				out.print("<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
				// Errors from the timer or the statistics update are only printed, so the footer
				// and closing tags are still written.
				try {
					timer.stop();
					out.println(new StringBuffer().append("sPerformance += \"[Server (ms): ").append(timer.getDiff()).append("]\";").toString());
					AustinPerformance.update(subMenu,timer.getDiff());
				} catch (Throwable e) {
					e.printStackTrace();
				}
				out.print("\n// alert(sPerformance);\n");
				out.print("</script>\n\n");
				
				out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
				out.print("       \n\n");
				out.print("</body>\n</html>\n");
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
			} catch (Throwable t) {
				// Default error output: a script that sends the top window to the static error
				// page.
				String sErrorMsg = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";
				try {
					// log unexpected exceptions
					if (!(t instanceof AustinException))
						Logger.getLogger("jsp.footer").error("Not an AustinException", t);

					// show exception stack trace, if the exception_visible config flag is set
					if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
						CharArrayWriter caw = new CharArrayWriter(1000);
						PrintWriter pw = new PrintWriter(caw);
						t.printStackTrace(pw);
						sErrorMsg = UtilBean.showError(ctx, caw.toString());
						pw.close();
					}
				} catch (Throwable e) {
				// ignore inside problems, cannot do anything on a jsp level
				} finally {
					// print error message also visible to the end user
					out.println(sErrorMsg);
				}
			} finally {
				// The database context is cleaned first and the page segment is ended. The log
				// dump is then written and committed in a transaction, and any failure rolls it
				// back; cleanup and thread unregistration run in all cases.
				try {
					ctx.getDBContext().cleanUp(); // just in case it is not cleaned up yet
					ctx.getPerfLog().end(new StringBuffer().append("Page::").append(ctx.getPageURL(subMenu)).toString());
					ctx.getDBContext().useTransaction();
					ctx.getPerfLog().dump();
					ctx.getDBContext().commit();
				} catch (Throwable throwable) {
					ctx.getDBContext().rollback();
					throwable.printStackTrace();
					Logger.getLogger("jsp.footer").error("Performance: rollback", throwable);
				} finally {
					ctx.getDBContext().cleanUp();
				}
				FuzaoThread.unregisterThread();
			}
			// A forward URL left on the GUI context by the code above wins over the rendered page.
			if ( null!=ctx 
			  && null!=ctx.getGUIContext() 
			  && ctx.getGUIContext().isJSPForwardSet()) { 
				StringBuffer params = new StringBuffer("");
			  	HashMap hmParams = ctx.getGUIContext().getJSPForwardParams();
			  	if ( null!=hmParams 
			  	  && hmParams.size()>0) { 
			  		// Parameters are joined as "?k=v" for the first and "&k=v" for the rest, in
			  		// HashMap iteration order. Example: {a=1, b=2} may give "?a=1&b=2" or
			  		// "?b=2&a=1".
			  		int i=0;
				  	for (Iterator iter = hmParams.entrySet().iterator(); iter.hasNext();) {
				  		Map.Entry entry = (Map.Entry)iter.next();
				  		String key = (String)entry.getKey();
				  		String value = (String)entry.getValue();
					  	if (i==0) {
					  		params.append(new StringBuffer().append("?").append(key).append("=").append(value).append("").toString());
					  	} else {
					  		params.append(new StringBuffer().append("&").append(key).append("=").append(value).append("").toString());
					  	}
					  	i++;
					}
				}
			  	// The UTF-8 bytes of the parameters are read back as ISO8859-1, one character per
			  	// byte, so a non-ASCII character such as "é" becomes two characters.
			  	String jspForwardURL = new StringBuffer().append(ctx.getGUIContext().getJSPForwardURL()).append(new String(params.toString().getBytes("UTF-8"),"ISO8859-1")).toString();
			  	// The URL is cleared so that later requests in the session do not forward again.
			  	// The clear then discards the buffered page, which the forward needs because
			  	// nothing may have been committed.
			  	ctx.getGUIContext().setJSPForwardURL(null);
				out.clear();			  	
			  	pageContext.forward(jspForwardURL);
			  	return;
			} 
			
			out.print("\n");
			out.print("\n");
			out.print("\n                                                            ");
		} catch (Throwable t) {
			// Pops nested body writers until the page writer is current, then hands the throwable
			// to the container's page-exception handling.
			while (out != null && out != _originalOut)
				out = pageContext.popBody(); 
			((PageContextImpl)pageContext).handlePageException(t);
		}
	}
}
