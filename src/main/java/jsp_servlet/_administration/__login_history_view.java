/*
 * Renders a page listing the signed-in user's login sessions: login and logout times, how each
 * session ended, its length in minutes and the service it ran on. A request first gets or creates
 * the session's AustinContext, rebuilds it from the request when trigo_login is present, and
 * forwards to the login page if the security context is not valid. Otherwise it checks view
 * access, logs the visit when the user's log flag asks for it, writes the page head with a session
 * keep-alive script and a breadcrumb path, queries tsec_lot_login_times and fills a TableBean.
 * Each exit from the body's try block runs the finally steps that clean up the database context
 * and commit the performance log. After that, a forward URL left on the GUI context is followed.
 */
package jsp_servlet._administration;

import com.ibm.ccd.admin.util.RMIUtils;
import com.ibm.ccd.admin.util.SvcProxy;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.enum_.gen.AdminSvcTypeEnum;
import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.gendb.GenSecLotLoginTimes;
import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.security.ObjectActionInfo;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.security.interfaces.IUserData;
import common.util.Configuration;
import common.util.Const;
import common.util.DelimitedStringTools;
import common.util.FuzaoThread;
import common.util.StringUtils;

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
 * Served as a servlet by the WebLogic JSP runtime. StaleIndicator lets the container ask whether
 * the page or any fragment it includes has changed since the recorded timestamps.
 */
public final class __login_history_view extends JspBase implements StaleIndicator  {

  /**
   * Page identifier used for the access check, menu lookup, performance-log labels, activity
   * logging, the table and the hidden pageId field. It is static and not final, so it is shared by
   * every instance of the page.
   */
  static int subMenu = ResourceList.PAGE_OBJ_ADM_LOGIN_HISTORY_VIEW;

  static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/administration/login_history_view.jsp#1 $";
  static final String cvsTagName = "$Name$";

