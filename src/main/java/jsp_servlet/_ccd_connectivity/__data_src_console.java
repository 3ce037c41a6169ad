/*
 * Serves the data source console page. It checks the session's login and page permission, then
 * renders the shared header, the menu path bar and the session-timeout script. It can delete one
 * data source together with the feeds that use it, and it lists the company's data sources in a
 * sortable table with the hidden forms that the row buttons submit. Every step works through one
 * AustinContext kept in the session under "ctx", which holds security, locale, database,
 * performance-log and forward-URL state. Database cleanup and the perf-log dump run in a finally
 * block, and a pending forward runs only after that.
 */
package jsp_servlet._ccd_connectivity;

import com.ibm.ccd.connectivity.common.Feed;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.db.QueryExec;
import common.enum_.gen.DataSourceTypeEnum;
import common.gendb.GenCtgDsoDataSource;
import common.gendb.GenCtgDsoDataSourceTable;
import common.gendb.GenCtgFeeFeed;
import common.gendb.GenCtgFeeFeedTable;
import common.jspTools.TableBean;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.selectBeans.BackLink;
import common.util.ButtonList;
import common.util.Checks;
import common.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

public final class __data_src_console extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    /**
     * Page object id shared by every request to this page. It selects the title, the
     * "<pageId>__view" permission, the menu entry, the perf-log labels and the URL the delete form
     * posts back to.
     */
    static int subMenu = common.locale.ResourceList.PAGE_OBJ_DATA_SRC_CONSOLE;
