/*
 * Writes a JavaScript snippet defining specexplorer(), which sets four localized labels and
 * messages and is assigned to SPECEXPLORER. Each request may first set a Cache-Control header from
 * max_js_timeout. It then takes the AustinContext from the session attribute "ctx", or creates and
 * stores one, and resolves each message through it. One key comes from the CATEGORY group of
 * ResourceList and the other three from GENERAL.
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

public final class __SpecExplorer_js_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Returns true when the container's StaleChecker, obtained by casting the servlet context,
     * reports this JSP resource stale against the recorded values.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker application = (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();
        Object page = null;
        long[] timestamps = null;

        if (application.isResourceStale("/js/includefiles/js/SpecExplorer_js_include.jsp", 1112127065000L, "7.0.2.0"))
            return true;

        return false;
    }

    /**
     * Performs the same staleness test as _isStale, for callers that supply the checker directly.
     */
    static public boolean _staticIsStale (weblogic.servlet.jsp.StaleChecker application) {
        Object page = null;
        long[] timestamps = null;

        if (application.isResourceStale("/js/includefiles/js/SpecExplorer_js_include.jsp", 1112127065000L, "7.0.2.0"))
            return true;

        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        this.getServletConfig().getServletContext();
        Object page = this;
        // Creates the page context with session support and an 8192-character auto-flush buffer;
        // headers must be set before that buffer flushes.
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

                                  // The header is skipped only when max_js_timeout equals "0", its
                                  // default; "86400" would give "max-age=86400, must-revalidate".
                                  if (!(Configuration.getValue("max_js_timeout", "0").equals("0")) )
                                  {
                                      // set cache control to max_js_timeout
                                      response.setHeader("Cache-Control", "max-age=" + Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
                                  }

                                
        out.print("\n");

                                AustinContext ctx = null;
                                ctx = (AustinContext)session.getAttribute("ctx"); 
                                // Uses double-checked lookup: the first read avoids locking when a
                                // context exists, and the second, under the session lock, stops
                                // racing requests from each storing one.
                                if (ctx == null) {
                                synchronized(session) {
                                ctx = (AustinContext)session.getAttribute("ctx"); 
                                if (ctx == null) {
                                ctx = new AustinContext();
                                session.setAttribute("ctx", ctx);
                                }
                                }
                                }

        // Without new, specexplorer() runs with this bound to the global object in non-strict
        // script, so the four properties are set there and SPECEXPLORER points to it.
        out.print("\n\nfunction specexplorer()\n{\n  this.SPEC_EXPLORER_JS = \"");
        // Every message is escaped with StringUtils.escapeForJS before it is written between the
        // double quotes.
        out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_SPEC_EXPLORER).toString())) );
        out.print("\";\n  this.SEARCH_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SEARCH).toString())) );
        out.print("\";\n  this.REFRESH_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_REFRESH).toString())) );
        out.print("\";\n  this.NO_SPECS_FOUND_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_NO_SPECS_FOUND).toString())) );
        out.print("\";\n  return this;\n}\n\nvar  SPECEXPLORER = specexplorer();\n\n");

        } catch( Throwable __ee ) {

            // Restores the original writer by popping any pushed bodies, then routes the throwable
            // to the page context's handler.
            while (out != null && out != _originalOut)
                out = pageContext.popBody();
            ( (weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException( __ee );
        }

    }

}
