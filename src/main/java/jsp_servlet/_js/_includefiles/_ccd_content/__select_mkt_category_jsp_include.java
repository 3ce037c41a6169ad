/*
 * Produces a JavaScript snippet that defines select_mkt_category and a global SELECT_MKT_CATEGORY
 * carrying localized prompts for a search name, a select label and a closed source window. Each
 * request first fixes the content type and, when configuration allows, a cache lifetime. It then
 * reuses the AustinContext stored under "ctx" in the session or creates one. Finally it emits the
 * function text with each message escaped for a JS string. The two staleness methods let the
 * container decide whether the page resource has changed.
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

public final class __select_mkt_category_jsp_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

  public boolean _isStale() {
    // ClassCastException results here if the servlet context is not a StaleChecker.
    weblogic.servlet.jsp.StaleChecker _jspx_stalechecker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
    Object _oldTarget = null;
    long _oldLastModified = 0;
    if ( _jspx_stalechecker.isResourceStale("/js/includefiles/ccd_content/select_mkt_category_jsp_include.jsp", 1112127065000L, "7.0.2.0") ) {
      return true;
    }
    return false;
  }

  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker _jspx_stalechecker) {
    Object _oldTarget = null;
    long _oldLastModified = 0;
    // Static form of _isStale for callers that already hold a checker.
    if ( _jspx_stalechecker.isResourceStale("/js/includefiles/ccd_content/select_mkt_category_jsp_include.jsp", 1112127065000L, "7.0.2.0") ) {
      return true;
    }
    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
    getServletConfig().getServletContext();
    JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    // The session flag matches request.getSession(true) below, which creates a session if none
    // exists.
    PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
    response.setHeader("Content-Type", "text/html; charset=UTF8");
    JspWriter out = pageContext.getOut();
    JspWriter _originalOut = out;
    // The session is where the per-user context lives, so it is created when absent instead of
    // returning null.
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
// Only a setting other than "0" adds caching; with no entry the default "0" leaves Cache-Control
// untouched.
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
        // The attribute is checked again inside the lock because another request on the same
        // session may have stored a context between the first read and entering the block.
        ctx = (AustinContext) session.getAttribute( "ctx");
        if (ctx == null)
        {
            ctx = new AustinContext();
            session.setAttribute("ctx", ctx);
        }
      }
    }
      out.print("\n\nfunction select_mkt_category()\n{\n  this.MUST_ENTER_SEARCH_NAME_JS = \"");
      // Every message passes through escapeForJS so it can be placed between the double quotes
      // written just before it.
      out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage( ResourceList.CATEGORY_JAVASCRIPT_MUST_ENTER_SEARCH_NAME).toString())));
      out.print("\";\n  this.SELECT_JS = \"");
      out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage( ResourceList.CATEGORY_JAVASCRIPT_SELECT).toString())));
      out.print("\";\n  this.SOURCE_WINDOW_CLOSED_JS = \"");
      out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage( ResourceList.CATEGORY_JAVASCRIPT_SOURCE_WINDOW_CLOSED).toString())));
      // Both this line and the one before it write SOURCE_WINDOW_CLOSED_JS; the browser keeps the
      // value printed next, from the GENERAL resource.
      out.print("\";\n  this.SOURCE_WINDOW_CLOSED_JS = \"");
      out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage( ResourceList.GENERAL_JAVASCRIPT_SOURCE_WINDOW_CLOSED).toString())));
      // Calling the function without new in non-strict script sets the properties on the global
      // object, which SELECT_MKT_CATEGORY then holds.
      out.print("\";\n  return this;\n}\n\nvar  SELECT_MKT_CATEGORY = select_mkt_category();\n\n");
    } catch (java.lang.Throwable __ex) {
      while (out != null && out != _originalOut) out = pageContext.popBody();
      ((PageContextImpl) pageContext).handlePageException(__ex);
    }
  }

}
