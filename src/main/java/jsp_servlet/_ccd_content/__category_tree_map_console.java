/*
 * Renders the hierarchy-mapping console page, which lists every source/destination category-tree
 * mapping for the current company and can delete one mapping when the page is posted back with
 * doit=delete_map. A request first gets or creates the session-scoped context, forwards to the
 * login page if the user is not authenticated, and checks page access. It then writes the shared
 * header, scripts and breadcrumbs, the mapping table with per-row edit, go and delete buttons, and
 * the hidden forms those buttons submit. A finally block commits the performance log and releases
 * database resources, and a forward requested during rendering is carried out only after that.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.common.DbContainer;
import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.element.interfaces.IUnique;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.db.QueryExec;
import common.error.AustinException;
import common.event.Enqueue;
import common.gendb.GenCtgCtrCategoryTreeTable;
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
import common.util.Checks;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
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
 * Servlet for one console page; the container calls _jspService once per request, and the
 * staleness checks tell it when the page source or one of its included fragments has changed.
 */
public final class __category_tree_map_console extends JspBase
  implements StaleIndicator
{
  /**
   * Page identifier passed to nearly every context call below: access checks, URLs, titles, menu
   * lookup, activity logging and performance-log keys. It is static, so every instance of this
   * servlet shares the one value.
   */
  static
  int subMenu = ResourceList.PAGE_OBJ_CATEGORY_TREE_MAP_CONSOLE;
  
  /**
   * Returns true as soon as the page source or any of the five included fragments reports a change
   * against its recorded timestamp, and false only when none does. The list must match
   * _staticIsStale.
   */
  public boolean _isStale() {
    StaleChecker __checker = (StaleChecker)getServletConfig().getServletContext();
    if (__checker.isResourceStale("/ccd_content/category_tree_map_console.jsp", 1112126379000L, "7.0.2.0"))
      return true;
    if (__checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
      return true;
    if (__checker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
      return true;
    if (__checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
      return true;
    if (__checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
      return true;
    if (__checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
      return true;
    return false;
  }
  
  /**
   * Same check as _isStale, but it uses the checker passed in rather than the one from this
   * servlet's context, so it can run without an instance. The list of resources must stay the same
   * as in _isStale.
   */
  public static boolean _staticIsStale(StaleChecker __checker) {
    if (__checker.isResourceStale("/ccd_content/category_tree_map_console.jsp", 1112126379000L, "7.0.2.0"))
      return true;
    if (__checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
      return true;
    if (__checker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
      return true;
    if (__checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
      return true;
    if (__checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
      return true;
    if (__checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
      return true;
    return false;
  }
  
  /**
   * Escapes the five HTML-significant characters so that a tree name can be placed in both element
   * text and quoted attributes; for example "A<B & 'C'" becomes "A&lt;B &amp; &#39;C&#39;". A null
   * input returns null, and every other character is copied unchanged.
   */
  private static String escapeHtml(String s) {
    if (s == null)
      return null;
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
  
  /**
   * Handles one request from start to finish. Output goes into a 64 KB page buffer, so the login
   * forward and the late forward near the end can clear what has been written so far. Any
   * Throwable that escapes the inner blocks is passed to the container's page-exception handling.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
  {
    getServletConfig().getServletContext();
    
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
    JspWriter out = pageContext.getOut();
    JspWriter _originalOut = out;
    // Creates the session if there is none, because the context object below is stored in it.
    HttpSession session = request.getSession(true);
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
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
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
// Tells the browser and any proxies not to cache the page, since its content depends on the user
// and changes after each delete.
response.setHeader("Pragma","no-cache"); response.setHeader("Expires", "-1"); response.setHeader("Cache-Control","no-cache");
      out.print("\n\n");
      out.print("\n\n");
      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      out.print("\n");
  // Double-checked creation of the session context. Locking on the session and checking again
  // means two concurrent first requests from one session end up sharing a single context rather
  // than each storing its own.
  AustinContext ctx = (AustinContext)((AustinContext)session.getAttribute("ctx"));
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
      
FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
AustinContext context = ctx;
// With null as the fallback value, p acts below as the sign that this request carries a login
// submission. Only then is the context initialised from the request parameters.
String p = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"),null);
if (null != p)
{
    context.initializeContextFromRequest(fuzaoRequest);
}

// An unauthenticated user is sent to the login page. Nothing after this block runs for them,
// including the performance-log finally.
if (!((ISecurityAuthenticationHandler)context.getSecurityContext()).isValid())
{ 
    // The original URL and query string are saved only for a login submission or the
    // secure-invoker page, so the login page can return there afterwards. In all other cases the
    // stored forward URL is cleared to null.
    String sRedirectURL = ((subMenu==ResourceList.PAGE_OBJ_SECURE_INVOKER) ||
       (null!=p) ? (fuzaoRequest.getRequestURI() + (null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString())) : null);

    context.getGUIContext().setJSPForwardURL(sRedirectURL);
      out.print("\n");
    // Clears the buffered output first because a forward needs an uncommitted response. The return
    // then stops all further rendering of this page.
    out.clear();
    pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(context,ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    return;
}

try
{   
    // Registers this page against the current thread. The matching unregisterThread call sits in
    // the finally block, so the registration is undone even when rendering throws.
    FuzaoThread.registerJSP(context.getPageURL(subMenu));   
    
    context.getPerfLog().reset();
    context.getPerfLog().begin("Page::" + context.getPageURL(subMenu));  
    
    int iCurrentPage = subMenu;
    // bIsDenied is false when the page is one of the listed exempt pages or when the user holds
    // the "<pageId>__view" action. Otherwise it is true. Example: without that view action, and on
    // a page that is not exempt, the flag is true.
    boolean bIsDenied =
        (((iCurrentPage==ResourceList.PAGE_OBJ_NO_PRIVILEGE) ||
        (iCurrentPage==ResourceList.PAGE_OBJ_SIGN_OUT) ||
        (((ISecurityAccessHandler)context.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(context.getPageId(iCurrentPage) + "__view"))))
        ||
        ((iCurrentPage==ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) ||
        (iCurrentPage==ResourceList.PAGE_OBJ_RENDERER) ||
        (iCurrentPage==ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) ||
        (iCurrentPage==ResourceList.PAGE_OBJ_SIGN_OUT))) ? false : true;
    
    boolean bIsAustinOnlyDenied;
    // A page flagged as restricted to the special "Austin" users is denied to everyone else,
    // whatever their view permissions.
    if (context.getPageAustinOnlyFlag(subMenu)  && !context.isAustin())
    {
        bIsAustinOnlyDenied = true;
    }
    else
    {
        bIsAustinOnlyDenied = false;
    }

    // Pages whose id starts with "HELP_" are never marked invalid. For any other denied page the
    // context is flagged invalid, and the body section then prints a warning instead of the
    // console.
    if ((bIsDenied || bIsAustinOnlyDenied) && (context.getPageId(iCurrentPage).indexOf("HELP_")!=0))
    {
        context.setValid(false);
    }
    
    context.getGUIContext().setCurrentSubMenu(subMenu);
    
    int companyId = context.getCompanyId();
    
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
      out.print("\n\n\n<!-- i18n_begin by dev_a, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by dev_a, 2004-07-19 -->\n\n");
      out.print("\n");
      out.print("\n");
// When GB18030 support is switched on in configuration, a font-family style attribute is placed in
// the popup cell written below. Otherwise the attribute is left empty.
String gb18030fontName = "";
if (Configuration.getValue("GB18030_enabled", "off").equals("on")) {
 
	gb18030fontName = "style=\"font-family:\u5b8b\u4f53-18030\"";
}

      // The show() script copies a select box's selected option text into a popup. It shows the
      // popup once to measure its width, then shows it again at the mouse offset.
      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by dev_b, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
      out.print( String.valueOf(gb18030fontName) );
      out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
      out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
// Starts the server-side timer here; the footer script later reports the elapsed time and records
// it per page.
AustinTimer ardenTimer = new AustinTimer();
// Splits a locale parameter on underscores into language, country and variant. "fr_CA_X" gives
// fr/CA/X, "en" gives en with empty country and variant, and any tokens after the third are
// ignored.
if (fuzaoRequest.getParameter("locale") != null) {
  String locale = fuzaoRequest.getParameter("locale");
  String country = "";
  String lang = "";
  String variant = "";
  StringTokenizer st = new StringTokenizer(locale, "_");
  if (st.hasMoreTokens()) {
      lang = st.nextToken();
      if (st.hasMoreTokens()) {
        country = st.nextToken();
        if (st.hasMoreTokens()) {
           variant = st.nextToken();
        }
      }
  }
  ctx.getLocaleContext().setLocale(new Locale(lang,country,variant));
}

// Only bit 0 of the user's log flag enables activity logging. A flag of 3 logs the visit (3 & 1 =
// 1), while a flag of 2 does not.
if ((1 & ((IUserData)context.getSecurityContext()).getLogFlag()) == 1)
{
   IUserData securityContext = (IUserData)context.getSecurityContext();
   int iUserID = securityContext.getUserId();
   // For "Austin" users the row records the context's current company id. For everyone else it
   // records the company id stored with the user's security data.
   int iCompanyID = context.isAustin() ? companyId
                                 :((IUserData)context.getSecurityContext()).getCompanyId();
   GenSecLogUseractivityTable.insert(context, new GenSecLogUseractivity(iUserID,
                                                         iCompanyID,
                                                         subMenu,
                                                         new Date()));
}

context.getLocalContext().setPage(subMenu) ;

context.getPerfLog().begin("Page::Header::" + context.getPageURL(subMenu));

// A display_look parameter rebuilds the GUI look before any styled output is written, so the
// stylesheet and paragraphs below already use it.
if (null != fuzaoRequest.getParameter("display_look"))
{
    context.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
}

      out.print("\n\n<html ");
 // Right-to-left locales get dir="RTL" on the html element so the whole page mirrors.
 if (LocaleUtils.isBidiRegion( context.getLocaleContext().getLocale())) { 
      out.print(" dir=\"RTL\" ");
 } 
      out.print(">\n<head>\n<title>");
      out.print( String.valueOf(Tools.displayTitle(context,subMenu)) );
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print( String.valueOf(Const.CHARSET_VALUE) );
      out.print("\">\n\n");
      out.print( String.valueOf(UtilBean.getHeadFont()) );
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.print("\n\n");
      out.print( String.valueOf(context.getGUIContext().getLook().getStyleSheet()) );
      out.print("\n\n");
      out.print( String.valueOf(UtilBean.getAppFont(context)) );
      out.print("\n\n");

// Session length in seconds, 1800 when not configured, and the warning is shown one sixth before
// expiry. With 1800, warnTimeout is 300, the scripts wait (1800 - 300) * 1000 = 1500000 ms, and
// the message says 300 / 60 = 5 minutes.
int session_timeout = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"),1800);
int warnTimeout = session_timeout/6;

      // Two timer paths keep the session alive on confirmation. IE4 submits a hidden form into a
      // hidden iframe; other browsers open a small popup that submits the reset form. Each path
      // re-arms its timer for the remaining time when the interval has not yet passed.
      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print( String.valueOf((session_timeout - warnTimeout)*1000) );
      out.print(")\n        {\n            if (window.confirm(\"");
      out.print( common.util.StringUtils.escapeForJS(String.valueOf(context.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(warnTimeout/60) + ""}))) );
      out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( String.valueOf((session_timeout - warnTimeout)*1000) );
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( String.valueOf((session_timeout - warnTimeout)*1000) );
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print( String.valueOf((session_timeout - warnTimeout)*1000) );
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
      // The message is escaped twice because it ends up inside a JavaScript string that is itself
      // written out through a second JavaScript string in the popup document.
      out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(context.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(warnTimeout/60) + ""})))) );
      out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( String.valueOf((session_timeout - warnTimeout)*1000) );
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( String.valueOf((session_timeout - warnTimeout)*1000) );
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( String.valueOf((session_timeout - warnTimeout)*1000) );
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( String.valueOf((session_timeout - warnTimeout)*1000) );
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print( String.valueOf(UtilBean.getToolbarPos(context)) );
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");


// The breadcrumb starts as the current page's name in bold without a link, and each parent menu is
// then put in front of it.
StringBuffer breadcrumbs = new StringBuffer();
StringBuffer crumb = new StringBuffer();
String name = "";

TopMenu2 menu =  context.getMenu(subMenu);
IColorScheme cs = context.getGUIContext().getColorScheme(menu.getColorSchemeName());

breadcrumbs.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

crumb.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
crumb.append("<b><font color='#111111'>");
crumb.append(menu.getMainPageName(context));
crumb.append("</font></b></td>");

// each parent menu is prepended as a link, so the path reads from the root down
while (menu.getParentMenu() != null)
{
    menu = menu.getParentMenu();
    
    // The topmost menu shows its own name, and intermediate menus show their main page name.
    // Example chain Leaf, Mid, Root: the first pass yields link(Mid) separator Leaf, and the
    // second pass yields link(Root) separator link(Mid) separator Leaf.
    name = (menu.getParentMenu() == null ? menu.getName() : menu.getMainPageName(context));
    
    // Keeps the crumb built so far so it can be appended after the new parent link and separator.
    StringBuffer c = crumb; 
    
    crumb = new StringBuffer();
    crumb.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
    crumb.append(context.getPageURL(menu.getMainPageId()));
    crumb.append("'><b><font color='#111111'>");
    crumb.append(name);
    crumb.append("</font></b></a></td>");
    crumb.append("<td valign='middle'>" + cs.getSeparatorImgTag(context) + "</td>");
    crumb.append(c);
}

breadcrumbs.append(crumb);
breadcrumbs.append("</tr></table>");      


      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
// For pages allowed in the visited-links list, a link to this page is built and handed to the left
// frame's LastVisitedModule. The frame chain is checked for null at every level, so a missing
// frame only skips the call.
if (context.getPageAddFlag(subMenu)) {
   StringBuffer outString = new StringBuffer();
   String pageStr2 = context.getPageTitle(subMenu);
   outString.append("<a class=popupMenu target=rightframe href=\"");
   outString.append(context.getPageURL(subMenu));
   outString.append("\">");
   outString.append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">");
   outString.append(pageStr2);
   outString.append("</td></a>");
      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print( String.valueOf(context.getPageId(subMenu)) );
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print( String.valueOf(subMenu) );
      out.print("', '");
      out.print( String.valueOf(StringUtils.escapeForJS(outString.toString())) );
      out.print("');\n           }\n        }\n    }\n");
}
      // The finished breadcrumb table replaces the contents of the parent window's
      // path_of_active_page element, when the parent has one.
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print( String.valueOf(breadcrumbs.toString()) );
      out.print("\";\n    }\n}\n\n</script>\n\n");
// Hidden inputs carrying the numeric page id and its string id.
out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
out.println("<input type=hidden name=pageStr value='" + context.getPageId(subMenu) + "'>");

context.getPerfLog().end("Page::Header::" + context.getPageURL(subMenu));
context.getPerfLog().begin("Page::Body::" + context.getPageURL(subMenu));
// Renders the warning instead of the console when access was denied above. The flag is reset to
// true because the context is reused across requests in the same session.
if (!context.isValid()) {
      out.println(context.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1) );
      out.println("You do not have privilege to access this page.<br>");
      out.println(context.getGUIContext().getLook().endParagraph() );
      
      context.setValid(true);
}
else { 
 
      out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
      out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())) );
      out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
      out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())) );
      out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
      out.print("\n\n");
      out.print("\n\n");
  // BackLink is built from the request's back-navigation data. formBackLink adds this console as a
  // new link, and it is written into the forms that lead to other pages so those pages can link
  // back here.
  BackLink back = new BackLink(fuzaoRequest);
  ButtonList buttonList = new ButtonList();


  String myTitle = context.getMessage(ResourceList.HIERARCHY_INFO_HIERARCHY_MAPPING_CONSOLE).toString() + " ";
  BackLink formBackLink = back.addNewLink(Tools.getURL(context, subMenu), myTitle, "");

      out.print("\n\n<script language=\"JavaScript\">\nfunction submit_category_tree_edit_form(id)\n{\n    var f = document.edit_category_tree_form;\n    f.ctr_id.value = id;\n    f.submit();\n}\n\nfunction submit_category_tree_map_edit_form(from, to)\n{\n    var f = document.edit_category_tree_map_form;\n    f.src_ctr_id.value = from;\n    f.dst_ctr_id.value = to;\n    f.submit();\n}\n\nfunction submit_category_tree_map_go_form(from, to)\n{\n    var f = document.go_category_tree_map_form;\n    f.src_ctr_id.value = from;\n    f.dst_ctr_id.value = to;\n    f.submit();\n}\n\n\nfunction submit_category_tree_map_delete_form(from, to)\n{\n    if (confirm(\"Are you sure you want to delete this hierarchy mapping?\"))\n    {\n        var f = document.delete_category_tree_map_form;\n        f.src_ctr_id.value = from;\n        f.dst_ctr_id.value = to;\n        f.submit();\n        return false;\n    }\n    else\n    {\n        return false;\n    }\n}\n\n</script>\n\n");
  // doit defaults to the empty string, so only an explicit delete_map post reaches the delete
  // branch below.
  String doit = StringUtils.checkString((String)fuzaoRequest.getParameter("doit"), "");

  if (doit.equals("delete_map"))
  {
      try
      {
          // Both tree ids are validated and parsed first; a bad id throws inside this try and is
          // shown as an error message rather than the error page.
          int src_ctr_id = Checks.checkCategoryTreeId((String)fuzaoRequest.getParameter("src_ctr_id"));
          int dst_ctr_id = Checks.checkCategoryTreeId((String)fuzaoRequest.getParameter("dst_ctr_id"));

          ICategoryTree srcTree = context.getCatalogMgr().getCategoryTreeById(src_ctr_id);
          ICategoryTree dstTree = context.getCatalogMgr().getCategoryTreeById(dst_ctr_id);


          /* enqueueing */

          Enqueue.enQueueCategoryTreeMapDeleted(context,
              context.getMessage(ResourceList.HIERARCHY_INFO_HIERARCHY_MAPPING_DELETED).toString(),
              ((INamed)srcTree).getName(), ((INamed)dstTree).getName(),
              Integer.toString(((IUnique)srcTree).getId()),
              Integer.toString(((IUnique)dstTree).getId()) );
        
          srcTree.getCategoryTreeMap(dstTree).delete();

          out.println(UtilBean.showResult(context, context.getMessage(ResourceList.HIERARCHY_INFO_HIERARCHY_MAPPING_WAS_DELETED).toString()));
      }
      catch(Throwable t)
      {
          out.println(UtilBean.showError(context, context.getMessage(ResourceList.HIERARCHY_ERROR_AN_ERROR_OCCURRED).toString(), t));
      }
      finally
      {
        // Database resources used by the delete are released whether it succeeded or failed,
        // before the listing queries below run.
        context.getDBContext().cleanUp();
      }
  }

  /*********************
  buttons
  *********************/

  buttonList.addButton(context, back);

  // The New button submits the add_category_tree_map form written further down.
  buttonList.addButton(UtilBean.getSubmitButton(context, context.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON_LONG), "add_category_tree_map", true, context.getMessage(ResourceList.CATALOG_INFO_BUTTON_STRING_NEW).toString()));



  /*********************
  category trees display
  *********************/

  ButtonList tableButtons = new ButtonList();
  // Each returned row holds the source tree id in column 0 and the destination tree id in column
  // 1, as used below.
  String[][] maps = QueryExec.getCcmByCompany(context, context.getCompanyId(), 999999999, 999999999);


  if (maps.length != 0)
  {

      // The same array first holds the column headers and is then overwritten for every row before
      // addRow.
      String[] tdata = new String[3];

      tdata[0] = context.getMessage(ResourceList.HIERARCHY_INFO_SOURCE_HIERARCHY).toString();
      tdata[1] = context.getMessage(ResourceList.HIERARCHY_INFO_DESTINATION_HIERARCHY).toString();
      tdata[2] = "";

      // Column widths add up to 100%, with the narrow last column holding the three row buttons.
      String[] tdataSize = {"45%", "45%", "10%"};

      TableBean table = new TableBean(fuzaoRequest, context, subMenu, context.getMessage(ResourceList.HIERARCHY_INFO_HIERARCHY_MAPPING_CONSOLE).toString(), tdata.length, tdata, tdataSize, "");
      table.setConfigurable(true);

      for (int i = 0; i < maps.length; i++)
      {
          // The ids are put inside escaped double quotes within a single-quoted onClick attribute.
          // Each handler fills the matching hidden form and returns false, so the button itself
          // does not submit.
          String edit_category_tree_map_onclick = "onClick='submit_category_tree_map_edit_form(\"" + maps[i][0] + "\", \"" + maps[i][1] + "\"); return false;'";
          String go_category_tree_map_onclick = "onClick='submit_category_tree_map_go_form(\"" + maps[i][0] + "\", \"" + maps[i][1] + "\"); return false;'";
          String delete_category_tree_map_onclick = "onClick='submit_category_tree_map_delete_form(\"" + maps[i][0] + "\", \"" + maps[i][1] + "\"); return false;'";

          // Integer.parseInt throws on a non-numeric id, and the outer catch then replaces the
          // page with the error redirect.
          DbContainer inTree =  GenCtgCtrCategoryTreeTable.getById(context, Integer.parseInt(maps[i][0]));
          DbContainer outTree = GenCtgCtrCategoryTreeTable.getById(context, Integer.parseInt(maps[i][1]));

          /*  **********************
              form data display
          ********************** */

          tdata[0] = "<a href='' onclick='submit_category_tree_edit_form(\"" + inTree.getId() + "\"); return false;'>" + escapeHtml(inTree.getName()) + "</a>";
          tdata[1] = "<a href='' onclick='submit_category_tree_edit_form(\"" + outTree.getId() + "\"); return false;'>" + escapeHtml(outTree.getName()) + "</a>";

          ButtonList miniButtonList = new ButtonList();

          // Buttons appear in the order edit, go (load mapping), then delete. The delete handler
          // asks for confirmation before submitting.
          miniButtonList.addFirstButton(UtilBean.getSubmitButtonJS(context,
                                   context.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON),
                                   context.getMessage(ResourceList.HIERARCHY_INFO_EDIT_THIS_MAP).toString(),
                                   edit_category_tree_map_onclick,
                                   true,
                                   null));

          miniButtonList.addButton(UtilBean.getSubmitButtonJS(context,
                                   context.getImage(ResourceList.COMMON_IMAGE_GO_BUTTON),
                                   context.getPageTitle(ResourceList.PAGE_OBJ_LOAD_CCM_MAP),
                                   go_category_tree_map_onclick,
                                   true,
                                   null));

          miniButtonList.addButton(UtilBean.getSubmitButtonJS(context,
                                   context.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON),
                                   context.getMessage(ResourceList.HIERARCHY_INFO_DELETE_THIS_MAPPING).toString(),
                                   delete_category_tree_map_onclick,
                                   true,
                                   null));

          tdata[2] = miniButtonList.toString();
          table.addRow(tdata);
      }
      out.println(table.displayTable());                
  }
  else
  {
      // With no mappings, a one-column table shows only the "no maps available" message.
      TableBean table = new TableBean(null, context, subMenu, context.getMessage(ResourceList.HIERARCHY_INFO_HIERARCHY_MAPPING_CONSOLE).toString(), 1, null, null);
      table.setMsgIfEmpty(context.getMessage(ResourceList.HIERARCHY_INFO_NO_HIERARCHY_MAPS_AVAILABLE).toString());
      out.println(table.displayTable());
  } 

  /*************************
  form objects array
  *************************/

      out.print("\n\n<form method=\"post\" name=add_category_tree_map action=\"");
      out.print( String.valueOf(Tools.getURL(context,ResourceList.PAGE_OBJ_CAT_MAP_CAT_GENERIC)) );
      out.print("\" onsubmit='return true;'>\n<input type=hidden name=doit value=\"\">\n");
      out.print( String.valueOf(formBackLink.getIntoForm()) );
      out.print("\n</form>\n\n<form method=\"post\" name=edit_category_tree_form action=\"");
      out.print( String.valueOf(Tools.getURL(context,ResourceList.PAGE_OBJ_CATEGORY_TREE_DETAIL)) );
      out.print("\" onsubmit='return true;'>\n<input type=hidden name=doit value=\"edit\">\n<input type=hidden name=ctr_id value=\"\">\n");
      out.print( String.valueOf(formBackLink.getIntoForm()) );
      out.print("\n</form>\n\n<form method=\"post\" name=edit_category_tree_map_form action=\"");
      out.print( String.valueOf(Tools.getURL(context,ResourceList.PAGE_OBJ_CAT_MAP_CAT_GENERIC)) );
      out.print("\" onsubmit='return true;'>\n<input type=hidden name=doit value=\"edit\">\n<input type=hidden name=src_ctr_id value=\"\">\n<input type=hidden name=dst_ctr_id value=\"\">\n");
      out.print( String.valueOf(formBackLink.getIntoForm()) );
      out.print("\n</form>\n\n<form method=\"post\" name=go_category_tree_map_form action=\"");
      out.print( String.valueOf(Tools.getURL(context,ResourceList.PAGE_OBJ_LOAD_CCM_MAP)) );
      out.print("\" onsubmit='return true;'>\n<input type=hidden name=src_ctr_id value=\"\">\n<input type=hidden name=dst_ctr_id value=\"\">\n");
      out.print( String.valueOf(formBackLink.getIntoForm()) );
      out.print("\n</form>\n\n<form method=\"post\" name=delete_category_tree_map_form action=\"");
      out.print( String.valueOf(Tools.getURL(context,subMenu)) );
      out.print("\" onsubmit='return true;'>\n<input type=hidden name=src_ctr_id value=\"\">\n<input type=hidden name=dst_ctr_id value=\"\">\n<input type=hidden name=doit value=delete_map>\n");
      out.print( String.valueOf(back.getIntoForm()) );
      out.print("\n</form>\n\n");
      // The look's scroller is given the button list, and the list is then written out as well,
      // followed by the table's configuration form.
      out.println(context.getGUIContext().getLook().getScroller(subMenu, buttonList));
      out.print("\n\n");
      out.print( String.valueOf(buttonList) );
      out.print("\n\n");
      out.print( String.valueOf(TableBean.displayForm(context, fuzaoRequest, subMenu)) );
      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");
} 

context.getPerfLog().end("Page::Body::" + context.getPageURL(subMenu));
      // Client time is measured from the initialTime value set in the header script; the server
      // time from ardenTimer is appended after it.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
// A failure in timing or in recording page performance is only printed and does not stop the
// footer from being written.
try
{
  ardenTimer.stop();
  out.println("sPerformance += \"[Server (ms): " + ardenTimer.getDiff() + "]\";");
  
  AustinPerformance.update(subMenu, ardenTimer.getDiff());
}
catch (Throwable t)
{
  t.printStackTrace();
}
      out.print("\n// alert(sPerformance);\n</script>\n\n");
      
// Writes the look's bottom row and closes the document.
out.println(context.getGUIContext().getLook().displayBottomRow(subMenu));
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
catch(Throwable thr)
{
    // error page redirection
    String th = "<script language=\"JavaScript\">\ntop.document.location.href = \"" +
        Tools.getURL(context, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
        "</script>\n";

    try
    {
        // Only Throwables that are not AustinException are logged here.
        if (!(thr instanceof AustinException))
        {
            Logger.getLogger("jsp.footer").error("Not an AustinException", thr);
        }

        String showExceptions = Configuration.getValue("exception_visible", "");
        // The full stack trace is shown in place of the redirect only when exception_visible is
        // "true" and the user is an "Austin" user. Any failure while building that output is
        // ignored, and the finally still prints whichever text th holds.
        if ( ("true".equals(showExceptions)) && context.isAustin())
        {
            CharArrayWriter charWriter = new CharArrayWriter(1000);
            PrintWriter printWriter = new PrintWriter(charWriter);
            thr.printStackTrace(printWriter);
            
            th = UtilBean.showError(context, charWriter.toString());
            printWriter.close();
        }
    }
    catch (Throwable t)
    {
    }
    finally
    {
       out.println(th);
    }
}
finally
{
// Runs on every exit from the page body, including errors. It closes the "Page::" timing, writes
// the performance log in its own transaction, commits it, and rolls back and logs if anything
// fails. The database context is cleaned up again either way.
try
{
    context.getDBContext().cleanUp();
    context.getPerfLog().end("Page::" + context.getPageURL(subMenu));
    context.getDBContext().useTransaction();
    context.getPerfLog().dump();
    context.getDBContext().commit();
}
catch (Throwable t)
{
    context.getDBContext().rollback();
    t.printStackTrace();
    Logger.getLogger("jsp.footer").error("Performance: rollback", t);
}
finally
{
    context.getDBContext().cleanUp();
}
FuzaoThread.unregisterThread();

}

// A forward requested by code run during the page is carried out only now, after the database and
// performance cleanup. Forward parameters are joined into a query string in the HashMap's
// iteration order: the first pair gets "?", the rest get "&", so {a=1, b=2} gives "?a=1&b=2" or
// "?b=2&a=1".
if ((null != context) && (null != context.getGUIContext()) && context.getGUIContext().isJSPForwardSet())
{
    // get the query string considering the number and the characters of parameters
    StringBuffer tempQueryString = new StringBuffer("");
    HashMap params = context.getGUIContext().getJSPForwardParams();
    if(null != params && params.size() > 0)
    {
        int cnt = 0;
        Iterator items = params.entrySet().iterator();
        while(items.hasNext())
        {
            String key, value;
            Map.Entry entry = (Map.Entry) items.next();
            key = (String) entry.getKey();
            value = (String) entry.getValue();
            if(cnt == 0)
             {
                tempQueryString.append("?"+key+"="+value+"");
            }
            else
            {
                tempQueryString.append("&"+key+"="+value+"");
            }
            cnt++;

        }
    }
    // The query string's UTF-8 bytes are turned back into a String one byte per character through
    // ISO8859-1. The stored forward URL is then cleared so a later request in the same session
    // does not forward again.
    String tempURLString = context.getGUIContext().getJSPForwardURL() + 
         new String (tempQueryString.toString().getBytes("UTF-8"), "ISO8859-1");
    context.getGUIContext().setJSPForwardURL(null);    
    // Buffered page output is discarded so the forward can go ahead; the return skips the trailing
    // output.
    out.clear();
    pageContext.forward(tempURLString);
      return;
  }    

      out.print("\n");
      out.print("\n");
      out.print("\n");
    }
    catch(Throwable t)
    {
        // Before the page exception is handled, any nested body writers are popped until the
        // writer is the original page writer again.
        while (out != null && out != _originalOut)
          out = pageContext.popBody();
        ((PageContextImpl)pageContext).handlePageException(t);
    }
  }
}
