/*
 * Serves a help page that shows fixed release-notes text inside the application's usual page
 * frame. Each request gets a buffered page context and no-cache headers. The per-session
 * AustinContext is fetched or created, and the user is forwarded to login if its security context
 * is not valid. Otherwise the request is registered on the thread and checked against the page's
 * view privilege. It may also be logged as user activity. The page then writes a header with
 * session keep-alive scripts and a breadcrumb, followed by either a no-privilege warning or the
 * notes, and a timing footer. A finally block closes the performance log through the DB context.
 * After it, any forward URL left in the GUI context replaces the output.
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
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Implements StaleIndicator so the WebLogic container can ask whether the page or any resource it
 * includes has changed since this class was built.
 */
public final class __help_release_notes_21 extends JspBase implements StaleIndicator {

/**
 * Page object id used as the key for every context lookup below (URL, title, page id, menu, flags,
 * activity log). It is static and not final, so one value is shared by every request to this
 * servlet.
 */
static int subMenu = ResourceList.PAGE_OBJ_HELP_INTRO;

static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/help/help_release_notes_21.jsp#1 $";
static final String cvsTagName= "$Name:  $";

/**
 * Checks the page and then each included resource in a fixed order, and returns true at the first
 * one the checker reports stale. The list matches _staticIsStale, so a change to one list must be
 * made in the other too.
 */
public boolean _isStale() {
	StaleChecker checker = (StaleChecker) getServletConfig().getServletContext();
    if (checker.isResourceStale("/help/help_release_notes_21.jsp", 1112126341000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/help/help_header.jsp.include", 1112126341000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/help/help_footer.jsp.include", 1112126341000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0")) return true;
	return false;
}
/**
 * Runs the same checks as _isStale but takes the checker from the caller, so the container can
 * call it without an instance of this class.
 */
static public boolean _staticIsStale(StaleChecker checker) {
    if (checker.isResourceStale("/help/help_release_notes_21.jsp", 1112126341000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/help/help_header.jsp.include", 1112126341000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/help/help_footer.jsp.include", 1112126341000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0")) return true;
	return false;
}

public void _jspService(HttpServletRequest request, HttpServletResponse response)
 throws IOException, ServletException{
	getServletConfig().getServletContext();
	// The 65536-char buffer with autoflush matters. The cache headers, the content type and each
	// clear() before a forward only take effect while the response has not been committed, that is
	// while less than one full buffer has been written.
	PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this,request,response,null,true,65536,true);
	JspWriter out = pageContext.getOut();
	// Holds the writer obtained from the page context, so the outermost catch can pop any nested
	// body writers back to it before handing the exception to the container.
	JspWriter _originalOut = out;
	// Passing true creates a session when none exists, so session is non-null for the attribute
	// lookups below.
	HttpSession session = request.getSession(true);
	try {
			out.print ("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Corp.\n--> \n\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n\n");
			out.print ("\n\n");
			out.print ("\n");
			out.print ("\n\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			// These three headers ask browsers and proxies not to cache the page. An Expires value
			// of -1 is not a valid date, and HTTP treats such a value as already expired.
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Expires", "-1");
			response.setHeader("Cache-Control", "no-cache");
			out.print ("\n\n");
			out.print ("\n\n");
			// Must be set before anything is committed, like the headers above; the charset also
			// has to agree with the meta tag written into the head later.
			response.setContentType ("text/html; charset=" + Const.CHARSET_VALUE);
			out.print ("\n");
			AustinContext ctx = null;
			// Double-checked lookup: the cheap unsynchronized read covers the usual case. The
			// re-read inside the session lock keeps two concurrent first requests on one session
			// from each creating a context, where one would overwrite the other.
			ctx = (AustinContext) session.getAttribute ("ctx");
			if(ctx == null) {
				synchronized (session) {
					ctx = (AustinContext) session.getAttribute ("ctx");
					if (ctx == null) {
						ctx = new AustinContext ();
						session.setAttribute ("ctx", ctx);
					}
				}
			}
			out.print ("\n");
			FuzaoRequest freq = new FuzaoRequest (request);
			// A value here marks a login form postback; only then is the context filled from the
			// request parameters at the next step.
			String postbackParam = StringUtils.checkString(freq.getParameter("trigo_login"), null);
			if (null != postbackParam) {
				ctx.initializeContextFromRequest (freq);
			}
			// An invalid security context sends the user to the login page instead of rendering
			// anything.
			boolean intSecurity = ((ISecurityAuthenticationHandler)ctx.getSecurityContext ()).isValid ();
			if (!intSecurity) {
				// The URL to return to after login is remembered only for the secure-invoker page
				// or a login postback; otherwise null is stored. For example, a postback to
				// /help/x.jsp with query a=1 stores "/help/x.jsp?a=1".
				String redirectURL = (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != postbackParam) ? (freq.getRequestURI() + (null != freq.getQueryString() ? "?" + freq.getQueryString() : "")) : null;
				ctx.getGUIContext ().setJSPForwardURL (redirectURL);
				out.print ("\n");
				// Discards the whitespace already buffered so the forward starts from an empty
				// response. The return sits outside the inner try, so the finally block that
				// closes the performance log and unregisters the thread does not run on this path,
				// and nothing was registered yet either.
				out.clear();
				pageContext.forward (weblogic.utils.StringUtils.valueOf (Tools.getURL (ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
				return;
			}	
			try {
				// Paired with FuzaoThread.unregisterThread in the finally block below, which runs
				// however this inner try ends.
				FuzaoThread.registerJSP (ctx.getPageURL (subMenu));
				// Clears earlier entries and opens the top-level "Page::" span; the finally block
				// ends that span and then dumps the log.
				ctx.getPerfLog ().reset ();
				ctx.getPerfLog ().begin ("Page::" + ctx.getPageURL (subMenu));
				// True when this page is neither the no-privilege nor the sign-out page and the
				// user lacks the "<pageId>__view" action.
				boolean bValidator = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE)
								  && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
								  && (!((ISecurityAccessHandler)ctx.getSecurityContext ()).hasAccess(ObjectActionInfo.getObjectActionId (ctx.getPageId (subMenu) + "__view")));
				// Exempts the company, renderer and workflow-step pages from that check; the
				// sign-out test repeats the one above.
				bValidator = bValidator 
								  && (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
								  && (subMenu != ResourceList.PAGE_OBJ_RENDERER)
								  && (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
								  && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
				// A page flagged as isAustin-only is denied to any user for whom ctx.isAustin() is
				// false, whatever the privilege result.
				bValidator = bValidator || (ctx.getPageAustinOnlyFlag (subMenu) && (!ctx.isAustin()));
				// Only marks the context invalid; the body section reads the flag later, shows a
				// warning and resets it. indexOf returns 0 for any page id starting with "HELP_",
				// so such a page is never invalidated here and shows its content even without the
				// view privilege.
				if (bValidator && ctx.getPageId (subMenu).indexOf("HELP_") != 0)
					ctx.setValid (false);
				ctx.getGUIContext ().setCurrentSubMenu (subMenu);
				// Read once here; it becomes the company id of the activity log row for isAustin
				// users.
				int companyId = ctx.getCompanyId ();
				out.print ("\n\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Corp.\n--> \n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
			out.print ("\n");
			out.print ("\n");
			String sImgMouseOver = "";
			// A missing setting defaults to "off". When it is "on", the popup cell written below
			// gets a font-family style attribute; otherwise the empty string leaves the attribute
			// out.
			if (Configuration.getValue("GB18030_enabled", "off").equals("on"))
			{
				sImgMouseOver = "style=\"font-family:\u5b8b\u4f53-18030\"";
			}
					
			out.print ("\n\n");
			out.print ("<script>var initialTime = (new Date()).valueOf();</script>\n");
			out.print ("\n\n");
			// The emitted show(obj) puts the selected option's text in an IE popup. It first shows
			// the popup at zero width so scrollWidth reports the width the text needs, hides it,
			// then shows it again at that width near the mouse event.
			out.print ("<script language=\"JavaScript\">\n");
			out.print ("    var pagectx = new Object();\n");
			out.print ("    // i18n_begin by asmith, 2004-07-12\n");
			out.print ("    var oPopup = window.createPopup();\n");
			out.print ("function show(obj)\n");
			out.print ("{   \n");
			out.print ("    \n");
			out.print ("    var display='<table><tr><td nowrap ");
			out.print (String.valueOf(sImgMouseOver));
			out.print (" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n");
			out.print ("    display+=obj.options[obj.selectedIndex].text;\n");
			out.print ("    display+='</td></tr></table>';\n");
			out.print ("    oPopup.document.body.innerHTML =display; \n");
			out.print ("    var popupBody = oPopup.document.body; \n");
			out.print ("    // The following popup object is used only to detect what height the\n");
			out.print ("    // displayed popup object should be using the scrollHeight property.\n");
			out.print ("    // This is important because the size of the popup object varies\n");
			out.print ("    // depending on the length of the definition text. This first\n");
			out.print ("    // popup object is not seen by the user.\n");
			out.print ("    oPopup.show(0, 0, 0, 25); \n");
			out.print ("    var realWidth= popupBody.scrollWidth;\n");
			out.print ("    // Hides the dimension detector popup object.\n");
			out.print ("    oPopup.hide(");
			out.print ("); \n");
			out.print ("    \n");
			out.print ("    var lefter2 = event.offsetY+0;\n");
			out.print ("    var topper2 = event.offsetX+0; \n");
			out.print ("    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n");
			out.print ("}\n");
			out.print ("//i18n_end\n");
			out.print ("</script>\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("<script>var initialTime = (new Date()).valueOf();</script>\n");

          // hookup the performance module.
          AustinTimer performance_timer = new AustinTimer();
         
			
			// set locale from the request parameter (language_country_variant)
			if (null != freq.getParameter("locale"))
			{
				// Splits a value of the form language_country_variant. "fr_CA" gives "fr", "CA"
				// and an empty variant, and a fourth part is ignored. StringTokenizer skips empty
				// tokens, so "_CA" yields language "CA".
				String locale_str= freq.getParameter("locale");
				String lang_str = "";
				String cntry_str = "";
				String var_str = "";
				StringTokenizer st = new StringTokenizer(locale_str, "_");
				if (st.hasMoreTokens()) {
					lang_str = st.nextToken();
					if (st.hasMoreTokens()) {
						cntry_str = st.nextToken();
						if (st.hasMoreTokens()) {
							var_str = st.nextToken();
						}
					}
				}
				ctx.getLocaleContext().setLocale(new Locale(lang_str, cntry_str, var_str));
			}
			// Bit 0 of the user's log flag turns on activity logging: a flag of 3 logs (1 & 3 ==
			// 1), a flag of 2 does not.
			int logFlag = ((IUserData)ctx.getSecurityContext ()).getLogFlag ();
			if ((1 & logFlag) == 1) {
				int userId = ((IUserData)ctx.getSecurityContext ()).getUserId ();

	 		// isAustin users are logged against the context's current company id read above;
	 		// anyone else is logged against the company id of their own user data.
	 		int logCompanyId = ctx.isAustin () ? companyId : ((IUserData)ctx.getSecurityContext ()).getCompanyId ();
			
				GenSecLogUseractivityTable.insert (ctx, new GenSecLogUseractivity (userId
																								, logCompanyId
																								, subMenu
																								, new Date()));
			}

			ctx.getLocalContext ().setPage (subMenu);

			// Opens the header timing span; it is closed just before the body starts.
			ctx.getPerfLog ().begin ("Page::Header::" + ctx.getPageURL (subMenu));
				
          	// Rebuilding the look has to happen before getLook() supplies the stylesheet and
          	// paragraphs further down, or this request would still render with the old look.
          	String display_look = freq.getParameter("display_look");
			if(null != display_look)
  	      		ctx.getGUIContext ().buildLook (freq.getParameter("display_look"));
			out.print ("\n\n");
			out.print ("<html ");
			// Regions that LocaleUtils reports as bidirectional get dir="RTL" on the html element,
			// so the whole page lays out right to left.
			if (LocaleUtils.isBidiRegion(ctx.getLocaleContext ().getLocale ()))
			out.print (" dir=\"RTL\" "); 
			out.print (">\n");
			out.print ("<head>\n");
			out.print ("<title>");
			out.print (String.valueOf(Tools.displayTitle (ctx, subMenu)));
			out.print ("</title>\n");
			out.print ("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n");
			out.print ("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
			out.print (String.valueOf(Const.CHARSET_VALUE));
			out.print ("\">\n");
			out.print ("\n");
			out.print (String.valueOf(UtilBean.getHeadFont()));
			out.print ("\n");
			out.print ("<script src=\"/js/tools.js\"></script>\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n");
			out.print ("<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n");
			out.print ("<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n");
			out.print ("\n");
			out.print ("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n");
			out.print ("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n");
			out.print ("\n");
			out.print ("<script>\n");
			out.print ("function nyi() { alert('not yet implemented');}\n");
			out.print ("Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n");
			out.print ("//Menu.prototype.mouseHoverDisabled = true;\n");
			out.print ("Menu.prototype.showTimeout = 250;\n");
			out.print ("Menu.prototype.closeTimeout = 250;\n");
			out.print ("</script>\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print (String.valueOf(ctx.getGUIContext ().getLook ().getStyleSheet()));
			out.print ("\n");
			out.print ("\n");
			out.print (String.valueOf(UtilBean.getAppFont(ctx)));
			out.print ("\n");
			out.print ("\n");
			// The timeout is in seconds and defaults to 30 * 60 = 1800 when unset. The warning
			// fires one sixth before it: with 1800, the interval is 300, the threshold written
			// below is (1800 - 300) * 1000 = 1500000 ms, and the message says 300 / 60 = 5
			// minutes. Integer division means a setting of 100 gives 16, an 84000 ms threshold and
			// "0" minutes.
			int maxInactiveInterval = StringUtils.checkInt (Configuration.getValue ("max_inactive_interval"), 30 * 60);
			int intervalLengthSeconds = maxInactiveInterval / 6;
			out.print ("\n");
			out.print ("<script language=\"JavaScript\">\n");
			out.print ("\n");
			out.print ("\n");
			// If the last post is older than the threshold, the emitted IE4 handler asks the user
			// to confirm. On OK it submits the hidden form to /blank.jsp so the server sees
			// activity, then re-arms for a full threshold. Otherwise it waits only the remaining
			// time. A declined confirm schedules no further check.
			out.print ("    setLastPostTime();\n");
			out.print ("    function resetTrigoSessionIE4()\n");
			out.print ("    {\n");
			out.print ("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
			out.print ("        if (timeSinceLastPost >= ");
			out.print (String.valueOf((maxInactiveInterval - intervalLengthSeconds)*1000));
			out.print (")\n");
			out.print ("        {\n");
			out.print ("            if (window.confirm(\"");
 			out.print (String.valueOf(StringUtils.escapeForJS(ctx.getMessage (ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { ((intervalLengthSeconds/60) + "") }).toString())));
			out.print ("\"))\n");
			out.print ("            {\n");
			out.print ("                var f = document.reset_session_form;\n");
			out.print ("                f.submit();\n");
			out.print ("                window.setTimeout(\"resetTrigoSessionIE4()\", ");
			out.print (String.valueOf((maxInactiveInterval - intervalLengthSeconds)*1000));
			out.print (");\n");
			out.print ("            }\n");
			out.print ("        }\n");
			out.print ("        else\n");
			out.print ("        {\n");
			out.print ("            window.setTimeout(\"resetTrigoSessionIE4()\", ");
			out.print (String.valueOf((maxInactiveInterval - intervalLengthSeconds)*1000));
			out.print ("-timeSinceLastPost);\n");
			out.print ("        }\n");
			out.print ("    }\n");
			out.print ("\n");
			// The non-IE4 variant writes a small popup window that holds the form and its own
			// confirm script. That script re-arms the timer in the opener through
			// opener.setTimeout.
			out.print ("    function resetTrigoSessionPopup(a) {\n");
			out.print ("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
			out.print ("        if (timeSinceLastPost >= ");
			out.print (String.valueOf((maxInactiveInterval - intervalLengthSeconds)*1000));
			out.print (")\n");
			out.print ("        {\n");
			out.print ("            h = 100;\n");
			out.print ("            w = 100;\n");
			out.print ("            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n");
			out.print ("            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n");
			out.print ("            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n");
			out.print ("                \n");
			out.print ("            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n");
			out.print ("            reset_session_window.document.writeln('<html><body>');\n");
			out.print ("            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n");
			out.print ("            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n");
			out.print ("            reset_session_window.document.writeln('    if (window.confirm(\"");
 			// Escaped twice because the message ends up two string literals deep. It sits in the
 			// confirm text of the popup's script, which is itself inside the single-quoted writeln
 			// argument, and each level of quoting consumes one level of escapes.
 			out.print (String.valueOf(StringUtils.escapeForJS(StringUtils.escapeForJS(ctx.getMessage (ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { ((intervalLengthSeconds/60) + "") }).toString()))));
			out.print ("\"))');\n");
			out.print ("            reset_session_window.document.writeln('    {');\n");
			out.print ("            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n");
			out.print ("            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
			out.print (String.valueOf((maxInactiveInterval - intervalLengthSeconds)*1000));
			out.print (");');\n");
			out.print ("            reset_session_window.document.writeln('    }');\n");
			out.print ("            reset_session_window.document.writeln('<\\/script>');\n");
			out.print ("            reset_session_window.document.writeln('</body></html>');\n");
			out.print ("            reset_session_window.close();\n");
			out.print ("        }\n");
			out.print ("        else\n");
			out.print ("        {\n");
			out.print ("            window.setTimeout(\"resetTrigoSessionPopup()\", ");
			out.print (String.valueOf((maxInactiveInterval - intervalLengthSeconds)*1000));
			out.print ("-timeSinceLastPost);\n");
			out.print ("        }\n");
			out.print ("    }\n");
			out.print ("\n");
			// IE4 is a client-side flag; a truthy value selects the hidden-iframe form, otherwise
			// the popup-window method is armed.
			out.print ("    if (IE4)\n");
			out.print ("    {\n");
			out.print ("        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n");
			out.print ("        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n");
			out.print ("        document.writeln(\" action='/blank.jsp'></form>\");\n");
			out.print ("        window.setTimeout(\"resetTrigoSessionIE4()\", ");
			out.print (String.valueOf((maxInactiveInterval - intervalLengthSeconds)*1000));
			out.print (");\n");
			out.print ("    }\n");
			out.print ("    else\n");
			out.print ("    {\n");
			out.print ("        window.setTimeout(\"resetTrigoSessionPopup()\", ");
			out.print (String.valueOf((maxInactiveInterval - intervalLengthSeconds)*1000));
			out.print (");\n");
			out.print ("    }\n");
			out.print ("</script>\n");
			out.print ("\n");
			out.print ("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n");
			out.print ("\n");
			out.print (String.valueOf(UtilBean.getToolbarPos(ctx)));
			out.print ("\n");
			out.print ("\n");
			out.print ("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n");
			out.print ("\n");
			out.print ("<style type=\"text/css\">\n");
			out.print (".coolButton\t{width: 20; height: 20; margin: 1px;}\n");
			out.print ("</style>\n");
			out.print ("\n");
			out.print ("</head>\n");
			out.print ("\n");
			// scroll="no" stops the body itself from scrolling; the page content is placed in
			// contentDiv below.
			out.print ("<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
						// breadcrumb path of the active page, built from the menu hierarchy
						StringBuffer pathCookie = new StringBuffer();
						StringBuffer builtpathCookie = new StringBuffer();
						TopMenu2 parentmenu = ctx.getMenu (subMenu);
 					  	// The scheme named by the page's own menu supplies the separator image
 					  	// placed between every pair of crumbs.
 					  	IColorScheme colorScheme = ctx.getGUIContext ().getColorScheme (parentmenu.getColorSchemeName ());

						pathCookie.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
						builtpathCookie.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>"); 
						builtpathCookie.append("<b><font color='#111111'>"); 
						// The current page's crumb is bold and unlinked; only ancestors become
						// links into rightframe.
						builtpathCookie.append (parentmenu.getMainPageName(ctx));
						builtpathCookie.append("</font></b></td>");

	
						boolean _bContinue = true;
						String label = null;
						while (_bContinue) {	
							parentmenu = parentmenu.getParentMenu ();
							if (parentmenu == null) {
									_bContinue = false;
							}
							else {
								// The root menu, the one with no parent, is labelled by its name;
								// any other ancestor is labelled by its main page name.
								label = (null == parentmenu.getParentMenu()) ? parentmenu.getName() : parentmenu.getMainPageName(ctx);
								StringBuffer sb = builtpathCookie;	
								builtpathCookie = new StringBuffer();
    		 				    builtpathCookie.append("<td valign='middle' nowrap style='font-size:7pt'>");
								builtpathCookie.append("<a target=rightframe href='");
     			 			    builtpathCookie.append(ctx.getPageURL(parentmenu.getMainPageId()));
								builtpathCookie.append("'><b><font color='#111111'>");
     			 			    builtpathCookie.append(label);
								builtpathCookie.append("</font></b></a></td>");

							    // create the next arrow
								builtpathCookie.append("<td valign='middle'>");
								builtpathCookie.append(colorScheme.getSeparatorImgTag(ctx));
								builtpathCookie.append("</td>");

								builtpathCookie.append(sb);
							}
						}
						pathCookie.append(builtpathCookie);
						pathCookie.append("</tr></table>");

			out.print ("\n");
			out.print ("\n");
			out.print ("<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n");
			out.print ("\n");
			out.print ("<script language='JavaScript'>\n");
			out.print ("\n");
			out.print ("var page_bookmark_mylinks_extra = '';\n");
			out.print ("var page_bookmark_mylinks_title = '';\n");
			out.print ("var page_bookmark_mylinks_submenu_id = '';\n");
			// Only pages with the add flag set offer themselves to the last-visited links. The
			// emitted script walks top.frames[0].frames[0].frames[0] and checks each level for
			// null, so a missing frame or module skips the call without a script error.
			if(ctx.getPageAddFlag (subMenu))
			{
				StringBuffer strBody =new StringBuffer();
				strBody.append("<a");
				strBody.append(" class=popupMenu");
				strBody.append(" target=rightframe");
				strBody.append(" href=\"" + ctx.getPageURL (subMenu) + "\">");
				strBody.append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">");
								strBody.append( ctx.getPageTitle (subMenu) );
				strBody.append("</td></a>");
				// Goes inside a single-quoted script argument, so it is passed through escapeForJS
				// when written.
				String strAddFavotite = strBody.toString();
			out.print ("\n   page_bookmark_mylinks_submenu_id = '");
			out.print(String.valueOf( ctx.getPageId (subMenu)));
			out.print ("';\n");
			out.print ("   var trigoframe = top.frames[0];\n");
			out.print ("    if (trigoframe != null)\n");
			out.print ("    {\n");
			out.print ("        var contentframe = trigoframe.frames[0];\n");
			out.print ("        if (contentframe != null)\n");
			out.print ("        {\n");
			out.print ("           var leftfrm = contentframe.frames[0];\n");
			out.print ("           if (leftfrm != null\n");
			out.print ("               && leftfrm.LastVisitedModule != null\n");
			out.print ("               && leftfrm.LastVisitedModule.instance != null)\n");
			out.print ("           {\n");
			out.print ("               leftfrm.LastVisitedModule.instance.addLink(");
			out.print ("'");
			out.print (String.valueOf(subMenu));
			out.print ("', '");
			out.print ( String.valueOf(StringUtils.escapeForJS(strAddFavotite)));
			out.print ("'");
			out.print (");\n");
			out.print ("           }\n");
			out.print ("        }\n");
			out.print ("    }\n");
			}
			out.print ("\n\n");
			out.print ("if (window.parent)\n");
			out.print ("{\n");
			out.print ("    if (window.parent.document.getElementById(\"path_of_active_page\"))\n");
			out.print ("    {\n");
			// Fills the parent frame's path_of_active_page element only when that element exists,
			// so the page also loads on its own without a parent frame.
			out.print ("        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
			out.print (String.valueOf(pathCookie.toString()));
			out.print ("\";\n");
			out.print ("    }\n");
			out.print ("}\n");
			out.print ("\n");
			out.print ("</script>\n");
			out.print ("\n");
			// Exposes both the numeric page object id and its string page id to client scripts on
			// the page.
			out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
			out.println("<input type=hidden name=pageStr value='" + ctx.getPageId (subMenu) + "'>");
			// Closes the header span and opens the body span; the body span is closed after the
			// if/else, so both branches are timed.
			ctx.getPerfLog ().end ("Page::Header::" + ctx.getPageURL (subMenu));
			ctx.getPerfLog ().begin ("Page::Body::" + ctx.getPageURL (subMenu));
			// Either the validation above or an earlier step can leave the context invalid.
			// Setting it back to true after the warning means the next request on this session
			// starts valid. The footer and performance script are still written in this branch.
			if (!ctx.isValid ())
			{
				out.println(ctx.getGUIContext ().getLook ().startParagraph (subMenu, "Warning", -1));
				out.println("You do not have privilege to access this page.<br>");
				out.println(ctx.getGUIContext ().getLook ().endParagraph ());
				ctx.setValid (true);
			}
			else
			{		
			out.print ("\n");
			out.print ("\n");
			out.print ("<script>\n");
			// Gives client scripts a SMARTRENDERER object with two localized messages. Both are
			// escaped because they sit in double-quoted script strings.
			out.print ("function smartrenderer()\n");
			out.print ("{\n");
			out.print ("  this.SYNC_FAIL_JS = \"");
			out.print(String.valueOf(StringUtils.escapeForJS( ctx.getMessage (ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
			out.print ("\";\n");
			out.print ("  this.ITEM_MODIFIED_JS = \"");
			out.print(String.valueOf(StringUtils.escapeForJS( ctx.getMessage (ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
			out.print ("\";\n");
			out.print ("  return this;\n");
			out.print ("}\n");
			out.print ("\n");
			out.print ("var  SMARTRENDERER = smartrenderer();\n");
			out.print ("</script>\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("<script>\n");
			out.print ("// check if string has a space in it!\n");
			out.print ("// returns true if sText is a valid string\n");
			// Rejects only null or the empty string. The per-character loop is commented out, so
			// text made only of spaces still passes. search_text upper-cases the keyword before
			// submitting.
			out.print ("function isStringValid(sText) {\n");
			out.print ("\tif (sText == null || sText == \"\")\n");
			out.print ("        return false;\n");
			out.print ("\n");
			out.print ("    //    for (var i=0; i<sText.length; i++) {\n");
			out.print ("    //        var c = sText.charAt(i);\n");
			out.print ("    //        if (c == '')\n");
			out.print ("    //            return false;\n");
			out.print ("    //    }\n");
			out.print ("    return true;\n");
			out.print ("}\n");
			out.print ("\n");
			out.print ("function search_text() {\n");
			out.print ("    var f = document.search_form;\n");
			out.print ("    var text = f.input_text.value;\n");
			out.print ("    if (isStringValid(text)) {\n");
			out.print ("        f.input_text.value = text.toUpperCase();\n");
			out.print ("        f.submit();\n");
			out.print ("    }\n");
			out.print ("    else {\n");
			out.print ("        alert(\"Please provide a keyword to perform a search\");;\n");
			out.print ("    }\n");
			out.print ("    return false;\n");
			out.print ("\n");
			out.print ("}\n");
			out.print ("</script>\n");
			out.print ("\n");
			out.print ("      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n");
			out.print ("        <tr>\n");
			out.print ("          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n");
			out.print ("            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n");
			out.print ("              <tr>\n");
			out.print ("\t\t\t\t      ");
			out.print ("  <td valign='middle'><img src='");
			out.print ("/help/images/spacer.gif' width='1' height='41'></td>\n");
			out.print ("                <td valign='middle' span class='title' width='100%' height='41'><b>");
 			// The banner title comes from the localized message resources, while the release-notes
 			// text below is fixed markup that is not localized.
 			out.print ( String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_HELP_INTRO).toString()) );
			out.print ("</b><br></td>\n");
			out.print ("                <td>\n");
			out.print ("<!--\n");
			out.print ("                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n");
			out.print ("                  <tr>\n");
			out.print ("                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n");
			out.print ("                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n");
			out.print ("                    <td valign='middle' width='10' nowrap>\n");
			out.print ("                        <form name='search_form' method=post action='");
			out.print (String.valueOf(HelpTools.getURL (ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)));
			out.print ("'>\n");
			out.print ("                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n");
			out.print ("                    </td>\n");
			out.print ("                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/images/newlook/prof_separator_arrow.gif' border='0'></td>\n");
			out.print ("\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n");
			out.print ("                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n");
			out.print ("                  </tr>\n");
			out.print ("                </table>\n");
			out.print ("\n");
			out.print ("-->\n");
			out.print ("                </td>\n");
			out.print ("              </tr>\n");
			out.print ("            </table>\n");
			out.print ("<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n");
			out.print ("          </td>\n");
			out.print ("        </tr>\n");
			out.print ("      </table>\n");
			out.print ("<br>");
			out.print ("\n");
			out.print ("\n");
			out.print ("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
			out.print ("  <tr>\n");
			out.print ("    <td span class=\"body\">\n");
			out.print ("    <br><br>\n");
			out.print ("      <a href=help_release_notes.jsp>[Back to Current Release Notes]</a>\n");
			out.print ("    </td>\n");
			out.print ("  </tr>\n");
			out.print ("  <tr>\n");
			out.print ("    <td span class=\"subtitle\">\n");
			out.print ("      <br><br><p>Nimbus Enterprise Version 2.1 Release Notes</p>\n");
			out.print ("    </td>\n");
			out.print ("  </tr>\n");
			out.print ("  <tr>\n");
			out.print ("    <td span class=\"body\">\n");
			out.print ("      <p>\n");
			out.print ("<br>\n");
			out.print ("We are pleased to introduce Nimbus Enterprise version 2.1, a powerful solution for managing and optimizing on-line sales channels.\n");
			out.print ("This document contains information about new features introduced in this release, as well as additional notes to assist with ongoing\n");
			out.print ("use of the application.\n");
			out.print ("<br>\n");
			out.print ("<br>\n");
			out.print ("<b>Table of Contents</b><br>\n");
			out.print ("<ul>\n");
			out.print ("<li><a href=#new_features>New Features in Nimbus Enterprise Version 2.1</a>\n");
			out.print ("<li><a href=#plat_reqs>Platform Requirements</a>\n");
			out.print ("<li><a href=#limitations>Known Limitations</a>\n");
			out.print ("<li><a href=#notes>Additional Notes</a>\n");
			out.print ("</ul>\n");
			out.print ("<br>\n");
			out.print ("<b><a name=\"new_features\"></a><u>New Features in Nimbus Enterprise Version 2.1</u></b>\n");
			out.print ("<br>\n");
			out.print ("<br>\n");
			// Several literals here are split across consecutive prints, even mid-word; the prints
			// write back to back, so the output text is continuous.
			out.print ("Nimbus");
			out.print (" Enterprise v2.1 delivers several enhancements primarily focused on improving overall performance across the application.\n");
			out.print ("This release also contains enhancements of existing functionality including Content Management, Aggregation, Syndication, Online Help,\n");
			out.print ("and Security Administration. The major enhancements and defect fixes introduced in this release are:\n");
			out.print ("<br>\n");
			out.print ("<br>\n");
			out.print ("<b><i>Performance and Scalability</i></b><br>\n");
			out.print ("Several changes have been incorporated into the Nimbus Enterprise infrastructure to improve the performance of key areas of the product.\n");
			out.print ("Areas of focus include Aggregation, Syndication, Aggregate Update, and Searches. In addition, several key components have been optimized\n");
			out.print ("to improve the overall performance of functionality across all modules of the application.\n");
			out.print ("<br>\n");
			out.print ("<br>\n");
			out.print ("<b><i>Content Management</i></b><br>\n");
			out.print ("Several enhancements related to category-specific attributes have been introduced with this release. Within Nimbus Content Management,\n");
			out.print ("items inherit a set of attributes based on their association w");
			out.print ("ith a given catalog. In addition, an item may inherit category specific\n");
			out.print ("attributes beyond the catalog attributes, based on the item's category within that catalog. The capability to handle these attributes\n");
			out.print ("has been enhanced in several ways in this release.\n");
			out.print ("<ul>\n");
			out.print ("<li>Parametric searches may be performed based on category-specific attributes.\n");
			out.print ("<li>When re-categorizing items and categories, they are automatically updated to reflect the appropriate category-specific attributes.\n");
			out.print ("<li>Selections (for syndication) may be defined based on category-specific attributes.\n");
			out.print ("<li>Bulk updates may be executed on category-specific attributes using Aggregate Update capabilities.\n");
			out.print ("</ul>\n");
			out.print ("<b><i>Data Security</i></b><br>\n");
			out.print ("Access Control Lists (ACL) have been introduced to support data security within Nimbus Enterprise. This new feature enables flexible\n");
			out.print ("and granular control of users' access to catalogs. Access privileges may be defined that grant or restrict specific users' ability\n");
			out.print ("to delete, edit, view items, and search any given catalog");
			out.print (". This feature does not preempt existing catalogs.\n");
			out.print ("<br>\n");
			out.print ("<br>\n");
			out.print ("<b><i>Online Documentation</i></b><br>\n");
			out.print ("This release includes online documentation in the form of help files to guide usage of key product features. Product areas covered\n");
			out.print ("include Content Management (incl. categorization and category-specific attributes), Syndication, Aggregation, Administration, and\n");
			out.print ("Order Gateway.\n");
			out.print ("<br>\n");
			out.print ("<br>\n");
			out.print ("<br>\n");
			out.print ("<br>\n");
			out.print ("<b><a name=\"plat_reqs\"></a><u>Platform Requirements</u></b>\n");
			out.print ("<br>\n");
			out.print ("<br>\n");
			out.print ("This section is intended to assist you in planning enterprise access to Nimbus's hosted solution.\n");
			out.print ("<br>\n");
			out.print ("<br>\n");
			out.print ("<b><i>Client Requirements</i></b><br>\n");
			out.print ("Release 2.1 is certified for Microsoft Internet Explorer 5.0 SP1 and higher. The client system and hardware requirements are directly\n");
			out.print ("related to the requirements of the web browser as described at\n");
			out.print ("<a href=\"http://www.microsoft.com/Windows/IE/TechInfo/default.asp\">http://www.microsoft.com/Windows/IE/TechInfo/default.asp</a> for IE.\n");
			out.print ("<br>\n");
			out.print ("<br>\n");
			out.print ("<b><i>Network Requirements</i></b><br>\n");
			out.print ("The network requirements for cl");
			out.print ("ient access to the web server are as follows:\n");
			out.print ("<ul>\n");
			out.print ("<li>Local Area Network bandwidth requirement: 10 Mbps (100Mbps recommended)\n");
			out.print ("<li>Wide Area Network bandwidth requirement: 256Kbps (T1 recommended)\n");
			out.print ("</ul>\n");
			out.print ("<br>\n");
			out.print ("<br>\n");
			out.print ("<b><a name=\"limitations\"></a><u>Known Limitations</u></b>\n");
			out.print ("<br>\n");
			out.print ("<br>\n");
			out.print ("<b><i>Rolling Back Catalogs</i></b><br>\n");
			out.print ("If both a catalog and its associated catalog spec are modified, a subsequent rollback of the catalog will not contain attributes\n");
			out.print ("that were deleted from the catalog spec. It is advisable to avoid susceptibility to this situation by matching a single catalog to\n");
			out.print ("a catalog spec.\n");
			out.print ("<br>\n");
			out.print ("<br>\n");
			out.print ("<br>\n");
			out.print ("<br>\n");
			out.print ("<b><a name=\"notes\"></a><u>Additional Notes</u></b>\n");
			out.print ("<br>\n");
			out.print ("<br>\n");
			out.print ("<b><i>Access Control Lists (ACL)</i></b><br>\n");
			out.print ("The access control list feature does not preempt existing catalogs. A default control list will apply to all catalogs created\n");
			out.print ("before the upgrade. This access control list will grant the privileges as offered prior to the upgrade.\n");
			out.print ("<br>\n");
			out.print ("<br>\n");
			out.print ("Note that this capability does not exist for other objects su");
			out.print ("ch as purchase orders and specs.\n");
			out.print ("<br>\n");
			out.print ("<br>\n");
			out.print ("<b><i>Data Feeds</i></b><br>\n");
			out.print ("Database data sources are not supported for aggregation feeds in this release.\n");
			out.print ("<br>\n");
			out.print ("<br>\n");
			out.print ("<b><i>User Tutorials</i></b><br>\n");
			out.print ("User Tutorials covering some of the new features in this release are available to customers. These tutorials can be downloaded\n");
			out.print ("by FTP from customer accounts at www.nimbus.example.\n");
			out.print ("      </p>\n");
			out.print ("    </td>\n");
			out.print ("  </tr>\n");
			out.print ("  <tr>\n");
			out.print ("    <td span class=\"body\">\n");
			out.print ("      <a href=help_release_notes.jsp>[Back to Current Release Notes]</a>\n");
			out.print ("    <br><br>\n");
			out.print ("    </td>\n");
			out.print ("  </tr>\n");
			out.print ("</table>\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n\n\n\n");
			out.print ("            <p>&nbsp;</p>\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("<!-- start footer -->\n");
			out.print ("\n");
			}
			// Runs for both the warning and the normal branch, closing the body span opened before
			// the validity check.
			ctx.getPerfLog ().end ("Page::Body::" + ctx.getPageURL (subMenu));
			out.print ("\n");
			out.print ("\n");
			out.print ("<script>\n");
			// The client figure is measured from initialTime, which is assigned at both script
			// blocks near the top. The later assignment wins, so it is measured from that point to
			// here.
			out.print ("if (null != initialTime)\n");
			out.print ("{\n");
			out.print ("  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n");
			out.print ("}\n");
			try
			{
				// Timer and statistics errors are only printed, so they cannot send the page to
				// the error handler. If stop() throws, the server-time line is not written. The
				// alert that would show sPerformance is commented out below.
				performance_timer.stop();
				out.println("sPerformance += \"[Server (ms): " + performance_timer.getDiff() + "]\";");
				// Records this request's server time against the page object id.
				AustinPerformance.update (subMenu, performance_timer.getDiff ());
			} 
			catch (Throwable th) {
				th.printStackTrace();
			}
			out.print ("\n");
			out.print ("// alert(sPerformance);\n");
			out.print ("</script>\n");
			out.print ("\n");
			out.println(ctx.getGUIContext ().getLook ().displayBottomRow (subMenu));
			out.print ("       \n");
			out.print ("\n");
			out.print ("</body>\n");
			out.print ("</html>\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
			out.print ("\n\n");
			out.print ("\n");
	} catch(Throwable __ee_) {
	
	    // The default error output is a script that sends the top window to the static error page.
	    // It is appended to whatever the page had already written.
	    String errorMsg = "<script language=\"JavaScript\">\n"
						   + "top.document.location.href = \"" + Tools.getURL (ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
						   + "</script>\n";

		try {
			// Any throwable that is not an AustinException is logged to the jsp.footer logger with
			// its stack trace.
			if (!(__ee_ instanceof AustinException)) Logger.getLogger("jsp.footer").error("Not an AustinException", __ee_);

			// The stack trace replaces the redirect only when exception_visible is exactly "true"
			// and the user is isAustin. Any failure while building it is swallowed, and the
			// finally still prints whichever errorMsg was set last.
			if ("true".equals(Configuration.getValue ("exception_visible", "")) && ctx.isAustin ()) {
				// The 1000 is only the initial capacity; the writer grows as the trace is printed.
				CharArrayWriter cw = new CharArrayWriter(1000);
   				PrintWriter pw = new PrintWriter(cw);
				__ee_.printStackTrace(pw);
				errorMsg = UtilBean.showError (ctx, cw.toString());
				pw.close();
			}
		} catch (Throwable t) {
		}
		finally {
			out.println(errorMsg);
		}
    }
	finally
	{
		try
		{
			
			// Cleans up before and after the transaction. Dump runs between useTransaction and
			// commit, so whatever it writes through the DB context is committed with the
			// transaction, or rolled back by the catch below if any step throws. Ending the
			// "Page::" span first means the dump includes the whole page time.
			ctx.getDBContext ().cleanUp ();
			ctx.getPerfLog ().end ("Page::" + ctx.getPageURL (subMenu));
			ctx.getDBContext ().useTransaction ();
			ctx.getPerfLog ().dump ();
			ctx.getDBContext ().commit ();
		}
		catch (Throwable t)
		{
			ctx.getDBContext ().rollback ();
			t.printStackTrace ();
			Logger.getLogger("jsp.footer").error("Performance: rollback", t);
		}
		finally
		{
			ctx.getDBContext ().cleanUp ();
		}
		// Runs after the DB work whatever its outcome, pairing with registerJSP at the start of
		// the inner try.
		FuzaoThread.unregisterThread ();
	}	
			// Processes a forward URL left pending in the GUI context. That can be the
			// return-after-login URL set earlier or one set by the look or menu code during
			// rendering.
			if (null != ctx && null != ctx.getGUIContext ()
				&& ctx.getGUIContext ().isJSPForwardSet ()) {
				String str = "";
				StringBuffer params = new StringBuffer (str);
				HashMap fparams = ctx.getGUIContext ().getJSPForwardParams ();
				if (null != fparams && fparams.size () > 0) {
					// The first pair starts with "?" and each later pair with "&", and str is
					// empty, so it adds nothing. For params {id=5, mode=edit} this gives
					// "?id=5&mode=edit", in HashMap iteration order, which is unspecified. Keys
					// and values are appended as they are.
					int h = 0;
					Set entries = fparams.entrySet ();
					for (Iterator i = entries.iterator (); i.hasNext ();) {
					    Map.Entry param_pair = (Map.Entry) i.next ();
					    String key = (String) param_pair.getKey ();
					    String value = (String) param_pair.getValue ();
						if (0 == h)
							params.append (str + "?" + key + "=" + value + str);
						else 
							params.append (str + "&" + key + "=" + value + str);
						h++;
					}
				}
				// The query is encoded as UTF-8 bytes and read back as ISO8859-1, so each byte
				// becomes one char; a single "é" in a value becomes two chars in the URI.
				String uri = ctx.getGUIContext ().getJSPForwardURL () +
					new String (params.toString ().getBytes ("UTF-8"),
					"ISO8859-1");
				// Cleared before forwarding so the same URL is not followed again on the next
				// request of this session.
				ctx.getGUIContext ().setJSPForwardURL (null);
				// Drops the page output written so far, which is possible only while the response
				// is still uncommitted, then forwards and skips the trailing output.
				out.clear ();
				pageContext.forward (uri);
				return;
			}
			
			
			out.print ("\n");
			out.print ("\n");
			out.print ("\n");
	} catch (Throwable __ee_) {
		while(out != null && out != _originalOut) out = pageContext.popBody();
		((PageContextImpl) pageContext).handlePageException(__ee_);
	}
}
}
