/*
 * Serves a small JavaScript include that defines a custompages() function setting a
 * CUSTOM_TOOLS_JS string and assigns its result to CUSTOMPAGES. Each request finds or creates the
 * session's AustinContext under the "ctx" attribute, looks up one message through it, escapes it
 * and writes it into the script. The container calls _isStale or _staticIsStale to decide whether
 * to reload this class, and _jspService to produce the response.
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
 * Generates the JavaScript for the custom pages constants.
 */

public final class __customPages_jsp_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


  /**
   * Asks the servlet context, cast to a StaleChecker, whether the source page at this path has
   * changed relative to the recorded timestamp and tag; true tells the container to reload this
   * class.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker sci =
      (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext(); 
    java.util.HashMap map = null;
    long lastModified = 0;
    if (sci.isResourceStale("/js/includefiles/js/customPages_jsp_include.jsp", 1112127065000L, "7.0.2.0")) 
        return true;

    return false;
  }

  /**
   * Same check as _isStale, but it takes the checker as an argument so it can run without an
   * instance.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
    java.util.HashMap map = null;
    long lastModified = 0;
    if (sci.isResourceStale("/js/includefiles/js/customPages_jsp_include.jsp", 1112127065000L, "7.0.2.0")) 
        return true;

    return false;
  }
 
  public void  _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException { 
    getServletConfig().getServletContext(); 
    java.util.HashMap map = null;
    __customPages_jsp_include page = this;
    JspFactory factory = JspFactory.getDefaultFactory();
    // The page context is created before anything is written, because `out` comes from it; the
    // arguments request a session, an 8192-byte buffer and auto-flush.
    PageContext pageContext = factory.getPageContext(this, request, response, null, true, 8192, true);
    
    response.setHeader("Content-Type", "text/html; charset=UTF8");
    JspWriter out = pageContext.getOut();
    // Keeps the top-level writer so the catch block knows how far to unwind nested body writers.
    JspWriter																																page_out = out;
    // Passing true creates a session when none exists, so the "ctx" lookup below always has a
    // session to read.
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
	    
      // The header is sent only when the setting is not "0"; a missing key also yields "0". For
      // example, a value of "600" gives "max-age=600, must-revalidate".
      if ( !timeout.equals("0") ) {
	      response.setHeader("Cache-Control", "max-age=" + Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
      }
      
      out.print("\n");
common.context.AustinContext thisCtx = null;
      
      thisCtx = (AustinContext) session.getAttribute("ctx");

      // Checked once without a lock, then again while holding the session lock, so two
      // simultaneous requests in one session cannot each store their own context; the later one
      // reuses the first.
      if (thisCtx == null) {
        synchronized (session) {
          thisCtx = (AustinContext) session.getAttribute("ctx");
          if (thisCtx == null) {
            thisCtx = new AustinContext();
            session.setAttribute("ctx", thisCtx);
          }
        }
      }

      out.print("\n\nfunction custompages()\n{\n  this.CUSTOM_TOOLS_JS = \"");
      // The message text is passed through escapeForJS before it is placed between the double
      // quotes of the string literal.
      out.print( StringUtils.escapeForJS( thisCtx.getMessage( ResourceList.GENERAL_JAVASCRIPT_CUSTOM_TOOLS ).toString() ) );
      out.print("\";\n  return this;\n}\n\nvar  CUSTOMPAGES = custompages();\n\n");


    }
    catch (Throwable t) {
      // Pops any body writers pushed after page_out, then hands the error to the page context so
      // the container's error handling writes to the top-level writer.
      while (out != null && out != page_out)
        out = pageContext.popBody();
      ((PageContextImpl) pageContext).handlePageException(t);
    }

      
  }

}
