/*
 * Serves the page that starts a fetch for one data feed. It first makes sure the session has an
 * AustinContext. It sends unauthenticated users to the login page, checks the view privilege, and
 * writes the shared page header: scripts, the breadcrumb path and the session-timeout warning. The
 * body reads the feed, data source and job ids from the request and looks up the data source type.
 * Document-store and pull-FTP sources get an immediate schedule added to the job inside a
 * transaction. Push-WWW sources get an upload form, and any other type gets an error. The footer
 * reports timing and turns exceptions into a redirect. The cleanup that follows dumps the
 * performance log and may finish with a pending forward.
 */
package jsp_servlet._ccd_connectivity;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ccd.scheduler.common.Job;
import com.ibm.ccd.scheduler.common.Schedule;

import common.appsvr.current.context.FuzaoRequest;
import common.austinBeans.DataSourceBean;
import common.context.AustinContext;
import common.enum_.gen.DataSourceEnum;
import common.enum_.gen.DataSourceTypeEnum;
import common.enum_.gen.ScheduleTypeEnum;
import common.error.AustinException;
import common.gendb.GenCtgFeeFeedTable;
import common.gendb.GenSchSchSchedule;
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
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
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
 * Page servlet for the feed fetch page; it also reports to the container when its source page or
 * any of its five included fragments is stale.
 */
