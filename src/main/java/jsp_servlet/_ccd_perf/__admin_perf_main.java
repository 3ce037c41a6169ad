/*
 * Serves the performance administration menu as a JSP servlet. It finds or creates the session
 * context, sends unauthenticated users to the login page, and otherwise writes a full HTML page
 * whose body lists up to five performance admin pages the user may view. Around that body it
 * writes the shared head with menu scripts, look stylesheet and session keep-alive scripts, then a
 * breadcrumb pushed into the parent frame and client and server timings. Request state flows
 * through the session context: the perf log is reset and marked per section, the valid flag
 * carries an access denial into the body, and a forward URL set during rendering replaces the
 * buffered output. Errors after the login check become a redirect script or a stack trace view,
 * and the finally block always cleans up the DB context and dumps the perf log.
 */
package jsp_servlet._ccd_perf;

import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.jspTools.UtilBean;
import common.logger.Logger;
import common.menu.Tools;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.security.interfaces.IUserData;
import common.selectBeans.BackLink;
import common.util.Configuration;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Page servlet whose single request entry point is _jspService; the stale checks tell the
 * container whether the page resource or any of its five included fragments has changed.
 */
public final class __admin_perf_main extends JspBase implements StaleIndicator
{

  /**
   * Page identifier used for every per-page lookup below: URL, title, id string, access check,
   * menu, activity log and performance statistics.
   */
  static int subMenu =  common.locale.ResourceList.PAGE_OBJ_ADM_PERF_MAIN;

