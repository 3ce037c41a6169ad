/*
 * Renders a menu page that shows one titled paragraph with a description for each of thirteen
 * catalog-related pages the user may view, between a common header and footer. _jspService first
 * gets or creates a per-session AustinContext. If its security context is not valid, the request
 * is forwarded to the login page. Otherwise the service checks view access for the page whose
 * identifier is held in subMenu, then emits the head (scripts, styles and a session-keepalive
 * timer), a breadcrumb pushed into the parent frame, and the body. A finally block commits the
 * performance log through the context's DB context and unregisters the thread, and any forward URL
 * left in the GUI context is followed last.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.jspTools.UtilBean;
import common.logger.Logger;
import common.util.Configuration;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.PageContextImpl;

/**
 * Servlet for a single page that can also tell the container whether its own source or any of the
 * five fragments it includes has changed.
 */
public final class __cat_parent extends weblogic.servlet.jsp.JspBase
    implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Page identifier used for every per-page lookup in the service method: URL, page id, title,
     * menu node, access check, activity log and timing. Changing it repoints the whole page, and
     * it also changes the outcome of the special-case comparisons that test it against other page
     * constants.
     */
    static int subMenu = common.locale.ResourceList.PAGE_OBJ_CATALOG_PARENT;
    /**
     * Returns true as soon as the context's stale checker reports any of the six listed resources
     * stale against the stamp recorded for it. The page source is checked first, then the login,
     * header, menus, footer and login-footer includes.
     */
    public boolean _isStale() {
        weblogic.jsp.internal.jsp.JspStub stub = null;
        long lastModified = 0L;
        if (((weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext()).isResourceStale("/ccd_content/cat_parent.jsp", 1112127065000L, "7.0.2.0")) return true;
        if (((weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext()).isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (((weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext()).isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (((weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext()).isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (((weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext()).isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (((weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext()).isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        return false;
    }

    /**
     * Runs the same six checks as _isStale but against a checker passed in, so no servlet instance
     * is needed. A resource added to or removed from one list belongs in both.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        weblogic.jsp.internal.jsp.JspStub stub = null;
        long lastModified = 0L;
        if (checker.isResourceStale("/ccd_content/cat_parent.jsp", 1112127065000L, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        return false;
    }

    /**
     * Handles one request inside an outer try. Most rendering sits in an inner try whose catch
     * prints an error redirect and whose finally commits timing data. The outer catch unwinds body
     * writers and hands the throwable to the page context.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws java.io.IOException, ServletException
    {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();

        __cat_parent  __page = this;

        // Output is buffered (65536 chars, auto-flush) and a session is required. The later
        // out.clear() and forward calls only work while nothing has been flushed yet.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
        JspWriter out = pageContext.getOut();
        // Kept so the outer handler can pop nested body writers back to this one.
        JspWriter _originalOut = out;

        // getSession(true) creates a session when none exists, so the synchronized block below
        // always has a session to lock and to store the context in.
        HttpSession session = request.getSession(true);

        try {

            out.print("<!---- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Ltd. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n -- restricted by GSA ADP Schedule Contract with Acme Ltd.\n-->\n\n");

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

    // Add "no-cache" to header to prevent caching.
    response.setHeader("Pragma","no-cache");
    response.setHeader("Expires","-1");
    response.setHeader("Cache-Control","no-cache");

            out.print("\n\n");
            out.print("\n\n");
            
// The charset set here and the meta tag written in the head both come from Const.CHARSET_VALUE, so
// changing that constant moves both together.
response.setContentType("text/html; charset=" + common.util.Const.CHARSET_VALUE);

           out.print("\n");
           common.context.AustinContext ctx = null;

            // Locking the session makes the get-or-create atomic, so two concurrent requests of
            // the same session share one AustinContext instead of each storing its own.
            synchronized(session)
            {   ctx = (common.context.AustinContext)session.getAttribute("ctx");
                    if(ctx == null)
                    {
                        ctx = new common.context.AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
            }


            out.print("\n");
            // Wraps the request; every later parameter, URI and query-string read in this method
            // goes through this wrapper.
            common.appsvr.current.context.FuzaoRequest fuzaoRequest = new common.appsvr.current.context.FuzaoRequest(request);

            // When trigo_login yields a non-null value, the context is re-initialized from this
            // request before the validity check. This lets credentials carried in the request make
            // the security context valid on this same hit.
            String bTrigoLogin = common.util.StringUtils.checkString
                (fuzaoRequest.getParameter("trigo_login"), null);
            if (null != bTrigoLogin)
            {
                ctx.initializeContextFromRequest(fuzaoRequest);
            }

            // With an invalid security context the page renders nothing of its own: it records
            // where to return after login and forwards to the login page. The return here comes
            // before registerJSP and before the try whose finally does the database cleanup and
            // unregistering, so none of those run on this path.
            if (!((common.security.interfaces.ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
            {
                // The return URL is kept only for the secure-invoker page or when trigo_login was
                // given. It is the request URI, plus '?' and the query string when one exists,
                // e.g. /x.jsp and a=1 give /x.jsp?a=1. In every other case null is stored, which
                // clears any earlier target.
                String afterLoginUrl = 
                    (common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER == subMenu
                     ||
                     null != bTrigoLogin
                     )
                    ? fuzaoRequest.getRequestURI()
                    + (null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString())
                    : null;

                ctx.getGUIContext().setJSPForwardURL(afterLoginUrl);
                out.print("\n");

                // Clearing the buffer drops the comment block already printed, so only the login
                // page's output is sent.
                out.clear();pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                
                return;
            }
            
            try
            {
                // Registers this thread under the page URL; the finally block at the end of this
                // try unregisters it, whether rendering succeeds or throws.
                common.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                // The perf log is reset, then a Page:: entry is opened that the finally block
                // closes; the Header and Body entries below nest inside it.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

                // The no-privilege and sign-out pages get view access outright. Any other page
                // needs the action id built from its page id plus '__view', so a page id P
                // requires P__view.
                boolean hasSubMenuAccess =
                    subMenu == common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE ||
                    subMenu == common.locale.ResourceList.PAGE_OBJ_SIGN_OUT ||
                    ((common.security.interfaces.ISecurityAccessHandler) 
                     ctx.getSecurityContext()).hasAccess
                    (common.security.ObjectActionInfo.getObjectActionId
                     (ctx.getPageId(subMenu) + "__view"));

                // Four pages are exempted when the view check fails, so that check alone does not
                // mark them invalid. The Austin-only test below still applies to them.
                boolean bSpecialPermission = false;
                if ((!hasSubMenuAccess) && 
                    (subMenu == common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY ||
                     subMenu == common.locale.ResourceList.PAGE_OBJ_RENDERER ||
                     subMenu == common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP ||
                     subMenu == common.locale.ResourceList.PAGE_OBJ_SIGN_OUT
                     )
                    )
                {
                    bSpecialPermission = true;
                }

                boolean bAustinPage = false;
                // True when the page is flagged for Austin users only and the current user is not
                // one; such a page is refused even when the user has view access.
                bAustinPage = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

                if (((!hasSubMenuAccess) && !bSpecialPermission) || bAustinPage)
                {
                    // Refusal only clears the context's valid flag and does not stop rendering.
                    // Pages whose id begins with HELP_ stay valid regardless. The flag is read
                    // again before the body, where it selects a warning instead of the content.
                    if (ctx.getPageId(subMenu).indexOf("HELP_" ) != 0)
                    {
                        ctx.setValid(false);
                    }
                }

                ctx.getGUIContext().setCurrentSubMenu(subMenu);

                // Company from the context; used below as the logged company when the user is an
                // Austin user.
                int m_nCompanyId = ctx.getCompanyId();

            
            out.print("\n\n");
            out.print("\n");
            out.print("\n");
            out.print("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Ltd. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Ltd.\n--> \n");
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
            out.print("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n");
            out.print("<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n");
            out.print("<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
            out.print("\n");
            out.print("\n");

// Empty unless the GB18030_enabled setting is 'on' (default 'off'). When set, this attribute is
// written into the popup's table cell to choose its font.
String strStyle = "";
if(common.util.Configuration.getValue("GB18030_enabled", "off").equals("on"))
{  
   strStyle = "style=\"font-family:\u5b8b\u4f53-18030\"";
}

            out.print("\n");
            out.print("\n");
            out.print("<script>var initialTime = (new Date()).valueOf();</script>\n");
            out.print("\n");
            out.print("\n");
            out.print("<script language=\"JavaScript\">\n");
            out.print("    var pagectx = new Object();\n");
        // The emitted show(obj) displays the text of a select box's chosen option in a popup. It
        // first shows the popup at width 0 and height 25 to measure the rendered width, hides it,
        // then shows it again at that width at the event's offset relative to the select.
        out.print("    // i18n_begin by asmith, 2004-07-12\n    var oPopup = window.createPopup();\n");
        out.print("function show(obj)\n");
        out.print("{   \n    \n");
        out.print("    var display='<table><tr><td nowrap ");
        out.print(String.valueOf(strStyle));
        out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n");
        out.print("    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(");
        out.print("0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
        out.print("); \n    \n");
        out.print("    var lefter2 = event.offsetY");
        out.print("+");
        out.print("0;\n    var topper2 = event.offsetX");
        out.print("+");
        out.print("0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n");
        out.print("</script>\n");
        out.print("\n");
        out.print("\n");

        out.print("<script>var initialTime = (new Date()).valueOf();</script>\n");

            
    // Server-side timer for this request. It is stopped just before the footer script, and its
    // difference is both printed into the page and recorded for this page.
    AustinTimer at = new AustinTimer();

// Locale parameter has the form language[_country[_variant]].
if(null != ((ServletRequest)fuzaoRequest).getParameter("locale"))
{
  String tmpLocale = ((ServletRequest)fuzaoRequest).getParameter("locale");
            String language = "", country = "", variant = "";
    StringTokenizer st = new StringTokenizer(tmpLocale, "_");
    if (st.hasMoreTokens())
    {
      language = st.nextToken();

      if (st.hasMoreTokens())
      {
        country = st.nextToken();

        if (st.hasMoreTokens())
        {
          variant = st.nextToken();
        }
      }
    }
    // The stored locale drives the RTL check on the html element below.
    ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
}

    // Activity is logged only when bit 0 of the user's log flag is set: flag 3 logs, flag 2 does
    // not. One row records the user, the company, this page and the current time.
    if((1 & ((common.security.interfaces.IUserData)ctx.getSecurityContext()).getLogFlag()) == 1){

            int iUid = ((common.security.interfaces.IUserData)ctx.getSecurityContext()).getUserId();
                // Austin users are logged under the context's company; everyone else is logged
                // under the company in their own user data.
                int iCompanyId = (ctx.isAustin()) ? m_nCompanyId : ((common.security.interfaces.IUserData)ctx.getSecurityContext()).getCompanyId();
            
            GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(iUid, iCompanyId, subMenu, new java.util.Date()));
    }

    // Store the current page in the local context.
    ctx.getLocalContext().setPage(subMenu);

            // Header timing entry, closed once the breadcrumb script and the hidden fields have
            // been written.
            ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
            
            
            // A display_look parameter rebuilds the GUI look before its style sheet and paragraph
            // markup are used below.
            if(null != ((ServletRequest)fuzaoRequest).getParameter("display_look"))
                ctx.getGUIContext().buildLook(((ServletRequest)fuzaoRequest).getParameter("display_look"));


            out.print("\n");
            out.print("\n");
            out.print("<html ");
            // Adds dir="RTL" to the html element when the locale belongs to a bidirectional
            // region.
            out.print(String.valueOf(common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale()) ? " dir=\"RTL\" " : ""));
            out.print(">\n");
            out.print("<head>\n");
            out.print("<title>");
            out.print(String.valueOf(common.menu.Tools.displayTitle(ctx, subMenu)));
            out.print("</title>\n");
            out.print("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n");
            out.print("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
            out.print(String.valueOf(common.util.Const.CHARSET_VALUE));
            out.print("\">\n");
            out.print("\n");
            out.print(String.valueOf(common.jspTools.UtilBean.getHeadFont()));
            out.print("\n");
            out.print("<script src=\"/js/tools.js\"></script>\n");
            out.print("\n");
            out.print("\n");
            out.print("<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n");
            out.print("<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n");
            out.print("<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n");
            out.print("\n");
            out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n");
            out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n");
            out.print("\n");
            out.print("<script>\n");
            out.print("function nyi() { alert('not yet implemented');}\n");
            out.print("Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n");
            out.print("//Menu.prototype.mouseHoverDisabled = true;\n");
            out.print("Menu.prototype.showTimeout = 250;\n");
            out.print("Menu.prototype.closeTimeout = 250;\n");
            out.print("</script>\n");
            out.print("\n");
            out.print("\n");

            out.print("\n\n");
            out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
            out.print("\n\n");
            out.print(String.valueOf(common.jspTools.UtilBean.getAppFont(ctx)));
            out.print("\n\n");

        // Session lifetime in seconds comes from max_inactive_interval, falling back to 1800, and
        // checkIntFive is one sixth of it. The emitted timers fire at (checkInt - checkIntFive) *
        // 1000 ms. With 1800 the prompt comes at 1,500,000 ms and reports 300/60 = 5 minutes left.
        // Integer division truncates: 1000 gives 166, a delay of 834,000 ms and a message of 2
        // minutes.
        int checkInt = common.util.StringUtils.checkInt
            (common.util.Configuration.getValue("max_inactive_interval"), 1800);
        int checkIntFive = checkInt / 6;
        

            out.print("\n");
            out.print("<script language=\"JavaScript\">\n\n");
            out.print("\n");
            out.print("    setLastPostTime();\n");

            /*
            *  This function is used in IE4.
            */
            
            out.print("    function resetTrigoSessionIE4()\n");
            out.print("    {\n");
            // The emitted IE4 function compares the time since the last post with the threshold.
            // Past it, the user is asked to confirm; on yes the hidden reset form is submitted and
            // the full interval is re-armed, on no no further timer is set. Before the threshold
            // it re-arms itself for the remaining time.
            out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
            out.print("        if (timeSinceLastPost >= ");
            out.print(String.valueOf((checkInt - checkIntFive) * 1000));
            out.print(")\n");
            out.print("        {\n");
            out.print("            if (window.confirm(\"");
            // The localized timeout message takes the minute count as its argument and is
            // JS-escaped because it lands inside a double-quoted confirm string.
            out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, 
                    new Object[]{(checkIntFive / 60) + ""}))));
            out.print("\"))\n");
            out.print("            {\n");
            out.print("                var f = document.reset_session_form;\n");
            out.print("                f.submit();\n"); 
            out.print("                window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print(String.valueOf((checkInt - checkIntFive) * 1000));
            out.print(");\n");
            out.print("            }\n");
            out.print("        }\n");
            out.print("        else\n");
            out.print("        {\n");
            out.print("            window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print(String.valueOf((checkInt - checkIntFive) * 1000));
            out.print("-timeSinceLastPost);\n");
            out.print("        }\n");
            out.print("    }\n");
            out.print("\n");

            /*
            *  This function is used in all non-IE4 browsers, and opens a popup 
            *  window to reset the session.
            */
            
            out.print("    function resetTrigoSessionPopup(a) {\n");
            // For other browsers the same threshold test opens a small centered popup. It writes
            // into the popup a form posting to /blank.jsp and a script whose confirm submits that
            // form and re-arms this function on the opener, then closes the popup. Before the
            // threshold it re-arms itself for the remaining time.
            out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
            out.print("        if (timeSinceLastPost >= ");
            out.print(String.valueOf((checkInt - checkIntFive) * 1000));
            out.print(")\n");
            out.print("        {\n");
            out.print("            h = 100;\n");
            out.print("            w = 100;\n");
            out.print("            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n");
            out.print("            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n");
            out.print("            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n");
            out.print("                \n");
            out.print("            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n");
            out.print("            reset_session_window.document.writeln('<html><body>');\n");
            out.print("            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n");
            out.print("            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n");
            out.print("            reset_session_window.document.writeln('    if (window.confirm(\"");
            // Escaped twice because the message sits in a confirm string inside a script that is
            // itself a single-quoted writeln argument, and each quoting level needs its own
            // escaping.
            out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, 
                    new Object[]{(checkIntFive / 60) + ""})))));
            out.print("\"))');\n");
            out.print("            reset_session_window.document.writeln('    {');\n");
            out.print("            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n"); 
            out.print("            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print(String.valueOf((checkInt - checkIntFive) * 1000));
            out.print(");');\n");
            out.print("            reset_session_window.document.writeln('    }');\n");
            out.print("            reset_session_window.document.writeln('<\\/script>');\n");
            out.print("            reset_session_window.document.writeln('</body></html>');\n");
            out.print("            reset_session_window.close();\n");
            out.print("        }\n");
            out.print("        else\n");
            out.print("        {\n");
            out.print("            window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print(String.valueOf((checkInt - checkIntFive) * 1000));
            out.print("-timeSinceLastPost);\n");
            out.print("        }\n");
            out.print("    }\n");
            out.print("\n");
            // IE4 gets a hidden zero-size iframe as the reset form's target, so submitting the
            // form does not navigate the page. Both branches start their first timer at the full
            // threshold delay.
            out.print("    if (IE4)\n");
            out.print("    {\n");
            out.print("        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n");
            out.print("        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n");
            out.print("        document.writeln(\" action='/blank.jsp'></form>\");\n");
            out.print("        window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print(String.valueOf((checkInt - checkIntFive) * 1000));
            out.print(");\n");
            out.print("    }\n");
            out.print("    else\n");
            out.print("    {\n");
            out.print("        window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print(String.valueOf((checkInt - checkIntFive) * 1000));
            out.print(");\n");
            out.print("    }\n");
            out.print("</script>\n");

            out.print("\n");
            out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
            // Toolbar position markup from UtilBean, placed between the button script and the
            // dock-bar script.
            out.print(String.valueOf(common.jspTools.UtilBean.getToolbarPos(ctx)));
            out.print("\n");
            out.print("\n");
            out.print("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n");
            out.print("\n");
            out.print("<style type=\"text/css\">\n");
            out.print(".coolButton\t{width: 20; height: 20; margin: 1px;}\n");
            out.print("</style>\n");
            out.print("\n");
            out.print("</head>\n");
            out.print("\n");
            out.print("<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" ");
            out.print("MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" ");
            out.print("onload='");
            out.print("doInitialStuff()");
            out.print(";'>\n");
            
            // Breadcrumb path from the top menu down to the current page
            StringBuffer sbTransValueString = new StringBuffer();
            StringBuffer sbLocalValueString = new StringBuffer();
            common.menu.interfaces.IColorScheme m_ColorScheme;
            // Starts from this page's menu node; that node's color scheme supplies the separator
            // image used between every pair of breadcrumb cells.
            common.menu.TopMenu2 submenu2 = ctx.getMenu(subMenu);
            m_ColorScheme = ctx.getGUIContext().getColorScheme(submenu2.getColorSchemeName());
            sbTransValueString.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

            // The current page's cell is bold plain text with no link and takes the full remaining
            // width.
            sbLocalValueString.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
            sbLocalValueString.append("<b><font color='#111111'>");
            sbLocalValueString.append(submenu2.getMainPageName(ctx));
            sbLocalValueString.append("</font></b></td>");

            // Walks up to the root, each time building the parent's linked cell and a separator
            // and placing them before what was built so far, so the row reads root first. For page
            // C under B under root A the result is A, separator, B, separator, C. The root shows
            // its menu name and inner levels their main page name. Each link opens the parent's
            // main page URL in rightframe.
            while (submenu2.getParentMenu() != null)
            {
                
                submenu2 = submenu2.getParentMenu();
                String js_ctx_title = (null == submenu2.getParentMenu()) ? submenu2.getName()
                    : submenu2.getMainPageName(ctx);

                StringBuffer saveBuf = sbLocalValueString;
                sbLocalValueString = new StringBuffer();
                sbLocalValueString.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                sbLocalValueString.append(ctx.getPageURL(submenu2.getMainPageId()));
                sbLocalValueString.append("'><b><font color='#111111'>");
                sbLocalValueString.append(js_ctx_title);
                sbLocalValueString.append("</font></b></a></td>");



                sbLocalValueString.append("<td valign='middle'>" + m_ColorScheme.getSeparatorImgTag(ctx) + "</td>");

                sbLocalValueString.append(saveBuf);
            }

            sbTransValueString.append(sbLocalValueString);

            sbTransValueString.append("</tr></table>");
            
            out.print("\n\n");
            out.print("<div");
            out.print(" id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n");
            
              out.print("<script language='JavaScript'>\n\n");
              out.print("var page_bookmark_mylinks_extra = '';\n");
              out.print("var page_bookmark_mylinks_title = '';\n");
              out.print("var page_bookmark_mylinks_submenu_id = '';\n");  
		     	
            // Only pages with the add flag push a bookmark link. The script looks through
            // top.frames[0].frames[0].frames[0] and, if that frame exposes
            // LastVisitedModule.instance, calls addLink with this page's number and the anchor
            // HTML. When any of those frames or objects is missing, nothing happens.
            if (ctx.getPageAddFlag(subMenu))
            {
         
              // The anchor wraps a table cell that changes background on hover. It goes through
              // escapeForJS before being placed inside a single-quoted JS string argument.
              String submenuLink = "<a class=popupMenu target=rightframe href=\""+ ctx.getPageURL(subMenu) + "\">" +
                        "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" " +
                            "onMouseOut=this.style.backgroundColor=\"\">" +
                            ctx.getPageTitle(subMenu) + "</td></a>";
                    
                    out.print("\n");
                    out.print("   page_bookmark_mylinks_submenu_id = '");
                    out.print(String.valueOf(ctx.getPageId(subMenu)));
                    out.print("';\n");
                    out.print("   var trigoframe = top.frames[0];\n");
                    out.print("    if (trigoframe != null)\n");
                    out.print("    {\n");
                    out.print("        var contentframe = trigoframe.frames[0];\n");
                    out.print("        if (contentframe != null)\n");
                    out.print("        {\n");
                    out.print("           var leftfrm = contentframe.frames[0];\n");
                    out.print("           if (leftfrm != null\n");
                    out.print("               && leftfrm.LastVisitedModule != null\n");
                    out.print("               && leftfrm.LastVisitedModule.instance != null)\n");
                    out.print("           {\n");
                    out.print("               leftfrm.LastVisitedModule.instance.addLink('");
                    out.print(String.valueOf(subMenu));
                    out.print("', '");
                    out.print(String.valueOf(common.util.StringUtils.escapeForJS(submenuLink)));
                    out.print("');\n");
                    out.print("           }\n");
                    out.print("        }\n");
                    out.print("    }\n");
            }

            
              out.print("\n");
              out.print("\n");
              // Writes the breadcrumb into the parent document's path_of_active_page element when
              // that element exists. The markup is inserted unescaped inside a double-quoted JS
              // string, and the cells built above quote their attributes with single quotes.
              out.print("if (window.parent)\n");
              out.print("{\n");
              out.print("    if (window.parent.document.getElementById(\"path_of_active_page\"))\n");
              out.print("    {\n");
              out.print("        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
              out.print(String.valueOf(sbTransValueString.toString()));
              out.print("\";\n");
              out.print("    }\n");
              out.print("}\n");
              out.print("\n");
              out.print("</script>\n");
              out.print("\n");

            // Hidden fields carry the page's numeric identifier and its string page id.
            out.println("<input type=hidden name=pageId value='"+subMenu+"'>");
            out.println("<input type=hidden name=pageStr value='"+ctx.getPageId(subMenu) + "'>");

            ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
            ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
            // Reads the flag cleared by the access check: an invalid context shows only a warning
            // paragraph, and the flag is then set back to true on the session's context so later
            // requests start valid.
            if(!ctx.isValid())
            {
                out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                out.println("You do not have privilege to access this page.<br>");
                out.println(ctx.getGUIContext().getLook().endParagraph());
                ctx.setValid(true);
            }
            else
            {
            
            
                out.print("\n\n");
                out.print("<script>\n");
                // smartrenderer is called without new, so in a browser script `this` is the global
                // object. The two localized, escaped messages therefore become globals, and
                // SMARTRENDERER refers to that same object.
                out.print("function smartrenderer()\n");
                out.print("{\n");
                out.print("  this.SYNC_FAIL_JS = \"");
                out.print(String.valueOf(common.util.StringUtils.escapeForJS
            (ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
                out.print("\";\n");
                out.print("  this.ITEM_MODIFIED_JS = \"");
                out.print(String.valueOf(common.util.StringUtils.escapeForJS
            (ctx.getMessage(common.locale.ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
                out.print("\";\n");
                out.print("  return this;\n");
                out.print("}\n");
                out.print("\n");
                out.print("var  SMARTRENDERER = smartrenderer();\n");
                out.print("</script>\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                // Back link built from the request; it is rendered after the child paragraphs.
                common.selectBeans.BackLink backLink = new common.selectBeans.BackLink(fuzaoRequest);

                 out.print("\n");
   
            // Each of the thirteen blocks from here on repeats one pattern for a child page. If
            // the user has that page's view action, the block opens a paragraph with the page
            // constant, its title, the constant again and the request, prints the page description
            // and closes the paragraph. The blocks appear on screen in code order, and a page
            // without access leaves no placeholder.
            if (((common.security.interfaces.ISecurityAccessHandler)
                ctx.getSecurityContext()).hasAccess
            (common.security.ObjectActionInfo.PAGE_OBJ_CTG_CONSOLE__view))
            {

                out.print("\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph
                        (common.locale.ResourceList.PAGE_OBJ_CTG_CONSOLE, 
                         ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_CTG_CONSOLE),
                         common.locale.ResourceList.PAGE_OBJ_CTG_CONSOLE, fuzaoRequest)));
                out.print(String.valueOf(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_CTG_CONSOLE)));
                out.print("\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                out.print("\n");
            }
            out.print("\n");
   
            if (((common.security.interfaces.ISecurityAccessHandler)
                ctx.getSecurityContext()).hasAccess
            (common.security.ObjectActionInfo.PAGE_OBJ_CAT_CREATE__view))
            {

                out.print("\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph
                        (common.locale.ResourceList.PAGE_OBJ_CAT_CREATE, 
                         ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_CAT_CREATE),
                         common.locale.ResourceList.PAGE_OBJ_CAT_CREATE, fuzaoRequest)));
                out.print(String.valueOf(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_CAT_CREATE)));
                out.print("\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                out.print("\n");
            }
            out.print("\n");
   
            if (((common.security.interfaces.ISecurityAccessHandler)
                ctx.getSecurityContext()).hasAccess
            (common.security.ObjectActionInfo.PAGE_OBJ_CTG_TAB_VIEW__view))
            {

                out.print("\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph
                        (common.locale.ResourceList.PAGE_OBJ_CTG_TAB_VIEW, 
                         ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_CTG_TAB_VIEW),
                         common.locale.ResourceList.PAGE_OBJ_CTG_TAB_VIEW, fuzaoRequest)));
                out.print(String.valueOf(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_CTG_TAB_VIEW)));
                out.print("\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                out.print("\n");
            }
            out.print("\n");
   
            if (((common.security.interfaces.ISecurityAccessHandler)
                ctx.getSecurityContext()).hasAccess
            (common.security.ObjectActionInfo.PAGE_OBJ_CAT_FULL_SEARCH__view))
            {

                out.print("\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph
                        (common.locale.ResourceList.PAGE_OBJ_CAT_FULL_SEARCH, 
                         ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_CAT_FULL_SEARCH),
                         common.locale.ResourceList.PAGE_OBJ_CAT_FULL_SEARCH, fuzaoRequest)));
                out.print(String.valueOf(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_CAT_FULL_SEARCH)));
                out.print("\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                out.print("\n");
            }
            out.print("\n");
   
            if (((common.security.interfaces.ISecurityAccessHandler)
                ctx.getSecurityContext()).hasAccess
            (common.security.ObjectActionInfo.PAGE_OBJ_CAT_ROLLBACK__view))
            {

                out.print("\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph
                        (common.locale.ResourceList.PAGE_OBJ_CAT_ROLLBACK, 
                         ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_CAT_ROLLBACK),
                         common.locale.ResourceList.PAGE_OBJ_CAT_ROLLBACK, fuzaoRequest)));
                out.print(String.valueOf(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_CAT_ROLLBACK)));
                out.print("\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                out.print("\n");
            }
            out.print("\n");
   
            if (((common.security.interfaces.ISecurityAccessHandler)
                ctx.getSecurityContext()).hasAccess
            (common.security.ObjectActionInfo.PAGE_OBJ_CTG_VIEW__view))
            {

                out.print("\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph
                        (common.locale.ResourceList.PAGE_OBJ_CTG_VIEW, 
                         ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_CTG_VIEW),
                         common.locale.ResourceList.PAGE_OBJ_CTG_VIEW, fuzaoRequest)));
                out.print(String.valueOf(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_CTG_VIEW)));
                out.print("\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                out.print("\n");
            }
            out.print("\n");
   
            if (((common.security.interfaces.ISecurityAccessHandler)
                ctx.getSecurityContext()).hasAccess
            (common.security.ObjectActionInfo.PAGE_OBJ_CTR_VIEW__view))
            {

                out.print("\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph
                        (common.locale.ResourceList.PAGE_OBJ_CTR_VIEW, 
                         ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_CTR_VIEW),
                         common.locale.ResourceList.PAGE_OBJ_CTR_VIEW, fuzaoRequest)));
                out.print(String.valueOf(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_CTR_VIEW)));
                out.print("\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                out.print("\n");
            }
            out.print("\n");
   
            if (((common.security.interfaces.ISecurityAccessHandler)
                ctx.getSecurityContext()).hasAccess
            (common.security.ObjectActionInfo.PAGE_OBJ_CATALOG_DETAIL__view))
            {

                out.print("\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph
                        (common.locale.ResourceList.PAGE_OBJ_CATALOG_DETAIL, 
                         ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_CATALOG_DETAIL),
                         common.locale.ResourceList.PAGE_OBJ_CATALOG_DETAIL, fuzaoRequest)));
                out.print(String.valueOf(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_CATALOG_DETAIL)));
                out.print("\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                out.print("\n");
            }
            out.print("\n");
   
            if (((common.security.interfaces.ISecurityAccessHandler)
                ctx.getSecurityContext()).hasAccess
            (common.security.ObjectActionInfo.PAGE_OBJ_CAT_DIFFERENCES__view))
            {

                out.print("\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph
                        (common.locale.ResourceList.PAGE_OBJ_CAT_DIFFERENCES, 
                         ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_CAT_DIFFERENCES),
                         common.locale.ResourceList.PAGE_OBJ_CAT_DIFFERENCES, fuzaoRequest)));
                out.print(String.valueOf(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_CAT_DIFFERENCES)));
                out.print("\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                out.print("\n");
            }
            out.print("\n");
   
            if (((common.security.interfaces.ISecurityAccessHandler)
                ctx.getSecurityContext()).hasAccess
            (common.security.ObjectActionInfo.PAGE_OBJ_CAT_DELETE__view))
            {

                out.print("\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph
                        (common.locale.ResourceList.PAGE_OBJ_CAT_DELETE, 
                         ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_CAT_DELETE),
                         common.locale.ResourceList.PAGE_OBJ_CAT_DELETE, fuzaoRequest)));
                out.print(String.valueOf(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_CAT_DELETE)));
                out.print("\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                out.print("\n");
            }
            out.print("\n");
   
            if (((common.security.interfaces.ISecurityAccessHandler)
                ctx.getSecurityContext()).hasAccess
            (common.security.ObjectActionInfo.PAGE_OBJ_CAT_USER_DEFINED_LOGS__view))
            {

                out.print("\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph
                        (common.locale.ResourceList.PAGE_OBJ_CAT_USER_DEFINED_LOGS, 
                         ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_CAT_USER_DEFINED_LOGS),
                         common.locale.ResourceList.PAGE_OBJ_CAT_USER_DEFINED_LOGS, fuzaoRequest)));
                out.print(String.valueOf(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_CAT_USER_DEFINED_LOGS)));
                out.print("\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                out.print("\n");
            }
            out.print("\n");
   
            if (((common.security.interfaces.ISecurityAccessHandler)
                ctx.getSecurityContext()).hasAccess
            (common.security.ObjectActionInfo.PAGE_OBJ_CAT_RUN_PREVIEW_SCRIPT__view))
            {

                out.print("\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph
                        (common.locale.ResourceList.PAGE_OBJ_CAT_RUN_PREVIEW_SCRIPT, 
                         ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_CAT_RUN_PREVIEW_SCRIPT),
                         common.locale.ResourceList.PAGE_OBJ_CAT_RUN_PREVIEW_SCRIPT, fuzaoRequest)));
                out.print(String.valueOf(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_CAT_RUN_PREVIEW_SCRIPT)));
                out.print("\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                out.print("\n");
            }
            out.print("\n");
   
            // Last gated block; the back table follows directly after it.
            if (((common.security.interfaces.ISecurityAccessHandler)
                ctx.getSecurityContext()).hasAccess
            (common.security.ObjectActionInfo.PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_MAIN__view))
            {

                out.print("\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph
                        (common.locale.ResourceList.PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_MAIN, 
                         ctx.getPageTitle(common.locale.ResourceList.PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_MAIN),
                         common.locale.ResourceList.PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_MAIN, fuzaoRequest)));
                out.print(String.valueOf(ctx.getPageDescription(common.locale.ResourceList.PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_MAIN)));
                out.print("\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                out.print("\n");
            }
            out.print("\n");

	    out.print(String.valueOf(backLink.displayBackTable(ctx))); out.print("\n");

            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n\n");
            out.print("<!-- start footer -->\n");
            out.print("\n");

            }

            // Closes the body timing in both the warning branch and the content branch.
            ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

            out.print("\n\n");
            out.print("<script>\n");
            // initialTime was last assigned by the script emitted just before the html element, so
            // the client figure covers the time from there to this point.
            out.print("if (null != initialTime)\n");
            out.print("{\n");
            out.print("  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n");
			out.print("}\n");
			
			// Timer failures are printed and swallowed so the footer still renders. On success the
			// server time is appended to sPerformance and recorded for this page through
			// AustinPerformance.update.
			try
			{
			  at.stop();
			  out.println("sPerformance += \"[Server (ms): " + at.getDiff() + "]\";");
			  AustinPerformance.update(subMenu, at.getDiff());
			}
			catch(Throwable t)
			{
				t.printStackTrace();			
			}
			
            out.print("\n// alert(sPerformance);\n");
            out.print("</script>\n\n");
            // Bottom row of the current look for this page, followed by the closing body and html
            // tags.
            out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
            out.print("       \n\n</body>\n");
            out.print("</html>\n");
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
    // Fallback output for any failure while rendering: a script that sends the top window to the
    // static error page. It is printed in the finally below, so it appears even when building the
    // detailed message fails.
    String sDefaultMessage = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
            "</script>\n";

    
        try
        {
            // Only throwables other than AustinException are logged to the jsp.footer logger.
            if (!(e instanceof AustinException))
            {
                Logger.getLogger("jsp.footer").error("Not an AustinException", e);
            }
            // With exception_visible set to "true" and an Austin user, the stack trace replaces
            // the redirect and is shown through UtilBean.showError. Any other setting, including
            // an unset one, keeps the redirect.
            if("true".equals(Configuration.getValue("exception_visible",""))
            && ctx.isAustin())
            {
                CharArrayWriter cw = new CharArrayWriter(1000);PrintWriter pw = new PrintWriter(cw);
                
                e.printStackTrace(pw);
                sDefaultMessage = UtilBean.showError(ctx, cw.toString());
                pw.close();
            }
        }
        catch(Throwable e2)
        { }
        finally
        {
        
            out.println(sDefaultMessage);
        }
    }
    finally
    {

        try
        {
            // Finishes the page's database work and closes the Page:: timing, then writes the perf
            // log inside a transaction and commits it. A failure anywhere in this sequence rolls
            // back and is logged, and cleanUp runs again in every case.
            ctx.getDBContext().cleanUp();
            ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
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
            // Runs after every path through the try that registered the thread, pairing the
            // registerJSP call.
            common.util.FuzaoThread.unregisterThread();
    }

            // A forward URL left in the GUI context is followed only after all output, timing and
            // cleanup are done. It is cleared before the forward happens.
            if(null != ctx
               &&
               null != ctx.getGUIContext()
               &&
               ctx.getGUIContext().isJSPForwardSet())
            {
               StringBuffer paramsStr = new StringBuffer("");
               HashMap params = ctx.getGUIContext().getJSPForwardParams();
               
               // Parameters are appended in the map's iteration order, the first with '?' and the
               // rest with '&', without URL-encoding: {a=1, b=2} gives ?a=1&b=2, though HashMap
               // order may differ. A null or empty map adds nothing.
               if(null != params && params.size() > 0)
               {
                  Iterator it = params.entrySet().iterator();

                  for(int i = 0; it.hasNext(); i++)
                  {
                     Map.Entry paramInfo = (Map.Entry)it.next();

                     String paramName = (String)paramInfo.getKey();
                     String paramValue = (String)paramInfo.getValue();

                     if(0 == i)
                     {
                        paramsStr.append("?" + paramName + "=" + paramValue + "");
                     }
                     else
                     {
                        paramsStr.append("&" + paramName + "=" + paramValue + "");
                     }
                  }
               
               }
              
              // The query text is encoded to UTF-8 bytes and read back as ISO8859-1, so each
              // non-ASCII character becomes one char per UTF-8 byte; é, two bytes in UTF-8,
              // becomes two chars. The base URL is appended unchanged.
              String jspForwardURL = ctx.getGUIContext().getJSPForwardURL() + new String(paramsStr.toString().getBytes("UTF-8"), "ISO8859-1");

               ctx.getGUIContext().setJSPForwardURL(null);

               // Discards the whole rendered page, so only the target's output reaches the client.
               out.clear();pageContext.forward(jspForwardURL);
               
               return;
            }

                 out.print("\n");
                 out.print("\n");
            out.print("\n\n");
            
        } catch (Throwable e) {
            // Unwinds any nested body writers back to the page's own writer before the container's
            // page-exception handling writes its output.
            if (out != _originalOut) {
                while (out != null && out != _originalOut) {
                    out = pageContext.popBody();
                }
            }
            ((PageContextImpl)pageContext).handlePageException(e);
        }
    }
}
