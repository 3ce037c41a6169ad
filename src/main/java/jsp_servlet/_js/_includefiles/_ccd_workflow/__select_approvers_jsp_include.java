/*
 * Answers each request with a JavaScript snippet holding one localized message, looked up under
 * ResourceList.WORKFLOW_JAVASCRIPT_SRC_WINDOW_CLOSED_OPERATION_CANCELED. _jspService sets up the
 * page context, may add a Cache-Control lifetime from configuration, and gets or creates the
 * session's AustinContext under "ctx". It then prints select_approvers and stores its result in
 * SELECT_APPROVERS. The stale checks report whether the JSP source changed against the stamp
 * recorded here.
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
class __select_approvers_jsp_include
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
        // Returns true when the container's checker finds the resource changed, otherwise false.
        if(sci.isResourceStale("/js/includefiles/ccd_workflow/select_approvers_jsp_include.jsp", 1112127065000L, "7.0.2.0"))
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
        // The checker comes from the caller, so this variant needs no servlet config.
        if(sci.isResourceStale("/js/includefiles/ccd_workflow/select_approvers_jsp_include.jsp", 1112127065000L, "7.0.2.0"))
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
        // The page context has no error page, requires a session, and uses an 8192-byte buffer
        // that flushes when full. Until that much output exists, the response is not committed, so
        // the headers set further down still take effect.
        _pageContext = _jspxFactory.getPageContext(this, request, response,
            null, true, 8192, true);
        response.setHeader("Content-Type", "text/html; charset=UTF8");
        out = _pageContext.getOut();
        _originalOut = out;
        session = request.getSession(true);

        // A Throwable from any step is caught. Nested body writers are unwound to the original
        // writer, and the page context then handles the exception.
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
 
  // Only a value other than the default "0" adds the header. The string is copied as-is, so "1800"
  // gives "max-age=1800, must-revalidate".
  if (!Configuration.getValue("max_js_timeout","0").equals("0")) {
    response.setHeader("Cache-Control", "max-age="+Configuration.getValue("max_js_timeout","0")+", must-revalidate");
  } 
    

            out.print("\n");
                AustinContext ctx = null;

            // A first read without locking handles the usual case. The synchronized re-check
            // ensures that at most one AustinContext is stored per session.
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

            // Because the emitted function runs without new, `this` is the global object in
            // non-strict script. The constant becomes a global, and SELECT_APPROVERS refers to the
            // global object.
            out.print("\n\nfunction select_approvers()\n{");
            out.print("\n  this.SRC_WINDOW_CLOSED_OPERATION_CANCELED_JS = \"");
            // escapeForJS prevents quotes or line breaks in the message from breaking the literal.
            // A null message would throw at toString and go to the catch handler.
            out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.WORKFLOW_JAVASCRIPT_SRC_WINDOW_CLOSED_OPERATION_CANCELED).toString()) ) );
            out.print("\";");
            out.print("\n  return this;\n}\n\nvar  SELECT_APPROVERS = select_approvers();\n\n");
        } catch( Throwable t ) {
            // handle exceptions
            while (out != null && out != _originalOut) out = _pageContext.popBody();
            ((PageContextImpl)_pageContext).handlePageException( t );
        }
    }
}
