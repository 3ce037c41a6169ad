/*
 * Serves the hierarchy view page, where a user creates, edits or deletes a named view of a
 * category tree and picks the attribute groups shown in each category view type. Each request
 * reuses one session context, sends the user to the login page if the session is not
 * authenticated, checks view permission, and writes the page header with its breadcrumb and
 * session-timeout scripts. The body reads the doit parameter and drives three select beans through
 * a SelectBeanManager. It deletes or saves the view in a database transaction, then renders one
 * selection table per view type whose database name starts with "CATEGORY_". In the browser,
 * setupForSubmit copies each list into hidden fields and posts doit=ctr_view_save, which the next
 * request reads. A finally block always cleans up the database context, stores the performance log
 * and unregisters the thread, and a pending forward URL is followed last.
 */
package jsp_servlet._administration;

import com.ibm.ccd.content.common.CtgView;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.element.common.AttrGroup;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.austinBeans.CategoryTreeBean;
import common.austinBeans.CtgViewBean;
import common.austinBeans.StringBean;
import common.context.AustinContext;
import common.enum_.gen.AttributeGroupTypeEnum;
import common.enum_.gen.CatalogViewEnum;
import common.enum_.gen.ContainerTypeEnum;
import common.enum_.gen.SessionBeanEnum;
import common.jspTools.AttrGroupCtrl;
import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.menu.Tools;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.security.ObjectActionInfo;
import common.selectBeans.BackLink;
import common.selectBeans.ISelectBean;
import common.selectBeans.ISelectBeanAdapter;
import common.selectBeans.SelectBeanManager;
import common.selectBeans.SelectCategoryTree;
import common.selectBeans.SelectCtrView;
import common.selectBeans.SelectStringBean;
import common.util.ButtonList;
import common.util.Checks;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import weblogic.servlet.jsp.PageContextImpl;

/**
 * Single-page servlet: all request work happens in _jspService, and the only shared state is the
 * constant page identifier and the session-scoped context and beans.
 */
public final class __ctr_view extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator
{
	/**
	 * Page identifier used for the permission lookup, page URLs, the title, menu lookup, activity
	 * logging and performance keys; all of these must refer to the same page.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_CTR_VIEW;
	
    /**
     * Lets the container decide whether to reload the page: it returns true as soon as the page
     * source or any of its five include files differs from the timestamp recorded for it.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker sc = 
            (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
        Long lastModifiedDate = null;
        long lastModified = 0;
        if (sc.isResourceStale("/administration/ctr_view.jsp", 1112126321000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        return false;
    }
    
    /**
     * Static form of _isStale for a checker passed in by the container; its resource list must
     * stay identical to the one in _isStale.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
        Long lastModifiedDate = null;
        long lastModified = 0;
        if (sc.isResourceStale("/administration/ctr_view.jsp", 1112126321000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        return false;
    }

	// escapes a value for use inside an HTML attribute
	private static String escapeHtmlAttr(String value)
	{
		// Null passes through unchanged, so the caller decides what to print for a missing value.
		if (value == null)
		{
			return null;
		}
		// The buffer starts at the input length and grows when an entity makes the output longer.
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			// Escapes both quote characters, so the result cannot close either a single- or a
			// double-quoted attribute; for example a"b<c becomes a&quot;b&lt;c.
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Handles one request from top to bottom: context and login, permission, header, body actions
	 * and forms, footer, then cleanup and an optional forward.
	 */
	public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws java.io.IOException, javax.servlet.ServletException
	{
		javax.servlet.ServletConfig config = getServletConfig();
		
		javax.servlet.ServletContext application = config.getServletContext();
		Object page = this;
		javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
		
		// The page context uses the session, a 65536-character buffer and auto-flush; the buffer
		// lets out.clear() discard output before a forward.
		javax.servlet.jsp.PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 65536, true);
		javax.servlet.jsp.JspWriter out = pageContext.getOut();
		javax.servlet.jsp.JspWriter _jspx_out = out;
		// A session is always created, because the context is stored on it.
		javax.servlet.http.HttpSession session = request.getSession(true);
		
