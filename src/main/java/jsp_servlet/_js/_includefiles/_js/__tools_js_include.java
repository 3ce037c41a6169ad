/*
 * Serves a JavaScript include that defines function tools(), which assigns eleven localized
 * message strings to properties of this, and then sets var TOOLS to its result. Each request joins
 * or creates an HTTP session and reuses the AustinContext kept under the session attribute "ctx",
 * storing a new one if it is missing. It asks that context for every message and escapes each one
 * with escapeForJS before printing it. A Cache-Control header is added only when the
 * max_js_timeout setting is not "0". _isStale and _staticIsStale report whether the resource path
 * has gone stale against a recorded timestamp and version string.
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

public final class __tools_js_include extends JspBase implements weblogic.servlet.jsp.StaleIndicator {

	/**
	 * The cast requires a servlet context that implements StaleChecker; any other context makes it
	 * throw ClassCastException.
	 */
	public boolean _isStale()
	{
		StaleChecker sci = (StaleChecker)getServletConfig().getServletContext();
		long _fileSecs = 0;
		if (sci.isResourceStale("/js/includefiles/js/tools_js_include.jsp", 1112127064000L, "7.0.2.0")) {
			return true;
		}
		return false;
	}

	public static boolean _staticIsStale(StaleChecker sci)
	{
		long _fileSecs = 0;
		if (sci.isResourceStale("/js/includefiles/js/tools_js_include.jsp", 1112127064000L, "7.0.2.0")) {
			return true;
		}
		return false;
	}

	public void _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException
	{
		ServletConfig config = getServletConfig();
		ServletContext application = config.getServletContext();
		Object page = this;

		// The arguments after the response mean: no error page URL, join the session, an 8192-char
		// buffer, and auto-flush when that buffer fills.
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
      // Setting a header after output has begun still works here: only a few newlines sit in the
      // 8192-char buffer, so the response is not yet committed. A setting of "600" yields
      // "max-age=600, must-revalidate".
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
			// Two requests of one session may both see null above. Re-reading under the session
			// lock means only the first stores a new AustinContext, and the second reuses that
			// object instead of replacing it.
			ctx = ((AustinContext) session.getAttribute("ctx"));
			if (ctx == null)
			{
				ctx = new AustinContext();
				session.setAttribute("ctx", ctx);
			}
		}
	}

			// Each print opens a JavaScript string with \" and the next one closes it, so whatever
			// escapeForJS returns becomes the whole body of that literal.
			out.print("\n\nfunction tools()\n{\n  this.IS_EMPTY_JS = \"");
			out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.CATALOG_JAVASCRIPT_IS_EMPTY).toString())));
			out.print("\";\n  this.FOLLOWING_IS_EMPTY_JS = \"");
			out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.CATALOG_JAVASCRIPT_FOLLOWING_IS_EMPTY).toString())));
			out.print("\";\n  this.NONE_JS = \"");
			out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_NONE).toString())));
			out.print("\";\n  this.TRIGO_ERROR_JS = \"");
			out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_TRIGO_ERROR).toString())));
			out.print("\";\n  this.FORM_NOT_CORRECTLY_SUBMITTED_JS = \"");
			out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_FORM_NOT_CORRECTLY_SUBMITTED).toString())));
			out.print("\";\n  this.CORRECT_ERRORS_AND_RESUBMIT_JS = \"");
			out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_CORRECT_ERRORS_AND_RESUBMIT).toString())));
			out.print("\";\n  this.SHOW_JS = \"");
			out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_SHOW).toString())));
			out.print("\";\n  this.HIDE_JS = \"");
			out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_HIDE).toString())));
			out.print("\";\n  this.INVALID_CHARACTERS_JS = \"");
			out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_INVALID_CHARACTERS).toString())));
			out.print("\";\n  this.INVALID_CHARS_MESSAGE_JS = \"");
			out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_INVALID_CHARS_MESSAGE).toString())));
			out.print("\";\n  this.NOT_FOUND_IN_PAGE_JS = \"");
			out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_NOT_FOUND_IN_PAGE).toString())));
			out.print("\";\n  return this;\n}\n\nvar  TOOLS = tools();\n\n");
		} catch( Throwable ex) {
		      // Pops any body writers pushed onto the page context until out is back to the writer
		      // taken at the start, so the error is handled against the top-level output.
		      while ((out != null) && (out != _originalOut))
		      {
		        out = pageContext.popBody();
		      }
			((PageContextImpl) pageContext).handlePageException(ex);
		}
	}
}
