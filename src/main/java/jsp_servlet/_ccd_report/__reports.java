/*
 * Serves a page whose body shows one section for each of five report-related pages (report
 * console, report definitions, report views, user-defined logs console, supplier history) that the
 * user may view. _jspService handles the whole request: it makes sure the session holds a context,
 * sends users who are not logged in to the login page, checks page access, applies locale and look
 * parameters, and writes the head, body and a timing footer. The session context carries state
 * between these steps: the valid flag, a performance log flushed to the database at the end, and
 * an optional forward URL that replaces the written page. _isStale and _staticIsStale let the
 * container see whether the page or its includes changed.
 */
package jsp_servlet._ccd_report;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.error.AustinException;
import common.jspTools.UtilBean;
import common.logger.Logger;
import common.menu.Tools;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.PageContextImpl;

/**
 * Holds no instance state besides what the servlet base class keeps, so one instance can serve
 * concurrent requests; all per-request data lives in locals of _jspService or in the session's
 * context object.
 */
public final class __reports extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


  /**
   * Returns true as soon as the page source or any of its five included fragments is reported
   * stale against its recorded modification time, so the container knows to rebuild the page. It
   * gets the checker by casting the servlet context, so it relies on running inside a container
   * whose context implements StaleChecker.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker context = (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();
    java.security.ProtectionDomain protectionDomain = null;
    long lastModified = 0;
    if (context.isResourceStale("/ccd_report/reports.jsp", 1112127065000L,"7.0.2.0"))
      return true;
    if (context.isResourceStale("/utils/login.jsp.include", 1112126361000L,"7.0.2.0"))
      return true;
    if (context.isResourceStale("/utils/header.jsp.include", 1112126361000L,"7.0.2.0"))
      return true;
    if (context.isResourceStale("/utils/menus.jsp.include", 1112126361000L,"7.0.2.0"))
      return true;
    if (context.isResourceStale("/utils/footer.jsp.include", 1112126361000L,"7.0.2.0"))
      return true;
    if (context.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L,"7.0.2.0"))
      return true;
    return false;
  }

  /**
   * Runs the same six checks as _isStale in the same order, but the caller supplies the checker,
   * so it can be called without a servlet instance. The two lists must stay the same, or the
   * container will reload the page in one case and not the other.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker context) {
    java.security.ProtectionDomain protectionDomain = null;
    long lastModified = 0;
    if (context.isResourceStale("/ccd_report/reports.jsp", 1112127065000L,"7.0.2.0"))
      return true;
    if (context.isResourceStale("/utils/login.jsp.include", 1112126361000L,"7.0.2.0"))
      return true;
    if (context.isResourceStale("/utils/header.jsp.include", 1112126361000L,"7.0.2.0"))
      return true;
    if (context.isResourceStale("/utils/menus.jsp.include", 1112126361000L,"7.0.2.0"))
      return true;
    if (context.isResourceStale("/utils/footer.jsp.include", 1112126361000L,"7.0.2.0"))
      return true;
    if (context.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L,"7.0.2.0"))
      return true;
    return false;
  }

/**
 * Page id of this page. Every menu, title, URL, access and performance lookup below is keyed by
 * it, so the page's identity comes only from this value.
 */
