/*
 * Serves the item data entry screen as a JSP servlet. It ensures the session holds an
 * AustinContext and forwards unauthenticated users to the login page. Otherwise it runs the page
 * inside a central try block that checks view privileges, logs user activity, writes the HTML head
 * (menus, session-timeout script, breadcrumb) and plugs a stand-alone rendering widget for
 * content/ItemDataEntryScreen into the body. Security, GUI, locale, performance-log and DB state
 * all travel through the shared AustinContext. Once that try is entered, its finally block closes
 * DB work, dumps the performance log and unregisters the thread, after which any forward URL set
 * on the GUI context redirects the request.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ccd.rendering.interfaces.IStandAloneWidget;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.jspTools.UtilBean;
import common.logger.Logger;
import common.menu.Tools;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.security.interfaces.IUserData;
import common.util.Configuration;
import common.util.Const;
import common.util.LocaleUtils;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

 public final class __item_data_entry extends weblogic.servlet.jsp.JspBase  implements weblogic.servlet.jsp.StaleIndicator {


    /**
     * Page id constant that drives every lookup below: title, URL, privilege id, menu, activity
     * log record and performance keys all derive from it.
     */
    static int subMenu = common.locale.ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY;
    common.logger.Logger logger = common.logger.Logger.getLogger("jsp.renderer");



  /**
   * Reports the page as stale as soon as any one of the six checked resources (the page itself and
   * its five includes) differs from its recorded timestamp, so the container knows to reload it.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker sc = (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();
    Object callerPage = null;
    long lastModified;
	if (sc.isResourceStale("/ccd_content/item_data_entry.jsp",1112126379000L,"7.0.2.0"))
	return true;
	if (sc.isResourceStale("/utils/login.jsp.include",1112126361000L,"7.0.2.0"))
	return true;
	if (sc.isResourceStale("/utils/header.jsp.include",1112126361000L,"7.0.2.0"))
	return true;
	if (sc.isResourceStale("/utils/menus.jsp.include",1112126361000L,"7.0.2.0"))
	return true;
	if (sc.isResourceStale("/utils/footer.jsp.include",1112126361000L,"7.0.2.0"))
	return true;
	if (sc.isResourceStale("/utils/login_footer.jsp.include",1112126361000L,"7.0.2.0"))
	return true;
    return false;
  }

  /**
   * Runs the same six resource checks as _isStale, but against a checker passed in by the caller
   * rather than one taken from this servlet's context.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
    Object callerPage = null;
    long lastModified;
	if (sc.isResourceStale("/ccd_content/item_data_entry.jsp",1112126379000L,"7.0.2.0"))
	return true;
	if (sc.isResourceStale("/utils/login.jsp.include",1112126361000L,"7.0.2.0"))
	return true;
	if (sc.isResourceStale("/utils/header.jsp.include",1112126361000L,"7.0.2.0"))
	return true;
	if (sc.isResourceStale("/utils/menus.jsp.include",1112126361000L,"7.0.2.0"))
	return true;
	if (sc.isResourceStale("/utils/footer.jsp.include",1112126361000L,"7.0.2.0"))
	return true;
	if (sc.isResourceStale("/utils/login_footer.jsp.include",1112126361000L,"7.0.2.0"))
	return true;
    return false;
  }


  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
	throws java.io.IOException, javax.servlet.ServletException
  {
    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _originalOut = null;
    javax.servlet.jsp.JspFactory factory;
    config = getServletConfig();
    application = config.getServletContext();
    Object objectTag = null;
    factory = javax.servlet.jsp.JspFactory.getDefaultFactory();
    // The 65536-character buffer with autoflush lets the later out.clear() calls discard written
    // text before a forward, as long as less than a full buffer has gone out.
    pageContext = factory.getPageContext(this, request, response, null, true,65536, true);
    out = pageContext.getOut();
    _originalOut = out;
    // Passing true creates a session when none exists, so the session lookups for the context
    // below never see a null session.
    session = request.getSession(true);
    try {

out.write("<!-- \n-- Example Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Corp.\n--> \n\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n\n" );
// set HTTP 1.1 "no-cache" headers
response.setHeader("Pragma", "No-Cache");
response.setDateHeader("Expires", 0);
response.setHeader("Cache-Control", "no-Cache");


 out.write("\n\n" );
 out.write("\n\n" );
 out.write( "\n" );
 out.write( "\n" );
 out.write( "\n" );
 out.write( "\n" );
 out.write( "\n" );
 out.write( "\n" );
 out.write( "\n" );
 out.write( "\n" );
 out.write( "\n" );
// set HTTP 1.1 "no-cache" headers
response.setHeader("Pragma", "no-cache");
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control", "no-cache");

 out.write("\n\n" );
 out.write("\n\n" );



/*********************************************************************************************/
/*                        CONTEXT INITIALIZATION                                             */
/******* 1) Instantiate a user context if it does not exist                            *******/
/******* 2) If the request has trigo_login parameter, initializing the context         *******/
/******* 3) Redirect to the login page if the user is not authenticated                *******/
/*********************************************************************************************/

