/*
 * Serves a page that schedules an immediate background job to update items from a source category
 * tree's hierarchy map into a destination tree, and then shows a confirmation with a link to check
 * that job's status. Each request gets or creates the session's context and forwards to the login
 * page when the security context is invalid. It then checks page access, optionally logs user
 * activity and renders the header: a session-keepalive script and a breadcrumb path. Next come the
 * body and a footer with client and server timings. A finally block closes out the perf log and
 * the database transaction, and a forward URL set on the GUI context during the request is
 * followed last.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ccd.scheduler.common.Job;
import com.ibm.ccd.scheduler.common.Schedule;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.enum_.gen.ExecutableEnum;
import common.enum_.gen.ScheduleTypeEnum;
import common.error.AustinException;
import common.gendb.GenSchSchSchedule;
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
import common.util.Checks;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;
import common.util.common.Attributes;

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
 * JSP page class for the map-loading page; it also reports to the container whether its source or
 * any of its included fragments has changed.
 */
public final class __load_ccm_map extends JspBase implements StaleIndicator {


  /**
   * Asks the servlet context, as a StaleChecker, whether the page or any of its five include
   * fragments is newer than its recorded timestamp. It returns true at the first stale resource
   * and false only when all six are current.
   */
  public boolean _isStale() {
    StaleChecker application =
              (StaleChecker)
                  getServletConfig().getServletContext();

    javax.servlet.jsp.tagext.TagInfo _tagInfo = null;
    long _tagDate = 0L;

    if (application.isResourceStale("/ccd_content/load_ccm_map.jsp", 1112126379000l, "7.0.2.0"))
      return true;

    if (application.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;

    if (application.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;

    if (application.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;

    if (application.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;

    if (application.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;

    return false;
  }

  /**
   * Same check as _isStale but with the checker passed in, so it can run without an instance; the
   * two resource lists must stay identical.
   */
  public static boolean _staticIsStale(StaleChecker application) {
    javax.servlet.jsp.tagext.TagInfo _tagInfo = null;
    long _tagDate = 0L;

    if (application.isResourceStale("/ccd_content/load_ccm_map.jsp", 1112126379000l, "7.0.2.0"))
      return true;

    if (application.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;

    if (application.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;

    if (application.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;

    if (application.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;

    if (application.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;

    return false;
  }

  /**
   * Page id used throughout the request: for the access check, the menu and breadcrumb lookup, the
   * perf-log keys, the activity log and the hidden pageId field. It is static, so all requests
   * share it.
   */
  static int subMenu = ResourceList.PAGE_OBJ_LOAD_CCM_MAP;

  final static String cvsHeader="$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/content/jsp/load_ccm_map.jsp#1 $";
  final static String cvsTagName="$Name$";


  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Object page = this;
    Object errorData = null; 
    JspFactory jspFactory = JspFactory.getDefaultFactory();
    // The page is buffered (65536, autoflush). Headers, content type and the out.clear() before a
    // forward all depend on nothing having been sent yet.
    PageContext pageContext = jspFactory.getPageContext(this, request, response,
      null, true, 65536, true);
    JspWriter out = pageContext.getOut();
    JspWriter _originalWriter = out;

    // The session is created if absent because the AustinContext lives in it under "ctx".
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
      response.setHeader("Pragma","no-cache");
      response.setHeader("Expires","-1");
      response.setHeader("Cache-Control","no-cache");
      out.print("\n\n");
      out.print("\n\n");

 response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

      out.print("\n");

  AustinContext ctx = null;

  ctx = (AustinContext) session.getAttribute("ctx");

  // Double-checked creation under the session lock, so two concurrent first requests on one
  // session end up sharing a single stored context instead of each storing their own.
  if (ctx == null )
  {
    synchronized (session)
    {
      ctx = (AustinContext) session.getAttribute("ctx");
      if (ctx == null)
      {
        ctx = new AustinContext();
        session.setAttribute("ctx", ctx );
      }
    }
  }


      out.print("\n");

  FuzaoRequest fuzaoRequest = new FuzaoRequest(request);

  String trigoLogin = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);

  // A non-null trigo_login parameter marks a login attempt, so the context is re-initialised from
  // this request's parameters before validity is checked.
  if(null != trigoLogin)
  {
    ctx.initializeContextFromRequest(fuzaoRequest);
  }

  // An unauthenticated user is forwarded to the login page. A return URL (request URI plus any
  // query string) is kept only for the secure invoker page or a login attempt; otherwise the
  // forward URL is set to null, clearing any earlier one.
  if (!ctx.getSecurityContext().isValid())
  {
    String loginReturnUrl = null;
    if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != trigoLogin)
    {
      loginReturnUrl = fuzaoRequest.getRequestURI() + (null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString());
    }
    ctx.getGUIContext().setJSPForwardURL(loginReturnUrl);


      out.print("\n");

    // Discards the buffered output so the forward starts clean; the return skips the try/finally
    // below, so none of its perf or database cleanup runs on this path.
    out.clear();
    pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    return;
  }

    try 
    {
        // Registers the page on the current thread; the matching unregisterThread call sits in the
        // outer finally so it runs even when the body throws.
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
        ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));

        // True only when the page is not one of the exempt pages and the user lacks the
        // "<pageId>__view" object action; for a page id X the action looked up is "X__view".
        boolean pageNoAccess   = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE     &&
                                 subMenu != ResourceList.PAGE_OBJ_SIGN_OUT         &&
                                 (!ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + 
                                                              "__view"))) &&
                                 subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY  &&
                                 subMenu != ResourceList.PAGE_OBJ_RENDERER         &&
                                 subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
                                 subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
        boolean austinPageNoAccess = ctx.getPageAustinOnlyFlag(subMenu) &&
                                     !ctx.isAustin();

        // indexOf("HELP_") != 0 means the id does not start with HELP_, so help pages are never
        // marked invalid. Marking invalid does not stop the request; the body later prints a
        // warning instead of the page content.
        if ((pageNoAccess || austinPageNoAccess) && 
             ctx.getPageId(subMenu).indexOf("HELP_") != 0)
        {
          ctx.setValid(false);
        }
        ctx.getGUIContext().setCurrentSubMenu(subMenu);

        int companyId     = ctx.getCompanyId();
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


String fontStyle = "";

// When GB18030 support is switched on, the popup cell below is given a font style; otherwise
// fontStyle stays empty and adds nothing to the markup.
if(Configuration.getValue("GB18030_enabled","off").equals("on"))
{
    fontStyle = "style=\"font-family:宋体-18030\"";
}

      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by asmith, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
      out.print( fontStyle );
      out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
      out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");


// Timer for the server-side time shown in the footer; it is stopped just before the footer script
// prints the difference.
AustinTimer timer = new AustinTimer();

// check for forcing locale
String qLocale = fuzaoRequest.getParameter("locale");
// Splits the locale parameter on underscores into language, country and variant. "fr_CA" gives
// Locale("fr","CA",""), "de" gives Locale("de","",""), and tokens after the third are ignored.
if (null != qLocale)
{
  StringTokenizer st = new StringTokenizer(qLocale, "_");
  String languageCode = "";
  String countryCode = "";
  String variant = "";

  if (st.hasMoreTokens())
  {
    languageCode = st.nextToken();
    if (st.hasMoreTokens())
    {
      countryCode = st.nextToken();
      if (st.hasMoreTokens())
      {
         variant = st.nextToken();
      }
    }
  }
  ctx.getLocaleContext().setLocale(new Locale(languageCode, countryCode, variant));
}

// Logging user activity
if ((1 & ctx.getSecurityContext().getLogFlag()) == 1)
{
  // Reached only when the lowest bit of the log flag is set: a flag of 3 logs, a flag of 2 does
  // not. Austin users are logged under the context's company id, others under their security
  // context's company id.
  int userId = ctx.getSecurityContext().getUserId();
  int logCompanyId = ctx.isAustin() ? companyId : ctx.getSecurityContext().getCompanyId();

  GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId,
                                                                  logCompanyId,
                                                                  subMenu,
                                                                  new Date() ));
}

// Records the current page on the local context before the header is built, so code run later in
// the request sees this page.
ctx.getLocalContext().setPage(subMenu);
ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));

// load the specific look if present in the parameter list
if (null != fuzaoRequest.getParameter("display_look"))
{
  // A display_look parameter rebuilds the GUI look before the header uses its style sheet and
  // paragraphs.
  ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
}

      out.print("\n\n<html ");
      // Bidirectional locales get dir="RTL" on the html element so the whole page lays out right
      // to left.
      if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
      out.print(" dir=\"RTL\" ");
      }
      out.print(">\n<head>\n<title>");
      out.print( Tools.displayTitle(ctx, subMenu) );
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print( Const.CHARSET_VALUE );
      out.print("\">\n\n");
      out.print( UtilBean.getHeadFont() );
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.print("\n\n");
      out.print( ctx.getGUIContext().getLook().getStyleSheet());
      out.print("\n\n");
      out.print( UtilBean.getAppFont( ctx ) );
      out.print("\n\n");

// Session timeout in seconds from configuration, 1800 if missing or not an integer. The warning
// fires one sixth before expiry: with 1800, update_sec is 300, timers are (1800-300)*1000 =
// 1500000 ms, and the message says 300/60 = 5 minutes (integer division).
int inactive_sec = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"),
                         1800);