		try
		{
			out.print("<!--\n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n-->\n\n");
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
			// These three headers stop browsers and proxies from caching the page, so each visit
			// shows the current view state.
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Expires", "-1");
			response.setHeader("Cache-Control", "no-cache");
			out.print("\n\n");
			out.print("\n\n");
			response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
			out.print("\n");
			AustinContext ctx = null;
			ctx = (common.context.AustinContext) null;
			
			// The lookup is checked again under the session lock, so two concurrent requests in
			// one new session end up sharing a single context instead of creating two.
			ctx = (common.context.AustinContext) session.getAttribute("ctx");
			if (ctx == null)
			{
				synchronized (session)
				{
					ctx = (common.context.AustinContext) session.getAttribute("ctx");
					if (ctx == null)
					{
						ctx = new common.context.AustinContext();
						session.setAttribute("ctx", ctx);
					}
				}
			}
			
			out.print("\n");
			FuzaoRequest fuzaoRequest = null;
			// Every later parameter read goes through this wrapper instead of the raw request.
			fuzaoRequest = new FuzaoRequest(request);
			
			{
				
				// A trigo_login parameter marks a login post; only then is the context filled from
				// the request.
				String trigo_login = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);
				
				if (null != trigo_login)
				{
					ctx.initializeContextFromRequest(fuzaoRequest);
				}
				
				// An unauthenticated session is forwarded to the login page and nothing else of
				// this page runs.
				if (!((common.security.interfaces.ISecurityAuthenticationHandler) ctx.getSecurityContext())
												.isValid())
				{
					String forward_url = null;
					// The return URL stays null unless this is the secure invoker page or a login
					// post; otherwise it is the current URI plus its query string, for use after
					// login.
					if (subMenu != ResourceList.PAGE_OBJ_SECURE_INVOKER && null == trigo_login)
					{
						
					}
					else
					{
						forward_url = fuzaoRequest.getRequestURI() + (null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString());
					}
					{
						ctx.getGUIContext().setJSPForwardURL(forward_url);
					}
					
					out.print("\n");
					// Buffered output is discarded first, because a forward fails once the
					// response has been committed.
					out.clear();
					pageContext.forward( Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN) );
					return;
				}
				
				
				
