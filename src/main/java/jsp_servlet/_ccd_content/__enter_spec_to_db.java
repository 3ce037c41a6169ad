/*
 * Accepts an XML spec posted in the "xml" request parameter, saves it to a uniquely named file
 * under the created-files spec_xml directory, and imports that file into the database in one
 * transaction. Before the import it finds or creates the session's AustinContext, forwards
 * unauthenticated users to the login page, and forwards users who lack view access to the
 * no-privilege page. On success it commits and shows either a link to the saved file (isAustin
 * users) or a script calling opener.sendComplete(); on failure it rolls back and resets
 * opener.viewOnlyFlag. A closing finally logs page timing in its own transaction, and a forward
 * URL left on the GUI context is then followed with its parameters appended.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.content.impexp.XMLDBBridgeFactory;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.security.ObjectActionInfo;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.util.AustinWriter;
import common.util.Configuration;
import common.util.Const;
import common.util.FileUtils;
import common.util.FuzaoThread;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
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

public final class __enter_spec_to_db extends JspBase implements StaleIndicator {

/**
 * put this page in the menu structure
 */
  static int subMenu = ResourceList.PAGE_OBJ_ENTER_SPEC_TO_DB;

  static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/content/jsp/enter_spec_to_db.jsp#1 $";

  static final String cvsTagName = "$Name:  $";

  public __enter_spec_to_db () {
  }

  /**
   * Reports the page stale when the container's checker finds any of three resources stale: the
   * page itself and the two included login fragments. _staticIsStale checks the same list, so the
   * two must be kept in step.
   */
  public boolean _isStale() {
    ServletContext application = getServletConfig().getServletContext();
    StaleChecker checker = (StaleChecker) application;
    Object _stub = null;
    long _lastModified = 0l;

    if (checker.isResourceStale("/ccd_content/enter_spec_to_db.jsp", 1112126379000l, "7.0.2.0")) {
      return true;
    }
    if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0")) {
      return true;
    }
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0")) {
      return true;
    }
    return false;
  }

  public static boolean _staticIsStale(StaleChecker checker) {
    Object _stub = null;
    long _lastModified = 0l;

    if (checker.isResourceStale("/ccd_content/enter_spec_to_db.jsp", 1112126379000l, "7.0.2.0")) {
      return true;
    }
    if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000l, "7.0.2.0")) {
      return true;
    }
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000l, "7.0.2.0")) {
      return true;
    }
    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Object page = this;
    JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    // The 65536-byte buffer lets the out.clear() calls before each forward discard the text
    // printed so far, because a forward fails once output has been committed.
    PageContext pageContext =
      _jspxFactory.getPageContext(this, request, response,
                        null, true, 65536, true);

    JspWriter out = pageContext.getOut();
    JspWriter _originalOut = out;
    HttpSession session = request.getSession(true);
    try {
        out.print("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Corp.\n--> \n\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n\n");
        out.print("    \n\n");
        out.print("\n");
        out.print("\n\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");

  // Check for Cache
  response.setHeader("Pragma", "no-cache");
  response.setHeader("Expires", "-1");
  response.setHeader("Cache-Control","no-cache"); 

      out.print("\n\n");
      out.print("\n\n");
  response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      out.print("\n");

      AustinContext ctx = null;
      {
        // ### Initialize session for trigo ###
	{ctx = (AustinContext)session.getAttribute("ctx");}
	{if (ctx == null) {
	  // Checks again under the session lock so that two concurrent requests in one session cannot
	  // each create a context and have one overwrite the other.
	  synchronized (session) {
	    { ctx = (AustinContext)session.getAttribute("ctx");}
	    if (ctx == null) {
	      {ctx = new AustinContext();}
		  { session.setAttribute("ctx", ctx);}
	    }
	  }
	}}
      }
      out.print("\n");

      // ### Authentication check, redirect or set fuzao facade ###
	  FuzaoRequest temp_fuzao_request = new FuzaoRequest(request);
	  String trigo_login = StringUtils.checkString(temp_fuzao_request.getParameter("trigo_login"), null);

	  // a trigo login request initializes the context from the request
	  if (null != trigo_login) {
	    // ### Authentication using trigo ###
	    ctx.initializeContextFromRequest(temp_fuzao_request);
	  }

	  // An invalid security context means no authenticated user, so the request never reaches the
	  // import.
	  if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
            String orig_action = null;
	    // Remember the requested URL only for the secure invoker page or a trigo login, then go to the login page.
	    if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != trigo_login) {
		// Rebuilds the requested URL so login can return to it; for URI /a.jsp and query x=1 this
		// gives "/a.jsp?x=1". For this page it is set only on a trigo_login request, and otherwise
		// the null clears any earlier forward URL.
		orig_action = ((HttpServletRequest) temp_fuzao_request).getRequestURI() + (null == ((HttpServletRequest)temp_fuzao_request).getQueryString() ? "" : "?" + ((HttpServletRequest)temp_fuzao_request).getQueryString());
	    }
		ctx.getGUIContext().setJSPForwardURL(orig_action);
            	out.print("\n");
            	{
              	// Discards the buffered header text so the forward to the login page can proceed.
              	out.clear();
              	pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
              	return;
            }
	  }
	  //Getting here means that the user is properly authenticated. So, keep going.

      try {
        // ### Page start ###
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

        // Resets the page's performance log and opens a timer whose label matches the end() call
        // in the outer finally.
        ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

      {
        // ### Authorization check ###
        ///////////////////////////////////////////
        // Authorization check:
        //
        // NO_PRIVILEGE, SIGN_OUT, ADM_EFF_COMPANY, RENDERER and
        // ITEM_WORKFLOW_STEP pages need no view access; all other
        // pages need the "__view" action on their page id.
        ///////////////////////////////////////////
        boolean error_getPageId = !(
          ResourceList.PAGE_OBJ_NO_PRIVILEGE == subMenu ||
          ResourceList.PAGE_OBJ_SIGN_OUT == subMenu ||
	  ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) ||
          ResourceList.PAGE_OBJ_ADM_EFF_COMPANY == subMenu ||
          ResourceList.PAGE_OBJ_RENDERER == subMenu ||
          ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP == subMenu ||
          ResourceList.PAGE_OBJ_SIGN_OUT == subMenu);

        // A page flagged Austin-only is refused to users for whom ctx.isAustin() is false.
        boolean is_pageAustinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

        // Either denial forwards to the no-privilege page unless the page id starts with "HELP_",
        // which bypasses both checks.
        if (((error_getPageId) || (is_pageAustinOnly))
            && !(ctx.getPageId(subMenu).indexOf("HELP_") == 0)
            ){

          // Marks the context invalid before the forward.
          ctx.setValid(false);
          out.clear();
          pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_NO_PRIVILEGE)));
          return;
	}

        ctx.getGUIContext().setCurrentSubMenu(subMenu);
      }

        // The returned company id is not used here.
        ctx.getCompanyId();

        // ### Page main body ###
      out.print("\n\n");
      out.print("\n");
      out.print("\n");

