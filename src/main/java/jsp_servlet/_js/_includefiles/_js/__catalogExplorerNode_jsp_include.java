/*
 * Emits a JavaScript include defining catalogexplorernode() and the CATALOGEXPLORERNODE object,
 * with two labels taken from the CATEGORY_JAVASCRIPT messages of the session's AustinContext. Each
 * request may first get a Cache-Control header from max_js_timeout. It then ensures the session
 * holds an AustinContext under "ctx" and prints the script with each label escaped. _isStale and
 * _staticIsStale check the include's path with a StaleChecker.
 */
package jsp_servlet._js._includefiles._js;

import common.context.AustinContext;
import common.locale.ResourceList;
import common.util.Configuration;
import common.util.StringUtils;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __catalogExplorerNode_jsp_include extends JspBase implements StaleIndicator { 

  /*
   * Reports whether the source JSP has changed since this class was compiled.
   */
  public boolean _isStale() {
     ServletContext context = ((JspBase) this).getServletConfig().getServletContext();
    // Relies on the container's ServletContext also being a StaleChecker; a different context type
    // makes this cast throw ClassCastException.
    if (((StaleChecker)context).isResourceStale("/js/includefiles/js/catalogExplorerNode_jsp_include.jsp", 1112127065000l, "7.0.2.0")) { 
      return true;
    }
    return false;   
  }

  /*
   * Same check as _isStale, run against the given StaleChecker.
   */
  public static boolean _staticIsStale(StaleChecker checker) {
    if (checker.isResourceStale("/js/includefiles/js/catalogExplorerNode_jsp_include.jsp", 1112127065000l, "7.0.2.0")) { 
      return true;
    }
    return false;   
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException 
  {
    ServletContext application = ((JspBase) this).getServletConfig().getServletContext();
    __catalogExplorerNode_jsp_include page = this;
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(
      this, request, response, /* errorPageURL */ null, /* needsSession */true,
      /* buffer */8192, /* autoflush */true);
    response.setHeader("Content-Type","text/html; charset=UTF8");
    JspWriter out = pageContext.getOut();
    JspWriter _originalOut = out;
    // needsSession is true and getSession(true) creates a session when none exists, so session is
    // non-null for the lookups below.
    HttpSession session = request.getSession(true);
    try {
      ((ServletResponse) response).setContentType("text/html;charset=UTF8");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n");
      out.print("\n\n");
  // Any value other than "0" enables caching; with 1800 the header becomes "max-age=1800,
  // must-revalidate". Setting it this late works only while the buffered output stays under 8192
  // chars, which the few newlines above do.
  if (!Configuration.getValue(
                     "max_js_timeout", "0").equals("0")) {
      //
      // set HTTP header Cache-Control to instruct all caches between the webserver
      // and the user to cache the js for max_js_timeout time
      //
      String cacheControl = new StringBuffer()
                       .append("max-age=")
                       .append(Configuration.getValue("max_js_timeout", "0"))
                       .append(", must-revalidate")
                       .toString();
      response.setHeader("Cache-Control", cacheControl);
  
  }
      out.print("\n");
   AustinContext ctx = (AustinContext) session.getAttribute("ctx");
    if (ctx == null) {
    // Re-checking under the session lock makes concurrent first requests in one session agree on a
    // single stored AustinContext.
    synchronized (session) {
      ctx = (AustinContext) session.getAttribute("ctx");
      if (ctx == null) {
        ctx = new AustinContext();
        session.setAttribute("ctx", ctx);
      }
    }
    }

      out.print("\n\nfunction catalogexplorernode()\n{\n  this.KEY_JS = \"");
      // Both labels are printed inside double quotes, so a raw quote or newline surviving
      // escapeForJS would break the script; a null message throws and reaches the catch block.
      out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_KEY).toString())) );
      out.print("\";\n  this.PATH_JS = \"");
      out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_PATH).toString())) );
      // catalogexplorernode() is called without new, so in non-strict script KEY_JS and PATH_JS
      // land on the global object, which CATALOGEXPLORERNODE then refers to.
      out.print("\";\n  return this;\n}\n\nvar  CATALOGEXPLORERNODE = catalogexplorernode();\n\n");

    } catch (Throwable e) {
      // Unwinds pushed body writers to the page's own writer, then gives the Throwable to the page
      // context's exception handler.
      while(out != null && out != _originalOut) {
        out = pageContext.popBody();
      }
      ((PageContextImpl)pageContext).handlePageException(e);
    }
  }

}
