/*
 * Serves the category data entry page as one HTML response. The page reuses a per-session context
 * kept under the session attribute "ctx", and every later step reads and updates it. A user who is
 * not logged in is forwarded to the login page. Otherwise the page checks view access and writes
 * the header: scripts, styles, a session keep-alive timer and a breadcrumb of parent menus. The
 * body is either a no-privilege warning or a stand-alone rendering widget, followed by a footer
 * with timing figures. A closing block commits or rolls back database work, unregisters the thread
 * and may forward to a URL set during rendering.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ccd.rendering.interfaces.IStandAloneWidget;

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
import javax.servlet.ServletResponse;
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
 * Page servlet whose six resource paths are checked for staleness by both _isStale and
 * _staticIsStale.
 */
public final class __category_data_entry extends JspBase implements StaleIndicator
{
    /**
     * Page identifier that drives every per-page lookup below: URL, title, menu, page id, access
     * check, activity log and widget creation.
     */
    static int subMenu = ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY;
    Logger logger = Logger.getLogger("jsp.renderer");


  static int SEQ=1000000;

   /**
    * Method to determine if the JSP fragment was compiled after
    * the source was last updated and if so, let WLS reload it.
    */
   public  boolean  _isStale()
   {
      // The servlet context is cast to StaleChecker below, so this method relies on the
      // container's context implementing that interface.
      ServletContext  context = getServletConfig().getServletContext();
      StaleChecker    checker = null;
      long            modTime = 0L;

			  checker = (StaleChecker)context;
    	  // Checks the page source and then five shared include files, each against a fixed
    	  // timestamp, and returns true on the first one reported stale. A change to any of the
    	  // six therefore marks this page stale.
    	  if ( checker.isResourceStale( "/ccd_content/category_data_entry.jsp", 1112126379000L, "7.0.2.0" ) == true )
        { 
          return  true;
        }
    
    	  if ( checker.isResourceStale( "/utils/login.jsp.include", 1112126361000L, "7.0.2.0" ) == true )
   	    { 
          return  true;
        }
    	  if ( checker.isResourceStale( "/utils/header.jsp.include", 1112126361000L, "7.0.2.0" ) == true )
   	    { 
          return  true;
        }
    	  if ( checker.isResourceStale( "/utils/menus.jsp.include", 1112126361000L, "7.0.2.0" ) == true )
   	    { 
          return  true;
        }
    	  if ( checker.isResourceStale( "/utils/footer.jsp.include", 1112126361000L, "7.0.2.0" ) == true )
   	    { 
          return  true;
        }
    	  if ( checker.isResourceStale( "/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0" ) == true )
   	    { 
          return  true;
        }
      // False only when none of the six resources is stale.
      return  false;
   }
   /**
    * Static form of _isStale that runs the same six checks against a checker passed in by the
    * caller, so staleness can be tested without an instance.
    */
   public static boolean _staticIsStale( StaleChecker checker )
   {
      StaleChecker     stale  = (StaleChecker) null;
      long             modTime = 0L;


	  stale = checker;
	  // The paths, timestamps and order of checks must stay in step with _isStale.
	  if ( stale.isResourceStale( "/ccd_content/category_data_entry.jsp", 1112126379000L, "7.0.2.0" ) == true )
      { 
        return true;
      }

	  if ( stale.isResourceStale( "/utils/login.jsp.include", 1112126361000L, "7.0.2.0" ) == true )
      { 
        return true;
      }
	  if ( stale.isResourceStale( "/utils/header.jsp.include", 1112126361000L, "7.0.2.0" ) == true )
      { 
        return true;
      }
	  if ( stale.isResourceStale( "/utils/menus.jsp.include", 1112126361000L, "7.0.2.0" ) == true )
      { 
        return true;
      }
	  if ( stale.isResourceStale( "/utils/footer.jsp.include", 1112126361000L, "7.0.2.0" ) == true )
      { 
        return true;
      }
	  if ( stale.isResourceStale( "/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0" ) == true )
      { 
        return true;
      }
      return  false;
   }
 
