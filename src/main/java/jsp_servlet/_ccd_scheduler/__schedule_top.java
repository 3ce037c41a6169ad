/*
 * Serves the scheduler module's top page: it makes sure the session has a context, sends users who
 * are not logged in to the login page, decides whether the user may view this page, and then
 * writes an HTML header, a breadcrumb path and a body with one paragraph for each scheduler
 * sub-page the user is allowed to view. A single AustinContext, kept in the session under "ctx",
 * carries security, locale, GUI, performance-log and DB state through every step. The static
 * subMenu value is the key for every title, URL, menu and access lookup. After the page is
 * written, performance logging ends, the DB context is committed and cleaned up, and if any code
 * set a forward URL during the request, the response is cleared and forwarded there.
 */
package jsp_servlet._ccd_scheduler;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.jspTools.UtilBean;
import common.logger.Logger;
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
 * Implements StaleIndicator so the servlet container can ask whether the page source or its
 * included files have changed.
 */
public final class __schedule_top extends JspBase implements StaleIndicator {


    /**
     * Page id passed to every context lookup in this class (title, URL, page id string, menu,
     * access, logging). It is static, so every request and every thread reads the same value.
     */
    static int subMenu = common.locale.ResourceList.PAGE_OBJ_SCHEDULE_MAIN_PAGE;

