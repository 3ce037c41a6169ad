/*
 * Renders the schedule update page and drives its form. It checks the session login, page
 * privileges and the requested locale, then writes a shared header with a session-timeout warning
 * script and a breadcrumb path. The body runs a step-by-step form over a Schedule kept in the
 * session and saves it on the last step. A context object held in the session carries security,
 * locale, GUI, database and performance-log state through every stage. Once past the login check,
 * a finally block releases database resources, stores timings in a transaction of its own and
 * unregisters the thread, after which a forward URL stored in the GUI context, if one is set,
 * replaces the response.
 */
package jsp_servlet._ccd_scheduler;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ccd.scheduler.common.Schedule;

import common.appsvr.current.context.FuzaoRequest;
import common.austinBeans.StringBean;
import common.context.AustinContext;
import common.enum_.gen.ScheduleTypeEnum;
import common.enum_.gen.SessionBeanEnum;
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
import common.security.interfaces.IUserData;
import common.selectBeans.BackLink;
import common.selectBeans.ISelectBean;
import common.selectBeans.SelectBeanManager;
import common.selectBeans.SelectSchType;
import common.selectBeans.SelectSchTypeDetails;
import common.selectBeans.SelectStringBean;
import common.util.ButtonList;
import common.util.Checks;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.SessionBeanBasket;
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
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.JspBase;

