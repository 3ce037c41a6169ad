/*
 * Renders the scheduler page for one job: it shows the job, lists the job's schedules, and lets
 * the user enable, disable, delete, edit or view the selected schedule. _jspService sets no-cache
 * headers and gets or creates the session context. If the security context is invalid it forwards
 * to login; otherwise it checks page access, then writes the head, the session-timeout script and
 * the breadcrumb. On a valid page it applies any requested doit action in a transaction, builds
 * the job and schedule tables, and writes hidden forms that the page scripts fill and submit back.
 * It then records timing, cleans up the database context and forwards if a forward URL was set;
 * _isStale and _staticIsStale tell the container whether the page or its included fragments
 * changed.
 */
package jsp_servlet._ccd_scheduler;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ccd.scheduler.common.Job;
import com.ibm.ccd.scheduler.common.Schedule;
import com.ibm.ccd.scheduler.common.ScheduleStatus;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.enum_.gen.ScheduleTypeEnum;
import common.error.AustinException;
import common.gendb.GenSchSccCompletedschedules;
import common.gendb.GenSchSchSchedule;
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
import common.selectBeans.BackLink;
import common.util.ButtonList;
import common.util.Checks;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;
import common.web.webactions.gen.SchRunProgressForScheduleWA;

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

/**
 * One servlet instance serves every request, so all per-request state lives in local variables,
 * the session context or the request. The only class state is the static page id.
 */
public final class __schedule extends JspBase implements StaleIndicator
{
    /**
     * Page id used for every per-page lookup: URL, title, menu, access check, activity log and
     * performance timers. It is static and not final, so it is shared by all requests.
     */
    static int subMenu = ResourceList.PAGE_OBJ_SCH_SCHEDULE_MAIN;
    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/scheduler/jsp/schedule.jsp#1 $";
    static final String cvsTagName = "$Name$";
    
