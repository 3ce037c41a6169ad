/*
 * Builds a JavaScript include for the catalog search criteria widget that publishes two localized
 * messages, one catalog and one lookup, as properties of the global
 * CAT_FULL_SEARCH_CRITERIA_WIDGET. A request may first get a Cache-Control header when
 * max_js_timeout is non-zero. The session-scoped AustinContext, created lazily under "ctx",
 * resolves each message, which is then escaped into a JavaScript string literal.
 * StaleChecker-based methods report whether the JSP resource has changed.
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

public final class __cat_full_search_criteria_widget_jsp_include_include extends JspBase implements StaleIndicator
{
  /**
   * Delegates the staleness decision to the servlet context acting as StaleChecker, passing this
   * JSP's path, a fixed timestamp and a version string.
   */
  public boolean _isStale() {
    StaleChecker checker = (StaleChecker)getServletConfig().getServletContext();
    Object compileTimes = null;
    long compileTime = 0L;
    if (checker.isResourceStale("/js/includefiles/ccd_content/cat_full_search_criteria_widget_jsp_include_include.jsp", 1112127065000L, "7.0.2.0")) {
      return true;
    }
    return false;
  }

  /**
   * Static staleness check using a supplied checker, with the same path, timestamp and version
   * string as _isStale.
   */
  public static boolean _staticIsStale(StaleChecker checker)
  {
    Object compileTimes = null;
    long compileTime = 0L;
    if (checker.isResourceStale("/js/includefiles/ccd_content/cat_full_search_criteria_widget_jsp_include_include.jsp", 1112127065000L, "7.0.2.0")) {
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

    // Gets a page context with no error page, session support, and an 8192-byte buffer that
    // autoflushes when full.
    pageContext = factory.getPageContext(this, request, response, null, true, 8192, true);
    response.setHeader("Content-Type", "text/html; charset=UTF8");

    JspWriter out = pageContext.getOut();
    // Remembered so that, on error, any nested writers can be popped back to it.
    JspWriter _originalOut = out;

    // The session is created if missing, because the AustinContext lives in a session attribute.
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
     // Default "0" means no Cache-Control header. A setting such as "900" produces "max-age=900,
     // must-revalidate".
     if (!Configuration.getValue("max_js_timeout", "0").equals("0")) response.setHeader("Cache-Control", new StringBuffer().append("max-age=").append(Configuration.getValue("max_js_timeout", "0")).append(", must-revalidate").toString()); 
      out.print("\n");
 
      AustinContext ctx = null;
      // A lock-free read handles the common case, and the second read under the session lock keeps
      // concurrent first requests from creating two contexts.
      if ((ctx = (AustinContext)session.getAttribute("ctx")) == null) {
        synchronized (session) {
          if ((ctx = (AustinContext)session.getAttribute("ctx")) == null) {
            ctx = new AustinContext();
            session.setAttribute("ctx", ctx);
          }
        }
      }

      // The emitted function sets ADD_SEARCH_ATTRIBUTE_JS and SRCH_PARAMETER_SET_NAME_JS on this,
      // returns it, and its result is stored in CAT_FULL_SEARCH_CRITERIA_WIDGET.
      out.print("\n\nfunction cat_full_search_criteria_widget()\n{\n  this.ADD_SEARCH_ATTRIBUTE_JS = \"");
      // Escaped because the message is written between double quotes of a JavaScript string.
      out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_ADD_SEARCH_ATTRIBUTE).toString())));
      // This print closes the first literal and opens the second, so the property order in the
      // script follows the print order here.
      out.print("\";\n  this.SRCH_PARAMETER_SET_NAME_JS = \"");
      // This message comes from the LOOKUP resource group, unlike the catalog message above, and
      // is escaped the same way.
      out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.LOOKUP_JAVASCRIPT_SRCH_PARAMETER_SET_NAME).toString())));
      // Ends the second literal, returns this and invokes the function to set the global.
      out.print("\";\n  return this;\n}\n\nvar  CAT_FULL_SEARCH_CRITERIA_WIDGET = cat_full_search_criteria_widget();\n\n");

} catch (Throwable e) {
      while ((out != null) && (out != _originalOut)) out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(e);
      // Handled by this point: writers popped to the original and the Throwable passed to
      // handlePageException. The method returns without further output.
      return;
    }
  }
}
