/*
 * Renders the selections parent page as HTML for the session's context object. It creates that
 * context on first use, and it forwards to the login page when the security context is not valid.
 * Otherwise it registers the thread, times the request, decides whether the page is allowed and
 * writes the header: scripts, a session-timeout warning and a breadcrumb path. The body then has
 * one paragraph per selection page the user may view, a back link and a timing footer. Errors send
 * the browser to a static error page, and a final block cleans up the database context and writes
 * the performance log. A forward URL stored in the GUI context then triggers a server-side
 * forward.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.jspTools.UtilBean;
import common.logger.Logger;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.util.Configuration;
import common.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import weblogic.servlet.jsp.PageContextImpl;

/**
 * Implements StaleIndicator, so the container can ask whether this page or any of its five include
 * files has changed before it serves a request.
 */
public final class __selections_parent extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator  {

  /**
   * Checks each resource in turn against its recorded timestamp and returns true at the first
   * stale one; it returns false only when all six are current. The servlet context must implement
   * StaleChecker, or the cast throws ClassCastException.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker sci =
        (weblogic.servlet.jsp.StaleChecker)
        this.getServletConfig().getServletContext();
    common.appsvr.current.context.FuzaoRequest fuzaoRequest = null;
    long __lastModified = 0l;
    if(sci.isResourceStale("/ccd_content/selections_parent.jsp",1112127065000l,"7.0.2.0"))
       return true;
    if(sci.isResourceStale("/utils/login.jsp.include",1112126361000l,"7.0.2.0"))
       return true;
    if(sci.isResourceStale("/utils/header.jsp.include",1112126361000l,"7.0.2.0"))
       return true;
    if(sci.isResourceStale("/utils/menus.jsp.include",1112126361000l,"7.0.2.0"))
       return true;
    if(sci.isResourceStale("/utils/footer.jsp.include",1112126361000l,"7.0.2.0"))
       return true;
    if(sci.isResourceStale("/utils/login_footer.jsp.include",1112126361000l,"7.0.2.0"))
       return true;
    return false;
  }

 /**
  * Same six checks as _isStale, taking the checker directly so the container can call it without
  * an instance; the two path lists must be kept identical.
  */
 public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
    common.appsvr.current.context.FuzaoRequest fuzaoRequest = null;
    long __lastModified = 0l;
    if(sci.isResourceStale("/ccd_content/selections_parent.jsp",1112127065000l,"7.0.2.0"))
       return true;
    if(sci.isResourceStale("/utils/login.jsp.include",1112126361000l,"7.0.2.0"))
       return true;
    if(sci.isResourceStale("/utils/header.jsp.include",1112126361000l,"7.0.2.0"))
       return true;
    if(sci.isResourceStale("/utils/menus.jsp.include",1112126361000l,"7.0.2.0"))
       return true;
    if(sci.isResourceStale("/utils/footer.jsp.include",1112126361000l,"7.0.2.0"))
       return true;
    if(sci.isResourceStale("/utils/login_footer.jsp.include",1112126361000l,"7.0.2.0"))
       return true;
    return false;
    }

	/**
	 * Page id shared by every request to this servlet; it drives every page lookup below: URL, id,
	 * title, menu, access checks, activity logging and performance statistics.
	 */
	static int  subMenu = common.locale.ResourceList.PAGE_OBJ_SELECTIONS_PARENT;

  public void _jspService(javax.servlet.http.HttpServletRequest request,
    javax.servlet.http.HttpServletResponse response)
    throws java.io.IOException, javax.servlet.ServletException
  {

    javax.servlet.ServletContext application = this.getServletConfig().getServletContext();
    common.appsvr.current.context.FuzaoRequest fuzaoRequest = null;

    javax.servlet.jsp.JspFactory factory = javax.servlet.jsp.JspFactory.getDefaultFactory();
    // No error page, a session is required, a 65536-char buffer and autoflush; the buffer size
    // limits how much can be written before clear() and forward() stop working.
    javax.servlet.jsp.PageContext pageContext = factory.getPageContext(this, request, response, null, true, 65536, true);

    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    // Kept so the outermost catch can pop any nested body writers back to the page's own writer
    // before handing the exception to the page context.
    final javax.servlet.jsp.JspWriter initialOut = out;
    javax.servlet.http.HttpSession session = request.getSession(true);

    try {
    out.print("<!---- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Inc. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n -- restricted by GSA ADP Schedule Contract with Acme Inc.\n-->\n\n");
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
    // These three headers make browsers and proxies refetch the page each time, because its
    // content depends on the session and the user's privileges.
    response.setHeader("Pragma","no-cache");
    response.setHeader("Expires","-1");
    response.setHeader("Cache-Control","no-cache");
    
out.print("\n\n");
out.print("\n\n");
// Set after some markup has been printed; this only takes effect while the response buffer has not
// yet been flushed.
response.setContentType("text/html; charset=" + common.util.Const.CHARSET_VALUE);

    common.context.AustinContext ctx=null;
    ctx = (common.context.AustinContext)session.getAttribute("ctx");
    // Double-checked creation under the session lock: two concurrent requests of one session
    // cannot each create and store their own context. The second lookup inside the lock sees a
    // context stored by the other thread.
    if (ctx==null){
       synchronized(session){
          ctx =(common.context.AustinContext) session.getAttribute("ctx");
          
          if (ctx == null) {
          	ctx = new common.context.AustinContext();
           session.setAttribute("ctx",ctx);
          }
       }
    }
    
	
out.print("\n");
// All parameter reads below go through this wrapper rather than the raw request.
fuzaoRequest = new common.appsvr.current.context.FuzaoRequest(request);

	// When trigo_login is present, the context is initialized from the request before the validity
	// check. A login posted to this page can therefore make the context valid in the same request.
	String trigo_login = common.util.StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"),null);
	if (null != trigo_login)
		ctx.initializeContextFromRequest(fuzaoRequest);

	
	if (!ctx.getSecurityContext().isValid()) {
		String url = null;
		// A return URL is recorded only for the secure-invoker page or when a login was attempted;
		// otherwise null is stored. Example: a request to
		// /ccd_content/selections_parent.jsp?trigo_login=x&a=1 stores that URI plus
		// "?trigo_login=x&a=1".
		if (subMenu == common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER || null != trigo_login)
			url = fuzaoRequest.getRequestURI()+(null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString());
		ctx.getGUIContext().setJSPForwardURL(url);
		
out.print("\n");
// The page context was opened with a 65536-char buffer and autoflush. clear() and forward() work
// only while nothing has been flushed yet, so output written before a forward must stay under the
// buffer size.
out.clear();
// Returning here skips the try block below, so no thread registration, performance span or
// database cleanup happens for a redirected login.
pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN))); return;
	}
	
	
	try {
		// Registration is paired with FuzaoThread.unregisterThread in the innermost finally, so
		// every path past this line unregisters the thread, including exceptions.
		common.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
		
    	// The log is reset so it holds only this request. The outer "Page::" span opened here is
    	// closed in the finally block just before the log is dumped.
    	ctx.getPerfLog().reset();
    	ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));
     	
     	boolean securityCheck=false;
     	// True only when the page is neither the no-privilege nor the sign-out page, is not one of
     	// the listed exempt pages, and the user lacks the "<page id>__view" action. For a page id
     	// "X", the action looked up is "X__view".
     	if (subMenu!=common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE && 
     		subMenu!=common.locale.ResourceList.PAGE_OBJ_SIGN_OUT &&
     		(!ctx.getSecurityContext().hasAccess(common.security.ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view")) &&
     		 subMenu!=common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
     		 subMenu!=common.locale.ResourceList.PAGE_OBJ_RENDERER &&
     		 subMenu!=common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
     		 subMenu!=common.locale.ResourceList.PAGE_OBJ_SIGN_OUT )
           ) {
     			securityCheck= true;
     	}
     	
     	boolean pageAustinFlag = ctx.getPageAustinOnlyFlag(subMenu);
     	boolean userIsAustin = ctx.isAustin();
     	
     	// Access is refused when the privilege check fails, or when the page is flagged for Austin
     	// users only and the user is not one. indexOf returning 0 means the page id starts with
     	// "HELP_", and such pages are never refused. The page is not aborted here: the header
     	// still renders, and the body checks ctx.isValid().
     	if ((securityCheck || (pageAustinFlag && ! userIsAustin))
     			&& ctx.getPageId(subMenu).indexOf("HELP_") != 0
     	) {
     		//-- Unauthorized access attempt
     		ctx.setValid(false);
     	}
     	
     	// Stored before the header renders, so the menus and look helpers see this page as
     	// current.
     	ctx.getGUIContext().setCurrentSubMenu(subMenu);
     	
     	// Used for the activity log only when the user is an Austin user; other users are logged
     	// under the security context's company.
     	int companyId = ctx.getCompanyId();
     	
     	
out.print("\n\n");
out.print("\n");
out.print("\n");
out.print("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Inc. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Inc.\n--> \n");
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
out.print("<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n");
out.print("<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>");
out.print("\t\n");
out.print("<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
out.print("\n");
out.print("\n");

	String styleString = "";
// The default "off" leaves styleString empty; only the exact value "on" adds a font-family
// attribute to the popup cell built in show().
String temp_string=common.util.Configuration.getValue("GB18030_enabled","off") ;
if (temp_string.equals("on")) {
 styleString ="style=\"font-family:宋体-18030\"";}


out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n");

// show(obj) puts the selected option's text into a popup. The popup is first shown at 0,0 with
// width 0 and height 25 so its scrollWidth can be measured. It is then hidden and shown again at
// the event offsets with the measured width.
out.print("<script language=\"JavaScript\">\n    var pagectx = new Object();\n    ");

out.print("// i18n_begin by rroe, 2004-07-12\n");
out.print("    var oPopup = window.createPopup();\n");

out.print("function show(obj)\n{   \n");
out.print("    \n    var display='<table><tr><td nowrap ");
out.print(String.valueOf(styleString));
out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n");
out.print("    display+=obj.options[obj.selectedIndex].text;\n");
out.print("    display+='</td></tr></table>';\n");

out.print("    oPopup.document.body.innerHTML =display; ");
out.print("\n");

out.print("    var popupBody = oPopup.document.body; ");
out.print("\n");
out.print("    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n");



out.print("    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n");


out.print("    // popup object is not seen by the user.\n");
out.print("    oPopup.show(");
out.print(String.valueOf(0));
out.print(", ");
out.print(String.valueOf(0));
out.print(", ");
out.print(String.valueOf(0));
out.print(", ");
out.print(String.valueOf(25));
out.print("); ");
out.print("\n");

out.print("    var realWidth= popupBody.scrollWidth;\n");
out.print("    // Hides the dimension detector popup object.\n");
out.print("    oPopup.hide(");
out.print("); ");
out.print("\n");

// The X offset becomes the first argument and the Y offset the second in the oPopup.show call
// below.
out.print("    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; ");  
out.print("\n");
out.print("    oPopup.show(topper2, lefter2,realWidth, ");
out.print(String.valueOf(25));
out.print(", obj);\n");
out.print("}\n");

out.print("//i18n_end\n");
out.print("</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");




    // Started here and stopped in the footer, so the reported server time covers the locale,
    // logging, header and body work but not the security checks above.
    AustinTimer timer = new AustinTimer();
{

	// The value is split on "_" into language, country and variant. "fr_CA" gives ("fr","CA",""),
	// "de" gives ("de","",""), and tokens past the third are ignored. An empty value yields no
	// tokens, so an all-empty Locale is set.
	if (null != fuzaoRequest.getParameter("locale")) {
	String locale = fuzaoRequest.getParameter("locale");
	
	String country = "";
	String language = "";
	String variant = "";

	StringTokenizer locale_st = new StringTokenizer(locale,"_");
	if (locale_st.hasMoreTokens()) {
   		language = locale_st.nextToken();
  		if (locale_st.hasMoreTokens()) {
    		country = locale_st.nextToken();
    		if (locale_st.hasMoreTokens()) {
      			variant = locale_st.nextToken();
    		}
   		}
	}
	ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
	}
    
	// Only bit 0 of the flag matters: a flag of 3 logs the page view, a flag of 2 does not.
	int iUSER_LOG_FLAG = 1 & ctx.getSecurityContext().getLogFlag();
	if (iUSER_LOG_FLAG == 1)
	{
		int userID = ctx.getSecurityContext().getUserId();
		int iLogCompanyId;
		if(ctx.isAustin()){
			iLogCompanyId = companyId;}
		else{
			iLogCompanyId = ctx.getSecurityContext().getCompanyId();}
		// One activity row per rendered page: user, chosen company, this page's id and the current
		// time.
		GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userID, iLogCompanyId,subMenu,new Date()) );
}

	ctx.getLocalContext().setPage(subMenu);
	// Header span, closed just before the body span opens.
	ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));

	// Rebuilt before the style sheet is printed from getLook(), so the new look takes effect on
	// this same response.
	if (null != fuzaoRequest.getParameter("display_look")) {
		ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
	}
	

}

