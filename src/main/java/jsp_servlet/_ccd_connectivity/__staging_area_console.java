/*
 * Renders the staging area console. It checks the session's login and page access, then lists each
 * staging area of the current company in a sortable table. The table's second column lists the
 * documents found under each area's document store path, and a button leads to creating a new
 * staging area. All work runs in one pass of _jspService: obtain the context kept in the session
 * under "ctx", forward to login when the security context is invalid, write the header, breadcrumb
 * and session-timeout scripts, render either the body or a privilege warning, then clean up and
 * commit through the database context and follow any pending forward URL. _isStale and
 * _staticIsStale tell the container whether the page or any of its five included fragments
 * changed.
 */
package jsp_servlet._ccd_connectivity;

import com.ibm.ccd.connectivity.staging.StagingArea;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.gendb.GenDocStaStagingArea;
import common.gendb.GenDocStaStagingAreaTable;
import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.security.ObjectActionInfo;
import common.selectBeans.BackLink;
import common.util.ButtonList;
import common.util.Configuration;
import common.util.Const;
import common.util.StringUtils;

import weblogic.servlet.jsp.PageContextImpl;

public final class __staging_area_console extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator
{
	/**
	 * Page id that drives the menu, access check, performance-log labels, table configuration and
	 * the user-activity record; it is only read in this class.
	 */
	static int subMenu = common.locale.ResourceList.PAGE_OBJ_STAGING_AREA_CONSOLE;
	static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/connectivity/jsp/staging_area_console.jsp#1 $";
	static final String cvsTagName= "$Name:  $";

