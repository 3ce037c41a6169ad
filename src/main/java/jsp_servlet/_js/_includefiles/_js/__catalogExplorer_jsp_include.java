/*
 * Serves a JavaScript fragment that defines a function catalogexplorer, whose body assigns one
 * localized, JS-escaped message string per property to this, and then a variable CATALOGEXPLORER
 * holding the result of calling it. Each request gets a page context and a session, and optionally
 * sets a Cache-Control header from configuration. It then finds or creates the session's
 * AustinContext under the attribute ctx, which supplies every message text by ResourceList key.
 * Two staleness methods let the WebLogic container compare the resource path with a fixed
 * timestamp and version string, and any Throwable during output goes to the page context's
 * exception handling.
 */
package jsp_servlet._js._includefiles._js;

import common.context.AustinContext;
import common.locale.ResourceList;
import common.util.Configuration;
import common.util.StringUtils;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Implementing StaleIndicator lets the container call the two staleness checks below; both test
 * the same path, timestamp and version string, so editing one copy without the other would make
 * them disagree.
 */
public final class __catalogExplorer_jsp_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

  /**
   * Gets the checker by casting the servlet context, so this only works when the container's
   * context implements StaleChecker; otherwise the cast throws ClassCastException.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();

    if (checker.isResourceStale("/js/includefiles/js/catalogExplorer_jsp_include.jsp", 1112127064000L, "7.0.2.0")) {
      return true;
    }

    return false;
  }

  /**
   * Static twin of _isStale for callers that hold a checker but no instance; returns exactly what
   * isResourceStale reports.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    if (checker.isResourceStale("/js/includefiles/js/catalogExplorer_jsp_include.jsp", 1112127064000L, "7.0.2.0")) {
      return true;
    }

    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException
  {
    getServletConfig().getServletContext();
    javax.servlet.jsp.JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;

    _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
    // Asks for a page context with no error page URL, a session, an 8192-byte buffer and
    // auto-flush on. The buffer is why headers set further down still take effect after the first
    // prints, as long as fewer than 8192 bytes have been written.
    pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
    // Sets the Content-Type header directly; setContentType inside the try sets the same type
    // again.
    response.setHeader("Content-Type", "text/html; charset=UTF8");
    out = pageContext.getOut();
    _jspx_out = out;
    // Passing true creates a session when the request has none, so session is never null for the
    // ctx lookup below.
    session = request.getSession(true);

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

      // The header is sent only when max_js_timeout is set to something other than the string 0,
      // which is also the default when the key is absent. For a value of 3600 the header reads
      // max-age=3600, must-revalidate; the value is passed through as text without checking that
      // it is a number.
      if (!Configuration.getValue("max_js_timeout", "0").equals("0")) {
       
      	response.setHeader("Cache-Control",
      		"max-age=" + Configuration.getValue("max_js_timeout", "0")
      		+ ", must-revalidate");
      }
      out.print("\n");

      AustinContext context = null;
        
      // The fast path reads ctx without locking; once a session holds a context, later requests
      // find it here and skip the synchronized block.
      context = (AustinContext) session.getAttribute("ctx");
      
      if (context == null)
      {
      	// The second lookup inside the lock stops two concurrent requests in one session from each
      	// creating a context: the first to enter stores its AustinContext, and the second then
      	// reads that one instead of overwriting it.
      	synchronized (session)
      	{
      	  context = (AustinContext) session.getAttribute("ctx");
      	
  	  	  if (context == null)
      	  {
      		context = new AustinContext();
  	  		session.setAttribute("ctx",context);
      	  }
    	}
  	  }
      // From here the output is JavaScript text; each literal opens a property assignment with a
      // quote, the next print writes the message, and the following literal closes the quote with
      // a semicolon before starting the next property.
      out.print("\n\nfunction catalogexplorer()\n{\n  this.INVALID_ACTION_PASSED_JS = \"");
      // Messages go through escapeForJS because they land inside a double-quoted JavaScript
      // string; if getMessage returned null, toString would throw a NullPointerException, which
      // the catch below then handles.
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_INVALID_ACTION_PASSED).toString()));
      out.print("\";\n  this.DESTINATION_CATEGORY_ALREADY_CONTAINS_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_DESTINATION_CATEGORY_ALREADY_CONTAINS).toString()));
      out.print("\";\n  this.DESTINATION_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_DESTINATION).toString()));
      out.print("\";\n  this.ALREADY_CONTAINS_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_ALREADY_CONTAINS).toString()));
      out.print("\";\n  this.MOVING_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_MOVING).toString()));
      out.print("\";\n  this.REORDER_LIKE_NODES_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_REORDER_LIKE_NODES).toString()));
      out.print("\";\n  this.BEFORE_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_BEFORE).toString()));
      out.print("\";\n  this.AND_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_AND).toString()));
      out.print("\";\n  this.CAN_NOT_REORDER_NODE_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_CAN_NOT_REORDER_NODE).toString()));
      out.print("\";\n  this.REORDER_WITHIN_SIBLINGS_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_REORDER_WITHIN_SIBLINGS).toString()));
      out.print("\";\n  this.REORDERING_NODE_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_REORDERING_NODE).toString()));
      out.print("\";\n  this.DELETING_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_DELETING).toString()));
      out.print("\";\n  this.REMOVING_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_REMOVING).toString()));
      out.print("\";\n  this.ERROR_IN_SEARCH_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_ERROR_IN_SEARCH).toString()));
      out.print("\";\n  this.NO_OPTIONS_AVAILABLE_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_NO_OPTIONS_AVAILABLE).toString()));
      out.print("\";\n  this.LOCKED_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_LOCKED).toString()));
      out.print("\";\n  this.SELECTED_TREE_NOT_VALID_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_SELECTED_TREE_NOT_VALID).toString()));
      out.print("\";\n  this.NO_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_NO).toString()));
      out.print("\";\n  this.FOUND_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_FOUND).toString()));
      out.print("\";\n  this.MAXIMUM_COUNT_EXCEEDED_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_MAXIMUM_COUNT_EXCEEDED).toString()));
      out.print("\";\n  this.ONLY_THE_FIRST_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_ONLY_THE_FIRST).toString()));
      out.print("\";\n  this.HAVE_BEEN_RETRIEVED_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_HAVE_BEEN_RETRIEVED).toString()));
      out.print("\";\n  this.SEARCH_ON_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_SEARCH_ON).toString()));
      out.print("\";\n  this.DESTINATION_CATEGORY_ALREADY_CONTAINS1_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_DESTINATION_CATEGORY_ALREADY_CONTAINS1).toString()));
      out.print("\";\n  this.OR_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_OR).toString()));
      out.print("\";\n  this.CATALOG_JS = \"");
      // Keys from here on come from the GENERAL_ group rather than CATALOG_; the same LOADING key
      // is also written by the ccdtree script, so both LOADING_JS properties carry the same text.
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_CATALOG).toString()));
      out.print("\";\n  this.SHOW_FILTER_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_SHOW_FILTER).toString()));
      out.print("\";\n  this.SHOW_SEARCH_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_SHOW_SEARCH).toString()));
      out.print("\";\n  this.HIDE_FILTER_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_HIDE_FILTER).toString()));
      out.print("\";\n  this.HIDE_SEARCH_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_HIDE_SEARCH).toString()));
      out.print("\";\n  this.LOADING_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_LOADING).toString()));
      out.print("\";\n  this.VERSION_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_VERSION).toString()));
      out.print("\";\n  this.CATEGORY_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_CATEGORY).toString()));
      out.print("\";\n  this.ITEM_SELECTION_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_ITEM_SELECTION).toString()));
      out.print("\";\n  this.POPULATED_CATEGORIES_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_POPULATED_CATEGORIES).toString()));
      out.print("\";\n  this.ITEMS_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_ITEMS).toString()));
      out.print("\";\n  this.CATEGORIES_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_CATEGORIES).toString()));
      out.print("\";\n  this.SEARCH_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_SEARCH).toString()));
      out.print("\";\n  this.REFRESH_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_REFRESH).toString()));
      out.print("\";\n  this.SEARCH_STRING_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_SEARCH_STRING).toString()));
      out.print("\";\n  this.ITEM_SEARCH_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_ITEM_SEARCH).toString()));
      out.print("\";\n  this.CATEGORY_SEARCH_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_CATEGORY_SEARCH).toString()));
      // Closes the function with return this and assigns the call result to CATALOGEXPLORER; the
      // function name, the variable and the property names are the identifiers the served script
      // defines, so renaming any of them changes its output.
      out.print("\";\n  return this;\n}\n\nvar  CATALOGEXPLORER = catalogexplorer();\n\n");
    } catch (Throwable e) {
      // On failure, popBody unwinds any nested body writers until out is back to the original
      // writer, then the WebLogic page context handles the exception; the cast assumes the factory
      // returned a PageContextImpl.
      while ((out != null) && (out != _jspx_out)) { out = pageContext.popBody(); }
      ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(e);
    }
  }
}
