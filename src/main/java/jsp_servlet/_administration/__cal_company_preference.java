/*
 * Renders an administration page where a company chooses which calendar event types it wants, and
 * saves those choices. Each request first makes sure the session holds a shared context.
 * Unauthenticated users are forwarded to the login page. Otherwise the page checks view access and
 * writes a common header with session-timeout scripts and a breadcrumb. If the context is still
 * valid, submitted checkbox values are saved in a transaction and the form is redrawn from the
 * stored preferences. Once the user is authenticated, a finally block cleans up the database
 * context, stores the performance log and unregisters the thread, and any forward URL set while
 * rendering then takes over the response.
 */
package jsp_servlet._administration;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.event.EventXML;
import common.event.EventsCalendar;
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
import common.util.ButtonList;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.PageContextImpl;

/**
 * Page servlet that also reports staleness, so WebLogic can tell whether the page must be rebuilt
 * when its source or any of its included fragments changes.
 */
public final class __cal_company_preference extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    /**
     * Page id for this screen; it drives the menu lookup, the access check, the page URLs, the
     * performance labels and the activity log row.
     */
    static int subMenu = ResourceList.PAGE_OBJ_CAL_COMPANY_PREFERENCE;

  static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/administration/cal_company_preference.jsp#1 $";
  static final String cvsTagName = "$Name:  $";

/**
 * Casts the servlet context to WebLogic's StaleChecker and asks it about the page and each of its
 * five include fragments, each with the timestamp and version passed here; the first resource
 * reported stale ends the check with true.
 */
