/*
 * Serves a fixed help page about fetching feed files and uploading them to a catalog, but only
 * after the session holds a valid AustinContext. _jspService sets no-cache headers and gets or
 * creates the context in the session. It may re-initialize the context from the request, and sends
 * users with an invalid security context to the login page. It then registers the thread, starts
 * the performance log, checks page access and writes the HTML. Its finally block cleans up
 * database resources, commits the performance data and unregisters the thread, and any forward URL
 * stored in the GUI context is followed afterwards. _isStale and _staticIsStale report whether the
 * page or one of its four included fragments has changed.
 */
package jsp_servlet._help._aggregation;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.help.HelpTools;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.security.ObjectActionInfo;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;

/**
 * The only state is the static subMenu id; everything per request lives in the session's
 * AustinContext.
 */
public final class __fetch_aggregation_help extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

/**
 * Every context lookup below is keyed by this value: page URL, page id, access check, the
 * Austin-only flag and the current submenu.
 */
static int subMenu = ResourceList.HELP_SYSTEM_FEED_FETCH;
static final String cvsHeader="$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/help/aggregation/fetch_aggregation_help.jsp#1 $";
static final String cvsTagName="$Name$";


  /**
   * Gets the StaleChecker by casting the servlet context and asks about the page and then each
   * included fragment, returning true at the first one reported stale.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker __sc = (weblogic.servlet.jsp.StaleChecker)((weblogic.servlet.jsp.JspBase)this).getServletConfig().getServletContext();
    java.lang.Object _lookup;
    long _lastModified;

    _lookup = null;
    _lastModified = 0;

    if (__sc.isResourceStale("/help/aggregation/fetch_aggregation_help.jsp", 1112126341000L, "7.0.2.0")) {
      return true;

    }
    if (__sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) {
      return true;

    }
    if (__sc.isResourceStale("/help/help_header.jsp.include", 1112126341000L, "7.0.2.0")) {
      return true;

    }
    if (__sc.isResourceStale("/help/help_footer.jsp.include", 1112126341000L, "7.0.2.0")) {
      return true;

    }
    if (__sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) {
      return true;

    }

    return false;

  }

/**
 * Checks the same five paths with the same arguments as _isStale, only with a checker passed in,
 * so the two must be kept in step when an include is added or removed.
 */
