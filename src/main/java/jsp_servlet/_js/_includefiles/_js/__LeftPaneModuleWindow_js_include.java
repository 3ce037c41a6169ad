/*
 * Serves a JavaScript snippet that defines leftpanemodulewindow() and a global
 * LEFTPANEMODULEWINDOW. That object holds four escaped messages about custom tools, a timeout, a
 * general error and a busy server. _jspService opens a buffered page context and may add a
 * Cache-Control header from the max_js_timeout setting. It then gets or creates the session's
 * "ctx" context object and writes the script. The two stale checks report whether the named
 * include path is out of date against a fixed stamp and version string.
 */
package jsp_servlet._js._includefiles._js;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.PageContextImpl;

public final class __LeftPaneModuleWindow_js_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
  public boolean _isStale() {
    // A container whose servlet context is not a StaleChecker makes this cast throw
    // ClassCastException.
    weblogic.servlet.jsp.StaleChecker application = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    boolean found = false;

    long age = 0;
    if (application.isResourceStale("/js/includefiles/js/LeftPaneModuleWindow_js_include.jsp", 1112127065000L, "7.0.2.0")) {
      return true;
    } else {
    }
    return false;
  }

  /**
   * Same stale test as the instance method, with the checker supplied by the caller instead of
   * taken from the servlet config.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker jspApplication) {
    boolean found = false;

    long age = 0;
    if (jspApplication.isResourceStale("/js/includefiles/js/LeftPaneModuleWindow_js_include.jsp", 1112127065000L, "7.0.2.0")) {
      return true;
    } else {
    }
    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
             throws java.io.IOException, ServletException {

    getServletConfig().getServletContext();

    Object page = this;
    JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    // No error page, session required, 8192-byte autoflushing buffer; the buffer keeps the
    // response uncommitted while the header below is added.
    PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
				null, true, 8192, true);
	response.setHeader("Content-Type","text/html; charset=UTF8");
    JspWriter out = pageContext.getOut();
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
// Set the js lifetime to max_js_timeout if it's not 0
	  if ( !common.util.Configuration.getValue("max_js_timeout", "0").equals("0")) 
	  {
		// Missing and "0" settings both skip the header, since "0" is the default; a setting of
		// "60" gives "max-age=60, must-revalidate".
		response.setHeader("Cache-Control","max-age=" + common.util.Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
	  }
      out.print("\n");
 common.context.AustinContext ctx; 
 
										ctx = (common.context.AustinContext)session.getAttribute("ctx");
										// Locks on the session only when no context is found, then
										// checks again so that only one context is stored per
										// session even under concurrent requests.
										if (ctx == null) 
										{
										  synchronized (session)
										  {
										    ctx = (common.context.AustinContext)session.getAttribute("ctx");
											if (ctx == null)
											{
											  ctx = new common.context.AustinContext();
											  session.setAttribute("ctx",ctx);
											}
										  }
										}
									  
// This javascript object contains all of the properties of the LeftPaneModuleWindow 
      out.print("\n");
      out.print("\nfunction leftpanemodulewindow()\n{\n  ");
// Begin Localized messages 
      out.print("this.CUSTOM_TOOLS_JS = \"");
      // The message is escaped after toString so that it fits inside the quotes; a null lookup
      // throws and is handled by the catch block.
      out.print( String.valueOf( common.util.StringUtils.escapeForJS(ctx.getMessage( common.locale.ResourceList.GENERAL_JAVASCRIPT_CUSTOM_TOOLS).toString())) );
      out.print("\";\n  this.TIMEOUT_ERROR_JS = \"");
      out.print( String.valueOf( common.util.StringUtils.escapeForJS(ctx.getMessage( common.locale.ResourceList.GENERAL_JAVASCRIPT_TIMEOUT_ERROR).toString())) );
      out.print("\";\n  this.ERROR_OCCUR_JS = \"");
      out.print( String.valueOf( common.util.StringUtils.escapeForJS(ctx.getMessage( common.locale.ResourceList.GENERAL_JAVASCRIPT_ERROR_OCCUR).toString())) );
      out.print("\";\n  this.SERVER_BUSY_JS = \"");
      out.print( String.valueOf( common.util.StringUtils.escapeForJS(ctx.getMessage( common.locale.ResourceList.GENERAL_JAVASCRIPT_SERVER_BUSY).toString())) );
      // Closes the function and stores what it returns in the global LEFTPANEMODULEWINDOW, which
      // script code later in the page reads.
      out.print("\";\n  return this;\n}\n\nvar  LEFTPANEMODULEWINDOW = leftpanemodulewindow();\n\n");
    } catch (Throwable t) {
      // Pops body writers until the page writer or null is reached, then hands the failure to
      // handlePageException on that writer.
      while (out != _originalOut && out != null) {
        out = pageContext.popBody();
      }
      ((PageContextImpl) pageContext).handlePageException(t);
    }
  }
}