  /**
   * Checks the page and its five included fragments in turn. It returns true as soon as any one is
   * reported stale, and false only when none are.
   */
  public boolean _isStale() {
    StaleChecker sc_ = (StaleChecker) getServletConfig().getServletContext();
    Class clazz_;
    long timestamp_;

    if ( sc_.isResourceStale("/administration/login_history_view.jsp", 1112126321000L, "7.0.2.0") )
        return true;
    if ( sc_.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0") )
        return true;
    if ( sc_.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0") )
        return true;
    if ( sc_.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0") )
        return true;
    if ( sc_.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0") )
        return true;
    if ( sc_.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0") )
        return true;
    return false;

  }

  /**
   * Static form of the same check that takes the StaleChecker as an argument, so no servlet
   * instance is needed. Its resource list must stay in step with _isStale.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc_) {
    Class clazz_;
    long timestamp_;

    if ( sc_.isResourceStale("/administration/login_history_view.jsp", 1112126321000L, "7.0.2.0") )
        return true;
    if ( sc_.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0") )
        return true;
    if ( sc_.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0") )
        return true;
    if ( sc_.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0") )
        return true;
    if ( sc_.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0") )
        return true;
    if ( sc_.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0") )
        return true;
    return false;

  }


public void _jspService(HttpServletRequest request, HttpServletResponse response)
  throws java.io.IOException, ServletException {
    ServletConfig config = getServletConfig();
    ServletContext ___context = config.getServletContext();
    Class clazz_ = null;
// ____tmpWriter keeps the base writer so the outer catch can pop any nested body writers back to
// it before the exception is handled.
JspWriter out=null, ____tmpWriter=null;
__login_history_view ___page = this;
    // The page context is created with a session and a 65536-byte auto-flushing buffer. Forwards
    // later on depend on the response not having been flushed yet.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, (String)null, true, 65536, true);
    out = pageContext.getOut();
    ____tmpWriter=out;

    // A session is created if none exists, because the AustinContext below lives in a session
    // attribute.
    HttpSession session = request.getSession(true);
    try {
      out.print("<!-- \n-- Examplesoft Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Examplesoft Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Examplesoft Corp.\n--> \n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n\n");
      out.print("\n\n");
      out.print("\n");
      out.print("\n\n\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");

    // Set headers so that the browser will not cache the page.
    response.setHeader("Pragma","no-cache");
    response.setHeader("Expires", "-1");
    response.setHeader("Cache-Control", "no-cache");

      out.print("\n\n");
      out.print("\n\n");

     // This still takes effect after the whitespace above because that output sits in the
     // 65536-byte buffer and the response has not yet been committed.
     response.setContentType("text/html; charset=" +Const.CHARSET_VALUE);

      out.print("\n");
  

// AustinContext init
Object ____tmpObj3 = null;
// Double-checked creation under the session lock. Two concurrent requests in one session therefore
// end up sharing one context, and the second thread's re-read inside the lock finds the context
// the first one stored.
AustinContext ctx = (AustinContext)session.getAttribute("ctx"); 
if (ctx == null) { 
	synchronized(session) { 
		ctx = (AustinContext)session.getAttribute("ctx"); 
		if (ctx == null) { 
    		ctx = new AustinContext(); 
    		session.setAttribute("ctx", ctx); 
    	} 
	} 
}

      out.print("\n");
  

FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
// A non-null trigo_login marks a request that carries login data. The context is then rebuilt from
// the request before its validity is checked.
String trigo_login = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);

// Initialize the AustinContext
if (trigo_login != null) {
	ctx.initializeContextFromRequest(fuzaoRequest);
}

// When the security context is not valid, the page stores a return URL and forwards to the login
// page. The return URL is kept only for the secure-invoker page or when trigo_login was sent.
// Otherwise null is stored, which clears any earlier forward URL.
if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {
	String URL_to_return_to_after_login=null;

	// for the secure invoker page, or if trigo_login is specified,
	// return to the current page after the login page
	if (ResourceList.PAGE_OBJ_SECURE_INVOKER==subMenu || (trigo_login != null))
	{
		// Example: URI /administration/login_history_view.jsp with query a=1 gives
		// /administration/login_history_view.jsp?a=1. With no query string, no "?" is appended.
		URL_to_return_to_after_login = fuzaoRequest.getRequestURI()+(null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString());
	}

	ctx.getGUIContext().setJSPForwardURL(URL_to_return_to_after_login);

      out.print("\n");
 // clear() drops the buffered text so the forward starts from an empty response. The return leaves
 // before the try block below, so no thread registration, performance log or database cleanup
 // happens on this path.
 out.clear();pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(ctx,(int)ResourceList.PAGE_OBJ_ENTER_LOGIN))); return; }

try {

    // The thread registration is paired with unregisterThread in the final finally block. The
    // "Page::" performance entry begun here is ended there as well.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

	// The value is 1 when the page is not one of the exempt pages and the user lacks the view
	// action. That action's name is the page id plus "__view", so an id X needs action X__view.
	int isInvalid =  
               ( (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
		         (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
			     !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view")) &&
                 (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) && (subMenu != ResourceList.PAGE_OBJ_RENDERER) && 
                 (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) ? 1:0);

	// The value is 1 for a page flagged Austin-only when the current context is not an Austin
	// login.
	int isAustinOnly =  (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin()) ? 1:0;

	if ((isInvalid == 1) || (isAustinOnly == 1)) {
		// Pages whose id starts with HELP_ stay valid even without access. For any other page,
		// setValid(false) makes the body branch further down print the no-privilege warning
		// instead of the table.
		if (ctx.getPageId(subMenu).indexOf("HELP_") != 0)
			ctx.setValid(false);
	}
	ctx.getGUIContext().setCurrentSubMenu(subMenu);

	// Company id of the context. It is recorded in the activity log only when the user is logged
	// in as Austin.
	int companyId = ctx.getCompanyId();

      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      out.print("<!-- \n-- Examplesoft Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Examplesoft Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Examplesoft Corp.\n--> \n");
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
      out.print("\n\n\n<!-- i18n_begin by dev1, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by dev1, 2004-07-19 -->\n\n");
      out.print("\n");
      out.print("\n");
      String script = "";
            
// Only the exact value "on" adds the GB18030 font-family attribute to the popup markup written
// just below. A missing setting counts as "off".
String gbEnabled = common.util.Configuration.getValue("GB18030_enabled", "off");
if (gbEnabled.equals("on"))
  script = "style=\"font-family:宋体-18030\"";

      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by dev2, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
      out.print(String.valueOf( script ));
      out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
      out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
       // The server-side timer starts here and is stopped in the footer script, so the reported
       // server time covers everything from this point on.
       AustinTimer timer = new AustinTimer(); 
 // The locale parameter is split on underscores into language, country and variant. For example,
 // "fr_CA" gives language fr, country CA and an empty variant, and "de" gives language de only.
 // Tokens after the third are ignored, and an empty value yields a locale with all three parts
 // empty.
 if (null != fuzaoRequest.getParameter("locale")) {
  		String userLocale = fuzaoRequest.getParameter("locale");
  		String language = ""; String country = ""; String variant = "";
  		StringTokenizer st = new StringTokenizer(userLocale, "_");
  		if (st.hasMoreTokens()) {
  			language = st.nextToken();
  			if (st.hasMoreTokens()) {
  				country = st.nextToken();
  				if (st.hasMoreTokens()) {
  					variant = st.nextToken();
  				}
  			}
  		}
          ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
      }
// Only bit 0 of the log flag controls visit logging. A flag of 3 logs the visit, while a flag of 2
// does not.
if ( (((IUserData)ctx.getSecurityContext()).getLogFlag() & 1) == 1)
{
	int userId     = ((IUserData)ctx.getSecurityContext()).getUserId();
	int isLoggedInAustin = ctx.isAustin() ? 1:0;
    // An Austin login records the context's company id. Any other login records the user's own
    // company id.
    int useCompanyId = ( (isLoggedInAustin == 1) ? companyId : ((IUserData)ctx.getSecurityContext()).getCompanyId() );
	GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, useCompanyId, subMenu, new Date()));
}

ctx.getLocalContext().setPage(subMenu);
ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

// A display_look parameter rebuilds the GUI look before the head is written, so the stylesheet
// printed below reflects it.
if (null != fuzaoRequest.getParameter("display_look")) {
	ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
}

      out.print("\n\n<html ");
 // For bidirectional-text regions, the html element gets dir="RTL" so the whole page lays out
 // right to left.
 if (common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) { 
      out.print(" dir=\"RTL\" ");
 } 
      out.print(">\n<head>\n<title>");
      out.print(String.valueOf( common.menu.Tools.displayTitle(ctx, subMenu ) ));
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(String.valueOf( Const.CHARSET_VALUE ));
      out.print("\">\n\n");
      out.print(String.valueOf( UtilBean.getHeadFont() ));
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.print("\n\n");
      out.print(String.valueOf( ctx.getGUIContext().getLook().getStyleSheet() ));
      out.print("\n\n");
      out.print(String.valueOf( UtilBean.getAppFont(ctx) ));
      out.print("\n\n");
 // The inactivity limit is in seconds and falls back to 1800. The warning comes one sixth of the
 // limit before expiry. With 1800, preTimeoutInterval is 300, the client timers fire after
 // (1800-300)*1000 = 1500000 ms, and the message tells the user 300/60 = 5 minutes remain.
 int maxInactiveInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
	int preTimeoutInterval = maxInactiveInterval/6;
      // The client script uses two keep-alive paths. The IE4 path submits a form into a hidden
      // iframe on this page, and the other path opens a small popup holding the form. Each timer
      // checks the time since the last post and, if the threshold has not been reached,
      // reschedules itself for the remainder.
      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf( (maxInactiveInterval-preTimeoutInterval)*1000));
      out.print(")\n        {\n            if (window.confirm(\"");
      out.print(common.util.StringUtils.escapeForJS(String.valueOf( ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {preTimeoutInterval/60 + ""}) )));
      out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf( (maxInactiveInterval-preTimeoutInterval)*1000 ));
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf( (maxInactiveInterval-preTimeoutInterval)*1000 ));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf( (maxInactiveInterval-preTimeoutInterval)*1000));
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
      // The message is escaped twice because it lands in a JavaScript string inside a
      // single-quoted writeln argument, which is itself JavaScript that the popup runs.
      out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf( ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {preTimeoutInterval/60 + ""}) ))));
      out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf( (maxInactiveInterval-preTimeoutInterval)*1000 ));
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf( (maxInactiveInterval-preTimeoutInterval)*1000 ));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf( (maxInactiveInterval-preTimeoutInterval)*1000 ));
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf( (maxInactiveInterval-preTimeoutInterval)*1000 ));
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print(String.valueOf( UtilBean.getToolbarPos(ctx) ));
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
 //set up the path track above the content
	StringBuffer pathTrackLinks = new StringBuffer();
	StringBuffer pathTrackLinksTmp = new StringBuffer();
	TopMenu2 top_menu3 = ctx.getMenu(subMenu);
	IColorScheme toolbar_colors = ctx.getGUIContext().getColorScheme(top_menu3.getColorSchemeName());
	pathTrackLinks.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
	pathTrackLinksTmp.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
	pathTrackLinksTmp.append("<b><font color='#111111'>");
	pathTrackLinksTmp.append(top_menu3.getMainPageName(ctx));
	pathTrackLinksTmp.append("</font></b></td>");
	while (top_menu3.getParentMenu() != null)
	{
		top_menu3 = top_menu3.getParentMenu();
		String parentName = null;
		 // The topmost menu shows its menu name, while intermediate menus show their main page
		 // name. Every parent links to its main page in the right frame.
		 if (null == top_menu3.getParentMenu()) {
			parentName = top_menu3.getName();
		} else {
			parentName = top_menu3.getMainPageName(ctx);
		}
		// The old buffer is kept aside and appended after the new parent cell, which is what
		// places parents before children.
		StringBuffer tmpPathTrackLinks = pathTrackLinksTmp;
		pathTrackLinksTmp = new StringBuffer();
		pathTrackLinksTmp.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
		pathTrackLinksTmp.append(ctx.getPageURL(top_menu3.getMainPageId()));
		pathTrackLinksTmp.append("'><b><font color='#111111'>");
		pathTrackLinksTmp.append(parentName);
		pathTrackLinksTmp.append("</font></b></a></td>");
		pathTrackLinksTmp.append("<td valign='middle'>" + toolbar_colors.getSeparatorImgTag(ctx) + "</td>");
		pathTrackLinksTmp.append(tmpPathTrackLinks);
	}
	pathTrackLinks.append(pathTrackLinksTmp);
	pathTrackLinks.append("</tr></table>");

      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
 // Pages with the add flag register a link to themselves with the left frame's last-visited-module
 // list, if that frame and object exist in the browser.
 if (ctx.getPageAddFlag(subMenu)) {
        String modifiedTooltip = ctx.getPageTitle(subMenu);
        String bookmarkedLink = "<a class=popupMenu target=rightframe " + "href=\"" + ctx.getPageURL(subMenu) + "\">" + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + modifiedTooltip + "</td></a>";

      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print(String.valueOf( ctx.getPageId(subMenu) ));
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print(String.valueOf( subMenu ));
      out.print("', '");
      out.print(String.valueOf( StringUtils.escapeForJS(bookmarkedLink) ));
      out.print("');\n           }\n        }\n    }\n");
 } 
      // The breadcrumb HTML is written into the parent window's path_of_active_page element, when
      // the parent has one.
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print(String.valueOf( pathTrackLinks.toString() ));
      out.print("\";\n    }\n}\n\n</script>\n\n");
 // Hidden fields carry the numeric page id and its string id with the page.
 out.println("<input type=hidden name=pageId value='" + subMenu + "'>"); 
 out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>"); 
ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

// A context marked invalid by the access check gets the warning branch instead of the table.
if (ctx.isValid()) {
      // Localized messages are exposed to client scripts through the SMARTRENDERER object, escaped
      // so they are safe inside double-quoted JavaScript strings.
      out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
      out.print(String.valueOf( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()) ));
      out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
      out.print(String.valueOf( StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()) ));
      out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
      out.print("\n\n\n\n\n");

            int userID = ((IUserData)ctx.getSecurityContext()).getUserId();
            String compCode = ((IUserData)ctx.getSecurityContext()).getCompanyCode();
            int col = 0;
            // The five column titles are, in order, login time, logout time, logout status,
            // session length and service name. The same order is used to fill each row below.
            String[] titles = new String[5];
            titles[col++] = ctx.getMessage(ResourceList.ACTIVITYLOG_INFO_LOGIN_TIME).toString();
            titles[col++] = ctx.getMessage(ResourceList.ACTIVITYLOG_INFO_LOGOUT_TIME).toString();
            titles[col++] = ctx.getMessage(ResourceList.ACTIVITYLOG_INFO_LOGOUT_STATUS).toString();
            titles[col++] = ctx.getMessage(ResourceList.ACTIVITYLOG_INFO_SESSION_LENGTH).toString();
            titles[col++] = ctx.getMessage(ResourceList.ACTIVITYLOG_INFO_SERVICE_NAME).toString();

            // The table has five columns, and its caption names the displayed user and company
            // code.
            TableBean tbl = new TableBean(null, ctx, subMenu, ctx.getMessage(ResourceList.ACTIVITYLOG_INFO_LOGIN_HISTORY_FOR,
            new Object[] {UtilBean.displayUser(ctx, userID), compCode}).toString(), 5, titles, null);

            // Only services whose proxy reports the application-server type are kept. Each kept
            // name is wrapped in single quotes before buildCSV joins them into the SQL IN list.
            ArrayList svcNames = RMIUtils.findSvcFullNames();               
            ArrayList newList = new ArrayList(svcNames.size());

            for (int i=0; i<svcNames.size(); i++) {

            	String thisSvcName = (String)svcNames.get(i);
                SvcProxy svcProxy = new SvcProxy(thisSvcName);
                if (AdminSvcTypeEnum.APPSVR_ENUM.getNonLocalizedString().equals(svcProxy.getType())) {
                    newList.add("\'" + thisSvcName + "\'");
                }
            }                        
            String serviceNames = DelimitedStringTools.buildCSV(newList);
            String query = "\n" +
            "select lot_session_id,\n" +
            "       lot_user_id,\n" +
            "       lot_company_id,\n" +
            "       lot_login_time,\n" +
            "       lot_logout_time,\n" +
            "       lot_logout_method,\n" +
            "       lot_service_name\n" +
            "from tsec_lot_login_times\n" +
            "where lot_service_name in (" + serviceNames + ")\n" +
            "  and lot_user_id = ?\n" +
            "  and lot_company_id = ?";

            // The two placeholders are bound to the user id and the user's own company id from the
            // security context, not the context company id read earlier. Rows come back as strings
            // in the select-column order.
            String[][] rows = ctx.getDBContext().executeQuery(query, userID, ((IUserData)ctx.getSecurityContext()).getCompanyId());

            // the titles array is reused as the buffer for each row
            for (int i=0; i<rows.length; i++) {
                // Columns 0 to 2 are ids parsed with -1 as the fallback, columns 3 and 4 are
                // converted from database date strings, and columns 5 and 6 are passed through as
                // text.
                GenSecLotLoginTimes lotRow = new GenSecLotLoginTimes(
                    StringUtils.checkInt(rows[i][0], -1),
                    StringUtils.checkInt(rows[i][1], -1),
                    StringUtils.checkInt(rows[i][2], -1),
                    ctx.getDateContext().dateFromDB(rows[i][3]),
                    ctx.getDateContext().dateFromDB(rows[i][4]),
                    rows[i][5],
                    rows[i][6]
                );
                int index = 0;
                Date loginTime = lotRow.getLoginTime();
                // Every pass writes exactly five slots, indexes 0 to 4, so no value from an
                // earlier row survives into the next one.
                titles[index++] = ctx.getDateContext().formatDateAsUserSpecified(loginTime, true);
                Date logoutTime = lotRow.getLogoutTime();
                // A missing logout time means the session is still open. It shows a centered dash
                // here and the still-logged-in status in the next column.
                titles[index++] = (logoutTime==null ? "<center>-</center>" : ctx.getDateContext().formatDateAsUserSpecified(logoutTime, true));
                if (logoutTime == null)
                    titles[index++] = ctx.getMessage(ResourceList.ACTIVITYLOG_INFO_STILL_LOGGED_IN).toString();
                else {
                    String lR = lotRow.getLogoutMethod();
                    // Logout method "T" is shown as a session timeout and "U" as a manual logout.
                    // Any other value is shown as a system error.
                    if (lR.equals("T")) titles[index++] = ctx.getMessage(ResourceList.ACTIVITYLOG_INFO_SESSION_TIMEOUT).toString();
                    else if (lR.equals("U")) titles[index++] = ctx.getMessage(ResourceList.ACTIVITYLOG_INFO_MANUAL_USER_LOGOUT).toString();
                    else titles[index++] = ctx.getMessage(ResourceList.ACTIVITYLOG_INFO_SYSTEM_ERROR).toString();
                }

                // Session length in minutes (partial if still logged in).
                if (logoutTime==null) {
                    // Lengths use integer division to whole minutes, which truncates. A session
                    // from 10:00:00 to 11:29:59.999 lasts 5399999 ms, which shows as 89. An open
                    // session is measured up to now and gets a "+", as in 42+.
                    long len = new Date().getTime() - loginTime.getTime();
                    titles[index++] = len/(1000*60) + "+";
                } else {
                    long len = logoutTime.getTime() - loginTime.getTime();
                    titles[index++] = len/(1000*60) + "";

                }

                String theServiceName = lotRow.getServiceName();
                titles[index++] = theServiceName;

                // The row is added as soon as all five slots are filled, before the loop reuses
                // the array.
                tbl.addRow(titles);
            }

            // With no matching rows, a localized empty-history message is printed instead of the
            // table.
            if (rows.length > 0)
                out.println(tbl.displayTable());
            else
                out.println(ctx.getMessage(ResourceList.ACTIVITYLOG_INFO_LOGIN_HISTORY_EMPTY).toString());
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");
 }else { 
out.println( ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1) );
out.println("You do not have privilege to access this page.<br>");
out.println( ctx.getGUIContext().getLook().endParagraph() );
// The flag is set back to valid so the denial does not carry over to the session's next page
// request.
ctx.setValid(true);
} 
ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
 // Timer or statistics failures are only printed, so the footer script and the closing markup are
 // still written.
 try {
timer.stop();
out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
// Records this request's server time against the page identifier.
AustinPerformance.update(subMenu, timer.getDiff());
} catch (Throwable e) {
e.printStackTrace();
} 
      out.print("\n// alert(sPerformance);\n</script>\n\n");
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

} catch (Throwable e) {
// By default, the error output is a script that sends the top window to the static error page.
// When exception_visible is "true" and the user is logged in as Austin, it is replaced by the
// formatted stack trace.
String ____tmpObj1 = new StringBuffer().append("<").append("script language=\"JavaScript\">\n").append("top.document.location.href = \"").append(common.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)).append("\"\n").append("</").append("script>\n").toString();
	try {
		// Only exceptions that are not AustinException are logged here.
		if (!(e instanceof AustinException))
			common.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", e);
		if (("true".equals(common.util.Configuration.getValue("exception_visible", "")) && ctx.isAustin())) {
		   final java.io.CharArrayWriter caw = new java.io.CharArrayWriter(1000);
		   final PrintWriter pw = new PrintWriter(caw);
		   e.printStackTrace(pw);
		   ____tmpObj1 = UtilBean.showError(ctx, caw.toString());
		   pw.close();
		}
	} catch (Throwable th) {
	} finally {
		out.println(____tmpObj1);
	}
} finally {
	try {
		// The steps run in order: clean up, end the page timing, start a transaction, dump the
		// performance log and commit, so the dump is saved in that transaction. Any failure rolls
		// the transaction back and is logged.
		ctx.getDBContext().cleanUp();
		ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
		ctx.getDBContext().useTransaction(); 
		ctx.getPerfLog().dump(); 
		ctx.getDBContext().commit();
	} catch (Throwable e) {
		ctx.getDBContext().rollback();
		e.printStackTrace();
		common.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", e);
	} finally {


		try {
			// Cleanup runs again whatever happened above. Thread unregistration sits in an inner
			// finally block so it runs even if this cleanup throws.
			ctx.getDBContext().cleanUp();
		} finally {
			FuzaoThread.unregisterThread();
		}
	}
}
// A forward URL set on the GUI context while the page ran is followed here, after all cleanup,
// with its stored parameters appended.
if (null!=ctx && null!=ctx.getGUIContext())
{
	if (ctx.getGUIContext().isJSPForwardSet())
	{
		StringBuffer jspForwardParams = new StringBuffer("");
		HashMap jspForwardParamTable = ctx.getGUIContext().getJSPForwardParams();
		
		if (null != jspForwardParamTable && jspForwardParamTable.size() > 0)
		{
			int counter = 0;
			for (Iterator paramIter = jspForwardParamTable.entrySet().iterator(); paramIter.hasNext(); )
			{
				Map.Entry paramEntry = (Map.Entry)paramIter.next();
				String newParamName = (String)paramEntry.getKey();
				String newParamValue = (String)paramEntry.getValue();

				// The first parameter gets "?" and later ones get "&". For the map {a=1, b=2}, the
				// result is ?a=1&b=2 in HashMap iteration order, which is not guaranteed to match
				// insertion order.
				if (0 == counter)
					jspForwardParams.append("?" + newParamName + "=" + newParamValue + "");
				else
					jspForwardParams.append("&" + newParamName + "=" + newParamValue + "");
				
				counter++;
			}
		}
		
		// The query part is re-encoded by turning its UTF-8 bytes back into characters as
		// ISO8859-1, one character per byte. A non-ASCII character therefore becomes several
		// characters; for example, é becomes two.
		String jspForwardURL = ctx.getGUIContext().getJSPForwardURL() + new String(jspForwardParams.toString().getBytes("UTF-8"),"ISO8859-1");
		// The stored URL is cleared so the next request in this session does not forward again.
		ctx.getGUIContext().setJSPForwardURL(null);
        
        
 // clear() throws if the 65536-byte buffer has already been flushed. That throw is handled by the
 // page-exception catch below.
 out.clear();pageContext.forward(jspForwardURL); return; 	}
}


      out.print("\n");
      out.print("\n");
      out.print("\n");
	} catch (Throwable pageException) {
		// Nested body writers are popped until the base writer is current again, so the
		// page-exception handler writes to the real response.
		while (out != null && out != ____tmpWriter) {
			out = pageContext.popBody();
		}
		((PageContextImpl) pageContext).handlePageException(pageException);
	}
	}
}