out.print("\n\n<html ");
 // Uses the locale possibly just set from the request parameter, so a locale switch affects text
 // direction immediately.
 if (common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
    out.print(" dir=\"RTL\" ");
}
out.print(">\n<head>\n<title>");
out.print(String.valueOf(common.menu.Tools.displayTitle(ctx, subMenu)));
out.print("</title>\n"); 
out.print("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n");

out.print("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print(String.valueOf(common.util.Const.CHARSET_VALUE));
out.print("\">\n\n");
out.print(String.valueOf(common.jspTools.UtilBean.getHeadFont()));
out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
// Render Style Sheet
out.print("\n\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
out.print("\n\n");
out.print(String.valueOf(common.jspTools.UtilBean.getAppFont(ctx)));
out.print("\n\n");


// Interval in seconds, defaulting to 1800. Example: 1800 gives a sixth of 300, so the warning
// fires after (1800-300)*1000 = 1500000 ms, and the message gets 300/60 = "5" minutes.
int max_inactive_interval=common.util.StringUtils.checkInt(common.util.Configuration.getValue("max_inactive_interval"), 1800);
int max_inactive_interval_mod = max_inactive_interval/6; // warn one sixth of the interval before the timeout

// Two strategies share one threshold. IE4 submits a form into a hidden iframe after the user
// confirms. Other browsers open a small popup that writes its own form and confirm script. If the
// time is not yet due, each function reschedules itself for the remaining threshold minus
// timeSinceLastPost.
out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf((max_inactive_interval-max_inactive_interval_mod)*1000));
out.print(")\n        {\n            if (window.confirm(\"");
out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{max_inactive_interval_mod/60+""}))));
out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((max_inactive_interval-max_inactive_interval_mod)*1000));
out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((max_inactive_interval-max_inactive_interval_mod)*1000));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf((max_inactive_interval-max_inactive_interval_mod)*1000));
out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
// Escaped twice because the message sits inside a script string that is itself written out through
// a single-quoted writeln argument.
out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{max_inactive_interval_mod/60+""})))));
out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((max_inactive_interval-max_inactive_interval_mod)*1000));
out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((max_inactive_interval-max_inactive_interval_mod)*1000));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((max_inactive_interval-max_inactive_interval_mod)*1000));
out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((max_inactive_interval-max_inactive_interval_mod)*1000));
out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.print(String.valueOf(common.jspTools.UtilBean.getToolbarPos(ctx)));
out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

