/*
 * Renders a page where a signed-in user creates a staging area by typing its name, wrapped in
 * shared header, session keep-alive and footer markup. Each request gets or creates the session's
 * context object, may re-initialise it from a login parameter, and is forwarded to the login page
 * if its security context is invalid. Otherwise it checks view rights, may apply a locale and log
 * user activity, and writes the head and breadcrumb. A select-bean manager then renders a
 * one-field form, and when the manager reports step 2 a StagingArea is built from the entered name
 * and committed. Errors become a script redirect to a static error page, a finally block commits
 * or rolls back the context's database work and timing log, and any pending forward URL held in
 * the GUI context is followed last.
 */
package jsp_servlet._ccd_connectivity;

import com.ibm.ccd.connectivity.staging.StagingArea;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.austinBeans.StringBean;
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
import common.security.interfaces.IUserData;
import common.selectBeans.BackLink;
import common.selectBeans.ISelectBean;
import common.selectBeans.SelectBeanManager;
import common.selectBeans.SelectStringBean;
import common.selectBeans.SelectTextFieldBean;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.SessionBeanBasket;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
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
 * Servlet for a single page; implementing StaleIndicator lets the container ask whether the page
 * or any of its included fragments has changed since this class was built.
 */
public final class __staging_area_create extends JspBase implements StaleIndicator {


    /**
     * Page id that drives every lookup below: URL, title, menu, view right, activity log entry and
     * the timing bucket the server time is recorded under.
     */
    static int subMenu = ResourceList.PAGE_OBJ_STAGING_AREA_CREATE;// this is your page id

    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/connectivity/jsp/staging_area_create.jsp#1 $";
	static final String cvsTagName = "$Name:  $";

