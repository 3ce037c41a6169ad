/*
 * Renders an administration page that lists the system's services with their status. From that
 * page the user can stop or abort checked services, switch each row between short and long status,
 * and start a new service on a chosen host. All work happens in one _jspService call: it makes
 * sure the session holds a context, sends unauthenticated users to login, checks page access,
 * writes the head with the session-timeout script and breadcrumb path, acts on the "doit"
 * parameter, and then draws the services table and the new-service form. Each row's expanded state
 * travels through hidden fields named by getExpandFieldName. A finally block cleans up the
 * database context, commits the performance log and unregisters the thread, and afterwards any
 * pending forward URL on the GUI context replaces the buffered output.
 */
package jsp_servlet._ccd_admin;

import com.ibm.ccd.admin.common.RootAdmin;
import com.ibm.ccd.admin.util.RMIUtils;
import com.ibm.ccd.admin.util.RemoteValue;
import com.ibm.ccd.admin.util.SvcProxy;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.enum_.gen.AdminCmdEnum;
import common.enum_.gen.AdminSvcTypeEnum;
import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.locale.MessageBundle;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.security.ObjectActionInfo;
import common.util.ButtonList;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.Legend;
import common.util.LocaleUtils;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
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
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Servlet for the status page; implementing StaleIndicator lets the container ask, through the two
 * stale-check methods, whether the page or any of its included fragments has changed since it was
 * loaded.
 */
public final class __adm_system_status extends JspBase implements StaleIndicator {


/**
 * Page id that drives every page-specific lookup: access check, URL, title, menu, color scheme,
 * activity log entry and performance log section names. It is static and not final, so it is one
 * shared value for all requests.
 */
static int subMenu = ResourceList.PAGE_OBJ_ADM_SYSTEM_STATUS;

static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/admin/jsp/adm_system_status.jsp#1 $";

static final String cvsTagName = "$Name:  $";


/**
 * Name of the hidden field holding the expand state of a service.
 *
 * @param id
 */
String getExpandFieldName(String id)
{
    // For a service short name "sched1" this gives "sel_expand_sched1"; the same name is written
    // as a hidden input in each table row and read back from the request on the next post, so both
    // sides must go through this method.
    return "sel_expand_" + id;
}


/**
 * Status text of a remote value, shown in red when the status is false.
 *
 * @param rv
 */
String getRvStatus(RemoteValue rv)
{
    // The remote status flag chooses the form of the text: true returns getStringStatus()
    // unchanged, false wraps it, e.g. text X becomes "<font color=red>X</font>". The result is
    // HTML, meant to be appended straight into page output.
    String retVal = null;
    if (rv.getStatus())
        retVal = rv.getStringStatus();
    else
    {
        StringBuffer sb;
        sb = new StringBuffer();
        sb.append("<font color=red>");
        sb.append(rv.getStringStatus());
        sb.append("</font>");
        retVal = sb.toString();
    }
    return retVal;
}


 public boolean _isStale()
{
  // The servlet context is cast to StaleChecker; each check compares one resource against a
  // recorded timestamp.
  StaleChecker checker = (StaleChecker) getServletConfig().getServletContext();

  boolean isStale = false;

  // The checks short-circuit, so once one resource reports stale the rest are not queried; the
  // list covers the page and its five include fragments and must match the list in _staticIsStale.
  isStale = isStale || checker.isResourceStale("/ccd_admin/adm_system_status.jsp", 1112126375000L, "7.0.2.0");
  isStale = isStale || checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0");
  isStale = isStale || checker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0");
  isStale = isStale || checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0");
  isStale = isStale || checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0");
  isStale = isStale || checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0");

  return isStale;
}


/**
 * Same checks as _isStale, but the checker comes from the caller, so this can run without a
 * servlet instance.
 */
public static boolean _staticIsStale(StaleChecker checker)
{
  boolean isStale = false;

  isStale = isStale || checker.isResourceStale("/ccd_admin/adm_system_status.jsp", 1112126375000L, "7.0.2.0");
  isStale = isStale || checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0");
  isStale = isStale || checker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0");
  isStale = isStale || checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0");
  isStale = isStale || checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0");
  isStale = isStale || checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0");

  return isStale;
}