public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker checker = ((weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext());
    java.util.Date includeDate = null;
    long includeTime = 0;
    if (checker.isResourceStale("/administration/cal_company_preference.jsp" ,1112126320000l, "7.0.2.0"))
        return true;

    if (checker.isResourceStale("/utils/login.jsp.include" ,1112126361000l, "7.0.2.0"))
        return true;

    if (checker.isResourceStale("/utils/header.jsp.include" ,1112126361000l, "7.0.2.0"))
        return true;

    if (checker.isResourceStale("/utils/menus.jsp.include" ,1112126361000l, "7.0.2.0"))
        return true;

    if (checker.isResourceStale("/utils/footer.jsp.include" ,1112126361000l, "7.0.2.0"))
        return true;

    if (checker.isResourceStale("/utils/login_footer.jsp.include" ,1112126361000l, "7.0.2.0"))
        return true;

    return false;
  }

  /**
   * Same checks as _isStale but using a checker supplied by the caller, so both resource lists
   * must be changed together when an include is added or removed.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    java.util.Date includeDate = null;
    long includeTime = 0;
    if (checker.isResourceStale("/administration/cal_company_preference.jsp" ,1112126320000l, "7.0.2.0"))
        return true;

    if (checker.isResourceStale("/utils/login.jsp.include" ,1112126361000l, "7.0.2.0"))
        return true;

    if (checker.isResourceStale("/utils/header.jsp.include" ,1112126361000l, "7.0.2.0"))
        return true;

    if (checker.isResourceStale("/utils/menus.jsp.include" ,1112126361000l, "7.0.2.0"))
        return true;

    if (checker.isResourceStale("/utils/footer.jsp.include" ,1112126361000l, "7.0.2.0"))
        return true;

    if (checker.isResourceStale("/utils/login_footer.jsp.include" ,1112126361000l, "7.0.2.0"))
        return true;

    return false;
  }

  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
    throws java.io.IOException, javax.servlet.ServletException
  {
    javax.servlet.ServletContext application = this.getServletConfig().getServletContext();
    java.lang.Object page = this;
    // The page context is created with session support, a 65536-character buffer and autoflush.
    // The large buffer is what lets out.clear() discard output before the forwards further down.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this,request,response,null,true,65536,true);
    JspWriter out = pageContext.getOut();
    JspWriter originalOut = out;
    // Passing true creates a session when none exists, so the context lookup below always has a
    // session to read from.
    HttpSession session = request.getSession(true);
    try {
      out.print("<!--\n-- Example Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with Example Corp.\n-->\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n\n");
      out.print("\n");
      out.print("\n\n\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
 
            // disable caching.
            response.setHeader("Pragma", "no-cache"); // HTTP 1.0
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache"); 
        
      out.print("\n\n");
      out.print("\n\n");
      // The charset in the header must match the one written into the meta tag of the page head.
      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);


      out.print("\n");

       //obtain AustinContext object
       AustinContext austin_context = (AustinContext) session.getAttribute("ctx");
       if (austin_context == null){
           // check again under the session lock so that concurrent requests
           // from the same browser share a single context
           synchronized (session) {
              austin_context = (AustinContext) session.getAttribute("ctx");
              if (austin_context == null) {
                  // Only the first request to find no context creates one; later requests reuse
                  // the same object through the "ctx" attribute.
                  austin_context = new AustinContext();
                  session.setAttribute("ctx", austin_context);
              }
           } 
       }

      out.print("\n");
      // All request parameters are read through this wrapper rather than the raw request.
      FuzaoRequest connection_request = new FuzaoRequest(request);
             
             
        //Auto-login
        String user_login_name = StringUtils.checkString(connection_request.getParameter("trigo_login"), null);
        // When a trigo_login parameter is present, the context is initialised from the request
        // before the validity check, so the same request can log in and view the page.
        if (null != user_login_name) austin_context.initializeContextFromRequest(connection_request);

        
            if (!((ISecurityAuthenticationHandler)austin_context.getSecurityContext()).isValid()){  
                // if user has not logged in yet. 
                String req = null;
                // The requested URL is only remembered for the secure invoker page or an
                // auto-login attempt; otherwise req stays null and the stored forward URL is
                // cleared.
                if ( subMenu ==  ResourceList.PAGE_OBJ_SECURE_INVOKER || null != user_login_name )
                 req = connection_request.getRequestURI() + (null == connection_request.getQueryString() ? "" : "?" + connection_request.getQueryString());
                austin_context.getGUIContext().setJSPForwardURL(req);

        out.print("\n");
        // Anything already buffered is discarded so that the forward to the login page starts with
        // an empty response.
        out.clear();
        pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(austin_context,ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }

            try{

                // Registers the current thread with this page's URL; the matching unregisterThread
                // call sits at the end of the outer finally block.
                FuzaoThread.registerJSP(austin_context.getPageURL(subMenu));          

    // The performance log is reset for each request, and the "Page::" timing opened here is closed
    // in the finally block before the log is dumped.
    austin_context.getPerfLog().reset(); 
    austin_context.getPerfLog().begin("Page::"+ austin_context.getPageURL(subMenu)); 

                       // define if this page is denied access by user
                       boolean denied = ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE)
                                      && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
                                      && !((ISecurityAccessHandler)austin_context.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(austin_context.getPageId(subMenu) + "__view"))
                                      && (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
                                      && (subMenu != ResourceList.PAGE_OBJ_RENDERER)
                                      && (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
                                      && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) );
                          // True only when the page is flagged as Austin-only and the current
                          // context is not an Austin one; otherwise false.
                          boolean notaustin = (austin_context.getPageAustinOnlyFlag(subMenu)? (!austin_context.isAustin()) : false);
                       
                       // if this page has been denied, invalidate the user's security context
                       if (denied || notaustin){ 
                            // Pages whose id starts with "HELP_" never lose validity. For any
                            // other page, a denial marks the context invalid, which makes the body
                            // section further down show a warning instead of the form.
                            if ( ! (austin_context.getPageId(subMenu).indexOf( "HELP_" ) == 0 )) {                          
                                    austin_context.setValid(false);
                            }
                       }
                       
                        austin_context.getGUIContext().setCurrentSubMenu(subMenu);

                              int ctx_company_id   = austin_context.getCompanyId();

      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      out.print("<!-- \n-- Example Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Corp.\n--> \n");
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
      out.print("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
      out.print("\n");
      out.print("\n");
  
 // With the GB18030 setting on, the popup cell in the script below gets a font that can display
 // that character set; otherwise an empty string is inserted.
 String arial = "" ; 
 if (Configuration.getValue("GB18030_enabled","off").equals("on")) {  arial = "style=\"font-family:宋体-18030\"" ; }                             
   
      // show() writes the selected option text into a popup and shows it at zero size to read its
      // scrollWidth. It then hides it and shows it again at that width next to the mouse position.
      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by asmith, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
      out.print(String.valueOf( arial ));
      out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
      out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
       
          // The timer measures server-side page time until ajt.stop() in the footer, where the
          // difference is printed and recorded.
          AustinTimer ajt = new AustinTimer();
          String tmpString;
           
          if (null != connection_request.getParameter("locale")) {       
              //the locale setting
                String lang = "", country = "", variant = "";
                tmpString = connection_request.getParameter("locale");
                // The locale parameter is split on underscores: "fr_CA" gives language "fr",
                // country "CA" and an empty variant, and a lone "de" leaves both country and
                // variant empty.
                StringTokenizer st = new StringTokenizer(tmpString, "_");
                //the lang should be the first token
                if (st.hasMoreTokens()) {
                    lang = st.nextToken();
                    if (st.hasMoreTokens()) {
                        country = st.nextToken();
                        if (st.hasMoreTokens()) {
                            variant = st.nextToken();
                        }
                    }
                }
                austin_context.getLocaleContext().setLocale(new Locale(lang, country, variant));
           }  
            
          // A user-activity row is written only when bit 0 of the user's log flag is set; for
          // example, a flag of 3 logs and a flag of 2 does not.
          if ((((IUserData)austin_context.getSecurityContext()).getLogFlag()&1) == 1)
          {
                      int user_id    = ((IUserData)austin_context.getSecurityContext()).getUserId();
                      // Austin contexts record the company currently selected in the context,
                      // while other users record their own company id.
                      int cmpy_id = austin_context.isAustin()? ctx_company_id : ((IUserData)austin_context.getSecurityContext()).getCompanyId();
                      GenSecLogUseractivityTable.insert(austin_context, new GenSecLogUseractivity(user_id, cmpy_id, subMenu, new Date()));
          }                        
          // Records this page as the current page in the local context.
          austin_context.getLocalContext().setPage(subMenu);         
           
                              austin_context.getPerfLog().begin("Page::Header::" + austin_context.getPageURL(subMenu)); 
                           
            // A display_look parameter rebuilds the GUI look before the stylesheet and fonts below
            // are taken from it.
            if ( null != connection_request.getParameter("display_look") )
                austin_context.getGUIContext().buildLook( connection_request.getParameter("display_look") );
           
      out.print("\n\n<html ");
      // For bidirectional-script locales the whole document is set to right-to-left.
      out.print( (LocaleUtils.isBidiRegion(austin_context.getLocaleContext().getLocale())? " dir=\"RTL\" " :"" ));
      out.print(">\n<head>\n<title>");
      out.print(String.valueOf( Tools.displayTitle(austin_context, subMenu) ));
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(String.valueOf( Const.CHARSET_VALUE));
      out.print("\">\n\n");
      out.print(String.valueOf( UtilBean.getHeadFont(  ) ));
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.print("\n\n");
      out.print(String.valueOf( austin_context.getGUIContext().getLook().getStyleSheet() ));
      out.print("\n\n");
      out.print(String.valueOf( UtilBean.getAppFont(austin_context) ));
      out.print("\n\n");
// The session length is in seconds and defaults to 1800 when the setting is missing or not an
// integer.
int timeoutCheckTime = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
// With the default 1800, the confirm margin is 300 seconds.
int timeoutCheckConfirm = timeoutCheckTime / 6; // the warning comes one sixth of the interval before the session times out
out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
// The threshold is in milliseconds: with the default values, (1800 - 300) * 1000 = 1500000, so the
// prompt appears after 25 minutes without a post.
out.print(String.valueOf( (timeoutCheckTime - timeoutCheckConfirm) * 1000 ));
out.print(")\n        {\n            if (window.confirm(\"");
// The message argument is the margin in whole minutes (300 / 60 = 5). It is escaped once because
// it sits directly inside a double-quoted JavaScript string.
out.print(common.util.StringUtils.escapeForJS(String.valueOf( austin_context.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {((timeoutCheckConfirm/60) + "")}))));
out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf( (timeoutCheckTime - timeoutCheckConfirm) * 1000 ));
// When the threshold has not been reached yet, the check is rescheduled for the time that remains,
// namely the threshold minus the time since the last post.
out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf( (timeoutCheckTime - timeoutCheckConfirm) * 1000 ));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf( (timeoutCheckTime - timeoutCheckConfirm) * 1000 ));
// Browsers other than IE4 get a small popup window that writes its own form and confirm script;
// confirming submits the form to /blank.jsp and reschedules the check in the opener.
out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
// Escaped twice because the message ends up inside a double-quoted string in a script that is
// itself written through a single-quoted writeln argument.
out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf( austin_context.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {((timeoutCheckConfirm/60) + "")})))));
out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf( (timeoutCheckTime - timeoutCheckConfirm) * 1000 ));
out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf( (timeoutCheckTime - timeoutCheckConfirm) * 1000 ));
// IE4 uses a hidden iframe as the target of the reset form, so confirming refreshes the session
// without leaving the page.
out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf( (timeoutCheckTime - timeoutCheckConfirm) * 1000 ));
out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf( (timeoutCheckTime - timeoutCheckConfirm) * 1000 ));
out.print(");\n    }\n</script>\n");
      out.print("\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print(String.valueOf( UtilBean.getToolbarPos(austin_context)));
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
       
           
          final StringBuffer pathString = new StringBuffer();
          StringBuffer tmpHtml = new StringBuffer();
          // The menu for this page is the starting point of the breadcrumb walk below.
          TopMenu2 tm = austin_context.getMenu(subMenu);

          IColorScheme colorScheme = austin_context.getGUIContext().getColorScheme(tm.getColorSchemeName());
          
          pathString.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
          
          // The current page name is written in bold without a link, and its cell takes the
          // remaining width.
          tmpHtml.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
          tmpHtml.append("<b><font color='#111111'>");
          tmpHtml.append(tm.getMainPageName(austin_context));
          tmpHtml.append("</font></b></td>");
          
          // prepend a link for each parent menu up to the top
          while ( tm.getParentMenu() != null )
          {              
              tm = tm.getParentMenu();
              // Each loop step wraps the text built so far: the parent's link and a separator are
              // placed in front of it. For a chain C under B under top menu A, the result reads A
              // > B > C. The top menu shows its plain name, while inner menus show their main page
              // name.
              String linkParentName = null == tm.getParentMenu() ? tm.getName() : tm.getMainPageName(austin_context);
              
              String tmpHtml0 = tmpHtml.toString();
              tmpHtml = new StringBuffer();
              
              tmpHtml.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
              tmpHtml.append( austin_context.getPageURL(tm.getMainPageId()) );
              tmpHtml.append("'><b><font color='#111111'>");
              tmpHtml.append( linkParentName );
              tmpHtml.append("</font></b></a></td>");
              
              tmpHtml.append("<td valign='middle'>"
                             + colorScheme.getSeparatorImgTag(austin_context)
                             + "</td>");
      
              tmpHtml.append( tmpHtml0 );              
          }
          
          // The accumulated cells are closed into a one-row table that becomes the breadcrumb
          // HTML.
          pathString.append(tmpHtml);
          pathString.append("</tr></table>");
      
      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
            
          
          // Pages that allow bookmarking add a shortcut to the left frame's last-visited list. The
          // frame path and the list object are null-checked first, so the step is skipped when the
          // frames are absent.
          if ( austin_context.getPageAddFlag(subMenu) ){
             
              String shortcut = "<a class=popupMenu target=rightframe href=\"" + austin_context.getPageURL(subMenu) + "\">"+
                                  "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                                   austin_context.getPageTitle(subMenu) +
                                   "</td></a>";
      
      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print(String.valueOf( austin_context.getPageId(subMenu)));
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print(String.valueOf( subMenu));
      out.print("', '");
      // The shortcut HTML is escaped because it is passed as a single-quoted JavaScript argument.
      out.print(String.valueOf( StringUtils.escapeForJS(shortcut)));
      out.print("');\n           }\n        }\n    }\n");
      
          }
         
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      // The breadcrumb replaces the content of the parent frame's path_of_active_page element, but
      // only when that element exists.
      out.print(String.valueOf( pathString.toString()));
      out.print("\";\n    }\n}\n\n</script>\n\n");
  
    // The numeric and string page ids are written as hidden inputs.
    out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
    out.println("<input type=hidden name=pageStr value='" + austin_context.getPageId(subMenu) + "'>");
  
              // Closes the header timing and opens the body timing, which is closed after the body
              // branch.
              austin_context.getPerfLog().end("Page::Header::" + austin_context.getPageURL(subMenu)); 
              austin_context.getPerfLog().begin("Page::Body::" + austin_context.getPageURL(subMenu));            
        
  // Check valid flag - Disable invalid user from entering this page
 if ( austin_context.isValid() ){

      // Exposes localised sync-failure and item-modified messages to page scripts through the
      // SMARTRENDERER object.
      out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
      out.print(String.valueOf( StringUtils.escapeForJS(austin_context.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
      out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
      out.print(String.valueOf( StringUtils.escapeForJS(austin_context.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
      out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");

    // submitSelection posts the preference form; the commit button calls it.
    out.print("\n\n<script language='JavaScript'>\n    function submitSelection() {\n\n        var f = document.calendar_cmp_pref_form;\n        f.submit();\n\n    }\n\n</script>\n\n");
           
          // Commit data if page is submitted
          if ("submit_pref".equals(StringUtils.checkString((String) connection_request.getParameter("doit"))))
          {
              // Checked boxes from each event group arrive under the name abbreviation +
              // "_events". A group with nothing checked returns null and contributes nothing, so
              // if group one has two boxes checked and group two has none, two values are saved.
              ArrayList al = new ArrayList();
              for (int i=0; i<EventXML.groups.length; i++ )
              {
                  String[] data = connection_request.getParameterValues(EventXML.groupsAbbr[i] + "_events");
                  
                  if ( null != data )
                    for (int j=0; j<data.length; j++)
                    {
                        al.add( data[j] );
                    }
              }      
                    
              // The collected values are copied into the String[] that setCompanyPreference takes.
              String[] companyEvents = new String[al.size()];
              
              for (int i=0; i< al.size(); i++)
              {
                  companyEvents[i] = (String)al.get(i);
              }
                    
              try
              {
                 // The save runs in a transaction, so the preference change is either committed as
                 // a whole or rolled back.
                 austin_context.getDBContext().useTransaction();
                 EventsCalendar cal = new EventsCalendar( austin_context, subMenu );
                 cal.setCompanyPreference(companyEvents);
                 austin_context.getDBContext().commit();
                 out.println(UtilBean.showResult(austin_context, austin_context.getMessage(ResourceList.EVENTS_INFO_EVENTS_SELECTION_SAVED).toString()));
              }
              catch( AustinException e )
              {
                  // Only AustinException is handled here with a rollback and an error box; any
                  // other throwable reaches the page-level catch below.
                  austin_context.getDBContext().rollback();
                  out.println(UtilBean.showError(austin_context, austin_context.getMessage(ResourceList.EVENTS_ERROR_PROBLEM_SELECTING_EVENTS).toString()));
              }
          }

      out.print("\n\n<form method=post name=calendar_cmp_pref_form action=\"");
      out.print(String.valueOf( Tools.getURL(austin_context, subMenu)));
      out.print("\">\n");
      out.print(String.valueOf( austin_context.getGUIContext().getLook().startParagraph(subMenu, austin_context.getMessage(ResourceList.EVENTS_INFO_SELECT_EVENT_TYPES).toString(), -1) ));
      out.print("\n\n");

          // Stored preferences are read after any save, so the form shows what was just committed;
          // the set gives direct membership checks per event.
          ArrayList preference_items = new EventsCalendar(austin_context,subMenu).getCompanyPreference();
          Set preferences = new HashSet();
          
          for (int i=0; i<preference_items.size(); i++)
          {
              preferences.add(preference_items.get(i));
          }
           
          // Create the form
          for (int i=0; i<EventXML.groups.length; i++ )
          {
              // The group heading and its select-all checkbox are printed once, before the first
              // event that qualifies in the group.
              boolean print_group = true;
              int count = 0;
            
              for (int j=0; j < EventXML.eventGroup.length; j++ )
              {
                  // An event belongs here if its group matches and it is not in the non-fired
                  // list; the workflow group, matched by its localised name, is skipped entirely.
                  if (  EventXML.eventGroup[j].equals(EventXML.groups[i]) && !EventsCalendar.non_fired_events.contains(EventXML.eventName[j])  )
                  {
                      // skip the workflow event group
                      if ( EventXML.groups[i].equals(austin_context.getMessage(ResourceList.WORKFLOW_INFO_WORKFLOW).toString()))
                          continue ;
                      if ( print_group )
                      {
                          out.println(UtilBean.getAllCheckBox("&nbsp;&nbsp;<b>" + austin_context.getMessage(ResourceList.EVENTS_INFO_SELECT_ALL_EVENTS,new Object[]{(austin_context.getMessage(ResourceList.getId(EventXML.groupsIndex[i])).toString())}).toString() + "</b>", EventXML.groupsAbbr[i] + "_events"));
                          out.println("<br>");
                          out.println("<table cellpadding=0 cellspacing=0 border=0>"+"<tr><td colspan='4'><hr></td></tr>");
                          print_group = false;
                      }
                      
                      // Events are laid out two per row: even counts open a row and odd counts
                      // close it, so counts 0 and 1 share the first row.
                      if ( count % 2 == 0 )
                          out.println("<tr>");
                        
                      // A checkbox is pre-checked when the event name is among the stored
                      // preferences; its value is the event name, which is what the save branch
                      // collects.
                      if ( preferences.contains(EventXML.eventName[j]) )
                        out.println("<td bgcolor='#c4c4c4'><input type=checkbox name=" + EventXML.groupsAbbr[i] + "_events value="+EventXML.eventName[j]+" checked>"+"</td><td bgcolor='#c4c4c4' width=240>&nbsp;"+austin_context.getMessage(ResourceList.getId(EventXML.eventDesc[j])).toString()+"</td>");
                      else
                        out.println("<td bgcolor='#c4c4c4'><input type=checkbox name=" + EventXML.groupsAbbr[i] + "_events value="+EventXML.eventName[j]+">"+"</td><td bgcolor='#c4c4c4' width=240>&nbsp;"+austin_context.getMessage(ResourceList.getId(EventXML.eventDesc[j])).toString()+"</td>");
                      
                      if ( count % 2 == 1 )
                        out.println("</tr>");  
                        
                      count++;
                  }
              }
              // The table is only closed when its heading was printed, so groups without any
              // events print nothing at all.
              if (!print_group)
                  out.println("</table><br>");
          }    
         
      // This hidden field makes the next post enter the save branch above.
      out.print("\n<input type=hidden name=doit value='submit_pref'>\n");
      out.print(String.valueOf( austin_context.getGUIContext().getLook().endParagraph() ));
      out.print("\n<br>\n\n");

          //show buttons for company preference update
          ButtonList buttons = new ButtonList();
          // The commit button runs submitSelection and returns false, so the button itself does
          // not submit a second time.
          buttons.addButton(UtilBean.getSubmitButtonJS(austin_context, austin_context.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "onclick='submitSelection();return false'", true, null));

          out.println(austin_context.getGUIContext().getLook().getScroller(subMenu,buttons));
          out.println(buttons.toString());

      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");
       
          // no access to this page - show a warning
          }else{
          
              // The warning branch runs when an earlier access check marked the context invalid.
              out.println(austin_context.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
              out.println("You do not have privilege to access this page.<br>");
              out.println(austin_context.getGUIContext().getLook().endParagraph());

              // The valid flag is restored once the warning has been written.
              austin_context.setValid(true);
          }

    austin_context.getPerfLog().end("Page::Body::" + austin_context.getPageURL(subMenu)); 
      // The client time is measured from the initialTime value set in the page head.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
       
          try
          {
            // Failures while stopping the timer or recording performance are caught and printed,
            // so they cannot break the rest of the page.
            ajt.stop();
            out.println("sPerformance += \"[Server (ms): " + ajt.getDiff() + "]\";");  
            AustinPerformance.update(subMenu, ajt.getDiff());
          }
          catch(Throwable t)
          {
              t.printStackTrace();
          }
           
      out.print("\n// alert(sPerformance);\n</script>\n\n");
      out.println(austin_context.getGUIContext().getLook().displayBottomRow(subMenu));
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
    }
    catch( Throwable t )
    {
        // By default the error output is a script that sends the top window to the static error
        // page.
        String errorScript = "<script language=\"JavaScript\">\n" +
    
                     "top.document.location.href = \"" + Tools.getURL(austin_context, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
    
                     "</script>\n";
        try
        {
            // Only throwables that are not AustinException are logged here.
            if ( !(t instanceof AustinException) )
                Logger.getLogger("jsp.footer").error("Not an AustinException", t);
            // A full stack trace replaces the redirect only when exception_visible is "true" and
            // the user is in an Austin context.
            if ( "true".equals(Configuration.getValue("exception_visible", "")) && austin_context.isAustin() )
            {
                CharArrayWriter cw = new CharArrayWriter(1000);
                PrintWriter pw = new PrintWriter(cw);
                t.printStackTrace(pw);
                errorScript = UtilBean.showError(austin_context, cw.toString());
                pw.close();
            }    
        }
        catch (Throwable t1)
        {
            // do nothing
        }
        
        finally
        { 
            // Whichever error output was chosen is printed even if building it failed.
            out.println(errorScript);                   
        }
    }
    finally
    {
         
           try 
           { 
             
             // The connection is cleaned up first; a new transaction is then opened just to store
             // the dumped performance log and is committed.
             austin_context.getDBContext().cleanUp();   //cleanup the connection for Context if it is not closed
             
            
             austin_context.getPerfLog().end("Page::" + austin_context.getPageURL(subMenu));   
             austin_context.getDBContext().useTransaction();
             austin_context.getPerfLog().dump();
              
             austin_context.getDBContext().commit();
           } 
           catch( Throwable t )
           {
              
             // If closing the log fails, the transaction is rolled back and the failure is logged;
             // the finally block cleans up the connection in either case.
             austin_context.getDBContext().rollback();
              //something wrong when dump  or other parts in the above
             t.printStackTrace();
             Logger.getLogger("jsp.footer").error("Performance: rollback", t);
           
           }
           finally {
           
              austin_context.getDBContext().cleanUp();
           }
           // Pairs with registerJSP at the start of page processing.
           FuzaoThread.unregisterThread();
        
          }
         
          // forward to the page requested while rendering, if any
          if( austin_context != null && austin_context.getGUIContext()!=null && austin_context.getGUIContext().isJSPForwardSet())
      {    
          // Forward parameters are appended as a query string: a map holding a=1 and b=2 gives
          // "?a=1&b=2", in the map's iteration order.
          StringBuffer stringBuffer = new StringBuffer("");  
          HashMap forwordMap = austin_context.getGUIContext().getJSPForwardParams();
          if(forwordMap!=null && forwordMap.size()>0)
          {
              Iterator paramIterator = forwordMap.entrySet().iterator();
              int i = 0 ;
              while(paramIterator.hasNext())
              {
                  Map.Entry paramentry = (Map.Entry)paramIterator.next();
                  String paramName = (String)paramentry.getKey();
                  String paramValue = (String)paramentry.getValue();
                  if(i==0)
                  {
                      stringBuffer.append("?"+paramName+"="+paramValue+"");
                      
                  }else
                  {
                      stringBuffer.append("&"+paramName+"="+paramValue+"");
                  }
                  i++;
              }
          }
       
          
          // The query string's UTF-8 bytes are read back as ISO8859-1, so each byte becomes one
          // character of the forward path.
          String jspPathStr  =austin_context.getGUIContext().getJSPForwardURL()+new String(stringBuffer.toString().getBytes("UTF-8"),"ISO8859-1");
            
          // clear the forward URL before forwarding
          austin_context.getGUIContext().setJSPForwardURL(null);
          // Any page output still buffered is discarded before the forward.
          out.clear();
          pageContext.forward(jspPathStr);
  
          return;
      }

      out.print("\n");
      out.print("\n");
      out.print("\n");
    } catch( Throwable t) {
      // Any nested body writers are popped until the original writer is current again, and only
      // then is the error handed to WebLogic's page exception handling.
      while (out != null && out != originalOut) {
        out = pageContext.popBody();
      }
      ((PageContextImpl) pageContext).handlePageException(t);
    }
  }
}
