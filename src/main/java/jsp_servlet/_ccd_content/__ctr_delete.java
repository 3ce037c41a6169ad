/*
 * Renders the page that deletes a category hierarchy and schedules the deletion as a background
 * job. _jspService first binds or creates the session's AustinContext and forwards to the login
 * page when its security context is invalid. It then checks page privileges, may log user
 * activity, and writes the shared header: session-timeout scripts, a breadcrumb path and a
 * bookmark link. The body runs a two-step flow: a request with a valid ctr_id loads that tree into
 * the session-held CategoryTreeBean and shows a warning with a confirm button, and the confirm
 * form posts sequence 5, in which state an immediate CTR_DELETE job is inserted for the tree held
 * in that bean. A finally block cleans up the DB context, commits performance data and clears
 * thread-locals, and a pending forward stored on the GUI context is followed after it.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ccd.scheduler.common.Job;
import com.ibm.ccd.scheduler.common.Schedule;

import common.appsvr.current.context.FuzaoRequest;
import common.austinBeans.CategoryTreeBean;
import common.austinBeans.UniqueBean;
import common.context.AustinContext;
import common.enum_.gen.ExecutableEnum;
import common.enum_.gen.ScheduleTypeEnum;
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
import common.selectBeans.ISelectBean;
import common.selectBeans.SelectBeanManager;
import common.selectBeans.SelectCategoryTree;
import common.util.ButtonList;
import common.util.Checks;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.SessionBeanBasket;
import common.util.StringUtils;
import common.util.common.Attributes;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspFactory;

/**
 * Servlet behind the hierarchy-delete page; it also implements StaleIndicator so the container can
 * ask whether the page or any of its five included fragments has changed.
 */