  public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException
  {
    getServletConfig().getServletContext();
    javax.servlet.Servlet obj = this;

    
    __adm_system_status _jsp__info = this;
    // Session enabled, 65536-byte buffer, autoflush on; the later out.clear() calls before
    // forwarding only work while output still fits in this buffer and nothing has been flushed.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(obj,  request,  response, null, true, 65536, true);
	JspWriter out = pageContext.getOut();
	// Keeps the original writer so the outer catch can pop any nested body writers back to it
	// before handling the exception.
	JspWriter __out = out;
    // getSession(true) creates a session when none exists, so the context lookup below always has
    // a session to synchronize on.
    HttpSession session = request.getSession(true);



    try
    {

      out.print("<!--\n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with Acme Corp.\n-->\n\n");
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
      out.print("\n\n");
      out.print("\n\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      // These three headers stop browsers and proxies from caching, so each visit fetches fresh
      // service status.
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache");
      out.print("\n\n");

       out.print("\n\n");
      // The content type still takes effect after the newlines above only because they sit in the
      // buffer and the response is not yet committed.
      response.setContentType("text/html; charset="+Const.CHARSET_VALUE
);
      out.print("\n");

 // Double-checked lookup: the second read inside the session lock makes concurrent first requests
 // of one session share a single context instead of each storing its own.
 AustinContext ctx = (AustinContext)session.getAttribute("ctx");
 if (ctx == null)
 {
 synchronized (session)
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

// All request parameters below are read through this wrapper.
FuzaoRequest _fr = new FuzaoRequest(request);
String trigo_login = StringUtils.checkString(_fr.getParameter("trigo_login"), null);
// A non-empty trigo_login parameter marks a login submission, which initializes the security
// context from the request before validity is checked.
if (null != trigo_login)
{
	ctx.initializeContextFromRequest(_fr);
}
// With no valid login, the return URL stays null unless this is the secure-invoker page or a login
// attempt, so ordinary pages do not bring the user back here after login.
if (!ctx.getSecurityContext().isValid())
{
	String loginQS = null;
	if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != trigo_login)
	{
		// come back to this request after login
		loginQS = _fr.getRequestURI() + (null == _fr.getQueryString() ? "" : "?" + _fr.getQueryString());
	}

	// Stores the return target on the GUI context for the forward block at the end of a later page
	// run; null clears any earlier target.
	ctx.getGUIContext().setJSPForwardURL(loginQS);
		// login failed. 
      out.print("\n");
			// Discards buffered output so the forward starts clean; the return happens before the
			// thread is registered, so there is nothing to unregister.
			out.clear();
	pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
			return;
}

	try
	{
		// Registers this thread under the page URL; the outer finally unregisters it on every path
		// past this point.
		FuzaoThread.registerJSP(ctx.getPageURL(subMenu));	
		
		// Resets the performance log and opens the whole-page section, which the finally block
		// closes before dumping the log.
		ctx.getPerfLog().reset();
		ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));
		
		///////////// CALCULATE INVALID VISIBILITY ///////
		boolean isInvalidVisibility = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
	                                         !(ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"));

		// A page fails the visibility check when the user lacks the "<pageId>__view" action and
		// the page is not one of the exempt pages listed here.
		isInvalidVisibility = isInvalidVisibility && (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && subMenu != ResourceList.PAGE_OBJ_RENDERER
			&& subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);

		// intranet only pages, except help
		boolean isInvalidIntranet = ctx.getPageAustinOnlyFlag(subMenu) && (!ctx.isAustin());
		        
		// indexOf("HELP_") != 0 means the page id does not start with "HELP_", so help pages are
		// never marked invalid by either check.
		if ((isInvalidVisibility || isInvalidIntranet) && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
		{
			// Marking the context invalid does not stop rendering: the header is still drawn and
			// the body is replaced by a warning further down.
			ctx.setValid(false);
		}

		ctx.getGUIContext().setCurrentSubMenu(subMenu);

		int _companyId = ctx.getCompanyId();

      out.print("\n\n");
     out.print( "\n" );
      out.print("\n");
     out.print("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Corp.\n--> \n" );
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
      out.print("\n\n\n<!-- i18n_begin by dmiller, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by dmiller, 2004-07-19 -->\n\n");
      out.print("\n");
      out.print("\n");

String gbStyle="";
// The GB18030 setting defaults to "off"; only the exact value "on" adds the font style to the
// popup cell.
if( common.util.Configuration.getValue("GB18030_enabled","off").equals("on"))
{
	gbStyle="style=\"font-family:宋体-18030\"";
}

      // The popup script shows a zero-size popup first to measure the text's scrollWidth, hides
      // it, then shows it again near the click with that measured width.
      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by rsmith, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
      out.print(String.valueOf(gbStyle));
      out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
      out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
// Measures server time for this page; it is stopped and reported in the closing script and in
// AustinPerformance.
AustinTimer mainTimer = new AustinTimer();

   // locale parameter given as lang_country_variant
   if (null != _fr.getParameter("locale"))
	  {
	      // Splits the value on "_": "fr_CA" gives language fr, country CA and an empty variant;
	      // "de" gives only a language, and any tokens after the third are ignored.
	      String localestr = _fr.getParameter("locale");
		 String lang = "";
		 String country = "";
		 String variant = "";
	      StringTokenizer st = new StringTokenizer(localestr, "_");
	      if( st.hasMoreTokens())
	      {
	              lang = st.nextToken();
	              if( st.hasMoreTokens())
	              {
	              	  country = st.nextToken();
	              	  if(st.hasMoreTokens())
	              	  {
	              	  	  variant = st.nextToken();
	              	  }
	              }
	       }
	  	   // The locale is stored on the session's context, so it applies to the rest of this
	  	   // render and to later requests in the session.
	  	   ctx.getLocaleContext().setLocale(new Locale(lang, country, variant));
      }

       int loggingFlag = ctx.getSecurityContext().getLogFlag();
       // Bit 0 of the log flag turns on activity logging; a flag of 3 logs a row, a flag of 2 does
       // not.
       if (1 == (1 & loggingFlag))
       {
                 int _userId = ctx.getSecurityContext().getUserId();
                 // for Austin users, log the company of the context
                 int _companyIdToLog = ctx.isAustin() ? _companyId : ctx.getSecurityContext().getCompanyId();
                 // Adds one row per page view with user, company, page id and current time, before
                 // any page content is built.
                 GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(
                            _userId, _companyIdToLog, subMenu, new Date()));
       }

	ctx.getLocalContext().setPage(subMenu);

	// Opens the header performance section, closed once the breadcrumb and hidden page fields are
	// written.
	ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));

	if (null != _fr.getParameter("display_look"))
	{
		// Rebuilding the look here, before the head is written, makes the stylesheet emitted below
		// reflect the requested look.
		ctx.getGUIContext().buildLook(_fr.getParameter("display_look"));
	}

      out.print("\n\n<html ");
      // Right-to-left locales get dir="RTL" on the html element.
      if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) { out.print(" dir=\"RTL\" "); };
      out.print(">\n<head>\n<title>");
      out.print(String.valueOf( Tools.displayTitle(ctx,subMenu) ));
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(String.valueOf( Const.CHARSET_VALUE ));
      out.print("\">\n\n");
      out.print(String.valueOf( UtilBean.getHeadFont() ));
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.print("\n\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
      out.print("\n\n");
      out.print(String.valueOf( UtilBean.getAppFont(ctx) ));
      out.print("\n\n");
// Falls back to 1800 seconds when the setting is missing or not a number. With 1800 the warning
// window is 300 seconds, so the scripts below wait (1800 - 300) * 1000 = 1500000 ms and the
// message shows 300 / 60 = 5 minutes.
int cMaxInactiveInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
// The interval within which to start getting warnings for session timeout
int cSessionTimeoutWarningInterval = cMaxInactiveInterval / 6;


      // On IE4 the reset posts a form into a hidden iframe; other browsers open a small popup that
      // writes its own form. Both re-arm the timer with the remaining time when they fire before
      // the threshold.
      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf((cMaxInactiveInterval - cSessionTimeoutWarningInterval) * 1000));
      out.print(")\n        {\n            if (window.confirm(\"");
      out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{cSessionTimeoutWarningInterval / 60 + ""}))));
      out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( String.valueOf((cMaxInactiveInterval - cSessionTimeoutWarningInterval) * 1000));
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( String.valueOf((cMaxInactiveInterval - cSessionTimeoutWarningInterval) * 1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print( String.valueOf((cMaxInactiveInterval - cSessionTimeoutWarningInterval) * 1000) );
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
      // The message is escaped twice because it ends up in a JavaScript string inside another
      // string passed to writeln.
      out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{cSessionTimeoutWarningInterval / 60 + ""})))));
      out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( String.valueOf((cMaxInactiveInterval - cSessionTimeoutWarningInterval) * 1000) );
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( String.valueOf((cMaxInactiveInterval - cSessionTimeoutWarningInterval) * 1000) );
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( String.valueOf((cMaxInactiveInterval - cSessionTimeoutWarningInterval) * 1000) );
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( String.valueOf((cMaxInactiveInterval - cSessionTimeoutWarningInterval) * 1000) );
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print(String.valueOf( UtilBean.getToolbarPos(ctx) ));
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
// pageStringBufFront accumulates the breadcrumb cells; pageStringBuf wraps them in a one-row
// table.
StringBuffer pageStringBuf = new StringBuffer();
StringBuffer pageStringBufFront = new StringBuffer();

