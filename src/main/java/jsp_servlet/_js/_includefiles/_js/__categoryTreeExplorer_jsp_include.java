/*
 * Serves a short JavaScript fragment defining categorytreeexplorer, which sets a single property,
 * HIERARCHY_JS, to the JS-escaped localized hierarchy message, and a variable CATEGORYTREEEXPLORER
 * holding its result. Request setup, the optional Cache-Control header, the lazily created session
 * context and the error handling follow the same steps as the catalog explorer script, differing
 * only in resource path and output.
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

public final class __categoryTreeExplorer_jsp_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

  /**
   * Both staleness checks name categoryTreeExplorer_jsp_include.jsp with the same timestamp and
   * version string as the other includes.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();

    if (checker.isResourceStale("/js/includefiles/js/categoryTreeExplorer_jsp_include.jsp", 1112127064000L, "7.0.2.0")) {
      return true;
    }

    return false;
  }

  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    if (checker.isResourceStale("/js/includefiles/js/categoryTreeExplorer_jsp_include.jsp", 1112127064000L, "7.0.2.0")) {
      return true;
    }

    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException
  {
    getServletConfig().getServletContext();
    javax.servlet.jsp.JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;

    _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
    pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
    response.setHeader("Content-Type", "text/html; charset=UTF8");
    out = pageContext.getOut();
    _jspx_out = out;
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

      // A configured max_js_timeout other than 0, for example 600, yields Cache-Control:
      // max-age=600, must-revalidate; the default 0 sends no such header.
      if (!Configuration.getValue("max_js_timeout", "0").equals("0")) {
       
      	response.setHeader("Cache-Control",
      		"max-age=" + Configuration.getValue("max_js_timeout", "0")
      		+ ", must-revalidate");
      }
      out.print("\n");

      AustinContext context = null;
        
      context = (AustinContext) session.getAttribute("ctx");
      
      if (context == null)
      {
      	// Re-reading ctx under the session lock keeps two concurrent first requests in one session
      	// from storing two different contexts.
      	synchronized (session)
      	{
      	  context = (AustinContext) session.getAttribute("ctx");
      	
  	  	  if (context == null)
      	  {
      		context = new AustinContext();
  	  		session.setAttribute("ctx",context);
      	  }
    	}
  	  }
      // The message text goes inside a double-quoted literal, which is why it passes through
      // escapeForJS before printing.
      out.print("\n\nfunction categorytreeexplorer()\n{\n  this.HIERARCHY_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.CATEGORY_JAVASCRIPT_HIERARCHY).toString()));
      out.print("\";\n  return this;\n}\n\nvar  CATEGORYTREEEXPLORER = categorytreeexplorer();\n\n");
    } catch (Throwable e) {
      // Unwinds nested body writers back to the original before passing the Throwable to the page
      // context's handler.
      while ((out != null) && (out != _jspx_out)) { out = pageContext.popBody(); }
      ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(e);
    }
  }
}
