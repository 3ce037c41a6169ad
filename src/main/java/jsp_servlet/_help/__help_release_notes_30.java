/*
 * Serves a fixed release-notes help page inside the application's framed UI, wrapped in a shared
 * request pipeline of session context, login check, authorization, activity logging, header, body
 * and footer. Each request gets or creates a session-scoped AustinContext and forwards to the
 * login page when its security context is not valid; otherwise it registers the thread and starts
 * performance spans keyed by the static page id subMenu. The header sends no-cache headers,
 * session-timeout warning scripts and a breadcrumb built by walking the menu's parent chain. The
 * body prints either a no-privilege warning or the fixed notes text. A finally block closes the
 * performance log, commits or rolls back and unregisters the thread; a forward target set on the
 * GUI context is followed after the buffered output is cleared, and two stale checks report
 * whether any of the page's eight source resources changed.
 */
package jsp_servlet._help;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.help.HelpTools;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.util.Configuration;
import common.util.LocaleUtils;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.jsp.JspFactory;

/**
 * Servlet class for the page: _jspService handles each request, and the two StaleIndicator methods
 * answer whether the page's sources have changed. The only class state read by request handling is
 * the static page id subMenu, from which every context lookup, permission check, activity-log row
 * and performance key below is derived. Requests share one instance, so per-request data stays in
 * locals and in the session's context rather than in fields.
 */
public final class __help_release_notes_30 extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

// static variables

  static int subMenu = common.locale.ResourceList.PAGE_OBJ_HELP_INTRO;

  static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/help/help_release_notes_30.jsp#1 $";

  static final String cvsTagName = "$Name:  $";

// weblogic.servlet.jsp.StaleIndicator
  public boolean  _isStale() {
    // The StaleChecker is obtained by casting the servlet context, so this works only where the
    // container's context implements that interface. Each of the eight checks passes a resource
    // path with fixed arguments; the method returns true at the first resource reported stale and
    // false only when none is. The list must match _staticIsStale entry for entry, since both
    // answer the same question from different entry points.
    weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();
    long lastModified = 0;
    // The page's own source is checked first; the remaining seven entries are include fragments
    // under /utils and /help, and a change to any one of them makes the whole page count as stale.
    if (sci.isResourceStale("/help/help_release_notes_30.jsp",1112126341000l,"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/login.jsp.include",1112126361000l,"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/header.jsp.include",1112126361000l,"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/menus.jsp.include",1112126361000l,"7.0.2.0")) return true;
    if (sci.isResourceStale("/help/help_header.jsp.include",1112126341000l,"7.0.2.0")) return true;
    if (sci.isResourceStale("/help/help_footer.jsp.include",1112126341000l,"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/footer.jsp.include",1112126361000l,"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/login_footer.jsp.include",1112126361000l,"7.0.2.0")) return true;
    return false;
  }

// weblogic.servlet.jsp.StaleIndicator (static)
  public static boolean  _staticIsStale(weblogic.servlet.jsp.StaleChecker sci)  {
    long lastModified = 0;
    // Same eight checks as _isStale in the same order, but against a checker supplied by the
    // caller, so the question can be asked without an instance. A path added to or removed from
    // one method has to be mirrored in the other or the two answers diverge.
    if (sci.isResourceStale("/help/help_release_notes_30.jsp",1112126341000l,"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/login.jsp.include",1112126361000l,"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/header.jsp.include",1112126361000l,"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/menus.jsp.include",1112126361000l,"7.0.2.0")) return true;
    if (sci.isResourceStale("/help/help_header.jsp.include",1112126341000l,"7.0.2.0")) return true;
    if (sci.isResourceStale("/help/help_footer.jsp.include",1112126341000l,"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/footer.jsp.include",1112126361000l,"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/login_footer.jsp.include",1112126361000l,"7.0.2.0")) return true;
    return false;
  }

