/*
 * Serves the attribute groups parent page as a WebLogic JSP servlet. _jspService writes the whole
 * HTML response into a buffered page writer and uses the session's AustinContext for security,
 * locale, menus, look, activity logging and performance logging. Control runs from the session and
 * login check, through the page access check, header, breadcrumb and body sections, to the footer.
 * A finally block then cleans up and commits the database context. Errors either redirect the
 * browser to a static error page or show a stack trace, and a forward stored in the GUI context
 * replaces the buffered output at the end. _isStale and _staticIsStale report to the container
 * whether the page or any of its five included fragments is stale.
 */
package jsp_servlet._ccd_element;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.context.AustinContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * Implements StaleIndicator so the container can ask, through either staleness method, whether any
 * source resource of this page has changed.
 */
public final class __attribute_groups_parent extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Page constant for this page. Every ctx lookup below is keyed by it: page id, URL, title,
     * menu, Austin-only and add flags, and performance statistics. The login and access checks
     * also compare it with other page constants, so changing it changes which exemptions apply.
     */
    static int subMenu = common.locale.ResourceList.PAGE_OBJ_ATTRIBUTE_GROUPS_PARENT;


    /**
     * Returns true as soon as the checker reports any of the six listed resources stale, checking
     * the page itself first, and false only when none is. The list must stay in step with
     * _staticIsStale.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
        long lastModified = 0;


        if (sci.isResourceStale("/ccd_element/attribute_groups_parent.jsp", 1112127065000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        return false;
    }

    /**
     * Static counterpart of _isStale with the same six resources, for a caller that holds a
     * StaleChecker but no servlet instance.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
        long lastModified = 0;


        if (sci.isResourceStale("/ccd_element/attribute_groups_parent.jsp", 1112127065000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        return false;
    }

    /**
     * Produces the full response for one request. Each print goes to the buffered JspWriter, so
     * output reaches the client only when the buffer fills or the page ends. Both the login
     * forward and the final JSP forward rely on this to discard what was already printed. Any
     * Throwable not caught inside ends in the outer catch, which passes it to the container's page
     * exception handling.
     */
    public void _jspService(final javax.servlet.http.HttpServletRequest httpservletrequest, final javax.servlet.http.HttpServletResponse httpservletresponse)
            throws java.io.IOException, javax.servlet.ServletException {
        ServletContext application = getServletConfig().getServletContext();
        Object exception = null;
        JspWriter jspwriter = null;
        JspWriter jspwriter2 = null;
        __attribute_groups_parent _jspx_inheritageThis = this;
        // The page context is buffered (65536) with autoflush and a session. The later clear() and
        // forward calls depend on this buffer not having been flushed yet.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, httpservletrequest, httpservletresponse, null, true, 65536, true);
        jspwriter = pageContext.getOut();
        // Keeps the original writer so that the outer catch can pop nested body writers back to it
        // before handling an exception.
        jspwriter2 = jspwriter;
        // Creates a session when none exists, because the AustinContext is kept in the session
        // under the key ctx.
        HttpSession session = httpservletrequest.getSession(true);
        try {
            jspwriter.print("<!---- Example Confidential" + "\n" +
                    "-- OCO Source Materials" + "\n" +
                    "-- 5724-I68." + "\n" +
                    "-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved." + "\n" +
                    "-- US Government Users Restricted Rights - Use, duplication or disclosure" + "\n" +
                    " -- restricted by GSA ADP Schedule Contract with Example Corp." + "\n" +
                    "-->" + "\n" +
                    "\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            // These no-cache headers and the content type below are set after text has already
            // been printed. They still take effect because the buffer has not yet been flushed and
            // the response is not committed.
            httpservletresponse.setHeader("Pragma", "no-cache");
            httpservletresponse.setHeader("Expires", "-1");
            httpservletresponse.setHeader("Cache-Control", "no-cache");
            jspwriter.print("\n" +
                    "\n");
            jspwriter.print("\n" +
                    "\n");
            httpservletresponse.setContentType("text/html; charset=" + common.util.Const.CHARSET_VALUE);
            jspwriter.print("\n");



            AustinContext ctx;
            {
                // Double-checked creation of the session's AustinContext. The unsynchronized read
                // covers the usual case. The second read inside the session lock makes two
                // concurrent first requests in one session share a single context instead of each
                // storing its own.
                Object tmp = session.getAttribute("ctx");
                ctx = (tmp == null ? null : (AustinContext) tmp);
                if (ctx == null) {
                    synchronized (session) {
                        tmp = session.getAttribute("ctx");
                        ctx = (tmp == null ? null : (AustinContext) tmp);
                        if (ctx == null) {
                            ctx = new AustinContext();
                            session.setAttribute("ctx", ctx);
                        }
                    }
                }
            }







            // Parameters, URI and query string below are read through this wrapper rather than the
            // raw request.
            common.appsvr.current.context.FuzaoRequest req = new common.appsvr.current.context.FuzaoRequest(httpservletrequest);
            {
                jspwriter.print("\n");

                String trigo;
                {
                    // When trigo_login is present after checkString, the context is initialized
                    // from this request before the validity check, so that check sees the result
                    // on this same call.
                    Object paramObj = req.getParameter("trigo_login");
                    trigo = (paramObj == null ? null : (String) paramObj);
                    trigo = common.util.StringUtils.checkString(trigo, null);
                }
                if (null != trigo) {
                    ctx.initializeContextFromRequest(req);
                }

                // When the security context is not valid, the user is forwarded to the login page.
                // The stored forward URL is null unless this page is the secure invoker or
                // trigo_login was given. In those cases it is the current URI plus any query
                // string. For example, /x.jsp?id=5 is stored as is, and a request without a query
                // string stores just /x.jsp.
                if (!((common.security.interfaces.ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
                    String forwardJSPURL;
                    if (subMenu != common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER &&
                            null == trigo) {
                        forwardJSPURL = null;
                    } else {
                        forwardJSPURL = req.getRequestURI() + (req.getQueryString() == null ? "" : "?" + req.getQueryString());
                    }
                    ctx.getGUIContext().setJSPForwardURL(forwardJSPURL);

                    jspwriter.print("\n");
                    // Discards the banner and blank lines already buffered before forwarding. The
                    // return skips everything below, including the finally block. registerJSP has
                    // not run yet at this point, so there is nothing to unregister.
                    jspwriter.clear();
                    pageContext.forward(common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN));
                    return;
                }
            }



            try {



                // Registers this page's URL for the current thread. unregisterThread in the
                // finally block of this try is its pair, and every exit from here on passes
                // through that finally.
                common.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

                // The perf log is reset for each request and opened with a Page:: entry that is
                // closed in the finally block. The header and body entries below are nested inside
                // it.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));






                // noAccess is true only when the user lacks the view action for this page (page id
                // plus __view) and the page is none of the exempted ones: no privilege, sign out,
                // effective company admin, renderer and item workflow step.
                boolean noAccess = (subMenu != common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
                        subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT &&
                        !((common.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(
                                common.security.ObjectActionInfo.getObjectActionId(
                                        ctx.getPageId(subMenu) + "__view")
                        ) &&

                        subMenu != common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
                        subMenu != common.locale.ResourceList.PAGE_OBJ_RENDERER &&
                        subMenu != common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&


                        subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT);
                // A page whose Austin-only flag is set is blocked when ctx.isAustin() is false.
                boolean austin = (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin());

                // Either reason marks the context invalid, except for page ids that start with
                // HELP_. indexOf returns 0 only for a prefix match, so HELP_ elsewhere in the id
                // does not exempt the page. The body section later shows a warning instead of
                // content and sets the context valid again.
                if ((noAccess || austin) &&
                        (ctx.getPageId(subMenu).indexOf("HELP_") != 0)) {
                    ctx.setValid(false);
                }

                // Recorded in the GUI context before the header, which builds the title, menu and
                // look for this page.
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                // Read here so that, for an Austin context, the activity log below records this
                // company id rather than the user's own.
                int adminCompanyId = ctx.getCompanyId();


                jspwriter.print("\n" +
                        "\n");
                jspwriter.print("\n" +
                        "\n");
                jspwriter.print("<!-- " + "\n" +
                        "-- Example Confidential" + "\n" +
                        "-- OCO Source Materials" + "\n" +
                        "-- 5724-I68." + "\n" +
                        "-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved." + "\n" +
                        "-- US Government Users Restricted Rights - Use, duplication or disclosure " + "\n" +
                        "-- restricted by GSA ADP Schedule Contract with Example Corp." + "\n" +
                        "--> " + "\n" +
                        "");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n" +
                        "\n" +
                        "\n" +
                        "<!-- i18n_begin by dev1, 2004-07-19 -->" + "\n" +
                        "\n" +
                        "<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t" + "\n" +
                        "<!-- i18n_end by dev1, 2004-07-19 -->" + "\n" +
                        "\n" +
                        "");
                jspwriter.print("\n");
                jspwriter.print("\n");
                // Empty unless the GB18030_enabled setting is on (default off). When on, an extra
                // font-family style attribute is written into the popup cell of the show() script
                // below.
                String styleGB18030 = "";
                if (common.util.Configuration.getValue("GB18030_enabled", "off").equals("on"))
                    styleGB18030 = "style=\"font-family:宋体-18030\"";

                // Emits the client-side show() helper. It renders the selected option text of a
                // select element in a popup, first at a probe size to read its scrollWidth, then
                // again at that width beside the mouse position.
                jspwriter.print("\n" +
                        "\n" +
                        "<script>var initialTime = (new Date()).valueOf();</script>" + "\n" +
                        "\n" +
                        "\n" +
                        "<script language=\"JavaScript\">" + "\n" +
                        "    var pagectx = new Object();" + "\n" +
                        "    // i18n_begin by dev2, 2004-07-12" + "\n" +
                        "    var oPopup = window.createPopup();" + "\n" +
                        "function show(obj)" + "\n" +
                        "{   " + "\n" +
                        "    " + "\n" +
                        "    var display='<table><tr><td nowrap ");
                jspwriter.print(String.valueOf(styleGB18030));
                jspwriter.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     " + "\n" +
                        "    display+=obj.options[obj.selectedIndex].text;" + "\n" +
                        "    display+='</td></tr></table>';" + "\n" +
                        "    oPopup.document.body.innerHTML =display; " + "\n" +
                        "    var popupBody = oPopup.document.body; " + "\n" +
                        "    // The following popup object is used only to detect what height the" + "\n" +
                        "    // displayed popup object should be using the scrollHeight property." + "\n" +
                        "    // This is important because the size of the popup object varies" + "\n" +
                        "    // depending on the length of the definition text. This first" + "\n" +
                        "    // popup object is not seen by the user." + "\n" +
                        "    oPopup.show(");
                jspwriter.print(0);
                jspwriter.print(", ");
                jspwriter.print(0);
                jspwriter.print(", ");
                jspwriter.print(0);
                jspwriter.print(", ");
                jspwriter.print(25);
                jspwriter.print("); " + "\n" +
                        "    var realWidth= popupBody.scrollWidth;" + "\n" +
                        "    // Hides the dimension detector popup object." + "\n" +
                        "    oPopup.hide(");
                jspwriter.print("); " + "\n" +
                        "    " + "\n" +
                        "    var lefter2 = event.offsetY+");
                jspwriter.print((0));
                jspwriter.print(";" + "\n" +
                        "    var topper2 = event.offsetX+");
                jspwriter.print((0));
                jspwriter.print("; " + "\n" +
                        "    oPopup.show(topper2, lefter2,realWidth, 25, obj);" + "\n" +
                        "}" + "\n" +
                        "//i18n_end" + "\n" +
                        "</script>" + "\n" +
                        "");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("<script>var initialTime = (new Date()).valueOf();</script>" + "\n" +
                        "");
                // Created before the header work and stopped after the body. getDiff then gives
                // the server time printed into sPerformance and passed to AustinPerformance for
                // this page.
                AustinTimer serverTimer = new AustinTimer();

                // A locale parameter is split on underscores into language, country and variant,
                // with missing parts left empty. For example, en_US gives language en, country US
                // and an empty variant, and any fourth token is ignored. The result replaces the
                // context locale before any localized text is produced below.
                if (null != req.getParameter("locale")) {
                    String locale = req.getParameter("locale");
                    String language = "";
                    String country = "";
                    String variant = "";
                    StringTokenizer st = new StringTokenizer(locale, "_");
                    if (st.hasMoreTokens()) {
                        language = st.nextToken();
                        if (st.hasMoreTokens()) {
                            country = st.nextToken();
                            if (st.hasMoreTokens()) {
                                variant = st.nextToken();
                            }
                        }
                    }
                    java.util.Locale l = new java.util.Locale(language, country, variant);
                    ctx.getLocaleContext().setLocale(l);
                }



                // Only bit 0 of the user's log flag turns on activity logging: a flag of 3 logs, a
                // flag of 2 does not. Each logged view inserts one row with the user id, a company
                // id, this page constant and the current time. The company is adminCompanyId for
                // an Austin context and the user's own company otherwise.
                int logFlag = ((common.security.interfaces.IUserData) ctx.getSecurityContext()).getLogFlag();
                if ((logFlag & 1) == 1) {
                    int r_id = ((common.security.interfaces.IUserData) ctx.getSecurityContext()).getUserId();
                    int cid = ctx.isAustin() ? adminCompanyId : ((common.security.interfaces.IUserData) ctx.getSecurityContext()).getCompanyId();

                    common.gendb.GenSecLogUseractivityTable.insert(
                            ctx,
                            new common.gendb.GenSecLogUseractivity(
                                    r_id,
                                    cid,

                                    subMenu,
                                    new java.util.Date()
                            )
                    );
                }




                // Tells the local context which page is running before the header and body are
                // built.
                ctx.getLocalContext().setPage(subMenu);

                // Header timing entry, closed just before the body timing entry opens.
                ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));


                {
                    // A display_look parameter rebuilds the look before the stylesheet, paragraphs
                    // and bottom row are taken from it.
                    Object paramXYZ = req.getParameter("display_look");
                    if (null != paramXYZ) {
                        ctx.getGUIContext().buildLook((String) paramXYZ);
                    }
                }

                jspwriter.print("" + "\n" +
                        "" + "\n" +
                        "<html ");
                // Decided from the context locale, which may just have been replaced by the locale
                // parameter.
                if (common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {

                    jspwriter.print(" dir=\"RTL\" ");
                }
                jspwriter.print(">" + "\n" +
                        "<head>" + "\n" +
                        "<title>");
                jspwriter.print(String.valueOf(common.menu.Tools.displayTitle(ctx, subMenu)));
                jspwriter.print("</title>" + "\n" +
                        "<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">" + "\n" +
                        "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                jspwriter.print(String.valueOf(common.util.Const.CHARSET_VALUE));
                jspwriter.print("\">" + "\n" +
                        "");
                jspwriter.print("\n");
                jspwriter.print(String.valueOf( common.jspTools.UtilBean.getHeadFont() ));
                jspwriter.print("\n");
                jspwriter.print("<script src=\"/js/tools.js\"></script>" + "\n" +
                        "");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>" + "\n" +
                        "<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>" + "\n" +
                        "<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>" + "\n" +
                        "" + "\n" +
                        "<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />" + "\n" +
                        "<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />" + "\n" +
                        "" + "\n" +
                        "<script>" + "\n" +
                        "function nyi() { alert('not yet implemented');}" + "\n" +
                        "Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";" + "\n" +
                        "//Menu.prototype.mouseHoverDisabled = true;" + "\n" +
                        "Menu.prototype.showTimeout = 250;" + "\n" +
                        "Menu.prototype.closeTimeout = 250;" + "\n" +
                        "</script>" + "\n" +
                        "" + "\n" +
                        "" + "\n" +
                        "");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print(String.valueOf( common.jspTools.UtilBean.getAppFont( ctx) ));
                jspwriter.print("\n" );
                jspwriter.print("\n");
                // Session timeout in seconds from configuration, with 1800 as the fallback passed
                // to checkInt. The warning comes one sixth of that time before the end. For
                // example, 1800 gives warnBeforeTime 300, so the scripts wait (1800 - 300) * 1000
                // = 1500000 ms and the message argument is 300 / 60 = 5.
                int max_inactive_interval = common.util.StringUtils.checkInt(common.util.Configuration.getValue("max_inactive_interval"), 1800);

                int warnBeforeTime = max_inactive_interval / 6;

                // The emitted script measures the time since the last post. Once the threshold is
                // reached, it asks for confirmation and submits a form to /blank.jsp, through a
                // hidden iframe on IE4 or a small popup window otherwise, then schedules the next
                // check. Before the threshold, it reschedules itself for the remaining time.
                jspwriter.print("\n" +
                        "<script language=\"JavaScript\">" + "\n" +
                        "" + "\n" +
                        "" + "\n" +
                        "    setLastPostTime();" + "\n" +
                        "    function resetTrigoSessionIE4()" + "\n" +
                        "    {" + "\n" +
                        "        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();" + "\n" +
                        "        if (timeSinceLastPost >= ");
                jspwriter.print((max_inactive_interval - warnBeforeTime) * 1000);
                jspwriter.print(")" + "\n" +
                        "        {" + "\n" +
                        "            if (window.confirm(\"");
                // Escaped once, because the message sits directly inside a double-quoted
                // JavaScript string.
                jspwriter.print(String.valueOf(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(
                        common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT,
                        new Object[]{(warnBeforeTime / 60) + ""}
                )))));
                jspwriter.print("\"))" + "\n" +
                        "            {" + "\n" +
                        "                var f = document.reset_session_form;" + "\n" +
                        "                f.submit();" + "\n" +
                        "                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                jspwriter.print((max_inactive_interval - warnBeforeTime) * 1000);
                jspwriter.print(");" + "\n" +
                        "            }" + "\n" +
                        "        }" + "\n" +
                        "        else" + "\n" +
                        "        {" + "\n" +
                        "            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                jspwriter.print((max_inactive_interval - warnBeforeTime) * 1000);
                jspwriter.print("-timeSinceLastPost);" + "\n" +
                        "        }" + "\n" +
                        "    }" + "\n" +
                        "" + "\n" +
                        "    function resetTrigoSessionPopup(a) {" + "\n" +
                        "        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();" + "\n" +
                        "        if (timeSinceLastPost >= ");
                jspwriter.print((max_inactive_interval - warnBeforeTime) * 1000);
                jspwriter.print(")" + "\n" +
                        "        {" + "\n" +
                        "            h = 100;" + "\n" +
                        "            w = 100;" + "\n" +
                        "            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;" + "\n" +
                        "            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;" + "\n" +
                        "            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'" + "\n" +
                        "                " + "\n" +
                        "            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);" + "\n" +
                        "            reset_session_window.document.writeln('<html><body>');" + "\n" +
                        "            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');" + "\n" +
                        "            reset_session_window.document.writeln('<script language=\"JavaScript\">');" + "\n" +
                        "            reset_session_window.document.writeln('    if (window.confirm(\"");
                // Escaped twice: the message sits in a JavaScript string that is itself inside a
                // single-quoted string passed to document.writeln in the popup, and each nesting
                // level needs its own escaping.
                jspwriter.print(String.valueOf(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(
                        common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT,
                        new Object[]{(warnBeforeTime / 60) + ""}
                ))))));
                jspwriter.print("\"))');" + "\n" +
                        "            reset_session_window.document.writeln('    {');" + "\n" +
                        "            reset_session_window.document.writeln('        document.reset_session_form.submit();');" + "\n" +
                        "            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                jspwriter.print((max_inactive_interval - warnBeforeTime) * 1000);
                jspwriter.print(");');" + "\n" +
                        "            reset_session_window.document.writeln('    }');" + "\n" +
                        "            reset_session_window.document.writeln('<\\/script>');" + "\n" +
                        "            reset_session_window.document.writeln('</body></html>');" + "\n" +
                        "            reset_session_window.close();" + "\n" +
                        "        }" + "\n" +
                        "        else" + "\n" +
                        "        {" + "\n" +
                        "            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                jspwriter.print((max_inactive_interval - warnBeforeTime) * 1000);
                jspwriter.print("-timeSinceLastPost);" + "\n" +
                        "        }" + "\n" +
                        "    }" + "\n" +
                        "" + "\n" +
                        "    if (IE4)" + "\n" +
                        "    {" + "\n" +
                        "        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");" + "\n" +
                        "        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");" + "\n" +
                        "        document.writeln(\" action='/blank.jsp'></form>\");" + "\n" +
                        "        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                jspwriter.print((max_inactive_interval - warnBeforeTime) * 1000);
                jspwriter.print(");" + "\n" +
                        "    }" + "\n" +
                        "    else" + "\n" +
                        "    {" + "\n" +
                        "        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                jspwriter.print((max_inactive_interval - warnBeforeTime) * 1000);
                jspwriter.print(");" + "\n" +
                        "    }" + "\n" +
                        "</script>" + "\n" +
                        "" + "\n" +
                        "<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>" + "\n" +
                        "" + "\n" +
                        "");
                // Inserted between the session script and dockbar.js, as the toolbar position
                // output for this context.
                jspwriter.print(String.valueOf(common.jspTools.UtilBean.getToolbarPos(ctx)));
                jspwriter.print("" + "\n" +
                        "" + "\n" +
                        "<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>" + "\n" +
                        "" + "\n" +
                        "");
                jspwriter.print("<style type=\"text/css\">" + "\n" +
                        ".coolButton\t{width: 20; height: 20; margin: 1px;}" + "\n" +
                        "</style>" + "\n" +
                        "" + "\n" +
                        "</head>" + "\n" +
                        "" + "\n" +
                        "<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>" + "\n" +
                        "");



                {
                    // Builds the breadcrumb. sb holds the outer table and cellsb the cells,
                    // starting with the current page's main page name in bold without a link. The
                    // colour scheme of the current page's menu supplies the separator image at
                    // every level.
                    StringBuffer sb = new StringBuffer();
                    StringBuffer cellsb = new StringBuffer();
                    common.menu.TopMenu2 topmenu = ctx.getMenu(subMenu);
                    common.menu.interfaces.IColorScheme colorScheme =
                            ctx.getGUIContext().getColorScheme(topmenu.getColorSchemeName());

                    sb.append("<table cellspacing=0 cellpadding=1 border=0> " +
                            "<tr> ");


                    cellsb.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                    cellsb.append("<b><font color='#111111'>");
                    cellsb.append(topmenu.getMainPageName(ctx));
                    cellsb.append("</font></b></td>");


                    // Walk up the menu tree, prepending a linked cell for each parent menu
                    while (topmenu.getParentMenu() != null) {
                        topmenu = topmenu.getParentMenu();


                        // The root menu is shown by its own name and every other parent by its
                        // main page name. For example, with root A, parent B and current page C,
                        // the cells read A, separator, B, separator, C, with A and B linked into
                        // rightframe.
                        String name = null == topmenu.getParentMenu() ? topmenu.getName() : topmenu.getMainPageName(ctx);

                        // Keeps the cells built so far, so the new parent cell and its separator
                        // can be placed in front of them.
                        StringBuffer last = cellsb;

                        cellsb = new StringBuffer();
                        cellsb.append("<td valign='middle' nowrap style='font-size:7pt'>" +
                                "<a target=rightframe href='");
                        cellsb.append(ctx.getPageURL(topmenu.getMainPageId()));
                        cellsb.append("'><b><font color='#111111'>");

                        cellsb.append(name);
                        cellsb.append("</font></b></a></td>");
                        cellsb.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");
                        cellsb.append(last);

                    }

                    sb.append(cellsb);
                    sb.append("</tr></table>");


                    // Opens the content div and declares the bookmark variables. Only the submenu
                    // id is filled in, and only when the page add flag is set.
                    jspwriter.print("\n" +
                            "" + "\n" +
                            "<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>" + "\n" +
                            "" + "\n" +
                            "<script language='JavaScript'>" + "\n" +
                            "" + "\n" +
                            "var page_bookmark_mylinks_extra = '';" + "\n" +
                            "var page_bookmark_mylinks_title = '';" + "\n" +
                            "var page_bookmark_mylinks_submenu_id = '';" + "\n" +
                            "");
                    // For pages with the add flag, builds a link cell to this page and passes it,
                    // escaped for JavaScript, to addLink of LastVisitedModule in frame
                    // top.frames[0].frames[0].frames[0]. Each frame and object is checked for
                    // null, so the script does nothing outside that frame layout.
                    if (ctx.getPageAddFlag(subMenu)) {
                        String html = "";
                        html += "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">";
                        html += "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">";
                        html += ctx.getPageTitle(subMenu);
                        html += "</td>";
                        html += "</a>";

                        jspwriter.print("\n" +
                                "   page_bookmark_mylinks_submenu_id = '");
                        jspwriter.print(String.valueOf(ctx.getPageId(subMenu)));
                        jspwriter.print("';" + "\n" +
                                "   var trigoframe = top.frames[0];" + "\n" +
                                "    if (trigoframe != null)" + "\n" +
                                "    {" + "\n" +
                                "        var contentframe = trigoframe.frames[0];" + "\n" +
                                "        if (contentframe != null)" + "\n" +
                                "        {" + "\n" +
                                "           var leftfrm = contentframe.frames[0];" + "\n" +
                                "           if (leftfrm != null" + "\n" +
                                "               && leftfrm.LastVisitedModule != null" + "\n" +
                                "               && leftfrm.LastVisitedModule.instance != null)" + "\n" +
                                "           {" + "\n" +
                                "               leftfrm.LastVisitedModule.instance.addLink('");
                        jspwriter.print(String.valueOf(subMenu));
                        jspwriter.print("', '");
                        jspwriter.print(String.valueOf(common.util.StringUtils.escapeForJS(html)));
                        jspwriter.print("');" + "\n" +
                                "           }" + "\n" +
                                "        }" + "\n" +
                                "    }" + "\n" +
                                "");

                    }
                    // Writes the breadcrumb into the parent document's path_of_active_page element
                    // when that element exists. The cell markup built above uses single-quoted
                    // attributes, so those parts do not end the double-quoted JavaScript literal.
                    jspwriter.print("" + "\n" +
                            "" + "\n" +
                            "if (window.parent)" + "\n" +
                            "{" + "\n" +
                            "    if (window.parent.document.getElementById(\"path_of_active_page\"))" + "\n" +
                            "    {" + "\n" +
                            "        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                    jspwriter.print(String.valueOf(sb.toString()));
                    jspwriter.print("\";" + "\n" +
                            "    }" + "\n" +
                            "}" + "\n" +
                            "" + "\n" +
                            "</script>" + "\n" +
                            "" + "\n" +
                            "");
                }








                // Hidden fields carry both the numeric page constant and its string page id.
                jspwriter.println("<input type=hidden name=pageId value='" + subMenu + "'>");
                jspwriter.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");
                ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));

                ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));




                // The invalid flag set by the access check shows a warning in place of the page
                // content. The flag is then reset, so it does not carry over to the next page that
                // uses this session context.
                if (!ctx.isValid()) {
                    jspwriter.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    jspwriter.println("You do not have privilege to access this page.<br>");
                    jspwriter.println(ctx.getGUIContext().getLook().endParagraph());
                    ctx.setValid(true);
                } else {
                    {
                        // Defines SMARTRENDERER with two localized messages, each escaped to sit
                        // inside a double-quoted JavaScript literal.
                        jspwriter.print("" + "\n" +
                                "" + "\n" +
                                "<script>" + "\n" +
                                "function smartrenderer()" + "\n" +
                                "{" + "\n" +
                                "  this.SYNC_FAIL_JS = \"");
                        jspwriter.print(String.valueOf(common.util.StringUtils.escapeForJS(
                                ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
                        jspwriter.print("\";" + "\n" +
                                "  this.ITEM_MODIFIED_JS = \"");
                        jspwriter.print(String.valueOf(common.util.StringUtils.escapeForJS(
                                ctx.getMessage(common.locale.ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
                        jspwriter.print("\";" + "\n" +
                                "  return this;" + "\n" +
                                "}" + "\n" +
                                "" + "\n" +
                                "var  SMARTRENDERER = smartrenderer();" + "\n" +
                                "</script>" + "\n" +
                                "");
                    }





                    jspwriter.print("" + "\n" +
                            "" + "\n" +
                            "" + "\n" +
                            "" + "\n" +
                            "" + "\n" +
                            "" + "\n" +
                            "" + "\n" +
                            "");
                    // Built from the request before the sections; its back table is rendered after
                    // them.
                    common.selectBeans.BackLink back = new common.selectBeans.BackLink(req);
                    jspwriter.print("\n" +
                            "");

                    // Each of the two sections, attribute group console and edit attribute group,
                    // appears only with its own view access. A user with neither sees only the
                    // back table.
                    if (((common.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(
                            common.security.ObjectActionInfo.PAGE_OBJ_ATTRIBUTE_GROUP_CONSOLE__view)) {
                        jspwriter.print("\n" +
                                "");
                        jspwriter.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(common.locale.ResourceList.PAGE_OBJ_ATTRIBUTE_GROUP_CONSOLE, ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_ATTRIBUTE_GROUP_CONSOLE), common.locale.ResourceList.PAGE_OBJ_ATTRIBUTE_GROUP_CONSOLE, req)));
                        jspwriter.print(String.valueOf(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_ATTRIBUTE_GROUP_CONSOLE)));
                        jspwriter.print("\n" +
                                "");
                        jspwriter.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                        jspwriter.print("\n" +
                                "");
                    }
                    jspwriter.print("\n" +
                            "");

                    if (((common.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(
                            common.security.ObjectActionInfo.PAGE_OBJ_EDIT_ATTRIBUTE_GROUP__view)) {
                        jspwriter.print("\n" +
                                "");
                        jspwriter.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(common.locale.ResourceList.PAGE_OBJ_EDIT_ATTRIBUTE_GROUP, ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_EDIT_ATTRIBUTE_GROUP), common.locale.ResourceList.PAGE_OBJ_EDIT_ATTRIBUTE_GROUP, req)));
                        jspwriter.print(String.valueOf(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_EDIT_ATTRIBUTE_GROUP)));
                        jspwriter.print("\n" +
                                "");
                        jspwriter.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                        jspwriter.print("\n" +
                                "");
                    }
                    jspwriter.print("\n" +
                            "");

                    jspwriter.print(String.valueOf(back.displayBackTable(ctx)));
                    jspwriter.print("" + "\n" +
                            "" + "\n" +
                            "" + "\n" +
                            "" + "\n" +
                            "\n" +
                            "" + "\n" +
                            "" + "\n" +
                            "<!-- start footer -->" + "\n" +
                            "" + "\n" +
                            "");




                }



                // Closes the body timing entry; the outer Page entry stays open until the finally
                // block.
                ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

                jspwriter.print("" + "\n" +
                        "" + "\n" +
                        "<script>" + "\n" +
                        "if (null != initialTime)" + "\n" +
                        "{" + "\n" +
                        "  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";" + "\n" +
                        "}" + "\n" +
                        "");
                // Failures while stopping the timer or recording the time are only printed. They
                // never reach the error handling below, and the page still finishes.
                try {
                    serverTimer.stop();
                    jspwriter.println("sPerformance += \"[Server (ms): " + serverTimer.getDiff() + "]\";");

                    AustinPerformance.update(subMenu, serverTimer.getDiff());
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                jspwriter.print("" + "\n" +
                        "// alert(sPerformance);" + "\n" +
                        "</script>" + "\n" +
                        "" + "\n" +
                        "");
                // The look's bottom row for this page comes after the timing script and before the
                // body closes.
                jspwriter.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));

                jspwriter.print("       " + "\n" +
                        "\n" +
                        "</body>" + "\n" +
                        "</html>" + "\n" +
                        "");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n" +
                        "" + "\n" +
                        "");
                jspwriter.print("\n");

            } catch (Throwable ex) {
                // By default the error output is a script that sends the top window to the static
                // error page.
                String errorStr = "<script language=\"JavaScript\">" + "\n" +
                        "top.document.location.href = \"" + common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"" + "\n" +
                        "</script>" + "\n";
                try {
                    // AustinException instances are not logged here; any other throwable is logged
                    // to jsp.footer.
                    if (ex instanceof common.error.AustinException) {
                    } else {
                        common.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", ex);
                    }

                    // Only when exception_visible is exactly true and the context is Austin is the
                    // redirect replaced by a page showing the stack trace. The trace is captured
                    // through a PrintWriter over a CharArrayWriter.
                    if ("true".equals(common.util.Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
                        java.io.CharArrayWriter charbuff = new java.io.CharArrayWriter(1000);
                        java.io.PrintWriter pwriter = new java.io.PrintWriter(charbuff);
                        ex.printStackTrace(pwriter);
                        errorStr = common.jspTools.UtilBean.showError(ctx, charbuff.toString());

                        pwriter.close();
                    }
                } catch (Throwable t) {
                } finally {
                    // Printed in finally, so error output is written even when logging or building
                    // the trace fails. Such a failure is swallowed, and whichever errorStr was
                    // last assigned is written.
                    jspwriter.println(errorStr);
                }

            } finally {
                try {
                    // Cleans up, closes the outer Page entry, then dumps the perf log inside a
                    // transaction and commits. Any failure rolls back and is logged, and the
                    // second cleanUp in the inner finally runs in every case.
                    ctx.getDBContext().cleanUp();

                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                } catch (Throwable t) {
                    ctx.getDBContext().rollback();
                    t.printStackTrace();
                    common.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", t);
                } finally {
                    ctx.getDBContext().cleanUp();
                }

                // Pairs with registerJSP and runs after both normal completion and handled errors.
                common.util.FuzaoThread.unregisterThread();
            }


            // A forward stored in the GUI context while the page ran replaces the buffered
            // response with the target page.
            if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
                // Append the forward parameters as a query string
                StringBuffer targetURL = new StringBuffer("");
                // Parameters become a query string in HashMap iteration order: the first gets ?
                // and the rest &. For example, a=1 and b=2 give ?a=1&b=2 or ?b=2&a=1. Keys and
                // values are appended as they are.
                HashMap theMap = ctx.getGUIContext().getJSPForwardParams();
                if (null != theMap && theMap.size() > 0) {
                    int index = 0;
                    for (Iterator iter = theMap.entrySet().iterator(); iter.hasNext();) {
                        java.util.Map.Entry me = (java.util.Map.Entry) iter.next();
                        String key = (String) me.getKey();
                        String value = (String) me.getValue();
                        if (index == 0) {
                            targetURL.append("?" + key + "=" + value + "");

                        } else {
                            targetURL.append("&" + key + "=" + value + "");

                        }
                        index++;
                    }
                }


                // The query string's UTF-8 bytes are turned back into a String through ISO8859-1,
                // one character per byte. ASCII text is unchanged, while a non-ASCII character
                // becomes several characters.
                String finalURL = ctx.getGUIContext().getJSPForwardURL() +
                        new String(targetURL.toString().getBytes("UTF-8"), "ISO8859-1");
                // Cleared so that the same forward is not repeated by the next page that uses this
                // context.
                ctx.getGUIContext().setJSPForwardURL(null);


                // clear() throws an IOException once the buffer has been flushed, and autoflush is
                // on with a 65536-character buffer. This forward therefore works only while
                // everything printed so far still fits in that buffer.
                jspwriter.clear();
                pageContext.forward(finalURL);

                return;

            }
            // Trailing output, reached only when no forward was set.
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");

            jspwriter.print("\n");
        } catch (Throwable t) {
            while (jspwriter != null && jspwriter != jspwriter2) jspwriter = pageContext.popBody();
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
        }

    }

}
