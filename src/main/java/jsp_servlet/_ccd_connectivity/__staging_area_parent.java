/*
 * Renders the staging-area parent page as a WebLogic JSP servlet. It keeps one AustinContext per
 * HTTP session under the "ctx" attribute, and every request's state passes through that context.
 * If the context's security handler is not valid, the request is forwarded to the login page.
 * Otherwise the page writes an HTML head with menu scripts, session-timeout JavaScript and a
 * breadcrumb, then a body that links to the staging-area console and create pages the user may
 * view. A finally block commits or rolls back the context's database work before any forward
 * recorded in the GUI context is followed. _isStale and _staticIsStale report to the container
 * whether the page or its five included fragments changed.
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
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.security.interfaces.IUserData;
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
 * The WebLogic JSP runtime serves requests through _jspService, and through StaleIndicator it asks
 * _isStale whether the source resources changed.
 */
public final class __staging_area_parent extends JspBase implements StaleIndicator {


	/**
	 * Page identifier used for menu lookup, title, URL, privilege checks, perf-log labels and
	 * activity logging. It is static, so every request reads the same value.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_STAGING_AREA_PARENT;
	

  /**
   * Checks six resources in a fixed order, the page and five included fragments, each against its
   * recorded timestamp, and returns true at the first stale one. The cast requires the servlet
   * context to be a WebLogic StaleChecker.
   */
  public boolean _isStale() {
    final
    StaleChecker sci =
      (StaleChecker)getServletConfig().getServletContext();
    StaleChecker[] scia =  null ;
    long lastModified = 0;

    if (sci.isResourceStale("/ccd_connectivity/staging_area_parent.jsp", 1112127065000l, "7.0.2.0"))
        return true;
    if (sci.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0"))
        return true;
    if (sci.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0"))
        return true;
    if (sci.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0"))
        return true;
    if (sci.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0"))
        return true;
    if (sci.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0"))
        return true;


    return false;
  }

  /**
   * Runs the same six checks as _isStale against a checker passed in, so it can be called without
   * an instance.
   */
  public static boolean _staticIsStale(
      final StaleChecker jspc) {
    final
    StaleChecker sci =
      jspc;
    StaleChecker[] scia =  null ;
    long lastModified = 0;

    if (sci.isResourceStale("/ccd_connectivity/staging_area_parent.jsp", 1112127065000l, "7.0.2.0"))
        return true;
    if (sci.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0"))
        return true;
    if (sci.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0"))
        return true;
    if (sci.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0"))
        return true;
    if (sci.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0"))
        return true;
    if (sci.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0"))
        return true;


    return false;
  }

  /**
   * There are three exits: a return after the login forward, a return after a pending JSP forward,
   * or falling through after the footer. Errors in the page body become a redirect script, and
   * anything that escapes reaches handlePageException.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
                throws IOException, ServletException
  {
        final
        javax.servlet.ServletConfig config =
            getServletConfig();
        final
        javax.servlet.ServletContext application =
              config.getServletContext();
        final
        java.lang.Object page = this;
        PageContext pageContext = null;
        final
        JspFactory _jspxFactory =
                     JspFactory.getDefaultFactory();
        JspWriter out = null;
        JspWriter _originalOut = null;
        java.lang.Object value = null;
        // Passing true creates a session when none exists, so the context below always has
        // somewhere to be stored.
        final
        HttpSession session = (HttpSession) request.getSession(true);

          // The 65536-byte autoflushing buffer is what lets the later out.clear() and forward()
          // calls discard earlier output; once more than that has been written, the response is
          // committed.
          pageContext =
        _jspxFactory.getPageContext(this, request, response, null, true, 65536, true);
          out = pageContext.getOut();
          _originalOut = out;
          try {
			out.print("<!---- ExampleCo Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright ExampleCo 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n -- restricted by GSA ADP Schedule Contract with ExampleCo.\n-->\n\n");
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
			 response.setHeader("Pragma","no-cache");  response.setHeader("Expires", "-1");  response.setHeader("Cache-Control","no-cache"); 
			out.print("\n\n");
			out.print("\n\n");
			// This still takes effect after the printing above, because that whitespace is held in
			// the page buffer and the response is not yet committed.
			response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
			out.print("\n");
 AustinContext currentht=null; 
 
	// Double-checked creation: first a cheap unlocked read, then a second read while holding the
	// session lock. Without the second read, two concurrent requests in one session could each
	// store a different context.
	currentht = (AustinContext)session.getAttribute("ctx");
	if( currentht == null )
		{
			synchronized ( session )
			{
				currentht = (AustinContext)session.getAttribute("ctx");
				if( currentht == null )
				{	currentht = new AustinContext(); session.setAttribute("ctx", currentht); }
				}
			}

			out.print("\n");
 // All request parameters below are read through this wrapper rather than the raw request.
 FuzaoRequest fSNRequest = new FuzaoRequest(request);
        
        // a login request re-initializes the context from the request parameters
        String trigo_href = StringUtils.checkString( fSNRequest.getParameter( "trigo_login" ) , null ); 

        // A non-null trigo_href marks a login submission. It is used again below to decide whether
        // the requested URL is remembered.
        if ( null != trigo_href ) { 
          currentht.initializeContextFromRequest( fSNRequest );
        }

	    // An invalid security context sends the user to login. The URL to return to is saved only
	    // for the secure-invoker page or a login submission; in every other case null is stored,
	    // which replaces any earlier forward URL.
	    if ( ! ((ISecurityAuthenticationHandler)currentht.getSecurityContext()).isValid() ) {
		 	String url=null;
		 	if ( (subMenu==ResourceList.PAGE_OBJ_SECURE_INVOKER) || ( null != trigo_href )){
		 		url=fSNRequest.getRequestURI()+(null == fSNRequest.getQueryString() ? "" : "?" + fSNRequest.getQueryString()); }

		 	currentht.getGUIContext().setJSPForwardURL( url);
			out.print("\n");
 // Clearing the buffer makes the forward start from an empty response. The return happens before
 // the try block below, so thread registration, perf logging and the database cleanup in its
 // finally are not reached on this path.
 out.clear(); pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(currentht, ResourceList.PAGE_OBJ_ENTER_LOGIN)));  return; 
			} 

				try { 

					// Paired with FuzaoThread.unregisterThread in the finally block, which runs
					// even when the page throws.
					FuzaoThread.registerJSP(currentht.getPageURL(subMenu));

					// Resetting first means the perf log holds only this request. The "Page::"
					// section opened here is closed just before dump in the finally block.
					currentht.getPerfLog().reset();				
					currentht.getPerfLog().begin("Page::"+currentht.getPageURL(subMenu));
				// pages without a view privilege are marked invalid, except the exempt ones and help pages
				boolean noAccess=false;
				// The checked action id is the page id with "__view" appended; for an id X the
				// action is "X__view". The no-privilege and sign-out pages are never marked
				// noAccess.
				if( ( subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE ) &&
					( subMenu != ResourceList.PAGE_OBJ_SIGN_OUT )) 
				{
					noAccess= 
 ! ((ISecurityAccessHandler)currentht.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId( currentht.getPageId(subMenu) + "__view")); 
				    }
				// Lacking view access makes this a landing-page case, except for the four listed
				// pages, which stay valid even without the privilege.
				boolean landingpage = noAccess
								&& ( subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY ) 
								&& ( subMenu != ResourceList.PAGE_OBJ_RENDERER) 
								&& ( subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
								&& ( subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
				// A page whose Austin-only flag is set is blocked when the context's isAustin() is
				// false.
				boolean austinOnly = currentht.getPageAustinOnlyFlag(subMenu) && !currentht.isAustin();
				// indexOf("HELP_") != 0 is true when the id does not start with HELP_, so "HELP_X"
				// pages are never blocked. setValid(false) makes the body print a warning instead
				// of its content.
				if ( ( landingpage || austinOnly ) && currentht.getPageId(subMenu).indexOf("HELP_") != 0 ) {
					currentht.setValid(false); 
				}
				// Recorded in the GUI context so the menus mark this page as current.
				currentht.getGUIContext().setCurrentSubMenu(subMenu); 
			// The context's company id is the default company for the activity log entry below.
			int custID = currentht.getCompanyId(); 
			out.print("\n\n");
			out.print("\n");
			out.print("\n");
			out.print("<!-- \n-- ExampleCo Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright ExampleCo 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with ExampleCo.\n--> \n");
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
			out.print("\n\n\n<!-- i18n_begin by dev1, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by dev1, 2004-07-19 -->\n\n");
			out.print("\n");
			out.print("\n");
			// Global flag on whether gb18030 is configured on.
      String gbStyle = ""; 
			// The setting defaults to "off". When it is "on", the popup cell written below gets a
			// GB18030 font-family style.
			if( Configuration.getValue( "GB18030_enabled", "off" ).equals("on") )
      {
        gbStyle = "style=\"font-family:宋体-18030\"";
      }
			// show(obj) displays the selected option's text in a popup. It first shows a small
			// popup only to measure scrollWidth, hides it, then shows it again at the event
			// offsets with the measured width.
			out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by dev2, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
			out.print( String.valueOf(gbStyle));
			out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(");
			out.print( "0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide("); 
			out.print( "); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
			 // After stop() in the footer, this timer's difference is printed as server time and
			 // passed to AustinPerformance.
			 AustinTimer headtimer = new AustinTimer();
						
			// added to be able to overwrite locale					
	if( null != fSNRequest.getParameter("locale") )
	{
			// The locale parameter is split on "_" into at most three parts, and missing parts
			// stay empty. "fr_CA" gives language fr, country CA and an empty variant; a fourth
			// token is ignored; an empty value gives Locale("","","").
			String locale =fSNRequest.getParameter("locale"); 
			String lang="";
			String country="";									
			String var="";
			StringTokenizer l= new StringTokenizer(locale,"_");
			if ( l.hasMoreTokens() )
			{
				lang = l.nextToken();	
				if ( l.hasMoreTokens() )
				{
					country = l.nextToken();	
					if ( l.hasMoreTokens() )
					{
						var = l.nextToken();	
						}	
					}
				}									
			 // Stored in the context, so the title, messages and the bidi check later in this
			 // request use the overriding locale.
			 currentht.getLocaleContext().setLocale( new Locale(lang,country,var) ); 
			}

     // Only bit 0 of the log flag turns on activity logging: flag 3 logs, flag 2 does not. For
     // users whose context is not isAustin(), the logged company comes from the user data instead
     // of the context's company id.
     if ( 1 == (1 & (((IUserData)currentht.getSecurityContext()).getLogFlag() )))  {
              int userid=((IUserData)currentht.getSecurityContext()).getUserId();
              int flogCustID =custID;
              if ( !currentht.isAustin() ) {
                flogCustID= (((IUserData)currentht.getSecurityContext()).getCompanyId());  		 }		
								             
              GenSecLogUseractivityTable.insert( currentht, new GenSecLogUseractivity( userid, flogCustID, subMenu,new Date() ) ); }

			 // The local context is told which page is being rendered.
			 currentht.getLocalContext().setPage(subMenu);
		
		// The header perf section is closed after the hidden inputs, before the body section
		// starts.
		currentht.getPerfLog().begin("Page::Header::"+currentht.getPageURL(subMenu)); 

	// A display_look parameter rebuilds the look, so the stylesheet and paragraphs written later
	// use the new look.
	if ( null != fSNRequest.getParameter("display_look") ) {
  currentht.getGUIContext().buildLook( fSNRequest.getParameter("display_look") );
    }
			out.print("\n\n<html ");
 // Bidi-region locales get a right-to-left document direction.
 if( LocaleUtils.isBidiRegion(currentht.getLocaleContext().getLocale()) ) { 
			out.print(" dir=\"RTL\" ");
 } 
			out.print(">\n<head>\n<title>");
			out.print( String.valueOf(Tools.displayTitle(currentht, subMenu)));
			out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
			out.print( String.valueOf(Const.CHARSET_VALUE));
			out.print("\">\n\n");
			out.print( String.valueOf(UtilBean.getHeadFont()));
			out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
			out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n");
			out.print("\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
			out.print("\n\n");
			out.print( String.valueOf( currentht.getGUIContext().getLook().getStyleSheet() ));
			out.print("\n\n");
			out.print( String.valueOf(UtilBean.getAppFont(currentht)));
			out.print("\n\n");
			
// [global] Session timeout
int sessionTimeout = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
// The warning fires one sixth of the timeout before expiry. With the default of 1800 s, the
// countdown is 300 s, the script threshold is (1800-300)*1000 = 1500000 ms, and the message says
// 300/60 = 5 minutes. Integer division truncates: a 100 s timeout gives 16 s and "0" minutes.
int sessionTimeout_countdown = (int)sessionTimeout/6;


			// Each timer compares the time since the last post with the threshold. Past it, the
			// script asks the user and submits a form to /blank.jsp to keep the session alive,
			// then re-arms. Before it, the timer re-arms for the remaining milliseconds.
			out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
			out.print( String.valueOf((sessionTimeout-sessionTimeout_countdown)*1000) );
			out.print(")\n        {\n            if (window.confirm(\"");
			// The message is escaped once because it sits inside one double-quoted JavaScript
			// string.
			out.print( common.util.StringUtils.escapeForJS(String.valueOf(currentht.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {sessionTimeout_countdown/60+""}))));
			out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
			out.print( String.valueOf((sessionTimeout-sessionTimeout_countdown)*1000) );
			out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
			out.print( String.valueOf((sessionTimeout-sessionTimeout_countdown)*1000) );
			out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
			out.print( String.valueOf((sessionTimeout-sessionTimeout_countdown)*1000) );
			// The popup variant writes its script into another window through writeln, so the
			// message passes through two string literals and is escaped twice.
			out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
			out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(currentht.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {sessionTimeout_countdown/60+""})))));
			out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
			out.print( String.valueOf((sessionTimeout-sessionTimeout_countdown)*1000) );
			out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
			out.print( String.valueOf((sessionTimeout-sessionTimeout_countdown)*1000) );
			// When the IE4 flag is set, a hidden iframe is the target of the keep-alive form.
			// Otherwise the popup-window variant is scheduled.
			out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
			out.print( String.valueOf((sessionTimeout-sessionTimeout_countdown)*1000) );
			out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
			out.print( String.valueOf((sessionTimeout-sessionTimeout_countdown)*1000) );
			out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
			out.print( String.valueOf(UtilBean.getToolbarPos(currentht)));
			out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

        // breadcrumb path of the current page, built from the menu hierarchy
        StringBuffer menuOutput = new StringBuffer(); 
        StringBuffer nextEntry = new StringBuffer();
        String menuName;
        // The menu for this page is the starting point of the breadcrumb. Its colour scheme
        // supplies the separator image.
        TopMenu2 menu = currentht.getMenu( subMenu );
        
        IColorScheme cs = currentht.getGUIContext().getColorScheme(menu.getColorSchemeName());

        menuOutput.append("<table cellspacing=0 cellpadding=1 border=0> <tr> "); 
        nextEntry.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>"); 
        
        nextEntry.append("<b><font color='#111111'>");
        nextEntry.append( menu.getMainPageName(currentht) );
        nextEntry.append("</font></b></td>");
        
        // Walks up to the root, and each step puts a linked ancestor cell and a separator in front
        // of the entries built so far. For root R, parent M and page P the result reads R > M > P,
        // with P unlinked and stretched to full width. The root shows getName(); other ancestors
        // show their main page name.
        while ( menu.getParentMenu() != null )
        {
        	menu = menu.getParentMenu();
        
        	if ( null == menu.getParentMenu() )
        	{
        		menuName = menu.getName();
        	}
        	else
        	{
        		menuName = menu.getMainPageName(currentht);
        	}
        	StringBuffer previousEntry = nextEntry;
        	nextEntry = new StringBuffer();
        
        	nextEntry.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='"); 
        	nextEntry.append(currentht.getPageURL(menu.getMainPageId())); 
        	nextEntry.append("'><b><font color='#111111'>"); 
        	nextEntry.append(menuName); 
        	nextEntry.append("</font></b></a></td>");
        
        	nextEntry.append("<td valign='middle'>"); 
        	nextEntry.append( cs.getSeparatorImgTag(currentht) ); 
        	nextEntry.append("</td>");
        
        	nextEntry.append(previousEntry); 
        }
        
        menuOutput.append(nextEntry); 
        
        menuOutput.append("</tr></table>");
        
			out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
			// For pages with the add flag, the script registers this page with the left frame's
			// LastVisitedModule through addLink. It checks each frame level for null, so the
			// script does nothing outside the expected frameset.
			if (currentht.getPageAddFlag(subMenu)) 
		{  
			 StringBuffer link = new StringBuffer();
			 link.append("<a class=popupMenu target=rightframe href=\"").append(currentht.getPageURL(subMenu)).append("\">");
			 link.append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">").append(currentht.getPageTitle(subMenu)).append("</td></a>");
			 
			 out.print("\n");
			 out.print("   page_bookmark_mylinks_submenu_id = '"); 
			 out.print(String.valueOf(currentht.getPageId(subMenu))); 
			 out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('"); 
			 out.print(String.valueOf(subMenu)); 
			 out.print("', '"); 
			 // The link HTML is escaped because it is embedded in a single-quoted JavaScript
			 // argument.
			 out.print(String.valueOf(StringUtils.escapeForJS(link.toString()))); 
			 out.print("');\n           }\n        }\n    }\n");
			}

			 // The breadcrumb replaces the contents of the parent document's path_of_active_page
			 // element, but only when the parent and that element exist.
			 out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
			 out.print(String.valueOf(menuOutput.toString())); 
			 out.print("\";\n    }\n}\n\n</script>\n\n");
// Both the numeric page id and its string id are exposed as hidden inputs.
out.println("<input type=hidden name=pageId value='"+subMenu+"'>");
out.println("<input type=hidden name=pageStr value='"+currentht.getPageId(subMenu)+"'>");

			currentht.getPerfLog().end("Page::Header::"+currentht.getPageURL(subMenu)); 
				currentht.getPerfLog().begin("Page::Body::"+currentht.getPageURL(subMenu)); 

			// An invalid page shows only a warning. Resetting the flag lets the next request in
			// this session be judged afresh, because the context persists in the session.
			if ( !currentht.isValid() ) { 
					out.println(currentht.getGUIContext().getLook().startParagraph(subMenu,"Warning",-1));
                        out.println("You do not have privilege to access this page.<br>");
			out.println(currentht.getGUIContext().getLook().endParagraph());
// restore the flag once the warning has been shown
currentht.setValid(true);
			 } else {  
			// Creates a client-side object that holds localized sync-failure and item-modified
			// messages, each escaped for a double-quoted string.
			out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
			out.print( String.valueOf(StringUtils.escapeForJS(((currentht.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL))).toString())));
			out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
			out.print( String.valueOf(StringUtils.escapeForJS(((currentht.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED))).toString())));
			out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
 // Built from the request here; its back table is rendered after the sections.
 BackLink backLink=new BackLink(fSNRequest);  
			out.print("\n");
 // Each section appears only if the user has view access to the target page. It shows that page's
 // title and description in a look paragraph, so a user with neither privilege sees only the back
 // table.
 if (((ISecurityAccessHandler)currentht.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_STAGING_AREA_CONSOLE__view)) { 
			out.print("\n");
			out.print( String.valueOf(currentht.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_STAGING_AREA_CONSOLE,currentht.getPageTitle(ResourceList.PAGE_OBJ_STAGING_AREA_CONSOLE),ResourceList.PAGE_OBJ_STAGING_AREA_CONSOLE, fSNRequest)));
			out.print( String.valueOf(currentht.getPageDescription(ResourceList.PAGE_OBJ_STAGING_AREA_CONSOLE)));
			out.print("\n");
			out.print( String.valueOf(currentht.getGUIContext().getLook().endParagraph()));
			out.print("\n");
 } 
			out.print("\n");
 if (((ISecurityAccessHandler)currentht.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_STAGING_AREA_CREATE__view)) { 
			out.print("\n");
			out.print( String.valueOf(currentht.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_STAGING_AREA_CREATE,currentht.getPageTitle(ResourceList.PAGE_OBJ_STAGING_AREA_CREATE),ResourceList.PAGE_OBJ_STAGING_AREA_CREATE, fSNRequest)));
			out.print( String.valueOf(currentht.getPageDescription(ResourceList.PAGE_OBJ_STAGING_AREA_CREATE)));
			out.print("\n");
			out.print( String.valueOf(currentht.getGUIContext().getLook().endParagraph()));
			out.print("\n");
 } 
			out.print("\n");
			out.print( String.valueOf(backLink.displayBackTable(currentht)));
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n\n\n<!-- start footer -->\n\n");
} 
			// Closes the body perf section, whether the warning or the content was rendered.
			currentht.getPerfLog().end("Page::Body::"+currentht.getPageURL(subMenu)); 

			// Client time is measured from the initialTime value set by the head scripts.
			out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
 
		// Timing failures are only printed, so the footer and closing tags are still written.
		try { headtimer.stop(); out.println("sPerformance += \"[Server (ms): "+headtimer.getDiff()+"]\";"); 
		
AustinPerformance.update( subMenu, headtimer.getDiff());
		
		} catch(Throwable t) {
		 t.printStackTrace(); }  
				
			out.print("\n// alert(sPerformance);\n</script>\n\n");
			 out.println(currentht.getGUIContext().getLook().displayBottomRow(subMenu));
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

}catch (Throwable ex){    

	 // The default error output is a script that sends the top window to the static error page.
	 String errorMsgBufferVar = 

new StringBuffer().append("<script language=\"JavaScript\">\n").append("top.document.location.href = \"").append(Tools.getURL(currentht, ResourceList.PAGE_OBJ_STATIC_ERROR)).append("\"\n").append("</script>\n").toString() 
		;

	try{
	
	  // Exceptions that are not AustinException are logged to the "jsp.footer" logger.
	  if( !(ex instanceof AustinException))
		{				
			Logger.getLogger("jsp.footer").error("Not an AustinException",ex);
		}
		
		// the stack trace is shown only when enabled and for Austin users
	    if( "true".equals( Configuration.getValue("exception_visible","") ) 
	      && currentht.isAustin() ) 
	    {
			// The stack trace is captured into a string, and the redirect script is replaced by
			// UtilBean.showError's display of it. Any failure while building this is swallowed,
			// and the finally prints whichever message is ready.
			CharArrayWriter stack = new CharArrayWriter(1000);
			PrintWriter writer = new PrintWriter(stack);
			ex.printStackTrace(writer);
			String stackStr = stack.toString();
      
      errorMsgBufferVar = UtilBean.showError( currentht, stackStr );
      writer.close();
		}
	
	}catch(Throwable t){  
	
	} finally {
       out.println(errorMsgBufferVar);   
	}
}
finally{ try {
		
		// Cleanup runs in this order: clean up, close the "Page::" perf section, start a
		// transaction, dump the perf log, then commit. Any failure rolls back and logs, and the
		// inner finally cleans up again in every case.
		currentht.getDBContext().cleanUp();
				currentht.getPerfLog().end("Page::"+currentht.getPageURL(subMenu));
		currentht.getDBContext().useTransaction();	
		currentht.getPerfLog().dump();
		
		currentht.getDBContext().commit();
		
	} catch(Throwable t){ 
		currentht.getDBContext().rollback(); 
		t.printStackTrace(); 

		Logger.getLogger("jsp.footer").error("Performance: rollback", t);

	} finally {

			currentht.getDBContext().cleanUp(); 
		}

	// Runs on normal and error paths alike, matching the registerJSP call.
	FuzaoThread.unregisterThread();

}

// A forward set during rendering is followed only after the page has been written and the database
// work finished.
if (  ( currentht!=null ) && (null != currentht.getGUIContext()) && currentht.getGUIContext().isJSPForwardSet() ) {
		
		StringBuffer fwd_parameters = new StringBuffer( "");
	
		HashMap fwd_params_map = currentht.getGUIContext().getJSPForwardParams();
		// The first parameter gets "?" and the rest get "&", so {a=1, b=2} becomes "?a=1&b=2", in
		// the map's iteration order. Keys and values are appended as stored.
		if (null != fwd_params_map && fwd_params_map.size() > 0 ) {

			int counter = 0; Iterator it = fwd_params_map.entrySet().iterator(); 
			while ( it.hasNext() ) {
			Map.Entry entry = (Map.Entry) it.next();

			String key= (String)entry.getKey();
			String val= (String)entry.getValue();	

			if ( counter == 0 ) {
				fwd_parameters.append("?").append(key).append("=").append( val ).append(""); 
			} else { 
				fwd_parameters.append("&").append(key).append("=").append( val ).append(""); 
			}
		counter++; }
		
	}
	// The UTF-8 bytes of the query string are re-read as ISO8859-1, one character per byte, so "é"
	// becomes two characters.
	String url = currentht.getGUIContext().getJSPForwardURL() + new String( fwd_parameters.toString().getBytes("UTF-8") , "ISO8859-1");
	// Clearing the URL keeps the forward from firing again on the next request of this session.
	// out.clear() discards the rendered page.
	currentht.getGUIContext().setJSPForwardURL(null);
	out.clear(); pageContext.forward( url ); return;
}

			out.print("\n");
			out.print("\n");
			out.print("\n\n");

	
	} catch ( java.lang.Throwable __ee){
	// Nested body writers are popped back to the page writer so the error handler writes to the
	// real response.
	while (out != null && out != _originalOut) {
			  out= pageContext.popBody();
		}
		((PageContextImpl) pageContext).handlePageException(__ee);
	}
}
}