    /**
     * Asks the container's StaleChecker about six resources, the page and five included fragments,
     * in a fixed order, and returns true at the first one reported stale; false only if none of
     * them is.
     */
    public boolean _isStale() {
        StaleChecker sc = (StaleChecker)this.getServletConfig().getServletContext();
        if(sc.isResourceStale("/ccd_connectivity/staging_area_create.jsp", 1112126376000L, "7.0.2.0")) return true;
        else if(sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        else if(sc.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        else if(sc.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        else if(sc.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        else if(sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        return false;

    }

    /**
     * Same six checks as the instance method, but the caller supplies the checker, so it can be
     * used without a servlet instance.
     */
    public static boolean _staticIsStale(StaleChecker sc) {
        if(sc.isResourceStale("/ccd_connectivity/staging_area_create.jsp", 1112126376000L, "7.0.2.0")) return true;
        else if(sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        else if(sc.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        else if(sc.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        else if(sc.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        else if(sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        return false;

    }

    public void _jspService(HttpServletRequest request, HttpServletResponse  response)
	      throws IOException, ServletException
	{
		getServletConfig().getServletContext();
		// Creates the session if needed and gives the page a 65536-byte auto-flushing buffer.
		PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
		JspWriter out = pageContext.getOut();
		// Keeps the writer the page started with, so the outer catch can pop any nested body
		// writers back to it before handing the exception to the page context.
		JspWriter _jspx_out = out;
		// Returns the existing session or creates one; the context object below is stored in it
		// under the key "ctx".
		HttpSession session = request.getSession(true);
		try {
            out.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n\n");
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
            // These three headers together stop browsers and proxies from reusing a cached copy,
            // so every visit reaches the server and runs the login and access checks again.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.print("\n\n");
            out.print("\n\n");
            // Uses the same charset constant as the meta tag written in the head, so the header
            // and the markup declare the same encoding.
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            out.print("\n");
            AustinContext ctx = null;
            IUserData userData = null;
            // Double-checked creation: a cheap unlocked read first, then a re-read under the
            // session lock, so two concurrent first requests in one session end up sharing a
            // single context instead of each storing its own.
            ctx = (AustinContext)session.getAttribute("ctx"); // key word: ctx
            if (ctx == null) {
				synchronized(session) {
					ctx = (AustinContext)session.getAttribute("ctx");
					if (ctx == null){
						ctx = new AustinContext();
						session.setAttribute("ctx", ctx);
					}
				}
            }
            out.print("\n");
            FuzaoRequest cmRequest=new FuzaoRequest(request);
            // The login parameter is passed through checkString with a null default; only a
            // non-null result re-initialises the context from the request, which is what lets a
            // login arrive on any page URL.
            String trigo_login = (String)cmRequest.getParameter ("trigo_login");
            trigo_login = StringUtils.checkString( trigo_login ,null);
            if( null != trigo_login ){
                ctx.initializeContextFromRequest( cmRequest );
            }
            // With an invalid security context the page renders nothing of its own and forwards to
            // the login page.
            if (!ctx.getSecurityContext().isValid()) {
                String jspForward = null;
                // The current URI plus query string is remembered only for the secure invoker page
                // or when a login parameter came along, so login can return here; otherwise null
                // is stored, clearing any earlier target.
                if( subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != trigo_login )
                {
                    jspForward = cmRequest.getRequestURI() + (null == cmRequest.getQueryString() ? "" : "?" + cmRequest.getQueryString());
                }
                ctx.getGUIContext().setJSPForwardURL( jspForward );
                
                out.print("\n");
                // Buffered whitespace is discarded because a forward needs an uncommitted, empty
                // response.
                out.clear();
                pageContext.forward( weblogic.utils.StringUtils.valueOf( Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN) ) );
                // Returns before the inner try starts, so neither its database clean-up finally
                // block nor the pending-forward check after it runs for this path.
                return;

            }
            // Everything that produces page content runs in this try; its catch turns any
            // Throwable into an error-page redirect and its finally always reaches the database
            // clean-up.
            try {
                // Registered here and unregistered at the end of the finally block below, so the
                // thread carries this page's URL while the page runs.
                FuzaoThread.registerJSP( ctx.getPageURL(subMenu) );

                // Resets the per-request timing log and opens the whole-page span, which is closed
                // in the finally block just before the log is dumped.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));
                // True only when this page is neither the no-privilege nor the sign-out page, the
                // user lacks the "<page id>__view" action, and the page is not among the exempt
                // ids. For a page id outside all exempt ids, the result equals simply lacking the
                // view right.
                boolean isNoAccess = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT && (!ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
                                                                                                                                                                   (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
                                                                                                                                                                   (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
                                                                                                                                                                   (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)&&
                                                                                                                                                                   (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT));


                // An austin-only page is refused to any context for which isAustin() is false,
                // even when the view right is held.
                boolean isAustinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
                if (isNoAccess || isAustinOnly) {
                    // indexOf returning 0 means the page id starts with "HELP_". Every other
                    // denied page marks the context invalid, which makes the body section further
                    // down print a warning instead of the form.
                    if (ctx.getPageId(subMenu).indexOf("HELP_") != 0) // never invalidate HELP.
                    ctx.setValid(false);
                }
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                // Captured before any rendering; used as the company recorded in the activity log
                // when the context reports isAustin().
                int massLinkId = ctx.getCompanyId();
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
                out.print("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
                out.print("\n");
                out.print("\n");
                String styleSTR = "";
                // With GB18030_enabled set to "on", a font-family style is injected into the popup
                // cell markup; the default "off" leaves styleSTR empty, so nothing is inserted.
                if (Configuration.getValue("GB18030_enabled","off").equals("on")){
                    styleSTR = "style=\"font-family:宋体-18030\"";
                }
                // The client popup helper first shows an invisible popup only to measure the text
                // width from scrollWidth, hides it, then shows it again at the mouse offsets with
                // that width.
                out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by asmith, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
                out.print( String.valueOf(styleSTR));
                out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
                out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

                // Started before locale, logging, header and body work and stopped in the footer,
                // so the reported server time covers all of them.
                AustinTimer at = new AustinTimer();

				// The locale parameter is split on underscores into at most language, country and
				// variant; extra tokens are ignored. For example "fr_CA" gives Locale("fr", "CA",
				// ""), and an empty value yields no tokens and therefore Locale("", "", "").
				if( null != cmRequest.getParameter("locale"))
				{
					String sPortalLocale = cmRequest.getParameter("locale");
					String sLanguage = "";
					String sCountry = "";
					String sVariant = "";
					StringTokenizer st = new StringTokenizer( sPortalLocale, "_");
					if( st.hasMoreTokens()){
						sLanguage = st.nextToken();
						if( st.hasMoreTokens() ){
							sCountry = st.nextToken();
							if( st.hasMoreTokens() ){
								sVariant = st.nextToken();
							}
						}
					}
					ctx.getLocaleContext().setLocale( new Locale(sLanguage, sCountry, sVariant) );

				}

                // The security context object is also used through the ISecurityAccessHandler
                // interface when the form is built, so it has to implement both interfaces.
                userData = (IUserData)ctx.getSecurityContext();

                // Only bit 0 of the log flag matters: a flag of 3 gives 3 & 1 = 1 and logs the
                // visit, while a flag of 2 gives 0 and skips it.
                if( (userData.getLogFlag() & 0x01) == 1 ) {
                    int userId = userData.getUserId();
                    // For a context that reports isAustin(), the entry is filed under the
                    // context's current company instead of the user's own company.
                    int substituteCompanyId = ctx.isAustin() ? massLinkId : userData.getCompanyId();
                    GenSecLogUseractivityTable.insert(ctx,
                                new GenSecLogUseractivity(userId, substituteCompanyId, subMenu, new Date()));
                    
                }


            // Assign the current page in the local context
			ctx.getLocalContext().setPage(subMenu);
            // Opens the header timing span; it is closed just before the body span opens.
            ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

        // The look is rebuilt before the head is written, because the head prints the look's style
        // sheet and the body and footer use its paragraph and bottom-row markup.
        if( null != cmRequest.getParameter("display_look")){
			String look = cmRequest.getParameter("display_look");
			ctx.getGUIContext().buildLook(look);

            
        }

        out.print("\n\n<html ");
        // Bidi-region locales get dir="RTL" on the html element so the whole page lays out right
        // to left.
        if(LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())){
            out.print(" dir=\"RTL\" ");
        }
        out.print(">\n<head>\n<title>");
        out.print( String.valueOf(Tools.displayTitle( ctx, subMenu )));
        out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
        out.print( String.valueOf(Const.CHARSET_VALUE));
        out.print("\">\n\n");
        out.print( String.valueOf(UtilBean.getHeadFont()));
        out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
        out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
        out.print("\n\n");
        out.print( String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
        out.print("\n\n");
        out.print( String.valueOf(UtilBean.getAppFont(ctx)));
        out.print("\n\n");

    	// session keep-alive timing
        int maxInactiveTime = 1800;  // in seconds
        // Falls back to 1800 seconds when max_inactive_interval is missing or not an integer. The
        // warning fires one sixth of the interval early: 1800 gives a difference of 300, a
        // threshold of (1800 - 300) * 1000 = 1500000 ms, and a message of 300 / 60 = 5 minutes.
        int userMaxInactiveTime = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"),maxInactiveTime);
        int maxInactiveTimeDiff = userMaxInactiveTime / 6;
        
        // The browser compares the time since the last post with the threshold; once it is reached
        // the user is asked to confirm, the reset form is submitted and the check is scheduled
        // again, otherwise the check is rescheduled for the time remaining.
        out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
        out.print( String.valueOf((userMaxInactiveTime - maxInactiveTimeDiff)*1000));
        out.print(")\n        {\n            if (window.confirm(\"");
        // Escaped once because the message lands directly inside a double-quoted script string.
        out.print( common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {(maxInactiveTimeDiff / 60) + ""}) )));
        out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print( String.valueOf((userMaxInactiveTime - maxInactiveTimeDiff)*1000));
        out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print( String.valueOf((userMaxInactiveTime - maxInactiveTimeDiff)*1000));
        out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
        out.print( String.valueOf((userMaxInactiveTime - maxInactiveTimeDiff)*1000));
        out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
        // Escaped twice because this message sits inside a string that is itself written by
        // writeln into the popup's script, so it passes through two levels of string literal.
        out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {(maxInactiveTimeDiff / 60) + ""}) ))));
        out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print( String.valueOf((userMaxInactiveTime - maxInactiveTimeDiff)*1000));
        out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print( String.valueOf((userMaxInactiveTime - maxInactiveTimeDiff)*1000));
        // On the IE4 path a zero-sized iframe is the target of the reset form, so submitting it
        // refreshes the session without navigating the visible page; other browsers use the
        // short-lived popup window instead.
        out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print( String.valueOf((userMaxInactiveTime - maxInactiveTimeDiff)*1000));
        out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print( String.valueOf((userMaxInactiveTime - maxInactiveTimeDiff)*1000));
        out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
        out.print( String.valueOf(UtilBean.getToolbarPos(ctx)));
        out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

        // The breadcrumb is assembled server-side and later copied into the parent frame by
        // script.
        StringBuffer topBar = new StringBuffer();
        StringBuffer lineBar = new StringBuffer();

        TopMenu2 config = ctx.getMenu( subMenu );

        IColorScheme colorScheme = ctx.getGUIContext().getColorScheme( config.getColorSchemeName() );
        topBar.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

        // The current page's name becomes the rightmost cell and stays unlinked.
        lineBar.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
        lineBar.append("<b><font color='#111111'>");
        lineBar.append(config.getMainPageName(ctx));
        lineBar.append("</font></b></td>");
        // Walks up to the root menu, prepending each ancestor as a link followed by a separator.
        // With page P under menu B under root A this gives [B][sep][P], then [A][sep][B][sep][P];
        // the root shows its plain name, the others their main page name.
        while(config.getParentMenu() != null) {
            config = config.getParentMenu();
            String title = null == config.getParentMenu() ? config.getName() : config.getMainPageName(ctx);

            // Saving the old buffer and appending it after the new cells is what makes each
            // ancestor appear to the left of what came before.
            StringBuffer tmpBar = lineBar;
            lineBar = new StringBuffer();
            lineBar.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
            lineBar.append(ctx.getPageURL(config.getMainPageId()));
            lineBar.append("'><b><font color='#111111'>");
            lineBar.append(title);
            lineBar.append("</font></b></a></td>");
            lineBar.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");
            lineBar.append(tmpBar);
        }

        topBar.append(lineBar);
        topBar.append("</tr></table>");
        out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
        // Only pages flagged as addable register a link with the left frame's last-visited module.
        if(ctx.getPageAddFlag(subMenu)) {
        String bookmarkStr = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" +
                             "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                             ctx.getPageTitle(subMenu) + "</td></a>";
        out.print("\n   page_bookmark_mylinks_submenu_id = '");
        out.print( String.valueOf(ctx.getPageId(subMenu)));
        // The script walks top.frames[0], its frames[0] and that frame's frames[0], null-checking
        // each level and the module instance, so a different frame layout just skips the link.
        out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
        out.print( String.valueOf(subMenu));
        out.print("', '");
        out.print( String.valueOf(StringUtils.escapeForJS(bookmarkStr)));
        out.print("');\n           }\n        }\n    }\n");
        }
        // Sets the breadcrumb in the parent document's path_of_active_page element only when a
        // parent window and that element both exist.
        out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
        out.print( String.valueOf(topBar.toString()));
        out.print("\";\n    }\n}\n\n</script>\n\n");

        // Two hidden inputs expose the numeric page id and the string page id in the markup.
        out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
        out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");

        

        ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
        ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
        // When the context was marked invalid by the access check, the warning replaces the whole
        // body, and validity is restored right away so the refusal affects only this request.
        if (!ctx.isValid()) {
            out.println( ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
            out.println( "You do not have privilege to access this page.<br>" );
            out.println( ctx.getGUIContext().getLook().endParagraph() );
            ctx.setValid(true);
        } else {
            // Gives client scripts a SMARTRENDERER object holding two localized messages, escaped
            // for string literals.
            out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
            out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
            out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
            out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
            out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");


        // Client-side check on the name field: an empty result from checkText lets the submit go
        // ahead, while any other text is shown as a form error and cancels the submit.
        out.print("\n\n\n<script language=\"JavaScript\">\nfunction check_create_sa_form() {\n    var f = document.create_cat_form;\n    var s = checkText(f.sa_name, \"");
        out.print( String.valueOf(ctx.getMessage(ResourceList.DISTRIBUTION_INFO_STAGING_AREA_NAME).toString()));
        out.print("\");\n    if (s == \"\")\n        return true;\n  else {\n      showFormError(s);\n      return false;\n    }\n}\n</script>\n\n");


			// Built from the request here and rendered after the form as the back-link table.
			BackLink back = new BackLink(cmRequest);
            // The name is held in a string bean taken from the session bean store under the key
            // "Staging area name", and the text field bean wraps that bean.
            StringBean sa_name = SessionBeanBasket.getStringBean(ctx, "Staging area name");
            ISecurityAccessHandler sec= (ISecurityAccessHandler)ctx.getSecurityContext();
            sec.getSelectBeanSecurityObject(ObjectActionInfo.Catalog__view_items);
            // The field bean receives the string bean, a string of punctuation characters and the
            // localized field label.
            SelectTextFieldBean stb =

                new SelectStringBean(ctx, sa_name, "[]{}:\\\\/\"'#@<>,*|", ctx.getMessage(ResourceList.DISTRIBUTION_INFO_STAGING_AREA_NAME).toString());
            // The manager is given a single bean, so the rendered form has this one name field.
            ISelectBean sv[] = {stb};
//create option beans
            SelectBeanManager s = new SelectBeanManager(
                ctx,
                cmRequest,
                subMenu,
				" " + ctx.getMessage(ResourceList.DISTRIBUTION_INFO_CREATE_STAGING_AREA).toString(),
                "",
                false,
                sv);

            

            // Display the staging area name form
			out.print("\n\n");
			out.print("\n");
			// Rendering also processes the submitted request, which is why the sequence and the
			// field value are read only after this call.
			out.print( String.valueOf(s.render(subMenu, ctx.getMessage(ResourceList.DISTRIBUTION_INFO_CREATE_STAGING_AREA).toString(), "")));
			out.print("\n\n");
                        
            // Creation is attempted only when the manager reports sequence 2; for any other value
            // the page shows just the form.
            if (s.getSequence() == 2) {
                    String saName = stb.getElementValue();
                    try {

                    // The staging area is built from the entered name and committed; any Exception
                    // is caught here and shown as a localized error with its details, so a failed
                    // create never reaches the page-level error redirect.
                    StagingArea sa = new StagingArea(ctx, saName);
                    sa.commit();
                    out.println( UtilBean.showResult(ctx, ctx.getMessage(ResourceList.DISTRIBUTION_INFO_STAGING_AREA_CREATED).toString()));

                    } catch (Exception ex) {
                        out.println( UtilBean.showError(ctx, ctx.getMessage(ResourceList.DISTRIBUTION_ERROR_PROBLEM_CREATING_STAGING_AREA).toString(), ex));
                    }
            }

			out.print("\n<p>\n");
			out.print( String.valueOf(back.displayBackTable( ctx )));
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n\n\n<!-- start footer -->\n\n");
        }

        // Closes the body span whether the warning or the form was rendered.
        ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
        
        // The client time is the milliseconds between the initialTime stamp written near the top
        // of the page and the moment this footer script runs.
        out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
    // Timing failures are caught and only printed, so the footer and closing tags are still
    // written.
    try {
            at.stop();
            out.println( "sPerformance += \"[Server (ms): " + at.getDiff() +"]\";");
            // The server time in the footer script is also recorded under this page's id.
            AustinPerformance.update(subMenu, at.getDiff());
    } catch (Throwable ex) {
        ex.printStackTrace();
    }
	
        out.print("\n// alert(sPerformance);\n</script>\n\n");
        out.println( ctx.getGUIContext().getLook().displayBottomRow( subMenu ));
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
            catch (Throwable ex) {
                // Default error output is a script that moves the top window to the static error
                // page.
                String redirect = "<script language=\"JavaScript\">\n" +
				                  "top.document.location.href = \"" +
								  Tools.getURL( ctx, ResourceList.PAGE_OBJ_STATIC_ERROR ) + "\"\n"
								  + "</script>\n";
				try {
                	// AustinException is not logged here; any other Throwable is logged to the
                	// jsp.footer logger.
                	if (!(ex instanceof AustinException)) {
                		Logger.getLogger("jsp.footer").error("Not an AustinException", ex);
                	}
                	// Only when exception_visible is exactly "true" and the context reports
                	// isAustin() does the stack trace, rendered through showError, replace the
                	// redirect.
                	if("true".equals( Configuration.getValue("exception_visible","") ) && ctx.isAustin()) {
                	    CharArrayWriter caw = new CharArrayWriter(1000);
                	    PrintWriter pw = new PrintWriter(caw);
                	    ex.printStackTrace(pw);
                    	redirect = UtilBean.showError(ctx, caw.toString());
                    	pw.close();
                	}


                } catch (Throwable ex2) {
                    // the error page redirect is still written below
                }
                finally {
                    // Runs even if building the stack-trace view failed, so some error output is
                    // always written to the page.
                    out.println( redirect );
                }
            }
            finally {
				try {

                    // Database clean-up runs first; after closing the page span, the timing log is
                    // dumped between useTransaction and commit, so whatever database work the dump
                    // does is committed in that transaction.
                    ctx.getDBContext().cleanUp();

                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();

                } catch (Throwable ex) {
                    // Any failure in that sequence rolls back, and the final cleanUp in the
                    // finally runs on both paths.
                    ctx.getDBContext().rollback(); // if there was any update after commit()
                    ex.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", ex);
                } finally {
                    ctx.getDBContext().cleanUp();
                }
                // Pairs with the registration at the start of the inner try, clearing the thread's
                // page URL.
                FuzaoThread.unregisterThread();
            }

        // Runs after rendering and clean-up, so anything the page set as a forward target during
        // the request is followed here.
        if( null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet() ) {

            // The first parameter gets "?" and the rest "&", in HashMap iteration order; for
            // example {a=1, b=2} can give "?a=1&b=2". Keys and values are appended as they are.
            StringBuffer queryString = new StringBuffer("");
            HashMap theParams = ctx.getGUIContext().getJSPForwardParams();
            if( null != theParams && theParams.size() > 0 )
            {
                int nCount = 0;
                Iterator itr = theParams.entrySet().iterator();
                while( itr.hasNext() )
                {
                    Map.Entry entry = (Map.Entry)itr.next();
                    String key = (String)entry.getKey();
                    String value = (String) entry.getValue();
                    if( nCount == 0 )
                    {
                        queryString.append( "?" + key + "=" + value + "" );
                    }
                    else
                    {
                        queryString.append( "&" + key + "=" + value + "" );
                    }
                    nCount++;
                }
            }
            // The query string's UTF-8 bytes are re-read as ISO8859-1, one character per byte, so
            // "é" becomes two characters carrying its two UTF-8 bytes.
            String theURL = ctx.getGUIContext().getJSPForwardURL() +
                            new String( queryString.toString().getBytes("UTF-8"), "ISO8859-1" );
            // The target is cleared before forwarding so the next request does not forward again.
            ctx.getGUIContext().setJSPForwardURL( null );
            // Output already buffered for this page is discarded so the forwarded page starts with
            // an empty response.
            out.clear();
            pageContext.forward( theURL );
            return;
        }

        out.print("\n");
        out.print("\n");
        out.print("\n");
            
		}
		catch(Throwable e)
		{
			while ((out != null) && (out != _jspx_out)) out = pageContext.popBody();
			((PageContextImpl)pageContext).handlePageException(e);
		}
	}
}
