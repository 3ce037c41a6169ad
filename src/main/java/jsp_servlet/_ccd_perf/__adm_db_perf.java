/*
 * Renders an administration page of database query and page-timing statistics, wrapped in the
 * shared login, access-check, header and footer logic. A request gets or creates the session
 * context, forwards to the login page when the security context is not valid, then checks view
 * access and opens named sections in the context's performance log. The body dispatches on the
 * doit parameter to clear the statistics, sort the query statistics or sort the page statistics.
 * It also emits hidden forms that the inline JavaScript fills in and submits back to this page or
 * to the query-detail page. A failure is turned into a script that redirects the top window to the
 * static error page, and a finally block closes the performance log inside a database transaction
 * and unregisters the thread. A forward requested through the GUI context runs last, after the
 * buffered output is discarded.
 */
package jsp_servlet._ccd_perf;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.jspTools.TableBean;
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

/*
 * Title:        $Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/perf/jsp/adm_db_perf.jsp#1 $
 */

public final class __adm_db_perf extends JspBase implements StaleIndicator {
  /**
   * Page identifier used for every lookup on this page: access id, URL, title, menu,
   * performance-log labels and the statistics key passed to AustinPerformance.update.
   */
  static int subMenu=ResourceList.PAGE_OBJ_ADM_DB_PERF_INFO;


    static final String cvsHeader="$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/perf/jsp/adm_db_perf.jsp#1 $";
    static final String cvsTagName="$Name:  $";


  /**
   * Reports the page as stale as soon as the page itself or any one of its five included fragments
   * has changed since the recorded last-modified value. Checks stop at the first stale resource,
   * so later entries are not examined.
   */
  public boolean _isStale() {
    final StaleChecker checker = (StaleChecker) getServletConfig().getServletContext();
    long lastModified = 0;

    lastModified = 1112126383000L;
    if (checker.isResourceStale("/ccd_perf/adm_db_perf.jsp", lastModified,
                                "7.0.2.0"))
          return true;
    lastModified = 1112126361000L;
    if (checker.isResourceStale("/utils/login.jsp.include", lastModified,
                                "7.0.2.0"))
          return true;
    lastModified = 1112126361000L;
    if (checker.isResourceStale("/utils/header.jsp.include", lastModified,
                                "7.0.2.0"))
          return true;
    lastModified = 1112126361000L;
    if (checker.isResourceStale("/utils/menus.jsp.include", lastModified,
                                "7.0.2.0"))
          return true;
    lastModified = 1112126361000L;
    if (checker.isResourceStale("/utils/footer.jsp.include", lastModified,
                                "7.0.2.0"))
          return true;
    lastModified = 1112126361000L;
    if (checker.isResourceStale("/utils/login_footer.jsp.include", lastModified,
                                "7.0.2.0"))
          return true;
	return false;
  }

    /**
     * Static form of the same check, taking the checker as an argument instead of reading it from
     * the servlet context; its resource list and values match _isStale and must be kept in step
     * with it.
     */
    public static boolean _staticIsStale(StaleChecker checker){
    long lastModified = 0;

    lastModified = 1112126383000L;
    if (checker.isResourceStale("/ccd_perf/adm_db_perf.jsp", lastModified,
                                "7.0.2.0"))
          return true;
    lastModified = 1112126361000L;
    if (checker.isResourceStale("/utils/login.jsp.include", lastModified,
                                "7.0.2.0"))
          return true;
    lastModified = 1112126361000L;
    if (checker.isResourceStale("/utils/header.jsp.include", lastModified,
                                "7.0.2.0"))
          return true;
    lastModified = 1112126361000L;
    if (checker.isResourceStale("/utils/menus.jsp.include", lastModified,
                                "7.0.2.0"))
          return true;
    lastModified = 1112126361000L;
    if (checker.isResourceStale("/utils/footer.jsp.include", lastModified,
                                "7.0.2.0"))
          return true;
    lastModified = 1112126361000L;
    if (checker.isResourceStale("/utils/login_footer.jsp.include", lastModified,
                                "7.0.2.0"))
          return true;
    return false;
    }

  public void _jspService(HttpServletRequest request,
	HttpServletResponse response)
	throws IOException, ServletException
  {
    getServletConfig().getServletContext();
    Object page = this;
    JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    // The page uses a 65536-character buffer with autoflush. The headers, content type and the
    // forwards below depend on nothing having been flushed yet.
    PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
				null, true, 65536, true);
    JspWriter out = pageContext.getOut();
    JspWriter _originalOut = out;

