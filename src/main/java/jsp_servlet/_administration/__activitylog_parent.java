/*
 * Renders an administration parent page as a servlet and links to up to three sub-pages. The
 * request first gets a session-scoped context; unauthenticated users are forwarded to the login
 * page. The page then checks the user's view right, may record the hit in the user activity table,
 * and writes the HTML head, session keep-alive scripts and breadcrumb. The body is a described
 * paragraph for each sub-page the user may view. A finally block closes the database context,
 * saves the performance log in its own transaction and unregisters the thread, and a forward set
 * on the GUI context during rendering then replaces the output.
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
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.security.ObjectActionInfo;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.util.Configuration;
import common.util.FuzaoThread;
import common.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public final class __activitylog_parent extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

  /**
   * Identifies this page to the context. It is the key for the menu entry, view-right check, page
   * title and URL, activity log row and performance statistics.
   */
  static int subMenu = ResourceList.PAGE_OBJ_ADM_ALG_PARENT;

  /**
   * Returns true as soon as the page or any of its five included fragments reports stale against
   * its recorded timestamp, so the container can tell whether to reload the page.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker baseCtx = (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();
    weblogic.servlet.jsp.StaleChecker fileCtx = null;
    long result = 0L;
    if (baseCtx.isResourceStale("/administration/activitylog_parent.jsp", 1112127065000l, "7.0.2.0")) return true; 
    if (baseCtx.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0")) return true; 
    if (baseCtx.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0")) return true; 
    if (baseCtx.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0")) return true; 
    if (baseCtx.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0")) return true; 
    if (baseCtx.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0")) return true; 
    return false;
  }

  /**
   * Runs the same staleness checks as _isStale, but against a checker passed in, so it can be
   * called without a servlet instance.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker baseCtx) {
    weblogic.servlet.jsp.StaleChecker fileCtx = null;
    long result = 0L;
    if (baseCtx.isResourceStale("/administration/activitylog_parent.jsp", 1112127065000l, "7.0.2.0")) return true; 
    if (baseCtx.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0")) return true; 
    if (baseCtx.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0")) return true; 
    if (baseCtx.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0")) return true; 
    if (baseCtx.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0")) return true; 
    if (baseCtx.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0")) return true; 
    return false;
  }

  /**
   * Only the outer catch at the end covers the whole method. The early return to the login page
   * runs before the inner try, so that path skips the finally-block cleanup and the thread
   * unregistration.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException {
    javax.servlet.ServletConfig config = this.getServletConfig();
    javax.servlet.ServletContext application = config.getServletContext();
    Object page = (Object) this;
  // Uses the session, a 65536-character buffer and autoflush.
  PageContext pageContext=JspFactory.getDefaultFactory().getPageContext(this,request,response,null,true,65536,true);
    JspWriter out = (JspWriter) pageContext.getOut();
    JspWriter _originalOut = out; 
    // getSession(true) makes a session if none exists. The session is needed because the shared
    // context is kept in it as "ctx".
    HttpSession session = ((HttpServletRequest)request).getSession(true);
      try {
    
      out.print("<!---- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n -- restricted by GSA ADP Schedule Contract with IBM Corp.\n-->\n\n");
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
      // These three headers tell browsers and proxies not to cache the page, so every visit
      // reaches the server and rechecks rights. They must be set before the response is committed.
      response.setHeader("Pragma","no-cache");
      response.setHeader("Expires","-1");
      response.setHeader("Cache-Control","no-cache");
      out.print("\n\n");
      out.print("\n\n");
      // The content type is set after some text has already been printed. That works only because
      // the output is still buffered and uncommitted.
      response.setContentType("text/html; charset="+common.util.Const.CHARSET_VALUE);
      out.print("\n");
      
    // Double-checked creation: a cheap unlocked read first, then a second read under the session
    // lock. Two parallel requests in one session therefore never each store a different context.
    AustinContext ctx = (AustinContext) session.getAttribute("ctx");
    if (ctx == null)
    {
        synchronized(session)
        {
            ctx = (AustinContext) session.getAttribute("ctx");
            if (ctx == null) 
            {
                ctx = new AustinContext();
                session.setAttribute("ctx", ctx);
            }
        }
    }
    out.print("\n");
  FuzaoRequest fuzaorequest = new FuzaoRequest(request);

    // A value for trigo_login re-initialises the context from this request before the validity
    // check below, so that check already sees the state it sets up.
    String strLogin = StringUtils.checkString(fuzaorequest.getParameter("trigo_login"), null);
    if (null != strLogin)
    {
        ctx.initializeContextFromRequest(fuzaorequest);
    }

    // An invalid security context sends the user to the login page, and nothing else on this page
    // is rendered.
    if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
    {
        // The forward URL stays null for an ordinary page without a login parameter, which clears
        // any earlier target. Otherwise it is the current URI plus the query, e.g.
        // "/administration/activitylog_parent.jsp" with query "a=1" becomes
        // "/administration/activitylog_parent.jsp?a=1".
        String jspForwardURL = null;
        if (__activitylog_parent.subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER
            || (null != strLogin)
        )
        {
            jspForwardURL = fuzaorequest.getRequestURI() + (null == fuzaorequest.getQueryString() ? "" : "?" + fuzaorequest.getQueryString());
        }
        ctx.getGUIContext().setJSPForwardURL(jspForwardURL);
        out.print("\n");
          // Discards everything buffered so far, because a forward requires a response that has
          // not been committed. The page context at line 71 uses a 65536-character buffer, so this
          // works only while the output is still inside that buffer.
          out.clear();
        // Tools.getURL resolves the login page's URL from the context, and the forward hands the
        // request over.
        pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    
        return;
    }

    try
    {        
        // Binds the page URL to the current thread. The finally block always undoes this with
        // unregisterThread, even when a later step throws.
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));    
        // Clears earlier measurements before the outer "Page::" span begins. That span ends in the
        // finally block just before the log is dumped.
        ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
        
        // A page is denied when the user lacks the "<pageId>__view" action, unless the page is one
        // of the exempt ids. The "no privilege" and "sign out" pages are exempt from the start.
        boolean bPageDenied = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
            && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
            && !((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"));

        // Allow access to company picker and startup pages
        bPageDenied &= subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY 
            && subMenu != ResourceList.PAGE_OBJ_RENDERER
            && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
            && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
            ;
        // Independently of rights, a page flagged for Austin only is denied whenever
        // ctx.isAustin() is false.
        boolean bPageAustinOnlyDenied = ctx.getPageAustinOnlyFlag(subMenu)
                    && !ctx.isAustin()
            ;
        if (bPageDenied || bPageAustinOnlyDenied)
        {
            // Deny access to the page, except for help pages.
            if (ctx.getPageId(subMenu).indexOf("HELP_") != 0)        
            {
                // Only marks the context. Header and scripts still render, and the body branch at
                // the valid check replaces the page content with a warning. A page id that begins
                // with "HELP_" (indexOf returns 0) is never marked, e.g. "HELP_X"; "ADM_HELP_X"
                // returns 4 and is marked.
                ctx.setValid(false);
            }
        }

        ctx.getGUIContext().setCurrentSubMenu(subMenu);
        // Kept for the activity log, which uses this company for Austin users instead of the
        // user's own company.
        int COMPANY_ID = ctx.getCompanyId();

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
  // Empty unless GB18030_enabled is "on"; the default "off" leaves it empty. The value is inserted
  // into the popup table cell of the show() script below.
  String style = "";
    if(Configuration.getValue("GB18030_enabled","off").equals("on")){
        style = "style=\"font-family:宋体-18030\"";
    }
    out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by rroe, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
    out.print(String.valueOf(style));
    out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
    out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
    
        // The server time reported in the footer script is measured by this timer, from here until
        // it is stopped near the end of the page.
        AustinTimer pageTimer = new AustinTimer();

        // A locale parameter such as "fr_CA" is split on "_" into language "fr", country "CA" and
        // variant "". "de_DE_EURO" also fills the variant, and tokens after the third are ignored.
        if (null != fuzaorequest.getParameter("locale"))
        {
            String lang = fuzaorequest.getParameter("locale");
            String country = "";
            String variant = "";

            StringTokenizer st = new StringTokenizer(lang, "_");
            if (st.hasMoreTokens())
            {
                lang = st.nextToken();
            }
            else
            {
                // With no tokens at all, e.g. an empty parameter, the locale becomes language "",
                // country "", variant "".
                lang = "";
            }
            if (st.hasMoreTokens())
            {
                country = st.nextToken();
            }

            if (st.hasMoreTokens())
            {
                variant = st.nextToken();
            }

            java.util.Locale locale = new java.util.Locale(lang, country, variant);

            // Set before the html tag is written, so the right-to-left check and every message and
            // title below use the new locale.
            ctx.getLocaleContext().setLocale(locale);
        }

        // Only bit 0 of the user's log flag matters. A flag of 3 gives 3 & 1 = 1 and writes a row;
        // a flag of 2 gives 0 and skips it.
        if ((((common.security.interfaces.IUserData)ctx.getSecurityContext()).getLogFlag() & 1) == 1)
        { // Write an entry into the Activity log for the page hit            
            int user_id = ((common.security.interfaces.IUserData)ctx.getSecurityContext()).getUserId();
            // Non-Austin users are logged under their own company; Austin users under the context
            // company read earlier.
            int company_id = !ctx.isAustin() ? ((common.security.interfaces.IUserData)ctx.getSecurityContext()).getCompanyId() : COMPANY_ID;
            GenSecLogUseractivity gen = new GenSecLogUseractivity(user_id, company_id, subMenu, new java.util.Date());
            // The insert runs through the context's database handling, which the finally block
            // cleans up and commits.
            GenSecLogUseractivityTable.insert(ctx, gen);
        } // Activity log
        
        ctx.getLocalContext().setPage(subMenu);
        // The header span ends after the hidden inputs, and the body span begins right after it.
        ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
    
        // Must run before getLook() is used for the stylesheet below, or this request would still
        // use the previous look.
        if (null != fuzaorequest.getParameter("display_look"))
        {
            ctx.getGUIContext().buildLook(fuzaorequest.getParameter("display_look"));
        }
    
        out.print("\n\n<html ");
        // Adds dir="RTL" only when the current locale is in a bidi region.
        if( common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale()) ) {
        out.print(" dir=\"RTL\" ");
        }
        out.print(">\n<head>\n<title>");
        out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
        out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
        out.print(String.valueOf(common.util.Const.CHARSET_VALUE));
        out.print("\">\n\n");
        out.print(String.valueOf(UtilBean.getHeadFont()));
        out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
        out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
        out.print("\n\n");
        out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
        out.print("\n\n");
        out.print(String.valueOf(UtilBean.getAppFont(ctx)));
        out.print("\n\n");

        // Reset trigo session.
        int maxInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
        int warningInterval = maxInterval / 6;
    
        // The keep-alive scripts wait (maxInterval - warningInterval) * 1000 ms, e.g. (1800 - 300)
        // * 1000 = 1500000, after the last post. They then ask the user to confirm; if not yet
        // due, they re-arm for the time that is left.
        out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
        out.print(String.valueOf((maxInterval - warningInterval) * 1000));
        out.print(")\n        {\n            if (window.confirm(\"");
        // The message argument is the lead in whole minutes, e.g. 300 / 60 = 5. It is escaped once
        // because it lands directly inside a double-quoted JavaScript string.
        out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(warningInterval / 60) + ""}))));
        out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print(String.valueOf((maxInterval - warningInterval) * 1000));
        out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print(String.valueOf((maxInterval - warningInterval) * 1000));
        out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
        out.print(String.valueOf((maxInterval - warningInterval) * 1000));
        out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
        // Escaped twice because the message passes through two string literals: the one written
        // into the popup's script, and the outer single-quoted writeln argument.
        out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(warningInterval / 60) + ""})))));
        out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print(String.valueOf((maxInterval - warningInterval) * 1000));
        out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print(String.valueOf((maxInterval - warningInterval) * 1000));
        // An IE4 browser submits the reset form into a hidden iframe. Any other browser builds a
        // small popup window holding the form and its confirm prompt instead.
        out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print(String.valueOf((maxInterval - warningInterval) * 1000));
        out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print(String.valueOf((maxInterval - warningInterval) * 1000));
        out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
        out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
        out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
 StringBuffer p_breadcrumbBuffer = new StringBuffer();
        StringBuffer p_showBuffer = new StringBuffer();
        // The breadcrumb is built from the current menu up to the root. Each parent is prepended,
        // so the root ends up leftmost.
        TopMenu2 p_currMenu = ctx.getMenu(subMenu);
        IColorScheme p_colorScheme = ctx.getGUIContext().getColorScheme(p_currMenu.getColorSchemeName());
        p_breadcrumbBuffer.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");        
        p_showBuffer.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");        
        p_showBuffer.append("<b><font color='#111111'>");
        p_showBuffer.append(p_currMenu.getMainPageName(ctx));
        p_showBuffer.append("</font></b></td>");
        
        // For the chain C under B under root A, the loop first prepends a link for B named by
        // getMainPageName, then a link for A. Because A has no parent, it is named by getName().
        // The result reads A, separator, B, separator, C, and only C is not a link.
        while (p_currMenu.getParentMenu() != null)
        {
            p_currMenu = p_currMenu.getParentMenu();            
            String strName =null== p_currMenu.getParentMenu() ? p_currMenu.getName() : 
                                                        p_currMenu.getMainPageName(ctx);
                                                                                                       
            // Keeps what was built so far, so the new link cell and separator can be written first
            // and the older cells appended after them.
            StringBuffer newBuf = p_showBuffer;
            p_showBuffer = new StringBuffer();            
            p_showBuffer.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='" + 
                                ctx.getPageURL(p_currMenu.getMainPageId()) 
                                + "'><b><font color='#111111'>" 
                                + strName +"</font></b></a></td>");   
            p_showBuffer.append("<td valign='middle'>"
                + p_colorScheme.getSeparatorImgTag(ctx)
                + "</td>");   
            p_showBuffer.append(newBuf);          
        }
        
        p_breadcrumbBuffer.append(p_showBuffer);
        p_breadcrumbBuffer.append("</tr></table>");
        out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
        
        // Only for pages flagged as addable. The script hands the page's link HTML to the left
        // frame's last visited module, if that frame chain exists. The HTML is escaped because it
        // sits inside a single-quoted JavaScript string.
        if (ctx.getPageAddFlag(subMenu))
        {
            String strHTML = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" +
                "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                    ctx.getPageTitle(subMenu) + "</td></a>";
            out.print("\n   page_bookmark_mylinks_submenu_id = '");
            out.print(String.valueOf(ctx.getPageId(subMenu)));
            out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
            out.print(String.valueOf(subMenu));
            out.print("', '");
            out.print(String.valueOf(StringUtils.escapeForJS(strHTML)));
            out.print("');\n           }\n        }\n    }\n");
        }
        // Puts the finished breadcrumb into the parent window's "path_of_active_page" element, if
        // the parent window has one. The breadcrumb's own attributes are single-quoted, since the
        // whole string sits inside a double-quoted literal.
        out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
        out.print(String.valueOf(p_breadcrumbBuffer.toString()));
        out.print("\";\n    }\n}\n\n</script>\n\n");

        // Exposes both the numeric page id and its string id in the page.
        out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
        out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");
        ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
        ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));
        // A page marked invalid above shows only the warning paragraph. The flag is then set back
        // to true, so the session-wide context does not deny the next page too.
        if (!ctx.isValid())
        {
            out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
            out.println("You do not have privilege to access this page.<br>");
            out.println(ctx.getGUIContext().getLook().endParagraph());
            ctx.setValid(true);
        }
        else
        {
    
        // Puts the two localised error messages into a global SMARTRENDERER object, escaped for
        // their double-quoted string literals.
        out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
        out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
        out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
        out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
        out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
  // Built from the request here and rendered after the sub-page paragraphs as the back-link table.
  common.selectBeans.BackLink backLink = new common.selectBeans.BackLink(fuzaorequest);
    out.print("\n");

    // Each of the three sub-page paragraphs appears only if the user holds that sub-page's view
    // action, so a user may see between zero and three. Each paragraph is titled and linked
    // through the look and shows the page description.
    if(( (ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess( ObjectActionInfo.PAGE_OBJ_ADM_ALG_MAIN__view) ) {
    out.print("\n");
    out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_ADM_ALG_MAIN, ctx.getPageTitle(ResourceList.PAGE_OBJ_ADM_ALG_MAIN), ResourceList.PAGE_OBJ_ADM_ALG_MAIN,fuzaorequest)));
    out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_ADM_ALG_MAIN)));
    out.print("\n");
    out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
    out.print("\n");
    }
    out.print("\n");

    if(( (ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess( ObjectActionInfo.PAGE_OBJ_ADM_ALG_VIEWLOG__view) ) {
    out.print("\n");
    out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_ADM_ALG_VIEWLOG, ctx.getPageTitle(ResourceList.PAGE_OBJ_ADM_ALG_VIEWLOG), ResourceList.PAGE_OBJ_ADM_ALG_VIEWLOG,fuzaorequest)));
    out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_ADM_ALG_VIEWLOG)));
    out.print("\n");
    out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
    out.print("\n");
    }
    out.print("\n");

    if(( (ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess( ObjectActionInfo.PAGE_OBJ_ADM_LOGIN_HISTORY_VIEW__view) ) {
    out.print("\n");
    out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_ADM_LOGIN_HISTORY_VIEW, ctx.getPageTitle(ResourceList.PAGE_OBJ_ADM_LOGIN_HISTORY_VIEW), ResourceList.PAGE_OBJ_ADM_LOGIN_HISTORY_VIEW,fuzaorequest)));
    out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_ADM_LOGIN_HISTORY_VIEW)));
    out.print("\n");
    out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
    out.print("\n");
    }
    out.print("\n");

    out.print(String.valueOf(backLink.displayBackTable(ctx)));
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");

    out.print("\n\n\n<!-- start footer -->\n\n");
        }

        // -- performance --
        ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
    // The client time is measured in the browser, from the initialTime set in the head script to
    // this point.
    out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
 // Failures while stopping the timer or updating the per-page statistics are only printed, so they
 // cannot switch the page to the error script.
 try
        {
            pageTimer.stop();
            out.println("sPerformance += \"[Server (ms): " + pageTimer.getDiff() + "]\";");

            // Records this page's server time under its page id.
            AustinPerformance.update(subMenu, pageTimer.getDiff());
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    
        out.print("\n// alert(sPerformance);\n</script>\n\n");

        // The look writes the bottom row for this page before the document is closed.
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
        // The default error output is a script that sends the whole window to the static error
        // page.
        String strScript = "<script language=\"JavaScript\">\n" +
                "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                "</script>\n";
        try 
        {
            // Log all except Austin exception
            if (!(e instanceof AustinException))
            {
                // Exceptions of the application's own type are not logged here; every other
                // throwable goes to the "jsp.footer" logger.
                Logger.getLogger("jsp.footer").error("Not an AustinException", e);
            }
            // Only when exception_visible is "true" and the context is an Austin context is the
            // redirect replaced with the stack trace, formatted by UtilBean.showError. The
            // CharArrayWriter's 1000 is only its starting capacity.
            if ("true".equals(Configuration.getValue("exception_visible","")) &&
                ctx.isAustin())
            {
                java.io.CharArrayWriter caw = new java.io.CharArrayWriter(1000);
                java.io.PrintWriter pw = new java.io.PrintWriter(caw);
                e.printStackTrace(pw);
                strScript = UtilBean.showError(ctx, caw.toString());
                pw.close();
            }
        }
        catch (Throwable t)
        { 
            // ignored; the error script is still written below
        }
        finally 
        {
            // Written from finally, so the default redirect still goes out if logging or
            // formatting the trace fails.
            out.println(strScript); 
        }
    }
    finally
    {
        try
        {
        try
        {
            // Cleans the database context before the performance log is written, then runs the log
            // write in a fresh transaction of its own.
            ctx.getDBContext().cleanUp();            

            // -- performance  log--
            ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));

            ctx.getDBContext().useTransaction();
            ctx.getPerfLog().dump();
            ctx.getDBContext().commit();            
        }
        catch (Throwable t){
            // A failed dump or commit is rolled back and logged, and cleanUp still runs in the
            // inner finally.
            ctx.getDBContext().rollback();      
            t.printStackTrace();
            Logger.getLogger("jsp.footer").error("Performance: rollback", t);
        }
        
        finally 
        {
            ctx.getDBContext().cleanUp();           
        }
        }
        finally
        {
       // Always pairs with the registerJSP call at the start of the inner try.
       FuzaoThread.unregisterThread();
        }
    }

    // A forward target set while the page was rendering takes effect here, after the cleanup has
    // run.
    if (null != ctx                             
        && null != ctx.getGUIContext()
        && ctx.getGUIContext().isJSPForwardSet())
    {        
        StringBuffer sbQueryString = new StringBuffer("");
        // Each map entry becomes a "name=value" pair; the first is prefixed "?" and the rest "&".
        // For example {x=1, y=2} gives "?x=1&y=2", in the map's own iteration order, which a
        // HashMap does not fix.
        HashMap map = ctx.getGUIContext().getJSPForwardParams();
        if (null != map && map.size() > 0)                    
        {
            int i = 0;
                                
            for (java.util.Iterator iterParam=map.entrySet().iterator();  iterParam.hasNext(); i++)
            {
                Map.Entry curEntry = (Map.Entry) iterParam.next();
                String p_strName = (String)curEntry.getKey();
                String p_strValue = (String)curEntry.getValue();

                if (i==0)
                {
                    sbQueryString.append("?" + p_strName + "=" + p_strValue + "");
                }
                else
                {
                    sbQueryString.append("&" + p_strName + "=" + p_strValue + "");
                }
            }         
        }
        //Convert parameter and jsp forward url to URI compatible format
        String strForward = ctx.getGUIContext().getJSPForwardURL() 
                            + (new String(sbQueryString.toString().getBytes("UTF-8"), "ISO8859-1"));
        //Reset SetJSPForward Flag
        ctx.getGUIContext().setJSPForwardURL(null);
        // Any page HTML already buffered is dropped, so the client receives only the forwarded
        // page's output.
        out.clear();
        
        pageContext.forward(strForward);            
    
        return;
    }
  
    out.print("\n");
    out.print("\n");
    out.print("\n\n");  
    
   } catch(Throwable _t) { 
    // Pops nested body writers until the page's own writer is current again, so the container's
    // page-exception handler writes to the real response.
    for( ; out != null && out != _originalOut; out = pageContext.popBody());
    ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(_t);
   }
  }
}
