/*
 * Serves one fixed page: it makes sure the session has a context, sends unauthenticated users to
 * the login page, checks view privilege, and writes the page header. The header includes
 * session-timeout scripts and the path of the active page. The body hands the request to
 * UploadHandler and then reports either where the file was placed in the document store or an
 * upload error. The AustinContext stored in the session attribute "ctx" is shared by every step:
 * its perf log, validity flag, GUI, locale and DB contexts. The outer finally ends the page
 * timing, commits or rolls back, cleans up and unregisters the thread, and only after that is any
 * forward URL the handling has set followed. The two stale-check methods let the container tell
 * whether the page or any of its five includes has changed.
 */
package jsp_servlet._ccd_connectivity;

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
import common.screen.UploadHandler;
import common.security.ObjectActionInfo;
import common.selectBeans.BackLink;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.StaleChecker;

/**
 * StaleIndicator lets the container call the stale checks below to decide whether this page must
 * be reloaded.
 */
public final class __fetch_process_push_www extends weblogic.servlet.jsp.JspBase
  implements weblogic.servlet.jsp.StaleIndicator {


    /**
     * <p>Returns true if this JSP file or any of its included files
     * has changed.</p>
     */
    public boolean _isStale() {
        // get the ServletContext
        StaleChecker sc = (StaleChecker)getServletConfig().getServletContext();

        // test the JSP file itself
        if (sc.isResourceStale("/ccd_connectivity/fetch_process_push_www.jsp", 1112126376000L, "7.0.2.0")) {
          // The first stale resource found ends the check; the page itself is tested before the
          // includes, each against its own recorded timestamp.
          return true;
        }	
        // test the included pages
        // /utils/login.jsp.include
        if (sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
         }
        // /utils/header.jsp.include
        if (sc.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
         }
        // /utils/menus.jsp.include
        if (sc.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
         }
        // /utils/footer.jsp.include
        if (sc.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
         }
        // /utils/login_footer.jsp.include
        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
         }
        // False only when the page and all five includes are current.
        return false;
    }

    /**
     * <p>Static version of the above method, checking the files
     * against the given StaleChecker.</p>
     */
    public static boolean _staticIsStale(StaleChecker sc) {
        // test the JSP file itself
        if (sc.isResourceStale("/ccd_connectivity/fetch_process_push_www.jsp", 1112126376000L, "7.0.2.0")) {
          // Makes the same checks as _isStale, but against a checker passed in by the caller, so
          // no instance or servlet config is needed.
          return true;
        }	
        // test the included pages
        // /utils/login.jsp.include
        if (sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
         }
        // /utils/header.jsp.include
        if (sc.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
         }
        // /utils/menus.jsp.include
        if (sc.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
         }
        // /utils/footer.jsp.include
        if (sc.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
         }
        // /utils/login_footer.jsp.include
        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
         }
        // Both methods test the same six resources; keep the two lists identical when an include
        // is added or removed.
        return false;
    }


    public __fetch_process_push_www() {
    }

	/**
	 * Constants for this JSP page.
	 */
	static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/connectivity/jsp/fetch_process_push_www.jsp#1 $";
	static final String cvsTagName = "$Name:  $";	
	
	/**
	 * The page id this servlet serves; every lookup below is keyed by it: URL, title, privilege
	 * id, menu path, perf labels, activity log and performance stats.
	 */
	static int subMenu=ResourceList.PAGE_OBJ_FETCH_PROCESS_PUSH_WWW; 
  


  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
    throws java.io.IOException, javax.servlet.ServletException
    {
        PageContext pageContext = null;
        javax.servlet.jsp.JspFactory factory = JspFactory.getDefaultFactory();
        __fetch_process_push_www that = this;
        // Requests a session, a 65536-character buffer and autoflush; the buffer is what lets
        // out.clear() drop already-written output before the forwards below, as long as it has not
        // been flushed yet.
        pageContext = factory.getPageContext(this, request, response, 
            null, true, 65536, true);
        JspWriter out = pageContext.getOut();
        // Keeps the original writer so the outer catch can pop any nested body writers back to it.
        javax.servlet.jsp.JspWriter writer = out;        
        HttpSession session = request.getSession(true);
    try {
		{ out.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n\n"); }
		{ out.print("\n"); }
		{ out.print("\n"); }
		{ out.print("\n"); }
		{ out.print("\n\n"); }
        { out.print("\n"); } 
		{ out.print("\n\n"); }
		{ out.print("\n"); }
		{ out.print("\n\n"); }
		{ out.print("\n"); }
		{ out.print("\n\n\n"); }
		{ out.print("\n"); }
		{ out.print("\n"); }
		{ out.print("\n"); }
		{ out.print("\n"); }
		{ out.print("\n"); }
		{ out.print("\n"); }
		{ out.print("\n"); }
		{ out.print("\n"); }
		{ out.print("\n"); }

		// to stop HTML caching
		response.setHeader("Pragma", "no-cache");
        response.setHeader("Expires", "-1");
        response.setHeader("Cache-Control", "no-cache");
	
		{ out.print("\n\n"); }
	
	{ out.print("\n\n"); }
	
	((javax.servlet.ServletResponse) response).setContentType("text/html; charset=" + Const.CHARSET_VALUE);

		AustinContext ctx = null;
		{ out.print("\n"); } 
		{
			// The context lives in the session for the session's whole life; every later request
			// of the same session reuses it, including its validity flag and forward URL.
			ctx = (AustinContext)session.getAttribute("ctx");
			if (ctx == null) 
			{
				// Locking the session and reading the attribute again means that two concurrent
				// first requests of one session cannot each create and store their own context.
				synchronized (session)
				{
					ctx = (AustinContext)session.getAttribute("ctx");
					if (ctx == null) 
					{
							ctx = new AustinContext();
							session.setAttribute("ctx", ctx);					
					} // if (ctx == null)
				} // synchronized (session)
			} // if (ctx == null) 
		} 

	{ out.print("\n"); }

		// FuzaoRequest for reading in request values
		FuzaoRequest ureq = new FuzaoRequest((javax.servlet.http.HttpServletRequest)request);

		// A trigo_login parameter marks a login submission; the context is then filled from the
		// request before its security context is checked.
		String trigo_login = StringUtils.checkString(ureq.getParameter("trigo_login"), null);
		if (null != trigo_login)
		{
			ctx.initializeContextFromRequest(ureq);
		} // if (null != trigo_login)

		if (!ctx.getSecurityContext().isValid())
		{
	        String return_url = null;

	        // The return URL is kept only for the secure-invoker page or a login submission;
	        // otherwise null is stored, clearing any earlier forward target.
	        if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER
                || null != trigo_login)
	        {
	            // Example: URI /ccd_connectivity/fetch_process_push_www.jsp with query a=1 gives
	            // /ccd_connectivity/fetch_process_push_www.jsp?a=1; with no query string no "?" is
	            // appended.
	            return_url = ureq.getRequestURI() +
	                (null == ureq.getQueryString() ? "" : "?" + ureq.getQueryString());
	        }

			ctx.getGUIContext().setJSPForwardURL(return_url);

	{ out.print("\n"); } // if (!ctx.getSecurityContext().isValid())


	    // Drops the blank lines already buffered so the login page is rendered from an empty
	    // response.
	    out.clear();
		pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx,ResourceList.PAGE_OBJ_ENTER_LOGIN)));

				// This return comes before the try below, so its finally (perf end, commit,
				// cleanup, thread unregister) does not run on the login path.
				return;
		} // if (!ctx.getSecurityContext().isValid())

		try 
		{
	
		// Paired with FuzaoThread.unregisterThread in the finally block, which runs for both
		// normal and failing requests.
		FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
    	// Reset and then begin; the matching end for "Page::" is in the finally block, followed by
    	// the dump.
    	ctx.getPerfLog().reset();
		ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
        
		// flag1: the page is neither the no-privilege page nor sign-out; only then is the view
		// privilege looked up.
		boolean flag1 = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE)	&&
							(subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);

		boolean flag2 = false;
		if (true == flag1)
			flag2 = ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"));

		// flag3 excludes pages that are never denied for lacking view privilege.
		boolean flag3 = (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
						(subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
					    (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
						(subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);						

		// flag4: the page is limited to contexts where isAustin() holds.
		boolean flag4 = ctx.getPageAustinOnlyFlag(subMenu);

		// check for access and austin only

		if (   ((true == flag1) && (true != flag2) && (true == flag3))
			|| (true == flag4 &&  !(ctx.isAustin()))
		   )
		{
				// Example: flag1 true, flag2 false, flag3 true marks the context invalid, unless
				// the page id starts with "HELP_" (indexOf returns 0 only for that prefix). An
				// invalid page still renders its header; only the body is replaced by a warning.
				if (ctx.getPageId(subMenu).indexOf("HELP_") != 0) ctx.setValid(false);
		} 

		// remember the current Submenu

		ctx.getGUIContext().setCurrentSubMenu(subMenu);

    // Used as the logged company when isAustin() holds.
    int companyId = ctx.getCompanyId();

    // start body of page

       
{ out.print("\n\n"); }
{ out.print("\n"); }
{ out.print("\n"); }
{ out.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n"); }
{ out.print("\n"); }
{ out.print("\n"); }
{ out.print("\n"); }
{ out.print("\n"); }
{ out.print("\n"); }
{ out.print("\n"); }
{ out.print("\n"); }
{ out.print("\n"); }
{ out.print("\n"); }
{ out.print("\n"); }
{ out.print("\n"); }
{ out.print("\n"); }
{ out.print("\n"); }
{ out.print("\n"); }
{ out.print("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n"); }
{ out.print("\n"); }
{ out.print("\n"); }

	// font style for the select popup when GB18030 is enabled
	String gb18030Style = "";
	// Only the exact value "on" switches the popup font; a missing key falls back to "off".
	if( Configuration.getValue("GB18030_enabled","off").equals("on") ) {
		gb18030Style = "style=\"font-family:宋体-18030\"";
	}


{ out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by rroe, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap "); }
{ out.print(String.valueOf(gb18030Style)); }
{ out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide("); }
{ out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n"); }


    // Starts the server-side timer; it is stopped near the footer, so the reported time excludes
    // the login and access checks above.
    AustinTimer austinTimer = new AustinTimer();

    if (null != ureq.getParameter("locale"))
    {
        String sLocale = ureq.getParameter("locale");

        String country = "";
        String language = "";
        String variant = "";

        // StringTokenizer drops empty tokens between underscores. For example, "fr_CA" gives
        // language fr, country CA and an empty variant; "de" leaves country and variant empty;
        // "en__X" gives country X.
        StringTokenizer stlTokenizer = new StringTokenizer(sLocale, "_");

        if (stlTokenizer.hasMoreTokens())
        {
            language = stlTokenizer.nextToken();

            if (stlTokenizer.hasMoreTokens())
            {
                country = stlTokenizer.nextToken();

                if (stlTokenizer.hasMoreTokens())
                {
                    variant = stlTokenizer.nextToken();
                }
            }
        }

        // Replaces the session's locale, so it stays in effect for later pages of the same
        // session.
        ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
    }

    // first check for logger
    if ((1 & ctx.getSecurityContext().getLogFlag()) == 1)
    {
        // Reached only when bit 0 of the log flag is set; for example, flag 3 logs a row and flag
        // 2 does not.
        int userId = ctx.getSecurityContext().getUserId();

        // isAustin() contexts are logged under the page's company id, all others under the user's
        // own company.
        int logCompanyId =
            ctx.isAustin() ? companyId : ctx.getSecurityContext().getCompanyId();

        // Inserts one activity row per page view, keyed by user, company, page id and time.
        GenSecLogUseractivityTable.insert(
            ctx,
            new GenSecLogUseractivity(userId, logCompanyId, subMenu, new Date()));
    }

    // remember the current Submenu

    ctx.getLocalContext().setPage(subMenu);

      {
	// The "Page::Header::" section is ended just before the body section begins.
	ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

	// set up look
	String look_name = ureq.getParameter("display_look");
	// The look is rebuilt only when display_look is sent; otherwise the look already stored in the
	// GUI context is used.
	if (null != look_name)
    {
       ctx.getGUIContext().buildLook(look_name);
	}

{ out.print("\n\n<html "); }
{ if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
		{ out.print(" dir=\"RTL\" "); }
	} 
 }
{ out.print(">\n<head>\n<title>"); }
{ out.print(String.valueOf(Tools.displayTitle(ctx,subMenu))); }
{ out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset="); }
{ out.print(String.valueOf(Const.CHARSET_VALUE)); }
{ out.print("\">\n\n"); }
{ out.print(String.valueOf(UtilBean.getHeadFont())); }
{ out.print("\n<script src=\"/js/tools.js\"></script>\n\n"); }
{ out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n"); }
{ out.print("\n\n"); }
{ out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet())); }
{ out.print("\n\n"); }
{ out.print(String.valueOf(UtilBean.getAppFont(ctx))); }
{ out.print("\n\n"); }

	// get max inactive time interval and alert interval from configuration
    int maxInactiveInterval =
        StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
    // Example with the default of 1800 s: the alert interval is 300, the script timers fire after
    // (1800-300)*1000 = 1500000 ms, and the message shows 300/60 = 5 minutes. Integer division
    // truncates: 1000 gives 166, 834000 ms and 2 minutes.
    int alertInterval = maxInactiveInterval / 6;

{ out.print("\n<script language=\"JavaScript\">\n\n"); }
{ out.print("\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= "); }
{ out.print(String.valueOf((maxInactiveInterval-alertInterval)*1000)); }
{ out.print(")\n        {\n            if (window.confirm(\""); }
{ out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {(alertInterval / 60) + ""})))); }
{ out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", "); }
{ out.print(String.valueOf((maxInactiveInterval-alertInterval)*1000)); }
{ out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", "); }
{ out.print(String.valueOf((maxInactiveInterval-alertInterval)*1000)); }
{ out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= "); }
{ out.print(String.valueOf((maxInactiveInterval-alertInterval)*1000)); }
{ out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\""); }
{ out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {(alertInterval / 60) + ""}))))); }
{ out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", "); }
{ out.print(String.valueOf((maxInactiveInterval-alertInterval)*1000)); }
{ out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", "); }
{ out.print(String.valueOf((maxInactiveInterval-alertInterval)*1000)); }
{ out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", "); }
{ out.print(String.valueOf((maxInactiveInterval-alertInterval)*1000)); }
{ out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", "); }
{ out.print(String.valueOf((maxInactiveInterval-alertInterval)*1000)); }
{ out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n"); }
{ out.print(String.valueOf(UtilBean.getToolbarPos(ctx))); }
{ out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n"); }

     
		// build the path of the active page, from the top menu down to this page
		StringBuffer sBuffer = new StringBuffer();
		// sCacheBuffer holds the table cells from the menu level reached so far down to the
		// current page; each loop pass puts an ancestor in front of it.
		StringBuffer sCacheBuffer = new StringBuffer();

        // The separator images for every level come from the color scheme of the current page's
        // own menu.
        TopMenu2 topMenu = ctx.getMenu(subMenu);
        IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(topMenu.getColorSchemeName());

        sBuffer.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
        sCacheBuffer.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
        sCacheBuffer.append("<b><font color='#111111'>");
        // The current page is the last cell; it has no link and takes the remaining width.
        sCacheBuffer.append(topMenu.getMainPageName(ctx));
        sCacheBuffer.append("</font></b></td>");

        // Walks up the menu chain to the root. Example with root R, menu M and page P: the first
        // pass puts M in front of P, the second puts R in front, giving R, separator, M,
        // separator, P.
        while (null != topMenu.getParentMenu())
        {
            topMenu = topMenu.getParentMenu();
            StringBuffer sTempBuffer = new StringBuffer();

            // The root menu shows its name; every other ancestor shows its main page name.
            String sName = (null == topMenu.getParentMenu()) ? topMenu.getName() : topMenu.getMainPageName(ctx);

            sTempBuffer.append("<td valign='middle' nowrap style='font-size:7pt'>");
            sTempBuffer.append("<a target=rightframe href='");
            sTempBuffer.append(ctx.getPageURL(topMenu.getMainPageId()));
            sTempBuffer.append("'>");

			sTempBuffer.append("<b><font color='#111111'>");
            sTempBuffer.append(sName);
            sTempBuffer.append("</font></b></a></td>");
			sTempBuffer.append("<td valign='middle'>");
            sTempBuffer.append(colorScheme.getSeparatorImgTag(ctx));
			sTempBuffer.append("</td>");
			
            sTempBuffer.append(sCacheBuffer);
            // Builds a new buffer with the ancestor cell and separator first, then the old
            // content, and swaps it in; this is how the path is prepended.
            sCacheBuffer = sTempBuffer;
        } // while        

		// The finished path is later written into a double-quoted JS string that sets
		// path_of_active_page in the parent window.
		sBuffer.append(sCacheBuffer);
		sBuffer.append("</tr></table>");

{ out.print("\n\n"); }
{ out.print("\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n"); }

	// Only pages with the add flag register a link with the left frame's LastVisitedModule.
	if (ctx.getPageAddFlag(subMenu))
	{
		String url = ctx.getPageURL(subMenu);
		String href = "<a class=popupMenu target=rightframe href=\"" + url + "\">";
		String td = "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">";
		String title = ctx.getPageTitle(subMenu);

    	String extra = href + td + title + "</td></a>"; 
		// Escaped because the markup is placed inside a single-quoted JavaScript string literal.
		String escaped_extra = StringUtils.escapeForJS(extra);
{ out.print("\n   page_bookmark_mylinks_submenu_id = '"); }
{ out.print(String.valueOf(ctx.getPageId(subMenu))); }
{ out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('"); }
{ out.print(String.valueOf(subMenu)); }
{ out.print("', '"); }
{ out.print(String.valueOf(escaped_extra)); }
{ out.print("');\n           }\n        }\n    }\n"); }

	}
{ out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \""); }
{ out.print(String.valueOf(sBuffer.toString())); }
{ out.print("\";\n    }\n}\n\n</script>\n\n"); }

      // Both the numeric page id and its string id are written as hidden inputs.
      out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
      out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");

	// Ends the header section of the perf log before the body section begins.
	ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));	  
		        
	ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));	  

    // check if the user is valid to see this page
	if (ctx.isValid() == false)
	{
      // The validity flag is cleared by the access check above; it is set back to true right after
      // the warning so the next request on the same session context is not denied.
      out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
      out.println("You do not have privilege to access this page.<br>");
      out.println(ctx.getGUIContext().getLook().endParagraph());			            

	  // reset valid
	  ctx.setValid(true);
} else {
{ out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \""); }
{ out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()))); }
{ out.print("\";\n  this.ITEM_MODIFIED_JS = \""); }
{ out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()))); }
{ out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n"); }
{ out.print("\n\n\n"); }

    StringUtils.checkString(ureq.getParameter("doit"), "-1");
   
    // UploadHandler does the work; processRequest returns success, and the handler's back_links,
    // display file name and docStorePath are read afterwards.
    UploadHandler uploadHandler = new UploadHandler(ctx);

    boolean ok = uploadHandler.processRequest(ureq);

    // The back link table is shown whether or not the upload succeeded.
    BackLink backLink = new BackLink(uploadHandler.back_links);

    String file_name = uploadHandler.getDisplayFileName();

	// link to the document store browser page

    if (ok)
    {
      // The link opens the document store browser with the target path preselected through
      // docstore_selected_path; it is passed as the second argument of the placed-in-store
      // message.
      String link =
          "<a href='" +
          ctx.getPageURL(ResourceList.PAGE_OBJ_ADM_BROWSE_DOCSTORE) +
          "?docstore_selected_path=" + URLEncoder.encode(uploadHandler.docStorePath) + "'>";

{ out.print("\n\n"); }
{ out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(subMenu, file_name, -1))); }
{ out.print("\n\n"); }
{ out.print(String.valueOf(ctx.getMessage(ResourceList.FILE_INFO_FILE_PLACED_IN_DOCUMENT_STORE, new Object[]{file_name,link}).toString())); }
{ out.print("\n"); }
{ out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph())); }
{ out.print("\n\n"); }
} else { out.println(UtilBean.showError(ctx, ctx.getMessage(ResourceList.FILE_ERROR_PROBLEM_WITH_FILE_UPLOAD).toString()));
} 
{ out.print("\n\n"); }
{ out.print(String.valueOf(backLink.displayBackTable(ctx))); }
{ out.print("\n\n"); }
{ out.print("\n"); }
{ out.print("\n"); }
{ out.print("\n"); }
{ out.print("\n\n\n<!-- start footer -->\n\n"); }
		} 
	// Closes the body section; it is skipped if the body throws, but "Page::" is still ended in
	// the finally.
	ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));	  