static int subMenu = common.locale.ResourceList.PAGE_OBJ_REPORTS;

  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws java.io.IOException, javax.servlet.ServletException {
    this.getServletConfig().getServletContext();
    java.security.ProtectionDomain protectionDomain = null;
    java.lang.Object page = this;
    // The 65536-char buffer lets the out.clear() calls before each forward discard output already
    // printed. That only works while nothing has been flushed. Because autoflush is on, once more
    // than 65536 chars are written the response is committed, and a later clear or forward can no
    // longer take effect.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
    // _originalOut is kept so the outer catch can pop any nested body writers back to this writer
    // before the container handles the exception.
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    javax.servlet.jsp.JspWriter _originalOut = out;
    // Passing true creates a session when none exists, so the session lookups below never see a
    // null session.
    HttpSession session = request.getSession (true);

    try {
      out.print("<!---- Example Ltd. Confidential\n");
      out.print("-- OCO Source Materials\n");
      out.print("-- 5724-I68.\n");
      out.print("-- (C) Copyright Example Ltd. 2000, 2004 - All Rights Reserved.\n");
      out.print("-- US Government Users Restricted Rights - Use, duplication or disclosure\n");
      out.print(" -- restricted by GSA ADP Schedule Contract with Example Ltd.\n");
      out.print("-->\n\n");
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

    // These three headers stop browsers and proxies from caching the page, because its content
    // depends on the session's login state and privileges.
    response.setHeader("Pragma", "no-cache");
    response.setHeader("Expires", "-1");
    response.setHeader("Cache-Control", "no-cache");

      out.print("\n\n");
      out.print("\n\n");
      // The content type and charset can still be set after the text above because that text is
      // only in the page buffer and the response is not yet committed.
      response.setContentType("text/html; charset=" + common.util.Const.CHARSET_VALUE);
      out.print("\n");
 // Fetches the per-session context under the "ctx" attribute and creates it if absent. The second
 // lookup inside the session lock stops two concurrent first requests in one session from each
 // storing its own context, which would let one request work on a context the session no longer
 // holds.
 common.context.AustinContext context_local = null; {
        context_local = (common.context.AustinContext)session.getAttribute("ctx");
        if (context_local==null) {
            synchronized(session) {
                context_local = (common.context.AustinContext)session.getAttribute("ctx");
                if(context_local==null) {
                    context_local=new common.context.AustinContext();
                    session.setAttribute("ctx", context_local);
                }
            }
        }
    }
      out.print("\n");
 // Request wrapper; every parameter, URI and query string read below goes through it rather than
 // the raw request.
 common.appsvr.current.context.FuzaoRequest fuzaoRequest = new common.appsvr.current.context.FuzaoRequest(request);

// A non-null login parameter means this request carries login data, so the context is first filled
// from the request before its security context is checked.
String trigo_login = common.util.StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);
if (null != trigo_login)
{
    context_local.initializeContextFromRequest(fuzaoRequest);
}

// When the security context is not valid, the page stops here and forwards to the login page
// instead of rendering.
if (!((common.security.interfaces.ISecurityAuthenticationHandler) context_local.getSecurityContext()).isValid())
{
    // Perform forward in cases that:
    // 1) If the user tries to use a direct URL to an secure invoker page e.g. /common/render.jsp?SC=1013, forward to
    //    enter_login.do to do revalidation.
    // 2) If the user successfully login, perform redirect to the secure invoker page, which will be displayed.
    String originSecureInvokerPage = null;
	// The origin URL (URI plus "?" and query string when there is one) is kept only for the secure
	// invoker page or a login request. Otherwise null is stored, which clears any forward target
	// left over from an earlier request.
	if ((subMenu == common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER) || (trigo_login != null))
		originSecureInvokerPage = fuzaoRequest.getRequestURI() + (null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString());

    // re-direct to signin page
    context_local.getGUIContext().setJSPForwardURL(originSecureInvokerPage); 
    
    
    out.print("\n");
    // Clearing the buffer drops the text printed so far, so only the login page's output reaches
    // the client; the return keeps the rest of this page from running after the forward.
    out.clear();
    pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(context_local, common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    return;
}

 // Everything from here to the footer runs inside this try, so its finally always ends the
 // performance log, cleans up the database context and unregisters the thread, even when rendering
 // fails.
 try {
    // Registers the current thread with this page's URL; the matching unregisterThread call is at
    // the very end of the outer finally.
    common.util.FuzaoThread.registerJSP (context_local.getPageURL(subMenu));

    // Start a fresh performance log for this page.
    context_local.getPerfLog().reset();
    context_local.getPerfLog().begin("Page::" + context_local.getPageURL(subMenu));


    // Deny access to pages the user may not view
    boolean authFail = ((!((subMenu == common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE) || (subMenu == common.locale.ResourceList.PAGE_OBJ_SIGN_OUT) ||
                                    ((common.security.interfaces.ISecurityAccessHandler) context_local.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.getObjectActionId(context_local.getPageId(subMenu)+"__view")))) 
                                    && 
                                    !((subMenu == common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) 
                                      || (subMenu == common.locale.ResourceList.PAGE_OBJ_RENDERER)
                                      || (subMenu == common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
                                      || (subMenu == common.locale.ResourceList.PAGE_OBJ_SIGN_OUT)));

    // A page flagged for Austin users only fails for a context that is not an Austin context.
    boolean austinfail = context_local.getPageAustinOnlyFlag(subMenu) && (!context_local.isAustin());

    // Pages whose id starts with "HELP_" (indexOf returns 0) are never marked invalid. Any other
    // failing page clears the valid flag, which the body section below reads to show a warning
    // instead of content.
    if (((authFail || austinfail) && (context_local.getPageId(subMenu).indexOf("HELP_") != 0))) {
        context_local.setValid (false);
    }

    context_local.getGUIContext().setCurrentSubMenu(subMenu);
    // Read once here; it is used later as the company for activity logging when the context is an
    // Austin one.
    int companyId = context_local.getCompanyId();
    
    
 out.print("\n");
      out.print("\n");

      out.print("\n");
      out.print("\n");
      out.print("<!-- \n");
      out.print("-- Example Ltd. Confidential\n");
      out.print("-- OCO Source Materials\n");
      out.print("-- 5724-I68.\n");
      out.print("-- (C) Copyright Example Ltd. 2000, 2004 - All Rights Reserved.\n");
      out.print("-- US Government Users Restricted Rights - Use, duplication or disclosure \n");
      out.print("-- restricted by GSA ADP Schedule Contract with Example Ltd.\n");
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

      out.print("\n\n\n<!-- i18n_begin by dev_a, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by dev_a, 2004-07-19 -->\n\n");
      out.print("\n");
      out.print("\n");
 // An empty string by default, so nothing extra is written into the popup cell; only when the
 // "GB18030_enabled" setting is "on" does the cell get a font-family style.
 String sFontStyle = ""; 
       		       		  		    
if(common.util.Configuration.getValue("GB18030_enabled", "off").equals("on"))
	sFontStyle = "style=\"font-family:宋体-18030\"";

      // Writes the show(obj) script, which puts the selected option's text of a select element
      // into a popup. It first shows the popup out of sight to measure its scrollWidth, then shows
      // it at the event offset with that width.
      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by dev_b, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
      out.print(String.valueOf(sFontStyle));
      out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
      out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

    // Server timer for this page; it is stopped in the footer script, so the reported server time
    // covers the work from here to the footer, not the login and access checks above.
    AustinTimer t2 = new AustinTimer();

    // Locale given as language_country_variant
    if (null != fuzaoRequest.getParameter("locale"))
    {
        String sLocale = fuzaoRequest.getParameter("locale");
        String sCountry = "";
        String sLanguage = "";
        String sVariant = "";
        // The locale parameter is split on "_" into at most language, country and variant, and
        // missing parts stay empty. For example "fr_CA" gives language "fr", country "CA", variant
        // "", and "de" gives only language "de".
        java.util.StringTokenizer st = new java.util.StringTokenizer(sLocale, "_");
        if (st.hasMoreTokens())
        {
            sLanguage = st.nextToken();
            if (st.hasMoreTokens())
            {
                sCountry = st.nextToken();
                if (st.hasMoreTokens())
                {
                    sVariant = st.nextToken();
                }
            }
        }
        context_local.getLocaleContext().setLocale(new java.util.Locale(sLanguage, sCountry, sVariant));
    }

    // Log user activity
    int nFlag = ((common.security.interfaces.IUserData) context_local.getSecurityContext()).getLogFlag ();

    // Only bit 0 of the user's log flag turns on activity logging: a flag of 3 logs (1 & 3 = 1), a
    // flag of 2 does not (1 & 2 = 0).
    if ((1 & nFlag) == 1)
    {
        int nUser = ((common.security.interfaces.IUserData) context_local.getSecurityContext()).getUserId();
        int nComp;

        // if acting as company, fetch activity for company user
        if (context_local.isAustin ())
            nComp = companyId;
        else
            nComp = ((common.security.interfaces.IUserData) context_local.getSecurityContext()).getCompanyId();
        
        // Adds one activity row per page view, holding user, company, this page's id and the
        // current time.
        common.gendb.GenSecLogUseractivityTable.insert (context_local, new common.gendb.GenSecLogUseractivity (nUser, nComp, subMenu, (new java.util.Date())));
    }

    // Set the current local object's page to this one.
    context_local.getLocalContext().setPage(subMenu);

    
    // Opens the header timing span; it is closed after the hidden inputs, before the body span
    // opens.
    context_local.getPerfLog().begin("Page::Header::" + context_local.getPageURL(subMenu));
    
    // Retrieve display look code
    if (null != fuzaoRequest.getParameter("display_look")) 
    {
        context_local.getGUIContext().buildLook((String) fuzaoRequest.getParameter("display_look"));
    }

      out.print("\n\n<html ");
      // For locales in a right-to-left region the html element gets dir="RTL", so the whole page
      // lays out right to left.
      if (common.util.LocaleUtils.isBidiRegion(context_local.getLocaleContext().getLocale()))
          out.print(" dir=\"RTL\" ");
      out.print(">\n<head>\n");
      out.print("<title>");
      out.print(String.valueOf(common.menu.Tools.displayTitle(context_local,subMenu)));
      out.print("</title>\n");
      out.print("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n");
      out.print("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(String.valueOf(common.util.Const.CHARSET_VALUE));
      out.print("\">\n\n");
      out.print(String.valueOf(UtilBean.getHeadFont()));
      out.print("\n");
      out.print("<script src=\"/js/tools.js\"></script>\n\n");

      out.print("\n");
      out.print("<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n");
      out.print("<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n");
      out.print("<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n");
      out.print("\n");
      out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n");
      out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n");
      out.print("\n");
      out.print("<script>\n");
      out.print("function nyi() { alert('not yet implemented');}\n");
      out.print("Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n");
      out.print("//Menu.prototype.mouseHoverDisabled = true;\n");
      out.print("Menu.prototype.showTimeout = 250;\n");
      out.print("Menu.prototype.closeTimeout = 250;\n");
      out.print("</script>\n");
      out.print("\n");
      out.print("\n");

      out.print("\n\n");
      out.print(String.valueOf(context_local.getGUIContext().getLook().getStyleSheet()));
      out.print("\n\n");
      out.print(String.valueOf(UtilBean.getAppFont(context_local)));
      out.print("\n\n");

    // Session length in seconds from the "max_inactive_interval" setting, 1800 (30 * 60) by
    // default. The warning comes one sixth before expiry: with 1800, nWarningThreshold is 300, the
    // scripts below wait (1800 - 300) * 1000 = 1500000 ms, and the message says 300 / 60 = 5
    // minutes.
    int nMaxInactiveInterval = (int) common.util.StringUtils.checkInt(common.util.Configuration.getValue("max_inactive_interval"), (30 * 60));
    int nWarningThreshold = nMaxInactiveInterval / 6; // warning time

      out.print("\n");
      out.print("<script language=\"JavaScript\">\n");
      out.print("\n");
      out.print("\n");
      out.print("    setLastPostTime();\n");
      out.print("    function resetTrigoSessionIE4()\n");
      out.print("    {\n");
      out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
      // If the last post is at least that long ago, the user is asked to keep the session;
      // confirming submits the hidden form to reset the server session and restarts the timer.
      // Otherwise the timer is rescheduled for only the remaining time.
      out.print("        if (timeSinceLastPost >= ");
      out.print(String.valueOf((nMaxInactiveInterval - nWarningThreshold) *1000));
      out.print(")\n");
      out.print("        {\n");
      out.print("            if (window.confirm(\"");
// Message notifying that the session will expire.
      out.print(common.util.StringUtils.escapeForJS(String.valueOf(context_local.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{nWarningThreshold/60 + ""}))));
      out.print("\"))\n");
      out.print("            {\n");
      out.print("                var f = document.reset_session_form;\n");
      out.print("                f.submit();\n");
      out.print("                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((nMaxInactiveInterval - nWarningThreshold)*1000));
      out.print(");\n");
      out.print("            }\n");
      out.print("        }\n");
      out.print("        else\n");
      out.print("        {\n");
      out.print("            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((nMaxInactiveInterval - nWarningThreshold)*1000));
      out.print("-timeSinceLastPost);\n");
      out.print("        }\n");
      out.print("    }\n");
      out.print("\n");
      out.print("    function resetTrigoSessionPopup(a) {\n");
      out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
      out.print("        if (timeSinceLastPost >= ");
      out.print(String.valueOf((nMaxInactiveInterval - nWarningThreshold) * 1000));
      out.print(")\n");
      out.print("        {\n");
      out.print("            h = 100;\n");
      out.print("            w = 100;\n");
      out.print("            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n");
      out.print("            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n");
      out.print("            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n");
      out.print("                \n");
      out.print("            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n");
      out.print("            reset_session_window.document.writeln('<html><body>');\n");
      out.print("            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n");
      out.print("            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n");
      out.print("            reset_session_window.document.writeln('    if (window.confirm(\"");
// Message notifying that the session will expire.
      out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(context_local.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{nWarningThreshold/60 + ""})))));
      out.print("\"))');\n");
      out.print("            reset_session_window.document.writeln('    {');\n");
      out.print("            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n");
      out.print("            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((nMaxInactiveInterval - nWarningThreshold) * 1000));
      out.print(");');\n");
      out.print("            reset_session_window.document.writeln('    }');\n");
      out.print("            reset_session_window.document.writeln('<\\/script>');\n");
      out.print("            reset_session_window.document.writeln('</body></html>');\n");
      out.print("            reset_session_window.close();\n");
      out.print("        }\n");
      out.print("        else\n");
      out.print("        {\n");
      out.print("            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((nMaxInactiveInterval - nWarningThreshold) * 1000));
      out.print("-timeSinceLastPost);\n");
      out.print("        }\n");
      out.print("    }\n");
      out.print("\n");
      // IE4 browsers reset the session through a hidden iframe that receives the form post; other
      // browsers instead open a small popup window that holds the form and the confirm prompt,
      // then close it.
      out.print("    if (IE4)\n");
      out.print("    {\n");
      out.print("        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n");
      out.print("        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n");
      out.print("        document.writeln(\" action='/blank.jsp'></form>\");\n");
      out.print("        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((nMaxInactiveInterval - nWarningThreshold) * 1000));
      out.print(");\n");
      out.print("    }\n");
      out.print("    else\n");
      out.print("    {\n");
      out.print("        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((nMaxInactiveInterval - nWarningThreshold) * 1000));
      out.print(");\n");
      out.print("    }\n");
      out.print("</script>\n");
      out.print("\n");
      out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n");
      out.print("\n");
      out.print(String.valueOf(UtilBean.getToolbarPos(context_local)));
      out.print("\n\n");
      out.print("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n");
      out.print("\n");
      out.print("<style type=\"text/css\">\n");
      out.print(".coolButton\t{width: 20; height: 20; margin: 1px;}\n");
      out.print("</style>\n");
      out.print("\n");
      out.print("</head>\n");
      out.print("\n");
      out.print("<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
// Builds the breadcrumb table. It starts with the current page's name as plain bold text, then
// walks up the parent menus.
StringBuffer path_of_active_page = new StringBuffer();
StringBuffer path_of_active_page_crumb = new StringBuffer();
// build path (crumb) from sub menu item 
common.menu.TopMenu2 menu = context_local.getMenu (subMenu);
common.menu.interfaces.IColorScheme scheme = context_local.getGUIContext().getColorScheme(menu.getColorSchemeName());
path_of_active_page.append ("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

path_of_active_page_crumb.append ("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
path_of_active_page_crumb.append ("<b><font color='#111111'>" + menu.getMainPageName(context_local) + "</font></b></td>");

// Each parent is put in front of what has been built so far, with a link to that menu's main page
// and a separator image. For pages C under B under root A the crumb grows from "C" to "B > C" to
// "A > B > C". The root shows its menu name, and the other menus show their main page name.
while (menu.getParentMenu() != null )
{
    menu = menu.getParentMenu();
	String currentItem1 = "";
    if(menu.getParentMenu() == null){
		//root menu
		currentItem1 = menu.getName();
    }else{
		// sub menus
		currentItem1 = menu.getMainPageName(context_local);
    }
    // A new buffer is started and the old one appended after the new cell, because StringBuffer
    // can only add at the end and the parent must come first.
    StringBuffer tmpBuf = path_of_active_page_crumb;
    path_of_active_page_crumb = new StringBuffer();
    path_of_active_page_crumb.append ("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='" + context_local.getPageURL(menu.getMainPageId()) + "'>");
    path_of_active_page_crumb.append ("<b><font color='#111111'>" + currentItem1 + "</font></b></a></td>");
    path_of_active_page_crumb.append("<td valign='middle'>" + scheme.getSeparatorImgTag(context_local) + "</td>");
    path_of_active_page_crumb.append (tmpBuf);
}
path_of_active_page.append (path_of_active_page_crumb);
path_of_active_page.append ("</tr></table>");
      out.print("\n");
      out.print("\n");
      out.print("<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n");
      out.print("\n");

      out.print("<script language='JavaScript'>\n");
      out.print("\n");
      out.print("var page_bookmark_mylinks_extra = '';\n");
      out.print("var page_bookmark_mylinks_title = '';\n");
      out.print("var page_bookmark_mylinks_submenu_id = '';\n");

// For pages that may be added to a user's links, the script records the page id and, when the
// nested frames and the left frame's LastVisitedModule instance exist, adds a link cell for this
// page there. Each frame is checked for null, so the page also works when not shown inside that
// frame set.
if (context_local.getPageAddFlag(subMenu))
{

	StringBuffer sb = new StringBuffer();
	sb.append ("<a class=popupMenu target=rightframe href=\""+ context_local.getPageURL(subMenu) + "\">");
				sb.append ("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">");
				sb.append (context_local.getPageTitle(subMenu));
				sb.append ("</td></a>");
      out.print("\n");
      out.print("   page_bookmark_mylinks_submenu_id = '" + context_local.getPageId(subMenu) +  "';\n");
      out.print("   var trigoframe = top.frames[0];\n");
      out.print("    if (trigoframe != null)\n");
      out.print("    {\n");
      out.print("        var contentframe = trigoframe.frames[0];\n");
      out.print("        if (contentframe != null)\n");
      out.print("        {\n");
      out.print("           var leftfrm = contentframe.frames[0];\n");
      out.print("           if (leftfrm != null\n");
      out.print("               && leftfrm.LastVisitedModule != null\n");
      out.print("               && leftfrm.LastVisitedModule.instance != null)\n");
      out.print("           {\n");
      // The link markup is escaped for JavaScript because it is placed inside a single-quoted
      // script string.
      out.print("               leftfrm.LastVisitedModule.instance.addLink('" + subMenu + "', '" + common.util.StringUtils.escapeForJS(sb.toString()) + "');\n");
      out.print("           }\n");
      out.print("        }\n");
      out.print("    }\n");
}
      out.print("\n");
      out.print("\n");
      out.print("if (window.parent)\n");
      out.print("{\n");
      // The crumb is copied into the parent window's "path_of_active_page" element if that element
      // exists. Its markup quotes attributes with single quotes, which do not end the
      // double-quoted script string it is placed in.
      out.print("    if (window.parent.document.getElementById(\"path_of_active_page\"))\n");
      out.print("    {\n");
      out.print("        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print(String.valueOf(path_of_active_page.toString()));
      out.print("\";\n");
      out.print("    }\n");
      out.print("}\n");
      out.print("\n");
      out.print("</script>\n");
      out.print("\n");

      // Hidden fields carrying this page's numeric id and its string id.
      out.println(("<input type=hidden name=pageId value='")+(subMenu)+("'>"));
      out.println(("<input type=hidden name=pageStr value='")+(context_local.getPageId(subMenu))+("'>"));

    
    context_local.getPerfLog().end("Page::Header::" + context_local.getPageURL(subMenu));
    
    
    context_local.getPerfLog().begin("Page::Body::" + context_local.getPageURL(subMenu));
    
    // The valid flag is false if the user may not view this page
     if (!context_local.isValid())
    {
	out.println(context_local.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
	out.println("You do not have privilege to access this page.<br>");
	out.println(context_local.getGUIContext().getLook().endParagraph());
	
	// Reset the valid flag
	context_local.setValid (true);
    }
    else
    {
      // Defines SMARTRENDERER with two localized messages, escaped for JavaScript so quotes in
      // translations cannot end the script strings.
      out.print("\n\n<script>\n");
      out.print("function smartrenderer()\n");
      out.print("{\n");
      out.print("  this.SYNC_FAIL_JS = \"");
      out.print(String.valueOf(common.util.StringUtils.escapeForJS(context_local.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
      out.print("\";\n");
      out.print("  this.ITEM_MODIFIED_JS = \"");
      out.print(String.valueOf(common.util.StringUtils.escapeForJS(context_local.getMessage(common.locale.ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
      out.print("\";\n");
      out.print("  return this;\n");
      out.print("}\n");
      out.print("\n");
      out.print("var  SMARTRENDERER = smartrenderer();\n");
      out.print("</script>\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
 
 common.selectBeans.BackLink link = new common.selectBeans.BackLink (fuzaoRequest);

      out.print("\n");

    // Each of the five sections is written only if the user may view the matching page: a
    // paragraph started with the page's title and id, the page's description, and the paragraph
    // end. A user with none of these rights gets an empty body apart from the back link.
    if (((common.security.interfaces.ISecurityAccessHandler) context_local.getSecurityContext()).hasAccess (common.security.ObjectActionInfo.PAGE_OBJ_REPORT_CONSOLE__view)==true)
    {
      out.print("\n");
      out.print(String.valueOf(context_local.getGUIContext().getLook().startParagraph(common.locale.ResourceList.PAGE_OBJ_REPORT_CONSOLE, context_local.getPageTitle(common.locale.ResourceList.PAGE_OBJ_REPORT_CONSOLE), common.locale.ResourceList.PAGE_OBJ_REPORT_CONSOLE, fuzaoRequest)));
      out.print(String.valueOf(context_local.getPageDescription(common.locale.ResourceList.PAGE_OBJ_REPORT_CONSOLE)));
      out.print("\n");
      out.print(String.valueOf(context_local.getGUIContext().getLook().endParagraph()));
      out.print("\n");
    } 
      out.print("\n");
    if (((common.security.interfaces.ISecurityAccessHandler) context_local.getSecurityContext()).hasAccess (common.security.ObjectActionInfo.PAGE_OBJ_REPORT_DEF__view)==true)
    {
      out.print("\n");
      out.print(String.valueOf(context_local.getGUIContext().getLook().startParagraph(common.locale.ResourceList.PAGE_OBJ_REPORT_DEF, context_local.getPageTitle(common.locale.ResourceList.PAGE_OBJ_REPORT_DEF), common.locale.ResourceList.PAGE_OBJ_REPORT_DEF, fuzaoRequest)));
      out.print(String.valueOf(context_local.getPageDescription(common.locale.ResourceList.PAGE_OBJ_REPORT_DEF)));
      out.print("\n");
      out.print(String.valueOf(context_local.getGUIContext().getLook().endParagraph()));
      out.print("\n");
    } 
      out.print("\n");
    if (((common.security.interfaces.ISecurityAccessHandler) context_local.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_REPORT_VIEW__view)==true)
    {
      out.print("\n");
      out.print(String.valueOf(context_local.getGUIContext().getLook().startParagraph(common.locale.ResourceList.PAGE_OBJ_REPORT_VIEW, context_local.getPageTitle(common.locale.ResourceList.PAGE_OBJ_REPORT_VIEW), common.locale.ResourceList.PAGE_OBJ_REPORT_VIEW, fuzaoRequest)));
      out.print(String.valueOf(context_local.getPageDescription(common.locale.ResourceList.PAGE_OBJ_REPORT_VIEW)));
      out.print("\n");
      out.print(String.valueOf(context_local.getGUIContext().getLook().endParagraph()));
      out.print("\n");
    } 
      out.print("\n");
    if (((common.security.interfaces.ISecurityAccessHandler) context_local.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_USER_DEFINED_LOGS_CONSOLE__view)==true)
    {
      out.print("\n");
      out.print(String.valueOf(context_local.getGUIContext().getLook().startParagraph(common.locale.ResourceList.PAGE_OBJ_USER_DEFINED_LOGS_CONSOLE, context_local.getPageTitle(common.locale.ResourceList.PAGE_OBJ_USER_DEFINED_LOGS_CONSOLE), common.locale.ResourceList.PAGE_OBJ_USER_DEFINED_LOGS_CONSOLE, fuzaoRequest)));
      out.print(String.valueOf(context_local.getPageDescription(common.locale.ResourceList.PAGE_OBJ_USER_DEFINED_LOGS_CONSOLE)));
      out.print("\n");
      out.print(String.valueOf(context_local.getGUIContext().getLook().endParagraph()));
      out.print("\n");
    } 
      out.print("\n");
    if (((common.security.interfaces.ISecurityAccessHandler) context_local.getSecurityContext()).hasAccess (common.security.ObjectActionInfo.PAGE_OBJ_SUPPLIER_HISTORY__view)==true)
    {
      out.print("\n");
      out.print(String.valueOf(context_local.getGUIContext().getLook().startParagraph(common.locale.ResourceList.PAGE_OBJ_SUPPLIER_HISTORY, context_local.getPageTitle(common.locale.ResourceList.PAGE_OBJ_SUPPLIER_HISTORY), common.locale.ResourceList.PAGE_OBJ_SUPPLIER_HISTORY, fuzaoRequest)));
      out.print(String.valueOf(context_local.getPageDescription(common.locale.ResourceList.PAGE_OBJ_SUPPLIER_HISTORY)));
      out.print("\n");
      out.print(String.valueOf(context_local.getGUIContext().getLook().endParagraph()));
      out.print("\n");
    } 
      out.print("\n");

    
    // Writes the back-link table built from the current request.
    out.print(String.valueOf(link.displayBackTable (context_local)));
 
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");

    }

     context_local.getPerfLog().end("Page::Body::" + context_local.getPageURL(subMenu));

      // sPerformance holds the client time, measured from initialTime set in the head, and then
      // the server time from the timer started above.
      out.print("\n\n<script>\n");
      out.print("if (null != initialTime)\n");
      out.print("{\n");
      out.print("  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n");
      out.print("}\n");
 
  // Timing failures are only printed, so a problem in stopping the timer or recording the per-page
  // time cannot send the page to the error handler.
  try {
  t2.stop();
  out.println("sPerformance += \"[Server (ms): "+t2.getDiff()+"]\";");
    // Records this page's server time under its page id.
    AustinPerformance.update(subMenu, t2.getDiff());
  } catch (Throwable e)
  {
  e.printStackTrace();
  } 
      out.print("\n// alert(sPerformance);\n");
      out.print("</script>\n\n");
 
	// Writes the look's bottom row for this page before the closing body and html tags.
	out.println(context_local.getGUIContext().getLook().displayBottomRow(subMenu)); 
 	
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
        catch (Throwable t)
        {
            // By default the error output is a script that sends the top window to the static
            // error page.
            String ret = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL(context_local, common.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";

            try
            {
                // Errors that are not AustinException are logged with their stack trace under the
                // "jsp.footer" logger.
                if (!(t instanceof AustinException)) 
                {
                    Logger.getLogger("jsp.footer").error ("Not an AustinException", t);
                }

                // Only when the "exception_visible" setting is exactly "true" and the context is
                // an Austin one is the redirect replaced by an error display with the full stack
                // trace.
                if (("true".equals(common.util.Configuration.getValue("exception_visible", "")))
                    && (context_local.isAustin()))
                {
                    CharArrayWriter str = new CharArrayWriter(1000);
                    PrintWriter pw = new PrintWriter(str);
                    t.printStackTrace(pw);

                    ret = UtilBean.showError(context_local, str.toString());

                    pw.close();
                }
            } 
            catch (Throwable e) 
            {
            }
            finally
            {
                out.println(ret);
            }
        } 
        finally
        {
        try {
        // The database context is cleaned up before the performance log is closed and dumped
        // inside a new transaction. A failure rolls that transaction back and is logged, and
        // cleanUp runs again in every case so no connection stays held.
        try {      context_local.getDBContext().cleanUp();  

    context_local.getPerfLog().end("Page::" + context_local.getPageURL(subMenu));

    // begin transfer data from logger into DB
    context_local.getDBContext().useTransaction();
    context_local.getPerfLog().dump();
    context_local.getDBContext().commit();
    
  } 
  catch (Throwable t) 
  {
  context_local.getDBContext().rollback();
  t.printStackTrace();
  Logger.getLogger("jsp.footer").error("Performance: rollback", t);
  }
  finally
  {
        context_local.getDBContext().cleanUp();
  }
        } finally {
     // Unregisters this thread whatever happened above, pairing with the registerJSP call at the
     // start of page rendering.
     common.util.FuzaoThread.unregisterThread();
        }
 }

      // A forward URL set during rendering replaces the page written so far: the buffer is cleared
      // and the request is forwarded.
      if (context_local!=null && context_local.getGUIContext()!=null && context_local.getGUIContext().isJSPForwardSet()){
        StringBuffer params=new StringBuffer("");
        HashMap hm=context_local.getGUIContext().getJSPForwardParams();
        boolean first=true;
        // Builds a query string from the forward parameters, "?" before the first and "&" before
        // the rest; {a=1, b=2} can give "?a=1&b=2". The order follows HashMap iteration, so it is
        // not fixed.
        if (hm!=null && hm.size()>0) {
        java.util.Set set=hm.entrySet();
        for(java.util.Iterator i=set.iterator(); i.hasNext(); ) {
           Map.Entry me=(Map.Entry) i.next();
           String key=(String) me.getKey();
           String val=(String) me.getValue();
            if (first) {
            params.append("?"+key+"="+val+"");
            first=false;
            } else
            params.append("&"+key+"="+val+"");
            }
         }
        // Takes the query string's UTF-8 bytes and reads each byte back as one ISO-8859-1
        // character, so a non-ASCII character such as "é" becomes two characters; ASCII text is
        // unchanged.
        String argStr=new String(params.toString().getBytes("UTF-8"),"ISO8859-1"); // ISO8859-1 refers to ISO-LATIN-*
        String jspForward=context_local.getGUIContext().getJSPForwardURL()+argStr;
        // The URL is cleared before forwarding so the next request in the session does not forward
        // again.
        context_local.getGUIContext().setJSPForwardURL(null);
        out.clear();
        pageContext.forward(jspForward);
        return;
     }
 
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
    } catch (Throwable t) {
      while (out != null && out != _originalOut) out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(t);
    } 
  }
}
