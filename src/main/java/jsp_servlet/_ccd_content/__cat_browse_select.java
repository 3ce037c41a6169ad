/*
 * Serves the static selection editor page. It checks the session's login and view privilege, then
 * writes a shared header with session-timeout scripts and a menu path. It then lets the user build
 * a named selection of categories and items from one catalog hierarchy. Session beans for catalog,
 * version, object group, hierarchy and selection carry state between requests, and the doit
 * parameter picks the action: new or append creates or extends a selection and falls into edit,
 * edit and refocus reload one, and get_recursive, save and clear_selection change it in one
 * database transaction. An ExtraAttribs map in the session holds the checked state and hand-picked
 * item ids per category id, which the drill-down tree script reads to draw checkboxes and item
 * counts. Requests that pass the login check end by closing the performance log in its own
 * transaction, releasing connections and possibly forwarding to a URL set on the GUI context.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.content.common.CategorySelection;
import com.ibm.ccd.content.common.Selection;
import com.ibm.ccd.content.common.StaticSelectionBean;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.content.interfaces.IStaticSelection;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.austinBeans.CatalogBean;
import common.austinBeans.CatalogVersionBean;
import common.austinBeans.CategoryTreeBean;
import common.austinBeans.ObjectGroupBean;
import common.austinBeans.ObjectTypeBean;
import common.austinBeans.SelectionBean;
import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenCtgCatCategoryTable;
import common.gendb.GenCtgSelSelectionTable;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.gendb.GenSecObgObjectGroup;
import common.gendb.GenSecObgObjectGroupTable;
import common.jspTools.CategoryTreeView;
import common.jspTools.TableBean;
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
import common.selectBeans.ISelectBeanAdapter;
import common.selectBeans.SelectBeanManager;
import common.selectBeans.SelectCategoryTree;
import common.selectBeans.SelectCtg;
import common.selectBeans.SelectCtgVersion;
import common.selectBeans.SelectObjectGroup;
import common.util.ButtonList;
import common.util.CallDebrisMethods;
import common.util.Checks;
import common.util.Configuration;
import common.util.Const;
import common.util.DelimitedStringTools;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.MultiTypeList;
import common.util.SessionBeanBasket;
import common.util.StringUtils;
import common.util.common.Attributes;
import common.util.interfaces.IAttributes;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/***************************************************
*This page is to see what the current selection looks as the catalog and hierarchy are being drilled
*into
***************************************************/