	// Creates a session if none exists, because the context object lives in the session and every
	// later step reads it.
	HttpSession session = request.getSession(true);

try {

      out.print(
"<!-- \n" +
"-- IBM Confidential\n" +
"-- OCO Source Materials\n" +
"-- 5724-I68.\n" +
"-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n" +
"-- US Government Users Restricted Rights - Use, duplication or disclosure \n" +
"-- restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
"--> \n\n" );


    out.print("\n" );
    out.print("\n" );
    out.print("\n" );
    out.print("\n" );
    out.print("\n" );
    out.print("\n" );
    out.print("\n" );
    out.print("\n" );
 
    AustinContext ctx;

    out.print("\n\n" );

	ctx=null;


    	out.print("\n" );
    	out.print("\n\n" );
    	out.print("\n" );
    	out.print("\n\n" );

    out.print("\n" );
    out.print("\n" );
    out.print("\n" );
    out.print("\n" );
    out.print("\n" );
    out.print("\n" );
    out.print("\n" );
    out.print("\n" );
    out.print("\n" );
    	
     // Three headers so that HTTP 1.0 clients, proxies and HTTP 1.1 clients all refetch the page
     // instead of showing cached statistics.
     response.setHeader("Pragma", "no-cache"); // HTTP 1.0    
     response.setHeader("Expires", "-1");
     response.setHeader("Cache-Control", "no-cache");
    
    out.print("\n\n" );
    out.print("\n\n" );
    response.setContentType("text/html" + "; charset=" + Const.CHARSET_VALUE);
    out.print("\n" );	

		String header_doctype = null;

		{
	

        // Looks up the per-session context under the attribute name "ctx"; later requests in the
        // same session reuse it, so state such as the validity flag and locale carries over
        // between pages.
        String attr_name = "ctx";
	    ctx = (AustinContext) session.getAttribute(attr_name);
	    if (ctx == null)
	    {
		    // Double-checked creation: the second lookup inside the session lock stops two
		    // concurrent requests from each storing their own new context and one of them being
		    // lost.
		    synchronized (session)
			{
            	ctx = (AustinContext) session.getAttribute(attr_name);
            	if (ctx == null)
            	{
                    ctx = new AustinContext();
                    session.setAttribute(attr_name, ctx);
                }
            }
		}

}
	
    // Wraps the servlet request; all later parameter reads go through this wrapper.
    FuzaoRequest req = new FuzaoRequest(request);

	out.print("\n" );
	

	
		// A trigo_login parameter marks a login submission, so only then is the context rebuilt
		// from the request's parameters before validity is checked.
		String trigo_login = StringUtils.checkString(req.getParameter("trigo_login"), null);

		if (null != trigo_login)
		{
		    ctx.initializeContextFromRequest(req);
		}
		
		// An invalid security context (not logged in, or a failed login) sends the user to the
		// login page instead of rendering anything.
		if ( !((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid() )
		{
		    // The return URL is kept only for the secure-invoker page or a login submission. For a
		    // request /x.jsp?a=1 it becomes "/x.jsp?a=1", and with no query string just "/x.jsp".
		    // Otherwise null is stored, clearing any earlier return URL.
		    String return_url = ((subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER) || (null!=trigo_login))? req.getRequestURI() + (null == req.getQueryString() ? "" : "?" + req.getQueryString()): null;
	
		    
		    ctx.getGUIContext().setJSPForwardURL(return_url);
		    
		    out.print("\n" );
      	// Discards the comment block and whitespace already buffered so the forward to the login
      	// page can proceed; the return then skips the rest of the page, including the finally
      	// block further down.
      	out.clear();
      	
      	pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN )));	

      	return;		
		}

