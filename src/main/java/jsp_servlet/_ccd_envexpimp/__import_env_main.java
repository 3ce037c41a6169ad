/*
 * Renders the environment import page: a form that uploads a .zip file as multipart data to the
 * fetch-execute page, surrounded by the shared head, breadcrumb trail, session keep-alive script
 * and footer. Each request uses the AustinContext held in the session, creating it on first use.
 * Users who are not authenticated go to the login page. The view privilege for the page id in
 * subMenu is checked, the visit may be logged, and the HTML is written in header, body and footer
 * order, with each phase timed in the context's performance log. Failures become a script that
 * loads the static error page, and a finally block flushes the performance log in a database
 * transaction before any forward URL stored on the GUI context is followed.
 */
package jsp_servlet._ccd_envexpimp;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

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

/**
 * Servlet page class run by the WebLogic JSP container: _jspService produces the response, and the
 * two stale checks let the container detect changes to the page or its included fragments.
 */
public final class __import_env_main
        extends JspBase
        implements StaleIndicator
{
    /**
     * Page identifier passed to almost every context call (URL, id, title, privilege, menu,
     * activity log, performance statistics), so changing it makes the page act as another
     * ResourceList entry.
     */
    static int subMenu = ResourceList.PAGE_OBJ_IMPORT_ENV_MAIN;


    static final String cvsHeader =
        "$Header: //depot/dev/main/src/java/trigo_connectivity/jsp/import_env_main.jsp#4 $";
    static final String cvsTagName = "$Name: " + 
        " $";



    /**
     * Returns true at the first of six resources that reports being stale against its recorded
     * timestamp: the page itself and its login, header, menus, footer and login_footer includes.
     * The checker is the servlet context cast to StaleChecker, and this list must stay in step
     * with _staticIsStale.
     */
    public boolean _isStale() {
        StaleChecker sci = (StaleChecker)getServletConfig().getServletContext();
        Class c = null;
        long lastModified = 0;

    
    
        if (sci.isResourceStale("/ccd_envexpimp/import_env_main.jsp",
                1112126383000l, "7.0.2.0"))
            return true;

        if (sci.isResourceStale("/utils/login.jsp.include", 
                1112126361000l, "7.0.2.0"))
            return true;
        
        if (sci.isResourceStale("/utils/header.jsp.include", 
                1112126361000l, "7.0.2.0"))
            return true;
        
        if (sci.isResourceStale("/utils/menus.jsp.include", 
                1112126361000l, "7.0.2.0"))
            return true;
        
        if (sci.isResourceStale("/utils/footer.jsp.include", 
                1112126361000l, "7.0.2.0"))
            return true;
        
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 
                1112126361000l, "7.0.2.0"))
            return true;
        

        return false;
    }

    /**
     * Runs the same six checks as _isStale, but with the checker passed in, so no servlet instance
     * is needed.
     */
    public static boolean _staticIsStale(StaleChecker sci) {
        Class c = null;
        long lastModified = 0;

    
    
        if (sci.isResourceStale("/ccd_envexpimp/import_env_main.jsp",
                1112126383000l, "7.0.2.0"))
            return true;

        if (sci.isResourceStale("/utils/login.jsp.include", 
                1112126361000l, "7.0.2.0"))
            return true;
        
        if (sci.isResourceStale("/utils/header.jsp.include", 
                1112126361000l, "7.0.2.0"))
            return true;
        
        if (sci.isResourceStale("/utils/menus.jsp.include", 
                1112126361000l, "7.0.2.0"))
            return true;
        
        if (sci.isResourceStale("/utils/footer.jsp.include", 
                1112126361000l, "7.0.2.0"))
            return true;
        
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 
                1112126361000l, "7.0.2.0"))
            return true;
        

        return false;
    }

    /**
     * Writes the whole page into a buffered writer, because the early login forward and the final
     * forward both need a response with nothing yet sent to the client; any throwable that escapes
     * reaches the container's page-exception handling at the end.
     */
    public void _jspService(HttpServletRequest request,  
            HttpServletResponse response) 
        throws IOException, ServletException 
    {
        getServletConfig().getServletContext();
        Object                 page           = this;
        // A 65536-char buffer with autoflush; clear() and forward() further down only work while
        // nothing has been flushed to the client.
        PageContext            pageContext    = JspFactory.getDefaultFactory().getPageContext(this,
                                                            request, response, null, true, 65536, true);
        JspWriter              out            = pageContext.getOut();
        final JspWriter        __out          = out;
        // getSession(true) creates a session when none exists, so the context lookup below always
        // has a session to read.
        HttpSession            session        = request.getSession(true);
        try {
            out.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n\n");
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

      // Suppress caching
      response.setHeader ("Pragma", "no-cache");
      response.setHeader ("Expires", "-1");
      response.setHeader ("Cache-Control", "no-cache");
      
            out.print("\n\n");
            out.print("\n\n");
            // The same charset constant is written again into the meta tag in the head, so the
            // HTTP header and the document agree.
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE); out.print("\n");


      // The context is stored in the session under "ctx" and carries the security, locale, GUI,
      // database and performance state used throughout this method.
      AustinContext austinContext = (AustinContext) session.getAttribute("ctx");
      if (austinContext == null)
      {
        // Double-checked creation: the lock on the session plus a second lookup keep two
        // simultaneous first requests from each storing their own context.
        synchronized (session)
        {
          austinContext = (AustinContext) session.getAttribute("ctx");
          if (austinContext == null)
          {
            // new session made;
            austinContext = new AustinContext();
            session.setAttribute("ctx", austinContext);
          }
        }
      }

      out.print("\n");

      // All request parameters below are read through this wrapper rather than the raw request.
      final FuzaoRequest fuzaoRequest = new FuzaoRequest(request);

      // Check if we need to get a new context based on the fuzao login params.
      final String trigoLogin = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);
      // When a trigo_login value is present, the context reloads its login data from the request
      // before validity is checked, so the check below sees the result.
      if (null != trigoLogin)
      {
        austinContext.initializeContextFromRequest(fuzaoRequest);
      }

      // For an invalid security context, the forward URL keeps this exact URI and query only for
      // the secure-invoker page or when trigo_login was sent, and is null otherwise. The return
      // comes before the inner try, so no thread registration or performance cleanup is involved.
      if (!((ISecurityAuthenticationHandler)austinContext.getSecurityContext()).isValid())
      {
        String forwardURL =
            subMenu != ResourceList.PAGE_OBJ_SECURE_INVOKER && null == trigoLogin ? 
            null : (fuzaoRequest.getRequestURI() + (null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString()));
        
        austinContext.getGUIContext().setJSPForwardURL(forwardURL);

        out.print("\n");
        // Discards everything printed so far, which the 64 KB buffer still holds; forward() would
        // fail if any of it had reached the client.
        out.clear();
        pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(austinContext,ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        return;
      }

      try
      {
            // Registration is paired with FuzaoThread.unregisterThread in the finally block below,
            // and the "Page::" timing begun next is ended there too, so both cover every exit from
            // this try.
            FuzaoThread.registerJSP(austinContext.getPageURL(subMenu));
            austinContext.getPerfLog().reset();
            austinContext.getPerfLog().begin("Page::" +
                                             austinContext.getPageURL(subMenu));
            // page priv check
            boolean isPriv = subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE ||
                    subMenu == ResourceList.PAGE_OBJ_SIGN_OUT ||
                    ((ISecurityAccessHandler)austinContext.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(
                    austinContext.getPageId(subMenu) + "__view"));
            // isPriv starts as "may view": true for the no-privilege and sign-out pages, or when
            // the user has access to the page id plus "__view". The exempt pages are OR-ed in and
            // the result is negated, so from here isPriv is true only when that access is lacking
            // and subMenu is none of the exempt pages.
            boolean isNoPrivilegePriv = isPriv;
	    isNoPrivilegePriv = isNoPrivilegePriv || subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY;
	    isNoPrivilegePriv = isNoPrivilegePriv || subMenu == ResourceList.PAGE_OBJ_RENDERER;
	    isNoPrivilegePriv = isNoPrivilegePriv || subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP;
	    isNoPrivilegePriv = isNoPrivilegePriv || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT;
            isPriv = ! isNoPrivilegePriv;

            // Pages flagged Austin-only also fail whenever isAustin() is false for this context.
            boolean onlyAustinPrivInsufficient = austinContext.getPageAustinOnlyFlag(subMenu) && !austinContext.isAustin();
            // A failed check does not stop rendering: it marks the context invalid, and the body
            // section later prints a warning in place of the form.
            if (isPriv || onlyAustinPrivInsufficient)
            {
                // Exempting HELP pages
                if (austinContext.getPageId(subMenu).indexOf("HELP_") != 0)
                    austinContext.setValid(false);
            }
            austinContext.getGUIContext().setCurrentSubMenu(subMenu);
            // The company in effect for this context, used below as the logged company when
            // isAustin() is true.
            int companyId = austinContext.getCompanyId();

            out.print("\n\n");
            out.print("\n");
            out.print("\n");
            out.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n");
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
            	            // When GB18030_enabled is "on", this inline font style is spliced into
            	            // the table cell of the popup built by the JavaScript show() function;
            	            // otherwise nothing is inserted there.
            	            String fontSetting = "";          
            if (Configuration.getValue("GB18030_enabled", "off").equals("on"))
            {
            	fontSetting = "style=\"font-family:宋体-18030\"";
            } 
            
            out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by asmith, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
            out.print(String.valueOf(fontSetting));
            out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
            out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

	    // Server-side timer for the page; the footer reads getDiff() after stop(), shows it as
	    // server time and passes it to AustinPerformance.
	    final AustinTimer timer = new AustinTimer();

      // The locale override is applied before the html tag is written, so the RTL check and every
      // message below use it. Tokens split on "_" fill language, region and variant in that order:
      // "fr_CA" gives "fr", "CA" and an empty variant, and any token after the third is ignored.
      if (null != fuzaoRequest.getParameter("locale"))
      {
        final String locale = fuzaoRequest.getParameter("locale");
        String language = "";
        String region = "";
        String variant = "";

        final StringTokenizer tokenizer = new StringTokenizer(locale, "_");
        if (tokenizer.hasMoreTokens()) 
        {
	  language = tokenizer.nextToken();
	  if (tokenizer.hasMoreTokens()) 
          {
	      region = tokenizer.nextToken();
	      if (tokenizer.hasMoreTokens()) 
              {
	          variant = tokenizer.nextToken();
	      }
	  }
        }        
        austinContext.getLocaleContext().setLocale(new Locale(language, region, variant));
      }

            // Activity logging runs only when the lowest bit of the user's log flag is set: a flag
            // of 3 logs the visit, a flag of 2 does not.
            if ((((IUserData)austinContext.getSecurityContext()).getLogFlag() & 0x01) == 1)
            {
                // log the page visited
                int userId = ((IUserData)austinContext.getSecurityContext()).getUserId();
                // Austin contexts log the company currently in effect; other users log the company
                // from their own security data.
                int logCompanyId = 0;
                if (austinContext.isAustin())
                    logCompanyId = companyId;
                else
                    logCompanyId = ((IUserData)austinContext.getSecurityContext()).getCompanyId();

                // Inserts one row per page view holding the user, the company, subMenu and the
                // current time.
                GenSecLogUseractivityTable.insert(
                    austinContext,
                    new GenSecLogUseractivity(userId, logCompanyId, subMenu,
                    new Date()));
            }
            austinContext.getLocalContext().setPage(subMenu);
            // Header timing starts here and ends right after the hidden page-id inputs are
            // written.
            austinContext.getPerfLog().begin("Page::Header::" + 
                austinContext.getPageURL(subMenu));
            // A display_look parameter rebuilds the look before the stylesheet, fonts and
            // paragraphs below are read from it; moving this later would render the old look.
            if (null != fuzaoRequest.getParameter("display_look"))
            {
                austinContext.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
            }

            out.print("\n\n<html ");
            // When the current locale is a bidirectional region, the whole document is switched to
            // right-to-left.
            if (LocaleUtils.isBidiRegion(austinContext.getLocaleContext().getLocale()))
            {
                out.print(" dir=\"RTL\" ");
            }
            out.print(">\n<head>\n<title>");
            out.print(String.valueOf(Tools.displayTitle(austinContext, subMenu)));
            out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
            out.print(String.valueOf(Const.CHARSET_VALUE));
            out.print("\">\n\n");

            out.print(String.valueOf(UtilBean.getHeadFont()));
            out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
            out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");


            out.print("\n\n");
            out.print(String.valueOf(austinContext.getGUIContext().getLook().getStyleSheet()));
            out.print("\n\n");
            out.print(String.valueOf(UtilBean.getAppFont(austinContext)));
            out.print("\n\n");

                // Session length in seconds, with 1800 as the default given to checkInt; the
                // keep-alive prompt fires one sixth of it before expiry. With 1800,
                // refreshInterval is 300, every timer below uses (1800 - 300) * 1000 = 1500000 ms,
                // and the message argument refreshInterval / 60 is "5".
                int maxInactiveInterval = StringUtils.checkInt
                        (Configuration.getValue("max_inactive_interval"), 1800);
                int refreshInterval = maxInactiveInterval / 6;
            
            // The emitted script compares the time since the last post with that threshold. Once
            // it is reached, a confirm dialog submits reset_session_form to /blank.jsp to touch
            // the session and re-arms the timer; before that, it re-arms for the time remaining.
            // IE4 posts through a hidden iframe, and other browsers through a small popup window.
            out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            out.print(String.valueOf((maxInactiveInterval - refreshInterval) * 1000));
            out.print(")\n        {\n            if (window.confirm(\"");
            out.print(common.util.StringUtils.escapeForJS(String.valueOf(austinContext.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{((refreshInterval/60) + "")}))));
            out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print(String.valueOf((maxInactiveInterval - refreshInterval) * 1000));
            out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print(String.valueOf((maxInactiveInterval - refreshInterval) * 1000));
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            out.print(String.valueOf((maxInactiveInterval - refreshInterval) * 1000));
            out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
            // The message is escaped twice because it sits inside a JavaScript string that is
            // itself inside a writeln('...') literal written into the popup.
            out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(austinContext.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{((refreshInterval/60) + "")})))));
            out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print(String.valueOf((maxInactiveInterval - refreshInterval) * 1000));
            out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print(String.valueOf((maxInactiveInterval - refreshInterval) * 1000));
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print(String.valueOf((maxInactiveInterval - refreshInterval) * 1000));
            out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print(String.valueOf((maxInactiveInterval - refreshInterval) * 1000));
            out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
            out.print(String.valueOf(UtilBean.getToolbarPos(austinContext)));
            out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

            // The breadcrumb is built from the current page outward: tempTrailBuffer holds the
            // trail so far, and each parent is prepended as a link followed by a separator.
            StringBuffer pageTrailBuffer = new StringBuffer();
            StringBuffer tempTrailBuffer = new StringBuffer();
            String trailName = null;
            TopMenu2 menu = austinContext.getMenu(subMenu);

            // The scheme is taken from the current page's menu before the loop replaces menu, so
            // every separator uses this page's scheme.
            IColorScheme schemeViewSubMenu = 
                austinContext.getGUIContext().getColorScheme(menu.getColorSchemeName());
            pageTrailBuffer.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

            tempTrailBuffer.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
            tempTrailBuffer.append("<b><font color='#111111'>");
            tempTrailBuffer.append(menu.getMainPageName(austinContext));
            tempTrailBuffer.append("</font></b></td>");

            // Example with menus A, B and C, this page under C: the trail starts as C's main page
            // name, unlinked. B has a parent, so it shows its main page name, giving B-link,
            // separator, C. A is the root, so it shows its menu name, giving A-link, separator,
            // B-link, separator, C.
            while (menu.getParentMenu() != null)
            {
                menu = menu.getParentMenu();

                if (null == menu.getParentMenu())
                    trailName = menu.getName(); 
                else
                    trailName = menu.getMainPageName(austinContext);

                // Starting a fresh buffer and appending the previous one last is what puts the
                // parent in front.
                StringBuffer buffer  = tempTrailBuffer;
                tempTrailBuffer = new StringBuffer();

                tempTrailBuffer.append("<td valign='middle' nowrap style='font-size:7pt'>");
                tempTrailBuffer.append("<a target=rightframe href='");
                tempTrailBuffer.append(austinContext.getPageURL(menu.getMainPageId()));
                tempTrailBuffer.append("'>");
                tempTrailBuffer.append("<b><font color='#111111'>");
                tempTrailBuffer.append(trailName);
                tempTrailBuffer.append("</font></b></a></td>");

                // Separate the trail entries with the separator image
                tempTrailBuffer.append("<td valign='middle'>"
                    + schemeViewSubMenu.getSeparatorImgTag(austinContext) + "</td>");


                tempTrailBuffer.append(buffer);
            }

            // The finished trail is written by the script below into the parent window's
            // path_of_active_page element.
            pageTrailBuffer.append(tempTrailBuffer);
            pageTrailBuffer.append("</tr></table>");

            out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
            // Pages with the add flag push a link to themselves into the LastVisitedModule of the
            // frame reached through top.frames[0].frames[0].frames[0]. Each frame level is
            // null-checked, so the script does nothing when the page is not inside that frame set.
            if (austinContext.getPageAddFlag(subMenu))
            {
                String linkTag = 
		    "<a class=popupMenu target=rightframe href=\""
                    + austinContext.getPageURL(subMenu) + "\">"
		    + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" " +
			"onMouseOut=this.style.backgroundColor=\"\">"
		    + austinContext.getPageTitle(subMenu) + "</td></a>";
		out.print("\n   page_bookmark_mylinks_submenu_id = '");

		out.print(String.valueOf(austinContext.getPageId(subMenu)));
out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
out.print(String.valueOf(subMenu));
out.print("', '");
// linkTag contains quotes, so it is JS-escaped before going into the single-quoted addLink
// argument.
out.print(String.valueOf(StringUtils.escapeForJS(linkTag)));
out.print("');\n           }\n        }\n    }\n");
}
            out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
            out.print(String.valueOf(pageTrailBuffer.toString()));
            out.print("\";\n    }\n}\n\n</script>\n\n");
            // These hidden inputs expose both the numeric page id and its string id to page
            // scripts.
            out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
            out.println("<input type=hidden name=pageStr value='" + austinContext.getPageId(subMenu) + "'>");
            austinContext.getPerfLog().end("Page::Header::" +
                                           austinContext.getPageURL(subMenu));
            austinContext.getPerfLog().begin("Page::Body::" +
                                           austinContext.getPageURL(subMenu));
            // For an invalid context, a warning replaces the form, and valid is reset to true: the
            // flag lives on the session-held context, and this page sets it back nowhere else.
            if (! austinContext.isValid())
            {
                out.println(austinContext.getGUIContext().getLook().startParagraph(
                    subMenu, "Warning", -1));
                out.println("You do not have privilege to access this page.<br>");
                out.println(austinContext.getGUIContext().getLook().endParagraph());
                austinContext.setValid(true);
            }
            else
            {
            
            // SMARTRENDERER gives client scripts two JS-escaped messages, for sync failure and
            // item modification.
            out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
            out.print(String.valueOf(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
            out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
            out.print(String.valueOf(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
            out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
            // check_upload_file requires the file field to be filled and its last four characters,
            // lowercased, to be ".zip". For example, "ENV.ZIP" passes, while "env.tar" shows the
            // zip error and cancels the submit.
            out.print("\n\n<script language=\"JavaScript\">\n\nfunction check_status_form(id) {\n    document.status_sch_form.sch_id.value = id;\n    document.status_sch_form.submit();\n    return true;\n}\n\nfunction check_upload_file() {\n\n    var s = \"\";\n    var f = document.upload_file;\n    var fileName = f.file.value;\n    s += checkText(f.file, \"");
            out.print(String.valueOf(austinContext.getMessage(ResourceList.FILE_INFO_FILE).toString()));
            out.print("\");\n    if (s == \"\")\n    {\n        var name = fileName.substring(fileName.length-4).toLowerCase();\n        if(name == \".zip\")\n        {\n            return true;\n        }\n        else\n        {\n            showFormError('");
            out.print(String.valueOf(austinContext.getMessage(ResourceList.IMPEXP_ERROR_ZIP_FILE).toString()));
            out.print("');\n            return false;\n        }\n    }\n    else\n    {\n        showFormError(s);\n        return false;\n    }\n\n\n}\n</script>\n");
            out.print(String.valueOf(austinContext.getGUIContext().getLook().startParagraph(subMenu, austinContext.getMessage(ResourceList.ENVEXPIMP_INFO_IMPORT_COMP_ENV).toString(), -1)));
            // The form posts multipart data to the fetch-execute page with doit=upload_file, and
            // only when check_upload_file returns true.
            out.print("\n<form method=post name=\"upload_file\" action=\"");
            out.print(String.valueOf(Tools.getURL(austinContext,ResourceList.PAGE_OBJ_FETCH_EXECUTE)));
            out.print("\" enctype='multipart/form-data' onsubmit='return check_upload_file()'>\n   <table border=0>\n      <tr>\n         <td colspan=2>");
            out.print(String.valueOf(austinContext.getMessage(ResourceList.ENVEXPIMP_INFO_SELECT_FILE).toString()));
            out.print("</td>\n      </tr>\n      <tr>\n         <td>");
            out.print(String.valueOf(austinContext.getMessage(ResourceList.ENVEXPIMP_INFO_FILE).toString()));
            out.print(" </td>\n         <td><input class='form' type=file name=file>   \n      </tr>\n   </table>\n   <input type=hidden name=doit value=\"upload_file\">\n   ");
            out.print("\n   ");
            out.print(String.valueOf(UtilBean.getSubmitButton(austinContext,austinContext.getMap(ResourceList.ENVEXPIMP_MAP_IMPORT_ENV),"upload_file",true)));
            out.print("\n</form>\n");
            out.print(String.valueOf(austinContext.getGUIContext().getLook().endParagraph()));
            out.print("\n\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n\n<!-- start footer -->\n\n");
  }

            // Both the warning branch and the form branch reach this point, so the body timing
            // always gets its end call.
            austinContext.getPerfLog().end("Page::Body::" + 
                                           austinContext.getPageURL(subMenu));
            // initialTime was set in the first script of the head, so this difference is client
            // milliseconds up to the footer.
            out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
            // Failures while stopping the timer or updating statistics are only printed, so they
            // cannot trigger the error output below.
            try
            {
                timer.stop();
                out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
                AustinPerformance.update(subMenu, timer.getDiff());
            }
            catch(Throwable th)
            {
                th.printStackTrace();
            }
            out.print("\n// alert(sPerformance);\n</script>\n\n");
            out.println(austinContext.getGUIContext().getLook().displayBottomRow(subMenu));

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
        catch (Throwable throwable)
        {
            // Default error output: a script that sends the top window to the static error page.
            String errorHTML = "<script language=\"JavaScript\">\n"
                + "top.document.location.href = \""
                + Tools.getURL(austinContext, ResourceList.PAGE_OBJ_STATIC_ERROR)
                + "\"\n"
                + "</script>\n";

            try
            {
                // Logging and building the stack trace sit in their own try, whose throwables are
                // ignored, and the finally still prints errorHTML, so a failure there does not
                // suppress the error output.
                if (! (throwable instanceof AustinException))
                    Logger.getLogger("jsp.footer").error("Not an AustinException", throwable);

                // show the exception to superuser
                if ("true".equals(Configuration.getValue("exception_visible", "")) &&
                    austinContext.isAustin())
                {
                    CharArrayWriter cw = new CharArrayWriter(1000);
                    PrintWriter pw = new PrintWriter(cw);
                    throwable.printStackTrace(pw);
                    errorHTML = UtilBean.showError(austinContext, cw.toString());
                    pw.close();
                }
            }
            catch (Throwable ignore) { }
            finally
            {
                out.println(errorHTML);
            }
        }
        finally
        {
            try
            {
                // Cleanup order: release database resources, close the "Page::" timing, open a
                // transaction so dump() runs inside it, then commit. Any failure rolls back and is
                // logged under jsp.footer, and the nested finally cleans up again either way.
                austinContext.getDBContext().cleanUp();
                austinContext.getPerfLog().end("Page::" + 
                    austinContext.getPageURL(subMenu));
                austinContext.getDBContext().useTransaction();
                austinContext.getPerfLog().dump();
                austinContext.getDBContext().commit();
            }
            catch (Throwable th)
            {
                austinContext.getDBContext().rollback();
                th.printStackTrace();
                Logger.getLogger("jsp.footer").error("Performance: rollback", th);
            }
            finally
            {
                austinContext.getDBContext().cleanUp();
            }
            // Matches registerJSP at the start of the try and runs after every exit from it,
            // errors included.
            FuzaoThread.unregisterThread();
        }

        // redirect to another url if needed...
        if ((null != austinContext) &&
            (null != austinContext.getGUIContext()) &&
            (austinContext.getGUIContext().isJSPForwardSet())
           )
        {
          // append the forward parameters to the forward URL
          // and send the concatenated string into JSP forward
          final StringBuffer uriParams = new StringBuffer("");
          // Forward parameters become a query string in the HashMap's iteration order, with "?"
          // before the first and "&" before the rest: {a=1, b=2} yields "?a=1&b=2". Keys and
          // values are appended as they are.
          final HashMap paramMap = austinContext.getGUIContext().getJSPForwardParams();

          if (paramMap != null && paramMap.size() > 0)
          {
            int count = 0; // we need to check if the param is the first one
                           // or not. For the first one, we need to add ? to
                           // it, while the remaining just need "&" before it.

            final Set paramSet = paramMap.entrySet();

            for (Iterator iter = paramSet.iterator(); iter.hasNext();)
            {
              final Map.Entry element = (Map.Entry) iter.next();
              final String oldKey = (String) element.getKey();
              final String key = oldKey;
              final String oldValue = (String) element.getValue();

              final String value = oldValue;

              if (count == 0)
              {
                uriParams.append("?" + key + "=" + value + "");
              }
              else
              {
                uriParams.append("&" + key + "=" + value + "");
              }
              count++;
            }
          }

          // The parameters are encoded as UTF-8 bytes, which are then
          // read back as ISO-8859-1
          final String path = austinContext.getGUIContext().getJSPForwardURL() +
              new String(uriParams.toString().getBytes("UTF-8"), "ISO8859-1");

          // Reading the UTF-8 bytes back as ISO-8859-1 gives one char per byte, so "é" becomes two
          // chars in the path. The stored URL is then cleared so that a later request on this
          // session does not repeat the forward.
          austinContext.getGUIContext().setJSPForwardURL(null);
          out.clear(); // clean-up buffers to get a good launching of 'pageContext.forward()'
          pageContext.forward(path);
          return;
        }
        out.print("\n");
        out.print("\n");
        out.print("\n");

        }
        catch (Throwable t) {
            // popBody unwinds any nested body writers until out is the original writer again, then
            // the throwable goes to WebLogic's page-exception handling.
            while (out != null && out != __out) { out = pageContext.popBody(); }
	    ((PageContextImpl)pageContext).handlePageException(t);
        }
    }
}
