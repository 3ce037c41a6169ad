/*
 * Produces JavaScript that defines datamodelsearchformleftnav(), whose twelve properties carry
 * localized messages (eleven from CATEGORY keys and one from a GENERAL key) and keeps the result
 * in DATAMODELSEARCHFORMLEFTNAV. Each request builds a buffered page context, may add a
 * Cache-Control header from configuration, obtains or lazily creates the session's "ctx"
 * AustinContext under the session lock, and prints the messages escaped inside double-quoted
 * literals. _isStale and _staticIsStale answer the same staleness question for the JSP at a fixed
 * path, one through the servlet's context and the other through a passed-in checker.
 */
package jsp_servlet._js._includefiles._js;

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

public final class __DataModelSearchFormLeftNav_js_include extends JspBase implements StaleIndicator {


    /**
     * Relies on the servlet context also being a StaleChecker, and the cast fails with
     * ClassCastException otherwise; it returns the checker's verdict for the fixed path, stamp and
     * version.
     */
    public boolean _isStale() {
      StaleChecker context;
      context = (StaleChecker) getServletConfig().getServletContext();


      if (context.isResourceStale("/js/includefiles/js/DataModelSearchFormLeftNav_js_include.jsp", 1112127064000L,
         "7.0.2.0")) {
        return true;
      }

      return false;
    }

    /**
     * Callable without an instance; its path, stamp and version literals duplicate those in
     * _isStale and must change together.
     */
    public static boolean _staticIsStale(StaleChecker sc) {
      if (sc.isResourceStale("/js/includefiles/js/DataModelSearchFormLeftNav_js_include.jsp", 1112127064000L,
         "7.0.2.0")) {
        return true;
      }

      return false;
    }

    public void _jspService(HttpServletRequest request,
      HttpServletResponse response)
    throws IOException, ServletException {

      PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
      response.setHeader("Content-Type", "text/html; charset=UTF8");
      JspWriter out = pageContext.getOut();
      JspWriter _originalOut = out;
      // Passing true creates a session if the request has none, so the "ctx" attribute always has
      // a session to live in.
      HttpSession session = request.getSession(true);

      // Everything printed below sits inside this try, so any Throwable is routed to the page
      // context's error handling after nested writers are popped.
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
 // The configuration value is read twice, once to test it against "0" and once for the header;
 // 1800 produces "max-age=1800, must-revalidate", while "0" or a missing key leaves caching
 // headers untouched.
 if (!Configuration.getValue("max_js_timeout", "0").equals("0")) response.setHeader("Cache-Control", "max-age=" + Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
          out.print("\n");

  AustinContext austinContext=(AustinContext) session.getAttribute("ctx");

          if (austinContext==null)
          {
            synchronized(session)
            {

              // The context is re-read inside synchronized(session) because another request may
              // have stored one between the first check and taking the lock, and reusing it keeps
              // one context per session.
              austinContext=(AustinContext)
              session.getAttribute("ctx");

              if (austinContext==null)
              {
                austinContext = new AustinContext();
                session.setAttribute("ctx", austinContext);
              }
            }
          }

          out.print("\n\nfunction datamodelsearchformleftnav()\n{\n  this.NO_VALUE_SPECIFIED_FOR_SPEC_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.CATEGORY_JAVASCRIPT_NO_VALUE_SPECIFIED_FOR_SPEC).toString()));
          out.print("\";\n  this.NO_VALUE_SPECIFIED_FOR_ATTRIBUTE_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.CATEGORY_JAVASCRIPT_NO_VALUE_SPECIFIED_FOR_ATTRIBUTE).toString()));
          out.print("\";\n  this.NO_LOCALE_SELECTED_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.CATEGORY_JAVASCRIPT_NO_LOCALE_SELECTED).toString()));
          out.print("\";\n  this.NO_SPEC_TYPE_SELECTED_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.CATEGORY_JAVASCRIPT_NO_SPEC_TYPE_SELECTED).toString()));
          out.print("\";\n  this.SPEC_NAME_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.CATEGORY_JAVASCRIPT_SPEC_NAME).toString()));
          out.print("\";\n  this.SEARCH_TYPE_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.CATEGORY_JAVASCRIPT_SEARCH_TYPE).toString()));
          out.print("\";\n  this.SPECS_ONLY_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.CATEGORY_JAVASCRIPT_SPECS_ONLY).toString()));
          out.print("\";\n  this.SPECS_AND_ATTRIBUTES_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.CATEGORY_JAVASCRIPT_SPECS_AND_ATTRIBUTES).toString()));
          out.print("\";\n  this.SEARCH_BY_SPEC_TYPE_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.CATEGORY_JAVASCRIPT_SEARCH_BY_SPEC_TYPE).toString()));
          out.print("\";\n  this.SEARCH_BY_LOCALE_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.CATEGORY_JAVASCRIPT_SEARCH_BY_LOCALE).toString()));
          out.print("\";\n  this.ATTRIBUTE_PATH_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.CATEGORY_JAVASCRIPT_ATTRIBUTE_PATH).toString()));
          out.print("\";\n  this.SEARCH_JS = \"");
          // This entry comes from a GENERAL resource key, unlike the CATEGORY keys above; as with
          // them, a null message would throw from toString and land in the catch block.
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.GENERAL_JAVASCRIPT_SEARCH).toString()));
          // Returns the populated object and stores it in DATAMODELSEARCHFORMLEFTNAV for client
          // code.
          out.print("\";\n  return this;\n}\n\nvar  DATAMODELSEARCHFORMLEFTNAV = datamodelsearchformleftnav();\n\n");

      } catch (Throwable e) {
        while ( out != _originalOut && out != null) out = pageContext.popBody();
        ((PageContextImpl) pageContext).handlePageException(e);
      }
    }
}
