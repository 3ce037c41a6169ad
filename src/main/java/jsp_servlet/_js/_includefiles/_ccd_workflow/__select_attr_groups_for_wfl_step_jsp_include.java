/*
 * Answers each request with a short JavaScript snippet carrying one localized message, looked up
 * under ResourceList.WORKFLOW_JAVASCRIPT_SRC_WINDOW_CLOSED_OPERATION_CANCELED. _jspService builds
 * the page context, may set a Cache-Control lifetime from configuration, and reuses or creates the
 * AustinContext kept in the session as "ctx". It then prints select_attr_groups_for_wfl_step and
 * assigns its result to SELECT_ATTR_GROUPS_FOR_WFL_STEP. The stale checks compare the JSP source
 * with the stamp recorded here.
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
class __select_attr_groups_for_wfl_step_jsp_include
extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator
{


    /**
     * Use this method to determine if this JSP file has changed
     * since page compilation.
     */


    public boolean _isStale() {
        // The cast requires the servlet context to implement StaleChecker; otherwise a
        // ClassCastException is thrown.
        weblogic.servlet.jsp.StaleChecker sci =
            (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();
        boolean _stale = false;
        long lastModified = 0;
        if(sci.isResourceStale("/js/includefiles/ccd_workflow/select_attr_groups_for_wfl_step_jsp_include.jsp", 1112127065000L, "7.0.2.0"))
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
        // The check is the same as in _isStale, but the checker is supplied by the caller, so no
        // instance is needed.
        if(sci.isResourceStale("/js/includefiles/ccd_workflow/select_attr_groups_for_wfl_step_jsp_include.jsp", 1112127065000L, "7.0.2.0"))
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
        // The buffer is 8192 bytes with auto-flush, and a session is required. Buffering lets the
        // later Cache-Control header be set after output has begun.
        _pageContext = _jspxFactory.getPageContext(this, request, response,
            null, true, 8192, true);
        response.setHeader("Content-Type", "text/html; charset=UTF8");
        out = _pageContext.getOut();
        _originalOut = out;
        // getSession(true) guarantees a session, creating one when needed, before "ctx" is read.
        session = request.getSession(true);

        // Any Throwable is caught. Body writers are popped until out is the original writer, and
        // the page context's handler then deals with the error.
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
 
  // The configuration default "0" means no header. Any other value is used unchecked, so "7200"
  // yields "max-age=7200, must-revalidate".
  if (!Configuration.getValue("max_js_timeout","0").equals("0")) {
    response.setHeader("Cache-Control", "max-age="+Configuration.getValue("max_js_timeout","0")+", must-revalidate");
  } 
    

            out.print("\n");
                AustinContext ctx = null;

            ctx = (AustinContext)session.getAttribute("ctx");
            if(ctx == null){
                // The session lock plus a second read keeps concurrent requests in one session
                // from each storing their own AustinContext.
                synchronized(session) {
                    ctx = (AustinContext)session.getAttribute("ctx");
                    if (ctx == null){
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }

            // In non-strict script, a call without new binds `this` to the global object. The
            // message therefore becomes a global property, and SELECT_ATTR_GROUPS_FOR_WFL_STEP
            // holds that object.
            out.print("\n\nfunction select_attr_groups_for_wfl_step()\n{");
            out.print("\n  this.SRC_WINDOW_CLOSED_OPERATION_CANCELED_JS = \"");
            // The message is escaped for a double-quoted JavaScript literal. A null message would
            // fail at toString and reach the catch handler.
            out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.WORKFLOW_JAVASCRIPT_SRC_WINDOW_CLOSED_OPERATION_CANCELED).toString()) ) );
            out.print("\";");
            out.print("\n  return this;\n}\n\nvar  SELECT_ATTR_GROUPS_FOR_WFL_STEP = select_attr_groups_for_wfl_step();\n\n");
        } catch( Throwable t ) {
            // handle exceptions
            while (out != null && out != _originalOut) out = _pageContext.popBody();
            ((PageContextImpl)_pageContext).handlePageException( t );
        }
    }
}