public final class __cat_browse_select 
    extends weblogic.servlet.jsp.JspBase 
    implements weblogic.servlet.jsp.StaleIndicator 
{

    /**
     * Resource id of this page; every lookup of page id, URL, title, menu, privileges and
     * performance-log labels below is keyed by it.
     */
    static int subMenu = ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT;

    /**
     * Keeps only the pipe-separated tokens that parse as an int, trimmed and rejoined with single
     * pipes. Example: " 12| abc|7 " becomes "12|7". A value beyond the int range, an empty string
     * or only non-numeric tokens give an empty result. The result is written unquoted into hidden
     * inputs and split again into the drill-down token array, so only digits, a leading sign and
     * pipes reach the page.
     */
    private static String toIdList(String ids) {
        StringBuffer sb = new StringBuffer();
        StringTokenizer st = new StringTokenizer(ids, "|");
        while (st.hasMoreTokens()) {
            String token = st.nextToken().trim();
            try {
                // Parsed only as a validity test; the trimmed text, not the parsed value, is kept,
                // so "007" stays "007".
                Integer.parseInt(token);
            } catch (NumberFormatException e) {
                continue;
            }
            // A separator goes in only between kept tokens, so dropped tokens leave no empty
            // slots.
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append(token);
        }
        return sb.toString();
    }

    /**
     * Replaces the five characters that can end or alter an HTML attribute or text node with
     * entity references and copies all others unchanged. Example: A<B's becomes A&lt;B&#39;s. Used
     * for the selection name, which is printed inside a single-quoted value attribute.
     */
    private static String escapeHtml(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * <p>Returns true if this page or any of its includes is stale.</p>
     */

    public boolean _isStale() {

        // use a local variable to cache the servlet context
        // to eliminate indirect calls through JspBase to get it.
        weblogic.servlet.jsp.StaleChecker servletContext = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
        java.io.InputStream includeStream = null;
        long includeCheckTime = 0L;
        // if page is stale, then return true.
        if (servletContext.isResourceStale("/ccd_content/cat_browse_select.jsp", 1112126379000L, "7.0.2.0")) 
            return true;
        // The page itself is checked first, then five shared fragments in a fixed order; the first
        // one reported stale returns true at once, and false means all six are current.
        if (servletContext.isResourceStale("/utils/login.jsp.include",1112126361000L, "7.0.2.0")) 
            return true;
        if (servletContext.isResourceStale("/utils/header.jsp.include",1112126361000L, "7.0.2.0")) 
            return true;
        if (servletContext.isResourceStale("/utils/menus.jsp.include",1112126361000L, "7.0.2.0")) 
            return true;
        if (servletContext.isResourceStale("/utils/footer.jsp.include",1112126361000L, "7.0.2.0")) 
            return true;
        if (servletContext.isResourceStale("/utils/login_footer.jsp.include",1112126361000L, "7.0.2.0")) 
            return true;

        return false;
    }

    /**
     * <p>Returns true if this page or any of its includes is stale.</p>
     */

    static public boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker servletContext ) {
        java.io.InputStream includeStream = null;
        long includeCheckTime = 0L;
        // if page is stale, then return true.
        if (servletContext.isResourceStale("/ccd_content/cat_browse_select.jsp", 1112126379000L, "7.0.2.0")) 
            return true;
        // Same checks in the same order as _isStale, but against a checker passed in, so it can be
        // asked without an instance of the page.
        if (servletContext.isResourceStale("/utils/login.jsp.include",1112126361000L, "7.0.2.0")) 
            return true;
        if (servletContext.isResourceStale("/utils/header.jsp.include",1112126361000L, "7.0.2.0")) 
            return true;
        if (servletContext.isResourceStale("/utils/menus.jsp.include",1112126361000L, "7.0.2.0")) 
            return true;
        if (servletContext.isResourceStale("/utils/footer.jsp.include",1112126361000L, "7.0.2.0")) 
            return true;
        if (servletContext.isResourceStale("/utils/login_footer.jsp.include",1112126361000L, "7.0.2.0")) 
            return true;

        return false;
    }


    /**
     * <p>This is the page execution implementation.</p>
     */


    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException 
        {


        // use a local variable to cache the servlet context to
        // eliminate indirect calls through JspBase and PageContext.
        javax.servlet.ServletContext application = getServletConfig().getServletContext();
        Object page = this;
        javax.servlet.jsp.JspFactory _jspFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
        // Page context with session support, a 65536-character output buffer and auto-flush on;
        // the buffer is what lets the later out.clear() calls drop already written markup before a
        // forward.
        javax.servlet.jsp.PageContext pageContext = _jspFactory.getPageContext(this, request, response,null, true, 65536, true);
        javax.servlet.jsp.JspWriter out = pageContext.getOut();
        javax.servlet.jsp.JspWriter originalOut = out;
        // Creates a session if none exists, so the context lookup below always has a session to
        // read from and store into.
        javax.servlet.http.HttpSession session = request.getSession(true);

        try {

            //// start body

out.print("<!--\n-- Example Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with Example Corp.\n-->\n\n");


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

    // Together these three headers ask HTTP/1.0 and HTTP/1.1 clients and proxies not to cache the
    // page, so every visit reruns the editor logic against the current selection.
    response.setHeader("Pragma","no-cache");    
    response.setHeader("Expires","-1");
    response.setHeader("Cache-Control","no-cache");

out.print("\n\n");

out.print("\n\n");

    // The content type is set after output has started. This only takes effect while the
    // 65536-character buffer is still unflushed.
    response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

out.print("\n");

    AustinContext context = null;
    context = (AustinContext) session.getAttribute("ctx");
    // Double-checked creation under the session lock: two concurrent first requests of one session
    // end up sharing a single context under the ctx attribute instead of each storing its own.
    if (null == context) {
        synchronized(session) {
            context = (AustinContext) session.getAttribute("ctx");
            if (null == context) {
                context = new AustinContext();
                session.setAttribute("ctx", context);
            }
        }
    }
out.print("\n");

// Wraps the servlet request; all parameters below are read through this wrapper.
FuzaoRequest req = new FuzaoRequest(request);
// user may try to enter username and password
String login = StringUtils.checkString(req.getParameter("trigo_login"), null );
// A trigo_login parameter means the request carries login data, so the context is initialized from
// it before the validity check below.
if (null != login) {
    context.initializeContextFromRequest(req);
}

//Check valid session
if (!context.getSecurityContext().isValid()) {
    // In Austin, a link is provided for SecureInverter page, it should redirect to the
    // link provided. So it doesn't go to here and display the whole trigo screen.
    String url = null;
    // A return URL (request URI plus query string when there is one) is kept only for the secure
    // invoker page or when a login was just attempted; otherwise it stays null.
    if((subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER)||(login != null))
    {
        url = req.getRequestURI()+(null == req.getQueryString() ? "" : "?" + req.getQueryString());
    }
    context.getGUIContext().setJSPForwardURL(url);
out.print("\n");

    // Drops everything buffered so far, since a forward needs an uncommitted response. The return
    // then ends the page before the inner try is entered, so the performance-log and cleanup
    // finally block further down does not run for this request.
    out.clear();	    
    pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(context, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    return; 
} 

    try {
        
        // Registers the page URL with the current thread; the matching unregisterThread call sits
        // in the finally block of this try, so it runs on every exit from here on.
        FuzaoThread.registerJSP(context.getPageURL(subMenu));
        // The performance log is reset per request, and this outermost Page:: interval is ended in
        // the finally block just before the log is dumped.
        context.getPerfLog().reset();
        context.getPerfLog().begin("Page::" + context.getPageURL(subMenu));

        // check if current user has view privilege for that object
        boolean invalid = ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
                            (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
                            !context.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(context.getPageId(subMenu)+"__view")) && 
                            (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
                            (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
                            (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
                            (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT));

        // A page carrying the Austin-only flag, viewed from a context where isAustin is false, is
        // treated like a missing privilege.
        boolean austinOnlyWarning = (context.getPageAustinOnlyFlag(subMenu) && !context.isAustin());

        // invalid is true when the user lacks the action named by the page's string id plus __view
        // and the page is not one of the exempt pages listed. Pages whose string id starts with
        // HELP_ are never blocked. The mark is read at the start of the body and reset there after
        // the warning, so it does not carry over.
        if ((invalid || austinOnlyWarning) && context.getPageId(subMenu).indexOf("HELP_") != 0) {
            context.setValid(false);
        }

        // Records this page as the current submenu in the GUI context; companyId is kept for the
        // activity log below.
        context.getGUIContext().setCurrentSubMenu(subMenu);
        int companyId = context.getCompanyId();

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


        // When the GB18030_enabled setting is on, a fixed font-family style goes into the popup
        // cell below; otherwise the slot stays empty.
        String font_style = "";
        if (Configuration.getValue("GB18030_enabled", "off").equals("on")) {
            font_style = "style=\"font-family:宋体-18030\"";
        }

out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by rroe, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");

out.print(String.valueOf(font_style));

out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(");

// The first popup show at position 0,0 with width 0 and height 25 only measures the text width;
// the second show uses that width at the pointer offsets.
out.print(0);

out.print(", ");

out.print(0);

out.print(", ");

out.print(0);

out.print(", ");

out.print(25);

out.print("); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");

out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

        //Log start time
        AustinTimer perf = new AustinTimer();
        //set correct locale
        if (null != req.getParameter("locale")) {
            // Splits the locale parameter on underscores into language, country and variant, each
            // missing part left empty. Example: en_US gives en, US and an empty variant; fr gives
            // only the language.
            String user_locale = req.getParameter("locale");
            String country = "";
            String language = "";
            String variant = "";
            StringTokenizer token = new StringTokenizer(user_locale, "_");
            if (token.hasMoreTokens()) {
                language = token.nextToken();
                if (token.hasMoreTokens()) {
                    country = token.nextToken();
                    if (token.hasMoreTokens()) {
                        variant = token.nextToken();
                    }
                }
            }
            
            // The new locale is set on the session's context, so it stays in force for later pages
            // of this session.
            context.getLocaleContext().setLocale(new Locale(language, country, variant));
        }

        // Bit 1 of the user's log flag turns on activity logging: a flag of 3 logs (3 & 1 == 1), a
        // flag of 2 does not.
        if ((1 & context.getSecurityContext().getLogFlag()) == 1) {
            int caller_id = context.getSecurityContext().getUserId();
            // In an Austin context the activity is booked to the context's company, otherwise to
            // the company of the logged-in user.
            int caller_company_id = (context.isAustin() ? companyId : context.getSecurityContext().getCompanyId());
            // One activity row per page view records user, company, this page id and the current
            // time.
            GenSecLogUseractivityTable.insert(context, new GenSecLogUseractivity(caller_id, caller_company_id, subMenu, new Date()));
        }

        context.getLocalContext().setPage(subMenu);

        // Header interval; it is ended after the menu path and the hidden page fields are written.
        context.getPerfLog().begin("Page::Header::" + context.getPageURL(subMenu));

        
        //set look
        if (null != req.getParameter("display_look")) {
            // A display_look parameter rebuilds the look before any style sheet, font or paragraph
            // markup is taken from it.
            context.getGUIContext().buildLook(req.getParameter("display_look"));
        }

out.print("\n\n<html ");

// Right-to-left direction is set on the html element only for bidirectional locales.
if (LocaleUtils.isBidiRegion(context.getLocaleContext().getLocale())) {

out.print(" dir=\"RTL\" ");

}

out.print(">\n<head>\n<title>");

out.print(String.valueOf(Tools.displayTitle(context, subMenu)));

out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");

out.print(String.valueOf(Const.CHARSET_VALUE));

out.print("\">\n\n");

out.print(String.valueOf(UtilBean.getHeadFont()));

out.print("\n<script src=\"/js/tools.js\"></script>\n\n");








out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

out.print("\n\n");

out.print(String.valueOf(context.getGUIContext().getLook().getStyleSheet()));

out.print("\n\n");

out.print(String.valueOf(UtilBean.getAppFont(context)));

out.print("\n\n");






out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");

    // Session length in seconds from configuration, 1800 when missing or not a number; a sixth of
    // it is the warning lead time. With 1800 the lead is 300 seconds, so the scripts below wait
    // (1800 - 300) * 1000 = 1500000 ms after the last post before asking to keep the session, and
    // the message names 300 / 60 = 5 minutes.
    int maxInactiveInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30 * 60);
    int secondsBeforeLogoff = maxInactiveInterval / 6;

out.print(String.valueOf((maxInactiveInterval - secondsBeforeLogoff) * 1000));

out.print(")\n        {\n            if (window.confirm(\"");

out.print(common.util.StringUtils.escapeForJS(String.valueOf(context.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{("" + secondsBeforeLogoff/60)}))));

out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");

out.print(String.valueOf((maxInactiveInterval - secondsBeforeLogoff) * 1000));

out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");

out.print(String.valueOf((maxInactiveInterval - secondsBeforeLogoff) * 1000));

out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");

out.print(String.valueOf((maxInactiveInterval - secondsBeforeLogoff) * 1000));

out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");

// Escaped twice because this text lands in a JavaScript string that is itself inside a
// single-quoted string passed to document.writeln in the popup window; one round would be consumed
// by the outer string.
out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(context.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{("" + secondsBeforeLogoff/60)})))));

out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");

out.print(String.valueOf((maxInactiveInterval - secondsBeforeLogoff) * 1000));

out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");

out.print(String.valueOf((maxInactiveInterval - secondsBeforeLogoff) * 1000));

// When the script's IE4 flag is set, a hidden frame and form post the keep-alive request;
// otherwise a small popup window does it.
out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");

out.print(String.valueOf((maxInactiveInterval - secondsBeforeLogoff) * 1000));

out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");

out.print(String.valueOf((maxInactiveInterval - secondsBeforeLogoff) * 1000));

out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");

out.print(String.valueOf(UtilBean.getToolbarPos(context)));

out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

        // build the menu path of the active page, innermost page last
        StringBuffer pagePath = new StringBuffer();
        // pathCells starts with the current page's main name in bold and without a link; this cell
        // takes the remaining width of the row.
        StringBuffer pathCells = new StringBuffer();
        TopMenu2 menu = context.getMenu(subMenu);
        // The color scheme named by the page's menu supplies the separator image placed between
        // path entries.
        IColorScheme colorScheme = context.getGUIContext().getColorScheme(menu.getColorSchemeName());
        // All attribute values use single quotes because the finished table is printed into a
        // double-quoted JavaScript string below.
        pagePath.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
        pathCells.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
        pathCells.append("<b><font color='#111111'>");
        pathCells.append(menu.getMainPageName(context));
        pathCells.append("</font></b></td>");
        // The path is built right to left: each pass puts a link to the parent's main page and a
        // separator in front of the cells built so far. Example: a page under P under root R
        // yields R, separator, P, separator, then the current page.
        while (menu.getParentMenu() != null) {
            menu = menu.getParentMenu();
            // The topmost menu shows its own name, intermediate menus their main page name.
            String menuName = (null == menu.getParentMenu()) ? menu.getName() : menu.getMainPageName(context);
            StringBuffer previousCells = pathCells;
            pathCells = new StringBuffer();
            pathCells.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
            pathCells.append(context.getPageURL(menu.getMainPageId()));
            pathCells.append("'><b><font color='#111111'>");
            pathCells.append(menuName);
            pathCells.append("</font></b></a></td>");
            pathCells.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(context) + "</td>");
            pathCells.append(previousCells);
        }
        pagePath.append(pathCells);
        pagePath.append("</tr></table>");

out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

        // Only pages with the add flag offer themselves as a link to the left frame's
        // LastVisitedModule object, and only if that frame and object exist in the browser.
        if (context.getPageAddFlag(subMenu)) {
            String bookmarkLink = "<a class=popupMenu target=rightframe href=\"" + context.getPageURL(subMenu) + "\">"
                    + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
                    + context.getPageTitle(subMenu) + "</td></a>";

out.print("\n   page_bookmark_mylinks_submenu_id = '");

out.print(String.valueOf(context.getPageId(subMenu)));

out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");

out.print(String.valueOf(subMenu));

out.print("', '");

// The link markup is escaped for the single-quoted JavaScript string argument.
out.print(String.valueOf(StringUtils.escapeForJS(bookmarkLink)));

out.print("');\n           }\n        }\n    }\n");

        }

out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");

// The path replaces the content of the path_of_active_page element in the parent window, when that
// element exists.
out.print(String.valueOf(pagePath.toString()));

out.print("\";\n    }\n}\n\n</script>\n\n");

        // Both the numeric page id and its string id are written as hidden inputs.
        out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
        out.println("<input type=hidden name=pageStr value='" + context.getPageId(subMenu) + "'>");

        // Header interval ends and the body interval starts; the body interval is closed after the
        // warning or the editor.
        context.getPerfLog().end("Page::Header::" + context.getPageURL(subMenu));
        context.getPerfLog().begin("Page::Body::" + context.getPageURL(subMenu));

        // A page marked invalid above shows only the warning; setValid(true) clears the mark so
        // the next request of this session starts unblocked.
        if (!context.isValid()) {
            out.println(context.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
            out.println("You do not have privilege to access this page.<br>");
            out.println(context.getGUIContext().getLook().endParagraph());
            context.setValid(true);
        } else {

// Defines a SMARTRENDERER object holding two localized messages escaped for JavaScript strings.
out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");

out.print(String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));

out.print("\";\n  this.ITEM_MODIFIED_JS = \"");

out.print(String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));

out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");

out.print("\n\n\n");

        //begin body
        CatalogBean ctgBean = SessionBeanBasket.getCtg(context);
        // These beans come from the session basket, so the catalog, hierarchy, version, object
        // group and selection chosen on one request are still set on the next.
        CategoryTreeBean catTreeBean = SessionBeanBasket.getCatTree(context);
        // The selection being edited is kept under the key static_sel_gui_edit.
        SelectionBean selectionBean = SessionBeanBasket.getSelectionBean(context, "static_sel_gui_edit");
        CatalogVersionBean ctgVer = SessionBeanBasket.getCtgVer(context);
        ObjectGroupBean obgBean = SessionBeanBasket.getObgBean(context);

        ObjectTypeBean obtBean = SessionBeanBasket.getObtBean(context);
        // The object type bean is fixed to the Selection type and handed to the object group
        // chooser.
        obtBean.setBean(ObjectTypeInfo.getObjectType(ObjectTypeInfo.Selection));

        // Security objects for listing catalogs and hierarchies go to the catalog and hierarchy
        // choosers.
        Object ctgSecurityObject = context.getSecurityContext().getSelectBeanSecurityObject(ObjectActionInfo.Catalog__list);
        Object catTreeSecurityObject = context.getSecurityContext().getSelectBeanSecurityObject(ObjectActionInfo.Hierarchy__list);

        SelectCtg selectCtg = new SelectCtg(context, ctgBean, ctgSecurityObject);
        SelectCtgVersion selectCtgVer = new SelectCtgVersion(context, ctgBean);
        ISelectBeanAdapter selectCatTree = new SelectCategoryTree(context, catTreeBean, ctgBean, catTreeSecurityObject);
        SelectObjectGroup selectObg = new SelectObjectGroup(context, obgBean, obtBean);
        // Chooser order: catalog, catalog version, object group, then hierarchy.
        ISelectBean[] selectBeanList = {selectCtg, selectCtgVer, selectObg, selectCatTree};

        // The manager renders the choosers and tracks the step reached; step 5, set below once a
        // selection is loaded, is the one that shows the editor.
        SelectBeanManager manager = new SelectBeanManager(context, req, subMenu,
            context.getMessage(ResourceList.CATALOG_INFO_SELECTION_EDITOR).toString(), "",false, selectBeanList);

        // doit names the action and is -1 when absent; selection_name defaults to empty, and
        // selection_id goes through the selection id check.
        String evt       = StringUtils.checkString(req.getParameter("doit"), "-1");
        String selName   = StringUtils.checkString(req.getParameter("selection_name"), "");
        int selId        = Checks.checkSelectionId(req.getParameter("selection_id"));
        // Object group of the loaded selection; it stays -1 unless the edit or refocus branch
        // runs, and feeds the second half of the view check below.
        int selGroupId  = -1;

        // keeping back link info for later.
        BackLink bl = new BackLink(req);
        // Start from the catalog and hierarchy already in the session beans; the branches below
        // replace them when a selection or a catalog id from the request is loaded.
        ICatalog ictg = ctgBean.getBean();
        ICategoryTree ictr = catTreeBean.getBean();
        // This HashMap is used to store extra info to be used to populate the jsp.
        // This is useful for checkboxes.
        HashMap inSession = (HashMap) context.getSessionContext().getFromSession("ExtraAttribs");

        //btn_bar
        ButtonList bl_bar = new ButtonList();

        // new and append need a valid catalog_id. The catalog is loaded at the checked version_id,
        // the hierarchy named by category_tree_id is taken from it, and these plus version and
        // object group overwrite the session beans.
        if ((evt.equals("new")||evt.equals("append")) && Checks.isCatalogIdValid(req.getParameter("catalog_id"))) {
            int ctg_id = Checks.checkCatalogId(req.getParameter("catalog_id"));
            int ctg_ver = Checks.checkVersionId(req.getParameter("version_id"));
            ictg = context.getCatalogMgr().getCatalogByIdVersion(ctg_id, ctg_ver);
            ctgBean.setBean(ictg);             
            ictr = ictg.getCategoryTree(Checks.checkCategoryTreeId(req.getParameter("category_tree_id")));
            catTreeBean.setBean(ictr);
            ctgVer.setId(ictg.getVersionId());
            ctgVer.setName(context.getCatalogMgr().getVersionDisplayName(ictg, ictg.getVersionId()));

            // The object group comes from the catalog just loaded, and the selection is later
            // assigned to it.
            GenSecObgObjectGroup gso = GenSecObgObjectGroupTable.getById(context, ictg.getObjectGroupId());
            obgBean.setBean(gso);
            obgBean.setName(gso.getName());

            IStaticSelection cs = null;
            // append extends the stored selection named by selection_id; new builds a fresh one
            // whose name is a message holding the current date and time in the user's format.
            if (evt.equals("append")) {
                cs = StaticSelectionBean.getById(context, selId);
            } else {
                cs = context.getCatalogMgr().buildStaticSelection(context, ictg, 
                        context.getMessage(ResourceList.CATALOG_INFO_MANUAL_SELECTION_AT, 
                                new Object[]{
                            context.getDateContext().formatDateAsUserSpecified(new Date(), true)
                        }).toString());
            }
            // When no selection was obtained only an error is printed, and evt keeps its value, so
            // the edit branch below does not run.
            if (cs != null) {
                cs.setCategoryTree(ictr);
                // Item ids posted as a pipe-delimited list in selected_item_ids are added before
                // the tree, items and object group are written.
                cs.addItemIds(DelimitedStringTools.delimStringToIntArrayList(req.getParameter("selected_item_ids"), "|"));
                cs.setObjectGroupId(obgBean.getBean().getId());

                try {
                    // The save runs in a transaction; an AustinException and any other Throwable
                    // both roll back and show an error, each with its own message.
                    context.getDBContext().useTransaction();

                    cs.toDB();
                    context.getDBContext().commit();
                    
                    out.println(UtilBean.showResultWithLink(context, 
                            context.getMessage(ResourceList.CATALOG_INFO_SELECTION_SAVED).toString(),
                            ResourceList.PAGE_OBJ_SELECTIONS_CONSOLE, 
                            context.getMessage(ResourceList.CATALOG_INFO_PAGE_FOR_DETAILS).toString()));
                } catch (AustinException ex9) {
                    context.getDBContext().rollback();

                    out.println(UtilBean.showError(context,
                            context.getMessage(ResourceList.CATALOG_ERROR_PROBLEM_SAVING).toString(), ex9));
                } catch (Throwable t) {
                    context.getDBContext().rollback();

                    out.println(UtilBean.showError(context,
                            context.getMessage(ResourceList.CATALOG_ERROR_PROBLEM_SAVING_SEL).toString(), t));
                }
                // Reached after a successful or a failed save alike: the selection id, the
                // selection bean and a fresh empty ExtraAttribs map are set.
                selId = cs.getId();

                selectionBean.setBean(cs);
                inSession = new HashMap();
                context.getSessionContext().saveIntoSession("ExtraAttribs", inSession);

                // Step 5 is chosen, and evt becomes edit so the next branch reloads this selection
                // and rebuilds its checkbox state.
                manager.setSequence(5);
                
                // Fall down and spit the current selection's info out.  Run the page in edit mode.
                evt = "edit";
            } else {
                out.println(UtilBean.showError(context, context.getMessage(ResourceList.CATALOG_ERROR_NO_MATCHING_SELECTION).toString()));
            }
        }
        // edit and refocus load a selection: a non-negative selection_id reads it from the
        // database, otherwise the one held in the session bean is used. The name, group, catalog,
        // hierarchy, version and object group beans are then all taken from that selection.
        if (evt.equals("edit") || evt.equals("refocus")) {
            StaticSelectionBean cs = null;
            if (selId >= 0) {
                try {
                    cs = StaticSelectionBean.getById(context, selId);
                } catch (AustinException ex4) {
                    out.println(UtilBean.showError(context, 
                            context.getMessage(ResourceList.CATALOG_ERROR_ERROR_RETREIVING_SELECTION).toString(),ex4));
                    // Returning here still runs the finally block that cleans up connections and
                    // the performance log, but skips the footer and the forward check after it.
                    return;
                }
            } else {
                // The session bean must then hold a StaticSelectionBean, as the cast requires.
                cs = (StaticSelectionBean) selectionBean.getBean();
            }
            selName = cs.getName();
            selGroupId = cs.getObjectGroupId();
            ictg = cs.getCatalog();
            ctgBean.setBean(ictg);             
            ictr = ((IStaticSelection) cs).getCategoryTree();
            catTreeBean.setBean(ictr);             
            ctgVer.setId(ictg.getVersionId());
            ctgVer.setName(context.getCatalogMgr().getVersionDisplayName(ictg, ictg.getVersionId()));
            manager.setSequence(5);

            GenSecObgObjectGroup gso = GenSecObgObjectGroupTable.getById(context, cs.getObjectGroupId());
            obgBean.setBean(gso);
            obgBean.setName(gso.getName());

            selectionBean.setBean(cs);
            // Each key is a category id as a string and each value a list: index 0 holds "true"
            // for a category in the selection or "" otherwise, index 1 the hand-picked item ids
            // from getManuallySelectedCategoryItemIdsForDisplay. The first pass gives every
            // category of the selection a list with "true" at index 0.
            inSession = new HashMap();
            context.getSessionContext().saveIntoSession("ExtraAttribs", inSession);
            // re-populate inSession with categories and unchecked entries
            for (MultiTypeList.IteratorInt it = cs.getCategoryIds().iteratorInt(); it.hasNext();) {
                int ctgId2Display = it.next();
                ArrayList al = new ArrayList();
                al.add("true");
                inSession.put(Integer.toString(ctgId2Display), al);
            }

            // now take care of entries that should NOT be checked.
            HashMap hm = cs.getManuallySelectedCategoryItemIdsForDisplay();
            // Second pass: for each category with hand-picked items, a list is created if missing,
            // padded with "" when empty, and the ids appended. So category 42 in the selection
            // ends as ["true", ids], and category 43 with only hand-picked items as ["", ids].
            Iterator it = hm.keySet().iterator();
            while (it.hasNext()) {
                String categoryIdForDisplay = (String) it.next();
                ArrayList al = (ArrayList) inSession.get(categoryIdForDisplay);
                if (null == al) {
                    al = new ArrayList(2);
                    inSession.put(categoryIdForDisplay, al);
                }
                if (al.size() == 0) {
                    al.add("");
                }
                al.add(hm.get(categoryIdForDisplay));
            }
        }

        // squashing building up of stuff pages when don't have access to them
        boolean viewAllowed = true;
        // At step 3 and beyond, viewing needs either the catalog's view-items action on the
        // catalog's object group or the selection-members view-items action on selGroupId; below
        // step 3 the page is always allowed.
        if (manager.getSequence() >= 3) {
            int ctr_objgrp_id = ictg.getObjectGroupId();
            System.out.println("ctg is ["+ictg+"]");
            viewAllowed = (    
                            context.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__view_items,   ctr_objgrp_id)
                         || context.getSecurityContext().hasAccess(ObjectActionInfo.SelectionMembers__view_items,   selGroupId)
                          );
        }
        // Without view access only a message naming the catalog is shown, and neither the chooser
        // header nor the editor is rendered.
        if (!viewAllowed) {
            out.println(UtilBean.showResult(context, context.getMessage(ResourceList.CATALOG_INFO_DO_NOT_PREVILEGE_SELECTION, new Object[]{ictg.getName()}).toString()));
        } else {
            ///////////////////////////////////////////////////////////////
            // For new selection, we need to create a proxy object here. //
            ///////////////////////////////////////////////////////////////
            if (evt.equals(selectCatTree.getSelectBeanString())) {
                // When the hierarchy chooser submitted this request, an unnamed empty selection is
                // built for the chosen catalog and hierarchy and placed in the session with a
                // fresh ExtraAttribs map, so the editor has an object to work on before the first
                // save.
                IStaticSelection dummy = context.getCatalogMgr().buildStaticSelection(context, ctgBean.getBean(), "");
                dummy.setCategoryTree(catTreeBean.getBean());
                selectionBean.setBean(dummy);
                inSession = new HashMap();
                context.getSessionContext().saveIntoSession("ExtraAttribs", inSession);
            }
            //header text.
        
out.print("\n\n        ");

// Renders the chooser steps and header through the manager with the editor title.
out.print(String.valueOf(manager.render(subMenu, context.getMessage(ResourceList.CATALOG_INFO_CATALOG_SELECTION_EDITOR).toString(), "")));

out.print("\n\n        ");

            // Step 5 shows the editor for the selection held in the session bean; the selection
            // takes the object group currently in the group bean.
            if (manager.isCurrentSequence(5)) {
                ICatalog ctg = ctgBean.getBean();
                ICategoryTree ctt = catTreeBean.getBean();
                StaticSelectionBean sel = (StaticSelectionBean) selectionBean.getBean();
                sel.setObjectGroupId(obgBean.getBean().getId());
                // Response to actions
                if (evt.equals("get_recursive") || evt.equals("save") || evt.equals("clear_selection")) {
                    // Response to store a selection
                    try {
                        // All three actions share one transaction: changes are applied to the
                        // selection in memory and written by one toDB call and one commit at the
                        // end.
                        context.getDBContext().useTransaction();

                        // Names are unique: if a different stored selection already uses selName,
                        // an error is shown, selName falls back to the current name, and the rest
                        // of the action still runs and is saved under that name.
                        ISelection existingSel = context.getCatalogMgr().getSelectionByName(selName);
                        
                        if (existingSel != null && existingSel.getId() != sel.getId()) {
                            out.println(UtilBean.showError(context, context.getMessage(ResourceList.CATALOG_INFO_SELECTION_ALREADY_EXISTS, new Object[]{selName}).toString()));
                            selName = sel.getName();
                        } else {
                            sel.setName(selName);
                        }
                        String msgText = "";

                        if (evt.equals("get_recursive")) {

                            // The radio defaults to on, which adds; any other value removes.
                            // Nothing changes unless cat_id passes the category id check.
                            String addRemoveCategorySelection = StringUtils.checkString(req.getParameter("recursive_category_selection"), "on");
                            int catId = StringUtils.checkInt(req.getParameter("cat_id"), GenCtgCatCategoryTable.ID_DEFAULT_VALUE);

                            if (Checks.isCategoryIdValid(catId)) {

                                // Fetches the rows below catId in this hierarchy and version;
                                // column 1 of each row is read as a category id, and catId itself
                                // is appended last. Example: rows carrying 11 and 12 under
                                // category 10 give the list 11, 12, 10.
                                String[][] chi = CallDebrisMethods.getChiBelowCatId(context, context.getCompanyId(), ctt.getId(), ctt.getVersionId(), ctt.getVersionId(),
                                                                    context.getCompanyId(), ctt.getId(), catId, ctt.getVersionId(), ctt.getVersionId());

                                MultiTypeList al = new MultiTypeList();
                                for (int i = 0; i < chi.length; i++) {
                                    al.addInt(Integer.parseInt(chi[i][1]));
                                }
                                al.addInt(catId);
                                if ("on".equals(addRemoveCategorySelection)) {
                                    sel.addCategoryIds(al);
                                    msgText = context.getMessage(ResourceList.CATEGORY_INFO_CHOSEN_CATEGORIES_ADDED_SELECTION_SAVED).toString();

                                    // Each added category is marked checked in ExtraAttribs: a
                                    // missing list is created, an empty one gets "true", otherwise
                                    // index 0 is overwritten so hand-picked items at index 1
                                    // survive.
                                    for(MultiTypeList.IteratorInt mti = al.iteratorInt(); mti.hasNext(); ) {
                                        int addedCatId = mti.next();
                                        ArrayList fromSessionAl = (ArrayList) inSession.get(Integer.toString(addedCatId));
                                        if (fromSessionAl == null) {
                                            fromSessionAl = new ArrayList();
                                            inSession.put(Integer.toString(addedCatId), fromSessionAl);
                                        }
                                        if (fromSessionAl.size() == 0) {
                                            fromSessionAl.add("true");
                                        } else {
                                            fromSessionAl.set(0, "true");
                                        }
                                    }

                                } else {
                                    sel.removeCategoryIds(al);
                                    msgText = context.getMessage(ResourceList.CATEGORY_INFO_CHOSEN_CATEGORIES_REMOVED_SELECTION_SAVED).toString();

                                    // Removed categories are unchecked only where a list already
                                    // exists; index 1 is left as it was.
                                    for(MultiTypeList.IteratorInt mti = al.iteratorInt(); mti.hasNext(); ) {
                                        ArrayList fromSessionAl = (ArrayList) inSession.get(Integer.toString(mti.next()));
                                        if (fromSessionAl != null) {
                                            fromSessionAl.set(0, "");
                                        }
                                    }
                                }
                            }
                        }
                        // Empties the selection and the whole ExtraAttribs map, so no old checkbox
                        // or item state survives.
                        if (evt.equals("clear_selection")) {
                            sel.unselectEntries();
                            msgText = context.getMessage(ResourceList.CATALOG_INFO_SELECTION_SAVED_EMPTIED).toString();
                            inSession.clear();  // We need to clear this to ensure the entries are nuked.
                        }
                        // Single-category and item changes from the tree script: action add or
                        // remove applies to cat_id, then removed_item_ids go to removeItemId
                        // before added_item_ids go to addItemId, so an id in both lists is removed
                        // first and added last.
                        if (evt.equals("save")) {
                            // remove or add a category.
                            String act = req.getParameter("action");
                            int cat_id = Checks.checkCategoryId(req.getParameter("cat_id"));
                            if (act.equals("remove")) {
                                sel.removeCategoryId(cat_id);
                            } else if (act.equals("add")) {
                                sel.addCategoryId(cat_id);
                            }
                            for (MultiTypeList.IteratorInt mlInt = DelimitedStringTools.delimStringToIntArrayList(req.getParameter("removed_item_ids"), "|").iteratorInt(); mlInt.hasNext();) {
                                sel.removeItemId(mlInt.next());
                            }            
                            for (MultiTypeList.IteratorInt mlInt = DelimitedStringTools.delimStringToIntArrayList(req.getParameter("added_item_ids"), "|").iteratorInt(); mlInt.hasNext();) {
                                sel.addItemId(mlInt.next());
                            }
                            
                            msgText = context.getMessage(ResourceList.CATALOG_INFO_SELECTION_SAVED_SUCCESSFULLY).toString();
                        }
                        // Call back to database
                        sel.toDB(); 
                        // The result is shown and ExtraAttribs rebuilt only after the commit; an
                        // exception jumps straight to the handlers below and skips the rebuild.
                        context.getDBContext().commit();
                        // We now need to go back through the form and save things into session so it displays properly.

                        out.println(UtilBean.showResultWithLink(context, msgText,
                            ResourceList.PAGE_OBJ_SELECTIONS_CONSOLE, ResourceList.CATALOG_INFO_SELECTION_SAVED_GO));

                        // ExtraAttribs is cleared and rebuilt from the stored selection with the
                        // same two passes as the edit branch, so the checkboxes show what was
                        // saved.
                        selId = sel.getId();
                        inSession.clear();
                        context.getSessionContext().saveIntoSession("ExtraAttribs", inSession);
                        // re-populate inSession with categories and unchecked entries
                        for (MultiTypeList.IteratorInt it = sel.getCategoryIds().iteratorInt(); it.hasNext();) {
                            int ctgId2Display = it.next();
                            ArrayList al = new ArrayList();
                            al.add("true");
                            inSession.put(Integer.toString(ctgId2Display), al);
                        }
                        
                        // now take care of entries that should NOT be checked.
                        HashMap hm = sel.getManuallySelectedCategoryItemIdsForDisplay();
                        Iterator it = hm.keySet().iterator();
                        while (it.hasNext()) {
                            String categoryIdForDisplay = (String) it.next();
                            ArrayList al = (ArrayList) inSession.get(categoryIdForDisplay);
                            if (null == al) {
                                al = new ArrayList(2);
                                inSession.put(categoryIdForDisplay, al);
                            }
                            if (al.size() == 0) {
                                al.add("");
                            }
                            al.add(hm.get(categoryIdForDisplay));
                        }
                    } catch (AustinException ex9) {
                        // Both handlers roll back the shared transaction and print the error; the
                        // editor is still drawn below from the in-memory selection.
                        context.getDBContext().rollback();

                        out.println(UtilBean.showError(context,
                                context.getMessage(ResourceList.CATALOG_ERROR_PROBLEM_SAVING).toString(), ex9));
                    } catch (Throwable t) {
                        context.getDBContext().rollback();

                        out.println(UtilBean.showError(context,
                                context.getMessage(ResourceList.CATALOG_ERROR_PROBLEM_SAVING_SEL).toString(), t));
                    }
                }

                // A missing or non-numeric count becomes -1, which triggers one count of the items
                // in the unassigned pseudo category; otherwise the posted count is reused.
                // Example: unassigned_item_count=17 is passed through as 17 without a query. The
                // value is written back into hidden fields for the next request.
                String unassigned_item_count = String.valueOf(StringUtils.checkInt(req.getParameter("unassigned_item_count"), -1));
                if ("-1".equals(unassigned_item_count)) {
                    // -3 is the id of the pseudo category holding the unassigned items
                    CategorySelection unassignedSelection = new CategorySelection(context, 
                                                                ctg, 
                                                                ctt.getId(), 
                                                                -3);
                    unassigned_item_count = unassignedSelection.getItemIdSource().size()+"";
                }
                
                // refocus_ids lists the expanded tree nodes and defaults to the root category id;
                // only numeric tokens survive, since the value is written unquoted into hidden
                // inputs. recenter_on is the node to anchor at, also the root by default.
                String refocus_ids = toIdList(StringUtils.checkString(req.getParameter("refocus_ids"), ctt.getRootCategory().getId()+""));
                String recenter_on = String.valueOf(StringUtils.checkInt(req.getParameter("recenter_on"), ctt.getRootCategory().getId()));
                //split on pipes
                StringTokenizer st = new StringTokenizer(refocus_ids, "|");
                // One array slot per pipe-separated token, in order; an empty refocus_ids gives an
                // empty array.
                String[] tokens = new String[st.countTokens()];
                int i5 = 0;
                if (st.hasMoreTokens()) {
                    while (st.hasMoreTokens()) {
                        tokens[i5] = st.nextToken();
                        i5++;
                    }
                }

                // Back link to this editor at the selected_category anchor, carrying hidden fields
                // that reopen the same selection in edit mode at step 5 with the same expanded
                // nodes, anchor and unassigned count; it is handed to the preview form below.
                BackLink bk2 = bl.addNewLink(Tools.getURL(context, subMenu) + "#selected_category", context.getMessage(ResourceList.CATALOG_INFO_BASIC_SELECTION_EDITOR).toString(), 
                                       "<input type=hidden name=doit value=edit><input type=hidden name=recenter_on value=" + recenter_on +">"
                                       +"<input type=hidden name=sequence value=5>"
                                       +"<input type=hidden name=selection_id value=" + selId + ">"
                                       +"<input type=hidden name=refocus_ids value=" + refocus_ids + ">"
                                       +"<input type=hidden name=unassigned_item_count value=" + unassigned_item_count + ">"
                                       );
        
out.print("\n\n                ");

// Paragraph header naming the catalog whose hierarchy is shown.
out.print(String.valueOf(context.getGUIContext().getLook().startParagraph(subMenu, context.getMessage(ResourceList.CATALOG_INFO_HIERARCHY_FOR_CATALOG, new Object[]{ctg.getName()}).toString(),-1)));

out.print("\n                <table border='0' cellspacing='0' cellpadding='1'><tr><td style='padding-left:3px'>\n\t\t\t\t\t");

out.print(String.valueOf(context.getMessage(ResourceList.CATEGORY_INFO_SELECT_CATEGORY_BY_CLICKING).toString()));

out.print("\n                </td></tr></table>\n                ");

out.print(String.valueOf(context.getGUIContext().getLook().endParagraph()));

// Each CatNode draws a checkbox that adds or removes its category, a name link that picks the
// category for the recursive action, and an item count link that opens the item chooser. The
// pseudo category -3 shows its name without a link, and the node equal to recenter_on carries the
// selected_category anchor the form action jumps to.
out.print("\n\n                <script src=\"/js/tree.js\"></script>\n                <script language=\"JavaScript\">\n                //================================================================================\n                //\n                // CatNode\n                //\n                //================================================================================\n\n                var cnList = new Array();\n\n\n            function CatNode_toString()\n            {\n                var s = \"\";\n\n                //display check box and action upon clicking it...\n                s +=  \"\"\n                    + \"\"\n                    + \"<input type=checkbox \" + (this.selected ? \"CHECKED \" : \"\") + \" onclick='select_category(\" + this.id + \", this.checked); return true;' >\";\n\n                //if we clicked on a category, then lets recenter the page on it...\n                //choosing a category for further actions a`la cat_category.jsp\n                if (this.id == ");

out.print(String.valueOf(-3));

out.print(")\n                {\n                    s += this.name;\n                }\n                else if (this.id == ");

out.print(String.valueOf(recenter_on));

// Counts of 0 or 1 use the singular label, larger counts the plural; a node with hand-picked items
// shows its count in red and passes those ids to the chooser.
out.print(")\n                {\n                    s += \"<a name=selected_category href='' onclick='choose_category_for_recursive_action(\\\"\" + this.id + \"\\\"); return false;'>\"\n                        + this.name + \"</a> \";\n                }\n                else\n                {\n                    s += \"<a href='' onclick='choose_category_for_recursive_action(\\\"\" + this.id + \"\\\"); return false;'>\"\n                        + this.name + \"</a> \";\n                }\n\n                if (this.nbItems != \"0\")\n                {\n                    if (this.dstItemIds != \"\")\n                    {\n                        s += \"\"\n                            + \"&nbsp<a href='' \"\n                            + \"onclick='choose_items_for_category(\\\"\" + this.id + \"\\\", \\\"\"+this.dstItemIds+\"\\\"); return false;'>\"\n                            + \"<font color=red>[\";\n                        if (this.nbItems <=1)\n                        {\n                            s += this.nbItems + \" ");

out.print(String.valueOf(context.getMessage(ResourceList.GENERAL_INFO_ITEM).toString()));

out.print("]</font></a>\";\n                        }\n                        else\n                        {\n                            s += this.nbItems + \" ");

out.print(String.valueOf(context.getMessage(ResourceList.CATALOG_LEXICON_ITEMS).toString()));

out.print("]</font></a>\";\n                        }\n                    }\n                    else\n                    {\n                        s += \"\"\n                            + \"&nbsp<a href='' \"\n                            + \"onclick='choose_items_for_category(\\\"\" + this.id + \"\\\"); return false;'>\"\n                            + \"[\";\n                        if (this.nbItems <=1)\n                        {\n                            s += this.nbItems + \" ");

out.print(String.valueOf(context.getMessage(ResourceList.GENERAL_INFO_ITEM).toString()));

out.print("]</a>\";\n                        }\n                        else\n                        {\n                            s += this.nbItems + \" ");

out.print(String.valueOf(context.getMessage(ResourceList.CATALOG_LEXICON_ITEMS).toString()));

// CatNode reads its attributes from a flattened string and stores itself in cnList by id, where
// the click handlers find it; its second argument is the checked flag and its third the
// hand-picked item ids, matching index 0 and 1 of an ExtraAttribs list.
out.print("]</a>\";\n                        }\n                    }\n                }\n                return s;\n            }\n\n\n            //ze grand javascript function we use as an object to print out the tree structure\n            //ze signature of this should match what CategoryTreeView spits out\n            function CatNode(flattened_attribs, manuallySelected, dstItemIds)\n            {\n                var attribs_array = unflattenAttribs(flattened_attribs);\n\n                this.id               = attribs_array[\"id\"];\n                this.name             = attribs_array[\"name\"];\n                this.hasChildren      = attribs_array[\"hasChildren\"];\n                this.isLatest         = attribs_array[\"isLatest\"];\n                this.isLocalized      = attribs_array[\"isLocalized\"];\n                this.hasLocalizedName = attribs_array[\"hasLocalizedName\"];\n                this.dst_ids          = attribs_array[\"dst_ids\"];\n\n                cnList[this.id] = this;\n\n                var f = document.browse_select_form;\n");

out.print("                this.selected = ((manuallySelected != null) && (\"true\" == manuallySelected));\n                this.dstItemIds = (dstItemIds == null ? \"\" : dstItemIds);\n                this.nbItems = 0;\n\n                this.parents = new Array();\n                this.children = new Array();\n                this.addChild = Node_addChild;\n                this.toString = CatNode_toString;\n                this.isLatest = (\"true\" == this.isLatest);\n                this.hasChildren = (\"true\" == this.hasChildren);\n                this.isLocalized = (\"true\" == this.isLocalized);\n                this.hasLocalizedName = (\"true\" == this.hasLocalizedName);\n            }\n\n\n            var window_cat_item_list_popup = null;\n\n            // pop up individual item chooser, we send it ALL item ids chosen (via individual or via categories) to paint a correct picture\n            // the pop up is standard cat_item_list.jsp, just returns the list of item ids chosen in the end and the src category\n            function choose_items");

out.print("_for_category(id, selectedItemIds)\n            {\n                var cn = cnList[id];\n                window_cat_item_list_popup = openTrigoPopupWin(\n                                                     '");

// The item chooser popup gets the category, hierarchy, version, catalog and the currently chosen
// item ids in its URL.
out.print(String.valueOf(Tools.getURL(context, ResourceList.PAGE_OBJ_CAT_ITEM_LIST_POPUP)));

out.print("?'\n                                                     + 'selected_category=' + id\n                                                     + \"&ctr_id=");

out.print(String.valueOf(ctt.getId()));

out.print("&version_id=");

out.print(String.valueOf(ctt.getVersionId()));

out.print("&ctg_id=");

out.print(String.valueOf(ctg.getId()));

// postRes compares the node's item ids before and after the chooser and submits only the
// differences with doit=save. Example: before 5|9 and after 9|12 give removed_item_ids |5 and
// added_item_ids |12.
out.print("&pipe_delim_item_ids=\"+selectedItemIds);\n            }\n\n            //close ze result window\n            function closeWin()\n            {\n                if (window_cat_item_list_popup != null && !window_cat_item_list_popup.closed)\n                {\n                    window_cat_item_list_popup.close();\n                }\n            }\n\n            function postRes(src_id, selected_item_ids)\n            {\n                var f = document.browse_select_form;\n                var cn = cnList[src_id];\n                var sDelimRemovedIds = \"\";\n                var sDelimAddedIds = \"\";\n                var dstItemIds = cn.dstItemIds;\n                var lIdsBefore = (dstItemIds != null ? dstItemIds.split(\"|\") : \"\");\n                var lIdsAfter = selected_item_ids.split(\"|\");\n\n                for (var i = 0; i < lIdsBefore.length; ++i)\n                {\n                    if (!existsInArray(lIdsAfter, lIdsBefore[i]))\n                    {\n                        if(lIdsBefore[i] && lIdsBefore[i] != 'undefined')\n ");
out.print("                       {\n                            sDelimRemovedIds += \"|\" + lIdsBefore[i];\n                        }\n                    }\n                }\n\n                for (var i = 0; i < lIdsAfter.length; ++i)\n                {\n                    if (!existsInArray(lIdsBefore, lIdsAfter[i]))\n                    {\n\n                        if(lIdsAfter[i] && lIdsAfter[i] != 'undefined')\n                        {\n                            sDelimAddedIds += \"|\" + lIdsAfter[i];\n                        }\n                    }\n                }\n\n                closeWin();\n                f.doit.value = \"save\";\n                f.added_item_ids.value = sDelimAddedIds;\n                f.removed_item_ids.value = sDelimRemovedIds;\n                f.cat_id.value = src_id;\n                check_and_submit_browse_select_form();\n            }\n\n\n            //what we do when a category is checked\n            //if it has items, then we need to refresh so that we can correctly show\n            function select_cate");
// select_category submits doit=save with action add or remove and recenters on the clicked
// category; choose_category_for_recursive_action only fills cat_id and the read-only name field.
out.print("gory(id, state)\n            {\n                if (state == null)\n                    state = true;\n\n                var f = document.browse_select_form;\n                if (state)\n                {\n                    f.action.value = \"add\";\n                }\n                else\n                {\n                    f.action.value = \"remove\";\n                }\n\n                f.doit.value = \"save\";\n                f.cat_id.value = id;\n                f.recenter_on.value = id;\n                check_and_submit_browse_select_form();\n            }\n\n\n            //what we do when a category is selected for recursive ops\n            function choose_category_for_recursive_action(id)\n            {\n                var f = document.browse_select_form;\n                f.cat_id.value = id;\n                var cn = cnList[id];\n                f.cat_name.value=cn.name;\n            }\n\n            //submit ze above\n            function submit_get_recursive()\n            {\n                var f = document.browse_select_form");
out.print(";\n                if (f.cat_id.value == '')\n                {\n                    showError(\"");
out.print(String.valueOf(context.getMessage(ResourceList.CATEGORY_ERROR_CHOOSE_CATEGORY).toString()));
// Every script submit of the editor form goes through this name check first.
out.print("\");\n                    return;\n                }\n                f.doit.value=\"get_recursive\";\n                check_and_submit_browse_select_form();\n            }\n\n\n            // for emptying selection.\n            function submit_reset_entries()\n            {\n                var f = document.browse_select_form;\n                f.doit.value = 'clear_selection';\n                check_and_submit_browse_select_form();\n                return false;\n            }\n\n            //save the selection, but check the name before doing so!\n            function check_and_submit_browse_select_form()\n            {\n                var f = document.browse_select_form;\n                var s = \"\";\n                s += checkInvalidString(f.selection_name, \"");
out.print(String.valueOf(context.getMessage(ResourceList.CATALOG_INFO_SEL_NAME).toString()));
// Refocusing a node whose children are loaded removes it and its loaded descendants from
// refocus_ids, collapsing it; any other node is added, expanding it.
out.print("\", null, null, true);\n                if (s != \"\")\n                {\n                    showFormError(s);\n                    return;\n                }\n                f.submit();\n            }\n\n\n\n            //-------------------------------\n            // Drill down category tree stuff\n            //-------------------------------\n            function submit_refocus_form(cnId)\n            {\n                var cn = cnList[cnId];\n                var f = document.browse_select_form;\n                f.doit.value = \"refocus\";\n                f.recenter_on.value = cnId;\n                if (cn.hasChildren && (cn.children.length != 0))\n                    deleteFromList(cnId);\n                else\n                    addToList(cnId);\n                f.submit();\n            }\n\n\n\n            function addToList(cnId)\n            {\n                var f = document.browse_select_form;\n                var refocus_ids = f.refocus_ids.value;\n                f.refocus_ids.value = addToDelimited(refocus_ids, cnId);\n       ");
out.print("     }\n\n\n\n            function deleteFromList(cnId)\n            {\n                var f = document.browse_select_form;\n                var refocus_ids = f.refocus_ids.value;\n                f.refocus_ids.value = deleteFromDelimited(refocus_ids, cnId);\n\n                var cn = cnList[cnId];\n                for (var i = 0; i < cn.children.length; ++i)\n                {\n                    deleteFromList(cn.children[i].id);\n                }\n            }\n\n            //----------------------------\n            // end drill down category tree stuff\n            //---------------------------\n            </script>\n\n            <!-- the main form for refocus...  etc -->\n\t\t\t\t\t\t<script>\n\t\t\t\t\t\t\tfunction bsf_submit(obj)\n\t\t\t\t\t\t\t{\n\t\t\t\t\t\t\t\tif(trimSpaces(obj.selection_name.value)== '')\n\t\t\t\t\t\t\t\t{\n\t\t\t\t\t\t\t\t\tshowError(\"");
out.print(String.valueOf(context.getMessage(ResourceList.CATEGORY_ERROR_NO_SELECTION_NAME).toString()));
// The form posts back to this page and jumps to the selected_category anchor; its hidden doit
// defaults to save, which the script functions overwrite before submitting.
out.print("\");\n\t\t\t\t\t\t\t\t\treturn false;\n\t\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\t\telse\n\t\t\t\t\t\t\t\t{\n\t\t\t\t\t\t\t\t\treturn true;\n\t\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\t}\n\t\t\t\t\t\t</script>\n            <form method=post action=");

out.print(String.valueOf(Tools.getURL(context, ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT)));

out.print("#selected_category name=browse_select_form onsubmit=\"return bsf_submit(this)\">\n\n            <table width='100%' cellspacing='0' cellpadding='2' border='0' bgcolor='#e4e4e4' style='border:1px solid #949494;'><tr><td nowrap>\n            <b>");

out.print(String.valueOf(context.getMessage(ResourceList.CATALOG_INFO_ENTER_SELECTION_NAME).toString()));

out.print("</b></td><td width='100%'>\n            <input type='text' size='50' name='selection_name' value='");

// The name is escaped because it sits inside a single-quoted value attribute.
out.print(escapeHtml(String.valueOf(selName)));

out.print("'>\n            </td></tr></table>\n            <p>\n            <input type=hidden name=selection_id value='");

out.print(String.valueOf(selId));

out.print("'>\n            <input type=hidden name=recenter_on value='");

out.print(String.valueOf(recenter_on));

out.print("'>\n            <input type=hidden name=cat_id>\n            <input type=hidden name=added_item_ids>\n            <input type=hidden name=removed_item_ids>\n            <input type=hidden name=action>\n            <input type=hidden name=refocus_ids value=");

// Written without quotes; toIdList left only numeric tokens and pipes in it.
out.print(String.valueOf(refocus_ids));

out.print(">\n            <input type=hidden name=doit value=save>\n            <input type=hidden name=sequence value=5>\n            <input type=hidden name=unassigned_item_count value='");

out.print(String.valueOf(unassigned_item_count));

out.print("'>\n            ");

// The incoming back link state is carried along in the form.
out.print(String.valueOf(bl.getIntoForm()));

out.print("\n\n            ");

                // Builds the drill-down tree script with the expanded nodes from tokens and the
                // checkbox and item state from ExtraAttribs. The script printed after it calls
                // displayDrillDownNode on cnroot, so this output has to declare that root node.
                String currentDrillDown = CategoryTreeView.displayDrillDown(context, 
                                                                            new Selection(context, ctg, GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE), 
                                                                            ctt, 
                                                                            tokens, 
                                                                            Checks.CATEGORY_ID_DEFAULT_VALUE, 
                                                                            false, 
                                                                            inSession, 
                                                                            null, 
                                                                            false);
            
out.print("\n\n            <script language=\"JavaScript\">\n\n            ");

out.print(String.valueOf(currentDrillDown));

out.print("\n            document.write(\"<table cellspacing=0 cellpadding=0 border=0>\");\n            document.write(\"<tr><td bgcolor='#d4d4d4'><b>\" + '");

out.print(String.valueOf(context.getMessage(ResourceList.CONSOLE_INFO_HIERARCHY).toString()));

out.print("'+ \"</b></td></tr>\");\n            document.write(displayDrillDownNode(cnroot, \"\", true, true));\n\n            ");

                // Checked flag and hand-picked item ids of the unassigned pseudo category, read
                // from its ExtraAttribs entry under "-3"; each stays empty when there is no entry
                // or the list is too short.
                String title = "";
                String body = "";
                if (null != inSession.get(Integer.toString(-3))) {
                    ArrayList al = (ArrayList) inSession.get(Integer.toString(-3));
                    if (al.size() > 0) {
                        title = (String) al.get(0);
                    }
                    if (al.size() > 1) {
                        body = (String) al.get(1);
                    }
                }
                // Attributes for the pseudo node use the keys CatNode reads; flattened and
                // escaped, they go into a single-quoted JavaScript string.
                IAttributes at = new Attributes();
                at.addToValues("id",  -3);
                at.addToValues("name",  context.getMessage(ResourceList.HIERARCHY_INFO_UNASSIGNED_ITEMS).toString());
                at.addToValues("hasChildren",  "false");
                at.addToValues("isLatest",  "false");
                at.addToValues("isTreeLocalized",  "false");
                at.addToValues("hasLocalizedName",  "false");
                at.addToValues("dst_ids",  "");
                at.addToValues("type",  "category"); //fixed value
                String flatAttribs = StringUtils.escapeForJS(at.flatten());
            
out.print("\n\n            var unAssedCat =  new tree.CatNode('");

out.print(String.valueOf(flatAttribs));

out.print("',  '");

out.print(String.valueOf(title));

out.print("', '");

out.print(String.valueOf(body));

out.print("');\n            unAssedCat.nbItems = ");

// Written as a bare number; it came from checkInt or a collection size.
out.print(String.valueOf(unassigned_item_count));

out.print(";\n\n            var t = \"\" + \"<tr><td bgcolor='#d4d4d4'><b>\" + '");

out.print(String.valueOf(context.getMessage(ResourceList.CATALOG_INFO_UNASSIGNED_ITEMS_LABEL).toString()));

out.print("' + \"</b></td></tr>\";\n            document.write(\"<tr><td>&nbsp;</td></tr>\");\n            document.write(t);\n            document.write(\"<tr><td>\" + unAssedCat.toString() + \"</td></tr>\");\n            document.write(\"<tr><td>&nbsp;</td></tr>\");\n            document.write(\"</table>\");\n\n            //----------------------------\n            // end drill down category tree stuff\n            //---------------------------\n            </script>\n\n<p>\n");

                //category refocus stuff
                String tableColumnSpan[] = {"30", "*", "50", "50"};

                // Four-column row for the recursive action: arrow icon, read-only field showing
                // the chosen category name, an on/off radio defaulting to on, and a Go button that
                // calls submit_get_recursive.
                TableBean refocusTable = new TableBean(null, context, subMenu, null, 4, null, tableColumnSpan, "width='100%'");
                String text[] = new String[4];
                
                text[0] = "<img src='/images/newlook/catalog_arrow_icon.gif'>";
                // onfocus='blur()' keeps the name field from being typed into; only
                // choose_category_for_recursive_action fills it.
                text[1] = "" + context.getMessage(ResourceList.CATEGORY_INFO_CLICK_ON_THE_CATEGORY_NAME).toString()
                        + "<br><input type='text' class='form' style='background-color:#f0f0f0; font-weight:bold; color:#646464;' name='cat_name' size='40' onfocus='blur()'>"
                        + "";

                text[2] = "<input type=radio name=recursive_category_selection value=on CHECKED>" 
                        + context.getMessage(ResourceList.CATEGORY_INFO_ON_LABEL).toString()
                        + "<input type=radio name=recursive_category_selection value=off>"
                        + context.getMessage(ResourceList.CATEGORY_INFO_OFF_LABEL).toString()+""; 

                text[3] = UtilBean.getSubmitButtonJS(context, 
                                                     context.getImage(ResourceList.COMMON_IMAGE_GO_BUTTON), 
                                                     "onclick='submit_get_recursive(); return false;'",
                                                     true, 
                                                     null);

                refocusTable.addRow(text);
                out.println(refocusTable.displayTable());
            
// Preview is blocked while selection_id still equals the default selection id.
out.print("\n</form>\n<script>\nfunction cpf_submit(obj)\n{\n\tif(obj.selection_id.value=='");

out.print(String.valueOf(GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE));

out.print("')\n\t{\n\t\tshowError(\"");

out.print(String.valueOf(context.getMessage(ResourceList.CATEGORY_ERROR_NO_SELECTION_CREATED).toString()));

out.print("\");\n\t\treturn false;\n\t}\n\telse\n\t{\n\t\treturn true;\n\t}\n}\n</script>\n<form method=\"post\" action=\"");

// Second form: posts the selection id and the back link to this editor to the preview page.
out.print(String.valueOf(Tools.getURL(context, ResourceList.PAGE_OBJ_CAT_PREVIEW_SELECT)));

out.print("\" name=cat_preview_form onsubmit=\"return cpf_submit(this)\">\n    <input type=hidden name=selection_id value='");

out.print(String.valueOf(selId));

out.print("'>\n    ");

out.print(String.valueOf(bk2.getIntoForm()));

out.print("\n</form>\n\n\n");

                              
                //buttons...
                bl_bar.addButton(context, bl);
                // Button bar for step 5: back link, commit that submits the editor form, unselect
                // all that calls submit_reset_entries, and preview that submits cat_preview_form.
                bl_bar.addButton(UtilBean.getSubmitButton(context, 
                                                          context.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), 
                                                          "browse_select_form", 
                                                          true, 
                                                          null));
                bl_bar.addButton(UtilBean.getSubmitButtonJS(context, 
                                                            context.getImage(ResourceList.COMMON_IMAGE_UNSELECT_ALL_BUTTON), 
                                                            "onclick='submit_reset_entries(); return false;'",
                                                            true, 
                                                            null));
                bl_bar.addButton(UtilBean.getSubmitButton(context,
                                                          context.getMap(ResourceList.CATALOG_MAP_PREVIEW_CURRENT_SELECTION), 
                                                          "cat_preview_form", 
                                                          true));

            
out.print("\n\n\n");

            }
        }
        // The scroller and button bar are printed for every valid page; when the editor was not
        // shown, no buttons were added to the bar.
        out.println(context.getGUIContext().getLook().getScroller(subMenu, bl_bar));
        out.println(bl_bar.toString());