public final class __update_schedule extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

 /**
  * Page constant used everywhere below as the key for the page id, URL, title, menu, privilege
  * check, activity log entry and performance log labels.
  */
 static int subMenu = ResourceList.PAGE_OBJ_UPDATE_SCHEDULE;

	static final String cvsHeader="$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/scheduler/jsp/update_schedule.jsp#1 $";
	static final String cvsTagName="$Name:  $";

  /**
   * Checks the page and five included fragments in turn and returns true at the first one the
   * container reports as stale; false means all six are current.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker _chkr = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    boolean _stale = false, _stale_dependent = false;
    long _lastModified_dependent;
    String _resourceName =null;

    	_stale  = _chkr.isResourceStale("/ccd_scheduler/update_schedule.jsp", 1112126384000L, "7.0.2.0" );
      if( _stale) return true;
    	_stale  = _chkr.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0" );
      if( _stale) return true;
    	_stale  = _chkr.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0" );
      if( _stale) return true;
    	_stale  = _chkr.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0" );
      if( _stale) return true;
    	_stale  = _chkr.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0" );
      if( _stale) return true;
    	_stale  = _chkr.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0" );
      if( _stale) return true;

		return false;
  }
  /**
   * Same six checks as _isStale, but against a checker passed in by the caller instead of one
   * taken from this servlet's context.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker _chkr) {
    boolean _stale = false, _stale_dependent = false;
    long _lastModified_dependent;
    String _resourceName =null;

  	_stale  = _chkr.isResourceStale("/ccd_scheduler/update_schedule.jsp", 1112126384000L, "7.0.2.0" );
    if( _stale) return true;
  	_stale  = _chkr.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0" );
    if( _stale) return true;
  	_stale  = _chkr.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0" );
    if( _stale) return true;
  	_stale  = _chkr.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0" );
    if( _stale) return true;
  	_stale  = _chkr.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0" );
    if( _stale) return true;
  	_stale  = _chkr.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0" );
    if( _stale) return true;

		return false;
  }
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws java.io.IOException, ServletException {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();

    	Object page = this;
    	JspFactory _jspxFactory = null;
    	JspWriter _originalOut = null;
    	PageContext pageContext  = null;
    	JspWriter out = null;
   
    	__update_schedule _jsp = this;
    	_jspxFactory = JspFactory.getDefaultFactory();
    	// The page takes part in the session, with a 65536-byte buffer and auto-flush.
    	pageContext = _jspxFactory.getPageContext((JspBase) this, request, response, null, true, 65536, true);
	
			out = _originalOut = pageContext.getOut();
	
			HttpSession session=request.getSession(true);
	
			try {

       out.print("<!-- \n-- Examplesoft Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Examplesoft 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Examplesoft.\n--> \n\n");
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

    	// These three headers keep browsers and proxies from caching the page, so every visit runs
    	// the checks and form steps again.
    	response.setHeader("Pragma", "no-cache");
    	response.setHeader("Expires", "-1");
    	response.setHeader("Cache-Control", "no-cache");
	
    	out.print("\n\n");
    	out.print("\n\n");

    	((ServletResponse)response).setContentType("text/html; charset=" + Const.CHARSET_VALUE);

    	out.print("\n");

  // get session context
  AustinContext ctx = null;
  // Double-checked creation: the unlocked read is the fast path, and the second read under the
  // session lock stops two parallel requests of one session from each storing a new context.
  ctx = (AustinContext)session.getAttribute("ctx");
    if(ctx == null) {
      synchronized(session) {
        ctx = (AustinContext)session.getAttribute("ctx");
        if( null == ctx) {
          ctx = new AustinContext();
          session.setAttribute("ctx", ctx);
        }
      }
    }
  // get session context

    	out.print("\n");

  // fuzao needs this
  FuzaoRequest fr = new FuzaoRequest(request);

  // Trigo/MySAP Integration
  String strTrigoLogin = StringUtils.checkString(fr.getParameter("trigo_login"), null);
  // The context is filled from request parameters before the validity check below, so a request
  // carrying trigo_login is judged on the state it sets up.
  if ( strTrigoLogin != null )
  {
    // Intialize the context based on the parameters in the request
    ctx.initializeContextFromRequest(fr);
  }
  // Trigo/MySAP Integration

  if(!ctx.getSecurityContext().isValid()) {
		// we don't save JSPForwardURL for secure invoker and redirect entrance
		String forwardURL = null;
		// The forward URL is kept only for the secure invoker page or a trigo_login request;
		// otherwise null is stored, which clears any URL left from an earlier request.
		if ( subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || strTrigoLogin != null )
		{
			forwardURL = fr.getRequestURI() + (null == fr.getQueryString() ? "" : "?" + fr.getQueryString());
		}
		ctx.getGUIContext().setJSPForwardURL(forwardURL);

    	out.print("\n");
    // Clearing the buffer drops the output printed so far, since a forward needs a response that
    // has not been sent yet; the method then returns without entering the try block, so none of
    // its cleanup runs.
    out.clear();
		pageContext.forward( weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx,ResourceList.PAGE_OBJ_ENTER_LOGIN)) );

		return;
  }

  try {

  // Registers the thread under this page's URL; the finally block further down unregisters it.
  FuzaoThread.registerJSP( ctx.getPageURL(subMenu) );

  // The log is reset so that the "Page::" timer begun here, and ended in the finally block, covers
  // this request only.
  ctx.getPerfLog().reset();
  ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));

  // True only when the page is not one of the exempt pages and the user lacks the view action,
  // whose id is the page id followed by "__view".
  boolean noPrivilege =  (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE)
                           && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
                           && !(ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view")))
                           && (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
                           && (subMenu != ResourceList.PAGE_OBJ_RENDERER)
                           && (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
                           && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
;
  boolean austinOnly =  ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
  // Help pages, whose id starts with "HELP_", are never marked invalid. An invalid context is not
  // rejected here: the body below shows a warning in place of the form.
  if ( (noPrivilege || austinOnly)
       && ctx.getPageId(subMenu).indexOf("HELP_") != 0 )
    ctx.setValid(false);

  // setCurrentSubMenu

  ctx.getGUIContext().setCurrentSubMenu(subMenu);

  // Used for the activity log entry when the user is an Austin user.
  int companyId = ctx.getCompanyId();

    out.print("\n\n");
    out.print("\n");

out.print("\n");

    	out.print("<!-- \n-- Examplesoft Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Examplesoft 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Examplesoft.\n--> \n");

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
    	
	// Stays empty unless GB18030_enabled is "on" (the default is "off"), in which case a
	// font-family style is placed in the popup cell.
	String popupStyle = "";

	// Enable/Disable GB18030
	if (Configuration.getValue("GB18030_enabled", "off").equals("on"))
	{
		popupStyle = "style=\"font-family:\u5b8b\u4f53-18030\"";
	}
	
    	// show(obj) puts the selected option's text in a popup. It first shows the popup at zero
    	// width only to read scrollWidth, hides it, then shows it at the mouse offset with that
    	// measured width.
    	out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by rroe, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
    out.print(String.valueOf(popupStyle));
    out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
    out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
    // Times the server-side rendering from here until the footer script, where the elapsed time is
    // written into the page.
    AustinTimer jspTimer = new AustinTimer();

		// Only the first three tokens are used; for example "fr_CA" gives Locale("fr","CA",""),
		// and "en" gives Locale("en","",""). Extra tokens are ignored.
		if(null !=fr.getParameter("locale")) {

			StringTokenizer tok = null;

			String language = "";
			String country = "";
			String variant = "";

			String locale = fr.getParameter("locale");

			// locale parameter has the form language_country_variant
			tok = new StringTokenizer(locale, "_");
			if (tok.hasMoreTokens()) {
				language = tok.nextToken();
				if (tok.hasMoreTokens()) {
					country = tok.nextToken();
					if (tok.hasMoreTokens()) {
						variant = tok.nextToken();
					}
				}
			}

			ctx.getLocaleContext().setLocale( new Locale(language,country,variant));
		}

      // log user activity
      if ( (1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1 )
      {
        int iUserId = ((IUserData)ctx.getSecurityContext()).getUserId();
        // Austin users are logged against the context's company, and other users against their
        // own.
        int iCompanyId = ( ctx.isAustin() ? companyId : ((IUserData)ctx.getSecurityContext()).getCompanyId() );

        GenSecLogUseractivity madata = new GenSecLogUseractivity(iUserId, iCompanyId, subMenu,new Date() );

        GenSecLogUseractivityTable.insert(ctx,madata);
      }

  ctx.getLocalContext().setPage(subMenu);

  ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));

  // change the look dynamically.

  if (null != fr.getParameter("display_look")){
    // The look is rebuilt before its stylesheet is printed further down, so the new look already
    // applies to this page.
    ctx.getGUIContext().buildLook(fr.getParameter("display_look"));
  }

    	out.print("\n\n<html ");

// Bidi locales get dir="RTL" on the html element so the whole page lays out right to left.
if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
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

  // display activity timeout
    final int max_inactive_interval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"),1800);
    // For example, a setting of 3600 seconds gives a 600-second warning window. The timers below
    // then fire after (3600 - 600) * 1000 = 3,000,000 ms, and the message shows 600 / 60 = 10.
    final int inactive_warning_interval = max_inactive_interval / 6;  // warns 5 min before

    // IE4 browsers submit a form into a hidden iframe to reset the session; others open a small
    // popup that asks and submits. When a check comes early, the timer is set again for the
    // threshold minus the time already passed since the last post.
    out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print(String.valueOf((max_inactive_interval - inactive_warning_interval)*1000));
    out.print(")\n        {\n            if (window.confirm(\"");
    out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,new Object[]{(inactive_warning_interval/60)+""}))));
    out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print(String.valueOf((max_inactive_interval - inactive_warning_interval)*1000));
    out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print(String.valueOf((max_inactive_interval - inactive_warning_interval)*1000));
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print(String.valueOf((max_inactive_interval - inactive_warning_interval)*1000));
    out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
    // Escaped twice because the message sits in a JavaScript string that is itself written by
    // writeln inside another single-quoted string.
    out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,new Object[]{(inactive_warning_interval/60)+""})))));
    out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print(String.valueOf((max_inactive_interval - inactive_warning_interval)*1000));
    out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print(String.valueOf((max_inactive_interval - inactive_warning_interval)*1000));
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print(String.valueOf((max_inactive_interval - inactive_warning_interval)*1000));
    out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print(String.valueOf((max_inactive_interval - inactive_warning_interval)*1000));
    out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
    	out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
    	out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

    StringBuffer titleAdminTR = new StringBuffer(256);

  // remember the path of the page
  StringBuffer titleNavTR = new StringBuffer(256);

      // Builds the breadcrumb path starting from the current menu's main page, shown in bold and
      // without a link.
      TopMenu2 mmenu = ctx.getMenu(subMenu);
	    IColorScheme scheme =  ctx.getGUIContext().getColorScheme(mmenu.getColorSchemeName());

	    titleAdminTR.append("<table cellspacing=0 cellpadding=1 border=0>");

	    titleAdminTR.append(" <tr> ");
	    titleNavTR.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");

	    String mainPname = mmenu.getMainPageName(ctx);

	    titleNavTR.append("<b><font color='#111111'>");
	    titleNavTR.append(mainPname);
	    titleNavTR.append("</font></b>");
	    titleNavTR.append("</td>");

      // prepend one link per parent menu
      while(mmenu.getParentMenu() != null)
      {
        mmenu = mmenu.getParentMenu();
        if ( null != mmenu.getParentMenu() )
        {
          mainPname = mmenu.getMainPageName(ctx);
        }
        else
        {
          mainPname = mmenu.getName();
        }

	    // The path so far is kept aside and appended after the new cell, which puts the parent in
	    // front of it.
	    StringBuffer tmp = titleNavTR;
	    titleNavTR = new StringBuffer();

        titleNavTR.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");

        titleNavTR.append(ctx.getPageURL(mmenu.getMainPageId()));

        titleNavTR.append("'><b><font color='#111111'>");

        titleNavTR.append(mainPname);
        titleNavTR.append("</font></b></a></td>");

	    titleNavTR.append("<td valign='middle'>");
	    titleNavTR.append(scheme.getSeparatorImgTag(ctx));
	    titleNavTR.append("</td>");
        titleNavTR.append(tmp);
	  }

	    titleAdminTR.append(titleNavTR);
	    titleAdminTR.append("</tr></table>");

    	out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

  // For pages that can be added to the user's links, the page registers a link with the left
  // frame's LastVisitedModule, when that frame and module exist in the frame tree.
  if ( ctx.getPageAddFlag(subMenu) )
  {
    String myLink = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">"
        + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
        + ctx.getPageTitle(subMenu) + "</td></a>";
    	out.print("\n   page_bookmark_mylinks_submenu_id = '");
    	out.print(String.valueOf(ctx.getPageId(subMenu)));
    	out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
    	out.print(String.valueOf(subMenu));
    	out.print("', '");
    	out.print(String.valueOf(StringUtils.escapeForJS(myLink)));
    	out.print("');\n           }\n        }\n    }\n");
  }

    	// Places the breadcrumb table in the parent window's path_of_active_page element when the
    	// page runs inside a frame that has one.
    	out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
    	out.print(String.valueOf(titleAdminTR.toString()));
    	out.print("\";\n    }\n}\n\n</script>\n\n");
 // Hidden fields give the page's numeric id and its id string to scripts and forms on the page.
 out.println("<input type=hidden name=pageId value='"+subMenu+"'>"); 
 out.println("<input type=hidden name=pageStr value='"+ctx.getPageId(subMenu)+"'>");

  // Closes the header timer and opens the body timer, which is ended after the body.
  ctx.getPerfLog().end( "Page::Header::"+ctx.getPageURL(subMenu));

  ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));

        // Shows the privilege warning in place of the form, then marks the context valid again so
        // the flag does not carry into the next request.
        if(!ctx.isValid())
        {
          out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1) );
          out.println("You do not have privilege to access this page.<br>");
          out.println(ctx.getGUIContext().getLook().endParagraph() );
          ctx.setValid(true);
        }
        else
        {
    	out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
    	out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
    	out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
    	out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
    	out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");

    	out.print("\n\n");

		ButtonList buttons = new ButtonList();
		BackLink backLink = new BackLink(fr);

    			SelectSchType selbnSchType = null;
    			SelectSchTypeDetails selbnSchTypeDetails = null;
    			SelectStringBean selbn = null;
        	ISelectBean selectBeans[] = null;
        	Schedule sch = null;
        	StringBean sb = null;

			// edit is "new" to start a schedule; any other value, including the default "-1",
			// edits what the session holds.
			String newedit = StringUtils.checkString(fr.getParameter("edit"), "-1");
			int iJobId = Checks.checkJobId(fr.getParameter("job_id"));
			int iSchId = Checks.checkScheduleId(fr.getParameter("sch_id"));
			
    		// A new schedule is of the immediate type, uses the "none given" message as its
    		// description and is stored in the session under the schedule key.
    		if ("new".equals(newedit))
    		{
    			if (Checks.isJobIdValid(iJobId))
    			{
    				Schedule schedule = new Schedule(ctx, iJobId, ctx.getMessage(ResourceList.SCHEDULER_INFO_NONE_GIVEN).toString(), ScheduleTypeEnum.IMMEDIATE_ENUM);
                	ctx.getSessionContext().saveIntoSession(SessionBeanEnum.SCHEDULE_ENUM.db, schedule);
    			}
            }
        	
        	// A valid sch_id loads that schedule and replaces whatever the session held, including
        	// one just created above.
        	if (Checks.isScheduleIdValid(iSchId))
        	{
                sch = Schedule.getById(ctx, iSchId);
                ctx.getSessionContext().saveIntoSession(SessionBeanEnum.SCHEDULE_ENUM.db, sch);
        	} 
        	
        	// The schedule is always read back from the session, so it may come from an earlier
        	// request when neither parameter applied; it can be null.
        	sch = SessionBeanBasket.getSchedule(ctx);
	    	sb = SessionBeanBasket.getStringBean(ctx, "Schedule Description");
	    	
        	selbnSchType = new SelectSchType(ctx, sch);
        	selbnSchTypeDetails = new SelectSchTypeDetails(ctx, sch, false);
        	selbn = new SelectStringBean(ctx, sb, "'\"<>/", ctx.getMessage(ResourceList.SCHEDULER_INFO_SCHEDULE_DESCRIPTION).toString());
			selbn.setButtonText(ctx.getMap(ResourceList.COMMON_MAP_SUBMIT));

			// Form steps in order: schedule type, type details, then description.
			selectBeans = new ISelectBean[3];
        	selectBeans[0] = selbnSchType;
        	selectBeans[1] = selbnSchTypeDetails;
        	selectBeans[2] = selbn;
        	
        	if (sch != null)
        	{
        		selbn.setInitialValue(sch.getDescription());
        	}
        	
			// Without a schedule only the type step is run: its check says that no schedule is being edited.
			SelectBeanManager selbmg = new SelectBeanManager(ctx, fr, subMenu, ctx.getMessage(ResourceList.SCHEDULER_INFO_UPDATE_SCHEDULE_INFORMATION).toString(), "", false, sch != null ? selectBeans : new ISelectBean[] { selbnSchType });
			// Without a schedule the manager holds only the type bean, so it is forced back to
			// step 1.
			if (sch == null && !selbmg.isCurrentSequence(1))
			{
				selbmg.setSequence(1);
			}

			// an immediate schedule has no type details to show
			if (selbmg.isCurrentSequence(2) && sch.getSchTypeEnum() == ScheduleTypeEnum.IMMEDIATE_ENUM)
			{
				selbmg.hideBean(1);
			}
			
    	out.print("\n\n");
    	// Rendering runs the current step and may advance it, so the step 4 check below sees the
    	// sequence as it stands after rendering.
    	out.print(String.valueOf(selbmg.render(subMenu, ctx.getMessage(ResourceList.SCHEDULER_INFO_UPDATE_SCHEDULE_INFORMATION).toString(), "")));
    	out.print("\n\n");
    			// Step 4 follows the last form step. The description typed into the string bean is
    			// copied onto the schedule, and the schedule is stored in the session again.
    			if (selbmg.isCurrentSequence(4))
    			{
	        		// Save the string bean and the Schedule
	            	sch.setDescription(sb.getName());
            		
            		ctx.getSessionContext().saveIntoSession(SessionBeanEnum.SCHEDULE_ENUM.db, sch);
            		
        			try
        			{
        				ctx.getDBContext().useTransaction();
        				
                		// Only a schedule tied to a valid job is inserted into the database;
                		// without one, a "saved" message is shown and the schedule stays in the
                		// session only.
                		if (Checks.isJobIdValid(sch.getJobId()))
                    	{
                			sch.insertToDb();
                			out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.SCHEDULER_INFO_SCHEDULE_INFORMATION_UPDATED_SUCCESSFULLY).toString()));
                    	}
                    	else
                    	{
                    		out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.SCHEDULER_INFO_SCHEDULE_INFORMATION_SAVED_SUCCESSFULLY).toString()));
                    	}

	                    ctx.getDBContext().commit();
        			}
        			catch (AustinException ex)
        			{
	        			// An AustinException rolls the insert back and shows the update message in
	        			// place of the success text.
	        			ctx.getDBContext().rollback();
	        			out.println(UtilBean.showResult(ctx, (ctx.getMessage(ResourceList.SCHEDULER_INFO_UPDATE_SCHEDULE_INFO).toString())));
        			}
        		}
    				
    	out.print("\n\n");
			// The back link is added after the form so that it appears in the scroller and button
			// row below.
			buttons.addButton(ctx, backLink);
    	out.print("\n<p>\n\n");
      out.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttons));
    	out.print("\n\n");
    	out.print(String.valueOf(buttons));
    	out.print("\n\n");
    	out.print("\n");
    	out.print("\n");
    	out.print("\n");
    	out.print("\n\n\n<!-- start footer -->\n\n");

  }  // if valid
  ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));

    	out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
 // The server time is appended to the client-side sPerformance text and recorded per page. Any
 // failure here is printed and swallowed so the footer still renders.
 try { jspTimer.stop(); 
    out.println( "sPerformance += \"[Server (ms): " + jspTimer.getDiff() + "]\";" );
    AustinPerformance.update( subMenu, jspTimer.getDiff() );
}
catch ( Throwable t ) { t.printStackTrace(); }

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
}
catch(Throwable e) {
    // By default the error output is a script that sends the top window to the static error page.
    String errorScript = "<script language=\"JavaScript\">\ntop.document.location.href = \""
        + Tools.getURL(ctx,ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
        + "</script>\n";
    try {
      // AustinExceptions are not logged here; any other throwable is logged as an error.
      if (!(e instanceof AustinException)) {
        Logger.getLogger( "jsp.footer" ).error("Not an AustinException", e);
      }
      // When exception_visible is "true" and the user is an Austin user, the stack trace is shown
      // in place of the redirect script.
      if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
        CharArrayWriter charWriter = new CharArrayWriter(1000);
        PrintWriter printWriter = new PrintWriter(charWriter);
        e.printStackTrace(printWriter);
        errorScript = UtilBean.showError(ctx, charWriter.toString());
        printWriter.close();
      }
    } catch (Throwable t) {
      // the error output is written below in any case
    } finally {
      // Written in the finally clause, so the error output appears even if logging or the trace
      // rendering fails.
      out.println(errorScript);
    }
}
finally {

  try {
     
    // The page's own database work is cleaned up first. The performance log is then ended and
    // dumped in a separate transaction, committed on success and rolled back on failure.
    ctx.getDBContext().cleanUp();
    
    ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));

    ctx.getDBContext().useTransaction();

    ctx.getPerfLog().dump();

    ctx.getDBContext().commit();
  } catch (Throwable t) { 
    ctx.getDBContext().rollback(); 
    t.printStackTrace();
    Logger.getLogger( "jsp.footer" ).error("Performance: rollback", t);
  } finally {
    // Cleanup runs again whatever the outcome of the dump, so its transaction is released too.
    ctx.getDBContext().cleanUp();
  }

  // Pairs with the registerJSP call at the start of the block.
  FuzaoThread.unregisterThread();

}

      // A forward URL set during the page replaces the rendered output.
      if(null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
      {
          StringBuffer buff = new StringBuffer("");
          HashMap jspForwardParams = ctx.getGUIContext().getJSPForwardParams();

          if(null != jspForwardParams && jspForwardParams.size() > 0)
          {
            Iterator iter = jspForwardParams.entrySet().iterator();
            int index = 0;
            while(iter.hasNext())
            {
              Map.Entry entry = (Map.Entry)iter.next();
              String key = (String)entry.getKey();
              String value = (String)entry.getValue();

              // Parameters form a query string: the first pair gets "?" and later pairs "&", so
              // {a=1, b=2} gives "?a=1&b=2" in HashMap iteration order. Keys and values are
              // appended as they are.
              if(index == 0)
              {
                    buff.append("?" + key +"="+value+"");
              }
              else
              {
                    buff.append("&" + key +"="+value+"");
              }
              index++;
            }
          }

          // Each UTF-8 byte becomes one ISO-8859-1 character; for example, é, two bytes in UTF-8,
          // becomes two characters here.
          String tempPath = new String(buff.toString().getBytes("UTF-8"), "ISO8859-1");

          String forwardString = ctx.getGUIContext().getJSPForwardURL()+ tempPath;

          // Cleared before forwarding so that a later request does not forward again.
          ctx.getGUIContext().setJSPForwardURL(null);
        out.clear();
          pageContext.forward(forwardString);
          return; // forward back if set
      }
      else
      {
        out.print("\n");
        out.print("\n");
        out.print("\n");
      }
}
catch (Throwable t) {
	
		// Pops any nested body writers back to the page's own writer before the container's
		// page-exception handling takes over.
		while (out != null && out != _originalOut)
			out = pageContext.popBody();
		((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
}
  }
}
