/*
 * Serves a page where a signed-in user builds a catalog-to-catalog export definition step by step
 * and, once every step is filled in, stores it. _jspService first makes sure the session holds an
 * AustinContext and forwards to the login page when its security context is not valid. It then
 * checks page access and writes the page head, the session keep-alive script and the breadcrumb.
 * Next it reads the selection beans, lets a SelectBeanManager render them in order and, on
 * completion, inserts an optional approval request and the export record in one transaction. After
 * login succeeds, a finally block closes the database context, dumps the performance log and
 * unregisters the thread; a forward URL stored in the GUI context then redirects the request.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.content.common.CatalogToCatalogExport;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.austinBeans.CatalogBean;
import common.austinBeans.CatalogCatalogExportTypeBean;
import common.austinBeans.CatalogVersionBean;
import common.austinBeans.DiffTypeBean;
import common.austinBeans.DocBean;
import common.austinBeans.InputParamsDocBean;
import common.austinBeans.MapBean;
import common.austinBeans.ScriptBean;
import common.austinBeans.SelectionBean;
import common.austinBeans.StringBean;
import common.context.AustinContext;
import common.enum_.gen.DiffTypeEnum;
import common.enum_.gen.DocAttrsEnum;
import common.enum_.gen.RequestStatusEnum;
import common.enum_.gen.RequestTypeEnum;
import common.enum_.gen.SelectionTypeEnum;
import common.error.AustinException;
import common.gendb.GenAppReqRequest;
import common.gendb.GenAppReqRequestTable;
import common.gendb.GenCtgCceCtlgCtlgExport;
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
import common.selectBeans.ISelectBean;
import common.selectBeans.SelectBeanManager;
import common.selectBeans.SelectCatalogCatalogExportType;
import common.selectBeans.SelectCtg;
import common.selectBeans.SelectCtgSelection;
import common.selectBeans.SelectCtgVersion;
import common.selectBeans.SelectDiffType;
import common.selectBeans.SelectScript;
import common.selectBeans.SelectScriptInputParamsValues;
import common.selectBeans.SelectSpecMap;
import common.selectBeans.SelectStringBean;
import common.selectBeans.SelectTextFieldBean;
import common.selectBeans.SelectUserID;
import common.util.Checks;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.SessionBeanBasket;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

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
 * Implementing StaleIndicator lets the servlet container ask this page whether it or any file it
 * includes has changed, so it can be reloaded.
 */
public final class __new_catalog_to_catalog_export extends JspBase implements StaleIndicator {


    /**
     * Every context lookup below is keyed by this page id: URL, page id string, title, access
     * check, menu, breadcrumb and performance statistics. Because the field is static, all
     * requests share it.
     */
    static int subMenu = ResourceList.PAGE_OBJ_NEW_CATALOG_TO_CATALOG_EXPORT;
    
    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/content/jsp/new_catalog_to_catalog_export.jsp#1 $";
    static final String cvsTagName = "$Name:  $";    


