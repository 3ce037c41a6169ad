/*
 * Serves an administration page where a role is mapped to a set of locales, either for one
 * container (a catalog or a category tree) or for the role alone, and the mapping is saved. Each
 * request first gets or creates the per-session context and sends unauthenticated users to the
 * login page. It then checks view access, writes the page head with the session-timeout script and
 * the breadcrumb, and builds a select-bean wizard (role, object type, object, locales) whose
 * choices live in session beans. Once the locales step is chosen, the mapping is written in a
 * database transaction. A shared finally block closes out performance logging and database state,
 * and a forward URL queued on the GUI context is followed last.
 */
package jsp_servlet._administration;

import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.element.interfaces.IUnique;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.austinBeans.ObjectBean;
import common.austinBeans.ObjectTypeBean;
import common.austinBeans.RoleBean;
import common.austinBeans.StringBean;
import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.gendb.GenSecObtObjectType;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.security.ObjectActionInfo;
import common.security.ObjectTypeInfo;
import common.selectBeans.BackLink;
import common.selectBeans.ISelectBean;
import common.selectBeans.SelectBeanManager;
import common.selectBeans.SelectLocales;
import common.selectBeans.SelectObject;
import common.selectBeans.SelectObjectType;
import common.selectBeans.SelectRole;
import common.util.ButtonList;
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
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Servlet class for the page; the static subMenu id is the key it passes to every lookup of page
 * URL, title, menu, access right and activity log.
 */
public final class __map_container_to_locales extends JspBase implements StaleIndicator {
    /**
     * Page identifier shared by all requests; the access check, breadcrumb, hidden inputs and
     * performance counters all derive from it, so changing it moves the page to another menu and
     * permission.
     */
    static int subMenu = ResourceList.PAGE_OBJ_MAP_CONTAINER_TO_LOCALES;
    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/administration/map_container_to_locales.jsp#1 $";
    static final String cvsTagName = "$Name:  $";

