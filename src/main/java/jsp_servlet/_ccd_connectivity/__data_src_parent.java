/*
 * Builds an HTML page that links to the data source console and data source creation pages. It
 * first gets or creates the session's AustinContext and sends requests without a valid login to
 * the login page. It then checks page access, optionally applies a requested locale and records
 * user activity. Next it writes a header with session-timeout scripts and a breadcrumb path, a
 * body with one section per linked page the user may view, and a footer with timing. The shared
 * context also holds the performance log and DB context that the finally block commits, and it may
 * carry a forward URL that is followed after rendering. The two stale checks report whether the
 * page or its included fragments changed.
 */
package jsp_servlet._ccd_connectivity;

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
import common.selectBeans.BackLink;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Date;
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

/**
 * Servlet whose _jspService writes the whole response; the only field is the static page id, so
 * per-request and per-user state lives in the session's context object.
 */
public final class __data_src_parent
    extends JspBase
    implements weblogic.servlet.jsp.StaleIndicator
{

    /**
     * Asks the servlet context, used as a StaleChecker, whether the page or any of its five
     * included fragments is stale against the recorded timestamps; the first stale resource ends
     * the check with true.
     */
    public boolean _isStale() {
	weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
	java.util.jar.JarFile jarFile = null;
	long lastModified = 0;
	if (checker.isResourceStale("/ccd_connectivity/data_src_parent.jsp", 1112127065000l, "7.0.2.0")) return true; 
	if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0")) return true; 
	if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0")) return true; 
	if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0")) return true; 
	if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0")) return true; 
	if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0")) return true; 
	return false;
    }

    /**
     * Same checks as _isStale, but the checker is passed in, so staleness can be tested without an
     * instance of the page.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
	java.util.jar.JarFile jarFile = null;
	long lastModified = 0;
	if (checker.isResourceStale("/ccd_connectivity/data_src_parent.jsp", 1112127065000l, "7.0.2.0")) return true; 
	if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0")) return true; 
	if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0")) return true; 
	if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0")) return true; 
	if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0")) return true; 
	if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0")) return true; 
	return false;
    }


   /**
    * Page id that keys every lookup below: URL, page id string, title, access action, menu,
    * user-activity log and performance entries; it is static and never reassigned here, so all
    * requests share it.
    */
   static int subMenu = ResourceList.PAGE_OBJ_DATA_SRC_PARENT;


  /**
   * Runs the full page in one pass; the order is login check, access check, locale and logging,
   * header, body, footer, cleanup and then any pending forward.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Object page = this;
    // The writer is buffered at 65536 chars with autoflush. The out.clear() calls before each
    // forward depend on that buffer not having been flushed yet.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
    JspWriter out = pageContext.getOut();
    JspWriter _jspx_out = out;
    // Passing true creates a session when none exists, so the context lookup below always has a
    // session to read from and store into.
    HttpSession session = request.getSession(true);
    try {


      out.print("<!---- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n -- restricted by GSA ADP Schedule Contract with Acme Corp.\n-->\n\n");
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
      // The three no-cache headers are set while output is still buffered, which is why they still
      // take effect after the text printed above.
      response.setHeader("Pragma","no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache");
      out.print("\n\n");
      out.print("\n\n");
        // The content type is also set after some output; it applies because nothing has been
        // committed to the client yet.
        response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      out.print("\n");

    // The context is read once without locking and, when absent, read again inside a block
    // synchronized on the session, so two concurrent requests in one session cannot each create a
    // context and overwrite the other's.
    AustinContext ctx = null;
    ctx = (AustinContext)session.getAttribute("ctx");
    if (ctx == null) {
        synchronized(session) {
            ctx = (AustinContext)session.getAttribute("ctx");
            if (ctx == null) {
                ctx = new AustinContext();
            session.setAttribute("ctx", ctx);}
        }
    }

      out.print("\n");
 // All parameter reads below go through this wrapper rather than the raw request.
 FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
    //handle original request
    String loginName = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);
    if(null != loginName) { 
        ctx.initializeContextFromRequest(fuzaoRequest);}

// An invalid security context stores a forward URL and sends the request to the login page. The
// URL is kept only for the secure invoker page or when a login was supplied, and otherwise the
// stored URL is set to null. Example: a request to /p.jsp with query a=1 stores "/p.jsp?a=1"; with
// no query string it stores just "/p.jsp".
if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) { 
    String url = null;
    if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != loginName)
    {
        url = ((HttpServletRequest) fuzaoRequest).getRequestURI() + (null == ((HttpServletRequest) fuzaoRequest).getQueryString() ? "" : "?" + ((HttpServletRequest) fuzaoRequest).getQueryString());
    }
    ctx.getGUIContext().setJSPForwardURL(url);

      out.print("\n");
// The buffer is discarded so none of the header text goes out with the forward. This works only
// while the 65536-char buffer has not been flushed.
out.clear();
pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));

    // This return happens before the inner try starts, so none of the cleanup in its finally block
    // runs; registerJSP has not been called yet, so there is nothing to unregister.
    return;
} try {
    // Registers this page URL for the current thread; the matching unregisterThread call sits at
    // the end of the finally block so it runs even after an error.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

    // Added for performance log
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

    // user does not have access and page is not no access page
    boolean bNoAccess =  (!(subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE)) &&
                         (!(subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)) &&
                               (!((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess( ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))) &&
                         (!(subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)) &&
                         (!(subMenu == ResourceList.PAGE_OBJ_RENDERER)) &&
                         (!(subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)) &&
                         (!(subMenu == ResourceList.PAGE_OBJ_SIGN_OUT));

    // Pages flagged Austin-only are refused to users for whom ctx.isAustin() is false.
    boolean bAustinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

    // Pages whose id starts with "HELP_" (indexOf equals 0) are never marked invalid. Marking the
    // context invalid does not stop rendering; the body branch further down shows a warning
    // instead of the page content.
    if ((bNoAccess || bAustinOnly) && (ctx.getPageId(subMenu).indexOf("HELP_") != 0))
    {
        ctx.setValid(false);
    }

    ctx.getGUIContext().setCurrentSubMenu(subMenu);

    // Read here and used only as the logged company id for Austin users.
    int companyId = ctx.getCompanyId();
  
      out.print("\n\n");
      out.print("\n");

    // Stays empty unless the GB18030_enabled setting is exactly "on"; its text is then inserted as
    // an attribute into the popup's table cell in the script below.
    String t1 = "";
    if(Configuration.getValue("GB18030_enabled", "off").equals("on")){
        t1 ="style=\"font-family:宋体-18030\"";
    }    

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
      out.print("\n");
      out.print("\n");
      out.print("\n<!-- i18n_begin by mdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by mdoe, 2004-07-19 -->\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by tross, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
      out.print(String.valueOf(t1));
      out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
      out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");


    // Server time is measured from this point, not from the start of the request; the timer is
    // stopped in the footer script.
    AustinTimer timer = new AustinTimer();
    // The locale parameter is split on underscores into language, country and variant, and missing
    // parts stay empty. Example: "fr_CA_X" gives ("fr","CA","X") and "de" gives ("de","",""). A
    // value of only underscores gives no tokens and an all-empty Locale.
    if ( null != fuzaoRequest.getParameter("locale") )
    {
        String locale = fuzaoRequest.getParameter("locale");

        String cou = "";
        String lan = "";
        String var = "";
        StringTokenizer st = new StringTokenizer(locale, "_");
        if ( st.hasMoreTokens() )
        {
            lan = st.nextToken();
            if ( st.hasMoreTokens() )
            {
                cou = st.nextToken();
                if ( st.hasMoreTokens() )
                {
                    var = st.nextToken();
                }
            }
        }

        ctx.getLocaleContext().setLocale(
             new Locale(lan, cou, var));
    }

    //*********************security log**********************//
    int flag = ((IUserData) ctx.getSecurityContext()).getLogFlag();
    if ((1 & flag) == 1) {
         int loginId = ((IUserData) ctx.getSecurityContext()).getUserId();
         // Austin users are logged under the context's company id, and other users under their own
         // company id.
         int companyIdForLog = ctx.isAustin() ? companyId : ((IUserData) ctx.getSecurityContext()).getCompanyId();
         GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(loginId, companyIdForLog, subMenu, new Date()));   
    }
    ctx.getLocalContext().setPage(subMenu);    

    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
    
    // The look is rebuilt from display_look before its style sheet and paragraph helpers are used
    // below, so the requested look already applies to this response.
    if(null != fuzaoRequest.getParameter("display_look"))
        ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));

      out.print("\n");
      out.print("\n<html ");
      // This runs after the locale parameter has been applied, so a newly requested bidi locale
      // turns the page right-to-left in the same response.
      if( LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale()) ) {
	      out.print(" dir=\"RTL\" ");
      }
      out.print(">\n<head>\n<title>");
      out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(String.valueOf(Const.CHARSET_VALUE));
      out.print("\">\n\n");
      out.print(String.valueOf(UtilBean.getHeadFont()));
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.print("\n\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
      out.print("\n\n");
      out.print(String.valueOf(UtilBean.getAppFont(ctx)));
      out.print("\n\n");

    // The inactive interval is in seconds, defaulting to 1800. The warning fires one sixth of it
    // before expiry. With 1800, nb is 300, the scripts wait (1800-300)*1000 = 1500000 ms, and the
    // message shows 300/60 = 5 minutes. Integer division means an interval of 100 shows 16/60 = 0
    // minutes.
    int na = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"),1800);
    int nb = na/6;

      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf((na-nb)*1000));
      out.print(")\n        {\n            if (window.confirm(\"");
      out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(nb/60)+""}))));
      out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((na-nb)*1000));
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((na-nb)*1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf((na-nb)*1000));
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
      // The message is escaped twice because it is written as a JavaScript string inside a writeln
      // call whose own argument is a JavaScript string, so it passes through two levels of
      // quoting.
      out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(nb/60)+""})))));
      out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((na-nb)*1000));
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((na-nb)*1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((na-nb)*1000));
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((na-nb)*1000));
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

        // display path of active page
        StringBuffer t1HtmlBuffer = new StringBuffer();
        StringBuffer separatorBuffer = new StringBuffer();
        TopMenu2 activeMenu = ctx.getMenu(subMenu);
        String activePageName = activeMenu.getMainPageName(ctx);
        IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(activeMenu.getColorSchemeName());

        t1HtmlBuffer.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

        separatorBuffer.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
        separatorBuffer.append("<b><font color='#111111'>");
        separatorBuffer.append(activePageName);
        separatorBuffer.append("</font></b></td>");

        // The top-level menu shows its own name, and intermediate menus show their main page name;
        // each links to its main page in the right frame.
        while (activeMenu.getParentMenu() != null)
        {
            activeMenu = activeMenu.getParentMenu();
            String activeMenuName = null == activeMenu.getParentMenu() ? activeMenu.getName() :  activeMenu.getMainPageName(ctx);
            // Keeping the old buffer and appending it after the new cells is what puts each parent
            // before its children.
            StringBuffer tempBuffer = separatorBuffer;
            separatorBuffer = new StringBuffer();
            separatorBuffer.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
            separatorBuffer.append(ctx.getPageURL(activeMenu.getMainPageId()));
            separatorBuffer.append("'><b><font color='#111111'>");
            separatorBuffer.append(activeMenuName);
            separatorBuffer.append("</font></b></a></td>");
            separatorBuffer.append("<td valign='middle'>" +
                                    colorScheme.getSeparatorImgTag(ctx) +
                                    "</td>");
            separatorBuffer.append(tempBuffer);
        }
        t1HtmlBuffer.append(separatorBuffer);
        t1HtmlBuffer.append("</tr></table>");

      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n");
      out.print("<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
 // Pages with the add flag pass a JS-escaped link to the left frame's LastVisitedModule.addLink.
 // The script checks each frame level for null first, so it does nothing when the frame layout is
 // absent.
 if (ctx.getPageAddFlag(subMenu)) { 
      String str = "<a class=popupMenu target=rightframe href=\"" +
                                                    ctx.getPageURL(subMenu) + "\">" + 
                                                    "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                                                    ctx.getPageTitle(subMenu) +
                                                    "</td></a>";

      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print(String.valueOf(ctx.getPageId(subMenu)));
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print(String.valueOf(subMenu));
      out.print("', '");
      out.print(String.valueOf(StringUtils.escapeForJS(str)));
      out.print("');\n           }\n        }\n    }\n");
 } 
      // The breadcrumb HTML replaces the content of the parent window's path_of_active_page
      // element, and only when that element exists.
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print(String.valueOf(t1HtmlBuffer.toString()));
      out.print("\";\n    }\n}\n\n</script>\n\n");
 // Hidden fields carry both the numeric page id and its string id into the page.
 out.println("<input type=hidden name=pageId value='" + subMenu + "'>");  
 out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu)+ "'>");
 ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));

    ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

 // The warning replaces the whole body, and the flag is set back to true so the refusal does not
 // carry over to the next request that shares this session context.
 if (!ctx.isValid())
 {
      out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
      out.println("You do not have privilege to access this page.<br>");
      out.println(ctx.getGUIContext().getLook().endParagraph());
      ctx.setValid(true);
 }
 else
 {

      // The client-side smartrenderer object holds two localized messages, escaped for use inside
      // JavaScript string literals.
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

    // The back link is built from this request and rendered as a table at the end of the body.
    BackLink bl = new BackLink(fuzaoRequest);

      out.print("\n");

	// The console section, with its title and description, is written only when the user holds its
	// view action.
	if ( ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess( ObjectActionInfo.PAGE_OBJ_DATA_SRC_CONSOLE__view ) )
	{

      out.print("\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_DATA_SRC_CONSOLE, ctx.getPageTitle(ResourceList.PAGE_OBJ_DATA_SRC_CONSOLE), ResourceList.PAGE_OBJ_DATA_SRC_CONSOLE, fuzaoRequest)));
      out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_DATA_SRC_CONSOLE)));
      out.print("\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
      out.print("\n");

	}

      out.print("\n");

	// The create section is checked on its own, so a user may see either section, both or neither.
	if ( ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess( ObjectActionInfo.PAGE_OBJ_DATA_SOURCE_CREATE__view ) )
	{

      out.print("\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_DATA_SOURCE_CREATE, ctx.getPageTitle(ResourceList.PAGE_OBJ_DATA_SOURCE_CREATE), ResourceList.PAGE_OBJ_DATA_SOURCE_CREATE, fuzaoRequest)));
      out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_DATA_SOURCE_CREATE)));
      out.print("\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
      out.print("\n");

	}

      out.print("\n");
      out.print(String.valueOf(bl.displayBackTable(ctx)));
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");
 } ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
