/*
 * Serves a static help page about consoles, framed by a login check, an access check, performance
 * logging and database cleanup that all run through one per-session AustinContext. A request first
 * gets or creates that context, then is forwarded to the login page if its security context is not
 * valid. Otherwise the page registers its thread, checks view rights, writes the help HTML, and in
 * a finally block ends the performance log, commits or rolls back, and unregisters the thread. A
 * forward URL left set on the GUI context is then followed with its parameters appended; any
 * escaped Throwable goes to the container's page-exception handler.
 */
package jsp_servlet._help._home;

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
import common.util.FuzaoThread;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Servlet page; the two staleness methods tell the container when the page or its included
 * fragments have changed.
 */
public final class __consoles_home_help extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

	/**
	 * Resource id of this page, used to look up its page URL, page id and access flags in the
	 * context, and stored as the current submenu.
	 */
	static int subMenu = common.locale.ResourceList.HELP_SYSTEM_CONSOLES;

	static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/help/home/consoles_home_help.jsp#1 $";
	static final String cvsTagName = "$Name$";

	/**
	 * Asks the servlet context, as a StaleChecker, about the page and four included resources,
	 * returning true at the first one reported stale.
	 */
	public boolean _isStale() {
		weblogic.servlet.jsp.StaleChecker sc = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
		Object context = null;
		long check = 0L;
		if (sc.isResourceStale("/help/home/consoles_home_help.jsp", 1112126342000L, "7.0.2.0")) return true;
		if (sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
		if (sc.isResourceStale("/help/help_header.jsp.include", 1112126341000L, "7.0.2.0")) return true;
		if (sc.isResourceStale("/help/help_footer.jsp.include", 1112126341000L, "7.0.2.0")) return true;
		if (sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
		return false;
	}

	/**
	 * Same five checks as _isStale, but takes the checker as an argument so it can be called
	 * without an instance.
	 */
	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
		Object context = null;
		long check = 0L;
		if (sc.isResourceStale("/help/home/consoles_home_help.jsp", 1112126342000L, "7.0.2.0")) return true;
		if (sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
		if (sc.isResourceStale("/help/help_header.jsp.include", 1112126341000L, "7.0.2.0")) return true;
		if (sc.isResourceStale("/help/help_footer.jsp.include", 1112126341000L, "7.0.2.0")) return true;
		if (sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
		return false;
	}

	/**
	 * Order matters: the login check must come before any page work, cleanup must run in the
	 * finally, and a pending forward is followed only after cleanup.
	 */
	public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws java.io.IOException, javax.servlet.ServletException {javax.servlet.ServletContext application = getServletConfig().getServletContext();
javax.servlet.jsp.PageContext pageContext=null;
__consoles_home_help page = this;
javax.servlet.http.HttpSession session = null;
		// Page context with session support, a 65536-character buffer and auto-flush on, so
		// out.clear() before a forward works only while under that size.
		pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
		javax.servlet.jsp.JspWriter out = pageContext.getOut();
		// Kept so the outer catch can pop nested body writers back to this one.
		javax.servlet.jsp.JspWriter _originalOut = out;

		session = request.getSession(true);
		try {
			
			out.print( "<!-- \n-- Acme Software Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Software Ltd. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Software Ltd.\n--> \n\n");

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
			
			// These three headers stop browsers and proxies from caching the page, so a later
			// login state is never shown stale.
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Expires", "-1");
			response.setHeader("Cache-Control", "no-cache");

			out.print("\n\n");
			out.print("\n\n");

response.setContentType("text/html; charset=" + common.util.Const.CHARSET_VALUE);

			out.print("\n");
			AustinContext ctx = null;
            
	// Double-checked creation under the session lock, so concurrent first requests in one session
	// share a single context instead of each storing its own.
	ctx = (AustinContext) session.getAttribute("ctx");
	if (ctx == null) {
		synchronized (session) {
			ctx = (AustinContext) session.getAttribute("ctx");
			if (ctx == null) {
				ctx = new AustinContext();
				session.setAttribute("ctx", ctx);
			}
		}
	}

			out.print("\n");
			common.appsvr.current.context.FuzaoRequest requestwocc = new common.appsvr.current.context.FuzaoRequest(request);
			// A non-null value means this request carries the login form, and only then is the
			// context initialized from the request.
			String loginParam = StringUtils.checkString(requestwocc.getParameter("trigo_login"), null);
			if (null != loginParam) {
				ctx.initializeContextFromRequest(requestwocc);
			}
			// not logged in: remember where to return and show the login page
			if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
				// With a login parameter, the return URL is the URI plus any query, e.g.
				// "/help/home/consoles_home_help.jsp" and "a=b" give
				// "/help/home/consoles_home_help.jsp?a=b"; with no query, no "?" is added.
				String forwardUrl = subMenu != ResourceList.PAGE_OBJ_SECURE_INVOKER && null == loginParam ? null
						: requestwocc.getRequestURI()
								+ (null == requestwocc.getQueryString() ? "" : "?" + requestwocc.getQueryString());
				ctx.getGUIContext().setJSPForwardURL(forwardUrl);
				out.print("\n");
				// Buffered output is discarded so that the forward starts from an empty response.
				// This works only while the 65536-character buffer has not been flushed.
				out.clear();
				// The return skips the inner try, so no thread registration, performance log or
				// database cleanup happens on this path.
				pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
				return;
			}
			try {
				// Registration here is paired with unregisterThread at the end of the finally
				// block below.
				FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
				ctx.getPerfLog().reset();
				// The label must match the one passed to end() in the finally block.
				ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
				// True only when the page is none of the listed exempt pages and the user lacks
				// the view action, whose id is built from the page id plus "__view", e.g. "HELP_X"
				// gives "HELP_X__view".
				boolean noAccess = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
						&& !((ISecurityAccessHandler) ctx.getSecurityContext())
								.hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
						&& subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && subMenu != ResourceList.PAGE_OBJ_RENDERER
						&& subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
						&& subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
				boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
				// help pages stay reachable even without the view privilege
				if ((noAccess || austinOnly) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
					ctx.setValid(false);
				}
				ctx.getGUIContext().setCurrentSubMenu(subMenu);
				ctx.getCompanyId();
				out.print("\n\n");
				out.print("\n");
				out.print("\n");
				out.print("\n\n<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t      ");
				out.print("  <td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>");
				// Title text comes from the localized message resources through the context.
				out.print(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_HELP_INTRO).toString()));
				out.print("</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
				// Form action is resolved through HelpTools for the help search page.
				out.print(String.valueOf(HelpTools.getURL(ctx, common.locale.ResourceList.HELP_SYSTEM_HELP_SEARCH)));
				out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
				out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><p>What can I do with the Consoles in Nimbus?</p><br>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n\tNimbus uses the concept of Consoles throughout the application. As is explained further\nin many parts of this help system, a console allows to configure and save actions that are often repeated,\nhence providing the possibility to perform complex operations with the single click of the mouse.\nThis concept will be explained in details in the Aggregation and Syndication sections, and is\nadditionally used in the Order Gateway section.\n<br>\n<br>\nThe Consoles link on the home page allows quick access to all consoles of the application.\n      </p>\n    </td>\n  </tr>\n</table>\n\n");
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
			} catch (Throwable e) {
				// redirect the whole frame set to the static error page
				String errorScript = "<script language=\"JavaScript\">\ntop.document.location.href = \""
						+ Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
						+ "</script>\n";
				// Failures while logging or formatting are swallowed so that the finally still
				// writes the error script.
				try {
					if (!(e instanceof AustinException)) {
						// AustinException is left unlogged here; any other Throwable is logged.
						Logger.getLogger("jsp.footer").error("Not an AustinException", e);
					}
					// Stack traces are shown only when the exception_visible setting is the string
					// "true" and the context reports isAustin; otherwise the redirect script is
					// kept.
					if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
						CharArrayWriter traceBuffer = new CharArrayWriter(1000);
						PrintWriter traceWriter = new PrintWriter(traceBuffer);
						e.printStackTrace(traceWriter);
						errorScript = UtilBean.showError(ctx, traceBuffer.toString());
						traceWriter.close();
					}
				} catch (Throwable ignored) {
				} finally {
					// Either the frame-set redirect or the formatted trace is always written.
					out.println(errorScript);
				}
			} finally {
				// Cleanup runs before the performance log is ended and dumped inside a
				// transaction, which is then committed; any failure rolls back and is logged.
				try {
					ctx.getDBContext().cleanUp();
					ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
					ctx.getDBContext().useTransaction();
					ctx.getPerfLog().dump();
					ctx.getDBContext().commit();
				} catch (Throwable e) {
					ctx.getDBContext().rollback();
					e.printStackTrace();
					Logger.getLogger("jsp.footer").error("Performance: rollback", e);
				} finally {
					// Runs whether or not the commit succeeded.
					ctx.getDBContext().cleanUp();
				}
				// Outside the inner try, so it runs even when the database steps fail.
				FuzaoThread.unregisterThread();
			}
			// a pending forward gets its parameters appended as a query string
			if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
				StringBuffer params = new StringBuffer("");
				HashMap jspForwardParams = ctx.getGUIContext().getJSPForwardParams();
				if (null != jspForwardParams && jspForwardParams.size() > 0) {
					int count = 0;
					// The first entry gets "?", later ones "&", e.g. {a=1, b=2} gives "?a=1&b=2",
					// in the map's iteration order.
					for (Map.Entry entry : (Set<Map.Entry>) jspForwardParams.entrySet()) {
						String key = (String) entry.getKey();
						String value = (String) entry.getValue();
						if (count == 0) {
							params.append("?" + key + "=" + value + "");
						} else {
							params.append("&" + key + "=" + value + "");
						}
						count++;
					}
				}
				// The UTF-8 bytes of the parameter string are reread as ISO8859-1 characters, so
				// each non-ASCII character becomes several one-byte characters.
				String forwardUrl = ctx.getGUIContext().getJSPForwardURL()
						+ new String(params.toString().getBytes("UTF-8"), "ISO8859-1");
				// Cleared so the same forward is not followed again on a later request in this
				// session.
				ctx.getGUIContext().setJSPForwardURL(null);
				// Buffered page output is dropped so the forward target starts from an empty
				// response.
				out.clear();
				pageContext.forward(forwardUrl);
				return;
			}
			out.print("\n");
			out.print("\n");
			out.print("\n");

        } catch(Throwable e_thro) {
			{
				while ((out != null) && (out != _originalOut)) out = pageContext.popBody();
				((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(e_thro);
			}
        }
	}
}
