/*
 * Builds an HTML page where a signed-in user picks which modules appear on a page and in what
 * order, then posts the choices to a save page. Each request makes sure the session holds an
 * AustinContext, initializes it from a login submission if one is present, and forwards to the
 * login page when its security context is invalid. Otherwise it checks page access and writes the
 * head, which holds a session-timeout script and a breadcrumb path. It then writes the body, with
 * the module lists and client-side diff logic, followed by timing output. A finally block cleans
 * up the database context and stores the performance log; after that, a forward URL left on the
 * GUI context causes a forward with its parameters appended.
 */
package jsp_servlet._ccd_customization;

import com.ibm.ccd.customization.common.CustomizePage;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.security.ObjectActionInfo;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.security.interfaces.IUserData;
import common.util.Checks;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * jsp_servlet/_ccd_customization/__customize
 *
 * Compiled page for /ccd_customization/customize.jsp
 */
public final class __customize extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
  /**
   * Page object id shared by every request; it keys the page URL, title, string id, privilege
   * check, activity log entry, menu lookup and performance statistics below. It is static and not
   * final, so any change to it affects all requests at once.
   */
  static int subMenu = ResourceList.PAGE_OBJ_CUSTOMIZE;
  static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/customization/jsp/customize.jsp#1 $";
  static final String cvsTagName = "$Name:  $";

  /**
   * Replaces the five HTML-special characters with entities so the text can sit inside markup or a
   * quoted attribute, e.g. "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;". The argument must not
   * be null, because its length is read first.
   */
  private static String escapeHtml(String s) {
    // The capacity is only the starting size; the buffer grows when characters expand into
    // entities, e.g. one '&' becomes five characters.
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
   * Stops at the first of the six resources the checker reports stale, so the page is reported
   * stale if any include changed. The checker comes from casting the servlet context, so the
   * context must implement StaleChecker or a ClassCastException follows.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker checker = 
      (weblogic.servlet.jsp.StaleChecker) ((javax.servlet.jsp.HttpJspPage)this).
      getServletConfig().getServletContext();
    javax.servlet.ServletContext servletContext = null;
    long lastModified = 0L;
    if(checker.isResourceStale("/ccd_customization/customize.jsp",
                               1112126381000L, "7.0.2.0"))
      return true;
    if(checker.isResourceStale("/utils/login.jsp.include",
                               1112126361000L, "7.0.2.0"))
      return true;
    if(checker.isResourceStale("/utils/header.jsp.include",
                               1112126361000L, "7.0.2.0"))
      return true;
    if(checker.isResourceStale("/utils/menus.jsp.include",
                               1112126361000L, "7.0.2.0"))
      return true;
    if(checker.isResourceStale("/utils/footer.jsp.include",
                               1112126361000L, "7.0.2.0"))
      return true;
    if(checker.isResourceStale("/utils/login_footer.jsp.include",
                               1112126361000L, "7.0.2.0"))
      return true;
    return false;
  }

  /**
   * Static form of the same six checks, in the same order, for callers that hold a checker but no
   * page instance.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker ____checker) {
    javax.servlet.ServletContext servletContext = null;
    long lastModified = 0L;
    if(____checker.isResourceStale("/ccd_customization/customize.jsp",
                                   1112126381000L, "7.0.2.0"))
      return true;
    if(____checker.isResourceStale("/utils/login.jsp.include",
                                   1112126361000L, "7.0.2.0"))
      return true;
    if(____checker.isResourceStale("/utils/header.jsp.include",
                                   1112126361000L, "7.0.2.0"))
      return true;
    if(____checker.isResourceStale("/utils/menus.jsp.include",
                                   1112126361000L, "7.0.2.0"))
      return true;
    if(____checker.isResourceStale("/utils/footer.jsp.include",
                                   1112126361000L, "7.0.2.0"))
      return true;
    if(____checker.isResourceStale("/utils/login_footer.jsp.include",
                                   1112126361000L, "7.0.2.0"))
      return true;
    return false;
  }

  /**
   * The login-forward path returns before the inner try begins, so its finally block (database
   * cleanup, performance log, thread unregistration) runs only for requests that reach rendering.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest  request, javax.servlet.http.HttpServletResponse  response)
    throws java.io.IOException, javax.servlet.ServletException
  {
    javax.servlet.ServletConfig config = this.getServletConfig();
    javax.servlet.ServletContext application = config.getServletContext();
    java.lang.Object page = this;
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
    // The 65536-character auto-flushing buffer is what lets out.clear() and a forward work later,
    // as long as less than one buffer has been written.
    pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 65536, true);
     javax.servlet.jsp.JspWriter  out  = pageContext.getOut();
    // Kept so the outer catch can pop any nested body writers until the original writer is current
    // again before handing the exception to the container.
    javax.servlet.jsp.JspWriter _originalOut = out;
    java.lang.Object exception = null;
    // Passing true creates a session if none exists, so the context lookup below always has a
    // session to store into.
    javax.servlet.http.HttpSession session = request.getSession(true);
try {
      out.print("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Corp.\n--> \n\n");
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
      // These three headers ask browsers and proxies not to reuse the page, so privilege results
      // and module lists are rebuilt on every visit.
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache");
      out.print("\n\n");
      out.print("\n\n");
    // The charset comes from the same shared constant that the meta tag in the head repeats, so
    // the header and the markup agree.
    response.setContentType("text/html; charset=" + common.util.Const.CHARSET_VALUE);
      out.print("\n");

// Double-checked creation: the second lookup inside the session lock makes two concurrent requests
// on one session share a single context instead of each storing its own.
AustinContext ad = (AustinContext) session.getAttribute( "ctx" );
if( ad == null ) {
	synchronized (session) {
		ad = (AustinContext) session.getAttribute( "ctx" );
		if( ad == null ) {
			ad = new AustinContext();
			session.setAttribute("ctx", ad);
		}
	}
}

      out.print("\n");

            FuzaoRequest req = new FuzaoRequest(request);
		// a login submission carries the trigo_login attribute; the context is then initialized from the request
	    final String LOGIN_PARAM = "trigo_login";
	    // A non-null param marks a login submission; the same value later decides whether the
	    // login page should return here.
	    String param = StringUtils.checkString(req.getParameter(LOGIN_PARAM), null);
	    if (null != param) {
	    	ad.initializeContextFromRequest(req);
	    }

      // With an invalid security context nothing else renders; the user is sent to the login page
      // instead.
      if (!((ISecurityAuthenticationHandler) ad.getSecurityContext()).isValid()) {
          // let's check access control - if user is trying to invoke a secure AC object
          // then we should forward them back to the requested jsp
	    String jspForwardUrl = null;
	    // The return target is remembered only for the secure-invoker page or after a login
	    // submission, e.g. a request for /ccd_customization/customize.jsp with query page_id=3
	    // stores that URI followed by "?page_id=3".
	    if(subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != param ) {
	      jspForwardUrl = ((HttpServletRequest) req).getRequestURI() +
	                      (null != ((HttpServletRequest) req).getQueryString() ? "?" + ((HttpServletRequest) req).getQueryString() : "");
	    }
	    // In other cases null is stored, which clears any return target left by an earlier
	    // request.
	    ad.getGUIContext().setJSPForwardURL(jspForwardUrl);
      out.print("\n");

      			// Discards everything buffered so far so only the login page's output reaches the
      			// client; this works because far less than the 65536-character buffer has been
      			// written.
      			out.clear();
      			
      			pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ad, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      			return;
      }
      else {
        // Everything up to the footer runs under this try: its catch replaces failures with an
        // error-page redirect, and its finally cleans up the database context and logs.
        try {
      		/*
      		 *	register the display URL of this page with FuzaoThread as a new JSP
      		 */

    		  FuzaoThread.registerJSP( ad.getPageURL(subMenu) );

    		  // Reset first so the log holds only this request; the "Page::" entry begun here is
    		  // ended in the finally block under the same key.
    		  ad.getPerfLog().reset();
      		  ad.getPerfLog().begin("Page::" + ad.getPageURL(subMenu));

      		  // pages that stay reachable without the view privilege are excluded from this check

            boolean invalid = (subMenu!=ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
            				subMenu!=ResourceList.PAGE_OBJ_SIGN_OUT &&
            				!((ISecurityAccessHandler) ad.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ad.getPageId(subMenu)+"__view")) &&
            				subMenu!=ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
            				subMenu!=ResourceList.PAGE_OBJ_RENDERER &&
							subMenu!=ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
							subMenu!=ResourceList.PAGE_OBJ_SIGN_OUT);

      		  // A page flagged Austin-only is denied to any context for which isAustin() is false,
      		  // regardless of privileges.
      		  boolean austinDenied = ad.getPageAustinOnlyFlag(subMenu) && !ad.isAustin();
			// Pages whose id starts with HELP_ are never marked invalid; the flag set here is read
			// before the body is written, which then shows a warning instead of the form.
			if ((invalid ||
			     austinDenied) &&
				!ad.getPageId(subMenu).startsWith("HELP_")) { // allow access to help pages
      			ad.setValid(false);
      		  }

      		  // Recorded on the GUI context before the menus, breadcrumb and bottom row are
      		  // generated from it.
      		  ad.getGUIContext().setCurrentSubMenu(subMenu);

      		  // company id of the current context
      		  int companyId = ad.getCompanyId();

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
      out.print("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
      out.print("\n");
      out.print("\n");
      
     // font for the popup when GB18030 is enabled
     String fontName = "";
	 // The popup font is set only when configuration turns GB18030 on; otherwise fontName stays
	 // empty and adds nothing to the popup cell markup.
	 if (common.util.Configuration.getValue("GB18030_enabled", "off").equals("on")) {
		  fontName = "style=\"font-family:宋体-18030\"";
	 }

      // The show(obj) script displays the selected option's text in a popup: it first shows a
      // hidden 25-pixel-high popup to measure scrollWidth, then reopens it at that width next to
      // the select.
      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by rroe, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
      out.print(fontName);
      out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
      out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
// Started here and stopped in the footer, so the server time covers header and body rendering but
// not the login and access steps above.
AustinTimer timer = new AustinTimer();

			// A locale parameter splits on underscores into language, country and variant, e.g.
			// "fr_CA" gives fr, CA and an empty variant. Missing parts stay empty and tokens after
			// the third are ignored. Because StringTokenizer skips empty tokens, "_CA" yields
			// language CA.
			if (null!=req.getParameter("locale"))
			{
				String sLocale = req.getParameter("locale");

				String country = "";
				String language = "";
				String variant = "";

				StringTokenizer st = new StringTokenizer(sLocale, "_");
				if (st.hasMoreTokens()) {
					language = st.nextToken();
					if (st.hasMoreTokens()) {
						country = st.nextToken();
						if (st.hasMoreTokens()) {
							variant = st.nextToken();
						}
					}
				}

				ad.getLocaleContext().setLocale(new Locale(language, country, variant));
			}

            // if we are configured to log - do so here
            if( 0x1 == (0x1 & ((IUserData) ad.getSecurityContext()).getLogFlag()) ){
				// Only the lowest bit of the log flag enables activity logging, e.g. flag 3 logs
				// and flag 2 does not.
				int userId = ((IUserData) ad.getSecurityContext()).getUserId();
				// Austin contexts log against the context's current company; other users log
				// against their own company.
				int logCompanyId = (ad.isAustin() ? companyId : ((IUserData) ad.getSecurityContext()).getCompanyId() );
				GenSecLogUseractivityTable.insert( ad, new GenSecLogUseractivity( userId, logCompanyId, subMenu, new Date() ) );
            }
			ad.getLocalContext().setPage(subMenu);

			// Begins header timing, which ends once the hidden page inputs are written.
			ad.getPerfLog().begin("Page::Header::" + ad.getPageURL(subMenu));

			// The look is rebuilt before any look-dependent output, such as the stylesheet,
			// paragraphs and bottom row.
			if( null != req.getParameter("display_look"))
				ad.getGUIContext().buildLook(req.getParameter("display_look"));
      out.print("\n\n<html ");
   // Reads the locale after the locale parameter may have changed it, so a switch to a
   // right-to-left locale takes effect on this same request.
   if (LocaleUtils.isBidiRegion(ad.getLocaleContext().getLocale())) { 
      out.print(" dir=\"RTL\" ");
   } 
      out.print(">\n<head>\n<title>"+Tools.displayTitle(ad,subMenu));
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=" + common.util.Const.CHARSET_VALUE + "\">\n\n");
      out.print(String.valueOf(common.jspTools.UtilBean.getHeadFont()));
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.print("\n\n");
      out.print(String.valueOf(ad.getGUIContext().getLook().getStyleSheet()));
      out.print("\n\n");
      out.print(String.valueOf(common.jspTools.UtilBean.getAppFont(ad)));
      out.print("\n\n");