TopMenu2 topMenu2 = ctx.getMenu(subMenu);

// The color scheme of this page's menu supplies the separator image between breadcrumb cells.
IColorScheme pageScheme = ctx.getGUIContext().getColorScheme(topMenu2.getColorSchemeName());

pageStringBuf.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
// The current page's own name is the last cell, unlinked and stretched to full width.
pageStringBufFront.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
pageStringBufFront.append("<b><font color='#111111'>");
pageStringBufFront.append(topMenu2.getMainPageName(ctx));
pageStringBufFront.append("</font></b></td>");

// Each step up the menu tree puts a linked cell and a separator in front of everything built so
// far. For root R, child C and page P the result reads R, separator, C, separator, P. The
// top-level menu shows its name, and intermediate menus show their main page name.
while (null != topMenu2.getParentMenu())
{
	topMenu2 = topMenu2.getParentMenu();
	// the top level menu shows its name, the others their main page name
	String pageName = (null == topMenu2.getParentMenu() ? topMenu2.getName() : topMenu2.getMainPageName(ctx));

	// copy previous to front
	StringBuffer pSB = pageStringBufFront;
	// insert new
	pageStringBufFront = new StringBuffer();

	pageStringBufFront.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
	pageStringBufFront.append(ctx.getPageURL(topMenu2.getMainPageId()));
	pageStringBufFront.append("'><b><font color='#111111'>");
	pageStringBufFront.append(pageName);
	pageStringBufFront.append("</font></b></a></td>");
	pageStringBufFront.append("<td valign='middle'>" + pageScheme.getSeparatorImgTag(ctx) + "</td>");

	// put old back to front
	pageStringBufFront.append(pSB);
} // while
// The finished table is injected below into the parent window's path_of_active_page element, if
// that element exists.
pageStringBuf.append(pageStringBufFront);
pageStringBuf.append("</tr></table>");

      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

	// Pages with the add flag register a bookmark link with the left frame's last-visited module,
	// but only after checking that each frame in the chain exists.
	if (ctx.getPageAddFlag(subMenu) == true)
	{
		String pageBookmarkLink = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" +
										"<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
								  		ctx.getPageTitle(subMenu) + "</td></a>";
		//add link procedure is using id here too
	      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print( String.valueOf(ctx.getPageId(subMenu)) );
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print( String.valueOf(subMenu) );
      out.print("', '");
      out.print( String.valueOf(StringUtils.escapeForJS(pageBookmarkLink)) );
      out.print("');\n           }\n        }\n    }\n");

	}

      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print( pageStringBuf.toString() );
      out.print("\";\n    }\n}\n\n</script>\n\n");
      // These hidden inputs sit outside any form, so they are not posted with the page's forms.
      out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
      out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");

	ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));

	ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));

	// The warning replaces the whole body, and the flag is reset because the context lives in the
	// session and would otherwise stay invalid on the next page.
	if (!ctx.isValid())
	{
		out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
		out.println("You do not have privilege to access this page.<br>");
		out.println(ctx.getGUIContext().getLook().endParagraph());
		ctx.setValid(true);
	}
	else
	{

      out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
      out.print(String.valueOf( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()) ));
      out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
      out.print(String.valueOf( StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()) ));
      out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
      out.print("\n\n");
      // submit_action sets the hidden doit field and posts back to this page with an anchor, so
      // the browser scrolls back to "top" or to the service row that was clicked.
      out.print("\n\n<script language=\"JavaScript\">\n\nfunction submit_action(doit, anchor)\n{\n    var f = document.admin_form;\n    f.doit.value = doit;\n    f.action = '");
      out.print(String.valueOf( Tools.getURL(ctx, subMenu) ));
      out.print("#' + anchor;\n    f.submit();\n}\n\nfunction submit_svcs_function(doit)\n{\n    submit_action(doit, \"top\");\n}\n\n</script>\n\n");
      out.print("\n\n");

	// The default "-1", like "refresh", matches no branch below, so the page only redraws.
	String doit = StringUtils.checkString(_fr.getParameter("doit"), "-1");

	String plus = "<img align=absmiddle src='/images/newlook/tree_plus.gif'  border=0  width=13 height=25>";
	String minus = "<img align=absmiddle src='/images/newlook/tree_minus.gif' border=0  width=13 height=25>";
	// Note that the meanings of these buttons' labels is the opposite of when they are displayed!
	String inactiveExpandString = plus + ctx.getMessage(ResourceList.ADMIN_INFO_LONG_STATUS);
	// The plus label marks collapsed rows and the minus label marks expanded ones.
	String activeExpandString = minus + ctx.getMessage(ResourceList.ADMIN_INFO_SHORT_STATUS);

	// Null when no checkbox is checked; stop and abort then match no branch and nothing is sent.
	String[] svcNames = _fr.getParameterValues("svc_checkbox");

	boolean expandAll = false;
	boolean collapseAll = false;

	// "short_status" expands every row and "long_status" collapses every row for this render only;
	// the hidden fields written in each row then carry the new state into the next request.
	if ("short_status".equals(doit))
	{
		expandAll = true;
	}
	else if ("long_status".equals(doit))
	{
		collapseAll = true;
	}
	else if ("stop".equals(doit) && (null != svcNames))
	{
		RemoteValue rv;
		// Commands run one service at a time in checkbox order, with one status line per service;
		// a false status shows in red and the loop continues with the next service.
		StringBuffer sb = new StringBuffer(5000);

		for (int i = 0; i < svcNames.length; i++)
		{
			rv = RootAdmin.execCmdOnSvc(svcNames[i], AdminCmdEnum.STOP_ENUM);
			sb.append(getRvStatus(rv) + "<br>");
		}

      // The combined results are shown above the services table.
      out.println(UtilBean.showResult(ctx, sb.toString()));
	}
	else if ("abort".equals(doit) && (null != svcNames))
	{
		RemoteValue rv;
		StringBuffer sb = new StringBuffer(5000);
		for (int i = 0; i < svcNames.length; i++)
		{
			rv = RootAdmin.execCmdOnSvc(svcNames[i], AdminCmdEnum.ABORT_ENUM);
			sb.append(getRvStatus(rv)+"<br>");
		}
      out.println(UtilBean.showResult(ctx, sb.toString()));
	}
	else if ("new_svc".equals(doit))
	{
		// These come from the separate new-service form, whose hidden doit is "new_svc".
		String host = _fr.getParameter("svc_host");
		String type = _fr.getParameter("svc_type");
		String name = _fr.getParameter("svc_name");

		AdminSvcTypeEnum svcTypeEnum = AdminSvcTypeEnum.getEnumFromStrValue(type);

		// Starts the named service of the chosen type on the chosen host; a single status line is
		// shown.
		RemoteValue rv = RootAdmin.execCmdOnSvc(name, AdminCmdEnum.START_ENUM, host, svcTypeEnum, -1);

      out.println(UtilBean.showResult(ctx, getRvStatus(rv)));
	}

   	// Three columns: checkbox, process, and the expand-all/collapse-all links. The same array is
   	// refilled for every row below, so its three slots also fix the row layout.
   	String[] colHeads = { "", ctx.getMessage(ResourceList.ADMIN_INFO_PROCESS).toString(),
				"<a href='' onClick='submit_action(\"short_status\", \"top\"); return false;'>" + inactiveExpandString + "</a>" +
				"&nbsp;/&nbsp;" +
				"<a href='' onClick='submit_action(\"long_status\", \"top\"); return false;'>" + activeExpandString + "</a>" };
   	// Only the checkbox and process columns are sortable.
   	boolean[] sortCols = { true, true, false};

   	TableBean table = new TableBean(_fr, ctx, subMenu,
			 ctx.getMessage(ResourceList.ADMIN_INFO_SERVICES_STATUS).toString(),
			 colHeads.length, colHeads, null, "");
   	table.setSortColumns(sortCols);

   	// Keys are the non-localized type strings that svc.getType() is matched against; the workflow
   	// engine shares the scheduler image, and types with no entry show "unknown type".
   	HashMap<String, MessageBundle.Image> imgMap = new HashMap<String, MessageBundle.Image>(20);
   	imgMap.put(AdminSvcTypeEnum.ADMIN_ENUM.getNonLocalizedString(), ctx.getImage(ResourceList.ADMINISTRATION_IMAGE_ADMIN_SERVICES_STATUS));
   	imgMap.put(AdminSvcTypeEnum.SCHEDULER_ENUM.getNonLocalizedString(), ctx.getImage(ResourceList.ADMINISTRATION_IMAGE_SCHEDULER_STATUS));
   	imgMap.put(AdminSvcTypeEnum.EVENTPROCESSOR_ENUM.getNonLocalizedString(), ctx.getImage(ResourceList.ADMINISTRATION_IMAGE_EVENT_PROC_STATUS));
   	imgMap.put(AdminSvcTypeEnum.QUEUEMANAGER_ENUM.getNonLocalizedString(), ctx.getImage(ResourceList.ADMINISTRATION_IMAGE_QUEUE_MGR_STATUS));
   	imgMap.put(AdminSvcTypeEnum.WORKFLOWENGINE_ENUM.getNonLocalizedString(), ctx.getImage(ResourceList.ADMINISTRATION_IMAGE_SCHEDULER_STATUS));
   	imgMap.put(AdminSvcTypeEnum.APPSVR_ENUM.getNonLocalizedString(), ctx.getImage(ResourceList.ADMINISTRATION_IMAGE_APP_SERVER_STATUS));

	String[] alts = { ctx.getImageAlt(ResourceList.ADMINISTRATION_IMAGE_ADMIN_SERVICES_STATUS),
					  ctx.getImageAlt(ResourceList.ADMINISTRATION_IMAGE_SCHEDULER_STATUS),
					  ctx.getImageAlt(ResourceList.ADMINISTRATION_IMAGE_EVENT_PROC_STATUS),
					  ctx.getImageAlt(ResourceList.ADMINISTRATION_IMAGE_QUEUE_MGR_STATUS),
					  ctx.getImageAlt(ResourceList.ADMINISTRATION_IMAGE_APP_SERVER_STATUS) };

	MessageBundle.Image[] imgArr = {
		ctx.getImage(ResourceList.ADMINISTRATION_IMAGE_ADMIN_SERVICES_STATUS),
 		ctx.getImage(ResourceList.ADMINISTRATION_IMAGE_SCHEDULER_STATUS),
 		ctx.getImage(ResourceList.ADMINISTRATION_IMAGE_EVENT_PROC_STATUS),
 		ctx.getImage(ResourceList.ADMINISTRATION_IMAGE_QUEUE_MGR_STATUS),
 		ctx.getImage(ResourceList.ADMINISTRATION_IMAGE_APP_SERVER_STATUS)
	 	};

   	// The count of 5 matches the lengths of alts and imgArr; the workflow engine has no separate
   	// legend entry.
   	Legend leg = new Legend(ctx, alts, imgArr, 5, subMenu);

      out.print("\n\n<form method=post name=admin_form action='");
      out.print(String.valueOf( Tools.getURL(ctx, subMenu) ));
      out.print("'>\n<input type=hidden name=doit>\n<a name=top></a>\n\n");
   	// A null list shows the "no services found" message instead of the table and forms; an empty
   	// list gives a table with no rows.
   	ArrayList svcList = RMIUtils.findSvcFullNames();
   	if (null != svcList)
   	{
      out.println( "<p>" + leg + "<p>" );
         for (int i = 0; i < svcList.size(); i++)
	 	{
	   		int cellIdx = 0;
	   		// The short name identifies the service everywhere in the row: checkbox value, anchor,
	   		// hidden field name and the commands sent.
	   		SvcProxy svc = new SvcProxy((String)svcList.get(i));
		   	String svcName = svc.getShortName();

		   	colHeads[cellIdx++] = "<input type='checkbox' name='svc_checkbox' value='" + svcName + "'>";

		   	MessageBundle.Image svcImg = (MessageBundle.Image)imgMap.get(svc.getType());
		   	String svcImgTag = null == svcImg ? "unknown type" : svcImg.toString();

		   	colHeads[cellIdx++] = "<center>" + svcImgTag + "<br>[" + svcName + "]</center>";

		   	RemoteValue rv = null;
		   	String link = null;
		   	String expandLabel;
		   	String rvValue;
		   	String fieldName = getExpandFieldName(svcName);

		   	// A row is expanded when expandAll is set, or when collapseAll is not set and its
		   	// hidden field came back "on". Expanded rows fetch STATUS and collapsed rows fetch
		   	// CHECK.
		   	if (expandAll || (!collapseAll &&
				"on".equals(StringUtils.checkString(_fr.getParameter(fieldName), null))))
		   	{
		   		expandLabel = "off";
		   		rvValue = "on";
		   		link = activeExpandString;
		   		rv = RootAdmin.execCmdOnSvc(svcName, AdminCmdEnum.STATUS_ENUM);
		   	}
		   	else
		   	{
		   		expandLabel = "on";
		   		rvValue = "off";
		   		link = inactiveExpandString;
		   		rv = RootAdmin.execCmdOnSvc(svcName, AdminCmdEnum.CHECK_ENUM);
		   	}

		   	// The hidden field records the current state, and the link writes the opposite state
		   	// into it before posting "refresh". For example, a field of "on" keeps the row
		   	// expanded now, and clicking posts "off" so the next render uses CHECK.
		   	colHeads[cellIdx++] = "<a name=" + svcName + "></a>" +
				"<input type=hidden name='" + fieldName + "' value='" + rvValue + "'>" +
				ctx.getMessage(
					ResourceList.ADMIN_INFO_EXPAND_IMAGE_STRING,
					new Object[]{ new StringBuffer().append("<a href='' onClick='document.admin_form.").append(fieldName).append(".value = \"").
							 append(expandLabel).append("\"; submit_action(\"refresh\", \"").append(svcName).append("\"); return false'>").
							 append(link).append("</a>").toString(),
								 svc.getFullName() }).toString() +
				   "</br>" + getRvStatus(rv);

		   	// The row is added to the table before the loop overwrites the array for the next
		   	// service.
		   	table.addRow(colHeads);
	 	}

	 	ButtonList buttons = new ButtonList();
	 	// Stop and abort post the checked boxes with the "top" anchor; refresh only redraws.
	 	buttons.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.COMMON_MAP_STOP), "onClick='submit_svcs_function(\"stop\"); return false;' ", true));
		buttons.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.COMMON_MAP_ABORT), "onClick='submit_svcs_function(\"abort\"); return false;' ", true));
	 	buttons.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.SCHEDULER_MAP_REFRESH), "onClick='submit_action(\"refresh\", \"top\"); return false;' ", true));

      out.print("\n");
      // The table is inside admin_form, so its checkboxes and per-row hidden fields post with
      // every action.
      out.print(String.valueOf( table.displayTable() ));
      out.print("\n</form>\n<p>\n\n");

      // The empty last header leaves room for the add button column.
      String[] newSvcColHeads = { ctx.getMessage(ResourceList.GENERAL_INFO_NAME).toString(),
									ctx.getMessage(ResourceList.GENERAL_INFO_TYPE).toString(),
									ctx.getMessage(ResourceList.ADMIN_INFO_HOST).toString(),
									""}; // for "add" button
	   	TableBean newSvcTable = new TableBean(_fr, ctx, subMenu,
	   		ctx.getMessage(ResourceList.ADMIN_INFO_CREATE_NEW_SERVICE).toString(),
			newSvcColHeads.length, newSvcColHeads, null, "");

    	// When no host list is available the only choice offered is "localhost".
    	String[] svcHosts = RMIUtils.getListOfHosts();
      	if (null == svcHosts)
	   	{
	   		svcHosts = new String[]{ "localhost" };
	   	}

	   	// The admin type is left out of the list.
	   	String[] svcTypes = { AdminSvcTypeEnum.SCHEDULER_ENUM.getNonLocalizedString(),
                                 AdminSvcTypeEnum.EVENTPROCESSOR_ENUM.getNonLocalizedString(),
                                 AdminSvcTypeEnum.QUEUEMANAGER_ENUM.getNonLocalizedString(),
								 AdminSvcTypeEnum.WORKFLOWENGINE_ENUM.getNonLocalizedString(),
								 AdminSvcTypeEnum.APPSVR_ENUM.getNonLocalizedString() };

    	// the row reuses the header array
    	String[] newSvcRow = newSvcColHeads;
    	// The field name svc_name is what the new_svc branch reads back.
    	newSvcRow[0] = "<input type='textfield' name='svc_name'>";
	   	newSvcRow[1] = UtilBean.dropDown(ctx, "svc_type", svcTypes, svcTypes, null, null);
	   	newSvcRow[2] = UtilBean.dropDown(ctx, "svc_host", svcHosts, svcHosts, null, null);
	   	// The add button submits new_svc_form, whose hidden doit is fixed to "new_svc".
	   	newSvcRow[3] = UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_ADD_BUTTON), "new_svc_form", true, null);

	   	newSvcTable.addRow(newSvcRow);

      // A separate form keeps the new-service fields out of admin_form posts and the checkboxes
      // out of this one.
      out.print("\n<form method=post name=new_svc_form action='");
      out.print(String.valueOf( Tools.getURL(ctx, subMenu) ));
      out.print("' onsubmit='return true'>\n<input type=hidden name=doit value='new_svc'>\n\n");
      out.print(String.valueOf( newSvcTable.displayTable() ));
      out.print("\n\n</form>\n<p>\n\n");


		// The scroller and the button list printed after it use the same ButtonList.
		out.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttons));
      out.print("\n");
      out.print(String.valueOf( buttons ));
      out.print("\n");
	}
	else
	{
		out.println(ctx.getMessage(ResourceList.ADMIN_INFO_NO_SERVICES_FOUND));
	}

      out.print("\n");
      // Emitted on both valid paths after the body, whether or not services were found.
      out.print(String.valueOf( TableBean.displayForm(ctx, _fr, subMenu) ));
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");

	}


	// Closes the body performance section opened before the validity check.
	ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));

      // Client time is measured from initialTime; the head sets it twice, and the later assignment
      // is the one used.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
	try
	{
		// Timer or statistics errors are only printed, so the closing script and footer are still
		// written.
		mainTimer.stop();
      out.println("sPerformance += \"[Server (ms): " + mainTimer.getDiff() + "]\";");
		// Records this page's server time under its page id.
		AustinPerformance.update(subMenu, mainTimer.getDiff());
	}
	catch(Throwable t)
	{
		t.printStackTrace();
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

	}
	catch (Throwable t)
	{

	// By default the error output is a script that sends the top window to the static error page.
	String popUpErrorJS = "<script language=\"JavaScript\">\n" +
							 "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"+
					"</script>\n";

	try
	{
		// Only exceptions that are not AustinException are logged here.
		if (!(t instanceof AustinException))
		{
			Logger.getLogger("jsp.footer").error("Not an AustinException",t);
		}

	 	// With exception_visible set to "true" and an Austin user, the stack trace is shown
	 	// instead of redirecting.
	 	if("true".equals(Configuration.getValue("exception_visible","")) && ctx.isAustin())
	 	{
		    CharArrayWriter cw = new CharArrayWriter(1000);
			PrintWriter pw = new PrintWriter(cw);
		    t.printStackTrace(pw);

			// show the stack trace instead of the error page
			popUpErrorJS = UtilBean.showError(ctx, cw.toString());
			
			pw.close();
	 	}

	}
	catch (Throwable t1)
	{

	}

	finally
	{
	// Runs even if building the trace failed, so some error output is always written.
	out.println(popUpErrorJS);
	
	} // finally for popup error 


	}
	finally
	{

try{

	// Cleanup runs first; the perf log is then closed and dumped inside its own transaction, which
	// is committed.
	ctx.getDBContext().cleanUp();

	ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
	
	ctx.getDBContext().useTransaction();
	
	ctx.getPerfLog().dump();
	
	ctx.getDBContext().commit();

}
catch (Throwable x)
{
	// rollback
	ctx.getDBContext().rollback();
	// After a rollback the failure is printed and logged, and the finally block cleans up the
	// database context again.
	x.printStackTrace();
	Logger.getLogger("jsp.footer").error("Performance: rollback", x);

}
finally
{
	ctx.getDBContext().cleanUp();
}


// always unregister the thread
FuzaoThread.unregisterThread();

	}

	// Runs after the finally block, on the normal path and after a handled error, whenever a
	// forward URL is pending on the GUI context.
	if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
	{
		// forward to the pending JSP forward URL with its parameters
		StringBuffer qs = new StringBuffer("");
		// The first parameter gets "?" and the rest "&"; for a=1 and b=2 this gives "?a=1&b=2", in
		// the map's iteration order rather than insertion order.
		HashMap jspFwdParams = ctx.getGUIContext().getJSPForwardParams();
		if (null != jspFwdParams && jspFwdParams.size() > 0)
		{
			Map.Entry e;
			String pName;
			String pValue;
			int i = 0;
			for (Iterator iter = jspFwdParams.entrySet().iterator(); iter.hasNext(); )
			{
				e = (Map.Entry)iter.next();
				pName = (String)e.getKey();
				pValue = (String)e.getValue();
				if (0 == i)
				{
					qs.append("?" + pName + "=" + pValue + "");
				}
				else
				{
					qs.append("&" + pName + "=" + pValue + "");
				}
				i++;
			}
		}
      // The UTF-8 bytes of the query are reread as ISO8859-1, one character per byte, so "é"
      // becomes two characters; clearing the URL stops later requests from forwarding again.
      String redir = ctx.getGUIContext().getJSPForwardURL() + new String(qs.toString().getBytes("UTF-8"), "ISO8859-1");
		ctx.getGUIContext().setJSPForwardURL(null);
      // Discards everything written so far; this works only while the 64 KB buffer has not been
      // flushed.
      out.clear();
      pageContext.forward(redir);
		return;
   }


      out.print("\n");
      out.print("\n");
      out.print("\n");
      } catch( Throwable t ) {
         // Pops nested body writers until the original writer is current, so the page exception
         // handler writes to the real response.
         while( out != null && out != __out ) {
            out = pageContext.popBody();
         }

		((PageContextImpl)pageContext).handlePageException(t);

      }

  }


}
