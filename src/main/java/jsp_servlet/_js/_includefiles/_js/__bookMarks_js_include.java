/*
 * Emits a JavaScript include that defines bookmarks() and the BOOKMARKS object, whose four string
 * properties are messages looked up through the session's AustinContext. On each request
 * _jspService may first set a Cache-Control header from max_js_timeout. It then makes sure the
 * session holds an AustinContext under "ctx" and prints the script. _isStale and _staticIsStale
 * apply one StaleChecker test to the include's path.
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

public final class __bookMarks_js_include extends JspBase implements StaleIndicator { 

  /*
   * Reports whether the source JSP has changed since this class was compiled.
   */
  public boolean _isStale() {
     ServletContext context = ((JspBase) this).getServletConfig().getServletContext();
    // The cast assumes the container's ServletContext also implements StaleChecker; if it does
    // not, a ClassCastException is thrown here.
    if (((StaleChecker)context).isResourceStale("/js/includefiles/js/bookMarks_js_include.jsp", 1112127065000l, "7.0.2.0")) { 
      return true;
    }
    return false;   
  }

  /*
   * Same check as _isStale, run against the given StaleChecker.
   */
  public static boolean _staticIsStale(StaleChecker checker) {
    if (checker.isResourceStale("/js/includefiles/js/bookMarks_js_include.jsp", 1112127065000l, "7.0.2.0")) { 
      return true;
    }
    return false;   
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException 
  {
    ServletContext application = ((JspBase) this).getServletConfig().getServletContext();
    __bookMarks_js_include page = this;
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(
      this, request, response, /* errorPageURL */ null, /* needsSession */true,
      /* buffer */8192, /* autoflush */true);
    response.setHeader("Content-Type","text/html; charset=UTF8");
    JspWriter out = pageContext.getOut();
    JspWriter _originalOut = out;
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
  // Any value except the exact string "0" turns caching on; with max_js_timeout set to 3600 the
  // header reads "max-age=3600, must-revalidate". Only about a dozen newlines come before this
  // point, far under the 8192-char autoflush buffer, so headers are still unsent. Output above
  // here that filled the buffer would flush it and the header would be lost.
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
    // Two requests in one session can both see null. Reading the attribute again under the session
    // lock stops the second request from replacing the context the first one stored.
    synchronized (session) {
      ctx = (AustinContext) session.getAttribute("ctx");
      if (ctx == null) {
        ctx = new AustinContext();
        session.setAttribute("ctx", ctx);
      }
    }
    }

      out.print("\n\nfunction bookmarks()\n{\n  this.LOADING_JS = \"");
      // The escaped message is printed between double quotes, so an unescaped quote or line break
      // in it would break the emitted script. A null from getMessage throws here and reaches the
      // catch block.
      out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_LOADING).toString())) );
      out.print("\";\n  this.BOOKMARKS_JS = \"");
      out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_BOOKMARKS).toString())) );
      out.print("\";\n  this.ADD_LINK_JS = \"");
      out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_ADD_LINK).toString())) );
      out.print("\";\n  this.REMOVE_LINK_JS = \"");
      out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_REMOVE_LINK).toString())) );
      // bookmarks() runs without new, so in non-strict script its this is the global object: the
      // constants become globals and BOOKMARKS is that object.
      out.print("\";\n  return this;\n}\n\nvar  BOOKMARKS = bookmarks();\n\n");

    } catch (Throwable e) {
      // Pops nested body writers until out is the page's own writer again, then passes the
      // Throwable to the page context's exception handler.
      while(out != null && out != _originalOut) {
        out = pageContext.popBody();
      }
      ((PageContextImpl)pageContext).handlePageException(e);
    }
  }

}
