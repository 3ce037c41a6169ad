/*
 * Answers each request with a short JavaScript snippet that carries one localized message, looked
 * up under ResourceList.WORKFLOW_JAVASCRIPT_SRC_WINDOW_CLOSED_OPERATION_CANCELED. _jspService
 * builds the page context, may set a Cache-Control lifetime from configuration, and reuses or
 * creates the session's AustinContext. It then prints a script that defines
 * add_next_steps_for_wfl_exit_values and assigns its result to ADD_NEXT_STEPS_FOR_WFL_EXIT_VALUES.
 * The two stale checks let the container compare the JSP source with the stamp recorded here.
 */
package jsp_servlet._js._includefiles._ccd_workflow;

import common.context.AustinContext;
import common.locale.ResourceList;
import common.util.Configuration;
import common.util.StringUtils;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.PageContextImpl;

public final
class __add_next_steps_for_wfl_exit_values_jsp_include
extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator
{


    /**
     * Use this method to determine if this JSP file has changed
     * since page compilation.
     */


    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker sci =
            (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();
        boolean _stale = false;
        long lastModified = 0;
        // True when the checker reports the JSP resource as changed against the recorded stamp;
        // otherwise the method falls through to false.
        if(sci.isResourceStale("/js/includefiles/ccd_workflow/add_next_steps_for_wfl_exit_values_jsp_include.jsp", 1112127065000L, "7.0.2.0"))
            return true;

        return _stale;
    }

    /**
     * This static method is used to determine if a set of JSP
     * files have changed since compilation.
     *
     * It should return true if any of the files have been changed,
     * otherwise it should return false.
     */

    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
        boolean _stale = false;
        long lastModified = 0;
        // This is the same resource test as _isStale, but the checker is passed in, so no instance
        // or servlet config is needed.
        if(sci.isResourceStale("/js/includefiles/ccd_workflow/add_next_steps_for_wfl_exit_values_jsp_include.jsp", 1112127065000L, "7.0.2.0"))
            return true;

        return _stale;
    }


    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException
    {

        this.getServletConfig().getServletContext();

        JspFactory        _jspxFactory = null;
        JspWriter         _originalOut = null;
        PageContext       _pageContext = null;
        HttpSession       session = null;
        JspWriter         out = null;
        Object            page = this;
        Object                    o = null;

        _jspxFactory = JspFactory.getDefaultFactory();
        // The arguments give no error page, require a session, and set an 8192-byte buffer that
        // flushes when full. Because output is buffered, headers set after the first prints still
        // reach the client while fewer than 8192 bytes have been written.
        _pageContext = _jspxFactory.getPageContext(this, request, response,
            null, true, 8192, true);
        response.setHeader("Content-Type", "text/html; charset=UTF8");
        out = _pageContext.getOut();
        _originalOut = out;
        session = request.getSession(true);

        // Any Throwable is caught, and nested body writers are popped until out is the original
        // writer again. The page context's exception handling then writes to the real response.
        try {

            // --- HTML/JSP Section ---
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
 
  // With the configuration default "0", no header is set. Any other value is inserted unchecked,
  // so "3600" yields "max-age=3600, must-revalidate".
  if (!Configuration.getValue("max_js_timeout","0").equals("0")) {
    response.setHeader("Cache-Control", "max-age="+Configuration.getValue("max_js_timeout","0")+", must-revalidate");
  } 
    

            out.print("\n");
                AustinContext ctx = null;

            // The unlocked read covers the common case. On a miss, the session lock is taken and
            // the attribute read again, so two concurrent requests in one session store only one
            // context.
            ctx = (AustinContext)session.getAttribute("ctx");
            if(ctx == null){
                synchronized(session) {
                    ctx = (AustinContext)session.getAttribute("ctx");
                    if (ctx == null){
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }

            // The function is called without new, so in non-strict script `this` is the global
            // object. The message becomes a global property, and the variable refers to that
            // object.
            out.print("\n\nfunction add_next_steps_for_wfl_exit_values()\n{");
            out.print("\n  this.SRC_WINDOW_CLOSED_OPERATION_CANCELED_JS = \"");
            // escapeForJS keeps the message from ending the double-quoted literal opened on the
            // line above. A null message would throw at toString and reach the catch handler.
            out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.WORKFLOW_JAVASCRIPT_SRC_WINDOW_CLOSED_OPERATION_CANCELED).toString()) ) );
            out.print("\";");
            out.print("\n  return this;\n}\n\nvar  ADD_NEXT_STEPS_FOR_WFL_EXIT_VALUES = add_next_steps_for_wfl_exit_values();\n\n");
        } catch( Throwable t ) {
            // handle exceptions
            while (out != null && out != _originalOut) out = _pageContext.popBody();
            ((PageContextImpl)_pageContext).handlePageException( t );
        }
    }
}
