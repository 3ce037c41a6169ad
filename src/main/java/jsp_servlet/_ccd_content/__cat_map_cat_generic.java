/*
 * Serves a page that lets a signed-in user pick a source and a destination category tree, then map
 * each source category to a set of destination categories. _jspService runs as one pass. It makes
 * sure the session holds a context, sends unauthenticated users to the login page, and checks
 * access. It then writes the header, breadcrumb and session-timeout script, and renders the body.
 * Two select beans pick the trees. The built map and a per-category string of destination ids are
 * cached in the session between requests. At the mapping step a posted change is saved under
 * master locks on both trees. The finally blocks always end the performance log and clean up the
 * database context. A pending forward is followed last.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ICategoryTreeMap;
import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.element.interfaces.IUnique;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.austinBeans.CategoryTreeBean;
import common.context.AustinContext;
import common.enum_.gen.LockObjectEnum;
import common.error.AustinException;
import common.event.Enqueue;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.jspTools.CategoryTreeView;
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
import common.selectBeans.ISelectBean;
import common.selectBeans.ISelectBeanAdapter;
import common.selectBeans.SelectBeanManager;
import common.selectBeans.SelectCategoryTree;
import common.util.ButtonList;
import common.util.Checks;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.MultiTypeList;
import common.util.SessionBeanBasket;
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
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 
 * Map Categories to Categories
 *
 */