// Builds the breadcrumb from right to left. sbPart2 starts as the current page's unlinked cell.
// Each step up to a parent builds a linked cell and separator, then appends the cells gathered so
// far. For page C under B under A, the result reads A, separator, B, separator, C.
StringBuffer sb = new StringBuffer();
StringBuffer sbPart2 = new StringBuffer();

TopMenu2 current = ctx.getMenu(subMenu);
// Colour scheme comes from the page's own menu, read before current is walked up to its ancestors.
IColorScheme colorscheme = ctx.getGUIContext().getColorScheme(current.getColorSchemeName());
sb.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

sbPart2.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
sbPart2.append("<b><font color='#111111'>");
sbPart2.append(current.getMainPageName(ctx));
sbPart2.append("</font></b></td>");
while (current.getParentMenu() != null) {
    StringBuffer sbPart1 = sbPart2;
    current = current.getParentMenu();
    // The top menu, which has no parent, is labelled with its name; intermediate menus use their
    // main page name.
    String name = (null == current.getParentMenu()) 
        ?  current.getName()
        :  current.getMainPageName(ctx);

    sbPart2 = new StringBuffer();
    sbPart2.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
    sbPart2.append(ctx.getPageURL(current.getMainPageId()));
    sbPart2.append("'><b><font color='#111111'>");
    sbPart2.append(name);
    sbPart2.append("</font></b></a></td>");
    sbPart2.append("<td valign='middle'>"+ colorscheme.getSeparatorImgTag(ctx)+"</td>");
    sbPart2.append(sbPart1);
}
sb.append(sbPart2);
sb.append("</tr></table>");
out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n"); 
out.print("<script language='JavaScript'>\n");
out.print("\n");
out.print("var page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
// When the page may be bookmarked, a link is offered to the left frame's LastVisitedModule,
// reached through three nested frames[0] lookups. Each lookup is checked for null so a different
// frame layout simply skips it.
if (ctx.getPageAddFlag(subMenu)) {

// The link markup contains double quotes, so it is escaped for the single-quoted script argument
// it is placed in.
String temp="<a class=popupMenu target=rightframe href=\"" +
            ctx.getPageURL(subMenu) + "\">" +
            "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
            ctx.getPageTitle(subMenu) + "</td></a>" ;

out.print("\n");
out.print("   page_bookmark_mylinks_submenu_id = '");
out.print(String.valueOf(ctx.getPageId(subMenu)));
out.print("';\n");
out.print("   var trigoframe = top.frames[0];\n");
out.print("    if (trigoframe != null)\n    {\n");
out.print("        var contentframe = trigoframe.frames[0];\n");
out.print("        if (contentframe != null)\n        {\n");
out.print("           var leftfrm = contentframe.frames[0];\n");
out.print("           if (leftfrm != null\n");
out.print("               && leftfrm.LastVisitedModule != null\n");
out.print("               && leftfrm.LastVisitedModule.instance != null)\n           {\n");
out.print("               leftfrm.LastVisitedModule.instance.addLink(\'");
out.print(String.valueOf(subMenu));
out.print("\', \'");
out.print(String.valueOf(common.util.StringUtils.escapeForJS(temp)));
out.print("\');\n");
out.print("           }\n        }\n    }\n");
}
out.print("\n");
out.print("\nif (window.parent)\n{\n");
out.print("    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n");
out.print("        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
// The literal parts of sb use single-quoted attributes, as the whole string is placed inside a
// double-quoted script literal.
out.print(String.valueOf(sb.toString()));
out.print("\";\n    }\n}\n");
out.print("\n");
out.print("</script>\n\n");
// Exposes both the numeric page id and its string id to the page's scripts and forms.
out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");

	ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));
	
	ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));
	