	try {
		// Registers this page's URL with the current thread and resets the performance log, so the
		// timings dumped at the end cover only this request. The "Page::" section opened here is
		// closed in the finally block with an identical label.
		FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
	    ctx.getPerfLog().reset();
		String perfTime = "Page::" + ctx.getPageURL(subMenu);
        ctx.getPerfLog().begin(perfTime);

			


		
	    boolean noAccess=false;
		boolean notEnabled=false;

	    // Access is denied only when the page is neither the no-privilege nor the sign-out page
	    // and the security context lacks the object action formed as page id plus "__view".
	    if ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
	    (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
	    (!(((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__"+"view")))))
		{
			// Even without that action, the company, renderer, workflow-step and sign-out pages
			// are not marked as no-access.
			noAccess = (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
	    (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
	    (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
	    (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) ;
				
            }

	    // Pages flagged as restricted are disabled for any context whose isAustin check fails,
	    // regardless of the access result above.
	    if (ctx.getPageAustinOnlyFlag(subMenu))
	    {
            if (!ctx.isAustin())
                notEnabled = true;
			

        }    
	    // Page ids starting with "HELP_" stay viewable even when denied or disabled. Otherwise the
	    // context is marked invalid, which the body checks to show a warning in place of the
	    // statistics.
	    if ((noAccess || notEnabled) && ctx.getPageId(subMenu).indexOf("HELP_")!=0)
	    {
            ctx.setValid(false);
	    }
	
	    ctx.getGUIContext().setCurrentSubMenu(subMenu);
		
	        // Captured before any logging; used below as the logged company id when the context
	        // passes the isAustin check.
	        int companyId = ctx.getCompanyId();

		
	        
	        
	out.print("\n\n" );




  	
  	
	out.print("\n" );
	out.print("\n" );
  out.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n" );
  out.print("\n" );
  out.print("\n" );
    out.print("\n" );
      out.print("\n" );
	out.print("\n" );
    out.print("\n" );
      out.print("\n" );
	out.print("\n" );
	out.print("\n" );
	out.print("\n" );
	out.print("\n" );
	out.print("\n" );
	out.print("\n\n" );


	out.print("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n" );


    out.print("\n" );
    out.print("\n" );
    
String gb18030_plugin="";

// The GB18030_enabled setting defaults to "off". Only the exact value "on" inserts a font-family
// style into the popup cell markup; any other value leaves the attribute empty.
if( Configuration.getValue("GB18030_enabled", "off").equals("on") )
{
	gb18030_plugin="style=\"font-family:宋体-18030\"";
}

    out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n" );
out.print("    // i18n_begin by asmith, 2004-07-12\n" );
out.print("    var oPopup = window.createPopup();\n" );
out.print("function show(obj)\n" );
out.print("{   \n" );
out.print("    \n" );
out.print("    var display='<table><tr><td nowrap ");
out.print( String.valueOf(gb18030_plugin));
out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n" );
out.print("    display+=obj.options[obj.selectedIndex].text;\n" );
out.print("    display+='</td></tr></table>';\n" );
out.print("    oPopup.document.body.innerHTML =display; \n" );
out.print("    var popupBody = oPopup.document.body; \n" );
out.print("    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n" );
// Shows the popup once at a fixed height of 25 so the browser can measure the text's scrollWidth;
// the second show then uses that measured width.
out.print("    oPopup.show(");
out.print(0);
out.print(", ");
out.print(0);
out.print(", ");
out.print(0);
out.print(", ");
out.print(25);
out.print("); \n" );
out.print("    var realWidth= popupBody.scrollWidth;\n" );
out.print("    // Hides the dimension detector popup object.\n" );
out.print("    oPopup.hide(");
out.print("); \n" );
out.print("    \n" );
out.print("    var lefter2 = event.offsetY+");
out.print(0);
out.print(";\n    var topper2 = event.offsetX+");
out.print(0);
out.print("; \n" );
out.print("    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n" );
out.print("}\n" );	
out.print("//i18n_end\n" );
out.print("</script>\n\n\n" );


out.print("<script>var initialTime = (new Date()).valueOf();</script>\n" );

	// Server-side timer for the whole page; it is stopped in the footer and its difference is both
	// printed into the page script and recorded against this page.
	AustinTimer timer = new AustinTimer();


    		

      	
	  // Splits the locale parameter on underscores into language, country and variant. For example
	  // "fr_CA" gives language "fr", country "CA" and empty variant, and "de" gives only a
	  // language. An empty parameter yields a locale with all three parts empty. The result is
	  // stored in the context and so applies to later pages in the session too.
	  if (null != req.getParameter("locale"))
	  {
	      String locale = req.getParameter("locale");
	      String country = "";
	      String variant = "";
	      String language = "";
	      StringTokenizer tokenizer = new StringTokenizer(locale, "_");
	      if (tokenizer.hasMoreTokens())
	      {
	          language = tokenizer.nextToken();
	          if (tokenizer.hasMoreTokens())
	          {
	              country = tokenizer.nextToken();
	              if (tokenizer.hasMoreTokens())
	              {
	                  variant = tokenizer.nextToken();
	              }
	          }
          }
          ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
	  }







	// Only bit 1 of the user's log flag enables activity logging. A flag of 3 logs (3 & 1 = 1); a
	// flag of 2 does not (2 & 1 = 0).
	if ((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag())==1)
	{
	    int user_id = ((IUserData)ctx.getSecurityContext()).getUserId();
        
	    // The logged company is the page's company when the isAustin check passes, otherwise the
	    // user's own company.
	    int logCompanyId = ctx.isAustin() ? companyId : ((IUserData)ctx.getSecurityContext()).getCompanyId();
	    GenSecLogUseractivityTable.insert (ctx,  new GenSecLogUseractivity ( user_id, logCompanyId, subMenu, new Date ()   ));
	}

	
	// Opens the header section of the performance log; it is closed just before the body starts,
	// using the same "Page::Header::" label.
	ctx.getLocalContext().setPage(subMenu);
        String perfHeader = "Page::Header::" + ctx.getPageURL(subMenu);
        ctx.getPerfLog().begin(perfHeader);




	// A display_look parameter rebuilds the look stored in the GUI context before the stylesheet
	// and paragraph markup below are taken from it.
	if (null != req.getParameter("display_look"))
	{
	    ctx.getGUIContext().buildLook(req.getParameter("display_look"));
	}    


	
	out.print("\n\n<html " );

	// Locales in a bidirectional region get right-to-left page direction on the html element.
	if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale()))
	{
		out.print(" dir=\"RTL\" ");
	}

	out.print(">\n" );
	out.print("<head>\n" );
	

	
	out.print("<title>" );
	out.print( String.valueOf(Tools.displayTitle(ctx, subMenu)));
	out.print("</title>\n" );
	out.print("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n" );
	out.print("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=" );
	out.print( String.valueOf(Const.CHARSET_VALUE));
	out.print("\">\n\n" );


	out.print( String.valueOf(UtilBean.getHeadFont()));

	out.print("\n<script src=\"/js/tools.js\"></script>\n\n" );

	out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n" );
	
	out.print("\n\n" );

	out.print(ctx.getGUIContext().getLook().getStyleSheet());

	
	out.print("\n\n" );

        out.print( String.valueOf(UtilBean.getAppFont(ctx)));

	
	out.print("\n\n" );


		// Session-timeout warning timing. The max_inactive_interval setting defaults to 1800
		// seconds and the notice lead time is one sixth of it. With the default, timeoutNotice is
		// 300, the warning fires after (1800 - 300) * 1000 = 1500000 ms without a post, and the
		// message argument is 300 / 60 = 5 minutes. Integer division truncates, so an interval of
		// 100 gives a notice of 16 seconds and a message value of 0.
		int maxInactiveInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
		int timeoutNotice = maxInactiveInterval / 6;
		
	out.print("\n<script language=\"JavaScript\">\n\n" );


	out.print("\n" );
	out.print("    setLastPostTime();\n" );
	out.print("    function resetTrigoSessionIE4()\n" );
	out.print("    {\n" );
	out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n" );
	// The same millisecond threshold is repeated in each timer below; when less time than that has
	// passed since the last post, the timer is rescheduled for the remaining difference.
	out.print("        if (timeSinceLastPost >= ");
	out.print( String.valueOf((maxInactiveInterval - timeoutNotice) * 1000));
	out.print(")\n" );
	out.print("        {\n" );
	out.print("            if (window.confirm(\"");
	// Escaped once for the JavaScript string literal in which it is printed.
	out.print( common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(timeoutNotice / 60) + ""}))));
	out.print("\"))\n" );
	out.print("            {\n" );
	out.print("                var f = document.reset_session_form;\n" );
	out.print("                f.submit();\n" );
	out.print("                window.setTimeout(\"resetTrigoSessionIE4()\", ");
	out.print( String.valueOf((maxInactiveInterval - timeoutNotice) * 1000));
	out.print(");\n" );
	out.print("            }\n" );
	out.print("        }\n" );
	out.print("        else\n" );
	out.print("        {\n" );
	out.print("            window.setTimeout(\"resetTrigoSessionIE4()\", ");
	out.print( String.valueOf((maxInactiveInterval - timeoutNotice) * 1000));
	out.print("-timeSinceLastPost);\n" );
	out.print("        }\n" );
	out.print("    }\n" );
	out.print("\n" );  
	out.print("    function resetTrigoSessionPopup(a) {\n" );
	out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n" );
	out.print("        if (timeSinceLastPost >= ");
	out.print( String.valueOf((maxInactiveInterval - timeoutNotice) * 1000));
	out.print(")\n" );
	out.print("        {\n" );
	out.print("            h = 100;\n" );
	out.print("            w = 100;\n" );
	out.print("            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n" );
	out.print("            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n" );
	out.print("            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n" );
	out.print("                \n" );
	out.print("            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n" );
	out.print("            reset_session_window.document.writeln('<html><body>');\n" );
	out.print("            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n" );
	out.print("            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n" );
	out.print("            reset_session_window.document.writeln('    if (window.confirm(\"");
	// Escaped twice because the message sits inside a string that is itself written as a
	// JavaScript literal into the popup document's script.
	out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(timeoutNotice / 60) + ""})))));
	out.print("\"))');\n" );
	out.print("            reset_session_window.document.writeln('    {');\n" );
	out.print("            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n" );
	out.print("            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
	out.print( String.valueOf((maxInactiveInterval - timeoutNotice) * 1000));
	out.print(");');\n" );
	out.print("            reset_session_window.document.writeln('    }');\n" );
	out.print("            reset_session_window.document.writeln('<\\/script>');\n" );
	out.print("            reset_session_window.document.writeln('</body></html>');\n" );
	out.print("            reset_session_window.close();\n" );
	out.print("        }\n" );
	out.print("        else\n" );
	out.print("        {\n" );
	out.print("            window.setTimeout(\"resetTrigoSessionPopup()\", ");
	out.print( String.valueOf((maxInactiveInterval - timeoutNotice) * 1000));
	out.print("-timeSinceLastPost);\n" );
	out.print("        }\n" );
	out.print("    }\n" );
	out.print("\n" );  
	// IE4 browsers submit the reset form into a hidden zero-size iframe. Other browsers open a
	// small popup that carries its own form and confirm dialog, then close it.
	out.print("    if (IE4)\n" );
	out.print("    {\n" );
	out.print("        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n" );
	out.print("        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n" );
	out.print("        document.writeln(\" action='/blank.jsp'></form>\");\n" );
	out.print("        window.setTimeout(\"resetTrigoSessionIE4()\", ");
	out.print( String.valueOf((maxInactiveInterval - timeoutNotice) * 1000));
	out.print(");\n" );
	out.print("    }\n" );
	out.print("    else\n" );
	out.print("    {\n" );
	out.print("        window.setTimeout(\"resetTrigoSessionPopup()\", ");
	out.print( String.valueOf((maxInactiveInterval - timeoutNotice) * 1000));
	out.print(");\n" );
	out.print("    }\n" );
	out.print("</script>\n\n" );


	out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n" );

	out.print( String.valueOf(UtilBean.getToolbarPos(ctx)));
	
	out.print("\n\n" );

	out.print("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n" );

	out.print("<style type=\"text/css\">\n" );
	out.print(".coolButton\t{width: 20; height: 20; margin: 1px;}\n" );
	out.print("</style>\n\n" );


	out.print("</head>\n\n" );


out.print("<body bgcolor=\"#ffffff\" " );



	out.print("TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" " );
	out.print("MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" " );


		// doInitialStuff is expected from the included tools scripts; it runs once the body has
		// loaded.
		out.print("onload='doInitialStuff();'>\n" );

	
		// breadcrumb of the menu path, built from the current page up to the top menu
		StringBuffer path = new StringBuffer();
		{
			StringBuffer p = new StringBuffer();
			// Builds a breadcrumb by walking from this page's menu up its parent chain. Each step
			// puts the parent's link and a separator in front of what was built so far, so the
			// result reads from top level to current page. For a menu C with parent B and top menu
			// A the cells come out as A, separator, B, separator, C (bold, unlinked).
			TopMenu2 thisMenu = ctx.getMenu(subMenu);
			IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(thisMenu.getColorSchemeName());
			
			path.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
			
			
			{
				p.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
				p.append("<b><font color='#111111'>");
				p.append(thisMenu.getMainPageName(ctx));
				p.append("</font></b></td>");
			}
			
			// The loop ends at the first menu with no parent. When this page's menu has no parent,
			// the breadcrumb holds only the bold current-page name.
			while (thisMenu.getParentMenu() != null)
			{
				thisMenu = thisMenu.getParentMenu();
				// The top-level menu shows its menu name; intermediate menus show their main page
				// name.
				String name = (null == thisMenu.getParentMenu()) ? thisMenu.getName() : thisMenu.getMainPageName(ctx);
				StringBuffer temp = p;
				p = new StringBuffer();
				p.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
				p.append(ctx.getPageURL(thisMenu.getMainPageId()));
				p.append("'><b><font color='#111111'>");
				p.append(name);
				p.append("</font></b></a></td>");
				String separatorImageTag = colorScheme.getSeparatorImgTag(ctx);
				p.append("<td valign='middle'>" + separatorImageTag + "</td>");
				// The previous cells are appended after the new parent cell, which is what
				// reverses the walk into top-down order.
				p.append(temp);
			}
			
			path.append(p);
			path.append("</tr></table>");
		}
	
		out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n" );


out.print("<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n" );

						// For pages flagged as addable, a link to this page is handed to the
						// last-visited module in the nested left frame. Each frame and object
						// along the path is null-checked, so the call is simply skipped when the
						// frame layout is absent.
						if (ctx.getPageAddFlag(subMenu))
						{
						
						String strLink = 
						    "<a class=popupMenu " + "target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">"
                            + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td></a>";

					out.print("\n   page_bookmark_mylinks_submenu_id = '" );
out.print( String.valueOf(ctx.getPageId(subMenu)));
out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('" );
out.print( String.valueOf(subMenu));
out.print("', '" );
out.print( String.valueOf(StringUtils.escapeForJS(strLink)));
out.print("');\n           }\n        }\n    }\n" );


	}
	
	// Writes the breadcrumb markup into the parent window's path_of_active_page element, when the
	// parent has one.
	out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"" );
out.print( String.valueOf(path.toString()));
out.print("\";\n    }\n}\n\n</script>\n\n" );

		
		// Emits the numeric page id and its string id as hidden inputs for client-side scripts.
		out.println("<input type=hidden name=pageId value='"+subMenu+"'>");
		out.println("<input type=hidden name=pageStr value='"+ctx.getPageId(subMenu)+"'>");

		// Closes the header section (the label must equal the one opened earlier) and opens the
		// body section, which is closed after the body whether or not access was granted.
		String perfHeaderTime = "Page::Header::" + ctx.getPageURL(subMenu);
        ctx.getPerfLog().end(perfHeaderTime);

		String perfBodyTime = "Page::Body::" + ctx.getPageURL(subMenu);
        ctx.getPerfLog().begin(perfBodyTime);


	
	
	
	  // An invalid context, set by the access check above, gets only a warning paragraph in place
	  // of the statistics.
	  if (!ctx.isValid())
	{
     
	
	   out.println( ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));

	   out.println("You do not have privilege to access this page.<br>");

	   out.println( ctx.getGUIContext().getLook().endParagraph());

        // Restores validity so the next page in the same session starts from a valid context,
        // since the context is shared through the session.
        ctx.setValid(true);

	}
	else
	{
	
	out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"" );
out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n" );

	out.print("\n\n<script language=\"JavaScript\">\n\n" +
"function queryListSortForm(sort_by, order)\n" +
"{\n" +
"    var f = document.sort_form;\n" +
"    f.sort_by.value = sort_by;\n" +
"    f.order.value = order;\n" +
"    f.doit.value = 'sort_queries';\n" +
"    f.submit();\n" +
"}\n" +
"\n" +
"\n" +
"function pageListSortForm(sort_by, order)\n" +
"{\n" +
"    var f = document.sort_form;\n" +
"    f.sort_by.value = sort_by;\n" +
"    f.order.value = order;\n" +
"    f.doit.value = 'sort_pages';\n" +
"    f.submit();\n" +
"}\n" +
"\n" +
"\n" +
"function queryDetailForm(query_id, slowest_args1, slowest_args2, slowest_args3)\n" +
"{\n" +
"    var f = document.query_detail_form;\n" +
"    f.query_id.value = query_id;\n" +
"    f.slowest_args1.value = slowest_args1;\n" +
"    f.slowest_args2.value = slowest_args2;\n" +
"    f.slowest_args3.value = slowest_args3;\n" +
"    f.submit();\n" +
"}\n" +
"\n" +
"function submitExpandDetail(expand_row)\n" +
"{\n" +
"    var f = document.expand_detail_form;\n" +
"    f.expand_row.value = expand_row;\n" +
"    f.submit();\n" +
"}\n" +
"\n" +
"</script>\n" );

	// Request parameters with their fallback values: doit "-1" selects the default view, sort_by
	// "1", order "0", and expand_row "-2".
	String doit = StringUtils.checkString(req.getParameter("doit"), "-1"); 

	
	String sort_by = StringUtils.checkString(req.getParameter("sort_by"), "1"); 

	String order = StringUtils.checkString(req.getParameter("order"), "0");


	
	String expand_row = StringUtils.checkString(req.getParameter("expand_row"), "-2"); 

	BackLink back = new BackLink(req);

    BackLink scrollerLink = new BackLink("");

	// Sort column and direction used by the default view; they are replaced only in the two sort
	// branches.
	int by = 1;
	int od = 0;

	// A reset clears the collected statistics and then falls through to the default view, because
	// "reset" matches neither sort branch.
	if ("reset".equals(doit))
	{
		AustinPerformance.reset(ctx);
	}

	if ("sort_queries".equals(doit)) 
    {
        // After a sort, the scroller receives the incoming back link. A sort_by or order value
        // that is not an integer throws from parseInt, and the outer handler then emits the
        // error-redirect script.
        scrollerLink = back;
        by = Integer.parseInt(sort_by);
        od = Integer.parseInt(order);
     	out.println(AustinPerformance.displayQueryStatistics(req,  ctx, subMenu, by, od));
    }
	else if ("sort_pages".equals(doit))
	{
        // Page statistics honor expand_row, so the row named by the expand form is shown expanded.
        // The query statistics are not shown in this branch.
        scrollerLink = back;
        by = Integer.parseInt(sort_by);
        od = Integer.parseInt(order);
     	out.println(AustinPerformance.displayDbPerf(req, ctx, subMenu, by, od, new Integer(expand_row)));
	}
	else 
	{
		// The default view pushes a back-link entry for this page's main statistics before showing
		// both the page table and the query table with column 1 in direction 0.
		back = back.addNewLink(Tools.getURL(ctx,subMenu), ctx.getMessage(ResourceList.PERFORMANCE_INFO_MAIN_STATS).toString(), "" );		
	    out.println( AustinPerformance.displayDbPerf(req, ctx, subMenu, by, od, new Integer(expand_row)));
		out.println( "<P>" );
		out.println(AustinPerformance.displayQueryStatistics(req,  ctx, subMenu, by, od));
	}
    

	
	out.print("\n" );
	out.print("\n" );
	out.print("\n<form method=post name=sort_form action='" );
out.print( String.valueOf(Tools.getURL(ctx, subMenu)) );
out.print("'>\n<input type=hidden name=doit>\n<input type=hidden name=sort_by>\n<input type=hidden name=order>\n" );
out.print( String.valueOf(back.getIntoForm()) );
out.print("\n</form>\n\n" );

		
	out.print("\n" );
	out.print("\n<form method=post name=expand_detail_form action='" );
out.print( String.valueOf( Tools.getURL(ctx, subMenu)) );
out.print("'>\n<input type=hidden name=doit value='" );
// Escapes &, quote, apostrophe and angle brackets so the request's doit value stays inside the
// single-quoted attribute. The form resubmits with the current doit, sort column and direction, so
// expanding a row keeps the current sorted view.
out.print( String.valueOf(doit.replaceAll("&", "&amp;").replaceAll("'", "&#39;").replaceAll("\"", "&quot;").replaceAll("<", "&lt;").replaceAll(">", "&gt;")) );
out.print("'>\n<input type=hidden name=sort_by value='" );
out.print( String.valueOf(by) );
out.print("'>\n<input type=hidden name=order value='" );
out.print( String.valueOf(od) );
out.print("'>\n<input type=hidden name=expand_row>\n" );
out.print( String.valueOf(back.getIntoForm()) );
out.print("\n</form>\n\n" );


	out.print("\n" );
	out.print("\n<form method=post name=query_detail_form action='" );
// Detail requests go to the separate query-detail page rather than back here, carrying the query
// id and three slowest-argument values set by queryDetailForm.
out.print( String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_DB_QUERY_DETAIL)) );
out.print("'>\n<input type=hidden name=query_id>\n<input type=hidden name=slowest_args1>\n<input type=hidden name=slowest_args2>\n<input type=hidden name=slowest_args3>\n" );
out.print( String.valueOf(back.getIntoForm()));
out.print("\n<input type=hidden name=order>\n</form>\n\n" );
	

	
	// Posting this form sets doit to "reset", which clears the statistics on the next request.
	out.print("<form method=post name=reset_form action='" );
