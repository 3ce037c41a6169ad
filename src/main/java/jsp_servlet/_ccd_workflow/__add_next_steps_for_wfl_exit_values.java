/*
 * Renders a popup page where a user picks the next steps for one exit value of a workflow step,
 * after checking login and page access. The request supplies a '*'-separated list of step names
 * already chosen, the step name and exit value for the title, and a suffix; the workflow itself is
 * read from the session. Every step except fixit steps is listed in a multi-select, with the
 * requested names pre-selected. On submit, browser script joins the selected values and labels
 * with '*' and calls the opener window's postNextStepsRes_<suffix> function. The service method
 * also builds the header, breadcrumb and session-timeout script, records timing and user activity,
 * and in its final block ends the timing log, commits or rolls back, and performs any forward the
 * context has queued.
 */
package jsp_servlet._ccd_workflow;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ccd.workflow.common.Workflow;
import com.ibm.ccd.workflow.interfaces.IWorkflow;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.enum_.gen.WorkflowStepTypeEnum;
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
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.security.interfaces.IUserData;
import common.selectBeans.BackLink;
import common.util.AustinTokenizer;
import common.util.ButtonList;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;
import common.web.webobjects.Form;
import common.web.webobjects.controls.SelectInputCtrl;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Page servlet; every context lookup in the service method is keyed by the static page id below.
 */
public final class __add_next_steps_for_wfl_exit_values extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator 
{
    /**
     * Page id passed to every ctx lookup (URL, page id string, title, menu, access and add flags)
     * and to the performance statistics, so all of them resolve to this page's own entries.
     */
    static int subMenu = ResourceList.PAGE_OBJ_ADD_NEXT_STEPS_FOR_WFL_EXIT_VALUES;
    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/workflow/jsp/add_next_steps_for_wfl_exit_values.jsp#1 $";
    static final String cvsTagName = "$Name:  $";
    
    /**
     * Asks the servlet context's StaleChecker about the page source and its five included
     * fragments, each against the timestamp recorded here, and returns true at the first one
     * reported stale, so the container can reload the page.
     */
    public boolean _isStale() {
        Object[] __sourceTimes = null;
        long[] __loadTimes = null;
        weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker)((javax.servlet.jsp.HttpJspPage)this).getServletConfig().getServletContext();
        if (sci.isResourceStale("/ccd_workflow/add_next_steps_for_wfl_exit_values.jsp", 1112126385000l, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0")) {
            return true;
        }
        return false;
    }
    