static final String cvsHeader           = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/connectivity/jsp/data_src_console.jsp#1 $";
static final String cvsTagName          = "$Name:  $";

    /**
     * Casts the servlet context to WebLogic's StaleChecker and returns true at the first of the
     * six resources (the page and five includes) whose modification time differs from the recorded
     * timestamp. The order only affects how many checks run before an answer.
     */
    public boolean _isStale() {
      weblogic.servlet.jsp.StaleChecker sc = (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext(); 
      String __pageFileNames[] = null; 
      long __pageLastModified[] = null; 

      

      if (sc.isResourceStale("/ccd_connectivity/data_src_console.jsp", 1112126376000l, "7.0.2.0"))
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
     * Runs the same six checks as _isStale against a checker passed in, so it needs no servlet
     * instance.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
      String __pageFileNames[] = null; 
      long __pageLastModified[] = null; 

      

      if (sc.isResourceStale("/ccd_connectivity/data_src_console.jsp", 1112126376000l, "7.0.2.0"))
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
     * Replaces the five HTML-special characters with entities in one pass, so the text can go into
     * element content or quoted attributes. Null returns null. For example, a<b & "c" becomes
     * a&lt;b &amp; &quot;c&quot;. The buffer reserves 16 extra characters and grows if more
     * entities are needed.
     */
    private static String escapeHtml(String s) {
      if (s == null)
          return null;
      StringBuffer sb = new StringBuffer(s.length() + 16);
      for (int i = 0; i < s.length(); i++) {
          char c = s.charAt(i);
          switch (c) {
              case '&':  sb.append("&amp;"); break;
              case '<':  sb.append("&lt;"); break;
              case '>':  sb.append("&gt;"); break;
              case '"':  sb.append("&quot;"); break;
              case '\'': sb.append("&#39;"); break;
              default:   sb.append(c);
          }
      }
      return sb.toString();
    }

    /**
     * Handles one request in a fixed order: set up the page context, send no-cache headers, load
     * or create the session context, and redirect to login if needed. It then checks the
     * permission, renders the header and the body (delete, then list), renders the footer, cleans
     * up the DB context and perf log, and finally performs any forward recorded in the GUI
     * context.
     */
    public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
            throws java.io.IOException, javax.servlet.ServletException {
        final javax.servlet.ServletConfig config = this.getServletConfig();
        final javax.servlet.ServletContext application = config.getServletContext();
        final Object page = this;
        javax.servlet.jsp.JspFactory __jspFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
        // Asks for a page context with no error page, with a session, a 65536-byte buffer and
        // autoflush. Output stays buffered until 64 KB, so the out.clear() calls before a forward
        // can discard it as long as nothing has been flushed yet.
        javax.servlet.jsp.PageContext pageContext = __jspFactory.getPageContext(this , request, response,
        			null, true, 65536, true);
        weblogic.servlet.jsp.PageContextImpl __pageContext = (weblogic.servlet.jsp.PageContextImpl) pageContext;
        javax.servlet.jsp.JspWriter out = pageContext.getOut();
        // Kept so the outer catch can pop any nested body writers back to this writer before it
        // reports the exception.
        final javax.servlet.jsp.JspWriter __originalOut = out;
        // getSession(true) creates a session when none exists, so the session-attribute lookups
        // below always have a session to read.
        final javax.servlet.http.HttpSession session = request.getSession(true);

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
            out.print("\n\n\n");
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

    // These three headers stop HTTP/1.0 and HTTP/1.1 clients and proxies from caching, so the list
    // is fetched fresh after a delete or an edit.
    response.setHeader("Pragma", "no-cache");
    response.setHeader("Expires", "-1");
    response.setHeader("Cache-Control", "no-cache");

            out.print("\n\n");
            out.print("\n\n");

  response.setContentType("text/html; charset=" + common.util.Const.CHARSET_VALUE);
  
            out.print("\n");

  common.context.AustinContext austinContext = null;

  // The AustinContext is per-session state shared by all pages of the session. The rest of this
  // method reads and changes it.
  austinContext = (common.context.AustinContext)session.getAttribute("ctx");


  if (austinContext == null)
  {
    // Two concurrent requests in one session can both see null above. Locking on the session and
    // checking again means only one context is created and stored, and both requests end up using
    // it.
    synchronized(session)
    {
      austinContext = (common.context.AustinContext)session.getAttribute("ctx");

      if (austinContext == null)
      {
        austinContext = new common.context.AustinContext();
        session.setAttribute("ctx", austinContext);
      }
    }
  }

            out.print("\n");

// Wraps the servlet request. Every parameter read on this page goes through this wrapper.
common.appsvr.current.context.FuzaoRequest austinRequest = new common.appsvr.current.context.FuzaoRequest(request);

// When a trigo_login parameter is present, the context is initialised from this request before the
// validity check below, so that check sees the result.
String trigoLogin = StringUtils.checkString(austinRequest.getParameter("trigo_login"), null);
if (null != trigoLogin)
{
    austinContext.initializeContextFromRequest(austinRequest);
}

// Check if there is a valid user in the session
if (!((common.security.interfaces.ISecurityAuthenticationHandler)austinContext.getSecurityContext()).isValid())
{
    // Stays null unless the page is the secure invoker or trigo_login was given. For this page
    // that means only with trigo_login. Example: request URI /a.jsp with query x=1 gives
    // /a.jsp?x=1, and with no query string it gives /a.jsp.
    String urlAfterLogin = null;
    if (subMenu == common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER || 
            null != trigoLogin)
    {
        // we really want the current page after the user gets logged in.
        urlAfterLogin = austinRequest.getRequestURI() + 
            (null == austinRequest.getQueryString() ? "" : "?" + austinRequest.getQueryString());
    }
    // Stores the return URL, possibly null, in the GUI context for the login page to use after a
    // successful login.
    austinContext.getGUIContext().setJSPForwardURL(urlAfterLogin);

            out.print("\n");
        // Clears the buffered output so the forward to the login page starts from an empty
        // response. The return that follows exits before the inner try, so no thread registration,
        // perf-log entry or DB cleanup happens on this path.
        out.clear();
        pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(austinContext, common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        return;

}

try 
{

  // Registers this thread under the page URL. FuzaoThread.unregisterThread in the inner finally
  // undoes this, whether the page succeeds or fails.
  common.util.FuzaoThread.registerJSP(austinContext.getPageURL(subMenu));
  
  // Clears earlier timings and opens the outer "Page::" section. The finally block closes it, and
  // the Header and Body sections open and close inside it.
  austinContext.getPerfLog().reset();
  austinContext.getPerfLog().begin("Page::" + austinContext.getPageURL(subMenu));

  // Permission checking for general users  
  boolean invalid = subMenu != common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
                    subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT &&
                    !((common.security.interfaces.ISecurityAccessHandler)austinContext.getSecurityContext()).hasAccess(
                           common.security.ObjectActionInfo.getObjectActionId(austinContext.getPageId(subMenu) + "__view")) &&
                    subMenu != common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && 
                    subMenu != common.locale.ResourceList.PAGE_OBJ_RENDERER &&
                    subMenu != common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
                    subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT;
  
  // Permission checking for Austin users
  invalid  = invalid || (austinContext.getPageAustinOnlyFlag( subMenu ) && ! austinContext.isAustin());

  // The flag is set when the user lacks "<pageId>__view" access (unless the page is in the exempt
  // list) or when the page is Austin-only and the user is not an Austin user. Pages whose id
  // starts with "HELP_" are never marked invalid. Marking the page invalid does not stop the
  // header from rendering. Only the body is replaced by a warning later.
  if (invalid && austinContext.getPageId(subMenu).indexOf("HELP_") != 0)
    austinContext.setValid(false);

  // Records this page as the current submenu in the GUI context.
  austinContext.getGUIContext().setCurrentSubMenu(subMenu);

  // document context
  final int companyId = austinContext.getCompanyId();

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
            out.print("\n\n\n<!-- i18n_begin by tlarsen, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by tlarsen, 2004-07-19 -->\n\n");
            out.print("\n");
            out.print("\n");
// Stays empty unless the GB18030_enabled setting equals "on" (the default is "off"). When set, the
// style attribute is printed into the tooltip cell markup of the popup script below.
String gbCharsetAttr = "";
if ( common.util.Configuration.getValue( "GB18030_enabled", "off" ).equals( "on" ) )
{
gbCharsetAttr = "style=\"font-family:宋体-18030\"";
}

            // The client script shows the selected option's text in an IE popup. It first shows
            // the popup off-screen at 0 size to measure scrollWidth, hides it, then shows it at
            // the event offset with that measured width.
            out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by rvance, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
            out.print( String.valueOf(gbCharsetAttr));
            out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
            out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n");
            out.print("\n<script>var initialTime = (new Date()).valueOf();</script>\n");

	// Server-side timer. It is stopped in the footer, where getDiff() is printed to the page and
	// passed to AustinPerformance.update for this page.
	AustinTimer timer = new AustinTimer();


  // Change the page locale
  if (null != austinRequest.getParameter("locale"))
  {
       // Splits the locale parameter on "_" into language, country and variant. Examples: "en_US"
       // gives ("en","US",""), and "fr" gives ("fr","",""). Any fourth token is ignored.
       // StringTokenizer skips empty tokens, so "_US" gives language "US", and an empty value
       // gives an all-empty Locale.
       String localStr = austinRequest.getParameter("locale");
       String lang = "";
       String country = "";
       String variant = "";
       StringTokenizer st = new StringTokenizer(localStr, "_");
       if (st.hasMoreTokens())
       {
           lang = st.nextToken();
           if (st.hasMoreTokens())
           {
               country = st.nextToken();
               if (st.hasMoreTokens())
                   variant = st.nextToken();
           }
       }

       // Stored in the session's locale context, so the new locale also applies to later pages of
       // this session. The bidi check below uses it for this page.
       austinContext.getLocaleContext().setLocale(new Locale(lang, country, variant));
  }

  // User specific logging
  if ((1 & ((common.security.interfaces.IUserData)austinContext.getSecurityContext()).getLogFlag()) == 1)
  {
      // User logging is turned on.
      int userId = ((common.security.interfaces.IUserData)austinContext.getSecurityContext()).getUserId();
      // Runs only when bit 0 of the user's log flag is set: flag 3 logs (3 & 1 = 1), flag 2 does
      // not. Austin users are logged under the current document company, other users under their
      // own company.
      int userCompanyId = austinContext.isAustin() ? companyId : ((common.security.interfaces.IUserData)austinContext.getSecurityContext()).getCompanyId();

      // Writes one activity row per page view, holding the user, the company, this page id and the
      // current time.
      common.gendb.GenSecLogUseractivityTable.insert(austinContext, new common.gendb.GenSecLogUseractivity(userId, userCompanyId, subMenu,  new java.util.Date()));
  }
  
  // Save current page number to localcontext.
  (austinContext.getLocalContext()).setPage(subMenu);


  // Opens the header timing section. It closes just before the body section opens.
  austinContext.getPerfLog().begin("Page::Header::" + austinContext.getPageURL(subMenu));


  // Do look update
   if (null != austinRequest.getParameter("display_look"))
       austinContext.getGUIContext().buildLook(austinRequest.getParameter("display_look"));

            out.print("\n\n<html ");

    // Uses the locale, possibly changed above by the locale parameter, to choose right-to-left
    // page direction.
    if (common.util.LocaleUtils.isBidiRegion(austinContext.getLocaleContext().getLocale()))
    {
            out.print(" dir=\"RTL\" ");

    }

            out.print(">\n<head>\n<title>");
            out.print( String.valueOf(common.menu.Tools.displayTitle(austinContext, subMenu)));
            out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
            out.print( String.valueOf(common.util.Const.CHARSET_VALUE));
            out.print("\">\n\n");
            out.print( String.valueOf(common.jspTools.UtilBean.getHeadFont()));
            out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

            out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

            out.print("\n\n");
            out.print( austinContext.getGUIContext().getLook().getStyleSheet());
            out.print("\n\n");
            out.print( common.jspTools.UtilBean.getAppFont(austinContext));
            out.print("\n\n");

// The session length comes from max_inactive_interval and falls back to 1800 seconds. The warning
// comes one sixth of it before expiry (integer division). With 1800, the warning offset is 300 s,
// so the script prompts after (1800-300)*1000 = 1500000 ms, and the message shows 300/60 = 5
// minutes.
int timeoutInSeconds        = common.util.StringUtils.checkInt(common.util.Configuration.getValue("max_inactive_interval"),
                                                               1800);
int timeoutBeforeWarningInSeconds = timeoutInSeconds/6;

            // The client script compares the time since the last post with that threshold. When it
            // is reached, it asks the user and submits a reset form. Otherwise it schedules itself
            // again for the remaining time. IE4 submits through a hidden iframe, and other
            // browsers use a small popup window.
            out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            out.print( String.valueOf((timeoutInSeconds-timeoutBeforeWarningInSeconds) * 1000));
            out.print(")\n        {\n            if (window.confirm(\"");
            out.print( common.util.StringUtils.escapeForJS(String.valueOf(austinContext.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {timeoutBeforeWarningInSeconds/60 + ""}))));
            out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print( String.valueOf((timeoutInSeconds-timeoutBeforeWarningInSeconds) * 1000));
            out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print( String.valueOf((timeoutInSeconds-timeoutBeforeWarningInSeconds) * 1000));
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            out.print( String.valueOf((timeoutInSeconds-timeoutBeforeWarningInSeconds) * 1000));
            out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
            // The message is escaped twice because it sits inside a JavaScript string that is
            // itself inside the string passed to the popup's writeln. Each level of parsing
            // removes one level of escaping.
            out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(austinContext.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {timeoutBeforeWarningInSeconds/60 + ""})))));
            out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print( String.valueOf((timeoutInSeconds-timeoutBeforeWarningInSeconds) * 1000));
            out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print( String.valueOf((timeoutInSeconds-timeoutBeforeWarningInSeconds) * 1000));
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print( String.valueOf((timeoutInSeconds-timeoutBeforeWarningInSeconds) * 1000));
            out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print( String.valueOf((timeoutInSeconds-timeoutBeforeWarningInSeconds) * 1000));
            out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
            out.print( String.valueOf(common.jspTools.UtilBean.getToolbarPos(austinContext)));
            out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

    // Builds the breadcrumb path bar. sbPathTmp starts with the current page as bold plain text.
    // Each parent cell is then put in front by making a new buffer, writing the parent link and a
    // separator, and appending the old buffer. For Root > A > Current this gives Root link,
    // separator, A link, separator, Current.
    StringBuffer  sbPath     = new StringBuffer();
    // We'll build up the HTML in reverse order and swap later
    StringBuffer  sbPathTmp  = new StringBuffer();
    TopMenu2       curTab;

    curTab = austinContext.getMenu(subMenu);
    // The separator images for every level come from the current tab's colour scheme, which is
    // fetched once before the loop.
    IColorScheme curScheme = austinContext.getGUIContext().getColorScheme(curTab.getColorSchemeName());

    sbPath.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
 
    // dim the current tab in the path
    sbPathTmp.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    sbPathTmp.append("<b><font color='#111111'>");
    sbPathTmp.append(curTab.getMainPageName(austinContext));
    sbPathTmp.append("</font></b></td>");

   // while we're not working with the root menu row
    while (curTab.getParentMenu() != null) {
        curTab = curTab.getParentMenu();

        // The top menu row, which has no parent, is labelled with its menu name. Every lower level
        // uses its main page name.
        String menuName = null == curTab.getParentMenu() ? curTab.getName() :
                                                           curTab.getMainPageName(austinContext);

        // Keeps the buffer built so far so it can be appended after the new parent cell, which
        // puts the parent in front of it.
        StringBuffer  sbPathSwap = sbPathTmp;
        sbPathTmp = new StringBuffer();
        sbPathTmp.append("<td valign='middle' nowrap style='font-size:7pt'>");
        sbPathTmp.append("<a target=rightframe href='");
        sbPathTmp.append(austinContext.getPageURL(curTab.getMainPageId()));
        sbPathTmp.append("'><b><font color='#111111'>");
        sbPathTmp.append(menuName);
        sbPathTmp.append("</font></b></a></td>");
        sbPathTmp.append("<td valign='middle'>" + curScheme.getSeparatorImgTag(austinContext) + "</td>");
        sbPathTmp.append(sbPathSwap);
    }

    sbPath.append(sbPathTmp);
    sbPath.append("</tr></table>");


            out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");