   /**
    * Builds the whole response in a fixed order: context, login, access, header, body, footer,
    * database cleanup and an optional forward. Any Throwable that escapes is passed to the page
    * context's exception handling.
    */
   public  void  _jspService( HttpServletRequest request, HttpServletResponse response )
      throws  IOException, ServletException
   {
      ServletContext           application = getServletConfig().getServletContext();
      Object                   page        = this;
      JspFactory               __jspxFactory = JspFactory.getDefaultFactory();
      // The page context uses a session, a 65536-character buffer and autoflush. Output stays in
      // the buffer until it is flushed, which is what lets out.clear() and forward work below.
      PageContext              pageContext = __jspxFactory.getPageContext(this,request,response,null,true,65536,true);
      JspWriter                out         = pageContext.getOut();
      JspWriter                __originalOut = out;
      // A session is always created, because the per-user context is stored in it.
      HttpSession              session     = request.getSession( true );


      try {
      out.print( "<!-- \n");
      out.print( "-- Examplesoft Confidential\n");
      out.print( "-- OCO Source Materials\n");
      out.print( "-- 5724-I68.\n");
      out.print( "-- (C) Copyright Examplesoft Ltd. 2000, 2004 - All Rights Reserved.\n");
      out.print( "-- US Government Users Restricted Rights - Use, duplication or disclosure \n");
      out.print( "-- restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n");
      out.print( "--> \n\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n\n");
// Tells browsers and proxies not to cache the page. The second set of headers below uses setHeader
// again, which replaces these values, so those later values are the ones sent.
response.setHeader("Pragma", "No-Cache"); 
response.setDateHeader("Expires", 0); 
response.setHeader("Cache-Control", "no-Cache");
      out.print( "\n\n");
      out.print( "\n\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
response.setHeader("Pragma","no-cache");
response.setHeader("Expires","-1");
response.setHeader("Cache-Control","no-cache");
      out.print( "\n\n");
      out.print( "\n\n");
((ServletResponse) response).setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      out.print( "\n");
		 
		Object sessionCtx = null;
		// The context lives for the whole session and carries security, locale, GUI, database and
		// performance state for every request.
		AustinContext theCtx = (AustinContext)session.getAttribute("ctx");
		
		// create the context once per session
		if (theCtx == null)
		{
			// Double-checked under the session lock, so two concurrent requests from one session
			// cannot each create and store a separate context.
			synchronized(session)
			{
				theCtx = (AustinContext) session.getAttribute("ctx");
				if (theCtx==null)
				{
					theCtx = new AustinContext();
					session.setAttribute("ctx",theCtx);
				}
			}
		}
       

      out.print( "\n");

// Wraps the raw request, and every parameter read later goes through this wrapper.
FuzaoRequest request2 = new FuzaoRequest(request);

// Login credentials set in request or !isValid
String newLogin = StringUtils.checkString(request2.getParameter("trigo_login"), null);
// A trigo_login parameter means credentials came with this request, so the context is
// re-initialised from the request before validity is checked.
if (null != newLogin) theCtx.initializeContextFromRequest(request2);
// If the security context is still not valid, the page renders nothing. It records a return URL
// only when this is the secure-invoker page or a login was just attempted; otherwise the recorded
// URL is null.
if (!((ISecurityAuthenticationHandler) theCtx.getSecurityContext()).isValid()) {
	String forwardURL = null;
	if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != newLogin)
		forwardURL = request2.getRequestURI()+(null == request2.getQueryString() ? "" : "?"+request2.getQueryString());
	// The forward URL includes the query string, so after login the user can come back to the same
	// request. For example, "/x.jsp" plus "a=1" becomes "/x.jsp?a=1".
	theCtx.getGUIContext().setJSPForwardURL(forwardURL);

      out.print( "\n");
 // Buffered output is discarded first, because forwarding fails once any of the response has been
 // committed.
 out.clear(); pageContext.forward( weblogic.utils.StringUtils.valueOf(Tools.getURL(theCtx, ResourceList.PAGE_OBJ_ENTER_LOGIN)) );
	return;
}

    // Everything from here to the footer runs inside this try, so the finally block below always
    // cleans up the database context and unregisters the thread.
    try {
		
      // register the page with the current thread
		FuzaoThread.registerJSP(theCtx.getPageURL(subMenu));


/**
  *  include reset performance
  */

theCtx.getPerfLog().reset();


/**
  *  start performance
  */
theCtx.getPerfLog().begin("Page::"+theCtx.getPageURL(subMenu));


/**
  *  check security and log usage
  */

boolean doRender = (subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE ||
					subMenu==ResourceList.PAGE_OBJ_SIGN_OUT || 
					((ISecurityAccessHandler) theCtx.getSecurityContext()).hasAccess(ObjectActionInfo.
																		getObjectActionId(
																			theCtx.getPageId(subMenu) + "__view")) ||
										subMenu==ResourceList.PAGE_OBJ_ADM_EFF_COMPANY || 
										subMenu==ResourceList.PAGE_OBJ_RENDERER ||
					              subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP ||
					              subMenu==ResourceList.PAGE_OBJ_SIGN_OUT
					              ) ? false:true;
		
	// A page flagged as restricted to isAustin contexts is refused to any other context.
	boolean isAustinOnly = theCtx.getPageAustinOnlyFlag(subMenu) && !theCtx.isAustin();
	// doRender is true only when none of the exempt cases holds, that is, the page is not exempt
	// and the user lacks "<pageId>__view" access. In that case, or for a restricted page, the
	// context is marked invalid, unless the page id starts with "HELP_". The body step later reads
	// this flag.
	if ((doRender || isAustinOnly) && theCtx.getPageId(subMenu).indexOf("HELP_") != 0) {
			// Being marked invalid does not stop the header from rendering; only the body is
			// replaced by a warning.
			theCtx.setValid(false);
	}

theCtx.getGUIContext().setCurrentSubMenu(subMenu);


/**
  *  set page variables
  */

int top_current_company_id = 0;

// The company id is read once here, and the activity log below uses it for isAustin contexts.
top_current_company_id = theCtx.getCompanyId();
      out.print( "\n\n");
/**
  *
  * header
  *
  */
      out.print( "\n");
      out.print( "\n");
      out.print( "<!-- \n-- Examplesoft Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Examplesoft Ltd. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n--> \n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n\n\n");
      out.print( "<!-- i18n_begin by adev, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n");
      out.print( "<!-- i18n_end by adev, 2004-07-19 -->\n\n");
      out.print( "\n");
      out.print( "\n");

	// Filled in only when a locale parameter is present.
	String language="";
	String country="";

  String font_style = "";
  // When GB18030_enabled is "on", the style attribute is inserted into the popup table cell
  // written by the show() script below.
  if (Configuration.getValue("GB18030_enabled", "off").equals("on") == true)
    font_style = "style=\"font-family:宋体-18030\"";
      out.print( "\n\n");
      // Starting point for the client-side load time. It is assigned again at the end of the
      // header script, and that later value is the one the footer measures from.
      out.print( "<script>var initialTime = (new Date()).valueOf();</script>\n\n");
      out.print( "\n");
      // The emitted show(obj) uses an off-screen popup to measure the width of the selected option
      // text, then shows a popup of that width at the event offset.
      out.print( "<script language=\"JavaScript\">\n");
      out.print( "    var pagectx = new Object();\n");
      out.print( "    // i18n_begin by bdev, 2004-07-12\n");
      out.print( "    var oPopup = window.createPopup();\n");
      out.print( "function show(obj)\n{   \n");
      out.print( "    \n");
      out.print( "    var display='<table><tr><td nowrap ");
      out.print(String.valueOf( font_style ));
      out.print( " style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n");
      out.print( "    display+=obj.options[obj.selectedIndex].text;\n");
      out.print( "    display+='</td></tr></table>';\n");
      out.print( "    oPopup.document.body.innerHTML =display; \n");
      out.print( "    var popupBody = oPopup.document.body; \n");
      out.print( "    // The following popup object is used only to detect what height the\n");
      out.print( "    // displayed popup object should be using the scrollHeight property.\n");
      out.print( "    // This is important because the size of the popup object varies\n");
      out.print( "    // depending on the length of the definition text. This first\n");
      out.print( "    // popup object is not seen by the user.\n");
      out.print( "    oPopup.show(0, 0, 0, 25); \n");
      out.print( "    var realWidth= popupBody.scrollWidth;\n");
      out.print( "    // Hides the dimension detector popup object.\n");
      out.print( "    oPopup.hide(");
      out.print( "); \n");
      out.print( "    \n");
      out.print( "    var lefter2 = event.offsetY+0;\n");
      out.print( "    var topper2 = event.offsetX+0; \n");
      out.print( "    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n");
      out.print( "}\n");
      out.print( "//i18n_end\n");
      out.print( "</script>\n\n\n");
      out.print( "<script>var initialTime = (new Date()).valueOf();</script>\n");
// Server timing starts here and is stopped in the footer, so the reported server time covers the
// rest of the page, including the widget.
AustinTimer timer = new AustinTimer();

   		//Based on querryString we set the locale
	if(null != request2.getParameter("locale")){
		// Splits on "_" into up to three parts. For example, "fr_CA_X" gives language "fr",
		// country "CA" and variant "X". "de" gives language "de" with empty country and variant,
		// and an empty parameter leaves all three empty.
		String locale = request2.getParameter("locale");
		language = "";
		country = "";
		String variant = "";
		StringTokenizer st= new StringTokenizer(locale,"_");
		if(st.hasMoreTokens())
		{
			language = st.nextToken();
			if(st.hasMoreTokens())
			{
				country = st.nextToken();
				if(st.hasMoreTokens()){
					variant = st.nextToken();
				}
			}
		}
		// The new locale is stored in the context, so it applies to this render and to later
		// requests in the session.
		theCtx.getLocaleContext().setLocale(new Locale(language,country, variant));
		
	}

/** the the users log/audit settings */
if ((1 & ((IUserData) theCtx.getSecurityContext()).getLogFlag())==1) {
	// Logging happens only when bit 1 of the user's log flag is set. A flag of 3 logs (3&1 = 1); a
	// flag of 2 does not (2&1 = 0). isAustin contexts log the current company id, all others the
	// user's own company.
	GenSecLogUseractivity log =
		new GenSecLogUseractivity(((IUserData) theCtx.getSecurityContext()).getUserId(),
															(theCtx.isAustin()) ? top_current_company_id : ((IUserData) theCtx.getSecurityContext()).getCompanyId(),
														  subMenu,
													 	  new Date());
	GenSecLogUseractivityTable.insert(theCtx, log);
}

/** the the current page in local context */
theCtx.getLocalContext().setPage(subMenu);

/** begin header performance */
theCtx.getPerfLog().begin("Page::Header::"+theCtx.getPageURL(subMenu));


    /** display_look requested on the URL */
    if (null != request2.getParameter("display_look")) {
    	// Rebuilds the look before its style sheet and paragraph markup are used further down.
    	theCtx.getGUIContext().buildLook(request2.getParameter("display_look"));
    }
	
      out.print( "\n\n");
      out.print( "<html ");
 // Right-to-left locales get dir="RTL" on the html element, so the whole page is laid out right to
 // left.
 if (LocaleUtils.isBidiRegion(theCtx.getLocaleContext().getLocale())) {
      out.print( " dir=\"RTL\" ");
 } 
      out.print( ">\n");
      out.print( "<head>\n");
      out.print( "<title>");
      out.print(String.valueOf( Tools.displayTitle(theCtx, subMenu) ));
      out.print( "</title>\n");
      out.print( "<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n");
      out.print( "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(String.valueOf( Const.CHARSET_VALUE ));
      out.print( "\">\n\n");
      out.print(String.valueOf( UtilBean.getHeadFont() ));
      out.print( "\n");
      out.print( "<script src=\"/js/tools.js\"></script>\n\n");
      out.print( "\n");
      out.print( "<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n");
      out.print( "<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n");
      out.print( "<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n");
      out.print( "<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n");
      out.print( "<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n");
      out.print( "<script>\n");
      out.print( "function nyi() { alert('not yet implemented');}\n");
      out.print( "Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n");
      out.print( "//Menu.prototype.mouseHoverDisabled = true;\n");
      out.print( "Menu.prototype.showTimeout = 250;\n");
      out.print( "Menu.prototype.closeTimeout = 250;\n");
      out.print( "</script>\n\n\n");
      out.print( "\n\n");
      // Style sheet of the current look, which may have been rebuilt from display_look above.
      out.print(String.valueOf( theCtx.getGUIContext().getLook().getStyleSheet() ));
      out.print( "\n\n");
      out.print(String.valueOf( UtilBean.getAppFont(theCtx) ));
      out.print( "\n\n");

//session resetting process. BEGIN
      // In the following describe how to reset the server session
      int inactive_time = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
      // The client is warned one sixth of the session timeout before expiry. With the default 1800
      // s this is 300 s, so the timer fires at (1800-300)*1000 = 1500000 ms and the message
      // argument is 300/60 = "5".
      int one_sixth_inactive_time = inactive_time / 6;

      out.print( "\n");
      // Emitted keep-alive logic: when the timer fires, it checks the time since the last post.
      // Past the threshold, it asks the user and, if confirmed, submits a form to /blank.jsp to
      // refresh the server session; otherwise it re-arms for the remaining time.
      out.print( "<script language=\"JavaScript\">\n\n");
      out.print( "\n");
      out.print( "    setLastPostTime();\n");
      out.print( "    function resetTrigoSessionIE4()\n");
      out.print( "    {\n");
      out.print( "        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
      out.print( "        if (timeSinceLastPost >= ");
      out.print(String.valueOf( (inactive_time - one_sixth_inactive_time) * 1000 ));
      out.print( ")\n");
      out.print( "        {\n");
      out.print( "            if (window.confirm(\"");
      // The localized message is escaped once because it sits inside one double-quoted JavaScript
      // string.
      out.print(common.util.StringUtils.escapeForJS(String.valueOf( theCtx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, 
                                              new Object[] 
                                              { 
                                                ((one_sixth_inactive_time / 60) + "")
                                              }) )));
      out.print( "\"))\n");
      out.print( "            {\n");
      out.print( "                var f = document.reset_session_form;\n");
      out.print( "                f.submit();\n");
      out.print( "                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf( (inactive_time - one_sixth_inactive_time) * 1000 ));
      out.print( ");\n");
      out.print( "            }\n");
      out.print( "        }\n");
      out.print( "        else\n");
      out.print( "        {\n");
      out.print( "            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf( (inactive_time - one_sixth_inactive_time) * 1000 ));
      out.print( "-timeSinceLastPost);\n");
      out.print( "        }\n");
      out.print( "    }\n\n");
      // Popup variant for clients that are not IE4: a small window is opened, the reset form and a
      // confirm script are written into it, and the window is closed again.
      out.print( "    function resetTrigoSessionPopup(a) {\n");
      out.print( "        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
      out.print( "        if (timeSinceLastPost >= ");
      out.print(String.valueOf( (inactive_time - one_sixth_inactive_time) * 1000 ));
      out.print( ")\n");
      out.print( "        {\n");
      out.print( "            h = 100;\n");
      out.print( "            w = 100;\n");
      out.print( "            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n");
      out.print( "            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n");
      out.print( "            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n");
      out.print( "                \n");
      out.print( "            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n");
      out.print( "            reset_session_window.document.writeln('<html><body>');\n");
      out.print( "            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n");
      out.print( "            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n");
      out.print( "            reset_session_window.document.writeln('    if (window.confirm(\"");
      // Escaped twice because the message ends up inside a double-quoted string within a
      // single-quoted writeln argument, two levels of JavaScript literals.
      out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf( theCtx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, 
                                                    new Object[] 
                                                    { 
                                                      ((one_sixth_inactive_time / 60) + "")
                                                    }) ))));
      out.print( "\"))');\n");
      out.print( "            reset_session_window.document.writeln('    {');\n");
      out.print( "            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n");
      out.print( "            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf( (inactive_time - one_sixth_inactive_time) * 1000 ));
      out.print( ");');\n");
      out.print( "            reset_session_window.document.writeln('    }');\n");
      out.print( "            reset_session_window.document.writeln('<\\/script>');\n");
      out.print( "            reset_session_window.document.writeln('</body></html>');\n");
      out.print( "            reset_session_window.close();\n");
      out.print( "        }\n");
      out.print( "        else\n");
      out.print( "        {\n");
      out.print( "            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf( (inactive_time - one_sixth_inactive_time) * 1000 ));
      out.print( "-timeSinceLastPost);\n");
      out.print( "        }\n");
      out.print( "    }\n\n");
      // IE4 clients get a hidden iframe as the form target, so the reset request does not navigate
      // the page; other clients use the popup variant.
      out.print( "    if (IE4)\n");
      out.print( "    {\n");
      out.print( "        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n");
      out.print( "        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n");
      out.print( "        document.writeln(\" action='/blank.jsp'></form>\");\n");
      out.print( "        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf( (inactive_time - one_sixth_inactive_time) * 1000 ));
      out.print( ");\n");
      out.print( "    }\n");
      out.print( "    else\n");
      out.print( "    {\n");
      out.print( "        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf( (inactive_time - one_sixth_inactive_time) * 1000 ));
      out.print( ");\n");
      out.print( "    }\n");
      out.print( "</script>\n\n");

//-----------------------------session resetting process. END----------------------
//toolbar. BEGIN

      out.print( "<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      // Toolbar positioning markup is supplied by UtilBean for this context.
      out.print(String.valueOf( UtilBean.getToolbarPos(theCtx) ));
      out.print( "\n\n");
      out.print( "<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n");
      out.print( "<style type=\"text/css\">\n");
      out.print( ".coolButton\t{width: 20; height: 20; margin: 1px;}\n");
      out.print( "</style>\n\n");
      out.print( "</head>\n\n");
      // doInitialStuff is called on load; its definition is expected from the included scripts.
      out.print( "<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

      // path_str holds the finished breadcrumb table, and cur_path_str grows leftwards as each
      // ancestor menu is prepended.
      StringBuffer path_str = new StringBuffer();
      StringBuffer cur_path_str = new StringBuffer();
      TopMenu2 theMenu =  theCtx.getMenu(subMenu);
		
      // The colour scheme comes from the menu of this page and supplies the separator image
      // between breadcrumb entries.
      IColorScheme colorScheme = theCtx.getGUIContext().getColorScheme(theMenu.getColorSchemeName());

      // Single-quoted attributes are used throughout, because the breadcrumb is later placed
      // inside a double-quoted JavaScript string.
      path_str.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
      cur_path_str.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
      cur_path_str.append("<b><font color='#111111'>");
      cur_path_str.append(theMenu.getMainPageName(theCtx));
      cur_path_str.append("</font></b></td>");

      // Walks up the parent menus and prepends a link and a separator for each ancestor. For C
      // under B under A, the result is A-link, separator, B-link, separator, then C in bold
      // without a link.
      while (theMenu.getParentMenu() != null)
      {
			theMenu = theMenu.getParentMenu();
			// The top-level ancestor (no parent) shows its menu name; the others show their main
			// page name.
			String leftPathStr = ( null == theMenu.getParentMenu() ) ?theMenu.getName() :theMenu.getMainPageName(theCtx);
			
			cur_path_str = new StringBuffer().
				append("<td valign='middle' nowrap style='font-size:7pt'>").append("<a target=rightframe href='").
						append(theCtx.getPageURL(theMenu.getMainPageId())).append("'>").
							append("<b><font color='#111111'>").
								append(leftPathStr).
									append("</font></b>").
										append("</a>").
											append("</td>").
												append("<td valign='middle'>").append(colorScheme.getSeparatorImgTag(theCtx)).append("</td>").
													append(cur_path_str.toString());
	   }
	   // Appended only once the walk is complete, because cur_path_str is replaced on every pass.
	   path_str.append(cur_path_str);
	   path_str.append("</tr></table>");
      out.print( "\n\n");
      // All page content sits in this div, which is sized by an IE expression to the body width.
      out.print( "<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n");
      out.print( "\n");
      out.print( "<script language='JavaScript'>\n");
      out.print( "\n");
      // Bookmark globals default to empty strings and are filled only for pages with the add flag
      // set.
      out.print( "var page_bookmark_mylinks_extra = '';\n");
      out.print( "var page_bookmark_mylinks_title = '';\n");
      out.print( "var page_bookmark_mylinks_submenu_id = '';\n");
 
      // For pages with the add flag, a link to this page is registered in the left frame's
      // LastVisitedModule, if that nested frame chain exists.
      if (theCtx.getPageAddFlag(subMenu))
      {
	// The link markup is escaped for JavaScript before it is emitted as a single-quoted string
	// argument.
	String link = "<a class=popupMenu target=rightframe href=\"" + theCtx.getPageURL(subMenu) + "\">"+
		"<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
		theCtx.getPageTitle(subMenu) + "</td></a>";
      out.print( "\n   page_bookmark_mylinks_submenu_id = '");
      out.print(String.valueOf( theCtx.getPageId(subMenu) ));
      out.print( "';\n");
      // Each frame in the chain top.frames[0].frames[0].frames[0] is null-checked, so the page
      // also loads outside that frameset.
      out.print( "   var trigoframe = top.frames[0];\n");
      out.print( "    if (trigoframe != null)\n");
      out.print( "    {\n");
      out.print( "        var contentframe = trigoframe.frames[0];\n");
      out.print( "        if (contentframe != null)\n");
      out.print( "        {\n");
      out.print( "           var leftfrm = contentframe.frames[0];\n");
      out.print( "           if (leftfrm != null\n");
      out.print( "               && leftfrm.LastVisitedModule != null\n");
      out.print( "               && leftfrm.LastVisitedModule.instance != null)\n");
      out.print( "           {\n");
      out.print( "               leftfrm.LastVisitedModule.instance.addLink('");
      out.print(String.valueOf( subMenu ));
      out.print( "', '");
      out.print(String.valueOf( StringUtils.escapeForJS(link) ));
      out.print( "');\n");
      out.print( "           }\n");
      out.print( "        }\n");
      out.print( "    }\n");
 
      }
      out.print( "\n");
      out.print( "\n");
      // Copies the breadcrumb into the parent document's path_of_active_page element, if the page
      // is inside a parent that has one.
      out.print( "if (window.parent)\n");
      out.print( "{\n");
      out.print( "    if (window.parent.document.getElementById(\"path_of_active_page\"))\n");
      out.print( "    {\n");
      out.print( "        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print(String.valueOf( path_str.toString() ));
      out.print( "\";\n");
      out.print( "    }\n");
      out.print( "}\n");
      out.print( "\n");
      out.print( "</script>\n\n");
/** set up the current page to be used in the save link */
      out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
      // Hidden fields carry the numeric page id and its string id for the save link.
      out.println("<input type=hidden name=pageStr value='" + theCtx.getPageId(subMenu) + "'>");

/** end header performance */
theCtx.getPerfLog().end("Page::Header::"+theCtx.getPageURL(subMenu));

/** start page body performance */
theCtx.getPerfLog().begin("Page::Body::"+theCtx.getPageURL(subMenu));


// Invalid means the access or isAustin-only check above failed.
if(!theCtx.isValid())
{
	out.println(theCtx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
	out.println("You do not have privilege to access this page.<br>");
	out.println(theCtx.getGUIContext().getLook().endParagraph());
	// Validity is reset so that the flag does not carry over to the next request of the session.
	theCtx.setValid(true);
}
else
{
      
/**
  *
  * body/content
  *
  */

// required form setup 
      out.print( "\n\n<script>\n");
      // Emitted constructor holding the localized sync-fail and item-modified messages. The single
      // SMARTRENDERER object is created before the renderer include scripts load.
      out.print( "function smartrenderer()\n");
      out.print( "{\n");
      out.print( "  this.SYNC_FAIL_JS = \"");
      out.print(String.valueOf( StringUtils.escapeForJS(theCtx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()) ));
      out.print( "\";\n");
      out.print( "  this.ITEM_MODIFIED_JS = \"");
      out.print(String.valueOf( StringUtils.escapeForJS(theCtx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()) ));
      out.print( "\";\n");
      out.print( "  return this;\n");
      out.print( "}\n\n");
      out.print( "var  SMARTRENDERER = smartrenderer();\n");
      out.print( "</script>\n");
      out.print( "\n\n\n\n\n\n\n\n\n");
      out.print( "<script src=\"/js/includefiles/ccd_rendering/smartrenderer_js_include.jsp\" ></script>\n");
      out.print( "<script src=\"/js/includefiles/ccd_content/data_entry_exit_js_include.jsp\" ></script>\n");
      out.print( "<script src=\"/js/includefiles/ccd_rendering/abstractbuttonwidget_js_include.jsp\"></script>\n");
      out.print( "<script src=\"/js/includefiles/ccd_content/categorypicker_js_include.jsp\" ></script>\n");
      out.print( "<!--i18n_end                            -->\n\n\n");
      out.print( "\n");
      out.print( "\n");

     // Session key for a counter that alternates between 0 and 1 across requests.
     String _fuzao_request_attribute_key= "category_data_entry_top_widget_seq";
	   
     // A missing or non-numeric stored value counts as 0.
     int curr_seq = StringUtils.checkInt((String)theCtx.getSessionContext().getFromSession(_fuzao_request_attribute_key),0);
	   
     // Stores the next value modulo 2. Read 0, store "1"; read 1, store "0".
     theCtx.getSessionContext().saveIntoSession(_fuzao_request_attribute_key,(""+((curr_seq+1)%2 )));
	   
	   
			// With no name parameter, consecutive requests alternate between the widget names
			// "CATEGORY0" and "CATEGORY1".
			String defWidgetName="CATEGORY"+curr_seq;
			// A name parameter replaces the default name, and either value is passed through
			// concatPath with "/".
			String widgetName=StringUtils.concatPath("/",StringUtils.checkString(request2.getParameter("name"), defWidgetName));
			String widgetPath="content/CategoryDataEntryScreen";

			// The rendering manager builds the widget from the request, the fixed screen path, the
			// chosen name and this page id.
			IStandAloneWidget myWidget =
      		theCtx.getRenderingMgr().getNewStandAloneWidget(
      			request2,
      			widgetPath,
      			widgetName,
      			subMenu
      		);

			myWidget.getRenderer().setDebug(false);
			// The widget writes its markup directly into this page's output stream at this
			// position.
			myWidget.plug(request2,out);
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n\n\n<!-- start footer -->\n\n");
}

// Closes the body timing opened before the access check, on both the warning and the widget paths.
theCtx.getPerfLog().end("Page::Body::"+theCtx.getPageURL(subMenu));

      out.print( "\n\n");
      out.print( "<script>\n");
      // Client time is the elapsed milliseconds since initialTime was last assigned in the header.
      out.print( "if (null != initialTime)\n");
      out.print( "{\n");
      out.print( "  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n");
      out.print( "}\n");
// Timing failures are caught and printed so they cannot abort the footer.
try {
	timer.stop();
      // Server time is written into the emitted script as a literal number of milliseconds.
      out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
	AustinPerformance.update(subMenu, timer.getDiff());
} catch (Throwable ebad) { ebad.printStackTrace(); }
      out.print( "\n");
      out.print( "// alert(sPerformance);\n");
      out.print( "</script>\n\n");
// The bottom row comes from the current look for this page.
out.println(theCtx.getGUIContext().getLook().displayBottomRow(subMenu));
      out.print( "       \n\n</body>\n");
      out.print( "</html>\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
      out.print( "\n\n");
      out.print( "\n");
} catch (Throwable ex) {
	// Default error output is a script that sends the top window to the static error page.
	String errTop = "<script language=\"JavaScript\">\n"+
										"top.document.location.href = \"" +
												Tools.getURL(theCtx, ResourceList.PAGE_OBJ_STATIC_ERROR)+"\"\n" +
							"</script>\n";
	try {
		// Non-Austin exceptions are logged here; Austin exceptions are only turned into the error
		// output.
		if (!(ex instanceof AustinException)) { Logger.getLogger("jsp.footer").error("Not an AustinException", ex); }
		// A stack trace is shown only when exception_visible is "true" and the context is
		// isAustin; otherwise the redirect script is used.
		if ("true".equals(Configuration.getValue("exception_visible", ""))) {
			boolean isAustin = theCtx.isAustin();
			if (isAustin) {
				CharArrayWriter s = new CharArrayWriter(1000);
				PrintWriter p = new PrintWriter(s);
				ex.printStackTrace(p);
				errTop = UtilBean.showError(theCtx, s.toString());
				p.close();
			}
		}
	} catch (Throwable bad){} finally {
    	// Printed from a finally block, so error output is written even if building the trace
    	// fails.
    	out.println(errTop);
	}
} finally {
	try {
		// Database context cleanup runs first, before the page timer ends.
		theCtx.getDBContext().cleanUp();
		theCtx.getPerfLog().end("Page::"+theCtx.getPageURL(subMenu));
		// The performance dump runs inside a transaction, so its writes are committed together
		// with commit below.
		theCtx.getDBContext().useTransaction();
		theCtx.getPerfLog().dump();
		theCtx.getDBContext().commit();
	} catch (Throwable bad) {
		// Any failure during cleanup, dump or commit rolls back the transaction and logs the
		// error.
		theCtx.getDBContext().rollback();
		bad.printStackTrace();
		Logger.getLogger("jsp.footer").error("Performance: rollback", bad);
	} finally {
		// Cleanup runs again whether the commit succeeded or was rolled back.
		theCtx.getDBContext().cleanUp();
	}

	// Undoes registerJSP, so the thread no longer carries this page once the request ends.
	FuzaoThread.unregisterThread();
}

// A forward URL may have been set during rendering; if so, the rendered output is dropped and the
// request goes there instead.
if (null != theCtx && (null != theCtx.getGUIContext()) && theCtx.getGUIContext().isJSPForwardSet()) {
	String params = "";
	// Parameters are joined in the map's iteration order, which HashMap does not fix.
	HashMap forwardParams = theCtx.getGUIContext().getJSPForwardParams(); // K: String V: String
	
	if (null != forwardParams && forwardParams.size() > 0) {
		Iterator paramsEntries = forwardParams.entrySet().iterator();
		int i = 0;
		while (paramsEntries.hasNext()) {
			Map.Entry e = (Map.Entry) paramsEntries.next();
			String k = (String) e.getKey(); 
			String v = (String) e.getValue();
			// The first pair gets "?" and the rest "&". For example, k1=v1 and k2=v2 give
			// "?k1=v1&k2=v2", with no URL encoding.
			params += ((0==i) ? (("?"+k+"="+v) +"") : ("&"+k+"="+v)+"");
			i++;
		}
	}
	// The parameters' UTF-8 bytes are reread as ISO8859-1, one character per byte, so "é" (two
	// bytes) becomes two characters.
	String forwardURL = theCtx.getGUIContext().getJSPForwardURL()+(new String(params.getBytes("UTF-8"), "ISO8859-1"));
	// Cleared before forwarding, so the same forward is not repeated on the next request of the
	// session.
	theCtx.getGUIContext().setJSPForwardURL(null);
	
     // Clearing the buffer first is required for forward, which fails once any output has been
     // committed.
     out.clear(); pageContext.forward( forwardURL ); 
	return;
}

      // Reached only when no forward was requested.
      out.print( "\n");
      out.print( "\n");
      out.print( "\n");
   } catch( Throwable __ee ) {
  
      // Pop all the buffers from the 'out' stack
      while(out!=null && out!=__originalOut) out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(__ee);
   }
   }
}
