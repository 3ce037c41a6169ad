/*
 * Serves a JavaScript snippet that defines leftpanecatalogexplorer() and a global
 * LEFTPANECATALOGEXPLORER. That object carries five escaped messages for the catalog explorer
 * pane: adding an organization or category, the list view, a loading notice and an edit-category
 * error. _jspService builds a buffered page context and may add a Cache-Control header from
 * configuration. It then ensures the session has a "ctx" context object and prints the script.
 * _isStale and _staticIsStale tell whether the named include path is stale against a fixed stamp
 * and version string.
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

public final class __LeftPaneCatalogExplorer_jsp_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
  public boolean _isStale() {
    // Casting the servlet context to StaleChecker assumes the container's context implements it;
    // otherwise this throws ClassCastException.
    weblogic.servlet.jsp.StaleChecker application = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    boolean found = false;

    long age = 0;
    if (application.isResourceStale("/js/includefiles/js/LeftPaneCatalogExplorer_jsp_include.jsp", 1112127064000L, "7.0.2.0")) {
      return true;
    } else {
    }
    return false;
  }

  /**
   * The static form takes the checker from the caller, so no servlet config or instance is needed
   * to run the check.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker jspApplication) {
    boolean found = false;

    long age = 0;
    if (jspApplication.isResourceStale("/js/includefiles/js/LeftPaneCatalogExplorer_jsp_include.jsp", 1112127064000L, "7.0.2.0")) {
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
    // Page context with no error page, a required session, an 8192-byte buffer and autoflush; only
    // a few newlines are written before the header below, so nothing has been sent yet.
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
      // Blank lines ahead of the script; harmless to the JavaScript and small enough to stay
      // buffered.
      out.print("\n\n\n");
      out.print("\n\n");
// Set the js lifetime to max_js_timeout if it's not 0
	  if ( !common.util.Configuration.getValue("max_js_timeout", "0").equals("0")) 
	  {
		// The header appears only when max_js_timeout is set to something other than the string
		// "0"; for "900" it reads "max-age=900, must-revalidate".
		response.setHeader("Cache-Control","max-age=" + common.util.Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
	  }
      out.print("\n");
 common.context.AustinContext ctx; 
 
										ctx = (common.context.AustinContext)session.getAttribute("ctx");
										// The read is repeated inside the lock because a
										// concurrent request of the same session may have stored a
										// context between the first read and taking the lock.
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
									  
// This javascript object contains all of the properties of the LeftPaneCatalogExplorer 
      out.print("\n");
      out.print("\nfunction leftpanecatalogexplorer()\n{\n  ");
// Begin Localized messages 
      out.print("this.ADD_ORGANIZATION_JS = \"");
      // Each message lookup is turned into a string and escaped before printing, so the
      // double-quoted literal stays intact; a null message throws into the catch block.
      out.print( String.valueOf( common.util.StringUtils.escapeForJS(ctx.getMessage( common.locale.ResourceList.CATEGORY_JAVASCRIPT_ADD_ORGANIZATION).toString())) );
      out.print("\";\n  this.LIST_VIEW_JS = \"");
      out.print( String.valueOf( common.util.StringUtils.escapeForJS(ctx.getMessage( common.locale.ResourceList.CATEGORY_JAVASCRIPT_LIST_VIEW).toString())) );
      out.print("\";\n  this.ADD_CATEGORY_JS = \"");
      out.print( String.valueOf( common.util.StringUtils.escapeForJS(ctx.getMessage( common.locale.ResourceList.GENERAL_JAVASCRIPT_ADD_CATEGORY).toString())) );
      out.print("\";\n  this.TRIGO_LOADING_YOUR_JS = \"");
      out.print( String.valueOf( common.util.StringUtils.escapeForJS(ctx.getMessage( common.locale.ResourceList.GENERAL_JAVASCRIPT_TRIGO_LOADING_YOUR).toString())) );
      out.print("\";\n  this.ERROR_IN_EDITCATEGORY_JS = \"");
      out.print( String.valueOf( common.util.StringUtils.escapeForJS(ctx.getMessage( common.locale.ResourceList.GENERAL_JAVASCRIPT_ERROR_IN_EDITCATEGORY).toString())) );
      // Ends the function body and assigns its return value to the global LEFTPANECATALOGEXPLORER
      // that the rest of the page's script reads.
      out.print("\";\n  return this;\n}\n\nvar  LEFTPANECATALOGEXPLORER = leftpanecatalogexplorer();\n\n");
    } catch (Throwable t) {
      // Unwinds stacked body writers to the original one, stopping on null, before the exception
      // goes to handlePageException.
      while (out != _originalOut && out != null) {
        out = pageContext.popBody();
      }
      ((PageContextImpl) pageContext).handlePageException(t);
    }
  }
}
