/*
 * Renders a popup page that lists four difference types as checkboxes and hands the user's choice
 * back to the window that opened it. Each request first gets or creates the per-session
 * AustinContext, sends users who are not logged in to the login page, then checks view access for
 * the page id in subMenu and forwards to the no-privilege page when it fails. The body is built
 * from the context's look, localized messages and createCb, and client-side script joins the
 * checked ids and names and passes them to opener.postRes. A finally block commits or rolls back
 * the context's database work, ends the performance log and unregisters the thread, after which a
 * forward URL set on the GUI context replaces the page output.
 */
package jsp_servlet._ccd_content;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.enum_.gen.DiffTypeEnum;
import common.error.AustinException;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.security.ObjectActionInfo;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;

/**
 * Generated servlet for one page; the container calls _jspService for each request, and the two
 * staleness checks decide whether the page must be rebuilt.
 */
public final class __select_diff_type extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


  /**
   * Page id used for the access check, the performance log label, the registered page URL and the
   * current sub menu; it is static and not final, so all instances share one value.
   */
  static int subMenu = ResourceList.PAGE_OBJ_SELECT_DIFF_TYPE;

  static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/content/jsp/select_diff_type.jsp#1 $";
  static final String cvsTagName = "$Name$";

  /**
   * Builds one checkbox whose value is the enum's db field and its localized label joined by '|',
   * followed by the label as visible text; the enum is looked up three times from the same int.
   * The script's check function splits that value at the first '|' to get the id and the name
   * back.
   */
  public String createCb(AustinContext ctx, int diffTypesInt) {
    return "<input type=checkbox name=cb_diff_type value='" 
           + ((common.enum_.Enum)DiffTypeEnum.getEnumFromIntValue(diffTypesInt)).db + "|" 
           + ((common.enum_.Enum)DiffTypeEnum.getEnumFromIntValue(diffTypesInt)).toString(ctx) + "'>" 
           + ((common.enum_.Enum)DiffTypeEnum.getEnumFromIntValue(diffTypesInt)).toString(ctx);      
  }



  /**
   * Returns true as soon as the container reports any of three resources stale: the page itself
   * and its two include files, each checked against the values recorded for it.
   */
  public boolean _isStale() {
    final weblogic.servlet.jsp.StaleChecker locator = (weblogic.servlet.jsp.StaleChecker) ((weblogic.servlet.jsp.JspBase)this).getServletConfig().getServletContext();
    if (locator.isResourceStale("/ccd_content/select_diff_type.jsp", 1112126379000L, "7.0.2.0")) {
	return true;
    }
    if (locator.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) {
	return true;
    }
    if (locator.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) {
	return true;
    }
    return false;
  }

  /**
   * Same three checks as _isStale, but with the checker passed in, so both lists must be kept
   * identical.
   */
  public static boolean _staticIsStale( final weblogic.servlet.jsp.StaleChecker locator ) {
    if (locator.isResourceStale("/ccd_content/select_diff_type.jsp", 1112126379000L, "7.0.2.0")) {
	return true;
    }
    if (locator.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) {
	return true;
    }
    if (locator.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) {
	return true;
    }
    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse  response)
    throws java.io.IOException, ServletException {
    ((weblogic.servlet.jsp.JspBase)this).getServletConfig().getServletContext();
    // The buffered writer lets the later out.clear() calls throw away text written so far before a
    // forward.
    javax.servlet.jsp.PageContext pageContext =  JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
    JspWriter out = pageContext.getOut();
    javax.servlet.jsp.JspWriter _originalJspWriter = out;
    // getSession(true) creates a session when none exists, so session is never null below.
    HttpSession session = request.getSession(true);

    try {


      out.print("<!--\n-- Example Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with Example Corp.\n-->\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n");
      out.print("\n\n\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      // Tell browsers and proxies not to cache this page.
      response.setHeader("Pragma", "no-cache");      response.setHeader("Expires", "-1");      response.setHeader("Cache-Control", "no-cache");
      out.print("\n\n");
      out.print("\n\n");
      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      out.print("\n");

  AustinContext ctx = null;
  ctx = (AustinContext)session.getAttribute("ctx");
  if (ctx == null)
    {
      // Locking the session makes the second read and the store one step for requests that lock
      // the same session object, so concurrent first requests end up sharing one context.
      synchronized(session) {
        // Double check pattern...
        ctx = (AustinContext)session.getAttribute("ctx");
        if (ctx == null) 
	    {
      	      ctx = new AustinContext();
              session.setAttribute("ctx", ctx);
	    } 
      }
    }		
      out.print("\n");

    FuzaoRequest req = new FuzaoRequest(request);
    String trigo_login = StringUtils.checkString(req.getParameter("trigo_login"), null);
    if (null != trigo_login)
    {
      // The context is initialized from the request only when trigo_login is present, so a request
      // carrying login parameters can log in on the way to this page.
      ctx.initializeContextFromRequest(req);
    }
    
    if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
      // Since the user is not logged in, we need to memorize the intended destination that they wanted
      // When the login is successful, the user will be taken directly to the page specified
      String forwardUrl = null;
      if ((subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER) || (null != trigo_login))
      {
        // only a secure invoker page or a one step login keeps the requested URL
		forwardUrl = req.getRequestURI() + (null == req.getQueryString() ? "" : "?" + req.getQueryString()); 
      }      	
      // When neither condition holds, null is stored, which clears any destination kept from an
      // earlier request.
      ctx.getGUIContext().setJSPForwardURL(forwardUrl);

      
      out.print("\n");

      // Discards the buffered output before forwarding; this return lies before the inner try, so
      // no cleanup or unregistering runs, which matches that nothing was registered yet.
      out.clear();
      pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      return;
    }
    
    // Registering inside the try guarantees that the finally block unregisters.
    try {
      FuzaoThread.registerJSP( ctx.getPageURL(subMenu) );
      ctx.getPerfLog().reset();
      ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));
      
    boolean notAuthenticated = true;
    // notAuthenticated here means lacking the view privilege; the no-privilege and sign-out pages
    // and the four listed page ids are always let through.
    if (subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE
       || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT) {
      notAuthenticated = false;
    } else {
      notAuthenticated = !(((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")));
      if ((subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
       || (subMenu == ResourceList.PAGE_OBJ_RENDERER)
       || (subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
       || (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)
       )
       notAuthenticated = false;
    }
    // A page flagged for Austin users only is refused when the context is not an Austin one.
    boolean notAustin = (ctx.getPageAustinOnlyFlag(subMenu) && (!ctx.isAustin()));
    // If the page is not in the group then there is a privilege problem 
    if ((notAuthenticated || notAustin) 
        && (ctx.getPageId(subMenu).indexOf("HELP_") != 0)) {
      // This return is inside the inner try, so the finally block still commits and unregisters
      // before the method exits.
      ctx.setValid(false);
      out.clear();
      pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_NO_PRIVILEGE)));
      return;
    }

    
      ctx.getGUIContext().setCurrentSubMenu(subMenu);
      ctx.getCompanyId();
      
      out.print("\n\n");
      out.print("\n");
      out.print("\n <!--i18n_begin by jsmith, 2004-07-17 -->\n \n <script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\n <!--i18n_end                            -->\n");
      out.print("\n\n<html>\n<head>\n<title>Trigo</title>\n");
      out.print(String.valueOf( UtilBean.getHeadFont() ));
      out.print("\n\n<script src=\"/js/tools.js\"></script>\n");
      out.print(String.valueOf( ctx.getGUIContext().getLook().getStyleSheet() ));
      out.print("\n");
      out.print(String.valueOf( UtilBean.getAppFont(ctx) ));
      out.print("\n</head>\n<body bgcolor=\"");
      out.print(String.valueOf( ctx.getGUIContext().getLook().getMainCellBackGround() ));
      // The script loops over cb.length, treating cb_diff_type as a list of several checkboxes; if
      // none is checked it shows an error, and if every one is checked the ids become "All" and
      // the names the localized "all" text.
      out.print("\">\n\n<script language='JavaScript'>\n\nfunction isHere() {\n    if (opener == null || opener.closed)\n        return false;\n    return true;\n}\n\nfunction check_list_diff_type_form() {\n    var f = document.list_diff_type_form;\n    var cb = f.cb_diff_type;\n    var res_ids = \"\";\n    var res_names = \"\";\n    var first = true;\n    var all = true;\n    for (var i=0; i<cb.length; i++) {\n        if (cb[i].checked) {\n            var both = cb[i].value;\n            var diff_typesPipe = both.indexOf('|');\n            var id = both.substring(0, diff_typesPipe);\n            var name = both.substring(diff_typesPipe+1, both.length);\n            if (!first) {\n                res_ids += \",\";\n                res_names += \", \";\n            }\n            res_ids += id;\n            res_names += \"\" + name + \"\";\n            first = false;\n        }\n        else\n            all = false;\n    }\n    if (res_ids == \"\")\n        showError(\"");
      out.print(String.valueOf( ctx.getMessage(ResourceList.SEARCH_ERROR_SELECT_ONE_DISPLAY_OPTION).toString() ));
      out.print("\");\n    else {\n        if (all) {\n            res_ids = \"All\";\n            res_names = \"");
      out.print(String.valueOf( ctx.getMessage(ResourceList.SEARCH_INFO_ALL).toString() ));
      out.print("\";\n        }\n        returnToParent(res_ids, res_names);\n    }\n    return false;\n}\nfunction returnToParent(res_ids, res_names) {\n    if (!isHere())\n        alert(\"");
      out.print(String.valueOf( ctx.getMessage(ResourceList.SEARCH_ERROR_SOURCE_WINDOW_CLOSED).toString() ));
      // checkAll copies the master checkbox's state to every diff-type checkbox.
      out.print("\");\n    else\n        opener.postRes(res_ids, res_names);\n}\n\nfunction checkAll() {\n    var f = document.list_diff_type_form;\n    var cb = f.cb_diff_type;\n    for (var i=0; i<cb.length; i++) {\n        cb[i].checked = f.cb_diff_type_master.checked;\n    }\n}\n</script>\n\n<form method=post name=list_diff_type_form onsubmit='return check_list_diff_type_form()'>\n");
      out.print(String.valueOf( ctx.getGUIContext().getLook().startParagraph(subMenu, 
    ctx.getMessage(ResourceList.SEARCH_INFO_SELECT_DISPLAY_OPTION).toString(), 
    -1) ));
      out.print("\n<input type=checkbox name=cb_diff_type_master onclick='checkAll()'>");
      out.print(String.valueOf( ctx.getMessage(ResourceList.SEARCH_INFO_ALL).toString() ));
      out.print("<br><br>\n");
      // One checkbox for each int value 0 to 3, in that order.
      out.print(String.valueOf( createCb(ctx, 0) ));
      out.print("<br>\n");
      out.print(String.valueOf( createCb(ctx, 1) ));
      out.print("<br>\n");
      out.print(String.valueOf( createCb(ctx, 2) ));
      out.print("<br>\n");
      out.print(String.valueOf( createCb(ctx, 3) ));
      out.print("<br>\n<br>\n");
      out.print(String.valueOf( UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON),
       "list_diff_type_form", true, null) ));
      out.print("\n");
      out.print(String.valueOf( ctx.getGUIContext().getLook().endParagraph() ));
      out.print("\n</form>\n</body>\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n");
      
    } catch (Throwable ex) { // Catches any error raised while rendering the page
        
        
        // the following code tries to keep "unprettified" exception when possible
        String displayedError = "<script language=\"JavaScript\">\n" +
                                "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                                "</script>\n";
        // By default the error output redirects the top window to the static error page; a stack
        // trace is shown instead only when the exception_visible setting is exactly "true" and the
        // context is an Austin one.
        try {
            if (!(ex instanceof AustinException))
                Logger.getLogger("jsp.footer").error("Not an AustinException", ex);

            if ("true".equals(Configuration.getValue("exception_visible", ""))
                 && ctx.isAustin())
            {
				// The writer starts at 1000 chars and grows as the stack trace needs.
				CharArrayWriter caw = new CharArrayWriter(1000);
				PrintWriter pw = new PrintWriter(caw);
				ex.printStackTrace(pw);
				displayedError = UtilBean.showError(ctx, caw.toString());
				pw.close();
			} 
        } catch (Throwable e) {
        } finally {
            out.println(displayedError);
        }
  }
  finally { 
    try {
      // The performance log dump runs between useTransaction and commit, so it happens inside the
      // transaction that is then committed or rolled back.
      ctx.getDBContext().cleanUp();
      ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
      ctx.getDBContext().useTransaction();
      ctx.getPerfLog().dump();
      ctx.getDBContext().commit();
    } catch (Throwable commitEx) {
      // On any failure in cleanup, logging or commit the work is rolled back, and cleanUp runs
      // again in either case.
      ctx.getDBContext().rollback();
     commitEx.printStackTrace();
      
        Logger.getLogger("jsp.footer").error("Performance: rollback", commitEx );
    } finally {
      ctx.getDBContext().cleanUp();
    }
    // Pairs with registerJSP; it runs on normal completion, on a caught error and on the
    // no-privilege return.
    FuzaoThread.unregisterThread();
  }
    // A forward URL set during rendering overrides the page: the output is cleared and the request
    // forwarded with the stored parameters appended.
    if ((null != ctx) && (null != ctx.getGUIContext()) && ctx.getGUIContext().isJSPForwardSet()) {
          
      // Reads the parameters from map and generates "?param=value" list for the foward
      int loop = 0;
      StringBuffer additional_params = new StringBuffer("");
      HashMap params_map = ctx.getGUIContext().getJSPForwardParams();
      if ((null != params_map) && (params_map.size() > 0))
      {
        Set entrySet = params_map.entrySet();
        Iterator i = entrySet.iterator();
        String key;
        String val;
        while (i.hasNext())
        {
          Map.Entry entry = (Map.Entry)i.next();
          key=(String)entry.getKey();
          val=(String)entry.getValue();
          // The first entry gets '?', the rest '&'; for a map of a=1 and b=2 this gives
          // "?a=1&b=2", though HashMap iteration order may put b first.
          if (0 == loop)
          {
            additional_params.append("?" + key + "=" + val + "");
          }
          else
          {
            additional_params.append("&" + key + "=" + val + "");
          }
          ++loop;
        }
      }
	  // reinterpret the UTF-8 bytes of the parameters as ISO8859-1
	  String tmp_params = new String(additional_params.toString().getBytes("UTF-8"), "ISO8859-1");
      String encoded_additiona = tmp_params;

 
      String url = ctx.getGUIContext().getJSPForwardURL() + encoded_additiona; 
      /* reset the forward URL */
      ctx.getGUIContext().setJSPForwardURL(null);
      // Buffered page output is dropped before forwarding. This relies on the 65536-char buffer
      // from the page context not having been flushed yet.
      out.clear();
      pageContext.forward(url);
      // Returning here skips the closing html tags, since the forwarded page produces the whole
      // response.
      return;
    }	
      // Closing markup is written only when no forward took place.
      out.print("\n");
      out.print("\n");
      out.print("\n</html>\n");
    } catch (Throwable t) {
      // Unwinds any nested body writers back to the page's own writer before passing the error to
      // the container's page-exception handling.
      while (out != null && out != _originalJspWriter) {
        out = pageContext.popBody();
      }
      ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
    }
  }
}
