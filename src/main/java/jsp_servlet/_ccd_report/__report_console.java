/*
 * Renders a console that lists every report returned by the report manager, with per-row delete,
 * run-now, preview, parameter, script and destination links, after first acting on a posted GO or
 * DELETE request. Each request takes the context stored in the session, creating it if absent, and
 * forwards to the login page when the security context is not valid. It then checks view
 * permission, optionally logs the visit, and writes a head containing session keep-alive script
 * and a breadcrumb trail before writing the body. Hidden forms at the bottom are filled in and
 * posted by small JavaScript functions, either back to this page or to related pages. A finally
 * block cleans up the database context and saves the performance log in its own transaction, and a
 * forward URL left pending on the GUI context is followed after rendering.
 */
package jsp_servlet._ccd_report;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ccd.report.interfaces.IReport;
import com.ibm.ccd.scheduler.common.JobStatus;
import com.ibm.ccd.scheduler.common.RunningInfo;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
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
import common.util.Checks;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * DESCRIPTION
 * This page displays all reports for current cataog and allows to add, edit, or
 * delete report.
 */

public final class __report_console extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
      /**
       * Page constant used throughout to look up this page's URL, id, menu, title and flags. It is
       * static, so every request shares it.
       */
      static int subMenu = ResourceList.PAGE_OBJ_REPORT_CONSOLE;
    
      static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/report/jsp/report_console.jsp#1 $";
      static final String cvsTagName = "$Name:  $";
    /**
     * Called by the container to decide whether the page must be reloaded. The page and its five
     * included fragments are each checked against a recorded timestamp, and the first stale one
     * returns true at once.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
        java.io.File f = null;
        long lmt = 0L;
        if (sci.isResourceStale("/ccd_report/report_console.jsp", 1112126384000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        return false;
    }
    /**
     * Static form of the same check that takes the checker directly. Its list of resources must
     * stay the same as the one in _isStale.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
        java.io.File f = null;
        long lmt = 0L;
        if (sci.isResourceStale("/ccd_report/report_console.jsp", 1112126384000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        return false;
    }
    /**
     * Replaces the five HTML-special characters with entities and copies every other character
     * unchanged. For example, a<b "c" becomes a&lt;b &quot;c&quot;. Callers wrap their values in
     * String.valueOf, so a null arrives as the text "null" and never reaches s.length().
     */
    private static String htmlEscape(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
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
     * Encodes a value that sits inside a JavaScript string literal, which itself sits inside a
     * single-quoted onClick attribute. The browser HTML-decodes the attribute first and then
     * parses it as JavaScript, so the JS escape is applied first and the HTML escape last.
     */
    private static String jsAttrValue(Object v) {
        return htmlEscape(StringUtils.escapeForJS(String.valueOf(v)));
    }
    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
                    throws java.io.IOException, javax.servlet.ServletException {

  javax.servlet.ServletContext application = getServletConfig().getServletContext();
  javax.servlet.jsp.PageContext pageContext = null;
  javax.servlet.http.HttpSession session = null;
  Object pageImpl = null;
  final __report_console page = this;
  // Requests a 64 KB buffer with autoflush and a session. While the output stays within this
  // buffer, out.clear() can still discard it before a forward.
  pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
  javax.servlet.jsp.JspWriter originalOut = pageContext.getOut();
  javax.servlet.jsp.JspWriter out = originalOut;
  // The session is created if it is missing, so the context below always has a place to be stored.
  session = request.getSession(true);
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
                out.print("\n");
            out.print("\n\n");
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
            
	// Three no-cache headers make the browser fetch the list again rather than reuse a cached copy
	// after a GO or DELETE post.
	response.setHeader("Pragma", "no-cache");
	response.setHeader("Expires", "-1");
	response.setHeader("Cache-Control", "no-cache");
            out.print("\n\n");
            out.print("\n\n");
            response.setContentType("text/html; charset=" + common.util.Const.CHARSET_VALUE);
            out.print("\n");
            // Double-checked creation under the session lock, so two concurrent requests in one
            // session never store two contexts. The second read inside the lock picks up a context
            // that another thread stored in the meantime.
            AustinContext ctx = (AustinContext)session.getAttribute("ctx");
	if (ctx == null) {
		synchronized(session){
			ctx = (AustinContext)session.getAttribute("ctx");
			if(ctx == null){
				ctx = new AustinContext();
				session.setAttribute("ctx", ctx);
			}
		}	
	}
            out.print("\n");

FuzaoRequest f_request = new FuzaoRequest(request);

    // The parameter is reduced to null when absent. When it is present, the context is initialized
    // from the request parameters, as for a login posted directly to this page.
    String trigo_login = StringUtils.checkString(f_request.getParameter("trigo_login"), null);
    if ( null != trigo_login ) {
	 ctx.initializeContextFromRequest(f_request);
    }

	// When the security context is not valid, a return URL is kept only for the secure-invoker
	// page or when a login was posted; otherwise it is null. The buffered output is then cleared
	// and the request forwarded to login. The return exits before the try at the next block, so
	// none of its finally cleanup runs on this path.
	if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {
		String startPage = 
		    (
		     ( subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER ) || (null != trigo_login )
		     )   ? 
		    f_request.getRequestURI()+(null == f_request.getQueryString() ? "" : "?" + f_request.getQueryString()) : null;
		ctx.getGUIContext().setJSPForwardURL(startPage);
                        out.print("\n");
                        out.clear();
                        pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                        return;
	}
                        
	
try {
	
	// The thread registration here is undone by FuzaoThread.unregisterThread() in the finally
	// block, after any rendering error has been handled.
	FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
	// The performance log is reset so that only this request's entries are dumped in the finally
	// block. The "Page::" section begun here is ended there.
	ctx.getPerfLog().reset();
	ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));


	// Equal to the fixed subMenu value, so the exemptions in the permission test below compare one
	// constant against others.
	int reportPage = subMenu;
	
	// check permissions
	boolean deniedPermission = (reportPage != ResourceList.PAGE_OBJ_NO_PRIVILEGE 
				     && reportPage != ResourceList.PAGE_OBJ_SIGN_OUT 
				     && !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.
									    getObjectActionId(ctx.getPageId(reportPage) + "__view")) 
				     && reportPage != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
				    && reportPage != ResourceList.PAGE_OBJ_RENDERER
                		    && reportPage != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP 	
				     && reportPage != ResourceList.PAGE_OBJ_SIGN_OUT
				     );
	// A page flagged as restricted to Austin users is denied to anyone for whom ctx.isAustin() is
	// false.
	boolean deniedAustinOnly = ((ctx.getPageAustinOnlyFlag(reportPage)) && !ctx.isAustin());

	// HELP actions should be available to all users
	// Users without permission will get an invalid context and no page.
	if ((deniedPermission || deniedAustinOnly) && !(ctx.getPageId(reportPage).indexOf("HELP_") == 0)) {
		ctx.setValid(false);
	}

	// Records the current submenu for the GUI context before the menus and look are drawn.
	ctx.getGUIContext().setCurrentSubMenu(reportPage);
		
	
	//	Get company id

	int companyId = ctx.getCompanyId();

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
                        out.print("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
                        out.print("\n");
                        out.print("\n");

// When GB18030 support is on, a style naming a GB18030 font family is added to the popup cell in
// the script below; otherwise the empty string adds nothing.
String fontstyle = "";
if ( Configuration.getValue("GB18030_enabled","off").equals("on")) {
	fontstyle = "style=\"font-family:宋体-18030\""; 			
}
                        // show() puts the selected option's text in a popup. It first shows the
                        // popup at zero width only to measure the text's scroll width, then shows
                        // it again at that real width near the mouse event.
                        out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by rroe, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
                        out.print(String.valueOf( fontstyle ));
                        out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
                        out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n");
                        out.print("\n<script>var initialTime = (new Date()).valueOf();</script>\n");

// Paired with timer.stop() near the end, whose getDiff() is written into the page's performance
// script and passed to AustinPerformance.update.
AustinTimer timer = new AustinTimer();

// Splits a locale parameter on underscores into up to three parts: "fr_CA" gives ("fr", "CA", ""),
// "en" gives ("en", "", ""), and any fourth token is ignored. An empty value yields no tokens, so
// all three parts stay empty.
if (null != f_request.getParameter("locale")){
	String localeParam = (String)f_request.getParameter("locale");
	String lang = "";
	String country = "";
	String var = "";
		StringTokenizer st = new StringTokenizer(localeParam, "_");
		// Split the parameter into language, country and variant
		if ( st.hasMoreTokens() )
		{
			lang = st.nextToken();
			if ( st.hasMoreTokens() ) {
				country = st.nextToken();
				if ( st.hasMoreTokens() ) {
					var = st.nextToken();       
				}
			}
		}
	ctx.getLocaleContext().setLocale(new java.util.Locale(lang, country, var));
}	
    // Bit 1 of the user's log flag turns on logging of every page visit. For example, a flag of 3
    // gives 3 & 1 == 1 and logs the visit, while a flag of 2 gives 0 and does not.
    int logFlag = ((IUserData)ctx.getSecurityContext()).getLogFlag();

    int one = 1;

    //Update GEN_SEC_LOG_USERACTIVITY
    if ((logFlag & one) == one) { //Log every page
	int log_userId = ((IUserData)ctx.getSecurityContext()).getUserId();
	// Austin users are logged against the company currently selected in the context; all other
	// users are logged against their own user company.
	int log_companyId = ctx.isAustin() ? companyId : ((IUserData)ctx.getSecurityContext()).getCompanyId();
	GenSecLogUseractivity genObj = new GenSecLogUseractivity(log_userId, log_companyId, reportPage, new java.util.Date());
	GenSecLogUseractivityTable.insert(ctx, genObj);
    } 

	ctx.getLocalContext().setPage(reportPage);
	
        ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(reportPage));

        // A requested look is built before the head writes that look's stylesheet, so the new look
        // applies on this same page.
        if ( null != f_request.getParameter("display_look") )
        {
           ctx.getGUIContext().buildLook(f_request.getParameter("display_look"));
        }
        
                        out.print("\n\n<html ");
                        
        	// Bidi-region locales get dir="RTL" on the html element.
        	if ( LocaleUtils.isBidiRegion( ctx.getLocaleContext().getLocale() ) )
        	{
        	
                        out.print(" dir=\"RTL\" ");
                        
        	}
        	
                        out.print(">\n<head>\n<title>");
                        out.print(String.valueOf( Tools.displayTitle(ctx, reportPage) ));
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

    // The session timeout in seconds, defaulting to 1800, and delta as one sixth of it. With 1800,
    // delta is 300, so the warning timer is (1800 - 300) * 1000 = 1,500,000 ms, or 25 minutes, and
    // the message reports 300 / 60 = 5 minutes left.
    int max_id = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
    int delta = max_id / 6;

                        // On the IE4 path, each timer tick compares the time since the last post
                        // with the threshold. Past it, the user is asked to confirm, a hidden form
                        // is submitted to /blank.jsp to renew the session, and the timer is
                        // re-armed; before it, the timer waits only for the time remaining.
                        out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                        out.print( (max_id - delta) * 1000 );
                        out.print(")\n        {\n            if (window.confirm(\"");
                        out.print( StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,
                    			new Object[]{delta / 60 + ""}))) );
                        out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                        out.print( (max_id - delta) * 1000 );
                        out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                        out.print( (max_id - delta) * 1000 );
                        out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                        out.print( (max_id - delta) * 1000 );
                        // The popup path opens a small window that writes its own form and confirm
                        // dialog. If the user confirms, that window submits the form and re-arms
                        // the opener's timer.
                        out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
                        // Escaped twice because the message sits in a JavaScript string that is
                        // itself inside a writeln string literal in the outer script.
                        out.print( StringUtils.escapeForJS(StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,
                    			new Object[]{delta / 60 + ""})))) );
                        out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                        out.print( (max_id - delta) * 1000 );
                        out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                        out.print( (max_id - delta) * 1000 );
                        // Only the IE4 path writes the hidden iframe and the form that targets it;
                        // other browsers arm the popup variant instead.
                        out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                        out.print( (max_id - delta) * 1000 );
                        out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                        out.print( (max_id - delta) * 1000 );
                        out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                        out.print(String.valueOf( UtilBean.getToolbarPos(ctx) ));
                        out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

        StringBuffer menuHtml = new StringBuffer();
        StringBuffer trailHtml = new StringBuffer();



        // The menu of the current page is the starting point of the breadcrumb trail built below.
        TopMenu2 curMenu = ctx.getMenu(reportPage);

        IColorScheme colors = ctx.getGUIContext().getColorScheme(curMenu.getColorSchemeName());

        menuHtml.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");


        String name = curMenu.getMainPageName(ctx);

        // The current page's own entry is plain bold text rather than a link, and takes up the
        // remaining width.
        trailHtml.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
        trailHtml.append("<b><font color='#111111'>");
        trailHtml.append(name);
        trailHtml.append("</font></b></td>");


        // Build the breadcrumb trail from the current menu up to the root
        while (curMenu.getParentMenu() != null) {
            // Each step up the menu tree prepends a link cell and a separator to the trail, so the
            // trail reads from the root downward. For Root > Reports > this page, the result is
            // [Root][sep][Reports][sep][page name]. The topmost menu shows its menu name; the
            // others show their main page name.
            curMenu = curMenu.getParentMenu();

            name = curMenu.getParentMenu() == null ? curMenu.getName()
                        : curMenu.getMainPageName(ctx);

	    StringBuffer newTrail = new StringBuffer();
	
	    newTrail.append("<td valign='middle' nowrap style='font-size:7pt'>");        
            newTrail.append("<a target=rightframe href='");
            newTrail.append(ctx.getPageURL(curMenu.getMainPageId()));
            newTrail.append("'>");

            newTrail.append("<b><font color='#111111'>");       
            newTrail.append(name);
            newTrail.append("</font></b>");
            newTrail.append("</a></td>");


            newTrail.append("<td valign='middle'>");
            newTrail.append(colors.getSeparatorImgTag(ctx));
            newTrail.append("</td>");

	    // Prepending is done by building a fresh buffer, appending the old trail to it, and
	    // swapping the two.
	    newTrail.append(trailHtml);
	    trailHtml = newTrail;
            }

        menuHtml.append(trailHtml);
        menuHtml.append("</tr></table>");

                        out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
                                        // For pages with the add flag, the page is registered
                                        // through addLink in the left frame's last-visited module.
                                        // Each null check lets the script do nothing when that
                                        // frame layout is not present.
                                        if (ctx.getPageAddFlag(reportPage)) {
                            String title = "<a class=popupMenu " +
                                "target=rightframe " +
                                "href=\"" +
                                ctx.getPageURL(reportPage) + "\">" +
                                "<td " +
                                "onMouseOver=this.style.backgroundColor=\"e4e4e4\" " +
                                "onMouseOut=this.style.backgroundColor=\"\">" +
                                ctx.getPageTitle(reportPage) +
                                "</td></a>";

                                out.print("\n   page_bookmark_mylinks_submenu_id = '");
                                out.print(String.valueOf( ctx.getPageId(reportPage) ));
                                out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                                out.print(String.valueOf( reportPage ));
                                out.print("', '");
                                out.print(String.valueOf( StringUtils.escapeForJS(title) ));
                                out.print("');\n           }\n        }\n    }\n");
                                        }
                                    
                        // Puts the breadcrumb table into the parent window's path_of_active_page
                        // element, if that element exists.
                        out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                        out.print(String.valueOf( menuHtml.toString() ));
                        out.print("\";\n    }\n}\n\n</script>\n\n");

                // Page number and page id as hidden inputs in the page markup.
                out.println("<input type=hidden name=pageId value='"+reportPage+"'>");

                out.println("<input type=hidden name=pageStr value='"+ctx.getPageId(reportPage)+"'>");
        
        ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(reportPage));	
	
        ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(reportPage));	
 
        		// A denied user sees only the warning. Valid is then set back to true so that the
        		// next request reusing this session context starts out valid.
        		if (!ctx.isValid()) {
				out.println(ctx.getGUIContext().getLook().startParagraph(reportPage, "Warning", -1));
				out.println("You do not have privilege to access this page.<br>");
				out.println(ctx.getGUIContext().getLook().endParagraph());
				ctx.setValid(true);
			} else {
// Localized messages are exposed as properties of the global SMARTRENDERER object for the page's
// scripts.
out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage (ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString ()) );
out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage (ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString ()) );
out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
                        out.print("\n\n"); 
                        out.print("\n\n<script src=\"/js/includefiles/ccd_report/report_console_jsp_include.jsp\" ></script>\n");
                        // Each submit_* function copies its argument into a hidden field of the
                        // matching form written at the bottom and submits that form.
                        // submit_delete_form asks for confirmation first and does nothing when the
                        // user cancels.
                        out.print("\n\n<script>\nfunction submit_delete_form(id)\n{\n    //if (!confirm(REPORT_INFO_DELETE_REPORT_JS))\n    //i18n_begin\n    if (!confirm(REPORT_CONSOLE.DELETE_REPORT_JS))\n    //i18n_end\n    {\n        return true;\n    }\n\n    document.delete_form.delete_id.value = id;\n    document.delete_form.submit();\n}\n\nfunction submit_schedule_information_form(id)\n{\n    document.schedule_information_form.sch_id.value = id;\n    document.schedule_information_form.submit();\n}\n\nfunction submit_go_form(id)\n{\n    document.go_form.go_id.value = id;\n    document.go_form.submit();\n}\n\nfunction submit_view_destination_form(id)\n{\n    document.view_destination_form.selected_distribution_id.value = id;\n    document.view_destination_form.submit();\n}\n\nfunction submit_view_script_form(name)\n{\n    document.view_script_form.sel_script_name.value = name;\n    document.view_script_form.submit();\n}\n\nfunction submit_view_params_form(path, spec_id)\n{\n    document.view_params_form.");
                        out.print(String.valueOf( "params_doc_path" ));
                        out.print(".value = path;\n    document.view_params_form.");
                        out.print(String.valueOf( "input_spec_id" ));
                        out.print(".value = spec_id;\n    document.view_params_form.submit();\n}\n\nfunction submit_view_report_form(id)\n{\n    document.view_report_form.report_id.value = id;\n    document.view_report_form.submit();\n}\n\n</script>\n\n");
            

	// backLink carries the incoming return path and is used for forms that post back to this page.
	// outLink adds this console as the return point for forms that post to other pages.
	BackLink backLink = new BackLink(f_request);
	BackLink outLink = backLink.addNewLink(Tools.getURL(ctx, reportPage), 
                         ctx.getMessage (ResourceList.REPORT_INFO_REPORT_CONSOLE).toString(), "");
        
	// Defaults to "-1", which matches neither action, so a plain visit only lists the reports.
	String doit = StringUtils.checkString(f_request.getParameter ("doit"), "-1"); 
		
		
	if (doit.equals("GO"))
	{
		// Runs a report at once inside a transaction: the id is validated, the report is looked up
		// and scheduled, and the work is committed. Any exception shows an error message and rolls
		// the transaction back.
		ctx.getDBContext().useTransaction();
		try {
			int sch_id = Checks.checkReportInstanceId(f_request.getParameter("go_id")); 

			IReport report = ctx.getReportMgr().getReportById(sch_id);

			report.scheduleNow();

			ctx.getDBContext().commit();
                        out.println(UtilBean.showResult(ctx, 
                    			ctx.getMessage (ResourceList.REPORT_INFO_JOB_SCHEDULED).toString()) );
		}
		catch(Exception exc)
		{
                        out.println( UtilBean.showError(ctx,
                		ctx.getMessage (ResourceList.REPORTS_ERROR_COULD_NOT_RUN_JOB).toString(), exc) );
			ctx.getDBContext().rollback();
		}
	}

	// A failed delete shows an error message and the page continues. Both actions run before the
	// reports are read, so the list shown below already reflects their result.
	if (doit.equals("DELETE"))
	{
		try {
			int delete_id = Checks.checkReportInstanceId(f_request.getParameter("delete_id")); 
			ctx.getReportMgr().delReportById(delete_id);
			
                        out.println( UtilBean.showResult(ctx, 
                                      ctx.getMessage (ResourceList.REPORT_INFO_REPORT_DELETED).toString()) );
		}
		catch(Exception exc)
		{
			
			out.println( UtilBean.showError (ctx,
                         ctx.getMessage (ResourceList.REPORTS_ERROR_COULD_NOT_DELETE_REPORT).toString(), exc) );

		}
	}

	// Six columns: an untitled one for the delete button, then name, type, schedule, action and
	// delivery location.
	String[] columns = {"", 
			    ctx.getMessage (ResourceList.REPORT_INFO_NAME).toString(), 
                            ctx.getMessage (ResourceList.REPORT_INFO_TYPE).toString(), 
                            ctx.getMessage (ResourceList.REPORT_INFO_SCHEDULE).toString(), 
                            ctx.getMessage (ResourceList.REPORT_INFO_ACTION).toString(), 
                            ctx.getMessage (ResourceList.REPORT_INFO_DELIVERY_LOCATION).toString() 
                           };
        
	// One entry per column, in the same order; name, type and delivery location are sortable. The
	// default sort set below uses column 1, the name.
	boolean[] sorts_to_first = {false, true, true, false, false, true};

	TableBean reports_table = new TableBean(f_request, ctx, 
                                        	reportPage,
                                        	ctx.getMessage (ResourceList.REPORT_INFO_REPORT_CONSOLE).toString(), 
                                        	columns.length,
    		       			        columns, null, "");

	reports_table.setSortColumns(sorts_to_first);
	reports_table.setConfigurable(true);
	reports_table.setDefaultSortColumn(1);

	// Read after GO and DELETE have been handled, so a deleted report no longer appears.
	IReport[] reports = ctx.getReportMgr().getAllReports();

	if (0 != reports.length){

        String[] aligns = {"align=center", 
			   "",
			   "",
			   "align=center",
			   "align=center",
			   "align=center"
 			   };
 	
	for (int i = 0; i < reports.length; i++)
	{
		String[] row = new String[columns.length];
		
		int jobId = reports[i].getJobId();

		// Starts as an empty array, so a report without a valid job id counts as not running.
		RunningInfo[] info = new RunningInfo[0];

		if (Checks.isJobIdValid(jobId)) {
			info = JobStatus.getRunningByJobId(jobId);
		}

		// A report is running only when the scheduler returns at least one running entry for its
		// job.
		boolean alive = info != null && info.length > 0; // null: no scheduler runs, so nothing does

		// A running report cannot be deleted
		if (alive) {
			// A running report gets "-" in place of a delete button.
			row[0] = "-";
		} else {	
			String delete_script = "onClick='submit_delete_form(" + reports[i].getId() + "); return false'";
			
			row[0] = UtilBean.getSubmitButtonJS(ctx,
     			ctx.getImage (ResourceList.COMMON_IMAGE_DELETE_BUTTON),	
				delete_script, true, null);
		}

		// Parameter path and spec id go through jsAttrValue because each sits in a double-quoted
		// JavaScript string inside a single-quoted attribute.
		String view_params_script = "onClick='submit_view_params_form(\"" + jsAttrValue(reports[i].getParamsPath()) + "\",\"" + jsAttrValue(reports[i].getSpecId()) + "\"); return false'";

		// The report name is HTML-escaped because it is link text, not part of a script.
		row[1] = "<a href='' " + view_params_script + ">" + htmlEscape(String.valueOf(reports[i].getName())) + "</a>"; 

		String view_script_script = "onClick='submit_view_script_form(\"" + jsAttrValue(reports[i].getType()) + "\"); return false'";

		row[2] = "<a href='' " + view_script_script + ">" + htmlEscape(String.valueOf(reports[i].getType())) + "</a>";

		ButtonList bl = new ButtonList();

		// Job details are shown only for a valid job id; otherwise the schedule cell holds an
		// empty button list.
		if (Checks.isJobIdValid(jobId)) {
			bl.addButton(JobStatus.getHTMLforJob(ctx, jobId, 
                                                             ctx.getMessage (ResourceList.REPORT_INFO_VIEW_DETAILS_OF_REPORT).toString(), 
                                                             info));
		}

		row[3] = bl.toString();
 
		String preview_script = "onClick='submit_view_report_form(\"" + reports[i].getId() + "\"); return false'";
		String go_script = "onClick='submit_go_form(" + reports[i].getId() + "); return false'";

		// The action cell is a small table holding the preview button and the run-now button side
		// by side.
		row[4] = "<table border=0 cellspacing=0 cellpadding=0>" +
			 "<tr>" + 
			 "<td>" +
			 UtilBean.getSubmitButtonJS(ctx,
     			ctx.getImage (ResourceList.COMMON_IMAGE_PREVIEW_BUTTON),	
				preview_script, true, null) +
			 "</td>" + 
			 "<td>" +
			 UtilBean.getSubmitButtonJS(ctx,
     			ctx.getImage (ResourceList.COMMON_IMAGE_GO_BUTTON),
				go_script, true, null) +
			 "</td>" +
			 "</tr>" +
			 "</table>";

		String view_destination_script = "onClick='submit_view_destination_form(\"" + jsAttrValue(reports[i].getDestinationId()) + "\"); return false'";

		// The destination name is escaped for HTML, and its id is passed through jsAttrValue for
		// the onClick script.
		row[5] = "<img src='/images/newlook/distribution_single_icon.gif' border=0 align=center>&nbsp;" + 
			 "<a href='' " + view_destination_script + ">" + htmlEscape(String.valueOf(reports[i].getDestinationName())) + "</a>";

 
		reports_table.addRow(row, aligns);
	}

        out.println(reports_table.displayTable());
	}
	else {
		// With no reports, a one-column table shows only the "no report found" message.
		TableBean no_reports_table = new TableBean(null, ctx, 
                                        	reportPage,
                                        	ctx.getMessage (ResourceList.REPORT_INFO_REPORT_CONSOLE).toString(), 1,
                                        	null, null);
        
		no_reports_table.setMsgIfEmpty(ctx.getMessage (ResourceList.REPORT_INFO_NO_REPORT_FOUND).toString());
		
        out.println(no_reports_table.displayTable());
	}

                        out.print("\n<br>\n");
      
        
 		ButtonList buttons = new ButtonList();			
		
		// The New button submits add_report_form, which is written further down the page.
		String newButton = 
		 UtilBean.getSubmitButtonJS(ctx,
 			ctx.getImage (ResourceList.COMMON_IMAGE_NEW_BUTTON_LONG),
			"onclick='document.add_report_form.submit(); return false;'", 
			true, ctx.getMessage (ResourceList.CATALOG_INFO_BUTTON_STRING_NEW).toString());
               	
		buttons.addButton (newButton);

		// The look's scroller is written first, then the same button list on its own.
		out.println(ctx.getGUIContext ().getLook ().getScroller (reportPage, buttons));
                     
		out.println(buttons.toString ());
		
                        out.print("\n\n");
                        // The job-status form written here carries outLink.
                        out.print(String.valueOf( JobStatus.getJobForm(ctx, outLink) ));
                        // Goes to the report definition page with doit=new_report; outLink lets
                        // that page return to this console.
                        out.print("\n\n<form method=post name=add_report_form action='");
                        out.print(String.valueOf( Tools.getURL(ctx, ResourceList.PAGE_OBJ_REPORT_DEF) ));
                        out.print("'>\n    <input type=hidden name=doit value=new_report>\n    ");
                        out.print(String.valueOf( outLink.getIntoForm() ));
                        out.print("\n</form>\n\n<form method=post name=schedule_information_form action='");
                        out.print(String.valueOf( Tools.getURL(ctx, ResourceList.PAGE_OBJ_SCHEDULE_POPUP) ));
                        out.print("'>\n    <input type=hidden name=sch_id>\n    ");
                        out.print(String.valueOf( outLink.getIntoForm() ));
                        // go_form and delete_form post back to this page with its GO and DELETE
                        // actions, so they carry backLink and keep the original return path.
                        out.print("\n</form>\n\n<form method=post name=go_form action='");
                        out.print(String.valueOf( Tools.getURL(ctx, reportPage )));
                        out.print("'>\n    <input type=hidden name=go_id>\n    <input type=hidden name=doit value='GO'>\n    ");
                        out.print(String.valueOf( backLink.getIntoForm() ));
                        out.print("\n</form>\n\n<form method=post name=delete_form action='");
                        out.print(String.valueOf( Tools.getURL(ctx, reportPage)));
                        out.print("'>\n    <input type=hidden name=delete_id>\n    <input type=hidden name=doit value='DELETE'>\n    ");
                        out.print(String.valueOf( backLink.getIntoForm() ));
                        out.print("\n</form>\n\n<form method=post name=view_destination_form action='");
                        out.print(String.valueOf( Tools.getURL(ctx, ResourceList.PAGE_OBJ_DISTRIBUTION) ));
                        out.print("'>\n    <input type=hidden name=sequence value=3>\n    <input type=hidden name=selected_distribution_id>\n    ");
                        out.print(String.valueOf( outLink.getIntoForm() ));
                        out.print("\n</form>\n\n<form method=post name=view_script_form action='");
                        out.print(String.valueOf( Tools.getURL(ctx, ResourceList.PAGE_OBJ_EDIT_SCRIPT) ));
                        out.print("'>\n    <input type=hidden name=doit value=edit>\n    <input type=hidden name=");
                        out.print(String.valueOf( "script_type" ));
                        out.print(" value='");
                        out.print(String.valueOf( 18 ));
                        out.print("'>\n    <input type=hidden name=");
                        out.print(String.valueOf( "new_script" ));
                        out.print(" value='false'>\n    <input type=hidden name=sel_script_name>\n    ");
                        out.print(String.valueOf( outLink.getIntoForm() ));
                        out.print("\n</form>\n\n<form method=post name=view_params_form action='");
                        out.print(String.valueOf( Tools.getURL(ctx, ResourceList.PAGE_OBJ_EDIT_INPUT_PARAMS) ));
                        out.print("'>\n    <input type=hidden name=doit value=edit>\n    <input type=hidden name=");
                        out.print(String.valueOf( "params_doc_path" ));
                        out.print(">\n    <input type=hidden name=");
                        out.print(String.valueOf( "input_spec_id" ));
                        out.print(">\n    ");
                        out.print(String.valueOf( outLink.getIntoForm() ));
                        out.print("\n</form>\n\n<form method=post name=view_report_form  target=_blank action=\"");
                        out.print(String.valueOf( Tools.getURL(ctx, ResourceList.PAGE_OBJ_REPORT_VIEW) ));
                        out.print("\">\n    <input type=hidden name=report_id>\n    ");
                        out.print(String.valueOf( outLink.getIntoForm() ));
                        out.print("\n</form>\n\n\n");
                        // The TableBean form for this page is written after the forms above.
                        out.print(String.valueOf( TableBean.displayForm(ctx, f_request, reportPage) ));
                        out.print("\n\n"); 
                        out.print("\n");
                        out.print("\n");
                        out.print("\n");
                        out.print("\n\n\n<!-- start footer -->\n\n");
			}
        ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(reportPage));	

                        // Client time is measured from the initialTime value set in the head
                        // script.
                        out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
                        
