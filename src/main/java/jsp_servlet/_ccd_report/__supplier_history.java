/*
 * Renders the supplier history report page. It first ensures a per-session context and sends
 * unauthenticated users to the login page. It then checks view privilege and writes the header,
 * the session-timeout scripts, a breadcrumb path, and the event calendar form and results. Request
 * parameters doit, month, year and the per-group "_events" values choose the month, the events
 * shown, and whether a calendar or a summary is drawn. A timer, performance log entries and a
 * database commit or rollback on the shared context wrap the body. After rendering, a forward URL
 * stored in the GUI context, if set, replaces the page output.
 */
package jsp_servlet._ccd_report;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.error.AustinException;
import common.event.EventXML;
import common.event.EventsCalendar;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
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
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public final class __supplier_history extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
	
	
	/**
	 * Resource id of this page. Every context lookup here keys on it: the privilege check, menu,
	 * title, URLs, user-activity log and performance entries.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_SUPPLIER_HISTORY;
	
	final static String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/report/jsp/supplier_history.jsp#1 $";
	final static String cvsTagName = "$Name:  $";
	

  /**
   * Returns true as soon as any checked resource (the page or one of its five included fragments)
   * reports stale against its recorded timestamp and version, so the container knows to reload the
   * page.
   */
  public boolean _isStale()
  {
    weblogic.servlet.jsp.StaleChecker checker =
        (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
    Integer lastCheck = null;
    long lastCheckerCheckTime = 0L;

		if (checker.isResourceStale("/ccd_report/supplier_history.jsp", 1112126384000L, "7.0.2.0"))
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
 * Same checks as _isStale, in the same order, but against a checker passed in by the caller
 * instead of the one taken from the servlet context.
 */
public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker)
{
  Integer lastCheck = null;
  long lastCheckerCheckTime = 0L;

		if (checker.isResourceStale("/ccd_report/supplier_history.jsp", 1112126384000L, "7.0.2.0"))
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

  public void _jspService(HttpServletRequest request, HttpServletResponse response) 
          throws IOException, ServletException {
    JspFactory __jspxFactory = null;
    ServletContext application = getServletConfig().getServletContext();
    HttpSession session = null;
    Object page = this;
    PageContext pageContext = null;
    JspWriter out = null;
    JspWriter _originalOut = null;
    Object _oldPageVar = null;
    PageContext _parentPageContext = null;
    
    __jspxFactory = JspFactory.getDefaultFactory();
    // 65536-char buffer with autoflush. out.clear() before a forward works only while the response
    // is still uncommitted.
    pageContext = __jspxFactory.getPageContext(this, request, response, null, true, 65536, true);
    out = pageContext.getOut();
  	_originalOut = out;
    // Creates the session if needed, because the per-user context below is stored as a session
    // attribute.
    session = request.getSession(true);
      
  try
  {
      
					out.print("<!--\n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n-->\n\n");
				out.print("\n");
				out.print("\n");
				out.print("\n");
				out.print("\n");
				out.print("\n");
				out.print("\n\n");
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
				// Three headers together keep browsers and proxies from caching this per-user
				// page.
				response.setHeader("Pragma", "no-cache");
				response.setHeader("Expires", "-1");
				response.setHeader("Cache-Control", "no-cache");
				out.print("\n\n");
				out.print("\n\n");
				response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
				out.print("\n");

	common.context.AustinContext ctx = null;	
	
	// Double-checked creation: the attribute is read again inside the session lock, so two
	// concurrent requests in one session cannot each store their own context.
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

	String errorUrl = null;
	FuzaoRequest request2 = new FuzaoRequest(request);
	// A trigo_login parameter means the request carries login data, so the context is initialised
	// from the request before the validity check.
	String sTrigoLogin = StringUtils.checkString(request2.getParameter("trigo_login"), null);
	
	if (null != sTrigoLogin)
	{
		ctx.initializeContextFromRequest(request2);
	}

	if (!ctx.getSecurityContext().isValid()) {
	    
	    // The original URI plus query string is kept only for the secure invoker page or a login
	    // request, so the user returns there after login. Otherwise null is stored, which clears
	    // any earlier target.
	    String sJspForwardURL = 
	        (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != sTrigoLogin) 
	        ? request2.getRequestURI() + ((null != request2.getQueryString()) ? "?" + request2.getQueryString() : "") 
	        : null;  
			ctx.getGUIContext().setJSPForwardURL(sJspForwardURL);

        
				out.print("\n");

		// Discards anything already buffered so the forward to the login page starts from an empty
		// response; the return ends this request's rendering.
		out.clear();
		pageContext.forward(weblogic.utils.StringUtils.valueOf((Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)) ));
		
    return;
	}

	try{
	
	boolean invalid = false;
	boolean austinOnly = false;
	AustinTimer timer = null;

	// Registers the page with the thread; FuzaoThread.unregisterThread in the finally block below
	// undoes this.
	FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

	ctx.getPerfLog().reset();
	ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
					

	// Access is denied when the user lacks the page's "<pageId>__view" action. The listed special
	// pages (no-privilege, sign-out, effective company, renderer, workflow step) are exempt.
	invalid = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && 
              subMenu != ResourceList.PAGE_OBJ_SIGN_OUT && 
              !ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
              subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && 
              subMenu != ResourceList.PAGE_OBJ_RENDERER &&
              subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
              subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
	austinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

	// Help pages, whose id starts with "HELP_", stay valid even when denied. Otherwise the context
	// is marked invalid, and the body then shows a warning instead of the report.
	if ((invalid || austinOnly) && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
         {
           ctx.setValid(false);	
         }

	ctx.getGUIContext().setCurrentSubMenu(subMenu);
	int company_id = ctx.getCompanyId();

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
				out.print("\n\n\n<!-- i18n_begin by mwest, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by mwest, 2004-07-19 -->\n\n");
				out.print("\n");
				out.print("\n");

String myfontstyle = "";
// With GB18030 enabled, a font-family style is injected into the tooltip cell written by the
// show() script below; otherwise the attribute is empty.
if (Configuration.getValue("GB18030_enabled", "off").equals("on")){
	myfontstyle = "style=\"font-family:宋体-18030\"";
}

				// show() puts the selected option's text in a popup. It first shows the popup at
				// zero width so the real width can be read from scrollWidth, then shows it again
				// at the mouse offset with that width.
				out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by tparks, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
				out.print(String.valueOf(myfontstyle));
				out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
				out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
				
	// Server timing starts here, after the static header scripts, and is stopped in the footer.
	timer = new AustinTimer();

	//
	// get locale from client and set it in context
	//
	if (null != request2.getParameter("locale")) {
		String sLocale = request2.getParameter("locale");
		String country = "";
		String language = "";
		String variant = "";
		
		// Splits the locale parameter on underscores into language, country and variant. For
		// example, "en_US" gives language "en", country "US" and an empty variant, and a missing
		// part stays an empty string.
		StringTokenizer tok = new StringTokenizer(sLocale, "_");
		if (tok.hasMoreTokens()) {
			language = tok.nextToken();
			if (tok.hasMoreTokens()) {
				country = tok.nextToken();
				if (tok.hasMoreTokens()) {
					variant = tok.nextToken();
				}
			}
		}

		ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
	}
	
  // Only bit 1 of the user's log flag enables activity logging. For example, flag 3 logs and flag
  // 2 does not.
  if ((1 & ctx.getSecurityContext().getLogFlag()) == 1) {
    int logged_in_user_id = ctx.getSecurityContext().getUserId(); 
    // A user for whom isAustin() holds is logged against the company currently in the context;
    // others are logged against their own security-context company.
    int pageCompanyId = ((ctx.isAustin()) ? company_id : ctx.getSecurityContext().getCompanyId());
    GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(logged_in_user_id, pageCompanyId,subMenu, new Date()));
  }

	ctx.getLocalContext().setPage(subMenu);

	ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

	
	if (null != request2.getParameter("display_look")) {
	    ctx.getGUIContext().buildLook(request2.getParameter("display_look"));
	}

				out.print("\n\n<html ");
if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) out.print(" dir=\"RTL\" ");
				out.print(">\n<head>\n<title>");
				out.print(String.valueOf( Tools.displayTitle(ctx, subMenu) ));
				out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
				out.print(String.valueOf( Const.CHARSET_VALUE ));
				out.print("\">\n\n");
				out.print(String.valueOf( UtilBean.getHeadFont() ));
				out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
				out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
				out.print("\n\n");
				out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet() ));
				out.print("\n\n");
				out.print(String.valueOf( UtilBean.getAppFont(ctx) ));
				out.print("\n\n");
				
	// Session length in seconds comes from max_inactive_interval, falling back to 1800. The
	// warning fires one sixth before expiry. With the fallback, warning_time is 300, the script
	// timeout is (1800 - 300) * 1000 = 1,500,000 ms, and the message shows 300 / 60 = 5 minutes.
	int max_time = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30 * 60);
	int warning_time = max_time / 6;

				out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
				out.print(String.valueOf( (max_time - warning_time) * 1000 ));
				out.print(")\n        {\n            if (window.confirm(\"");
				out.print(common.util.StringUtils.escapeForJS(String.valueOf( ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{"" + (warning_time / 60)}) )));
				out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
				out.print(String.valueOf( (max_time - warning_time) * 1000 ));
				out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
				out.print(String.valueOf( (max_time - warning_time) * 1000 ));
				// The popup variant writes its confirm script into a separate window. The window's
				// form submits to /blank.jsp to keep the session alive, and the opener re-arms the
				// timer.
				out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
				out.print(String.valueOf( (max_time - warning_time) * 1000 ));
				out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
				// Escaped twice because the message sits inside a JavaScript string that is itself
				// inside another string passed to writeln, so two levels of quoting must survive.
				out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf( ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{"" + (warning_time / 60)}) ))));
				out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
				out.print(String.valueOf( (max_time - warning_time) * 1000 ));
				out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
				out.print(String.valueOf( (max_time - warning_time) * 1000 ));
				// IE4 uses a hidden iframe as the form target so the keep-alive submit does not
				// leave the page; other browsers use the popup variant.
				out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
				out.print(String.valueOf( (max_time - warning_time) * 1000 ));
				out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
				out.print(String.valueOf( (max_time - warning_time) * 1000 ));
				out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
				out.print(String.valueOf( UtilBean.getToolbarPos(ctx) ));
				out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
				
    StringBuffer tMenuPath = new StringBuffer();
    StringBuffer separator = new StringBuffer();
    // The menu's colour scheme supplies the separator image placed between breadcrumb entries.
    TopMenu2 tMnu = ctx.getMenu(subMenu);
    IColorScheme scheme = ctx.getGUIContext().getColorScheme(tMnu.getColorSchemeName());
    
    tMenuPath.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    // The current page's entry is plain bold text with width 100%, so it fills the rest of the
    // row; ancestor entries added later are links.
    separator.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    separator.append("<b><font color='#111111'>");
    separator.append(tMnu.getMainPageName(ctx));
    separator.append("</font></b></td>");
    
    //walk up the menu tree and collect page names:
    while(tMnu.getParentMenu() != null) {
        
        tMnu=tMnu.getParentMenu();
        String ptitle = (tMnu.getParentMenu() == null) ? tMnu.getName() : tMnu.getMainPageName(ctx);
        StringBuffer temp = separator;
        separator = new StringBuffer();
        separator.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
        separator.append(ctx.getPageURL(tMnu.getMainPageId()));
        separator.append("'><b><font color='#111111'>");
        separator.append(ptitle);
        separator.append("</font></b></a></td>");
        separator.append("<td valign='middle'>" + scheme.getSeparatorImgTag(ctx) + "</td>");
        separator.append(temp);
    }
    tMenuPath.append(separator);
    tMenuPath.append("</tr></table>");
    

				out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
				
    // Only pages with the add flag are offered to the left frame's last-visited list. The frame
    // chain is checked for nulls because the page may be opened outside the usual frameset.
    if (ctx.getPageAddFlag(subMenu)) {
        
        String addUrl = "<a class=popupMenu target=rightframe href=\""+ ctx.getPageURL(subMenu) + "\">"
                  +"<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                  ctx.getPageTitle(subMenu)+ "</td></a>";

				out.print("\n   page_bookmark_mylinks_submenu_id = '");
				out.print(String.valueOf( ctx.getPageId(subMenu) ));
				out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
				out.print(String.valueOf( subMenu ));
				out.print("', '");
				out.print(String.valueOf( StringUtils.escapeForJS(addUrl) ));
				out.print("');\n           }\n        }\n    }\n");
				
    }

				// Pushes the breadcrumb HTML into the parent window's path_of_active_page element,
				// if that element exists.
				out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
				out.print(String.valueOf( tMenuPath.toString() ));
				out.print("\";\n    }\n}\n\n</script>\n\n");

	// Hidden page id and page string are written for client scripts; they sit outside any form
	// here.
	out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
	out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");
	
	ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
	ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
				
	// Holds unless the privilege check above cleared it; the else branch resets the flag
	// afterwards.
	if (ctx.isValid())
	{
	
				out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
				out.print(String.valueOf( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()) ));
				out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
				out.print(String.valueOf( StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()) ));
				out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
				out.print("\n\n");

	BackLink backlink = new BackLink(request2);

	// doit is -1 when absent. In that case the current month and year replace any month and year
	// parameters, so a first visit shows today's month. Unparseable month or year values become 0.
	int doit = StringUtils.checkInt(request2.getParameter("doit"), -1);
	int month = StringUtils.checkInt(request2.getParameter("month"), 0);
	int year = StringUtils.checkInt(request2.getParameter("year"), 0);

	if (doit == -1) {
		Calendar cal = new GregorianCalendar();
		month = cal.get(Calendar.MONTH);
		year = cal.get(Calendar.YEAR);
	}

	Set dummy = new HashSet();
	ArrayList activeevents = new ArrayList();

        // For each event group, the values of "<abbr>_events" are collected into a set, used to
        // pre-select the form, and a list, used for display, which keeps order and duplicates.
        // Groups with no parameter are skipped.
        for (int i = 0; i < EventXML.groups.length; i++) 
        {
            String[] eventnumbers = request2.getParameterValues(EventXML.groupsAbbr[i] + "_events");
            if (null == eventnumbers)
                continue;

            for (int j=0; j<eventnumbers.length; j++)
            {
                dummy.add(eventnumbers[j]);
                activeevents.add(eventnumbers[j]);
            }
        }

				// The form posts back to this same page, so a submit rerenders it with the chosen
				// month, year, events and doit.
				out.println("<form method='post' action=" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_SUPPLIER_HISTORY) + " name=month_detail onsubmit='return setupForSubmit()'>");

	EventsCalendar cal = new EventsCalendar(ctx, subMenu, month, year);

				out.println(cal.getUserEventsSelectionForm(dummy, "month_detail", doit));

	ButtonList bl = new ButtonList();
	bl.addButton(UtilBean.getSubmitButton(ctx, ctx.getImage( ResourceList.COMMON_IMAGE_SEARCH_BUTTON ), "month_detail", true, null));

				out.println(ctx.getGUIContext().getLook().getScroller(subMenu, bl));
				out.println(bl.toString());

		// doit 1 draws the full events calendar and doit 3 the summary table. Any other positive
		// value, or 0 or less, shows only the selection form.
		if (doit > 0)
            {			
            if (doit == 1)
            			    out.println(cal.displayEventsCalendar(activeevents));
            else if (doit == 3)             // Summary View
		    out.println(cal.getCalendarTableSummary(true, doit, activeevents));
            }
				out.print("\n\n");
				out.print("\n");
				out.print("\n");
				out.print("\n");
				out.print("\n\n\n<!-- start footer -->\n\n");
				
	}
	else
	{
	    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
	    out.println("You do not have privilege to access this page.<br>");
	    out.println(ctx.getGUIContext().getLook().endParagraph());
	    // Resets the flag so the shared session context starts valid on the next page.
	    ctx.setValid(true);
	}

	ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
	
				out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
				
  // Timing failures are only printed, so the footer and bottom row are still written.
  try
  {
	  timer.stop();
	  
				// Server time in milliseconds is appended to the client-side sPerformance string
				// and also recorded per page id.
				out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
				
	  AustinPerformance.update(subMenu, timer.getDiff());
  }
  catch (Throwable e)
  {
	  e.printStackTrace();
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
	catch(Throwable e)
	{
	    // The default error output is a script that moves the top window to the static error page.
	    // Only a user for whom isAustin() holds, with exception_visible set to "true", gets the
	    // stack trace shown instead.
	    String sMsg = "<script language=\"JavaScript\">\n"
			+ "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
			+ "</script>\n";

	    try {
			
			if (!(e instanceof AustinException))
				Logger.getLogger("jsp.footer").error("Not an AustinException", e);

			if ("true".equals(Configuration.getValue("exception_visible", ""))
				&& ctx.isAustin())
			{
			    CharArrayWriter cw = new CharArrayWriter(1000);
			    PrintWriter pw = new PrintWriter(cw);
				e.printStackTrace(pw);
				sMsg = UtilBean.showError(ctx, cw.toString());
				pw.close();
			}
	    }
	    catch (Throwable ignore) {}
	    finally {
			out.println(sMsg);
	    }
	} finally {
		try {
			// Cleans up, ends the page timer, then writes the performance log in its own
			// transaction and commits. Any failure rolls back, and cleanUp runs again in every
			// case.
			ctx.getDBContext().cleanUp();
			ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
			ctx.getDBContext().useTransaction();
			ctx.getPerfLog().dump();
			ctx.getDBContext().commit();
		}
		catch (Throwable e)
		{
			ctx.getDBContext().rollback();
			e.printStackTrace();
			Logger.getLogger("jsp.footer").error("Performance: rollback", e);
		}
		finally
		{
			ctx.getDBContext().cleanUp();
		}
		
		// Pairs with registerJSP above and runs whether or not the body succeeded.
		FuzaoThread.unregisterThread();
	}

	// Page code may have requested a forward during rendering; it is honoured here after the
	// footer and the transaction work.
	if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
	{	
		StringBuffer sbParams = new StringBuffer("");
		HashMap hmParams = ctx.getGUIContext().getJSPForwardParams();
		if (null != hmParams && hmParams.size() > 0)
		{
		    int i = 0;
		    // The first parameter gets "?" and the rest "&". For example, {a=1, b=2} gives
		    // "?a=1&b=2", in the HashMap's iteration order. Names and values are not URL-encoded
		    // here.
		    for (Iterator it=hmParams.entrySet().iterator(); it.hasNext();)
		    {
				Map.Entry e = (Map.Entry) it.next();
				String sName = (String) e.getKey();
				String sValue = (String) e.getValue();
				if (i == 0)
				{
				    sbParams.append("?" + sName + '=' + sValue + "");
				}
				else
				{
				    sbParams.append("&" + sName + '=' + sValue + "");
				}
				i++;
		    }
		}
		// The query string's UTF-8 bytes are reinterpreted one byte per character as ISO8859-1
		// before being appended to the stored URL.
		String sForwardURL = ctx.getGUIContext().getJSPForwardURL()
			+ new String(sbParams.toString().getBytes("UTF-8"),
				     "ISO8859-1");
  
		// Clears the stored target so later requests do not forward again.
		ctx.getGUIContext().setJSPForwardURL(null);

		// Drops the rendered page so only the forward target's output reaches the client.
		out.clear();
		pageContext.forward(sForwardURL);
		
    return;
	}

				out.print("\n");
				out.print("\n");
				out.print("\n");

      
  }
  catch (Throwable t)
  {    	    
      while (out != null && out != _originalOut) out = pageContext.popBody();
      ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
  }
}
}