// An unauthorized request gets only the warning paragraph in place of the page content. Header,
// timing and footer are still written.
if (!ctx.isValid()) {
	//-- We have an unauthorized access attempt
	out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
	out.println("You do not have privilege to access this page.<br>");		
	out.println(ctx.getGUIContext().getLook().endParagraph());	
	
	/* After issuing Warning for unauthorized assess, re-set the ctx.valid to TRUE
	   so that any further processing will not be harmed.  */
	ctx.setValid(true);
} else {
// Localized messages are escaped for JavaScript so the strings cannot break out of their
// double-quoted literals.
out.print("\n\n<script>\nfunction smartrenderer()\n{\n");
out.print("  this.SYNC_FAIL_JS = \"");
out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
out.print("\";\n");
out.print("  this.ITEM_MODIFIED_JS = \"");
out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
out.print("\";\n");
out.print("  return this;\n");
out.print("}\n\n");
out.print("var  SMARTRENDERER = smartrenderer();\n");
out.print("</script>\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
	// Built from the request now and rendered after the entries as the back-link table.
	common.selectBeans.BackLink bl = new common.selectBeans.BackLink(fuzaoRequest);
out.print("\n");

// Each of the six entries checks its own "__view" action independently, so the body can list any
// subset, including none, before the back link.
if (ctx.getSecurityContext().hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_SELECTIONS_CONSOLE__view)) {
out.print("\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(common.locale.ResourceList.PAGE_OBJ_SELECTIONS_CONSOLE,ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_SELECTIONS_CONSOLE),common.locale.ResourceList.PAGE_OBJ_SELECTIONS_CONSOLE,fuzaoRequest)));
out.print(String.valueOf(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_SELECTIONS_CONSOLE)));
out.print("\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph(  )));
out.print("\n");
 
}
out.print("\n");

if (ctx.getSecurityContext().hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_CAT_PREVIEW_SELECT__view)) {
out.print("\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(common.locale.ResourceList.PAGE_OBJ_CAT_PREVIEW_SELECT,ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_CAT_PREVIEW_SELECT),common.locale.ResourceList.PAGE_OBJ_CAT_PREVIEW_SELECT,fuzaoRequest)));
out.print(String.valueOf(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_CAT_PREVIEW_SELECT)));
out.print("\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph(  )));
out.print("\n");
 
}
out.print("\n");

if (ctx.getSecurityContext().hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_CAT_BROWSE_SELECT__view)) {
out.print("\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(common.locale.ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT,ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT),common.locale.ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT,fuzaoRequest)));
out.print(String.valueOf(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT)));
out.print("\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph(  )));
out.print("\n");
 
}
out.print("\n");

if (ctx.getSecurityContext().hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_CAT_ITEM_SEL_DYNAMIC__view)) {
out.print("\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(common.locale.ResourceList.PAGE_OBJ_CAT_ITEM_SEL_DYNAMIC,ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_CAT_ITEM_SEL_DYNAMIC),common.locale.ResourceList.PAGE_OBJ_CAT_ITEM_SEL_DYNAMIC,fuzaoRequest)));
out.print(String.valueOf(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_CAT_ITEM_SEL_DYNAMIC)));
out.print("\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph(  )));
out.print("\n");
 
}
out.print("\n");

if (ctx.getSecurityContext().hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_EXPRESSION_EDITOR__view)) {
out.print("\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(common.locale.ResourceList.PAGE_OBJ_EXPRESSION_EDITOR,ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_EXPRESSION_EDITOR),common.locale.ResourceList.PAGE_OBJ_EXPRESSION_EDITOR,fuzaoRequest)));
out.print(String.valueOf(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_EXPRESSION_EDITOR)));
out.print("\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph(  )));
out.print("\n");
 
}
out.print("\n");

if (ctx.getSecurityContext().hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_VALIDATION_RULE_EDITOR__view)) {
out.print("\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(common.locale.ResourceList.PAGE_OBJ_VALIDATION_RULE_EDITOR,ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_VALIDATION_RULE_EDITOR),common.locale.ResourceList.PAGE_OBJ_VALIDATION_RULE_EDITOR,fuzaoRequest)));
out.print(String.valueOf(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_VALIDATION_RULE_EDITOR)));
out.print("\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph(  )));
out.print("\n");
 
}
out.print("\n");
out.print(String.valueOf(bl.displayBackTable(ctx)));
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n\n<!-- start footer -->\n\n");
}

	// Closed on both the authorized and the unauthorized path.
	ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));
	
