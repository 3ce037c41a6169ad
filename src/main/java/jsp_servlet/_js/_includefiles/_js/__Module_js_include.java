/*
 * Writes a JavaScript snippet that defines a module() function holding three localized error
 * messages and binds its result to the variable MODULE. Each request may first set a Cache-Control
 * header from the max_js_timeout setting. It then fetches or creates the AustinContext kept in the
 * session under "ctx" and uses it to look up each message. The two staleness methods let the
 * container ask whether the JSP resource has changed.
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

public final class __Module_js_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Returns true only when the servlet context, cast to the container's StaleChecker, reports
     * the JSP resource stale against the recorded values passed here.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker application = (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();
        Object page = null;
        long[] timestamps = null;

        if (application.isResourceStale("/js/includefiles/js/Module_js_include.jsp", 1112127065000L, "7.0.2.0"))
            return true;

        return false;
    }

    /**
     * Does the same check as _isStale, but takes the checker as a parameter so no page instance is
     * needed.
     */
    static public boolean _staticIsStale (weblogic.servlet.jsp.StaleChecker application) {
        Object page = null;
        long[] timestamps = null;

        if (application.isResourceStale("/js/includefiles/js/Module_js_include.jsp", 1112127065000L, "7.0.2.0"))
            return true;

        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        this.getServletConfig().getServletContext();
        Object page = this;
        // Asks for a session and an 8192-character auto-flushing buffer; the headers set below
        // take effect only while that buffer has not yet been flushed.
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

                                  // An unset max_js_timeout defaults to "0", which skips the
                                  // header; any other value is copied as is, so "3600" yields
                                  // "max-age=3600, must-revalidate".
                                  if (!(Configuration.getValue("max_js_timeout", "0").equals("0")) )
                                  {
                                      // set cache control to max_js_timeout
                                      response.setHeader("Cache-Control", "max-age=" + Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
                                  }

                                
        out.print("\n");

                                String module_moniker = null;
                                AustinContext ctx = null;
                                ctx = (AustinContext)session.getAttribute("ctx"); 
                                // Rechecks inside the session lock so two requests racing on one
                                // session do not each store a new context.
                                if (ctx == null) {
                                synchronized(session) {
                                ctx = (AustinContext)session.getAttribute("ctx"); 
                                if (ctx == null) {
                                ctx = new AustinContext();
                                session.setAttribute("ctx", ctx);
                                }
                                }
                                }

        // module() is called without new, so in non-strict script its this is the global object
        // and MODULE refers to that object.
        out.print("\n\nfunction module()\n{\n  this.INVALID_MODULE_MONIKER_JS = \"");
        // Each message goes through StringUtils.escapeForJS before it is placed between the double
        // quotes of a JS string literal.
        out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_INVALID_MODULE_MONIKER).toString())) );
        out.print("\";\n  this.GETMONIKER_METHOD_NOT_IMPLEMENTED_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_GETMONIKER_METHOD_NOT_IMPLEMENTED).toString())) );
        out.print("\";\n  this.REFRESH_METHOD_NOT_IMPLEMENTED_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_REFRESH_METHOD_NOT_IMPLEMENTED).toString())) );
        out.print("\";\n  return this;\n}\n\nvar  MODULE = module();\n\n");

        } catch( Throwable __ee ) {

            // Unwinds any body writers left on the page context back to the original writer, then
            // hands the throwable to the page's exception handling.
            while (out != null && out != _originalOut)
                out = pageContext.popBody();
            ( (weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException( __ee );
        }

    }

}
