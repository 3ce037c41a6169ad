/*
 * Serves the attribute-group console page: it makes sure the session holds a shared context
 * object, sends unauthenticated users to the login page, checks view rights, and then writes HTML
 * with header scripts, a breadcrumb path, the attribute collection table with its buttons, and a
 * footer with timing figures. Every step reads and updates the session's `AustinContext`, which
 * carries security, locale, GUI, perf-log and database state. Exceptions thrown in the page body
 * are replaced by a script that sends the browser to the static error page. A finally block cleans
 * up the database context and writes the perf log inside a transaction. After that, a forward URL
 * set in the GUI context during the request drops the buffered output and forwards the request
 * there.
 */
package jsp_servlet._ccd_element;

import com.ibm.ccd.console.attrCollection.AttrCollectionConsole;
import com.ibm.ccd.console.interfaces.IConsole;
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
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.security.interfaces.IUserData;
import common.selectBeans.BackLink;
import common.util.ButtonList;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;
import common.web.webactions.gen.EditAttributeGroupWA;
import common.web.webactions.gen.NewAttributeGroupWA;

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
import javax.servlet.ServletRequest;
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
 * This is the Weblogic implementation class for
 * /ccd_element/attribute_group_console.jsp.
 */
public final class __attribute_group_console extends JspBase implements StaleIndicator
{
    // GLOBAL STATIC VARIABLES
	static int subMenu = ResourceList.PAGE_OBJ_ATTRIBUTE_GROUP_CONSOLE;
 

    /**
     * Checks the page and then its five included fragments in order, and returns true at the first
     * resource reported stale. Each path is passed with its own fixed values, so a change to any
     * one of them counts.
     */
    public static boolean _staticIsStale(StaleChecker sc) {
        if (sc.isResourceStale("/ccd_element/attribute_group_console.jsp", 1112126382000L, "7.0.2.0")) {
            return true;
        }

        if (sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }

        if (sc.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }

        if (sc.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }

        if (sc.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }

        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }

        return false;
    }

    /**
     * Method for reporting stale information for the JSP and its included files
     *
     * @return boolean True if one or more file(s) in JSP page is/are stale.
     */
    public boolean _isStale() {
        // The cast requires the servlet context to also implement StaleChecker; otherwise it
        // throws ClassCastException.
        StaleChecker sc = (StaleChecker) getServletConfig().getServletContext();
        return _staticIsStale(sc);
    }

    /** JSP service method */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
        getServletConfig().getServletContext();

        // Buffer is 65536 bytes with autoflush, and the page takes part in the session. Nothing is
        // committed before the login forward below, so out.clear() there can still discard the
        // header output.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
        JspWriter out = pageContext.getOut();
        // Keeps the page's own writer so the outermost catch can pop nested body writers back to
        // it before handling the exception.
        final JspWriter _jsp_out = out;
        // Passing true creates a session when none exists, so the "ctx" lookup below always has a
        // session to read.
        HttpSession session = request.getSession(true);    
        try {
            
            out.print("<!--\n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with Acme Corp.\n-->\n\n");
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
            out.print("\n\n");
            out.print("\n\n\n");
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
            // These three headers tell browsers and proxies not to reuse a cached copy, so each
            // visit comes back through the login and permission checks.
            response.setHeader("Pragma","no-cache");  response.setHeader("Expires","-1");     response.setHeader("Cache-Control","no-cache");
            out.print("\n\n");
            out.print("\n\n");
 response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            out.print("\n");
 AustinContext austinContext = null;    
	  // The unsynchronized read handles the usual case where the context already exists, and it
	  // avoids taking the session lock.
	  austinContext = (AustinContext) session.getAttribute("ctx");
            if ( austinContext == null )
            {
                synchronized ( session )
                {
					// Re-read under the lock, because another request in the same session may have
					// stored a context while this thread waited. Without it, two concurrent
					// requests could each create a context, and one would overwrite the other's
					// state.
					austinContext = (AustinContext) session.getAttribute("ctx");
					if ( austinContext == null )
                    {
						austinContext = new AustinContext(); 
	                    session.setAttribute("ctx", austinContext);
                    }
                }
            }            
            out.print("\n");
 // A request carrying trigo_login first re-initializes the context from the request. If the
 // security context is still not valid, a return URL (request URI plus "?" and the query string,
 // e.g. "/p.jsp?a=1") is kept only for the secure-invoker page or a login submission. out.clear()
 // then drops the header text, and the request is forwarded to the login page. The return skips
 // the rest of the page, including the cleanup finally below.
 FuzaoRequest fr = new FuzaoRequest((request)); String trigo_login = StringUtils.checkString((( ServletRequest) fr ).getParameter( "trigo_login" ), null ); if ( null != trigo_login ) { austinContext.initializeContextFromRequest(fr); } if ( ! ((ISecurityAuthenticationHandler) austinContext.getSecurityContext()).isValid() ) { String returnURL = null; if ( ( subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER ) || null != trigo_login ) { returnURL = ((HttpServletRequest) fr).getRequestURI() + (null == ((HttpServletRequest) fr).getQueryString() ? "" : "?" + ((HttpServletRequest) fr).getQueryString()); } austinContext.getGUIContext().setJSPForwardURL(returnURL); out.print("\n"); out.clear(); 
	      	pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL( austinContext, ResourceList.PAGE_OBJ_ENTER_LOGIN ))); return; 
	} else { // user is valid
	// Registers this page's URL with the current thread. The matching
	// FuzaoThread.unregisterThread() call sits at the end of the finally block below.
	try { FuzaoThread.registerJSP( austinContext.getPageURL(subMenu));
			    // Resets the perf log before opening the "Page::" section, so timings from an
			    // earlier request on the same session context do not mix in. The finally block
			    // closes that section.
			    austinContext.getPerfLog().reset();
			    austinContext.getPerfLog().begin( "Page::" + austinContext.getPageURL(subMenu) );
			    // JSP-specific permission checks
			    boolean bAccessDenied = false;
			    // Denies access when the page is not on the exempt list and the user lacks the
			    // view action built from the page id. For a page id "X" the action name is
			    // "X__view".
			    if ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)		    
					&& (! ((ISecurityAccessHandler) austinContext.getSecurityContext()).hasAccess((ObjectActionInfo.getObjectActionId(austinContext.getPageId(subMenu)+"__view"))) )
				&& (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) && (subMenu != ResourceList.PAGE_OBJ_RENDERER)
				&& (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT))
				{ bAccessDenied = true; }
			    
			// Pages flagged as Austin-only are denied to users whose context is not Austin.
			boolean bAustinPageDenied = ((austinContext.getPageAustinOnlyFlag(subMenu)) && (! austinContext.isAustin()));
			    // by pass the help section
			    if ( (bAccessDenied || bAustinPageDenied) && (austinContext.getPageId(subMenu).indexOf("HELP_")!=0) ){  austinContext.setValid(false); }
			    // A denial does not stop rendering. Unless the page id starts with "HELP_", it
			    // marks the context invalid, and the body then shows a warning instead of the
			    // console.
			    austinContext.getGUIContext().setCurrentSubMenu(subMenu);
			    // Kept for the activity log below, where Austin users are logged under this
			    // company id.
			    int companyId = austinContext.getCompanyId();
			    out.print("\n\n");
            
            out.print("\n");
            out.print("\n");
            out.print("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Corp.\n--> \n");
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
            out.print("\n\n\n<!-- i18n_begin by rmarsh, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by rmarsh, 2004-07-19 -->\n\n");
            out.print("\n");
            out.print("\n");
   // Font style added to the popup when GB18030 is enabled
	String font_style  = "";
	// The font style is added only when the configuration value is exactly "on"; a missing value
	// defaults to "off".
	if(Configuration.getValue("GB18030_enabled","off").equals("on")){
	font_style = "style=\"font-family:\u5b8b\u4f53-18030\"";
    } 
            // The popup script first shows a hidden popup to measure the text's scrollWidth, then
            // shows the real popup at the click offset with that width.
            out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by kdoyle, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
            out.print(String.valueOf(font_style));
            out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
            out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
 // Server timing starts here and stops in the footer, so the reported server time covers the
 // header and body output.
 AustinTimer austinTimer = new AustinTimer(); 
	// The locale parameter is split on "_": "fr_CA" gives language "fr", country "CA" and an empty
	// variant. StringTokenizer skips empty tokens, so "_CA" gives language "CA" and no country.
	if (null != fr.getParameter("locale")) { String lc = fr.getParameter("locale"); String language = ""; String country = ""; String variant = ""; StringTokenizer st = new StringTokenizer(lc, "_"); if (st.hasMoreTokens()) { language = st.nextToken(); if (st.hasMoreTokens()) { country = st.nextToken(); if (st.hasMoreTokens()) { variant = st.nextToken(); } } } Locale nl = new Locale(language, country, variant); austinContext.getLocaleContext().setLocale(nl); } 
    // Only bit 0 of the log flag turns on activity logging. A flag of 3 logs (3 & 1 == 1), while a
    // flag of 2 does not.
    if ( (1 & (((IUserData) austinContext.getSecurityContext()).getLogFlag())) == 1 )
            {
                int userId = ((IUserData) austinContext.getSecurityContext()).getUserId();
                // Austin users are logged under the context's current company; all others are
                // logged under the company on their own user data.
                int logCompanyId = ( austinContext.isAustin() ) ? (companyId) : (((IUserData) austinContext.getSecurityContext()).getCompanyId());  
				GenSecLogUseractivityTable.insert(austinContext, new GenSecLogUseractivity(userId, logCompanyId, subMenu, new Date()));
            }            
       		austinContext.getLocalContext().setPage(subMenu);
             // Opens the header timing section, closed before the body starts. A display_look
             // parameter rebuilds the look before any look-based output, such as the stylesheet
             // written below.
             austinContext.getPerfLog().begin( "Page::Header::" + austinContext.getPageURL(subMenu) );
	         // look can be changed dynamically via url 
	         if (null != fr.getParameter("display_look")) { austinContext.getGUIContext().buildLook(fr.getParameter("display_look")); } 
            out.print("\n\n<html ");
 // Right-to-left direction is set only for locales that LocaleUtils reports as bidi regions.
 if ( LocaleUtils.isBidiRegion(austinContext.getLocaleContext().getLocale()) ) {  out.print(" dir=\"RTL\" ");  } 
            out.print(">\n<head>\n<title>");
            out.print(String.valueOf( Tools.displayTitle(austinContext, subMenu) ));
            out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
            out.print(String.valueOf( Const.CHARSET_VALUE ));
            out.print("\">\n\n");
            out.print(String.valueOf( UtilBean.getHeadFont() ));
            out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
            out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
            out.print("\n\n");
            out.print(String.valueOf( austinContext.getGUIContext().getLook().getStyleSheet() ));
            out.print("\n\n");
            out.print(String.valueOf( UtilBean.getAppFont(austinContext) ));
            out.print("\n\n");
     
        // warn the user before the session times out
        final int session_timeout_seconds = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
        // The timeout defaults to 1800 seconds when max_inactive_interval is not usable, and the
        // warning window is one sixth of it. For 1800, the warning is 300 seconds, every timer
        // below waits (1800 - 300) * 1000 = 1500000 ms, and the message shows 300 / 60 = 5
        // minutes. Integer division rounds down, so a 100-second timeout gives a 16-second warning
        // shown as 0 minutes.
        final int session_timeout_warn_seconds = session_timeout_seconds / 6;
     
        // Each client timer compares the time since the last post with the warning delay. Once the
        // delay is reached, the user is asked to confirm, and a form submit to /blank.jsp keeps
        // the server session alive. Otherwise the timer is rescheduled for the time that remains.
        out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            out.print(String.valueOf( (session_timeout_seconds - session_timeout_warn_seconds) * 1000 ));
            out.print(")\n        {\n            if (window.confirm(\"");
            out.print(common.util.StringUtils.escapeForJS(String.valueOf( austinContext.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,
                                                                                            new Object[]{(session_timeout_warn_seconds / 60) + "" }))));
            out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print(String.valueOf( (session_timeout_seconds - session_timeout_warn_seconds) * 1000 ));
            out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print(String.valueOf( (session_timeout_seconds - session_timeout_warn_seconds) * 1000 ));
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            out.print(String.valueOf( (session_timeout_seconds - session_timeout_warn_seconds) * 1000 ));
            out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
            // Escaped twice because the message sits in a JavaScript string that is itself inside
            // a string passed to writeln in the popup window.
            out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf( austinContext.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,
                                                                                            new Object[]{(session_timeout_warn_seconds / 60) + "" })))));
            out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print(String.valueOf( (session_timeout_seconds - session_timeout_warn_seconds) * 1000 ));
            out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print(String.valueOf( (session_timeout_seconds - session_timeout_warn_seconds) * 1000 ));
            // IE4 browsers refresh through a hidden iframe and form written into this page. Other
            // browsers open a small popup window that builds and submits its own form and then
            // closes.
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print(String.valueOf( (session_timeout_seconds - session_timeout_warn_seconds) * 1000 ));
            out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print(String.valueOf( (session_timeout_seconds - session_timeout_warn_seconds) * 1000 ));
            out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
            out.print(String.valueOf( UtilBean.getToolbarPos(austinContext) ));
            out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
  

  // The breadcrumb is built from the current menu upward. The current page's name comes last and
  // is not a link.
  StringBuffer sbButtons	= new StringBuffer();
  StringBuffer sbLinks		= new StringBuffer();
 
  TopMenu2 pMenu = austinContext.getMenu(subMenu);
  IColorScheme colorScheme = austinContext.getGUIContext().getColorScheme(pMenu.getColorSchemeName()); 
  sbButtons.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    String sName = pMenu.getMainPageName(austinContext);
    sbLinks.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    sbLinks.append("<b><font color='#111111'>");
    sbLinks.append(sName);
	sbLinks.append("</font></b></td>");  
        pMenu=pMenu.getParentMenu();
	// Each ancestor is put in front by swapping in a new buffer and appending the old one. For
	// menus C under B under A, the text goes "C", then "B sep C", then "A sep B sep C".
	while(pMenu!=null)
	 { 
	   // The top menu, with no parent, is labelled by its name; every other ancestor is labelled
	   // by its main page name.
	   String sName2 = ((pMenu.getParentMenu()==null)? pMenu.getName() : pMenu.getMainPageName(austinContext));
	   StringBuffer sbtmp = sbLinks; 
	   sbLinks = new StringBuffer();
	   sbLinks.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
	   sbLinks.append(austinContext.getPageURL(pMenu.getMainPageId()));
	   sbLinks.append("'><b><font color='#111111'>");
	   sbLinks.append(sName2);
	   sbLinks.append("</font></b></a></td>");
	   sbLinks.append("<td valign='middle'>"+colorScheme.getSeparatorImgTag(austinContext)+"</td>");	   
	   sbLinks.append(sbtmp);
          pMenu=pMenu.getParentMenu();
	 } 
   sbButtons.append(sbLinks);       
  sbButtons.append("</tr></table>");
            // Declares the bookmark variables before the optional add-link script below, so they
            // exist even when that script is skipped.
            out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
 
      
      // Only pages with the add flag register a link with the left frame's last-visited list.
      // Every frame and object on the way is checked for null, so the script does nothing outside
      // that frame layout.
      if (austinContext.getPageAddFlag(subMenu))  
      {
            StringBuffer sTemp = new StringBuffer();
            sTemp.append("<a class=popupMenu target=rightframe href=\"");
            sTemp.append(austinContext.getPageURL(subMenu));
            sTemp.append("\">");
            sTemp.append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">");
            sTemp.append(austinContext.getPageTitle(subMenu));
            sTemp.append("</td></a>");
    
     
            out.print("\n   page_bookmark_mylinks_submenu_id = '");
            out.print(String.valueOf( austinContext.getPageId(subMenu) ));
            out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
            out.print(String.valueOf( subMenu ));
            out.print("', '");
            // The link HTML goes inside a single-quoted JavaScript literal, so it is escaped for
            // JavaScript first.
            out.print(String.valueOf( StringUtils.escapeForJS(sTemp.toString()) ));
            out.print("');\n           }\n        }\n    }\n");
             
      } 
            // Puts the breadcrumb table into the parent window's path_of_active_page element, but
            // only when the parent has that element.
            out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
            out.print(String.valueOf( sbButtons.toString() ));
            out.print("\";\n    }\n}\n\n</script>\n\n");
 // Hidden fields carry both the numeric page number and its string id.
 out.println( "<input type=hidden name=pageId value='" + subMenu + "'>"); out.println( "<input type=hidden name=pageStr value='" + austinContext.getPageId(subMenu) + "'>"); 
            austinContext.getPerfLog().end( "Page::Header::" + austinContext.getPageURL(subMenu) );
            austinContext.getPerfLog().begin( "Page::Body::" + austinContext.getPageURL(subMenu) );
            // The valid flag was set by the permission checks at the top of this request.
            if ( austinContext.isValid() )
            {
                // Localized messages are escaped before being placed in double-quoted JavaScript
                // strings on the SMARTRENDERER object.
                out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
                out.print(String.valueOf( StringUtils.escapeForJS( austinContext.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()) ));
                out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
                out.print(String.valueOf( StringUtils.escapeForJS( austinContext.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()) ));
                out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
                out.print("\n\n");
                // This included script is expected to define the ATTRIBUTE_GROUP_CONSOLE messages
                // that del() below uses.
                out.print("\n<script src=\"/js/includefiles/ccd_element/attribute_group_console_jsp_include.jsp\"></script>\n\n");
                out.print("\n");
 // The console writes straight into this page's writer. Its table must be opened before display()
 // and closed after it, so the rows end up inside one form.
 IConsole console = new AttrCollectionConsole(austinContext, fr, out, subMenu);
			console.startTableForm( true );
			console.display(); 
		    console.endTableForm(); 
			BackLink backLink = new BackLink(fr); 
			ButtonList buttons = new ButtonList(); 
			buttons.addButton( austinContext, backLink );  
			buttons.addButton( new NewAttributeGroupWA( austinContext ).getSubmit(true)); 
			// The delete button is added only when the console shows at least one row. Its onclick
			// runs del() and returns false, so the button does not submit the form itself.
			if ( console.getTotalRows() > 0 ) 
			{ 
				buttons.addButton( UtilBean.getSubmitButtonJS(austinContext,  
															  austinContext.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON_LONG),  
															  "onclick='del(); return false;'", true,  
															  austinContext.getMessage(ResourceList.CATALOG_INFO_BUTTON_STRING_DELETE).toString()) );  
			} 
			
			// Adds this console page, with its title and parameters, to the back-link chain. The
			// edit and new forms below can then return here.
			BackLink nextBackLink = backLink.addNewLink( Tools.getURL( austinContext, subMenu ),  
														  console.getTitle(),  
														  console.getBackLinkParameters() );
			
			// scroller 
			
			out.println( austinContext.getGUIContext().getLook().getScroller( subMenu, buttons) ); 
            out.println( buttons ); 
                // del() requires at least one checked del_grp_ids box and a confirmation. It then
                // sets doit to "del" and submits table_bean_form.
                out.print("\n\n<script>\nfunction del()\n{\n    var f = document.table_bean_form;\n    if (checkAtLeastOneCheckBoxIsCheckedOrPopError(f.del_grp_ids, ATTRIBUTE_GROUP_CONSOLE.CHECK_ATTRIBUTE_COLLECTIONS_TO_DELETE_JS))\n    {\n        if (confirm(ATTRIBUTE_GROUP_CONSOLE.DELETE_SELECTED_ATTRIBUTE_COLLECTIONS_JS))\n        {\n            f.doit.value='del';\n            f.submit();\n        }\n    }\n}\n</script>\n\n");
                // The edit and new forms both carry nextBackLink, so finishing either one leads
                // back to this console.
                out.print(String.valueOf( EditAttributeGroupWA.getFormAndJS(austinContext, nextBackLink) ));
                out.print("\n");
                out.print(String.valueOf( NewAttributeGroupWA.getFormAndJS(austinContext, nextBackLink) ));
                out.print("\n\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n\n\n<!-- start footer -->\n\n");
                 
	        }
            else
            {
                // Denied users get only this warning paragraph in place of the console and
                // buttons.
                out.println(austinContext.getGUIContext().getLook().startParagraph(subMenu,"Warning", -1));
                out.println("You do not have privilege to access this page.<br>");
                out.println(austinContext.getGUIContext().getLook().endParagraph());
                // Validity is stored on the session context, so it is set back to true here.
                // Otherwise the denial would carry over to the next page in the session.
                austinContext.setValid(true);
            }
            
            austinContext.getPerfLog().end( "Page::Body::" + austinContext.getPageURL(subMenu) );
            // Client time is measured from initialTime, which the script in the head sets.
            out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
			// Page Performance statistics 
			try {
				// Timer or statistics failures are caught and printed, so the footer and the rest
				// of the page are still written.
				austinTimer.stop();    
				out.println("sPerformance += \"[Server (ms): " + (austinTimer.getDiff()) + "]\";");
				// Records this page's server time under its subMenu number.
				AustinPerformance.update(subMenu, austinTimer.getDiff());
			}
			catch (Throwable th) {
				th.printStackTrace(); 
			                               
			}
            out.print("\n// alert(sPerformance);\n</script>\n\n");
            // The bottom row comes from the current look, which a display_look parameter may have
            // changed earlier.
            out.println( austinContext.getGUIContext().getLook().displayBottomRow (subMenu) );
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
		 
		} catch (Throwable e){
			 // By default an error writes a script that sends the top window to the static error
			 // page.
			 String errorDisplay = "<script language=\"JavaScript\">\n"  
			                         + "top.document.location.href = \"" + Tools.getURL(austinContext, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"  
			                         + "</script>\n";
				try {
					// Only exceptions that are not AustinException are logged here.
					if (!(e instanceof AustinException))   
					{
		   		   	Logger.getLogger("jsp.footer").error("Not an AustinException", e);  
					} 
					
					// Austin users see the full stack trace in place of the redirect, but only
					// when exception_visible is exactly "true".
					if (("true".equals(Configuration.getValue("exception_visible", ""))) && (austinContext.isAustin()))  
				 {  
					CharArrayWriter caw = new CharArrayWriter(1000);  
					PrintWriter pw = new PrintWriter(caw);   
					e.printStackTrace(pw);    
					errorDisplay = UtilBean.showError(austinContext, caw.toString());   
					pw.close();  
				}  
				} catch (Throwable ex) {} finally {  
				// Printed in a finally block, so some error output is written even when logging or
				// building the trace throws.
				out.println(errorDisplay);  
			   }  
		 } finally{
				try {
				// Cleans up the database context before the perf log is written, so the log gets
				// its own transaction. The "Page::" section opened at the top is closed next.
				austinContext.getDBContext().cleanUp();
			        austinContext.getPerfLog().end( "Page::" + austinContext.getPageURL(subMenu) );
		  	        // The transaction must start before dump() so that the commit covers the
		  	        // perf-log writes.
		  	        austinContext.getDBContext().useTransaction(); // To start off a DBMS transaction
					austinContext.getPerfLog().dump();
					austinContext.getDBContext().commit();
		        } catch (Throwable e){
					// If closing, dumping or committing fails, the transaction is rolled back and
					// the error is logged. The finally below cleans up the database context in
					// either case.
					austinContext.getDBContext().rollback();
					e.printStackTrace();
		                        Logger.getLogger("jsp.footer").error("Performance: rollback", e);       
		        }  finally {
		        austinContext.getDBContext().cleanUp();
		        } 
		 // Runs after all cleanup, and pairs with the registration at the start of the page body.
		 FuzaoThread.unregisterThread(); 

		 }   

	 // Runs after the cleanup, for forwards requested during this request through the GUI context.
	 if ((null != austinContext) && (null != austinContext.getGUIContext()) && 
	  		austinContext.getGUIContext().isJSPForwardSet()) 
			{ 
			  StringBuffer queryString = new StringBuffer("");
			  HashMap jspForwardParams = austinContext.getGUIContext().getJSPForwardParams();
			  // Parameters are joined in the map's iteration order. The first one gets "?" and the
			  // rest get "&", e.g. "?a=1&b=2".
			  if ((null!=jspForwardParams) && (jspForwardParams.size()>0)){
			  int i = 0; 
	  	  	  for (Map.Entry entry : (Set<Map.Entry>) jspForwardParams.entrySet())
			  { 
	  			String name = (String)entry.getKey(); 
	  		    String value = (String)entry.getValue(); 
	  		    if (i==0) queryString.append("?"+name+"="+value+""); 
	  		else 
	  			queryString.append("&"+name+"="+value+""); 
	  		    i++; 
	  		}
			   } 
	  		    //utf-8 for the query string
	  		    String queryForward = new String(queryString.toString().getBytes("utf-8"),"iso-8859-1");
	  		    // The query string was first re-read from its UTF-8 bytes as ISO-8859-1, so each
	  		    // byte becomes one char; "é" turns into two chars.
	  		    String url2Forward = austinContext.getGUIContext().getJSPForwardURL() + queryForward; 
	  		    // Clearing the stored URL stops the same forward from firing again on a later
	  		    // request that shares this session context.
	  		    austinContext.getGUIContext().setJSPForwardURL(null);
	  			// Drops the page text buffered so far, so only the target page's output reaches
	  			// the client. This works only while nothing has been flushed.
	  			out.clear(); 
	  		   pageContext.forward(url2Forward);  
	  		   return;
			 } 
            out.print("\n");
            out.print("\n");
            out.print("\n\n");
}
        }
        catch (Throwable e)
        {
            // Pops any nested body writers until the page's own writer is back in place, then
            // passes the exception to the container's page handler.
            while ((out != null) && (out != _jsp_out)) {
                out = pageContext.popBody();
            }
            ((PageContextImpl) pageContext).handlePageException(e);
        }
    }

}
