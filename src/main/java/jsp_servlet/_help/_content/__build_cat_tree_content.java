/*
 * Serves a static help page about building category trees, wrapped in the session, login, access
 * and performance-logging steps used by the application's pages. A request first gets or creates
 * the context object in the session. If the context's security context is invalid, the page stores
 * a return URL and forwards to the login page. Otherwise it registers the thread, starts a
 * performance log, checks view access, and prints a script block and the help HTML; on any error
 * it prints a redirect script instead. A finally block then closes the performance log in its own
 * database transaction and unregisters the thread, after which a pending forward URL, if set,
 * replaces the page output.
 */
package jsp_servlet._help._content;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.help.HelpTools;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.security.ObjectActionInfo;
import common.util.Configuration;
import common.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;

import weblogic.servlet.jsp.PageContextImpl;

/**
 * Implementing StaleIndicator lets the container ask whether the page or any of its included
 * fragments has changed and must be reloaded.
 */
public final class __build_cat_tree_content extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

  /**
   * Page key passed to getPageURL, getPageId, getPageAustinOnlyFlag and setCurrentSubMenu; it also
   * labels the performance log entry, so the begin and end calls build the same label from it.
   */
  static int subMenu = 			ResourceList.HELP_SYSTEM_CATEGORY_TREE_BUILD; 
  static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/help/content/build_cat_tree_content.jsp#1 $";
  static final String cvsTagName = "$Name:  $";



  /**
   * Returns true at the first stale resource among the five checked: the page itself and its four
   * included fragments, each compared against a recorded timestamp. It returns false only when
   * none of them has changed.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker __sc = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    java.io.File dependency = null;
    long lDependTime = 0;

    if (__sc.isResourceStale("/help/content/build_cat_tree_content.jsp", 1112126341000l, "7.0.2.0")) {
      return true;
    }
    if (__sc.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0")) {
      return true;
    }
    if (__sc.isResourceStale("/help/help_header.jsp.include", 1112126341000l, "7.0.2.0")) {
      return true;
    }
    if (__sc.isResourceStale("/help/help_footer.jsp.include", 1112126341000l, "7.0.2.0")) {
      return true;
    }
    if (__sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0")) {
      return true;
    }
    return false;
  }

  /**
   * Static twin of _isStale that takes the checker as a parameter. Its resource list must stay
   * identical to the instance method's, or the two checks will disagree about reloads.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker __sc) {
    java.io.File dependency = null;
    long lDependTime = 0;

    if (__sc.isResourceStale("/help/content/build_cat_tree_content.jsp", 1112126341000l, "7.0.2.0")) {
      return true;
    }
    if (__sc.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0")) {
      return true;
    }
    if (__sc.isResourceStale("/help/help_header.jsp.include", 1112126341000l, "7.0.2.0")) {
      return true;
    }
    if (__sc.isResourceStale("/help/help_footer.jsp.include", 1112126341000l, "7.0.2.0")) {
      return true;
    }
    if (__sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0")) {
      return true;
    }
    return false;
  }



  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException
  {
    javax.servlet.ServletConfig config = getServletConfig();
    javax.servlet.ServletContext application = config.getServletContext();
    Object page = this;
    // Session is on, with a 65536-byte buffer and autoflush. The out.clear() calls before each
    // forward only work while nothing has been flushed yet.
    javax.servlet.jsp.PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    JspWriter _originalOut = out;
    HttpSession session = request.getSession( true );

    try {
	

      // Emits a legal banner as an HTML comment before any page markup; the blank prints that
      // follow only add whitespace to the response.
      out.print("<!-- \n"+
		"-- Sample Confidential\n"+
		"-- OCO Source Materials\n"+
		"-- 5724-I68.\n"+
		"-- (C) Copyright Sample Ltd. 2000, 2004 - All Rights Reserved.\n"+
		"-- US Government Users Restricted Rights - Use, duplication or disclosure \n"+
		"-- restricted by GSA ADP Schedule Contract with Sample Ltd.\n"+
		"--> \n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n"); 
      out.print("\n");
      out.print("\n");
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
  
   
       // Set Cache header for this jsp
      response.setHeader("Pragma","no-cache"); 
      response.setHeader("Expires","-1"); 
      response.setHeader("Cache-Control","no-cache"); 
      
    
   


/*********************************
 SESSION
*********************************/
      out.print("\n\n");
      out.print("\n\n");
       // The charset comes from Const.CHARSET_VALUE and is set while output is still only held in
       // the page buffer.
       response.setContentType("text/html; charset=" + common.util.Const.CHARSET_VALUE); 
      out.print("\n");
   AustinContext ctx = null;
   // Get the context from the session, creating it if needed
   {
    Object __value = null;
    // The first read is unlocked, so the common case of an existing context avoids synchronizing
    // on the session.
    __value = ((AustinContext) ((session).getAttribute("ctx")));
    if(__value == null) {
    	synchronized (session) {
    		// Reading again under the session lock means two simultaneous first requests in one
    		// session create only one context; without it, the second request would overwrite the
    		// first one's attribute.
    		__value = ((AustinContext) ((session).getAttribute("ctx")));
    		if(__value == null) {
    			__value = ctx = new AustinContext();
    			(session).setAttribute("ctx",(Object) __value);
    		}
   	}
    }
   	// After this block ctx is non-null, which the catch and finally blocks below rely on.
   	ctx = (AustinContext)__value;
  }
      out.print("\n");
 
    // wrap the request
    FuzaoRequest fuzaoRequest = new FuzaoRequest((HttpServletRequest)request) ;
		// A trigo_login parameter re-initializes the context from the request
		String trigoLogin = common.util.StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null) ;
		// Only when checkString returns a non-null value does the context reload its state from
		// this request. This happens before the security check below, so a login submitted here
		// can make the context valid.
		if (null != trigoLogin)
		 ctx.initializeContextFromRequest(fuzaoRequest);

    if (!ctx.getSecurityContext().isValid()) {
      // Save the URL to forward to once logged in
      // Check if this is a login submission page we are currently on
      // If so, set the forward URL with any query string params

      String loginForwardUrl = null;
      // The return URL is built only for the secure-invoker page or for a request carrying
      // trigo_login; otherwise loginForwardUrl stays null and null is stored as the forward URL.
      // For a request to /a.jsp with the query x=1, the URL becomes /a.jsp?x=1.
      if (subMenu != ResourceList.PAGE_OBJ_SECURE_INVOKER && null == trigoLogin) {
      } else {
        // Append to the forward to URL to make it the full URI with any query string params as well
        loginForwardUrl = ((HttpServletRequest)fuzaoRequest).getRequestURI() +
                          (null == ((HttpServletRequest)fuzaoRequest).getQueryString() ? "" : "?" + ((HttpServletRequest)fuzaoRequest).getQueryString()) ;

      }

      // set the forward flag so the login page will forward to this page after a successful login
      ctx.getGUIContext().setJSPForwardURL(loginForwardUrl);

      out.print("\n");
      // Discards everything buffered so far so that only the login page renders. The return comes
      // before the try block below, so thread registration, the performance log and that block's
      // finally are all skipped on this path.
      out.clear();
      pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      return;
		}

      try {
        // Registers this page with the current thread; the matching unregisterThread call closes
        // the finally block, so every path past this point unregisters.
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
  
     // init performance log
        ctx.getPerfLog().reset();
        // Starts a timing entry labelled Page:: plus the page URL on the freshly reset log; the
        // finally block ends it with the identical label and then dumps it.
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

        // The no-privilege and sign-out pages are exempt from the view check, so a user without
        // access can still reach them.
        boolean privEnd = (( subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE) ||
                          ( subMenu == ResourceList.PAGE_OBJ_SIGN_OUT));

        // View access is looked up by an action id formed from the page id plus __view; for a page
        // id PAGE_X, the id looked up is that of PAGE_X__view. For exempt pages, hasAccess is
        // never called because of the short-circuit.
        boolean restrictedAccess = ( !privEnd && !ctx.getSecurityContext().hasAccess(
                                                                  ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")));

        // These pages are never restricted
           if (subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY ||
               subMenu == ResourceList.PAGE_OBJ_RENDERER ||
               subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP ||
            subMenu == ResourceList.PAGE_OBJ_SIGN_OUT )
                restrictedAccess = false ;

        // True only when the page is flagged for that context type and ctx.isAustin() is false.
        boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

        // Denied access does not stop rendering here; it only marks the context invalid, and help
        // pages skip even that.
        if (restrictedAccess || austinOnly) {
            // Help pages stay valid even without access
            if (ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
              // indexOf returns 0 only for ids that start with HELP_. An id HELP_INTRO stays
              // valid, while ADMIN_HELP_X, where HELP_ sits at index 6, is marked invalid.
              ctx.setValid(false);
            }
        }

         // Records this page key as the current submenu in the GUI context.
         ctx.getGUIContext().setCurrentSubMenu(subMenu);
         
      
         
 ctx.getCompanyId();
        out.print("\n\n");
        out.print("\n");
        out.print("\n");
    
     // Client script: isStringValid rejects only null or empty text. search_text upper-cases the
     // keyword and submits search_form, or shows an alert when the field is empty. It returns
     // false so the link that calls it does not navigate.
     out.print("\n\n<script>\n");
    
     out.print("// check if string has a space in it!\n");
     out.print("// returns true if sText is a valid string\n");
     out.print("function isStringValid(sText) {\n");
     out.print("\tif (sText == null || sText == \"\")\n");
     out.print("        return false;\n");
     out.print("\n");
     out.print("    //    for (var i=0; i<sText.length; i++) {\n");
     out.print("    //        var c = sText.charAt(i);\n");
     out.print("    //        if (c == '')\n");
     out.print("    //            return false;\n");
     out.print("    //    }\n");
     out.print("    return true;\n");
     out.print("}\n");
     out.print("\n");
    
     out.print("function search_text() {\n");
     out.print("    var f = document.search_form;\n");
     out.print("    var text = f.input_text.value;\n");
     out.print("    if (isStringValid(text)) {\n");
     out.print("        f.input_text.value = text.toUpperCase();\n");
     out.print("        f.submit();\n");
     out.print("    }\n");
     out.print("    else {\n");
     out.print("        alert(\"Please provide a keyword to perform a search\");;\n");
     out.print("    }\n");
     out.print("    return false;\n");
     out.print("\n");
     out.print("}\n");
    
     out.print("</script>\n");
     out.print("\n");
    

	
     // Header band: a bordered table whose grey title row shows the localized help introduction
     // message.
     out.print("      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n");
     out.print("        <tr>\n");
     out.print("          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n");
     out.print("            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n");
     out.print("              <tr>\n");
     out.print("\t\t\t\t      ");
  
     out.print("  <td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n");
     out.print("                <td valign='middle' span class='title' width='100%' height='41'><b>"+ctx.getMessage(ResourceList.GENERAL_INFO_HELP_INTRO).toString()+"</b><br></td>\n"); 
     out.print("                <td>\n");
     // Everything from here to the closing --> sits inside an HTML comment, so browsers do not
     // show the release-notes link or the search form, although the search URL is still computed
     // on the server.
     out.print("<!--\n");
     out.print("                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n");
     out.print("                  <tr>\n");
     out.print("                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n");
     out.print("                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n");
     out.print("                    <td valign='middle' width='10' nowrap>\n");
     out.print("                        <form name='search_form' method=post action='"+HelpTools.getURL(ctx,ResourceList.HELP_SYSTEM_HELP_SEARCH)+"'>\n");
     out.print("                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n");
     out.print("                    </td>\n");
     out.print("                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/images/newlook/prof_separator_arrow.gif' border='0'></td>\n");
     out.print("\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n");
     out.print("                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n");
     out.print("                  </tr>\n");
     out.print("                </table>\n");
     out.print("\n");
     out.print("-->\n");
     out.print("                </td>\n");
     out.print("              </tr>\n");
     out.print("            </table>\n");
     out.print("<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n");
     out.print("          </td>\n");
     out.print("        </tr>\n");
     out.print("      </table>\n");
     out.print("<br>\n"); 

 	
 	out.print("\n");
 	// Static help body: explanatory text in table rows with three screenshots. The image paths and
 	// the attributes link are relative, so they resolve against this page's own URL.
 	out.print("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
 	out.print("  <tr>\n");
 	out.print("    <td span class=\"subtitle\">\n");
 	out.print("      <br><br><p>Building Category Trees</p>\n");
 	out.print("    </td>\n");
 	out.print("  </tr>\n");
    out.print("  <tr>\n");
    out.print("    <td span class=\"body\">\n");
    out.print("<br>\n");
    out.print("Category Trees (or Taxonomies) are used in Trigo with catalogs as a way to classify the items that are stored within it.\n");
    out.print("You might think of it the same way that the library has books placed in certain areas of the building, such as \"Non-Fiction\",\n");
    out.print("\"Reference\" and \"Periodicals.\"  The books are classified in a way that makes them easier to browse, both for the library\n");
    out.print("patrons and for the librarians.  In the same way that a librarian uses this categorization scheme, Trigo provides users with\n");
    out.print("the tools to build and modify multiple category trees to help them organize the items stored within their catalogs.\n");
    out.print("<br>\n");
    out.print("<br>\n");
    out.print("To build a category tree, follow these simple steps:\n");
    out.print("      <ul>\n");
    out.print("\t    <li>Click on the Content Mgmt module tab</li>\n");
 	out.print("      \t<li>Click on the Content component</li>\n");
 	out.print("      \t<li>Click on the Category Tree Console link</li>\n");
 	out.print("      \t<li>Click on the \"new\" button</li>\n");
 	out.print("      \t<li>Type in the name of the new tree in the space provided and click on \"create category tree.\"</li>\n");
 	out.print("      </ul>\n");
 	out.print("To begin adding to the new category tree, go back to the Category Tree Console and click on the modify icon next to the\n");
 	out.print("name of category tree you just created.  After having followed those steps, you should see something similar to the screen\n");
 	out.print("shown below.\n");
 	out.print("    </td>\n");
 	out.print("  </tr>\n");
 	out.print("  <tr>\n");
 	out.print("    <td span class=\"body\">\n");
 	out.print("      <img src='../images/content/Cat_Tree_Build1.jpg' width=\"640\" height=\"754\">\n");
 	out.print("    </td>\n");
    out.print("  </tr>\n");
    out.print("  <tr>\n");
    out.print("    <td span class=\"body\">\n");
    out.print("The top portion of the Category Tree Modification screen provides the user with 6 different functions to manipulate the\n");
    out.print("category tree structure.  The functions and their effects are:\n");
    out.print("      <ul>\n");
    out.print("\t    <li>Add - adds a new category</li>\n");
    out.print("      \t<li>Move - moves an existing category to a new location within the category tree</li>\n");
    out.print("      \t<li>Copy - copies an existing category to a new location within the category tree</li>\n");
 	out.print("      \t<li>Delete - deletes an existing category</li>\n");
 	out.print("      \t<li>Delink - deletes a category that exists as a copy from one of the locations to which it was copied</li>\n");
 	out.print("      </ul>\n");
 	out.print("Using the functions listed above, a category tree can be manipulated as the user sees fit.  For each of these functions,\n");
 	out.print("please note that the names of selected category names cannot be entered manually.  Only by clicking on the text next\n");
 	out.print("to the empty field where the category name should be entered will allow the user to populate these fields.  By clicking\n");
 	out.print("on the text next to the empty field, such as the link \"parent category\" for the \"add\" function, for example, the user can\n");
 	out.print("select the name of an existing category that the new category will be added to, and this name will be automatically\n");
 	out.print("populated in the field in question.  From there, the user would enter the name of the new category in the \"name\" field,\n");
 	out.print("and click on the add icon to add the new category.\n");
 	out.print("<br>\n"); 
 	out.print("<br>\n"); 
 	out.print("The bottom portion of this screen is dedicated to giving the user a good overview and feel as to what a category tree\n");
 	out.print("looks like and how the entire category tree is structured. The view of the category tree is initially collapsed, meaning\n");
 	out.print("that any categories underneath the root categories cannot be viewed. The user can view all of the subcategories found\n");
 	out.print("directly underneath a category by clicking the expand button which can be found immediately to the left of the category\n");
 	out.print("name itself. The expand button will not appear next to a category name if there aren't any subcategories underneath\n");
	out.print("that category. Please refer to the figure below for more detail.\n");
 	out.print("    </td>\n");
 	out.print("  </tr>\n");
 	out.print("  <tr>\n");
 	out.print("    <td span class=\"body\">\n");
 	out.print("      <img src='../images/content/Cat_Tree_Build2.jpg' width=\"469\" height=\"522\">\n");
 	out.print("    </td>\n");
    out.print("  </tr>\n");
    out.print("  <tr>\n");
    out.print("    <td span class=\"body\">\n");
    out.print("By clicking on the view details icon next to any of the category names, the user can view and create new category\n");
    out.print("specifications, as well as view and create category-specific attributes for that category. When clicking on this icon,\n");
	out.print("the user would see the screen found in the figure below. For more information on category attributes and category-specific\n");
	out.print("attributes, <a href=\"category_attributes_content_help.jsp\">click here</a>.\n"); 
 	out.print("    </td>\n");
 	out.print("  </tr>\n");
 	out.print("  <tr>\n");
 	out.print("    <td span class=\"body\">\n");
 	out.print("      <img src='../images/content/Cat_Tree_Build3.jpg' width=\"783\" height=\"408\">\n");
 	out.print("    </td>\n");
 	out.print("  </tr>\n");
 	out.print("</table>\n");
 	out.print("\n");
		
         out.print("\n");
         out.print("\n");
         out.print("\n");
         out.print("\n");
         out.print("\n");
         out.print("\n");
         out.print("\n");

         // Empty paragraph that adds space below the help text.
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
   } catch (Throwable t) {
      // The default error output is a script that sends the top window to the static error page,
      // so the error page replaces any enclosing frames instead of loading inside one.
      String strError = "<script language=\"JavaScript\">\n" + "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";
      try {
          // Only errors that are not AustinException are logged, with their stack trace, under
          // jsp.footer.
          if (!(t instanceof AustinException)) Logger.getLogger("jsp.footer").error("Not an AustinException", t);
          // Full detail is shown only when the exception_visible setting is exactly true and
          // ctx.isAustin() holds. The stack trace is then captured into a character buffer and
          // passed to showError, whose result replaces the redirect script.
          if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin() ) {
              CharArrayWriter caw = new CharArrayWriter(1000);
              PrintWriter pw = new PrintWriter(caw);
              t.printStackTrace(pw);
              strError = common.jspTools.UtilBean.showError(ctx, caw.toString());
              pw.close();
          }
      } catch ( Throwable ex ) {
          //nothing really.
      } finally {
         // Runs even if building the detailed message failed, so the response always gets either
         // the redirect script or the detail.
         out.println(strError);
      }
  } finally {
      
      try {

         // Close out the performance log and dump it to the db

         ctx.getDBContext().cleanUp();
       	
         // Ends the entry begun before rendering, with the same label as the begin call; the
         // cleanUp just before it releases database resources left by the page.
         ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu) );

         // The dump runs in its own transaction: useTransaction opens it, dump writes the log and
         // commit makes it permanent. Any failure is rolled back and logged but not rethrown, so a
         // logging error never reaches the user.
         ctx.getDBContext().useTransaction(); //db resources are released inside
         ctx.getPerfLog().dump();
         ctx.getDBContext().commit();

      } catch ( Throwable th ) {

          ctx.getDBContext().rollback();
          th.printStackTrace();
          Logger.getLogger("jsp.footer").error("Performance: rollback", th);
                         
      } finally {
      
          // Runs whether the commit or the rollback happened.
          ctx.getDBContext().cleanUp();
      }

      // Pairs with registerJSP and runs after the database work, even when that work failed.
      FuzaoThread.unregisterThread();
   }
      // Forward if a JSP forward URL has been set
      if ( (null != ctx) && (null != ctx.getGUIContext()) && ctx.getGUIContext().isJSPForwardSet() ) {
         // Use a string buffer to hold any param=value pairs that go to request (i.e. request.getQueryString)
         StringBuffer sbGetUrl = new StringBuffer("");

         // A forward URL set during this request takes precedence over the rendered page, and the
         // forward parameters from the GUI context are appended to it as a query string.
         HashMap hmParams = ctx.getGUIContext().getJSPForwardParams();

         // Loop over all of the hash keys, get their values and append them to the StringBuffer
         if ( (null != hmParams) && hmParams.size() > 0 ) {
            Iterator it = hmParams.entrySet().iterator();
            // i is used to maintain proper use of ?, =, & in the URL
            int i=0;
            // Counter i picks the separator: the first pair gets ? and later ones get &. Pairs
            // follow HashMap iteration order, so {a=1, b=2} may become ?a=1&b=2 or ?b=2&a=1.
            while ( it.hasNext() ) {               
               Map.Entry entry = (Map.Entry) it.next();
               String key = (String) entry.getKey();
               String value = (String) entry.getValue();
               // Handle first element once
               if ( i == 0 ) {
                  sbGetUrl.append("?"+key+"="+value+"");
               } else {
                  sbGetUrl.append("&"+key+"="+value+"");
               }

               i++;               
            }
         }

         // Now create the final URL to pass to the forward method
         String url = ctx.getGUIContext().getJSPForwardURL() + new String(sbGetUrl.toString().getBytes("UTF-8"),"ISO8859-1");

         // Clear the forward URL before forwarding
         ctx.getGUIContext().setJSPForwardURL(null);
         // The query string's UTF-8 bytes are reread as ISO8859-1 characters, so é becomes the two
         // characters Ã©. The forward URL is cleared first so a later request does not forward
         // again; clear then drops the buffered page so only the target renders.
         out.clear();
         // The return skips the trailing output below.
         pageContext.forward(url);
         return;
      }
    	
      // Trailing whitespace, printed only when no forward took place.
      out.print("\n");
      out.print("\n");
      out.print("\n");
   } catch(Throwable t__) {
     while ( out != null && out != _originalOut ) out = pageContext.popBody();
     ((PageContextImpl)pageContext).handlePageException(t__);
   } 
   }

}