  /**
   * Returns true as soon as the first of the six listed resources reports stale against its
   * recorded timestamp. Otherwise it returns false, and the container keeps the loaded page.
   */
  public boolean _isStale() {
    final StaleChecker sc =
    (StaleChecker)getServletConfig().getServletContext();
    java.io.File sourceFile = null;
    long lastModified = 0;
    if (sc.isResourceStale("/ccd_content/new_catalog_to_catalog_export.jsp", 1112126379000L, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    return false;
  }

  /**
   * Runs the same six checks as _isStale, but takes the checker as an argument, so a caller
   * without an instance can use it.
   */
  public static boolean _staticIsStale(final StaleChecker sc) {
    java.io.File sourceFile = null;
    long lastModified = 0;
    if (sc.isResourceStale("/ccd_content/new_catalog_to_catalog_export.jsp", 1112126379000L, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    return false;
  }

  /**
   * Handles every request for this page. Any Throwable that escapes the inner handling, including
   * one thrown by a forward, reaches the outer catch at the end. That catch unwinds nested body
   * writers and hands the error to the page context.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    getServletConfig().getServletContext();
    Object page = this;
    // The 65536-character buffer with autoflush is what lets out.clear() and forward() work at 193
    // and 772. Once the page has written more than 65536 characters, the buffer is flushed and the
    // response is committed, so clearing and forwarding are no longer possible.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
    JspWriter out = pageContext.getOut();
    // Kept so the outer catch can pop any nested body writers until out is the page's own writer
    // again.
    JspWriter _originalOut = out;
    // Passing true creates a session when none exists, so the context lookup below always has a
    // session to read from.
    HttpSession session = request.getSession(true);
    try {
      out.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n\n");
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
out.print("\n\n");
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
// All three headers stop browsers and proxies from caching the page, because its content depends
// on state held in the session and changes with every wizard step.
response.setHeader("Pragma", "no-cache");
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control", "no-cache");
out.print("\n\n");
out.print("\n\n");
	response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
out.print("\n");

AustinContext ctx = (AustinContext) session.getAttribute("ctx");

// Checked again under the session lock, so two parallel requests in a new session cannot each
// create a context and overwrite each other's.
if (ctx == null) {
  synchronized(session) {
    ctx = (AustinContext) session.getAttribute("ctx");
    if(ctx == null) {
      ctx = new AustinContext();
      session.setAttribute("ctx", ctx);
    }
  }
}
out.print("\n");
// All request parameters below are read through this wrapper instead of the raw request.
FuzaoRequest fuzaoRequest = new FuzaoRequest(request);

String trigo_login = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);
// A trigo_login parameter means the request carries sign-in data, so the context is initialized
// from it before validity is checked.
if(null != trigo_login) {
	ctx.initializeContextFromRequest(fuzaoRequest);
}

if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
	String onSignInForwardUrl = null;
	// The return URL is kept only for the secure-invoker page or a sign-in request. It includes
	// the query string, so the same request can be replayed after login.
	if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != trigo_login) {
		onSignInForwardUrl = fuzaoRequest.getRequestURI() + (null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString());
	}

	ctx.getGUIContext().setJSPForwardURL(onSignInForwardUrl);
			out.print("\n");
// Discards the buffered output before forwarding. This return happens before the main try block,
// so none of the cleanup in its finally blocks runs on this path.
out.clear();
          pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx,ResourceList.PAGE_OBJ_ENTER_LOGIN)));
	return;
}

try {

	// Paired with FuzaoThread.unregisterThread in the finally block, which runs on every path past
	// this point.
	FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
	// The log is reset first so timings from an earlier request in the same session don't leak in.
	// The Page:: section begun here is closed in the finally block.
	ctx.getPerfLog().reset();
	ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

	// A page is allowed when it is one of the listed special pages or the user holds the "<page
	// id>__view" action. For example, a page id of X is checked against the action "X__view".
	boolean isValidPage = (subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE) 
			   || (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)
			   || (((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(
				   ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")))
			   || (subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
			   || (subMenu == ResourceList.PAGE_OBJ_RENDERER)
	               || (subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
			   || (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)
			   ;
	// Pages flagged for Austin only become invalid when the context is not an Austin one, even if
	// access was granted above.
	boolean motAustin = ctx.getPageAustinOnlyFlag(subMenu) && (!ctx.isAustin());
	boolean isInvalidPage = (!isValidPage) || (motAustin);

	// always give access to help pages
	if ((isInvalidPage) && (ctx.getPageId(subMenu).indexOf("HELP_") != 0)) {
		ctx.setValid(false);
	}

	// set the currentSubMenu in gui context
	ctx.getGUIContext().setCurrentSubMenu(subMenu);

  // Taken once here and used as the company id for activity logging when the context is an Austin
  // one.
  int activeCompanyId = ctx.getCompanyId();

out.print("\n\n" );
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

// Stays empty unless GB18030_enabled is "on". In that case a font-family style attribute is added
// to the popup cell in the script below.
String gb18030_enabled="";
if (Configuration.getValue("GB18030_enabled","off").equals("on"))
gb18030_enabled="style=\"font-family:\u5b8b\u4f53-18030\"";

out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by rroe, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
out.print(gb18030_enabled);
out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

/*
 * Setup the timer which will be used to calculate
 * the time between sending a request and a response.
 * This will only calculate the server side performance.
 */
AustinTimer timer = new AustinTimer();
// The locale parameter is split on "_" into language, country and variant. Missing parts become
// empty and extra parts are ignored; for example, "fr_CA" gives Locale("fr", "CA", ""). The new
// locale takes effect in this same request, including the RTL decision and localized messages
// below.
if (null != fuzaoRequest.getParameter("locale")) {
	String locale = fuzaoRequest.getParameter("locale");
	String country="";
	String variant="";
	String language="";
	StringTokenizer stok = new StringTokenizer(locale, "_");
	if (stok.hasMoreTokens()) {
		language = stok.nextToken();
		if (stok.hasMoreTokens()) {
			country=stok.nextToken();
			if (stok.hasMoreTokens()) {
				variant=stok.nextToken();
			}
		}
	}

   ctx.getLocaleContext().setLocale(new Locale(language, country , variant));
}
/*
 * Logging
 */
if((((IUserData)ctx.getSecurityContext()).getLogFlag() & 1) == 1)
{
    int userid = ((IUserData)ctx.getSecurityContext()).getUserId();
    // An Austin context logs against the active company read earlier; any other context logs
    // against the user's own company.
    int company_id = (ctx.isAustin() ? activeCompanyId : ((IUserData)ctx.getSecurityContext()).getCompanyId());
    GenSecLogUseractivityTable.insert(ctx,
				      new GenSecLogUseractivity(userid,
								company_id,
								subMenu,
								new Date()));
}

// remember the active page in the local context
ctx.getLocalContext().setPage(subMenu);

// Opens the header timing section, which is closed once the breadcrumb and hidden fields have been
// written.
ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
// The look is rebuilt before its stylesheet is written out further down, so a display_look
// parameter affects this response as well.
if (null != fuzaoRequest.getParameter("display_look")) {
	ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
}

out.print("\n\n<html ");
// Right-to-left locales get dir="RTL" on the html element, so the whole page lays out mirrored.
if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
	out.print(" dir=\"RTL\" ");
}
out.print(">\n<head>\n<title>");
out.print(String.valueOf(Tools.displayTitle(ctx,subMenu)));
out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print(String.valueOf(Const.CHARSET_VALUE));
out.print("\">\n\n");
out.print(String.valueOf(UtilBean.getHeadFont()));
out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");




out.print("\n\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
out.print("\n\n");
out.print(String.valueOf(UtilBean.getAppFont(ctx)));
out.print("\n\n");




//timeout handler
//
int maxSessionInactiveInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
// With 1800 seconds, the sync period is 300 seconds. The script then waits (1800 - 300) * 1000 =
// 1,500,000 ms before offering to reset the session, and the message says 300 / 60 = 5 minutes
// remain. When less time has passed since the last post, it reschedules itself for the remainder.
int client_sync_period_sec = maxSessionInactiveInterval/6;


out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf( (maxSessionInactiveInterval-client_sync_period_sec) * 1000));
out.print(")\n        {\n            if (window.confirm(\"");
// Escaped once because the message sits inside a single JavaScript string literal.
out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(client_sync_period_sec/60)+""}))));
out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf( (maxSessionInactiveInterval-client_sync_period_sec) * 1000));
out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf( (maxSessionInactiveInterval-client_sync_period_sec) * 1000));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf( (maxSessionInactiveInterval-client_sync_period_sec) * 1000));
out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
// Escaped twice because the message is nested one level deeper. It sits inside a string that
// writeln writes into the popup window's own script.
out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(client_sync_period_sec/60)+""})))));
out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf( (maxSessionInactiveInterval-client_sync_period_sec) * 1000));
out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf( (maxSessionInactiveInterval-client_sync_period_sec) * 1000));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf( (maxSessionInactiveInterval-client_sync_period_sec) * 1000));
out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf( (maxSessionInactiveInterval-client_sync_period_sec) * 1000));
out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

