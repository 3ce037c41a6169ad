/*
 * Serves an authenticated page on which a user uploads one or more spec files (XML or XSD) and
 * imports each one into the database through an XML-to-database bridge. `_jspService` first
 * ensures the session carries a shared `AustinContext`, then redirects to login if the security
 * context is invalid. Next it checks view privilege for the page id held in `subMenu`, writes the
 * common header (locale, look, keep-alive script, breadcrumb) and parses the multipart upload.
 * When `doit` is "import", it imports every uploaded file in its own transaction. The inner
 * finally block always closes the performance log, cleans up the database context and unregisters
 * the thread. A forward URL left in the GUI context is then followed, with its parameters
 * appended.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.content.impexp.XMLDBBridgeFactory;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.enum_.NonLocalizedEnum;
import common.enum_.gen.DirectoriesEnum;
import common.error.AustinException;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.menu.interfaces.IColorScheme;
import common.security.ObjectActionInfo;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.security.interfaces.IUserData;
import common.util.Configuration;
import common.util.Const;
import common.util.FileUtils;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.MultipartRequest;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * The staleness methods compare the page and its includes against recorded timestamps.
 * `_jspService` renders the whole response into a 64 KB buffer.
 */
public final class __import_spec extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

  /**
   * Page id that drives everything page-specific: the URL, the privilege action id, the title,
   * performance keys and activity log entries. It is static, so all requests share one value.
   */
  static int subMenu = ResourceList.PAGE_OBJ_IMPORT_SPEC;
  static final String  cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/content/jsp/import_spec.jsp#1 $";
  static final String  cvsTagName = "$Name:  $";

  /**
   * Asks the container's stale checker about the page resource and the five include resources in
   * turn, returning true at the first one it reports changed and false only if none is.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
    long lastModified=0;
    Object env=null;
    if (sci.isResourceStale("/ccd_content/import_spec.jsp",1112126379000L,"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/login.jsp.include",1112126361000L,"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/header.jsp.include",1112126361000L,"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/menus.jsp.include",1112126361000L,"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/footer.jsp.include",1112126361000L,"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/login_footer.jsp.include",1112126361000L,"7.0.2.0")) return true;
    return false;
  }

  /**
   * Static twin of `_isStale` that receives the checker directly; its resource list and timestamps
   * must stay identical to the instance method's.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci){
    long lastModified=0;
    Object env=null;
    if (sci.isResourceStale("/ccd_content/import_spec.jsp",1112126379000L,"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/login.jsp.include",1112126361000L,"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/header.jsp.include",1112126361000L,"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/menus.jsp.include",1112126361000L,"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/footer.jsp.include",1112126361000L,"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/login_footer.jsp.include",1112126361000L,"7.0.2.0")) return true;
    return false;
  }

  public void _jspService(HttpServletRequest request,  HttpServletResponse response) throws java.io.IOException, ServletException{
    getServletConfig().getServletContext();
    JspFactory __jspxFactory = JspFactory.getDefaultFactory();
    Object page = this;
    // The output is buffered (65536 bytes, auto flush). The later clear() calls before forward only
    // work while nothing has been flushed yet.
    PageContext pageContext = __jspxFactory.getPageContext(this, request, response, null, true, 65536, true);
    JspWriter _jspx_out = pageContext.getOut();
    JspWriter out = _jspx_out;
    // Passing true creates the session if absent, so the context lookup below always has a session
    // to read and lock.
    HttpSession session = request.getSession(true);

    try {
      _jspx_out.print("<!-- \n-- Example Vendor Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Vendor 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Vendor.\n--> \n\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("    \n\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");

/* FORCE NO PAGE CACHING */
response.setHeader("Pragma","no-cache");
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control", "no-cache");


      _jspx_out.print("\n\n");
      _jspx_out.print("\n\n");
      
// Set before any body byte is flushed; the buffered writer makes this safe despite the comment
// markup already printed.
response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

      _jspx_out.print("\n");

/* RETRIEVE GLOBAL CONTEXT */
AustinContext ctx = null;

// One `AustinContext` per session holds security, locale, GUI, database and performance state for
// every page of that session.
ctx = (AustinContext)session.getAttribute("ctx");

