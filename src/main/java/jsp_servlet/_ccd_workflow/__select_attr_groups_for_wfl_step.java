/*
 * Renders a page for choosing general-type attribute groups for a workflow step, with the step
 * name and the already chosen group ids taken from the request. _jspService first makes sure the
 * session holds a context and sends unauthenticated users to the login page. It then checks view
 * access and writes the header, the session-timeout scripts, a breadcrumb path and a table holding
 * a selection control built by AttrGroupCtrl. Client script joins the chosen option ids and names
 * with "#" and hands them to the opener window's postAttrGroupsRes. Any error is replaced by a
 * redirect script to the static error page. The finally block cleans up the DB context and commits
 * the performance log, and a forward stored in the GUI context runs only after that.
 */
package jsp_servlet._ccd_workflow;

import com.ibm.ccd.element.common.AttrGroup;
import com.ibm.ccd.element.common.AttrGroupHolder;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.enum_.gen.AttributeGroupTypeEnum;
import common.error.AustinException;
import common.jspTools.AttrGroupCtrl;
import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.menu.TopMenu2;
import common.selectBeans.BackLink;
import common.util.ButtonList;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * Servlet for the page, run by the WebLogic JSP runtime, which uses the two staleness methods to
 * decide whether the page needs rebuilding.
 */