// retrieve max_inactive_interval from the configuration, if not found, set it to 1800 (30 minutes)
// the warning interval (1/6 of max_inactive_interval) is used to warn the user, in milliseconds,
// before the user's trigo session becomes invalid
int max_inactive_interval = common.util.StringUtils.checkInt(common.util.Configuration.getValue("max_inactive_interval"), 1800);
// With the default 1800 seconds the warning interval is 300, so the script checks after (1800 -
// 300) * 1000 = 1500000 ms and the message shows 300/60 = 5 minutes. Integer division truncates,
// e.g. 1000 gives 166 seconds and a 2-minute message.
int warning_interval = (int) max_inactive_interval/6;
      // Emitted script: once the idle time reaches the threshold it asks the user to confirm,
      // submits a reset form to keep the session alive and reschedules. Otherwise it reschedules
      // for the remaining time, i.e. threshold minus time since the last post.
      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= "+((max_inactive_interval - warning_interval) * 1000));
      out.print(")\n        {\n            if (window.confirm(\""+common.util.StringUtils.escapeForJS(ad.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(warning_interval/60) + ""})));
      out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", "+((max_inactive_interval - warning_interval) * 1000));
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", "+((max_inactive_interval - warning_interval) * 1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= "+((max_inactive_interval - warning_interval) * 1000));
      // The message is escaped twice because it ends up in a JavaScript string literal that is
      // itself inside the string passed to writeln in the popup window.
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\""+common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(ad.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(warning_interval/60) + ""}))));
      out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", "+((max_inactive_interval - warning_interval) * 1000));
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", "+((max_inactive_interval - warning_interval) * 1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", "+((max_inactive_interval - warning_interval) * 1000));
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", "+((max_inactive_interval - warning_interval) * 1000));
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print(String.valueOf(common.jspTools.UtilBean.getToolbarPos(ad)));
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
// The breadcrumb is built back to front, e.g. for menus A above B above current C: start with an
// unlinked bold cell for C; B prepends a link cell and a separator giving B > C; A, the top menu,
// prepends its own name giving A > B > C.
StringBuffer m_pathbuff = new StringBuffer();
StringBuffer m_pathbuff_rev = new StringBuffer();