// Failures while stopping the timer or recording the time are only printed, so they never break
// the page.
try {
    timer.stop ();
	out.println("sPerformance += \"[Server (ms): " + timer.getDiff() +"]\";");
    AustinPerformance.update(reportPage, timer.getDiff());
} catch (Throwable t) {
	t.printStackTrace ();
}
                        out.print("\n// alert(sPerformance);\n</script>\n\n");
        	out.println(ctx.getGUIContext().getLook().displayBottomRow(reportPage));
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
        } catch (Throwable ee) {
            // The default error output is a script that sends the top window to the static error
            // page.
            String errorScript = "<script language=\"JavaScript\">\n" +
                        "top.document.location.href = \"" +
                Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                "</script>\n";
            try {
        	// Only exceptions other than AustinException are logged. When exception_visible is
        	// "true" and the user is an Austin user, the stack trace is shown on the page in place
        	// of the redirect.
        	if (!(ee instanceof common.error.AustinException)) {
        		common.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", ee);
        	}
        	if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
           		CharArrayWriter charWriter = new CharArrayWriter(1000);
            		PrintWriter out1 = new PrintWriter (charWriter);
            		ee.printStackTrace (out1);
            		errorScript = UtilBean.showError(ctx, charWriter.toString());
            		out1.close();
        	}
            } catch (Throwable realException) {
            } finally {
		// Any failure while building the error output is swallowed, and whatever errorScript holds
		// at that point is still written.
		out.println (errorScript);
            }
	} finally {
	  try {
	  	// Cleanup runs whether or not rendering failed. The page's performance section is then
	  	// ended and the log dumped in its own committed transaction; on failure that transaction
	  	// is rolled back and logged, and the context is cleaned up again either way.
	  	ctx.getDBContext().cleanUp();
		ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));	

		ctx.getDBContext().useTransaction();

		ctx.getPerfLog().dump();

		ctx.getDBContext().commit();
	  } catch (Throwable ee2) {
		ctx.getDBContext().rollback();
		ee2.printStackTrace ();
		common.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", ee2);
	  } finally {
	  	ctx.getDBContext().cleanUp();
	  }
		// The thread is unregistered last, after all database work for the request is finished.
		FuzaoThread.unregisterThread();
	}	
	

    // A forward URL left on the GUI context during rendering is followed here. Its parameters
    // become "?k1=v1&k2=v2" in the HashMap's iteration order, with no set order.
    String jspForwardURL = null;
    if ( ctx != null && ctx.getGUIContext() != null && ctx.getGUIContext().isJSPForwardSet() ) {
        StringBuffer tmp = new StringBuffer("");
        HashMap forwardParams = ctx.getGUIContext().getJSPForwardParams();
        if (forwardParams != null && forwardParams.size() > 0 )
        {
        	int i=0;
        	java.util.Iterator it = forwardParams.entrySet().iterator();
        	while(it.hasNext()) 
        	{
    	   	    Map.Entry me = (Map.Entry)it.next();
    	   	    String key = (String)me.getKey();
    	   	    String value = (String)me.getValue();
    	   	    if(i==0) {
	  	  			tmp.append("?"+key+"="+value+"");
    	   	    }  else {
	  	  			tmp.append("&"+key+"="+value+"");
    	   	    }        	   	    
				i++;
        	}
        }
        // The query is UTF-8 encoded and its bytes read back as ISO-8859-1 characters, one per
        // byte, so "é" (bytes C3 A9) becomes two characters.
        jspForwardURL = ctx.getGUIContext().getJSPForwardURL() + new String(tmp.toString().getBytes("UTF-8"),"ISO8859-1");
        // The stored URL is cleared so the forward happens only once.
        ctx.getGUIContext().setJSPForwardURL(null);
// Clearing discards this page's buffered output before the forward; that works only while nothing
// has been flushed yet.
out.clear();
pageContext.forward(jspForwardURL);

      return;  
    }

                        // Any Throwable escaping the code above, including from the forward, is
                        // handled next: nested body writers are popped back to the original writer
                        // and the exception is passed to the page context.
                        out.print("\n");
                        out.print("\n");
                        out.print("\n");
} catch (Throwable e){
	while( out != null && out != originalOut )  out = pageContext.popBody();
	((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(e);
}
    
    }
}
