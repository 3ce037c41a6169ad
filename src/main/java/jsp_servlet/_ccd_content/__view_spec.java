/*
 * Renders, as a WebLogic JSP servlet, a page that lists specifications in two dropdowns and posts
 * the chosen id to the spec tree page. One list is for the user's company and the other is for the
 * fixed company id -2. Each request first gets or creates the session's AustinContext and forwards
 * users without a valid security context to the login page. It then checks page privileges,
 * applies locale and look changes from request parameters, and writes the header, menu path and
 * session-timeout scripts, followed by the body or a no-privilege warning. Timings collect in the
 * context's perf log, which the finally block writes and commits through the context's database
 * connection. Any forward the GUI context asks for is done last, after clearing the buffered
 * output.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenCtgSpcSpecification;
import common.gendb.GenCtgSpcSpecificationTable;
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
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * subMenu is the page id handed to nearly every context call below: privilege lookups, URLs,
 * titles, perf-log keys, the activity log and the menu path all key on it.
 */
public final class __view_spec extends JspBase implements StaleIndicator
{
    /**
     * Page id of this page
     */
    static int subMenu = ResourceList.PAGE_OBJ_VIEW_SPEC;

    /**
     * CVS information
     */
    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/content/jsp/view_spec.jsp#1 $";
    static final String cvsTagName = "$Name:  $";

