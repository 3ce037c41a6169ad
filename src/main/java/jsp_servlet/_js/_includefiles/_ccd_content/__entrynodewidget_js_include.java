/*
 * Serves a script that defines entrynodewidget, a JavaScript function holding one localized
 * string: the spell-check completion message. It then calls that function once into the global
 * ENTRYNODEWIDGET. The message is taken from the session's AustinContext and escaped before it is
 * written.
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

public final class __entrynodewidget_js_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    public __entrynodewidget_js_include() {
    }

    public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
    Object fst = null;
    long lmt = 0L;
    if (sci.isResourceStale("/js/includefiles/ccd_content/entrynodewidget_js_include.jsp", 1112127064000L,"7.0.2.0")) return true;
    return false;
}

/**
 * This is the static form of _isStale: the checker is passed in, so the check needs no servlet
 * instance or config.
 */
public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
    Object fst = null;
    long lmt = 0L;
    if (sci.isResourceStale("/js/includefiles/ccd_content/entrynodewidget_js_include.jsp", 1112127064000L,"7.0.2.0")) return true;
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

    // The setting is read twice, once for the test and once to build the value. With
    // max_js_timeout=600 the header becomes "max-age=600, must-revalidate".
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

out.print("\n\nfunction entrynodewidget()\n{\n  this.SPELL_CHECK_COMPLETE_JS = \"");
// The escaped message is written between the quotes opened by the previous print. If getMessage
// returns null, toString throws and the catch block takes over.
out.print(StringUtils.escapeForJS(new String((ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SPELL_CHECK_COMPLETE)).toString())));

out.print("\";\n  return this;\n}\n\nvar  ENTRYNODEWIDGET = entrynodewidget();\n\n");
} catch( Throwable e )
        {
          // The loop stops as soon as out is null or equals out0, so nothing is popped when no
          // body writer was pushed.
          while( out!=null && out != out0 )
          {
            out = pageContext.popBody();
          }
          ((PageContextImpl) pageContext).handlePageException(e);
        }
    }
}