int update_sec = inactive_sec/6;

      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print( (inactive_sec -update_sec)*1000 );
      out.print(")\n        {\n            if (window.confirm(\"");
      // The message is escaped once because it lands inside a double-quoted JavaScript string in
      // this page's own script.
      out.print( common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { ""+(update_sec/60) }))) );
      out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( (inactive_sec-update_sec)*1000 );
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( (inactive_sec-update_sec)*1000 );
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print( (inactive_sec-update_sec)*1000 );
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
      // Escaped twice because this message sits inside a JavaScript string that is itself inside a
      // single-quoted writeln argument written into the popup window.
      out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { ""+(update_sec/60) })))) );
      out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( (inactive_sec-update_sec)*1000 );
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( (inactive_sec-update_sec)*1000 );
      // IE4 browsers reset the session through a hidden iframe and form posted to /blank.jsp;
      // other browsers use a small popup window holding the same form.
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( (inactive_sec-update_sec)*1000 );
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( (inactive_sec-update_sec)*1000 );
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print( UtilBean.getToolbarPos(ctx) );
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

    // breadcrumb path from the top menu down to the current page
    StringBuffer pathTable = new StringBuffer();
    StringBuffer pathROTable = new StringBuffer();

    // Menu for the current page; its colour scheme supplies the separator image placed between
    // breadcrumb entries.
    TopMenu2  tmenu = ctx.getMenu(subMenu);
    IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(tmenu.getColorSchemeName());

    pathTable.append("<table cellspacing=0 cellpadding=1 border=0> " + 
                     "<tr> ");
    pathROTable.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    pathROTable.append ("<b><font color='#111111'>"); 
    pathROTable.append(tmenu.getMainPageName(ctx));
    pathROTable.append("</font></b></td>");
    String pageTitle = null;

    // Walks up the parent menus, each time building a linked cell for the ancestor, then a
    // separator, then everything built so far, so the final order runs root first and current page
    // last. Example: page C under B under A gives "C", then "B > C", then "A > B > C". Only the
    // root uses its menu name; other levels use their main page name.
    while (tmenu.getParentMenu() != null)
    {
      tmenu = tmenu.getParentMenu();
      if (tmenu.getParentMenu() == null)
        pageTitle = tmenu.getName();
      else
        pageTitle = tmenu.getMainPageName(ctx);
      StringBuffer previousPathROTable = pathROTable;
      pathROTable = new StringBuffer();
      pathROTable.append ("<td valign='middle' nowrap style='font-size:7pt'>"); 
      pathROTable.append ("<a target=rightframe href='");
      pathROTable.append (ctx.getPageURL(tmenu.getMainPageId()));
      pathROTable.append ("'>");
      pathROTable.append ("<b><font color='#111111'>");
      pathROTable.append(pageTitle);
      pathROTable.append ("</font></b></a></td>");
      pathROTable.append ("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx)+ "</td>");
      pathROTable.append(previousPathROTable);
    }

    // The breadcrumb row is closed into a one-row table that the script below copies into the
    // parent frame.
    pathTable.append(pathROTable);
    pathTable.append ("</tr></table>");

      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
 // Pages with the add flag register a bookmark link with the left frame's LastVisitedModule, but
 // only when every frame in the top.frames[0].frames[0].frames[0] chain exists.
 if(ctx.getPageAddFlag(subMenu)) { 
  String add_page_bookmark_text = "<a class=popupMenu target=rightframe href=\""+
                              ctx.getPageURL(subMenu) + "\">" +
                              "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"+
                              ctx.getPageTitle(subMenu)+"</td></a>";

      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print( ctx.getPageId(subMenu) );
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print( subMenu );
      out.print("', '");
      out.print( StringUtils.escapeForJS(add_page_bookmark_text) );
      out.print("');\n           }\n        }\n    }\n");
 } 
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      // The breadcrumb HTML replaces the parent window's path_of_active_page content, if the
      // parent has that element.
      out.print( pathTable.toString() );
      out.print("\";\n    }\n}\n\n</script>\n\n");

out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");
ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));
ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));

