/*
 * Serves a JavaScript include that defines function wfl_step(), which assigns six messages, keyed
 * by WORKFLOW_JAVASCRIPT entries of ResourceList, to properties of this and then sets var WFL_STEP
 * to its result. Per request it joins or creates a session and reuses or stores the AustinContext
 * under "ctx". It then prints each message through escapeForJS into a double-quoted literal. When
 * max_js_timeout is not "0", the response also carries a Cache-Control max-age header so browsers
 * may keep the script.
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

public final class __wfl_step_js_include extends JspBase implements weblogic.servlet.jsp.StaleIndicator {

	public boolean _isStale()
	{
		StaleChecker sci = (StaleChecker)getServletConfig().getServletContext();
		long _fileSecs = 0;
		if (sci.isResourceStale("/js/includefiles/js/wfl_step_js_include.jsp", 1112127065000L, "7.0.2.0")) {
			return true;
		}
		return false;
	}

	/**
	 * Static form of _isStale: the caller supplies the StaleChecker, and the answer depends only
	 * on the fixed path, timestamp and version passed to isResourceStale.
	 */
	public static boolean _staticIsStale(StaleChecker sci)
	{
		long _fileSecs = 0;
		if (sci.isResourceStale("/js/includefiles/js/wfl_step_js_include.jsp", 1112127065000L, "7.0.2.0")) {
			return true;
		}
		return false;
	}

	public void _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException
	{
		ServletConfig config = getServletConfig();
		ServletContext application = config.getServletContext();
		Object page = this;

		// With autoFlush true, a script longer than 8192 chars is flushed in parts instead of
		// raising a buffer overflow error.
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
      // For example, max_js_timeout "86400" gives "max-age=86400, must-revalidate". This lets a
      // browser reuse the script for that many seconds before checking back.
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
			// The second check inside synchronized keeps one AustinContext per session, even when
			// requests of that session race past the first null check.
			ctx = ((AustinContext) session.getAttribute("ctx"));
			if (ctx == null)
			{
				ctx = new AustinContext();
				session.setAttribute("ctx", ctx);
			}
		}
	}

			out.print("\n\nfunction wfl_step()\n{\n  this.TP_PATH_JS = \"");
			out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.WORKFLOW_JAVASCRIPT_TP_PATH).toString())));
			out.print("\";\n  this.DESC_JS = \"");
			out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.WORKFLOW_JAVASCRIPT_DESC).toString())));
			out.print("\";\n  this.TYPE_JS = \"");
			out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.WORKFLOW_JAVASCRIPT_TYPE).toString())));
			out.print("\";\n  this.NO_ENTRIES_JS = \"");
			out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.WORKFLOW_JAVASCRIPT_NO_ENTRIES).toString())));
			out.print("\";\n  this.TRANSITIONS_OUT_JS = \"");
			out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.WORKFLOW_JAVASCRIPT_TRANSITIONS_OUT).toString())));
			out.print("\";\n  this.TRANSITIONS_IN_JS = \"");
			out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.WORKFLOW_JAVASCRIPT_TRANSITIONS_IN).toString())));
			// Because wfl_step() is not called with new, its this in a non-strict script is the
			// global object. WFL_STEP and the global scope therefore both expose the six
			// constants.
			out.print("\";\n  return this;\n}\n\nvar  WFL_STEP = wfl_step();\n\n");
		} catch( Throwable ex) {
		      while ((out != null) && (out != _originalOut))
		      {
		        out = pageContext.popBody();
		      }
			((PageContextImpl) pageContext).handlePageException(ex);
		}
	}
}
