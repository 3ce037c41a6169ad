/*
 * Serves a script that defines inheritance_rule_console, a JavaScript function with two localized
 * strings for deleting selected inheritance rules. It then calls that function once into the
 * global INHERITANCE_RULE_CONSOLE. The strings are read from the session's AustinContext, created
 * on first use, and escaped before they are written into double-quoted literals.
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

public final class __inheritance_rule_console_jsp_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    public __inheritance_rule_console_jsp_include() {
    }

    public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
    Object fst = null;
    long lmt = 0L;
    if (sci.isResourceStale("/js/includefiles/ccd_content/inheritance_rule_console_jsp_include.jsp", 1112127064000L,"7.0.2.0")) return true;
    return false;
}

public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
    Object fst = null;
    long lmt = 0L;
    if (sci.isResourceStale("/js/includefiles/ccd_content/inheritance_rule_console_jsp_include.jsp", 1112127064000L,"7.0.2.0")) return true;
    return false;
}

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
    ServletContext application = getServletConfig().getServletContext();
    Object page = (Object)this;
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this,request,response,null,true,8192,true);
response.setHeader("Content-Type","text/html; charset=UTF8"); JspWriter out = pageContext.getOut();
JspWriter out0=out;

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
        // The lock is taken only on the slow path. The second read inside it sees any context
        // another request stored while this one waited, so the newly created one is not used in
        // its place.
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

out.print("\n\nfunction inheritance_rule_console()\n{\n  this.DELETE_SELECTED_INHERITANCE_RULES_JS = \"");
// The string is escaped before it is placed inside the literal opened above, which keeps the
// emitted script's string syntax unbroken by the message text.
out.print(StringUtils.escapeForJS(new String((ctx.getMessage(ResourceList.INHERITANCE_JAVASCRIPT_DELETE_SELECTED_INHERITANCE_RULES)).toString())));
out.print("\";\n  this.CHECK_INHERITANCE_RULES_TO_DELETE_JS = \"");
out.print(StringUtils.escapeForJS(new String((ctx.getMessage(ResourceList.INHERITANCE_JAVASCRIPT_CHECK_INHERITANCE_RULES_TO_DELETE)).toString())));

// Closes the second literal and the function, then calls it once. INHERITANCE_RULE_CONSOLE holds
// the result for the page's other scripts.
out.print("\";\n  return this;\n}\n\nvar  INHERITANCE_RULE_CONSOLE = inheritance_rule_console();\n\n");
} catch( Throwable e )
        {
          // Unwinding to out0 first gives handlePageException the original writer rather than a
          // nested body.
          while( out!=null && out != out0 )
          {
            out = pageContext.popBody();
          }
          ((PageContextImpl) pageContext).handlePageException(e);
        }
    }
}
