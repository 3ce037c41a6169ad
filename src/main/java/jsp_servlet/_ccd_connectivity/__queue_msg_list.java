/*
 * Serves one page that lists the message types tied to a single message queue, deletes a
 * queue-bound message type, or associates a new message type with the queue by name. Each request
 * first finds or creates the per-session context ctx and forwards unauthenticated users to the
 * login page. It then writes the common header (session-timeout script, breadcrumb path, bookmark
 * link), applies any "delete" or "add_msg" action named by the "doit" parameter, and renders two
 * tables plus hidden forms that post back here or to the message-type detail page. ctx carries the
 * security, locale, GUI, database and performance-log state through every step. The outer finally
 * block cleans up database connections and dumps the timing log, and a forward URL left on the GUI
 * context is followed after the page is built.
 */
package jsp_servlet._ccd_connectivity;

import com.ibm.ccd.connectivity.interfaces.IMsgQueue;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.enum_.gen.MsgQueueProtocolEnum;
import common.error.AustinException;
import common.gendb.GenQueMsdMessageDefinition;
import common.gendb.GenQueMsdMessageDefinitionTable;
import common.gendb.GenQueMtdQueueMsgTypeDetailTable;
import common.gendb.GenQueQmmQueueMessageMap;
import common.gendb.GenQueQmmQueueMessageMapTable;
import common.gendb.GenQueQtmQueTypeMessageMap;
import common.gendb.GenQueQtmQueTypeMessageMapTable;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.jspTools.TableBean;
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
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;

import weblogic.servlet.jsp.PageContextImpl;

/**
 * A single servlet instance serves all requests, so per-request values live in local variables;
 * the only static fields hold the page constant and two header strings.
 */
public final class __queue_msg_list extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
 /**
  * Page key passed to every ctx lookup: URL, title, id, menu, access check, activity log and table
  * state. Changing it changes which page the header, breadcrumb and privilege test describe.
  */
 static int subMenu = common.locale.ResourceList.PAGE_OBJ_QUEUE_MSG_LIST;

static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/connectivity/jsp/queue_msg_list.jsp#1 $";
static final String cvsTagName = "$Name$";


/**
 * Returns true as soon as the page source or any of its five included fragments is reported stale
 * against its recorded timestamp. The checker comes from the servlet context cast to the
 * container's stale-checker type.
 */
