/*
 * Serves a page for editing the parameters of one instance, then hands the posted form to the
 * save-params page. A request first gets or creates the session's "ctx" context object and
 * forwards to login if its security context is not valid. Otherwise it checks access and writes
 * the header: session keep-alive scripts, a breadcrumb path for the parent frame, and an optional
 * bookmark link. The body is the form from EditParams.getScreenHTML, or a warning if access
 * failed, followed by a footer with timing figures. A finally block commits or rolls back the DB
 * work and unregisters the thread, and afterwards a forward URL set on the GUI context is
 * followed.
 */
package jsp_servlet._ccd_customization;

import com.ibm.ccd.customization.common.EditParams;

import common.error.AustinException;
import common.locale.ResourceList;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;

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
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

@SuppressWarnings("all")

/**
 *    ------------ SERVER SIDE JSP ------------------------------------------
 *    __edit_params.java (edit_params.jsp)
 *
 */
public final class __edit_params extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Page identifier used for every lookup on this page: menu entry, URL, access id, perf-log
     * keys and the activity log row. It is a static field, so it is shared by all requests.
     */
    static int subMenu = ResourceList.PAGE_OBJ_EDIT_PARAMS;
    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/customization/jsp/edit_params.jsp#1 $";
    static final String cvsTagName = "$Name:  $";

    /**
     * Casts the servlet context to a StaleChecker and asks it whether the page source or any of
     * five included fragments has changed since the timestamp recorded for it. The first stale
     * resource ends the checks with true.
     */
    public  boolean _isStale()  {
        weblogic.servlet.jsp.StaleChecker staleChecker = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();

        Object handler = null;
        long lastModified = 0L;
        if (staleChecker.isResourceStale("/ccd_customization/edit_params.jsp",1112126381000L,"7.0.2.0")) return true;
        if (staleChecker.isResourceStale("/utils/login.jsp.include",1112126361000L,"7.0.2.0")) return true;
        if (staleChecker.isResourceStale("/utils/header.jsp.include",1112126361000L,"7.0.2.0")) return true;
        if (staleChecker.isResourceStale("/utils/menus.jsp.include",1112126361000L,"7.0.2.0")) return true;
        if (staleChecker.isResourceStale("/utils/footer.jsp.include",1112126361000L,"7.0.2.0")) return true;
        if (staleChecker.isResourceStale("/utils/login_footer.jsp.include",1112126361000L,"7.0.2.0")) return true;
        return false;
    }


    /**
     * Same checks as _isStale, against a checker passed in by the caller. The resource list and
     * timestamps must stay identical to the instance method.
     */
    public static  boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker staleChecker)  {
        Object handler = null;
        long lastModified = 0L;
        if (staleChecker.isResourceStale("/ccd_customization/edit_params.jsp",1112126381000L,"7.0.2.0")) return true;
        if (staleChecker.isResourceStale("/utils/login.jsp.include",1112126361000L,"7.0.2.0")) return true;
        if (staleChecker.isResourceStale("/utils/header.jsp.include",1112126361000L,"7.0.2.0")) return true;
        if (staleChecker.isResourceStale("/utils/menus.jsp.include",1112126361000L,"7.0.2.0")) return true;
        if (staleChecker.isResourceStale("/utils/footer.jsp.include",1112126361000L,"7.0.2.0")) return true;
        if (staleChecker.isResourceStale("/utils/login_footer.jsp.include",1112126361000L,"7.0.2.0")) return true;
        return false;
    }

    public  void _jspService(HttpServletRequest request,
                             HttpServletResponse response)
        throws IOException, ServletException
    {
        getServletConfig().getServletContext();
        Object page = this;
        HttpSession session = null;
        JspWriter out = null;
        // The 65536-char buffer with autoflush lets out.clear() drop earlier output before a
        // forward. Only text still in the buffer is dropped; anything already flushed has been
        // sent.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, (String) null, true, 65536, true);
        JspWriter _jspx_page_out = null;
        // Any Throwable that escapes this block, including one from a forward, reaches the catch
        // at the end, which pops nested bodies and hands the error to the container's page
        // exception handler.
        try {
            out = _jspx_page_out = pageContext.getOut();

            // Passing true creates a session when none exists, so session is non-null in all the
            // code below.
            session = request.getSession(true);

out.print("<!--\n-- Example Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with Example Corp.\n-->\n\n");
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


// These three headers tell browsers and proxies not to keep a copy, so each visit runs the access
// checks again and re-renders the page.
response.setHeader("Pragma", "no-cache");
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control", "no-cache");

out.print("\n\n");
out.print("\n\n");

// The content type can still change here because the few newlines printed so far sit in the 64K
// buffer and nothing has been committed yet.
response.setContentType("text/html; charset="+common.util.Const.CHARSET_VALUE);

out.print("\n");

    // Authentication session
    common.context.AustinContext ctx = (common.context.AustinContext) session.getAttribute("ctx");
    // Double-checked creation. The unlocked read is the fast path. When it finds nothing, the
    // session lock plus a second read stop two concurrent requests on one session from each
    // storing a different context.
    if (ctx == null)
        synchronized (session)
        {
            ctx = (common.context.AustinContext)session.getAttribute("ctx");
            if (ctx == null)
            {
                ctx = new common.context.AustinContext();
                session.setAttribute("ctx", ctx);
            }
        }

out.print("\n");

    // All request parameters below are read through this wrapper rather than the raw request.
    common.appsvr.current.context.FuzaoRequest fuzaoRequest  = new common.appsvr.current.context.FuzaoRequest(request);
    String trigoLogin = common.util.StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);
    // trigo_login is treated as present whenever checkString returns non-null. In that case the
    // context is initialized from the request's parameters before the validity check.
    if(null != trigoLogin)
    {
        ctx.initializeContextFromRequest(fuzaoRequest);
    }

    // Without a valid security context the page never renders. The return-to URL stays null unless
    // this is the secure-invoker page or trigo_login was sent. In that case it is the URI plus any
    // query string, e.g. ".../edit_params.jsp?page_id=7", so the login page can send the user
    // back.
    if( ! ((common.security.interfaces.ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
    {
        String redirectTo = null;

        if(subMenu == common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER || null != trigoLogin)
        {
            redirectTo = ((HttpServletRequest)fuzaoRequest).getRequestURI() + (null == ((HttpServletRequest)fuzaoRequest).getQueryString() ? "" : "?" + ((HttpServletRequest)fuzaoRequest).getQueryString());
        }
        ctx.getGUIContext().setJSPForwardURL(redirectTo);
out.print("\n");
 // out.clear() discards the buffered output before forwarding to the login page. The return leaves
 // before the inner try, so there is no thread registration or DB cleanup to undo.
 out.clear(); pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN))); return;
    }

    // Every step from here has DB cleanup, commit or rollback, and thread unregistration run in
    // the finally block. Any Throwable turns the page output into the error-page script.
    try
    {
        // Registers the page URL for the current thread. This is paired with
        // FuzaoThread.unregisterThread in the finally block below.
        common.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

        // Resetting clears entries left in the session's perf log by an earlier page. The "Page::"
        // section opened here is closed in the finally block just before the log is dumped.
        ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

        boolean hasAccess = true; // anybody can sign out
        boolean austOnly = false;

        // hasAccess becomes false only when the page is none of the exempt pages and the user
        // lacks the "<pageId>__view" action. For a page id "X", the action looked up is "X__view".
        if( subMenu != common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE
         && subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT
         && !((common.security.interfaces.ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view"))
         && subMenu != common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
         && subMenu != common.locale.ResourceList.PAGE_OBJ_RENDERER
         && subMenu != common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
         && subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT)
        {
            hasAccess = false;
        }

        // A page flagged as Austin-only counts as denied for users whose context is not Austin.
        if(ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin())
            austOnly = true;

        // indexOf == 0 means the id starts with "HELP_", so help pages are never invalidated. For
        // other pages, clearing the valid flag makes the body print a privilege warning instead of
        // the form.
        if( (!hasAccess
             || austOnly)
            // any page except help pages off course
          && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
        {
            ctx.setValid(false);
        }

        ctx.getGUIContext().setCurrentSubMenu(subMenu);

        // The context's company id, used below as the logged company when the user is Austin.
        int         companyID = ctx.getCompanyId();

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
out.print("\n\n\n<!-- i18n_begin by rmorgan, 2004-07-19 -->\n\n");
out.print("<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n");
out.print("<!-- i18n_end by rmorgan, 2004-07-19 -->\n\n");
out.print("\n");
out.print("\n");
    // Left empty unless the GB18030_enabled setting is "on". In that case a font-family style is
    // written into the popup cell's attributes in the script below.
    String defaultFont = "";
    if(common.util.Configuration.getValue("GB18030_enabled", "off").equals("on"))
    {
        defaultFont = "style=\"font-family:宋体-18030\"";
    }

// The client-side show(obj) puts the selected option's text into a popup. It shows the popup once
// at size 0×25 to read scrollWidth, hides it, then shows it again at the event offsets using the
// measured width.
out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    ");
out.print("// i18n_begin by tlane, 2004-07-12\n    var oPopup = window.createPopup();\n");
out.print("function show(obj)");
out.print("\n{   \n    \n    var display='");
out.print("<table>");
out.print("<tr>");
out.print("<td nowrap ");
out.print(defaultFont);
out.print(" style=\"");
out.print("BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; ");
out.print("\"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the");
out.print("\n    // displayed popup object should be using the scrollHeight property.");
out.print("\n    // This is important because the size of the popup object varies");
out.print("\n    // depending on the length of the definition text. This first");
out.print("\n    // popup object is not seen by the user.");
out.print("\n    oPopup.show(");
out.print("0, 0, 0, 25");
out.print("); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.");
out.print("\n    oPopup.hide(");
out.print("");
out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n");
out.print("<script>var initialTime = (new Date()).valueOf();</script>\n");

// A timer to get the server processing time for this page
com.ibm.ccd.perf.common.AustinTimer timer = new com.ibm.ccd.perf.common.AustinTimer();

// The locale parameter is split on "_" into language, country and variant. For example "fr_CA"
// gives Locale("fr","CA",""). A value without "_" sets only the language, and tokens after the
// third are ignored.
if(fuzaoRequest.getParameter("locale") != null)
{
    String locale=fuzaoRequest.getParameter("locale");

    String language="";
    String country="";
    String variant="";
    StringTokenizer stringTokenizer=new StringTokenizer(locale,"_");

    if(stringTokenizer.hasMoreTokens())
    {
        language=stringTokenizer.nextToken();
        if(stringTokenizer.hasMoreTokens())
        {
            country=stringTokenizer.nextToken();
            if(stringTokenizer.hasMoreTokens())
            {
                variant=stringTokenizer.nextToken();
            }
        }
    }
    ctx.getLocaleContext().setLocale(new Locale(language,country,variant));
}


// Bit 0 of the user's log flag turns on activity logging. The row holds the user id, the page and
// the current time. For Austin users it holds the context's company; for others it holds the
// user's own company.
if((1 & ((common.security.interfaces.IUserData)ctx.getSecurityContext()).getLogFlag()) == 1) {
    int uid = ((common.security.interfaces.IUserData)ctx.getSecurityContext()).getUserId();
    int cpyID = ctx.isAustin() ? companyID : ((common.security.interfaces.IUserData)ctx.getSecurityContext()).getCompanyId();
    common.gendb.GenSecLogUseractivityTable.insert(ctx, new common.gendb.GenSecLogUseractivity(uid, cpyID, subMenu, new Date()));
}

// The "Page::Header::" perf section opened here is closed once the hidden page fields have been
// printed.
ctx.getLocalContext().setPage(subMenu);
ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

// A display_look parameter rebuilds the look before the stylesheet is taken from it below, so the
// new look already applies to this response.
if(fuzaoRequest.getParameter("display_look") != null) {
    ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
}

out.print("\n\n<html ");
// Uses the locale as it stands after any change made by the locale parameter above. Bidi regions
// get a right-to-left page.
if (common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())){
out.print(" dir=\"RTL\" ");}
out.print(">\n<head>\n<title>");
out.print(String.valueOf(common.menu.Tools.displayTitle(ctx, subMenu)));
out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print(String.valueOf(common.util.Const.CHARSET_VALUE));
out.print("\">\n\n");
out.print(String.valueOf(common.jspTools.UtilBean.getHeadFont()));
out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
// Menu
out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
// style sheets
out.print("\n\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
out.print("\n\n");
out.print(String.valueOf(common.jspTools.UtilBean.getAppFont(ctx)));
out.print("\n\n");

String sTimeOutWarnStr;
int         iMaxInactiveTime;
int         iTimeOutWarnInterval;

// The timeout comes from max_inactive_interval and falls back to 1800 seconds when checkInt cannot
// use it. The warning interval is one sixth of it. With 1800, the warning is 300 s and every timer
// below is (1800-300)*1000 = 1,500,000 ms.
sTimeOutWarnStr = common.util.Configuration.getValue("max_inactive_interval");
iMaxInactiveTime = common.util.StringUtils.checkInt(sTimeOutWarnStr, 1800);
iTimeOutWarnInterval = iMaxInactiveTime/6;

out.print("\n<script language=\"JavaScript\">\n\n");
// Keep the session alive by submitting a form every so often
out.print("\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
// The keep-alive check fires only after this many milliseconds without a post. Otherwise it
// reschedules itself for the remaining time (the threshold minus timeSinceLastPost).
out.print(String.valueOf((iMaxInactiveTime-iTimeOutWarnInterval)* 1000));
out.print(")\n        {\n            if (window.confirm(\"");
// The message names the warning interval in whole minutes: with 300 s it says 5. It is escaped
// once so it fits inside the confirm() string literal.
String strTemp = ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT , new Object[]{String.valueOf(iTimeOutWarnInterval/60)});
out.print(common.util.StringUtils.escapeForJS(String.valueOf(strTemp)));
out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((iMaxInactiveTime-iTimeOutWarnInterval)* 1000));
out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((iMaxInactiveTime-iTimeOutWarnInterval)* 1000));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf((iMaxInactiveTime-iTimeOutWarnInterval)* 1000));
out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
// Escaped twice because the text sits in a JS string that is itself inside a writeln string
// literal. That string is written into the popup window's own script.
out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(strTemp))));
out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((iMaxInactiveTime-iTimeOutWarnInterval)* 1000));
out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((iMaxInactiveTime-iTimeOutWarnInterval)* 1000));
// IE4 browsers get a hidden iframe and a form that targets it, so the keep-alive submit does not
// leave the page. Other browsers use the popup-window variant.
out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((iMaxInactiveTime-iTimeOutWarnInterval)* 1000));
out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((iMaxInactiveTime-iTimeOutWarnInterval)* 1000));
out.print(");\n    }\n</script>\n\n");
// Toolbar
out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.print(String.valueOf(common.jspTools.UtilBean.getToolbarPos(ctx)));
out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n");
// End Toolbar

