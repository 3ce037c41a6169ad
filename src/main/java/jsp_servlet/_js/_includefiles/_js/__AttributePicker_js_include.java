/*
 * Serves JavaScript that defines attributepicker(), which sets fourteen properties to localized
 * attribute-picker messages and assigns the result to ATTRIBUTEPICKER. A request runs through
 * page-context setup, an optional Cache-Control header and a find-or-create of the session's "ctx"
 * AustinContext, and then reaches the printed script, where each message is escaped and wrapped in
 * double quotes. The two staleness methods compare the JSP at a fixed path against the stamp and
 * version stored in this class.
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

public final class __AttributePicker_js_include extends JspBase implements StaleIndicator {


    /**
     * Returns true only when the container's StaleChecker, reached by casting the servlet context,
     * reports this JSP's path stale against the stored stamp and version.
     */
    public boolean _isStale() {
      StaleChecker context;
      context = (StaleChecker) getServletConfig().getServletContext();


      if (context.isResourceStale("/js/includefiles/js/AttributePicker_js_include.jsp", 1112127065000L,
         "7.0.2.0")) {
        return true;
      }

      return false;
    }

    /**
     * This static variant takes the checker as a parameter, so it works before any instance
     * exists; keep its arguments in step with _isStale.
     */
    public static boolean _staticIsStale(StaleChecker sc) {
      if (sc.isResourceStale("/js/includefiles/js/AttributePicker_js_include.jsp", 1112127065000L,
         "7.0.2.0")) {
        return true;
      }

      return false;
    }

    public void _jspService(HttpServletRequest request,
      HttpServletResponse response)
    throws IOException, ServletException {

      // The arguments request session use, an 8192-character buffer and autoflush, so the script
      // is buffered and flushed as the buffer fills rather than overflowing.
      PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
      response.setHeader("Content-Type", "text/html; charset=UTF8");
      JspWriter out = pageContext.getOut();
      JspWriter _originalOut = out;
      HttpSession session = request.getSession(true);

      // Failures anywhere below, including runtime errors, are caught as Throwable; the catch pops
      // any pushed body writers before handing the error to the page context.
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
 // Caching is opt-in: the lookup defaults to "0", and only a different value is copied into
 // max-age, so 600 becomes "max-age=600, must-revalidate".
 if (!Configuration.getValue("max_js_timeout", "0").equals("0")) response.setHeader("Cache-Control", "max-age=" + Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
          out.print("\n");

  AustinContext austinContext=(AustinContext) session.getAttribute("ctx");

          // The creation is double-checked: the unlocked read covers the common case, and the
          // locked re-read stops two simultaneous requests from replacing each other's context.
          if (austinContext==null)
          {
            synchronized(session)
            {

              austinContext=(AustinContext)
              session.getAttribute("ctx");

              if (austinContext==null)
              {
                austinContext = new AustinContext();
                session.setAttribute("ctx", austinContext);
              }
            }
          }

          out.print("\n\nfunction attributepicker()\n{\n  this.NO_SEARCH_RESULTS_FOUND_JS = \"");
          // Each lookup is converted with toString and passed through escapeForJS before it sits
          // between the printed double quotes; a null result would throw here and reach the catch
          // block.
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_NO_SEARCH_RESULTS_FOUND).toString()));
          out.print("\";\n  this.RESULT_SELECT_FROM_SPECS_TO_COLLECTION_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_RESULT_SELECT_FROM_SPECS_TO_COLLECTION).toString()));
          out.print("\";\n  this.PLEASE_SELECT_ATTRIBUTES_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_PLEASE_SELECT_ATTRIBUTES).toString()));
          out.print("\";\n  this.SEARCHING_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_SEARCHING).toString()));
          out.print("\";\n  this.SELECT_ALL_RESULTS_FOR_SPEC_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_SELECT_ALL_RESULTS_FOR_SPEC).toString()));
          out.print("\";\n  this.SELECT_ALL_RESULTS_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_SELECT_ALL_RESULTS).toString()));
          out.print("\";\n  this.SELECT_SPEC_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_SELECT_SPEC).toString()));
          out.print("\";\n  this.SELECT_RESULTS_FOR_LOCALIZED_ATTRIBUTE_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_SELECT_RESULTS_FOR_LOCALIZED_ATTRIBUTE).toString()));
          out.print("\";\n  this.SELECT_LOCALIZE_ATTRIBUTE_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_SELECT_LOCALIZE_ATTRIBUTE).toString()));
          out.print("\";\n  this.SELECT_ATTRIBUTE_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_SELECT_ATTRIBUTE).toString()));
          out.print("\";\n  this.ADD_SELECTED_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_ADD_SELECTED).toString()));
          out.print("\";\n  this.LOADING_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_LOADING).toString()));
          out.print("\";\n  this.SELECTED_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_SELECTED).toString()));
          out.print("\";\n  this.ALL_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_ALL).toString()));
          // Ends the script by returning the filled object and binding it to ATTRIBUTEPICKER, the
          // name client code references.
          out.print("\";\n  return this;\n}\n\nvar  ATTRIBUTEPICKER = attributepicker();\n\n");

      } catch (Throwable e) {
        while ( out != _originalOut && out != null) out = pageContext.popBody();
        ((PageContextImpl) pageContext).handlePageException(e);
      }
    }
}