public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker __sc) {

    java.lang.Object _lookup;
    long _lastModified;

    _lookup = null;
    _lastModified = 0;

    if (__sc.isResourceStale("/help/aggregation/fetch_aggregation_help.jsp", 1112126341000L, "7.0.2.0")) {
      return true;

    }
    if (__sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) {
      return true;

    }
    if (__sc.isResourceStale("/help/help_header.jsp.include", 1112126341000L, "7.0.2.0")) {
      return true;

    }
    if (__sc.isResourceStale("/help/help_footer.jsp.include", 1112126341000L, "7.0.2.0")) {
      return true;

    }
    if (__sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) {
      return true;

    }

    return false;

  }

    //  ***********  jspService method ******************************
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
      throws java.io.IOException, ServletException
    {
        JspFactory __jspxFactory = JspFactory.getDefaultFactory();
        javax.servlet.ServletContext application = ((weblogic.servlet.jsp.JspBase)this).getServletConfig().getServletContext();
        java.lang.Object page = (java.lang.Object) this;
        // The arguments request a session, a 65536-character buffer and automatic flushing when
        // that buffer fills.
        javax.servlet.jsp.PageContext pageContext = __jspxFactory.getPageContext(this, request, response, null, true, 65536, true);
        javax.servlet.jsp.JspWriter out = null;
        out = pageContext.getOut();
        // Keeps the base writer so the outer catch can pop nested body writers back to it before
        // handling an exception.
        javax.servlet.jsp.JspWriter writer = out;
        // Passing true creates a session when none exists, so session is never null in the code
        // below.
        HttpSession session = request.getSession(true);

    try {
        common.context.AustinContext ctx = null;

        out.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n\n");

      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print("\n\n");
      out.print('\n');

      out.print("\n\n\n");

      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');

      
      // These three headers ask browsers and proxies not to cache the page, so each visit runs the
      // login and access checks again.
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache");

      out.print("\n\n");
      out.print("\n\n");
      ((ServletResponse)response).setContentType("text/html; charset=" + Const.CHARSET_VALUE);

      out.print('\n');
      
	// make sure an AustinContext is stored in the session
	ctx = (AustinContext) session.getAttribute("ctx");

	// The unlocked read is followed by a second read while holding the session lock, so two
	// concurrent requests in one session cannot each create a context and overwrite the other's.
	if(ctx == null) {
	    synchronized(session) {
		ctx = (AustinContext) session.getAttribute("ctx");
		if (ctx == null) {
		    ctx = new AustinContext();
		    session.setAttribute("ctx", ctx);
		}    
	    }
	}

    
    out.print('\n');


    // a "trigo_login" parameter re-initializes the context from the request
    FuzaoRequest freq = new FuzaoRequest(request);
    // wwwLogin is used twice: a non-null value re-initializes the context here and, below, makes
    // an invalid login remember the requested URL.
    String wwwLogin = StringUtils.checkString((String)freq.getParameter("trigo_login"), null);
    if (wwwLogin != null) {
	    ctx.initializeContextFromRequest(freq);	
    }

    	// The stored forward URL is set only for the secure-invoker page or a login attempt, and
    	// is otherwise set to null. For example, a request to /help/x.jsp?a=1 carrying trigo_login
    	// stores "/help/x.jsp?a=1", and the same request without a query string stores
    	// "/help/x.jsp".
    	if (! ctx.getSecurityContext().isValid()) {                    
	    	    String jspForwardURL = null;
	    	    if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != wwwLogin) {
	    	        jspForwardURL = freq.getRequestURI() + (null == freq.getQueryString() ? "" : "?" + freq.getQueryString());
	    	    }
	    	    ctx.getGUIContext().setJSPForwardURL(jspForwardURL);

            
	    	    out.print('\n');
      // The forward needs the response buffer still unflushed. The text written so far is far
      // below the 65536-character buffer set when the page context was created.
      out.clear();
       // This return happens before the inner try begins, so no thread registration, performance
       // logging or database cleanup takes place for a request sent to login.
       pageContext.forward((weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)))); return; 
	
	
    	}

      
    try {
	// Paired with unregisterThread at the end of the finally block below.
	FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

        // start performance logging
	ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

	
	// The && chain calls hasAccess only for pages other than no-privilege and sign-out. It asks
	// for the action named by the page id plus "__view", so a page id P needs P__view, and the
	// remaining listed pages are exempt even without that action.
	boolean accessDenied = 
	    (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
	     subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
	     !ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
	     subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
	    subMenu != ResourceList.PAGE_OBJ_RENDERER && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
	    subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);

	boolean austinAccessDenied = 
	    (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin());

	// Help page ids start with HELP_, so a denied help page keeps its context valid, and in either
	// case this request goes on to render the page.
	if ((accessDenied || austinAccessDenied) && !ctx.getPageId(subMenu).startsWith("HELP_")) {
	    // access to this non-help page is denied, so invalidate the context
	    ctx.setValid(false);
	}

	ctx.getGUIContext().setCurrentSubMenu(subMenu);
	ctx.getCompanyId();
	
	

      out.print("\n\n");
      out.print('\n');
      out.print('\n');
      // isStringValid rejects only null and the empty string, so a keyword made only of spaces
      // passes and is upper-cased before the form is submitted.
      out.print("\n\n<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t      ");
      out.print("  <td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>");
      // The heading text comes from ctx.getMessage for a resource key, so it follows whatever
      // message the context resolves for that key.
      out.print(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_HELP_INTRO).toString()));
      out.print("</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
      out.print(String.valueOf(HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)));
      out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
      // The help text is fixed markup split across two print calls; only the heading and search
      // URL above depend on the context.
      out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><p>How to import a file into Trigo?</p><br>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\nOn the Aggregation Console, there are two Go! buttons for each feed.  In order to actually use a feed,\nit is necessary to load a file to Trigo. To do this, click on the first Go! button in the Fetch column\nof the appropriate feed. Since the feed created in our example specified a data source available through\nthe browser, this will get to a screen where a file must be selected. Once the file has been fetched, it\nis placed into the Document Store.  The Document Store is a repository for all files and data that are moved\ninto or out of Trigo.  Before anything is actually uploaded to or downloaded from Trigo, it must first go\nthrough the Document Store. This provides the user with an opportunity to preview all files before they are\nactually uploaded into Trigo or before they are sent out to marke");
      out.print("tplaces.  The Document Store also saves a\ncopy of each of these files, so that they can be uploaded or downloaded after changes have been made to\nsource of the files' data has been modified. The concept of Document Store is explained in more details\nin the Management section.\n<br>\n<br>\nThe second of the two Go! buttons on the Aggregation Console will upload the fetched document from the document\nstore into the specified catalog.  Using the drop-down menu to the left of the Go! button that fetches files,\nthe user can select any previously fetched files for upload.  This will produce a summary page describing warnings\nand errors that occurred during import, if any. The content of the file is now available in the catalog.\n      </p>\n    </td>\n  </tr>\n</table>\n\n");
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print("\n\n\n\n            <p>&nbsp;</p>\n");
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print("\n\n");
      out.print('\n');

    } catch (Throwable th) {
	
	

        // The default error output is a script that sends the top window to the static error page.
        // It is built before the inner try, so the finally block can print it even when logging or
        // configuration lookup fails.
        String errorText =
                "<script language=\"JavaScript\">\n" +
                "top.document.location.href = \"" +
                Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                "</script>\n";
	// Any failure while logging or formatting the stack trace is swallowed, so the output at the
	// finally block below always runs.
	try {
	    
	    // AustinException instances are not logged here; every other throwable goes to the
	    // "jsp.footer" logger.
	    if (!(th instanceof AustinException)) {
		Logger.getLogger("jsp.footer").error("Not an AustinException", th);
	    }
	
	    // The stack trace replaces the redirect only when the exception_visible setting is exactly
	    // "true" and ctx.isAustin() holds. A missing setting yields "", which keeps the redirect.
	    if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
		java.io.CharArrayWriter caw = new java.io.CharArrayWriter(1000);
		java.io.PrintWriter pw = new java.io.PrintWriter(caw);
		th.printStackTrace(pw);
		errorText = (String) common.jspTools.UtilBean.showError(ctx, caw.toString());
		pw.close();
	    }

	} catch (Throwable th2) {

	    // do nothing here
	    
	} finally {

	    // Written in finally, so the response always gets either the redirect script or the
	    // showError result.
	    out.println(errorText);
	    
	}
          
    } finally {

	// Order matters: the page's resources are cleaned up first, then a fresh transaction holds
	// only the performance dump and is committed. On failure it is rolled back, and cleanUp runs
	// again in every case.
	try {
	    // clean up resources in AustinContext
	    ctx.getDBContext().cleanUp();

	     
	    // only use a transaction for logging performance data
            ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
            ctx.getDBContext().useTransaction();
            ctx.getPerfLog().dump();
	    ctx.getDBContext().commit();

	} catch (Throwable th) {
	    ctx.getDBContext().rollback();
	    th.printStackTrace();
            Logger.getLogger("jsp.footer").error("Performance: rollback", th);

	} finally {

	    // in all cases, close all open DB resources
	    ctx.getDBContext().cleanUp();

	}

	// Runs only when the try above completes without throwing out of its handlers.
	FuzaoThread.unregisterThread();
	
    }


 // forward request after everything cleaned up
    if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
	// The first entry gets "?" and later ones "&". For example, params {a=1, b=2} give "?a=1&b=2",
	// in HashMap iteration order rather than insertion order.
	StringBuffer paramString = new StringBuffer("");

	HashMap params = ctx.getGUIContext().getJSPForwardParams();
	if (null != params && params.size() > 0) {
	    int i = 0;
	    for(Iterator iter = params.entrySet().iterator(); iter.hasNext();) {
		Map.Entry		e = (Map.Entry)iter.next(); 
		String key = (String) e.getKey();
		String val = (String) e.getValue();
		if (i == 0) {
		    paramString.append("?" + key + "=" + val + "");
		} else {
		    paramString.append("&" + key + "=" + val + "");
		}
		i++;
	    }
	}

	// The query string is turned into UTF-8 bytes and read back as ISO8859-1, so each non-ASCII
	// character becomes one character per byte. For example, "é" (bytes C3 A9) becomes the two
	// characters "Ã©".
	String forwardURL = ctx.getGUIContext().getJSPForwardURL() + 
	    new String(paramString.toString().getBytes("UTF-8"), "ISO8859-1");
	
	// Clearing the stored URL stops a later request in the same session from forwarding again.
	ctx.getGUIContext().setJSPForwardURL(null);
	
    // Drops the page's buffered output so the forward target writes a fresh response.
    out.clear();
     pageContext.forward(forwardURL); return; 
	
	
	
    }

      out.print('\n');
      out.print('\n');
      out.print('\n');

        } catch (Throwable t) {
    // Nested body writers are popped until out is the base writer again, so handlePageException
    // works against the page's own writer.
    while (out != null && out != writer)
        out = pageContext.popBody();
	((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
        }
    }
}