out.print( String.valueOf(Tools.getURL(ctx, subMenu)) );
out.print("' onSubmit='return true'>\n<input type=hidden name=doit value='reset'>\n" );
out.print( String.valueOf(back.getIntoForm()) );
out.print("\n</form>\n\n" );

				
	ButtonList si=new ButtonList();
	
	// The clear button submits reset_form. The scroller link is an empty back link except after a
	// sort, when it is the request's back link.
	si.addButton(UtilBean.getSubmitButton(ctx, ctx.getMap(ResourceList.SCHEDULER_MAP_CLEAR), "reset_form" ,true)); 
        si.addButton(ctx, scrollerLink);

	// The scroller markup is taken from the current look; the button list is then printed after
	// it.
	out.println(ctx.getGUIContext().getLook().getScroller(subMenu, si));
	out.println(si);

	out.print("\n" );
	out.print( String.valueOf(TableBean.displayForm(ctx, req, subMenu)));
	out.print("\n" );

	out.print("\n" );
	out.print("\n" );
	out.print("\n" );




	out.print("\n\n\n<!-- start footer -->\n\n" );

	}
	
	
	// Ends the body section with the same "Page::Body::" label that opened it.
	String perfBodyTimeEnd = "Page::Body::" + ctx.getPageURL(subMenu);
    ctx.getPerfLog().end(perfBodyTimeEnd);





    out.print("\n\n<script>\n" );
    out.print("if (null != initialTime)\n{\n" );
	out.print("  sPerformance = " + "\"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n");
	out.print("}\n" );


