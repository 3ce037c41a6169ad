/*
 * Serves a JavaScript include that defines function wfl_dockbar(), which assigns the message for
 * ResourceList.GENERAL_JAVASCRIPT_PAGE_SETUP_ERROR to PAGE_SETUP_ERROR_JS on this and then sets
 * var WFL_DOCKBAR to its result. The message comes from the AustinContext stored in the session
 * under "ctx", created on first use, and is escaped with escapeForJS. A Cache-Control header is
 * sent only when max_js_timeout is not "0".
 */
package jsp_servlet._js._includefiles._js;

import common.context.AustinContext;
import common.util.Configuration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;

public final class __wfl_dockbar_js_include extends JspBase implements weblogic.servlet.jsp.StaleIndicator {

	public boolean _isStale()
	{
		StaleChecker sci = (StaleChecker)getServletConfig().getServletContext();
		long _fileSecs = 0;
		if (sci.isResourceStale("/js/includefiles/js/wfl_dockbar_js_include.jsp", 1112127065000L, "7.0.2.0")) {
			return true;
		}
		return false;
	}

	public static boolean _staticIsStale(StaleChecker sci)
	{
		long _fileSecs = 0;
		if (sci.isResourceStale("/js/includefiles/js/wfl_dockbar_js_include.jsp", 1112127065000L, "7.0.2.0")) {
			return true;
		}
		return false;
	}

	public void _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException
	{
		ServletConfig config = getServletConfig();
		ServletContext application = config.getServletContext();
		Object page = this;

		PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response,
		null, true, 8192, true);
		response.setHeader("Content-Type", "text/html; charset=UTF8");
		javax.servlet.jsp.JspWriter  out = pageContext.getOut();
		JspWriter _originalOut = out;
		HttpSession session = request.getSession(true);

		try {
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

	//
	// let browsers cache the script when a timeout is configured
	//

	if (!Configuration.getValue("max_js_timeout", "0").equals("0"))
	{
      response.setHeader("Cache-Control", "max-age=" + Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
	}

			out.print("\n");

	AustinContext ctx = null;

	// Check to see if the session has an Austin Context  (ctx)
	// If not, create a new one
	ctx = ((AustinContext) session.getAttribute("ctx"));
	// The unlocked read handles the usual case, a context already in the session, without taking
	// the lock.
	if (ctx == null)
	{
		synchronized (session)
		{
			ctx = ((AustinContext) session.getAttribute("ctx"));
			if (ctx == null)
			{
				ctx = new AustinContext();
				session.setAttribute("ctx", ctx);
			}
		}
	}

			out.print("\n\nfunction wfl_dockbar()\n{\n  this.PAGE_SETUP_ERROR_JS = \"");
			out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_PAGE_SETUP_ERROR).toString())));
			// wfl_dockbar() is called as a plain function, not with new, so in a non-strict script
			// its this is the global object. WFL_DOCKBAR then refers to that object, and
			// PAGE_SETUP_ERROR_JS is set on it.
			out.print("\";\n  return this;\n}\n\nvar  WFL_DOCKBAR = wfl_dockbar();\n\n");
		} catch( Throwable ex) {
		      // The loop ends as soon as out is the starting writer again, or null if popBody
		      // returns null.
		      while ((out != null) && (out != _originalOut))
		      {
		        out = pageContext.popBody();
		      }
			((PageContextImpl) pageContext).handlePageException(ex);
		}
	}
}
