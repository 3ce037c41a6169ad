/*
 * Serves an administration page where a signed-in user enters a script and optional input text,
 * then sees either compile errors or the script's captured output. Each request reuses or creates
 * the session's AustinContext, and forwards to the login page when its security context is not
 * valid. It then decides page access and writes the header HTML, session-timeout JavaScript and a
 * breadcrumb path, followed by either a no-privilege warning or the sandbox form. A non-empty
 * editor pane is compiled, and a compiled script runs inside a database transaction. The outer
 * finally cleans up the database context, stores performance data in its own transaction and
 * unregisters the thread, after which a pending forward URL on the GUI context is followed.
 */
package jsp_servlet._administration;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.interpreter.engine.Script;
import common.interpreter.engine.ScriptError;
import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.security.ObjectActionInfo;
import common.util.ButtonList;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;
import common.web.webobjects.Form;
import common.web.webobjects.JSEventHandler;
import common.web.webobjects.controls.EditorPaneCtrl;
import common.web.webobjects.controls.ExpressionBuilderCtrl;

import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;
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
 * Page servlet run by the WebLogic JSP runtime; StaleIndicator lets the container ask whether the
 * page or any fragment it includes has changed on disk.
 */
public final class __adm_script_sandbox extends JspBase implements StaleIndicator {
    /**
     * Identifies this page in every ctx lookup (URL, id, title, access flags, activity log);
     * because it is fixed, each comparison against other page constants below has a constant
     * outcome for this page.
     */
    static int subMenu = ResourceList.PAGE_OBJ_ADM_SCRIPT_SANDBOX;

    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/administration/adm_script_sandbox.jsp#1 $";
    static final String cvsTagName = "$Name$";
    /**
     * Returns true as soon as the container's checker reports any of the six listed resources
     * stale against its recorded timestamp and version, so later checks are skipped.
     */
    public boolean _isStale() {
        StaleChecker sc =
            (StaleChecker) this.getServletConfig().getServletContext();
        java.lang.Object tag = null;
        long classpathTime = 0L;
        if (sc.isResourceStale("/administration/adm_script_sandbox.jsp", 1112126320000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        return false;
    }
    /**
     * Same six checks as the instance method but against a supplied checker, so staleness can be
     * asked without an instance; both lists must name the same resources.
     */
    public static boolean _staticIsStale(StaleChecker sc) {
        java.lang.Object tag = null;
        long classpathTime = 0L;
        if (sc.isResourceStale("/administration/adm_script_sandbox.jsp", 1112126320000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        return false;
    }
    public void _jspService(HttpServletRequest request, 
                            HttpServletResponse response)
        throws IOException, ServletException {
        this.getServletConfig().getServletContext();
        java.lang.Object _activeTag = null;
        java.lang.Object page = this;

        // Session enabled, a 65536-byte buffer and autoflush; out.clear() before each forward only
        // works while nothing has been flushed, which the buffer makes possible for output below
        // its size.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
        JspWriter out = pageContext.getOut();
        JspWriter _originalOut = out;
        // Passing true creates a session when none exists, so session is never null below.
        HttpSession session = request.getSession(true);
        try {
            out.print("<!-- \n-- Example Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Corp.\n--> \n\n");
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

    //
    // Enable caching control
    //
    response.setHeader("Pragma", "no-cache");
    // Browsers and proxies are told not to cache the page, so each script run is rendered from a
    // fresh request.
    response.setHeader("Expires", "-1");
    response.setHeader("Cache-Control", "no-cache");

            out.print("\n\n");
            out.print("\n\n");
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE); 
            out.print("\n");
            String LastModifiedHeader = null;

    // The context lives in the session and carries state between requests, such as the valid flag
    // and the forward URL.
    AustinContext ctx = (AustinContext)session.getAttribute("ctx");

    if (ctx == null)
    {
        // The null check is repeated under the session lock so two concurrent first requests on
        // one session end up sharing a single context rather than each storing its own.
        synchronized(session)
        {
            ctx = (AustinContext)session.getAttribute("ctx");

            if (ctx == null)
            {
                ctx = new AustinContext();
                session.setAttribute("ctx", ctx);
            }
        }
    }

            out.print("\n");

            FuzaoRequest fuzaoRequest  = new FuzaoRequest(request);

	    //init the context if TRIGO_LOGIN parameter is in request
        String parm = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"),null);
        // Only when trigo_login yields a non-null value is the context initialized from the
        // request's parameters; parm is reused below to decide the login jump URL.
        if (null != parm)         {
            ctx.initializeContextFromRequest(fuzaoRequest);
        }

    // send users without a valid security context to the login page
    if (!ctx.getSecurityContext().isValid())
    {
        String loginpageJumpUrl = null;

        // The current URL is kept for a return after login only for the secure invoker page or
        // when trigo_login was sent; for example a request ending in
        // adm_script_sandbox.jsp?trigo_login=x stores that path with its query, while any other
        // request stores null.
        if (   subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER
            || parm != null
           )
        {
          loginpageJumpUrl = ((HttpServletRequest)fuzaoRequest).getRequestURI() + (null == ((HttpServletRequest)fuzaoRequest).getQueryString() ? "" : "?" + ((HttpServletRequest)fuzaoRequest).getQueryString());

        }

        ctx.getGUIContext().setJSPForwardURL(loginpageJumpUrl);
        
            out.print("\n");
            // Discards the buffered template text so the forwarded login page starts with empty
            // output; the return happens before the outer try, so none of its cleanup or
            // unregistering runs on this path.
            out.clear();
            pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
            return;
        
    }

    try
    {

        // register jsp for tracking
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

        // start performance measurements
        ctx.getPerfLog().reset();
        // Matched by the end call in the outer finally, just before the performance log is dumped.
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

        //********************************************************
        //Determine access
        //********************************************************
        boolean access = true;

        // Access is denied only when the page is none of the exempt pages and the user lacks the
        // action named by the page id plus "__view"; for a page id X the checked action is
        // X__view.
        if (    subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
             && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
             && !ctx.getSecurityContext().hasAccess(
                    ObjectActionInfo.getObjectActionId(
                      ctx.getPageId(subMenu)
                      + "__view"
                    )
                 )
             && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
             && subMenu != ResourceList.PAGE_OBJ_RENDERER
             && (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
             && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
           )
        {
            access = false;
        }

        // page is only accessible for austin users
        boolean austin_only =
            ctx.getPageAustinOnlyFlag(subMenu)
            && !ctx.isAustin();

        // disallow access to all content pages for users without access right
        if (    (access == false || austin_only)
             && ctx.getPageId(subMenu).indexOf("HELP_") != 0
           )
        {
            ctx.setValid(false);
        }
        //********************************************************

        ctx.getGUIContext().setCurrentSubMenu(subMenu);

        // Used only for the activity log, and only when the user is an austin user.
        int companyId       = ctx.getCompanyId();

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
            out.print("\n\n\n<!-- i18n_begin by rpark, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by rpark, 2004-07-19 -->\n\n");
            out.print("\n");
            out.print("\n");

// GB18030 support 
String Gb18030disabled = "";
// When GB18030_enabled is "on", this style attribute is inserted into the tooltip cell built by
// the JavaScript show function below; otherwise an empty string is inserted.
if(Configuration.getValue("GB18030_enabled","off").equals("on"))
Gb18030disabled = "style=\"font-family:宋体-18030\"";

        out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by tmoss, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
        out.print(Gb18030disabled);
        out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

    // Started here, stopped in the footer, where its elapsed time is printed into the page and
    // passed to AustinPerformance.
    AustinTimer timer = new AustinTimer();

    if (null != fuzaoRequest.getParameter("locale"))
    {
        String strNewLocale = fuzaoRequest.getParameter("locale");
        String sCountry = "";
        String sLanguage = "";
        String sVariant = "";

        // The locale parameter is split on underscores into language, country and variant; "en_US"
        // gives en, US and empty, "fr" gives fr with the other two empty, tokens after the third
        // are ignored, and an empty value leaves all three empty.
        StringTokenizer st = new StringTokenizer(strNewLocale, "_");

        if (st.hasMoreTokens())
        {
            sLanguage = st.nextToken();

            if (st.hasMoreTokens())
            {
                sCountry = st.nextToken();

                if (st.hasMoreTokens())
                {
                    sVariant = st.nextToken();
                }
            }
        }

        Locale newLocale = new Locale(sLanguage, sCountry, sVariant);

        ctx.getLocaleContext().setLocale(newLocale);
    }

    //
    // log page-log
    //
    if ((1 & ctx.getSecurityContext().getLogFlag()) == 1)
    {
        int iUserId = ctx.getSecurityContext().getUserId();
        // Austin users are logged under the context's company id, other users under the company of
        // their security context.
        int iCompanyId = ctx.isAustin()
                       ? companyId
                       : ctx.getSecurityContext().getCompanyId();

        GenSecLogUseractivityTable.insert(
            ctx,
            new GenSecLogUseractivity(iUserId, iCompanyId, subMenu, new Date())
        );
    }

    ctx.getLocalContext().setPage(subMenu);

    // Header timing runs until the end call placed just before the body starts.
    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

    // A display_look parameter rebuilds the look before its style sheet, paragraphs and scroller
    // are used below.
    if (fuzaoRequest.getParameter("display_look") != null)
        ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));

            out.print("\n\n<html ");
            // Right-to-left locales get dir=RTL on the html element.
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
            // The timeout defaults to 1800 seconds, and the warning comes one sixth of it earlier;
            // with the default, ahead is 300 seconds, the JavaScript threshold is (1800 - 300) *
            // 1000 = 1500000 ms and the message shows 300 / 60 = 5 minutes, both by integer
            // division.
            int max_inactive_interval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30 * 60 /* seconds */);
            int display_popup_minutes_ahead = max_inactive_interval / 6; // 5 minutes for 30 minutes interval
            // display the info 5 minutes before the times out
            out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            out.print((max_inactive_interval - display_popup_minutes_ahead) * 1000);
            out.print(")\n        {\n            if (window.confirm(\"");
            // Escaped once because the message sits inside a single JavaScript string literal
            // here.
            out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { (display_popup_minutes_ahead / 60) + "" }))));
            out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print((max_inactive_interval - display_popup_minutes_ahead) * 1000);
            out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print((max_inactive_interval - display_popup_minutes_ahead) * 1000);
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            out.print((max_inactive_interval - display_popup_minutes_ahead) * 1000);
            out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
            // Escaped twice because the message sits in a string that is itself written out by
            // writeln inside another string literal, so it passes through two levels of JavaScript
            // unquoting.
            out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { (display_popup_minutes_ahead / 60) + "" })))));
            out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print((max_inactive_interval - display_popup_minutes_ahead) * 1000);
            out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print((max_inactive_interval - display_popup_minutes_ahead) * 1000);
            // IE4 browsers refresh the session through a form in a hidden iframe, while other
            // browsers open a small popup that submits its own form.
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print((max_inactive_interval - display_popup_minutes_ahead) * 1000);
            out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print((max_inactive_interval - display_popup_minutes_ahead) * 1000);
            out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
            out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
            out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

    /**
     * Path of the current page, built from the menu hierarchy
     */
    StringBuffer path = new StringBuffer();
    // lastElem starts as the bold name of the current page; each loop step wraps it by prepending
    // a link to the parent and a separator, so Root > Admin > Sandbox ends up as Root link,
    // separator, Admin link, separator, Sandbox.
    StringBuffer lastElem = new StringBuffer();
    TopMenu2 topMenuWalker = ctx.getMenu(subMenu);
    
        // The color scheme is taken from this page's menu before the walker moves up, so every
        // separator uses this page's scheme.
        IColorScheme cs = ctx.getGUIContext().getColorScheme(
                             topMenuWalker.getColorSchemeName() );
    path.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    lastElem.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    lastElem.append("<b><font color='#111111'>");
                    lastElem.append(topMenuWalker.getMainPageName(ctx));
    lastElem.append("</font></b></td>");
    while (topMenuWalker.getParentMenu() != null) {
        topMenuWalker = topMenuWalker.getParentMenu();
        // The top-most menu is shown by getName(), while every other parent is shown by its main
        // page name.
        String _parentName = null==topMenuWalker.getParentMenu() 
                             ?   topMenuWalker.getName()
                             : topMenuWalker.getMainPageName(ctx)
                             ; // special condition to translate the root menu
        StringBuffer recurker = lastElem;
        lastElem = new StringBuffer();
        lastElem.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='" +  
                        ctx.getPageURL( topMenuWalker.getMainPageId() ) + "'>" + 
                        "<b><font color='#111111'>" + _parentName + "</font></b>" + 
                        "</a></td>");
        lastElem.append("<td valign='middle'>" +  cs.getSeparatorImgTag(ctx) +  "</td>");
        lastElem.append(recurker);
    }
    path.append(lastElem);
    path.append("</tr></table>");

            out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
            // Pages with the add flag register themselves through the nested frames, three levels
            // down from the top window, in the left frame's last-visited list.
            if (ctx.getPageAddFlag(subMenu))
            {

                 String mylinks_data =
                    "<a class=popupMenu target=rightframe href=\"" +
                
                      ctx.getPageURL(subMenu) +
                        "\">" +
                        
                        "<td " +
                        "onMouseOver=this.style.backgroundColor=\"e4e4e4\" " +
                        "onMouseOut=this.style.backgroundColor=\"\"" +
                        ">" +
                        ctx.getPageTitle(subMenu) +
                        "</td></a>";
                
            out.print("\n   page_bookmark_mylinks_submenu_id = '");
            out.print(String.valueOf(ctx.getPageId(subMenu)));
            out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
            out.print(subMenu);
            out.print("', '");
            out.print(String.valueOf(StringUtils.escapeForJS(mylinks_data)));
            out.print("');\n           }\n        }\n    }\n");
    
            }
            out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
            // The breadcrumb HTML uses single-quoted attributes so it can sit inside this
            // double-quoted JavaScript string.
            out.print(path.toString());
            out.print("\";\n    }\n}\n\n</script>\n\n");
            out.println("<input type=hidden name=pageId value='"+ subMenu+ "'>");
            out.println("<input type=hidden name=pageStr value='"+ ctx.getPageId(subMenu)+ "'>");

    ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
    ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

    // After the warning the flag is reset because the context is kept in the session; without the
    // reset the next page would also show the warning.
    if (!ctx.isValid())
    {
        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
        out.println("You do not have privilege to access this page.<br>");
        out.println(ctx.getGUIContext().getLook().endParagraph());
        ctx.setValid(true);
    }
    else
    {
            // Exposes two localized messages to page scripts through a global SMARTRENDERER
            // object.
            out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
            out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
            out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
            out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
            out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
            out.print("\n\n\n");

        // Each control is added before populateCtrls runs, so each receives its posted value from
        // the request; on a first visit all three are empty.
        Form form = new Form(ctx, "sandbox");
        ExpressionBuilderCtrl builderCtrl = new ExpressionBuilderCtrl(ctx, "builder", "");
        form.addCtrl(builderCtrl);
        EditorPaneCtrl editorCtrl = new EditorPaneCtrl(ctx, "editor", "");
        editorCtrl.setRows(15);
        form.addCtrl(editorCtrl);
        EditorPaneCtrl scriptInputCtrl = new EditorPaneCtrl(ctx, "script_input", "");
        scriptInputCtrl.setTitle(ctx.getMessage(ResourceList.CONSOLE_INFO_SCRIPT_INPUT_PANE).toString());
        scriptInputCtrl.setRows(4);
        form.addCtrl(scriptInputCtrl);
        // copy the expression built in the builder into the editor pane
        builderCtrl.addJSEventHandler(2, new JSEventHandler(editorCtrl.setValueExp(builderCtrl.getValueExp())));
        form.populateCtrls(fuzaoRequest);

        // Single-column table: row one holds the builder, row two the input pane with its caption,
        // row three the script editor with its caption.
        TableBean tableBean = new TableBean(fuzaoRequest, ctx, ResourceList.PAGE_OBJ_ADM_SCRIPT_SANDBOX,
                ctx.getMessage(ResourceList.CATALOG_INFO_EDITOR).toString(), 1,
                Const.JAVA_LANG_STRING_EMPTY_ARRAY, Const.JAVA_LANG_STRING_EMPTY_ARRAY);
        tableBean.addRow(new String[] { builderCtrl.toString() });
        tableBean.addRow(new String[] { scriptInputCtrl.toString()
                + ctx.getMessage(ResourceList.CONSOLE_INFO_INPUT_BOUND).toString() });
        tableBean.addRow(new String[] { editorCtrl.toString()
                + ctx.getMessage(ResourceList.CONSOLE_INFO_OUTPUT_SCRIPT_OBJECTS).toString() });

            out.print("\n\n<form name=sandbox method=post action=\"");
            // The form posts back to this same page, so a run reloads the page with the controls
            // filled from the posted values.
            out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_SCRIPT_SANDBOX)));
            out.print("\" onsubmit='return true'>\n");
            out.print(String.valueOf(tableBean.displayTable()));
            out.print("\n\n<span id=result>\n");

        // compile the script from the editor pane
        String scriptText = editorCtrl.getValue();
        Script script = null;
        // A null or empty editor value skips both compiling and running, so a first visit shows
        // only the form.
        if (scriptText != null && scriptText.length() > 0)
        {
            StringReader scriptReader = new StringReader(scriptText);
            ArrayList scriptErrorList = new ArrayList();
            try
            {
                // Errors found while compiling are collected in scriptErrorList; when getScript
                // throws, the exception and the collected entries are printed and script stays
                // null, so nothing runs.
                script = Script.getScript(ctx, scriptReader, false, scriptErrorList);
            }
            catch (AustinException e)
            {
                out.println("<b>" + ctx.getMessage(ResourceList.CONSOLE_INFO_COMPILE_TIME_ERROR).toString()
                        + ":</b><br><table border=1 width=\"100%\"><tr><td>");
                out.println(e + "<br>");
                ScriptError[] scriptErrors = (ScriptError[]) scriptErrorList.toArray(new ScriptError[0]);
                for (int j = 0; j < scriptErrors.length - 1; j++)
                {
                    out.println(scriptErrors[j] + "<br>");
                }
                out.println("</td></tr></table>");
            }
        }

        // run the compiled script inside a transaction and collect its output
        if (script != null)
        {
            // Collects everything the script writes to its "out" argument; it is final so the
            // anonymous writer can append to it.
            final StringBuffer scriptOutput = new StringBuffer();
            HashMap scriptArgs = new HashMap();
            // The PrintWriter autoflushes into a writer whose flush and close do nothing, because
            // each write already lands in scriptOutput.
            scriptArgs.put("out", new PrintWriter(new Writer()
            {
                public void write(char[] cbuf, int off, int len)
                {
                    scriptOutput.append(cbuf, off, len);
                }

                public void flush()
                {
                }

                public void close()
                {
                }
            }, true));
            // The script reads the text of the input pane through its "in" argument.
            scriptArgs.put("in", new BufferedReader(new StringReader(scriptInputCtrl.getValue())));
            // Error and warning streams go to Const.SYSTEM_ERR_PW, so they do not appear in the
            // page.
            scriptArgs.put("err", Const.SYSTEM_ERR_PW);
            scriptArgs.put("wrn", Const.SYSTEM_ERR_PW);
            try
            {
                // The script's database work is committed only when run returns normally; an
                // AustinException rolls it back, and any other Throwable reaches the outer catch
                // instead.
                ctx.getDBContext().useTransaction();
                ctx.getPerfLog().beginIteration("SandBox::Script::run");
                script.run(ctx, scriptArgs);
                ctx.getPerfLog().endIteration("SandBox::Script::run");
                ctx.getDBContext().commit();
            }
            catch (AustinException e)
            {
                ctx.getDBContext().rollback();
                out.println("<b>" + ctx.getMessage(ResourceList.CONSOLE_INFO_RUNTIME_ERROR).toString()
                        + ":</b><br><table border=1 width=\"100%\"><tr><td>");
                out.println(e + "<br>");
                out.println("</td></tr></table>");
            }
            // Printed whether or not the run failed, so output written before an AustinException
            // is still shown.
            out.println("<br><b>" + ctx.getMessage(ResourceList.CONSOLE_INFO_OUTPUT).toString()
                    + ":</b><br><table border=1 width=\"100%\"><tr><td>");
            out.println("<pre>" + scriptOutput.toString() + "</pre>");
            out.println("</td></tr></table>");
        }

            out.print("\n</span>\n\n");

        ButtonList buttonList = new ButtonList();
        // The Run button submits the sandbox form to this page.
        buttonList.addButton(UtilBean.getSubmitButtonJS(ctx,
                ctx.getMap(ResourceList.ADMINISTRATION_MAP_RUN_SCRIPT),
                "onclick=\"document.sandbox.submit();return false;\"", true));
        out.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttonList));
        out.println(buttonList.toString());

            out.print("\n\n\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n\n<!-- start footer -->\n\n");
    }

    ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

            // Client time is measured in JavaScript from initialTime; server time is appended
            // below from the timer.
            out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
    try
    {
        /*
         * Performance logging
         */
        timer.stop();

    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");

        AustinPerformance.update(subMenu, timer.getDiff());
    }
    catch(Throwable _throwable)
    {
        // Timing failures are only printed, so they never abort the footer.
        _throwable.printStackTrace();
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
    catch(Throwable e)
    {
        // By default the error response sends the top window to the static error page; for austin
        // users with exception_visible set to "true" the stack trace is shown instead.
        String errMSG = "<script language=\"JavaScript\">\n" +
                        "top.document.location.href = \"" +
                        Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) +
                        "\"\n" +
                        "</script>\n";

        try
        {
            // AustinException instances are not logged here; every other Throwable is logged under
            // jsp.footer.
            if (!(e instanceof AustinException))
            {
                Logger.getLogger("jsp.footer").error("Not an AustinException", e);
            }

            if (    "true".equals(Configuration.getValue("exception_visible", ""))
                 && ctx.isAustin()
               )
            {
                CharArrayWriter out1 = new CharArrayWriter(1000);
                PrintWriter pw = new PrintWriter(out1);
                e.printStackTrace(pw);
                errMSG = UtilBean.showError(
                            ctx,
                            out1.toString()
                          );
                pw.close();
            }
        }
        catch(Throwable t)
        {
        }
        finally
        {
            // Printed from finally, so some error message is written even when building the stack
            // trace display fails.
            out.println(errMSG);
        }
    }
    finally
    {
        try
        {
            // Cleanup runs first, so the performance dump below starts from a fresh transaction of
            // its own.
            ctx.getDBContext().cleanUp();

            ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));

            //
            // merge data and dump data
            //
            ctx.getDBContext().useTransaction();
            ctx.getPerfLog().dump();
            ctx.getDBContext().commit();
        }
        catch (Throwable e)
        {
            ctx.getDBContext().rollback();
            e.printStackTrace();
            Logger.getLogger("jsp.footer").error("Performance: rollback", e);
        }
        finally
        {
            ctx.getDBContext().cleanUp();
        }

        // unregister jsp for tracking
        FuzaoThread.unregisterThread();
    }
    
    // A forward URL can be set on the GUI context while the page runs; when one is set, the page
    // output is dropped and the request forwarded.
    if (   (null != ctx)
        && (null != ctx.getGUIContext())
        && (ctx.getGUIContext().isJSPForwardSet())
        )
    {
        StringBuffer remainder = new StringBuffer("");
        HashMap forwardParams = ctx.getGUIContext().getJSPForwardParams();
        if ( (null != forwardParams)
            && (forwardParams.size() > 0)
           )
        {
          int iLongParam = 0;
          // Parameters join as ?k1=v1&k2=v2 in the HashMap's iteration order, which is
          // unspecified.
          for (Iterator it = (forwardParams.entrySet()).iterator(); it.hasNext(); )
          {
          Map.Entry entry = (Map.Entry)it.next();
            String key   = (String)entry.getKey();
            String value = (String)entry.getValue();

            if (iLongParam == 0)
            {
                remainder.append("?"+key+"="+value+"");
            }
            else
            {
                remainder.append("&"+key+"="+value+"");
            }
            iLongParam++;
          }
        }

        // The UTF-8 bytes of the query text are read back as ISO-8859-1 characters, one per byte;
        // for example é becomes the two characters Ã©.
        String jumpcall = ctx.getGUIContext().getJSPForwardURL()
                        + new String(remainder.toString().getBytes("UTF-8"),"ISO8859-1");

        // The URL is cleared before forwarding so the forward happens only once for the session's
        // context.
        ctx.getGUIContext().setJSPForwardURL(null);
        
            out.clear();
            pageContext.forward(jumpcall);
            return;
        
    }

            out.print("\n");
            out.print("\n");
            out.print("\n");
        } catch( Throwable t ) {
            while (out != null && out != _originalOut) out = pageContext.popBody();
            ((PageContextImpl) pageContext).handlePageException( t );
        }
    }
}
