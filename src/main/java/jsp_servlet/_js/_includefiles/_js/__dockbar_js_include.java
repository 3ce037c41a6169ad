/*
 * Serves a JavaScript include that defines dockbar(), which sets PAGE_SETUP_ERROR_JS and is
 * assigned to DOCKBAR. Each request ensures the session holds an AustinContext under "ctx". It
 * then fetches the page-setup error text through that context, escapes it and embeds it as a
 * string literal. The container calls _isStale or _staticIsStale when deciding whether to reload
 * the class, and _jspService for each request.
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
 * Generates the JavaScript for the dockbar constants.
 */

public final class __dockbar_js_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


  /**
   * The servlet context is cast to a StaleChecker and asked whether the page at this path differs
   * from the recorded timestamp and tag; true means reload.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker sci =
      (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext(); 
    java.util.HashMap map = null;
    long lastModified = 0;
    if (sci.isResourceStale("/js/includefiles/js/dockbar_js_include.jsp", 1112127065000L, "7.0.2.0")) 
        return true;

    return false;
  }

  /**
   * Performs the same staleness test without an instance, using the checker given by the caller.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
    java.util.HashMap map = null;
    long lastModified = 0;
    if (sci.isResourceStale("/js/includefiles/js/dockbar_js_include.jsp", 1112127065000L, "7.0.2.0")) 
        return true;

    return false;
  }
 
  public void  _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException { 
    getServletConfig().getServletContext(); 
    java.util.HashMap map = null;
    __dockbar_js_include page = this;
    JspFactory factory = JspFactory.getDefaultFactory();
    // Created before any output, since `out` is taken from it; requests a session, an 8192-byte
    // buffer and auto-flush.
    PageContext pageContext = factory.getPageContext(this, request, response, null, true, 8192, true);
    
    response.setHeader("Content-Type", "text/html; charset=UTF8");
    JspWriter out = pageContext.getOut();
    // Remembered so the catch block can unwind back to this writer.
    JspWriter																																page_out = out;
    // Creates a session when needed, so the attribute reads below always have a session.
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
	    
      // When max_js_timeout is "0" or unset, no Cache-Control header is added; a value like "120"
      // produces "max-age=120, must-revalidate".
      if ( !timeout.equals("0") ) {
	      response.setHeader("Cache-Control", "max-age=" + Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
      }
      
      out.print("\n");
common.context.AustinContext thisCtx = null;
      
      thisCtx = (AustinContext) session.getAttribute("ctx");

      // The unlocked read is the fast path. The re-read under the session lock ensures concurrent
      // first requests in one session end up sharing a single stored context.
      if (thisCtx == null) {
        synchronized (session) {
          thisCtx = (AustinContext) session.getAttribute("ctx");
          if (thisCtx == null) {
            thisCtx = new AustinContext();
            session.setAttribute("ctx", thisCtx);
          }
        }
      }

      out.print("\n\nfunction dockbar()\n{\n  this.PAGE_SETUP_ERROR_JS = \"");
      // The message is escaped before it lands inside the double-quoted literal opened by the
      // preceding print.
      out.print( StringUtils.escapeForJS( thisCtx.getMessage( ResourceList.GENERAL_JAVASCRIPT_PAGE_SETUP_ERROR ).toString() ) );
      out.print("\";\n  return this;\n}\n\nvar  DOCKBAR = dockbar();\n\n");


    }
    catch (Throwable t) {
      // Any body writers above page_out are popped first, then the page context's exception
      // handling takes over.
      while (out != null && out != page_out)
        out = pageContext.popBody();
      ((PageContextImpl) pageContext).handlePageException(t);
    }

      
  }

}
