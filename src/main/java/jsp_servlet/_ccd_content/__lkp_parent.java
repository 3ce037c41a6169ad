/*
 * Serves a lookup parent menu page as a WebLogic JSP servlet. It first makes sure the session
 * holds an AustinContext and that the context's security is valid, then writes an HTML head with
 * scripts, styles and a session-timeout prompt, and a breadcrumb of the menu path. After that it
 * writes one titled paragraph with a description for each of four related lookup pages the user
 * may view, followed by a back link. The session-scoped context carries the state shared between
 * steps: security, GUI look, locale, perf log and database context. Rendering runs inside a try
 * whose catch swaps the page for an error script and whose finally commits the perf log and
 * unregisters the thread; a forward URL held in the GUI context is honoured only after all of
 * that.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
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
import common.selectBeans.BackLink;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;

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
 * Implements StaleIndicator so the container can ask, through _isStale or _staticIsStale, whether
 * this servlet is out of date against its source page and included fragments.
 */
public final class __lkp_parent extends JspBase implements StaleIndicator {
    /**
     * Resource id of this page, which keys every lookup below: menu, access action, title, URL,
     * perf labels, activity log row and timer report. The access and login branches compare it
     * against other page ids.
     */
    static int subMenu = ResourceList.PAGE_OBJ_LKP_PARENT;
    /**
     * Returns true as soon as the servlet context reports any one of six resources stale: the page
     * itself or one of its five included fragments. The context must be a StaleChecker for the
     * casts to succeed, and the result is false only when all six pass.
     */
    public boolean _isStale() {
        ServletContext application = this.getServletConfig().getServletContext();
        Object theTaglibs = null;
        long lastModified = 0L;
        if (((StaleChecker) application).isResourceStale(
                "/ccd_content/lkp_parent.jsp", 1112127065000L, "7.0.2.0"))
            return true;
        if (((StaleChecker) application).isResourceStale(
                "/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (((StaleChecker) application).isResourceStale(
                "/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (((StaleChecker) application).isResourceStale(
                "/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (((StaleChecker) application).isResourceStale(
                "/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (((StaleChecker) application).isResourceStale(
                "/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        return false;
    }
    /**
     * Runs the same six checks as _isStale, but against a StaleChecker passed in, so it can run
     * without an instance of the page.
     */
    public static boolean _staticIsStale(StaleChecker application) {
        Object theTaglibs = null;
        long lastModified = 0L;
        if (application.isResourceStale("/ccd_content/lkp_parent.jsp",
                1112127065000L, "7.0.2.0")) return true;
        if (application.isResourceStale("/utils/login.jsp.include",
                1112126361000L, "7.0.2.0")) return true;
        if (application.isResourceStale(
                "/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
                    return true;
        if (application.isResourceStale(
                "/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
                    return true;
        if (application.isResourceStale("/utils/footer.jsp.include",
                1112126361000L, "7.0.2.0")) return true;
        if (application.isResourceStale(
                "/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
                    return true;
        return false;
    }
    /**
     * Handles each request: it sets up the page and session context, checks login, renders the
     * page, then either leaves the output to be sent or forwards elsewhere. Anything thrown
     * outside the inner rendering try reaches the outer catch and goes to the container's
     * page-exception handling.
     */
    public void _jspService(HttpServletRequest request,
                            HttpServletResponse response)
    throws IOException, ServletException {
        ServletContext application = this.getServletConfig().getServletContext();
        Object theTaglibs = null;
        __lkp_parent page = this;
        // Output is buffered up to 65536 bytes with auto-flush. A forward or clear only works while
        // the buffer has not yet been flushed.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(
                this, request, response, null, true, 65536,
                        true);
        JspWriter out = pageContext.getOut();
        // Keeps the original writer so the outer catch can unwind any nested body writers back to
        // it.
        JspWriter _jspx_out = out;
        // getSession(true) creates a session when none exists, so session is never null below and
        // the context lookup can always run.
        HttpSession session = request.getSession(true);
        try {
            out.print(
 "<!---- Vendorco Confidential\n-- OCO Source Materials\n-- 5724-I68.\n"+
                    "-- (C) Copyright Vendorco Corp. 2000, 2004 - All Rights Reserved.\n"+
                    "-- US Government Users Restricted Rights - Use, duplication or disclosure\n "+
                    "-- restricted by GSA ADP Schedule Contract with Vendorco Corp.\n-->\n\n");
            out.print("\n");
            out.print("\n");
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print('\n');
            // The three headers tell browsers and proxies not to cache the page, so each visit
            // comes back to the server and reruns the checks.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.print("\n\n");
            out.print("\n\n");

            
            // Sets the charset before body text is sent; the same Const.CHARSET_VALUE is repeated
            // later in the meta tag of the head.
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            out.print('\n');
            // The AustinContext lives in the session under "ctx" and is shared by every request of
            // that session.
            AustinContext ctx = (AustinContext) session.getAttribute("ctx");
            if (ctx == null)
                {
                    // Checked again under the session lock so that two concurrent first requests
                    // of one session cannot each create and store a context, with one overwriting
                    // the other.
                    synchronized (session) {
                            ctx = (AustinContext) session.getAttribute ("ctx");
                        if (ctx == null)
                            {
                                ctx = new AustinContext();
                                session.setAttribute ("ctx", ctx);
                            }
                    }
                }
            out.print('\n');
            // Wraps the raw request; all parameters below are read through req.
            FuzaoRequest req = new FuzaoRequest(request);
            // A non-null trigo_login parameter marks a login submission. Only then is the context
            // initialised from the request, before the validity check that follows sees it.
            String login = StringUtils.checkString(req.getParameter("trigo_login"), null);
            if (null != login) {
               ctx.initializeContextFromRequest(req);
            }
            // An invalid security context sends the user to the login page instead of rendering
            // anything.
            if (!((ISecurityAuthenticationHandler)
                    ctx.getSecurityContext()).isValid()) {
                // The return address is kept only when subMenu is the secure-invoker page or a
                // login was just submitted; for this page with no trigo_login, backUrl stays null.
                // The query string is appended with "?" only when one is present.
                String backUrl = null;
                if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER ||
                    login != null) {
                    backUrl = req.getRequestURI() + (null == req.getQueryString() ? "" : "?" + req.getQueryString());
                }
                // Storing null here clears any forward URL left in the GUI context by an earlier
                // request.
                ctx.getGUIContext().setJSPForwardURL(backUrl);
                out.print("\n");
                // Discards the header text already buffered so that only the login page's output
                // reaches the browser.
                out.clear();
                pageContext.forward(weblogic.utils.StringUtils.valueOf(
                        Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }
            try {
                // Pairs with FuzaoThread.unregisterThread in the finally below, which runs whether
                // rendering succeeds or throws.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                // The perf log is reset on each request. The outer "Page::" span begun here is
                // ended in the finally block and encloses the header and body spans.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));
                // Access is granted outright for the no-privilege and sign-out pages. Any other
                // page needs the object action named by its page id plus "__view"; a page id X,
                // for example, checks "X__view".
                boolean valid = (subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE) ||
                (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT) ||
                ((ISecurityAccessHandler) ctx.getSecurityContext()).
                hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) +
                        "__view"));
                // A failed check counts as denied only for pages outside this list; the four pages
                // named here still render without view access.
                boolean denied = !valid &&
                        (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
                        (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
                        (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
                        (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
                // A page flagged Austin-only is also blocked when the context's isAustin() is
                // false.
                boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
                // help pages are never marked invalid here
                if ((denied || austinOnly) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
                    // The invalid flag does not stop the header from rendering. It is read when
                    // the body is chosen, where a warning replaces the page content.
                    ctx.setValid(false);
                }
                    ctx.getGUIContext().setCurrentSubMenu(subMenu);
                    // The company id of the context, read once here, is what activity logging
                    // records for Austin users.
                    int entityId = ctx.getCompanyId();
                    out.print("\n\n");
                    out.print('\n');
                    out.print('\n');
                    out.print("<!-- \n-- Vendorco Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Vendorco Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Vendorco Corp.\n--> \n");
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print("\n\n\n<!-- i18n_begin by devuser1, 2004-07-19 -->\n\n");
                    out.print("<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n");
                    out.print("<!-- i18n_end by devuser1, 2004-07-19 -->\n\n");
                    out.print('\n');
                    out.print('\n');
                    // When the GB18030 option is on, the popup table cell written below gets this
                    // font style; otherwise an empty string is printed in its place.
                    String style = "";
                    if(Configuration.getValue("GB18030_enabled",
                            "off").equals("on")){
                        style = "style=\"font-family:宋体-18030\"";
                    }
                    out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n");
                    // show(obj) displays the selected option text of a select box in a popup. It
                    // first shows the popup at zero width to read its scrollWidth, then shows it
                    // again at that width near the mouse.
                    out.print("\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by devuser2, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");

                    out.print(style);
                    out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>");
                    out.print("\n");
                    // The timer is stopped in the footer. Its difference is appended to the client
                    // performance string and recorded per page through AustinPerformance.update.
                    AustinTimer austinTimer = new AustinTimer();
                    // The locale is stored in the session's shared context, so a locale parameter
                    // switches the locale for this and later requests.
                    if (null != req.getParameter("locale")) {
                        String locale = req.getParameter("locale");
                        String language = "";
                        String country = "";
                        String variant = "";
                        // Splits on underscores into at most language, country and variant, and
                        // ignores tokens past the third. For example, "fr_CA" gives ("fr", "CA",
                        // "") and "de" gives ("de", "", "").
                        StringTokenizer tokenizer = new StringTokenizer(locale, "_");
                        if (tokenizer.hasMoreTokens()) {
                            language = tokenizer.nextToken();
                            if (tokenizer.hasMoreTokens()) {
                                country = tokenizer.nextToken();
                                if (tokenizer.hasMoreTokens()) {
                                    variant = tokenizer.nextToken();
                                }
                            }
                        }
                        ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
                    }
                    // log the page visit when the user's log flag asks for it
                    if ((1 &
                            ((IUserData)
                                    ctx.getSecurityContext()).getLogFlag()) ==
                            1) {
                        // Only bit 0 of the log flag matters: a flag of 3 logs because 3 & 1 == 1,
                        // while a flag of 2 does not.
                        int userId = ((IUserData)
                                ctx.getSecurityContext()).getUserId();
                        // Austin users are logged under the company of the current context
                        // (entityId); all others are logged under the company held in their own
                        // user data.
                        int companyId =
                                ctx.isAustin() ?
                                        entityId :
                                        ((IUserData)
                                                ctx.getSecurityContext()).getCompanyId();
                        // Writes one activity row per page view, stamped with the server's current
                        // time.
                        GenSecLogUseractivityTable.insert(ctx,
                                new GenSecLogUseractivity(
                                        userId,
                                        companyId,
                                        subMenu,
                                        new Date()));
                    }
                    ctx.getLocalContext().setPage(subMenu);
                    // The header span runs until the hidden page inputs are written.
                    ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));
                    // A display_look parameter rebuilds the look before getLook() is used below
                    // for the style sheet, paragraphs and bottom row, so the new look already
                    // applies to this response.
                    if (null != req.getParameter("display_look")) {
                        ctx.getGUIContext().buildLook(req.getParameter("display_look"));
                    }
                    out.print("\n\n<html ");

                    if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale()))
                    {
                        /* When the current locale represents a Bi-Di language
                        region, we instruct the browser to format the HTML output
                        from right to left, similar to a Bi-Di OS.
                        */
                        out.print (" dir=\"RTL\" ");
                    }

                    out.print (">\n<head>\n<title>");
                    // The title text comes from Tools.displayTitle for this page id.
                    out.print( Tools.displayTitle(ctx, subMenu));
                    out.print("</title>\n");
                    out.print("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">");
                    out.print("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                    out.print(Const.CHARSET_VALUE);
                    out.print("\">\n\n");
                    out.print(UtilBean.getHeadFont());
                    out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
                    out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n");
                    out.print("<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n");
                    out.print("<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n");
                    out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n");
                    out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n");
                    out.print("<script>\nfunction nyi() { alert('not yet implemented');}\n");
                    out.print("Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n");
                    out.print("//Menu.prototype.mouseHoverDisabled = true;\n");
                    out.print("Menu.prototype.showTimeout = 250;\n");
                    out.print("Menu.prototype.closeTimeout = 250;\n");
                    out.print("</script>\n\n\n");
                    out.print("\n\n");
                    // The page style sheet comes from the current look, after any display_look
                    // rebuild above.
                    out.print(ctx.getGUIContext().getLook().getStyleSheet());
                    out.print("\n\n");
                    out.print(UtilBean.getAppFont(ctx));
                    out.print("\n\n");


                    //
                    // JavaScript that asks the user, shortly before the session times out,
                    // whether the session should be kept alive
                    //
                    int maxInactiveInterval =
                            StringUtils.checkInt(
                                    Configuration.getValue("max_inactive_interval"), 1800);
                    // The configured session lifetime is read in seconds, with 1800 passed to
                    // checkInt as the fallback.
                    int percentage = 6;
                    // The prompt fires one sixth of the lifetime before expiry. With 1800 seconds,
                    // warningInterval is 300, so the prompt comes after (1800 - 300) * 1000 =
                    // 1500000 ms without a post, and the message states 300 / 60 = 5 minutes. The
                    // minute count uses integer division, so 1000 seconds gives 166 / 60 = 2.
                    int warningInterval = maxInactiveInterval / percentage;
                    out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                    // Every delay written into the script below is this same millisecond value.
                    // When the script reschedules before the prompt is due, it subtracts the time
                    // already elapsed since the last post.
                    out.print((maxInactiveInterval - warningInterval) * 1000);
                    out.print(")\n        {\n            if (window.confirm(\"");
                    // Escaped once because the message sits directly inside a double-quoted
                    // JavaScript string.
                    out.print(
                            common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {(warningInterval / 60) + ""}))));
                    out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                    out.print((maxInactiveInterval - warningInterval) * 1000);
                    out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                    out.print((maxInactiveInterval - warningInterval) * 1000);
                    out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                    out.print((maxInactiveInterval - warningInterval) * 1000);
                    out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
                    // Escaped twice because the message sits in a JavaScript string inside the
                    // single-quoted string passed to writeln. It is unescaped once when the outer
                    // script runs and again when the popup's script runs.
                    out.print(
                            common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {(warningInterval / 60) + ""})))));
                    out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                    out.print((maxInactiveInterval - warningInterval) * 1000);
                    out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                    out.print((maxInactiveInterval - warningInterval) * 1000);
                    // IE4 browsers get a hidden iframe and a form that targets it, so keeping the
                    // session alive submits in the background. Other browsers use
                    // resetTrigoSessionPopup, which opens a small window holding the same form and
                    // prompt.
                    out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                    out.print((maxInactiveInterval - warningInterval) *1000);
                    out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                    out.print((maxInactiveInterval - warningInterval) *1000);
                    out.print(");\n    }\n</script>\n\n");
                    out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n");
                    out.print("\n");
                    // UtilBean.getToolbarPos supplies the toolbar position markup for this
                    // context.
                    out.print(UtilBean.getToolbarPos(ctx));
                    out.print("\n\n");
                    out.print("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n");
                    out.print("<style type=\"text/css\">\n");
                    out.print(".coolButton\t{width: 20; height: 20; margin: 1px;}\n");
                    out.print("</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
                    
                    
                                        
                    // Builds the breadcrumb of the current menu path. The current page's name
                    // appears in bold with no link, preceded by a linked cell and a separator
                    // image for each ancestor menu.
                    String activeSubmenuPathHtml = "";
                    StringBuffer pathBuffer = new StringBuffer();
                    StringBuffer divHtml = new StringBuffer();
                    TopMenu2 loc_oTopMenu2 = ctx.getMenu( subMenu );
                    // The separator image at every level comes from the color scheme of the
                    // current page's menu, not from each ancestor's.
                    IColorScheme cs = 
                        ctx.getGUIContext().getColorScheme( loc_oTopMenu2.getColorSchemeName() );
                    pathBuffer.append( "<table cellspacing=0 cellpadding=1 border=0> <tr> " );
                    divHtml.append( "<td valign='middle' nowrap style='font-size:7pt' width='100%'>" );                    
                    divHtml.append("<b><font color='#111111'>");
                    divHtml.append( loc_oTopMenu2.getMainPageName( ctx )  );
                    divHtml.append("</font></b></td>");
                    // walk up the menu tree, prepending a link for each parent menu
                    while( loc_oTopMenu2.getParentMenu() != null ) {
                        // Each step prepends to divHtml by starting a new buffer and appending the
                        // old one, so the root ends up leftmost. For a chain of root R, parent P
                        // and current C, the row reads R, separator, P, separator, C.
                        loc_oTopMenu2 = loc_oTopMenu2.getParentMenu();
                        // The root menu, the one with no parent, shows its own name, while
                        // intermediate menus show their main page name. Each link opens that
                        // menu's main page in the right frame.
                        String loc_name = 
                            ( null == loc_oTopMenu2.getParentMenu() ) ?
                                loc_oTopMenu2.getName() : loc_oTopMenu2.getMainPageName( ctx );

                        StringBuffer old = divHtml;
                        divHtml = new StringBuffer();
                        divHtml.append(
                            "<td valign='middle' nowrap style='font-size:7pt'>" +
                            "<a target=rightframe href='"+
                            ctx.getPageURL( loc_oTopMenu2.getMainPageId()) +
                            "'>"                        
                            );
                        divHtml.append("<b><font color='#111111'>");
                        divHtml.append( loc_name );
                        divHtml.append( "</font></b></a></td>" );
                        divHtml.append( 
                            "<td valign='middle'>" +
                                cs.getSeparatorImgTag(ctx) + 
                            "</td>" );
                        divHtml.append(old);
                    }
                    // Closes the row. The HTML uses single-quoted attributes, so it can be placed
                    // inside the double-quoted JavaScript string that updates the parent window.
                    pathBuffer.append( divHtml );
                    pathBuffer.append( "</tr></table>" );
                    activeSubmenuPathHtml = pathBuffer.toString();

                    out.print("\n\n");
                    out.print( "<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>" );
                    
                    
                    out.print("\n\n<script language='JavaScript'>\n\n");
                    
                    // bookmarks
                    out.print("var page_bookmark_mylinks_extra = '';\n" );
                    // The bookmark variables are declared empty on every request. Only the submenu
                    // id is filled in below, and only for pages with the add flag.
                    out.print("var page_bookmark_mylinks_title = '';\n" );
                    out.print("var page_bookmark_mylinks_submenu_id = '';\n" );
                    
                    // For pages with the add flag, the page id goes into the bookmark variable. A
                    // link to the page, labelled with its title, is handed to the left frame's
                    // last-visited list under this page's numeric id.
                    if (ctx.getPageAddFlag(subMenu)){
                        String wwwUrl= ctx.getPageURL(subMenu);
                        String myLink = new StringBuffer()
                                            .append("<a class=popupMenu target=rightframe href=\"")
                                            .append(wwwUrl)
                                            .append("\">")
                                            .append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">")
                                            .append(ctx.getPageTitle(subMenu))
                                            .append("</td></a>")
                                            .toString();
                    
                    
                    
        				out.print("\n   page_bookmark_mylinks_submenu_id = '");
                    out.print( ctx.getPageId(subMenu) );
                    out.print( "';" );



                    // The left frame is reached as top.frames[0].frames[0].frames[0]. Each step is
                    // null-checked, and the call is skipped if LastVisitedModule or its instance
                    // is missing.
                    out.print("\n   var trigoframe = top.frames[0];");
                    out.print("\n    if (trigoframe != null)");
                    out.print("\n    {");
                    out.print("\n        var contentframe = trigoframe.frames[0];");
                    out.print("\n        if (contentframe != null)");
                    out.print("\n        {");
                    out.print("\n           var leftfrm = contentframe.frames[0];");
                    out.print("\n           if (leftfrm != null");
                    out.print("\n               && leftfrm.LastVisitedModule != null");
                    out.print("\n               && leftfrm.LastVisitedModule.instance != null)");
                    out.print("\n           {");
                    out.print("\n               leftfrm.LastVisitedModule.instance.addLink('") ;
                    out.print(subMenu);
                    out.print("', '") ;
                    // The link HTML contains double quotes, so it is escaped before going into the
                    // single-quoted JavaScript argument.
                    out.print(StringUtils.escapeForJS(myLink));
                    out.print("');") ;
                    out.print("\n           }") ;
                    out.print("\n        }") ;
                    out.print("\n    }\n") ;                    

                    
                }
                    
                    
                    
                    // If the parent window has an element with id path_of_active_page, its content
                    // is replaced by the breadcrumb built above.
                    out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n" );
                    out.print( "        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                    out.print( activeSubmenuPathHtml  );
                    out.print("\";\n    }\n");
                    out.print("}\n");
                    
                    out.print("\n\n</script>\n\n");
                    
                    
                    // Writes the numeric page id and its string id as hidden inputs.
                    out.println("<input type=hidden name=pageId value='"+
                            subMenu + "'>");
                    out.println("<input type=hidden name=pageStr value='"+
                            ctx.getPageId(subMenu) + "'>");
                    // Ends the header span and begins the body span, which is closed after the
                    // footer marker.
                    ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));
                    ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));
                    // without access, show a warning instead of the page body
                    if (!ctx.isValid()) {
                        out.println(ctx.getGUIContext().getLook().
                                startParagraph(subMenu, "Warning", -1));
                        out.println("You do not have privilege to access this page.<br>");
                        out.println(ctx.getGUIContext().getLook().endParagraph());
                        // Sets the shared context back to valid so the next request of this
                        // session is judged afresh.
                        ctx.setValid(true);
                    } else {
                        out.print("\n\n<script>\n");
                        // Defines SMARTRENDERER with two localized messages. Each is escaped for
                        // JavaScript and wrapped in double quotes.
                        out.print("function smartrenderer()\n"+
                        "{\n  this.SYNC_FAIL_JS = ");
                        out.print('"');
                        out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()));
                        out.print('"');
                        out.print(";\n  this.ITEM_MODIFIED_JS = ");
                        out.print('"');
                        out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()));
                        out.print('"');
                        out.print(";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
                        out.print('\n');
                        out.print('\n');

                        out.print('\n');
                        out.print('\n');
                        out.print('\n');
                        out.print('\n');
                        // The back link is built from the current request before the sections and
                        // printed after them.
                        BackLink backLink = new BackLink(req);

                        out.print('\n');
// Each of the four sections below appears only if the user holds that page's view action. A
// section is a paragraph opened with the page's id and title, then the page description, then the
// closing paragraph. A user with none of the four actions sees only the back link.
if (
((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_LKP_MAIN__view) )
{
{
out.print('\n');
out.print(ctx.getGUIContext().getLook().startParagraph(common.locale.ResourceList.PAGE_OBJ_LKP_MAIN , ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_LKP_MAIN), common.locale.ResourceList.PAGE_OBJ_LKP_MAIN,req));
out.print(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_LKP_MAIN));
out.print('\n');
out.print(ctx.getGUIContext().getLook().endParagraph());
out.print('\n');

}
}
out.print('\n');
// Second section, same pattern, for the add page.
if (
((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_LKP_ADD__view) )
{
{
out.print('\n');
out.print(ctx.getGUIContext().getLook().startParagraph(common.locale.ResourceList.PAGE_OBJ_LKP_ADD , ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_LKP_ADD), common.locale.ResourceList.PAGE_OBJ_LKP_ADD,req));
out.print(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_LKP_ADD));
out.print('\n');
out.print(ctx.getGUIContext().getLook().endParagraph());
out.print('\n');

}
}
out.print('\n');
// Third section, same pattern, for the table popup page.
if (
((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_LKP_TABLE_POPUP__view) )
{
{
out.print('\n');
out.print(ctx.getGUIContext().getLook().startParagraph(common.locale.ResourceList.PAGE_OBJ_LKP_TABLE_POPUP , ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_LKP_TABLE_POPUP), common.locale.ResourceList.PAGE_OBJ_LKP_TABLE_POPUP,req));
out.print(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_LKP_TABLE_POPUP));
out.print('\n');
out.print(ctx.getGUIContext().getLook().endParagraph());
out.print('\n');

}
}
out.print('\n');
// Fourth section, same pattern, for the IMPORT_RES page.
if (
((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_LKP_IMPORT_RES__view) )
{
{
out.print('\n');
out.print(ctx.getGUIContext().getLook().startParagraph(common.locale.ResourceList.PAGE_OBJ_LKP_IMPORT_RES , ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_LKP_IMPORT_RES), common.locale.ResourceList.PAGE_OBJ_LKP_IMPORT_RES,req));
out.print(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_LKP_IMPORT_RES));
out.print('\n');
out.print(ctx.getGUIContext().getLook().endParagraph());
out.print('\n');

}
}
out.print('\n');
// The back link table follows the sections, whichever of them were shown.
out.print(backLink.displayBackTable(ctx));
out.print('\n');
out.print('\n');
out.print('\n');
out.print('\n');

                        out.print("\n\n\n<!-- start footer -->\n\n");
                    }

                    // Closes the body span begun before the access branch.
                    ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));
                    // Client time runs from initialTime, set by the scripts near the top of the
                    // page, to the moment this script runs.
                    out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

                    // Failures in stopping, printing or recording the timer are printed and
                    // swallowed, so the bottom row and closing tags are still written.
                    try {
                        austinTimer.stop();
                        out.println("sPerformance += \"[Server (ms): " + austinTimer.getDiff() + "]\";");
                        AustinPerformance.update(subMenu, austinTimer.getDiff());
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    out.print("\n// alert(sPerformance);\n</script>\n\n");
                    // The bottom row comes from the current look for this page id.
                    out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
                    out.print("       \n\n</body>\n</html>\n");
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print("\n\n");
                    out.print('\n');
                } catch (Throwable exception) {
                    // by default redirect the browser to the static error page
                    String jsFinalDoc = new StringBuffer()
                            .append("<script language=\"JavaScript\">\n").append("top.document.location.href = \"")
                            .append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)).append("\"\n").append("</script>\n")
                            .toString();
                    // jsFinalDoc, the script that sends the top window to the static error page,
                    // is the default output on error.
                    try {
                        // Only exceptions other than AustinException are logged here.
                        if (!(exception instanceof AustinException)) {
                            Logger.getLogger("jsp.footer").error("Not an AustinException", exception);
                        }
                        // The stack trace replaces the redirect only when exception_visible is
                        // "true" and the context isAustin. An absent setting falls back to a value
                        // that is not "true".
                        if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
                            // show the stack trace instead of the redirect
                            CharArrayWriter exceptionOut = new CharArrayWriter(1000);
                            PrintWriter pWriter = new PrintWriter(exceptionOut);
                            exception.printStackTrace(pWriter);
                            // The trace is captured through a PrintWriter into a CharArrayWriter,
                            // and UtilBean.showError builds the output that replaces the redirect
                            // script.
                            jsFinalDoc = UtilBean.showError(ctx, exceptionOut.toString());
                            pWriter.close();
                        }
                    } catch (Throwable tException) {
                        // ignore
                    } finally {
                        // Printed in finally, so one of the two error outputs is still written
                        // when logging or building the trace throws.
                        out.println(jsFinalDoc);
                    }
                } finally {
                    // Runs after success and failure alike. cleanUp comes before useTransaction,
                    // so the perf log dump and commit happen as a separate step after the page's
                    // own database work.
                    try {
                        ctx.getDBContext().cleanUp();
                        ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
                        ctx.getDBContext().useTransaction();
                        ctx.getPerfLog().dump();
                        ctx.getDBContext().commit();
                    } catch (Throwable t) {
                        // A failure in any of these steps rolls back, and the second cleanUp in
                        // the finally runs either way.
                        ctx.getDBContext().rollback();
                        t.printStackTrace();
                        Logger.getLogger("jsp.footer").error("Performance: rollback", t);
                    } finally {
                        ctx.getDBContext().cleanUp();
                    }
                    // Unregisters the thread after the database steps, pairing with registerJSP at
                    // the start.
                    FuzaoThread.unregisterThread();
                }
                // Checked after the finally, so a forward URL found in the GUI context takes
                // effect only after commit and cleanup; the rendered page is then thrown away.
                if (ctx != null && ctx.getGUIContext() != null &&
                            ctx.getGUIContext().isJSPForwardSet()) {
                        /* Build the forward URL with its parameters */
                        StringBuffer pageForwardUrl = new StringBuffer("");
                        StringBuffer paramsUrl = new StringBuffer("");
                        String url;
                        HashMap jspForwardParams = ctx.getGUIContext().getJSPForwardParams();
                        // The parameters become a query string that starts with "?" and joins
                        // later pairs with "&". For example, {a=1, b=2} gives "?a=1&b=2", though
                        // the order from a HashMap is not fixed.
                        if (null != jspForwardParams &&
                                jspForwardParams.size() > 0) {
                            url = null;
                            int arrayIndex = 0;
                            Set entries = jspForwardParams.entrySet();
                            for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
                                Map.Entry entry = (Map.Entry) iterator.next();
                                url = (String) entry.getKey();
                                String paramvalue = (String) entry.getValue();
                                if (arrayIndex == 0) {
                                    paramsUrl.append("?").append(url).append("=").append(paramvalue).append("");
                                } else {
                                    paramsUrl.append("&").append(url).append("=").append(paramvalue).append("");
                                }
                                arrayIndex++;
                            }
                        }
                        // Reinterprets the UTF-8 bytes as ISO8859-1, so each byte becomes one char
                        // and "é" becomes two chars. An empty map leaves url empty, and only the
                        // stored forward URL is used.
                        url = new String (paramsUrl.toString().getBytes("UTF-8"),"ISO8859-1");
                        pageForwardUrl.append(ctx.getGUIContext().getJSPForwardURL()).append(url);
                        /* Reset JSP set URL for next request */
                        ctx.getGUIContext().setJSPForwardURL(null);
                        // Discards everything rendered so the forward target alone produces the
                        // response. The stored URL was reset just before, so the next request does
                        // not forward again.
                        out.clear();
                        pageContext.forward(pageForwardUrl.toString());
                        return;
                    }
                 out.print("\n");
            out.print("\n");
            out.print("\n\n");
        } catch (Throwable t) {
            // Pops any nested body writers back to the page's original writer before the
            // container's handler reports the throwable.
            while (out != null && out != _jspx_out) {
                out = pageContext.popBody();
            }
            ((PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
