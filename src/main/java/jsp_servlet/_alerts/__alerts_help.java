/*
 * Renders the alerts help page as HTML. It makes sure the session carries an AustinContext and
 * sends users who are not signed in to the login page. It then decides whether the user may see
 * the page and writes the header scripts, a breadcrumb of parent menus, one paragraph for each
 * alert page the user can view, and a footer with timing figures. The context is the shared state:
 * the security, GUI look, locale, perf log and DB context are all reached through it and changed
 * along the way. After cleanup commits the perf log and unregisters the thread, a forward
 * requested through the GUI context can still replace the rendered output.
 */
package jsp_servlet._alerts;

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
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

import weblogic.servlet.jsp.PageContextImpl;

/**
 * The container calls _jspService once per request, and it calls the staleness methods to learn
 * whether any page or include source listed in them has changed.
 */
public final class __alerts_help extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator
{
    /**
     * Page identifier used for every page-specific lookup in _jspService: the access check, menu,
     * title, perf-log keys, activity logging and timing statistics. It is static and shared by all
     * requests.
     */
    static int subMenu = ResourceList.PAGE_OBJ_ALERTS;

    /**
     * Asks the container's StaleChecker about each of the six resources in turn, each with its
     * recorded value and version string, and returns true at the first one reported stale; it
     * returns false only when none is.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
        java.util.Date compileDate = null;
    long compileTimg = 1112127065000L;
    String compileVersion = "7.0.2.0";
    if(checker.isResourceStale("/alerts/alerts_help.jsp",compileTimg,compileVersion))
    return true;
    compileTimg = 1112126361000L;
    compileVersion = "7.0.2.0";
    if(checker.isResourceStale("/utils/login.jsp.include",compileTimg,compileVersion))
    return true;
    compileTimg = 1112126361000L;
    compileVersion = "7.0.2.0";
    if(checker.isResourceStale("/utils/header.jsp.include",compileTimg,compileVersion))
    return true;
    compileTimg = 1112126361000L;
    compileVersion = "7.0.2.0";
    if(checker.isResourceStale("/utils/menus.jsp.include",compileTimg,compileVersion))
    return true;
    compileTimg = 1112126361000L;
    compileVersion = "7.0.2.0";
    if(checker.isResourceStale("/utils/footer.jsp.include",compileTimg,compileVersion))
    return true;
    compileTimg = 1112126361000L;
    compileVersion = "7.0.2.0";
    if(checker.isResourceStale("/utils/login_footer.jsp.include",compileTimg,compileVersion))
    return true;
	return false;
}
/**
 * Static form of _isStale that takes the checker as a parameter. It checks the same six resources
 * with the same values, so the two lists must be kept in step.
 */
public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    java.util.Date compileDate = null;
    long compileTimg = 1112127065000L;
    String compileVersion = "7.0.2.0";
    if(checker.isResourceStale("/alerts/alerts_help.jsp",compileTimg,compileVersion))
    return true;
    compileTimg = 1112126361000L;
    compileVersion = "7.0.2.0";
    if(checker.isResourceStale("/utils/login.jsp.include",compileTimg,compileVersion))
    return true;
    compileTimg = 1112126361000L;
    compileVersion = "7.0.2.0";
    if(checker.isResourceStale("/utils/header.jsp.include",compileTimg,compileVersion))
    return true;
    compileTimg = 1112126361000L;
    compileVersion = "7.0.2.0";
    if(checker.isResourceStale("/utils/menus.jsp.include",compileTimg,compileVersion))
    return true;
    compileTimg = 1112126361000L;
    compileVersion = "7.0.2.0";
    if(checker.isResourceStale("/utils/footer.jsp.include",compileTimg,compileVersion))
    return true;
    compileTimg = 1112126361000L;
    compileVersion = "7.0.2.0";
    if(checker.isResourceStale("/utils/login_footer.jsp.include",compileTimg,compileVersion))
    return true;
	return false;
}
/**
 * Flow: set up the context, handle login, check privilege, write the header, body and footer, then
 * clean up and commit. A pending forward can then replace the output. Any throwable that escapes
 * goes to the outer catch and the page-exception handler.
 */
