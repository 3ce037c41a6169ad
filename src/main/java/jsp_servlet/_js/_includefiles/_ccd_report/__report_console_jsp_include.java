/*
 * Produces a JavaScript snippet defining report_console(), which puts a localized delete-report
 * message in DELETE_REPORT_JS, and assigns its result to REPORT_CONSOLE. _jspService opens the
 * page context and writer, applies the optional max_js_timeout caching header, reuses or creates
 * the session's "ctx" AustinContext, and writes the escaped message into the script. Staleness is
 * answered by the two check methods against the fixed values shown.
 */
package jsp_servlet._js._includefiles._ccd_report;

import common.context.AustinContext;
import common.locale.ResourceList;
import common.util.Configuration;
import common.util.StringUtils;

import java.io.IOException;

import javax.servlet.ServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

public final class __report_console_jsp_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker compilation = (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();
    String compileTimePageCheckResource = null;
    long compileTime_ = 0L;
    if (compilation.isResourceStale("/js/includefiles/ccd_report/report_console_jsp_include.jsp",1112127064000L,"7.0.2.0")) return true;
    return false;
  }
  /**
   * Static form of _isStale for callers that already hold a StaleChecker; it does not go through
   * the servlet config.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker compilation) {
    String compileTimePageCheckResource = null;
    long compileTime_ = 0L;
    if (compilation.isResourceStale("/js/includefiles/ccd_report/report_console_jsp_include.jsp",1112127064000L,"7.0.2.0")) return true;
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
      pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this,request,response,null,true,8192,true);
      response.setHeader("Content-Type","text/html; charset=UTF8");
      pageContextImpl = (weblogic.servlet.jsp.PageContextImpl) pageContext;
      out = pageContext.getOut();
      _originalOut = out;
      // getSession(true) creates a session when the request has none, so m_httpsession is non-null
      // when the context lookup runs.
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
	   // A max_js_timeout of "86400" lets browsers reuse the script for 86400 seconds and then
	   // revalidate; the default "0" sends no header.
	   response.setHeader ( "Cache-Control", "max-age=" + Configuration.getValue ( "max_js_timeout", "0") + ", must-revalidate" );
	}

	out.print("\n");

AustinContext m_context= null;

m_context=(AustinContext)m_httpsession.getAttribute("ctx");
// Locks on the session and repeats the lookup so concurrent first requests in one session do not
// each store a new context.
if(m_context==null){synchronized(m_httpsession){

					m_context=(AustinContext)m_httpsession.getAttribute("ctx");
					if(m_context==null){
						m_context=new AustinContext();
						m_httpsession.setAttribute("ctx",m_context);
					}	
				}				
}

	out.print("\n\nfunction report_console()\n{\n  this.DELETE_REPORT_JS = \"");
	// The escaped message closes the string literal opened just above; a null message fails on
	// toString and goes to the catch block.
	out.print( StringUtils.escapeForJS( m_context.getMessage(ResourceList.REPORT_JAVASCRIPT_DELETE_REPORT).toString()) );
	out.print("\";\n  return this;\n}\n\nvar  REPORT_CONSOLE = report_console();\n\n");
      } catch( Throwable e ) {
		// Returns out to the page's original writer before delegating the throwable to
		// handlePageException.
		while( out != null && out != _originalOut )
			out = pageContext.popBody();
		pageContextImpl.handlePageException(e);
      }
  }
}
