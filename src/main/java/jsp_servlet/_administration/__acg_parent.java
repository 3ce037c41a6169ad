/*
 * Serves one administration page whose body links to four access-control-group pages. The
 * session-scoped AustinContext, stored under "ctx", carries the user's security, locale, GUI,
 * performance-log and database state across every step. If the context does not authenticate, the
 * page forwards to login and stops. Otherwise it checks page access, logs user activity and writes
 * the page head, including session keep-alive scripts and a breadcrumb. The body shows only the
 * sections the user may view, followed by a timed footer. A finally block closes the database and
 * performance work, and any forward requested through the context runs last.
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
import common.selectBeans.BackLink;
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
import java.util.Set;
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

/////////////////////////////////////////////////////////////////
/////  _administration.acg_parent_jsp
/////////////////////////////////////////////////////////////////
public final class __acg_parent extends JspBase implements StaleIndicator {

  /**
   * Page identifier for this page. It keys the page URL, title, access check, activity log, menu
   * lookup and performance statistics. The shared checks below compare it with other page
   * identifiers, so which branches run depends only on this value.
   */
  static int subMenu = ResourceList.PAGE_OBJ_ACG_PARENT;

  /**
   * Returns true as soon as this page or any of its five include files reports stale against its
   * recorded timestamp and version. The StaleChecker comes from casting the servlet context, so
   * the container's context must implement that interface.
   */
  public boolean _isStale() {
    StaleChecker sc =
      (StaleChecker) getServletConfig().getServletContext();
    StaleChecker checker = null;
    long lastModified = 0;

    checker = sc;
    if (checker.isResourceStale("/administration/acg_parent.jsp", 1112127065000l, "7.0.2.0"))
      return true;
    checker = sc;
    if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;
    checker = sc;
    if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;
    checker = sc;
    if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;
    checker = sc;
    if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;
    checker = sc;
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;

    return false;
  }


  /**
   * Runs the same six checks as _isStale, but with a checker the caller supplies. Both resource
   * lists and timestamps must be changed together.
   */
  static public boolean _staticIsStale(StaleChecker sc) {
    StaleChecker checker = null;
    long lastModified = 0;

    checker = sc;
    if (checker.isResourceStale("/administration/acg_parent.jsp", 1112127065000l, "7.0.2.0"))
      return true;
    checker = sc;
    if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;
    checker = sc;
    if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;
    checker = sc;
    if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;
    checker = sc;
    if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;
    checker = sc;
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0"))
      return true;

    return false;
  }


  /**
   * Handles every request to the page. Login, authorization and rendering run in that order on the
   * shared context, and any pending internal forward is taken only after cleanup.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException{

    getServletConfig().getServletContext();
    PageContext pageContext = null;
    // A 64 KB buffer with autoflush. Both out.clear() before pageContext.forward calls depend on
    // less than this having been flushed. Headers and content type must also be set before the
    // first flush.
    pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 64 *1024, true);
    JspWriter out = pageContext.getOut();
    // Keeps the page's own writer so the outer catch can unwind nested body writers back to it.
    JspWriter _jspx_out = out;
    // Passing true creates a session when none exists, so the context lookup below always has a
    // session to use.
    HttpSession session = request.getSession(true);

    try {

      out.print("<!---- Example Confidential\n"
               +"-- OCO Source Materials\n"
               +"-- 5724-I68.\n"
               +"-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n"
               +"-- US Government Users Restricted Rights - Use, duplication or disclosure\n"
               +" -- restricted by GSA ADP Schedule Contract with Example Corp.\n"
               +"-->\n"
               +"\n");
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

      //prevent page caching
      response.setHeader("Pragma", "no-cache"); //HTTP 1.0
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache"); //HTTP 1.1
      
      
out.print("\n\n");
out.print("\n\n");

    response.setContentType("text/html; charset="+Const.CHARSET_VALUE);
    out.print("\n");

    // Get austin context
    AustinContext ctx = null;
    {
      // Double-checked creation. The second read inside the session lock stops two concurrent
      // first requests in one session from each storing their own context.
      ctx = (AustinContext)session.getAttribute("ctx");
      if (ctx == null) {
        synchronized (session) {
          ctx = (AustinContext)session.getAttribute("ctx");
          if (ctx == null) {
            ctx = new AustinContext();
            session.setAttribute("ctx", ctx);
          }
        }
      }
    }

    out.print("\n");

    FuzaoRequest req = new FuzaoRequest(request);

    // A non-null value means the request carries login data, so the context is initialised from
    // the request before its validity is checked.
    String trigoLogin = StringUtils.checkString(req.getParameter("trigo_login"), null);
    if (null != trigoLogin)
    {
      ctx.initializeContextFromRequest(req);
    }

    // The same security context object is cast here to the authentication handler, later to the
    // access handler and to IUserData.
    ISecurityAuthenticationHandler authenticationHandler = (ISecurityAuthenticationHandler)ctx.getSecurityContext();

    // An unauthenticated user is sent to the login page. The forward URL is stored first so the
    // login flow can return here.
    if (!authenticationHandler.isValid())
    {
      String urlReferrer = null;
      // The return URL is kept only for the secure-invoker page or a login request. In every other
      // case null is stored, which clears any earlier forward URL. For example,
      // /administration/acg_parent.jsp?x=1 is stored as that URI plus "?x=1".
      if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != trigoLogin)
      {
        urlReferrer = ((HttpServletRequest)req).getRequestURI()
            + (null == ((HttpServletRequest)req).getQueryString() ? "" : "?" + ((HttpServletRequest)req).getQueryString());
      }

      ctx.getGUIContext().setJSPForwardURL(urlReferrer);

      out.print("\n");
         // The output so far is still in the 64 KB buffer, so it can be discarded before forwarding
         // to the login page. Forwarding after the response is committed throws
         // IllegalStateException.
         out.clear();
      // This return sits outside the inner try, so the cleanup finally below does not run for the
      // login redirect. Nothing has been registered or opened yet at this point.
      pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      return;
    }

    // Rendering errors from here on are turned into an error script by the catch below. The
    // finally always releases the database context and the thread registration.
    try{
      // Paired with FuzaoThread.unregisterThread in the finally block.
      FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

      // Reset performance log
      ctx.getPerfLog().reset();

      // Start base performance logging
      ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));

      // Check the user access to the page and/or action
      boolean authorized = false;
      // Access ladder. The no-privilege and sign-out pages are always allowed. Any other page
      // needs the "<pageId>__view" object action. Without it, only the listed page identifiers are
      // still let through.
      if (subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE
          || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)
      {
        // These pages are allowed by default
        authorized = true;
      }
      else if (!((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view")))
      {
        if (subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
          authorized = true;

        else if (subMenu == ResourceList.PAGE_OBJ_RENDERER)
          authorized = true;

        else if (subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
          authorized = true;

        else if (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)
          authorized = true;
      }
      else
      {
        authorized = true;
      }

      // Check company
      boolean validCompany = !ctx.getPageAustinOnlyFlag(subMenu) || ctx.isAustin();

      // Pages whose identifier starts with "HELP_" (indexOf returns 0) are never marked invalid.
      // For all others, a failed access or company check sets a flag that the body reads later.
      if ((!authorized || !validCompany) && ctx.getPageId(subMenu).indexOf("HELP_")!=0)
      {
        ctx.setValid(false);
      }

      // Records this page as the current submenu in the GUI context.
      ctx.getGUIContext().setCurrentSubMenu(subMenu);

      // macro definitions
      final int macroCompanyId = ctx.getCompanyId();

    
out.print("\n\n");
out.print("\n");
out.print("\n");
out.print("<!-- \n");
out.print("-- Example Confidential\n");
out.print("-- OCO Source Materials\n");
out.print("-- 5724-I68.\n");
out.print("-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n");
out.print("-- US Government Users Restricted Rights - Use, duplication or disclosure \n");
out.print("-- restricted by GSA ADP Schedule Contract with Example Corp.\n");
out.print("--> \n");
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
out.print("\n\n\n");
out.print("<!-- i18n_begin by asmith, 2004-07-19 -->\n"
	 +"\n" 
	 +"<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n"
	 +"<!-- i18n_end by asmith, 2004-07-19 -->\n"
	 +"\n");
out.print("\n");
out.print("\n");
      // Use the GB18030 font when it is enabled in the configuration
      String gb18030Style = "";
      // Only the exact configured value "on" enables the font; the default is "off". The resulting
      // attribute text is written into the popup cell of the show() script.
      if (Configuration.getValue("GB18030_enabled", "off").equals("on"))
      {
        gb18030Style = "style=\"font-family:宋体-18030\"";
      }

out.print("\n\n");
// Client-side start time. The later assignment at the next timing script replaces it, so the
// footer's client time counts from that later point.
out.print("<script>var initialTime = (new Date()).valueOf();</script>\n");
out.print("\n\n");
out.print("<script language=\"JavaScript\">\n"
	 +"    var pagectx = new Object();\n"
	 +"    // i18n_begin by bjones, 2004-07-12\n"
	 +"    var oPopup = window.createPopup();\n");
out.print("function show(obj)\n"
	 +"{   \n"
	 +"    \n"
	 +"    var display='<table><tr><td nowrap ");
out.print(String.valueOf(gb18030Style));
out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n"
	 +"    display+=obj.options[obj.selectedIndex].text;\n"
	 +"    display+='</td></tr></table>';\n"
	 +"    oPopup.document.body.innerHTML =display; \n"
	 +"    var popupBody = oPopup.document.body; \n"
	 +"    // The following popup object is used only to detect what height the\n"
	 +"    // displayed popup object should be using the scrollHeight property.\n"
	 +"    // This is important because the size of the popup object varies\n"
	 +"    // depending on the length of the definition text. This first\n"
	 +"    // popup object is not seen by the user.\n"
	 +"    oPopup.show(0, 0, 0, 25); \n"
	 +"    var realWidth= popupBody.scrollWidth;\n"
	 +"    // Hides the dimension detector popup object.\n"
	 +"    oPopup.hide(");
out.print("); \n"
	 +"    \n"
	 +"    var lefter2 = event.offsetY+0;\n"
	 +"    var topper2 = event.offsetX+0; \n"
	 +"    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n"
	 +"}\n"
	 +"//i18n_end\n"
	 +"</script>\n"
	 +"\n"
	 +"\n");
// This second assignment is the one the footer reads when it computes the client time.
out.print("<script>var initialTime = (new Date()).valueOf();</script>\n");
      // Server timing starts here, not at request start. The footer stops this timer and reports
      // the difference.
      AustinTimer timer = new AustinTimer();
      // The locale parameter is split on underscores into language, country and variant. For
      // example, "fr_CA" gives fr, CA and an empty variant. StringTokenizer skips empty tokens, so
      // "_CA" gives language CA.
      if (null != req.getParameter("locale"))
      {
        String locale = req.getParameter("locale");

        String lang = "";
        String country = "";
        String variant = "";

        StringTokenizer st = new StringTokenizer(locale, "_");
        if (st.hasMoreTokens())
        {
          lang = st.nextToken();
          if (st.hasMoreTokens())
          {
            country = st.nextToken();
            if (st.hasMoreTokens())
            {
              variant = st.nextToken();
            }
          }
        }

        Locale l = new Locale(lang, country, variant);
        ctx.getLocaleContext().setLocale(l);
      }

      // Log the user activity (if flag is set)
      if ((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1)
      {
        int loggingUserId = ((IUserData)ctx.getSecurityContext()).getUserId();
        int loggingCompanyId = ctx.isAustin()?macroCompanyId:((IUserData)ctx.getSecurityContext()).getCompanyId();
        GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(loggingUserId, loggingCompanyId, subMenu, new Date()));
      }

      // Stores this page identifier in the context's local state.
      ctx.getLocalContext().setPage(subMenu);

      // Start header performance logging
      ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));

      // The look is rebuilt before the head is written, because the stylesheet and paragraph
      // markup below both come from it.
      if (null != req.getParameter("display_look"))
      {
        ctx.getGUIContext().buildLook(req.getParameter("display_look"));
      }

out.print("\n\n<html ");
// Adds dir="RTL" for bidirectional locales; the locale may have just been changed by the locale
// parameter above.
if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale()))
{
out.print(" dir=\"RTL\" ");
}
out.print(">\n"
	 +"<head>\n"
	 +"<title>");
out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
out.print("</title>\n"
	 +"<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n"
	 +"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print(String.valueOf(Const.CHARSET_VALUE));
out.print("\">\n"
	 +"\n");
out.print(String.valueOf(UtilBean.getHeadFont()));
out.print("\n"
	 +"<script src=\"/js/tools.js\"></script>\n"
	 +"\n");
out.print("\n"
	 +"<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n"
	 +"<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n"
	 +"<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n"
	 +"\n"
	 +"<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n"
	 +"<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n"
	 +"\n"
	 +"<script>\n"
	 +"function nyi() { alert('not yet implemented');}\n"
	 +"Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n"
	 +"//Menu.prototype.mouseHoverDisabled = true;\n"
	 +"Menu.prototype.showTimeout = 250;\n"
	 +"Menu.prototype.closeTimeout = 250;\n"	
	 +"</script>\n"
	 +"\n"
	 +"\n");
out.print("\n\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
out.print("\n\n");
out.print(String.valueOf(UtilBean.getAppFont(ctx)));
out.print("\n\n");
      // The interval is in seconds and defaults to 1800. hotRefresh is one sixth of it, by integer
      // division. With 1800, hotRefresh is 300, the prompt threshold is (1800-300)*1000 = 1500000
      // ms, and the message shows 300/60 = 5 minutes. With 1000, the figures are 166, 834000 ms
      // and 2 minutes.
      int maxInactiveInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
      int hotRefresh = maxInactiveInterval / 6;
out.print("\n"
	 +"<script language=\"JavaScript\">\n"
	 +"\n"
	 +"\n"
	 +"    setLastPostTime();\n"
	 +"    function resetTrigoSessionIE4()\n"
	 +"    {\n"
	 +"        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"
	 +"        if (timeSinceLastPost >= ");
// The prompt appears only once that many milliseconds have passed since the last post. Confirming
// submits the hidden form to /blank.jsp to touch the session, then rearms the timer for a full
// period.
out.print(String.valueOf((maxInactiveInterval - hotRefresh) * 1000));
out.print(")\n"
	 +"        {\n"
	 +"            if (window.confirm(\"");
out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {(hotRefresh/60) + ""}))));
out.print("\"))\n"
	 +"            {\n"
	 +"                var f = document.reset_session_form;\n"
	 +"                f.submit();\n"
	 +"                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((maxInactiveInterval - hotRefresh) * 1000));
out.print(");\n"
	 +"            }\n"
	 +"        }\n"
	 +"        else\n"
	 +"        {\n"
	 +"            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((maxInactiveInterval - hotRefresh) * 1000));
// When the threshold is not reached yet, the timer is rearmed for just the remaining time, which
// is the threshold minus the elapsed time.
out.print("-timeSinceLastPost);\n"
	 +"        }\n"
	 +"    }\n"
	 +"\n"
	 +"    function resetTrigoSessionPopup(a) {\n"
	 +"        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"
	 +"        if (timeSinceLastPost >= ");
out.print(String.valueOf((maxInactiveInterval - hotRefresh) * 1000));
out.print(")\n"
	 +"        {\n"
	 +"            h = 100;\n"
	 +"            w = 100;\n"
	 +"            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n"
	 +"            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n"
	 +"            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n"
	 +"                \n"
	 +"            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n"
	 +"            reset_session_window.document.writeln('<html><body>');\n"
	 +"            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n"
	 +"            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n"
	 +"            reset_session_window.document.writeln('    if (window.confirm(\"");
// The message is escaped twice. It sits inside a JavaScript string that is itself inside the
// string passed to writeln in the popup window.
out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {(hotRefresh/60) + ""})))));
out.print("\"))');\n"
	 +"            reset_session_window.document.writeln('    {');\n"
	 +"            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n"
	 +"            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((maxInactiveInterval - hotRefresh) * 1000));
out.print(");');\n"
	 +"            reset_session_window.document.writeln('    }');\n"
	 +"            reset_session_window.document.writeln('<\\/script>');\n"
	 +"            reset_session_window.document.writeln('</body></html>');\n"
	 +"            reset_session_window.close();\n"
	 +"        }\n"
	 +"        else\n"
	 +"        {\n"
	 +"            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((maxInactiveInterval - hotRefresh) * 1000));
out.print("-timeSinceLastPost);\n"
	 +"        }\n"
	 +"    }\n"
	 +"\n"
	 +"    if (IE4)\n"
	 +"    {\n"
	 +"        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n"
	 +"        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n"
	 +"        document.writeln(\" action='/blank.jsp'></form>\");\n"
	 +"        window.setTimeout(\"resetTrigoSessionIE4()\", ");
// Under IE4 the keep-alive form posts into a hidden iframe. Other browsers use the popup-window
// variant, started on the same period.
out.print(String.valueOf((maxInactiveInterval - hotRefresh) * 1000));
out.print(");\n"
	 +"    }\n"
	 +"    else\n"
	 +"    {\n"
	 +"        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((maxInactiveInterval - hotRefresh) * 1000));
out.print(");\n"
	 +"    }\n"
	 +"</script>\n"
	 +"\n"
	 +"<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n"
	 +"\n");
out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
out.print("\n\n"
	 +"<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n"
	 +"\n"
	 +"<style type=\"text/css\">\n"
	 +".coolButton\t{width: 20; height: 20; margin: 1px;}\n"
	 +"</style>\n"
	 +"\n"
	 +"</head>\n"
	 +"\n"
	 +"<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
// The breadcrumb is built from the current menu up to the root. Each parent's linked cell and a
// separator are prepended to the row built so far. With root R, menu M and page P, the result is
// link(R) sep link(M) sep P. Only the last cell, P, is unlinked and takes width 100%.
java.lang.StringBuffer menuPathRowData = new java.lang.StringBuffer();
      java.lang.StringBuffer menuPath = new java.lang.StringBuffer();

      TopMenu2 topMenu = ctx.getMenu(subMenu);
      // The colour scheme is chosen from the starting menu and supplies every separator image.
      IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(topMenu.getColorSchemeName());

      menuPath.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

      menuPathRowData.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
      menuPathRowData.append("<b><font color='#111111'>");
      menuPathRowData.append(topMenu.getMainPageName(ctx));
      menuPathRowData.append("</font></b></td>");

      while (topMenu.getParentMenu() != null)
      {
        topMenu = topMenu.getParentMenu();
        // The topmost menu shows its own name, while intermediate menus show their main page name.
        String menuName = (null == topMenu.getParentMenu())
                                    ? topMenu.getName()
                                    : topMenu.getMainPageName(ctx);

        StringBuffer previousRow = menuPathRowData;
        menuPathRowData = new StringBuffer();
        menuPathRowData.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
        menuPathRowData.append(ctx.getPageURL(topMenu.getMainPageId()));
        menuPathRowData.append("'><b><font color='#111111'>");
        menuPathRowData.append(menuName);
        menuPathRowData.append("</font></b></a></td>");

        menuPathRowData.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");
        menuPathRowData.append(previousRow);
      }

      menuPath.append(menuPathRowData);
      menuPath.append("</tr></table>");

out.print("\n\n"
	 +"<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n"
	 +"\n"
	 +"<script language='JavaScript'>\n"
	 +"\n"
	 +"var page_bookmark_mylinks_extra = '';\n"
	 +"var page_bookmark_mylinks_title = '';\n"
	 +"var page_bookmark_mylinks_submenu_id = '';\n");
// For pages with the add flag, a link cell is passed to the left frame's LastVisitedModule. Each
// frame level is checked for null first, so missing frames simply skip the call.
if(ctx.getPageAddFlag(subMenu))
       {
         String popupmenu_cell = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) +"\">" + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td></a>";
out.print("\n   page_bookmark_mylinks_submenu_id = '");
out.print(String.valueOf(ctx.getPageId(subMenu)));
out.print("';\n"
	 +"   var trigoframe = top.frames[0];\n"
	 +"    if (trigoframe != null)\n"
	 +"    {\n"
	 +"        var contentframe = trigoframe.frames[0];\n"
	 +"        if (contentframe != null)\n"
	 +"        {\n"
	 +"           var leftfrm = contentframe.frames[0];\n"
	 +"           if (leftfrm != null\n"
	 +"               && leftfrm.LastVisitedModule != null\n"
	 +"               && leftfrm.LastVisitedModule.instance != null)\n"
	 +"           {\n"
	 +"               leftfrm.LastVisitedModule.instance.addLink('");
out.print(String.valueOf(subMenu));
out.print("', '");
out.print(String.valueOf(StringUtils.escapeForJS(popupmenu_cell)));
out.print("');\n"
	 +"           }\n"
	 +"        }\n"
	 +"    }\n"
	 +"");
}
out.print("\n"
	 +"\n"
	 +"if (window.parent)\n"
	 +"{\n"
	 +"    if (window.parent.document.getElementById(\"path_of_active_page\"))\n"
	 +"    {\n"
	 +"        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
// The breadcrumb markup uses single-quoted attributes so it can sit inside this double-quoted
// script string.
out.print(String.valueOf(menuPath.toString()));
out.print("\";\n"
	 +"    }\n"
	 +"}\n"
	 +"\n"
	 +"</script>\n"
	 +"\n");

      // Exposes both the numeric page identifier and its string id as hidden inputs.
      out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
      out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");

      // End header performance logging
      ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));

      // Start body performance logging
      ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));

      // When access failed earlier, a warning paragraph replaces the body. The flag is reset so
      // later requests in the same session start valid.
      if (!ctx.isValid())
      {
          out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
          out.println("You do not have privilege to access this page.<br>");
          out.println(ctx.getGUIContext().getLook().endParagraph());

          // Reset the flag
          ctx.setValid(true);
      }
      else
      {

 
out.print("\n\n");
out.print("<script>\n"
	 +"function smartrenderer()\n"
	 +"{\n"
	 +"  this.SYNC_FAIL_JS = \"");
out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
out.print("\";\n"
	 +"  this.ITEM_MODIFIED_JS = \"");
out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
out.print("\";\n"
	 +"  return this;\n"
	 +"}\n"
	 +"\n"
	 +"var  SMARTRENDERER = smartrenderer();\n"
	 +"</script>\n"
	 +"");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
 
// Built from the current request and written after the four sections.
BackLink backLink = new BackLink(req); 
out.print("\n");
// Each of the four sections shows only when the user has view access on that target page. Each one
// writes a titled paragraph holding the page description, and the block order is the display
// order.
if(((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_MAP_OBJECT_TO_ACCESS_CONTROL_GROUP__view))
{
out.print("\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_MAP_OBJECT_TO_ACCESS_CONTROL_GROUP, ctx.getPageTitle(ResourceList.PAGE_OBJ_MAP_OBJECT_TO_ACCESS_CONTROL_GROUP), ResourceList.PAGE_OBJ_MAP_OBJECT_TO_ACCESS_CONTROL_GROUP, req)));
out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_MAP_OBJECT_TO_ACCESS_CONTROL_GROUP)));
out.print("\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
out.print("\n");
}
out.print("\n");
if(((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_ACCESS_CONTROL_GROUP_CONSOLE__view))
{
out.print("\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_ACCESS_CONTROL_GROUP_CONSOLE, ctx.getPageTitle(ResourceList.PAGE_OBJ_ACCESS_CONTROL_GROUP_CONSOLE), ResourceList.PAGE_OBJ_ACCESS_CONTROL_GROUP_CONSOLE, req)));
out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_ACCESS_CONTROL_GROUP_CONSOLE)));
out.print("\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
out.print("\n");
}
out.print("\n");
if(((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP__view))
{
out.print("\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP, ctx.getPageTitle(ResourceList.PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP), ResourceList.PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP, req)));
out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP)));
out.print("\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
out.print("\n");
}
out.print("\n");
if(((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_EDIT_SYSTEM_WIDE_ACCESS__view))
{
out.print("\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_EDIT_SYSTEM_WIDE_ACCESS, ctx.getPageTitle(ResourceList.PAGE_OBJ_EDIT_SYSTEM_WIDE_ACCESS), ResourceList.PAGE_OBJ_EDIT_SYSTEM_WIDE_ACCESS, req)));
out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_EDIT_SYSTEM_WIDE_ACCESS)));
out.print("\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
out.print("\n");
}
out.print("\n");
out.print(String.valueOf(backLink.displayBackTable(ctx)));
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n");
out.print("\n<!-- start footer -->\n"
	 +"\n");
 } 
      // Closes body timing on both the warning path and the normal path.
      ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
out.print("\n\n");
out.print("<script>\n"
	 +"if (null != initialTime)\n"
	 +"{\n"
	 +"  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n"
	 +"}\n");
// Timing and statistics failures are printed and swallowed, so the footer and closing tags are
// still written.
try
{
           timer.stop();
           // Adds the server time to the client-side sPerformance string that the script started
           // above.
           out.println("sPerformance += \"[Server (ms): "+timer.getDiff()+"]\";");

           // Update the performance stat
           AustinPerformance.update(subMenu, timer.getDiff());
}
catch (Throwable t)
{
           t.printStackTrace();
}
out.print("\n"
	 +"// alert(sPerformance);\n"
	 +"</script>\n"
	 +"\n");
      // Bottom row from the current look, keyed by this page.
      out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
out.print("       \n"
	 +"\n"
	 +"</body>\n"
	 +"</html>\n"
	 +"");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n"
	 +"\n"
	 +"");
out.print("\n");
    } //try
    catch(Throwable ex)
    {
      // By default the error output is a script that sends the top window to the static error
      // page.
      String error = "<script language=\"JavaScript\">\n"
            +"top.document.location.href = \""+Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)+"\"\n"
            +"</script>\n";

      try
      {
         // If this is not an austin exception, we log it
         // Note that, even if user is not an austin user, the error is logged!!
         if (!(ex instanceof AustinException))
         {
            Logger logger = Logger.getLogger("jsp.footer");
            logger.error("Not an AustinException", ex);
         }

         // The stack trace replaces the redirect only when exception_visible is exactly "true" and
         // the context reports isAustin.
         if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
         {
          // Captures the stack trace as text for UtilBean.showError.
          CharArrayWriter os = new CharArrayWriter(1000);
          PrintWriter iw = new PrintWriter(os);
          ex.printStackTrace(iw);
          error = UtilBean.showError(ctx, os.toString());
          iw.close();
         }
      }
      catch(Throwable ex1)
      {
      }
      finally
      {
         // Printed from a finally, with the catch above ignoring its own failures, so some error
         // output is always written.
         out.println(error);
      }
    } //catch

    finally
    {
      // Order matters here. The page's database work is cleaned up and base timing ended first.
      // Then a transaction is opened for the performance dump and committed. On any failure it
      // rolls back, and the final cleanUp runs either way.
      try
      {
        // Clean up database
         ctx.getDBContext().cleanUp();

        // End base performance logging
         ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));

        ctx.getDBContext().useTransaction();

        // Log the performance measurement
        ctx.getPerfLog().dump();

        ctx.getDBContext().commit();
      }
      catch(Throwable ex)
      {
        ctx.getDBContext().rollback();
        ex.printStackTrace();
        Logger logger = Logger.getLogger("jsp.footer");
        logger.error("Performance: rollback", ex);
      }
      finally
      {
        ctx.getDBContext().cleanUp();
      }

      // Paired with registerJSP; it runs whether rendering succeeded or failed.
      FuzaoThread.unregisterThread();
    } //finally

    
// 
// NOTE - the following JSP code is included in several JSP files
// located at "/utils/login.jsp.include".
// Please refer to this file before making changes to ensure that 
// all files are consistent
// 
    // This code of section should be called at the end of
    // page in case we need to forward the request to an internal page
    // A call to pageContext.forward() will guarantee that's the case
    // 
    if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
    {
      // A forward requested through the GUI context during this request runs only after rendering
      // and cleanup.
      String forwardURL = ctx.getGUIContext().getJSPForwardURL();
   
      // Prepare the query parameter - if any
      StringBuffer queryStringBuffer = new StringBuffer("");
      HashMap map = ctx.getGUIContext().getJSPForwardParams();
      
      if (null != map && map.size() > 0)
      {
        int iNumberOfParams = 0;

        Set entrySet = map.entrySet();
        for (Iterator i = entrySet.iterator(); i.hasNext();)
        {
          Map.Entry e = (Map.Entry)i.next();
          String name = (String)e.getKey();
          String value = (String)e.getValue();

          // The first parameter gets "?" and the rest get "&". For example, {a=1, b=2} gives
          // "?a=1&b=2", in HashMap iteration order rather than insertion order.
          if (iNumberOfParams == 0)
          {
            queryStringBuffer.append("?" + name + "=" + value + ""); 
          }
          else
          {
            queryStringBuffer.append("&" + name + "=" + value + ""); 
          }

          iNumberOfParams++;
        }
      }

      // The string's UTF-8 bytes are reread as ISO8859-1, so each byte becomes one character. A
      // two-byte UTF-8 character such as é becomes two characters.
      String queryString = new String(queryStringBuffer.toString().getBytes("UTF-8"), "ISO8859-1");
      
      // forward request to the final URL
      String finalURL = forwardURL + queryString;
      
      // reset the forward URL in case we do another forward
      ctx.getGUIContext().setJSPForwardURL(null);
      
      // Discards the rendered page so the forward target writes the whole response.
      out.clear();
      pageContext.forward(finalURL);
      return;
    }

    
out.print("\n");
out.print("\n");
out.print("\n\n");
    } catch( Throwable t ) {
      // Pops any nested body writers until the page's own writer is current, then lets the
      // container's page context handle the exception.
      while( out != null && out != _jspx_out )
        out = pageContext.popBody();
      ((PageContextImpl)(PageContext)pageContext).handlePageException(t);
    }
  }

}
