/*
 * Renders the detail view of one alert for a logged-in user. A per-session context object is found
 * or created first; a missing login forwards to the login page, and a failed view-privilege check
 * swaps the body for a warning. It then writes the page head (scripts, style sheets, a
 * session-timeout warning script, a breadcrumb) and loads the actionable named by alert_id and its
 * alert description into a two-column table. A lookup error shows inline, while any other
 * throwable replaces the page with a redirect script. Cleanup then commits or rolls back the
 * database context, and a forward URL set during the page sends the request on.
 */
package jsp_servlet._alerts;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.enum_.gen.AlertLevelEnum;
import common.error.AustinException;
import common.event.Alerts;
import common.event.EventXML;
import common.gendb.GenEvtActActionables;
import common.gendb.GenEvtActActionablesTable;
import common.gendb.GenEvtAldAlertDescription;
import common.gendb.GenEvtAldAlertDescriptionTable;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.menu.Tools;
import common.security.interfaces.IUserData;
import common.selectBeans.BackLink;

import java.util.Date;
import java.util.HashMap;

/**
 * Page servlet run by the WebLogic JSP container; as a StaleIndicator it lets the container ask
 * whether the page or any of its included fragments changed after the recorded modification times.
 */
public final class __alert_detail extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    /**
     * Page object id that keys every per-page lookup below: URL, title, privilege action id, menu,
     * bookmark flag and performance records. It is static and not final, so all requests share one
     * value.
     */
    static int subMenu = common.locale.ResourceList.PAGE_OBJ_ALERT_DETAIL;
    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/alerts/alert_detail.jsp#1 $";
    static final String cvsTagName = "$Name$";
    /**
     * Takes the servlet context as a StaleChecker and asks about the page and five include
     * fragments, each against its recorded time and container version string. It returns true at
     * the first stale resource and false only when all six are current.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker)
        ((weblogic.servlet.jsp.JspBase)this).getServletConfig().getServletContext();
        if (checker.isResourceStale("/alerts/alert_detail.jsp", 1112126321000l, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0")) {
            return true;
        }
        return false;
    }


    /**
     * Same six checks as _isStale, but with a checker supplied by the caller and no instance
     * needed; the two lists must name the same resources and times to give the same answer.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        if (checker.isResourceStale("/alerts/alert_detail.jsp", 1112126321000l, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0")) {
            return true;
        }
        return false;
    }




    /**
     * Handles one request end to end: context setup, login and privilege gates, header, alert
     * body, footer, cleanup, then an optional forward. Every early exit runs through out.clear()
     * and pageContext.forward, so nothing rendered before it reaches the client.
     */
    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
    javax.servlet.jsp.JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    ((weblogic.servlet.jsp.JspBase)this).getServletConfig().getServletContext();
    javax.servlet.jsp.JspWriter _jspx_out = null;

        _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
        // The page writer is buffered (65536 bytes, autoflush on). The out.clear() before each
        // forward works only while nothing has been flushed yet; once the buffer has been flushed,
        // clear() throws an IOException.
        pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 65536, true);
        _jspx_out = pageContext.getOut();
        javax.servlet.jsp.JspWriter out = _jspx_out;
        // Passing true creates a session when none exists; the context object below lives in the
        // session, so every request needs one.
        javax.servlet.http.HttpSession session = request.getSession(true);

        try  {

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
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n");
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

    // These three headers ask browsers and proxies not to cache the page, so each visit fetches
    // the current alert state.
    response.setHeader("Pragma","no-cache");
    response.setHeader("Expires","-1");
    response.setHeader("Cache-Control","no-cache");

      out.print("\n\n");
      out.print("\n\n");

    // Only blank lines are buffered so far and the 64 KB buffer has not been flushed, so the
    // response is not committed and this header still takes effect.
    response.setContentType("text/html; charset="+common.util.Const.CHARSET_VALUE);

      out.print("\n");

  common.context.AustinContext ctx = null;

    // Get a context for this JSP request if one exists already
    ctx = (common.context.AustinContext)session.getAttribute("ctx");

    // The attribute is read again under the session lock, so two concurrent requests in one
    // session cannot each create a context and overwrite the other's.
    if (ctx == null) 
    {
        // If one does not exist, create one
        synchronized(session)  
        {
          ctx = (common.context.AustinContext)session.getAttribute("ctx");

          if (ctx == null) 
          {
            ctx = new common.context.AustinContext();
            session.setAttribute("ctx", ctx);
          }
        }
    }

     
      out.print("\n");

common.appsvr.current.context.FuzaoRequest fuzaoRequest = new common.appsvr.current.context.FuzaoRequest(request);

        // A non-null value makes the security context re-initialise from this request before the
        // validity check below, so login data carried on the request applies to this same request.
        String trigoLoginParam = common.util.StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);

        if (null != trigoLoginParam)
        {
            // Reinitialize the security context.
            ctx.initializeContextFromRequest(fuzaoRequest);
        }

      if ( ! ctx.getSecurityContext().isValid() )  
      {
          // User not logged in.
          // Redirect them to login page.
          // See if the page requires the user to be logged in (pageId==PAGE_OBJ_SECURE_INVOKER)
          // or if there is trigo_login info in the request params
          // and record the url for forwarding to later.
          String strForwardUrl = ((subMenu == common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER) 
              || (null != trigoLoginParam))
              ? fuzaoRequest.getRequestURI() + (null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString()) : null;

          ctx.getGUIContext().setJSPForwardURL(strForwardUrl);

      out.print("\n");
 // The return comes before registerJSP and the performance begin below, so the cleanup finally
 // that pairs with them is correctly not entered.
 out.clear(); pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN))); 
      return;
      }



    try
    {
      // registerJSP pairs with unregisterThread at the end of the cleanup finally, and the reset
      // plus "Page::" begin pairs with the matching end there; both halves must stay inside this
      // try.
      common.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
      ctx.getPerfLog().reset();
      ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

      boolean privilege = false;

      // Despite its name, privilege becomes true when access is missing: the page is not one of
      // the exempt page ids and the user lacks the "<pageId>__view" action.
      if ( (subMenu != common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
           (subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT) &&
           (!ctx.getSecurityContext().hasAccess(common.security.ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")))     &&
           (subMenu != common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
           (subMenu != common.locale.ResourceList.PAGE_OBJ_RENDERER)        &&
           (subMenu != common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)        &&
           (subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT) )
      {
        privilege = true;
      }

      boolean bIsAustinOnly = false;
      
      // Set when the page is flagged for isAustin() users only and the current user is not one.
      if ( (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin()) )
      {
        bIsAustinOnly = true;
      }

      // Either denial marks the context invalid, except for pages whose id starts with "HELP_"
      // (indexOf returns 0 only for that prefix). Example: "HELP_ALERTS" stays valid even without
      // the view action.
      if ( (privilege || bIsAustinOnly ) && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
        ctx.setValid(false);

      ctx.getGUIContext().setCurrentSubMenu(subMenu);
     
      // Kept for the activity log below, which records this effective company for isAustin() users
      // instead of the user's own company.
      int effCompanyId = ctx.getCompanyId();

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
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- i18n_begin by rdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by rdoe, 2004-07-19 -->\n\n");

      out.print("\n");
      out.print("\n");

	// Stays empty unless the GB18030_enabled setting is "on"; the resulting style attribute is
	// printed into the tooltip cell of the show() script.
	String showFont2="";
    if(common.util.Configuration.getValue("GB18030_enabled","off").equals("on"))
        showFont2="style=\"font-family:宋体-18030\"";


      // show() draws the selected option's text in a popup in two passes: first at zero width to
      // read scrollWidth, then again at the event offset with that measured width.
      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by kmoe, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
      out.print(String.valueOf(showFont2));
      out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
      out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
 
		// Server time is measured from here to timer.stop() in the footer script, so the context
		// and login work above is excluded.
		AustinTimer timer = new AustinTimer();


      // The label has no break aimed at it; the block closes at the eHeaderBegin marker and only
      // scopes the header-building locals.
      GUIStuffBegin: {
          if (null!=fuzaoRequest.getParameter("locale")) {
            String strLocale = fuzaoRequest.getParameter("locale");
            String strLanguage="",strCountry="",strVariant="";
            // Splits on "_" into at most three parts, ignoring any extra ones. Example: "fr_CA_X"
            // gives Locale("fr","CA","X"), and "de" gives Locale("de","","").
            java.util.StringTokenizer st = new java.util.StringTokenizer(strLocale,"_");
            if(st.hasMoreTokens()){
              strLanguage= st.nextToken();
              if(st.hasMoreTokens()){
                strCountry = st.nextToken();
                if(st.hasMoreTokens()){
                  strVariant = st.nextToken();
                }
              }
            }
            ctx.getLocaleContext().setLocale(new java.util.Locale(strLanguage,strCountry,strVariant));
          }

          // Lowest bit of the log flag enables user activity logging
          if ( (1 & ctx.getSecurityContext().getLogFlag()) == 1) {
            int userId = ctx.getSecurityContext().getUserId();
            // Each page view with the lowest log-flag bit set inserts one activity row with user,
            // company, page id and current time.
            int companyId = ctx.isAustin() ? effCompanyId : ctx.getSecurityContext().getCompanyId(); 
            GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, companyId, subMenu, new Date()));
          }

          ctx.getLocalContext().setPage(subMenu);

          // Opens the header timing section, which the end call after the eHeaderBegin marker
          // closes.
          ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

          // A display_look parameter rebuilds the look, which then supplies the style sheet below
          // and the bottom row in the footer.
          if (null != fuzaoRequest.getParameter("display_look"))
            ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));

      out.print("\n\n<html ");
// Right-to-left regions get dir="RTL" on the html element, so the whole page mirrors.
if(common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) { 
      out.print(" dir=\"RTL\" ");
 } 
      out.print(">\n<head>\n<title>");
      out.print(String.valueOf(common.menu.Tools.displayTitle(ctx,subMenu)));
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(String.valueOf(common.util.Const.CHARSET_VALUE));
      out.print("\">\n\n");
      out.print(String.valueOf(common.jspTools.UtilBean.getHeadFont()));
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

eContentStyleSheetBegin: {
      out.print("\n\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
      out.print("\n\n");
      out.print(String.valueOf(common.jspTools.UtilBean.getAppFont(ctx)));
      out.print("\n\n");

} // eContentStyleSheetBegin

  {
    // The timeout is in seconds and defaults to 1800. Example: 1800 gives warnInterval 300; every
    // timer below fires at (1800-300)*1000 = 1500000 ms, and the message says 300/60 = 5 minutes.
    // Integer division matters: a timeout of 100 gives 16 seconds and a message of 0 minutes.
    int sessionTimeout = common.util.StringUtils.checkInt(
        common.util.Configuration.getValue("max_inactive_interval"), 1800);
    
    // Warn one sixth of the session timeout before the session expires.
    int warnInterval = sessionTimeout / 6;

      // When the threshold has passed, the IE4 path asks the user and submits a hidden form into a
      // hidden iframe to keep the session alive. Otherwise it waits only the remaining threshold
      // time minus the time since the last post.
      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf((sessionTimeout - warnInterval) * 1000));
      out.print(")\n        {\n            if (window.confirm(\"");
      // Escaped once because the message sits inside one JavaScript string literal.
      out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, 
      		  new Object[]{(warnInterval/60)+""}))));
      out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((sessionTimeout - warnInterval) * 1000));
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((sessionTimeout - warnInterval) * 1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf((sessionTimeout - warnInterval) * 1000));
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
      // Escaped twice because the message is nested in a string that is itself inside a writeln
      // string, so the browser parses it twice.
      out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, 
      		new Object[]{(warnInterval/60)+""})))));
      out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((sessionTimeout - warnInterval) * 1000));
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((sessionTimeout - warnInterval) * 1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((sessionTimeout - warnInterval) * 1000));
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((sessionTimeout - warnInterval) * 1000));
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print(String.valueOf(common.jspTools.UtilBean.getToolbarPos(ctx)));
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n");
  } /* eVerifySessionTimeBegin */ 


      out.print("</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

      // sbTemp2 starts as the unlinked current-page cell. Each parent level builds a new buffer
      // holding a linked cell and a separator, then appends the old buffer, so ancestors end up in
      // front. Example: Home > Alerts > Alert Detail. The topmost menu shows getName(); the levels
      // below it show their main page name.
      StringBuffer sbTemp1 = new StringBuffer();
      StringBuffer sbTemp2 = new StringBuffer();
      common.menu.TopMenu2 topmenu = ctx.getMenu(subMenu);
      common.menu.interfaces.IColorScheme a_cs = 
          ctx.getGUIContext().getColorScheme(topmenu.getColorSchemeName());
      sbTemp1.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
      sbTemp2.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
      sbTemp2.append("<b><font color='#111111'>");
      sbTemp2.append(topmenu.getMainPageName(ctx));
      sbTemp2.append("</font></b></td>");

      while (topmenu.getParentMenu() != null) {
        topmenu = topmenu.getParentMenu();
        StringBuffer tempSf = sbTemp2;
        sbTemp2 = new StringBuffer();
        String strParentTitle = null == topmenu.getParentMenu() ? topmenu.getName() : topmenu.getMainPageName(ctx);
        sbTemp2.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
        sbTemp2.append(ctx.getPageURL(topmenu.getMainPageId()));
        sbTemp2.append("'><b><font color='#111111'>");
        sbTemp2.append(strParentTitle);
        sbTemp2.append("</font></b></a></td>");
        sbTemp2.append("<td valign='middle'>" + a_cs.getSeparatorImgTag(ctx) + "</td>");
        sbTemp2.append(tempSf);
      }
      
      // The finished row is later printed unescaped inside a double-quoted JavaScript string, so
      // the markup built here keeps to single-quoted attributes.
      sbTemp1.append(sbTemp2);
      sbTemp1.append("</tr></table>");
 
      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

            // For pages that may be bookmarked, the link is passed to addLink on the left frame's
            // LastVisitedModule. The path top.frames[0].frames[0].frames[0] is null-checked at
            // each step, so a page opened outside the frame set skips it.
            if (ctx.getPageAddFlag(subMenu))
            {
           	  
                String szLink = new StringBuffer().append("<a class=popupMenu target=rightframe href=\"")
                  .append(ctx.getPageURL(subMenu))
                  .append("\">")
                  .append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">")
                  .append(ctx.getPageTitle(subMenu)).append("</td></a>")
                  .toString();
           	
            
            
      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print(String.valueOf(ctx.getPageId(subMenu)));
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print(String.valueOf(subMenu));
      out.print("', '");
      out.print(String.valueOf(common.util.StringUtils.escapeForJS(szLink)));
      out.print("');\n           }\n        }\n    }\n");

            }
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print(String.valueOf(sbTemp1.toString()));
      out.print("\";\n    }\n}\n\n</script>\n\n");

          // The numeric page id and the string page id are written as hidden inputs into the page
          // markup.
          out.println("<input type=hidden name=pageId value='"+subMenu+"'>");
          out.println("<input type=hidden name=pageStr value='"+ctx.getPageId(subMenu)+"'>");
        } // eHeaderBegin


        ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));

        ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

        // A denied user sees only a warning paragraph instead of the alert. The flag is reset to
        // true because the context lives in the session; left false, it would deny the next page
        // too.
        if ( !ctx.isValid() )  
        {
          out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
          out.println("You do not have privilege to access this page.<br>");
          out.println(ctx.getGUIContext().getLook().endParagraph());
          ctx.setValid(true);
        }
        else
        {

      // Localised sync-fail and item-modified messages are exposed to page scripts through the
      // SMARTRENDERER object.
      out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
      out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
      out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
      out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
      out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");

      out.print("\n\n\n");

HashMap hmImages = new HashMap();
hmImages.put(AlertLevelEnum.ERROR_ENUM.db,"alert_error_icon.gif");
hmImages.put(AlertLevelEnum.INFORMATION_ENUM.db,"alert_info_icon.gif");
hmImages.put(AlertLevelEnum.SYSTEM_ENUM.db,"alert_system_icon.gif");
hmImages.put(AlertLevelEnum.WARNING_ENUM.db,"alert_warning_icon.gif");

// Back Link
BackLink backLink = new BackLink(fuzaoRequest);

// The same id feeds the lookup below and the back link's hidden field.
int alertId = common.util.Checks.checkActionableId(fuzaoRequest.getParameter("alert_id"));
String link = Tools.getURL(ctx, subMenu);
String name = ctx.getMessage(common.locale.ResourceList.ALERTS_INFO_ALERT_DETAIL).toString();
String parameters = "<input type=hidden name=alert_id value="+alertId+">";
BackLink currentLink = backLink.addNewLink(link, name, parameters);

int companyId = ((IUserData) ctx.getSecurityContext()).getEffCmpId();
try{
  // The actionable is read for the context's company, and its description via getDescSubId(). An
  // AustinException from here down to displayTable is caught below and shown inline while the rest
  // of the page still renders; other throwables go to the page-level handler.
  GenEvtActActionables actions = GenEvtActActionablesTable.getById(ctx,
                                        ctx.getCompanyId(),alertId);
  GenEvtAldAlertDescription desc = GenEvtAldAlertDescriptionTable.getById(
                                                        ctx, actions.getDescSubId());
  // Determine what is the message the alert
  int messageId = EventXML.getEventId(desc.getEventName());
  String message = messageId == -1 ? ctx.getMessage(
                                            common.locale.
                                            ResourceList.
                                            ALERTS_INFO_NONE_AVAILABLE).toString(): 
                                    ctx.getMessage(
                                            common.locale.
                                            ResourceList.
                                            getId(EventXML.eventDesc[messageId])).toString();
  // Build the table
  TableBean table = new TableBean(fuzaoRequest, ctx, subMenu, desc.getAlertDescription(), 2, null, null, "");
  String event = actions.getEventGroupName();
  String display = event;
  // groups and groupsIndex are used as parallel arrays: a match at i shows the localised name for
  // groupsIndex[i], and with no match the raw group name stays.
  for(int i=0;i<EventXML.groups.length;i++){
   if(event.equals(EventXML.groups[i])){
    display = ctx.getMessage(common.locale.
                             ResourceList.
                             getId(EventXML.groupsIndex[i])).toString();
    break;
   }
  }
  // The first row holds the group name in bold and the alert time in the user's date format.
  table.addRow(new String[]{
                  "<b><font size=3>"+display+"</font></b>",
                  ctx.getDateContext().formatDateAsUserSpecified(actions.getTimeStamp(),true)});
  table.addRow(new String[]{ ctx.getMessage(
                                        common.locale.
                                        ResourceList.
                                        ALERTS_INFO_LEVEL).toString(),
                                        ctx.getMessage(
                                        common.locale.
                                        ResourceList.
                                        ALERTS_INFO_SYSTEM_DESCRIPTION).toString()});
  // The stored level is lowercased before being compared with each enum's db string, and only a
  // match sets the icon markup.
  String img = null;
  if(actions.getLevel().toLowerCase().equals(AlertLevelEnum.ERROR_ENUM.db))
                    img = ctx.getImageString(common.locale.
                                             ResourceList.
                                             ALERTS_IMAGE_ALERT_ERROR_NEW_ICON,
                                             "center", 0);
  else if(actions.getLevel().toLowerCase().equals(AlertLevelEnum.INFORMATION_ENUM.db))
                    img = ctx.getImageString(common.locale.
                                             ResourceList.
                                             ALERTS_IMAGE_ALERT_INFO_NEW_ICON,
                                             "center", 0);
  else if(actions.getLevel().toLowerCase().equals(AlertLevelEnum.SYSTEM_ENUM.db))
                    img = ctx.getImageString(common.locale.
                                             ResourceList.
                                             ALERTS_IMAGE_ALERT_SYSTEM_ICON,
                                             "center", 0);
  else if(actions.getLevel().toLowerCase().equals(AlertLevelEnum.WARNING_ENUM.db))
                    img = ctx.getImageString(common.locale.
                                             ResourceList.
                                             ALERTS_IMAGE_ALERT_WARNING_ICON,
                                             "center", 0);
    table.addRow(new String[]{
                          "<center>" + img + "</center>",
                          "<b><font>" + message + "</font></b>"});
    // The int array {2} makes the condition text span both columns.
    table.addRow(new String[]{ "" + Alerts.displayCondition(ctx, desc.getCondition()) },new int[]{ 2 });
    table.addRow(new String[]{ ctx.getMessage(
                                             common.locale.
                                             ResourceList.
                                             ALERTS_INFO_EVENT_MESSAGE).toString(),
                                             actions.getText()});
    out.println(table.displayTable());
  } 
  catch(AustinException ex){
    out.println(
              UtilBean.showError(
              ctx, ctx.getMessage(common.locale.
                          ResourceList.
                          ALERT_ERROR_RETRIEVING_ALERT).toString(),ex));
  }

      out.print("\n\n");
      // After the table come the back-link table and the table form, then a document-view form
      // that carries the current back link through getIntoForm().
      out.print(String.valueOf(backLink.displayBackTable(ctx)));
      out.print("\n");
      out.print(String.valueOf(TableBean.displayForm(ctx, fuzaoRequest, subMenu)));
      out.print("\n\n<form method=post name=sel_file_form action='");
      out.print(String.valueOf(common.menu.Tools.getURL(ctx,common.locale.ResourceList.PAGE_OBJ_ADM_VIEW_DOCUMENT)));
      out.print("' onsubmit='return true'>\n<input type=hidden name=docstore_selected_path>\n");
      out.print(String.valueOf(currentLink.getIntoForm()));
      out.print("\n</form>\n\n");


      out.print("\n");
      out.print("\n");
      out.print("\n");


      out.print("\n\n\n<!-- start footer -->\n\n");


        } // check for ctx.isValid()

        // Closes the body timing section even when the warning branch ran.
        ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

      // Client time runs from initialTime, set early in the head, to this point; the server time
      // line is appended to the same script variable.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
 
			// Any throwable from the timer or the statistics update is printed and swallowed, so
			// the footer still completes.
			try {
				timer.stop();
        out.println("sPerformance += \"[Server (ms): "+timer.getDiff()+"]\";");
        AustinPerformance.update(subMenu, timer.getDiff());
			} 
      catch (Throwable td) { td.printStackTrace();}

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

  } // eDocBegin