// When the "xml" parameter is absent, the text "-1" is what gets written to the file and imported.
String xmlMd = StringUtils.checkString(((ServletRequest) temp_fuzao_request).getParameter("xml"), "-1");

	String xmlDir = Const.TOP + "/public_html/created_files/spec_xml/";
	// Returns a file name relative to xmlDir from the "${n}_spec.xml" pattern; the link shown to
	// isAustin users reuses this name.
	String filename = FileUtils.getUniqueFileName(ctx,xmlDir, "${n}_spec.xml");

	String filepath = xmlDir + filename;
	PrintWriter writer = null;

    // The spec is written and closed before the import starts, because the bridge reads it back
    // from filepath.
    writer = new AustinWriter(filepath);
    writer.write(xmlMd);
  writer.flush();
writer.close();
writer = null;

// Opens the transaction that commit() or rollback() below ends; cleanUp() in the finally runs
// after either outcome.
ctx.getDBContext().useTransaction();
 {
  try{
	XMLDBBridgeFactory.getBridge(ctx,filepath).toDB();
    
    ctx.getDBContext().commit();
    // isAustin users get a link to the saved XML file; everyone else gets a script that notifies
    // the opening window.
    if (ctx.isAustin()){
	                            out.println("<html><head> <link rel=stylesheet href=\"/css/pa.css\" type=\"text/css\"></head>"
		    + "<body bgcolor=\"#DFD8C0\"><table>");
		    out.println("<tr><td>");
		    out.println(" As a Trigo user, you can see the xml file that was used to upload the spec <br>");
		    out.println("<a href=\"/created_files/spec_xml/" + filename + "\" TARGET='_blank'> The XML file for the Spec </a>");
		    out.println("</td></tr>");
		    out.println("</table>");
    }else{
                            out.println("<html><head> <link rel=stylesheet href=\"/css/pa.css\" type=\"text/css\"></head>"
		    + "<body bgcolor=\"#DFD8C0\">");
		    out.println("<script  language=\"JavaScript\">");
          out.println("opener.sendComplete();");
          out.println("</script>");
    }
	}catch (Exception importError) {
	    // Any exception from the import, the commit or the success output rolls back the
	    // transaction, is logged, and leaves the opening window's viewOnlyFlag false.
	    ctx.getDBContext().rollback();
            out.println("<html><body><table>");
	    out.println("<tr><td>");
	    out.println("There was an error importing the spec into the database \n");
    out.println("<script  language=\"JavaScript\">");
    out.println("opener.viewOnlyFlag = false;");
    out.println("</script>");
	    out.println("</td></tr>");
	    out.println("</table>");
	    Logger.getLogger("jsp.enter_spec_to_db").error("There was an error importing the spec into the database", importError);
	  }finally{
            ctx.getDBContext().cleanUp();
	  }
 }

        // ### Page main body done ###

      out.print("\n");
      out.print("</body>\n");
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
      catch (Throwable error) {
          // ### Global Error handling ###
        String return_script = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL (ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";
        try {
          if(!(error instanceof AustinException))
            Logger.getLogger("jsp.footer").error("Not an AustinException", error);
          // Only when configuration "exception_visible" is "true" and the user is an isAustin user
          // does the full stack trace, rendered by UtilBean.showError, replace the redirect.
          if("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
          {
            CharArrayWriter cw = new CharArrayWriter (1000); 
            PrintWriter pw = new PrintWriter(cw); 
            error.printStackTrace(pw);
            String entireReport = cw.toString();
            return_script = UtilBean.showError(ctx,entireReport);
            // Close streams
            pw.close();
          }
        }
        catch(Throwable ignored)
        {
        }
        finally{
          // Attach error report script
          out.println(return_script);
        }
      }
      finally {
        try {
    // Cleans up the page's database state, then opens a separate transaction for the performance
    // log dump; a failure there rolls back only that dump.
    ctx.getDBContext().cleanUp();
    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
    ctx.getDBContext().useTransaction();

    ctx.getPerfLog().dump();
    ctx.getDBContext().commit();
        }
      catch (Throwable error) {
	  ctx.getDBContext().rollback();
      error.printStackTrace();
      Logger.getLogger("jsp.footer").error("Performance: rollback", error);	
	}
finally{
      ctx.getDBContext().cleanUp();
  }
  // Ends the registration made by registerJSP at page start.
  FuzaoThread.unregisterThread();
      }

  // Check for forwarding the jsp
  if(null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet() == true)
  {
    StringBuffer sBuff = new StringBuffer("");
    HashMap fwdHashMap = ctx.getGUIContext().getJSPForwardParams();
    if(null != fwdHashMap && fwdHashMap.size() > 0)
    {
      int num = 0;
      Iterator itr = fwdHashMap.entrySet().iterator();
      while (itr.hasNext())
      {
          // Get next key and value
          Map.Entry entry = (Map.Entry)itr.next();
          String key = (String)entry.getKey();
          String value = (String)entry.getValue();
          // Build query string
          if(num == 0)
          {
            // The first entry is prefixed with "?" and later ones with "&", so {a=1, b=2} yields
            // "?a=1&b=2"; the order follows HashMap iteration, and keys and values are appended
            // unencoded.
            sBuff.append("?"+ key + "=" + value + "");
          }
          else
          {
            sBuff.append("&"+ key + "=" + value + "");
          }
          num += 1;
      }
    }
    // Reads the query string's UTF-8 bytes back as ISO8859-1 characters, so each non-ASCII
    // character becomes several one-byte characters, for example "é" becomes two.
    String fwdUrl = ctx.getGUIContext().getJSPForwardURL() + (new String(sBuff.toString().getBytes("UTF-8"), "ISO8859-1"));
    // Cleared so that a later request on this session does not forward again.
    ctx.getGUIContext().setJSPForwardURL(null);
    out.clear();
    pageContext.forward(fwdUrl);
    return;
  }
      out.print("\n");
      out.print("\n");
      out.print("\n</html>\n");
    }
  catch (Throwable t) { // Handle exception
    {
      // Pops nested body writers until the page's own writer is current, then lets the container
      // handle the error.
      while(out != null && out != _originalOut) {
        out = pageContext.popBody();
      }
      ((PageContextImpl) pageContext).handlePageException(t);
    }
  }
  }
}