if (ctx == null)
{
    /* if ctx is not present, we create one */
    synchronized(session)
    {
        // Re-read under the session lock so two concurrent first requests of one session cannot
        // each create a context and have one overwrite the other.
        ctx =(AustinContext)session.getAttribute("ctx");
        if (ctx == null)
        {
            ctx = new AustinContext();
            session.setAttribute("ctx", ctx);
        }
    }
}

      _jspx_out.print("\n");
 // All later parameter reads go through this wrapper rather than the raw request.
 FuzaoRequest fuzaoRequest = new FuzaoRequest(request); 

/* check if request contains trigo_login */
String trigoLogin = StringUtils.checkString(((HttpServletRequest)fuzaoRequest).getParameter("trigo_login"), null);

// A request carrying `trigo_login` re-initialises the context from its parameters before validity
// is checked, so it can log in without the login page.
if (trigoLogin != null)
{
    /* initialize context from request parameters */
    ctx.initializeContextFromRequest(fuzaoRequest);
}

/* if the user session is not valid, we go to the login page */
if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
{
    // Stays null unless the page is the secure invoker or `trigo_login` was sent, so
    // `setJSPForwardURL` below may also clear a previously set forward.
    String loginRedirect = null;
    /* if this is the secure invoker page or trigo_login is set,
     * we pass to the login page the request parameters
     * so that the user can be redirect to the original page
     * he/she tried to access
     */
    if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != trigoLogin)
    {
        String queryString = ((HttpServletRequest)fuzaoRequest).getQueryString();
        // Rebuilds the URL the user asked for, e.g. "/ccd_content/import_spec.jsp" plus "?a=1"
        // when a query string exists, so login can send the user back.
        loginRedirect = ((HttpServletRequest)fuzaoRequest).getRequestURI() + (queryString != null ? "?" + queryString : "");
    }


    ctx.getGUIContext().setJSPForwardURL(loginRedirect);

      _jspx_out.print("\n");
 // Discards the buffered comment and blank lines before forwarding; the return exits before the
 // inner try, so none of its cleanup or thread unregistration runs on this path.
 _jspx_out.clear(); 
      pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      return;
   }
  /* initialize the PerformanceMetrics */
  try
  {

/* register the page with the current thread */
FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

/* BEGIN PAGE */
ctx.getPerfLog().reset();
  // Started after the reset so this page's timings start clean; the matching `end` is in the
  // finally block.
  ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));


/* HANDLE PRIVILEGES */
boolean bNoPrivilege = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
  subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
  !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
  subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
  subMenu != ResourceList.PAGE_OBJ_RENDERER &&
  subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
  subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) ? true : false;

// `bNoPrivilege` above is true only when the page's "<pageId>__view" action is not granted and the
// page is none of the listed exempt pages. `bAustinOnlyNoPrivilege` flags pages marked Austin-only
// when the context is not Austin.
boolean bAustinOnlyNoPrivilege = (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin());

/* if the page is help, we don't check privileges */
if ((bNoPrivilege || bAustinOnlyNoPrivilege) && (ctx.getPageId(subMenu).indexOf("HELP_") != 0)) {
    // Only marks the shared context; the header still renders and the body branch below prints the
    // warning instead of the upload form.
    ctx.setValid(false);
}



