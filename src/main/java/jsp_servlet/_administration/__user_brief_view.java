/*
 * Renders one user's profile as a two-column label/value table. The profile holds last and first
 * name, username, title, email, address, phone and fax. Each request gets or creates a
 * session-scoped AustinContext, may reinitialise it from the request, and forwards to the login
 * page if its security context is not valid. Otherwise it checks view access and writes the
 * header, session-timeout script and breadcrumb. It then writes either the profile table or a
 * no-privilege warning, and ends the perf log and commits or rolls back the DB context in a
 * finally block. If a forward URL was set on the GUI context during rendering, the buffered output
 * is dropped and the request is forwarded there.
 */
package jsp_servlet._administration;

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
import common.util.Checks;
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
 * Serves the page through _jspService, and reports through the StaleIndicator methods whether the
 * page or any of the five included fragments has changed since the recorded timestamps.
 */
public final class __user_brief_view extends JspBase
    implements StaleIndicator 
{
    /**
     * Page id that drives everything page-specific: the access check, menu lookup, activity
     * logging, perf-log labels, bookmark link and hidden pageId field.
     */
    static int subMenu = ResourceList.PAGE_OBJ_USER_BRIEF_VIEW;
    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/administration/user_brief_view.jsp#1 $";
    static final String cvsTagName = "$Name:  $";

    /**
     * Escapes the five HTML-special characters one char at a time. For example "a<b" gives
     * "a&lt;b", and an existing "&amp;" becomes "&amp;amp;". Null input returns null.
     */
    private static String escapeHtml(String s)
    {
        if (s == null)
            return null;
        // Sized to the input length; the buffer grows on its own when entities make the output
        // longer.
        StringBuffer b = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            // Each input char is examined exactly once, so entity text appended in this switch is
            // never rescanned within one call.
            char c = s.charAt(i);
            switch (c)
            {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                case '\'': b.append("&#39;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    /**
     * Overriding interface method in StaleIndicator
     */
    public boolean _isStale() 
    {
        // Casts the servlet context to a StaleChecker, then checks each resource against its fixed
        // last-modified time in epoch milliseconds; the first stale resource returns true.
        final StaleChecker checker__ = (StaleChecker) getServletConfig().getServletContext();    
        Object resourceName__ = null;
        long lastModified__ = 0;
        // The page itself is checked first, then the login, header, menus, footer and login_footer
        // fragments.
        if (checker__.isResourceStale("/administration/user_brief_view.jsp", 1112126321000L, "7.0.2.0"))
            return true;
        if (checker__.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (checker__.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (checker__.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (checker__.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (checker__.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        return false;
    }

    /**
     * Overriding interface method in StaleIndicator
     */
    public static boolean _staticIsStale(StaleChecker checker__) 
    {
        Object resourceName__ = null;
        long lastModified__ = 0;
        if (checker__.isResourceStale("/administration/user_brief_view.jsp", 1112126321000L, "7.0.2.0"))
            return true;
        if (checker__.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (checker__.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (checker__.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (checker__.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (checker__.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        return false;
    }

    /**
     * Handles one request from start to finish, in this order: context setup, login check, header,
     * body or warning, footer, resource cleanup, then an optional forward. Any throwable escaping
     * the outer try goes to the page-context exception handler.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
      getServletConfig().getServletContext();
      Object tmpObject = null;
      Object page = this;

      JspFactory _jspxFactory = JspFactory.getDefaultFactory();
      // The page context is created with no error page, a session, a 65536-char buffer and
      // auto-flush. Output stays clearable only until that buffer first fills.
      PageContext pageContext = _jspxFactory.getPageContext(this, request, response, 
    		    null, true, 65536, true);
    
      // The original writer is kept so the outer catch can pop any pushed body writers back to it.
      JspWriter out = pageContext.getOut();
      JspWriter _initialOut_ = out;
 
      // Passing true creates a session when none exists, so the context lookup below always has a
      // session to read from.
      HttpSession session = request.getSession(true);
    
      try 
      {
          out.print( "<!-- \n-- Example Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Corp.\n--> \n\n");
          out.print( "\n");
          out.print( "\n");
          out.print( "\n");
          out.print( "\n");
          out.print( "\n");
          out.print( "\n\n");
          out.print( "\n\n");
          out.print( "\n\n");
          out.print( "\n");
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
          // These headers and the content type below take effect only while the response is
          // uncommitted. The buffer keeps it uncommitted as long as fewer than 65536 chars have
          // been written.
          response.setHeader("Pragma", "no-cache");
          response.setHeader("Expires", "-1");
          response.setHeader("Cache-Control", "no-cache");
          out.print( "\n\n");
          out.print( "\n\n");
          response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
          out.print( "\n");

          Object epage_ = null;
          // The double check under the session lock means two first requests racing in one session
          // end up sharing a single stored context.
          AustinContext ctx = (AustinContext) session.getAttribute("ctx");
          if (ctx == null) {
            synchronized (session) {
              ctx = (AustinContext) session.getAttribute("ctx");
              if (ctx == null) {
                ctx = new AustinContext();
                session.setAttribute("ctx", ctx);
              }
            }
          }
        	
          out.print( "\n");

          // All request parameters below are read through this wrapper, not the raw request.
          FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
   	    	
    	    //check whether the request comes from an external context---trigo_login
    	    String trigo_login = StringUtils.checkString(
    	      fuzaoRequest.getParameter("trigo_login"), null);

    	    if (null != trigo_login)
          {
    	      ctx.initializeContextFromRequest(fuzaoRequest);
          }
    	    
    	    // An invalid security context skips the whole page and goes to the login page.
    	    if(!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
          {
    		      String jspForwardURL = null;
    	        
    	        // Only for the secure-invoker page or an external login is the current URI plus
    	        // query string kept as the forward URL; in all other cases null is stored.
    	        if( (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER) ||
    	            (null != trigo_login) )
    	        {
    	        
    	          jspForwardURL= fuzaoRequest.getRequestURI() +
        		    (null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString());          
    	        }
    	        
                ctx.getGUIContext().setJSPForwardURL(jspForwardURL);
    	        
                out.print( "\n");
          
              // Buffered header text is dropped so the login page's output is not preceded by it;
              // this works because far fewer than 65536 chars have been written.
              out.clear(); //discard the current buffer.

              String url_ = weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN));
              pageContext.forward(url_);
              // This return comes before the inner try, so its finally block (DB cleanup, perf
              // dump, thread unregister) is not run on the login path; registerJSP has not been
              // called yet either.
              return;
          }
            try
            {
                // Paired with FuzaoThread.unregisterThread in the inner finally block.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                // The "Page::" perf section opened here is ended in the finally block before the
                // log is dumped.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
                // The listed special pages pass without a rights check. Any other page needs the
                // view right, whose action name is the page id plus "__view".
                boolean isValid=
                  (subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE) ||
                  (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT) ||
                  ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(
                  ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) ||
                  (subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) ||
                  (subMenu == ResourceList.PAGE_OBJ_RENDERER) ||
                  (subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) ||
                  (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT);

                // True only when the page is flagged as Austin-only and the current context is not
                // an Austin context.
                boolean requireAustin = (ctx.getPageAustinOnlyFlag(subMenu) == true) &&
                                        (ctx.isAustin() == false);
                if (!isValid || requireAustin)
                {
                  //help pages stay accessible
                  if (ctx.getPageId(subMenu).indexOf("HELP_") != 0)
                  {
                    // Reached only for page ids that do not begin with "HELP_": an id such as
                    // "HELP_USERS" has index 0 and stays valid. Marking the context invalid
                    // switches the body to the warning branch, which sets it valid again.
                    ctx.setValid(false);
                  }
                }

                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                // Captured here for the activity log, where Austin contexts record this company
                // id.
                int aCompanyId = ctx.getCompanyId();
          out.print( "\n\n");
          out.print( "\n");
          out.print( "\n");
          out.print( "<!-- \n-- Example Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Corp.\n--> \n");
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
          out.print( "\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
          out.print( "\n");
          out.print( "\n");
    	    // The GB18030 font style goes into the popup script only when the configuration value
    	    // is "on"; the default is "off".
    	    String sGB18030Style = "";
    	    if (Configuration.getValue("GB18030_enabled", "off").equals("on"))
		        sGB18030Style = "style=\"font-family:\u5b8b\u4f53-18030\"";
          // The show() script renders the selected option's text in a popup. It shows the popup
          // once to measure its width, then shows it again at the event offset.
          out.print( "\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by asmith, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
          out.print( String.valueOf(sGB18030Style));
          out.print( " style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
          out.print( "); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
          // Measures server time from here until it is stopped before the footer; the result goes
          // into the client script and into AustinPerformance.
          AustinTimer at_jsp = new AustinTimer();

          // update language setting
          if (null != fuzaoRequest.getParameter("locale")) 
          {   
              // Split on "_" into language, country and variant. "en_US" gives ("en","US",""),
              // "fr" gives ("fr","",""). Because StringTokenizer skips empty tokens, "_US" gives
              // language "US".
              String locale = fuzaoRequest.getParameter("locale");
      
              String language = "";
              String country = "";
              String variant = "";
              StringTokenizer lst = new StringTokenizer(locale, "_");
              if (lst.hasMoreTokens())
              {
                  language = lst.nextToken();
                  if (lst.hasMoreTokens())
                  {
                      country = lst.nextToken();
                      if (lst.hasMoreTokens())
                          variant = lst.nextToken();
                  }
              }  
              // Set before the header, so the bidi check and all messages below use the new
              // locale.
              ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
          }
    
    	    // log the action
          if( (1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1) 
          {
              // Reached only when bit 0 of the log flag is set: a flag of 3 logs the visit, a flag
              // of 2 does not.
              int usrId = ((IUserData)ctx.getSecurityContext()).getUserId();
              // Austin contexts log the context's company; all others log the user's own company.
              int aCompId = ctx.isAustin() ? aCompanyId : ((IUserData)ctx.getSecurityContext()).getCompanyId();
              GenSecLogUseractivity ua = new GenSecLogUseractivity(usrId,
                                                                     aCompId,
                                                                     subMenu,
                                                                     new Date());
              GenSecLogUseractivityTable.insert(ctx,ua);
          }
          ctx.getLocalContext().setPage(subMenu);
          // Header perf section, ended once the hidden fields have been written.
          ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
    
          // start or reset look
          if (null != fuzaoRequest.getParameter("display_look")) 
          {
              // The look is rebuilt before the header reads its stylesheet and later its paragraph
              // and table rendering.
              ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
          }
              
          // open page
          out.print( "\n\n<html ");
          // Right-to-left regions get dir="RTL" on the html element.
          if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
        	    out.print( " dir=\"RTL\" ");
          }
          out.print( ">\n<head>\n<title>");
          out.print( String.valueOf(Tools.displayTitle(ctx, subMenu)));
          out.print( "</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
          out.print( String.valueOf(Const.CHARSET_VALUE));
          out.print( "\">\n\n");
          out.print( String.valueOf(UtilBean.getHeadFont()));
          out.print( "\n<script src=\"/js/tools.js\"></script>\n\n");
          out.print( "\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
          out.print( "\n\n");
          out.print( String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
          out.print( "\n\n");
          out.print( String.valueOf(UtilBean.getAppFont(ctx)));
          out.print( "\n\n");
          // Session timeout in seconds from configuration, with 1800 as the default.
          int iMaxTimeOutInSecond = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"),
                                                         1800); // 30 min

          //notify before timeout
          int iDeltaTime = iMaxTimeOutInSecond/6;
          // The warning fires at (timeout minus one sixth) of the timeout, in ms. With 1800 s, the
          // delta is 300 s, the threshold is 1500000 ms and the message says 5 minutes. With 1000
          // s, integer division gives a delta of 166 s, a threshold of 834000 ms and 2 minutes.
          out.print( "\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
          out.print( iMaxTimeOutInSecond*1000 - iDeltaTime*1000);
          out.print( ")\n        {\n            if (window.confirm(\"");
          out.print( common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,
                                                           new Object[]{(iDeltaTime/60) + ""}))));
          out.print( "\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
          out.print( iMaxTimeOutInSecond*1000 - iDeltaTime*1000);
          out.print( ");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
          out.print( iMaxTimeOutInSecond*1000 - iDeltaTime*1000);
          out.print( "-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
          out.print( iMaxTimeOutInSecond*1000 - iDeltaTime*1000);
          out.print( ")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
          // Escaped twice because the message ends up in a JS string literal inside another string
          // literal that is passed to writeln.
          out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,
                                                           new Object[]{(iDeltaTime/60) + ""})))));
          out.print( "\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
          out.print( iMaxTimeOutInSecond*1000 - iDeltaTime*1000);
          out.print( ");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
          out.print( iMaxTimeOutInSecond*1000 - iDeltaTime*1000);
          out.print( "-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
          out.print( iMaxTimeOutInSecond*1000 - iDeltaTime*1000);
          out.print( ");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
          out.print( iMaxTimeOutInSecond*1000 - iDeltaTime*1000);
          out.print( ");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
          out.print( String.valueOf(UtilBean.getToolbarPos(ctx)));
          out.print( "\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
          // breadcrumb path from the current page up to the top menu
          StringBuffer sb = new StringBuffer();
          StringBuffer sb1 = new StringBuffer();
          // The breadcrumb starts with the current menu's main page name as plain bold text. Each
          // parent is then put in front as a link followed by a separator. For menus A > B > C,
          // the result is A link, separator, B link, separator, C text.
          TopMenu2 tm = ctx.getMenu(subMenu);
          // The color scheme comes from the starting menu and supplies the separator image at
          // every level.
          IColorScheme colorsc = ctx.getGUIContext().getColorScheme(tm.getColorSchemeName());
          sb.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
          sb1.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
          sb1.append("<b><font color='#111111'>").append(tm.getMainPageName(ctx)).append("</font></b></td>");
          // Stops at the root menu, which shows its own name rather than its main page name.
          for(;;) {
            if (tm.getParentMenu() == null) break;
            tm = tm.getParentMenu();
            String pgName = null == tm.getParentMenu() ? tm.getName() : tm.getMainPageName(ctx);
            StringBuffer ltmsb1 = sb1;
            sb1 = new StringBuffer();
            sb1.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='").append(ctx.getPageURL(tm.getMainPageId())).append("'><b><font color='#111111'>").append(pgName).append("</font></b></a></td>");
            sb1.append("<td valign='middle'>").append(colorsc.getSeparatorImgTag(ctx)).append("</td>");
            sb1.append(ltmsb1);
          }
          sb.append(sb1);
          sb.append("</tr></table>");
          out.print( "\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
          if (ctx.getPageAddFlag(subMenu))
          {
              String bookdata = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" +
                                "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                                ctx.getPageTitle(subMenu) +
                                "</td></a>";
              out.print( "\n   page_bookmark_mylinks_submenu_id = '");
              out.print( String.valueOf(ctx.getPageId(subMenu)));
              out.print( "';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
              out.print( String.valueOf(subMenu));
              out.print( "', '");
              out.print( String.valueOf(StringUtils.escapeForJS(bookdata)));
              out.print( "');\n           }\n        }\n    }\n");
          }
          out.print( "\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
          out.print( sb.toString());
          out.print( "\";\n    }\n}\n\n</script>\n\n");
          // Hidden fields expose the numeric page id and its string id to the page's scripts.
          out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
          out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");
          ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
          ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
    
          // only when the validation is success, we will display the body
          // otherwise, we still only need the header
          if (ctx.isValid())
          {
          // Localised sync-failure and item-modified messages are escaped for JS and exposed
          // through the SMARTRENDERER object.
          out.print( "\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
          out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
          out.print( "\";\n  this.ITEM_MODIFIED_JS = \"");
          out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
          out.print( "\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
          out.print( "\n\n\n");
        
        // labels, fieldNames and values are parallel arrays of eight entries in the same order; a
        // field added to one must be added to all three.
        String labels[] = {
            ctx.getMessage(ResourceList.GENERAL_INFO_LAST_NAME).toString(),
    	      ctx.getMessage(ResourceList.GENERAL_INFO_FIRST_NAME).toString(),
    	      ctx.getMessage(ResourceList.GENERAL_INFO_USER_NAME).toString(),
    	      ctx.getMessage(ResourceList.GENERAL_INFO_TITLE).toString(),
            ctx.getMessage(ResourceList.GENERAL_INFO_EMAIL).toString(),
    	      ctx.getMessage(ResourceList.GENERAL_INFO_ADDRESS).toString(),
           	ctx.getMessage(ResourceList.GENERAL_INFO_PHONE).toString(),
   	        ctx.getMessage(ResourceList.GENERAL_INFO_FAX).toString(),
        };

        String fieldNames[] = {
    	    "last_name",
    	    "first_name",
    	    "user_name",
    	    "title",
    	    "email",
        
    	    "address",
    	    "phone",
    	    "fax",
        };
        // A single two-element array is refilled for each label/value row handed to the table.
        String data[] = new String[2];

    	  // The profile shown is chosen by the user_id request parameter, after it passes through
    	  // Checks.checkUserId.
    	  int element_id = Checks.checkUserId(fuzaoRequest.getParameter("user_id"));

       	String values[] = new String[fieldNames.length];

        // The profile is fetched through the authentication handler by that id.
        IUserData user = ((ISecurityAuthenticationHandler) ctx.getSecurityContext()).getUserProfile(element_id);

        // Every profile value is HTML-escaped before going into the table, so user-entered text
        // renders as text.
        values[0] = escapeHtml(user.getLastName());
        values[1] = escapeHtml(user.getFirstName());
   	    values[2] = escapeHtml(user.getUsername());
   	    values[3] = escapeHtml(user.getUserTitle());

   	    values[4] = escapeHtml(user.getUserEmail());
        values[5] = escapeHtml(user.getUserAddress());
        values[6] = escapeHtml(user.getUserPhone());
        values[7] = escapeHtml(user.getUserFax());

          // The intro paragraph fills the screen-below message with the escaped first and last
          // names.
          out.println(ctx.getGUIContext().getLook().displayParagraph(subMenu,
                                                                     ctx.getMessage(ResourceList.GENERAL_INFO_USER_INFORMATION).toString(),
                                                                     "" + ctx.getMessage(ResourceList.SCHEDULER_INFO_SCREEN_BELOW,
                                                                                         new Object[]{escapeHtml(user.getFirstName()),escapeHtml(user.getLastName())}).toString()));

  	   	// A two-column table, one row per field, with labels in the first column.
  	   	TableBean table = new TableBean(fuzaoRequest, ctx, subMenu, ctx.getMessage(ResourceList.GENERAL_INFO_USER_INFORMATION).toString(), 2,
                                        null, null, "");
        for (int i=0;i<fieldNames.length;i++)
    	  {
    	      data[0] = labels[i]; data[1] = values[i];
		        table.addRow(data);
    	  }

        out.println(table.displayTable());
        out.print( "\n\n<p>\n\n\n\n");
          // Writes the table form that belongs to this page.
          out.print( String.valueOf(TableBean.displayForm(ctx, fuzaoRequest, subMenu)));
          out.print( "\n\n");
    	    out.print( "\n");
    	    out.print( "\n");
    	    out.print( "\n");
    	    out.print( "\n\n\n<!-- start footer -->\n\n");
        }
        else
        {
    	    // Shown when access or the Austin-only check failed; the header is still rendered
    	    // above it.
    	    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
          out.println("You do not have privilege to access this page.<br>");
          out.println(ctx.getGUIContext().getLook().endParagraph());

          // The context is session-scoped, so the flag must be reset or later pages in the same
          // session would also show this warning.
          ctx.setValid(true); //restore the state
        }

        ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
        // Client time is measured from initialTime, which the page script set when it began
        // loading.
        out.print( "\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
        
        // A failure in timing or perf reporting is only printed, so the footer and closing tags
        // are still written.
        try {
          at_jsp.stop();
          out.println("sPerformance += \"[Server (ms): " + at_jsp.getDiff() + "]\";");

          AustinPerformance.update(subMenu, at_jsp.getDiff());
        } catch (Throwable _t) {
          _t.printStackTrace();
        } 
        
        
        out.print( "\n// alert(sPerformance);\n</script>\n\n");
    	  out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
        out.print( "       \n\n</body>\n</html>\n");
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
    }
      catch(Throwable t)
      {
        // On any rendering error, a script that sends the top document to the static error page is
        // printed. Output may already have been flushed, so a script is used instead of a forward.
        String errorURL = Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR);
        String errorStr = "<script language=\"JavaScript\">\n" +
                          "top.document.location.href = \"" + errorURL + "\"\n" +
                          "</script>\n";
        try
        {
          // Only exceptions that are not AustinException are logged as unexpected.
          if (! (t instanceof AustinException) )
            Logger.getLogger("jsp.footer").error("Not an AustinException", t);
          // With exception_visible set to "true" and an Austin context, the stack trace is shown
          // through UtilBean.showError in place of the redirect script.
          if ("true".equals(Configuration.getValue("exception_visible", "")) &&
              ctx.isAustin())
          {
            CharArrayWriter caw = new CharArrayWriter(1000);
            PrintWriter pw = new PrintWriter(caw);
            t.printStackTrace(pw);
            errorStr = UtilBean.showError(ctx, caw.toString());
            pw.close();
          }
        }
        catch (Throwable t2)
        {
        }
        finally
        {
          // Printed whether or not building the detailed error text itself failed.
          out.println(errorStr);
        }
      }
      finally
      {
        // release resources
    
        try
        {
          // Earlier DB work is cleaned up and the page timer ended. A transaction is then started,
          // the perf log dumped inside it, and the transaction committed.
          ctx.getDBContext().cleanUp();
    	    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
        	ctx.getDBContext().useTransaction();
          ctx.getPerfLog().dump();
    		  ctx.getDBContext().commit();
        }
        catch (Throwable t)
        {
          // Any failure in that sequence rolls the transaction back, and the finally block cleans
          // the DB context up again.
          ctx.getDBContext().rollback();
          t.printStackTrace();
          Logger.getLogger("jsp.footer").error("Performance: rollback", t);
        }
      	finally
    	  {
    		  ctx.getDBContext().cleanUp();
    	  }
        // Runs after both normal and error rendering, releasing the registration made before the
        // body.
        FuzaoThread.unregisterThread();
      }
       
	 // A forward URL set anywhere during rendering takes precedence over the page just written.
	 if (null != ctx && 
	          null != ctx.getGUIContext() &&
	          ctx.getGUIContext().isJSPForwardSet())
	    {
			StringBuffer param = new StringBuffer("");
			HashMap fwdparam = ctx.getGUIContext().getJSPForwardParams();
			// The first parameter gets "?" and the rest "&": a map of a=1 and b=2 gives
			// "?a=1&b=2". The order follows HashMap iteration.
			if(null != fwdparam && fwdparam.size() > 0)
			{
				int counter = 0;
				Iterator iter = fwdparam.entrySet().iterator();		       
				while(iter.hasNext())
		        {
		            Map.Entry entry =(Map.Entry)iter.next();
		            String key =(String)entry.getKey();
		            String val =(String)entry.getValue();

		            if( 0 == counter )
		            	param.append("?"+key+"="+val+"");		            		
		            else
		            	param.append("&"+key+"="+val+"");
		            
		            counter++;
		    	}
	                        
			}
	      // The parameter string is turned into UTF-8 bytes, and each byte becomes one ISO8859-1
	      // char. A 2-byte char such as "é" becomes two chars; ASCII is unchanged.
	      String param_url = ctx.getGUIContext().getJSPForwardURL()+ new String(param.toString().getBytes("UTF-8"), "ISO8859-1");
	      // Cleared so the stored URL does not trigger another forward on a later request in this
	      // session.
	      ctx.getGUIContext().setJSPForwardURL(null);
	      // clear() only works while the 65536-char buffer has not yet been flushed. Once it has,
	      // clear() throws IOException, which ends up in handlePageException below.
	      out.clear(); //discard the current buffer.
	      pageContext.forward(param_url);
	      return;
		}
       
       	out.print( "\n");
		  out.print( "\n");
        out.print( "\n");

		    }
		    catch( Throwable _ex )
		    {
			    // Pops any nested body writers until the original writer is current, so the
			    // exception handler writes to the real response.
			    if( (out != _initialOut_) && (out != null)  )
				    while(true)
				    {
					    out = pageContext.popBody();
					    if( (out == _initialOut_) || (out == null) )
						    break; 
				    } 
			    ((PageContextImpl)pageContext).handlePageException(_ex);
		    }
    } 
}
