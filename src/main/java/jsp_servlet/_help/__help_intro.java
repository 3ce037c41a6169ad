/*
 * Renders the help introduction page as a servlet. It first gets the per-session AustinContext,
 * and sends any user without a valid login to the login page. It then writes the page header, a
 * session keep-alive script, the breadcrumb path, the help body and a timing footer. The
 * session-held context is the shared state every step reads, and the access result stored on it
 * early decides whether the body or a no-privilege warning is printed. A catch prints an error
 * redirect, a finally commits the performance log and releases the thread, and only then is a
 * pending forward URL honoured.
 */
package jsp_servlet._help;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.help.HelpTools;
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
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * Implements StaleIndicator so the container can ask, through _isStale or _staticIsStale, whether
 * the page or any of its include resources has changed since the recorded timestamps.
 */
@SuppressWarnings("unchecked")
public final class __help_intro extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


	/**
	 * Page identifier used for every per-page lookup below: menu, title, URL, access check,
	 * activity log, performance keys and hidden form fields.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_HELP_INTRO;
	static final String cvsHeader="$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/help/help_intro.jsp#1 $";
	static final String cvsTagName="$Name$";

	/**
	 * Uses the servlet context as the stale checker and returns true at the first of the eight
	 * listed resources reported stale, false only when none is. The list and timestamps must stay
	 * identical to those in _staticIsStale, or the two checks will disagree.
	 */
	public boolean _isStale() {
		weblogic.servlet.jsp.StaleChecker _srcInfoContext = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
		Object           _compileTime = null;
		long           _oldLastModified = 0;
		if (_srcInfoContext.isResourceStale("/help/help_intro.jsp", 1112126341000L, "7.0.2.0")) {
			return true;
		}; 
		if (_srcInfoContext.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) {
			return true;
		}; 
		if (_srcInfoContext.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) {
			return true;
		}; 
		if (_srcInfoContext.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) {
			return true;
		}; 
		if (_srcInfoContext.isResourceStale("/help/help_header.jsp.include", 1112126341000L, "7.0.2.0")) {
			return true;
		}; 
		if (_srcInfoContext.isResourceStale("/help/help_footer.jsp.include", 1112126341000L, "7.0.2.0")) {
			return true;
		}; 
		if (_srcInfoContext.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) {
			return true;
		}; 
		if (_srcInfoContext.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) {
			return true;
		}; 
		return false;
	}
	/**
	 * Same eight resource checks as _isStale, but with a checker passed in by the caller, so
	 * staleness can be tested without a servlet instance.
	 */
	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker _srcInfoContext) {
		Object           _compileTime = null;
		long           _oldLastModified = 0;
		if (_srcInfoContext.isResourceStale("/help/help_intro.jsp", 1112126341000L, "7.0.2.0")) {
			return true;
		}; 
		if (_srcInfoContext.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) {
			return true;
		}; 
		if (_srcInfoContext.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) {
			return true;
		}; 
		if (_srcInfoContext.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) {
			return true;
		}; 
		if (_srcInfoContext.isResourceStale("/help/help_header.jsp.include", 1112126341000L, "7.0.2.0")) {
			return true;
		}; 
		if (_srcInfoContext.isResourceStale("/help/help_footer.jsp.include", 1112126341000L, "7.0.2.0")) {
			return true;
		}; 
		if (_srcInfoContext.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) {
			return true;
		}; 
		if (_srcInfoContext.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) {
			return true;
		}; 
		return false;
	}
	/**
	 * Handles one request in a fixed order: context setup, login gate, access evaluation, header,
	 * body, footer, then cleanup and an optional forward. Any Throwable escaping the inner
	 * handlers reaches the outer catch and goes to the page context's exception handling.
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		getServletConfig().getServletContext();
		Object           _compileTime = null;
		__help_intro      page         = this;
		// Page buffer of 65536 characters with auto-flush, and a session is required; the later
		// clear-and-forward steps rely on output still sitting in this buffer.
		PageContext      pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response,null,true,65536,true);
		JspWriter        out         = pageContext.getOut();
		// Kept so the final catch can unwind any nested body writers back to the top-level writer
		// before reporting the exception.
		JspWriter out_origin = out;
		HttpSession      session     = request.getSession(true);
		try {
			out.print("<!-- \n"+
			"-- Examplesoft Confidential\n"+
			"-- OCO Source Materials\n"+
			"-- 5724-I68.\n"+
			"-- (C) Copyright Examplesoft 2000, 2004 - All Rights Reserved.\n"+
			"-- US Government Users Restricted Rights - Use, duplication or disclosure \n"+
			"-- restricted by GSA ADP Schedule Contract with Examplesoft.\n"+
			"--> \n"+
			"\n"+
			"\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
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
			// The three headers together stop browsers and proxies from caching the page, so each
			// visit re-runs the login and access checks.
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Expires", "-1");
			response.setHeader("Cache-Control", "no-cache");
			out.print("\n\n");
			out.print("\n\n");
			response.setContentType("text/html; charset="+ Const.CHARSET_VALUE);
			out.print("\n");
			AustinContext _ctx = null;
			// Double-checked creation: the unsynchronised read covers the common case, and the
			// re-read under the session lock keeps two concurrent requests in one session from
			// each storing their own context.
			_ctx = (AustinContext) session.getAttribute("ctx");
			if (_ctx == null) {
				synchronized(session) {
					_ctx = (AustinContext) session.getAttribute("ctx");
					if (_ctx == null) {
						_ctx = new AustinContext();
						session.setAttribute("ctx", _ctx);
					} 
				} 
			} 
			out.print("\n");
			AustinContext ctx = null;
			FuzaoRequest f = new FuzaoRequest(request);
			// A non-null value marks a login submission, which reinitialises the shared context
			// from the request parameters before validity is checked.
			String isLoggingIn = StringUtils.checkString(f.getParameter("trigo_login"),null);
			if ( null != isLoggingIn ) {
				_ctx.initializeContextFromRequest(f);
			}
			ctx = _ctx;
			if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {
				// The return URL is null unless this is the secure invoker page or a login was
				// being submitted; in those cases it is the request URI plus "?" and the query
				// string, when there is one.
				String loginFrwdUrl = 
				( subMenu != ResourceList.PAGE_OBJ_SECURE_INVOKER ) &&
				( null == isLoggingIn ) ?
				null :
				f.getRequestURI()+(null == f.getQueryString() ? "" : "?" + f.getQueryString());
				ctx.getGUIContext().setJSPForwardURL(loginFrwdUrl);
				out.print("\n");
				// Discards the buffered page text before forwarding. The forward needs an
				// uncommitted response, and the 65536-byte buffer has not filled yet at this point.
				out.clear();
				pageContext.forward(
				weblogic.utils.StringUtils.valueOf( Tools.getURL( ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN ) )
				);
				return;
			} 
			try {
				// Registers the thread for this page URL; the matching unregisterThread runs in
				// the outer finally, so it is released on both success and failure.
				FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
				ctx.getPerfLog().reset();
				// Opens the whole-page timing section that the outer finally ends before dumping
				// the log.
				ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));
				// Denied only when every condition holds: the page is not the no-privilege,
				// sign-out, effective-company, renderer or workflow-step page, and the user lacks
				// the "<pageId>__view" action.
				boolean denyAccess = 
				( ( subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE ) && 
				( subMenu != ResourceList.PAGE_OBJ_SIGN_OUT ) && !(((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view")) ) )
				&&  (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
				&&  (subMenu != ResourceList.PAGE_OBJ_RENDERER)
				&&  (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
				&&  (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
				;
				// Pages whose id starts with "HELP_" are never marked invalid, because indexOf
				// returns 0 for that prefix. Any other page loses validity when access is denied
				// or it is Austin-only and the user is not Austin.
				if ( (denyAccess == true) || ( ctx.getPageAustinOnlyFlag(subMenu) && (ctx.isAustin() == false) )) {
					if (ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
						ctx.setValid(false);
					} 
				} 
				ctx.getGUIContext().setCurrentSubMenu(subMenu);
				int companyId = ctx.getCompanyId();
				out.print("\n\n");
				out.print("\n");
				out.print("\n");
				out.print("<!-- \n"+
				"-- Examplesoft Confidential\n"+
				"-- OCO Source Materials\n"+
				"-- 5724-I68.\n"+
				"-- (C) Copyright Examplesoft 2000, 2004 - All Rights Reserved.\n"+
				"-- US Government Users Restricted Rights - Use, duplication or disclosure \n"+
				"-- restricted by GSA ADP Schedule Contract with Examplesoft.\n"+
				"--> \n");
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
				out.print("\n\n\n<!-- i18n_begin by pwalker, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by pwalker, 2004-07-19 -->\n\n");
				out.print("\n");
				out.print("\n");
				String gbStyle = "";
				// When GB18030 support is switched on in the configuration, the tooltip cell below
				// gets an extra font-family style attribute; otherwise gbStyle stays empty and
				// adds nothing.
				if(Configuration.getValue("GB18030_enabled", "off").equals("on")) 
				{
					gbStyle = "style=\"font-family:\u5b8b\u4f53-18030\"";
				}
				// The client-side show function renders the selected option's text in a popup. It
				// shows the popup once to measure scrollWidth, hides it, then reopens it at the
				// event offset with that width.
				out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n"+
				"    // i18n_begin by dmarsh, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
				out.print(String.valueOf(gbStyle));
				out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n"+
				"    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n"+
				"    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n"+
				"    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n"+
				"    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n"+
				"    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
				out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
				// Started before the header is written, so the server time reported in the footer
				// covers header and body rendering.
				AustinTimer timer = new AustinTimer();
				// Splits the locale parameter on underscores into language, country and variant,
				// with missing parts left as empty strings. For example, "fr_CA" gives
				// Locale("fr","CA","") and "de" gives Locale("de","",""). The result is stored on
				// the context before any localised text is printed.
				if( null != f.getParameter("locale")){
					String lng = "";
					String cnt = "";
					String vrt = "";
					String Str = f.getParameter("locale");
					StringTokenizer st = new StringTokenizer(Str,"_");
					if(st!=null && st.hasMoreTokens())
					{
						lng = st.nextToken();
						if(st!=null && st.hasMoreTokens())
						{
							cnt = st.nextToken();
							if(st!=null && st.hasMoreTokens())
							{
								vrt = st.nextToken();	
							}	
						}	
					} 
					Locale locale = new Locale(lng,cnt,vrt);
					ctx.getLocaleContext().setLocale(locale); 
				} 
				// Only bit 0 of the user's log flag enables activity logging. An Austin user's row
				// records the context's company id, and anyone else's records the company id from
				// their own user data.
				if (1==(((IUserData)ctx.getSecurityContext()).getLogFlag()&1)) {
					int userid = ((IUserData)ctx.getSecurityContext()).getUserId();
					int logcompanyid = (ctx.isAustin()) ? companyId
					: ((IUserData)ctx.getSecurityContext()).getCompanyId();
					GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userid,logcompanyid,subMenu,new java.util.Date()));
				} 
				ctx.getLocalContext().setPage(subMenu);
				ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));
				// The look is rebuilt here, before its stylesheet and paragraph markup are printed
				// further down, so a display_look parameter takes effect on this same response.
				if( null != f.getParameter("display_look") )
				{
					ctx.getGUIContext().buildLook(f.getParameter("display_look"));
				} 
				out.print("\n\n<html ");
				// Right-to-left regions get dir="RTL" on the html element, which flips the whole
				// page layout.
				if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale()))
				{
					out.print(" dir=\"RTL\" ");
				}
				out.print(">\n<head>\n<title>");
				out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
				out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
				out.print(String.valueOf(Const.CHARSET_VALUE));
				out.print("\">\n\n");
				out.print(String.valueOf(UtilBean.getHeadFont()));
				/*JS UTILS*/
				out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
				out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n"+
				"<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n"+
				"<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
				out.print("\n\n");
				out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
				out.print("\n\n");
				out.print(String.valueOf(UtilBean.getAppFont(ctx)));
				out.print("\n\n");
				// The session timeout is read in seconds, with 1800 given as the fallback. One
				// sixth of it is the warning lead time: with 1800, postInterval is 300, so the
				// prompt timer is (1800-300)*1000 = 1500000 ms and the message shows 300/60 = 5
				// minutes.
				int timeoutInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"),1800);
				int postInterval = (timeoutInterval / 6);
				/*RESET SESSION*/
				out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
				out.print(String.valueOf((timeoutInterval-postInterval)*1000));
				out.print(")\n        {\n            if (window.confirm(\"");
				out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,new Object[]{((postInterval/60))+""}))));
				out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
				out.print(String.valueOf((timeoutInterval-postInterval)*1000));
				out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
				out.print(String.valueOf((timeoutInterval-postInterval)*1000));
				out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
				out.print(String.valueOf((timeoutInterval-postInterval)*1000));
				out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
				// Escaped twice because the message sits inside a JavaScript string that is itself
				// written out by writeln inside another JavaScript string, so it passes through
				// two levels of quoting.
				out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,new Object[]{((postInterval/60))+""})))));
				out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
				out.print(String.valueOf((timeoutInterval-postInterval)*1000));
				out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
				out.print(String.valueOf((timeoutInterval-postInterval)*1000));
				// IE4 submits the reset form into a hidden iframe, while other browsers go through
				// resetTrigoSessionPopup, which builds the form in a small popup window.
				out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
				out.print(String.valueOf((timeoutInterval-postInterval)*1000));
				out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
				out.print(String.valueOf((timeoutInterval-postInterval)*1000));
				out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
				out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
				out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
				/* breadcrumb path of the active page, built from the menu hierarchy */
				StringBuffer ptc = new StringBuffer();StringBuffer ptd = new StringBuffer();
				
				// The breadcrumb starts with the current menu's main page name in bold, unlinked,
				// and each ancestor is then prepended as a link plus a separator image. For menus
				// A > B > C, the loop turns [C] into [B][sep][C] and then [A][sep][B][sep][C]. The
				// top-level ancestor uses getName instead of its main page name.
				TopMenu2 mn = ctx.getMenu(subMenu);
				IColorScheme cs = ctx.getGUIContext().getColorScheme(mn.getColorSchemeName());
				ptc.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
				ptd.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
				ptd.append( "<b><font color='#111111'>");
				ptd.append( mn.getMainPageName(ctx) );
				ptd.append( "</font></b></td>");
				while( mn.getParentMenu() !=null) {
					mn = mn.getParentMenu();
					String islink = mn.getParentMenu()==null?mn.getName():mn.getMainPageName(ctx);
					// The cells built so far are saved in ts and re-appended after the new
					// ancestor cell, which is what puts ancestors to the left.
					StringBuffer ts = ptd;
					ptd = new StringBuffer();
					ptd.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
					ptd.append(ctx.getPageURL(mn.getMainPageId()));
					ptd.append("'><b><font color='#111111'>");
					ptd.append(islink);
					ptd.append("</font></b></a></td>");
					ptd.append("<td valign='middle'>");
					ptd.append(cs.getSeparatorImgTag(ctx));
					ptd.append("</td>");
					ptd.append(ts);
				} 
				ptc.append(ptd);
				ptc.append("</tr></table>");
				out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
				// For pages flagged as addable, the script walks three nested frames to the left
				// frame and, if its LastVisitedModule instance exists, adds a link to this page
				// there; a missing frame at any level just skips the call.
				if (ctx.getPageAddFlag(subMenu)) {
					String addLinkText = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" +
					"<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td></a>";
					out.print("\n   page_bookmark_mylinks_submenu_id = '");
					out.print(String.valueOf(ctx.getPageId(subMenu)));
					out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
					out.print(String.valueOf(subMenu));
					out.print("', '");
					out.print(String.valueOf(StringUtils.escapeForJS(addLinkText)));
					out.print("');\n           }\n        }\n    }\n");
				} 
				// The finished breadcrumb table is placed into the parent document's
				// path_of_active_page element, but only when the page is framed and that element
				// exists.
				out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
				out.print(String.valueOf(ptc.toString()));
				out.print("\";\n    }\n}\n\n</script>\n\n");
				// These hidden fields expose the numeric page id and its string id to scripts in
				// the rendered page.
				out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
				out.println(	"<input type=hidden name=pageStr value='" +  ctx.getPageId(subMenu)  + "'>");	
				ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));
				ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));
				// An invalid context shows the no-privilege warning in place of the body. Validity
				// is then reset to true so the flag does not carry over to the next request in
				// this session.
				if(!ctx.isValid()) {
					out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
					out.println("You do not have privilege to access this page." + "<br>");
					out.println(ctx.getGUIContext().getLook().endParagraph());
					ctx.setValid(true);
				} 
				else {
					// Exposes two localised messages to client scripts through the SMARTRENDERER
					// object, escaped for use inside double-quoted JavaScript strings.
					out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
					out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
					out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
					out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
					out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
					out.print("\n");
					out.print("\n\n<script>\n");
					out.print("// check if string has a space in it!\n" +
					"// returns true if sText is a valid string\n" +
					"function isStringValid(sText) {\n" +
					"\tif (sText == null || sText == \"\")\n" +
					"        return false;\n" +
					"\n" +
					"    //    for (var i=0; i<sText.length; i++) {\n" +
					"    //        var c = sText.charAt(i);\n" +
					"    //        if (c == '')\n" +
					"    //            return false;\n" +
					"    //    }\n"+
					"    return true;\n"+
					"}\n"+
					"\n"+
					"function search_text() {\n"+
					"    var f = document.search_form;\n"+
					"    var text = f.input_text.value;\n"+
					"    if (isStringValid(text)) {\n"+
					"        f.input_text.value = text.toUpperCase();\n"+
					"        f.submit();\n"+
					"    }\n"+
					"    else {\n"+
					"        alert(\"Please provide a keyword to perform a search\");;\n"+
					"    }\n"+
					"    return false;\n"+
					"\n"+
					"}\n"+
					"</script>\n"+
					"\n"+
					"      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n"+
					"        <tr>\n"+
					"          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n"+
					"            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n"+
					"              <tr>\n"+
					"\t\t\t\t      ");
					out.print("  <td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n"+
					"                <td valign='middle' span class='title' width='100%' height='41'><b>");
					// The title row and the paragraphs below draw their text from localised
					// resource messages, so wording changes belong in the resource lists.
					out.print(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_HELP_INTRO).toString()));
					out.print("</b><br></td>\n"+
					"                <td>\n"+
					"<!--\n"+
					"                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n"+
					"                  <tr>\n"+
					"                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n"+
					"                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n"+
					"                    <td valign='middle' width='10' nowrap>\n"+
					"                        <form name='search_form' method=post action='");
					out.print(String.valueOf(HelpTools.getURL( ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH )));
					out.print("'>\n"+
					"                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n"+
					"                    </td>\n"+
					"                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/images/newlook/prof_separator_arrow.gif' border='0'></td>\n"+
					"\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n"+
					"                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n"+
					"                  </tr>\n"+
					"                </table>\n"+
					"\n"+
					"-->\n"+
					"                </td>\n"+
					"              </tr>\n"+
					"            </table>\n"+
					"<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n"+
					"          </td>\n"+
					"        </tr>\n"+
					"      </table>\n"+
					"<br>");
					out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n"+
					"  <tr>\n"+
					"    <td span class=\"subtitle\">\n"+
					"\t  <p>");
					out.print(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_HELP_WEBSPHERE).toString()));
					out.print("</p>\n"+
					"    </td>\n"+
					"  </tr>\n"+
					"  <tr>\n"+
					"    <td span class=\"body\">\n"+
					"      <p>\n"+
					"        <br>\n"+
					"\t\t");
					out.print(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_COMPLETE_DOCUMENT).toString()));
					out.print("\n"+
					"\n"+
					"\t\t<br><br>\n"+
					"\t\t\t<b><a href=\"http://www.vendor.example/software/integration/wpc/library/\">http://www.vendor.example/software/integration/wpc/library/</a></b>\n"+
					"        <br>\n"+
					"        <br>\n"+
					"      </p>\n"+
					"    </td>\n"+
					"  </tr>\n"+
					"</table>\n"+
					"\n");
					/*body end*/
					out.print("\n");
					out.print("\n");
					out.print("\n");
					out.print("\n");
					out.print("\n");
					out.print("\n");
					out.print("\n");
					out.print("\n\n\n\n            <p>&nbsp;</p>\n");
					out.print("\n");
					out.print("\n");
					out.print("\n");
					out.print("\n");
					out.print("\n\n\n<!-- start footer -->\n\n");
				} 
				ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));
				// The client time is measured from initialTime, which is set at the top of the
				// page, to the point where the browser reaches this script.
				out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
				// The server duration is appended to the client timing script and recorded per
				// page. Any failure here is only printed, so timing problems never break the
				// rendered page.
				try {
					timer.stop();
					out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
					AustinPerformance.update(subMenu,timer.getDiff());
				} catch (Throwable t) {
					t.printStackTrace();
				} 
				out.print("\n");
				out.print("// alert(sPerformance);\n</script>\n\n");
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
			} catch (Throwable t) {
				// The default error output is a script that sends the top window to the static
				// error page.
				String handler = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL( ctx, ResourceList.PAGE_OBJ_STATIC_ERROR ) + "\"\n" +
				"</script>\n";
				try {
					// Only errors that are not AustinException instances are logged here.
					if (!(t instanceof AustinException)) {
						Logger.getLogger("jsp.footer").error("Not an AustinException", t);
					}
					String showError = Configuration.getValue("exception_visible","");
					// The stack trace replaces the redirect only when exception_visible is exactly
					// "true" and the user is Austin.
					if ("true".equals(showError) && (ctx.isAustin())) {
						CharArrayWriter cw = new CharArrayWriter(1000);
						PrintWriter pw = new PrintWriter(cw);
						t.printStackTrace(pw);
						handler = UtilBean.showError(ctx, cw.toString());
						pw.close();
					} 
				} catch (Throwable tt) {
				} finally {
					out.println(handler);
				} 
			} finally {
				try {
					// Releases whatever the page left in the DB context, then closes the
					// whole-page timing section. The performance log is dumped between
					// useTransaction and commit, so anything it writes through the DB context is
					// committed or rolled back as one unit.
					ctx.getDBContext().cleanUp();
					ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
					ctx.getDBContext().useTransaction();
					ctx.getPerfLog().dump();
					ctx.getDBContext().commit();
				} catch (Throwable t) {
					ctx.getDBContext().rollback();
					t.printStackTrace();
					Logger.getLogger("jsp.footer").error("Performance: rollback", t);
				} finally {
					// Runs after both commit and rollback, so the DB context is released on every
					// path.
					ctx.getDBContext().cleanUp();
				} 
				FuzaoThread.unregisterThread();
			} 
			// A forward URL left on the GUI context is followed only after cleanup. Its parameters
			// are joined as "?k=v" for the first entry and "&k=v" for the rest, in HashMap
			// iteration order, which is not fixed.
			if (ctx!=null && ctx.getGUIContext()!=null && ctx.getGUIContext().isJSPForwardSet()) {
				StringBuffer sb = new StringBuffer("");
				java.util.HashMap prms = ctx.getGUIContext().getJSPForwardParams();
				if (prms != null && prms.size()>0) {
					int cnt = 0;
					java.util.Iterator it = prms.entrySet().iterator();
					while (it.hasNext()) {
						java.util.Map.Entry item = (java.util.Map.Entry)it.next();
						String ky = (String)item.getKey();
						String vl = (String)item.getValue();
						if (cnt==0) sb.append(("?" + ky + "=" + vl + ""));
						else sb.append(("&" + ky + "=" + vl + ""));
						cnt++;
					} 
				} 
				// The query string's UTF-8 bytes are read back as ISO8859-1, so each byte becomes
				// one char; a character that takes two UTF-8 bytes becomes two chars.
				String trigoLoginUrl = ctx.getGUIContext().getJSPForwardURL()+(new String((sb.toString()).getBytes("UTF-8"),"ISO8859-1"));
				// The forward URL is cleared before forwarding so the next request in this session
				// is not forwarded again.
				ctx.getGUIContext().setJSPForwardURL(null);
				// The rendered page is discarded from the buffer so the forward target's output
				// replaces it.
				out.clear();
				pageContext.forward( trigoLoginUrl );
				return;
			} 
			out.print("\n");
			out.print("\n");
			out.print("\n");
		} catch (Throwable __ee) {
			while (out != null && out != out_origin) out = pageContext.popBody();
			((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(__ee);
		}
	}
}
