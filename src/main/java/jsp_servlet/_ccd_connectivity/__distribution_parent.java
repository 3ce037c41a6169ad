/*
 * Renders an HTML page with up to three distribution sections (table, distribution, group), each
 * shown only if the user holds that section's view right. A request gets or creates the session's
 * context object and forwards to the login page when its security context is not valid. Otherwise
 * the page checks access, applies locale and look overrides, optionally logs the visit, and writes
 * the head scripts, including the session keep-alive timers and a breadcrumb path. It then writes
 * the body and a footer with timing. Once rendering starts, a finally block cleans up the database
 * context, stores the performance log and unregisters the thread; a forward URL left on the GUI
 * context then triggers a forward. _isStale and _staticIsStale report whether the page source or
 * any of its five included fragments is newer than its recorded timestamp.
 */
package jsp_servlet._ccd_connectivity;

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

/**
 * Implements StaleIndicator so the page can report whether any resource it was built from has
 * changed since the timestamps recorded below.
 */
public final class __distribution_parent extends JspBase implements StaleIndicator {


    /**
     * Casts the servlet context to a StaleChecker and tests six resources in a fixed order: the
     * page itself, then the login, header, menus, footer and login_footer includes. It returns
     * true at the first stale one and false only when none of them is stale.
     */
    public boolean _isStale() {
        StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();
        
        Object jarFile = null;
        
        long lastModified = 0;
        
        if (sci.isResourceStale("/ccd_connectivity/distribution_parent.jsp", 1112127065000L, "7.0.2.0"))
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
     * Runs the same six checks as _isStale against a checker passed in by the caller, so no
     * servlet instance or servlet config is needed.
     */
    public static boolean _staticIsStale(StaleChecker sci) {
        Object jarFile = null;
        
        long lastModified = 0;
        
        if (sci.isResourceStale("/ccd_connectivity/distribution_parent.jsp", 1112127065000L, "7.0.2.0"))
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
     * Page identifier shared by every request to this class. It drives the access check, title,
     * menu lookup, performance labels, activity logging and the hidden pageId field. The
     * comparisons against other page constants below test this one value.
     */
    static int subMenu = ResourceList.PAGE_OBJ_DISTRIBUTION_PARENT;
    
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {
        
        javax.servlet.ServletConfig config = getServletConfig();
        javax.servlet.ServletContext application = config.getServletContext();
        PageContext pageContext = null;
        HttpSession session = null;
        JspWriter out = null;
        Object page = this;
        JspWriter _originalOut;
        
        // The 65536-character buffer with autoflush lets headers, the content type and out.clear()
        // before a forward still work after the first prints, as long as nothing has been flushed
        // yet.
        pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
        out = pageContext.getOut();
        _originalOut = out;
        // Passing true creates a session when none exists, so the getAttribute lookup that follows
        // never runs on a null session.
        session = request.getSession(true);
        try {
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
            // These three headers ask browsers and proxies not to reuse the response, since its
            // content depends on the session's rights and locale.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.print("\n\n");
            out.print("\n\n");
            // The charset here matches the one written into the meta tag in the head, so the
            // header and the markup declare the same encoding.
            response.setContentType("text/html; charset="+Const.CHARSET_VALUE);
            out.print("\n");
            AustinContext austinContext;
            austinContext = (AustinContext) session.getAttribute("ctx");
            // Double-checked creation: the unlocked read avoids locking on every request. The
            // second read inside the session lock stops two concurrent requests in one session
            // from each creating a context and overwriting the other's.
            if (null == austinContext ) {
                synchronized(session) {
                    austinContext = (AustinContext) session.getAttribute("ctx");
                    if (null == austinContext ) {
                        austinContext = new AustinContext();
                        session.setAttribute("ctx", austinContext);
                    }
                }
            }
            // start form handling
            out.print("\n");
            // Every parameter read below goes through this wrapper rather than the raw request.
            FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
            // end form handling
            
            String trigo_login = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);
            // checkString with a null default leaves trigo_login null when the parameter is
            // absent. Any value marks a login submission, and the context initializes itself from
            // the request before the validity check that follows.
            if (null != trigo_login)
            {
                austinContext.initializeContextFromRequest(fuzaoRequest);
            }
            
            
            // If the session is not authenticated, the requested URL is kept as the post-login
            // target only for a login request or the secure invoker page. Otherwise the target is
            // cleared so login lands on the default page. The query part is added only when the
            // request has a query string.
            if (!austinContext.getSecurityContext().isValid()) {
                if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != trigo_login)
                {
                    // For example, a request to /ccd_connectivity/distribution_parent.jsp with
                    // query x=1 stores "/ccd_connectivity/distribution_parent.jsp?x=1"; with no
                    // query string, no '?' is added.
                    austinContext.getGUIContext().setJSPForwardURL(fuzaoRequest.getRequestURI()+(null == fuzaoRequest.getQueryString() ? "" : "?"+fuzaoRequest.getQueryString()));
                }
                else
                {
                    austinContext.getGUIContext().setJSPForwardURL(null);
                }
                out.print("\n");
                // Discards the whitespace and HTML comment already buffered so the login page
                // starts from an empty body. This works only because nothing has been flushed yet.
                out.clear();
                pageContext.forward( weblogic.utils.StringUtils.valueOf( Tools.getURL(austinContext, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                // Returning here skips the inner try, so none of its finally work (database
                // cleanup, performance dump, thread unregistration) runs on the login redirect.
                return;
            }
            
            try {
                // Registers the page URL with the current thread; the finally block below pairs
                // this with FuzaoThread.unregisterThread.
                FuzaoThread.registerJSP(austinContext.getPageURL(subMenu));
                // The performance log is reset before the page timer begins. The matching end call
                // in the finally block closes this "Page::" label.
                austinContext.getPerfLog().reset();
                austinContext.getPerfLog().begin("Page::"+austinContext.getPageURL(subMenu));
                
                
                // True only when the page is none of the exempt pages listed and the user lacks
                // the "<pageId>__view" action. Because && short-circuits, hasAccess is called only
                // when the first two exemptions do not match.
                boolean noAccess =
                (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
                (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
                !austinContext.getSecurityContext().hasAccess(
                ObjectActionInfo.getObjectActionId(austinContext.getPageId(subMenu) + "__view")) &&
                (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
                (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
                (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
                (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
                
                // A page flagged Austin-only is denied to any context where isAustin() is false,
                // whatever the user's rights.
                boolean noAccessAustinOnly = austinContext.getPageAustinOnlyFlag(subMenu) && !austinContext.isAustin();
                
                // indexOf(...)!=0 means the page id does not start with "HELP_", so help pages are
                // never marked invalid. An invalid context later replaces the body with a
                // privilege warning instead of the sections.
                if (( noAccess || noAccessAustinOnly) && austinContext.getPageId(subMenu).indexOf("HELP_")!=0 ) {
                    austinContext.setValid(false);
                }
                
                austinContext.getGUIContext().setCurrentSubMenu(subMenu);
                
                // The context's company id is read once here and used as the logged company when
                // the user is an Austin user.
                int int_companyID = austinContext.getCompanyId();
                out.print("\n\n");
                out.print("\n");
                out.print("\n");
                out.print("<!-- \n"+
                "-- IBM Confidential\n"+
                "-- OCO Source Materials\n"+
                "-- 5724-I68.\n"+
                "-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n"+
                "-- US Government Users Restricted Rights - Use, duplication or disclosure \n"+
                "-- restricted by GSA ADP Schedule Contract with IBM Corp.\n"+
                "--> \n");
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
                out.print("\n\n\n"+
                "<!-- i18n_begin by asmith, 2004-07-19 -->\n\n"+
                "<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n"+
                "<!-- i18n_end by asmith, 2004-07-19 -->\n\n");
                
                out.print("\n");
                out.print("\n");
                java.lang.String sb = "";
                // Configuration defaults to "off". sb becomes an extra style attribute with a
                // GB18030 font family only when the value is exactly "on"; otherwise the empty
                // string is inserted and the popup cell keeps its inline style alone.
                if (Configuration.getValue("GB18030_enabled", "off").equals("on"))
                {
                    sb = "style=\"font-family:宋体-18030\"";
                }
                // The script records the client load time and defines show(obj), which displays
                // the selected option text of a select box in a window popup. It first shows a
                // 0-width, 25-high popup to measure scrollWidth, hides it, then shows it again at
                // the event offsets using the measured width.
                out.print("\n\n"+
                "<script>var initialTime = (new Date()).valueOf();</script>\n\n\n"+
                "<script language=\"JavaScript\">\n"+
                "    var pagectx = new Object();\n"+
                "    // i18n_begin by bjones, 2004-07-12\n"+
                "    var oPopup = window.createPopup();\n"+
                "function show(obj)\n"+
                "{   \n"+
                "    \n"+
                "    var display='<table><tr><td nowrap ");
                out.print( String.valueOf( sb ) );
                out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n"+
                "    display+=obj.options[obj.selectedIndex].text;\n"+
                "    display+='</td></tr></table>';\n"+
                "    oPopup.document.body.innerHTML =display; \n"+
                "    var popupBody = oPopup.document.body; \n"+
                "    // The following popup object is used only to detect what height the\n"+
                "    // displayed popup object should be using the scrollHeight property.\n"+
                "    // This is important because the size of the popup object varies\n"+
                "    // depending on the length of the definition text. This first\n"+
                "    // popup object is not seen by the user.\n"+
                "    oPopup.show(");
                out.print( 0 );
                out.print(", ");
                out.print( 0 );
                out.print(", ");
                out.print( 0 );
                out.print(", ");
                out.print( 25 );
                out.print("); \n"+
                "    var realWidth= popupBody.scrollWidth;\n"+
                "    // Hides the dimension detector popup object.\n"+
                "    oPopup.hide(");
                out.print("); \n"+
                "    \n"+
                "    var lefter2 = event.offsetY+0;\n"+
                "    var topper2 = event.offsetX+0; \n"+
                "    oPopup.show(topper2, lefter2,realWidth, ");
                out.print( 25 );
                out.print(", obj);\n"+
                "}\n"+
                "//i18n_end\n"+
                "</script>\n\n\n"+
                "<script>var initialTime = (new Date()).valueOf();</script>\n");
                // start time out calculation
                AustinTimer austinTimer = new AustinTimer();
                // end time out calculation
                // start handing request locale
                if(null != fuzaoRequest.getParameter("locale"))
                {
                    String request_locale = fuzaoRequest.getParameter("locale");
                    String lang  = "";
                    String country = "";
                    String variant = "";
                    // The locale parameter is split on '_': "fr_CA" gives language fr, country CA
                    // and an empty variant. StringTokenizer skips empty tokens, so "_CA" yields
                    // language "CA", and an empty parameter yields new Locale("", "", "").
                    StringTokenizer stringTokenizer = new StringTokenizer(request_locale, "_");
                    if (stringTokenizer.hasMoreTokens())
                    {
                        lang = stringTokenizer.nextToken();
                        if (stringTokenizer.hasMoreTokens())
                        {
                            country = stringTokenizer.nextToken();
                            if (stringTokenizer.hasMoreTokens())
                                variant = stringTokenizer.nextToken();
                        }
                    }
                    austinContext.getLocaleContext().setLocale(new Locale(lang, country, variant));
                }
                // end handing request locale
                // start log info
                if((0x1 &  austinContext.getSecurityContext().getLogFlag()) == 1 )
                {
                    int userId = austinContext.getSecurityContext().getUserId();
                    // Austin users are logged under the context's current company; all others are
                    // logged under the company of their security context.
                    int companyId = (austinContext.isAustin())?int_companyID:austinContext.getSecurityContext().getCompanyId();
                    GenSecLogUseractivityTable.insert(austinContext, new GenSecLogUseractivity(userId, companyId, subMenu, new Date()));
                }
                // end log info
                austinContext.getLocalContext().setPage(subMenu);
                // Header timing starts here and ends just before the body timer begins, so the two
                // intervals do not overlap.
                austinContext.getPerfLog().begin("Page::Header::"+austinContext.getPageURL(subMenu));
                // start handle display request
                if (null != fuzaoRequest.getParameter("display_look"))
                {
                    // The look is rebuilt before any look-dependent output, such as the stylesheet
                    // and paragraph markup written later in this request.
                    austinContext.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
                }
                // end handle display request
                
                out.print("\n\n"+
                "<html ");
                // right-to-left layout for bidi locales
                if (LocaleUtils.isBidiRegion(austinContext.getLocaleContext().getLocale()))
                    out.print(" dir=\"RTL\" "); out.print(">\n"+
                    "<head>\n"+
                    "<title>");
                // Title text comes from the page identifier, so it follows the locale set above.
                out.print( String.valueOf( Tools.displayTitle(austinContext, subMenu ) ) );
                out.print("</title>\n"+
                "<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n"+
                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                out.print( String.valueOf( Const.CHARSET_VALUE ) );
                out.print("\">\n"+
                "\n");
                out.print( String.valueOf( UtilBean.getHeadFont() ) );
                out.print("\n"+
                "<script src=\"/js/tools.js\"></script>\n\n");
                out.print("\n"+
                "<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n"+
                "<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n"+
                "<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n"+
                "<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n"+
                "<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n"+
                "<script>\n"+
                "function nyi() { alert('not yet implemented');}\n"+
                "Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n"+
                "//Menu.prototype.mouseHoverDisabled = true;\n"+
                "Menu.prototype.showTimeout = 250;\n"+
                "Menu.prototype.closeTimeout = 250;\n"+
                "</script>\n\n\n");
                out.print("\n\n");
                out.print( String.valueOf( austinContext.getGUIContext().getLook().getStyleSheet() ) );
                out.print("\n\n");
                out.print( String.valueOf( UtilBean.getAppFont(austinContext) ) );
                out.print("\n\n");
                // The value is in seconds (it is multiplied by 1000 for script milliseconds) and
                // defaults to 1800. The reset interval is one sixth of it using integer division:
                // 1800 gives 300, a prompt threshold of (1800-300)*1000 = 1500000 ms, and a
                // message naming 300/60 = 5 minutes. A value of 100 gives 16, a threshold of 84000
                // ms and a message of 0 minutes.
                int int_max_inactive_interval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
                int int_reset_session_interval = int_max_inactive_interval/6;
                // The script tracks the last post time and, once the threshold has passed, asks
                // the user to keep the session alive by submitting a form to /blank.jsp. Otherwise
                // it re-arms the timer for the remaining time. IE4 submits through a hidden iframe
                // form; other browsers write the form and prompt into a small popup window.
                out.print("\n"+
                "<script language=\"JavaScript\">\n\n\n"+
                "    setLastPostTime();\n"+
                "    function resetTrigoSessionIE4()\n"+
                "    {\n"+
                "        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"+
                "        if (timeSinceLastPost >= ");
                out.print( String.valueOf( (int_max_inactive_interval - int_reset_session_interval)*1000 ) );
                out.print(")\n"+
                "        {\n"+
                "            if (window.confirm(\"");
                // Escaped once because the message sits directly inside a double-quoted script
                // string.
                out.print( common.util.StringUtils.escapeForJS(String.valueOf( austinContext.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT,
                new Object[] {(int_reset_session_interval/60)+""}))) );
                out.print("\"))\n"+
                "            {\n"+
                "                var f = document.reset_session_form;\n"+
                "                f.submit();\n"+
                "                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print( String.valueOf( (int_max_inactive_interval - int_reset_session_interval)*1000 ) );
                out.print(");\n"+
                "            }\n"+
                "        }\n"+
                "        else\n"+
                "        {\n"+
                "            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print( String.valueOf( (int_max_inactive_interval - int_reset_session_interval)*1000 ) );
                out.print("-timeSinceLastPost);\n"+
                "        }\n"+
                "    }\n\n"+
                "    function resetTrigoSessionPopup(a) {\n"+
                "        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"+
                "        if (timeSinceLastPost >= ");
                out.print( String.valueOf( (int_max_inactive_interval - int_reset_session_interval)*1000 ) );
                out.print(")\n"+
                "        {\n"+
                "            h = 100;\n"+
                "            w = 100;\n"+
                "            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n"+
                "            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n"+
                "            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n"+
                "                \n"+
                "            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n"+
                "            reset_session_window.document.writeln('<html><body>');\n"+
                "            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n"+
                "            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n"+
                "            reset_session_window.document.writeln('    if (window.confirm(\"");
                // Escaped twice because the message sits in a double-quoted string inside a
                // single-quoted string passed to writeln, and the popup parses the written script
                // again.
                out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf( austinContext.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT,
                new Object[] {(int_reset_session_interval/60)+""})))) );
                out.print("\"))');\n"+
                "            reset_session_window.document.writeln('    {');\n"+
                "            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n"+
                "            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print( String.valueOf( (int_max_inactive_interval - int_reset_session_interval)*1000 ) );
                out.print(");');\n"+
                "            reset_session_window.document.writeln('    }');\n"+
                "            reset_session_window.document.writeln('<\\/script>');\n"+
                "            reset_session_window.document.writeln('</body></html>');\n"+
                "            reset_session_window.close();\n"+
                "        }\n"+
                "        else\n"+
                "        {\n"+
                "            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print( String.valueOf( (int_max_inactive_interval - int_reset_session_interval)*1000 ) );
                out.print("-timeSinceLastPost);\n"+
                "        }\n"+
                "    }\n\n"+
                "    if (IE4)\n"+
                "    {\n"+
                "        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n"+
                "        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n"+
                "        document.writeln(\" action='/blank.jsp'></form>\");\n"+
                "        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print( String.valueOf( (int_max_inactive_interval - int_reset_session_interval)*1000 ) );
                out.print(");\n"+
                "    }\n"+
                "    else\n"+
                "    {\n"+
                "        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print( String.valueOf( (int_max_inactive_interval - int_reset_session_interval)*1000 ) );
                out.print(");\n"+
                "    }\n"+
                "</script>\n\n"+
                "<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                // Toolbar position output from UtilBean, placed before dockbar.js is loaded.
                out.print( String.valueOf( UtilBean.getToolbarPos(austinContext) ) );
                out.print("\n\n"+
                "<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n"+
                "<style type=\"text/css\">\n"+
                ".coolButton\t{width: 20; height: 20; margin: 1px;}\n"+
                "</style>\n\n"+
                "</head>\n\n"+
                "<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
                
                // The breadcrumb starts with the current page's name as a plain cell 100% wide.
                // Each loop pass wraps the buffer built so far: a new buffer gets the parent's
                // linked cell and a separator, then the old buffer is appended. For page C under B
                // under root A, the result reads A, separator, B, separator, C.
                StringBuffer path_buffer = new StringBuffer();
                StringBuffer trigo_buffer = new StringBuffer();
                
                TopMenu2 currentPage = austinContext.getMenu(subMenu);
                
                // The color scheme named by the current page supplies the separator image placed
                // between breadcrumb cells.
                IColorScheme colorScheme =  austinContext.getGUIContext().getColorScheme(currentPage.getColorSchemeName());
                path_buffer.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                
                trigo_buffer.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                trigo_buffer.append("<b><font color='#111111'>");
                trigo_buffer.append(currentPage.getMainPageName(austinContext));
                trigo_buffer.append("</font></b></td>");
                // build the breadcrumb path by prepending each parent menu
                while (currentPage.getParentMenu() != null)
                {
                    currentPage = currentPage.getParentMenu();
                    String title = null;
                    // The topmost menu shows its plain name, while intermediate menus show their
                    // main page name.
                    if (null == currentPage.getParentMenu())
                        title = currentPage.getName();
                    else
                        title = currentPage.getMainPageName(austinContext);
                    StringBuffer old_trigo_buffer = trigo_buffer;
                    trigo_buffer = new StringBuffer();
                    trigo_buffer.append("<td valign='middle' nowrap style='font-size:7pt'>");
                    trigo_buffer.append("<a target=rightframe href='");
                    trigo_buffer.append(austinContext.getPageURL(currentPage.getMainPageId()));
                    trigo_buffer.append("'><b><font color='#111111'>");
                    trigo_buffer.append(title);
                    trigo_buffer.append("</font></b></a>");
                    trigo_buffer.append("</td>");
                    trigo_buffer.append("<td valign='middle'>"+colorScheme.getSeparatorImgTag(austinContext)+"</td>");
                    trigo_buffer.append(old_trigo_buffer);
                }
                
                path_buffer.append(trigo_buffer);
                path_buffer.append("</tr></table>");
                out.print("\n\n"+
                "<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n"+
                "<script language='JavaScript'>\n\n"+
                "var page_bookmark_mylinks_extra = '';\n"+
                "var page_bookmark_mylinks_title = '';\n"+
                "var page_bookmark_mylinks_submenu_id = '';\n");
                // For pages with the add flag, a link to the page is handed to the left frame's
                // LastVisitedModule.addLink. Each frame level is null-checked in the script, so a
                // missing frame silently skips the registration. The link is escaped to fit the
                // single-quoted argument.
                if (austinContext.getPageAddFlag(subMenu)) {
                    String link = "<a class=popupMenu target=rightframe href=\"" + austinContext.getPageURL(subMenu) + "\">" +
                    "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                    austinContext.getPageTitle(subMenu) + "</td></a>";
                    out.print("\n"+
                    "   page_bookmark_mylinks_submenu_id = '");
                    out.print( String.valueOf( austinContext.getPageId(subMenu) ) );
                    out.print("';\n"+
                    "   var trigoframe = top.frames[0];\n"+
                    "    if (trigoframe != null)\n"+
                    "    {\n"+
                    "        var contentframe = trigoframe.frames[0];\n"+
                    "        if (contentframe != null)\n"+
                    "        {\n"+
                    "           var leftfrm = contentframe.frames[0];\n"+
                    "           if (leftfrm != null\n"+
                    "               && leftfrm.LastVisitedModule != null\n"+
                    "               && leftfrm.LastVisitedModule.instance != null)\n"+
                    "           {\n"+
                    "               leftfrm.LastVisitedModule.instance.addLink('");
                    out.print( String.valueOf( subMenu ) );
                    out.print("', '");
                    out.print( String.valueOf( StringUtils.escapeForJS(link) ) );
                    out.print("');\n"+
                    "           }\n"+
                    "        }\n"+
                    "    }\n");
                }
                // The breadcrumb markup is copied into the parent document's path_of_active_page
                // element only when that element exists.
                out.print("\n"+
                "\n"+
                "if (window.parent)\n"+
                "{\n"+
                "    if (window.parent.document.getElementById(\"path_of_active_page\"))\n"+
                "    {\n"+
                "        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                out.print( String.valueOf( path_buffer.toString() ) );
                out.print("\";\n"+
                "    }\n"+
                "}\n\n"+
                "</script>\n\n");
                
                
                // Two hidden fields carry the page's numeric identifier and its string page id.
                out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
                out.println("<input type=hidden name=pageStr value='" + austinContext.getPageId(subMenu) + "'>");
                
                austinContext.getPerfLog().end("Page::Header::" + austinContext.getPageURL(subMenu));
                austinContext.getPerfLog().begin("Page::Body::" + austinContext.getPageURL(subMenu));
                
                // After the warning, validity is reset to true because the context lives in the
                // session; otherwise the denial would carry over to the next page this session
                // requests.
                if (!austinContext.isValid()) {
                    out.println(austinContext.getGUIContext().getLook().startParagraph(subMenu,"Warning",-1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(austinContext.getGUIContext().getLook().endParagraph());
                    austinContext.setValid(true);
                }
                else {
                    // smartrenderer exposes two localized messages, each escaped for a
                    // double-quoted script string, as SMARTRENDERER.SYNC_FAIL_JS and
                    // SMARTRENDERER.ITEM_MODIFIED_JS.
                    out.print("\n\n"+
                    "<script>\n"+
                    "function smartrenderer()\n"+
                    "{\n"+
                    "  this.SYNC_FAIL_JS = \"");
                    out.print( String.valueOf( StringUtils.escapeForJS(austinContext.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()) ) );
                    out.print("\";\n"+
                    "  this.ITEM_MODIFIED_JS = \"");
                    out.print( String.valueOf( StringUtils.escapeForJS(austinContext.getMessage(common.locale.ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()) ) );
                    out.print("\";\n"+
                    "  return this;\n"+
                    "}\n\n"+
                    "var  SMARTRENDERER = smartrenderer();\n"+
                    "</script>\n");
                    
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    // The back link is built from the request now and rendered after the three
                    // sections.
                    BackLink backLink = new BackLink(fuzaoRequest);
                    out.print("\n");
                    // Each section is checked against its own view action and written in a fixed
                    // order: table, distribution, group. Each one shows a titled paragraph with
                    // the page description. A user holding none of the three rights sees only the
                    // back link.
                    if ( austinContext.getSecurityContext().hasAccess( common.security.ObjectActionInfo.PAGE_OBJ_DISTRIBUTION_TABLE__view ) ) {
                        out.print("\n");
                        out.print( String.valueOf( austinContext.getGUIContext().getLook().startParagraph( ResourceList.PAGE_OBJ_DISTRIBUTION_TABLE, austinContext.getPageTitle(ResourceList.PAGE_OBJ_DISTRIBUTION_TABLE), ResourceList.PAGE_OBJ_DISTRIBUTION_TABLE, fuzaoRequest ) ) );
                        out.print( String.valueOf( austinContext.getPageDescription( ResourceList.PAGE_OBJ_DISTRIBUTION_TABLE ) ) );
                        out.print("\n");
                        out.print( String.valueOf( austinContext.getGUIContext().getLook().endParagraph() ) );
                        out.print("\n");
                    }
                    out.print("\n");
                    if ( austinContext.getSecurityContext().hasAccess( common.security.ObjectActionInfo.PAGE_OBJ_DISTRIBUTION__view ) ) {
                        out.print("\n");
                        out.print( String.valueOf( austinContext.getGUIContext().getLook().startParagraph( ResourceList.PAGE_OBJ_DISTRIBUTION, austinContext.getPageTitle(ResourceList.PAGE_OBJ_DISTRIBUTION), ResourceList.PAGE_OBJ_DISTRIBUTION, fuzaoRequest ) ) );
                        out.print( String.valueOf( austinContext.getPageDescription( ResourceList.PAGE_OBJ_DISTRIBUTION ) ) );
                        out.print("\n");
                        out.print( String.valueOf( austinContext.getGUIContext().getLook().endParagraph() ) );
                        out.print("\n");
                    }
                    out.print("\n");
                    if ( austinContext.getSecurityContext().hasAccess( common.security.ObjectActionInfo.PAGE_OBJ_DISTRIBUTION_GROUP__view ) ) {
                        out.print("\n");
                        out.print( String.valueOf( austinContext.getGUIContext().getLook().startParagraph( ResourceList.PAGE_OBJ_DISTRIBUTION_GROUP, austinContext.getPageTitle(ResourceList.PAGE_OBJ_DISTRIBUTION_GROUP), ResourceList.PAGE_OBJ_DISTRIBUTION_GROUP, fuzaoRequest ) ) );
                        out.print( String.valueOf( austinContext.getPageDescription( ResourceList.PAGE_OBJ_DISTRIBUTION_GROUP ) ) );
                        out.print("\n");
                        out.print( String.valueOf( austinContext.getGUIContext().getLook().endParagraph() ) );
                        out.print("\n");
                    }
                    out.print("\n");
                    out.print( String.valueOf( backLink.displayBackTable(austinContext) ) );
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    
                    out.print("\n\n\n"+
                    "<!-- start footer -->\n\n");
                    
                }
                austinContext.getPerfLog().end("Page::Body::" + austinContext.getPageURL(subMenu));
                // Client time is measured from initialTime, which the head scripts assign twice;
                // the later assignment wins, so the client figure starts just before the locale
                // and look handling output.
                out.print("\n\n"+
                "<script>\n"+
                "if (null != initialTime)\n"+
                "{\n"+
                "  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n"+
                "}\n");
                // start time out footer
                try {
                    // The server elapsed time is appended to sPerformance and recorded for this
                    // page in AustinPerformance. Any failure here is only printed, so the page
                    // still completes.
                    austinTimer.stop();
                    out.println("sPerformance += \"[Server (ms): " + austinTimer.getDiff() + "]\";");
                    AustinPerformance.update(subMenu, austinTimer.getDiff());
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
                // end time out
                out.print("\n"+
                "// alert(sPerformance);\n"+
                "</script>\n\n");
                // The look writes the bottom row last, just before the closing body and html tags.
                out.println( austinContext.getGUIContext().getLook().displayBottomRow(subMenu));
                
                out.print("       \n\n"+
                "</body>\n"+
                "</html>\n");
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
            } catch (Throwable ex) {
                // The default error output is a script that sends the top window to the static
                // error page.
                String scriptFail = "<script language=\"JavaScript\">\n" + "top.document.location.href = \"" + Tools.getURL(austinContext, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
                + "</script>\n";
                try {
                    // Only exceptions other than AustinException are logged here.
                    if (!(ex instanceof AustinException)) {
                        Logger.getLogger("jsp.footer").error("Not an AustinException", ex);
                    }
                    // The stack trace replaces the redirect only when configuration sets
                    // exception_visible to "true" and the user is an Austin user. Failures while
                    // building it are swallowed, and the inner finally prints whichever scriptFail
                    // value stands.
                    if ("true".equals(Configuration.getValue("exception_visible", ""))
                    && austinContext.isAustin()) {
                        CharArrayWriter cWriter = new CharArrayWriter(1000);
                        PrintWriter writer = new PrintWriter(cWriter);
                        ex.printStackTrace(writer);
                        scriptFail = UtilBean.showError(austinContext, cWriter.toString());
                        writer.close();
                    }
                } catch (Throwable ex1) {
                } finally {
                    out.println(scriptFail);
                }
            } finally {
                // Cleanup runs first, so the performance log is dumped in a fresh transaction
                // after the page's own database work. If the dump or commit throws, the
                // transaction is rolled back, and the final cleanUp runs in either case.
                try {
                    austinContext.getDBContext().cleanUp();
                    austinContext.getPerfLog()
                    .end("Page::" + austinContext.getPageURL(subMenu));
                    austinContext.getDBContext().useTransaction();
                    austinContext.getPerfLog().dump();
                    austinContext.getDBContext().commit();
                } catch (Throwable ex) {
                    austinContext.getDBContext().rollback();
                    ex.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", ex);
                } finally {
                    austinContext.getDBContext().cleanUp();
                }
                // Pairs with the registerJSP call above, so the thread is unregistered whether or
                // not rendering threw.
                FuzaoThread.unregisterThread();
            }
            // This code is reached after normal rendering or after an error was written. A forward
            // URL set on the GUI context replaces the whole output.
            if(null != austinContext && null != austinContext.getGUIContext() && austinContext.getGUIContext().isJSPForwardSet())
            {
                StringBuffer params = new StringBuffer("");
                HashMap forwardParams = austinContext.getGUIContext().getJSPForwardParams();
                // The first entry is prefixed with '?' and the rest with '&', so {a=1, b=2}
                // becomes "?a=1&b=2". Their order follows HashMap iteration, not the order they
                // were added.
                if (null != forwardParams && forwardParams.size() > 0)
                {
                    int iterator_index = 0;
                    for(Map.Entry entry: (Set<Map.Entry>) forwardParams.entrySet()) {
                        String forwardParamId = (String) entry.getKey();
                        String forwardParamValue = (String) entry.getValue();
                        if (iterator_index==0)
                            params.append("?"+forwardParamId+"="+forwardParamValue+"");
                        else
                            params.append("&"+forwardParamId+"="+forwardParamValue+"");
                        iterator_index++;
                    }
                }
                // start UTF-8 conversion for foward parameters
                String forwardTo = austinContext.getGUIContext().getJSPForwardURL() + new String(params.toString().getBytes("UTF-8"), "ISO8859-1");
                // The forward URL is cleared before forwarding so the session's context does not
                // forward again on its next request.
                austinContext.getGUIContext().setJSPForwardURL(null);
                // Clearing the buffer drops the rendered page so only the forward target produces
                // output; this needs the buffer to still be unflushed.
                out.clear();
                pageContext.forward(forwardTo);
                // end UTF-8 conversion for foward parameters
                return;
            }
            out.print("\n");
            out.print("\n");
            out.print("\n\n");
        } catch (Throwable t) {
            // Pops any nested body writers back to the original writer, then hands the exception
            // to the page context's error handling.
            while (out != null && out != _originalOut)
                out = pageContext.popBody();
            ((PageContextImpl)pageContext).handlePageException(t);
        }
        
    }
}