catch (java.lang.Throwable t) {
// By default the error output is a script that sends the top window to the static error page. It
// becomes a stack-trace display only when exception_visible is "true" and the user isAustin().
String err = new StringBuffer().append("<script language=\"JavaScript\">\ntop.document.location.href = \"")
    .append(common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_STATIC_ERROR))
    .append("\"\n").append("</script>\n").toString();
    // The inner catch swallows errors from logging and formatting, so the finally still prints
    // whichever err value was built.
    try {
      if (!(t instanceof common.error.AustinException)) { 
        common.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", t);
      }

      // Show the stack trace only when exceptions are configured visible.

      if ("true".equals(common.util.Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {

          java.io.CharArrayWriter ca = new java.io.CharArrayWriter(1000);
          java.io.PrintWriter pw = new java.io.PrintWriter(ca);
          t.printStackTrace(pw);
          err = UtilBean.showError(ctx, ca.toString());
          pw.close();
      }
    }
    catch(Throwable e) {
		} 
    finally {
      out.println(err);
    }

} finally {
      // cleanup page
      try { 

          // Cleanup runs in this order: release the DB context, close the page timing section,
          // open a transaction, dump the performance log and commit. A failure rolls back and
          // logs, and the finally releases the context again either way.
          ctx.getDBContext().cleanUp();
          ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));

          ctx.getDBContext().useTransaction();
          ctx.getPerfLog().dump();

          ctx.getDBContext().commit();
      } 
      catch(Throwable e) { 
          ctx.getDBContext().rollback();
          e.printStackTrace();
          common.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", e);
      } 
      finally {
        ctx.getDBContext().cleanUp();
      }
      // Pairs with registerJSP at the start of the page work.
      common.util.FuzaoThread.unregisterThread();
}
// This step runs after the page and its cleanup finish, so any forward target set while rendering
// replaces the whole buffered output.
if (null != ctx) {
  // A forward target was set during the page: go there instead.
  if (null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {          
    // Append the forward parameters as a query string.
    StringBuffer sbParams = new StringBuffer("");
    java.util.HashMap hmForwardParams = ctx.getGUIContext().getJSPForwardParams();
    if (null != hmForwardParams && hmForwardParams.size() > 0) {
      // The first entry gets "?" and the rest "&". HashMap order is unspecified, so {a=1,b=2} may
      // give "?a=1&b=2" or "?b=2&a=1".
      java.util.Iterator it = hmForwardParams.entrySet().iterator();
      String key, value;
      int i=0;

      while(it.hasNext()) {
        java.util.Map.Entry entry = (java.util.Map.Entry)it.next();
        key = (String)(entry.getKey());
        value = (String)(entry.getValue());
        if (i == 0) {sbParams.append(new StringBuffer().append("?").append(key).append("=").append(value).append("").toString());}
        else {sbParams.append(new StringBuffer().append("&").append(key).append("=").append(value).append("").toString());}              
        i++;
      }
    }

    // Each UTF-8 byte of the parameter string becomes one ISO-8859-1 character, so a two-byte
    // character such as é turns into two characters in the forward URL.
    String strForwardTo = new StringBuffer().append(ctx.getGUIContext().getJSPForwardURL())
        .append(new String(sbParams.toString().getBytes("UTF-8"),"ISO8859-1")).toString();

    // Reset the forward url to avoid a loop.
    ctx.getGUIContext().setJSPForwardURL(null);
    // Discards the rendered page so that only the forward target answers; like the earlier
    // forwards, this works only while nothing has been flushed.
    out.clear();
    pageContext.forward(strForwardTo);
    return;
  }
{

      out.print("\n");
      out.print("\n");
      out.print("\n");
}


}


      } catch( java.lang.Throwable _jspx_ex ) {
         // Nested body writers are popped until the page's own writer is current again, and then
         // the container's page-exception handling takes over.
         while( out != null && out != _jspx_out )
            out = pageContext.popBody();
         ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(_jspx_ex);
      }
     
    }

}
