/*
 * Serves the "no privilege" warning page as a servlet. _jspService sets no-cache headers and makes
 * sure the session holds an AustinContext. If that context's security state is invalid, it
 * forwards to the login page; otherwise it writes a full HTML page with header scripts, a
 * breadcrumb path and a warning paragraph. The static subMenu value keys every page lookup on the
 * context, such as URL, id, title, menu and flags. Work started after the security check is closed
 * in a finally block that commits or rolls back, and then any forward URL stored on the GUI
 * context replaces the written output.
 */
package jsp_servlet._utils;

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
import common.security.interfaces.IUserData;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;

import java.io.CharArrayWriter;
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

import weblogic.servlet.jsp.PageContextImpl;

/**
 * Page servlet whose state lives in the session's AustinContext; the only instance fields are
 * static constants, so concurrent requests share nothing on the servlet itself.
 */
@SuppressWarnings("all")
public final class __noPrivilege extends weblogic.servlet.jsp.JspBase
                                 implements weblogic.servlet.jsp.StaleIndicator {
    /**
     * Page identifier passed to every ctx lookup below (page URL, page id, title, menu, access
     * flags, activity log); nothing in this class reassigns it.
     */
    static int subMenu = ResourceList.PAGE_OBJ_NO_PRIVILEGE;
    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/utils/noPrivilege.jsp#1 $" ;
    static final String cvsTagName = "$Name$" ;

// Generated for StaleIndicator   
    public boolean _isStale() {
        // Returns true as soon as the checker reports any of six resources stale, testing the page
        // itself first and then its five include files in a fixed order.
        weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext() ;
        Object p = null ;
        long m = 0 ;

        if (checker.isResourceStale("/utils/noPrivilege.jsp", 1112126361000l, "7.0.2.0"))
        return true ;
        if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0"))
        return true ;
        if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0"))
        return true ;
        if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0"))
        return true ;
        if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0"))
        return true ;
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0"))
        return true ;
        return false ;
    }


// Generated for StaleIndicator
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        Object p = null ;
        long m = 0 ;

        // Same six checks as _isStale, but with the checker passed in by the caller instead of
        // taken from the servlet context, so it can run without an instance.
        if (checker.isResourceStale("/utils/noPrivilege.jsp", 1112126361000l, "7.0.2.0"))
        return true ;
        if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0"))
        return true ;
        if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0"))
        return true ;
        if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0"))
        return true ;
        if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0"))
        return true ;
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0"))
        return true ;
        return false ;
    }


    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws java.io.IOException, ServletException {
        // Sets up the implicit page objects; _jsp_out keeps the original writer so the final catch
        // can unwind any pushed body writers back to it.
        javax.servlet.ServletConfig config = getServletConfig() ;
        javax.servlet.ServletContext application = config.getServletContext() ;
        Object page = this ;
        javax.servlet.jsp.JspFactory factory = javax.servlet.jsp.JspFactory.getDefaultFactory() ;
        // Null error page, session required, 65536-byte buffer, auto-flush on. Until the buffer
        // first flushes, out.clear() can still discard output before a forward.
        javax.servlet.jsp.PageContext pageContext =
            factory.getPageContext(this, request, response, null, true, 65536, true) ;
        javax.servlet.jsp.JspWriter out = pageContext.getOut() ;
        javax.servlet.jsp.JspWriter _jsp_out = out ;
        // Passing true creates a session when none exists, so the session lookup below never works
        // on null.
        javax.servlet.http.HttpSession session = request.getSession(true) ;

        try {
            out.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n\n");
            out.print("\n");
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
            // Three headers ask browsers and proxies not to cache the page, since its content
            // depends on the session's privileges.
            response.setHeader("Pragma", "no-cache" );
            response.setHeader("Expires", "-1" );
            response.setHeader("Cache-Control", "no-cache" );
            out.print("\n\n");
            out.print("\n\n");
             response.setContentType("text/html; charset=" + Const.CHARSET_VALUE); 
            out.print("\n");
            
            AustinContext ctx = null ;
            // Double-checked creation: the unsynchronized read covers the usual case, and the
            // second read inside the lock stops two concurrent first requests from each storing
            // their own context.
            ctx = (AustinContext)session.getAttribute("ctx") ;
            if (ctx==null)	{
                synchronized(session)	{
                    ctx = (AustinContext)session.getAttribute("ctx") ;
                    if (ctx==null)	{
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }
            
            out.print("\n");
            FuzaoRequest _request = new FuzaoRequest(request) ;
            // When trigo_login is present, the context is first initialized from the request, so
            // the security check below sees the result of that initialization.
            String trigo_login = StringUtils.checkString(_request.getParameter("trigo_login"), null) ;
            
            if (null != trigo_login){
                ctx.initializeContextFromRequest(_request) ;
            }
            
            if (!ctx.getSecurityContext().isValid())	{

                // The return URL is null unless this is the secure-invoker page or the request
                // carried trigo_login; in those cases it is the request URI plus "?query" when a
                // query string exists.
                String forwardURL = (subMenu != ResourceList.PAGE_OBJ_SECURE_INVOKER && null == trigo_login)? null :
                    _request.getRequestURI() + (null == _request.getQueryString() ? "" : "?" + _request.getQueryString());
                ctx.getGUIContext().setJSPForwardURL(forwardURL);
            
            out.print("\n");
            out.clear();
             // The return happens before the inner try, so the finally block that ends timing,
             // commits and unregisters the thread does not run here; none of that work has started
             // yet.
             pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN))); 
            return ;
                }
            try	{
                // Registers this thread for the page and restarts the per-request perf log. The
                // matching end and unregister calls happen in the finally block further down.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                ctx.getPerfLog().reset() ;
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu)) ;
                
                //- implement check access (for security!)
                boolean hasNoAccess = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
                    && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
                    && !ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view"))
                    && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                    && subMenu != ResourceList.PAGE_OBJ_RENDERER
                    && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                    && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
                
                // austinAccess is true for pages flagged Austin-only when the current user is not
                // Austin; pages whose id begins with "HELP_" are never marked invalid by either
                // test.
                boolean austinAccess = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
                if ((hasNoAccess || austinAccess) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
                    ctx.setValid(false);
                }

                //- set current sub menu
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                
                // Company id captured once here and later used for the activity log when
                // ctx.isAustin() is true.
                final int fCompanyId = ctx.getCompanyId();
            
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
            out.print("\n\n\n<!-- i18n_begin by tsmith, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by tsmith, 2004-07-19 -->\n\n");
            out.print("\n");
            out.print("\n");
              String gb18030Font = "";
                // When configuration key GB18030_enabled is "on" (default "off"), the popup cell
                // markup gets a GB18030 font style; otherwise gb18030Font stays empty and adds
                // nothing.
                if (Configuration.getValue("GB18030_enabled", "off").equals("on")) {
                    gb18030Font = "style=\"font-family:宋体-18030\"";
                }
            out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by pwong, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
            out.print( gb18030Font );
            out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
            out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
                     // Server-side timer for the whole page body, stopped near the end to report
                     // the server time to the client script and to AustinPerformance.
                     AustinTimer timer = new AustinTimer();
            
            	// Splits the locale parameter on "_" into language, country and variant; "fr_CA"
            	// gives ("fr", "CA", ""), and an empty value gives all three empty.
            	if (null != _request.getParameter("locale"))	{
            		String strLocale = _request.getParameter("locale");
            		String country = "";
            		String lang = "";
            		String variant = "";
            		
            		StringTokenizer strToken = new StringTokenizer(strLocale,"_");
            		if (strToken.hasMoreTokens())	{
            			lang = strToken.nextToken();
            			if (strToken.hasMoreTokens()) {
            				country = strToken.nextToken();
            				if (strToken.hasMoreTokens()) {
            					variant = strToken.nextToken();
            				}
            			}
            		}
            		ctx.getLocaleContext().setLocale(new Locale(lang,country,variant));
            	}     			
            
                
            
            
                //-- logging
                int iLogFlag = ( ( (IUserData) ctx.getSecurityContext()).getLogFlag() );
                // Only bit 0 of the user's log flag enables activity logging. For an Austin user
                // the row records the context company id; otherwise it records the user's own
                // company id.
                if((iLogFlag & 1) == 1)	{
                    int logUserId = ( ( (IUserData) ctx.getSecurityContext()).getUserId() );
                    int logCompanyId = ctx.isAustin() ? fCompanyId : ( ( (IUserData) ctx.getSecurityContext()).getCompanyId() );
                
                    GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(logUserId, logCompanyId, subMenu, new Date()));
                }
                
                ctx.getLocalContext().setPage(subMenu);
                
            
             ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu)); 
            
                // A display_look parameter rebuilds the look before its stylesheet is written
                // below, so the new look already applies to this response.
                if (null != _request.getParameter("display_look"))	{
                    ctx.getGUIContext().buildLook(_request.getParameter("display_look"));
                }
            
            	// Bidirectional regions get dir="RTL" on the html element.
            	boolean blnBidi = LocaleUtils.isBidiRegion( ctx.getLocaleContext().getLocale() ) ;
                  
            
            out.print("\n\n<html ");
             if (blnBidi) { 
            out.print(" dir=\"RTL\" ");
             } 
            out.print(">\n<head>\n<title>");
            out.print( Tools.displayTitle(ctx, subMenu) );
            out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
            out.print( Const.CHARSET_VALUE );
            out.print("\">\n\n");
            out.print( UtilBean.getHeadFont() );
            out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
            out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
            out.print("\n\n");
            out.print(ctx.getGUIContext().getLook().getStyleSheet());
            out.print("\n\n");
            out.print( UtilBean.getAppFont(ctx) );
            out.print("\n\n");
            
                // Session timeout comes from max_inactive_interval, defaulting to 1800 seconds;
                // the warning lead is one sixth. With the default, the warning is 300 s, the
                // client timers fire after (1800-300)*1000 = 1,500,000 ms, and the message shows
                // 300/60 = 5 minutes.
                int iSessionTimeout = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"),1800);
                int iSessionTimeoutWarning = iSessionTimeout/6;
            
            out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            out.print( (iSessionTimeout - iSessionTimeoutWarning)*1000 );
            out.print(")\n        {\n            if (window.confirm(\"");
            out.print( common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(iSessionTimeoutWarning/60) + ""}))) );
            out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print( (iSessionTimeout - iSessionTimeoutWarning)*1000 );
            out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print( (iSessionTimeout - iSessionTimeoutWarning)*1000 );
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            out.print( (iSessionTimeout - iSessionTimeoutWarning)*1000 );
            out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
            // The message is escaped twice because it sits in a JavaScript string that is itself
            // inside a document.writeln string literal in the generated popup.
            out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(iSessionTimeoutWarning/60) + ""})))) );
            out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print( (iSessionTimeout - iSessionTimeoutWarning)*1000 );
            out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print( (iSessionTimeout - iSessionTimeoutWarning)*1000 );
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print( (iSessionTimeout - iSessionTimeoutWarning)*1000 );
            out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print( (iSessionTimeout - iSessionTimeoutWarning)*1000 );
            out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
            out.print( UtilBean.getToolbarPos(ctx) );
            out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
             
            
                // Builds the breadcrumb by walking up the menu's parent chain and prepending, on
                // each step, a linked cell for the parent and a separator before what was built so
                // far. For chain C under B under A, the result reads A, sep, B, sep, C, with C as
                // plain bold text and A labelled by getName since it has no parent.
                final StringBuffer sbPath = new StringBuffer();
            
                //-- path name
                StringBuffer sbTitle = new StringBuffer();
                StringBuffer sbTmp = null;
            
                TopMenu2 mnu = ctx.getMenu(subMenu);
                IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(mnu.getColorSchemeName());
                
                sbPath.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                
                sbTitle.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                sbTitle.append("<b><font color='#111111'>");
                sbTitle.append(mnu.getMainPageName(ctx));
                sbTitle.append("</font></b></td>");
                
                while(null != mnu.getParentMenu()){
                    mnu = mnu.getParentMenu();
                    
                    String menuName = (null == mnu.getParentMenu())? mnu.getName() : mnu.getMainPageName(ctx);
                    
                    sbTmp = sbTitle;
                    sbTitle = new StringBuffer();
                    sbTitle.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                    sbTitle.append(ctx.getPageURL(mnu.getMainPageId()));
                    sbTitle.append("'><b><font color='#111111'>");
                    sbTitle.append(menuName);
                    sbTitle.append("</font></b></a></td>");
                    sbTitle.append(new StringBuffer().append("<td valign='middle'>").append(colorScheme.getSeparatorImgTag(ctx)).append("</td>").toString());
                    sbTitle.append(sbTmp);
                }
                
                sbPath.append(sbTitle);
                sbPath.append("</tr></table>");
            
            out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

            // Pages with the add flag register a bookmark link with the left frame's
            // LastVisitedModule. The script checks each frame level for null before calling
            // addLink, and the link is escaped for JavaScript.
            if(ctx.getPageAddFlag(subMenu))
            {
                String link = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" +
                    "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                    ctx.getPageTitle(subMenu) + "</td></a>";
            
            out.print("\n   page_bookmark_mylinks_submenu_id = '");
            out.print(ctx.getPageId(subMenu));
            out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
            out.print(subMenu);
            out.print("', '");
            out.print( StringUtils.escapeForJS(link) );
            out.print("');\n           }\n        }\n    }\n");

            }
            // Pushes the breadcrumb table into the parent window's path_of_active_page element,
            // when both the parent and that element exist.
            out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
            out.print( sbPath.toString() );
            out.print("\";\n    }\n}\n\n</script>\n\n");
            
             out.println("<input type=hidden name=pageId value='" + subMenu + "'>"); 
             out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>"); 
             ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu)); 
             ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu)); 
             
                // Shows the warning when the access check invalidated the context, then resets the
                // flag to true so it does not carry over to the next page using the same session
                // context. The other branch shows the same warning, plus the renderer message
                // script and the footer marker.
                if(!ctx.isValid())	{ 
        
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                    ctx.setValid(true);
                }	else	{
                
                    out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
            out.print( StringUtils.escapeForJS(ctx.getMessage( ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()) );
            out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
            out.print( StringUtils.escapeForJS(ctx.getMessage( ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()) );
            out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
            out.print("\n");
            out.print( ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
            out.print("\nYou do not have privilege to access this page.<br>\n");
            out.print( ctx.getGUIContext().getLook().endParagraph());
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n\n<!-- start footer -->\n\n");
                }	/****  endif valid  ****/
            
             ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu)); 
            out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
            
                // Timing failures are printed and swallowed so that reporting never stops the page
                // from finishing.
                try {
                    timer.stop();
                    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
                    AustinPerformance.update(subMenu, timer.getDiff() );
                    
                } catch (Throwable _th_) {
                    _th_.printStackTrace();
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
             
    
            } catch (Throwable exception)	{
                // Default error output is a script that sends the top window to the static error
                // page. It is replaced by a stack trace view only when exception_visible is "true"
                // and the user is Austin. The inner finally writes whichever text results, even if
                // building the trace fails.
                String sJSError = "<script language=\"JavaScript\">\n" +
                                  "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) +
                                  "\"\n" +
                                  "</script>\n";
                try {
                    
                    // Exceptions other than AustinException are logged in full before the error
                    // output is chosen.
                    if (!(exception instanceof AustinException)) {
                        Logger.getLogger("jsp.footer").error("Not an AustinException", exception);
                    }
                    
                    if ( "true".equals(Configuration.getValue("exception_visible","")) && ctx.isAustin())	{
                        CharArrayWriter cw = new CharArrayWriter(1000);
                        PrintWriter pw = new PrintWriter(cw);
                        exception.printStackTrace(pw);
                        sJSError = UtilBean.showError(ctx, cw.toString());
                        pw.close();
                    }
                } catch (Throwable _th) {
                } finally {
                    out.println(sJSError);
                }
            } finally {
                try {
                    // Ends the page timing, then runs dump between useTransaction and commit, so
                    // any database work done through the context by dump falls inside that
                    // transaction. Any failure rolls back, and the context is cleaned up and the
                    // thread unregistered in every case.
                    ctx.getDBContext().cleanUp() ;
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu)) ;
                    ctx.getDBContext().useTransaction() ;
                    ctx.getPerfLog().dump() ;
                    ctx.getDBContext().commit() ;
                } catch (Throwable t) {
                    ctx.getDBContext().rollback();
                    t.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", t);
                } finally {
                    ctx.getDBContext().cleanUp() ;
                }
                FuzaoThread.unregisterThread();
            }
            // After the page finishes, a forward URL left on the GUI context replaces everything
            // written. Parameters are appended with "?" before the first and "&" before the rest,
            // so {a=1, b=2} gives "?a=1&b=2", in HashMap iteration order.
            if (null != ctx &&
                null != ctx.getGUIContext() &&
                ctx.getGUIContext().isJSPForwardSet()) 	{
                StringBuffer forwardParams = new StringBuffer("");
                HashMap params = ctx.getGUIContext().getJSPForwardParams();
                String URL;
            
                if (null != params && params.size()>0)	{
                    int i = 0;
                    for (Iterator iter = params.entrySet().iterator() ; iter.hasNext() ; )	{
                        Map.Entry e = (Map.Entry) iter.next();
                        String name = (String)e.getKey();
                        String value = (String)e.getValue();
            
                        if (i==0)	{
                            forwardParams = forwardParams.append("" + "?" + name + "=" + value + "");
                        }	else	{
                            forwardParams = forwardParams.append("" + "&" + name + "=" + value + "");
                        }
            
                        i++;
                    }
                }
                // The parameter string is turned into UTF-8 bytes and read back as ISO8859-1, so
                // each byte becomes one char. The stored URL is cleared before forwarding so a
                // later page in the session does not forward again.
                URL = "" + ctx.getGUIContext().getJSPForwardURL() +
                             new String(new String(forwardParams.toString().getBytes("UTF-8"), "ISO8859-1"));
                ctx.getGUIContext().setJSPForwardURL(null);
            
            // clear() throws once the 65536-byte buffer has already been flushed to the client.
            out.clear();
             pageContext.forward("" + URL); 
            return;
            }
            
    
            out.print("\n");
            out.print("\n");
            out.print("\n");
        } catch (Throwable Exc) {
            // Pops any nested body writers until the writer is the original page writer again,
            // then hands the exception to the page context's error handling.
            while ((out != _jsp_out) && (out != null)) {
                out = pageContext.popBody();
            }

            ((PageContextImpl)(Object)pageContext).handlePageException(Exc);
        }
    }
}