    /**
    Return true if this JSP or one of its includes has changed.
     */
    public boolean _isStale()
    {
        // Casts the servlet context to WebLogic's StaleChecker. The checks return true at the
        // first stale resource, starting with this page and then each of its five included
        // fragments, and return false only when none of them is stale.
        javax.servlet.ServletContext context = ((javax.servlet.ServletConfig)getServletConfig()).getServletContext();
        javax.servlet.Servlet cserv = null;
        long jet = 0L;

        // Checking myself
        if ( ((weblogic.servlet.jsp.StaleChecker)context).isResourceStale("/ccd_content/view_spec.jsp", 1112126379000L, "7.0.2.0") )
        {
            return true;
        }

        // Checking includes
        if ( ((weblogic.servlet.jsp.StaleChecker)context).isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0") )
            return true;
        if ( ((weblogic.servlet.jsp.StaleChecker)context).isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0") )
            return true;
        if ( ((weblogic.servlet.jsp.StaleChecker)context).isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0") )
            return true;
        if ( ((weblogic.servlet.jsp.StaleChecker)context).isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0") )
            return true;
        if ( ((weblogic.servlet.jsp.StaleChecker)context).isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0") )
            return true;

        // Else
        return false;
    }

    /**
     * Runs the same six resource checks, in the same order as _isStale, against a StaleChecker
     * supplied by the caller instead of one taken from a servlet instance.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc)
    {
        javax.servlet.Servlet cserv = null;
        long jet = 0L;

        // Checking myself
        if ( sc.isResourceStale("/ccd_content/view_spec.jsp", 1112126379000L, "7.0.2.0") )
            return true;

        // Checking includes
        if ( sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0") )
            return true;
        if ( sc.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0") )
            return true;
        if ( sc.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0") )
            return true;
        if ( sc.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0") )
            return true;
        if ( sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0") )
            return true;

        // Else
        return false;
    }

    /**
    _jspService() is the method used by the servlet to render the JSP.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, javax.servlet.ServletException
    {
        javax.servlet.ServletConfig config   = getServletConfig();
        javax.servlet.ServletContext context = config.getServletContext();
        Object page = this;

        // The page takes part in a session, uses a 65536-character buffer and autoflushes. The
        // forwards below depend on that buffer not having been flushed.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
        JspWriter out = pageContext.getOut();
        JspWriter __jsp_curr_out = out;
        // getSession(true) creates a session when none exists, so the session attribute lookup
        // below always has a session to read from.
        HttpSession session = request.getSession(true);

        try
        {
            // Static markup goes into the buffered writer and reaches the client only when the
            // buffer fills or the page ends. That is why the headers and content type set further
            // down still take effect.
            out.print("<!-- \n");
    out.print("-- IBM Confidential\n");
    out.print("-- OCO Source Materials\n");
    out.print("-- 5724-I68.\n");
    out.print("-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n");
    out.print("-- US Government Users Restricted Rights - Use, duplication or disclosure \n");
    out.print("-- restricted by GSA ADP Schedule Contract with IBM Corp.\n");
    out.print("--> \n");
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
    out.print("    \n\n");
    out.print("\n");
    out.print("\n\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
 
 
 

              /**
             * page variables
             */
            AustinContext ctx = null;
         
            out.print("\n");
            out.print("\n");
            out.print("\n");

            // The three headers stop browsers and proxies from caching the page, so each visit
            // goes back to the server for the privilege check and the current spec lists.
            response.setHeader("Pragma", "no-cache"); // HTTP 1.0
            response.setHeader("Expires", "-1"); // HTTP 1.0
            response.setHeader("Cache-Control", "no-cache"); // HTTP 1.1

            out.print("\n\n");
    out.print("\n\n");

        ((javax.servlet.ServletResponse)response).setContentType("text/html; charset=" + common.util.Const.CHARSET_VALUE);

            out.print("\n");

        // This is double-checked creation. The unlocked read covers the common case, and the
        // second read inside the session lock stops two concurrent first requests of one session
        // from each storing a different AustinContext.
        ctx = (AustinContext)session.getAttribute("ctx");
        if (ctx == null) {
            synchronized(session)
            {
            ctx = (AustinContext)session.getAttribute("ctx");
            if (ctx == null){
                ctx = new AustinContext();
                session.setAttribute ("ctx", ctx);
            }
             }
        }
       
            out.print("\n");

        FuzaoRequest fuzao_request = new FuzaoRequest(request);
        // paramTrigoLogin stays null unless checkString yields a value, and the checks below use
        // that to tell a login submission from a plain page request.
        String paramTrigoLogin = StringUtils.checkString(fuzao_request.getParameter("trigo_login"), null);

        if (null != paramTrigoLogin){
            // A login request re-initializes the shared context from the request before the
            // validity check, so a successful login can continue straight into this page.
            ctx.initializeContextFromRequest(fuzao_request);
        }

        // Without a valid security context the request ends here with a forward to the login page.
        // The return sits outside the inner try, so the finally that dumps the perf log and
        // unregisters the thread does not run, and neither step has started yet.
        if(!ctx.getSecurityContext().isValid()){

        // In case of an invalid login, populate GUIContext with data needed on the login page to forward after successful login back to its original page.
        String strParams = null;
        if ((subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER ) || (null != paramTrigoLogin))
        {
            // The full URI plus query string is kept so the login page can return here. Otherwise
            // a null forward URL is stored, which overwrites any earlier value.
            strParams = fuzao_request.getRequestURI() + (null == fuzao_request.getQueryString() ? "" : "?" + fuzao_request.getQueryString());
        }
        ctx.getGUIContext().setJSPForwardURL(strParams);

                 out.print("\n");

                 
  // out.clear drops the markup written so far so the forward starts from an empty buffer. This
  // works only because nothing has been flushed yet.
  out.clear();pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx,ResourceList.PAGE_OBJ_ENTER_LOGIN)));  

                 return;
        }

        try
        {   
        // This registration is paired with FuzaoThread.unregisterThread in the outer finally,
        // which also runs when rendering throws.
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

        // reset the performance object
        ctx.getPerfLog().reset();
        // The reset clears timings left in the session-wide perf log by earlier requests. The
        // Page:: entry begun here is ended in the finally, just before the log is dumped.
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

            // must check to see if user has privilege to access
        // the selected submenu, by checking the properties file
        boolean noPrivilege = ( ( subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE )
        && ( subMenu != ResourceList.PAGE_OBJ_SIGN_OUT )
        && ( ! ctx.getSecurityContext().hasAccess(
                 ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))))
           && ( subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY )
           && ( subMenu != ResourceList.PAGE_OBJ_RENDERER )
           && ( subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP )
           && ( subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);

        // Also we need to check if the invoked JSP should only be accessible by Austin / SUPERUSER
        // in this case the user should also be considered "illegal"
        // Also, some Help and rendering pages are available to Austin users only
        boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

        // The page is illegal when the user lacks the pageId__view action or the page is marked
        // Austin-only for a non-Austin user. noPrivilege is forced false for the page ids exempted
        // above. Page ids starting with HELP_ are never invalidated; for example HELP_X gives
        // indexOf 0, so the condition fails.
        if ( ( noPrivilege || austinOnly ) && ( ctx.getPageId(subMenu).indexOf("HELP_") != 0 ) )
        {
            // Only the context flag is cleared here: the header still renders, and the body later
            // shows a warning instead of the spec form.
            ctx.setValid(false);
        }
    

        ctx.getGUIContext().setCurrentSubMenu(subMenu);
        // companyId is the context's current company, used below when an Austin user's activity is
        // logged.
        int companyId = ctx.getCompanyId();
       
           
            out.print("\n\n");
            out.print("\n");
            out.print("\n");
            out.print("<!-- \n");
    out.print("-- IBM Confidential\n");
    out.print("-- OCO Source Materials\n");
    out.print("-- 5724-I68.\n");
    out.print("-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n");
    out.print("-- US Government Users Restricted Rights - Use, duplication or disclosure \n");
    out.print("-- restricted by GSA ADP Schedule Contract with IBM Corp.\n");
    out.print("--> \n");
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
    out.print("\n\n\n<!-- i18n_begin by dev_a, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by dev_a, 2004-07-19 -->\n\n");
    out.print("\n");
    out.print("\n");
 
    /** 
     * Use the GB18030 font when GB18030 support is enabled
     */
    
   String style_GB18030 = "";
    // The style attribute stays empty unless the GB18030_enabled setting is exactly on. When set,
    // it is spliced into the cell markup of the show() popup script.
    if (common.util.Configuration.getValue("GB18030_enabled", "off").equals("on"))
    {
        style_GB18030 = "style=\"font-family:宋体-18030\"";
    }
    
    // show(obj) displays the selected option's text in an IE popup. It first opens a zero-size
    // popup to read the content's scrollWidth, hides it, and then reopens it at the mouse offsets
    // with that width.
    out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by dev_b, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
    out.print(String.valueOf(style_GB18030));
    out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
    out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
 
             /**
              * AustinTimer measures the server time of the page
              */
            AustinTimer austinTimer = new AustinTimer();
		
		
        // Check to see if I need to set a new locale
		if(null != fuzao_request.getParameter("locale")){
		    // The value is split on underscores into at most three parts. en_US gives language en
		    // and country US with an empty variant, a bare de leaves country and variant empty,
		    // and tokens past the third are ignored.
		    String param_locale = fuzao_request.getParameter("locale");

			String language = "";
			String country = "";
			String variant = "";

			StringTokenizer st = new StringTokenizer(param_locale, "_");
			if(st.hasMoreTokens()){
			   language=st.nextToken();
			   if(st.hasMoreTokens()){
				   country=st.nextToken();
				 if(st.hasMoreTokens()){
				   variant=st.nextToken();
				 }
			   }
			}
			// update locale information
			Locale locale = new Locale(language, country, variant);
			// Setting the locale before any localized output means the bidi check, the title and
			// the messages of this same response already use it.
			ctx.getLocaleContext().setLocale(locale);
		}
		
		// Write the user log
        if ((ctx.getSecurityContext().getLogFlag() & 1) == 1)
        {
            // Only bit 1 of the log flag turns on activity logging, so flag 3 logs and flag 2 does
            // not. Austin users are logged against the context's current company, others against
            // their own security-context company.
            int userId = ctx.getSecurityContext().getUserId();
            int lcompanyId = ctx.isAustin() ? companyId : ctx.getSecurityContext().getCompanyId();

            // Each logged view inserts a row holding the user, the company, this page id and the
            // current time.
            common.gendb.GenSecLogUseractivityTable.insert(ctx, new common.gendb.GenSecLogUseractivity(userId, lcompanyId, subMenu, new Date()));
        }

        // Set page context
        ctx.getLocalContext().setPage(subMenu);
      

        // This header timing is ended after the hidden page inputs are written, so it covers the
        // head, the scripts and the menu path.
        ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

        // Check to see if I need to change the look'n'feel
        if(null != fuzao_request.getParameter("display_look")){
               String pLook = fuzao_request.getParameter("display_look");
               // buildLook runs before the look's stylesheet is printed below, so a changed look
               // already applies to this response.
               ctx.getGUIContext().buildLook(pLook);
        }
       
            out.print("\n\n<html ");
 // Locales of bidi regions get dir="RTL" on the html element.
 if (common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) { 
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

    // max_inactive_interval is read in seconds, with 1800 given to checkInt as the fallback, and
    // halfTimeout is one sixth of it. With 1800, halfTimeout is 300, so the scripts react after
    // (1800-300)*1000 = 1500000 ms without a post, and the message shows 300/60 = 5 minutes.
    int session_timeout = common.util.StringUtils.checkInt(common.util.Configuration.getValue("max_inactive_interval"), 1800);
    int halfTimeout = session_timeout / 6;

    
            // Each reset function measures the time since the last post. Past the threshold, it
            // asks the user and, on confirmation, submits reset_session_form and schedules itself
            // again. Before the threshold, it reschedules for the threshold minus the elapsed
            // time.
            out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            out.print(String.valueOf((session_timeout - halfTimeout) * 1000));
            out.print(")\n        {\n            if (window.confirm(\"");
            out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {((halfTimeout / 60) + "")}))));
            out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print(String.valueOf((session_timeout - halfTimeout) * 1000));
            out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print(String.valueOf((session_timeout - halfTimeout) * 1000));
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            out.print(String.valueOf((session_timeout - halfTimeout) * 1000));
            out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
            // The message is escaped twice because it ends up in a JavaScript string that is
            // itself inside the single-quoted string passed to writeln in the popup, one escape
            // per level of nesting.
            out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {((halfTimeout / 60) + "")})))));
            out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print(String.valueOf((session_timeout - halfTimeout) * 1000));
            out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print(String.valueOf((session_timeout - halfTimeout) * 1000));
            // IE4 browsers submit the reset form into a hidden zero-size iframe. Other browsers
            // use a small popup window that writes and runs its own confirm script and form, then
            // closes.
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print(String.valueOf((session_timeout - halfTimeout) * 1000));
            out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print(String.valueOf((session_timeout - halfTimeout) * 1000));
            out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
            out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
            out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

