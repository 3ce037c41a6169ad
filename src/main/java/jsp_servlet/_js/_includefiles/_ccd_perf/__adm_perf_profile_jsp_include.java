/*
 * Serves a JavaScript snippet that defines adm_perf_profile(), which sets WANT_DEL_PROFILE_JS to a
 * localized message, and stores its result in ADM_PERF_PROFILE. _jspService opens the page
 * context, may add a caching header from configuration, finds or creates the session's
 * AustinContext under "ctx", then prints the script around the escaped message. The two stale
 * checks report whether the page's JSP resource has changed.
 */
package jsp_servlet._js._includefiles._ccd_perf;

import common.context.AustinContext;
import common.locale.ResourceList;
import common.util.Configuration;
import common.util.StringUtils;

import java.io.IOException;

import javax.servlet.ServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

public final class __adm_perf_profile_jsp_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
  /**
   * Casts the servlet context to a StaleChecker and asks it about this page's resource with the
   * fixed values shown; _staticIsStale does the same with a checker supplied by the caller.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker compilation = (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();
    String compileTimePageCheckResource = null;
    long compileTime_ = 0L;
    if (compilation.isResourceStale("/js/includefiles/ccd_perf/adm_perf_profile_jsp_include.jsp",1112127065000L,"7.0.2.0")) return true;
    return false;
  }
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker compilation) {
    String compileTimePageCheckResource = null;
    long compileTime_ = 0L;
    if (compilation.isResourceStale("/js/includefiles/ccd_perf/adm_perf_profile_jsp_include.jsp",1112127065000L,"7.0.2.0")) return true;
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
	   // Example: a max_js_timeout of "3600" gives "max-age=3600, must-revalidate". A missing
	   // setting falls back to "0", so no header is sent; the value is read again here rather than
	   // reused from the test.
	   response.setHeader ( "Cache-Control", "max-age=" + Configuration.getValue ( "max_js_timeout", "0") + ", must-revalidate" );
	}

	out.print("\n");

AustinContext m_context= null;

m_context=(AustinContext)m_httpsession.getAttribute("ctx");
// The unlocked read avoids locking on every request; the second read under the lock keeps two
// concurrent requests of one session from each storing their own AustinContext.
if(m_context==null){synchronized(m_httpsession){

					m_context=(AustinContext)m_httpsession.getAttribute("ctx");
					if(m_context==null){
						m_context=new AustinContext();
						m_httpsession.setAttribute("ctx",m_context);
					}	
				}				
}

	out.print("\n\nfunction adm_perf_profile()\n{\n  this.WANT_DEL_PROFILE_JS = \"");
	out.print( StringUtils.escapeForJS( m_context.getMessage(ResourceList.PERFORMANCE_JAVASCRIPT_WANT_DEL_PROFILE).toString()) );
	out.print("\";\n  return this;\n}\n\nvar  ADM_PERF_PROFILE = adm_perf_profile();\n\n");
      } catch( Throwable e ) {
		// Unwinds any nested body writers back to the page's own writer so the page context's
		// exception handler writes to the real response.
		while( out != null && out != _originalOut )
			out = pageContext.popBody();
		pageContextImpl.handlePageException(e);
      }
  }
}
