/*
 * Renders a console page that lists the current company's message queues, with actions to add,
 * edit, view messages of, or delete a queue. Each request takes the session's AustinContext,
 * creating it on first use, and sends an unauthenticated user to the login page. It then checks
 * view privilege, writes header scripts, a breadcrumb and session-timeout JavaScript, and builds
 * one TableBean row per queue. A pending delete runs before the list is read. Once the page body
 * starts, a finally block tidies the database context and commits the performance log. A forward
 * URL set in the GUI context then replaces whatever was written.
 */
package jsp_servlet._ccd_connectivity;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.db.QueryExec;
import common.enum_.gen.MsgQueueProtocolEnum;
import common.error.AustinException;
import common.gendb.GenQueMquQueue;
import common.gendb.GenQueMquQueueTable;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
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
import common.util.Const;
import common.util.FuzaoThread;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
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

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Implements StaleIndicator so the container can ask whether this page or any of the five included
 * fragments it lists has changed since the values recorded in the checks below.
 */
public final class __queue_console extends weblogic.servlet.jsp.JspBase implements StaleIndicator {

  /**
   * Every context lookup in this class keys on this page id: URL, title, privilege object, menu,
   * bookmark flag and performance labels. It is compared against several special page constants in
   * the access check, so changing it changes which exemptions apply.
   */
  static int subMenu = ResourceList.PAGE_OBJ_QUEUE_CONSOLE;

  static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/connectivity/jsp/queue_console.jsp#1 $";
  static final String cvsTagName = "$Name$";