    /**
     * Reports whether the page source or any of the five include resources changed after the
     * stamped modification time; it returns true at the first stale resource, so later ones are
     * not checked.
     */
    public boolean _isStale() {
        StaleChecker stale = (StaleChecker)getServletConfig().getServletContext();
        java.sql.Timestamp lastModified = null;
        long lastModifiedLong = 0;

        
        if (stale.isResourceStale("/administration/map_container_to_locales.jsp", 1112126321000l, "7.0.2.0")) return true;
        
        if (stale.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0")) return true;
        
        if (stale.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0")) return true;
        
        if (stale.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0")) return true;
        
        if (stale.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0")) return true;
        
        if (stale.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0")) return true;
        

        return false;
    }

    /**
     * Static twin of _isStale that takes the checker as an argument so it can run without an
     * instance; its resource list and timestamps must stay identical to the instance method's.
     */
    public static boolean _staticIsStale(StaleChecker stale) {
        java.sql.Timestamp lastModified = null;
        long lastModifiedLong = 0;

        
        if (stale.isResourceStale("/administration/map_container_to_locales.jsp", 1112126321000l, "7.0.2.0")) return true;
        
        if (stale.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0")) return true;
        
        if (stale.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0")) return true;
        
        if (stale.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0")) return true;
        
        if (stale.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0")) return true;
        
        if (stale.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0")) return true;
        

        return false;
    }

    /**
     * Builds the whole page in one pass; login check, access check, header, wizard body and footer
     * must run in this order because each step reads flags the one before set on ctx.
     */
    public void _jspService(
HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
    getServletConfig().getServletContext();
    Object config = null;
    __map_container_to_locales  __page = this;
    // A 65536-character buffer with autoflush keeps early output unsent, which is what lets
    // out.clear() before the login or later forwards discard it without an illegal-state error.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
    JspWriter out = pageContext.getOut();
    JspWriter __originalOut = out;
    // Passing true creates a session when none exists, since the AustinContext below is stored as
    // a session attribute.
    HttpSession session = request.getSession(true);
    try {
        out.print("<!-- \n"+
       "-- Example Confidential\n"+
       "-- OCO Source Materials\n"+
       "-- 5724-I68.\n"+
       "-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n"+
       "-- US Government Users Restricted Rights - Use, duplication or disclosure \n"+
       "-- restricted by GSA ADP Schedule Contract with Example Corp.\n"+
       "--> \n\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n\n");
        out.print("\n");
        out.print("\n");
        out.print("\n\n");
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
 // No-cache headers keep the browser from replaying an old copy of the wizard state after a
 // mapping is changed.
 response.setHeader("Pragma", "no-cache"); response.setHeader("Expires", "-1"); response.setHeader("Cache-Control", "no-cache"); 
        out.print("\n\n");
        out.print("\n\n");
 response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
        out.print("\n");
 // The context is looked up once without a lock and again inside synchronized(session), so two
 // simultaneous first requests in one session cannot each create and store a different
 // AustinContext.
 AustinContext ctx = null; if (null != (ctx = (AustinContext)session.getAttribute("ctx"))) { } else { synchronized (session) { if (null != (ctx = (AustinContext)session.getAttribute("ctx"))) { } else { ctx = new AustinContext(); session.setAttribute("ctx", ctx); } } }
        out.print("\n");
 // A trigo_login parameter reinitialises the context from the request. If the security context is
 // still invalid, the current URL plus query string is stored as the forward target only for the
 // secure-invoker page or a login attempt; otherwise null is stored. For example "/a.jsp" with
 // query "trigo_login=x" stores "/a.jsp?trigo_login=x".
 FuzaoRequest __fuzaoRequest = new FuzaoRequest(request); String new_trigo_login = StringUtils.checkString(__fuzaoRequest.getParameter("trigo_login"), null); if (null != new_trigo_login) { ctx.initializeContextFromRequest(__fuzaoRequest); } if (!ctx.getSecurityContext().isValid()) { String redirectUrl = null; if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != new_trigo_login) { redirectUrl = new StringBuffer().append(__fuzaoRequest.getRequestURI()).append(null == __fuzaoRequest.getQueryString() ? "" : "?" + __fuzaoRequest.getQueryString()).toString(); } ctx.getGUIContext().setJSPForwardURL(redirectUrl); 
        out.print("\n");
 // Buffered output is discarded before forwarding to the login page, and the return skips all
 // later rendering; the try opened here is the one whose finally releases database and thread
 // state.
 out.clear(); pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN))); return; } try { 
        // Registers this thread under the page URL; the matching unregisterThread call sits in the
        // outer finally so it runs on success and on error.
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
 // The performance log is reset so the nested Page, Header and Body timings of this request start
 // from an empty record that the finally block dumps.
 ctx.getPerfLog().reset(); 
 ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu)); 
 // access_obt is true when the page is not one of the exempt pages and the user lacks the
 // "<pageId>__view" action. Either that or an Austin-only page viewed by a non-Austin user marks
 // ctx invalid, except for pages whose id starts with "HELP_". The body later shows a privilege
 // warning instead of the wizard.
 boolean access_obt = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT && !ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && subMenu != ResourceList.PAGE_OBJ_RENDERER && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT; if (access_obt == true || (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin())) { if (!ctx.getPageId(subMenu).startsWith("HELP_")) { ctx.setValid(false); } }
 ctx.getGUIContext().setCurrentSubMenu(subMenu);
 // Captured here because the activity log below uses this company id for Austin users instead of
 // the security context's own.
 final int COMPANY_ID = ctx.getCompanyId(); 
        out.print("\n\n");
        out.print("\n");
        out.print("\n");
        out.print("<!-- \n"+
       "-- Example Confidential\n"+
       "-- OCO Source Materials\n"+
       "-- 5724-I68.\n"+
       "-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n"+
       "-- US Government Users Restricted Rights - Use, duplication or disclosure \n"+
       "-- restricted by GSA ADP Schedule Contract with Example Corp.\n"+
       "--> \n");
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
        out.print("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n");
        out.print("<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n");
        out.print("<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
        out.print("\n");
        out.print("\n");
  String onProperty = "";
                        // With the GB18030_enabled setting "on" the popup cell gets a fixed
                        // font-family style; any other value, or an absent one (default "off"),
                        // leaves onProperty empty.
                        if (Configuration.getValue("GB18030_enabled", "off").equals("on"))
                        {
                            onProperty="style=\"font-family:宋体-18030\"";//gb18030
                        }
                     
        // Client helper that shows the full text of a select's chosen option in a popup. It first
        // shows the popup at zero width to read scrollWidth, hides it, then reopens it at the
        // event offset with the measured width.
        out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n" +
"    var pagectx = new Object();\n" +
"    // i18n_begin by rroe, 2004-07-12\n" +
"    var oPopup = window.createPopup();\n" +
"function show(obj)\n" +
"{   \n" +
"    \n" +
"    var display='<table><tr><td nowrap ");
        out.print(String.valueOf(onProperty));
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
"</script>\n\n\n" +
"<script>var initialTime = (new Date()).valueOf();</script>\n");
 // A locale parameter is split on underscores into language, country and variant, with missing
 // parts left empty. "fr_CA" becomes Locale("fr","CA",""), and "de" becomes Locale("de","","").
 // When bit 1 of the log flag is set, one user-activity row is inserted per page view. A
 // display_look parameter rebuilds the look before the header reads its style sheet.
 AustinTimer austinTimer = new AustinTimer(); if (null != __fuzaoRequest.getParameter("locale")) { String localePara = __fuzaoRequest.getParameter("locale"); String sLanguage = ""; String sCountry = ""; String sVariant = ""; StringTokenizer st = new StringTokenizer(localePara, "_"); if (st.hasMoreTokens()) { sLanguage = st.nextToken(); if (st.hasMoreTokens()) { sCountry = st.nextToken(); if (st.hasMoreTokens()) { sVariant = st.nextToken(); } } } ctx.getLocaleContext().setLocale(new Locale(sLanguage, sCountry, sVariant)); } if ( (ctx.getSecurityContext().getLogFlag() & 1) == 1) { int userId = ctx.getSecurityContext().getUserId(); int companyId = ctx.isAustin() ? COMPANY_ID : ctx.getSecurityContext().getCompanyId(); GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, companyId, subMenu, new Date())); } ctx.getLocalContext().setPage(subMenu); ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu)); if (null != __fuzaoRequest.getParameter("display_look")) { ctx.getGUIContext().buildLook(__fuzaoRequest.getParameter("display_look")); } 
        out.print("\n\n<html ");
 // Right-to-left regions get dir="RTL" on the html element so the whole page mirrors.
 if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) { 
        out.print(" dir=\"RTL\" ");
 } 
        out.print(">\n" +
"<head>\n" +
"<title>");
        out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
        out.print("</title>\n" +
"<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n" +
"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
        out.print(String.valueOf(Const.CHARSET_VALUE));
        out.print("\">\n\n");
        out.print(String.valueOf(UtilBean.getHeadFont()));
        out.print("\n" +
"<script src=\"/js/tools.js\"></script>\n\n");
        out.print("\n" +
"<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n" +
"<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n" +
"<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n" +
"<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n" +
"<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n" +
"<script>\n" +
"function nyi() { alert('not yet implemented');}\n" +
"Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n" +
"//Menu.prototype.mouseHoverDisabled = true;\n" +
"Menu.prototype.showTimeout = 250;\n" +
"Menu.prototype.closeTimeout = 250;\n" +
"</script>\n\n\n");
        out.print("\n\n");
        out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
        out.print("\n\n");
        out.print(String.valueOf(UtilBean.getAppFont(ctx)));
        out.print("\n\n");

                // Session timeout in seconds, 1800 when the setting is missing or unparsable; the
                // warning fires one sixth earlier, 300 seconds for the default.
                final int TIME_OUT_IN_SECONDS = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
                final int WARNING_TIME_BEFORE_TIME_OUT = TIME_OUT_IN_SECONDS/6;
            
        out.print("\n" +
"<script language=\"JavaScript\">\n\n\n" +
"    setLastPostTime();\n" +
"    function resetTrigoSessionIE4()\n" +
"    {\n" +
"        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n" +
"        if (timeSinceLastPost >= ");
        // Warning threshold in milliseconds: with the default values (1800-300)*1000 = 1500000, so
        // the check fires after 25 minutes without a post.
        out.print(String.valueOf((TIME_OUT_IN_SECONDS-WARNING_TIME_BEFORE_TIME_OUT)*1000));
        out.print(")\n" +
"        {\n" +
"            if (window.confirm(\"");
        // The message argument is the warning lead time in whole minutes, 300/60 = 5 by default;
        // it is escaped because it lands inside a double-quoted JavaScript string.
        out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { new StringBuffer().append(WARNING_TIME_BEFORE_TIME_OUT/60).append("").toString() }))));
        out.print("\"))\n" +
"            {\n" +
"                var f = document.reset_session_form;\n" +
"                f.submit();\n" +
"                window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print(String.valueOf((TIME_OUT_IN_SECONDS-WARNING_TIME_BEFORE_TIME_OUT)*1000));
        out.print(");\n" +
"            }\n" +
"        }\n" +
"        else\n" +
"        {\n" +
"            window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print(String.valueOf((TIME_OUT_IN_SECONDS-WARNING_TIME_BEFORE_TIME_OUT)*1000));
        // When the timer fires early relative to the last post, it reschedules itself for the
        // remaining time, threshold minus time since the last post, instead of a full period.
        out.print("-timeSinceLastPost);\n" +
"        }\n" +
"    }\n\n" +
"    function resetTrigoSessionPopup(a) {\n" +
"        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n" +
"        if (timeSinceLastPost >= ");
        out.print(String.valueOf((TIME_OUT_IN_SECONDS-WARNING_TIME_BEFORE_TIME_OUT)*1000));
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
        // Escaped twice because the text sits in a JavaScript string that is itself inside a
        // single-quoted writeln argument, and is parsed again when the popup window runs it.
        out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { new StringBuffer().append(WARNING_TIME_BEFORE_TIME_OUT/60).append("").toString() })))));
        out.print("\"))');\n" +
"            reset_session_window.document.writeln('    {');\n" +
"            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n" +
"            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print(String.valueOf((TIME_OUT_IN_SECONDS-WARNING_TIME_BEFORE_TIME_OUT)*1000));
        out.print(");');\n" +
"            reset_session_window.document.writeln('    }');\n" +
"            reset_session_window.document.writeln('<\\/script>');\n" +
"            reset_session_window.document.writeln('</body></html>');\n" +
"            reset_session_window.close();\n" +
"        }\n" +
"        else\n" +
"        {\n" +
"            window.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print(String.valueOf((TIME_OUT_IN_SECONDS-WARNING_TIME_BEFORE_TIME_OUT)*1000));
        // IE4 browsers submit the reset form into a hidden iframe; other browsers open a small
        // centred popup that asks, submits the form and reschedules the opener's timer, then
        // closes.
        out.print("-timeSinceLastPost);\n" +
"        }\n" +
"    }\n\n" +
"    if (IE4)\n" +
"    {\n" +
"        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n" +
"        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n" +
"        document.writeln(\" action='/blank.jsp'></form>\");\n" +
"        window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print(String.valueOf((TIME_OUT_IN_SECONDS-WARNING_TIME_BEFORE_TIME_OUT)*1000));
        out.print(");\n" +
"    }\n" +
"    else\n" +
"    {\n" +
"        window.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print(String.valueOf((TIME_OUT_IN_SECONDS-WARNING_TIME_BEFORE_TIME_OUT)*1000));
        out.print(");\n" +
"    }\n" +
"</script>\n\n" +
"<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
        out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
        out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n" +
"<style type=\"text/css\">\n" +
".coolButton\t{width: 20; height: 20; margin: 1px;}\n" +
"</style>\n\n" +
"</head>\n\n" +
"<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
 // Breadcrumb HTML starts with the current page's name as plain text and walks up the parent
 // menus, prepending each parent as a link plus separator. The result reads root first: for page C
 // under B under top A it becomes A, separator, B, separator, C. The top-most menu shows
 // getName(), and intermediate ones show their main page name.
 StringBuffer outBuffer = new StringBuffer(); StringBuffer tempBuffer = new StringBuffer(); TopMenu2 topMenu = ctx.getMenu(subMenu); IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(topMenu.getColorSchemeName()); outBuffer.append("<table cellspacing=0 cellpadding=1 border=0> <tr> "); tempBuffer.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>"); tempBuffer.append("<b><font color='#111111'>"); tempBuffer.append(topMenu.getMainPageName(ctx)); tempBuffer.append("</font></b></td>"); while (topMenu.getParentMenu() != null) { topMenu = topMenu.getParentMenu(); String tempMenuName = null; if (null == topMenu.getParentMenu()) { tempMenuName = topMenu.getName(); } else { tempMenuName = topMenu.getMainPageName(ctx); } StringBuffer tempNewBuffer = tempBuffer; tempBuffer = new StringBuffer(); tempBuffer.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='"); tempBuffer.append(ctx.getPageURL(topMenu.getMainPageId())); tempBuffer.append("'><b><font color='#111111'>"); tempBuffer.append(tempMenuName); tempBuffer.append("</font></b></a></td>"); tempBuffer.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>"); tempBuffer.append(tempNewBuffer); } outBuffer.append(tempBuffer); outBuffer.append("</tr></table>"); 
        out.print("\n\n" +
"<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n" +
"<script language='JavaScript'>\n\n" +
"var page_bookmark_mylinks_extra = '';\n" +
"var page_bookmark_mylinks_title = '';\n" +
"var page_bookmark_mylinks_submenu_id = '';\n");
 // Only pages flagged as bookmarkable build a link cell and hand it to the left frame's
 // LastVisitedModule; each nested frame is checked for null so the call is skipped outside the
 // usual frameset.
 if (ctx.getPageAddFlag(subMenu)) { String mylinkstr = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td></a>"; 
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
        out.print(String.valueOf(StringUtils.escapeForJS(mylinkstr)));
        out.print("');\n" +
"           }\n" +
"        }\n" +
"    }\n");
 } 
        out.print("\n\n" +
"if (window.parent)\n" +
"{\n" +
"    if (window.parent.document.getElementById(\"path_of_active_page\"))\n" +
"    {\n" +
"        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
        // The breadcrumb built above replaces the parent window's path_of_active_page element,
        // when that element exists.
        out.print(String.valueOf(outBuffer.toString()));
        out.print("\";\n" +
"    }\n" +
"}\n\n" +
"</script>\n\n");
        // Hidden inputs expose the numeric page id and its string id to scripts and forms on the
        // page.
        out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
        out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");
 // Closes the header timing and opens the body timing. When ctx was marked invalid, only the
 // warning paragraph is rendered and the flag is set back to true, so the next request is checked
 // afresh.
 ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu)); ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));if (!ctx.isValid()) { 
        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
        out.println("You do not have privilege to access this page.<br>");
        out.println(ctx.getGUIContext().getLook().endParagraph());
 ctx.setValid(true); } else { 
        out.print("\n\n" +
"<script>\n" +
"function smartrenderer()\n" +
"{\n" +
"  this.SYNC_FAIL_JS = \"");
        // Messages for the client-side renderer object are escaped so quotes in a translation
        // cannot end the JavaScript string early.
        out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
        out.print("\";\n" +
"  this.ITEM_MODIFIED_JS = \"");
        out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
        out.print("\";\n" +
"  return this;\n" +
"}\n\n" +
"var  SMARTRENDERER = smartrenderer();\n" +
"</script>\n");
        out.print("\n\n<!-- i18n_begin by jdoe, 2004-07-17 -->\n\n");
        out.print("<script src=\"/js/includefiles/js/perSelectListPlay_js_include.jsp\"></script>\n\n<!-- i18n_end -->\n\n");
        out.print("<script src=\"/js/perSelectListPlay.js\">\n" +
"</script>\n\n");
 // A doit value of "edit_locales" pre-fills the session beans from request parameters: role id and
 // name, object type, and the object. The object is loaded as a category tree for the Hierarchy
 // type or as a catalog for the Catalog type and left unchanged for other types. Missing ids
 // default to -1, and role_locales defaults to "". The four select beans are then built on those
 // session beans, and the locales selector is offered the company's locales as a CSV string.
 BackLink backButton = new BackLink(__fuzaoRequest); ButtonList buttonList = new ButtonList(); String callType = StringUtils.checkString(__fuzaoRequest.getParameter("doit"), "-1"); RoleBean roleBean = SessionBeanBasket.getRoleBean(ctx); ObjectTypeBean obtBean = SessionBeanBasket.getObtBean(ctx); ObjectBean objectBean = SessionBeanBasket.getObjectBean(ctx); StringBean localesBean = SessionBeanBasket.getStringBean(ctx, "localesList");if (callType.equals("edit_locales")) { int roleId = StringUtils.checkInt(__fuzaoRequest.getParameter("role_bean_id"), -1); String roleName = StringUtils.checkString(__fuzaoRequest.getParameter("role_bean_name")); roleBean.setRoleName(roleName); roleBean.setRoleId(roleId); String obtName = StringUtils.checkString(__fuzaoRequest.getParameter("object_type_bean_name")); int obtId = StringUtils.checkInt(__fuzaoRequest.getParameter("object_type_bean_id"), -1); GenSecObtObjectType gensecObt = new GenSecObtObjectType(); gensecObt.setId(obtId); gensecObt.setName(obtName); obtBean.setBean(gensecObt); int objectBeanId = StringUtils.checkInt(__fuzaoRequest.getParameter("object_bean_id"), -1); if (gensecObt.getName().equals(ObjectTypeInfo.getObjectType(ObjectTypeInfo.Hierarchy).getName())) { INamed catTree = ctx.getCatalogMgr().getCategoryTreeById(objectBeanId); objectBean.setBean(catTree); objectBean.setName(catTree.getName()); } else if (gensecObt.getName().equals(ObjectTypeInfo.getObjectType(ObjectTypeInfo.Catalog).getName())) { INamed catalog = ctx.getCatalogMgr().getCatalogById(objectBeanId); objectBean.setBean(catalog); objectBean.setName(catalog.getName()); } String locale_string = StringUtils.checkString(__fuzaoRequest.getParameter("role_locales"), ""); localesBean.setName(locale_string); } ctx.getSecurityContext().getSelectBeanSecurityObject(ObjectActionInfo.Catalog__modify_items); SelectRole selectRole = new SelectRole(ctx, roleBean, false, false); SelectObjectType selectObT = new SelectObjectType(ctx, obtBean, false, true); SelectObject selectObject = new SelectObject(ctx, obtBean, objectBean); SelectLocales selectLocales = new SelectLocales(ctx, LocaleUtils.getCSVLocaleStringForLocales(ctx.getSecurityContext().getCompanyLocales()), localesBean); 
 // object type -3 has no container: the object selector is hidden and the locales apply to the role alone
 final ISelectBean[] list = {selectRole, selectObT, selectObject, selectLocales}; SelectBeanManager sbm = new SelectBeanManager(ctx, __fuzaoRequest, subMenu, " " + ctx.getMessage(ResourceList.SECURITY_INFO_CONTAINER_TO_LOCALES_MAP).toString(), "", false, list); if (sbm.getSequence() > 2 && obtBean.getBean().getId() == -3 ) { sbm.hideBean(2);} if ((obtBean.getBean().getId() == -3 && sbm.getSequence() == 3) || (obtBean.getBean().getId() != -3 && sbm.getSequence() == 4)) { IUnique objBeanRef = null; String tmpLocales = ""; if (obtBean.getBean().getId() == -3) { tmpLocales = LocaleUtils.getCSVLocaleStringForLocales(LocaleUtils.getRoleLocalesForCatalog(ctx, roleBean.getRoleId(), -1)); localesBean.setName(tmpLocales); } else { objBeanRef = (IContainer)objectBean.getBean();if (objBeanRef instanceof ICatalog) { tmpLocales = LocaleUtils.getCSVLocaleStringForLocales(LocaleUtils.getRoleLocalesForCatalog(ctx, roleBean.getRoleId(), objBeanRef.getId())); localesBean.setName(tmpLocales); } else { tmpLocales = LocaleUtils.getCSVLocaleStringForLocales(LocaleUtils.getRoleLocalesForCategoryTree(ctx, roleBean.getRoleId(), objBeanRef.getId())); localesBean.setName(tmpLocales); } } } 
        out.print("\n\n");
        // Before rendering, once the wizard reaches its locales step (sequence 3 for type -3, 4
        // otherwise), the locales bean was reloaded from the role's stored locales. The catalog or
        // category-tree lookup was chosen by instanceof ICatalog, and -1 was used as the catalog
        // id for type -3.
        out.print(String.valueOf(sbm.render(subMenu, ctx.getMessage(ResourceList.SECURITY_INFO_CONTAINER_TO_LOCALES_MAP).toString(), "")));
        out.print("\n\n");
 // Saving happens only after the locales bean is selected. Type -3 stores the locales for the role
 // alone; any other type stores them for the chosen container. A commit is followed by a success
 // message, and any exception rolls back and shows the error message instead. cleanUp runs in both
 // cases.
 if (sbm.isBeanSelected(selectLocales)) { ctx.getDBContext().useTransaction(true); try { if (null != obtBean) { IContainer ussObject = null; int nJobPositionId = obtBean.getBean().getId(); int roleIdBean = roleBean.getRoleId(); if (nJobPositionId == -3) { LocaleUtils.setRoleLocales(ctx, roleIdBean, localesBean.getName()); } else { ussObject =(IContainer)objectBean.getBean(); LocaleUtils.setRoleLocales(ctx, roleIdBean, localesBean.getName(), ussObject); } ctx.getDBContext().commit(); out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.SECURITY_INFO_MAPPED_LOCALES_TO_ROLE).toString())); } } catch (Exception e) { ctx.getDBContext().rollback(); out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.SECURITY_ERROR_PROBLEM_MAPPING_LOCALES_TO_ROLE).toString())); } finally { ctx.getDBContext().cleanUp(); } } 
 // The back button is built from the incoming request, so it returns to the page the user came
 // from.
 buttonList.addButton(ctx, backButton); 
        out.print("\n");
        out.print(String.valueOf(buttonList));
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n\n\n" +
"<!-- start footer -->\n\n");
 } ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu)); 
        // Client time is measured from initialTime, set at the top of the head, to this point of
        // the page.
        out.print("\n\n" +
"<script>\n" +
"if (null != initialTime)\n" +
"{\n" +
"  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n" +
"}\n");
// Server time comes from the timer started before the header. A failure while stopping it or
// updating the per-page statistics is only printed, so the footer still renders.
try { austinTimer.stop(); 
        out.println("sPerformance += \"[Server (ms): " + austinTimer.getDiff() + "]\";");
 AustinPerformance.update(subMenu, austinTimer.getDiff());} catch (Throwable execptionIgnored_Performance) { execptionIgnored_Performance.printStackTrace(); } 
        out.print("\n" +
"// alert(sPerformance);\n" +
"</script>\n\n");
        // The look's bottom row closes the page layout for this subMenu.
        out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
        out.print("       \n\n" +
"</body>\n" +
"</html>\n");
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
 } catch (Throwable e) { String sErr = "<script language=\"JavaScript\">\n" + "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n"; 
 // By default the error output is a script sending the top window to the static error page. It is
 // replaced by a printed stack trace only when exception_visible is "true" and the user is an
 // Austin user. Exceptions that are not AustinException are logged first. The outer finally cleans
 // up the database context, ends and dumps the page timing in its own transaction, rolls back if
 // that fails, and always unregisters the thread.
 try { if (!(e instanceof AustinException)) { Logger.getLogger("jsp.footer").error("Not an AustinException", e); } if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) { CharArrayWriter writer = new CharArrayWriter(1000); PrintWriter pWriter = new PrintWriter(writer); e.printStackTrace(pWriter); sErr = UtilBean.showError(ctx, writer.toString()); pWriter.close(); } } catch (Throwable excepionIgnored) { } finally { out.println(sErr); } } finally { try { ctx.getDBContext().cleanUp(); ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu)); ctx.getDBContext().useTransaction(); ctx.getPerfLog().dump(); ctx.getDBContext().commit(); } catch (Throwable exceptionIgnore) { ctx.getDBContext().rollback(); exceptionIgnore.printStackTrace(); Logger.getLogger("jsp.footer").error("Performance: rollback", exceptionIgnore); } finally { ctx.getDBContext().cleanUp(); } FuzaoThread.unregisterThread(); }

 // A forward URL queued on the GUI context is followed after the page is built. Its parameters are
 // appended as "?k=v" for the first entry and "&k=v" after, in HashMap order, so {a=1} gives
 // "?a=1". The URL is cleared before forwarding so it fires only once, and the buffer is cleared
 // so only the target's output is sent.
 if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()){StringBuffer paramsStr = new StringBuffer(""); HashMap paramMap = ctx.getGUIContext().getJSPForwardParams(); if (null != paramMap && paramMap.size() > 0) { int mapsize =0; for (Iterator ite = paramMap.entrySet().iterator(); ite.hasNext();){  Map.Entry mp = (Map.Entry)ite.next(); String mapKey = (String)mp.getKey(); String mapValue = (String)mp.getValue(); if (mapsize == 0){ paramsStr.append("?" + mapKey + "=" + mapValue + ""); } else{ paramsStr.append("&" + mapKey + "=" + mapValue + ""); } mapsize++; } } String fwdURL = ctx.getGUIContext().getJSPForwardURL() + new String(paramsStr.toString().getBytes("UTF-8"),"ISO8859-1"); ctx.getGUIContext().setJSPForwardURL(null); out.clear(); pageContext.forward(fwdURL);return; } 
        out.print("\n");
        out.print("\n");
        out.print("\n");
} catch (Throwable t) { while (out != null && out != __originalOut) out = pageContext.popBody(); ((PageContextImpl)pageContext).handlePageException(t);
}
  }

}
