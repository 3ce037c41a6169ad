/*
 * Renders an HTML page that lists several related pages, each shown only if the current user holds
 * its view right, followed by a back link. It first gets or creates the per-session context stored
 * under "ctx" and, if the user is not authenticated, forwards to the login page. It then decides
 * whether the user may view this page, and writes the head: scripts, styles, the session-timeout
 * warning and the breadcrumb path. The body is either a no-privilege warning or the list of
 * paragraphs, and a footer with timing data follows. The same context carries security, GUI,
 * locale, performance-log and database state through every step. A finally block closes the
 * performance log and unregisters the thread, after which any forward URL left in the GUI context
 * is followed.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.menu.Tools;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.security.ObjectActionInfo;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.security.interfaces.IUserData;
import common.util.Configuration;
import common.util.Const;
import common.util.LocaleUtils;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Runs on WebLogic as a JSP page class; the stale-check methods tell the container when a source
 * resource has changed.
 */
public final class __cat_content extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    /**
     * Page id used for every lookup below (URL, title, id string, menu, access rights); it is
     * static, so all requests share it.
     */
    static int subMenu = ResourceList.PAGE_OBJ_CAT_CONTENT;
    /**
     * Asks the servlet context, used as a StaleChecker, whether the page or any of its five
     * include resources changed since the recorded timestamp; the first stale one returns true.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker sc = null;
        weblogic.servlet.jsp.StaleChecker sci = null;
        long lastModified = 0;

        sc = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
        if (sc.isResourceStale ("/ccd_content/cat_content.jsp", 1112127065000l, "7.0.2.0")) return true;
        if (sc.isResourceStale ("/utils/login.jsp.include", 1112126361000l, "7.0.2.0")) return true;
        if (sc.isResourceStale ("/utils/header.jsp.include", 1112126361000l, "7.0.2.0")) return true;
        if (sc.isResourceStale ("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0")) return true;
        if (sc.isResourceStale ("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0")) return true;
        if (sc.isResourceStale ("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0")) return true;

        return false;
    }

    /**
     * Same checks as _isStale but against a checker passed in; the two resource lists must stay
     * identical.
     */
    public static boolean _staticIsStale (weblogic.servlet.jsp.StaleChecker sc) {
        long lastModified = 0;


        if (sc.isResourceStale ("/ccd_content/cat_content.jsp", 1112127065000l, "7.0.2.0")) return true;
        if (sc.isResourceStale ("/utils/login.jsp.include", 1112126361000l, "7.0.2.0")) return true;
        if (sc.isResourceStale ("/utils/header.jsp.include", 1112126361000l, "7.0.2.0")) return true;
        if (sc.isResourceStale ("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0")) return true;
        if (sc.isResourceStale ("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0")) return true;
        if (sc.isResourceStale ("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0")) return true;

        return false;
    }
    /**
     * Handles one request: login gate, access decision, head, body, footer, then cleanup in
     * finally and an optional forward; any Throwable left over goes to the container's
     * page-exception handler.
     */
    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException
    {
        Object page = this;
        javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
        // Output is buffered in 65536 chars with auto-flush. Clearing before a forward only works
        // while the response has not yet been committed.
        javax.servlet.jsp.PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
                null, true, 65536, true);
        // Both writers start as the same object; the outer catch pops nested bodies until they
        // match again.
        javax.servlet.jsp.JspWriter out = pageContext.getOut();
        javax.servlet.jsp.JspWriter _jspx_out = out;
        // Passing true creates a session when none exists, so the context below always has
        // somewhere to live.
        javax.servlet.http.HttpSession session = request.getSession(true);


        try {
            _jspx_out.print("<!---- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n -- restricted by GSA ADP Schedule Contract with IBM Corp.\n-->\n\n");

    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");

    // All three headers are set so that browsers and proxies refetch the page; an Expires of -1
    // counts as already expired.
    response.setHeader("Pragma", "no-cache");
    response.setHeader("Expires", "-1");
    response.setHeader("Cache-Control", "no-cache");

    _jspx_out.print("\n\n");

    _jspx_out.print("\n\n");

    ((javax.servlet.ServletResponse)response).setContentType("text/html; charset=" + Const.CHARSET_VALUE);

    _jspx_out.print("\n");

    // Double-checked creation under the session lock: two concurrent first requests of a new
    // session would otherwise each build a context, and one would overwrite the other.
    common.context.AustinContext ctx = (common.context.AustinContext) session.getAttribute("ctx");
    if (ctx == null)
    {
        synchronized(session)
        {
            ctx = (common.context.AustinContext) session.getAttribute("ctx");
            if (ctx == null)
            {
                ctx = new common.context.AustinContext();
                session.setAttribute("ctx", ctx);
            }
        }
    }

    _jspx_out.print("\n");

    // All request parameters below are read through this wrapper rather than the raw request.
    FuzaoRequest fr = new FuzaoRequest(request);
    // A non-null result means the request carries a login launch value, which re-initializes the
    // context from this request before the validity check.
    String launchCookieKeyValue = common.util.StringUtils.checkString(fr.getParameter("trigo_login"), null);

    if (null != launchCookieKeyValue)
    {
        ctx.initializeContextFromRequest(fr);
    }

    ISecurityAuthenticationHandler auth = ((ISecurityAuthenticationHandler)ctx.getSecurityContext());
    // An unauthenticated user is sent to the login page; the body, the perf logging and the
    // finally cleanup below are all skipped.
    if (!auth.isValid())
    {
        // Remember where to come back to after the login page
        String jspURL = null;
        // The return URL, path plus any query string, is kept only in these two cases; otherwise
        // null is stored, which clears any earlier forward URL.
        if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != launchCookieKeyValue ) {
            jspURL = fr.getRequestURI() + (null == fr.getQueryString() ? "" : "?" + fr.getQueryString());}
        ctx.getGUIContext().setJSPForwardURL(jspURL);
        _jspx_out.print("\n");
            // Drops the header comment already buffered so that the forward starts with an empty
            // response.
            out.clear();
            pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        return;
    }

    try
    {
        // Registers this page URL with the current thread; the unregisterThread call in the
        // finally block below balances it.
        common.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

        // Reset first so that this request's log holds only its own segments; the "Page::" segment
        // opened here is ended in the finally block.
        ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

        // True means access is denied: the user lacks the object action named by the page id plus
        // "__view" (page id "X" is checked as "X__view"), and the page is not one of the exempt
        // pages listed here and below.
        boolean bFlagAccess = ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) && !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view")));
        bFlagAccess = bFlagAccess && (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) ;
        bFlagAccess = bFlagAccess && (subMenu != ResourceList.PAGE_OBJ_RENDERER) ;
        bFlagAccess = bFlagAccess && (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) ;
        bFlagAccess = bFlagAccess && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) ;

        // A second way to deny: the page is flagged for ctx.isAustin() users only and this user is
        // not one.
        boolean bFlagReleaseAccess = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
        // Page ids beginning with "HELP_" are never denied; indexOf(...) != 0 means that prefix is
        // absent.
        if ((bFlagAccess || bFlagReleaseAccess) && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
        {
            // The body branch below shows a warning instead of content while the context is
            // invalid, and sets it back to true.
            ctx.setValid (false);
        }

        ctx.getGUIContext().setCurrentSubMenu(subMenu);
        int nCompany = ctx.getCompanyId();

        _jspx_out.print("\n\n");
        _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n");

    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");

	    // The extra style is added to the popup cell only when configuration key GB18030_enabled
	    // is "on"; the default is "off".
	    String popstyle="";
	    if(common.util.Configuration.getValue("GB18030_enabled", "off").equals("on"))
            {
                popstyle="style=\"font-family:宋体-18030\"";
            }
    // Browser script: show() writes the selected option's text into a popup, shows it once to
    // measure its width, then shows it again with that width.
    _jspx_out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by rroe, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
    _jspx_out.print( String.valueOf(popstyle) );
    _jspx_out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
    _jspx_out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");


    // Starts the server-side timer; it is stopped and reported in the footer script and recorded
    // per page.
    AustinTimer atHeader = new AustinTimer();
    // A locale parameter of the form lang_country_variant replaces the session locale; missing
    // parts stay empty. StringTokenizer skips empty tokens, so "fr_CA" gives ("fr","CA","") while
    // "_CA" gives language "CA".
    if (null != fr.getParameter("locale"))
    {
        String sLocale = fr.getParameter("locale");
        String country = "";
        String lang = "";
        String variant = "";
        StringTokenizer st = new StringTokenizer(sLocale,"_");
        if (st.hasMoreTokens())
        {
            lang = st.nextToken();
            if (st.hasMoreTokens())
            {
                country = st.nextToken();
                if (st.hasMoreTokens())
                {
                    variant = st.nextToken();
                }
            }
        }
        ctx.getLocaleContext().setLocale(new java.util.Locale(lang, country, variant));
    }

    // Log the page visit when user activity logging is switched on
    if ((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1)
    {
        // Only the lowest bit of the log flag matters. The company logged is the context's company
        // when ctx.isAustin() is true, otherwise the user's own company.
        int nUserId  = ((IUserData)ctx.getSecurityContext()).getUserId();
        int nLogCompany = ctx.isAustin() ? nCompany : ((IUserData)ctx.getSecurityContext()).getCompanyId();


        // Writes one activity row: user, company, this page id and the current time.
        GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(nUserId, nLogCompany, subMenu, new java.util.Date()));
    }

    ctx.getLocalContext().setPage(subMenu);

    // This header segment is ended just before the body segment begins.
    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

    // Rebuilding the look here, before its style sheet is written further down, lets the chosen
    // look apply to this same page.
    if (null != fr.getParameter("display_look"))
    {
        ctx.getGUIContext().buildLook(fr.getParameter("display_look"));
    }

    _jspx_out.print("\n\n<html ");


/* Direction - LEFT TO RIGHT (LTR) or RIGHT TO LEFT (RTL) */
    if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale()))
    {
        // Goes inside the html tag opened just above; only bidi-region locales get right-to-left
        // layout.
        _jspx_out.print(" dir=\"RTL\" ");
    }

    _jspx_out.print(">\n<head>\n<title>");
    // The title and the header fragments below come from the context and its look, so they follow
    // the user's locale and chosen look.
    _jspx_out.print( String.valueOf(Tools.displayTitle(ctx, subMenu)) );
    _jspx_out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
    _jspx_out.print( String.valueOf(Const.CHARSET_VALUE) );
    _jspx_out.print("\">\n\n");
    _jspx_out.print( String.valueOf(UtilBean.getHeadFont()) );
    _jspx_out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

    _jspx_out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

    _jspx_out.print("\n\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()) );
    _jspx_out.print("\n\n");
    _jspx_out.print( String.valueOf(UtilBean.getAppFont(ctx)) );
    _jspx_out.print("\n\n");


    // Session timeout in seconds; the user is warned during the last sixth of it
    int timeout = common.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30 * 60);

    // With the default of 1800 seconds the warning window is 300 seconds, so the browser timer
    // fires after (1800-300)*1000 = 1500000 ms and the message says 300/60 = 5 minutes. Integer
    // division applies: a timeout of 100 gives 16 seconds and a message of 0 minutes.
    int warningTimeframe = timeout/6;
    // Each timer function checks the time since the last post. Once the threshold is passed, it
    // asks the user and, if confirmed, submits a reset form and re-arms itself; before that point
    // it re-arms for only the remaining time.
    _jspx_out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    _jspx_out.print( String.valueOf((timeout - warningTimeframe)*1000) );
    _jspx_out.print(")\n        {\n            if (window.confirm(\"");
    _jspx_out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {(warningTimeframe/60) + ""}).toString())) );
    _jspx_out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
    _jspx_out.print( String.valueOf((timeout - warningTimeframe)*1000) );
    _jspx_out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
    _jspx_out.print( String.valueOf((timeout - warningTimeframe)*1000) );
    _jspx_out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    _jspx_out.print( String.valueOf((timeout - warningTimeframe)*1000) );
    _jspx_out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
    // Escaped twice because the message sits in a JavaScript string that is itself inside the
    // string literal handed to writeln for the popup window.
    _jspx_out.print( String.valueOf(StringUtils.escapeForJS(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {(warningTimeframe/60) + ""}).toString()))) );
    _jspx_out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
    _jspx_out.print( String.valueOf((timeout - warningTimeframe)*1000) );
    _jspx_out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
    _jspx_out.print( String.valueOf((timeout - warningTimeframe)*1000) );
    // IE4 gets a hidden iframe holding the reset form in this page; other browsers build the form
    // and confirm script in a small popup window instead.
    _jspx_out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
    _jspx_out.print( String.valueOf((timeout - warningTimeframe)*1000) );
    _jspx_out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
    _jspx_out.print( String.valueOf((timeout - warningTimeframe)*1000) );
    _jspx_out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
    // Emits the toolbar position markup computed from the context before the toolbar script loads.
    _jspx_out.print( String.valueOf(UtilBean.getToolbarPos(ctx)) );
    _jspx_out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");




    // Breadcrumb path: walk from the current menu up to the root, prepending each parent
    StringBuffer breadcrumbs = new StringBuffer();
    // The current page's cell is built first; each parent is then put in front of it, so the
    // finished row reads from the root down to this page.
    StringBuffer breadcrumbs_contents = new StringBuffer();
    TopMenu2 menu = ctx.getMenu (subMenu);
    // The separator image between breadcrumb cells comes from the color scheme named by this
    // page's menu.
    IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());
    breadcrumbs.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

    // The current page is plain bold text, not a link, and takes the remaining width.
    breadcrumbs_contents.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    breadcrumbs_contents.append("<b><font color='#111111'>");
    breadcrumbs_contents.append(menu.getMainPageName(ctx));
    breadcrumbs_contents.append("</font></b></td>");

    // For a chain root R -> M -> current C, the loop first wraps C's cell with M's linked cell and
    // a separator, then with R's, giving R > M > C. The root shows its menu name; other parents
    // show their main page name.
    while(menu.getParentMenu() != null)
    {

      menu = menu.getParentMenu();
      String label =  (menu.getParentMenu() == null) ? menu.getName() : menu.getMainPageName(ctx);

    // StringBuffer has no cheap prepend, so a new buffer is filled with the parent cell and
    // separator and the old content is appended after them.
    StringBuffer tmp = breadcrumbs_contents;
    breadcrumbs_contents = new StringBuffer();
    breadcrumbs_contents.append("<td valign='middle' nowrap style='font-size:7pt'>");
    breadcrumbs_contents.append("<a target=rightframe href='");
    breadcrumbs_contents.append(ctx.getPageURL(menu.getMainPageId()));
    breadcrumbs_contents.append("'>");
    breadcrumbs_contents.append("<b><font color='#111111'>");
    breadcrumbs_contents.append(label);
    breadcrumbs_contents.append("</font></b></a>");
    breadcrumbs_contents.append("</td>");

    breadcrumbs_contents.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");

    breadcrumbs_contents.append(tmp);
    }
    breadcrumbs.append(breadcrumbs_contents);
    breadcrumbs.append("</tr></table>");

    // Declares the bookmark variables as empty by default; they are filled only when the page can
    // be added to the link list.
    _jspx_out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

    // For pages that may be added, a script registers this page in the left frame's recently
    // visited list via addLink, but only if that frame chain and its list object exist.
    if (ctx.getPageAddFlag(subMenu))
    {
        // The link markup is escaped for JavaScript when it is written into the addLink call
        // below.
        String mylinks_link = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" +
                        "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                        ctx.getPageTitle(subMenu) + "</td>" +
                        "</a>";

        _jspx_out.print("\n   page_bookmark_mylinks_submenu_id = '");
        _jspx_out.print( String.valueOf(ctx.getPageId(subMenu)) );
        _jspx_out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
        _jspx_out.print( subMenu );
        _jspx_out.print("', '");
        _jspx_out.print( String.valueOf(StringUtils.escapeForJS(mylinks_link)) );
        _jspx_out.print("');\n           }\n        }\n    }\n");

    }

    // The breadcrumb HTML replaces the parent window's path_of_active_page element, if the parent
    // has one.
    _jspx_out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
    _jspx_out.print( String.valueOf(breadcrumbs.toString()) );
    _jspx_out.print("\";\n    }\n}\n\n</script>\n\n");

    // Both the numeric page id and its string id are written as hidden inputs.
    out.println("<input type=hidden name=pageId value='"+subMenu+"'>");
    out.println("<input type=hidden name=pageStr value='"+ctx.getPageId(subMenu)+"'>");
    ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
    ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

    // Uses the validity set during the access decision; it is reset to true so that later requests
    // in the same session are not denied because of this page.
    if (!ctx.isValid())
    {
        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
        out.println ("You do not have privilege to access this page.<br>");
        out.println(ctx.getGUIContext().getLook().endParagraph());
        ctx.setValid (true);
    }
    else
    {

        // SMARTRENDERER begin

        // JavaScript message from pagecontext
        _jspx_out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
        // Messages are JavaScript-escaped because they are placed inside double-quoted script
        // strings.
        _jspx_out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
        _jspx_out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
        _jspx_out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
        _jspx_out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");

        // SMARTRENDERER end

        _jspx_out.print("\n");
        _jspx_out.print("\n");
        _jspx_out.print("\n");
        _jspx_out.print("\n");
        _jspx_out.print("\n");
        _jspx_out.print("\n");
        // Built from the request now; its back-link table is written after the paragraphs.
        common.selectBeans.BackLink al = new common.selectBeans.BackLink(fr);
        _jspx_out.print("\n");
 // Each block below shows one target page as a paragraph with its title and description, only if
 // the user holds that page's view action; the order of the blocks is the order on screen, and a
 // user with none of the rights sees only the back link.
 if(((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CATEGORY_TREE_CONSOLE__view)){ 
    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CATEGORY_TREE_CONSOLE, ctx.getPageTitle(ResourceList.PAGE_OBJ_CATEGORY_TREE_CONSOLE), ResourceList.PAGE_OBJ_CATEGORY_TREE_CONSOLE, fr)) );
    _jspx_out.print( String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_CATEGORY_TREE_CONSOLE)) );
    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().endParagraph()) );
    _jspx_out.print("\n");
 } 
    _jspx_out.print("\n");
 if(((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CTR_CREATE__view)){ 
    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CTR_CREATE, ctx.getPageTitle(ResourceList.PAGE_OBJ_CTR_CREATE), ResourceList.PAGE_OBJ_CTR_CREATE, fr)) );
    _jspx_out.print( String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_CTR_CREATE)) );
    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().endParagraph()) );
    _jspx_out.print("\n");
 } 
    _jspx_out.print("\n");
 if(((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CTR_ROLLBACK__view)){ 
    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CTR_ROLLBACK, ctx.getPageTitle(ResourceList.PAGE_OBJ_CTR_ROLLBACK), ResourceList.PAGE_OBJ_CTR_ROLLBACK, fr)) );
    _jspx_out.print( String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_CTR_ROLLBACK)) );
    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().endParagraph()) );
    _jspx_out.print("\n");
 } 
    _jspx_out.print("\n");
 if(((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CTR_DELETE__view)){ 
    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CTR_DELETE, ctx.getPageTitle(ResourceList.PAGE_OBJ_CTR_DELETE), ResourceList.PAGE_OBJ_CTR_DELETE, fr)) );
    _jspx_out.print( String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_CTR_DELETE)) );
    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().endParagraph()) );
    _jspx_out.print("\n");
 } 
    _jspx_out.print("\n");
 if(((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CATEGORY_TREE_DETAIL__view)){ 
    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CATEGORY_TREE_DETAIL, ctx.getPageTitle(ResourceList.PAGE_OBJ_CATEGORY_TREE_DETAIL), ResourceList.PAGE_OBJ_CATEGORY_TREE_DETAIL, fr)) );
    _jspx_out.print( String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_CATEGORY_TREE_DETAIL)) );
    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().endParagraph()) );
    _jspx_out.print("\n");
 } 
    _jspx_out.print("\n");
 if(((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_SELECT_MKT_CATEGORY__view)){ 
    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_SELECT_MKT_CATEGORY, ctx.getPageTitle(ResourceList.PAGE_OBJ_SELECT_MKT_CATEGORY), ResourceList.PAGE_OBJ_SELECT_MKT_CATEGORY, fr)) );
    _jspx_out.print( String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_SELECT_MKT_CATEGORY)) );
    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().endParagraph()) );
    _jspx_out.print("\n");
 } 
    _jspx_out.print("\n");
 if(((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_SELECT_SPEC_ATTRIB__view)){ 
    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_SELECT_SPEC_ATTRIB, ctx.getPageTitle(ResourceList.PAGE_OBJ_SELECT_SPEC_ATTRIB), ResourceList.PAGE_OBJ_SELECT_SPEC_ATTRIB, fr)) );
    _jspx_out.print( String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_SELECT_SPEC_ATTRIB)) );
    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().endParagraph()) );
    _jspx_out.print("\n");
 } 
    _jspx_out.print("\n");
 if(((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CATEGORY_TREE_MAP_PARENT__view)){ 
    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CATEGORY_TREE_MAP_PARENT, ctx.getPageTitle(ResourceList.PAGE_OBJ_CATEGORY_TREE_MAP_PARENT), ResourceList.PAGE_OBJ_CATEGORY_TREE_MAP_PARENT, fr)) );
    _jspx_out.print( String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_CATEGORY_TREE_MAP_PARENT)) );
    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().endParagraph()) );
    _jspx_out.print("\n");
 } 
    _jspx_out.print("\n");
    // Writes the back-link table built from the request above.
    _jspx_out.print( String.valueOf(al.displayBackTable(ctx)) );
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");

    _jspx_out.print("\n\n\n<!-- start footer -->\n\n");
 }
    // Ends the body segment whether the warning or the content was shown.
    ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

     // The client time is measured from initialTime, set near the top of the page, to the moment
     // this script runs.
     _jspx_out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
    // A timing failure is only printed; it must not stop the rest of the footer from being
    // written.
    try
    {
        atHeader.stop();
        // Adds the server time in milliseconds to the same script string, after the client time.
        out.println("sPerformance += \"[Server (ms): "+ atHeader.getDiff() + "]\";");

        // Records this request's server time against the page id.
        AustinPerformance.update(subMenu, atHeader.getDiff());
    }
    catch (java.lang.Throwable th)
    {
        th.printStackTrace();
    }
    _jspx_out.print("\n// alert(sPerformance);\n</script>\n\n");
    // The look's bottom row closes the visible page before the closing body and html tags.
    out.println( ctx.getGUIContext().getLook().displayBottomRow(subMenu) );
    _jspx_out.print("       \n\n</body>\n</html>\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n\n");
    _jspx_out.print("\n");
    }
    catch (Throwable te) {

        // The default response is a script that sends the top window to the static error page; it
        // is replaced only by the detailed view below.
        String msg;
        msg = "<script language=\"JavaScript\">\n" +
              "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
              "</script>\n";
        try {
            // Exceptions of other types are logged in full here.
            if (!(te instanceof common.error.AustinException))
            {
                common.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", te);
            }
            // The stack trace is shown on the page only when configuration key exception_visible
            // is "true" and ctx.isAustin() is true.
            if ("true".equals (Configuration.getValue("exception_visible", "")) && ctx.isAustin())
            {
                CharArrayWriter cw = new CharArrayWriter(1000);
                PrintWriter pw = new PrintWriter(cw);
                te.printStackTrace(pw);
                msg = UtilBean.showError(ctx, cw.toString());
                pw.close();
            }
        }
        catch (Throwable e)
        {
        }
        finally
        {
            // Printed in finally so that the user always gets either the redirect or the error
            // view, even if building the detailed view throws.
            out.println(msg);
        }
    }
        finally {
            // Runs after both normal and failed rendering. The database context is cleaned up, the
            // page segment ends, and the perf log is written inside its own transaction and
            // committed. On failure it rolls back; cleanup and thread unregistration happen in
            // every case.
            try {
                try {
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));

                    // The dump is done inside an explicit transaction so that the commit that
                    // follows covers its writes.
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                }
                catch (Throwable e) {
                    ctx.getDBContext().rollback();
                    e.printStackTrace();
                    common.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", e);
                }
                finally {
                    // Cleanup runs again here so that the connection state is reset whether the
                    // commit or the rollback ran.
                    ctx.getDBContext().cleanUp();
                }
            }
            finally {
                // Balances the registerJSP call made before the page was rendered.
                common.util.FuzaoThread.unregisterThread();
            }
        }

         // Code run during this request may leave a forward URL in the GUI context; if so, the
         // rendered output is discarded and the request is forwarded there.
         if(null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
        {
            StringBuffer strBuf_Prames = new StringBuffer("");
            String strJspFwdURL = ctx.getGUIContext().getJSPForwardURL();
            HashMap hmFwdParams = ctx.getGUIContext().getJSPForwardParams();
            // The first parameter gets "?" and the rest "&", so {a=1, b=2} becomes "?a=1&b=2".
            // HashMap gives no fixed order, so the order of the pairs may vary.
            if (null!=hmFwdParams && hmFwdParams.size()>0)
            {
                 int iCount = 0;
                 Set set = hmFwdParams.entrySet();
        	     Iterator itera = set.iterator();
                 while (itera.hasNext())
                 {
                     Map.Entry  entry = (Map.Entry) itera.next();
                     String strPramName = (String) entry.getKey();
                     String strParamValuse = (String)entry.getValue();
                     if (iCount==0)
                     {
                         strBuf_Prames.append("?"+ strPramName+"="+strParamValuse+"");
                     }
                     else
                     {
                         strBuf_Prames.append("&"+ strPramName+"="+strParamValuse+"");
                     }
                     iCount++;
                 }
            }
            // Each UTF-8 byte of the parameter part becomes one ISO-8859-1 char, so a container
            // that reads the URL as Latin-1 bytes gets back the original UTF-8 bytes.
            strJspFwdURL = strJspFwdURL + new String(strBuf_Prames.toString().getBytes("UTF-8"),"ISO8859-1");
            // Cleared so that the next request in this session does not follow the same forward
            // again.
            ctx.getGUIContext().setJSPForwardURL(null);
            out.clear();
            pageContext.forward(strJspFwdURL);
            return;
        }
        _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n\n");
        } catch (Throwable t) {
            // Pops any nested body writers so that _jspx_out is the page writer again before the
            // container handles the exception.
            while (_jspx_out != null && _jspx_out != out)
                _jspx_out = pageContext.popBody();


            ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
        }
}
}
