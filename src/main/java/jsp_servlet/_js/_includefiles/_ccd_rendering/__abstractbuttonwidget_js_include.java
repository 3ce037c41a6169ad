/*
 * Answers with a JavaScript snippet defining abstractbuttonwidget(), which assigns the localized
 * cancel text to CANCEL_JS, and runs it into ABSTRACTBUTTONWIDGET. Per request _jspService
 * prepares the writer, adds a Cache-Control header when max_js_timeout is not "0", takes the
 * AustinContext stored in the session as "ctx" (creating it if absent) and prints the message
 * between fixed script fragments. _isStale and _staticIsStale tell the container whether the JSP
 * resource is stale.
 */
package jsp_servlet._js._includefiles._ccd_rendering;

import common.context.AustinContext;
import common.locale.ResourceList;
import common.util.Configuration;
import common.util.StringUtils;

import java.io.IOException;

import javax.servlet.ServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

public final class __abstractbuttonwidget_js_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker compilation = (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();
    String compileTimePageCheckResource = null;
    long compileTime_ = 0L;
    if (compilation.isResourceStale("/js/includefiles/ccd_rendering/abstractbuttonwidget_js_include.jsp",1112127065000L,"7.0.2.0")) return true;
    return false;
  }
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker compilation) {
    String compileTimePageCheckResource = null;
    long compileTime_ = 0L;
    if (compilation.isResourceStale("/js/includefiles/ccd_rendering/abstractbuttonwidget_js_include.jsp",1112127065000L,"7.0.2.0")) return true;
    return false;
  }
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
		throws IOException, javax.servlet.ServletException {
      javax.servlet.ServletConfig config = this.getServletConfig();
      javax.servlet.ServletContext application = config.getServletContext();
      Object page = this;
      javax.servlet.jsp.PageContext pageContext = null;
      javax.servlet.http.HttpSession session = null;
      JspWriter _originalOut, out = null;
      weblogic.servlet.jsp.PageContextImpl pageContextImpl;
      // Requests a session, an 8192-character buffer and autoflush; because output is buffered,
      // the response is not yet committed when the headers below are set after the leading
      // newlines.
      pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this,request,response,null,true,8192,true);
      response.setHeader("Content-Type","text/html; charset=UTF8");
      pageContextImpl = (weblogic.servlet.jsp.PageContextImpl) pageContext;
      out = pageContext.getOut();
      _originalOut = out;
      HttpSession m_httpsession = request.getSession(true);
      try {
		((ServletResponse)response).setContentType("text/html;charset=UTF8");
	out.print("\n");
	out.print("\n");
	out.print("\n");
	out.print("\n");
	out.print("\n");
	out.print("\n");
	out.print("\n");
	out.print("\n\n\n");
	out.print("\n\n");
	
	// let browsers cache the script for max_js_timeout seconds unless it is "0"
	
	if (!Configuration.getValue ( "max_js_timeout", "0").equals ( "0" )) {
	   // Only a setting other than "0" reaches here, and its text goes into max-age as is, so
	   // "600" yields "max-age=600, must-revalidate".
	   response.setHeader ( "Cache-Control", "max-age=" + Configuration.getValue ( "max_js_timeout", "0") + ", must-revalidate" );
	}

	out.print("\n");

AustinContext m_context= null;

m_context=(AustinContext)m_httpsession.getAttribute("ctx");
// The lookup is repeated while holding the session lock so that concurrent first requests in one
// session do not both create and store a context.
if(m_context==null){synchronized(m_httpsession){

					m_context=(AustinContext)m_httpsession.getAttribute("ctx");
					if(m_context==null){
						m_context=new AustinContext();
						m_httpsession.setAttribute("ctx",m_context);
					}	
				}				
}

	out.print("\n\nfunction abstractbuttonwidget()\n{\n  this.CANCEL_JS = \"");
	// escapeForJS is applied before the text sits inside the double-quoted literal; if getMessage
	// returns null, toString throws and the catch below takes over.
	out.print( StringUtils.escapeForJS( m_context.getMessage(ResourceList.RENDER_JAVASCRIPT_CANCEL).toString()) );
	out.print("\";\n  return this;\n}\n\nvar  ABSTRACTBUTTONWIDGET = abstractbuttonwidget();\n\n");
      } catch( Throwable e ) {
		// Restores out to the original writer before handing the throwable to handlePageException.
		while( out != null && out != _originalOut )
			out = pageContext.popBody();
		pageContextImpl.handlePageException(e);
      }
  }
}
