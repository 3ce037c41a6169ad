/*
 * Serves a JavaScript snippet that defines CCDMAIN, which holds two localized menu labels (help
 * and release notes) taken from the session's context object. Each request finds or creates that
 * context under the "ctx" session attribute, may set a Cache-Control header from configuration,
 * and then prints the script. The two staleness methods let the container decide when to reload
 * the page by comparing its source resource against a fixed timestamp.
 */
package jsp_servlet._js._includefiles._utils;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public final class __ccdMain_jsp_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator
{



public   boolean _isStale()
{
	// The servlet context is cast to the checker here, while the static variant is handed one by
	// its caller; both test the same path and timestamp.
	weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
	long _oldTime;

    _oldTime = 1112127065000L;
    if (checker.isResourceStale("/js/includefiles/utils/ccdMain_jsp_include.jsp", _oldTime, "7.0.2.0")) return true;
    return false;
}
public   static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker)
{
	long _oldTime;

    _oldTime = 1112127065000L;
    if (checker.isResourceStale("/js/includefiles/utils/ccdMain_jsp_include.jsp", _oldTime, "7.0.2.0")) return true;
    return false;
}
public   void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException
{
	getServletConfig().getServletContext();
	PageContext pageContext = null;
	// The arguments give no error page, enable the session, set an 8192-byte buffer and turn
	// auto-flush on.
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
   
		// The default "0" also covers a missing key and means no header is sent; a setting such as
		// "3600" yields "max-age=3600, must-revalidate".
		if (!common.util.Configuration.getValue("max_js_timeout", "0").equals("0"))
			response.setHeader("Cache-Control", "max-age=" + common.util.Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");   
    out.print("\n");
common.context.AustinContext ctx = (common.context.AustinContext) session.getAttribute("ctx");
if (ctx == null)
{
    synchronized(session)
    {
        // Reading the attribute again inside the lock stops two requests that both saw null from
        // each storing its own context.
        ctx = (common.context.AustinContext) session.getAttribute("ctx");
        if (ctx == null)
        {
            ctx = new common.context.AustinContext();
            session.setAttribute("ctx", ctx);
        }
    }
}

      	out.print("\n\nfunction ccdmain()\n{\n  this.MENU_HELP_JS = \"");
      // escapeForJS keeps each message valid inside the double-quoted string literal it is printed
      // into.
      out.print(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_MENU_HELP).toString()));
      out.print("\";\n  this.MENU_RELEASE_NOTES_JS = \"");
      out.print(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_MENU_RELEASE_NOTES).toString()));
      // ccdmain is called without new, so in non-strict browser script this is the global object,
      // and the constants are set there.
      out.print("\";\n  return this;\n}\n\nvar  CCDMAIN = ccdmain();\n\n");
   
}
catch(Throwable t)
{
	// remove out if not the original out
	while (out != null && out != _originalOut)
		out = pageContext.popBody();
	pageContext.handlePageException(t);
}

}
}