// service

  public void  _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
    throws java.io.IOException, javax.servlet.ServletException {
    javax.servlet.ServletConfig config = this.getServletConfig();
    javax.servlet.ServletContext application = config.getServletContext();
    // The default JspFactory supplies the PageContext, which owns the buffered writer and the
    // forward used both for the login redirect and for the final forward.
    javax.servlet.jsp.JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    // Arguments: no error page, session required, a 65536-character buffer, autoflush on. Once
    // output passes the buffer size it is flushed and the response is committed; after that
    // clear() throws and forward() can no longer be used.
    javax.servlet.jsp.PageContext  pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 65536, true);
    // Every byte of markup below goes through this buffered writer, which is what lets clear()
    // still discard it before either forward, as long as nothing has been flushed yet.
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    // _jspx_out keeps the writer first handed out, so the final catch can pop any nested body
    // writers until out is back to it before the page exception is reported.
    javax.servlet.jsp.JspWriter _jspx_out = out;
    // getSession(true) creates a session when none exists, so session is never null below; the
    // per-user AustinContext is stored in it under the key ctx and reused by later requests.
    javax.servlet.http.HttpSession session = request.getSession(true);
    // Outer try: any Throwable not handled by the inner page try, including one thrown by the
    // login forward or by the final forward, reaches the page-context error handler at the end of
    // the method.
    try {

      // Printed before the login check; when the session is not valid, the clear() below discards
      // this notice together with everything else buffered so far, so the login page starts from
      // an empty response.
      out.print("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Ltd. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Ltd.\n--> \n\n");

      // These whitespace-only prints go into the buffer ahead of the headers and content type set
      // below; that is allowed only while nothing has been flushed, and with a 65536-character
      // buffer nothing is flushed this early.
      out.print("\n");

      out.print("\n");

      out.print("\n");

      out.print("\n");

      out.print("\n");

      out.print("\n\n");

      out.print("\n\n");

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

      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache");


      out.print("\n\n");

      out.print("\n\n");

      // The charset comes from the same constant as the meta tag printed in head, so the response
      // header and the markup declare one encoding.
      response.setContentType("text/html; charset=" + common.util.Const.CHARSET_VALUE);

      out.print("\n");


      // Lazily creates the session's context: the unsynchronized read is the fast path, and the
      // second read inside the session lock makes sure that when two requests of one session race,
      // only the first creates and stores a context and the other reuses it.
      common.context.AustinContext ctx = null;
      if( null == (ctx = (common.context.AustinContext)session.getAttribute("ctx")) ) {
        synchronized(session) {
          if( null == (ctx = (common.context.AustinContext)session.getAttribute("ctx")) ) {
            ctx = new common.context.AustinContext();
            session.setAttribute("ctx", ctx);
          }
        }
      }


      out.print("\n");

// Initialize the context from a forwarded login request
      common.appsvr.current.context.FuzaoRequest trg_request = new common.appsvr.current.context.FuzaoRequest(request);
      // With null as the fallback passed to checkString, the context is initialized from the
      // request only when a trigo_login value came through; the same variable later decides
      // whether the request URL is saved before the login forward.
      String stForwardedUserName = StringUtils.checkString(trg_request.getParameter("trigo_login"), null);
      // Runs before the validity test, so whatever it sets on the context is already in place when
      // isValid is checked just below.
      if( null != stForwardedUserName ) {
        ((common.context.AustinContext)ctx).initializeContextFromRequest(trg_request);
      }


      // The security context is cast to the authentication handler interface; when it reports not
      // valid, the page saves a return URL, drops its buffered output and forwards to the login
      // page instead of rendering anything.
      if( !((common.security.interfaces.ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid() ) {
    // Save the JSP forward
        String stForwardQuery = subMenu == common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER || null != stForwardedUserName ?
          (new StringBuffer()).append(((common.appsvr.current.context.FuzaoRequest)trg_request).getRequestURI()).append(null == ((common.appsvr.current.context.FuzaoRequest)trg_request).getQueryString() ? "" : "?" + ((common.appsvr.current.context.FuzaoRequest)trg_request).getQueryString()).toString() : null;
        // stForwardQuery is the request URI, plus '?' and the query string when there is one: a
        // request to /a/b.jsp?x=1 gives /a/b.jsp?x=1, and /a/b.jsp with no query gives /a/b.jsp.
        // It is built only for the secure-invoker page or when trigo_login was present; otherwise
        // null is what gets stored.
        ctx.getGUIContext().setJSPForwardURL(stForwardQuery);

        out.print("\n");

        // clear() empties the buffer so the forward starts from an empty response; it would throw
        // if any output had been flushed, which the small output so far does not reach.
        out.clear();

          // Forwards to the login page's URL and returns; thread registration and performance
          // spans have not started yet, so the early return owes no cleanup and the inner finally
          // is never entered.
          pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
          return;
      }

// Page tracking & auditing action includes
      try {



      // Registration with the page URL pairs with unregisterThread in the finally below, which
      // runs whether rendering succeeds or throws.
      common.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
      // The perf log belongs to the session-scoped context and would otherwise still hold entries
      // from the previous request, so it is reset first; 'Page::<url>' opens the outer span that
      // the finally closes, with Header and Body spans nested inside it.
      ctx.getPerfLog().reset();
      ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

// AUTHZ for pages that require access
      boolean bNoPrivilege =
      (
              subMenu != common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE
      &&    subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT
      &&    !((common.security.interfaces.ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.getObjectActionId(((new StringBuffer()).append(ctx.getPageId(subMenu)).append("__view")).toString()))
      &&    subMenu != common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
      &&    subMenu != common.locale.ResourceList.PAGE_OBJ_RENDERER
      &&    subMenu != common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
      &&    subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT
      )
      ;
      // bNoPrivilege above is true only when the page is none of the exempt pages and the security
      // context denies the action id built as '<pageId>__view', so a page id P is checked as
      // P__view. The page-level restriction flag adds a second way to fail: the page is flagged
      // and the context is not isAustin.
      boolean bPageAustinOnly = ctx.getPageAustinOnlyFlag(subMenu);
      // Page ids starting with HELP_ are exempt: indexOf returns 0 only for that prefix, so for
      // those pages neither failure marks the context invalid. For any other id a failure flags
      // the session context invalid, and the body then prints a warning instead of content while
      // the header and footer still render.
      if( (bNoPrivilege || (bPageAustinOnly && !ctx.isAustin())) && (ctx.getPageId(subMenu)).indexOf("HELP_") != 0 )
      {
        // Only sets the flag; nothing returns here, so header scripts, breadcrumb, logging and
        // footer still run and the body branch further down is the one place that reacts to it.
        ctx.setValid(false);
      }


      // Records the current page on the GUI context before the header is built, so menu and look
      // code that reads it during this request sees this page.
      ctx.getGUIContext().setCurrentSubMenu(subMenu);

      // Taken before logging, where it is used as the logged company when the context isAustin.
      int iCompany = ctx.getCompanyId();



      out.print("\n\n");

      out.print("\n");

      out.print("\n");


      // Second copy of the notice; unlike the first, it is printed only after the session has
      // passed the login check, so it always reaches the rendered page.
      out.print("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Ltd. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Ltd.\n--> \n");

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

      out.print("\n\n\n<!-- i18n_begin by adev, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by adev, 2004-07-19 -->\n\n");

      out.print("\n");

      out.print("\n");

     // fontStyle stays empty unless configuration GB18030_enabled equals exactly 'on'; the default
     // 'off' and any other value leave the popup cell below without the extra attribute.
     String fontStyle = "";
     if (Configuration.getValue("GB18030_enabled","off").equals("on")) {
	fontStyle="style=\"font-family:宋体-18030\"";
     }
     
      // Inline script: show(obj) puts the text of a select element's chosen option into a
      // window.createPopup popup, first showing it at 0,0 with zero width only to read
      // scrollWidth, then hiding it and showing it again with that width. The popup's cell markup
      // is assembled across this print, fontStyle and the next two prints.
      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by bdev, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
      out.print(fontStyle);
      // This print ends with 'oPopup.hide(' and the next begins with ')', so the two outputs
      // together form the one call; an edit to either has to keep the pair balanced.
      out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
      // show receives topper2 (from event.offsetX) and lefter2 (from event.offsetY) as its first
      // two arguments, then the measured width and a fixed height of 25.
      out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

    // Server-side timer for the rest of the page; it is stopped in the footer, and its difference
    // is both printed into the client script and passed to AustinPerformance under this page id.
    AustinTimer ctx_timer = new AustinTimer();

// locale preference
      if (null != ((common.appsvr.current.context.FuzaoRequest)trg_request).getParameter("locale")) {
        String parameter = ((common.appsvr.current.context.FuzaoRequest)trg_request).getParameter("locale");
        java.util.StringTokenizer st = new java.util.StringTokenizer(parameter, "_");
        String country = "";
        String lang = "";
        String variant = "";
        if (st.hasMoreTokens()) {
          lang = st.nextToken();
          if (st.hasMoreTokens()) {
            country = st.nextToken();
            if (st.hasMoreTokens()) {
              variant = st.nextToken();
            }
          }
        }
        java.util.Locale userpreflocale = new java.util.Locale(lang, country, variant);
        ctx.getLocaleContext().setLocale(userpreflocale);
      }

// Logging the user actions
      if( (1 & (((common.security.interfaces.IUserData)ctx.getSecurityContext()).getLogFlag())) == 1) {
        int iUserId = ((common.security.interfaces.IUserData)ctx.getSecurityContext()).getUserId();
        // For an isAustin context the row records the company from the context (iCompany);
        // otherwise it records the user's own company from the security data.
        int iLogAtCompanyId = ctx.isAustin()
          ? iCompany
          : ((common.security.interfaces.IUserData)ctx.getSecurityContext()).getCompanyId();
        // One row per page view: user, company, page id and the current time. The insert runs
        // inside the inner try, so a failure here is handled like any rendering failure and
        // produces the error redirect script.
        GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(iUserId, iLogAtCompanyId, subMenu, new java.util.Date()));
      }

      ctx.getLocalContext().setPage(subMenu);


  // Header span; it is ended after the breadcrumb script, just before the Body span begins. An
  // exception in between leaves it unended, while the outer Page span is still closed in the
  // finally.
  ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

// Overriding look & feel

        if (null != ((common.appsvr.current.context.FuzaoRequest)trg_request).getParameter("display_look")) {
          ctx.getGUIContext().buildLook(((common.appsvr.current.context.FuzaoRequest)trg_request).getParameter("display_look"));
        }

      out.print("\n\n<html ");

      // Right-to-left direction is decided from the session locale, which the locale parameter
      // handled above may already have changed for this request.
      if( LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale()) ) {

      out.print(" dir=\"RTL\" ");

      }

      out.print(">\n<head>\n<title>");

      out.print((Tools.displayTitle(ctx, subMenu)));

      // HelpStyle.css is linked before the look's own stylesheet, so for equally specific
      // selectors the look's rules, printed later, take precedence.
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");

      out.print((common.util.Const.CHARSET_VALUE));

      out.print("\">\n\n");

      out.print((UtilBean.getHeadFont()));

      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

      // Menu scripts and skins; the inline block sets Menu.prototype defaults (skin file and 250
      // ms show and close delays) after menu4.js has loaded, because the prototype has to exist
      // before it can be changed.
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");


      out.print("\n\n");

      out.print((ctx.getGUIContext().getLook().getStyleSheet()));

      out.print("\n\n");

      out.print((UtilBean.getAppFont(ctx)));

      out.print("\n\n");

// AUTHN
      int iReset = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
      // Integer division: a setting of 100 gives iWarn 16, and the minutes shown in the warning
      // (iWarn/60) then come out as 0; 1800 gives 300 seconds and 5 minutes.
      int iWarn = iReset / 6;


      // The check measures milliseconds since the last recorded post rather than since page load,
      // so a page left open after a recent post waits only for the remaining time.
      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");

      // Threshold in milliseconds, printed as a plain number into the script: 1500000 with the
      // default setting.
      out.print((iReset - iWarn) * 1000);

      out.print(")\n        {\n            if (window.confirm(\"");

      // The localized timeout message is formatted with the warning minutes and escaped once,
      // because it is placed inside a double-quoted JavaScript string passed to window.confirm.
      out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { (iWarn/60) + ""}))));

      // On confirm, submitting reset_session_form sends a request to /blank.jsp into the hidden
      // frame without leaving the page, and the check is scheduled again for a full interval.
      out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");

      out.print((iReset - iWarn) * 1000);

      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");

      out.print((iReset - iWarn) * 1000);

      // The printed number is followed by '-timeSinceLastPost', so the browser computes the
      // remaining delay: 1500000-600000 waits 900000 ms before checking again.
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");

      out.print((iReset - iWarn) * 1000);

      // Non-IE4 path: opens a 100 by 100 window centered on the screen and writes into it a form
      // and a script that asks for confirmation, submits the form and schedules the next check
      // through opener; the window is closed right after the writes.
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");

      // Escaped twice: the message sits in a double-quoted string inside the single-quoted writeln
      // argument, so the outer script consumes one level of escaping when it evaluates the literal
      // and the popup's script consumes the second.
      out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { (iWarn/60) + ""})))));

      out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");

      out.print((iReset - iWarn) * 1000);

      // The Java text '<\\/script>' becomes <\/script> in the page, which keeps the browser from
      // ending the outer script block at that point while the written string still closes the
      // popup's script.
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");

      out.print((iReset - iWarn) * 1000);

      // On the IE4 path the hidden iframe and the form targeting it are written during page
      // parsing, so the form already exists when the first timer fires.
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");

      out.print((iReset - iWarn) * 1000);

      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");

      out.print((iReset - iWarn) * 1000);

      out.print(");\n    }\n</script>\n\n");

      out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");

      out.print((UtilBean.getToolbarPos(ctx)));

      // Closes head and opens the body with zero margins and scrolling off; all output after this
      // is body content.
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

