/*
 * Serves a script that defines ctg_left_nav_pane, a JavaScript function whose properties hold the
 * left navigation pane's display strings. It then calls that function once into the global
 * CTG_LEFT_NAV_PANE. _jspService gets or creates the session's AustinContext, looks up each string
 * through it, escapes it, and writes it between double quotes in the script text. The
 * max_js_timeout setting can add a Cache-Control lifetime. _isStale and _staticIsStale report
 * whether the resource at the listed page path is stale.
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

public final class __ctg_left_nav_pane_jsp_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    public __ctg_left_nav_pane_jsp_include() {
    }

    public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
    Object fst = null;
    long lmt = 0L;
    if (sci.isResourceStale("/js/includefiles/ccd_content/ctg_left_nav_pane_jsp_include.jsp", 1112127064000L,"7.0.2.0")) return true;
    return false;
}

public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
    Object fst = null;
    long lmt = 0L;
    if (sci.isResourceStale("/js/includefiles/ccd_content/ctg_left_nav_pane_jsp_include.jsp", 1112127064000L,"7.0.2.0")) return true;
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

    // Only a value other than "0" adds the header. For example, max_js_timeout=3600 gives
    // "max-age=3600, must-revalidate", while a missing setting falls back to "0" and sends no
    // header. The header can still be set here because only newlines have gone into the 8192-byte
    // buffer, so the response is not yet committed.
    if (!Configuration.getValue("max_js_timeout", "0").equals("0")) {
        response.setHeader("Cache-Control",
                           "max-age="
                           + Configuration.getValue("max_js_timeout", "0")
                           +", must-revalidate");
    }


out.print("\n");

    // The context is first read without a lock. Only when it is missing does the code lock the
    // session and read again, so two concurrent requests in one session cannot each store a
    // different new context.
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

out.print("\n\nfunction ctg_left_nav_pane()\n{\n  this.CATALOGS_JS = \"");
// Each value is the context's message for a ResourceList key. It is turned into a string and
// passed through StringUtils.escapeForJS before it lands between the quotes opened by the previous
// print. A null message makes toString throw, and the catch at the end hands that to the page's
// exception handling.
out.print(StringUtils.escapeForJS(new String((ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_CATALOGS)).toString())));
out.print("\";\n  this.ORGANIZATIONS_JS = \"");
out.print(StringUtils.escapeForJS(new String((ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_ORGANIZATIONS)).toString())));
out.print("\";\n  this.HIERARCHIES_JS = \"");
out.print(StringUtils.escapeForJS(new String((ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_HIERARCHIES)).toString())));
out.print("\";\n  this.CANNOT_ADD_INSTANCE_JS = \"");
out.print(StringUtils.escapeForJS(new String((ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_CANNOT_ADD_INSTANCE)).toString())));
out.print("\";\n  this.SELECT_MODULE_JS = \"");
out.print(StringUtils.escapeForJS(new String((ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_SELECT_MODULE)).toString())));
out.print("\";\n  this.SPEC_EXPLORER_JS = \"");
out.print(StringUtils.escapeForJS(new String((ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_SPEC_EXPLORER)).toString())));
out.print("\";\n  this.SELECT_MODULE_JS = \"");
out.print(StringUtils.escapeForJS(new String((ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SELECT_MODULE)).toString())));
out.print("\";\n  this.ALERTS_JS = \"");
out.print(StringUtils.escapeForJS(new String((ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_ALERTS)).toString())));
out.print("\";\n  this.BOOKMARKS_JS = \"");
out.print(StringUtils.escapeForJS(new String((ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_BOOKMARKS)).toString())));
out.print("\";\n  this.LAST_VISITED_JS = \"");
out.print(StringUtils.escapeForJS(new String((ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_LAST_VISITED)).toString())));
out.print("\";\n  this.SELECTIONS_JS = \"");
out.print(StringUtils.escapeForJS(new String((ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SELECTIONS)).toString())));
out.print("\";\n  this.APPLICATIONS_JS = \"");
out.print(StringUtils.escapeForJS(new String((ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_APPLICATIONS)).toString())));
out.print("\";\n  this.DOCUMENTS_JS = \"");
out.print(StringUtils.escapeForJS(new String((ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_DOCUMENTS)).toString())));

// This closes the last literal and returns this, then calls the function once without new. In a
// non-strict browser script this is then the global object, so the properties land there and
// CTG_LEFT_NAV_PANE refers to it.
out.print("\";\n  return this;\n}\n\nvar  CTG_LEFT_NAV_PANE = ctg_left_nav_pane();\n\n");
} catch( Throwable e )
        {
          while( out!=null && out != out0 )
          {
            out = pageContext.popBody();
          }
          ((PageContextImpl) pageContext).handlePageException(e);
        }
    }
}