	/**
	 * Replaces &, <, >, double quote and apostrophe with entities and returns null for null. For
	 * example, a<'b' becomes a&lt;&#39;b&#39;.
	 */
	private static String escapeHtml(String s)
	{
		if (s == null)
			return s;
		// Sixteen spare characters are reserved because each replaced character grows by three to
		// five characters.
		StringBuffer b = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': b.append("&amp;"); break;
				case '<': b.append("&lt;"); break;
				case '>': b.append("&gt;"); break;
				case '"': b.append("&quot;"); break;
				case '\'': b.append("&#39;"); break;
				default: b.append(c);
			}
		}
		return b.toString();
	}

	/**
	 * Checks the page and each of its five included fragments against a recorded time, returning
	 * true at the first stale one; the servlet context must implement StaleChecker or the cast
	 * fails.
	 */
	public boolean _isStale()
	{
		weblogic.servlet.jsp.StaleChecker sc = (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();

		java.lang.Object objectRef = null;
		long lastModified = 0;
		if (sc.isResourceStale("/ccd_connectivity/staging_area_console.jsp", 1112126376000l, "7.0.2.0"))
			return true;

		if (sc.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0"))
			return true;

		if (sc.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0"))
			return true;

		if (sc.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0"))
			return true;

		if (sc.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0"))
			return true;

		if (sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0"))
			return true;

		return false;
	}

	/**
	 * Same checks as _isStale but with a caller-supplied checker, so it can run without an
	 * instance; the two resource lists have to stay identical.
	 */
	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc)
	{

		java.lang.Object objectRef = null;
		long lastModified = 0;
		if (sc.isResourceStale("/ccd_connectivity/staging_area_console.jsp", 1112126376000l, "7.0.2.0"))
			return true;

		if (sc.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0"))
			return true;

		if (sc.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0"))
			return true;

		if (sc.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0"))
			return true;

		if (sc.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0"))
			return true;

		if (sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0"))
			return true;

		return false;
	}

	public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse  response)
		throws java.io.IOException, javax.servlet.ServletException
	{
		getServletConfig().getServletContext();
		javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
		// The page buffer is 65536 bytes with autoflush, and the page joins the session.
		javax.servlet.jsp.PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 65536, true);
		javax.servlet.jsp.JspWriter out = pageContext.getOut();
		javax.servlet.jsp.JspWriter _jspx_out = out;
		// A session is always created because the page context and all per-user state live in it.
		javax.servlet.http.HttpSession session = request.getSession(true);

		try
		{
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
			out.print("\n\n");
			out.print("\n");
			out.print("\n\n");
			out.print("\n");
			out.print("\n\n");
			out.print("\n");
			out.print("\n\n\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");

// Clear caching headers...
response.setHeader("Pragma", "no-cache");
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control", "no-cache");
			out.print("\n\n");
			out.print("\n\n");

// The charset set here is the same Const value written into the meta tag of the head, so both
// declare one encoding.
response.setContentType("text/html; charset="+common.util.Const.CHARSET_VALUE);
			out.print("\n");

	/**
	 * AustinContext is stored in session with key "ctx"
	 */
	common.context.AustinContext ctx = (common.context.AustinContext) session.getAttribute("ctx");

	// The outer check skips the lock in the usual case; the second check under the session lock
	// keeps two concurrent first requests from each storing a new context and the later one
	// replacing the earlier.
	if ( ctx==null ) {
		synchronized (session) {
			ctx = (common.context.AustinContext) session.getAttribute("ctx");
			if ( ctx==null ) {
				ctx = new common.context.AustinContext();
				session.setAttribute("ctx", ctx);
			}
		}
	}

			out.print("\n");

	common.appsvr.current.context.FuzaoRequest req = new common.appsvr.current.context.FuzaoRequest(request);

	// A trigo_login parameter reinitializes the context from the request before the validity
	// check, so a login posted to this page takes effect in the same request.
	String trigologin = common.util.StringUtils.checkString(req.getParameter("trigo_login"), null);
	if (null != trigologin) {
		ctx.initializeContextFromRequest(req);
	}

	if (!ctx.getSecurityContext().isValid()) {
		// remember the requested page so that it can be shown after login
		String jspredirectUrl = null;
		// The requested URI plus query, for example /p.jsp?a=1, is kept only for the secure
		// invoker page or a trigo_login request; otherwise null is stored, clearing any earlier
		// forward target.
		if (subMenu == common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER ||null != trigologin) {  
			jspredirectUrl = req.getRequestURI()+(null == req.getQueryString() ? "" : "?" + req.getQueryString());
		}
		ctx.getGUIContext().setJSPForwardURL(jspredirectUrl);
			out.print("\n");

		// The buffered output is discarded before the forward. The response is still uncommitted
		// at this point because everything written so far fits in the 65536-byte buffer.
		out.clear();
pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));

		// Returning here bypasses the thread registration, the performance log and the database
		// cleanup below, since none of them has started yet.
		return;
	}
	try {
		// Registration is undone by unregisterThread in the finally block, which runs whether
		// rendering succeeds or throws.
		common.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
		// initailize performance log for current thread
		ctx.getPerfLog().reset();

		// This "Page::" measurement is closed in the finally block before the performance log is
		// dumped.
		ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));

		boolean routePageWithOutAccessCheck = false;

		// Only the no-privilege and sign-out pages skip the view check, so for this page the flag
		// stays false.
		routePageWithOutAccessCheck = routePageWithOutAccessCheck
			|| subMenu == common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE
			|| subMenu == common.locale.ResourceList.PAGE_OBJ_SIGN_OUT
		;

		// View access is granted through the object action id formed from the page id plus
		// "__view".
		boolean autheticCanNotAccess = !routePageWithOutAccessCheck
			&& !ctx.getSecurityContext().hasAccess(
				ObjectActionInfo.getObjectActionId(
				ctx.getPageId(subMenu)+"__view"
			)
		);

		// Four more pages are exempt from denial even when the view action is missing.
		autheticCanNotAccess = autheticCanNotAccess
			&& subMenu != common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
			&& subMenu != common.locale.ResourceList.PAGE_OBJ_RENDERER
			&& subMenu != common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
			&& subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT
		;

		boolean notAustinButPageAustinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

		// Denial does not stop the request; it marks the context invalid so the body prints a
		// warning instead of content. Page ids starting with "HELP_" are never marked, because
		// indexOf returns 0 only for that prefix.
		if ((autheticCanNotAccess || notAustinButPageAustinOnly) && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
			ctx.setValid(false);

		int companyId = -1;
		ctx.getGUIContext().setCurrentSubMenu(subMenu);
		// companyId is used only for the activity record of an Austin user.
		companyId = ctx.getCompanyId();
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

		// Empty unless the GB18030_enabled setting is exactly "on"; the value is inserted as an
		// attribute into the popup cell built by the show script.
		String fontStyle = "";
		if (common.util.Configuration.getValue("GB18030_enabled","off").equals("on"))
			fontStyle = "style=\"font-family:\u5b8b\u4f53-18030\"";

			out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by dev_b, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
			out.print(fontStyle);
			out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
			out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

		// The difference measured by clientTimer is reported in the footer script as server time
		// and passed to AustinPerformance.
		AustinTimer clientTimer = new AustinTimer();

		// set locale
		if ( null != req.getParameter("locale")  ) {
			String l = req.getParameter("locale");
			java.util.StringTokenizer localeStr = new java.util.StringTokenizer(l, "_");
			String lang = "";
			String country = "";
			String var = "";
			if ( localeStr.hasMoreTokens() ) {
				lang = localeStr.nextToken();
				if ( localeStr.hasMoreTokens() ) {
					country = localeStr.nextToken();
					if ( localeStr.hasMoreTokens() ) {
						var = localeStr.nextToken();
					}
				}
			}
			ctx.getLocaleContext().setLocale(new java.util.Locale(lang, country, var));
		}

// Bit 0 of the user's log flag enables activity logging: a flag of 3 gives 3 & 1 = 1 and logs,
// while 2 gives 0 and skips.
if ((1 &  ((common.security.interfaces.IUserData)ctx.getSecurityContext()).getLogFlag()) ==1)
{
	int userId = ((common.security.interfaces.IUserData)ctx.getSecurityContext()).getUserId();
	// Austin users are logged under the context's company, all others under their own company.
	int userCmpId = ctx.isAustin() ? companyId : ((common.security.interfaces.IUserData)ctx.getSecurityContext()).getCompanyId();
	common.gendb.GenSecLogUseractivityTable.insert(ctx, new common.gendb.GenSecLogUseractivity (userId, userCmpId, subMenu, new java.util.Date()));
}

		// setting the current page the context is displaying
		ctx.getLocalContext().setPage(subMenu);

		// The header measurement ends after the hidden page inputs are written.
		ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));

		// Load a requested theme.
		if ( null != req.getParameter("display_look")) {
			ctx.getGUIContext().buildLook(req.getParameter("display_look"));
		}

			out.print("\n\n<html ");
			// Uses the locale set just above, so a locale parameter changes the text direction in
			// the same response.
			if (common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
			out.print(" dir=\"RTL\" ");
			}
			out.print(">\n<head>\n<title>");
			out.print( common.menu.Tools.displayTitle(ctx, subMenu) );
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

		// retrieve max inactive interval from configuration
		int maxInactiveInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
		// The warning comes one sixth of the interval before timeout: with 1800 seconds, 300
		// remain, the scripts wait (1800 - 300) * 1000 = 1500000 ms and the message shows 300 / 60
		// = 5 minutes. Integer division truncates, so 1000 gives 166 and 2 minutes.
		int maxInactiveIntervalLeft = maxInactiveInterval/6;

			out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
			out.print(  String.valueOf((maxInactiveInterval-maxInactiveIntervalLeft)*1000) );
			out.print(")\n        {\n            if (window.confirm(\"");
			out.print(  common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(
				common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT,
				new Object[] {maxInactiveIntervalLeft/60+""}
			))) );
			out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
			out.print(  String.valueOf((maxInactiveInterval-maxInactiveIntervalLeft)*1000) );
			out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
			out.print(  String.valueOf((maxInactiveInterval-maxInactiveIntervalLeft)*1000) );
			out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
			out.print(  String.valueOf((maxInactiveInterval-maxInactiveIntervalLeft)*1000) );
			out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
			// Escaped twice because the message sits inside a script string that is itself written
			// through document.writeln into the popup window's script.
			out.print(  common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(
				common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT,
				new Object[] {maxInactiveIntervalLeft/60+""}
			)))) );
			out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
			out.print(  String.valueOf((maxInactiveInterval-maxInactiveIntervalLeft)*1000) );
			out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
			out.print(  String.valueOf((maxInactiveInterval-maxInactiveIntervalLeft)*1000) );
			// IE4 submits the reset form into a hidden iframe; other browsers open a small popup
			// window that asks and submits its own form.
			out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
			out.print(  String.valueOf((maxInactiveInterval-maxInactiveIntervalLeft)*1000) );
			out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
			out.print(  String.valueOf((maxInactiveInterval-maxInactiveIntervalLeft)*1000) );
			out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
			out.print( UtilBean.getToolbarPos(ctx));
			out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

// path receives the finished breadcrumb table; path2 collects the cells from the current page
// outward.
StringBuffer path = new StringBuffer();

StringBuffer path2= new StringBuffer();

TopMenu2 tm2 = ctx.getMenu(subMenu);

// The color scheme named by the menu supplies the separator image placed between breadcrumb cells.
IColorScheme cs = ctx.getGUIContext().getColorScheme(tm2.getColorSchemeName());

path.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

// Add the topmenu
path2.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>" );
path2.append("<b><font color='#111111'>");
path2.append(tm2.getMainPageName(ctx));
path2.append("</font></b></td>");

 // include the inherited submenus
while (tm2.getParentMenu() != null)
{
    tm2 = tm2.getParentMenu();
    // the top menu is shown by its name, the others by their main page name
        String link = null;
        if (null == tm2.getParentMenu()){
            link = tm2.getName();
        }
        else{ 
            link = tm2.getMainPageName(ctx);
        }
        // The old buffer is appended after the new cells, which is how each parent lands to the
        // left of what was built before.
        StringBuffer tmpbuf = path2;
        path2 = new StringBuffer();
        path2.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='"+ctx.getPageURL(tm2.getMainPageId())+"'><b><font color='#111111'>"+link+"</font></b></a></td>");
        path2.append("<td valign='middle'>"+cs.getSeparatorImgTag(ctx)+"</td>");
        path2.append(tmpbuf);
}
path.append(path2);
path.append("</tr></table>");
			out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

// Pages that allow bookmarking add a link to the left frame's LastVisitedModule, reached through
// three nested first frames; if any frame or the module is missing, nothing is added.
if (ctx.getPageAddFlag(subMenu)) {
    String fullLinkStr= "<a class=popupMenu target=rightframe href=\"" +  ctx.getPageURL(subMenu) + "\">" 
        + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td>"
        + "</a>";
			out.print("\n   page_bookmark_mylinks_submenu_id = '");
			out.print( ctx.getPageId(subMenu));
			out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
			out.print(  subMenu );
			out.print("', '");
			out.print( StringUtils.escapeForJS(fullLinkStr));
			out.print("');\n           }\n        }\n    }\n");
}
			// The breadcrumb replaces the contents of the parent window's path_of_active_page
			// element when that element exists.
			out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
			out.print( path.toString() );
			out.print("\";\n    }\n}\n\n</script>\n\n");

// The page id is written both as its number and as its string form.
out.println("<input type=hidden name=pageId value='"+subMenu+"'>");
out.println("<input type=hidden name=pageStr value='"+ctx.getPageId(subMenu)+"'>");

			ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));

			ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));

