/*
 * Renders an audit-log search page as a servlet running on the WebLogic JSP base class.
 * _jspService loads or creates the session's AustinContext and sends unauthenticated users to the
 * login page. For logged-in users it writes the page header, the session-timeout scripts and a
 * breadcrumb path, then a form to search by user and date range. When that form is posted back, it
 * lists the matching AuditLog entries in a table. The container calls _isStale or _staticIsStale
 * to decide whether the page or any of its included fragments must be recompiled. After the page
 * is drawn, the database context is committed or rolled back, and any forward recorded in the GUI
 * context replaces the page output.
 */
package jsp_servlet._alerts;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.audit.AuditLog;
import common.context.AustinContext;
import common.context.interfaces.IDateContext;
import common.error.AustinException;
import common.event.EventXML;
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
import common.security.ctrls.SecurityCtrls;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.security.interfaces.IUserData;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;
import common.web.webobjects.controls.DateInputCtrl;
import common.web.webobjects.controls.SelectIdCtrl;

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

import weblogic.servlet.jsp.PageContextImpl;

/**
 * The container uses StaleIndicator to ask whether a recompile is needed; all rendering happens in
 * _jspService, and the class holds no instance fields, so concurrent requests share only the
 * static page id.
 */
public final class __aud_search extends weblogic.servlet.jsp.JspBase
    implements weblogic.servlet.jsp.StaleIndicator {

  //
  // Submenu ID for this page.
  //
  static int subMenu = ResourceList.PAGE_OBJ_AUD_SEARCH;

  //
  // CVS maintenance headers.
  //
  static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/alerts/aud_search.jsp#1 $";
  
  static final String cvsTagName = "$Name:  $";

  /**
   * Returns null for null input. Otherwise it replaces the five HTML-special characters, so a<b &
   * "c" becomes a&lt;b &amp; &quot;c&quot;. The extra 16 chars of capacity leave room for a few
   * entities before the buffer grows.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    StringBuffer sb = new StringBuffer(s.length() + 16);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        // The single quote is encoded as well, so an escaped description can also sit inside a
        // single-quoted attribute without ending it.
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
  


  /**
   * Returns true as soon as the StaleChecker reports any of six resources stale: the page source
   * and the five included fragments. Each is checked against the literal time and version argument
   * written next to it.
   */
  public boolean _isStale() {

    // Under this container the servlet context also acts as the StaleChecker, which is why the
    // cast is made.
    weblogic.servlet.jsp.StaleChecker sc = (weblogic.servlet.jsp.StaleChecker)((weblogic.servlet.jsp.JspBase)this).getServletConfig().getServletContext();

    PageContext pageContext  = null;
    long now = 0;

    

    if (sc.isResourceStale("/alerts/aud_search.jsp", 1112126321000L, "7.0.2.0")) {
      return true;
    }

    if (sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) {
      return true;
    }

    if (sc.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) {
      return true;
    }

    if (sc.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) {
      return true;
    }

    if (sc.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) {
      return true;
    }

    if (sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) {
      return true;
    }


    return false;
  }

  /**
   * Runs the same six checks as _isStale but takes the checker as a parameter, so no instance is
   * needed. The two lists must be changed together whenever an include is added or removed.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {

    PageContext pageContext  = null;
    long now = 0;

    

    if (sc.isResourceStale("/alerts/aud_search.jsp", 1112126321000L, "7.0.2.0")) {
      return true;
    }

    if (sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) {
      return true;
    }

    if (sc.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) {
      return true;
    }

    if (sc.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) {
      return true;
    }

    if (sc.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) {
      return true;
    }

    if (sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) {
      return true;
    }


    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    ((weblogic.servlet.jsp.JspBase)this).getServletConfig().getServletContext();
    Object page = this;
    JspFactory factory = JspFactory.getDefaultFactory();
    // Creates a session-aware page context with a 65536-byte output buffer that flushes itself
    // when full. out and out2 begin as the same writer, and the final catch pops nested bodies
    // until they match again.
    PageContext pageContext = factory.getPageContext(this, request, response, null, true, 65536, true);
    JspWriter out2 = pageContext.getOut();
    JspWriter out = out2;
    // Passing true always creates a session, so the "ctx" lookup below always has a session to
    // read and store into.
    HttpSession session = request.getSession(true);

// The outer try covers the whole page. The inner try further down owns the error script and
// database cleanup, while this one only hands failures to the container's page-exception handler.
try {
      out2.print("<!--\n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n-->\n\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n\n");
      out2.print("\n\n");
      out2.print("\n");
      out2.print("\n\n");
      out2.print("\n");
      out2.print("\n\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      // These three headers tell browsers and proxies not to cache the page, so each visit runs
      // the access check and the search again.
      response.setHeader("Pragma","no-cache");
      response.setHeader("Expires","-1");
      response.setHeader("Cache-Control","no-cache");
      out2.print("\n\n");
      out2.print("\n\n");

/*
 *   login.jsp.include
 *
 */

      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      out2.print("\n");

    AustinContext context = null;

    // One context per session is kept under "ctx". The second lookup, made while holding the
    // session lock, stops two first requests that arrive together from each creating and storing
    // their own context.
    context = (AustinContext)session.getAttribute( "ctx" );
    if( context == null ) {
      synchronized( session ) {
        context = (AustinContext)session.getAttribute( "ctx" );
        if( context == null ) {
          context = new AustinContext();
          session.setAttribute("ctx", context );
        }
      }
    }

      out2.print("\n");
      
      FuzaoRequest serverRequest = new FuzaoRequest( request );
      // null is passed as the fallback, so the null test below re-initialises the context from the
      // request only when trigo_login is actually sent.
      String trigo_login = StringUtils.checkString(serverRequest.getParameter("trigo_login"), null);
      if (!(null == trigo_login))
      {
        context.initializeContextFromRequest(serverRequest);
      }

    // An invalid security context sends the user to the login page. The current URI and query are
    // saved as the return target only for the secure-invoker page or when trigo_login came in;
    // otherwise the target is set to null.
    if( !((ISecurityAuthenticationHandler)context.getSecurityContext()).isValid() ) {

      String url_force = null;
      if ( (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER)
           || !(null == trigo_login))   // trigo_login is present
      {
          url_force = serverRequest.getRequestURI() + (serverRequest.getQueryString() == null ? "" : "?" + serverRequest.getQueryString());
      }

      context.getGUIContext().setJSPForwardURL(url_force);
      
      out2.print("\n");
      // The buffer is cleared so the forward starts from an uncommitted response. Because this
      // return sits outside the inner try, it skips the database cleanup, the thread unregistering
      // and the later forward block.
      out.clear();
      pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(context, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      return;
    }
    
    try {
        // Registered here and unregistered at the end of the inner finally. Every path through the
        // inner try therefore releases the registration, including when an error occurs.
        FuzaoThread.registerJSP(context.getPageURL(subMenu));

        // The log is reset, then the "Page::" span is opened; it is closed in the inner finally.
        // The Header and Body spans opened later must close with exactly the same key strings.
        context.getPerfLog().reset();
        context.getPerfLog().begin("Page::" + context.getPageURL(subMenu));

        // True only when the page is not one of the exempt pages (no-privilege, sign-out,
        // effective company, renderer, workflow step) and the user lacks the view action. For a
        // page whose id is P, the action checked is named "P__view".
        boolean accessViolation =
            (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
            && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
            && !((ISecurityAccessHandler)context.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(context.getPageId(subMenu) + "__view"))
            &&  subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
            &&  subMenu != ResourceList.PAGE_OBJ_RENDERER
            &&  subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
            &&  subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;

        // Pages flagged as Austin-only are refused when the context is not Austin.
        boolean austinViolation =
            context.getPageAustinOnlyFlag(subMenu)
            && !context.isAustin();
        //
        // check if access to the page
        //
        if ((accessViolation || austinViolation) && context.getPageId(subMenu).indexOf("HELP_") != 0) {
            context.setValid(false);
        }

        //
        // setup some context info for rest of page
        //
        context.getGUIContext().setCurrentSubMenu(subMenu);
        
        // Read once here and reused for the activity-log row of Austin users.
        int companyId = context.getCompanyId();

      out2.print("\n\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
      out2.print("\n");
      out2.print("\n");
String buffer = "";
// When the GB18030_enabled setting is "on", an extra style attribute is placed into the tooltip
// cell of the popup script below; otherwise nothing is added.
if (Configuration.getValue("GB18030_enabled","off").equals("on"))
{
	buffer = "style=\"font-family:宋体-18030\"";
}

      out2.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by rroe, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
      out2.print(String.valueOf(buffer));
      out2.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
      out2.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

		// The timer starts here, not when the request arrives. The server time reported in the
		// footer therefore leaves out the login check and the header scripts written above.
		AustinTimer austinTimer = new AustinTimer(); 
		String _locale;
		// Splits the locale parameter on underscores into at most three parts, and extra parts are
		// dropped. "fr_CA" becomes Locale("fr","CA",""). StringTokenizer skips empty tokens, so
		// "_CA" makes "CA" the language.
		if (null != serverRequest.getParameter("locale"))
		{
			_locale = serverRequest.getParameter("locale");
			String _lang = "", _country = "", _variant = "";
			StringTokenizer st = new StringTokenizer(_locale, "_");
			if (st.hasMoreTokens())
			{
				_lang = st.nextToken();
			}
			if (st.hasMoreTokens())
			{
				_country = st.nextToken();
			}
			if (st.hasMoreTokens())
			{
				_variant = st.nextToken();
			}
			context.getLocaleContext().setLocale(new Locale(_lang, _country, _variant));
		}

		// Only bit 0 of the log flag turns on activity logging: a flag of 3 logs, a flag of 2 does
		// not. Austin users are logged under the context's company; everyone else is logged under
		// their own company.
		if (((1 & ((IUserData)context.getSecurityContext()).getLogFlag()) == 1))
		{
            int logUserId = ((IUserData)context.getSecurityContext()).getUserId();
            int logCompanyId = context.isAustin() ? companyId : ((IUserData)context.getSecurityContext()).getCompanyId();
			GenSecLogUseractivityTable.insert(context, new GenSecLogUseractivity(logUserId, logCompanyId, subMenu, new Date()));
		}
		

    context.getLocalContext().setPage(subMenu);
    context.getPerfLog().begin("Page::Header::" + context.getPageURL(subMenu));

    // The look is rebuilt before any header output, because the stylesheet, paragraphs and bottom
    // row are all read from getLook().
    if( null != serverRequest.getParameter("display_look") ) {
      context.getGUIContext().buildLook(serverRequest.getParameter("display_look"));
    }
    
      out2.print("\n\n<html ");
// For bidirectional locales the whole document is marked right-to-left.
if (LocaleUtils.isBidiRegion(context.getLocaleContext().getLocale()))
{
 out2.print(" dir=\"RTL\" ");
}
      out2.print(">\n<head>\n<title>");
      out2.print(String.valueOf(Tools.displayTitle(context, subMenu)));
      out2.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out2.print(String.valueOf(Const.CHARSET_VALUE));
      out2.print("\">\n\n");
      out2.print(String.valueOf(UtilBean.getHeadFont()));
      out2.print("\n<script src=\"/js/tools.js\"></script>\n\n");
      out2.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out2.print("\n\n");
      out2.print(String.valueOf(context.getGUIContext().getLook().getStyleSheet()));
      out2.print("\n\n");
      out2.print(String.valueOf(UtilBean.getAppFont(context)));
      out2.print("\n\n");

/* 
 * Once the time since the last post reaches maxInactiveInterval minus warnInterval,
 * the user is asked to confirm; confirming requests a page, which resets
 * the session timeout.
 */

	int maxInactiveInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30*60);
	// With no setting, maxInactiveInterval is 1800 s, warnInterval is 300 s, and the scripts
	// receive 1500000 ms while the message shows 300/60 = 5 minutes. Integer division means a 100
	// s interval gives a 16 s warning, shown as 0 minutes.
	int warnInterval = maxInactiveInterval / 6;  // how much time till they time out do they get warned
	int timeInSeconds = (maxInactiveInterval - warnInterval);

      out2.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out2.print(String.valueOf(timeInSeconds * 1000));
      out2.print(")\n        {\n            if (window.confirm(\"");
      // Escaped once, because the message sits directly inside a double-quoted JavaScript string.
      out2.print(common.util.StringUtils.escapeForJS(String.valueOf(context.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {(((warnInterval / 60) + ""))}))));
      out2.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out2.print(String.valueOf(timeInSeconds * 1000));
      out2.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out2.print(String.valueOf(timeInSeconds * 1000));
      out2.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out2.print(String.valueOf(timeInSeconds * 1000));
      out2.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
      // Escaped twice, because this text goes into a string literal that writeln then places
      // inside a second script in the popup window.
      out2.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(context.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {(((warnInterval / 60) + ""))})))));
      out2.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out2.print(String.valueOf(timeInSeconds * 1000));
      out2.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out2.print(String.valueOf(timeInSeconds * 1000));
      // IE4 posts the reset form into a hidden iframe; other browsers open a small popup window
      // that asks for confirmation and submits the form.
      out2.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out2.print(String.valueOf(timeInSeconds * 1000));
      out2.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out2.print(String.valueOf(timeInSeconds * 1000));
      out2.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out2.print(String.valueOf(UtilBean.getToolbarPos(context)));
      out2.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

