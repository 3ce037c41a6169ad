/*
 * Shows a small "please wait" page whose text comes from the msg request parameter. The text
 * appears twice: once as the document title, escaped for a JavaScript string, and once in the
 * body, escaped for HTML. In a dialog opened with arguments, its script polls every 500 ms and
 * closes the window once dialogArguments.module.showModal turns false. It warns with an alert if
 * the user closes the window first.
 */
package jsp_servlet._utils;

import common.appsvr.current.context.FuzaoRequest;
import common.util.StringUtils;

import javax.servlet.jsp.JspFactory;

public final class __working extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


  public boolean _isStale() {
    javax.servlet.ServletContext application = ((weblogic.servlet.jsp.JspBase)this).getServletConfig().getServletContext();
    javax.servlet.jsp.PageContext pageContext = null;
    java.lang.Object page = this;
    long _oracle_jsp_lastModified = 1112126361000L;
    weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker)application;
    if (checker.isResourceStale("/utils/working.jsp", _oracle_jsp_lastModified ,
             "7.0.2.0")) return true;
    return false;
  }

  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    javax.servlet.jsp.PageContext pageContext = null;
    java.lang.Object page = null;
    long _oracle_jsp_lastModified = 1112126361000L;
    if (checker.isResourceStale("/utils/working.jsp", _oracle_jsp_lastModified ,
             "7.0.2.0")) return true;
    return false;
  }

  // escapes text for use as HTML element content; null stays null
  private static String escapeHtml(String text) {
    if (text == null) return null;
    // Sizing the buffer to the input length fits text with nothing to escape; each escape only
    // lengthens it, so "a<b" becomes "a&lt;b".
    StringBuffer sb = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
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
    response.setHeader("Content-Type", "text/html; charset=UTF-8");
    javax.servlet.jsp.JspWriter _jspx_out = pageContext.getOut();
    javax.servlet.jsp.JspWriter initialOut = _jspx_out;
    request.getSession(true);


    try {
      // use UTF-8 for the response
      response.setContentType("text/html;charset=UTF-8");
      
      _jspx_out.print("\n\n\n<html>\n\n\n\n<head>\n");
FuzaoRequest req = new FuzaoRequest(request);
      _jspx_out.print("\n<script>\ndocument.title=\"");
// The title sits inside a double-quoted JavaScript string literal, so it needs JavaScript
// escaping, not HTML escaping.
_jspx_out.print( StringUtils.escapeForJS(req.getParameter("msg")));
// startanimation sets userClose to false just before its own window.close(), so body_onunload's
// alert fires only when the user closes the window. The 500 ms interval is how often showModal is
// checked.
_jspx_out.print("\";\npos = 0;\n\nvar userClose = true;\n\nfunction startanimation()\n\n{\n\n if(dialogArguments != \"\")\n\n {\n\n     window.setInterval(\"if(!dialogArguments.module.showModal){userClose = false; window.close();}\",500);\n\n }\n\n}\n\n\n\nfunction body_onunload()\n\n{if(dialogArguments != \"\")\n\n {\n\n    if(userClose)\n\n    {\n\n        alert(\"Please wait till the operation has completed\");\n\n    }\n\n }\n\n}\n\n\n\nfunction moveImage()\n\n{\n\n pos = (pos + 20 ) % (end - start);\n\n elt.style.left=start + pos;\n\n window.setTimeout(\"moveImage();\", 500);\n\n}\n\n</script>\n\n\n\n<style>\n\nbody {background-color: buttonface}\n\n</style>\n\n\n\n</head>\n\n\n\n<body scroll=\"no\" onload=\"startanimation();\" onunload=\"body_onunload();\">\n\n\n\n<table width=\"100%\" height=\"130\">\n\n  <tr>\n\n    <td align=center height=\"100%\"><br><br><img src='/images/item_loading.gif'></td></td>\n\n  </tr>\n\n  <tr>\n\n    <td nowrap height=\"20\" align='center'><font size='2' face='Arial, Helvetica, sans-serif'><b>&nbsp;");
// String.valueOf turns the null that escapeHtml returns for a missing msg into the text "null", so
// that word is what the page shows.
_jspx_out.print( String.valueOf(escapeHtml(req.getParameter("msg"))) );
_jspx_out.print("...&nbsp;</b></font></td>\n\n  </tr>\n\n</table>\n\n\n\n</body>\n\n</html>\n\n\n\n");

return;

    } catch (java.lang.Throwable ex) {
        // Restores the page's own writer before the container handles the exception, so the error
        // output is not written into a nested body buffer.
        while ((_jspx_out != null) && _jspx_out != initialOut)
          _jspx_out = pageContext.popBody();
        ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(ex);
    }
}

}
