/*
 * Serves a JavaScript include that defines function utils(), which assigns the messages for
 * ResourceList.GENERAL_JAVASCRIPT_SHOW and GENERAL_JAVASCRIPT_HIDE to SHOW_JS and HIDE_JS on this,
 * and then sets var UTILS to its result. Both messages come from the AustinContext stored in the
 * session under "ctx", which is created on first use, and pass through escapeForJS. A
 * Cache-Control header is sent only when max_js_timeout is not "0".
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

public final class __utils_js_include extends JspBase implements weblogic.servlet.jsp.StaleIndicator {

	public boolean _isStale()
	{
		StaleChecker sci = (StaleChecker)getServletConfig().getServletContext();
		long _fileSecs = 0;
		if (sci.isResourceStale("/js/includefiles/js/utils_js_include.jsp", 1112127064000L, "7.0.2.0")) {
			return true;
		}
		return false;
	}

	/**
	 * Takes the checker as a parameter instead of casting the servlet context, so it can run
	 * without an instance of this class. It gives the same answer as _isStale for the same
	 * checker.
	 */
	public static boolean _staticIsStale(StaleChecker sci)
	{
		long _fileSecs = 0;
		if (sci.isResourceStale("/js/includefiles/js/utils_js_include.jsp", 1112127064000L, "7.0.2.0")) {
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
		// With true, getSession creates a session when the request has none, so session is never
		// null in the ctx lookup below.
		HttpSession session = request.getSession(true);

		try {
			response.setContentType("text/html;charset=UTF8");
			// Only these blank lines reach the body before the script text, so the response starts
			// with whitespace.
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

			// If getMessage returns null, toString throws NullPointerException. The catch below
			// then passes it to handlePageException instead of finishing the script.
			out.print("\n\nfunction utils()\n{\n  this.SHOW_JS = \"");
			out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_SHOW).toString())));
			out.print("\";\n  this.HIDE_JS = \"");
			out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_HIDE).toString())));
			out.print("\";\n  return this;\n}\n\nvar  UTILS = utils();\n\n");
		} catch( Throwable ex) {
		      while ((out != null) && (out != _originalOut))
		      {
		        out = pageContext.popBody();
		      }
			((PageContextImpl) pageContext).handlePageException(ex);
		}
	}
}