    /**
     * Static form of the same six checks, taking the checker as an argument so it can run without
     * a page instance.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
        Object[] __sourceTimes = null;
        long[] __loadTimes = null;
        if (sci.isResourceStale("/ccd_workflow/add_next_steps_for_wfl_exit_values.jsp", 1112126385000l, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0")) {
            return true;
        }
        return false;
    }
    
    // Escapes text for use in HTML content and attribute values
    private static String escapeHtml(String text) {
        // Null comes back as null rather than an empty string, so the caller decides what to
        // print.
        if (text == null) {
            return null;
        }
        // Capacity starts at the input length and grows as entities are added; for example "a<b"
        // becomes "a&lt;b", six characters.
        StringBuffer result = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': result.append("&amp;"); break;
                case '<': result.append("&lt;"); break;
                case '>': result.append("&gt;"); break;
                case '"': result.append("&quot;"); break;
                // Single quotes are escaped too, because the form below writes request values
                // inside single-quoted attributes such as value='...'.
                case '\'': result.append("&#39;"); break;
                default: result.append(c);
            }
        }
        return result.toString();
    }
    
    /**
     * Handles every request: it gets or creates the session context, sends users who are not
     * logged in to the login page, renders the header and the step picker, and then runs cleanup
     * and any queued forward.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, javax.servlet.ServletException {
        javax.servlet.ServletConfig config = this.getServletConfig();
        javax.servlet.ServletContext application = config.getServletContext();
        Object page = this;
        javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
        // A 64 KB buffer with autoflush. The clear-and-forward steps in this method only work
        // while less than that has been written.
        javax.servlet.jsp.PageContext pageContext = _jspxFactory.getPageContext(this,request,response,null,true,65536,true);
        // The original writer is kept so the outer catch can pop any nested body writers back to
        // it before handing the error to the container.
        javax.servlet.jsp.JspWriter out = pageContext.getOut();
        javax.servlet.jsp.JspWriter _originalOut = out;
        // Passing true creates a session if there is none, so the context lookup below has a
        // session to work with.
        javax.servlet.http.HttpSession session = request.getSession(true);
        try {
            out.print("<!--\n-- Examplesoft Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Examplesoft Inc. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n-->\n\n");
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
            out.print("\n");
            out.print('\n');
            out.print('\n');
            out.print("\n\n");
            out.print("\n");
            out.print("\n\n");
            out.print("\n");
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
            // These three headers stop browsers and proxies from caching the page, whose content
            // depends on session state.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.print("\n\n");
            out.print("\n\n");
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            out.print("\n");
            Locale locale = null;
            AustinContext ctx = (AustinContext)session.getAttribute("ctx");
            // Checked once without a lock and again while holding the session lock, so concurrent
            // requests in one session end up sharing one context object instead of each storing
            // its own.
            if (ctx == null) {
                {
                    synchronized (session) {
                        ctx = (AustinContext)session.getAttribute("ctx");
                        if (ctx == null) {
                            ctx = new AustinContext();
                            session.setAttribute("ctx", ctx);
                        }
                    }
                }
            }
            out.print("\n");
            FuzaoRequest fuzaoRequest = new FuzaoRequest( request);
            // When trigo_login is present the context is initialised from the request parameters;
            // its presence is also used below to keep the requested URL for after login.
            String trigoLogin = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"),null);
            if (null != trigoLogin) {
                ctx.initializeContextFromRequest(fuzaoRequest);
            }
            ISecurityAuthenticationHandler authHandler =
            (ISecurityAuthenticationHandler) ctx.getSecurityContext();
            // A session that is not authenticated gets forwarded to the login page, and nothing
            // below runs.
            if (!authHandler.isValid()) {
                String nextUrl = null;
                // The return URL is kept only for the secure-invoker page or a request carrying
                // trigo_login; in every other case null is stored.
                if ((subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER)
                || (null != trigoLogin)) {
                    // For example, URI /ccd_workflow/page.jsp with query ids=A*B gives
                    // /ccd_workflow/page.jsp?ids=A*B; without a query string only the URI is used.
                    nextUrl = fuzaoRequest.getRequestURI()+(null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString());
                }
                ctx.getGUIContext().setJSPForwardURL(nextUrl);
                out.print("\n");
                // The page context was opened with a 65536-byte buffer and no flush has happened
                // yet, so clearing here discards the text printed so far and lets the forward
                // proceed.
                out.clear();
                pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }
            try {
                // The thread registration made here is released by unregisterThread in the finally
                // block below.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                // The log is reset so it covers only this request; the page-level timing begun
                // here ends in the finally block.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));
                
                IColorScheme colorScheme;
                // Access is granted when the page is one of the always-allowed pages or the user
                // holds the "<pageId>__view" action.
                boolean accessRequired = 
                (subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE)
                || (subMenu== ResourceList.PAGE_OBJ_SIGN_OUT)
                || ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view"))
                || (subMenu== ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
                || (subMenu== ResourceList.PAGE_OBJ_RENDERER)
                || (subMenu== ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
                || (subMenu== ResourceList.PAGE_OBJ_SIGN_OUT);
                // Pages flagged austin-only are refused to users for whom isAustin is false, even
                // when they hold the view action.
                boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
                if (!accessRequired || austinOnly) {
                    // indexOf not equal to 0 means the page id does not start with HELP_; help
                    // pages stay valid, and every other refused page is marked invalid, which
                    // selects the warning branch further down.
                    if (0!=ctx.getPageId(subMenu).indexOf("HELP_")) {
                        ctx.setValid(false);
                    }
                }
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                int companyId = ctx.getCompanyId();
                out.print("\n\n");
                out.print("\n");
                out.print("\n");
                out.print("<!-- \n-- Examplesoft Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Examplesoft Inc. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n--> \n");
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
                out.print('\n');
                out.print("\n\n\n<!-- i18n_begin by dev_a, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by dev_a, 2004-07-19 -->\n\n");
                out.print("\n");
                out.print("\n");
                String fontStyle= "";
                // When the GB18030_enabled setting is "on", a font style is added to the popup
                // cell written into the script below; the default is "off".
                if (Configuration.getValue("GB18030_enabled", "off").equals("on")) {
                    fontStyle = "style=\"font-family:宋体-18030\"";
                }
                out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by dev_b, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
                out.print(String.valueOf(fontStyle));
                out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
                out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
                // Timer for server-side time; stopping it below yields the milliseconds reported
                // to the page script and passed to the performance statistics.
                AustinTimer timer = new AustinTimer();
                // The locale parameter is split on '_' into language, country and variant; for
                // example "fr_CA" gives fr, CA and an empty variant, and tokens after the third
                // are ignored.
                if (null != fuzaoRequest.getParameter("locale")) {
                    String localeStr = fuzaoRequest.getParameter("locale");
                    String country = "";
                    String lang = "";
                    String variant = "";
                    StringTokenizer st = new StringTokenizer(localeStr,"_");
                    if (st.hasMoreTokens()) {
                        lang = st.nextToken();
                        if (st.hasMoreTokens()) {
                            country = st.nextToken();
                            if (st.hasMoreTokens()) {
                                variant = st.nextToken();
                            }
                        }
                    }
                    ctx.getLocaleContext().setLocale(new Locale(lang,country,variant));
                }
                // to collect the statistical information of user's behavior
                if ((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1) {
                    int loguserId = ((IUserData)ctx.getSecurityContext()).getUserId();
                    // Users for whom isAustin is true are logged under the current company id, all
                    // others under their own company id.
                    int logcompanyId = ctx.isAustin()?companyId:((IUserData)ctx.getSecurityContext()).getCompanyId();
                    GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(loguserId, logcompanyId, subMenu, new Date()));
                }
                ctx.getLocalContext().setPage(subMenu);
                
                ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));
                
                // A display_look parameter rebuilds the look before the header below reads its
                // style sheet.
                if (null!=fuzaoRequest.getParameter("display_look")){
                    ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
                }
                out.print("\n\n<html ");
                // Locales in a bidirectional region get dir="RTL" on the html element.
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
                // Session timeout in seconds, 1800 when the setting is missing or not a number;
                // one sixth of it is the warning lead. With 1800 the warning is set for (1800 -
                // 300) * 1000 = 1500000 ms, and the message reports 300 / 60 = 5 minutes.
                int maxInactiveInterval =
                StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
                int radianceInterval = maxInactiveInterval / 6;
                out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print(String.valueOf((maxInactiveInterval - radianceInterval) * 1000));
                out.print(")\n        {\n            if (window.confirm(\"");
                out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,new Object[]{radianceInterval/60+""}))));
                out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((maxInactiveInterval - radianceInterval) * 1000));
                out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((maxInactiveInterval - radianceInterval) * 1000));
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print(String.valueOf((maxInactiveInterval - radianceInterval) * 1000));
                out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
                // Escaped twice because the message sits in a JavaScript string that is itself
                // written out through a writeln string literal in the popup window.
                out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,new Object[]{radianceInterval/60+""})))));
                out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((maxInactiveInterval - radianceInterval) * 1000));
                out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((maxInactiveInterval - radianceInterval) * 1000));
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((maxInactiveInterval - radianceInterval) * 1000));
                out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((maxInactiveInterval - radianceInterval) * 1000));
                out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
                out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
                // Breadcrumb: it starts with the current page's bold name, and each parent menu
                // found going up is put in front as a link followed by a separator. For a chain A
                // > B > current it yields A link, separator, B link, separator, current name.
                StringBuffer path_of_active_page = new StringBuffer();
                StringBuffer row = new StringBuffer();
                TopMenu2 menu = ctx.getMenu(subMenu);
                colorScheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());
                
                path_of_active_page.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                row.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                row.append("<b><font color='#111111'>");
                row.append(menu.getMainPageName(ctx));
                row.append("</font></b>");
                row.append("</td>");
                while (menu.getParentMenu() != null) {
                    menu = menu.getParentMenu();
                    // The top menu, which has no parent, shows its menu name; every other level
                    // shows its main page name.
                    String label = (null == menu.getParentMenu() ? menu.getName() : menu.getMainPageName(ctx));
                    StringBuffer lastRow = row;
                    row = new StringBuffer();
                    row.append("<td valign='middle' nowrap style='font-size:7pt'>");
                    row.append("<a target=rightframe href='");
                    row.append(ctx.getPageURL(menu.getMainPageId()));
                    row.append("'>");
                    row.append("<b><font color='#111111'>");
                    row.append(label);
                    row.append("</font></b>");
                    row.append("</a>");
                    row.append(
                    "</td>"
                    +"<td valign='middle'>"
                    +colorScheme.getSeparatorImgTag(ctx)
                    +"</td>"
                    );
                    row.append(lastRow);
                }
                path_of_active_page.append(row);
                path_of_active_page.append("</tr></table>");
                out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
                // For pages allowed in the links list, script adds this page to the left frame's
                // last-visited module, but only if frames[0] three levels down and that module
                // object exist.
                if (ctx.getPageAddFlag(subMenu)) {
                    String bookmark_mylinks_title="<a class=popupMenu target=rightframe href=\""+ctx.getPageURL(subMenu)+"\">"
                    +"<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
                    +ctx.getPageTitle(subMenu)
                    +"</td></a>";
                    out.print("\n   page_bookmark_mylinks_submenu_id = '");
                    out.print(String.valueOf(ctx.getPageId(subMenu)));
                    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                    out.print(String.valueOf(subMenu));
                    out.print("', '");
                    out.print(String.valueOf(StringUtils.escapeForJS(bookmark_mylinks_title)));
                    out.print("');\n           }\n        }\n    }\n");
                }
                out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                out.print(String.valueOf(path_of_active_page.toString()));
                out.print("\";\n    }\n}\n\n</script>\n\n");
                // Hidden inputs carrying the numeric page id and its string id.
                out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
                out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");
                
                ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));
                ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));
                // A context still valid after the access checks gets the step picker; otherwise
                // the warning branch runs.
                if (ctx.isValid()) {
                    out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
                    out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
                    out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
                    out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
                    out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
                    out.print("\n");
                    out.print("\n\n<script src=\"/js/includefiles/ccd_workflow/add_next_steps_for_wfl_exit_values_jsp_include.jsp\" ></script>\n");
                    // check_list_step_form joins the selected option values and texts with '*';
                    // for example selecting Review and Approve yields "Review*Approve" for both,
                    // and then returnToParent alerts if the opener is closed.
                    out.print("\n<script language='JavaScript'>\n\n    function isHere() {\n        if (opener == null || opener.closed)\n            return false;\n        return true;\n    }\n\nfunction check_list_step_form(suffix) {\n    var f = document.list_step_form;\n    var res_ids = \"\";\n    var res_names = \"\";\n    var first = true;\n\n    var next_steps = f.next_steps;\n    var first = true;\n    for (var i=0; i<next_steps.length; i++) {\n        if (next_steps.options[i].selected) {\n            var name = next_steps.options[i].text;\n            var id = next_steps.options[i].value;\n            if (!first) {\n                res_ids += \"*\";\n                res_names += \"*\";\n            }\n            res_ids += \"\" + id + \"\";\n            res_names += \"\" + name + \"\";\n            first = false;\n        }\n    }\n\n    returnToParent(suffix, res_ids, res_names);\n    return false;\n}\n\n    function returnToParent(suffix, res_ids, res_names) {\n        if (!isHere()) {\n            //alert(WORKFLOW_INFO_SRC_WINDOW_CLOSED_OPERATION_CANCELED_JS);\n            alert(ADD_NEXT_STEPS_FOR_WFL_EXIT_VALUES.SRC_WINDOW_CLOSED_OPERATION_CANCELED_JS);\n        } else\n        {\n            var str = 'opener.postNextStepsRes_' + suffix + '(\\'' + res_ids + '\\' , \\'' + res_names + '\\');';\n            eval(str);\n        }\n    }\n\n</script>\n\n");
                    
                    // The back link built from the request is the first button on the page.
                    BackLink backLink = new BackLink(fuzaoRequest);
                    ButtonList buttons = new ButtonList();
                    
                    buttons.addButton(ctx, backLink);
                    
                    
                    
                    
                    // get params
                    Form form = new Form(ctx, "list_step_form");
                    // '*'-separated names of steps already chosen for this exit value; they decide
                    // which options start selected.
                    String req_ids = StringUtils.checkString(fuzaoRequest.getParameter("ids"));
                    String suffix = StringUtils.checkString(fuzaoRequest.getParameter("suffix"));
                    String next_step, name_of_workflow;
                    next_step = StringUtils.checkString(fuzaoRequest.getParameter("step_name"));
                    name_of_workflow = StringUtils.checkString(fuzaoRequest.getParameter("wfl_name"));
                    String exitvalue = StringUtils.checkString(fuzaoRequest.getParameter("exit_val"));
                    // -1 when wfl_id is missing or not a number.
                    int wfl_id = StringUtils.checkInt(fuzaoRequest.getParameter("wfl_id"), -1);
                    AustinTokenizer tokens = new AustinTokenizer(req_ids, '*');
                    
                    // The suffix is escaped for JavaScript first because it sits in a script
                    // string, then for HTML because that string sits inside a single-quoted
                    // attribute.
                    out.print("\n\n<form method=post name=list_step_form onsubmit='return check_list_step_form(\"");
                    out.print(String.valueOf(escapeHtml(StringUtils.escapeForJS(suffix))));
                    out.print("\");'>\n<input type=hidden name=step value='");
                    out.print(String.valueOf(escapeHtml(StringUtils.checkString(fuzaoRequest.getParameter("step")))));
                    out.print("'>\n<input type=hidden name=wfl_name value='");
                    out.print(String.valueOf(escapeHtml(name_of_workflow)));
                    out.print("'>\n<input type=hidden name=wfl_id value='");
                    out.print(String.valueOf(wfl_id));
                    out.print("'>\n\n");
                    
                    // Used as a set of requested step names; empty tokens from input such as
                    // "A**B" or a trailing '*' are skipped, so "A*B*" gives {A, B}.
                    HashMap hm1 = new HashMap();
                    while (tokens.hasMoreTokens()) {
                        req_ids = tokens.nextToken();
                        if ((req_ids != null) && (!req_ids.equals(""))) {
                            hm1.put(req_ids, "");
                        }
                    }
                    
                    // The workflow must already be in the session; if it is missing, getSteps
                    // throws and the catch below sends the browser to the error page.
                    IWorkflow workflow = (IWorkflow)ctx.getSessionContext().getFromSession("workflow");
                    Map steps = workflow.getSteps();
                    Map defSteps = Workflow.getDefaultSteps();
                    // Both arrays hold a slot per step; after the loop they are cut to the steps listed.
                    String[] str_steps = new String[steps.size()];
                    String[] str_stepsabbr = new String[steps.size()];
                    int counter = 0;
                    HashMap hm2 = new HashMap();
                    Iterator it = steps.entrySet().iterator();
                    while(it.hasNext()) {
                        Map.Entry me = (Map.Entry) it.next();
                        String stepKey = (String)me.getKey();
                        IWorkflowStep step = (IWorkflowStep)me.getValue();
                        // Fixit steps are left out of the list and cannot be chosen.
                        if (step.getStepType() == WorkflowStepTypeEnum.FIXIT_ENUM)
                            continue;
                        str_steps[counter] = step.getName();
                        // Requested names are compared with the step name after removeSpaces, so a
                        // step "Final Review" matches the token "FinalReview"; matched names go
                        // into hm2 under their real spelling.
                        if (hm1.containsKey(StringUtils.removeSpaces(str_steps[counter])))
                            hm2.put(str_steps[counter], str_steps[counter]);
                        str_stepsabbr[counter++] = step.getName();
                    }
                    // The arrays are cut to the number of steps actually listed, so entries left
                    // null by skipped fixit steps never reach the dropdown.
                    str_steps = java.util.Arrays.copyOf(str_steps, counter);
                    str_stepsabbr = java.util.Arrays.copyOf(str_stepsabbr, counter);
                    
                    SelectInputCtrl next_step_ctrl = null;
                    // Values and labels both come from step names, which is why the script returns
                    // the same text as ids and names.
                    next_step_ctrl = (SelectInputCtrl)UtilBean.dropDownCtrl(ctx, "next_steps", str_stepsabbr, str_steps, "", "", false);
                    form.addCtrl(next_step_ctrl);
                    
                    // The dropdown starts with the requested names selected, shows ten rows and
                    // sorts its options.
                    next_step_ctrl.init((String [])hm2.values().toArray(new String[0]));
                    next_step_ctrl.setSize(10);
                    next_step_ctrl.setSorted(true);
                    
                    next_step_ctrl.setStyle(2);
                    next_step_ctrl.setWidth("300 px ");
                    
                    // The step name and exit value come from the request and are HTML-escaped; the
                    // message texts come from the resource list and are inserted as they are.
                    String title = "" + ctx.getMessage(ResourceList.WORKFLOW_INFO_SELECT_NEXT_STEPS_FOR).toString()+ " <font color='#c1ded1'> " + ctx.getMessage(ResourceList.WORKFLOW_INFO_STEP_COLON).toString() + escapeHtml(next_step) + ctx.getMessage(ResourceList.WORKFLOW_INFO_EXITVALUE).toString() + escapeHtml(exitvalue) + "</font>" ;
                    // A single-column table whose one row holds the dropdown.
                    TableBean table = new TableBean(fuzaoRequest, ctx, subMenu, title, 1, null,null,"");
                    
                    String[] rowKey1 = {"" + next_step_ctrl.toString() } ;
                    table.addRow( rowKey1);
                    
                    
                    
                    
                    out.println(table.displayTable());
                    
                    // use image button rather than a text one
                    buttons.addButton(UtilBean.getSubmitButton(ctx,ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON),"list_step_form",true,null));
                    out.print("\n\n<br>\n</form>\n");
                    out.print(String.valueOf(ctx.getGUIContext().getLook().getScroller(subMenu, buttons)));
                    out.print("\n");
                    out.print(String.valueOf(buttons));
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n\n\n<!-- start footer -->\n\n");
                } else {
                    
                    // not valid
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                    // Valid is set back to true so the next request on this session starts without
                    // the flag.
                    ctx.setValid(true);
                }
                ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));
                
                // Client time is measured from initialTime, which the header script sets when it
                // runs.
                out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
                // Timer and statistics errors are caught here so the footer is still written.
                try {
                    timer.stop();
                    out.println("sPerformance += \"[Server (ms): "+timer.getDiff()+"]\";");
                    AustinPerformance.update(subMenu, timer.getDiff());
                } catch (Throwable th){
                    th.printStackTrace();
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
            } catch (Throwable th) {
                // The default error output is script that moves the top window to the static error
                // page.
                String errorHtml = "<script language=\"JavaScript\">\n"
                + "top.document.location.href = \""
                + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)+"\"\n"
                + "</script>\n";
                try {
                    // Exceptions that are not AustinException are logged to the jsp.footer logger.
                    if (!(th instanceof AustinException)) {
                        Logger logger = Logger.getLogger("jsp.footer");
                        logger.error("Not an AustinException", th);
                    }
                    // The stack trace replaces the redirect only when exception_visible is "true"
                    // and isAustin is true for the user.
                    if ("true".equals(Configuration.getValue("exception_visible","")) && ctx.isAustin()){
                        CharArrayWriter cWriter = new CharArrayWriter(1000);
                        PrintWriter pWriter = new PrintWriter(cWriter);
                        th.printStackTrace(pWriter);
                        errorHtml = UtilBean.showError(ctx,cWriter.toString());
                        pWriter.close();
                    }
                } catch (Throwable anyError) {
                } finally {
                    // Printed whether or not building the detailed error succeeded.
                    out.println(errorHtml);
                }
            } finally {
                // Runs for success and failure alike: it cleans up the database context, ends the
                // page timing, and writes the timing log inside a transaction that is committed.
                // Any failure rolls it back, and cleanUp runs again at the end.
                try {
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                } catch (Throwable th){
                    ctx.getDBContext().rollback();
                    th.printStackTrace();
                    Logger logger = Logger.getLogger("jsp.footer");
                    logger.error("Performance: rollback", th);
                } finally {
                    ctx.getDBContext().cleanUp();
                }
                // Matches the registerJSP call at the start of the inner try.
                FuzaoThread.unregisterThread();
            }
            // A forward queued on the context runs only after cleanup has finished.
            if (null!=ctx
            && null!=ctx.getGUIContext()
            && ctx.getGUIContext().isJSPForwardSet()) {
                StringBuffer paramStr = new StringBuffer("");
                HashMap params = ctx.getGUIContext().getJSPForwardParams();
                // Parameters are appended with '?' before the first and '&' before the rest, for
                // example "?a=1&b=2", in the map's iteration order.
                if (null!=params && params.size()>0) {
                    Iterator it = params.entrySet().iterator();
                    int counter = 0;
                    while (it.hasNext()) {
                        Map.Entry me = (Map.Entry)it.next();
                        String name = (String)me.getKey();
                        String value = (String)me.getValue();
                        if (counter==0) {
                            paramStr.append("?"+name+"="+value+"");
                        } else {
                            paramStr.append("&"+name+"="+value+"");
                        }
                        counter++;
                    }
                }
                // Each UTF-8 byte of the parameter string becomes one ISO-8859-1 character in the
                // forward URL.
                String nextUrl = ctx.getGUIContext().getJSPForwardURL()+(new String(paramStr.toString().getBytes("UTF-8"), "ISO8859-1"));
                // The stored URL is cleared so the forward is not repeated on the session's next
                // request.
                ctx.getGUIContext().setJSPForwardURL(null);
                // Clearing discards the rendered page; this works only while the 64 KB buffer has
                // not yet been flushed.
                out.clear();
                pageContext.forward(nextUrl);
                return;
            }
            out.print("\n");
            out.print("\n");
            out.print("\n");
        } catch (Throwable t) {
            // Pops nested body writers until the original writer is current, then passes the error
            // to the container's page-exception handling.
            while (out != null && out != _originalOut)
            out = pageContext.popBody();
            ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
        }
    }
}