// begin path
    StringBuffer pathofpage = new StringBuffer();
    // pathofpage will hold the finished one-row breadcrumb table; path holds the cells built so
    // far, starting with the current page's main name as plain bold text without a link.
    StringBuffer path = new StringBuffer();
	TopMenu2   m = ctx.getMenu(subMenu);


	// The separator image between cells comes from the color scheme named by the current menu,
	// looked up before m is moved up the parent chain.
	IColorScheme col = ctx.getGUIContext().getColorScheme(m.getColorSchemeName());


	pathofpage.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");


        path.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
        path.append("<b><font color='#111111'>");
            path.append(m.getMainPageName(ctx));
        path.append("</font></b></td>");

	// Walks up to the root, prepending one linked cell and one separator per ancestor, so the row
	// reads from the root first. For current page C under menu P under root R: after the first
	// pass the row is P > C, after the second R > P > C. The root is labeled with getName, every
	// other ancestor with its main page name.
	while (m.getParentMenu() != null)
	{
	    m = m.getParentMenu();

	    String sLabel = (null == m.getParentMenu()) ? m.getName() : m.getMainPageName(ctx);

            // The cells built so far are kept in path2 and appended after the new link and
            // separator, which is what puts each ancestor in front of its descendants.
            StringBuffer path2 = path;
            path = new StringBuffer();

            path.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");

            // Each ancestor cell links to that menu's main page URL with target rightframe, so the
            // click loads into the frame of that name rather than replacing the window.
            path.append(ctx.getPageURL(m.getMainPageId()));
	    path.append("'><b><font color='#111111'>");
            path.append(sLabel);
            path.append("</font></b></a></td>");

            path.append("<td valign='middle'>" + col.getSeparatorImgTag(ctx) + "</td>");

	    path.append(path2.toString());
	}
	pathofpage.append(path.toString());

	pathofpage.append("</tr></table>");

      // The bookmark variables start empty; the block below fills the submenu id only for pages
      // whose add flag is set.
      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

	// When the page may be added to quick links, builds an anchor to this page and hands it to the
	// left frame's LastVisitedModule; each step down top.frames[0].frames[0].frames[0] is
	// null-checked in the script, so the call is skipped when that frame layout is absent.
	if (ctx.getPageAddFlag(subMenu))
	{
          // The anchor markup is passed through escapeForJS before it is placed into the
          // single-quoted addLink argument in the script.
          String href = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td></a>";

      out.print("\n   page_bookmark_mylinks_submenu_id = '");

      out.print((ctx.getPageId(subMenu)));

      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");

      out.print(subMenu);

      out.print("', '");

      out.print((StringUtils.escapeForJS(href)));

      out.print("');\n           }\n        }\n    }\n");

	}

      // Pushes the breadcrumb into the parent document's path_of_active_page element. The markup
      // is printed raw into a double-quoted JavaScript string, which is why the breadcrumb cells
      // use only single-quoted attributes and single-line text.
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");

      out.print(pathofpage.toString());

      out.print("\";\n    }\n}\n\n</script>\n\n");



    // Hidden inputs expose both the numeric page id and its string id in the page markup.
    out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
    out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu)+ "'>");

