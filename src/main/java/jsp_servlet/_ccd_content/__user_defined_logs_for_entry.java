/*
 * Serves an HTML page that lists the user-defined log entries recorded for one catalog item or
 * category, and lets the user append a new entry to one of those logs. Each request first makes
 * sure the session holds an AustinContext and forwards to the login page when its security context
 * is not valid. It then checks page access, records user activity, and writes the header with
 * session-timeout script and breadcrumb. The body optionally inserts a log entry in its own
 * transaction when doit is "add", then rebuilds the table of logs attached to the container and,
 * for a catalog, to its category trees. Performance sections wrap the header and body and are
 * dumped in a final transaction, and a pending JSP forward on the GUI context is followed once
 * rendering ends.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.content.common.UserDefinedLog;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.enum_.gen.ContainerTypeEnum;
import common.enum_.gen.EntryTypeEnum;
import common.error.AustinException;
import common.gendb.GenCtgUleUserLogEntry;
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
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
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
 * Servlet for the log page. _isStale and _staticIsStale tell the container whether the page source
 * or any of its five included fragments has changed since these recorded timestamps, so it can
 * decide whether to reload the page.
 */
@SuppressWarnings("rawtypes") public final class __user_defined_logs_for_entry extends JspBase implements StaleIndicator {


  //
  // If you modify this method, you MUST modify _staticIsStale
  //

  @SuppressWarnings("unused") public boolean _isStale() {
    // The servlet context doubles as the StaleChecker. Checks return at the first stale resource,
    // starting with the page itself and then the login, header, menu, footer and login-footer
    // fragments.
    StaleChecker sci = (StaleChecker)((JspBase)this).getServletConfig().getServletContext();
    ServletContext sc = null;
    long lastModified = 0;

    if (sci.isResourceStale("/ccd_content/user_defined_logs_for_entry.jsp",1112126379000L,"7.0.2.0"))
      return true;
    if (sci.isResourceStale("/utils/login.jsp.include",1112126361000L,"7.0.2.0"))
      return true;
    if (sci.isResourceStale("/utils/header.jsp.include",1112126361000L,"7.0.2.0"))
      return true;
    if (sci.isResourceStale("/utils/menus.jsp.include",1112126361000L,"7.0.2.0"))
      return true;
    if (sci.isResourceStale("/utils/footer.jsp.include",1112126361000L,"7.0.2.0"))
      return true;
    if (sci.isResourceStale("/utils/login_footer.jsp.include",1112126361000L,"7.0.2.0"))
      return true;
    return false;
  }

  /**
   * Static form of the same check that takes the checker as an argument, so it can run without a
   * page instance. Its resource list and timestamps must match _isStale entry for entry, or the
   * two checks will disagree.
   */
  @SuppressWarnings("unused") public static boolean _staticIsStale(StaleChecker sci) {
    ServletContext sc = null;
    long lastModified = 0;
    if (sci.isResourceStale("/ccd_content/user_defined_logs_for_entry.jsp",1112126379000L,"7.0.2.0"))
      return true;
    if (sci.isResourceStale("/utils/login.jsp.include",1112126361000L,"7.0.2.0"))
      return true;
    if (sci.isResourceStale("/utils/header.jsp.include",1112126361000L,"7.0.2.0"))
      return true;
    if (sci.isResourceStale("/utils/menus.jsp.include",1112126361000L,"7.0.2.0"))
      return true;
    if (sci.isResourceStale("/utils/footer.jsp.include",1112126361000L,"7.0.2.0"))
      return true;
    if (sci.isResourceStale("/utils/login_footer.jsp.include",1112126361000L,"7.0.2.0"))
      return true;
    return false;
  }

  /**
   * Page identifier used in every per-page lookup below: URL, page id, access check, menu,
   * activity record, performance record and forms. It is static and shared by all requests.
   */
  static int subMenu =	ResourceList.PAGE_OBJ_USER_DEFINED_LOGS_FOR_ENTRY;

  static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/content/jsp/user_defined_logs_for_entry.jsp#1 $";
  static final String cvsTagName = "$Name:  $";

