/*
 * Writes a JavaScript snippet that defines attributegroup(), whose ten properties hold localized
 * attribute-group messages, and stores its result in ATTRIBUTEGROUP for client scripts.
 * _jspService sets up a buffered page context, optionally adds a Cache-Control header from
 * configuration, finds or creates the AustinContext stored under the session key "ctx", then
 * prints each message escaped inside a double-quoted literal. _isStale and _staticIsStale both
 * report whether the JSP at the fixed path is out of date against the stamp and version string
 * held here.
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

public final class __AttributeGroup_js_include extends JspBase implements StaleIndicator {


    /**
     * Casts the servlet context to StaleChecker, which throws ClassCastException if the
     * container's context does not implement that interface, and returns true only when the
     * resource is reported stale.
     */
    public boolean _isStale() {
      StaleChecker context;
      context = (StaleChecker) getServletConfig().getServletContext();


      if (context.isResourceStale("/js/includefiles/js/AttributeGroup_js_include.jsp", 1112127064000L,
         "7.0.2.0")) {
        return true;
      }

      return false;
    }

    /**
     * Runs the same check through a caller-supplied checker, so it needs no servlet instance; its
     * path, stamp and version must match those in _isStale.
     */
    public static boolean _staticIsStale(StaleChecker sc) {
      if (sc.isResourceStale("/js/includefiles/js/AttributeGroup_js_include.jsp", 1112127064000L,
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
      // getSession(true) creates a session when none exists, so the context lookup below never
      // sees a null session.
      HttpSession session = request.getSession(true);

      // Any Throwable from this block unwinds nested body writers back to the original writer and
      // then goes to the page context's exception handler.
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
 // No header is set unless max_js_timeout is set and differs from "0", which is also the default
 // for a missing key; a value of 3600 gives "max-age=3600, must-revalidate".
 if (!Configuration.getValue("max_js_timeout", "0").equals("0")) response.setHeader("Cache-Control", "max-age=" + Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
          out.print("\n");

  AustinContext austinContext=(AustinContext) session.getAttribute("ctx");

          if (austinContext==null)
          {
            synchronized(session)
            {

              // A second read under the session lock means concurrent requests on one session
              // cannot each create and store their own context.
              austinContext=(AustinContext)
              session.getAttribute("ctx");

              if (austinContext==null)
              {
                austinContext = new AustinContext();
                session.setAttribute("ctx", austinContext);
              }
            }
          }

          out.print("\n\nfunction attributegroup()\n{\n  this.ATTRIBUTE_PICKER_JS = \"");
          // A null message would make toString throw, and the catch block would handle it.
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_ATTRIBUTE_PICKER).toString()));
          out.print("\";\n  this.ADDING_ATTRIBUTES_TO_COLLECTION_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_ADDING_ATTRIBUTES_TO_COLLECTION).toString()));
          out.print("\";\n  this.DELETING_ATTRIBUTES_FROM_COLLECTION_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_DELETING_ATTRIBUTES_FROM_COLLECTION).toString()));
          out.print("\";\n  this.SPECS_IN_COLLECTION_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_SPECS_IN_COLLECTION).toString()));
          out.print("\";\n  this.REMOVE_SELECTED_SPECS_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_REMOVE_SELECTED_SPECS).toString()));
          out.print("\";\n  this.REMOVE_SELECTED_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_REMOVE_SELECTED).toString()));
          out.print("\";\n  this.ATTRIBUTES_IN_COLLECTION_FOR_SPEC_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_ATTRIBUTES_IN_COLLECTION_FOR_SPEC).toString()));
          out.print("\";\n  this.REMOVE_SELECTED_ATTRIBUTES_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_REMOVE_SELECTED_ATTRIBUTES).toString()));
          out.print("\";\n  this.REMOVE_ALL_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_REMOVE_ALL).toString()));
          out.print("\";\n  this.VIEW_ATTRIBUTES_IN_SPEC_JS = \"");
          out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_VIEW_ATTRIBUTES_IN_SPEC).toString()));
          out.print("\";\n  return this;\n}\n\nvar  ATTRIBUTEGROUP = attributegroup();\n\n");

      } catch (Throwable e) {
        while ( out != _originalOut && out != null) out = pageContext.popBody();
        ((PageContextImpl) pageContext).handlePageException(e);
      }
    }
}
