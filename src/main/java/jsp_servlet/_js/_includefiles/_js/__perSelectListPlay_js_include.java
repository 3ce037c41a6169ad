/*
 * Serves a small JavaScript include that defines the function perselectlistplay, which fills nine
 * message fields with text taken from the session's AustinContext, and then stores the function's
 * result in the global PERSELECTLISTPLAY. Each request finds or creates that context in the
 * session, sets caching headers from configuration, and then writes the script. The two stale
 * checks let the container decide whether the JSP source this class serves has changed and the
 * class needs rebuilding.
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

public final class __perSelectListPlay_js_include
        extends JspBase
        implements StaleIndicator
{

    /**
     * Gets the container's StaleChecker by casting the servlet context, then asks it whether the
     * JSP resource at this path no longer matches the recorded timestamp.
     */
    public boolean _isStale()
    {
        StaleChecker staleChecker = (StaleChecker)getServletConfig().getServletContext();
        if (staleChecker.isResourceStale("/js/includefiles/js/perSelectListPlay_js_include.jsp", 1112127065000L, "7.0.2.0"))
            return true;
        return false;
    }

    /**
     * Runs the same check as _isStale but takes the checker from the caller, so the container can
     * test the class before it has an instance.
     */
    public static boolean _staticIsStale(StaleChecker stalechecker)
    {
        if (stalechecker.isResourceStale("/js/includefiles/js/perSelectListPlay_js_include.jsp", 1112127065000L, "7.0.2.0"))
            return true;
        return false;
    }

    public void _jspService(HttpServletRequest httprequest, HttpServletResponse httpresponse)
            throws IOException, ServletException
    {
        getServletConfig().getServletContext();
        // Asks for a page context with a session, an 8192-character buffer and auto-flush on, so
        // the output is held in the buffer and response headers can still be set until it fills.
        PageContext pagecontext = JspFactory.getDefaultFactory().getPageContext(this, httprequest, httpresponse, null, true, 8192, true);
        httpresponse.setHeader("Content-Type", "text/html; charset=UTF8");
        JspWriter jspwriter = pagecontext.getOut();
        JspWriter originalOut = jspwriter;
        HttpSession httpsession = httprequest.getSession(true);
        try
        {
            httpresponse.setContentType("text/html;charset=UTF8");
            // These newlines come from directives and whitespace in the JSP before the script, so
            // they appear ahead of the function in the response.
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n\n\n");
            jspwriter.print("\n\n");

            // The header is added only when max_js_timeout is set to something other than "0", its
            // default; a value of "300" gives "Cache-Control: max-age=300, must-revalidate".
            if(!Configuration.getValue("max_js_timeout","0").equals("0"))
                 httpresponse.setHeader("Cache-Control","max-age=" +  Configuration.getValue("max_js_timeout","0")  + ", must-revalidate");
            jspwriter.print("\n");

            AustinContext ctx   = null;  
            ctx = (AustinContext)httpsession.getAttribute("ctx");
            // The lookup is repeated inside the lock because another request in the same session
            // may have stored a context after the first check, and replacing it would split state
            // between two objects.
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


            // Each message is escaped with escapeForJS before it goes between the double quotes of
            // a JavaScript string literal, so the localized text cannot end the literal early.
            jspwriter.print("\n\nfunction perselectlistplay()\n{\n  this.CANNOT_MOVE_TOP_ITEM_JS = \"");
            jspwriter.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_CANNOT_MOVE_TOP_ITEM).toString())));
            jspwriter.print("\";\n  this.SELECT_VALID_OPTION_JS = \"");
            jspwriter.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SELECT_VALID_OPTION).toString())));
            jspwriter.print("\";\n  this.CANNOT_MOVE_MULTIPLE_SELECTIONS_JS = \"");
            jspwriter.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_CANNOT_MOVE_MULTIPLE_SELECTIONS).toString())));
            jspwriter.print("\";\n  this.SELECT_ITEMS_TO_MOVE_JS = \"");
            jspwriter.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SELECT_ITEMS_TO_MOVE).toString())));
            jspwriter.print("\";\n  this.CANNOT_MOVE_BOTTOM_ITEM_JS = \"");
            jspwriter.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_CANNOT_MOVE_BOTTOM_ITEM).toString())));
            jspwriter.print("\";\n  this.CANNOT_REMOVE_OPTION_JS = \"");
            jspwriter.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_CANNOT_REMOVE_OPTION).toString())));
            jspwriter.print("\";\n  this.CANNOT_MAKE_VIEW_ONLY_EDITABLE_JS = \"");
            jspwriter.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_CANNOT_MAKE_VIEW_ONLY_EDITABLE).toString())));
            jspwriter.print("\";\n  this.REVERT_VIEW_ONLY_JS = \"");
            jspwriter.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_REVERT_VIEW_ONLY).toString())));
            jspwriter.print("\";\n  this.SELECT_LANGUAGE_AND_COUNTRY_JS = \"");
            jspwriter.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SELECT_LANGUAGE_AND_COUNTRY).toString())));
            // The generated function returns this, and the script calls it once as the page loads,
            // so later scripts can read the messages through PERSELECTLISTPLAY.
            jspwriter.print("\";\n  return this;\n}\n\nvar  PERSELECTLISTPLAY = perselectlistplay();\n\n");
        }
        catch(Throwable throwable)
        {
            // If a failure happens while nested body writers are in use, they are popped until the
            // page's own writer is back, and then the page context's error handling takes the
            // throwable.
            for(; jspwriter != null && jspwriter != originalOut; jspwriter = pagecontext.popBody());
            ((PageContextImpl)pagecontext).handlePageException(throwable);
        }
    }
}
