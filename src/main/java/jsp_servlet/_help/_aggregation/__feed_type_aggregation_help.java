/*
 * Renders an HTML help page that explains data feed types, inside a shared page framework.
 * `_jspService` sets no-cache headers and gets or creates a per-session `AustinContext`. If that
 * context's security context is not valid, it forwards to the login page; otherwise it registers
 * the thread, starts a performance timer, checks view access and writes the header, body text and
 * footer. Any error while rendering is replaced by a script that sends the browser to the static
 * error page. A `finally` block then cleans up the database context, logs timing and unregisters
 * the thread, and a forward URL stored in the GUI context during the request triggers a forward at
 * the end. `_isStale` and `_staticIsStale` tell the container when the page or any of its four
 * include fragments is newer than the recorded timestamps.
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
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __feed_type_aggregation_help extends JspBase implements StaleIndicator {
  /**
   * Identifies this page to the context: it picks the page URL, page id, current submenu and
   * performance label used throughout `_jspService`, and it is compared against special page
   * constants in the access and login checks.
   */
  static int subMenu			= ResourceList.HELP_SYSTEM_FEED_TYPE;
  
  static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/help/aggregation/feed_type_aggregation_help.jsp#1 $";
  static final String cvsTagName = "$Name:  $";

  /**
   * Returns true at the first of five resources (the page itself and four include fragments) whose
   * stored timestamp is older than the file, using the servlet context as the `StaleChecker`;
   * false only when all five are current.
   */
  public boolean _isStale() {
    ServletContext application = getServletConfig().getServletContext();    Object page = null;

    long lastModified = 0;

    if (((StaleChecker)application).isResourceStale("/help/aggregation/feed_type_aggregation_help.jsp", 1112126341000l, "7.0.2.0")) 
      return true;     

    if (((StaleChecker)application).isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0")) 
      return true;     

    if (((StaleChecker)application).isResourceStale("/help/help_header.jsp.include", 1112126341000l, "7.0.2.0")) 
      return true;     

    if (((StaleChecker)application).isResourceStale("/help/help_footer.jsp.include", 1112126341000l, "7.0.2.0")) 
      return true;     

    if (((StaleChecker)application).isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0")) 
      return true;     

    return false;
  }

  
  /**
   * Same five checks as `_isStale`, but against a supplied checker so they run without an
   * instance; the resource list and timestamps must stay identical in both methods.
   */
  public static boolean _staticIsStale(StaleChecker checker) {
    Object page = null;

    long lastModified = 0;

    if (checker.isResourceStale("/help/aggregation/feed_type_aggregation_help.jsp", 1112126341000l, "7.0.2.0")) 
      return true;     

    if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0")) 
      return true;     

    if (checker.isResourceStale("/help/help_header.jsp.include", 1112126341000l, "7.0.2.0")) 
      return true;     

    if (checker.isResourceStale("/help/help_footer.jsp.include", 1112126341000l, "7.0.2.0")) 
      return true;     

    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0")) 
      return true;     

    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response) 
                throws java.io.IOException, ServletException {
    getServletConfig().getServletContext(); Object page = this;
    // The page output is buffered up to 65536 chars with autoflush, and a session is always
    // created, so the session lookup below never gets null.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true); 
         JspWriter out = pageContext.getOut();
    //  declare implicit objects
    final JspWriter _jspxOut = out;
    // Passing true creates the session when none exists, which the session-scoped context lookup
    // below relies on.
    final HttpSession session = request.getSession(true);

      try {

        out.print(  "<!-- \n"+
      "-- Examplesoft Confidential\n"+
      "-- OCO Source Materials\n"+
      "-- 5724-I68.\n"+
      "-- (C) Copyright Examplesoft Ltd. 2000, 2004 - All Rights Reserved.\n"+
      "-- US Government Users Restricted Rights - Use, duplication or disclosure \n"+
      "-- restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n"+
      "--> \n\n");


  
  out.print(  "\n"+
              "\n"+
              "\n"+
              "\n"+
              "\n"+
              "\n");




        
        out.print(  "\n\n");
        out.print(  "\n");
 
        out.print( 
          "\n\n\n");

        
  
  out.print(  "\n"+
              "\n"+
              "\n"+
              "\n"+
              "\n"+
              "\n"+
              "\n"+
              "\n"+
              "\n");

 // need to prevent caching of pages
  response.setHeader ("Pragma", "no-cache");     // HTTP 1.0.
  response.setHeader ("Expires", "-1");          // Date in the past.
  response.setHeader ("Cache-Control", "no-cache"); // HTTP 1.1.

  out.print( "\n\n");
  out.print( "\n\n");
                // Setting the content type after some text has been printed still takes effect
                // here, because the buffered output has not yet been committed to the response.
                response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
        out.print("\n");

          // one context per session, created on first use
          AustinContext context = (AustinContext) session.getAttribute("ctx");
          if (context == null) {
            synchronized (session) {
              // Looked up again inside the lock, so two concurrent requests in one new session
              // cannot each store their own context and lose one of them.
              context = (AustinContext) session.getAttribute("ctx");
              if (context == null) {
                context = new AustinContext();
                session.setAttribute("ctx", context);
              }
            }
          }
        out.print("\n");

          FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
          // A `trigo_login` parameter means the request carries login data, so the context is
          // initialized from it before the validity check, letting a login request pass straight
          // through.
          String login = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);
          if (login != null) {
            context.initializeContextFromRequest(fuzaoRequest);
          }
          if (!((ISecurityAuthenticationHandler) context.getSecurityContext()).isValid()) {
            // remember where to come back to after the login page
            String forwardUrl = (subMenu != ResourceList.PAGE_OBJ_SECURE_INVOKER && login == null) ? null
                : fuzaoRequest.getRequestURI() + (null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString());
            context.getGUIContext().setJSPForwardURL(forwardUrl);
            out.print("\n");
            // Discards anything already buffered, so the login page's response is not prefixed by
            // this page's header text.
            out.clear();
            pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(context, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
            // Returning here bypasses the cleanup `finally` below, which only wraps the code after
            // this point, so no registration or timer has to be undone.
            return;
          }

      try {
          // Paired with `unregisterThread` in the `finally` block; the timer is reset and begun
          // under the same label that is ended there.
          FuzaoThread.registerJSP(context.getPageURL(subMenu));
          context.getPerfLog().reset();
          context.getPerfLog().begin("Page::" + context.getPageURL(subMenu));

          // True only when this page is none of the exempted pages and the user lacks the view
          // action named from the page id plus `__view`; for a page id `P` the action looked up is
          // `P__view`.
          boolean noAccess = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
              && !((ISecurityAccessHandler) context.getSecurityContext())
                  .hasAccess(ObjectActionInfo.getObjectActionId(context.getPageId(subMenu) + "__view"))
              && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && subMenu != ResourceList.PAGE_OBJ_RENDERER
              && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
              && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
          // Also blocks pages flagged as restricted whenever the current user is not of the type
          // `isAustin` checks for.
          boolean austinOnly = context.getPageAustinOnlyFlag(subMenu) && !context.isAustin();
          // help pages stay reachable without the view privilege
          if ((noAccess || austinOnly) && context.getPageId(subMenu).indexOf("HELP_") != 0) {
            // Marks the context invalid instead of aborting, so rendering continues; an id that
            // starts with `HELP_` (`indexOf` equal to 0) is never invalidated here.
            context.setValid(false);
          }
          context.getGUIContext().setCurrentSubMenu(subMenu);
          context.getCompanyId();

  out.print( "\n\n");
  out.print( "\n");
  out.print( "\n");
          // The client script trims nothing: `isStringValid` rejects only null or empty text, and
          // `search_text` upper-cases the keyword before submitting `search_form`, otherwise it
          // shows an alert.
          out.print( "\n\n"+
          "<script>\n"+
          "// check if string has a space in it!\n"+
          "// returns true if sText is a valid string\n"+
          "function isStringValid(sText) {\n"+
          "\tif (sText == null || sText == \"\")\n"+
            "        return false;\n"+
          "\n"+
            "    //    for (var i=0; i<sText.length; i++) {\n"+
            "    //        var c = sText.charAt(i);\n"+
            "    //        if (c == '')\n"+
            "    //            return false;\n"+
            "    //    }\n"+
            "    return true;\n"+
          "}\n"+
          "\n"+
          "function search_text() {\n"+
            "    var f = document.search_form;\n"+
            "    var text = f.input_text.value;\n"+
            "    if (isStringValid(text)) {\n"+
            "        f.input_text.value = text.toUpperCase();\n"+
            "        f.submit();\n"+
            "    }\n"+
            "    else {\n"+
            "        alert(\"Please provide a keyword to perform a search\");;\n"+
            "    }\n"+
            "    return false;\n"+
          "\n"+
          "}\n"+
          "</script>\n"+
          "\n"+
          "      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n"+
          "        <tr>\n"+
          "          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n"+
          "            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n"+
          "              <tr>\n\t\t\t\t      ");
          out.print( "  <td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n"+
          "                <td valign='middle' span class='title' width='100%' height='41'><b>");
          // The banner title is the localized help-intro message from the context, so it follows
          // the user's locale.
          out.print( String.valueOf(context.getMessage(ResourceList.GENERAL_INFO_HELP_INTRO).toString()));
          out.print( "</b><br></td>\n"+
          "                <td>\n"+
          "<!--\n"+
          "                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n"+
          "                  <tr>\n"+
          "                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n"+
          "                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n"+
          "                    <td valign='middle' width='10' nowrap>\n"+
          "                        <form name='search_form' method=post action='");
          // The search form's action is resolved through `HelpTools` from the help-search page
          // constant rather than a fixed path.
          out.print( String.valueOf(HelpTools.getURL(context, ResourceList.HELP_SYSTEM_HELP_SEARCH)));
          out.print( "'>\n"+
          "                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n"+
          "                    </td>\n"+
          "                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/images/newlook/prof_separator_arrow.gif' border='0'></td>\n"+
          "\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n"+
          "                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n"+
          "                  </tr>\n"+
          "                </table>\n"+
          "\n"+
          "-->\n"+
          "                </td>\n"+
          "              </tr>\n"+
          "            </table>\n"+
          "<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n"+
          "          </td>\n"+
          "        </tr>\n"+
          "      </table>\n"+
          "<br>");
          // Fixed help body listing the feed types and a paragraph for each; the text carries no
          // per-user data.
          out.print( "\n\n"+
          "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n"+
          "  <tr>\n"+
          "    <td span class=\"subtitle\">\n"+
          "      <br><p>What is a data feed type?</p><br>\n"+
          "    </td>\n"+
          "  </tr>\n"+
          "  <tr>\n"+
          "    <td span class=\"body\">\n"+
          "      <p>\n"+
          "Feeds can be of the following types:\n"+
          "<ul>\n"+
          "  <li>Item feed\n"+
          "  <li>Item to category map feed\n"+
          "  <li>Category tree feed\n"+
          "  <li>Image\n"+
          "</ul>\n"+
          "      </p>\n"+
          "    </td>\n"+
          "  </tr>\n"+
          "  <tr>\n"+
          "    <td span class=\"body\">\n"+
          "      <p>\n"+
          "<b>Item feed</b><br>\n"+
          "Contains the essential descriptive information that describes each catalog item to be found within the product catalog.\n"+
          "      </p>\n"+
          "    </td>\n"+
          "  </tr>\n"+
          "  <tr>\n"+
          "    <td span class=\"body\">\n"+
          "      <p>\n"+
          "<b>Item to category map feed</b><br>\n"+
          "Maps items that already exist in a catalog to a category tree that will be uploaded as part of the incoming data.\n"+
          "Can also be used to upload a file that contains new items and the appropriate categorization information directly\n"+
          "into a new catalog. Any new category will be added \"on-the-fly\" and the category tree will be updated.\n"+
          "      </p>\n"+
          "    </td>\n"+
          "  ");
          out.print( "</tr>\n"+
          "  <tr>\n"+
          "    <td span class=\"body\">\n"+
          "      <p>\n"+
          "<b>Category tree feed</b><br>\n"+
          "Includes a category hierarchy that is designed to organize all of the items within the catalog for easy browsing.\n"+
          "      </p>\n"+
          "    </td>\n"+
          "  </tr>\n"+
          "  <tr>\n"+
          "    <td span class=\"body\">\n"+
          "      <p>\n"+
          "<b>Binary Feed</b><br>\n"+
          "Feed of binary files for each item in a catalog.\n"+
          "      </p>\n"+
          "    </td>\n"+
          "  </tr>\n"+
          "</table>\n"+
          "\n"+
          "");
                  out.print( "\n"+
                  "\n"+
                  "\n"+
                  "\n"+
                  "\n"+
                  "\n"+
                  "\n");
                  out.print( "\n"+
                  "\n"+
                  "\n"+
                  "\n"+
                  "            <p>&nbsp;</p>\n"+
                  "");
                  out.print( "\n"+
          "\n"+
          "\n"+
          "\n"+
          "\n"+
          "\n"+
          "\n"+
          "\n"+
          "\n");
          out.print( "\n\n");
          out.print( "\n");

      } catch (Throwable e) {
        String output = "" +
                        "<script language=\"JavaScript\">\n"+
                        "top.document.location.href = \"" +
                        Tools.getURL(context, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                        "</script>\n";
        try {
          // if not austin exception, log
          // exception as in case of npe, classcastexception etc....it gets lost
          if (!(e instanceof AustinException)) {
            ((Logger)Logger.getLogger("jsp.footer")).error("Not an AustinException", e);
          }

          // The stack trace is shown only when the configuration value `exception_visible` is
          // exactly "true" and `isAustin()` is true; a missing key defaults to "", which keeps the
          // plain redirect.
          if ("true".equals(Configuration.getValue("exception_visible", ""))) {
            if (context.isAustin() ) {
              CharArrayWriter wrt = new CharArrayWriter(1000);
              PrintWriter pw = new PrintWriter(wrt);
              e.printStackTrace(pw);

              // The stack trace is captured into memory and wrapped by `UtilBean.showError`, which
              // replaces the redirect script as the output.
              output = UtilBean.showError(context, wrt.toString());
              pw.close();
            }
          }
        } catch (Throwable t) {
          // ignore the error
        } finally {
          out.println(output);
        }
      } finally {
        // Order matters: the database context is cleaned first, the timer is ended, then a
        // transaction is started so the performance dump can be committed. On any failure it rolls
        // back, and the inner `finally` cleans up again in every case.
        try {
          context.getDBContext().cleanUp();
          context.getPerfLog().end("Page::" + context.getPageURL(subMenu));
          context.getDBContext().useTransaction();
          context.getPerfLog().dump();
          context.getDBContext().commit();
        } catch(Throwable t) {
          context.getDBContext().rollback();
          t.printStackTrace();
         ((Logger)Logger.getLogger("jsp.footer")).error("Performance: rollback", t);
       } finally {
          context.getDBContext().cleanUp();
        }
        // Undoes `registerJSP` for this request's thread whether or not the page or the cleanup
        // failed.
        FuzaoThread.unregisterThread();
      }

    /* Forwarding - START */
    if( context != null && context.getGUIContext() != null ) {
      if( context.getGUIContext().isJSPForwardSet() ) {
        StringBuffer sbParam  = new StringBuffer("");
        HashMap rParamMap     = context.getGUIContext().getJSPForwardParams();
        String   requestMap   = null;

        // Builds the query string from the forward parameters: the first pair gets `?` and later
        // pairs get `&`. For example, `{a=1, b=2}` gives `?a=1&b=2`, in whatever order the
        // `HashMap` iterates.
        if( rParamMap != null && rParamMap.size() > 0 ) {
          int i = 0;

          for( Iterator rMapIteratot = rParamMap.entrySet().iterator(); rMapIteratot.hasNext(); ) {
            Map.Entry rDataMap = (Map.Entry)rMapIteratot.next();

            String key   = (String)rDataMap.getKey();
            String value = (String)rDataMap.getValue();

            if (i == 0)
              sbParam.append( "?" + key + "=" + value + "");
            else
              sbParam.append( "&" + key + "=" + value + "");

            i++;
          }
        }

        // The query string's UTF-8 bytes are read back as ISO8859-1 characters, so ASCII text is
        // unchanged while each non-ASCII character becomes one character per UTF-8 byte; for
        // example, `é` (bytes C3 A9) becomes two characters.
        requestMap = context.getGUIContext().getJSPForwardURL() + new String(sbParam.toString().getBytes("UTF-8"), "ISO8859-1");

        // Cleared before forwarding, so later requests in the same session do not repeat this
        // forward.
        context.getGUIContext().setJSPForwardURL(null);

        // Discards the rendered page so only the forward target answers; this works only while
        // nothing has been flushed, so the output before this point must fit the 65536-char buffer.
        out.clear();
        pageContext.forward(requestMap);
        return;
      }
    }
    /* Forwarding - END */

  out.print( "\n"+
          "\n"+
          "\n");

      } catch( Throwable __ee ){
        while (out != null && out != _jspxOut) out = pageContext.popBody();
        ((PageContextImpl) pageContext).handlePageException( __ee ) ;
      }
    }
  }
