/*
 * Serves a JavaScript snippet that defines datamodelsearchform() and a global DATAMODELSEARCHFORM
 * holding the search form's messages. Each message is fetched through the session's "ctx" context
 * object and escaped before it goes into a double-quoted JavaScript literal. _jspService sets up a
 * buffered page context and may add a Cache-Control header from configuration. It then makes sure
 * the session holds a context and prints the script. _isStale and _staticIsStale both ask a
 * StaleChecker whether the named include path is stale against a fixed stamp and version string.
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

public final class __DataModelSearchForm_js_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
  public boolean _isStale() {
    // The servlet context is cast to StaleChecker, so this check works only where the container's
    // context implements that interface; any other context throws ClassCastException.
    weblogic.servlet.jsp.StaleChecker application = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    boolean found = false;

    long age = 0;
    if (application.isResourceStale("/js/includefiles/js/DataModelSearchForm_js_include.jsp", 1112127065000L, "7.0.2.0")) {
      return true;
    } else {
    }
    return false;
  }

  /**
   * Runs the same check as _isStale, but static and with the checker passed in, so it needs no
   * instance or servlet config.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker jspApplication) {
    boolean found = false;

    long age = 0;
    if (jspApplication.isResourceStale("/js/includefiles/js/DataModelSearchForm_js_include.jsp", 1112127065000L, "7.0.2.0")) {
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
    // The arguments give no error page, a required session, an 8192-byte buffer and autoflush; the
    // buffer is what lets headers still be set after text is printed below.
    PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
				null, true, 8192, true);
	response.setHeader("Content-Type","text/html; charset=UTF8");
    JspWriter out = pageContext.getOut();
    JspWriter _originalOut = out;
    
    HttpSession session = request.getSession(true);
    try {
      response.setContentType("text/html;charset=UTF8");
      // These newlines only add blank lines ahead of the script, and they stay in the buffer, so
      // the Cache-Control header set next still reaches the client.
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
		// Only the exact string "0" skips this, so a missing key, which defaults to "0", leaves
		// caching alone, while a value of "600" gives "max-age=600, must-revalidate".
		response.setHeader("Cache-Control","max-age=" + common.util.Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
	  }
      out.print("\n");
 common.context.AustinContext ctx; 
 
										ctx = (common.context.AustinContext)session.getAttribute("ctx");
										// The first read avoids locking when a context already
										// exists. The second read inside the lock catches a
										// context stored meanwhile by a concurrent request in the
										// same session, so that context is never replaced.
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
									  
// This javascript object contains all of the properties of the DataModelSearchForm 
      out.print("\n");
      out.print("\nfunction datamodelsearchform()\n{\n  ");
// Begin Localized messages 
      out.print("this.NO_LOCALE_SELECTED_JS = \"");
      // Each message goes through toString and escapeForJS before it sits between the quotes; a
      // null message throws here and lands in the catch block.
      out.print( String.valueOf( common.util.StringUtils.escapeForJS(ctx.getMessage( common.locale.ResourceList.CATEGORY_JAVASCRIPT_NO_LOCALE_SELECTED).toString())) );
      out.print("\";\n  this.NO_SPEC_TYPE_SELECTED_JS = \"");
      out.print( String.valueOf( common.util.StringUtils.escapeForJS(ctx.getMessage( common.locale.ResourceList.CATEGORY_JAVASCRIPT_NO_SPEC_TYPE_SELECTED).toString())) );
      out.print("\";\n  this.SPEC_NAME_JS = \"");
      out.print( String.valueOf( common.util.StringUtils.escapeForJS(ctx.getMessage( common.locale.ResourceList.CATEGORY_JAVASCRIPT_SPEC_NAME).toString())) );
      out.print("\";\n  this.SEARCH_TYPE_JS = \"");
      out.print( String.valueOf( common.util.StringUtils.escapeForJS(ctx.getMessage( common.locale.ResourceList.CATEGORY_JAVASCRIPT_SEARCH_TYPE).toString())) );
      out.print("\";\n  this.SPECS_ONLY_JS = \"");
      out.print( String.valueOf( common.util.StringUtils.escapeForJS(ctx.getMessage( common.locale.ResourceList.CATEGORY_JAVASCRIPT_SPECS_ONLY).toString())) );
      out.print("\";\n  this.SPECS_AND_ATTRIBUTES_JS = \"");
      out.print( String.valueOf( common.util.StringUtils.escapeForJS(ctx.getMessage( common.locale.ResourceList.CATEGORY_JAVASCRIPT_SPECS_AND_ATTRIBUTES).toString())) );
      out.print("\";\n  this.SEARCH_BY_SPEC_TYPE_JS = \"");
      out.print( String.valueOf( common.util.StringUtils.escapeForJS(ctx.getMessage( common.locale.ResourceList.CATEGORY_JAVASCRIPT_SEARCH_BY_SPEC_TYPE).toString())) );
      out.print("\";\n  this.SEARCH_BY_LOCALE_JS = \"");
      out.print( String.valueOf( common.util.StringUtils.escapeForJS(ctx.getMessage( common.locale.ResourceList.CATEGORY_JAVASCRIPT_SEARCH_BY_LOCALE).toString())) );
      out.print("\";\n  this.ATTRIBUTE_PATH_JS = \"");
      out.print( String.valueOf( common.util.StringUtils.escapeForJS(ctx.getMessage( common.locale.ResourceList.CATEGORY_JAVASCRIPT_ATTRIBUTE_PATH).toString())) );
      out.print("\";\n  this.SEARCH_JS = \"");
      out.print( String.valueOf( common.util.StringUtils.escapeForJS(ctx.getMessage( common.locale.ResourceList.GENERAL_JAVASCRIPT_SEARCH).toString())) );
      out.print("\";\n  return this;\n}\n\nvar  DATAMODELSEARCHFORM = datamodelsearchform();\n\n");
    } catch (Throwable t) {
      // Unwinds any body writers stacked above the page's own writer, so handlePageException works
      // on the original out; the loop also stops if popBody yields null.
      while (out != _originalOut && out != null) {
        out = pageContext.popBody();
      }
      ((PageContextImpl) pageContext).handlePageException(t);
    }
  }
}