public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker checker = 
      (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext(); 
    Set dependants = null;
    long lastModified = 0;

    if (checker.isResourceStale(
        "/ccd_connectivity/queue_msg_list.jsp", 1112126376000l, "7.0.2.0"))
      return true;
    if (checker.isResourceStale(
        "/utils/login.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;
    if (checker.isResourceStale(
        "/utils/header.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;
    if (checker.isResourceStale(
        "/utils/menus.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;
    if (checker.isResourceStale(
        "/utils/footer.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;
    if (checker.isResourceStale(
        "/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;

    return false;
}

/**
 * Performs the same checks as _isStale but uses a checker supplied by the caller, so it needs no
 * instance. Keep its resource list in step with _isStale.
 */
static public boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) { 
    Set dependants = null;
    long lastModified = 0;


    if (checker.isResourceStale(
        "/ccd_connectivity/queue_msg_list.jsp", 1112126376000l, "7.0.2.0"))
      return true;
    if (checker.isResourceStale(
        "/utils/login.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;
    if (checker.isResourceStale(
        "/utils/header.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;
    if (checker.isResourceStale(
        "/utils/menus.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;
    if (checker.isResourceStale(
        "/utils/footer.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;
    if (checker.isResourceStale(
        "/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;

    return false;
}
/**
 * Handles one request from start to finish: login check, header, action, listing, footer, cleanup
 * and an optional forward. Output is buffered, so a forward is only possible while the buffer has
 * not been flushed.
 */
public void _jspService(javax.servlet.http.HttpServletRequest request,
HttpServletResponse response) throws IOException, javax.servlet.ServletException {
    javax.servlet.ServletConfig config = getServletConfig();
    javax.servlet.ServletContext context = config.getServletContext();
    Object page = this;
    HttpSession session = null;
  JspWriter out = null;
    // Requests session support, a 65536-byte buffer and autoflush. Because of the buffer,
    // out.clear() followed by a forward works until the buffer has been flushed.
    javax.servlet.jsp.PageContext pageContext = 
       JspFactory.getDefaultFactory().getPageContext(
          this, request, response, (String) null, true, 65536, true);
    out = pageContext.getOut();
    // oldOut keeps the top-level writer so the outer catch can pop any nested body writers back to
    // it before it hands the exception on.
    JspWriter oldOut = out;

    session = request.getSession(true);
    try {
out.print("<!--\n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n-->\n\n"); 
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
// These three headers stop browsers and proxies from caching the page, so each visit re-runs the
// action and re-reads the list.
response.setHeader("Pragma","no-cache");
			response.setHeader("Expires","-1");
			response.setHeader("Cache-Control","no-cache");			
			
    out.print("\n\n"); 
    out.print("\n\n"); 
    
		response.setContentType("text/html; charset=" + common.util.Const.CHARSET_VALUE);
	
 
    out.print("\n"); 
 		AustinContext ctx = null;
// Double-checked creation under the session lock means concurrent requests in one session share a
// single context instead of each storing its own.
ctx = (AustinContext)session.getAttribute("ctx");
if (ctx == null) {
    synchronized(session) {
         ctx = (AustinContext)session.getAttribute("ctx");
         if (ctx == null) {
		      ctx = new AustinContext();
			  session.setAttribute("ctx", ctx);
         }
	}
}
out.print("\n"); 
 FuzaoRequest trigoRequest = new FuzaoRequest(request);
// The trigo_login parameter is only present on a login form post. In that case the context is
// initialised from the request before the validity check below.
String sDoPost = StringUtils.checkString(trigoRequest.getParameter("trigo_login"), null);
if (null != sDoPost) {
	ctx.initializeContextFromRequest(trigoRequest);
}
if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {
    String targetLink = null;
    // A return URL (path plus any query string) is kept only for the secure-invoker page or a
    // login post. Otherwise the forward URL is set to null.
    if (ResourceList.PAGE_OBJ_SECURE_INVOKER == subMenu || null != sDoPost) {
        targetLink = trigoRequest.getRequestURI() + (null == trigoRequest.getQueryString() ? "" : "?" + trigoRequest.getQueryString());
    }  
    ctx.getGUIContext().setJSPForwardURL(targetLink);
    out.print("\n"); 
    // Discards the buffered output so far, because a forward needs an uncommitted response. The
    // return below skips the rest of the page, including the cleanup block.
    out.clear();
    pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    return;
}
try {
/**
 * beginning of the actual page content.
 * The header of the page.
 */
FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
// Resets the performance log so timings cover only this request. The "Page::" entry opened here is
// closed in the outer finally.
ctx.getPerfLog().reset();
ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
/**
 * Check for valid user
 */
boolean valid = subMenu != common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE && 
     subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT &&
     !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(
     ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"));
valid = valid && subMenu != common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY;
valid = valid && subMenu != common.locale.ResourceList.PAGE_OBJ_RENDERER;
valid = valid && subMenu != common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP;
valid = valid && subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT;
// Pages flagged as Austin-only are also denied when the context is not an Austin context.
boolean isAustinPageCheckNeeded = ctx.getPageAustinOnlyFlag(subMenu) &&
     !ctx.isAustin();
if (valid || isAustinPageCheckNeeded) {
     /**
     * We don't want to invalidate the page for help pages
	 */
    if (ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
         ctx.setValid(false);
    }
}

ctx.getGUIContext().setCurrentSubMenu(subMenu);
int iCompanyId = ctx.getCompanyId();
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
out.print("\n\n\n<!-- i18n_begin by tsmith, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by tsmith, 2004-07-19 -->\n\n"); 
out.print("\n"); 
out.print("\n"); 

// This defines the fontsize class
	String fontTagValue = "";
	// When GB18030_enabled is "on" (the default is "off"), a font-family style is inserted into
	// the popup cell markup built by the script below.
	if (common.util.Configuration.getValue("GB18030_enabled", "off").equals("on")) {
		fontTagValue = "style=\"font-family:宋体-18030\"";
	}
	
    // The script's show(obj) renders the selected option's text in a popup, first at zero size to
    // measure its width, then again at the event offsets with that width.
    out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by rkm, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap "); 
    out.print(String.valueOf(fontTagValue)); 
    out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide("); 
    out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
    /**
    * The following is used to determine the time it takes before the 
	* server starts returning the requested page. 
    */
AustinTimer serverTimer = new AustinTimer();
     /**
	 * A locale can be set manually within the url (?locale=fr_FR).
	 * It is split into language, country and variant and applied
	 * to the app context.
	 */
	if (null != trigoRequest.getParameter("locale")) {
          // Handles a locale parameter such as "fr_FR": language "fr", country "FR", variant "". A
          // bare "de" sets only the language, and tokens after the third are ignored.
          String myLocale = trigoRequest.getParameter("locale");
          String language = "";
          String country = "";
          String variant = "";
          String strTok = "_";
          // StringTokenizer skips empty tokens, so "_FR" yields "FR" as the language rather than
          // as the country.
          StringTokenizer st = new StringTokenizer(myLocale, strTok);
          if (st.hasMoreTokens()) {
               language = st.nextToken();
               if (st.hasMoreTokens()) {
                    country = st.nextToken();
                    if (st.hasMoreTokens()) {
                         variant = st.nextToken();
                    }
               }
          }
          // The locale is stored on the session's locale context, so it stays in force for later
          // pages in the same session.
          ctx.getLocaleContext().setLocale(new Locale (language, 
                                                       country,
                                                       variant));
	}

	// Bit 0 of the user's log flag turns on activity logging, one row per page view holding user,
	// company, page and the current time. For Austin contexts the company is the context's current
	// company; otherwise it is the user's own company.
	if ((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1) {
        int iUserId = ((IUserData)ctx.getSecurityContext()).getUserId();
        int iLogCompanyId = (ctx.isAustin() ? iCompanyId : 
             ((IUserData)ctx.getSecurityContext()).getCompanyId());
        GenSecLogUseractivity genSLUserActivity = new GenSecLogUseractivity(iUserId, iLogCompanyId,  
             subMenu, new Date());
        GenSecLogUseractivityTable.insert(ctx, genSLUserActivity);
	}

     ctx.getLocalContext().setPage(subMenu);

    // Header timing segment; it is closed just before the body segment begins.
    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
	// Rebuilds the GUI look from display_look before the look's stylesheet is printed further
	// down.
	if (null != trigoRequest.getParameter("display_look")) {
	     ctx.getGUIContext().buildLook(trigoRequest.getParameter("display_look"));
    }
    out.print("\n\n<html "); 

	// Locales in bidirectional regions get dir="RTL" on the html element.
	if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
	    out.print(" dir=\"RTL\" ");
    } 
    out.print(">\n<head>\n<title>"); 
    out.print(String.valueOf(Tools.displayTitle(ctx, subMenu))); 
    out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset="); 
    out.print(String.valueOf(common.util.Const.CHARSET_VALUE)); 
    out.print("\">\n\n"); 
    out.print(String.valueOf(UtilBean.getHeadFont())); 
    out.print("\n<script src=\"/js/tools.js\"></script>\n\n"); 
    out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n"); 
    out.print("\n\n"); 
    out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet())); 
    out.print("\n\n"); 
    out.print(String.valueOf(UtilBean.getAppFont(ctx))); 
    out.print("\n\n"); 
     // This handles the inactive user.
	int iTimeOut = StringUtils.checkInt(common.util.Configuration.getValue("max_inactive_interval"), 1800);
	int iConfirmTime = iTimeOut / 6;
	int iAlertTime = iTimeOut - iConfirmTime;
    // The timeout script has two paths. The IE4 path posts a hidden form into a zero-size iframe;
    // the other path opens a small popup that writes its own confirm form. Both reschedule
    // themselves, and when the alert is not yet due they wait the remaining alert time minus the
    // elapsed time.
    out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= "); 
    out.print(String.valueOf(iAlertTime * 1000)); 
    out.print(")\n        {\n            if (window.confirm(\""); 
    out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage( ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { iConfirmTime / 60 + "" })))); 
    out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", "); 
    out.print(String.valueOf(iAlertTime * 1000)); 
    out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", "); 
    out.print(String.valueOf(iAlertTime * 1000)); 
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= "); 
    out.print(String.valueOf(iAlertTime * 1000)); 
    out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\""); 
    // The message is escaped twice because it goes into a JavaScript string that is itself inside
    // a writeln string written into the popup.
    out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage( ResourceList.GENERAL_INFO_SESSION_TIME_OUT, 
	                                                   new Object[] { iConfirmTime / 60 + 
	                                                                  "" }))))); 
    out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", "); 
    out.print(String.valueOf(iAlertTime * 1000)); 
    out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", "); 
    out.print(String.valueOf(iAlertTime * 1000)); 
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", "); 
    out.print(String.valueOf(iAlertTime * 1000)); 
    out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", "); 
    out.print(String.valueOf(iAlertTime * 1000)); 
    out.print(");\n    }\n</script>\n\n"); 
    out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n"); 
    out.print(String.valueOf(UtilBean.getToolbarPos(ctx))); 
    out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n"); 
  
	//========================================================================
	// Create the path of the active page from its parent menus
	//========================================================================
	StringBuffer pathBuf = new StringBuffer();
	// The breadcrumb is built backwards. tempBuf starts as the current page's cell, and each step
	// up the menu chain wraps it with a link cell and separator for that parent. Example: Root >
	// Queues > this page becomes [Root link, sep, [Queues link, sep, [page]]].
	StringBuffer tempBuf = new StringBuffer();
	TopMenu2 menu = ctx.getMenu(subMenu);
	// The colour scheme is used here only to supply the separator image between breadcrumb cells.
	IColorScheme cs = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

	pathBuf.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

	// Create a string for last tab
	tempBuf.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
	tempBuf.append("<b><font color='").append("#111111").append("'>");

	tempBuf.append(menu.getMainPageName(ctx));
	tempBuf.append("</font></b></td>");

	while (menu.getParentMenu() != null) {
    	menu = menu.getParentMenu();

    	// The topmost menu, which has no parent, shows its plain name; intermediate menus show
    	// their main page name.
    	String name = (null == menu.getParentMenu() ? menu.getName() : menu.getMainPageName(ctx));
	    StringBuffer buf = tempBuf;

	    tempBuf = new StringBuffer();
	    tempBuf.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
	    tempBuf.append(ctx.getPageURL(menu.getMainPageId()));
	    tempBuf.append("'><b><font color='").append("#111111").append("'>");
	    tempBuf.append(name).append("</font></b></a></td>");
	    tempBuf.append("<td valign='middle'>");
	    tempBuf.append(cs.getSeparatorImgTag(ctx));
	    tempBuf.append("</td>");
	    tempBuf.append(buf);
	}

	pathBuf.append(tempBuf);
	pathBuf.append("</tr></table>");
    out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n"); 
 
		// For pages with the add flag, builds a link cell and passes it to addLink in a nested
		// frame. The script checks each frame, and the LastVisitedModule instance, for null before
		// calling it.
		if (ctx.getPageAddFlag(subMenu)) {
            String sLink = "<a class=popupMenu target=rightframe href=\"" +
                           ctx.getPageURL(subMenu) + "\">" + 
                           "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
			               ctx.getPageTitle(subMenu) + 
			               "</td></a>";
    out.print("\n   page_bookmark_mylinks_submenu_id = '"); 
    out.print(String.valueOf( ctx.getPageId(subMenu) )); 
    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('"); 
    out.print(String.valueOf( subMenu )); 
    out.print("', '"); 
    out.print(String.valueOf( common.util.StringUtils.escapeForJS(sLink) )); 
    out.print("');\n           }\n        }\n    }\n"); 
      }
    // The breadcrumb HTML is placed inside a double-quoted JavaScript string, which works because
    // pathBuf quotes its attributes with single quotes. It fills the parent's path_of_active_page
    // element if that element exists.
    out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \""); 
    out.print(String.valueOf(  pathBuf.toString() )); 
    out.print("\";\n    }\n}\n\n</script>\n\n"); 

// Hidden fields expose the numeric page key and its string id to the page's scripts and forms.
out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");

ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
/**
 * content of the page
 */
if (ctx.isValid()) {
    // smartrenderer exposes two localized messages to page scripts as SMARTRENDERER properties.
    out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \""); 
    out.print(String.valueOf(StringUtils.escapeForJS(
         ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()))); 
    out.print("\";\n  this.ITEM_MODIFIED_JS = \""); 
    out.print(String.valueOf(StringUtils.escapeForJS(
         ctx.getMessage(common.locale.ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()))); 
    out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n"); 
    // Both functions fill in and submit forms declared further down, so the form names
    // message_detail_form and message_detail_message_type must stay in step with this script.
    out.print("\n\n\n<script language=\"JavaScript\">\n\nfunction show_message_detail(message_type_id)\n{\n    var f = document.message_detail_form;\n    f.message_type_id.value = message_type_id;\n    f.submit();\n    return true;\n\n}\n\nfunction submit_delete_message_type(message_type_id)\n{\n    var f = document.message_detail_message_type;\n    f.message_type_id.value = message_type_id;\n    f.doit.value = 'delete';\n    f.submit();\n    return true;\n}\n\n</script>\n\n"); 

// "doit" defaults to "-1", meaning no action. Missing ids become -1 through the checkInt fallback,
// and a queue id of -1 normally finds no queue.
String str = StringUtils.checkString(trigoRequest.getParameter("doit"), "-1");
int iMessageTypeId = StringUtils.checkInt(trigoRequest.getParameter("message_type_id"), -1);
int iQueueId = StringUtils.checkInt(trigoRequest.getParameter("queue_id"), -1);

BackLink bl = new BackLink(trigoRequest);
// blNext adds this page to the back-link chain together with a hidden queue_id, so the detail page
// can return to the same queue's list.
BackLink blNext = bl.addNewLink(Tools.getURL(ctx, subMenu), ctx.getMessage(
    common.locale.ResourceList.QUEUE_INFO_QUEUE_MESSAGE_LIST).toString(), 
    "<input type=hidden name=queue_id value='" + iQueueId + "'>");
ButtonList buttons = new ButtonList();

// The back button collected here is printed at the bottom through the look's scroller.
buttons.addButton(ctx, bl);

// Delete runs only if the definition exists for the current company. It then removes the
// definition and type detail by company and id, and the queue and queue-type mappings by message
// type id. It runs before the list is read, so the table shows the result.
if ("delete".equals(str)) {
     GenQueMsdMessageDefinition msgToDelete = GenQueMsdMessageDefinitionTable.getById(ctx, ctx.getCompanyId(), iMessageTypeId);
     if (null != msgToDelete) {
          // Delete from message_def
          GenQueMsdMessageDefinitionTable.delById(ctx, ctx.getCompanyId(),
               iMessageTypeId);
          // Delete from message_type
          GenQueMtdQueueMsgTypeDetailTable.delById(ctx, ctx.getCompanyId(),
               iMessageTypeId);
          // Delete from queue_type_message_map
          GenQueQtmQueTypeMessageMapTable.delByMsgTypeId(ctx, iMessageTypeId);
          // Delete from queue_message_map
          GenQueQmmQueueMessageMapTable.delByMsgTypeId(ctx, iMessageTypeId);
     }

} else if ("add_msg".equals(str)) {
     // Add requires an existing queue with a protocol; otherwise nothing happens and no message is
     // shown. new_message falls back to "-1" if the parameter is missing.
     String sNewMessage = StringUtils.checkString(trigoRequest.getParameter("new_message"), "-1");
     IMsgQueue queue = ctx.getQueueMgr().getMsgQueueById(iQueueId);
     if (null != queue) {
          MsgQueueProtocolEnum protocol = queue.getProtocol();
          if (null != protocol) {
               // The changes below run in one transaction, committed only at the end of this
               // block. An exception jumps to the outer catch before the commit.
               ctx.getDBContext().useTransaction(true);
               GenQueMsdMessageDefinition existingMsg = GenQueMsdMessageDefinitionTable.getByMessageType(ctx, ctx.getCompanyId(), sNewMessage);
               // If the name is already defined for this company, it is reused. That is an error
               // when it is already mapped to this queue or to the queue's protocol type;
               // otherwise only a new queue mapping is added.
               if (null != existingMsg) {
                    int iToBeUpdated = existingMsg.getTypeId();
                    GenQueQmmQueueMessageMap genQeqmMap = GenQueQmmQueueMessageMapTable.getByMsgTypeIdAndQueue(ctx, iQueueId, iToBeUpdated);
                    // protocol.db is the queue-type key used by the type-level mapping table.
                    GenQueQtmQueTypeMessageMap genQtmMap = GenQueQtmQueTypeMessageMapTable.getByMsgTypeIdAndQueueType(ctx, protocol.db, iToBeUpdated);
                    if (null != genQeqmMap || null != genQtmMap) {
                         out.println(UtilBean.showError(ctx, ctx.getMessage(
                             common.locale.ResourceList.QUEUE_INFO_MESSAGE_TYPE_ALREADY_DEFINED).toString()));
                    } else {
                         GenQueQmmQueueMessageMapTable.insert(ctx, new GenQueQmmQueueMessageMap(iQueueId, iToBeUpdated));
                         out.println(UtilBean.showResult(ctx, ctx.getMessage(
                             common.locale.ResourceList.QUEUE_INFO_MESSAGE_TYPE_ASSOCIATED).toString()));
                    }
               } else {
                    // Sequence / message_type
                    int iMsdTypeId = GenQueMsdMessageDefinitionTable.getSequence(ctx);
                    // A new name gets a fresh sequence id, a definition row for the current
                    // company and a mapping to this queue.
                    GenQueMsdMessageDefinitionTable.insertAll(ctx, new GenQueMsdMessageDefinition(iMsdTypeId, ctx.getCompanyId(), sNewMessage));
                    // Insert queue_message_map
                    GenQueQmmQueueMessageMapTable.insert(ctx, new GenQueQmmQueueMessageMap(iQueueId, iMsdTypeId));
		    // Display message
                    out.println(UtilBean.showResult(ctx, ctx.getMessage(
                             common.locale.ResourceList.QUEUE_INFO_MESSAGE_TYPE_ASSOCIATED_DEFINED).toString()));
               }
               ctx.getDBContext().commit();
          }
     }
}

// The queue is looked up again after any action. A missing queue yields two empty arrays, and the
// table then shows its "no messages defined" text.
IMsgQueue queue = ctx.getQueueMgr().getMsgQueueById(iQueueId);
// Rows come from two sources: type-level messages inherited through the queue's type, and messages
// mapped to this queue directly.
GenQueQtmQueTypeMessageMap genQtqmMsgTypes[] = (null == queue) ? new GenQueQtmQueTypeMessageMap[0] : queue.getTypeMessages();
GenQueQmmQueueMessageMap genQmmMsgs[] = (null == queue) ? new GenQueQmmQueueMessageMap[0] : queue.getQueueMessages();

String sBlankStr = "";
// One columns array is overwritten for each row before addRow. Only the first column, the message
// name, is sortable.
String[] columns = new String[2];
columns[0] = ctx.getMessage(common.locale.ResourceList.QUEUE_INFO_MESSAGE_NAME).toString();
columns[1] = sBlankStr;
boolean[] bSortColumns = new boolean[] { true, false };

TableBean tbl = new TableBean(trigoRequest, ctx, subMenu, 
    ctx.getMessage(common.locale.ResourceList.QUEUE_INFO_MESSAGE_TYPES).toString(), 
    columns.length, columns, null, sBlankStr);
tbl.setSortColumns(bSortColumns);
tbl.setMsgIfEmpty(ctx.getMessage(common.locale.ResourceList.QUEUE_INFO_NO_MESSAGES_DEFINED).toString());
tbl.setConfigurable(true);

// Type-level rows get only a details button; the delete button is offered only for messages mapped
// to the queue itself.
for (int i = 0; i < genQtqmMsgTypes.length; i++) {
    int iMsgTypeId = genQtqmMsgTypes[i].getMsgTypeId();
    // Get message_type
    GenQueMsdMessageDefinition msg = GenQueMsdMessageDefinitionTable.getById(ctx, ctx.getCompanyId(), iMsgTypeId); 
    columns[0] = msg.getMessageType();
    ButtonList actionButton = new ButtonList();
    actionButton.addButton(UtilBean.getSubmitButtonJS(ctx, 
        ctx.getImage(common.locale.ResourceList.COMMON_IMAGE_MAGNIFIER_BUTTON),
        ctx.getMessage(common.locale.ResourceList.QUEUE_INFO_MESSAGE_DETAILS).toString(),
        "onclick='show_message_detail(" + iMsgTypeId + ") ; return false'",
        true, null));
    columns[1] = actionButton.toString();

    tbl.addRow(columns);
}

// Queue-level rows get both a details button and a delete button, which submits
// message_detail_message_type with doit=delete.
for (int i = 0; i < genQmmMsgs.length; i++) {
    int iMsgTypeId = genQmmMsgs[i].getMsgTypeId();
    // Get message_type
    GenQueMsdMessageDefinition msg = GenQueMsdMessageDefinitionTable.getById(ctx, ctx.getCompanyId(), iMsgTypeId); 
    columns[0] = msg.getMessageType();
    
    ButtonList actionButton = new ButtonList();
    actionButton.addButton(UtilBean.getSubmitButtonJS(ctx, 
        ctx.getImage(common.locale.ResourceList.COMMON_IMAGE_MAGNIFIER_BUTTON),
        ctx.getMessage(common.locale.ResourceList.QUEUE_INFO_MESSAGE_DETAILS).toString(),
        "onclick='show_message_detail(" + iMsgTypeId + ") ; return false'",
        true, null));
    actionButton.addButton(UtilBean.getSubmitButtonJS(ctx, 
        ctx.getImage(common.locale.ResourceList.COMMON_IMAGE_DELETE_BUTTON),
        ctx.getMessage(common.locale.ResourceList.QUEUE_INFO_DELETE_MESSAGE).toString(),
        "onclick='submit_delete_message_type(" + iMsgTypeId + ") ; return false'",
        true, null));
    columns[1] = actionButton.toString();

    tbl.addRow(columns);
}
out.println(tbl.displayTable());
    // check_add_message_form submits only when checkInvalidString returns no error text. onsubmit
    // returns false, so pressing Enter also goes through this check.
    out.print("\n<script>\nfunction check_add_message_form()\n{\n    var f = document.add_message_form;\n    var s = \"\";\n    s += checkInvalidString(f.new_message, \""); 
    out.print(String.valueOf(ctx.getMessage(common.locale.ResourceList.QUEUE_INFO_MESSAGE_NAME).toString())); 
    out.print("\");\n    if (s != \"\")\n    {\n        showFormError(s);\n        return;\n    }\n    f.submit();\n}\n</script>\n\n<form method=post name=add_message_form action=\""); 
    out.print(String.valueOf(Tools.getURL(ctx, subMenu))); 
    out.print("\" onsubmit=\"check_add_message_form(); return false\">\n\n"); 
// A new array is allocated so the definition table does not share cell values with the listing
// table.
columns = new String[2];
columns[0] = ctx.getMessage(common.locale.ResourceList.QUEUE_INFO_MESSAGE_TYPE).toString();
columns[1] = sBlankStr;

TableBean tbl2 = new TableBean(trigoRequest, ctx, subMenu, 
    ctx.getMessage(common.locale.ResourceList.QUEUE_INFO_DEFINE_MESSAGE_TYPE).toString(), 
    columns.length, columns, null, sBlankStr);

// The definition table has one row: a text input named new_message and an add button that runs the
// form check.
columns[0] = "<input type=text name=new_message value=''>";
columns[1] = UtilBean.getSubmitButtonJS(ctx, 
    ctx.getImage(common.locale.ResourceList.COMMON_IMAGE_ADD_BUTTON),
    ctx.getMessage(common.locale.ResourceList.QUEUE_INFO_ASSOCIATE_NEW_MESSAGE_TYPE).toString(),
    "onclick='check_add_message_form(); return false'",
    true, null);
tbl2.addRow(columns);
out.println(tbl2.displayTable());
    // queue_id and doit=add_msg make the post run the add branch for the same queue. The back-link
    // state is carried along so the back button keeps working.
    out.print("\n\n      <input type=hidden name=queue_id value='"); 
    out.print(String.valueOf(iQueueId)); 
    out.print("'>\n      <input type=hidden name=doit value='add_msg'>\n      "); 
    out.print(String.valueOf(bl.getIntoForm())); 
    // The detail form carries blNext, so the detail page's back link returns to this list.
    // message_type_id is filled in by show_message_detail.
    out.print("\n</form>\n\n\n<form method=post name=message_detail_form action=\""); 
    out.print(String.valueOf(Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_QUEUE_MSG_TYPE_DETAIL))); 
    out.print("\">\n"); 
    out.print(String.valueOf(blNext.getIntoForm())); 
    out.print("\n<input type=hidden name=queue_id value='"); 
    out.print(String.valueOf(iQueueId)); 
    // The delete form posts back to this page. submit_delete_message_type sets both
    // message_type_id and doit.
    out.print("'>\n<input type=hidden name=message_type_id>\n</form>\n\n<form method=post name=message_detail_message_type action=\""); 
    out.print(String.valueOf(Tools.getURL(ctx, subMenu))); 
    out.print("\">\n"); 
    out.print(String.valueOf(bl.getIntoForm())); 
    out.print("\n<input type=hidden name=queue_id value='"); 
    out.print(String.valueOf(iQueueId)); 
    out.print("'>\n<input type=hidden name=message_type_id>\n<input type=hidden name=doit>\n</form>\n\n\n"); 
    out.print(String.valueOf(ctx.getGUIContext().getLook().getScroller(subMenu, buttons))); 
    out.print("\n"); 
    out.print(String.valueOf(buttons)); 
    out.print("\n\n\n"); 
    out.print(String.valueOf(TableBean.displayForm(ctx, trigoRequest, subMenu))); 
    out.print("\n\n"); 
    out.print("\n"); 
    out.print("\n"); 
    out.print("\n"); 
    out.print("\n\n\n<!-- start footer -->\n\n"); 
     
}/** 
 * content ends here.
 */
else {
 // Shows the privilege warning, then resets the validity flag so the next page in this session
 // starts unrestricted.
 out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
 out.println("You do not have privilege to access this page.<br>");
 out.println(ctx.getGUIContext().getLook().endParagraph());
 //default reset
 ctx.setValid(true);
}
ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
/**
 * begin of footer
 */
    out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n"); 
    // Server time is measured from the timer created before locale handling, appended to the
    // client timing script and recorded per page. Failures here are only printed, so the footer
    // still renders.
    try {
	 /**
	 * end this log
	 */
	serverTimer.stop();
    out.println("sPerformance += \"[Server (ms): " + serverTimer.getDiff() + "]\";");
	AustinPerformance.update(subMenu, serverTimer.getDiff());
}
catch (Throwable t) {
	t.printStackTrace();
}
    out.print("\n// alert(sPerformance);\n</script>\n\n"); 


/**
 * footer, uses a table based design
 */
out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
    out.print("       \n\n</body>\n</html>\n"); 
    out.print("\n\n\n\n\n\n\n\n\n\n\n\n"); 
}
catch (Throwable xxx) {
	// capture the error in the log and send the user to the error page
	String strErrorScript = "<script language=\"JavaScript\">\ntop.document.location.href = \"" +
	    Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
	    "</script>\n";
   
    // The default output is a script that sends the top window to the static error page.
    // Non-Austin exceptions are logged. When exception_visible is "true" in an Austin context, the
    // stack trace is shown in an error box instead. Failures while doing this are swallowed, and
    // the finally block still prints whatever script was prepared.
    try {
        if (!(xxx instanceof AustinException)) {
              Logger.getLogger("jsp.footer").error("Not an AustinException", xxx);
	    }
	    if ("true".equals(Configuration.getValue("exception_visible", "")) 
	         && ctx.isAustin()) {
		    CharArrayWriter errorWriter = new CharArrayWriter(1000); 
            PrintWriter printWriter = new PrintWriter(errorWriter);
		    xxx.printStackTrace(printWriter);
		    strErrorScript = UtilBean.showError(ctx, errorWriter.toString());
		    printWriter.close();
		}
    } catch (Throwable e) {
	} finally {
        out.println(strErrorScript);
	}
		
}
finally {
     /**
	  * release all db connections
	  */
   try {
        // Releases connections, closes the page timing entry, then writes the performance log in
        // its own transaction. On failure it rolls back and logs, and the inner finally cleans up
        // again either way.
        ctx.getDBContext().cleanUp();
        ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
        ctx.getDBContext().useTransaction();
        ctx.getPerfLog().dump();
        ctx.getDBContext().commit();
	} catch (Throwable e) {
        ctx.getDBContext().rollback();
		e.printStackTrace(); 
		Logger.getLogger("jsp.footer").error("Performance: rollback", e);
	}
	finally {
       	ctx.getDBContext().cleanUp();
   }
	// Pairs with registerJSP at the start of the page body.
	FuzaoThread.unregisterThread();
}
	// forward to the requested page, appending its parameters
	if (null != ctx && null != ctx.getGUIContext() &&
	    ctx.getGUIContext().isJSPForwardSet()) {
	     StringBuffer strBuf = new StringBuffer("");
	     HashMap forwardParams = ctx.getGUIContext().getJSPForwardParams();
		 if ((null != forwardParams) && (forwardParams.size() > 0)) {
		      int paramCounter = 0;
			  Set eSet = forwardParams.entrySet();
			  java.util.Iterator iter = eSet.iterator();
			  while (iter.hasNext()) {
                   Map.Entry entry = (Map.Entry)iter.next();
				   String key = (String)entry.getKey();
				   String value = (String)entry.getValue();
				   if (paramCounter == 0) {
					    strBuf.append("?" + key + "=" + value + "");
		               } else {
					    strBuf.append("&" + key + "=" + value + "");
		               }
			       paramCounter++;
			   }
		  }
		  /**
		   * the parameters are passed as UTF-8 bytes read as ISO8859-1
		   */
          String jspURLStr = ctx.getGUIContext().getJSPForwardURL() +
	          new String(strBuf.toString().getBytes("UTF-8"), "ISO8859-1");
		  
          // Clears the forward URL before forwarding so a later page in the session does not
          // forward again.
          ctx.getGUIContext().setJSPForwardURL(null);
           
          out.clear();
		  pageContext.forward(jspURLStr);
	      return;
       }
out.print("\n"); 
out.print("\n"); 
out.print("\n"); 
    }
    catch (Throwable xxx) {
        // Pops nested body writers back to the original writer, then lets the page context handle
        // the exception.
        while (out != null  && out != oldOut)
           out = pageContext.popBody();
        ((PageContextImpl)(Object)pageContext).handlePageException(xxx) ;
    }
}
}
