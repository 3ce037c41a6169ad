/*
 * Serves a JavaScript resource with the client functions that load pages into the frame named
 * "rightframe". _jspService first makes sure the session holds a "ctx" context object. It then
 * reads the user's loading-screen setting through that context and prints it as the script
 * variable showLoading, followed by openInRightPane and canLoadInRightPane. _isStale and
 * _staticIsStale let the WebLogic container ask whether the source page "/js/rightpane.jsp" has
 * changed. The printed script calls getFrame and reads RIGHTPANE messages but defines neither, so
 * the page that includes it must supply both.
 */
package jsp_servlet._js;

import common.context.AustinContext;
import common.enum_.gen.UserSettingEnum;
import common.locale.ResourceList;
import common.security.interfaces.IUserSettingMgr;
import common.util.Configuration;
import common.util.StringUtils;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;

/**
 * Contains the javascript for dealing with the right-hand side pane.
 */
@SuppressWarnings("serial")
public final class __rightpane
  extends weblogic.servlet.jsp.JspBase
  implements weblogic.servlet.jsp.StaleIndicator
{
  static int subMenu = ResourceList.PAGE_OBJ_MENU_RIGHT_PANE;
  /**
   * System-wide default for the loading screen, evaluated once when the class is initialised. It
   * is the configured "display_loading_screen" value, with "false" passed to checkString as the
   * fallback, compared with "true" exactly. So "TRUE" or "yes" give false, and a changed setting
   * is only seen after the class is reloaded.
   */
  private static final boolean DISPLAY_LOADING_SCREEN = StringUtils.checkString(Configuration.getValue("display_loading_screen"), "false").equals("true");


  /**
   * Casts the servlet context to WebLogic's StaleChecker and asks whether the source page changed
   * relative to the recorded timestamp. A true result marks this class as out of date with respect
   * to that page.
   */
  public boolean _isStale()
  {
    weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) ((javax.servlet.jsp.HttpJspPage) this).getServletConfig().getServletContext();
    javax.servlet.jsp.JspFactory __jspxFactory = null;
    long lastModified = 0;
    if (checker.isResourceStale("/js/rightpane.jsp", 1112126360000L, "7.0.2.0"))
      return true;
    else
      return false;
  }


  /**
   * Static form of the same check, for callers that have a StaleChecker but no instance. It must
   * name the same resource and values as _isStale, or the two answers would differ.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker)
  {
    javax.servlet.jsp.JspFactory __jspxFactory = null;
    long lastModified = 0;
    if (checker.isResourceStale("/js/rightpane.jsp", 1112126360000L, "7.0.2.0"))
      return true;
    else
      return false;
  }


  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException
  {
    ((javax.servlet.jsp.HttpJspPage) this).getServletConfig().getServletContext();
    javax.servlet.jsp.JspFactory __jspxFactory = null;
    __rightpane page = this;
    // Standard JSP arguments: no error page, a session required, an 8192-byte buffer and autoflush
    // on.
    javax.servlet.jsp.PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    JspWriter out = pageContext.getOut();
    // Kept so the catch block can unwind nested body writers back to this one.
    JspWriter _jspx_originalOut = out;
    // getSession(true) creates a session when none exists, so ses below is never null.
    HttpSession session = request.getSession(true);

    try{
      // Emits a notice as JavaScript comments, so it does not change what the script does.
      out.print("// ExampleSoft Confidential\n// OCO Source Materials\n// 5724-I68.\n// (C) Copyright ExampleSoft 2000, 2004 - All Rights Reserved.\n// US Government Users Restricted Rights - Use, duplication or disclosure \n// restricted by GSA ADP Schedule Contract with ExampleSoft.\n\n");
      HttpSession ses;
      AustinContext ctx = null;
      ses = session;
      // Double-checked creation: the unlocked read is the fast path. Taking the session lock and
      // reading again stops two concurrent requests in one session from each installing its own
      // context, where one would overwrite the other.
      ctx = (AustinContext) ses.getAttribute("ctx");
      if (ctx == null) 
      {
        synchronized(ses)
        {
           ctx = (AustinContext) ses.getAttribute("ctx");
           if (ctx == null)
           { 
              ctx = new AustinContext();
              ses.setAttribute("ctx", ctx);
           }
        }
      }
      // These newline prints only add blank lines to the emitted script.
      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n\n");
      out.print("\n\n");
      out.print("\n");

// The per-user value is read under "DEFAULT_INSTANCE" and passed to checkBoolean with
// DISPLAY_LOADING_SCREEN as the fallback. If the security context is not an IUserSettingMgr, the
// cast throws, and the catch block hands the exception to handlePageException.
boolean displayLoading = StringUtils.checkBoolean(((IUserSettingMgr) ctx.getSecurityContext()).getUserSettingValue(((common.enum_.Enum) UserSettingEnum.SHOW_LOADING_ENUM).db, "DEFAULT_INSTANCE"), DISPLAY_LOADING_SCREEN);


      out.print("\n\nvar showLoading = ");
      // String.valueOf yields "true" or "false", which are valid JavaScript boolean literals.
      out.print(String.valueOf(displayLoading));
      // With showLoading on, openInRightPane checks canLoadInRightPane and runs the frame's
      // onbeforeunload itself, stopping if it returns false. It then clears that handler so it
      // does not fire a second time. Next it swaps the body for a wait table and defers the real
      // navigation until the loading image reports readyState 'complete'. The script text is split
      // across print calls at arbitrary points, such as inside "font-size" and "url()", so edits
      // must keep the pieces joined.
      out.print(";\n\nfunction openInRightPane(url, msg)\n{\n    var w = getFrame(\"rightframe\").window;\n\n    if (showLoading)\n    {\n        if(canLoadInRightPane())\n        {\n            if(!msg)\n            {\n            \t// i18n_comment_out by devuser, 2004-07-17\n                //msg = GENERAL_INFO_LOADING_PAGE_JS;\n                msg = RIGHTPANE.LOADING_PAGE_JS;\n            }\n\n            var fct = w.document.body.onbeforeunload;\n            if(fct)\n            {\n                var res = fct();\n                if(res == false)\n                {\n                    return false;\n                }\n            }\n            w.document.body.onbeforeunload = null;\n\n            var html =   \"<center><table cellpadding=\\\"0\\\" cellspacing=\\\"0\\\" border=\\\"0\\\" width=\\\"400\\\" align=\\\"center\\\">\"\n                + \"\\n\" + \"  <tr>\"\n                + \"\\n\" + \"    <td height=\\\"150\\\">&nbsp;</td>\"\n                + \"\\n\" + \"  </tr>\"\n                + \"\\n\" + \"  <tr>\"\n                + \"\\n\" + \"    <td width=\\\"400\\\" style=\\\"text-align: center; font-size");
      out.print(":15px; font-weight:bold; color:#222222;\\\">\"+msg+\"</td>\"\n                + \"\\n\" + \"  </tr>\"\n                + \"\\n\" + \"  <tr>\"\n                + \"\\n\" + \"    <td height=\\\"30\\\">&nbsp;</td>\"\n                + \"\\n\" + \"  </tr>\"\n                + \"\\n\" + \"  <tr>\"\n                + \"\\n\" + \"    <td width=\\\"400\\\" style=\\\"text-align: center;\\\"><img id=\\\"animated_gif\\\" src=\\\"\\\" border=\\\"0\\\" align='absmiddle'></td>\"\n                + \"\\n\" + \"  </tr>\"\n                + \"\\n\" + \"  <tr>\"\n                + \"\\n\" + \"    <td height=\\\"30\\\">&nbsp;</td>\"\n                + \"\\n\" + \"  </tr>\"\n                + \"\\n\" + \"  <tr>\"\n                + \"\\n\" + \"    <td width=\\\"400\\\" style=\\\"text-align: center; font-size:15px; font-weight:bold; color:#222222;\\\">\"+\"Please Wait.\"+\"</td>\"\n                + \"\\n\" + \"  </tr>\"\n                + \"\\n\" + \"</table></center>\";\n\n            var onceImageIsLoadedAction;\n            if(typeof url == 'function')\n            {\n                onceImageIsLoadedAction = function () {if(this.readyState == 'complete'){u");
      // Without showLoading the target is opened at once and the function returns undefined. A
      // function target is wrapped in try/catch, so an error thrown when the user cancels the
      // unload is ignored.
      out.print("rl();}};\n            }\n            else\n            {\n                onceImageIsLoadedAction = function () {if(this.readyState == 'complete'){w.open(url, 'rightframe');}};\n            }\n\n            w.document.body.innerHTML = html;\n            var img = w.document.getElementById('animated_gif');\n            img.onreadystatechange = onceImageIsLoadedAction;\n            img.src = '/images/item_loading.gif';\n            //w.document.body.oncontextmenu = function () { w.event.returnValue = false;};\n\n            return true;\n        }\n\n        return false;\n    }\n    else\n    {\n        if(typeof url == 'function')\n        {\n            try\n            {\n                url();\n            }\n            catch(e)\n            {\n                // a f.submit(); will throw an error if the user cancels the page load in the onbeforeunload handler.\n                // just catch the error and ignore.\n            }\n        }\n        else\n        {\n            w.open(url, 'rightframe');\n        }\n    }\n}\n\nfunction canLoadIn");
      out.print("RightPane()\n{\n    var w = getFrame(\"rightframe\").window;\n    var href = w.location.href;\n    if(href.indexOf('");
      // Page-object ids are printed into quoted strings, so the script detects item or category
      // data-entry pages by substring match on the frame URL. On such a page, if w.g_rend is set
      // and the first sub-frame is still loading, it alerts and returns false. In every case it
      // also refuses while the frame's own document is not complete.
      out.print(String.valueOf(ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY));
      out.print("') >= 0\n       || href.indexOf('");
      out.print(String.valueOf(ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY));
      out.print("') >= 0)\n    {\n        if(w['g_rend'])\n        {\n            var iframe = w.frames[0];\n            if(iframe)\n            {\n                if(iframe.document.readyState != \"complete\")\n                {\n                \t// i18n_comment_out by devuser, 2004-07-17\n                    //alert(GENERAL_INFO_WAIT_TILL_ITEM_LOADING_JS);\n                    alert(RIGHTPANE.WAIT_TILL_ITEM_LOADING_JS);\n                \n                    return false;\n                }\n            }\n        }\n    }\n\n    if(w.document.readyState != \"complete\")\n    {\n    \t\t// i18n_comment_out by devuser, 2004-07-17\n            //alert(GENERAL_INFO_WAIT_TILL_PAGE_LOADING_JS);\n            alert(RIGHTPANE.WAIT_TILL_PAGE_LOADING_JS);\n            \n            return false;\n    }\n\n    return true;\n}\n");
    }
    catch (Throwable e) {
      // Pops any body writers pushed during processing, so handlePageException writes through the
      // original page writer.
      while ((out != null) && (out != _jspx_originalOut)) {
        out = pageContext.popBody();
      }
      ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(e);
    }
  }
}
