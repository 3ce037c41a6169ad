/*
 * Renders a page that lists a user's visited pages, either one row per visit or one row per page
 * with hit counts and bars, for the user named by the user_id parameter. _isStale and
 * _staticIsStale report to the container whether the page or its included files have changed.
 * _jspService does the work in a fixed order: it gets or creates the session's "ctx" context,
 * sends a user who is not logged in to the login page, and checks view access. It then records the
 * visit, writes the header, breadcrumb, body and footer, and releases the database context. The
 * context is shared state across requests. It carries the security, GUI, locale, performance-log
 * and database state, including the valid flag and the pending forward URL that later steps read.
 */
package jsp_servlet._administration;

import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.db.QueryExec;
import common.error.AustinException;
import common.locale.ResourceList;
import common.menu.Tools;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.security.interfaces.IUserData;
import common.util.Checks;
import common.util.Configuration;
import common.util.FuzaoThread;
import common.util.StringUtils;

import java.util.HashMap;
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

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * <p>Title: activitylog_view.jsp</p>
 * <p/>
 * <p>The purpose of this page is to allow the user to view the user activity Log, which will show which
 * pages', and when, a particular user has visited.</p>
 *
 */

public final class __activitylog_view extends JspBase
        implements StaleIndicator {
    /**
     * Page object id that keys every per-page lookup in this class: access check, page URL and id,
     * title, menu, activity-log row, performance labels and the footer form. It is static and not
     * final, so one value is shared by every request.
     */
    static int subMenu = ResourceList.PAGE_OBJ_ADM_ALG_VIEWLOG;
    static final String cvsHeader =
            "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/administration/activitylog_view.jsp#1 $";
    static final String cvsTagName =
            "$Name$";

    /**
     * Casts the servlet context to StaleChecker and asks it about six resources in turn: the page
     * itself and five included files. Each is paired with its own recorded modification time. The
     * first one reported stale returns true and ends the chain. The method returns false only when
     * none are stale.
     */
    public boolean _isStale() {
        final ServletContext context = getServletConfig().getServletContext();
        final Object including = null;
        long lastModifiedTime = 0L;
        StaleChecker checker = (StaleChecker) context;

        // An include added to the page needs a matching check here and in _staticIsStale, since
        // both methods repeat the same list.
        if (checker.isResourceStale(
                "/administration/activitylog_view.jsp",
                1112126320000L,
                "7.0.2.0"))
            return true;
        else if (checker.isResourceStale(
                "/utils/login.jsp.include",
                1112126361000L,
                "7.0.2.0"))
            return true;
        else if (checker.isResourceStale(
                "/utils/header.jsp.include",
                1112126361000L,
                "7.0.2.0"))
            return true;
        else if (checker.isResourceStale(
                "/utils/menus.jsp.include",
                1112126361000L,
                "7.0.2.0"))
            return true;
        else if (checker.isResourceStale(
                "/utils/footer.jsp.include",
                1112126361000L,
                "7.0.2.0"))
            return true;
        else if (checker.isResourceStale(
                "/utils/login_footer.jsp.include",
                1112126361000L,
                "7.0.2.0"))
            return true;

        return false;
    }

    /**
     * Runs the same six checks as _isStale against a checker passed in by the caller, so staleness
     * can be tested without an instance or a servlet config.
     */
    public static boolean _staticIsStale(StaleChecker checker)
    {
        final Object including = null;
        long lastModifiedTime = 0L;

        if (checker.isResourceStale(
                "/administration/activitylog_view.jsp",
                1112126320000L,
                "7.0.2.0"))
            return true;
        else if (checker.isResourceStale(
                "/utils/login.jsp.include",
                1112126361000L,
                "7.0.2.0"))
            return true;
        else if (checker.isResourceStale(
                "/utils/header.jsp.include",
                1112126361000L,
                "7.0.2.0"))
            return true;
        else if (checker.isResourceStale(
                "/utils/menus.jsp.include",
                1112126361000L,
                "7.0.2.0"))
            return true;
        else if (checker.isResourceStale(
                "/utils/footer.jsp.include",
                1112126361000L,
                "7.0.2.0"))
            return true;
        else if (checker.isResourceStale(
                "/utils/login_footer.jsp.include",
                1112126361000L,
                "7.0.2.0"))
            return true;

        return false;
    }

     /**
      * Serves one request. The login redirect returns before the inner try starts, so on that path
      * no thread registration, timers or database cleanup happen. Every later path runs the inner
      * finally, which releases the database context and unregisters the thread. A pending forward
      * is acted on after that. Anything thrown and not caught inside is handed to the container's
      * page-exception handling by the outermost catch.
      */
     public void _jspService(HttpServletRequest request,
                                HttpServletResponse response)
                 throws java.io.IOException, ServletException {

         final ServletContext config = getServletConfig().getServletContext();
         final Object applicationContext = null;
         __activitylog_view page = this;
         // The page context uses a 65536-character buffer with autoflush. Output stays discardable
         // until that much has been written.
         PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
         JspWriter out = pageContext.getOut();
         // Kept so that the outer catch can pop any nested body writers and get back to the page's
         // own writer before reporting the error.
         JspWriter _originalOut = out;
         // Passing true creates a session when none exists, so sessionObj is never null and the
         // context lookup below always has a session to use.
         HttpSession sessionObj = request.getSession(true);
         try {
             out.print("<!-- \n-- Northwind Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Northwind Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Northwind Corp.\n--> \n\n");

             // These writes only fill the 65536-character buffer, so the response is not committed
             // yet. That is why the headers and the content type set further down still take
             // effect.
             out.print("\n");
             out.print("\n");
             out.print("\n");
             out.print("\n");
             out.print("\n");
             out.print("\n");
             out.print("\n");
             out.print("\n\n");
             out.print("\n\n");
             out.print("\n");
             out.print("\n\n\n\n");
             out.print("\n");
             out.print("\n");
             out.print("\n");
             out.print("\n");
             out.print("\n");
             out.print("\n");
             out.print("\n");
             out.print("\n");
             out.print("\n");

             /***
              * Modify the page header, set the content type,  and retrieve the context if
              * it exists or if not create it.
              ***/
             response.setHeader("Pragma", "no-cache");
             response.setHeader("Expires", "-1");
             response.setHeader("Cache-Control", "no-cache");
             out.print("\n\n");
             out.print("\n\n");

             // MUST go here, otherwise multibyte character will be lost
             response.setContentType("text/html; charset="
                     + common.util.Const.CHARSET_VALUE);
             out.print("\n");

             // The per-session state object. Almost every later step reads or changes it, and it
             // outlives the request, so flags set here carry over to the session's next request.
             common.context.AustinContext context = null;

             // Get & instantiate the context
             context = (common.context.AustinContext) sessionObj
                     .getAttribute("ctx");
             // The unlocked read is the fast path. When it finds nothing, the session is locked
             // and the attribute is read again. This stops two concurrent requests in one session
             // from each creating a context, with one overwriting the other.
             if (context == null) {
                 synchronized (sessionObj) {
                     context = (common.context.AustinContext) sessionObj
                             .getAttribute("ctx");
                     if (context == null) {
                         context = new common.context.AustinContext();
                         sessionObj.setAttribute("ctx", context);
                     }
                 }
             }

             out.print("\n");
             // All request parameters below are read through this wrapper rather than through the
             // raw request.
             FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
             // trigo_login is the parameter as checked by StringUtils.checkString, with null as
             // the fallback. Only a non-null value makes the context reinitialize itself from the
             // request. The same value also decides below whether a login redirect returns to this
             // URL.
             String trigo_login = StringUtils.checkString(
                     fuzaoRequest.getParameter("trigo_login"), null);
             if (null != trigo_login) {
                 context.initializeContextFromRequest(fuzaoRequest);
             }

             // Make sure the user is logged in
             if (!((ISecurityAuthenticationHandler) (context.getSecurityContext()))
                     .isValid()) {
                 // Stays null unless the page is the secure invoker or a trigo_login value came
                 // in. In that case it is the request URI plus any query string, for example
                 // "/administration/activitylog_view.jsp?summary=1&user_id=5". Setting null clears
                 // any return URL left from before.
                 String sSuccessReturnURL = null;

                 if ((subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER)
                         || (null != trigo_login)) {
                     sSuccessReturnURL = fuzaoRequest.getRequestURI() +
                             (null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString());
                 }
                 context.getGUIContext().setJSPForwardURL(sSuccessReturnURL);

                 out.print("\n");
                 // Clearing the buffer drops the banner and blank lines already written, so the
                 // login page's output starts clean. The return then skips everything else,
                 // including the inner finally.
                 out.clear();
                 pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(
                         context, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                 return;
             }

             try {
                 // Paired with FuzaoThread.unregisterThread at the end of the inner finally, which
                 // runs whether the page body succeeds or throws.
                 FuzaoThread.registerJSP(context
                         .getPageURL(subMenu));

                 // Clear performance objects used in this page
                 context.getPerfLog().reset();

                 // Outer page timer. It is ended inside the inner finally, just before the
                 // performance log is dumped and committed. Header and body timers nest inside it.
                 context.getPerfLog().begin(
                         "Page::" + context.getPageURL(subMenu));

                 // Check if the page exists in tasks table
                 // and the user has access to view this page
                 boolean bInvalidFlag = false;

                 // Error if the user doesn't have access
                 if (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
                         && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
                         && !(((ISecurityAccessHandler) (context
                                 .getSecurityContext())).hasAccess(common.security.ObjectActionInfo
                                 .getObjectActionId(context
                                 .getPageId(subMenu) + "__view")))
                         && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                         && subMenu != ResourceList.PAGE_OBJ_RENDERER
                         && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                         && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) {
                     // Reached only when the user lacks the view action for this page and the page
                     // is none of the exempt ones. For a page id P, the action looked up is P +
                     // "__view".
                     bInvalidFlag = true;
                 }


                 // Error if the page is an "austin only" page and the user is not an Austin user
                 if (context.getPageAustinOnlyFlag(subMenu) && !context.isAustin()) {
                     bInvalidFlag = true;
                 }

                 // indexOf("HELP_") == 0 means the page id starts with HELP_, so help pages are
                 // never marked invalid. The context's valid flag set here, not bInvalidFlag, is
                 // what later chooses between the warning and the real body.
                 if (bInvalidFlag && context.getPageId(subMenu).indexOf("HELP_") != 0) {
                     context.setValid(false);
                 }

                 // Add the current page name as a reference to return to
                 context.getGUIContext().setCurrentSubMenu(subMenu);

                 // Current company of the context. Below it becomes the logged company id when
                 // isAustin() is true.
                 int iCompany_id = context.getCompanyId();


                 out.print("\n\n");
                 out.print("\n");
                 out.print("\n");
                 out.print("<!-- \n-- Northwind Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Northwind Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Northwind Corp.\n--> \n");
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
                 out.print("<script src=\"");
                 out
                         .print("/js/includefiles/js/tools_js_include.jsp");

                 out.print("\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");

                 out.print("\n");

                 out
                         .print("\n");
                 // Empty unless the configuration key GB18030_enabled is exactly "on". In that
                 // case a font-family attribute for that character set is placed into the popup
                 // cell built by the script below.
                 String instanceLocal = "";
                 if (Configuration.getValue("GB18030_enabled", "off").equals("on")) {
                     instanceLocal = "style=\"font-family:宋体-18030\"";
                 }
                 // The client function show(obj) puts the selected option's text into a popup. It
                 // first shows the popup with zero width only to read scrollWidth, hides it, and
                 // shows it again at the event offsets with the measured width and a height of 25.
                 out
                         .print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by asmith, 2004-07-12\n    var oPopup = window.createPopup();\n");

                 out
                         .print("function show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
                 out.print(instanceLocal);
                 out
                         .print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(");
                 out.print("0, 0, 0, 25); ");
                 out
                         .print("\n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
                 out
                         .print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end");

                 // initialTime is assigned a second time here. The footer script measures client
                 // time from this later point, not from the first assignment.
                 out
                         .print("\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

                 // Check for language information
                 AustinTimer austinTimer = new AustinTimer();
                 if (null != fuzaoRequest.getParameter("locale")) {
                     String sLanguage, sCountry, sVariant;
                     sLanguage = sCountry = sVariant = "";
                     // The locale value is split on underscores into language, country and
                     // variant, and any fourth token is ignored. "fr_CA" gives fr, CA and "". "en"
                     // gives en with the others empty. StringTokenizer skips empty tokens, so
                     // "_US" gives language US and no country.
                     String sLang = fuzaoRequest.getParameter("locale");
                     StringTokenizer strTok = new StringTokenizer(sLang, "_");
                     if (strTok.hasMoreTokens()) {
                         sLanguage = strTok.nextToken();
                         if (strTok.hasMoreTokens()) {
                             sCountry = strTok.nextToken();
                             if (strTok.hasMoreTokens()) {
                                 sVariant = strTok.nextToken();
                             }
                         }
                     }

                     // Set before the title, messages and bidi check below, so a locale parameter
                     // affects this same response.
                     context.getLocaleContext().setLocale(new java.util.Locale(sLanguage, sCountry, sVariant));
                 }

                 // Log the user activity
                 if ((1 & (((IUserData) (context.getSecurityContext()))
                         .getLogFlag())) == 1) {
                     int iUserId = ((IUserData) (context.getSecurityContext()))
                             .getUserId();
                     // When isAustin() is true, the visit is logged under the context's current
                     // company. Otherwise it is logged under the user's own company.
                     int iLogCompanyId = context.isAustin() ? iCompany_id
                             : ((IUserData) (context.getSecurityContext())).getCompanyId();
                     // One row per visit: user, company, this page's id and the current time. The
                     // detailed view below reads these rows back by user.
                     common.gendb.GenSecLogUseractivityTable
                             .insert(context,
                                     new common.gendb.GenSecLogUseractivity(
                                             iUserId, iLogCompanyId, subMenu,
                                             new java.util.Date()));
                 }

                 context.getLocalContext().setPage(subMenu);

                 // Header timer. It ends just before the body timer begins, so the two spans do
                 // not overlap.
                 context.getPerfLog().begin(
                         "Page::Header::"
                                 + context.getPageURL(subMenu));

                 // Set the look (style/color/etc)
                 if (null != fuzaoRequest.getParameter("display_look")) {
                     // Rebuilt before the look's style sheet is printed further down, so the new
                     // look applies to this response.
                     context.getGUIContext().buildLook(
                             fuzaoRequest.getParameter("display_look"));
                 }


                 // Right-to-left document direction for bidi locales
                 out.print("\n\n<html ");
                 // Only the html element's direction changes for bidi locales. The rest of the
                 // markup is the same.
                 if (common.util.LocaleUtils.isBidiRegion(context
                         .getLocaleContext().getLocale())) {
                     out.print(" dir=\"RTL\" ");
                 }
                 out.print(">");


                 out.print("\n<head>\n<title>");
                 out.print(Tools.displayTitle(context, subMenu));
                 out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                 out.print(common.util.Const.CHARSET_VALUE);
                 out.print("\">\n\n");

                 out.print(common.jspTools.UtilBean.getHeadFont());
                 out.print("\n<script src=\"/js/tools.js\"></script>\n");
                 out.print("\n");

                 out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

                 out.print("\n\n");
                 out
                         .print(context.getGUIContext().getLook()
                                 .getStyleSheet());
                 out.print("\n\n");

                 out.print(common.jspTools.UtilBean.getAppFont(context));

                 out.print("\n\n");

                 // Get the max inactive interval from the configuration file and derivate from it.
                 int maxInactiveInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);

                 // Decrement the time by 1/6 to force to reset the session at a little before it expires.
                 int timeout = maxInactiveInterval / 6;



                 // Launch our javascript to reset the session
                 out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                 out.print(String.valueOf((maxInactiveInterval - timeout) * 1000));
                 out.print(")\n        {\n            if (window.confirm(\"");
                 // The message is escaped once here because it sits directly inside a JavaScript
                 // string literal.
                 out.print(common.util.StringUtils.escapeForJS(String.valueOf(context
                         .getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,
                                 new Object[]{timeout / 60 + ""}))));
                 out
                         .print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                 out.print(String.valueOf((maxInactiveInterval - timeout) * 1000));
                 out
                         .print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                 out.print(String.valueOf((maxInactiveInterval - timeout) * 1000));
                 out
                         .print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                 out.print(String.valueOf((maxInactiveInterval - timeout) * 1000));
                 out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
                 // The message is escaped twice here because it is written into a string literal
                 // that is itself inside a single-quoted document.writeln argument in the popup
                 // window.
                 out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(context
                         .getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,
                                 new Object[]{timeout / 60 + ""})))));
                 out
                         .print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                 out.print(String.valueOf((maxInactiveInterval - timeout) * 1000));
                 out
                         .print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                 out.print(String.valueOf((maxInactiveInterval - timeout) * 1000));
                 // In the IE4 branch, a hidden iframe and a form targeting it are written, so
                 // submitting the form refreshes the session without leaving the page. Other
                 // browsers use the popup window instead.
                 out
                         .print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                 out.print(String.valueOf((maxInactiveInterval - timeout) * 1000));
                 out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                 out.print(String.valueOf((maxInactiveInterval - timeout) * 1000));
                 out.print(");\n    }\n</script>\n\n");
                 out
                         .print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                 out.print(common.jspTools.UtilBean.getToolbarPos(context));
                 out
                         .print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n");
                 out.print("\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");


                 // Build the breadcrumb path of the active page
                 StringBuffer sb_Path = new StringBuffer();
                 StringBuffer sb_tmp = new StringBuffer();

                 common.menu.TopMenu2 tMenu = context.getMenu(subMenu);
                 common.menu.interfaces.IColorScheme cs = context.getGUIContext().getColorScheme(tMenu.getColorSchemeName());

                 sb_Path.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                 sb_tmp.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                 sb_tmp.append("<b><font color='#111111'>");
                 sb_tmp.append(tMenu.getMainPageName(context));
                 sb_tmp.append("</font></b></td>");

                 while (tMenu.getParentMenu() != null) {
                     tMenu = tMenu.getParentMenu();
                     String empty = null;
                     // The top menu shows its own name. Every other ancestor shows the name of its
                     // main page.
                     empty = (null == tMenu.getParentMenu()) ? tMenu.getName() :
                             tMenu.getMainPageName(context);

                     // The cells built so far are saved and appended after the new parent cell,
                     // which keeps root-to-page order.
                     StringBuffer sb_prev = sb_tmp;

                     sb_tmp = new StringBuffer();
                     sb_tmp.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                     sb_tmp.append(context.getPageURL(tMenu.getMainPageId()));
                     sb_tmp.append("'><b><font color='#111111'>");
                     sb_tmp.append(empty);
                     sb_tmp.append("</font></b></a></td>");

                     sb_tmp.append(new StringBuffer().append("<td valign='middle'>")
                             .append(cs.getSeparatorImgTag(context)).append("</td>").toString());
                     sb_tmp.append(sb_prev);

                 }

                 sb_Path.append(sb_tmp);
                 sb_Path.append("</tr></table>");

                 out
                         .print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n");

                 out.print("<script language='JavaScript'>\n\n");
                 out.print("var page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\n");
                 out.print("var page_bookmark_mylinks_submenu_id = '';\n");

                 // Only pages with the add flag produce the bookmark id and the addLink call. That
                 // call reaches the left frame through top.frames[0].frames[0].frames[0] and
                 // checks each level for null.
                 if (context.getPageAddFlag(subMenu)) {
                     String sLinkInfo = new StringBuffer().append("<a class=popupMenu target=rightframe href=\"").append(
                             context.getPageURL(subMenu)).append("\">").append(
                             "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
                     ).append(context.getPageTitle(subMenu)).append("</td>").append("</a>").toString();
                     out.print("\n");
                     out.print("   page_bookmark_mylinks_submenu_id = '");
                     out.print(context.getPageId(subMenu));
                     out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                     out.print(subMenu);
                     out.print("', '");
                     // The anchor markup is escaped because it goes inside a single-quoted
                     // JavaScript argument.
                     out.print(StringUtils.escapeForJS(sLinkInfo));
                     out.print("');\n           }\n        }\n    }\n");
                 }

                 out
                         .print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                 // The breadcrumb table is placed into the parent window's path_of_active_page
                 // element, if that element exists.
                 out.print(sb_Path.toString());

                 out
                         .print("\";\n    }\n}\n\n</script>\n\n");

                 out
                         .println("<input type=hidden name=pageId value='" + subMenu
                                 + "'>");
                 out
                         .println("<input type=hidden name=pageStr value='"
                                 + context.getPageId(subMenu) + "'>");


                 // Ends the header timer begun before the look was built, and the body timer
                 // starts right after.
                 context.getPerfLog()
                         .end(
                                 "Page::Header::"
                                         + context.getPageURL(subMenu));

                 context.getPerfLog().begin(
                         "Page::Body::"
                                 + context.getPageURL(subMenu));


                 // If the user doesn't have access, return an error
                 if (!context.isValid()) {
                     out
                             .println(context.getGUIContext().getLook()
                                     .startParagraph(subMenu, "Warning", -1));
                     out
                             .println("You do not have privilege to access this page.<br>");

                     out.println(context.getGUIContext().getLook()
                             .endParagraph());
                     context.setValid(true);
                 } else {

                     // Heavily used javacript smartRenderer code
                     out
                             .print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
                     out
                             .print(StringUtils
                                     .escapeForJS(context
                                             .getMessage(
                                                     ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL)
                                             .toString()));
                     out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
                     out
                             .print(StringUtils
                                     .escapeForJS(context
                                             .getMessage(
                                                     ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED)
                                             .toString()));
                     out
                             .print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");

                     out.print("\n\n<p>\n");

                     // Next, let's check the input variables
                     boolean bSummary = 1 == StringUtils
                             .checkInt(
                                     fuzaoRequest
                                             .getParameter("summary"),
                                     0);
                     // Both views and both captions use this single user id, taken from the
                     // request.
                     int iUser_id = Checks
                             .checkUserId(fuzaoRequest
                                     .getParameter("user_id"));

                     //Now let's execute the SQL
                     if (!bSummary) {
                         // Retrieve the data
                         common.gendb.GenSecLogUseractivity aLines[] = common.gendb.GenSecLogUseractivityTable
                                 .getByUser(context, iUser_id);

                         // These column headers are passed to the table bean. The same array is
                         // then overwritten with each row's values before every addRow call.
                         String[] aValues = { context.getMessage(
                         ResourceList.AUSTINBEANS_INFO_DATE).toString(),
                                 context.getMessage(ResourceList.PERFORMANCE_INFO_PG).toString() };

                         //Build the body of the table
                         String sCaption = context
                                 .getMessage(
                                         ResourceList.ACTIVITYLOG_INFO_PAGES_VISITED_BY,
                                         new Object[]{common.jspTools.UtilBean
                                                 .displayUser(context, iUser_id)})
                                 .toString();

                         common.jspTools.TableBean aTableDataObj = new common.jspTools.TableBean(
                                 fuzaoRequest, context, subMenu,
                                 sCaption, aValues.length, aValues, null, "");
                         if (null != aLines && aLines.length > 0) {
                             for (int line = 0; line < aLines.length; ++line) {
                                 // Display the Page Name
                                 int iPage_id = aLines[line].getPageId();
                                 String sPageDesc = "";

                                 // A page id of -1 is shown as "?". Any other id is shown as "name
                                 // (url)", for example "Users (/admin/users.jsp)".
                                 if (iPage_id == -1) {
                                     sPageDesc = "?";
                                 } else {
                                     // Display the description
                                     sPageDesc = new StringBuffer().append(
                                             context.getPageName(iPage_id))
                                             .append(" (").append(
                                                     context.getPageURL(iPage_id))
                                             .append(")").toString();
                                 }

                                 // Now display the current line
                                 aValues[0] = context.getDateContext()
                                         .formatDateAsUserSpecified(
                                                 aLines[line].getDate(), true);
                                 aValues[1] = sPageDesc;
                                 aTableDataObj.addRow(aValues);
                             }
                             // display the table
                             out.println(aTableDataObj.displayTable());
                         } else {
                             // Display a message when there are no pages in the table
                             out
                                     .println(context
                                             .getMessage(
                                                     ResourceList.ACTIVITYLOG_INFO_NO_PAGES_IN_HISTORY)
                                             .toString());
                         }
                     } else {
                         // Bar widths are relative to the first row's hit count. With hits of 40,
                         // 10 and 30, the bars are 100, 25 and 75 pixels wide.
                         int iMax = 1;

                         // Retrieve the data
                         String aLines[][] = QueryExec.getLogActivitySumm(
                                 context, iUser_id);

                         String[] aValues = { context.getMessage(ResourceList.PERFORMANCE_INFO_PG).toString(),
                                 context.getMessage(
                                 ResourceList.PERFORMANCE_INFO_HITS)
                                 .toString(), "" };

                         //Build the body of the table
                         String sCaption = context
                                 .getMessage(
                                         ResourceList.ACTIVITYLOG_INFO_SUMMARY_FOR,
                                         new Object[]{common.jspTools.UtilBean
                                                 .displayUser(context, iUser_id)})
                                 .toString();

                         common.jspTools.TableBean aTableDataObj = new common.jspTools.TableBean(
                                 fuzaoRequest, context, subMenu,
                                 sCaption, aValues.length, aValues, null, "");
                         if (null != aLines && aLines.length > 0) {
                             for (int line = 0; line < aLines.length; ++line) {
                                 // Display the Page Name
                                 int iPage_id = StringUtils.checkInt(
                                         aLines[line][0], -1);
                                 String sPageDesc = "";
                                 if (iPage_id == -1) {
                                     sPageDesc = "?";
                                 } else {
                                     sPageDesc = new StringBuffer().append(
                                             context.getPageName(iPage_id))
                                             .append(" (").append(
                                                     context.getPageURL(iPage_id))
                                             .append(")").toString();
                                 }

                                 // Need to normalize so we maintain the same percent size between entries
                                 int iHits = StringUtils.checkInt(aLines[line][1],
                                         1);
                                 if (line == 0) {
                                     iMax = iHits;
                                 }

                                 // Now display the current line
                                 aValues[0] = sPageDesc;
                                 aValues[1] = new StringBuffer().append("")
                                         .append(iHits).toString();
                                 // The third column is a red cell whose spacer image is (hits *
                                 // 100) / iMax pixels wide. The division is integer division, so 7
                                 // hits against a maximum of 30 gives 23.
                                 aValues[2] = new StringBuffer().append(
                                         "<table><tr valign=center>").append(
                                         "<td bgcolor=red><img src='/images/newlook/spacer.gif' height=12 width=").append(
                                         ((iHits * 100) / iMax)).append(
                                         "></td>").append("<td></td></tr></table>").toString();
                                 aTableDataObj.addRow(aValues);
                             }
                             // display the table
                             out.println(aTableDataObj.displayTable());
                         } else {
                             // Display a message when there are no pages in the table
                             out
                                     .println(context
                                             .getMessage(
                                                     ResourceList.ACTIVITYLOG_INFO_NO_PAGES_IN_HISTORY)
                                             .toString());
                         }
                     }
                     out
                             .print("\n</p>\n<p>\n</p>\n\n\n\n");

                     // Display the form that let's users switch between Summary/Log view, and select different users
                     out
                             .print(common.jspTools.TableBean.displayForm(
                                     context, fuzaoRequest, subMenu));
                     out.print("\n\n");

                     out.print("\n");
                     out.print("\n");
                     out.print("\n");
                     out.print("\n\n\n<!-- start footer -->\n\n");
                 }
                 // Ends the body timer whether the warning or the real body was written.
                 context.getPerfLog().end(
                         "Page::Body::"
                                 + context.getPageURL(subMenu));

                 // Handle the performance logging
                 out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
                 // Timer and performance-update failures are printed and swallowed, so the footer
                 // script and bottom row are still written.
                 try {
                     austinTimer.stop();
                     out.println("sPerformance += \"[Server (ms): "
                             + austinTimer.getDiff() + "]\";");
                     com.ibm.ccd.perf.common.AustinPerformance.update(
                             subMenu, austinTimer.getDiff());
                 } catch (Throwable t) {
                     t.printStackTrace();
                 }
                 out.print("\n// alert(sPerformance);\n</script>\n\n");

                 out.println(context.getGUIContext().getLook()
                         .displayBottomRow(subMenu));

                 /* Last step: close the HTML document */
                 out
                         .print("       \n\n</body>\n</html>\n");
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

            catch (Throwable t) {
                String sFooter = new StringBuffer().append(
                        "<script language=\"JavaScript\">\ntop.document.location.href = \"").append(
                        Tools.getURL(context, ResourceList.PAGE_OBJ_STATIC_ERROR)).append("\"\n").append("</script>\n").toString();

                try {
                    // Only exceptions other than AustinException are written to the jsp.footer
                    // logger.
                    if (!(t instanceof AustinException))
                    {
                        common.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", t);
                    }

                    if ("true".equals(common.util.Configuration.getValue("exception_visible", "")) && context.isAustin()) {
                        // The stack trace is captured into a string so that showError can render
                        // it in place of the redirect script.
                        java.io.CharArrayWriter ca = new java.io.CharArrayWriter(1000);
                        java.io.PrintWriter pw = new java.io.PrintWriter(ca);

                        t.printStackTrace(pw);
                        sFooter = common.jspTools.UtilBean.showError(context, ca.toString());

                        pw.close();
                    }
                } catch (Throwable ignored) {
                    // Errors while reporting are ignored; the footer is still written
                }

                finally {
                    // Runs even when building or logging the error report failed, so either the
                    // redirect or the error view is always written.
                    out.println(sFooter);
                }
            } finally {
                // Order matters. The connection is cleaned up first. Then the outer page timer
                // ends, a transaction is opened, the performance log is dumped inside it and
                // committed. On failure the transaction is rolled back, and the finally cleans up
                // again.
                try {
                    context.getDBContext().cleanUp();

                    context.getPerfLog().end(
                            "Page::" + context.getPageURL(subMenu));

                    context.getDBContext().useTransaction();
                    context.getPerfLog().dump();
                    context.getDBContext().commit();
                } catch (Throwable t) {
                    // Release the connection in case of an error
                    context.getDBContext().rollback();
                    t.printStackTrace();
                    common.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", t);
                }

                finally {
                    // Always release the connection
                    context.getDBContext().cleanUp();
                }
                // Pairs with registerJSP at the top of the inner try. It runs after the database
                // work whether the page body succeeded or failed.
                FuzaoThread.unregisterThread();
            }



             // Acts on a forward URL set during this request. The login path has already returned,
             // so this covers forwards requested by code that ran during the page.
             if (null != context && null != context.getGUIContext()
                     && context.getGUIContext().isJSPForwardSet())
             {
                 StringBuffer sParm = new StringBuffer("");
                 HashMap hmap = context.getGUIContext().getJSPForwardParams();
                 if(null != hmap && hmap.size() > 0)
                 {
                     Set ss = hmap.entrySet();
                     // The first parameter gets "?" and the rest get "&". For a map holding a=1
                     // and b=2, the result is "?a=1&b=2" or "?b=2&a=1", depending on HashMap
                     // iteration order.
                     int i = 0;
                     for (Iterator it = ss.iterator();it.hasNext();)
                     {
                         Map.Entry obj =  (Map.Entry)it.next();
                         String key = (String)obj.getKey();
                         String val = (String)obj.getValue();
                         if(0 == i)
                         {
                             sParm.append( new StringBuffer().append("?").append(key).append("=").append(val).append("").toString());
                         }
                         else
                         {
                             sParm.append( new StringBuffer().append("&").append(key).append("=").append(val).append("").toString());
                         }
                         i++;
                     }
                 }
                 // Re-read the UTF-8 bytes of the parameters as ISO8859-1 for the forward
                 sParm = new StringBuffer(new String(sParm.toString().getBytes("UTF-8"),"ISO8859-1"));

                 String sJSPForwardURL = new StringBuffer().append( context.getGUIContext().getJSPForwardURL()).append(sParm.toString()).toString();
                 // Cleared before forwarding so that the session's next request does not forward
                 // again.
                 context.getGUIContext().setJSPForwardURL(null);

                 // clear() discards only what is still buffered. With the 65536-character buffer
                 // and autoflush set when the page context was created, it throws if part of the
                 // page has already been flushed.
                 out.clear();
                 pageContext.forward(sJSPForwardURL);
                 return;
             }

             out.print("\n");
             out.print("\n");
             out.print("\n");
         } catch (Throwable t) {
             // Pops any nested body writers back to the page's own writer, so the container
             // reports the error through the original output.
             while (out != null && out != _originalOut) {
                 out = pageContext.popBody();
             }
             ((PageContextImpl) pageContext).handlePageException(t);
         }
     }
}
