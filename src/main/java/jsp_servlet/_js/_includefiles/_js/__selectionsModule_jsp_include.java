/*
 * Writes a JavaScript include that defines the function selectionsmodule, which holds loading,
 * selections and refresh messages from the session's AustinContext, and then assigns its result to
 * the global SELECTIONSMODULE. Each request finds or creates that context in the session, applies
 * the configured cache lifetime, and then writes the script.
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

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __selectionsModule_jsp_include
        extends JspBase
        implements StaleIndicator
{

    /**
     * Asks the container's StaleChecker, taken from the servlet context, whether the JSP resource
     * at this path differs from the recorded timestamp.
     */
    public boolean _isStale()
    {
        StaleChecker staleChecker = (StaleChecker)getServletConfig().getServletContext();
        if (staleChecker.isResourceStale("/js/includefiles/js/selectionsModule_jsp_include.jsp", 1112127065000L, "7.0.2.0"))
            return true;
        return false;
    }

    /**
     * Same staleness test as _isStale, callable without an instance by passing in the checker.
     */
    public static boolean _staticIsStale(StaleChecker stalechecker)
    {
        if (stalechecker.isResourceStale("/js/includefiles/js/selectionsModule_jsp_include.jsp", 1112127065000L, "7.0.2.0"))
            return true;
        return false;
    }

    public void _jspService(HttpServletRequest httprequest, HttpServletResponse httpresponse)
            throws IOException, ServletException
    {
        getServletConfig().getServletContext();
        // The page context is created with a session, an 8192-character buffer and auto-flush,
        // which keeps headers open to change until the buffer first fills.
        PageContext pagecontext = JspFactory.getDefaultFactory().getPageContext(this, httprequest, httpresponse, null, true, 8192, true);
        httpresponse.setHeader("Content-Type", "text/html; charset=UTF8");
        JspWriter jspwriter = pagecontext.getOut();
        JspWriter originalOut = jspwriter;
        HttpSession httpsession = httprequest.getSession(true);
        try
        {
            httpresponse.setContentType("text/html;charset=UTF8");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n\n\n");
            jspwriter.print("\n\n");

            // Only a max_js_timeout other than "0" adds caching, for example "900" gives
            // "max-age=900, must-revalidate".
            if(!Configuration.getValue("max_js_timeout","0").equals("0"))
                 httpresponse.setHeader("Cache-Control","max-age=" +  Configuration.getValue("max_js_timeout","0")  + ", must-revalidate");
            jspwriter.print("\n");

            AustinContext ctx   = null;  
            ctx = (AustinContext)httpsession.getAttribute("ctx");
            // The second lookup inside synchronized (httpsession) stops a context that another
            // request stored meanwhile from being overwritten.
            if (ctx == null)
            {   
                // only want one thread to try to create it
                synchronized (httpsession) {
                    ctx= (AustinContext)httpsession.getAttribute("ctx");
                    if (ctx == null)
                    {    
                        // create it
                        ctx = new AustinContext();
                        httpsession.setAttribute("ctx", ctx);
                    }    
                }    
            }   

            // Each message text is passed through escapeForJS so it stays a valid double-quoted
            // JavaScript literal.
            jspwriter.print("\n\nfunction selectionsmodule()\n{\n  this.LOADING_JS = \"");
            jspwriter.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_LOADING).toString())));
            jspwriter.print("\";\n  this.SELECTIONS_JS = \"");
            jspwriter.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SELECTIONS).toString())));
            jspwriter.print("\";\n  this.REFRESH_JS = \"");
            jspwriter.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_REFRESH).toString())));
            // Ends the function and calls it once, so scripts that load later read the messages
            // through SELECTIONSMODULE.
            jspwriter.print("\";\n  return this;\n}\n\nvar  SELECTIONSMODULE = selectionsmodule();\n\n");
        }
        catch(Throwable throwable)
        {
            // Pops nested body writers back to the page writer before the page context's error
            // handling takes the throwable.
            for(; jspwriter != null && jspwriter != originalOut; jspwriter = pagecontext.popBody());
            ((PageContextImpl)pagecontext).handlePageException(throwable);
        }
    }
}