// Builds the breadcrumb row. activePage wraps the table, and pathOfActivePage collects the cells
// from the root menu down to the current page.
StringBuffer activePage = new StringBuffer();
StringBuffer pathOfActivePage = new StringBuffer();

TopMenu2 menu = ctx.getMenu(subMenu);
IColorScheme scheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());
	
activePage.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

// show the current page (subMenu) as plain text
pathOfActivePage.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
pathOfActivePage.append("<b><font color='#111111'>");
pathOfActivePage.append(menu.getMainPageName(ctx));
pathOfActivePage.append("</font></b></td>");

// Each step climbs one menu level and puts that parent's link and a separator in front of the path
// built so far. For current page C under B under A, the result is A, separator, B, separator, C.
// The top-level menu shows its menu name, while inner levels show their main page name.
while (menu.getParentMenu() != null) {
	menu = menu.getParentMenu();

	String menuName = (null==menu.getParentMenu()) ? (menu.getName()) : (menu.getMainPageName(ctx));

	// create a link to the parent page

	StringBuffer tmpPath = pathOfActivePage;

	pathOfActivePage = new StringBuffer();

	pathOfActivePage.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
	pathOfActivePage.append(ctx.getPageURL(menu.getMainPageId()));
	pathOfActivePage.append("'><b><font color='#111111'>");
	pathOfActivePage.append(menuName);
	pathOfActivePage.append("</font></b></a></td>");

	pathOfActivePage.append("<td valign='middle'>"
			      + scheme.getSeparatorImgTag(ctx)
			      + "</td>");

	pathOfActivePage.append(tmpPath);
}