// build the path of the active page, using the menu's color scheme
StringBuffer pathBuf = new StringBuffer();
// pathBufTemp collects the path cells from the page up to the root menu, and pathBuf wraps the
// finished cells in a one-row table.
StringBuffer pathBufTemp = new StringBuffer();

// The walk starts at this page's menu. Its color scheme supplies the separator image placed
// between path entries.
TopMenu2 pathMenu = ctx.getMenu(subMenu);

// get color scheme. these information is used to display the image for seperators between menu item
IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(pathMenu.getColorSchemeName());

// open the path table
pathBuf.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

// let initialize the buffer with the name of the current active page
pathBufTemp.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
pathBufTemp.append("<b><font color='#111111'>");
pathBufTemp.append(pathMenu.getMainPageName(ctx));
pathBufTemp.append("</font></b></td>");

// walk up the parent menus, prepending each one to the path
while (pathMenu.getParentMenu() != null)
{
    pathMenu = pathMenu.getParentMenu();

    // The root menu, the one with no parent, is shown by its plain name; menus below it are shown
    // by their main page name.
    String pathName = null == pathMenu.getParentMenu() ? pathMenu.getName() : pathMenu.getMainPageName(ctx);

    // Prepending works by swapping in a fresh buffer, writing this menu's linked cell and a
    // separator, and then appending the old buffer. For root A, menu B and page C, the loop builds
    // B, sep, C and then A, sep, B, sep, C, with only C left as an unlinked cell.
    StringBuffer previousPath = pathBufTemp;
    pathBufTemp = new StringBuffer();

    pathBufTemp.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
    pathBufTemp.append(ctx.getPageURL(pathMenu.getMainPageId()));

    pathBufTemp.append("'><b><font color='#111111'>");
    pathBufTemp.append(pathName);
    pathBufTemp.append("</font></b></a></td>");

    String imgTag = colorScheme.getSeparatorImgTag(ctx);
    pathBufTemp.append("<td valign='middle'>" + imgTag + "</td>");
    // prepend the current path to the previous path
    pathBufTemp.append(previousPath);
}

