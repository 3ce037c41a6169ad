/*
 * Generates a JavaScript snippet that defines spec_map and a global SPEC_MAP holding two localized
 * messages about the selected destination and source attribute. Each request sets the content type
 * and an optional Cache-Control age from max_js_timeout. It then obtains the session-scoped
 * AustinContext, creating and storing it only if absent, and writes the function with each message
 * escaped into a string literal. _isStale and _staticIsStale return the container's verdict on
 * whether the page resource is stale.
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

public final class __spec_map_jsp_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

  public boolean _isStale() {
    // The cast requires a servlet context that implements StaleChecker; any other type throws
    // here.
    weblogic.servlet.jsp.StaleChecker _jspx_stalechecker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
    Object _oldTarget = null;
    long _oldLastModified = 0;
    if ( _jspx_stalechecker.isResourceStale("/js/includefiles/ccd_content/spec_map_jsp_include.jsp", 1112127064000L, "7.0.2.0") ) {
      return true;
    }
    return false;
  }

  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker _jspx_stalechecker) {
    Object _oldTarget = null;
    long _oldLastModified = 0;
    // Static variant taking the checker directly, so no servlet instance is needed.
    if ( _jspx_stalechecker.isResourceStale("/js/includefiles/ccd_content/spec_map_jsp_include.jsp", 1112127064000L, "7.0.2.0") ) {
      return true;
    }
    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
    getServletConfig().getServletContext();
    JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    // Output stays in the 8192-byte buffer, so headers can still be changed after the newlines
    // below.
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
// The header is only added for a setting other than "0"; "900" would produce "max-age=900,
// must-revalidate".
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
        // This second read inside the lock makes sure only one request per session creates and
        // stores the AustinContext.
        ctx = (AustinContext) session.getAttribute( "ctx");
        if (ctx == null)
        {
            ctx = new AustinContext();
            session.setAttribute("ctx", ctx);
        }
      }
    }
      out.print("\n\nfunction spec_map()\n{\n  this.SELECTED_DESTINATION_ATTRIBUTE_JS = \"");
      // Each message is escaped to fit between the quotes; if getMessage returned null, the
      // exception goes to the catch below.
      out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage( ResourceList.CATEGORY_JAVASCRIPT_SELECTED_DESTINATION_ATTRIBUTE).toString())));
      out.print("\";\n  this.SELECTED_SOURCE_ATTRIBUTE_JS = \"");
      out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage( ResourceList.CATEGORY_JAVASCRIPT_SELECTED_SOURCE_ATTRIBUTE).toString())));
      // Invoked without new, so in non-strict script the properties land on the global object,
      // which SPEC_MAP then holds.
      out.print("\";\n  return this;\n}\n\nvar  SPEC_MAP = spec_map();\n\n");
    } catch (java.lang.Throwable __ex) {
      while (out != null && out != _originalOut) out = pageContext.popBody();
      ((PageContextImpl) pageContext).handlePageException(__ex);
    }
  }

}