    /**
     * Casts the servlet context to a StaleChecker and checks the page and its five included files
     * in turn. It returns true at the first resource reported stale, and false only when none are.
     */
    public boolean _isStale() {
        StaleChecker checker = (StaleChecker) this.getServletConfig().getServletContext();
        weblogic.servlet.internal.ServletStubImpl otherStub = null;
        long otherLastModified = 0;
        if (checker.isResourceStale("/ccd_scheduler/schedule_top.jsp", 1112127065000L, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        return false;
    }

    /**
     * Static form of _isStale that takes the checker as a parameter. Its resource list has to
     * match the one in _isStale, or the two methods will disagree.
     */
    public static boolean _staticIsStale(StaleChecker checker) {
        weblogic.servlet.internal.ServletStubImpl otherStub = null;
        long otherLastModified = 0;
        if (checker.isResourceStale("/ccd_scheduler/schedule_top.jsp", 1112127065000L, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        return false;
    }

    /**
     * Handles one request. Failures inside the page body are turned into an error script, and only
     * failures that escape the whole method reach the container's page-exception handler.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
        this.getServletConfig().getServletContext();
        weblogic.servlet.internal.ServletStubImpl otherStub = null;
        __schedule_top page = this;
        JspFactory factory = JspFactory.getDefaultFactory();
        // Buffered (65536) with autoflush. The later out.clear() calls before a forward only work
        // while nothing has been flushed, so output before a forward must stay within this buffer.
        PageContext pageContext = factory.getPageContext(this, request, response, null, true, 65536, true);
        JspWriter out = pageContext.getOut();
        // Kept so the outer catch can pop any nested body writers back to this writer before the
        // exception is handed on.
        JspWriter _originalOut = out;
        // Passing true creates a session when none exists, so session is never null and the "ctx"
        // lookup below always has a session to use.
        HttpSession session = request.getSession(true);
        try {
			out.print( "<!---- Example Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n -- restricted by GSA ADP Schedule Contract with Example Corp.\n-->\n\n"  );
 
		out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 
	// These three headers together stop browsers and proxies from caching the page, so each visit
	// asks the server again and runs the access checks again.
	response.setHeader("Pragma","no-cache");
	response.setHeader("Expires", "-1");
	response.setHeader("Cache-Control","no-cache");

			out.print( "\n\n"  );
 out.print( "\n\n"  );
 // The content type, with the configured charset, has to be set before any output is committed for
 // it to take effect.
 response.setContentType("text/html; charset=" + Const.CHARSET_VALUE ); 
		out.print( "\n"  );
 
    // Double-checked creation of the per-session context. Locking on the session stops two first
    // requests in the same session from each storing a different context. Reading the attribute
    // again inside the lock picks up a context that another thread stored meanwhile.
    AustinContext context      = (AustinContext)session.getAttribute("ctx");
    if( context == null )
    {
        synchronized( session )
        {
            context = (AustinContext)session.getAttribute("ctx");
            if( context == null )
            {
                context = new AustinContext();
                session.setAttribute("ctx", context);
            }
        }
    }
    
		out.print( "\n"  );
 
  // initialize the context from the request only when trigo_login is present
  FuzaoRequest trigoRequest = new FuzaoRequest(request);
  // A null default means a null result stands for "no trigo_login". The flag is read again at the
  // login check below.
  String sTrigoLoginFlag = StringUtils.checkString(trigoRequest.getParameter("trigo_login"), null);
  if( null != sTrigoLoginFlag )
  {
    context.initializeContextFromRequest(trigoRequest);
  }

  
	// When the security context is not valid, the user is sent to the login page. The page header
	// and body are skipped, and so is the commit in the inner finally, because that try starts
	// after this block.
	if( !((ISecurityAuthenticationHandler)context.getSecurityContext()).isValid() )
    {
      String sJSPForwardURL = null;

      // Either secure invoker, or not a secure invoker but with trigo_login
      if (subMenu == common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER ||
        sTrigoLoginFlag != null)
      {
        // Return URL for after login, set only for a secure invoker or a trigo_login request.
        // Example: URI "/ccd_scheduler/schedule_top.jsp" with query "a=1" gives
        // "/ccd_scheduler/schedule_top.jsp?a=1". In every other case null is stored, which clears
        // any earlier forward URL.
        String sQueryString = ((HttpServletRequest)trigoRequest).getQueryString();
        sJSPForwardURL = ((HttpServletRequest)trigoRequest).getRequestURI() + (sQueryString == null ? "" : "?" + sQueryString);
      }
      
      context.getGUIContext().setJSPForwardURL(sJSPForwardURL);
      out.print( "\n"  );
      // Throws away everything written so far so the forward starts with an empty body. This works
      // only while the buffer has not been flushed.
      out.clear();
    
      pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(context, common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      return;
    }
  
  try
  {
    // Links the current thread to this page's URL. The matching unregisterThread call runs in the
    // finally at the end of the inner try.
    FuzaoThread.registerJSP(context.getPageURL(subMenu));
    // Reset first so entries from an earlier request in the same session are not mixed in. The
    // "Page::" section opened here is closed in the finally.
    context.getPerfLog().reset();
    context.getPerfLog().begin("Page::" + context.getPageURL(subMenu));

    boolean bIsUnprotectedPage = false;

	// The page counts as viewable if it is one of the listed special pages or if the user has the
	// "view" action on it. The action name is the page id followed by "__view", so a page id "X"
	// gives "X__view".
	if(    (subMenu == common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE )
		|| (subMenu == common.locale.ResourceList.PAGE_OBJ_SIGN_OUT )
		|| ((ISecurityAccessHandler)context.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(
			                                                   		new StringBuffer().append(context.getPageId(subMenu)).append("__").append("view").toString()))
		|| (subMenu == common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY )
		|| (subMenu == common.locale.ResourceList.PAGE_OBJ_RENDERER )
		|| (subMenu == common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP )
		|| (subMenu == common.locale.ResourceList.PAGE_OBJ_SIGN_OUT )
	  ) bIsUnprotectedPage = true;

	// Stays true unless the page is flagged Austin-only and the context is not Austin.
	boolean bPageAustinOnly  = true;
    	if( context.getPageAustinOnlyFlag( subMenu ) && !context.isAustin() ) {
			bPageAustinOnly = false;
		}	

  
  // If either check fails, the context is marked invalid, except for pages whose id starts with
  // "HELP_". An invalid context makes the body show a warning instead of its content, and the body
  // then sets the flag back to valid.
  if( !bIsUnprotectedPage	|| !bPageAustinOnly ) {
	// help pages stay accessible without the view privilege
	if( !(context.getPageId(subMenu).indexOf("HELP_") == 0) )
	{
	  context.setValid(false);
	}
  }
	  
    context.getGUIContext().setCurrentSubMenu(subMenu);
    // Read after the access checks and used below to pick the company recorded in the activity
    // log.
    int currentCompanyId = context.getCompanyId();

	  
		out.print( "\n\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "<!-- \n-- Example Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Corp.\n--> \n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
		out.print( "\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 
	String 	 gb18030_style = "";
	// The configuration value is compared with "on", and its default "off" means an unset key
	// leaves the style empty. The style is placed into the attributes of the popup cell below.
	if (Configuration.getValue("GB18030_enabled", "off").equals("on"))
		gb18030_style = "style=\"font-family:宋体-18030\""; 

		// Writes a client-side show(obj) function that displays the text of the selected option in
		// a popup. A hidden first showing measures scrollWidth, and the popup is then shown again
		// at that width next to the mouse.
		out.print( "\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by rroe, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap "  );
 out.print( String.valueOf( gb18030_style )  );
 out.print( " style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide("  );
 out.print( "); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n"  );

   // The server time reported at the end of the page is measured from here, not from the start of
   // the request.
   AustinTimer oTimer = new AustinTimer();
// update the locale in the context according to parameter in URL
   if ( trigoRequest.getParameter ("locale") != null )
   {
	   String fullLocaleStr = trigoRequest.getParameter ("locale");
	   String language="";
	   String country="";
	   String variant="";
	   // Splits the locale parameter on "_". For example "fr_CA" gives language "fr", country "CA"
	   // and variant "". Missing parts stay "", and tokens after the third are ignored.
	   // StringTokenizer skips empty tokens, so "_CA" gives language "CA".
	   StringTokenizer st = new StringTokenizer(fullLocaleStr, "_");
	   if(st.hasMoreTokens())
	   {
		   language = st.nextToken();
		   if(st.hasMoreTokens())
		   {
			   country = st.nextToken();        
			   if(st.hasMoreTokens())
				   variant = st.nextToken(); 
		   }
	   }
	   Locale localeTemp = new Locale(language, country, variant);
	   // The locale is changed before any localized text or the RTL check is written, so the new
	   // locale already applies to this response.
	   context.getLocaleContext().setLocale ( localeTemp );

   }		

	

   // Only bit 0 of the log flag turns activity logging on. A flag of 3 gives 1&3 = 1, so the visit
   // is logged. A flag of 2 gives 0, so it is not.
   if ((1&((IUserData)context.getSecurityContext()).getLogFlag()) == 1) {
		  int userId = ((IUserData)context.getSecurityContext()).getUserId();
		  int _currentCompanyId = currentCompanyId;
        // Non-Austin contexts log the user's own company instead of the context's current company.
        if ( !(context.isAustin()) )
        {
            _currentCompanyId=((IUserData)context.getSecurityContext()).getCompanyId();
        }
		  GenSecLogUseractivityTable.insert (context,
		    new GenSecLogUseractivity(userId, _currentCompanyId, subMenu, new Date()));
  }

  context.getLocalContext().setPage(subMenu);


            
  // Timing for the header part. It is closed just before the body part starts.
  context.getPerfLog().begin("Page::Header::" + context.getPageURL(subMenu));
  
  // A display_look parameter rebuilds the look before its stylesheet and paragraph markup are used
  // further down.
  if (null != trigoRequest.getParameter("display_look"))
	context.getGUIContext().buildLook(trigoRequest.getParameter("display_look"));

	
	
		out.print( "\n\n<html "  );
 // Adds dir="RTL" to the html element when the context locale is in a bidi region.
 if (LocaleUtils.isBidiRegion(context.getLocaleContext().getLocale())){ 
		out.print( " dir=\"RTL\" "  );
 }
		out.print( ">\n<head>\n<title>"  );
 out.print( String.valueOf( common.menu.Tools.displayTitle(context, subMenu) )  );
 out.print( "</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset="  );
 out.print( String.valueOf( Const.CHARSET_VALUE )  );
 out.print( "\">\n\n"  );
 out.print( String.valueOf( UtilBean.getHeadFont() )  );
 out.print( "\n"  );
 out.print( "<script src=\"/js/tools.js\"></script>"  );
 out.print( "\n\n"  );
 out.print( "\n"  );
 out.print( "<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n"  );
 out.print( "\n\n"  );
 out.print( String.valueOf( context.getGUIContext().getLook().getStyleSheet() )  );
 out.print( "\n\n"  );
 out.print( String.valueOf( UtilBean.getAppFont(context) )  );
 out.print( "\n\n"  );
 // Timing for the session-expiry prompt, in seconds with a default of 1800. min is one sixth of
 // it, using integer division. With 1800, min is 300, the prompt fires after (1800-300)*1000 =
 // 1500000 ms, and the message shows min/60 = 5.
 int maxInactiveInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"),1800);
 int min = maxInactiveInterval/6; 
		out.print( "\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= "  );
 out.print( String.valueOf( (maxInactiveInterval-min)*1000 )  );
 out.print( ")\n        {\n            if (window.confirm(\""  );
 // Escaped once because the text sits inside a double-quoted JavaScript string passed to
 // window.confirm.
 out.print( common.util.StringUtils.escapeForJS(String.valueOf( context.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT,
        new Object[] { ((new StringBuffer().append( min / 60)).append("").toString())})  ))  );
 out.print( "\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", "  );
 out.print( String.valueOf( (maxInactiveInterval-min)*1000 )  );
 out.print( ");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", "  );
 out.print( String.valueOf( (maxInactiveInterval-min)*1000 )  );
 out.print( "-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= "  );
 out.print( String.valueOf( (maxInactiveInterval-min)*1000 )  );
 out.print( ")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\""  );
 // Escaped twice because the text sits inside a script line that is itself a single-quoted string
 // given to document.writeln. It has to stay escaped after both levels are parsed.
 out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf( context.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT,
        new Object[] { ((new StringBuffer().append( min / 60)).append("").toString())})  )))  );
 out.print( "\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", "  );
 out.print( String.valueOf( (maxInactiveInterval-min)*1000 )  );
 out.print( ");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", "  );
 out.print( String.valueOf( (maxInactiveInterval-min)*1000 )  );
 // IE4 browsers submit a hidden form into a hidden iframe to keep the session alive. Other
 // browsers open a small popup window that asks and then submits.
 out.print( "-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", "  );
 out.print( String.valueOf( (maxInactiveInterval-min)*1000 )  );
 out.print( ");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", "  );
 out.print( String.valueOf( (maxInactiveInterval-min)*1000 )  );
 out.print( ");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n"  );
 out.print( String.valueOf( UtilBean.getToolbarPos(context) )  );
 out.print( "\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n"  );

	// The breadcrumb is built right to left. It starts with the current page name, in bold and
	// without a link, and each parent menu is then put in front of it.
	StringBuffer pathHtml = new StringBuffer();
	StringBuffer segmentHtml = new StringBuffer();
    StringBuffer segmentLinkStr;
	TopMenu2 currentMenu = context.getMenu(subMenu);
	IColorScheme colorScheme = context.getGUIContext().getColorScheme(currentMenu.getColorSchemeName());
	
 
         pathHtml.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
		segmentHtml.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
		segmentHtml.append("<b><font color='#111111'>");
		segmentHtml.append(currentMenu.getMainPageName(context));
		segmentHtml.append("</font></b></td>");
		

     // Walks up the menu tree until a menu with no parent is reached. With page C under menu P
     // under top menu T, the result reads T, separator, P, separator, C.
     while (currentMenu.getParentMenu() != null)
     {
		currentMenu = currentMenu.getParentMenu();
        
		// if parentMenu is null that means a top menu
		String sMenuLabel = (null == currentMenu.getParentMenu()) ? 
											currentMenu.getName() :
											currentMenu.getMainPageName(context);

		segmentLinkStr = new StringBuffer();		
		segmentLinkStr.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
		segmentLinkStr.append(context.getPageURL(currentMenu.getMainPageId()));
		segmentLinkStr.append("'><b><font color='#111111'>");
		segmentLinkStr.append(sMenuLabel);
		segmentLinkStr.append("</font></b></a></td>");
		segmentLinkStr.append("<td valign='middle'>").append(colorScheme.getSeparatorImgTag(context)).append("</td>");
		// The new link cell and separator go first and the path built so far goes after them.
		// Making the result the new segmentHtml is what puts each ancestor in front.
		segmentLinkStr.append(segmentHtml);				
		segmentHtml = segmentLinkStr;
     }		

	pathHtml.append(segmentHtml);
	pathHtml.append("</tr></table>");
 

		out.print( "\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n"  );

	// For pages with the add flag, builds a bookmark link to this page. The script then hands it
	// to the left frame's LastVisitedModule list, checking for null at every frame level so a
	// missing frame layout does nothing.
	if( ( context.getPageAddFlag( subMenu ) ) )
	{
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("<a class=popupMenu target=rightframe href=\"");
		sBuffer.append(context.getPageURL( subMenu ));
		sBuffer.append("\">");
		sBuffer.append( "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">");
		sBuffer.append(context.getPageTitle( subMenu ));
		sBuffer.append("</td></a>");
		String sBookmarkLink = sBuffer.toString();

		out.print( "\n   page_bookmark_mylinks_submenu_id = '"  );
 out.print( String.valueOf( context.getPageId(subMenu) )  );
 out.print( "';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('"  );
 out.print( String.valueOf( subMenu )  );
 out.print( "', '"  );
 // The link is HTML with double quotes, so it is escaped to fit inside the single-quoted
 // JavaScript argument.
 out.print( String.valueOf( StringUtils.escapeForJS(sBookmarkLink) )  );
 out.print( "');\n           }\n        }\n    }\n"  );
	}	

		out.print( "\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \""  );
 // The breadcrumb HTML goes into a double-quoted JavaScript string. Its attributes use single
 // quotes, which keeps them inside that string.
 out.print( String.valueOf( pathHtml.toString() )  );
 out.print( "\";\n    }\n}\n\n</script>\n\n"  );
 

		// Hidden inputs carrying the numeric page id and its string id.
		out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
		out.println("<input type=hidden name=pageStr value='" + context.getPageId(subMenu) + "'>");


			
  context.getPerfLog().end("Page::Header::" + context.getPageURL(subMenu));

  context.getPerfLog().begin("Page::Body::" + context.getPageURL(subMenu));

  // An invalid context gets only the warning. setValid(true) then restores the flag so the next
  // request starts valid.
  if( context.isValid() == false )
  {
  	out.println(context.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
    out.println("You do not have privilege to access this page.<br>");
  	out.println(context.getGUIContext().getLook().endParagraph());
    context.setValid(true);
  }
  else
  {

		// Writes a client-side object holding two localized messages, each escaped for a
		// JavaScript string.
		out.print( "\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \""  );
 out.print( String.valueOf( StringUtils.escapeForJS(context.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()) )  );
 out.print( "\";\n  this.ITEM_MODIFIED_JS = \""  );
 out.print( String.valueOf( StringUtils.escapeForJS(context.getMessage(common.locale.ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()) )  );
 out.print( "\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 
	// Built from the current request and rendered as the back table at the end of the body.
	BackLink 	back = new BackLink(trigoRequest);
 

		out.print( "\n"  );
 
    // Each of the three sub-page paragraphs (job console, entry processor runs, schedule status)
    // appears only when the user has the "view" action for that page. Each one shows the title and
    // description of the target page.
    if( ((ISecurityAccessHandler)context.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_JOB_CONSOLE__view ) )
    {
 

		out.print( "\n"  );
 out.print( String.valueOf( context.getGUIContext().getLook().startParagraph(common.locale.ResourceList.PAGE_OBJ_JOB_CONSOLE, context.getPageTitle(common.locale.ResourceList.PAGE_OBJ_JOB_CONSOLE), common.locale.ResourceList.PAGE_OBJ_JOB_CONSOLE, trigoRequest) )  );
 out.print( String.valueOf( context.getPageDescription(common.locale.ResourceList.PAGE_OBJ_JOB_CONSOLE) )  );
 out.print( "\n"  );
 out.print( String.valueOf( context.getGUIContext().getLook().endParagraph() )  );
 out.print( "\n"  );
 
    }
 

		out.print( "\n"  );
 
    if( ((ISecurityAccessHandler)context.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_ENTRY_PROCESSOR_RUNS__view ) )
    {
 

		out.print( "\n"  );
 out.print( String.valueOf( context.getGUIContext().getLook().startParagraph(common.locale.ResourceList.PAGE_OBJ_ENTRY_PROCESSOR_RUNS, context.getPageTitle(common.locale.ResourceList.PAGE_OBJ_ENTRY_PROCESSOR_RUNS), common.locale.ResourceList.PAGE_OBJ_ENTRY_PROCESSOR_RUNS, trigoRequest) )  );
 out.print( String.valueOf( context.getPageDescription(common.locale.ResourceList.PAGE_OBJ_ENTRY_PROCESSOR_RUNS) )  );
 out.print( "\n"  );
 out.print( String.valueOf( context.getGUIContext().getLook().endParagraph() )  );
 out.print( "\n"  );
 
    }
 

		out.print( "\n"  );
 
    if( ((ISecurityAccessHandler)context.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_SCH_SCHEDULE_STATUS__view ) )
    {
 

		out.print( "\n"  );
 out.print( String.valueOf( context.getGUIContext().getLook().startParagraph(common.locale.ResourceList.PAGE_OBJ_SCH_SCHEDULE_STATUS, context.getPageTitle(common.locale.ResourceList.PAGE_OBJ_SCH_SCHEDULE_STATUS), common.locale.ResourceList.PAGE_OBJ_SCH_SCHEDULE_STATUS, trigoRequest) )  );
 out.print( String.valueOf( context.getPageDescription(common.locale.ResourceList.PAGE_OBJ_SCH_SCHEDULE_STATUS) )  );
 out.print( "\n"  );
 out.print( String.valueOf( context.getGUIContext().getLook().endParagraph() )  );
 out.print( "\n"  );
 
    }
 

		out.print( "\n"  );
 out.print( String.valueOf( back.displayBackTable(context) )  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 

		out.print( "\n\n\n<!-- start footer -->\n\n"  );
 

  }
  
  context.getPerfLog().end("Page::Body::" + context.getPageURL(subMenu));

  
		// The client time runs from the initialTime set in the header script. The server time is
		// added to the same sPerformance variable below.
		out.print( "\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n"  );
 

    // Timer and counter errors are printed and then ignored, so they cannot reach the page-level
    // error handling.
    try
    {
		oTimer.stop();

		out.println("sPerformance += \"[Server (ms): " + oTimer.getDiff() + "]\";");
		
		// perf counters for the page
		AustinPerformance.update(subMenu, oTimer.getDiff());	
	}
	catch( Throwable t )
	{
		t.printStackTrace();
	}

	
		out.print( "\n// alert(sPerformance);\n</script>\n\n"  );
 out.println(context.getGUIContext().getLook().displayBottomRow(subMenu));
		out.print( "       \n\n</body>\n</html>\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n\n"  );
 out.print( "\n"  );

    }
    catch (Throwable t)
    {
        // Default error output is a script that sends the top window to the static error page.
        String errMsg = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + common.menu.Tools.getURL(context, common.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n";
        errMsg += "</script>\n";
        
        try
        {
            // Only exceptions that are not AustinException are logged here.
            if( !(t instanceof AustinException) )
            {
                Logger.getLogger("jsp.footer").error("Not an AustinException", t);
            }

            String sExceptionVisibleFlag = common.util.Configuration.getValue("exception_visible", "");
            // Only when exception_visible is exactly "true" and the context is Austin is the
            // redirect replaced by the stack trace shown through UtilBean.showError.
            if( "true".equals(sExceptionVisibleFlag) && context.isAustin() )
            {
                CharArrayWriter object_writer = new CharArrayWriter(1000);
                PrintWriter  message = new PrintWriter(object_writer);
                t.printStackTrace(message);

                String errMessage = object_writer.toString();
                errMsg = UtilBean.showError(context, errMessage);
                message.close();
            }
        }
		catch( Throwable tt ){}
        finally
        {
            // Runs even if building the message failed, so some error output is always written.
            out.println(errMsg);
        }
    }
    finally
    {
        try
        {
            // Order matters here. The DB context is cleaned up first, the page timing is closed, a
            // transaction is started, the performance log is dumped and the work is committed. A
            // failure anywhere in this sequence leads to a rollback.
            context.getDBContext().cleanUp();
            
            context.getPerfLog().end("Page::" + context.getPageURL(subMenu));
                
            context.getDBContext().useTransaction();

            context.getPerfLog().dump();
                
            context.getDBContext().commit();
        }
        catch (Throwable t)
        {
            // if there are any errors, the transaction is rolled back
            // and the error is logged.
            try
            {
                // A failed rollback is logged separately, so the original error is still logged
                // after it.
                context.getDBContext().rollback();
            }
            catch (Throwable tr)
            {
                Logger.getLogger("jsp.footer").error("Performance: rollback failed", tr);
            }
            t.printStackTrace();
            Logger.getLogger("jsp.footer").error("Performance: rollback", t);
        }
        finally
        {
            // Runs whether the commit succeeded or failed, so the DB context is cleaned up in
            // every case.
            context.getDBContext().cleanUp();
         }

        // Pairs with registerJSP at the start of the inner try.
        FuzaoThread.unregisterThread();
    }

    //-----------------------------------------------------
    // check if we need to redirect to another JSP page
    //-----------------------------------------------------
    if (null != context && null != context.getGUIContext() && context.getGUIContext().isJSPForwardSet())
    {
        // Forward parameters are joined into a query string: the first entry gets "?" and the rest
        // get "&". A map {a=1, b=2} gives "?a=1&b=2", with the order decided by HashMap iteration.
        StringBuffer sbForwardParams = new StringBuffer("");
        
        HashMap hmJSPForwardParams = context.getGUIContext().getJSPForwardParams();
        if (null != hmJSPForwardParams && hmJSPForwardParams.size() > 0)
        {
            int iCounter = 0;
            
            Iterator iMapItr = hmJSPForwardParams.entrySet().iterator();
            while(iMapItr.hasNext())
            {
                Map.Entry meParam = (Map.Entry)iMapItr.next();
                String sKey     = (String)meParam.getKey();
                String sValue   = (String)meParam.getValue();
                
                if (iCounter == 0)
                    sbForwardParams.append("?" + sKey + "=" + sValue + "");
                else
                    sbForwardParams.append("&" + sKey + "=" + sValue + "");
                iCounter++;
            }
        }
                    
        // The query is encoded as UTF-8 bytes and read back as ISO8859-1, so each non-ASCII
        // character becomes one character per UTF-8 byte. For example "é" becomes two characters.
        String sJSPPage = context.getGUIContext().getJSPForwardURL()+(new String(sbForwardParams.toString().getBytes("UTF-8"), "ISO8859-1"));
        // Clears the stored URL so it does not trigger a forward again on the session's next
        // request.
        context.getGUIContext().setJSPForwardURL(null);
        // This forward runs after the commit and cleanup in the finally above. Clearing only works
        // while the buffered output has not been flushed.
        out.clear();

		pageContext.forward(sJSPPage);

        return;
    }
	  
		out.print( "\n"  );
 out.print( "\n"  );
 out.print( "\n\n"  );
        }
        catch( Throwable __e )
        {
            // Pops any nested body writers back to the original writer so the exception handler
            // writes to the real response.
            while( (out != null) && (out != _originalOut) )
            {
                    out = pageContext.popBody();
            }
            ((PageContextImpl) pageContext).handlePageException(__e);
        }
}
}
