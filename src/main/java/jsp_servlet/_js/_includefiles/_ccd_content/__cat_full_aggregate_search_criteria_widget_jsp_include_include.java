/*
 * Produces a JavaScript include for the aggregate catalog search widget, exposing four localized
 * catalog messages through the global CAT_FULL_AGGREGATE_SEARCH_CRITERIA_WIDGET. _jspService first
 * applies an optional Cache-Control header driven by max_js_timeout. Next it obtains the session's
 * shared AustinContext, creating it under a lock if missing, and prints each message escaped into
 * a string literal. The control flow is the same as in the other includes, and only the set of
 * emitted properties differs. _isStale and _staticIsStale report staleness of the JSP resource via
 * WebLogic's StaleChecker.
 */
package jsp_servlet._js._includefiles._ccd_content;

import common.context.AustinContext;
import common.locale.ResourceList;
import common.util.Configuration;
import common.util.StringUtils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __cat_full_aggregate_search_criteria_widget_jsp_include_include extends JspBase implements StaleIndicator
{
  /**
   * Returns the StaleChecker's verdict for this JSP path, fixed timestamp and version string,
   * using the checker obtained from the servlet context.
   */
  public boolean _isStale() {
    StaleChecker checker = (StaleChecker)getServletConfig().getServletContext();
    Object compileTimes = null;
    long compileTime = 0L;
    if (checker.isResourceStale("/js/includefiles/ccd_content/cat_full_aggregate_search_criteria_widget_jsp_include_include.jsp", 1112127065000L, "7.0.2.0")) {
      return true;
    }
    return false;
  }

  /**
   * The static form of the staleness check works from a caller-supplied checker, so no servlet
   * instance or config is needed.
   */
  public static boolean _staticIsStale(StaleChecker checker)
  {
    Object compileTimes = null;
    long compileTime = 0L;
    if (checker.isResourceStale("/js/includefiles/ccd_content/cat_full_aggregate_search_criteria_widget_jsp_include_include.jsp", 1112127065000L, "7.0.2.0")) {
      return true;
    }
    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
    PageContext pageContext = null;
    getServletConfig().getServletContext();
    Object compileTimes = null;
    HttpSession session = null;
    JspFactory factory = JspFactory.getDefaultFactory();

    // The page context has no error page URL, takes part in a session, and uses an 8192-byte
    // autoflushing buffer.
    pageContext = factory.getPageContext(this, request, response, null, true, 8192, true);
    response.setHeader("Content-Type", "text/html; charset=UTF8");

    JspWriter out = pageContext.getOut();
    // The catch block pops body writers until out equals this original writer.
    JspWriter _originalOut = out;

    // With true, a new session is made when none exists, so the session attribute calls below do
    // not lack a session.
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
     // When max_js_timeout is anything but "0", its text is placed after "max-age=". For example,
     // "120" sends "max-age=120, must-revalidate". Unset or "0" sends nothing.
     if (!Configuration.getValue("max_js_timeout", "0").equals("0")) response.setHeader("Cache-Control", new StringBuffer().append("max-age=").append(Configuration.getValue("max_js_timeout", "0")).append(", must-revalidate").toString()); 
      out.print("\n");
 
      AustinContext ctx = null;
      // The null check runs once without the lock and again while holding the session, so only the
      // first request of a session stores a new AustinContext.
      if ((ctx = (AustinContext)session.getAttribute("ctx")) == null) {
        synchronized (session) {
          if ((ctx = (AustinContext)session.getAttribute("ctx")) == null) {
            ctx = new AustinContext();
            session.setAttribute("ctx", ctx);
          }
        }
      }

      // The emitted function sets four properties on this in order and returns it, and the result
      // becomes the global CAT_FULL_AGGREGATE_SEARCH_CRITERIA_WIDGET.
      out.print("\n\nfunction cat_full_aggregate_search_criteria_widget()\n{\n  this.NO_CHECKBOXES_SELECTED_JS = \"");
      // Each message is escaped before printing because it sits inside a double-quoted JavaScript
      // literal that the following print closes.
      out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_NO_CHECKBOXES_SELECTED).toString())));
      // Each print closes the previous literal with a quote and semicolon before opening the next
      // property, so every message must be followed by one of these prints.
      out.print("\";\n  this.NO_SEARCH_STRING_SPECIFIED_JS = \"");
      out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_NO_SEARCH_STRING_SPECIFIED).toString())));
      out.print("\";\n  this.NO_ATTRIBUTES_SELECTED_JS = \"");
      out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_NO_ATTRIBUTES_SELECTED).toString())));
      // ADD_SEARCH_ATTRIBUTE_JS reads the same resource key that the non-aggregate search widget
      // uses.
      out.print("\";\n  this.ADD_SEARCH_ATTRIBUTE_JS = \"");
      out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_ADD_SEARCH_ATTRIBUTE).toString())));
      // Closes the last literal, returns this and runs the function once to fill the global.
      out.print("\";\n  return this;\n}\n\nvar  CAT_FULL_AGGREGATE_SEARCH_CRITERIA_WIDGET = cat_full_aggregate_search_criteria_widget();\n\n");

} catch (Throwable e) {
      while ((out != null) && (out != _originalOut)) out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(e);
      // The body writers were unwound and handlePageException was given the Throwable just before
      // this, so the method stops writing.
      return;
    }
  }
}