// get the current sub-menu by looking at the current page
TopMenu2 menu = ad.getMenu(subMenu);
// The color scheme, and thus the separator image, comes from the current page's menu before the
// loop reassigns menu to its parents.
IColorScheme scheme = ad.getGUIContext().getColorScheme( menu.getColorSchemeName() );

m_pathbuff.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

m_pathbuff_rev.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
m_pathbuff_rev.append("<b><font color='#111111'>");
m_pathbuff_rev.append(menu.getMainPageName(ad));
m_pathbuff_rev.append("</font></b></td>");

while( null != menu.getParentMenu() ) {
	menu = menu.getParentMenu();

	String menu_name = null;
	// the top-level menu shows its own name
	if( null == menu.getParentMenu() ) {
		menu_name = menu.getName();
	} else {
		menu_name = menu.getMainPageName(ad);
	}
	// Holds the path built so far so the new parent cell and separator can be placed in front of
	// it.
	StringBuffer m_pathbuff_tmp = m_pathbuff_rev;
	m_pathbuff_rev = new StringBuffer();

	m_pathbuff_rev.append("<td valign='middle' nowrap style='font-size:7pt'>");
	m_pathbuff_rev.append("<a target=rightframe href='");
	m_pathbuff_rev.append(ad.getPageURL(menu.getMainPageId()));
	m_pathbuff_rev.append("'>");
	m_pathbuff_rev.append("<b><font color='#111111'>");
	m_pathbuff_rev.append(menu_name);
	m_pathbuff_rev.append("</font></b></a></td>");

	m_pathbuff_rev.append("<td valign='middle'>"+scheme.getSeparatorImgTag(ad)+"</td>");
	m_pathbuff_rev.append(m_pathbuff_tmp);
}
// The reversed cells go inside the table opened earlier, so the finished markup is one table row.
m_pathbuff.append(m_pathbuff_rev);
m_pathbuff.append("</tr></table>");
      // Empty bookmark defaults; only the page id is filled in, and only when the page can be
      // added to the user's links.
      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
