/*
 * Serves a JavaScript snippet that defines EXPRESSION_EDITOR with two localized messages: a prompt
 * for an expression name, and a notice that the operation was cancelled because the source window
 * closed. The two texts come from different resource groups, read through the session's "ctx"
 * context, which is created lazily under a lock on the session. Before the script, the response is
 * typed as UTF8 HTML and may get a Cache-Control header driven by "max_js_timeout". The staleness
 * methods let the container recheck the source resource against a fixed timestamp.
 */
package jsp_servlet._js._includefiles._utils;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public final class __expression_editor_jsp_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator
{



public   boolean _isStale()
{
	// Both staleness methods share the resource path and timestamp, so they must be changed
	// together.
	weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
	long _oldTime;

    _oldTime = 1112127064000L;
    if (checker.isResourceStale("/js/includefiles/utils/expression_editor_jsp_include.jsp", _oldTime, "7.0.2.0")) return true;
    return false;
}
public   static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker)
{
	long _oldTime;

    _oldTime = 1112127064000L;
    if (checker.isResourceStale("/js/includefiles/utils/expression_editor_jsp_include.jsp", _oldTime, "7.0.2.0")) return true;
    return false;
}
public   void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException
{
	getServletConfig().getServletContext();
	PageContext pageContext = null;
	pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response,null, true, 8192, true);
	// The content type is set both as a raw header and through setContentType with the same value.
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
   
		// Any value other than "0" turns on caching, so "120" gives "max-age=120,
		// must-revalidate"; an absent key falls back to "0" and adds nothing.
		if (!common.util.Configuration.getValue("max_js_timeout", "0").equals("0"))
			response.setHeader("Cache-Control", "max-age=" + common.util.Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");   
    out.print("\n");
common.context.AustinContext ctx = (common.context.AustinContext) session.getAttribute("ctx");
if (ctx == null)
{
    synchronized(session)
    {
        // Without this re-check inside the lock, two first requests could each create a context
        // and one would overwrite the other.
        ctx = (common.context.AustinContext) session.getAttribute("ctx");
        if (ctx == null)
        {
            ctx = new common.context.AustinContext();
            session.setAttribute("ctx", ctx);
        }
    }
}

      	out.print("\n\nfunction expression_editor()\n{\n  this.ENTER_NAME_FOR_EXPRESSION_JS = \"");
      // Each message is escaped with escapeForJS so that quotes or line breaks in the translation
      // cannot end the string literal early.
      out.print(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.CATEGORY_JAVASCRIPT_ENTER_NAME_FOR_EXPRESSION).toString()));
      out.print("\";\n  this.SRC_WINDOW_CLOSED_OPERATION_CANCELED_JS = \"");
      out.print(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.WORKFLOW_JAVASCRIPT_SRC_WINDOW_CLOSED_OPERATION_CANCELED).toString()));
      // Because expression_editor() runs without new, this refers to the global object in
      // non-strict browser script, and EXPRESSION_EDITOR points to it.
      out.print("\";\n  return this;\n}\n\nvar  EXPRESSION_EDITOR = expression_editor();\n\n");
   
}
catch(Throwable t)
{
	// remove out if not the original out
	while (out != null && out != _originalOut)
		out = pageContext.popBody();
	// Writers pushed for nested bodies are removed first, so the exception is handled against the
	// page's original writer.
	pageContext.handlePageException(t);
}

}
}