/*
 *    show the path of the current page
 *
 */

    StringBuffer link_buff = new StringBuffer();
    // Builds the breadcrumb from the current page upward. The current page starts as a plain bold
    // cell, and each parent adds a linked cell and a separator in front of the earlier buffer. For
    // C under B under A the result is A, sep, B, sep, C.
    StringBuffer _link_buff = new StringBuffer();

    String path_parent = null;

    TopMenu2 currentMenu = context.getMenu(subMenu);
    // The colour scheme comes from the starting menu and stays fixed while the loop moves up
    // through the parents, so every separator uses that scheme.
    IColorScheme cs = context.getGUIContext().getColorScheme(currentMenu.getColorSchemeName());

    link_buff.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    _link_buff.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    _link_buff.append("<b><font color='#111111'>");
    _link_buff.append(currentMenu.getMainPageName(context));
    _link_buff.append("</font></b></td>");
    
    while (currentMenu.getParentMenu() != null) {
        
        currentMenu = currentMenu.getParentMenu();
        
        // The top-level menu shows its own name; intermediate menus show their main page name.
        path_parent =(currentMenu.getParentMenu() == null) ? currentMenu.getName() : currentMenu.getMainPageName(context);

        StringBuffer _previousLink = _link_buff;
        _link_buff = new StringBuffer();

        _link_buff.append("<td valign='middle' nowrap style='font-size:7pt'>");
        _link_buff.append("<a target=rightframe href='" + context.getPageURL(currentMenu.getMainPageId()) + "'>");
        _link_buff.append("<b><font color='#111111'>" + path_parent + "</font></b>");
        _link_buff.append("</a></td>");
        _link_buff.append("<td valign='middle'>" + cs.getSeparatorImgTag(context) + "</td>");
        _link_buff.append(_previousLink);
    }
    
    link_buff.append(_link_buff);
    link_buff.append("</tr></table>");
    
      out2.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
