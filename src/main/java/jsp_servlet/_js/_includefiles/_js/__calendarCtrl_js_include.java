/*
 * Emits a JavaScript include that defines calendarctrl() and the CALENDARCTRL object, holding five
 * calendar labels looked up through the session's AustinContext. On each request _jspService may
 * first add a Cache-Control header driven by max_js_timeout. It then makes sure an AustinContext
 * is stored in the session under "ctx" and prints the script with each label escaped. _isStale and
 * _staticIsStale check the include's path through a StaleChecker.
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

public final class __calendarCtrl_js_include extends JspBase implements StaleIndicator { 

  /*
   * Reports whether the source JSP has changed since this class was compiled.
   */
  public boolean _isStale() {
     ServletContext context = ((JspBase) this).getServletConfig().getServletContext();
    // Works only when the container's ServletContext is also a StaleChecker; otherwise the cast
    // throws ClassCastException.
    if (((StaleChecker)context).isResourceStale("/js/includefiles/js/calendarCtrl_js_include.jsp", 1112127064000l, "7.0.2.0")) { 
      return true;
    }
    return false;   
  }

  /*
   * Same check as _isStale, run against the given StaleChecker.
   */
  public static boolean _staticIsStale(StaleChecker checker) {
    // The static form takes the checker as an argument, so it needs no servlet instance or config.
    if (checker.isResourceStale("/js/includefiles/js/calendarCtrl_js_include.jsp", 1112127064000l, "7.0.2.0")) { 
      return true;
    }
    return false;   
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException 
  {
    ServletContext application = ((JspBase) this).getServletConfig().getServletContext();
    __calendarCtrl_js_include page = this;
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(
      this, request, response, /* errorPageURL */ null, /* needsSession */true,
      /* buffer */8192, /* autoflush */true);
    response.setHeader("Content-Type","text/html; charset=UTF8");
    JspWriter out = pageContext.getOut();
    JspWriter _originalOut = out;
    // With needsSession true and getSession(true), a session always exists, so the attribute calls
    // below never run on a null session.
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
  // Caching is off only for the exact string "0"; a setting of 600 yields "max-age=600,
  // must-revalidate". The header still reaches the client because only a few newlines have been
  // written, well below the 8192-char buffer that autoflush would send.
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
    // The lock plus the second lookup keep concurrent first requests in one session from each
    // storing their own AustinContext and overwriting one another.
    synchronized (session) {
      ctx = (AustinContext) session.getAttribute("ctx");
      if (ctx == null) {
        ctx = new AustinContext();
        session.setAttribute("ctx", ctx);
      }
    }
    }

      out.print("\n\nfunction calendarctrl()\n{\n  this.CAL_SINCE_JS = \"");
      // Each label goes inside a double-quoted literal, so anything escapeForJS leaves as a raw
      // quote or newline would break the script; a null message throws and lands in the catch
      // block.
      out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_CAL_SINCE).toString())) );
      out.print("\";\n  this.CAL_ON_JS = \"");
      out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_CAL_ON).toString())) );
      out.print("\";\n  this.CAL_UNTIL_JS = \"");
      out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_CAL_UNTIL).toString())) );
      out.print("\";\n  this.CAL_BETWEEN_JS = \"");
      out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_CAL_BETWEEN).toString())) );
      out.print("\";\n  this.SHOW_CALENDAR_JS = \"");
      out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SHOW_CALENDAR).toString())) );
      // calendarctrl() is called without new, so in non-strict script its this is the global
      // object; the five constants become globals and CALENDARCTRL refers to that object.
      out.print("\";\n  return this;\n}\n\nvar  CALENDARCTRL = calendarctrl();\n\n");

    } catch (Throwable e) {
      // Restores out to the page's original writer by popping any pushed bodies, then passes the
      // error to the page context's handler.
      while(out != null && out != _originalOut) {
        out = pageContext.popBody();
      }
      ((PageContextImpl)pageContext).handlePageException(e);
    }
  }

}