ctx.getGUIContext().setCurrentSubMenu(subMenu);
// Read once here and used as the logged account id when the context is Austin.
int accounts_id = ctx.getCompanyId();

      _jspx_out.print("\n\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("<!-- \n-- Example Vendor Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Vendor 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Vendor.\n--> \n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");

  // Empty unless the `GB18030_enabled` setting equals "on" (default "off"); otherwise it adds a
  // font-family style to the popup cell built in the script below.
  String gb18030style = "";
  if (Configuration.getValue("GB18030_enabled", "off").equals("on"))
     gb18030style = "style=\"font-family:\u5b8b\u4f53-18030\"";
  

      // The client script shows the selected option's text in a popup. A first show at the origin
      // measures `scrollWidth` so the second show at the mouse offset gets the right width.
      _jspx_out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by asmith, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
      _jspx_out.print(String.valueOf(gb18030style));
      _jspx_out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
      _jspx_out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

/* PerformanceTimer */
AustinTimer timer = new AustinTimer();


/* Set the locale from request parameters */
if (null != ((HttpServletRequest) fuzaoRequest).getParameter("locale"))
{
    // An explicit locale parameter overrides the session's locale for this and later requests,
    // since the context is shared.
    String locale    = ((HttpServletRequest) fuzaoRequest).getParameter("locale");
    String  country  = "";
    String  language = "";
    String  variant  = "";

    /* tokenize to determine language and country */
    StringTokenizer st = new StringTokenizer(locale, "_");
    // Splits on "_": "fr_CA" gives language "fr", country "CA", variant ""; "en" gives only a
    // language; an empty string leaves all three empty.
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

    // Set before any header output so the bidi check, title and messages below use the new locale.
    ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
}


/* LOG USER ACTIVITY */


if ((((IUserData)ctx.getSecurityContext()).getLogFlag() & 1) == 1)
{
    // Only bit 0 of the user's log flag matters: flag 3 logs, flag 2 does not.
    int iUserId    = ((IUserData)ctx.getSecurityContext()).getUserId();
    // Austin users are logged against the context's company; other users against their own company
    // id.
    int iAccountId = (ctx.isAustin()) ? accounts_id : ((IUserData)ctx.getSecurityContext()).getCompanyId();

    common.gendb.GenSecLogUseractivityTable.insert(ctx,
        new common.gendb.GenSecLogUseractivity(iUserId, iAccountId, subMenu, new java.util.Date()));
}


// Records this page id as the current page in the context's local state before the header is
// built.
ctx.getLocalContext().setPage(subMenu);


// The header timer is closed just before the body timer starts, so the two segments do not
// overlap.
ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

/* Build Look from parameter */
if (null != fuzaoRequest.getParameter("display_look"))
{
    // Must run before the header reads `getLook()`, so a `display_look` parameter already affects
    // this page's stylesheet.
    ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
}


      _jspx_out.print("\n\n<html ");
      // Right-to-left locales flip the whole document direction via the `dir` attribute.
      if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) { 
      _jspx_out.print(" dir=\"RTL\" ");
       } 
      _jspx_out.print(">\n<head>\n<title>");
      _jspx_out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
      _jspx_out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      _jspx_out.print(String.valueOf(Const.CHARSET_VALUE));
      _jspx_out.print("\">\n\n");
      _jspx_out.print(String.valueOf(UtilBean.getHeadFont()));
      _jspx_out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
      _jspx_out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      _jspx_out.print("\n\n");
      _jspx_out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
      _jspx_out.print("\n\n");
      _jspx_out.print(String.valueOf(UtilBean.getAppFont(ctx)));
      _jspx_out.print("\n\n");

   // With the default 1800 s, `keepAliveMax` is 300, so the client warns after (1800-300)*1000 =
   // 1500000 ms and the message shows 300/60 = 5 minutes.
   int maxInactive = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
   int keepAliveMax = maxInactive / 6;

      _jspx_out.print("\n<script language=\"JavaScript\">\n\n");
      _jspx_out.print("\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      // The same millisecond threshold is printed into each timer and comparison below; all of
      // them come from these two values.
      _jspx_out.print(String.valueOf((maxInactive - keepAliveMax) * 1000));
      _jspx_out.print(")\n        {\n            if (window.confirm(\"");
      // Escaped once because the message lands inside a double-quoted JavaScript string in this
      // page.
      _jspx_out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { keepAliveMax / 60 + "" }))));
      _jspx_out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      _jspx_out.print(String.valueOf((maxInactive - keepAliveMax) * 1000));
      _jspx_out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      _jspx_out.print(String.valueOf((maxInactive - keepAliveMax) * 1000));
      _jspx_out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      _jspx_out.print(String.valueOf((maxInactive - keepAliveMax) * 1000));
      _jspx_out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
      // Escaped twice: the message sits inside a JS string that is itself inside the single-quoted
      // string passed to `writeln` for the popup window.
      _jspx_out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { keepAliveMax / 60 + "" })))));
      _jspx_out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      _jspx_out.print(String.valueOf((maxInactive - keepAliveMax) * 1000));
      _jspx_out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      _jspx_out.print(String.valueOf((maxInactive - keepAliveMax) * 1000));
      _jspx_out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      _jspx_out.print(String.valueOf((maxInactive - keepAliveMax) * 1000));
      _jspx_out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      _jspx_out.print(String.valueOf((maxInactive - keepAliveMax) * 1000));
      _jspx_out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      _jspx_out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
      _jspx_out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

        // Builds a breadcrumb table: parent menus become links separated by the colour scheme's
        // separator image, and the current page is plain bold text.
        StringBuffer pathOfActivePage = new StringBuffer();

        StringBuffer sb2 = new StringBuffer();
        // The menu and colour scheme come from the page id, so the breadcrumb and separators
        // follow the menu the page belongs to.
        common.menu.TopMenu2 menu = ctx.getMenu(subMenu);
        IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

        // do not start with a link
        pathOfActivePage.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

        /* current page is not a link */
        sb2.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
          sb2.append("<b><font color='#111111'>");
          sb2.append(menu.getMainPageName(ctx));
          sb2.append("</font></b></td>");
        /* prepend the parent menu links */
        while (menu.getParentMenu() != null)
        {

            menu = menu.getParentMenu();
            // The root menu (no parent) shows its own name; intermediate menus show their main
            // page name.
            String menuName = (menu.getParentMenu() == null) ? menu.getName() : menu.getMainPageName(ctx);

            // Prepends by building a new buffer with the parent cell and separator, then appending
            // the old content. For root R above menu M above page C, the result is R, separator,
            // M, separator, C.
            StringBuffer sb3 = sb2;
            sb2 = new StringBuffer();
            /* parent menus are links */
            sb2.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
              sb2.append(ctx.getPageURL(menu.getMainPageId()));
              sb2.append("'><b><font color='#111111'>");
              sb2.append(menuName);
              sb2.append("</font></b></a></td>");
            sb2.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");
            sb2.append(sb3);


        }

        pathOfActivePage.append(sb2);

        pathOfActivePage.append("</tr></table>");

      _jspx_out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

    // Pages flagged as addable also register a bookmark link with the left frame's
    // `LastVisitedModule`, if that frame chain exists.
    if (ctx.getPageAddFlag(subMenu))
    {

        String tmpUrl = ctx.getPageURL(subMenu);
        // The bookmark markup is escaped for JS at output, since it is passed as a single-quoted
        // argument.
        String bookmark  = "<a class=popupMenu target=rightframe href=\"" + tmpUrl + "\">"+
            "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) +
            "</td></a>";


          _jspx_out.print("\n   page_bookmark_mylinks_submenu_id = '");
          _jspx_out.print(String.valueOf(ctx.getPageId(subMenu)));
          _jspx_out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
          _jspx_out.print(String.valueOf(subMenu));
          _jspx_out.print("', '");
          _jspx_out.print(String.valueOf(StringUtils.escapeForJS(bookmark)));
          _jspx_out.print("');\n           }\n        }\n    }\n");

    }

      _jspx_out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      // The breadcrumb markup replaces the contents of the parent window's `path_of_active_page`
      // element when that element exists.
      _jspx_out.print(String.valueOf(pathOfActivePage.toString()));
      _jspx_out.print("\";\n    }\n}\n\n</script>\n\n");

    /* render mandatory fields */
    _jspx_out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
    // The numeric page id and its string id are emitted as hidden inputs on every page, whatever
    // the privilege result.
    _jspx_out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");

ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
  ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));


    // False here only because the privilege check above cleared it.
    if (!ctx.isValid())
    {
            _jspx_out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
            _jspx_out.println("You do not have privilege to access this page.<br>");
            _jspx_out.println(ctx.getGUIContext().getLook().endParagraph());


        // Restored at once because the context is shared by the session; leaving it false would
        // deny every following page.
        ctx.setValid(true);
    }
    else
    {

      _jspx_out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
      _jspx_out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
      _jspx_out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
      _jspx_out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
      _jspx_out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
      _jspx_out.print("\n\n");

// Temporary folder
String dirOffSupplierBase = FileUtils.getDirOffSupplierBase
(ctx, ((IUserData)ctx.getSecurityContext()).getEffCmpId(), ((NonLocalizedEnum) DirectoriesEnum.TMP_DIR_ENUM).str);

// The upload is saved under the effective company's temporary directory. Form fields must be read
// from `m`, since a multipart body is not exposed through plain request parameters.
MultipartRequest m  = new MultipartRequest(fuzaoRequest, ctx, dirOffSupplierBase);




// Defaults to "-1", so only an explicit "import" value triggers processing; any other request just
// renders the empty paragraph.
String doit = (String) StringUtils.checkString(m.getParameter("doit"), "-1");




    // The paragraph opens whether or not anything is imported, and closes after the loop so all
    // result or error lines sit inside it.
    _jspx_out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, ctx.getMessage(ResourceList.FILE_INFO_UPLOAD_OF_A_SPEC_XML_XSD).toString(), -1));


    if ("import".equals(doit))
    {


        // Each uploaded file field is handled in turn; entries for which `getFile` returns null
        // are skipped silently.
        Enumeration files = m.getFileNames();
        while (files.hasMoreElements())
        {
            String name = (String)files.nextElement();
            String filename = m.getFilesystemName(name);
            String type = m.getContentType(name);
            File f = m.getFile(name);

            if (f != null)
            {

                /* start new transaction */
                ctx.getDBContext().useTransaction();
                // Each file gets its own transaction: commit after a successful import, rollback
                // on any exception, and cleanup in the finally block. A failure on one file leaves
                // files already imported committed.
                String fileName = new String(f.getPath());
                try
                {
                    // The bridge is chosen and configured from the submitted form fields; `toDB()`
                    // performs the write. The same fields apply to every file in the request.
                    XMLDBBridgeFactory.getBridge(ctx,
                                                   fileName,
                                                   m.getParameter("filetype"),
                                                   m.getParameter("specname"),
                                                   m.getParameter("spectype"),
                                                   m.getParameter("primary_key_path"),
                                                   m.getParameter("maxancestors"),
                                                   m.getParameter("toplevelnamespace"),
                                                   m.getParameter("toplevelname"),
                                                   m.getParameter("archived_filename")).toDB();

                    /* commit transaction */
                    ctx.getDBContext().commit();

                    String strSpecUploadedFromFile =
                        ctx.getMessage(ResourceList.FILE_INFO_SPEC_WAS_UPLOADED_FROM_FILE).toString() + " " + fileName + "<br>";

                    // The success line names the server-side temporary path of the saved file, not
                    // the client's original name.
                    _jspx_out.println(UtilBean.showResult(ctx, strSpecUploadedFromFile));


                }
                catch (AustinException ae)
                {
                    /* rollback transaction */
                    ctx.getDBContext().rollback();
                    // Domain exceptions are shown without a stack trace on the console; the
                    // generic branch below also prints one before rolling back.
                    _jspx_out.println(UtilBean.showError(ctx, ctx.getMessage(ResourceList.FILE_ERROR_ERROR_UPLOADING_THE_SPEC).toString(), ae));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    /* rollback transaction */
                    ctx.getDBContext().rollback();

                    _jspx_out.println(UtilBean.showError(ctx, ctx.getMessage(ResourceList.FILE_ERROR_ERROR_UPLOADING_THE_SPEC).toString(), e));

                }

                finally
                {
                    /* cleanup the database connection as we used one */
                    ctx.getDBContext().cleanUp();
                }

            }
        }
    }

  // Closes the paragraph opened before the import loop, so it runs whether or not `doit` was
  // "import".
  _jspx_out.println(ctx.getGUIContext().getLook().endParagraph());


      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n\n\n<!-- start footer -->\n\n");

}
/* END IF (ctx.isValid()) */