out.print("\n\n<script>\nif (null != initialTime)\n{\n");
out.print("  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
// Timer and statistics failures are only printed, so performance reporting cannot turn a rendered
// page into the error page. The server time is appended to the client-side sPerformance string and
// recorded per page id.
try {
	timer.stop();
	out.println("sPerformance += \"[Server (ms): "+timer.getDiff()+"]\";");
	AustinPerformance.update(subMenu, timer.getDiff());
} catch (Throwable e) {
	e.printStackTrace();
}
out.print("\n");
out.print("// alert(sPerformance);\n");
out.print("</script>\n\n");
out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
	
out.print("      ");
out.print(" ");
out.print("\n\n</body>\n</html>\n");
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

       // The default message is a script that sends the top window to the static error page. It is
       // replaced by a stack-trace display only when exception_visible is "true" and the user is
       // an Austin user.
       String msg = "<script language=\"JavaScript\">\n"+
                  "top.document.location.href = \"" +
                  common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) +
                  "\"\n" +
                  "</script>\n";
    try {
    	// AustinException instances are not logged here; any other Throwable is logged with its
    	// stack trace.
    	if ( !(e instanceof AustinException) )
       	    Logger.getLogger("jsp.footer").error("Not an AustinException",e);
			
		if ( "true".equals(Configuration.getValue("exception_visible","")) && ctx.isAustin()) {
        	CharArrayWriter bh = new CharArrayWriter(1000);
        	PrintWriter ph = new PrintWriter(bh);
        	e.printStackTrace(ph);
        	msg = UtilBean.showError(ctx,bh.toString());
					ph.close();
        	}
    } catch (Throwable e1) {
    	// the error message is written out in any case
    } finally {
      // Printed in finally, so a failure while building the detailed message still leaves the
      // redirect script in the output.
      out.println(msg);
    }
	} finally {
		
		try {
			// Order matters: clean up page work, close the outer span, then dump the performance
			// log inside its own transaction and commit. A failure rolls back and is logged, and
			// the inner finally cleans up again and always unregisters the thread, even if that
			// cleanup throws.
			ctx.getDBContext().cleanUp();
	
			ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));

			ctx.getDBContext().useTransaction();
     		ctx.getPerfLog().dump();
     		ctx.getDBContext().commit();
		} catch (Throwable e) {
			ctx.getDBContext().rollback();
			e.printStackTrace();
	    	Logger.getLogger("jsp.footer").error("Performance: rollback",e);		     		
		} finally {
			try {
     			ctx.getDBContext().cleanUp();
			} finally {
     			FuzaoThread.unregisterThread();
			}
		}
	}
	// Runs after all cleanup. If a forward URL is set in the GUI context, the request is forwarded
	// there instead of sending the rendered page.
	if( null != ctx && 
		null != ctx.getGUIContext() && 
		ctx.getGUIContext().isJSPForwardSet()
	)
	{
		// Parameters are joined in HashMap iteration order, with "?" before the first and "&"
		// before the rest. Example: {a=1, b=2} yields "?a=1&b=2" or "?b=2&a=1".
		StringBuffer paramString = new StringBuffer("");
		HashMap queryStringMap = (HashMap)ctx.getGUIContext().getJSPForwardParams();
		if(null!=queryStringMap && queryStringMap.size()>0)
		{
			Iterator map = queryStringMap.entrySet().iterator();
			int i = 0;	
			while(map.hasNext())
			{
				Map.Entry m = (Map.Entry)map.next();
				String paramName = (String)m.getKey();
				String paramValue = (String)m.getValue();
				if ( i == 0 )
				{
					paramString.append("?"+paramName+"="+paramValue+"");	
				}
				else
				{
					paramString.append("&"+paramName+"="+paramValue+"");
				}
				i++;
			}
		}
				
		// The parameter string's UTF-8 bytes are reread as ISO8859-1, so each non-ASCII character
		// becomes one char per UTF-8 byte. For example, "é" becomes two chars.
		String target = ctx.getGUIContext().getJSPForwardURL()+ new String(paramString.toString().getBytes("UTF-8"),"ISO8859-1");
		// Cleared before forwarding so the stored URL is not used again by a later request in the
		// same session.
		ctx.getGUIContext().setJSPForwardURL(null);
// Discards everything rendered so far; the forward below then produces the whole response.
out.clear();
pageContext.forward(target); return;
	}
	
out.print("\n");
out.print("\n");
out.print("\n\n");
} catch( Throwable t ){while(out != null && out != initialOut){ out = pageContext.popBody(); } ((PageContextImpl)pageContext).handlePageException(t); }
  }

}
