/*
 * Serves the collaboration top page. It keeps one context per session, sends users who are not
 * logged in to the login page and works out whether the user may view this page. It then writes
 * the HTML head, scripts that warn before the session times out, the breadcrumb path, and, where
 * the user has access, entries for the collaboration console and collaboration area setup. Every
 * step reads and updates the AustinContext stored under the session attribute "ctx". Any error
 * thrown while rendering is turned into a redirect to a static error page, the database and
 * performance log are closed afterwards, and a forward URL set on the context during the request
 * is followed last.
 */
package jsp_servlet._ccd_workflow;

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

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

/**
 * Servlet for the page; it also implements the container's StaleIndicator by asking the
 * StaleChecker about the page and its five included resources.
 */
public final class __colltop extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

  /**
   * Page id that drives everything below: the privilege check, menu lookup, title, audit record,
   * bookmark link and performance keys are all keyed on it.
   */
  static int subMenu = ResourceList.PAGE_OBJ_COLLABORATION_TOP;

  /**
   * Returns true as soon as the StaleChecker taken from the servlet context reports any of the six
   * resources stale, and false if none is.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker __sc = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    Object __previousModules = null;
long __previousTime = 0;


    if(__sc.isResourceStale("/ccd_workflow/colltop.jsp",1112127065000l,"7.0.2.0")) return true;
    if(__sc.isResourceStale("/utils/login.jsp.include",1112126361000l,"7.0.2.0")) return true;
    if(__sc.isResourceStale("/utils/header.jsp.include",1112126361000l,"7.0.2.0")) return true;
    if(__sc.isResourceStale("/utils/menus.jsp.include",1112126361000l,"7.0.2.0")) return true;
    if(__sc.isResourceStale("/utils/footer.jsp.include",1112126361000l,"7.0.2.0")) return true;
    if(__sc.isResourceStale("/utils/login_footer.jsp.include",1112126361000l,"7.0.2.0")) return true;

    return false;
  }

  /**
   * Same six checks as _isStale, but the checker is passed in, so no servlet instance is needed.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker __sc) {
    Object __previousModules = null;
long __previousTime = 0;


    if(__sc.isResourceStale("/ccd_workflow/colltop.jsp",1112127065000l,"7.0.2.0")) return true;
    if(__sc.isResourceStale("/utils/login.jsp.include",1112126361000l,"7.0.2.0")) return true;
    if(__sc.isResourceStale("/utils/header.jsp.include",1112126361000l,"7.0.2.0")) return true;
    if(__sc.isResourceStale("/utils/menus.jsp.include",1112126361000l,"7.0.2.0")) return true;
    if(__sc.isResourceStale("/utils/footer.jsp.include",1112126361000l,"7.0.2.0")) return true;
    if(__sc.isResourceStale("/utils/login_footer.jsp.include",1112126361000l,"7.0.2.0")) return true;

    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException
  {
    javax.servlet.ServletContext application = null;
    Object                page           = this;
    javax.servlet.jsp.JspFactory  __jspFactory   = javax.servlet.jsp.JspFactory.getDefaultFactory();
    javax.servlet.jsp.PageContext __pageContext  = null;
    HttpSession           session        = null;
    Object                __previousModules = null;
    JspWriter             out            = null;
    JspWriter             __originalOut  = null;
    application  = this.getServletConfig().getServletContext();

    // Session on, 65536-character buffer, auto-flush on. The buffer is what allows the
    // clear-and-forward steps later.
    __pageContext= __jspFactory.getPageContext(this, request, response, null, true, 65536, true );
    out          = __pageContext.getOut();
    __originalOut= out;
    // Passing true creates a session when none exists, so the session attribute lookups below
    // always have a session to work on.
    session      = request.getSession(true);
    try {

      out.print("<!---- Exemplar Confidential\n"+
"-- OCO Source Materials\n"+
"-- 5724-I68.\n"+
"-- (C) Copyright Exemplar Corp. 2000, 2004 - All Rights Reserved.\n"+
"-- US Government Users Restricted Rights - Use, duplication or disclosure\n"+
" -- restricted by GSA ADP Schedule Contract with Exemplar Corp.\n"+
"-->\n"+
"\n");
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
      // /utils/login.jsp.include
      response.setHeader("Pragma","no-cache");
      response.setHeader("Expires","-1");
      response.setHeader("Cache-Control","no-cache");
out.print("\n\n"+ "");
out.print("\n\n"+ "");
response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
out.print("\n"+ "");
AustinContext ctx = null;
      // The context is read once without locking and read again inside the lock on the session. If
      // two requests of one session arrive together, only the first creates and stores a context
      // and the second picks that one up.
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
        out.print("\n"+ "");
FuzaoRequest request1 = new FuzaoRequest(request); 
    
    // param is non-null only when a trigo_login parameter came in. The context is then filled from
    // this request before the validity test below, so a login post can make the session valid in
    // the same request.
    String param = StringUtils.checkString(request1.getParameter("trigo_login"),null);
    if (null != param)
    {
      ctx.initializeContextFromRequest(request1);
    }
    
    // if authentication is invalid, forward to login page
    if (!ctx.getSecurityContext().isValid())
    {
    
     // For this page subMenu is the collaboration top id, not the secure invoker, so the current
     // URL with its query string is kept only when a login parameter was sent. Otherwise null is
     // stored, which clears any earlier forward URL before the login page is shown.
     String append_to_url = null;
      if(subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != param)
        append_to_url = request1.getRequestURI() + (null == request1.getQueryString() ? "" : "?" + request1.getQueryString());
      ctx.getGUIContext().setJSPForwardURL(append_to_url);
      
    
      out.print("\n"+ "");
// all html are cleared
     	 out.clear();
     	 __pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      return;
    
    }
    
    try{
    
    // The page URL is registered with the current thread here and unregistered at the end of the
    // outer finally. The "Page::" timing started here is closed in that same finally block.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));  
    
    // Access is denied when the user lacks the page's "<pageId>__view" action and the page is not
    // one of the exempt pages, or when the page is Austin-only and the context is not.
    boolean isValid = true;
    
    if (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
        subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
        !ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view")) &&
        subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
        subMenu != ResourceList.PAGE_OBJ_RENDERER &&
        subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
        subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
    {
        
      isValid = false;
    }
    
    if (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin())
    {
      isValid = false;
    }
    
    // help topics stay accessible to users without the page privilege
    if (!isValid && ctx.getPageId(subMenu).indexOf("HELP_") == 0)
    {
      isValid = true;
    }
    
    if (!isValid)
    {
      // The denial is only recorded on the context here; the header is still written, and the body
      // later shows a warning instead of the page content.
      ctx.setValid(false);
    }
    ctx.getGUIContext().setCurrentSubMenu(subMenu);
       
    // Used only by the audit record below, and only when the context is Austin; otherwise the
    // company id comes from the security context.
    int companyId=ctx.getCompanyId();
      
      out.print("\n\n"
 + "");
out.print("\n"+ "");
out.print("\n"+ "");
out.print("<!-- \n"
 + "-- Exemplar Confidential\n"
 + "-- OCO Source Materials\n"
 + "-- 5724-I68.\n"
 + "-- (C) Copyright Exemplar Corp. 2000, 2004 - All Rights Reserved.\n"
 + "-- US Government Users Restricted Rights - Use, duplication or disclosure \n"
 + "-- restricted by GSA ADP Schedule Contract with Exemplar Corp.\n"
 + "--> \n"
 + "");
out.print("\n"+ "");
out.print("\n"+ "");
out.print("\n"+ "");
out.print("\n"+ "");
out.print("\n"+ "");
out.print("\n"+ "");
out.print("\n"+ "");
out.print("\n"+ "");
out.print("\n"+ "");
out.print("\n"+ "");
out.print("\n"+ "");
out.print("\n"+ "");
out.print("\n"+ "");
out.print("\n"+ "");
out.print("\n\n\n"
 + "<!-- i18n_begin by pvance, 2004-07-19 -->\n"
 + "\n"
 + "<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n"
 + "<!-- i18n_end by pvance, 2004-07-19 -->\n"
 + "\n"
 + "");
out.print("\n"+ "");
out.print("\n"+ "");
  // When GB18030_enabled is "on", this style attribute is placed into the popup table cell of the
  // show() script below; otherwise an empty string is inserted.
  String fontStyle = "";
  if (Configuration.getValue("GB18030_enabled","off").equals("on"))
  {
    fontStyle = "style=\"font-family:宋体-18030\"";
  } 
 
    
    
    
    // show(obj) puts the text of the selected option into a popup, shows it once at zero size to
    // read its scrollWidth, then shows it again at that width near the event position.
    out.print("\n\n"
 + "<script>var initialTime = (new Date()).valueOf();</script>"
 + "\n"
 + "\n"
 + "\n"
 + "<script language=\"JavaScript\">\n"
 + "    var pagectx = new Object();\n"
 + "    // i18n_begin by tkramer, 2004-07-12\n"
 + "    var oPopup = window.createPopup();\n"
 + "function show(obj)\n"
 + "{   \n"
 + "    \n"
 + "    var display='<table><tr><td nowrap ");
                    out.print(String.valueOf(fontStyle));
                    out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n"
 + "    display+=obj.options[obj.selectedIndex].text;\n"
 + "    display+='</td></tr></table>';\n"
 + "    oPopup.document.body.innerHTML =display; \n"
 + "    var popupBody = oPopup.document.body; \n"
 + "    // The following popup object is used only to detect what height the\n"
 + "    // displayed popup object should be using the scrollHeight property.\n"
 + "    // This is important because the size of the popup object varies\n"
 + "    // depending on the length of the definition text. This first\n"
 + "    // popup object is not seen by the user.\n"
 + "    oPopup.show(0, 0, 0, 25); \n"
 + "    var realWidth= popupBody.scrollWidth;\n"
 + "    // Hides the dimension detector popup object.\n"
 + "    oPopup.hide(");
                    out.print(""
 + "); \n"
 + "    \n"
 + "    var lefter2 = event.offsetY+0;\n"
 + "    var topper2 = event.offsetX+0; \n"
 + "    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n"
 + "}\n"
 + "//i18n_end\n"
 + "</script>\n"
 + "\n"
 + "\n"
 + "<script>var initialTime = (new Date()).valueOf();</script>\n"
 + "");

    // Server-side time for this page is taken from this timer, stopped near the end of the body
    // and written into the client script and AustinPerformance.
    AustinTimer  timer = new AustinTimer();
    // Get and set locale in ctx from request
    if (null != request1.getParameter("locale"))
    {
      String locale = request1.getParameter("locale");

			// Tokenize locale string 
      String country = "";
      String language = "";
      String variant = "";

			StringTokenizer st =
				new StringTokenizer(locale,"_");
			if (st.hasMoreTokens())
			{
				language = st.nextToken();
			
				if (st.hasMoreTokens())
				{
					country = st.nextToken();
					if (st.hasMoreTokens())
						variant = st.nextToken();
				}			
			}

      ctx.getLocaleContext().setLocale(new Locale(language, country, variant)); 
    }


    // Record audit trail if flagged
  
    if ((ctx.getSecurityContext().getLogFlag() & 1) == 1)
    {
      int userId = ctx.getSecurityContext().getUserId();
      int scompanyId=(ctx.isAustin())?companyId:ctx.getSecurityContext().getCompanyId();
      
      GenSecLogUseractivityTable.insert(
          ctx,
          new GenSecLogUseractivity(
              userId, 
              scompanyId,
              subMenu,
              new Date())
      );
    }
        
    // Set as the current page in LocalContext
    ctx.getLocalContext().setPage(subMenu);
    // Times the header part on its own; it is ended just before the body timing starts, after the
    // hidden inputs are written.
    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));  
    
    // If display_look is a parameter, pass it on
    if (null != request1.getParameter("display_look"))
    {
        // Rebuilds the look from the request value before any of the look's stylesheet, paragraphs
        // or bottom row are printed below, so they all use the requested look.
        ctx.getGUIContext().buildLook(request1.getParameter("display_look"));
    }
    
    out.print("\n\n"
 + "<html ");
// For locales in a bidirectional region the html element gets dir="RTL" and the whole page is laid
// out right to left.
out.print(LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())?" dir=\"RTL\" ":"");
out.print(">\n"
 + "<head>\n"
 + "<title>");
out.print(String.valueOf(Tools.displayTitle(ctx,subMenu)));
out.print("</title>\n"
 + "<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n"
 + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print(String.valueOf(Const.CHARSET_VALUE));
out.print("\">\n"
 + "\n"
 + "");
out.print(String.valueOf(UtilBean.getHeadFont()));
out.print("\n"
 + "<script src=\"/js/tools.js\"></script>\n"
 + "\n");
out.print("\n"
 + "<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n"
 + "<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n"
 + "<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n"
 + "\n"
 + "<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n"
 + "<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n"
 + "\n"
 + "<script>\n"
 + "function nyi() { alert('not yet implemented');}\n"
 + "Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n"
 + "//Menu.prototype.mouseHoverDisabled = true;\n"
 + "Menu.prototype.showTimeout = 250;\n"
 + "Menu.prototype.closeTimeout = 250;\n"
 + "</script>\n"
 + "\n"
 + "\n"
 + "");
out.print("\n"
 + "\n"
 + "");
out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
out.print("\n"
 + "\n"
 + "");
out.print(String.valueOf(UtilBean.getAppFont(ctx)));
out.print("\n" 
 + "\n"
 + "");
// ask the user to keep the session alive remind_before seconds before it times out
int session_timeout = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30 * 60);
// One sixth of the timeout is used as the warning lead. With a timeout of 1800 seconds,
// remind_before is 300, the scripts check after (1800-300)*1000 = 1500000 ms, and the message is
// given 300/60 = 5.
int remind_before = session_timeout / 6;
out.print("\n"
 + "<script language=\"JavaScript\">\n"
 + "\n"
 + "\n"
 + "    setLastPostTime();\n"
 + "    function resetTrigoSessionIE4()\n"
 + "    {\n"
 + "        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"
 + "        if (timeSinceLastPost >= ");
// The same millisecond delay is printed at each comparison and timer below. Changing the reminder
// timing means keeping all of these printed values in step.
out.print(String.valueOf((session_timeout-remind_before) * 1000));
out.print(")\n"
 + "        {\n"
 + "            if (window.confirm(\"");
// The message is escaped once because it sits inside a single JavaScript string literal passed to
// window.confirm.
out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(remind_before / 60) + ""}))));
out.print("\"))\n"
 + "            {\n"
 + "                var f = document.reset_session_form;\n"
 + "                f.submit();\n"
 + "                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((session_timeout-remind_before) * 1000));
out.print(");\n"
 + "            }\n"
 + "        }\n"
 + "        else\n"
 + "        {\n"
 + "            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((session_timeout-remind_before) * 1000));
out.print("-timeSinceLastPost);\n"
 + "        }\n"
 + "    }\n"
 + "\n"
 + "    function resetTrigoSessionPopup(a) {\n"
 + "        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"
 + "        if (timeSinceLastPost >= ");
out.print(String.valueOf((session_timeout-remind_before) * 1000));
out.print(")\n"
 + "        {\n"
 + "            h = 100;\n"
 + "            w = 100;\n"
 + "            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n"
 + "            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n"
 + "            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n"
 + "                \n"
 + "            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n"
 + "            reset_session_window.document.writeln('<html><body>');\n"
 + "            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n"
 + "            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n"
 + "            reset_session_window.document.writeln('    if (window.confirm(\"");
// Escaped twice because the message ends up inside a JavaScript string that is itself inside the
// string given to writeln for the popup window.
out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(remind_before / 60) + ""})))));
out.print("\"))');\n"
 + "            reset_session_window.document.writeln('    {');\n"
 + "            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n"
 + "            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((session_timeout-remind_before) * 1000));
out.print(");');\n"
 + "            reset_session_window.document.writeln('    }');\n"
 + "            reset_session_window.document.writeln('<\\/script>');\n"
 + "            reset_session_window.document.writeln('</body></html>');\n"
 + "            reset_session_window.close();\n"
 + "        }\n"
 + "        else\n"
 + "        {\n"
 + "            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((session_timeout-remind_before) * 1000));
out.print("-timeSinceLastPost);\n"
 + "        }\n"
 + "    }\n"
 + "\n"
 + "    if (IE4)\n"
 + "    {\n"
 + "        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n"
 + "        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n"
 + "        document.writeln(\" action='/blank.jsp'></form>\");\n"
 + "        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((session_timeout-remind_before) * 1000));
out.print(");\n"
 + "    }\n"
 + "    else\n"
 + "    {\n"
 + "        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((session_timeout-remind_before) * 1000));
out.print(");\n"
 + "    }\n"
 + "</script>\n");

out.print("\n"
 + "<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n"
 + "\n"
 + "");
out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
out.print("\n"
 + "\n"
 + "<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n"
 + "\n"
 + "<style type=\"text/css\">\n"
 + ".coolButton\t{width: 20; height: 20; margin: 1px;}\n"
 + "</style>\n"
 + "\n"
 + "</head>\n"
 + "\n"
 + "<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n"
 + "");

    // get the path of active page
    StringBuffer pathToRoot = new StringBuffer();
    // The breadcrumb is built from the current menu upward. Each parent's cell is put in front of
    // what has been built so far, so the final row reads from the top menu down to the current
    // page.
    StringBuffer pathLink = new StringBuffer();
    TopMenu2 topMenu2 = ctx.getMenu(subMenu);
    IColorScheme colorSchemeSF = ctx.getGUIContext().getColorScheme(topMenu2.getColorSchemeName());

    pathToRoot.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    
    
    String colorPath="#111111"; //set path color
    //this is path labels, set the href and fond color for each submenu
    pathLink.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    // The current page's own cell is plain bold text without a link, and it takes the full
    // remaining width.
    pathLink.append("<b><font color='" + colorPath + "'>");
    pathLink.append(topMenu2.getMainPageName(ctx));
    pathLink.append("</font></b></td>");
    // go back to root of the menu to record the path    
    while (topMenu2.getParentMenu() != null)
    {
      topMenu2 = topMenu2.getParentMenu(); 
      String pageName;
      if (null == topMenu2.getParentMenu()) // this is top menu level
      {
        pageName = topMenu2.getName();
      }
      else
      {
        pageName = topMenu2.getMainPageName(ctx);
      }
      // The old buffer is kept in sb and appended after the new linked cell and separator. This is
      // how each parent is put in front of the cells built so far.
      StringBuffer sb = pathLink;
      
      pathLink = new StringBuffer();
      pathLink.append("<td valign='middle' nowrap style='font-size:7pt'>");
      pathLink.append("<a target=rightframe href='" + ctx.getPageURL(topMenu2.getMainPageId()) + "'>");
      pathLink.append("<b><font color='"+ colorPath +"'>" + pageName+ "</font></b>");
      pathLink.append("</a></td>");
      pathLink.append("<td valign='middle'>" + colorSchemeSF.getSeparatorImgTag(ctx) + "</td>");
      pathLink.append(sb);
      
    }
    pathToRoot.append(pathLink);
    pathToRoot.append("</tr></table>");
    
    
out.print("\n"
 + "\n"
 + "<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n"
 + "\n"
 + "<script language='JavaScript'>\n"
 + "\n"
 + "var page_bookmark_mylinks_extra = '';\n"
 + "var page_bookmark_mylinks_title = '';\n"
 + "var page_bookmark_mylinks_submenu_id = '';\n"
 + "");
 
    // Only pages with the add flag offer a bookmark link. The script hands the link to the left
    // frame's LastVisitedModule only when the frames exist, and it checks each one for null along
    // the way.
    if (ctx.getPageAddFlag(subMenu))
    {
      StringBuffer menu_link = new StringBuffer();
      
      menu_link.append("<a class=popupMenu target=rightframe href=\"").append(ctx.getPageURL(subMenu)).append("\">")
               .append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">")
               .append(ctx.getPageTitle(subMenu)).append("</td></a>");
    
out.print("\n"
 + "   page_bookmark_mylinks_submenu_id = '");
out.print(String.valueOf(ctx.getPageId(subMenu)));
out.print("';\n"
 + "   var trigoframe = top.frames[0];\n"
 + "    if (trigoframe != null)\n"
 + "    {\n"
 + "        var contentframe = trigoframe.frames[0];\n"
 + "        if (contentframe != null)\n"
 + "        {\n"
 + "           var leftfrm = contentframe.frames[0];\n"
 + "           if (leftfrm != null\n"
 + "               && leftfrm.LastVisitedModule != null\n"
 + "               && leftfrm.LastVisitedModule.instance != null)\n"
 + "           {\n"
 + "               leftfrm.LastVisitedModule.instance.addLink('");
out.print(String.valueOf(subMenu));
out.print("', '");
out.print(String.valueOf(StringUtils.escapeForJS(menu_link.toString())));
out.print("');\n"
 + "           }\n"
 + "        }\n"
 + "    }\n"
 + "");

    }
    
out.print("\n"
 + "\n"
 + "if (window.parent)\n"
 + "{\n"
 + "    if (window.parent.document.getElementById(\"path_of_active_page\"))\n"
 + "    {\n"
 + "        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
// The breadcrumb table is placed into the parent document's path_of_active_page element when that
// element exists, so the path appears outside this frame.
out.print(String.valueOf(pathToRoot.toString()));
out.print("\";\n"
 + "    }\n"
 + "}\n"
 + "\n"
 + "</script>\n"
 + "\n"
 + "");
// Both the numeric page id and its string id are written as hidden inputs next to each other.
out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
    out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");

    ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));  
    ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));  


    // The flag set during the access check is read here; the warning replaces the whole body,
    // including the collaboration sections and the back link.
    if (!ctx.isValid())
    {
      out.println(ctx.getGUIContext().getLook().startParagraph(subMenu,"Warning", -1));
      out.println("You do not have privilege to access this page.<br>");    
      out.println(ctx.getGUIContext().getLook().endParagraph());
      ctx.setValid(true); // allow correct displays afterwards
    }
    else
    {      
      
      
out.print("\n"
 + "\n"
 + "<script>\n"
 + "function smartrenderer()\n"
 + "{\n"
 + "  this.SYNC_FAIL_JS = \"");
out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
out.print("\";\n"
 + "  this.ITEM_MODIFIED_JS = \"");
out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
out.print("\";\n"
 + "  return this;\n"
 + "}\n"
 + "\n"
 + "var  SMARTRENDERER = smartrenderer();\n"
 + "</script>\n"
 + "");
out.print("\n"
 + "");
out.print("\n"
 + "");
out.print("\n"
 + "");
out.print("\n"
 + "");
out.print("\n"
 + "");
 
        //button for going back to the page that referred to the current page

out.print("\n"
 + "");
 
    // Built from the wrapped request and rendered after the sections, at the foot of the body.
    BackLink backLink = new BackLink(request1);
    
out.print("\n"
 + "");
// Each section is written only when the user has that page's view action; a user with neither sees
// only the back link.
if(ctx.getSecurityContext().hasAccess(ObjectActionInfo.PAGE_OBJ_COLLABORATION_CONSOLE__view))
{

out.print("\n"
 + "");
// The paragraph gets the console page id, its title and the request, and the page description
// fills the paragraph body.
out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_COLLABORATION_CONSOLE,ctx.getPageTitle(ResourceList.PAGE_OBJ_COLLABORATION_CONSOLE),ResourceList.PAGE_OBJ_COLLABORATION_CONSOLE,request1)));
out.print("");
out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_COLLABORATION_CONSOLE)));
out.print("\n"
 + "");
out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
out.print("\n"
 + "");


}

out.print("\n"
 + "");
if(ctx.getSecurityContext().hasAccess(ObjectActionInfo.PAGE_OBJ_COLLABORATION_AREA_SETUP__view))
{


out.print("\n"
 + "");
out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_COLLABORATION_AREA_SETUP,ctx.getPageTitle(ResourceList.PAGE_OBJ_COLLABORATION_AREA_SETUP),ResourceList.PAGE_OBJ_COLLABORATION_AREA_SETUP,request1)));
out.print("");
out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_COLLABORATION_AREA_SETUP)));
out.print("\n"
 + "");
out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
out.print("\n"
 + "");




}

out.print("\n"
 + "");
// The back link table is printed after any sections the user may see.
out.print(String.valueOf(backLink.displayBackTable(ctx)));
out.print("\n"
 + "");

out.print("\n"
 + "");

out.print("\n"
 + "");
 
out.print("\n"
 + "");

out.print("\n"
 + "\n"
 + "\n"
 + "<!-- start footer -->\n"
 + "\n"
 + "");
    }
    ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));  
    
    out.print("\n\n"
 + "<script>\n"
 + "if (null != initialTime)\n"
 + "{\n"
 + "  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n"
 + "}\n"
 + "");
        
    
    // Any failure while stopping or reporting the timer is printed and swallowed, so the bottom
    // row and closing tags are still written.
    try{
    	timer.stop();
    	                         
    	// This line continues the open script block, adding server milliseconds to the client
    	// figure computed from initialTime.
    	out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
    	AustinPerformance.update(subMenu,timer.getDiff());
     }
     catch(Throwable exception)
     {
    	 exception.printStackTrace();
     }
    
    out.print("\n"
 + "// alert(sPerformance);\n"
 + "</script>\n"
 + "\n"
 + "");

    // Output from the look, placed after the timing script and before the closing body and html
    // tags.
    out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
    
    out.print("       \n"
 + "\n"
 + "</body>\n"
 + "</html>\n"
 + "");
out.print("\n"
 + "");
out.print("\n"
 + "");
out.print("\n"
 + "");
out.print("\n"
 + "");
out.print("\n"
 + "");
out.print("\n"
 + "");
out.print("\n"
 + "");
out.print("\n"
 + "");
out.print("\n"
 + "");
out.print("\n"
 + "\n"
 + "");
out.print("\n"
 + "");
}
catch(Throwable ie)
{
   // The default error output is a script that sends the top window to the static error page; it
   // replaces nothing already written to the buffer.
   String sRet = new StringBuffer().append("")
      .append("<script language=\"JavaScript\">\n")
      .append("top.document.location.href = \"")
      .append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)) 
      .append("\"\n")
      .append("</" + "script>\n").toString();
  
  
  try
  {  
     // Only errors that are not AustinException are logged here, under the "jsp.footer" logger.
     if (!(ie instanceof AustinException))
     {
      Logger logger = Logger.getLogger("jsp.footer");
       logger.error("Not an AustinException", ie);
    }
    
    
     // In that mode the redirect script is swapped for the stack trace of the error, shown through
     // UtilBean.showError.
     if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) // are we in debugging mode?
    {
        CharArrayWriter result = new CharArrayWriter(1000);
       PrintWriter pw = new PrintWriter(result);
       ie.printStackTrace(pw);
        
        sRet = UtilBean.showError(ctx, result.toString() );

      pw.close();
    }
  }
  catch (Throwable t)
  {
    // errors while building the error output are ignored
  }
  finally
  {
    // Printed in finally, so either the redirect script or the stack trace reaches the client even
    // if building the debug output fails.
    out.println(sRet);
  }
}
finally
{
 // Runs after rendering, both on success and after the error handler. It closes the "Page::"
 // timing, then writes the performance log inside its own transaction and commits it.
 try{
  ctx.getDBContext().cleanUp();
  ctx.getPerfLog().end(
      "Page::" + ctx.getPageURL(subMenu));
  ctx.getDBContext().useTransaction();
  ctx.getPerfLog().dump();
  ctx.getDBContext().commit();
}catch(Throwable t)
    {
 // If any step fails, the transaction is rolled back and the error is logged. The database context
 // is then cleaned up in finally either way.
 ctx.getDBContext().rollback();
 t.printStackTrace();
     Logger logger = Logger.getLogger("jsp.footer");
     logger.error("Performance: rollback", t);
    }
    finally{
     ctx.getDBContext().cleanUp();
    }
    // Pairs with registerJSP above. It runs whether the commit step succeeded or not, because the
    // commit block catches all errors.
    FuzaoThread.unregisterThread();
}
// A forward requested on the context during rendering is carried out here, after the database
// work, with any stored forward parameters appended to the URL.
if (null!=ctx && null!=ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()){
    StringBuffer appParms=new StringBuffer("");
    HashMap params=ctx.getGUIContext().getJSPForwardParams();
    if (params!=null && params.size()>0 ){
        int counter=0;

        // The first entry gets "?" and every later one gets "&"; for example two entries give
        // "?a=1&b=2". The order follows the map's iteration order.
        Iterator it = (params.entrySet()).iterator();
        while(it.hasNext()){
            Map.Entry me=(Map.Entry)it.next();
            String key=(String)me.getKey();
            String value=(String)me.getValue();
            if (counter==0) {
                appParms.append("?"+key+"="+value+"");
            }else{
                appParms.append("&"+key+"="+value+"");
            }
            counter++;
        }
    }
    // reinterpret the UTF-8 bytes of the parameters as ISO8859-1 characters
    String jspparams=appParms.toString();
    // Each UTF-8 byte becomes one character, so a non-ASCII character taking two bytes becomes two
    // characters in jspparams, while ASCII text is unchanged.
    byte[] tmpres=jspparams.getBytes("UTF-8");
    jspparams=new String(tmpres,"ISO8859-1" );
    String urltogo=ctx.getGUIContext().getJSPForwardURL()+jspparams;
    // The stored URL is cleared before forwarding, so the next request on this session does not
    // forward again.
    ctx.getGUIContext().setJSPForwardURL(null);

   	// JspWriter.clear throws once any part of the buffer has been flushed. With a 65536-character
   	// buffer and auto-flush on, this forward only works while the rendered page still fits in the
   	// buffer.
   	out.clear();
    // Returning right after the forward keeps the trailing newlines below out of the response.
    __pageContext.forward(urltogo);

return;
}
      out.print("\n"+ "");
out.print("\n"+ "");
out.print("\n\n"+ "");
    } catch( Throwable e ) {
      while ((out != __originalOut) && (out != null)) out = __pageContext.popBody();
      ((weblogic.servlet.jsp.PageContextImpl) __pageContext).handlePageException( e );
    }
  }
}
