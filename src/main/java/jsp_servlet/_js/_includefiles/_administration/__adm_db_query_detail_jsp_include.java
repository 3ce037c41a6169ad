/*
 * Serves a small JavaScript snippet that exposes one localized message, the
 * ResourceList.ADMINISTRATION_JAVASCRIPT_NO_SQL_SPECIFIED text, to administration page scripts.
 * _jspService sets up a page context and may add a Cache-Control header from configuration. It
 * then finds or creates the session's AustinContext under the "ctx" attribute and writes a
 * function plus the global ADM_DB_QUERY_DETAIL that holds the escaped message. _isStale and
 * _staticIsStale let WebLogic's StaleChecker judge whether the served JSP resource has changed.
 */
package jsp_servlet._js._includefiles._administration;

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

public final class __adm_db_query_detail_jsp_include extends JspBase implements StaleIndicator
{
  /**
   * Casts the servlet context to a StaleChecker and asks whether the JSP resource at the given
   * path is stale against the fixed timestamp and version string. The result is exactly that
   * answer: true if stale, false otherwise.
   */
  public boolean _isStale() {
    StaleChecker checker = (StaleChecker)getServletConfig().getServletContext();
    Object compileTimes = null;
    long compileTime = 0L;
    if (checker.isResourceStale("/js/includefiles/administration/adm_db_query_detail_jsp_include.jsp", 1112127064000L, "7.0.2.0")) {
      return true;
    }
    return false;
  }

  /**
   * Performs the same check as _isStale, but it is static and uses the checker passed in, so it
   * needs no instance of this class.
   */
  public static boolean _staticIsStale(StaleChecker checker)
  {
    Object compileTimes = null;
    long compileTime = 0L;
    if (checker.isResourceStale("/js/includefiles/administration/adm_db_query_detail_jsp_include.jsp", 1112127064000L, "7.0.2.0")) {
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

    // The arguments mean no error page URL, a required session, an 8192-byte buffer and autoflush
    // on, so output past the buffer size is flushed instead of overflowing.
    pageContext = factory.getPageContext(this, request, response, null, true, 8192, true);
    response.setHeader("Content-Type", "text/html; charset=UTF8");

    JspWriter out = pageContext.getOut();
    // Kept so the catch block can pop nested body writers until it is back at this one.
    JspWriter _originalOut = out;

    // Passing true creates a session when the request has none, so session is not null in the
    // lookup below.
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
     // max_js_timeout defaults to "0", which adds no header. Any other value is copied in
     // unchanged, so "3600" gives "max-age=3600, must-revalidate".
     if (!Configuration.getValue("max_js_timeout", "0").equals("0")) response.setHeader("Cache-Control", new StringBuffer().append("max-age=").append(Configuration.getValue("max_js_timeout", "0")).append(", must-revalidate").toString()); 
      out.print("\n");
 
      AustinContext ctx = null;
      // Double-checked lookup. The unlocked read handles the usual case, and the re-read inside
      // the session lock stops two first requests that both saw null from each storing its own
      // AustinContext.
      if ((ctx = (AustinContext)session.getAttribute("ctx")) == null) {
        synchronized (session) {
          if ((ctx = (AustinContext)session.getAttribute("ctx")) == null) {
            ctx = new AustinContext();
            session.setAttribute("ctx", ctx);
          }
        }
      }

      // Emits a function that sets NO_SQL_SPECIFIED_JS on this and returns it, then stores that
      // return in the global ADM_DB_QUERY_DETAIL for page scripts to read.
      out.print("\n\nfunction adm_db_query_detail()\n{\n  this.NO_SQL_SPECIFIED_JS = \"");
      // The localized text is passed through escapeForJS because it lands between the double
      // quotes of a JavaScript string literal.
      out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.ADMINISTRATION_JAVASCRIPT_NO_SQL_SPECIFIED).toString())));
      out.print("\";\n  return this;\n}\n\nvar  ADM_DB_QUERY_DETAIL = adm_db_query_detail();\n\n");

} catch (Throwable e) {
      while ((out != null) && (out != _originalOut)) out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(e);
      // By this point the pushed body writers have been popped back to the original and the
      // Throwable has gone to handlePageException, so nothing more is written.
      return;
    }
  }
}
