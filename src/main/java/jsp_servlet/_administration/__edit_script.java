/*
 * Renders the script-editing administration page for one HTTP request. _jspService finds or
 * creates the per-session context stored under "ctx" and sends unauthenticated users to the login
 * page. It then checks page access and writes the header: the session-timeout warning script, the
 * breadcrumb path and the bookmark link. EditScriptHelper.display writes the body, and a footer
 * adds timing figures. That session context carries the security, GUI, locale, database and
 * performance-log state through every step. A forward URL set in its GUI context while the page
 * renders makes the request forward once cleanup is done. _isStale and _staticIsStale tell the
 * container whether the page or its included fragments have changed.
 */
package jsp_servlet._administration;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.jspTools.EditScriptHelper;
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
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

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
 * Displays the page for editing a script.
 */
public final class __edit_script extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    /**
     * Page identifier that every ctx lookup below is keyed on: page URL, page id, title, menu,
     * access check and activity log. It is static, so all requests share it.
     */
    static int subMenu =  ResourceList.PAGE_OBJ_EDIT_SCRIPT;


        static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/administration/edit_script.jsp#1 $";
        static final String cvsTagName = "$Name:  $";

    /**
     * Reports the page as stale when the page or any of its five included fragments has changed
     * since the timestamp recorded for it. Checks run in order and stop at the first stale
     * resource.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker compilationContext = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
        Object request = null;
        long lastModified = 0L;
        if (compilationContext.isResourceStale("/administration/edit_script.jsp", 1112126321000l, "7.0.2.0")) return true;
        if (compilationContext.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0")) return true;
        if (compilationContext.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0")) return true;
        if (compilationContext.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0")) return true;
        if (compilationContext.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0")) return true;
        if (compilationContext.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0")) return true;
        else return false;
    }

    /**
     * Static counterpart of _isStale that receives the checker directly. It tests the same six
     * resources in the same order, so a change to the include list must be made in both methods.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker compilationContext) {
        Object request = null;
        long lastModified = 0L;
        if (compilationContext.isResourceStale("/administration/edit_script.jsp", 1112126321000l, "7.0.2.0")) return true;
        if (compilationContext.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0")) return true;
        if (compilationContext.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0")) return true;
        if (compilationContext.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0")) return true;
        if (compilationContext.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0")) return true;
        if (compilationContext.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0")) return true;
        else return false;
    }

    /**
     * Handles one request in three phases. First it establishes the session context and
     * authentication. An inner try then renders the page, turns failures into an error script and
     * always runs cleanup. Last, it honours any forward URL recorded while the page rendered.
     * Anything thrown past these steps reaches the container's page-exception handler.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
                throws IOException, ServletException {
        ServletContext application = this.getServletConfig().getServletContext();
        Object page = this;
        // The page context uses a session, a 65536-character buffer and autoflush.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response,
                                          null, true, 65536, true);
        // _jspx_out keeps the top-level writer so that the outer catch can unwind any nested body
        // writers back to it.
        JspWriter out = pageContext.getOut();
        JspWriter _jspx_out = out;
        // Passing true creates a session when none exists, so the "ctx" lookup below always has a
        // session to read from.
        HttpSession session = request.getSession(true);

        try {
            out.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n\n");
            out.print("\n");
            out.print("\n\n");
            out.print("\n\n");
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

            // These three headers stop HTTP/1.0 and HTTP/1.1 clients and caches from reusing the
            // page. Each visit therefore reruns the authentication and access checks.
            response.setHeader("Pragma","no-cache"); //HTTP 1.0
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control","no-cache"); //HTTP 1.1

            out.print("\n\n");
            out.print("\n\n");
            // The content type still takes effect here because the newlines already printed sit in
            // the 65536-character buffer and the response has not been committed.
            response.setContentType("text/html;" + " charset=" + Const.CHARSET_VALUE);
            out.print("\n");

                // Double-checked creation of the session context. The first read takes no lock. If
                // it finds nothing, the session is locked and the attribute read again, so two
                // concurrent requests in one session cannot each create a context and overwrite
                // the other's.
                AustinContext ctx = (AustinContext) session.getAttribute("ctx");	

                if (null == ctx) {
                    synchronized (session) {
            		    ctx = (AustinContext) session.getAttribute("ctx");	
            		    if (ctx == null){
            		        ctx = new AustinContext();
            		        session.setAttribute("ctx",ctx);
            		    }
                    }
                }
            out.print("\n");

            		FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
            		// A trigo_login parameter lets the request carry its own login data. The
            		// context is initialised from the request only when checkString yields a
            		// non-null value.
            		String sTrigoLogin = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);
            		if (null != sTrigoLogin) {
            			ctx.initializeContextFromRequest(fuzaoRequest);
            		}

                if (!( (ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {        
            		//to support secure URL invoker            
            		String sQueryStringPageURL = (subMenu != ResourceList.PAGE_OBJ_SECURE_INVOKER && null == sTrigoLogin) ? null : (fuzaoRequest.getRequestURI() + (null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString()));
            		// The URL stays null unless this page is the secure URL invoker or the request
            		// carried trigo_login. Otherwise it is the request URI plus the query string,
            		// so "/a.jsp" with query "x=1" gives "/a.jsp?x=1", and no query gives
            		// "/a.jsp".
            		ctx.getGUIContext().setJSPForwardURL(sQueryStringPageURL);
            	out.print("\n");
            	// Clearing discards the buffered prolog so the login page starts from empty
            	// output. Returning here happens before the inner try, so no thread registration
            	// or performance log has been started that would need cleanup.
            	out.clear();
            	pageContext.forward (weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
            	return;
                }

                    // Everything from here to the footer runs under this try. Its catch writes an
                    // error script in place of the page. Its finally always cleans up the database
                    // context, finishes and commits the performance log, and unregisters the
                    // thread.
                    try {

            	// Register this thread.
                FuzaoThread.registerJSP (ctx.getPageURL(subMenu));
                
                // Reset the perf log
                ctx.getPerfLog().reset();
                
                // Start the page performance log
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

                // Check if the user has access to the page.
                boolean g_bAccessControl = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE)
                                        && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
                                        && (!((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view")))
                                        && (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
                                        && (subMenu != ResourceList.PAGE_OBJ_RENDERER)
                                        && (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
                                        && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);   

                // A page flagged for one kind of user only fails this check when the current
                // context is not that kind (isAustin false).
                boolean g_bCheckAustinOnlyFlag = ctx.getPageAustinOnlyFlag(subMenu)
                                         && ( !ctx.isAustin() );

                // Access is refused when the user lacks the view action for this page, whose id is
                // the page id plus "__view", or fails the user-kind check. Page ids that start
                // with "HELP_" are exempt, because indexOf returning 0 means a prefix match.
                // Setting valid to false does not stop the header from rendering. Instead, the
                // body is replaced by a warning further down.
                if ( (g_bAccessControl || g_bCheckAustinOnlyFlag)
                	  && (ctx.getPageId(subMenu).indexOf("HELP_")!=0)) { // do not check help pages
                	ctx.setValid(false);
                }
                
                ctx.getGUIContext().setCurrentSubMenu(subMenu);

                // Get the company Id
                int nCompanyId = ctx.getCompanyId();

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

                // Font style for the popup when GB18030 support is switched on
                String sFontStyle = "";
                // GB18030 support is enabled only when the configuration value is exactly "on";
                // the default is "off". The resulting style text is spliced into the popup table
                // cell written by the next print.
                if (Configuration.getValue("GB18030_enabled", "off").equals("on")) {
                    sFontStyle = "style=\"font-family:\u5b8b\u4f53-18030\"";
                }

            // Writes a script function that shows the selected option text of a select element in
            // a popup. It first shows the popup at zero size to read its scrollWidth, hides it,
            // then shows it at that width near the event offset.
            out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by asmith, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
            out.print(sFontStyle);
            out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
            out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

                // This timer is stopped in the footer. Its getDiff value is printed as the server
                // time and passed to AustinPerformance.
                AustinTimer timer = new AustinTimer();

                // Switch the locale when one is given as language_country_variant
                if (null != fuzaoRequest.getParameter("locale")) {
                    // The locale parameter is split on underscores into language, country and
                    // variant. "fr_CA" gives ("fr", "CA", ""), and "en" gives ("en", "", ""). An
                    // empty value yields no tokens and so three empty strings. StringTokenizer
                    // skips empty tokens, so "_CA" puts "CA" in the language slot. Tokens after
                    // the third are ignored.
                    String sLocale = fuzaoRequest.getParameter("locale");
                    String sCountry = "";
                    String sLanguage = "";
                    String sVariant = "";
                    StringTokenizer tokenizer = new StringTokenizer(sLocale, "_");
                    if (tokenizer.hasMoreTokens()) {
                        sLanguage = tokenizer.nextToken();
                        if (tokenizer.hasMoreTokens()) {
                            sCountry = tokenizer.nextToken();
                            if (tokenizer.hasMoreTokens()) {
                                sVariant = tokenizer.nextToken();
                            }
                        }
                    }
                    ctx.getLocaleContext().setLocale(new Locale(sLanguage, sCountry, sVariant));
                }

                // Only bit 0 of the log flag matters, so flags 1 and 3 log while 2 does not. A
                // logged visit records the user id, this page and the current time. Users for whom
                // isAustin is true are logged under the context's company id, and all others under
                // their own company id.
                if ((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1) {
                    int uid = ((IUserData)ctx.getSecurityContext()).getUserId();
                    int lcid = ctx.isAustin()?nCompanyId:((IUserData)ctx.getSecurityContext()).getCompanyId();
                    GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(uid, lcid, subMenu, new Date()));
                }

                // Update the local page context here.
                ctx.getLocalContext().setPage (subMenu);
                // Opens the header section of the performance log. It is closed just after the
                // hidden page-id inputs.
                ctx.getPerfLog().begin("Page::" + "Header::" + ctx.getPageURL(subMenu));
                // Set the look
                if (null != fuzaoRequest.getParameter("display_look")) {
                    // The look is rebuilt before any look output, such as the stylesheet,
                    // paragraphs and bottom row. A display_look parameter therefore changes this
                    // same response.
                    ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
                }
            out.print("\n\n<html ");
            // The locale may have just been switched from the request parameter. Testing it here
            // makes a bidirectional locale mark the whole document right-to-left.
            if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
                out.print(" dir=\"RTL\" ");
            }
            out.print(">\n<head>\n<title>");
            out.print( Tools.displayTitle(ctx,subMenu) );
            out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
            out.print(Const.CHARSET_VALUE);
            out.print("\">\n\n");
            out.print(UtilBean.getHeadFont());
            out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
            out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
            out.print("\n\n");
            out.print(ctx.getGUIContext().getLook().getStyleSheet());
            out.print("\n\n");
            out.print(UtilBean.getAppFont(ctx));
            out.print("\n\n");

                //defaults to 30 minutes
                int nMaxInactive = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30*60);
                // The warning lead time is one sixth of the inactivity limit. With the default
                // 1800 seconds it is 300. Every timer below then waits (1800 - 300) * 1000 =
                // 1,500,000 ms, and the message shows 300 / 60 = 5 minutes. A limit of 100 gives a
                // lead of 16 and a threshold of 84,000 ms, and integer division makes the message
                // say 0 minutes.
                int nWarnSeconds = nMaxInactive/6;

            // The client script resets the server session in one of two ways. IE4 submits a form
            // into a hidden iframe. Other browsers open a small popup that writes the same form
            // and a confirm prompt into itself. Both paths reschedule themselves with the same
            // threshold, so every printed threshold must stay identical.
            out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            out.print((nMaxInactive-nWarnSeconds)*1000); // in milliseconds
            out.print(")\n        {\n            if (window.confirm(\"");
            out.print( common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{("" + (nWarnSeconds/60))}))) );
            out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print((nMaxInactive-nWarnSeconds)*1000); // in milliseconds
            out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print((nMaxInactive-nWarnSeconds)*1000); // in milliseconds
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            out.print((nMaxInactive-nWarnSeconds)*1000); // in milliseconds
            out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
            // The message is escaped twice because it lands in a JavaScript string inside a
            // single-quoted string that document.writeln then writes out as script. That string is
            // unescaped once when the outer script runs and again when the written script runs.
            out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{("" + (nWarnSeconds/60))})))) );
            out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print((nMaxInactive-nWarnSeconds)*1000); // in milliseconds
            out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print((nMaxInactive-nWarnSeconds)*1000); // in milliseconds
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print((nMaxInactive-nWarnSeconds)*1000); // in milliseconds
            out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print((nMaxInactive-nWarnSeconds)*1000); // in milliseconds
            out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
            out.print(UtilBean.getToolbarPos(ctx));
            out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

            		// Build the path of the active page from the menu hierarchy
            		StringBuffer contentBuffer = new StringBuffer();
            		StringBuffer htmlBuffer = new StringBuffer();
            		// Builds the breadcrumb path to the active page. It starts with a plain cell
            		// for the current menu's main page, then walks up the parent chain, putting a
            		// link cell and a separator in front each time. For a chain root A, then B,
            		// then current C, the result is A-link, separator, B-link, separator, C. The
            		// root shows its menu name, and the others show their main page name.
            		TopMenu2 topmenu = ctx.getMenu(subMenu);
            		IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(topmenu.getColorSchemeName());

            		contentBuffer.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

            		htmlBuffer.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
            		htmlBuffer.append("<b><font color='#111111'>");
            		htmlBuffer.append(topmenu.getMainPageName(ctx));
            		htmlBuffer.append("</font></b></td>");
            		
            		while(topmenu.getParentMenu() != null) {
            			topmenu = topmenu.getParentMenu();
            			
            			String topMenuName = null == topmenu.getParentMenu() ? topmenu.getName() :
            				topmenu.getMainPageName(ctx);
            			
            			// Prepending works by setting the previous buffer aside, filling a fresh
            			// buffer with the new cell and separator, and appending the old content
            			// after them.
            			StringBuffer tmpBuffer = htmlBuffer;
            			
            			htmlBuffer = new StringBuffer();
            			htmlBuffer.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
            			htmlBuffer.append(ctx.getPageURL(topmenu.getMainPageId()));
            			htmlBuffer.append("'><b><font color='#111111'>");
            			htmlBuffer.append(topMenuName);
            			htmlBuffer.append("</font></b></a></td>");
            					
            			htmlBuffer.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");

            			htmlBuffer.append(tmpBuffer);
            		}
            		
            		contentBuffer.append(htmlBuffer);
            		contentBuffer.append("</tr></table>");        

            out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
            // Add the page to the last visited links if it can be bookmarked
            if (ctx.getPageAddFlag(subMenu)) {
                String addtitle = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">"
	              		+ "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
	              		ctx.getPageTitle(subMenu) + "</td></a>";
            out.print("\n   page_bookmark_mylinks_submenu_id = '");
            out.print(ctx.getPageId(subMenu));
            out.print("\';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink(\'");
            out.print(subMenu);
            out.print("\', \'");
            out.print( StringUtils.escapeForJS(addtitle) );
            out.print("\');\n           }\n        }\n    }\n");
            } 
            out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
            // The breadcrumb markup is not escaped here. It sits inside a double-quoted script
            // string, which is why the cells above quote their own attributes with single quotes.
            out.print(contentBuffer.toString());
            out.print("\";\n    }\n}\n\n</script>\n\n");

                // Generate the Page Id and Page URL in the output.
                out.println("<input type=hidden name=pageId value=\'" + subMenu + "\'>");
                // The page is emitted both as its numeric identifier and as its string id, as two
                // hidden inputs.
                out.println("<input type=hidden name=pageStr value=\'" + ctx.getPageId(subMenu) + "\'>");
                
                // End the header performance log.
                ctx.getPerfLog().end("Page::" + "Header::" + ctx.getPageURL(subMenu));
                
                // Start the body performance log.
                ctx.getPerfLog().begin("Page::" + "Body::" + ctx.getPageURL(subMenu));

              // Without access, a warning paragraph replaces the editor. The flag is reset to true
              // so the denial does not carry over into the next request that uses this session
              // context.
              if (!ctx.isValid())
              {
                  out.println(ctx.getGUIContext().getLook().startParagraph(subMenu,"Warning",-1));
                  out.println("You do not have privilege to access this page.<br>");
                  out.println(ctx.getGUIContext().getLook().endParagraph());
                  ctx.setValid(true);
              }
              else {
                   
            // Prints a global SMARTRENDERER object holding two localized messages,
            // JavaScript-escaped, ahead of the editor markup written next.
            out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()));
            out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()));
            out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
            out.print("\n\n\n");
                // The helper writes the script editor straight to the page writer. It works from
                // the session context, the wrapped request and this page identifier.
                new EditScriptHelper(ctx, fuzaoRequest, out, subMenu).display();
            out.print("\n\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n\n<!-- start footer -->\n\n");
              }

                // The body section of the performance log is closed on both the warning path and
                // the editor path.
                ctx.getPerfLog().end("Page::" + "Body::" + ctx.getPageURL(subMenu));

            out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
            	// Timer failures are only printed. The performance footer and the rest of the page
            	// are still written.
            	try {
            		timer.stop();
            		out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
            		AustinPerformance.update(subMenu, timer.getDiff());
            	}
            	catch(Throwable e) {
            		e.printStackTrace();
            	}
            out.print("\n// alert(sPerformance);\n</script>\n\n");
                // The closing row of the page comes from the current look.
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
              catch (Throwable e) {
                  // The default error output is a script that sends the top window to the static
                  // error page. Exceptions that are not AustinException are also logged. When
                  // exception_visible is "true" and isAustin holds, the stack trace is shown
                  // through showError instead. Secondary failures are ignored, and the finally
                  // block prints whichever message was built.
                  String jsErrorMsg =
                          "<script language=\"JavaScript\">\n" +
                          "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                          "</script>\n";
            
            	try {
                    if (!(e instanceof AustinException)) {
                        Logger.getLogger("jsp.footer").error("Not an AustinException", e);
                    }
                    
                    // Check if we want to present the details to the user
                    if (("true".equals(Configuration.getValue("exception_visible", ""))) && (ctx.isAustin())) {
                        // The buffer starts at 1000 characters and grows to hold the whole stack
                        // trace.
                        CharArrayWriter buffer = new CharArrayWriter(1000);
                        PrintWriter p = new PrintWriter(buffer);
                        e.printStackTrace(p);
                        jsErrorMsg = UtilBean.showError(ctx, buffer.toString());
                        p.close();
                    }
                } catch (Throwable ee) {
                    // Ignore secondary error
                }
                finally {
                    out.println (jsErrorMsg);
                }
            }
            finally {
                // Order of the cleanup steps: clean up the database context, close the page-level
                // performance entry, open a transaction, dump the performance log inside it and
                // commit. Any failure rolls back and is logged. The final cleanUp runs whether or
                // not the commit succeeded.
                try{
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                } catch (Throwable e) {
                    ctx.getDBContext().rollback();
                    e.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", e);
                }
                finally {
            	    ctx.getDBContext().cleanUp();
            	}

                // Unregister the thread since it's done executing
                FuzaoThread.unregisterThread();
            }

             // Code run while rendering, such as the helper, can record a forward URL in the GUI
             // context. Its parameters are then joined as "?k=v" for the first and "&k=v" for the
             // rest, so {a=1, b=2} gives "?a=1&b=2". Because the map is a HashMap, the order could
             // also be "?b=2&a=1". Keys and values are appended unencoded.
             if (   null != ctx
                 && null != ctx.getGUIContext()
                 && ctx.getGUIContext().isJSPForwardSet()
                ) {
                // Get the list of parameter
                StringBuffer sForwardURLParum = new StringBuffer("");
                HashMap forwardParum = ctx.getGUIContext().getJSPForwardParams();
                if (   null != forwardParum
                    && forwardParum.size() > 0 ) {
                    int nCount = 0;
                    Iterator iterator = forwardParum.entrySet().iterator();
                    while (iterator.hasNext()){
                        Map.Entry ent = (Map.Entry)iterator.next();
                        String sKey = (String)ent.getKey();
                        String sValue = (String)ent.getValue();
                        if (0 == nCount) {
                            sForwardURLParum.append("?" + sKey + "=" + sValue + "");
                        }
                        else {
                            sForwardURLParum.append("&" + sKey + "=" + sValue + "");
                        }
                        nCount++;
                    }
                }
                    
                // The parameter string is encoded as UTF-8 and the bytes read back as ISO8859-1,
                // so each byte becomes one character. ASCII text is unchanged, while a two-byte
                // UTF-8 character becomes two characters.
                String sForwardURL = ctx.getGUIContext().getJSPForwardURL() + (new String(sForwardURLParum.toString().getBytes("UTF-8"), "ISO8859-1"));

                // Clean it up, just in case.
                ctx.getGUIContext().setJSPForwardURL(null);
                // clear() throws IOException once the 65536-character buffer has been flushed. This
                // forward only works while the page output has not yet overflowed the buffer.
                out.clear();
                // The forward hands the rest of the request to the recorded URL, and the return
                // skips the trailing newlines.
                pageContext.forward (sForwardURL);
                return;
            }

            out.print("\n");
            out.print("\n");
            out.print("\n");
        } catch (Throwable t) {
            // Nested body writers are popped until the top-level writer is current again. Only
            // then is the throwable passed to the container's page-exception handler.
            while (out != null && out != _jspx_out) {
                out = pageContext.popBody();
            }
            ((PageContextImpl) pageContext).handlePageException(t);
        }
    }

}