// For bookmarkable pages, the page's link is added to the left frame's recently visited module.
// addLink is called only if every frame level and the instance exist, so other frame layouts are
// skipped quietly.
if (context.getPageAddFlag(subMenu)) {
   String htmlString = "<a class=popupMenu target=rightframe href=\"" + context.getPageURL(subMenu) + "\">" +
                    "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                    context.getPageTitle(subMenu) + "</td></a>";

      out2.print("\n   page_bookmark_mylinks_submenu_id = '");
      out2.print(String.valueOf(context.getPageId(subMenu)));
      out2.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out2.print(String.valueOf(subMenu));
      out2.print("', '");
      out2.print(String.valueOf(StringUtils.escapeForJS(htmlString)));
      out2.print("');\n           }\n        }\n    }\n");
}
      // The breadcrumb markup built above uses single-quoted attributes because it is placed
      // inside this double-quoted script string.
      out2.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out2.print(String.valueOf(link_buff.toString()));
      out2.print("\";\n    }\n}\n\n</script>\n\n");
 out2.println("<input type=hidden name=pageId value='" + subMenu + "'>"); 
 out2.println("<input type=hidden name=pageStr value='" + context.getPageId(subMenu) + "'>"); 

    context.getPerfLog().end("Page::Header::" + context.getPageURL(subMenu));
    context.getPerfLog().begin("Page::Body::" + context.getPageURL(subMenu));

    // The session-scoped context keeps the valid flag, so it is set back to true once the warning
    // has been shown. Without that, later pages in the same session would show the warning too.
    if ( !context.isValid() ) {
        // show the error message screen
        out2.println(context.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
        out2.println("You do not have privilege to access this page.<br>");
        out2.println(context.getGUIContext().getLook().endParagraph());
        context.setValid(true);
    } else {
      
      out2.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
      out2.print(String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
      out2.print("\";\n  this.ITEM_MODIFIED_JS = \"");
      out2.print(String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
      out2.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
      // The client checks both date fields and submits only when no error text was gathered. The
      // search button returns false, so the form is submitted only by this function.
      out2.print("\n\n\n\n\n<script language=\"JavaScript\">\nfunction check_srch_form()\n{\n    var f = document.srch_audit_events_form;\n    var s = \"\"\n        + checkDate(f, \"srch_from\", \"\", \"date from\")\n        + checkDate(f, \"srch_to\", \"\", \"date to\");\n    if (s == \"\")\n    {\n        f.submit();\n        return true;\n    }\n    showFormError(s);\n    return false;\n}\n\n</script>\n\n");

	// doit falls back to "-1". Only "srch_audit_log", which the form's hidden field posts, runs a
	// search, so the first visit shows just the form.
	String doitmode = StringUtils.checkString(serverRequest.getParameter("doit"), "-1");

	// form parameters

	int srch_userid = StringUtils.checkInt(serverRequest.getParameter("srch_userid"), -1);
	String srch_event_name = StringUtils.checkString(serverRequest.getParameter("srch_event_name"), "-1");
	String evt_list_name = StringUtils.checkString(serverRequest.getParameter("evt_list"), "-1");
	String srch_from_date = StringUtils.checkString(serverRequest.getParameter("srch_from_date"), "");
	String srch_to_date = StringUtils.checkString(serverRequest.getParameter("srch_to_date"), "");
  String[] selectedEvents = {};
	

	

      out2.print("\n\n\n\n\n");
      out2.print("\n<form method=post name=srch_audit_events_form action=\"");
      out2.print(String.valueOf(Tools.getURL(context, subMenu)));
      out2.print("\">\n<input type=hidden name=doit value=srch_audit_log>\n");

	// Bean for search form
	TableBean bean = new TableBean(serverRequest, context,
								   subMenu,
								   context.getMessage(ResourceList.EVENTS_INFO_AUDIT_LOG_SEARCH).toString(),
								   2, null, null, "");


	// Local rows for this table.
	String[] rows = new String[1];
	String[] r2 = new String[2];


	// Search by

	String[] mySpan = { "colspan=2" };    
    r2[0] = context.getMessage(ResourceList.DISTRIBUTION_INFO_USER).toString();

    // The dropdown opens with the posted user id selected. The search later reads the user back
    // through getId() on this control.
    SelectIdCtrl srch_userid_ctrl = SecurityCtrls.newDropDownUsers(context, "srch_userid", srch_userid);
    r2[1] = srch_userid_ctrl.toString();
	bean.addRow(r2);

    r2[0] = context.getMessage(ResourceList.SCHEDULER_INFO_DATE_FROM).toString();
	DateInputCtrl date_ctrl = new DateInputCtrl(context, "srch_from", DateInputCtrl.parseDateOnly(srch_from_date), 1);
	r2[1] = date_ctrl + "";
	bean.addRow(r2);

    r2[0] = context.getMessage(ResourceList.SCHEDULER_INFO_DATE_TO).toString();
	date_ctrl = new DateInputCtrl(context, "srch_to", DateInputCtrl.parseDateOnly(srch_to_date), 1);
	r2[1] = date_ctrl + "";
	bean.addRow(r2);

	// The button's onclick runs the client-side date check, and mySpan makes this single cell span
	// both columns.
	rows[0] = "<center>" + UtilBean.getSubmitButtonJS(context, context.getImage(ResourceList.COMMON_IMAGE_SEARCH_BUTTON), "onclick='check_srch_form() ; return false'", true, null) + "</center>";
    bean.addRow(rows, mySpan);
    
	out2.println(bean.displayTable());

      out2.print("\n\n</form>\n<p>\n");

	if (doitmode.equals("srch_audit_log")) {

		boolean value_is_not_valid = false;
		String error_msg = "";

        // When checkString supplies its fallback, "from" becomes 01-01-2000 and "to" becomes today
        // in MM-dd-yyyy. Each value is checked by the date context, and both error lines can be
        // collected into one message.
        String date_from = StringUtils.checkString(srch_from_date, "01-01-2000");
		if (!context.getDateContext().isValid(date_from)) { value_is_not_valid = true; error_msg += "- 'date from' is not valid\n"; }

        String date_to = StringUtils.checkString(srch_to_date, new java.text.SimpleDateFormat("MM-dd-yyyy").format(new Date()));
		if (!context.getDateContext().isValid(date_to)) { value_is_not_valid = true; error_msg += "- 'date to' is not valid\n"; }

        if (value_is_not_valid) {
			out2.println(UtilBean.showFormError(error_msg));
		} else {

            IDateContext dateContext = context.getDateContext();

            // Both bounds are parsed and then converted with addDateForJava in the same way, so
            // the range passed to the search is consistent.
            Date dbDateFrom = dateContext.addDateForJava(dateContext.parseCurrentDate(date_from));
            String dbStringDateFrom = context.getDateContext().formatDateForDB(dbDateFrom);
            Date dbDateFromObj = dbDateFrom;

            Date dbDateTo = dateContext.addDateForJava(dateContext.parseCurrentDate(date_to));
		    
            int srch_user_id = srch_userid_ctrl.getId();
           
            String[] checkBoxValues = serverRequest.getParameterValues("auditCheckBox");
		
            //
            //   Event names from the comma separated evt_list parameter.
            //   If it is "All" or not set, null is passed to search all events.
            //
            String[] eventNames = null;
            // Anything other than "All" (in any case) or a missing value is split into names.
            // Commas and single quotes become spaces first, so "'LOGIN','LOGOUT'" gives LOGIN and
            // LOGOUT. A value of only "," gives an empty array, not null.
            if (!(evt_list_name.equalsIgnoreCase("All") || evt_list_name.equals("-1"))) {
                StringTokenizer eventsTokenizer = new StringTokenizer(evt_list_name.replace(',',' ').replace('\'',' '), " ");
                eventNames = new String[eventsTokenizer.countTokens()];
            
                int x = 0;
                while (eventsTokenizer.hasMoreTokens()) {
                    eventNames[x] = eventsTokenizer.nextToken();
                    x++;
                }
            }
        
            //
            //     Search the audit logs of this company by user, events and date range
            //
            AuditLog[] resultSet = AuditLog.getAuditLogs(context, context.getCompanyId(), srch_user_id, eventNames, dbDateFromObj, dbDateTo);

        
        
            // A null result and an empty result both show the same no-events message.
            if ( 
        		( resultSet == null || resultSet.length == 0 ) ) {
        		// no events found
        		out2.println(UtilBean.showResult(context, context.getMessage(ResourceList.EVENTS_INFO_NO_EVENTS_FOUND).toString()));
        	} else {

        		// A four-column results table: date, user name, event name and description.
        		TableBean showBean = new TableBean(serverRequest, context,
        								   subMenu,
        								   context.getMessage(ResourceList.SYNDICATION_INFO_SEARCH_RESULTS).toString(),
        								   4, new String[] { context.getMessage(ResourceList.AUSTINBEANS_INFO_DATE).toString(),
                                                             context.getMessage(ResourceList.GENERAL_INFO_USER_NAME).toString(), 
                                                             context.getMessage(ResourceList.EVENTS_INFO_EVENT_NAME).toString(), 
                                                             context.getMessage(ResourceList.GENERAL_INFO_DESCRIPTION).toString() }, null, "");

        		// Local rows for this table.
        		String[] inst = new String[4];
                
                String[] formats = {"","","",""};
                
		        // For each entry, the database timestamp becomes a Date formatted to the user's
		        // preference, and the user id becomes a display name. The event name maps to an id
		        // that indexes EventXML.eventDesc, which in turn names the localised message. The
		        // description is HTML-escaped.
		        for (int i=0; i < resultSet.length; ++i) {
                    
                    Date tempDate = context.getDateContext().dateFromDB(resultSet[i].getTimestamp());
                    inst[0] = context.getDateContext().formatDateAsUserSpecified(tempDate, true);
                    inst[1] = UtilBean.displayUser(context, resultSet[i].getUserId());
                    inst[2] = context.getMessage(ResourceList.getId(EventXML.eventDesc[EventXML.getEventId(resultSet[i].getEventName())])).toString();
                    inst[3] = escapeHtml(resultSet[i].getDescription());
                    showBean.addRow(inst, formats);
        		}
                
                out2.println(showBean.displayTable());
      
            }
        }
    }

      out2.print("\n</a>\n<p>\n\n");
      // The shared form from displayForm is written after the results for every valid page view,
      // whether or not a search ran.
      out2.print(String.valueOf(TableBean.displayForm(context, serverRequest, subMenu, true)));
      out2.print("\n\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n\n\n<!-- start footer -->\n\n");

  } // end of secure page

    context.getPerfLog().end("Page::Body::" + context.getPageURL(subMenu));

/*
 *  show performance data
 *
 */
      out2.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

		// Stops the timer, appends the server time in milliseconds to the client-side sPerformance
		// text and records it per page. A failure here is only printed, so the footer still
		// renders.
		try {
			austinTimer.stop();

		  out2.println("sPerformance += \"[Server (ms): " + austinTimer.getDiff() + "]\";");
          AustinPerformance.update(subMenu, austinTimer.getDiff());
		} catch (Throwable t) {
		  t.printStackTrace();
		}
    
      out2.print("\n// alert(sPerformance);\n</script>\n\n");
      out2.println(context.getGUIContext().getLook().displayBottomRow(subMenu));
      out2.print("       \n\n</body>\n</html>\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
      out2.print("\n\n");
      out2.print("\n");
} catch(Throwable th) {

        // By default the error output is a script that sends the top window to the static error
        // page. Anything other than an AustinException is logged first.
        String alertMsg = "<script language=\"JavaScript\">\n" +
            "top.document.location.href = \"" + Tools.getURL(context, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
            "</script>\n";
        try {

            if (!(th instanceof AustinException)) {
                Logger.getLogger("jsp.footer").error("Not an AustinException", th);
            }

            // only show stack traces to austin employees.
            if ("true".equals(Configuration.getValue("exception_visible", "")) && context.isAustin()) {

                CharArrayWriter caw = new CharArrayWriter(1000);
                PrintWriter pw = new PrintWriter(caw);

                th.printStackTrace(pw);
                alertMsg = UtilBean.showError(context, caw.toString());
                pw.close();
            }
        } catch (Throwable t) { // show static error page
        } finally {
            out2.println(alertMsg);
        }
} finally {
  // Cleans up, closes the "Page::" span, then writes the performance log inside its own
  // transaction and commits it. If anything fails, it rolls back and logs; cleanUp runs again in
  // every case.
  try {
        context.getDBContext().cleanUp();
        context.getPerfLog().end("Page::" + context.getPageURL(subMenu));
        context.getDBContext().useTransaction();
        context.getPerfLog().dump();
        context.getDBContext().commit();
  } catch (Throwable t) {
        // something has gone wrong, so do a rollback
        context.getDBContext().rollback();
        t.printStackTrace();
        Logger.getLogger("jsp.footer").error("Performance: rollback", t);
  } finally {
        // make sure that any connections granted during this ctx closes
        context.getDBContext().cleanUp();
  }
  FuzaoThread.unregisterThread();
} // end of try block
    // Runs after the page has rendered, when some code path has requested a forward through the
    // GUI context. Parameters are joined in map iteration order, so {a=1,b=2} may give "?a=1&b=2"
    // or "?b=2&a=1".
    if ( null != context && null != context.getGUIContext() && context.getGUIContext().isJSPForwardSet() ) {
       StringBuffer strbuff = new StringBuffer(""); 

       HashMap params = context.getGUIContext().getJSPForwardParams();
       if ( null != params && params.size() > 0 ) {
           Iterator iterator = params.entrySet().iterator();
           int counter = 0;
           while ( iterator.hasNext() ) {
               Map.Entry mapEntry = (Map.Entry)iterator.next();
               String srcKey = (String)mapEntry.getKey();
               String srcVal = (String)mapEntry.getValue();
               if ( counter == 0 ) {
                 strbuff.append("?" + srcKey + "=" + srcVal + "");
               } else {
                 strbuff.append("&" + srcKey + "=" + srcVal + "");
               } // end of else;
               counter++;
           } // end of while;
       } // end of if;

       // Only the query part is re-encoded: its UTF-8 bytes are read back as ISO8859-1, so ASCII
       // is unchanged and each non-ASCII character becomes one character per byte. The target is
       // then cleared so the next request does not forward again.
       String fwdhref = context.getGUIContext().getJSPForwardURL() + new String((strbuff.toString()).getBytes("UTF-8"), "ISO8859-1");
       context.getGUIContext().setJSPForwardURL(null);
      
      // The forward needs an uncommitted response, so buffered output is discarded first. With the
      // 65536-byte autoflush buffer, output larger than that is already sent and the forward would
      // fail.
      out.clear();
      pageContext.forward(fwdhref);
      return;
    }
      out2.print("\n");
      out2.print("\n");
      out2.print("\n");
    } catch (Throwable t) {
      // Pops any nested body writers until out2 is the page's own writer again, then lets the
      // container's handler report the failure.
      while (out2 != null && out2 != out)
        out2 = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(t);
    }
  }
}