{ out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n"); }
 // Any failure while stopping or reporting the timer is printed and swallowed, so the footer is
 // still written.
 try { austinTimer.stop();

	// Writes a JavaScript statement that appends the server time in milliseconds to the client
	// time measured from initialTime.
	out.println("sPerformance += \"[Server (ms): " + austinTimer.getDiff() + "]\";");

	// Records this page's server time under its page id.
	AustinPerformance.update(subMenu, austinTimer.getDiff());

 } catch (Throwable th) { th.printStackTrace(); } 

{ out.print("\n// alert(sPerformance);\n</script>\n\n"); }
{ out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu)); }
{ out.print("       \n\n</body>\n</html>\n"); }
{ out.print("\n"); }
{ out.print("\n"); }
{ out.print("\n"); }
{ out.print("\n"); }
{ out.print("\n"); }
{ out.print("\n"); }
{ out.print("\n"); }
{ out.print("\n"); }
{ out.print("\n"); }
{ out.print("\n\n"); }
{ out.print("\n"); }
 }
} catch (Throwable e) {

{ 

        // an error occurred, so need to unwind out of the
         // JSP file
 
	String error_script = "<script language=\"JavaScript\">\n" +
		"top.document.location.href = \"" +
		Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
		"</script>\n";

	// Failures while logging or formatting the trace are ignored; the finally always prints
	// whichever error script was chosen.
	try {
		// AustinException is not logged here; every other Throwable is logged to "jsp.footer".
		if (!(e instanceof AustinException))
		{
			Logger.getLogger("jsp.footer").error("Not an AustinException", e);			
		}		

		// The stack trace is shown only when exception_visible is exactly "true" and the context
		// is isAustin(); otherwise the client is sent a script that moves the top window to the
		// static error page.
		if (("true".equals(Configuration.getValue("exception_visible", ""))) && (ctx.isAustin()))
		{
			CharArrayWriter buf = new CharArrayWriter(1000);
			PrintWriter printWriter = new PrintWriter(buf);

			((Throwable)e).printStackTrace(printWriter);
			// Replaces the redirect script with an error block holding the full stack trace.
			error_script = UtilBean.showError(ctx, buf.toString());
			printWriter.close();
		}

	} catch (Throwable th) {} finally {
		out.println(error_script);
	}
 }
} finally {

// Runs after both the normal and the error path.
try {
	// Cleans up first to release anything left open by the page, then starts a transaction for the
	// commit below.
	ctx.getDBContext().cleanUp();  // release resources if hanging
	ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
    ctx.getDBContext().useTransaction();

	// Dumps the perf log after "Page::" has ended, so the whole page is included.
	ctx.getPerfLog().dump();

	// commit all changes

	ctx.getDBContext().commit();

 } catch (Throwable th)	{
	// A failure in ending or dumping the perf log, or in the commit, rolls the transaction back;
	// cleanUp still runs in the inner finally.
	ctx.getDBContext().rollback();	
	th.printStackTrace();

	Logger.getLogger("jsp.footer").error("Performance: rollback", th);

 } finally {
	ctx.getDBContext().cleanUp();	
 } // finally
 
	// unregister from thread
	FuzaoThread.unregisterThread();
 } // finally


    // The forward runs only after the finally, so the page's database work is already committed or
    // rolled back.
    if (null != ctx && null != ctx.getGUIContext()) {
      if (ctx.getGUIContext().isJSPForwardSet()) {

        // get JSPForwardParam hashmap
        // for each pair (key, value), append to return string after forward url

        StringBuffer sbParams = new StringBuffer("");

        // Parameters are appended in HashMap iteration order, with no set order; keys and values
        // are added without URL encoding.
        HashMap jspForwardParams = ctx.getGUIContext().getJSPForwardParams();

        if (null != jspForwardParams && jspForwardParams.size() > 0) {
          Set s = jspForwardParams.entrySet();
          Iterator it = s.iterator();
	  	  int cur_index = 0;
          while (it.hasNext()) {

            Map.Entry me = (Map.Entry) it.next();
            String sKey = (String)me.getKey();
            String sValue = (String)me.getValue();

			// Example: entries a=1 and b=2 produce "?a=1&b=2"; the first entry alone gets "?".
			if (0 == cur_index)
			    sbParams.append("?" + sKey + "=" + sValue + "");
            else
			    sbParams.append("&" + sKey + "=" + sValue + "");
	  		cur_index++;
		  } // while

		} // if

        // The query is turned into UTF-8 bytes and read back as ISO8859-1, so each non-ASCII
        // character becomes one character per UTF-8 byte; for example, "é" becomes two characters.
        String full_url_with_params =
            ctx.getGUIContext().getJSPForwardURL() + new String(sbParams.toString().getBytes("UTF-8"), "ISO8859-1");
        // Clears the target so the next request of this session is not forwarded again.
        ctx.getGUIContext().setJSPForwardURL(null);

	    // Drops the buffered page output so the forward target renders into an empty response.
	    out.clear();
 		pageContext.forward(full_url_with_params);
        
        return;
      } // if
    } // if

{ out.print("\n"); }
{ out.print("\n"); }
{ out.print("\n"); }
 }  catch (Throwable th) {
                // Pops any nested body writers back to the original before the page exception
                // handler writes the error.
                if (out != null && out != writer) {
                    while (out != null && out != writer) {
                        out = pageContext.popBody(); } }
                ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(th);
            } 
        
  
}

}
