/*
 * Writes out a JavaScript snippet defining select_spec_attrib and a global SELECT_SPEC_ATTRIB,
 * whose only property is a localized message for a closed source window. The service method orders
 * its work: headers, an optional Cache-Control age from the max_js_timeout setting, then the
 * session's AustinContext, found or created. Last comes the script body with each message escaped
 * for a JS string. _isStale and _staticIsStale hand the staleness check for the page path to the
 * container's StaleChecker.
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

public final class __select_spec_attrib_jsp_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

  public boolean _isStale() {
    // Needs the servlet context to implement StaleChecker; otherwise the cast fails at runtime.
    weblogic.servlet.jsp.StaleChecker _jspx_stalechecker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
    Object _oldTarget = null;
    long _oldLastModified = 0;
    if ( _jspx_stalechecker.isResourceStale("/js/includefiles/ccd_content/select_spec_attrib_jsp_include.jsp", 1112127064000L, "7.0.2.0") ) {
      return true;
    }
    return false;
  }

  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker _jspx_stalechecker) {
    Object _oldTarget = null;
    long _oldLastModified = 0;
    // Same check as the instance method, usable when only the checker is at hand.
    if ( _jspx_stalechecker.isResourceStale("/js/includefiles/ccd_content/select_spec_attrib_jsp_include.jsp", 1112127064000L, "7.0.2.0") ) {
      return true;
    }
    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
    getServletConfig().getServletContext();
    JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    // Headers are set after this call; the buffer keeps output uncommitted until it fills or
    // flushes.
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
// A configured value such as "600" becomes "max-age=600, must-revalidate"; the default "0" skips
// the header.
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
        // Double check under the session lock so a single AustinContext is stored per session even
        // with concurrent requests.
        ctx = (AustinContext) session.getAttribute( "ctx");
        if (ctx == null)
        {
            ctx = new AustinContext();
            session.setAttribute("ctx", ctx);
        }
      }
    }
      out.print("\n\nfunction select_spec_attrib()\n{\n  this.SOURCE_WINDOW_CLOSED_JS = \"");
      // The escaped message must fit inside the double-quoted literal; a null message would throw
      // here and reach the page exception handler.
      out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage( ResourceList.CATEGORY_JAVASCRIPT_SOURCE_WINDOW_CLOSED).toString())));
      // Assigns SOURCE_WINDOW_CLOSED_JS a second time, so the value printed next, from the GENERAL
      // resource, is the one the script keeps.
      out.print("\";\n  this.SOURCE_WINDOW_CLOSED_JS = \"");
      out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage( ResourceList.GENERAL_JAVASCRIPT_SOURCE_WINDOW_CLOSED).toString())));
      // Without new, the function's this is the global object in non-strict browser script, and
      // SELECT_SPEC_ATTRIB refers to that object.
      out.print("\";\n  return this;\n}\n\nvar  SELECT_SPEC_ATTRIB = select_spec_attrib();\n\n");
    } catch (java.lang.Throwable __ex) {
      while (out != null && out != _originalOut) out = pageContext.popBody();
      ((PageContextImpl) pageContext).handlePageException(__ex);
    }
  }

}
