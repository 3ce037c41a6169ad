/*
 * Serves the detail page for one queue message type. It checks login and page access, writes the
 * shared header (breadcrumb, session-timeout script), and then handles one posted "doit" action
 * against detail rows. Each detail row is keyed by company id, message type id and an attribute
 * name, either "ROLES" or "MESSAGE_ACTIONS". After that it renders the actions table, the role
 * pick lists and the hidden forms that post back to this page. The session's AustinContext carries
 * state through every step. A finally block cleans up and commits the database work, and a pending
 * forward is followed at the end.
 */
package jsp_servlet._ccd_connectivity;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.enum_.gen.ScriptTypeEnum;
import common.error.AustinException;
import common.gendb.GenQueMtdQueueMsgTypeDetail;
import common.gendb.GenQueMtdQueueMsgTypeDetailTable;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.gendb.GenSecRolRole;
import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.security.ObjectActionInfo;
import common.selectBeans.BackLink;
import common.util.ButtonList;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;
import common.web.webobjects.JSEventHandler;
import common.web.webobjects.controls.SelectInputCtrl;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * A WebLogic JSP servlet that also implements StaleIndicator, so the container can ask whether the
 * page or any of its include files has changed since this class was built.
 */
public final class __queue_msg_type_detail extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
    /**
     * The page id used for every lookup on this page: its URL, page id, menu, title, access check
     * and activity log entry. It is static and not final, so all requests through this servlet
     * share the one value.
     */
    static int subMenu = ResourceList.PAGE_OBJ_QUEUE_MSG_TYPE_DETAIL;
    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/connectivity/jsp/queue_msg_type_detail.jsp#1 $";
    static final String cvsTagName = "$Name$";
    /**
     * Checks the page resource first and then the five include files against their recorded
     * timestamps. It returns true as soon as one of them reports stale and false only when all six
     * are current.
     */
    public boolean _isStale() {
        // The cast requires the servlet context to implement StaleChecker; any other context fails
        // here with a ClassCastException.
        weblogic.servlet.jsp.StaleChecker ctx = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
        ServletContext application = null;
        long lastModified = 0;
        if (ctx.isResourceStale("/ccd_connectivity/queue_msg_type_detail.jsp", 1112126376000L, "7.0.2.0"))
            return true;
        if (ctx.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (ctx.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (ctx.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (ctx.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (ctx.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        return false;
    }
    /**
     * Makes the same six checks as _isStale, in the same order, but takes the checker as an
     * argument, so it can be called without an instance of the page.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker ctx) {
        ServletContext application = null;
        long lastModified = 0;
        if (ctx.isResourceStale("/ccd_connectivity/queue_msg_type_detail.jsp", 1112126376000L, "7.0.2.0"))
            return true;
        if (ctx.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (ctx.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (ctx.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (ctx.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (ctx.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        return false;
    }
    /**
     * A null input is returned unchanged. The string is read in a single pass, so an "&" that is
     * already there is escaped once and entities are not escaped twice. For example, a<b&"c'
     * becomes a&lt;b&amp;&quot;c&#39;.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return s;
        }
        // The initial capacity is only the input length; the buffer grows whenever a character
        // expands into a multi-character entity.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                // The apostrophe becomes a numeric entity, so an escaped value can sit inside the
                // single-quoted onclick attributes built further down without ending the
                // attribute.
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    /**
     * Writes the whole response in one pass. The steps run in a fixed order: context set-up, login
     * check, access check, header, action handling, body, error handling, then cleanup and commit.
     * An optional forward comes last. The request can leave early at two points: the login forward
     * and the post-processing forward.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException
    {
	javax.servlet.ServletConfig config = getServletConfig();
	ServletContext application = config.getServletContext();
	__queue_msg_type_detail page = this;
	JspFactory pageContextFactory = JspFactory.getDefaultFactory();
	// The page buffers 65536 bytes with autoflush. Both forwards (the login one and the
	// post-processing one) call out.clear(), and clear() throws once the buffer has been flushed.
	// So a forward only works while less than 65536 bytes of the page have been written, or before
	// the first flush.
	PageContext pageContext = pageContextFactory.getPageContext(this, request, response, (String)null, true, 65536, true);
	JspWriter out=pageContext.getOut();
	// Keeps the writer from the page context, so the outer catch can pop any nested body writers
	// until it is back at this one.
	JspWriter _originalOut = out;
	// Passing true creates a session when none exists, so session is never null and the context
	// lookup below always has a place to store the context.
	HttpSession session = request.getSession(true);
	try {
	    out.print("<!--\n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n-->\n\n");
	    out.print("\n");
	    out.print("\n");
	    // Import Tools
	    out.print("\n");
	    // Create PerformanceLog Object
	    // Import Markers
	    out.print("\n");
	    // Import Resource Bundle
	    // Import TableBean
	    out.print("\n");
	    // Import BackLink
	    out.print("\n");
	    // Import Buttonlist
	    out.print("\n");
	    // Import common beans (e.g. UtilBean, GUIContext, MyLinksBean)
	    out.print("\n");
	    // Import Trigo Exception Processing and browser
	    out.print("\n");
	    // Import WebObjects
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
	    // Prevent JSPs from caching in the browser cache.
	    // Also Expires header can not equal to "0" otherwise time check is not performed.
	    response.setHeader ( "Pragma",        "no-cache" );
	    response.setHeader ( "Expires",        "-1" );
	    response.setHeader ( "Cache-Control",   "no-cache" );
	    out.print("\n\n");
	    out.print("\n\n");
	    // The content type is set before any buffered body reaches the client. Given the 64 KB
	    // buffer, nothing has been committed yet at this point.
	    response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
	        out.print("\n");
	        // Create AustinContext Object (just once!)
	        AustinContext ctx = (AustinContext) session.getAttribute("ctx");
	        // Double-checked creation. The first read takes no lock; the second read, done under
	        // the session lock, keeps two concurrent requests in the same session from each
	        // creating and storing a context. The later request uses the one the earlier request
	        // stored.
	        if (ctx == null) {
	            synchronized (session) {
	                ctx = (AustinContext) session.getAttribute("ctx");
	                if (ctx == null) {
	                    ctx = new AustinContext();
	                    session.setAttribute("ctx", ctx);
	                }
	            }
	        }
	        out.print("\n");
	        // Check if we have already been logged in:
	        // Wrap the incoming request in a FuzaoRequest.
	        FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
	        // Process a login passed in through the trigo_login parameter.
	        String trigoLogin = StringUtils.checkString(fuzaoRequest.getParameter( "trigo_login"), null);
	        if (null != trigoLogin) {
	            // Fills the context's security data from the request's login parameters before the
	            // validity check below reads that data.
	            ctx.initializeContextFromRequest(fuzaoRequest);
	        }
	        // A context without valid security is sent to the login page. This happens before the
	        // try block, so no thread is registered yet and the finally cleanup does not run for
	        // this path.
	        if (!ctx.getSecurityContext().isValid()) {
	            // Set the forward URL for after authentication takes place
	            String redirectString = null;
	            // A return URL is kept only for the secure invoker page or when trigo_login was
	            // sent. In every other case null is stored, which clears any forward URL left over
	            // from earlier.
	            if ((subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER) || (null != trigoLogin) ) {
	                // For example, URI /q.jsp with query string a=1 gives /q.jsp?a=1. With no
	                // query string the result is just /q.jsp.
	                redirectString = fuzaoRequest.getRequestURI() + (null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString());
	            }
	            ctx.getGUIContext().setJSPForwardURL(redirectString);
	            out.print("\n");
	            // Drops the buffered output, because a forward needs an uncommitted response.
	            out.clear();
	            pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
	            // Nothing after this point runs for an unauthenticated request, including the
	            // performance log and the database cleanup.
	            return;
	        }
	        // Check Security
	        try {
	            // Registration sits inside the try block, so the unregisterThread call in the
	            // innermost finally always pairs with it, whatever happens in the page body.
	            FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
	            // Resets the performance log before the page-level timing starts. That timing is
	            // ended in the finally block, so it is closed even when the body throws.
	            ctx.getPerfLog().reset();
	            ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
	            // Authorization Filter
	            boolean noAccess = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
	                (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
	                (! ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")))    &&
	                (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
	                (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
	                (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
	                (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
	            // True only when the page is flagged as Austin-only and the current user is not
	            // Austin.
	            boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
	            // Help pages stay accessible
	            if ((noAccess || austinOnly) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
	                // Marks the request as denied. Page ids that start with "HELP_" (indexOf equal
	                // to 0) are never denied here. The body later shows the warning and sets the
	                // flag back to true, so the denial does not carry into the next request on the
	                // same session context.
	                ctx.setValid(false);
	            }
	            // Set the breadcrumb's accordingly:
	            ctx.getGUIContext().setCurrentSubMenu(subMenu);
	            // Main logic
	            int companyId = ctx.getCompanyId();
	            out.print("\n\n");
	            out.print("\n");
	            out.print("\n");
	            // Disclaimer
	            out.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n");
	            out.print("\n");
	            // Import Markers
	            out.print("\n");
	            // Import Resource Bundle
	            // Import TableBean
	            out.print("\n");
	            // Import BackLink
	            out.print("\n");
	            // Import Buttonlist
	            out.print("\n");
	            // Import common beans (e.g. UtilBean, GUIContext, MyLinksBean)
	            out.print("\n");
	            // Import Trigo Exception Processing and browser
	            out.print("\n");
	            // Import WebObjects
	            out.print("\n");
	            out.print("\n");
	            out.print("\n");
	            out.print("\n");
	            out.print("\n");
	            out.print("\n");
	            out.print("\n");
	            out.print("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
	            // Inset Script Tag
	            out.print("\n");
	            out.print("\n");
	            // If user access GB18030 DB and wants to use it, we have to specify this font.
	            // Change back to default font if not using GB18030
	            String gb18030DB = "";
	            // Only the exact configuration value "on" turns this on; a missing key falls back
	            // to "off".
	            if (Configuration.getValue("GB18030_enabled", "off").equals("on")) {
	                // This attribute is spliced into the td tag of the tooltip markup written by
	                // the show() script just below.
	                gb18030DB = "style=\"font-family:宋体-18030\"";
	            }
	            // The show() script writes the selected option's text into a popup. It first shows
	            // the popup at size 0 to read its scrollWidth, then shows it again at that width,
	            // positioned at the mouse event's offsets.
	            out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by asmith, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
	            out.print(gb18030DB);
	            out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
	            out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n");
	            out.print("\n<script>var initialTime = (new Date()).valueOf();</script>\n");
	            // Server-side timing starts here and stops just before the footer script. The time
	            // reported to the client therefore covers the header and body work, but not the
	            // cleanup.
	            AustinTimer timer = new AustinTimer();
	            // Set locale from the "locale" request parameter (language_country_variant).
	            if (null != fuzaoRequest.getParameter("locale")) {
	                String localeName = fuzaoRequest.getParameter("locale");
	                String language = "";
	                String country = "";
	                String variant = "";
	                // StringTokenizer skips empty tokens. So "fr_CA" gives language fr, country CA
	                // and variant "", "de" gives only a language, and "_US" gives language "US"
	                // with no country. Tokens after the third are ignored.
	                StringTokenizer st = new StringTokenizer(localeName, "_");
	                if (st.hasMoreTokens()) {
	                    language = st.nextToken();
	                    if (st.hasMoreTokens()) {
	                        country = st.nextToken();
	                        if (st.hasMoreTokens()) {
	                            variant = st.nextToken();
	                        }
	                    }
	                }
	                // The locale is stored on the session context, so it also applies to later
	                // pages in this session.
	                ctx.getLocaleContext().setLocale(new java.util.Locale(language, country, variant));
	            }
	            // Check to see what activity logging level is selected
	            if ((ctx.getSecurityContext().getLogFlag() & 1) == 1) {
	                // Only the lowest bit of the log flag is tested: a flag of 3 writes an
	                // activity row, a flag of 2 does not. The row records user id, company id,
	                // this page id and the current time.
	                int logUserId = ctx.getSecurityContext().getUserId();
	                int logCompanyId;
	                // Austin users are logged under the context's current company id, read
	                // earlier. Everyone else is logged under the company id in the security
	                // context.
	                if (ctx.isAustin()) {
	                    logCompanyId = companyId;
	                } else {
	                    logCompanyId = ctx.getSecurityContext().getCompanyId();
	                }
	                GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(logUserId, logCompanyId, subMenu, new java.util.Date()));
	            }
	            ctx.getLocalContext().setPage(subMenu);
	            // The header timing segment. It is ended just before the body segment begins.
	            ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
	            // If we adjust our display look, import this code
	            if (null != fuzaoRequest.getParameter("display_look")) {
	                // The look is rebuilt before its stylesheet is written a few lines below, so
	                // the new look applies to this same response.
	                ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
	            }
	            out.print("\n\n<html ");
	            // Adds dir=RTL to the html element when LocaleUtils reports a bidirectional region
	            // for the context locale.
	            if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
	                out.print(" dir=\"RTL\" ");
	            }
	            out.print(">\n<head>\n<title>");
	            out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
	            out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
	            out.print(String.valueOf(Const.CHARSET_VALUE));
	            out.print("\">\n\n");
	            out.print(String.valueOf( UtilBean.getHeadFont()));
	            out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
	            out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
	            out.print("\n\n");
	            out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
	            out.print("\n\n");
	            out.print(String.valueOf( UtilBean.getAppFont(ctx)));
	            out.print("\n\n");
	            // The session length in seconds. When the configuration key is absent or not a
	            // number, it falls back to 60*30 = 1800.
	            int maxInactiveInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 60*30); // 60 secs, 30 mins
	            // Warn the user this many seconds before the session expires.
	            int warnTimeInSeconds = maxInactiveInterval / 6;
	            // All the timers below use (max - warn) * 1000 milliseconds. With the default
	            // 1800, the warning comes 300 seconds early, so the timer is 1500000 ms and the
	            // message shows 300/60 = 5 minutes. Integer division rounds down: a 100-second
	            // session warns 16 seconds early and shows 0 minutes.
	            out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
	            out.print(String.valueOf( (maxInactiveInterval - warnTimeInSeconds) * 1000) );
	            out.print(")\n        {\n            if (window.confirm(\"");
	            // Escaped once for JavaScript, because the message goes straight into a
	            // double-quoted string in this page's script.
	            out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {(warnTimeInSeconds/60) + ""}))));
	            out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
	            out.print(String.valueOf(( maxInactiveInterval - warnTimeInSeconds) * 1000));
	            out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
	            out.print(String.valueOf(( maxInactiveInterval - warnTimeInSeconds) * 1000));
	            out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
	            out.print(String.valueOf( (maxInactiveInterval - warnTimeInSeconds) * 1000) );
	            out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
	            // Escaped twice because the message passes through two string literals. It sits
	            // first in this page's writeln argument and then again in the script that writeln
	            // puts into the popup window, and each layer is parsed once.
	            out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {(warnTimeInSeconds/60) + ""})))));
	            out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
	            out.print(String.valueOf(( maxInactiveInterval - warnTimeInSeconds) * 1000));
	            out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
	            out.print(String.valueOf(( maxInactiveInterval - warnTimeInSeconds) * 1000));
	            // IE4 browsers submit a hidden form into a zero-size iframe. Other browsers open a
	            // small popup window that holds the form. Both paths reschedule themselves at the
	            // same interval.
	            out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
	            out.print(String.valueOf(( maxInactiveInterval - warnTimeInSeconds) * 1000));
	            out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
	            out.print(String.valueOf(( maxInactiveInterval - warnTimeInSeconds) * 1000));
	            out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
	            out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
	            out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
	            // Compute html for page title
	            StringBuffer sbHtml = new StringBuffer();
	            StringBuffer sbCrumb = new StringBuffer();
	            // The menu of this page. The breadcrumb is built from it upward through its parent
	            // menus.
	            TopMenu2 tm = ctx.getMenu(subMenu);
	            IColorScheme fcs = ctx.getGUIContext().getColorScheme(tm.getColorSchemeName());
	            sbHtml.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
	            // The current page's cell has no link, and it takes the remaining width, so it
	            // ends the breadcrumb.
	            sbCrumb.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
	            sbCrumb.append("<b><font color='#111111'>");
	            sbCrumb.append(tm.getMainPageName(ctx));
	            sbCrumb.append("</font></b></td>");
	            // Step up parents until reach top menu
	            while (tm.getParentMenu() != null) {
	                // Each pass moves up one level and prepends a linked cell and a separator
	                // before everything built so far, so the result reads from the top menu down
	                // to this page. For example, menus A > B > current give "A sep B sep current".
	                // The topmost entry uses the menu name; intermediate entries use the main page
	                // name.
	                tm = tm.getParentMenu();
	                String sPName;
	                if (null == tm.getParentMenu()) {
	                    sPName = tm.getName();
	                } else {
	                    //the name appears to be same as main page name
	                    sPName = tm.getMainPageName(ctx);
	                }
	                StringBuffer sbTemp = sbCrumb;
	                sbCrumb = new StringBuffer();
	                sbCrumb.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
	                sbCrumb.append(ctx.getPageURL(tm.getMainPageId()));
	                sbCrumb.append("'><b><font color='#111111'>");
	                sbCrumb.append(sPName);
	                sbCrumb.append("</font></b></a></td>");
	                sbCrumb.append("<td valign='middle'>" + fcs.getSeparatorImgTag(ctx) + "</td>");
	                sbCrumb.append(sbTemp);
	            }
	            sbHtml.append(sbCrumb);
	            sbHtml.append("</tr></table>");
	            out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
	            // Only pages flagged for adding are pushed into the left frame's last-visited
	            // list, and only if that frame and its LastVisitedModule object exist in the
	            // browser.
	            if (ctx.getPageAddFlag(subMenu)) {
	                // The link HTML is escaped for JavaScript when it is written into the addLink
	                // call below.
	                String sURL = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" +
	                "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
	                ctx.getPageTitle(subMenu) + "</td>" + "</a>";
	                out.print("\n   page_bookmark_mylinks_submenu_id = '");
	                out.print(String.valueOf(ctx.getPageId(subMenu)));
	                out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
	                out.print(String.valueOf(subMenu));
	                out.print("', '");
	                out.print(String.valueOf(StringUtils.escapeForJS(sURL)));
	                out.print("');\n           }\n        }\n    }\n");
	            }
	            // The breadcrumb HTML goes into the parent document's path_of_active_page element,
	            // and only when that element exists.
	            out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
	            out.print(String.valueOf(sbHtml.toString()));
	            out.print("\";\n    }\n}\n\n</script>\n\n");
	            // These two hidden inputs sit outside every form on the page, so they are never
	            // submitted with any of the forms below.
	            out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
	            out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");
	            ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
	            ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
	            // Security OK
	            if (ctx.isValid()) {
	                out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
	                out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
	                out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
	                out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
	                out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
	                // saveRoles skips option 0 of selectedList, which is the header entry with
	                // value -1, and joins the remaining values with commas. For example, options
	                // -1, 4 and 7 post "4,7". A list holding only the header posts an empty
	                // string, which clears the saved roles.
	                out.print("\n\n<!-- i18n_begin by jdoe, 2004-07-17 -->\n\n\n<script src=\"/js/includefiles/js/perSelectListPlay_js_include.jsp\"></script>\n<!-- i18n_end -->\n\n<script language='JavaScript' src=\"/js/perSelectListPlay.js\"></script>\n\n<script language=\"JavaScript\">\n\nfunction saveRoles()\n{\n    var save_form;\n    save_form=document.save_roles_form;\n    selectedList = document.per_form.selectedList;\n\n    targets = \"\";\n\n    // We start at 1 because the first is Selected Targets\n    if(selectedList.length > 1)\n    {\n        var targets=selectedList.options[1].value;\n        for(i=2;i<selectedList.length;i++)\n        {\n            targets= targets + \",\" + selectedList.options[i].value;\n        }\n    }\n\n    save_form.selected_roles.value=targets.toString();\n    save_form.submit();\n}\n\n\nfunction submit_delete_action(message_action)\n{\n    var f = document.delete_action_form;\n    f.action.value = message_action;\n    f.submit();\n    return true;\n}\n\n\n\n\n</script>\n\n");
	                // A doit of "-1" matches none of the branches below, so the page only renders.
	                // Missing or non-numeric ids fall back to -1 and are still used in every
	                // lookup and hidden field.
	                String doit = StringUtils.checkString(fuzaoRequest.getParameter("doit"), "-1");
	                int msgTypeId = StringUtils.checkInt(fuzaoRequest.getParameter("message_type_id"), -1);
	                int queueId = StringUtils.checkInt(fuzaoRequest.getParameter("queue_id"), -1);
	                // Create the backlink form
	                BackLink backlink = new BackLink(fuzaoRequest);
	                BackLink subBackLink;
	                // Hidden fields for the return link. When the user comes back through it, this
	                // page gets its queue id and message type id again.
	                String extraOutput = "<input type=hidden name=queue_id value='"
	                + queueId
	                + "'>" +
	                "<input type=hidden name=message_type_id value='"
	                + msgTypeId + "'>";
	                // The sub-link points back to this page. It is written into edit_script_form,
	                // so the script editor can return here with both ids.
	                subBackLink = backlink.addNewLink(Tools.getURL(ctx, subMenu), ctx.getMessage(ResourceList.QUEUE_INFO_QUEUE_MESSAGE_DETAIL).toString(), extraOutput);
	                ButtonList buttons = new ButtonList();
	                // The back link button and the commit button. The commit button runs saveRoles
	                // instead of submitting a form directly.
	                buttons.addButton(ctx, backlink);
	                buttons.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "onclick='saveRoles();return false;'", true, null));
	                // Saving roles deletes the ROLES row and inserts a new one, leaving at most
	                // one ROLES row for this company and message type. An empty selection is
	                // stored as a row with an empty value, not as a missing row.
	                if ("save_roles".equals(doit)) {
	                    String selectedRoles = StringUtils.checkString(fuzaoRequest.getParameter("selected_roles"), "");
	                    GenQueMtdQueueMsgTypeDetail row = new GenQueMtdQueueMsgTypeDetail(msgTypeId, ctx.getCompanyId(), "ROLES", selectedRoles);
	                    // delete the old
	                    GenQueMtdQueueMsgTypeDetailTable.delByIdAttrName(ctx, ctx.getCompanyId(), msgTypeId, "ROLES");
	                    // insert
	                    GenQueMtdQueueMsgTypeDetailTable.insert(ctx, row);
	                } else if ("delete_action".equals(doit)) {
	                    // Deleting an action reads the MESSAGE_ACTIONS row, deletes it and
	                    // re-inserts whatever actions remain. For example, "a,b" with b removed
	                    // becomes "a". Removing the last action leaves no row at all. When there
	                    // is no row to begin with, nothing happens.
	                    String actionToDelete = StringUtils.checkString(fuzaoRequest.getParameter("action"), "");
	                    GenQueMtdQueueMsgTypeDetail row = GenQueMtdQueueMsgTypeDetailTable.getByIdAttrName(ctx, ctx
	                                                                                                       .getCompanyId(), msgTypeId, "MESSAGE_ACTIONS");
	                    if (row != null) {
	                        GenQueMtdQueueMsgTypeDetailTable.delByIdAttrName(ctx, ctx.getCompanyId(), msgTypeId, "MESSAGE_ACTIONS");
	                        Set actions = StringUtils.getSetForCSVString(row.getValue());
	                        actions.remove(actionToDelete);
	                        if (actions.size() > 0) {
	                            row.setValue(StringUtils.getCSVStringForSet(actions));
	                            GenQueMtdQueueMsgTypeDetailTable.insert(ctx, row);
	                        }
	                    }
	                } else if ("add_msg_type_action".equals(doit)) {
	                    // Falls back to "-1" when the parameter is missing, and that value is then
	                    // stored as an action like any other.
	                    String newAction = StringUtils.checkString(fuzaoRequest.getParameter("new_message_action"), "-1");
	                    GenQueMtdQueueMsgTypeDetail row = GenQueMtdQueueMsgTypeDetailTable.getByIdAttrName(ctx, ctx
	                                                                                                       .getCompanyId(), msgTypeId, "MESSAGE_ACTIONS");
	                    // Adding an action that is already present leaves the set unchanged,
	                    // because a Set holds each value once. The row is still deleted and
	                    // inserted again.
	                    if (row != null) {
	                        Set actions = StringUtils.getSetForCSVString(row.getValue());
	                        actions.add(newAction);
	                        row.setValue(StringUtils.getCSVStringForSet(actions));
	                    } else {
	                        // With no existing row, the new row holds just this one action.
	                        row = new GenQueMtdQueueMsgTypeDetail(msgTypeId, ctx.getCompanyId(), "MESSAGE_ACTIONS", newAction);
	                    }
	                    // delete the old
	                    GenQueMtdQueueMsgTypeDetailTable.delByIdAttrName(ctx, ctx.getCompanyId(), msgTypeId, "MESSAGE_ACTIONS");
	                    // insert
	                    GenQueMtdQueueMsgTypeDetailTable.insert(ctx, row);
	                }
	                // Pull out the current action rows and pull them out to form the table
	                GenQueMtdQueueMsgTypeDetail row1 = GenQueMtdQueueMsgTypeDetailTable.getByIdAttrName(ctx, ctx.getCompanyId(), msgTypeId, "MESSAGE_ACTIONS");
	                // One array serves as the row buffer. It is refilled for each action and then
	                // for the input row, before each addRow call.
	                String[] aVals = { ctx.getMessage(ResourceList.QUEUE_INFO_MESSAGE_ACTIONS).toString(), "" };
	                // Only the first column, the action name, can be sorted.
	                boolean[] bSort = { true, false };
	                TableBean per1 = new TableBean(fuzaoRequest, ctx, subMenu, ctx.getMessage(ResourceList.QUEUE_INFO_MESSAGE_TYPE_ACTION).toString(), aVals.length, aVals, null, "");
	                per1.setSortColumns(bSort);
	                per1.setMsgIfEmpty(ctx.getMessage(ResourceList.QUEUE_INFO_NO_ACTIONS_DEFINED).toString());
	                per1.setConfigurable(true);
	                if (row1 != null) {
	                    Set actions = StringUtils.getSetForCSVString(row1.getValue());
	                    for (Iterator iter = actions.iterator(); iter
	                             .hasNext();) {
	                        String action = (String) iter.next();
	                        // The action is HTML-escaped for display in the table cell.
	                        aVals[0] = escapeHtml(action);
	                        // The action is JavaScript-escaped first and HTML-escaped second. The
	                        // browser decodes the entities in the attribute before its script
	                        // engine parses the string literal, so the two escapes are undone in
	                        // reverse order.
	                        String actionJS = escapeHtml(String.valueOf(StringUtils.escapeForJS(action)));
	                        // Create per row butons
	                        ButtonList rowbuttons = new ButtonList();
	                        // The magnifier button opens the action's script through edit_script,
	                        // and the delete button posts it through submit_delete_action. Both
	                        // buttons stop the default submit by returning false.
	                        rowbuttons.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_MAGNIFIER_BUTTON), ctx.getMessage(ResourceList.QUEUE_INFO_MESSAGE_DETAILS).toString(), "onclick='edit_script(\"" + actionJS
	                                                                                                                                                                                                                                                                                    + "\") ; return false'", true, null));
	                        rowbuttons.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON), ctx.getMessage(ResourceList.QUEUE_INFO_MESSAGE_DETAILS).toString(), "onclick='submit_delete_action(\"" + actionJS
	                                                                                                                                                                                                                                                                                    + "\") ; return false'", true, null));
	                        aVals[1] = rowbuttons.toString();
	                        // Add table row
	                        per1.addRow(aVals);
	                    }
	                }
	                // Build javascript based activation function
	                out.print("\n<script>\nfunction check_add_message_form()\n{\n    var f = document.add_message_action_form;\n    var s = \"\";\n    s += checkInvalidString(f.new_message_action, \"");
	                out.print(String.valueOf(ctx.getMessage(ResourceList.QUEUE_INFO_MESSAGE_NAME).toString()));
	                // edit_script names the script as action_messageTypeId_queueId. For example,
	                // action "send" with message type 12 and queue 3 gives "send_12_3".
	                out.print("\");\n    if (s != \"\")\n    {\n        showFormError(s);\n        return;\n    }\n    f.submit();\n}\n\nfunction edit_script(action)\n{\n    var f = document.edit_script_form;\n\n    f.script_name.value = action + \"_");
	                out.print(String.valueOf(msgTypeId));
	                out.print("_");
	                out.print(String.valueOf(queueId));
	                // The onsubmit handler returns false, so pressing Enter only submits through
	                // check_add_message_form after its validation passes.
	                out.print("\";\n\n    f.submit();\n}\n\n</script>\n\n<form method=post name=add_message_action_form action=\"");
	                out.print(String.valueOf(Tools.getURL(ctx, subMenu)));
	                out.print("\" onsubmit=\"check_add_message_form(); return false\">\n\n");
	                // add the input row for a new action
	                aVals[0] = "<input type=text name=new_message_action size='40' value=''>";
	                aVals[1] = UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_ADD_BUTTON), ctx.getMessage(ResourceList.QUEUE_INFO_NEW_MESSAGE_ACTION).toString(), "onclick='check_add_message_form(); return false'", true, null);
	                per1.addRow(aVals);
	                // Display the returned table
	                out.println(per1.displayTable());
	                out.print("\n\n      ");
	                out.print(String.valueOf(backlink.getIntoForm()));
	                out.print("\n      <input type=hidden name=message_type_id value='");
	                out.print(String.valueOf(msgTypeId));
	                out.print("'>\n      <input type=hidden name=doit value='add_msg_type_action'>\n      <input type=hidden name=queue_id value='");
	                out.print(String.valueOf(queueId));
	                out.print("'>\n</form>\n\n");
	                // ===============================================================
	                // get all roles
	                GenSecRolRole[] allRoles = ctx.getSecurityContext().getAllRoles();
	                // get role assignments
	                GenQueMtdQueueMsgTypeDetail row2 = GenQueMtdQueueMsgTypeDetailTable.getByIdAttrName(ctx, ctx
	                        .getCompanyId(), msgTypeId, "ROLES");
	                // build list of selected roles
	                Set selectedRoles;
	                // Without a ROLES row the selected set is empty, so every role lands in the
	                // available list.
	                if (row2 != null) {
	                    selectedRoles = StringUtils.getSetForCSVString(row2.getValue());
	                } else {
	                    selectedRoles = new HashSet();
	                }
	                // Divide these into two lists
	                ArrayList availableList = new ArrayList();
	                ArrayList selectedList = new ArrayList();
	                for (int j = 0; j < allRoles.length; j++) {
	                    // Matching is by the text of the role id. A stored value of "07" would not
	                    // match role 7.
	                    if (selectedRoles.contains("" + allRoles[j].getRoleId())) {
	                        selectedList.add(allRoles[j]);
	                    } else {
	                        availableList.add(allRoles[j]);
	                    }
	                }
	                // Now build the drop downs
	                // build available options
	                String[] available_roleVal = new String[availableList.size() + 1];
	                // Each array has one extra slot. Slot 0 is the header label with value -1, and
	                // saveRoles skips it on the client.
	                String[] available_roleLab = new String[availableList.size() + 1];
	                available_roleVal[0] = "-1";
	                // The header label is padded with non-breaking spaces on both sides, so it
	                // shows as a wide centered heading in the list.
	                available_roleLab[0] = "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0"
	                + ctx.getMessage(ResourceList.GENERAL_INFO_AVAILABLE_ROLES).toString()
	                + "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0";
	                // Option i takes role i-1. For example, two available roles give arrays of
	                // length 3: the header in slot 0 and the roles in slots 1 and 2.
	                for (int i = 1; i < available_roleLab.length; i++) {
	                    GenSecRolRole role = (GenSecRolRole) availableList.get(i-1);
	                    available_roleVal[i] = role.getRoleId()+"";
	                    available_roleLab[i] = role.getRoleName();
	                }
	                // build selected options
	                String[] selected_roleVal = new String[selectedList.size() + 1];
	                String[] selected_roleLab = new String[selectedList.size() + 1];
	                selected_roleVal[0] = "-1";
	                selected_roleLab[0] = "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0"
	                + ctx.getMessage(ResourceList.GENERAL_INFO_SELECTED_ROLES).toString()
	                + "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0";
	                for (int i = 1; i < selected_roleLab.length; i++) {
	                    GenSecRolRole role = (GenSecRolRole) selectedList.get(i-1);
	                    selected_roleVal[i] = role.getRoleId()+"";
	                    selected_roleLab[i] = role.getRoleName();
	                }
	                // Three columns: the available list, the add and remove buttons, and the
	                // selected list.
	                TableBean per = new TableBean(fuzaoRequest, ctx, subMenu, ctx.getMessage(ResourceList.QUEUE_INFO_CHOOSE_ROLES).toString(), 3, null, null, "");
	                String roleval[] = new String[3];
	                SelectInputCtrl availableRoleList = new SelectInputCtrl(ctx, "availableList", available_roleLab, available_roleVal);
	                availableRoleList.setSorted(false);
	                availableRoleList.setStyle(2);
	                availableRoleList.setSize(10);
	                // The handler moves the chosen options from the available list to the selected
	                // list. The selected list below has the mirror handler.
	                availableRoleList.addJSEventHandler(1,
	                new JSEventHandler(
	                "moveSelection(document.per_form.availableList,document.per_form.selectedList);return false;"));
	                roleval[0] = availableRoleList.toString();
	                roleval[1] = "<center>"
	                + UtilBean.getSubmitButtonJS(
	                ctx,
	                ctx.getMap(ResourceList.PER_MAP_ADD),
	                "onclick='moveSelection(document.per_form.availableList, document.per_form.selectedList); return false'",true) + "</center>" + "<br>" + "<center>" + UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.PER_MAP_REMOVE),
	                                                                                                                         "onclick='moveSelection(document.per_form.selectedList,document.per_form.availableList); return false'",true) + "</center>";
	                SelectInputCtrl selectedRoleList = new SelectInputCtrl(ctx, "selectedList", selected_roleLab, selected_roleVal);
	                selectedRoleList.setSorted(false);
	                selectedRoleList.setStyle(2);
	                selectedRoleList.setSize(10);
	                selectedRoleList.addJSEventHandler(1,
	                new JSEventHandler(
	                "moveSelection(document.per_form.selectedList,document.per_form.availableList); return false;"));
	                roleval[2] = selectedRoleList.toString();
	                per.addRow(roleval);
	                // per_form holds the two lists that saveRoles reads. The values themselves are
	                // posted through save_roles_form.
	                out.print("\n\n<form method=\"post\" name=\"per_form\" action=\"");
	                out.print(String.valueOf(Tools.getURL(ctx, subMenu)));
	                out.print("\" >\n    ");
	                out.print(String.valueOf(per.displayTable()));
	                out.print("\n</form>\n\n\n<form method=post name=save_roles_form action=\"");
	                out.print(String.valueOf(Tools.getURL(ctx, subMenu)));
	                out.print("\">\n<input type=hidden name=selected_roles>\n<input type=hidden name=queue_id value='");
	                out.print(String.valueOf(queueId));
	                out.print("'>\n<input type=hidden name=doit value='save_roles'>\n<input type=hidden name=message_type_id value='");
	                out.print(String.valueOf(msgTypeId));
	                out.print("'>\n");
	                out.print(String.valueOf(backlink.getIntoForm()));
	                // This form posts to the script editor as a trigger script. script_name is
	                // filled in by edit_script, and the sub-link lets the editor come back here.
	                out.print("\n</form>\n\n<form method=post name=edit_script_form action=\"");
	                out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_EDIT_SCRIPT)));
	                out.print("\">\n<input type=hidden name=script_name>\n<input type=hidden name=doit value='edit'>\n<input type=hidden name=script_type value='");
	                out.print(String.valueOf( ScriptTypeEnum.TRIGGER_ENUM.num));
	                out.print("'>\n<input type=hidden name=queue_id value='");
	                out.print(String.valueOf(queueId));
	                out.print("'>\n<input type=hidden name=message_type_id value='");
	                out.print(String.valueOf(msgTypeId));
	                out.print("'>\n");
	                out.print(String.valueOf(subBackLink.getIntoForm()));
	                // submit_delete_action puts the action name into this form's empty action
	                // field before it submits.
	                out.print("\n</form>\n\n<form method=post name=delete_action_form action=\"");
	                out.print(String.valueOf(Tools.getURL(ctx, subMenu)));
	                out.print("\">\n<input type=hidden name=queue_id value='");
	                out.print(String.valueOf(queueId));
	                out.print("'>\n<input type=hidden name=message_type_id value='");
	                out.print(String.valueOf(msgTypeId));
	                out.print("'>\n<input type=hidden name=doit value='delete_action'>\n<input type=hidden name=action>\n");
	                out.print(String.valueOf(backlink.getIntoForm()));
	                out.print("\n</form>\n\n\n");
	                // =============================================================
	                out.print(String.valueOf(ctx.getGUIContext().getLook().getScroller(subMenu, buttons)));
	                out.print("\n");
	                out.print(String.valueOf(buttons));
	                out.print("\n\n\n");
	                // Show any forms we have
	                out.print(String.valueOf(TableBean.displayForm(ctx, fuzaoRequest, subMenu)));
	                out.print("\n\n");
	                out.print("\n");
	                out.print("\n");
	                out.print("\n");
	                out.print("\n\n\n<!-- start footer -->\n\n");
	            } // End ctx.isValid()
	            else {
	                // The denial branch writes a warning paragraph instead of the page content.
	                out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
	                out.println("You do not have privilege to access this page.<br>");
	                out.println(ctx.getGUIContext().getLook().endParagraph());
	                // Sets the session context back to valid, so the next page in this session
	                // runs its own check from a clean state.
	                ctx.setValid(true);
	            }
	            ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
	            // End body part
	            out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
	            // Stopping the timer has its own catch, so a failure here is only printed and
	            // never reaches the error-page handler below.
	            try {
	                timer.stop();
	                out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
	                // Adds this request's server time to the performance figures kept for this
	                // page id.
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
	        } // Security Issue
	        catch (Throwable e1) {
	            // By default the error response sends the top browser frame to the static error
	            // page.
	            String sScript = "<script language=\"JavaScript\">\n" +
	            "top.document.location.href = \"" +
	            Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) +
	            "\"\n" +
	            "</script>\n";
	            try {
	                // Log anything that is not an AustinException
	                if (! (e1 instanceof AustinException)) {
	                    // Exceptions of any type other than AustinException are logged with their
	                    // stack trace.
	                    Logger.getLogger("jsp.footer").error("Not an AustinException", e1);
	                } // end of if (not instanceof)
	                // Only the exact configuration value "true", together with an Austin user,
	                // replaces the redirect with a page showing the stack trace.
	                if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
	                    CharArrayWriter caw = new CharArrayWriter(1000);
	                    PrintWriter pw = new PrintWriter(caw);
	                    e1.printStackTrace(pw);
	                    sScript = UtilBean.showError(ctx, caw.toString());
	                    pw.close();
	                }
	            } catch (Throwable e9) { }
	            finally {
	                // The finally block makes sure the error script is written even if logging or
	                // formatting throws. A failure there is swallowed by the catch just above.
	                out.println(sScript);
	            }
	        } finally {
	            // Hopefully none of this code below throws an exception
	            try {
	                // Cleans up connections first. Then the page timing is ended, transaction
	                // tracking starts, and the performance dump runs inside that transaction, so
	                // the dump's writes are committed together. Any failure in these steps rolls
	                // the work back instead.
	                ctx.getDBContext().cleanUp(); // finish cleaning up any connections
	                ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
	                ctx.getDBContext().useTransaction(); // start tracking commits and rollback
	                ctx.getPerfLog().dump();
	                ctx.getDBContext().commit(); // commit any work orders written to db
	            } catch (Throwable e2) {
	                // If we've failed for some reason, rollback
	                ctx.getDBContext().rollback();
	                // Even in the event of some failure, let's not propagate any exceptions
	                e2.printStackTrace();
	                // Failures during cleanup are logged and never propagated, so the forward
	                // check and the page output after this block still run.
	                Logger.getLogger("jsp.footer").error("Performance: rollback", e2);
	            } finally {
	                try {
	                    // A second cleanup runs here whether or not the commit succeeded. The
	                    // inner finally unregisters the thread even if this cleanup throws.
	                    ctx.getDBContext().cleanUp();
	                } finally {
	                    FuzaoThread.unregisterThread();
	                }
	            }
	        }
	        // Don't do any more postProcessing if we've been forwarded someplace else.
	        if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
	            // A forward set during this request triggers it. The parameters are joined into a
	            // query string in the map's iteration order, with keys and values appended as they
	            // are. For example, a=1 and b=2 give "?a=1&b=2".
	            StringBuffer sbQueryString = new StringBuffer("");
	            HashMap queryParams = ctx.getGUIContext().getJSPForwardParams();
	            // If we have any query params ...
	            if (null != queryParams && queryParams.size() > 0) {
	                // For each query parameter
	                int i = 0;
	                // The counter i exists only so that the first entry gets "?" and every later
	                // entry gets "&".
	                for (Iterator iter = queryParams.entrySet().iterator(); iter.hasNext();)
	                {
	                    Map.Entry entry = (Map.Entry) iter.next();
	                    // Get query param
	                    String key = (String) entry.getKey();
	                    // Get query param value.
	                    String value = (String) entry.getValue();
	                    // If this is the first paramter then we need to
	                    // preceed it by a question mark.
	                    if (i == 0) {
	                        sbQueryString.append("?" + key + "=" + value + "");
	                    } else {
	                        // All other params need to be preceeded by a &
	                        sbQueryString.append("&" + key + "=" + value + "");
	                    }
	                    // Increment counter;
	                    i++;
	                }
	            }
	            // We must convert this redirect string to the container's default charset prior to the forward;
	            String redirectString = ctx.getGUIContext().getJSPForwardURL() + new String(sbQueryString.toString().getBytes("UTF-8"), "ISO8859-1");
	            // Clears the forward URL, so the next request on the same session context does not
	            // forward again.
	            ctx.getGUIContext().setJSPForwardURL(null); // reset the state before we leave
	            // clear throws once the buffer has been flushed, so this forward only works while
	            // the written page still fits in the 64 KB buffer.
	            out.clear();
	            pageContext.forward(redirectString);
	            return;
	        }
	        out.print("\n");
	        out.print("\n");
	        out.print("\n");
	}
	catch (Throwable e3) {
	    // Take care of any nested stream and roll back to the original
	    while (out != null && out != _originalOut) {
	        // Pops nested body writers until the original writer is back, so handlePageException
	        // writes to the page's own output.
	        out = pageContext.popBody();
	    }
	    ((weblogic.servlet.jsp.PageContextImpl)pageContext)
	    .handlePageException(e3);
	}
    }
}
