/*
 * Hands each request for this page to HTTPUtils.handleIncomingHTTPMessage, passing the request,
 * the response and the page writer, so that call produces the entire reply; the page itself adds
 * only blank lines around it. Its stale check covers just its own page resource.
 */
package jsp_servlet._ccd_connectivity;

import com.ibm.ccd.connectivity.common.HTTPUtils;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.PageContextImpl;

public final class __invoke_queue extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
   public boolean _isStale() {
      weblogic.servlet.jsp.StaleChecker initservletContextReloadCheck  = (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();
      java.lang.Object    thisJSPPageInfo       = null;
      long                lastModified = 0;
      if (initservletContextReloadCheck.isResourceStale("/ccd_connectivity/invoke_queue.jsp",1112126376000L,"7.0.2.0")) {
         return true;
      }
      return false;
   }
   public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker initservletContextReloadCheck) {
      java.lang.Object    thisJSPPageInfo       = null;
      long                lastModified = 0;
      if (initservletContextReloadCheck.isResourceStale("/ccd_connectivity/invoke_queue.jsp",1112126376000L,"7.0.2.0")) {
         return true;
      }
      return false;
   }

   public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws java.io.IOException, ServletException {
      this.getServletConfig().getServletContext();
      java.lang.Object    thisJSPPageInfo       = null;
      java.lang.Object    page                  = this;
      // Creates the page context with an 8 KB buffer and autoflush; the session is created even
      // though nothing here reads it.
      PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
      JspWriter out = pageContext.getOut();
      JspWriter showout=out;
      request.getSession(true);

      try {
        out.print("\n\n");
        out.print("\n\n");
        // Any throwable from this call goes to the catch below, which unwinds nested writers and
        // passes it to the container's page exception handling.
        HTTPUtils.handleIncomingHTTPMessage(request, response, out);
        out.print("\n");
      } catch( Throwable t ) {
         ;
        while (out!=null && out!=showout)  out=pageContext.popBody();
        ((PageContextImpl) pageContext).handlePageException(t);
      }
   }

}
