/*
 * Serves a help page that explains how to write advanced item selection rules, wrapped in the
 * application's usual session, login and access handling. _jspService makes sure the session holds
 * an AustinContext and reinitializes it when the request carries trigo_login. It forwards to the
 * login page if the security context is not valid; otherwise it starts perf timing, works out
 * access and writes a banner and the static help body. A Throwable while rendering becomes an
 * error script, and the database context and thread registration are closed out before any forward
 * stored in the GUI context is followed. _isStale and _staticIsStale let the container detect
 * changes to the page or its included fragments.
 */
package jsp_servlet._help._content;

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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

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
 * The StaleIndicator interface is what lets the container call _isStale to decide whether this
 * page must be reloaded.
 */
public final class __cat_item_sel_dynamic_help extends JspBase implements StaleIndicator {

    /**
     * This page's resource id drives the page URL, the page id used for the access check, the
     * Austin-only flag and the current submenu set on the GUI context.
     */
    static int subMenu = ResourceList.HELP_SYSTEM_CAT_ITEM_SEL_DYNAMIC;

 static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/help/content/cat_item_sel_dynamic_help.jsp#1 $";

 static final String cvsTagName = "$Name$";

	/**
	 * Checks the page and then each of its four includes, returning true at the first stale
	 * resource. The list must stay identical to the one in _staticIsStale.
	 */
	public boolean _isStale() {
		StaleChecker __checker = (StaleChecker) this.getServletConfig().getServletContext();
		String appName = null;
		long appStaleTimestamp = 0;
		if (__checker.isResourceStale("/help/content/cat_item_sel_dynamic_help.jsp", 1112126341000L, "7.0.2.0")) return true;
		if (__checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
		if (__checker.isResourceStale("/help/help_header.jsp.include", 1112126341000L, "7.0.2.0")) return true;
		if (__checker.isResourceStale("/help/help_footer.jsp.include", 1112126341000L, "7.0.2.0")) return true;
		if (__checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
		return false;
	}

	/**
	 * Same check as _isStale but with the checker passed in, so it can be called without an
	 * instance of the page.
	 */
	public static boolean _staticIsStale(StaleChecker __checker) {
		String appName = null;
		long appStaleTimestamp = 0;
		if (__checker.isResourceStale("/help/content/cat_item_sel_dynamic_help.jsp", 1112126341000L, "7.0.2.0")) return true;
		if (__checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
		if (__checker.isResourceStale("/help/help_header.jsp.include", 1112126341000L, "7.0.2.0")) return true;
		if (__checker.isResourceStale("/help/help_footer.jsp.include", 1112126341000L, "7.0.2.0")) return true;
		if (__checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
		return false;
	}

	public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException {

		javax.servlet.ServletContext application = this.getServletConfig().getServletContext();
		HttpSession session = null;
		JspFactory _jspxFactory =
			JspFactory.getDefaultFactory();
		__cat_item_sel_dynamic_help page = this;
		// The buffer is 65536 characters with auto-flush on, so until that much has been written
		// nothing is committed and the page can still set headers, clear output and forward.
		PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
		null, true, 65536, true);

		JspWriter out = pageContext.getOut();
		// Kept so the outer catch can pop any nested body writers back to this page-level writer
		// before handing the exception on.
		final JspWriter _originalOut = out;
		
			// Passing true creates a session when none exists, so session is never null where the
			// context is read from it below.
			session = request.getSession(true);
	try {

		out.print("<!-- \n");
		out.print("-- Acme Confidential\n");
		out.print("-- OCO Source Materials\n");
		out.print("-- 5724-I68.\n");
		out.print("-- (C) Copyright Acme Ltd. 2000, 2004 - All Rights Reserved.\n");
		out.print("-- US Government Users Restricted Rights - Use, duplication or disclosure \n");
		out.print("-- restricted by GSA ADP Schedule Contract with Acme Ltd.\n");
		out.print("--> \n\n");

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
		
		response.setHeader("Pragma", "no-cache");
		response.setHeader("Expires", "-1");
		response.setHeader("Cache-Control", "no-cache");

		out.print("\n\n");
		out.print("\n\n");

		// Setting the charset only reaches the response header while nothing has been committed,
		// which the large buffer ensures at this point.
		response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
		out.print("\n");

		// Double-checked creation. The cheap unsynchronized read handles the common case, and the
		// recheck under the session lock stops two concurrent requests in one session from each
		// storing their own context, with one overwriting the other.
		AustinContext ctx = (AustinContext) session.getAttribute("ctx");
		if (ctx == null)
		{
			synchronized(session)
			{
				ctx = (AustinContext) session.getAttribute("ctx");
				if (ctx == null)
				{
					ctx = new AustinContext();
					session.setAttribute("ctx", ctx);
				}  /* end if */
			}  /* end synchronized */
		}  /* end if */

		out.print("\n");
 
		FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
		// A non-null trigo_login causes the context to be initialized from the request before the
		// validity check, so a login carried on this request can pass that check.
		String trigoLogin = StringUtils.checkString(((ServletRequest)fuzaoRequest).getParameter("trigo_login"),null);
		if(null != trigoLogin ) {
			ctx.initializeContextFromRequest(fuzaoRequest);
		}

		// When the user is not authenticated, the return URL is recorded only for the secure
		// invoker page or a trigo_login request. For example, /help/x.jsp?a=1 is stored as
		// "/help/x.jsp?a=1" and a request with no query stores just "/help/x.jsp". In every other
		// case null is stored, which drops any earlier target.
		if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
    	{
    		String forwardURL = null;
    		if(subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null!= trigoLogin){
    			forwardURL = ((HttpServletRequest)fuzaoRequest).getRequestURI() + (null == ((HttpServletRequest)fuzaoRequest).getQueryString() ? "" : "?" + ((HttpServletRequest)fuzaoRequest).getQueryString());
    		}
    		ctx.getGUIContext().setJSPForwardURL(forwardURL);
    		out.print("\n");
    		// Clearing throws away the buffered banner and blank lines so the login page starts
    		// from an empty buffer, and the return keeps this page from writing anything after the
    		// forward.
    		out.clear();
    		pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
			  return;
    	} /* end if */
	
		try
		{

// Registration and the perf timer started here are ended in the finally block below
// (unregisterThread, then end and dump), so both always come in pairs once this try has been
// entered.
FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
ctx.getPerfLog().reset();
ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

		// a page without view access is denied unless it is one of the always reachable pages
		boolean denyAccess = false;
		// The no-privilege and sign-out pages are never checked. For every other page, denial
		// needs a missing "<pageId>__view" permission and the page must not be one of the listed
		// exempt pages.
		if (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && 
			subMenu != ResourceList.PAGE_OBJ_SIGN_OUT )
		{
			denyAccess = ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view")) == false;
			denyAccess = denyAccess && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
			subMenu != ResourceList.PAGE_OBJ_RENDERER &&
			subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
			subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
		}
		// This is true only when the page is flagged as Austin-only and the current user is not
		// Austin.
		boolean denyAustinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
		// indexOf returning 0 means the page id starts with "HELP_". For example, "HELP_X" is
		// never marked invalid here. The flag is only recorded on the context, and rendering
		// continues either way.
		if ((denyAccess || denyAustinOnly) && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
		{
			ctx.setValid(false);
		}

ctx.getGUIContext().setCurrentSubMenu(subMenu);

		int compId = ctx.getCompanyId();

		out.print("\n\n");
		out.print("\n");
		out.print("\n");
		// The emitted script's search_text upper-cases the keyword and submits search_form.
		// isStringValid rejects only null or the empty string.
		out.print("\n\n<script>\n");
out.print("// check if string has a space in it!\n");
out.print("// returns true if sText is a valid string\n");
out.print("function isStringValid(sText) {\n");
out.print("\tif (sText == null || sText == \"\")\n");
out.print("        return false;\n\n");
out.print("    //    for (var i=0; i<sText.length; i++) {\n");
out.print("    //        var c = sText.charAt(i);\n");
out.print("    //        if (c == '')\n");
out.print("    //            return false;\n");
out.print("    //    }\n");
out.print("    return true;\n");
out.print("}\n\n");
out.print("function search_text() {\n");
out.print("    var f = document.search_form;\n");
out.print("    var text = f.input_text.value;\n");
out.print("    if (isStringValid(text)) {\n");
out.print("        f.input_text.value = text.toUpperCase();\n");
out.print("        f.submit();\n");
out.print("    }\n");
out.print("    else {\n");
out.print("        alert(\"Please provide a keyword to perform a search\");;\n");
out.print("    }\n");
out.print("    return false;\n\n");
out.print("}\n");
out.print("</script>\n\n");
out.print("      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n");
out.print("        <tr>\n");
out.print("          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n");
out.print("            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n");
out.print("              <tr>\n");

	out.print("\t\t\t\t      ");
out.print("  <td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n");
out.print("                <td valign='middle' span class='title' width='100%' height='41'><b>");
 // The banner title text comes from the locale resource for GENERAL_INFO_HELP_INTRO.
 out.print(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_HELP_INTRO ).toString())); 
out.print("</b><br></td>\n");
out.print("                <td>\n");
out.print("<!--\n");
out.print("                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n");
out.print("                  <tr>\n");
out.print("                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n");
out.print("                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n");
out.print("                    <td valign='middle' width='10' nowrap>\n");
out.print("                        <form name='search_form' method=post action='");
 // The search form posts to the help search page URL that HelpTools builds from the context.
 out.print(String.valueOf(HelpTools.getURL(ctx,ResourceList.HELP_SYSTEM_HELP_SEARCH))); 
out.print("'>\n");
out.print("                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n");
out.print("                    </td>\n");
out.print("                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/images/newlook/prof_separator_arrow.gif' border='0'></td>\n");
out.print("\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n");
out.print("                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n");
out.print("                  </tr>\n");
out.print("                </table>\n\n");
out.print("-->\n");
out.print("                </td>\n");
out.print("              </tr>\n");
out.print("            </table>\n");
out.print("<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n");
out.print("          </td>\n");
out.print("        </tr>\n");
out.print("      </table>\n");
out.print("<br>");
out.print("\n\n");
// The help body is fixed text. Backslashes here are Java escapes, so a literal written as \"\\\"\"
// reaches the browser as "\"".
out.print("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
out.print("  <tr>\n");
out.print("    <td span class=\"subtitle\"><br>\n");
out.print("      <p>How to create a Advanced Item Selection Rule.</p><br>\n");
out.print("    </td>\n");
out.print("  </tr>\n");
out.print("  <tr>\n");
out.print("    <td span class=\"body\">\n");
out.print("      <p>When entering your advanced selection rule, use the attributes and operators\n");
out.print("      displayed in the table.\n");
out.print("      </p><br>\n");
out.print("    </td>\n");
out.print("  </tr>\n");
out.print("  <tr>\n");
out.print("    <td span class=\"body\">\n");
out.print("       The attribute names should be selected from the list of attributes provided, and the 'Select'\n");
out.print("       button should be clicked to make the corresponding attribute text appear in the text area for entering\n");
out.print("       the rule.\n");
out.print("       The operators should be selected from the list of operators provided by clicking on the text for the operator you need.\n");
out.print("       Note that the string literals should be typed in manually and should be enclosed within double quotes (for example, <b>\"test\"</b>).\n");
out.print("       You can use backspace (<b>\"\\\"</b>) as an escape character within a string literal.\n");
out.print("       For example, if you want to");
out.print(" select all the items containing a double quote in the <b>[Customer Catalog:Customer Catalog Spec/Long_Description]</b> attribute,\n");
out.print("       you would enter a rule like: <b>([Customer Catalog:Customer Catalog Spec/Long_Description] CONTAINS \"\\\"\")</b>.\n");
out.print("      </p><br>\n");
out.print("      </td>\n");
out.print("  </tr>\n");
out.print("  <tr>\n");
out.print("    <td span class=\"body\">\n");
out.print("      <p>Selections can be done on Categories. You may reference categories in your rule.\n");
out.print("      For example, the rule <b>([Customer Catalog.UNSPSC:CATEGORY NAME] CONTAINS \"books\")</b> would select all the items within\n");
out.print("       categories with names containing the string \"books\".\n");
out.print("<p>You can access the full paths of categories as well.  In doing this, use \"/\" for the delimiter between categories.  Use \"\\\" as an escape character.  <ul>Examples:\n");
// The Java literal "apple\\\\/foo" is sent to the browser as apple\\/foo. Each doubled backslash
// in the source becomes one in the page.
out.print("       <li>if you wanted to find a category named \"apple\\\" followed by a category named \"foo\", you would type \"apple\\\\/foo\" as your search string.</li>\n");
out.print("       <li>if you wanted to find a category named \"apple/\" followed by a category named \"foo\", you would type ");
out.print("\"apple\\//foo\" as your search string.</li>\n");
out.print("       <li>if you wanted to find a category named \"apple/\\\" followed by a category named \"/foo\", you would type \"apple\\/\\\\/\\/foo\" as your search string.</li>\n");
out.print("       <li>if you wanted to find a category named \"ap\\ple\" followed by a category named \"foo\", you would type \"ap\\ple/foo\" as your search string.</li>\n");
out.print("</ul>\n");
out.print("<p>You can also mix category and item selection rules.\n");
out.print("       You can have a complex rule like: <b>(([Customer Catalog.UNSPSC:CATEGORY NAME] CONTAINS \"books\") AND ([Customer Catalog:Customer Catalog Spec/Keywords]\n");
out.print("       CONTAINS \"science\"))</b>. </p><br>\n");
out.print("    </td>\n");
out.print("  </tr>\n");
out.print("  <tr>\n");
out.print("    <td span class=\"body\">\n");
out.print("      <p>\n");
out.print("      <ul>Here are some sample rules:\n");
out.print("      <b>\n");
out.print("      <li>([Customer Catalog:Customer Catalog Spec/List_Price] < 100)</li>\n");
out.print("      <li>(([Customer Catalog:Customer Catalog Spec/List_Price] > 50) AND ([Customer Catalog:Customer Catalog Spec/List_Price] < 200))</li>\n");
out.print("      <li>(([Customer Catalog.UNSPSC:CATEGORY NAME] CONTAINS \"books\") AND (([Customer ");
out.print("Catalog:Customer Catalog Spec/Keywords] CONTAINS \"science\") OR ([Customer Catalog:Customer Catalog Spec/Keywords] CONTAINS \"story\")))\n");
out.print("      </b>\n");
out.print("</ul>\n");
out.print("</p><br>\n");
out.print("    </td>\n");
out.print("  </tr>\n");
out.print("</table>\n\n");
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
		out.print("\n");
		out.print("\n\n");
		out.print("\n");
		
	
		}catch (Throwable e )
		{
			  // By default the error output is a script that sends the top window, not just this
			  // frame, to the static error page.
			  String errorMessage = "<script language=\"JavaScript\">\ntop.document.location.href = \""+Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)+ "\"\n" 
			+ "</script>\n";
			  try
			  {
					// Only exceptions that are not AustinException are logged under "jsp.footer";
					// AustinException passes through without a log entry.
					if (e instanceof AustinException)
					{
					}else{
					
					Logger.getLogger("jsp.footer").error("Not an AustinException", e);
			}  /* end if */
					// The redirect is replaced by a formatted stack trace only when the
					// exception_visible setting is exactly "true" and the user is Austin. The
					// trace is captured in memory and handed to UtilBean.showError.
					if ("true".equals(Configuration.getValue("exception_visible", ""))&& (ctx.isAustin()))
{
		CharArrayWriter errorWriter = new CharArrayWriter(1000);
		PrintWriter pw = new PrintWriter(errorWriter);
		e.printStackTrace(pw);
		errorMessage = UtilBean.showError(ctx,errorWriter.toString());
		pw.close();
}

			  }catch(Throwable t){} 
			  finally
			  {
					// Whichever message has been built is written here, so the redirect script
					// still goes out even if building the stack-trace version failed.
					out.println(errorMessage);
			  } /* end of try/catch block */
		
		}finally{ 
		
				    try
				    {
				    	// Order matters. The database context is cleaned up, the page timer is
				    	// ended so the dump includes it, a transaction is started, the perf log is
				    	// dumped and the result committed. Any failure rolls back and is logged,
				    	// and cleanUp runs again in every case.
				    	ctx.getDBContext().cleanUp();

ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
ctx.getDBContext().useTransaction();
ctx.getPerfLog().dump();
ctx.getDBContext().commit();
									        	}catch(Throwable t){
					    	ctx.getDBContext().rollback();

t.printStackTrace();
Logger.getLogger("jsp.footer").error("Performance: rollback", t);

				    } finally
						{ 
				        	ctx.getDBContext().cleanUp();
							}

				    // Undoes the registerJSP call made at the start of the page.
				    FuzaoThread.unregisterThread();
				    } /*try/finally*/


		// A forward requested during rendering is honored only after cleanup. For example, params
		// {a=1, b=2} give "?a=1&b=2", the first key taking "?" and the rest "&", in HashMap
		// iteration order rather than insertion order.
		if(null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
			StringBuffer buf = new StringBuffer("");
			HashMap jspForwardParams = (HashMap)ctx.getGUIContext().getJSPForwardParams();
			if(null != jspForwardParams && jspForwardParams.size() > 0) {
				int iter = 0;
				Set entrySet = jspForwardParams.entrySet();
				for(Iterator it = entrySet.iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry)it.next();
					String key = (String)entry.getKey();
					String value = (String)entry.getValue();

					if (iter == 0) {
						buf.append("?" + key + "=" + value + "");
					} else {
						buf.append("&" + key + "=" + value + "");
					}
					iter++;
				}
			}
			// The query is encoded as UTF-8 and the bytes are read back as ISO8859-1, so each
			// UTF-8 byte becomes one character. An "é" becomes the two characters "Ã©".
			String forwardURL = ctx.getGUIContext().getJSPForwardURL() + new String(buf.toString().getBytes("UTF-8"),"ISO8859-1");
			// The stored URL is cleared before forwarding so that a later page using this context
			// does not forward to it again.
			ctx.getGUIContext().setJSPForwardURL(null);
			out.clear();
			pageContext.forward(forwardURL);
			return;
		}
		out.print("\n");
		out.print("\n");
		out.print("\n");

	} catch (Throwable t) {
		// Pops any body writers pushed during rendering until the page-level writer is current
		// again, so handlePageException writes through the page's own output.
		while (out != null && out != _originalOut) {
			out = pageContext.popBody();
		}
		((PageContextImpl) pageContext).handlePageException(t);
	}

	}
}