out.print("</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

// Builds the breadcrumb row that is later injected into the parent frame. The current page's title
// cell, without a link, comes first.
StringBuffer pathActivePage = new StringBuffer();

// Get the parts of the path
StringBuffer pageFragments = new StringBuffer();
TopMenu2 sub = ctx.getMenu(subMenu);

// The color scheme named by the current menu entry supplies the separator image between breadcrumb
// cells.
IColorScheme cs = ctx.getGUIContext().getColorScheme(sub.getColorSchemeName());
pathActivePage.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

// The last part in the path doesn't get a link, it just contains the
// title of the page, we set that up before we get into the loop.
pageFragments.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
pageFragments.append("<b><font color='#111111'>");
pageFragments.append(sub.getMainPageName(ctx));
pageFragments.append("</font></b></td>");

// Each pass wraps the fragments built so far behind a linked cell for the parent and a separator,
// so the root ends up leftmost. For root R > menu M > page P the row reads R, sep, M, sep, P. Only
// the topmost entry uses getName; the others use their main page name.
while (sub.getParentMenu() != null)
{
    sub = sub.getParentMenu();
    String  partTitle = (null == sub.getParentMenu() ? sub.getName()
                            : sub.getMainPageName(ctx) );
    // each parent is put in front of the fragments built so far
    StringBuffer previousFragments = pageFragments;
    pageFragments = new StringBuffer();
    pageFragments.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
    pageFragments.append(ctx.getPageURL(sub.getMainPageId()));
    pageFragments.append("'><b><font color='#111111'>");
    pageFragments.append(partTitle);
    pageFragments.append("</font></b></a></td>");
    // Now separator
    pageFragments.append("<td valign='middle'>");
    pageFragments.append(cs.getSeparatorImgTag(ctx));
    pageFragments.append("</td>");
    pageFragments.append(previousFragments);
}
pathActivePage.append(pageFragments);
pathActivePage.append("</tr></table>");

out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

// For pages with the add flag set, the script calls addLink on the left frame's LastVisitedModule
// with the page number and the link markup. It only does so when every frame and object on that
// path exists. The markup is escaped for the JS string.
if(ctx.getPageAddFlag(subMenu)) {


    String bookmarkLinkName = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" +
        "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
        ctx.getPageTitle(subMenu)+ "</td></a>";
    out.print("\n   page_bookmark_mylinks_submenu_id = '");
    out.print(String.valueOf(ctx.getPageId(subMenu)));
    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
    out.print(String.valueOf(subMenu));
    out.print("', '");
    out.print(String.valueOf(common.util.StringUtils.escapeForJS(bookmarkLinkName)));
    out.print("');\n           }\n        }\n    }\n");
}

// Writes the breadcrumb markup into the parent document's path_of_active_page element, if the page
// has a parent window and that element exists.
out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out.print(String.valueOf(pathActivePage.toString()));
out.print("\";\n    }\n}\n\n</script>\n\n");
// Writes the numeric page id and the page id string as hidden inputs.
out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");
    ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
    ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

    // Invalid means access was denied above. The warning replaces the form, and the flag is set
    // back to true so it does not carry over to the next page served with this session context.
    if(!ctx.isValid()) {
        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
        out.println("You do not have privilege to access this page.<br>");
        out.println(ctx.getGUIContext().getLook().endParagraph());
        ctx.setValid(true);
    } else {

// Defines SMARTRENDERER with two localized messages, each escaped for a JS string literal.
out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");

out.print("\n\n\n");
// When checkString or checkInt cannot use the parameter, page_id falls back to "0" and instance_id
// to 0.
String page_id       = common.util.StringUtils.checkString(fuzaoRequest.getParameter("page_id"), "0");
int instance_id      = common.util.StringUtils.checkInt(fuzaoRequest.getParameter("instance_id"), 0);
// escaped for use inside an HTML attribute value
String page_id_html  = page_id.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");


// The form posts to the save-params page. The hidden __page_id__ and __instance_id__ fields carry
// the values read above so the save applies to the same instance.
out.print("\n\n<form method=\"post\" name=\"per_form\" action=\"");
out.print(String.valueOf(common.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_SAVE_PARAMS)));
out.print("\" onSubmit='return setupForSubmit()'>\n    <input type=\"hidden\" name=\"__page_id__\" value=\"");
out.print(String.valueOf(page_id_html));
out.print("\">\n    <input type=\"hidden\" name=\"__instance_id__\" value=\"");
out.print(String.valueOf(instance_id));
out.print("\">\n    <p>\n        <table border=0 valign=top cellspacing=0 cellpadding=2 width='100%'>\n        <tr><td align=center>\n\n        ");
// If building the screen or the button throws, the exception's string form is shown as a result
// message and the submit button is skipped. The closing table and form tags are still printed.
try {
    out.println(EditParams.getScreenHTML(ctx, instance_id, subMenu, ctx.getCompanyId(), ((common.security.interfaces.IUserData)ctx.getSecurityContext()).getUserId()));

out.print("\n\n                </td></tr>\n                <tr><td align=center>\n\n        ");

    String onClickScript = null;
    // A null onClick script is passed, so the button adds no click handler of its own here.
    out.println(common.jspTools.UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "per_form", true,onClickScript));

 } catch (Exception e) {
    out.println(common.jspTools.UtilBean.showResult(ctx, "" + e));
}

