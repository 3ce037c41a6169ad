/*
 * Serves a JavaScript snippet that defines hierarchynodespicker() and a global
 * HIERARCHYNODESPICKER. That object holds three escaped messages for an unsupported picker, an
 * unexpected error and an already-selected item. _jspService creates a buffered page context and
 * may add a Cache-Control header from the max_js_timeout setting. It then gets or creates the
 * session's "ctx" context object and writes the script through it. _isStale and _staticIsStale
 * report whether the named include path is stale against a fixed stamp and version string.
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

public final class __HierarchyNodesPicker_js_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
  public boolean _isStale() {
    // Works only when the servlet context implements StaleChecker; any other context fails this
    // cast.
    weblogic.servlet.jsp.StaleChecker application = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    boolean found = false;

    long age = 0;
    if (application.isResourceStale("/js/includefiles/js/HierarchyNodesPicker_js_include.jsp", 1112127065000L, "7.0.2.0")) {
      return true;
    } else {
    }
    return false;
  }

  /**
   * Static twin of _isStale that takes the checker as an argument, so it can run before any
   * instance exists.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker jspApplication) {
    boolean found = false;

    long age = 0;
    if (jspApplication.isResourceStale("/js/includefiles/js/HierarchyNodesPicker_js_include.jsp", 1112127065000L, "7.0.2.0")) {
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
    // The 8192-byte autoflushing buffer holds the early output, which is why headers set after
    // these prints still apply; the session is required.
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
		// Skipped only for the exact string "0", which is also the default when the key is
		// missing; "120" yields "max-age=120, must-revalidate".
		response.setHeader("Cache-Control","max-age=" + common.util.Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
	  }
      out.print("\n");
 common.context.AustinContext ctx; 
 
										ctx = (common.context.AustinContext)session.getAttribute("ctx");
										// The check is made twice, once without and once with the
										// session lock, so a context stored by a parallel request
										// of the same session is reused rather than overwritten.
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
									  
// This javascript object contains all of the properties of the HierarchyNodesPicker 
      out.print("\n");
      out.print("\nfunction hierarchynodespicker()\n{\n  ");
// Begin Localized messages 
      out.print("this.UNSUPPORTED_PICKER_JS = \"");
      // Every message is run through toString and escapeForJS before it lands inside the quotes; a
      // null message raises an exception that ends in the catch block.
      out.print( String.valueOf( common.util.StringUtils.escapeForJS(ctx.getMessage( common.locale.ResourceList.GENERAL_JAVASCRIPT_UNSUPPORTED_PICKER).toString())) );
      out.print("\";\n  this.UNEXPECTED_ERROR_OCCUR_JS = \"");
      out.print( String.valueOf( common.util.StringUtils.escapeForJS(ctx.getMessage( common.locale.ResourceList.GENERAL_JAVASCRIPT_UNEXPECTED_ERROR_OCCUR).toString())) );
      out.print("\";\n  this.CTR_ALREADY_SELECTED_JS = \"");
      out.print( String.valueOf( common.util.StringUtils.escapeForJS(ctx.getMessage( common.locale.ResourceList.GENERAL_JAVASCRIPT_CTR_ALREADY_SELECTED).toString())) );
      out.print("\";\n  return this;\n}\n\nvar  HIERARCHYNODESPICKER = hierarchynodespicker();\n\n");
    } catch (Throwable t) {
      // Restores the page's own writer by popping stacked body writers before the failure is
      // handed to handlePageException.
      while (out != _originalOut && out != null) {
        out = pageContext.popBody();
      }
      ((PageContextImpl) pageContext).handlePageException(t);
    }
  }
}
