/*
 * Renders the page for creating and editing a data source, inside the container's JSP servlet
 * model. `_jspService` first writes the shared header, menus and session-timeout script and runs
 * the login and privilege checks. It then drives a wizard of three select beans that share one
 * `DataSourceBean`; on step 4 it inserts or updates the data source and enqueues a change event.
 * Per-user state lives in an `AustinContext` kept in the HTTP session under "ctx", which the page
 * creates on first use and reads for security, locale, menus, performance logging and database
 * work. Once the login check has passed, a `finally` block releases the database context, writes
 * the performance log in its own transaction and unregisters the thread; a pending forward URL set
 * on the GUI context is followed only after that. The two staleness methods tell the container
 * when the page or any of its five included fragments has changed.
 */
package jsp_servlet._ccd_connectivity;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.austinBeans.DataSourceBean;
import common.context.AustinContext;
import common.enum_.gen.DataSourceEnum;
import common.error.AustinException;
import common.event.Enqueue;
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
import common.selectBeans.ISelectBean;
import common.selectBeans.SelectBeanManager;
import common.selectBeans.SelectDataSourceDetails;
import common.selectBeans.SelectDataSourceName;
import common.selectBeans.SelectDataSourceType;
import common.util.Checks;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.SessionBeanBasket;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public final class __data_source_create extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
    /**
     * Page constant that keys everything page-specific below: the page URL and id, the `"__view"`
     * privilege name, the menu and color scheme, user-activity logging and performance statistics.
     */
    static int subMenu = ResourceList.PAGE_OBJ_DATA_SOURCE_CREATE;
    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/connectivity/jsp/data_source_create.jsp#1 $";
    static final String cvsTagName = "$Name:  $";

    /**
     * Returns true as soon as the page source or any of the five included fragments it checks
     * reports stale; returns false only when all six are current. The checker is the servlet
     * context cast to the container's `StaleChecker` type.
     */
    public boolean _isStale() {
    weblogic.servlet.internal.ServletStubImpl.ServletInvocationContext wli_type_wli_servlet_context = null;
      weblogic.servlet.jsp.StaleChecker wli_jsp_stub = (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();
      long wli_seconds = 0l;
      if (wli_jsp_stub.isResourceStale("/ccd_connectivity/data_source_create.jsp", 1112126376000L, "7.0.2.0"))
        return true;
      if (wli_jsp_stub.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
        return true;
      if (wli_jsp_stub.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
        return true;
      if (wli_jsp_stub.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
        return true;
      if (wli_jsp_stub.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
        return true;
      if (wli_jsp_stub.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
        return true;
      return false;
    }

    /**
     * Static form of `_isStale` for callers that already hold a `StaleChecker`. It checks the same
     * six resources in the same order with the same arguments, so any new include must be added to
     * both methods.
     */
    public static boolean _staticIsStale (weblogic.servlet.jsp.StaleChecker wli_jsp_stub) {
      long wli_seconds = 0l;
      if (wli_jsp_stub.isResourceStale("/ccd_connectivity/data_source_create.jsp", 1112126376000L, "7.0.2.0"))
        return true;
      if (wli_jsp_stub.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
        return true;
      if (wli_jsp_stub.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
        return true;
      if (wli_jsp_stub.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
        return true;
      if (wli_jsp_stub.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
        return true;
      if (wli_jsp_stub.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
        return true;
      return false;
    }

    /**
     * Handles one request. Steps are context lookup or creation, login check (which may forward),
     * header and script output, privilege check, wizard body, performance footer, resource
     * cleanup, then an optional forward. Any `Throwable` that escapes the body is handed to the
     * container's page-exception handler.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
      throws IOException, ServletException {
        javax.servlet.ServletConfig config = this.getServletConfig();

        Object page = (Object)this;
        // The page buffers 65536 characters and flushes automatically. Out.clear() and
        // pageContext.forward() only work while the response is uncommitted, so they only hold
        // until that much output has been written.
        javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
        javax.servlet.jsp.JspWriter out = pageContext.getOut();
        // Kept so the outer catch can pop any nested body writers until `out` is the page's own
        // writer again.
        javax.servlet.jsp.JspWriter _originalOut = out;
        javax.servlet.ServletContext application = config.getServletContext();

        // Passing `true` creates a session when none exists, so the context below always has
        // somewhere to live.
        HttpSession session = request.getSession(true);
        try {
            out.print("<!-- \n" + 
                    "-- IBM Confidential\n" + 
                    "-- OCO Source Materials\n" + 
                    "-- 5724-I68.\n" + 
                    "-- (C) Copyright Example Software Co. 2000, 2004 - All Rights Reserved.\n" + 
                    "-- US Government Users Restricted Rights - Use, duplication or disclosure \n" + 
                    "-- restricted by GSA ADP Schedule Contract with Example Software Co.\n" + 
                    "--> \n" + 
                    "\n");
            out.print("\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n");
            out.print(
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n");

	// Three no-cache headers ask browsers and proxies to fetch the page again, so a stale wizard
	// step is not shown from cache.
	response.setHeader("Pragma", "no-cache");
	response.setHeader("Expires", "-1");
	response.setHeader("Cache-Control", "no-cache");

            out.print("\n" + 
                    "\n");
            out.print("\n\n");
            // Force the content type
 response.setContentType("text/html; charset="+common.util.Const.CHARSET_VALUE); 
            out.print("\n");
            // Get the context from the session, otherwise build it
AustinContext ctx = (AustinContext) session.getAttribute("ctx");
if (ctx == null) {
	// Synchronized=if multiple threads hit this at same time, creates one object and all threads use.
	synchronized (session) {
		// Read again under the lock, because another request on the same session may have stored a
		// context between the unlocked check and taking the lock; without this, two contexts could
		// be created and one lost.
		ctx = (AustinContext) session.getAttribute("ctx");
		if (ctx == null) {
			// Very first time someone hits the page, this creates it
			ctx = new AustinContext();
			session.setAttribute("ctx", ctx);

		}
	}
}

            out.print("\n");
            // Build the context if we have not already
FuzaoRequest trigoReq = new FuzaoRequest(request);
// If a login parameter was passed in, initialize the context from the request
String trigoLogin = StringUtils.checkString(trigoReq.getParameter("trigo_login"),null);
// A non-null `trigo_login` parameter re-initializes the session's context from this request before
// its validity is tested, so a login posted to this page takes effect on the same request.
if (null != trigoLogin) {
	ctx.initializeContextFromRequest(trigoReq);
}
// If the session is not valid, forward to the login page
if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
// Either re-directing to the invoker page OR redirecting to request if user attempted to login (will return back there).
String url2FwdTo = ((subMenu == common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER) || (null != trigoLogin)) ? trigoReq.getRequestURI() + (null == trigoReq.getQueryString() ? "" : "?" + trigoReq.getQueryString()) : null;
	// `url2FwdTo` is the current URI plus any query string only when this is the secure-invoker
	// page or a login was attempted; otherwise it is null. For example, a request carrying
	// `trigo_login` with query `a=1` returns to `"<uri>?a=1"` after login.
	ctx.getGUIContext().setJSPForwardURL(url2FwdTo);
            out.print("\n");
            // The buffer is cleared so none of the header text written so far leaks into the login
            // page. This returns before the thread is registered and before the inner `try`, so no
            // cleanup or unregister is needed on this path.
            out.clear();
pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
return;
}

	try {
		// Registers this page's URL for the current thread; the outer `finally` of the inner `try`
		// calls `unregisterThread` to balance it.
		FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
		// Resetting first means the log holds only this request's timings. The `"Page::"` span
		// begun here is ended in the `finally` block below, right before the log is dumped.
		ctx.getPerfLog().reset();
		ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
		// Check the view privilege unless this is one of the exempt pages
		boolean valid = ((subMenu == common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE) || (subMenu == common.locale.ResourceList.PAGE_OBJ_SIGN_OUT) || (((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))));
		// These pages are always accessible
		boolean validAustinDraft = ((subMenu == common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) || (subMenu == common.locale.ResourceList.PAGE_OBJ_RENDERER) || (subMenu == common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) || (subMenu == common.locale.ResourceList.PAGE_OBJ_SIGN_OUT));
		// Exempt pages are accepted even without the `"__view"` privilege. The next step still
		// ANDs in the Austin-only rule, so an exempt page flagged Austin-only is refused for a
		// user that is not Austin.
		valid = valid || validAustinDraft;
		// We also check if page is restricted to Austin-only
		boolean validAustin = !ctx.getPageAustinOnlyFlag(subMenu) || ctx.isAustin();
		// Example: a page the user has view rights on, flagged Austin-only, viewed by a user for
		// whom `isAustin()` is false gives true && false = false.
		valid = valid && validAustin;
		// `indexOf(...) == 0` means the page id starts with `"HELP_"`, so help pages are never
		// marked invalid and render normally even when the checks fail.
		if (!valid && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
			// Only a flag is set here; the page keeps rendering its header. The body later shows a
			// warning instead of the wizard and resets the flag.
			ctx.setValid(false);
		}
		// This sets the current highlighted submenu
		ctx.getGUIContext().setCurrentSubMenu(subMenu);
		// Company id captured once and reused for user-activity logging and for initializing a new
		// data source.
		int contextCompanyId = ctx.getCompanyId();

            out.print("\n\n");
            out.print("\n");
            out.print("\n");
            out.print("<!-- \n" + 
                    "-- IBM Confidential\n" + 
                    "-- OCO Source Materials\n" + 
                    "-- 5724-I68.\n" + 
                    "-- (C) Copyright Example Software Co. 2000, 2004 - All Rights Reserved.\n" + 
                    "-- US Government Users Restricted Rights - Use, duplication or disclosure \n" + 
                    "-- restricted by GSA ADP Schedule Contract with Example Software Co.\n" + 
                    "--> \n");
            out.print("\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n" + 
                    "\n" + 
                    "<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n" + 
                    "<!-- i18n_end by jdoe, 2004-07-19 -->\n" + 
                    "\n");
            out.print("\n");
            out.print("\n");

	// Font style for GB18030 support
	String _18030fontstyle = "";
        // The GB18030 font style is added only when the configuration value is exactly `"on"`; the
        // default `"off"` leaves the attribute empty.
        if (common.util.Configuration.getValue("GB18030_enabled","off").equals("on") )
	{
		_18030fontstyle = "style=\"font-family:宋体-18030\"";
	}

            out.print("\n" + 
                    "\n" + 
                    "<script>var initialTime = (new Date()).valueOf();</script>\n" + 
                    "\n" + 
                    "\n" + 
                    "<script language=\"JavaScript\">\n" + 
                    "    var pagectx = new Object();\n" + 
                    "    // i18n_begin by asmith, 2004-07-12\n" + 
                    "    var oPopup = window.createPopup();\n" + 
                    "function show(obj)\n" + 
                    "{   \n" + 
                    "    \n" + 
                    "    var display='<table><tr><td nowrap ");
            // The style attribute is placed inside a single-quoted JavaScript string; its value
            // uses double quotes, so it does not end that string.
            out.print(String.valueOf(_18030fontstyle));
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
            out.print("); \n" + 
                    "    \n" + 
                    "    var lefter2 = event.offsetY+0;\n" + 
                    "    var topper2 = event.offsetX+0; \n" + 
                    "    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n" + 
                    "}\n" + 
                    "//i18n_end\n" + 
                    "</script>\n" + 
                    "\n" + 
                    "\n" + 
                    "<script>var initialTime = (new Date()).valueOf();</script>\n" + 
                    "");
// Server-side timer started here and stopped in the footer. The elapsed time is written into the
// client script and passed to `AustinPerformance`.
AustinTimer timer = new AustinTimer();
		String param = null;
		// An optional `locale` parameter is split on underscores into language, country and
		// variant. For example, `"fr_CA"` gives `Locale("fr","CA","")`, `"de"` gives
		// `Locale("de","","")`, and tokens beyond the third are ignored.
		if ((null != (param = trigoReq.getParameter("locale")))) {
			String language = "";
			String country = "";
			String variant = "";

			StringTokenizer st = new StringTokenizer(param, "_");

			if (st.hasMoreTokens()) {
				language = st.nextToken();

				if (st.hasMoreTokens()) {
					country = st.nextToken();

					if (st.hasMoreTokens()) {
						variant = st.nextToken();
					}
				}
			}
			// Setting the locale before any localized text is written means the title, messages
			// and RTL check below all use the requested locale.
			ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
		}

		// Check if user has logging turned on
		if ((((IUserData) ctx.getSecurityContext()).getLogFlag() & 1) == 1) {
			// Reached only when bit 0 of the user's log flag is set. For example, flag 3 logs this
			// visit and flag 2 does not.
			int userid = ((IUserData) ctx.getSecurityContext()).getUserId();
			// Austin users are logged against the company in the context; other users are logged
			// against the company on their own user record.
			int logCompanyId = ctx.isAustin() ? contextCompanyId : ((IUserData) ctx.getSecurityContext()).getCompanyId();
			// One activity row is inserted per page view, holding the user, company, page constant
			// and current time.
			GenSecLogUseractivityTable.insert(ctx ,new GenSecLogUseractivity(userid,logCompanyId,subMenu,new java.util.Date()));
		}
		ctx.getLocalContext().setPage(subMenu);
		// The header span begun here ends after the hidden page inputs are written, so the body
		// span that follows measures only the wizard.
		ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
		// If Trigo passed in display look, set it here
		if (null != trigoReq.getParameter("display_look")) {
			// A `display_look` parameter rebuilds the GUI look before the stylesheet and bottom
			// row are taken from it.
			ctx.getGUIContext().buildLook(trigoReq.getParameter("display_look"));
		}

            out.print("\n\n" + 
                    "<html ");
            // Bidirectional locales add `dir="RTL"` to the `html` element, so the whole page lays
            // out right to left.
            if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
            out.print(" dir=\"RTL\" ");
            }
            out.print(">\n" + 
                    "<head>\n" + 
                    "<title>");
            // The page title comes from this page's constant, so it follows the locale set above.
            out.print(String.valueOf(Tools.displayTitle(ctx,subMenu)));
            out.print(
"</title>\n" +
"<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n" +
"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
            out.print(String.valueOf(Const.CHARSET_VALUE));
            out.print("\">\n" + 
                    "\n");
            // Setting the page font size from the Helper object
            out.print(String.valueOf(UtilBean.getHeadFont()));
            out.print("\n" + 
                    "<script src=\"/js/tools.js\"></script>\n" + 
                    "\n" + 
                    "");
            out.print(
"\n" +
"<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n" +
"<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n" +
"<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n" +
"\n" +
"<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n" +
"<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n" +
"\n" +
"<script>\n" +
"function nyi() { alert('not yet implemented');}\n" +
"Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n" +
"//Menu.prototype.mouseHoverDisabled = true;\n" +
"Menu.prototype.showTimeout = 250;\n" +
"Menu.prototype.closeTimeout = 250;\n" +
"</script>\n" +
"\n" +
"\n" +
"");
            out.print("\n" + 
                    "\n" + 
                    "");
            out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
            out.print("\n" + 
                    "\n" + 
                    "");
 // Setting the page font size from the Helper object
            out.print(String.valueOf(UtilBean.getAppFont(ctx)));
            out.print("\n" + 
                    "\n" + 
                    "");

// Inactivity interval from configuration, defaulting to 1800 when the value is missing or not an
// int. The `* 1000` and `/ 60` below treat it as seconds.
final int MAX_INACTIVE_INTERVAL = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
// One sixth of the interval becomes the warning lead time. With the default, 1800 / 6 = 300.
final int MAX_INACTIVE_INTERVAL_WARNING = MAX_INACTIVE_INTERVAL / 6;

            out.print("\n" + 
                    "<script language=\"JavaScript\">\n" + 
                    "\n" + 
                    "\n" + 
                    "    setLastPostTime();\n" + 
                    "    function resetTrigoSessionIE4()\n" + 
                    "    {\n" + 
                    "        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n" + 
                    "        if (timeSinceLastPost >= ");
            // Prompt delay in milliseconds: with the defaults, (1800 - 300) * 1000 = 1500000. The
            // same value is printed at each timer call below.
            out.print(String.valueOf((MAX_INACTIVE_INTERVAL - MAX_INACTIVE_INTERVAL_WARNING) * 1000));
            out.print(")\n" + 
                    "        {\n" + 
                    "            if (window.confirm(\"");
            // The message argument is the lead time in minutes, 300 / 60 = 5 with the defaults.
            // Integer division drops any remainder, so a 330-second lead also shows 5.
            out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{""+(MAX_INACTIVE_INTERVAL_WARNING / 60)}))));
            out.print("\"))\n" + 
                    "            {\n" + 
                    "                var f = document.reset_session_form;\n" + 
                    "                f.submit();\n" + 
                    "                window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print(String.valueOf((MAX_INACTIVE_INTERVAL - MAX_INACTIVE_INTERVAL_WARNING) * 1000));
            out.print(");\n" + 
                    "            }\n" + 
                    "        }\n" + 
                    "        else\n" + 
                    "        {\n" + 
                    "            window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print(String.valueOf((MAX_INACTIVE_INTERVAL - MAX_INACTIVE_INTERVAL_WARNING) * 1000));
            out.print("-timeSinceLastPost);\n" + 
                    "        }\n" + 
                    "    }\n" + 
                    "\n" + 
                    "    function resetTrigoSessionPopup(a) {\n" + 
                    "        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n" + 
                    "        if (timeSinceLastPost >= ");
            out.print(String.valueOf((MAX_INACTIVE_INTERVAL - MAX_INACTIVE_INTERVAL_WARNING) * 1000));
            out.print(")\n" + 
                    "        {\n" + 
                    "            h = 100;\n" + 
                    "            w = 100;\n" + 
                    "            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n" + 
                    "            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n" + 
                    "            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n" + 
                    "                \n" + 
                    "            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n" + 
                    "            reset_session_window.document.writeln('<html><body>');\n" + 
                    "            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n" + 
                    "            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n" + 
                    "            reset_session_window.document.writeln('    if (window.confirm(\"");
            // Escaped twice because the message sits in a JavaScript string that is itself inside
            // a single-quoted string passed to `writeln` in the popup window; one escaping level
            // is used up by each.
            out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{""+(MAX_INACTIVE_INTERVAL_WARNING / 60)})))));
            out.print("\"))');\n" + 
                    "            reset_session_window.document.writeln('    {');\n" + 
                    "            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n" + 
                    "            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print(String.valueOf((MAX_INACTIVE_INTERVAL - MAX_INACTIVE_INTERVAL_WARNING) * 1000));
            out.print(");');\n" + 
                    "            reset_session_window.document.writeln('    }');\n" + 
                    "            reset_session_window.document.writeln('<\\/script>');\n" + 
                    "            reset_session_window.document.writeln('</body></html>');\n" + 
                    "            reset_session_window.close();\n" + 
                    "        }\n" + 
                    "        else\n" + 
                    "        {\n" + 
                    "            window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print(String.valueOf((MAX_INACTIVE_INTERVAL - MAX_INACTIVE_INTERVAL_WARNING) * 1000));
            out.print("-timeSinceLastPost);\n" + 
                    "        }\n" + 
                    "    }\n" + 
                    "\n" + 
                    "    if (IE4)\n" + 
                    "    {\n" + 
                    "        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n" + 
                    "        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n" + 
                    "        document.writeln(\" action='/blank.jsp'></form>\");\n" + 
                    "        window.setTimeout(\"resetTrigoSessionIE4()\", ");
            // Browsers where the `IE4` flag is set get a hidden iframe and form to post the reset
            // through; all others use the popup window path.
            out.print(String.valueOf((MAX_INACTIVE_INTERVAL - MAX_INACTIVE_INTERVAL_WARNING) * 1000));
            out.print(");\n" + 
                    "    }\n" + 
                    "    else\n" + 
                    "    {\n" + 
                    "        window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print(String.valueOf((MAX_INACTIVE_INTERVAL - MAX_INACTIVE_INTERVAL_WARNING) * 1000));
            out.print(");\n" + 
                    "    }\n" + 
                    "</script>\n" + 
                    "\n" + 
                    "<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n" + 
                    "\n" + 
                    "");
 //Header for the Tools Toolbar
            out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
            out.print("\n" + 
                    "\n" + 
                    "<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n" + 
                    "\n" + 
                    "<style type=\"text/css\">\n" + 
                    ".coolButton\t{width: 20; height: 20; margin: 1px;}\n" + 
                    "</style>\n" + 
                    "\n" + 
                    "</head>\n" + 
                    "\n" + 
                    "<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n" + 
                    "");
            // Build the breadcrumb path of the current page from its menu ancestors
StringBuffer myMainPage = new StringBuffer();
// The breadcrumb is built from the current page outward: each ancestor's cell and separator are
// placed in front of the cells built so far.
StringBuffer linkaBuffer = new StringBuffer();
StringBuffer current = new StringBuffer();

// The current page's menu supplies the colour scheme, whose separator image is placed between
// breadcrumb cells.
TopMenu2 menu = ctx.getMenu(subMenu);
IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

myMainPage.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
current = new StringBuffer();
// Only the current page's cell is unlinked and takes the remaining width; ancestor cells become
// links into `rightframe`.
current.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
current.append("<b><font color='#111111'>");
current.append(menu.getMainPageName(ctx));
current.append("</font></b></td>");
linkaBuffer = current;
// Example: page C whose menu has parent B, whose parent is top menu A. The loop first prepends B's
// main page name and a separator, then A's name, giving A > B > C.
while (menu.getParentMenu() != null)
{
	String actLink;
	menu = menu.getParentMenu();
	// The top-most ancestor shows its own name rather than a main page name.
	if(null == menu.getParentMenu())
		actLink = menu.getName();
	else
		actLink = menu.getMainPageName(ctx);
	current = new StringBuffer();
	current.append("<td valign='middle' nowrap style='font-size:7pt'>");
	current.append("<a target=rightframe href='" + ctx.getPageURL(menu.getMainPageId()) + "'>");
	current.append("<b><font color='#111111'>");
	current.append(actLink);
	current.append("</font></b></a></td>");
	current.append("<td valign='middle'>");
	// The separator image goes between this ancestor and everything already built.
	current.append(colorScheme.getSeparatorImgTag(ctx));
	current.append("</td>");
	current.append(linkaBuffer);
	// `linkaBuffer` always holds the full breadcrumb from the current ancestor down to the page.
	linkaBuffer = current;

}
// The finished row is later written into the parent frame's `path_of_active_page` element, if that
// frame and element exist.
myMainPage.append(linkaBuffer);
myMainPage.append("</tr></table>");

            out.print("\n" + 
                    "\n" + 
                    "<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n" + 
                    "\n" + 
                    "<script language='JavaScript'>\n" + 
                    "\n" + 
                    "var page_bookmark_mylinks_extra = '';\n" + 
                    "var page_bookmark_mylinks_title = '';\n" + 
                    "var page_bookmark_mylinks_submenu_id = '';\n" + 
                    "");
 // Pages flagged as addable register a bookmark link with the left frame's `LastVisitedModule`.
 // Each frame and object is null-checked in the script, so pages shown outside that frame layout
 // skip it.
 if (ctx.getPageAddFlag(subMenu)) 
{
     // The link HTML is escaped for JavaScript where it is printed, because it is passed as a
     // single-quoted string argument.
     String bookmarkLinkString = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu)+"\">"+
		"<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
		ctx.getPageTitle(subMenu)+"</td></a>";

            out.print("\n" + 
                    "   page_bookmark_mylinks_submenu_id = '");
            out.print(String.valueOf(ctx.getPageId(subMenu)));
            out.print("';\n" + 
                    "   var trigoframe = top.frames[0];\n" + 
                    "    if (trigoframe != null)\n" + 
                    "    {\n" + 
                    "        var contentframe = trigoframe.frames[0];\n" + 
                    "        if (contentframe != null)\n" + 
                    "        {\n" + 
                    "           var leftfrm = contentframe.frames[0];\n" + 
                    "           if (leftfrm != null\n" + 
                    "               && leftfrm.LastVisitedModule != null\n" + 
                    "               && leftfrm.LastVisitedModule.instance != null)\n" + 
                    "           {\n" + 
                    "               leftfrm.LastVisitedModule.instance.addLink('");
            out.print(String.valueOf(subMenu));
            out.print("', '");
            out.print(String.valueOf(StringUtils.escapeForJS(bookmarkLinkString)));
            out.print("');\n" + 
                    "           }\n" + 
                    "        }\n" + 
                    "    }\n" + 
                    "");
}
            out.print("\n" + 
                    "\n" + 
                    "if (window.parent)\n" + 
                    "{\n" + 
                    "    if (window.parent.document.getElementById(\"path_of_active_page\"))\n" + 
                    "    {\n" + 
                    "        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
            out.print(String.valueOf(myMainPage.toString()));
            out.print("\";\n" + 
                    "    }\n" + 
                    "}\n" + 
                    "\n" + 
                    "</script>\n" + 
                    "\n" + 
                    "");
 // Hidden inputs identifying the current page
out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
// Page id string sent beside the numeric page constant, so the client sees both forms.
out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");
//perf
ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
// Body span, ended after the wizard or warning is written and before the client timing script.
ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
// Invalid pages show only a warning paragraph. The flag is reset to true because the context is
// shared by later requests in the same session, which would otherwise inherit the refusal.
if (!ctx.isValid()) {
out.println(ctx.getGUIContext().getLook().startParagraph(subMenu,"Warning",-1));
	out.println("You do not have privilege to access this page.<br>");
out.println(ctx.getGUIContext().getLook().endParagraph());
ctx.setValid(true);
} else {
            // `SMARTRENDERER` exposes two localized, JavaScript-escaped messages to client scripts
            // on this page.
            out.print("\n" + 
                    "\n" + 
                    "<script>\n" + 
                    "function smartrenderer()\n" + 
                    "{\n" + 
                    "  this.SYNC_FAIL_JS = \"");
            out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
            out.print("\";\n" + 
                    "  this.ITEM_MODIFIED_JS = \"");
            out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
            out.print("\";\n" + 
                    "  return this;\n" + 
                    "}\n" + 
                    "\n" + 
                    "var  SMARTRENDERER = smartrenderer();\n" + 
                    "</script>\n" + 
                    "");
            out.print("\n" + 
                    "\n" + 
                    "");
            // Common parameters

DataSourceBean dataSourceBean = SessionBeanBasket.getDataSource(ctx);

// `doit` defaults to `"-1"`, which matches neither branch below, so the wizard step is left to the
// manager.
String doit = StringUtils.checkString(trigoReq.getParameter("doit"),"-1");
String dataPoolName = StringUtils.checkString(trigoReq.getParameter("source_name"),"");
// Parse the data source id from the request
int dataSourceId = Checks.checkDataSourceId(trigoReq.getParameter("source_id"));
// Read the update request parameter
String update = StringUtils.checkString(trigoReq.getParameter("update"),"false");
int sequence = -1;
	// Editing loads the stored data source into the bean and starts at step 3. If the id fails
	// `isDataSourceIdValid`, nothing is loaded and `sequence` stays -1.
	if (doit.equals("edit_source")) {
		if (Checks.isDataSourceIdValid(dataSourceId)) {
			dataSourceBean.getById(dataSourceId);
			sequence = 3;
		}
	}
	// A new source resets the bean for the context's company and starts at step 1. `doit` can
	// match at most one of the two branches.
	if (doit.equals("new_source") ) {
		dataSourceBean.init(ctx,contextCompanyId);
		sequence = 1;
	}

// Select beans declaration
SelectDataSourceName dataSourceNameB = new SelectDataSourceName(ctx,dataSourceBean,ctx.getMessage(common.locale.ResourceList.DATASOURCE_INFO_DATA_SOURCE).toString());
// All three select beans receive the same `DataSourceBean`, so each wizard step reads and writes
// one shared record.
SelectDataSourceType dataSourceTypeB = new SelectDataSourceType(ctx,dataSourceBean);
SelectDataSourceDetails dataSourceDetailsB = new SelectDataSourceDetails(ctx,dataSourceBean);
// Create an array of beans
ISelectBean[] beanVec = { dataSourceNameB, dataSourceTypeB, dataSourceDetailsB};
// The manager ties the three beans to this request and page and renders whichever step is current.
SelectBeanManager manager = new SelectBeanManager(ctx,trigoReq,subMenu," Data Sources","add_new_feed",false,beanVec);
// The step is forced only when `doit` chose one (1 or 3); otherwise the manager keeps whatever
// step it would otherwise use.
if (sequence > 0)
{
	manager.setSequence(sequence);
}
// Back link built from the request and rendered after the wizard output.
BackLink back = new BackLink(trigoReq);

// Prefer the name held in the bean; otherwise store the requested name in the bean
String temp= StringUtils.checkString(dataSourceBean.get(DataSourceEnum.SOURCE_NAME_ENUM.db),"-1");
// A name already held by the bean wins over the `source_name` parameter. For example, bean name
// `"pool1"` and parameter `"pool2"` give `"pool1"`, and that is the name used in the result
// messages.
if (!temp.equals("-1")) {
   dataPoolName = temp;
} else {
// With no name in the bean, a non-empty request name is copied into the bean; an empty parameter
// leaves the bean untouched.
if (!dataPoolName.equals("")) {
   dataSourceBean.set(DataSourceEnum.SOURCE_NAME_ENUM.db,dataPoolName);
}
}

            out.print("\n" + 
                    "\n" + 
                    "");
            // The wizard is rendered before the step-4 check, so the step output appears above any
            // result or error message.
            out.print(String.valueOf(manager.render(subMenu, ctx.getMessage(common.locale.ResourceList.DATASOURCE_INFO_CREATE_DATA_SOURCE).toString(), ctx.getMessage(common.locale.ResourceList.DATASOURCE_INFO_PROVIDE_THE_DETAILS).toString())));
            out.print("\n" + 
                    "\n" + 
                    "");
// Step 4 writes the data source. The bean's `edit` flag chooses update over insert.
if (manager.isCurrentSequence(4)) {
    if (dataSourceBean.edit.equals("true")) {
		try {
			// The success message and the change event come after `update()` in the same `try`, so
			// a failed update shows only the error and enqueues nothing.
			dataSourceBean.update();
			// The success message links to the data source console page.
			out.println(UtilBean.showResultWithLink(ctx,ctx.getMessage(common.locale.ResourceList.DATASOURCE_INFO_DATA_SOURCE_UPDATED,new Object[]{dataPoolName}).toString(), common.locale.ResourceList.PAGE_OBJ_DATA_SRC_CONSOLE,ctx.getMessage(common.locale.ResourceList.DATASOURCE_INFO_SUMMARY_OF_DATA_SOURCES).toString()));
			// Enqueue the data source change event
			Enqueue.enQueueDataSourceModified(ctx,ctx.getMessage(common.locale.ResourceList.DATASOURCE_INFO_DATA_SOURCE_MODIFIED,new Object[]{dataPoolName}).toString(),dataPoolName);
		} catch(Exception e) {
			out.println(UtilBean.showError(ctx,ctx.getMessage(common.locale.ResourceList.DATASOURCE_ERROR_ERROR_UPDATING_DATA_SOURCE).toString(),e));
		}
	} else {
		try {
			// Same pattern as the update branch: the added event is enqueued only when `insert()`
			// returns without throwing.
			dataSourceBean.insert();
			out.println(UtilBean.showResultWithLink(ctx,ctx.getMessage(common.locale.ResourceList.DATASOURCE_INFO_DATA_SOURCE_ADDED1,new Object[]{dataPoolName}).toString(), common.locale.ResourceList.PAGE_OBJ_DATA_SRC_CONSOLE,common.locale.ResourceList.DATASOURCE_INFO_SUMMARY_OF_DATA_SOURCES1));
			// Enqueue the data source change event
			Enqueue.enQueueDataSourceAdded(ctx,ctx.getMessage(common.locale.ResourceList.DATASOURCE_INFO_DATA_SOURCE_ADDED,new Object[]{dataPoolName}).toString(),dataPoolName);
		} catch(Exception e) {
			// Any exception from the insert, message or enqueue is shown as an error inside the
			// page instead of reaching the outer handler.
			out.println(UtilBean.showError(ctx,ctx.getMessage(common.locale.ResourceList.DATASOURCE_ERROR_ERROR_ADDING_DATA_SOURCE).toString(),e));
		}
	}
}

            out.print("\n" + 
                    "");
            // The back-link table is written after the wizard and any result in both the edit and
            // the new-source flows.
            out.print(String.valueOf(back.displayBackTable(ctx)));
            out.print("\n" + 
                    "\n" + 
                    "\n" + 
                    "");
            out.print("\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "<!-- start footer -->\n" + 
                    "");
            out.print(
"\n" +
"");
}
//perf
ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
            // Client time is measured from the `initialTime` set at the top of the page's script
            // to this point in the page.
            out.print("\n" + 
                    "\n" + 
                    "<script>\n" + 
                    "if (null != initialTime)\n" + 
                    "{\n" + 
                    "  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n" + 
                    "}\n" + 
                    "");
// Timer failures are caught and printed so the footer and cleanup still run.
try {
	timer.stop();
// The server time is appended to the client-side `sPerformance` string and also recorded per page
// constant.
out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
AustinPerformance.update(subMenu,timer.getDiff());
}
catch (Throwable t) {
	t.printStackTrace();
}
            out.print("\n" + 
                    "// alert(sPerformance);\n" + 
                    "</script>\n" + 
                    "\n" + 
                    "");
// The look's bottom row for this page is written last, right before the closing `body` and `html`
// tags.
out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
            out.print("       \n" + 
                    "\n" + 
                    "</body>\n" + 
                    "</html>\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "\n" + 
                    "");
 } catch (Throwable e) {
					// The default error output is a script that sends the whole browser window to
					// the static error page.
					String errorMessage = "<script language=\"JavaScript\">\n" + 
"top.document.location.href = \"" + Tools.getURL(ctx,common.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
"</script>\n";
					try {
						// Exceptions that are not `AustinException` are logged with their stack
						// trace before the error output is chosen.
						if (!(e instanceof AustinException)) {
							Logger.getLogger("jsp.footer").error("Not an AustinException", e);
						}
						// Only when `exception_visible` is exactly `"true"` and the user is an
						// Austin user is the stack trace shown in the page instead of the
						// redirect.
						if ("true".equals(Configuration.getValue("exception_visible","")) && ctx.isAustin()) {  // Austin users only
							CharArrayWriter charWriter = new CharArrayWriter(1000);
							PrintWriter printWriter = new PrintWriter(charWriter);
							e.printStackTrace(printWriter);
							// The stack trace is printed into an in-memory writer and wrapped by
							// `showError`.
							errorMessage = UtilBean.showError(ctx, charWriter.toString());
							printWriter.close();
						}
					} catch(Throwable f) {
					} finally {
					// Printed from `finally`, so some error output is written even if logging or
					// building the trace throws.
					out.println(errorMessage);
					}
				} finally {
	// Release the page resources at the end of the page
					try {
						// Release the held connection
						ctx.getDBContext().cleanUp();
						//Austin Performance
						ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
						// The held connection is released first. The performance log is then
						// dumped inside a new transaction and committed, so its records do not
						// depend on the page's own database work.
						ctx.getDBContext().useTransaction();
						ctx.getPerfLog().dump();
						ctx.getDBContext().commit();
					} catch (Throwable e) {
						// If any cleanup step throws, the transaction is rolled back and the error
						// is printed and logged instead of reaching the page.
						ctx.getDBContext().rollback();
						e.printStackTrace();
						Logger.getLogger("jsp.footer").error("Performance: rollback", e);
					} finally {
						// Runs whether or not the commit succeeded, so the context holds no
						// connection when the request ends.
						ctx.getDBContext().cleanUp();
					}
					// Balances the `registerJSP` call made after the login check.
					FuzaoThread.unregisterThread();
				}

if (null != ctx) {
	if (null != ctx.getGUIContext()) {
		// Code run during the page may have set a forward URL on the GUI context. It is followed
		// here, after cleanup, instead of rendering the rest of the page.
		if (ctx.getGUIContext().isJSPForwardSet()) {
			StringBuffer sb = new StringBuffer("");
			// Parameters are joined as `?name=value&name=value` in the map's iteration order. For
			// example, `{a=1, b=2}` becomes `"?a=1&b=2"` or `"?b=2&a=1"`.
			HashMap params = ctx.getGUIContext().getJSPForwardParams();
			if (null != params) {
				if (params.size() > 0) {
					Set entries = params.entrySet();
					int i = 0;
					for (Iterator it = entries.iterator(); it.hasNext();) {
						Map.Entry entry = (Map.Entry) it.next();
						String name = (String) entry.getKey();
						String value = (String) entry.getValue();
						if (i == 0) {
							sb.append("?" + name + "=" + value + "");
						} else {
							sb.append("&" + name + "=" + value + "");
						}
						i++;
					}
				}
			}
			// The query string is encoded as UTF-8 bytes and each byte is read back as one
			// ISO8859-1 character. For example, one non-ASCII character that takes two UTF-8 bytes
			// becomes two characters in the URL.
			String newURL = ctx.getGUIContext().getJSPForwardURL() + new String(sb.toString().getBytes("UTF-8"), "ISO8859-1");
			// The URL is cleared before forwarding so the next request on this session does not
			// forward again.
			ctx.getGUIContext().setJSPForwardURL(null);
			// Clearing discards this page's buffered HTML, so only the target page's output is
			// sent.
			out.clear();
pageContext.forward(newURL);
return;
		}
	}
}

            out.print("\n");
            out.print("\n");
            out.print("\n");
}
        catch (Throwable pageException) {
             // Nested body writers are popped back to the page's original writer before the
             // container's handler writes the error.
             while (out != null && out != _originalOut) {
                out = pageContext.popBody();
              }
             ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(pageException);
        }
    }
}
