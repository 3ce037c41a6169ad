/*
 * Writes a JavaScript snippet whose address() function holds two localized supplier messages and
 * whose result is stored in ADDRESS. Each request may add a Cache-Control header from
 * max_js_timeout. It then resolves both messages through the AustinContext kept in the session as
 * "ctx", creating and storing one when none exists yet.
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

public final class __address_js_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Asks the servlet context, cast to StaleChecker, whether this JSP resource has changed from
     * the recorded values, and returns its answer.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker application = (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();
        Object page = null;
        long[] timestamps = null;

        if (application.isResourceStale("/js/includefiles/js/address_js_include.jsp", 1112127065000L, "7.0.2.0"))
            return true;

        return false;
    }

    /**
     * Is the static twin of _isStale, taking the StaleChecker as an argument.
     */
    static public boolean _staticIsStale (weblogic.servlet.jsp.StaleChecker application) {
        Object page = null;
        long[] timestamps = null;

        if (application.isResourceStale("/js/includefiles/js/address_js_include.jsp", 1112127065000L, "7.0.2.0"))
            return true;

        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        this.getServletConfig().getServletContext();
        Object page = this;
        // Opens the page context with a session and an auto-flushing 8192-character buffer, so the
        // headers below must be set before the buffer fills.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        response.setHeader("Content-Type","text/html; charset=UTF8");
        JspWriter out = pageContext.getOut();
        JspWriter _originalOut = out;

        HttpSession session = request.getSession(true);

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

                                  // Leaves caching headers untouched when max_js_timeout is "0" or
                                  // unset; otherwise "1800", for example, produces "max-age=1800,
                                  // must-revalidate".
                                  if (!(Configuration.getValue("max_js_timeout", "0").equals("0")) )
                                  {
                                      // set cache control to max_js_timeout
                                      response.setHeader("Cache-Control", "max-age=" + Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
                                  }

                                
        out.print("\n");

                                AustinContext ctx = null;
                                ctx = (AustinContext)session.getAttribute("ctx"); 
                                // Repeats the lookup under the session lock so two simultaneous
                                // first requests in the same session do not each store a separate
                                // context.
                                if (ctx == null) {
                                synchronized(session) {
                                ctx = (AustinContext)session.getAttribute("ctx"); 
                                if (ctx == null) {
                                ctx = new AustinContext();
                                session.setAttribute("ctx", ctx);
                                }
                                }
                                }

        // Because address() is called without new, in non-strict script this is the global object;
        // both properties are set on it and ADDRESS references it.
        out.print("\n\nfunction address()\n{\n  this.NO_SUPPLIER_EXIST_JS = \"");
        // Escapes the supplier message with StringUtils.escapeForJS before placing it inside the
        // double-quoted literal.
        out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_NO_SUPPLIER_EXIST).toString())) );
        out.print("\";\n  this.PLEASE_SELECT_SUPPLIER_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_PLEASE_SELECT_SUPPLIER).toString())) );
        out.print("\";\n  return this;\n}\n\nvar  ADDRESS = address();\n\n");

        } catch( Throwable __ee ) {

            // Drops any body writers pushed on the page context until the original writer returns,
            // then lets the page context handle the throwable.
            while (out != null && out != _originalOut)
                out = pageContext.popBody();
            ( (weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException( __ee );
        }

    }

}
