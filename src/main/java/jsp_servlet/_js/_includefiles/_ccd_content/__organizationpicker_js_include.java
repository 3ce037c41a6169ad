/*
 * Serves a JavaScript snippet that defines an organizationpicker function and a global
 * ORGANIZATIONPICKER holding one localized label, SELECT_JS, taken from the session's
 * AustinContext. _jspService sets the headers first, with an optional Cache-Control lifetime from
 * configuration. It then finds or creates the shared context in the session and writes the script
 * with the message escaped into a string literal. _isStale and _staticIsStale pass the container's
 * staleness verdict for the page resource straight through.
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

import weblogic.servlet.jsp.PageContextImpl;

public final class __organizationpicker_js_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

  public boolean _isStale() {
    // The servlet context must implement StaleChecker, or this cast throws ClassCastException.
    weblogic.servlet.jsp.StaleChecker _jspx_stalechecker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
    Object _oldTarget = null;
    long _oldLastModified = 0;
    if ( _jspx_stalechecker.isResourceStale("/js/includefiles/ccd_content/organizationpicker_js_include.jsp", 1112127065000L, "7.0.2.0") ) {
      return true;
    }
    return false;
  }

  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker _jspx_stalechecker) {
    Object _oldTarget = null;
    long _oldLastModified = 0;
    // Gives the same verdict as _isStale, but the caller supplies the checker, so no servlet
    // instance is needed.
    if ( _jspx_stalechecker.isResourceStale("/js/includefiles/ccd_content/organizationpicker_js_include.jsp", 1112127065000L, "7.0.2.0") ) {
      return true;
    }
    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
    getServletConfig().getServletContext();
    JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    // The 8192-byte buffer holds the leading newlines, so the response is not committed yet and
    // the headers set below still take effect.
    PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
    response.setHeader("Content-Type", "text/html; charset=UTF8");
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
// The setting defaults to "0" when absent, and "0" means no header; a value of "3600" gives
// "max-age=3600, must-revalidate".
if (!(Configuration.getValue( "max_js_timeout", "0" ).equals("0")) )
{ 
response.setHeader("Cache-Control", "max-age=" + Configuration.getValue( "max_js_timeout", "0" ) + ", must-revalidate"); 
}
      out.print("\n");

    AustinContext ctx = null;
    ctx = (AustinContext) session.getAttribute( "ctx");
    if (ctx == null)
    {
      // The second read under the session lock keeps two concurrent requests in one session from
      // each storing a new AustinContext.
      synchronized (session) 
      {
        ctx = (AustinContext) session.getAttribute( "ctx");
        if (ctx == null)
        {
            ctx = new AustinContext();
            session.setAttribute("ctx", ctx);
        }
      }
    }
      out.print("\n\nfunction organizationpicker()\n{\n  this.SELECT_JS = \"");
      // Escaping lets the message sit inside the double-quoted literal opened above; if getMessage
      // returned null, toString would throw and the catch below would handle it.
      out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage( ResourceList.CATEGORY_JAVASCRIPT_SELECT).toString())));
      // The function is called without new, so in non-strict browser script this is the global
      // object and ORGANIZATIONPICKER refers to it.
      out.print("\";\n  return this;\n}\n\nvar  ORGANIZATIONPICKER = organizationpicker();\n\n");
    } catch (java.lang.Throwable __ex) {
      while (out != null && out != _originalOut) out = pageContext.popBody();
      ((PageContextImpl) pageContext).handlePageException(__ex);
    }
  }

}