  /**
   * Returns true as soon as the servlet context's stale checker reports any listed resource as
   * stale, checking the page itself first and then the login, header, menus, footer and
   * login_footer includes; the long value and version string are passed through as given.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker application = (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();
    if(application.isResourceStale("/ccd_perf/admin_perf_main.jsp", 1112127065000L, "7.0.2.0")) return true;
    if(application.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if(application.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if(application.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if(application.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if(application.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    return false;
  }

  /**
   * Same resource list as _isStale, but checked against the stale checker passed in rather than
   * the one found through this servlet's config.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker application){
    if(application.isResourceStale("/ccd_perf/admin_perf_main.jsp", 1112127065000L, "7.0.2.0")) return true;
    if(application.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if(application.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if(application.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if(application.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if(application.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    return false;
  }


      
    /**
     * Writes the whole page into the page context's buffer; both the login forward and the forward
     * at the end call out.clear(), so they rely on nothing having been committed yet.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
        javax.servlet.ServletConfig config = this.getServletConfig();
        javax.servlet.ServletContext application = config.getServletContext();
        Object page = this;
        JspFactory  _jspxFactory = JspFactory.getDefaultFactory();
        // The buffer is 65536 characters and autoflush is on. The out.clear() and forward calls
        // below only work while the response is still uncommitted, so everything written before
        // them must fit in this buffer.
        PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 65536, true);
        JspWriter out = pageContext.getOut();
        JspWriter _originalOut = out;
        // getSession(true) creates a session when none exists, so the context lookup below always
        // has a session to use.
        HttpSession session = request.getSession(true);
        try {
      out.print("<!---- Example Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n -- restricted by GSA ADP Schedule Contract with Example Corp.\n-->\n\n");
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
        // The three no-cache headers plus the content type can still be set here because the
        // output so far only sits in the uncommitted buffer.
        response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
     response.setHeader("Cache-Control", "no-cache");
      out.print("\n\n");
      out.print("\n\n");
      response.setContentType("text/html; charset=" + common.util.Const.CHARSET_VALUE);
      out.print("\n");
      AustinContext  ctx  = null;
      ctx = (AustinContext) session.getAttribute("ctx");
      // Double-checked creation: the second read inside the lock on the session object stops two
      // concurrent first requests from each storing their own context and one overwriting the
      // other.
      if (ctx == null)
      {
        synchronized (session)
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

    // All later parameter, URI and query string reads go through this wrapper rather than the raw
    // request.
    FuzaoRequest request2 = new FuzaoRequest(request);
  // the context is re-initialized from the request
  // if trigo_login parameter is found in request
  String tl=StringUtils.checkString(request2.getParameter("trigo_login"),null);
  if ( null!= tl )
     ctx.initializeContextFromRequest(request2);

    String forwardURL = null;

    // Unauthenticated branch. forwardURL stays null unless the page is the secure invoker or
    // trigo_login was given, so storing it also clears any earlier stored URL; otherwise it
    // becomes the request URI plus "?" and the query string, e.g. "/x.jsp?a=1".
    if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
    {
      if (subMenu == common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER ||
          null != tl)
        {
          StringBuffer url = new StringBuffer();
          url.append(request2.getRequestURI());
          if (request2.getQueryString() != null)
            url.append(null == request2.getQueryString() ? "" : "?" + request2.getQueryString());
          forwardURL = url.toString();
        }
        ctx.getGUIContext().setJSPForwardURL(forwardURL);
    
      out.print("\n");
      // Discards everything buffered so far so the login page's output is not preceded by this
      // page's preamble; the return skips the body and the finally block below.
      out.clear();
    
      pageContext.forward(
        weblogic.utils.StringUtils.valueOf(
          Tools.getURL(ctx,
            common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN
            )
          )
        );
      return;
    }

    try
    {     
      // Registered here and unregistered at the end of the finally block, so every path past this
      // point unregisters.
      FuzaoThread.registerJSP( ctx.getPageURL(subMenu) );

      boolean prohibited = false;

      // The perf log lives in the shared context, so it is reset per request; the "Page::" mark
      // begun here is ended in the finally block, with header and body marks nested inside it.
      ctx.getPerfLog().reset();
      ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

      // Prohibited when the page is neither the no-privilege nor the sign-out page, the user lacks
      // the "<pageId>__view" action, and the page is not one of the exempt company, renderer,
      // workflow-step or sign-out pages.
      prohibited = ((subMenu != common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
                     subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT &&  
         !((common.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.getObjectActionId(
                                               new StringBuffer()
                                               .append(ctx.getPageId(subMenu))
                                               .append("__view")
                                               .toString()))) &&
         (subMenu != common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
          subMenu != common.locale.ResourceList.PAGE_OBJ_RENDERER &&
          subMenu != common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
          subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT) // sign out page
         );
      
      // Java binds && tighter than ||, so this reads (Austin-only page and non-Austin user) or the
      // earlier result: an Austin-only page is prohibited for a non-Austin user even when the
      // access check passed.
      prohibited = (ctx.getPageAustinOnlyFlag(subMenu) == true) &&
                   (ctx.isAustin() == false) || prohibited;


      // Pages whose id starts with "HELP_" are never marked invalid; a false valid flag is what
      // makes the body print the warning instead of content.
      if (prohibited && (ctx.getPageId(subMenu).indexOf("HELP_") != 0) )
      {
         ctx.setValid(false);
      }

      ctx.getGUIContext().setCurrentSubMenu(subMenu);

      // Read once here; the activity log below uses it as the company id when the user is an
      // Austin user.
      int companyId = ctx.getCompanyId();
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
      out.print("\n\n\n<!-- i18n_begin by dmorgan, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by dmorgan, 2004-07-19 -->\n\n");
      out.print("\n");
      out.print("\n");

    String class_full = "";

    // The GB18030 switch defaults to "off"; only the exact value "on" adds a font-family style to
    // the popup cell built in the script below.
    if (Configuration.getValue("GB18030_enabled", "off").equals("on")) {
      class_full = "style=\"font-family:宋体-18030\"";
    }
      // The show(obj) script renders the selected option's text in a popup, measuring it once at
      // zero size to learn its width before showing it at the event position.
      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by kpark, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
      out.print(String.valueOf(class_full));
      out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
      out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

    // Server-side timer for this page; it is stopped in the footer and its difference goes both to
    // the client timing line and to the per-page performance statistics.
    AustinTimer timer = new AustinTimer();

    // locale parameter: language_country_variant
    if( null != request2.getParameter("locale") )
    {
      String loc = request2.getParameter("locale");

      String language = "";
      String country = "";
      String variant = "";

      java.util.StringTokenizer t = new java.util.StringTokenizer( loc, "_" );
      if( t.hasMoreTokens() )
      {
        language = t.nextToken();
        if( t.hasMoreTokens() )
        {
          country = t.nextToken();
          if( t.hasMoreTokens() )
            variant = t.nextToken();
        }
      }

      Locale currentLocale = new Locale( language, country, variant );
      ctx.getLocaleContext().setLocale( currentLocale );
    }

    // Only the lowest bit of the log flag enables activity logging: a flag of 3 logs, a flag of 2
    // does not.
    if ((((IUserData) ctx.getSecurityContext()).getLogFlag() & 0x01) == 1)
    {
      int usrid = ((IUserData) ctx.getSecurityContext()).getUserId();
      int cmpid;

      // Austin users are logged against the context's current company id, others against the
      // company in their own user data.
      if (ctx.isAustin())
        cmpid = companyId;
      else
        cmpid = ((IUserData) ctx.getSecurityContext()).getCompanyId();

      // One activity row per request, holding user id, company id, this page's id and the current
      // time.
      GenSecLogUseractivityTable.insert(ctx,
        new GenSecLogUseractivity(usrid, cmpid, subMenu, new java.util.Date()));
    }
        
      ctx.getLocalContext().setPage(subMenu);

        ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));

      // Applied before the head is written, so the stylesheet printed below already reflects the
      // requested look.
      if (null != request2.getParameter("display_look"))
      {
        ctx.getGUIContext().buildLook(request2.getParameter("display_look"));
      }

      out.print("\n\n<html ");
      // Right-to-left regions get dir="RTL" on the html element, so the whole page's layout is
      // mirrored.
      if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale()))
      {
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
    // Session timeout in seconds, 1800 by default. The warning fires after timeout minus one sixth
    // of it: with 1800 the check interval is 300, scripts wait (1800-300)*1000 = 1500000 ms, and
    // the message is given 300/60 = 5 as its argument.
    String l = Configuration.getValue("max_inactive_interval");
    int timeout = StringUtils.checkInt(l, 1800);
    int actual_timeout = timeout;
    int datacheck_interval = actual_timeout/6;
    
      // On IE4 the reset submits a hidden form into a hidden iframe, otherwise a small popup
      // window runs the confirm; both reschedule themselves for the remaining time when the last
      // post is more recent than the threshold.
      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf((actual_timeout - datacheck_interval)*1000));
      out.print(")\n        {\n            if (window.confirm(\"");
      out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {datacheck_interval / 60 + ""}))));
      out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((actual_timeout - datacheck_interval)*1000 ));
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((actual_timeout - datacheck_interval)*1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf((actual_timeout - datacheck_interval)*1000));
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
      // Escaped twice because the message lands in a JavaScript string that is itself inside a
      // single-quoted string passed to writeln in the popup.
      out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {datacheck_interval / 60 + ""})))));
      out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((actual_timeout - datacheck_interval)*1000));
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((actual_timeout - datacheck_interval)*1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((actual_timeout - datacheck_interval)*1000));
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((actual_timeout - datacheck_interval)*1000));
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
     


    //get the path of active page
    StringBuffer buf = new StringBuffer();
    // p1 holds the breadcrumb cells built so far, starting with the current page's name as plain
    // bold text that is not a link.
    StringBuffer p1 = new StringBuffer();
    // The color scheme comes from the current page's menu and supplies the separator image placed
    // between breadcrumb levels.
    TopMenu2 mnu = ctx.getMenu(subMenu);
    IColorScheme colorscheme= ctx.getGUIContext().getColorScheme(mnu.getColorSchemeName());
    buf.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    p1.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    p1.append("<b><font color='#111111'>");
    p1.append(mnu.getMainPageName(ctx));
    p1.append("</font></b></td>");
          // walk up to the top menu
    while ((mnu.getParentMenu() != null))
    {

      // remember up the hierarchy
        mnu = mnu.getParentMenu(); 
        // The topmost menu shows its own name; intermediate menus show their main page's name.
        String title=(mnu.getParentMenu()==null)?mnu.getName():mnu.getMainPageName(ctx);

      // go to next level
      StringBuffer p2 = p1;
      p1 = new StringBuffer();
      p1.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
      p1.append(ctx.getPageURL(mnu.getMainPageId()));
      p1.append("'><b><font color='#111111'>");
      p1.append(title);
      p1.append("</font></b></a></td>");
      p1.append( "<td valign='middle'>" + colorscheme.getSeparatorImgTag(ctx) + "</td>" ) ;
      // Each parent's link and a separator are put in front of the existing cells, so for page C
      // under B under A the result reads A, separator, B, separator, C.
      p1.append(p2);
    }
    // at the top menu: append the collected path and close the table
    buf.append(p1);
    buf.append("</tr></table>");
          
      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
   // Pages flagged for adding get a link pushed into the left frame's last-visited module, but
   // only when the top frame, content frame, left frame and module instance all exist.
   if(ctx.getPageAddFlag(subMenu)==true){ 
       StringBuffer str = new StringBuffer();
      str.append("<a class=popupMenu target=rightframe href=\"").append(ctx.getPageURL(subMenu))
      .append("\">")
   .append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">")
      .append(ctx.getPageTitle(subMenu)).append("</td></a>");
      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print(String.valueOf(ctx.getPageId(subMenu)));
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print(String.valueOf(subMenu));
      out.print("', '");
      out.print(String.valueOf(StringUtils.escapeForJS(str.toString())));
      out.print("');\n           }\n        }\n    }\n");
  } 
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      // buf goes unescaped inside a double-quoted JavaScript string, so the markup built for it
      // must avoid double quotes, as the table and cell tags above do.
      out.print(String.valueOf(buf.toString()));
      out.print("\";\n    }\n}\n\n</script>\n\n");
   // Hidden fields expose both the numeric page id and its string id to scripts on the page.
   out.println("<input type=hidden name=pageId value='"+subMenu+"'>");
   out.println("<input type=hidden name=pageStr value='"+ctx.getPageId(subMenu)+"'>");
       ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));
       ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));
      // A false valid flag here comes from the prohibited check above; resetting it to true after
      // the warning keeps the session context from denying the next page as well.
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
      // Both messages are escaped for JavaScript because they are written inside double-quoted
      // strings of the smartrenderer object.
      out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
      out.print(String.valueOf( StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()) ));
      out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
      out.print(String.valueOf( StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()) ));
      out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");

// Built from the wrapped request and rendered as the back table after the last section.
BackLink backLink = new BackLink(request2);

      out.print("\n");

      // Each section below resets isValid, checks one view action and, when granted, writes that
      // page's title and description as a paragraph the look links to that page id.
      boolean isValid = false;

            isValid = isValid || ((common.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_ADM_PERF_PROFILE__view);

      if (isValid)
      {

        int pageId = common.locale.ResourceList.PAGE_OBJ_ADM_PERF_PROFILE;

        {
      out.print("\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(pageId, ctx.getPageTitle(pageId), pageId, request2 )));
      out.print(String.valueOf(ctx.getPageDescription(pageId)));
      out.print("\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
      out.print("\n");

        }
      }
      out.print("\n");
      isValid = false;

            isValid = isValid || ((common.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS__view);

      if (isValid)
      {

        int pageId = common.locale.ResourceList.PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS;

        {
      out.print("\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(pageId, ctx.getPageTitle(pageId), pageId, request2 )));
      out.print(String.valueOf(ctx.getPageDescription(pageId)));
      out.print("\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
      out.print("\n");

        }
      }
      out.print("\n");
      isValid = false;

            isValid = isValid || ((common.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_ADM_PERF_INFO__view);

      if (isValid)
      {

        int pageId = common.locale.ResourceList.PAGE_OBJ_ADM_PERF_INFO;

        {
      out.print("\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(pageId, ctx.getPageTitle(pageId), pageId, request2 )));
      out.print(String.valueOf(ctx.getPageDescription(pageId)));
      out.print("\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
      out.print("\n");

        }
      }
      out.print("\n");
      isValid = false;

            isValid = isValid || ((common.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_ADM_DB_PERF_INFO__view);

      if (isValid)
      {

        int pageId = common.locale.ResourceList.PAGE_OBJ_ADM_DB_PERF_INFO;

        {
      out.print("\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(pageId, ctx.getPageTitle(pageId), pageId, request2 )));
      out.print(String.valueOf(ctx.getPageDescription(pageId)));
      out.print("\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
      out.print("\n");

        }
      }
      out.print("\n");
      isValid = false;

            isValid = isValid || ((common.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.PAGE_OBJ_SPEC_CACHE__view);

      if (isValid)
      {

        int pageId = common.locale.ResourceList.PAGE_OBJ_SPEC_CACHE;

        {
      out.print("\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(pageId, ctx.getPageTitle(pageId), pageId, request2 )));
      out.print(String.valueOf(ctx.getPageDescription(pageId)));
      out.print("\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
      out.print("\n");

        }
      }
      out.print("\n");
      // Written only on the valid path, after the last of the five sections.
      out.print(String.valueOf(backLink.displayBackTable(ctx)));
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");
      }
        ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));
      // initialTime was last set by the later of the two identical scripts written before the html
      // element, so the client figure counts browser time from that point.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

          // Any failure in stopping the timer or updating the statistics is only printed, so it
          // never reaches the page's error handler.
          try
          {
            timer.stop();
               out.println("sPerformance += \"[Server (ms): "+ timer.getDiff() +"]\"" +";" );
                
               com.ibm.ccd.perf.common.AustinPerformance.update(subMenu, timer.getDiff());    
          }
          catch (Throwable x)
          {
            x.printStackTrace();
          }

      out.print("\n// alert(sPerformance);\n</script>\n\n");
      // Closes the page with the look's bottom row for this page id, on both the valid and the
      // warning path.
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

      catch (Throwable ex)
      {
        // By default the error output is a script sending the top window to the static error page.
        String errorURL = Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_STATIC_ERROR);
            String errPage = new StringBuffer()
              .append("<script language=\"JavaScript\">\n")
              .append("top.document.location.href = \"").append(errorURL).append("\"\n")
              .append("</script>\n")
              .toString();

        try
        {
          // AustinException instances are not logged here; every other Throwable is logged with
          // its stack trace.
          if (!(ex instanceof AustinException))
            Logger.getLogger("jsp.footer").error("Not an AustinException", ex);

          // Only when exception_visible is "true" and the user is an Austin user is the redirect
          // replaced by the stack trace shown through UtilBean.showError.
          if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
          {
            CharArrayWriter outbuf = new CharArrayWriter(1000);
            PrintWriter print_writer = new PrintWriter(outbuf);
            ex.printStackTrace(print_writer);
            errPage = UtilBean.showError(ctx, outbuf.toString());
            print_writer.close();
          }
        }
        catch (Throwable ex1)
        {
          // ignore
        }
        finally
      {
        // Printed whether or not building the detailed error failed, because failures inside the
        // try are swallowed.
        out.println(errPage);
      }
      }
      finally
      {
      // Runs after success or error: the DB context is cleaned up, then the perf log is dumped in
      // a transaction of its own, committed or rolled back, and cleaned up again either way.
      try 
      {
              // clean up and dump the performance log
      
        ctx.getDBContext().cleanUp();
        // Ends the "Page::" mark begun at the start of the body; it must run before dump so the
        // dump includes the whole page.
        ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
        ctx.getDBContext().useTransaction();
        ctx.getPerfLog().dump();
        ctx.getDBContext().commit();
      } 
      catch (Throwable ex)
      {
        ctx.getDBContext().rollback();
        ex.printStackTrace();
        Logger.getLogger("jsp.footer").error("Performance: rollback", ex);
      }
      finally
      {
        ctx.getDBContext().cleanUp();
      }
      FuzaoThread.unregisterThread();     
      }
      
      // A forward URL set while rendering wins over the page already written: parameters are
      // appended unencoded, the first as "?k=v" and the rest as "&k=v", in HashMap order, so {a=1,
      // b=2} may give "?a=1&b=2" or "?b=2&a=1".
      if (ctx != null &&
         ctx.getGUIContext() != null &&
         ctx.getGUIContext().isJSPForwardSet())
      {
        // JSP forward in GUI context is set
        String jspForwardURL = "";
        StringBuffer forwardSB = new StringBuffer();
        forwardSB.append("");
        HashMap forwardParams = ctx.getGUIContext().getJSPForwardParams();
        
        if (forwardParams != null && 
            forwardParams.size() > 0)
        {
            Set set = forwardParams.entrySet();
            int i = 0;
            for (Iterator it = set.iterator(); it.hasNext(); i++)
            {
                Map.Entry me = (Map.Entry)it.next();
                String key = (String)me.getKey();
                String value = (String)me.getValue();
                if (i == 0)
                {
                    forwardSB.append("?" + key + "=" + value + "");
                }
                else
                {
                    forwardSB.append("&" + key + "=" + value + "");
                }
            }
        }
        // The query part is UTF-8 encoded and each byte read back as one ISO8859-1 character, so a
        // non-ASCII character such as "é" becomes two characters.
        jspForwardURL = ctx.getGUIContext().getJSPForwardURL() + new String(forwardSB.toString().getBytes("UTF-8"), "ISO8859-1");
        // Cleared before forwarding so the stored URL does not trigger a second forward on the
        // next request.
        ctx.getGUIContext().setJSPForwardURL(null);
        // Discards the buffered page; this only works while the response stays within the
        // uncommitted buffer.
        out.clear();
                    pageContext.forward(jspForwardURL);
        return;
      }
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      
        } catch (Throwable t) {
            while (out != null && out != _originalOut) out = pageContext.popBody();
            ((PageContextImpl) pageContext).handlePageException(t);
        }
    }

}
