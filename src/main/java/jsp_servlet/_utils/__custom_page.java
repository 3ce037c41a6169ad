/*
 * Serves a page whose body comes from a stored script named by the script_name request parameter,
 * wrapped in a shared header, a breadcrumb path, a session time-out script and a footer. Each
 * request gets or creates the session's AustinContext and forwards to the login page when its
 * security context is not valid. It then checks view privilege and renders either a warning or the
 * script's output into the buffered JspWriter. The script is loaded from the document store under
 * the application scripts directory and run with a map holding the context, request, response,
 * writer and every request parameter. Performance timing, optional user-activity logging and a
 * committed performance-log dump surround the page, and a forward URL left on the GUI context
 * afterwards turns the rendered output into a server-side forward.
 */
package jsp_servlet._utils;

import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.enum_.NonLocalizedEnum;
import common.enum_.gen.DirectoriesEnum;
import common.enum_.gen.DocAttrsEnum;
import common.enum_.gen.ScriptContextEnum;
import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.interpreter.engine.Script;
import common.interpreter.util.ScriptUtils;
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
import java.net.URLEncoder;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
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
 * Implements StaleIndicator so the container can ask, through the two staleness methods below,
 * whether this page or any resource it includes has changed.
 */
final public class __custom_page extends JspBase implements StaleIndicator {

    /**
     * Page identifier used by every request for URL and id lookups, privilege exemptions,
     * performance labels, activity logging and the starting menu of the breadcrumb; it is static
     * and not final, so changing it affects all later requests.
     */
    static int subMenu = ResourceList.PAGE_OBJ_CUSTOM_PAGE;
    

    public  __custom_page() 
    {
    }

