/*
 * Serves a JavaScript fragment defining ccdtree, whose properties hold JS-escaped localized
 * messages for the tree script: loading, out-of-bounds add and index, call error, item or parent
 * already added, and the CTR cases. It also defines a variable CCDTREE holding the function's
 * result. Per request it obtains a page context and session, sets an optional Cache-Control header
 * from max_js_timeout, and reuses or creates the session's AustinContext under ctx to look up each
 * message. The staleness methods let the container compare the resource path against a fixed
 * timestamp and version string.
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

public final class __ccdTree_js_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

  /**
   * Casting the servlet context to StaleChecker assumes the container's context implements it.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();

    if (checker.isResourceStale("/js/includefiles/js/ccdTree_js_include.jsp", 1112127064000L, "7.0.2.0")) {
      return true;
    }

    return false;
  }

  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    if (checker.isResourceStale("/js/includefiles/js/ccdTree_js_include.jsp", 1112127064000L, "7.0.2.0")) {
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

      // No header is added while max_js_timeout is unset or 0; a value of 120 gives max-age=120,
      // must-revalidate.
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
      	// Locking the session and checking ctx a second time means concurrent first requests in
      	// one session end up sharing one AustinContext.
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

      // All keys here are GENERAL_ ones; LOADING_JS matches the catalog explorer's LOADING_JS text
      // because both use GENERAL_JAVASCRIPT_LOADING.
      out.print("\n\nfunction ccdtree()\n{\n  this.LOADING_JS = \"");
      // A null message would make toString throw, and that Throwable is handled by the catch block
      // rather than escaping the method.
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_LOADING).toString()));
      out.print("\";\n  this.ADD_OUT_OF_BOUNDS_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_ADD_OUT_OF_BOUNDS).toString()));
      out.print("\";\n  this.PARENT_ALREADY_ADDED_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_PARENT_ALREADY_ADDED).toString()));
      out.print("\";\n  this.IDX_OUT_OF_BOUNDS_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_IDX_OUT_OF_BOUNDS).toString()));
      out.print("\";\n  this.CALL_ERROR_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_CALL_ERROR).toString()));
      out.print("\";\n  this.ITEM_ALREADY_ADDED_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_ITEM_ALREADY_ADDED).toString()));
      out.print("\";\n  this.ADD_CTR_ON_NON_CTR_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_ADD_CTR_ON_NON_CTR).toString()));
      out.print("\";\n  this.CAN_NOT_ADD_CTR_TO_SELF_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_CAN_NOT_ADD_CTR_TO_SELF).toString()));
      out.print("\";\n  this.CTR_ALREADY_ADDED_JS = \"");
      out.print(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_CTR_ALREADY_ADDED).toString()));
      // Ends the function with return this and binds its result to CCDTREE.
      out.print("\";\n  return this;\n}\n\nvar  CCDTREE = ccdtree();\n\n");
    } catch (Throwable e) {
      // Pops any pushed body writers so out matches the original writer, then lets the page
      // context handle the exception.
      while ((out != null) && (out != _jspx_out)) { out = pageContext.popBody(); }
      ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(e);
    }
  }
}
