/*
 * Serves the help page for catalog rollback. It makes sure the session holds a context object,
 * sends users whose security context is not valid to the login page, checks view access for this
 * page, and then writes a fixed header block and the help text. Work inside the inner try is timed
 * in the context's performance log. Any throwable there becomes a script that sends the top window
 * to the static error page, or a stack-trace view when configured. The finally block cleans up and
 * commits the context's database work and unregisters the thread. After that, a pending forward
 * URL stored in the GUI context is followed. Failures outside the inner try go to the page
 * context's exception handling.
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
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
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

public final class __Rollback extends JspBase implements StaleIndicator
{
    /**
     * Identifies this page in every ctx lookup below (getPageURL, getPageId,
     * getPageAustinOnlyFlag, setCurrentSubMenu). Because it is static and not final, one value is
     * shared by all requests.
     */
    static int subMenu=ResourceList.HELP_SYSTEM_ROLLBACK;
    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/help/content/Rollback.jsp#1 $";
    static final java.lang.String cvsTagName = "$Name$";


    
    /**
     * Reports whether this page or any of its four included fragments is stale, by asking the
     * servlet context about each path and its recorded time in turn. The first stale path ends the
     * check with true. The cast needs the servlet context to implement StaleChecker.
     */
    public boolean _isStale()
    {
	String _jspName = null;
	long _lastModifiedTime = 0;
	StaleChecker staleChecker = 
			(StaleChecker) getServletConfig().getServletContext();
if (staleChecker.isResourceStale("/help/content/Rollback.jsp", 1112126341000L, "7.0.2.0")) {
	return true;
	}
if (staleChecker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) {
	return true;
	}
if (staleChecker.isResourceStale("/help/help_header.jsp.include", 1112126341000L, "7.0.2.0")) {
	return true;
	}
if (staleChecker.isResourceStale("/help/help_footer.jsp.include", 1112126341000L, "7.0.2.0")) {
	return true;
	}
if (staleChecker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) {
	return true;
	}
return false;
	}
/**
 * Static form of the same check, with the checker passed in; its five paths and times must stay
 * identical to the instance method's list.
 */
