/*
 * Renders the user-defined logs console page, and before that makes sure the session holds an
 * AustinContext and that its security context is valid, forwarding to the login page if it is not.
 * It then checks view access for this page and writes the shared page header, the session
 * keep-alive script and the breadcrumb. For a privileged user it may delete one log named by the
 * request, then lists the logs of the requested container, each with edit and delete buttons, plus
 * two hidden forms those buttons submit. All state flows through the session's AustinContext:
 * security, GUI, locale, DB and perf log. Once the main try is entered, its finally block cleans
 * up the DB context, stores the perf log and unregisters the thread, and a forward URL set on the
 * GUI context is then followed. _isStale and _staticIsStale let the WebLogic container decide
 * whether to recompile.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.content.common.UserDefinedLog;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.enum_.gen.ContainerTypeEnum;
import common.error.AustinException;
import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.menu.TopMenu2;
import common.selectBeans.BackLink;
import common.util.ButtonList;
import common.util.Configuration;
import common.util.StringUtils;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.PageContextImpl;

/**
 * Display the list of user defined logs
 *
 */
public final class __user_defined_logs_console extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Page id behind every page-specific lookup below: URL, title, access id, menu, perf names and
     * activity log. Because it holds the console id, the branches that test for the
     * secure-invoker, no-privilege, sign-out and other listed pages do not fire here; they matter
     * only if this value changes.
     */
    static int subMenu = common.locale.ResourceList.PAGE_OBJ_USER_DEFINED_LOGS_CONSOLE;
    final static String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/content/jsp/user_defined_logs_console.jsp#1 $";
    final static String cvsTagName = "$Name$";

    /**
     * Returns "" for null and otherwise replaces the five HTML-special characters with entities,
     * copying every other character unchanged; for example "A&B'" becomes "A&amp;B&#39;". It is
     * applied to the container type and to log names, so a quote in those values cannot close the
     * single- or double-quoted attribute or markup they are written into.
     */
    private static String htmlEncode(String s) {
        if (s == null) {
            return "";
        }
        // The input length is only the starting capacity; the buffer grows when an entity longer
        // than one character is appended.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

     /**
      * Gets the checker by casting the servlet context to WebLogic's StaleChecker and runs the
      * same resource checks as _staticIsStale. The two lists must be kept in step so that instance
      * and static checks agree.
      */
     public boolean _isStale() {
         weblogic.servlet.jsp.StaleChecker checker =
            (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();

        String args[] = null;
        long sourceLastModified = 0L;
		
		// Checks stop at the first stale resource. The page is reported stale if its own source,
		// or any of the login, header, menu, footer or login-footer includes, differs from the
		// recorded timestamp and version.
		if (checker.isResourceStale("/ccd_content/user_defined_logs_console.jsp",
                1112126379000L, "7.0.2.0"))
            return true;

		if (checker.isResourceStale("/utils/login.jsp.include",
                1112126361000L, "7.0.2.0"))
            return true;

		if (checker.isResourceStale("/utils/header.jsp.include",
                1112126361000L, "7.0.2.0"))
            return true;

		if (checker.isResourceStale("/utils/menus.jsp.include",
                1112126361000L, "7.0.2.0"))
            return true;

		if (checker.isResourceStale("/utils/footer.jsp.include",
                1112126361000L, "7.0.2.0"))
            return true;

		if (checker.isResourceStale("/utils/login_footer.jsp.include",
                1112126361000L, "7.0.2.0"))
            return true;

        return false;
    }

    /**
     * Static form that takes the checker directly, so the container can test staleness without a
     * page instance.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        String args[] = null;
        long sourceLastModified = 0L;
		
		if (checker.isResourceStale("/ccd_content/user_defined_logs_console.jsp",
                1112126379000L, "7.0.2.0"))
            return true;

		if (checker.isResourceStale("/utils/login.jsp.include",
                1112126361000L, "7.0.2.0"))
            return true;

		if (checker.isResourceStale("/utils/header.jsp.include",
                1112126361000L, "7.0.2.0"))
            return true;

		if (checker.isResourceStale("/utils/menus.jsp.include",
                1112126361000L, "7.0.2.0"))
            return true;

		if (checker.isResourceStale("/utils/footer.jsp.include",
                1112126361000L, "7.0.2.0"))
            return true;

		if (checker.isResourceStale("/utils/login_footer.jsp.include",
                1112126361000L, "7.0.2.0"))
            return true;

        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException
    {
        ServletConfig config = this.getServletConfig();
        ServletContext application = config.getServletContext();
        Object page = this;

        JspFactory _jspxFactory = JspFactory.getDefaultFactory();
        // The page gets a session and a 65536-byte buffer with autoflush. The later out.clear()
        // calls before each forward can discard what was already written only while that output is
        // still in this buffer and not yet flushed to the client.
        PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
            null, true, 65536, true);
        JspWriter out = pageContext.getOut();
        // Kept so the outermost catch can pop any nested body writers back to this one before
        // handing the exception to the container.
        JspWriter _originalJspWriter = out;
        // Passing true creates a session when none exists, so the context below always has
        // somewhere to be stored.
        HttpSession session = request.getSession(true);
        try {
			out.print("<!--\n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n-->\n\n");

            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n");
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

        // disable caching of the page

        response.setHeader("Pragma","no-cache");    // for HTTP 1.0
        response.setHeader("Expires","-1");         // instruct browser to ignore
                                                    // the time put in Date field
        response.setHeader("Cache-Control","no-cache");

        out.print("\n\n");
        out.print("\n\n");
        response.setContentType("text/html; charset=" + common.util.Const.CHARSET_VALUE);
        out.print("\n");

        Object page2 = null;

        // get or set & get context

        AustinContext ctx = (AustinContext)session.getAttribute("ctx");

        // Double-checked lookup: the unlocked read serves the common case. The second read inside
        // synchronized(session) stops two concurrent first requests of one session from each
        // creating a context, where the later setAttribute would replace the one the other request
        // is using.
        if (ctx == null)
        {
            synchronized (session)
            {
                ctx = (AustinContext)session.getAttribute("ctx");
                if (ctx == null)
                {
                    ctx  = new AustinContext();
                    session.setAttribute("ctx", ctx);
                }
            }
        }

        out.print("\n");

        // All request parameters and the request URI below are read through this wrapper rather
        // than the raw request.
        FuzaoRequest fzreq = new FuzaoRequest(request);

        // strTrigoLogin is non-null only when checkString yields a value for trigo_login. It
        // decides both whether the context is initialised from this request and whether the
        // original URL is kept for after login.
        String strTrigoLogin =
            StringUtils.checkString(fzreq.getParameter("trigo_login"), null);

        // Runs before the validity test below, so a request that carries a login is checked
        // against the state that initialisation leaves.
        if (null != strTrigoLogin) {
            ctx.initializeContextFromRequest(fzreq);
        }

    	// An invalid security context means the user must log in first. This branch returns before
    	// the main try, so none of the cleanup, perf or thread-unregister steps in its finally run
    	// for it.
    	if ( !((common.security.interfaces.ISecurityAuthenticationHandler)
                    ctx.getSecurityContext()).isValid() )
    	{
            String doit = null;
    
            if (subMenu == common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER ||
                    null != strTrigoLogin)
            {
                // Rebuilds the URL the user asked for, adding "?" and the query only when one
                // exists. For example, /ccd_content/user_defined_logs_console.jsp with a query of
                // udl_container_id=7 becomes that path + "?udl_container_id=7".
                doit = fzreq.getRequestURI() + (null == fzreq.getQueryString() ? "" : "?" + fzreq.getQueryString());
            }

            // doit stays null for an ordinary page visit without trigo_login, so any earlier
            // stored forward URL is cleared rather than reused after login.
            ctx.getGUIContext().setJSPForwardURL(doit);

            out.print("\n");

                                    		// Discards the buffered header output so the login
                                    		// page is the only content sent; forward would fail
                                    		// once output has been flushed.
                                    		out.clear();
        pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
 	return;
    	}

        try {
            // Ties the current thread to this page URL; the matching unregisterThread call is at
            // the end of the finally block below.
            common.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

            // Resetting first means the perf log holds only this request's timings. The outer
            // "Page::" timer begun here is ended in the finally block just before the log is
            // dumped.
            ctx.getPerfLog().reset();
            ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

            boolean noAccess = false;
            boolean austinOnly = false;

            // The access check is skipped for the no-privilege and sign-out pages. Otherwise the
            // page needs the "<pageId>__view" object action, and the four listed pages are let
            // through whatever that check returns.
            if (subMenu != common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
                subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT)
            {
                common.security.interfaces.ISecurityAccessHandler security =
                    (common.security.interfaces.ISecurityAccessHandler)ctx.getSecurityContext();

                noAccess = !security.hasAccess(
                    common.security.ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"));

                if (subMenu == common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY ||
                    subMenu == common.locale.ResourceList.PAGE_OBJ_RENDERER ||
                    subMenu == common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP ||
                    subMenu == common.locale.ResourceList.PAGE_OBJ_SIGN_OUT)
                {
                    noAccess = false;
                }
            }

            // A page flagged as restricted to Austin users denies everyone for whom ctx.isAustin()
            // is false.
            if (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin()) {
                austinOnly = true;
            }

            // indexOf("HELP_") != 0 means the page id does not start with HELP_, so help pages
            // stay viewable even without access. Clearing the flag routes rendering to the
            // no-privilege branch below, which sets it back to true so the session-wide context is
            // not left invalid for the next page.
            if ((noAccess || austinOnly) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
                ctx.setValid(false);
            }

            ctx.getGUIContext().setCurrentSubMenu(subMenu);

            // Captured now and used only for activity logging, where Austin users are recorded
            // against this accessed company instead of their own.
            int accessedCompanyId = ctx.getCompanyId();

            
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
            out.print("\n\n\n<!-- i18n_begin by aturner, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by aturner, 2004-07-19 -->\n\n");
      
   
        	out.print("\n");
		out.print("\n");

        // With GB18030_enabled set to "on" (default "off"), the popup cell written by the script
        // below gets a fixed font-family style. Otherwise the empty string leaves that tag
        // unchanged.
        String font_parameter ="";
        if (Configuration.getValue("GB18030_enabled", "off").equals("on"))
        {
				 	font_parameter="style=\"font-family:\u5b8b\u4f53-18030\"";
		}

			// Client-side show() renders the selected option's text in a popup. It first shows the
			// popup at a fixed height to read its scrollWidth, then hides it and reopens it at the
			// event offset with that measured width.
			out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by mlopez, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
			out.print(String.valueOf(font_parameter));
			out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
			out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");


                // start timer to measure page generation time

                AustinTimer stopwatch = new AustinTimer();

                // The locale parameter is split on underscores into language, country and variant,
                // and parts that are missing stay "". "fr_CA" gives Locale("fr","CA","").
                // StringTokenizer skips empty tokens, so "en__POSIX" gives country "POSIX". The
                // locale is set before the html tag is written, so the bidi check below already
                // sees it.
                String i18n_param = null;
                i18n_param = fzreq.getParameter("locale");
		if (null != i18n_param)
		{
			String country = "";
			String language = "";
			String variant = "";
			StringTokenizer st = new StringTokenizer(i18n_param, "_");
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
			ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
		}

                // should I log a page visit from a user

                if ((1 & ((common.security.interfaces.IUserData)ctx.getSecurityContext()).getLogFlag()) == 1)
                {
                    // Activity is logged only when the low bit of the user's log flag is set.
                    // Austin users are logged against the accessed company and all others against
                    // their own company.
                    int userId = ((common.security.interfaces.IUserData)ctx.getSecurityContext()).getUserId();
                    int companyId = ctx.isAustin() ? accessedCompanyId :
                        ((common.security.interfaces.IUserData)ctx.getSecurityContext()).getCompanyId();

                    // One activity row per logged page view, holding user, company, page id and
                    // the current time.
                    common.gendb.GenSecLogUseractivityTable.insert(ctx, new common.gendb.GenSecLogUseractivity(
                                      userId, companyId, subMenu, new java.util.Date()));
                }

                // Set page info

                ctx.getLocalContext().setPage(subMenu);

                // Header timing; ended after the hidden page-id fields are written.
                ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

                // handle display look change

                if (null != fzreq.getParameter("display_look"))
                {
                    // Rebuilding the look before the stylesheet is written a few lines down makes
                    // a display_look change apply to this very page.
                    ctx.getGUIContext().buildLook(fzreq.getParameter("display_look"));
                }

            
         out.print("\n\n<html ");
            
            // Bidi locales get dir="RTL" on the html element so the whole page lays out right to
            // left.
            if (common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale()))
            {
             
            out.print(" dir=\"RTL\" ");
            
            }
             
            out.print(">\n<head>\n<title>");
            out.print(String.valueOf(common.menu.Tools.displayTitle(ctx, subMenu) ));
            out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
            out.print(String.valueOf( common.util.Const.CHARSET_VALUE));
            out.print("\">\n\n");
            out.print(String.valueOf( UtilBean.getHeadFont()));
            out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
      
   
        	out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
		out.print("\n\n");
		// Stylesheet of the current look, possibly just rebuilt from display_look above.
		out.print(String.valueOf( ctx.getGUIContext().getLook().getStyleSheet()));
		out.print("\n\n");
		out.print(String.valueOf(UtilBean.getAppFont(ctx) ));
		out.print("\n\n");
		// The session lifetime comes from configuration in seconds, defaulting to 1800 when
		// checkInt cannot use the value. A sixth of it is the warning margin. With 1800, the
		// margin is 300, the prompt fires after (1800-300)*1000 = 1500000 ms, and the message
		// shows 300/60 = 5 minutes. Integer division truncates: 100 gives a margin of 16 and a
		// message of 0 minutes.
		int max_inactive_interval =
            common.util.StringUtils.checkInt(common.util.Configuration.getValue("max_inactive_interval"), 1800);
        int reset_session_interval = max_inactive_interval/6;

        // Both timers compare the time since the last post with the threshold. When it is reached
        // they prompt and submit a reset form, then rearm for a full threshold. When it is not
        // reached they rearm for the remaining threshold minus elapsed time, so the prompt does
        // not come early after recent activity.
        out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
        out.print(String.valueOf((max_inactive_interval-reset_session_interval)*1000));
        out.print(")\n        {\n            if (window.confirm(\"");
        // Escaped once because the message sits inside a double-quoted JavaScript string literal.
        out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { reset_session_interval/60 + "" }))));
        out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print(String.valueOf((max_inactive_interval-reset_session_interval)*1000));
        out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print(String.valueOf((max_inactive_interval-reset_session_interval)*1000));
        out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
        out.print(String.valueOf((max_inactive_interval-reset_session_interval)*1000));
        out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
        // Escaped twice because this text is in a string that is itself inside a writeln string
        // literal, which writes script into the popup window.
        out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { reset_session_interval/60 + "" })))));
        out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print(String.valueOf((max_inactive_interval-reset_session_interval)*1000));
        out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print(String.valueOf((max_inactive_interval-reset_session_interval)*1000));
        // The IE4 path posts the reset form into a hidden zero-size iframe. Other browsers use
        // resetTrigoSessionPopup, which opens a small window, writes the form and confirm script
        // into it, and then closes it.
        out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print(String.valueOf((max_inactive_interval-reset_session_interval)*1000));
        out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print(String.valueOf((max_inactive_interval-reset_session_interval)*1000));
        out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
        out.print(String.valueOf( UtilBean.getToolbarPos(ctx) ));
        out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

        // onLoad wraps the breadcrumb in a one-row table, and mView collects its cells. It starts
        // with the current page's main page name as bold, unlinked text.
        StringBuffer onLoad = new StringBuffer();
        StringBuffer mView = new StringBuffer();
        TopMenu2 thisMenu = ctx.getMenu(subMenu);
        common.menu.interfaces.IColorScheme colorScheme = 
            ctx.getGUIContext().getColorScheme(thisMenu.getColorSchemeName());

        onLoad.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
        mView.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
        mView.append("<b><font color='#111111'>");
        mView.append(thisMenu.getMainPageName(ctx));
        mView.append("</font></b></td>");

        // build the breadcrumb path, walking up the parent menus
        while (thisMenu.getParentMenu() != null)
        {
            thisMenu = thisMenu.getParentMenu();
            // The topmost menu, which has no parent, is labelled by getName. Intermediate menus
            // use their main page name.
            String mName = thisMenu.getParentMenu() == null ? thisMenu.getName() :
                thisMenu.getMainPageName(ctx);
            // Prepends rather than appends: a new buffer gets the linked cell and separator, then
            // the earlier cells. For current page C under B under root A, the result reads A link,
            // separator, B link, separator, C.
            StringBuffer _mView = mView;
            mView = new StringBuffer();
            mView.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
            mView.append(ctx.getPageURL(thisMenu.getMainPageId()));
            mView.append("'><b><font color='#111111'>");
            mView.append(mName);
            mView.append("</font></b></a></td>");
            mView.append("<td valign='middle'>" +
                             colorScheme.getSeparatorImgTag(ctx) + "</td>");
            mView.append((Object) _mView);
        }

        // Attributes in the breadcrumb markup use single quotes because onLoad is later written
        // inside a double-quoted JavaScript string.
        onLoad.append((Object) mView);

        onLoad.append("</tr></table>");
        
            
            out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

                    // For pages flagged as addable, a "my links" entry is registered with the left
                    // frame's LastVisitedModule. It is reached through
                    // top.frames[0].frames[0].frames[0], and each step is null-checked so the
                    // script does nothing when the page is not inside that frameset.
                    if (ctx.getPageAddFlag(subMenu)) {
                    String mylinks = new StringBuffer().append("<a class=popupMenu target=rightframe href=\"").append(ctx.getPageURL(subMenu)).append("\">").append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">").append(ctx.getPageTitle(subMenu)).append("</td></a>").toString();

                    
                    out.print("\n   page_bookmark_mylinks_submenu_id = '");
                    out.print(String.valueOf( ctx.getPageId(subMenu)));
                    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                    out.print(String.valueOf( subMenu));
                    out.print("', '");
                    out.print(String.valueOf( StringUtils.escapeForJS(mylinks)));
                    out.print("');\n           }\n        }\n    }\n");
                    
                    }
                    
            // Pushes the breadcrumb into the parent window's path_of_active_page element when both
            // exist.
            out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
            out.print(String.valueOf( onLoad.toString()));
            out.print("\";\n    }\n}\n\n</script>\n\n");

                // Hidden fields carrying the numeric page id and the page id string.
                out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
                out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");

                ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));

                // handle privilege by checking the page tag

                ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

    			// False only when the access or Austin-only checks above cleared it.
    			if (ctx.isValid()) { // has right privilege
					
	            // SMARTRENDERER exposes two localized messages, escaped for JavaScript, to client
	            // scripts.
	            out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
	            out.print(String.valueOf( StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
	            out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
	            out.print(String.valueOf( StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
	            out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");

            out.print("\n\n");
            // Edit posts log_entry_form to the detail page with doit=edit. New posts the same form
            // with doit=new_udl. Delete asks for confirmation and posts log_form back to this
            // page, whose fixed doit is "delete".
            out.print("\n\n<script language=JavaScript>\n    function submitEditLogDetail(udl_id)\n    {\n        var formObj = document.log_entry_form;\n        formObj.udl_id.value = udl_id;\n        formObj.doit.value = 'edit';\n        formObj.submit();\n        return true;\n    }\n\n    function submitDeleteLog(udl_id)\n    {\n        if (!confirm(\"");
            out.print(String.valueOf( ctx.getMessage(common.locale.ResourceList.CATALOG_INFO_SURE_WANNA_DEL_SELECTED_LOG).toString()));
            out.print("\"))\n            return;\n\n        var formObj = document.log_form;\n        formObj.udl_id.value = udl_id;\n        formObj.submit();\n        return true;\n    }\n\n    function submitNewLog()\n    {\n        var formObj = document.log_entry_form;\n        formObj.doit.value = 'new_udl';\n        formObj.submit();\n        return true;\n    }\n</script>\n\n\n");


                    // A missing or unusable udl_container_id gives -1, a missing type gives
                    // "CATALOG", and a missing doit gives "edit". Only an explicit "delete"
                    // changes data; any other doit value just lists the logs.
                    String strContainerType = null, Doit = null;
                    int containerId = -1;
                    
                    containerId = StringUtils.
                        checkInt(fzreq.getParameter("udl_container_id"), containerId);
    
                    strContainerType = StringUtils.
                        checkString(fzreq.getParameter("udl_container_type"), "CATALOG");

                    Doit = StringUtils.checkString(fzreq.getParameter("doit"), "edit");

                    // The delete form carries backLink, the chain as it was on arrival, so after a
                    // delete this page's Back button still points where it did. myBackLink adds
                    // this console, with hidden container id and type inputs, as a step, and goes
                    // into the detail form so the detail page can return to the same container.
                    BackLink backLink = new BackLink(fzreq);
                    
                    BackLink myBackLink = backLink.addNewLink(common.menu.Tools.
                        getURL(ctx, subMenu),
                    ctx.getMessage(common.locale.ResourceList.CATALOG_INFO_USER_DEFINED_LOGS).toString(), 
                    new StringBuffer().append("<input type=hidden name=udl_container_id value=").append(containerId).append(">").append("<input type=hidden name=udl_container_type value='").append(htmlEncode(strContainerType)).append("'>").toString());                    
  
                    ButtonList buttonList = new ButtonList();
                    //
                    //Show Back button
                    //
                    buttonList.addSpace();
                    // The Back button uses the arriving chain, not myBackLink.
                    buttonList.addButton(ctx, backLink);

    				//
                    //Show New button
                    //
                    buttonList.addSpace();

                    buttonList.addButton(UtilBean.
                        getSubmitButtonJS(ctx, ctx.getImage(common.locale.ResourceList.COMMON_IMAGE_NEW_BUTTON_LONG), 
                            ctx.getMessage(common.locale.ResourceList.CATALOG_INFO_NEW_USER_DEFINED_LOGS).toString(), 
                        "onclick='submitNewLog(); return false'", true, 
                        ctx.getMessage(common.locale.ResourceList.CATALOG_INFO_BUTTON_STRING_NEW).toString()));
    				


	                // The delete runs before the list is loaded, so a removed log no longer
	                // appears in the table below.
	                if (Doit.equals("delete")) {
						try {
							// An absent or unusable udl_id gives -1, which is turned into an
							// AustinException so the catch below rolls back and shows the
							// delete-failed message.
							int udl_id = common.util.StringUtils.checkInt(fzreq.getParameter("udl_id"),-1);
							if (udl_id == -1 ) {
								throw new AustinException("Trying to delete an invalid user defined log");
							}

                            UserDefinedLog userDefinedLog = UserDefinedLog.getLogById(ctx, udl_id);

                            // The delete is done in its own transaction and committed before the
                            // list query. Only AustinException is caught here; any other throwable
                            // goes to the page-level catch, which writes the error redirect.
                            ctx.getDBContext().useTransaction();
                            // 1: delete the log from the database
                            userDefinedLog.toDb(1);
                            ctx.getDBContext().commit();

                            out.println(UtilBean.showResult(ctx, ctx.getMessage(common.locale.ResourceList.CATALOG_INFO_DELETED_USER_DEFINED_LOGS).toString()));
						} catch (AustinException e) {
                            ctx.getDBContext().rollback();
							out.println(
								UtilBean.showError(ctx, ctx.getMessage(common.locale.ResourceList.CATALOG_INFO_DELETE_FAIL_USER_DEFINED_LOGS).toString(), e));
						}
                	}

                    // Logs are looked up by the pair of container id and type, which is the same
                    // pair carried in both hidden forms, so every round trip stays on one
                    // container.
                    UserDefinedLog[] userLogs =
                        UserDefinedLog.getLogByContainerIdContainerType(ctx, containerId, strContainerType);

                    // Two columns: log name and an unlabelled action column. headers1 first
                    // supplies the header captions and is then refilled for each row.
                    int columnCnt1 = 2;
                    String[] headers1 = new String[columnCnt1];
                    headers1[0] = ctx.getMessage(common.locale.ResourceList.CATALOG_INFO_LOG_NAME_CAPITAL).toString();
                    headers1[1] = "";

                    // The title is the localized "logs for" text, the localized container type, a
                    // space and the container's name. The name comes from the catalog manager by
                    // id when the type equals the CATALOG db name, and from the category tree name
                    // otherwise. For example, type CATALOG with id 7 uses the name of catalog 7.
                    TableBean tableBean = new TableBean(
                        fzreq,
                        ctx, 
                        subMenu, 
                        new StringBuffer().append(ctx.getMessage(common.locale.ResourceList.CATALOG_INFO_USER_DEFINED_LOGS_FOR).toString()).append(((common.enum_.Enum) ContainerTypeEnum.getEnumFromDbName(strContainerType)).toString(ctx)).append(" ").append(((common.enum_.Enum) common.enum_.gen.ContainerTypeEnum.CATALOG_ENUM).db.equals(strContainerType) ? ctx.getCatalogMgr().getCatalogNameById(containerId) : ctx.getCatalogMgr().getCategoryTreeNameById(containerId)).toString(), 
                        columnCnt1, 
                        headers1, 
                        null, 
                    "");

                    // Shown in place of rows when the container has no logs.
                    tableBean.setMsgIfEmpty(ctx.getMessage(common.locale.ResourceList.CATALOG_INFO_NO_USER_DEFINED_LOGS_IN_CONTAINER).toString());

                    // for each member, we display 'delete', 'edit' buttons

                    for (int i=0; i<userLogs.length; ++i)
                    {
                        // Names are HTML-encoded because they are written as cell markup.
                        headers1[0] = htmlEncode(userLogs[i].getName());

                        ButtonList bl = new ButtonList();

                        // Each button calls the client helper with the log id. Edit goes to the
                        // detail page and delete confirms, then posts back here.
                        bl.addButton(UtilBean.getSubmitButtonJS(ctx,
                                                                ctx.getImage(common.locale.ResourceList.COMMON_IMAGE_EDIT_BUTTON),
                                                                new StringBuffer().append("onclick=\"submitEditLogDetail('").append(userLogs[i].getId()).append("'); return false\"").toString(),
                                                                true,
                                                                null));
                        
                        bl.addButton(UtilBean.getSubmitButtonJS(ctx,
                                                                ctx.getImage(common.locale.ResourceList.COMMON_IMAGE_DELETE_BUTTON),
                                                                new StringBuffer().append("onclick=\"submitDeleteLog('").append(userLogs[i].getId()).append("'); return false\"").toString(),
                                                                true,
                                                                null));
                        
                        // The buttons' markup fills the action column of the same row array before
                        // it is added.
                        headers1[1] = bl.toString();
                        tableBean.addRow(headers1);
                    }

                    
            out.print("\n");
            out.print(String.valueOf( tableBean.displayTable()));
            // Target of the edit and new buttons. doit and udl_id are left empty here and filled
            // in by the client helpers before submit.
            out.print("\n\n<form method=post name=log_entry_form action=\"");
            out.print(String.valueOf( common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_USER_DEFINED_LOGS_DETAIL)));
            out.print("\">\n    <input type=hidden name=doit>\n    <input type=hidden name=udl_id>\n    <input type=hidden name=udl_container_type value=\"");
            out.print(htmlEncode(strContainerType));
            out.print("\">\n    <input type=hidden name=udl_container_id value=");
            out.print(String.valueOf( containerId));
            out.print(">\n    ");
            out.print(String.valueOf( myBackLink.getIntoForm()));
            // Target of the delete button: this same page with doit fixed to delete, so the
            // request runs the delete branch above.
            out.print("\n</form>\n\n<form method=post name=log_form action=\"");
            out.print(String.valueOf( common.menu.Tools.getURL(ctx, subMenu)));
            out.print("\">\n    <input type=hidden name=doit value=\"delete\">\n    <input type=hidden name=udl_id>\n    <input type=hidden name=udl_container_type value=\"");
            out.print(htmlEncode(strContainerType));
            out.print("\">\n    <input type=hidden name=udl_container_id value=");
            out.print(String.valueOf( containerId));
            out.print(">\n    ");
            out.print(String.valueOf( backLink.getIntoForm()));
            out.print("\n</form>\n<p>\n\n");
                    
                    // The scroller and then the button list holding Back and New are written under
                    // the forms.
                    out.println(ctx.getGUIContext().getLook().
                        getScroller(subMenu, buttonList));

                    out.println(buttonList.display());

                	
            out.print("\n\n<p>\n\n");
                    out.print(String.valueOf( TableBean.displayForm(ctx, fzreq, subMenu)));
            out.print("\n\n");
    
        	
     
           out.print("\n");
           out.print("\n");
           out.print("\n");
        	
            out.print("\n\n\n<!-- start footer -->\n\n");
            
            
            
    			}
                	else 
                { // has no privilege
                    // Warning shown in place of the page body when the access or Austin-only
                    // checks failed.
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());

                    // Restores validity on the session-scoped context so the denial applies only
                    // to this request.
                    ctx.setValid(true);
                }

                ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

    		
        	// Client-side total is measured from initialTime, which is set early in the page; the
        	// server-side figure is appended from the stopwatch below.
        	out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

            // Server time from the stopwatch goes both into the page script and into
            // AustinPerformance for this page id. A failure here is only printed so the page still
            // completes.
            try {
                stopwatch.stop();
                out.println("sPerformance += \"[Server (ms): " + stopwatch.getDiff() + "]\";");
                AustinPerformance.update(subMenu, stopwatch.getDiff());
            } catch (java.lang.Throwable e) {
                e.printStackTrace();
            }

			out.print("\n// alert(sPerformance);\n</script>\n\n");

            // Bottom row of the current look, then the end of the document.
            out.println(ctx.getGUIContext().getLook().
                displayBottomRow(subMenu));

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
        catch (java.lang.Throwable e) {
            // By default the error output is a script that sends the top window to the static
            // error page; it is written into the page rather than forwarded.
            String error = "<script language=\"JavaScript\">\n" +
                "top.document.location.href = \"" +
                common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                "</script>\n";

            try {
                // Only exceptions that are not AustinException are logged here.
                if (!(e instanceof common.error.AustinException)) {
                    common.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", e);
                }

                // When exception_visible is "true" and the user is an Austin user, the stack trace
                // is shown in place of the redirect. Any failure while building it is ignored, and
                // finally still writes whichever error text was ready.
                if ("true".equals(common.util.Configuration.getValue("exception_visible", "")) &&
                        ctx.isAustin()) {
                    java.io.CharArrayWriter cw = new java.io.CharArrayWriter(1000);
                    PrintWriter pw = new PrintWriter(cw);
                    e.printStackTrace(pw);

                    error = UtilBean.showError(ctx, cw.toString());
                    pw.close();
                }
            } catch (Throwable ex) {
            } finally
            {
                out.println(error);
            }
        }finally {
            // DB cleanup runs first so the connection is released whether the page succeeded,
            // failed or set a forward. The outer page timer is then ended and the perf log written
            // in a separate transaction.
            try {

                // we need to close DB connection no matter whether
                // we see error and where we jump to.

                ctx.getDBContext().cleanUp();

                ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));

                ctx.getDBContext().useTransaction();
                ctx.getPerfLog().dump();
                ctx.getDBContext().commit();
            } catch (Throwable e) {
                // A failure while storing perf data is rolled back and logged without affecting
                // the page already written; cleanUp below runs in every case.
                ctx.getDBContext().rollback();
                e.printStackTrace();
                common.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", e);
            }
            finally {
                ctx.getDBContext().cleanUp();
            }

            // unregister current thread

            common.util.FuzaoThread.unregisterThread();
        }

        // forward to the requested page, appending the forward parameters as query string

        if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {

            // A forward set on the GUI context while this page rendered is followed here, after
            // all cleanup.
            StringBuffer queryString = new StringBuffer("");

            // Parameters are appended in HashMap iteration order: the first as "?key=value" and
            // the rest as "&key=value". {a=1, b=2} gives "?a=1&b=2" or "?b=2&a=1". Keys and values
            // are appended as they are.
            HashMap params = ctx.getGUIContext().getJSPForwardParams();

            if (null != params && params.size() > 0)
            {
                Set s = null;
                int index = 0;

                for (Iterator iter = (s = params.entrySet()).iterator(); iter.hasNext(); )
                {
                    Map.Entry mapEntry = (Map.Entry) iter.next();
                    String key = (String)mapEntry.getKey();
                    String value = (String)mapEntry.getValue();

                    if (0 == index) {
                        queryString.append("?" + key + "=" + value + "");
                    } else {
                        queryString.append("&" + key + "=" + value + "");
                    }

                    ++ index;
                }
            }

            // The query is turned into UTF-8 bytes and read back as ISO8859-1, so each non-ASCII
            // character becomes one character per UTF-8 byte; for example "é" becomes two
            // characters.
            String strForwardTo = ctx.getGUIContext().getJSPForwardURL() +
                new String(queryString.toString().getBytes("UTF-8"), "ISO8859-1");
            // Clearing the URL stops the stored forward from firing again on the next page that
            // uses this session's context.
            ctx.getGUIContext().setJSPForwardURL(null);

            // Drops everything buffered for this page so the target alone produces the response.
            out.clear();
            pageContext.forward(strForwardTo);
            return;
        }

        out.print("\n");
        out.print("\n");
        out.print("\n");
    	
        }
        catch (java.lang.Throwable t) {
            // Pops any nested body writers back to the page's own writer, then lets the WebLogic
            // page context handle the exception.
            while (out != null && out != _originalJspWriter)
                out = pageContext.popBody();
            ((PageContextImpl)pageContext).handlePageException(t);
        }
    }
}