// For pages that can be bookmarked, an item linking to this page is handed to the left frame's
// LastVisitedModule. Each frame level is checked for null, so nothing happens outside the expected
// frameset.
if( ad.getPageAddFlag(subMenu) ){
	StringBuffer m_popupMenuItem = new StringBuffer();
	m_popupMenuItem.append("<a class=popupMenu target=rightframe href=\"")
		.append(ad.getPageURL(subMenu))
		.append("\">")
		.append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">")
		.append(ad.getPageTitle(subMenu))
		.append("</td></a>");	
      out.print("\n   page_bookmark_mylinks_submenu_id = '"+ad.getPageId(subMenu));
      // The item HTML is escaped for the single-quoted JavaScript literal it is placed in.
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('"+subMenu+"', '"+StringUtils.escapeForJS(m_popupMenuItem.toString()));
      out.print("');\n           }\n        }\n    }\n");
}
      // Writes the breadcrumb into the parent document's path_of_active_page element only when the
      // parent has one.
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \""+m_pathbuff.toString());
      out.print("\";\n    }\n}\n\n</script>\n\n");
// Hidden inputs carry both the numeric page object id and its string id.
out.println("<input type=hidden name=pageId value='"+subMenu+"'>");
out.println("<input type=hidden name=pageStr value='"+ad.getPageId(subMenu)+"'>");
      		// Closes header timing under the same key used when it began.
      		ad.getPerfLog().end("Page::Header::"+ad.getPageURL(subMenu));

      		ad.getPerfLog().begin("Page::Body::"+ad.getPageURL(subMenu));

      		// Without access, a warning paragraph replaces the body and the flag is set back to
      		// valid, so the next request starts unflagged.
      		if( ! ad.isValid() ) {
      			out.println(ad.getGUIContext().getLook().startParagraph(subMenu,"Warning", -1));
      			out.println("You do not have privilege to access this page.<br>");
      			out.println(ad.getGUIContext().getLook().endParagraph());
      			ad.setValid(true);	// reset valid now
			} else { // user is valid
      		
      // Defines SMARTRENDERER with two localized messages escaped for JavaScript double-quoted
      // literals.
      out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \""+StringUtils.escapeForJS(ad.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()));
      out.print("\";\n  this.ITEM_MODIFIED_JS = \""+StringUtils.escapeForJS(ad.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()));
      out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
      out.print("\n\n");
      out.print("\n\n\n<script src=\"/js/includefiles/ccd_customization/customize_jsp_include.jsp\"></script>\n<script src=\"/js/includefiles/js/perSelectListPlay_js_include.jsp\" ></script>\n");
      out.print("\n\n<script language='JavaScript' src=\"/js/perSelectListPlay.js\"></script>\n\n");
