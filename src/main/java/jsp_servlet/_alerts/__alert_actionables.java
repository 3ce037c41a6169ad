/*
 * Renders the alert queue page and, when the page is posted back, acts on the ticked alert rows
 * before listing them again. `_jspService` runs in a fixed order. It sets up the session context
 * and forwards users who are not logged in to the login page. It then checks page access and
 * writes the head, which holds the session-timeout script and the breadcrumb. The body follows: a
 * `doit` parameter first deletes rows or runs a trigger script for each ticked row, and the
 * remaining rows are then loaded and split into an actionable table and an informational table
 * shown as two swappable tabs. The closing `finally` block writes performance data in its own
 * database transaction and unregisters the thread. A forward URL set on the GUI context during the
 * request then discards the buffered output and forwards. `_isStale` and `_staticIsStale` tell the
 * container whether the page source or any of its five included fragments has changed.
 */
package jsp_servlet._alerts;

import com.ibm.ccd.connectivity.common.Message;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.db.QueryExec;
import common.enum_.gen.AlertLevelEnum;
import common.enum_.gen.DirectoriesEnum;
import common.enum_.gen.DocAttrsEnum;
import common.enum_.gen.MessageTypeAttrs;
import common.enum_.gen.ScriptContextEnum;
import common.error.AustinException;
import common.gendb.GenEvtActActionables;
import common.gendb.GenEvtActActionablesTable;
import common.gendb.GenQueMsdMessageDefinition;
import common.gendb.GenQueMsdMessageDefinitionTable;
import common.gendb.GenQueMsgMessage;
import common.gendb.GenQueMsgMessageTable;
import common.gendb.GenQueMtdQueueMsgTypeDetail;
import common.gendb.GenQueMtdQueueMsgTypeDetailTable;
import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.security.ObjectActionInfo;
import common.selectBeans.BackLink;
import common.util.AustinTokenizer;
import common.util.ButtonList;
import common.util.Configuration;
import common.util.Const;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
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

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;

/**
 * Request state lives in local variables of `_jspService`, so nothing request-specific is kept
 * between calls. The static fields are the page id `subMenu` and two header strings. `subMenu`
 * drives access checks, menus, titles and URLs throughout the page.
 */
