/*
 * Renders the detail page for one categorization map and handles its create, replace and
 * rule-delete commands. Each request first gets or creates the session's context and checks login
 * and view rights, then writes the shared header, a breadcrumb path and the session-keepalive
 * script. Next it acts on the doit parameter: submit_ctm stores the map and dele_cmd removes one
 * rule, each in its own transaction and each switching to edit_ctm on success. The body shows the
 * map's name, file spec and hierarchy, as inputs when inserting, and lists its rules with the file
 * nodes and categories they map to. Two forms and their scripts post back here or to the rule
 * detail page, and a finally block closes database and performance work before any forward stored
 * on the GUI context is followed.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.content.controls.CatalogCtrls;
import com.ibm.ccd.content.controls.SpecsCtrl;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.util.StringUtils;
import common.web.webobjects.controls.SelectInputCtrl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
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

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Servlet class for the map detail page; it also implements the stale-check interface, so the
 * container can ask whether the page or any of its five include files has changed.
 */
public final class __ctm_detail extends JspBase implements StaleIndicator {

    /**
     * Page id behind every lookup on the context: URL, id string, title, menu, rights and flags.
     * It is static, so one value serves all requests. The checks against other page constants
     * below change the outcome only if it equals one of them.
     */
    static int subMenu = ResourceList.PAGE_OBJ_CTM_DETAIL;
    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/content/jsp/ctm_detail.jsp#1 $";
    static final String cvsTagName = "$Name$";
    /**
     * Command values carried in the doit field. Only the delete command is handled on this page;
     * the edit and insert commands go to the rule detail page through the scripts and the
     * add_new_rule form.
     */
    static String rEDIT = "edit_cmd";
    static String rDELE = "dele_cmd";
    static String rINSE = "inse_cmd";
    
/**
 * Asks the context's stale checker about the page file and then each include in turn, each with
 * its recorded stamp and version string. Returns true at the first one reported stale and false if
 * none is.
 */
public boolean _isStale() {
    ServletContext context = getServletConfig().getServletContext();
    // The servlet context is cast to the stale checker interface, so this works only where the
    // container's context implements it.
    StaleChecker s = (StaleChecker) context;
    Object p = null;
    long lastModified = 0L;
    
    if (s.isResourceStale("/ccd_content/ctm_detail.jsp" , 1112126379000l , "7.0.2.0"))
	return true;
    if (s.isResourceStale("/utils/login.jsp.include" , 1112126361000l , "7.0.2.0"))
	return true;
    if (s.isResourceStale("/utils/header.jsp.include" , 1112126361000l , "7.0.2.0"))
	return true;
    if (s.isResourceStale("/utils/menus.jsp.include" , 1112126361000l , "7.0.2.0"))
	return true;
    if (s.isResourceStale("/utils/footer.jsp.include" , 1112126361000l , "7.0.2.0"))
	return true;
    if (s.isResourceStale("/utils/login_footer.jsp.include" , 1112126361000l , "7.0.2.0"))
	return true;
    return false;
}

/**
 * Same check as _isStale, but with the checker passed in so it can run without an instance. Its
 * list of resources must stay in step with the one above.
 */
public static boolean _staticIsStale(StaleChecker s) {
    Object p = null;
    long lastModified = 0L;
    
    if (s.isResourceStale("/ccd_content/ctm_detail.jsp" , 1112126379000l , "7.0.2.0"))
	return true;
    if (s.isResourceStale("/utils/login.jsp.include" , 1112126361000l , "7.0.2.0"))
	return true;
    if (s.isResourceStale("/utils/header.jsp.include" , 1112126361000l , "7.0.2.0"))
	return true;
    if (s.isResourceStale("/utils/menus.jsp.include" , 1112126361000l , "7.0.2.0"))
	return true;
    if (s.isResourceStale("/utils/footer.jsp.include" , 1112126361000l , "7.0.2.0"))
	return true;
    if (s.isResourceStale("/utils/login_footer.jsp.include" , 1112126361000l , "7.0.2.0"))
	return true;
    return false;
  }

