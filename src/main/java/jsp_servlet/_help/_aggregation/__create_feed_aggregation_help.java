/*
 * Serves a help page that explains how to create a new feed, after making sure the session holds a
 * context object and that the user is authenticated. _jspService first sets no-cache and
 * content-type headers and fetches or creates the session's "ctx" object. It then forwards
 * unauthenticated users to the login page, saving a return URL, or else computes access flags,
 * writes the page body and turns any failure into a script redirect to a static error page. For
 * each request that reaches the body, a finally block closes the performance log and the database
 * context, and a forward URL set during the request is honoured at the end. _isStale and
 * _staticIsStale report whether any of five listed resources is stale.
 */
package jsp_servlet._help._aggregation;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.help.HelpTools;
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
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Servlet for the "create feed" aggregation help page.
 */

public final class __create_feed_aggregation_help extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

  /**
   * Resource id for this page; it keys every lookup of the page URL, page id and Austin-only flag,
   * and is compared with the special PAGE_OBJ_* constants to pick the login and access rules.
   */
  static int subMenu = ResourceList.HELP_SYSTEM_CREATE_FEED;

  static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/help/aggregation/create_feed_aggregation_help.jsp#1 $";
  static final String cvsTagName = "$Name$";

  /**
   * Checks the five resources in order and returns true at the first one the checker reports
   * stale, or false if none is. The servlet context is cast to StaleChecker, so the cast fails if
   * the context is not one.
   */
  public boolean _isStale() {
    final weblogic.servlet.jsp.StaleChecker stalechecker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
    long lastModified = 0l;
    if (stalechecker.isResourceStale(
"/help/aggregation/create_feed_aggregation_help.jsp", 1112126341000l, "7.0.2.0"))
        return true;
    if (stalechecker.isResourceStale(
"/utils/login.jsp.include", 1112126361000l, "7.0.2.0"))
        return true;
    if (stalechecker.isResourceStale(
"/help/help_header.jsp.include", 1112126341000l, "7.0.2.0"))
        return true;
    if (stalechecker.isResourceStale(
"/help/help_footer.jsp.include", 1112126341000l, "7.0.2.0"))
        return true;
    if (stalechecker.isResourceStale(
"/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0"))
        return true;
    return false;
  }

  /**
   * Same five checks as _isStale, but against a checker passed in, so it can be called without a
   * servlet instance.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker stalechecker) {
    long lastModified = 0l;
    if (stalechecker.isResourceStale(
"/help/aggregation/create_feed_aggregation_help.jsp", 1112126341000l, "7.0.2.0"))
        return true;
    if (stalechecker.isResourceStale(
"/utils/login.jsp.include", 1112126361000l, "7.0.2.0"))
        return true;
    if (stalechecker.isResourceStale(
"/help/help_header.jsp.include", 1112126341000l, "7.0.2.0"))
        return true;
    if (stalechecker.isResourceStale(
"/help/help_footer.jsp.include", 1112126341000l, "7.0.2.0"))
        return true;
    if (stalechecker.isResourceStale(
"/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0"))
        return true;
    return false;
  }

  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
    throws IOException, javax.servlet.ServletException
  {

    final javax.servlet.ServletConfig config = getServletConfig();
    final javax.servlet.ServletContext application = config.getServletContext();
    final javax.servlet.jsp.JspFactory _jspFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

    javax.servlet.jsp.JspWriter out = null;
    Object page = (Object) this;
    javax.servlet.jsp.JspWriter _originalOut = null;
    // The page context uses a 65536-byte buffer with auto-flush and a session.
    final javax.servlet.jsp.PageContext pageContext = _jspFactory.getPageContext(this, request, response, null, true, 65536, true);
    out = pageContext.getOut();
    // Remembers the page-level writer so that the outer error handler can pop any nested body
    // writers back down to it.
    javax.servlet.jsp.JspWriter _originalOut2 = out;
    // Passing true creates a session when none exists, so session is never null in the code below.
    final javax.servlet.http.HttpSession session = request.getSession(true);
    try {
      out.print("<!-- \n-- Example Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Corp.\n--> \n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n\n");
      out.print("\n");
      out.print("\n\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
 response.setHeader("Pragma","no-cache"); response.setHeader("Expires","-1"); response.setHeader("Cache-Control","no-cache");
      out.print("\n\n");
      out.print("\n\n");
 // The charset comes from Const.CHARSET_VALUE; like the headers, it must be set before the buffer
 // is first flushed.
 response.setContentType("text/html; charset="+Const.CHARSET_VALUE); 
      out.print("\n");
 AustinContext ctx = null; 
      ctx = (AustinContext) session.getAttribute("ctx");
      // Verify if the context object is null
      if (ctx == null) {
          // The attribute is read again under the session lock so that two concurrent requests in
          // one session cannot each create a context and overwrite the other's.
          synchronized (session) {
              ctx = (AustinContext) session.getAttribute("ctx");
              if (ctx == null) {
                  ctx = new AustinContext();
                  session.setAttribute("ctx",ctx);
              }
          }
      }
      out.print("\n");
 // All parameter, URI and query reads below go through this wrapper rather than the raw request.
 FuzaoRequest fRequest = new FuzaoRequest(request);
  // action is the trigo_login parameter after StringUtils.checkString, with null as its fallback.
  // When it is non-null, the context is reinitialised from the request before the validity check,
  // so that check sees the reinitialised security context.
  String action = StringUtils.checkString(fRequest.getParameter("trigo_login"),null);  
            if (null != action) {
                ctx.initializeContextFromRequest(fRequest);
            } 
            
            if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
                String originalUrl = null;
                // A return URL is saved for the secure-invoker page every time, but for other
                // pages only when action was present. Example: URI "/a/b.jsp" with query "x=1"
                // gives "/a/b.jsp?x=1", and with no query just "/a/b.jsp".
                if (subMenu != ResourceList.PAGE_OBJ_SECURE_INVOKER) {
                    if (null != action) {
                        originalUrl = fRequest.getRequestURI() + (null == fRequest.getQueryString() ? "" : "?" + fRequest.getQueryString());
                    }
                } else {
                    originalUrl = fRequest.getRequestURI() + (null == fRequest.getQueryString() ? "" : "?" + fRequest.getQueryString());
                }
                
                // When neither branch applied, originalUrl is null, so this also clears any
                // forward URL left from an earlier request.
                ctx.getGUIContext().setJSPForwardURL(originalUrl);
                out.print("\n");
                // Buffered output is discarded before forwarding. The forward needs a response
                // that is not yet committed, which the 65536-byte buffer gives as long as little
                // has been written.
                out.clear();
                // Because of the return that follows, this path leaves before the try below, so no
                // performance log is begun and the cleanup finally does not run.
                pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx,ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            } 
            
 try {
                // Pairs with FuzaoThread.unregisterThread in the finally block below.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                ctx.getPerfLog().reset();
                // The label "Page::" plus the page URL must match the one passed to end() in the
                // finally block, or the timing is not closed.
                ctx.getPerfLog().begin("Page::"+ ctx.getPageURL(subMenu));
                
                int accessDenied = 0;
                // accessDenied becomes 1 only when three things hold: this is neither the
                // no-privilege nor the sign-out page, the user lacks the view action, and the page
                // is not in the exempt list. Example: page id "X" checks the action id for
                // "X__view".
                if ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
                    !((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))) {
                        if (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && subMenu != ResourceList.PAGE_OBJ_RENDERER &&  
                             subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) {
                                accessDenied = 1;
                        }
                }
                
                //Check for Austin Only Pages
                int notAustin = 0;
                if (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin()) {
                    notAustin = 1;
                }
                
                //don't want to invalidate required help pages due to access problems
                if (((accessDenied == 1) || (notAustin==1)) && ctx.getPageId(subMenu).indexOf("HELP_")!=0) {
                    // indexOf("HELP_") is 0 only when the page id starts with that prefix. So an
                    // id "HELP_X" keeps the context valid even when denied, while "ADMIN_X" would
                    // be invalidated.
                    ctx.setValid(false);
                }
                
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                ctx.getCompanyId();
                
      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      // In the client script, isStringValid rejects only null or empty input. search_text
      // uppercases the keyword before submitting and shows an alert instead when the keyword is
      // empty.
      out.print("\n\n<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t      ");
      out.print("  <td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>");
      // The bold title is the localised GENERAL_INFO_HELP_INTRO message from the context.
      out.print( String.valueOf( ctx.getMessage( ResourceList.GENERAL_INFO_HELP_INTRO ).toString()));
      out.print("</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
      out.print( String.valueOf( HelpTools.getURL( ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH ) ));
      out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
      out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><p>How can I create a new feed?</p><br>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\nTo create a new feed simply click on the  ");
      // Button markup comes from the context's image lookup, and the two links below are resolved
      // through Tools.getURL, so their targets follow the context rather than fixed paths.
      out.print( String.valueOf( ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON_LONG) ));
      out.print("  button found on the <a href=\"");
      out.print( String.valueOf( Tools.getURL(ctx,ResourceList.PAGE_OBJ_FEEDS_MAIN) ));
      out.print("\">aggregation console</a> page. This will take you to\nthe <a href=\"");
      out.print( String.valueOf( Tools.getURL(ctx,ResourceList.PAGE_OBJ_ADD_NEW_FEED) ));
      out.print("\">New Feed</a> wizard that will guide you through all the necessary steps needed to create your Feed.\n\n<br>\n<br>\nNote: The wizard will not show all the possible steps initially, since the flow involved in creating a new feed is dependent on previous\nuser selections. The wizard dynamically the steps presented based on these selections.\n      </p>\n    </td>\n  </tr>\n</table>\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n\n            <p>&nbsp;</p>\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n");
             } catch (Throwable ex) {
                // The default error output is a script that sends the top window to the static
                // error page. It is replaced only in the detailed-trace case below.
                String errorJS = "<script language=\"JavaScript\">\n" + "top.document.location.href = \"" +
                    Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";
                
                try {
                    // AustinException failures are not logged here; every other Throwable is
                    // logged under "jsp.footer".
                    if (!(ex instanceof AustinException)) {
                        Logger.getLogger("jsp.footer").error("Not an AustinException",ex);
                    }
                    
                    // The default "" means a missing key counts as false. The stack trace is shown
                    // only when the key is exactly "true" and ctx.isAustin() holds; otherwise the
                    // redirect script is kept.
                    if ("true".equals(Configuration.getValue("exception_visible","")) && ctx.isAustin()) {
                        CharArrayWriter pgWriter = new CharArrayWriter(1000);
                        PrintWriter pgOut = new PrintWriter(pgWriter);
                        ex.printStackTrace(pgOut);
                        errorJS = UtilBean.showError(ctx,pgWriter.toString());
                        pgWriter = null;
                        pgOut.close();
                        pgOut = null;
                    }
                } catch (Throwable t) {
                } finally {
                    // Written in a finally so that the error output reaches the page even if
                    // logging or trace rendering throws.
                    out.println(errorJS);
                    errorJS = null;
                }
             } finally {
                // Runs after the body or the error handler alike, so the database context is
                // cleaned up and the performance log closed on both paths.
                try {
                    // Errors above may have left the connection in use, so it is cleaned up first.
                    ctx.getDBContext().cleanUp();
                    
                    ctx.getPerfLog().end("Page::"+ ctx.getPageURL(subMenu));
                    
                    //reset the dbConnection
                    ctx.getDBContext().useTransaction();
                    // The perf log dump runs inside the transaction opened by useTransaction and
                    // ended by commit.
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                } catch(Throwable ex) {
                    // Any failure while closing out rolls the transaction back and is logged; the
                    // finally cleanUp below still runs.
                    ctx.getDBContext().rollback();
                    ex.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback",ex);
                } finally {
                    //final tidying up of the connection
                    ctx.getDBContext().cleanUp();
                }
                
                // Unregisters the thread registered by registerJSP at the start of the body.
                FuzaoThread.unregisterThread();
            }
            
            //if a jsp forward was set up, then forward the request from here
            if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
                StringBuffer queryStr = new StringBuffer("");
                HashMap urlParams = ctx.getGUIContext().getJSPForwardParams();
                
                // Parameters are joined with "?" before the first and "&" before the rest.
                // Example: {a=1, b=2} gives "?a=1&b=2", in HashMap iteration order, which is not
                // fixed.
                if (null != urlParams && urlParams.size() > 0) {
                    int i = 0;
                    for(Iterator it=urlParams.entrySet().iterator(); it.hasNext(); ){
                        Map.Entry entry=(Map.Entry)it.next();
                        String key=(String)entry.getKey();
                        String val=(String)entry.getValue();
                        if (i==0) queryStr.append("?" + key + "=" + val + "");
                        else queryStr.append("&" + key + "=" + val + "");  
                        
                        i++;
                    }
                }
                // The query string is encoded as UTF-8 bytes and decoded back as ISO-8859-1, so
                // each byte becomes one char. For example, "é" becomes two chars.
                String forwardURL = ctx.getGUIContext().getJSPForwardURL() + new String(queryStr.toString().getBytes("UTF-8"),"ISO8859-1");

                //reset forward attributes
                ctx.getGUIContext().setJSPForwardURL(null);

                //forward to new url
                out.clear();
                // The forward URL was cleared just before, so a later request through this context
                // does not forward again. The buffer is cleared too, because the forward needs an
                // uncommitted response.
                pageContext.forward(forwardURL);
                return;
             }
      out.print("\n");
      out.print("\n");
      out.print("\n");
    } catch (Throwable e) {
      // Pops any nested body writers until out is the page writer again, so handlePageException
      // works from the page's own output. The returns taken on the forward paths never reach this
      // handler.
      while (out != null && out != _originalOut2)
        out = pageContext.popBody();
      pageContext.handlePageException(e);
    }
  }
}