// An invalid page only shows a privilege warning, and the flag is reset to true so this session's
// next request starts out valid.
if (!ctx.isValid())
{
  out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
  out.println("You do not have privilege to access this page.<br>");
  out.println(ctx.getGUIContext().getLook().endParagraph());
  ctx.setValid(true);

}
else
{     

      out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()) );
      out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()) );
      out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
      out.print("\n\n<script language=\"JavaScript\">\n\nfunction submit_schedule_information_form(id)\n{\n    var f = document.schedule_information_form;\n    f.sch_id.value = id;\n    f.submit();\n    return true;\n}\n\n</script>\n\n");

// Back link built from the request parameters; it is shown below the message and also copied into
// the schedule form so the popup can return.
BackLink back = new BackLink(fuzaoRequest);

int srcCtrId = Checks.checkCategoryTreeId(fuzaoRequest.getParameter("src_ctr_id"));
int dstCtrId = Checks.checkCategoryTreeId(fuzaoRequest.getParameter("dst_ctr_id"));

String scheduleInfo = "";

// Looks up both trees by id, builds a job of the CCMUPDATEITEMS_ENUM executable whose options
// carry the two tree ids, attaches one immediate schedule and inserts the job. Any AustinException
// only prints an error, and scheduleInfo stays empty, so the paragraph below is shown without a
// status link.
try
{
  INamed srcTree = ctx.getCatalogMgr().getCategoryTreeById(srcCtrId);
  INamed dstTree = ctx.getCatalogMgr().getCategoryTreeById(dstCtrId);

  int userId                 = ctx.getSecurityContext().getUserId();
  ExecutableEnum job4ccm     = ExecutableEnum.CCMUPDATEITEMS_ENUM;
  Attributes opt4ccm_item      = new Attributes();
  opt4ccm_item.addToValues("src_cat_tree_id", srcCtrId);
  opt4ccm_item.addToValues("dst_cat_tree_id", dstCtrId);
  // The job description names the source and destination trees, and the job runs under the current
  // user and the security context's effective company id.
  Job j1                        = new Job(ctx,
                                            job4ccm,
                                            ctx.getMessage(ResourceList.HIERARCHY_INFO_UPDATING_ITEMS_TO_HIERARCHY_MAP,
                                                           new Object[]{ srcTree.getName(), dstTree.getName()}).toString(),
                                            userId,
                                            ctx.getSecurityContext().getEffCmpId(),
                                            opt4ccm_item,
                                            'N');
  Schedule s1                       = new Schedule(ctx, -1, ctx.getMessage(ResourceList.HIERARCHY_INFO_HIERARCHY_MAP_ITEM_UPDATE).toString(), ScheduleTypeEnum.IMMEDIATE_ENUM);
  j1.addSchedule(s1);
  j1.insertToDb();
  // The schedule id is read only after the job and its schedule have been inserted, and it is
  // embedded in the status link.
  String scheduleId = "" + ((GenSchSchSchedule) s1).getScheduleId();

  // The link calls submit_schedule_information_form with the schedule id, which fills sch_id in
  // the hidden form below and posts it to the schedule popup page.
  scheduleInfo = ctx.getMessage(ResourceList.HIERARCHY_INFO_REQUEST_FOR_UPDATING_ITEMS).toString() +
                 " <a href='' onClick='submit_schedule_information_form(" + scheduleId + "); return false'> "+
                 ctx.getMessage(ResourceList.HIERARCHY_INFO_CHECK_SCHEDULED_JOB_STATUS).toString() +
                 " </a>."; 
}
catch (AustinException ae)
{
  out.println(UtilBean.showError(ctx,
                                 ctx.getMessage(ResourceList.HIERARCHY_INFO_FAILED_TO_SCHEDULE_ITEM).toString()));
  
}

      out.print("\n        \n");
      out.print( ctx.getGUIContext().getLook().startParagraph( subMenu, ctx.getMessage(ResourceList.HIERARCHY_INFO_LOADING_HIERARCHY_MAP).toString(), -1 ) );
      out.print("\n");
      out.print( scheduleInfo );
      out.print("\n");
      out.print( ctx.getGUIContext().getLook().endParagraph() );
      out.print("\n");
      out.print( back.displayBackTable(ctx) );
      out.print("\n\n<form method=post name=schedule_information_form action='");
      // The hidden form's sch_id is filled by script before submit, and the back link's fields
      // ride along so the popup keeps the return path.
      out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_SCHEDULE_POPUP) );
      out.print(" '>\n<input type=hidden name=sch_id>\n");
      out.print( back.getIntoForm() );
      out.print("\n</form>\n\n\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");

}  // end else isValid


