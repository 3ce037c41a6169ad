/*
 * Serves the selections console page as a WebLogic servlet: it checks the session's context and
 * login, records access and timing, and writes one HTML page with a breadcrumb path,
 * session-timeout scripts and the selection console body. The session holds a shared AustinContext
 * under "ctx", and every step reads or updates it. Control runs from the login check, through
 * access checks and user-activity logging, to header markup and then the body, where an
 * ItemSelectionConsole writes the selection table straight to the page writer. A finally block
 * commits database work and performance data and unregisters the thread, and a forward URL left in
 * the GUI context is followed only after that.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.console.interfaces.IConsole;
import com.ibm.ccd.console.item.ItemSelectionConsole;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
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
import common.util.ButtonList;
import common.util.Const;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

public final
class __selections_console
    extends    weblogic.servlet.jsp.JspBase
    implements weblogic.servlet.jsp.StaleIndicator
{
    /**
     * Page id used for every lookup on this page (URL, title, menu, access id, perf labels,
     * activity log); it is static and not final, so any change is shared by all requests.
     */
    static int subMenu = ResourceList.PAGE_OBJ_SELECTIONS_CONSOLE;

    static final String cvsHeader  = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/content/jsp/selections_console.jsp#1 $";
    static final String cvsTagName = "$Name$";

    /**
     * Reports the page stale when the container says any of the six resources (the page and its
     * five included fragments) has changed; it returns on the first stale one.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker context
            = (weblogic.servlet.jsp.StaleChecker)
              this.getServletConfig().getServletContext();
        weblogic.utils.classloaders.ChangeAwareClassLoader loader
                                                    = null;
        long lastModified                           = 0;

        if (context.isResourceStale("/ccd_content/selections_console.jsp", 1112126379000L,"7.0.2.0")) return true;

        if (context.isResourceStale("/utils/login.jsp.include", 1112126361000L,"7.0.2.0")) return true;

        if (context.isResourceStale("/utils/header.jsp.include", 1112126361000L,"7.0.2.0")) return true;

        if (context.isResourceStale("/utils/menus.jsp.include", 1112126361000L,"7.0.2.0")) return true;

        if (context.isResourceStale("/utils/footer.jsp.include", 1112126361000L,"7.0.2.0")) return true;

        if (context.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L,"7.0.2.0")) return true;

        return false;
    }

    /**
     * Same staleness test as _isStale, but against a checker passed in rather than the servlet
     * context, so it can run without an instance.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        weblogic.utils.classloaders.ChangeAwareClassLoader loader
                                                    = null;
        long lastModified                           = 0;

        if (checker.isResourceStale("/ccd_content/selections_console.jsp", 1112126379000L,"7.0.2.0")) return true;

        if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000L,"7.0.2.0")) return true;

        if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000L,"7.0.2.0")) return true;

        if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L,"7.0.2.0")) return true;

        if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L,"7.0.2.0")) return true;

        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L,"7.0.2.0")) return true;

        return false;
    }

    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException
    {
        javax.servlet.ServletConfig config = this.getServletConfig();

        javax.servlet.ServletContext application  = config.getServletContext();
        javax.servlet.jsp.JspWriter out           = null;
        Object page                               = this;  /*self reference*/
        // Session enabled, 65536-byte buffer, autoflush on.
        javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext((javax.servlet.Servlet) this,request,response,(String) null,true,65536,true);
        out = pageContext.getOut();
        javax.servlet.jsp.JspWriter out_ = out;

        // Passing true creates a session when none exists, so the "ctx" lookup below always has a
        // session to read.
        final javax.servlet.http.HttpSession session = request.getSession(true);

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
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");

      out.print("\n\n\n");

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
      response.setHeader("Pragma","no-cache");
            response.setHeader("Expires","-1");
            response.setHeader("Cache-Control","no-cache");

      out.print("\n\n");


      out.print("\n\n");



            ((javax.servlet.ServletResponse)response).setContentType ("text/html; charset=" + Const.CHARSET_VALUE);

      out.print("\n");

            AustinContext ctx = (AustinContext) session.getAttribute( "ctx" );

            // Double-checked creation: the outer null test skips the lock in the usual case, and
            // the second read inside the session lock keeps two concurrent first requests from
            // each storing their own AustinContext.
            if( ctx == null ) {
                synchronized (session)
                {
                    ctx = (AustinContext) session.getAttribute( "ctx" );
                    if( ctx == null ) {
                        ctx = new AustinContext();
                        session.setAttribute( "ctx", ctx);
                    }
                }
            }

      out.print("\n");

            FuzaoRequest fRequest = new FuzaoRequest(request);
            
            // When checkString gives a non-null trigo_login value, the context is rebuilt from
            // this request, which can log the user in before the validity check that follows.
            String trigoLogin = StringUtils.checkString((String)((javax.servlet.ServletRequest)fRequest).getParameter("trigo_login"), null);
            if(null != trigoLogin)
            {
                ctx.initializeContextFromRequest(fRequest);
            } 
            
            if( !((common.security.interfaces.ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid() ) {
                
                // The return URL is kept only for the secure-invoker page or a trigo_login
                // request; for this page that means trigo_login. For example,
                // /ccd_content/selections_console.jsp?a=1 with trigo_login is stored whole with
                // its query, and without the parameter null is stored.
                String forwardUrl = (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || (null != trigoLogin) ? 
                                     (String) (((javax.servlet.http.HttpServletRequest)fRequest).getRequestURI()
                                     + (null == ((javax.servlet.http.HttpServletRequest)fRequest).getQueryString() ? "" :
                                        "?" + ((javax.servlet.http.HttpServletRequest)fRequest).getQueryString())) :
                                     null);
                ctx.getGUIContext().setJSPForwardURL(forwardUrl);                                     

      out.print("\n");
      // clear() drops the buffered header output so the login page is forwarded cleanly; the
      // return skips all later code, including the commit-and-unregister finally block, which
      // belongs to the inner try below.
      out.clear(); pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
return;                        
            } 
            
            try {
                // Registration pairs with unregisterThread in the finally block, which runs on
                // every path out of this try.
                common.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                // The perf log is reset per request; "Page::" brackets the whole request and is
                // ended in the finally block, while the header and body spans nest inside it.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
                
                // A violation needs the page to be outside the listed exempt pages and the user to
                // lack the page id's "__view" action; any exempt page id makes it false regardless
                // of access.
                boolean accessViolation = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
                           subMenu != ResourceList.PAGE_OBJ_SIGN_OUT && 
                           !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(
                                ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
                           subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
                           subMenu != ResourceList.PAGE_OBJ_RENDERER && 
                           subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP && 
                           subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;

                // True only when the page is flagged as owner-only and the context's isAustin
                // check fails.
                boolean ownerOnly = ctx.getPageAustinOnlyFlag(subMenu) && 
                                    !ctx.isAustin();
                if(accessViolation || ownerOnly)
                {
                    // Page ids starting with "HELP_" are not marked invalid; every other denied
                    // page sets the context invalid, so the body later shows a warning instead of
                    // content.
                    if ( ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
                        ctx.setValid(false);
                    }
                }

                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                int companyId = ctx.getCompanyId();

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

      out.print("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n");
      out.print("<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
      out.print("\n");
      out.print("\n");

                String fontStyle = "";
                // With GB18030_enabled set to "on", this style is placed into the popup cell of
                // the show() script so its text uses that font; otherwise the placeholder stays
                // empty.
                if (common.util.Configuration.getValue("GB18030_enabled", "off").equals("on")) {
                    fontStyle = "style=\"font-family:宋体-18030\""; 
                }
            
      // The show(obj) script puts the selected option's text in a popup, shows it once at zero
      // width to read scrollWidth, hides it, and shows it again at that width beside the mouse
      // position.
      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by kdoe, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
      out.print(String.valueOf(fontStyle));
      out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
      out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

	
AustinTimer timer = new AustinTimer();

                    // A locale parameter replaces the session locale before any localized text is
                    // written, so the title and messages below already use it.
                    if (null != ((javax.servlet.ServletRequest)fRequest).getParameter("locale"))
                    {
                        String loc = ((javax.servlet.ServletRequest)fRequest).getParameter("locale");
                        String language = "";
                        String country = "";
                        String variant = "";                        

                        // StringTokenizer skips empty tokens: "en_US" gives Locale("en","US",""),
                        // "fr" gives ("fr","",""), "en__X" gives language en and country X, and a
                        // value of only underscores gives all three empty.
                        StringTokenizer st = new StringTokenizer(loc, "_");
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
                    
                    // Only the lowest bit of the log flag switches activity logging; a flag of 3
                    // logs, 2 does not.
                    if ((((IUserData)ctx.getSecurityContext()).getLogFlag() &1) == 1) // 1 mean do it log
                    {
                        int userId = ((IUserData)ctx.getSecurityContext()).getUserId();
                        // Users for whom isAustin holds are logged under the context's current
                        // company; everyone else under the company in their own user data.
                        int companyId1 = ctx.isAustin()?companyId:((IUserData)ctx.getSecurityContext()).getCompanyId();
                        GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, companyId1, subMenu, new java.util.Date()));
                    }
                
                    ctx.getLocalContext().setPage(subMenu);
                
                    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

                    	// The look must be rebuilt before its stylesheet is written below, or this
                    	// request would still show the old look.
                    	if (null != ((javax.servlet.ServletRequest)fRequest).getParameter("display_look") )
            	            ctx.getGUIContext().buildLook(((javax.servlet.ServletRequest)fRequest).getParameter("display_look"));
                    
            
      out.print("\n\n<html ");


	// Right-to-left locales get dir="RTL" on the html element.
	if (common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {

      out.print(" dir=\"RTL\" ");

	}


      out.print(">\n<head>\n<title>");
      out.print(String.valueOf(common.menu.Tools.displayTitle(ctx, subMenu)));
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(String.valueOf(common.util.Const.CHARSET_VALUE));
      out.print("\">\n\n");
      out.print(String.valueOf(common.jspTools.UtilBean.getHeadFont()));
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.print("\n\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
      out.print("\n\n");
      out.print(String.valueOf(common.jspTools.UtilBean.getAppFont(ctx)));
      out.print("\n\n");
      
             // The setting is in seconds; with the 1800 default, warnMargin is 300, the scripts
             // wait (1800-300)*1000 = 1,500,000 ms before asking, and the message shows 300/60 = 5
             // minutes.
             int maxInactiveInterval = StringUtils.checkInt(common.util.Configuration.getValue("max_inactive_interval"), 1800); // 30 minuts default
             // Integer division: a setting below 6 seconds gives a zero margin, and any margin
             // under 60 seconds shows as 0 minutes in the message.
             int warnMargin = maxInactiveInterval / 6; // 5 min default
                    
      // The IE4 path asks in this window and, on confirm, submits a form into a hidden frame to
      // refresh the session; otherwise it reschedules itself for the time still left before the
      // threshold.
      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf((maxInactiveInterval - warnMargin) * 1000));
      out.print(")\n        {\n            if (window.confirm(");

   out.print("\"");
   out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {warnMargin / 60 + ""}).toString())));
   out.print("\"");


      out.print("))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((maxInactiveInterval - warnMargin) * 1000));
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((maxInactiveInterval - warnMargin) * 1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf((maxInactiveInterval - warnMargin) * 1000));
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(");

   out.print("\"");
   // Escaped twice because the message sits inside a JavaScript string that is itself inside a
   // writeln string for the popup window, so two rounds of unescaping happen before it runs.
   out.print(String.valueOf(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {warnMargin / 60 + ""}).toString()))));
   out.print("\"");


      out.print("))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((maxInactiveInterval - warnMargin) * 1000));
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((maxInactiveInterval - warnMargin) * 1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((maxInactiveInterval - warnMargin) * 1000));
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((maxInactiveInterval - warnMargin) * 1000));
      out.print(");\n    }\n</script>\n\n");
      out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>");
      out.print("\n\n");
      out.print(String.valueOf(common.jspTools.UtilBean.getToolbarPos(ctx)));
      out.print("\n\n");
      out.print("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>");
      out.print("\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

// outText holds the finished breadcrumb table; sb holds its cells and is rebuilt on each step so
// parent cells can go in front of the ones already built.
StringBuffer outText = new StringBuffer();
StringBuffer sb = new StringBuffer();
TopMenu2     myMenu = (TopMenu2)ctx.getMenu(subMenu);
IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(myMenu.getColorSchemeName());
outText.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
// The current page's cell is plain bold text with width 100%, so it fills the row after the linked
// parent cells.
sb.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
sb.append("<b><font color='#111111'>");
sb.append(myMenu.getMainPageName(ctx));
sb.append("</font></b></td>");

// Prepend one linked cell per parent menu to build the breadcrumb path
while(myMenu.getParentMenu() != null)
{
    // For menus C under B under A, the loop yields A link, separator, B link, separator, then C;
    // the top menu, which has no parent, shows getName while the others show their main page name.
    myMenu = (TopMenu2)myMenu.getParentMenu();
    String menuName =(null == myMenu.getParentMenu()?myMenu.getName():myMenu.getMainPageName(ctx));

    StringBuffer oldSb = sb;
    sb = new StringBuffer();
    sb.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
    sb.append(ctx.getPageURL(myMenu.getMainPageId()));
    sb.append("'><b><font color='#111111'>");
    sb.append(menuName);
    sb.append("</font></b></a></td>");
    
    sb.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");
    sb.append(oldSb);
}
// The breadcrumb uses only single quotes in its markup because it is placed inside a double-quoted
// JavaScript string further below.
outText.append(sb);
outText.append("</tr></table>");

      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
 

// For pages flagged for adding, a link to this page is pushed to the left frame's
// LastVisitedModule; each frame in the chain is null-checked, so a page opened outside the
// frameset skips the call.
if (ctx.getPageAddFlag(subMenu)) {

    StringBuffer bookmarkBuffer = new StringBuffer();
    bookmarkBuffer.append("<a class=popupMenu target=rightframe href=\"")
               .append(ctx.getPageURL(subMenu))
               .append("\">")
               .append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">")
               .append(ctx.getPageTitle(subMenu))
               .append("</td>").append("</a>");

      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print(String.valueOf(ctx.getPageId(subMenu)));
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print(String.valueOf(subMenu));
      out.print("', '");
      out.print(String.valueOf(common.util.StringUtils.escapeForJS(bookmarkBuffer.toString())));
      out.print("');\n           }\n        }\n    }\n");
 
}

      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      // Writes the breadcrumb into the parent window's path_of_active_page element, if the parent
      // has one.
      out.print(String.valueOf(outText.toString()));
      out.print("\";\n    }\n}\n\n</script>\n\n");


	// These hidden inputs carry the numeric page id and its string id; they sit outside any form
	// on this page.
	out.println("<input type=hidden name=pageId value='"+subMenu+"'>");

	out.println("<input type=hidden name=pageStr value='"+ctx.getPageId(subMenu)+"'>");

