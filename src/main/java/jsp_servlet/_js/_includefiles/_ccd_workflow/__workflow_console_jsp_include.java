/*
 * Answers each request with a JavaScript snippet holding two localized messages, looked up under
 * ResourceList.WORKFLOW_JAVASCRIPT_OPERATION_NOT_PERMITTED_ON_THIS_WORKFLOW and
 * ResourceList.WORKFLOW_JAVASCRIPT_CONFIRM_DELETE_SELECTED_WORKFLOW. _jspService builds the page
 * context, may set a Cache-Control lifetime from configuration, and reuses or creates the
 * session's AustinContext under "ctx". It then prints workflow_console and stores its result in
 * WORKFLOW_CONSOLE. The stale checks tell the container whether the JSP source changed against the
 * stamp recorded here.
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
class __workflow_console_jsp_include
extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator
{


    /**
     * Use this method to determine if this JSP file has changed
     * since page compilation.
     */


    public boolean _isStale() {
        // The servlet context must implement StaleChecker, or this cast throws ClassCastException.
        weblogic.servlet.jsp.StaleChecker sci =
            (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();
        boolean _stale = false;
        long lastModified = 0;
        // True when the checker sees the resource as changed since the stamp passed here;
        // otherwise false.
        if(sci.isResourceStale("/js/includefiles/ccd_workflow/workflow_console_jsp_include.jsp", 1112127064000L, "7.0.2.0"))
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
        // This variant takes the checker as an argument, so it can run without an instance.
        if(sci.isResourceStale("/js/includefiles/ccd_workflow/workflow_console_jsp_include.jsp", 1112127064000L, "7.0.2.0"))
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
        // The page context requires a session, has no error page, and uses an 8192-byte
        // auto-flushing buffer. The buffer keeps the response uncommitted, so the Cache-Control
        // header set after the first prints still applies.
        _pageContext = _jspxFactory.getPageContext(this, request, response,
            null, true, 8192, true);
        response.setHeader("Content-Type", "text/html; charset=UTF8");
        out = _pageContext.getOut();
        _originalOut = out;
        session = request.getSession(true);

        // Any Throwable is caught. Nested body writers are popped back to the original writer, and
        // the page context then handles the exception.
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
 
  // With the default "0", no header is added. Another value is inserted verbatim, so "3600" gives
  // "max-age=3600, must-revalidate".
  if (!Configuration.getValue("max_js_timeout","0").equals("0")) {
    response.setHeader("Cache-Control", "max-age="+Configuration.getValue("max_js_timeout","0")+", must-revalidate");
  } 
    

            out.print("\n");
                AustinContext ctx = null;

            // The unlocked read serves the common case. On a miss, the synchronized re-read
            // ensures that concurrent requests of one session share one AustinContext.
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
            // object. Both message constants become global properties, and WORKFLOW_CONSOLE refers
            // to that object.
            out.print("\n\nfunction workflow_console()\n{");
            out.print("\n  this.OPERATION_NOT_PERMITTED_ON_THIS_WORKFLOW_JS = \"");
            // Each message is escaped so it stays inside its double-quoted literal. A null message
            // would throw at toString and be handled by the catch block.
            out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.WORKFLOW_JAVASCRIPT_OPERATION_NOT_PERMITTED_ON_THIS_WORKFLOW).toString()) ) );
            // This string closes the first literal and opens the second, so the two message prints
            // must stay in this order.
            out.print("\";\n  this.CONFIRM_DELETE_SELECTED_WORKFLOW_JS = \"");
            out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.WORKFLOW_JAVASCRIPT_CONFIRM_DELETE_SELECTED_WORKFLOW).toString()) ) );
            out.print("\";");
            out.print("\n  return this;\n}\n\nvar  WORKFLOW_CONSOLE = workflow_console();\n\n");
        } catch( Throwable t ) {
            // handle exceptions
            while (out != null && out != _originalOut) out = _pageContext.popBody();
            ((PageContextImpl)_pageContext).handlePageException( t );
        }
    }
}
