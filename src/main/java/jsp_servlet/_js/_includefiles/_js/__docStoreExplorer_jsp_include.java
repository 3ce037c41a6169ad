/*
 * Serves a JavaScript include that defines a docstoreexplorer() function and assigns its result to
 * DOCSTOREEXPLORER. The function sets five strings: LOADING_JS, DOCUMENTS_JS, REFRESH_JS,
 * EXCEPTION_OCCURRED_JS and UNEXPECTED_EXCEPTION_JS. Each request finds or creates the session's
 * AustinContext under "ctx" and fetches each text through it in that order. Each text is escaped
 * and written into the script. The container uses _isStale or _staticIsStale to decide on
 * reloading, and _jspService to build the response.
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
 * Generates the JavaScript for the document store explorer constants.
 */

public final class __docStoreExplorer_jsp_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


  /**
   * Returns true when the StaleChecker, obtained by casting the servlet context, reports that the
   * page at this path no longer matches the recorded timestamp and tag.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker sci =
      (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext(); 
    java.util.HashMap map = null;
    long lastModified = 0;
    if (sci.isResourceStale("/js/includefiles/js/docStoreExplorer_jsp_include.jsp", 1112127065000L, "7.0.2.0")) 
        return true;

    return false;
  }

  /**
   * Static form of the staleness check; the caller supplies the checker, so no instance is needed.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
    java.util.HashMap map = null;
    long lastModified = 0;
    if (sci.isResourceStale("/js/includefiles/js/docStoreExplorer_jsp_include.jsp", 1112127065000L, "7.0.2.0")) 
        return true;

    return false;
  }
 
  public void  _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException { 
    getServletConfig().getServletContext(); 
    java.util.HashMap map = null;
    __docStoreExplorer_jsp_include page = this;
    JspFactory factory = JspFactory.getDefaultFactory();
    // Must come first, since the writer and error handling below both depend on this context; it
    // asks for a session, an 8192-byte buffer and auto-flush.
    PageContext pageContext = factory.getPageContext(this, request, response, null, true, 8192, true);
    
    response.setHeader("Content-Type", "text/html; charset=UTF8");
    JspWriter out = pageContext.getOut();
    // Marks the base writer; the catch block pops back to it.
    JspWriter																																page_out = out;
    // With true, a session is created if the request has none, so the context lookup never runs
    // against a missing session.
    HttpSession session = request.getSession(true);
    try {

      
      response.setContentType("text/html;charset=UTF8");
      // These prints only emit leading newlines ahead of the script.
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
	    
      // Caching is left untouched when max_js_timeout is absent or "0"; any other value, such as
      // "300", yields "Cache-Control: max-age=300, must-revalidate".
      if ( !timeout.equals("0") ) {
	      response.setHeader("Cache-Control", "max-age=" + Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
      }
      
      out.print("\n");
common.context.AustinContext thisCtx = null;
      
      thisCtx = (AustinContext) session.getAttribute("ctx");

      // A second read inside the session lock stops two concurrent requests in the same session
      // from both creating a context; whichever enters second finds the one already stored.
      if (thisCtx == null) {
        synchronized (session) {
          thisCtx = (AustinContext) session.getAttribute("ctx");
          if (thisCtx == null) {
            thisCtx = new AustinContext();
            session.setAttribute("ctx", thisCtx);
          }
        }
      }

      // Each property assignment opens a double-quoted literal. The escaped message is printed
      // next, and the following print closes the quote and starts the next property.
      out.print("\n\nfunction docstoreexplorer()\n{\n  this.LOADING_JS = \"");
      out.print( StringUtils.escapeForJS( thisCtx.getMessage( ResourceList.GENERAL_JAVASCRIPT_LOADING ).toString() ) );
      out.print("\";\n  this.DOCUMENTS_JS = \"");
      out.print( StringUtils.escapeForJS( thisCtx.getMessage( ResourceList.GENERAL_JAVASCRIPT_DOCUMENTS ).toString() ) );
      out.print("\";\n  this.REFRESH_JS = \"");
      out.print( StringUtils.escapeForJS( thisCtx.getMessage( ResourceList.GENERAL_JAVASCRIPT_REFRESH ).toString() ) );
      out.print("\";\n  this.EXCEPTION_OCCURRED_JS = \"");
      out.print( StringUtils.escapeForJS( thisCtx.getMessage( ResourceList.GENERAL_JAVASCRIPT_EXCEPTION_OCCURRED ).toString() ) );
      out.print("\";\n  this.UNEXPECTED_EXCEPTION_JS = \"");
      out.print( StringUtils.escapeForJS( thisCtx.getMessage( ResourceList.GENERAL_JAVASCRIPT_UNEXPECTED_EXCEPTION ).toString() ) );
      // The last print closes the final literal, returns the object and stores it in
      // DOCSTOREEXPLORER.
      out.print("\";\n  return this;\n}\n\nvar  DOCSTOREEXPLORER = docstoreexplorer();\n\n");


    }
    catch (Throwable t) {
      // Unwinds nested body writers to page_out before delegating the failure to the page
      // context's exception handling.
      while (out != null && out != page_out)
        out = pageContext.popBody();
      ((PageContextImpl) pageContext).handlePageException(t);
    }

      
  }

}
