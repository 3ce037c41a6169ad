/*
 * Serves a fixed release-notes help page inside the application's framed layout. Each request gets
 * a per-session context object, is forwarded to the login page when its security context is not
 * valid, and has view access checked. A denial does not stop rendering: it only marks the context
 * invalid so the body prints a warning, and pages whose id starts with "HELP_" are never marked.
 * The page then logs user activity, writes a header with session-timeout scripts and a breadcrumb
 * path, writes the static body, and adds a footer with client and server timing. Afterwards it
 * releases and commits the database context, closes the performance log, and forwards to any URL
 * that code in the request stored on the GUI context. The two staleness methods list the page and
 * the fragments it includes, so the container can tell when to reload it.
 */
package jsp_servlet._help;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.help.HelpTools;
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
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpSession;

/**
 * Extends the WebLogic JSP base class; implementing StaleIndicator lets the container ask, through
 * _isStale or _staticIsStale, whether this page or any fragment it includes has changed and must
 * be reloaded.
 */
public final class __help_release_notes_23 extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Page-object id from ResourceList that drives every per-page lookup below: title, URL, page
     * id, menu, access check, activity log row, performance timing and bottom row. It is static
     * and non-final, so one value is shared by every request this class serves.
     */
    static int subMenu = ResourceList.PAGE_OBJ_HELP_INTRO;
    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/help/help_release_notes_23.jsp#1 $";
    static final String cvsTagName = "$Name:  $";

    public __help_release_notes_23() {
    }

    /**
     * Gets the StaleChecker by casting the servlet context, which assumes the container's context
     * implements that interface. It asks about the page itself first and then each included
     * fragment, and returns true at the first one reported stale. It returns false only after all
     * eight report current.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
        java.security.Permission permission = null;
        long packedtime = 0;
        // Each check passes the resource path together with the two values recorded for it, and
        // the checker judges staleness from those. A fragment the page includes but that is left
        // off this list would not make the page reload.
        if (checker.isResourceStale("/help/help_release_notes_23.jsp", 1112126341000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/help/help_header.jsp.include", 1112126341000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/help/help_footer.jsp.include", 1112126341000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }
        return false;
    }

    /**
     * Runs the same eight checks in the same order as _isStale, but takes the checker as an
     * argument and is static, so it can be used without a servlet instance. The two lists have to
     * be changed together or the two methods will disagree.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        java.security.Permission permission = null;
        long packedtime = 0;
        if (checker.isResourceStale("/help/help_release_notes_23.jsp", 1112126341000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/help/help_header.jsp.include", 1112126341000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/help/help_footer.jsp.include", 1112126341000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }
        return false;
    }

    /**
     * Handles every request. It writes the response into the buffered page writer, does all page
     * work inside the inner try block, and ends in one of three ways: a forward to login, a
     * forward to a URL stored on the GUI context, or the normal end of the page. Any Throwable
     * that escapes reaches the outer catch, which hands it to the container's page-exception
     * handling.
     */
    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse  response) throws java.io.IOException, javax.servlet.ServletException{

        javax.servlet.ServletConfig config = getServletConfig();
        javax.servlet.ServletContext application = config.getServletContext();
        Object page = this;
        // Output is buffered in 65536 characters with autoflush, and a session is required. The
        // buffer is what lets out.clear() discard output before a forward.
        javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
        // All page output goes through this writer. Because it is buffered, anything written
        // before a forward can still be discarded.
        javax.servlet.jsp.JspWriter out = pageContext.getOut();
        // Kept so the outer catch can pop nested body writers until it is back to the page's own
        // writer before it reports an error.
        javax.servlet.jsp.JspWriter _originalOut = out;
        // Creates a session when none exists, so the session-scoped context lookup below always
        // has a session to read from.
        HttpSession session = request.getSession(true);

        // The outer catch for this try unwinds any pushed body writers, comparing against
        // _originalOut, and then passes the Throwable to the page context's exception handler.
        // That covers failures outside the inner try, such as those in the login check or the
        // final forward.
        try {

            // A fixed HTML comment banner opens the response body. Nothing in it is read back by
            // the page.
            out.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n\n");
    // These newline prints add only whitespace to the HTML and do not change what the browser
    // shows.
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
    response.setHeader("Pragma", "no-cache");
    response.setHeader("Expires", "-1");
    response.setHeader("Cache-Control", "no-cache");
    out.print("\n\n");
    out.print("\n\n");
    // Headers and content type only take effect while the response is uncommitted. This works
    // because only whitespace and the banner have been written so far, and that is far below the
    // 65536-character buffer.
    response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
    out.print("\n");

    // Double-checked creation of the per-session context. The unsynchronized read is the fast
    // path. The second read inside the session lock makes sure two concurrent first requests of
    // one session end up sharing a single stored context instead of each creating their own.
    AustinContext austinContext = (AustinContext) session.getAttribute("ctx");
    if (austinContext == null) {
        synchronized( session ) {
	    austinContext = (AustinContext) session.getAttribute("ctx");
	    if (austinContext == null) {
	        austinContext = new AustinContext();
	        session.setAttribute("ctx", austinContext);
	    }
        }
    }

    out.print("\n");

// Wraps the servlet request. All parameter, URI and query reads below go through request1 rather
// than request.
FuzaoRequest request1 = new FuzaoRequest(request);
// strTrigoLogin is non-null only when StringUtils.checkString returns a value for the trigo_login
// parameter; null is the default it is given. When set, the context is initialized from the
// request before the validity check runs, so that same request can already pass the check.
String strTrigoLogin = StringUtils.checkString(request1.getParameter("trigo_login"), null);
if (null != strTrigoLogin)
    austinContext.initializeContextFromRequest(request1);

// When the security context reports itself invalid, the page renders nothing of its own and
// forwards to the login page.
if (!((ISecurityAuthenticationHandler) austinContext.getSecurityContext()).isValid())
{
    // if there was a form submission of some kind, then when the
    // user logs back in, we want to be able to resubmit the form.
    String strForwardURL = null;
    // The current URI plus query is remembered only for the secure-invoker page id or for a
    // request that carried trigo_login. For example, URI /help/x.jsp with query a=1 becomes
    // "/help/x.jsp?a=1", and with no query string it is just "/help/x.jsp".
    if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER
        || null != strTrigoLogin)
        strForwardURL = request1.getRequestURI() + (null == request1.getQueryString() ? "" : "?" + request1.getQueryString());

    // Stores the value even when it is null, so any forward URL left by an earlier request in this
    // session is replaced.
    austinContext.getGUIContext().setJSPForwardURL(strForwardURL);
    out.print("\n");

// Discards the output written so far, which still sits in the 65536-character buffer, so the login
// page starts with an empty response.
out.clear();

    // Forwards to the login page whose URL Tools.getURL resolves for PAGE_OBJ_ENTER_LOGIN. The
    // return that follows is required because the response now belongs to the login page. It also
    // skips the inner try, so neither the thread registration nor the performance and database
    // steps run for this request.
    pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(austinContext, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
return;

}

// The inner try covers all page work. Its catch writes an error script in place of the rest of the
// page. Its finally releases and commits the database context, closes the "Page::" timing section
// and unregisters the thread, whether or not the page failed.
try
{

    // Registers this page's URL with FuzaoThread. The finally block below calls unregisterThread
    // to undo it.
    FuzaoThread.registerJSP(austinContext.getPageURL(subMenu));

    // Resets the performance log and opens the "Page::" section. The finally block ends a section
    // built from the same getPageURL(subMenu) label, so the two strings must stay identical.
    austinContext.getPerfLog().reset();
    austinContext.getPerfLog().begin("Page::" + austinContext.getPageURL(subMenu));

    // check access privileges
    boolean isDenyAccess = false;
    // Both denial flags start false and only the checks below can set them.
    boolean isDenyAustinOnly = false;

    // The deny flag is set only when the page is none of the exempt ids and the user lacks the
    // "<pageId>__view" action. For page id "ABC" that action name is "ABC__view", resolved to a
    // number by ObjectActionInfo. Short-circuiting means hasAccess is not called for the
    // no-privilege and sign-out pages.
    if ( subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
         subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
         !((ISecurityAccessHandler) austinContext.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(austinContext.getPageId(subMenu) + "__view")) &&
         subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
         subMenu != ResourceList.PAGE_OBJ_RENDERER &&
         subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
         subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
        isDenyAccess = true;

    // Pages flagged by getPageAustinOnlyFlag are denied when isAustin() returns false, whatever
    // the access result above was.
    if ( austinContext.getPageAustinOnlyFlag(subMenu) && !austinContext.isAustin() )
        isDenyAustinOnly = true;

    // A denial only clears the context's valid flag; rendering continues, and the body branch
    // later shows a warning in place of the content. Only an id that starts with "HELP_" keeps the
    // flag. For example, "HELP_INTRO" gives indexOf 0 and is left valid, while "ADM_HELP_X" gives
    // 4 and is marked invalid.
    if ( isDenyAccess || isDenyAustinOnly )
    {
        // Let anyone get the help messages.
        if ( austinContext.getPageId(subMenu).indexOf("HELP_") != 0 )
            austinContext.setValid(false);
    }

    // Records this page as the GUI context's current sub-menu.
    austinContext.getGUIContext().setCurrentSubMenu(subMenu);

    // Read once here. The activity log below uses it as the company for users for whom isAustin()
    // is true.
    int companyId = austinContext.getCompanyId();

    out.print("\n\n");
out.print("\n");
out.print("\n");

    // A second copy of the banner comes from the shared header fragment.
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

// Load the common tools

    out.print("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
    out.print("\n");
    out.print("\n");

// Stays empty unless the GB18030_enabled setting is exactly "on". The default "off" covers a
// missing setting.
String fontStyle = "";

// When enabled, fontStyle becomes a font-family style attribute, and the popup markup below
// inserts it into its table cell.
if (Configuration.getValue("GB18030_enabled", "off").equals("on"))
{
    fontStyle = "style=\"font-family:宋体-18030\"";
}

    // Emits initialTime, the client start time used by the footer's timing, and show(obj). show
    // fills an off-screen popup with the text of the select's chosen option, shows it at zero
    // width to measure scrollWidth, hides it, then shows it again at that width next to the event
    // position.
    out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by rroe, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
    // fontStyle is written raw into the JavaScript string literal, which is opened with a single
    // quote; the attribute it holds uses only double quotes.
    out.print( String.valueOf(fontStyle));
    out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
    out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

	String strSetLocaleString = null;
	Locale   setLocale = null;

				// The footer stops this timer and reports getDiff() as the server time, both in
				// the page script and through AustinPerformance.update.
				AustinTimer timer = new AustinTimer();

	// A locale request parameter switches the session's locale before any localized text, such as
	// the title or timeout message, is produced.
	if (null != request1.getParameter("locale"))
	{
		strSetLocaleString = request1.getParameter("locale");

		String country = "";
		String language = "";
		String variant = "";
		// StringTokenizer skips empty tokens, so a value such as "_US" yields a single token and
		// sets language to "US" with no country.
		StringTokenizer st1 = new StringTokenizer(strSetLocaleString, "_");
		// Tokens fill language, country and variant in that order, and any tokens after the third
		// are ignored. For example, "fr_CA" gives ("fr", "CA", ""), "en" gives ("en", "", ""), and
		// "de_DE_EURO" gives ("de", "DE", "EURO").
		if (st1.hasMoreTokens())
		{
			language = st1.nextToken();
			if (st1.hasMoreTokens())
			{
				country = st1.nextToken();
				if (st1.hasMoreTokens())
					variant = st1.nextToken();
			}
		}
		setLocale = new Locale(language,country,variant);
		// Stored on the session's locale context, so the new locale also applies to later requests
		// until it is changed again.
		austinContext.getLocaleContext().setLocale(setLocale);
	}

	// Activity is logged only when the lowest bit of the user's log flag is set. For example, a
	// flag of 3 gives 3 & 1 = 1 and is logged, while 2 gives 0 and is skipped.
	if ((1 & ((IUserData) austinContext.getSecurityContext()).getLogFlag()) == 1)
	{
		int id = ((IUserData) austinContext.getSecurityContext()).getUserId();
                int companyId1;
                // For users for whom isAustin() is true, the row records the context's current
                // company id. Other users are always logged under the company from their own user
                // data.
                if(austinContext.isAustin()){
                        companyId1 = companyId;
                } else {
                        companyId1 = ((IUserData) austinContext.getSecurityContext()).getCompanyId();
                }

		// One activity row holds user id, company id, this page's numeric id and the current time.
		// It is inserted through the context's database access.
		GenSecLogUseractivity ga = new GenSecLogUseractivity(id, companyId1, subMenu, new Date());
		GenSecLogUseractivityTable.insert(austinContext, ga);
	}

	// Records this page on the context's local context.
	austinContext.getLocalContext().setPage(subMenu);

	// Opens the header timing section, which is closed just before the body starts.
	austinContext.getPerfLog().begin("Page::Header::" + austinContext.getPageURL(subMenu));

	// A display_look parameter rebuilds the look here, before getLook() supplies the stylesheet
	// and later the body paragraphs and bottom row, so the change shows on this same page.
	if (null != request1.getParameter("display_look"))
	{
		austinContext.getGUIContext().buildLook(request1.getParameter("display_look"));
	}

    out.print("\n\n<html ");

    // Bidirectional-script regions get dir="RTL" on the html element, which mirrors the whole
    // layout.
    if (LocaleUtils.isBidiRegion(austinContext.getLocaleContext().getLocale())) { 

    out.print(" dir=\"RTL\" ");

    }

    // The title comes from Tools.displayTitle for this page, and the meta charset repeats the
    // Const.CHARSET_VALUE sent in the Content-Type header.
    out.print(">\n<head>\n<title>");
    out.print( String.valueOf(Tools.displayTitle(austinContext, subMenu)));
    out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
    out.print( String.valueOf(Const.CHARSET_VALUE));
    out.print("\">\n\n");
    out.print( String.valueOf(UtilBean.getHeadFont()));

    out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

    // Loads the menu scripts and skins and sets the menu show and close delays to 250 ms.
    out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

    out.print("\n\n");
    // Stylesheet markup of the current look, which the display_look handling above may have
    // changed.
    out.print( String.valueOf(austinContext.getGUIContext().getLook().getStyleSheet()));
    out.print("\n\n");
    out.print( String.valueOf(UtilBean.getAppFont(austinContext)));
    out.print("\n\n");

// Session length in seconds, read from max_inactive_interval; 30 * 60 = 1800 is the default handed
// to StringUtils.checkInt.
int maxInactiveInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30 * 60);
// The warning opens one sixth of the session length before expiry, using integer division. With
// 1800 s, warnInterval is 300 s, so the prompt threshold is (1800 - 300) * 1000 = 1,500,000 ms and
// the message shows 300 / 60 = 5 minutes. A 100 s session gives 16 s and a message of 0 minutes.
int warnInterval = maxInactiveInterval / 6;

    // resetTrigoSessionIE4 compares the time since the last post with the threshold. Past it, the
    // user is asked to confirm; on confirm the hidden reset form is submitted and the check is
    // scheduled again, while a refusal schedules nothing more. Before the threshold, it
    // reschedules itself for the time still left.
    out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print( String.valueOf((maxInactiveInterval - warnInterval) * 1000));
    out.print(")\n        {\n            if (window.confirm(\"");
    // The localized timeout message, with the minute count as its argument, is escaped once
    // because it sits in one double-quoted JavaScript literal.
    out.print( common.util.StringUtils.escapeForJS(String.valueOf(austinContext.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {"" + (warnInterval / 60)} ))));
    out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( String.valueOf((maxInactiveInterval - warnInterval) * 1000));
    out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( String.valueOf((maxInactiveInterval - warnInterval) * 1000));
    // resetTrigoSessionPopup does the same job for other browsers. It opens a small centred popup
    // window, writes a form and a confirm script into it, submits the form on confirm, asks the
    // opener to schedule the next check, and closes the popup.
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print( String.valueOf((maxInactiveInterval - warnInterval) * 1000));
    out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
    // Escaped twice because the message is nested two levels deep: inside the double-quoted
    // confirm literal of the popup's script, which is itself inside a single-quoted writeln string
    // in this page's script.
    out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(austinContext.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {"" + (warnInterval / 60)} )))));
    // The popup schedules the next check through opener, since this page's timers live in the
    // opener window.
    out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print( String.valueOf((maxInactiveInterval - warnInterval) * 1000));
    out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print( String.valueOf((maxInactiveInterval - warnInterval) * 1000));
    // The IE4 branch writes a zero-size iframe and a reset form that targets it, so the session
    // reset is a GET to /blank.jsp that never leaves the page. Both branches start their first
    // check after the full threshold.
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( String.valueOf((maxInactiveInterval - warnInterval) * 1000));
    out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print( String.valueOf((maxInactiveInterval - warnInterval) * 1000));
    out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");

    // Toolbar-position markup from UtilBean for this context.
    out.print( String.valueOf(UtilBean.getToolbarPos(austinContext)));

    // Ends the head and opens a body that does not scroll and has no margins; the onload handler
    // runs doInitialStuff.
    out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

    // Build the navigation path of the active page, from the top level menu down.
    StringBuffer sb = new StringBuffer();
    // sb1 collects the breadcrumb cells from the top-level menu down to this page; sb wraps them
    // in a one-row table.
    StringBuffer sb1 = new StringBuffer();
	// Menu node of this page. Its color scheme supplies the separator image placed between
	// breadcrumb cells.
	TopMenu2 topMenu1 = austinContext.getMenu(subMenu);
    IColorScheme colorScheme = austinContext.getGUIContext().getColorScheme(topMenu1.getColorSchemeName());

	sb.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
	sb1.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    sb1.append("<b><font color='#111111'>");

	// Need to actually put the page in the path.
	sb1.append(topMenu1.getMainPageName(austinContext));
	// The current page's cell is plain bold text with width 100%, so it takes up the rest of the
	// row.
	sb1.append("</font></b></td>");

	String mainPageName = null;
	// Climbs one parent per pass and puts a linked cell plus separator in front of the cells built
	// so far, so the finished row reads from root to page. For page P under menu M under root R,
	// sb1 goes [P], then [M][sep][P], then [R][sep][M][sep][P]. Only the root, which has no
	// parent, is labelled with getName(); other ancestors use getMainPageName.
	while (null != topMenu1.getParentMenu())
	{
		topMenu1 = topMenu1.getParentMenu();
		if (null == topMenu1.getParentMenu())
			mainPageName = topMenu1.getName();
		else
			mainPageName = topMenu1.getMainPageName(austinContext);
		// The cells built so far are kept in sb2 so the new ancestor cell can be written first and
		// they can be appended after it.
		StringBuffer sb2 = sb1;  // Used as a temporary variable.
		sb1 = new StringBuffer();
	    sb1.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
	    // Each ancestor links to the URL of its main page id and opens in the frame named
	    // rightframe.
	    sb1.append(austinContext.getPageURL(topMenu1.getMainPageId()));
	    sb1.append("'><b><font color='#111111'>");
		sb1.append( mainPageName );
	    sb1.append("</font></b></a></td>");
		sb1.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(austinContext) + "</td>");

		sb1.append(sb2);
	}

	// Closes the breadcrumb table after its cells.
	sb.append(sb1);
	sb.append("</tr></table>");

    // Bookmark variables start empty. Only pages with the add flag set get their submenu id filled
    // in below.
    out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