// Set by the denial check above; the context is marked valid again afterwards so a later request
// starts unflagged.
if (! ctx.isValid()) {

out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
out.println("You do not have privilege to access this page.<br>");
out.println(ctx.getGUIContext().getLook().endParagraph());
	// reset valid again so that current page can be started
	// or re-applied eventually.
	ctx.setValid(true);
	} else {
			// Exposes two localized messages to client scripts as SMARTRENDERER.SYNC_FAIL_JS and
			// ITEM_MODIFIED_JS.
			out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
			out.print(StringUtils.escapeForJS( ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()));
			out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
			out.print(StringUtils.escapeForJS( 
			ctx.getMessage(common.locale.ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()));
			out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
			// The document icons call this script, which copies a path into the hidden field of
			// sel_file_form and posts it to the view-document page.
			out.print("\n\n<script language='JavaScript'>\nfunction submit_sel_file_form(sPath)\n{\n    var f = document.sel_file_form;\n    f.docstore_selected_path.value = sPath;\n    f.submit();\n}\n</script>\n\n");

							String rowAction = StringUtils.checkString(req.getParameter("doit"), "");

// The back link points to this page under the console title and is embedded into both forms below,
// so the target pages can return here.
String backLinkURL = Tools.getURL(ctx, subMenu);
String bl =  ctx.getMessage(common.locale.ResourceList.DISTRIBUTION_INFO_STAGING_AREA_CONSOLE).toString();
BackLink selectAreaBackLink = new BackLink(req).addNewLink(backLinkURL, bl, "");


ButtonList buttons = new ButtonList();

// A null or empty result adds no rows, and the table then shows the "no staging area found"
// message.
GenDocStaStagingArea[] stagingArea = 
	GenDocStaStagingAreaTable.getByCmpId(ctx, ctx.getCompanyId() );

// The header labels passed to the TableBean; the same array is then refilled for each staging area
// and handed to addRow.
String [] columns = new String[] {
	ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_NAME).toString(),
	ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_DOCUMENTS).toString()
};

