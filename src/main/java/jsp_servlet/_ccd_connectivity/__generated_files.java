/*
 * Serves a page where an authenticated user searches for generated catalog files by a date range
 * and a destination spec, and then sees the matches in a table. Each request finds or creates the
 * session's context. An invalid security context is sent to the login page; otherwise the page
 * checks privileges, logs activity when enabled, and writes the header, breadcrumb path, body and
 * footer around the search form and results. Performance timers open and close in nested pairs
 * around the page, the header and the body. Once the main body has started, a finally block
 * commits or rolls back the context's database work and unregisters the thread. A forward recorded
 * in the GUI context runs only after that cleanup, with its parameters added as a query string.
 */
package jsp_servlet._ccd_connectivity;

import com.ibm.ccd.connectivity.common.FileEntry;
import com.ibm.ccd.content.controls.SpecsCtrl;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.enum_.gen.SpecTypeEnum;
import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.jspTools.TableBean;
import common.logger.Logger;
import common.security.ObjectActionInfo;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.security.interfaces.IUserData;
import common.util.FuzaoThread;
import common.web.webobjects.controls.DateInputCtrl;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * Page servlet on WebLogic's JSP base class. Implementing StaleIndicator lets the container ask
 * whether the page source, or any of the five include resources it lists, is stale.
 */
public final class __generated_files extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

	/**
	 * Resource-list id of this page. Menu lookups, page URLs, privilege checks, activity log rows,
	 * performance keys and the hidden pageId field below are all keyed on it.
	 */
	static int subMenu = common.locale.ResourceList.PAGE_OBJ_GENERATED_FILES;
 