@SuppressWarnings({"unchecked","rawtypes","deprecation"})
public final class __feed_fetch_handler
    extends JspBase
    implements StaleIndicator
{

// Page identifier used throughout the request: privilege checks, the menu and breadcrumb,
// performance-log keys, the activity log, the hidden pageId field and the statistics update in the
// footer.
static int subMenu = ResourceList.PAGE_OBJ_FEED_FETCH_HANDLER;
static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/connectivity/jsp/feed_fetch_handler.jsp#1 $";
static final String cvsTagName = "$Name:  $";

    // Replaces the five HTML-special characters with entities and copies all other characters. For
    // example, a<b&' becomes a&lt;b&amp;&#39;. The feed name from the request goes through this
    // before it is placed in a paragraph title. A null argument throws NullPointerException at
    // s.length().
    private static String escapeHtml(String s)
    {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // Casts the servlet context to StaleChecker and asks it about the page and each included
    // fragment against the recorded timestamps. It returns true at the first stale resource and
    // false only when none is stale.
    public boolean _isStale()
     {
        StaleChecker staleChecker
         = (StaleChecker)((JspBase)
              this).getServletConfig().getServletContext();
        if (staleChecker.isResourceStale("/ccd_connectivity/feed_fetch_handler.jsp", 1112126376000L, "7.0.2.0"))
           return true;
        if (staleChecker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
           return true;
        if (staleChecker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
           return true;
        if (staleChecker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
           return true;
        if (staleChecker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
           return true;
        if (staleChecker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
           return true;
        return false;
    }

    // Static twin of _isStale that uses a supplied checker; both lists must name the same
    // resources and timestamps.
    public static boolean _staticIsStale(StaleChecker checker)
     {
        if (checker.isResourceStale("/ccd_connectivity/feed_fetch_handler.jsp", 1112126376000L, "7.0.2.0"))
           return true;
        if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
           return true;
        if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
           return true;
        if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
           return true;
        if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
           return true;
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
           return true;
        return false;
    }

  // Handles one request from start to finish. Output is buffered so that the login and final
  // forwards can still clear it and dispatch elsewhere.
  public void _jspService(HttpServletRequest request,HttpServletResponse response)
    throws IOException, ServletException
  {
    ((JspBase)this).getServletConfig().getServletContext();
    JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    // Requests a page context with a session, a 65536-character buffer and auto-flush. The buffer
    // size bounds how much output out.clear() can still discard before a forward.
    PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
                  (String) null, true, 65536, true);
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    // Keeps the original writer so the outermost catch can pop any nested body writers back to it.
    JspWriter out1 = out;
    HttpSession session = request.getSession(true);
    try {

      out.print("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Corp.\n--> \n\n");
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
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n");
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

    // These three headers together stop browsers and proxies from showing a cached copy of the
    // page.
    response.setHeader("Pragma", "no-cache");
    response.setHeader("Expires", "-1");
    response.setHeader("Cache-Control", "no-cache");

      out.print("\n\n");
      out.print("\n\n");

    ((ServletResponse)response).setContentType(new StringBuffer().append("text/html; charset=").append(Const.CHARSET_VALUE).toString());
     
      out.print("\n");

        // Checks for the context again inside the session lock. Two concurrent requests in one
        // session then end up sharing one AustinContext instead of each storing its own.
        AustinContext ctx = (AustinContext) session.getAttribute("ctx");
        if (ctx == null) {
          synchronized(session) {
            ctx = (AustinContext) session.getAttribute("ctx");
            if (ctx == null) {
              ctx = new AustinContext();
              session.setAttribute("ctx", ctx);
            }
          }
        }
        
      out.print("\n");

        FuzaoRequest fuzaoRequest = new FuzaoRequest((HttpServletRequest) request);

        // pick up variables which may be on the request.
        String trigo_login = StringUtils.checkString( ((ServletRequest) fuzaoRequest).getParameter("trigo_login"), null);
        // This is initialized before the FuzaoThread is even registered.
        if (null != trigo_login)
        {
            ctx.initializeContextFromRequest(fuzaoRequest);
        }
        
        // When the security context is not valid, the user is forwarded to the login page. The
        // current URI and query are stored as the forward URL only for the secure invoker page or
        // a login request; otherwise null is stored.
        if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) 
        {    
            String request_str = null;
            if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != trigo_login)
            {
                request_str = new StringBuffer().append(((HttpServletRequest) fuzaoRequest).getRequestURI()).append(null == ((HttpServletRequest) fuzaoRequest).getQueryString() ? "" : "?" + ((HttpServletRequest) fuzaoRequest).getQueryString()).toString();
            }
        
            ctx.getGUIContext().setJSPForwardURL( request_str ); 
        
      out.print("\n");

            // Discards the buffered output so the forward can take place. The return happens
            // before the thread is registered and before the inner try, so none of the page
            // cleanup runs on this path.
            out.clear();
            
            pageContext.forward( weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
            
            return;
        }
        try {

            // Registers the page with the current thread; the matching unregisterThread call is in
            // the inner finally and runs on every path after this point.
            FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

            // Resets the performance log and opens the outer Page:: section; the inner finally
            // closes that section and then dumps the log.
            ctx.getPerfLog().reset();

            ctx.getPerfLog().begin(new StringBuffer().append("Page::").append(ctx.getPageURL(subMenu)).toString());


            // A page is allowed when it is one of the exempt pages or when the user holds the
            // action named by the page id plus "__view". For a page id X, that action is X__view.
            boolean denied = false;
            
            // pages exempt from the view privilege check
            if (  ! (subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE
                       || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT 
                       || ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess( ObjectActionInfo.getObjectActionId(new StringBuffer().append(ctx.getPageId(subMenu)).append("__view").toString()))
                       || subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY 
                       || subMenu == ResourceList.PAGE_OBJ_RENDERER
                       || subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                       || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT 
                       ))
            {
                denied = true;
            }

            // see if this page is restricted to Austin users.
            if (ctx.getPageAustinOnlyFlag(subMenu)
                  && !ctx.isAustin())
            {
                denied = true;
            }

            // allow access to any help page when denied
            if (denied && ctx.getPageId(subMenu).indexOf("HELP_") == 0)
                denied = false;

            // A denial does not stop the header from rendering; the invalid flag makes the body
            // print a warning instead of its content.
            if (denied)
            {
                ctx.setValid(false);
            }

            ctx.getGUIContext().setCurrentSubMenu(subMenu);
            // The context's company id is used later for the activity log of Austin users and for
            // loading the data source.
            int company_id = ctx.getCompanyId();
        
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
      out.print("\n\n\n<!-- i18n_begin by asmith, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by asmith, 2004-07-19 -->\n\n");
      out.print("\n");
      out.print("\n");

        String font_web = "";
        // When the GB18030_enabled configuration value is on, the select-box popup text is given
        // the GB18030 font; otherwise no style is added.
        if( Configuration.getValue( "GB18030_enabled", "off").equals("on")){
          font_web = "style=\"font-family:\u5b8b\u4f53-18030\"";
        }
      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by bjones, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
      out.print( font_web);
      out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
      out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");


            // Starts the server-side timer; the footer stops it and reports the elapsed
            // milliseconds.
            AustinTimer timer = new AustinTimer();
            // Splits the locale parameter on underscores into language, country and variant;
            // tokens after the third are ignored. For example, en_US gives (en, US, ""), fr gives
            // (fr, "", "") and an empty value gives three empty strings.
            if(null != fuzaoRequest.getParameter("locale")){
              String locale = fuzaoRequest.getParameter("locale");
              String language = "";
              String country = "";
              String variant = "";
              StringTokenizer localeToken = new StringTokenizer(locale, "_");
              if(localeToken.hasMoreTokens()){
                language = localeToken.nextToken();
                if(localeToken.hasMoreTokens()){
                  country = localeToken.nextToken();
                  if(localeToken.hasMoreTokens()){
                    variant = localeToken.nextToken();
                  }
                }
              }
              ctx.getLocaleContext().setLocale(new Locale(language,country,variant));
            }
            // log history
            if( (1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1 ) {
              int user_id = ((IUserData)ctx.getSecurityContext()).getUserId();
              // Austin users are logged under the context's company id; all other users are logged
              // under their own company id.
              int actlog_company_id = ctx.isAustin() ? company_id : ((IUserData)ctx.getSecurityContext()).getCompanyId();
              GenSecLogUseractivityTable.insert( ctx, new GenSecLogUseractivity( user_id, actlog_company_id, subMenu, new Date() )  );
            }
            // end log history

            // set current page in the local context
            ctx.getLocalContext().setPage(subMenu);

            ctx.getPerfLog().begin(new StringBuffer().append("Page::Header::").append(ctx.getPageURL(subMenu)).toString());

            // A display_look parameter rebuilds the GUI look before any style sheet from it is
            // written.
            if (null != fuzaoRequest.getParameter("display_look"))
            {
                ctx.getGUIContext().buildLook (fuzaoRequest.getParameter("display_look"));
            }
        
      out.print("\n\n<html ");

            // Locales in a bidirectional region get right-to-left direction on the html element.
            if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale()))
              out.print(" dir=\"RTL\" ");
            
      out.print(">\n<head>\n<title>");
      out.print(Tools.displayTitle(ctx, subMenu));
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(Const.CHARSET_VALUE);
      out.print("\">\n\n");
      out.print(UtilBean.getHeadFont());
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.print("\n\n");
      out.print(ctx.getGUIContext().getLook().getStyleSheet());
      out.print("\n\n");
      out.print(UtilBean.getAppFont(ctx));
      out.print("\n\n");

    // warn the user a sixth of the session timeout before the session expires
    int session_max_interval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
    int maxInterval4Warn = session_max_interval / 6;

      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf((session_max_interval - maxInterval4Warn)*1000));
      out.print(")\n        {\n            if (window.confirm(\"");
      // The message goes inside a double-quoted JavaScript confirm call, so it is escaped for
      // JavaScript once.
      out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,new Object[]{new StringBuffer().append(maxInterval4Warn/60).append("").toString()}))));
      out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((session_max_interval - maxInterval4Warn)*1000));
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((session_max_interval - maxInterval4Warn)*1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf((session_max_interval - maxInterval4Warn)*1000));
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
      // Escaped twice because the text sits in a string that is itself written by writeln into a
      // script inside another JavaScript string.
      out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,new Object[]{new StringBuffer().append(maxInterval4Warn/60).append("").toString()})))));
      out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((session_max_interval - maxInterval4Warn)*1000));
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((session_max_interval - maxInterval4Warn)*1000));
      // With IE4, the reset form is submitted into a hidden iframe. Other browsers open a small
      // popup that writes the confirm script and form itself. Both branches arm their first check
      // after the same delay.
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((session_max_interval - maxInterval4Warn)*1000));
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((session_max_interval - maxInterval4Warn)*1000));
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print(UtilBean.getToolbarPos( ctx));
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

            StringBuffer strbufPathOfActivePage = new StringBuffer();
            StringBuffer pathOfActivePage = new StringBuffer();
 
            // The colour scheme is taken from the page's own menu before the walk up the parents,
            // so every separator uses that scheme.
            TopMenu2 tmpMenu1 = ctx.getMenu(subMenu);
            IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(tmpMenu1.getColorSchemeName());
            
            strbufPathOfActivePage.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
            pathOfActivePage.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
            pathOfActivePage.append("<b><font color='#111111'>");
            pathOfActivePage.append(tmpMenu1.getMainPageName(ctx));
            pathOfActivePage.append("</font></b></td>");
            // Builds the breadcrumb by walking up the parent menus and inserting each parent in
            // front of the path. For menu C under B under top-level A, this gives A-link,
            // separator, B-link, separator, then C's main page name. Only the top-level entry
            // shows its menu name.
            while (null != tmpMenu1.getParentMenu())
            {
                tmpMenu1 = tmpMenu1.getParentMenu();

                // the top-level menu shows its name, the others their main page name
                String pageName;
                if (null == tmpMenu1.getParentMenu())
                {
                    pageName = tmpMenu1.getName();
                }
                else
                {
                    pageName = tmpMenu1.getMainPageName(ctx);
                }
                
                // each parent link goes in front of its separator and the path built so far
                pathOfActivePage.insert(0,"<td valign='middle'>"+ colorScheme.getSeparatorImgTag(ctx) +"</td>");
                pathOfActivePage.insert(0,"<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='" + ctx.getPageURL(tmpMenu1.getMainPageId()) + "'><b><font color='#111111'>" + pageName + "</font></b></a></td>");
            }
            // The path is written into a double-quoted JavaScript string below without escaping,
            // which is why its attributes use single quotes; a double quote in a page name would
            // end that string.
            strbufPathOfActivePage.append(pathOfActivePage);
            strbufPathOfActivePage.append("</tr></table>");

        
      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

              // For pages that can be bookmarked, a link to this page is added to the left frame's
              // last-visited module. It is added only when every frame and object on the way
              // exists. The link HTML is escaped for JavaScript.
              if (ctx.getPageAddFlag(subMenu))
              {
                    String p = new StringBuffer().append("<a class=popupMenu target=rightframe href=\"").append(ctx.getPageURL(subMenu)).append("\">").append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">").append(ctx.getPageTitle(subMenu)).append("</td></a>").toString();
              out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print(ctx.getPageId(subMenu));
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print(subMenu);
      out.print("', '");
      out.print(StringUtils.escapeForJS(p));
      out.print("');\n           }\n        }\n    }\n");
              }
        
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print(strbufPathOfActivePage.toString());
      out.print("\";\n    }\n}\n\n</script>\n\n");


        // hidden fields identifying the current page
        out.println(new StringBuffer().append("<input type=hidden name=pageId value='").append(subMenu).append("'>").toString());
        out.println(new StringBuffer().append("<input type=hidden name=pageStr value='").append(ctx.getPageId(subMenu)).append("'>").toString());

              // Closes the header performance section and opens the body section; the body section
              // is closed after the body whether or not access was denied.
              ctx.getPerfLog().end(new StringBuffer().append("Page::Header::").append(ctx.getPageURL(subMenu)).toString());
              ctx.getPerfLog().begin(new StringBuffer().append("Page::Body::").append(ctx.getPageURL(subMenu)).toString());
        
              // Prints the no-privilege warning in place of the body, then marks the context valid
              // again.
              if (!ctx.isValid()) {
                
      out.println(ctx.getGUIContext().getLook().startParagraph(subMenu,"Warning", -1));
      out.println("You do not have privilege to access this page." + "<br>");
      out.println(ctx.getGUIContext().getLook().endParagraph());
      
              ctx.setValid( true);
            } else {
              
      out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
      out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()));
      out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
      out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()));
      out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n");
      out.print("</script>\n");
      // check_status_form fills sch_id and submits the schedule-status form written after the
      // body; the link in the scheduling message calls it. check_upload_file blocks submission
      // while the file field fails checkText.
      out.print("\n\n<script language=\"JavaScript\">\nfunction check_status_form(id) {\n    document.status_sch_form.sch_id.value = id;\n    document.status_sch_form.submit();\n    return true;\n}\nfunction check_upload_file() {\n\n    var s = \"\";\n    var f = document.upload_file;\n\n    s += checkText(f.file, \"");
      out.print(ctx.getMessage(ResourceList.FILE_INFO_FILE).toString());
      out.print("\");\n\n    if (s == \"\") {\n        return true;\n    } else {\n        showFormError(s);\n        return false;\n    }\n\n}\n</script>\n");


        // The back link built from this request gets an extra entry that leads to the feeds import
        // console. Its form fields are embedded in both forms below so that the next page can
        // offer the way back.
        BackLink pageBackLink = new BackLink(fuzaoRequest);

        // eventually go back to the feeds import console if gotten there from it
        BackLink feedsBackLink = pageBackLink.addNewLink( Tools.getURL( ctx, ResourceList.PAGE_OBJ_FEEDS_MAIN), " " + ctx.getMessage(ResourceList.FILE_INFO_IMPORT_CONSOLE).toString(), "");

  
        String doit = common.util.StringUtils.checkString( fuzaoRequest.getParameter("doit"), "-1");
        int feed_id = Checks.checkFeedId( fuzaoRequest.getParameter("feed_id"));
        String feed_name = common.util.StringUtils.checkString( fuzaoRequest.getParameter("feed_name"), "-1");
        int datasource_id = Checks.checkDataSourceId( fuzaoRequest.getParameter("ds_id"));
        int job_id = Checks.checkJobId( fuzaoRequest.getParameter("job_id"));
        // get the spec_id.
        int spec_id = GenCtgFeeFeedTable.getById( ctx, feed_id).getFileSpecId();

    DataSourceBean dsBean = new DataSourceBean( ctx, company_id);
    // A failure to load the data source prints an error, but the page still goes on to read the
    // source type and name from the bean.
    try
    {
        dsBean.getById( datasource_id);
    }
    catch( Exception e)
    {
        out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.DATASOURCE_INFO_ERROR_RETRIEVING_INFORMATION_ABOUT_THE_DATA_SOURCE).toString()));
    }

    String src_type = dsBean.get( ((common.enum_.Enum)(Object)DataSourceEnum.SOURCE_TYPE_ENUM).db);
    String src_name = dsBean.get( ((common.enum_.Enum)(Object)DataSourceEnum.SOURCE_NAME_ENUM).db);

    // Document-store and pull-FTP sources are fetched by the job itself. An immediate schedule is
    // added to the job, and the job is stored in a transaction. On success, the page shows a
    // message whose link opens the status of the new schedule.
    if( src_type.equals( ((common.enum_.Enum)DataSourceTypeEnum.DOC_STORE_ENUM).db) ||
        src_type.equals( ((common.enum_.Enum)DataSourceTypeEnum.PULL_FTP_ENUM).db ))
    {
        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, new StringBuffer().append(escapeHtml(feed_name)).append(": ").append(src_name).append(ctx.getMessage(ResourceList.FILE_INFO_FETCH_FROM_DOCUMENT_STORE).toString()).toString(), -1) );

        ctx.getDBContext().useTransaction();
        try
        {
            Job job = Job.getById( ctx, job_id);

            Schedule schedule = new Schedule(ctx, -1, "Automatic Fetch", ScheduleTypeEnum.IMMEDIATE_ENUM);
            // The schedule is attached before insertToDb, so it is stored as part of the job; its
            // id is read only after the insert.
            job.addSchedule(schedule);
            job.insertToDb();

            ctx.getDBContext().commit();

            // The three message arguments are a tag name, the opening link that calls
            // check_status_form with the schedule id, and the closing anchor.
            out.println( ctx.getMessage( ResourceList.FILE_INFO_FEED_FETCH_HAS_BEEN_SCHEDULED_FOR_AN_IMMEDIATE_FETCH, new Object[]{"/b", new StringBuffer().append(" <a href='' onClick='check_status_form(\"").append(((GenSchSchSchedule) schedule).getScheduleId()).append("\");  return false'>").toString(), "</a>"}).toString() );
        }
        catch( Exception e)
        {
            // Any failure rolls back the job insert and shows the scheduling error. cleanUp in the
            // finally always releases the transaction.
            ctx.getDBContext().rollback();
            out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.FILE_ERROR_COULD_NOT_SCHEDULE_JOB_FOR_RUNNING_IMMEDIATELY).toString()) ) ;
        }
        finally
        {
            ctx.getDBContext().cleanUp();
        }

        out.println(ctx.getGUIContext().getLook().endParagraph());
    }
    else if( src_type.equals( ((common.enum_.Enum)DataSourceTypeEnum.PUSH_WWW_ENUM).db ))
    {
        out.print("\n\n\n");
        out.print(ctx.getGUIContext().getLook().startParagraph(subMenu, new StringBuffer().append(escapeHtml(feed_name)).append(":").append(ctx.getMessage( ResourceList.FILE_INFO_MANUAL_WEB_BROWSER_CONTENT_PUSH, new Object[]{src_name}).toString()).toString(), -1));
        out.print("\n<form method=post name=\"upload_file\" action=\"");
        out.print(Tools.getURL( ctx, ResourceList.PAGE_OBJ_FETCH_PROCESS_PUSH_WWW));
        out.print("\" enctype='multipart/form-data' onsubmit='return check_upload_file()'>\n   <table border=0>\n      <tr>\n         <td colspan=2>");
        out.print(ctx.getMessage(ResourceList.FILE_INFO_SELECT_THE_FILE_TO_UPLOAD_THEN_PRESS_UPLOAD).toString());
        out.print("</td>\n      </tr>\n      <tr>\n         <td>");
        out.print(ctx.getMessage( ResourceList.FILE_INFO_FILE).toString());
        out.print("</td>\n         <td><input type=file name=file>  </td>\n      </tr>\n   </table>\n   <input type=hidden name=doit value=\"upload_file\">\n   <input type=hidden name=file_spec_id value=\"");
        out.print(spec_id);
        out.print("\">\n   <input type=hidden name=feed_id value=\"");
        out.print(feed_id);
        out.print("\">\n   ");
        out.print(feedsBackLink.getIntoForm());
        out.print("\n   ");
        out.print(UtilBean.getSubmitButton(ctx, ctx.getMap(ResourceList.CATALOG_MAP_UPLOAD), "upload_file", true));
        out.print("\n</form>\n");
        out.print(ctx.getGUIContext().getLook().endParagraph());
        out.print("\n\n");
    }
    else
    {
        // Data source types other than document store, pull FTP and push WWW get only an error
        // message.
        out.println(UtilBean.showError( ctx, ctx.getMessage(ResourceList.FILE_ERROR_CURRENTLY_THIS_FEED_IS_NOT_SUPPORTED).toString()));
    }


      // This form is submitted by check_status_form to open the schedule popup for the chosen
      // schedule id.
      out.print("\n\n<form method=post name=\"status_sch_form\" action=\"");
      out.print(Tools.getURL( ctx, ResourceList.PAGE_OBJ_SCHEDULE_POPUP));
      out.print("\" onsubmit='return true'>\n<input type=hidden name=sch_id value=\"\">\n");
      out.print(feedsBackLink.getIntoForm());
      out.print("\n</form>\n\n");
      out.print(pageBackLink.displayBackTable( ctx));
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");
              }

    ctx.getPerfLog().end(new StringBuffer().append("Page::Body::").append(ctx.getPageURL(subMenu)).toString());
    
      out.print("\n\n");
      out.print("<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

        // Appends the server time to the client-side performance string and records it for this
        // page. Errors here are only printed, so the footer still completes.
        try
        {
            timer.stop();
            out.println(new StringBuffer().append("sPerformance += \"[Server (ms): ").append(timer.getDiff()).append("]\";").toString());
            AustinPerformance.update(subMenu, timer.getDiff());
        }
        catch (Throwable hee)
        {
            hee.printStackTrace();
        }

      
      out.print("\n// alert(sPerformance);\n");
      out.print("</script>\n\n");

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
      }catch( Throwable xtrg) {
                
                // send the browser to the static error page
                String errorRendered = new StringBuffer().append("<script language=\"JavaScript\">\n").append("top.document.location.href = \"").append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) ).append("\"\n").append("</script>\n").toString();

                try { 

                    if (!(xtrg instanceof AustinException))
                    {
                        // Exceptions other than AustinException are logged under the jsp.footer
                        // logger before the error output is chosen.
                        Logger.getLogger("jsp.footer").error("Not an AustinException", xtrg);
                    }         // endif

                    if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
                    {
                        // The stack trace is captured into memory and rendered as an error block
                        // in place of the redirect script.
                        CharArrayWriter chars_out = new CharArrayWriter(1000);
                        PrintWriter print_writer = new PrintWriter( chars_out);
                        xtrg.printStackTrace( print_writer);
                        errorRendered = UtilBean.showError( ctx, chars_out.toString());
                        print_writer.close();
                    } 
                } catch (Throwable trg) {
                    // errors while preparing the error output are ignored
                }  finally {
                        out.println(errorRendered);
                    }
            }finally {
                // Releases the page's database resources first, then closes the outer performance
                // section. The log is dumped in a fresh transaction, so a page that failed
                // mid-transaction still records its timing. A failed dump is rolled back and
                // logged.
                try  {
                    ctx.getDBContext().cleanUp();

                    // this is the "real" exit from the page instance.
                    ctx.getPerfLog().end(new StringBuffer().append("Page::").append(ctx.getPageURL(subMenu)).toString());
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                 } catch( Throwable ith) {
                    ctx.getDBContext().rollback();
                    ith.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", ith);

                } finally 
                {
                    ctx.getDBContext().cleanUp();
                }

                // Runs after the performance cleanup on every path that passed registerJSP, so the
                // thread is unregistered even when the dump fails.
                FuzaoThread.unregisterThread();
            }
            // A forward requested during the page replaces its output. The forward parameters
            // become a query string, with ? before the first key and & before each later one. A
            // map {a=1, b=2} gives ?a=1&b=2, in HashMap iteration order.
            if ((null != ctx) && (null != ctx.getGUIContext()) && ctx.getGUIContext().isJSPForwardSet())
            {
                StringBuffer strQS = new StringBuffer("");
                HashMap mapQS = ctx.getGUIContext().getJSPForwardParams();
                
                if ((null != mapQS) && (0 < mapQS.size()))
                {
                    int i = 0;

                    for (Map.Entry entry : (Set<Map.Entry>) mapQS.entrySet())
                    {
                        String key = (String)entry.getKey();
                        String value = (String)entry.getValue();
                        
                        if (0 == i)
                        {
                            strQS.append(new StringBuffer().append("?").append(key).append("=").append(value).append("").toString());
                        }
                        else
                        {
                            strQS.append(new StringBuffer().append("&").append(key).append("=").append(value).append("").toString());
                        }
                        i++;
                    }
                }
                
                // must convert from UTF-8 to ISO8859_1.
                String strOut = new StringBuffer().append(ctx.getGUIContext().getJSPForwardURL()).append(new String(strQS.toString().getBytes("UTF-8"), "ISO8859-1")).toString();
                // Clears the stored URL so that later requests in this session do not forward
                // again, then empties the buffer for the forward.
                ctx.getGUIContext().setJSPForwardURL(null);
                out.clear();
                pageContext.forward(strOut);
                return;
            }
            
      out.print("\n");
      out.print("\n");
      out.print("\n");
    } catch (Throwable xx) {
      while (out != null && out != out1) out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(xx);
    }
  }

}
