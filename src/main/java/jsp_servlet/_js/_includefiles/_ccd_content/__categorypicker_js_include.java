/*
 * Emits a JavaScript include that exposes the localized CATEGORY_JAVASCRIPT_SELECT message to
 * category picker scripts through the global CATEGORYPICKER. Per request it may set Cache-Control
 * from max_js_timeout, then resolves the message using the AustinContext stored in the session
 * under "ctx", creating it if absent. The message is escaped into a string literal inside a small
 * function whose return fills the global. StaleChecker methods tell WebLogic whether the JSP
 * resource is out of date.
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

public final class __categorypicker_js_include extends JspBase implements StaleIndicator
{
  /**
   * True exactly when the servlet context, used as StaleChecker, finds the JSP at this path stale
   * relative to the fixed timestamp and version string.
   */
  public boolean _isStale() {
    StaleChecker checker = (StaleChecker)getServletConfig().getServletContext();
    Object compileTimes = null;
    long compileTime = 0L;
    if (checker.isResourceStale("/js/includefiles/ccd_content/categorypicker_js_include.jsp", 1112127064000L, "7.0.2.0")) {
      return true;
    }
    return false;
  }

  /**
   * Static version of the check that needs only a checker argument.
   */
  public static boolean _staticIsStale(StaleChecker checker)
  {
    Object compileTimes = null;
    long compileTime = 0L;
    if (checker.isResourceStale("/js/includefiles/ccd_content/categorypicker_js_include.jsp", 1112127064000L, "7.0.2.0")) {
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

    // Asks the default factory for a page context with no error page, a session, an 8192-byte
    // buffer and autoflush.
    pageContext = factory.getPageContext(this, request, response, null, true, 8192, true);
    response.setHeader("Content-Type", "text/html; charset=UTF8");

    JspWriter out = pageContext.getOut();
    // Used by the catch block as the stopping point when popping body writers.
    JspWriter _originalOut = out;

    // Ensures a session exists, since the context object is kept as a session attribute.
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
     // Unless max_js_timeout is "0" (the default), the header becomes "max-age=" plus the value
     // plus ", must-revalidate", so "60" gives "max-age=60, must-revalidate".
     if (!Configuration.getValue("max_js_timeout", "0").equals("0")) response.setHeader("Cache-Control", new StringBuffer().append("max-age=").append(Configuration.getValue("max_js_timeout", "0")).append(", must-revalidate").toString()); 
      out.print("\n");
 
      AustinContext ctx = null;
      // The repeated null check under the session lock ensures one AustinContext per session even
      // when requests arrive together.
      if ((ctx = (AustinContext)session.getAttribute("ctx")) == null) {
        synchronized (session) {
          if ((ctx = (AustinContext)session.getAttribute("ctx")) == null) {
            ctx = new AustinContext();
            session.setAttribute("ctx", ctx);
          }
        }
      }

      // The script defines categorypicker, which sets SELECT_JS on this and returns it, and calls
      // it once to fill CATEGORYPICKER.
      out.print("\n\nfunction categorypicker()\n{\n  this.SELECT_JS = \"");
      // The message goes inside a double-quoted JavaScript literal, hence the escapeForJS call.
      out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_SELECT).toString())));
      out.print("\";\n  return this;\n}\n\nvar  CATEGORYPICKER = categorypicker();\n\n");

} catch (Throwable e) {
      while ((out != null) && (out != _originalOut)) out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(e);
      // The page error was already passed to handlePageException after unwinding writers, so the
      // method just returns.
      return;
    }
  }
}