// Ends the header span; the body span that follows ends after the body whichever branch is taken.
ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));

                    ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
                    

			
		    // The flag set invalid during the access check is reset after the warning, so the next
		    // request checks access afresh.
		    if(!ctx.isValid())
		    {
		         out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
		         out.println("You do not have privilege to access this page.<br>");
		         out.println(ctx.getGUIContext().getLook().endParagraph());
		         ctx.setValid(true);
		    }   // End of No privilege
		    else  // Here is start of page content
		    {

      // SMARTRENDERER carries two localized messages, escaped for JavaScript strings, for client
      // scripts to use.
      out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
      out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL) .toString())));
      out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
      out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED) .toString())));
      out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");

      // submitSelectionsForm fills selection_form and chooses its target by type code: the static
      // code goes to the browse-select page and the dynamic code to the dynamic item-selection
      // page; any other code returns false without submitting.
      out.print("\n\n<script language=JavaScript>\n    function submitSelectionsForm(doit, selectionType, selectionId, selectionName, catalogId, versionId)\n    {\n        var formObj = document.selection_form;\n        formObj.doit.value = doit;\n        formObj.selection_id.value = selectionId;\n        formObj.selection_name.value = selectionName;\n        formObj.ctg_id.value = catalogId;\n        formObj.ctg_version.value = versionId;\n        if (selectionType == '");
      out.print(String.valueOf(((common.enum_.Enum) (Object)common.enum_.gen.SelectionTypeEnum.STATICSELECTION_ENUM).db));
      out.print("')\n        {\n            formObj.action = '");
      out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT)));
      out.print("';\n        }\n        else if (selectionType == '");
      out.print(String.valueOf(((common.enum_.Enum) (Object)common.enum_.gen.SelectionTypeEnum.DYNAMICSELECTION_ENUM).db));
      out.print("')\n        {\n            formObj.action = '");
      out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_ITEM_SEL_DYNAMIC)));
      out.print("';\n        }\n        else\n        {\n            return false;\n        }\n        formObj.submit();\n        return true;\n    }\n\n    function submitSelectionDelete(selectionId)\n    {\n        var formObj = document.sel_del_form;\n        formObj.selection_id.value = selectionId;\n        formObj.doit.value = 'del_sel';\n        formObj.submit();\n        return true;\n    }\n\n    function catPreviewForm(selectionId)\n    {\n        var formObj = document.cat_preview_form;\n        formObj.selection_id.value = selectionId;\n        formObj.submit();\n        return true;\n    }\n\n</script>\n\n");

                        // The console writes to the page writer in order: table form start, the
                        // selection rows, then table form end; its reload form is written later,
                        // after the other forms.
                        IConsole console = new ItemSelectionConsole(ctx, fRequest, out, subMenu);
                        console.startTableForm();
                        console.display();
                        console.endTableForm();


                        // The back link returns to this console with the console's own parameters;
                        // it is written into the selection and preview forms so the pages they
                        // open can come back here.
                        BackLink backLink = new BackLink(fRequest).addNewLink(Tools.getURL(ctx, subMenu), ctx.getMessage(ResourceList.ITEM_INFO_SELECTION_CONSOLE).toString(), console.getBackLinkParameters()); 

                        ButtonList buttonList = new ButtonList();
                        // Each button calls submitSelectionsForm with doit 'new', the static or
                        // dynamic type code and empty ids, then returns false so the click itself
                        // does not submit.
                        buttonList.addButton(UtilBean.getSubmitButtonJS(ctx, 
                            ctx.getMap(ResourceList.CATALOG_MAP_NEW_BASIC_SELECTION), 
                            "onclick=\"submitSelectionsForm('new', '" + ((common.enum_.Enum) (Object)common.enum_.gen.SelectionTypeEnum.STATICSELECTION_ENUM).db + "','','', '', ''); return false\"", true));
                        buttonList.addButton(UtilBean.getSubmitButtonJS(ctx, 
                            ctx.getMap(ResourceList.CATALOG_MAP_NEW_ADVANCED_SELECTION), 
                            "onclick=\"submitSelectionsForm('new', '" + ((common.enum_.Enum) (Object)common.enum_.gen.SelectionTypeEnum.DYNAMICSELECTION_ENUM).db + "','','', '', ''); return false\"", true));               
                           
                        out.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttonList));
                        out.println(buttonList.display());


      out.print("\n\n");
      out.print(String.valueOf(common.web.webactions.gen.EditObjectGroupWA.getFormAndJS(ctx, backLink)));
      out.print("\n\n<form method=post name=selection_form action=''>\n    <input type=hidden name=doit>\n    <input type=hidden name=selection_name>\n    <input type=hidden name=selection_id>\n    <input type=hidden name=ctg_id>\n    <input type=hidden name=ctg_version>\n    ");
      out.print(String.valueOf(backLink.getIntoForm()));
      out.print("\n</form>\n\n<form method=\"post\" action=\"");
      out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_PREVIEW_SELECT)));
      out.print("\" name=cat_preview_form >\n    <input type=hidden name=selection_id value=\"\">\n    ");
      out.print(String.valueOf(backLink.getIntoForm()));
      out.print("\n</form>\n\n<form method=\"post\" action=\"");
      // The delete form posts back to this same page; submitSelectionDelete sets doit to 'del_sel'
      // and the selection id before submitting.
      out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SELECTIONS_CONSOLE)));
      out.print("\" name=sel_del_form >\n    <input type=hidden name=selection_id value=\"\">\n    <input type=hidden name=doit value=\"\">\n</form>\n\n<p>\n\n");
      console.displayReloadForm();
      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");


                        }
		ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));


      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

	// The server time comes from the timer created before the locale step, and it is also recorded
	// against this page id; any failure here only prints a stack trace, so the bottom row and
	// closing tags are still written.
	try {
		timer.stop();
		out.println("sPerformance += \"[Server (ms): " + timer.getDiff()+"]\";");
		AustinPerformance.update(subMenu, timer.getDiff());
	} catch(Throwable t) {
            t.printStackTrace();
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

} catch (Throwable t) {
     
      // The default error output is a script that sends the top window to the static error page;
      // it is replaced by a stack trace only when exception_visible is "true" and the context's
      // isAustin check holds.
      String retMsg =
                "<script language=\"JavaScript\">" + "\n"
                + "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
                + "</script>\n";
                
            try {

                // Exceptions that are not AustinException are logged under "jsp.footer" before any
                // error output.
                if( !(t instanceof common.error.AustinException) ) {
                    Logger myLog = Logger.getLogger("jsp.footer");
                    myLog.error("Not an AustinException", t);
                }

                String bExceptionTrace = common.util.Configuration.getValue("exception_visible", "");
                if( "true".equals(bExceptionTrace) && ctx.isAustin() ) {
                    CharArrayWriter outBuffer = new CharArrayWriter(1000);
                    PrintWriter pFile = new PrintWriter(outBuffer);
                    t.printStackTrace(pFile);
                    retMsg = common.jspTools.UtilBean.showError(ctx, outBuffer.toString());
                    pFile.close();
                }                
            } catch (Throwable thr2) {
            } finally {
     
                // Any failure while logging or formatting the trace is swallowed, and whichever
                // message was built last is still written.
                out.println(retMsg);
            }
            
} finally {   // this finally block is for CCD ( for logging )

         // Order matters: resources are cleaned, the page span is ended, a transaction is started
         // so dumping the perf log is committed together with pending work, then commit runs.
         try {
	          ctx.getDBContext().cleanUp();

	          ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));

              //Run "commit();" to commit all pending db operations and log perf information.
	          ctx.getDBContext().useTransaction();
                  ctx.getPerfLog().dump();
	          ctx.getDBContext().commit();

         } catch (Throwable t3) {

              // A failed commit or dump is rolled back and logged; cleanUp runs again in the inner
              // finally either way, and the thread is unregistered afterwards.
              ctx.getDBContext().rollback();
                  
              t3.printStackTrace();
              Logger myLog = Logger.getLogger("jsp.footer");
              myLog.error("Performance: rollback", t3);

          } finally {
              ctx.getDBContext().cleanUp();
          }
          common.util.FuzaoThread.unregisterThread();
      } // this finally block is for CCD ( for logging )     			



      // A forward requested during the page runs only after commit; the URL is cleared from the
      // GUI context before forwarding so a later request does not repeat it.
      if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
            {
                StringBuffer params = new StringBuffer("");
                HashMap hParams = ctx.getGUIContext().getJSPForwardParams();
                if (null != hParams && hParams.size() > 0)
                {
                   // The first entry gets "?" and the rest "&", in the map's iteration order:
                   // {a=1, b=2} gives "?a=1&b=2" or "?b=2&a=1"; keys and values are appended as
                   // they are, with no encoding.
                   int i = 0;
                   for (Iterator it=hParams.entrySet().iterator(); it.hasNext(); i++)
                   {
                       Map.Entry entry = (Map.Entry) it.next();
                       String key = (String) entry.getKey();
                       String value = (String) entry.getValue();
                        if (i == 0)
                            params.append("?" + key + "=" + value + "");
                        else
                            params.append("&" + key + "=" + value + "");
                   }
                }
                // The query text is turned into UTF-8 bytes and read back as ISO8859-1, one char
                // per byte, so a value "é" becomes two chars in the URL.
                String forwardURL = ctx.getGUIContext().getJSPForwardURL() + new String(params.toString().getBytes("UTF-8"), "ISO8859-1");
                ctx.getGUIContext().setJSPForwardURL(null);    
      // JspWriter.clear() throws IOException once any output has been flushed. With a 65536-byte
      // autoflush buffer, a long page then ends in the handler below instead of forwarding.
      out.clear(); pageContext.forward(forwardURL);
return;
            }         
            

      out.print("\n");
      out.print("\n");
      out.print("\n");

} catch (Throwable t2) {
			// Any nested body writers are popped until the page's own writer is current again,
			// then the container's page-exception handling takes over.
			while(out != null && (out != out_) ) {
				out = pageContext.popBody();
			}

			((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t2);
		}
	}
}
