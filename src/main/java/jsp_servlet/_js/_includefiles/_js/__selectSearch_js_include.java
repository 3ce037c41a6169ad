/*
 * Writes a JavaScript include that defines the function selectsearch, which holds two catalog
 * search messages and one general search message from the session's AustinContext, and then
 * assigns its result to the global SELECTSEARCH. Each request finds or creates that context in the
 * session, adds a Cache-Control header when configured, and then writes the script.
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

public final class __selectSearch_js_include
        extends JspBase
        implements StaleIndicator
{

    /**
     * Casts the servlet context to StaleChecker and reports whether the JSP resource at this path
     * has changed from the recorded timestamp.
     */
    public boolean _isStale()
    {
        StaleChecker staleChecker = (StaleChecker)getServletConfig().getServletContext();
        if (staleChecker.isResourceStale("/js/includefiles/js/selectSearch_js_include.jsp", 1112127064000L, "7.0.2.0"))
            return true;
        return false;
    }

    /**
     * Static form of the same check, for use when the container has only a checker and no
     * instance.
     */
    public static boolean _staticIsStale(StaleChecker stalechecker)
    {
        if (stalechecker.isResourceStale("/js/includefiles/js/selectSearch_js_include.jsp", 1112127064000L, "7.0.2.0"))
            return true;
        return false;
    }

    public void _jspService(HttpServletRequest httprequest, HttpServletResponse httpresponse)
            throws IOException, ServletException
    {
        getServletConfig().getServletContext();
        // Session, an 8192-character buffer and auto-flush are requested, so output is buffered
        // and the headers set below can still be sent.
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

            // The value is read twice, once to test and once to build the header; "120" gives
            // "max-age=120, must-revalidate", while "0" leaves caching to the container.
            if(!Configuration.getValue("max_js_timeout","0").equals("0"))
                 httpresponse.setHeader("Cache-Control","max-age=" +  Configuration.getValue("max_js_timeout","0")  + ", must-revalidate");
            jspwriter.print("\n"); 

            AustinContext ctx   = null;  
            ctx = (AustinContext)httpsession.getAttribute("ctx");
            // The check is repeated while holding the session lock, so only the first of several
            // concurrent requests creates and stores the context.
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

            // The messages come from two groups in ResourceList, catalog and general, and each is
            // escaped for a double-quoted JavaScript string.
            jspwriter.print("\n\nfunction selectsearch()\n{\n  this.CATALOG_SEARCH_JS = \"");
            jspwriter.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_CATALOG_SEARCH).toString())));
            jspwriter.print("\";\n  this.FINISHED_SEARCHING_ATTRIBUTES_JS = \"");
            jspwriter.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_FINISHED_SEARCHING_ATTRIBUTES).toString())));
            jspwriter.print("\";\n  this.SEARCH_JS = \"");
            jspwriter.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SEARCH).toString())));
            jspwriter.print("\";\n  return this;\n}\n\nvar  SELECTSEARCH = selectsearch();\n\n");
        }
        catch(Throwable throwable)
        {
            // Pops nested body writers until the page writer is back, then passes the throwable to
            // the page context's error handling.
            for(; jspwriter != null && jspwriter != originalOut; jspwriter = pagecontext.popBody());
            ((PageContextImpl)pagecontext).handlePageException(throwable);
        }
    }
}
