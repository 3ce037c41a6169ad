/*
 * Renders a wait page for a modal dialog while an operation runs, with a caption taken from the
 * "msg" request parameter. The parameter is read through a FuzaoRequest wrapper and written twice:
 * once JavaScript-escaped into document.title, and once HTML-escaped by escapeHtml into the
 * visible caption. The emitted script slides the "icon" image sideways every 500 ms and closes the
 * dialog once the opener's module stops being modal. A Throwable during rendering unwinds any
 * pushed body writers and goes to the page context's exception handler.
 */
package jsp_servlet._utils;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;

public final class __delete extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


  /**
   * Returns true only when the container's StaleChecker reports "/utils/delete.jsp" stale against
   * the timestamp and version literals passed here.
   */
  public boolean _isStale() {
    StaleChecker servletContext = (StaleChecker) this.getServletConfig().getServletContext();
    java.util.Iterator iterator = null;
    long lastModified = 0;
    if (servletContext.isResourceStale("/utils/delete.jsp", 1112126361000l, "7.0.2.0"))
      return true;
    return false;
  }

  /**
   * Runs the same resource check as _isStale but takes the checker as a parameter, so no instance
   * is needed.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
    java.util.Iterator iterator = null;
    long lastModified = 0;
    if (sci.isResourceStale("/utils/delete.jsp", 1112126361000l, "7.0.2.0"))
      return true;
    return false;
  }

  // escapes text for safe output inside HTML markup
  private static String escapeHtml(String s) {
    // A null parameter stays null, and String.valueOf then prints the four characters "null" in
    // the caption.
    if (s == null) return null;
    // The length is only a starting capacity; each entity grows the result, for example "a<b" (3
    // chars) becomes "a&lt;b" (6 chars).
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // Only these five characters are replaced, and every other char is copied unchanged, so
      // "O'Neil & Co" becomes "O&#39;Neil &amp; Co".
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


  public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException
  {
    javax.servlet.ServletConfig config = this.getServletConfig();
    javax.servlet.ServletContext application = config.getServletContext();
    Object               page          = this;
    JspWriter            out           = null;
    Object               exception     = null;
    // Creates the page context with an 8192-byte autoflushing buffer and session support; getOut
    // below depends on it.
    javax.servlet.jsp.PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
	        response.setHeader("Content-Type", "text/html; charset=UTF-8");
        out = pageContext.getOut();
    JspWriter _originalOut = out;
    HttpSession session = request.getSession(true);
    
    try {


      response.setContentType("text/html;charset=UTF-8");

      out.print("<!--\n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Corp.\n--> \n\n<html>\n\n\n\n<head>\n");
      common.appsvr.current.context.FuzaoRequest fr = new common.appsvr.current.context.FuzaoRequest(request);
      out.print("\n<script>\n\ndocument.title='");
      // The value is placed inside a single-quoted JavaScript string literal, so it needs
      // JavaScript escaping rather than HTML escaping.
      out.print(    String.valueOf(   common.util.StringUtils.escapeForJS(fr.getParameter("msg")))   );
      // moveImage adds 20 to pos modulo (275 - 50) = 225, so left runs 70, 90 … 270, then 240 %
      // 225 = 15 gives 65. When the interval closes the window, it clears userClose so that
      // body_onunload skips its alert.
      out.print("';\n\npos = 0;\n\nvar userClose = true;\n\nfunction startanimation()\n\n{\n\n elt = document.all['icon'];\n\n elt.style.position ='absolute';\n\n elt.style.top=40;\n\n start = 50;\n\n end = 275;\n\n\n\n window.setTimeout(\"moveImage();\", 500);\n\n if(dialogArguments != \"\")\n\n {\n\n     window.setInterval(\"if(!dialogArguments.module.showModal){userClose = false; window.close();}\",500);\n\n }\n\n}\n\n\n\nfunction body_onunload()\n\n{if(dialogArguments != \"\")\n\n {\n\n    if(userClose)\n\n    {\n\n        alert(\"Please wait till the operation has completed\");\n\n    }\n\n }\n\n}\n\n\n\nfunction moveImage()\n\n{\n\n pos = (pos + 20 ) % (end - start);\n\n elt.style.left=start + pos;\n\n window.setTimeout(\"moveImage();\", 500);\n\n}\n\n</script>\n\n\n\n<style>\n\nbody {background-color: buttonface}\n\n</style>\n\n\n\n</head>\n\n\n\n<body scroll=\"no\" onload=\"startanimation()\" onunload=\"body_onunload();\">\n\n\n\n<table width=\"100%\" height=\"130\">\n\n<tr><td align=left height=\"100%\"><br><br>&nbsp;&nbsp;<img src='/images/folder.png'></td><td><img id='icon' src='/images/paper.png'></td><td align=right><img id=");
      out.print("trash src='/images/trash.png'>&nbsp;&nbsp;&nbsp;</td></tr>\n\n<tr><td nowrap height=\"20\" align='center'><font size='2' face='Arial, Helvetica, sans-serif'><b>&nbsp;&nbsp;&nbsp;");
      // The same parameter lands in element text here, so it is HTML-escaped instead.
      out.print(    String.valueOf(   escapeHtml(fr.getParameter("msg"))   )   );
      out.print(" ...</b></font></td></tr>\n\n</table>\n\n\n\n</body>\n\n</html>\n\n\n\n");
    } catch (java.lang.Throwable t) {
      // Pops nested body writers back to the page's own writer so the error handler writes to the
      // real response.
      while ((out != null) && (out != _originalOut)) { out = pageContext.popBody(); }
      ((PageContextImpl) pageContext).handlePageException(t);
    }
  }
}
