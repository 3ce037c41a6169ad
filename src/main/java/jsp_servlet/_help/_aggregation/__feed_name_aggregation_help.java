/*
 * Serves a help page explaining why an aggregation feed must be given a name. Each request sets
 * no-cache headers, fetches or installs the per-session AustinContext, optionally re-initializes
 * it from login parameters, and forwards to the login page when its security context is not valid.
 * Otherwise it registers the page with the thread, starts a performance log, evaluates view access
 * and the austin-only flag, then writes the help header and body. Failures are replaced by an
 * error redirect or stack trace. A finally block closes the database work and performance log, and
 * any forward stored in the GUI context is then carried out.
 */
package jsp_servlet._help._aggregation;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.help.HelpTools;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.security.ObjectActionInfo;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;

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
 * The two staleness methods tell the container when the page source or any of its four included
 * files has changed.
 */
public final class __feed_name_aggregation_help extends JspBase implements StaleIndicator {

	/**
	 * Page key that drives the page id, the page URL, the performance-log label and every access
	 * check below.
	 */
	static int subMenu = ResourceList.HELP_SYSTEM_FEED_NAME;
	static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/help/aggregation/feed_name_aggregation_help.jsp#1 $";
	static final String cvsTagName = "$Name$";

	/**
	 * Returns true as soon as one of the five resources is reported stale; the checker is taken
	 * from the servlet context.
	 */
	public boolean _isStale() {
		StaleChecker stale = (StaleChecker)getServletConfig().getServletContext();
		if( stale.isResourceStale("/help/aggregation/feed_name_aggregation_help.jsp", 1112126341000L, "7.0.2.0") ) return true;
		if( stale.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0") ) return true;
		if( stale.isResourceStale("/help/help_header.jsp.include", 1112126341000L, "7.0.2.0") ) return true;
		if( stale.isResourceStale("/help/help_footer.jsp.include", 1112126341000L, "7.0.2.0") ) return true;
		if( stale.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0") ) return true;
		return false;
	}

	/**
	 * Runs the same five checks as _isStale with a caller-supplied checker, so both lists must be
	 * kept in step.
	 */
	public static boolean _staticIsStale(StaleChecker stale) {
		if( stale.isResourceStale("/help/aggregation/feed_name_aggregation_help.jsp", 1112126341000L, "7.0.2.0") ) return true;
		if( stale.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0") ) return true;
		if( stale.isResourceStale("/help/help_header.jsp.include", 1112126341000L, "7.0.2.0") ) return true;
		if( stale.isResourceStale("/help/help_footer.jsp.include", 1112126341000L, "7.0.2.0") ) return true;
		if( stale.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0") ) return true;
		return false;
	}

	public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException
	{
		JspFactory _jspxFactory = JspFactory.getDefaultFactory();
		// The page joins the session, uses a 65536-char buffer, and flushes automatically when
		// that buffer fills.
		PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
			null, true, 65536, true);
		// sout keeps the page's own writer so the outer catch can pop any nested body writers back
		// to it.
		JspWriter out = pageContext.getOut();
		JspWriter sout = out;
		// Passing true creates a session if none exists, so the context lookup below always has a
		// session to use.
		HttpSession session = request.getSession(true);
		try {
			out.print("<!-- \n" +
				"-- IBM Confidential\n" +
				"-- OCO Source Materials\n" +
				"-- 5724-I68.\n" +
				"-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n" +
				"-- US Government Users Restricted Rights - Use, duplication or disclosure \n" +
				"-- restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
				"--> \n" +
				"\n");

			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");

			out.print("\n");
			out.print("\n");
			out.print("\n\n");

			out.print("\n");
			out.print("\n\n" +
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
	
			// no-cache header
			response.setHeader("Pragma", "no-cache");
			// Together these headers tell browsers and proxies not to reuse a cached copy of the
			// page.
			response.setHeader("Expires", "-1");
			response.setHeader("Cache-Control", "no-cache");
			
			out.print("\n\n");

			out.print("\n\n");
			// Setting the content type after text has been printed still takes effect because only
			// a few characters sit in the 65536-char buffer, which has not been committed.
			response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
			
			out.print("\n");
			
			AustinContext ctx = null;

			// Initialize the austin context and store it in the session
			ctx = (AustinContext) session.getAttribute("ctx");
			// The unsynchronized read is the fast path; the second read under the session lock
			// stops two concurrent requests in one session from each installing their own context.
			if (ctx == null) {
				// Nobody has checked out this object, so check if someone has
				// else installed this object and if not, install it
				synchronized(session) {
					ctx = (AustinContext)session.getAttribute("ctx");
					if (ctx == null) {
						ctx = new AustinContext();
						session.setAttribute("ctx", ctx);
					}
				}
			}
			
			out.print("\n");

			String trigoLogin; 
			FuzaoRequest req = new FuzaoRequest(request);
			trigoLogin = StringUtils.checkString(req.getParameter("trigo_login"), null);
			if (null != trigoLogin) {
				// A trigo_login parameter makes the context load its state from this request
				// before validity is checked.
				ctx.initializeContextFromRequest(req);
			}
			
			// An invalid security context means the user is not logged in, so the page forwards to
			// the login page instead of rendering.
			if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
			{
				// Keep the requested URL when a login was attempted or the
				// page is the secure invoker
				String requestURL = null == req.getQueryString() ? req.getRequestURI() : req.getRequestURI() +(null == req.getQueryString() ? "" : "?" + req.getQueryString());
				// With no login attempt the return URL is kept only when this page is the secure
				// invoker; otherwise it is null, and the login page gets no URL to return to.
				String loginRequestURL = null == trigoLogin ? 
					(subMenu != ResourceList.PAGE_OBJ_SECURE_INVOKER) ? null : requestURL : requestURL;
				ctx.getGUIContext().setJSPForwardURL( loginRequestURL );
				out.print("\n");
				// Clearing the buffer discards the text printed so far; the forward needs an
				// uncommitted response.
				out.clear();
				pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
				return;
			}
			
			
			try {
			
				// Paired with unregisterThread in the outer finally, which runs however the page
				// body ends.
				FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

				ctx.getPerfLog().reset();
				ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

				// Check access using our page objects
				boolean accessDenied = false;
				// The no-privilege and sign-out pages never get the view check; other pages need
				// the right named by their page id plus "__view", for example page id P gives
				// "P__view".
				if (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) {
					if (!((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(
							ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view"))) {
						accessDenied = true;
					}
					// Special case: set company pages skip the view check
					if (subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)		accessDenied = false;
					// Special case: renderer should be visible to everyone
					if (subMenu == ResourceList.PAGE_OBJ_RENDERER)				accessDenied = false;
					// Special case: workflow step pages skip the view check
					if (subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)	accessDenied = false;
					// Special case: sign out should always be displayed
					if (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)				accessDenied = false;
				}

				// Certain pages are austin only
				boolean austinOnly = false;
				// The austin-only flag matters only for a context that is not austin.
				if( ctx.getPageAustinOnlyFlag(subMenu) ) {
					if( !ctx.isAustin() )
						austinOnly = true;
				}

				// indexOf returning 0 means the page id starts with "HELP_", so a help page is
				// never made invalid even when access is denied or it is austin-only. The page
				// still renders below either way.
				if ((accessDenied || austinOnly) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
				    ctx.setValid(false);
				}

				ctx.getGUIContext().setCurrentSubMenu(subMenu);
				ctx.getCompanyId();

			
				out.print("\n\n");
				out.print("\n");
				out.print("\n");
				// The embedded search_text script rejects a null or empty keyword with an alert
				// and upper-cases any other keyword before submitting the search form.
				out.print("\n\n" +
					"<script>\n" +
					"// check if string has a space in it!\n" +
					"// returns true if sText is a valid string\n" +
					"function isStringValid(sText) {\n" +
					"\tif (sText == null || sText == \"\")\n" + 
					"        return false;\n" +
					"\n" +
					"    //    for (var i=0; i<sText.length; i++) {\n" +
					"    //        var c = sText.charAt(i);\n" +
					"    //        if (c == '')\n" +
					"    //            return false;\n" +
					"    //    }\n" +
					"    return true;\n" +
					"}\n" +
					"\n" +
					"function search_text() {\n" +
					"    var f = document.search_form;\n" +
					"    var text = f.input_text.value;\n" +
					"    if (isStringValid(text)) {\n" +
					"        f.input_text.value = text.toUpperCase();\n" +
					"        f.submit();\n" +
					"    }\n" +
					"    else {\n" +
					"        alert(\"Please provide a keyword to perform a search\");;\n" +
					"    }\n" +
					"    return false;\n" +
					"\n" +
					"}\n" +
					"</script>\n" +
					"\n" +
					"      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n" +
					"        <tr>\n" +
					"          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n" +
					"            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n" +
					"              <tr>\n" +
					"\t\t\t\t      ");

				out.print("  <td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n" +
					"                <td valign='middle' span class='title' width='100%' height='41'><b>");
				// Only the banner title comes from the localized message resources; the help text
				// below is fixed English.
				out.print(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_HELP_INTRO).toString()));
				out.print("</b><br></td>\n" +
					"                <td>\n" +
					"<!--\n" +
					"                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n" +
					"                  <tr>\n" +
					"                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n" +
					"                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n" +
					"                    <td valign='middle' width='10' nowrap>\n" +
					"                        <form name='search_form' method=post action='");
				// The search form posts to the help-search page URL resolved through the context.
				out.print(String.valueOf(HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)));
				out.print("'>\n" +
					"                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n" +
					"                    </td>\n" +
					"                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/images/newlook/prof_separator_arrow.gif' border='0'></td>\n" +
					"\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n" +
					"                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n" +
					"                  </tr>\n" +
					"                </table>\n" +
					"\n" +
					"-->\n" +
					"                </td>\n" +
					"              </tr>\n" +
					"            </table>\n" +
					"<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n" +
					"          </td>\n" +
					"        </tr>\n" +
					"      </table>\n" +
					"<br>");

				out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
					"  <tr>\n" +
					"    <td span class=\"subtitle\">\n" +
					"      <br><p>Why do I need to enter a name for an aggregation feed?</p><br>\n" +
					"    </td>\n" +
					"  </tr>\n" +
					"  <tr>\n" +
					"    <td span class=\"body\">\n" +
					"      <p>\n" +
					"A feed name must be provided. This is how this specific feed will be easily distinguished from other feeds.\n" +
					"The name chosen should hence describe as well as possible what this feed will accomplish.\n" +
					"<br>\n" +
					"<br>\n" +
					"For example, the names \"Item Attributes from Mainframe\" or \"Images for Catalog X\" are good names.\n" +
					"      </p>\n" +
					"    </td>\n" +
					"  </tr>\n" +
					"</table>\n" +
					"\n");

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
				out.print("\n");
				out.print("\n");
				out.print("\n");
				out.print("\n");
				out.print("\n\n");
				out.print("\n");

			}
			catch (Throwable exception) {
				// By default the error output is a script that sends the whole browser window to
				// the static error page.
				String errorText =
					"<script language=\"JavaScript\">\n" +
					"top.document.location.href = \"" +
					Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
					"</script>\n";
				try {
					// Anything that is not an AustinException is logged with its stack trace under
					// the "jsp.footer" logger.
					if (!(exception instanceof AustinException))
						Logger.getLogger("jsp.footer").error("Not an AustinException", exception);

					// The stack trace is shown only when the exception_visible setting is exactly
					// "true" and the context is austin; a missing setting reads as "" and keeps it
					// hidden.
					if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
						CharArrayWriter report = new CharArrayWriter(1000);
						PrintWriter w = new PrintWriter(report);
						exception.printStackTrace(w);
						errorText = UtilBean.showError(ctx, report.toString());
						w.close();
					}
				} catch (Throwable t) {} finally {
					// Printed in a finally block, so an error inside the reporting code still
					// leaves the default redirect script in the page.
					out.println(errorText);
				}
			}
			finally {
				try {
					// The order is: release database work, close the page timer, open a
					// transaction, write the performance log, then commit.
					ctx.getDBContext().cleanUp();
					ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
					ctx.getDBContext().useTransaction();
					ctx.getPerfLog().dump();
					ctx.getDBContext().commit();
				} catch (Throwable t) {
					// If any step fails, the transaction is rolled back and the failure logged,
					// and cleanUp still runs in the finally block.
					ctx.getDBContext().rollback();
					t.printStackTrace();
					Logger.getLogger("jsp.footer").error("Performance: rollback",t);
				} finally {
					ctx.getDBContext().cleanUp();
				}
				// Runs after every path through the page body, including errors, matching the
				// registerJSP call.
				FuzaoThread.unregisterThread();
			}
			
			// Forward here if a JSP forward was requested
			if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
				// Collect the forward parameters into a query string
				java.lang.StringBuffer jspForwardParamsStr = new java.lang.StringBuffer("");
				// The forward parameters are joined into a query string that is appended straight
				// onto the stored forward URL.
				java.util.HashMap jspForwardParams = ctx.getGUIContext().getJSPForwardParams();
				if (null != jspForwardParams && jspForwardParams.size() > 0) {
					int idx = 0;
					// Traverse through the map and keep concat to the string
					for (java.util.Map.Entry entry : (java.util.Set<java.util.Map.Entry>) jspForwardParams.entrySet()) {
						String key = (String) entry.getKey();
						String value = (String) entry.getValue();
						// The first entry starts with "?" and the rest with "&"; a map holding a=1
						// and b=2 gives "?a=1&b=2" or "?b=2&a=1", following the map's iteration
						// order.
						if (idx == 0) {
							jspForwardParamsStr.append("?" + key + "=" + value + "");
						} else {
							jspForwardParamsStr.append("&" + key + "=" + value + "");
						}
						idx++;
					}
				}
				// Re-read the parameters' UTF-8 bytes as ISO8859-1
				String jspForwardURL = ctx.getGUIContext().getJSPForwardURL()+new String(jspForwardParamsStr.toString().getBytes("UTF-8"), "ISO8859-1");
				// The stored URL is reset before forwarding, so the same context does not carry
				// this forward on to a later request.
				ctx.getGUIContext().setJSPForwardURL(null);
				// Everything this page buffered is dropped so the forward target writes the whole
				// response.
				out.clear();
				pageContext.forward(jspForwardURL);
				return;
			}
			
	
			out.print("\n");
			out.print("\n");
			out.print("\n");
		} catch (Throwable e) {
			// Nested body writers are popped until the original writer is current again, so the
			// page exception handler writes to the page's real output.
			while(out!= null && out != sout)
				out = pageContext.popBody();
			((PageContextImpl)pageContext).handlePageException(e);
		}
	}
}