/* END PAGE */
ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

      // Client time is measured from the `initialTime` variable set in the header script.
      _jspx_out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

    /* add server time */
    try
    {
        // Server time comes from the timer created before the header; a failure here only prints a
        // trace, so the footer still renders.
        timer.stop();
        _jspx_out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
        AustinPerformance.update(subMenu, timer.getDiff());
    }
    catch(Throwable t)
    {
        t.printStackTrace();
    }


      _jspx_out.print("\n// alert(sPerformance);\n</script>\n\n");
      _jspx_out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
      _jspx_out.print("       \n\n</body>\n</html>\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n\n");
      _jspx_out.print("\n");

}
catch(Throwable t)
{
    // Default output for any failure: a script that sends the top window to the static error page.
    StringBuffer sb = new StringBuffer("<script language=\"JavaScript\">\ntop.document.location.href = \"");
    sb.append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)).append("\"\n");
    sb.append("</script>\n");
    String s = sb.toString();
    try
    {
        /* only print to log if it isn't an exception thrown by me */
        if (!(t instanceof AustinException))
        {
            // `AustinException` failures are left out of the log; everything else is logged with
            // its stack trace.
            Logger.getLogger("jsp.footer").error("Not an AustinException", t);
        }

        /* if exception is to be displayed on the screen, we will do the dump here */
        if ("true".equals(Configuration.getValue("exception_visible", ""))
            && ctx.isAustin())
        {
            // Only when `exception_visible` is "true" and the context is Austin does the stack
            // trace replace the redirect script; any error while building it keeps the redirect.
            CharArrayWriter ch = new CharArrayWriter(1000);
            PrintWriter pw = new PrintWriter(ch);
            t.printStackTrace(pw);
            s = UtilBean.showError(ctx, ch.toString());
            pw.close();
        }
    }
    catch (Throwable internal)
    {
    /* nothing */
    }

    /* output on the screen if the ResourceList.PAGE_OBJ_STATIC_ERROR
     * did not fail,
     * or if it did, output the printStackTrace result from above
     */

    _jspx_out.println(s);

}
finally
{
  // Runs after success, the privilege warning or any caught error: it releases the page's
  // connection, closes the page timer and persists the performance log.
  try
  {
    /* cleanup the database connection as we used one */
    ctx.getDBContext().cleanUp();

    /* end the performance metric for the reset() at the beginning of the page */
    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
    // The log dump gets a fresh transaction of its own, committed here or rolled back below, so
    // its fate does not depend on the page's import transactions.
    ctx.getDBContext().useTransaction();
    ctx.getPerfLog().dump();
    /* commit transaction */
    ctx.getDBContext().commit();
  }
  catch (Throwable e)
  {
    /* rollback transaction */
    ctx.getDBContext().rollback();
    e.printStackTrace();
    Logger.getLogger("jsp.footer").error("Performance: rollback", e);
  }
  finally
  {
    // Releases the connection used for the dump whether the commit succeeded or not.
    ctx.getDBContext().cleanUp();
  }


    /* at the end of the page we unregister the thread */
    FuzaoThread.unregisterThread();

}