// Stopping the timer and recording the server time are wrapped so that a failure there is only
// printed to standard error and the rest of the footer still renders.
try {
    timer.stop();
    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");       
    AustinPerformance.update(subMenu, timer.getDiff());
}
catch (Throwable e)
{
    e.printStackTrace();
}

      out.print("\n// alert(sPerformance);\n</script>\n\n");
    // The look's bottom row is written just before the closing body and html tags.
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
      
} catch (Throwable t)
{
    // By default the error output is a script that sends the top window to the static error page.
    String str1 = 
        "<script language=\"JavaScript\">\n" +
        "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
        "</script>\n";

    try {
    
        // Errors that are not AustinException are logged to the jsp.footer logger before the error
        // output is chosen.
        if (!(t instanceof AustinException))
            Logger.getLogger("jsp.footer").error("Not an AustinException", t);

        // The stack trace is shown in place of the redirect only when exception_visible is "true"
        // and the user is an Austin user. Any failure while building it is swallowed, and the
        // finally block still prints whichever text str1 holds.
        if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
        {
            CharArrayWriter caw = new CharArrayWriter(1000);
            PrintWriter pw = new PrintWriter(caw);
            t.printStackTrace(pw);
            str1 = UtilBean.showError(ctx, caw.toString());
            pw.close();
        }
    } catch (Throwable ty) {
        /* do nothing */
    } finally {
        out.println(str1);
    }

} finally
{
    // Cleanup runs on success and on error. The outer timing is ended, then the log is dumped
    // between useTransaction and commit. Any failure there rolls back, and the DB context is
    // cleaned up in every case.
    try {
        ctx.getDBContext().cleanUp();
        ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu)); 
        ctx.getDBContext().useTransaction();
        ctx.getPerfLog().dump();
        ctx.getDBContext().commit();
    } catch (Throwable t2)
    {
        ctx.getDBContext().rollback();
        t2.printStackTrace();
        Logger.getLogger("jsp.footer").error("Performance: rollback", t2);
    } finally
    {
        ctx.getDBContext().cleanUp();
    }

    // Pairs with registerJSP above and runs after the DB cleanup whether or not the page failed.
    FuzaoThread.unregisterThread();
}
	// A forward URL left on the GUI context sends the request there after the page has been
	// rendered, and the rendered output is thrown away.
	if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
	{
		//build query string
		StringBuffer param_str = new StringBuffer("");
		HashMap forwardParamList = ctx.getGUIContext().getJSPForwardParams();

		// Parameters are joined as "?name=value" for the first and "&name=value" for the rest, in
		// the HashMap's iteration order, which is unspecified. Example: {a=1, b=2} can give
		// "?a=1&b=2" or "?b=2&a=1". An empty or null map adds nothing.
		if (null != forwardParamList && forwardParamList.size() > 0)
		{
			int count = 0;
			Iterator param_itr = forwardParamList.entrySet().iterator();

			while (param_itr.hasNext())
			{
				Map.Entry param_entry = (Map.Entry) param_itr.next();
				String para_name = (String) param_entry.getKey();
				String para_value = (String) param_entry.getValue();

				if (0 == count)
				{
					param_str.append("?" + para_name + "=" + para_value + "");
				}
				else
				{
					param_str.append("&" + para_name + "=" + para_value + "");
				}

			    count++;
		    }
	    }

	    String tempStr = param_str.toString();
	    // The query's UTF-8 bytes are turned into one ISO8859-1 character per byte, so each
	    // non-ASCII character becomes several characters; for example "é" becomes two.
	    String forward_url = ctx.getGUIContext().getJSPForwardURL() + new String(tempStr.getBytes("UTF-8"), "ISO8859-1");
	    //reset jsp_forward flag
	    ctx.getGUIContext().setJSPForwardURL(null);

        // Everything written for this page so far is discarded, so only the target's output
        // reaches the client.
        out.clear();
        pageContext.forward(forward_url);
	    return;
	}

      out.print("\n");
      out.print("\n");
      out.print("\n\n");
    } catch (Throwable ex) {
      // On an error, any nested body writers are popped until the original writer is current
      // again, and then the container's page error handling takes over.
      while (out != null && out != _jspx_out) {
	out = pageContext.popBody();
      }
      ((PageContextImpl) pageContext).handlePageException(ex);
    }
  }
}