activePage.append(pathOfActivePage);
activePage.append("</tr></table>");

out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

// add a link to this page to the last visited module in the left frame

if (ctx.getPageAddFlag(subMenu)) {
	// make up the Html for the new bookmark link
	String htmlLink = "<a class=popupMenu target=rightframe href="+
				"\""+ctx.getPageURL(subMenu)+"\">" + // page URL
				"<td onMouseOver=this.style.backgroundColor=" +
				"\"" + "e4e4e4" + "\"" + // page_bookmark_mylinks_mouseon_bg
				" onMouseOut=this.style.backgroundColor=" +
				"\"" + "" + "\"" + // page_bookmark_mylinks_mouseout_bg
				">" +
				ctx.getPageTitle(subMenu)+"</td></a>";

	out.print("\n   page_bookmark_mylinks_submenu_id = '" + ctx.getPageId(subMenu) + "';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
	out.print(String.valueOf(subMenu));
	out.print("', '");
	out.print(String.valueOf(StringUtils.escapeForJS(htmlLink)));
	out.print("');\n           }\n        }\n    }\n");
}

// Copies the breadcrumb HTML into the parent document's path_of_active_page element, if that
// element exists.
out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out.print(String.valueOf(activePage.toString()));
out.print("\";\n    }\n}\n\n</script>\n\n");

		// Writes both the numeric and string page ids into the page as hidden inputs.
		out.println("<input type=hidden name=pageId value='" + subMenu + "'>");

		out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");

	// Ends the header timing and starts the body timing, which is closed after the body or the
	// denial message has been written.
	ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
	ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

    // show a permission denied message if access to this page is not allowed
    if(!ctx.isValid()) {

		out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
	            out.println("You do not have privilege to access this page.<br>");
	            out.println((ctx.getGUIContext().getLook().endParagraph()));

	            ctx.setValid(true);
	        } else {

// Gives client-side scripts two localized messages, escaped for use inside JavaScript strings.
out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");

ISelectBean beans[];

/*
 *  Get beans and fill
 */
 out.print("\n\n");

	// Each value is obtained through SessionBeanBasket from the context and a key. The two
	// catalogs use different localized labels, and the second catalog version uses the extra key
	// "two", so their lookups are kept apart. The script bean's type is derived from the current
	// export type.
	StringBean name                          = SessionBeanBasket.getStringBean(ctx, "Catalog Export Name");
	CatalogCatalogExportTypeBean exporttype  = SessionBeanBasket.getExportType(ctx);
	CatalogBean sourceCtg                    = SessionBeanBasket.getCtg(ctx,ctx.getMessage(ResourceList.SELECTBEANS_INFO_SOURCE).toString());
	SelectionBean selection                  = SessionBeanBasket.getSelectionBean(ctx);
	CatalogVersionBean sourceCtgVersion      = SessionBeanBasket.getCtgVer(ctx);
	CatalogVersionBean diffDestinationVersion= SessionBeanBasket.getCtgVer(ctx,"two");
	DiffTypeBean difference                  = SessionBeanBasket.getDiffType(ctx);
	CatalogBean destinationCtg               = SessionBeanBasket.getCtg(ctx,ctx.getMessage(ResourceList.SELECTBEANS_INFO_DESTINATION).toString());
	MapBean specificationMap                 = SessionBeanBasket.getSpecMap(ctx,sourceCtg,destinationCtg);
	ScriptBean script                        = SessionBeanBasket.getScriptBean(ctx,CatalogToCatalogExport.mapExportTypeToScriptType(exporttype.getExportType()).num);
	InputParamsDocBean inputParams           = SessionBeanBasket.getInputParamsDocBean(ctx);
	StringBean stringBeanUserId              = SessionBeanBasket.getStringBean(ctx, "Request User");
    stringBeanUserId.setType(ctx.getMessage(ResourceList.FILE_INFO_APPROVING_AUTHORITY_GENERATED_FILE_DISTRIBUTION).toString());

 

out.print("\n");
 // The security object for the Catalog__export action is passed to both catalog selectors.
 Object selectBeanSecurityObject = ((ISecurityAccessHandler)ctx.getSecurityContext()).getSelectBeanSecurityObject(ObjectActionInfo.Catalog__export);

 SelectTextFieldBean selectName                  = new SelectStringBean(ctx,name,"[]{}:\\\\/\"'#@<>,*|",ctx.getMessage(ResourceList.CATALOG_INFO_CATALOG_EXPORT_NAME).toString());
 SelectCatalogCatalogExportType selectExportType = new SelectCatalogCatalogExportType(ctx,exporttype,ctx.getMessage(ResourceList.SELECTBEANS_INFO_CATALOG_TO_CATALOG_EXPORT).toString());
 SelectCtg selectSourceCatalog                   = new SelectCtg(ctx,sourceCtg,selectBeanSecurityObject,ctx.getMessage(ResourceList.SELECTBEANS_INFO_SOURCE).toString());
 SelectCtgSelection selectSelection              = new SelectCtgSelection(ctx,sourceCtg,selection);
 SelectCtgVersion selectSourceCatalogVersion     = new SelectCtgVersion(ctx,sourceCtg,sourceCtgVersion);
 // Receives the first source version as well, which ties the diff version choice to it.
 SelectCtgVersion selectDiffDestinationVersion   = new SelectCtgVersion(ctx,sourceCtg,diffDestinationVersion,sourceCtgVersion);
 SelectDiffType selectDifference                 = new SelectDiffType(ctx,difference,true);
 SelectCtg selectDestinationCatalog              = new SelectCtg(ctx,destinationCtg,selectBeanSecurityObject,ctx.getMessage(ResourceList.SELECTBEANS_INFO_DESTINATION).toString());
 SelectSpecMap selectSpecMap                     = new SelectSpecMap(ctx,specificationMap,sourceCtg,destinationCtg);
 SelectScript selectScript = new SelectScript(ctx,script,2);
 SelectScriptInputParamsValues selectInputParams = new SelectScriptInputParamsValues(ctx,inputParams);
 SelectUserID selectUser                         = new SelectUserID(ctx,stringBeanUserId);


// filter scripts by source & destination catalog
		selectScript.filterByAttributes(
			new String[]{
				DocAttrsEnum.CATALOG_CATALOG_EXPORT_SOURCE_CATALOG_ID_ENUM.db,
				DocAttrsEnum.CATALOG_CATALOG_EXPORT_DEST_CATALOG_ID_ENUM.db,
			},
			new String[]{
				sourceCtg.getBean().getId()+"",
				destinationCtg.getBean().getId()+"",
			}
		);
selectSourceCatalog.setShowNew(false);
selectDestinationCatalog.setShowNew(false);

// The order of this array defines the wizard steps. The checks below compare the manager's
// sequence with each bean's index to tell how far the user has got, so reordering the array
// changes when each condition fires.
beans = new ISelectBean[]{
      selectSourceCatalog,
      selectSelection,
      selectExportType,
      selectSourceCatalogVersion,
      selectDiffDestinationVersion,
      selectDifference,
      selectDestinationCatalog,
      selectSpecMap,
      selectScript,
      selectInputParams,
      selectUser,
      selectName
};

// The manager is built from the current request, so it takes the submitted values and moves the
// sequence forward before the visibility checks run.
SelectBeanManager  manager = new SelectBeanManager(ctx,
					 fuzaoRequest,
                                         subMenu,
                                         " " + ctx.getPageTitle(subMenu),
                                         "",false,beans);

/*
 * Smart back link
 */
BackLink sbl = new BackLink(fuzaoRequest);

/*
 * Adjust look
 */

manager.hideBean(manager.getIndexForBean(selectExportType));
// These beans start hidden on every request, and the checks below show some of them again when
// their conditions hold.
manager.hideBean(manager.getIndexForBean(selectSourceCatalogVersion));
manager.hideBean(manager.getIndexForBean(selectDiffDestinationVersion));
manager.hideBean(manager.getIndexForBean(selectDifference));
manager.hideBean(manager.getIndexForBean(selectInputParams));

// Only once the source catalog step is passed: a lookup catalog hides the selection step, and the
// destination selector leaves out the source catalog, so the same catalog cannot be both.
if(manager.getSequence() > manager.getIndexForBean(selectSourceCatalog)) {
    ICatalog source = sourceCtg.getBean();

    if(source.isLkp()) {
	manager.hideBean(manager.getIndexForBean(selectSelection));
    }

    selectDestinationCatalog.hideCatalog(source.getId());
}

// show the export type only when the entire catalog is selected
if(manager.getSequence() > manager.getIndexForBean(selectSelection)) {
	// The export type step is shown only when the selection type's db code equals the
	// entire-catalog code.
	if (SelectionTypeEnum.ENTIRECATALOG_ENUM.db.equals(selection.getBean().getType())) {
		manager.showBean(manager.getIndexForBean(selectExportType));
	}
}

if(manager.getSequence() > manager.getIndexForBean(selectExportType)) {
	switch (exporttype.getExportType().num) {
		default:
			break;
	}
}

// Unlike the other checks, this one uses >=, so input parameters appear as soon as the script step
// is reached and the chosen script needs them. The parameters bean is then bound to that script.
if((manager.getSequence() >= manager.getIndexForBean(selectScript)) && script.needInputParameters()) {
	manager.showBean(manager.getIndexForBean(selectInputParams));
	inputParams.setForScript(ctx,script);
}

// Once a destination is chosen, both catalog ids are recorded on the script bean.
if(manager.getSequence() > manager.getIndexForBean(selectDestinationCatalog)) {
    script.setSourceCatalogId(sourceCtg.getBean().getId());
    script.setDestinationCatalogId(destinationCtg.getBean().getId());
}


out.print("\n\n");
// Writes the wizard form in its current state, with only the beans left visible above.
out.print(String.valueOf(manager.render(subMenu,ctx.getMessage(ResourceList.CATALOG_INFO_CATALOG_TO_CATALOG_EXPORT).toString(),"")));
out.print("\n\n\n");
out.print("\n");
// Saving happens only after every step is complete. An existing export with the same name shows an
// error, and nothing is written.
if(manager.isComplete()) {
	String exportName  = selectName.getElementValue();

	// Check if same exportname exists
	if(CatalogToCatalogExport.getByName(ctx,exportName) != null)
            {
		out.println(UtilBean.showError(ctx, ctx.getMessage(ResourceList.CATALOG_ERROR_SAME_EXPORT_NAME).toString()));
            }
	else
            {
	     // Everything up to the commit shares this transaction, so the approval request and the
	     // export record are stored together or not at all.
	     ctx.getDBContext().useTransaction();

		try
                    {

			// The script's document path is always stored, while the input document path stays
			// empty unless the script needs input parameters.
			String filePath = ((DocBean)script).getPath();
			String inputdocpath = "";

			if(script.needInputParameters()) {
				inputdocpath = ((DocBean)inputParams).getPath();
			}

			// The switch has only a default branch, so every export type is saved the same way.
			switch (exporttype.getExportType().num) {
default: {
			int diffVersionId = Checks.checkVersionId(null);
			String diffType = "";
			if (diffType.equals(DiffTypeEnum.ALL_ENUM.toString(ctx))) {
				diffType = DiffTypeEnum.ALL_ENUM.db;
			}
			// Starts from Checks.checkRequestId(null) and is replaced by a new sequence id only
			// when a valid approver was picked.
			int requestId = Checks.checkRequestId(null);

			// create an approval request when a valid approver was chosen
			if (Checks.isUserIdValid(stringBeanUserId.getType())) {
				GenAppReqRequest approvalRequest = new GenAppReqRequest();
				approvalRequest.setApproverId(Checks.checkUserId(stringBeanUserId.getType()));
				approvalRequest.setStatus(RequestStatusEnum.NEW_ENUM.db);
				approvalRequest.setType(RequestTypeEnum.SYNDICATION_ENUM.db);
				approvalRequest.setCmpId(ctx.getCompanyId());
				requestId = GenAppReqRequestTable.getSequence(ctx);
				approvalRequest.setId(requestId);
				GenAppReqRequestTable.insertAll(ctx, approvalRequest);
			}

			// Gathers every selection into one export row for the active company, linking the
			// approval request id and the script and input document paths.
			GenCtgCceCtlgCtlgExport export = new GenCtgCceCtlgCtlgExport(ctx.getCompanyId(),
						Checks.checkCatalogCatalogExportId(null),
						exportName,
						exporttype.getExportType().db,
						sourceCtg.getBean().getId(),
						selection.getBean().getId(),
						sourceCtgVersion.getId(),
                                                diffVersionId,
						destinationCtg.getBean().getId(),
						specificationMap.getBean().getId(),
                                                diffType,
                                                Checks.checkJobId(null),
                                                requestId,
                                                filePath,
                                                inputdocpath);
			new CatalogToCatalogExport(ctx, export).insert(ctx);

			ctx.getDBContext().commit();
			// On success, shows a result message with a link to the export console page.
			out.println(UtilBean.showResultWithLink(ctx,ResourceList.CATALOG_INFO_EXPORTS_PROFILE11,ResourceList.PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_CONSOLE,ResourceList.CATALOG_INFO_EXPORTS_PROFILE3));
out.print("\n");
			break;
			}	
			}
		}
		catch (Exception e) {
			// Any failure rolls back the approval request and the export insert together, then
			// shows the scheduling error along with the exception.
			ctx.getDBContext().rollback();
			out.println(UtilBean.showError(ctx,ctx.getMessage(ResourceList.SCHEDULER_ERROR_COULD_NOT_SCHEDULE_JOB).toString(),e));
		}
            }
}

out.print("\n");

// The back-link table is written whether or not a save was attempted.
out.print(String.valueOf(sbl.displayBackTable(ctx)));
out.print("\n<p>\n");

out.print("\n");
out.print("\n");
out.print("\n");


out.print("\n\n\n<!-- start footer -->\n\n");


} // end ctx.isValid()

	// Closes the body timing section opened after the header.
	ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

// The client time is measured from initialTime, which the head script set when the page began to
// load.
out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

try
{
  // Stops the server-side timer, appends its value to the script and records it under this page
  // id. A failure here is only printed, so it cannot break the page.
  timer.stop();
  out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
  AustinPerformance.update(subMenu,timer.getDiff());
}
catch(Throwable t)
{ 
  t.printStackTrace();
}

out.print("\n// alert(sPerformance);\n</script>\n\n");

// The bottom row is written after the timing script and just before the closing body tag.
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
} catch (Throwable ex) {
	// By default the error output is a script that sends the top window to the static error page.
	String result = "<script language=\"JavaScript\">\n" +
				"top.document.location.href = \"" + Tools.getURL(ctx,ResourceList.PAGE_OBJ_STATIC_ERROR) +"\"\n" +
			"</script>\n";
	try {
	    // Log exceptions other than AustinException
	    if (!(ex instanceof AustinException)) {
		Logger.getLogger("jsp.footer").error("Not an AustinException",ex);
	    }
	    // Show exception if exception_visible is true in config file.
	    if ("true".equals(Configuration.getValue("exception_visible", ""))) {
	        if (ctx.isAustin()) {
	            CharArrayWriter caw=new CharArrayWriter(1000);
	            PrintWriter pw=new PrintWriter(caw);
	            ex.printStackTrace(pw);
	            result = UtilBean.showError(ctx, caw.toString());
	            pw.close();
	        }
	    } 
	}
	catch (Throwable ignored) {
  }
  finally {
  	// Printed in a finally block so the error output is written even if building the detailed
  	// message failed.
  	out.println(result);
  }
} finally {
  try {
  	// The request's database work is cleaned up first. The performance log is then dumped in its
  	// own transaction, so a failure there rolls back only the dump.
  	ctx.getDBContext().cleanUp();
	ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));

	ctx.getDBContext().useTransaction();
	ctx.getPerfLog().dump();
	// if everything goes fine, commit and clean up
	ctx.getDBContext().commit();
  }
  catch(Throwable tt) {
	ctx.getDBContext().rollback();
	tt.printStackTrace();
	Logger.getLogger("jsp.footer").error("Performance: rollback",tt);
  }
  finally {
  	// Runs whether the dump committed or rolled back, so the database context is always released.
  	ctx.getDBContext().cleanUp();
  }
  // endRequest
  FuzaoThread.unregisterThread();
}
// A page or bean may have requested a forward through the GUI context. The request is forwarded
// only after all cleanup above has run.
if(null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
	StringBuffer urlQuery = new StringBuffer("");
	HashMap jspParams = ctx.getGUIContext().getJSPForwardParams();

	if(null != jspParams && jspParams.size() > 0) {

		int iterObjCount = 0;
		// Parameters are joined as "?k=v&k=v" in HashMap iteration order, which has no set order.
		// For example, {a=1, b=2} may give "?a=1&b=2" or "?b=2&a=1".
		java.util.Iterator iterObj = jspParams.entrySet().iterator();

		while(iterObj.hasNext()) {
			Map.Entry paramEntry = (Map.Entry)iterObj.next();
			String key =(String)paramEntry.getKey();
			String val =(String)paramEntry.getValue();
			if (iterObjCount == 0) {
				urlQuery.append("?"+key+"="+val+"");
			}
			else{
				urlQuery.append("&"+key+"="+val+"");
			}
			iterObjCount++;
		}
	}
	
	String forwardURL = null;
	// The query's UTF-8 bytes are re-read as ISO8859-1, one character per byte. A character that
	// takes two bytes in UTF-8 therefore becomes two characters in the URL.
	forwardURL = ctx.getGUIContext().getJSPForwardURL()+new String(urlQuery.toString().getBytes("UTF-8"),"ISO8859-1");
	
	// reset to null
	ctx.getGUIContext().setJSPForwardURL(null);
	out.clear();
            pageContext.forward(forwardURL);
	return;
}
out.print("\n");
out.print("\n");
out.print("\n");
} catch (Throwable e) {
  while (out != null && out != _originalOut) out = pageContext.popBody();
  ((PageContextImpl)pageContext).handlePageException(e);
} 
	}



}