// For pages with the add flag, holds the link markup handed to the client-side my-links list: an
// anchor to this page around a cell that shows the page title and highlights on hover.
String strPageBookmarkMyLinksTempString = "";
if (austinContext.getPageAddFlag(subMenu))
    strPageBookmarkMyLinksTempString = "<a class=popupMenu target=rightframe href=\"" + austinContext.getPageURL(subMenu) + "\">"
        + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
        + austinContext.getPageTitle(subMenu)
        + "</td></a>";

 // Walks top.frames[0].frames[0].frames[0] and calls LastVisitedModule.instance.addLink only when
 // every level exists. When the page is shown outside that frameset, nothing is added and no
 // script error is raised.
 if (austinContext.getPageAddFlag(subMenu)) {

    out.print("\n   page_bookmark_mylinks_submenu_id = '");
    out.print( String.valueOf(austinContext.getPageId(subMenu)));
    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
    out.print( String.valueOf(subMenu));
    out.print("', '");
    // The link markup goes into a single-quoted JavaScript argument, so it is escaped for
    // JavaScript first.
    out.print( String.valueOf(StringUtils.escapeForJS(strPageBookmarkMyLinksTempString)));
    out.print("');\n           }\n        }\n    }\n");
 
} 
    // Copies the breadcrumb HTML into the parent window's path_of_active_page element when that
    // element exists. The markup quotes its attributes with single quotes, so it can sit inside
    // this double-quoted literal.
    out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
    out.print( String.valueOf(sb.toString()));
    out.print("\";\n    }\n}\n\n</script>\n\n");


    // Hidden fields that expose the numeric page id and the page id string to client scripts.
    out.println("<input type=hidden name=pageId value='"+subMenu+"'>");
    out.println("<input type=hidden name=pageStr value='"+austinContext.getPageId(subMenu)+"'>");

    // Closes the header section and opens the body section, which is closed after the if/else
    // below so both branches are timed.
    austinContext.getPerfLog().end("Page::Header::" + austinContext.getPageURL(subMenu));
    austinContext.getPerfLog().begin("Page::Body::" + austinContext.getPageURL(subMenu));

    // Reached when the access check above marked the context invalid.
    if ( !austinContext.isValid() )
    {
        out.println(austinContext.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
        out.println("You do not have privilege to access this page.<br>");
        out.println(austinContext.getGUIContext().getLook().endParagraph());
        // The valid flag is reset because the context lives in the session. Left false, it would
        // make the user's next page show the same warning without any new denial.
        austinContext.setValid(true);
    }
    else
    {

    // Defines SMARTRENDERER, whose two localized messages are escaped for double-quoted JavaScript
    // strings.
    out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
    out.print( String.valueOf(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
    out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
    out.print( String.valueOf(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
    out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");

    out.print("\n");

    // isStringValid rejects only null and the empty string. search_text uppercases the keyword
    // before submitting search_form, and alerts when no keyword is given.
    out.print("\n\n<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t      ");
 // image display

    out.print("  <td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>");
    // Heading text of the help banner, localized through GENERAL_INFO_HELP_INTRO.
    out.print( String.valueOf(austinContext.getMessage(ResourceList.GENERAL_INFO_HELP_INTRO).toString()));
    out.print("</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
    // Action URL for the search form, resolved by HelpTools for HELP_SYSTEM_HELP_SEARCH.
    out.print( String.valueOf(HelpTools.getURL(austinContext, ResourceList.HELP_SYSTEM_HELP_SEARCH)));
    out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");

    // The release-notes body is fixed HTML split across consecutive print calls. The splits fall
    // mid-word and carry no meaning, so text may be edited across them as long as the joined
    // output stays valid HTML. Relative image and page links resolve against the page's own
    // directory.
    out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"body\">\n    <br><br>\n      <a href=help_release_notes.jsp>[Back to Current Release Notes]</a>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"subtitle\">\n      <br><br><p>Trigo Enterprise Version 2.3 Release Notes</p>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n\n<br>\n<p>Last Updated: 11/09/01</p>\n<p> <br>\n<u>Table of Contents</u></p>\n<p>1. OVERVIEW <br>\n  1.1 FOCUS OF RELEASE <br>\n  2. TRIGO PLATFORM <br>\n  2.1 USER INTERFACE <br>\n  2.1.1 Login Screen <br>\n  2.1.2 The Business Display Style <br>\n  2.2 LAYOUT CHANGES <br>\n  2.3 SPECIFICATION ENHANCEMENTS <br>\n  2.3.1 User Interface for Specs <br>\n  2.3.2 Specs Console Toolbar <br>\n  2.3.3 Import/Export for Specs <br>\n  2.3.4 New Types of Specifications <br>\n  2.3.5 Hierarchical Specs <br>\n  2.3.6 Deleting Specs <br>\n  2.3.7 Binary Data Type <br>\n  2.3.8 Sequence Data Type <br>\n  2.3.9 Lookup Table Data Type <br>\n  2.3.10 Period Data Type <br>\n  2.3.11 New Node Attri");
    out.print("butes <br>\n  2.3.12 Validation Rule <br>\n  2.3.13 Value Rule <br>\n  2.3.14 Attribute Validation <br>\n  2.4 LOOKUP TABLES <br>\n  2.5 SCHEDULER AUTO-REFRESH <br>\n  2.6 SPEC TO SPEC MAPPING ENHANCEMENTS <br>\n  2.7 AUTHENTICATION AND AUTHORIZATION <br>\n  2.8 USER SETTINGS <br>\n  2.9 ORGANIZATION MANAGEMENT <br>\n  2.10 EVENT LOGGING <br>\n  2.11 SCRIPTLET EDITOR <br>\n  2.12 SCRIPTING OPERATIONS <br>\n  2.13 SCRIPT EDITING <br>\n  2.14 INPUT PARAMETERS FOR SCRIPTS <br>\n  2.15 SYNDICATION INFRASTRUCTURE <br>\n  2.15.1 Asynchronous File Generation and Syndication <br>\n  2.15.2 Alerts/Events Enhancement <br>\n  2.15.3 Management of Temporary Files <br>\n  2.16 HTTP POST AS A DISTRIBUTION TYPE <br>\n  2.17 DISTRIBUTION TYPE CUSTOM <br>\n  2.18 ATTRIBUTES FOR DISTRIBUTIONS <br>\n  2.19 ONLINE HELP <br>\n  2.20 REPORTS INFRASTRUCTURE <br>\n  2.21 INTERNATIONALIZATION AND LOCALIZATION SUPPORT <br>\n  2.22 ACTIVITY LOG <br>\n  3. CATALOG AGGREGATION <br>\n  3.1 IMAGE FEED GENERALIZED TO BINARY FEED <br>\n  3.2 VIEWING A FILE IN THE RETRI");
    out.print("EVED FILES LIST <br>\n  3.3 CATEGORY TREE AND ITEM-TO-CATEGORY-MAP AGGREGATIONS <br>\n  3.4 ERRORS AND WARNINGS <br>\n  3.5 GENERATION OF ERRORED-OUT LINES <br>\n  4. CATALOG MANAGEMENT <br>\n  4.1 CATALOG VIEWS <br>\n  4.2 CATALOG SCRIPTS <br>\n  4.3 CATALOG DIFFERENCES <br>\n  4.4 GENERALIZED LINKED CATALOGS <br>\n  4.5 CATALOG VERSIONS <br>\n  4.6 RICH ITEM DETAIL <br>\n  4.7 ENHANCEMENTS TO ITEM AND CATEGORY MANIPULATION <br>\n  4.8 CATEGORY CODES <br>\n  4.9 CATEGORY TREE ROLLBACK <br>\n  4.10 CATEGORY TREE DELETE <br>\n  4.11 CATALOG DELETE/ROLLBACK <br>\n  4.12 CATALOG UPDATE SCRIPT <br>\n  4.13 AGGREGATE UPDATE <br>\n  4.14 ENHANCED SEARCH FUNCTION <br>\n  4.15 BOOKMARK CATALOG SEARCH <br>\n  5. CATALOG SYNDICATION <br>\n  5.1 LOOKUP TABLE VERSION SELECTION <br>\n  5.2 CHARACTER SET SPECIFICATION FOR CATALOG SYNDICATION <br>\n  6. CHANGES IN SCRIPTING OPERATIONS <br>\n  6.1 MODIFIED OPERATIONS <br>\n  6.2 NEW OPERATIONS <br>\n  6.3 REMOVED OPERATIONS </p>\n<p> <br>\n        <b>1. Overview</b><br>\n  The release notes cover all fe");
    out.print("ature enhancements that are shipped in 2.3. Since\n  the intermediate 2.2.2 release was not pushed out to all customers, these release\n  notes are inclusive of changes in 2.2.2.</p>\n<p>Broadly, the enhancements are broken into the following areas:<br>\n  &middot; Trigo Platform<br>\n  &middot; Catalog Aggregation<br>\n  &middot; Catalog Management<br>\n  &middot; Catalog Syndication<br>\n</p>\n<p>1.1 Focus of Release<br>\n  Since the release of Trigo Enterprise 2.0 in February 2001, there have been\n  dramatic changes made in release 2.3. Trigo's product information management\n  capabilities are taken to the next level, adding critical functionalities to\n  the Trigo platform that positions Trigo as the best-of-breed product in enterprise\n  product information management. </p>\n<p>Enhancements made in the following areas have improved infrastructure support:\n  reporting, organization modeling, attribute-level access control, and hierarchical\n  specifications with grouped, multi-valued attributes. Catalog enhancements su");
    out.print("ch\n  as generalization of linked catalogs, item-to-item relationships, bulk cloning;\n  editing and adding of items supplement the, already rich feature, catalog management\n  functionality of the Content Suite.</p>\n<p>In summary:<br>\n  &middot; Enhanced specifications to allow for richer content within Trigo<br>\n  &middot; Enhanced mapping to allow object-to-object mappings<br>\n  &middot; Attribute level access control on catalogs<br>\n  &middot; Organization modeling<br>\n  &middot; Enhanced reporting infrastructure<br>\n</p>\n      <p><b>2. Trigo Platform</b><br>\n</p>\n<p>2.1 User Interface<br>\n</p>\n<p>2.1.1 Login Screen<br>\n  Trigo has refined the login screen in 2.3.</p>\n<p>Figure 2.1: Trigo Login Screen</p>\n<p><img src=\"images/release/RN_01.gif\"></p>\n<p>2.1.2 The Business Display Style<br>\n  The Business display is the fourth display style added to the three available\n  in Release 2.2. The new display style was developed to address issues with Netscape\n  compliance. Using the other three display styles with Ne");
    out.print("tscape may result in\n  slow rendering and incorrect functionality. Note: Currently, the business display\n  style cannot be maximized.</p>\n<p>Figure 2.2: The Four Trigo Display Styles<br>\n  <img src=\"images/release/RN_02.gif\"> <br>\n</p>\n<p>Figure 2.3: Sample - Business Display Style<br>\n</p>\n<p>The Business Display Style positions the top-level modules as icons and the\n  second level menu is underneath. The overall layout is very similar to the other\n  display styles. Note: View the difference between the default and business styles\n  in Figures 2-3 and 2-4.<br>\n</p>\n<p>Figure 2.4: Forest Style Toolbar<br>\n  <img src=\"images/release/RN_03.gif\"> </p>\n<p>Figure 2.5: Business Style Toolbar<br>\n  <img src=\"images/release/RN_04.gif\"> </p>\n<p>For a description of the icons, position the mouse over the icon to view the\n  icon's label. (Icons from left to right: Home, Aggregation, Content Management,\n  Syndication, Order Management, Analysis and Management, Help, and Logout.)<br>\n</p>\n<p>2.2 Layout Changes<br>\n</p>\n<p");
    out.print(">Listed below is a list of changes made to the layout/navigation of 2.3.</p>\n<p>2.2 &gt; 2.3<br>\n  Admin - Users &gt; Combined under Admin - Organizations and Users<br>\n  Admin - Distributions &gt; Combined with queue manager under Admin - Queues<br>\n  Admin - Usage Reports &gt; Now under Analysis - Usage Reports<br>\n  Home - Language &gt; Under new concept of user settings under Admin - Organizations<br>\n  Aggregation - Data Source Console &gt; Under queue manager Admin - Queues<br>\n</p>\n<p>2.3 Specification Enhancements<br>\n  The most prevalent change in 2.3 has been with the use of creating and managing\n  specifications. The following list summarizes these changes:</p>\n<p>&middot; User interface for creating/editing/viewing specs<br>\n  &middot; Import/export for specifications<br>\n  &middot; New types of specifications<br>\n  &middot; Hierarchical specifications<br>\n  &middot; Multi-valued nodes<br>\n  &middot; Addition of new data types<br>\n</p>\n<p>2.3.1 User Interface for Specs<br>\n  In the previous releas");
    out.print("e, specs were edited in a popup window that was cumbersome\n  to use. Now, spec editing and viewing has been moved to the main Trigo window\n  with several enhancements. This includes better display of node attributes and\n  better navigation when editing specs.</p>\n<p>Figure 2.6: Spec Create/Edit Screen<br>\n  <img src=\"images/release/RN_06.gif\"> <br>\n  <br>\n  2.3.2 Specs Console Toolbar<br>\n  A new toolbar has been added to the Specs Console. This allows the view of different\n  spec types and a selection to view them in alphabetical order. From the tool\n  bar, selecting &quot;A&quot; would show all specs names starting with &quot;A&quot;.<br>\n</p>\n<p>Figure 2.7: Spec Create/Edit Screen<br>\n  <img src=\"images/release/RN_55.gif\"> <br>\n  <br>\n  2.3.3 Import/Export for Specs<br>\n  Although spec import and export was available in 2.2, it was only accessible\n  to Trigo administrators. This functionality is now available to the users of\n  the Trigo application from the Specs Console. Select any number of specs using\n ");
    out.print(" the checkboxes to the right of the spec name and select the Import Spec or Export\n  Spec buttons. <br>\n</p>\n<p>Figure 2.8: Spec Import/Export<br>\n  <img src=\"images/release/RN_07.gif\"> <br>\n</p>\n<p>2.3.4 New Types of Specifications</p>\n<p>Two kinds of specifications have been added:</p>\n<ul>\n  <li>Organization Specs: Trigo 2.3 allows the user to build and maintain information\n    about other organizations, which might be external trading partners or internal\n    organizations. The attributes for these organizations conform to an Organization\n    Specification</li>\n  <li>Script Input Specs: Trigo 2.3 also enhances the advantages of the scripting\n    engine by allowing input parameters for scripts. These input parameters conform\n    to a Script Input Specification.</li>\n  <li>Lookup Specs: These input parameter conforms to a Lookup Specification</li>\n  <li>Category Specs: These input parameters conform to a Category Specification<br>\n  </li>\n</ul>\n<p>2.3.5 Hierarchical Specs<br>\n  Previously, specs were a line");
    out.print("ar list of nodes, which could not be used to correctly\n  capture more complicated structures for files, catalogs or destination formats.\n  Also, nodes could not be grouped to create more advanced types such as a period\n  (with both a starting and ending date). All of these issues have been addressed\n  in 2.3 with the addition of hierarchical nodes within specs.</p>\n<p>Figure 2.9: Advanced Spec with Grouped Nodes<br>\n  <img src=\"images/release/RN_08.gif\"> <br>\n  <br>\n  2.3.6 Deleting Specs<br>\n  Specs and spec maps can now be deleted from the corresponding console, if they\n  are not being used by an aggregation, syndication, catalog, aggregate update,\n  etc. An attempt to delete a spec or spec map when in use will cause an error\n  message stating the entity is in use.<br>\n</p>\n<p>2.3.7 Binary Data Type<br>\n  Besides the continued enhancements being made in support of images in the product\n  (tracking and syndicating changed images for example), Trigo can be used to\n  manage other binary documents such as PDF f");
    out.print("iles. Currently, binary objects can\n  be uploaded individually, as can be done in the item detail screen. Support\n  for aggregation and syndication of binary objects will be added in future releases.<br>\n</p>\n<p>2.3.8 Sequence Data Type<br>\n  The selection &quot;Sequence&quot; can be made as a data type for an attribute.\n  This allows specifying a starting and incremental value, which can be useful\n  if the primary key of a catalog of is made into a sequence.</p>\n<p>The sequence data type has the following semantics:</p>\n<ul>\n  <li>Sequences are specific to catalog instances. Thus, a newly created catalog's\n    sequence attributes will, by default, start at '1'. Thus, when the first item\n    is added to a catalog the sequence attributes will all take the value 1. Specifying\n    a Default value for the sequence start attribute at spec creation time can\n    overwrite this start value. (Note: Modifying this attribute after a catalog\n    is created will not have any effect on existing catalogs, only on future one");
    out.print("s\n    that have that spec.)</li>\n  <li>In the application GUI, item attributes of type sequence are not editable.\n    When adding a new item, the appropriate sequence values are automatically\n    generated by the system.</li>\n  <li>When doing an aggregation, you should NOT map a file spec attribute to a\n    catalog sequence attribute (except for primary key sequences). All non-primary\n    key catalog attributes that are sequences will not receive a value through\n    aggregation (they remain blank, as like any unmapped attribute). The exception\n    is a catalog that has a sequence as a primary key. In this case the system\n    will auto-generate the values for the keys. Also (to support updates and such),\n    you CAN map a file spec attribute to the primary key of type sequence of the\n    catalog. However, this is possible only to reference existing catalog items,\n    and not to specify a new item, that is if no item is found for the sequence\n    value mapped to the primary key, the aggregation will log an erro");
    out.print("r.</li>\n</ul>\n<p>Figure 2.10: Sequence Data Type<br>\n  <img src=\"images/release/RN_09.gif\"> <br>\n  <br>\n  2.3.9 Lookup Table Data Type<br>\n  When creating a specification, you can now select a lookup table type, which\n  is defined in the Lookup Table Specifications. <br>\n</p>\n<p>Figure 2.11: Lookup Table Type<br>\n  <img src=\"images/release/RN_10.gif\"> <br>\n  <br>\n  2.3.10 Period Data Type<br>\n  The new period data type can be used to implement such things as contract effective\n  dates, or any other interval. The period type is a grouping of two date fields\n  - START_DATE and END_DATE.</p>\n<p>Figure 2.12: Period Data Type<br>\n  <img src=\"images/release/RN_56.gif\"> <br>\n  <br>\n  2.3.11 New Node Attributes<br>\n  Several new spec node attributes have been added to the drop-down menu selections.</p>\n<p>Figure 2.13: New Node Attributes<br>\n  <img src=\"images/release/RN_11.gif\"> <br>\n  <br>\n  2.3.12 Validation Rule<br>\n  At the spec level, a validation rule can be specified to validate the value\n  of a particular at");
    out.print("tribute of an item, before that value is saved to the db.\n  An item will only be saved if all of the item's attributes validate. This validation\n  process occurs whenever an item is added/saved (i.e. in aggregation, aggregate\n  update, and modify an item through the GUI.)</p>\n<p>Figure 2.14: New Validation Rule<br>\n  <img src=\"images/release/RN_12.gif\"> <br>\n</p>\n<p>2.3.13 Value Rule<br>\n  Nodes of a spec can now also be calculated by the system based on an expression\n  entered by the user. For example, the catalog manager might want to set up a\n  particular attribute, for example sale price, as a field that is calculated\n  from two other fields, for example list price and discount.</p>\n<p>Figure 2.15: Value Rules for Calculating Node Values<br>\n  <img src=\"images/release/RN_13.gif\"> <br>\n  <br>\n  2.3.14 Attribute Validation<br>\n  Validation rules can be established on attributes, which can be defined using\n  the Validation Rule Editor.<br>\n</p>\n<p>2.4 Lookup Tables<br>\n  Lookup tables have been completely re");
    out.print("designed for 2.3. The lookup tables in\n  2.2 were limited in the types of fields allowed both for lookup and the values\n  that were returned. Also, other functions such as lookup table import, auto-calculation\n  of lookup table values, and validation for lookup tables were not available.\n  With 2.3, the absence of these functionalities has been addressed. Lookup tables\n  are now spec driven and share the same underlying implementation as catalogs.\n  They therefore benefit from most of the enhancements in 2.3 around specs.</p>\n<p>Enhancements include the ability to:<br>\n  &middot; Have multiple column lookup tables<br>\n  &middot; Edit lookup tables<br>\n  &middot; Import data into lookup tables<br>\n  &middot; Expose lookup table as a type for an item attribute<br>\n  &middot; Track versions of lookup tables</p>\n<p>There are three kinds of lookup tables:<br>\n  1. Number Range Key<br>\n  2. Single String Key<br>\n  3. String Range Key</p>\n<p>The following screens show the lookup table console and the spec associated");
    out.print("\n  with each lookup table.</p>\n<p>Figure 2.16: Lookup Table Console<br>\n  <img src=\"images/release/RN_14.gif\"> <br>\n</p>\n<p>Figure 2.17: Lookup Table Spec<br>\n  <img src=\"images/release/RN_15.gif\"> <br>\n</p>\n<p>Similar to catalog aggregation, data can be imported into lookup tables from\n  files or lookup tables can be edited in place.</p>\n<p>The following screen shows the remaining steps in lookup table import. Note\n  that other features like character set for import were missing previously from\n  lookup table import.<br>\n  Figure 2.19: Lookup Table Import Steps Continued<br>\n</p>\n<p><br>\n  Figure 2.20: Lookup Table Detail<br>\n  <img src=\"images/release/RN_17.gif\"> <br>\n</p>\n<p>2.5 Scheduler Auto-Refresh<br>\n  The scheduler job status page will now auto-refresh every few seconds instead\n  of continually hitting the Refresh button.<br>\n</p>\n<p>2.6 Spec to Spec Mapping Enhancements<br>\n  Expressions have been introduced spec mappings to reduce the need for scripting\n  in aggregation and syndication.</p>\n<p>Figu");
    out.print("re 2.21: Mapping Allows Expressions<br>\n  <img src=\"images/release/RN_16.gif\"> <br>\n</p>\n<p>2.7 Authentication and Authorization<br>\n  The security infrastructure for 2.3 was enhanced to set the stage for more prevalent\n  use of data access control. All along Trigo had supported functional authorization\n  where users could be restricted to a certain set of actions. With 2.2, Trigo\n  added the concept of Access Control Lists (ACLs), which allowed the administrator\n  to limit access to certain catalogs. This functionality is now generalized as\n  Access Groups, which can now be extended to other types of objects besides catalogs.\n  In future releases, Trigo will begin to support UI customization. Access groups\n  will allow the management and access control for the pages that Trigo customers\n  can create while customizing Trigo.<br>\n</p>\n<p>2.8 User Settings<br>\n  Trigo 2.3 also introduces the concept of user settings. In previous releases,\n  concepts such as the user's local time zone, the user's selected locale");
    out.print(" and\n  the user's selected display look were specified in separate places. With 2.3,\n  all of the settings have been consolidated under User Settings (Available under\n  Management - Organizations and Users - User Settings.)</p>\n<p>Figure 2.22: User Settings<br>\n  <img src=\"images/release/RN_21.gif\"> <br>\n</p>\n<p>User Settings also allow the user to set the number of rows that they want\n  to see in a table (item sets, specs console, scripts console, alerts display,\n  jobs console.) Note: that this does not affect bulk operations since in those\n  cases the number of rows is set by the data, or is requested by the user.</p>\n<p>The Timezone field from the User Profile screen has been eliminated, as well\n  as the Home - Change Language screen.</p>\n<p>The setting Email upon Alert allows a user to specify whether an email is to\n  be sent when an alert occurs. It also allows the selection of alert recipients\n  and whether the alert is received when logged into the product or proactively\n  notified via email.<br>\n</p>");
    out.print("\n<p>2.9 Organization Management<br>\n  Release 2.3 includes the initial implementation of organization modeling and\n  management within the product, which will be rolled out to all modules. Currently,\n  organization types can be created and organizations managed in a hierarchy,\n  but links are not present to catalogs, aggregations, and syndications or to\n  orders. Linkages between organizations and authorization/access control, as\n  well as integration with workflow are added functions.</p>\n<p>To support this organization infrastructure, organization specifications were\n  added as another type of spec in the Spec Console. Organization specs drive\n  the information that can be entered for an organization of a particular type.</p>\n<p>Infrastructure improvements have been made for an organization which currently\n  allows the association of images, users, and spec-driven attributes with specific\n  organizations. These attributes are designed to include the organization-wide\n  reports of an entity's interaction wit");
    out.print("h the customer. Infrastructure is present\n  to make future changes such as grouping all potentially organization-specific\n  attributes (like aggregation/syndication location, PO's, etc) by organization,\n  thereby making the interaction of a Trigo customer with its entities more intuitive\n  and cohesive.</p>\n<p>Figure 2.23: Organization Type Detail<br>\n  <img src=\"images/release/RN_19.gif\"> <br>\n</p>\n<p>An icon can also be uploaded for each organization type. This icon will be\n  used where organizations of this type are displayed in aggregation consoles,\n  and other screens within the product to indicate feeds or other entities that\n  are related to organizations of this type.</p>\n<p>Figure 2.24: Organization Type Console<br>\n  <img src=\"images/release/RN_20.gif\"><br>\n</p>\n<p>Figure 2.25: Organization Explorer<br>\n  <img src=\"images/release/RN_21.gif\"> <br>\n</p>\n<p>Figure 2.26: Organization Detail<br>\n  <img src=\"images/release/RN_22.gif\"> <br>\n</p>\n<p>An icon can also be uploaded for each organization. This i");
    out.print("con will be used\n  to display entities within the product linked to this organization.</p>\n<p>Please note that with the Trigo 2.3 release, organization-modeling infrastructure\n  is being provided. Several of the enhancements will be included in the Trigo\n  2.3 release where objects such as catalogs, aggregations, and purchase orders\n  will be linked to organizations. Also, modules will be developed that allow\n  information or reports to be displayed for each of these organizations.<br>\n</p>\n<p>2.10 Event Logging<br>\n  The events infrastructure has also been enhanced. An administrator of a company\n  can come in and select the set of events that should be logged in the events\n  table. Individual users can then select a subset of these administrator-approved\n  events for viewing in their event calendar (which is a module that can be added\n  to a user's home page).</p>\n<p>Figure 2.27: Admin Selection Of Logged Events<br>\n  <img src=\"images/release/RN_24.gif\"> <br>\n</p>\n<p>Figure 2.28: User Configuring Event Calen");
    out.print("dar<br>\n  <img src=\"images/release/RN_25.gif\"> <br>\n</p>\n<p>Figure 2.29: User Viewing Event Calendar<br>\n  <img src=\"images/release/RN_25.gif\"> <br>\n  <br>\n  2.11 Scriptlet Editor<br>\n  Trigo 2.3 has a scriptlet editor that provides a library of predefined expressions.\n  <br>\n</p>\n<p>Figure 2.30: Validation Rule Editor<br>\n  <img src=\"images/release/RN_57.gif\"> <br>\n  <br>\n  2.12 Scripting Operations<br>\n  Several new scripting operations were added. The table below gives a list of\n  the new operations. Please note that the list of scripting operations is available\n  in the new scriptlet editor. The scriptlet editor also includes the prototype\n  as well as a brief comment about the operation.</p>\n<p>Please note in particular scripting operations available for organization management,\n  manipulation of catalogs, category trees, category tree to category tree maps,\n  and catalog versions.</p>\n<p>VIEW SECTION 6 FOR A LIST OF MODIFIED, NEW AND REMOVED OPERATIONS.</p>\n<p>Note: More detail on these scripting operat");
    out.print("ions, including all previously available\n  scripting operations, will be available in the online help with release 2.3.<br>\n</p>\n<p>2.13 Script Editing<br>\n  Users of Internet Explorer can use a much fancier script editor available in\n  the product. The parse tree of the script is highlighted and individual constructs\n  can be edited.</p>\n<p>Figure 2.31: Rich script editing<br>\n  <img src=\"images/release/RN_26.gif\"> <br>\n  <br>\n  2.14 Input Parameters for Scripts<br>\n  Users can create input parameters for scripts, defined in the Script Input Parameters\n  Specification.<br>\n  <br>\n  2.15 Syndication Infrastructure<br>\n</p>\n<p>2.15.1 Asynchronous File Generation and Syndication<br>\n  Syndication file generation and file distribution are done asynchronously. For\n  example, one or more files could be generated via syndication and placed in\n  the Trigo ftp server. Then a second system can be notified to kick off a process\n  to fetch the file from the Trigo ftp server. Upon distribution of a generated\n  file to a ");
    out.print("specific destination (e.g. our ftp server), an alert is sent to the\n  foreign http listener, which will in turn kick off a process to fetch the generated\n  file from our ftp server. Useful when http post is the only port open for transactions\n  with the supplier, however the file is large enough such that posting it takes\n  too long, and ftp fetch would be a better approach ... and yet the entire process\n  remains automated.<br>\n</p>\n<p>2.15.2 Alerts/Events Enhancement<br>\n  There have been a few events and alerts added for notifying the completion of\n  a document distribution (since syndication file generation and distribution\n  are done asynchronously now.) This can be useful when multiple files are generated\n  and then one notification might be sent to the receiving system via another\n  mechanism such as an HTTP post.</p>\n<p>Alerts are helpful in notifying the user whether the file was distributed successfully\n  to a specific destination. Syndication completion will only indicate the successful\n  completio");
    out.print("n of a file generation.<br>\n</p>\n<p>2.15.3 Management of Temporary Files<br>\n  It is also possible to specify certain files to be deleted after they have been\n  syndicated. This is particularly applicable to image tar files that can be huge.\n  These files can now be deleted right after syndication completes. <br>\n</p>\n<p>2.16 HTTP Post as a Distribution Type<br>\n  A new HTTP post distribution type has been added. This allows documents to be\n  posted to a URL entered by the user.<br>\n</p>\n<p>Figure 2.32: HTTP Post distribution<br>\n  <img src=\"images/release/RN_27.gif\"> <br>\n</p>\n<p>2.17 Distribution Type Custom<br>\n  Along with the HTTP Post distribution type mentioned above, a Custom distribution\n  type has also been added. This allows the use of a script to solve such problems\n  as generation of multiple files, and access to scripting operations such as\n  sendFtp(). Trigo customers are using this to syndicate catalogs via webMethods,\n  for example.</p>\n<p>Figure 2.33: Distribution type custom<br>\n  <img src=");
    out.print("\"images/release/RN_28.gif\"> <br>\n</p>\n<p>2.18 Attributes for Distributions<br>\n  Attributes have been added for distributions to be able to specify such things\n  as Network ID or other details for more complex syndication targets such as\n  Ariba Catalog Upload.</p>\n<p>Figure 2.34: Attributes for distributions<br>\n  <img src=\"images/release/RN_29.gif\"> <br>\n</p>\n<p>Figure 2.35: Attributes of an Ariba catalog upload<br>\n  <img src=\"images/release/RN_30.gif\"> <br>\n  <br>\n  2.19 Online Help<br>\n  The online help content is also significantly expanded in release 2.3. In particular\n  there is a chapter on scripting, including details for all scripting operations\n  available. To access the online help, click on the Help Icon.<br>\n</p>\n<p>2.20 Reports Infrastructure<br>\n  Release 2.3 includes a reports infrastructure that allows for the development\n  of custom reports in the field. These reports can then be scheduled to run periodically\n  and can be distributed in a manner similar to catalog syndications.</p>\n<p>The ");
    out.print("implementation of the reports infrastructure utilizes the power of the\n  scripting engine and the 2.3 enhancements of script input parameters.</p>\n<p>Figure 2.36: Report creation<br>\n  <img src=\"/RN_31.gif\"> <br>\n  <br>\n  Figure 2.37: Report console<br>\n  <img src=\"images/release/RN_32.gif\"> <br>\n  <br>\n  2.21 Internationalization and Localization Support<br>\n  Enhancements for internationalization and localization are being developed for\n  future releases of Trigo. Currently, the product includes a resource bundle\n  for US English.<br>\n</p>\n<p>2.22 Activity Log<br>\n</p>\n<p>2.3 also allow administrators to keep track of user activity in the application.\n  This is available under Admin - Organizations and Users - Activity Log.</p>\n<p>Users who have access to this screen can:</p>\n<ul>\n  <li>View users that are logged in</li>\n  <li>View an email to the logged in users, or all users</li>\n  <li>Set email notification on for when a particular user logs in</li>\n  <li>View a particular user's login sessions, the log ");
    out.print("of the pages that they\n    have visited and a summary of the pages that they have visited</li>\n  <li>Clear the logs</li>\n</ul>\n<p>Figure 2.38: Activity log<br>\n  <img src=\"images/release/RN_33.gif\"> <br>\n</p>\n<p>Figure 2.39: Session details for a user<br>\n  <img src=\"images/release/RN_34.gif\"> <br>\n  <br>\n  Figure 2.40: Log of page hits for a user<br>\n  <img src=\"images/release/RN_35.gif\"> <br>\n  <br>\n  Figure 2.41: Summary of page hits for a user<br>\n  <img src=\"images/release/RN_36.gif\"> <br>\n  <br>\n        <b>3. Catalog Aggregation</b><br>\n</p>\n<p>3.1 Image Feed Generalized to Binary Feed<br>\n  The image feed type in 2.2 has now been generalized to binary feed since Trigo\n  customers are aggregating and managing binary data that is more than images.\n  This includes such things as PDF files, design documents in a variety of different\n  formats.<br>\n</p>\n<p>3.2 Viewing a File in the Retrieved Files List<br>\n  A view button is provided to quickly be able to look at the contents of a retrieved\n  file in the ag");
    out.print("gregation console.</p>\n<p>Figure 3.1: Aggregation console with view button<br>\n  <img src=\"images/release/RN_37.gif\"> <br>\n  <br>\n  3.3 Category Tree and Item-To-Category-Map Aggregations<br>\n  Category tree and ICM aggregations are significantly faster in the Trigo 2.3\n  release due to code optimizations. Sample benchmarks on loading the UNSPSC tree,\n  which used to take 8 minutes are now less than 3 minutes.</p>\n<p>Technical Note: Users no longer need to call saveCategoryOperation() in aggregation\n  scripts. All category modifications are committed automatically in aggregation.<br>\n</p>\n<p>3.4 Errors and Warnings<br>\n  With the 2.3 Release, errors and warnings are no longer printed as XML records,\n  but one per line in the error and warnings file. This improves ease of use and\n  diagnosis of problems.<br>\n</p>\n<p>3.5 Generation of Errored-Out Lines<br>\n  One of the key features missed in 2.2 was the ability to separate the error\n  and warning lines from the lines that were processed correctly. In 2.3, the\n ");
    out.print(" system generates a link to a file that contains all the lines that caused errors\n  in the aggregation. The following screen shot shows an aggregation schedule\n  job screen with the bottom link being the lines that caused errors. The user\n  can save that file, fix any issues and re-run the aggregation.</p>\n<p>Figure 3.2: Aggregation job showing link to errored out lines<br>\n  <img src=\"images/release/RN_38.gif\"> <br>\n  <br>\n        <b>4. Catalog Management</b><br>\n</p>\n<p>4.1 Catalog Views<br>\n  One of the most important changes in 2.3 is the introduction of catalog views.\n  Two new concepts are added:<br>\n</p>\n<p>1. Provide the administrator the ability to limit access to certain attributes.\n  This ability is restricted at the role level, and the administrator can decide\n  whether users of a particular role have no access, view only access, or view\n  plus edit access to attributes of an item.<br>\n  2. Provide the individual user the ability to set views on the attributes that\n  he has been allowed access to.");
    out.print(" The individual user can decide what attributes\n  he wants to see in item detail; item popup, item list and bulk edit screens.</p>\n<p>Figure 4.1: Catalog Access Privilege Console<br>\n  <img src=\"images/release/RN_39.gif\"> <br>\n  <br>\n  4.2 Catalog Scripts<br>\n  Trigo 2.3 introduces the concept of catalog scripts. A catalog script is a sequence\n  of operations that the user specifies to be run at the time of item creation\n  and edit. Catalog scripts provide another layer of functionality over the attribute\n  level operations available via catalog specs. Now not only can the catalog manager\n  specify validation patterns, validation rules and/or value rules for item attributes\n  at the spec level, but also specify a script that is specific to a catalog for\n  calculating attributes of an item, or performing other operations whenever an\n  item is modified or added.</p>\n<p>Note: There has been two catalog script types added: a Pre-Processing Script\n  and Post-Processing Script. See Figure 4-2.<br>\n</p>\n<p>Figure 4.");
    out.print("2: Catalog detail screen showing option to add catalog script<br>\n  <img src=\"images/release/RN_58.gif\"> <br>\n  <br>\n  4.3 Catalog Differences<br>\n  The catalog differences functionality has been enhanced in 2.3.</p>\n<p>When selecting the type of differences, a new option Unchanged has been added\n  to the popup. This covers all the items that have not changed between the two\n  versions.</p>\n<p>Figure 4.3: New Unchanged option in catalog differences<br>\n  <img src=\"images/release/RN_59.gif\"> <br>\n  <br>\n</p>\n<p>Also, the results of the differences are displayed differently from before.</p>\n<p>Figure 4.4: Catalog differences<br>\n  <img src=\"images/release/RN_42.gif\"> <br>\n</p>\n<p>The user can access the list of items added, deleted, modified and unchanged\n  by clicking on the view button.<br>\n</p>\n<p>4.4 Generalized Linked Catalogs<br>\n  The master-child concept in 2.2, had been replaced by the more generalized concept\n  of linked catalogs. Now it is possible to link any two catalog specs via any\n  attribute. T");
    out.print("his allows for multiple links and the modeling of more complicated\n  relationships between catalogs than were allowed in the master-child concept\n  of 2.2.<br>\n</p>\n<p>4.5 Catalog Versions<br>\n  In earlier releases, clicking on the Attributes button from the catalog console\n  accessed catalog versions. This functionality is the same in the Trigo 2.3 release,\n  with the following two changes:<br>\n  1. The versions list does not include the number of items for each version for\n  all versions.<br>\n  2. Instead a Statistics button is available which displays more detailed information\n  about a selected catalog version.</p>\n<p>Figure 4.6: Status Details for a Particular Version<br>\n  <img src=\"images/release/RN_45.gif\"> <br>\n</p>\n<p>The more detailed information for a particular catalog version includes besides\n  the total item count, the unassigned and assigned items for each of the category\n  trees associated with the catalog.<br>\n</p>\n<p>4.6 Rich Item Detail<br>\n  The following screen shots show some of the ric");
    out.print("hness now available in the item\n  detail and other screens because of the enhancements to specs.</p>\n<p>The first screen shows the concept of multiple valued attributes. For the item\n  description, the spec specifies a minimum occurrence of three; so three values\n  are available for input. Also, the Cost Table field is a grouped attribute made\n  up of Buyer Category, Volume and Discount attributes.</p>\n<p>The item detail screen now shows the parent nodes, as wide headers of a darker\n  color, while all children of the group are bordered on the left by a bar of\n  the same color but much narrower than before. This allows for specs that are\n  7 or 8 levels deep that are still displayed on a page width of 1024 x 768.</p>\n<p>Note: A Catalog item can be assigned as a unique key, which is unique to the\n  specific catalog.</p>\n<p><br>\n  Figure 4.7: Item Detail Showing Multi-Value Attributes and Grouped Attributes<br>\n  <img src=\"images/release/RN_46.gif\"> <br>\n</p>\n<p>Figure 4.8: Item Detail Showing Period and Sequenc");
    out.print("e Types<br>\n  <img src=\"images/release/RN_47.gif\"> <br>\n  <br>\n  4.7 Enhancements to Item and Category Manipulation<br>\n  Several enhancements have been made to the manipulation of items and categories.\n  This includes bulk editing and adding of items, as well as cloning of individual\n  and multiple items. Also, cloning of categories has been added.<br>\n</p>\n<p>4.8 Category Codes<br>\n  Trigo supports the concept of categories having separate category codes and\n  display names. For example, the UNSPSC tree has categories that are accessed\n  via their code, and not their display names.</p>\n<p>Whether a category tree uses a code or not is specified at category tree creation\n  time and cannot be changed thereafter.</p>\n<p>Figure 4.9: Category Tree Create and Option to Use Code<br>\n  <img src=\"images/release/RN_48.gif\"> <br>\n</p>\n<p>Figure 4.10: Category Tree With Category Code Turned On<br>\n  <img src=\"images/release/RN_49.gif\"> <br>\n  <br>\n  4.9 Category Tree Rollback<br>\n  Category trees can be rolled back to a");
    out.print(" particular version. If any category gets\n  removed as a consequence of the rollback, items in that category are disassociated\n  from the category. Category tree mappings are also affected similarly.</p>\n<p>Figure 4.11: Category Tree Console With Rollback/Delete<br>\n  <img src=\"images/release/RN_50.gif\"> <br>\n</p>\n<p>Figure 4.12: Category Tree Rollback Process<br>\n  <img src=\"images/release/RN_51.gif\"> <br>\n  <br>\n  4.10 Category Tree Delete<br>\n  Category trees can now be deleted in the product. A category tree that is the\n  primary category tree of a catalog cannot be deleted. This delete will remove\n  all feeds/syndications that use this tree. The delete operation will also delete\n  any category tree to category tree mappings, as well as disassociate all item\n  mappings to this category tree from catalogs where this category tree was a\n  secondary category tree.<br>\n</p>\n<p>4.11 Catalog Delete/Rollback<br>\n  Catalog deletes and rollbacks now will also lock all category trees associated\n  with the catalog.<");
    out.print("br>\n</p>\n<p>4.12 Catalog Update Script<br>\n  A catalog can now have a 'Catalog Update Script' as an attribute. When items\n  are added/modified in the catalog, this script will be run on the set of items\n  that have been added/modified. If the script modifies these items again, validation\n  on the resulting values will be performed before the items are saved.<br>\n</p>\n<p>4.13 Aggregate Update<br>\n  Aggregate update is now script based. The aggregate update console has been\n  changed to let you specify a script instead of an expression, and a step has\n  been added to schedule the aggregate update.<br>\n</p>\n<p>4.14 Enhanced Search Function<br>\n  The search screen has been changed to allow users to save search parameters.\n  When using the search screen from the catalog console, all the attributes of\n  the catalog spec are viewable.<br>\n</p>\n<p>Figure 4.13: Enhanced Search Function<br>\n  <img src=\"images/release/RN_60.gif\"> <br>\n  <br>\n</p>\n<p>Underneath these attributes, along with the search button, they can see");
    out.print(" a text\n  box labeled &quot;Name&quot; and a new button &quot;Save selected search parameters&quot;.\n  If they enter a name in the text box and press the button, all attributes for\n  which the &quot;Include&quot; checkbox is checked will be saved. The users can\n  then go to the third step in the screen to select a set of saved search parameters.\n  Once a particular set is selected, only the attributes saved in that set of\n  search parameters is displayed on the screen.</p>\n<p>Users can add more attributes to the search by selecting from the dropdowns\n  for all attributes of the catalog selected and all catalogs linked to it. This\n  is the case even when working with saved search parameters. Adding an attribute\n  to the search criteria does not modify the saved search parameters unless the\n  &quot;Save selected search parameters&quot; is pressed.</p>\n<p>Note: If the name provided for the set of search parameters exists, its contents\n  are updated with the current set.<br>\n</p>\n<p>4.15 Bookmark Catalog Search<b");
    out.print("r>\n  One can bookmark the search page (and the selected catalog and search parameters)\n  are remembered.<br>\n</p>\n      <p><b>5. Catalog Syndication</b><br>\n  Several enhancements have been made to catalog syndication in 2.3. Several of\n  these are around improving syndication of catalog differences.</p>\n<p>Figure 5.1: Syndication Console<br>\n  <img src=\"images/release/RN_52.gif\"> <br>\n</p>\n<p>The new types of syndications are as follows:</p>\n<ul>\n  <li>All items of a particular version syndicated</li>\n  <li>Item differences between two versions syndicated</li>\n  <li>Item differences between current and last syndication</li>\n  <li>All binary files syndicated</li>\n  <li>Binary file updates between two versions syndicated</li>\n  <li>Binary file updates between current and last syndication<br>\n  </li>\n</ul>\n<p>Figure 5.2: Different Types Of Syndications<br>\n  <img src=\"images/release/RN_53.gif\"> <br>\n  <br>\n  5.1 Lookup Table Version Selection<br>\n  When syndicating, different versions can be selected from a def");
    // Ends the notes with links to the older release-note pages and closes the content table.
    out.print("ined lookup table.<br>\n</p>\n<p>5.2 Character Set Specification for Catalog Syndication<br>\n  A character set can be specified at the time of creating new catalog syndication.</p>\n<p>Figure 5.4: Character Set Selection<br>\n  <img src=\"images/release/RN_61.gif\"> <br>\n  <br>\n  <br>\n</p>\n      <p><b>6.0 <a href=\"Changes_in_Operations.pdf\">Changes\n        in Scripting Operations</a></b><br>\n\n\n<br>\n<br>\n<a href=help_release_notes_22.jsp><b><i>Release Notes for v2.2</i></b></a>\n<br>\n<a href=help_release_notes_214.jsp><b><i>Release Notes for v2.1.4</i></b></a>\n<br>\n<a href=help_release_notes_21.jsp><b><i>Release Notes for v2.1</i></b></a>\n<br>\n      </p>\n\n\n    </td>\n  </tr>\n</table>\n\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n\n\n\n            <p>&nbsp;</p>\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    // Marks the start of the footer in the HTML.
    out.print("\n\n\n<!-- start footer -->\n\n");

} // end privilege check

    // Closes the body timing section. Because it sits after the warning/content branch, both
    // outcomes are timed.
    austinContext.getPerfLog().end("Page::Body::" + austinContext.getPageURL(subMenu));

// The client time is the milliseconds between initialTime, set when the head scripts ran, and the
// moment this footer script runs.
out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
 
// Any Throwable from stopping or reading the timer is only printed. A failure in the timing code
// therefore cannot reach the catch below and replace the finished page with the error redirect.
try
{
  timer.stop();
  out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
  // Records this page's server time under its page id in the shared performance statistics.
  AustinPerformance.update(subMenu, timer.getDiff());
}
catch (Throwable t)
{
  t.printStackTrace();
}
 
  out.print("\n// alert(sPerformance);\n</script>\n\n");

// The current look supplies the bottom row for this page.
out.println(austinContext.getGUIContext().getLook().displayBottomRow(subMenu));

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

}
catch (Throwable tw)
{
    // Default error output: a script that sends the top window to the static error page. It is
    // written after whatever part of the page was already produced.
    String strEnd = "<script language=\"JavaScript\">\n"
            + "top.document.location.href = \"" + Tools.getURL(austinContext, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
            + "</script>\n";
    try
    {
        // Only Throwables that are not AustinException are logged here, under the "jsp.footer"
        // logger.
        if (!(tw instanceof AustinException))
        {
            Logger.getLogger("jsp.footer").error("Not an AustinException", tw);
        }

        // The stack trace is shown in place of the redirect only when the exception_visible
        // setting equals "true" and isAustin() is true. A missing setting defaults to "", so by
        // default the redirect is used.
        if ("true".equals(Configuration.getValue("exception_visible", "")) && austinContext.isAustin() )
        {
            // Captures the stack trace as text in memory and hands it to UtilBean.showError, which
            // builds the markup that replaces the redirect script.
            CharArrayWriter cout = new CharArrayWriter(1000);
            PrintWriter out2 = new PrintWriter(cout);
            tw.printStackTrace(out2);
            String sStackTraceOutput = cout.toString();
            strEnd = UtilBean.showError(austinContext, sStackTraceOutput);
            out2.close();
        }
    }
    catch (Throwable t)
    {
    }
    finally
    {
        // Runs even when logging or building the stack-trace markup throws, because that inner
        // catch swallows the failure; strEnd then still holds the last value assigned to it.
        out.println(strEnd);
    }
}
finally
{
    // Releases the page's database work and closes the "Page::" section. It then opens a
    // transaction, dumps the performance log and commits. A Throwable at any of these steps rolls
    // back and is logged, and cleanUp runs again either way.
    try
    {
        austinContext.getDBContext().cleanUp();
        austinContext.getPerfLog().end("Page::" + austinContext.getPageURL(subMenu));
        // The dump and commit both follow useTransaction, so they share the transaction that the
        // catch rolls back on failure.
        austinContext.getDBContext().useTransaction();
        austinContext.getPerfLog().dump();
        austinContext.getDBContext().commit();
    }
    catch (Throwable t)
    {
        austinContext.getDBContext().rollback();
        t.printStackTrace();
        Logger.getLogger("jsp.footer").error("Performance: rollback", t);
    }
    finally
    {
        austinContext.getDBContext().cleanUp();
    }
    
    // Placed after the nested try/finally, so unregistering happens whether the commit succeeded
    // or was rolled back.
    FuzaoThread.unregisterThread();
}

// Code that ran during the request may have asked for a forward through the GUI context. The
// forward runs only after the finally above, so the database work is already committed or rolled
// back.
if ((null!=austinContext)&&(null!=austinContext.getGUIContext())&&(austinContext.getGUIContext().isJSPForwardSet()))
{
    StringBuffer jspForwardParameters = new StringBuffer("");
    HashMap hmParams = austinContext.getGUIContext().getJSPForwardParams();

    // Keys and values are joined as they are: "?" before the first pair and "&" before each later
    // one. For {a=1, b=2} this gives "?a=1&b=2", in the map's iteration order, which is not fixed.
    if ((null!= hmParams)&&(hmParams.size()>0))
    {
        int i=0;
        for (Map.Entry entry : (Set<Map.Entry>) hmParams.entrySet())
        {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            if (i==0)
            {
                jspForwardParameters.append("?"+ key +"=" + value+"");
            }
            else
            {
                jspForwardParameters.append("&" + key +"=" + value +"");
            }
            i++;
        }
    }

    // The parameter string is turned into UTF-8 bytes and read back as ISO8859-1, giving one
    // character per byte. For example, "é" becomes the two characters "Ã©". ASCII text comes
    // through unchanged.
    String jspForwardURL = austinContext.getGUIContext().getJSPForwardURL() + new String(jspForwardParameters.toString().getBytes("UTF-8"),"ISO8859-1");
    // The stored URL is cleared so the next request of this session does not forward again.
    austinContext.getGUIContext().setJSPForwardURL(null);

// clear() drops the page output still in the buffer. Under the JspWriter contract it throws
// IOException if the buffer has already been flushed, which can happen once the page has written
// more than 65536 characters.
out.clear();

    // Hands the request to the stored URL, and the return keeps this page from writing anything
    // after the forward.
    pageContext.forward(jspForwardURL);
return;

}

    out.print("\n");

    out.print("\n");
    out.print("\n");

} catch( Throwable tw ) {
    while( out != null && out != _originalOut ) out = pageContext.popBody();
    ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException( tw );
}
}
}