try
{
	// Timer failures are printed and swallowed so the rest of the footer still renders; a
	// successful stop prints the server time into the page script and records it for this page.
	timer.stop();
	out.println( "sPerformance += \"[Server (ms): " + (timer.getDiff()) + "]\";");
	AustinPerformance.update(subMenu, timer.getDiff());
}
catch(Throwable e)
{
	e.printStackTrace();
}



out.print("\n// alert(sPerformance);\n</script>\n\n" );





	out.println( ctx.getGUIContext().getLook().displayBottomRow(subMenu));
	

	


	
	out.print("       \n\n</body>\n</html>\n" );


	out.print("\n" );
	out.print("\n" );
	out.print("\n" );
	out.print("\n" );
	out.print("\n" );
	out.print("\n" );
	out.print("\n" );
	out.print("\n" );
	out.print("\n" );
	out.print("\n\n" );
	out.print("\n" );


}
catch (Throwable oe)
{
    
    
    // The default error output is a script that sends the top window to the static error page.
    String scriptSegment = 
    "<script language=\"JavaScript\">\n" + 
    "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + 
    "</script>\n";

    try
    {
        // Only exceptions that are not AustinException are logged here.
        if (!(oe instanceof AustinException))
        {
	        Logger.getLogger("jsp.footer").error("Not an AustinException", oe);
	    }
        // When exception_visible is exactly "true" and the isAustin check passes, the redirect is
        // replaced by the stack trace shown through UtilBean.showError.
        String exceptionVisible = Configuration.getValue("exception_visible", "");
        if ("true".equals(exceptionVisible) && ctx.isAustin())
        {
            CharArrayWriter cw = new CharArrayWriter(1000);
		    PrintWriter pw = new PrintWriter(cw);
		    oe.printStackTrace(pw);
		    scriptSegment = UtilBean.showError(ctx, cw.toString());
		    pw.close();
		}
    }
    
    catch (Throwable xe)
    {
	    
	}
	finally
	{
    // Printed in the finally block so the redirect or trace is still written even if logging or
    // building the trace fails, since those failures are swallowed.
    out.println(scriptSegment);
	}
}
finally
{
    try
    {
        
    	 // Page teardown. Connections are cleaned up first, then the outer "Page::" section is
    	 // closed, and the performance log is dumped inside a transaction and committed.
    	 ctx.getDBContext().cleanUp();
    	 ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
    	 ctx.getDBContext().useTransaction();
		 ctx.getPerfLog().dump();
		 ctx.getDBContext().commit();
    }
    catch (Throwable dbe)
    {
        // Any failure in that sequence rolls back and is logged. Cleanup runs again in the inner
        // finally whether the commit succeeded or not.
        ctx.getDBContext().rollback();
        dbe.printStackTrace();
        
        Logger.getLogger("jsp.footer").error("Performance: rollback", dbe);
    }
    finally
    {
        ctx.getDBContext().cleanUp();
    }
    
  	// Pairs with the registerJSP call at the start of the page body.
  	FuzaoThread.unregisterThread();
}

	if (null != ctx)
	{
	    
	
	    // A forward URL set on the GUI context during the page is carried out now, after teardown,
	    // with the stored parameters appended as a query string.
	    if (null != ctx.getGUIContext() &&
	        ctx.getGUIContext().isJSPForwardSet())
	    {
	        StringBuffer tmp = new StringBuffer("");
		    
		    HashMap forwardHashMap = ctx.getGUIContext().getJSPForwardParams();
	        if (null != forwardHashMap && forwardHashMap.size() > 0)
	        {
	            int paramCount = 0; 
	            for (Iterator hashMapIt = forwardHashMap.entrySet().iterator();hashMapIt.hasNext();) 
		        {
		            Map.Entry entry = (Map.Entry) hashMapIt.next();
		            String key = (String) entry.getKey();
		            String value = (String) entry.getValue();
		            // The first entry gets "?" and each later one "&". For two entries a=1 and b=2
		            // the suffix is "?a=1&b=2", in the map's iteration order.
		            if (paramCount == 0)
		            {
		                tmp.append("?" + key + "=" + value + "");
		            }
		            else
		            {
		                tmp.append("&" + key + "=" + value + "");
		            }
		            paramCount++;
		        }
		    }
		    
	        // Re-reads the UTF-8 bytes as ISO8859-1, one character per byte. An "é" in a value
	        // becomes two characters, so the forwarded URL carries the UTF-8 byte sequence.
	        String forwardState = new String(tmp.toString().getBytes("UTF-8"), "ISO8859-1");
	        String forwardURL = ctx.getGUIContext().getJSPForwardURL() + forwardState;
	        
	        ctx.getGUIContext().setJSPForwardURL(null);
	        
	        // clear only succeeds while nothing has been flushed. With the 65536-character
	        // autoflushing buffer, a page that has already written more than that cannot discard
	        // its output here.
	        out.clear();
	        
	        // Clears the stored URL first so the target page does not forward again, then discards
	        // the buffered output and forwards.
	        pageContext.forward(forwardURL);
	        return;
	    }
	}

	out.print("\n" );
	out.print("\n" );
	out.print("\n" );


} catch (Throwable t) {
	// Unwinds any nested body writers back to the page's own writer before the container's page
	// exception handling writes the error response.
	while ((out != null) && (out != _originalOut)) { 
	    out = pageContext.popBody(); 
	} 
	((PageContextImpl) pageContext).handlePageException(t);
      }
  }

}
