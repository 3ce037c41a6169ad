/*
 * Answers each request with a JavaScript snippet that holds one localized message, looked up under
 * ResourceList.WORKFLOW_JAVASCRIPT_INVALID_TYPE_COLON. _jspService creates the page context, may
 * set Cache-Control from configuration, and reuses or creates the AustinContext stored in the
 * session as "ctx". It then prints collaboration_console and assigns its result to
 * COLLABORATION_CONSOLE. The stale checks compare the JSP source with the stamp kept here.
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
class __collaboration_console_jsp_include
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
        if(sci.isResourceStale("/js/includefiles/ccd_workflow/collaboration_console_jsp_include.jsp", 1112127065000L, "7.0.2.0"))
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
        // This static form takes the checker as an argument, so it can run before any instance
        // exists.
        boolean _stale = false;
        long lastModified = 0;
        if(sci.isResourceStale("/js/includefiles/ccd_workflow/collaboration_console_jsp_include.jsp", 1112127065000L, "7.0.2.0"))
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
        // The page context uses an 8192-byte buffer with auto-flush and requires a session.
        // Buffering is what lets the Cache-Control header be set after the first newlines are
        // printed.
        _pageContext = _jspxFactory.getPageContext(this, request, response,
            null, true, 8192, true);
        response.setHeader("Content-Type", "text/html; charset=UTF8");
        out = _pageContext.getOut();
        _originalOut = out;
        // getSession(true) creates a session when none exists, so the "ctx" lookup below never
        // runs against a null session.
        session = request.getSession(true);

        // On any Throwable, body writers are popped back to the original writer before the page
        // context's exception handler runs.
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
 
  // A configured value other than "0" becomes max-age verbatim, for example "600" gives
  // "max-age=600, must-revalidate". An absent setting defaults to "0" and adds no header.
  if (!Configuration.getValue("max_js_timeout","0").equals("0")) {
    response.setHeader("Cache-Control", "max-age="+Configuration.getValue("max_js_timeout","0")+", must-revalidate");
  } 
    

            out.print("\n");
                AustinContext ctx = null;

            ctx = (AustinContext)session.getAttribute("ctx");
            if(ctx == null){
                // Locking on the session and re-reading the attribute means concurrent requests of
                // one session share a single AustinContext.
                synchronized(session) {
                    ctx = (AustinContext)session.getAttribute("ctx");
                    if (ctx == null){
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }

            // Without new, `this` inside the emitted function is the global object in non-strict
            // script. INVALID_TYPE_COLON_JS therefore becomes global, and COLLABORATION_CONSOLE
            // points to that object.
            out.print("\n\nfunction collaboration_console()\n{");
            out.print("\n  this.INVALID_TYPE_COLON_JS = \"");
            // The message is escaped so it cannot close the surrounding double-quoted JavaScript
            // literal.
            out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.WORKFLOW_JAVASCRIPT_INVALID_TYPE_COLON).toString()) ) );
            out.print("\";");
            out.print("\n  return this;\n}\n\nvar  COLLABORATION_CONSOLE = collaboration_console();\n\n");
        } catch( Throwable t ) {
            // handle exceptions
            while (out != null && out != _originalOut) out = _pageContext.popBody();
            ((PageContextImpl)_pageContext).handlePageException( t );
        }
    }
}