// end path


  ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
  // Body span, closed just before the footer script; the Header span was ended right above it.
  ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

      // Reads the flag set by the access check; this branch prints a warning paragraph using the
      // current look and none of the help content.
      if( !ctx.isValid() ) {

      out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
      out.println("You do not have privilege to access this page.<br>");
      out.println(ctx.getGUIContext().getLook().endParagraph());

      // The valid flag lives on the session-scoped context, so it is set back to true here;
      // otherwise the next page of this session would start already marked invalid.
      ctx.setValid(true);

      } else {

      // Defines SMARTRENDERER with two localized messages, each escaped for its double-quoted
      // JavaScript literal.
      out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
      out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()));
      out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
      out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()));
      out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");

      out.print("\n");

      // isStringValid returns false only for null or empty text, and search_text upper-cases the
      // keyword before submitting the search form.
      out.print("\n\n<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px;");

      out.print(" border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t      ");

      out.print("  <td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>");

      // The banner title comes from the localized message table rather than fixed text, so it
      // follows the session locale set earlier.
      out.print(ctx.getMessage(ResourceList.GENERAL_INFO_HELP_INTRO).toString());

      out.print("</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");

      out.print((HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)));

      out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------");

      out.print("</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");

      // From here to the links at the end the body is fixed text. It is split across print calls
      // at arbitrary points, even inside words, tags and attribute values, so only the joined
      // output matters and an edit near a split has to be read across both calls.
      // Table-of-contents anchors such as #1, #11 and #2310 must keep matching the name attributes
      // further down, and each [top] link returns to the anchor named top.
      out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"body\">\n    <br><br>\n      <a href=help_release_notes.jsp>[Back to Current Release Notes]</a>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"subtitle\">\n      <br><br><p>Enterprise Version 3.0 Release Notes</p>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n\n<p>Last Updated: 12/14/01</p>\n<p></p>\n<p></p>\n<p></p>\n<p></p>\n<p><b>Disclaimer</b><br>\n  Globex Ltd. disclaims all warranties or representations herein,\n  whether express, implied or statutory, to the fullest extent permissible by\n  law, including the implied warranties of title, fitness for a particular purpose,\n  and merchantability.</p>\n<p><b>Copyrights</b><br>\n  Copyright &copy; 2001 Globex Ltd. All rights reserved.</p>\n<p>Information in this document is subject to change without notice. No part of\n  this publication may be reproduced, stored in a retri");
      out.print("eval system, or transmitted\n  in any form or any mean electronic or mechanical, in");
      out.print("cluding photocopying and\n  recording for any purpose other than the purchaser's use, without the written\n  permission of<br>\n  Globex Ltd.</p>\n<p><b>Globex Ltd.<br>\n  100 Example Road, Suite 1<br>\n  Sampletown, ST 00000<br>\n  U.S.A.<br>\n  www.globex.example</b></p>\n<p><b>Trademarks</b><br>\n  Globex, Globex Enterprise, Globex Content Suite, Globex Commerce Suite, and Globex\n  Platform are trademarks or registered of Globex Ltd. All other\n  company and product names are trademarks or registered trademarks of their respective\n  owners.<br>\n  <br>\n  <b><a name=\"top\"></a>Table of Contents</b></p>\n<p><a href=\"#1\">1. OVERVIEW</a> <br>\n  <a href=\"#11\">1.1 FOCUS OF RELEASE</a> <br>\n  <a href=\"#2\">2. GLOBEX PLATFORM</a> <br>\n  <a href=\"#21\">2.1 USER INTERFACE</a><br>\n  <a href=\"#211\">2.1.1 Login Screen</a> <br>\n  <a href=\"#212\">2.1.2 The Business Display Style</a> <br>\n  <a href=\"#22\">2.2 LAYOUT CHANGES</a> <br>\n  <a href=\"#23\">2.3 SPECIFICATI");
      out.print("ON ENHANCEMENTS</a> <br>\n  <a href=\"#231\">2.3.1 User Interface for Specs</a> <br>\n  <a href=\"#232\">2.3.2 Specs Console Toolbar</a> <br>\n  <a href=\"#233\">2.3.3 Import/Export for Specs</a> <br>\n  <a href=\"#234\">2.3.4 New Types of Specifications</a> <br>\n  <a href=\"#235\">2.3.5 Hierarchical Specs</a> <br>\n  <a href=\"#236\">2.3.6 Deleting Specs</a> <br>\n  <a href=\"#237\">2.3.7 Binary Data Type</a> <br>\n  <a href=\"#238\">2.3.8 Sequence Data Type</a> <br>\n  <a href=\"#239\">2.3.9 Lookup Table Data Type</a> <br>\n  <a href=\"#2310\">2.3.10 Period Data Type</a> <br>\n  <a href=\"#2311\">2.3.11 New Node Attributes</a> <br>\n  <a href=\"#2312\">2.3.12 Validation Rule</a> <br>\n  <a href=\"#2313\">2.3.13 Value Rule</a> <br>\n  <a href=\"#2314\">2.3.14 Attribute Validation</a> <br>\n  <a href=\"#24\">2.4 LOOKUP TABLES</a> <br>\n  <a href=\"#25\">2.5 SCHEDULER AUTO-REFRESH</a> <br>\n  <a href=\"#26\">2.6 SPEC TO SPEC MAPPING ENHANCEMENTS</a> <br>\n  <a href=\"#27\">2.7 AUTHENTICATION AND AUTHORIZATION</a> <br>");
      out.print("\n  <a href=\"#28\">2.8 USER SETTINGS</a> <br>\n  <a href=\"#29\">2.9 ORGANIZATION MANAGEMENT</a> <br>\n  <a href=\"#210\">2.10 EVENT LOGGING</a> <br>\n  <a href=\"#211\">2.11 SCRIPTLET EDITOR</a> <br>\n  <a href=\"#212\">2.12 SCRIPTING OPERATIONS</a> <br>\n  <a href=\"#213\">2.13 SCRIPT EDITING</a> <br>\n  <a href=\"#214\">2.14 INPUT PARAMETERS FOR SCRIPTS</a> <br>\n  <a href=\"#215\">2.15 SYNDICATION INFRASTRUCTURE</a> <br>\n  <a href=\"#2151\">2.15.1 ASYNCHRONOUS FILE GENERATION AND SYNDICATION</a><br>\n  <a href=\"#2152\">2.15.2 ALERTS/EVENTS ENHANCEMENT</a><br>\n  <a href=\"#2153\">2.15.3 MANAGEMENT OF TEMPORARY FILES</a><br>\n  <a href=\"#216\">2.16 HTTP POST AS A DISTRIBUTION TYPE</a> <br>\n  <a href=\"#217\">2.17 DISTRIBUTION TYPE CUSTOM</a> <br>\n  <a href=\"#218\">2.18 ATTRIBUTES FOR DISTRIBUTIONS</a> <br>\n  <a href=\"#219\">2.19 ONLINE HELP</a> <br>\n  <a href=\"#220\">2.20 REPORTS INFRASTRUCTURE</a> <br>\n  <a href=\"#221\">2.21 INTERNATIONALIZATION AND LOCALIZATION SUPPORT</a> <br>\n  <a href=\"#222\">2.22 ACTIVITY LOG</a> <br>\n  <a href=\"#3\">3. CATALO");
      out.print("G AGGREGATION</a> <br>\n  <a href=\"#31\">3.1 IMAGE FEED GENERALIZED TO BINARY FEED</a> <br>\n  <a href=\"#32\">3.2 VIEWING A FILE IN THE RETRIEVED FILES LIST</a> <br>\n  <a href=\"#33\">3.3 CATEGORY TREE AND ITEM-TO-CATEGORY-MAP AGGREGATIONS</a> <br>\n  <a href=\"#34\">3.4 ERRORS AND WARNINGS</a> <br>\n  <a href=\"#35\">3.5 GENERATION OF ERRORED-OUT LINES</a> <br>\n  <a href=\"#4\">4. CATALOG MANAGEMENT</a> <br>\n  <a href=\"#41\">4.1 CATALOG VIEWS</a> <br>\n  <a href=\"#42\">4.2 CATALOG SCRIPTS</a> <br>\n  <a href=\"#43\">4.3 CATALOG DIFFERENCES</a> <br>\n  <a href=\"#44\">4.4 GENERALIZED LINKED CATALOGS</a> <br>\n  <a href=\"#45\">4.5 CATALOG VERSIONS</a> <br>\n  <a href=\"#46\">4.6 RICH ITEM DETAIL</a> <br>\n  <a href=\"#47\">4.7 ENHANCEMENTS TO ITEM AND CATEGORY MANIPULATION</a> <br>\n  <a href=\"#48\">4.8 CATEGORY CODES</a> <br>\n  <a href=\"#49\">4.9 CATEGORY TREE ROLLBACK</a> <br>\n  <a href=\"#410\">4.10 CATEGORY TREE DELETE</a> <br>\n  <a href=\"#411\">4.11 CATALOG DELETE/ROLLBACK</a> <br>\n  <a href=\"#412\">4.12 CATALOG UPDATE SCRIPT</a> <br>\n  <a href=\"#413\">4.13 AGGREGATE UPDATE</a>");
      out.print(" <br>\n  <a href=\"#414\">4.14 ENHANCED SEARCH FUNCTION</a> <br>\n  <a href=\"#415\">4.15 BOOKMARK CATALOG SEARCH</a> <br>\n  <a href=\"#5\">5. CATALOG SYNDICATION</a> <br>\n  <a href=\"#51\">5.1 LOOKUP TABLE VERSION SELECTION</a> <br>\n  <a href=\"#52\">5.2 CHARACTER SET SPECIFICATION FOR CATALOG SYNDICATION</a> <br>\n  <a href=\"#6\">6. CHANGES IN SCRIPTING OPERATIONS</a> </p>\n<p>&nbsp;</p>\n<p><a name=\"1\"></a>1. Overview<br>\n  The following release notes cover all feature enhancements that are shipped\n  in 3.0, which are inclusive of changes in 2.2.2-2.3<br>\n  Broadly, the enhancements are broken into the following areas:</p>\n<ul>\n  <li>Globex Platform</li>\n  <li>Catalog Aggregation</li>\n  <li>Catalog Management</li>\n  <li>Catalog Syndication<br>\n  </li>\n</ul>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"11\"></a>1.1 Focus of Release<br>\n  Dramatic changes have been made since the release of Globex Enterprise 2.0, February\n  2001. Globex's product information management capabilities are taken to the next\n  level. T");
      out.print("he current addition of critical functionality to the Globex platform\n  positions Globex as the best-of-breed product in enterprise product information\n  management. <br>\n</p>\n<p>Enhancements that improve infrastructure support:</p>\n<ul>\n  <li>Reporting</li>\n  <li>Organization modeling</li>\n  <li>Attribute-level access control</li>\n  <li>Hierarchical specifications, with grouped, multi-valued attributes</li>\n</ul>\n<p>Enhanced specifications to allow for richer content within Globex<br>\n  Catalog Enhancements to supplement management functionality of the Content Suite<br>\n</p>\n<ul>\n  <li>Generalization of linked catalogs</li>\n  <li>Item-to-item relationships (object-to-object mappings)</li>\n  <li>Bulk Cloning</li>\n  <li>Editing and adding of items<br>\n  </li>\n</ul>\n<p>&nbsp;</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"2\"></a>2. Globex Platform<br>\n</p>\n<p><a name=\"21\"></a>2.1 User Interface<br>\n</p>\n<p><a name=\"211\"></a>2.1.1 Login Screen<br>\n  The login screen has been refined to the new Globex design paradigm.<br>\n</p>\n<p><img src=\"images/release3");
      // A split inside an attribute: this print ends with height="42 and the next starts with 9",
      // which together give height="429".
      out.print("/2-01.gif\" width=\"499\" height=\"42");
      out.print("9\"><br>\nFigure 2.1: Globex Login Screen</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"212\"></a>2.1.2 The Business Display Style<br>\n  The Business display was developed to address the issues surrounding compliance\n  with Netscape browsers. Using the other three display styles with Netscape may\n  result in slow rendering and incorrect functionality. <br>\n</p>\n<p>NOTE: Currently, the business display style cannot be maximized.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/2-02.gif\" width=\"1042\" height=\"427\"><br>\nFigure 2.2: The Four Globex Display Styles</p>\n<p><img src=\"images/release3");
      out.print("/2-03.gif\" width=\"1255\" height=\"802\"><br>\nFigure 2.3: Sample - Business Display Style</p>\n<p>The Business Display Style positions the top-level modules as icons with the\n  second level menu underneath. The overall layout is very similar to the other\n  display styles.<br>\n  NOTE: View the difference between the default and business styles in Figures\n  2-3 and 2-4.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/2-04.gif\" width=\"1049\" height=\"49\"><br>\nFigure 2.4: Forest Style Toolbar</p>\n<p><img src=\"images/release3");
      out.print("/2-05.gif\" width=\"473\" height=\"40\"><br>\nFigure 2.5: Business Style Toolbar</p>\n<p>In the Business Display's toolbar, position the mouse over the icon to view\n  the icon's description. (Icons from left to right: Home, Aggregation, Content\n  Management, Syndication, Order Management, Analysis and Management, Help, and\n  Logout.)<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"22\"></a>2.2 Layout Changes<br>\n  The following list shows the changes that were made to the layout/navigation\n  from previous versions.<br>\n</p>\n<table width=\"100%\" border=\"1\">\n  <tr>\n    <td width=\"47%\">2.2</td>\n    <td width=\"53%\">3.0</td>\n  </tr>\n  <tr>\n    <td width=\"47%\">Admin - Users</td>\n    <td width=\"53%\">Management - Organizations and Users</td>\n  </tr>\n  <tr>\n    <td width=\"47%\">Admin - Distributions </td>\n    <td width=\"53%\">Management - Queue Manager</td>\n  </tr>\n  <tr>\n    <td width=\"47%\">Admin - Usage Reports</td>\n    <td width=\"53%\">Management - Organi");
      out.print("zation and Users - Activity Log</td>\n  </tr>\n  <tr>\n    <td width=\"47%\">Home - Language</td>\n    <td width=\"53%\">Management - Organization and Users - User Settings</td>\n  </tr>\n  <tr>\n    <td width=\"47%\">Aggregation - Data Source</td>\n    <td width=\"53%\">Console Management - Queue Manager</td>\n  </tr>\n</table>\n<p><br>\n  [<a href=\"#top\">top</a>]<br><br><a name=\"23\"></a>2.3 Specification Enhancements<br>\n  The most prevalent change, in the new version of Globex, has been with the use\n  of creating and managing specifications. The following list summarizes these\n  changes:</p>\n<ul>\n  <li>User interface for creating/editing/viewing specs</li>\n  <li>Import/export for specifications</li>\n  <li>New types of specifications</li>\n  <li>Hierarchical specifications</li>\n  <li>Multi-valued nodes</li>\n  <li>Addition of new data types<br>\n  </li>\n</ul>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"231\"></a>2.3.1 User Interface for Specs<br>\n  Previously, specs were edited in a popup window that was cumbersome to use.\n  In the");
      out.print(" current release, spec editing and viewing has been moved to the main\n  Globex window with several enhancements. This improves the display and navigation\n  of node attributes when editing specs.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/2-06.gif\" width=\"576\" height=\"356\"><br>\nFigure 2.6: Spec Create/Edit Screen</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"232\"></a>2.3.2 Specs Console Toolbar<br>\n  A new toolbar has been added to the Specs Console. This allows the view of different\n  spec types and a selection to view them in alphabetical order. From the tool\n  bar, selecting &quot;A&quot; would show all specs names starting with &quot;A&quot;.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/2-07.gif\" width=\"640\" height=\"57\"><br>\nFigure 2.7: Spec Console Toolbar</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"233\"></a>2.3.3 Import/Export for Specs<br>\n  Although spec import and export was available in 2.2, it was only accessible\n  to Globex administrators. This functionality is now available to the users of\n  the Globex app");
      out.print("lication from the Specs Console. Select any number of specs using\n  the checkboxes to the right of the spec name and select the Import Spec or Export\n  Spec buttons. <br>\n</p>\n<p><img src=\"images/release3");
      out.print("/2-08.gif\" width=\"374\" height=\"141\"><br>\nFigure 2.8: Spec Import/Export</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"234\"></a>2.3.4 New Types of Specifications<br>\n  Four types of specifications have been added:</p>\n<ul>\n  <li>Organization Specs: Allows the user to build and maintain information about\n    other organizations, which might be external trading partners or internal\n    organizations. The attributes for these organizations conform to an Organization\n    Specification</li>\n  <li>Script Input Specs: Enhances the advantages of the scripting engine by allowing\n    input parameters for scripts. These input parameters conform to a Script Input\n    Specification.</li>\n  <li>Lookup Specs: Input parameters conforms to a Lookup Specification</li>\n  <li>Category Specs: Input parameters conform to a Catego");
      out.print("ry Specification<br>\n  </li>\n</ul>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"235\"></a>2.3.5 Hierarchical Specs<br>\n  Previously, specs were a linear list of nodes, which could not be used to correctly\n  capture more complicated structures for files, catalogs or destination formats.\n  Also, nodes could not be grouped to create more advanced types such as a period\n  (with both a starting and ending date). All of these issues have been addressed\n  with the addition of hierarchical nodes within specs.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/2-09.gif\" width=\"262\" height=\"309\"><br>\nFigure 2.9: Advanced Spec with Grouped Nodes</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"236\"></a>2.3.6 Deleting Specs<br>\n  Specs and spec maps can now be deleted from their corresponding console if they\n  are not being used by an aggregation, syndication, catalog, aggregate update,\n  etc. An attempt to delete a spec or spec map that is in use will cause an error\n  message.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"237\"><");
      out.print("/a>2.3.7 Binary Data Type<br>\n  Besides the continued enhancements being made to support images in the product\n  (i.e. tracking and syndicating changed images), Globex can be used to manage\n  other binary documents, such as PDF files. Currently, binary objects can be\n  uploaded individually, as can be done in the item detail screen. <br>\n</p>\n<p>NOTE: Support for aggregation and syndication of binary objects will be added\n  in future releases.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"238\"></a>2.3.8 Sequence Data Type<br>\n  When an attribute is assigned the data type &quot;Increment Sequence By&quot;,\n  an incremental value can be specified. This can be useful if the primary key\n  of a catalog is made into a sequence.<br>\n</p>\n<p>The sequence data type has the following semantics:</p>\n<ul>\n  <li>Sequences are specific to catalog instances. Therefore, a newly created\n    catalog's sequence attributes will default with the start value '1' and when\n    the first item is added to a catalog, the sequence");
      out.print(" attributes will all take\n    the value '1'. Specifying a Default value for the sequence start attribute\n    at spec creation time can overwrite this start value.<br>\n    (Note: Modifying this attribute after a catalog is created will not have any\n    effect on existing catalogs, only on future ones that have that spec.)</li>\n  <li>In the application GUI, item attributes of type sequence are not editable.\n    When adding a new item, the appropriate sequence values are automatically\n    generated by the system.</li>\n  <li>When doing an aggregation, you should NOT map a file spec attribute to a\n    catalog sequence attribute (except for primary key sequences). All non-primary\n    key catalog attributes that are sequences will not receive a value through\n    aggregation (they remain blank, as like any unmapped attribute). The exception\n    is a catalog that has a sequence as a primary key. In this case the system\n    will auto-generate the values for the keys. Also (to support updates and such),\n    you CAN map ");
      out.print("a file spec attribute to the primary key of type sequence of the\n    catalog. However, this is possible only to reference existing catalog items,\n    and not to specify a new item, that is if no item is found for the sequence\n    value mapped to the primary key, the aggregation will log an error.</li>\n</ul>\n<p><img src=\"images/release3");
      out.print("/2-10.gif\" width=\"427\" height=\"547\"><br>\nFigure 2.10: Sequence Data Type</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"239\"></a>2.3.9 Lookup Table Data Type<br>\n  When creating a specification, you can now select a lookup table type, which\n  is defined in the Lookup Table Specifications.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/2-11.gif\" width=\"446\" height=\"446\"><br>\nFigure 2.11: Lookup Table Type</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"2310\"></a>2.3.10 Period Data Type<br>\n  The new period data type can be used to implement such things as contract effective\n  dates, or any other interval. The period type is a grouping of two date fields\n  - START_DATE and END_DATE.<br>\n<");
      out.print("/p>\n<p><img src=\"images/release3");
      out.print("/2-12.gif\" width=\"245\" height=\"254\"><br>\nFigure 2.12: Period Data Type</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"2311\"></a>2.3.11 New Node Attributes<br>\n  Several new spec node attributes have been added to the drop-down menu selections.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/2-13.gif\" width=\"425\" height=\"369\"><br>\nFigure 2.13: New Node Attributes</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"2312\"></a>2.3.12 Validation Rule<br>\n  At the spec level, a rule can be specified to validate the value of an item's\n  attribute before that value is saved to the db. An item will only be saved if\n  all of the item's attributes validate. This validation process occurs whenever\n  an item is added or saved (i.e. in aggregation, aggregate update, and modifying\n  an item through the GUI.)<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/2-14.gif\" width=\"431\" height=\"269\"><br>\nFigure 2.14: New Validation Rule</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"2313\"></a>2.3.13 Value Rule<br>\n  Nodes o");
      out.print("f a spec can now be calculated by the system based on an expression entered\n  by the user. For example, the catalog manager might want to set up a particular\n  attribute (sale price) as a field that is calculated from two other fields (list\n  price and discount).<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"2314\"></a>2.3.14 Attribute Validation<br>\n  Validation rules can be established on attributes, which can be defined using\n  the Validation Rule Editor.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/2-15.gif\" width=\"823\" height=\"604\"><br>\nFigure 2.15: Value Rule Editor</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"24\"></a>2.4 Lookup Tables<br>\n  The lookup tables in 2.2 were limited in the types of fields allowed both for\n  lookup and the values that were returned. Also, other functions such as lookup\n  table import, auto-calculation of lookup table values, and validation for lookup\n  tables were not available. The absence of these functionalities has been addressed\n  and now lookup tables are spec driven");
      out.print(" and share the same underlying implementation\n  as catalogs.<br>\n</p>\n<p>Enhancements include the ability to:</p>\n<ul>\n  <li>Have multiple column lookup tables</li>\n  <li>Edit lookup tables</li>\n  <li>Import data into lookup tables</li>\n  <li>Expose lookup table as a type for an item attribute</li>\n  <li>Track versions of lookup tables<br>\n  </li>\n</ul>\n<p>There are three types of lookup tables:<br>\n  1. Number Range Key<br>\n  2. Single String Key<br>\n  3. String Range Key<br>\n</p>\n<p>The following screens show the lookup table console and the associated spec.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/2-16.gif\" width=\"469\" height=\"476\"><br>\nFigure 2.16: Lookup Table Console</p>\n<p><img src=\"images/release3");
      out.print("/2-17.gif\" width=\"356\" height=\"392\"><br>\nFigure 2.17: Lookup Table Spec</p>\n<p>Similar to catalog aggregation, data can be imported into lookup tables from\n  files or lookup tables can be edited in place.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/2-18.gif\" width=\"482\" height=\"238\"><br>\nFigure 2.18: Lookup Table Impo");
      out.print("rt</p>\n<p>The following screen shows the remaining steps in lookup table import. <br>\n</p>\n<p>NOTE: New features, such as the selection of a character set have been added\n  to this screen. <br>\n</p>\n<p><img src=\"images/release3");
      out.print("/2-19.gif\" width=\"449\" height=\"384\"><br>\nFigure 2.19: Lookup Table Import Steps Continued</p>\n<p><img src=\"images/release3");
      out.print("/2-20.gif\" width=\"610\" height=\"776\"><br>\nFigure 2.20: Lookup Table Detail</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"25\"></a>2.5 Scheduler Auto-Refresh<br>\n  The Scheduler Status page will now auto-refresh every few seconds instead of\n  continually hitting the Refresh button.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"26\"></a>2.6 Spec to Spec Mapping Enhancements<br>\n  The introduction of expressions in spec mappings has reduced the need for scripting\n  in aggregation and syndication.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/2-21.gif\" width=\"688\" height=\"246\"><br>\nFigure 2.21: Mapping Allows Expressions</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"27\">");
      out.print("</a>2.7 Authentication and Authorization<br>\n  The security infrastructure was enhanced to set the stage for more prevalent\n  use of data access control. From the beginning, Globex has supported functional\n  authorization where users could be restricted to a certain set of actions. With\n  2.2, Globex added the concept of Access Control Lists (ACLs), which allowed the\n  administrator to limit access to certain catalogs.<br>\n</p>\n<p>This functionality is now generalized as Access Control Groups (ACGs), which\n  can now be extended to other types of objects besides catalogs. Access groups\n  will allow the management and access control for the pages that Globex customers\n  can create while customizing Globex. In future releases, Globex will begin to\n  support UI customization. <br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"28\"></a>2.8 User Settings<br>\n  In previous releases, concepts such as the user's local time zone, the user's\n  selected locale and the user's selected display look were specified in separate\n");
      out.print("  places. With the concept of user settings, all of the settings have been consolidated\n  under User Settings (Available under Management - Organizations and Users -\n  User Settings.)<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/2-22.gif\" width=\"469\" height=\"585\"><br>\nFigure 2.22: User Settings</p>\n<p>User Settings allow the user to set the number of rows that they want to see\n  in a table (item sets, specs console, scripts console, alerts display, jobs\n  console.) <br>\n</p>\n<p>NOTE: This does not affect bulk operations since in those cases the number\n  of rows is set by the data, or is requested by the user.<br>\n</p>\n<p>The Timezone field from the User Profile screen has been eliminated, as well\n  as the Home - Change Language screen.<br>\n</p>\n<p>The setting Email upon Alert allows a user to specify whether an email is to\n  be sent when an alert occurs. It also allows the selection of alert recipients\n  and whether the alert is received when logged into the product or proactively\n  notified via email.<br>\n</p>\n<p>[");
      out.print("<a href=\"#top\">top</a>]<br><br><a name=\"29\"></a>2.9 Organization Management<br>\n  A partial implementation of organization modeling and management is included\n  in this release. This feature is planned to be included in all modules. Currently,\n  organization types can be created and organizations are managed in a hierarchy,\n  but links are not present to catalogs, aggregations, and syndications or to\n  orders.<br>\n</p>\n<p>Linkages between organizations and authorization/access control, as well as\n  integration with workflow are added functions. To support this organization\n  infrastructure, organization specifications were added as another type of spec\n  in the Spec Console. Organization specs drive the information that can be entered\n  for an organization of a particular type.<br>\n  Other infrastructure improvements made for an organization include, the association\n  of images, users, and spec-driven attributes with specific organizations. These\n  attributes are designed to include the organization-wide repo");
      out.print("rts of an entity's\n  interaction with the customer. <br>\n</p>\n<p>Infrastructure is present to make future changes such as grouping all potentially\n  organization-specific attributes (i.e. aggregation/syndication location, PO's,\n  etc) by organization, thereby making the interaction of a Globex customer with\n  its entities more intuitive and cohesive.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/2-23.gif\" width=\"674\" height=\"393\"><br>\nFigure 2.23: Organization Type Details</p>\n<p>An icon can also be uploaded for each organization. This icon will be used\n  to display entities within the product linked to this organization.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/2-24.gif\" width=\"786\" height=\"263\"><br>\nFigure 2.24: Organization Type Console</p>\n<p><img src=\"images/release3");
      out.print("/2-25.gif\" width=\"481\" height=\"207\"><br>\nFigure 2.25: Organization Explorer</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"210\"></a>2.10 Event Logging<br>\n  The events infrastructure enhancements include the ability for an administrator\n  of a company t");
      out.print("o select the set of events that should be logged in the events\n  table. Individual users can then select a subset of these administrator-approved\n  events for viewing in their event calendar (optional module on a user's home\n  page).<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/2-26.gif\" width=\"521\" height=\"675\"><br>\nFigure 2.26: Admin Selection Of Logged Events</p>\n<p><img src=\"images/release3");
      out.print("/2-27.gif\" width=\"523\" height=\"656\"><br>\nFigure 2.27: User Configuring Event Calendar</p>\n<p><img src=\"images/release3");
      out.print("/2-28.gif\" width=\"1068\" height=\"642\"><br>\nFigure 2.28: User Viewing Event Calendar</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"211\"></a>2.11 Scriptlet Editor<br>\n  The use of a scriptlet editor has been provided with a library of predefined\n  expressions.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/2-29.gif\" width=\"632\" height=\"660\"><br>\nFigure 2.29: Scriptlet Editor</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"212\"></a>2.12 Scripting Operations<br>\n  Several new scripting operations were added and are now ava");
      out.print("ilable in the new\n  scriptlet editor, which includes the prototype and a brief comment about the\n  operation.<br>\n</p>\n<p>VIEW SECTION 6 FOR A LIST OF MODIFIED, NEW AND REMOVED OPERATIONS.<br>\n</p>\n<p>Please note in particular scripting operations available for organization management,\n  manipulation of catalogs, category trees, category tree to category tree maps,\n  and catalog versions.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"213\"></a>2.13 Script Editing<br>\n  Users of Internet Explorer can use a much fancier script editor available in\n  the product. The parse tree of the script is highlighted and individual constructs\n  can be edited.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/2-30.gif\" width=\"1061\" height=\"798\"><br>\nFigure 2.30: Rich Script Editing</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"214\"></a>2.14 Input Parameters for Scripts<br>\n  Users can create input parameters for scripts, defined in the Script Input Parameters\n  Specification.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/2-31.gif\" width=\"512\" height=\"312\"><br>\nFigure 2.31: Select or Edit Input Parameters</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"215\"></a>2.15 Syndication Infrastructure<br>\n</p>\n<p><a name=\"2151\"></a>2.15.1 Asynchronous File Generation and Syndication<br>\n  Syndication file generation and file distribution are done asynchronously. For\n  example, one or more files could be generated via syndication and placed in\n  the Globex ftp server. Then a second system can be notified to kick off a process\n  to fetch the file from the Globex ftp server. Upon distribution of a generated\n  file to a specific destination (e.g. our ftp server), an alert is sent to the\n  foreign http listener, which will in turn kick off a process to fetch the generated\n  file from our ftp server. This is useful when http post is the only port open\n  for transactions with the supplier. However, the file is large enough such that\n  posting it takes too long, and ftp fetch would be a better approach and yet\n  the entire process remains automated.<br>\n</p>\n<");
      out.print("p>[<a href=\"#top\">top</a>]<br><br><a name=\"2152\"></a>2.15.2 Alerts/Events Enhancement<br>\n  A few events and alerts have been added to notify the completion of a document\n  distribution (since syndication file generation and distribution are done asynchronously\n  now.) This can be useful when multiple files are generated and then one notification\n  might be sent to the receiving system via another mechanism such as an HTTP\n  post.<br>\n</p>\n<p>Alerts are helpful in notifying the user whether the file was distributed successfully\n  to a specific destination. Syndication completion will only indicate the successful\n  completion of a file generation.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"2153\"></a>2.15.3 Management of Temporary Files<br>\n  It is possible to specify certain files to be deleted after they have been syndicated.\n  This is particularly applicable to image tar files that can be huge and need\n  to be deleted right after syndication completes. <br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br><br><");
      out.print("a name=\"216\"></a>2.16 HTTP Post as a Distribution Type<br>\n  A new HTTP post distribution type has been added to allow the posting of documents\n  to a URL.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/2-32.gif\" width=\"526\" height=\"297\"><br>\nFigure 2.32: HTTP Post Distribution</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"217\"></a>2.17 Distribution Type Custom<br>\n  Along with the HTTP Post distribution type mentioned above, a Custom distribution\n  type has also been added. This allows the use of a script to solve such problems\n  as generation of multiple files, and access to scripting operations such as\n  sendFtp(). For example, the custom distribution type is being used to syndicate\n  catalogs via webMethods.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/2-33.gif\" width=\"454\" height=\"219\"><br>\nFigure 2.33: Distribution Type Custom</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"218\"></a>2.18 Attributes for Distributions<br>\n  Attributes have been added for distributions for more complex syndication targets\n  such as Arib");
      out.print("a Catalog Upload (i.e. specifying a Network ID).<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/2-34.gif\" width=\"624\" height=\"436\"><br>\nFigure 2.34: Attributes Of An Ariba Catalog Upload</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"219\"></a>2.19 Online Help<br>\n  The online help content has been significantly expanded in release. To access\n  the online help, click on the Help icon.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"220\"></a>2.20 Reports Infrastructure<br>\n  The implementation of the reports infrastructure utilizes the power of the scripting\n  engine and the enhancements of script input parameters. Custom reports can be\n  developed in the field. These reports can then be scheduled to run periodically\n  and distributed in a manner similar to catalog syndications.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/2-35.gif\" width=\"480\" height=\"222\"><br>\nFigure 2.35: Report Creation</p>\n<p><img src=\"images/release3");
      out.print("/2-36.gif\" width=\"1068\" height=\"253\"><br>\nFigure 2.36: Report Console</p>\n<p>[<a href=\"#top\">top</a>");
      out.print("]<br><br><a name=\"221\"></a>2.21 Internationalization and Localization Support<br>\n  Enhancements for internationalization and localization are being developed for\n  future releases of Globex. Currently, the product includes a resource bundle\n  for US English.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"222\"></a>2.22 Activity Log<br>\n  Administrators have the ability to keep track of the user activity in the application.\n  This is available under Admin - Organizations and Users - Activity Log.<br>\n</p>\n<p>Users who have access to this screen can:<br>\n</p>\n<ul>\n  <li> View users that are logged in</li>\n  <li>View an email to the logged in users, or all users</li>\n  <li>Set email notification on for when a particular user logs in</li>\n  <li>View a particular user's login sessions, the log of the pages that they\n    have visited and a summary of the pages that they have visited</li>\n  <li>Clear the logs</li>\n</ul>\n<p><img src=\"images/release3");
      out.print("/2-37.gif\" width=\"1070\" height=\"517\"><br>\nFigure 2.37: Activity ");
      out.print("Log</p>\n<p><img src=\"images/release3");
      out.print("/2-38.gif\" width=\"1066\" height=\"198\"><br>\nFigure 2.38: Session Details For A User</p>\n<p><img src=\"images/release3");
      out.print("/2-39.gif\" width=\"639\" height=\"556\"><br>\nFigure 2.39: Log Of Page Hits For A User</p>\n<p><img src=\"images/release3");
      out.print("/2-40.gif\" width=\"624\" height=\"524\"><br>\nFigure 2.40: Summary Of Page Hits For A User</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"3\"></a>3. Catalog Aggregation<br>\n</p>\n<p><a name=\"31\"></a>3.1 Image Feed Generalized to Binary Feed<br>\n  The image feed type is now generalized to binary feed for the aggregation and\n  management of binary data. This includes PDF files and design documents in a\n  variety of different formats.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"32\"></a>3.2 Viewing a File in the Retrieved Files List<br>\n  A view button is provided to quickly look at the contents of a retrieved file\n  in the aggregation console.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/3-01.gif\" width=\"643\" height=\"174\"><br>\nFigure 3.1: Aggregation Consol");
      out.print("e With View Button</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"33\"></a>3.3 Category Tree and Item-To-Category-Map Aggregations<br>\n  Category tree and ICM aggregations are significantly faster due to code optimizations.\n  Sample benchmarks on loading the UNSPSC tree that used to take 8 minutes are\n  now less than 3 minutes.<br>\n</p>\n<p>Technical Note: Users no longer need to call saveCategoryOperation() in aggregation\n  scripts. All category modifications are committed automatically in aggregation.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"34\"></a>3.4 Errors and Warnings<br>\n  Errors and warnings are no longer printed as XML records, but one per line in\n  the error and warnings file. This improves the ability to diagnose a problem.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"35\"></a>3.5 Generation of Errored-Out Lines<br>\n  One of the key features missed in 2.2 was the ability to separate the error\n  and warning lines from the lines that were processed correctly. Now, the system\n  gene");
      out.print("rates a link to a file that contains all the lines that caused errors in\n  the aggregation. The following screen shot shows an aggregation schedule job\n  screen with the bottom link being the lines that caused errors. The user can\n  save the file, fix any issues, and re-run the aggregation.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/3-02.gif\" width=\"1069\" height=\"782\"><br>\nFigure 3.2: Aggregation Job Showing Link To Errored Out Lines</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"4\"></a>4. Catalog Management<br>\n</p>\n<p><a name=\"41\"></a>4.1 Catalog Views<br>\n  One of the most important changes in the new release is the introduction of\n  catalog views. </p>\n<p>Two new concepts are added:<br>\n</p>\n<p>1. Provide the administrator the ability to limit access to certain attributes.\n  This ability is restricted at the role level, and the administrator can decide\n  whether users of a particular role have no access, view only access, or view\n  plus edit access to attributes of an item.<br>\n</p>\n<p>2. Provide the individu");
      out.print("al user the ability to set views on the attributes that\n  he has been allowed access to. The individual user can decide what attributes\n  he wants to see in item detail; item popup, item list and bulk edit screens.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/4-01.gif\" width=\"544\" height=\"341\"><br>\nFigure 4.1: Catalog Access Privilege Console</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"42\"></a>4.2 Catalog Scripts<br>\n  The concept of catalog scripts has been introduced. A catalog script is a sequence\n  of operations that the user specifies to be run at the time of item creation\n  and edit. Catalog scripts provide another layer of functionality over the attribute\n  level operations available via catalog specs. <br>\n</p>\n<p>Not only can the catalog manager specify validation patterns, validation rules\n  and/or value rules for item attributes at the spec level, but also specify a\n  script that is specific to a catalog for calculating attributes of an item,\n  or performing other operations whenever an item is modifi");
      out.print("ed or added.<br>\n</p>\n<p>NOTE: There has been two catalog script types added: a Pre-Processing Script\n  and Post-Processing Script. See Figure 4-2.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/4-02.gif\" width=\"506\" height=\"544\"><br>\nFigure 4.2: Catalog Detail Screen Showing Option To Add Catalog Script</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"43\"></a>4.3 Catalog Differences<br>\n  When selecting the type of differences, a new option Unchanged has been added\n  to the popup. This covers all the items that have not changed between two catalog\n  versions.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/4-03.gif\" width=\"679\" height=\"440\"><br>\nFigure 4.3: New Unchanged Option In Catalog Differences</p>\n<p>The results of the differences are displayed differently from before.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/4-04.gif\" width=\"455\" height=\"384\"><br>\nFigure 4.4: Catalog Differences</p>\n<p>The user can access the list of items added, deleted, modified and unchanged\n  by clicking the view button.<br>\n</p>\n<p>[<a href=\"#top\">top");
      out.print("</a>]<br><br><a name=\"44\"></a>4.4 Generalized Linked Catalogs<br>\n  The master-child concept in 2.2 has been replaced by the more generalized concept\n  of linked catalogs. Now it is possible to link any two catalog specs via any\n  attribute. This allows for multiple links and the modeling of more complicated\n  relationships between catalogs than were allowed in the master-child concept\n  of 2.2.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"45\"></a>4.5 Catalog Versions<br>\n  In earlier releases, clicking the Attributes button from the catalog console\n  accessed catalog versions. This functionality is the same, with the following\n  two changes:<br>\n</p>\n<p>1. The version list does not include the number of items for each version for\n  all versions.<br>\n  2. Instead a Statistics button is available which displays more detailed information\n  about a selected catalog version.</p>\n<p><img src=\"images/release3");
      out.print("/4-05.gif\" width=\"527\" height=\"494\"><br>\nFigure 4.5: Catalog Version Summary</p>\n<p><img src=\"images");
      out.print("/release3/4-06.gif\" width=\"470\" height=\"84\"><br>\nFigure 4.6: Status Details For A Particular Version</p>\n<p>The more detailed information for a particular catalog version includes the\n  total item count, the unassigned, and the assigned items for each of the category\n  trees associated with the catalog.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"46\"></a>4.6 Rich Item Detail<br>\n  Figures 4-7 and 4-8 display some of the richness now available in the item detail\n  and other screens.<br>\n</p>\n<p>The first screen shows the concept of multiple valued attributes. For the item\n  description, the spec specifies a minimum occurrence of three; so three values\n  are available for input. Also, the Cost Table field is a grouped attribute made\n  up of Buyer Category, Volume and Discount attributes.<br>\n</p>\n<p>The item detail screen now shows the parent nodes, as wide headers of a darker\n  color, while all children of the group are bordered on the left by a bar of\n  the same color but much narrower than before. T");
      out.print("his allows for specs that are\n  7 or 8 levels deep that are still displayed on a page width of 1024 x 768.<br>\n</p>\n<p>NOTE: A Catalog item can be assigned as a unique key, which is unique to the\n  specific catalog.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/4-07.gif\" width=\"396\" height=\"335\"><br>\nFigure 4.7: Item Detail Showing Multi-Value Attributes and Grouped Attributes</p>\n<p>NOTE: The display may look different depending on the selected specification.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/4-08.gif\" width=\"387\" height=\"384\"><br>\nFigure 4.8: Item Detail Showing Period and Sequence Types</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"47\"></a>4.7 Enhancements to Item and Category Manipulation<br>\n  Several enhancements have been made to the manipulation of items and categories.\n  This includes bulk editing and adding of items, as well as cloning of individual\n  and multiple items. Also, cloning of categories has been added.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"48\"></a>4.8 Category Codes<br>\n  Gl");
      out.print("obex supports the concept of categories having separate category codes and\n  display names. For example, the UNSPSC tree has categories that are accessed\n  via their code, and not their display names.<br>\n</p>\n<p>Whether a category tree uses a code or not is specified at category tree creation\n  time and cannot be changed thereafter.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/4-09.gif\" width=\"631\" height=\"225\"><br>\nFigure 4.9: Category Tree Create and Option to Use Code</p>\n<p><img src=\"images/release3");
      out.print("/4-10.gif\" width=\"574\" height=\"462\"><br>\nFigure 4.10: Category Tree With Category Code Turned On</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"49\"></a>4.9 Category Tree Rollback<br>\n  Category trees can be rolled back to a particular version. If any category gets\n  removed as a consequence of the rollback, items in that category are disassociated\n  from the category. Category tree mappings are also affected similarly.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/4-11.gif\" width=\"406\" height=\"189\"><br>\nFigure 4.11: Category");
      out.print(" Tree Console With Rollback/Delete</p>\n<p><img src=\"images/release3");
      out.print("/4-12.gif\" width=\"593\" height=\"332\"><br>\nFigure 4.12: Category Tree Rollback Process</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"410\"></a>4.10 Category Tree Delete<br>\n  Category trees can now be deleted in the product. A category tree that is the\n  primary category tree of a catalog cannot be deleted. This delete will remove\n  all feeds/syndications that use this tree. The delete operation will also delete\n  any category tree to category tree mappings, as well as disassociate all item\n  mappings to this category tree from catalogs where this category tree was a\n  secondary category tree.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"411\"></a>4.11 Catalog Delete/Rollback<br>\n  Catalog deletes and rollbacks will also lock all category trees associated with\n  the catalog.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"412\"></a>4.12 Catalog Update Script<br>\n  A catalog can now have a 'Catalog Update Script' as an attribute. When");
      out.print(" items\n  are added/modified in the catalog, this script will be run on the set of items\n  that have been added/modified. If the script modifies these items again, validation\n  on the resulting values will be performed before the items are saved.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"413\"></a>4.13 Aggregate Update<br>\n  Aggregate update is now script based. The aggregate update console has been\n  changed to let you specify a script instead of an expression, and a step has\n  been added to schedule the aggregate update.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"414\"></a>4.14 Enhanced Search Function<br>\n  The search screen has been changed to allow users to save search parameters.\n  When using the search screen from the catalog console, all the attributes of\n  the catalog spec are viewable.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/4-13.gif\" width=\"771\" height=\"599\"><br>\nFigure 4.13: Enhanced Search Function</p>\n<p>Underneath these attributes, along with the search button, there is a text\n ");
      out.print(" box labeled &quot;Name&quot; and a new button &quot;Save selected search parameters&quot;.\n  If they enter a name in the text box and press the button, all attributes for\n  which the &quot;Include&quot; checkbox is checked will be saved. The users can\n  then go to the third step in the screen to select a set of saved search parameters.\n  Once a particular set is selected, only the attributes saved in that set of\n  search parameters is displayed on the screen.<br>\n</p>\n<p>Users can add more attributes to the search by selecting from the dropdowns\n  for all attributes of the catalog selected and all catalogs linked to it. This\n  is the case even when working with saved search parameters. Adding an attribute\n  to the search criteria does not modify the saved search parameters unless the\n  &quot;Save selected search parameters&quot; is pressed.<br>\n</p>\n<p>NOTE: If the name provided for the set of search parameters exists, its contents\n  are updated with the current set.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br><");
      out.print("br><a name=\"415\"></a>4.15 Bookmark Catalog Search<br>\n  A search page can be book marked with and the selected catalog and search parameters\n  remembered.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"5\"></a>5. Catalog Syndication<br>\n  Several enhancements have been made to catalog syndication. Several of these\n  improve the syndication of catalog differences.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/5-01.gif\" width=\"1066\" height=\"446\"><br>\nFigure 5.1: Syndication Console</p>\n<p>The new types of syndications are as follows:</p>\n<ul>\n  <li>All items of a particular version syndicated</li>\n  <li>Item differences between two versions syndicated</li>\n  <li>Item differences between current and last syndication</li>\n  <li>All binary files syndicated</li>\n  <li>Binary file updates between two versions syndicated</li>\n  <li>Binary file updates between current and last syndication</li>\n</ul>\n<p><img src=\"images/release3");
      out.print("/5-02.gif\" width=\"728\" height=\"397\"><br>\nFigure 5.2: Different Types Of Syndications</p>\n<p>[<a");
      out.print(" href=\"#top\">top</a>]<br><br><a name=\"51\"></a>5.1 Lookup Table Version Selection<br>\n  When syndicating, different versions can be selected from a defined lookup table.<br>\n</p>\n<p><img src=\"images/release3");
      out.print("/5-03.gif\" width=\"835\" height=\"397\"><br>\nFigure 5.3: Lookup Table Version</p>\n<p>[<a href=\"#top\">top</a>]<br><br><a name=\"52\"></a>5.2 Character Set Specification for Catalog Syndication<br>\n  A character set can be specified at the time of creating new catalog syndication.<br>\n</p>\n<p><img src=\"images/release3");
      // Closing part: links to two PDF files beside this page, then older notes pages by relative
      // name; the name help_release_notes_22.jsp is split here as '...22.js' and 'p'.
      out.print("/5-04.gif\" width=\"831\" height=\"477\"><br>\nFigure 5.4: Character Set Selection</p>\n<p>[<a href=\"#top\">top</a>]<br><br>\n  <a name=\"6\"></a>6. Changes in Scripting Operations [<a href=\"ScriptOperationsv3.0.pdf\">PDF\n  download</a>]<br>\n</p>\n<p><br> You can download the entire Release Notes 3.0 as a PDF document here [<a href=\"ReleaseNotesv3.0_2001Dec14.pdf\">PDF download</a>]<br>\n</p>\n\n\n<br>\n<br>\n<a href=help_release_notes_23.jsp><b><i>Release Notes for v2.3</i></b></a>\n<br>\n<a href=help_release_notes_22.js");
      out.print("p><b><i>Release Notes for v2.2</i></b></a>\n<br>\n<a href=help_release_notes_214.jsp><b><i>Release Notes for v2.1.4</i></b></a>\n<br>\n<a href=help_release_notes_21.jsp><b><i>Release Notes for v2.1</i></b></a>\n<br>\n      </p>\n\n\n    </td>\n  </tr>\n</table>\n\n");

      out.print("\n");

      out.print("\n");

      out.print("\n");

      out.print("\n");

      out.print("\n");

      out.print("\n");

      out.print("\n");

      out.print("\n\n\n\n            <p>&nbsp;</p>\n");

      out.print("\n");

      out.print("\n");

      out.print("\n");

      out.print("\n");

      // Marks the start of the footer; the body branch closes with the brace below, so the footer
      // runs after both the warning and the content branch.
      out.print("\n\n\n<!-- start footer -->\n\n");

  }

