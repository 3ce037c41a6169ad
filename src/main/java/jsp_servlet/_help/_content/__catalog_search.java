/*
 * Serves a mostly static help page about catalog search, behind the same session, login and access
 * checks as other pages. It first sets no-cache headers and the content type, then gets or creates
 * the per-session AustinContext and, when trigo_login is present, initializes it from the request.
 * If the security context is not valid, it stores a return URL, clears the buffered output and
 * forwards to the login page. Otherwise it registers the page with FuzaoThread, starts the
 * performance log, checks view access and writes the HTML. Errors become a redirect script, a
 * finally block always closes the perf log and DB work, and a forward URL left in the GUI context
 * triggers a last forward.
 */
package jsp_servlet._help._content;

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

/**
 * jsp file : /help/content/catalog_search.jsp
 */
public final class __catalog_search extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Key of this page in ResourceList; the page URL, page id and Austin-only flag lookups on ctx
     * all use it, and the exemption tests below compare against it. Static and not final, so one
     * value is shared by every request to this servlet.
     */
    static int subMenu = ResourceList.HELP_SYSTEM_CATALOG_SEARCH;
    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/help/content/catalog_search.jsp#1 $";
    static final String cvsTagName = "$Name$";

    /**
     * Returns true as soon as the servlet context, used as a StaleChecker, reports any of five
     * resources stale: the page itself and its four includes. Later checks are skipped once one
     * returns true.
     */
    public boolean  _isStale() {
        weblogic.servlet.jsp.StaleChecker checker =
        (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
        java.io.InputStream is = null;
        long[] lm = null;

        if (checker.isResourceStale("/help/content/catalog_search.jsp", 1112126341000l, "7.0.2.0"))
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

    /**
     * Runs the same five checks as _isStale, but against a checker passed in, so it can be called
     * without an instance.
     */
    static public boolean  _staticIsStale(weblogic.servlet.jsp.StaleChecker checker ) {
        java.io.InputStream is = null;
        long[] lm = null;
        if (checker.isResourceStale("/help/content/catalog_search.jsp", 1112126341000l, "7.0.2.0"))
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


    public void  _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException
    {
        javax.servlet.ServletConfig config = getServletConfig();
        javax.servlet.ServletContext application = config.getServletContext();
        java.lang.Object page = this;
        javax.servlet.jsp.JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;

        javax.servlet.jsp.JspWriter out = null, _originalOut;

        javax.servlet.http.HttpSession session = null;

        _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
        // Buffer of 65536 chars with autoflush on and session support requested. Output stays in
        // this buffer until it fills, which is what lets the later clear() and forward() calls
        // discard it.
        pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 65536, true);
        out = pageContext.getOut();

        _originalOut = out;

        // Passing true makes the container create a session when none exists, so the session used
        // below is never null.
        session = request.getSession(true);

        try {
          // The notice text and the blank lines below go into the buffer before any login check. A
          // forward to the login page discards them.
          out.print("<!-- \n-- Example Corp Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Corp.\n--> \n\n");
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

  response.setHeader("Pragma","no-cache");
  response.setHeader("Expires","-1");
  response.setHeader("Cache-Control","no-cache");

out.print("\n\n");
out.print("\n\n");

  // Content type is set while the output is still held in the 65536-char buffer. Once the response
  // is committed the call no longer changes the header.
  response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

out.print("\n");

  AustinContext ctx = null ;

  /* retrieve the austin context from the session, creating it if needed */
  ctx = ( AustinContext ) session.getAttribute("ctx");

  // Double-checked creation: the unlocked read serves the common case. Re-reading inside the
  // session lock means that when two requests of one session both saw null, the one that enters
  // second finds and uses the context the first one stored.
  if ( ctx == null )
  {
    synchronized( session )
    {
      if ( ( ctx = ( AustinContext ) session.getAttribute( "ctx" ) ) == null )
      {
        ctx = new AustinContext();
        session.setAttribute("ctx", ctx);
      } /* endif */
    } /* endsync */
  } /* endif */

out.print("\n");

  // All later parameter, URI and query string reads go through this wrapper rather than the raw
  // request.
  FuzaoRequest fuzaoRequest = new FuzaoRequest(request);

  // trigoLogin stays null unless StringUtils.checkString yields a value for trigo_login. A null
  // value means "not a login request" both here and when the forward URL is chosen below.
  String trigoLogin = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);

  if (null != trigoLogin)
  {
    // initialize the context from the login request
    ctx.initializeContextFromRequest(fuzaoRequest);
  } /* endif */

  // A security context that is not valid leads to the login page. The code after this block only
  // runs for a valid one.
  if ( ( ( ISecurityAuthenticationHandler ) ctx.getSecurityContext() ).isValid() == false )
  {
    // Add the request URI to the context if we are authenticating a credential based login
    // or if the page requested is the secure invoker.
    String jspForwardURL = ( (subMenu != ResourceList.PAGE_OBJ_SECURE_INVOKER) && (null == trigoLogin) ) ?
                            null : fuzaoRequest.getRequestURI() +
                            ( ( null == fuzaoRequest.getQueryString() ) ? "" : "?" + fuzaoRequest.getQueryString() );

    // The URL is null unless subMenu is the secure invoker or trigo_login was sent. Example: with
    // trigo_login on /help/content/catalog_search.jsp?trigo_login=x, the stored URL is that URI
    // plus "?trigo_login=x". With no query string, no "?" is added. Storing null clears any
    // earlier forward URL.
    ctx.getGUIContext().setJSPForwardURL( jspForwardURL );

out.print("\n");

    // clear() discards the buffered preamble. The forward works only while nothing has been
    // flushed yet, so output before this point must fit in the 65536-char buffer.
    out.clear();
    // The login page URL is built by Tools.getURL and turned into a String. The return skips the
    // try/finally below, so the perf log, DB cleanup and thread unregister do not run on this
    // path.
    pageContext.forward( weblogic.utils.StringUtils.valueOf( Tools.getURL( ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN ) ) );
    return;
  } /* endif */

  try
  {
    // Pairs with FuzaoThread.unregisterThread in the finally block, which runs once this
    // registration has been made, whether the page succeeds or fails.
    FuzaoThread.registerJSP( ctx.getPageURL( subMenu ) );

    // Reset comes before begin so that earlier entries in this session's perf log are dropped. The
    // end call in the finally block rebuilds the same "Page::" label, and the two strings must
    // match.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin( "Page::" + ctx.getPageURL( subMenu ) );

    // oups is true when the user lacks the view action, looked up by the page id with "__view"
    // appended (a page id P gives "P__view"), and the page is none of the exempt pages listed. The
    // exempt pages never lose access through this test.
    boolean oups = ( ( subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE )
                  && ( subMenu != ResourceList.PAGE_OBJ_SIGN_OUT ) )
                  && ! ( (ISecurityAccessHandler) ctx.getSecurityContext() ).hasAccess( ObjectActionInfo.getObjectActionId( ctx.getPageId( subMenu ) + "__view" ) )
                  && ( subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY )
                  && ( subMenu != ResourceList.PAGE_OBJ_RENDERER )
                  && ( subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP )
                  && ( subMenu != ResourceList.PAGE_OBJ_SIGN_OUT );

    // True only when the page is flagged as Austin-only and this context is not an Austin one.
    boolean austinOnly = ctx.getPageAustinOnlyFlag( subMenu ) && ! ctx.isAustin();

    // When the page id starts with "HELP_", indexOf returns 0 and the context stays valid even if
    // oups or austinOnly is true. Only other page ids are invalidated here.
    if ( ( oups || austinOnly ) && ( ctx.getPageId( subMenu ).indexOf( "HELP_" ) != 0 ) )
    {
      // This only marks the context. The rest of this request still writes the page, and the
      // change takes effect when isValid() is read later.
      ctx.setValid( false );
    } /* endif */

    // Records this page as the current submenu in the GUI context, which the session carries to
    // later requests.
    ctx.getGUIContext().setCurrentSubMenu( subMenu );
    ctx.getCompanyId();
out.print("\n\n");
out.print("\n");
out.print("\n");
// isStringValid rejects only null and "". search_text uppercases the input before submitting, so
// the search receives upper-case keywords, and it alerts instead of submitting when the box is
// empty.
out.print("\n\n<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t      ");
out.print("  <td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>");
// The title comes from ctx.getMessage for GENERAL_INFO_HELP_INTRO, not from fixed text. toString()
// is applied to the returned message object.
out.print( String.valueOf(ctx.getMessage( ResourceList.GENERAL_INFO_HELP_INTRO ).toString()) );
// The search form markup from here on sits inside an HTML comment, so the browser does not show it
// even though its action URL is still computed.
out.print("</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
// HelpTools builds the form action from the context and the HELP_SYSTEM_HELP_SEARCH key.
out.print( String.valueOf(HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)) );
out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
// The help body is plain HTML split over several print calls. Some splits fall inside words ("t"
// and "he"), so an edit must keep each pair of halves joined.
out.print("\n\n\n    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\n      <tr>\n        <td span class=\"body\">\n          <br>\n          <p>\n            The Item Search module is a powerful tool to search for items in a given Acme Catalog.\n            The Search module lets you search for items based on their attribute's values\n            or their categorization (including uncategorized items); it lets you search for\n            data across all of an item's attribute's values using Aggregate Search, or, using Attribute Search,\n            for items whose attributes' data match a set of criterias.\n          </p>\n\n          <p>\n            You can access Catalog Search either from the Catalog Console page by selecting a\n            catalog from the console and clicking the search button below the console, or through the\n            Search entry in Content Management.\n          </p>\n        </td>\n      </tr>\n\n\n      <tr>\n        <td span class=\"subtitle\">\n          <br>\n          <p>Selecting a Catalog and t");
out.print("he Search Type</p>\n          <br>\n        </td>\n      </tr>\n\n      <tr>\n        <td span class=\"body\">\n          <p>\n            Before performing a search you must first select the Catalog in which to search for items:\n          </p>\n\n\n          <center><img src=\"/help/images/content/search_select_catalog.gif\" border=\"0\"></center>\n\n\n          <p>\n            Having selected a catalog, you must decide what kind of search to perform on it. There are\n            two types of search to choose from: Attribute Search and Aggregate Search.\n          </p>\n\n          <center><img src=\"/help/images/content/select_search_type.gif\" border=\"0\"></center>\n\n\n          <p>You should choose the\n            former when you want to search for items by specifing specific values for specific attributes or\n            to search by category, and the latter when you want to perform a more coarsed grained search,\n            like searching for a strings or numbers  across all of an item's attributes.</p>\n        </td>\n      </tr>\n\n\n ");
out.print("     <tr>\n        <td span class=\"subtitle\">\n          <br>\n          <p>Attribute Search</p>\n          <br>\n        </td>\n      </tr>\n\n      <tr>\n        <td span class=\"body\">\n          <p>\n            Attribute Search lets you search for various pieces of data in any number of an item's attributes all at\n            once. The Attribute Search widget is made up of six columns and contains a row for each of the master and\n            child attributes of the items of the selected catalog as well as an extra rows at the bottom to restrict the\n            search to certain categories in the child or master categorization.</p>\n\n\n          <center><img src=\"/help/images/content/attribute_search.gif\" border=\"0\"></center>\n\n          <p>\n            The first two columns of the search widget respectively list the name and type of an attribute. The third\n            column, 'Negation', is a checkbox to specify if the following search criteria should be negated.\n            The fourth column, 'Data',  lets you input d");
out.print("ata to look for this attribute,\n            and the fifth column, 'Predicate',  lets you choose an expression to predicate\n            the search data you specified in the 'Data' column. </p>\n\n          <p>The form and contents of both the Data and Predicate\n            columns is determined by the  attribute type.\n            For example in the above screenshot, data for the attribute\n            'Qty' of type STRING_ENUMERATION is entered using a drop down control, while data for\n            the 'Sku' attribute of type STRING is entered in a text box. Also notice the different choices of\n            predicates for these two attribute types.</p>\n\n          <p>The last column, 'Include', is a checkbox to indicate if the attribute should be\n            included in the search. If more than one attribute is included in the search, then the search\n            will only return items that match the search criteria given for all of the included attributes.</p>\n\n         <p>If you haven't yet interpreted the meaning ");
out.print("of this search, here it is: the search will return all items in\n        the PartsStock catalog who have a 'Sku' value beginning with 23, are not 'ASTS Tested', having 'More that 100' in\n        stock and that are found in categories ending with 'misc'.</p>\n\n\n        <p>Notice in the above screanshot that there is a control to select category specific attributes. This lets\n        you choose category specific attributes for your catalog to add to the main search screen. Note that you will\n        not see this control if your catalog's category tree  has no category specific attributes.</p>\n\n\n                  <center><img src=\"/help/images/content/attribute_search_with_category_attribute.gif\" border=\"0\"></center>\n\n         <p>The screanshot above shows the same search being performed after the category specific attribute 'Price' has\n        been added to the search screen. This search is more even more discriminating than the first one and will only\n        return the items of the previous search that have eit");
out.print("her aren't in a category having the 'Price' attribute or having\n        a 'Price' less than 54.99.</p>\n\n\n        </td>\n      </tr>\n\n\n\n\n      <tr>\n        <td span class=\"subtitle\">\n          <br>\n          <p>Aggregate Search</p>\n          <br>\n        </td>\n      </tr>\n\n      <tr>\n        <td span class=\"body\">\n          <p>Aggregate Search is a tool that lets you search for a particular piece of data across\n            many item attributes at once; it will return any item for which any  of the item's attributes that are included\n            in the search, match the  search criteria given.</p>\n\n          <center><img src=\"/help/images/content/aggregate_search.gif\" border=\"0\"></center>\n\n          <p>The Aggregate Search Criteria Screen, is divided in 2 logical parts. The top\n            part contains a list of the item attributes for the catalog from which you can select which\n            attributes to include in the search. The first list contains master and child attributes of the\n            catalog while ");
out.print("the second contains category specific attributes, if any. You can select more than one attribute,\n            by holding the 'ctrl key', and using the 'Select All' button.</p>\n\n           <p>In the bottom part of the search screen,  you specify the data to search for in the attributes you have selected in the top\n             part. You can search either for\n            character data or numeric data. The widget lets you enter the data to search for in texts fields, and\n            lets you choose from several predicates, as in attribute search, to qualify the search data. Be warned that attributes\n            of type STRING, STRING_ENUMERATION and the like can hold 'number strings'; these are not numbers per say and will not\n            return matches if you perform a numeric search agains them.\n          </p>\n\n        </td>\n      </tr>\n\n\n\n    </table>\n\n    ");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
// Spacing paragraph before the closing blank lines.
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

  }
  catch( Throwable pageException )
  {
    // Default error output: a script that sends the top-level window to the static error page. It
    // is built before the inner try, so it is still there if logging or formatting fails.
    String scriptMessage =
      "<script language=\"JavaScript\">\n"
      + "top.document.location.href = \"" 
      + Tools.getURL( ctx, ResourceList.PAGE_OBJ_STATIC_ERROR )
      + "\"\n"
      + "</script>\n";

    try
    {
      PrintWriter printWriter = null ;

      // AustinException instances are not logged here. Every other Throwable goes to the
      // "jsp.footer" logger with its stack trace.
      if ( ( pageException instanceof AustinException ) == false )
      {
        Logger.getLogger( "jsp.footer" ).error( "Not an AustinException", pageException );
      } /* endif */

      // A stack trace replaces the redirect only when configuration key exception_visible is
      // exactly "true" and ctx.isAustin() is true. A missing key defaults to "", which fails the
      // test.
      if ( "true".equals( Configuration.getValue( "exception_visible","" ) ) == true ) 
      {
        if ( ctx.isAustin() == true )
        {
          // The CharArrayWriter starts with room for 1000 chars and grows as needed. The trace is
          // captured as text and passed to UtilBean.showError, whose result becomes the output.
          CharArrayWriter outputWriter = new CharArrayWriter(1000); 
          printWriter = new PrintWriter( outputWriter );
          pageException.printStackTrace( printWriter );
          scriptMessage = UtilBean.showError( ctx, outputWriter.toString()  );
          printWriter.close();
        } /* endif */
      } /* endif */
    }
    catch ( Throwable t )
    {
      /* ignore */
    }
    finally
    {
      // Runs even when logging or formatting threw and that Throwable was swallowed, so some
      // script is always written. If showError failed, it is the original redirect script.
      out.println( scriptMessage );
    } /* endtry */
  }
  finally
  {
    try
    {
      // Order: cleanUp, end the perf entry, open a transaction, dump, commit. Whatever dump does
      // through the DB context is committed together, or rolled back if any step throws.
      ctx.getDBContext().cleanUp();
      ctx.getPerfLog().end( "Page::" + ctx.getPageURL( subMenu ) );
      ctx.getDBContext().useTransaction();
      ctx.getPerfLog().dump();
      ctx.getDBContext().commit();
    }
    catch ( Throwable t )
    {
      // On any failure in the steps above, the transaction is rolled back and then logged. The
      // inner finally's cleanUp runs on both paths.
      ctx.getDBContext().rollback() ;

t.printStackTrace();
Logger.getLogger( "jsp.footer" ).error( "Performance: rollback", t );
    }
    finally
    {
      ctx.getDBContext().cleanUp();
    } /* endtry */

    // Unregisters the thread after the DB work, pairing with registerJSP at the top of the try.
    FuzaoThread.unregisterThread();
  } /* endtry */

// Checked after the finally block, so perf logging and DB commit have finished before any forward.
// The forward URL and parameters come from the GUI context.
if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
  String forwardUrl;
  StringBuffer queryParam = new StringBuffer("");
  // Entries are appended in HashMap iteration order, which is unspecified. Example: {a=1, b=2}
  // gives "?a=1&b=2" or "?b=2&a=1".
  HashMap queryParams = ctx.getGUIContext().getJSPForwardParams();
  if (queryParams != null && queryParams.size() > 0) {
    int pos = 0;
    Iterator query = queryParams.entrySet().iterator();
    while (query.hasNext()) {
      Map.Entry entry = (Map.Entry) query.next();
      String tag = (String) entry.getKey();
      String value = (String) entry.getValue();
      // pos counts the entries appended so far, so only the first one is prefixed with "?" and the
      // rest with "&".
      if (pos == 0)
        queryParam.append("?" + tag + "=" + value + "");
      else
        queryParam.append("&" + tag + "=" + value + "");
      pos++;
    }
  }
  // Encoding as UTF-8 and decoding as ISO8859-1 turns each UTF-8 byte into one char. ASCII stays
  // unchanged, while "é" (two bytes) becomes two chars. Only the query part goes through this, not
  // the stored URL.
  forwardUrl =  ctx.getGUIContext().getJSPForwardURL() + new String(queryParam.toString().getBytes("UTF-8"), "ISO8859-1");
  // Cleared before forwarding so that a later request using the same session context does not
  // forward again.
  ctx.getGUIContext().setJSPForwardURL(null);
  // Drops the help HTML buffered so far, so only the forward target's output reaches the client.
  out.clear();
  pageContext.forward(forwardUrl);
  return;
}
out.print("\n");
out.print("\n");
out.print("\n");

        } catch( Throwable t) {
          while (out != null && out != _originalOut) out = pageContext.popBody();
          ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
        }
    }
}
