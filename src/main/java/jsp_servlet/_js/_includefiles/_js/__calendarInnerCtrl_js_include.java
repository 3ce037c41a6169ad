/*
 * Emits a JavaScript include defining calendarinnerctrl() and the CALENDARINNERCTRL object, which
 * carries one date-selection label taken from the session's AustinContext. A request may first
 * receive a Cache-Control header based on max_js_timeout. It then gets or creates the "ctx"
 * session attribute and prints the script with the label escaped. _isStale and _staticIsStale test
 * the include's path through a StaleChecker.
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

public final class __calendarInnerCtrl_js_include extends JspBase implements StaleIndicator { 

  /*
   * Reports whether the source JSP has changed since this class was compiled.
   */
  public boolean _isStale() {
     ServletContext context = ((JspBase) this).getServletConfig().getServletContext();
    // The cast requires the container's ServletContext to implement StaleChecker; otherwise it
    // throws ClassCastException.
    if (((StaleChecker)context).isResourceStale("/js/includefiles/js/calendarInnerCtrl_js_include.jsp", 1112127065000l, "7.0.2.0")) { 
      return true;
    }
    return false;   
  }

  /*
   * Same check as _isStale, run against the given StaleChecker.
   */
  public static boolean _staticIsStale(StaleChecker checker) {
    if (checker.isResourceStale("/js/includefiles/js/calendarInnerCtrl_js_include.jsp", 1112127065000l, "7.0.2.0")) { 
      return true;
    }
    return false;   
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException 
  {
    ServletContext application = ((JspBase) this).getServletConfig().getServletContext();
    __calendarInnerCtrl_js_include page = this;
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
  // The setting is read twice, once for this test and once for the header value. Only the exact
  // string "0" skips the header; 900 gives "max-age=900, must-revalidate". It is still sent
  // because the few newlines written so far have not filled the 8192-char buffer.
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
    // A second lookup inside the session lock stops two simultaneous first requests from each
    // storing a new context and replacing the other's.
    synchronized (session) {
      ctx = (AustinContext) session.getAttribute("ctx");
      if (ctx == null) {
        ctx = new AustinContext();
        session.setAttribute("ctx", ctx);
      }
    }
    }

      out.print("\n\nfunction calendarinnerctrl()\n{\n  this.SELECT_DATE_JS = \"");
      // The label ends up between double quotes, so a raw quote or line break left after escaping
      // would break the script; a null from getMessage throws into the catch block.
      out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SELECT_DATE).toString())) );
      // calendarinnerctrl() is invoked without new, so in non-strict script this is the global
      // object and SELECT_DATE_JS also becomes a global.
      out.print("\";\n  return this;\n}\n\nvar  CALENDARINNERCTRL = calendarinnerctrl();\n\n");

    } catch (Throwable e) {
      // Pops nested body writers back to the original one, then hands the Throwable to the page
      // context's handler.
      while(out != null && out != _originalOut) {
        out = pageContext.popBody();
      }
      ((PageContextImpl)pageContext).handlePageException(e);
    }
  }

}
