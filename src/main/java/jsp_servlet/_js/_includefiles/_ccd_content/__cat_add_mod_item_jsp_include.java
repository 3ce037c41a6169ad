/*
 * Writes a JavaScript include that gives catalog item pages the localized
 * GENERAL_JAVASCRIPT_SURE_TO_DEL_ITEM message through the global CAT_ADD_MOD_ITEM. Each request
 * may set a Cache-Control header from the max_js_timeout setting. It then takes the AustinContext
 * stored in the session as "ctx", creating it once if absent, and uses it to resolve the message.
 * The two staleness methods hand the JSP resource path, a fixed timestamp and a version string to
 * WebLogic's StaleChecker.
 */
package jsp_servlet._js._includefiles._ccd_content;

import common.context.AustinContext;
import common.locale.ResourceList;
import common.util.Configuration;
import common.util.StringUtils;

import java.io.IOException;

import javax.servlet.ServletException;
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

public final class __cat_add_mod_item_jsp_include extends JspBase implements StaleIndicator
{
  /**
   * Gets the StaleChecker from the servlet context and returns true only when it reports the JSP
   * resource stale for the embedded timestamp and version string.
   */
  public boolean _isStale() {
    StaleChecker checker = (StaleChecker)getServletConfig().getServletContext();
    Object compileTimes = null;
    long compileTime = 0L;
    if (checker.isResourceStale("/js/includefiles/ccd_content/cat_add_mod_item_jsp_include.jsp", 1112127065000L, "7.0.2.0")) {
      return true;
    }
    return false;
  }

  /**
   * A static twin of _isStale that takes the checker as a parameter instead of reading it from
   * this servlet's config.
   */
  public static boolean _staticIsStale(StaleChecker checker)
  {
    Object compileTimes = null;
    long compileTime = 0L;
    if (checker.isResourceStale("/js/includefiles/ccd_content/cat_add_mod_item_jsp_include.jsp", 1112127065000L, "7.0.2.0")) {
      return true;
    }
    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
    PageContext pageContext = null;
    getServletConfig().getServletContext();
    Object compileTimes = null;
    HttpSession session = null;
    JspFactory factory = JspFactory.getDefaultFactory();

    // The page context is created with no error page, a session, an 8192-byte buffer and
    // autoflush, so long output is flushed as it fills rather than failing.
    pageContext = factory.getPageContext(this, request, response, null, true, 8192, true);
    response.setHeader("Content-Type", "text/html; charset=UTF8");

    JspWriter out = pageContext.getOut();
    // The catch block compares against this reference to unwind any pushed body writers.
    JspWriter _originalOut = out;

    // Creating the session here guarantees the "ctx" attribute lookup below has a session to read.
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
     // A value of "0", also the default when the key is unset, leaves caching headers alone. For
     // example, "600" becomes "max-age=600, must-revalidate".
     if (!Configuration.getValue("max_js_timeout", "0").equals("0")) response.setHeader("Cache-Control", new StringBuffer().append("max-age=").append(Configuration.getValue("max_js_timeout", "0")).append(", must-revalidate").toString()); 
      out.print("\n");
 
      AustinContext ctx = null;
      // The check is repeated inside the session lock so two concurrent requests that both found
      // no context end up sharing one instance.
      if ((ctx = (AustinContext)session.getAttribute("ctx")) == null) {
        synchronized (session) {
          if ((ctx = (AustinContext)session.getAttribute("ctx")) == null) {
            ctx = new AustinContext();
            session.setAttribute("ctx", ctx);
          }
        }
      }

      // The script defines cat_add_mod_item, which sets SURE_TO_DEL_ITEM_JS on this and returns
      // it, and assigns the return to the global CAT_ADD_MOD_ITEM.
      out.print("\n\nfunction cat_add_mod_item()\n{\n  this.SURE_TO_DEL_ITEM_JS = \"");
      // The message is resolved per session context, then escaped because it is printed inside a
      // double-quoted JavaScript string.
      out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SURE_TO_DEL_ITEM).toString())));
      out.print("\";\n  return this;\n}\n\nvar  CAT_ADD_MOD_ITEM = cat_add_mod_item();\n\n");

} catch (Throwable e) {
      while ((out != null) && (out != _originalOut)) out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(e);
      // Reached after the body writers were popped to the original and handlePageException
      // received the Throwable, so the response gets no further output.
      return;
    }
  }
}