  /**
   * Checks the page and then each include in a fixed order, returning true at the first resource
   * the checker reports as stale. It returns false only when all six pass.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().
        getServletContext();
    ServletContext _context = null;
    long lastModified = 0;
    if (checker.isResourceStale("/ccd_connectivity/queue_console.jsp",
                                1112126376000L, "7.0.2.0")) {
      return true;
    }
    if (checker.isResourceStale("/utils/login.jsp.include",
                                1112126361000L, "7.0.2.0")) {
      return true;
    }
    if (checker.isResourceStale("/utils/header.jsp.include",
                                1112126361000L, "7.0.2.0")) {
      return true;
    }
    if (checker.isResourceStale("/utils/menus.jsp.include",
                                1112126361000L, "7.0.2.0")) {
      return true;
    }
    if (checker.isResourceStale("/utils/footer.jsp.include",
                                1112126361000L, "7.0.2.0")) {
      return true;
    }
    if (checker.isResourceStale("/utils/login_footer.jsp.include",
                                1112126361000L, "7.0.2.0")) {
      return true;
    }
    return false;
  }

  /**
   * Static twin of _isStale that takes the checker directly, so it can be asked without a servlet
   * instance. Its resource list and recorded values must stay identical to the instance method's.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    ServletContext _context = null;
    long lastModified = 0;
    if (checker.isResourceStale("/ccd_connectivity/queue_console.jsp",
                                1112126376000L, "7.0.2.0")) {
      return true;
    }
    if (checker.isResourceStale("/utils/login.jsp.include",
                                1112126361000L, "7.0.2.0")) {
      return true;
    }
    if (checker.isResourceStale("/utils/header.jsp.include",
                                1112126361000L, "7.0.2.0")) {
      return true;
    }
    if (checker.isResourceStale("/utils/menus.jsp.include",
                                1112126361000L, "7.0.2.0")) {
      return true;
    }
    if (checker.isResourceStale("/utils/footer.jsp.include",
                                1112126361000L, "7.0.2.0")) {
      return true;
    }
    if (checker.isResourceStale("/utils/login_footer.jsp.include",
                                1112126361000L, "7.0.2.0")) {
      return true;
    }
    return false;
  }

  /**
   * Escapes the five HTML-significant characters one at a time. For example, a<b & "c" becomes
   * a&lt;b &amp; &quot;c&quot;. A null input returns null, which string concatenation later prints
   * as the text null.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    // The initial capacity is the input length; the buffer grows by itself whenever an escape adds
    // characters.
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * The outer try covers the whole page, so any Throwable that escapes the inner handlers is
   * passed to the container's page-exception handling after the writer stack is unwound.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse
                          response) throws IOException, ServletException {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Object page = (Object) this;
    // Requests a session and a 65536-character buffer with auto-flush. While output stays inside
    // this buffer, out.clear() can still discard it before a forward. Under standard JSP rules,
    // clear() fails once the buffer has been flushed.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this,
        request, response, null, true, 65536, true);
    JspWriter out = pageContext.getOut();
    // Keeps the first writer so the error handler at the end can pop any body writers pushed later
    // and return to it.
    JspWriter _originalOut = out;
    HttpSession session = request.getSession(true);

    try {
      out.print("<!--\n-- Example Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with Example Corp.\n-->\n\n");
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
      // These three headers ask browsers and proxies not to cache the page, so the queue list and
      // message counts are fetched again on every visit.
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache");

      out.print("\n\n");
      out.print("\n\n");

      // The same charset constant is repeated in the meta tag of the head section, so the header
      // and the markup agree.
      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

      out.print("\n");

        AustinContext ctx = null;
        ctx = (AustinContext) session.getAttribute("ctx");

        // The unsynchronised read is the fast path. The second read inside the session lock means
        // two concurrent first requests on one session still end up sharing a single context.
        if (ctx == null) // Is this the first time loading the context?
        {
          synchronized (session) {
            ctx = (AustinContext) session.getAttribute("ctx");
            if (ctx == null) {
              ctx = new AustinContext();
              session.setAttribute("ctx", ctx);
            }
          }
        }

      out.print("\n");

    // All parameter reads below go through this wrapper rather than the raw request.
    FuzaoRequest trigo_request = new FuzaoRequest(request);
    String trigo_login = null;
    // The null default makes the login branch below run only when the parameter is supplied.
    trigo_login = StringUtils.checkString( trigo_request.getParameter("trigo_login"), null);
    String redirectURL = null;
    if (null != trigo_login)
    {
        // A request carrying trigo_login re-initialises the session context from the request
        // parameters before the validity check, so credentials can arrive on the URL.
        ctx.initializeContextFromRequest((HttpServletRequest)trigo_request);
    }
    // With an invalid security context, the full request URI plus its query string is stored as
    // the post-login target. This happens only for the secure-invoker page or a login request.
    // Otherwise null is stored, clearing any earlier target. Buffered output is discarded and the
    // page forwards to login and returns.
    if(!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
    {
        if(subMenu==ResourceList.PAGE_OBJ_SECURE_INVOKER || null != trigo_login)
            redirectURL = ((HttpServletRequest)trigo_request).getRequestURI()+(null == ((HttpServletRequest)trigo_request).getQueryString() ? "" : "?" + ((HttpServletRequest)trigo_request).getQueryString());
        ctx.getGUIContext().setJSPForwardURL(redirectURL);
        out.print("\n");
        	 out.clear();
        	 pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        	 

        return;
    }
    try
    {
      // Registers the current thread under this page's URL; the outer finally block unregisters
      // it.
      FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
          // Resets the performance log for this request and opens the whole-page section that the
          // finally block closes before dumping the log.
          ctx.getPerfLog().reset();
          ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));
          boolean deny = false;

          // Privilege starts as required unless the page is the no-privilege or sign-out page. It
          // stays denied only if the user also lacks the view action, whose id is the page id plus
          // the suffix __view; a page id of P looks up P__view. Four specific pages are then
          // forced to allowed.
          deny = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;

          if (deny && !((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")))
          {
            deny = true;
          }
          else
          {
            deny = false;
          }
          if (subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY ||
              subMenu == ResourceList.PAGE_OBJ_RENDERER)
          {
            deny = false;
          }
          if (subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP ||
              subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)
          {
            deny = false;
          }
          boolean deny2 = false;
          // Pages flagged as Austin-only are denied to users whose context is not Austin,
          // independent of the view-privilege result.
          if ((ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin()))
          {
            deny2 = true;
          }
          // indexOf(...) != 0 means the page id does not begin with HELP_, so help pages are never
          // marked invalid. The invalid flag decides, further down, whether the console or a
          // warning is rendered.
          if ( ((deny) || (deny2)) &&
              ctx.getPageId(subMenu).indexOf("HELP_") != 0)
          {
            ctx.setValid(false);
          }
          ctx.getGUIContext().setCurrentSubMenu(subMenu);
          // Company id captured here is used by the activity log entry when the user is an Austin
          // user.
          int ctxCompanyId = ctx.getCompanyId();

      out.print("\n\n");

      out.print("\n");
      out.print("\n");

      out.print("<!-- \n-- Example Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Corp.\n--> \n");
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

    // Only the configuration value on enables the GB18030 font style; a missing setting defaults
    // to off and leaves the style empty.
    String fontFamilyStyle = "";
    if (Configuration.getValue("GB18030_enabled", "off").equals("on"))
            fontFamilyStyle = "style=\"font-family:宋体-18030\"";

      // The script's show(obj) first displays the popup at 0,0 with zero width and height 25 to
      // measure the text's scrollWidth. It hides that popup, then shows it again with the measured
      // width at the mouse offset.
      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by dev_b, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");

      out.print( fontFamilyStyle);

      out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(");
      out.print( 0);

      out.print(", ");
      out.print( 0);

      out.print(", ");
      out.print( 0);

      out.print(", ");
      out.print( 25);

      out.print("); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");

      out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

      // Server-side timer for the page. It is stopped near the end to report the server time in
      // milliseconds.
      com.ibm.ccd.perf.common.AustinTimer timer = new com.ibm.ccd.perf.common.AustinTimer();

// Splits the locale parameter on underscores into language, country and variant, ignoring any
// further tokens. For example, fr_CA gives fr, CA and an empty variant, and en gives en with empty
// country and variant. An empty parameter yields no tokens, so all three parts stay empty.
if(trigo_request.getParameter("locale") != null){
    String locale = trigo_request.getParameter("locale");
    String lang="";
    String country="";
    String variant="";
    StringTokenizer _strTkz = new StringTokenizer(locale, "_");
    if (_strTkz.hasMoreTokens()) {
       lang=_strTkz.nextToken();
       if (_strTkz.hasMoreTokens()) {
          country=_strTkz.nextToken();
          if (_strTkz.hasMoreTokens()) {
            variant=_strTkz.nextToken();
          }
       }
    }

    ctx.getLocaleContext().setLocale(new Locale(lang,country,variant));
 }
        // Bit 0 of the user's log flag enables activity logging. The logged company is the context
        // company for Austin users and the user's own company otherwise.
        if ( (1 & ( (IUserData) ctx.getSecurityContext()).getLogFlag()) == 1)
        {
            int userid = ( (IUserData) ctx.getSecurityContext()).getUserId();
            Date date = new Date();
            int cid = ctx.isAustin() ? ctxCompanyId :
                ( (IUserData) ctx.getSecurityContext()).getCompanyId();
            GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(
                userid, cid, subMenu, date));
        }

        // Opens the header performance section, which is closed right after the hidden page-id
        // inputs are written.
        ctx.getLocalContext().setPage(subMenu);
        ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));

      String paramValue = null;

        // A display_look parameter rebuilds the look before its stylesheet is written into the
        // head below, so the new look applies to this very page.
        if ((paramValue = trigo_request.getParameter("display_look")) != null)
        {
            ctx.getGUIContext().buildLook(paramValue);
        }

      out.print("\n\n<html ");
        // Locales in a bidirectional region get dir=RTL on the html element.
        if (common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale()))
        {
      out.print(" dir=\"RTL\" ");
        }
      out.print(">\n<head>\n<title>");
      out.print( common.menu.Tools.displayTitle(ctx, subMenu));
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print( Const.CHARSET_VALUE);
      out.print("\">\n\n");
      out.print(UtilBean.getHeadFont());

      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.print("\n\n");
      out.print( ctx.getGUIContext().getLook().getStyleSheet());

      out.print("\n\n");
      out.print(UtilBean.getAppFont(ctx));

      out.print("\n\n");

// The timeout defaults to 1800 when unset and is treated as seconds (it is multiplied by 1000 for
// JavaScript). The warning comes one sixth before expiry. For 1800, the warning interval is 300,
// the scripts fire after 1500000 ms, and the message says 300/60 = 5 minutes. Integer division
// truncates, so 100 gives 16 and a message of 0.
int max_inactive_interval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
int sessionExpirationWarningInterval = max_inactive_interval/6;

      // Emits the IE4 handler: once the idle time reaches the threshold it asks the user and, on
      // confirmation, submits a hidden form to renew the session. Otherwise it re-arms itself for
      // the remaining time.
      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print( (max_inactive_interval-sessionExpirationWarningInterval)*1000);

      out.print(")\n        {\n            if (window.confirm(\"");
      out.print( common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { ""+(sessionExpirationWarningInterval/60)}))));

      out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( (max_inactive_interval-sessionExpirationWarningInterval)*1000);

      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( (max_inactive_interval-sessionExpirationWarningInterval)*1000);

      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print( (max_inactive_interval-sessionExpirationWarningInterval)*1000);

      // The popup variant writes the confirmation script into a small window, so the message is
      // escaped twice. It sits inside a JavaScript string that is itself inside a writeln string.
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
      out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { ""+(sessionExpirationWarningInterval/60)})))));

      out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( (max_inactive_interval-sessionExpirationWarningInterval)*1000);

      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( (max_inactive_interval-sessionExpirationWarningInterval)*1000);

      // IE4 browsers get a hidden iframe and a form targeting it, so the renewal request does not
      // replace the page; other browsers use the popup handler.
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( (max_inactive_interval-sessionExpirationWarningInterval)*1000);

      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( (max_inactive_interval-sessionExpirationWarningInterval)*1000);

      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print( UtilBean.getToolbarPos(ctx));

      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
    {
        // Builds the breadcrumb by walking up the parent menus and prepending each ancestor. For
        // page C under B under A, the row starts as plain C, then becomes B-link, separator, C,
        // then A-link, separator, B-link, separator, C. The topmost menu shows its name and the
        // others their main page name.
        StringBuffer xBreadTopRow = new StringBuffer();
        StringBuffer xBreadBotRow = new StringBuffer();
        TopMenu2 xMenu = ctx.getMenu(subMenu);
        IColorScheme scheme = ctx.getGUIContext().getColorScheme(xMenu.getColorSchemeName());

        String detail = null;
        xBreadTopRow.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
        xBreadBotRow.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
        xBreadBotRow.append("<b><font color='#111111'>");
        xBreadBotRow.append(xMenu.getMainPageName(ctx));
        xBreadBotRow.append("</font></b></td>");

        while (xMenu.getParentMenu() != null)
        {
            xMenu = xMenu.getParentMenu();

            if(xMenu.getParentMenu() == null)
                detail = xMenu.getName();
            else
                detail = xMenu.getMainPageName(ctx);

            // Prepending is done by saving the current row, starting a fresh buffer with the new
            // cell and separator, and then appending the saved row after them.
            StringBuffer xTempPath = xBreadBotRow;
            xBreadBotRow = new StringBuffer();

            xBreadBotRow.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
            xBreadBotRow.append(ctx.getPageURL(xMenu.getMainPageId()));
            xBreadBotRow.append("'><b><font color='#111111'>");
            xBreadBotRow.append(detail);
            xBreadBotRow.append("</font></b></a></td>");
            xBreadBotRow.append("<td valign='middle'>").append(scheme.getSeparatorImgTag(ctx)).append("</td>");
            xBreadBotRow.append(xTempPath);
        }
        xBreadTopRow.append(xBreadBotRow);
        xBreadTopRow.append("</tr></table>");

      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
    String m_xBookmarkedString = null;
    // For pages flagged as bookmarkable, the script adds a link to this page in the left frame's
    // LastVisitedModule. It does this only when each nested frame it needs exists.
    if(ctx.getPageAddFlag(subMenu))
    {
        m_xBookmarkedString = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td></a>";

      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print( ctx.getPageId(subMenu));

      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print( subMenu);

      out.print("', '");
      out.print( StringUtils.escapeForJS(m_xBookmarkedString));

      out.print("');\n           }\n        }\n    }\n");

    }

      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      // The breadcrumb markup is written into the parent document's path_of_active_page element,
      // if that element exists.
      out.print( xBreadTopRow.toString());
      out.print("\";\n    }\n}\n\n</script>\n");

    }

      out.print("\n\n");
      // Emits the numeric and string page ids as hidden inputs.
      out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
      out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");
      ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));
      ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));
      // A context marked invalid by the privilege check above gets the warning branch instead of
      // the console.
      if (ctx.isValid())
      {
        {
          // Exposes the localized sync-failure and item-modified messages to client script through
          // the SMARTRENDERER object; both are escaped for JavaScript strings.
          out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
          out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()));

          out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
          out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()));

          out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");

        }

      // Each script function fills the hidden fields of one of the forms written after the table
      // and submits it. Adding a queue sends doit=add with queueId -1 to the queue detail page.
      out.print("\n\n\n<script language=\"JavaScript\">\n\nfunction submit_view_messages(queue_id)\n{\n    document.queue_messages.doit.value = \"view\";\n    document.queue_messages.srch_by_queue_id.value = queue_id;\n    document.queue_messages.submit();\n    return true;\n}\n\n\nfunction submit_edit_queue(queue_id)\n{\n    document.queue_detail_form.doit.value = \"edit\";\n    document.queue_detail_form.queueId.value = queue_id;\n    document.queue_detail_form.submit();\n    return true;\n}\n\nfunction submit_queue_delete_form(queue_id)\n{\n    document.queue_delete_form.queue_id.value = queue_id;\n    document.queue_delete_form.submit();\n    return true;\n}\n\nfunction submit_add_queue()\n{\n    document.queue_detail_form.doit.value = \"add\";\n    document.queue_detail_form.queueId.value = -1;\n    document.queue_detail_form.submit();\n    return true;\n}\n</script>\n\n");

    // Missing parameters default to the string -1 and the number -1, so a plain page load matches
    // no action.
    String doit = StringUtils.checkString(trigo_request.getParameter("doit"), "-1");
    int delQueueId = StringUtils.checkInt(trigo_request.getParameter("queue_id"), -1);

    // Runs only for doit=delete, which the delete form posts back to this page. Deletion is
    // restricted to the current company's id and happens before the list query, so the deleted
    // queue is already absent from the table.
    if ("delete".equals(doit))
    {
        GenQueMquQueueTable.delByCompanyAndId(ctx, 
                                              ctx.getCompanyId(), 
                                              delQueueId);
    }

    // The back link built from the request feeds the back button and is carried by the delete
    // form, which posts back here. The derived backConsole link, which returns to this console,
    // goes into the messages and detail forms.
    BackLink backLink = new BackLink(trigo_request);
    BackLink backConsole = backLink.addNewLink(
        Tools.getURL(ctx, subMenu),
        " "+ ctx.getMessage(ResourceList.QUEUE_INFO_QUEUE_CONSOLE),
        "");

    // The button row holds a new-queue button wired to submit_add_queue and the back button.
    ButtonList buttons = new ButtonList();
    buttons.addButton(UtilBean.getSubmitButtonJS(
        ctx,
        ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON_LONG),
        ctx.getMessage(ResourceList.QUEUE_INFO_ADD_NEW_QUEUE).toString(),
        "onclick='submit_add_queue() ; return false'",
        true,
        ctx.getMessage(ResourceList.CATALOG_INFO_BUTTON_STRING_NEW).toString()));
    buttons.addButton(ctx, backLink);

    // set the column names and for each column determine if it is sortable or not
    String[] colNames = { 
        ctx.getMessage(ResourceList.QUEUE_INFO_NAME).toString(),
        ctx.getMessage(ResourceList.QUEUE_INFO_DESCRIPTION).toString(),
        ctx.getMessage(ResourceList.QUEUE_INFO_PROTOCOL).toString(),
        ctx.getMessage(ResourceList.QUEUE_INFO_MESSAGES).toString(),
        ""
    };

    String[] colWidths = new String[colNames.length];
    // Every entry is true, so every column is offered as sortable.
    boolean[] canLink = { 
        true, true, true, true, true, true, true
    };

    // Column count and headers come from colNames; this table's title is the localized console
    // title.
    TableBean table = new TableBean(
        trigo_request,
        ctx,
        subMenu,
        ctx.getMessage(ResourceList.QUEUE_INFO_QUEUE_CONSOLE).toString(),
        colNames.length,
        colNames,
        null,
        "");
    // The empty-table message is shown when the company has no queues. The default sort is column
    // 0, the queue name.
    table.setMsgIfEmpty(ctx.getMessage(ResourceList.QUEUE_INFO_NO_QUEUES_FOUND).toString());
    table.setSortColumns(canLink);
    table.setConfigurable(true);
    table.setDefaultSortColumn(0);

    // NOTE: The following query is not efficient, since it does not do paging, and a real query should be done to get
    // the message count from the database as well in order to do paging

    GenQueMquQueue[] queues = GenQueMquQueueTable.getByCompany(ctx, 
        ctx.getCompanyId());

    // the row values are written into the column name array
    String[] colValues = colNames;

    // All five slots of the row array are reassigned for every queue before addRow, so no value
    // from a previous row carries into the next.
    for (int i = 0; i < queues.length; i++)
    {
        // The queue name links to the detail form in edit mode with this queue's id; the name is
        // HTML-escaped before display.
        colValues[0] = "<a href='' onClick='submit_edit_queue(\"" + 
                       queues[i].getQueueId() + "\"); return false'>" +
            escapeHtml(queues[i].getName()) + "</a>";
        colValues[1] = escapeHtml(queues[i].getDesc());

        // map the protocol from the DB value to an image for display
        if (MsgQueueProtocolEnum.JMS_PUBLISH_SUBSCRIBE_ENUM.db.equals(queues[
            i].getProtocol()))
        {
            colValues[2] = ctx.getImageString(
                ResourceList.NEWLOOK_IMAGE_MSG_PROTOCOL_JMS, -1, -1, "absmiddle");
        }
        else if (MsgQueueProtocolEnum.JMS_POINT_TO_POINT_ENUM.db.
                 equals(queues[i].getProtocol()))
        {
            colValues[2] = ctx.getImageString(
                ResourceList.NEWLOOK_IMAGE_MSG_PROTOCOL_MQ, -1, -1, "absmiddle");
        }
        else if (MsgQueueProtocolEnum.HTTP_ENUM.db.equals(queues[i].
            getProtocol()))
        {
            colValues[2] = ctx.getImageString(
                ResourceList.NEWLOOK_IMAGE_MSG_PROTOCOL_HTTP, -1, -1, "absmiddle");
        }
        else if (MsgQueueProtocolEnum.HTTPS_ENUM.db.equals(queues[i].
            getProtocol()))
        {
            colValues[2] = ctx.getImageString(
                ResourceList.NEWLOOK_IMAGE_MSG_PROTOCOL_HTTPS, -1, -1, "absmiddle");
        }
        else
        {
            colValues[2] = "&nbsp;" + escapeHtml(queues[i].getProtocol());
        }

        // The count is looked up per queue and company for each row.
        int messages = QueryExec.getMessageCountForQueue(ctx,
                                                         queues[i].getQueueId(),
                                                         ctx.getCompanyId());
        // The message count links to the message console filtered by this queue's id.
        colValues[3] = "<a href='' onClick='submit_view_messages(\"" + 
                       queues[i].getQueueId() + "\"); return false'>" + 
                       messages + "</a>";

        // Each row's delete button fills queue_id in the delete form and submits it; it carries no
        // label text (null).
        colValues[4] = UtilBean.getSubmitButtonJS(
            ctx,
            ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON),
            ctx.getMessage(ResourceList.QUEUE_INFO_DELETE_QUEUE).toString(),
            "onclick='submit_queue_delete_form(\"" + queues[i].getQueueId() +
            "\") ; return false'",
            true,
            null);

        table.addRow(colValues);
    }

      // The table is written first, then the look's scroller wrapping the buttons, then the
      // buttons themselves.
      out.println(table.displayTable());
      out.print("\n\n");
      out.print( ctx.getGUIContext().getLook().getScroller(subMenu, buttons));

      out.print("\n");
      out.print( buttons);

      // Three hidden forms back the script functions above: messages view, queue detail (add and
      // edit) and delete. The first two point to other pages and carry the link back to this
      // console.
      out.print("\n\n\n<form method=post name=queue_messages action='");
      out.print( common.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_MESSAGE_CONSOLE));
      out.print("'>\n<input type=hidden name=doit>\n<input type=hidden name=srch_by_queue_id>\n");
      out.print( backConsole.getIntoForm());
      out.print("\n</form>\n\n\n<form method=post name=queue_detail_form action='");
      out.print( common.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_QUEUE_DETAIL));
      out.print("'>\n<input type=hidden name=doit>\n<input type=hidden name=queueId>\n");
      out.print( backConsole.getIntoForm());
      out.print("\n</form>\n\n<form method=post name=queue_delete_form action='");
      // The delete form posts to this same page with doit=delete, which triggers the delete branch
      // above on the next request.
      out.print( common.menu.Tools.getURL(ctx, subMenu));
      out.print("'>\n<input type=hidden name=doit value=delete>\n<input type=hidden name=queue_id>\n");
      out.print( backLink.getIntoForm());
      out.print("\n</form>\n\n\n\n");
      // Appends the table form that TableBean produces for this page id.
      out.print( TableBean.displayForm(ctx, trigo_request, subMenu));

      out.print("\n\n");

      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n<!-- start footer -->\n\n");
      }
      else
      {
        // Shown when the privilege check marked the context invalid.
        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
        out.println("You do not have privilege to access this page.<br>");
        out.println(ctx.getGUIContext().getLook().endParagraph());
        // Restores the context to valid, so the flag set for this page does not carry over to the
        // next request that uses the same session context.
        ctx.setValid(true);
      }
      ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));

      // The client time is computed in the browser from initialTime, which the earlier script sets
      // when the page starts loading.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

          // Stopping the timer and recording the server time are guarded so that a failure only
          // prints a stack trace and the page still finishes.
          try
          {
            timer.stop();
            out.println("sPerformance += \"[Server (ms): " + timer.getDiff() +
                        "]\";");
            com.ibm.ccd.perf.common.AustinPerformance.update(subMenu, timer.getDiff());
          }
          catch (Throwable t)
          {
            t.printStackTrace();
          }

      out.print("\n// alert(sPerformance);\n</script>\n\n");
      // Writes the look's bottom row for this page before closing the body.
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
      catch (Throwable e)
      {
         {
           // The default error response is a script that sends the top window to the static error
           // page.
           StringBuffer path = new StringBuffer();
           path.append("<script language=\"JavaScript\">\n").append("top.document.location.href = \"").
               append(common.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)).append("\"\n").
               append("</script>\n");
           String httpResponse = path.toString();
           try
           {
             // Only exceptions that are not AustinException are logged here.
             if (!(e instanceof AustinException))
               common.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", e);
             // With exception_visible set to true and an Austin user, the full stack trace is
             // rendered through UtilBean.showError instead of the redirect.
             if ("true".equals(Configuration.getValue("exception_visible", "")) &&
                 ctx.isAustin())
             {
               CharArrayWriter p2 = new CharArrayWriter(1000);
               PrintWriter p3 = new PrintWriter(p2);
               e.printStackTrace(p3);
               httpResponse = UtilBean.showError(ctx, p2.toString());
               p3.close();
             }
           }
           catch (Throwable t)
           {
           }
           finally
           {
             // The empty catch above means that, if building the trace fails, the redirect script
             // built earlier is still the text printed here.
             out.println(httpResponse);
           }
         }
       }
       finally
       {
         // Cleans the DB context and closes the whole-page section first. It then opens a
         // transaction, dumps the performance log and commits. Any failure rolls back and is
         // logged, and the context is cleaned up again in every case.
         try
         {
           ctx.getDBContext().cleanUp();
           ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
           ctx.getDBContext().useTransaction();
           ctx.getPerfLog().dump();
           ctx.getDBContext().commit();
         }
         catch (Throwable e)
         {
           ctx.getDBContext().rollback();
           e.printStackTrace();
           common.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", e);
         }
         finally
         {
           ctx.getDBContext().cleanUp();
         }
         // Pairs with the registration made when the page started.
         FuzaoThread.unregisterThread();
       }
  // Code that ran during the page may have set a forward URL in the GUI context; this forward then
  // discards the written output.
  if (ctx != null && ctx.getGUIContext() != null && ctx.getGUIContext().isJSPForwardSet())
  {
    String forwardURL = ctx.getGUIContext().getJSPForwardURL();
    String forwardstring = "";
    StringBuffer sb = new StringBuffer(forwardstring);
    // The parameters become a query string: ? before the first pair and & before the rest. For
    // example, a=1 and b=2 give ?a=1&b=2, in the map's iteration order.
    HashMap hm = ctx.getGUIContext().getJSPForwardParams();
    if (hm != null && hm.size() > 0)
    {
      int count = 0;
      for (java.util.Iterator it = hm.entrySet().iterator(); it.hasNext(); count++)
      {
        java.util.Map.Entry entry = (java.util.Map.Entry)it.next();
        String key = (String)entry.getKey();
        String value = (String)entry.getValue();
        if (count == 0)
          sb.append("?" + key + "=" + value + "");
        else
          sb.append("&" + key + "=" + value + "");
      }
    }
    // The query string's UTF-8 bytes are re-read as ISO8859-1 characters, so each non-ASCII
    // character becomes several single-byte characters. For example, é becomes the two characters
    // Ã©.
    forwardURL += new String(((sb.toString()).getBytes ("UTF-8")),("ISO8859-1"));

    // Clearing the stored URL before forwarding stops a later request on the same session from
    // forwarding again.
    ctx.getGUIContext().setJSPForwardURL(null);
           	 out.clear();
           	 pageContext.forward(forwardURL);
           	 

    return;
  }
      out.print("\n");
      out.print("\n");
      out.print("\n");
    }
    catch (Throwable e)
    {
      // Pops body writers until out is the original writer again, so the page-exception handling
      // writes to the real response stream.
      while (out != null && out != _originalOut)
        out = pageContext.popBody();

      ((PageContextImpl) pageContext).handlePageException(e);
    }
  }

}
