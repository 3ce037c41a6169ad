/*
 * Renders the administration consoles page, which lists one link for each console the current user
 * is allowed to view. Each request first finds or creates the session-scoped context and sends a
 * user who is not logged in to the login page. It then writes the page head with menu,
 * session-timeout and toolbar scripts and a breadcrumb path, followed by the console list. That
 * context carries security, locale, look, performance-log and database state through every step,
 * and the static subMenu page id keys each lookup. After the page is written, a forward URL left
 * in the GUI context replaces the output through a server-side forward.
 */
package jsp_servlet._administration;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.jspTools.UtilBean;
import common.locale.AustinPage;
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
import java.util.Locale;
import java.util.Map;
import java.util.Set;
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

/*----------------------------------------------------------------------------
                       A Class for this JSP page                            
----------------------------------------------------------------------------*/

public final class __consoles extends JspBase implements StaleIndicator {
  /**
   * Page object id of this page. It is used for the access check, the performance-log names,
   * activity logging, the menu lookup and the hidden pageId input, so changing it moves all of
   * these together.
   */
  static int subMenu = ResourceList.PAGE_OBJ_CONSOLES;
  static final String      cvsHeader     = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/administration/consoles.jsp#1 $";
  static final String      cvsTagName    = "$Name:  $";

  /*----------------------------------------------------------------------------
                           Get the Console SubMenu                              
  ----------------------------------------------------------------------------*/
  /**
  * @algorithm get console submenu from austincontext
  */
  StringBuffer getConsoleSubMenu(AustinContext ctx, int pageObjId) throws AustinException
  {
    // Uses the page's own registered title as the link text. Callers that want a localized message
    // as the label use the three-argument form.
    return getConsoleSubMenu(ctx, pageObjId,
                   ctx.getPageTitle(pageObjId));
  }

  /**
   * Returns a single list item linking to the page's URL with the given title, or an empty buffer
   * when the security context denies the view action. The action id is built as the page id
   * followed by "__view", the same pattern the main page uses for its own access check, so a
   * console the user cannot open simply disappears from the list.
   */
  StringBuffer getConsoleSubMenu(AustinContext ctx, int pageObjId,
                               String title) throws AustinException
  {
    StringBuffer html = new StringBuffer(200);
    AustinPage   page = ctx.getPage(pageObjId);
    if (((ISecurityAccessHandler)ctx.getSecurityContext())
        .hasAccess(ObjectActionInfo.getObjectActionId(
          page.getId() + "__" + "view"))) {
      html.append("<li><a href='")
          .append(page.getURL())
          .append("'>")
          .append(title)
          .append("</a></li>");
    }
    return html;
  }