  /**
   * Escapes the five characters that can break out of HTML text or a quoted attribute; null comes
   * back as null. Example: a<b 'c' becomes a&lt;b &#39;c&#39;, which keeps a map name intact
   * inside the single-quoted value attributes used on this page.
   */
  private static String escapeHtml(String s) {
    if (s == null) return null;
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
 * Handles one request from start to end. The steps are setup and the login check, a timed try
 * block that writes the page, a finally block that closes database and performance work, and an
 * optional forward. Anything thrown outside the inner handlers reaches the page context's
 * exception handler at the bottom.
 */
public void _jspService(HttpServletRequest request,
		HttpServletResponse   response)
    throws IOException, ServletException
  {
    ServletContext application = getServletConfig().getServletContext();
    Object pageObject = null;
    __ctm_detail page = this;
    // Page context with a session and a 65536-character buffer. Because output is buffered, the
    // out.clear() calls before each forward can drop what was already written.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response,  null, true, 65536, true);    
    JspWriter out = pageContext.getOut();
    JspWriter _originalOut = out;
    // Creates the session if it is missing, so the ctx attribute can be read and stored on a first
    // visit.
    HttpSession session = request.getSession(true);
    try {
      // Opening HTML comment block. The newline prints that follow only add blank lines to the
      // output.
      out.print("<!--\n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Inc. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with Acme Inc.\n-->\n\n");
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
      out.print("\n\n");
      out.print("\n");
      out.print("\n\n\n");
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

		// NO_CACHE for HTTP/1.0 caches
	    response.setHeader("Pragma","no-cache");
		// Force caches to always verify
	    response.setHeader("Expires","-1");
		// NO_CACHE for HTTP/1.1 caches
	    response.setHeader("Cache-Control","no-cache");

		
      out.print("\n\n");
      out.print("\n\n");
      // The content type is set here, before any output can be committed. It uses the same charset
      // constant that the meta tag in the head repeats.
      response.setContentType("text/html; charset=" + common.util.Const.CHARSET_VALUE);
      out.print("\n");
common.context.AustinContext context = null;
// Double-checked creation of the per-session context. The second lookup inside the session lock
// stops two concurrent first requests from each storing their own context, with one overwriting
// the other.
if (null == (context = (common.context.AustinContext)session.getAttribute( "ctx" ))) 
{
    synchronized (session)
    {
        if (null == (context = (common.context.AustinContext)session.getAttribute( "ctx" ))) 
        {
            // A fresh context is stored under ctx, so every later request in this session reads
            // the same object.
            context = new common.context.AustinContext();
            session.setAttribute( "ctx", context );
        }
    }
}
    
      out.print("\n");
 
 // All request parameters below are read through this wrapper rather than the raw request.
 common.appsvr.current.context.FuzaoRequest austin_req = new common.appsvr.current.context.FuzaoRequest(request);

    // login url trigger
    String trigo_login = common.util.StringUtils.checkString(austin_req.getParameter("trigo_login"),null);
    // A trigo_login parameter makes the context initialise itself from this request before the
    // validity check below, so that check sees whatever this initialisation sets up.
    if (null != trigo_login) {
        context.initializeContextFromRequest(austin_req);
    }
 
    // Without a valid security context the page forwards to the login page instead of rendering.
    if(!context.getSecurityContext().isValid())
    {    
	String forwardURL = null;
	// The requested URL, with its query string if there is one, is kept for after login only for
	// the secure invoker page or when trigo_login was given. Otherwise null is stored, which
	// clears any earlier URL. Example: a request to /p?trigo_login=1&x=2 stores
	// /p?trigo_login=1&x=2.
	if(subMenu == common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER || null != trigo_login)
	{
	    forwardURL =
		    austin_req.getRequestURI()
		    +
			    (null == austin_req.getQueryString() ? "" : "?" + austin_req.getQueryString());
	}
	context.getGUIContext().setJSPForwardURL( forwardURL ) ;
    
      out.print("\n");
      // Discards the buffered output so the forward is allowed to write its own response.
      out.clear();
      pageContext.forward( weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL( context, common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN )) );
// Returning here skips the whole try/finally below, so this request gets no thread registration,
// performance logging or database cleanup.
return; 
    }
    
    try {
        // Registers this page's URL for the current thread. The unregisterThread call in the
        // finally block undoes it however the page ends.
        common.util.FuzaoThread.registerJSP(context.getPageURL(subMenu));

        // The performance log is cleared and the whole-page span opened. The finally block ends
        // this span and dumps the log.
        context.getPerfLog().reset();
        context.getPerfLog().
            begin("Page::"+context.getPageURL(subMenu));
            
	    {
		boolean noright = false;
		if(subMenu != common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT)
		{
		    // The view right is looked up as the page id string plus __view, turned into an
		    // object-action id and tested against the user's security context.
		    noright = !context.getSecurityContext().
				    hasAccess(common.security.ObjectActionInfo.
				     getObjectActionId(context.getPageId(subMenu) + "__view"));
		    // These pages are never counted as lacking the view right. The test matters only if
		    // subMenu equals one of them.
		    if( subMenu == common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
		        || subMenu == common.locale.ResourceList.PAGE_OBJ_RENDERER
			      || subMenu == common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
			      || subMenu == common.locale.ResourceList.PAGE_OBJ_SIGN_OUT 
		        )
		    {
			noright = false;
		    } 
		}
		// A page flagged by getPageAustinOnlyFlag is refused when context.isAustin() is false.
		boolean austin_only = context.getPageAustinOnlyFlag(subMenu) && !context.isAustin();
	    
		// indexOf(...) != 0 means the page id does not start with HELP_, so help pages are exempt
		// from both refusals. The false validity flag set here is read once the header is written,
		// where the body is swapped for a warning.
		if( ((noright || austin_only) && context.getPageId(subMenu).indexOf("HELP_")!=0))
		{
		    context.setValid( false );
		} 
	    }

	    // Marks this page as the current submenu in the session's GUI context.
	    context.getGUIContext().setCurrentSubMenu(subMenu);
        // Company id kept for the activity log below. It is used as the target company there only
        // when context.isAustin() holds.
        int company_id = context.getCompanyId();
      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      out.print("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Inc. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Inc.\n--> \n");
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
      out.print("<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n");
      // Loads the shared client tool script before the inline scripts that follow.
      out.print("<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n");
      out.print("<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
      out.print("\n");
      out.print("\n");
 
	String style="";
	// When the GB18030_enabled setting is on, a font-family style is added to the popup cell in
	// the script below. With the setting missing, the default off leaves style empty.
	if(common.util.Configuration.getValue("GB18030_enabled", "off").equals("on")){
		style = "style=\"font-family:宋体-18030\"";
	}
    
      // Records the client start time. The closing script subtracts it from the time at the end of
      // loading to report client milliseconds. The script printed next sets it again.
      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n");

/*
	标题 : option 的自定义 TIPS 的js
*/


      out.print("<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by asmith, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
      out.print( style );
      out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

    // 
    // [BEGIN SERVER-SIDE TIMING]
    // 
    AustinTimer timer = new AustinTimer();

    //
    //       get locale information
    //
    if(null != austin_req.getParameter("locale"))
    {
        String my_locale = austin_req.getParameter("locale");
        // Splits the locale parameter on underscores into up to three parts; missing parts stay
        // empty and extra ones are ignored. Example: fr_CA gives language fr, country CA and an
        // empty variant, while de gives only a language.
        StringTokenizer parser     = new StringTokenizer(my_locale, "_");
        String first_part = "";  
        String second_part = ""; 
        String third_part = "";  
            
        if( parser.hasMoreTokens() )
        {
            first_part  = parser.nextToken();
            if( parser.hasMoreTokens() )
            {
                second_part = parser.nextToken(); 
                if( parser.hasMoreTokens() )
                {
                    third_part  = parser.nextToken();
                }
            }
        }
        // The new locale is set before the html tag is written, so the right-to-left test and the
        // messages below already use it.
        context.getLocaleContext().setLocale(new java.util.Locale(first_part, second_part, third_part));
    }
    
    // Only bit 0 of the log flag turns on activity logging. A flag of 3 logs this visit; a flag of
    // 2 does not.
    if((1 & context.getSecurityContext().getLogFlag()) == 1)
    {
        int userId = context.getSecurityContext().getUserId();
        // The logged company is the context's company id when context.isAustin() holds, otherwise
        // the user's own company from the security context.
        int target_company_id = context.isAustin() ? company_id : context.getSecurityContext().getCompanyId();
        common.gendb.GenSecLogUseractivity record
            = new common.gendb.GenSecLogUseractivity(  
                userId,  
                target_company_id,
                subMenu,  
                new java.util.Date() 
            );
        // One row per page view, holding user, company, page id and the current time.
        common.gendb.GenSecLogUseractivityTable.insert( context, record );
    }
    
    // Stores the page id in the local context before the header and body are built.
    context.getLocalContext().setPage(subMenu); 
    // Header timing span, ended just before the body span begins.
    context.getPerfLog().
          begin("Page::Header::"+context.getPageURL(subMenu));

    //
    //       Set the look from the request.
    //
	if(null != austin_req.getParameter("display_look"))
	{
		// A display_look parameter rebuilds the look. The look then supplies the stylesheet, the
		// warning paragraph markup and the bottom row written later.
		context.getGUIContext().buildLook(austin_req.getParameter("display_look"));
	}

      out.print("\n\n<html ");
// Right-to-left direction is set on the html element for locales in a bidirectional region.
if (common.util.LocaleUtils.isBidiRegion(context.getLocaleContext().getLocale())) {
      out.print(" dir=\"RTL\" ");
}
      out.print(">\n<head>\n<title>");
      // The title text comes from the menu tools for this page id.
      out.print( common.menu.Tools.displayTitle( context, subMenu ));
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print( common.util.Const.CHARSET_VALUE );
      out.print("\">\n\n");
      out.print( common.jspTools.UtilBean.getHeadFont() );
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
    
      // Menu scripts and skins, with a 250 ms show and close delay on menus.
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.print("\n\n");
      out.print( context.getGUIContext().getLook().getStyleSheet() );
      out.print("\n\n");
      out.print( common.jspTools.UtilBean.getAppFont( context ) );
      out.print("\n\n");
//
//       Handler for session reset: a timeout checks for the elapsed time
//       and causes a post, which keeps the server session active.
//       The warning comes one sixth of the inactive interval before the timeout.
//
		  int max_inactive_interval = common.util.StringUtils.checkInt( common.util.Configuration.getValue("max_inactive_interval"), 1800);
		  // The keepalive warning fires one sixth of the inactive interval before it ends, using
		  // integer seconds. Example: the 1800 s default gives warn_interval 300, a timer of
		  // (1800-300)*1000 = 1500000 ms, and 300/60 = 5 minutes in the message. A 1000 s interval
		  // would give 166 s and 166/60 = 2 minutes.
		  int warn_interval = max_inactive_interval / 6;
      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print( (max_inactive_interval - warn_interval) *1000 );
      out.print(")\n        {\n            if (window.confirm(\"");
      // The timeout message sits inside a double-quoted JavaScript string, so it is escaped once.
      out.print( common.util.StringUtils.escapeForJS(String.valueOf(context.getMessage( common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{ (warn_interval / 60) + "" } ))));
      out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( (max_inactive_interval - warn_interval) *1000 );
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( (max_inactive_interval - warn_interval) *1000 );
      // The printed milliseconds are followed by -timeSinceLastPost, so the browser waits only for
      // the time left until the warning point.
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print( (max_inactive_interval - warn_interval) *1000 );
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
      // Escaped twice: the text first goes into a single-quoted writeln string, and the line that
      // writeln outputs is itself JavaScript holding a double-quoted string.
      out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(context.getMessage( common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{ (warn_interval / 60) + "" } )))));
      out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( (max_inactive_interval - warn_interval) *1000 );
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( (max_inactive_interval - warn_interval) *1000 );
      // IE4 browsers keep the session by posting a hidden form into a zero-size iframe. Other
      // browsers open a small popup window that asks and posts from there.
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( (max_inactive_interval - warn_interval) *1000 );
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( (max_inactive_interval - warn_interval) *1000 );
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print( common.jspTools.UtilBean.getToolbarPos( context ) );
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
 
	// Breadcrumb path for the parent frame. s_path_cells collects the table cells, and s_path
	// wraps them in a one-row table.
	StringBuffer s_path = new StringBuffer();
	StringBuffer s_path_cells = new StringBuffer();

	common.menu.TopMenu2 topmenu = context.getMenu(subMenu);

	// Color scheme of this page's menu; it supplies the separator image placed between path cells.
	common.menu.interfaces.IColorScheme cs = context.getGUIContext().getColorScheme (topmenu.getColorSchemeName());
	
	s_path.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

	//
	//       In all cases, the page that is currently on must not be hyperlinked
	//
	String CURRENT;
  	// The current page's cell is bold text without a link and takes the remaining width.
  	CURRENT  = "<td valign='middle' nowrap style='font-size:7pt' width='100%'>"
					+ "<b><font color='#111111'>"
					+ topmenu.getMainPageName(context)
					+ "</font></b></td>";
	s_path_cells.append(CURRENT);
	
	// each parent menu is put in front, so the path reads from the top menu down
	while (topmenu.getParentMenu() != null) {
	    
	    // Climbs one level per pass until a menu has no parent, linking each level's main page
	    // into rightframe.
	    topmenu = topmenu.getParentMenu();
	    String title = null;

	    // The root menu is labelled by its own name, and every menu between the root and this page
	    // by its main page name.
	    if (topmenu.getParentMenu() == null) {
		title = topmenu.getName();
	    } else {
		title =	 topmenu.getMainPageName (context);
	    }
	    
	    // Prepends by swapping buffers: the new buffer gets the parent's cell and a separator,
	    // then the cells built so far. Example for root A, menu B and current page C: first C,
	    // then B|sep|C, then A|sep|B|sep|C.
	    StringBuffer tmp_path = s_path_cells;
	    s_path_cells = new StringBuffer();
	    s_path_cells.append( "<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='"
			   + context.getPageURL(topmenu.getMainPageId()) + "'>"
			   + "<b><font color='#111111'>"
			   + title
			   + "</font></b></a></td>" );

	    //
	    // Separator
	    //
	    s_path_cells.append ("<td valign='middle'>" 
			   + cs.getSeparatorImgTag (context)
			   + "</td>");

	    s_path_cells.append(tmp_path);
	}
	
	// The finished cells, root first, go into the one-row table.
	s_path.append(s_path_cells);
	s_path.append("</tr></table>");

      // Bookmark variables for the left frame's link list. Only the submenu id is ever filled, and
      // only for pages with the add flag.
      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

/*
	If the sub-menu is add-able, display the add link.
*/

	if (context.getPageAddFlag(subMenu)) {
	    // Link markup for the current page, built as an anchor around a highlighted cell. It is
	    // handed to LastVisitedModule.instance.addLink in the left frame together with the page
	    // id.
	    String link = "<a class=popupMenu target=rightframe href=\"" + 
		context.getPageURL(subMenu) + '"' + '>' + "<td "+
	        "onMouseOver=this.style.backgroundColor=\"e4e4e4\" "+
		"onMouseOut=this.style.backgroundColor=\"\"" +">" + 
		context.getPageTitle(subMenu) + "</td>" + "</a>";
      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print( context.getPageId(subMenu) );
      // Reaches the left frame through three nested frames[0] steps, checking each for null. It
      // calls addLink only if that frame has a LastVisitedModule instance.
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print( subMenu );
      out.print("', '");
      // Escaped for the single-quoted JavaScript argument it is printed into.
      out.print( common.util.StringUtils.escapeForJS(link) );
      out.print("');\n           }\n        }\n    }\n");
 } 
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      // The path table becomes the innerHTML of the parent document's path_of_active_page element,
      // when the page has a parent and that element exists.
      out.print( s_path.toString() );
      out.print("\";\n    }\n}\n\n</script>\n\n");
      // Page id as a number and as an id string, written as hidden inputs before any form opens.
      out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
      out.println("<input type=hidden name=pageStr value='" + context.getPageId(subMenu) + "'>");

								   // Closes the header span and opens the body span, which ends
								   // after the body whether or not access was refused.
								   context.getPerfLog().
									 end("Page::Header::"+context.getPageURL(subMenu));
								   context.getPerfLog().
									 begin("Page::Body::"+context.getPageURL(subMenu));

	// Refused access shows a warning paragraph instead of the body. The flag is set back to true
	// because the context lives in the session and would otherwise carry the refusal into the next
	// page.
	if (!context.isValid()) { 
      out.println(context.getGUIContext().getLook().startParagraph( subMenu, "Warning", -1 ));
      out.println("You do not have privilege to access this page.<br>");
      out.println(context.getGUIContext().getLook().endParagraph());
	context.setValid(true);
    } else {
      out.print("\n\n");
      // Client object SMARTRENDERER holding two localized messages, escaped for double-quoted
      // strings.
      out.print("<script>\n");
      out.print("function smartrenderer()\n");
      out.print("{\n");
      out.print("  this.SYNC_FAIL_JS = \"");
      out.print( StringUtils.escapeForJS( context.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString() ) );
      out.print("\";\n");
      out.print("  this.ITEM_MODIFIED_JS = \"");
      out.print( StringUtils.escapeForJS( context.getMessage( common.locale.ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED ).toString() ) );
      out.print("\";\n");
      out.print("  return this;\n");
      out.print("}\n");
      out.print("\n");
      out.print("var  SMARTRENDERER = smartrenderer();\n");
      out.print("</script>\n");

    // Page declarations
    String doit = null;

	int ctm_id;
    int cmd_id;
    int file_spec_id;
    int cat_tree_id;
    String file_attribute;
    String ctm_map_name;
    
      out.print("\n\n\n");
										    //  read request parameters
										
										    doit			= common.util.StringUtils.checkString( austin_req.getParameter( "doit"        ), "");
  	// The numeric parameters fall back to -1 through checkInt. A ctm_id of -1 means no stored map
  	// yet, and a cmd_id of -1 means no rule chosen.
  	ctm_id			= common.util.StringUtils.checkInt(    austin_req.getParameter( "ctm_id"      ), -1);
										    cmd_id			= common.util.StringUtils.checkInt(    austin_req.getParameter( "cmd_id"      ), -1);
										    file_spec_id	= common.util.StringUtils.checkInt(    austin_req.getParameter( "file_spec_id"), -1);
										    cat_tree_id		= common.util.StringUtils.checkInt(    austin_req.getParameter( "cat_tree_id" ), -1);
										    // Comma-separated list from the request; it is stored
										    // with '|' separators.
										    file_attribute	= common.util.StringUtils.checkString( austin_req.getParameter( "file_attribute" ), "");
										    ctm_map_name	= common.util.StringUtils.checkString( austin_req.getParameter( "ctm_map_name" ), "");
										
										    //////////////////
										    //  create ctm  //
										    //////////////////
										    if ("submit_ctm".equals(doit)) {
												
												// Create or replace runs as one transaction: commit
												// on success, rollback on any Exception.
												context.getDBContext().useTransaction();											
												try	{
										
													// A ctm_id of -1 draws a new id from the sequence.
													// An existing map row is deleted and inserted again
													// under the same id, so later lookups by ctm_id
													// still find it.
													if ( ctm_id == -1) {
														//insert new
														ctm_id = common.gendb.GenCtgCtmCategorizationMapTable.getSequence( context );
													} else {
														// delete existing 
														common.gendb.GenCtgCtmCategorizationMapTable.delByCategoryMapId( context, context.getCompanyId(), ctm_id );
													}
														
													//create catalog ctm map
													common.gendb.GenCtgCtmCategorizationMap ctm = new common.gendb.GenCtgCtmCategorizationMap
														(
														context.getCompanyId(),
														ctm_id,
														ctm_map_name,
														file_spec_id,
														cat_tree_id,
														file_attribute.replace(',', '|'),
														1
														);
													// The row gets the company, id, name, spec, tree,
													// the attribute list with commas turned into '|'
													// (12,15 becomes 12|15) and the constant 1.
													common.gendb.GenCtgCtmCategorizationMapTable.insertAll( context, ctm );
										
													context.getDBContext().commit();
	
													// After the commit a success message is shown and
													// doit becomes edit_ctm. The rest of the page then
													// reloads the saved map and offers the rule buttons.
													out.println(common.jspTools.UtilBean.showResult(
																				context
																				, context.getMessage(common.locale.ResourceList.CATEGORY_INFO_CAT_MAP_SUCCESS_ADD_UPDATE).toString()
																				));				
		
													// go to edit the map.
													doit = "edit_ctm";
													
										
												} catch (Exception ce) {
										            // On failure the transaction is undone and the error
										            // message carries the escaped map name. doit keeps
										            // submit_ctm, so the page below takes the non-insert
										            // path without rule buttons.
										            context.getDBContext().rollback();
													out.println(common.jspTools.UtilBean.showError(context, 
					                                                      context.getMessage(common.locale.ResourceList.CATEGORY_INFO_INSERT_UPDATE_FOR_CATEGORY_MAP_FAIL, new Object[]{escapeHtml(ctm_map_name)}).toString(),ce));
												}
											
										    }
										
	
										    /////////////////////////
										    //  delete ctm detail  //
										    /////////////////////////
										    if (rDELE.equals(doit) 
												&& cmd_id != -1) {
	
												// Deleting a rule needs both the dele_cmd command
												// and a real cmd_id. It runs in its own transaction
												// and then redisplays the map as edit_ctm.
												context.getDBContext().useTransaction();
												try	{
													// Rows are keyed by the session's company id and
													// cmd_id. The category rows go first, before the
													// detail row they belong to.
													int t_id = context.getCompanyId(); 
	
													// delete detail categories, then the detail
													common.gendb.GenCtgCmcCategmapCategoriesTable.
														delByDetailId( context, t_id, cmd_id );
													common.gendb.GenCtgCmdCategmapDetailTable.
														delByDetailId( context, t_id, cmd_id );
														
													context.getDBContext().commit();
													doit = "edit_ctm";				
										
												} catch (common.error.AustinException ce) {
										            // Only AustinException is caught here; any other
										            // throwable goes to the page-wide handler further
										            // down.
										            context.getDBContext().rollback();
													out.println(common.jspTools.UtilBean.showError(context, context.getMessage(common.locale.ResourceList.CATALOG_ERROR_COULD_NOT_DEL_CATEGORIZATION_DETAIL).toString() , ce));
												}
										    }

										    // Back link built from the request. It becomes the
										    // first button, and its state goes into cmd_sel_form.
										    common.selectBeans.BackLink link = new common.selectBeans.BackLink( austin_req );
	
											// setup control links
											common.util.ButtonList mainbuttons1 = new common.util.ButtonList();
											mainbuttons1.addButton(context, link);
	
										    // Derived link back to this page, used when leaving
										    // for the rule detail page; its hidden fields reopen
										    // this map in edit mode. Example: with ctm_id 7 and
										    // cmd_id -1 it carries <input type=hidden name=doit
										    // value=edit_ctm><input type=hidden name=ctm_id
										    // value=7><input type=hidden name=cmd_id value=-1>.
										    // After a successful create, ctm_id here is the new
										    // id.
										    common.selectBeans.BackLink link_new = link.addNewLink(
										        common.menu.Tools.getURL( context, subMenu ),
										        context.getMessage(common.locale.ResourceList.CATEGORY_INFO_CATEGORY_MAP_DETAIL).toString(),
					  					        new StringBuffer().append("<input type=hidden name=doit value=edit_ctm><input type=hidden name=ctm_id value=").append(ctm_id).append(">")
										        .append( "<input type=hidden name=cmd_id value=").append(cmd_id).append(">")
										        .toString()
										        );
											
											// now we determine whether we will add the "edit rule" link
											boolean force = "edit_ctm".equals(doit) || "inse_ctm".equals(doit);
											// Rule buttons are wanted only for edit_ctm or
											// inse_ctm. inse_ctm also means insert mode, where the
											// rule list is not drawn, so the buttons appear in
											// practice only for edit_ctm.
											boolean enable_new_rule_button = force;
											
											// Insert mode turns name, spec and hierarchy into
											// inputs and shows the save button in place of the
											// rule list.
											boolean bInsertingMap = "inse_ctm".equals(doit);
											
											//create form
										    out.println("<form method=post name=cmd_sel_form action='" + common.menu.Tools.getURL( context, subMenu ) + "'>");
										    
	//                      fill fields from the stored map unless inserting
	
										    if (!"inse_ctm".equals(doit)) 
										    {
	
											//init - query for ctm
											common.gendb.GenCtgCtmCategorizationMap ctm = common.gendb.GenCtgCtmCategorizationMapTable.getByCategoryMapId
													( context, 
													context.getCompanyId(),
													ctm_id);
										
	//										fill form
											cat_tree_id	   		= ctm.getCattreeId();
											// Outside insert mode, the stored map overrides the
											// request's tree, spec, attribute list and name. A
											// null stored attribute list becomes empty.
											file_spec_id	   	= ctm.getFilespecId();
	  										file_attribute	   	= common.util.StringUtils.checkString(ctm.getDeffileAttr(),"");
											ctm_map_name    	= ctm.getCategmapName();
	
	    								}
	                        
										        //*****************************************
										        //     categorizationmap description
										        //*****************************************
										        //create valuetable to show configuration
										        common.jspTools.TableBean map_details = new common.jspTools.TableBean(austin_req, context, subMenu, 
	    								context.getMessage(common.locale.ResourceList.CATEGORY_INFO_CATEGORIZATION_MAP).toString() , 2, null, null, "");
	
										        //new row for attributes
										        String[] row = new String[2];
	
										        //map name
										        row[0] = "Map Name";
										        // A new map gets a text input for the name; an
										        // existing one shows the name as escaped text.
										        if (bInsertingMap) {
										            row[1] = new StringBuffer().append("<input type='text' name='ctm_map_name' size=40 value='").append(escapeHtml(ctm_map_name)).append("'>").toString();
										        } else {
										            row[1] = escapeHtml(ctm_map_name); // just show same
										        }
										                                
										        map_details.addRow(row);                                
	
										        //file specification
										        row[0] = "File Specification";
										        if (bInsertingMap) {
										            // Dropdown of file specs that preselects the current
										            // file_spec_id, passed as a string such as -1.
										            SelectInputCtrl file_spec_listbox_control = new SpecsCtrl(context, "file_spec_id", 
																			file_spec_id+"", common.enum_.gen.SpecTypeEnum.FILE_SPEC_ENUM, false);
										            row[1] = file_spec_listbox_control.toString();
										        } else {
										            // For an existing map the spec is shown by name
										            // only.
										            row[1] = context.getCatalogMgr().getSpecNameById(file_spec_id);
										        }
										        
										        map_details.addRow(row); 
										        
										    //create new catalog dropdown
										    
										    row[0] = "Hierarchy";
										    if (bInsertingMap) {
										        // Dropdown of category trees with the current
										        // cat_tree_id preselected; an existing map shows the
										        // tree name instead.
										        row[1] = CatalogCtrls.newDropDownCategoryTrees(context, "cat_tree_id", cat_tree_id).toString();
										    } else {
										        row[1] = context.getCatalogMgr().getCategoryTreeNameById(cat_tree_id);
										    }
	
										    
										    map_details.addRow(row); 
										    
	                        // The save button appears only in insert mode. Its onclick runs
	                        // update_ctm, which checks the name and posts cmd_sel_form with doit
	                        // set to submit_ctm.
	                        boolean show_button = bInsertingMap;
	                        
	                        if (show_button) {
	                            // add a save button
	                            String[] button_row = new String[1];
	                            button_row[0] = 
	                                new StringBuffer().append("<center>")
	                                .append(common.jspTools.UtilBean.getSubmitButtonJS(context, context.getImage(common.locale.ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "onclick='update_ctm(); return false'", true, null))
	                                .append("</center>").toString();
	                            // The single button cell spans both columns.
	                            map_details.addRow(button_row, new String[]{"colspan=2"});
	                        }
	
										    //display catalog attribute table
										    out.println(map_details.displayTable() + "<br><br>");
											
											
											// Rules of the map for the current company, used only
											// by the non-insert block below.
											common.gendb.GenCtgCmdCategmapDetail[] details
												= common.gendb.GenCtgCmdCategmapDetailTable.getByMapId( context, context.getCompanyId(), ctm_id );
												
	// Non-insert block: rule table, rule buttons, the hidden fields and the end of cmd_sel_form,
	// followed by the button row.
	if (!bInsertingMap)
	{ 
   
										    //create filter attribute displayed values table
	                        if (details.length >= 1)
	                        {
	                            
	                            // The layout depends on the map's default attribute list. When it
	                            // is set, rules show four columns; when it is empty, a fifth
	                            // column lists each rule's own file attribute nodes.
	                            if (!"".equals(file_attribute))
	                            { 
	                                int cell = 0;
	                                // rowCells first holds the headings and is then refilled for
	                                // each rule, with cell reset to 0 at each row.
	                                String rowCells[] = new String[4];		
	                                // Column headings ...        
	                                rowCells[cell++] = "";
	                                rowCells[cell++] = "Regular Expression";
	                                rowCells[cell++] = "Expression";
	                                rowCells[cell++] = "Categories Mapped To";
	                                
	                                common.jspTools.TableBean table_cmd = 
	                                    new common.jspTools.TableBean(austin_req, context, subMenu,
	                                        context.getMessage(common.locale.ResourceList.CATEGORY_INFO_MAPPING_DETAILS).toString(), rowCells.length, rowCells, null, "");
	                                        
	                                for (int index = 0; index < details.length; index++)
	                                {   
	                                    cell = 0;
	                                    // The radio value is the rule's detail id.
	                                    // submit_action_form reads the checked one into the cmd_id
	                                    // field.
	                                    rowCells[cell++] 
	                                        = new StringBuffer().append("<input type=radio name=radio_cmd_id value='")
	                                            .append(details[index].getDetailId()).append("'>").toString();
	                                    rowCells[cell++] = details[index].getIsregexp();
	                                    rowCells[cell++] = details[index].getExpression();
	                                
	                                    // Categories mapped by this rule, looked up once per rule.
	                                    common.gendb.GenCtgCmcCategmapCategories[] categories
	                                         = common.gendb.GenCtgCmcCategmapCategoriesTable.getByDetailId( context, context.getCompanyId(), details[index].getDetailId() );
	                                    
	                                    if (categories.length >= 1)
	                                    { // fill the categories
	                                        // Nested one-column table that lists the category
	                                        // names inside the cell.
	                                        common.jspTools.TableBean th = new common.jspTools.TableBean(null, 
	                                                            context, subMenu, "", 1, null, null);
	                                        th.setType(1);
													
										int category_id;
										// The map's hierarchy resolves each category id to an
										// INamed whose name is shown.
										ICategoryTree theTree = context.getCatalogMgr().getCategoryTreeById( cat_tree_id );
										for (int index2 = 0; index2 < categories.length; index2++)
										{

											//category id
											category_id = categories[index2].getCategoryId();
											String[] rowc = new String[1];

											//category name
											Object cat = theTree.getCategory( category_id );
											String category_name = ((INamed)cat).getName();

											rowc[0] = category_name;
											th.addRow(rowc);

										}

	                                        // The category cell is index 3, the last one, so cell
	                                        // is not advanced.
	                                        rowCells[cell] = th.displayTable();	                                        
	                                    } else {
	                                        rowCells[cell] = context.getMessage(common.locale.ResourceList.SELECTBEANS_INFO_NONE_SELECTED).toString();
	                                    }		
											
	                                    // The row is added once all four cells are filled, before
	                                    // the next rule refills rowCells.
	                                    table_cmd.addRow(rowCells);
	                                }
	                                out.println(table_cmd.displayTable());
  		                                          	
	                            } else { 
	                                // Five-column variant for maps without a default attribute
	                                // list; the second column holds each rule's own file nodes.
	                                int cell = 0;
	                                String rowCells[] = new String[5];						
	                            
	                                // Column headings ...        
	                                rowCells[cell++] = "";
	                                rowCells[cell++] 
	                                    = context.getMessage(common.locale.ResourceList.CATEGORY_INFO_FILE_ATTRIBUTE).toString();
	                                rowCells[cell++] 
	                                    = context.getMessage(common.locale.ResourceList.CATEGORY_INFO_REGEXP).toString();
	                                rowCells[cell++] 
	                                    = context.getMessage(common.locale.ResourceList.CATEGORY_INFO_KEY_WORDS).toString();
	                                rowCells[cell++] 
	                                    = context.getMessage(common.locale.ResourceList.CATEGORY_INFO_CATEGORIES_MAPPED_TO).toString();
	                                
	                                common.jspTools.TableBean table_cmd = new common.jspTools.TableBean(austin_req, context, subMenu,
	                                        context.getMessage(common.locale.ResourceList.CATEGORY_INFO_MAPPING_DETAILS).toString(), rowCells.length, rowCells, null, "");
	                                
	                                for (int index = 0; index < details.length; index++)
	                                {
	                                    
	                                    cell = 0;
	                                    rowCells[cell++] 
	                                        = new StringBuffer().append("<input type=radio name=radio_cmd_id value='").append(details[index].getDetailId()).append("'>").toString();
	                                    // file attribute node ids, separated by '|'
	                                    StringTokenizer s = new StringTokenizer(details[index].getFileAttr(),"|");
	                                    
	                                    // The rule's file attribute is a '|' list of node ids
	                                    // resolved in the map's file spec. Example: 12|15 gives
	                                    // two rows, the names of nodes 12 and 15. A token that is
	                                    // not an integer makes parseInt throw, which reaches the
	                                    // page-wide handler.
	                                    if (s.hasMoreTokens())
	                                    {
	                                        //*********** create children table
	                                        common.jspTools.TableBean th = new common.jspTools.TableBean(null, 
	                                                                                context, subMenu, "", 1, null, null);
	                                        th.setType(1);
	    									
	                                        // The spec is loaded once for each rule that has node
	                                        // ids.
	                                        ISpec spec = context.getCatalogMgr().getSpecById( file_spec_id );
	                                        
	                                        String[] rowc;
	                                        String node_name;
	                                        int node_id;
	                                        
	                                        while( s.hasMoreTokens() )
	                                        {
	                                            rowc = new String[1];
	                                            // Each token is parsed as a node id and looked up in
	                                            // the spec; the node's INamed name fills one row.
	                                            node_id = Integer.parseInt(s.nextToken());											
	                                            Object node = spec.getINode( node_id );
	                                            node_name = ((INamed)node).getName();
	                                            rowc[0] = node_name;
	                                            th.addRow(rowc);
	                                        }
	                                        rowCells[cell++] = th.displayTable();
	                                        //*********** end of create children table
	                                    } else { // if (s.hasMoreTokens()
	                                        // A rule without node ids shows a none-selected
	                                        // message in that column.
	                                        rowCells[cell++] = context.getMessage(common.locale.ResourceList.GENERAL_INFO_NONE_SELECTED).toString();
	                                    }
	                                    
	                                    rowCells[cell++] = details[index].getIsregexp();
	                                    rowCells[cell++] = details[index].getExpression();
	                                    
	                                    common.gendb.GenCtgCmcCategmapCategories[] categories
	                                        = common.gendb.GenCtgCmcCategmapCategoriesTable.getByDetailId( context, context.getCompanyId(), details[index].getDetailId() );
	                                    if (categories.length >= 1)
	                                    { // fill the categories
	                                        common.jspTools.TableBean th = new common.jspTools.TableBean( null, 
	                                                                                    context, subMenu, "", 1, null, null);
	                                        th.setType(1);
	    									
										ICategoryTree theTree = context.getCatalogMgr().getCategoryTreeById( cat_tree_id );
	                                        Object cat;
	                                        
	                                        for( int index2 = 0; index2 < categories.length; index2++ )
	                                        {
	                                            String[] rowc = new String[1];
	                                            int category_id = categories[index2].getCategoryId();
	    		//                          Lookup category name from category id
										cat = theTree.getCategory( category_id );
										
											String category_name = ((INamed)cat).getName();
	
											rowc[0] = category_name;
	                                            th.addRow(rowc);
	                                            
	                                        }
	                                        rowCells[cell++] = th.displayTable();
	                                    } else {
	                                        rowCells[cell++] = context.getMessage(common.locale.ResourceList.SELECTBEANS_INFO_NONE_SELECTED).toString();
	                                        
	                                    }
	                                    table_cmd.addRow(rowCells);  
	                                } 
	                                
	                                // The table is followed by two breaks before the hidden
	                                // fields.
	                                out.println(table_cmd.displayTable() + "<br><br>");
	                            }
	                        } else {
	                            // A map with no rules shows a plain message instead of the table.
	                            out.println("No mapping rules found.<br><br>");
	
	                        } // if details.length >= 1 
	
	                        if (enable_new_rule_button) {	                                                       
	                            // New-rule button tied to the add_new_rule form, which posts to
	                            // the rule detail page with doit set to inse_cmd.
	                            mainbuttons1.addButton( UtilBean.getSubmitButton(
	                                context, 
	                                context.getImage( common.locale.ResourceList.COMMON_IMAGE_NEW_BUTTON_LONG ),
	                                context.getMessage( common.locale.ResourceList.CATEGORY_INFO_CREATE_NEW_RULE ).toString(),
	                                "add_new_rule", true,
	                                context.getMessage( common.locale.ResourceList.CATALOG_INFO_BUTTON_STRING_NEW ).toString() 
	                                ));
	                            
	                            
	                            // Edit and delete need a rule to select, so they appear only when
	                            // the map has at least one rule.
	                            boolean enable_edit_rule_button = details.length > 0;
	                            
	
	                            if ( enable_edit_rule_button) {
	                                // Edit runs submit_action_form with edit_cmd, which sends the
	                                // checked rule to the rule detail page.
	                                mainbuttons1.addButton( UtilBean.getSubmitButtonJS(
	                                    context, 
	                                    context.getImage( common.locale.ResourceList.COMMON_IMAGE_EDIT_BUTTON_LONG ),
	                                    context.getMessage( common.locale.ResourceList.CATEGORY_INFO_EDIT_SELECTED_RULE ).toString(),
	                                    new StringBuffer().append("onClick='submit_action_form(\"").append(rEDIT).append("\"); return false'").toString(),
	                                    true,
	                                    context.getMessage( common.locale.ResourceList.CATALOG_INFO_BUTTON_STRING_EDIT ).toString() 
	                                    ));
	                                // Delete runs submit_action_form with dele_cmd, which posts
	                                // back to this page after a confirm.
	                                mainbuttons1.addButton( UtilBean.getSubmitButtonJS (
	                                    context, 
	                                    context.getImage( common.locale.ResourceList.COMMON_IMAGE_DELETE_BUTTON_LONG ),
	                                    context.getMessage( common.locale.ResourceList.CATEGORY_INFO_DELETE_SELECTED_RULE ).toString(),
	                                    new StringBuffer().append("onClick='submit_action_form(\"").append(rDELE).append("\"); return false'").toString(),
	                                    true,
	                                    context.getMessage( common.locale.ResourceList.CATALOG_INFO_BUTTON_STRING_DELETE ).toString() 
	                                    ));
	                                    
	                            }
	                        }
						
	                        //re-set page (not display) parameters
											
      out.print("\n\n<input type=hidden name=doit>\n<input type=hidden name=cmd_id>\n<input type=hidden name=ctm_id value='");
      // Hidden fields carry the map's id, tree, spec and attribute list, so a post back to this
      // page keeps them. doit and cmd_id stay empty until a script fills them.
      out.print( ctm_id );
      out.print("'>\n<input type=hidden name=cat_tree_id value='");
      out.print( cat_tree_id );
      out.print("'>\n<input type=hidden name=file_spec_id value='");
      out.print( file_spec_id );
      out.print("'>\n<input type=hidden name=file_attribute value='");
      out.print( escapeHtml(file_attribute) );
      out.print("'>\n");
      // Back link state goes into the form; update_ctm and do_submit set its sBackLink field
      // before posting.
      out.print( link.getIntoForm() );
      out.print("\n</form>\n");
      // The button row is printed after the form closes.
      out.print( mainbuttons1 );
      out.print("\n");
	}
	
      // Separate form for a new rule. It posts to the rule detail page with doit set to inse_cmd,
      // the same map fields and the link_new back link that returns here in edit mode.
      out.print("\n\n<p>\n\n<form method=\"post\" name=add_new_rule action=\"");
      out.print( common.menu.Tools.getURL( context, common.locale.ResourceList.PAGE_OBJ_CTM_RULE_DETAIL ));
      out.print("\" onsubmit='return true'>\n<input type=hidden name=doit value='");
      out.print( rINSE );
      out.print("'>\n<input type=hidden name=ctm_id value='");
      out.print( ctm_id );
      out.print("'>\n<input type=hidden name=cat_tree_id value='");
      out.print( cat_tree_id );
      out.print("'>\n<input type=hidden name=file_spec_id value='");
      out.print( file_spec_id );
      out.print("'>\n<input type=hidden name=file_attribute value='");
      out.print( escapeHtml(file_attribute) );
      out.print("'>\n");
      out.print( link_new.getIntoForm() );
      // Client side: submit_action_form insists on a checked rule radio, and update_ctm refuses an
      // empty map name. do_submit sends edit to the rule detail page with the link_new back link,
      // or delete back here with the plain back link after a confirm; any other type only raises
      // an alert.
      out.print("\n</form>\n\n<script language=\"JavaScript\">\n// checkbox related stuff\nfunction submit_action_form(type)\n{\n    var f = document.cmd_sel_form;\n    var sel_radio = get_selected_radio(f.radio_cmd_id);\n    if (sel_radio == null)\n    {\n        showError('You must select a categorization mapping detail.');\n        return;\n    }\n    do_submit(type, sel_radio.value);\n}\n\nfunction update_ctm()\n{\n    var f = document.cmd_sel_form;\n    f.doit.value='submit_ctm';\n    f.sBackLink.value = '");
      out.print( link.getCurrent() );
      out.print("';\n    if (f.ctm_map_name.value == \"\")\n    {\n        showError(\"");
      out.print( context.getMessage( common.locale.ResourceList.CATEGORY_ERROR_MUST_ENTER_NAME_FOR_CATEGORY_MAPPING ).toString() );
      out.print("\");\n        return;\n    }\n    f.submit();\n}\n\nfunction do_submit(type, cmd_id)\n{\n    var f = document.cmd_sel_form;\n    f.cmd_id.value = cmd_id;\n\n    if (type == '");
      out.print( rEDIT );
      out.print("')\n    {\n        f.doit.value ='");
      out.print( rEDIT );
      out.print("';\n        f.sBackLink.value = '");
      out.print( link_new.getCurrent() );
      out.print("';\n        f.action = '");
      out.print( common.menu.Tools.getURL( context, common.locale.ResourceList.PAGE_OBJ_CTM_RULE_DETAIL ) );
      out.print("';\n    }\n    else if (type == '");
      out.print( rDELE );
      out.print("')\n    {\n        f.doit.value ='");
      out.print( rDELE );
      out.print("';\n        f.action = '");
      out.print( common.menu.Tools.getURL( context, common.locale.ResourceList.PAGE_OBJ_CTM_DETAIL ) );
      out.print("';\n        f.sBackLink.value = '");
      out.print( link.getCurrent() );
      out.print("';\n        if (!confirm(\"");
      out.print( context.getMessage( common.locale.ResourceList.CATEGORY_INFO_SURE_WANT_TO_DELETE_SELECTED_RULE ).toString() );
      out.print("\"))\n            return;\n    }\n    else\n    {\n        alert (\"invalid type: \" + type);\n        return;\n    }\n    f.submit();\n}\n\n</script>\n\n");
      // Shared form markup for this page from TableBean, written after the scripts.
      out.print( TableBean.displayForm( context, austin_req, subMenu ) );
      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");

    } 
								   // Ends the body span; it was opened after the header whether
								   // access was refused or not.
								   context.getPerfLog().
									 end("Page::Body::"+context.getPageURL(subMenu));
      // Client time in ms since initialTime starts sPerformance; the server part is appended next.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
    try {
        // Server time from the timer started after the header scripts is appended and recorded per
        // page id. A failure here is only printed, so the footer still renders.
        timer.stop();
        out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
        AustinPerformance.update(subMenu, timer.getDiff());
    } catch (Throwable e) {
        e.printStackTrace();
    }
      out.print("\n// alert(sPerformance);\n</script>\n\n");
      // Bottom row markup from the current look closes the body.
      out.println(context.getGUIContext().getLook().displayBottomRow(subMenu));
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
		
                // The default error output is a script that sends the whole window to the static
                // error page.
                String errorMessage = "<script language=\"JavaScript\">\n"
                    +"top.document.location.href = \"" 
                    +common.menu.Tools.getURL(context, 
                    common.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) 
                    + "\"\n"
                    +"</script>\n";
                    
                try{
	                // Throwables other than AustinException are logged to the jsp.footer logger.
	                if(!(t instanceof common.error.AustinException))
    	            {
			common.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", t);
    		    }
			// A stack trace replaces the redirect only when exception_visible is true and
			// context.isAustin() holds. The trace is collected through a CharArrayWriter.
			if(common.util.Configuration.getValue("exception_visible","").equals("true") && context.isAustin())
			{
				java.io.CharArrayWriter trace = new java.io.CharArrayWriter(1000);
				java.io.PrintWriter tracer = new java.io.PrintWriter(trace);
				t.printStackTrace(tracer);
				errorMessage = common.jspTools.UtilBean.showError(context, trace.toString());
                tracer.close();
			}
                }catch(Throwable a){
                }finally{
                      // This runs in finally, so one of the two messages is written even if
                      // logging or tracing throws.
                      out.println(errorMessage);
                }
            } finally {

                try {
                    // Releases the page's database work first, then ends the page span and writes
                    // the performance log in its own transaction. A failure rolls that back and
                    // logs it, and the inner finally cleans up again.
                    context.getDBContext().cleanUp();
                    context.getPerfLog().
                        end("Page::"+context.getPageURL(subMenu));
                    context.getDBContext().useTransaction();
                    context.getPerfLog().dump();
                    context.getDBContext().commit();
                } catch
                    (Throwable t) {
                    context.getDBContext().rollback();
                    t.printStackTrace();
                    common.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", t);
                } finally {
                    context.getDBContext().cleanUp();
                }

                // Pairs with registerJSP and runs whether the page succeeded or failed.
                common.util.FuzaoThread.unregisterThread();

            }

			// Once the page is done, a forward URL set on the GUI context during this request
			// sends the response there instead of showing this page.
			if(null != context && null != context.getGUIContext() && context.getGUIContext().isJSPForwardSet()) 
			{
				StringBuffer paramList = new StringBuffer("");
				HashMap hm = context.getGUIContext().getJSPForwardParams();
				if( null != hm && hm.size() > 0 ) 
				{
					// The first entry starts the query with ? and later ones join with &, in the
					// map's iteration order. Example: entries a=1 and b=2 can give ?a=1&b=2.
					int i=0;
					for(Iterator it=hm.entrySet().iterator(); it.hasNext(); ) 
					{
						Map.Entry m = (Map.Entry)it.next();
						String key = (String)m.getKey();
						String val = (String)m.getValue();
						if(i==0)
						{
							paramList.append("?" + key + "=" + val + "");
						}
						else
						{
							paramList.append("&" + key + "=" + val + "");
						}
						i++;
					}					
				}
				// The query string's UTF-8 bytes are read back as ISO8859-1 characters, one per
				// byte, so a two-byte character such as é becomes two characters in the URL. The
				// stored URL is then cleared so the next request does not forward again.
				String location = context.getGUIContext().getJSPForwardURL() + new String(paramList.toString().getBytes("UTF-8") , "ISO8859-1");
				context.getGUIContext().setJSPForwardURL(null);
			
	        // The buffered page output is dropped so the forward target writes the response, and
	        // the method ends here.
	        out.clear();
	        pageContext.forward(location);
	        return;
			}
      out.print("\n");
      out.print("\n");
      out.print("\n");

    } 
    catch (Throwable topLevelThrowable) {
      while (out != null && out != _originalOut) out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(topLevelThrowable);
    }
  }
}
