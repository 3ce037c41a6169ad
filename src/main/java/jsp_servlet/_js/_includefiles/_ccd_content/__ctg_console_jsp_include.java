/*
 * Writes a JavaScript include for the catalog console that exposes the localized
 * CATALOG_JAVASCRIPT_DELETE_SELECTED_CATALOG message as a property of the global CTG_CONSOLE. The
 * service method optionally sets Cache-Control from max_js_timeout. It then fetches or lazily
 * creates the session's AustinContext under "ctx" and prints the message escaped into a JavaScript
 * string. The staleness methods let WebLogic's StaleChecker compare the JSP resource with a fixed
 * timestamp and version string.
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

public final class __ctg_console_jsp_include extends JspBase implements StaleIndicator
{
  /**
   * Reads the StaleChecker from the servlet context and passes its answer through for this JSP's
   * path, timestamp and version string.
   */
  public boolean _isStale() {
    StaleChecker checker = (StaleChecker)getServletConfig().getServletContext();
    Object compileTimes = null;
    long compileTime = 0L;
    if (checker.isResourceStale("/js/includefiles/ccd_content/ctg_console_jsp_include.jsp", 1112127065000L, "7.0.2.0")) {
      return true;
    }
    return false;
  }

  /**
   * Static counterpart to _isStale that takes its checker as a parameter.
   */
  public static boolean _staticIsStale(StaleChecker checker)
  {
    Object compileTimes = null;
    long compileTime = 0L;
    if (checker.isResourceStale("/js/includefiles/ccd_content/ctg_console_jsp_include.jsp", 1112127065000L, "7.0.2.0")) {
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

    // No error page, session enabled, 8192-byte buffer, autoflush on.
    pageContext = factory.getPageContext(this, request, response, null, true, 8192, true);
    response.setHeader("Content-Type", "text/html; charset=UTF8");

    JspWriter out = pageContext.getOut();
    // The original writer, kept so the error path can pop nested writers back to it.
    JspWriter _originalOut = out;

    // A missing session is created here, so the "ctx" attribute can be read and stored below.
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
     // The setting is read as text. "0" or an unset key skips the header, while "300" yields
     // "max-age=300, must-revalidate".
     if (!Configuration.getValue("max_js_timeout", "0").equals("0")) response.setHeader("Cache-Control", new StringBuffer().append("max-age=").append(Configuration.getValue("max_js_timeout", "0")).append(", must-revalidate").toString()); 
      out.print("\n");
 
      AustinContext ctx = null;
      // The first check avoids locking once a context exists, and the second, inside the session
      // lock, stops concurrent first requests from replacing each other's context.
      if ((ctx = (AustinContext)session.getAttribute("ctx")) == null) {
        synchronized (session) {
          if ((ctx = (AustinContext)session.getAttribute("ctx")) == null) {
            ctx = new AustinContext();
            session.setAttribute("ctx", ctx);
          }
        }
      }

      // The emitted function sets DELETE_SELECTED_CATALOG_JS on this and returns it, and that
      // return is kept in the global CTG_CONSOLE.
      out.print("\n\nfunction ctg_console()\n{\n  this.DELETE_SELECTED_CATALOG_JS = \"");
      // Escaped because the localized text is printed inside a double-quoted JavaScript string
      // literal.
      out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_DELETE_SELECTED_CATALOG).toString())));
      out.print("\";\n  return this;\n}\n\nvar  CTG_CONSOLE = ctg_console();\n\n");

} catch (Throwable e) {
      while ((out != null) && (out != _originalOut)) out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(e);
      // After the writers are unwound and handlePageException has dealt with the Throwable, no
      // further output is written.
      return;
    }
  }
}
