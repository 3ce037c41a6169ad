/*
 * Writes a JavaScript include that defines the function rightpane, which fills three loading and
 * waiting messages from the session's AustinContext, and then assigns its result to the global
 * RIGHTPANE. Each request finds or creates that context in the session, sets caching headers from
 * configuration, and then writes the script.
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

public final class __rightpane_jsp_include
        extends JspBase
        implements StaleIndicator
{

    /**
     * Returns true when the container's StaleChecker, taken from the servlet context, reports that
     * the JSP resource at this path has changed since the recorded timestamp.
     */
    public boolean _isStale()
    {
        StaleChecker staleChecker = (StaleChecker)getServletConfig().getServletContext();
        if (staleChecker.isResourceStale("/js/includefiles/js/rightpane_jsp_include.jsp", 1112127064000L, "7.0.2.0"))
            return true;
        return false;
    }

    /**
     * Performs the same staleness test as _isStale without an instance, using the checker that the
     * caller passes in.
     */
    public static boolean _staticIsStale(StaleChecker stalechecker)
    {
        if (stalechecker.isResourceStale("/js/includefiles/js/rightpane_jsp_include.jsp", 1112127064000L, "7.0.2.0"))
            return true;
        return false;
    }

    public void _jspService(HttpServletRequest httprequest, HttpServletResponse httpresponse)
            throws IOException, ServletException
    {
        getServletConfig().getServletContext();
        // Page context with a session, an 8192-character buffer and auto-flush, so headers set
        // below still reach the client.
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

            // A configured max_js_timeout of "600" yields "max-age=600, must-revalidate"; when it
            // is "0" or unset, no Cache-Control header is written here.
            if(!Configuration.getValue("max_js_timeout","0").equals("0"))
                 httpresponse.setHeader("Cache-Control","max-age=" +  Configuration.getValue("max_js_timeout","0")  + ", must-revalidate");
            jspwriter.print("\n"); 

            AustinContext ctx   = null;  
            ctx = (AustinContext)httpsession.getAttribute("ctx");
            // A second lookup under the session lock keeps two concurrent requests in the same
            // session from each storing their own context.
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

            // escapeForJS makes each localized message fit inside a double-quoted JavaScript
            // literal, so quotes or line breaks in the text do not break the script.
            jspwriter.print("\n\nfunction rightpane()\n{\n  this.LOADING_PAGE_JS = \"");
            jspwriter.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_LOADING_PAGE).toString())));
            jspwriter.print("\";\n  this.WAIT_TILL_ITEM_LOADING_JS = \"");
            jspwriter.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_WAIT_TILL_ITEM_LOADING).toString())));
            jspwriter.print("\";\n  this.WAIT_TILL_PAGE_LOADING_JS = \"");
            jspwriter.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_WAIT_TILL_PAGE_LOADING).toString())));
            jspwriter.print("\";\n  return this;\n}\n\nvar  RIGHTPANE = rightpane();\n\n");
        }
        catch(Throwable throwable)
        {
            // Unwinds any nested body writers back to the page writer, then passes the throwable
            // to the page context's error handling.
            for(; jspwriter != null && jspwriter != originalOut; jspwriter = pagecontext.popBody());
            ((PageContextImpl)pagecontext).handlePageException(throwable);
        }
    }
}