// After the loop, pathBufTemp starts at the root menu and ends at the current page.
pathBuf.append(pathBufTemp);

pathBuf.append("</tr></table>");


            // The three page_bookmark variables start empty. Only the submenu id is filled in
            // below, and only for pages with the add flag.
            out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

// For flagged pages, the emitted script walks top.frames[0].frames[0].frames[0]. If that frame has
// a LastVisitedModule instance, the script registers this page id with a JS-escaped link to the
// page URL and title; if any frame or object is missing, the call is skipped.
if (ctx.getPageAddFlag(subMenu))
{
	String page_link = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" +
	                   "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
					   ctx.getPageTitle(subMenu) + "</td></a>";


    
            out.print("\n   page_bookmark_mylinks_submenu_id = '");
            out.print(String.valueOf(ctx.getPageId(subMenu)));
            out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
            out.print(String.valueOf(subMenu));
            out.print("', '");
            out.print(String.valueOf(StringUtils.escapeForJS(page_link)));
            out.print("');\n           }\n        }\n    }\n");
 
}
 

            // The path table is placed into the parent window's path_of_active_page element only
            // when that element exists.
            out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
            out.print(String.valueOf(pathBuf.toString()));
            out.print("\";\n    }\n}\n\n</script>\n\n");
// These hidden inputs carry the numeric subMenu value and its string page id in the page markup.
out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");
 
          
              // Finish performance summary for header
           ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));

           // Let's record the begin of the page body

        ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

           // When the privilege check has cleared the flag, a warning paragraph replaces the whole
           // spec form for this response.
           if(!ctx.isValid())
           {
                  out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                  out.println("You do not have privilege to access this page.<br>");
                  out.println(ctx.getGUIContext().getLook().endParagraph());
                  // Set the context to avoid infinite loop
                  ctx.setValid(true);
           }
           else
           {
            // SMARTRENDERER exposes two localized, JS-escaped messages as properties of a global
            // object for client scripts.
            out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
            out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
            out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
            out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
            out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");

            // checkViewForm copies the value selected in the company list (true) or the second
            // list (false) into the hidden specid field and submits view_form. Both buttons return
            // false from onclick, so only this scripted submit runs.
            out.print("\n\n<script language=\"JavaScript\">\n    function checkViewForm(bool) {\n        var f = document.view_form;\n        var sel = \"\";\n        if (bool) {\n            sel = getSelectedValue(f.sel_cmp_spec_id).value;\n        }\n        else {\n            sel = getSelectedValue(f.sel_all_spec_id).value;\n        }\n        f.specid.value = sel;\n        f.submit();\n        return true;\n    }\n</script>\n");

         // thePrevLink is rebuilt from the request, and theNewLink extends it with this page's URL
         // and localized title, so later pages can link back here.
         BackLink thePrevLink = new BackLink(fuzao_request);
         BackLink theNewLink = thePrevLink.addNewLink(Tools.getURL(ctx, subMenu), " " + ctx.getMessage(ResourceList.CATEGORY_INFO_VIEW_SPECS).toString(), "");

         out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, ctx.getMessage(ResourceList.CATEGORY_INFO_VIEW_SPECS).toString(), -1));

         try
         {
            // Specs are loaded once for the context's company and once for company id -2, whose
            // list appears under the available-system-specs label. A null result or an empty array
            // leaves that row out.
            GenCtgSpcSpecification[] specs = GenCtgSpcSpecificationTable.getByCompany(ctx, ctx.getCompanyId());
            GenCtgSpcSpecification[] sysSpecs = GenCtgSpcSpecificationTable.getByCompany(ctx, -2);
            
            // The form posts doit=view and the chosen id in specid to the spec tree page.
            out.println("<form method=post name=view_form action='" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_TREE) + "'>");
            out.println("    <input type=hidden name=doit value=\"view\">");
            out.println("    <input type=hidden name=specid value=\"\">");
            out.println("<table> ");

            if (specs != null) {
            String[] values = new String[specs.length];
            String[] displays = new String[specs.length];
            // values and displays are parallel arrays. Option i carries spec i's id as text and
            // shows its name, so id 42 named Shirts gives value 42 and label Shirts.
            for (int i=0; i<specs.length; i++) {
                values[i] = Integer.toString(specs[i].getId());
                displays[i] = specs[i].getName();
            }
   
            if (specs.length > 0) 
            {
                out.println("<tr>");
                out.println("<td> " + ctx.getMessage(ResourceList.CATEGORY_INFO_VIEW_SPECS).toString() + "</td>");
                out.println("<td>" + UtilBean.dropDown(ctx, "sel_cmp_spec_id", values, displays, null, null) + "</td>");
                out.println("<td>" + UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.COMMON_MAP_DETAILS), "onclick='checkViewForm(true); return false;'", true) + "</td>");
                out.println("</tr>");
            }
            }


            // The second list is built the same way, but under the name sel_all_spec_id, which is
            // the list checkViewForm(false) reads.
            if (sysSpecs != null) {
            String[] values = new String[sysSpecs.length];
            String[] displays = new String[sysSpecs.length];
            for (int i=0; i<sysSpecs.length; i++) {
                values[i] = Integer.toString(sysSpecs[i].getId());
                displays[i] = sysSpecs[i].getName();
            }
            if (sysSpecs.length > 0) 
            {
                out.println("<tr>");
                out.println("<td> " + ctx.getMessage(ResourceList.CATEGORY_INFO_AVAILABLE_SYSTEM_SPECS).toString() + "</td>");
                out.println("<td>" + UtilBean.dropDown(ctx, "sel_all_spec_id", values, displays, null, null) + "</td>");
                out.println("<td>" + UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.COMMON_MAP_DETAILS), "onclick='checkViewForm(false); return false;'", true) + "</td>");
                out.println("</tr>");
            }
            }
         
            // The new back link is written before the form closes, so its output is part of the
            // view_form that checkViewForm submits.
            out.println(theNewLink.getIntoForm());
            
            out.println("</form>");
            out.println("</table>");
    
         }
         catch(Exception e)
         {
            // Any failure while loading or writing the lists prints a generic processing-error
            // message. Markup already written stays, and the page continues with the paragraph end
            // and the back table.
            out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.SCHEDULER_INFO_ERROR_PROCESSING).toString()));
         }