// Only the name column can be sorted, and it is the default sort column.
boolean [] sortable = new boolean [] {true, false};

TableBean tb = new TableBean(
	req,
	ctx,
	subMenu,
	ctx.getMessage(common.locale.ResourceList.DISTRIBUTION_INFO_STAGING_AREA_CONSOLE).toString(),
	columns.length,
	columns,
	null,
	""
);

tb.setMsgIfEmpty(ctx.getMessage(common.locale.ResourceList.DISTRIBUTION_INFO_NO_STAGING_AREA_FOUND).toString());
tb.setSortColumns(sortable);
tb.setConfigurable(true);
tb.setDefaultSortColumn(0);

if (stagingArea == null || stagingArea.length == 0  ) // nothing there
{
} else {
	for (int i = 0; i < stagingArea.length; i++) {
		String name = stagingArea[i].getName();
		// The area's document store path is listed with getSubTree; a null or empty list shows the
		// plain escaped name and a "no files" message.
		String docStorePath = new StagingArea(ctx, name).getDocStorePath();
		String [] docs = ctx.getDocStoreMgr().getSubTree(docStorePath);
		if (docs == null || docs.length == 0) {
			columns[0] = escapeHtml(name);
			columns[1] = ctx.getMessage(common.locale.ResourceList.DISTRIBUTION_INFO_NO_FILES_AVAILABLE).toString();
		} else {
			// With documents present, the name links to the document store browser, with the path
			// URL-encoded as docstore_selected_path.
			columns[0] = "<a href='"+ ctx.getPageURL(common.locale.ResourceList.PAGE_OBJ_ADM_BROWSE_DOCSTORE)+"?docstore_selected_path="+java.net.URLEncoder.encode(docStorePath)+"'>"+
				escapeHtml(name)+"</a>";
			// Each document becomes a list item with a link that opens it in a new window and an
			// icon that selects it through submit_sel_file_form.
			StringBuffer s = new StringBuffer(5000);
			for (int j = 0; j < docs.length; j++) {
				String docPath = docs[j];

				String currDocURL = Tools.getDocURL(ctx, docPath);
				s.append("<li><a href='"+escapeHtml(currDocURL)+"' target=_new>"+escapeHtml(StringUtils.getNameFromPath(docPath))+"</a>\n");
								
				// The path is escaped for the script string first and the whole handler for the
				// single-quoted HTML attribute second, matching the order in which the browser
				// decodes the attribute and then runs the script.
				s.append
				( "<a href='' onclick='" + escapeHtml("submit_sel_file_form(\"" + StringUtils.escapeForJS(docPath) + "\"); return false;") +
					"'><img align=absmiddle src='"+ctx.getImageSrc(common.locale.ResourceList.SPECS_IMAGE_SPEC_NODE_DETAILS)+"' border=0 " 
					+ " width=20 height=25></a>");

				s.append("</li>");	
			}
			columns[1] = s.toString();
		}
		tb.addRow(columns);
	}
}

			out.write( tb.displayTable() );

