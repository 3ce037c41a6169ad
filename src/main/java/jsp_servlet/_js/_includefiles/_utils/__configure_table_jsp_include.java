/*
 * Serves a JavaScript snippet that defines CONFIGURE_TABLE with one localized message, the warning
 * that a column must stay visible. The message is read from the context object kept in the session
 * under "ctx", which is created on the first request that lacks it. A Cache-Control max-age is
 * added only when the "max_js_timeout" setting is something other than "0". The staleness methods
 * compare the page's source resource with a fixed timestamp.
 */
package jsp_servlet._js._includefiles._utils;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public final class __configure_table_jsp_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator
{



public   boolean _isStale()
{
	// The checker is the servlet context itself, reached through a cast.
	weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
	long _oldTime;

    _oldTime = 1112127064000L;
    if (checker.isResourceStale("/js/includefiles/utils/configure_table_jsp_include.jsp", _oldTime, "7.0.2.0")) return true;
    return false;
}
public   static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker)
{
	long _oldTime;

    _oldTime = 1112127064000L;
    if (checker.isResourceStale("/js/includefiles/utils/configure_table_jsp_include.jsp", _oldTime, "7.0.2.0")) return true;
    return false;
}
public   void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException
{
	getServletConfig().getServletContext();
	PageContext pageContext = null;
	// Passing true for the session lets the page context bind the HttpSession that
	// getSession(true) below also returns or creates.
	pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response,null, true, 8192, true);
	response.setHeader("Content-Type", "text/html; charset=UTF8");
	JspWriter out = pageContext.getOut();
	JspWriter _originalOut = out;
	HttpSession session = request.getSession(true);

	try{

      	response.setContentType("text/html;charset=UTF8");

      	out.print("\n");
     out.print("\n");
     out.print("\n");
     out.print("\n");
     out.print("\n");
     out.print("\n");
     out.print("\n");
     out.print("\n\n\n");
     out.print("\n\n");
   
		// For a setting of "600" the header becomes "max-age=600, must-revalidate"; the value is
		// read twice, once for the test and once for the header.
		if (!common.util.Configuration.getValue("max_js_timeout", "0").equals("0"))
			response.setHeader("Cache-Control", "max-age=" + common.util.Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");   
    out.print("\n");
common.context.AustinContext ctx = (common.context.AustinContext) session.getAttribute("ctx");
if (ctx == null)
{
    synchronized(session)
    {
        // The second lookup under the session lock ensures that racing requests for one session
        // leave a single context stored.
        ctx = (common.context.AustinContext) session.getAttribute("ctx");
        if (ctx == null)
        {
            ctx = new common.context.AustinContext();
            session.setAttribute("ctx", ctx);
        }
    }
}

      	out.print("\n\nfunction configure_table()\n{\n  this.COLUMN_MUST_BE_VISIBLE_JS = \"");
      // The message text is escaped for JavaScript because it lands between double quotes in the
      // emitted script.
      out.print(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.TABLE_JAVASCRIPT_COLUMN_MUST_BE_VISIBLE).toString()));
      out.print("\";\n  return this;\n}\n\nvar  CONFIGURE_TABLE = configure_table();\n\n");
   
}
catch(Throwable t)
{
	// remove out if not the original out
	while (out != null && out != _originalOut)
		out = pageContext.popBody();
	// Nested body writers are popped back to the page's own writer before the exception is handed
	// on for reporting.
	pageContext.handlePageException(t);
}

}
}