// This page prompts the user to select which modules he'd like within a page, and in what order
// they will display from top to bottom


	   // validate the page_id in case someone tried to mess with the URL
	   int pageId = StringUtils.checkInt(req.getParameter("page_id"), 0);
	   // A missing or non-numeric page_id falls back to 0, and an id rejected by
	   // Checks.isPageIdValid is also replaced by 0 before it reaches the form.
	   if( !Checks.isPageIdValid(pageId) )
	      pageId = 0;

	   // display the error message passed in, if any
	   String errorMsg = StringUtils.checkString( req.getParameter("errorMsg"), "" );
	   // The message comes from the request, so it is HTML-escaped before being shown; an absent
	   // parameter yields "" and shows nothing.
	   if( !"".equals(errorMsg.toString()) ) {
	      out.println(common.jspTools.UtilBean.showError(ad, escapeHtml(errorMsg.toString())));
	   }
      // Client limit of 5 module instances per page; e.g. with 7 in the user list, submission is
      // blocked and the message asks to remove 7 - 5 = 2.
      out.print("\n\n<script language='JavaScript'>\n    // confirm that the user really wants to delete the page; if so, delete all module instances from user list and submit the form\n    function deletePage() {\n        var formObj = document.per_form;\n        \n        //i18n_begin\n        //if (confirm(\"\\n\"+CUSTOMIZATION_INFO_CONFIRM_DELETE_PAGE_JS+\"\\n\")) {\n\t\tif (confirm(\"\\n\"+CUSTOMIZE.CONFIRM_DELETE_PAGE_JS+\"\\n\")) {\n        //i18n_end\n            removeAll(formObj.userList);\n            if (formObj.onsubmit() == true) {\n                formObj.submit();\n            }\n        }\n    }\n\n    // validate that the user is not attempting to insert more than the max number of allowed module instances per page\n    function validateForm() {\n        var formObj = document.per_form;\n        var numOfModules = formObj.userList.length;\n\n        if ( numOfModules > "+5);
      out.print(" ) {\n\t\t\t\t\t\tshowFormError(\"\"\n\t\t\t\t\t\t\t\t\t\t\t\t+ \""+ad.getMessage(ResourceList.CUSTOMIZATION_ERROR_ATTEMPTING_TO_INSERT).toString());
      out.print("\" + numOfModules \n\t\t\t\t\t\t\t\t\t\t\t\t+ \""+ad.getMessage(ResourceList.CUSTOMIZATION_INFO_NO_OF_MODULE_INSTANCES_ON_PAGE).toString());
      out.print("\" \n\t\t\t\t\t\t\t\t\t\t\t\t+ "+5);
      out.print(" + \"\\n\"\n\t\t\t\t\t\t\t\t\t\t\t\t+ \""+ad.getMessage(ResourceList.CUSTOMIZATION_INFO_PLEASE_REMOVE).toString());
      out.print("\" \n\t\t\t\t\t\t\t\t\t\t\t\t+ (numOfModules - "+5);
      out.print(") \n\t\t\t\t\t\t\t\t\t\t\t\t+ \""+ad.getMessage(ResourceList.CUSTOMIZATION_INFO_INSTANCES_FROM_SELECTION_LIST).toString());
      out.print("\"\n\t\t\t\t\t\t);\n\n\t\n            return false;\n        }\n        return true;\n    }\n\n    // This will setup strings to send back to the server, to tell it which modules have been added and removed by the user\n    function setupForSubmit() {\n        var formObj = document.per_form;\n\n        var al = new Array(formObj.availableList.length);\n        var ul = new Array(formObj.userList.length);\n        var remove = new Array();\n        var move = new Array();\n        var add = new Array();\n        var found = new Boolean();\n\n        for (i=0; i < formObj.availableList.length; i++) {\n            al[i] = formObj.availableList.options[i].value;\n        }\n        for (i=0; i < formObj.userList.length; i++) {\n            ul[i] = formObj.userList.options[i].value;\n        }\n\n        // create array of prf_instance_id rows to remove from the database for the user + page\n        for (i=0; i < ulorig.length; i++) {\n            found = false;\n            for (j=0; j < ul.length; j++) {\n                if (ulorig[i] == ul[j]) {\n  ");
      // Diff against the original list, e.g. ulorig [a,b] and ul [b,c] give remove [a], move [0,b]
      // (b kept but moved from index 1 to 0) and add [c,1]. Move pairs are index then value, add
      // pairs are value then index.
      out.print("                  found = true;\n                }\n            }\n            if (found == false) {\n                remove[remove.length] = ulorig[i];\n            }\n        }\n\n        // create array of (prf_module_id + prf_order) pairs to add to the database for the user + page\n        for (j=0; j < ul.length; j++) {\n            found = false;\n            for (i=0; i < ulorig.length; i++) {\n                if (ul[j] == ulorig[i]) {\n                    found = true;\n                    // hey now ! the user kept this module's instance ... however did the order on the page change ? (prf_order + prf_instance_id) pairs\n                    if (j != i) {\n                        move[move.length] = j;\n                        move[move.length] = ul[j];\n                    }\n                }\n            }\n            if (found == false) {\n                // (prf_module_id + prf_order) pairs\n                add[add.length] = ul[j];\n                add[add.length] = j;\n            }\n        }\n\n        // delete the whol");
      // Because of the && in onSubmit, setupForSubmit fills the hidden fields only after
      // validateForm passes. An empty user list also sets delete_page to 1.
      out.print("e page if the userList is empty !\n        if (formObj.userList.length == 0) {\n            formObj.delete_page.value = \"1\";\n        }\n\n        formObj.remove.value = remove.toString();\n        formObj.move.value = move.toString();\n        formObj.add.value = add.toString();\n\n        return true;\n    }\n</script>\n\n<form method=\"post\" name=\"per_form\" action=\""+Tools.getURL(ad, ResourceList.PAGE_OBJ_SAVE_CUSTOMIZE));
      // The page id that was validated above is what the save page receives.
      out.print("\" onSubmit='return (validateForm() && setupForSubmit())'>\n    <input type=\"hidden\" name=\"page_id\" value=\""+pageId);
      out.print("\">\n    <input type=\"hidden\" name=\"remove\" value=\"\">\n    <input type=\"hidden\" name=\"move\" value=\"\">\n    <input type=\"hidden\" name=\"add\" value=\"\">\n    <input type=\"hidden\" name=\"delete_page\" value=\"0\">\n    <p>\n        ");
      // The scripts around this call depend on it producing select fields named availableList and
      // userList inside per_form.
      out.println(CustomizePage.getScreenHTML(req, ad, pageId, subMenu, ad.getCompanyId(), ((IUserData) ad.getSecurityContext()).getUserId()));
      // Snapshots the lists as first rendered; it must run after the form exists, and
      // setupForSubmit compares against ulorig to build its diff.
      out.print("\n    </p>\n</form>\n<br>\n\n<script language='JavaScript'>\n    // setup variables upon load, that will be used for calculations upon the form's submission\n    var formObj = document.per_form;\n    var alorig = new Array(formObj.availableList.length);\n    var ulorig = new Array(formObj.userList.length);\n\n    for (i=0; i < formObj.availableList.length; i++) {\n        alorig[i] = formObj.availableList.options[i].value;\n    }\n    for (i=0; i < formObj.userList.length; i++) {\n        ulorig[i] = formObj.userList.options[i].value;\n    }\n</script>\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");

			}
      		// Ends body timing on both branches, the warning and the form.
      		ad.getPerfLog().end("Page::Body::"+ad.getPageURL(subMenu));
      // Client time is measured from the initialTime set when the head began loading.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
      	// A timing failure is only printed, so the page still completes and the performance script
      	// block is closed below.
      	try {
    	    timer.stop();
    	    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
      		// Adds this request's server time to the statistics kept per page object id.
      		AustinPerformance.update(subMenu, timer.getDiff());
      	} catch (Throwable e) {
            e.printStackTrace();
      	}
      out.print("\n// alert(sPerformance);\n</script>\n\n");
      out.println(ad.getGUIContext().getLook().displayBottomRow(subMenu));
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
		} catch (Throwable e) {
			// By default a failure redirects the whole window to the static error page; that
			// replaces whatever partial page was already written.
			String html = "<script language=\"JavaScript\">\n" +
						  "top.document.location.href = \"" +
			Tools.getURL(ad, ResourceList.PAGE_OBJ_STATIC_ERROR) +
			"\"\n" +
			"</script>\n";

			try
				{
					// Only exceptions that are not AustinException are logged here.
					if (!(e instanceof AustinException))
						Logger.getLogger("jsp.footer").error("Not an AustinException", e);

					// The stack trace is shown in place of the redirect only when
					// exception_visible is "true" and the context is an Austin context.
					String visible = common.util.Configuration.getValue("exception_visible", "");
					if ( ("true".equals(visible)) && ad.isAustin() )
					{
						// exception display for debug flag = true, this is a debug feature
						CharArrayWriter cw = new CharArrayWriter(1000);
						PrintWriter pw = new PrintWriter(cw);

					    e.printStackTrace(pw);
					    html = common.jspTools.UtilBean.showError(ad, cw.toString());
					    pw.close();
					}
				}
			catch (Throwable th)
				{
					/* If an exception occurs here, there is not much you can do.
					 * just return the html that is generated. (see above)
					 */
				}
			finally
				{
					// Writes either the redirect or the trace, even if building the trace failed.
					out.println(html);
				}
		} finally {
			try {
				// Cleans up before the performance log is ended and dumped in its own transaction.
				// A failure rolls that transaction back, and the final cleanUp runs in every case.
				ad.getDBContext().cleanUp();

				ad.getPerfLog().end("Page::" + ad.getPageURL(subMenu));
				ad.getDBContext().useTransaction();
				ad.getPerfLog().dump();
				ad.getDBContext().commit();
			} catch (Throwable e) {
				// saving the performance log failed; roll back and log it
				ad.getDBContext().rollback();
    			e.printStackTrace();
    			Logger.getLogger("jsp.footer").error("Performance: rollback", e);
			}
			finally {
				ad.getDBContext().cleanUp();
			}

			// Undoes the registration made at the start of rendering.
			FuzaoThread.unregisterThread();
		}
	  }
		
	// Code run during rendering may have set a forward target; the page then forwards there
	// instead of finishing normally.
	if( null != ad && null != ad.getGUIContext() && ad.getGUIContext().isJSPForwardSet() ) {
        StringBuffer m_parameterBuff = new StringBuffer("");
        HashMap jspForwardParams = ad.getGUIContext().getJSPForwardParams();
        if( null != jspForwardParams && jspForwardParams.size() > 0 ) {
    	    int counter = 0;
            Set keys = jspForwardParams.entrySet();
		    for (Iterator i = keys.iterator(); i.hasNext(); ) {
		        Map.Entry entry = (Map.Entry) i.next();
		        String key = (String)entry.getKey();
		        String value = (String)entry.getValue();
		        if( counter == 0 ) {
		            // The first parameter gets "?" and the rest "&", e.g. {a=1, b=2} becomes
		            // "?a=1&b=2". The order follows HashMap iteration, and keys and values are not
		            // URL-encoded.
		            m_parameterBuff.append("?"+key + "=" + value + "");
		        } else {
		            m_parameterBuff.append("&"+key + "=" + value + "");
		        }
		        counter++;
		    }
        }
		
      	String jspForwardUrl = ad.getGUIContext().getJSPForwardURL() +
      			new String(m_parameterBuff.toString().getBytes("UTF-8"),"ISO8859-1");
      	// Cleared so the same forward does not happen again on a later request using this context.
      	ad.getGUIContext().setJSPForwardURL(null);
      // Buffered page output is dropped so only the target page's output is sent.
      out.clear();
      		pageContext.forward(jspForwardUrl);
      		return;
	}
      out.print("\n");
      out.print("\n");
      out.print("\n");
} catch( Throwable e) {
// Pops back to the original writer before the container's handler renders the exception.
while (out!= null && out != _originalOut) 
out = pageContext.popBody();
((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(e);
} 
  }
}