public final class __select_attr_groups_for_wfl_step extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator 
{
  /**
   * Key for this page in every context lookup below: page id and URL, menu, title, access check,
   * activity log, performance labels and timing statistics.
   */
  static int subMenu = common.locale.ResourceList.PAGE_OBJ_SELECT_ATTR_GROUPS_FOR_WFL_STEP;
   /**
    * Returns true as soon as the servlet context, cast to a StaleChecker, reports any of the six
    * resources stale: the page itself or one of its five includes. The order only decides which
    * check short-circuits.
    */
   public boolean _isStale() {
     weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();

     if ( checker.isResourceStale("/ccd_workflow/select_attr_groups_for_wfl_step.jsp",1112126385000L,"7.0.2.0" ))
       return true;
     if ( checker.isResourceStale("/utils/login.jsp.include", 1112126361000L,"7.0.2.0" ))
       return true;
     if ( checker.isResourceStale("/utils/header.jsp.include", 1112126361000L,"7.0.2.0" ))
       return true;
     if ( checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L,"7.0.2.0" ))
       return true;
     if ( checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L,"7.0.2.0" ))
       return true;
     if ( checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L,"7.0.2.0" ))
       return true;
     return false;
   }

   /**
    * Static form of _isStale that takes the checker directly; it tests the same six paths and
    * timestamps, so the two lists have to be kept identical.
    */
   public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {

     if ( checker.isResourceStale("/ccd_workflow/select_attr_groups_for_wfl_step.jsp",1112126385000L,"7.0.2.0" ))
       return true;
     if ( checker.isResourceStale("/utils/login.jsp.include", 1112126361000L,"7.0.2.0" ))
       return true;
     if ( checker.isResourceStale("/utils/header.jsp.include", 1112126361000L,"7.0.2.0" ))
       return true;
     if ( checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L,"7.0.2.0" ))
       return true;
     if ( checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L,"7.0.2.0" ))
       return true;
     if ( checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L,"7.0.2.0" ))
       return true;
     return false;
   }

  /**
   * Returns null for null input and escapes the five HTML-special characters, so "a<b & 'c'"
   * becomes "a&lt;b &amp; &#39;c&#39;". The step name from the request goes through this before it
   * is put into the table title.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return s;
    }
    // The input length is only the initial capacity; the buffer grows when an escape turns one
    // character into up to six.
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char ch = s.charAt(i);
      switch (ch) {
        case '&':  sb.append("&amp;");  break;
        case '<':  sb.append("&lt;");   break;
        case '>':  sb.append("&gt;");   break;
        case '"':  sb.append("&quot;"); break;
        case '\'': sb.append("&#39;");  break;
        // Every other character, including non-ASCII ones, is copied unchanged.
        default:   sb.append(ch);
      }
    }
    return sb.toString();
  }

  /**
   * Handles one request: context setup, login redirect, access check, header, body, footer, error
   * handling, DB and performance cleanup, and finally any stored forward.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
  {
    JspWriter out   = null;

      JspFactory jspFactory  = JspFactory.getDefaultFactory();
      // The arguments are, in order: no error page URL, a session is required, a 65536-byte
      // buffer, and autoflush on.
      PageContext pageContext = jspFactory.getPageContext(this, request, response,
            null, true, 65536, true);
    out = pageContext.getOut();
    JspWriter    __out      = out;
    // Passing true creates a session when none exists, so session is not null for the synchronized
    // block below.
    HttpSession  session = request.getSession(true);

    try {
      // (1) html
      out.print("<!--\n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n-->\n\n");

      // (2) import
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");

      // (3) import
      out.print("\n\n");
      // (4) directive.page
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      // (5) plugininst
      out.print("\n");
      // (6) declaration
      out.print("\n\n");
      // (7) directive.page
      out.print("\n\n");
      // (8) html
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      // These headers and the content type below still take effect because the small output
      // written so far is held in the 65536-byte page buffer.
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache");
      // (9) html
      out.print("\n\n");
      // (10) html
      out.print("\n\n");
      // (11) page
      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      out.print("\n");
      // (12) importclass
      // (13) useBean
      AustinContext ctx = null;
      // Locking the session keeps two concurrent requests of one session from each creating a
      // context and overwriting the other's.
      synchronized (session) {
        ctx = (AustinContext)session.getAttribute("ctx");
        if (ctx == null ) {
          ctx = new AustinContext();
          session.setAttribute("ctx", ctx);
        }
      }
      // (14) html
      out.print("\n");
      // (15) codescriptlet
      FuzaoRequest r     = new FuzaoRequest(request);
      // login stays null unless checkString yields a value for trigo_login. A non-null value
      // re-initializes the context from the request before the validity test below.
      String login       = StringUtils.checkString(r.getParameter("trigo_login"), null);
      // if trigo_login field has value, initialize the context
      if (null != login ) {
        ctx.initializeContextFromRequest(r);
      }

      // An invalid security context stores a forward URL and forwards to the login page. The URL
      // is set only when this is the secure-invoker page or a login was just tried, otherwise it
      // is null; for example, URI /a.jsp with query x=1 gives "/a.jsp?x=1".
      if (((common.security.interfaces.ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid() == false) {
        // figure out the forward_url
        String  forward_url = null;
        if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != login ) {
          forward_url = r.getRequestURI()+(null == r.getQueryString() ? "" : "?" + r.getQueryString());
        }
        ctx.getGUIContext().setJSPForwardURL(forward_url);
        // (16) html
        out.print("\n");
        // Discards the buffered output so the forward target starts with an empty response; this
        // works because nothing has been flushed yet.
        out.clear();
        pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        return;
      }

      try {
      // The registration is undone by FuzaoThread.unregisterThread in the finally block, and the
      // "Page::" timer begun here is ended there too.
      FuzaoThread.registerJSP( ctx.getPageURL(subMenu) );
      ctx.getPerfLog().reset();
      ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));

      // define need login flag
      boolean needLogin = ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
      (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
      (false == ((common.security.interfaces.ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view"))) &&
      (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
      (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
      (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
      (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
      );

      //  check if current page is for trigo only
      boolean pageNeedsTrigo = ctx.getPageAustinOnlyFlag(subMenu);
      boolean isTrigo = ctx.isAustin();

      /* need login and no permission or                   */
      /* not on trigo page but need trigo permission --> invalid */
      /* if not valid and page is HELP_ page --> do not disturb */
      if (((needLogin == true) || (pageNeedsTrigo == true && isTrigo == false)) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
        ctx.setValid(false);
      }

      // set current subMenu
      ctx.getGUIContext().setCurrentSubMenu(subMenu);
      // Used for the activity log row when the user is a trigo user.
      int companyId  = ctx.getCompanyId();
      // (17) comment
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
      out.print("\n\n");
      out.print("\n");
      out.print("<!-- i18n_begin by asmith, 2004-07-19 -->\n\n");
      out.print("<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n");
      out.print("<!-- i18n_end by asmith, 2004-07-19 -->\n\n");
      out.print("\n");
      out.print("\n");
      // (18) declaration
      String dl = "";
      // When GB18030_enabled is "on", dl holds an inline font style that is written into the table
      // cell built by the client-side show() popup; otherwise it is empty.
      if (Configuration.getValue("GB18030_enabled","off").equals("on")){
      dl="style=\"font-family:宋体-18030\"";
      }
      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n");
      out.print("\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by bjones, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display=\'<table><tr><td nowrap ");
      out.print(String.valueOf(dl));
      out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>\';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+=\'</td></tr></table>\';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
      out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n");
      out.print("\n<script>var initialTime = (new Date()).valueOf();</script>\n");
        // The timer starts here and is stopped in the footer, so the reported server time covers
        // header and body rendering.
        AustinTimer timer = new AustinTimer();
      // (20) codescriptlet
      if (null != r.getParameter("locale") ) {
      String locale = r.getParameter("locale");      String language, country, variant;
      language = country = variant = "";
      StringTokenizer st = new StringTokenizer(locale, "_");
      if (st.hasMoreTokens()) {
        language = st.nextToken();
        if (st.hasMoreTokens()) {
          country = st.nextToken();
          if (st.hasMoreTokens()) {
            variant = st.nextToken();
          }
        }
      }
      ctx.getLocaleContext().setLocale(new java.util.Locale(language, country, variant));
      }
      // (21) codescriptlet
      if ((((common.security.interfaces.IUserData)ctx.getSecurityContext()).getLogFlag() & 1) == 1) {
        int userId = ((common.security.interfaces.IUserData)ctx.getSecurityContext()).getUserId();
        int c      = ctx.isAustin() ? companyId : ((common.security.interfaces.IUserData)ctx.getSecurityContext()).getCompanyId();
        common.gendb.GenSecLogUseractivityTable.insert(ctx, new common.gendb.GenSecLogUseractivity(userId, c, subMenu, new java.util.Date()));
      }
      ctx.getLocalContext().setPage(subMenu);
      ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));
      // (22) codescriptlet
      if (null != r.getParameter("display_look")) {
              // Rebuilds the look before the head is written, so the style sheet and the scroller
              // below come from the new look.
              ctx.getGUIContext().buildLook(r.getParameter("display_look"));
      }
      // (23) html
      out.print("\n\n<html ");
      // For bidirectional locales the whole page is rendered right-to-left.
      if( common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
      out.print(" dir=\"RTL\" ");
      }
      out.print(">\n<head>\n<title>");
      // (24) expression
      out.print( Tools.displayTitle(ctx, subMenu));
      // (25) html
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      // (26) expression
      out.print(Const.CHARSET_VALUE);
      // (27) html
      out.print("\">\n\n");
      // (29) expression
      out.print( UtilBean.getHeadFont());
      // (30) html
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
      // (31) comment
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert(\'not yet implemented\');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      // (32) comment
      out.print("\n\n");
      // (33) expression
      out.print( ctx.getGUIContext().getLook().getStyleSheet() );
      // (34) html
      out.print("\n\n");
      // (35) expression
      out.print( UtilBean.getAppFont(ctx));
      // (36) html
      out.print("\n\n");
      // (37) declaration
      int maxInactive     = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
      // A sixth of the timeout, in whole seconds. With 1800, warnInterval is 300, so the scripts
      // check after (1800-300)*1000 = 1500000 ms and the message shows 300/60 = 5 minutes; with
      // 1000, it is 166, 834000 ms and 2 minutes. In IE4 the confirm posts a hidden form into a
      // hidden iframe; otherwise a small popup writes its own form and confirm, which is why the
      // message is escaped twice there.
      int warnInterval     = maxInactive / 6;
      // (38) html
      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      // (39) expression
      out.print( (maxInactive - warnInterval) * 1000);
      // (40) html
      out.print(")\n        {\n            if (window.confirm(\"");
      // (41) expression
      out.print( common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {"" + warnInterval / 60}))));
      // (42) html
      out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      // (43) expression
      out.print( (maxInactive - warnInterval) * 1000);
      // (44) html
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      // (45) expression
      out.print( (maxInactive - warnInterval) * 1000);
      // (46) html
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      // (47) expression
      out.print( (maxInactive - warnInterval) * 1000);
      // (48) html
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
      // (49) expression
      out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {"" + warnInterval / 60})))));
      // (50) html
      out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      // (51) expression
      out.print( (maxInactive - warnInterval) * 1000);
      // (52) html
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      // (53) expression
      out.print( (maxInactive - warnInterval) * 1000);
      // (54) html
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      // (55) expression
      out.print( (maxInactive - warnInterval) * 1000);
      // (56) html
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      // (57) expression
      out.print( (maxInactive - warnInterval) * 1000);
      // (58) html
      out.print(");\n    }\n</script>\n\n");
      // (59) comment
      out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      // (60) expression
      out.print( UtilBean.getToolbarPos(ctx));
      // (61) html
      out.print("\n\n");
      // (62) comment
      out.print("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n");
      // (63) comment
      out.print("<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload=\'doInitialStuff();\'>\n");
      // (64) declaration