public final class __alert_actionables extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Gets the stale checker by casting the servlet context. This means the container's servlet
     * context must implement `StaleChecker`, or the cast throws `ClassCastException`. Each of the
     * six resources is compared against its own fixed modification stamp. The method returns true
     * on the first resource reported stale and false only when none are.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker checker =
            (weblogic.servlet.jsp.StaleChecker) ((JspBase)this).getServletConfig().getServletContext();
        
        
        // `lastModified` is reassigned before each resource check, so each check uses its own
        // stamp rather than a carried-over value.
        long lastModified = 0;
        
        lastModified= 1112126321000L;
        if (checker.isResourceStale("/alerts/alert_actionables.jsp",lastModified, "7.0.2.0"))
            return true;
        
        lastModified= 1112126361000L;
        if (checker.isResourceStale("/utils/login.jsp.include",lastModified, "7.0.2.0"))
            return true;
        
        lastModified= 1112126361000L;
        if (checker.isResourceStale("/utils/header.jsp.include",lastModified, "7.0.2.0"))
            return true;
        
        lastModified= 1112126361000L;
        if (checker.isResourceStale("/utils/menus.jsp.include",lastModified, "7.0.2.0"))
            return true;
        
        lastModified= 1112126361000L;
        if (checker.isResourceStale("/utils/footer.jsp.include",lastModified, "7.0.2.0"))
            return true;
        
        lastModified= 1112126361000L;
        if (checker.isResourceStale("/utils/login_footer.jsp.include",lastModified, "7.0.2.0"))
            return true;
        
        return false;
    }
    /**
     * Runs the same six checks as `_isStale`, but takes the checker as a parameter so it can be
     * called without an instance. The resource list and stamps are duplicated, so adding or
     * removing an include means editing both methods the same way.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        
        long lastModified = 0;
        
        lastModified= 1112126321000L;
        if (checker.isResourceStale("/alerts/alert_actionables.jsp",lastModified, "7.0.2.0"))
            return true;
        
        lastModified= 1112126361000L;
        if (checker.isResourceStale("/utils/login.jsp.include",lastModified, "7.0.2.0"))
            return true;
        
        lastModified= 1112126361000L;
        if (checker.isResourceStale("/utils/header.jsp.include",lastModified, "7.0.2.0"))
            return true;
        
        lastModified= 1112126361000L;
        if (checker.isResourceStale("/utils/menus.jsp.include",lastModified, "7.0.2.0"))
            return true;
        
        lastModified= 1112126361000L;
        if (checker.isResourceStale("/utils/footer.jsp.include",lastModified, "7.0.2.0"))
            return true;
        
        lastModified= 1112126361000L;
        if (checker.isResourceStale("/utils/login_footer.jsp.include",lastModified, "7.0.2.0"))
            return true;
        
        return false;
    }

    /**
     * Serves one request. It writes the whole page into the page buffer, or forwards elsewhere
     * when the user is not logged in or when a forward URL was set on the GUI context during the
     * request. Exceptions from the page body become an error redirect script. Exceptions outside
     * that region go to the container's page-exception handling.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException 
    {
        // The page context asks for a session, a 65536-character buffer and auto-flush. Both
        // forwards in this method call `out.clear()` first. That call only works while nothing has
        // been flushed, so a forward succeeds only if the output written so far still fits in this
        // buffer.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
        JspWriter out = pageContext.getOut();
        // Keeps the original writer so the outermost catch can pop any pushed body writers back to
        // it before handing the exception to the container.
        JspWriter _jspx_out = out;
        // Passing true creates a session when none exists, so `session` is never null below and
        // the shared context can always be stored in it.
        HttpSession session = request.getSession(true);

        try {
            // A fixed HTML comment banner is written before any page content. It goes into the
            // response body, so it appears in every rendered page, including before a forward
            // clears the buffer.
            out.print("<!--\n"
                    + "-- Examplecorp Confidential\n"
                    + "-- OCO Source Materials\n"
                    + "-- 5724-I68.\n"
                    + "-- (C) Copyright Examplecorp Corp. 2000, 2004 - All Rights Reserved.\n"
                    + "-- US Government Users Restricted Rights - Use, duplication or disclosure\n"
                    + "-- restricted by GSA ADP Schedule Contract with Examplecorp Corp.\n"
                    + "-->\n"
                    + "\n");
            // These newline prints only add whitespace to the response; removing them changes
            // nothing but the page's whitespace before the headers are set.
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
            out.print("\n");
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
            out.print("\n");
            // The three no-cache headers are set while the response is still uncommitted, since
            // only whitespace has been buffered so far. This stops browsers and proxies from
            // reusing an old copy of this page.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.print("\n\n");
            out.print("\n\n");
            // Sets the content type with the application-wide charset from `Const`. The same value
            // is echoed later in the meta tag, so the two always agree.
            response.setContentType ("text/html; charset=" + Const.CHARSET_VALUE);
            out.print("\n");
            // Reads the per-session `AustinContext`. The first read is unsynchronized for speed,
            // and the null case is re-checked under the session lock below.
            common.context.AustinContext ctx = null;
            ctx = (common.context.AustinContext) 
            session.getAttribute ("ctx");
            if (ctx == null) {
                // The second check inside the lock ensures that two requests arriving together on
                // a new session end up sharing one context object instead of each storing its own.
                synchronized (session) {
                    ctx = (common.context.AustinContext)
                    session.getAttribute("ctx");
                    if (ctx == null) {
                        ctx = new common.context.AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }
            
            out.print("\n");
            // Wraps the raw request. Every parameter read below goes through this wrapper, and it
            // is also cast back to `HttpServletRequest` and `ServletRequest` where needed.
            common.appsvr.current.context.FuzaoRequest p_fuzao_req = new common.appsvr.current.context.FuzaoRequest (request);
            // `trigo_login` falls back to null when the parameter is missing. A non-null value
            // signals a login-bearing request: it makes the context re-initialize itself from the
            // request, and it makes the login redirect below remember this URL.
            String trigo_login = common.util.StringUtils.checkString(p_fuzao_req.getParameter("trigo_login"), null);
            
            if (null != trigo_login) {
                ctx.initializeContextFromRequest(p_fuzao_req);
            }
            // An invalid security context means the user is not logged in. The current URI plus
            // query string is saved as the forward target only when this is the secure-invoker
            // page or the request carried `trigo_login`; otherwise null is stored. For example,
            // `/alerts/alert_actionables.jsp?trigo_login=x&queue_id=5` is saved whole. The buffer
            // is then cleared and the request is forwarded to the login page.
            if (!ctx.getSecurityContext().isValid()) {
                final String tmp = (( ResourceList.PAGE_OBJ_SECURE_INVOKER == subMenu ) ||
                ( null != trigo_login))
                ?
                ((HttpServletRequest) p_fuzao_req).getRequestURI() +
                (null == ((HttpServletRequest) p_fuzao_req).getQueryString() ? "" : "?" + ((HttpServletRequest) p_fuzao_req).getQueryString()) : null;
                ctx.getGUIContext().setJSPForwardURL(tmp);
                out.print("\n");
                out.clear();
                pageContext.forward(weblogic.utils.StringUtils.valueOf (common.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                // Returning here skips the rest of the page, including the thread registration and
                // its matching unregister in the outer `finally`, which live inside the next
                // `try`.
                return;
            }
            
            /* the user is, in fact, valid. */
            try {
                // Registers the page URL for this thread. The `finally` block of this same `try`
                // calls `unregisterThread`, so the pairing holds even when the body throws.
                common.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                
                // Resets the performance log and opens the whole-page timer. The timer is closed
                // in the `finally` block with the same `"Page::"` + URL key, which must match
                // exactly.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
                
                // Access is granted for the no-privilege and sign-out pages, for a
                // `<pageId>__view` object-action permission, or for the three listed exception
                // pages. Any one of these makes the value true.
                boolean bAccess = (subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE) ||
                (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT) ||
                ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) ||
                /* known exceptions */
                ( subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY ) ||
                ( subMenu == ResourceList.PAGE_OBJ_RENDERER ) ||
                ( subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP ) ||
                ( subMenu == ResourceList.PAGE_OBJ_SIGN_OUT );
                
                // After this negation, `bAccess` is true when access was not granted. The
                // condition below reads it in that inverted sense.
                bAccess = !bAccess;
                // True only when the page is flagged Austin-only and the current user is not
                // Austin. This denies the page independently of the privilege check above.
                boolean bAustinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
                // Pages whose id starts with `HELP_` are never marked invalid, whatever their
                // access result. Marking the context invalid makes the body show a warning instead
                // of the page content, and the body resets the flag afterwards.
                if ((bAccess || bAustinOnly) &&
                ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
                    ctx.setValid(false);
                }
                ctx.getGUIContext ().setCurrentSubMenu (subMenu);
                // The context's company id is captured once here. Only the activity log below uses
                // it, and only for Austin users.
                int cmpLevel = ctx.getCompanyId();
                
                out.print("\n\n");
                out.print("\n");
                out.print("\n");
                // The same comment banner is written a second time, now inside the page content
                // that follows the login and access checks.
                out.print("<!-- \n"
                        + "-- Examplecorp Confidential\n"
                        + "-- OCO Source Materials\n"
                        + "-- 5724-I68.\n"
                        + "-- (C) Copyright Examplecorp Corp. 2000, 2004 - All Rights Reserved.\n"
                        + "-- US Government Users Restricted Rights - Use, duplication or disclosure \n"
                        + "-- restricted by GSA ADP Schedule Contract with Examplecorp Corp.\n"
                        + "--> \n");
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
                // Loads the shared client-side tools script before any inline script on the page
                // can call its functions.
                out.print("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
                out.print("\n");
                out.print("\n");
                // `sStyle` stays empty unless the `GB18030_enabled` setting is exactly `"on"`; the
                // default is `"off"`. When enabled, it inserts a font-family attribute into the
                // popup cell written by the script below.
                String sStyle="";
                if (Configuration.getValue("GB18030_enabled", "off").equals("on"))
                    sStyle="style=\"font-family:宋体-18030\"";
                // Emits the client `show(obj)` function. It puts the selected option's text in a
                // popup, shows the popup once at the origin with zero width so it can measure
                // `scrollWidth`, hides it, and then reopens it at the mouse offsets with the
                // measured width. `initialTime` is assigned again after this script, and the
                // client timer in the footer measures from that later value.
                out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n"
                        + "    var pagectx = new Object();\n"
                        + "    // i18n_begin by asmith, 2004-07-12\n"
                        + "    var oPopup = window.createPopup();\n"
                        + "function show(obj)\n"
                        + "{   \n"
                        + "    \n"
                        + "    var display='<table><tr><td nowrap ");
                out.print(String.valueOf(sStyle));
                out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n"
                        + "    display+=obj.options[obj.selectedIndex].text;\n"
                        + "    display+='</td></tr></table>';\n"
                        + "    oPopup.document.body.innerHTML =display; \n"
                        + "    var popupBody = oPopup.document.body; \n"
                        + "    // The following popup object is used only to detect what height the\n"
                        + "    // displayed popup object should be using the scrollHeight property.\n"
                        + "    // This is important because the size of the popup object varies\n"
                        + "    // depending on the length of the definition text. This first\n"
                        + "    // popup object is not seen by the user.\n"
                        + "    oPopup.show(0, 0, 0, 25); \n"
                        + "    var realWidth= popupBody.scrollWidth;\n"
                        + "    // Hides the dimension detector popup object.\n"
                        + "    oPopup.hide(");
                out.print("); "); 
                out.print(
                        "\n"
                        + "    \n"
                        + "    var lefter2 = event.offsetY+0;\n"
                        + "    var topper2 = event.offsetX+0; \n"
                        + "    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n"
                        + "}\n"
                        + "//i18n_end\n"
                        + "</script>\n\n"
                        + "\n"
                        + "<script>var initialTime = (new Date()).valueOf();</script>\n");
                // The server-side timer starts here, after authentication and the head preamble.
                // It is stopped in the footer and reported as server milliseconds.
                final AustinTimer timer = new AustinTimer();
                // A `locale` parameter is split on underscores into language, country and variant,
                // in that order. For example, `fr_CA` gives `Locale("fr","CA","")`. Missing parts
                // stay empty, and a parameter with no tokens gives `Locale("","","")`. The new
                // locale is stored on the session context, so it also applies to later requests.
                if (null != p_fuzao_req.getParameter("locale")) {
                    String the_locale = p_fuzao_req.getParameter("locale");
                    String country = "";
                    String language = "";
                    String variant = "";
                    StringTokenizer myLocalTokenizer = new StringTokenizer(the_locale, "_");
                    if (myLocalTokenizer.hasMoreTokens()) {
                        language = myLocalTokenizer.nextToken();
                        if (myLocalTokenizer.hasMoreTokens()) {
                            country = myLocalTokenizer.nextToken();
                            if (myLocalTokenizer.hasMoreTokens()) {
                                variant = myLocalTokenizer.nextToken();
                            }
                        }
                    }
                    ctx.getLocaleContext().setLocale(new java.util.Locale(language,country,variant));
                }
                // Bit 0 of the security log flag turns on user-activity logging. For example, a
                // flag of 3 logs and a flag of 2 does not. Austin users are logged under the
                // context company id captured earlier; everyone else is logged under the security
                // context's company id.
                if (1 == (1 & ctx.getSecurityContext().getLogFlag())) {
                    int local_cmp_id;
                    if (ctx.isAustin()) {
                        local_cmp_id = cmpLevel;
                    }
                    else {
                        local_cmp_id = ctx.getSecurityContext().getCompanyId();
                    }
                    common.gendb.GenSecLogUseractivityTable.insert(ctx,
                    new common.gendb.GenSecLogUseractivity(ctx.getSecurityContext().getUserId (), local_cmp_id, subMenu, new java.util.Date()));
                }
                // Records this page on the local context, then opens the header timer, which is
                // closed just before the body starts.
                ctx.getLocalContext().setPage(subMenu);
                ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
                // A `display_look` parameter rebuilds the look before the head uses its style
                // sheet, so the chosen look already applies to this response.
                if (null != p_fuzao_req.getParameter("display_look")) {
                    ctx.getGUIContext().buildLook(p_fuzao_req.getParameter("display_look"));
                }
                out.print("\n\n"
                        + "<html ");
                // Adds the right-to-left direction attribute when the user's locale is in a
                // bidirectional region.
                if (common.util.LocaleUtils.isBidiRegion (ctx.getLocaleContext().getLocale())) {
                    out.print(" dir=\"RTL\" ");
                }
                out.print(">\n"
                        + "<head>\n"
                        + "<title>");
                out.print(String.valueOf(common.menu.Tools.displayTitle(ctx, subMenu)));
                out.print("</title>\n"
                        + "<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n"
                        + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                out.print(String.valueOf(common.util.Const.CHARSET_VALUE));
                out.print("\">\n"
                        + "\n");
                out.print(String.valueOf(common.jspTools.UtilBean.getHeadFont()));
                out.print("\n"
                        + "<script src=\"/js/tools.js\"></script>\n"
                        + "\n");
                out.print("\n"
                        + "<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n"
                        + "<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n"
                        + "<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n"
                        + "\n"
                        + "<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n"
                        + "<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n"
                        + "\n"
                        + "<script>\n"
                        + "function nyi() { alert('not yet implemented');}\n"
                        + "Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n"
                        + "//Menu.prototype.mouseHoverDisabled = true;\n"
                        + "Menu.prototype.showTimeout = 250;\n"
                        + "Menu.prototype.closeTimeout = 250;\n"
                        + "</script>\n"
                        + "\n"
                        + "\n");
                out.print("\n"
                        + "\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
                out.print("\n"
                        + "\n");
                out.print(String.valueOf(common.jspTools.UtilBean.getAppFont(ctx)));
                out.print("\n"
                        + "\n");
                // `warning_time` is one sixth of the configured session length in seconds, with a
                // default of 1800. For 1800 this gives 300, so the client warns after
                // (1800-300)*1000 = 1,500,000 ms of inactivity and the message shows 300/60 = 5
                // minutes. Integer division truncates, so a setting of 100 gives 16 seconds and a
                // message of 0 minutes.
                int warning_time = -1;
                int max_interval = common.util.StringUtils.checkInt(common.util.Configuration.getValue("max_inactive_interval"), 1800);
                warning_time = max_interval / 6;
                out.print("\n"
                        + "<script language=\"JavaScript\">\n"
                        + "\n"
                        + "\n"
                        + "    setLastPostTime();\n"
                        + "    function resetTrigoSessionIE4()\n"
                        + "    {\n"
                        + "        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"
                        + "        if (timeSinceLastPost >= ");
                // This millisecond threshold is written into the script several times, each time
                // computed the same way. Because every occurrence is derived from `max_interval`,
                // the client stays consistent when the setting changes.
                out.print(String.valueOf((max_interval - warning_time) * 1000));
                out.print(")\n"
                        + "        {\n"
                        + "            if (window.confirm(\"");
                // The timeout message is escaped once because it lands directly inside a
                // double-quoted JavaScript string passed to `window.confirm`.
                out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,new Object[] {(warning_time / 60) + ""}))));
                out.print("\"))\n"
                        + "            {\n"
                        + "                var f = document.reset_session_form;\n"
                        + "                f.submit();\n"
                        + "                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((max_interval - warning_time) * 1000));
                out.print(");\n"
                        + "            }\n"
                        + "        }\n"
                        + "        else\n"
                        + "        {\n"
                        + "            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((max_interval - warning_time) * 1000));
                out.print("-timeSinceLastPost);\n"
                        + "        }\n"
                        + "    }\n"
                        + "\n"
                        + "    function resetTrigoSessionPopup(a) {\n"
                        + "        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"
                        + "        if (timeSinceLastPost >= ");
                out.print(String.valueOf((max_interval - warning_time) * 1000));
                out.print(")\n"
                        + "        {\n"
                        + "            h = 100;\n"
                        + "            w = 100;\n"
                        + "            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n"
                        + "            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n"
                        + "            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n"
                        + "                \n"
                        + "            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n"
                        + "            reset_session_window.document.writeln('<html><body>');\n"
                        + "            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n"
                        + "            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n"
                        + "            reset_session_window.document.writeln('    if (window.confirm(\"");
                // The same message is escaped twice because it sits inside a JavaScript string
                // that is itself the argument of a `writeln` call inside the emitted script. Each
                // level of nesting needs its own escaping.
                out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,new Object[] {(warning_time / 60) + ""})))));
                out.print("\"))');\n"
                        + "            reset_session_window.document.writeln('    {');\n"
                        + "            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n"
                        + "            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((max_interval - warning_time) * 1000));
                out.print(");');\n"
                        + "            reset_session_window.document.writeln('    }');\n"
                        + "            reset_session_window.document.writeln('<\\/script>');\n"
                        + "            reset_session_window.document.writeln('</body></html>');\n"
                        + "            reset_session_window.close();\n"
                        + "        }\n"
                        + "        else\n"
                        + "        {\n"
                        + "            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((max_interval - warning_time) * 1000));
                // In IE4 the script writes a hidden iframe and a form targeted at it, and
                // refreshes the session silently through that form. Other browsers get a small
                // popup window that asks and submits instead. Both paths schedule themselves again
                // with the same threshold.
                out.print("-timeSinceLastPost);\n"
                        + "        }\n"
                        + "    }\n"
                        + "\n"
                        + "    if (IE4)\n"
                        + "    {\n"
                        + "        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n"
                        + "        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n"
                        + "        document.writeln(\" action='/blank.jsp'></form>\");\n"
                        + "        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((max_interval - warning_time) * 1000));
                out.print(");\n"
                        + "    }\n"
                        + "    else\n"
                        + "    {\n"
                        + "        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((max_interval - warning_time) * 1000));
                out.print(");\n"
                        + "    }\n"
                        + "</script>\n"
                        + "\n"
                        + "<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n"
                        + "\n");
                // Writes the toolbar position markup from the context before the dock-bar script
                // that follows is loaded.
                out.print(String.valueOf(common.jspTools.UtilBean.getToolbarPos(ctx)));
                out.print("\n"
                        + "\n"
                        + "<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n"
                        + "\n"
                        + "<style type=\"text/css\">\n"
                        + ".coolButton\t{width: 20; height: 20; margin: 1px;}\n"
                        + "</style>\n"
                        + "\n"
                        + "</head>\n"
                        + "\n"
                        + "<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
                // Two buffers build the breadcrumb. `menuBfrBtm` starts as the current page's main
                // name, with no link. `menuBfrTop` later wraps the finished cells in a one-row
                // table.
                StringBuffer menuBfrTop = new StringBuffer();
                StringBuffer menuBfrBtm = new StringBuffer();
                TopMenu2 theMenu = ctx.getMenu(subMenu);
                // The separator image between crumbs comes from the color scheme named by the
                // starting menu. The scheme is resolved once, so every separator uses it even
                // after the loop moves up to parent menus.
                IColorScheme scheme = ctx.getGUIContext().getColorScheme(theMenu.getColorSchemeName());
                
                menuBfrTop.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                menuBfrBtm.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                menuBfrBtm.append("<b><font color='#111111'>");
                menuBfrBtm.append(theMenu.getMainPageName(ctx));
                menuBfrBtm.append("</font></b></td>");
                
                // prepend each parent menu to build the breadcrumb path
                while (theMenu.getParentMenu() != null) {
                    
                    // Each pass steps to the parent menu and builds a new buffer: a linked cell
                    // for the parent, then a separator, then the previous content. This puts
                    // crumbs in root-first order. For example, a menu chain Root > Alerts > Here
                    // yields `[Root][sep][Alerts][sep][Here]`. Only the topmost menu is titled by
                    // `getName`; intermediate menus use their main page name.
                    theMenu = theMenu.getParentMenu();
                    String title = (theMenu.getParentMenu() == null)
                    ? theMenu.getName()
                    : theMenu.getMainPageName(ctx);
                    
                    StringBuffer tmp = menuBfrBtm;
                    menuBfrBtm = new StringBuffer();
                    menuBfrBtm.append("<td valign='middle' nowrap style='font-size:7pt'>");
                    menuBfrBtm.append("<a target=rightframe href='");
                    menuBfrBtm.append(ctx.getPageURL(theMenu.getMainPageId()));
                    menuBfrBtm.append("'><b><font color='#111111'>");
                    menuBfrBtm.append(title);
                    menuBfrBtm.append("</font></b></a></td>");
                    
                    // separator
                    String tdSep = "<td valign='middle'>"+scheme.getSeparatorImgTag(ctx) + "</td>";
                    // The separator follows the parent's cell, so it always sits between that
                    // crumb and the text already built for its children.
                    menuBfrBtm.append(tdSep);
                    // end separator
                    
                    menuBfrBtm.append(tmp);
                }
                
                // Closes the breadcrumb table. The result is later inserted inside a double-quoted
                // JavaScript literal, which is why the crumb markup built above uses single-quoted
                // attributes.
                menuBfrTop.append(menuBfrBtm);
                menuBfrTop.append("</tr></table>");
                
                // Opens the content div and declares the bookmark variables as empty strings, so
                // page scripts can read them even when this page is not added to the recent-links
                // list.
                out.print("\n"
                        + "\n"
                        + "<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n"
                        + "\n"
                        + "<script language='JavaScript'>\n"
                        + "\n"
                        + "var page_bookmark_mylinks_extra = '';\n"
                        + "var page_bookmark_mylinks_title = '';\n"
                        + "var page_bookmark_mylinks_submenu_id = '';\n");
                // For pages flagged as addable, emits a script that adds a link to this page
                // through `LastVisitedModule` in the nested left frame. Each frame level is
                // null-checked, so the script does nothing when the page is shown outside that
                // frame layout.
                if (ctx.getPageAddFlag(subMenu)) {
                    // The link markup uses double quotes. It is passed through `escapeForJS`
                    // before being placed in the single-quoted JavaScript argument below.
                    String link_target = "<a class=popupMenu target=rightframe href=\"" +
                    ctx.getPageURL(subMenu) +
                    "\">" +
                    "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                    ctx.getPageTitle(subMenu) +
                    "</td></a>";
                    out.print("\n"
                            + "   page_bookmark_mylinks_submenu_id = '");
                    out.print(String.valueOf(ctx.getPageId(subMenu)));
                    out.print("';\n"
                            + "   var trigoframe = top.frames[0];\n"
                            + "    if (trigoframe != null)\n"
                            + "    {\n"
                            + "        var contentframe = trigoframe.frames[0];\n"
                            + "        if (contentframe != null)\n"
                            + "        {\n"
                            + "           var leftfrm = contentframe.frames[0];\n"
                            + "           if (leftfrm != null\n"
                            + "               && leftfrm.LastVisitedModule != null\n"
                            + "               && leftfrm.LastVisitedModule.instance != null)\n"
                            + "           {\n"
                            + "               leftfrm.LastVisitedModule.instance.addLink('");
                    out.print(String.valueOf(subMenu));
                    out.print("', '");
                    out.print(String.valueOf(common.util.StringUtils.escapeForJS(link_target)));
                    out.print("');\n"
                            + "           }\n"
                            + "        }\n"
                            + "    }\n");
                }
                out.print("\n"
                        + "\n"
                        + "if (window.parent)\n"
                        + "{\n"
                        + "    if (window.parent.document.getElementById(\"path_of_active_page\"))\n"
                        + "    {\n"
                        + "        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                // Replaces the parent window's `path_of_active_page` element with the breadcrumb.
                // It does nothing if the element is absent.
                out.print(String.valueOf(menuBfrTop.toString()));
                out.print("\";\n"
                        + "    }\n"
                        + "}\n"
                        + "\n"
                        + "</script>\n"
                        + "\n");
                // Writes the numeric page id and the page id string as hidden inputs.
                out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
                out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");
                // Closes the header timer and opens the body timer. The body timer is closed after
                // both branches below, so it covers the warning path too.
                ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
                ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
                
                /* We are at the body of page */
                if (!ctx.isValid()) {
                    // Invalid pages show only a warning paragraph in place of the body. The flag
                    // is then reset to true, so the next request on this session starts valid and
                    // is checked again.
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                    ctx.setValid(true);
                }
                else {
                    /* yes, the user has access to this window */
                    out.print("\n"
                            + "\n"
                            + "<script>\n"
                            + "function smartrenderer()\n"
                            + "{\n"
                            + "  this.SYNC_FAIL_JS = \"");
                    // The sync-failure and item-modified messages are JavaScript-escaped into the
                    // `SMARTRENDERER` object used by client scripts.
                    out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
                    out.print("\";\n"
                            + "  this.ITEM_MODIFIED_JS = \"");
                    out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
                    out.print("\";\n"
                            + "  return this;\n"
                            + "}\n"
                            + "\n"
                            + "var  SMARTRENDERER = smartrenderer();\n"
                            + "</script>\n");
                    // The action form posts back to this same page. Its hidden `doit` and
                    // `cbx_handle` fields tell the next request what to do and which checkbox
                    // group to read.
                    out.print("\n"
                            + "\n"
                            + "\n"
                            + "<form method=post name=submit_action_form action=\"");
                    out.print(String.valueOf(common.menu.Tools.getURL(ctx, subMenu)));
                    out.print("\">\n");
                    HashMap icon_map = new HashMap ();
                    icon_map.put(AlertLevelEnum.ERROR_ENUM.db, "alert_error_icon.gif");
                    icon_map.put(AlertLevelEnum.INFORMATION_ENUM.db, "alert_info_icon.gif");
                    icon_map.put(AlertLevelEnum.SYSTEM_ENUM.db, "alert_system_icon.gif");
                    icon_map.put(AlertLevelEnum.WARNING_ENUM.db, "alert_warning_icon.gif");
                    icon_map.put(AlertLevelEnum.ACTIONABLE_ENUM.db, "alert_actionable_icon.gif");
                    
                    // A missing or unparseable `queue_id` becomes -1, and that value flows into
                    // both queries and every button this page builds. `other_level` starts as
                    // `"INF"` and is swapped with `event_level` on the client when the tabs
                    // change.
                    int queue_id = common.util.StringUtils.checkInt (p_fuzao_req.getParameter("queue_id"), -1);
                    String event_level = common.util.StringUtils.checkString(p_fuzao_req.getParameter("event_level"), "");
                    String other_level = "INF";
                    // `doit` selects the request's action. `"delete"` removes rows, any other
                    // non-empty value names a trigger script to run, and an empty value only lists
                    // rows.
                    String doit = common.util.StringUtils.checkString(p_fuzao_req.getParameter("doit"), "");
                    // `cbx_handle` picks which checkbox group holds the ticked ids. For example,
                    // handle `2` reads `sel_checkbox_2`, the second actionable group. `cbv` is
                    // null when no box in that group was ticked, and in that case neither the
                    // delete branch nor the script branch does anything.
                    String sel_checkbox = common.util.StringUtils.checkString(p_fuzao_req.getParameter("cbx_handle"), "");
                    String[] cbv = p_fuzao_req.getParameterValues("sel_checkbox_" + sel_checkbox);
                    
                    // `event_level` is HTML-escaped because it comes straight from the request and
                    // is placed inside a single-quoted attribute. `queue_id` is already an int.
                    String hiddenFields = "<input type=hidden name=event_level value='" + escapeHtml(event_level) + "'>" +
                    "<input type=hidden name=queue_id value=" + queue_id + ">";
                    
                    /* Create the back links here */
                    BackLink back_link = new BackLink(p_fuzao_req);
                    // Registers this page, its title and the hidden fields as a back link, so
                    // returning to it restores the same queue and tab.
                    back_link.addNewLink(common.menu.Tools.getURL(ctx, subMenu), ctx.getMessage(ResourceList.ALERTS_INFO_ALERT_ACTIONABLES).toString(), hiddenFields);
                    boolean process_action = false;
                    String action = "";
                    // Deletes each ticked id within the current company. An id that does not parse
                    // becomes -1, which is passed on to the delete like any other id.
                    if ("delete".equals(doit)) {
                        if (null != cbv) {
                            for (int i = 0; i < cbv.length; i++) {
                                int id = common.util.StringUtils.checkInt(cbv[i], -1);
                                common.gendb.GenEvtActActionablesTable.delById(ctx, ctx.getCompanyId(), id);
                            }
                        }
                    }
                    else if (!"".equals(doit)) {
                        // Any non-empty value other than `"delete"` is treated as the name of an
                        // action script.
                        action = doit;
                        process_action = true;
                    }
                    if (process_action) {
                        if (null != cbv) {
                            int their_cmp_id = ctx.getCompanyId();
                            // The script path is the trigger-scripts directory plus the action
                            // string. Group buttons send `name_typeId_queueId`, so `accept` for
                            // type 12 in queue 5 looks up directory + `accept_12_5`. The bottom
                            // buttons send the bare words `authorize`, `pend` or `reject`.
                            String script_url = DirectoriesEnum.TRIGGER_SCRIPTS_DIR_ENUM.str + action;
                            IDoc script_doc = ctx.getDocStoreMgr().get(script_url, false);
                            // When no document exists at that path, a single error is shown and no
                            // row is touched.
                            if (null != script_doc) {
                                // For each ticked id, the row is loaded together with the message
                                // its desc sub id points to. The script document is parsed once
                                // for each row, honoring its jsplike attribute.
                                for (int i = 0; i < cbv.length; i++) {
                                    int actionable_id = common.util.StringUtils.checkInt(cbv[i], -1);
                                    try {
                                        GenEvtActActionables actionable = GenEvtActActionablesTable.getById(ctx, their_cmp_id, actionable_id);
                                        GenQueMsgMessage message = GenQueMsgMessageTable.getByCompanyAndId(ctx, their_cmp_id, actionable.getDescSubId());
                                        boolean jsplike = "true".equals(script_doc.getAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.toString(ctx)));
                                        common.interpreter.engine.Script the_script = common.interpreter.engine.Script.getScript(ctx, script_doc.getContentReader(), jsplike);
                                        // If the document parses to no script, nothing runs, but
                                        // the row is still deleted and reported as successful
                                        // below.
                                        if (null != the_script) {
                                            /* set up the script context */
                                            HashMap scr_ctx = new HashMap ();
                                            // Script output, error and warning channels all go to
                                            // the same system error writer, so script output never
                                            // reaches this page.
                                            scr_ctx.put(ScriptContextEnum.CTX_ENUM.db, ctx);
                                            scr_ctx.put(ScriptContextEnum.OUT_ENUM.db, common.util.Const.SYSTEM_ERR_PW);
                                            scr_ctx.put(ScriptContextEnum.ERR_ENUM.db, common.util.Const.SYSTEM_ERR_PW);
                                            scr_ctx.put(ScriptContextEnum.WRN_ENUM.db, common.util.Const.SYSTEM_ERR_PW);
                                            
                                            // Passes the row's group name, event name and text,
                                            // plus a `Message` built from the loaded message,
                                            // under the names the trigger script reads.
                                            scr_ctx.put("actionableType", actionable.getEventGroupName());
                                            scr_ctx.put("actionableTopic", actionable.getEventName());
                                            scr_ctx.put("comment", actionable.getText());
                                            scr_ctx.put(ScriptContextEnum.CURRENT_MESSAGE_ENUM.db, new Message(ctx, message));
                                            
                                            the_script.run(ctx, ctx.getMessage(ResourceList.ALERTS_INFO_ENTRY_PREVIEW_SCRIPT).toString(), scr_ctx);
                                        }
                                        // A row is deleted only after its script returns without
                                        // throwing. A failure keeps the row, shows an error for
                                        // it, and moves on to the next id, so a single bad row
                                        // does not stop the rest.
                                        GenEvtActActionablesTable.delById(ctx, ctx.getCompanyId(), actionable_id);
                                        out.println(common.jspTools.UtilBean.showResult(ctx, ctx.getMessage(ResourceList.ALERTS_INFO_ACTION_PERFORMED_SUCCESSFULLY).toString()));
                                    }
                                    catch (Exception e) {
                                        out.println(common.jspTools.UtilBean.showError(ctx, ctx.getMessage(ResourceList.ALERT_ERROR_RENDERING_PREVIEW).toString(), e));
                                    }
                                }
                            }
                            else {
                                out.println(common.jspTools.UtilBean.showError(ctx, ctx.getMessage(ResourceList.ALERT_ERROR_NO_SCRIPT_ASSOCIATED).toString()));
                            }
                        }
                    }
                    // By default the actionable tab is visible. `event_level` `"INF"` shows the
                    // informational tab instead and sets `other_level` to `"ACT"`, so the hidden
                    // fields always hold the shown level and the other one.
                    boolean visible = true;
                    if (event_level.equals("INF")) {
                        visible = false;
                        other_level = "ACT";
                    }
                    // The value returned by `getEffCmpId` is passed to the query as its company
                    // argument.
                    int userId = ctx.getSecurityContext().getEffCmpId();
                    try {
                        // Fetches this queue's rows in the query's order. The grouping below adds
                        // a header whenever the group name or level differs from the previous row,
                        // so rows of one group form one block only if the query returns them next
                        // to each other.
                        GenEvtActActionables[] actionables = (GenEvtActActionables[]) QueryExec.getOrderedActionablesForCompanyQueueQ(ctx, userId, queue_id).execute(GenEvtActActionablesTable.inst());
                        String[] tableheaders =
                        new String[] {
                            ctx.getMessage(ResourceList.ALERTS_INFO_SELECT).toString(),
                            ctx.getMessage(ResourceList.ALERTS_INFO_STATUS).toString(),
                            ctx.getMessage(ResourceList.ALERTS_INFO_TOPIC).toString(),
                            ctx.getMessage(ResourceList.ALERTS_INFO_NOTIFICATION_ID).toString(),
                            ctx.getMessage(ResourceList.ALERTS_INFO_INITIATING_PARTNER).toString(),
                            ctx.getMessage(ResourceList.ALERTS_INFO_DATE).toString(),
                            ctx.getMessage(ResourceList.ALERTS_INFO_DETAILS).toString()
                        };
                        // `emptytds` has one slot per header (seven) and is filled in place again
                        // for every row before it is handed to the table.
                        String[] emptytds = new String[tableheaders.length];
                        for (int idx = 0; idx < emptytds.length; idx++) {
                            emptytds[idx] = "";
                        }
                        // The select and details columns are not sortable. The flags follow the
                        // same seven-column order as `tableheaders`.
                        boolean[] columnsToSort = {false, true, true, true, true, true, false};
                        // The two tables share the same headers, sort flags and width. Each row
                        // goes to exactly one of them based on its level.
                        TableBean info_table = new TableBean((javax.servlet.ServletRequest) p_fuzao_req, ctx, subMenu, "", tableheaders.length, tableheaders, null, "100%");
                        TableBean act_table = new TableBean((javax.servlet.ServletRequest) p_fuzao_req, ctx, subMenu, "", tableheaders.length, tableheaders, null, "100%");
                        info_table.setSortColumns(columnsToSort);
                        act_table.setSortColumns(columnsToSort);
                        info_table.setAlwaysShowFirstHeader(true);
                        act_table.setAlwaysShowFirstHeader(true);
                        String lastEventGroupName = null;
                        String lastLevel = null;
                        // `step` counts group headers, but only while the actionable tab is
                        // visible. It names each actionable group's checkboxes and is the counter
                        // the group's buttons pass. For example, groups A and B give
                        // `sel_checkbox_1` and `sel_checkbox_2`. With `event_level` `"INF"` it
                        // stays 0, and informational rows always use 0.
                        int step = 0;
                        for (int idx = 0; idx < actionables.length; idx++) {
                            // Only level `"ACT"` goes to the actionable table. Every other level,
                            // including unknown ones, goes to the informational table.
                            boolean is_actionable = (actionables[idx].getLevel().equals("ACT"));
                            TableBean tbLocal = is_actionable ? act_table : info_table;
                            // A header row is inserted for the first row and whenever the group
                            // name or the level changes. Null values for the remembered group and
                            // level force a header on the first pass.
                            if (!(null != lastEventGroupName
                            && lastEventGroupName.equals(actionables[idx].getEventGroupName())
                            && null != lastLevel
                            && lastLevel.equals(actionables[idx].getLevel()))) {
                                /* Insert the header row */
                                if (visible) {
                                    step++;
                                }
                                String currentGroupName = actionables[idx].getEventGroupName();
                                ButtonList b_list = new ButtonList ();
                                if (is_actionable) {
                                    // For actionable groups, looks up the message definition by
                                    // queue and group name and uses only the first match. Its
                                    // message-actions detail supplies a comma list. The actions
                                    // are sorted, and each becomes a button that posts
                                    // `action_typeId_queueId` with this group's step. For example,
                                    // `"reject,accept"`, type 12, queue 5 and step 2 give buttons
                                    // for `accept_12_5` and `reject_12_5` with handle 2.
                                    GenQueMsdMessageDefinition[] definitions = (GenQueMsdMessageDefinition[]) QueryExec.getMessageTypeForQueueByNameQ(ctx, queue_id, currentGroupName, queue_id, currentGroupName).execute(GenQueMsdMessageDefinitionTable.inst());
                                    if (definitions.length > 0) {
                                        GenQueMsdMessageDefinition definition = definitions[0];
                                        GenQueMtdQueueMsgTypeDetail mtd = GenQueMtdQueueMsgTypeDetailTable.getByIdAttrName(ctx, ctx.getCompanyId(), definition.getTypeId(), MessageTypeAttrs.MESSAGE_ACTIONS_ENUM.db);
                                        if (null != mtd) {
                                            AbstractList action_list = new ArrayList (StringUtils.getSetForCSVString(mtd.getValue()));
                                            Collections.sort(action_list);
                                            for ( int ii = 0; ii < action_list.size(); ii++) {
                                                b_list.addButton(UtilBean.getSubmitButtonJS(ctx, (String)action_list.get(ii), "onclick='submit_action(\""+action_list.get(ii)+"_"+definition.getTypeId()+"_"+queue_id+"\", "+step+"); return false;'", true, null));
                                            }
                                        }
                                    }
                                }
                                /* finish the header row with the processing buttons */
                                tbLocal.addHeader(new String[]{"<b>" + currentGroupName + "</b>" + b_list}, new String[]{"colspan=" + emptytds.length});
                                // The group name and level are remembered only when a header is
                                // written, which is all the comparison above needs.
                                lastLevel = actionables[idx].getLevel();
                                lastEventGroupName = currentGroupName;
                            }
                            // Only the text before the first `|` is parsed, split on commas by
                            // position. Field 1 is the notification id, 4 the status, 5 the date
                            // and 7 the sender. For example, `x,N1,a,b,OK,d1,c,P1` gives N1, OK,
                            // d1 and P1. Fields that are absent stay empty.
                            String text = actionables[idx].getText();
                            AustinTokenizer st_blocks = new AustinTokenizer(text, "|");
                            AustinTokenizer st_fields = new AustinTokenizer(st_blocks.nextToken(), ",");
                            int cell = 0;
                            String notif_id = "";
                            String status = "";
                            String from = "";
                            String date = "";
                            // `ss` simply mirrors `cell`, the zero-based index of the current
                            // comma field.
                            int ss = 0;
                            int len = 0;
                            while (st_fields.hasMoreTokens()) {
                                String token = st_fields.nextToken();
                                ss = cell;
                                if (ss == 1) {
                                    notif_id = token;
                                }
                                if (ss == 4) {
                                    status = token;
                                }
                                if (ss == 5) {
                                    date = token;
                                }
                                if (ss == 7) {
                                    from = token;
                                }
                                cell++;
                            }
                            // `cell` restarts at 0 to fill the output slots. These must follow the
                            // header order: select, status, topic, notification id, initiating
                            // partner, date, details. The status is lowercased into an image name,
                            // so OK becomes `uccnet_status_ok.gif`.
                            cell = 0;
                            /* select checkbox */
                            emptytds[cell++] = "<input type=checkbox value=" + actionables[idx].getId() + " name=sel_checkbox_" + (is_actionable ? step : 0) + ">";
                            /* status */
                            emptytds[cell++] = "<img src=/images/retailer/uccnet_status_" + status.toLowerCase() + ".gif>";
                            /* topic */
                            emptytds[cell++] = actionables[idx].getEventName();
                            /* notif id */
                            emptytds[cell++] = notif_id;
                            /* from */
                            emptytds[cell++] = from;
                            /* date */
                            emptytds[cell++] = date;
                            /* view message details button */
                            emptytds[cell++] = UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_MAGNIFIER_BUTTON),
                            ctx.getMessage(ResourceList.ALERTS_INFO_VIEW_MESSAGE_DETAILS).toString(),
                            "onclick='show_message_detail(" + actionables[idx].getId() + ") ; return false'", true, null);
                            // Adds the filled row to the table chosen for its level. The checkbox
                            // value is the row id that the delete and script branches read back.
                            tbLocal.addRow(emptytds);
                        }
                        // The actionable div is shown when `visible` is true and hidden otherwise.
                        // It mirrors the informational div and the two button divs below, so
                        // exactly one tab and one button set show at a time.
                        out.println("<div id='actionable' style=' display:" + (visible ? "\"\"" : "none") + "'>");
                        // The tab strip draws Actionable as the selected tab and Informational as
                        // a clickable cell that calls `swap_divs`. The images and colored spacer
                        // cells form the tab borders.
                        out.print("\n"
                                + "\n"
                                + "\n"
                                + "<table border='0' cellspacing='0' cellpadding='0'>\n"
                                + "  <tr>\n"
                                + "    <td id='tabs'>\n"
                                + "\n"
                                + "      <table width='100%' border='0' cellspacing='0' cellpadding='0' height='25'>\n"
                                + "        <tr>\n"
                                + "          <td width='5'>\n"
                                + "            <table width='5' height='25' border='0' cellspacing='0' cellpadding='0'>\n"
                                + "              <tr>\n"
                                + "                <td colspan=3 height='5' width='5'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_UCC_TAB_FIRST_SELECTED).toString()));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "              <tr>\n"
                                + "                <td width=1 bgcolor='444444'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1,-1, null)));
                        out.print("</td>\n"
                                + "                <td width=1 bgcolor='ffffff'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1,-1, null)));
                        out.print("</td>\n"
                                + "                <td width=3 bgcolor='c4c4c4'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 3,-1, null)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "            </table>\n"
                                + "          </td>\n"
                                + "          <td width='250'>\n"
                                + "            <table width='100%' height='25' border='0' cellspacing='0' cellpadding='0'>\n"
                                + "              <tr>\n"
                                + "                <td bgcolor='444444'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1, 1, null)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "              <tr>\n"
                                + "                <td bgcolor='ffffff'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1, 1, null)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "              <tr>\n"
                                + "                <td bgcolor='c4c4c4'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1, 3, null)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "              <tr>\n"
                                + "                <td bgcolor='c4c4c4' style='padding:2'>");
                        out.print(String.valueOf(ctx.getMessage(ResourceList.ALERTS_INFO_ACTIONABLE).toString()));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "              <tr>\n"
                                + "                <td bgcolor='c4c4c4'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1, 1, null)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "            </table>\n"
                                + "          </td>\n"
                                + "          <td width='6'>\n"
                                + "            <table width='6' height='25' border='0' cellspacing='0' cellpadding='0'>\n"
                                + "              <tr>\n"
                                + "                <td colspan=4 height='5' width='6'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_UCC_TAB_SELECTED)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "              <tr>\n"
                                + "                <td width=3 bgcolor='c4c4c4'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 3,-1, null)));
                        out.print("</td>\n"
                                + "                <td width=1 bgcolor='949494'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1,-1, null)));
                        out.print("</td>\n"
                                + "                <td width=1 bgcolor='444444'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1,-1, null)));
                        out.print("</td>\n"
                                + "                <td width=1 bgcolor='848484'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1,-1, null)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "            </table>\n"
                                + "          </td>\n"
                                + "          <td width='250'>\n"
                                + "            <table width='100%' height='25' border='0' cellspacing='0' cellpadding='0'>\n"
                                + "              <tr>\n"
                                + "                <td>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1, 2, null)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "              <tr>\n"
                                + "                <td bgcolor='444444'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1, 1, null)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "              <tr>\n"
                                + "                <td bgcolor='ffffff'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1, 1, null)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "              <tr>\n"
                                + "                <td bgcolor='a4a4a4'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1, 1, null)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "              <tr>\n"
                                + "                <td id='informational_td' bgcolor='a4a4a4' style='padding:2; cursor:hand' onClick='swap_divs(this); return false'>");
                        // Clicking the Informational label swaps the divs on the client without a
                        // round trip to the server.
                        out.print(String.valueOf(ctx.getMessage(ResourceList.ALERTS_INFO_INFORMATIONAL).toString()));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "              <tr>\n"
                                + "                <td bgcolor='444444'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1, 1, null)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "            </table>\n"
                                + "          </td>\n"
                                + "          <td width='5'>\n"
                                + "            <table width='5' height='25' border='0' cellspacing='0' cellpadding='0'>\n"
                                + "              <tr>\n"
                                + "                <td colspan=3 height='5' width='5'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_UCC_TAB_LAST_UNSELECTED)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "              <tr>\n"
                                + "                <td width=3 bgcolor='a4a4a4'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 3,-1, null)));
                        out.print("</td>\n"
                                + "                <td width=1 bgcolor='848484'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1,-1, null)));
                        out.print("</td>\n"
                                + "                <td width=1 bgcolor='444444'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1,-1, null)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "              <tr>\n"
                                + "                <td colspan=3 height='1' bgcolor='444444'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 5, 1, null)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "            </table>\n"
                                + "          </td>\n"
                                + "          <td width='100%'>\n"
                                + "            <table width='100%' height='25' border='0' cellspacing='0' cellpadding='0'>\n"
                                + "              <tr>\n"
                                + "                <td height='24'>&nbsp;</td>\n"
                                + "              </tr>\n"
                                + "              <tr>\n"
                                + "                <td bgcolor='444444'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1, 1, null)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "            </table>\n"
                                + "          </td>\n"
                                + "        </tr>\n"
                                + "      </table>\n"
                                + "    </td>\n"
                                + "  </tr>\n"
                                + "\n"
                                + "  <tr>\n"
                                + "    <td style='padding:5; border-left:1px solid #444444; border-right:1px solid #444444; border-bottom:1px solid #444444;' bgcolor='#dddddd'>\n"
                                + "\n");
                        // The actionable table goes below its tab strip, framed by the bordered
                        // cell.
                        out.println(act_table.displayTable());
                        out.print("\n"
                                + "\n"
                                + "    </td>\n"
                                + "  </tr>\n"
                                + "  <tr>\n"
                                + "    <td bgcolor='444444'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1, 1, null)));
                        out.print("</td>\n"
                                + "  </tr>\n"
                                + "</table>\n"
                                + "</div>\n"
                                + "\n");
                        // The informational div repeats the tab strip with the selection reversed,
                        // and is shown exactly when the actionable div is hidden.
                        out.println("<div id='informational' style=' display:" + (visible ? "none" : "\"\"") + "'>");
                        out.print("\n"
                                + "\n"
                                + "<table border='0' cellspacing='0' cellpadding='0'>\n"
                                + "  <tr>\n"
                                + "    <td id='tabs'>\n"
                                + "\n"
                                + "      <table width='100%' border='0' cellspacing='0' cellpadding='0' height='25'>\n"
                                + "        <tr>\n"
                                + "          <td width='5'>\n"
                                + "            <table width='5' height='25' border='0' cellspacing='0' cellpadding='0'>\n"
                                + "              <tr>\n"
                                + "                <td colspan=3 height='5' width='5'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_UCC_TAB_FIRST_UNSELECTED)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "              <tr>\n"
                                + "                <td width=1 bgcolor='444444'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1,-1, null)));
                        out.print("</td>\n"
                                + "                <td width=1 bgcolor='ffffff'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1,-1, null)));
                        out.print("</td>\n"
                                + "                <td width=3 bgcolor='a4a4a4'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 3,-1, null)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "              <tr>\n"
                                + "                <td colspan=3 height='1' bgcolor='444444'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 5, 1, null)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "            </table>\n"
                                + "          </td>\n"
                                + "          <td width='250'>\n"
                                + "            <table width='100%' height='25' border='0' cellspacing='0' cellpadding='0'>\n"
                                + "              <tr>\n"
                                + "                <td>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1, 2, null)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "              <tr>\n"
                                + "                <td bgcolor='444444'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1, 1, null)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "              <tr>\n"
                                + "                <td bgcolor='ffffff'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1, 1, null)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "              <tr>\n"
                                + "                <td bgcolor='a4a4a4'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1, 1, null)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "              <tr>\n"
                                + "                <td id='actionable_td' bgcolor='a4a4a4' style='padding:2; cursor:hand' onClick='swap_divs(this); return false'>");
                        // In this copy the Actionable label is the clickable cell, so either tab
                        // switches back to the other.
                        out.print(String.valueOf(ctx.getMessage(ResourceList.ALERTS_INFO_ACTIONABLE).toString()));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "              <tr>\n"
                                + "                <td bgcolor='444444'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1, 1, null)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "            </table>\n"
                                + "\t\t  </td>\n"
                                + "          <td width='6'>\n"
                                + "            <table width='6' height='25' border='0' cellspacing='0' cellpadding='0'>\n"
                                + "              <tr>\n"
                                + "                <td colspan=4 height='5' width='6'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_UCC_TAB_UNSELECTED)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "              <tr>\n"
                                + "                <td width=1 bgcolor='a4a4a4'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1,-1, null)));
                        out.print("</td>\n"
                                + "                <td width=1 bgcolor='444444'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1,-1, null)));
                        out.print("</td>\n"
                                + "                <td width=1 bgcolor='ffffff'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1,-1, null)));
                        out.print("</td>\n"
                                + "                <td width=3 bgcolor='c4c4c4'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 3,-1, null)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "            </table>\n"
                                + "          </td>\n"
                                + "          <td width='250'>\n"
                                + "            <table width='100%' height='25' border='0' cellspacing='0' cellpadding='0'>\n"
                                + "              <tr>\n"
                                + "                <td bgcolor='444444'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1, 1, null)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "              <tr>\n"
                                + "                <td bgcolor='ffffff'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1, 1, null)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "              <tr>\n"
                                + "                <td bgcolor='c4c4c4'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1, 3, null)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "              <tr>\n"
                                + "                <td bgcolor='c4c4c4' style='padding:2'>");
                        out.print(String.valueOf(ctx.getMessage(ResourceList.ALERTS_INFO_INFORMATIONAL).toString()));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "              <tr>\n"
                                + "                <td bgcolor='c4c4c4'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1, 1, null)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "            </table>\n"
                                + "          </td>\n"
                                + "          <td width='5'>\n"
                                + "            <table width='5' height='25' border='0' cellspacing='0' cellpadding='0'>\n"
                                + "              <tr>\n"
                                + "                <td colspan=3 height='5' width='5'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_UCC_TAB_LAST_SELECTED)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "              <tr>\n"
                                + "                <td width=3 bgcolor='c4c4c4'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 3,-1, null)));
                        out.print("</td>\n"
                                + "                <td width=1 bgcolor='848484'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1,-1, null)));
                        out.print("</td>\n"
                                + "                <td width=1 bgcolor='444444'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1,-1, null)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "            </table>\n"
                                + "          </td>\n"
                                + "          <td width='100%'>\n"
                                + "            <table width='100%' height='25' border='0' cellspacing='0' cellpadding='0'>\n"
                                + "              <tr>\n"
                                + "                <td height='24'>&nbsp;</td>\n"
                                + "              </tr>\n"
                                + "              <tr>\n"
                                + "                <td bgcolor='444444'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1, 1, null)));
                        out.print("</td>\n"
                                + "              </tr>\n"
                                + "            </table>\n"
                                + "          </td>\n"
                                + "        </tr>\n"
                                + "      </table>\n"
                                + "    </td>\n"
                                + "  </tr>\n"
                                + "  <tr>\n"
                                + "    <td style='padding:5; border-left:1px solid #444444; border-right:1px solid #444444; border-bottom:1px solid #444444;' bgcolor='#dddddd'>\n"
                                + "\n");
                        // The informational table goes below the second tab strip.
                        out.println(info_table.displayTable());
                        out.print("\n"
                                + "\n"
                                + "    </td>\n"
                                + "  </tr>\n"
                                + "  <tr>\n"
                                + "    <td bgcolor='444444'>");
                        out.print(String.valueOf(ctx.getImageString(ResourceList.ALERTS_IMAGE_SPACER, 1, 1, null)));
                        out.print("</td>\n"
                                + "  </tr>\n"
                                + "</table>\n"
                                + "</div>\n"
                                + "\n");
                    }
                    catch (AustinException e) {
                        // An `AustinException` from the query or the tables shows an error in
                        // place of both tabs, and the rest of the page still renders. Any other
                        // exception reaches the outer catch instead.
                        out.println(UtilBean.showError(ctx, ctx.getMessage(ResourceList.ALERT_ERROR_RETRIEVING_ALERT).toString(), e));
                    }
                    // `doit` and `cbx_handle` start empty and are filled by `submit_action` just
                    // before the form is submitted.
                    out.print("\n"
                            + "\n"
                            + "<input type=hidden name=doit>\n"
                            + "<input type=hidden name=cbx_handle>\n");
                    // Adds whatever form fields `TableBean` derives from the request, so that
                    // state survives the post-back.
                    out.print(String.valueOf(common.jspTools.TableBean.displayFormElements (p_fuzao_req)));
                    out.print("\n"
                            + "<input type=hidden name=event_level value='");
                    // `event_level` is escaped again here. This field and `other_level` are the
                    // ones `swap_divs` exchanges, so the next post keeps the tab the user was
                    // viewing.
                    out.print(escapeHtml(event_level));
                    out.print("'>\n"
                            + "<input type=hidden name=other_level value='");
                    out.print(String.valueOf(other_level));
                    out.print("'>\n"
                            + "<input type=hidden name=queue_id value='");
                    out.print(String.valueOf(queue_id));
                    // `swap_divs` flips the display of the two tab divs and the two button divs,
                    // and exchanges the `event_level` and `other_level` values. The ids it looks
                    // up must match the div ids written below, including `informational_bottons`.
                    // When `submit_action` gets no counter, it renames every ticked box in the
                    // actionable div to `sel_checkbox_act` and sends `act` as the handle, so the
                    // server reads ticks from all groups together.
                    out.print("'>\n"
                            + "</form>\n"
                            + "\n"
                            + "<script language=\"JavaScript\">\n"
                            + "\n"
                            + "\n"
                            + "function show_message_detail(actionable_id)\n"
                            + "{\n"
                            + "    var f = document.show_message_detail_form;\n"
                            + "    f.actionable_id.value = actionable_id;\n"
                            + "    f.submit();\n"
                            + "\n"
                            + "}\n"
                            + "\n"
                            + "function swap_divs(elt)\n"
                            + "{\n"
                            + "    div1 = document.getElementById('informational');\n"
                            + "    div2 = document.getElementById('actionable');\n"
                            + "    f = div1.style.display;\n"
                            + "    div1.style.display = div2.style.display;\n"
                            + "    div2.style.display = f;\n"
                            + "\n"
                            + "    div1 = document.getElementById('informational_bottons');\n"
                            + "    div2 = document.getElementById('actionable_buttons');\n"
                            + "    f = div1.style.display;\n"
                            + "    div1.style.display = div2.style.display;\n"
                            + "    div2.style.display = f;\n"
                            + "\n"
                            + "    f = document.submit_action_form.event_level.value;\n"
                            + "    document.submit_action_form.event_level.value = document.submit_action_form.other_level.value;\n"
                            + "    document.submit_action_form.other_level.value = f;\n"
                            + "    document.reload_table_form.event_level.value = document.submit_action_form.event_level.value;\n"
                            + "}\n"
                            + "\n"
                            + "function submit_action(action, eventCounter)\n"
                            + "{\n"
                            + "    f = document.submit_action_form;\n"
                            + "    f.doit.value = action;\n"
                            + "    if (eventCounter == null) { // the bottom buttons: the ticked actionables of every group under one handle\n"
                            + "        var boxes = document.getElementById('actionable').getElementsByTagName('input');\n"
                            + "        for (var i = 0; i < boxes.length; i++) if (boxes[i].checked) boxes[i].name = 'sel_checkbox_act';\n"
                            + "        eventCounter = 'act';\n"
                            + "    }\n"
                            + "    f.cbx_handle.value = eventCounter;\n"
                            + "    f.submit();\n"
                            + "}\n"
                            + "\n"
                            + "</script>\n"
                            + "\n"
                            + "<form method=post name=show_message_detail_form  target=_blank action=\"");
                    // The detail form opens the entry preview page in a new window, posting the
                    // row id set by `show_message_detail`.
                    out.print(String.valueOf(common.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_ACTIONABLE_ENTRY_PREVIEW)));
                    out.print("\">\n"
                            + "<input type=hidden name=actionable_id>\n"
                            + "</form>\n"
                            + "\n");
                    // The bottom buttons call `submit_action` with no counter. This sends the bare
                    // action name and handle `act`, so each ticked actionable row, in any group,
                    // is processed with the script of that name.
                    ButtonList b_list = new ButtonList ();
                    b_list.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.ALERTS_IMAGE_ACTIONABLE_AUTHORIZE), "onclick='submit_action(\"authorize\"); return false;'", true, ctx.getMessage(ResourceList.ADMIN_INFO_BUTTON_STRING_ACTIONABLE_AUTHORIZE).toString()));
                    b_list.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.ALERTS_IMAGE_ACTIONABLE_PEND), "onclick='submit_action(\"pend\"); return false;'", true, ctx.getMessage(ResourceList.ADMIN_INFO_BUTTON_STRING_ACTIONABLE_PEND).toString()));
                    b_list.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.ALERTS_IMAGE_ACTIONABLE_REJECT), "onclick='submit_action(\"reject\"); return false;'", true, ctx.getMessage(ResourceList.ADMIN_INFO_BUTTON_STRING_ACTIONABLE_REJECT).toString()));
                    
                    // The delete button passes handle 0. This picks every box named
                    // `sel_checkbox_0`: all informational rows, plus actionable rows whenever
                    // `step` stayed 0.
                    ButtonList b_list1 = new ButtonList ();
                    b_list1.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON_LONG), "onclick='submit_action(\"delete\", 0); return false;'", true, ctx.getMessage(ResourceList.CATALOG_INFO_BUTTON_STRING_DELETE).toString()));
                    out.println(ctx.getGUIContext().getLook().getScroller(subMenu, b_list1));
                    // The button divs mirror the tab divs' visibility, so the delete list shows
                    // with the Informational tab and the authorize, pend and reject list with the
                    // Actionable tab.
                    out.println("<div id='informational_bottons' style=' display:" + (visible ? "none" : "\"\"") + "'>");
                    out.println(b_list1.toString());
                    out.println("</div>");
                    out.println("<div id='actionable_buttons' style=' display:" + (visible ? "\"\"" : "none") + "'>");
                    out.println(b_list.toString());
                    out.println("</div>");
                    out.print("\n"
                            + "\n");
                    // Writes the back-link table, then a second form built from the same hidden
                    // fields, so that form also carries the current queue and level.
                    out.print(String.valueOf(back_link.displayBackTable(ctx)));
                    out.print("\n");
                    out.print(String.valueOf(common.jspTools.TableBean.displayForm(ctx, subMenu, hiddenFields)));
                    out.print("\n"
                            + "\n"
                            + "");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n"
                            + "\n"
                            + "\n"
                            + "<!-- start footer -->\n"
                            + "\n");
                }
                // Closes the body timer on both the warning path and the normal path before the
                // footer script is written.
                ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
                // Client time is measured from the later `initialTime` set in the head to the
                // moment this script runs.
                out.print("\n"
                        + "\n"
                        + "<script>\n"
                        + "if (null != initialTime)\n"
                        + "{\n"
                        + "  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n"
                        + "}\n");
                // Stops the server timer, appends its result to the client string, and records it
                // for this page id. Any failure is only printed, so timing problems never stop the
                // page from finishing.
                try {
                    timer.stop ();
                    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
                    AustinPerformance.update(subMenu, timer.getDiff());
                }
                catch (Throwable e) {
                    e.printStackTrace();
                }
                out.print("\n"
                        + "// alert(sPerformance);\n"
                        + "</script>\n"
                        + "\n");
                // The look's bottom row closes the visible page before the body and html tags end.
                out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
                out.print("       \n"
                        + "\n"
                        + "</body>\n"
                        + "</html>\n"
                        + "");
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
                // By default, any `Throwable` from the page body turns into a script that sends
                // the top window to the static error page. Only errors that are not
                // `AustinException` are logged. When the `exception_visible` setting is `"true"`
                // and the user is Austin, the stack trace is shown instead.
                String redirector = "<script language=\"JavaScript\">\n" +
                "top.document.location.href = \"" + common.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                "</script>\n";
                try {
                    if (!(t instanceof common.error.AustinException)) {
                        common.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", t);
                    }
                    if ("true".equals(common.util.Configuration.getValue("exception_visible", "")) &&
                    ctx.isAustin()) {
                        // The stack trace is collected in a growable in-memory buffer of 1000
                        // characters. Its text replaces the redirect script with an error display.
                        CharArrayWriter buff = new CharArrayWriter(1000);
                        PrintWriter writ = new PrintWriter (buff);
                        t.printStackTrace(writ);
                        redirector = UtilBean.showError(ctx, buff.toString());
                        writ.close();
                    }
                }
                catch (Throwable t1) {
                }
                finally {
                    // Errors raised while preparing the error output are ignored, and the redirect
                    // script or error display is still always written.
                    out.println(redirector);
                }
            }
            finally {
                // Runs whether the body succeeded or not. `cleanUp` runs before the performance
                // transaction opens and again after it ends, so the log dump gets its own
                // transaction. That transaction is committed on success and rolled back on
                // failure, and failure is logged.
                try {
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                }
                catch (Throwable t) {
                    ctx.getDBContext().rollback();
                    t.printStackTrace();
                    common.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", t);
                }
                finally {
                    ctx.getDBContext().cleanUp();
                    
                }
                // Matches the registration at the start of the protected block, so the thread is
                // unregistered on every path that got past the login check.
                common.util.FuzaoThread.unregisterThread();
            }
            // A forward URL set on the GUI context during this request replaces the whole page.
            // Its parameters are appended, with `?` before the first and `&` before each later
            // one. Order follows `HashMap` iteration and is not fixed, so `{a=1,b=2}` can give
            // `?a=1&b=2` or `?b=2&a=1`.
            if ((null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())) {
                StringBuffer final_tmp = new StringBuffer ("");
                HashMap paramMap = ctx.getGUIContext().getJSPForwardParams();
                if (null != paramMap && paramMap.size() > 0) {
                    Set entrySet = paramMap.entrySet();
                    int index = 0;
                    for (Iterator it = entrySet.iterator(); it.hasNext();) {
                        Map.Entry me = (Map.Entry) it.next();
                        String key = (String) me.getKey();
                        String value = (String) me.getValue();
                        if (0 == index)
                            final_tmp.append("?" + key + "=" + value + "");
                        else
                            final_tmp.append("&" + key + "=" + value + "");
                        index++;
                    }
                }
                // The query text is encoded as UTF-8 bytes, and each byte is read back as one
                // ISO-8859-1 character. For example, a two-byte UTF-8 character becomes two
                // characters. The stored URL is then cleared so it cannot fire again on a later
                // request, and the buffered output is discarded before forwarding.
                String forward_url = (ctx.getGUIContext().getJSPForwardURL() + new String(final_tmp.toString().getBytes("UTF-8"), "ISO8859-1"));
                ctx.getGUIContext().setJSPForwardURL(null);
                out.clear();
                pageContext.forward(forward_url);
                return;
            }
            
            out.print("\n"
                    + "");
            out.print("\n"
                    + "");
            out.print("\n"
                    + "");
        } catch (Throwable t) {
            // Pops any body writers pushed during the page until the original writer is current
            // again, then lets the container handle the exception.
            while (out != null && out != _jspx_out) {
                out = pageContext.popBody();
            }
            ((PageContextImpl)pageContext).handlePageException(t);
        }
    }
    /**
     * Escapes the five characters that are special in HTML text and in single- or double-quoted
     * attributes, and returns `""` for null. For example, `a'<b` becomes `a&#39;&lt;b`, and `&`
     * becomes `&amp;`. All other characters are copied unchanged.
     */
    private static String escapeHtml(String s) {
        if (null == s) {
            return "";
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    /**
     * The page's resource id, shared by every request to this page. Access checks, menus, titles,
     * URLs, activity logging and performance records are all keyed on it.
     */
    static int subMenu = ResourceList.PAGE_OBJ_ALERT_ACTIONABLES;
    final static String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/alerts/alert_actionables.jsp#1 $";
    final static String cvsTagName = "$Name$";
}