				try
				{
					// Registers the page on the current thread; the finally block at the end
					// unregisters it on every path.
					FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
					
					// The page-level timer starts here, and the outer finally block ends it and
					// dumps the log.
					ctx.getPerfLog().reset();
					ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
					{
						
						
						// True when the page needs a permission check and the user lacks the view
						// action named after the page id; for a page id X the action is "X__view".
						boolean permissionCheckFlag = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
														subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
								&& !((common.security.interfaces.ISecurityAccessHandler)
												ctx.getSecurityContext())
												.hasAccess(common.security.ObjectActionInfo.getObjectActionId(new StringBuffer()
												.append(ctx.getPageId(subMenu))
												.append("__view")
												.toString()));
						
						// These pages never block on the view permission, whatever the check above
						// found.
						if (subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY || subMenu == ResourceList.PAGE_OBJ_RENDERER || 
							subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT) 
						{
							permissionCheckFlag = false;
						}
						
						// Marks the context invalid, which makes the body print a warning instead
						// of the page; pages whose id starts with HELP_ are never blocked this
						// way.
						if (permissionCheckFlag || (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin()))
						{
							if (!ctx.getPageId(subMenu).startsWith("HELP_")) 
							{
								ctx.setValid(false);
							}
						}
						
						
												
						ctx.getGUIContext().setCurrentSubMenu(subMenu);
					}
					
					int companyId = ctx.getCompanyId();
					
					out.print("\n\n");
					out.print("\n");
					out.print("\n");
					out.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n");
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
					
					String style = "";
					// When GB18030 support is on, the popup table cell gets a font style
					// attribute; otherwise the style stays empty.
					if (Configuration.getValue("GB18030_enabled", "off").equals("on"))
					{
						style = "style=\"font-family:\u5b8b\u4f53-18030\"";
					}
					
					out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by rroe, 2004-07-12");
					out.print("\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
					out.print(style);
					// The popup is first shown at width zero only to read its scrollWidth, then
					// hidden and shown again at that width next to the select element.
					out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(");
					out.print(0);
					out.print(", ");
					out.print(0);
					out.print(", ");
					out.print(0);
					out.print(", ");
					out.print(25);
					out.print("); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
					out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
					AustinTimer timer = new AustinTimer();
					// A locale parameter such as fr_CA is split on underscores into language fr,
					// country CA and an empty variant; any missing parts stay empty strings.
					if (null != fuzaoRequest.getParameter("locale"))
					{
						String locale = fuzaoRequest.getParameter("locale");
						String country = "", language = "", variant = "";
						StringTokenizer st = new StringTokenizer(locale, "_");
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
						ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
					}
					
					{
						// Bit 1 of the user's log flag turns on activity logging; the row uses the
						// context company when isAustin() is true and the user's own company
						// otherwise.
						int log_flag = ((common.security.interfaces.IUserData) ctx.getSecurityContext()).getLogFlag();
						if ((1 & log_flag) == 1)
						{ // record user activity
							int user_id = ((common.security.interfaces.IUserData) ctx.getSecurityContext()).getUserId();
							int company_id = ((ctx.isAustin()) ? companyId : ((common.security.interfaces.IUserData) ctx.getSecurityContext()).getCompanyId());
							common.gendb.GenSecLogUseractivityTable.insert(
								ctx,
								new common.gendb.GenSecLogUseractivity(user_id, company_id, subMenu, new java.util.Date()));
						}
					}
					ctx.getLocalContext().setPage(subMenu);
					// Header timing starts here and ends just before the body timing begins.
					ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
					{
						
						// An optional display_look parameter rebuilds the look before its style
						// sheet is written below.
						if (null != fuzaoRequest.getParameter("display_look"))
						{
							ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
						}
						
						out.print("\n\n<html ");
						// Right-to-left locales get dir="RTL" on the html element.
						out.print((LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale()) ? " dir=\"RTL\" " : ""));
						out.print(">\n<head>\n<title>");
						out.print(Tools.displayTitle(ctx, subMenu));
						out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
						out.print(Const.CHARSET_VALUE);
						out.print("\">\n\n");
						out.print(UtilBean.getHeadFont());
						out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
						
						out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
						out.print("\n\n");
						out.print(ctx.getGUIContext().getLook().getStyleSheet());
						out.print("\n\n");
						out.print(UtilBean.getAppFont(ctx));
						out.print("\n\n");
						// Expiry is in seconds, defaulting to 1800; the warning comes one sixth
						// earlier, so by default the timers fire after (1800 - 300) * 1000 =
						// 1500000 ms.
						int sessionExpiryTime = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30 * 60); //30*60 = half an hour by default
						int sessionWarnTime = sessionExpiryTime / 6;//default warning time is sessionExpiryTime/6, i.e. 5 minutes if sessionExpiryTime is half hour
						out.print("\n<script language=\"JavaScript\">\n\n");
						// Browsers that set IE4 post a hidden form through an iframe to keep the
						// session alive; the others open a small popup window that asks and posts
						// the same form.
						out.print("\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
						out.print((sessionExpiryTime - sessionWarnTime) * 1000);
						out.print(")\n        {\n            if (window.confirm(\"");
						out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]
														{ sessionWarnTime / 60 + "" }))));
						out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
						out.print((sessionExpiryTime - sessionWarnTime) * 1000);
						out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
						out.print((sessionExpiryTime - sessionWarnTime) * 1000);
						out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
						out.print((sessionExpiryTime - sessionWarnTime) * 1000);
						out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
						// The message is escaped twice because it ends up inside a JavaScript
						// string that is itself inside another string passed to writeln.
						out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { sessionWarnTime / 60 + "" })))));
						out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
						out.print((sessionExpiryTime - sessionWarnTime) * 1000);
						out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
						out.print((sessionExpiryTime - sessionWarnTime) * 1000);
						out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
						out.print((sessionExpiryTime - sessionWarnTime) * 1000);
						out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
						out.print((sessionExpiryTime - sessionWarnTime) * 1000);
						out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
						out.print(UtilBean.getToolbarPos(ctx));
						out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
						
						// The breadcrumb uses single-quoted attributes throughout because the
						// finished HTML is later placed inside a double-quoted JavaScript string.
						StringBuffer htmlResult = new StringBuffer();
						StringBuffer revHtmlResult = new StringBuffer();
						TopMenu2 currentMenu = ctx.getMenu(subMenu);
						IColorScheme currentColorScheme = ctx.getGUIContext().getColorScheme(currentMenu.getColorSchemeName());
						htmlResult.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
						
						// The current page is the last cell, bold and not a link, and stretched to
						// full width.
						revHtmlResult.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");			
						revHtmlResult.append("<b><font color='#111111'>");
						revHtmlResult.append(currentMenu.getMainPageName(ctx));
						revHtmlResult.append("</font></b></td>");
						// build the path from the current page up to the top menu, each parent is prepended
						while (currentMenu.getParentMenu() != null)
						{
							currentMenu = currentMenu.getParentMenu();
							String currentMenuName;
							// The top menu is labelled by its own name, and other menus by the
							// name of their main page.
							if (null == currentMenu.getParentMenu())
							{ // top menu
								currentMenuName = currentMenu.getName();
							}
							else
							{ // regular menu
								currentMenuName = currentMenu.getMainPageName(ctx);
							}
							// Each parent is prepended: the new buffer gets the parent link and a
							// separator, then the old content; for page P under menu M under top T
							// the result reads T, M, P.
							StringBuffer tmpResult = revHtmlResult;
							revHtmlResult = new StringBuffer();
							revHtmlResult.append("<td valign='middle' nowrap style='font-size:7pt'>" +
													"<a target=rightframe href='" + ctx.getPageURL(currentMenu.getMainPageId()) + "'><b><font color='#111111'>" + currentMenuName + "</font></b></a></td>");
							revHtmlResult.append("<td valign='middle'>" + currentColorScheme.getSeparatorImgTag(ctx) + "</td>");
							revHtmlResult.append(tmpResult);
						}
						
						htmlResult.append(revHtmlResult);
						
						htmlResult.append("</tr></table>");
						out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
						// Pages that can be bookmarked pass a JavaScript-escaped link to the left
						// frame's recent-links module, if that frame chain and its instance exist.
						if (ctx.getPageAddFlag(subMenu))
						{
							String link = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td></a>";
							
							out.print("\n   page_bookmark_mylinks_submenu_id = '");
							out.print(ctx.getPageId(subMenu));
							out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
							out.print(subMenu);
							out.print("', '");
							out.print(StringUtils.escapeForJS(link));
							out.print("');\n           }\n        }\n    }\n");
						}
						out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
						// Replaces the breadcrumb shown in the parent window, if it has an element
						// with that id.
						out.print(htmlResult.toString());
						out.print("\";\n    }\n}\n\n</script>\n\n");
						{
							
							// Emits the numeric and string page ids as hidden inputs.
							out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
							out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");
							
						}
						ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
						ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
						
						// An invalid context from the permission check skips the whole body and
						// goes to the warning branch instead.
						if (ctx.isValid())
						{
						
							out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
							out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()));
							out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
							out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()));
							out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
							
							// deleteView asks for confirmation, then submits delete_view_form,
							// which already carries the view id and tree name in its hidden
							// fields.
							out.print("\n\n<script language=\"JavaScript\">\n\nfunction deleteView(viewId)\n{\n    var f = document.delete_view_form;\n\n    if (!confirm(\"");
							out.print(ctx.getMessage(ResourceList.VIEW_INFO_DELETE_CURRENT_VIEW).toString());
							out.print("\"))\n    {\n        return false;\n    }\n\n    f.submit();\n    return true;\n}\n\n// given formobject, setup the form for submit by getting the values from individual objects\nfunction setupForSubmit()\n{\n    var formObj = document.submit_view_form;\n\n    // call the setup for the four view types before submit\n    ");
							// One setupForViewType call is written per CATEGORY_ view type; this
							// set of types must match the hidden fields written per table and the
							// parameters read on save.
							for (int ii = 0; ii < CatalogViewEnum.dbNames.length; ii++)
							{
								if (CatalogViewEnum.dbNames[ii].startsWith("CATEGORY_"))
								{
									out.println("setupForViewType(formObj, '" + CatalogViewEnum.dbNames[ii] + "');\n");
								}
							}
							// For each entry of <type>_userList, the value goes into the attribute
							// list and the permission is V if the text contains "(V)", else E;
							// entries g1 "(V)" and g2 give attribs "g1,g2" and permissions "V,E".
							out.print("\n    formObj.submit();\n    return true;\n}\n\n// view_type {ItemEdit = ie, ItemList = il, ItemPopup = ip, BulkEdit = be}\nfunction setupForViewType(formObj, view_type)\n{\n\n    var pos = 0;\n    var ul_attribs = new Array(formObj[view_type+'_userList'].length);\n    var ul_permission = new Array(formObj[view_type+'_userList'].length);\n\n    // go through the selected list of attributes\n    for (i=0; i < formObj[view_type+'_userList'].length; i++)\n    {\n        ul_attribs[i] = formObj[view_type+'_userList'].options[i].value;\n        pos = formObj[view_type+'_userList'].options[i].text.indexOf('(V)');\n\n        // it is either viewable if (V) is found, otherwise, editable\n        if (pos != -1)\n        {\n            ul_permission[i]='");
							out.print('V');
							out.print("';\n        }\n        else\n        {\n            ul_permission[i]='");
							out.print('E');
							out.print("';\n        }\n    }\n\n    formObj[view_type+'_attribs'].value = ul_attribs.toString();\n    formObj[view_type+'_permissions'].value = ul_permission.toString();\n\n    //alert(\"success\\nattribs->\"+ul_attribs.toString()+\"\\npermission->\"+ul_permission.toString());\n    return true;\n}\n\n</script>\n\n<!-- i18n_begin by jdoe, 2004-07-17 -->\n\n");
							out.print("\n<script src=\"/js/includefiles/js/perSelectListPlay_js_include.jsp\"></script>\n<script src=\"/js/includefiles/js/selectSearch_js_include.jsp\"></script>\n<!-- i18n_end -->\n\n<script src=\"/js/perSelectListPlay.js\"></script>\n<script src=\"/js/selectSearch.js\"></script>\n");
							{
								// Any parameter that is missing falls back to "-1", or to -1 for
								// the view id, which the code below treats as "not given".
								String doit = StringUtils.checkString(fuzaoRequest.getParameter("doit"), "-1");
								
								String categoryTreeName = StringUtils.checkString(fuzaoRequest.getParameter("category_tree_name"), "-1");
								String containerType = StringUtils.checkString(fuzaoRequest.getParameter("container_type"),
																							SessionBeanEnum.CATTREE_ENUM.db);
								int containerId = Checks.checkCategoryTreeId(fuzaoRequest.getParameter("container_id"));
								
								String viewName = StringUtils.checkString(fuzaoRequest.getParameter("viewname"), "-1");
								int viewId = StringUtils.checkInt(fuzaoRequest.getParameter("viewid"), -1);
								
								ctx.getCompanyId();
								
								
								boolean inEditCtrView = false;
								
								
								Object securityAccessObject = 
												((common.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext())
																.getSelectBeanSecurityObject(ObjectActionInfo.Hierarchy__edit_hierarchy_views);
												
								// These beans come from the session basket, so the chosen tree,
								// view and name carry over from one request of this page to the
								// next.
								CategoryTreeBean catTree = common.util.SessionBeanBasket.getCatTree(ctx);
								CtgViewBean cView = common.util.SessionBeanBasket.getCtgViewBean(ctx);
								StringBean taxName = common.util.SessionBeanBasket.getStringBean(ctx, "Hierarchy View Name");
								
								
								
								ICategoryTree finalCatTree = catTree.getBean();
								
								SelectCategoryTree bean0 = new SelectCategoryTree(ctx, catTree, securityAccessObject);
								SelectCtrView bean1 = new SelectCtrView(ctx, cView, catTree);
								ISelectBeanAdapter bean2 = new SelectStringBean(ctx, taxName, "[]{}:\\\\/\"\'#@<>,*|", ctx.getMessage(ResourceList.VIEW_INFO_HIERARCHY_VIEW_NAME).toString());
								
								// The order matters: hideBean(1) hides the view selector and
								// hideBean(2) hides the name input.
								ISelectBean[] beanList = { bean0, bean1, bean2 };
								
								
								SelectBeanManager selMngr = new SelectBeanManager(
																		ctx, fuzaoRequest, subMenu, ctx.getMessage(ResourceList.VIEW_INFO_EDIT_HIERARCHY_VIEW).toString(), "", false, beanList);
								boolean adminDelete = doit.equals("delete_view");
								
								// A new view starts from the tree given by container_id, and that
								// tree becomes the session's current tree.
								if (doit.equals("new_view"))
								{
									// New HierarchyView, select the given category
									//
									if ("-1".equals(categoryTreeName))
									{ // no category tree name specified
										finalCatTree = ctx.getCatalogMgr().getCategoryTreeById(Integer.valueOf(containerId).intValue());
									}
									else
									{
										finalCatTree = ctx.getCatalogMgr().getCategoryTreeById(Integer.valueOf(containerId).intValue());
									}
									catTree.setBean(finalCatTree);
								}
								else if (doit.equals("edit_view") || adminDelete)
								{ // editing old view
									finalCatTree = ctx.getCatalogMgr().getCategoryTreeByName(categoryTreeName);
									catTree.setBean(finalCatTree);
									
									cView.setCtgViewName(viewName);
									cView.setCtgViewId(viewId);
									
									if (!adminDelete) inEditCtrView = true;
								}
								
								BackLink back_link = new BackLink(fuzaoRequest);
								ButtonList finalLinks = new ButtonList();
								
								
								finalLinks.addButton(ctx, back_link);
								
								ISelectBean bean = null;
								// The new-view paths, including a posted view name, hide the view
								// selector and target the name bean; every other request hides the
								// name bean and targets the view selector.
								if ("new".equals(doit) || "new_view".equals(doit) || bean2.getSelectBeanString().equals(doit))
								{
									selMngr.hideBean(1);
									
									bean = bean2;
									
									String tmpInputName = taxName.getName();
									
									// A submitted name becomes the view name, with id -1 marking a
									// view that is not yet stored.
									if (bean2.getSelectBeanString().equals(doit))
									{
										cView.setCtgViewName(tmpInputName);
										cView.setCtgViewId(-1);
									}
								}
								else
								{
									selMngr.hideBean(2);
									
									bean = bean1;
									cView.getName();
								}
								
								// These values are read after the bean updates above, and the
								// delete, save and forms below all use them.
								String associatedCatTree = catTree.getName();
								int associatedViewId = cView.getCtgViewId();
								String associatedViewName = cView.getCtgViewName();
										 
										 
								boolean ret = false;
								boolean bQuit = false;
								ctx.getCompanyId();
								boolean bCleanQuotes = true;
								
								boolean bAccess = ((common.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext())
												.hasAccess(ObjectActionInfo.Hierarchy__edit_hierarchy_views);
								
								// Without edit access only a message is shown, and neither delete
								// nor save runs.
								if (!bAccess)
								{
									out.println(
										UtilBean.showResult(
											ctx,
											ctx.getMessage(ResourceList.VIEW_INFO_NO_PRIVILEGE_TO_PERFORM_OPERATION)
												.toString()));
								}
								else if (adminDelete)
								{
									String message = "";
									// The delete runs in a transaction: success commits, any
									// exception rolls back, cleanUp always runs, and the message
									// reports the outcome.
									ctx.getDBContext().useTransaction();
									{
										try
										{
											ctx.getCtgViewMgr().delById(associatedViewId);
											ctx.getDBContext().commit();
											message = ctx.getMessage(ResourceList.VIEW_INFO_HIERARCHY_VIEW_SUCCESSFULLY_DELETED).toString();
										}
										catch (Exception e)
										{
											ctx.getDBContext().rollback();
											message = ctx.getMessage(ResourceList.VIEW_INFO_ERROR_DELETING_HIERARCHY_VIEW).toString();
										}
										finally
										{
											ctx.getDBContext().cleanUp();
										}
									}
									out.println(UtilBean.showResult(ctx, message));
								}
								else if ("ctr_view_save".equals(doit))
								{
									String message = "";
									
									{
										finalCatTree.getId();
										
										// All view types are saved in one transaction, so a
										// failure on any type rolls back every type.
										ctx.getDBContext().useTransaction(true);
										{
											try
											{
												for (int ii = 0; ii < CatalogViewEnum.dbNames.length; ii++)
												{ 
													String cid = CatalogViewEnum.dbNames[ii];
													if (cid.startsWith("CATEGORY_"))
													{
														// attribute groups and permissions posted for this view type
														String attrsListJS = StringUtils.checkString(fuzaoRequest.getParameter(cid + "_attribs"));
														String permsListJS = StringUtils.checkString(fuzaoRequest.getParameter(cid + "_permissions"));
														
														// Builds the attribute group map for this type from
														// the posted group list and the matching V or E
														// list.
														HashMap hAGList = AttrGroupCtrl.buildAttrGroupHolderHashMap(attrsListJS, permsListJS);
														
														StringTokenizer stAttrsList = new StringTokenizer(attrsListJS, ",");
														StringTokenizer stPermsList = new StringTokenizer(permsListJS, ",");
														
														ICtgView ctgView;
														
														ctgView =
															new CtgView(
																ctx,
																associatedViewId,
																associatedViewName,
																finalCatTree,
																CatalogViewEnum.getEnumFromDbName(cid),
																null,										//null = no attributes list
																hAGList,
																null,
																false);
														
														ctgView.toDB(2);
														
														// retrieve the view id so that the remaining view types are added to the same view
														associatedViewId = ctgView.getViewId();
														cView.setCtgViewId(associatedViewId);
													}
												}

												ctx.getDBContext().commit();

												ret = true;
												message = ctx.getMessage(ResourceList.VIEW_INFO_HIERARCHY_VIEW_SUCCESSFULLY_UPDATED).toString();
											}
											catch (Exception e)
											{
												ctx.getDBContext().rollback();
												message = ctx.getMessage(ResourceList.VIEW_INFO_ERROR_CREATING_HIERARCHY_VIEW).toString();
											}
											finally
											{
												ctx.getDBContext().cleanUp();
											}

										}
									}

									out.println(UtilBean.showResult(ctx, message));
									// After a save, whether it worked or not, the tables are shown
									// again for the same view.
									inEditCtrView = true;
								}

								out.print("\n\n    ");
								
								// Writes the select beans and their current choices; the manager's
								// sequence used below comes from this same manager.
								out.print(selMngr.render(subMenu, ctx.getMessage(ResourceList.VIEW_INFO_HIERARCHY_VIEW).toString(), ""));
								out.print("\n\n    ");
								
								// if a bean is selected or a view is being edited, display the corresponding views for selection
								//
								if (selMngr.isBeanSelected(bean) || inEditCtrView)
								{
									
									// Posting this form with doit=ctr_view_save triggers the save
									// branch above on the next request.
									out.print("\n\n        <form method='post' name='submit_view_form'>\n        <input type=hidden name=doit value='ctr_view_save'>\n        <input type=hidden name=sequence value='");
									out.print(selMngr.getSequence());
									out.print("'>\n        ");
									
									// get all the views available for this catalog and add them to individual
									// tabs so that they can be edited.
									//
									for (int ii = 0; ii < CatalogViewEnum.getEnums().length; ii++)
									{
										// The enum is walked by integer value; values with no
										// enum, or whose database name does not start with
										// CATEGORY_, get no table.
										CatalogViewEnum catViewType = (CatalogViewEnum) CatalogViewEnum.getEnumFromIntValue(ii);
										
										if (catViewType != null && catViewType.db.startsWith("CATEGORY_"))
										{
											// These empty fields are filled by setupForViewType
											// and read on save as <type>_attribs and
											// <type>_permissions.
											out.println("<input type=hidden name='" + catViewType.db + "_attribs' value=''>");
											out.println("<input type=hidden name='" + catViewType.db + "_permissions' value=''>");
											
											// determine if we have already stored information on that view
											//
											ICtgView viewEntry = ctx.getCtgViewMgr().getById(finalCatTree, associatedViewId, catViewType, false);
											
											// A view id that is not valid, such as -1 for an
											// unsaved view, is replaced by an empty view, so no
											// groups start out selected.
											if (!Checks.isCtgViewIdValid(associatedViewId))
											{ // if id for category view is invalid
												viewEntry =
													new CtgView(
														ctx,
														associatedViewName,
														finalCatTree,
														catViewType,
														null,
														new HashMap());
											}
											
											List selectedAttrGrps = AttrGroupCtrl.buildSelecteAttrGroupsSet(ctx, viewEntry.getHmAttrGroupHolder());
											
											TableBean table = new TableBean(fuzaoRequest, ctx, subMenu, catViewType.toString(ctx), 1, null, null, "");
											
											String links[] = new String[2];
											String button = "";
											// Only a stored view of the edit or rich search type
											// gets a tab view button; it sets ctg_sub_view_id to
											// that type's number and submits tab_view_form.
											if (Checks.isCtgViewIdValid(associatedViewId) && (catViewType == CatalogViewEnum.CATEGORY_EDIT_ENUM || catViewType == CatalogViewEnum.CATEGORY_RICH_SEARCH_ENUM))
											{
												button =
													UtilBean.getSubmitButtonJS(
														ctx,
														ctx.getMap(ResourceList.CATALOG_MAP_TAB_VIEW),
														"onclick='document.tab_view_form.ctg_sub_view_id.value = " + catViewType.num + "; document.tab_view_form.submit(); return false'",
														true);
													
											}
											
											// Only the edit and bulk edit types show the viewable
											// and editable choice in the selection control.
											boolean showVV = false;
											if (catViewType == CatalogViewEnum.CATEGORY_EDIT_ENUM || catViewType == CatalogViewEnum.CATEGORY_BULK_EDIT_ENUM)
											{
												showVV = true;
											}
											
											
											// Available general attribute groups appear on one
											// side and the selected ones on the other; the user
											// list name is the one setupForViewType reads.
											String selInput =
												AttrGroupCtrl.getEntrySelectionCtrl(
													ctx, AttrGroup.getAllAttrGroupIdNameByType(ctx, AttributeGroupTypeEnum.GENERAL_ENUM), selectedAttrGrps, "submit_view_form", catViewType.db + "_availableList", catViewType.db + "_userList", true, showVV, button);
													
											table.addRow(new String[] { selInput }, new String[] { "colspan='2' align=center" });
											
											out.println(table.displayTable() + "<p>");
										}
									}//end of for loop through tabs
									
									out.print("\n\n        ");
									out.print(back_link.getIntoForm());
									out.print("\n        </form>\n\n        ");
									
									// Save and delete buttons appear only at manager sequence 3 or
									// 4; delete also needs a stored view id.
									if (selMngr.getSequence() == 4 || selMngr.getSequence() == 3)
									{
										finalLinks.addButton(
											UtilBean.getSubmitButtonJS(
												ctx,
												ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON),
												ctx.getMessage(ResourceList.VIEW_INFO_SAVE_VIEW).toString(),
												"onclick='setupForSubmit(); return false'",
												true,
												ctx.getMessage(ResourceList.CATALOG_INFO_BUTTON_STRING_SAVE).toString()));
												
										if (-1 != associatedViewId && bAccess)
										{
											finalLinks.addButton(
												UtilBean.getSubmitButtonJS(
													ctx,
													ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON_LONG),
													ctx.getMessage(ResourceList.VIEW_INFO_DELETE_VIEW).toString(),
													"onclick='deleteView(" + associatedViewId + ") ; return false'",
													true,
													ctx.getMessage(ResourceList.CATALOG_INFO_BUTTON_STRING_DELETE).toString()));
										}
									}
								}
								
								String containerTypeDb = SessionBeanEnum.CATTREE_ENUM.db;
								String doit2 = "edit_view";
								// These hidden fields recreate an edit_view request at sequence 3
								// for the current tree and view, so a back link from another page
								// reopens this view.
								String finalLink =
									"<input type=\"hidden\" name=\"doit\" value=\"" + doit2 + "\">"
										+ "<input type=\"hidden\" name=\"sequence\" value=\"" + 3 + "\">"
										+ "<input type=\"hidden\" name=\"container_id\" value=\"" + (finalCatTree == null ? -1 : finalCatTree.getId()) + "\">"
										+ "<input type=\"hidden\" name=\"container_type\" value=\"" + containerTypeDb + "\">"
										+ "<input type=\"hidden\" name=\"category_tree_name\" value=\"" + escapeHtmlAttr(finalCatTree == null ? "" : finalCatTree.getName()) + "\">"
										+ "<input type=\"hidden\" name=\"viewname\" value=\"" + escapeHtmlAttr(associatedViewName) + "\">"
										+ "<input type=\"hidden\" name=\"viewid\" value=\"" + associatedViewId + "\">";
								BackLink newBackLink = back_link.addNewLink(Tools.getURL(ctx, subMenu), ctx.getMessage(ResourceList.VIEW_INFO_HIERARCHY_VIEW).toString(), finalLink);
								
								out.print("\n   ");
								// The scroller and the button list use the same buttons, including
								// the back link added at the start.
								out.print(ctx.getGUIContext().getLook().getScroller(subMenu, finalLinks));
								out.print("\n   ");
								out.print(finalLinks.toString());
								// This form is what deleteView submits; its doit, tree name and
								// view id drive the delete branch on the next request.
								out.print("\n\n   <form method=post name=delete_view_form onsubmit='return true' action=\"");
								out.print(Tools.getURL(ctx, subMenu));
								out.print("\" >\n   <input type=hidden name=doit value='delete_view'>\n   <input type=hidden name=category_tree_name value='");
								out.print(escapeHtmlAttr(associatedCatTree));
								out.print("'>\n   <input type=hidden name=container_type value='");
								out.print(escapeHtmlAttr(containerType));
								out.print("'>\n   <input type=hidden name=viewid value='");
								out.print(associatedViewId);
								out.print("'>\n   ");
								out.print(back_link.getIntoForm());
								// Opens the tab view page for this view; ctg_sub_view_id defaults
								// to the edit type and is changed by the tab button's onclick.
								out.print("\n   </form>\n\n   <form method='post' name='tab_view_form' onsubmit='return true' action='");
								out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CTG_TAB_VIEW));
								out.print("'>\n   <input type='hidden' name='doit' value='noop'>\n   <input type='hidden' name='ctg_view_id' value='");
								out.print(associatedViewId);
								out.print("'>\n   <input type='hidden' name='ctg_sub_view_id' value='");
								out.print(CatalogViewEnum.CATEGORY_EDIT_ENUM.num);
								out.print("'>\n   <input type='hidden' name='container_id' value='");
								out.print(finalCatTree == null ? -1 : finalCatTree.getId());
								out.print("'>\n   <input type='hidden' name='container_type' value='");
								out.print(ContainerTypeEnum.CATEGORY_TREE_ENUM.db);
								out.print("'>\n   ");
								// Carries the back link with the edit_view fields, so the tab view
								// page can return to this view.
								out.print(newBackLink.getIntoForm());
								out.print("\n   </form>\n\n");
								
							}//end free section
							
							out.print("\n");
							out.print("\n");
							out.print("\n");
							out.print("\n\n\n<!-- start footer -->\n\n");
						}
						else
						{
							// Reached when the permission check marked the context invalid; the
							// flag is reset afterwards so later pages are not blocked by it.
							out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
							out.println("You do not have privilege to access this page.<br>");
							out.println(ctx.getGUIContext().getLook().endParagraph());
							ctx.setValid(true);
						}
					}
					
					ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
					// The footer script reports client time since page start and server time from
					// the timer started before the header.
					out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
					{
						// A failure while recording timing is only printed, so it cannot break the
						// page.
						try
						{
							timer.stop();
							out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
							AustinPerformance.update(subMenu, timer.getDiff());
						}
						catch (Throwable t)
						{
							t.printStackTrace();
						}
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
				}
				catch (Throwable t)
				{
					// By default any error makes the page send the whole window to the static
					// error page.
					String resultHtml = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
										"</script>\n";
					try
					{
						// Errors that are not AustinException are also written to the jsp.footer
						// log.
						if (!(t instanceof common.error.AustinException))
						{
							common.logger.Logger.getLogger("jsp.footer").error("Not an AustinException",t);
						}
						
						// Only when exception_visible is "true" and ctx.isAustin() is true does
						// the stack trace replace the redirect.
						if ("true".equals(common.util.Configuration.getValue("exception_visible", "")) &&
											ctx.isAustin())
											
						{
							CharArrayWriter cw = new CharArrayWriter(1000);
							java.io.PrintWriter pw = new java.io.PrintWriter(cw);
							t.printStackTrace(pw);
							resultHtml = UtilBean.showError(ctx, cw.toString());
							pw.close();
						}
					}
					catch (Throwable e)
					{
					}
					finally
					{
						out.println(resultHtml);
					}
				}
				finally
				{
					// Runs on every path: it ends the page timer, stores the performance log in
					// its own transaction, rolls back and logs if that fails, and always cleans
					// up.
					try
					{
						ctx.getDBContext().cleanUp();
						
						ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
						
						ctx.getDBContext().useTransaction();
						ctx.getPerfLog().dump();
						ctx.getDBContext().commit();
					}
					catch (Throwable t)
					{
						ctx.getDBContext().rollback();
						t.printStackTrace();
						common.logger.Logger.getLogger("jsp.footer").error("Performance: rollback",t);
					}
					finally
					{
						ctx.getDBContext().cleanUp();
					}
					
					// Matches the registerJSP call at the start, so the thread record is cleared
					// whether or not the page failed.
					FuzaoThread.unregisterThread();
				}
				
				// A forward URL set while the page ran is followed now, with its parameters
				// appended as a query string.
				if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
				{
					StringBuffer sb = new StringBuffer();
					HashMap sbParams = ctx.getGUIContext().getJSPForwardParams();
					if (null != sbParams && sbParams.size() > 0)
					{
						// Parameters are joined in map iteration order: the first gets "?" and the
						// rest "&", so {a=1, b=2} can give "?a=1&b=2"; a HashMap does not fix that
						// order.
						Iterator i = sbParams.entrySet().iterator();
						int ii = 0;
						while(i.hasNext())
						{
							Map.Entry entry = (Map.Entry) i.next();
							String key = (String) entry.getKey();
							String value = (String) entry.getValue();
							if (ii == 0)
							{
								sb.append("?" + key + "=" + value + "");
							}
							else
							{
								sb.append("&" + key + "=" + value + "");
							}
							
							ii++;
						}
					}
					 
					String forwardURL = "";
					// The query string is turned into UTF-8 bytes and read back as ISO8859-1
					// characters before it is added to the URL.
					forwardURL += ctx.getGUIContext().getJSPForwardURL() + new String(sb.toString().getBytes("UTF-8"), "ISO8859-1");
					// The stored URL is cleared so a later request does not forward again.
					ctx.getGUIContext().setJSPForwardURL(null);
					
					// Buffered page output is thrown away so the forward can happen on a response
					// that has not been committed.
					out.clear();
					pageContext.forward(forwardURL);
					return;
				}
				
				out.print("\n");
				out.print("\n");
				out.print("\n");
			}
		}
		catch (Throwable t)
		{
			// Unwinds any nested body writers back to the page's own writer, then lets the
			// container's page exception handler deal with the error.
			while (out != null && out != _jspx_out)
			{
				out = pageContext.popBody();
			}
			
			
			((PageContextImpl) pageContext).handlePageException(t);
			
		}
		
	}
}