public final class __cat_map_cat_generic extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
	
	/**
	 * Page id that every lookup in this page is keyed on: its URL, string id, menu, access check,
	 * activity log row and performance log labels.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_CAT_MAP_CAT_GENERIC;


	/**
	 * Asks the servlet context whether the page source or any of its five include files changed
	 * since the recorded modification time. It returns true at the first stale resource and false
	 * only when none is stale.
	 */
	public boolean _isStale() {
		weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
		Object condition = null;
		long lastModified = 0;
		
		lastModified = 1112126379000L ; // /ccd_content/cat_map_cat_generic.jsp source lastModified
		if (sci.isResourceStale("/ccd_content/cat_map_cat_generic.jsp", lastModified, "7.0.2.0")) return true;

		lastModified = 1112126361000L ; // /utils/login.jsp.include source lastModified
		if (sci.isResourceStale("/utils/login.jsp.include", lastModified, "7.0.2.0")) return true;

		lastModified = 1112126361000L ; // /utils/header.jsp.include source lastModified
		if (sci.isResourceStale("/utils/header.jsp.include", lastModified, "7.0.2.0")) return true;

		lastModified = 1112126361000L ; // /utils/menus.jsp.include source lastModified
		if (sci.isResourceStale("/utils/menus.jsp.include", lastModified, "7.0.2.0")) return true;

		lastModified = 1112126361000L ; // /utils/footer.jsp.include source lastModified
		if (sci.isResourceStale("/utils/footer.jsp.include", lastModified, "7.0.2.0")) return true;

		lastModified = 1112126361000L ; // /utils/login_footer.jsp.include source lastModified
		if (sci.isResourceStale("/utils/login_footer.jsp.include", lastModified, "7.0.2.0")) return true;

		return false;
	}

	/**
	 * Does the same staleness check as _isStale, but through a checker passed in, so it needs no
	 * servlet instance.
	 */
	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
		Object condition = null;
		long lastModified = 0;
		
		lastModified = 1112126379000L ; // /ccd_content/cat_map_cat_generic.jsp source lastModified
		if (sci.isResourceStale("/ccd_content/cat_map_cat_generic.jsp", lastModified, "7.0.2.0")) return true;

		lastModified = 1112126361000L ; // /utils/login.jsp.include source lastModified
		if (sci.isResourceStale("/utils/login.jsp.include", lastModified, "7.0.2.0")) return true;

		lastModified = 1112126361000L ; // /utils/header.jsp.include source lastModified
		if (sci.isResourceStale("/utils/header.jsp.include", lastModified, "7.0.2.0")) return true;

		lastModified = 1112126361000L ; // /utils/menus.jsp.include source lastModified
		if (sci.isResourceStale("/utils/menus.jsp.include", lastModified, "7.0.2.0")) return true;

		lastModified = 1112126361000L ; // /utils/footer.jsp.include source lastModified
		if (sci.isResourceStale("/utils/footer.jsp.include", lastModified, "7.0.2.0")) return true;

		lastModified = 1112126361000L ; // /utils/login_footer.jsp.include source lastModified
		if (sci.isResourceStale("/utils/login_footer.jsp.include", lastModified, "7.0.2.0")) return true;

		return false;
	}

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
	getServletConfig().getServletContext();
	Object condition = null;
    __cat_map_cat_generic page = this;
    javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
    // The page context opens the session, uses a 65536-char buffer and autoflushes. Output can
    // only be discarded with clear() while it is still in that buffer.
    javax.servlet.jsp.PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 65536, true);
    // Keeps the page's own writer, so the outer catch can pop any nested body writers back down to
    // it.
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    javax.servlet.jsp.JspWriter local_out = out;
    // Passing true creates a session when none exists, so the session-scoped context below always
    // has a home.
    HttpSession session = request.getSession(true);
    
    try {
      out.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n\n");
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
      
	// Sets no-cache headers on the response. No output has been flushed yet, so these headers
	// still reach the client.
	response.setHeader("Pragma","no-cache");
	response.setHeader("Expires","-1");
	response.setHeader("Cache-Control","no-cache");

      out.print("\n\n");
      out.print("\n\n");
      
	// Must be set while the output is still only in the buffer. Once the response is committed, a
	// header change no longer has any effect.
	response.setContentType("text/html; charset=" + Const.CHARSET_VALUE); 

      out.print("\n");
       // Checks once without a lock for speed, then again under the session lock. Two concurrent
       // requests of the same session therefore cannot each create a context, with one overwriting
       // the other.
       AustinContext ctx = (AustinContext)session.getAttribute("ctx"); 
      if(ctx == null) 
	  { 
		synchronized (session) 
		{ 
	    	ctx = (AustinContext)session.getAttribute("ctx"); 
	    	if(ctx == null) 
			{ 
		    	ctx = new AustinContext(); 
		    	session.setAttribute("ctx", ctx); 
			} 
		} 
	  } 

      out.print("\n");
       FuzaoRequest fuzao_request = new FuzaoRequest(request);
	// Non-null only when the request carries trigo_login. In that case the session context is
	// reinitialized from this request before validity is checked.
	String strTrigoLogin = StringUtils.checkString(fuzao_request.getParameter("trigo_login"), null);
	if(null != strTrigoLogin) 
	{
		ctx.initializeContextFromRequest(fuzao_request); 
	}
	
	if(! ((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
	{
		// A return URL is kept only for the secure-invoker page or a request that came with
		// trigo_login. For example, /p.jsp?a=1 is stored as /p.jsp?a=1, and a request with no
		// query string keeps just the URI. In every other case null is stored, so the login page
		// has no page to return to.
		String strTrigoPageURL = (
		   ((subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER) || (null != strTrigoLogin))
		   ? ((HttpServletRequest)fuzao_request).getRequestURI() +(null == ((HttpServletRequest)fuzao_request).getQueryString() ? "" : "?" + ((HttpServletRequest)fuzao_request).getQueryString())
		   : null);
		ctx.getGUIContext().setJSPForwardURL(strTrigoPageURL);
		
		out.print("\n");
 // Drops the buffered preamble so the forward starts on an empty response. This return comes
 // before the inner try, so none of its finally work runs, and the thread was never registered.
 out.clear(); 
		pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN))); 
      	return;
	}

	try
	{
			// Registration is paired with unregisterThread in the finally below, so every exit
			// from this try undoes it.
			FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
			// The page-level timer started here is ended in the finally block as "Page::" plus the
			// URL, before the log is dumped.
			ctx.getPerfLog().reset();
			ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
			// True when the user lacks the view action for this page and the page is not one of
			// the listed exempt pages. The action id is the page's string id plus "__view"; a page
			// id "X" asks for "X__view".
			boolean b = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
		  	(subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
		  	(!((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))) &&
		  	(subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
			(subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
			(subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)&& (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);

		// A page flagged for the special company is blocked for any context where isAustin() is
		// false.
		boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

		// indexOf returning 0 means the id starts with HELP_, so help pages are never marked
		// invalid. The flag set here is read in the body further down.
		if ((b || austinOnly) && (ctx.getPageId(subMenu)).indexOf("HELP_") != 0)
			ctx.setValid(false);

		ctx.getGUIContext().setCurrentSubMenu(subMenu);

		// Read once here and used later for the activity log row of special-company users.
		int companyId = ctx.getCompanyId();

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
		out.print("\n\n\n<!-- i18n_begin by rmoss, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by rmoss, 2004-07-19 -->\n\n");
		out.print("\n");
		out.print("\n");
		
	// Empty unless the GB18030_enabled setting is exactly "on"; the default is "off". The value is
	// spliced into the popup cell markup written just below.
	String szFontStyle="";
	if(Configuration.getValue("GB18030_enabled","off").equals("on"))
		szFontStyle="style=\"font-family:宋体-18030\"";

		// The client-side show() first displays the popup at a size of zero to measure its
		// scrollWidth, then shows it again at that real width beside the select element.
		out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by pvance, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
      out.print( String.valueOf(szFontStyle));
      out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
      out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
		// Times the server-side work; it is stopped near the end of the body and reported both to
		// the client script and to AustinPerformance.
		AustinTimer timer = new AustinTimer();
		// The locale parameter is split on underscores into language, country and variant. For
		// example, "fr_CA" gives fr, CA and "". Missing parts stay empty strings, and the new
		// locale applies to every message fetched afterwards in this request.
		if(null != fuzao_request.getParameter("locale"))
		{
			String locale=fuzao_request.getParameter("locale");
			String language="";
			String country="";
			String variant="";
			StringTokenizer st= new StringTokenizer(locale,"_");
			if(st.hasMoreTokens())
			{
				language=st.nextToken();
				if(st.hasMoreTokens())
				{
					country=st.nextToken();
					if(st.hasMoreTokens())
					{
						variant=st.nextToken();
					}
				}
			}
			ctx.getLocaleContext().setLocale(new Locale(language,country,variant));
		}
		// Bit 0 of the user's log flag turns on activity logging. Special-company users are logged
		// under the context's current company, everyone else under their own company.
		if ((1 & ((IUserData) ctx.getSecurityContext()).getLogFlag()) == 1) {
			int userId = ((IUserData) ctx.getSecurityContext()).getUserId();
			int currentCompanyId = ctx.isAustin() ? companyId : ((IUserData) ctx.getSecurityContext()).getCompanyId();
			GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, currentCompanyId, subMenu, new Date()));
		}
		ctx.getLocalContext().setPage(subMenu);
		ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
		// Rebuilds the look before the header reads its style sheet, so the requested look applies
		// to this same response.
		if (null != fuzao_request.getParameter("display_look")) {
			ctx.getGUIContext().buildLook(fuzao_request.getParameter("display_look"));
		}

		out.print("\n\n<html ");

		if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale()))
		  out.print(" dir=\"RTL\" ");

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

	// The setting is in seconds and defaults to 1800. The warning window is one sixth of it. With
	// 1800, alertInterval is 300, the prompt fires 1500000 ms after the last post, and the message
	// shows 300 / 60 = 5 minutes.
	int maxInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30 * 60);
	int alertInterval = maxInterval / 6;

      out.print("\n<script language=\"JavaScript\">\n\n");
      out.print("\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print( String.valueOf((maxInterval-alertInterval)*1000));
      out.print(")\n        {\n            if (window.confirm(\"");
      // Escaped once because the message lands inside a double-quoted script string literal.
      out.print( common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(alertInterval / 60)+""}))));
      out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( String.valueOf((maxInterval-alertInterval)*1000));
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( String.valueOf((maxInterval-alertInterval)*1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print( String.valueOf((maxInterval-alertInterval)*1000));
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
      // Escaped twice because the message sits in a string that is itself inside a writeln string
      // literal of the popup window's script.
      out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(alertInterval / 60)+""})))));
      out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( String.valueOf((maxInterval-alertInterval)*1000));
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( String.valueOf((maxInterval-alertInterval)*1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( String.valueOf((maxInterval-alertInterval)*1000));
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( String.valueOf((maxInterval-alertInterval)*1000));
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print( String.valueOf(UtilBean.getToolbarPos(ctx)));
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

     // Builds the breadcrumb from the current menu up to the root. It starts with the current page
     // name, unlinked and 100% wide. Each loop pass prepends the parent as a link plus a
     // separator. For menus A > B > C with C current, the result is A-link, separator, B-link,
     // separator, C. The root uses getName(), every other level getMainPageName().
     StringBuffer bufferTabs = new StringBuffer();
     StringBuffer bufferLast = new StringBuffer();
     TopMenu2 tm = ctx.getMenu(subMenu);
     IColorScheme cs = ctx.getGUIContext().getColorScheme(tm.getColorSchemeName());
	
     bufferTabs.append( "<table cellspacing=0 cellpadding=1 border=0> <tr> " );

     String labelTab = "";

     bufferLast.append( "<td valign='middle' nowrap style='font-size:7pt' width='100%'>" );
     bufferLast.append("<b><font color='#111111'>" );
     labelTab = tm.getMainPageName(ctx);
     bufferLast.append(labelTab);
     bufferLast.append("</font></b></td>");

     while( tm.getParentMenu() != null )
     {
	tm = tm.getParentMenu();
	labelTab = (tm.getParentMenu() == null) ? tm.getName() : tm.getMainPageName(ctx);

	StringBuffer bufferTmp = bufferLast;
	bufferLast = new StringBuffer();

	bufferLast.append( "<td valign='middle' nowrap style='font-size:7pt'>" );
	bufferLast.append( "<a target=rightframe href='" );   
	bufferLast.append( ctx.getPageURL(tm.getMainPageId()) );
	bufferLast.append("'>");
	bufferLast.append("<b><font color='#111111'>" );
	bufferLast.append( labelTab );
	bufferLast.append("</font></b></a></td>");
	bufferLast.append( "<td valign='middle'>" + cs.getSeparatorImgTag(ctx) + "</td>" );

	bufferLast.append( bufferTmp );
     }

     bufferTabs.append( bufferLast );

     bufferTabs.append("</tr></table>");
    
      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
// For pages that can be bookmarked, the script walks top.frames down to the left frame and adds a
// link to this page there. If any frame or module object on the way is missing, it skips the step
// without error.
if (ctx.getPageAddFlag(subMenu)) { 
		String link2Page = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) +"\">"
		 + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"+ctx.getPageTitle(subMenu)+"</td></a>";
      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print( String.valueOf(ctx.getPageId(subMenu)));
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print( String.valueOf(subMenu));
      out.print("', '");
      out.print( String.valueOf(StringUtils.escapeForJS(link2Page)));
      out.print("');\n           }\n        }\n    }\n");
} 
      // Puts the breadcrumb table into the parent window's path_of_active_page element, if that
      // element exists.
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print( String.valueOf(bufferTabs.toString()));
      out.print("\";\n    }\n}\n\n</script>\n\n");

	out.println( "<input type=hidden name=pageId value='" + subMenu + "'>" );
	out.println( "<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>" );
	
	// Closes the header timing section and opens the body section, which is ended after the body,
	// whatever branch it took.
	ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));

	ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

		// The context lives in the session, so the invalid flag is reset after the warning.
		// Otherwise it would carry over into the next request.
		if (! ctx.isValid())
		{
			out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
			out.println("You do not have privilege to access this page.<br>");
			out.println(ctx.getGUIContext().getLook().endParagraph());
			ctx.setValid(true);
		}
		else
		{

    
      // The script object exposes two localized messages, escaped for script strings, to the
      // client-side renderer.
      out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
      out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
      out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
      out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
      out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
      out.print("\n\n<script src=\"/js/tree.js\"></script>\n\n");

			// Both trees are session beans fetched under the localized "From" and "To" labels.
			// Tree choices therefore persist across requests of the session.
			CategoryTreeBean treeFrom = SessionBeanBasket.getCatTree(ctx, ctx.getMessage(ResourceList.GENERAL_INFO_FROM).toString());
			CategoryTreeBean treeTo = SessionBeanBasket.getCatTree(ctx, ctx.getMessage(ResourceList.GENERAL_INFO_TO).toString());

			Object selSecObj = ((ISecurityAccessHandler) ctx.getSecurityContext()).getSelectBeanSecurityObject(ObjectActionInfo.Hierarchy__view_hierarchy_nodes);

			ISelectBeanAdapter cb1 = new SelectCategoryTree(ctx, treeFrom, selSecObj, ctx.getMessage(ResourceList.GENERAL_INFO_FROM).toString());
			// The destination bean also gets the source tree bean. Both beans share the security
			// object for viewing hierarchy nodes, and the manager handles them in the order of
			// arrBeans.
			ISelectBeanAdapter cb2 = new SelectCategoryTree(ctx, treeTo, treeFrom, selSecObj, ctx.getMessage(ResourceList.GENERAL_INFO_TO).toString());

			ISelectBean arrBeans[] = { cb1, cb2 };

			SelectBeanManager sbm = new SelectBeanManager(ctx, fuzao_request, subMenu, ctx.getMessage(ResourceList.HIERARCHY_INFO_MAPPING).toString()+" ", "", false, arrBeans);

			ICategoryTree cRoot1 = treeFrom.getBean();
			ICategoryTree cRoot2 = treeTo.getBean();

			// Both values hold what an earlier request in this session stored. They are replaced
			// only when the map is rebuilt below.
			ICategoryTreeMap categoryMap = (ICategoryTreeMap) ctx.getSessionContext().getFromSession("CategoryTreeMap");
			HashMap mapXArgs = (HashMap) ctx.getSessionContext().getFromSession("ExtraAttribs");

			// The default of "-1" matches none of the action strings tested below, so a request
			// without doit changes nothing.
			String doit = StringUtils.checkString(fuzao_request.getParameter("doit"), "-1");
			int src_ctr_id = Checks.checkCategoryTreeId(fuzao_request.getParameter("src_ctr_id"));
			int dst_ctr_id = Checks.checkCategoryTreeId(fuzao_request.getParameter("dst_ctr_id"));

			BackLink bl = new BackLink(fuzao_request);

			ButtonList backButtons = new ButtonList();

			// An explicit edit with two valid tree ids loads both trees by id and puts them in the
			// session beans, overriding the earlier selection.
			if (doit.equals("edit") && Checks.isCategoryTreeIdValid(src_ctr_id) && Checks.isCategoryTreeIdValid(dst_ctr_id))
			{
				treeFrom.setBean(cRoot1 = ctx.getCatalogMgr().getCategoryTreeById(src_ctr_id));
				treeTo.setBean(cRoot2 = ctx.getCatalogMgr().getCategoryTreeById(dst_ctr_id));
			}

			// Rebuilds the map when an edit is requested or when doit names the destination select
			// bean. The map is cached in the session, and sequence 3 is set so that the mapping
			// step renders.
			if (doit.equals("edit") || doit.equals( cb2.getSelectBeanString() ) )
			{
				categoryMap = cRoot1.getCategoryTreeMap(cRoot2);
				ctx.getSessionContext().saveIntoSession("CategoryTreeMap", categoryMap);

				// create image attribute map
				mapXArgs = new HashMap();

				// For each source id with a non-empty destination list, stores its id string
				// mapped to a one-element list holding the destination ids, each preceded by "|".
				// For example, source 12 mapped to 40 and 41 gives "12" mapped to ["|40|41"].
				// Sources without destinations get no entry.
				Set keys = categoryMap.getSrcCategoryIdSet();
				Iterator iter = keys.iterator();

				while (iter.hasNext())
				{
					int i = Checks.checkCategoryId(((Integer) iter.next()).toString());
					MultiTypeList mtlistChilds = categoryMap.getDstCategoryIdList(i);

					if (mtlistChilds != null && mtlistChilds.size() != 0)
					{
						StringBuffer sbChilds = new StringBuffer();

						for (int j = 0; j < mtlistChilds.size(); ++j) sbChilds.append("|" + mtlistChilds.getInt(j));

						ArrayList al = new ArrayList();
						al.add(sbChilds.toString());

						mapXArgs.put(Integer.toString(i), al);
					}
				}

				ctx.getSessionContext().saveIntoSession("ExtraAttribs", mapXArgs);
				sbm.setSequence(3);
			}
      out.print("\n\n\n\n\n");
	// Renders the tree-selection UI of both select beans with the prompt to choose two
	// hierarchies.
	out.print(sbm.render(subMenu, ctx.getMessage(ResourceList.HIERARCHY_INFO_CHOOSE_TWO_HIERARCHIES).toString(), ""));
      out.print("\n\n\n\n\n");

			// Sequence 3 comes from the rebuild above or from the form below, which carries a
			// sequence field of 3.
			if (sbm.isCurrentSequence(3))
			{
				// save data
				if (doit.equals("submit_map"))
				{
					// Both trees are master-locked before anything changes. A failed lock throws,
					// so the catch below rolls back and shows the save error.
					try
					{
						if (! ctx.getLockMgr().acquireMasterLock(LockObjectEnum.CATEGORY_TREE_ENUM, categoryMap.getSrcId()))
							throw new AustinException(ctx.getMessage(ResourceList.CATEGORY_ERROR_TREE_ALREADY_IN_USE, null));

						if (! ctx.getLockMgr().acquireMasterLock(LockObjectEnum.CATEGORY_TREE_ENUM, categoryMap.getDstId()))
							throw new AustinException(ctx.getMessage(ResourceList.CATEGORY_ERROR_TREE_ALREADY_IN_USE, null));
	
						// Both values are posted by the client postRes(). dst_ids is
						// pipe-delimited, such as "|40|41". StringTokenizer skips the empty
						// leading token, which yields 40 and 41. An empty string maps the source
						// to no categories.
						int update_src_id = Checks.checkCategoryId(fuzao_request.getParameter("update_src_id"));
						String dst_ids = StringUtils.checkString(fuzao_request.getParameter("dst_ids"), "");	
						
						if (Checks.isCategoryIdValid(update_src_id))
						{
							// The raw string goes into the cached attribute map first, so the
							// redrawn tree shows the new mapping on this same response.
							ArrayList al = new ArrayList();
							al.add(dst_ids);
							mapXArgs.put(update_src_id + "", al);
	
							StringTokenizer st = new StringTokenizer(dst_ids, "|");
	
							ArrayList arrCategories = new ArrayList();
	
							while(st.hasMoreTokens())
							{
								int dst_category_id = Checks.checkCategoryId(st.nextToken());
								arrCategories.add(cRoot2.getCategory(dst_category_id));
							}
	
							// Replaces the source category's mappings with the resolved
							// destination categories. It then queues an event naming both trees by
							// id and name, plus the source id.
							categoryMap.setMappings(cRoot1.getCategory(update_src_id), arrCategories);
	
							Enqueue.enQueueCategoryTreeMapModified(ctx, ctx.getMessage(ResourceList.HIERARCHY_INFO_HIERARCHY_MAP_MODIFIED).toString(), ((IUnique) cRoot1).getId() + "", ((IUnique) cRoot2).getId() + "", ((INamed) cRoot1).getName(), ((INamed) cRoot2).getName(), update_src_id + "");
						}
	
						// Commits even when update_src_id was invalid and nothing changed, and the
						// success message is shown in that case too.
						ctx.getDBContext().commit();
      out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.HIERARCHY_INFO_MAPPING_WAS_SUCCESSFULLY_SAVED).toString()));
					}
					catch(AustinException e)
					{
						// Both catch blocks roll back and show the same save error. The message
						// shown differs only by the exception passed in.
						ctx.getDBContext().rollback();
      out.println(UtilBean.showError(ctx, ctx.getMessage(ResourceList.HIERARCHY_ERROR_ERROR_SAVE_MAP).toString(), e));
					}
					catch(Exception e)
					{
						ctx.getDBContext().rollback();
      out.println(UtilBean.showError(ctx, ctx.getMessage(ResourceList.HIERARCHY_ERROR_ERROR_SAVE_MAP).toString(), e));
					}
				}
							
				// Both default to the source tree's root category id, so the first view expands
				// and anchors on the root.
				String refocus_ids = StringUtils.checkString(fuzao_request.getParameter("refocus_ids"), ((IUnique) cRoot1.getRootCategory()).getId() + "");
				String recenter_on = StringUtils.checkString(fuzao_request.getParameter("recenter_on"), ((IUnique) cRoot1.getRootCategory()).getId() + "");

				// recenter_on is written into script code unquoted, so only a plain number may pass
				String recenter_on_js = recenter_on.matches("-?\\d+") ? recenter_on : "-1";
	
				// The expanded node ids become an array sized exactly by countTokens. For example,
				// "1|5|9" gives ["1","5","9"].
				StringTokenizer st = new StringTokenizer(refocus_ids, "|");
	
				String recentHierarchy[] = new String[st.countTokens()];
	
				int ixHier = 0;
	
				if (st.hasMoreTokens())
				{
					while(st.hasMoreTokens())
					{
						recentHierarchy[ixHier] = st.nextToken();
						++ixHier;
					}
				}
      // Each client CatNode is registered in cnList by id. The node equal to recenter_on gets the
      // selected_category anchor, which the #selected_category form action scrolls to. Non-root
      // nodes get a link that opens the category picker with their current dst_ids. postRes fills
      // the form and submits with doit=submit_map.
      out.print("\n\n\n\n<script language=\"JavaScript\">\n\n//================================================================================\n//\n// CatNode\n//\n//================================================================================\n\nvar cnList = new Array();\nvar no_map = \"");
      out.print( String.valueOf(StringUtils.escapeForJS(ctx.getImage(ResourceList.CATALOG_IMAGE_CATEGORY_MAPPING_POPUP).toString(26, 20, "absmiddle"))));
      out.print("\";\nvar map_exists = \"");
      out.print( String.valueOf(StringUtils.escapeForJS(ctx.getImage(ResourceList.CATALOG_IMAGE_CATEGORY_MAPPING_EXISTS_POPUP).toString(26, 20, "absmiddle"))));
      out.print("\";\n\n\nfunction CatNode_toString()\n{\n    var s = \"\"\n        + \"&nbsp; \" + this.name + (this.isLocalized && !this.hasLocalizedName ? \"<font color=red>&nbsp;*</font>\": \"\");\n\n\n    s += \"&nbsp;\";\n    if  (this.parents.length != 0)\n    {\n        s += \"<a href='' onclick='openMapWin(\\\"\" + this.id + \"\\\",\\\"\" + this.dst_ids + \"\\\"); return false;'>\";\n        if (this.dst_ids == \"\")\n        {\n            s+= no_map + \"</a>\";\n        }\n        else\n        {\n            s+= map_exists + \"</a>\";\n        }\n    }\n    return s;\n}\n\n/**\n * Who cares about the isLatest?\n */\nfunction CatNode(flattened_attribs)\n{\n    var attribs_array = unflattenAttribs(flattened_attribs);\n\n    this.id               = attribs_array[\"id\"];\n    this.name             = attribs_array[\"name\"];\n    this.hasChildren      = attribs_array[\"hasChildren\"];\n    this.isLatest         = attribs_array[\"isLatest\"];\n    this.isLocalized      = attribs_array[\"isLocalized\"];\n    this.hasLocalizedName = attribs_array[\"hasLocalizedName\"];\n    this.dst_ids          = at");
      out.print("tribs_array[\"dst_ids\"];\n\n    cnList[this.id] = this;\n\n    if (this.id == ");
      out.print( String.valueOf(recenter_on_js));
      out.print(")\n        this.name = \"<a name=selected_category></a>\" + this.name;\n\n    this.dst_ids = (this.dst_ids == null ? \"\" : this.dst_ids);\n\n    this.parents    = new Array();\n    this.children   = new Array();\n    this.addChild   = Node_addChild;\n    this.toString   = CatNode_toString;\n    this.isLatest = (\"true\" == this.isLatest);\n    this.hasChildren = (\"true\" == this.hasChildren);\n    this.isLocalized = (\"true\" == this.isLocalized);\n    this.hasLocalizedName = (\"true\" == this.hasLocalizedName);\n}\n\nvar window_dst_categories = null;\n\nfunction openMapWin(id, dst_ids)\n{\n        window_dst_categories = openTrigoPopupWin(\n                                        '");
      out.print( String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SELECT_MKT_CATEGORY)));
      out.print("?src_id=' + id\n                                        + '&dst_ids=' + dst_ids +'&dst_ctr_id=' + ");
      out.print( String.valueOf(((IUnique) cRoot2).getId()));
      out.print(" + \"&ignoreItemsOnlyOnLeaf=true\");\n}\n\nfunction closeWin()\n{\n    if (window_dst_categories != null && !window_dst_categories.closed)\n    {\n        window_dst_categories.close();\n    }\n}\n\nfunction postRes(src_id, dst_ids)\n{\n    closeWin();\n    var f = document.category_to_category_map;\n    f.dst_ids.value = dst_ids;\n    f.update_src_id.value = src_id;\n\n    f.doit.value = \"submit_map\";\n    f.submit();\n}\n\n\nfunction submit_refocus_form_blindly(cnId)\n{\n    var f = document.category_to_category_map;\n    f.refocus_ids.value = cnId;\n    f.doit.value = \"refocus\";\n    f.recenter_on.value = cnId;\n    f.action=\"");
      out.print( String.valueOf(Tools.getURL(ctx, subMenu)));
      // submit_refocus_form toggles a node. An expanded node with loaded children is removed from
      // refocus_ids together with all its descendants, recursively. Any other node is added.
      out.print("#selected_category\";\n    f.submit();\n}\n\nfunction submit_refocus_form(cnId)\n{\n    var cn = cnList[cnId];\n    var f = document.category_to_category_map;\n    f.doit.value = \"refocus\";\n    f.recenter_on.value = cnId;\n    if (cn.hasChildren && (cn.children.length != 0))\n        deleteFromList(cnId);\n    else\n        addToList(cnId);\n    f.submit();\n}\n\n\n\nfunction addToList(cnId)\n{\n    var f = document.category_to_category_map;\n    var refocus_ids = f.refocus_ids.value;\n    f.refocus_ids.value = addToDelimited(refocus_ids, cnId);\n    f.action=\"");
      out.print( String.valueOf(Tools.getURL(ctx, subMenu)));
      out.print("#selected_category\";\n}\n\n\n\nfunction deleteFromList(cnId)\n{\n    var f = document.category_to_category_map;\n    var refocus_ids = f.refocus_ids.value;\n    f.refocus_ids.value = deleteFromDelimited(refocus_ids, cnId);\n\n    var cn = cnList[cnId];\n    for (var i = 0; i < cn.children.length; ++i)\n    {\n        deleteFromList(cn.children[i].id);\n    }\n    f.action='");
      out.print( String.valueOf(Tools.getURL(ctx, subMenu)));
      out.print("#selected_category';\n}\n\n</script>\n\n");
      out.print("\n");
 // The heading names the source tree being mapped.
 out.print(ctx.getGUIContext().getLook().startParagraph(subMenu, ctx.getMessage(ResourceList.HIERARCHY_INFO_HIERARCHY_MAP_FOR).toString()+((INamed) cRoot1).getName() + "'", -1));
      out.print("\n");
 out.print(ctx.getGUIContext().getLook().endParagraph());
      // The form posts back to this page. doit defaults to refocus, and the script functions set
      // it to submit_map when a mapping is chosen.
      out.print("\n\n<p>\n<form method=post name=category_to_category_map action=\"");
      out.print( String.valueOf(Tools.getURL(ctx, subMenu)));
      out.print("\" onsubmit='closeWin(); return true'>\n<input type=hidden name=doit value=\"refocus\">\n<input type=hidden name=sequence value=3>\n<input type=hidden name=update_src_id>\n<input type=hidden name=dst_ids>\n\n");
      out.println("<script language=\"JavaScript\">");
      // This output is written inside a script block. The document.write calls that follow render
      // the tree from cnroot, which this output is relied on to define.
      out.println(CategoryTreeView.displayDrillDown(ctx, cRoot1, recentHierarchy, mapXArgs, cRoot2));
      out.print("\ndocument.write(\"<table cellspacing=0 cellpadding=0 border=0>\");\ndocument.write(displayDrillDownNode(cnroot, \"\", true, true));\ndocument.write(\"</table>\");\n</script>\n<input type=hidden name=refocus_ids value=\"");
      // The & is escaped before the quote, so the &quot; added for a quote is not escaped again.
      // For example, a|b"c becomes a|b&quot;c, and the value stays inside the quoted value
      // attribute when the form posts it back.
      out.print( String.valueOf(refocus_ids.replace("&", "&amp;").replace("\"", "&quot;")));
      out.print("\">\n<input type=hidden name=src_ctr_id value=");
      // Both tree ids go back with the form, next to the back-link state from getIntoForm().
      out.print( String.valueOf(((IUnique) cRoot1).getId()));
      out.print(">\n<input type=hidden name=dst_ctr_id value=");
      out.print( String.valueOf(((IUnique) cRoot2).getId()));
      out.print(">\n<input type=hidden name=recenter_on>\n    ");
      out.print( String.valueOf(bl.getIntoForm()));
      out.print("\n<p>\n\n");
	out.println("</form>");
      out.print("\n\n<br>\n<p>\n\n");
	out.println(ctx.getGUIContext().getLook().getScroller(subMenu, backButtons));
      out.print("\n\n");
 } // end if (sbm.isCurrentSequence(3))

			// The back button is added and printed on every render of a permitted page, whatever
			// the sequence.
			backButtons.addButton(ctx, bl);
			out.println(backButtons);
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
						out.print("\n\n\n<!-- start footer -->\n\n");
	
			}

		ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));
      // The client-side time is measured from initialTime, set when the page script started
      // loading.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
         // Any failure in timing is only printed, so performance reporting cannot break the page.
         try	{
		  timer.stop();
	  	  out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
	  	  AustinPerformance.update(subMenu, timer.getDiff());
	  	} catch (Throwable e) { e.printStackTrace(); }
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
catch (Throwable e)
{
	// The default error output is a script that sends the top window to the static error page.
	String err = "<script language=\"JavaScript\">\ntop.document.location.href = \""+Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)+"\"\n"+
		"</script>\n";

	try
	{
		// Only exceptions other than AustinException are logged here.
		if (! (e instanceof AustinException)) 
			Logger.getLogger("jsp.footer").error("Not an AustinException", e);

		// The stack trace replaces the redirect only when exception_visible is exactly "true" and
		// the user belongs to the special company.
		if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
		{
			CharArrayWriter caw = new CharArrayWriter(1000);
			PrintWriter pw = new PrintWriter(caw);
			e.printStackTrace(pw);
			err = UtilBean.showError(ctx, caw.toString());
			pw.close();
		}
	}
	catch(Throwable x) {}
	finally
	{
		// Runs even if building the detailed error failed, so one of the two error outputs is
		// always written.
		out.println(err);
	}
}
finally
{
	try
	{
		// Cleans up the page's database work first. The performance log is then dumped inside a
		// fresh transaction that is committed. Any failure rolls back and is logged, and cleanUp
		// runs again in every case.
		ctx.getDBContext().cleanUp();
		ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
		ctx.getDBContext().useTransaction();
		ctx.getPerfLog().dump();
		ctx.getDBContext().commit();
	}
	catch (Throwable e)
	{
		ctx.getDBContext().rollback();
		e.printStackTrace();
			Logger.getLogger("jsp.footer").error("Performance: rollback", e);
	}
	finally
	{
		ctx.getDBContext().cleanUp();
	}

	// Undoes the registerJSP call made at the start of the try, after all database cleanup.
	FuzaoThread.unregisterThread();
}

