/*
 * Serves a small JavaScript snippet that carries one localized message, the confirmation text for
 * deleting a page, for client scripts to show. _jspService builds a page context, may add a
 * Cache-Control header from configuration, and finds or creates the per-session context object
 * under the "ctx" attribute. It then uses that context to look up the message and writes it into a
 * script function. _isStale and _staticIsStale let the server ask whether the underlying JSP
 * resource has changed, the first through the servlet context and the second through a checker
 * passed in.
 */
package jsp_servlet._js._includefiles._ccd_customization;

import common.util.Configuration;
import common.util.StringUtils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;

/**
 * <p>
 *    Additional includefile to internationalize all JavaScript to pass in
 *     localized text to JavaScript for dynamic messages. This localized
 *     text is included in the page as a set of functions.
 * </p>
 */
public final class __customize_jsp_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker __sc =
            (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
        Object __stub = null;
        long __lastModified = 0L;
        // Returns true only when the checker reports the resource at this path stale against the
        // fixed stamp and version string; otherwise the compiled page stays in use.
        if (__sc.isResourceStale("/js/includefiles/ccd_customization/customize_jsp_include.jsp", 1112127064000L, "7.0.2.0" )) return true;
        return false;
    }

    public static boolean _staticIsStale( weblogic.servlet.jsp.StaleChecker __sc )
    {
        Object __stub = null;
        long __lastModified = 0L;
        if (__sc.isResourceStale("/js/includefiles/ccd_customization/customize_jsp_include.jsp", 1112127064000L, "7.0.2.0" )) return true;
        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        getServletConfig().getServletContext();
        HttpSession session = null;
        
        __customize_jsp_include page = this;
        JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        javax.servlet.jsp.JspWriter out = null;
        javax.servlet.jsp.JspWriter _originalOut = null;
        
        _jspxFactory = JspFactory.getDefaultFactory();
        // The arguments after the response ask for no error page, a session, an 8192-character
        // buffer and automatic flushing when that buffer fills.
        pageContext = _jspxFactory.getPageContext(this, request, response,
        null, true, 8192, true);
        response.setHeader("Content-Type", "text/html; charset=UTF8"); 
        out = pageContext.getOut();
        _originalOut = out;
        session = request.getSession(true);
        
        try {
            // Begin Main Content JSP   
            
            response.setContentType("text/html;charset=UTF8");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n\n");
            // Fewer than 8192 characters have been written so far, so the buffer has not flushed
            // and the header set next can still reach the client. With max_js_timeout set to 3600
            // the header is "max-age=3600, must-revalidate"; an absent key yields the default "0"
            // and no header is set.
            out.print("\n\n");
            
    /*
     #########################################################
     Set the Caching Headers from the Parameters
     #########################################################
     */
            
            if (!Configuration.getValue("max_js_timeout", "0").equals("0"))
  response.setHeader("Cache-Control", "max-age=" + Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
            
            out.print("\n");
    
            common.context.AustinContext ctx = null;
            
   ctx = (common.context.AustinContext) session.getAttribute("ctx");
   if (ctx == null) {
    // Rechecking inside the lock on the session keeps two concurrent requests of one session from
    // each creating a context, with one overwriting the other.
    synchronized (session) {
     ctx = (common.context.AustinContext) session.getAttribute("ctx");
     if (ctx == null) {
      ctx = new common.context.AustinContext();
      session.setAttribute("ctx", ctx);
     }
    }
   }
  
            
            out.print("\n\nfunction customize()\n{\n  this.CONFIRM_DELETE_PAGE_JS = \"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.CUSTOMIZATION_JAVASCRIPT_CONFIRM_DELETE_PAGE).toString()));
            out.print("\";\n  return this;\n}\n\nvar  CUSTOMIZE = customize();\n\n");
        } catch (Throwable t) {
            while (out != null && out != _originalOut) out = pageContext.popBody();
            ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
        }
    }
}