    /**
     * Asks the container's StaleChecker, reached by casting the servlet context, about each
     * resource in turn. It returns true at the first resource reported stale, so the order only
     * decides how early it stops.
     */
    public boolean _isStale() {
        StaleChecker stalecheck =
            (StaleChecker)((JspBase)this).getServletConfig().getServletContext();
        java.util.Date jspDate = null;
        long jspLong = 0;
        // Each check pairs a resource path with the fixed timestamp the page was built against;
        // the same pairs appear in _staticIsStale and both lists must change together.
        jspLong = (long)1112126384000L;
        if(stalecheck.isResourceStale("/ccd_scheduler/schedule.jsp", jspLong, "7.0.2.0"))
            return true;
        jspLong = (long)1112126361000L;
        if(stalecheck.isResourceStale("/utils/login.jsp.include", jspLong, "7.0.2.0"))
            return true;
        jspLong = (long)1112126361000L;
        if(stalecheck.isResourceStale("/utils/header.jsp.include", jspLong, "7.0.2.0"))
            return true;
        jspLong = (long)1112126361000L;
        if(stalecheck.isResourceStale("/utils/menus.jsp.include", jspLong, "7.0.2.0"))
            return true;
        jspLong = (long)1112126361000L;
        if(stalecheck.isResourceStale("/utils/footer.jsp.include", jspLong, "7.0.2.0"))
            return true;
        jspLong = (long)1112126361000L;
        if(stalecheck.isResourceStale("/utils/login_footer.jsp.include", jspLong, "7.0.2.0"))
            return true;
        return false;
    }
    /**
     * Same checks as _isStale, but the checker is passed in, so the container can call it without
     * an instance.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker stalecheck) {
        java.util.Date jspDate = null;
        long jspLong = 0;
        jspLong = (long)1112126384000L;
        if(stalecheck.isResourceStale("/ccd_scheduler/schedule.jsp", jspLong, "7.0.2.0"))
            return true;
        jspLong = (long)1112126361000L;
        if(stalecheck.isResourceStale("/utils/login.jsp.include", jspLong, "7.0.2.0"))
            return true;
        jspLong = (long)1112126361000L;
        if(stalecheck.isResourceStale("/utils/header.jsp.include", jspLong, "7.0.2.0"))
            return true;
        jspLong = (long)1112126361000L;
        if(stalecheck.isResourceStale("/utils/menus.jsp.include", jspLong, "7.0.2.0"))
            return true;
        jspLong = (long)1112126361000L;
        if(stalecheck.isResourceStale("/utils/footer.jsp.include", jspLong, "7.0.2.0"))
            return true;
        jspLong = (long)1112126361000L;
        if(stalecheck.isResourceStale("/utils/login_footer.jsp.include", jspLong, "7.0.2.0"))
            return true;
        return false;
    }
    /**
     * Handles every GET and POST for the page. The login check, access check, header, body, footer
     * and optional forward all run in this one method, in that order.
     */
    public void _jspService(final HttpServletRequest request, final HttpServletResponse response) throws IOException, ServletException {
        ((JspBase)this).getServletConfig().getServletContext();
        // Output is buffered (65536 with autoflush), so the out.clear() calls before each forward
        // can still discard text already printed, as long as the buffer has not been flushed.
        final PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
        JspWriter out = pageContext.getOut();
        final JspWriter _jspx_out = out;
        // The session is created if missing because the context object below must be stored in it.
        final HttpSession session = request.getSession(true);
        try {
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
            out.print("\n\n");
            out.print("\n\n");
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
            // The no-cache headers go out before any content is committed, so browsers refetch the
            // page after each enable, disable or delete action.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.print("\n\n");
            out.print("\n\n");
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            out.print("\n");
            // Double-checked creation under the session lock. Two concurrent first requests of one
            // session would otherwise each store their own context, and one of them would be lost.
            AustinContext ctx = (AustinContext)session.getAttribute("ctx");
            if (ctx == null) {
                synchronized(session) {
                    ctx = (AustinContext)session.getAttribute("ctx");
                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }
            out.print("\n");
            FuzaoRequest request2 = new FuzaoRequest(request);
            // When the request carries a trigo_login parameter, the context is initialised from
            // the request before the security check, so a login that arrives with the page request
            // can validate it.
            final String forwarded = StringUtils.checkString(request2.getParameter("trigo_login"), null);
            if (null != forwarded) {
                ctx.initializeContextFromRequest(request2);
            }
            // Without a valid security context the page is not rendered. The current URL with its
            // query string is saved as the return target only when this page is the secure invoker
            // or trigo_login was given; otherwise the target is set to null.
            if (!ctx.getSecurityContext().isValid()) {
                String url = null;
                if (subMenu != ResourceList.PAGE_OBJ_SECURE_INVOKER && null == forwarded) {
                    url = null;
                }
                else {
                    url = request2.getRequestURI() + (null == request2.getQueryString() ? "" : "?" + request2.getQueryString());
                }
                ctx.getGUIContext().setJSPForwardURL(url);
                out.print("\n");
                // The buffered output is discarded so the forward happens on an uncommitted
                // response. Returning here skips thread registration, so the cleanup finally below
                // has nothing to undo.
                out.clear();
                pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }
            try {
                // Registers the thread for this page URL; unregisterThread in the outer finally is
                // its pair.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                // Starts the whole-page timer; the finally block ends it and dumps the log in its
                // own transaction.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
                // Access is denied only when the page is not one of the exempt pages and the user
                // lacks the view action built from the page id. For example, page id ABC is
                // checked as ABC__view. Because && short-circuits, hasAccess is not called for the
                // no-privilege or sign-out pages.
                final boolean accessDenied = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT && !ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(String.valueOf(ctx.getPageId(subMenu)) + "__view")) && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && subMenu != ResourceList.PAGE_OBJ_RENDERER && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
                final boolean austinRequired = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
                // Pages whose id starts with HELP_ are never blocked. A failing page is not
                // forwarded away: the valid flag is cleared so the body prints a warning instead,
                // and the body then resets the flag.
                if ((accessDenied || austinRequired) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
                    ctx.setValid(false);
                }
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                // Captured once for the activity log below, where users for whom ctx.isAustin() is
                // true are logged against this company.
                final int companyId = ctx.getCompanyId();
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
                String style = "";
                // Make the table cell  style="font-family:宋体-18030" to fix GB18030 problem
                if(Configuration.getValue("GB18030_enabled", "off").equals("on"))
                  style = "style=\"font-family:宋体-18030\"";
                
                // The page script show(obj) puts the selected option text of a select into a
                // popup. A hidden first show measures the text's scrollWidth, and the popup is
                // then shown at that width at the mouse offset.
                out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by msmith, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
                out.print(String.valueOf(style));
                out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
                out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
                // performance timer
                AustinTimer timer = new AustinTimer();
                // Splits the locale parameter on underscores into language, country and variant;
                // missing parts stay empty and tokens past the third are ignored. For example,
                // en_US gives language en and country US. StringTokenizer skips empty tokens, so
                // _US gives language US.
                if (null != request2.getParameter("locale")) {
                    String theLocale = request2.getParameter("locale");
                    String country = "";
                    String lang = "";
                    String variant = "";
                    StringTokenizer tok = new StringTokenizer(theLocale, "_");
                    if (tok.hasMoreTokens()) {
                        lang = tok.nextToken();
                        if (tok.hasMoreTokens()) {
                            country = tok.nextToken();
                            if (tok.hasMoreTokens()) {
                                variant = tok.nextToken();
                            }
                        }
                    }
                    // The locale is set before the html tag is written, so a locale parameter also
                    // decides the RTL direction of the same response.
                    ctx.getLocaleContext().setLocale(new Locale(lang, country, variant));
                }
                // Only bit 0 of the log flag turns on activity logging: a flag of 3 logs (3 & 1 =
                // 1), a flag of 2 does not.
                if ((0x1 & ctx.getSecurityContext().getLogFlag()) == 0x1) {
                    final int ownerId = ctx.getSecurityContext().getUserId();
                    // Users for whom ctx.isAustin() is true are logged against the company they
                    // are currently working in; all others against their own company.
                    final int usersCompanyId = (ctx.isAustin() ? companyId : ctx.getSecurityContext().getCompanyId());
                    GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(ownerId, usersCompanyId, subMenu, new Date()));
                }
                ctx.getLocalContext().setPage(subMenu);
                ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
                // The look must be rebuilt before its stylesheet and bottom row are written
                // further down, or the page would mix the old and new looks.
                if (null != request2.getParameter("display_look")) {
                    ctx.getGUIContext().buildLook(request2.getParameter("display_look"));
                }
                out.print("\n\n<html ");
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
                
                // Timeout defaults to 1800 seconds, and the warning comes one sixth earlier. For
                // 1800, the warning is 300, the prompt fires after (1800-300)*1000 = 1500000 ms
                // and the message says 300/60 = 5 minutes. Integer division matters: a timeout of
                // 100 gives a warning of 16 and a message of 0 minutes.
                final int sessionTimeoutInSeconds = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
                final int warningIntervalInSeconds = sessionTimeoutInSeconds / 6;
                // Two keep-alive paths are written. IE4 submits a hidden form into an invisible
                // iframe; other browsers open a small popup that writes and submits its own form.
                // If less time has passed since the last post, each path waits only for the
                // remaining time before checking again.
                out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print(String.valueOf((sessionTimeoutInSeconds - warningIntervalInSeconds) * 1000));
                out.print(")\n        {\n            if (window.confirm(\"");
                out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { warningIntervalInSeconds / 60 + "" }))));
                out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((sessionTimeoutInSeconds - warningIntervalInSeconds) * 1000));
                out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((sessionTimeoutInSeconds - warningIntervalInSeconds) * 1000));
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print(String.valueOf((sessionTimeoutInSeconds - warningIntervalInSeconds) * 1000));
                out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
                // The message is escaped twice because it ends up in a JavaScript string that sits
                // inside another string passed to writeln in the popup document.
                out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { warningIntervalInSeconds / 60 + "" })))));
                out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((sessionTimeoutInSeconds - warningIntervalInSeconds) * 1000));
                out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((sessionTimeoutInSeconds - warningIntervalInSeconds) * 1000));
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((sessionTimeoutInSeconds - warningIntervalInSeconds) * 1000));
                out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((sessionTimeoutInSeconds - warningIntervalInSeconds) * 1000));
                out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
                out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
                // Builds the breadcrumb from the current page outward, prepending each parent's
                // cell before the text built so far. For menu C under B under A: C, then B sep C,
                // then A sep B sep C. The root shows its plain name and other levels show their
                // main page name. Only ancestors are links, all targeting rightframe.
                StringBuffer stringBuffer2 = new StringBuffer();
                StringBuffer pathStrBuf = new StringBuffer();
                TopMenu2 thisMenu = ctx.getMenu(subMenu);
                // The separator image of every level comes from the colour scheme of the current
                // page's menu, not from each parent's own menu.
                IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(thisMenu.getColorSchemeName());
                stringBuffer2.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                pathStrBuf.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                pathStrBuf.append("<b><font color='#111111'>");
                pathStrBuf.append(thisMenu.getMainPageName(ctx));
                pathStrBuf.append("</font></b></td>");
                while (thisMenu.getParentMenu() != null) {
                    thisMenu = thisMenu.getParentMenu();
                    String pageName = (null == thisMenu.getParentMenu() ? thisMenu.getName() : thisMenu.getMainPageName(ctx));
                    StringBuffer pathStrBuf2 = pathStrBuf;
                    pathStrBuf = new StringBuffer();
                    pathStrBuf.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                    pathStrBuf.append(ctx.getPageURL(thisMenu.getMainPageId()));
                    pathStrBuf.append("'><b><font color='#111111'>");
                    pathStrBuf.append(pageName);
                    pathStrBuf.append("</font></b></a></td>");
                    pathStrBuf.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");
                    pathStrBuf.append(pathStrBuf2);
                }
                // The finished table is pushed into the parent window's path_of_active_page
                // element by the script written below.
                stringBuffer2.append(pathStrBuf);
                stringBuffer2.append("</tr></table>");
                out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
                // For pages flagged as addable, the page is added as a link to the left frame's
                // last-visited list. The frames are walked top.frames[0].frames[0].frames[0] and
                // each level is null-checked, so a page opened outside the frameset skips this
                // silently. The link HTML is escaped because it sits inside a quoted JS string.
                if (ctx.getPageAddFlag(subMenu)) {
                    final String pageHtml = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td>" + "</a>";
                    out.print("\n   page_bookmark_mylinks_submenu_id = '");
                    out.print(String.valueOf(ctx.getPageId(subMenu)));
                    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                    out.print(String.valueOf(subMenu));
                    out.print("', '");
                    out.print(String.valueOf(StringUtils.escapeForJS(pageHtml)));
                    out.print("');\n           }\n        }\n    }\n");
                }
                out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                out.print(String.valueOf(stringBuffer2.toString()));
                out.print("\";\n    }\n}\n\n</script>\n\n");
                out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
                out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");
                ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
                ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
                // On a failed access check, only a warning is printed. The valid flag is reset
                // because the context lives in the session and would otherwise block the next page
                // as well.
                if (!ctx.isValid()) {
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                    ctx.setValid(true);
                }
                else {
                    out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
                    out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
                    out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
                    out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
                    out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
                    out.print("\n\n<script src=\"/js/tree.js\"></script>\n");
                    int homeCompanyId = ctx.getCompanyId();
                    int userId = ctx.getSecurityContext().getUserId();
                    // A missing doit defaults to -1, which matches none of the actions below, so a
                    // plain visit only lists schedules.
                    String doit = StringUtils.checkString(request2.getParameter("doit"), "-1");
                    int jobId = Checks.checkJobId(request2.getParameter("job_id"));
                    int scheduleId = Checks.checkScheduleId(request2.getParameter("sch_id"));
                    // Each action runs in its own transaction. An AustinException rolls it back
                    // and prints an error message; any other exception reaches the page-level
                    // catch. Delete prints its success message before committing, and disable
                    // prints its message after.
                    if ("delete".equals(doit)) {
                        try {
                            ctx.getDBContext().useTransaction();
                            Schedule schedule = Schedule.getById(ctx, scheduleId);
                            schedule.delete();
                            out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.SCHEDULER_INFO_SCHEDULE_DELETED_SUCCESSFULLY).toString()));
                            ctx.getDBContext().commit();
                        }
                        catch (AustinException e) {
                            ctx.getDBContext().rollback();
                            out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.SCHEDULER_INFO_ERROR_DELETING_SCHEDULE).toString()));
                        }
                    }
                    else if ("enable".equals(doit)) {
                        try {
                            ctx.getDBContext().useTransaction();
                            Schedule schedule2 = Schedule.getById(ctx, scheduleId);
                            // Immediate schedules cannot be enabled. The user gets a message, and
                            // the transaction is still committed even though nothing was changed.
                            if (ScheduleTypeEnum.IMMEDIATE_ENUM != schedule2.getSchTypeEnum()) {
                                Schedule.enableDisableSchedule(ctx, scheduleId, 'E');
                                out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.SCHEDULER_INFO_SCHEDULE_ENABLED_SUCCESSFULLY).toString()));
                            }
                            else {
                                out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.SCHEDULER_INFO_SCHEDULE_STATUS_CANNOT_BE_MODIFIED).toString()));
                            }
                            ctx.getDBContext().commit();
                        }
                        catch (AustinException e) {
                            ctx.getDBContext().rollback();
                            out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.SCHEDULER_INFO_ERROR_ENABLING_SCHEDULE).toString()));
                        }
                    }
                    else if ("disable".equals(doit)) {
                        try {
                            ctx.getDBContext().useTransaction();
                            // Unlike enable, disable applies to every schedule type without a type
                            // check.
                            Schedule.enableDisableSchedule(ctx, scheduleId, 'D');
                            ctx.getDBContext().commit();
                            out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.SCHEDULER_INFO_SCHEDULE_DISABLED_SUCCESSFULLY).toString()));
                        }
                        catch (AustinException e) {
                            ctx.getDBContext().rollback();
                            out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.SCHEDULER_INFO_ERROR_DISABLING_SCHEDULE).toString()));
                        }
                    }
                    // Two back links exist. The incoming one goes into the Back button and the
                    // change form, so after an action the user still returns to the original
                    // caller. The new one adds this page with the job id, so the edit and status
                    // pages can come back to this job.
                    BackLink backLink = new BackLink(request2);
                    BackLink newBackLink = backLink.addNewLink(Tools.getURL(ctx, subMenu), ctx.getMessage(ResourceList.SCHEDULER_INFO_SCHEDULE_INFORMATION).toString(), "<input type=hidden name=job_id value=\"" + jobId + "\">");
                    // Stays empty; it is only handed to the look's scroller renderer.
                    ButtonList scroller = new ButtonList();
                    
                    // The header array is handed to the table at construction and then reused as
                    // the row buffer for every schedule, which is why the table is built before
                    // the loop overwrites it.
                    String[] col_hdr = { ctx.getMessage(ResourceList.SCHEDULER_INFO_SELECT).toString(), ctx.getMessage(ResourceList.SCHEDULER_INFO_CREATED_BY).toString(), ctx.getMessage(ResourceList.SCHEDULER_INFO_TYPE).toString(), ctx.getMessage(ResourceList.SCHEDULER_INFO_DESCRIPTION).toString(), ctx.getMessage(ResourceList.SCHEDULER_INFO_INFO).toString(), ctx.getMessage(ResourceList.SCHEDULER_INFO_NEXT_LAST_RUNNING_TIME).toString(), ctx.getMessage(ResourceList.SCHEDULER_INFO_COMPARE_PROGRESS_FOR_RUNS).toString() };
                    TableBean scheduleTable = new TableBean(request2, ctx, subMenu, ctx.getMessage(ResourceList.SCHEDULER_INFO_SCHEDULE_INFORMATION).toString(), col_hdr.length, col_hdr, null, "");
                    String[] job_hdr = { ctx.getMessage(ResourceList.SCHEDULER_INFO_CREATED_BY).toString(), ctx.getMessage(ResourceList.SCHEDULER_INFO_DESCRIPTION).toString() };
                    TableBean jobTable = new TableBean(request2, ctx, subMenu, ctx.getMessage(ResourceList.SCHEDULER_INFO_JOBS_INFORMATION).toString(), job_hdr.length, job_hdr, null, null);
                    try {
                        
                        boolean recurringJob;
                        Schedule[] schedules;
                        // A bad job id makes this throw; the catch below logs it and prints the
                        // error message, and the remaining forms are still written.
                        Job job = Job.getById(ctx, jobId);
                        job_hdr[0] = UtilBean.displayUser(ctx, job.getUserId());
                        job_hdr[1] = job.getDescription();
                        jobTable.addRow(job_hdr);
                        // Only recurring jobs (R) get the Enable button.
                        recurringJob = job.getRecurring() == 'R';
                        out.println(jobTable.displayTable());
                        out.println("<p>");
                        schedules = job.getSchedules();
                    
                        // Each row has seven cells, filled by index k: selector, creator, type,
                        // escaped description, explanation, next or last run, and the progress
                        // button.
                        for (int i = 0; i < schedules.length; i++) {
                            int k = 0;
                            boolean checked = false;
                            // The radio matching the request's sch_id is pre-checked, so after an
                            // action the schedule just changed stays selected.
                            if (schedules[i].getScheduleId() == scheduleId) {
                                checked = true;
                            }
                            // The hidden sch_type input named with the schedule id carries the
                            // type's database code; submit_update_schedule reads it to refuse
                            // immediate (I) schedules on the client.
                            col_hdr[k++] = "<input type=radio name=sch_id value='" + ((GenSchSchSchedule)schedules[i]).getScheduleId() + "'" + (checked ? " checked" : "") + ">" + "<input type=hidden name=sch_type" + ((GenSchSchSchedule)schedules[i]).getScheduleId() + " value='" + schedules[i].getSchTypeEnum().db + "'>";
                            col_hdr[k++] = UtilBean.displayUser(ctx, schedules[i].getUserId());
                            col_hdr[k++] = schedules[i].getSchTypeEnum().toString(ctx);
                            col_hdr[k++] = StringUtils.escapeForHTML(schedules[i].getDescription());
                            col_hdr[k++] = schedules[i].explainSchedule();
                    
                            // Here k is 5: an enabled schedule (E) gets its next running time in
                            // cell 5. Otherwise a disabled marker is appended to the explanation
                            // in cell 4, and cell 5 gets the non-recurring text.
                            if ('E' == schedules[i].getEnabled()) {
                                col_hdr[k] = ctx.getMessage(ResourceList.SCHEDULER_INFO_NEXT_COLON).toString() + ctx.getDateContext().formatDateAsUserSpecified(schedules[i].getNextRunningTime(), true);
                            }
                            else {
                                col_hdr[k - 1] += "&nbsp;&nbsp; <b>(" + ctx.getMessage(ResourceList.SCHEDULER_INFO_DISABLED).toString() + ")" + "</b>"; 
                                col_hdr[k] = ctx.getMessage(ResourceList.SCHEDULER_INFO_NEXT_NON_RECURRING).toString();
                            }
                    
                            // When a completed run exists, its start and end times are appended
                            // below the next-run text in the same cell.
                            GenSchSccCompletedschedules lastSchedule = ScheduleStatus.getLastRunByScheduleId(ctx, schedules[i].getScheduleId());
                            if (lastSchedule != null) {
                                col_hdr[k] += "<br> " + ctx.getMessage(ResourceList.SCHEDULER_INFO_LAST_START).toString() + (ctx.getDateContext().formatDateAsUserSpecified(lastSchedule.getStartTime(), true)) + "";
                                col_hdr[k] += "<br> " + ctx.getMessage(ResourceList.SCHEDULER_INFO_LAST_END).toString() + (ctx.getDateContext().formatDateAsUserSpecified(lastSchedule.getCompletionTime(), true)) + "";
                            }
                    
                            SchRunProgressForScheduleWA wa = new SchRunProgressForScheduleWA(ctx, 
                                job.getJobId(), schedules[i].getScheduleId(), Checks.checkScheduleIndex(null));
                        
                            // Moves k to 6, the last cell, for the progress button.
                            k++;
                            col_hdr[k] = wa.getSubmit(true);
                        
                            scheduleTable.addRow(col_hdr);
                    
                        }
                        // The selection form and the toolbar are written only when schedules
                        // exist; otherwise the page shows a message and no action buttons.
                        if (schedules.length > 0) {
                            out.println("<form method=post name=sch_sel_form action='" + Tools.getURL(ctx, subMenu) + "'>");
                            out.println(scheduleTable.displayTable());
                            out.println("</form>");
                            ButtonList toolbar = new ButtonList();
                            toolbar.addButton(ctx, backLink);
                    
                            // Disable, edit, view and delete are always offered; enable only for
                            // recurring jobs. Enable and disable post back to this page through
                            // change_sch_form.
                            if (recurringJob) {
                                toolbar.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.ALERTS_IMAGE_ALARM_ENABLED), 
                                    ctx.getMessage(ResourceList.SCHEDULER_INFO_ENABLE_SELECTED_SCHEDULE).toString(), "onClick='submit_change_sch_form(\"enable\"); return false'", true, null));
                            }
                    
                            toolbar.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.ALERTS_IMAGE_ALARM_DISABLED), 
                                ctx.getMessage(ResourceList.SCHEDULER_INFO_DISABLE_SELECTED_SCHEDULE).toString(), "onClick='submit_change_sch_form(\"disable\"); return false'", true, null));
                    
                            toolbar.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON_LONG), 
                                ctx.getMessage(ResourceList.SCHEDULER_INFO_EDIT_SELECTED_SCHEDULE).toString(), "onClick='submit_update_schedule(); return false'", true, null));
                    
                            toolbar.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_VIEW_BUTTON_LONG), 
                                ctx.getMessage(ResourceList.SCHEDULER_INFO_VIEW_SELECTED_SCHEDULE).toString(), "onClick='submit_schedule_status(); return false'", true, null));
                    
                            toolbar.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON_LONG), 
                                ctx.getMessage(ResourceList.SCHEDULER_INFO_DELETE_SELECTED_SCHEDULE).toString(), "onClick='submit_change_sch_form(\"delete\"); return false'", true, null));
                    
                    
                            out.println(ctx.getGUIContext().getLook().getScroller(subMenu, scroller));
                            out.println(toolbar.toString());
                        }
                        else {
                            out.println(ctx.getMessage(ResourceList.SCHEDULER_INFO_NO_SCHEDULE_INFORMATION_FOUND_FOR_JOBS).toString());
                        }
                    }
                    catch (Exception e) {
                        Logger.getLogger("jsp.schedule").error("Error processing schedules for job " + jobId, e);
                        out.println(ctx.getMessage(ResourceList.SCHEDULER_INFO_ERROR_PROCESSING).toString());
                    }
                    out.print("\n\n");
                    out.print(String.valueOf(SchRunProgressForScheduleWA.getFormAndJS(ctx, newBackLink)));
                    // Edit posts the selected id with edit=save to the update page, carrying the
                    // new back link.
                    out.print("\n\n<form method=post name=update_schedule_form action=\"");
                    out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_UPDATE_SCHEDULE)));
                    out.print("\">\n<input type=hidden name=sch_id value=''>\n<input type=hidden name=edit value='save'>\n    ");
                    out.print(String.valueOf(newBackLink.getIntoForm()));
                    // View posts the selected id to the completion status page, also with the new
                    // back link.
                    out.print("\n</form>\n\n<form method=post name=schedule_status_form action=\"");
                    out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_COMPLETE_STATUS)));
                    out.print("\">\n     <input type=hidden name=sch_id value=''>\n    ");
                    out.print(String.valueOf(newBackLink.getIntoForm()));
                    // This form posts back to this page with job_id, sch_id and doit, which the
                    // top of the body reads to run the action.
                    out.print("\n</form>\n\n<form  method=post name=change_sch_form action='");
                    out.print(String.valueOf(Tools.getURL(ctx, subMenu)));
                    out.print("'>\n    <input type=hidden name=job_id value='");
                    out.print(String.valueOf(jobId));
                    out.print("'>\n    <input type=hidden name=sch_id value=''>\n    <input type=hidden name=doit value=''>\n    ");
                    out.print(String.valueOf(backLink.getIntoForm()));
                    // Each script copies the checked radio's value into its form before
                    // submitting, and shows an error when nothing is selected.
                    out.print("\n</form>\n\n<script language=\"JavaScript\">\n\nfunction submit_change_sch_form (doit) {\n    var f = document.change_sch_form;\n    var sel_radio = get_selected_radio(document.sch_sel_form.sch_id);\n    if (sel_radio == null) {\n        showError(\"");
                    out.print(String.valueOf(ctx.getMessage(ResourceList.SCHEDULER_INFO_SELECT_SCHEDULE).toString()));
                    out.print("\");\n        return false;\n    }\n    else {\n        f.sch_id.value = sel_radio.value;\n        f.doit.value = doit;\n        f.submit();\n        return false;\n    }\n\n}\n\nfunction submit_update_schedule(id) {\n    var f = document.update_schedule_form;\n    var sel_radio = get_selected_radio(document.sch_sel_form.sch_id);\n    if (sel_radio == null) {\n        showError(\"");
                    out.print(String.valueOf(ctx.getMessage(ResourceList.SCHEDULER_INFO_SELECT_SCHEDULE).toString()));
                    // The client refuses to edit immediate schedules by reading the hidden type
                    // input of the selected row.
                    out.print("\");\n        return false;\n    }\n    var sel_type  = document.sch_sel_form.elements['sch_type' + sel_radio.value];\n    if (sel_type.value == 'I') {\n        showError( \"");
                    out.print(String.valueOf(ctx.getMessage(ResourceList.SCHEDULER_INFO_CANNOT_EDIT_SCHEDULE).toString()));
                    out.print("\");\n        return false;\n    }\n    else {\n        f.sch_id.value = sel_radio.value;\n        f.submit();\n        return false;\n    }\n}\nfunction submit_schedule_status(id) {\n    var f = document.schedule_status_form;\n    var sel_radio = get_selected_radio(document.sch_sel_form.sch_id);\n    if (sel_radio == null) {\n        showError(\"");
                    out.print(String.valueOf(ctx.getMessage(ResourceList.SCHEDULER_INFO_SELECT_SCHEDULE).toString()));
                    out.print("\");\n        return false;\n    }\n    else {\n        f.sch_id.value = sel_radio.value;\n        f.submit();\n        return false;\n    }\n}\n</script>\n\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n\n\n<!-- start footer -->\n\n");
                }
                ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
                out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
                // The server time is added to the client timing script and recorded per page. Any
                // Throwable here is only printed, so a timing failure never breaks the footer.
                try {
                    timer.stop();
                    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
                    AustinPerformance.update(subMenu, timer.getDiff());
                }
                catch (Throwable t) {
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
            }
            catch (Throwable e2) {
                // By default the output is a script that sends the whole window to the static
                // error page. Exceptions that are not AustinException are logged first.
                String output = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";
                try {
                    if (!(e2 instanceof AustinException)) {
                        Logger.getLogger("jsp.footer").error("Not an AustinException", e2);
                    }
                    final String exc = Configuration.getValue("exception_visible", "");
                    // Only when exception_visible is true and ctx.isAustin() holds, the stack
                    // trace replaces the redirect. Failures in this handling are ignored, and the
                    // finally still prints whichever output was chosen.
                    if ("true".equals(exc) && ctx.isAustin()) {
                        final CharArrayWriter charWriter = new CharArrayWriter(1000);
                        final PrintWriter writer = new PrintWriter(charWriter);
                        e2.printStackTrace(writer);
                        output = UtilBean.showError(ctx, charWriter.toString());
                        writer.close();
                    }
                }
                catch (Throwable ignored) {}
                finally {
                    out.println(output);
                }
            }
            finally {
                // Runs on success and failure alike. It releases the page's database work, ends
                // the page timer, then dumps the performance log in a separate transaction that is
                // rolled back if the dump fails. The last cleanUp runs either way.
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
                    Logger.getLogger("jsp.footer").error("Performance: rollback", t);
                }
                finally {
                    ctx.getDBContext().cleanUp();
                }
                // Pairs with registerJSP at the start of the page body.
                FuzaoThread.unregisterThread();
            }
            // A forward URL set while the page ran takes over the response; the rendered page is
            // discarded by the clear below. Parameters are joined with ? before the first and &
            // before the rest, in HashMap order: a=1 and b=2 can give ?a=1&b=2 or ?b=2&a=1.
            if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
                final StringBuffer sb = new StringBuffer("");
                final HashMap params = ctx.getGUIContext().getJSPForwardParams();
                if (null != params && params.size() > 0) {
                    int i = 0;
                    for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                        final String name = (String) entry.getKey();
                        final String value = (String) entry.getValue();
                        if (i == 0) {
                            sb.append("?" + name + "=" + value + "");
                        }
                        else {
                            sb.append("&" + name + "=" + value + "");
                        }
                        ++i;
                    }
                }
                // The query string's UTF-8 bytes are reread as ISO8859-1, so each byte becomes one
                // character; for example é becomes two characters.
                final String jspForwardURL = ctx.getGUIContext().getJSPForwardURL() + new String(sb.toString().getBytes("UTF-8"), "ISO8859-1");
                // The URL is cleared first, so the forward does not repeat on the session
                // context's next request.
                ctx.getGUIContext().setJSPForwardURL(null);
                out.clear();
                pageContext.forward(jspForwardURL);
            }
            else {
                out.print("\n");
                out.print("\n");
                out.print("\n");
            }
        }
        catch (Throwable t) {
            // Pops any nested body writers back to the original writer before the container
            // renders the error page.
            while (out != null && out != _jspx_out) {
                out = pageContext.popBody();
            }
            ((PageContextImpl)pageContext).handlePageException(t);
        }
    }
}