out.println(ctx.getGUIContext().getLook().endParagraph());
                 out.print("\n");
                 // The back table comes from the previous link chain, not from theNewLink, so it
                 // points to the pages visited before this one.
                 out.print(String.valueOf(thePrevLink.displayBackTable(ctx)));
                 out.print("\n<p>\n");

                 out.print("\n");

                 out.print("\n");

                 out.print("\n");

out.print("\n\n\n<!-- start footer -->\n\n");

          }

          // Finish performance summary for page body
           ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
      

      
            // Client time is the gap between the browser running the earlier initialTime script
            // and reaching this script.
            out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

try
{
  // Server time runs from the timer's creation after the header scripts until this point. It is
  // appended to sPerformance and recorded in AustinPerformance under this page id; a failure here
  // is only printed, so the page still finishes.
  austinTimer.stop();
  out.println("sPerformance += \"[Server (ms): " + austinTimer.getDiff() + "]\";");

  // Update the AustinPerformance Object
  AustinPerformance.update(subMenu,austinTimer.getDiff());
}
catch (Throwable aThrowable)
{
  aThrowable.printStackTrace();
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
 
    } catch (Throwable e_HelpScheduleList) {
        // By default the error output is a script that sends the top window to the static error
        // page.
        String msgScript = "<script language=\"JavaScript\">\n"
                + "top.document.location.href = \""
                + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)
                + "\"\n" + "</script>\n";
        try {
            // An AustinException is not logged here; any other Throwable is logged to jsp.footer
            // with its stack trace.
            if (!(e_HelpScheduleList instanceof AustinException)) {
                Logger.getLogger("jsp.footer").error("Not an AustinException",
                        e_HelpScheduleList);
            }
            // Only when exception_visible is true and the user is an Austin user is the redirect
            // replaced by the stack trace, which is captured through a PrintWriter over a char
            // buffer.
            if ("true".equals(Configuration.getValue("exception_visible", ""))
                    && ctx.isAustin()) {
                CharArrayWriter c = new CharArrayWriter(1000);
                PrintWriter w = new PrintWriter(c);
                e_HelpScheduleList.printStackTrace(w);
                msgScript = UtilBean.showError(ctx, c.toString());
                w.close();
            }
        } catch (Throwable e_Schedule_Art) {
        } finally {
            // Failures while logging or formatting are swallowed, and msgScript, whether redirect
            // or trace, is still printed.
            out.println(msgScript);
        }
    } finally {
        try {
            // Cleanup runs first, then a transaction is opened so the perf log dump can be
            // committed. If any step throws, the transaction is rolled back, and cleanUp runs
            // again in the inner finally.
            ctx.getDBContext().cleanUp();

            // Write the performance summary
            ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
            
            ctx.getDBContext().useTransaction();
            ctx.getPerfLog().dump();
            
            ctx.getDBContext().commit();  

            } catch (Throwable e) {
            ctx.getDBContext().rollback();
            e.printStackTrace();

            Logger.getLogger("jsp.footer").error("Performance: rollback", e);
            
        } finally {
            ctx.getDBContext().cleanUp();
        }
        // Just clean up
        FuzaoThread.unregisterThread();
       
    }

   
       
        // Make sure that JSP forwarding ends up correctly.
        if ((null != ctx) && (null != ctx.getGUIContext()) && (ctx.getGUIContext().isJSPForwardSet()))
        { 
             // A forward requested by the page or its helpers happens after rendering. Parameters
             // are appended as ?k1=v1&k2=v2 in HashMap iteration order, which is unspecified.
             StringBuffer sb = new StringBuffer("");
             HashMap hmap = ctx.getGUIContext().getJSPForwardParams();
             if ((null != hmap) && (hmap.size() > 0))
             {
                   int i = 0;
                   java.util.Iterator iterator = hmap.entrySet().iterator();
                   while (iterator.hasNext())
                   {
                          Map.Entry pairs = (Map.Entry)iterator.next();
                          String strKey = (String)pairs.getKey();
                          String strValue = (String)pairs.getValue();
                          if (0 == i) sb.append("?"+strKey+"="+strValue+"");
                          else sb.append("&"+strKey+"="+strValue+"");
                          i++;
                   }
             }
             // The parameter string is turned into UTF-8 bytes and read back as ISO8859-1, so each
             // byte becomes one char; é, for example, becomes two chars. The forward URL in front
             // of it is not converted.
             String strParams = ctx.getGUIContext().getJSPForwardURL() + new String(sb.toString().getBytes("UTF-8"), "ISO8859-1");
             // The forward URL is cleared before forwarding so that a later request on this
             // session does not forward again.
             ctx.getGUIContext().setJSPForwardURL(null); 

// This forward comes after the whole page has been written, so the clear throws that page away. It
// only works while the response has not been flushed, and the writer autoflushes once its
// 65536-character buffer fills.
out.clear();pageContext.forward(strParams);  

                 return;
        }

        
            out.print("\n");

            out.print("\n");

            out.print("\n");

        }
        catch (Throwable t)
        {
            // Body writers pushed onto the page context are popped until the original writer is
            // current again, and then WebLogic's page exception handling takes over.
            while (out != null && out != __jsp_curr_out)
                out = pageContext.popBody();
            ((PageContextImpl)pageContext).handlePageException(t);
        }
    }
}
