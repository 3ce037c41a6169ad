/*
 * Signs the user out and sends the browser to the site's start page. If the session holds a
 * LoginLogoutListener, it is first told that the logout was manual. Then the session is
 * invalidated and a 302 points the browser at /index.html. The staleness checks watch only this
 * page's own source.
 */
package jsp_servlet._utils;

import common.locale.ResourceList;
import common.security.LoginLogoutListener;

import javax.servlet.jsp.JspFactory;

public final class __signout extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

  // get the page (menu) id
  static int subMenu = ResourceList.PAGE_OBJ_SIGN_OUT;

  // Initialize CVS header
  final static String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/utils/signout.jsp#1 $";
  final static String cvsTagName = "$Name: v3_2_0_0-071002 $";

  /**
   * Asks the container's StaleChecker whether the page source has changed since the stored
   * timestamp; true makes the container reload the page class.
   */
  public boolean _isStale() {
    javax.servlet.ServletContext application = ((weblogic.servlet.jsp.JspBase)this).getServletConfig().getServletContext();
    javax.servlet.jsp.PageContext pageContext = null;
    java.lang.Object page = this;
    long _oracle_jsp_lastModified = 1112126361000L;
    weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker)application;
    if (checker.isResourceStale("/utils/signout.jsp", _oracle_jsp_lastModified ,
             "7.0.2.0")) return true;
    return false;
  }

  /**
   * Same check as _isStale, but static, for callers that hold a checker and no instance.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    javax.servlet.jsp.PageContext pageContext = null;
    java.lang.Object page = null;
    long _oracle_jsp_lastModified = 1112126361000L;
    if (checker.isResourceStale("/utils/signout.jsp", _oracle_jsp_lastModified ,
             "7.0.2.0")) return true;
    return false;
  }

public void _jspService(javax.servlet.http.HttpServletRequest request, 
     javax.servlet.http.HttpServletResponse response)
    throws java.io.IOException, javax.servlet.ServletException {

    // Retrieve ServletConfig & ServletContext
    javax.servlet.ServletConfig config = this.getServletConfig();
    javax.servlet.ServletContext application = config.getServletContext();

    // Declare & initialize local variables to use
    java.lang.Object page = this;
    javax.servlet.jsp.PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, 
                        null, true, 8192, true);
    javax.servlet.jsp.JspWriter _jspx_out = pageContext.getOut();
    javax.servlet.jsp.JspWriter initialOut = _jspx_out;
    // Passing true creates a session when none exists, so the attribute lookup and invalidate
    // below always have one to work on.
    javax.servlet.http.HttpSession session = request.getSession(true);


    try {
      _jspx_out.print("\n\n\n\n\n\n\n");

      // ---- start page header ---------------------------------------------------------

        LoginLogoutListener lll = (LoginLogoutListener) session.getAttribute("LoginLogoutListener");
        // The attribute is absent for a session that was just created or never logged in, so the
        // listener is optional.
        if (lll != null)
        {
          // Inform the LoginLogoutListener that USER is logging out manually
          lll.setUserLoggedOutManually(true);
        }
        // -----------------------------

        session.invalidate();

      // 302 is a temporary redirect, so no browser keeps it and every sign-out reaches the server.
      // The relative Location resolves against the server root.
      response.setStatus(302);
      response.setHeader("Location", "/index.html");
      
      _jspx_out.print("\n");

return;

    } catch (java.lang.Throwable ex) {
        // Unwinds any nested body writers back to the page's own writer before the container's
        // error handling writes its output.
        while ((_jspx_out != null) && _jspx_out != initialOut)
          _jspx_out = pageContext.popBody();
        ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(ex);
    }
}

}
