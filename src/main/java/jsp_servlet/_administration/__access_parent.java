/*
 * Serves an administration page that checks the user's login and view privilege, then renders a
 * page header, a breadcrumb path of the current menu, and up to four sections, each shown only
 * when the user holds that section's own view privilege. The session attribute "ctx" carries
 * security, GUI, locale, database and performance state through every step. Control runs in this
 * order: get or create the context, forward to login when the security context is invalid, flag
 * missing privilege, write the header and session-keepalive script, write either a warning or the
 * sections, then write the footer with timings. A finally block cleans up the database context,
 * closes and stores the performance log, and unregisters the thread. After that, a forward URL
 * left in the GUI context discards the buffered output and forwards the request. The two staleness
 * methods let the container test whether the page or its includes have changed.
 */
package jsp_servlet._administration;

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
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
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
 * Java class for jsp: /administration/access_parent
 */
public final class __access_parent extends JspBase 
		implements StaleIndicator{
	
	/**
	 * Page constant used as the key for this page's URL, id, title, menu, access checks, activity
	 * logging and performance figures; it is static and not final, so every instance shares one
	 * value.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_ACCESS_PARENT;
	
	/**
	 * Check to see if the JSP or one of its includes has been modified.
	 */
	public boolean _isStale() {
		// Requires the servlet context to implement StaleChecker; any other context type fails
		// here with a ClassCastException.
		StaleChecker sc =
				(StaleChecker)getServletConfig().getServletContext();
		Object fs = null;
		long lastModified = 0L;
		// The page and its five includes are tested in turn, and the method returns true at the
		// first one reported stale; this list must stay the same as the one in _staticIsStale.
		if (sc.isResourceStale( "/administration/access_parent.jsp", 1112127065000L, "7.0.2.0")) return true;
		if (sc.isResourceStale( "/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
		if (sc.isResourceStale( "/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
		if (sc.isResourceStale( "/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
		if (sc.isResourceStale( "/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
		if (sc.isResourceStale( "/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
		return false;
		}

	/**
	 * Check to see if the JSP or one of its includes has been modified.
	 */
	public static boolean _staticIsStale(StaleChecker sc) {
		Object fs = null;
		long lastModified = 0L;
		// Same checks as _isStale, but the caller supplies the checker, so no servlet instance is
		// needed.
		if (sc.isResourceStale( "/administration/access_parent.jsp", 1112127065000L, "7.0.2.0")) return true;
		if (sc.isResourceStale( "/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
		if (sc.isResourceStale( "/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
		if (sc.isResourceStale( "/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
		if (sc.isResourceStale( "/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
		if (sc.isResourceStale( "/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
		return false;
		}
	
    /**
	 * Main service method for the JSP page
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		getServletConfig().getServletContext();
		Object page = this;
		JspWriter out = null;
		// Pages use a 65536-char buffer with autoflush. The forwards and out.clear calls below
		// work only while nothing beyond that buffer has been sent.
		PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(
				this, request, response, null, true, 65536, true );
		// The original writer is kept so that the outer catch can pop any nested body writers
		// until it is back at this one.
		JspWriter _originalOut = out = pageContext.getOut();
		// Passing true creates a session when none exists, so the session is never null below.
		HttpSession session = request.getSession( true );
		try {
			out.print( "<!---- Example Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n -- restricted by GSA ADP Schedule Contract with Example Corp.\n-->\n\n" );
			out.print( "\n" );
			out.print( "\n" );
			out.print( "\n" );
			out.print( "\n" );
			out.print( "\n" );
			out.print( "\n" );
			out.print( "\n" );
			out.print( "\n" );
			out.print( "\n" );
			out.print( "\n" );
			out.print( "\n" );
			// These three headers together stop HTTP/1.0 and HTTP/1.1 clients and proxies from
			// caching the page; an Expires value of -1 is not a valid date and counts as already
			// expired.
			response.setHeader( "Pragma", "no-cache" );
			response.setHeader( "Expires", "-1" );
			response.setHeader( "Cache-Control", "no-cache" );
			out.print( "\n\n" );
			out.print( "\n\n" );
			// The content type is set after some text has been printed; this still works because
			// that text is only in the buffer and the response is not yet committed.
			response.setContentType( "text/html; charset=" + Const.CHARSET_VALUE );
			out.print( "\n" );
			AustinContext ctx = null;
			// Double-checked creation under the session lock; without the second lookup, two
			// concurrent requests of one session could each create a context, and the later
			// setAttribute would replace the first.
			ctx = (AustinContext)session.getAttribute( "ctx" );
			if (ctx == null) {
				synchronized (session) {
					ctx = (AustinContext)session.getAttribute( "ctx" );
					if (ctx == null) {
						ctx = new AustinContext();
						session.setAttribute( "ctx", ctx );
					}
				}
			}
			out.print( "\n" );

			// A trigo_login parameter re-initializes the context from the request
			FuzaoRequest fRequest = new FuzaoRequest( request );
			// logoutFlag stays null unless a trigo_login value comes back; only a non-null value
			// re-initializes the context and keeps a recover URL below.
			String logoutFlag = StringUtils.checkString( ((ServletRequest)fRequest).getParameter( "trigo_login" ),
					null );
			if (null != logoutFlag) {
				ctx.initializeContextFromRequest( fRequest );
			}
			// A context whose security handler reports invalid is sent to the login page before
			// any page state is touched.
			if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {
				String recoverUrl = null;
				// The current URI plus query string is saved as the forward URL only for the
				// secure-invoker page or when trigo_login was sent; otherwise null is stored,
				// clearing any earlier target. Example:
				// /administration/access_parent.jsp?trigo_login=x is saved as that same string.
				if ((subMenu != ResourceList.PAGE_OBJ_SECURE_INVOKER)
						&& (null == logoutFlag)) {
					recoverUrl = null;
				}
				else {
					recoverUrl = ((HttpServletRequest)fRequest).getRequestURI() + (null == ((HttpServletRequest)fRequest).getQueryString() ? "" : "?" + ((HttpServletRequest)fRequest).getQueryString());
				}
				ctx.getGUIContext().setJSPForwardURL( recoverUrl );
				// Clearing the buffer drops the preamble already printed so the forward starts
				// from an empty response. The return comes before the inner try, so its database
				// cleanup and thread unregistration do not run; the thread has not been registered
				// yet either.
				out.print( "\n" );out.clear();
				pageContext.forward( weblogic.utils.StringUtils.valueOf( Tools.getURL( ctx,
						ResourceList.PAGE_OBJ_ENTER_LOGIN ) ) );
				return;
			}
			try {
				// registerJSP here is paired with unregisterThread in the outer finally; the
				// "Page::" timer begun here is ended there as well.
				FuzaoThread.registerJSP( ctx.getPageURL( subMenu ) );
				ctx.getPerfLog().reset();
				ctx.getPerfLog().begin( "Page::" + ctx.getPageURL( subMenu ) );

				// noPriv is true only when the page is none of the exempt pages listed and the
				// user lacks the action named by the page id plus "__view"; for a page id "X" the
				// action looked up is "X__view".
				boolean noPriv = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE)
						&& (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
						&& !((ISecurityAccessHandler)ctx.getSecurityContext())
								.hasAccess( ObjectActionInfo
										.getObjectActionId( ctx.getPageId( subMenu )
												+ "__view" ) )
						&& (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
						&& (subMenu != ResourceList.PAGE_OBJ_RENDERER)
						&& (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
						&& (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
				// Pages flagged as Austin-only are closed to users for whom isAustin is false.
				boolean austinAccess = ctx.getPageAustinOnlyFlag( subMenu )
						&& !ctx.isAustin();
				// indexOf returning 0 means the page id starts with "HELP_", so help pages are
				// never blocked. The invalid flag set here is read when the body is written and
				// reset there.
				if (((noPriv) || (austinAccess))
						&& (ctx.getPageId( subMenu ).indexOf( "HELP_" ) != 0)) {
					// if user has no read privilege or is a customer and want to enter page of Austin,
					// return warning
					ctx.setValid( false );
				}
				ctx.getGUIContext().setCurrentSubMenu( subMenu );
				// customerId is the context's company and is used as the logged company for Austin
				// users.
				int customerId = ctx.getCompanyId();
				out.print( "\n\n" );
				out.print( "\n" );
				out.print( "\n" );
				out.print( "<!-- \n-- Example Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Corp.\n--> \n" );
				out.print( "\n" );
				out.print( "\n" );
				out.print( "\n" );
				out.print( "\n" );
				out.print( "\n" );
				out.print( "\n" );
				out.print( "\n" );
				out.print( "\n" );
				out.print( "\n" );
				out.print( "\n" );
				out.print( "\n" );
				out.print( "\n" );
				out.print( "\n" );
				out.print( "\n" );
				out.print( "\n\n\n<!-- i18n_begin by dev_a, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by dev_a, 2004-07-19 -->\n\n" );
				out.print( "\n" );
				out.print( "\n" );
				String gb_font_style = "";
				// The setting defaults to "off"; only the exact value "on" adds the GB18030 font
				// style to the popup markup printed below.
				if (Configuration.getValue( "GB18030_enabled", "off" ).equals( "on" )) {
					gb_font_style = "style=\"font-family:宋体-18030\"";
				}
				out.print( "\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by dev_b, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap " );
				out.print( gb_font_style );
				out.print( " style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(" );
				out.print( "); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n" );
				// measure page operation time, in ms
				AustinTimer timer = new AustinTimer();
				// The locale parameter is split on underscores into language, country and variant;
				// "fr_CA" gives fr, CA and an empty variant. StringTokenizer skips empty tokens,
				// so "_CA" gives language "CA", and tokens after the third are ignored.
				if (null != ((ServletRequest)fRequest).getParameter( "locale" )) {
					String localeStr = ((ServletRequest)fRequest).getParameter( "locale" );
					String language = "";
					String country = "";
					String variant = "";
					StringTokenizer tokenizer = new StringTokenizer( localeStr, "_" );
					if (tokenizer.hasMoreTokens()) {
						language = tokenizer.nextToken();
						if (tokenizer.hasMoreTokens()) {
							country = tokenizer.nextToken();
							if (tokenizer.hasMoreTokens()) {
								variant = tokenizer.nextToken();
							}
						}
					}
					// The locale is changed before the html tag is written, so the RTL check and
					// the localized texts below already use the new locale.
					ctx.getLocaleContext().setLocale( new Locale( language, country, variant ) );
				}
				// Only bit 0 of the log flag matters: a flag of 3 logs the visit and a flag of 2
				// does not. Austin users are logged under the context's company, and other users
				// under their own company.
				if ((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1) {
					int userId = ((IUserData)ctx.getSecurityContext()).getUserId();
					int logCompanyId = 0;
					if (ctx.isAustin()) {
						logCompanyId = customerId;
					} else {
						logCompanyId = ((IUserData)ctx.getSecurityContext()).getCompanyId();
					}
					GenSecLogUseractivityTable.insert( ctx, new GenSecLogUseractivity(
							userId, logCompanyId, subMenu, new Date() ) );
				}
				ctx.getLocalContext().setPage( subMenu );
				ctx.getPerfLog().begin( "Page::Header::" + ctx.getPageURL( subMenu ) );
				// The look is rebuilt from display_look before its stylesheet and paragraphs are
				// printed, so this step must stay ahead of those writes.
				if (null != ((ServletRequest)fRequest).getParameter( "display_look" )) {
					ctx.getGUIContext()
							.buildLook( ((ServletRequest)fRequest).getParameter( "display_look" ) );
				}
				out.print( "\n\n<html " );
				// Right-to-left locales get dir="RTL" on the html element.
				if (LocaleUtils.isBidiRegion( ctx.getLocaleContext().getLocale() )) {
					out.print( " dir=\"RTL\" " );
				}
				out.print( ">\n<head>\n<title>" );
				out.print( String.valueOf( Tools.displayTitle( ctx, subMenu ) ) );
				out.print( "</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=" );
				out.print( String.valueOf( Const.CHARSET_VALUE ) );
				out.print( "\">\n\n" );
				out.print( String.valueOf( UtilBean.getHeadFont() ) );
				out.print( "\n<script src=\"/js/tools.js\"></script>\n\n" );
				out.print( "\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n" );
				out.print( "\n\n" );
				out.print( String.valueOf( ctx.getGUIContext().getLook().getStyleSheet() ) );
				out.print( "\n\n" );
				out.print( String.valueOf( UtilBean.getAppFont( ctx ) ) );
				out.print( "\n\n" );
				// session timeout in seconds; the user is asked to keep the session a sixth of it before expiry
				int sessionTimeout = StringUtils.checkInt( Configuration.getValue( "max_inactive_interval" ), 1800 );
				// With the default 1800 seconds, warnBefore is 300, the prompt fires after (1800 -
				// 300) * 1000 = 1500000 ms, and the message shows 300 / 60 = 5 minutes. Integer
				// division applies: a timeout of 100 gives warnBefore 16 and a message of 0
				// minutes.
				int warnBefore = sessionTimeout / 6;
				out.print( "\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= " );
				// Every setTimeout in the script uses this same millisecond value, so a change to
				// the formula must reach each of these print calls.
				out.print( String.valueOf( (sessionTimeout - warnBefore) * 1000 ) );
				out.print( ")\n        {\n            if (window.confirm(\"" );
				out.print( common.util.StringUtils.escapeForJS(String.valueOf( ctx.getMessage( ResourceList.GENERAL_INFO_SESSION_TIME_OUT,
						new Object[]{ (warnBefore / 60) + "" } ) )) );
				out.print( "\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", " );
				out.print( String.valueOf( (sessionTimeout - warnBefore) * 1000 ) );
				out.print( ");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", " );
				out.print( String.valueOf( (sessionTimeout - warnBefore) * 1000 ) );
				out.print( "-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= " );
				out.print( String.valueOf( (sessionTimeout - warnBefore) * 1000 ) );
				out.print( ")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"" );
				// The message is escaped twice because it lands in a JavaScript string that is
				// itself written out through a writeln string literal in the popup window.
				out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf( ctx.getMessage( ResourceList.GENERAL_INFO_SESSION_TIME_OUT,
						new Object[]{ (warnBefore / 60) + "" } ) ))) );
				out.print( "\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", " );
				out.print( String.valueOf( (sessionTimeout - warnBefore) * 1000 ) );
				out.print( ");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", " );
				out.print( String.valueOf( (sessionTimeout - warnBefore) * 1000 ) );
				out.print( "-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", " );
				out.print( String.valueOf( (sessionTimeout - warnBefore) * 1000 ) );
				out.print( ");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", " );
				out.print( String.valueOf( (sessionTimeout - warnBefore) * 1000 ) );
				out.print( ");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n" );
				out.print( String.valueOf( UtilBean.getToolbarPos( ctx ) ) );
				out.print( "\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n" );
				// path of the active page, from the top menu down to the current page
				StringBuffer pagePath = new StringBuffer();
				StringBuffer currentPage = new StringBuffer();
				// The breadcrumb starts with the current page as bold text without a link. The
				// loop then walks up the parent menus, and for each parent puts a linked cell and
				// a separator in front of the cells gathered so far. For menus A > B > C the
				// result is A, separator, B, separator, C.
				TopMenu2 myMenu2 = ctx.getMenu( subMenu );
				IColorScheme colors = ctx.getGUIContext().getColorScheme(
						myMenu2.getColorSchemeName() );
				pagePath
						.append( "<table cellspacing=0 cellpadding=1 border=0> <tr> " );
				currentPage
						.append( "<td valign='middle' nowrap style='font-size:7pt' width='100%'>" );
				currentPage.append( "<b><font color='#111111'>" );
				currentPage.append( myMenu2.getMainPageName( ctx ) );
				currentPage.append( "</font></b></td>" );
				while (myMenu2.getParentMenu() != null) {
					myMenu2 = myMenu2.getParentMenu();
					String myMenuName;
					// show menu name only for first level; otherwise, show menu title
					if (myMenu2.getParentMenu() == null)
						myMenuName = myMenu2.getName();
					else
						myMenuName = myMenu2.getMainPageName( ctx );
					// Putting the previous cells after the new link and separator is what adds
					// each parent to the front, so the root ends up leftmost.
					StringBuffer currentPagePrev = currentPage;
					currentPage = new StringBuffer();
					currentPage
							.append( "<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='" );
					currentPage.append( ctx.getPageURL( myMenu2.getMainPageId() ) );
					currentPage.append( "'><b><font color='#111111'>" );
					currentPage.append( myMenuName );
					currentPage.append( "</font></b></a></td>" );
					currentPage
							.append( "<td valign='middle'>"
									+ colors.getSeparatorImgTag( ctx ) + "</td>" );
					currentPage.append( currentPagePrev );
				}
				pagePath.append( currentPage );
				pagePath.append( "</tr></table>" );
				out.print( "\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n" );
				// Only pages with the add flag register a bookmark link, and only when the nested
				// frames and their LastVisitedModule instance exist; the display name is escaped
				// for JavaScript because it sits inside a quoted argument.
				if (ctx.getPageAddFlag( subMenu )){
					String display_name = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL( subMenu ) + "\">" +
							"<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
							ctx.getPageTitle( subMenu ) +
							"</td></a>"; 
					out.print( "\n   page_bookmark_mylinks_submenu_id = '" );
					out.print( String.valueOf( ctx.getPageId( subMenu ) ) );
					out.print( "';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('" );
					out.print( String.valueOf( subMenu ) );
					out.print( "', '" );
					out.print( String.valueOf( StringUtils.escapeForJS( display_name ) ) );
					out.print( "');\n           }\n        }\n    }\n" );
				}
				out.print( "\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"" );
				// The finished path replaces the contents of the parent window's
				// path_of_active_page element, if that element is present.
				out.print( pagePath.toString() );
				out.print( "\";\n    }\n}\n\n</script>\n\n" );
				// The hidden inputs expose both the numeric page constant and its string id to the
				// page's scripts.
				out.println( "<input type=hidden name=pageId value='" + subMenu + "'>" );
				out.println( "<input type=hidden name=pageStr value='" + ctx.getPageId( subMenu ) + "'>" );
				ctx.getPerfLog().end( "Page::Header::" + ctx.getPageURL( subMenu ) );
				ctx.getPerfLog().begin( "Page::Body::" + ctx.getPageURL( subMenu ) );
				// The warning replaces the whole body. setValid(true) resets the flag because the
				// context lives in the session, so the flag would otherwise still be set on the
				// next page.
				if (!ctx.isValid()){
					out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
					out.println("You do not have privilege to access this page.<br>");
					out.println(ctx.getGUIContext().getLook().endParagraph());
					ctx.setValid(true);
				} else {
					// The two localized messages are escaped for JavaScript before they go inside
					// double-quoted string literals.
					out.print ("\n\n<script>\n"+
								"function smartrenderer()\n" +
								"{\n" +
								"  this.SYNC_FAIL_JS = \""+StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())+"\";\n" +
								"  this.ITEM_MODIFIED_JS = \""+StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())+"\";\n" +
								"  return this;\n" +
								"}\n" +
								"\n" +
								"var  SMARTRENDERER = smartrenderer();\n" +
								"</script>\n");
					
					out.print( "\n" );
					out.print( "\n" );
					out.print( "\n" );
					out.print( "\n" );
					out.print( "\n" );
					out.print( "\n" );
					// The back link is built from the request here and written after the sections.
					BackLink back_link_bean = new BackLink(fRequest);
					out.print( "\n" );
					// Each of the four sections below is guarded by its own view privilege; a user
					// who holds none of them sees only the back link.
					if (((ISecurityAccessHandler)ctx.getSecurityContext())
							.hasAccess( ObjectActionInfo.PAGE_OBJ_CTG_ACCESS_CONSOLE__view )){
						out.print( "\n" );
						out.print(String.valueOf(ctx.getGUIContext().getLook()
								.startParagraph(ResourceList.PAGE_OBJ_CTG_ACCESS_CONSOLE,
										ctx.getPageTitle(ResourceList.PAGE_OBJ_CTG_ACCESS_CONSOLE),
										ResourceList.PAGE_OBJ_CTG_ACCESS_CONSOLE,fRequest)));
						out.print(String.valueOf(ctx.getPageDescription( ResourceList.PAGE_OBJ_CTG_ACCESS_CONSOLE )));
						out.print( "\n" );
						out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
						out.print( "\n" );
					}
					out.print( "\n" );
					if (((ISecurityAccessHandler)ctx.getSecurityContext())
							.hasAccess( ObjectActionInfo.PAGE_OBJ_CTG_ACCESS_PRV__view )){
						out.print( "\n" );
						out.print(String.valueOf(ctx.getGUIContext().getLook()
								.startParagraph(ResourceList.PAGE_OBJ_CTG_ACCESS_PRV,
										ctx.getPageTitle(ResourceList.PAGE_OBJ_CTG_ACCESS_PRV),
										ResourceList.PAGE_OBJ_CTG_ACCESS_PRV,fRequest)));
						out.print(String.valueOf(ctx.getPageDescription( ResourceList.PAGE_OBJ_CTG_ACCESS_PRV )));
						out.print( "\n" );
						out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
						out.print( "\n" );
					}
					out.print( "\n" );
					if (((ISecurityAccessHandler)ctx.getSecurityContext())
							.hasAccess( ObjectActionInfo.PAGE_OBJ_CTR_ACCESS_CONSOLE__view )){
						out.print( "\n" );
						out.print(String.valueOf(ctx.getGUIContext().getLook()
								.startParagraph(ResourceList.PAGE_OBJ_CTR_ACCESS_CONSOLE,
										ctx.getPageTitle(ResourceList.PAGE_OBJ_CTR_ACCESS_CONSOLE),
										ResourceList.PAGE_OBJ_CTR_ACCESS_CONSOLE,fRequest)));
						out.print(String.valueOf(ctx.getPageDescription( ResourceList.PAGE_OBJ_CTR_ACCESS_CONSOLE )));
						out.print( "\n" );
						out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
						out.print( "\n" );
					}
					out.print( "\n" );
					if (((ISecurityAccessHandler)ctx.getSecurityContext())
							.hasAccess( ObjectActionInfo.PAGE_OBJ_CTR_ACCESS_PRV__view )){
						out.print( "\n" );
						out.print(String.valueOf(ctx.getGUIContext().getLook()
								.startParagraph(ResourceList.PAGE_OBJ_CTR_ACCESS_PRV,
										ctx.getPageTitle(ResourceList.PAGE_OBJ_CTR_ACCESS_PRV),
										ResourceList.PAGE_OBJ_CTR_ACCESS_PRV,fRequest)));
						out.print(String.valueOf(ctx.getPageDescription( ResourceList.PAGE_OBJ_CTR_ACCESS_PRV )));
						out.print( "\n" );
						out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
						out.print( "\n" );
					}
					out.print( "\n" );
					out.print(String.valueOf(back_link_bean.displayBackTable( ctx )));
					out.print( "\n" );
					out.print( "\n" );
					out.print( "\n" );
					out.print( "\n" );
					out.print( "\n\n\n<!-- start footer -->\n\n" );
				}
				ctx.getPerfLog().end( "Page::Body::" + ctx.getPageURL( subMenu ) );
				// Client time is measured in the browser from the initialTime set near the top of
				// the page.
				out.print( "\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n" );
				try {
					// Timer errors are only printed, so a failure in timing never stops the footer
					// from being written.
					timer.stop();
					out.println( "sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";" );
					AustinPerformance.update( subMenu, timer.getDiff() );
				} catch (Throwable th) {
					th.printStackTrace();
				}
				out.print( "\n// alert(sPerformance);\n</script>\n\n" );
				// The look's bottom row is written before the closing body and html tags.
				out.println( ctx.getGUIContext().getLook().displayBottomRow( subMenu ) );
				out.print( "       \n\n</body>\n</html>\n" );
				out.print( "\n" );
				out.print( "\n" );
				out.print( "\n" );
				out.print( "\n" );
				out.print( "\n" );
				out.print( "\n" );
				out.print( "\n" );
				out.print( "\n" );
				out.print( "\n" );
				out.print( "\n\n" );
				out.print( "\n" );
			} catch (Throwable e) {
				// The default error output is a script that sends the top window to the static
				// error page.
				StringBuffer sbError = new StringBuffer();
				String finalError = sbError
						.append("<script language=\"JavaScript\">\n")
						.append("top.document.location.href = \"")
						.append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR))
						.append("\"\n")
						.append("</script>\n")
						.toString();
				try {
					// Only exceptions that are not AustinException are logged here.
					if (!(e instanceof AustinException))
							Logger.getLogger("jsp.footer").error("Not an AustinException", e);
					// The stack trace replaces the redirect only when exception_visible is exactly
					// "true" and the user is an Austin user.
					if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
						CharArrayWriter caw = new CharArrayWriter(1000);
						PrintWriter pw = new PrintWriter(caw);
						e.printStackTrace(pw);
						finalError = UtilBean.showError(ctx, caw.toString());
						pw.close();
					}
				} catch (Throwable tr) {
				} finally {
					// Printing in finally means the error output is written even when logging or
					// trace formatting throws, since that catch is empty.
					out.println(finalError);
				}
			} finally {
				// Runs after both success and failure: the database context is cleaned up, then
				// the top page timer is ended and the log is dumped inside a transaction that is
				// committed. Any failure rolls back, and the final cleanUp runs in all cases.
				try {
					ctx.getDBContext().cleanUp();
					ctx.getPerfLog().end( "Page::" + ctx.getPageURL( subMenu ) );
					ctx.getDBContext().useTransaction();
					ctx.getPerfLog().dump();
					ctx.getDBContext().commit();
				} catch (Throwable e) {
					ctx.getDBContext().rollback();
					e.printStackTrace();
					Logger.getLogger("jsp.footer").error("Performance: rollback", e);
				} finally {
					ctx.getDBContext().cleanUp();
				}
				// Pairs with registerJSP at the start of the inner try.
				FuzaoThread.unregisterThread();
			}
			// A forward URL set while the page was running causes a forward after rendering; the
			// login forward above has already returned and never reaches this point.
			if ((ctx != null) && (ctx.getGUIContext() != null) && (ctx.getGUIContext().isJSPForwardSet())) {
				StringBuffer paramsList = new StringBuffer( "" );
				
				// Append the forward parameters as a query string
	            HashMap forwardParams = ctx.getGUIContext().getJSPForwardParams();
	            // Parameters are joined into a query string, with "?" before the first and "&"
	            // before each one after it. {a=1, b=2} gives "?a=1&b=2" in HashMap iteration
	            // order, which is not defined, and names and values are added without URL
	            // encoding.
	            if ((null != forwardParams) && (forwardParams.size() > 0))
	            {
	                int y = 0;
					for (Map.Entry mnuEntry : (Set<Map.Entry>) forwardParams.entrySet())
					{
						String paramName = (String)mnuEntry.getKey();
						String paramValue = (String)mnuEntry.getValue();
	                    if (y == 0)
	                    {
	                    	paramsList.append("?" + paramName + "=" + paramValue + "");
	                    }
	                    else
	                    {
	                    	paramsList.append("&" + paramName + "=" + paramValue + "");
	                    }
	                    y++;
	                }
	            }
				// The UTF-8 bytes are read back as ISO8859-1, one char per byte, so "é" becomes
				// the two chars "Ã©".
				String backLink= ctx.getGUIContext().getJSPForwardURL()+new String(paramsList.toString().getBytes("UTF-8"),"ISO8859-1");
				// The URL is cleared so the forward does not fire again on a later request that
				// uses this session context.
				ctx.getGUIContext().setJSPForwardURL( null );
				// Buffered HTML must be discarded before forwarding. JspWriter.clear throws if the
				// 65536-char buffer was already flushed.
				out.clear();
	            // This forward works only while the buffer has not been flushed, since out.clear
	            // on the line above must succeed first.
	            pageContext.forward(backLink);
				return;
			}
			out.print( "\n" );
			out.print( "\n" );
			out.print( "\n\n" );
		}
		catch (Throwable t) {
			// Failures outside the inner try, such as context setup, the login forward, the
			// cleanup blocks or the final forward, arrive here; nested body writers are popped
			// back to the original writer before the container handles the exception.
			while (out != null && out != _originalOut) {
				out = pageContext.popBody();
			}
			((PageContextImpl)pageContext).handlePageException(t);
		}
	}
	
}
