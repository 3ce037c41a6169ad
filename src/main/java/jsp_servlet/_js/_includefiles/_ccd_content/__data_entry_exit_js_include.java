/*
 * Serves a script that defines data_entry_exit, a JavaScript function holding the hierarchy
 * data-entry warnings and prompts as localized strings. It then calls that function once into the
 * global DATA_ENTRY_EXIT. Each string comes from the session's AustinContext and is escaped before
 * it is written into a double-quoted literal. Caching, context setup and error unwinding follow
 * the same steps as the other script pages here.
 */
package jsp_servlet._js._includefiles._ccd_content;

import common.context.AustinContext;
import common.locale.ResourceList;
import common.util.Configuration;
import common.util.StringUtils;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.PageContextImpl;

public final class __data_entry_exit_js_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    public __data_entry_exit_js_include() {
    }

    public boolean _isStale() {
    // Casting the servlet context to StaleChecker relies on the container's context implementing
    // that interface. The method returns true only when isResourceStale reports the listed page
    // path as stale against the recorded constants.
    weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
    Object fst = null;
    long lmt = 0L;
    if (sci.isResourceStale("/js/includefiles/ccd_content/data_entry_exit_js_include.jsp", 1112127065000L,"7.0.2.0")) return true;
    return false;
}

public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
    Object fst = null;
    long lmt = 0L;
    if (sci.isResourceStale("/js/includefiles/ccd_content/data_entry_exit_js_include.jsp", 1112127065000L,"7.0.2.0")) return true;
    return false;
}

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
    ServletContext application = getServletConfig().getServletContext();
    Object page = (Object)this;
    // The page context has no error page URL, requires a session, uses an 8192-byte output buffer
    // and flushes automatically when that buffer fills. out writes into this buffer.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this,request,response,null,true,8192,true);
response.setHeader("Content-Type","text/html; charset=UTF8"); JspWriter out = pageContext.getOut();
// out0 keeps the top-level writer so that the error path can unwind nested body writers back to
// it.
JspWriter out0=out;

    // getSession(true) creates a session when none exists, so the context lookup below always has
    // a session to read.
    HttpSession session = request.getSession(true);

    try{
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

    if (!Configuration.getValue("max_js_timeout", "0").equals("0")) {
        response.setHeader("Cache-Control",
                           "max-age="
                           + Configuration.getValue("max_js_timeout", "0")
                           +", must-revalidate");
    }


out.print("\n");

    AustinContext ctx = (AustinContext)session.getAttribute("ctx");

    if(ctx==null) {
        synchronized (session) {
            ctx=(AustinContext)session.getAttribute("ctx");
            if(ctx==null) {
                ctx=new AustinContext();
                session.setAttribute("ctx",ctx);
            }
        }
    }


    /**
     * JavaScript Text
     */

out.print("\n\nfunction data_entry_exit()\n{\n  this.NEW_HIERARCHY_NODES_JS = \"");
out.print(StringUtils.escapeForJS(new String((ctx.getMessage(ResourceList.HIERARCHY_JAVASCRIPT_NEW_HIERARCHY_NODES)).toString())));
out.print("\";\n  this.UNSAVED_ITEMS_OR_NODES_JS = \"");
out.print(StringUtils.escapeForJS(new String((ctx.getMessage(ResourceList.HIERARCHY_JAVASCRIPT_UNSAVED_ITEMS_OR_NODES)).toString())));
out.print("\";\n  this.MODIFIED_HIERARCHY_NODES_JS = \"");
out.print(StringUtils.escapeForJS(new String((ctx.getMessage(ResourceList.HIERARCHY_JAVASCRIPT_MODIFIED_HIERARCHY_NODES)).toString())));
out.print("\";\n  this.HIERARCHY_NODES_FAILED_VALIDATION_JS = \"");
out.print(StringUtils.escapeForJS(new String((ctx.getMessage(ResourceList.HIERARCHY_JAVASCRIPT_HIERARCHY_NODES_FAILED_VALIDATION)).toString())));
out.print("\";\n  this.HIERARCHY_NODES_PROCESSING_JS = \"");
out.print(StringUtils.escapeForJS(new String((ctx.getMessage(ResourceList.HIERARCHY_JAVASCRIPT_HIERARCHY_NODES_PROCESSING)).toString())));
out.print("\";\n  this.IN_THE_WORKSET_JS = \"");
out.print(StringUtils.escapeForJS(new String((ctx.getMessage(ResourceList.HIERARCHY_JAVASCRIPT_IN_THE_WORKSET)).toString())));
out.print("\";\n  this.ON_CURRENT_PAGE_JS = \"");
out.print(StringUtils.escapeForJS(new String((ctx.getMessage(ResourceList.HIERARCHY_JAVASCRIPT_ON_CURRENT_PAGE)).toString())));
out.print("\";\n  this.PRESS_OK_TO_CONTINUE_JS = \"");
out.print(StringUtils.escapeForJS(new String((ctx.getMessage(ResourceList.HIERARCHY_JAVASCRIPT_PRESS_OK_TO_CONTINUE)).toString())));
out.print("\";\n  this.CAUGHT_EXCEPTION_JS = \"");
// The final string uses a key from the general group rather than the hierarchy group used by the
// strings above it.
out.print(StringUtils.escapeForJS(new String((ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_CAUGHT_EXCEPTION)).toString())));

// This ends the last quoted value, closes the function, and assigns its single call to
// DATA_ENTRY_EXIT.
out.print("\";\n  return this;\n}\n\nvar  DATA_ENTRY_EXIT = data_entry_exit();\n\n");
} catch( Throwable e )
        {
          // popBody returns the enclosing writer. The loop therefore unwinds every body writer
          // pushed during the page until out is back at out0, and only then is the error passed to
          // handlePageException.
          while( out!=null && out != out0 )
          {
            out = pageContext.popBody();
          }
          ((PageContextImpl) pageContext).handlePageException(e);
        }
    }
}
