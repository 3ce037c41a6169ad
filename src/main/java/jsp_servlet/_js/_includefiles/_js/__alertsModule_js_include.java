/*
 * Writes a JavaScript snippet defining alertsmodule(), which sets three localized strings for
 * alerts, loading and refresh, and stores the result in ALERTSMODULE. Each request may set
 * Cache-Control from max_js_timeout. It then obtains the session's AustinContext under "ctx",
 * creating it on first use, and looks up each string through it.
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

public final class __alertsModule_js_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Returns true only if the StaleChecker, taken from the servlet context by a cast, finds this
     * JSP resource stale against the recorded values.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker application = (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();
        Object page = null;
        long[] timestamps = null;

        if (application.isResourceStale("/js/includefiles/js/alertsModule_js_include.jsp", 1112127065000L, "7.0.2.0"))
            return true;

        return false;
    }

    /**
     * Runs the same staleness test as _isStale without needing an instance, since the checker is
     * passed in.
     */
    static public boolean _staticIsStale (weblogic.servlet.jsp.StaleChecker application) {
        Object page = null;
        long[] timestamps = null;

        if (application.isResourceStale("/js/includefiles/js/alertsModule_js_include.jsp", 1112127065000L, "7.0.2.0"))
            return true;

        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        this.getServletConfig().getServletContext();
        Object page = this;
        // Joins the session and buffers 8192 characters with auto-flush; the Cache-Control header
        // later on relies on nothing having been flushed yet.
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

                                  // Any max_js_timeout other than the default "0" is copied as is,
                                  // so "300" yields "max-age=300, must-revalidate"; "0" sends no
                                  // header.
                                  if (!(Configuration.getValue("max_js_timeout", "0").equals("0")) )
                                  {
                                      // set cache control to max_js_timeout
                                      response.setHeader("Cache-Control", "max-age=" + Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
                                  }

                                
        out.print("\n");

                                AustinContext ctx = null;
                                ctx = (AustinContext)session.getAttribute("ctx"); 
                                // Checks the attribute again while holding the session lock, so
                                // racing requests in one session end up sharing the one context
                                // that was stored.
                                if (ctx == null) {
                                synchronized(session) {
                                ctx = (AustinContext)session.getAttribute("ctx"); 
                                if (ctx == null) {
                                ctx = new AustinContext();
                                session.setAttribute("ctx", ctx);
                                }
                                }
                                }

        // alertsmodule() is called without new, so in non-strict script the three properties go
        // onto the global object, which ALERTSMODULE then refers to.
        out.print("\n\nfunction alertsmodule()\n{\n  this.ALERTS_JS = \"");
        // Each string passes through StringUtils.escapeForJS before it is written between the
        // double quotes of the literal.
        out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_ALERTS).toString())) );
        out.print("\";\n  this.LOADING_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_LOADING).toString())) );
        out.print("\";\n  this.REFRESH_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_REFRESH).toString())) );
        out.print("\";\n  return this;\n}\n\nvar  ALERTSMODULE = alertsmodule();\n\n");

        } catch( Throwable __ee ) {

            // Unwinds to the original writer by popping leftover body writers, then passes the
            // throwable to the page context's exception handling.
            while (out != null && out != _originalOut)
                out = pageContext.popBody();
            ( (weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException( __ee );
        }

    }

}