/* if a forward URL was set, we redirect the page */
if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
{


    // A forward URL set during the page is followed after all cleanup, with its parameters
    // appended as a query string.
    StringBuffer sbParams = new StringBuffer("");
    HashMap hm = ctx.getGUIContext().getJSPForwardParams();
    if (hm != null && hm.size() > 0)
    {
        int idx = 0;
        Set entries = hm.entrySet();
        Iterator it = entries.iterator();
        while (it.hasNext())
        {
            Map.Entry e = (Map.Entry)it.next();
            String paramName = (String)e.getKey();
            String paramValue = (String)e.getValue();
            if (0 == idx)
            {
                // The first entry starts with "?" and the rest with "&"; `{a=1, b=2}` gives
                // "?a=1&b=2", in the map's iteration order.
                sbParams.append("?" + paramName + "=" + paramValue + "");
            }
            else
            {
                sbParams.append("&" + paramName + "=" + paramValue + "");
            }
            idx++;
        }

    }

    // The query string's UTF-8 bytes are reinterpreted as ISO-8859-1 characters, so each non-ASCII
    // character becomes several single-byte characters; ASCII parameters pass through unchanged.
    String forwardURL = ctx.getGUIContext().getJSPForwardURL() + new String(sbParams.toString().getBytes("UTF-8"), "ISO8859-1");


    // Cleared before forwarding so the next page of this session does not forward again.
    ctx.getGUIContext().setJSPForwardURL(null);

 // Discards everything rendered so far; this works only while the 64 KB buffer has not yet been
 // flushed.
 _jspx_out.clear(); 
      pageContext.forward(forwardURL);
      return;
}


      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");

    } catch (Throwable t) {
      // Pops any nested body writers back to the page's own writer before the container's
      // exception handling takes over.
      while (_jspx_out != null && _jspx_out != out )
      _jspx_out = pageContext.popBody();
      ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
    }
  }

}