// A forward set during the page's work is followed here, after the finally blocks have run.
if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
{
	StringBuffer strbUrlArgs = new StringBuffer("");
	HashMap hmapUrlParams = ctx.getGUIContext().getJSPForwardParams();
	if (null != hmapUrlParams && hmapUrlParams.size() > 0)
	{
		// The first parameter gets "?" and the rest "&". For example, {a=1, b=2} gives "?a=1&b=2",
		// in HashMap iteration order. Names and values are appended exactly as stored.
		int iCtr = 0;
		Iterator iter = hmapUrlParams.entrySet().iterator();
		while (iter.hasNext()) 
		{
			Map.Entry e = (Map.Entry) iter.next();
			String szParam = (String) e.getKey();
			String szValue = (String) e.getValue();
		
			if (iCtr == 0)
				strbUrlArgs.append("?"+szParam+"="+szValue+"");
			else
				strbUrlArgs.append("&"+szParam+"="+szValue+"");
			iCtr++;
		}
	}
	
	// The argument string is encoded as UTF-8 bytes and read back as ISO8859-1, so each byte
	// becomes one char; "é" becomes two chars. The URL is then cleared so a later request in the
	// session does not forward again.
	String URL = ctx.getGUIContext().getJSPForwardURL() + new String(strbUrlArgs.toString().getBytes("UTF-8"), "ISO8859-1");
	ctx.getGUIContext().setJSPForwardURL(null);
	// Forwarding needs an empty response. clear() drops the page markup that is still in the
	// 65536-char buffer.
	out.clear();
	pageContext.forward(URL);
	return;
}

      out.print("\n");
      out.print("\n");
      out.print("\n");
}
catch (Throwable e)
{
  // Pops nested body writers until the page's own writer is current again, then lets the container
  // handle the exception.
  while (out != null && out != local_out) {
    out = pageContext.popBody();
  }

 ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(e);
  

}

}}
