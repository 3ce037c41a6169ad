/*
 * Emits JavaScript defining smartrenderer(), which sets ITEM_MODIFIED_JS and SYNC_FAIL_JS to two
 * localized messages, and keeps its result in SMARTRENDERER. _jspService builds the page context,
 * optionally sends a Cache-Control header driven by max_js_timeout, fetches or lazily creates the
 * session's AustinContext under "ctx", and writes both messages, each escaped, between fixed
 * script text. The stale checks let the container compare the page's JSP resource with the values
 * recorded here.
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

public final class __smartrenderer_js_include extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
  /**
   * True when the StaleChecker obtained from the servlet context reports this resource path stale;
   * otherwise false.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker compilation = (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();
    String compileTimePageCheckResource = null;
    long compileTime_ = 0L;
    if (compilation.isResourceStale("/js/includefiles/ccd_rendering/smartrenderer_js_include.jsp",1112127065000L,"7.0.2.0")) return true;
    return false;
  }
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker compilation) {
    String compileTimePageCheckResource = null;
    long compileTime_ = 0L;
    if (compilation.isResourceStale("/js/includefiles/ccd_rendering/smartrenderer_js_include.jsp",1112127065000L,"7.0.2.0")) return true;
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
	   // The header is set for any value other than exactly "0": "120" yields "max-age=120,
	   // must-revalidate", while "00" still counts as non-zero text because the test compares
	   // strings.
	   response.setHeader ( "Cache-Control", "max-age=" + Configuration.getValue ( "max_js_timeout", "0") + ", must-revalidate" );
	}

	out.print("\n");

AustinContext m_context= null;

m_context=(AustinContext)m_httpsession.getAttribute("ctx");
// Check, lock on the session, check again: without the inner read two first requests could each
// store a different context.
if(m_context==null){synchronized(m_httpsession){

					m_context=(AustinContext)m_httpsession.getAttribute("ctx");
					if(m_context==null){
						m_context=new AustinContext();
						m_httpsession.setAttribute("ctx",m_context);
					}	
				}				
}

	// smartrenderer() is called without new, so in non-strict script this is the global object;
	// both properties land there and SMARTRENDERER refers to that object.
	out.print("\n\nfunction smartrenderer()\n{\n  this.ITEM_MODIFIED_JS = \"");
	out.print( StringUtils.escapeForJS( m_context.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()) );
	out.print("\";\n  this.SYNC_FAIL_JS = \"");
	out.print( StringUtils.escapeForJS( m_context.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()) );
	out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n\n");
      } catch( Throwable e ) {
		// Pops nested writers back to the page writer, then lets the page context handle the
		// throwable.
		while( out != null && out != _originalOut )
			out = pageContext.popBody();
		pageContextImpl.handlePageException(e);
      }
  }
}