  /**
  *  Checks to see if any files have changed.  The information comes indirectly from the StaleChecker
  *  via the WebAppServletContext.
  */
  public boolean _isStale() {
    StaleChecker checker = null;
    // The servlet context is cast to the checker, which ties this method to a container whose
    // context implements StaleChecker.
    checker = (StaleChecker)
                        this.getServletConfig().getServletContext();
    String depends = null;
    long modTime = 0;
    // The six resources are the page itself and the five files it includes. The first one reported
    // stale ends the scan with true, and false is returned only when none is stale.
    if (checker.isResourceStale("/administration/consoles.jsp", 1112126321000L,
                                "7.0.2.0")) {
      return true;
    }
    depends = null;
    modTime = 0;
    if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000L,
                                "7.0.2.0")) {
      return true;
    }
    depends = null;
    modTime = 0;
    if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000L,
                                "7.0.2.0")) {
      return true;
    }
    depends = null;
    modTime = 0;
    if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L,
                                "7.0.2.0")) {
      return true;
    }
    depends = null;
    modTime = 0;
    if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L,
                                "7.0.2.0")) {
      return true;
    }
    depends = null;
    modTime = 0;
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L,
                                "7.0.2.0")) {
      return true;
    }
    return false;
  }
  /**
   * Runs the same six checks as _isStale against a checker passed in, so it can be called without
   * an instance of the page. The resource list must be kept identical in both methods.
   */
  public static boolean _staticIsStale(StaleChecker checker) {
    String depends = null;
    long modTime = 0;
    if (checker.isResourceStale("/administration/consoles.jsp", 1112126321000L,
                                "7.0.2.0")) {
      return true;
    }
    depends = null;
    modTime = 0;
    if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000L,
                                "7.0.2.0")) {
      return true;
    }
    depends = null;
    modTime = 0;
    if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000L,
                                "7.0.2.0")) {
      return true;
    }
    depends = null;
    modTime = 0;
    if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L,
                                "7.0.2.0")) {
      return true;
    }
    depends = null;
    modTime = 0;
    if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L,
                                "7.0.2.0")) {
      return true;
    }
    depends = null;
    modTime = 0;
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L,
                                "7.0.2.0")) {
      return true;
    }
    return false;
  }


  /**
  *      Called by jspService(), which dispatches requests for this page.
  */
  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
    getServletConfig().getServletContext();
    __consoles _jsp = this;
    // The page buffer is 65536 chars with autoflush on. The forwards at 245 and 667 call
    // out.clear(), which throws IOException once any part of the buffer has been flushed, so they
    // work only while the output written so far still fits in the buffer.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
    JspWriter out = pageContext.getOut();
    // The outer catch pops nested body writers until out is back to this original writer, so the
    // page exception handler always writes to the page's own output.
    final JspWriter _originalOut = out;
    // Passing true makes the container create a session when none exists, so session is never null
    // below.
    HttpSession session = request.getSession(true);
    try{
      out.print("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Software 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Software.\n--> \n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n");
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

            // The no-cache headers make browsers fetch the page again on each visit, since its
            // content depends on session state and privileges. They work only while the response
            // is uncommitted, which the large page buffer ensures at this point.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.print("\n\n");

        out.print("\n\n");
        response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
        out.print("\n");
        AustinContext ctx = null;
        // Double-checked creation under the session lock: two concurrent requests of one session
        // that both see no "ctx" attribute create only one context. The second request re-reads
        // the attribute inside the lock and finds the first one's context.
        ctx = (AustinContext)session.getAttribute("ctx");
        if (ctx == null) {
          synchronized(session) {
            ctx = (AustinContext)session.getAttribute("ctx");
            if (ctx == null) {
              ctx = new AustinContext();
              session.setAttribute("ctx", ctx);
            }
          }
        }


        out.print("\n");
        {
          FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
          // A login submission is recognised by the trigo_login parameter. When it is present, the
          // context is initialised from the request before the validity check, so the credentials
          // are checked on this same request.
          String login = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);
          if( null!= login)
            ctx.initializeContextFromRequest(fuzaoRequest);
          if( !((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid() )
          {
            String redirectURL = null;
            // Only for the secure-invoker page or a login attempt is the current URL with its
            // query string kept for returning after login. Otherwise null is stored as the forward
            // URL.
            if(( subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER)
                || (null!= login)
            )
              redirectURL = fuzaoRequest.getRequestURI()
                + (null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString());
            ctx.getGUIContext().setJSPForwardURL(redirectURL);
            out.print("\n");
            out.clear();
            // The return leaves before the inner try, so neither registerJSP nor the
            // performance-log begin has run, and the finally block that undoes them is correctly
            // skipped.
            pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
            return;
          }
          try {
            
            // Registering here is paired with FuzaoThread.unregisterThread in the finally block
            // below, which runs however the page body ends.
            FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
            // The log is reset before "Page::" begins. The header and body entries are then nested
            // inside it, and the finally block closes the outer entry and dumps the whole log.
            ctx.getPerfLog().reset();
            ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));


            // Privileges are bad only when the page is not one of the exempt pages (no-privilege,
            // sign-out, effective company, renderer, workflow step) and the user lacks the view
            // action. For example, any other page whose "<pageId>__view" action is denied sets
            // this flag.
            boolean badPrivileges = ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
               (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
               !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__" + "view")) &&
               (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
               (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
               (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
               (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT));
            boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
            // indexOf("HELP_") != 0 means the page id does not start with HELP_, so help pages are
            // never marked invalid. Otherwise the context is flagged, and the body later shows a
            // warning instead of the console list.
            if( (badPrivileges || austinOnly) &&
                 ctx.getPageId(subMenu).indexOf("HELP_") != 0)
              ctx.setValid(false);
            ctx.getGUIContext().setCurrentSubMenu(subMenu);
            // Captured before the body runs and used only when logging activity for a user for
            // whom ctx.isAustin() is true.
            int company_id = ctx.getCompanyId();


            out.print("\n\n");
            out.print("\n");
            out.print("\n");
            out.print("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Software 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Software.\n--> \n");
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

            String fontStyle = "";
            // The extra font style is added only when the GB18030_enabled setting is exactly "on".
            // It defaults to "off" and leaves fontStyle empty.
            if( Configuration.getValue("GB18030_enabled", "off").equals("on") )
            {
                fontStyle = "style=\"font-family:\u5b8b\u4f53-18030\"";
            }
            
            // The show(obj) script displays the selected option's text of a select element in a
            // popup. It shows the popup once at width zero to measure the text width and hides it,
            // then shows it again at that width near the mouse position.
            out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by dev_b, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
            out.print( fontStyle);
            out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
            out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
            AustinTimer timer = new AustinTimer();

            //  Switch the locale when one is passed as language_country_variant
            if( null != fuzaoRequest.getParameter("locale") )
            {
              String locale = fuzaoRequest.getParameter("locale");
              String language="",country="",variant="";
              StringTokenizer tokenizer = new StringTokenizer(locale,"_");
              if (tokenizer.hasMoreTokens()) {
                language = tokenizer.nextToken(); 
                if (tokenizer.hasMoreTokens()) {
                  country = tokenizer.nextToken(); 
                  if (tokenizer.hasMoreTokens()) {
                    variant = tokenizer.nextToken(); 
                  }
                }
              }
              ctx.getLocaleContext().setLocale(new Locale(language,country,variant));
            }
            //  Log the page visit when user activity logging is on
            if ((((IUserData)ctx.getSecurityContext()).getLogFlag() & 1) == 1) {
              int userId = ((IUserData)ctx.getSecurityContext()).getUserId();
              int companyId = ctx.isAustin() ?
                                     company_id : ((IUserData)ctx.getSecurityContext()).getCompanyId();
              GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId,
                                                                    companyId, subMenu, new Date()));
            }
            ctx.getLocalContext().setPage(subMenu);



            ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));




            // Rebuilding the look here, before the head is written, makes the stylesheet and
            // paragraph markup printed later come from the requested look.
            if (null != fuzaoRequest.getParameter("display_look"))
              ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));


      

            out.print("\n\n<html ");
            // Regions that read right to left get dir="RTL" on the html element, based on the
            // current context locale.
            if ( LocaleUtils.isBidiRegion( ctx.getLocaleContext().getLocale() ) ) {

            out.print(" dir=\"RTL\" ");

            }

            out.print(">\n<head>\n<title>");
            out.print( Tools.displayTitle(ctx,subMenu) );
            out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
            out.print( Const.CHARSET_VALUE );
            out.print("\">\n\n");
            out.print( UtilBean.getHeadFont() );
            out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

            out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

            out.print("\n\n");
            out.print( ctx.getGUIContext().getLook().getStyleSheet());
            out.print("\n\n");
            out.print( UtilBean.getAppFont(ctx));
            out.print("\n\n");

      //  Session timer

        int maxInactiveInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
        // The timeout warning appears one sixth of the session lifetime before it expires. With
        // the default of 1800 seconds, confirmAt is 300, so the script checks after (1800 - 300) *
        // 1000 = 1,500,000 ms, and the message is given 300 / 60 = 5 minutes.
        int confirmAt = maxInactiveInterval / 6;
    
            // Both script paths compare the time since the last post with the warning threshold.
            // When the threshold is reached and the user confirms, a reset form is submitted and
            // the check is rearmed. Otherwise the timer is rearmed for only the remaining time, so
            // the warning is not delayed by a full period.
            out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            out.print( (maxInactiveInterval - confirmAt) * 1000);
            out.print(")\n        {\n            if (window.confirm(\"");
            out.print( common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{confirmAt / 60 + ""}))));
            out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print( (maxInactiveInterval - confirmAt) * 1000);
            out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print( (maxInactiveInterval - confirmAt) * 1000);
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            out.print( (maxInactiveInterval - confirmAt) * 1000);
            out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
            // The message is escaped twice because it sits in a JavaScript string that is written
            // through writeln into another script's string literal, and each level of quoting
            // needs its own escaping.
            out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{confirmAt / 60 + ""})))));
            out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print( (maxInactiveInterval - confirmAt) * 1000);
            out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print( (maxInactiveInterval - confirmAt) * 1000);
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print( (maxInactiveInterval - confirmAt) * 1000);
            out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print( (maxInactiveInterval - confirmAt) * 1000);
            out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
            //  JavaScript for toolbar
            out.print(UtilBean.getToolbarPos(ctx));
            out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

            // sb holds the finished table row. breadcrumbs is built from the current page outward
            // and prefixed with one parent per pass.
            StringBuffer sb = new StringBuffer();
            StringBuffer breadcrumbs = new StringBuffer();


            //  Get the menu content.
            TopMenu2 menu = ctx.getMenu(subMenu);
    
            // The color scheme named by the menu supplies the separator image placed between
            // breadcrumb entries.
            IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

            sb.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
            // append current page name
            breadcrumbs.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
            breadcrumbs.append("<b><font color='#111111'>");
            // The current page is the last crumb, shown in bold without a link.
            breadcrumbs.append(menu.getMainPageName(ctx));
            breadcrumbs.append("</font></b></td>");

            // The loop walks up the parent chain, prefixing each ancestor as a link to its main
            // page. The topmost menu is labelled with its name, and the others with their main
            // page name. For page C under menu B under top menu A, the result is A, separator, B,
            // separator, C.
            while (menu.getParentMenu() != null)
            {
                // find parent and append
                menu = menu.getParentMenu();
                String title;
                if (null == menu.getParentMenu())
                    title = menu.getName();
                else
                    title = menu.getMainPageName(ctx);

                StringBuffer tmpbuf;
                // The crumbs built so far are saved in tmpbuf and appended after the new ancestor,
                // which is how each parent ends up in front of its children.
                tmpbuf = breadcrumbs;
                breadcrumbs = new StringBuffer();

                // parent menu is a link
                breadcrumbs.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                breadcrumbs.append(ctx.getPageURL(menu.getMainPageId()));
                breadcrumbs.append("'><b><font color='#111111'>");
                breadcrumbs.append(title);
                breadcrumbs.append("</font></b></a></td>");

                // add seperator for breadcrubs
                breadcrumbs.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");

                // append to final path
                breadcrumbs.append(tmpbuf);
            }

            sb.append(breadcrumbs);
            sb.append("</tr></table>");
            String hrefPath = sb.toString();

            /******************************
             *    Add bookmark URL
             ******************************/

            out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

               // Only pages with the add flag push a bookmark link. The script descends two frame
               // levels to the left frame and calls addLink there only if each frame and the
               // LastVisitedModule instance exist.
               if (ctx.getPageAddFlag(subMenu))
                {
                    StringBuffer bookMarkLink = new StringBuffer();
                    bookMarkLink.append("<a class=popupMenu target=rightframe href=\"");
                    bookMarkLink.append(ctx.getPageURL(subMenu));
                    bookMarkLink.append("\">");
                    bookMarkLink.append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">");
                    bookMarkLink.append(ctx.getPageTitle(subMenu));
                    bookMarkLink.append("</td></a>");

                    out.print("\n   page_bookmark_mylinks_submenu_id = '");
                    out.print( ctx.getPageId(subMenu));
                    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                    out.print( subMenu);
                    out.print("', '");
                    // The link HTML is escaped for JavaScript because it is placed inside a
                    // single-quoted script string.
                    out.print( StringUtils.escapeForJS(bookMarkLink.toString()));
            
                    out.print("');\n           }\n        }\n    }\n");
                }

            // The breadcrumb table is written into the parent window's path_of_active_page
            // element, if the page has a parent window with that element.
            out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
            out.print( hrefPath.toString());
            out.print("\";\n    }\n}\n\n</script>\n\n");
            // The numeric page id and the string page id are written as hidden inputs.
            out.println("<input type=hidden name=pageId value='" +
                          subMenu +
                          "'>");
            out.println("<input type=hidden name=pageStr value='" +
                          ctx.getPageId(subMenu) +
                          "'>");


            ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));


            ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
            // The flag was cleared by the privilege checks above. It is set true again after the
            // warning so that this shared session context does not carry the denial into later
            // pages.
            if (!ctx.isValid())
            {
              out.println(ctx.getGUIContext().getLook().startParagraph(subMenu,
                  "Warning", -1));
              out.println("You do not have privilege to access this page.<br>");
              out.println(ctx.getGUIContext().getLook().endParagraph());
              ctx.setValid(true);
            }
            else

            {
              


              // The smartrenderer object gives client scripts the localized sync-failure and
              // item-modified messages, escaped for their double-quoted strings.
              out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
              out.print( StringUtils.escapeForJS(ctx.getMessage
                                                            (ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString() ));
              out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
              out.print( StringUtils.escapeForJS(ctx.getMessage
                                                            (ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString() ));
              out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
              // display body
              out.print("\n");
              out.print("\n\n");

              out.print(ctx.getGUIContext().getLook().startParagraph(subMenu,
                          ctx.getMessage
                                                                    (ResourceList.GENERAL_INFO_CONSOLES).toString(), -1));
              out.print("\n");
              out.print( ctx.getMessage(ResourceList.GENERAL_INFO_SELECT_CONSOLE).toString() );
              out.print("\n<p>\n<ul>\n");
              // Each call adds a link only if the user may view that console. The <p> tags group
              // the consoles, and a group whose calls all return empty buffers leaves just the
              // spacing.
              out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_COLLABORATION_CONSOLE));
              out.print("\n");
              out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_WORKFLOW_CONSOLE));
              out.print("\n<p>\n");
              out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_CTG_CONSOLE));
              out.print("\n");
              out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_SELECTIONS_CONSOLE));
              out.print("\n");
              out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_DATA_SRC_CONSOLE));
              out.print("\n");
              out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_STAGING_AREA_CONSOLE));
              out.print("\n");
              out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_DISTRIBUTION_TABLE));
              out.print("\n<p>\n");
              out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_CATEGORY_TREE_CONSOLE));
              out.print("\n");
              out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_CATEGORY_TREE_MAP_CONSOLE));
              out.print("\n");
              out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_SPECS_CONSOLE));
              out.print("\n");
              out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_MAPPING_CONSOLE));
              out.print("\n");
              out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_ATTRIBUTE_GROUP_CONSOLE));
              out.print("\n<p>\n");
              out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_FEEDS_MAIN));
              out.print("\n");
              out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_SYNDICATION_MAIN));
              out.print("\n<p>\n");
              out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_SCRIPTS_CONSOLE));
              out.print("\n");
              // These consoles are labelled with a localized message passed in as the title
              // instead of their registered page title.
              out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_SHOW_ALERT_SUBS,
                                     ctx.getMessage(ResourceList.ALERTS_INFO_ALERTS_CONSOLE).toString()));
              out.print("\n");
              out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_JOB_CONSOLE,
                                     ctx.getMessage(ResourceList.SCHEDULER_INFO_JOBS_SCHEDULE).toString()));
              out.print(" \n");
              out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_REPORT_CONSOLE,
                                     ctx.getMessage(ResourceList.REPORT_INFO_REPORT_CONSOLE).toString()));
              out.print("\n<p>\n");
              out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_ADM_SEC_USERS,
                                      ctx.getMessage(ResourceList.GENERAL_INFO_USER_CONSOLE).toString() ));
              out.print("\n");
              out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_ADM_SEC_ROLES,
                                      ctx.getMessage(ResourceList.GENERAL_INFO_ROLE_CONSOLE).toString() ));
              out.print("\n");
              out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_ACCESS_CONTROL_GROUP_CONSOLE));
              out.print("\n");
              out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_CTG_ACCESS_CONSOLE));
              out.print("\n\n\n</ul>\n");
              out.print(ctx.getGUIContext().getLook().endParagraph());
              out.print("\n\n");
              out.print("\n");
              out.print("\n");
              out.print("\n");
              out.print("\n\n\n<!-- start footer -->\n\n");
            }
            ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

            // The client time is measured from initialTime, set when the head scripts ran, to the
            // moment this script runs. The server time from the timer is then appended to the same
            // string.
            out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
            try {
              // A failure while stopping the timer or recording the page duration is printed and
              // otherwise ignored, so it cannot break the rest of the page.
              timer.stop();
              out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
              AustinPerformance.update(subMenu, timer.getDiff());
            } catch (Throwable t) {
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
           
          }
          catch (Throwable e)
          {
              // By default, the error output is a script that sends the top window to the static
              // error page.
              String errorMsg = "<script language=\"JavaScript\">\n"
                      + "top.document.location.href = \""
                      + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
                      + "</script>\n";
              try {
                  if (!(e instanceof AustinException)) {
                      Logger.getLogger("jsp.footer").error("Not an AustinException", e);
                  }
                  // Only when exception_visible is "true" and ctx.isAustin() returns true is the
                  // redirect replaced by the captured stack trace, rendered through
                  // UtilBean.showError.
                  if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
                  {
                      CharArrayWriter redirectedStderr = new CharArrayWriter(1000);
                      PrintWriter redirectedErr = new PrintWriter(redirectedStderr);
                      e.printStackTrace(redirectedErr);
                      errorMsg = UtilBean.showError(ctx, redirectedStderr.toString());
                      redirectedErr.close();
                  }
              } catch (Throwable discard) {
                  // errorMsg keeps its default value.
              } finally {
              // Printed in the finally block, so some error output is written even if logging or
              // building the stack trace fails.
              out.println(errorMsg);
              }
          }
          finally 
          {
              try {
                  // The page's database work is cleaned up first. The outer performance entry is
                  // then closed and the whole log is dumped inside its own transaction and
                  // committed. Any failure rolls that transaction back, and cleanUp runs again in
                  // every case.
                  ctx.getDBContext().cleanUp();

                  ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                  //  Log usage data.
                  ctx.getDBContext().useTransaction();
                  ctx.getPerfLog().dump();    
                  ctx.getDBContext().commit();

              } catch(Throwable t) {
                  ctx.getDBContext().rollback();
                  t.printStackTrace();
                  Logger.getLogger("jsp.footer").error("Performance: rollback", t);
              } finally {
                  ctx.getDBContext().cleanUp();
              }
              // Undoes the registration made before the page work, including when the body threw.
              FuzaoThread.unregisterThread();
          }
        }

      String jspForwardUrl = null;
      // A forward URL left in the GUI context by page code takes over the response. Its parameter
      // map is appended as a query string, with "?" before the first pair and "&" before each
      // later one. HashMap iteration gives no fixed parameter order.
      if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
      {
        StringBuffer urlParams = new StringBuffer("");
        HashMap urlParamsMap = ctx.getGUIContext().getJSPForwardParams();
        if (null != urlParamsMap && urlParamsMap.size() > 0)
        {
          int idx = 0;
          for (Map.Entry entry : (Set<Map.Entry>) urlParamsMap.entrySet())
          {
            String key = (String) entry.getKey();
            String val = (String) entry.getValue();
            if (idx == 0)
              urlParams.append("?" + key + "=" + val + "");
            else
              urlParams.append("&" + key + "=" + val + "");
            ++idx;
          }
        }
        // The UTF-8 bytes of the query string are reread as ISO-8859-1, so each non-ASCII
        // character becomes one character per byte. For example, é becomes two characters.
        jspForwardUrl = ctx.getGUIContext().getJSPForwardURL() + new String(urlParams.toString().getBytes("UTF-8"), "ISO8859-1");
        // The stored URL is cleared before forwarding, so a later request on the same session does
        // not forward again.
        ctx.getGUIContext().setJSPForwardURL(null);
        out.clear();
        pageContext.forward(jspForwardUrl);
        return;
      }

      out.print("\n");
      out.print("\n");
      out.print("\n");
        
    } catch( Throwable _exception ) {
      while (out != null && out != _originalOut) out = pageContext.popBody();
      ((PageContextImpl) pageContext).handlePageException(_exception);
    }
  }

}