// For pages with the add flag, the script adds a bookmark link for this page to the last-visited
// module in the left frame. It reaches that frame through top.frames[0].frames[0].frames[0] and
// checks each step for null. The link HTML is escaped for JavaScript before it goes into the call.
if (austinContext.getPageAddFlag(subMenu))
{
    String link = "<a class=popupMenu target=rightframe href=\"" +
                    austinContext.getPageURL(subMenu) +
                    "\">" +
                    "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + 
                    austinContext.getPageTitle(subMenu) + 
                    "</td>" +
                    "</a>";

            out.print("\n   page_bookmark_mylinks_submenu_id = '");
            out.print( String.valueOf(austinContext.getPageId(subMenu)));
            out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
            out.print( String.valueOf(subMenu));
            out.print("', '");
            out.print( String.valueOf(StringUtils.escapeForJS(link)));
            out.print("');\n           }\n        }\n    }\n");
}

            out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
            // The finished path table is written into the parent frame's path_of_active_page
            // element, if that element exists.
            out.print( String.valueOf(sbPath.toString()));
            out.print("\";\n    }\n}\n\n</script>\n\n");
out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
out.println("<input type=hidden name=pageStr value='" + austinContext.getPageId(subMenu) + "'>");
	// Closes the header timing and opens the body timing. The body section is closed after the
	// if/else, so it is closed on both paths.
	austinContext.getPerfLog().end("Page::Header::" + austinContext.getPageURL(subMenu));
	austinContext.getPerfLog().begin("Page::Body::" + austinContext.getPageURL(subMenu));

  // This is where the invalid flag from the permission check takes effect. setValid(true) then
  // resets the flag on the session-wide context, so the next request is checked afresh.
  if (!austinContext.isValid())
  {
    // User does not have privilege to access the page.  Show a warning instead of the page.
    
    out.println(austinContext.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
    out.println("You do not have privilege to access this page.<br>");
    out.println(austinContext.getGUIContext().getLook().endParagraph());
    austinContext.setValid(true);
  }
  else
  {

            out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
            out.print( String.valueOf(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
            out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
            out.print( String.valueOf(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
            out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
            // delete_data_src copies the id and name into the hidden delete form and submits it
            // only if the user confirms. edit_data_src puts the id into the edit form's source_id
            // and submits it straight away.
            out.print("\n\n\n\n<script language=\"JavaScript\">\n\nfunction delete_data_src(data_src_id, data_src_name)\n{\n    var f = document.delete_data_src_form;\n    f.data_src_id.value = data_src_id;\n    f.data_src_name.value = data_src_name;\n\n    var msg = \"");
            out.print( String.valueOf( austinContext.getMessage(ResourceList.DATASOURCE_INFO_SURE_DELETE_DATASOURCE).toString()));
            out.print("\" +\" '\" + data_src_name + \"'?\";\n\n    if (confirm(msg))\n        f.submit();\n\n    return true;\n}\n\nfunction edit_data_src(data_src_id)\n{\n    var f = document.edit_data_src_form;\n    f.source_id.value= data_src_id;\n    f.submit();\n    return true;\n}\n\n</script>\n\n\n\n\n");



  // Holds the New button. The button is added after the table and printed both through the look's
  // scroller and directly.
  ButtonList dataSrcButtons = new ButtonList();

  //Create BackLink
  BackLink backLink = new BackLink(austinRequest).addNewLink(common.menu.Tools.getURL(austinContext, subMenu), " " + 
                          austinContext.getMessage(ResourceList.DATASOURCE_INFO_DATA_SOURCE_CONSOLE).toString(), "");

  // Handle deletion of data source.
  String doit = StringUtils.checkString(austinRequest.getParameter("doit"),"");

  // The id comes from Checks.checkDataSourceId. The name is used only in the result message, where
  // it is HTML-escaped.
  int data_src_id       = Checks.checkDataSourceId(austinRequest.getParameter("data_src_id"));
  String data_src_name  = StringUtils.checkString(austinRequest.getParameter("data_src_name"), "");

  // The delete form posts doit=delete_data_src back to this page. Because the list below is read
  // after the commit, the page shows the state after the deletion.
  if (doit.equals("delete_data_src"))
  {
    try
    {
      // Runs the feed deletions and the data source deletion in one transaction. Feeds that use
      // the data source go first, so no feed is left pointing to a removed data source. If any
      // step throws, the catch rolls the whole transaction back.
      austinContext.getDBContext().useTransaction();

      // Delete the old-style feeds using the data source first.
      GenCtgFeeFeed feed[] = GenCtgFeeFeedTable.getByDataSrcId(austinContext, austinContext.getCompanyId(), data_src_id);

      // Deletes each feed by id. With no feeds the loop does nothing and only the data source is
      // deleted.
      for (int i = 0; i < feed.length; i++)
        Feed.deleteById(austinContext, feed[i].getFeedId());

      // Then delete the data source itself.
      GenCtgDsoDataSourceTable.delById(austinContext, data_src_id);

      austinContext.getDBContext().commit();

      // Shown only after the commit succeeds. The name from the request is HTML-escaped before it
      // goes into the message.
      out.println(common.jspTools.UtilBean.showResult(austinContext, austinContext.getMessage(ResourceList.DATASOURCE_INFO_DATA_SOURCE_DELETED, new Object[] {escapeHtml(data_src_name)}).toString()));
    }
    catch (Exception dbEx)
    {
      // Deletion failed; undo the partial deletion and report the error.
      austinContext.getDBContext().rollback();
      // The rethrown exception leaves the page body and reaches the page's catch, which prints the
      // error redirect script instead of the list.
      throw dbEx;
    }
  }

  // Finished handling deletion of data source.

  // Display list of data source

  GenCtgDsoDataSource dataSources[] = GenCtgDsoDataSourceTable.getDataSourcesList(austinContext, austinContext.getCompanyId());

  // With no data sources, a one-column table is built without the request and shows only the "no
  // data sources" message.
  if (dataSources.length == 0)
  {
    TableBean customerListTable = new TableBean(
                                            null,
                                            austinContext,
                                            subMenu,
                                            austinContext.getMessage(ResourceList.DATASOURCE_INFO_DATA_SOURCES_CONSOLE).toString(),
                                            1, null, null);
    customerListTable.setMsgIfEmpty(austinContext.getMessage(ResourceList.DATASOURCE_INFO_NO_DATA_SOURCES).toString());
    out.println(customerListTable.displayTable() + "<p>");
  }
  else
  {
    // The header labels are passed to the TableBean constructor. The same array is then
    // overwritten for each data source and passed to addRow as that row's cells.
    String columns[] = {
         austinContext.getMessage(ResourceList.CONSOLE_INFO_NAME).toString(),
         austinContext.getMessage(ResourceList.GENERAL_INFO_TYPE).toString(),
         austinContext.getMessage(ResourceList.DATASOURCE_INFO_USED_BY).toString(),
         austinContext.getMessage(ResourceList.CATALOG_INFO_ACTION).toString()
    };

    TableBean console = new TableBean(austinRequest,
                                           austinContext,
                                           subMenu,
                                           austinContext.getMessage(ResourceList.DATASOURCE_INFO_DATE_SOURCE_CONSOLE).toString(),
                                           columns.length,
                                           columns, null, "");

    // Only the name and type columns are marked sortable. Rows sort by name by default.
    boolean sortable_columns[] = { true, true };
    console.setSortColumns(sortable_columns);
    console.setConfigurable(true);
    console.setDefaultSortColumn(0); // sort by data source name

    int i, k;

    for (i = 0; i < dataSources.length; i++)
    {
      // A data source whose protocol id equals the staging-area type's db name counts as built-in.
      // Its row shows the name as plain text and has no edit or delete buttons.
      boolean builtInFlag = ((common.enum_.Enum)DataSourceTypeEnum.STAGING_AREA_ENUM).db.equals(dataSources[i].getProtocolId());
      
      String onClickEdit = "onClick='edit_data_src(" + dataSources[i].getId() + ");return false;'";
      // The name is escaped for JavaScript and then for HTML because it sits in a JS string inside
      // a single-quoted HTML attribute. The browser decodes the HTML entities first and then
      // parses the script.
      String onClickDelete = "onClick='delete_data_src(" + dataSources[i].getId() + ", \"" +
                             escapeHtml(String.valueOf(StringUtils.escapeForJS(dataSources[i].getName()))) + "\");return false;'";

    // Select data source name that links to the edit data source page
      if (builtInFlag)
        columns[0] = escapeHtml(dataSources[i].getName());
      else
        columns[0] = ("<a href=\"javascript:edit_data_src(" + dataSources[i].getId() + ")\">" +
                               escapeHtml(dataSources[i].getName()) + "</a>");

    // Protocol type eg. ftp
              columns[1] = ((common.enum_.Enum)DataSourceTypeEnum.getEnumFromDbName(dataSources[i].getProtocolId())).toString(austinContext);
  
    // Find the feeds which use this data source
      String[][] usingFeedstmp = QueryExec.getFeedsUsingDataSrc(austinContext,
                                                                austinContext.getCompanyId(),
                                                                dataSources[i].getId() );
      // Lists the first field of each feed row that uses this data source, HTML-escaped and
      // followed by <br>. With no feeds the cell is empty.
      StringBuffer usingFeeds = new StringBuffer( 64 );
      for (k = 0; k < usingFeedstmp.length; k++)
        usingFeeds.append(escapeHtml(usingFeedstmp[k][0].toString()) + "<br>");
      columns[2] = usingFeeds.toString();


      // Actions (edit and delete)

      columns[columns.length - 1] = ("<table>" +
                                     "<tr>" +
				     (builtInFlag ? "" : 
				     	 ("<td>" + common.jspTools.UtilBean.getSubmitButtonJS(austinContext,
                                                    austinContext.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON),
                                                    onClickEdit,
                                                    true, null) + "</td>" +
                               		  "<td>" + common.jspTools.UtilBean.getSubmitButtonJS(austinContext,
                                                    austinContext.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON),
                                                    onClickDelete,
                                                    true, null) + "</td>")) +
                                     "</tr></table>");
 
      // Adds the current row. The next pass of the loop overwrites the same columns array.
      console.addRow(columns);

    }


    // Renders the filled table after all rows are added.
    out.println(console.displayTable() + "<p>");


    }

            out.print("\n\n");


    // The New button submits the add_new_data_source form below, which posts doit=new_source to
    // the data source create page.
    dataSrcButtons.addButton(common.jspTools.UtilBean.getSubmitButton(austinContext,
                                     austinContext.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON_LONG),
                                     "add_new_data_source",
                                     true,
                                     austinContext.getMessage(ResourceList.CATALOG_INFO_BUTTON_STRING_NEW).toString()));

            out.print("\n\n");
            out.println(austinContext.getGUIContext().getLook().getScroller(subMenu, dataSrcButtons));
            out.print("\n\n");
            out.print( String.valueOf(dataSrcButtons));
            // Three hidden forms serve the buttons: the add form, the delete form posting back
            // here, and the edit form posting source_id to the create page. Each one carries the
            // back-link fields, so the target page can link back to this console.
            out.print("\n\n                    <form method=\"post\" name=add_new_data_source action=\"");
            out.print( String.valueOf(common.menu.Tools.getURL(austinContext, ResourceList.PAGE_OBJ_DATA_SOURCE_CREATE)));
            out.print("\" onsubmit='return true'>\n                    <input type=hidden name=doit value='new_source'>\n                    ");
            out.print( String.valueOf(backLink.getIntoForm()));
            out.print("\n                    </form>\n\n\n                    <form method=post name=delete_data_src_form action='");
            out.print( String.valueOf(common.menu.Tools.getURL(austinContext, subMenu)));
            out.print("'>\n                    <input type=hidden name=doit value='delete_data_src' >\n                    <input type=hidden name=data_src_id>\n                    <input type=hidden name=data_src_name>\n                    ");
            out.print( String.valueOf(backLink.getIntoForm()));
            out.print("\n                    </form>\n\n                    <form method=post name=edit_data_src_form action=\"");
            out.print( String.valueOf(common.menu.Tools.getURL(austinContext, ResourceList.PAGE_OBJ_DATA_SOURCE_CREATE)));
            out.print("\" onsubmit='return true'>\n                    <input type=hidden name=doit value='edit_source' >\n                    <input type=hidden name=source_id>\n                    ");
            out.print( String.valueOf(backLink.getIntoForm()));
            out.print("\n                    </form>\n\n                    ");
            out.print( String.valueOf(TableBean.displayForm(austinContext, austinRequest, subMenu)));
            out.print("\n\n                    ");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n\n<!-- start footer -->\n\n");

  } //austinContext.isValid

  // Closes the body section on both the warning path and the normal path.
  austinContext.getPerfLog().end("Page::Body::" + austinContext.getPageURL(subMenu));


            // Client time is measured from initialTime, which the header script sets when the page
            // starts loading. The server time is appended to the same sPerformance string below.
            out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");


try
{
    // Stops the server timer and records its difference in milliseconds. Any failure here is only
    // printed, so timing problems never stop the page.
    timer.stop();
    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + 
                    "]\";");

    AustinPerformance.update(subMenu, timer.getDiff());
}
catch (Throwable t)
{
    t.printStackTrace();
}






            out.print("\n// alert(sPerformance);\n</script>\n\n");
            out.println(austinContext.getGUIContext().getLook().displayBottomRow(subMenu));
            out.print("       \n\n</body>\n</html>\n");
            out.print("\n");
            out.print("\n                    ");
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
catch (Throwable t)
{
    // The default error output is a script that sends the top window to the static error page. It
    // is replaced by a stack-trace display only when exception_visible is "true" and the user is
    // an Austin user. Exceptions other than AustinException are logged first.
    String sMsg = "<script language=\"JavaScript\">\n" +
                  "top.document.location.href = \"" + 
                  common.menu.Tools.getURL(austinContext, 
                      ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
                  + "</script>\n";

    try
    {
        // Log exceptions that are not AustinExceptions.

        if (! (t instanceof common.error.AustinException))
        {
            Logger.getLogger("jsp.footer").error("Not an AustinException", t);
        }
        
        // Show the stack trace only if the exception_visible variable
        // is true and the current user is Austin admin.
    
        if ("true".equals(common.util.Configuration.getValue("exception_visible","")) &&
            austinContext.isAustin())
        {
            java.io.CharArrayWriter caw = new java.io.CharArrayWriter(1000);
            java.io.PrintWriter pw = new java.io.PrintWriter(caw);
            // Renders the stack trace into memory so showError can put it into the page.
            t.printStackTrace(pw);
        
            sMsg = common.jspTools.UtilBean.showError(austinContext, caw.toString());
            pw.close();
        }
    }
    catch (Throwable t2)
    {
        ;
    }
    finally
    {
        // Runs even if logging or building the trace failed, so the error output (the redirect or
        // the trace) is always printed.
        out.println(sMsg);
    }
}
finally
{
    // cleanUp first ends the page's DB use, whether or not the page failed. A new transaction is
    // then opened just to close the outer perf-log section and dump the log. If that fails, the
    // transaction is rolled back and logged, and cleanUp runs again in the inner finally.
    try
    {
        // Always clean up the DB context, even if the page generation
        // fails.
        austinContext.getDBContext().cleanUp();


    
        austinContext.getPerfLog().end("Page::" + 
                                           austinContext.getPageURL(subMenu));

        austinContext.getDBContext().useTransaction();

        austinContext.getPerfLog().dump();

        austinContext.getDBContext().commit();
    }
    catch (Throwable t)
    {
        austinContext.getDBContext().rollback();

        t.printStackTrace();
    
        Logger.getLogger("jsp.footer").error(
            "Performance: rollback", t);
    }
    finally
    {
        austinContext.getDBContext().cleanUp();

    }

    // Pairs with registerJSP at the start of the page body and runs on both success and failure.
    common.util.FuzaoThread.unregisterThread();
}

    // The forward runs only after the cleanup above. Parameters are appended in HashMap iteration
    // order, which is unspecified: {a=1, b=2} may give ?a=1&b=2 or ?b=2&a=1. The query is then
    // re-encoded byte by byte: each UTF-8 byte becomes one ISO-8859-1 char, so é (two bytes)
    // becomes two chars.
    if (null != austinContext && null != austinContext.getGUIContext() &&
        austinContext.getGUIContext().isJSPForwardSet())
    {
      String forwardTo = null;
      
      StringBuffer queryString = new StringBuffer("");
      HashMap forwardTagParams = austinContext.getGUIContext().getJSPForwardParams();
      
      if (null != forwardTagParams
          && forwardTagParams.size() > 0)
      {
        Iterator it = forwardTagParams.entrySet().iterator();
        int j = 0;
        while (it.hasNext())
        {
          Map.Entry entry = (Map.Entry)it.next();
          String key = (String) entry.getKey();
          String val = (String) entry.getValue();
          if (j == 0)
          {
            // The first parameter starts the query string
            queryString.append("?" + key + "=" + val + "");
          }
          else { queryString.append("&" + key + "=" + val + ""); }
          j++;
        }
      }
      forwardTo = austinContext.getGUIContext().getJSPForwardURL() +
                  (new String(queryString.toString().getBytes("UTF-8"), "ISO8859-1"));

      // Reset the forward URL to null before forwarding
      austinContext.getGUIContext().setJSPForwardURL(null);

            // Drops the rendered page so the forward target writes its own response. This works
            // only while nothing has been flushed from the 64 KB buffer.
            out.clear();
        pageContext.forward(forwardTo);
        return;

    }

            out.print("\n");
            out.print("\n");
            out.print("\n\n");

        } catch (Throwable t) {
          // Pops any body writers left by nested tags until the original writer is restored, then
          // lets the page context report the exception.
          while (out != null && out != __originalOut) {
            out = pageContext.popBody();
          }
          __pageContext.handlePageException(t);
        }

    }
}
