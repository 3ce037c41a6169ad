/*
 * Serves one help page, the 3.1 release notes, as HTML meant to run inside a framed application
 * shell. Each request first makes sure the session holds a shared context object, re-initialises
 * it when a trigo_login parameter arrives, and forwards to the login page if the context's
 * security check fails. Otherwise it registers the page URL with FuzaoThread, may mark the context
 * invalid after the access checks, writes the head scripts and breadcrumb, then either a
 * no-privilege warning or the fixed release-notes body, and a footer with timing figures. A catch
 * writes an error script; a finally dumps the performance log in its own transaction and
 * unregisters the thread, and a forward queued on the GUI context is followed last. The two
 * staleness methods report whether the page or any of its seven .include resources has changed.
 */
package jsp_servlet._help;

/**
 * Final servlet class driven by three container hooks: _jspService for each request, and _isStale
 * and _staticIsStale for deciding whether the class still matches the resources listed in them.
 * Request state lives in locals and in the session-held context object; the only class-level state
 * is the page id in subMenu and a few constant strings.
 */
public final class __help_release_notes_31 extends weblogic.servlet.jsp.JspBase  implements weblogic.servlet.jsp.StaleIndicator
{
    /**
     * Page id passed to every context, menu, security, performance and logging lookup in the
     * service method, so all of them describe the same page. It is static and not final, so any
     * assignment to it would change the page id for every later request served by this class.
     */
    static int subMenu = common.locale.ResourceList.PAGE_OBJ_HELP_INTRO;
    /**
     * Banner markup printed as the very first output of every request, before any check runs; on
     * the login path that buffered copy is thrown away by the clear() before the forward.
     */
    static final String _jspx_html= "<!-- \n-- Examplesoft Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Examplesoft Ltd. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n--> \n\n";
    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/help/help_release_notes_31.jsp#1 $";
    static final String cvsTagName = "$Name:  $";
    /**
     * Casts the servlet context to StaleChecker, so a context of any other type makes this throw
     * ClassCastException, then asks it whether each listed resource is stale against the timestamp
     * and string passed with it. It returns true at the first stale path, so the paths after it
     * are not queried; false means all eight passed. The paths, values and order must match those
     * in _staticIsStale, because both answer the same question, one per instance and one per
     * class.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker tracker = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
        weblogic.servlet.jsp.StaleSupport support = null;
        long itime;
        // The page's own resource is checked first; the seven checks that follow cover the
        // .include resources under /utils and /help.
        if (tracker.isResourceStale("/help/help_release_notes_31.jsp", (1112126341000l) , "7.0.2.0"))  return true;
        if (tracker.isResourceStale("/utils/login.jsp.include", (1112126361000l) , "7.0.2.0"))  return true;
        if (tracker.isResourceStale("/utils/header.jsp.include", (1112126361000l) , "7.0.2.0"))  return true;
        if (tracker.isResourceStale("/utils/menus.jsp.include", (1112126361000l) , "7.0.2.0"))  return true;
        if (tracker.isResourceStale("/help/help_header.jsp.include", (1112126341000l) , "7.0.2.0"))  return true;
        if (tracker.isResourceStale("/help/help_footer.jsp.include", (1112126341000l) , "7.0.2.0"))  return true;
        if (tracker.isResourceStale("/utils/footer.jsp.include", (1112126361000l) , "7.0.2.0"))  return true;
        if (tracker.isResourceStale("/utils/login_footer.jsp.include", (1112126361000l) , "7.0.2.0"))  return true;
        return false;
    }
    /**
     * Same check as _isStale, but static and given the StaleChecker as an argument, so it needs
     * neither a servlet instance nor its ServletConfig. Changing one list without the other makes
     * the instance and class checks disagree about whether the page is stale.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker tracker) {
        weblogic.servlet.jsp.StaleSupport support = null;
        long itime;
        if (tracker.isResourceStale("/help/help_release_notes_31.jsp", (1112126341000l) , "7.0.2.0"))  return true;
        if (tracker.isResourceStale("/utils/login.jsp.include", (1112126361000l) , "7.0.2.0"))  return true;
        if (tracker.isResourceStale("/utils/header.jsp.include", (1112126361000l) , "7.0.2.0"))  return true;
        if (tracker.isResourceStale("/utils/menus.jsp.include", (1112126361000l) , "7.0.2.0"))  return true;
        if (tracker.isResourceStale("/help/help_header.jsp.include", (1112126341000l) , "7.0.2.0"))  return true;
        if (tracker.isResourceStale("/help/help_footer.jsp.include", (1112126341000l) , "7.0.2.0"))  return true;
        if (tracker.isResourceStale("/utils/footer.jsp.include", (1112126361000l) , "7.0.2.0"))  return true;
        if (tracker.isResourceStale("/utils/login_footer.jsp.include", (1112126361000l) , "7.0.2.0"))  return true;
        return false;
    }
    /**
     * Handles one request from start to end. There are three ways out: an early forward to the
     * login page when the security context is not valid, a forward to a URL queued on the GUI
     * context after the page has been written, or a normal fall-through. Any Throwable that
     * escapes the inner handling, including one thrown by either forward, reaches the outer catch,
     * which unwinds nested writers and hands the error to the container's page exception handling.
     */
    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws java.io.IOException, javax.servlet.ServletException {
        javax.servlet.ServletConfig config = getServletConfig();
        javax.servlet.ServletContext application = config.getServletContext();
    __help_release_notes_31 _jspx_page = this;
        // The arguments mean no error page, a session is needed, a 65536-char buffer and
        // autoflush. Until that buffer first flushes the response stays uncommitted. That is what
        // lets the headers at 65 and 68, and the clear() and forward() at 102, still take effect.
        javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null,true, 65536,true);
        // originalOut remembers the base writer so the outer catch can pop any nested body writers
        // still pushed on pageContext and get back to it.
        javax.servlet.jsp.JspWriter out = pageContext.getOut();
        javax.servlet.jsp.JspWriter originalOut = out;
        // getSession(true) creates a session when the request has none, so session is never null
        // below and the context lookup always has a place to store its object.
        javax.servlet.http.HttpSession session = (javax.servlet.http.HttpSession) request.getSession(true);
        try  {
                // The banner goes out first; the run of bare newline prints after it only adds
                // whitespace to the buffered response.
                out.print(_jspx_html);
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
                 // Three cache headers ask browsers and proxies not to reuse a stored copy of this
                 // page; an Expires value that is not a valid date, such as -1, is treated by HTTP
                 // caches as already expired.
                 response.setHeader("Pragma", "no-cache"); response.setHeader("Expires", "-1"); response.setHeader("Cache-Control", "no-cache");  
                out.print("\n\n");
                out.print("\n\n");
                 // The charset is taken from Const.CHARSET_VALUE, and the same constant is written
                 // into the meta tag in the head, so the header and the markup declare one
                 // encoding.
                 response.setContentType("text/html; charset=" + common.util.Const.CHARSET_VALUE); 
                out.print("\n");

	// Fetches the per-session context that carries security, GUI, locale, database and
	// performance-log state through every later step of the request; the rest of the method works
	// through this one object.
	common.context.AustinContext context = (common.context.AustinContext) session.getAttribute("ctx");
	if(context==null) {
		// Double-checked creation: the unlocked read skips the lock on the usual path where the
		// context exists, and the second read under the session lock means that two concurrent
		// requests that both saw null do not each store a fresh context, one overwriting the
		// other.
		synchronized (session) {
			context = (common.context.AustinContext) session.getAttribute("ctx");
			if (context == null) {
				context = new common.context.AustinContext();
				session.setAttribute("ctx", context);
			}
		}
	}
    
                out.print("\n");
 // Wraps the raw request once; every parameter, URI and query-string read below goes through this
 // wrapper rather than through request.
 common.appsvr.current.context.FuzaoRequest fuzaorequest  = new common.appsvr.current.context.FuzaoRequest(request); 
 
	// trigoLogin holds the trigo_login parameter after checkString, which is given null as its
	// second argument. It is tested twice: here to decide whether to re-initialise the context,
	// and in the login branch to decide whether to remember a return URL.
	java.lang.String trigoLogin = common.util.StringUtils.checkString(fuzaorequest.getParameter("trigo_login"), null);

	// should initialize the context on each login
	if (null != trigoLogin)
	{
		// Runs before the validity check, so a login request is judged on the security context
		// freshly built from this request rather than on the one left in the session by an earlier
		// login.
		context.initializeContextFromRequest(fuzaorequest);
	} 
	// When the security context reports itself not valid, the page builds an optional return URL,
	// stores it on the GUI context, discards its buffered output, forwards to the login page and
	// returns. That return lies before the try block, so neither the error-script catch nor the
	// cleanup finally runs on this path, and registerJSP has not yet been called.
	if (!((common.security.interfaces.ISecurityAuthenticationHandler)context.getSecurityContext()).isValid()) {
			java.lang.String redirect = null;

			// The return URL is kept only when trigo_login was sent or subMenu equals
			// PAGE_OBJ_SECURE_INVOKER; otherwise redirect stays null. Example: a request for
			// /help/help_release_notes_31.jsp?trigo_login=1 yields redirect
			// /help/help_release_notes_31.jsp?trigo_login=1, while the same path with no
			// parameters yields null unless subMenu is the secure-invoker id.
			if (!(jsp_servlet._help.__help_release_notes_31.subMenu != common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER && null == trigoLogin)) {
				// The question mark is added only when getQueryString is non-null, so a request
				// with no query string gets the bare URI with no trailing question mark.
				redirect = fuzaorequest.getRequestURI() + (null == fuzaorequest.getQueryString() ? "" : "?" + fuzaorequest.getQueryString());
			}

			// The value is stored on the session-held GUI context whether or not it is null; this
			// method returns through the forward just below without reading it back.
			context.getGUIContext().setJSPForwardURL(redirect);
			 
               out.print("\n");
                // clear() discards only output still in the buffer. At this point only the banner
                // and some newlines have been written, far below 65536 chars, so nothing has
                // flushed and the login page output replaces them completely.
                out.clear();                 pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(context, common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
	 
			// Returning here skips everything else, including the queued-forward check at the very
			// end of the method.
			return;
	}
           try{
		// Registers this page's URL against the current thread; its counterpart is the
		// unregisterThread call at the end of the cleanup finally.
		common.util.FuzaoThread.registerJSP(context.getPageURL(jsp_servlet._help.__help_release_notes_31.subMenu));
		// The log is reset before the outer Page entry begins. That entry is ended in the cleanup
		// finally just before the log is dumped, and it encloses the Header and Body entries begun
		// further down.
		context.getPerfLog().reset();
		context.getPerfLog().begin("Page::"+context.getPageURL(jsp_servlet._help.__help_release_notes_31.subMenu));


		//
		// introduce security check here
		//

		{
		int	iPageAccess;
		// iPageAccess becomes 1, meaning denied, only when the page is none of the exempt ids
		// (no-privilege, sign-out, effective-company admin, renderer, workflow step) and the
		// security context grants no access to the object action named by the page id plus
		// "__view". Because && short-circuits, hasAccess is called only for pages that are neither
		// the no-privilege nor the sign-out page.
		if (	(jsp_servlet._help.__help_release_notes_31.subMenu != common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
			(jsp_servlet._help.__help_release_notes_31.subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT) &&
			(!((common.security.interfaces.ISecurityAccessHandler)context.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.getObjectActionId(context.getPageId(jsp_servlet._help.__help_release_notes_31.subMenu) + "__view"))) &&
			(jsp_servlet._help.__help_release_notes_31.subMenu != common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
			(jsp_servlet._help.__help_release_notes_31.subMenu != common.locale.ResourceList.PAGE_OBJ_RENDERER) &&
			(jsp_servlet._help.__help_release_notes_31.subMenu != common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) && 
			(jsp_servlet._help.__help_release_notes_31.subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT)
		)
			iPageAccess = 1;
		else
			iPageAccess = 0;

		//
		// AUSTIN only pages access check
		//
		int iAustinAccess = 0;  //0 means normal access 
		// iAustinAccess becomes 1 when getPageAustinOnlyFlag is true for this page and isAustin()
		// is false for the current context; 0 leaves normal access.
		if ( (context.getPageAustinOnlyFlag(jsp_servlet._help.__help_release_notes_31.subMenu)) && (! context.isAustin()) )
			iAustinAccess = 1;

			// Either denial marks the context invalid, except when the page id starts with HELP_,
			// meaning indexOf must return exactly 0. Example: an id "HELP_X" gives 0, so the flag
			// is left alone even when access is denied; an id "ADMIN_HELP" gives 6 and is marked
			// invalid. Nothing is cut short here: the flag is read only later, when the body
			// chooses between the warning and the release notes.
			if (  ( ((iPageAccess == 1) || (iAustinAccess == 1)) && (context.getPageId(jsp_servlet._help.__help_release_notes_31.subMenu).indexOf("HELP_")!=0) ) )
			{
                context.setValid(false);
			}
		}

		// Records this page as the GUI context's current sub-menu before any head markup is
		// written.
		context.getGUIContext().setCurrentSubMenu(jsp_servlet._help.__help_release_notes_31.subMenu);  

		// Read once here and used only by the activity-log insert below, as the company for
		// contexts where isAustin() is true.
		int companyId = context.getCompanyId();  
                out.print("\n\n");
                out.print("\n");
                out.print("\n");
                // The banner text is written a second time here, this time as part of the page
                // head output.
                out.print("<!-- \n-- Examplesoft Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Examplesoft Ltd. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n--> \n");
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
                out.print("\n\n\n<!-- i18n_begin by rkalto, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by rkalto, 2004-07-19 -->\n\n");
                out.print("\n");
                out.print("\n");

// fontFamily stays empty unless the GB18030_enabled setting is exactly "on", with "off" as the
// fallback passed to getValue; the resulting attribute text is spliced into the popup cell markup
// of the show() script written next.
java.lang.String fontFamily = "";
if(common.util.Configuration.getValue("GB18030_enabled", "off").equals("on"))
{
	fontFamily = "style=\"font-family:\u5b8b\u4f53-18030\"";
}

                // initialTime records the browser's clock when this script is parsed; pagectx is
                // created as an empty object for client scripts to fill.
                out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    ");
                 // The show() script displays the selected option's text in a popup in two passes:
                 // it first shows the popup at 0, 0 with width 0 and height 25 so scrollWidth can
                 // be read, hides it, then shows it again at the event's offsets using the
                 // measured width.
                 out.print(
"// i18n_begin by mvesk, 2004-07-12\n    var oPopup = window.createPopup();\n" +
"function show(obj)\n" +
"{   \n    \n    var display='<table><tr><td nowrap ");
                // String.valueOf on an empty fontFamily adds nothing, leaving only the space
                // before the style attribute that follows.
                out.print(String.valueOf(fontFamily));
                out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n" +
"    display+=obj.options[obj.selectedIndex].text;\n" +
"    display+='</td></tr></table>';\n" +
"    oPopup.document.body.innerHTML =display; \n" +
"    var popupBody = oPopup.document.body; \n" +
"    // The following popup object is used only to detect what height the\n" +
"    // displayed popup object should be using the scrollHeight property.\n" +
"    // This is important because the size of the popup object varies\n" +
"    // depending on the length of the definition text. This first\n" +
"    // popup object is not seen by the user.\n" +
"    oPopup.show(0, 0, 0, 25); \n" +
"    var realWidth= popupBody.scrollWidth;\n" +
"    // Hides the dimension detector popup object.\n" +
"    oPopup.hide("); 
                // This print continues the JavaScript text begun in the previous print: the hide
                // call opened there is closed here, so the two strings have to be edited together.
                out.print("); \n" +
"    \n" +
"    var lefter2 = event.offsetY+0;\n" +
"    var topper2 = event.offsetX+0; \n" +
"    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n" +
"}\n" +
"//i18n_end\n</script>\n\n");
                // initialTime is assigned again here; since this overwrites the earlier value, the
                // client time reported in the footer script counts from this point.
                out.print("\n<script>var initialTime = (new Date()).valueOf();</script>\n");
                // Server-side timer for the rest of the request; it is created after the access
                // checks and head scripts, so work done before this line is not counted. The
                // footer stops it, writes its difference into the page and passes it to
                // AustinPerformance under this page id.
                com.ibm.ccd.perf.common.AustinTimer timer = new com.ibm.ccd.perf.common.AustinTimer();

                // the locale parameter has the form language_country_variant
                if (null != fuzaorequest.getParameter("locale"))
                {
                    java.lang.String localeParam = fuzaorequest.getParameter("locale");
                    java.lang.String country = "";
                    java.lang.String language = "";
                    java.lang.String variant = "";
                    java.util.StringTokenizer tokenizer = new java.util.StringTokenizer(localeParam, "_");
                    if (tokenizer.hasMoreTokens())
                    {
                        language = tokenizer.nextToken();
                        if (tokenizer.hasMoreTokens())
                        {
                            country = tokenizer.nextToken();
                            if (tokenizer.hasMoreTokens())
                            {
                                variant = tokenizer.nextToken();
                            }
                        }
                    }
                    // The locale goes onto the session-held context before the bidi test, the
                    // title and the message lookups below read it, so a locale parameter takes
                    // effect on this very response.
                    context.getLocaleContext().setLocale(new java.util.Locale(language, country, variant));
                }

                // record the page visit when activity logging is switched on for the user
                if ((1 & ((common.security.interfaces.IUserData)context.getSecurityContext()).getLogFlag()) == 1)
                {
                    int userId = ((common.security.interfaces.IUserData)context.getSecurityContext()).getUserId();
                    int logCompanyId = context.isAustin() ? companyId : ((common.security.interfaces.IUserData)context.getSecurityContext()).getCompanyId();
                    common.gendb.GenSecLogUseractivityTable.insert(context, new common.gendb.GenSecLogUseractivity(userId, logCompanyId, jsp_servlet._help.__help_release_notes_31.subMenu, new java.util.Date()));
                }

                // setPage and the Header performance entry mark the start of shell output; that
                // entry ends after the breadcrumb script and the hidden page inputs have been
                // written.
                context.getLocalContext().setPage(jsp_servlet._help.__help_release_notes_31.subMenu);
                context.getPerfLog().begin("Page::Header::"+context.getPageURL(jsp_servlet._help.__help_release_notes_31.subMenu));

                // When display_look is present, buildLook receives its value before any
                // look-dependent output is produced; the stylesheet, paragraph helpers and bottom
                // row used later all come from getLook.
                if (null != fuzaorequest.getParameter("display_look"))
                {
                    context.getGUIContext().buildLook(fuzaorequest.getParameter("display_look"));
                }

    out.print("\n\n<html ");

// Locales reported as bidi by LocaleUtils get dir="RTL" on the html element; the locale tested
// here already reflects any locale parameter handled above.
if (common.util.LocaleUtils.isBidiRegion(context.getLocaleContext().getLocale())) {
	out.print(" dir=\"RTL\" ");
}

    out.print(">\n<head>\n<title>");
    // The title text is whatever displayTitle returns for this page id, printed as it is.
    out.print(String.valueOf(common.menu.Tools.displayTitle(context, jsp_servlet._help.__help_release_notes_31.subMenu)));
    out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"");
    out.print("/help/HelpStyle.css");
    out.print("\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
    out.print( common.util.Const.CHARSET_VALUE );
    out.print("\">\n\n");
    out.print(String.valueOf( common.jspTools.UtilBean.getHeadFont() ));
    out.print("\n<script src=\"");
    out.print("/js/tools.js");
    out.print("\"></script>\n\n");
    out.print("\n<script type=\"text/javascript\" src=\"");
    out.print("/menu4/js/poslib.js");
    out.print("\"></script>\n<script type=\"text/javascript\" src=\"");
    out.print("/menu4/js/scrollbutton.js");
    out.print("\"></script>\n<script type=\"text/javascript\" src=\"");
    out.print("/menu4/js/menu4.js");
    out.print("\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"");
    out.print("/menu4/skins/winclassic.css");
    out.print("\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"");
    out.print("/menu4/skins/winxp.css");
    out.print("\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
    out.print("\n\n");
    out.print(String.valueOf(context.getGUIContext().getLook().getStyleSheet()));
    out.print("\n\n");
    out.print(String.valueOf(common.jspTools.UtilBean.getAppFont(context)));
    out.print("\n\n");

	// Session warning timing in seconds: max_inactive_interval from configuration, with 30*60 =
	// 1800 passed to checkInt as the fallback. The warning lead is a sixth of that by integer
	// division; with 1800 it is 300 seconds, so the client scripts wait (1800 - 300) * 1000 =
	// 1500000 ms before asking, and the message shows 300/60 = 5 minutes.
	int maxInactiveInterval = common.util.StringUtils.checkInt(common.util.Configuration.getValue("max_inactive_interval"), 30*60);
	// Integer division rounds down at both steps: with 1000 seconds the lead is 1000/6 = 166, the
	// message shows 166/60 = 2 minutes, and the wait is 834000 ms. The int product (interval -
	// lead) * 1000 overflows once the difference passes 2147483 seconds.
	int maxTimeWarning = maxInactiveInterval/6;
	
    // The client script records the last post time and arms a timer. When it fires and the full
    // wait has passed since the last post, it asks the user; confirming submits the reset form and
    // re-arms for a full wait, while declining arms nothing more. If the wait has not yet passed,
    // it re-arms for the wait minus the time already elapsed.
    out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print(String.valueOf( (maxInactiveInterval - maxTimeWarning) * 1000 ));
    out.print(")\n        {\n            if (window.confirm(\"");
    // Escaped once because the message lands inside a double-quoted JavaScript literal passed to
    // window.confirm.
    out.print(common.util.StringUtils.escapeForJS(String.valueOf( context.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {  maxTimeWarning/60 + "" } ) )));
    out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print(String.valueOf( (maxInactiveInterval - maxTimeWarning) * 1000 ));
    out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print(String.valueOf( (maxInactiveInterval - maxTimeWarning) * 1000 ));
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print(String.valueOf( (maxInactiveInterval - maxTimeWarning) * 1000 ));
    out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
    // Escaped twice because the message ends up inside a double-quoted literal that is itself part
    // of a single-quoted string given to document.writeln for the popup: one level of escaping is
    // consumed when this page's script runs, the other when the popup's own script runs.
    out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf( context.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {  maxTimeWarning/60 + "" } ) ))));
    out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print(String.valueOf( (maxInactiveInterval - maxTimeWarning) * 1000 ));
    out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print(String.valueOf( (maxInactiveInterval - maxTimeWarning) * 1000 ));
    // IE4 browsers get a hidden iframe plus a GET form aimed at it, so confirming loads /blank.jsp
    // only inside the iframe. Other browsers get a 100 by 100 popup, centred from
    // screen.availHeight and availWidth, that writes its own form and confirm script and is then
    // closed.
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print(String.valueOf( (maxInactiveInterval - maxTimeWarning) * 1000 ));
    out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print(String.valueOf( (maxInactiveInterval - maxTimeWarning) * 1000 ));
    out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"");
    out.print("/js/coolbuttons.js");
    out.print("\"></script>\n\n");
    out.print(String.valueOf(common.jspTools.UtilBean.getToolbarPos(context)));
    out.print("\n\n<script type=\"text/javascript\" src=\"");
    out.print("/js/dockbar.js");
    out.print("\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

	// Breadcrumb: buffNavT is built from the current menu upward, each parent being placed in
	// front of what was built so far, and buffNav wraps the finished cells in a one-row table.
	java.lang.StringBuffer buffNav  = new java.lang.StringBuffer();
	java.lang.StringBuffer buffNavT = new java.lang.StringBuffer();
	common.menu.TopMenu2 curMenu 	= context.getMenu(jsp_servlet._help.__help_release_notes_31.subMenu);
	common.menu.interfaces.IColorScheme pageColors = context.getGUIContext().getColorScheme(curMenu.getColorSchemeName());

    buffNav.append("<table cellspacing=0 cellpadding=1 border=0> <tr> "); 
    buffNavT.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    buffNavT.append("<b><font color='#111111'>");
    // The current page is the last cell: bold, not linked, and width 100% so it takes up the
    // remaining space in the row.
    buffNavT.append(curMenu.getMainPageName(context));
    buffNavT.append("</font></b></td>");
		
	// Example with root A, child B and current page C: the start is [C]; the first pass reaches B,
	// which still has a parent, and gives [B link][separator][C]; the second pass reaches A, which
	// has none, uses its getName and gives [A link][separator][B link][separator][C]; the loop
	// then stops because A has no parent. A page with no parent gets just [C].
	while(curMenu.getParentMenu() != null)
	{
        curMenu = curMenu.getParentMenu();  
        java.lang.String txt;

        // The root entry uses getName while inner entries use getMainPageName(context); both link,
        // in the rightframe target, to the page URL of their menu's main page id.
        if (null == curMenu.getParentMenu()) {
           txt = curMenu.getName();   // for the main page use page name
        } else {
           txt = curMenu.getMainPageName(context);
        }
       
        // Swapping in a fresh buffer and appending the old one after the new cell is what places
        // parents before children; appending to the old buffer instead would list the trail in
        // reverse.
        java.lang.StringBuffer tempBuff = buffNavT;
        buffNavT = new java.lang.StringBuffer();
        buffNavT.append("<td valign='middle' nowrap style='font-size:7pt'>");
        buffNavT.append("<a target=rightframe href='");
        buffNavT.append(context.getPageURL(curMenu.getMainPageId()));
        buffNavT.append("'>");
        buffNavT.append("<b><font color='#111111'>");
        buffNavT.append(txt);
        buffNavT.append("</font></b>");
        buffNavT.append("</a></td>");

        // The separator image comes from pageColors, which was chosen from the current page's menu
        // before the walk began, so every separator in the trail uses that one color scheme even
        // when a parent menu names another.
        buffNavT.append("<td valign='middle'>" + pageColors.getSeparatorImgTag(context) + "</td>");
		    buffNavT.append(tempBuff);
	}

    buffNav.append(buffNavT);
    buffNav.append("</tr></table>");

    out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
    // For pages flagged addable, the script reaches the left frame through
    // top.frames[0].frames[0].frames[0] and, when its LastVisitedModule instance exists, adds a
    // link keyed by the numeric page id with the anchor markup built below. Each missing frame or
    // object simply skips the call, so the page also works outside that frameset.
    if (context.getPageAddFlag(jsp_servlet._help.__help_release_notes_31.subMenu)) {
	    // pageName uses double-quoted attributes, so it goes through escapeForJS before it is
	    // placed inside the single-quoted second argument of addLink.
	    java.lang.String pageName = "<a class=popupMenu target=rightframe href=\"" + context.getPageURL(jsp_servlet._help.__help_release_notes_31.subMenu) + "\">" 
				      + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + context.getPageTitle(jsp_servlet._help.__help_release_notes_31.subMenu) + "</td>" 
				      + "</a>";

      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print(String.valueOf(context.getPageId(jsp_servlet._help.__help_release_notes_31.subMenu)) );
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print(String.valueOf( jsp_servlet._help.__help_release_notes_31.subMenu ));
      out.print("', '");
      out.print(String.valueOf(common.util.StringUtils.escapeForJS(pageName)));
      out.print("');\n           }\n        }\n    }\n");
 }
    // The finished breadcrumb is written into the parent window's path_of_active_page element only
    // when both the parent and that element exist. The breadcrumb markup uses single-quoted
    // attributes, which leave the surrounding double-quoted literal intact.
    out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
    out.print(String.valueOf(buffNav.toString()));
    out.print("\";\n    }\n}\n\n</script>\n\n");

		// Two hidden inputs carry the numeric page id and the string page id in the page markup.
		out.println("<input type=hidden name=pageId value='" + jsp_servlet._help.__help_release_notes_31.subMenu + "'>");
		out.println("<input type=hidden name=pageStr value='" + context.getPageId(jsp_servlet._help.__help_release_notes_31.subMenu) + "'>");

		// Ending the Header entry here and beginning Body right after splits the timing between
		// shell markup and page content; the Body entry is ended after the if-else whichever
		// branch ran.
		context.getPerfLog().end("Page::Header::"+context.getPageURL(jsp_servlet._help.__help_release_notes_31.subMenu));


		context.getPerfLog().begin("Page::Body::"+ context.getPageURL(jsp_servlet._help.__help_release_notes_31.subMenu));

		// If user is forced logged off after the security context is formed, the
		// page should look like no permissions.
		if (!context.isValid())
		{
           // The warning replaces the whole body. The flag is then set back to true because the
           // context lives in the session, and left false it would make the next request for this
           // page show the warning even after access had been granted.
           out.println(context.getGUIContext().getLook().startParagraph(jsp_servlet._help.__help_release_notes_31.subMenu, "Warning", -1));
           out.println("You do not have privilege to access this page.<br>");
           out.println(context.getGUIContext().getLook().endParagraph());

			// the isValid becomes false if the user does not have permission to execute the page
				context.setValid(true);
		}
		else
		{
                 // Exposes two localised messages on the SMARTRENDERER object for client scripts;
                 // each goes through escapeForJS because it lands inside a double-quoted literal.
                 out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
                 out.print(String.valueOf(common.util.StringUtils.escapeForJS(context.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
                 out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
                 out.print(String.valueOf(common.util.StringUtils.escapeForJS(context.getMessage(common.locale.ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
                 out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
                 out.print("\n");
                 // isStringValid rejects only null and the empty string. search_text upper-cases
                 // the keyword before submitting document.search_form and always returns false, so
                 // a link that calls it does not also follow its own href.
                 out.print("\n\n<script>\n" +
"// check if string has a space in it!\n" +
"// returns true if sText is a valid string\n" +
"function isStringValid(sText) {\n" +
"\tif (sText == null || sText == \"\")\n" +
"        return false;\n" +
"\n" +
"    //    for (var i=0; i<sText.length; i++) {\n" +
"    //        var c = sText.charAt(i);\n" +
"    //        if (c == '')\n" +
"    //            return false;\n" +
"    //    }\n" +
"    return true;\n" +
"}\n\n" + 
"function search_text() {\n" +
"    var f = document.search_form;\n" +
"    var text = f.input_text.value;\n" +
"    if (isStringValid(text)) {\n" +
"        f.input_text.value = text.toUpperCase();\n" +
"        f.submit();\n" +
"    }\n" +
"    else {\n" +
"        alert(\"Please provide a keyword to perform a search\");;\n" +
"    }\n" +
"    return false;\n" +
"\n" +
"}\n" +
"</script>\n");
                 // Title bar of the help frame: a grey 41-pixel band whose heading is the
                 // localised GENERAL_INFO_HELP_INTRO message for the current locale.
                 out.print("\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t      ");
                      out.print("  <td valign='middle'><img src='");
                      out.print("/help/images/spacer.gif");
                      out.print("' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>");
                      out.print(String.valueOf( context.getMessage(common.locale.ResourceList.GENERAL_INFO_HELP_INTRO).toString() ));
                      out.print("</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='");
                      out.print("/help/help_release_notes.jsp");
                      out.print("'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
                      out.print(String.valueOf(common.help.HelpTools.getURL(context, common.locale.ResourceList.HELP_SYSTEM_HELP_SEARCH)));
                      out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='");
                      out.print("/images/newlook/prof_separator_arrow.gif");
                      out.print("' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
                 // From here on the body is fixed release-notes HTML split across many print
                 // calls. The splits fall mid-word and mid-tag, for example this string ends with
                 // "<" and the next begins with "/p>", so any edit that moves text between calls
                 // must keep the joined output intact.
                 out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><br><p>Enterprise Version 3.1 Release Notes</p>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n\n<p>Last Updated: 03/11/02</p>\n<p></p>\n<p></p>\n<p></p>\n<p>DISCLAIMER<br>\n  Velmara Software Ltd. disclaims all warranties or representations herein, \n  whether express, implied or statutory, to the fullest extent permissible by \n  law, including the implied warranties of title, fitness for a particular purpose \n  and merchantability.</p>\n<p>COPYRIGHTS<br>\n  Copyright &atilde; 2002 Velmara Software Ltd. All rights reserved.</p>\n<p>Information in this document is subject to change without notice. No part of \n  this publication may be reproduced, stored in a retrieval system, or transmitted \n  in any form or any mean electronic or mechanical, including photocopying and \n  recording for any purpose other than the purchaser's use, without the written \n  permission of<br>\n  Velmara Software Ltd.<");
                 out.print("/p>\n<p>Velmara Software Ltd.<br>\n  100 Example Street, Suite 1<br>\n  Springfield, XX 00000<br>\n  U.S.A.<br>\n  www.velmara.example</p>\n<p>TRADEMARKS<br>\n  Velmara, Velmara Enterprise, Velmara Content Suite, Velmara Commerce Suite, and Velmara \n  Platform are trademarks or registered of Velmara Software Ltd. All other \n  company and product names are trademarks or registered trademarks of their respective \n  owners.<br>\n  <br>\n    <a name=\"top\"></a>\n  Table of Contents</p>\n<p>1.  <A HREF=#1>Overview </A><br>\n2.   <A HREF=#2>New features </A><br>\n2.1 <A HREF=#2.1>Script Libraries </A><br>\n2.2 <A HREF=#2.2>ACGs Extended to Purchase Orders </A><br>\n2.3 <A HREF=#2.3>ACG Related Script Operations </A><br>\n2.4 <A HREF=#2.4>ACGs Extended to Document Store </A><br>\n2.5 <A HREF=#2.5>Spec Map Screen Change </A><br>\n2.6 <A HREF=#2.6>Timeout Warning </A><br>\n2.7 <A HREF=#2.7>Manual Updating of PO Line Item Status </A><br>\n2.8 <A HREF=#2.8>Improved Order Gateway Search Interface </A><br>\n2.9 <A HREF=#2.9>Non-Editable Scripts </A><br>\n2.");
                 // Table-of-contents entries link to NAME anchors written further down by section
                 // number, and each section ends with a link back to the "top" anchor; renumbering
                 // a section means changing both the HREF and the matching NAME.
                 out.print("10 <A HREF=#2.10>New Document Store View </A><br>\n2.11 <A HREF=#2.11>Schedule Screen Updates </A><br>\n2.12 <A HREF=#2.12>Extended Security to ACG's</A> <br>\n2.13 <A HREF=#2.13>Performance improvements on aggregation </A><br>\n2.14 <A HREF=#2.14>Lookup tables </A><br>\n2.15 <A HREF=#2.15>Improved profiling </A><br>\n2.15.1 <A HREF=#2.15.1>New Profiling Tools </A><br>\n2.16 <A HREF=#2.16>Item Set Views </A><br>\n2.17 <A HREF=#2.17>Category Tree Change </A><br>\n2.18 <A HREF=#2.18>Item Attribute Screen Enhancement </A><br>\n2.19 <A HREF=#2.19>Added Alert Events</A> <br>\n2.20 <A HREF=#2.20>Increase Aggregation Performance </A><br>\n2.20.1 <A HREF=#2.20.1>Global structure of an aggregation in Velmara </A><br>\n2.20.2 <A HREF=#2.20.2>New aggregation option for item: </A><br>\n2.20.3 <A HREF=#2.20.3>New aggregation option for item: </A><br>\n2.20.4 <A HREF=#2.20.4>New aggregation option for catalog: </A><br>\n2.20.5 <A HREF=#2.20.5>New aggregation option for catalog: </A><br>\n3 <A HREF=#3>Script Operations </A><br>\n3.1 <A HREF=#3");
                 out.print(".1>New Script Operations </A><br>\n3.1.1 <A HREF=#3.1.1>getItemSetForCatalog </A><br>\n3.1.2 <A HREF=#3.1.2>Date::getTime() </A><br>\n3.1.3 <A HREF=#3.1.3>Capability to delete docs </A><br>\n3.1.4 <A HREF=#3.1.4>void ICategory::deleteCategory() </A><br>\n3.1.5 <A HREF=#3.1.5>Get list of selections for a given catalog </A><br>\n3.1.6 <A HREF=#3.1.6>removeCategorySpec and deleteSpec </A><br>\n3.1.7 <A HREF=#3.1.7>logDebug(String sMessage) </A><br>\n3.1.8 <A HREF=#3.1.8>behaveAsAdvancedCatalog() </A><br>\n3.1.9 <A HREF=#3.1.9>Version ICatalog::insertNewVersion(String sName) </A><br>\n3.2 <A HREF=#3.2>Modified Script Operations </A><br>\n3.2.1 <A HREF=#3.2.1>getItemNodeValue </A><br>\n3.2.2 <A HREF=#3.2.2>containsByPrimaryKey </A><br>\n3.2.3 <A HREF=#3.2.3>Advanced selections from scripts </A><br>\n3.2.4 <A HREF=#3.2.4>Item Difference and its operations </A><br>\n3.2.5 <A HREF=#3.2.5>Introducing CategorySets </A><br>\n3.2.6 <A HREF=#3.2.6>Setting category spec attributes in aggregations</A> <br>\n3.2.7 <A HREF=#3.2.7>parseCSV Ope");
                 out.print("ration </A><br>\n3.2.8 <A HREF=#3.2.8>buildCategoryOperation </A><br>\n3.2.9 <A HREF=#3.2.9>buildSpec operation </A><br>\n4 <A HREF=#4>Bug Fixes </A></p>\n<p><br>\n <b><A NAME=\"1\"> 1. Overview</A></b><br>\n</p>\n<p>The following release notes cover all feature enhancements and bug fixes that \n  are implemented in v3.1, which are inclusive of changes since v3.0. <br>\n</p>\n<p>NOTE: All online help topics have been disabled for v3.1. A redeveloped online \n  help system will be available for v3.2 with updated content.<br>\n</p>\n<p><b>2. New features</b><A NAME=\"2\"></A><br>\n</p>\n<p><b>2.1 Script Libraries<A NAME=\"2.1\"></A></b><A NAME=\"2.1\"></A><br>\n</p>\n<p>The following obects have been added to the script operations library:</p>\n<ul>\n  <li>ScriptObject getScriptByPath(String sScriptPath)</li>\n  <li>FunctionObject ScriptObject::getFunctionByName(String sFunctionName)</li>\n  <li>Object FunctionObject::invoke(Object arg1, Object arg2, ...)<br>\n  </li>\n</ul>\n<blockquote> \n  <p>Example<br>\n    Assuming you have a trigger scri");
                 out.print("pt called &quot;abc&quot; that contains the \n    following:<br>\n    function test(a,b,c)<br>\n  </p>\n  <p>{<br>\n    return a + b + c;<br>\n    }<br>\n  </p>\n  <p>The following can now be done:</p>\n  <p>sc = getScriptByPath(&quot;scripts/triggers/abc&quot;);<br>\n    fn = sc.getFunctionByName(&quot;test&quot;);<br>\n    out.println(fn.invoke(&quot;xxx&quot;,&quot;yyy&quot;,&quot;zzz&quot;));<br>\n  </p>\n</blockquote>\n[<a href=\"#top\">top</a>]<br><br>\n<p><b>2.2 ACGs Extended to Purchase Orders</b><A NAME=\"2.2\"></A><br>\n</p>\n<p>Access Control Groups are now extended to the control the management of purchase \n  orders. The ACGs are assigned to the organization (of Customer org type) a purchase \n  order belongs to, instead of purchase orders directly. This means a particular \n  ACGs' access will apply to all the POs created in an organization to which the \n  ACG has been assigned.<br>\n  <br>\n  <img src=\"");
                 // Image paths have no leading slash, so the browser resolves them against the
                 // page's directory: for a page served at /help/help_release_notes_31.jsp this
                 // gives /help/images/release_31/Fig01.gif.
                 out.print("images/release_31/Fig01.gif");
                 out.print("\" width=\"412\" height=\"86\"> \n</p>\n<p>Figure 1 - Purchase Order object control<br>\n  <br>\n  Wh");
                 out.print("en creating a new Access Control Group, the PurchaseOrder, PurchaseOrderImport, \n  and PurchaseOrderExport object types along with Catalog and Docstore. <br>\n</p>\n<p>The PurchaseOrder object type has the following object actions:</p>\n<ul>\n  <li>List -- Allows user to view the list of purchase orders</li>\n  <li>View -- Allows user to view a purchase order</li>\n  <li>Edit -- Allows user to edit a purchase order<br>\n  </li>\n</ul>\n<p>The PurchaseOrderImport object type will have object actions:</p>\n<ul>\n  <li>List -- Allows user to view the list of purchase order imports</li>\n  <li>Create -- Allows user to create a purchase order import</li>\n  <li>Import -- Allows user to perform a purchase order import</li>\n  <li>Delete -- Allows user to delete a purchase order import<br>\n  </li>\n</ul>\n<p>The PurchaseOrderExport object type will have object actions:</p>\n<ul>\n  <li>List -- Allows user to view the list of purchase order exports</li>\n  <li>Create -- Allows user to create a purchase order export</li>\n  <li>Export --");
                 out.print(" Allows user to perform a purchase order export</li>\n  <li>Delete -- Allows user to delete a purchase order export<br>\n  </li>\n</ul>\n[<a href=\"#top\">top</a>]<br><br>\n<p><b>2.3 ACG Related Script Operations</b><A NAME=\"2.3\"></A><br>\n</p>\n<p>As a result of the ACG extension to Purchase Orders, two new script operations \n  were created:</p>\n<ul>\n  <li>po.canSavePO() -- Checks if the user can save this purchase order object \n    in the database (applies only to pos)<br>\n    org.setAccessControlGroup(String name) -- Sets the access control group for \n    the organization (applies only to organizations). </li>\n  <li>Defaults to 'Default' access control group if invalid name.<br>\n    As before, Access Control Groups are to be linked to roles to achieve different \n    access controls for different groups of users.</li>\n</ul>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.4 ACGs Extended to Document Store</b><A NAME=\"2.4\"></A><br>\n  Access Control Groups have been extended to the Document Store. <br>\n  <br>\n  <img src=");
                 out.print("\"images/release_31/Fig02.gif\" width=\"557\" height=\"102\"> \n</p>\n<p>Figure 2 - Docstore object control<br>\n</p>\n<p>The new object type 'DocStore' in the security access has the following actions:<br>\n  &middot; create_files -- Allows user to create files in the docstore<br>\n  &middot; view_files -- Allows user to view files in the docstore<br>\n  &middot; delete_files -- Allows user to delete files from the docstore<br>\n  As before, Access Control Groups are to be linked to roles to achieve different \n  access controls for different groups of users.<br>\n</p>\n[<a href=\"#top\">top</a>]<br><br>\n<p><b>2.5 Spec Map Screen Change</b><A NAME=\"2.5\"></A><br>\n  A drop-down field is provided for users to select catalog attributes. <br>\n  For a Catalog to Destination Spec map, the left side are all non-editable text \n  boxes with an add button. At the bottom of the screen, there is a drop down \n  or a popup selection. Make a attribute selection and click the add button next \n  to a text box to add the selected attribute. <br>");
                 out.print("\n</p>\n<p><img src=\"");
                 out.print("images/release_31/Fig03.gif");
                 out.print("\" width=\"410\" height=\"102\"><br>\n  Figure 3 - Add attributes - Catalog to Destination Spec Map</p>\n<p>For File Spec to Catalog map, the bottom of the screen will have the same popup \n  or dropdown selection. Next to it there is an add button there. Clicking the \n  add button adds an additional row of attribute to be mapped. <br>\n  <br>\n  <img src=\"");
                 out.print("images/release_31/Fig04.gif");
                 out.print("\" width=\"403\" height=\"110\"> \n</p>\n<p>Figure 4 - Add attributes - File Spec to Catalog Map<br>\n  <br>\n  [<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.6 Timeout Warning</b> <A NAME=\"2.6\"></A><br>\n  A timeout warning has been implemented as a security measure to prevent unauthorized \n  users from accessing a user's login session. The timeout warning dialog box \n  appears with the following message: &quot;Your session will time out in x minutes. \n  Would you like to reset your session with the server? &quot;<br>\n  &middot; If user chooses OK - the session is reset<br>\n  &middot; If user chooses Cancel ");
                 out.print("- the session expires x minutes later<br>\n</p>\n<p>NOTE: OK must be pressed before the x minutes are up. The value of x is max_inactive_interval/6. \n  The default maximum inactive interval is 30 minutes. This value can be changed \n  for a particular environment.<br>\n</p>\n[<a href=\"#top\">top</a>]<br><br>\n<p><b>2.7 Manual Updating of PO Line Item Status</b><A NAME=\"2.7\"></A><br>\n  The PO line item status can be modified manually, in addition to the PO status \n  modification, which was possible before. After changing the status to the line \n  items of a PO, it is the responsibility of the user to manually change the PO \n  status. If desired, existing status update import scripts can be used to update \n  the status of the PO correctly.<br>\n  <br>\n  [<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.8 Improved Order Gateway Search Interface</b><A NAME=\"2.8\"></A><br>\n  After a search for POs have been made through the Order Gateway search GUI, \n  the resulting original PO document, which is stored Doc Store, can be displaye");
                 out.print("d.<br>\n  <br>\n  <img src=\"");
                 out.print("images/release_31/Fig05.gif");
                 out.print("\" width=\"700\" height=\"684\"> \n</p>\n<p>Figure 5 - Original PO</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.9 Non-Editable Scripts</b><A NAME=\"2.9\"></A><br>\n  When creating an aggregation, the selection of a generated script (as opposed \n  to the 'skip' button) was causing problems because the script was not re-generated \n  every time the aggregation was run. Users were able to modify the generated \n  script, which made the script out of synch with the spec. To prevent this from \n  occurring, generated scripts have been made non-editable to users.<br>\n  <br>\n  [<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.10 New Document Store View<A NAME=\"2.10\"></A></b><A NAME=\"2.10\"></A><br>\n  The Document Store view now uses a &quot;folder view&quot; instead of a &quot;tree \n  view&quot;. Only the directories and files of the current directory are listed \n  and queried from the database. The &quot;Folder view&quot; is as commonly used \n  as &quot;tree view&quot; for file ");
                 out.print("system explorers. The folder view can be navigated \n  using the path in the header of the table.<br>\n  <br>\n  <img src=\"");
                 out.print("images/release_31/Fig06.gif");
                 out.print("\" width=\"322\" height=\"157\"> \n</p>\n<p>Figure 6 - New Docstore view<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.11 Schedule Screen Updates<A NAME=\"2.11\"></A></b><A NAME=\"2.11\"></A><br>\n  Complete information can now be obtained for the correct schedule and not only \n  for the latest run. The ability to search for jobs of any state has been added. \n  Previously, users were limited to choosing a state to search for. <br>\n  <br>\n  <img src=\"");
                 out.print("images/release_31/Fig07.gif");
                 out.print("\" width=\"275\" height=\"238\"> \n</p>\n<p>Figure 7- Search jobs by current state<br>\n  <br>\n  [<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.12 Extended Security to ACG's<A NAME=\"2.12\"></A></b><A NAME=\"2.12\"></A><br>\n  Control through ACGs has been extended to differentiate between system-wide \n  access and group-specific access more clear. The following figure displays the \n  system-wide access settings.");
                 out.print("<br>\n  <br>\n  <img src=\"");
                 out.print("images/release_31/Fig08.gif");
                 out.print("\" width=\"227\" height=\"323\"> \n</p>\n<p>Figure 8- System-wide access control<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.13 Performance improvements on aggregation<A NAME=\"2.13\"></A></b><A NAME=\"2.13\"></A><br>\n  Significant performance improvements have been made on aggregations of items \n  when the catalog spec contains value rules, validation rules, a pre-processing \n  script, or a post-processing script.<br>\n  [<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.14 Lookup tables<A NAME=\"2.14\"></A></b><A NAME=\"2.14\"></A><br>\n  The features of lookup tables have been merged with catalogs. Therefore they \n  can now be:</p>\n<ul>\n  <li>Aggregated into via the Aggregation console</li>\n  <li>Browsed at an older version because they are fully version controlled</li>\n  <li>Used for clone, bulk-add, bulk-edit entries</li>\n</ul>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.15 Improved profiling</b><A NAME=\"2.15\"></A><br>\n  The profiling of a running job and completed ");
                 out.print("schedules has been improved with \n  the following features:<br>\n</p>\n<ul>\n  <li>From the status bar, click on the [Details] link to access more detail information \n    on a schedule run</li>\n  <li>Chart to display completion progress with time</li>\n  <li>Debug log to view errors that may have occurred</li>\n  <li>A navigation bar has been added that easies the navigation between each \n    of the analysis screens</li>\n</ul>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.15.1 New Profiling Tools<A NAME=\"2.15.1\"></A></b><A NAME=\"2.15.1\"></A><br>\n</p>\n<p>1) Progress Chart: This displays the current status percentage bar, and also \n  two charts to plot progress over time.<br>\n</p>\n<p><img src=\"");
                 out.print("images/release_31/Fig09.gif");
                 out.print("\" width=\"900\" height=\"381\"></p>\n<p>Figure 9- Progress chart</p>\n<p>a) Chart 1: x-time, y-percent complete</p>\n<p><img src=\"");
                 out.print("images/release_31/Fig10.gif");
                 out.print("\" width=\"588\" height=\"286\"></p>\n<p>Figure 10- Chart 1<br>\n  <br>\n  b) Chart 2: y-percent complete, x-time<br>\n</p>\n<p><img src=\"");
                 // The file name and its .gif extension come from separate calls that join into
                 // images/release_31/Fig11.gif.
                 out.print("images/release_31/Fig11");
                 out.print(".gif");
                 out.print("\" width=\"588\" height=\"286\"></p>\n<p>Figure 11 - Chart 2</p>\n<p><br>\n  2) Performance: An expandable/collapsible table to provide insight into all \n  the operations that were performed during the job run.</p>\n<p>If the job is still running, the row with a yellow background was the last \n  updated row (operation last performed during the job run)</p>\n<p><img src=\"");
                 out.print("images/release_31/Fig12.gif");
                 out.print("\" width=\"905\" height=\"232\"></p>\n<p>Figure 12- Expand/collapse performance table<br>\n  <br>\n  3) Debug Report: This displays useful debug information for certain job types. \n  To write messages to this debug report, use the logDebug script operation<br>\n  <br>\n  <img src=\"");
                 out.print("images/release_31/Fig13.gif");
                 out.print("\" width=\"594\" height=\"274\"> \n</p>\n<p>Figure 13- Debug report</p>\n<p><br>\n  4) Progress Table: This displays the duration from the start of the job it took \n  to reach each percentage point. The durations are in milliseconds.</p>\n<p>Also displayed on this screen for comparison are the average duration times \n  for the job and for ");
                 out.print("the schedule.<br>\n</p>\n<p><img src=\"");
                 out.print("images/release_31/Fig14.gif");
                 out.print("\" width=\"820\" height=\"244\"></p>\n<p>Figure 14- Progress table</p>\n<p><br>\n  5) Compare With Job Runs<br>\n  <br>\n  <img src=\"");
                 out.print("images/release_31/Fig15.gif");
                 out.print("\" width=\"790\" height=\"336\"></p>\n<p>Figure 15 - Compare run jobs</p>\n<p><br>\n  6) Compare With Schedule Runs<br>\n  Expanded versions of #4 above. Extra columns for the durations for each job/schedule \n  run are also displayed.<br>\n  In addition, these two screens allows you to delete the information displayed \n  in #1-#6 for a particular job run. These two screens also allow you to change \n  focus to a different job run by clicking on the &quot;&lt;-- Compare&quot; link. \n  They can also be accessed from the Jobs Console, Job Details, and Schedule Details \n  screens.<br>\n  <br>\n  <img src=\"");
                 out.print("images/release_31/Fig16.gif");
                 out.print("\" width=\"870\" height=\"262\"> \n</p>\n<p>Figure 16 - Compare scheduled run jobs </p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.16 Item Set Views<A NAME=\"2.16\"></A></b><A NAME=\"2.16\"></A><b");
                 out.print("r>\n  All ItemSet views are now sorted by the primary key, if no sort order is defined \n  (this would also be applicable to the view when browsing lookup tables)<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.17 Category Tree Change<A NAME=\"2.17\"></A></b><A NAME=\"2.17\"></A><br>\n  The category tree is no longer locked when modifying a single category's attributes.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.18 Item Attribute Screen Enhancement<A NAME=\"2.18\"></A></b><A NAME=\"2.18\"></A><br>\n  After adding or deleting an occurrence for an attribute on the item add/modify \n  screen, the screen is re-drawn and automatically scrolls down to the respective \n  attribute<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.19 Added Alert Events<A NAME=\"2.19\"></A></b><A NAME=\"2.19\"></A><br>\n  The following additional alert events have been added:<br>\n</p>\n<ul>\n  <li>Job pending approval from the approver for aggregations and syndications. \n    For example, when an aggregation is started and if it req");
                 out.print("uires an approval \n    from a user, an event will be fired which will indicate to the approver that \n    an approval is required for the job to complete.</li>\n  <li>Distribution of a document has started (similar to the event that gets fired \n    when the distribution of a document is completed)</li>\n</ul>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.20 Increase Aggregation Performance<A NAME=\"2.20\"></A></b><A NAME=\"2.20\"></A><br>\n  <br>\n  <br>\n  <b>2.20.1 Global structure of an aggregation in Velmara<A NAME=\"2.20.1\"></A></b><A NAME=\"2.20.1\"></A><br>\n  When saving an item, the following steps take place:<br>\n</p>\n<ul>\n  <li>Retrieve previous version of the item</li>\n  <li>Merge current item is with previous version</li>\n  <li>Populate sequences</li>\n  <li>Run catalog PRE script</li>\n  <li>Compute value rules</li>\n  <li>Run catalog POST script</li>\n  <li>Evaluate validation rules and do type validation</li>\n  <li>If anything has changed, commit the changes to the database</li>\n  <li>The following four script op");
                 out.print("erations are designed to bypass all or some \n    of these steps</li>\n</ul>\n<p><br>\n  [<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.20.2 New aggregation option for item:</b><A NAME=\"2.20.2\"></A><br>\n  disableValidateOption(String[] options)<br>\n</p>\n<p>Description:<br>\n  Allows disabling basic validation options for catalog.<br>\n  The lists of options that can be provided are:<br>\n</p>\n<ul>\n  <li>PRE_SCRIPT</li>\n  <li>POST_SCRIPT<br>\n  </li>\n</ul>\n<p>These scripts are run before committing an item to the database (either through \n  the GUI or through an aggregation). When committing an item, the following steps \n  are involved (Refer to steps in 2.20.1). First, the PRE_SCRIPT is evaluated. \n  Then value rules are computed. And finally, run the POST_SCRIPT. The PRE/POST_SCRIPT \n  are stored as an attribute of the catalog (see catalog attributes on the catalog \n  console) and apply to every single item of this catalog. These scripts can throw \n  an exception to indicate that the item should not be committed to the ");
                 out.print("database.<br>\n  <br>\n  Note: PRE_SCRIPT/POST_SCRIPT are different from aggregation scripts and are \n  also executed when an item is saved from the GUI. They do not need an external \n  file to populate the item. Also, they assume that the item is already populated \n  and simply perform some validation / calculation on the item.<br>\n</p>\n<ul>\n  <li>VALUE_RULES - Disables the execution of value rules.</li>\n  <li>VALIDATION_RULES - Disables the execution of validation rules. </li>\n  <li>SEQUENCES -Disable calculation of sequences. </li>\n  <li>TYPE_VALIDATION - Disable min/max occurrence, length and type validation. \n  </li>\n  <li>ALL - Disables all of the above.<br>\n  </li>\n</ul>\n<p>Note that if a catalog does not contain any of the advanced features, disabling \n  them will not gain any performance time.<br>\n</p>\n<blockquote>\n  <p>Example:<br>\n    // before main aggregation loop<br>\n    // create array to be used for each item<br>\n    disabledOptions = [];<br>\n    disabledOptions.add(&quot;PRE_SCRIPT&quot;);<br>\n");
                 out.print("    disabledOptions.add(&quot;VALUE_RULE&quot;);</p>\n  <p>// in main aggregation loop,<br>\n    // before saving item<br>\n    item.disableValidateOption(disabledOptions);</p>\n  </blockquote>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.20.3 New aggregation option for item:</b><A NAME=\"2.20.3\"></A><br>\n  setIgnoreCategorySpecificAttributes(true/false);</p>\n<p>Description:<br>\n  Disables handling of category specific attributes<br>\n  By setting this option to true, the category specific attributes for the item \n  are not retrieved/processed. Use this option when you know that the aggregation \n  is not using category specific attributes. Setting this option will save database \n  time.<br>\n</p>\n<blockquote>\n  <p>Example<br>\n    // in main aggregation loop,<br>\n    // before saving the item<br>\n    item.setIgnoreCategorySpecificAttributes (true);</p>\n</blockquote>\n<p><br>\n  [<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.20.4 New aggregation option for catalog:</b><A NAME=\"2.20.4\"></A><br>\n  behaveAsSimpleCatalog()<br>");
                 out.print("\n</p>\n<p>Description:<br>\n  This option will not retrieve the current item from the database. Do not use \n  this option if any value rules used need attributes that are not provided in \n  the current aggregation file. Note that the value rules / validation rules are \n  only evaluated for the attributes provided in your aggregation file (i.e., the \n  mapped attributes).<br>\n</p>\n<blockquote>\n  <p>Example:<br>\n    Suppose the following item structure (in your catalog spec) is used:<br>\n    &middot; sku: string<br>\n    &middot; description: string<br>\n    &middot; units per box: number<br>\n    &middot; price per unit: number<br>\n    &middot; box price: value rule (price = units per box * price per unit)</p>\n  <p>If the aggregation just modifies the description, there is no need to waste \n    time retrieving the price per unit and the units per box in order to calculate \n    the box price. Disabling the value rules using disableValidateOption() will \n    save time on calculating the price, but will still go to th");
                 out.print("e database to retrieve \n    the other attributes. Use behaveAsSimpleCatalog to indicate that the fields \n    necessary to run the aggregation do not require reading the complete item \n    picture from the database.</p>\n  <p><br>\n    Now of course, if the aggregation changes the price per unit or units per \n    box, this option should not be used.<br>\n    Use this option also if the item has a large list of attributes and only a \n    small number of attributed of items are being aggregated.<br>\n  </p>\n  <p>If the catalog does not contain any advanced feature (no value rule, validation \n    rule, string enumeration rule, pre/post script), this option is set by default.<br>\n  </p>\n  <p>Note that this operation applies to the default catalog used for the aggregation.<br>\n    // before main aggregation loop<br>\n    behaveAsSimpleCatalog();</p>\n</blockquote>\n<p> <br>\n[<a href=\"#top\">top</a>]<br><br>\n  <b>2.20.5 New aggregation option for catalog: <A NAME=\"2.20.5\"></A></b><A NAME=\"2.20.5\"></A><br>\n  setItemAttribute");
                 out.print("sToRetrieveForAggregation(String[] paths)</p>\n<p>Description:<br>\n  This option will only retrieve the specified list of attribute from the database \n  for each item. This is similar to the previous option, when there it no need \n  for the full item picture but the attributes needed for the aggregation is known.<br>\n</p>\n<p>Example:<br>\n  Take the previous example, and assume that the spec has another 50 various attributes. \n  Now suppose that the aggregation simply updates the price per unit for a set \n  of items. The only attributes that needs to be worked with are:</p>\n<ul>\n  <li>sku (to identify the item)</li>\n  <li>price per unit (you want to update this attribute)</li>\n  <li>units per box (needed to calculate the price)</li>\n  <li>box price (has to be recalculated since price per unit has changed)</li>\n</ul>\n<p>The operation behaveAsSimpleCatalog() can not be used because the file is not \n  providing the price and the units per box (if using behaveAsSimpleCatalog(), \n  the price per unit is modified but");
                 out.print(" the box price will not be recalculated&#133;)<br>\n  Retrieving all the attributes (and assume that there are over 50 attributes \n  per item) would generate a lot of data transfer.<br>\n  To avoid this, simply use setItemAttributesToRetrieveForAggregation and provide \n  the list of attributes needed for the aggregation.</p>\n<p><br>\n  Note that this operation applies to the default catalog used for the aggregation.<br>\n  // before main aggregation loop<br>\n  attribsToRetrieve = [];<br>\n  attribsToRetrieve.add(&quot;catalog spec/sku&quot;);<br>\n  attribsToRetrieve.add(&quot;catalog spec/price per unit&quot;);<br>\n  attribsToRetrieve.add(&quot;catalog spec/units per box&quot;);<br>\n  attribsToRetrieve.add(&quot;catalog spec/box price&quot;);<br>\n  setItemAttributesToRetrieveForAggregation(attribsToRetrieve);</p>\n<p><b>3. Script Operations<A NAME=\"3\"></A></b><A NAME=\"3\"></A><br>\n</p>\n<p><b>3.1 New Script Operations<A NAME=\"3.1\"></A></b><A NAME=\"3.1\"></A><br>\n  The following sections describe the new script operati");
                 out.print("ons that were included \n  in the Velmara Enterprise v3.1 script operations library.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>3.1.1 getItemSetForCatalog <A NAME=\"3.1.1\"></A></b><A NAME=\"3.1.1\"></A><br>\n  This operation is used to return a set of items from a user-defined catalog.<br>\n</p>\n<p>Example:<br>\n  ctg = getCtgByName(&quot;My Catalog&quot;);<br>\n  itemSet = getItemSetForCatalog(ctg);<br>\n  forEachItemSetElement(itemSet, item)<br>\n  {<br>\n  out.println(&quot;&quot; + item);<br>\n  }</p>\n[<a href=\"#top\">top</a>]<br><br>\n<p><b>3.1.2 Date::getTime() <A NAME=\"3.1.2\"></A></b><A NAME=\"3.1.2\"></A><br>\n  Returns the number of seconds since January 1, 1970, 00:00:00 GMT represented \n  by this Date object<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>3.1.3 Capability to delete docs <A NAME=\"3.1.3\"></A></b><A NAME=\"3.1.3\"></A><br>\n  Document can be deleted from the Doc Store through scripting.<br>\n</p>\n<p>Operations used:</p>\n<p>Date IDoc::getDocLastModifiedTimeStamp() <br>\n  IDoc getDocByPath(Stri");
                 out.print("ng sPath) <br>\n  void IDoc::deleteDoc() <br>\n  String IDoc::getDocPath() <br>\n  Integer IDoc::getDocLength() <br>\n  String getDocAttribute(String sAttributeName) <br>\n  String[] getDocStoreSubtreeList(String sPath) </p>\n<p>Examples:<br>\n  // delete all the empty documents under /archives<br>\n  list = getDocStoreSubtreeList(&quot;/archives&quot;);<br>\n  for (i=0; i&lt;list.size(); i++)<br>\n  {<br>\n  doc = getDocByPath(list[i]);<br>\n  if (null!=doc &amp;&amp; doc.getDocLength()==0)<br>\n  {<br>\n  out.println(&quot;Deleting &quot; + doc.getDocPath());<br>\n  doc.deleteDoc();<br>\n  }<br>\n  }</p>\n<p><br>\n  // delete all the documents under /archives that have not been accessed in the \n  last 30 days<br>\n  today = today();<br>\n  secondsInMonth = 30*24*3600;<br>\n  list = getDocStoreSubtreeList(&quot;/archives&quot;);<br>\n  for (i=0; i&lt;list.size(); i++)<br>\n  {<br>\n  doc = getDocByPath(list[i]);<br>\n  lastModifiedDate = doc.getLastModifiedTimeStamp();<br>\n  if (today.getTime()-lastModifiedDate.getTime() &gt; seconds");
                 out.print("InMonth)<br>\n  {<br>\n  out.println(&quot;Deleting &quot; + doc.getDocPath());<br>\n  doc.deleteDoc();<br>\n  }<br>\n  }</p>\n[<a href=\"#top\">top</a>]<br><br>\n<p><b>3.1.4 void ICategory::deleteCategory()</b><A NAME=\"3.1.4\"></A><br>\n  <br>\n  This only deletes a leaf category that does not have any items in it.<br>\n  Can be used in a script as below:<br>\n  For a category tree like:</p>\n<p>+ --- master ctg<br>\n  |<br>\n  - test1</p>\n<p>ctr = getCategoryTreeByName(&quot;master ctg&quot;);<br>\n  out.writeln(&quot;ctr=&quot; + ctr);<br>\n  cat1 = ctr.getCategoryByPath(&quot;test1&quot;, &quot;:&quot;);<br>\n  out.writeln(&quot;category=&quot; + cat1);<br>\n  cat1.deleteCategory();<br>\n  out.writeln(&quot;successfull&quot;);</p>\n[<a href=\"#top\">top</a>]<br><br>\n<p><b>3.1.5 Get list of selections for a given catalog</b><A NAME=\"3.1.5\"></A><br>\n  The following operation will return the names of the selections of a catalog.</p>\n<p>New operation: String[] getSelectionNamesList(ICatalog ctg);</p>\n<p><br>\n[<a href=\"#top\">top</a>]<");
                 out.print("br><br>\n  <b>3.1.6 removeCategorySpec and deleteSpec</b><A NAME=\"3.1.6\"></A></p>\n<p>&middot; void ICategory::removeCategorySpec(ISpec catSpec)<br>\n  &middot; void ISpec::deleteSpec()</p>\n<p>An example script:<br>\n  In the category tree below, the category test1 has category spec ctgspec:<br>\n  + --- master ctg<br>\n  |<br>\n  - test1 (ctgspec)</p>\n<p>ctr = getCategoryTreeByName(&quot;master ctg&quot;);<br>\n  out.writeln(&quot;ctr=&quot; + ctr);<br>\n  cat1 = ctr.getCategoryByPath(&quot;test1&quot;, &quot;:&quot;);<br>\n  out.writeln(&quot;category=&quot; + cat1);<br>\n  catSpec = getSpecByName(&quot;ctgspec&quot;);<br>\n  out.writeln(&quot;catSpec = &quot; + catSpec);<br>\n  cat1.removeCategorySpec(catSpec);<br>\n  out.writeln(&quot;removed cat spec from the category successfully&quot;);<br>\n  catSpec.deleteSpec();<br>\n  out.writeln(&quot;Deleted the category spec successfully&quot;);</p>\n<p><br>\n  Note: If the parent category has the same category spec, you cannot delete the \n  category spec on the child because the");
                 out.print(" child could have inherited the category \n  spec from the parent.<br>\n  In this case, the script operation removeCategorySpec throws an exception (this \n  is similar to what the application GUI would do today).<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>3.1.7 logDebug(String sMessage)<A NAME=\"3.1.7\"></A></b><A NAME=\"3.1.7\"></A><br>\n  Logs the debug message with the debug log that is available from the schedule \n  profile details screens. This is useful to get ongoing feedback from debug messages \n  in the script, while the script is still running.<br>\n  <br>\n  [<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>3.1.8 behaveAsAdvancedCatalog()<A NAME=\"3.1.8\"></A></b><A NAME=\"3.1.8\"></A><br>\n  This is the opposite of behaveAsSimpleCatalog() and is useful in the case when \n  an item has required attributes (min occurance &gt;= 1). However, the required \n  attribute is not mapped to anything in the incoming file.<br>\n</p>\n<p>The operation ensures that the old item is retrieved from the database and \n  merged with ");
                 out.print("the attributes set during aggregation, before the validation routine \n  is called. <br>\n</p>\n<p>Note that this operation applies to the default catalog used for the aggregation.</p>\n<p>Usage:</p>\n<p>// before main aggregation loop<br>\n  behaveAsSimpleCatalog();</p>\n[<a href=\"#top\">top</a>]<br><br>\n<p><b>3.1.9 Version ICatalog::insertNewVersion(String sName)<A NAME=\"3.1.9\"></A></b><A NAME=\"3.1.9\"></A><br>\n  Add a version called sName on this catalog. This operation is used to tag the \n  catalog.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>3.2 Modified Script Operations<A NAME=\"3.2\"></A></b><A NAME=\"3.2\"></A><br>\n  The following sections describe the modifications that have been made to the \n  script operation.<br>\n</p>\n<p><b>3.2.1 getItemNodeValue<A NAME=\"3.2.1\"></A></b><A NAME=\"3.2.1\"></A><br>\n</p>\n<p>Old:<br>\n  getCtgItemAttrib was returning an object of the type specified in the spec, \n  while getItemNodeValue was always returning a String.<br>\n</p>\n<p>New:<br>\n  Both operations return an object of");
                 out.print(" the type specified in the spec.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>3.2.2 containsByPrimaryKey <A NAME=\"3.2.2\"></A></b><A NAME=\"3.2.2\"></A><br>\n</p>\n<p>Old:<br>\n  The operation did was not available for ItemSet's<br>\n</p>\n<p>New:<br>\n  This operation now operates on ItemSet's.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>3.2.3 Advanced selections from scripts<A NAME=\"3.2.3\"></A></b><A NAME=\"3.2.3\"></A><br>\n  An issue was found with the advanced selections script operations, new Selection(ctg, \n  name, path_to_script). This script was modified to resolve the issues and has \n  been renamed to &quot;new AdvancedSelection(ctg, name, expr)&quot;. <br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  3.2.4 Item Difference and its operations<A NAME=\"3.2.4\"></A><br>\n  Added a new operation 'Item::getCtgItemAtOldVersion()' to get the older version \n  of the item in the differences syndication. This way there is no use of the \n  methods 'getCtgItemAttributeOldValue' and 'getCtgItemAttributeNewVal");
                 out.print("ue' and \n  hence they have been deprecated. Previously, the older version of the item was \n  being retrieved for every call to the method 'getCtgItemAttributeOldValue'.<br>\n</p>\n<p>Now, in order to get the attribute value of the older version of the item,<br>\n  oldItem = item.getCtgItemAtOldVersion(); // returns the older version of the \n  item. (this is only for differences syndication)<br>\n  oldValue = oldItem.getCtgItemAttrib(&quot;Master Catalog Spec/Mfg_Number&quot;);<br>\n  newValue = item.getCtgItemAttrib(&quot;Master Catalog Spec/Mfg_Number&quot;);<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>3.2.5 Introducing CategorySets <A NAME=\"3.2.5\"></A></b><A NAME=\"3.2.5\"></A><br>\n  In response to the memory allocation problems associated with getting an entire \n  CategoryTree at once from a script, categorysets have been introduced. The exposure \n  of the Ids in the scripts are now gone. The following are the script operation \n  changes:</p>\n<p>old name <br>\n  old signature <br>\n  new name <br>\n  new si");
                 out.print("gnature </p>\n<p>getCategoriesWithAttrib <br>\n  HashMap ICategoryTree::getCategoriesWithAttrib <br>\n  getCategorySetByAttributeValue <br>\n  ICategorySet ICategoryTree::getCategorySetByAttributeValue </p>\n<p>forEachCategory <br>\n  forEachCategory(...) <br>\n  forEachCategorySetElement <br>\n  forEachCategorySetElement(ICategorySet categorySet, ICategory cat) </p>\n<p>getCategoryTreeAllCats <br>\n  HashMap getCategoryTreeAllCats <br>\n  getCategorySet <br>\n  ICategorySet ICategoryTree::getCategorySet </p>\n<p>getCategoryTreeCatIdsAtLevel <br>\n  String[] getCategoryTreeCatIdsAtLevel ( <br>\n  getCategorySetByLevel <br>\n  ICategorySet ICategoryTree::getCategorySetByLevel </p>\n<p>The following methods are removed:<br>\n  getCategoryTreeId()<br>\n  getCategoryId()<br>\n  getCategoryTreeCatNamesAtLevel() </p>\n<p>Note: Use getCategorySetAtLevel and build the hashmap yourself in the future \n  so it should be faster to get the categoryset and build it yourself.</p>\n[<a href=\"#top\">top</a>]<br><br>\n<p><b>3.2.6 Setting category spe");
                 out.print("c attributes in aggregations<A NAME=\"3.2.6\"></A></b><A NAME=\"3.2.6\"></A><br>\n  Previously, category spec attributes could only be set if a spec-map was defined \n  (using &quot;setCtgItemMappedAttrib&quot;), or if the item was received from \n  the database (using &quot;getCtgItemByPrimaryKey&quot;).<br>\n</p>\n<p>Now, item.setCtgItemAttrib (&quot;some category spec/node&quot;, value) can \n  be used directly so setting category spec attrs is easier when parsing complicated \n  files.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>3.2.7 parseCSV Operation<A NAME=\"3.2.7\"></A></b><A NAME=\"3.2.7\"></A><br>\n  Solution: The qualifier (&quot;) is no longer returned.<br>\n</p>\n<p>Note: parseCSV operates on strings while CSVParser operates on a stream. Both \n  operations are available.<br>\n  <br>\n  [<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>3.2.8 buildCategoryOperation <A NAME=\"3.2.8\"></A></b><A NAME=\"3.2.8\"></A><br>\n  Allows creating categories in multiple category trees<br>\n  buildCategory (aka &quot;new Category()&quo");
                 out.print("t;) now supports building categories \n  in any category tree. Previously, this was limited to just the ctr the aggregation \n  was setup with.<br>\n</p>\n<p>The scripting operation buildCategory (aka &quot;new Category()&quot;) now \n  takes an additional argument -- the category tree.<br>\n  The operation &quot;getCategoryTreeByName()&quot; with no arguments returns \n  the default ctr, so for migration of existing scripts:<br>\n</p>\n<p>Old: category = buildCategory(path, &quot;/&quot;, desc);<br>\n</p>\n<p>New: category = getCategoryTreeByName().buildCategory(path, &quot;/&quot;, \n  desc);<br>\n  The user is responsible for calling saveCategoryTree() on any extra ctrs. <br>\n  saveCategoryTree() is implicitly called on the ctr the aggregation was setup \n  for. <br>\n  If saveCategoryTree() is *NOT* called, the category tree data might get corrupted. \n  The only way to recover from this is to rollback the catalog or category tree<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>3.2.9 buildSpec operation<A NAME=\"3.2.");
                 // The case table holds only a header row; the case entries follow as plain lines
                 // separated by br tags inside one paragraph, so new entries go into that
                 // paragraph rather than into the table.
                 out.print("9\"></A></b><A NAME=\"3.2.9\"></A><br>\n  Use CATEGORY_SPEC, CATEGORY_TREE_SPEC and CATALOG_SPEC for Category, Category \n  Tree and Catalog Specs respectively as the specType argument in the buildSpec \n  script operation.</p>\n[<a href=\"#top\">top</a>]<br><br>\n<p><b>4. Bug Fixes<A NAME=\"4\"></A></b><A NAME=\"4\"></A><br>\n  The following table provides a list of customer cases that have been fixed in \n  version 3.1.<br>\n</p>\n<blockquote> \n  <table width=\"75%\" border=\"0\" bordercolor=\"#FFFFFF\">\n    <tr bordercolor=\"#336699\"> \n      <td width=\"8%\">Case<br>\n        ID </td>\n      <td width=\"8%\">Bug<br>\n        ID </td>\n      <td width=\"84%\">Synopsis</td>\n    </tr>\n  </table>\n  <p>C288 P2876 Creating Category spec 'on the fly' does not work<br>\n    C298 P3229 Hiding fields on aggregation screen.<br>\n    C389 P3290 Creation of view in Item Catalogs sequence of attributes is random.<br>\n    C401 C406 P3310 SKUs removed from Northbay category tree when moved within \n    matchmaker tree<br>\n    C413 P3356 Don't allow special cha");
                 out.print("racters in bookmarks<br>\n    C413 P3357 Remove illegal bookmarks from Harborline database<br>\n    C447 P3402 Problem with moveCtgItemToCategories Operation<br>\n    C451 P3476 Subcategory to full paths table<br>\n    C458 P3444 IECITMN/IECPRNO files not being moved<br>\n    C468 P3442 java.langNullPointerException Error when search value has a &quot; \n    sign<br>\n    C495 P3472 Error changing base cost (Commit happens twice should be once)<br>\n    C504 P3504 Converting basic searches into advanced searches does not work<br>\n    C505 P3489 Analysis Tab is not available<br>\n    C543 P3548 Add User Menu changes to wrong back button<br>\n    C557 P3628 Field length restrictions<br>\n    C559 P3569 Catalog locked when working on category tree<br>\n    C575 P3598 Need locking removed from CE<br>\n    C589 P3618 Adding group attributes on item screen leaves you at top of the \n    item, not at new group attribute<br>\n    C591 P3614 When cloning an item, do not show the PK in the cloned item<br>\n    C598 P3617 NorthbayNet Image ");
                 out.print("Syndications are slow moving to ftp server<br>\n    C602 P3629 Renaming advanced item selections does not work<br>\n    C603 P3627 Time stamps not according to user preference<br>\n    C648 P3719 Delete Skus from Velmara<br>\n    C649 P3718 Adding New Vendors to Velmara Look Up Table<br>\n    C672 P3776 toTitleCase returns wrong values for certain input<br>\n    C675 P3832 Search not returning values<br>\n    C679 P3838 When Cloning a Item the CG-ID2 Attribute (sequence) is not being \n    incremented<br>\n    C680 P3841 Multiple item 'modify' button works as 'add' button.<br>\n    C695 P3879 Syndication shows changes made after start of syndication<br>\n    C76 P1311 DOCSTORE Content Viewer doesn't foward to login page if session \n    has timed out<br>\n    C95 P1466 Viewing PO caused Server Error in Production<br>\n    C193 P2262 Search for POs in GUI, then link to resulting POs in Doc Store<br>\n    C202 P2257 Enhancement Request - Need to be able to manuall update line tiem \n    statuses of PO's<br>\n    C234 P2680 Distribu");
                 // Links to the PDF and to the earlier release-notes pages are relative, so like
                 // the images they resolve within the page's own directory.
                 out.print("tion pop up window<br>\n    C82 P1436 ACGs extended to Order Gateway<br>\n    C83 P1334 Alerts do not fire<br>\n    C96 P1469 Send a email to an approver when the approver is setup - otherwise \n    approver may not know to approve job to allow job to run<br>\n  </p>\n  [<a href=\"#top\">top</a>]<br><br>\n</blockquote>\n\n<p><br> You can download the entire Release Notes 3.1 as a PDF document here [<a href=\"ReleaseNotesv3_1.pdf\">PDF\n download</a>]<br>\n</p>\n\n\n<br>\n<br>\n<a href=help_release_notes_30.jsp><b><i>Release Notes for v3.0</i></b></a>\n<br>\n<a href=help_release_notes_23.jsp><b><i>Release Notes for v2.3</i></b></a>\n<br>\n<a href=help_release_notes_22.jsp><b><i>Release Notes for v2.2</i></b></a>\n<br>\n<a href=help_release_notes_214.jsp><b><i>Release Notes for v2.1.4</i></b></a>\n<br>\n<a href=help_release_notes_21.jsp><b><i>Release Notes for v2.1</i></b></a>\n<br>\n      </p>\n\n\n    </td>\n  </tr>\n</table>\n\n");
                 out.print("\n");
                 out.print("\n");
                 out.print("\n");
                 out.print("\n");
                 out.print("\n");
                 out.print("\n");
                 out.print("\n");
                 // Spacing paragraph and the footer marker end the valid-page branch; the else
                 // closes just after.
                 out.print("\n\n\n\n            <p>&nbsp;</p>\n");
                 out.print("\n");
                 out.print("\n");
                 out.print("\n");
                 out.print("\n");
                 out.print("\n\n\n<!-- start footer -->\n\n");
   // end else
          }		
        // Ended after both branches, so the Body entry covers either the warning or the release
        // notes.
        context.getPerfLog().end("Page::Body::"+ context.getPageURL(jsp_servlet._help.__help_release_notes_31.subMenu));
    // sPerformance starts with the client time, the browser clock minus initialTime, and the
    // server time is appended by the next block. initialTime is declared by the head scripts, so
    // the null test runs against that earlier assignment.
    out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

// Stopping the timer, writing its difference and updating AustinPerformance are wrapped so that a
// failure here only prints a stack trace and the rest of the footer is still written.
try 
{
	timer.stop();
	// getDiff is read after stop() for both the script line and the statistics update; the line
	// appended reads like [Server (ms): 42] and closes the statement with a semicolon.
	out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
	com.ibm.ccd.perf.common.AustinPerformance.update(jsp_servlet._help.__help_release_notes_31.subMenu, timer.getDiff());
} 
catch (java.lang.Throwable e) { e.printStackTrace();}


    out.print("\n// alert(sPerformance);\n</script>\n\n");
     // The look's bottom row for this page is printed just before the closing body and html tags.
     out.println(context.getGUIContext().getLook().displayBottomRow(jsp_servlet._help.__help_release_notes_31.subMenu));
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
 } catch(java.lang.Throwable throwable) {
	// Default error response: a script that sends the top window to the static error page. It is
	// built before the inner try, and the finally there prints whatever errorScript holds at that
	// point, this redirect unless the stack-trace view has replaced it.
	java.lang.String errorScript = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + common.menu.Tools.getURL(context, common.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";
	try
	{
		// Throwables other than AustinException are logged to the jsp.footer logger with their
		// stack; AustinException instances are not logged here.
		if (!(throwable instanceof common.error.AustinException))
		{
			common.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", throwable);
		}
		// show the stack trace instead of the error page when enabled for Austin users
		if ("true".equals(common.util.Configuration.getValue("exception_visible", "")) && context.isAustin())
		{
			// The trace is gathered into a CharArrayWriter that starts at 1000 chars and grows as
			// needed, then handed to UtilBean.showError, whose result replaces the redirect
			// script.
			java.io.CharArrayWriter traceWriter = new java.io.CharArrayWriter(1000);
			java.io.PrintWriter printWriter = new java.io.PrintWriter(traceWriter);
			throwable.printStackTrace(printWriter);
			errorScript = common.jspTools.UtilBean.showError(context, traceWriter.toString());
			printWriter.close();
		}
	}
	catch (java.lang.Throwable ignored) {}
	finally
	{
		// Printed in a finally so it is written even when logging or showError throws; that
		// Throwable is swallowed by the empty catch above, so the original error never reaches the
		// outer handler.
		out.println(errorScript);
	}
 } finally {
	try
	{
		// Runs after success and failure alike. cleanUp is called before the Page entry ends and
		// again in the inner finally, bracketing a transaction used only for the performance log:
		// useTransaction, then dump, then commit.
		context.getDBContext().cleanUp();
		context.getPerfLog().end("Page::"+context.getPageURL(jsp_servlet._help.__help_release_notes_31.subMenu));
		context.getDBContext().useTransaction();
		context.getPerfLog().dump();
		context.getDBContext().commit();
	}
	catch (java.lang.Throwable e)
	{
		// If any step of the dump throws, the transaction is rolled back and the error is printed
		// and logged as "Performance: rollback"; the Throwable caught here does not propagate, so
		// the page response is unaffected.
		context.getDBContext().rollback();
		e.printStackTrace();
		common.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", e);
	}
	finally
	{
		context.getDBContext().cleanUp();
	}
	// Counterpart of registerJSP; it runs after the database cleanup has finished.
	common.util.FuzaoThread.unregisterThread();
 }

	// Checked only after cleanup, so a forward queued anywhere during rendering is followed once
	// the whole page has been written to the buffer.
	if (null != context && null != context.getGUIContext() && context.getGUIContext().isJSPForwardSet())
	{
		java.lang.StringBuffer forwardParams = new java.lang.StringBuffer("");
		java.util.HashMap jspForwardParams = context.getGUIContext().getJSPForwardParams();
		// Queued parameters become a query string in the map's iteration order: the first entry
		// gets "?", later ones "&", and keys and values are appended as they are. Example: {a=1,
		// b=2} gives "?a=1&b=2" or "?b=2&a=1", since HashMap order is unspecified; a null or empty
		// map adds nothing.
		if (null != jspForwardParams && jspForwardParams.size() > 0)
		{
			int paramIndex = 0;
			java.util.Iterator entries = jspForwardParams.entrySet().iterator();
			while (entries.hasNext())
			{
				java.util.Map.Entry entry = (java.util.Map.Entry) entries.next();
				java.lang.String key = (java.lang.String) entry.getKey();
				java.lang.String value = (java.lang.String) entry.getValue();
				if (paramIndex == 0)
					forwardParams.append("?" + key + "=" + value);
				else
					forwardParams.append("&" + key + "=" + value);
				paramIndex++;
			}
		}
		// The query part's UTF-8 bytes are decoded as ISO-8859-1, one char per byte, so non-ASCII
		// text is carried as its byte values. Example: "é" encodes to the bytes C3 and A9 and
		// becomes the two characters U+00C3 and U+00A9; ASCII text passes through unchanged.
		java.lang.String forwardURL = context.getGUIContext().getJSPForwardURL() + new java.lang.String(forwardParams.toString().getBytes("UTF-8"), "ISO8859-1");
		// The stored URL is cleared before forwarding, so the next request on this session does
		// not forward again; clear() then drops the buffered page output so the target's output
		// stands alone.
		context.getGUIContext().setJSPForwardURL(null);
		out.clear();
		pageContext.forward(forwardURL);
		return;
	}
                out.print("\n");
                out.print("\n");
                out.print("\n");
    } catch (java.lang.Throwable __ee)  {
        // Pops any body writers still pushed on the page context until the base writer is back, so
        // the error handler writes to the real response writer; the cast requires pageContext to
        // be a WebLogic PageContextImpl.
        while (out != null && out != originalOut) {out= pageContext.popBody();}
        ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(__ee);
    }
    }
}
