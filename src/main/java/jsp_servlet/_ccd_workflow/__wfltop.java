/*
 * Renders the workflow top page as a servlet. Most of the per-user state lives in a session-scoped
 * AustinContext stored under "ctx". `_jspService` first makes sure that context exists and is
 * authenticated, and forwards to the login page if it is not. It then checks view access, logs the
 * visit, and writes the head, the timeout scripts, the breadcrumb and one paragraph for each
 * workflow page the user may view. Its finally blocks clean up the database context, commit the
 * performance log and unregister the thread, and a pending forward URL set on the GUI context is
 * honoured last. `_isStale` and `_staticIsStale` report whether the page or any of its five
 * include files changed after the recorded timestamps.
 */
package jsp_servlet._ccd_workflow;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.error.AustinException;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.util.Configuration;
import common.util.FuzaoThread;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import weblogic.servlet.jsp.PageContextImpl;

/**
 * Workflow top page: shows links to the workflow console, the workflow setup
 * and the item workflow step pages the user is allowed to view.
 */


public final class __wfltop extends weblogic.servlet.jsp.JspBase
    implements weblogic.servlet.jsp.StaleIndicator  {

  /**
   * Page id of this page, used for the access check, menu lookup, activity logging, performance
   * log keys and the footer row.
   */
  static int subMenu = ResourceList.PAGE_OBJ_WFL_TOP;
  private static java.lang.String jamCompileVersion_="7.0.2.0";

  /**
   * Checks six resources in turn and returns true at the first one that is stale, so later
   * resources are not consulted once one has changed.
   */
  public boolean _isStale() {

    final weblogic.servlet.jsp.StaleChecker jamServletContext=(weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    // The page itself is checked with its own timestamp, and the five include files share a second
    // timestamp.
    if (jamServletContext.isResourceStale("/ccd_workflow/wfltop.jsp", 1112127065000L, jamCompileVersion_)) return true;
    if (jamServletContext.isResourceStale(
      "/utils/login.jsp.include", 1112126361000L,jamCompileVersion_)) return true;
    if (jamServletContext.isResourceStale(
      "/utils/header.jsp.include", 1112126361000L,jamCompileVersion_)) return true;
    if (jamServletContext.isResourceStale(
      "/utils/menus.jsp.include", 1112126361000L,jamCompileVersion_)) return true;
    if (jamServletContext.isResourceStale(
      "/utils/footer.jsp.include", 1112126361000L,jamCompileVersion_)) return true;
    if (jamServletContext.isResourceStale(
      "/utils/login_footer.jsp.include", 1112126361000L,jamCompileVersion_)) return true;

    return false;
  }

  /**
   * Used to determine the staleness of all resources
   * referenced by this JSP.
   */
  public static boolean _staticIsStale(
    weblogic.servlet.jsp.StaleChecker jamResourceChecker) {

    // Same six resources and timestamps as `_isStale`. While the two lists stay identical, the
    // instance check and the static check give the same answer.
    if (jamResourceChecker.isResourceStale("/ccd_workflow/wfltop.jsp", 1112127065000L, jamCompileVersion_)) return true;
    if (jamResourceChecker.isResourceStale(
      "/utils/login.jsp.include", 1112126361000L,jamCompileVersion_)) return true;
    if (jamResourceChecker.isResourceStale(
      "/utils/header.jsp.include", 1112126361000L,jamCompileVersion_)) return true;
    if (jamResourceChecker.isResourceStale(
      "/utils/menus.jsp.include", 1112126361000L,jamCompileVersion_)) return true;
    if (jamResourceChecker.isResourceStale(
      "/utils/footer.jsp.include", 1112126361000L,jamCompileVersion_)) return true;
    if (jamResourceChecker.isResourceStale(
      "/utils/login_footer.jsp.include", 1112126361000L,jamCompileVersion_)) return true;

    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws java.io.IOException, ServletException
  {
    final javax.servlet.jsp.JspFactory jamFactory=javax.servlet.jsp.JspFactory.getDefaultFactory();
    // The 65536-character buffer is what lets out.clear() before each forward discard everything
    // printed so far. JspWriter.clear() throws once the buffer has been flushed, so a forward must
    // happen before about 64 KB of output has been written.
    final javax.servlet.jsp.PageContext pageContext=jamFactory.getPageContext(this, request, response,null,true,65536, true);
    javax.servlet.jsp.JspWriter out=pageContext.getOut();
    final javax.servlet.jsp.JspWriter jamOriginalOut=out;
    // Passing true creates a session if none exists, so the getAttribute and setAttribute calls
    // below always have a session to work on.
    javax.servlet.http.HttpSession session = request.getSession(true);

    try {
   // Everything printed here stays in the page buffer, so `out.clear()` before a forward still
   // discards it.
   out.print("<!---- Example Vendor Confidential\n");
   out.print("-- OCO Source Materials\n");
   out.print("-- 5724-I68.\n");
   out.print("-- (C) Copyright Example Vendor Inc. 2000, 2004 - All Rights Reserved.\n");
   out.print("-- US Government Users Restricted Rights - Use, duplication or disclosure\n");
   out.print(" -- restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n");
   out.print("-->\n\n");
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

        // These headers take effect even though text was printed above, because the buffered
        // writer has not flushed and the response is not yet committed.
        response.setHeader ( "Pragma", "no-cache" );
        response.setHeader ( "Expires", "-1" );
        response.setHeader ( "Cache-Control", "no-cache" );

   out.print("\n\n");
   out.print("\n\n");
        // before anything get started, set the content type

        response.setContentType("text/html; charset=" +
			common.util.Const.CHARSET_VALUE);

   out.print("\n");
 common.context.AustinContext ctx = null;

    // The following creates AustinContext, i.e. ctx, as a session scoped context.

    ctx = (common.context.AustinContext)
       session.getAttribute("ctx");
    // Double-checked creation: the unsynchronized read avoids locking on every request. The second
    // read inside the lock keeps two concurrent requests of one session from each storing a new
    // context, where one would overwrite the other.
    if (null == ctx) {
      synchronized (session) {
        ctx = (common.context.AustinContext)
           session.getAttribute("ctx");

        if (null == ctx) {
          ctx = new common.context.AustinContext();
          session.setAttribute("ctx", ctx);
        }
      }
    }

   out.print("\n");
// All request parameters and the request URI below are read through this wrapper rather than
// through the raw request.
common.appsvr.current.context.FuzaoRequest fz  = new common.appsvr.current.context.FuzaoRequest(request);

  //  Log in window

  String trigo_login = common.util.StringUtils.checkString(
	fz.getParameter("trigo_login"), null );

  // When the login parameter is present, the context is initialized from the request before the
  // validity check below. A login submitted on this URL can then pass on the same request.
  if( null != trigo_login )
  	// Initialize session using login password
	ctx.initializeContextFromRequest(fz);

  // An unauthenticated context ends the request here with a forward to the login page.
  if( !((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
  {
   out.print("\n");
String queryString= null;

  if(// secure invoker pages force a login, then
    // send the person to their original page
    (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER) ||

    // Pick up the ?trigo_login used on the URL line,
    // and correctly directs the user to a page requiring access after login
    (null != trigo_login))
  {
     // Rebuilds the address the user asked for, e.g. "/ccd_workflow/wfltop.jsp?x=1", so the login
     // page can send the user back after login. With no query string only the URI is kept.
     queryString=fz.getRequestURI() + (null == fz.getQueryString() ? "" : "?" + fz.getQueryString());
  }

     // When neither condition holds, queryString is still null. That null is stored, so the login
     // page receives no return address.
     ctx.getGUIContext().setJSPForwardURL( queryString);

   // The return at 176 leaves before the inner try, so none of its cleanup (thread unregister, DB
   // commit) runs. Nothing it would undo has happened yet at this point.
   out.clear();
     pageContext.forward( weblogic.utils.StringUtils.valueOf(
  		    common.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    return;
  }

    try{

    // Registers the page with the thread. `FuzaoThread.unregisterThread()` in the innermost
    // finally undoes this whatever happens in between.
    common.util.FuzaoThread.registerJSP(ctx.getPageURL( subMenu));
    // Reset clears entries from earlier requests of the same session, because the perf log belongs
    // to the session-scoped context. The "Page::" entry begun here is ended in the finally block
    // just before the log is dumped.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin( "Page::" + ctx.getPageURL( subMenu));


// The page is marked invalid if the user may not view it (some pages are always allowed)
// or if it is an Austin-only page and the user is not Austin; help pages are never marked invalid.

boolean hasAccess = subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE ||
					subMenu == ResourceList.PAGE_OBJ_SIGN_OUT ||
  					((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(
					common.security.ObjectActionInfo
					.getObjectActionId(ctx.getPageId( subMenu) + "__view")) ||
					subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY ||
					subMenu == ResourceList.PAGE_OBJ_RENDERER ||
					subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP ||
					subMenu == ResourceList.PAGE_OBJ_SIGN_OUT;

// True only when the page is flagged for `ctx.isAustin()` users and the current user is not one.
// Combined with hasAccess on the next check.
boolean pageAustinOnly = ctx.getPageAustinOnlyFlag( subMenu);

boolean austinCheck = pageAustinOnly && !(ctx.isAustin());

// `indexOf("HELP_") != 0` means the page id does not start with "HELP_"; such pages are never
// marked invalid. The flag is read later to decide between the warning and the page body.
if ((!hasAccess || austinCheck ) && ctx.getPageId( subMenu).indexOf("HELP_") != 0)
	ctx.setValid(false);

    ctx.getGUIContext().setCurrentSubMenu( subMenu);

  // For users where `ctx.isAustin()` is true, this company id is what the activity log records
  // instead of the user's own company.
  int gid = ctx.getCompanyId();

   out.print("\n\n");
   out.print("\n");
   out.print("\n");
   out.print("<!-- \n-- Example Vendor Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Vendor Inc. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n--> \n");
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
String fontStyle ="";
    // The font style stays empty unless the configuration value is exactly "on". It is inserted
    // into the popup cell markup written just below.
    if (common.util.Configuration.getValue("GB18030_enabled", "off").equals("on")) {
        fontStyle ="style=\"font-family:\u5b8b\u4f53-18030\"";
    }

   out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by asmith, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
   out.print(String.valueOf(fontStyle));
   out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
   out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

 // Started here, so the server time reported in the footer covers header and body rendering but
 // not the login and access checks above.
 AustinTimer timer = new AustinTimer();

 // Splits the locale parameter on underscores into at most three parts. For example "en_US" gives
 // language "en", country "US" and no variant, and "fr" gives language "fr" alone; tokens after
 // the third are ignored.
 if ( null != fz.getParameter("locale")) {
     String rawLocale = fz.getParameter("locale");
     String language = "";
     String country = "";
     String variant = "";
     StringTokenizer tokenizer = new StringTokenizer(rawLocale, "_");
     if ( tokenizer.hasMoreTokens()) {
         language = tokenizer.nextToken();
         if( tokenizer.hasMoreTokens()) {
             country = tokenizer.nextToken();
             if( tokenizer.hasMoreTokens()) {
                 variant = tokenizer.nextToken();
             }
         }
     }
     ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
 }

 // Bit 0 of the user's log flag turns activity logging on. A flag of 3 logs the visit because 1 &
 // 3 is 1, and a flag of 2 does not because 1 & 2 is 0.
 if( 1 == (1 & ((common.security.interfaces.IUserData)ctx.getSecurityContext()).getLogFlag()))
 {
	// Log page access
	int user_id = ((common.security.interfaces.IUserData)ctx.getSecurityContext()).getUserId();
	// Users for whom `ctx.isAustin()` holds are logged against the context's current company
	// (gid). Everyone else is logged against the company of their own user record.
	int access_company_id = (ctx.isAustin()) ?
   					gid :
					((common.security.interfaces.IUserData)ctx.getSecurityContext()).getCompanyId();
	common.gendb.GenSecLogUseractivityTable.insert(ctx,
		new common.gendb.GenSecLogUseractivity(user_id, access_company_id, subMenu, new java.util.Date()));
 }

  ctx.getLocalContext().setPage(subMenu);

    ctx.getPerfLog().begin( "Page::Header::" + ctx.getPageURL( subMenu));

    // Must run before the head is written, because `getLook()` supplies the stylesheet and
    // paragraph markup used from here on.
    if( null != fz.getParameter("display_look"))
    	ctx.getGUIContext().buildLook( fz.getParameter("display_look"));

   out.print("\n\n<html ");
  // Right-to-left locales get dir="RTL" on the html element, so the whole page is mirrored.
  if( common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
   out.print(" dir=\"RTL\" ");
  }
   out.print(">\n<head>\n<title>");
   out.print(String.valueOf( common.menu.Tools.displayTitle(ctx, subMenu)));
   out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
   out.print(String.valueOf( common.util.Const.CHARSET_VALUE));
   out.print("\">\n\n");
   out.print(String.valueOf( common.jspTools.UtilBean.getHeadFont()));
   out.print("\n<script src=\"/js/tools.js\"></script>\n\n");


   out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

   out.print("\n\n");
   out.print(String.valueOf( ctx.getGUIContext().getLook().getStyleSheet()));
   out.print("\n\n");
   out.print(String.valueOf( common.jspTools.UtilBean.getAppFont(ctx)));
   out.print("\n\n");

   	// maximum inactive interval in seconds; the warning comes a sixth of it before expiry
   	int nMaxInactive	= common.util.StringUtils.checkInt(common.util.Configuration.getValue(
			"max_inactive_interval"), 1800);
	// With the default of 1800 seconds, nTimeBefore is 300. The scripts then fire after (1800 -
	// 300) * 1000 = 1500000 ms, and the message argument is 300 / 60 = 5.
	int nTimeBefore		= nMaxInactive/6;
   out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
   // The same millisecond value is repeated in every timer below. When a check finds that less
   // time has passed, it reschedules itself for the remainder (value minus timeSinceLastPost).
   out.print(String.valueOf( (nMaxInactive-nTimeBefore)*1000 ));
   out.print(")\n        {\n            if (window.confirm(\"");
   out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object [] { nTimeBefore/60 + ""  }))));
   out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
   out.print(String.valueOf( (nMaxInactive-nTimeBefore)*1000 ));
   out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
   out.print(String.valueOf( (nMaxInactive-nTimeBefore)*1000 ));
   out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
   out.print(String.valueOf( (nMaxInactive-nTimeBefore)*1000 ));
   out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
   // The message is escaped twice because it ends up in a JavaScript string inside the
   // single-quoted `writeln('...')` literal, one level of quoting per escape.
   out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object [] { nTimeBefore/60 + ""  })))));
   out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
   out.print(String.valueOf( (nMaxInactive-nTimeBefore)*1000 ));
   out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
   out.print(String.valueOf( (nMaxInactive-nTimeBefore)*1000 ));
   out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
   out.print(String.valueOf( (nMaxInactive-nTimeBefore)*1000 ));
   out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
   out.print(String.valueOf( (nMaxInactive-nTimeBefore)*1000 ));
   out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n");
   out.print("\n");
   out.print(String.valueOf( common.jspTools.UtilBean.getToolbarPos( ctx) ));
   out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");



	StringBuffer pageTitleBuffer = new StringBuffer();
	StringBuffer pageTitleLinkBuffer = new StringBuffer();
	// The menu and its color scheme feed the breadcrumb built below. The scheme supplies the
	// separator image placed between links.
	common.menu.TopMenu2 menu = ctx.getMenu( subMenu);	// get the menu of the given page
	common.menu.interfaces.IColorScheme colorscheme = ctx.getGUIContext().getColorScheme( menu.getColorSchemeName());

	// pageTitleBuffer is the outer table, and pageTitleLinkBuffer collects its cells. The current
	// page's name is plain bold text, not a link.
	pageTitleBuffer.append( "<table cellspacing=0 cellpadding=1 border=0> <tr> ");

	pageTitleLinkBuffer.append( "<td valign='middle' nowrap style='font-size:7pt' width='100%'>");

  	pageTitleLinkBuffer.append("<b><font color='#111111'>");
  	pageTitleLinkBuffer.append( menu.getMainPageName(ctx) );
  	pageTitleLinkBuffer.append("</font></b></td>");

	StringBuffer pageTitleLinkBuffer_toadd;

	// prepend a link for every parent menu
	while( menu.getParentMenu() != null)
	{
		// set up immediate item

		menu = menu.getParentMenu();
		String menuItem = (null == menu.getParentMenu()) ? menu.getName() : menu.getMainPageName(ctx);

		pageTitleLinkBuffer_toadd = pageTitleLinkBuffer;
		pageTitleLinkBuffer = new StringBuffer();

  		pageTitleLinkBuffer.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
  		pageTitleLinkBuffer.append(ctx.getPageURL(menu.getMainPageId()));
  		pageTitleLinkBuffer.append("'><b><font color='#111111'>");
  		pageTitleLinkBuffer.append( menuItem );
  		pageTitleLinkBuffer.append("</font></b></a></td>");

  		pageTitleLinkBuffer.append("<td valign='middle'>" + colorscheme.getSeparatorImgTag(ctx) + "</td>");

		pageTitleLinkBuffer.append(pageTitleLinkBuffer_toadd);
	}

	pageTitleBuffer.append( pageTitleLinkBuffer);
  	pageTitleBuffer.append("</tr></table>");

   out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
 // Only pages with the add flag register a bookmark link. The generated script checks each frame
 // level for null and only calls addLink when the left frame's LastVisitedModule instance exists.
 if(ctx.getPageAddFlag( subMenu) )
  {
	// This HTML is escaped for JavaScript at 386, because it is passed as a single-quoted string
	// argument to addLink.
	final String page_bookmark_mylinks_title_tmp =
		"<a class=popupMenu target=rightframe href=\"" +
		ctx.getPageURL( subMenu) + "\">" +
		"<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
		ctx.getPageTitle( subMenu) + "</td></a>";

  		// first set the js variable with the 'add bookmark' functionality text
   out.print("\n   page_bookmark_mylinks_submenu_id = '");
   out.print(String.valueOf(  ctx.getPageId( subMenu)));
   out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
   out.print(String.valueOf(  subMenu));
   out.print("', '");
   out.print(String.valueOf( StringUtils.escapeForJS(page_bookmark_mylinks_title_tmp)));
   out.print("');\n           }\n        }\n    }\n");
  }

   // Writes the breadcrumb into the parent frame's path_of_active_page element when that element
   // exists. A page opened without such a parent shows no breadcrumb.
   out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
   out.print(String.valueOf( pageTitleBuffer.toString() ));
   out.print("\";\n    }\n}\n\n</script>\n\n");


// Hidden fields carry the numeric page id and its string id in the output.
out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
out.println("<input type=hidden name=pageStr value='" + ctx.getPageId( subMenu) + "'>");

    // The header timing ends here and the body timing starts. The body entry is ended at 466 on
    // both the warning and the normal path.
    ctx.getPerfLog().end( "Page::Header::" + ctx.getPageURL( subMenu));
    ctx.getPerfLog().begin( "Page::Body::" + ctx.getPageURL( subMenu));


// The warning replaces the whole body. The valid flag is then set back to true so the next request
// on this session context starts from a valid state.
if ( !ctx.isValid() ) {
	out.println(ctx.getGUIContext().getLook().startParagraph( subMenu, "Warning", -1));
    out.println("You do not have privilege to access this page." + "<br>");
    out.println(ctx.getGUIContext().getLook().endParagraph());

    // reset the valid flag
    ctx.setValid(true);
}
else
{
   out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
   // The localized messages are escaped before being placed inside double-quoted JavaScript
   // strings on the SMARTRENDERER object.
   out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()   )));
   out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
   out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
   out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
 
   out.print("\n");
   out.print("\n");
   out.print("\n");
   out.print("\n");
   out.print("\n");
   out.print("\n");
// Built from the request wrapper before the sections and rendered at 459 as the back-link table
// after them.
common.selectBeans.BackLink back  = new common.selectBeans.BackLink(fz);
 

	// Display the workflow pages the user may view
   out.print("\n");
  // Each of the three workflow sections is checked on its own, so a user can see any subset of
  // them, including none, which leaves only the back-link table.
  if(((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_WORKFLOW_CONSOLE__view))
  {
   out.print("\n");
   out.print(String.valueOf( ctx.getGUIContext().getLook().startParagraph( ResourceList.PAGE_OBJ_WORKFLOW_CONSOLE, ctx.getPageTitle( ResourceList.PAGE_OBJ_WORKFLOW_CONSOLE), ResourceList.PAGE_OBJ_WORKFLOW_CONSOLE, fz )));
   out.print(String.valueOf( ctx.getPageDescription( ResourceList.PAGE_OBJ_WORKFLOW_CONSOLE) ));
   out.print("\n");
   out.print(String.valueOf( ctx.getGUIContext().getLook().endParagraph() ));
   out.print("\n");
  }
   out.print("\n");
  if(((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_WORKFLOW_SETUP__view))
  {
   out.print("\n");
   out.print(String.valueOf( ctx.getGUIContext().getLook().startParagraph( ResourceList.PAGE_OBJ_WORKFLOW_SETUP, ctx.getPageTitle( ResourceList.PAGE_OBJ_WORKFLOW_SETUP), ResourceList.PAGE_OBJ_WORKFLOW_SETUP, fz )));
   out.print(String.valueOf( ctx.getPageDescription( ResourceList.PAGE_OBJ_WORKFLOW_SETUP) ));
   out.print("\n");
   out.print(String.valueOf( ctx.getGUIContext().getLook().endParagraph() ));
   out.print("\n");
  }
   out.print("\n");
  if(((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_ITEM_WORKFLOW_STEP__view))
  {
   out.print("\n");
   out.print(String.valueOf( ctx.getGUIContext().getLook().startParagraph( ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP, ctx.getPageTitle( ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP), ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP, fz )));
   out.print(String.valueOf( ctx.getPageDescription( ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) ));
   out.print("\n");
   out.print(String.valueOf( ctx.getGUIContext().getLook().endParagraph() ));
   out.print("\n");
  }
   out.print("\n");
   out.print(String.valueOf( back.displayBackTable( ctx) ));
   out.print("\n");
   out.print("\n");
   out.print("\n");
   out.print("\n");
   out.print("\n\n\n<!-- start footer -->\n\n");
  }
    ctx.getPerfLog().end( "Page::Body::" + ctx.getPageURL( subMenu));

//	Display performance:

   out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

// Any failure while stopping or recording the timer is printed and swallowed, so the footer and
// closing tags below are still written.
try
{

	timer.stop();
   // The server time is appended to the client time already in sPerformance.
   // `AustinPerformance.update` records the same value under this page id.
   out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
   AustinPerformance.update(subMenu, timer.getDiff());
}
catch( Throwable t)
{
	t.printStackTrace();
}

   out.print("\n// alert(sPerformance);\n</script>\n\n");
   // The bottom row comes from the current look and is keyed by this page id.
   out.println(ctx.getGUIContext().getLook().displayBottomRow( subMenu));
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
}catch( Throwable e)
        {
         StringBuffer js
		= new StringBuffer();
  		// The default response is a script that sends the top window to the static error page, so
  		// a failure inside a frame replaces the whole frameset.
  		String errstring = Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR);

  		js.append("<script language=\"JavaScript\">\n");
  		js.append("top.document.location.href = \"");
  		js.append(errstring);
  		js.append("\"\n");
  		js.append("</script>\n");
  		String res = js.toString();
  		try
		{
			// Only exceptions that are not AustinException are logged here. AustinException
			// instances pass through without a log entry.
			if( !(e instanceof AustinException))
			{
				(Logger.getLogger( "jsp.footer")).error( "Not an AustinException", e);
			}
			// The redirect is replaced by a page showing the stack trace only when
			// exception_visible is the exact string "true" and `ctx.isAustin()` holds.
			if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
                            CharArrayWriter cw = new CharArrayWriter( 1000);
                            PrintWriter pw = new PrintWriter(cw);
                            e.printStackTrace(pw);
                            res = UtilBean.showError( ctx, cw.toString());
                            pw.close();
			}

		}catch( Throwable ignored){}
  		finally
  		{
  			// Printed from the finally, so the redirect script is still written when logging or
  			// stack-trace rendering throws.
  			out.println(res);
  		}
        }
        finally
        {
         try
         {
            // Cleanup runs before the transaction is opened. The perf log is then dumped inside
            // its own transaction, which is committed, or rolled back if any step throws.
            ctx.getDBContext().cleanUp();
            ctx.getPerfLog().end( "Page::" + ctx.getPageURL( subMenu));
            ctx.getDBContext().useTransaction();
            ctx.getPerfLog().dump();
            ctx.getDBContext().commit();
         }catch( Throwable t)
         {
            ctx.getDBContext().rollback();
            t.printStackTrace();
            (Logger.getLogger( "jsp.footer")).error( "Performance: rollback", t);
         }
         finally
         {
            try
            {
               // This second cleanup runs even when commit or rollback throws. `unregisterThread`
               // in the innermost finally pairs with `registerJSP` and runs regardless.
               ctx.getDBContext().cleanUp();
            }
            finally
            {
               FuzaoThread.unregisterThread();
            }
         }

        }


// A forward URL left on the GUI context by the page logic is honoured after cleanup. Its
// parameters are appended as a query string in HashMap iteration order, e.g. {a=1, b=2} may give
// "?a=1&b=2".
if (null != ctx
	&& null != ctx.getGUIContext()
	&& ctx.getGUIContext().isJSPForwardSet()) {

	String ret = "";
	String queryString = "";
	ret = ctx.getGUIContext().getJSPForwardURL() ;
		    java.util.HashMap params = ctx.getGUIContext().getJSPForwardParams();
		    if( null!= params
				&& params.size() > 0) {
        		String key_tmp = "";
				String value_tmp = "";
				int count = 0;

         		for( java.util.Iterator it=params.entrySet().iterator(); it.hasNext();)
       			{
            		java.util.Map.Entry entry = (java.util.Map.Entry)it.next();
           	 		key_tmp = (String )entry.getKey();
           			value_tmp = (String )entry.getValue();
            		if (count == 0) {
						queryString +=  "?" + key_tmp + "=" + value_tmp;
            		} else {
						queryString +=   "&" + key_tmp + "=" + value_tmp ;
            		}

                    count++;
       			}
		    }

    // The UTF-8 bytes of the query string are reinterpreted as ISO8859-1, one char per byte. For
    // example a two-byte UTF-8 character becomes two chars in the forward URL.
    ret = ret + new String((queryString+"").getBytes("UTF-8"), "ISO8859-1") ;


//Reset the forward URL before forwarding
	ctx.getGUIContext().setJSPForwardURL( null);

   // Discards everything the page printed so the forward target starts with an empty response. The
   // forward URL is cleared just before, so a later request on this session does not forward
   // again.
   out.clear();

	  pageContext.forward(ret);
	return;
}


   out.print("\n");
   out.print("\n");
   out.print("\n\n");
        } catch( Throwable t)
        {
 			// Pops any nested body writers until out is the page's original writer, so the error
 			// page handler writes to the real response.
 			while( out != null && out != jamOriginalOut)
 			{
 				out = pageContext.popBody();
 			}
            ((PageContextImpl) pageContext).handlePageException( t);
        }
  }

}