// cvs version control information
    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/connectivity/jsp/generated_files.jsp#1 $";
    static final String cvsTagName = "$Name:  $";
    
    /**
     * Casts the servlet context to WebLogic's StaleChecker and asks about each of the six
     * resources in turn. It returns true at the first resource reported stale, and false only when
     * all six are current.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker)(this.getServletConfig().getServletContext());
        java.io.InputStream is = null;
        long lastModified = 0;

        // /ccd_connectivity/generated_files.jsp
        if ( checker.isResourceStale("/ccd_connectivity/generated_files.jsp", 1112126376000L, "7.0.2.0") ) {
            return true;
        }
        // /utils/login.jsp.include
        if ( checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0") ) {
            return true;
        }
        // /utils/header.jsp.include
        if ( checker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0") ) {
            return true;
        }
        // /utils/menus.jsp.include
        if ( checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0") ) {
            return true;
        }
        // /utils/footer.jsp.include
        if ( checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0") ) {
            return true;
        }
        // /utils/login_footer.jsp.include
        if ( checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0") ) {
            return true;
        }

        return false;
    }
    
    /**
     * Runs the same six checks as _isStale, but as a static method that takes the checker as an
     * argument, so no page instance is needed. Keep the two resource lists in step.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        java.io.InputStream is = null;
        long lastModified = 0;

        // /ccd_connectivity/generated_files.jsp
        if ( checker.isResourceStale("/ccd_connectivity/generated_files.jsp", 1112126376000L, "7.0.2.0") ) {
            return true;
        }
        // /utils/login.jsp.include
        if ( checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0") ) {
            return true;
        }
        // /utils/header.jsp.include
        if ( checker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0") ) {
            return true;
        }
        // /utils/menus.jsp.include
        if ( checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0") ) {
            return true;
        }
        // /utils/footer.jsp.include
        if ( checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0") ) {
            return true;
        }
        // /utils/login_footer.jsp.include
        if ( checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0") ) {
            return true;
        }

        return false;
    }
    
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException {

        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Object page = (Object) this;
        PageContext pageContext = null; 	//cast to PageContextImpl is deferred
        HttpSession session = null;
        JspWriter	baseOut, out;
        
        // Output goes through a 65536 byte buffer with autoflush. Headers, the content type and
        // forwards below only work while nothing has been flushed yet.
        pageContext = JspFactory.getDefaultFactory().getPageContext( this, request, response, null, true, 65536, true );
        out = pageContext.getOut();
        baseOut = out;

		// Passing true creates a session when none exists, so the context lookup below always has
		// a session to read from and lock on.
		session = request.getSession(true);
		//initializes the session.

        try{

out.print("<!--\n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Ltd. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with Acme Ltd.\n-->\n\n");
	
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
out.print("\n"); 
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
out.print("\n"); //HTTP Headers out of the way
        response.setHeader( "Pragma", "no-cache" );
        response.setHeader( "Expires", "-1" );
        response.setHeader( "Cache-Control", "no-cache" );
out.print("\n\n");
out.print("\n\n");
((ServletResponse)response).setContentType("text/html; charset=" + common.util.Const.CHARSET_VALUE);
out.print("\n");  
	
	//define all variables first
	common.context.AustinContext ctx = null;
	common.context.interfaces.IErrorMessage error = null;
	ctx = (common.context.AustinContext)session.getAttribute("ctx");
	if ( ctx == null )
	{
	    // Double-checked creation of the per-session context. The second lookup inside the lock on
	    // the session stops two simultaneous first requests of one session from each storing its
	    // own context, where one would overwrite the other.
	    synchronized( session )
	    {
            ctx = (common.context.AustinContext)session.getAttribute("ctx");
            if ( ctx == null )
            {
		        ctx = new common.context.AustinContext();
		        session.setAttribute("ctx", ctx);
            }
        }
	}

out.print("\n");
	
	FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
	//first time access
	String strTrigoLogin = common.util.StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);
	if (null != strTrigoLogin)
	{
	    ctx.initializeContextFromRequest(fuzaoRequest);
	}
	// With an invalid security context, a return URL (path plus any query string) is recorded only
	// for the secure invoker page or a first-access request; otherwise null is recorded. The
	// request is then forwarded to the login page and returns before thread registration, so the
	// cleanup in the later finally block does not run for it.
	if (! ((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
	{
	    String requestURI = null;
		if ( subMenu != common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER &&
		     null==strTrigoLogin )
		{
		} else
		{
		    requestURI = fuzaoRequest.getRequestURI() + (null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString());
		}
	    ctx.getGUIContext().setJSPForwardURL(requestURI);

out.print("\n");

	    // clear() drops the text buffered so far, so the login page's output is not preceded by
	    // this page's prologue.
	    out.clear();
        pageContext.forward(weblogic.utils.StringUtils.valueOf( common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)) );

        return;
	}

	try {

	    // This registration is paired with FuzaoThread.unregisterThread in the innermost finally
	    // at the end of the body. That finally runs on every exit from this try, including
	    // exceptions.
	    common.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
	    // The performance log is reset for each request and opened with a page-level entry. The
	    // header and body entries nest inside it, and the page entry is closed in the finally
	    // block before the log is dumped.
	    ctx.getPerfLog().reset();
		ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
	
		// error page does not belong to any menu items. 
		boolean noPageAccess = (subMenu != common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE) && (subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT) &&
		    (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) == false) &&
		    (subMenu != common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
		    (subMenu != common.locale.ResourceList.PAGE_OBJ_RENDERER) &&
		    (subMenu != common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
		    (subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT);

		// True for a page flagged as Austin-only when the current context is not Austin. It is
		// ORed with noPageAccess below.
		boolean austinOnlyPage = ctx.getPageAustinOnlyFlag(subMenu) && ! ctx.isAustin();

		// indexOf("HELP_") != 0 means the page id does not start with HELP_, so help pages stay
		// valid even when a check fails. Marking the context invalid does not stop rendering: the
		// body later prints a warning in place of the search page.
		if ((noPageAccess || austinOnlyPage) && (ctx.getPageId(subMenu).indexOf("HELP_") != 0))
		{
		    ctx.setValid(false);
		}
    
	    ctx.getGUIContext().setCurrentSubMenu(subMenu);
	    int vendor_id = ctx.getCompanyId();

out.print("\n\n");
out.print("\n"); 

out.print("\n");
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
out.print("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");

out.print("\n");

out.print("\n");

//	the Style 'FONT-FAMILY:宋体-18030' can support display character set'GB18030'
	String strDisplayStyle = "";
	// Only the exact configured value "on" sets the style. The default "off", or any other value,
	// leaves strDisplayStyle empty, so nothing extra is printed into the popup's table cell.
	if (common.util.Configuration.getValue("GB18030_enabled", "off").equals("on"))
	{
	    strDisplayStyle = "style=\"font-family:宋体-18030\"";
	};	
	

out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by rroe, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
out.print(String.valueOf(strDisplayStyle));
out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");

out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

AustinTimer perf = new AustinTimer();
// The locale parameter is split on underscores into language, country and variant, and missing
// parts stay empty. For example "en_US" gives ("en", "US", "") and "fr" gives ("fr", "", ""). The
// result is set on the context held in the session.
if (null != fuzaoRequest.getParameter("locale")) // change locale  
{  
	String locale =  fuzaoRequest.getParameter("locale");
	String languageCode = "";
	String countryCode = "";
	String variantCode = "";
	java.util.StringTokenizer st = new java.util.StringTokenizer(locale,"_");
	if (st.hasMoreTokens())
	{
	  languageCode = st.nextToken();
		if (st.hasMoreTokens())
		{
	  	countryCode = st.nextToken();
	  	if (st.hasMoreTokens())
	  	{
	  	  variantCode = st.nextToken();
	  	}
		}
		
	}
	java.util.Locale pageLocale = new java.util.Locale(languageCode,countryCode, variantCode);  
	ctx.getLocaleContext().setLocale(pageLocale);
}  


	    // Example of the bit test: a flag of 1 or 3 logs this view, while 0 or 2 does not.
	    int logflag_value = ((IUserData)ctx.getSecurityContext()).getLogFlag();
	    // bit 1 of the log flag enables user activity logging
	    if ((logflag_value & 1) == 1)
	    {
	        int user_id = ((IUserData)ctx.getSecurityContext()).getUserId();
	        int activity_company_id  = 0;
	        // Austin contexts record vendor_id, the company the context currently acts for. Other
	        // users record their own company from the security data. One row is inserted per page
	        // view, stamped with the current time.
	        if (ctx.isAustin())
	        {
	            activity_company_id  = vendor_id;
	        } else
	        {
	            activity_company_id  = ((IUserData)ctx.getSecurityContext()).getCompanyId();
	        }
	        GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(user_id, activity_company_id, subMenu, new java.util.Date()));
	    }

    // some pages reset their menus.
	    ctx.getLocalContext().setPage(subMenu);

		ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

		// The look is rebuilt before any header output uses it, so the style sheet, paragraphs and
		// bottom row of this same response already reflect the new look.
		if (null != fuzaoRequest.getParameter("display_look"))
		{
		    ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
		}

out.print("\n\n<html ");
// dir="RTL" is added only for bidi-region locales. The locale change above must therefore run
// before this check to take effect on this response.
if ( common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale()) ) 
{
out.print(" dir=\"RTL\" ");
}

out.print(">\n<head>\n<title>");
out.print(String.valueOf(common.menu.Tools.displayTitle(ctx, subMenu)
));
out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print(String.valueOf(common.util.Const.CHARSET_VALUE));
out.print("\">\n\n");
out.print(String.valueOf(common.jspTools.UtilBean.getHeadFont()));
out.print("\n<script src=\"/js/tools.js\"></script>\n\n");


out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

out.print("\n\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
out.print("\n\n");
out.print(String.valueOf(common.jspTools.UtilBean.getAppFont(ctx)));
out.print("\n\n");

    // The interval is in seconds, defaulting to 1800 when the setting is missing, and the warning
    // lead is one sixth of it. With the default, the lead is 300 s, every timer below is (1800 -
    // 300) * 1000 = 1500000 ms, and the message shows 300/60 = 5 minutes.
    int max_inactive_interval = common.util.StringUtils.checkInt(common.util.Configuration.getValue("max_inactive_interval"), 30*60);
    int updateIntervalAheadOfSessionTimeOut = max_inactive_interval/6;
// Each script variant measures the time since the last post. Below the threshold, it re-arms its
// timer for the threshold minus the elapsed time. At the threshold, it asks for confirmation;
// confirming submits a blank form to refresh the server session and re-arms the full timer.
out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf((max_inactive_interval-updateIntervalAheadOfSessionTimeOut)*1000));
out.print(")\n        {\n            if (window.confirm(\"");
out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{updateIntervalAheadOfSessionTimeOut/60 +""}))));
out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((max_inactive_interval-updateIntervalAheadOfSessionTimeOut)*1000));
out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((max_inactive_interval-updateIntervalAheadOfSessionTimeOut)*1000));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf((max_inactive_interval-updateIntervalAheadOfSessionTimeOut)*1000));
out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
// The message is escaped twice because it sits inside a JavaScript string passed to writeln, which
// is itself inside the opener's script string. Each level consumes one escape.
out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{updateIntervalAheadOfSessionTimeOut/60 +""})))));
out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((max_inactive_interval-updateIntervalAheadOfSessionTimeOut)*1000));
out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((max_inactive_interval-updateIntervalAheadOfSessionTimeOut)*1000));
// IE4 browsers get a hidden iframe and a form in this window as the reset target. Other browsers
// get a small popup window that is written with the form and then closed by the opener.
out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((max_inactive_interval-updateIntervalAheadOfSessionTimeOut)*1000));
out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((max_inactive_interval-updateIntervalAheadOfSessionTimeOut)*1000));
out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.print(String.valueOf(common.jspTools.UtilBean.getToolbarPos(ctx)));
out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");


	    // The path is built leaf first. prev_path_html starts with the current page's name, and
	    // each step up the parent chain builds a new buffer with the parent's link and a
	    // separator, then appends the old buffer. For page C under B under root A the cells read
	    // A, separator, B, separator, C; the root shows its menu name and the others show their
	    // main page name.
	    StringBuffer path_html = new StringBuffer();
	    StringBuffer prev_path_html = new StringBuffer();
	    common.menu.TopMenu2 tpm = ctx.getMenu(subMenu);
	    common.menu.interfaces.IColorScheme cscheme = ctx.getGUIContext().getColorScheme(tpm.getColorSchemeName());
	    
	    path_html.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
		
	    prev_path_html.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
	    prev_path_html.append("<b><font color='#111111'>"
		   			 + tpm.getMainPageName(ctx)
		   			 + "</font></b></td>");
		
	    while (tpm.getParentMenu() != null)
	    {
	        tpm = tpm.getParentMenu();
	        
	        String mybut = ( ( tpm.getParentMenu() == null ) ? tpm.getName() : tpm.getMainPageName(ctx) );
	        
	        // Swapping in a fresh buffer is what turns the appends into a prepend. Appending to
	        // temp directly would put each parent after the current page.
	        StringBuffer temp = prev_path_html;
	        prev_path_html = new StringBuffer();
	        
	        prev_path_html.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='"
				              + ctx.getPageURL(tpm.getMainPageId())
				              + "'><b><font color='#111111'>"
				              + mybut
				              + "</font></b></a></td>");
				              
	        prev_path_html.append("<td valign='middle'>"
				              + cscheme.getSeparatorImgTag(ctx)
				              + "</td>");
	        
	        prev_path_html.append(temp);
	    }
	    path_html.append(prev_path_html); 
	    path_html.append("</tr></table>");



out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

	    // Pages flagged for adding emit a script that adds a link to this page under its id. It
	    // does so only when the top frame, its first child frame, that frame's first child and its
	    // LastVisitedModule.instance all exist. The link HTML is escaped for the JS string.
	    if (ctx.getPageAddFlag(subMenu))
	    {
	        String pageURL = ctx.getPageURL(subMenu);
	        String nonTopTitle = ctx.getPageTitle(subMenu);
	        String ntTitleId = ctx.getPageId(subMenu);
	        String link = "<a class=popupMenu target=rightframe href=\"" + pageURL + "\">" 
	                     + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + nonTopTitle + "</td>" 
	                     + "</a>";

out.print("\n   page_bookmark_mylinks_submenu_id = '");
out.print(String.valueOf(ntTitleId
));
out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
out.print(String.valueOf(subMenu
));
out.print("', '");
out.print(String.valueOf(common.util.StringUtils.escapeForJS(link)

));
out.print("');\n           }\n        }\n    }\n");

	    }

// The literal parts of path_html use single-quoted attributes so the HTML can sit inside this
// double-quoted script string, which fills the parent window's path_of_active_page element.
out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out.print(String.valueOf(path_html.toString()));
out.print("\";\n    }\n}\n\n</script>\n\n");


	    // hidden field which page is displayed.
	    out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
	    out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");

		ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
		ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
	    // The invalid mark set by the privilege checks takes effect here. The search form and
	    // results are skipped for this request, and only the warning paragraph is shown.
	    if (ctx.isValid() == false)
	    {
	        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
	        out.println("You do not have privilege to access this page.<br>");
	        out.println(ctx.getGUIContext().getLook().endParagraph());
	        // set the valid to true so that other part of page can still continue.
	        ctx.setValid(true);
	    } else 
	    {

// The sync-failure and item-modified messages are escaped for JavaScript and exposed to client
// scripts as fields of the SMARTRENDERER object.
out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())
));
out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())
));
out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");

out.print("\n\n\n");

	
	// doit selects what the body shows. Missing gives "-1" and only the form; "display_results",
	// which the form posts, gives the form followed by results; "display" gives only the results.
	// A missing mktspec_id becomes -1.
	String doitAction = common.util.StringUtils.checkString(fuzaoRequest.getParameter("doit"), "-1");
	String srchFromDate = common.util.StringUtils.checkString(fuzaoRequest.getParameter("srch_from_date"), "");
	String srchToDate = common.util.StringUtils.checkString(fuzaoRequest.getParameter("srch_to_date"), "");
	int iMktPlaceSpecID = common.util.StringUtils.checkInt(fuzaoRequest.getParameter("mktspec_id"), -1);
	// present the search form
	if (doitAction.equals("display") == false)
	{
	    out.println(ctx.getGUIContext().getLook().displayParagraph
	                    (subMenu, 
	                     ctx.getMessage(common.locale.ResourceList.SYNDICATION_INFO_SEARCH_GENERATED_FILES,null), 
	                     ctx.getMessage(common.locale.ResourceList.SYNDICATION_INFO_GEN_FILES_SEARCH_INSTRUCTIONS,null))

	                    );

// check_srch_form runs checkDate on both date fields, joins their messages, and lets the form
// submit only when the joined string is empty.
out.print("\n\n        <script language=\"JavaScript\">\n        function check_srch_form()\n        {\n            var f = document.srch_form;\n            var s = \"\"\n                + checkDate(f, \"srch_from\", \"\", \"date from\")\n                + checkDate(f, \"srch_to\", \"\", \"date to\");\n            if (s == \"\")\n            {\n                return true;\n            }\n            showFormError(s);\n            return false;\n        }\n        </script>\n\n        <form method=post name=srch_form action=\"");
out.print(String.valueOf(common.menu.Tools.getURL(ctx,common.locale.ResourceList.PAGE_OBJ_GENERATED_FILES)
));
out.print("\" OnSubmit='return check_srch_form()'>\n            <input type=hidden name=doit value=\"display_results\">\n\n            ");


	        // The search table has two columns: label and control rows for the from date, the to
	        // date and the destination spec, then a button row spanning both columns. The date
	        // controls are built from the posted values, so the form shown with results keeps the
	        // user's criteria.
	        TableBean srch_bean = new TableBean(fuzaoRequest, ctx, subMenu,ctx.getMessage(common.locale.ResourceList.SYNDICATION_INFO_SEARCH_GENERATED_FILES,null),2,null, null,"");
	        String strRows[] = new String[2];
	        String strRows1[] = new String[1];
	        strRows[0] = ctx.getMessage(common.locale.ResourceList.SYNDICATION_INFO_DATE_FROM, null);
	        strRows[1] = new DateInputCtrl(ctx, "srch_from", DateInputCtrl.parseDateOnly(srchFromDate),1)+"";
	        srch_bean.addRow(strRows);

	        strRows[0] = ctx.getMessage(common.locale.ResourceList.SYNDICATION_INFO_DATE_TO, null);
	        strRows[1] = new DateInputCtrl(ctx, "srch_to", DateInputCtrl.parseDateOnly(srchToDate),1)+"";
	        srch_bean.addRow(strRows);

	        strRows[0] = ctx.getMessage(common.locale.ResourceList.SYNDICATION_LEXICON_DESTINATION_SPEC, null)  ;
	        // The spec control is built for marketplace specs and given the posted id, or -1 when
	        // none was chosen.
	        strRows[1] = new SpecsCtrl(ctx, "mktspec_id", iMktPlaceSpecID+"",SpecTypeEnum.MKT_SPEC_ENUM).toString();
	        srch_bean.addRow(strRows);

	        
	        strRows1[0] = common.jspTools.UtilBean.getSubmitButton(ctx,ctx.getImage(common.locale.ResourceList.COMMON_IMAGE_SEARCH_BUTTON),"srch_form",true,null);
	        srch_bean.addRow(strRows1,new String[]{"colspan='2' align=center"});

	        out.println(srch_bean.displayTable());


out.print("\n\n        </form>\n");

	}

	if ((doitAction.equals("display_results") || doitAction.equals("display")))
	{

out.print("\n\n");

	    boolean errorOccurred = false;
		String errorMessage = "";

	    // A fixed start and today cover a search with no dates entered. They still go through the same
	    // validity check as typed dates.
	    String from_date = common.util.StringUtils.checkString(srchFromDate, "01-01-2000");
	    String to_date = common.util.StringUtils.checkString(srchToDate,new java.text.SimpleDateFormat("MM-dd-yyyy").format(new java.util.Date()));
	    // check from date validation
	    common.context.interfaces.IDateContext dContext = ctx.getDateContext();
	    // Both dates are checked before anything is reported, so one request can show both error
	    // messages, each ending in a newline.
	    if (dContext.isValid(from_date) == false)
	    {
	        errorOccurred = true;
	        errorMessage += ctx.getMessage(common.locale.ResourceList.FILE_INFO_DATE_FROM_IS_NOT_VALID)+"\n";
	    }
	    if (dContext.isValid(to_date) == false)
	    {
	        errorOccurred = true;
	        errorMessage += ctx.getMessage(common.locale.ResourceList.FILE_INFO_DATE_TO_IS_NOT_VALID)+"\n";
	    }
	    if (errorOccurred)
	    {
	        out.println(common.jspTools.UtilBean.showResult(ctx, "<p>" + errorMessage + "</p>"));
	    } else
	    {
	        // change format to the db format
	        java.util.Date cFDate = dContext.parseCurrentDate(from_date);
	        java.util.Date jFDate = dContext.addDateForJava(cFDate);
	        String dFDate = ctx.getDateContext().formatJava4DBDate(jFDate);
	        java.util.Date cTDate = dContext.parseCurrentDate(to_date);
	        java.util.Date jTDate = ctx.getDateContext().addDateForJava(cTDate);
	        String dTDate = ctx.getDateContext().formatJava4DBDate(jTDate);
	        ArrayList aList = FileEntry.getEntries(ctx, iMktPlaceSpecID, common.enum_.gen.FileEnum.TYPE_GENERATED_CATALOG_ENUM.db, dFDate, dTDate); 
	        // An empty result shows a "no files found" message instead of an empty table.
	        if (0 == aList.size())
	        {
	            out.println(common.jspTools.UtilBean.showResult(ctx, "<p>" + ctx.getMessage(common.locale.ResourceList.SYNDICATION_INFO_NO_FILES_FOUND,null) + "</p>"));
	        } else
	        {
	            String columnHeader[] = new String[]{ctx.getMessage(common.locale.ResourceList.SYNDICATION_LEXICON_DESTINATION_SPEC,null),
	                                                 ctx.getMessage(common.locale.ResourceList.SYNDICATION_INFO_SEARCH_GENERATED_FILES,null),
	                                                 ctx.getMessage(common.locale.ResourceList.SYNDICATION_INFO_DATE_CREATED,null)};
	            String displayStr[] = new String[columnHeader.length];
	            TableBean bean = new TableBean(fuzaoRequest, ctx, subMenu,ctx.getMessage(common.locale.ResourceList.SYNDICATION_INFO_SEARCH_RESULTS,null), columnHeader.length, columnHeader,null);
	            // Each entry is a map keyed by FileEnum column names. The spec name, the summary
	            // shown as the file name, and the creation date (reparsed and reformatted in the
	            // user's date style) fill the three columns in header order.
	            for (int i = 0; i < aList.size(); i++)
	            {
	                HashMap hMap = (HashMap)aList.get(i);
		            String marketplacespec = ""+hMap.get(common.enum_.gen.FileEnum.ATTR_MKTPLACE_SPEC_NAME_ENUM.db);
		            String dCreatedDate = ""+hMap.get(common.enum_.gen.FileEnum.ATTR_DATE_CREATED_ENUM.db);
		            java.util.Date jtDate = dContext.parseDate(dCreatedDate);
		            dCreatedDate = ctx.getDateContext().formatDateAsUserSpecified(jtDate,true);
		            String fileName = ""+hMap.get(common.enum_.gen.FileEnum.ATTR_SUMMARY_ENUM.db);
		            displayStr[0] = "<center>" + marketplacespec + "</center>";
		            displayStr[1] = fileName;
		            displayStr[2] = "<center>" + dCreatedDate + "</center>";
		            bean.addRow(displayStr);
	            }
	            out.println(bean.displayTable());
			}
	    }
	}

out.print("\n\n<br>\n\n");
out.print(String.valueOf(common.jspTools.TableBean.displayForm(ctx, fuzaoRequest, subMenu)
));
out.print("\n\n");
out.print("\n");
out.print("\n");
out.print("\n");

out.print("\n\n\n<!-- start footer -->\n\n");

	    
}
    // The body timer ends here for both the warning branch and the search branch, matching the
    // begin before the validity check.
    ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));

// Client time runs from initialTime, set when the header script ran. Server time runs from the
// timer created just before the locale handling.
out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

try
{
        // Any failure in stopping, printing or recording the server time is only printed to the
        // console, so it cannot abort the footer.
        perf.stop();
        String interval=""+perf.getDiff();
        out.println("sPerformance += \"[Server (ms): "+interval+"]\";");
        AustinPerformance.update(subMenu,perf.getDiff());
        
}
catch(Throwable t)
{    
      t.printStackTrace();
}

out.print("\n// alert(sPerformance);\n</script>\n\n");

   
    // The bottom row comes from the current look, so a display_look change above also applies
    // here.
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
}catch(Throwable t){

				// Any failure in the page appends a script that sends the top window to the static
				// error page. When exception_visible is "true" and the context is Austin, a stack
				// trace rendered by showError is printed in place of that redirect.
				String str = "<script language=\"JavaScript\">\n" +
							 "top.document.location.href = \"" + common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
							 "</script>\n";
        
			try
			{
				// Only exceptions that are not AustinException are logged, under the jsp.footer
				// logger.
				if (!(t instanceof AustinException))
				{
					Logger.getLogger( "jsp.footer" ).error("Not an AustinException", t);
				}
				if (("true").equals(common.util.Configuration.getValue("exception_visible","")) &&
					(ctx.isAustin()))
				{
				    CharArrayWriter caw = new CharArrayWriter(1000);
				    PrintWriter pw = new PrintWriter(caw);
				    t.printStackTrace(pw);
				    str = common.jspTools.UtilBean.showError(ctx, caw.toString());	
				    pw.close();
				}
			}catch(Throwable tt){

			}finally{

				out.println(str);
			}

}finally{

			// The database context is cleaned up and the page timer closed. A transaction is then
			// opened so the performance log dump can be committed. If any step fails the
			// transaction is rolled back, and in every case the database context is cleaned up
			// again and the thread unregistered.
			try
			{
			    ctx.getDBContext().cleanUp();

				ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));	

				ctx.getDBContext().useTransaction();
				ctx.getPerfLog().dump();
				ctx.getDBContext().commit();
			}catch(Throwable tt){

				ctx.getDBContext().rollback();
				tt.printStackTrace();
				Logger.getLogger( "jsp.footer" ).error("Performance: rollback", tt);
			}finally{

			    try
			    {
			        ctx.getDBContext().cleanUp();
			    }finally{

			        FuzaoThread.unregisterThread();
			    }
			}
}

    // A forward the page recorded in the GUI context runs only after the cleanup above. The
    // parameters become a query string in map iteration order, so {a=1, b=2} may give ?a=1&b=2. A
    // null or empty map adds nothing.
    if (ctx != null && ctx.getGUIContext() != null && ctx.getGUIContext().isJSPForwardSet())
    {
        StringBuffer sForwardParams = new StringBuffer("");
        HashMap hForwardParams = ctx.getGUIContext().getJSPForwardParams();
        if (null != hForwardParams && hForwardParams.size() > 0)
        {
            Set set = hForwardParams.entrySet();
            Iterator iter = set.iterator();
            int i = 0;
            while (iter.hasNext()) 
            {
                Map.Entry entry = (Map.Entry)iter.next();
                String key = (String)entry.getKey();
                String value = (String)entry.getValue();
                if (0 == i)
                {
                    sForwardParams.append("?" + key + "=" + value + "");
                } else
                {
                    sForwardParams.append("&" + key + "=" + value + "");
                }
                i++;
            }
        }

        // The query string's UTF-8 bytes are re-read as ISO-8859-1, giving one char per UTF-8
        // byte. For example, "é" becomes two chars.
        String sForwardSource = ctx.getGUIContext().getJSPForwardURL() + new String(sForwardParams.toString().getBytes("UTF-8"), "ISO8859-1");

        // The forward URL is cleared first because the context lives in the session; otherwise the
        // next request would forward again.
        ctx.getGUIContext().setJSPForwardURL(null);

// Buffered page output is discarded so the target page's output is not preceded by this page's
// output.
out.clear();
        pageContext.forward(sForwardSource);

        return;
    }

out.print("\n");
out.print("\n");
out.print("\n");
        }catch(Throwable t){
            while (out!=null && out!=baseOut) out=pageContext.popBody();
                ( (weblogic.servlet.jsp.PageContextImpl) (Object) pageContext).handlePageException(t);
        }
    }
}
