/*
 * Serves a JavaScript include that defines function wfl_gui(), which assigns three messages to
 * properties of this and then sets var WFL_GUI to its result. The messages are keyed by
 * GENERAL_JAVASCRIPT_CAN_NOT_DELETE_LAST_ROW, GENERAL_JAVASCRIPT_CAN_NOT_DELETE_LAST_COL and
 * GENERAL_JAVASCRIPT_INVALID_ACTION. They are fetched from the session's AustinContext under
 * "ctx", created when absent, and escaped with escapeForJS. A max_js_timeout other than "0" adds a
 * Cache-Control header.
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

public final class __wfl_gui_js_include extends JspBase implements weblogic.servlet.jsp.StaleIndicator {

	/**
	 * Returns true only when isResourceStale reports the resource path stale against the recorded
	 * timestamp and version. The cast needs a servlet context that implements StaleChecker.
	 */
	public boolean _isStale()
	{
		StaleChecker sci = (StaleChecker)getServletConfig().getServletContext();
		long _fileSecs = 0;
		if (sci.isResourceStale("/js/includefiles/js/wfl_gui_js_include.jsp", 1112127065000L, "7.0.2.0")) {
			return true;
		}
		return false;
	}

	public static boolean _staticIsStale(StaleChecker sci)
	{
		long _fileSecs = 0;
		if (sci.isResourceStale("/js/includefiles/js/wfl_gui_js_include.jsp", 1112127065000L, "7.0.2.0")) {
			return true;
		}
		return false;
	}

	public void _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException
	{
		ServletConfig config = getServletConfig();
		ServletContext application = config.getServletContext();
		Object page = this;

		// The page context supplies the out writer and holds the body stack that the catch block
		// unwinds.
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
      // The setting is read again here rather than reused from the test above. With the default
      // "0", this line never runs.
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

			// The properties are printed in a fixed order. Each message sits between the \" that
			// one print ends with and the \" that the next one begins with.
			out.print("\n\nfunction wfl_gui()\n{\n  this.CAN_NOT_DELETE_LAST_ROW_JS = \"");
			out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_CAN_NOT_DELETE_LAST_ROW).toString())));
			out.print("\";\n  this.CAN_NOT_DELETE_LAST_COL_JS = \"");
			out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_CAN_NOT_DELETE_LAST_COL).toString())));
			out.print("\";\n  this.INVALID_ACTION_JS = \"");
			out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_INVALID_ACTION).toString())));
			out.print("\";\n  return this;\n}\n\nvar  WFL_GUI = wfl_gui();\n\n");
		} catch( Throwable ex) {
		      // Unwinding to the starting writer before handlePageException means the error is
		      // handled against the writer the page started with, not a nested body.
		      while ((out != null) && (out != _originalOut))
		      {
		        out = pageContext.popBody();
		      }
			((PageContextImpl) pageContext).handlePageException(ex);
		}
	}
}