public static boolean _staticIsStale(StaleChecker staleChecker) {
String _jspName = null;
long _lastModifiedTime = 0;

if (staleChecker.isResourceStale("/help/content/Rollback.jsp", 1112126341000L, "7.0.2.0")) {
	return true;
	}
if (staleChecker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) {
	return true;
	}
if (staleChecker.isResourceStale("/help/help_header.jsp.include", 1112126341000L, "7.0.2.0")) {
	return true;
	}
if (staleChecker.isResourceStale("/help/help_footer.jsp.include", 1112126341000L, "7.0.2.0")) {
	return true;
	}
if (staleChecker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) {
	return true;
	}
return false;
	}

    public void _jspService(HttpServletRequest request,
      HttpServletResponse response)
	throws java.io.IOException, ServletException
    {
	ServletConfig config = getServletConfig();
	ServletContext application = config.getServletContext();
Object pagesource=null;
__Rollback page=this; 
// Session is on, with a 65536-char buffer and autoflush. The out.clear() calls before each forward
// only work while the buffered output has not yet been flushed.
PageContext pageContext =
	JspFactory.getDefaultFactory().getPageContext(
		this, request,
		response, null, true, 65536, true);
	JspWriter out = pageContext.getOut();
        JspWriter __originalOut = out;
	// Passing true creates a session when none exists, so session is never null for the ctx lookup
	// below.
	HttpSession session = request.getSession(true);

	try {


out.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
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


{response.setHeader("Pragma","no-cache");
response.setHeader("Expires","-1");
response.setHeader("Cache-Control","no-cache");}
out.print("\n\n");
out.print("\n\n");


response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
out.print("\n");


// Fetch the session context, creating it under the session lock if it is missing.
AustinContext ctx = (AustinContext) (session.getAttribute("ctx"));
if (ctx == null)
{
	synchronized (session)
	{
		// The second read inside the lock stops two concurrent requests in one session from each
		// creating a context and one overwriting the other.
		ctx = (AustinContext) (session.getAttribute("ctx"));
		if (ctx == null)
		{
			ctx = new AustinContext();
			session.setAttribute("ctx", ctx);
		}
	}
}


out.print("\n");


{
		FuzaoRequest user_request = new FuzaoRequest(request);

	// If pre-logged in then change the page.
	String preLoginId = StringUtils.checkString(user_request.getParameter("trigo_login"), null);
	
	// code to initialize ctx
	if (null != preLoginId)
	{
	    ctx.initializeContextFromRequest(user_request);
	}
    

    // check if the current page requires login, otherwise require user to re-login.
	if (!(( ISecurityAuthenticationHandler )ctx.getSecurityContext()).isValid())
	{	
		// Get the url for forward url from the request.
		String forwardUrl = (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER ||  null != preLoginId) ? user_request.getRequestURI() + (null != user_request.getQueryString() ? "?" + user_request.getQueryString() : "") : null;
    	// The original URI plus query string is stored only when this page is the secure invoker
    	// or trigo_login was given; otherwise null is stored, which clears any earlier target.
    	// Example: /help/content/Rollback.jsp?trigo_login=x is stored with its query intact.
    	ctx.getGUIContext().setJSPForwardURL(forwardUrl);
		  
out.print("\n");
// Discards the header output already buffered, so the forward sends only the login page. The
// return below comes before the inner try, so its finally block (perf end, commit, unregister)
// does not run on this path.
out.clear();
pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
return;
			
	}
}

try
{
	// Registration here is paired with FuzaoThread.unregisterThread in the finally block, and
	// perfLog.begin is paired with perfLog.end using the same "Page::" label.
	FuzaoThread.registerJSP( ctx.getPageURL(subMenu) );
	
	ctx.getPerfLog().reset();
	ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

	// Security check for page accessibility
	boolean no_View_Privs = false;

	boolean isPageNoPrivilege = subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE;
	boolean isPageSignout = subMenu == ResourceList.PAGE_OBJ_SIGN_OUT;

	// Becomes true only when the page is neither the no-privilege nor the sign-out page, lacks the
	// "<pageId>__view" action, and is not one of the listed exempt pages. For page id X, the
	// action checked is "X__view".
	if(!isPageNoPrivilege && !isPageSignout &&
		!(( ISecurityAccessHandler )ctx.getSecurityContext()).hasAccess( ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
		subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
		subMenu != ResourceList.PAGE_OBJ_RENDERER &&
		subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
		subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
	{
		no_View_Privs = true;
	}
	boolean austinOnlyIssue = false;
	// Set when the page is flagged Austin-only but the context is not Austin.
	austinOnlyIssue = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

	// Do not disable a page if it's an external HELP_ page.
	if((no_View_Privs || austinOnlyIssue) && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
	{
		ctx.setValid(false);							
	}		

	ctx.getGUIContext().setCurrentSubMenu(subMenu);
	ctx.getCompanyId();


out.print("\n\n");
out.print("\n");
out.print("\n");
// isStringValid returns false only for null or an empty string; search_text uppercases the keyword
// before submitting search_form.
out.print("\n\n<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n");
out.print("\tif (sText == null || sText == \"\")\n        return false;\n\n");
out.print("    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n");
out.print("    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n");
out.print("      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n");
out.print("        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n");
out.print("            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t      ");

out.print("  <td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>");
// The bold title text comes from the context's message resource for the help intro, not from a
// literal.
out.print(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_HELP_INTRO).toString()));
out.print("</b><br></td>\n");
out.print("                <td>\n<!--\n");
out.print("                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n");
out.print("                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n");
out.print("                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n");
out.print("                        <form name='search_form' method=post action='");
// The form's action is the help search page's URL, built from the context.
out.print(String.valueOf(HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)));
out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n");
out.print("                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/images/newlook/prof_separator_arrow.gif' border='0'></td>\n");
out.print("\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n");
out.print("                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");


out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
out.print("  <tr>\n    <td span class=\"subtitle\">\n");
// The help body below is fixed text with no values taken from the context.
out.print("      <br><br><p>Catalog Rollback</p>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n");
out.print("<br>\nThe Catalog Rollback function allows a catalog to be reverted to an previous version. Catalog Rollback\nwithin Trigo will perform the following functions in rolling your catalog back:\n<ul>\n");
out.print("  <li>Reverts back all item attributes and item category assignments.</li>\n");
out.print("  <li>WILL NOT revert to previous versions of the catalog specification or of the category tree(s) associated with the catalog.</li>\n</ul>\nAccording to the screen shot below, the user needs to only select the catalog and the version to rollback to.\nChoosing the version restores the catalog to that point in time.\n<br>\n<br>\nFor example:\n<ul>\n");
out.print("  <li>Choosing \"First Version\" will restore the catalog to an empty initial state.</li>\n");
out.print("  <li>Choosing \"Catalog upload to database from file\" will restore the catalog to the state immediately after an aggregation.</li>\n");
out.print("  <li>Choosing \"Manual changes on catalog on ...\" will restore the catalog to the state immediately after that time period.</li>\n</ul>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n\t\t<img src='../images/content/rollback.gif' width=\"465\" height=\"199\">\t\n      </p>\n    </td>\n  </tr>\n</table>\n\n");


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
catch (Throwable t)
{ 
	// Default error output: a script that sends the top window, not just this frame, to the static
	// error page.
	String errorString = "<script language=\"JavaScript\">\n"
		+ "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
		+ "</script>\n";
	
	try
	{ 
		// Only throwables that are not AustinException are logged, under the jsp.footer logger.
		if (!( t instanceof AustinException))
		{
			Logger.getLogger("jsp.footer")
					.error("Not an AustinException", t);
		}
	
		// The stack trace is shown only when the exception_visible setting is exactly "true" and
		// ctx.isAustin() holds. Because the default is "", the trace stays hidden when the setting
		// is unset.
		String pref_value = Configuration.getValue("exception_visible", "");		
		if ("true".equals(pref_value) && ctx.isAustin())
		{				
			CharArrayWriter cw = new CharArrayWriter(1000);
			PrintWriter pw = new PrintWriter(cw);
			
			t.printStackTrace(pw);
	
			errorString = UtilBean.showError(ctx, cw.toString());
			pw.close();
		}
	}
	catch(Throwable t2)
	{
		// Do nothing.
	}
	
	// If building the detailed view threw, errorString still holds the redirect script, so some
	// error output is always written.
	out.println(errorString); // So put the error in.
}
finally
{
	// Tidy up ctx, committing all DB changes.
	try
	{
		// Order matters: clean up, end the timing, open a transaction, dump the perf log, then
		// commit. This way the dump's work is committed along with the page's.
		ctx.getDBContext()	.cleanUp();
		ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
		
		ctx.getDBContext()	.useTransaction();
		ctx.getPerfLog().dump();
		ctx.getDBContext().commit();
	}
	
	catch (Throwable t)
	{
		// Any failure in the steps above rolls back the transaction, then prints and logs the
		// throwable.
		ctx.getDBContext().rollback();
		t.printStackTrace();
		Logger.getLogger("jsp.footer").error("Performance: rollback", t);
	}

	finally
	{
		// Runs whether commit succeeded or rollback ran, so the DB context is cleaned up on both
		// paths.
		ctx.getDBContext().cleanUp();
	}
	
	// Dereference the thread object.
	FuzaoThread.unregisterThread();
}

// If JSPForwardURL has been set in ctx then forward the page using the pageContext.
if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) 
{
    // The first map entry is prefixed with "?" and every later one with "&". For example, {a=1,
    // b=2} gives "?a=1&b=2", in the map's iteration order. The built string's UTF-8 bytes are then
    // re-read as ISO8859-1, one char per byte, so "é" becomes the two chars "Ã©".
    StringBuffer sb = new StringBuffer("");
    HashMap paramMap = ctx.getGUIContext().getJSPForwardParams();
    if (null != paramMap && paramMap.size() > 0)
    {
        int i = 0;
        for ( Iterator it = paramMap.entrySet().iterator(); it.hasNext(); i++)
        {
            // Keys and values are cast to String, so any other type in the map throws
            // ClassCastException here.
            Map.Entry entry = (Map.Entry)it.next();
            String key = (String)entry.getKey();
            String value = (String)entry.getValue();
            if (i == 0) 
            {
                sb.append("?").append(key).append("=").append(value).append("");
            }
            else
            {
                sb.append("&").append(key).append("=").append(value).append("");
            }
        }
    }
    
    // Append the parameters to the forward URL ourselves.
    String forwardUrl = ctx.getGUIContext().getJSPForwardURL() + new String(sb.toString().getBytes("UTF-8"), "ISO8859-1");
    
    // Cleared before forwarding, so a later page using the same context does not forward again to
    // this target.
    ctx.getGUIContext().setJSPForwardURL(null);    
  
// Drops this page's buffered HTML, so only the target's output reaches the client.
out.clear();
pageContext.forward(forwardUrl);
return;
    
}


out.print("\n");
out.print("\n");
out.print("\n");


	} catch(Throwable __ee) {
	// Pops any nested body writers back to the page's own writer, so handlePageException writes
	// through the original output.
	while ((out != null) && (out != __originalOut)) {
	 	out = pageContext.popBody();
	}
	((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(__ee);
	}

    }

}
