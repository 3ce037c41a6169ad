/*
 * Serves a script that defines a JavaScript function organizationexplorer(), which sets four
 * localized labels on an object, and stores its result in ORGANIZATIONEXPLORER. _jspService gets
 * or creates the session's AustinContext under "ctx", looks each message up through it and escapes
 * it with StringUtils.escapeForJS before placing it between double quotes. _isStale and
 * _staticIsStale report whether the page at the fixed path is stale.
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

public final class __organizationExplorer_jsp_include extends JspBase implements StaleIndicator
{

  public boolean _isStale()
  {
    StaleChecker _ctx = (StaleChecker) getServletConfig().getServletContext();
    Object _si = null;
    long _lastModified = 0L;
    // The answer comes only from isResourceStale for this path, long and version string, and these
    // three arguments must match the ones in _staticIsStale.
    if (_ctx.isResourceStale("/js/includefiles/js/organizationExplorer_jsp_include.jsp",1112127064000L,"7.0.2.0"))
    {
      return true;
    }
    return false;
  }

  public static boolean _staticIsStale(StaleChecker _ctx)
  {
    Object _si = null;
    long _lastModified = 0L;
    if (_ctx.isResourceStale("/js/includefiles/js/organizationExplorer_jsp_include.jsp",1112127064000L,"7.0.2.0"))
    {
      return true;
    }
    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    getServletConfig().getServletContext();
    Object _si = null;
    Object page = this;
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext( this, request, response, null, true, 8192, true);
    response.setHeader("Content-Type", "text/html; charset=UTF8");
    JspWriter out = pageContext.getOut();
    JspWriter __originalOut = out;
    HttpSession cachingDisabledSession = request.getSession(true);
    try
    {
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
        // A value of "0", also the default given, skips the header, while "600" would give
        // "max-age=600, must-revalidate". The header is set while the earlier newlines still sit
        // in the 8192-byte buffer.
        if(!Configuration.getValue("max_js_timeout","0").equals("0"))
            response.setHeader("Cache-Control", "max-age="+Configuration.getValue("max_js_timeout","0")+", must-revalidate");
        out.print("\n");
    Object language=null;
    AustinContext context=null;
    // create the session's context on first use
    context=(AustinContext)cachingDisabledSession.getAttribute("ctx");
    if(context==null)
    {
      synchronized(cachingDisabledSession)
      {
        // Read again under the session lock, since another request of this session may have stored
        // a context after the unlocked read; skipping this check would overwrite that context.
        context=(AustinContext)cachingDisabledSession.getAttribute("ctx");
        if (context==null)
        {
          context=new AustinContext();
          cachingDisabledSession.setAttribute("ctx",context);
        }
      }
    }
        // Each following pair of prints writes this.NAME_JS = "<escaped message>";. A null message
        // makes toString throw, which sends control to the catch block.
        out.print("\n\nfunction organizationexplorer()\n{\n  this.ORGANIZATION_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_ORGANIZATION).toString())));
        out.print("\";\n  this.USER_SEARCH_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_USER_SEARCH).toString())));
        out.print("\";\n  this.USERS_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_USERS).toString())));
        out.print("\";\n  this.ORGANIZATIONS_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_ORGANIZATIONS).toString())));
        // Called without new, so in non-strict script this is the global object and
        // ORGANIZATIONEXPLORER refers to it.
        out.print("\";\n  return this;\n}\n\nvar  ORGANIZATIONEXPLORER = organizationexplorer();\n\n");
    }
    catch( Throwable e )
    {
      while (out != null && out != __originalOut) out = pageContext.popBody();
      ((PageContextImpl) pageContext).handlePageException( e );
    }
  }

}