    /**
     * Returns true as soon as the servlet context, cast to StaleChecker, reports any of the six
     * listed resources stale; each check passes the same timestamp and version.
     */
    public boolean _isStale() {
        StaleChecker stalechecker = (StaleChecker)((JspBase)this).getServletConfig().getServletContext();
        if(stalechecker.isResourceStale("/utils/custom_page.jsp", 1112126361000L, "7.0.2.0"))
            return true;
        if(stalechecker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if(stalechecker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if(stalechecker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if(stalechecker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if(stalechecker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        return false;
    }

    /**
     * Runs the same six checks as _isStale, but against a checker the caller supplies, so
     * staleness can be tested without an instance.
     */
    public static boolean _staticIsStale(StaleChecker stalechecker) {
        if(stalechecker.isResourceStale("/utils/custom_page.jsp", 1112126361000L, "7.0.2.0"))
            return true;
        if(stalechecker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if(stalechecker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if(stalechecker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if(stalechecker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if(stalechecker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        ServletConfig config = ((JspBase)this).getServletConfig();
        ServletContext application = config.getServletContext();
        // The page context is created with a 65536 buffer, auto-flush and a session; the buffer is
        // what lets out.clear() drop already printed markup before the forwards below, which works
        // only while nothing has been flushed to the client.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
    
        JspWriter out = pageContext.getOut();
        JspWriter __originalOut = out;
        // Passing true creates the session when absent, so the attribute reads below always have a
        // session to work on.
        HttpSession session = request.getSession(true);
        try {

        out.print("<!-- \n-- Example Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Corp.\n--> \n\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n");
out.print("\n");
out.print("\n\n");
out.print("\n\n");
out.print("\n\n\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");

        // Together these three headers keep browsers and proxies from serving a stored copy of a
        // page that depends on the session and its privileges.
        response.setHeader("Pragma", "no-cache");
        response.setHeader("Expires", "-1");     // set proxy server to immediate sync.
        response.setHeader("Cache-Control", "no-cache");

        out.print("\n\n");
out.print("\n\n");

        /* set default response encoding */
        response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
        out.print("\n");

        AustinContext ctx = (AustinContext)session.getAttribute("ctx");

        if (ctx == null)
        {
          // Double-checked creation: the attribute is read again inside the session lock, so two
          // concurrent first requests of one session share a single AustinContext instead of each
          // storing its own.
          synchronized(session)
          {
            ctx = (AustinContext)session.getAttribute("ctx");
            if (ctx == null)
            {
              ctx = new AustinContext();
              session.setAttribute("ctx", ctx);
            }
          }
        }
        out.print("\n");

        FuzaoRequest frequest = new FuzaoRequest(request);

        // Any non-null trigo_login value returned by checkString reinitialises the context from
        // this request, and this must happen before the validity check so that check sees the
        // rebuilt context.
        String _strLogin = StringUtils.checkString(frequest.getParameter("trigo_login"), null);
        if (null != _strLogin )
        {
          ctx.initializeContextFromRequest ( frequest );
        }

        //
        // Checks whether the session is valid. If it is not valid,
        // forwards to the login page.
        //
        if (((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid() == false)
        {
          String forwardURL = null;
          if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != _strLogin )
          {
            //
            // Remembers the requested URL for the secure invoker or an
            // explicit login request; otherwise no forward URL is kept.
            //
            forwardURL = frequest.getRequestURI() + (null == frequest.getQueryString() ? "" : "?" + frequest.getQueryString());
          }
          // Set even when null, which replaces any forward URL stored on the GUI context earlier.
          ctx.getGUIContext().setJSPForwardURL(forwardURL);
          out.print("\n");

          // Drops the header markup already buffered so the login page is the only output; the
          // return also skips the cleanup finally further down, which belongs to the inner try
          // entered after this point.
          out.clear();
          pageContext.forward( weblogic.utils.StringUtils.valueOf(Tools.getURL( ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)) );
          return;
        }

        try {
          // FuzaoThread.unregisterThread in the inner finally runs on every path that passes this
          // point, so registration and unregistration stay paired.
          FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
          // Resets the per-request performance log and opens the outer Page:: section, which the
          // finally closes just before the log is dumped.
          ctx.getPerfLog().reset();
          ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

          //
          // Checks if the user has privilege to access the page.
          // Exceptions to the rule:
          //  . the no-privilege and sign-out pages
          //  . the effective company, renderer and item workflow step pages
          //
          // NOTE: the view action of each page is <pageId>__view
          //
          boolean doValidation = true;
          // doValidation stays true only when the user lacks the view action and the page is not
          // exempt; for the no-privilege and sign-out pages, short-circuiting skips the hasAccess
          // call entirely.
          if ( subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE ||
               subMenu == ResourceList.PAGE_OBJ_SIGN_OUT ||
               ((ISecurityAccessHandler)ctx.getSecurityContext()).
                    hasAccess(ObjectActionInfo.getObjectActionId(
                         ctx.getPageId(subMenu) + "__view"))
             )
          {
            doValidation = false;
          }
          if (subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY ||
              subMenu == ResourceList.PAGE_OBJ_RENDERER ||
              subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP ||
              subMenu == ResourceList.PAGE_OBJ_SIGN_OUT
             )
          {
            // Allows these pages without validation
            doValidation = false;
          }
          // Because && binds tighter than ||, this reads doValidation || (Austin-only page &&
          // non-Austin user), so an Austin-only page is refused even to a user who holds the view
          // action. Pages whose id starts with HELP_ (indexOf returns 0) are never marked invalid;
          // the flag is read later to choose the body.
          if (doValidation || ctx.getPageAustinOnlyFlag(subMenu) && ctx.isAustin() == false)
          {
            if (ctx.getPageId(subMenu).indexOf("HELP_") != 0)
            {
              ctx.setValid(false);
            }
          }

          ctx.getGUIContext().setCurrentSubMenu(subMenu);

          // The context's company id, logged below as the company for Austin users.
          int id = ctx.getCompanyId();
          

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
out.print("\n\n\n<!-- i18n_begin by devuser1, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by devuser1, 2004-07-19 -->\n\n");
out.print("\n");
out.print("\n");
// When GB18030_enabled is on, the popup table cell gets an inline font style; otherwise an empty
// string is inserted and the cell keeps its default font.
String fontstyle = "";
if (Configuration.getValue("GB18030_enabled", "off").equals("on"))
    fontstyle = "style=\"font-family:宋体-18030\"";
out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by devuser2, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display=\'<table><tr><td nowrap ");
out.print( String.valueOf(fontstyle));
out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>\';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+=\'</td></tr></table>\';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

        // The elapsed time this timer reports is written into the footer script and passed to
        // AustinPerformance.update.
        AustinTimer timer = new AustinTimer();

      //
      // Allows to set locale from the query string: ?locale=<locale-name-string>
      // to ctx.localeContext.
      //
      if (null != frequest.getParameter("locale"))
      {
        String locale = frequest.getParameter("locale");
        String country = "";
        String lang = "";
        String variant = "";

        // Splits on underscores into at most three parts: "en_US" gives language en, country US
        // and an empty variant; "fr" gives language fr with empty country and variant; any tokens
        // after the third are ignored.
        StringTokenizer strToken = new StringTokenizer(locale, "_");

        if (strToken.hasMoreTokens())
        {
          lang = strToken.nextToken();
          if (strToken.hasMoreTokens())
          {
            country = strToken.nextToken();
            if (strToken.hasMoreTokens())
            {
              variant = strToken.nextToken();
            }
          }
        }
        ctx.getLocaleContext().setLocale(new Locale(lang, country, variant));
      }

      // Only bit 1 of the user's log flag enables activity logging: a flag of 3 passes the test, a
      // flag of 2 does not.
      if ((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1)
      {
        //
        // Logs the attempt
        //
        int userId = ((IUserData)ctx.getSecurityContext()).getUserId();

        // Austin users are logged against the context company read above, other users against
        // their own company.
        int logCompanyId = ctx.isAustin() ? id : ((IUserData)ctx.getSecurityContext()).getCompanyId();

        GenSecLogUseractivityTable.insert(ctx,
            new GenSecLogUseractivity(userId,
                logCompanyId,
                 subMenu,
                 new java.util.Date()));

      }

      // The header performance section opened here is closed just before the body section begins,
      // and a display_look parameter rebuilds the look before any look-dependent markup is
      // printed.
      ctx.getLocalContext().setPage(subMenu);
      ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

      //Check for look parameter in the request: ?display_look
        if (null != frequest.getParameter("display_look"))
           ctx.getGUIContext().buildLook(frequest.getParameter("display_look"));
       
      
out.print("\n\n<html ");
 // Right-to-left locale regions get dir=RTL on the html element.
 if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
out.print(" dir=\"RTL\" ");
 } 
out.print(">\n<head>\n<title>");
out.print( String.valueOf(Tools.displayTitle(ctx, subMenu)));
out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print( String.valueOf(Const.CHARSET_VALUE));
out.print("\">\n\n");
out.print( String.valueOf(UtilBean.getHeadFont()));
out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
out.print("\n\n");
out.print( String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
out.print("\n\n");
out.print( String.valueOf(UtilBean.getAppFont(ctx)));
out.print("\n\n");
 // session time-out warning script

	int maxInactiveInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
	// With the default of 1800 seconds, warnInterval is 300, so every client timer below fires
	// after (1800 - 300) * 1000 = 1500000 ms and the message reports 300 / 60 = 5 minutes; integer
	// division reports 0 minutes for any warnInterval below 60.
	int warnInterval = maxInactiveInterval/6;	// warn one sixth of the interval before the time-out


// The client script compares the time since the last post with the warning delay; once it is
// reached, the script asks the user to renew the session by submitting reset_session_form, and
// otherwise it re-arms itself for the remaining time.
out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print( String.valueOf((maxInactiveInterval-warnInterval) * 1000));
out.print(")\n        {\n            if (window.confirm(\"");
out.print( common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {(warnInterval/60)+""}))));
out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( String.valueOf((maxInactiveInterval-warnInterval) * 1000));
out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( String.valueOf((maxInactiveInterval-warnInterval) * 1000));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print( String.valueOf((maxInactiveInterval-warnInterval) * 1000));
out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = \'height=\' + h + \',width=\' + w + \',top=\' + y + \',left=\' + x + \',resizable\'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln(\'<html><body>\');\n            reset_session_window.document.writeln(\'<form name=reset_session_form action=\"/blank.jsp\"></form>\');\n            reset_session_window.document.writeln(\'<script language=\"JavaScript\">\');\n            reset_session_window.document.writeln(\'    if (window.confirm(\"");
// escapeForJS is applied twice because this message lands in a JavaScript string that is itself
// inside a JavaScript string written into the popup window.
out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {(warnInterval/60)+""})))));
out.print("\"))\');\n            reset_session_window.document.writeln(\'    {\');\n            reset_session_window.document.writeln(\'        document.reset_session_form.submit();\');\n            reset_session_window.document.writeln(\'        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( String.valueOf((maxInactiveInterval-warnInterval) * 1000));
out.print(");\');\n            reset_session_window.document.writeln(\'    }\');\n            reset_session_window.document.writeln(\'<\\/script>\');\n            reset_session_window.document.writeln(\'</body></html>\');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( String.valueOf((maxInactiveInterval-warnInterval) * 1000));
// IE4 browsers submit the reset form into a hidden iframe, while other browsers use a small popup
// window that writes its own form.
out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src=\'/blank.html\' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action=\'/blank.jsp\'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( String.valueOf((maxInactiveInterval-warnInterval) * 1000));
out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( String.valueOf((maxInactiveInterval-warnInterval) * 1000));
out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.print( String.valueOf(UtilBean.getToolbarPos(ctx)));
out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload=\'doInitialStuff();\'>\n");
// buffer collects the finished path table, buffer6 holds the path built so far, and buffer5 keeps
// that path briefly while a parent cell is put in front of it.
StringBuffer buffer = new StringBuffer();
  StringBuffer buffer5 = new StringBuffer();
  StringBuffer buffer6 = null;
   // build display for path of active page
      TopMenu2 _menu1 = ctx.getMenu(subMenu);
      
      // Separator images come from the color scheme of the current page's own menu, and are used
      // for parent entries as well.
      IColorScheme _scheme = ctx.getGUIContext().getColorScheme(_menu1.getColorSchemeName());
      buffer.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
          
      buffer6 = new StringBuffer();
      buffer6.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
        buffer6.append("<b><font color='#111111'>");
      buffer6.append(_menu1.getMainPageName(ctx));         
      buffer6.append("</font></b>");
      buffer6.append("</td>");
      // Walks up to the root menu and prepends each parent: for menus A > B > C, buffer6 grows
      // from C to B sep C to A sep B sep C. The root shows its plain name and the other parents
      // their main page name; each parent links to its main page in rightframe, while the current
      // page is bold text with no link.
      while (_menu1.getParentMenu() != null)
     {
     
      _menu1 = _menu1.getParentMenu();
      
      String strMainPageName = (_menu1.getParentMenu() == null) ? _menu1.getName(): _menu1.getMainPageName(ctx);
      
      String strPopupLink = "<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='"
          + ctx.getPageURL(_menu1.getMainPageId()) + "'><b><font color='#111111'>"
          + strMainPageName +"</font></b></a></td>";
      
      // Parent entries are put in front of the path built so far
        buffer5 = buffer6;  
        buffer6 = new StringBuffer();
      buffer6.append(strPopupLink);
      
      // Separator
      buffer6.append("<td valign='middle'>" + _scheme.getSeparatorImgTag(ctx) + "</td>");
      
            buffer6.append(buffer5);
        }


      // The finished table is injected further down into the parent window's path_of_active_page
      // element, but only when that element exists.
      buffer.append(buffer6);
      buffer.append("</tr></table>");

out.print("\n\n<div id=\'contentDiv\' style=\'width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;\'>\n\n<script language=\'JavaScript\'>\n\nvar page_bookmark_mylinks_extra = \'\';\nvar page_bookmark_mylinks_title = \'\';\nvar page_bookmark_mylinks_submenu_id = \'\';\n");

// Pages with the add flag pass a link to the last-visited list in the left frame, reached through
// three levels of frames; if any frame or the list is missing, no link is added.
if (ctx.getPageAddFlag(subMenu))
  {
     String link = "<a class=popupMenu target=rightframe href=\""
        + ctx.getPageURL(subMenu) + "\">"
        + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
        + ctx.getPageTitle(subMenu) + "</td></a>";
  
out.print("\n   page_bookmark_mylinks_submenu_id = \'");
out.print( String.valueOf(ctx.getPageId(subMenu)));
out.print("\';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink(\'");
out.print( String.valueOf(subMenu));
out.print("\', \'");
// The link HTML is escaped so it fits inside a single-quoted JavaScript string.
out.print( String.valueOf(StringUtils.escapeForJS(link)));
out.print("\');\n           }\n        }\n    }\n");
        }
out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out.print( String.valueOf(buffer.toString()));
out.print("\";\n    }\n}\n\n</script>\n\n");


      // The hidden fields give page scripts both the numeric page id and its string id.
      out.println("<input type=hidden name=pageId value=\'" + subMenu + "\'>");
      out.println("<input type=hidden name=pageStr value=\'" + ctx.getPageId(subMenu) + "\'>");

      ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
      ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
      // The invalid flag set during the privilege check selects a warning in place of the script
      // body.
      if (ctx.isValid() == false)
      {
        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
        out.println("You do not have privilege to access this page.<br>");
        out.println(ctx.getGUIContext().getLook().endParagraph());
        ctx.setValid(true); //So that this will not affect eg appcontext that might be located in the top
      }
      else
      {
// Localized messages for the client-side smartrenderer object, escaped for JavaScript strings.
out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
out.print("\n\n");

   //
   // Looks up the script that renders the page
   //
   String _scriptNameValue = StringUtils.checkString(frequest.getParameter("script_name"), null);
   String scriptName = null;

   // Only names with no .. path segment are appended to the scripts directory; otherwise
   // scriptName stays null and the not-available message is shown.
   if (_scriptNameValue != null && isInScriptsDir(_scriptNameValue))
   {
       scriptName = ((NonLocalizedEnum)(DirectoriesEnum.TRIGO_APP_SCRIPTS_DIR_ENUM)).str + _scriptNameValue;
   }
   
   if (scriptName != null)
   {
       try
       {
           // A missing document, or a null Script, leaves the body empty with no message.
           IDoc scriptDoc = ctx.getDocStoreMgr().get(scriptName);

           if (scriptDoc != null)
           {
               // whether the script is templated or not
               boolean isJSPLikeString = "true".equals(scriptDoc.getAttribute(((NonLocalizedEnum)(DocAttrsEnum.ATTR_JSPLIKE_ENUM)).toString(ctx)));

               // The jsplike attribute must be exactly the string true to run the content as
               // templated; any other value, or no value, runs it as a plain script.
               Script script = Script.getScript(ctx, scriptDoc.getContentReader(), isJSPLikeString);

               if (script != null)
               {
                   HashMap params = new HashMap();
                   params.put(((common.enum_.Enum)ScriptContextEnum.HTTP_REQUEST_ENUM).db, frequest);
                   params.put(((common.enum_.Enum)ScriptContextEnum.CTX_ENUM).db, ctx);
                   // The script writes through this PrintWriter onto the page output. Each print
                   // goes into the JSP buffer without flushing it to the client.
                   params.put(((common.enum_.Enum)ScriptContextEnum.OUT_ENUM).db, new PrintWriter(out, false));
                   // Errors and warnings from the script both go to errbuf, through one writer
                   // with the same labels.
                   StringBuffer errbuf = new StringBuffer();
                   PrintWriter errwriter = ScriptUtils.getPrintWriter(errbuf, "Custom Page", "Name of page");
                   params.put(((common.enum_.Enum)ScriptContextEnum.ERR_ENUM).db, errwriter);
                   params.put(((common.enum_.Enum)ScriptContextEnum.WRN_ENUM).db, errwriter);

                   // Additional context info - just in case it is needed
                   params.put("remote_addr", frequest.getRemoteAddr());
                   // remote_host is read from the raw request, the other values from the
                   // FuzaoRequest wrapper.
                   params.put("remote_host", request.getRemoteHost());
                   params.put("scheme", frequest.getScheme());
                   params.put("protocol", frequest.getProtocol());
                   params.put("is_secure", new Boolean(frequest.isSecure()));

                   HashMap requestAsMap = new HashMap();
                   Enumeration e = frequest.getParameterNames();
                   String k;
                   Object vobj = null;
                   String[] valueStrs = null;
                   // Each parameter goes both into the REQUEST map and into the top-level params.
                   // A single value is stored as its String, and several values as the map from
                   // ScriptUtils.buildHashMapFromArray: for ?a=1&b=2&b=3, a maps to "1" and b to
                   // that map.
                   while (e.hasMoreElements())
                   {
                       k = (String) e.nextElement();
                       vobj = null;
                       valueStrs = frequest.getParameterValues(k);

                       // get valueObj
                       if (valueStrs.length == 1)
                           vobj = valueStrs[0];
                       else
                           vobj = ScriptUtils.buildHashMapFromArray(valueStrs);

                       requestAsMap.put(k, vobj);
                       params.put(k, vobj);
                   }

                   //
                   // response
                   //
                   params.put(((common.enum_.Enum)ScriptContextEnum.HTTP_RESPONSE_ENUM).db, response);

                   //
                   // Puts the request parameters as a hashmap with a name "REQUEST" and each objects as a map
                   //
                   params.put(((common.enum_.Enum)ScriptContextEnum.REQUEST_ENUM).db, requestAsMap);

                   //
                   // Puts request as is with the HTTP request key
                   //
                   params.put(((common.enum_.Enum)ScriptContextEnum.HTTP_REQUEST_ENUM).db, frequest);

            
                   // The response, REQUEST and HTTP request entries are put after the parameter
                   // loop, so they override any request parameter with the same key when the
                   // script runs.
                   script.run(ctx, "Custom Page Script", params);
               }
           }
       }
       catch(Exception e)
       {
           // Any exception while loading or running the script is replaced by a generic message;
           // it is neither shown nor logged here.
           out.println(UtilBean.showResult(ctx,"Error in rendering the custom page"));
       }
   }
   else
   {
       // Required data to render the page is not available.
       out.println(UtilBean.showResult(ctx,"Required information is not available to render the custom page"));
   }
 
out.print("\n\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n\n<!-- start footer -->\n\n");
       }
      
      // Closes the body section on both the warning path and the script path.
      ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
      
// The client part of the footer measures from the initialTime set in the header script.
out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
// Failures while stopping the timer or updating AustinPerformance are printed and ignored, so the
// footer still completes.
try {
          timer.stop();
          out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
          
          AustinPerformance.update(subMenu, timer.getDiff());
        }
        catch (Throwable ignore)
        {
          ignore.printStackTrace();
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
        }catch (Throwable exception) {
          // By default the error output redirects the whole window to the static error page.
          String javascript = "<script language=\"JavaScript\">\n" +
            "top.document.location.href = \"" + Tools.getURL( ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
            "</script>\n";
          try {
            if (exception instanceof AustinException == false)
            {
              Logger.getLogger("jsp.footer").error("Not an AustinException", exception);
            }

            // Only when exception_visible is exactly true and the user is an Austin user does
            // UtilBean.showError replace the redirect with the stack trace.
            if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
            {
              CharArrayWriter w = new CharArrayWriter(1000);
              PrintWriter p = new PrintWriter(w);
              exception.printStackTrace(p);
              javascript = UtilBean.showError(ctx, w.toString());
              p.close();
            }
          } catch (Throwable t ) {
            // swallow...
          } finally {
            // Printed in finally, so error output is written even when logging or trace capture
            // throws.
            out.println(javascript);
          }
        } finally {
          try {
            // Cleans up first, then calls useTransaction before dumping and committing the
            // performance log; any failure rolls back, and cleanUp runs again in every case.
            ctx.getDBContext().cleanUp();
            ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
            ctx.getDBContext().useTransaction();
            ctx.getPerfLog().dump();
            ctx.getDBContext().commit();
          } catch (Throwable exc) {
            ctx.getDBContext().rollback();
            exc.printStackTrace();
            Logger.getLogger("jsp.footer").error("Performance: rollback", exc);
          } finally {
            ctx.getDBContext().cleanUp();
          }          
          
          // Pairs with registerJSP and runs both on success and on error.
          FuzaoThread.unregisterThread();
        }

        // A forward URL left on the GUI context during the page makes the request forward instead
        // of returning the rendered output.
        if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {

          StringBuffer paramBuf = new StringBuffer("");
          HashMap params = ctx.getGUIContext().getJSPForwardParams();

          if (null != params && params.size() > 0) {

            // The first parameter starts the query with ? and later ones with &, in the map's
            // iteration order; entries x=1 and y=a b give ?x=1&y=a+b.
            int index = 0;
            for (Iterator it = params.entrySet().iterator(); it.hasNext(); ) {

              Map.Entry entry = (Map.Entry)it.next();
              String name = (String)entry.getKey();
              String value = (String)entry.getValue();

              if (index == 0) {
                paramBuf.append("?" + URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8") + "");
              } else {
                paramBuf.append("&" + URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8") + "");
              }

              index++;

            }

          }

          String param = paramBuf.toString();
          String url = new StringBuffer().
            append(ctx.getGUIContext().getJSPForwardURL()).

            /* reinterpret the UTF-8 bytes of the query string as ISO8859-1 */
            append(new String(param.getBytes("UTF-8"), "ISO8859-1")).
            
            toString();

          // Cleared before forwarding so the next request does not forward again.
          ctx.getGUIContext().setJSPForwardURL(null);

          // Drops the rendered page from the buffer, since forward needs output that has not been
          // committed.
          out.clear();
          pageContext.forward(url);
          return;
        }

        out.print("\n");
out.print("\n");
out.print("\n");
        } catch (Throwable e) {
            // Pops any nested body writers back to the original writer, so the container's
            // page-exception handler writes to the real output.
            while ((out != null) && (out != __originalOut))
                out = pageContext.popBody();
            ((PageContextImpl)pageContext).handlePageException(e);
        }
    }

    /**
     * Splits on both / and \ and returns false when any trimmed segment is exactly .., so
     * "reports/sales.js" passes, "a/../b" and "a\ .. \b" fail, and "..x" passes because only whole
     * segments are compared.
     */
    private static boolean isInScriptsDir(String name) {
        StringTokenizer segments = new StringTokenizer(name, "/\\");
        while (segments.hasMoreTokens()) {
            if ("..".equals(segments.nextToken().trim()))
                return false;
        }
        return true;
    }
}
