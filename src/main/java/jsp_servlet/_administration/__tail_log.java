/*
 * Renders an administration page that lists the server's log files and lets the user open a tail
 * view of one of them in a popup window. The request runs through _jspService in order: it finds
 * or creates the session's AustinContext, forwards to the login page when the security context is
 * invalid, checks page access, records user activity, and writes the header with session-timeout
 * script and a breadcrumb path. It then scans the logs directory and one level of subdirectories
 * into a map of directory path to file names, and prints one table row per file. Last come the
 * footer with client and server timings, a finally block that closes the context's database work,
 * and any pending forward. The container calls _isStale and _staticIsStale to learn whether the
 * page or its included fragments changed.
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
import common.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.PageContextImpl;

/**
 * StaleIndicator lets the container ask this servlet whether any of its source resources have
 * changed since it was loaded.
 */
public final class __tail_log extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

  /**
   * Page identifier that drives the access check, title, menu, breadcrumb, performance statistics
   * and activity log entries for this page.
   */
  static int subMenu = ResourceList.PAGE_OBJ_TAIL_LOG;
  static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/administration/tail_log.jsp#1 $";
  static final String cvsTagName = "$Name$";


  /**
   * Checks the page and its five included fragments in a fixed order against the recorded
   * modification times and returns true at the first stale one. It casts the servlet context to
   * StaleChecker, so it depends on a WebLogic servlet context.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();
    String parentName = null;
    long parentTime = 0L;
    parentName = "/administration/tail_log.jsp";
    parentTime = 1112126321000L;
    if (checker.isResourceStale(parentName, parentTime, "7.0.2.0")) return true;
    parentName = "/utils/login.jsp.include";
    parentTime = 1112126361000L;
    if (checker.isResourceStale(parentName, parentTime, "7.0.2.0")) return true;
    parentName = "/utils/header.jsp.include";
    parentTime = 1112126361000L;
    if (checker.isResourceStale(parentName, parentTime, "7.0.2.0")) return true;
    parentName = "/utils/menus.jsp.include";
    parentTime = 1112126361000L;
    if (checker.isResourceStale(parentName, parentTime, "7.0.2.0")) return true;
    parentName = "/utils/footer.jsp.include";
    parentTime = 1112126361000L;
    if (checker.isResourceStale(parentName, parentTime, "7.0.2.0")) return true;
    parentName = "/utils/login_footer.jsp.include";
    parentTime = 1112126361000L;
    if (checker.isResourceStale(parentName, parentTime, "7.0.2.0")) return true;
    return false;
  }

  /**
   * Same six checks as _isStale, but takes the checker directly so it can run without an instance;
   * the two resource lists must be kept identical.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    String parentName = null;
    long parentTime = 0L;
    parentName = "/administration/tail_log.jsp";
    parentTime = 1112126321000L;
    if (checker.isResourceStale(parentName, parentTime, "7.0.2.0")) return true;
    parentName = "/utils/login.jsp.include";
    parentTime = 1112126361000L;
    if (checker.isResourceStale(parentName, parentTime, "7.0.2.0")) return true;
    parentName = "/utils/header.jsp.include";
    parentTime = 1112126361000L;
    if (checker.isResourceStale(parentName, parentTime, "7.0.2.0")) return true;
    parentName = "/utils/menus.jsp.include";
    parentTime = 1112126361000L;
    if (checker.isResourceStale(parentName, parentTime, "7.0.2.0")) return true;
    parentName = "/utils/footer.jsp.include";
    parentTime = 1112126361000L;
    if (checker.isResourceStale(parentName, parentTime, "7.0.2.0")) return true;
    parentName = "/utils/login_footer.jsp.include";
    parentTime = 1112126361000L;
    if (checker.isResourceStale(parentName, parentTime, "7.0.2.0")) return true;
    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    this.getServletConfig().getServletContext();
    javax.servlet.Servlet servlet = null;
    JspFactory factory = JspFactory.getDefaultFactory();
      __tail_log jsp = this;
    // Output is buffered 65536 chars with autoflush, so the out.clear() and forward calls further
    // down only work while nothing has yet been flushed to the client.
    PageContext pageContext = factory.getPageContext(this, request, response,
			null, true, 65536, true);
    JspWriter out = pageContext.getOut();
    // Kept so the outermost catch can pop any nested body writers until out is back to the page's
    // own writer.
    JspWriter _oldOut = out;
    // Passing true creates a session when none exists, so the context below always has somewhere
    // to be stored.
    javax.servlet.http.HttpSession session = request.getSession(true);
    try {
      out.print("<!--\n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n-->\n\n");
      out.print("\n");
      out.print("\n\n");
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

  // These three headers stop browsers and proxies from caching the page, so every visit lists
  // current file sizes and times.
  response.setHeader("Pragma","no-cache");
  response.setHeader("Expires","-1");
  response.setHeader("Cache-Control","no-cache");

      out.print("\n\n");
      out.print("\n\n");
      // Setting the content type after text has been printed works only because that text is still
      // in the buffer and nothing has been sent.
      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      out.print("\n");

AustinContext ctx = null;

// Double-checked under the session lock so that two concurrent first requests in one session
// cannot each create and store their own context.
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
// A trigo_login parameter means login data came with this request, so the context is
// re-initialised from it before the security check.
String trigoLogin = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);
if (null != trigoLogin)
  ctx.initializeContextFromRequest(fuzaoRequest);

// When not authenticated, any buffered output is dropped and the request is forwarded to the login
// page. The return stops the rest of the page from running.
if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {
  String jspForwardURL = null;
  // For this page subMenu is PAGE_OBJ_TAIL_LOG, so only trigo_login can make the return URL
  // non-null. Otherwise null is stored and login goes to its default page.
  if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != trigoLogin)
    jspForwardURL = fuzaoRequest.getRequestURI() + (null != fuzaoRequest.getQueryString() ? "?" + fuzaoRequest.getQueryString() : "");

  ctx.getGUIContext().setJSPForwardURL(jspForwardURL);
      out.print("\n");
   out.clear();
   pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
   return;
}

// Everything after authentication runs in this try; its catch writes an error redirect and its
// finally closes database work and unregisters the thread.
try {
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
    // The reset drops timings from earlier requests on the shared context; the "Page::" section
    // begun here is ended in the finally block.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

// For this page every inequality test is true, so denial reduces to the user lacking the object
// action named by the page id plus "__view". A page id X needs action X__view.
boolean isPageDenied = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE)
  && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
  && !((ISecurityAccessHandler)ctx.getSecurityContext())
      .hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) +
                                                      "__view"))
  && (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
  && (subMenu != ResourceList.PAGE_OBJ_RENDERER)
  && (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
  && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);

// Pages flagged Austin-only are refused to users for whom ctx.isAustin() is false.
boolean isPageAustinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
// Pages whose id starts with HELP_ are never marked invalid. Otherwise the invalid flag makes the
// body print a warning instead of the log listing.
if ((isPageDenied || isPageAustinOnly) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
  ctx.setValid(false);
}

ctx.getGUIContext().setCurrentSubMenu(subMenu);
// Captured here because the activity log below records this company for users where ctx.isAustin()
// is true.
int compId = ctx.getCompanyId();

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
      out.print("\n\n\n<!-- i18n_begin by asmith, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by asmith, 2004-07-19 -->\n\n");
      out.print("\n");
      out.print("\n");
 String style_str = "";
 // The setting defaults to off; only the exact value on adds the GB18030 font style to the option
 // popup built by the show script.
 String GB18030_setting = Configuration.getValue("GB18030_enabled", "off");
 if (GB18030_setting.equals("on"))
     style_str = "style=\"font-family:宋体-18030\"";
 

      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by bjones, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
      out.print( style_str );
      out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
      out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
 // The timer starts here and is stopped in the footer, where its difference is sent to the client
 // and recorded per page.
 AustinTimer austinTimer = new AustinTimer();
// The locale parameter is split on underscores into at most language, country and variant; fr_CA
// gives language fr, country CA and an empty variant. Tokens after the third are ignored.
if (null != fuzaoRequest.getParameter("locale")) {
    String strLocale = fuzaoRequest.getParameter("locale");
    String strTmpCountry = "";
    String strTmpVariant = "";
    String strTmpLang = "";
    StringTokenizer st = new StringTokenizer(strLocale, "_");
    if (st.hasMoreTokens()) {
        strTmpLang = st.nextToken();
        if (st.hasMoreTokens()) {
            strTmpCountry = st.nextToken();
            if (st.hasMoreTokens()) {
                strTmpVariant = st.nextToken();
            }
        }
    }
    ctx.getLocaleContext().setLocale(new Locale(strTmpLang, strTmpCountry, strTmpVariant));
}
// Bit 0 of the user's log flag turns on activity logging: a flag of 3 logs this view, a flag of 2
// does not.
if ((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1) {
  int userId = ((IUserData)ctx.getSecurityContext()).getUserId();
  // Users where ctx.isAustin() is true are logged against the context's current company; other
  // users are logged against their own company.
  int companyId = ctx.isAustin() ? compId : ((IUserData)ctx.getSecurityContext()).getCompanyId();
  GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, companyId, subMenu, new Date()));
}
ctx.getLocalContext().setPage(subMenu);
// The header section timed here is ended just before the body starts.
ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
// A display_look parameter rebuilds the look before its stylesheet is printed further down.
if (null != fuzaoRequest.getParameter("display_look"))
   ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));

      out.print("\n\n<html ");
      // Right-to-left locales get dir=RTL on the html element.
      if (common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
      out.print(" dir=\"RTL\" ");
      }
      out.print(">\n<head>\n<title>");
      out.print(String.valueOf(common.menu.Tools.displayTitle(ctx, subMenu)));
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(String.valueOf(Const.CHARSET_VALUE));
      out.print("\">\n\n");
      out.print(String.valueOf(UtilBean.getHeadFont()));
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.print("\n\n");
      out.print( ctx.getGUIContext().getLook().getStyleSheet() );
      out.print("\n\n");
      out.print(String.valueOf(UtilBean.getAppFont(ctx)));
      out.print("\n\n");
 
// The session timeout in seconds defaults to 1800 when the setting is absent or unparsable. The
// warning margin is one sixth of it.
int userInactiveTimeoutPeriod = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"),3600/2);
// With 1800 seconds the threshold is 300, so the scripts below prompt after (1800-300)*1000 =
// 1500000 ms and the message reports 300/60 = 5 minutes.
int userInactiveThreshold = userInactiveTimeoutPeriod/6;

      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf((userInactiveTimeoutPeriod - userInactiveThreshold) * 1000));
      out.print(")\n        {\n            if (window.confirm(\"");
      // Escaped once because the message sits inside a JavaScript string literal in this page.
      out.print( common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,new Object[]{""+userInactiveThreshold/60}))) );
      out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((userInactiveTimeoutPeriod - userInactiveThreshold) * 1000));
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((userInactiveTimeoutPeriod - userInactiveThreshold) * 1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf((userInactiveTimeoutPeriod - userInactiveThreshold) * 1000));
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
      // Escaped twice because this message ends up inside a string written by document.writeln
      // into the popup, which is itself inside a JavaScript string literal.
      out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,new Object[]{""+userInactiveThreshold/60})))) );
      out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((userInactiveTimeoutPeriod - userInactiveThreshold) * 1000));
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((userInactiveTimeoutPeriod - userInactiveThreshold) * 1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((userInactiveTimeoutPeriod - userInactiveThreshold) * 1000));
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((userInactiveTimeoutPeriod - userInactiveThreshold) * 1000));
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n");
      out.print("</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

// Builds the breadcrumb. The current page's name is the last cell, and the loop prepends a linked
// cell and a separator for each parent menu.
StringBuffer pathHtml = new StringBuffer();
StringBuffer pathString = new StringBuffer();
TopMenu2 menu = ctx.getMenu(subMenu);
IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

pathHtml.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

// The current page's cell takes the remaining width and is not a link.
pathString.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
pathString.append("<b><font color='#111111'>");
pathString.append(menu.getMainPageName(ctx));
pathString.append("</font></b></td>");

// For a page C under B under A, the first pass prepends B and the second prepends A, which gives A
// > B > C. The topmost menu shows its name, and intermediate menus show their main page name.
while ((menu.getParentMenu()) != null) {
  menu = menu.getParentMenu();
  String tmpTitle = ((null == menu.getParentMenu()) ? menu.getName() : menu.getMainPageName(ctx));
  StringBuffer whatSeparator = new StringBuffer();
  whatSeparator.append(colorScheme.getSeparatorImgTag(ctx));
  StringBuffer pathStringTmp = pathString;
  pathString = new StringBuffer();
  // Only single quotes are used in this markup because the finished path is placed inside a
  // double-quoted JavaScript string below.
  pathString.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
  pathString.append(ctx.getPageURL(menu.getMainPageId()));
  pathString.append("'>");
  pathString.append("<b><font color='#111111'>");
  pathString.append(tmpTitle);
  pathString.append("</font></b></a></td>");
  pathString.append("<td valign='middle'>" + whatSeparator.toString() + "</td>");
  pathString.append(pathStringTmp);
  
}

pathHtml.append(pathString);

pathHtml.append("</tr></table>");


      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
 // When the page may be bookmarked, the script walks top.frames[0].frames[0].frames[0], checking
 // for null at each step, and registers the page through LastVisitedModule.addLink in that frame.
 if(ctx.getPageAddFlag(subMenu)){ 
   String tmpPageBookmarkMylinksExtra = "<a class=popupMenu target=rightframe href=\"" +
                                         ctx.getPageURL(subMenu) +
                                        "\"" + ">" +
                                        "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                                        ctx.getPageTitle(subMenu) + "</td>" + "</a>";
      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print( ctx.getPageId(subMenu) );
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print(String.valueOf( subMenu ));
      out.print("', '");
      out.print(String.valueOf( StringUtils.escapeForJS(tmpPageBookmarkMylinksExtra)));
      out.print("');\n           }\n        }\n    }\n");
}

      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      // Replaces the contents of the parent window's path_of_active_page element with the
      // breadcrumb, if that element exists.
      out.print(String.valueOf(pathHtml.toString()));
      out.print("\";\n    }\n}\n\n</script>\n\n");
      // Two hidden fields expose the numeric and the string page id to page scripts.
      out.println("<input type=hidden name=pageId value='" + subMenu + "'>");

      out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");

ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

// The warning replaces the whole listing. The flag is then set back to valid so that the session's
// next page starts from a clean state.
if (!ctx.isValid()) {
  out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
  out.println("You do not have privilege to access this page.<br>");
  out.println(ctx.getGUIContext().getLook().endParagraph());
  ctx.setValid(true);
} else {
  

      // Defines a SMARTRENDERER object that carries two localized JavaScript messages for client
      // scripts.
      out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
      out.print(String.valueOf( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
      out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
      out.print(String.valueOf( StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
      out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
      out.print("\n\n");

// Directory whose files and first-level subdirectories are listed.
String dname = Const.TOP + "/logs/";
String errString = "";
File f = new File(dname);
java.util.Date lastModifyTime = new java.util.Date(0);
      // openTailWin opens the tail page only when no popup is open or the previous one was closed.
      // It passes the selected file, the line count and the entire-file checkbox in the query
      // string.
      out.print("\n\n<script language=\"JavaScript\">\nvar win_tail_log = null;\n\nfunction openTailWin() {\n    if (win_tail_log == null || win_tail_log.closed)\n    {\n        var f = document.tailLog;\n        win_tail_log = window.open(\"");
      out.print(String.valueOf( Tools.getURL(ctx, ResourceList.PAGE_OBJ_PROC_TAIL)));
      out.print("?filename=\" + get_selected_radio(f.filename).value + \"&num_lines=\" + f.num_lines.value + \"&entire_file=\" + f.entire_file.checked, \"\", \"width=800,height=400,resizable=yes,scrollbars=yes\");\n        win_tail_log.focus();\n    }\n}\n\nfunction closeWin() {\n    if (win_tail_log != null && !win_tail_log.closed)\n        win_tail_log.close();\n}\n\n</script>\n<form method=\"post\"  name=\"tailLog\" action=\"");
      out.print(String.valueOf( Tools.getURL(ctx, ResourceList.PAGE_OBJ_PROC_TAIL)));
      out.print("\" onsubmit='return true'>\n<b><font size=3>");
      out.print(String.valueOf( ctx.getMessage(ResourceList.ADMINISTRATION_INFO_LOG_DIRECTORY_LISTING).toString()));
      out.print("</font></b>\n<br><br>\n<table width=\"100%\" border=0 cellspacing=0 cellpadding=0>\n\n");

try {
    ArrayList al = new ArrayList();
    // Orders File objects by their path strings; within one directory this sorts entries by name.
    Comparator sorter = new Comparator(){
                            public int compare(Object o1, Object o2){
                                return (o1.toString().compareTo(o2.toString()));
                                
                            }
                            public boolean equals(final Object o){
                                return (o.toString() == this.toString()) ? true : false;
                            }
    };
    // Maps a directory path to the names of the regular files found directly in it.
    HashMap fileSets = new HashMap();

    try{
        // listFiles returns null when the directory is missing or unreadable, which makes the sort
        // throw. The catch turns that into a message and the loop over subdirectories finds
        // nothing to scan.
        File[] logs= f.listFiles();
        Arrays.sort(logs, sorter);
        
        for(int i = 0; i < logs.length; i++){
            if(logs[i].isFile()){
                String fname = logs[i].getName();
                // Top-level files are grouped under the logs directory's own path. Subdirectory
                // names go into al and are scanned in the next loop.
                ArrayList holder = (ArrayList)fileSets.get(f.toString());
                holder = null == holder? new ArrayList(): holder;
                if (!holder.contains(fname))
                    holder.add(fname) ;
                
                fileSets.put(f.toString(),holder);
                
            }else{
                al.add(logs[i].getName());
            }
        }
    }catch(Exception e){
        errString += ctx.getMessage(ResourceList.ADMINISTRATION_INFO_COULD_NOT_RETRIEVE_LOG_INFO).toString();
    }

    // Scans each first-level subdirectory except one whose path ends in db_pool. A failure in one
    // subdirectory appends a message and the loop moves on to the next.
    for(int i = 0; i < al.size(); i++){
        try{
            File subLogs = new File(dname + al.get(i));
            
            if(!subLogs.toString().endsWith("db_pool")){
                File[] fileZ = subLogs.listFiles();

                Arrays.sort(fileZ, sorter);
            
                // Only regular files are collected, so directories nested deeper than one level
                // are never listed.
                for (int fi=0; fi< fileZ.length; fi++){
                    if(fileZ[fi].isFile()){
                        String fname = fileZ[fi].getName();
                        ArrayList holder = (ArrayList)fileSets.get(subLogs.toString());                  
                        holder = null == holder? new ArrayList(): holder;
                        
                        if (!holder.contains(fname))
                            holder.add(fname);
                        fileSets.put(subLogs.toString(),holder);
                    }
                }
            }
        }catch(Exception ee) {
            errString += ctx.getMessage(ResourceList.ADMINISTRATION_INFO_COULD_NOT_RETRIEVE_DB_POOL_INFO).toString();
        }
    }
        
    // Sorting the keys puts the logs directory path before its subdirectories, because it is a
    // prefix of theirs. A directory with no files has no key and gets no header row.
    TreeSet ts = new TreeSet(fileSets.keySet());

    for(Iterator it = ts.iterator(); it.hasNext();){
        String fileKey = (String)it.next();
        
        if (fileKey == null) {
    		continue;
    	}
        
        ArrayList holder = (ArrayList)fileSets.get(fileKey);
        
        if (holder == null) {
    		continue;
    	}
        
        
            // Each directory key gets a grey header row that spans the four columns.
            if(new File(fileKey).isDirectory()) {
                out.println("<tr bgcolor='#d4d4d4'><td colspan='4'>" + "<b>" + fileKey + "</b></td></tr>");
            }
        for(int in = 0; in < holder.size(); in++){
            String tmpKey = (String)holder.get(in);
            File fi = new File(fileKey, tmpKey);
                // Re-checks that the entry is still a regular file before reading its size and
                // modification time, which is formatted in the user's chosen date format.
                if (fi.isFile())
                {
                Date lastModifyTimeTmp = new Date(fi.lastModified());
                String temp = ctx.getDateContext().formatDateAsUserSpecified(lastModifyTimeTmp, true);
                String logs = "<tr><td width='200'> " + fi.getName() + "</td>";
                logs += "<td width='180'> " + temp + "</td>";
                logs += "<td width='100'>&nbsp;&nbsp;&nbsp; " + fi.length() + " " + ctx.getMessage(ResourceList.GENERAL_INFO_BYTES).toString() + "</td><td>";
                // Every radio button is marked checked; browsers keep only the last one in a group
                // checked, so the last listed file is selected by default.
                logs += " <input name='filename' checked type='radio' value=";
                // The radio value is the full path, which openTailWin passes to the tail page as
                // filename.
                logs += "'" + fileKey + File.separator + tmpKey + "'";
                String subRender = "></td></tr>";
                logs += subRender;
        
                out.println(logs);
            }
        }
    }
    
    
} catch (Exception e) {
  out.println("Error rendering logs page; <br> Please view log files directly.");
  errString += ctx.getMessage(ResourceList.ADMINISTRATION_INFO_ERROR_RETRIEVING_LOG_DATA).toString();
}

      out.print("\n\n</table>\n\n\n<table border=0 cellspacing=0 cellpadding=0><tr>\n<td nowrap>");
      out.print(String.valueOf( ctx.getMessage(ResourceList.ADMINISTRATION_INFO_ENTIRE_LOG_FILE).toString()));
      out.print("</td>\n<td><input type=\"checkbox\" name=\"entire_file\"></td>\n<td nowrap>");
      out.print(String.valueOf( ctx.getMessage(ResourceList.ADMINISTRATION_INFO_NUMBER_OF_LINES).toString()));
      // The tail view shows 500 lines unless the user changes this or ticks the entire-file box.
      out.print("</td>\n<td><input name=\"num_lines\" size=\"10\" value=\"500\"></td>\n<td>");
      // The button's onClick opens the popup and returns false, so the form itself is not posted.
      out.print(String.valueOf(UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.COMMON_MAP_SUBMIT), ctx.getMessage(ResourceList.ADMINISTRATION_INFO_VIEW_LOGS).toString(), "onClick='openTailWin(); return false'", true, null)));
      out.print("\n</td>\n</tr>\n</form>\n</table>\n\n");
    // Collected error messages are printed together, and only when at least one was added.
    if (!"".equals(errString)) out.println("<br> <br> <i> " + errString + "</i>");
      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");
}  // end of 'if (ctx.isValid())' ...
// Ends the body timing section started after the header.
ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));


      // Client time runs from initialTime, set when the browser first parsed the header script.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
// A failure while timing is only printed, so it cannot replace the page with the error redirect.
try {
  austinTimer.stop();
  out.println("sPerformance += \"[Server (ms): " + austinTimer.getDiff() + "]\";");
  AustinPerformance.update(subMenu, austinTimer.getDiff());
} catch (Throwable perfError) {
  perfError.printStackTrace();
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
} // end of try
catch(Throwable jet) {
   // By default the error output is a script that sends the top window to the static error page.
   String jetErrJS = "<script language=\"JavaScript\">\n" +
                                 "top.document.location.href = \"" +
                                 Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                               "</script>\n";
   try {
      if (!(jet instanceof AustinException)) {
         Logger.getLogger("jsp.footer").error("Not an AustinException", jet);
      }
      // The redirect is replaced by a stack-trace display only when exception_visible is true and
      // ctx.isAustin() holds. Any failure here is ignored, and the finally still prints jetErrJS.
      if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
         java.io.CharArrayWriter cw = new java.io.CharArrayWriter(1000);
         java.io.PrintWriter pw = new java.io.PrintWriter(cw);
         jet.printStackTrace(pw);
         jetErrJS = UtilBean.showError(ctx, cw.toString());
         pw.close();
      }
   } catch (Throwable t) {
      // throw it away.
   } finally {
      out.println(jetErrJS);
   }
} // end of catch
finally {
   // Ends the page timing and dumps the performance log inside a transaction that is committed, or
   // rolled back on failure. cleanUp runs before and after so no database work from the page is
   // left open.
   try {
      ctx.getDBContext().cleanUp();
      ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
      ctx.getDBContext().useTransaction();
      ctx.getPerfLog().dump();
      ctx.getDBContext().commit();
   } catch (Throwable bug) {
      ctx.getDBContext().rollback();
      bug.printStackTrace();
      
      Logger.getLogger("jsp.footer").error ("Performance: rollback", bug);
      
   } finally {
      ctx.getDBContext().cleanUp();
   }

   // undo the page registration done at the start of the try block
   FuzaoThread.unregisterThread();
} // end of finally...

      out.print("\n");
 // Honours a forward that page code asked for through the GUI context. Its parameters are appended
 // as a query string, with ? before the first one and & before each later one.
 if ((null != ctx)
      && (null != ctx.getGUIContext())
      && ctx.getGUIContext().isJSPForwardSet()) {
   StringBuffer paramsStr = new StringBuffer("");
   HashMap params = ctx.getGUIContext().getJSPForwardParams();
   if ((null != params) && (params.size() > 0)) {
      int counter = 0;
      for (java.util.Iterator iterator = params.entrySet().iterator(); iterator.hasNext(); ) {
         Map.Entry e = (Map.Entry) iterator.next();
         String p = (String) e.getKey();
         String v = (String) e.getValue();
         if (counter == 0)
            paramsStr.append("?" + p + "=" + v + "");
         else
            paramsStr.append("&" + p + "=" + v + "");
         counter++;
      }
   }

   // The parameter string's UTF-8 bytes are reread as ISO8859-1, one character per byte, so é
   // becomes two characters.
   String forwardURL = ctx.getGUIContext().getJSPForwardURL() + new String(paramsStr.toString().getBytes("UTF-8"), "ISO8859-1");
   // Clearing the stored URL keeps the next request on this session from forwarding again.
   ctx.getGUIContext().setJSPForwardURL(null);
   // clear throws if the 64K buffer has already been flushed, so a forward after a long page fails
   // at this point.
   out.clear();
   pageContext.forward(forwardURL);
   return;
}

      out.print("\n");
      out.print("\n");
      out.print("\n");
} catch (Throwable e) {
  // Pops nested body writers back to the page's own writer before the container's page-exception
  // handling writes its output.
  while (out != null && out != _oldOut)
    out = pageContext.popBody();
  ((PageContextImpl) pageContext).handlePageException(e);
}

  }
}
