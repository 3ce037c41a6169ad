/*
 * Renders a page that shows statistics and contents for one chosen object cache, and lets the user
 * refresh the display, flush the cache or switch to another cache type. A request goes through
 * these steps in order. It sets no-cache headers, gets or creates the per-session context, and
 * sends the user to login if the security context is invalid. It then checks page access, writes
 * the header (scripts, session-timeout warning, breadcrumb) and writes the body from the
 * cache_type and doit parameters. Errors redirect to a static error page, a finally block commits
 * or rolls back the DB context and the performance log, and a pending forward set on the GUI
 * context is carried out last.
 */
package jsp_servlet._ccd_element;

import com.ibm.ccd.content.common.LookupTableCache;
import com.ibm.ccd.element.common.AttrGroupCache;
import com.ibm.ccd.element.common.SpecLoader;
import com.ibm.ccd.element.interfaces.ICache;
import com.ibm.ccd.element.interfaces.ICacheable;
import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.element.interfaces.IVersioned;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.enum_.gen.ObjectCacheType;
import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.security.ObjectActionInfo;
import common.util.ButtonList;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;
import common.web.webobjects.controls.SelectInputCtrl;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspFactory;

public final class __spec_cache extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    // virtual path: /ccd_element/spec_cache.jsp at compile time
    static int subMenu = common.locale.ResourceList.PAGE_OBJ_SPEC_CACHE;
    Logger logger = Logger.getLogger("jsp.subspec_popup");

    /**
     * Returns true when this page or any of the five included fragments has changed since the
     * recorded timestamps, so the container reloads the page.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
        java.lang.Class IZ;
        long LM;

        if (sci.isResourceStale("/ccd_element/spec_cache.jsp", 1112126382000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        return false;
    }

    /**
     * Same checks as _isStale, run against a checker supplied by the caller rather than one taken
     * from the servlet context.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
        java.lang.Class IZ;
        long LM;

        if (sci.isResourceStale("/ccd_element/spec_cache.jsp", 1112126382000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        return false;
    }

    // escapes a value for use inside a single-quoted HTML attribute
    private static String escapeHtmlAttr(String value) {
        // A null value throws here, so callers pass String.valueOf(...). A missing parameter is
        // therefore written as the text "null". Example: a'b<c becomes a&#39;b&lt;c.
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '\'': sb.append("&#39;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
                throws java.io.IOException, javax.servlet.ServletException {
        javax.servlet.ServletConfig config = getServletConfig();
        javax.servlet.jsp.PageContext pageContext;
        javax.servlet.ServletContext application;
        javax.servlet.jsp.JspWriter out;
        Object page = this;
        javax.servlet.jsp.JspWriter _jspx_out;
        javax.servlet.http.HttpSession session;

        application = config.getServletContext();
        // The 65536-character buffer with autoflush lets the headers, content type and out.clear()
        // calls below take effect, as long as that much output has not yet been written.
        pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536,true);
        _jspx_out = out = pageContext.getOut();

        // getSession(true) creates a session if there is none, so session is non-null below.
        session= (javax.servlet.http.HttpSession) request.getSession(true);
        try {


            out.print(
"<!--\n"+
"-- Acme Confidential\n"+
"-- OCO Source Materials\n"+
"-- 5724-I68.\n"+
"-- (C) Copyright Acme Ltd. 2000, 2004 - All Rights Reserved.\n"+
"-- US Government Users Restricted Rights - Use, duplication or disclosure\n"+
"-- restricted by GSA ADP Schedule Contract with Acme Ltd.\n"+
"-->\n"+
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );

response.setHeader("Pragma", "no-cache");
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control", "no-cache");

            out.print(
"\n\n"
            );
            out.print(
"\n\n"
            );

response.setContentType("text/html; charset=" + common.util.Const.CHARSET_VALUE);
            out.print(
"\n"
            );


AustinContext ctx = null;
// Double-checked lookup: the quick unsynchronized read avoids locking on every request. The second
// read inside the session lock stops two concurrent requests from each storing their own new
// context.
ctx = (AustinContext)session.getAttribute("ctx");

if (ctx == null)

{synchronized(session) {
ctx = (AustinContext)session.getAttribute("ctx");

if (ctx == null)
{
ctx = new AustinContext();

session.setAttribute("ctx",ctx);
}
}}
            out.print(
"\n"
            );




FuzaoRequest req = new FuzaoRequest(request);
// A trigo_login parameter marks a login submission, which loads credentials from the request into
// the context before validity is tested.
String trigo_login = StringUtils.checkString(req.getParameter("trigo_login"), null);
if (null != trigo_login) ctx.initializeContextFromRequest(req);
if (!ctx.getSecurityContext().isValid())
{
String sRedirectTo;
// The current URI and query are saved as the post-login target only for the secure invoker page or
// a login submission. Otherwise null clears any earlier target.
if(subMenu == common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER || null != trigo_login)
sRedirectTo = req.getRequestURI() + (null == req.getQueryString() ? "" : "?" + req.getQueryString());
else
sRedirectTo = null;
ctx.getGUIContext().setJSPForwardURL(sRedirectTo);
            out.print(
"\n"
            );
// clear() discards the output buffered so far, so the login page is forwarded to without this
// page's comment header, and return skips all further rendering.
out.clear();pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
return;
}



try {
// Registers this page with the current thread; the outer finally block calls unregisterThread so
// the registration does not outlive the request.
FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
// The performance log is reset per request and this page-level section is ended in the outer
// finally block, after the header and body sections nested inside it.
ctx.getPerfLog().reset();
ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
// The no-privilege and sign-out pages skip the permission check entirely.
boolean secure = (subMenu == common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE) ||
(subMenu == common.locale.ResourceList.PAGE_OBJ_SIGN_OUT);
boolean noAccess = false;
// Access needs the action "<pageId>__view"; the four listed pages are exempt even without it. For
// this page subMenu is the spec-cache id, so the check applies.
if (!secure &&
!ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
subMenu != common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
subMenu != common.locale.ResourceList.PAGE_OBJ_RENDERER &&
subMenu != common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT
) noAccess = true;
boolean austinOnly = false;
// Pages flagged for Austin users only are denied to other users.
if (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin())
austinOnly = true;
// indexOf(...) != 0 means the page id does not start with HELP_, so help pages are never marked
// invalid. The invalid flag makes the body print a warning instead of the cache view.
if ((noAccess || austinOnly) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) ctx.setValid(false);
ctx.getGUIContext().setCurrentSubMenu(subMenu);

// Read once here; used below to pick the company id for activity logging.
int contextCompanyId = ctx.getCompanyId();
            out.print(
"\n\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"<!-- \n"+
"-- Acme Confidential\n"+
"-- OCO Source Materials\n"+
"-- 5724-I68.\n"+
"-- (C) Copyright Acme Ltd. 2000, 2004 - All Rights Reserved.\n"+
"-- US Government Users Restricted Rights - Use, duplication or disclosure \n"+
"-- restricted by GSA ADP Schedule Contract with Acme Ltd.\n"+
"--> \n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n\n\n"+
"<!-- i18n_begin by tjones, 2004-07-19 -->\n\n"+
"<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n"+
"<!-- i18n_end by tjones, 2004-07-19 -->\n\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );

// When GB18030 support is on, the popup cell in the script below uses the GB18030 font; otherwise
// the attribute text is empty.
String gb18030Style = "";
if (Configuration.getValue("GB18030_enabled", "off").equals("on"))
gb18030Style = "style=\"font-family:\u5b8b\u4f53-18030\"";

            out.print(
"\n\n"+
"<script>var initialTime = (new Date()).valueOf();</script>\n\n\n"+
"<script language=\"JavaScript\">\n"+
"    var pagectx = new Object();\n"+
"    // i18n_begin by rkm, 2004-07-12\n"+
"    var oPopup = window.createPopup();\n"+
"function show(obj)\n"+
"{   \n"+
"    \n"+
"    var display='<table><tr><td nowrap "
            );
            out.print(
String.valueOf(gb18030Style)
            );
            out.print(
" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n"+
"    display+=obj.options[obj.selectedIndex].text;\n"+
"    display+='</td></tr></table>';\n"+
"    oPopup.document.body.innerHTML =display; \n"+
"    var popupBody = oPopup.document.body; \n"+
"    // The following popup object is used only to detect what height the\n"+
"    // displayed popup object should be using the scrollHeight property.\n"+
"    // This is important because the size of the popup object varies\n"+
"    // depending on the length of the definition text. This first\n"+
"    // popup object is not seen by the user.\n"+
"    oPopup.show(0, 0, 0, 25); \n"+
"    var realWidth= popupBody.scrollWidth;\n"+
"    // Hides the dimension detector popup object.\n"+
"    oPopup.hide("
            );
            out.print(
"); \n"+
"    \n"+
"    var lefter2 = event.offsetY+0;\n"+
"    var topper2 = event.offsetX+0; \n"+
"    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n"+
"}\n"+
"//i18n_end\n"+
"</script>\n\n\n"+
"<script>var initialTime = (new Date()).valueOf();</script>\n"
            );
// Starts timing server work for this page; stopped near the end, and the elapsed time is written
// into the client script and recorded per page.
AustinTimer APerformance = new AustinTimer();
// Splits a locale parameter on underscores into language, country and variant, leaving missing
// parts empty. Example: en_US gives Locale("en","US",""), and fr gives Locale("fr","","").
if (null!=req.getParameter("locale"))
{
String newLocale = (req.getParameter("locale"));
String sLanguage = "";
String sCountry = "";
String sVariant = "";
StringTokenizer st = new StringTokenizer(newLocale,"_");
if (st.hasMoreTokens()) {
sLanguage = st.nextToken();
if (st.hasMoreTokens()){
sCountry = st.nextToken();
if (st.hasMoreTokens())
sVariant = st.nextToken();
}
}

ctx.getLocaleContext().setLocale(new Locale(sLanguage,sCountry,sVariant));
}
// bit 1 of the log flag enables user activity logging
if ((1 & ctx.getSecurityContext().getLogFlag()) == 1)
{
int user_id = ctx.getSecurityContext().getUserId();
// Austin users are logged against the company in their current context; other users are logged
// against the company of their security context.
int company_id = (ctx.isAustin()) ? contextCompanyId : ctx.getSecurityContext().getCompanyId();
GenSecLogUseractivityTable.insert
(ctx,new GenSecLogUseractivity(user_id,company_id,subMenu,new java.util.Date()));
}

ctx.getLocalContext().setPage(subMenu);
ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));
    // allow users to pull up another look
    if (null!=req.getParameter("display_look"))
        ctx.getGUIContext().buildLook(req.getParameter("display_look"));
            out.print(
"\n\n"+
"<html "
            );
            // Right-to-left regions get dir="RTL" on the html element.
            if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())){
            out.print(
" dir=\"RTL\" "
            );
            }
            out.print(
">\n"+
"<head>\n"+
"<title>"
            );
            out.print(
String.valueOf(Tools.displayTitle(ctx, subMenu))
            );
            out.print(
"</title>\n"+
"<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n"+
"<meta http-equiv=\"Content-Type\" content=\"text/html; charset="
            );
            out.print(
String.valueOf(Const.CHARSET_VALUE)
            );
            out.print(
"\">\n\n"
            );
            out.print(
String.valueOf(UtilBean.getHeadFont())
            );
            out.print(
"\n"+
"<script src=\"/js/tools.js\"></script>\n\n"
            );
            out.print(
"\n"+
"<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n"+
"<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n"+
"<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n"+
"<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n"+
"<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n"+
"<script>\n"+
"function nyi() { alert('not yet implemented');}\n"+
"Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n"+
"//Menu.prototype.mouseHoverDisabled = true;\n"+
"Menu.prototype.showTimeout = 250;\n"+
"Menu.prototype.closeTimeout = 250;\n"+
"</script>\n\n\n"+
""
            );
            out.print(
"\n\n"
            );
            out.print(
String.valueOf(ctx.getGUIContext().getLook().getStyleSheet())
            );
            out.print(
"\n\n"
            );
            out.print(
String.valueOf(UtilBean.getAppFont(ctx))
            );
            out.print(
"\n\n"
            );

// 1800 is passed as the fallback for the setting. The warning fires one sixth before expiry.
// Example: 1800 gives poping_time 300, a timer of (1800-300)*1000 = 1500000 ms, and a message
// argument of 300/60 = 5 minutes.
int session_timeout = StringUtils.checkInt(common.util.Configuration.getValue("max_inactive_interval"), 1800);
int poping_time = session_timeout/6;
            out.print(
"\n<script language=\"JavaScript\">\n\n\n"+
"    setLastPostTime();\n"+
"    function resetTrigoSessionIE4()\n"+
"    {\n"+
"        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"+
"        if (timeSinceLastPost >= "
            );
            out.print(
String.valueOf((session_timeout - poping_time) * 1000)
            );
            out.print(
")\n"+
"        {\n"+
"            if (window.confirm(\""
            );
            // Escaped once because the message sits directly inside a double-quoted JavaScript
            // string.
            out.print(
common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(poping_time/60) + ""})))
            );
            out.print(
"\"))\n"+
"            {\n"+
"                var f = document.reset_session_form;\n"+
"                f.submit();\n"+
"                window.setTimeout(\"resetTrigoSessionIE4()\", "
            );
            out.print(
String.valueOf((session_timeout - poping_time) * 1000)
            );
            out.print(
");\n"+
"            }\n"+
"        }\n"+
"        else\n"+
"        {\n"+
"            window.setTimeout(\"resetTrigoSessionIE4()\", "
            );
            out.print(
String.valueOf((session_timeout - poping_time) * 1000)
            );
            out.print(
"-timeSinceLastPost);\n"+
"        }\n"+
"    }\n\n"+
"    function resetTrigoSessionPopup(a) {\n"+
"        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"+
"        if (timeSinceLastPost >= "
            );
            // Popup path: when enough time has passed, a small window is opened, written with a
            // confirm prompt and a form posting to /blank.jsp, and closed again.
            out.print(
String.valueOf((session_timeout - poping_time) * 1000)
            );
            out.print(
")\n"+
"        {\n"+
"            h = 100;\n"+
"            w = 100;\n"+
"            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n"+
"            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n"+
"            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n"+
"                \n"+
"            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n"+
"            reset_session_window.document.writeln('<html><body>');\n"+
"            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n"+
"            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n"+
"            reset_session_window.document.writeln('    if (window.confirm(\""
            );
            // Escaped twice because the message is inside a JavaScript string that is itself
            // inside a string passed to document.writeln in the popup script.
            out.print(
common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(poping_time/60) + ""}))))
            );
            out.print(
"\"))');\n"+
"            reset_session_window.document.writeln('    {');\n"+
"            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n"+
"            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", "
            );
            out.print(
String.valueOf((session_timeout - poping_time) * 1000)
            );
            out.print(
");');\n"+
"            reset_session_window.document.writeln('    }');\n"+
"            reset_session_window.document.writeln('<\\/script>');\n"+
"            reset_session_window.document.writeln('</body></html>');\n"+
"            reset_session_window.close();\n"+
"        }\n"+
"        else\n"+
"        {\n"+
"            window.setTimeout(\"resetTrigoSessionPopup()\", "
            );
            out.print(
String.valueOf((session_timeout - poping_time) * 1000)
            );
            // When not enough time has passed yet, the timer is rescheduled for the remaining
            // interval, the full delay minus the time since the last post.
            out.print(
"-timeSinceLastPost);\n"+
"        }\n"+
"    }\n\n"+
"    if (IE4)\n"+
"    {\n"+
"        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n"+
"        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n"+
"        document.writeln(\" action='/blank.jsp'></form>\");\n"+
"        window.setTimeout(\"resetTrigoSessionIE4()\", "
            );
            out.print(
String.valueOf((session_timeout - poping_time) * 1000)
            );
            out.print(
");\n"+
"    }\n"+
"    else\n"+
"    {\n"+
"        window.setTimeout(\"resetTrigoSessionPopup()\", "
            );
            out.print(
String.valueOf((session_timeout - poping_time) * 1000)
            );
            out.print(
");\n"+
"    }\n"+
"</script>\n\n"+
"<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n"
            );
            out.print(
String.valueOf(UtilBean.getToolbarPos(ctx))
            );
            out.print(
"\n\n"+
"<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n"+
"<style type=\"text/css\">\n"+
".coolButton\t{width: 20; height: 20; margin: 1px;}\n"+
"</style>\n\n"+
"</head>\n\n"+
"<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n"
            );
 

// Builds the breadcrumb by walking from the current menu up to the root. Each step wraps a link
// and a separator in front of what has been built so far. Example: root R, parent P, current C
// gives R link, separator, P link, separator, then C in bold without a link.
StringBuffer stb = new StringBuffer();
StringBuffer mm = new StringBuffer();
TopMenu2 m = ctx.getMenu(subMenu);
IColorScheme color = ctx.getGUIContext().getColorScheme(m.getColorSchemeName());
stb.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
mm.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
mm.append("<b><font color='#111111'>").append(m.getMainPageName(ctx)).append("</font></b></td>");
while (m.getParentMenu () != null)
{
m = m.getParentMenu ();

String sName = null;
// The topmost menu shows its own name; intermediate menus show their main page name.
if (null == m.getParentMenu())
sName = m.getName();
else
sName = m.getMainPageName(ctx);

// Keeps the cells built so far so they can be appended after the new ancestor's cells, which keeps
// the order root first.
StringBuffer mm2 = mm;
mm = new StringBuffer();

mm.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
mm.append(ctx.getPageURL(m.getMainPageId())).append("'>");
mm.append("<b><font color='#111111'>");
mm.append(sName);
mm.append("</font></b></a></td>");

mm.append("<td valign='middle'>").append(color.getSeparatorImgTag(ctx)).append("</td>");
mm.append(mm2);
}


stb.append(mm);
stb.append("</tr></table>");

            out.print(
"\n\n"+
"<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n"+
"<script language='JavaScript'>\n\n"+
"var page_bookmark_mylinks_extra = '';\n"+
"var page_bookmark_mylinks_title = '';\n"+
"var page_bookmark_mylinks_submenu_id = '';\n"
            );
// For pages flagged as addable, the script adds a link to this page through the left frame's
// LastVisitedModule, if the expected frames and object exist.
if (ctx.getPageAddFlag(subMenu))
{
String link = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">"+ "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td></a>";
            out.print(
"\n"+
"   page_bookmark_mylinks_submenu_id = '"
            );
            out.print(
String.valueOf(ctx.getPageId(subMenu))
            );
            out.print(
"';\n"+
"   var trigoframe = top.frames[0];\n"+
"    if (trigoframe != null)\n"+
"    {\n"+
"        var contentframe = trigoframe.frames[0];\n"+
"        if (contentframe != null)\n"+
"        {\n"+
"           var leftfrm = contentframe.frames[0];\n"+
"           if (leftfrm != null\n"+
"               && leftfrm.LastVisitedModule != null\n"+
"               && leftfrm.LastVisitedModule.instance != null)\n"+
"           {\n"+
"               leftfrm.LastVisitedModule.instance.addLink('"
            );
            out.print(
String.valueOf(subMenu)
            );
            out.print(
"', '"
            );
            out.print(
String.valueOf(StringUtils.escapeForJS(link))
            );
            out.print(
"');\n"+
"           }\n"+
"        }\n"+
"    }\n"
            );
}
            out.print(
"\n\n"+
"if (window.parent)\n"+
"{\n"+
"    if (window.parent.document.getElementById(\"path_of_active_page\"))\n"+
"    {\n"+
"        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \""
            );
            // The breadcrumb HTML replaces the contents of path_of_active_page in the parent
            // window, when that element exists.
            out.print(
String.valueOf(stb.toString())
            );
            out.print(
"\";\n"+
"    }\n"+
"}\n\n"+
"</script>\n\n"
            );



// Hidden fields carry the numeric page id and the string page id.
out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");
 
ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
// Shows a privilege warning instead of the page body, then resets the flag so it does not carry
// over to the next request on the same session context.
if (!ctx.isValid())
{
out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
out.println("You do not have privilege to access this page.<br>");
out.println(ctx.getGUIContext().getLook().endParagraph());
ctx.setValid(true);
}

else
{

            out.print(
"\n\n"+
"<script>\n"+
"function smartrenderer()\n"+
"{\n"+
"  this.SYNC_FAIL_JS = \""
            );
            out.print(
String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()))
            );
            out.print(
"\";\n"+
"  this.ITEM_MODIFIED_JS = \""
            );
            out.print(
String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()))
            );
            out.print(
"\";\n"+
"  return this;\n"+
"}\n\n"+
"var  SMARTRENDERER = smartrenderer();\n"+
"</script>\n"
            );
            out.print(
"\n"+
"<form method=post name=spec_cache_form action='"
            );
            out.print(
String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_CACHE))
            );
            out.print(
"'>\n"+
"    <input type=hidden name=doit value=''>\n"+
"    <input type=hidden name=cache_type value='"
            );
            // Echoes the current cache_type so refresh and flush resubmit for the same cache. A
            // missing parameter is written as the text null.
            out.print(
escapeHtmlAttr(String.valueOf(req.getParameter("cache_type")))
            );
            // The three scripts drive the same form: flushCache sets doit to flush_cache,
            // refreshDisplay clears doit, and displayCache clears doit and sets a new cache_type.
            out.print(
"'>\n"+
"</form>\n\n\n"+
"<script language=\"JavaScript\">\n"+
"    function flushCache()\n"+
"    {\n"+
"        var formObj = document.spec_cache_form;\n"+
"        formObj.doit.value = 'flush_cache';\n"+
"        formObj.submit();\n"+
"        return true;\n"+
"    }\n\n"+
"    function refreshDisplay()\n"+
"    {\n"+
"        var formObj = document.spec_cache_form;\n"+
"        formObj.doit.value = '';\n"+
"        formObj.submit();\n"+
"        return true;\n"+
"    }\n\n"+
"function displayCache(val)\n"+
"{\n"+
"    var formObj = document.spec_cache_form;\n"+
"    formObj.doit.value = '';\n"+
"    formObj.cache_type.value = val;\n"+
"    formObj.submit();\n"+
"    return true;\n"+
"}\n\n"+
"</script>\n\n\n"
            );
            out.print(
"\n\n"
            );



String doit = req.getParameter("doit");

// When the lookup returns null (for example when the parameter is missing), the spec cache is
// shown.
common.enum_.Enum sh = ObjectCacheType.getEnumFromDbName(req.getParameter("cache_type"));
if (null == sh) sh = ObjectCacheType.SPEC_ENUM;

ICache cache = null;
String cacheDescription = null;

// Maps the enum number to a cache and its label: 0 spec loader, 1 lookup table, 2 role, 3 access,
// 4 attribute group. The role and access caches come from the user's security context; the other
// caches are obtained through getInstance(). Only these five numbers select a cache.
switch(sh.num)
{
case 0:
cache = SpecLoader.getInstance();
cacheDescription = ctx.getMessage(ResourceList.SPEC_INFO_SPEC_CACHE).toString();
break;
case 1:
cache = LookupTableCache.getInstance();
cacheDescription = ctx.getMessage(ResourceList.SPEC_INFO_LOOKUP_TABLE_CACHE).toString();
break;
case 2:
cache = ctx.getSecurityContext().getRoleCache();
cacheDescription = ctx.getMessage(ResourceList.SPEC_INFO_ROLE_CACHE).toString();
break;
case 3:
cache = ctx.getSecurityContext().getAccessCache();
cacheDescription = ctx.getMessage(ResourceList.SPEC_INFO_ACCESS_CACHE).toString();
break;
case 4:
cache = AttrGroupCache.getInstance();
cacheDescription = ctx.getMessage(ResourceList.SPEC_INFO_ATTRIBUTE_COLLECTIONS_CACHE).toString();
break;
}

// The flush runs before the statistics are read, so the numbers shown after a flush reflect the
// emptied cache.
if ("flush_cache".equals(doit)) cache.flushCache();
ButtonList actions = new ButtonList();

int cacheSize = cache.getCacheSize();
int numberInCache = cache.getCachedObjectCount();
long hits = cache.getCacheHits();
long req_count = cache.getCacheRequests();
// Multiplies in long before dividing as double. Example: 30 hits of 40 requests gives 3000/40 =
// 75.0, rounded to 75. With 0 hits and 0 requests the result is NaN, and Math.round turns that
// into 0.
long percentagehit = Math.round(((double) (hits * 100) / req_count));

            out.print(
"\n"+
"<br>\n"
            );
            out.print(
String.valueOf(ctx.getMessage(ResourceList.SPEC_INFO_RECENT_OBJ_TOP_LIST).toString())
            );
            out.print(
"<br>\n"
            );
            out.print(
String.valueOf(ctx.getMessage(ResourceList.SPEC_INFO_OBJ_CACHE).toString())
            );
            out.print(
"<b>"
            );
            out.print(
String.valueOf(numberInCache)
            );
            out.print(
"</b><br>\n"
            );
            out.print(
String.valueOf(ctx.getMessage(ResourceList.SPEC_INFO_MAX_CACHE).toString())
            );
            out.print(
"<b>"
            );
            out.print(
String.valueOf(cacheSize)
            );
            out.print(
"</b><br>\n"
            );
            out.print(
String.valueOf(ctx.getMessage(ResourceList.SPEC_INFO_CACHE_HITS).toString())
            );
            out.print(
"<b>"
            );
            out.print(
String.valueOf(hits)
            );
            out.print(
"</b><br>\n"
            );
            out.print(
String.valueOf(ctx.getMessage(ResourceList.SPEC_INFO_CACHE_REQ).toString())
            );
            out.print(
"<b>"
            );
            out.print(
String.valueOf(req_count)
            );
            out.print(
"</b><br>\n"
            );
            out.print(
String.valueOf(ctx.getMessage(ResourceList.SPEC_INFO_CACHE_HIT_PERCENTAGE).toString())
            );
            out.print(
"\n"+
"<b>"
            );
            out.print(
String.valueOf(percentagehit)
            );
            out.print(
"%</b><br><br>\n"+
"<hr>\n\n"
            );
  
try
{
// Everything inside this try prints a cache-specific error message instead of reaching the page
// error handler. That includes a cached object that is not INamed or IVersioned, which fails its
// cast.
ICacheable cachedObjects[] = cache.getCachedObjects();
String headers[] = {"   ", ctx.getMessage(ResourceList.GENERAL_INFO_NAME).toString(), 
ctx.getMessage(ResourceList.GENERAL_INFO_VERSION).toString()};

String align[] = {"40", null, null};
TableBean tb = new TableBean(req,ctx,subMenu,cacheDescription, headers.length, headers, align, "");

// A null array means the cache cannot list its contents, which gives a different empty-table
// message from an empty cache.
if (null != cachedObjects)
tb.setMsgIfEmpty(ctx.getMessage(ResourceList.SPEC_INFO_CACHE_EMPTY).toString());
else 
tb.setMsgIfEmpty(ctx.getMessage(ResourceList.SPEC_INFO_CONTENT_NOT_AVLBL).toString());

tb.setPageSize(25);

if (null != cachedObjects)
for (int i = (cachedObjects.length - 1); i >= 0; i--)
{
ICacheable o = cachedObjects[i];
headers[0] = (cachedObjects.length -i)+"";

headers[1] = ((INamed) o).getName();
headers[2] = ((IVersioned) o).getVersionId() + "";

tb.addRow(headers);
}
out.println(tb.displayTable());
out.println(TableBean.displayForm(ctx,req,subMenu));
}
catch(Exception e)
{
e.printStackTrace();
out.println(ctx.getMessage(ResourceList.SPEC_ERROR_ERROR_CACHE_INFO, new Object[] {sh.toString(ctx)}).toString());
}

String refreshYellow =
"onclick='refreshDisplay(); return false'";

String flushYellow =
"onclick='flushCache(); return false'";


String change_display =
"displayCache(this.value); return false";

// The drop-down lists the display names of all cache types with their database names as values.
// Its onchange resubmits with the chosen value, and setValue preselects the cache now shown.
SelectInputCtrl selectCache = new SelectInputCtrl(ctx,"selectCache", ObjectCacheType.getStrValues(ctx),
ObjectCacheType.getDbNames(), true, false);
selectCache.setProperty("onchange", change_display);
selectCache.setValue(sh.db);
actions.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_REFRESH), ctx.getMessage(ResourceList.GENERAL_INFO_REFRESH).toString(), refreshYellow, true, null));
actions.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getMessage(ResourceList.SPEC_INFO_FLUSH_CACHE).toString(), flushYellow, true, null));
	// The drop-down's HTML is inserted into a localized message as its argument, and the result is
	// added as the last action.
	actions.addButton(ctx.getMessage(ResourceList.SPEC_INFO_DISPLAY_CACHE,new Object[] {selectCache.toString()}).toString());

           
            out.print(
"\n\n"
            );
            out.print(
String.valueOf(ctx.getGUIContext().getLook().getScroller(subMenu, actions))
            );
            out.print(
"\n"
            );
            out.print(
String.valueOf(actions.display())
            );
            out.print(
"\n\n\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n\n\n"+
"<!-- start footer -->\n\n"
            );
}

ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

            out.print(
"\n\n"+
"<script>\n"+
"if (null != initialTime)\n"+
"{\n"+
"  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n"+
"}\n"
            );
try
{
// Failures in stopping the timer or recording the time are printed and ignored, so the page footer
// is still written.
APerformance.stop();
out.println("sPerformance += \"[Server (ms): " + APerformance.getDiff() + "]\";");
AustinPerformance.update(subMenu, APerformance.getDiff());
}
catch (Throwable iE) { iE.printStackTrace(); }
            out.print(
"\n"+
"// alert(sPerformance);\n"+
"</script>\n\n"
            );
out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));

            out.print(
"       \n\n"+
"</body>\n"+
"</html>\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n\n"
            );
            out.print(
"\n"
            );
}
catch (Throwable errorThrown)
{
// By default the error output is a script that sends the top window to the static error page.
String errorMsg = "<script language=\"JavaScript\">\n" +
"top.document.location.href = " + "\"" + Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
"</script>\n";
try
{
if (!(errorThrown instanceof AustinException))
Logger.getLogger("jsp.footer").error("Not an AustinException", errorThrown);

// Only when exception_visible is "true" and the user is an Austin user is the redirect replaced by
// the stack trace.
if ("true".equals(common.util.Configuration.getValue("exception_visible", "")))
if (ctx.isAustin())
{
CharArrayWriter cw = new CharArrayWriter(1000);
PrintWriter s = new PrintWriter(cw);
errorThrown.printStackTrace(s);
errorMsg = UtilBean.showError(ctx, cw.toString());
s.close();
}
} catch (Throwable sendErrorThrow) { } finally { 
// Runs even if logging or building the trace fails, so some error output is always written.
out.println(errorMsg);
}
} finally {



try
{
// Cleans up before the perf-log transaction starts. The log is dumped and committed in its own
// transaction, rolled back on failure, and cleaned up again in every case.
ctx.getDBContext().cleanUp();

ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
ctx.getDBContext().useTransaction();

ctx.getPerfLog().dump();

ctx.getDBContext().commit();
} catch (Throwable re)
{
ctx.getDBContext().rollback();
re.printStackTrace();
Logger.getLogger("jsp.footer").error("Performance: rollback", re);
} finally {

ctx.getDBContext().cleanUp();
}

FuzaoThread.unregisterThread();
}



// Runs after the finally block, including after an error was written. A forward requested during
// rendering replaces all output.
if (null !=  ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
{
StringBuffer toAppend = new StringBuffer("");
HashMap h = ctx.getGUIContext().getJSPForwardParams();

if (null != h && h.size() > 0)
{
Iterator itr = null;
Map.Entry key_value = null;
String key_name = "";
String key_val = "";
itr = h.entrySet().iterator();
int index = 0;

while(itr.hasNext())
{
key_value = (Map.Entry) itr.next();
key_name = (String)key_value.getKey();
key_val = (String)key_value.getValue();

// The first parameter is joined with ? and the rest with &. Example: {a=1, b=2} gives ?a=1&b=2, in
// the map's iteration order.
if (index == 0)
{
toAppend.append("?" + key_name + "=" + key_val + "");
}
else
{
toAppend.append("&" + key_name + "=" + key_val + "");
}

index++;
}
}

// The query text is turned into UTF-8 bytes, and each byte becomes one ISO8859-1 character.
// Example: é becomes the two characters Ã©.
String forwardURL = ctx.getGUIContext().getJSPForwardURL() + (new String(toAppend.toString().getBytes("UTF-8"), "ISO8859-1"));

// The target is cleared before forwarding so the next request on this context does not forward
// again.
ctx.getGUIContext().setJSPForwardURL(null);
out.clear();
pageContext.forward(forwardURL);
return;
}


            out.print(
"\n"
            );
            out.print(
"\n"
            );
            out.print(
"\n\n\n"
            );
}
catch (Throwable original)
{
// Unwinds any nested body writers back to the page writer before the page context handles the
// exception.
while (out != null && out != _jspx_out) {
out = pageContext.popBody();
}
((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(original);
}
}
}