public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException {
	getServletConfig().getServletContext();
    javax.servlet.jsp.JspFactory JspFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
    // Output is buffered with 65536 chars and autoflush on. The out.clear() calls before each
    // forward work only while nothing has been flushed yet.
    javax.servlet.jsp.PageContext pageContext = JspFactory.getPageContext(this, request, response,
    				null, true, 65536, true);
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    JspWriter out1 = out;
    // Passing true creates the session when none exists, so the context can always be stored in it
    // below.
    HttpSession session = request.getSession(true); 
	try  
	{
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

	// These three headers ask browsers and proxies not to cache the page, so each visit re-runs
	// the privilege and session checks.
	response.setHeader("Pragma", "no-cache");
	response.setHeader("Expires", "-1");
	response.setHeader("Cache-Control", "no-cache");

	out.print("\n\n");
	out.print("\n\n");

	response.setContentType("text/html; charset=" + common.util.Const.CHARSET_VALUE);

	out.print("\n");

	AustinContext ctx  = null;

	// Double-checked creation under a lock on the session object. The second read inside the lock
	// keeps two concurrent first requests from each storing their own new context, which would let
	// one overwrite the other.
	ctx = (AustinContext)session.getAttribute("ctx");
	if (ctx == null)
	{
		synchronized (session)
		{
			ctx = (AustinContext)session.getAttribute("ctx");
			if (ctx == null)
			{
				ctx = new AustinContext();
				session.setAttribute("ctx", ctx);
			}
		}
	}


	out.print("\n");

	FuzaoRequest fr = new FuzaoRequest(request);
	// When a trigo_login parameter comes in, the context is first filled from the request. That
	// gives the validity check below a chance to pass on this very request.
	String trigologin = common.util.StringUtils.checkString(fr.getParameter("trigo_login"), null);
	if (null != trigologin) {
		ctx.initializeContextFromRequest(fr);
	}
	if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
	{
		String returnPath = null;
		// A return path is kept for the secure-invoker page or when trigo_login was present.
		// Otherwise null is stored, which clears any forward URL left from before.
		if(subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != trigologin)
		{
			// Example: URI "/a/b.jsp" with query "x=1" gives "/a/b.jsp?x=1". With no query string,
			// the URI alone is used.
			returnPath = fr.getRequestURI() + (null == fr.getQueryString() ? "" : "?" + fr.getQueryString());
		}

		ctx.getGUIContext().setJSPForwardURL(returnPath);

		out.print("\n");


		out.clear();
		// The forward and return happen before registerJSP and the perf-log begin, so the cleanup
		// finally further down is never entered on this path.
		pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
		return;
	}

	try
	{
		// The thread registered here is unregistered in the finally below, so every request that
		// gets past the login check releases its registration.
		FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
		ctx.getPerfLog().reset();
		ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

		// privilege becomes 1 for the no-privilege and sign-out pages, or when the user holds the
		// "<pageId>__view" action. For example, page id "X" is checked as action "X__view".
		int privilege = 0;
		if (subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE ||
		    subMenu == ResourceList.PAGE_OBJ_SIGN_OUT ||
			((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")))
		{
			privilege = 1;
		}
		// A second set of pages is granted access even when the view action is missing.
		if (privilege == 0 && (subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY ||
		    subMenu == ResourceList.PAGE_OBJ_RENDERER ||
		    subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP ||
		    subMenu == ResourceList.PAGE_OBJ_SIGN_OUT))
		{
			privilege = 1;
		}

		boolean isAustinOnlyPage = ctx.getPageAustinOnlyFlag(subMenu);
		boolean isAustinPrivilege = ctx.isAustin();

		// Special handling for help pages. Allow to everybody.
		if ((privilege == 0 || (isAustinOnlyPage && !isAustinPrivilege)) && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
		{
			// Denial only sets a flag: the header still renders, and the body below shows a
			// warning instead of the content. This flag on the context is separate from the
			// authentication check above.
			ctx.setValid(false);
		}

		ctx.getGUIContext().setCurrentSubMenu(subMenu);
		// Captured here for the activity log entry below, which records this company for Austin
		// users.
		int currentCompanyId = ctx.getCompanyId();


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
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n");
out.print("\n");
out.print("<!-- i18n_begin by tlee, 2004-07-19 -->\n\n");
out.print("<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>	\n");
out.print("<!-- i18n_end by tlee, 2004-07-19 -->\n\n");
out.print("\n");
out.print("\n");

	String fontStyle = "";
	// When the GB18030 setting is "on", a font-family style is put into the popup cell built by
	// the script below; otherwise fontStyle stays empty and nothing is added.
	if (common.util.Configuration.getValue("GB18030_enabled", "off").equals("on")) {
		fontStyle = "style=\"font-family:宋体-18030\"";
	}

out.print("\n\n");
// initialTime is assigned again further down; the later assignment wins and is what the footer
// subtracts to get client time.
out.print("<script>var initialTime = (new Date()).valueOf();</script>\n\n");
out.print("\n");
out.print("<script language=\"JavaScript\">\n");
out.print("    var pagectx = new Object();\n");
out.print("    // i18n_begin by rkim, 2004-07-12\n");
out.print("    var oPopup = window.createPopup();\n");
// The script's show draws the selected option's text in a popup. A first, hidden show at 0,0 with
// width 0 and height 25 lets scrollWidth measure the text. The popup is then shown again at the
// event's offsetX and offsetY with the measured width.
out.print("function show(obj)\n");
out.print("{   \n");
out.print("    \n");
out.print("    var display='<table><tr><td nowrap ");
out.print( fontStyle );
out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n");
out.print("    display+=obj.options[obj.selectedIndex].text;\n");
out.print("    display+='</td></tr></table>';\n");
out.print("    oPopup.document.body.innerHTML =display; \n");
out.print("    var popupBody = oPopup.document.body; \n");
out.print("    // The following popup object is used only to detect what height the\n");
out.print("    // displayed popup object should be using the scrollHeight property.\n");
out.print("    // This is important because the size of the popup object varies\n");
out.print("    // depending on the length of the definition text. This first\n");
out.print("    // popup object is not seen by the user.\n");
out.print("    oPopup.show(");
out.print( 0 );
out.print(", ");
out.print( 0 );
out.print(", ");
out.print( 0 );
out.print(", ");
out.print( 25 );
out.print("); \n");
out.print("    var realWidth= popupBody.scrollWidth;\n");
out.print("    // Hides the dimension detector popup object.\n");
out.print("    oPopup.hide(");
out.print("); \n");
out.print("    \n");
out.print("    var lefter2 = event.offsetY+");
out.print( 0 );
out.print(";\n");
out.print("    var topper2 = event.offsetX+");
out.print( 0 );
out.print("; \n");
out.print("    oPopup.show(topper2, lefter2,realWidth, ");
out.print( 25 );
out.print(", obj);\n");
out.print("}\n");
out.print("//i18n_end\n");
out.print("</script>\n\n");
out.print("\n");
out.print("<script>var initialTime = (new Date()).valueOf();</script>\n");

// The timer is stopped in the footer, and its difference is printed as server time and passed to
// AustinPerformance.
AustinTimer timer = new AustinTimer();

	// Splits the locale parameter on underscores into at most language, country and variant.
	// "en_US" gives "en", "US", "". "fr" gives "fr", "", "". A fourth token is ignored, and a
	// value such as "_" with no tokens leaves all three empty.
	if (null != fr.getParameter("locale")) {
		String myLocale  = fr.getParameter("locale");
		String country   = "";
		String variant   = "";
		String language  = "";
		StringTokenizer tokenizer = new StringTokenizer(myLocale, "_");
		if (tokenizer.hasMoreTokens()) {
			language = (String) tokenizer.nextToken();
			if (tokenizer.hasMoreTokens()) {
				country = (String) tokenizer.nextToken();
				if (tokenizer.hasMoreTokens()) {
					variant = (String) tokenizer.nextToken();
				}
			}
		}
		ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
	}



		// Only the lowest bit of the log flag matters. Flag 3 gives 3&1 = 1, so the visit is
		// logged. Flag 2 gives 0, so nothing is written.
		if (1 == (1 & ((IUserData) ctx.getSecurityContext()).getLogFlag()) ){
			int userI    = ((IUserData) ctx.getSecurityContext()).getUserId();
			// Austin users log the context's current company; other users log the company on their
			// own security data.
			int compId   = (ctx.isAustin()) ?
						       currentCompanyId : ((IUserData) ctx.getSecurityContext()).getCompanyId();
			GenSecLogUseractivityTable.insert(ctx,
											(new GenSecLogUseractivity
											(userI, compId, subMenu,
											 new java.util.Date())));
		}

		ctx.getLocalContext().setPage(subMenu);

		// The header section of the perf log is closed after the hidden inputs, before the body
		// section begins.
		ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

		// The look must be rebuilt before its stylesheet is written into the head below; a later
		// change would not affect this page.
		if (null != fr.getParameter("display_look"))
		{
			ctx.getGUIContext().buildLook(fr.getParameter("display_look"));
		}

out.print("\n");
out.print("\n");
out.print("<html ");
 // Right-to-left regions get dir="RTL" on the html element, so the whole page is laid out in that
 // direction.
 if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
	out.print(" dir=\"RTL\" "); }
out.print(">\n");
out.print("<head>\n");
out.print("<title>");
out.print( Tools.displayTitle(ctx, subMenu));
out.print("</title>\n");
out.print("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n");
out.print("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print( common.util.Const.CHARSET_VALUE);
out.print("\">\n");
out.print("\n");
out.print("");
out.print( UtilBean.getHeadFont());
out.print("\n");
out.print("<script src=\"/js/tools.js\"></script>\n");
out.print("\n");
out.print("");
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
out.print("\n");
out.print("\n");
out.print("");
out.print( ctx.getGUIContext().getLook().getStyleSheet());
out.print("\n");
out.print("\n");
out.print("");
out.print( UtilBean.getAppFont(ctx));
out.print("\n");
out.print("\n");

    // 1800 is the fallback given to checkInt. With 1800 seconds, confirmPopupTimeout is 300. The
    // warning fires after (1800 - 300) * 1000 = 1,500,000 ms, and the message says 300 / 60 = 5
    // minutes. Integer division applies, so a 100-second timeout gives 16 seconds and "0" minutes.
    int sessionTimeout = common.util.StringUtils.checkInt(common.util.Configuration.getValue("max_inactive_interval"), 1800);
    int confirmPopupTimeout = sessionTimeout / 6;

out.print("\n");
out.print("<script language=\"JavaScript\">\n");
out.print("\n");
out.print("\n");
// The IE4 branch confirms in place and submits a hidden form into a hidden iframe. The other
// branch opens a small window that writes its own form and confirm, then closes it. Both re-arm
// themselves with setTimeout.
out.print("    setLastPostTime();\n");
out.print("    function resetTrigoSessionIE4()\n");
out.print("    {\n");
out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
out.print("        if (timeSinceLastPost >= ");
out.print( (sessionTimeout - confirmPopupTimeout) * 1000);
out.print(")\n");
out.print("        {\n");
out.print("            if (window.confirm(\"");
// Escaped once because the message sits directly inside a double-quoted JavaScript string.
out.print( common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { (confirmPopupTimeout / 60) + "" }))));
out.print("\"))\n");
out.print("            {\n");
out.print("                var f = document.reset_session_form;\n");
out.print("                f.submit();\n");
out.print("                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print((sessionTimeout - confirmPopupTimeout) * 1000);
out.print(");\n");
out.print("            }\n");
out.print("        }\n");
out.print("        else\n");
out.print("        {\n");
out.print("            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print((sessionTimeout - confirmPopupTimeout) * 1000);
// Subtracting the elapsed time makes the next check fire when the full interval since the last
// post has passed. For example, 1,500,000 - 600,000 waits 900,000 ms more.
out.print("-timeSinceLastPost);\n");
out.print("        }\n");
out.print("    }\n");
out.print("\n");
out.print("    function resetTrigoSessionPopup(a) {\n");
out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
out.print("        if (timeSinceLastPost >= ");
out.print( (sessionTimeout - confirmPopupTimeout) * 1000);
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
// Escaped twice because the message is nested two string literals deep: a double-quoted confirm
// argument inside the single-quoted writeln argument.
out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { (confirmPopupTimeout / 60) + "" })))));
out.print("\"))');\n");
out.print("            reset_session_window.document.writeln('    {');\n");
out.print("            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n");
out.print("            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print((sessionTimeout - confirmPopupTimeout) * 1000);
out.print(");');\n");
out.print("            reset_session_window.document.writeln('    }');\n");
out.print("            reset_session_window.document.writeln('<\\/script>');\n");
out.print("            reset_session_window.document.writeln('</body></html>');\n");
out.print("            reset_session_window.close();\n");
out.print("        }\n");
out.print("        else\n");
out.print("        {\n");
out.print("            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print((sessionTimeout - confirmPopupTimeout) * 1000);
out.print("-timeSinceLastPost);\n");
out.print("        }\n");
out.print("    }\n");
out.print("\n");
out.print("    if (IE4)\n");
out.print("    {\n");
out.print("        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n");
out.print("        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n");
out.print("        document.writeln(\" action='/blank.jsp'></form>\");\n");
out.print("        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print((sessionTimeout - confirmPopupTimeout) * 1000);
out.print(");\n");
out.print("    }\n");
out.print("    else\n");
out.print("    {\n");
out.print("        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print((sessionTimeout - confirmPopupTimeout) * 1000);
out.print(");\n");
out.print("    }\n");
out.print("</script>\n");
out.print("\n");
out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n");
out.print("\n");
out.print("");
out.print(UtilBean.getToolbarPos(ctx));
out.print("\n");
out.print("\n");
out.print("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n");
out.print("\n");
out.print("<style type=\"text/css\">\n");
out.print(".coolButton\t{width: 20; height: 20; margin: 1px;}\n");
out.print("</style>\n");
out.print("\n");
out.print("</head>\n");
out.print("\n");
out.print("<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");


	// Builds a breadcrumb by walking from the current menu up to the root and putting each
	// parent's cell in front. For root R, middle M and current C the order is R, separator, M,
	// separator, C. Only the current page is unlinked and takes width 100%.
	StringBuffer pageLinksHTML = new StringBuffer();
	StringBuffer currentHTML = new StringBuffer();

	TopMenu2 currTopMenu = ctx.getMenu(subMenu);
	IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(currTopMenu.getColorSchemeName());

	pageLinksHTML.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

	currentHTML.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
	currentHTML.append("<b><font color='#111111'>");
	currentHTML.append(currTopMenu.getMainPageName(ctx));
	currentHTML.append("</font></b>");

	currentHTML.append("</td>");

	while (currTopMenu.getParentMenu() != null) {

		currTopMenu = currTopMenu.getParentMenu();

		String txt;
		// The topmost menu shows its own name; intermediate menus show their main page name, like
		// the current one.
		if ( null == currTopMenu.getParentMenu())
		{
			txt = currTopMenu.getName();
		}
		else
		{
			txt = currTopMenu.getMainPageName(ctx);
		}

		// Keeps the cells built so far so they can be appended after the new parent cell, which
		// puts parents on the left.
		StringBuffer currentSub = currentHTML;

		currentHTML = new StringBuffer();
		currentHTML.append("<td valign='middle' nowrap style='font-size:7pt'>");
		currentHTML.append("<a target=rightframe href='" + ctx.getPageURL(currTopMenu.getMainPageId()) + "'><b><font color='#111111'>");
		currentHTML.append(txt);
		currentHTML.append("</font></b></a>");
		currentHTML.append("</td>");
		currentHTML.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");

		currentHTML.append(currentSub);
	}

	pageLinksHTML.append(currentHTML);

	pageLinksHTML.append("</tr></table>");



out.print("\n");
out.print("\n");
out.print("<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n");
out.print("\n");
out.print("<script language='JavaScript'>\n");
out.print("\n");
out.print("var page_bookmark_mylinks_extra = '';\n");
out.print("var page_bookmark_mylinks_title = '';\n");
out.print("var page_bookmark_mylinks_submenu_id = '';\n");

	// Pages with the add flag set are offered to the left frame's LastVisitedModule as a link.
	// Each frame level is null-checked so the script does nothing outside that frameset.
	if (ctx.getPageAddFlag(subMenu)) {

		String txt = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" +
					 "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
					 ctx.getPageTitle(subMenu) + "</td></a>";

out.print("\n");
out.print("   page_bookmark_mylinks_submenu_id = '");
out.print( ctx.getPageId(subMenu));
out.print("';\n");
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
out.print("               leftfrm.LastVisitedModule.instance.addLink('");
out.print( subMenu);
out.print("', '");
// The link markup is escaped because it is emitted inside a single-quoted JavaScript string.
out.print( StringUtils.escapeForJS(txt));
out.print("');\n");
out.print("           }\n");
out.print("        }\n");
out.print("    }\n");

	}

out.print("\n");
out.print("\n");
out.print("if (window.parent)\n");
out.print("{\n");
out.print("    if (window.parent.document.getElementById(\"path_of_active_page\"))\n");
out.print("    {\n");
// Runs only when the page has a parent window with a path_of_active_page element; the breadcrumb
// then replaces that element's content.
out.print("        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out.print( pageLinksHTML.toString());
out.print("\";\n");
out.print("    }\n");
out.print("}\n");
out.print("\n");
out.print("</script>\n");
out.print("\n");

// The numeric page id and the string page id are both exposed as hidden inputs in the page.
out.println ("<input type=hidden name=pageId value='" + subMenu + "'>");
out.println ("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");

		ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));


		ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

		// The invalid flag set by the privilege check is reset to true right after the warning.
		// Without the reset, the session's context would stay invalid for later requests.
		if (!ctx.isValid())
		{
			out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
			out.println ("You do not have privilege to access this page.<br>");
			out.println(ctx.getGUIContext().getLook().endParagraph());
			ctx.setValid(true);
		} 
		else
		{

out.print("\n");
out.print("\n");
out.print("<script>\n");
out.print("function smartrenderer()\n");
out.print("{\n");
out.print("  this.SYNC_FAIL_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()));
out.print("\";\n");
out.print("  this.ITEM_MODIFIED_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()));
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
out.print("");
			// The back link is built from this request and rendered after the paragraphs.
			BackLink back = new BackLink(fr);
out.print("\n");
 // Each of the three alert sections appears only if the user holds its own view action. A user
 // with none of them sees only the back table.
 if(((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_SHOW_ALERT_SUBS__view)) { 
out.print("\n");
out.print( ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_SHOW_ALERT_SUBS, ctx.getPageTitle(ResourceList.PAGE_OBJ_SHOW_ALERT_SUBS), ResourceList.PAGE_OBJ_SHOW_ALERT_SUBS, fr));
out.print( ctx.getPageDescription(ResourceList.PAGE_OBJ_SHOW_ALERT_SUBS));
out.print("\n");
out.print( ctx.getGUIContext().getLook().endParagraph());
out.print("\n");
 } 
out.print("\n");
 if(((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_SUBSCRIBE_ALERTS__view)) { 
out.print("\n");
out.print( ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_SUBSCRIBE_ALERTS, ctx.getPageTitle(ResourceList.PAGE_OBJ_SUBSCRIBE_ALERTS), ResourceList.PAGE_OBJ_SUBSCRIBE_ALERTS, fr));
out.print( ctx.getPageDescription(ResourceList.PAGE_OBJ_SUBSCRIBE_ALERTS));
out.print("\n");
out.print( ctx.getGUIContext().getLook().endParagraph());
out.print("\n");
 } 
out.print("\n");
 if(((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_ALERTS_DISPLAY__view)) { 
out.print("\n");
out.print( ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_ALERTS_DISPLAY, ctx.getPageTitle(ResourceList.PAGE_OBJ_ALERTS_DISPLAY), ResourceList.PAGE_OBJ_ALERTS_DISPLAY, fr));
out.print( ctx.getPageDescription(ResourceList.PAGE_OBJ_ALERTS_DISPLAY));
out.print("\n");
out.print( ctx.getGUIContext().getLook().endParagraph());
out.print("\n");
 } 
out.print("\n");
out.print( back.displayBackTable(ctx));
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n\n");
out.print("<!-- start footer -->\n");
out.print("\n");
		} //else

		ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

out.print("\n\n");
out.print("<script>\n");
out.print("if (null != initialTime)\n");
out.print("{\n");
// Client time runs from the initialTime assigned in the head to the moment this footer script
// runs.
out.print("  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n");
out.print("}\n");

			// Timer failures are only printed, so the script block, bottom row and closing tags
			// still get written.
			try
			{
				timer.stop();
				out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
				AustinPerformance.update(subMenu, timer.getDiff());
			}
			catch (Throwable th)
			{
				th.printStackTrace();
			}

out.print("\n");
out.print("// alert(sPerformance);\n");
out.print("</script>\n");
out.print("\n");
out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
out.print("       \n");
out.print("\n");
out.print("</body>\n");
out.print("</html>\n");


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

	} //try
	catch (Throwable t)
	{
		// By default the error output is a script that sends the top window to the static error
		// page.
		String errorString = "<script language=\"JavaScript\">\n" +
							 "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
							 "</script>\n";

		try
		{
			if (!(t instanceof AustinException))
			{
				// Only throwables other than AustinException are logged here, with their stack
				// trace.
				Logger.getLogger("jsp.footer").error("Not an AustinException", t);
			}

			// The stack trace replaces the redirect only when exception_visible is "true" and the
			// user is an Austin user.
			if ("true".equals(common.util.Configuration.getValue("exception_visible", "")) && ctx.isAustin())
			{
				CharArrayWriter w = new CharArrayWriter(1000);
				PrintWriter writer = new PrintWriter(w);
				t.printStackTrace(writer);

				errorString = UtilBean.showError(ctx, w.toString());
				writer.close();
			}
		}
		catch (Throwable ignore){}
		finally
		{
			// Runs even if building the detailed error fails, so either the redirect or the trace
			// is always printed.
			out.println(errorString);
		}

	} finally
	{
		try
		{
	// Page DB work is cleaned up first. The page perf entry is then ended and dumped between
	// useTransaction and commit, so whatever the dump writes through the DB context is committed
	// or rolled back as one unit.
	ctx.getDBContext().cleanUp();
	ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
	ctx.getDBContext().useTransaction();
	ctx.getPerfLog().dump();
	ctx.getDBContext().commit();
		} catch (Throwable t)
		{
			ctx.getDBContext().rollback();
			t.printStackTrace();
			Logger.getLogger("jsp.footer").error("Performance: rollback", t);
		} finally
		{
	// Cleanup runs again whether the commit succeeded or was rolled back.
	ctx.getDBContext().cleanUp();
		}
	FuzaoThread.unregisterThread();
	}

	// Something run during the page can request a forward through the GUI context. It is acted on
	// only here, after cleanup, and the rendered output is discarded.
	if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
	{
		StringBuffer strB_URL = new StringBuffer("");
		// Parameters are joined in the map's iteration order. The first gets "?" and the rest "&",
		// so {a=1, b=2} iterated in that order gives "?a=1&b=2".
		HashMap orderedHmGetParam = ctx.getGUIContext().getJSPForwardParams();
		if (null != orderedHmGetParam && orderedHmGetParam.size() > 0)
		{
			String strParamVar = null;
			String strParamVal = null;

			int x = 0;

			{for (Iterator itressParam = orderedHmGetParam.entrySet().iterator(); itressParam.hasNext();)
			{
			    Map.Entry pairs2 = (Map.Entry) itressParam.next();
        				strParamVar = (String) pairs2.getKey();
        				strParamVal = (String) pairs2.getValue();

        				if (0 == x )
        				{
        					strB_URL.append("?" + strParamVar + "=" + strParamVal + "");
                        }
        				else
        				{
        						strB_URL.append("&" + strParamVar + "=" + strParamVal + "");
                        }

        				++x;
        		} }
		}

		// The query's UTF-8 bytes are turned back into a string one byte per char through
		// ISO8859-1. For example, "é" becomes its two bytes 0xC3 0xA9, read as two characters.
		String jsp_url2 = ctx.getGUIContext().getJSPForwardURL() + new String ( strB_URL.toString().getBytes("UTF-8") , "ISO8859-1");
		// Cleared before forwarding so the next request does not forward again.
		ctx.getGUIContext().setJSPForwardURL(null);

		out.clear();
		pageContext.forward(jsp_url2);
		return;
	}


out.print("\n");
out.print("\n");
out.print("\n\n");

    }                                              
catch (Throwable e) {				       
	// Pops any nested body writers until out is back to the page's base writer, before the
	// exception goes to the page-exception handler.
	while ((out != out1) && (out != null))
	{
		out = pageContext.popBody();
	}

	((PageContextImpl)pageContext).handlePageException(e);              
}
}

}
