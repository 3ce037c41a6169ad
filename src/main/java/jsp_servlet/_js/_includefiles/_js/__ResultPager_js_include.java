/*
 * Writes a JavaScript snippet whose resultpager() function carries one localized paging message,
 * START_TO_END_OF_ALL_JS, and assigns the result to RESULTPAGER. Each request may set a
 * Cache-Control header from max_js_timeout, then looks up the message through the AustinContext
 * stored in the session under "ctx", creating that context if it is absent.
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

public final class __ResultPager_js_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Reports staleness by asking the servlet context, cast to StaleChecker, whether this JSP
     * resource differs from the recorded values.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker application = (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();
        Object page = null;
        long[] timestamps = null;

        if (application.isResourceStale("/js/includefiles/js/ResultPager_js_include.jsp", 1112127064000L, "7.0.2.0"))
            return true;

        return false;
    }

    /**
     * Is the static form of _isStale, for callers that hold a StaleChecker but no page instance.
     */
    static public boolean _staticIsStale (weblogic.servlet.jsp.StaleChecker application) {
        Object page = null;
        long[] timestamps = null;

        if (application.isResourceStale("/js/includefiles/js/ResultPager_js_include.jsp", 1112127064000L, "7.0.2.0"))
            return true;

        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        this.getServletConfig().getServletContext();
        Object page = this;
        // Uses no error page, joins the session, and buffers 8192 characters with auto-flush.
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

                                  // A value of "0", which is also the default when unset, sends no
                                  // Cache-Control; otherwise, for example, "600" becomes
                                  // "max-age=600, must-revalidate".
                                  if (!(Configuration.getValue("max_js_timeout", "0").equals("0")) )
                                  {
                                      // set cache control to max_js_timeout
                                      response.setHeader("Cache-Control", "max-age=" + Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
                                  }

                                
        out.print("\n");

                                AustinContext ctx = null;
                                ctx = (AustinContext)session.getAttribute("ctx"); 
                                // Looks up the attribute a second time under the session lock so
                                // concurrent first requests in one session settle on a single
                                // stored context.
                                if (ctx == null) {
                                synchronized(session) {
                                ctx = (AustinContext)session.getAttribute("ctx"); 
                                if (ctx == null) {
                                ctx = new AustinContext();
                                session.setAttribute("ctx", ctx);
                                }
                                }
                                }

        // resultpager() is called without new, so in non-strict script the property lands on the
        // global object, which RESULTPAGER then holds.
        out.print("\n\nfunction resultpager()\n{\n  this.START_TO_END_OF_ALL_JS = \"");
        // The message text is escaped with StringUtils.escapeForJS so it can sit inside the
        // double-quoted literal.
        out.print( String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_START_TO_END_OF_ALL) .toString())) );
        out.print("\";\n  return this;\n}\n\nvar  RESULTPAGER = resultpager();\n\n");

        } catch( Throwable __ee ) {

            // Pops nested body writers until the original writer is current, so the exception
            // handler writes to the real response.
            while (out != null && out != _originalOut)
                out = pageContext.popBody();
            ( (weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException( __ee );
        }

    }

}