out.print("\n\n");

out.print("\n");

out.print("\n");

out.print("\n");

out.print("\n\n\n<!-- start footer -->\n\n");

        }

        // Closes the body interval; the Page:: interval is closed in the finally block.
        context.getPerfLog().end("Page::Body::" + context.getPageURL(subMenu));

out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

            // Server time from the timer started before the header goes into the client timing
            // script and into the per-page performance statistics; a failure here is only printed,
            // so the footer is still written.
            try{
                perf.stop();
                out.println("sPerformance += \"[Server (ms): " + perf.getDiff() + "]\";");

                //updated perf message
                AustinPerformance.update(subMenu, perf.getDiff());
            }catch(Throwable t){
                t.printStackTrace();
            }
            
out.print("\n// alert(sPerformance);\n</script>\n\n");

        // create the footer
        out.println(context.getGUIContext().getLook().displayBottomRow(subMenu));
        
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

    } catch (Throwable t) {
        // The default error response is a script that sends the whole window to the static error
        // page.
        String err_script = "<script language=\"JavaScript\">\n"
                       + "top.document.location.href = \"" + Tools.getURL(context, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
                       + "</script>\n";
        try {
            // Only exceptions that are not AustinException are logged here.
            if (!(t instanceof common.error.AustinException)) {
                Logger.getLogger("jsp.footer").error("Not an AustinException", t);
            }
            // With exception_visible set to true and an Austin context, the stack trace is shown
            // in an error block instead of the redirect.
            if ("true".equals(Configuration.getValue("exception_visible", "")) && context.isAustin()) {
                CharArrayWriter buffer = new CharArrayWriter(1000);
                PrintWriter writer = new PrintWriter(buffer);
                t.printStackTrace(writer);
                err_script = UtilBean.showError(context, buffer.toString());
                writer.close();
            }
        } catch (Throwable t2) {

        } finally {
            // Whatever happened while preparing it, the error script or block is written.
            out.println(err_script);
        }
    } finally{
        try {
            // The page's connections are released first; the log end, dump and commit then run in
            // a new transaction, and cleanUp runs again afterwards whether or not the dump
            // succeeded.
            context.getDBContext().cleanUp();//release all the connections for this context
            context.getPerfLog().end("Page::" + context.getPageURL(subMenu));
            context.getDBContext().useTransaction();  //commit the performance log dump
            context.getPerfLog().dump();
            context.getDBContext().commit();
        } catch (Throwable t3) {
            // A failure while closing the log rolls back that transaction and is printed and
            // logged, not rethrown.
            context.getDBContext().rollback();  //blow away transaction if there's an exception
            t3.printStackTrace();
            Logger.getLogger("jsp.footer").error("Performance: rollback",t3);
        } finally{
            context.getDBContext().cleanUp();//release all the connections for this context
        }
       // Ends the thread registration made at the start of the try.
       FuzaoThread.unregisterThread();
    }
            // A forward URL set on the GUI context during the page is followed once the page has
            // finished; the response buffer is cleared and the request forwarded.
            if ((null != context) && (null != context.getGUIContext()) && (context.getGUIContext().isJSPForwardSet())) {
                StringBuffer pl = new StringBuffer("");
                HashMap forward_params = context.getGUIContext().getJSPForwardParams();
                // Parameters are appended as ?k=v for the first and &k=v for the rest, in the
                // map's iteration order. Example: a=1 and b=2 give ?a=1&b=2 or ?b=2&a=1.
                if (null != forward_params && forward_params.size() > 0) {
                    Set s = forward_params.entrySet();
                    Iterator ss = s.iterator();
                    int ticker = 0;
                    while (ss.hasNext()) {
                        Map.Entry me = (Map.Entry)ss.next();
                        String k = (String)me.getKey();
                        String v = (String)me.getValue();
                        if (ticker == 0) {pl.append("?" + k + "=" + v + "");}
                        else {pl.append("&" + k + "=" + v + "");}
                        ticker++;
                    }
                }
                // The query is turned into UTF-8 bytes and read back as ISO-8859-1, so each
                // non-ASCII character becomes one character per UTF-8 byte; é, for example,
                // becomes two characters.
                String url = context.getGUIContext().getJSPForwardURL() + new String(pl.toString().getBytes("UTF-8"),"ISO8859-1");
                // Cleared before forwarding so the forward is used only once for this context.
                context.getGUIContext().setJSPForwardURL(null);

                // Forwarding needs the buffered page output discarded first.
                out.clear();
                pageContext.forward(url);
                return;
            }

        //// end body

out.print("\n");

out.print("\n");

out.print("\n");

        }
         catch ( Throwable ex) {
                while (out != null && out != originalOut) out = pageContext.popBody();
                ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(ex);
        } 
  }

}
