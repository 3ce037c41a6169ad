/*
 * Renders a page that shows, adds or edits one message queue definition (name, description,
 * protocol and sync script) and saves it through the context's queue manager. A session-scoped
 * AustinContext carries security, locale, GUI, database and performance-log state through the
 * request. The request moves through these steps in order: get or create the context, send
 * unauthenticated users to the login page, check view access, write the header markup and
 * session-timeout script, act on the "doit" parameter, render the form and buttons, then write the
 * timing footer. An inner finally always cleans up the database context, stores the performance
 * log and unregisters the thread. After that, a forward URL left pending in the GUI context can
 * still redirect the request.
 */
package jsp_servlet._ccd_connectivity;

import com.ibm.ccd.connectivity.interfaces.IMsgQueue;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.enum_.gen.DirectoriesEnum;
import common.enum_.gen.MsgQueueProtocolEnum;
import common.error.AustinException;
import common.gendb.GenQueMquQueueTable;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.interpreter.util.ScriptManager;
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
import common.web.webactions.gen.NewSpecWA;
import common.web.webobjects.Form;
import common.web.webobjects.controls.SelectInputCtrl;

import java.io.CharArrayWriter;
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
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

// Class Declaration
public final class __queue_detail extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
    // Top menu page id
    static int subMenu = common.locale.ResourceList.PAGE_OBJ_QUEUE_DETAIL;
    // Module information
    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/connectivity/jsp/queue_detail.jsp#1 $";
    static final String cvsTagName = "$Name:  $";

    // Expiration checker -- check the staleness of page and its includes
    public boolean _isStale() {
        // Casts the servlet context to the container's stale checker and returns true on the first
        // of the page or its five includes that is reported stale.
        weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
        Object deps[] = null;
        long lastModified = 0;
        if (checker.isResourceStale("/ccd_connectivity/queue_detail.jsp", 1112126376000l, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0"))
            return true;
        return false;
    }

    /**
     * Static twin of _isStale that receives the checker directly; it tests the same six resources
     * with the same arguments, so a change to one list must be made in the other.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        Object deps[] = null;
        long lastModified = 0;
        if (checker.isResourceStale("/ccd_connectivity/queue_detail.jsp", 1112126376000l, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0"))
            return true;
        return false;
    }

    // Escapes text for use in HTML content and quoted attribute values
    private static String escapeHtml(String text) {
        // A null input returns null, so a caller that concatenates the result into markup gets the
        // text "null".
        if (text == null) {
            return null;
        }
        // Each character is replaced on its own in a single pass, so one call never
        // double-escapes: a<"b' becomes a&lt;&quot;b&#39;, but escaping "&lt;" again yields
        // "&amp;lt;".
        StringBuffer escaped = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    // Main program
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
                throws java.io.IOException, ServletException
    {
        javax.servlet.ServletContext application      = getServletConfig().getServletContext();
        JspFactory _jspxFactory		= null;
        PageContext pageContext		= null;
        HttpSession session		= null;
        JspWriter out			= null;
        Object page			= this;
        JspWriter _jspx_out		= null;
        weblogic.servlet.jsp.PageContextImpl _jspx_page_context	= null;
        _jspxFactory = JspFactory.getDefaultFactory();
        // The page context is created with a session and a 64 KB auto-flushing buffer; the later
        // out.clear() calls before a forward only work while everything written so far still fits
        // in that buffer.
        pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 65536, true);
        _jspx_page_context = (weblogic.servlet.jsp.PageContextImpl)pageContext;
        out = pageContext.getOut();
        _jspx_out = out;
        // getSession(true) creates a session when none exists, so the context lookup below always
        // has a session to read.
        session = request.getSession(true);

        // Any Throwable that escapes the page logic, including from a forward, reaches the
        // container's page exception handler at the bottom.
        try {
            out.print("<!--\n-- Example Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with Example Corp.\n-->\n\n");

// Template whitespace from directives and includes; these prints only add blank lines to the
// response.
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

// Avoid caching 
//
response.setHeader("Pragma", "no-cache");

response.setHeader("Expires", "-1");

response.setHeader("Cache-Control", "no-cache");

out.print("\n\n");
out.print("\n\n");

// The content type can still be set after earlier prints because those are only buffered and the
// response is not yet committed.
response.setContentType("text/html; charset="+ Const.CHARSET_VALUE);


out.print("\n");

    Object SELF = null;

    // Creation is double-checked under the session lock so that two concurrent requests in one
    // session end up sharing a single context.
    AustinContext ctx = (AustinContext)session.getAttribute("ctx");
    
    if (ctx == null)
    {
        synchronized(session)
        {
            // Re-read inside the lock because another request may have stored a context between
            // the first check and acquiring the lock.
            ctx = (AustinContext)session.getAttribute("ctx");
            if(ctx == null)
            {
                ctx = new AustinContext();
                session.setAttribute("ctx", ctx);
            }
        }
    }

out.print("\n");

    FuzaoRequest fRequest = new FuzaoRequest(request);
    String trigoLogin = StringUtils.checkString(fRequest.getParameter("trigo_login"), null);

    // A trigo_login parameter in the request makes the context initialize itself from the request
    // before the security check below.
    if (null != trigoLogin)
    {
        ctx.initializeContextFromRequest(fRequest);
    }

// An invalid security context sends the user to the login page and stops rendering this page.
if (!ctx.getSecurityContext().isValid())
{
        String gotoURL = null;

        // The return URL is kept only for the secure invoker page or a login carried in the
        // request; for example "/a.jsp" with query "x=1" becomes "/a.jsp?x=1", and a missing query
        // leaves just the URI.
        if (subMenu == common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER || null != trigoLogin)
        {
            gotoURL = fRequest.getRequestURI() + (null == fRequest.getQueryString() ? "" : "?" + fRequest.getQueryString());
        }

            ctx.getGUIContext().setJSPForwardURL(gotoURL);

out.print("\n");

            // Buffered output is discarded so that the forward can proceed; the return then skips
            // the inner try and its cleanup, which have not started yet.
            out.clear();
            pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(ctx,
                                                    common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
            return;

}

try {
    // The thread is registered and the page-level timer starts here; the matching unregister and
    // timer end are in the finally block below.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

    // noAccess is true only when the page is not one of the excluded pages and the user lacks the
    // page's view action; for page id X the action looked up is "X__view".
    boolean noAccess = subMenu != common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
                       subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT &&
                       !ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view")) &&
                       subMenu != common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
                       subMenu != common.locale.ResourceList.PAGE_OBJ_RENDERER &&
                       subMenu != common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
                       subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT;

    // Pages flagged as isAustin-only are denied to users whose context is not isAustin.
    boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

    // Page ids beginning with "HELP_" are exempt: "HELP_QUEUE" has index 0 and is let through,
    // while "QUEUE_HELP" has index 6 and is not.
    if ((noAccess ||
        austinOnly) &&
        // to display unprivileged help pages
        ctx.getPageId(subMenu).indexOf("HELP_") != 0)
    {
        // Marking the context invalid does not stop rendering; the header is still written, and
        // the body is replaced by a warning at the ctx.isValid() check, which also resets the
        // flag.
        ctx.setValid(false);
    }

    // The current sub-menu is recorded so that menu rendering in the GUI context highlights this
    // page.
    ctx.getGUIContext().setCurrentSubMenu(subMenu);

    int companyId = ctx.getCompanyId();

out.print("\n\n");
out.print("\n");
out.print("\n");
out.print("<!-- \n-- Example Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Corp.\n--> \n");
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

StringBuffer fontString = new StringBuffer();

// Only the exact value "on" adds the font style, which is spliced into the popup table cell
// written by the show() script below.
String gb18030 = common.util.Configuration.getValue("GB18030_enabled", "off");
if (gb18030.equals("on"))
{
	fontString.append("style=\"font-family:宋体-18030\"");
}
else
	fontString.append("");

// The client-side show() displays the selected option's text in a popup, first showing it at zero
// size to measure its width and then showing it again at the event position.
out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by rroe, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
out.print(String.valueOf(fontString.toString()));
out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

    // The server timer starts here, so the server time reported in the footer excludes the login
    // and access checks above.
    AustinTimer timer = new AustinTimer();

    if (null != fRequest.getParameter("locale"))
    {
        // The locale parameter is split on underscores into at most three parts: "fr_CA" gives
        // language fr, country CA and an empty variant, "en" gives only a language, extra parts
        // are ignored, and an empty value gives an all-empty Locale.
        String newLocale = fRequest.getParameter("locale");

        String language = "";
        String country = "";
        String variant = "";

        StringTokenizer st = new StringTokenizer(newLocale, "_");

        if (st.hasMoreTokens())
        {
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

    // Only bit 0 of the log flag turns on activity logging; a flag of 3 logs (3 & 1 = 1), a flag
    // of 2 does not.
    if ((1 & ctx.getSecurityContext().getLogFlag()) == 1)
    {
        // isAustin users are logged under the company they are working in; other users are logged
        // under their own security-context company.
        GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(
            ctx.getSecurityContext().getUserId(),
            ctx.isAustin()?companyId:ctx.getSecurityContext().getCompanyId(),
            subMenu,
            new java.util.Date()));
    }

    ctx.getLocalContext().setPage(subMenu);
    // Header timing starts here and ends just before the body timer begins.
    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

    // If a new look is passed in with "display_look" request parameter,
    // change the current look to this new look.
    if (null != fRequest.getParameter("display_look"))
    {
        // A display_look parameter rebuilds the current look before any style sheet or look-based
        // markup is written.
        ctx.getGUIContext().buildLook(fRequest.getParameter("display_look"));
    }
    
out.print("\n\n<html ");


    // Bidirectional-region locales get right-to-left page direction.
    if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
        out.print(" dir=\"RTL\" ");
    }

out.print(">\n<head>\n<title>");
out.print(String.valueOf(common.menu.Tools.displayTitle(ctx, subMenu)));
out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print(String.valueOf(Const.CHARSET_VALUE));
out.print("\">\n\n");
out.print(String.valueOf(UtilBean.getHeadFont()));
out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n");
out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n");
out.print("<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
out.print("\n\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
out.print("\n\n");
out.print(String.valueOf(UtilBean.getAppFont(ctx)));
out.print("\n\n");

// With the fallback of 1800 seconds, the warning interval is 1800 / 6 = 300, the script timers
// fire after (1800 - 300) * 1000 = 1,500,000 ms, and the message reports 300 / 60 = 5 minutes;
// integer division makes 100 give 16, 84,000 ms and 0 minutes.
int maxInactiveInterval = StringUtils.checkInt(common.util.Configuration.getValue("max_inactive_interval"),
                                                   1800);
// warn one sixth of the interval before the session expires
int iWarningInterval = maxInactiveInterval / 6;

// The IE4 version posts a hidden form into an iframe when the user confirms; if not enough time
// has passed, it reschedules itself for the threshold minus the time already elapsed.
out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf(((maxInactiveInterval - iWarningInterval) * 1000)));
out.print(")\n        {\n            if (window.confirm(\"");
out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(iWarningInterval / 60) + ""}))));
out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf(((maxInactiveInterval - iWarningInterval) * 1000)));
out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf(((maxInactiveInterval - iWarningInterval) * 1000)));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf(((maxInactiveInterval - iWarningInterval) * 1000)));
out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
// The message is escaped twice because it sits in a JavaScript string that is itself written out
// through writeln inside another string literal.
out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(iWarningInterval / 60) + ""})))));
out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf(((maxInactiveInterval - iWarningInterval) * 1000)));
out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf(((maxInactiveInterval - iWarningInterval) * 1000)));
// The client chooses between the iframe-based reset for IE4 and the popup-window reset for other
// browsers, and both are scheduled with the same threshold.
out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf(((maxInactiveInterval - iWarningInterval) * 1000)));
out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf(((maxInactiveInterval - iWarningInterval) * 1000)));
out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

// Build the breadcrumb path of the active page
        StringBuffer pathString = new StringBuffer();
        // The breadcrumb is built from the current page upward: ret starts with the current page
        // as an unlinked full-width cell, and each parent cell is placed in front of it.
        StringBuffer ret = new StringBuffer();
        
        String pageName;
        TopMenu2 menu = ctx.getMenu(subMenu);
        IColorScheme scheme = ctx.getGUIContext().
            getColorScheme(menu.getColorSchemeName());
        pathString.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
        ret.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
        ret.append ("<b><font color='#111111'>");
        ret.append(menu.getMainPageName(ctx));
        ret.append("</font></b></td>");
        StringBuffer tmpBuffer;
        while (menu.getParentMenu() != null)
        {
            menu = menu.getParentMenu();
            // The topmost menu is shown by its menu name, while every lower level is shown by the
            // name of its main page.
            if (menu.getParentMenu() == null)
            {
                // The top level
                pageName = menu.getName();
            }
            else
            {
                pageName = menu.getMainPageName(ctx);
            }
            // The accumulated cells are kept aside so that the new parent link and separator land
            // in front of them; for A > B > current the result is A, separator, B, separator,
            // current.
            tmpBuffer = ret;
            ret = new StringBuffer();
            ret.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
            ret.append(ctx.getPageURL(menu.getMainPageId()));
            ret.append("'><b><font color='#111111'>");
            ret.append(pageName);
            ret.append("</font></b></a></td>");
            ret.append("<td valign='middle'>" + scheme.getSeparatorImgTag(ctx) + "</td>");
            ret.append(tmpBuffer);
        }

        pathString.append(ret);
        pathString.append("</tr></table>");


out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

    // For pages that can be bookmarked, the script adds this page to the last-visited list in the
    // left frame, but only when every nested frame and that list exist.
    if (ctx.getPageAddFlag(subMenu))
    {
        String pageBuffer = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">";
        pageBuffer += "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td></a>";

out.print("\n   page_bookmark_mylinks_submenu_id = '");
out.print(String.valueOf(ctx.getPageId(subMenu)));
out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
out.print(String.valueOf(subMenu));
out.print("', '");
// The link markup is escaped for JavaScript because it is placed inside a single-quoted string
// passed to addLink.
out.print(String.valueOf(StringUtils.escapeForJS(pageBuffer)));
out.print("');\n           }\n        }\n    }\n");

    }

// The breadcrumb table is written into the parent window's path_of_active_page element only if the
// parent exists and has that element.
out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out.print(String.valueOf(pathString.toString()));
out.print("\";\n    }\n}\n\n</script>\n\n");
// The numeric page id and its string id are written as hidden inputs outside any form.
out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");
    ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
    ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
    
    // Only a valid context gets the queue body; otherwise the else branch prints a no-privilege
    // warning.
    if (ctx.isValid())
    {

// The localized sync-failure and item-modified messages are exposed to page scripts through the
// SMARTRENDERER object.
out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
out.print("\n\n");
out.print("\n\n");
out.print("\n");
out.print("\n\n\n");

    // doit drives a small state machine with "add" as the default: "add" renders a form that posts
    // "submit_add", "edit" posts "submit_edit", and only "view" renders read-only text.
    String doIt = StringUtils.checkString(fRequest.getParameter("doit"), "add");
    // origDoit defaults to the current action and is what the back link carries, so returning to
    // this page repeats the mode the user started in.
    String origDoIt = StringUtils.checkString(fRequest.getParameter("origDoit"), doIt);
    boolean disabled = "view".equals(doIt);
    // Request values are the starting point; view and edit overwrite them from the stored queue,
    // while add and failed submits keep them so the user's input is shown again.
    int queueId = StringUtils.checkInt(fRequest.getParameter("queueId"),
                                       GenQueMquQueueTable.QUEUE_ID_DEFAULT_VALUE);
    String queueName = StringUtils.checkString(fRequest.getParameter("queueName"),
                                     GenQueMquQueueTable.NAME_DEFAULT_VALUE);
    String queueDesc = StringUtils.checkString(fRequest.getParameter("queueDesc"),
                                               GenQueMquQueueTable.DESC_DEFAULT_VALUE);
    String queueProtocol = StringUtils.checkString(fRequest.getParameter("queueProtocol"),
                                               GenQueMquQueueTable.PROTOCOL_DEFAULT_VALUE);
    String syncScriptPath = StringUtils.checkString(fRequest.getParameter("queueSyncScriptPath"),
                                               GenQueMquQueueTable.SYNC_SCRIPT_PATH_DEFAULT_VALUE);
        
    String nextDoIt = doIt;
    // The back link is built from the request and its back button always comes first in the button
    // list.
    BackLink link = new BackLink(fRequest);
    ButtonList list = new ButtonList();
    list.addFirstButton(link.displayBackButton(ctx));
    
    if ("submit_edit".equals(doIt) || "submit_add".equals(doIt))
    {
        try
        {
            // The protocol is resolved from its database name before any write, so a lookup
            // failure happens before create or update.
            MsgQueueProtocolEnum protocolEnum = MsgQueueProtocolEnum.getEnumFromDbName(queueProtocol);
            if ("submit_add".equals(doIt))
            {
                // After an add, queueId becomes the new queue's id and origDoIt becomes "edit", so
                // the hidden fields, the message-list form and the back link all refer to the
                // saved queue.
                queueId = ctx.getQueueMgr().createMsgQueue(queueName, queueDesc, protocolEnum, syncScriptPath).getId();
                origDoIt = "edit";
            }
            else
            {
                ctx.getQueueMgr().updateMsgQueue(queueId, queueName, queueDesc, protocolEnum, syncScriptPath);
            }
            // The commit happens only after the create or update returns; both success paths move
            // to "submit_edit" so the next post updates the same queue.
            ctx.getDBContext().commit();        
            out.println(UtilBean.showResult(ctx,
                "submit_add".equals(doIt)?
                ctx.getMessage(ResourceList.QUEUE_INFO_QUEUE_SUCCESSFULLY_ADDED, new Object[] {queueName}):
                ctx.getMessage(ResourceList.QUEUE_INFO_QUEUE_CHANGES_SUCCESSFULLY_SAVED, new Object[] {queueName})));
            nextDoIt = "submit_edit";
        }
        catch (AustinException ex)
        {
            // An AustinException rolls back the transaction and leaves nextDoIt as the submitted
            // action, so resubmitting retries it with the entered values; any other Throwable goes
            // to the outer error redirect.
            ctx.getDBContext().rollback();
            out.println(UtilBean.showError(ctx, ctx.getMessage(ResourceList.QUEUE_ERROR_FAILED_SAVE_QUEUE).toString(), ex));
        }
    }
    else if ("add".equals(doIt))
    {
        nextDoIt = "submit_add";
    }
    else if ("view".equals(doIt) || "edit".equals(doIt))
    {
        // If no queue has this id an error is shown, and the form falls back to the request or
        // default values with nextDoIt unchanged.
        IMsgQueue queue = ctx.getQueueMgr().getMsgQueueById(queueId);
        if (queue == null)
        {
            out.println(UtilBean.showError(ctx, ctx.getMessage(ResourceList.QUEUE_ERROR_QUEUE_NOT_FOUND).toString()));
        }
        else
        {
            queueName = queue.getName();
            queueDesc = queue.getDesc();
            // The protocol is kept by its database name, the same form getEnumFromDbName expects
            // when the form is submitted.
            queueProtocol = queue.getProtocol().db;
            syncScriptPath = queue.getSyncScriptPath();
            if ("edit".equals(doIt))
            {
                nextDoIt = "submit_edit";
            }
        }
    }

    Form f = new Form(ctx, "queue_detail_form");
    
    // The opening form tag and its hidden state fields are written only in editable modes.
    if (!disabled)
    {
        out.println(NewSpecWA.getFormAndJS(ctx, link, true));
        out.println("<form method='post' name='queue_detail_form' action='" +
                    Tools.getURL(ctx, subMenu) + "'>");
        // doit carries the next action, while origDoit and queueId preserve the mode and target
        // across the post.
        out.println("<input type=hidden name=doit value='" + escapeHtml(nextDoIt) + "'>");
        out.println("<input type=hidden name=origDoit value='" + escapeHtml(origDoIt) + "'>");
        out.println("<input type=hidden name=queueId value='" + queueId + "'>");
        out.println(link.getIntoForm());
    }
    // The table is built with two columns: a label cell and a value cell on each row.
    TableBean tb = new TableBean(fRequest, ctx, subMenu,
                                 ctx.getMessage(ResourceList.QUEUE_INFO_QUEUE_DETAIL).toString(),
                                 2, null, null, "");

    String[] rowArray = new String[1];
    String[] row = new String[2];
    String[] span2 = { "colspan=2" };

    row[0] = ctx.getMessage(ResourceList.QUEUE_INFO_QUEUE_NAME).toString();
    // In editable mode the name is placed in a single-quoted value attribute, which escapeHtml
    // covers because it also escapes the apostrophe.
    row[1] = !disabled?
        ("<input type='text' name='queueName' size=60 value='" + escapeHtml(queueName) + "'>"):
        escapeHtml(queueName);
    tb.addRow(row);
    
    row[0] = ctx.getMessage(ResourceList.QUEUE_INFO_DESCRIPTION).toString();
    // The textarea content goes through getRidOfLessThan, while the read-only description uses
    // escapeHtml.
    row[1] = !disabled?
        ("<textarea name='queueDesc' cols=60 rows=5 >" +
         StringUtils.getRidOfLessThan(queueDesc) + "</textarea>"):
        escapeHtml(queueDesc);
    tb.addRow(row);

    row[0] = ctx.getMessage(ResourceList.QUEUE_INFO_PROTOCOL).toString();
    if (!disabled)
    {
        // The protocol drop-down is preselected with the current database name and registered with
        // the form.
        SelectInputCtrl protocolInput = MsgQueueProtocolEnum.newDropDown(ctx, "queueProtocol", queueProtocol);
        f.addCtrl(protocolInput);
        row[1] = protocolInput.toString();
    }
    else
    {
        row[1] = escapeHtml(queueProtocol);
    }
    tb.addRow(row);
    
    ScriptManager manager = new ScriptManager(ctx);

    row[0] = ctx.getMessage(ResourceList.QUEUE_INFO_SCRIPT).toString();
    // Script choices come from the document store's processor-script directory; titles are the
    // name parts of the paths, so labels and submitted values are parallel arrays matched by
    // index.
    String[] scriptPath = ctx.getDocStoreMgr().getSubTree(DirectoriesEnum.QMSG_PROCESSOR_SCRIPTS_DIR_ENUM.str);
    String[] scriptTitles = new String[scriptPath.length];
    for (int i = 0; i < scriptTitles.length; i++)
    {
        scriptTitles[i] = StringUtils.getNameFromPath(scriptPath[i]);
    }
    if (!disabled)
    {
        SelectInputCtrl scriptInput = new SelectInputCtrl(ctx, "queueSyncScriptPath", scriptTitles,
                                                         scriptPath);
        // Set display to paramRequest value
        scriptInput.setValue(syncScriptPath);
        scriptInput.setNoneOptionIncluded(true);
        f.addCtrl(scriptInput);
        row[1] = scriptInput.toString();
    }
    else
    {
        row[1] = escapeHtml(syncScriptPath);
    }
    tb.addRow(row);

    out.println(tb.displayTable());
    out.println("<br><br></form>");
    
    // Commit button when editable; message list button once the queue exists
    if (!disabled)
    {
        // The commit button appears only in editable modes and runs the client name check before
        // posting.
        list.addButton(UtilBean.getSubmitButtonJS(ctx, 
                                                  ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON),
                                                  "onclick='submit_queue_detail_form(); return false'",
                                                  true, null));
    }
    // The message-list button appears only once queueId differs from the default, that is, for a
    // loaded queue or after a successful add.
    if (queueId != GenQueMquQueueTable.QUEUE_ID_DEFAULT_VALUE)
    {
        list.addButton(UtilBean.getSubmitButtonJS(ctx,
                                                  ctx.getImage(ResourceList.COMMON_IMAGE_MAGNIFIER_BUTTON),
                                                  "onclick='submit_queue_message_list_form(); return false'",
                                                  true, null));
    }
    out.println(ctx.getGUIContext().getLook().getScroller(subMenu, list));
    out.println(list.toString());

    // These hidden inputs let the next page's back link return here in the same state; after a
    // successful add, doit carries "edit", so going back reopens the saved queue.
    StringBuffer inputs = new StringBuffer();
    inputs.append("<input type=\"hidden\" name=\"doit\" value=\"").append(escapeHtml(origDoIt)).append("\">");
    inputs.append("<input type=\"hidden\" name=\"queueId\" value=\"").append(queueId).append("\">");
    inputs.append("<input type=\"hidden\" name=\"queueName\" value=\"").append(escapeHtml(queueName)).append("\">");
    inputs.append("<input type=\"hidden\" name=\"queueDesc\" value=\"").append(escapeHtml(queueDesc)).append("\">");
    inputs.append("<input type=\"hidden\" name=\"queueSyncScriptPath\" value=\"").append(escapeHtml(syncScriptPath)).append("\">");
    inputs.append("<input type=\"hidden\" name=\"queueProtocol\" value=\"").append(escapeHtml(queueProtocol)).append("\">");
    
    // The link now ends with this page, and the message-list form below embeds it so that page can
    // return here.
    link = link.addNewLink(Tools.getURL(ctx, subMenu),
                           ctx.getMessage(ResourceList.QUEUE_INFO_QUEUE_DETAIL).toString(),
                           inputs.toString());
    
    
// A separate form posts the queue id to the message list page along with the back-link fields.
out.print("\n\n\n<form method='post' name='queue_message_list_form' action='");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_QUEUE_MSG_LIST)));
out.print("'>\n   <input type=hidden name=queue_id value='");
out.print(String.valueOf(queueId));
out.print("'>\n   ");
out.print(String.valueOf(link.getIntoForm()));
// If checkText returns a non-empty message for the name field, the error is shown and the form is
// not submitted.
out.print("\n</form>\n\n\n<script language=\"JavaScript\">\n\n\nfunction submit_queue_detail_form()\n{\n    var f = document.queue_detail_form;\n    var s = checkText(f.queueName, \"");
out.print(String.valueOf(ctx.getMessage(ResourceList.QUEUE_INFO_QUEUE_NAME).toString()));
out.print("\");\n\n    if(s != \"\")\n    {\n        showError(s);\n        return;\n    }\n    f.submit();\n}\n\nfunction submit_queue_message_list_form()\n{\n    var f = document.queue_message_list_form;\n\n    f.submit();\n\n}\n</script>\n\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n\n<!-- start footer -->");
out.print("\n\n");

    }
    else
    {
        // Users who failed the access check see the warning in place of the body.
        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
        out.println("You do not have privilege to access this page.<br>");
        out.println(ctx.getGUIContext().getLook().endParagraph());
        // The valid flag is reset so that the next request in this session is checked afresh.
        ctx.setValid(true);
    }

    ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
    
// Client time is measured from the initialTime set by the header script; server time is appended
// on the next line.
out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
// A timing failure is only printed, so the footer still completes.
try
{
    timer.stop();

out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
    // The page's server duration is recorded against its page id.
    AustinPerformance.update(subMenu, timer.getDiff());
}
catch (Throwable t)
{
    t.printStackTrace();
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

} catch (Throwable ex)
{
     // By default the error output is a script that sends the top window to the static error page.
     String goTo = "<script language=\"JavaScript\">\n"
                      + "top.document.location.href = \""
                      + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)
                      + "\"\n"
                      + "</script>\n";

    try {
        // Only exceptions that are not AustinException are logged here.
        if (!(ex instanceof AustinException)) {
            Logger.getLogger("jsp.footer").error("Not an AustinException", ex);
        }
        // The stack trace replaces the redirect only when exception_visible is "true" and the user
        // is an isAustin user.
        if (("true".equals(Configuration.getValue("exception_visible", ""))) &&
            (ctx.isAustin())) { // only allow austin users
            CharArrayWriter cr = new CharArrayWriter(1000);
            PrintWriter pw = new PrintWriter(cr);
            ex.printStackTrace(pw);
            goTo = UtilBean.showError(ctx, cr.toString());
            pw.close();
        }
    }
    catch (Throwable t)
    {
        // Ignored; the error redirect is still printed below.
    } finally {
        // Whichever output was chosen is printed even if building the stack trace failed.
        out.println(goTo);
    }
} finally {

    try {
            // The database context is cleaned before the page timer ends; useTransaction opens a
            // transaction so that the performance log dump can be committed, and a failure rolls
            // it back instead.
            ctx.getDBContext().cleanUp();
            ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
            ctx.getDBContext().useTransaction();
            ctx.getPerfLog().dump();
            ctx.getDBContext().commit();
    } catch (Throwable t) {
        ctx.getDBContext().rollback();
        t.printStackTrace();
        Logger.getLogger("jsp.footer").error("Performance: rollback", t);
    } finally {
        // Cleanup runs again whether the dump succeeded or not, and the thread is unregistered
        // after all database work.
        ctx.getDBContext().cleanUp();
    }
    FuzaoThread.unregisterThread();
}

    // A forward URL still pending in the GUI context redirects the request after the page has been
    // rendered.
    if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
    {
        // forward the request to the failed url
        StringBuffer contents = new StringBuffer("");
        HashMap params = ctx.getGUIContext().getJSPForwardParams();

        // Parameters become a query string: {a=1, b=2} gives "?a=1&b=2", in whatever order the
        // HashMap iterates.
        if (null != params && params.size() > 0)
        {
            int loopCount = 0;
            Iterator itr = params.entrySet().iterator();
            while (itr.hasNext())
            {
                Map.Entry entry = (Map.Entry) itr.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();

                if (loopCount == 0)
                {
                    contents.append("?" + key + "=" + value + ""); 
                }
                else
                {
                    contents.append("&" + key + "=" + value + "");
                }
                loopCount++;
            }
        }

        String forwardURL = ctx.getGUIContext().getJSPForwardURL() + 
                 new String(contents.toString().getBytes("UTF-8"), "ISO8859-1");
        // The pending URL is cleared before forwarding so that it is used only once.
        ctx.getGUIContext().setJSPForwardURL(null);

        // The rendered page is discarded from the buffer so the forward can replace it.
        out.clear();
        pageContext.forward(forwardURL);
        return;
    }

out.print("\n");
out.print("\n");
out.print("\n");

  } catch( Throwable tttt ) {
    // Nested body writers are popped back to the page's own writer before the container handles
    // the exception.
    while( out != null && out != _jspx_out )
      out = pageContext.popBody();
    _jspx_page_context.handlePageException( tttt );
  }
}
}