response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
out.write('\n');

  AustinContext ctx = null;
  FuzaoRequest fuzaoRequest = null;
  // Instantiate the context if the session has none yet

  ctx = (AustinContext) session.getAttribute("ctx");
  // Double-checked creation: the unsynchronized read keeps the common path lock-free, and the
  // second read inside the session lock stops two concurrent first requests from each storing a
  // different context.
  if (ctx == null)
  {
    synchronized (session)
    {
      ctx = (AustinContext)session.getAttribute("ctx");
      if (ctx == null)
      {
          ctx = new AustinContext();
          session.setAttribute("ctx", ctx);
      }
    }
  }

out.write('\n');
  /* Instantiate an instance of FuzaoRequest Object */
  fuzaoRequest  = new FuzaoRequest(request);

  // Yields null when the trigo_login parameter is absent; a non-null value means the request
  // carries a new login, whose data is loaded into the context before the validity check.
  String trigoLogin = common.util.StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);

  // Check if the request has a new login!
  if( null != trigoLogin )
  {
      ((AustinContext)ctx).initializeContextFromRequest(fuzaoRequest);
  }

  if ( !((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid() )
  {
      // Save the jsp forward URL
      String JSPForwardURL = null;
      // The return URL is kept only for the secure-invoker page or a login request. In every other
      // case null is stored, which clears any earlier forward URL before the login page is shown.
      if( subMenu == common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER || null != trigoLogin )
      {
        JSPForwardURL = fuzaoRequest.getRequestURI() + (null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString());
      }

      ((AustinContext)ctx).getGUIContext().setJSPForwardURL(JSPForwardURL);

out.write('\n');
      // Discards the buffered output so only the login page's content reaches the client. This
      // return comes before the central try, so none of the registration, logging or cleanup below
      // runs for this request.
      out.clear();
                  pageContext.forward(weblogic.utils.StringUtils.valueOf(
                                         Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      return;
  }


/*********************************************************************************************/
/*                        TRY CENTRAL TRY                                                    */
/*********************************************************************************************/
try {
/*********************************************************************************************/
/*                        REGISTER THE JSP                                                   */
/*********************************************************************************************/
  common.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

/*********************************************************************************************/
/*                        ENABLE PERFORMANCE MEASUREMENT TOOLS                               */
/******* 1) Reset the PerfLog                                                          *******/
/******* 2) BEGIN the PerfClock clock                                                  *******/
/*********************************************************************************************/

  ctx.getPerfLog().reset();
  // Starts the outer "Page::" timing; it is ended in the finally block just before the log is
  // dumped.
  ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

/*********************************************************************************************/
/*                        CHECK USER'S SECURITY PRIVILEGES                                   */
/*********************************************************************************************/

  boolean noPrivilege = false;

  // The following pages do not apply against security
  if ((subMenu != common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE)
      && (subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT)
      && (!((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess( common.security.ObjectActionInfo.getObjectActionId( ctx.getPageId(subMenu) + "__view")))
      && (subMenu != common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
      && (subMenu != common.locale.ResourceList.PAGE_OBJ_RENDERER)
      && (subMenu != common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
      && (subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT)
      )
  {
    // Reached only when the page is none of the exempt pages and the security context denies the
    // "<pageId>__view" action. Because of the && order, hasAccess runs only once the first two
    // exemptions have failed.
    noPrivilege = true;
  }

/*********************************************************************************************/
/*                        CHECK IF PAGE IS FOR ONLY AUSTIN                                   */
/*********************************************************************************************/

  boolean onlyForAustin = false;

  // Set when the page is flagged as Austin-only and the current context is not an Austin one.
  if (ctx.getPageAustinOnlyFlag(subMenu) && !(ctx.isAustin()))
  {
    onlyForAustin = true;
  }

// do not worry about if it is a help page.
  if (((noPrivilege || onlyForAustin) && (ctx.getPageId(subMenu).indexOf("HELP_") != 0)))
  {
    // Page ids starting with "HELP_" (indexOf returns 0) stay valid even without privilege.
    // Invalid pages are not rejected here; the body section checks this flag and prints a warning
    // instead of the widget.
    ctx.setValid(false);
  }

  ctx.getGUIContext().setCurrentSubMenu(subMenu);

/*********************************************************************************************/
/*                        CACHE THE COMPANY ID FROM THE SESSION                              */
/*********************************************************************************************/

    int companyId = ctx.getCompanyId();

out.write("\n\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "<!-- \n-- Example Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Corp.\n--> \n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n" );
out.write( "\n" );
out.write( "\n" );

  // optional GB18030 font for the option popup
  String fontStyle = "";
  if (Configuration.getValue("GB18030_enabled", "off").equals("on"))
  {
    // Emitted only when GB18030_enabled is "on" (the default is "off"); the string is inserted
    // into the option-popup cell written by the script below.
    fontStyle = "style=\"font-family:\u5b8b\u4f53-18030\"";
  }

out.write( "\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by rroe, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap " );
out.write( ( String.valueOf(fontStyle) ) );
out.write( " style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(" );
out.write( "); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n" );

  AustinTimer timer = new AustinTimer();

  // Switch the locale if one is passed as language_country_variant
  if (null != fuzaoRequest.getParameter("locale"))
  {
    String localeStr = fuzaoRequest.getParameter("locale");
    String country  = "";
    String language = "";
    String variant  = "";
    // Splits on "_" into language, country and variant. For example "fr_CA" gives language "fr",
    // country "CA", variant "". StringTokenizer skips empty tokens, so "en__X" yields country "X"
    // rather than variant "X".
    StringTokenizer st = new StringTokenizer(localeStr, "_");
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
    // The new locale is stored in the shared locale context, so later requests in this session
    // keep it until another locale parameter arrives.
    ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
  }

  /*********************************************************************************************/
  /*                        LOG THE USER ACTIVITY                                              */
  /*********************************************************************************************/

  if ((0x01 & ((IUserData) ctx.getSecurityContext()).getLogFlag()) == 0x01)
  {
    // Activity is recorded only when bit 0 of the user's log flag is set; for example, flag 3 logs
    // and flag 2 does not.
    int userId = ((IUserData)ctx.getSecurityContext()).getUserId();
    int logCompanyId;
    // Austin contexts log against the company id cached from the context; other users log against
    // their own company from the security data.
    if (ctx.isAustin())
         logCompanyId = companyId;
    else
         logCompanyId = ((IUserData)ctx.getSecurityContext()).getCompanyId();

    // Insert activity record
    GenSecLogUseractivityTable.insert(ctx , new GenSecLogUseractivity(
        userId,
        logCompanyId,
        subMenu,
        new Date()
        )
    );
  }

  // set local's page
  ctx.getLocalContext().setPage(subMenu);
  // Header timing, closed just before the body section begins so header and body time are measured
  // separately.
  ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

  /*********************************************************************************************/
  /*                        DISPLAY LOOK IF PARAMETER IS PASSED                                */
  /*********************************************************************************************/

  // Check for change of look
  if (fuzaoRequest.getParameter("display_look") != null)
  {
    // A display_look parameter rebuilds the look stored in the GUI context, so the style sheet
    // written below and the look used on later pages both follow it.
    ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
  }

/*********************************************************************************************/
/*                        BEGIN SERVE HTML HEADER                                            */
/*********************************************************************************************/

out.write("\n\n" );
out.write( "<html " );
// Right-to-left regions get dir="RTL" on the html element; other locales get no dir attribute.
out.write( ( LocaleUtils.isBidiRegion( ctx.getLocaleContext().getLocale() ) ) ? " dir=\"RTL\" " : "" );
out.write( ">\n<head>\n<title>" );
out.write( ( String.valueOf(Tools.displayTitle(ctx, subMenu)) ) );
out.write( "</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=" );
out.write( ( String.valueOf(Const.CHARSET_VALUE) ) );
out.write( "\">\n\n" );
out.write( ( String.valueOf( UtilBean.getHeadFont() ) ) );
out.write( "\n<script src=\"/js/tools.js\"></script>\n\n" );
out.write( "\n" );
out.write( "<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n" );
out.write( "<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n" );
out.write( "<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n" );
out.write( "\n" );
out.write( "<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n" );
out.write( "<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n" );
out.write( "\n" );
out.write( "<script>\n" );
out.write( "function nyi() { alert('not yet implemented');}\n" );
out.write( "Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n" );
out.write( "//Menu.prototype.mouseHoverDisabled = true;\n" );
out.write( "Menu.prototype.showTimeout = 250;\n" );
out.write( "Menu.prototype.closeTimeout = 250;\n" );
out.write( "</script>\n" );
out.write( "\n" );
out.write( "\n" );

  /*********************************************************************************************/
  /*                        SERVE THE CSS                                                      */
  /*********************************************************************************************/

out.write("\n\n" );
out.write( ( String.valueOf(ctx.getGUIContext().getLook().getStyleSheet())) );
out.write("\n\n" );
out.write( ( String.valueOf( UtilBean.getAppFont(ctx)) ) );
out.write("\n\n" );

    // session timeout from the config file - in seconds
    String timeout = Configuration.getValue("max_inactive_interval");
    // The configured timeout is in seconds, with 1800 passed as the fallback. With 1800, warnsec
    // is 300, the warning timer fires after (1800-300)*1000 = 1500000 ms, and the message shows
    // 300/60 = 5 minutes. Integer division means a 100-second timeout gives warnsec 16 and a "0"
    // minute message.
    int servsec = (StringUtils.checkInt(timeout, 1800));
    int warnsec = servsec / 6; // warn when 1/6 of the session time is left

out.write("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= " );
out.write( ( String.valueOf(( servsec - warnsec ) * 1000) ) );
out.write(")\n        {\n            if (window.confirm(\"" );
// The localized timeout message sits inside a double-quoted confirm() argument, so it is escaped
// once for that JavaScript string.
out.write( common.util.StringUtils.escapeForJS(String.valueOf(( String.valueOf(ctx.getMessage( common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { warnsec / 60 + "" })) ))) );
out.write("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", " );
out.write( ( String.valueOf(( servsec - warnsec ) * 1000) ) );
out.write(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", " );
out.write( ( String.valueOf(( servsec - warnsec ) * 1000) ) );
out.write("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= " );
out.write( ( String.valueOf(( servsec - warnsec ) * 1000) ) );
out.write(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"" );
// Escaped twice because the message passes through two string literals: the confirm() text inside
// the single-quoted writeln argument that builds the popup's script.
out.write( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(( String.valueOf(ctx.getMessage( common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { warnsec / 60 + "" })) )))) );
out.write("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", " );
out.write( ( String.valueOf(( servsec - warnsec ) * 1000) ) );
out.write(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", " );
out.write( ( String.valueOf(( servsec - warnsec ) * 1000) ) );
// IE4 browsers get a hidden iframe and form whose submission refreshes the session; other browsers
// use the popup-window path defined above. Both paths schedule themselves with the same warning
// delay.
out.write("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", " );
out.write( ( String.valueOf(( servsec - warnsec ) * 1000) ) );
out.write(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", " );
out.write( ( String.valueOf(( servsec - warnsec ) * 1000) ) );
out.write(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.write( ( String.valueOf( UtilBean.getToolbarPos(ctx)) ) );
out.write("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n" );

StringBuffer displayMenus  = new StringBuffer();
StringBuffer menuSB        = new StringBuffer();
TopMenu2     menu          = ctx.getMenu(subMenu);
IColorScheme colorScheme   = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

// Generate menu specific buttons
displayMenus.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

// Add each subsequent menu
// Note: menu is the current menu to be added (notice not parent menu)
String menuName;

// The breadcrumb is built from the current menu upward: each parent's cell, link and separator are
// placed in front of what was built so far. For menus A > B > C (current), the result reads A,
// separator, B, separator, C, with only the current entry unlinked.
TopMenu2 tmpMenu = menu; // current menu
menuSB.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
menuSB.append("<b><font color='#111111'>");
menuSB.append(menu.getMainPageName(ctx));
menuSB.append("</font></b></td>");
while (tmpMenu.getParentMenu() != null)
{
  // add previous menu
  tmpMenu = tmpMenu.getParentMenu();
  // The top-level menu shows its own name, while intermediate menus show their main page name.
  if (null == tmpMenu.getParentMenu()) // the top menu shows its own name
    menuName = tmpMenu.getName();
  else
    menuName = tmpMenu.getMainPageName(ctx);

  // The previous cells are saved and appended after the new parent cell, which is what puts each
  // parent to the left of its children.
  StringBuffer tmpSB = menuSB;
  menuSB = new StringBuffer();
  menuSB.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
  menuSB.append(ctx.getPageURL(tmpMenu.getMainPageId()));
  menuSB.append("'><b><font color='#111111'>");
  menuSB.append(menuName);
  menuSB.append("</font></b></a></td>");
  // separator
  menuSB.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");
  menuSB.append(tmpSB);
}
displayMenus.append(menuSB);
displayMenus.append("</tr></table>");

// The cells built above quote their attributes with single quotes, which lets the breadcrumb sit
// inside the double-quoted script string written further down.
out.write("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n" );
if( ctx.getPageAddFlag(subMenu) )
{
    // The link markup is escaped for JavaScript before it is placed into the single-quoted addLink
    // argument, and it is added only when the left frame exposes a LastVisitedModule instance.
    String link = "<a class=popupMenu target=rightframe href=\""+ctx.getPageURL(subMenu)+"\">"
                + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
              + ctx.getPageTitle(subMenu)
              + "</td></a>";

out.write("\n   page_bookmark_mylinks_submenu_id = '" );
out.write( ( String.valueOf(ctx.getPageId(subMenu)) ) );
out.write("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('" );
out.write( ( String.valueOf(subMenu) ) );
out.write("', '" );
out.write( ( String.valueOf( StringUtils.escapeForJS(link)) ) );
out.write("');\n           }\n        }\n    }\n" );
}

out.write("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"" );
out.write( ( String.valueOf(displayMenus.toString()) ) );
out.write("\";\n    }\n}\n\n</script>\n\n" );

  // Hidden fields carrying the numeric page id and the page id string, written into the page body.
  out.println("<input type=hidden name=pageId value='"+subMenu+"'>");
  out.println("<input type=hidden name=pageStr value='"+ctx.getPageId(subMenu)+"'>");

  /*********************************************************************************************/
  /*                        BEGIN SERVE THE BODY OF THE PAGE                                   */
  /*********************************************************************************************/

  ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
  ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

  // check if the user is authorized to view the page
  if (!ctx.isValid())
  {
    // This warning replaces the page body when the privilege check or the Austin-only check marked
    // the context invalid.
    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
    out.println("You do not have privilege to access this page.<br>");
    out.println(ctx.getGUIContext().getLook().endParagraph());

    /*********************************************************************************************/
    /*                      Allow the controller to handle menus after this error                */
    /*********************************************************************************************/
    ctx.setValid(true);
  }

else
  { // body of the pages

out.write("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"" );
out.write( ( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())) ) );
out.write("\";\n  this.ITEM_MODIFIED_JS = \"" );
out.write( ( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())) ) );
out.write("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n" );

out.write( "\n\n\n\n\n\n\n\n<script src=\"/js/includefiles/ccd_rendering/smartrenderer_js_include.jsp\" ></script>\n<script src=\"/js/includefiles/ccd_content/data_entry_exit_js_include.jsp\" ></script>\n<script src=\"/js/includefiles/ccd_rendering/abstractbuttonwidget_js_include.jsp\"></script>\n<script src=\"/js/includefiles/ccd_content/categorypicker_js_include.jsp\" ></script>\n\n\n" );

out.write("\n" );

// Make sure the Data Entry page has a different ItemId
String key = "item_data_entry_top_widget_seq";
// Toggles a session counter between 0 and 1 on each visit, so consecutive loads use widget names
// "ITEM0" and "ITEM1" alternately. For example, stored "0" saves "1" and names "ITEM0"; stored "1"
// saves "0" and names "ITEM1".
int seq = StringUtils.checkInt((String)ctx.getSessionContext().getFromSession(key), 0);
ctx.getSessionContext().saveIntoSession(key, "" + (seq + 1) % 2);
String name = "ITEM" + seq;

// A "name" request parameter replaces the alternating name; either value is joined to "/" by
// concatPath to form the widget path for the ItemDataEntryScreen screen.
IStandAloneWidget w0  = ctx.getRenderingMgr().getNewStandAloneWidget(fuzaoRequest, "content/ItemDataEntryScreen",  StringUtils.concatPath("/", StringUtils.checkString(fuzaoRequest.getParameter("name"), name)), subMenu);
w0.getRenderer().setDebug(false);
// Writes the widget's rendered output straight into the page writer at this point in the body.
w0.plug(fuzaoRequest, out);
out.write( "\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n\n\n<!-- start footer -->\n\n" );

  }

  ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

out.write("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n" );

// Server time is appended to the client-side sPerformance string and recorded per page. Any
// failure is only printed, so performance reporting cannot break the page output that follows.
try
{
  timer.stop();
  out.println("sPerformance += \"[Server (ms): "+timer.getDiff()+"]\";");
  AustinPerformance.update(subMenu, timer.getDiff());
}
catch (Throwable t)
{
   t.printStackTrace();
}

out.write("\n// alert(sPerformance);\n</script>\n\n" );
 out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu)); 
out.write( "       \n\n</body>\n</html>\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n" );
out.write( "\n" );
out.write("\n\n" );
out.write( "\n" );

}
catch (Throwable e)
{
   String   errorPage  = "";

   // By default the error output is a script that sends the top window to the static error page.
   errorPage = "<script language=\"JavaScript\">\n"+
               "top.document.location.href = \""+Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_STATIC_ERROR)+"\"\n"+
               "</script>\n";
   try
   {
       if (!(e instanceof AustinException))
       {
          Logger.getLogger("jsp.footer").error("Not an AustinException", e);
       }

       // A stack trace is shown instead of the redirect only when exception_visible is "true" and
       // the context is an Austin one.
       if ("true".equals(Configuration.getValue("exception_visible","")) &&
           ctx.isAustin())
       {
          CharArrayWriter errCharArray = new CharArrayWriter(1000);
          PrintWriter pw = new PrintWriter(errCharArray);
          e.printStackTrace(pw);
          String stackTrace = errCharArray.toString();
          errorPage = UtilBean.showError(ctx, stackTrace);
          pw.close();
       }
   }
   catch (Throwable t)
   {
       // can't do anything about this as we are already in the top level catch...
   }
   finally
   {
		out.println(errorPage);
   }
}
finally
{
  try // to close any transactions
  {
      // Cleans up first so the performance log is written in a fresh transaction of its own,
      // separate from any DB work the page left open.
      ctx.getDBContext().cleanUp();
      ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));

  /*********************************************************************************************/
  /*                        USE A TRANSACTION TO UPDATE THE PERFORMANCE LOG                    */
  /*********************************************************************************************/

      ctx.getDBContext().useTransaction();

  /*********************************************************************************************/
  /*                        DUMP THE PERFORMANCE LOG                                           */
  /*********************************************************************************************/

      ctx.getPerfLog().dump();
      ctx.getDBContext().commit();
  }
  catch (Throwable t)
  {
      // A failed dump is rolled back and logged; the inner finally cleans up the DB context
      // whether the commit or the rollback ran.
      ctx.getDBContext().rollback();
      t.printStackTrace();
      Logger.getLogger("jsp.footer").error("Performance: rollback", t);
  }
  finally
  {
      ctx.getDBContext().cleanUp();
  }

  /*********************************************************************************************/
  /*                        UNREGISTER THE THREAD TO RELEASE DB CONNECTIONS ETC...             */
  /*********************************************************************************************/

  common.util.FuzaoThread.unregisterThread();
}
/*********************************************************************************************/
/*                        FORWARD TO THE REQUESTED URL IF FORWARD PARAMETERS ARE SET IN CTX  */
/*********************************************************************************************/
if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
{
  // Builds a query string from the forward parameters, "?" before the first pair and "&" before
  // the rest; for example {a=1, b=2} gives "?a=1&b=2", in the map's iteration order.
  StringBuffer forwardParams = new StringBuffer("");
  HashMap hm = (HashMap)ctx.getGUIContext().getJSPForwardParams();
  if (null != hm && hm.size() > 0)
  {
    int ii = 0;
    for (Iterator iter = hm.entrySet().iterator(); iter.hasNext();)
    {
      Map.Entry pairs = (Map.Entry)iter.next();
      String key = (String)pairs.getKey();
      String val = (String)pairs.getValue();
      if (ii == 0)
      {
        forwardParams.append( "?" + key + "=" + val + "");
      }
      else
      {
        forwardParams.append( "&" + key + "=" + val + "");
      }
      ii++;
    }
  }

  // Re-reads the UTF-8 bytes of the query string as ISO-8859-1, so each byte becomes one character
  // in the forward URL.
  String forwardURLTmp = ctx.getGUIContext().getJSPForwardURL() + new String(forwardParams.toString().getBytes("UTF-8"), "ISO8859-1");

  // Clearing the stored URL keeps the next request from forwarding again.
  ctx.getGUIContext().setJSPForwardURL(null);

  // Discards the page written so far so only the target's output is sent; clear() throws
  // IOException if part of the buffer has already been flushed.
  out.clear();
                                  pageContext.forward(forwardURLTmp);

  return;
}
out.write( "\n" );
out.write( "\n" );
out.write( "\n" );
} catch( Throwable __ee ) {
  while ( (out != null) && (out != _originalOut) ) out = pageContext.popBody(); 
  pageContext.handlePageException(__ee);
}
  }
}
