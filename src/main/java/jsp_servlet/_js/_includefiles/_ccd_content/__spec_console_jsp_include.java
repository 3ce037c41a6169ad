/*
 * Emits a JavaScript snippet that defines spec_console and a global SPEC_CONSOLE with two
 * localized messages, one asking the user to check a spec to delete and one for deleting the
 * selected spec. Per request it sets headers, including a cache age when max_js_timeout is not
 * "0". It then fetches the session's AustinContext, creating it once if missing, and prints the
 * function with each message escaped for a JS string. The staleness methods defer to the
 * container's StaleChecker for the page path.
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

public final class __spec_console_jsp_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

  public boolean _isStale() {
    // Fails with ClassCastException if the servlet context does not implement StaleChecker.
    weblogic.servlet.jsp.StaleChecker _jspx_stalechecker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
    Object _oldTarget = null;
    long _oldLastModified = 0;
    if ( _jspx_stalechecker.isResourceStale("/js/includefiles/ccd_content/spec_console_jsp_include.jsp", 1112127065000L, "7.0.2.0") ) {
      return true;
    }
    return false;
  }

  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker _jspx_stalechecker) {
    Object _oldTarget = null;
    long _oldLastModified = 0;
    // Lets a caller holding a checker test staleness without a servlet instance.
    if ( _jspx_stalechecker.isResourceStale("/js/includefiles/ccd_content/spec_console_jsp_include.jsp", 1112127065000L, "7.0.2.0") ) {
      return true;
    }
    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
    getServletConfig().getServletContext();
    JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    // The buffered, auto-flushing writer keeps the response open long enough for the Cache-Control
    // header to be added below.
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
// With the setting absent the default "0" applies and no caching header is sent; "120" would give
// "max-age=120, must-revalidate".
if (!(Configuration.getValue( "max_js_timeout", "0" ).equals("0")) )
{ 
response.setHeader("Cache-Control", "max-age=" + Configuration.getValue( "max_js_timeout", "0" ) + ", must-revalidate"); 
}
      out.print("\n");

    AustinContext ctx = null;
    ctx = (AustinContext) session.getAttribute( "ctx");
    if (ctx == null)
    {
      synchronized (session) 
      {
        // Checked again under the session lock so that concurrent first requests in one session
        // end up sharing one stored context.
        ctx = (AustinContext) session.getAttribute( "ctx");
        if (ctx == null)
        {
            ctx = new AustinContext();
            session.setAttribute("ctx", ctx);
        }
      }
    }
      out.print("\n\nfunction spec_console()\n{\n  this.CHECK_SPEC_TO_DELETE_JS = \"");
      // Messages come from the ATTRIBUTE resources here and are escaped for the surrounding
      // double-quoted literal.
      out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage( ResourceList.ATTRIBUTE_JAVASCRIPT_CHECK_SPEC_TO_DELETE).toString())));
      out.print("\";\n  this.DELETE_SELECTED_SPEC_JS = \"");
      out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage( ResourceList.ATTRIBUTE_JAVASCRIPT_DELETE_SELECTED_SPEC).toString())));
      // Called as a plain function in non-strict script, this is the global object, so
      // SPEC_CONSOLE points at it.
      out.print("\";\n  return this;\n}\n\nvar  SPEC_CONSOLE = spec_console();\n\n");
    } catch (java.lang.Throwable __ex) {
      while (out != null && out != _originalOut) out = pageContext.popBody();
      ((PageContextImpl) pageContext).handlePageException(__ex);
    }
  }

}
