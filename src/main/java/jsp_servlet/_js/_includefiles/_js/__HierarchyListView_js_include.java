/*
 * Serves a short JavaScript snippet that defines hierarchylistview() and a global
 * HIERARCHYLISTVIEW holding one message for an invalid number, escaped for a double-quoted
 * literal. _jspService opens a buffered page context and may add a Cache-Control header from the
 * max_js_timeout setting. It then ensures the session has a "ctx" context object and prints the
 * script. The two stale checks report whether the named include path is out of date against a
 * fixed stamp and version string.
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

public final class __HierarchyListView_js_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
  public boolean _isStale() {
    // Relies on the servlet context also being a StaleChecker; if it is not, the cast throws
    // ClassCastException.
    weblogic.servlet.jsp.StaleChecker application = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    boolean found = false;

    long age = 0;
    if (application.isResourceStale("/js/includefiles/js/HierarchyListView_js_include.jsp", 1112127064000L, "7.0.2.0")) {
      return true;
    } else {
    }
    return false;
  }

  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker jspApplication) {
    boolean found = false;

    long age = 0;
    if (jspApplication.isResourceStale("/js/includefiles/js/HierarchyListView_js_include.jsp", 1112127064000L, "7.0.2.0")) {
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
    // No error page, session required, 8192-byte buffer with autoflush; everything printed before
    // the header below stays buffered.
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
		// A setting of "0", or no setting at all, leaves the response without this header; any
		// other string, such as "300", becomes "max-age=300, must-revalidate".
		response.setHeader("Cache-Control","max-age=" + common.util.Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
	  }
      out.print("\n");
 common.context.AustinContext ctx; 
 
										ctx = (common.context.AustinContext)session.getAttribute("ctx");
										// The check is repeated under the session lock so that two
										// simultaneous requests cannot each create and store their
										// own context.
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
									  
// This javascript object contains all of the properties of the HierarchyListView 
      out.print("\n");
      out.print("\nfunction hierarchylistview()\n{\n  ");
// Begin Localized messages 
      out.print("this.INVALID_NUMBER_JS = \"");
      // The looked-up message is converted with toString and escaped before printing, so quotes in
      // the text cannot close the literal; a null result throws and is handled below.
      out.print( String.valueOf( common.util.StringUtils.escapeForJS(ctx.getMessage( common.locale.ResourceList.GENERAL_JAVASCRIPT_INVALID_NUMBER).toString())) );
      out.print("\";\n  return this;\n}\n\nvar  HIERARCHYLISTVIEW = hierarchylistview();\n\n");
    } catch (Throwable t) {
      // Pops any pushed body writers back to the page writer before the exception is passed to the
      // container's page-exception handling.
      while (out != _originalOut && out != null) {
        out = pageContext.popBody();
      }
      ((PageContextImpl) pageContext).handlePageException(t);
    }
  }
}