  /**
   * Replaces the five HTML-special characters with entities so that log text and hidden field
   * values render as plain text. A null input returns null. Example: a<b & "c" becomes a&lt;b
   * &amp; &quot;c&quot;. There is one pass over the input, so an & produced by a replacement is
   * never escaped again.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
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
   * Renders one request. The login check may forward and return early. Otherwise header and body
   * output run inside a try whose catch prints an error redirect and whose finally releases
   * database and performance state. A pending forward is handled last.
   */
  @SuppressWarnings("unused") public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    ServletConfig config = ((JspBase)this).getServletConfig();
    ServletContext application = config.getServletContext();
    Object page = this;
    // Buffered (65536 chars, autoflush) page context. Because output is buffered, the later
    // out.clear() calls can drop already printed text before a forward, as long as the buffer has
    // not been flushed yet.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
    JspWriter out = pageContext.getOut();
    // Kept so that the outermost catch can pop any nested body writers back to this writer before
    // passing the exception to the page context.
    final JspWriter __originalOut = out;
    // getSession(true) creates a session when none exists, so the session attribute lookups below
    // always have a session to read from.
    HttpSession session = request.getSession(true);

    try {
      out.print("<!--\n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with Acme Corp.\n-->\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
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
      // These three headers ask browsers and proxies not to cache, so each visit renders the
      // current log entries again.
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache");
      out.print("\n\n");
      out.print("\n\n");
      response.setContentType("text/html; charset="+Const.CHARSET_VALUE);
      out.print("\n");

      // Double-checked creation: a cheap unsynchronized read first, then a second read under the
      // session lock. Two concurrent first requests on the same session therefore end up sharing
      // one stored context instead of each storing its own.
      AustinContext var_ctx = (AustinContext) session.getAttribute("ctx");
      if (var_ctx == null) {
        synchronized(session) {
          var_ctx = (AustinContext) session.getAttribute("ctx");
          if (null == var_ctx) {
            var_ctx = new AustinContext();
            session.setAttribute("ctx", var_ctx);
          }
        }
      }

      out.print("\n");
      FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
      // The context is reinitialized from this request only when a trigo_login parameter is given;
      // otherwise the session's existing context is used as it is.
      String trigoLogin = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);
      if (null != trigoLogin) {
        var_ctx.initializeContextFromRequest(fuzaoRequest);
      }
      if (!((ISecurityAuthenticationHandler) var_ctx.getSecurityContext()).isValid()) {
        // not logged on: remember the return path only for the secure invoker or a login request
        String returnPath;
        // The return path is the request URI plus "?query" when a query string exists, for example
        // /x.jsp?entry_id=5. In every other case null is stored, which replaces any earlier
        // forward URL.
        if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || trigoLogin != null) {
          returnPath = new StringBuffer().append(((HttpServletRequest) fuzaoRequest).getRequestURI()).append(null == ((HttpServletRequest) fuzaoRequest).getQueryString() ? "" : "?" + ((HttpServletRequest) fuzaoRequest).getQueryString()).toString();
        } else {
          returnPath = null;
        }
        var_ctx.getGUIContext().setJSPForwardURL(returnPath);

        out.print("\n");
        // Drops the comment header already buffered so that only the login page reaches the
        // client. The return comes before the inner try, so there is no thread registration or
        // performance section to undo.
        out.clear();
        pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(var_ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        return;
      }

      try {
        // Registration is undone by FuzaoThread.unregisterThread in the finally block. The
        // "Page::" section begun here is ended there with an identical label, because begin and
        // end are matched by their text.
        FuzaoThread.registerJSP(var_ctx.getPageURL(subMenu));
        var_ctx.getPerfLog().reset();
        var_ctx.getPerfLog().begin(new StringBuffer().append("Page::").append(var_ctx.getPageURL(subMenu)).toString());
        // Access is granted to the listed always-visible pages, or when the security context
        // allows the action "<pageId>__view". For example, a page id X is checked as X__view.
        boolean hasAccess = (subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)
            || ((ISecurityAccessHandler)var_ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(new StringBuffer().append(var_ctx.getPageId(subMenu)).append("__view").toString()))
            || subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY	// Pages that everyone can see.
            || subMenu == ResourceList.PAGE_OBJ_RENDERER || subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
            || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT;
        // Pages flagged as Austin-only are refused to any user for whom isAustin() is false, even
        // when the view action is allowed.
        boolean austinOnlyAccessError = var_ctx.getPageAustinOnlyFlag(subMenu) && !var_ctx.isAustin();
        // Page ids starting with "HELP_" are never marked invalid. Otherwise the flag set here is
        // read in the body, where a warning replaces the content and the flag is reset.
        if ((!hasAccess || austinOnlyAccessError) && var_ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
          var_ctx.setValid(false);
        }
        // set the current submenu to this page
        var_ctx.getGUIContext().setCurrentSubMenu(subMenu);
        // company id used when logging user activity
        int cid = var_ctx.getCompanyId();

        out.print("\n\n");
        out.print("\n");
        out.print("\n");
        out.print("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Corp.\n--> \n");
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
        // Empty by default. It is filled only when the GB18030_enabled setting is exactly "on"
        // (default "off"), and is inserted into the popup cell of the show() tooltip script
        // printed next.
        String additionalStyle = "";
        if (Configuration.getValue("GB18030_enabled", "off").equals("on")) {
          additionalStyle = "style=\"font-family:宋体-18030\"";
        }

        out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by bjones, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
        out.print( additionalStyle);
        out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
        out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
        // Server timing starts here, after the login and access checks, and stops just before the
        // footer script reports it.
        AustinTimer timer = new AustinTimer();

        // first thing we switch to proper locale if one defined
        if (null != fuzaoRequest.getParameter("locale")) {
          String cur = fuzaoRequest.getParameter("locale");
          String langCode = "";
          String countryCode = "";
          String variant = "";
          StringTokenizer st = new StringTokenizer(cur, "_");
          if (st.hasMoreTokens()) {
            langCode = st.nextToken();
            if (st.hasMoreTokens()) {
              countryCode = st.nextToken();
              if (st.hasMoreTokens()) {
                variant = st.nextToken();
              }
            }
          }
          var_ctx.getLocaleContext().setLocale(new Locale(langCode, countryCode, variant));
        }
        // Bit 0 of the user's log flag turns on activity logging: a flag of 3 logs (3 & 1 = 1) and
        // a flag of 2 does not. Austin users are recorded under the context's current company id
        // cid, others under their own company id.
        if ((1 & ((IUserData)var_ctx.getSecurityContext()).getLogFlag()) == 1) {
          int userId = ((IUserData)var_ctx.getSecurityContext()).getUserId();
          int userCid = var_ctx.isAustin()? cid : ((IUserData)var_ctx.getSecurityContext()).getCompanyId();
          GenSecLogUseractivityTable.insert(var_ctx, new GenSecLogUseractivity(userId, userCid, subMenu, new Date()));
        }
        var_ctx.getLocalContext().setPage(subMenu);
        // Header section of the performance log; it ends right after the hidden page inputs are
        // written.
        var_ctx.getPerfLog().begin(new StringBuffer().append("Page::Header::").append(var_ctx.getPageURL(subMenu)).toString());
        // This allows a user to choose a different look of the site.
        if (null != fuzaoRequest.getParameter("display_look")) {
          // Rebuilt before getLook() is used for the stylesheet, so a display_look parameter
          // affects this same response.
          var_ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
        }

        out.print("\n\n<html ");
        // The locale may have been changed by the locale parameter above, so a right-to-left
        // locale chosen on this request already applies here.
        if (LocaleUtils.isBidiRegion(var_ctx.getLocaleContext().getLocale())) {
          out.print(" dir=\"RTL\" ");
        }
        out.print(">\n<head>\n<title>");
        out.print( Tools.displayTitle(var_ctx, subMenu));
        out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
        out.print( Const.CHARSET_VALUE);
        out.print("\">\n\n");
        out.print( UtilBean.getHeadFont());
        out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
        out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
        out.print("\n\n");
        out.print( var_ctx.getGUIContext().getLook().getStyleSheet());
        out.print("\n\n");
        out.print( UtilBean.getAppFont(var_ctx));
        out.print("\n\n");
        // session timeout in seconds; a reset is offered once the last sixth of it is reached
        int maxInactInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
        int tryResetInterval = maxInactInterval / 6;

        // In the IE4 branch the user is asked to confirm, and a hidden form is then submitted to
        // /blank.jsp through a hidden iframe. If the time since the last post is still below the
        // threshold, the check is rescheduled for the remaining milliseconds.
        out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
        out.print( (maxInactInterval-tryResetInterval)*1000);
        out.print(")\n        {\n            if (window.confirm(\"");
        out.print( common.util.StringUtils.escapeForJS(String.valueOf(var_ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{tryResetInterval/60+""}))));
        out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print( (maxInactInterval-tryResetInterval)*1000);
        out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print( (maxInactInterval-tryResetInterval)*1000);
        out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
        out.print( (maxInactInterval-tryResetInterval)*1000);
        out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
        // Escaped twice because the message sits inside a JavaScript string that is itself written
        // out through a writeln string literal in the popup window.
        out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(var_ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{tryResetInterval/60+""})))));
        out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print( (maxInactInterval-tryResetInterval)*1000);
        out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print( (maxInactInterval-tryResetInterval)*1000);
        out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print( (maxInactInterval-tryResetInterval)*1000);
        out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print( (maxInactInterval-tryResetInterval)*1000);
        out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
        out.print( UtilBean.getToolbarPos(var_ctx));
        out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
        // build the breadcrumb path from this page up through its parent menus
        StringBuffer tmp_path_html = new StringBuffer();
        StringBuffer tmp_page_path_str = new StringBuffer();
        // Builds the breadcrumb: the current menu's main page name first, as a bold cell without a
        // link, then each ancestor prepended as a link cell followed by a separator. For menus A >
        // B > C on page C the row reads A, separator, B, separator, C. The separator image comes
        // from the current page's color scheme for every level.
        TopMenu2 tmp_menu = var_ctx.getMenu(subMenu);
        IColorScheme tmp_page_path_cs = var_ctx.getGUIContext().getColorScheme(tmp_menu.getColorSchemeName());
        tmp_path_html.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
        tmp_page_path_str.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>"+"<b><font color='#111111'>");
        tmp_page_path_str.append(tmp_menu.getMainPageName(var_ctx));
        tmp_page_path_str.append("</font></b></td>");
        while (tmp_menu.getParentMenu() != null) {
          tmp_menu = tmp_menu.getParentMenu();
          String str_tmp_name;
          // The top-level menu is shown by its menu name; intermediate menus are shown by their
          // main page name.
          if ( tmp_menu.getParentMenu() == null ) {
            str_tmp_name = tmp_menu.getName();
          } else {
            str_tmp_name = tmp_menu.getMainPageName(var_ctx);
          }
          // Prepends by keeping the path built so far, starting a fresh buffer with the ancestor's
          // cells, and appending the saved path after them.
          StringBuffer bf_tmp_path = tmp_page_path_str;
          tmp_page_path_str = new StringBuffer();
          tmp_page_path_str.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
          tmp_page_path_str.append(var_ctx.getPageURL(tmp_menu.getMainPageId()));
          tmp_page_path_str.append("'><b><font color='#111111'>");
          tmp_page_path_str.append(str_tmp_name);
          tmp_page_path_str.append("</font></b></a></td>");
          tmp_page_path_str.append("<td valign='middle'>"+tmp_page_path_cs.getSeparatorImgTag(var_ctx)+"</td>");
          tmp_page_path_str.append(bf_tmp_path);
        }
        tmp_path_html.append(tmp_page_path_str);
        tmp_path_html.append("</tr></table>");

        out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
        // For pages with the add flag, the script registers this page as a link in the left
        // frame's last-visited module. It walks top.frames[0].frames[0].frames[0] and checks each
        // step for null, so missing frames simply skip the call.
        if (var_ctx.getPageAddFlag(subMenu)) {
          StringBuffer tmpBuf = new StringBuffer();
          tmpBuf.append("<a class=popupMenu target=rightframe href=\"");
          tmpBuf.append(var_ctx.getPageURL(subMenu));
          tmpBuf.append("\">");
          tmpBuf.append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\"");
          tmpBuf.append(" onMouseOut=this.style.backgroundColor=\"\">");
          tmpBuf.append(var_ctx.getPageTitle(subMenu));
          tmpBuf.append("</td></a>");
          out.print("\n   page_bookmark_mylinks_submenu_id = '");
          out.print( var_ctx.getPageId(subMenu));
          out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
          out.print( subMenu);
          out.print("', '");
          out.print( StringUtils.escapeForJS(tmpBuf.toString()));
          out.print("');\n           }\n        }\n    }\n");
        }

        // Places the breadcrumb HTML into the parent window's path_of_active_page element, but
        // only when that element exists.
        out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
        out.print( tmp_path_html.toString());
        out.print("\";\n    }\n}\n\n</script>\n\n");
        out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
        out.println("<input type=hidden name=pageStr value='" + var_ctx.getPageId(subMenu) + "'>");
        var_ctx.getPerfLog().end(new StringBuffer().append("Page::Header::").append(var_ctx.getPageURL(subMenu)).toString());
        var_ctx.getPerfLog().begin(new StringBuffer().append("Page::Body::").append(var_ctx.getPageURL(subMenu)).toString());
        // On a refused page only a warning is shown. The flag is then set back to valid so that it
        // does not carry over into later pages using the same session context.
        if (!var_ctx.isValid()) {
          out.println(var_ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
          out.println("You do not have privilege to access this page.<br>");
          out.println(var_ctx.getGUIContext().getLook().endParagraph());
          // reset back to valid to allow fall out of this page
          var_ctx.setValid(true);
        } else {
          // ****** Action taken starts here ******

          out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
          // Localized messages for the renderer scripts, escaped for use inside JavaScript string
          // literals.
          out.print( StringUtils.escapeForJS(var_ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()));
          out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
          out.print( StringUtils.escapeForJS(var_ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()));
          out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
          out.print("\n\n");
          out.print("\n\n<script language=JavaScript>\n\n    function submitAddLog()\n    {\n        var formObj = document.add_log_form;\n        formObj.submit();\n        return true;\n    }\n\n</script>\n\n\n");
          // Read parameters
          String doit = StringUtils.checkString(fuzaoRequest.getParameter("doit"), "edit");
          int udlId = StringUtils.checkInt(fuzaoRequest.getParameter("udl_id"), -1);
          int logContainerId = StringUtils.checkInt(fuzaoRequest.getParameter("udl_container_id"), -1);
          String logContainerType = StringUtils.checkString(fuzaoRequest.getParameter("udl_container_type"), ContainerTypeEnum.CATALOG_ENUM.db);
          int entryId = StringUtils.checkInt(fuzaoRequest.getParameter("entry_id"), -1);
          String entryType = StringUtils.checkString(fuzaoRequest.getParameter("entry_type"), EntryTypeEnum.ITEM_ENUM.db);
          String entryLogText = StringUtils.checkString(fuzaoRequest.getParameter("entry_log"));
          // The button list starts with the back button. The add button is appended only when at
          // least one log exists, so the buttons render as back, then add.
          BackLink backLink = new BackLink(fuzaoRequest);
          ButtonList buttonList = new ButtonList();
          buttonList.addButton(var_ctx, backLink);
          // The insert runs in its own transaction. The log is looked up by udl_id and given an
          // entry with that log's next sequence value, then the transaction is committed and a
          // success message shown. Only AustinException is rolled back here; any other Throwable
          // reaches the page-level catch, and the finally block then cleans up the database
          // context.
          if (doit.equals("add")) {
            try {
              // add the log entry to the appropriate log
              var_ctx.getDBContext().useTransaction();
              UserDefinedLog uLog = UserDefinedLog.getLogById(var_ctx, udlId);
              uLog.insertLogEntry(new GenCtgUleUserLogEntry(uLog.getLogEntrySequence(), new Date(), logContainerType, logContainerId, entryType, entryId, entryLogText));
              doit = "edit";
              var_ctx.getDBContext().commit();
              out.println(UtilBean.showResult(var_ctx, var_ctx.getMessage(ResourceList.CATALOG_INFO_LOG_ENTRY_ADD_SUCCESS).toString()));
            } catch (AustinException tse) {
              var_ctx.getDBContext().rollback();
              out.println(UtilBean.showError(var_ctx, var_ctx.getMessage(ResourceList.CATALOG_ERROR_NEW_LOG_ENTRY_FAIL).toString(), tse));
            }
          }
          // Display log entry bean
          String[] headers = new String[] {
            var_ctx.getMessage(ResourceList.CATEGORY_INFO_DATE).toString(), var_ctx.getMessage(ResourceList.CATALOG_INFO_LOG).toString()
          };
          // Single-cell rows spanning both columns through colspan=2. They are used for the
          // log-name rows and the "no entry found" rows.
          String[] cells = new String[1];
          String[] values = new String[]{"colspan=2"};
          common.enum_.Enum entType = EntryTypeEnum.getEnumFromDbName(entryType);
          String entryTitle = null;
          // get the entry name
          boolean nullEntry = false;
          // An entry type with num 0 is looked up as an item of catalog logContainerId. Any other
          // type is looked up as a category of category tree logContainerId.
          if (entType.num == 0) {
            IEntry pr = var_ctx.getCatalogMgr().getCatalogById(logContainerId).getItemById(entryId);
            if (pr == null) {
              nullEntry = true;
            } else {
              entryTitle = pr.getPrimaryKey();
            }
          } else {
            INamed nd;
            // A failed category lookup counts the same as a missing category. The item lookup
            // above has no such catch, so its exceptions reach the page-level handler.
            try {
              nd = var_ctx.getCatalogMgr().getCategoryTreeById(logContainerId).getCategory(entryId);
            } catch (AustinException tse) {
              nd = null;
            }
            if (nd == null) {
              nullEntry = true;
            } else {
              entryTitle = nd.getName();
            }
          }
          // Used when the entry is missing or its key or name is null: the title becomes "New "
          // followed by the localized entry type name.
          if (entryTitle == null) {
            entryTitle = new StringBuffer().append("New ").append(entType.toString(var_ctx)).toString();
          }
          TableBean ub = new TableBean(fuzaoRequest, var_ctx, subMenu,
              var_ctx.getMessage(ResourceList.CATALOG_INFO_LOG_ENTRIES_FOR).toString() + entType.toString(var_ctx) + ": " + entryTitle,
              headers.length, headers, null, "");
          ub.setMsgIfEmpty(var_ctx.getMessage(ResourceList.CATALOG_INFO_NO_USER_DEFINED_LOGS_FOUND).toString() + entType.toString(var_ctx));
          ArrayList logNames = new ArrayList();
          ArrayList logIds = new ArrayList();
          // With no entry found, no logs are collected. The table then shows its empty message,
          // and the add form is skipped because logIds stays empty.
          if (!nullEntry) {
            // collect the container and, for a catalog, its category trees
            ArrayList hashCatalogTreeKeys = new ArrayList();
            ArrayList hashCatalogTreeTypes = new ArrayList();
            hashCatalogTreeKeys.add(Integer.toString(logContainerId));
            hashCatalogTreeTypes.add(logContainerType);
            if (logContainerType.equals(ContainerTypeEnum.CATALOG_ENUM.db)) {
              ArrayList categoryTreeListIds = var_ctx.getCatalogMgr().getCatalogById(logContainerId).getCategoryTreeListIds();
              for (int i = 0; i < categoryTreeListIds.size(); i++) {
                hashCatalogTreeKeys.add(categoryTreeListIds.get(i));
                hashCatalogTreeTypes.add(ContainerTypeEnum.CATEGORY_TREE_ENUM.db);
              }
            }
            for (int j = 0; j < hashCatalogTreeKeys.size(); j++) {
              UserDefinedLog[] udlArr = UserDefinedLog.getLogByContainerIdContainerType(var_ctx, Integer.parseInt((String)hashCatalogTreeKeys.get(j)), (String)hashCatalogTreeTypes.get(j));
              for (int i = 0; i < udlArr.length; i++) {
                // For each log: a bold row with the log's name, then one row per matching entry
                // holding the user-formatted date and the escaped log text, or a single "no entry
                // found" row.
                cells[0] = new StringBuffer().append("<b>").append(udlArr[i].getName()).append("</b>").toString();
                ub.addRow(cells, values);
                // list entries
                GenCtgUleUserLogEntry[] ble = udlArr[i].getLogEntryByEntryTypeEntryId(entType.num, entryId);
                if (ble.length == 0) {
                  cells[0] = var_ctx.getMessage(ResourceList.CATALOG_INFO_NO_ENTRY_FOUND_IN_THIS_LOG).toString();
                  ub.addRow(cells, values);
                } else {
                  for (int k = 0; k < ble.length; k++) {
                    headers[0] = var_ctx.getDateContext().formatDateAsUserSpecified(ble[k].getDate(), true);
                    headers[1] = escapeHtml(ble[k].getLog());
                    ub.addRow(headers);
                  }
                }
                // Names and ids are added in the same order, so index i of each list describes the
                // same log when they fill the dropdown.
                logNames.add(udlArr[i].getName());
                logIds.add(Integer.toString(udlArr[i].getId()));
              }
            }
          }
          out.println(ub.displayTable());
          // Add new log entry
          if (logIds.size() > 0) {
            TableBean u1b = new TableBean(fuzaoRequest, var_ctx, subMenu, var_ctx.getMessage(ResourceList.CATALOG_INFO_NEW_LOG_ENTRY).toString(), headers.length, null, null, "");
            headers[0] = var_ctx.getMessage(ResourceList.CATALOG_INFO_LOG_NAME).toString();
            // The dropdown field is named udl_id and the textarea entry_log, matching the
            // parameters this page reads on the "add" request.
            headers[1] = UtilBean.dropDown(var_ctx, "udl_id", (String[])logIds.toArray(new String[0]), (String[])logNames.toArray(new String[0]), "", "");
            u1b.addRow(headers);
            headers[0] = var_ctx.getMessage(ResourceList.CATALOG_INFO_LOG_ENTRY).toString();
            headers[1] = new StringBuffer().append("<textarea name=entry_log cols=50 rows=5 wrap=soft></textarea>").toString();
            u1b.addRow(headers);

            // The form posts back to this page with doit=add and the container and entry hidden
            // fields. After an add, the same entry's logs are therefore shown again with the new
            // line. The string values are HTML-escaped for the attribute.
            out.print("\n        <br><br>\n        <form method=post name=add_log_form action=\"");
            out.print( Tools.getURL(var_ctx, subMenu));
            out.print("\">\n        ");
            out.print( u1b.displayTable());
            out.print("\n        <input type=hidden name='doit' value='add'>\n        <input type=hidden name='udl_container_id' value=\"");
            out.print( logContainerId);
            out.print("\">\n        <input type=hidden name='udl_container_type' value=\"");
            out.print( escapeHtml(logContainerType));
            out.print("\">\n        <input type=hidden name='entry_id' value=\"");
            out.print( entryId);
            out.print("\">\n        <input type=hidden name='entry_type' value=\"");
            out.print( escapeHtml(entryType));
            out.print("\">\n\n        ");
            out.print( backLink.getIntoForm());
            out.print("\n        </form>\n        <br><br>\n    ");
            // The add button does not submit on its own; it calls submitAddLog(), which submits
            // add_log_form.
            buttonList.addButton(UtilBean.getSubmitButtonJS(var_ctx, var_ctx.getImage(ResourceList.COMMON_IMAGE_ADD_BUTTON), "onclick=\"submitAddLog(); return false\"", true, null));
          }

          out.print("\n\n    ");
          out.print( var_ctx.getGUIContext().getLook().getScroller(subMenu, buttonList));
          out.print("\n    ");
          out.print( buttonList.display());
          out.print("\n\n<p>\n\n");
          out.print( TableBean.displayForm(var_ctx, fuzaoRequest, subMenu));
          out.print("\n\n\n");
          out.print("\n");
          out.print("\n");
          out.print("\n");
          out.print("\n\n\n<!-- start footer -->\n\n");
          // ****** Action taken ends here ******
        }
        // Ends the body section. On the refused-page path this runs after the warning instead.
        var_ctx.getPerfLog().end(new StringBuffer().append("Page::Body::").append(var_ctx.getPageURL(subMenu)).toString());

        out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
        // Timer or performance-store failures are printed and ignored, so the footer and closing
        // tags are still written.
        try {
          timer.stop();
          out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
          AustinPerformance.update(subMenu, timer.getDiff());
        } catch (Throwable ignore) {
          ignore.printStackTrace();
        }

        out.print("\n// alert(sPerformance);\n</script>\n\n");
        out.println(var_ctx.getGUIContext().getLook().displayBottomRow(subMenu));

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
        // Default output for any failure is a script that sends the top window to the static error
        // page. When exception_visible is "true" and the user is Austin, a stack trace block
        // replaces it instead. Failures while building either one are swallowed, and whichever
        // text is held is printed.
        String hack =
            "<script language=\"JavaScript\">\n" +
            "top.document.location.href = \"" + Tools.getURL(var_ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
            "</script>\n";
        try {
          if (!(ex instanceof AustinException)) {
            Logger.getLogger("jsp.footer").error("Not an AustinException", ex);
          }
          if ("true".equals(Configuration.getValue("exception_visible", "")) && var_ctx.isAustin()) {
            CharArrayWriter cw = new CharArrayWriter(1000);
            PrintWriter pw = new PrintWriter(cw);
            ex.printStackTrace(pw);
            hack = UtilBean.showError(var_ctx, cw.toString());
            pw.close();
          }
        } catch (Throwable ignore) {
          // ignore..just let the original error pass through
        } finally {
          out.println(hack);
        }
      } finally {
        // Runs after both success and failure. The database context is cleaned up, the page
        // section is ended, and the performance log is dumped in a separate transaction that is
        // committed. If that fails it is rolled back and logged, and the context is cleaned up
        // once more either way.
        try {
          var_ctx.getDBContext().cleanUp();
          var_ctx.getPerfLog().end(new StringBuffer().append("Page::").append(var_ctx.getPageURL(subMenu)).toString());
          var_ctx.getDBContext().useTransaction();
          var_ctx.getPerfLog().dump();
          var_ctx.getDBContext().commit();
        } catch (Throwable e) {
          var_ctx.getDBContext().rollback();
          e.printStackTrace();
          Logger.getLogger("jsp.footer").error("Performance: rollback", e);
        } finally {
          var_ctx.getDBContext().cleanUp();
        }
        // Pairs with registerJSP at the start of the inner try.
        FuzaoThread.unregisterThread();
      }

      // This is common code that performs action forward
      if (var_ctx != null && var_ctx.getGUIContext() != null && var_ctx.getGUIContext().isJSPForwardSet()) {
        // Parameters are appended as ?k=v, then &k=v, in the map's iteration order, so {a=1, b=2}
        // may become ?a=1&b=2. They are not URL-encoded.
        StringBuffer forwardParams = new StringBuffer("");
        HashMap params = var_ctx.getGUIContext().getJSPForwardParams();
        if (null != params && params.size() > 0) {
          int count = 0;
          Iterator entryIter = params.entrySet().iterator();
          while (entryIter.hasNext()) {
            Map.Entry e = (Map.Entry)entryIter.next();
            String key = (String)e.getKey();
            String val = (String)e.getValue();
            if (count == 0) {
              forwardParams.append("?" + key + "=" + val + "");
            } else {
              forwardParams.append("&" + key + "=" + val + "");
            }
            count++;
          }
        }
        // The parameter string's UTF-8 bytes are reread as ISO-8859-1, so each non-ASCII character
        // becomes one character per UTF-8 byte.
        String forwardURL = new StringBuffer().append(var_ctx.getGUIContext().getJSPForwardURL()).append(new String(forwardParams.toString().getBytes("UTF-8"), "ISO8859-1")).toString();
        // Cleared before forwarding so that a later request on this session does not forward
        // again. out.clear() then drops the rendered page, which only succeeds while the buffer
        // has not been flushed.
        var_ctx.getGUIContext().setJSPForwardURL(null);
        out.clear();
        pageContext.forward(forwardURL);
        return;
      }

      out.print("\n");
      out.print("\n");
      out.print("\n");

    } catch (Throwable t) {
      while (out != null && out != __originalOut) out = pageContext.popBody();
      ((PageContextImpl) (Object)pageContext).handlePageException(t);
    }
  }
}