StringBuffer pathOfPages = new StringBuffer();
// The breadcrumb starts with the current page's main name as a bold, full-width cell with no link.
StringBuffer td = new StringBuffer();
TopMenu2 m = ctx.getMenu(subMenu);
common.menu.interfaces.IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(m.getColorSchemeName());
pathOfPages.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
td.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
td.append("<b><font color='#111111'>");
td.append(m.getMainPageName(ctx));
td.append("</font></b></td>");
// each parent menu is prepended as a link, followed by a separator and the cells built so far
while (m.getParentMenu() != null) {
  m = m.getParentMenu();
  String name = m.getName();
  // Only the root menu, which has no parent, shows its own name; every intermediate menu shows its
  // main page name.
  if (m.getParentMenu() != null) {
    name = m.getMainPageName(ctx);
  }
  // The new cell and its separator go in front of everything built so far, which is why the old
  // buffer is kept and appended last.
  StringBuffer prevtd = td;
	td = new StringBuffer();
	td.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
	td.append(ctx.getPageURL(m.getMainPageId()));
	td.append("'><b><font color='#111111'>");
  td.append(name);
  td.append("</font></b></a></td>");
	td.append("<td valign='middle'>");
	td.append(colorScheme.getSeparatorImgTag(ctx));
	td.append("</td>");
	td.append(prevtd);
}
pathOfPages.append(td);
pathOfPages.append("</tr></table>");

      // (65) html
      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n");
      // (66) comment
      out.print("<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
      // (67) codescriptlet
      if (ctx.getPageAddFlag(subMenu)) {
        String bookmark_mylinks_title = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" +
                                        "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                                        ctx.getPageTitle(subMenu) +
                                        "</td></a>";
      // (68) html
      out.print("\n   page_bookmark_mylinks_submenu_id = \'");
      // (69) expression
      out.print( ctx.getPageId(subMenu) );
      // (70) html
      out.print("\';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink(\'");
      // (71) expression
      out.print( subMenu );
      // (72) html
      out.print("\', \'");
      // (73) expression
      out.print( StringUtils.escapeForJS(bookmark_mylinks_title) );
      // (74) html
      out.print("\');\n           }\n        }\n    }\n");
      }
      // When the parent window has a path_of_active_page element, its content is replaced by the
      // breadcrumb built above.
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      // (75) expression
      out.print( pathOfPages.toString());
      // (76) html
      out.print("\";\n    }\n}\n\n</script>\n\n");
      // (77) comment
      out.println("<input type=hidden name=pageId value='"+ subMenu + "'>");
      out.println("<input type=hidden name=pageStr value='"+ ctx.getPageId(subMenu) + "'>");
      // The header timer ends and the body timer begins; the body timer is ended after the
      // if/else, so both branches close it.
      ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));
      ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));
      // (78) codescriptlet
      if (ctx.isValid()) {
      // (79) html
      out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
      // (80) expression
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()) );
      // (81) html
      out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
      // (82) expression
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()) );
      // (83) html
      out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
      // (84) comment
      out.print("\n\n");
      // (85) comment
      out.print("\n\n\n\n\n");
      // (86) comment
      out.print("<script src=\"/js/includefiles/ccd_workflow/select_attr_groups_for_wfl_step_jsp_include.jsp\"></script>\n<script src=\"/js/includefiles/js/selectSearch_js_include.jsp\"></script>\n<script src=\"/js/includefiles/js/wfl_step_js_include.jsp\"></script>\n");
      // (87) comment
      out.print("\n\n<script language='JavaScript'>\n\n    function isHere() {\n        if (opener == null || opener.closed)\n            return false;\n        return true;\n    }\n\nfunction check_list_nodes_form() {\n    var f = document.submit_nodes_form;\n    var res_ids = \"\";\n    var res_names = \"\";\n    var first = true;\n\n    var nodes = f.attrib_groups_availableList;\n    var first = true;\n    for (var i=0; i<nodes.length; i++) {\n        var name = nodes.options[i].text;\n        var id = nodes.options[i].value;\n        var isSelected = nodes.options[i].selected;\n        if (!isSelected) continue;\n        if (!first) {\n            res_ids += \"#\";\n            res_names += \"#\";\n        }\n        res_ids += id + \"\";\n        res_names += name + \"\";\n        first = false;\n    }\n\n    returnToParent(res_ids, res_names);\n    return false;\n}\n\n    function returnToParent(res_ids, res_names) {\n        if (!isHere()) {\n            //alert(WORKFLOW_INFO_SRC_WINDOW_CLOSED_OPERATION_CANCELED_JS);\n            alert(SELECT_ATTR_GROUPS_FOR_WFL_STEP.SRC_WINDOW_CLOSED_OPERATION_CANCELED_JS);\n        } else\n        {\n            opener.postAttrGroupsRes(res_ids, res_names);\n        }\n    }\n\n// given formobject, setup the form for submit by getting the values from individual objects\nfunction setupForSubmit()\n{\n    var formObj = document.submit_nodes_form;\n\n    check_list_nodes_form();\n}\n\n</script>\n<script src=\"/js/perSelectListPlay.js\"></script>\n<script src=\"/js/selectSearch.js\"></script>\n\n");
      // (88) codescriptlet
      StringUtils.checkString(r.getParameter("doit"), "-1");
            // The step name is only displayed, and it goes through escapeHtml before being added
            // to the title markup.
            String step_name = StringUtils.checkString(r.getParameter("step_name"));
        // The back link is added as the first button, and its hidden fields are written inside the
        // form after the table.
        BackLink backLink = new BackLink(r);
        ButtonList list = new ButtonList();
            list.addButton(ctx, backLink);
            // The title is two localized messages followed by the escaped step name in a coloured
            // font, for example "... Step: Approve".
            String t = ctx.getMessage(ResourceList.WORKFLOW_INFO_SELECT_ATTRIBUTE_COLLECTIONS_FOR).toString()+" <font color='#c1ded1'>"+ ctx.getMessage(ResourceList.WORKFLOW_INFO_STEP_COLON).toString() + escapeHtml(step_name) + "</font>";
            TableBean tb = new TableBean(r, ctx, subMenu, t, 1, null, null, "");
        String tables[] = new String[2];
              String addtionalDisplaySpanAvailable = "";
        String column_stuff[] = new String[1];
        // attr_group_ids is comma-separated. Each token is parsed with -1 as the default, and -1
        // results are skipped, so "3,abc,3,7" leaves keys "3" and "7"; duplicates collapse because
        // the key is the decimal string.
        String strAttrGroups = StringUtils.checkString(r.getParameter("attr_group_ids"));
          StringTokenizer st1 = new StringTokenizer(strAttrGroups, ",");
              int cur = 0;
              HashMap attrGroupsPlusIds = new HashMap();
              while (st1.hasMoreTokens()) {
                     int ag = StringUtils.checkInt(st1.nextToken(), -1);
            	if (ag != -1) {
            		attrGroupsPlusIds.put(""+ag, new AttrGroupHolder(ag));
            	}
            	cur++;
              }
              // The holders keyed by id become the list of already selected groups that the
              // control shows as chosen.
              List selectedAttributeGroups = AttrGroupCtrl.buildSelecteAttrGroupsSet(ctx, attrGroupsPlusIds);
            // The control offers all GENERAL-type attribute groups. Client script reads the
            // selected options of attrib_groups_availableList and joins them with "#": ids 3 and 7
            // named A and B become "3#7" and "A#B" for the opener's postAttrGroupsRes. If the
            // opener is gone, it alerts instead.
            column_stuff[0]  = AttrGroupCtrl.getEntrySelectionCtrlForWflStep(ctx, AttrGroup.getAllAttrGroupIdNameByType(ctx, AttributeGroupTypeEnum.GENERAL_ENUM), selectedAttributeGroups, "submit_view_form",
              "attrib_groups_availableList", "attrib_groups_userList", true, false, addtionalDisplaySpanAvailable);
            // The whole control fills one centred row spanning two columns. The save button added
            // later calls setupForSubmit in its onclick and returns false, so the selection goes
            // to the opener window.
            tb.addRow(column_stuff, new String[] {"colspan='2' align=center"});
      // (89) html
      out.print("\n\n<form method=\'post\' name=\'submit_nodes_form\'>\n<input type=hidden name=doit value=\'ctg_nodes_save\'>\n<input type=hidden name=\'attrib_groups\' value=\'\'>\n");
      // (90) expression
      out.println(tb.displayTable()+"<p>");
      // (91) html
      out.print("\n\n");
      // (92) expression
      out.print( backLink.getIntoForm() );
      // (93) html
      out.print("\n</form>\n\n");
      // (94) expression
      list.addButton( UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), ctx.getMessage(ResourceList.WORKFLOW_INFO_SAVE_ATTRIBUTE_COLLECTIONS_TO_WORKFLOW).toString(), "onclick='setupForSubmit(); return false'", true, null));
      // (95) html
      out.print("\n");
      // (96) expression
      out.print( ctx.getGUIContext().getLook().getScroller(subMenu, list));
      // (97) html
      out.print("\n");
      // (98) expression
      out.print( list);
      // (99) html
      out.print("\n\n\n");
      // (100) comment
      out.print("\n");
      // (101) comment
      out.print("\n");
      // (102) comment
      out.print("\n");
      // (103) comment
      out.print("\n\n\n");
      // (104) comment
      out.print("<!-- start footer -->\n\n");
      // (105) codescriptlet
      } else {
        // A user without access gets only a warning paragraph instead of the selection table.
        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
        out.println("You do not have privilege to access this page.<br>");
        out.println(ctx.getGUIContext().getLook().endParagraph());
        // Resets validity so the next request on this session starts valid; the check near the top
        // sets it again when needed.
        ctx.setValid(true);
      // (108) codescriptlet
      }
      ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));
      // (109) comment
      out.print("\n\n");
      // (110) html
      out.print("<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
      // (111) codescriptlet
      try {
            // Stops the timer, writes the server time into the client performance script and
            // updates the page statistics. Any failure is only printed, so the footer is still
            // written.
            timer.stop();
        out.println("sPerformance += \"[Server (ms): "+ timer.getDiff()+"]\";");
                AustinPerformance.update(subMenu, timer.getDiff());
      } catch (Throwable t) {
        t.printStackTrace();
      }
      // (112) html
      out.print("\n// alert(sPerformance);\n</script>\n\n");
      // (113) expression
      out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
      // (114) html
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
      // (115) catch
      } catch (Throwable t) 
      {
          // By default the error output is a script that sends the top window to the static error
          // page.
          String error_outbuf = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)+"\"\n" +
                                "</script>\n";
          try {
            // AustinException instances are not logged here; everything else goes to the
            // jsp.footer logger with its stack trace.
            if (!(t instanceof AustinException)) {
              Logger.getLogger("jsp.footer").error("Not an AustinException", t);
            }
            String cs = Configuration.getValue("exception_visible", "");
            // Only when exception_visible is "true" and the user is a trigo user is the redirect
            // replaced by the stack trace, rendered by UtilBean.showError.
            if ("true".equals(cs) && ctx.isAustin()) {
              CharArrayWriter caw = new CharArrayWriter(1000);
              PrintWriter pw = new PrintWriter(caw);
              t.printStackTrace(pw);
              error_outbuf = UtilBean.showError(ctx, caw.toString());
              pw.close();
            }
          } catch (Throwable tt) {
          } finally {
            // Prints either the redirect script or the trace view, even when building the trace
            // failed; the inner exception is dropped.
            out.println(error_outbuf);
          }

      // (116) finally
      } finally 
      {
        try {
          /* clean up the DB context anyway in the final block */
        ctx.getDBContext().cleanUp();
        // The DB context is cleaned up before the performance log closes, so the transaction used
        // next holds only what the log dump writes.
        ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));

            /* commit changes if needed - perfLog might make changes too */
            ctx.getDBContext().useTransaction();
            /* dump the current performance log */
                ctx.getPerfLog().dump();
        // Commits the dumped performance data. On any failure the transaction is rolled back and
        // logged, and the DB context is cleaned up in both cases.
        ctx.getDBContext().commit();
      } catch (Throwable t) {
        ctx.getDBContext().rollback();
            t.printStackTrace();
        Logger.getLogger("jsp.footer").error("Performance: rollback", t);
      } finally {
        ctx.getDBContext().cleanUp();
      }
        // Undoes registerJSP on every path, including the early return to the login page.
        FuzaoThread.unregisterThread();
      }

    // handle forwarding after commiting stuff
    if(null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
      StringBuffer forward_params = new StringBuffer("");
      HashMap forward_params_map = ctx.getGUIContext().getJSPForwardParams();
      if(null != forward_params_map && forward_params_map.size() > 0) {
        int idx             = 0;
        Iterator itr        = forward_params_map.entrySet().iterator();
        while (itr.hasNext()) {
          Map.Entry entry = (Map.Entry) itr.next();
          String  key     = (String)entry.getKey();
          String value    = (String)entry.getValue();
          forward_params.append(idx == 0 ? "?"+key+"="+value : "&"+key+"="+value);
          idx++;
        }
      }

      // The query string is encoded as UTF-8 bytes, and each byte is read back as one ISO-8859-1
      // character, so a character taking two UTF-8 bytes becomes two characters in the forwarded
      // URL.
      String s = ctx.getGUIContext().getJSPForwardURL() + (new String(forward_params.toString().getBytes("UTF-8"), "ISO8859-1"));

      // reset the forward and redirect
      ctx.getGUIContext().setJSPForwardURL(null);
      out.clear();
      pageContext.forward(s);
      return;
    }

      out.print("\n");
      out.print("\n");
      out.print("\n");
          } catch (Throwable t) {
        // Pops any nested body writers back to the original page writer, then lets the page
        // context handle the exception.
        while (out != null && out != __out) {
          out = pageContext.popBody();
        }
                  weblogic.servlet.jsp.PageContextImpl contxt = (weblogic.servlet.jsp.PageContextImpl) pageContext;
                  contxt.handlePageException(t);
          }
  }

}
