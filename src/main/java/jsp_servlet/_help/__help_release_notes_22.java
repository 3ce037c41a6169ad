/*
 * Renders a help page of release notes as HTML for a logged-in user, and reports to the servlet
 * container whether any of the page's source resources has changed. `_jspService` does the whole
 * request. It gets or creates the per-session context stored under "ctx" and forwards to the login
 * page when that context's security check fails. It then decides page access and writes the head
 * scripts (session-timeout warning, breadcrumb path), then either the notes or a no-privilege
 * warning. A finally block cleans up the database context, commits, and unregisters the thread.
 * The static `subMenu` field is the page identifier passed to every lookup on the context.
 */
package jsp_servlet._help;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.util.Configuration;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.PageContextImpl;

/**
 * One servlet object serves all requests for this page, so the only state shared between requests
 * is the static `subMenu` and the session-scoped context object read in `_jspService`.
 */
public final class __help_release_notes_22 extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Asks the servlet context, cast to `StaleChecker`, about eight resources in a fixed order and
     * returns true at the first one reported stale; false means none was. The cast throws
     * `ClassCastException` if the context does not implement `StaleChecker`.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker _check = (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();

        Class _class = null;
        long lastModified = 0;

        // Each check passes the resource path, the modification time recorded for it and a version
        // string; the included fragments are checked as well as the page itself, so a change to a
        // shared header or footer also counts.
        if (_check.isResourceStale("/help/help_release_notes_22.jsp", 1112126341000l, "7.0.2.0")) {
             return true;
        }
        if (_check.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0")) {
             return true;
        }
        if (_check.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0")) {
             return true;
        }
        if (_check.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0")) {
             return true;
        }
        if (_check.isResourceStale("/help/help_header.jsp.include", 1112126341000l, "7.0.2.0")) {
             return true;
        }
        if (_check.isResourceStale("/help/help_footer.jsp.include", 1112126341000l, "7.0.2.0")) {
             return true;
        }
        if (_check.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0")) {
             return true;
        }
        if (_check.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0")) {
             return true;
        }
        return false;
    }

    /**
     * Same eight checks, in the same order, as `_isStale`, but it takes the checker as an argument
     * so it can be called without an instance or servlet config; a resource added to one list must
     * be added to the other too.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker _check) {
        Class _class = null;
        long lastModified = 0;

        if (_check.isResourceStale("/help/help_release_notes_22.jsp", 1112126341000l, "7.0.2.0")) {
             return true;
        }
        if (_check.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0")) {
             return true;
        }
        if (_check.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0")) {
             return true;
        }
        if (_check.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0")) {
             return true;
        }
        if (_check.isResourceStale("/help/help_header.jsp.include", 1112126341000l, "7.0.2.0")) {
             return true;
        }
        if (_check.isResourceStale("/help/help_footer.jsp.include", 1112126341000l, "7.0.2.0")) {
             return true;
        }
        if (_check.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0")) {
             return true;
        }
        if (_check.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0")) {
             return true;
        }
        return false;
    }

    /**
     * Handles one request. First it makes sure the session context is valid, forwarding to login
     * otherwise. It writes the head, breadcrumb and body into a 65536-character buffer and closes
     * the performance, database and thread bookkeeping in a finally block. A forward may still
     * replace all output as long as nothing has been flushed. Any `Throwable` escaping all this is
     * handed to the page context's exception handling after nested bodies are popped.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException
    {
        this.getServletConfig().getServletContext();
        Object page = this;
        // Buffer of 65536 with autoflush, and a session is required. Headers, content type and the
        // forwards below only take effect while nothing has yet been flushed from this buffer.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response,
                    null, true, 65536, true);
        // `out` can later be replaced by pushed bodies; the error path compares it against
        // `baseOut` to unwind them.
        JspWriter out = pageContext.getOut();
        // the writer to unwind to when the page fails
        JspWriter baseOut = out;
        // Passing true creates a session when there is none, so the context lookup below always
        // has a session to read from.
        HttpSession session = request.getSession(true);

        try {
            // This literal is sent to the browser inside an HTML comment, so it is not displayed.
            out.write("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n\n");
            out.write("\n\n");
            out.write("\n");
            out.write("\n\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            // These headers must be set before the buffer first flushes. Up to here only short
            // literals have been written, well under 65536 characters.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.write("\n\n");
            out.write("\n\n");

                // The charset comes from a shared constant and is printed again in the meta tag
                // below, keeping the header and the markup in agreement.
                response.setContentType("text/html; charset="+common.util.Const.CHARSET_VALUE);
            out.write("\n");
            final String ctxStr = "ctx";
            // The context is checked once without a lock and again inside `synchronized(session)`,
            // so two concurrent first requests in one session do not each create and store their
            // own context. Whichever stores first is the one later requests get.
            common.context.AustinContext ctx = (common.context.AustinContext)session.getAttribute(ctxStr);
            if (ctx==null){
                synchronized(session){
                    ctx = (common.context.AustinContext)session.getAttribute(ctxStr);
                    if (ctx==null){
                        ctx = new common.context.AustinContext();
                        session.setAttribute(ctxStr, ctx);
                    }
                }
            }
            out.write("\n");
            // All request parameters below are read through this wrapper rather than the raw
            // request.
            common.appsvr.current.context.FuzaoRequest fzRequest = new common.appsvr.current.context.FuzaoRequest(request);
            // `sLogin` is non-null only when `checkString` yields a value for "trigo_login". In
            // that case the context is initialised from the request before the validity test, so
            // login data posted to this page is applied first.
            String sLogin = common.util.StringUtils.checkString(fzRequest.getParameter("trigo_login"), null);
            if (null != sLogin) { ctx.initializeContextFromRequest(fzRequest);}
            // When the security context is not valid, any output so far is dropped and the request
            // is forwarded to the login page URL from `Tools.getURL`.
            if (!((common.security.interfaces.ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
                String sForwardURL = null;
                // A return address is kept only for the secure-invoker page or when a login was
                // attempted; otherwise null is stored, replacing any earlier forward URL.
                if (subMenu == common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER || null != sLogin) {
                        // The return address is the request URI plus "?" and the query string when
                        // there is one, e.g. URI /help/p.jsp with query a=1 gives /help/p.jsp?a=1,
                        // and just /help/p.jsp without a query.
                        sForwardURL = ((HttpServletRequest)fzRequest).getRequestURI()+
                            (null == ((HttpServletRequest)fzRequest).getQueryString() ? "" : "?"+((HttpServletRequest)fzRequest).getQueryString());
                    }
                ctx.getGUIContext().setJSPForwardURL(sForwardURL);
                out.write("\n");
                // Clearing discards the buffered literals so only the forwarded page reaches the
                // client; this works because nothing has been flushed yet.
                out.clear();
                pageContext.forward(
                    weblogic.utils.StringUtils.valueOf(
                        common.menu.Tools.getURL(
                            ctx, common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                // This return happens before the inner try is entered, so on the login path the
                // thread is never registered and the cleanup in that try's finally block does not
                // run.
                return;
            }

            // Everything from thread registration to the end of the page body sits in this try, so
            // its finally can close the performance label, settle the database context and
            // unregister the thread whether the page succeeds or fails.
            try{
            // Paired with `unregisterThread` in the innermost finally below.
            common.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

            // The log is reset, then opened with "Page::" plus the page URL; the finally block
            // ends the same label, so the two strings must stay identical.
            ctx.getPerfLog().reset();
            ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));

            // check page access privilege
            boolean bInvalid = !(    subMenu == common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE
                                                    || subMenu == common.locale.ResourceList.PAGE_OBJ_SIGN_OUT
                                                    ||     ((common.security.interfaces.ISecurityAccessHandler) 
                                                                ctx.getSecurityContext()).hasAccess( 
                                                             common.security.ObjectActionInfo.getObjectActionId( 
                                                                   ctx.getPageId(subMenu) + "__view")))
                                                && !( subMenu == common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                                                    || subMenu == common.locale.ResourceList.PAGE_OBJ_RENDERER
                                                    || subMenu == common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP )
                                                && subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT;  // signing out never needs an access privilege

            // `bInvalid` is true only when all of these hold: the page is not the no-privilege or
            // sign-out page, and the user lacks the "<page id>__view" action (page id X checks
            // "X__view"); and it is not one of the three exempt pages. `bInvalid2` is true when
            // `getPageAustinOnlyFlag` is set for the page and `isAustin` is false.
            boolean bInvalid2 = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
            // A page id starting with "HELP_" is never invalidated, whatever the two flags say:
            // "HELP_X".indexOf("HELP_") is 0, so the test fails, while an id like "ADM_HELP" gives
            // 4 and can be invalidated.
            if ((bInvalid||bInvalid2) && ctx.getPageId(subMenu).indexOf("HELP_")!=0) {
                    // The flag is read when the body is chosen and set back to true there, because
                    // the context lives in the session and would otherwise affect later pages.
                    ctx.setValid(false);
                }
            ctx.getGUIContext().setCurrentSubMenu(subMenu);

            // Used for the activity log entry when the context `isAustin`.
            final int companyId = ctx.getCompanyId();


    out.write("\n\n");
    out.write("\n");
    out.write("\n");
    out.write("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
    out.write("\n");
    out.write("\n");
    // Client script: `show(obj)` places the text of a select's chosen option in a popup, showing
    // it once to measure its width and then again beside the control.
    out.write("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by rroe, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
    // When the configuration value "GB18030_enabled" is "on" (default "off"), an extra font-family
    // style is inserted into the popup cell; otherwise nothing is printed.
    out.print( ((Configuration.getValue("GB18030_enabled", "off").equals("on"))?"style=\"font-family:\u5b8b\u4f53-18030\"":"" ));
    out.write(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(");
    out.print( (0) );
    out.write(", 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
    out.write("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
    
    // Started here and stopped at the end of the body; its difference is printed into the page as
    // the server time and passed to `AustinPerformance.update`.
    AustinTimer timer = new AustinTimer();

    // The "locale" parameter is split on "_" into language, country and variant, each defaulting
    // to "". For example "fr_CA" gives fr, CA, ""; "en" gives en, "", "". `StringTokenizer` skips
    // empty tokens, so "en__X" gives en, X, "". Tokens after the third are ignored.
    if (null != fzRequest.getParameter("locale"))
        {
            String temp = fzRequest.getParameter("locale");
            java.util.StringTokenizer tok = new java.util.StringTokenizer(temp, "_");
            String lstr = ""; String cstr = ""; String vstr = "";
            if (tok.hasMoreTokens()) {
                lstr = tok.nextToken();
                if (tok.hasMoreTokens()) {
                    cstr = tok.nextToken();
                    if (tok.hasMoreTokens()) {
                        vstr = tok.nextToken();
                    }
                }
            }
            
	    // The new locale is in place before the bidi test and the localized messages further down
	    // are computed.
	    ctx.getLocaleContext().setLocale(new java.util.Locale(lstr, cstr, vstr));
        }


        // Enable logging with a bitmap.
        // bit 0x0001 - log the user's page activity
        if ((1 & ((common.security.interfaces.IUserData) ctx.getSecurityContext()).getLogFlag()) == 1)
        {
            // Logging runs when bit 1 of the user's log flag is set, e.g. flag 3 (3 & 1 = 1) logs
            // and flag 2 does not. The company id is `companyId` from the context when `isAustin`
            // is true, else the user's own company id.
            final int nUserid = ((common.security.interfaces.IUserData) ctx.getSecurityContext()).getUserId();
            final int nCmpyid = ctx.isAustin() ? companyId : ((common.security.interfaces.IUserData) ctx.getSecurityContext()).getCompanyId();
            common.gendb.GenSecLogUseractivity entry =
                        new common.gendb.GenSecLogUseractivity(
                                nUserid,
                                nCmpyid,
                                subMenu,
                                new java.util.Date());
            // One activity row with the user, company, page and current time per rendering of this
            // page.
            common.gendb.GenSecLogUseractivityTable.insert(ctx, entry);
        }

    
        // Clock the page as visited.
    	ctx.getLocalContext().setPage(subMenu);   // visited page

        //***************************************//
        //Build ctx GUIContext for the look
        //***************************************//
        ctx.getPerfLog().begin(
            "Page::Header::"+ctx.getPageURL(subMenu));

        // A "display_look" parameter rebuilds the look before the head is written, so the style
        // sheet and the look's paragraphs and bottom row below follow it.
        if (null != fzRequest.getParameter("display_look")){
            ctx.getGUIContext().buildLook(fzRequest.getParameter("display_look"));}

    out.write("\n\n<html ");
    // Right-to-left direction is added to the html tag when the locale's region is bidirectional.
    if ( common.util.LocaleUtils.isBidiRegion( ctx.getLocaleContext().getLocale() ) ) {
    out.write(" dir=\"RTL\" ");
     } 
    out.write(">\n<head>\n<title>");
    out.print( common.menu.Tools.displayTitle(ctx, subMenu) );
    out.write("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
    out.print( common.util.Const.CHARSET_VALUE );
    out.write("\">\n\n");
    out.print( common.jspTools.UtilBean.getHeadFont() );
    out.write("\n<script src=\"/js/tools.js\"></script>\n\n");
    out.write("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
    out.write("\n\n");
    // The style sheet comes from the look possibly rebuilt just above.
    out.print( ctx.getGUIContext().getLook().getStyleSheet() );
    out.write("\n\n");
    out.print( UtilBean.getAppFont(ctx) );
    out.write("\n\n");

            // Session length in seconds, falling back to 1800 when `checkInt` cannot use the
            // configured value.
            int max_inactive_interval = common.util.StringUtils.checkInt(
                common.util.Configuration.getValue("max_inactive_interval"), 1800);
            // The warning comes one sixth of the session length before expiry; with 1800 seconds
            // that is 300 seconds, so the scripts below wait (1800 - 300) * 1000 = 1500000 ms. The
            // message shows 300 / 60 = 5 minutes; integer division drops remainders, e.g. 1000
            // gives 166 seconds and 2 minutes.
            int warn_msg_shown_before_session_expires = max_inactive_interval /
                6;  // seconds
        
    // `resetTrigoSessionIE4` compares the time since the last post with the threshold. Once past
    // it, it asks the user and, on confirm, submits the hidden form to /blank.jsp to keep the
    // session alive, then arms itself again. Before the threshold it re-arms for the remaining
    // time only.
    out.write("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print( (( (max_inactive_interval-warn_msg_shown_before_session_expires) * 1000)));
    out.write(")\n        {\n            if (window.confirm(\"");
    // The message sits inside a double-quoted script string, so it is escaped once for script
    // text.
    out.print( common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,               new Object[] {( ((warn_msg_shown_before_session_expires/60)) + "") })))
            );
    out.write("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( (( (max_inactive_interval-warn_msg_shown_before_session_expires) * 1000)));
    out.write(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( ( (max_inactive_interval-warn_msg_shown_before_session_expires) * 1000));
    // `resetTrigoSessionPopup` does the same through a small popup window whose confirm script and
    // form are written into it line by line.
    out.write("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print( (( (max_inactive_interval-warn_msg_shown_before_session_expires) * 1000)) );
    out.write(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
    // Escaped twice because the message is read as a script string twice: first inside the
    // single-quoted `writeln` argument in this page, then inside the double-quoted confirm call in
    // the popup's own script.
    out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,                                              new Object[] {( ((warn_msg_shown_before_session_expires/60)) + "") }))))
            );
    out.write("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print( ( (max_inactive_interval-warn_msg_shown_before_session_expires) * 1000));
    out.write(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print( ( (max_inactive_interval-warn_msg_shown_before_session_expires) * 1000));
    // Browsers with `IE4` set get a hidden iframe and a form targeting it; the others use the
    // popup version. Both start their first timer with the same delay.
    out.write("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( (( (max_inactive_interval-warn_msg_shown_before_session_expires) * 1000)) );
    out.write(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print( (( (max_inactive_interval-warn_msg_shown_before_session_expires) * 1000)) );
    out.write(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
    out.print( UtilBean.getToolbarPos(ctx));
    out.write("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
    
        // Build the breadcrumb path

        // place construct path into buffer
        StringBuffer sbPath = new StringBuffer();
        // The breadcrumb starts as a single bold, non-clickable cell for the current page. Each
        // parent menu is then put in front as a linked cell followed by a separator. For menus A >
        // B > C with C current, the row is A link, separator, B link, separator, C.
        StringBuffer sbTemp = new StringBuffer();

        // The color scheme is taken from the current page's menu and supplies the separator image
        // for every step of the path.
        TopMenu2 menu   = ctx.getMenu(subMenu);
        // get reference to colorscheme
        IColorScheme scheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

        sbPath.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
        // current page is non-clickable
        sbTemp.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
        sbTemp.append("<b><font color='#111111'>");
        sbTemp.append(menu.getMainPageName(ctx));
        sbTemp.append("</font></b></td>");

        // The walk stops at the menu whose parent is null, which is the top of the path.
        while (menu.getParentMenu() != null)
        {
            menu = menu.getParentMenu();

            // The top menu is labelled by `getName` and the menus between it and the current page
            // by `getMainPageName`.
            String sName = (null == menu.getParentMenu()) ? menu.getName() : menu.getMainPageName(ctx);

            // all parents are clikable and have arrow; each goes in front of the path built so far
            StringBuffer sbRest = sbTemp;
            sbTemp = new StringBuffer();
            sbTemp.append("<td valign='middle' nowrap style='font-size:7pt'>");
            sbTemp.append("<a target=rightframe href='");
            sbTemp.append(ctx.getPageURL(menu.getMainPageId()));
            sbTemp.append("'><b><font color='#111111'>");
            sbTemp.append(sName);
            sbTemp.append("</font></b></a></td>"); 

            sbTemp.append("<td valign='middle'>");
            sbTemp.append(scheme.getSeparatorImgTag(ctx));
            sbTemp.append("</td>");
            // The previous path is appended after the new cell, so parents end up to the left of
            // what was built before.
            sbTemp.append(sbRest);
        }
        sbPath.append(sbTemp);
        sbPath.append("</tr></table>");

    out.write("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
            // For pages with the add flag, the script passes a link for this page to the
            // `LastVisitedModule` instance of the frame reached by
            // top.frames[0].frames[0].frames[0]. It does so only when every frame on that chain
            // and the instance exist.
            if (ctx.getPageAddFlag(subMenu)) {
            	final String sBookmarkLink = (new StringBuffer()).append("<a class=popupMenu target=rightframe href=\"").append(ctx.getPageURL(subMenu)).append("\">").append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">").append(ctx.getPageTitle(subMenu)).append("</td></a>").toString();   
            	
    out.write("\n   page_bookmark_mylinks_submenu_id = '");
    out.print( ctx.getPageId(subMenu) );
    out.write("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
    out.print( subMenu );
    out.write("', '");

	// The link markup holds double quotes and is placed in a single-quoted script string, so it is
	// escaped for script text.
	out.print( common.util.StringUtils.escapeForJS(sBookmarkLink));

    out.write("');\n           }\n        }\n    }\n");

            }

    out.write("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");

    // The path markup is written into the parent window's "path_of_active_page" element, only when
    // a parent exists and has that element.
    out.print(sbPath.toString());

    out.write("\";\n    }\n}\n\n</script>\n\n");

        // Two hidden inputs carry the numeric page identifier and its string id.
        out.println(new StringBuffer().append("<input type=hidden name=pageId value='").append(subMenu).append("'>").toString());
        out.println(new StringBuffer().append("<input type=hidden name=pageStr value='").append(ctx.getPageId(subMenu)).append("'>").toString());
            ctx.getPerfLog().end(
                "Page::Header::"+ctx.getPageURL(subMenu));
            ctx.getPerfLog().begin(
                "Page::Body::"+ctx.getPageURL(subMenu));


            // When the page was marked invalid above, only a warning paragraph replaces the
            // content. The flag is then set back to true so the next page in this session starts
            // valid.
            if (!(ctx.isValid())) {
                out.println(
                    ctx.getGUIContext().getLook().startParagraph(subMenu,
                        "Warning", -1));
                out.println("You do not have privilege to access this page.<br>");
                out.println(ctx.getGUIContext().getLook()
                               .endParagraph());
                ctx.setValid(true);
            }
        else{
    // The valid branch writes localized messages for a renderer object, a search script, the help
    // title bar and the static notes.
    out.write("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
    out.print( common.util.StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()) );
    out.write("\";\n  this.ITEM_MODIFIED_JS = \"");
    out.print( common.util.StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()) );
    out.write("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
    out.write("\n");
    out.write("\n\n<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t      ");
    out.write("  <td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>");
    out.print( ctx.getMessage(ResourceList.GENERAL_INFO_HELP_INTRO).toString());
    // This search form is inside an HTML comment, so it is not shown, though its action URL is
    // still computed on the server.
    out.write("</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
    out.print( common.help.HelpTools.getURL(ctx,ResourceList.HELP_SYSTEM_HELP_SEARCH));
    out.write("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
    // The notes are fixed text, with a link back to the current notes and links to two older
    // release-note pages.
    out.write("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"body\">\n    <br><br>\n      <a href=help_release_notes.jsp>[Back to Current Release Notes]</a>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"subtitle\">\n      <br><br><p>Trigo Enterprise Version 2.2 Release Notes</p>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n<br>\nWe are pleased to introduce Trigo Enterprise version 2.2. This document contains\ninformation about new features introduced in this release.\n<br>\n<br>\n<b><u>New Features in Trigo Enterprise Version 2.2</u></b>\n<br>\n<br>\nSeveral new features and enhancements have been introduced with the release\n  of Trigo Enterprise version 2.2. These additions include support for international\n  character sets, automation of catalog syndications and order status updates\n  to Ariba, enhanced multi-level searches and improved image management capabilities.\n  Catalog and item browsing have been optimized to improve performance relative\n  to previous versions of t");
    out.write("he product.\n<br>\n<br>\n<b><i>*New* - International Character Set Support</i></b><br>\nTrigo Enterprise products support extended character sets as required by certain\n  non-US and multi-national suppliers. This release introduces the ability to\n  manage and exchange content based on all characters supported by the Unicode\n  standard. Users of Trigo applications are hence able to enter data, as well\n  as aggregate and syndicate in a variety of languages such as Japanese, which\n  are based on non-ASCII characters.\n<br>\n<br>\n<b><i>*Enhanced* - Content Management</i></b><br><br>\n<b>Searches and advanced selections.&nbsp</b>\nSearch capabilities have been enhanced to\n  enable searches that commence at any level in the catalog hierarchy, and include\n  results from all descendants of the specified category. Similarly, advanced\n  item selections have been enhanced with the same capability to perform flexible,\n  multi-level operations.\n<br>\n<br>\n<b>Image Management.&nbsp;</b>\nNew features have been incorporated to simpli");
    out.write("fy the management\n  of images within the Trigo application suites. Images may be uploaded directly\n  from the item detail screen. This simplifies the process of uploading and relating\n  images to catalog items.<br>\n  Users may syndicate only new and modified images in a catalog to improve application\n  performance and minimize the impact on the network traffic. To further simplify\n  management of images associated with a catalog, they may be grouped automatically\n  during syndication to into a .tar file.\n<br>\n<br>\n<b>Look Up Tables.&nbsp;</b>\nLook up tables are used to store relationships and conversion\n  factors that are relevant across several items. This release introduces the\n  ability to edit look up tables directly, whereas previous versions only enabled\n  updates to look up tables via the aggregation feature. <br>\n  Look up tables may now also have a variable number of columns. This enables\n  efficient and intuitive organization of look up values and conversions. <br>\n  Further, attributes of an item m");
    out.write("ay be linked to values derived from multiple\n  columns in a look up table. This feature enables certain data to be maintained\n  centrally in look up tables while enabling links and views of joined data at\n  the item level.\n<br>\n<br>\n<b><i>*Enhanced* - Syndication</i></b><br><br>\n<b>Automated Uploads to Ariba.&nbsp;</b>\nAutomated Uploads to Ariba. Trigo Enterprise release 2.2 capitalizes on new\n  capabilities in Ariba applications that enable automated receipt of supplier\n  catalogs as opposed to requiring manual catalog uploads. The Trigo syndication\n  suite has hence been enhanced to enable automated syndication of catalogs from\n  Trigo Enterprise to the Ariba system.\n<br>\n<br>\n<b><i>*Enhanced* - Order Gateway</i></b><br><br>\nWith this release, order status may now be provided back to Ariba in a streamlined\n  manner. When an order's status is modified in Trigo Enterprise, Ariba may be\n  updated with this status at the Trigo user's initiation through the P.O. export\n  screen.\n\n<br>\n<br>\n<br>\n<a href=help_rele");
    out.write("ase_notes_214.jsp><b><i>Release Notes for v2.1.4</i></b></a>\n<br>\n<a href=help_release_notes_21.jsp><b><i>Release Notes for v2.1</i></b></a>\n<br>\n      </p>\n    </td>\n  </tr>\n</table>\n\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n\n\n\n            <p>&nbsp;</p>\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n\n\n<!-- start footer -->\n\n");

        }
            // Closes the "Page::Body::" label opened before the body; the label text must match.
            ctx.getPerfLog().end(
                "Page::Body::"+ctx.getPageURL(subMenu));

    // Client time is measured from `initialTime`, set near the top of the page script.
    out.write("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

    // Any failure while stopping the timer or recording the time is printed and swallowed, so
    // timing never fails the page.
    try{
      timer.stop();
      out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
    AustinPerformance.update(subMenu, timer.getDiff());
    }catch(Throwable t){
    t.printStackTrace();
    }

    out.write("\n// alert(sPerformance);\n</script>\n\n");
    out.println( ctx.getGUIContext().getLook().displayBottomRow(subMenu) );
    out.write("       \n\n</body>\n</html>\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n\n");
    out.write("\n");
    }catch(Throwable t){
    // The fallback output is a script that sends the whole window to the static error page. It is
    // printed in a finally block, so it is still written when logging or building the detailed
    // error fails.
    String sFailback = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + common.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";
    try{
    // Only failures that are not `AustinException` are logged here.
    if (!(t instanceof common.error.AustinException))
      common.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", t);
      
    // The stack trace is shown instead of the redirect only when "exception_visible" is configured
    // as "true" and the context `isAustin`; the default "" keeps it hidden.
    if ("true".equals(common.util.Configuration.getValue("exception_visible", "")) &&
        ctx.isAustin()){
        CharArrayWriter writer = new CharArrayWriter(1000);
        PrintWriter printWriter = new PrintWriter(writer);
        t.printStackTrace(printWriter);
        sFailback = common.jspTools.UtilBean.showError(ctx,writer.toString());
        printWriter.close();
    }
    }catch(Throwable t1){
    }finally{
        out.println(sFailback);
    }
    }finally{
    // Runs after both success and failure of the page. It cleans up the database context, ends the
    // "Page::" label, switches to a transaction, dumps the performance log and commits. If any of
    // those steps throws, it rolls back and logs instead.
    try{
    //clean 
    ctx.getDBContext().cleanUp();

    ctx.getPerfLog().end(
        "Page::" + ctx.getPageURL(subMenu));


    ctx.getDBContext().useTransaction();

    ctx.getPerfLog().dump();
    ctx.getDBContext().commit();
    }
    catch(Throwable t){
    ctx.getDBContext().rollback();
    t.printStackTrace();
    common.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", t);
    }
    finally{
    try{
    ctx.getDBContext().cleanUp();
    }finally{
    // Placed in the innermost finally so the thread is unregistered even when the last `cleanUp`
    // throws.
    common.util.FuzaoThread.unregisterThread();
    }
    }
    }

    // Code that ran during the page can ask for a forward through the GUI context; here its
    // parameters become a query string. For example {a=1, b=2} gives "?a=1&b=2", with the order
    // set by `HashMap` iteration, and with no parameters the URL is used as it is.
    if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
    {
        StringBuffer sbQuery = new StringBuffer("");
        java.util.HashMap hfParams = ctx.getGUIContext().getJSPForwardParams();
        if (null!=hfParams && hfParams.size() > 0)
        {
            int i = 0;
            String key = null;
            String value = null;
            java.util.Iterator iter = hfParams.entrySet().iterator();
            Map.Entry entry = null;
            while (iter.hasNext())
            {
                entry = (Map.Entry) iter.next();
                key = (String) entry.getKey();
                value = (String) entry.getValue();
                if (i == 0)
                    sbQuery.append(new StringBuffer().append("?").append(key).append("=").append(value).append("").toString());
                else
                    sbQuery.append(new StringBuffer().append("&").append(key).append("=").append(value).append("").toString());
                i++;
            }
        }

        // The query is encoded as UTF-8 bytes and each byte turned back into one ISO8859-1
        // character, so a non-ASCII character such as "é" becomes two characters.
        String sForwardURL = ctx.getGUIContext().getJSPForwardURL() 
                + new String(sbQuery.toString().getBytes("UTF-8"), "ISO8859-1");
        // Clearing the stored URL keeps later requests in the same session from forwarding again.
        ctx.getGUIContext().setJSPForwardURL(null);
        // clear() throws if the buffer has already been flushed, so this forward only works while
        // the page output so far fits the 65536 buffer.
        out.clear();
        pageContext.forward( sForwardURL );
        return;
    }
    out.write("\n");
    out.write("\n");
    out.write("\n");
    }catch(Throwable t){
    // Pushed bodies are popped until the writer is back to the page's own writer, so the page
    // context handles the exception with its original output.
    while(out!=null && out != baseOut){
      out = pageContext.popBody();
    }
    ((PageContextImpl) pageContext).handlePageException(t);
    }
    }

    // CVS information
    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/help/help_release_notes_22.jsp#1 $";
    /**
     * `cvsTagName` and `cvsHeader` are constant strings that nothing in this method reads.
     */
    static final String cvsTagName = "$Name:  $";
    /**
     * The page identifier used for every lookup on the context: access checks, URLs, titles,
     * logging and performance labels. Being static, it is shared by all requests to this page.
     */
    static int subMenu = common.locale.ResourceList.PAGE_OBJ_HELP_INTRO;
}