// Page tracking & auditing action bottom includes
  ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

      // Footer script: sPerformance gets the client time since initialTime, set by a script near
      // the top of the page, and then the server time printed below.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

  // Timing is wrapped so that a failure in the timer or in AustinPerformance only prints a stack
  // trace, and the bottom row and closing tags are still written.
  try {
    ctx_timer.stop();
    // getDiff is read twice, once for the script and once for AustinPerformance.update; both reads
    // come after stop, so the browser and the performance totals see the same server time.
    out.println("sPerformance += \"[Server (ms): " + ctx_timer.getDiff() + "]\";");
    AustinPerformance.update(subMenu, ctx_timer.getDiff());
  } catch (Throwable t) {
    t.printStackTrace();
  }

      out.print("\n// alert(sPerformance);\n</script>\n\n");

      // Bottom row from the look, which display_look may have replaced earlier in this request.
      out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));

      // Closes the document; the cleanup and any forward below run after this markup is already in
      // the buffer.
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


      } catch (Throwable t) {
        // Default error output: a script that sends the top window to the static error page,
        // replacing the whole frameset rather than only this frame.
        String stRedirectError = "<script language=\"JavaScript\">\n" +
        "top.document.location.href = \"" + common.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
        "</script>\n";
        try {
          // Failures that are not AustinException are logged under jsp.footer with their stack
          // trace; an AustinException is not logged here.
          if( !(t instanceof AustinException) ) {
            Logger.getLogger("jsp.footer").error("Not an AustinException", t);
          }
          // The stack trace is shown in the page instead of the redirect only when configuration
          // exception_visible is exactly 'true' and the context isAustin; with the empty default
          // nothing is shown.
          if( "true".equals(Configuration.getValue("exception_visible", ""))
          && ctx.isAustin()
          ) {
            // The 1000 is only the CharArrayWriter's initial capacity; it grows to fit a trace of
            // any length.
            CharArrayWriter caw = new CharArrayWriter(1000); // size is arbitrary
            PrintWriter pw = new PrintWriter(caw);
            t.printStackTrace(pw);
            stRedirectError = UtilBean.showError(ctx, caw.toString());
            pw.close();
          }
        } catch (Throwable tt) {
        } finally {
          // Printed in finally, so even when building the visible trace fails inside this catch,
          // the redirect script or error markup still reaches the browser.
          out.println(stRedirectError);
        }
      } finally {
        // Cleanup order: clean up the page's database context, close the Page span, begin a
        // transaction, dump the perf log and commit. The dump sits between useTransaction and
        // commit, so a failure in any of these steps leads to a rollback and a log entry, and
        // cleanUp runs again in the inner finally either way.
        try {
          ctx.getDBContext().cleanUp();
          ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
          ctx.getDBContext().useTransaction();
          ctx.getPerfLog().dump();
          ctx.getDBContext().commit();
        } catch (Throwable tt) {
          ctx.getDBContext().rollback();
          tt.printStackTrace();
          Logger.getLogger("jsp.footer").error("Performance: rollback", tt);
        } finally {
          ctx.getDBContext().cleanUp();
        }


        // Pairs with registerJSP; it runs after the database cleanup whether rendering succeeded,
        // failed or ended with the error script.
        common.util.FuzaoThread.unregisterThread();
      } // try - catch - finally

    // A forward target set on the GUI context during this request is followed here, after cleanup,
    // and the page already printed is discarded. This runs outside the inner try, so a failure in
    // it goes to the outer error handler.
    if( null != ctx
    && null != ctx.getGUIContext()
    && ctx.getGUIContext().isJSPForwardSet() ) {

    // Propagate JSP forward params from HashMap converted to URL params

      StringBuffer sb = new StringBuffer("");
      // Parameters stored for the forward become a query string: the first entry gets '?' and the
      // rest '&', so {a=1, b=2} gives ?a=1&b=2, in the HashMap's iteration order, which is not
      // fixed. Keys and values are appended as they are, and a null or empty map adds nothing.
      java.util.HashMap map = ctx.getGUIContext().getJSPForwardParams();
      if( null != map
      && map.size() > 0 ) {
        int i = 0;
        java.util.Set entries = map.entrySet();
        for( java.util.Iterator e = entries.iterator(); e.hasNext(); ) {
          Map.Entry me = (Map.Entry)e.next();
          String key = (String)me.getKey();
          String val = (String)me.getValue();
          if( i == 0 ) {
            sb.append("?" + key + "=" + val + "");
          } else {
            sb.append("&" + key + "=" + val + "");
          }
          i++;
        }
      }

      // The query string's UTF-8 bytes are read back as ISO8859-1, one char per byte: ASCII text
      // is unchanged, while a character such as é becomes two chars. The stored base URL is not
      // converted.
      String stForward = ctx.getGUIContext().getJSPForwardURL()
        + new String(sb.toString().getBytes("UTF-8"), "ISO8859-1");

      // Cleared before forwarding so the stored target does not trigger another forward on the
      // next request of this session.
      ctx.getGUIContext().setJSPForwardURL(null);

      // clear() throws once any part of the buffer has been flushed, so this forward works only
      // while the output so far still fits in the 65536-character buffer.
      out.clear();

      // Forward, then return: nothing more is written for this request once the forwarded page
      // produces the response.
      pageContext.forward(stForward);
      return;
    }

      out.print("\n");

      out.print("\n");

      out.print("\n");


    } catch( Throwable t ) {
      while (out != null && out != _jspx_out) out = pageContext.popBody();
      ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
    }
  }
}