// The button submits the new_sa form below, which posts to the staging area create page with the
// back link.
buttons.addButton(
	UtilBean.getSubmitButton(ctx, ctx.getMap(common.locale.ResourceList.WORKFLOW_MAP_NEW_STAGING_AREA), "new_sa", true)
);

			out.print("\n<p>\n\n");
			out.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttons));
			out.print("\n\n");
			out.print( buttons );
			out.print("\n");
			out.print( TableBean.displayForm(ctx, req, subMenu) );
			out.print("\n\n<form method=\"post\" name=\"new_sa\" action=\"");
			out.print( Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_STAGING_AREA_CREATE) );
			out.print("\" onsubmit='return true;'>\n");
			out.print( selectAreaBackLink.getIntoForm() );
			out.print("\n</form>\n\n<form method=post name=sel_file_form action='");
			out.print( Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_ADM_VIEW_DOCUMENT) );
			out.print("' onsubmit='return true'>\n<input type=hidden name=docstore_selected_path>\n");
			out.print( selectAreaBackLink.getIntoForm() );
			out.print("\n</form>\n\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n\n\n<!-- start footer -->\n\n");

} 
			// Reached only when the body renders without throwing; on an exception this
			// measurement is left open.
			ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));

			out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

			// A failure in timing or the performance update is printed and does not interrupt the
			// rest of the footer.
			try {
    clientTimer.stop();
    out.println("sPerformance += \"[Server (ms): "+clientTimer.getDiff()+"]\";");
	AustinPerformance.update(subMenu, clientTimer.getDiff());
}
catch (Throwable t)
{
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

	} catch (java.lang.Throwable e) {
		// By default the error output is a script that sends the top window to the static error
		// page.
		String target = "<script language=\"JavaScript\">\n" +
						"top.document.location.href = \"" +
						Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) +
						"\"\n" +
						"</script>\n";
        try {
	        // Only exceptions that are not AustinException are logged here.
	        if ( !(e instanceof common.error.AustinException) )
				Logger.getLogger("jsp.footer").error("Not an AustinException", e);

			// The stack trace replaces the redirect script only when exception_visible is "true"
			// and the user is Austin.
			if ( "true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin() ) {
				java.io.CharArrayWriter b = new java.io.CharArrayWriter(1000);
				java.io.PrintWriter w = new java.io.PrintWriter(b);
				e.printStackTrace(w);
				target = UtilBean.showError(ctx, b.toString());

				w.close();
			}
		} catch (Throwable ignore) {
		} finally {
			// Printed in finally, so the redirect or trace is written even when logging or reading
			// the configuration throws.
			out.println(target);
		}
	} finally {
		// Clean up DBContext so that we are sure that holded database connections are
		// set free.
		try
		{
   			// The order matters: release the database context, close the page measurement, open a
   			// transaction, dump the performance log, then commit. Any failure rolls back and is
   			// logged, and cleanUp runs once more in any case.
   			ctx.getDBContext().cleanUp();

			ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));

			ctx.getDBContext().useTransaction();

			ctx.getPerfLog().dump();

		    ctx.getDBContext().commit();
		}
		catch (Throwable t)
		{
			// rollback on all problems ...

			ctx.getDBContext().rollback();

			// dump original exception
			t.printStackTrace();

			Logger.getLogger("jsp.footer").error("Performance: rollback", t);
		}
		finally
		{
   			ctx.getDBContext().cleanUp();
		}
		// unregister servlet to remove thread local information
		common.util.FuzaoThread.unregisterThread();
	}// finally for try-block around page content

	// check for JSP return page redirect
	if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
	{
		StringBuffer urlParams;
		StringBuffer currentParam;
		String       currentKey;
		String       currentValue;
		java.util.HashMap jspforwardParams;
		urlParams = new StringBuffer("");
		currentParam = null;
		// compute any URL parameters for JSP forward
		jspforwardParams = ctx.getGUIContext().getJSPForwardParams();
		if (null != jspforwardParams && jspforwardParams.size() > 0)
		{

			int itemCount = 0;
			for (java.util.Iterator it= jspforwardParams.entrySet().iterator(); it.hasNext();)
			{
				java.util.Map.Entry entry = (java.util.Map.Entry) it.next();

				currentKey   = (String) entry.getKey();
				currentValue = (String) entry.getValue();

				currentParam = new StringBuffer("");
				if (0 == itemCount)
				{
					// The first entry starts with "?" and the rest with "&", so {a=1, b=2} gives
					// "?a=1&b=2" in the HashMap's iteration order.
					currentParam.append("?").append(currentKey).append("=").append(currentValue).append("");
				}
				else
				{
					currentParam.append("&").append(currentKey).append("=").append(currentValue).append("");
				}
				urlParams.append(currentParam);
				itemCount++;
			}
		}
		String forwardURL = ctx.getGUIContext().getJSPForwardURL();
		// Each UTF-8 byte of the parameter string becomes one character before it is appended;
		// ASCII parameters pass through unchanged.
		forwardURL += new String(urlParams.toString().getBytes("UTF-8"), "ISO8859-1");
		// Clearing the target keeps the next request from forwarding again.
		ctx.getGUIContext().setJSPForwardURL(null);
		// Buffered page output is discarded so that only the forwarded page's output is sent.
		out.clear();
		pageContext.forward(forwardURL);
		return;
	} else {
			out.print("\n");
			out.print("\n");
			out.print("\n");
	}

		} catch( Throwable _ex ) {
			// Nested body writers are popped back to the page writer before the container's
			// page-exception handler runs.
			while( out != null && out != _jspx_out )
				out = pageContext.popBody();
			((PageContextImpl) pageContext).handlePageException( _ex );
		}

	}
}
