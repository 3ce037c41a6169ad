/*
 * Renders a servlet page that lists links to up to three category-tree mapping pages, each shown
 * only if the user may view it, inside the shared header and footer chrome. _jspService takes one
 * request through these steps: it fetches or creates the session's AustinContext and forwards to
 * login if the security context is invalid. It then registers the thread, starts performance
 * timers and checks privileges, writes the header, breadcrumb, session-timeout scripts and body,
 * and writes a timing footer. Its finally block closes the performance log through the DB context
 * and unregisters the thread. If the context holds a queued forward URL, the request is forwarded
 * there last. _isStale and _staticIsStale tell the container whether the page or any of its five
 * included fragments changed since the timestamps recorded here.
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

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __category_tree_map_parent
    extends JspBase
    implements StaleIndicator
{

    /**
     * Page identifier for this servlet, shared by every request; it keys the page URL, id, title,
     * menu, privilege check, activity log entry and performance counters below.
     */
    static int subMenu = ResourceList.PAGE_OBJ_CATEGORY_TREE_MAP_PARENT;

    /**
     * Returns true as soon as the page source or any of its five included fragments is stale
     * against the timestamp passed for it, and false only when all six checks pass.
     */
    public boolean _isStale()
    {
        // The servlet context is cast to StaleChecker so the container can compare each resource
        // against its recorded modification time.
        StaleChecker sci = (StaleChecker) ((JspBase) this).getServletConfig().getServletContext();
        HttpSession session = null;
        long lastModified = 0L;
        if(sci.isResourceStale("/ccd_content/category_tree_map_parent.jsp", 1112127065000L, "7.0.2.0"))
            return true;
        if(sci.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if(sci.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if(sci.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if(sci.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if(sci.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        else
            return false;
    }

    /**
     * Runs the same six checks as _isStale against a checker passed in, so staleness can be tested
     * without a page instance.
     */
    public static boolean _staticIsStale(StaleChecker sci)
    {
        HttpSession session = null;
        long lastModified = 0L;
        if(sci.isResourceStale("/ccd_content/category_tree_map_parent.jsp", 1112127065000L, "7.0.2.0"))
            return true;
        if(sci.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if(sci.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if(sci.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if(sci.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if(sci.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        else
            return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        ((JspBase) this).getServletConfig().getServletContext();
        HttpSession session = null;
        __category_tree_map_parent __pg__ = this;
        PageContext __ctx;
        // The page context asks for a session, a 65536-character buffer and auto-flush.
        // out.clear() before the forwards below only works while nothing has been flushed, so the
        // page must not pass that buffer before it forwards.
        __ctx = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
        // out1 keeps the original top-level writer so the outer catch can unwind any nested body
        // writers back to it.
        JspWriter out = __ctx.getOut();
        JspWriter out1 = out;
        // Passing true creates a session when none exists, so the session-scoped context lookup
        // below always has a session to use.
        session = request.getSession(true);
        try
        {
            out.print("<!---- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n -- restricted by GSA ADP Schedule Contract with IBM Corp.\n-->\n\n");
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
            // These three headers stop the browser and proxies from caching the rendered page, so
            // privilege and session state are re-evaluated on each visit.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.print("\n\n");
            out.print("\n\n");
            // The charset comes from Const.CHARSET_VALUE and matches the meta tag written later in
            // the head.
            response.setContentType((new StringBuffer()).append("text/html; charset=").append(Const.CHARSET_VALUE).toString());
            out.print("\n");
            AustinContext ctx = null;

            // Double-checked creation: the unlocked read is the fast path, and the second read
            // under the session lock ensures concurrent requests in one session share a single
            // AustinContext instead of each storing its own.
            ctx = (AustinContext)session.getAttribute("ctx");
            if(ctx == null)
            {
                synchronized(session)
                {
                    ctx = (AustinContext)session.getAttribute("ctx");
                    if(ctx == null)
                    {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }
            out.print("\n");
            FuzaoRequest fuzao_request = new FuzaoRequest(request);
            // A trigo_login parameter marks a login submission, and only then is the context
            // reinitialized from the request; otherwise the existing session context is used as
            // is.
            String trigo_login = StringUtils.checkString(fuzao_request.getParameter("trigo_login"), null);
            if(null != trigo_login)
                ctx.initializeContextFromRequest(fuzao_request);
            // An invalid security context means the user is not signed in, so the page records a
            // return URL and forwards to the login page.
            if(!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
            {
                String url = null;
                // The full request URI plus query string is kept only for the secure-invoker page
                // or when a login was just attempted; for any other page the forward URL is reset
                // to null.
                if(subMenu != ResourceList.PAGE_OBJ_SECURE_INVOKER && null == trigo_login)
                {
                    url = null;
                } else
                {
                    url = (new StringBuffer()).append(fuzao_request.getRequestURI()).append(null == fuzao_request.getQueryString() ? "" : "?" + fuzao_request.getQueryString()).toString();
                }
                // Records url, possibly null, as the GUI context's forward URL before handing the
                // request to the login page.
                ctx.getGUIContext().setJSPForwardURL(url);
                out.print("\n");
                // Clearing the unflushed buffer drops the output written so far, so the forward
                // target starts with an empty response.
                out.clear();
                // The return after this forward leaves before registerJSP runs, so nothing needs
                // to be unregistered or committed on this path.
                __ctx.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }
            try
            {
                // Binds this page URL to the current thread; the innermost finally below undoes it
                // with unregisterThread whatever happens during rendering.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                // Resetting clears any entries left from an earlier request in this session; the
                // Page:: section opened here is closed in the finally block.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin((new StringBuffer()).append("Page::").append(ctx.getPageURL(subMenu)).toString());
                boolean hasPriv = false;
                // hasPriv holds the negation of the allow test because of the trailing ^ true. It
                // is true when the page is none of the always-allowed pages and the user lacks its
                // __view privilege; for example, with no view access on this page it becomes true.
                hasPriv = (subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT || ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId((new StringBuffer()).append(ctx.getPageId(subMenu)).append("__view").toString())) || subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY || subMenu == ResourceList.PAGE_OBJ_RENDERER || subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT) ^ true;
                // austinOnly is true when the page is flagged for isAustin users only and the
                // current context is not one.
                boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
                // Help pages, whose id starts with "HELP_", are never marked invalid. Any other
                // denied page is marked invalid, and the body then shows a warning instead of
                // content.
                if((hasPriv || austinOnly) && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
                    ctx.setValid(false);
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                // Captured once here, this company id is logged for isAustin users in the activity
                // record below; other users log the company from their own user data.
                int pageCompanyId = ctx.getCompanyId();
                out.print("\n\n");
                out.print("\n");
                out.print("\n");
                out.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n");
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
                out.print("\n\n\n<!-- i18n_begin by devuser, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by devuser, 2004-07-19 -->\n\n");
                out.print("\n");
                out.print("\n");
                String front = "";
                // When GB18030 support is switched on in configuration, a font-family style is
                // inserted into the popup table cell written by the show() script below; otherwise
                // front stays empty.
                if(Configuration.getValue("GB18030_enabled", "off").equals("on"))
                    front = "style=\"font-family:宋体-18030\"";
                out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by devuser2, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
                out.print(String.valueOf(front));
                out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
                out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
                // Measures server-side time from here to the footer, where stop and getDiff report
                // it to the client and to AustinPerformance.
                AustinTimer austinTimer = new AustinTimer();
                // A locale parameter such as "fr_CA" is split on underscores into language "fr",
                // country "CA" and empty variant. "en" gives ("en", "", ""), and an empty value
                // yields no tokens, so all three parts stay empty.
                if(null != fuzao_request.getParameter("locale"))
                {
                    String locale = fuzao_request.getParameter("locale");
                    String lang = "";
                    String county = "";
                    String variant = "";
                    StringTokenizer tokens = new StringTokenizer(locale, "_");
                    if(tokens.hasMoreTokens())
                    {
                        lang = tokens.nextToken();
                        if(tokens.hasMoreTokens())
                        {
                            county = tokens.nextToken();
                            if(tokens.hasMoreTokens())
                                variant = tokens.nextToken();
                        }
                    }

                    ctx.getLocaleContext().setLocale(new Locale(lang, county, variant));
                }
                // Bit 0 of the user's log flag turns on activity logging, and each page view then
                // inserts one user-activity row; a flag of 2 skips it, 3 logs.
                if((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1)
                {
                    int iUserId = ((IUserData)ctx.getSecurityContext()).getUserId();
                    int iCompanyId = ctx.isAustin() ? pageCompanyId : ((IUserData)ctx.getSecurityContext()).getCompanyId();
                    GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(iUserId, iCompanyId, subMenu, new Date()));
                }
                // The header performance section opened next is closed just before the body
                // section starts, so header and body times are logged separately.
                ctx.getLocalContext().setPage(subMenu);
                ctx.getPerfLog().begin((new StringBuffer()).append("Page::Header::").append(ctx.getPageURL(subMenu)).toString());
                // A display_look parameter rebuilds the GUI look before any style sheet or
                // paragraph markup from it is written.
                if(null != fuzao_request.getParameter("display_look"))
                    ctx.getGUIContext().buildLook(fuzao_request.getParameter("display_look"));
                out.print("\n\n<html ");
                    // For bidirectional locales the html element gets dir="RTL" so the browser
                    // lays the page out right to left.
                    if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
                        out.print(" dir=\"RTL\" ");
                    }
                out.print(">\n<head>\n<title>");
                out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
                out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                out.print(String.valueOf(Const.CHARSET_VALUE));
                out.print("\">\n\n");
                out.print(String.valueOf(UtilBean.getHeadFont()));
                out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
                out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
                out.print("\n\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
                out.print("\n\n");
                out.print(String.valueOf(UtilBean.getAppFont(ctx)));
                out.print("\n\n");
                // Session timeout in seconds, 1800 when the setting is missing. With 1800,
                // gracePeriod is 300, so the warning script fires after (1800 - 300) * 1000 =
                // 1500000 ms and the message reports 300 / 60 = 5 minutes left.
                int defaultTimeout = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
                int gracePeriod = defaultTimeout / 6;
                out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print(String.valueOf((defaultTimeout - gracePeriod) * 1000));
                out.print(")\n        {\n            if (window.confirm(\"");
                // The message is escaped for JavaScript once because it sits directly in a
                // double-quoted confirm() argument.
                out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {
                    (new StringBuffer()).append(gracePeriod / 60).append("").toString()
                }))));
                out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((defaultTimeout - gracePeriod) * 1000));
                out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((defaultTimeout - gracePeriod) * 1000));
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print(String.valueOf((defaultTimeout - gracePeriod) * 1000));
                out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
                // Escaped twice because this text sits inside a string that is itself written by
                // writeln into the popup's own script, so it passes through two layers of string
                // literals.
                out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {
                    (new StringBuffer()).append(gracePeriod / 60).append("").toString()
                })))));
                out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((defaultTimeout - gracePeriod) * 1000));
                out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((defaultTimeout - gracePeriod) * 1000));
                // On IE4 the reset form is posted to a hidden iframe; other browsers open a small
                // popup that confirms and submits its own form, and both reschedule themselves
                // with the same interval.
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((defaultTimeout - gracePeriod) * 1000));
                out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((defaultTimeout - gracePeriod) * 1000));
                out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
                out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
                StringBuffer link = new StringBuffer();
                StringBuffer trace_link = new StringBuffer();
                IColorScheme colorScheme = null;
                // The current page's menu node supplies the color scheme, whose separator image
                // divides breadcrumb entries.
                TopMenu2 id = ctx.getMenu(subMenu);
                colorScheme = ctx.getGUIContext().getColorScheme(id.getColorSchemeName());
                link.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                // trace_link starts as the unlinked name of the current page; the loop below wraps
                // ancestors around it.
                trace_link.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                trace_link.append("<b><font color='#111111'>");
                trace_link.append(id.getMainPageName(ctx));
                trace_link.append("</font></b></td>");
                // prepend each parent menu to the breadcrumb path
                while(id.getParentMenu() != null)
                {
                    id = id.getParentMenu();
                    // The top-level menu, with no parent of its own, is labeled by getName;
                    // intermediate menus use their main page name.
                    String name = null != id.getParentMenu() ? id.getMainPageName(ctx) : id.getName();
                    StringBuffer tmp = trace_link;
                    trace_link = new StringBuffer();
                    trace_link.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                    trace_link.append(ctx.getPageURL(id.getMainPageId()));
                    trace_link.append("'><b><font color='#111111'>");
                    trace_link.append(name);
                    trace_link.append("</font></b></a></td>");
                    trace_link.append((new StringBuffer()).append("<td valign='middle'>").append(colorScheme.getSeparatorImgTag(ctx)).append("</td>").toString());
                    // Appending the old buffer as an Object adds its text after the new prefix,
                    // which is what makes the loop prepend rather than append.
                    trace_link.append((Object) tmp);
                }

                link.append((Object) trace_link);
                link.append("</tr></table>");
                out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
                // For pages flagged as addable, a link to this page is passed to addLink on
                // LastVisitedModule.instance in the left frame. Each frame down that nested path
                // is checked before it is used, so a missing frame just skips the call.
                if(ctx.getPageAddFlag(subMenu))
                {
                    String href = (new StringBuffer()).append("<a class=popupMenu target=rightframe href=\"").append(ctx.getPageURL(subMenu)).append("\">").append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">").append(ctx.getPageTitle(subMenu)).append("</td></a>").toString();
                    out.print("\n   page_bookmark_mylinks_submenu_id = '");
                    out.print(String.valueOf(ctx.getPageId(subMenu)));
                    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                    out.print(String.valueOf(subMenu));
                    out.print("', '");
                    out.print(String.valueOf(StringUtils.escapeForJS(href)));
                    out.print("');\n           }\n        }\n    }\n");
                }
                // The finished breadcrumb table is injected into the parent window's
                // path_of_active_page element when both the parent and that element exist.
                out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                out.print(String.valueOf(link.toString()));
                out.print("\";\n    }\n}\n\n</script>\n\n");
                // Hidden fields expose the numeric page id and its string id to scripts on the
                // page.
                out.println((new StringBuffer()).append("<input type=hidden name=pageId value='").append(subMenu).append("'>").toString());
                out.println((new StringBuffer()).append("<input type=hidden name=pageStr value='").append(ctx.getPageId(subMenu)).append("'>").toString());
                ctx.getPerfLog().end((new StringBuffer()).append("Page::Header::").append(ctx.getPageURL(subMenu)).toString());
                ctx.getPerfLog().begin((new StringBuffer()).append("Page::Body::").append(ctx.getPageURL(subMenu)).toString());
                // A page marked invalid above gets only a warning paragraph. The context is set
                // valid again so the next page in the session starts from a valid state.
                if(!ctx.isValid())
                {
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                    ctx.setValid(true);
                } else
                {
                    out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
                    out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
                    out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
                    out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
                    out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    // Built from the request, the back link renders its table after the three
                    // paragraphs.
                    common.selectBeans.BackLink backLink = new BackLink(fuzao_request);
                    out.print("\n");
                    // Each of the three paragraphs is gated by its own view privilege, so a user
                    // may see any subset of them, including none.
                    if(((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CATEGORY_TREE_MAP_CONSOLE__view))
                    {
                        out.print("\n");
                        out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CATEGORY_TREE_MAP_CONSOLE, ctx.getPageTitle(ResourceList.PAGE_OBJ_CATEGORY_TREE_MAP_CONSOLE), ResourceList.PAGE_OBJ_CATEGORY_TREE_MAP_CONSOLE, fuzao_request)));
                        out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_CATEGORY_TREE_MAP_CONSOLE)));
                        out.print("\n");
                        out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                        out.print("\n");
                    }
                    out.print("\n");
                    if(((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CAT_MAP_CAT_GENERIC__view))
                    {
                        out.print("\n");
                        out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CAT_MAP_CAT_GENERIC, ctx.getPageTitle(ResourceList.PAGE_OBJ_CAT_MAP_CAT_GENERIC), ResourceList.PAGE_OBJ_CAT_MAP_CAT_GENERIC, fuzao_request)));
                        out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_CAT_MAP_CAT_GENERIC)));
                        out.print("\n");
                        out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                        out.print("\n");
                    }
                    out.print("\n");
                    if(((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_LOAD_CCM_MAP__view))
                    {
                        out.print("\n");
                        out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_LOAD_CCM_MAP, ctx.getPageTitle(ResourceList.PAGE_OBJ_LOAD_CCM_MAP), ResourceList.PAGE_OBJ_LOAD_CCM_MAP, fuzao_request)));
                        out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_LOAD_CCM_MAP)));
                        out.print("\n");
                        out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                        out.print("\n");
                    }
                    out.print("\n");
                    out.print(String.valueOf(backLink.displayBackTable(ctx)));
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n\n\n<!-- start footer -->\n\n");
                }
                ctx.getPerfLog().end((new StringBuffer()).append("Page::Body::").append(ctx.getPageURL(subMenu)).toString());
                // The client-side figure is computed in the browser from initialTime set at the
                // top of the page; the server figure is appended just below.
                out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
                // A failure while stopping the timer or updating performance statistics is only
                // printed, so the footer and the rest of the page still render.
                try
                {
                    austinTimer.stop();
                    out.println((new StringBuffer()).append("sPerformance += \"[Server (ms): ").append(austinTimer.getDiff()).append("]\";").toString());
                    AustinPerformance.update(subMenu, austinTimer.getDiff());
                }
                catch(Throwable th)
                {
                    th.printStackTrace();
                }
                out.print("\n// alert(sPerformance);\n</script>\n\n");
                // The look's bottom row closes the visible page for this sub-menu before the
                // closing body and html tags.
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
            }

            catch(Throwable exp)
            {
                // The default error output is a script that sends the whole browser window to the
                // static error page.
                String errorString = (new StringBuffer()).append("<script language=\"JavaScript\">\ntop.document.location.href = \"").append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)).append("\"\n").append("</script>\n").toString();
                try
                {
                    // Exceptions that are not AustinException are logged as unexpected;
                    // AustinException ones are not logged here.
                    if(!(exp instanceof AustinException))
                        Logger.getLogger("jsp.footer").error("Not an AustinException", exp);
                    // Only when exception_visible is "true" and the context is isAustin is the
                    // redirect replaced by the formatted stack trace.
                    if("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
                    {
                        CharArrayWriter wr = new CharArrayWriter(1000);
                        PrintWriter out_ = new PrintWriter(wr);
                        exp.printStackTrace(out_);
                        errorString = UtilBean.showError(ctx, wr.toString());
                        out_.close();
                    }
                }
                catch(Throwable _t) { }
                finally
                {
                    out.println(errorString);
                }
            }
            finally
            {
                try
                {
                    // The order matters: cleanup, close the page timer, open a transaction, dump
                    // the performance log inside it, then commit. A failure anywhere in this
                    // sequence rolls the transaction back and is logged.
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end((new StringBuffer()).append("Page::").append(ctx.getPageURL(subMenu)).toString());
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                }
                catch(Throwable e)
                {
                    ctx.getDBContext().rollback();
                    e.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", e);
                }
                finally
                {
                    try
                    {
                        // Cleanup runs a second time so DB resources are released even after a
                        // failed commit or rollback.
                        ctx.getDBContext().cleanUp();
                    }
                    finally
                    {
                        // Unregistered even when the commit, the rollback or the cleanup fails,
                        // matching registerJSP above.
                        FuzaoThread.unregisterThread();
                    }
                }
            }
            // A forward URL queued in the GUI context during rendering is honored only after the
            // finally block has committed and unregistered the thread.
            if(null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
            {
                String url = null;
                StringBuffer params = new StringBuffer("");
                HashMap jspForwardParams = ctx.getGUIContext().getJSPForwardParams();
                // Entries are joined with "?" before the first and "&" before the rest; {a=1, b=2}
                // becomes "?a=1&b=2", in the map's iteration order.
                if(null != jspForwardParams && jspForwardParams.size() > 0)
                {
                    int count = 0;
                    for(Map.Entry e : (Set<Map.Entry>) jspForwardParams.entrySet())
                    {
                        String key = (String)e.getKey();
                        String value = (String)e.getValue();
                        if(count == 0)
                            params.append((new StringBuffer()).append("?").append(key).append("=").append(value).append("").toString());
                        else
                            params.append((new StringBuffer()).append("&").append(key).append("=").append(value).append("").toString());
                        count++;
                    }

                }
                // The query part is turned into UTF-8 bytes and read back as ISO-8859-1, one
                // character per byte, so a character taking two UTF-8 bytes becomes two
                // characters.
                url = (new StringBuffer()).append(ctx.getGUIContext().getJSPForwardURL()).append(new String(params.toString().getBytes("UTF-8"), "ISO8859-1")).toString();
                // Clearing the stored URL stops the next request in this session from forwarding
                // again.
                ctx.getGUIContext().setJSPForwardURL(null);
                // Output already buffered for this page is dropped so the forward target writes to
                // an empty response.
                out.clear();
                __ctx.forward(url);
                return;
            }
            out.print("\n");
            out.print("\n");
            out.print("\n\n");
        }
        catch(Throwable _ex)
        {
            // Nested body writers are popped until the original writer is current again, so the
            // container's exception handling writes to the top-level output.
            while(out != null && out != out1) 
                out = __ctx.popBody();
            ((PageContextImpl) (Object) __ctx).handlePageException(_ex);
        }
        return;
    }
}
