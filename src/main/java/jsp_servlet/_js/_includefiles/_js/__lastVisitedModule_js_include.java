/*
 * Serves a JavaScript include that defines lastvisitedmodule(), which sets LAST_VISITED_JS and is
 * assigned to LASTVISITEDMODULE. On each request it makes sure the session carries an
 * AustinContext under "ctx". It then looks up the last-visited text through that context and
 * writes it, escaped, as a string literal. The container uses _isStale or _staticIsStale for
 * reload decisions and _jspService to serve requests.
 */
package jsp_servlet._js._includefiles._js;

import common.context.AustinContext;
import common.locale.ResourceList;
import common.util.Configuration;
import common.util.StringUtils;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.PageContextImpl;

/**
 * Generates the JavaScript for the last visited constants
 */

public final class __lastVisitedModule_js_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


  /**
   * Checks, through the servlet context cast to a StaleChecker, whether the page at this path has
   * changed from the recorded timestamp and tag; true signals that a reload is needed.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker sci =
      (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext(); 
    java.util.HashMap map = null;
    long lastModified = 0;
    if (sci.isResourceStale("/js/includefiles/js/lastVisitedModule_js_include.jsp", 1112127064000L, "7.0.2.0")) 
        return true;

    return false;
  }

  /**
   * Static version of the staleness check for callers that hold a checker but no instance.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
    java.util.HashMap map = null;
    long lastModified = 0;
    if (sci.isResourceStale("/js/includefiles/js/lastVisitedModule_js_include.jsp", 1112127064000L, "7.0.2.0")) 
        return true;

    return false;
  }
 
  public void  _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException { 
    getServletConfig().getServletContext(); 
    java.util.HashMap map = null;
    __lastVisitedModule_js_include page = this;
    JspFactory factory = JspFactory.getDefaultFactory();
    // The context must exist before writing, because the writer comes from it; it asks for a
    // session, an 8192-byte buffer and auto-flush.
    PageContext pageContext = factory.getPageContext(this, request, response, null, true, 8192, true);
    
    response.setHeader("Content-Type", "text/html; charset=UTF8");
    JspWriter out = pageContext.getOut();
    // Top-level writer, kept as the stopping point when the catch block unwinds.
    JspWriter																																page_out = out;
    // Passing true means a session is created on demand, so the "ctx" reads below never lack a
    // session.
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
    
      String timeout = Configuration.getValue("max_js_timeout", "0");
	    
      // No header is set when the setting is "0" or missing; for example "900" yields
      // "max-age=900, must-revalidate".
      if ( !timeout.equals("0") ) {
	      response.setHeader("Cache-Control", "max-age=" + Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
      }
      
      out.print("\n");
common.context.AustinContext thisCtx = null;
      
      thisCtx = (AustinContext) session.getAttribute("ctx");

      // The re-check inside the session lock makes concurrent first requests from one session
      // share one context instead of each storing a new one.
      if (thisCtx == null) {
        synchronized (session) {
          thisCtx = (AustinContext) session.getAttribute("ctx");
          if (thisCtx == null) {
            thisCtx = new AustinContext();
            session.setAttribute("ctx", thisCtx);
          }
        }
      }

      out.print("\n\nfunction lastvisitedmodule()\n{\n  this.LAST_VISITED_JS = \"");
      // escapeForJS is applied to the message before it is written inside the double-quoted
      // literal.
      out.print( StringUtils.escapeForJS( thisCtx.getMessage( ResourceList.GENERAL_JAVASCRIPT_LAST_VISITED ).toString() ) );
      out.print("\";\n  return this;\n}\n\nvar  LASTVISITEDMODULE = lastvisitedmodule();\n\n");


    }
    catch (Throwable t) {
      // Pops nested body writers down to page_out, then passes the throwable to the page context
      // to handle.
      while (out != null && out != page_out)
        out = pageContext.popBody();
      ((PageContextImpl) pageContext).handlePageException(t);
    }

      
  }

}
