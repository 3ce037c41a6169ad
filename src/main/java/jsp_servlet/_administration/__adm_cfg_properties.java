/*
 * Serves an administration page that shows four configuration files, located through
 * SvcUtils.findFileInEtc, as numbered lines inside the common page frame, to a logged-in user with
 * view access. A request first gets or creates the per-session context stored under "ctx". It is
 * forwarded to the login page when authentication is not valid, and otherwise passes an access
 * check that decides between a warning and the file listing. Around that body the page writes the
 * header (stylesheets, menu scripts, session-timeout script, breadcrumb) and a footer with client
 * and server timing. A finally block ends the performance log, commits or rolls back the database
 * context and unregisters the thread, and a forward stored in the GUI context can then replace the
 * whole output.
 */
package jsp_servlet._administration;

import com.ibm.ccd.admin.util.SvcUtils;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.error.AustinException;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.menu.Tools;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.security.ObjectActionInfo;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.security.interfaces.IUserData;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;

import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import weblogic.servlet.jsp.PageContextImpl;

// jsp_servlet/_administration/__adm_cfg_properties
public final class __adm_cfg_properties extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Page identifier for this screen; every menu, title, access, activity-log and performance
     * lookup below is keyed by it.
     */
    static int subMenu = ResourceList.PAGE_OBJ_ADM_CFG_PROPERTIES;
    static final String cvsHeader = "$" +"Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/administration/adm_cfg_properties.jsp#1 $";
    static final String cvsTagName = "$" +"Name$";

    
	
	/**
	 * Renders one file as a grey title bar followed by its lines in a pre block, each line
	 * prefixed with its 1-based number, e.g. "  1: ", "  2: ". Every "<" becomes "&lt;" so file
	 * text cannot open tags. The filename goes into the title bar as given.
	 */
	public String displayContent(String filename)
	{
		StringBuffer buff = new StringBuffer(5000);
		buff.append("<table width='100%'><tr bgcolor='#d4d4d4'><td>" + 
					"<b>" + filename + "</b>" + 
					"</td></tr></table>" );
		buff.append("<pre>\n");
		BufferedReader in = null;
		// A missing or unreadable file does not fail the page: the lines read so far stay, "Error
		// reading file" is appended, and the pre block is still closed below.
		try
		{
            String line = null;
			in = new BufferedReader(new FileReader(filename));
			int count=1;
			// readLine strips the line terminator, so each line gets exactly one "\n" back; an
			// empty file yields only the title bar and an empty pre block.
			while ((line = in.readLine()) != null) {
				buff.append("  " + (count++) + ": ");
				line = StringUtils.replaceString(line, "<", "&lt;");
				buff.append(line);
				buff.append("\n");
			}
		}
		catch (Exception e ) { buff.append("Error reading file\n"); }
		finally
		{
			// Errors on close are ignored because the text is already collected; the null check
			// covers a FileReader that threw before the reader was assigned.
			if (null != in) { try {in.close();} catch(Exception e){} }
		}
		
		buff.append("</pre>\n");
		return buff.toString();
	}
        

  /**
   * Reports the page as stale when the page source or any of its five included fragments fails the
   * container's check, using the servlet context cast to WebLogic's StaleChecker; the first stale
   * resource returns true without checking the rest.
   */
  public boolean _isStale() {
    javax.servlet.ServletContext application =
      ((javax.servlet.ServletContext) this.getServletConfig().getServletContext());
    weblogic.servlet.jsp.StaleChecker checker =
      (weblogic.servlet.jsp.StaleChecker) application;
    long mostRecentModifiedTime = 0L;
    if (checker.isResourceStale("/administration/adm_cfg_properties.jsp", 1112126320000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    return false;
  }

  /**
   * Makes the same six checks as _isStale but takes the checker as an argument, so it can be
   * called without a page instance.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    long mostRecentModifiedTime = 0L;
    if (checker.isResourceStale("/administration/adm_cfg_properties.jsp", 1112126320000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    return false;
  }

  /**
   * Handles one request in a fixed order: session context, login forward, access check, header,
   * body, footer, cleanup in finally, then an optional stored forward. Any Throwable that escapes,
   * including one from a forward, reaches the outer catch and the container's page-exception
   * handling.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
	throws java.io.IOException, javax.servlet.ServletException {
    javax.servlet.ServletContext application = this.getServletConfig().getServletContext();
    javax.servlet.jsp.JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.http.HttpSession session = null;
    __adm_cfg_properties self = this ;
    
    javax.servlet.jsp.JspWriter out = null;
    
    _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
    // The page context joins the session and gets a 65536-character buffer with autoflush; once
    // output passes that size it is flushed, and after that out.clear() before a forward can no
    // longer discard it.
    pageContext = _jspxFactory.getPageContext( this, request, response,
				null, true, 65536, true );
    out = pageContext.getOut();
    // writer to return to when unwinding nested bodies on error
    javax.servlet.jsp.JspWriter _originalOut = out;

    // Creates the session if the request has none, so the "ctx" lookup below always has a session
    // to read from.
    session = request.getSession(true);

    try {
      
      out.print("<!-- \n"
          + "-- Acme Confidential\n"
          + "-- OCO Source Materials\n"
          + "-- 5724-I68.\n"
          + "-- (C) Copyright Acme Ltd. 2000, 2004 - All Rights Reserved.\n"
          + "-- US Government Users Restricted Rights - Use, duplication or disclosure \n"
          + "-- restricted by GSA ADP Schedule Contract with Acme Ltd.\n"
          + "--> \n\n");

      
      
      out.print("\n");
      out.print("\n");
      out.print("\n");

      out.print("\n\n");
      out.print("\n");
      out.print("\n\n");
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

      
      // Together the three headers ask HTTP/1.0 and HTTP/1.1 browsers and proxies not to cache the
      // page, so each view reads the files again.
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache");

      out.print("\n\n");

      
      out.print("\n\n");

      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

      
      out.print("\n");

      common.context.AustinContext ctx = null;
      common.context.AustinContext austin_context = null;
      // Double-checked creation: the unsynchronized read serves the common case, and the second
      // read under the session lock keeps two concurrent first requests of one session from each
      // storing their own context.
      ctx =  (common.context.AustinContext) session.getAttribute("ctx");
      if (ctx == null)
      {
          synchronized (session)
          {
              ctx =  (common.context.AustinContext) session.getAttribute("ctx");
              if (ctx == null)
              {
                  ctx = new common.context.AustinContext();
                  session.setAttribute("ctx", ctx);
              }
          }
      }
      austin_context = ctx;

      out.print("\n");
      FuzaoRequest imFuzaoRequest = new FuzaoRequest( request );
      // A trigo_login parameter marks a request that carries login data, so the context is
      // initialized from it before authentication is tested.
      String s_trigo_login = StringUtils.checkString(imFuzaoRequest.getParameter("trigo_login"), null);
      if(( null != s_trigo_login ))
      {
          ((common.context.AustinContext)austin_context).initializeContextFromRequest(imFuzaoRequest);
      }
      ISecurityAuthenticationHandler auth = (ISecurityAuthenticationHandler) ((common.context.AustinContext)ctx).getSecurityContext();
      
      // An unauthenticated request is sent to the login page. The return URL is kept only for the
      // secure-invoker page or when a login was attempted; otherwise null is stored, clearing any
      // earlier forward URL.
      if (!auth.isValid())
      {
          String ref = null;
          if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER
              || null != s_trigo_login )
          {
              // Example: a request for /x.jsp with query a=1 gives "/x.jsp?a=1"; with no query
              // string it is just "/x.jsp".
              ref = imFuzaoRequest.getRequestURI() + (null == imFuzaoRequest.getQueryString() ? "" : "?" + imFuzaoRequest.getQueryString());
          }
          ctx.getGUIContext().setJSPForwardURL( ref );
          
          out.print("\n");
          // Clearing works only while nothing has been flushed. The 65536-character buffer holds
          // the output printed so far, so the forward can still replace it. The return skips the
          // page's finally block, so no timing or database cleanup runs on this path.
          out.clear();
          pageContext.forward(
            weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx,
            ResourceList.PAGE_OBJ_ENTER_LOGIN)));
          return;
      }

      
      try {

    // Undone by FuzaoThread.unregisterThread in the finally block, which runs on every path from
    // here on, errors included.
    FuzaoThread.registerJSP( ctx.getPageURL(subMenu) );
    // Resets the per-session performance log so that the "Page::" span opened here is closed by
    // the matching end in the finally block and dumped there.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

    boolean isValid = true;
    // Viewing needs the "<pageId>__view" action right. The no-privilege and sign-out pages, and
    // the pages listed in the inner test, stay valid without it.
    if (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
        subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
        !((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(
        ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")))
    {
        //Effective company and Rendering page doesn't need check of access right for view.
        if (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
            subMenu != ResourceList.PAGE_OBJ_RENDERER &&
            subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
            subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
        {
            isValid = false;
        }
    }
    // Pages flagged as Austin-only are refused to contexts where isAustin() is false, whatever
    // their access rights.
    if (((ctx.getPageAustinOnlyFlag(subMenu)) && !ctx.isAustin()))
    {
        isValid = false;
    }
    // indexOf(...) != 0 means the page id does not start with "HELP_"; help pages keep the context
    // valid even when the checks above failed. The flag is read again further down to choose
    // between the warning and the body.
    if ( !isValid && ((ctx.getPageId(subMenu)).indexOf("HELP_")) != 0 )
    {
        ctx.setValid(false);
    }

    ctx.getGUIContext().setCurrentSubMenu(subMenu);
    int companyId = ctx.getCompanyId();

      
      out.print("\n\n");

      
      out.print("\n");
      out.print("\n");

      
      out.print("<!-- \n"
          + "-- Acme Confidential\n"
          + "-- OCO Source Materials\n"
          + "-- 5724-I68.\n"
          + "-- (C) Copyright Acme Ltd. 2000, 2004 - All Rights Reserved.\n"
          + "-- US Government Users Restricted Rights - Use, duplication or disclosure \n"
          + "-- restricted by GSA ADP Schedule Contract with Acme Ltd.\n"
          + "--> \n");

      
      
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

      out.print("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n");
      out.print("\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
      out.print("\n");
      out.print("\n");
      
      String style = "";
      // The style attribute goes on the popup cell only when the GB18030_enabled setting is
      // exactly "on"; the default "off" leaves it empty.
      if(common.util.Configuration.getValue("GB18030_enabled","off").equals("on")){
      	style = "style=\"font-family:\u5b8b\u4f53-18030\"";
      }
      
      // Client-side helper that shows a select element's chosen option text in a popup. It first
      // shows the popup at zero width to measure the text's scrollWidth, hides it, then reopens it
      // at the event offset with that width.
      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by rroe, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
      out.print(style);
      out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
      out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n");
      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

      // performance timing for this page
      AustinTimer timer = new AustinTimer();

      // Parses the locale parameter as language_country_variant. Example: "fr_CA" gives language
      // "fr", country "CA" and variant "". StringTokenizer skips empty tokens, so "_CA" yields
      // language "CA" with no country. The context locale is set here, before the header text
      // below is produced.
      if (null != imFuzaoRequest.getParameter("locale")) {
          String temp_locale = imFuzaoRequest.getParameter("locale");
          String tmp_country = "";
          String tmp_language = "";
          String tmp_variant = "";


          java.util.StringTokenizer stok = new java.util.StringTokenizer(temp_locale,"_");
          if (stok.hasMoreTokens())
          {
              tmp_language = stok.nextToken();
              if (stok.hasMoreTokens())
              {
                   tmp_country = stok.nextToken();
                   if (stok.hasMoreTokens())
                   {
                        tmp_variant = stok.nextToken();
                   }
              }
          }
          ctx.getLocaleContext().setLocale( new java.util.Locale(tmp_language, tmp_country, tmp_variant));
      }

      
      // Bit 0 of the user's log flag turns on activity logging. Example: flag 3 gives 3 & 1 = 1,
      // so a record is inserted; flag 2 gives 0 and nothing is logged.
      int logReaction = ((((IUserData) ctx.getSecurityContext()).getLogFlag() & 1));
      if ( logReaction == 1) // log user activity
      {
          int userId = ((IUserData) ctx.getSecurityContext()).getUserId();
          int compId = companyId;
          // For contexts where isAustin() is false, the record takes the user's own company id
          // instead of the context's company id.
          if (!ctx.isAustin()) compId = ((IUserData) ctx.getSecurityContext()).getCompanyId();
          common.gendb.GenSecLogUseractivity logRecord = new common.gendb.GenSecLogUseractivity(userId, compId, subMenu, new Date());
          common.gendb.GenSecLogUseractivityTable.insert(ctx, logRecord);
      }

      ctx.getLocalContext().setPage( subMenu );

      ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
      
      // A display_look parameter rebuilds the GUI look before the header is written, so the
      // stylesheet printed from getLook() below already reflects the new look.
      String display_look = imFuzaoRequest.getParameter("display_look");
      if( null != display_look )
      {
          ctx.getGUIContext().buildLook( display_look );
      }

      
      out.print("\n\n<html ");
      // Right-to-left regions, judged by the context locale, get dir="RTL" on the html element.
      if ( LocaleUtils.isBidiRegion( ctx.getLocaleContext().getLocale() ) ) out.print(" dir=\"RTL\" "); 
      out.print(">\n<head>\n<title>");
      out.print(Tools.displayTitle(ctx, subMenu));
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(Const.CHARSET_VALUE);
      out.print("\">\n\n");
      out.print(UtilBean.getHeadFont());
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

      
      out.print("\n");

      // scripts for the menu
      out.println("<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>"); 
      out.println("<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>"); 
      out.println("<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>"); 
      out.println(""); 

      // stylesheets for the menu
      out.println("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />"); 
      out.println("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />"); 
      out.println("");

      // menu startup settings
      out.println("<script>"); 
      out.println("function nyi() { alert('not yet implemented');}"); 
      out.println("Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";"); 
      out.println("//Menu.prototype.mouseHoverDisabled = true;"); 
      out.println("Menu.prototype.showTimeout = 250;"); 
      out.println("Menu.prototype.closeTimeout = 250;"); 
      out.println("</script>"); 
      out.println(""); 
      out.println(""); 
      
      out.print("\n\n");

      
      out.print(ctx.getGUIContext().getLook().getStyleSheet());
      
      out.print("\n\n");

      
      out.print(UtilBean.getAppFont(ctx));
      out.print("\n\n");

      
      // Session timeout in seconds, with 30 * 60 = 1800 passed as the fallback; the grace period
      // is one sixth of it, by integer division. Example: 1800 gives a grace of 300 s, the warning
      // fires after (1800 - 300) * 1000 = 1,500,000 ms, and the message shows 300 / 60 = 5
      // minutes.
      int max_inactive_interval_seconds = StringUtils.checkInt(common.util.Configuration.getValue("max_inactive_interval"), 30 * 60);
      int grace_period_seconds = max_inactive_interval_seconds / 6;
      
      
      // The script warns once the time since the last post reaches the timeout minus the grace
      // period. Confirming submits reset_session_form to /blank.jsp and rearms the timer. If the
      // warning is not yet due, the timer is rearmed for the remaining time, the interval minus
      // timeSinceLastPost.
      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print((max_inactive_interval_seconds - grace_period_seconds) * 1000);
      out.print(")\n        {\n            if (window.confirm(\"");
      out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,
        new Object[] {(grace_period_seconds / 60) + ""}))));
      out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print((max_inactive_interval_seconds - grace_period_seconds) * 1000);
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print((max_inactive_interval_seconds - grace_period_seconds) * 1000);
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print((max_inactive_interval_seconds - grace_period_seconds) * 1000);
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
      // Escaped twice because the message sits in a JavaScript string that is itself inside a
      // single-quoted writeln argument, written into the popup window's script.
      out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,
        new Object[] {(grace_period_seconds / 60) + ""})))));
      out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print((max_inactive_interval_seconds - grace_period_seconds) * 1000);
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print((max_inactive_interval_seconds - grace_period_seconds) * 1000);
      // When the client variable IE4 is true, the form posts into a hidden iframe; otherwise a
      // small popup window writes and submits its own form and then closes.
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print((max_inactive_interval_seconds - grace_period_seconds) * 1000);
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print((max_inactive_interval_seconds - grace_period_seconds) * 1000);
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print(UtilBean.getToolbarPos(ctx));
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

      
      // Builds the breadcrumb from the root menu down to the current page. The result is not
      // printed directly but injected into the parent frame further down.
      StringBuffer body_start = new StringBuffer();
      StringBuffer path_of_active_page = new StringBuffer();
      TopMenu2 cur_menu = ctx.getMenu(subMenu);
      // The color scheme is taken once from the current page's menu, and its separator image is
      // used between every pair of breadcrumb cells.
      IColorScheme cur_color_scheme = ctx.getGUIContext().getColorScheme(cur_menu.getColorSchemeName());

	  body_start.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
	  path_of_active_page.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
	  path_of_active_page.append("<b><font color='#111111'>");
	  path_of_active_page.append(cur_menu.getMainPageName(ctx));
	  path_of_active_page.append("</font></b></td>");

      // Walks up the parent chain, prepending each ancestor as a link to its main page followed by
      // a separator. Example: page C under B under A gives "C", then "B sep C", then "A sep B sep
      // C". The top menu shows its name, lower menus their main page name.
      while (cur_menu.getParentMenu() != null)
      {
          cur_menu = cur_menu.getParentMenu();

		  String menu_name = null;
		  if(null == cur_menu.getParentMenu())
		  {
	      	menu_name = cur_menu.getName();
		  } else {
			menu_name = cur_menu.getMainPageName(ctx);
		  }

		  StringBuffer old_path_of_active_page = path_of_active_page;
		  path_of_active_page = new StringBuffer();
		  path_of_active_page.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
		  path_of_active_page.append(ctx.getPageURL(cur_menu.getMainPageId()));
		  path_of_active_page.append("'>");
		  path_of_active_page.append("<b><font color='#111111'>");
		  path_of_active_page.append(menu_name);
		  path_of_active_page.append("</font></b></a></td>");
		  path_of_active_page.append("<td valign='middle'>" + cur_color_scheme.getSeparatorImgTag(ctx) + "</td>");
		  path_of_active_page.append(old_path_of_active_page);
      }
      body_start.append(path_of_active_page);
      body_start.append("</tr></table>");

      


      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
      // For pages with the add flag, the script registers this page as a link with the
      // LastVisitedModule of the frame nested three levels under top. Every frame and the instance
      // are null-checked first, so any other framing does nothing.
      if(ctx.getPageAddFlag(subMenu)){
		String page_bookmark = "<a" + " class=popupMenu" + " target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" +
                                "<td"+ " onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                                ctx.getPageTitle(subMenu) + "</td></a>";
        out.print("\n   page_bookmark_mylinks_submenu_id = '");
        out.print(ctx.getPageId(subMenu));
        out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
        out.print(subMenu);
        out.print("', '");
        out.print(StringUtils.escapeForJS(page_bookmark));
        out.print("');\n           }\n        }\n    }\n");
      }
      // Writes the breadcrumb into the parent window's path_of_active_page element when that
      // element exists; escapeForJS keeps the HTML intact inside the double-quoted string.
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print(StringUtils.escapeForJS(body_start.toString()));
      out.print("\";\n    }\n}\n\n</script>\n\n");

      // Hidden fields give page scripts both the numeric page id and its string id.
      out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
      out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");

      ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));

      
      ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

      // Without view rights, the body is replaced by a warning paragraph.
      if (!ctx.isValid())
      {
          out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
          out.println("You do not have privilege to access this page." + "<br>");
          out.println(ctx.getGUIContext().getLook().endParagraph());
          ctx.setValid(true); // set easier for the footer.
      }
      else
      {
	

      
      // Defines a SMARTRENDERER object carrying two localized messages, each escaped for a
      // double-quoted JavaScript string.
      out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
      out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()));
      out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
      out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()));
      out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");

      
      
      

      
      out.print("\n\n");

      out.print("\n\n");

       
       // Each file is looked up with SvcUtils.findFileInEtc and rendered by displayContent, in
       // this fixed order.
       out.print(displayContent(SvcUtils.findFileInEtc("common.properties")));
       out.print("\n");
       out.print(displayContent(SvcUtils.findFileInEtc("admin_properties.xml")));
       out.print("\n");
       out.print(displayContent(SvcUtils.findFileInEtc("docstore_mount.xml")));
       out.print("\n");
       out.print(displayContent(SvcUtils.findFileInEtc("data_entry_properties.xml")));
      out.print("\n\n");

      
      out.print("\n");

      
      
      out.print("\n");

      
      out.print("\n");

      
      out.print("\n\n\n<!-- start footer -->\n\n");

         }


       
     // Closes the body span opened before the access branch, so it ends for both the warning and
     // the file listing.
     ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

    
    // Client time runs from initialTime, set at the top of the head, to the moment this footer
    // script executes.
    out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

    
    // The server time is written into the client script and also recorded per page; any failure is
    // only printed, so the footer still finishes.
    try {
            timer.stop();
            out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
            AustinPerformance.update(subMenu, timer.getDiff());
        } catch (Throwable e) {
            e.printStackTrace();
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
 
      }//end try
      catch(Throwable e) {
          // By default the error output is a script that sends the top window to the static error
          // page.
          String msg = "<script language=\"JavaScript\">\ntop.document.location.href = \"" 
        	+ Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
        	+ "</script>\n";
          
          try {

            // Only errors that are not an AustinException are logged here.
            if( !( e instanceof AustinException ) )
            {
                common.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", e);
            }

            // A stack trace replaces the redirect only when exception_visible is exactly "true"
            // and isAustin() holds. A failure while building the message is swallowed, and the
            // inner finally still prints whichever message was set.
            if( ((String)"true").equals(common.util.Configuration.getValue("exception_visible", "")) && ctx.isAustin())
            {
                CharArrayWriter chrs = new CharArrayWriter(1000);
                PrintWriter prw = new PrintWriter( chrs );
                e.printStackTrace(prw);
                msg = UtilBean.showError(ctx, chrs.toString());
                prw.close();
            }
          } catch (Throwable e2) {
          } finally {
            out.println(msg);
          }
      }
      finally  
      {
          try {
            // Database cleanup runs first, then the performance log is ended and dumped inside a
            // fresh transaction and committed. If any step throws, the transaction is rolled back
            // and the error logged, and the finally clause calls cleanUp again.
            ctx.getDBContext().cleanUp();
            ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
            ctx.getDBContext().useTransaction();
            ctx.getPerfLog().dump();
            ctx.getDBContext().commit();
          }
          catch (Throwable t)
          {
            ctx.getDBContext().rollback();
            t.printStackTrace();
            common.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", t);
          }
          finally
          {
              ctx.getDBContext().cleanUp();
          }

          // Pairs with registerJSP above. It runs after errors too, but not on the login forward,
          // which returns before registration.
          FuzaoThread.unregisterThread();
      }
    
    
    // A forward URL stored in the GUI context during the request takes over once cleanup is done.
    // Its parameters are appended as a query string in the map's iteration order, with keys and
    // values inserted as given; e.g. {a=1, b=2} gives "?a=1&b=2".
    if (null != austin_context && null != austin_context.getGUIContext() && (((common.context.AustinContext) austin_context).getGUIContext().isJSPForwardSet()) )
    {
        StringBuffer forward_params = new StringBuffer("");
        HashMap hm = austin_context.getGUIContext().getJSPForwardParams();
        if (null != hm && hm.size() > 0)
        {
            int count = 0;
            for (Iterator it = hm.entrySet().iterator(); it.hasNext(); )
            {
                Map.Entry me = (Map.Entry) it.next();
                String key = ((String) me.getKey());
                String value = ((String) me.getValue());
                if (count == 0)
                    forward_params.append("?" + key + "=" + value + "");
                else
                    forward_params.append("&" + key + "=" + value + "");
                count++;
            }
        }
        // The query part is turned into UTF-8 bytes and each byte is read back as one ISO-8859-1
        // character, so "é" becomes two characters. The stored URL is then set to null so a later
        // request in the session does not forward again.
        String s = ((common.context.AustinContext)austin_context).getGUIContext().getJSPForwardURL()
                   + new String(forward_params.toString().getBytes("UTF-8"), "ISO8859-1");
        ((common.context.AustinContext) austin_context).getGUIContext().setJSPForwardURL(null);
        // Drops the page printed so far, so only the forward target's output is sent.
        out.clear();
        pageContext.forward(s);
        return ;
    }

    
    out.print("\n");
    out.print("\n");
    out.print("\n");
    } catch (Throwable t) {
      
      while (out != null && out != _originalOut) out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(t);
      
    }
  }
}