// Closes the body perf entry opened after the header; it runs whether or not the page was valid.
ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));


      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

// Stops the timer, appends the server time to the footer script and records it per page id; any
// failure is only printed so the footer still renders.
try 
{
    timer.stop();
      out.println( "sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";" );
   AustinPerformance.update(subMenu, timer.getDiff());  
} 
catch (Throwable e)
{
    e.printStackTrace();
}

      out.print("\n// alert(sPerformance);\n</script>\n\n");
      out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
      out.print("       \n");
      out.print("\n</body>\n</html>\n");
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
       // Default error output is a script that redirects the top window to the static error page.
       // A stack trace is shown instead only when exception_visible is "true" and the context is
       // Austin. Errors other than AustinException are logged, and the inner catch swallows its
       // own failures so the finally always prints some message.
       String errorMessage = "";

       errorMessage = "<script language=\"JavaScript\">\n" +
                      "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                      "</script>\n"; 
      try
      {
        if(!(e instanceof AustinException))
        {
          Logger jspfooterLog = Logger.getLogger("jsp.footer");
          jspfooterLog.error("Not an AustinException",e);  
        }
          
      
        if("true".equals(Configuration.getValue("exception_visible","")) &&
           ctx.isAustin())
        {
          CharArrayWriter caw = new CharArrayWriter(1000);
          PrintWriter pw = new PrintWriter(caw);
          e.printStackTrace(pw);
          errorMessage = UtilBean.showError(ctx, caw.toString());
          pw.close();
        }
     
      }
      catch (Throwable tr)
      {
      }
      finally
      {
        out.println(errorMessage);          
      }
    }
    finally
    {
      // Closing db connections
      try
      {
        // Cleans up, closes the whole-page perf entry, opens a transaction, dumps the perf log and
        // commits, so the dump falls inside that transaction. On any failure it rolls back and
        // logs, and cleanUp runs again in every case.
        ctx.getDBContext().cleanUp();

        ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
        ctx.getDBContext().useTransaction();
        ctx.getPerfLog().dump();
        ctx.getDBContext().commit();
      }
      catch(Throwable e)
      {
        ctx.getDBContext().rollback();
        e.printStackTrace();
        Logger footerLog = Logger.getLogger("jsp.footer"); 
        footerLog.error("Performance: rollback",e);
      }
      finally
      {
        ctx.getDBContext().cleanUp();
      }
      // Pairs with registerJSP at the start; it sits in the finally so the thread is unregistered
      // even after an error.
      FuzaoThread.unregisterThread();
    }

    if (null != ctx)
    {
      if ( null != ctx.getGUIContext() )
      {
        // A forward URL set on the GUI context during the request replaces this page's output.
        // Parameters are appended with "?" before the first and "&" before the rest, e.g. {a=1,
        // b=2} gives "?a=1&b=2", in HashMap iteration order and without encoding.
        if ( ctx.getGUIContext().isJSPForwardSet() )
        {
          StringBuffer parameterString = new StringBuffer("");

          HashMap forwardParameters    = ctx.getGUIContext().getJSPForwardParams();
          if ( null != forwardParameters  &&
               forwardParameters.size() > 0 )
          {
            int i = 0;
		        Iterator iter = forwardParameters.entrySet().iterator();
            while ( iter.hasNext() )
            {
              Map.Entry entry = (Map.Entry) iter.next();
              String paramName  = (String) entry.getKey();
              String paramValue = (String) entry.getValue();
              if (i == 0)
              {
                parameterString.append( "" + "?" + 
                                        paramName + "=" +
                                        paramValue + "");
              }
              else
              {
                parameterString.append( "" + "&" +
                                        paramName + "=" +
                                        paramValue + "");
              }
              i++;
            }
          }
          
          String jspForwardURL        = ctx.getGUIContext().getJSPForwardURL();
          // Re-reads the UTF-8 bytes of the query string as ISO8859-1, so each byte becomes one
          // char; a two-byte character such as é becomes two chars.
          jspForwardURL += new String(parameterString.toString().getBytes("UTF-8"), "ISO8859-1");
          // Cleared before forwarding so the next request on this session does not forward again.
          ctx.getGUIContext().setJSPForwardURL(null);

          // Throws away the buffered page so only the forward target's output reaches the client;
          // this works only while nothing has been flushed.
          out.clear();
          pageContext.forward(jspForwardURL);
          return;
        }
      }
    }

      out.print("\n");
      out.print("\n");
      out.print("\n");
    } catch (Throwable t) {
      // Pops any nested body writers back to the page's own writer before the container handles
      // the exception.
      while (out != _originalWriter && out != null) {
        out = pageContext.popBody();
      }

      ((PageContextImpl)pageContext).handlePageException(t);
    }
  }

}