public final class __ctr_delete extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


  /**
   * Returns true as soon as the servlet context, used as a StaleChecker, reports any listed
   * resource stale; the list must stay identical to the one in _staticIsStale.
   */
  public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker sci =
            (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
        
            if (sci.isResourceStale("/ccd_content/ctr_delete.jsp", 1112126379000l, "7.0.2.0" ))
                return true;
            if (sci.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0" ))
                return true;
            if (sci.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0" ))
                return true;
            if (sci.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0" ))
                return true;
            if (sci.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0" ))
                return true;
            if (sci.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0" ))
                return true;
        return false;
    }

  /**
   * Static form of the staleness check for callers that hold a checker but no servlet instance.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        if (checker.isResourceStale("/ccd_content/ctr_delete.jsp", 1112126379000l, "7.0.2.0" ))
            return true;
        if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0" ))
            return true;
        if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0" ))
            return true;
        if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0" ))
            return true;
        if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0" ))
            return true;
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0" ))
            return true;
        return false;
    }

  /**
   * Page id shared by all requests; it drives the menu lookup, privilege checks, activity logging,
   * performance labels and every self-URL built below.
   */
  static int subMenu = ResourceList.PAGE_OBJ_CTR_DELETE;
  static Logger logger = Logger.getLogger("jsp.ctr_delete");

  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
	throws java.io.IOException, javax.servlet.ServletException {
    // The 64 KB buffer with auto-flush is what lets out.clear() discard output before a forward,
    // as long as less than a buffer's worth has been written.
    javax.servlet.jsp.PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this,request, response, (String)null, true, 65536, true);
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    javax.servlet.jsp.JspWriter _jspx_out = out;
    // Creating the session here guarantees the context lookup below has a session to read and
    // store into.
    javax.servlet.http.HttpSession session = request.getSession(true);

    try {
      out.write("<!--\n-- Contoso Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Contoso Ltd. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with Contoso Ltd.\n-->\n\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n");
      out.write("\n\n\n");
      out.write("\n\n");
      out.write("\n\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");

	// Disallow client of HTTP/1.0 to use cache
	response.setHeader( "Pragma", "no-cache"); 
	response.setHeader( "Expires", "-1" );
	response.setHeader("Cache-Control", "no-cache");

      out.write("\n\n");
      out.write("\n\n");
	// Force IE to use correct encoding
	// Somehow, it is not using META tag reliably
 response.setContentType("text/html; charset=" + Const.CHARSET_VALUE); 
      out.write("\n");

	// ----------------------------------
	// Initialize context
	// ----------------------------------
	AustinContext ctx = null;
	FuzaoRequest fuzao_rqst = null;
	
	// First check if session exists
	//
	ctx = (AustinContext) (session.getAttribute("ctx"));
	// The unlocked read is the fast path; only a session with no context yet pays for the
	// synchronized block.
	if (null == ctx)
	{
		synchronized(session)
		{
			// Check again inside the lock: simultaneous requests at session
			// startup could otherwise create two contexts, one overwriting the other.
			//
			ctx = (AustinContext) (session.getAttribute("ctx"));
			if (null == ctx)
			{
				ctx = new AustinContext();
				session.setAttribute("ctx", ctx);
			}
		}
	}

		// Even if the page is already initialized and "authenticated",
		// we should still initialize the context if user is logging in.
		//
	
      out.write("\n");

		fuzao_rqst = new FuzaoRequest(request);
		// A non-empty trigo_login parameter marks a login submission, so the context is
		// re-initialized from the request even when a context already exists.
		String login = StringUtils.checkString( fuzao_rqst.getParameter("trigo_login"), null );
		if (null != login)
		{
			ctx.initializeContextFromRequest(fuzao_rqst);
		}

		// For an invalid security context the page forwards to the login page and renders nothing
		// else.
		if ( !ctx.getSecurityContext().isValid() )
		{
			String forwardURL = null;
			// The current URL and query are remembered only for the secure invoker page or a login
			// attempt; otherwise null is stored, which clears any earlier forward target.
			if ( (ResourceList.PAGE_OBJ_SECURE_INVOKER == subMenu) ||
				null != login )
			{
				forwardURL = fuzao_rqst.getRequestURI()+(null == fuzao_rqst.getQueryString() ? "" : "?" + fuzao_rqst.getQueryString());
			}

			// remember the url user is accessing, forward to it
			// after login
			ctx.getGUIContext().setJSPForwardURL(forwardURL);
      out.write("\n");

			// Buffered output is dropped so the forward starts with an empty response body.
			out.clear();
			pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
			// Returning here still runs the outer finally block (DB cleanup, perf dump,
			// unregisterThread), but skips the forward handling that follows it.
			return;
		} 


		try
		{
			// Registered before any other work so later code on this thread can see which page is
			// running; FuzaoThread.unregisterThread in the finally block clears it.
			FuzaoThread.registerJSP(ctx.getPageURL(subMenu));  // Make current JSP name visible by thread-local
			ctx.getPerfLog().reset();
			ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
	
			// Access passes for the no-privilege and sign-out pages, or when the user holds the
			// page's "<pageId>__view" action.
			boolean groupIsValid = subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE ||
						subMenu == ResourceList.PAGE_OBJ_SIGN_OUT ||
						((ctx.getSecurityContext())).hasAccess(ObjectActionInfo.getObjectActionId( ctx.getPageId(subMenu) + "__view"));
	
			if ( !groupIsValid )
			{
				// Pages in this second list are let through even without the view action.
				groupIsValid = subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY ||
					subMenu == ResourceList.PAGE_OBJ_RENDERER ||
					subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP ||
					subMenu == ResourceList.PAGE_OBJ_SIGN_OUT;
			}
			boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu);
		
			// Authorized page view affects security context validity flag.
			if ((groupIsValid == false || (austinOnly == true && ctx.isAustin() == false)) &&
				ctx.getPageId(subMenu).indexOf("HELP_") != 0)	// Help pages always allowed
			{
				// Denial is recorded on the session-wide context rather than by stopping; the body
				// later prints a warning instead of the page content and resets the flag. Pages
				// whose id starts with "HELP_" are never denied here.
				ctx.setValid(false);
			}
	
			ctx.getGUIContext().setCurrentSubMenu(subMenu);
				int nCompanyID = ctx.getCompanyId();

      out.write("\n\n");
      out.write("\n");
      out.write("\n");
      out.write("<!-- \n-- Contoso Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Contoso Ltd. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Contoso Ltd.\n--> \n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
      out.write("\n");
      out.write("\n");

String strstyle = "";
// The GB18030 font style is added to the option popup only when the setting is exactly "on"; the
// default is "off".
if (Configuration.getValue("GB18030_enabled", "off").equals("on"))
{
	strstyle = "style=\"font-family:宋体-18030\"";
}

      out.write("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by rroe, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
      out.print(String.valueOf( strstyle));
      out.write(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
      out.write("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

	// Started before the header is written so the server time reported at the end covers header
	// and body.
	AustinTimer timer = new AustinTimer();
	

	// The locale parameter is split on "_" into language, country and variant; "fr_CA" gives
	// Locale("fr","CA",""), and a value with no tokens gives Locale("","","").
	if (null != fuzao_rqst.getParameter("locale"))
		{
			String localestr = fuzao_rqst.getParameter("locale");
			String country = "", lang = "", variant = "";

			StringTokenizer st = new StringTokenizer(localestr, "_");
			if (st.hasMoreTokens())
			{
				lang = st.nextToken();
				
				if (st.hasMoreTokens())
				{
					country = st.nextToken();
					
					if (st.hasMoreTokens())
						variant = st.nextToken();
				}
			}

			// Stored on the session context, so the chosen locale also applies to later requests.
			ctx.getLocaleContext().setLocale(new Locale(lang, country, variant));
		}

        // Activity is logged only when bit 0x01 of the user's log flag is set.
        if (( 0x01 & ctx.getSecurityContext().getLogFlag() ) == 0x01)
        {
                int _nUserID = ctx.getSecurityContext().getUserId();
                // When ctx.isAustin() is true the context's company id is logged; otherwise the
                // user's own company from the security context is used.
                int _nLogCompanyID = (ctx.isAustin())?(nCompanyID):(ctx.getSecurityContext().getCompanyId());
                
                Date _pdate = new Date();
                GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(_nUserID,_nLogCompanyID,subMenu, _pdate));
        }


        // Records this page as the current one on the local context.
        ctx.getLocalContext().setPage( subMenu );

		ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

	// A display_look parameter rebuilds the look before its style sheet is written into the head
	// below.
	if (null !=fuzao_rqst.getParameter("display_look"))
	{
		ctx.getGUIContext().buildLook(fuzao_rqst.getParameter("display_look"));
	}

      out.write("\n\n<html ");
 // Bidirectional-script locales get dir="RTL" on the html element.
 if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())){ 
      out.write(" dir=\"RTL\" ");
 } 
      out.write(">\n<head>\n<title>");
      out.print(String.valueOf( Tools.displayTitle(ctx, subMenu) ));
      out.write("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(String.valueOf( Const.CHARSET_VALUE ));
      out.write("\">\n\n");
      out.print(String.valueOf( UtilBean.getHeadFont()));
      out.write("\n<script src=\"/js/tools.js\"></script>\n\n");
      out.write("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.write("\n\n");
      out.print(String.valueOf( ctx.getGUIContext().getLook().getStyleSheet()));
      out.write("\n\n");
      out.print(String.valueOf( UtilBean.getAppFont(ctx)));
      out.write("\n\n");

	// handle login expiration
		int max_inactive_interval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
		// The timeout warning fires one sixth of the session lifetime before expiry: with the
		// default 1800 seconds, warn_until is 300, the scripts wait (1800-300)*1000 = 1500000 ms,
		// and the message is given 300/60 = 5 minutes.
		int warn_until = max_inactive_interval / 6;

      out.write("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      // Every timer below uses this same delay; when it is not yet due, the script reschedules
      // itself for the remaining time, delay minus timeSinceLastPost.
      out.print(String.valueOf( ((max_inactive_interval-warn_until)*1000) ));
      out.write(")\n        {\n            if (window.confirm(\"");
      out.print(common.util.StringUtils.escapeForJS(String.valueOf( ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { (warn_until/60) + "" }) )));
      out.write("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf( ((max_inactive_interval-warn_until)*1000) ));
      out.write(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf( ((max_inactive_interval-warn_until)*1000) ));
      out.write("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf( ((max_inactive_interval-warn_until)*1000) ));
      out.write(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
      // The message is escaped twice because it lands in a double-quoted string inside a
      // single-quoted writeln argument that itself writes a script into the popup window.
      out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf( ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { (warn_until/60) + "" }) ))));
      out.write("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf( ((max_inactive_interval-warn_until)*1000) ));
      out.write(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf( ((max_inactive_interval-warn_until)*1000) ));
      out.write("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf( ((max_inactive_interval-warn_until)*1000) ));
      out.write(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf( ((max_inactive_interval-warn_until)*1000) ));
      out.write(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print(String.valueOf( UtilBean.getToolbarPos(ctx) ));
      out.write("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

// sb receives the finished breadcrumb table; subsb accumulates its cells from the current page
// outward to the top menu.
StringBuffer sb = new StringBuffer();
StringBuffer subsb = new StringBuffer();

	TopMenu2 subMenuObj = ctx.getMenu(subMenu);
	
	IColorScheme mySch = ctx.getGUIContext().getColorScheme(subMenuObj.getColorSchemeName());

	sb.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

      	// at this level
      	subsb.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
      	subsb.append("<b><font color='#111111'>");
		subsb.append(subMenuObj.getMainPageName(ctx));
      	subsb.append("</font></b></td>");


      	// prepend each parent menu as a link in front of the path built so far
      	while (subMenuObj.getParentMenu() != null)
      	{
		// Each pass prepends the parent as a link plus a separator in front of the path built so
		// far. For the chain A > B > page, the result reads A, separator, B, separator, page.
		subMenuObj = subMenuObj.getParentMenu();
		// The top-level menu is labelled with its name; intermediate menus use their main page
		// name.
		String menuTxt = null == subMenuObj.getParentMenu() ? subMenuObj.getName() : subMenuObj.getMainPageName(ctx);

      		// newsb keeps the path built so far so it can be appended after the new parent cell.
      		StringBuffer newsb = subsb;

      		subsb = new StringBuffer();
      		subsb.append("<td valign='middle' nowrap style='font-size:7pt'>");
            subsb.append("<a target=rightframe href='");
            subsb.append(ctx.getPageURL(subMenuObj.getMainPageId()));
            subsb.append("'><b><font color='#111111'>");
		subsb.append(menuTxt);
	      	subsb.append("</font></b></a></td>");
	      	subsb.append("<td valign='middle'>");
		subsb.append(mySch.getSeparatorImgTag(ctx));
	      	subsb.append("</td>");
	      	subsb.append(newsb);
	}

	sb.append(subsb);


	sb.append("</tr></table>");

	

      out.write("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

   // For pages with the add flag, a link to this page is handed to the left frame's
   // LastVisitedModule, but only when that frame chain and object exist in the browser.
   if (ctx.getPageAddFlag(subMenu) == true)
   {
		StringBuffer tmp1 = new StringBuffer();
		tmp1.append("<a class=popupMenu target=rightframe href=\"");
        	tmp1.append(ctx.getPageURL(subMenu));
        	tmp1.append("\">");
      	tmp1.append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">");
		tmp1.append(ctx.getPageTitle(subMenu));
		tmp1.append("</td></a>");

      out.write("\n   page_bookmark_mylinks_submenu_id = '");
      out.print(String.valueOf( ctx.getPageId(subMenu)  ));
      out.write("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print(String.valueOf( subMenu  ));
      out.write("', '");
      // The link HTML is escaped because it is placed in a single-quoted JavaScript argument.
      out.print(String.valueOf( StringUtils.escapeForJS(tmp1.toString()) ));
      out.write("');\n           }\n        }\n    }\n");

   }

      out.write("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      // The breadcrumb HTML replaces the parent document's path_of_active_page element when that
      // element exists.
      out.print(String.valueOf( sb.toString() ));
      out.write("\";\n    }\n}\n\n</script>\n\n");

	// The numeric page id and its string id are written as hidden inputs.
	out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
	out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");

		ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));

		ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
	// Reached when the privilege checks above called ctx.setValid(false).
	if (ctx.isValid() == false)
	{
		// no privilege
		out.println(ctx.getGUIContext().getLook().startParagraph(subMenu,"Warning", -1));
		out.println("You do not have privilege to access this page.<br>");
		out.println(ctx.getGUIContext().getLook().endParagraph());
		// Validity is restored right away because the context lives in the session and the next
		// page would otherwise inherit the denial.
		ctx.setValid(true);
	}
	else
	{

      out.write("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
      out.print(String.valueOf( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()) ));
      out.write("\";\n  this.ITEM_MODIFIED_JS = \"");
      out.print(String.valueOf( StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()) ));
      out.write("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
      out.write("\n\n\n<script language=\"JavaScript\">\n\nfunction submit_schedule_information_form(id)\n{\n    var f = document.schedule_information_form;\n    f.sch_id.value = id;\n    f.submit();\n    return true;\n}\n\n\nfunction submit_delete_ctr_form()\n{\n    var f = document.delete_ctr_form;\n    //var msg = 'Are you sure you wish to delete the selected hierarchy ? This operation is NOT REVERSIBLE.';\n\tvar msg = \"");
      out.print(String.valueOf( ctx.getMessage(ResourceList.CATEGORY_INFO_DELETE_SELECTED_HIERARCHY).toString()  ));
      out.write("\";\n    if (confirm(msg))\n    {\n        f.submit();\n    }\n    else\n    {\n        //alert('Delete operation canceled. No modification has been made to the hierarchy.');\n\t\talert(\"");
      out.print(String.valueOf( ctx.getMessage(ResourceList.CATEGORY_INFO_DELETE_OPERATION_CANCELLED).toString()  ));
      out.write("\");\n    }\n}\n\n</script>\n\n");
 
	// The tree bean comes from the session basket, so a tree loaded on one request is still the
	// selected tree on the confirm post.
	CategoryTreeBean catTreeBean = SessionBeanBasket.getCatTree(ctx);

	ICategoryTree ctrTree = catTreeBean.getBean();
	UniqueBean ctrUnique = new UniqueBean(ctrTree);

	// ctr_id is validated by Checks before use; only an id passing isCategoryTreeIdValid loads a
	// tree below.
	int ctr_id = Checks.checkCategoryTreeId(fuzao_rqst.getParameter("ctr_id"));
	SelectCategoryTree ctrSelect = null;
	SelectBeanManager manager = null;

	BackLink backLink = new BackLink(fuzao_rqst);
	ButtonList buttons = new ButtonList();

	// newBackLink adds this page to the back chain and is written into the schedule form; the
	// unmodified backLink is used for the back button and the delete form.
	BackLink newBackLink = backLink.addNewLink(Tools.getURL(ctx, subMenu), ctx.getMessage(ResourceList.CATEGORY_INFO_HIERARCHY_DELETE).toString(), "");

	boolean display_ctr_manager = true;

	// The selector is built with the security object for the Hierarchy__delete action.
	Object securityObject = ((ctx.getSecurityContext())).getSelectBeanSecurityObject( ObjectActionInfo.Hierarchy__delete );
	ctrSelect = new SelectCategoryTree(ctx, catTreeBean, securityObject); 

	ISelectBean[] inBeans = { ctrSelect };
	
	try 
	{
		// An AustinException from building the manager or from loading the tree hides the whole
		// manager section and prints a no-longer-exists message instead.
		manager = new SelectBeanManager(ctx, fuzao_rqst, subMenu, " " + ctx.getMessage(ResourceList.CATEGORY_INFO_HIERARCHY_DELETE).toString(), "", false, inBeans);
        	buttons.addButton(ctx, backLink);
        	// The back button is added before the tree lookup, so it stays in the button list even
        	// if the lookup fails.
        	if (Checks.isCategoryTreeIdValid(ctr_id))
        	{
        		ICategoryTree ctr = ctx.getCatalogMgr().getCategoryTreeById(ctr_id);
			catTreeBean.setBean(ctr);
			ctrUnique.setBean(ctr);
			// Sequence 2 marks the initial state in which the warning and the delete button are
			// shown.
			manager.setSequence(2);   // Show message when initialized
		}
        } 
	catch (AustinException ate) 
	{
		display_ctr_manager = false;
		logger.error("Error when deleting category "+ctr_id+", exception "+ate);
		out.println(ctx.getMessage(ResourceList.CATEGORY_INFO_HIERARCHY_NO_LONGER_EXISTS).toString());
	}

	// This is either the tree just loaded for ctr_id or the one the session bean already held from
	// an earlier request.
	ICategoryTree ctr = catTreeBean.getBean();

	if ( display_ctr_manager )
	{
      out.write("\n\n");
      out.print(String.valueOf( manager.render(subMenu, ctx.getMessage(ResourceList.CATEGORY_INFO_CHOOSE_HIERARCHY_TO_DELETE).toString(), "") ));
      out.write("\n\n");
 
		// Even after a valid id, deletion is offered only when the user holds Hierarchy__delete on
		// the tree's object group.
		if ( manager.getSequence() == 2 )   // this is the initial state
		{
			// check access of catalog company
			if ( !((ctx.getSecurityContext())).hasAccess( ObjectActionInfo.Hierarchy__delete, ctr.getObjectGroupId()))
			{
				out.println(UtilBean.showError(ctx, ctx.getMessage(ResourceList.CATEGORY_INFO_OPERATION_NOT_PERMITTED).toString()));
			}
			else
			{
		
				// checkIfCanDelete(1) returns null when the tree may be deleted; any other value
				// is a reason text, written into the warning box as is.
				String cantDelete = ctr.checkIfCanDelete(1);

			if (cantDelete != null)
			{
      out.write("\n<table width='100%' border='0' cellspacing='1' cellpadding='0' bgcolor='#000000'><tr><td>\n<table width='100%' border='0' cellspacing='0' cellpadding='3' bgcolor='#dddddd'><tr><td>\n<!--<img src='/images/newlook/warning_icon.gif' border='0'>-->\n");
      out.println(ctx.getImageString(ResourceList.CATEGORY_IMAGE_HIERARCHY_WARNING_ICON, null, 0));
      out.write("\n<font color='DD0000'><b>\n");
      out.write(cantDelete);
      out.write("\n\n</b></font>\n</td></tr></table></td></tr></table>\n\n");
 
			}
			else
			{
      out.write("\n\n<table width='100%' border='0' cellspacing='1' cellpadding='0' bgcolor='#000000'><tr><td>\n<table width='100%' border='0' cellspacing='0' cellpadding='3' bgcolor='#dddddd'><tr><td>\n     <!-- <img src='/images/newlook/warning_icon.gif' border='0'> -->\n");
      out.println(ctx.getImageString(ResourceList.CATEGORY_IMAGE_HIERARCHY_WARNING_ICON, null, 0));
      out.write("\n\n     <font color='DD0000'><b>&nbsp;\n\n");
      out.println(ctx.getMessage(ResourceList.CATEGORY_INFO_CAUTION_NOTE_FOR_DELETE, new Object[] {ctr.getName()}).toString());
      out.write("\n</b></font>\n</td></tr></table></td></tr></table>\n\n");
 
				// The delete button only calls submit_delete_ctr_form, which asks for confirmation
				// before posting the form.
				buttons.addButton( UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON_LONG), "onClick='submit_delete_ctr_form(); return false'", true, ctx.getMessage(ResourceList.CATALOG_INFO_BUTTON_STRING_DELETE).toString()));
					}
				}
			}
			else if (manager.getSequence() == 5)
			{
				// check access of catalog company
				if ( !((ctx.getSecurityContext())).hasAccess( ObjectActionInfo.Hierarchy__delete, ctr.getObjectGroupId()))
				{
					out.println(UtilBean.showError(ctx, ctx.getMessage(ResourceList.CATEGORY_INFO_OPERATION_NOT_PERMITTED).toString()));
				}
				else
				// Submit job now
				try
				{
					// The else above governs this whole try statement, so the job is built only
					// when the user holds Hierarchy__delete on the tree's object group.
					int userId = ((ctx.getSecurityContext())).getUserId();
					ExecutableEnum exeType = ExecutableEnum.CTR_DELETE_ENUM;
					Attributes params = new Attributes();
					// The background job identifies the tree only by the ctr_id attribute.
					params.addToValues("ctr_id", ctr.getId());
					// The job's description is the localized "deleting" text followed by the tree
					// name; it runs under the user's id and effective company id.
					Job job = new Job(ctx, exeType, ctx.getMessage(ResourceList.CATEGORY_INFO_DELETING).toString() + " <b>"+ctr.getName(), userId, ((ctx.getSecurityContext())).getEffCmpId(), params, 'N');
					// A schedule id of -1 with IMMEDIATE_ENUM creates a new schedule that runs as
					// soon as possible.
					Schedule schedule = new Schedule(ctx, -1, ctx.getMessage(ResourceList.CATEGORY_INFO_HIERARCHY_DELETE).toString(), ScheduleTypeEnum.IMMEDIATE_ENUM);
					job.addSchedule(schedule);
					// The schedule is attached before the insert, so job and schedule are stored
					// together; the schedule id is read only after the insert.
					job.insertToDb();
					String intoJs_sch_id = "" + schedule.getScheduleId();
					// The result message embeds a button that sends the parent window to the
					// schedule popup page for this schedule id.
					String it = UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_SCHEDULE_VIEW), "onClick=\"parent.location='" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_SCHEDULE_POPUP)+"?sch_id="+intoJs_sch_id+"'; return false;\"", true, null);
					out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.CATEGORY_INFO_HIERARCHY_DELETE_HAS_BEEN_SCHEDULED, new Object[] { it } ).toString()));
				}
				catch (AustinException ate)
				{
					out.println(UtilBean.showError(ctx, ctx.getMessage(ResourceList.CATEGORY_INFO_FAILED_TO_SCHEDULE_HIERARCHY_DELETE).toString()));
				}
			}
	
	

      // delete_ctr_form posts sequence 5 plus the back-link fields to this same page, which is the
      // state handled in the job-submission branch above.
      out.write("\n<form method='post' name='delete_ctr_form' action=\"");
      out.print(String.valueOf( Tools.getURL(ctx, subMenu)  ));
      out.write("\">\n<input type='hidden' name='sequence' value='5'>\n");
      out.print(String.valueOf( backLink.getIntoForm()  ));
      out.write("\n</form>\n\n\n<form method=post name=schedule_information_form action='");
      out.print(String.valueOf( Tools.getURL(ctx, ResourceList.PAGE_OBJ_SCHEDULE_POPUP) ));
      out.write(" '>\n<input type=hidden name=sch_id>\n");
      // submit_schedule_information_form fills sch_id and posts here; the back link lets the
      // schedule page return to this page.
      out.print(String.valueOf( newBackLink.getIntoForm()  ));
      out.write("\n</form>\n\n");

	}  // end  if ( display_ctr_manager )


      // The scroller and the button list are written even when the manager section was hidden, so
      // the back button stays available.
      out.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttons));
      out.write("\n\n");
      out.print(String.valueOf( buttons ));
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n\n<!-- start footer -->\n\n");

} 

		ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
	
      // Client time is measured from initialTime, set near the top of the page, to the moment this
      // script runs.
      out.write("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
 
	try
	{
		// Timing is best-effort: any failure is printed and ignored so the footer still renders.
		timer.stop();
	
      out.println("sPerformance += \"" + "[Server (ms): " + (timer.getDiff()) + "]" + "\";");
 
		AustinPerformance.update(subMenu, timer.getDiff());
	}
	catch (Throwable t) {t.printStackTrace();};
	
      out.write("\n// alert(sPerformance);\n</script>\n\n");
      out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
      out.write("       \n\n</body>\n</html>\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n");
      out.write("\n");
  } catch (Throwable t) {

	// By default an error sends the whole browser window to the static error page.
	String errorMessage = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
					"</script>\n";
	try
	{	
		// AustinExceptions are not logged again here; all other throwables are logged with their
		// stack trace.
		if (!(t instanceof AustinException))
		{
			Logger.getLogger("jsp.footer").error("Not an AustinException", t);			
		}
	
		String appDetail = Configuration.getValue("exception_visible", "");
		// The stack trace is shown inline only when exception_visible is "true" and ctx.isAustin()
		// holds.
		if ("true".equals(appDetail) && ctx.isAustin())
		{
			CharArrayWriter writer = new CharArrayWriter(1000);
			PrintWriter pw = new PrintWriter(writer);
			t.printStackTrace(pw);
			errorMessage = UtilBean.showError(ctx, writer.toString());
			pw.close();
		}
	} catch (Throwable t1) {}
	finally
	{	
      // Written in a finally block so that some error output is produced even if building the
      // detailed message fails.
      out.println(errorMessage);
	}
  } finally {
		try
		{
			// Cleanup runs first, then the perf log is ended and dumped inside a new transaction,
			// which is committed so the perf data is stored.
			ctx.getDBContext().cleanUp();
			ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));  // show overall JSP life-time
			ctx.getDBContext().useTransaction();
			ctx.getPerfLog().dump();  // and dump the performance Thread Local
			ctx.getDBContext().commit();
		}
		catch (Throwable t2)
		{
			// On any failure during the perf dump the transaction is rolled back and the error is
			// logged rather than rethrown.
			ctx.getDBContext().rollback();
			t2.printStackTrace();
			Logger.getLogger("jsp.footer").error("Performance: rollback", t2);
		}
		finally
		{ 
			// A second cleanUp releases whatever the commit or rollback left open.
			ctx.getDBContext().cleanUp();
		}
		// This should be the last call that clears any Thread Local.
		FuzaoThread.unregisterThread();
  }

   // After rendering, a forward URL stored on the GUI context during this request sends the user
   // on to that target.
   if (null != ctx && ctx.getGUIContext() != null && ctx.getGUIContext().isJSPForwardSet() == true)
		{   
						StringBuffer queryParam = new StringBuffer("");
	
						HashMap forwardParams = ctx.getGUIContext().getJSPForwardParams();
						if (null != forwardParams && forwardParams.size() > 0)
						{
							int firstParam=0;
						
							// The map is turned into a query string: {x=1, y=2} gives "?x=1&y=2",
							// in the map's iteration order, with no encoding of names or values.
							Iterator itr=forwardParams.entrySet().iterator();
							String tmpname=null, tmpvalue=null;
					
							while (itr.hasNext())
							{
								Map.Entry me = (Map.Entry) itr.next();
				    
								tmpname=(String) me.getKey();
								tmpvalue=(String) me.getValue();
					
								if (firstParam == 0)		// isFirstParam
								{ 
									queryParam.append("?" + tmpname + "=" + tmpvalue + "");
								}
								else
								{ 
									queryParam.append("&" + tmpname + "=" + tmpvalue + "");
								}
								firstParam++;
							}
						}				
						
						// The query is turned into UTF-8 bytes and read back as ISO8859-1, so each
						// UTF-8 byte becomes one character in the forward URL.
						String url = ctx.getGUIContext().getJSPForwardURL() + new String(queryParam.toString().getBytes("UTF-8"),"ISO8859-1");
						// Clearing the stored URL keeps later pages in this session from
						// forwarding again.
						ctx.getGUIContext().setJSPForwardURL(null);   // Reset forward URL so user will not be redirected again
            out.clear();
            // The buffered page output is discarded above so the forward target starts with an
            // empty response.
            pageContext.forward(url);
		return;
		}

      out.write("\n");
      out.write("\n");
      out.write("\n");
    } catch (Throwable t) {
      while (out != null && out != _jspx_out) out = pageContext.popBody();
      ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
    }
  }
  
}