out.print("\n\n        </td></tr>\n        </table>\n    </p>\n</form>\n\n");

out.print("\n");

out.print("\n");

out.print("\n");

out.print("\n\n\n<!-- start footer -->\n\n");

    } // Valid
    // Closes the "Page::Body::" perf section opened after the header, on both the warning and the
    // form paths.
    ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

// initialTime was set by the second script near the top, so the client figure covers the time from
// there until this script runs.
out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

try
{

    // Stops the timer started before the header. The server milliseconds are appended to
    // sPerformance and recorded per page. Any Throwable here is only printed, so the footer still
    // renders.
    timer.stop();

    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
    com.ibm.ccd.perf.common.AustinPerformance.update(subMenu, timer.getDiff());
} catch(Throwable e) {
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
    } catch(Throwable t)
    {
        // The default error output is a script that sends the top window to the static error page.
        // It is replaced by a stack-trace display only when exception_visible is "true" and the
        // user is Austin.
        String defPage = "<script language=\"JavaScript\">\n" +
                         "top.document.location.href = \"" + common.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"+
                         "</script>\n";

        try
        {
            if(!(t instanceof AustinException))
            {
                // AustinException is not logged here; every other Throwable is logged under
                // "jsp.footer".
                common.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", t);
            }

            if("true".equals(common.util.Configuration.getValue("exception_visible", "")) && ctx.isAustin())
            {
                // Captures the stack trace as text so showError can embed it in the page.
                CharArrayWriter caw = new CharArrayWriter(1000);
                PrintWriter pw = new PrintWriter(caw);
                t.printStackTrace(pw);
                defPage = common.jspTools.UtilBean.showError(ctx, caw.toString());
                pw.close();
            }
        } catch(Throwable t1)
        {
        } finally
        {
            // Runs even if logging or building the trace throws, because that catch is empty. Some
            // error output always reaches the response.
            out.println(defPage);
        }
    } finally
    {
        // Always runs. cleanUp clears the page's DB work, the page perf section is closed, and the
        // log is dumped inside its own transaction, so what the dump does through the DB context
        // is committed, or rolled back on failure. A final cleanUp runs either way.
        try
        {
            ctx.getDBContext().cleanUp();
            ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
            ctx.getDBContext().useTransaction();
            ctx.getPerfLog().dump();
            ctx.getDBContext().commit();
        } catch(Throwable t)
        {
            ctx.getDBContext().rollback();
            t.printStackTrace();
            common.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", t);
        } finally
        {
            ctx.getDBContext().cleanUp();
        }

        // Paired with the registerJSP call at the start of the inner try, and runs whether the
        // page succeeded or failed.
        common.util.FuzaoThread.unregisterThread();
    }

    // forward to the requested JSP, if one was set
    if (null != ctx && null != ctx.getGUIContext())
    {
        // A forward URL set during rendering wins over the page output. Its parameters are joined
        // as "?k1=v1&k2=v2". Order follows HashMap iteration, so {a=1,b=2} may come out as
        // "?b=2&a=1".
        if (ctx.getGUIContext().isJSPForwardSet())
        {
            StringBuffer sbfParasList = new StringBuffer("");
            HashMap map = ctx.getGUIContext().getJSPForwardParams();
            if (null != map && map.size()>0)
            {
                String key = null;
                String  value = null;
                Set set = map.entrySet();
                Iterator it = set.iterator();
                int iCounter = 0;
                while (it.hasNext())
                {
                    Map.Entry entry = (Map.Entry)it.next();
                    key = (String)entry.getKey();
                    value = (String)entry.getValue();
                    if (iCounter==0)
                    { //first parameter
                        sbfParasList.append("?"+key+"="+value+"");
                    }
                    else
                    { //the following parameter
                        sbfParasList.append("&" + key + "=" + value + "");
                    }
                    iCounter++;
                }
            }
            //retrieve JSPForward URL, with the parameters re-encoded
            String sForwardURL = ctx.getGUIContext().getJSPForwardURL()+new String(sbfParasList.toString().getBytes("UTF-8"), "ISO8859-1");

            //set essential stuff to null
            ctx.getGUIContext().setJSPForwardURL(null);
 // The forward URL was cleared just above so the next request using this context does not forward
 // again. out.clear() drops the buffered page before the forward.
 out.clear(); pageContext.forward(sForwardURL); return;
        }
    }

out.print("\n");
out.print("\n");
 out.print("\n");
    } catch (Throwable t) {
        // Pops any nested body writers until out is the page's own writer again, then hands the
        // Throwable to the container's page exception handler.
        while ((out != _jspx_page_out) && (out != null)) {
            out = pageContext.popBody();
        }

        ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
    }
}
}
