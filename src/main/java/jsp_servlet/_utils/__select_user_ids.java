/*
 * Serves a pop-up page listing the current company's users as checkboxes, from which the picked
 * IDs and names are passed back to the opening window's setupNames function. _jspService sets up
 * or reuses the session's AustinContext and sends invalid or unprivileged users to the login or
 * no-privilege page. It then renders the table inside a try whose finally closes out the
 * performance log and database context. Finally, it follows any pending forward URL. The two
 * staleness methods ask the container's StaleChecker whether the page or its two includes are
 * stale.
 */
package jsp_servlet._utils;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenSecScuUser;
import common.gendb.GenSecScuUserTable;
import common.jspTools.TableBean;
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
import java.util.Set;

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

public final class __select_user_ids extends JspBase implements StaleIndicator {


	/**
	 * Page identifier that drives the view-access check, the performance log label, the current
	 * sub-menu and the TableBean rendering.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_SELECT_USER_IDS;
	static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/utils/select_user_ids.jsp#1 $";
	static final String cvsTagName = "$Name$";

	/**
	 * Escapes the five HTML-significant characters so user names cannot break the markup or the
	 * quoted checkbox value; for example "O'Neil & Co" becomes "O&#39;Neil &amp; Co", and a null
	 * value becomes the text "null" via String.valueOf.
	 */
	private static String htmlEncode(Object value) {
	    String s = String.valueOf(value);
	    StringBuffer sb = new StringBuffer(s.length() + 16);
	    for (int i = 0; i < s.length(); i++) {
	        char c = s.charAt(i);
	        switch (c) {
	            case '&': sb.append("&amp;"); break;
	            case '<': sb.append("&lt;"); break;
	            case '>': sb.append("&gt;"); break;
	            case '"': sb.append("&quot;"); break;
	            case '\'': sb.append("&#39;"); break;
	            default: sb.append(c);
	        }
	    }
	    return sb.toString();
	}


	/**
	 * Returns true as soon as the checker reports the page or either included file as stale,
	 * checking them in the order shown; false means none changed.
	 */
	public boolean _isStale() {
	    StaleChecker scm = (StaleChecker) getServletConfig().getServletContext();
	    java.net.URL jspRef = null;
	    long lastModified = 0L;
    if (scm.isResourceStale("/utils/select_user_ids.jsp", 1112126361000L, "7.0.2.0"))
        return true;
    
    if (scm.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
        return true;

    if (scm.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
        return true;

	return false;
    }


/**
 * Same three checks as _isStale, but through a checker passed in rather than one taken from the
 * servlet context.
 */
public static boolean _staticIsStale(StaleChecker checker) {
	java.net.URL jspRef = null;
	long lastModified = 0L;
    if (checker.isResourceStale("/utils/select_user_ids.jsp", 1112126361000L, "7.0.2.0"))
        return true;
    
    if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
        return true;
    
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
        return true;
    
	return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException
    {
        getServletConfig().getServletContext();
        java.net.URL jspRef = null;
	__select_user_ids _jsp = this;
	// The 65536-character buffer is what lets the later out.clear() calls discard already printed
	// text before a forward, as long as the buffer has not been flushed yet.
	PageContext pageContext = JspFactory.getDefaultFactory().getPageContext((javax.servlet.Servlet)this, request, response, null, true, 65536, true);
	JspWriter out = pageContext.getOut();
	final JspWriter _jspx_out = out;
        HttpSession session = request.getSession(true);
    try {
	out.print("<!--\n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with Example Corp.\n-->\n\n");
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

      // Three headers together stop browsers and proxies from caching a page whose content depends
      // on the session user.
      response.setHeader("Pragma","no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control","no-cache");

	out.print("\n\n");
	out.print("\n\n");
      // Setting the content type after some output still takes effect because that output is held
      // in the page buffer and the response is not yet committed.
      response.setContentType("text/html; charset="+Const.CHARSET_VALUE);
	out.print("\n");
     AustinContext austinContext = null; 
     austinContext = (AustinContext) session.getAttribute("ctx");
     if (austinContext == null) {
        // Re-reads the attribute while holding the session lock, so two simultaneous first
        // requests in one session end up sharing a single AustinContext.
        synchronized (session) {
           austinContext = (AustinContext) session.getAttribute("ctx");
           if (austinContext == null) {
              austinContext  = new AustinContext();
              session.setAttribute("ctx", austinContext);
           }
        }
     }
	out.print("\n");

        FuzaoRequest frequest = new FuzaoRequest(request);
        
        
        String trigoLogin = StringUtils.checkString(frequest.getParameter("trigo_login"), null);
        
        // Only a request carrying trigo_login re-initialises the context from its parameters;
        // other requests reuse the existing session state.
        if(null != trigoLogin)
        {
	       austinContext.initializeContextFromRequest(frequest);
        }

          // An invalid security context sends the user to the login page before any access check
          // or page output happens.
          if(! ((ISecurityAuthenticationHandler)austinContext.getSecurityContext()).isValid())
          {
               String jspForwardURL = null;
               
               if(subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != trigoLogin)
               {
                   // The requested URL is remembered only for the secure invoker page or a
                   // trigo_login request; for a plain visit to this page the value stays null. For
                   // example, /utils/select_user_ids.jsp?x=1 is stored whole when trigo_login is
                   // present.
                   jspForwardURL = frequest.getRequestURI() + (null == frequest.getQueryString() ? "" : "?" + frequest.getQueryString());
               }
               
               austinContext.getGUIContext().setJSPForwardURL(jspForwardURL);
	out.print("\n");

            out.clear();
            pageContext.forward(weblogic.utils.StringUtils.valueOf( Tools.getURL(austinContext, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
            return;
          }
    
     try
     {
          // Paired with FuzaoThread.unregisterThread in the finally block below, so the
          // registration is released even when rendering throws.
          FuzaoThread.registerJSP(austinContext.getPageURL(subMenu));
       
          austinContext.getPerfLog().reset();
          austinContext.getPerfLog().begin("Page::" + austinContext.getPageURL(subMenu));
                  
          boolean authorized = false;
          // The flag becomes true only when this page lacks view access and is none of the listed
          // exempt pages; a true value then leads to the no-privilege redirect below.
          if(subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
	            subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
	            (!((ISecurityAccessHandler)austinContext.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(austinContext.getPageId(subMenu) + "__view"))) &&
	            subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && 
	            subMenu != ResourceList.PAGE_OBJ_RENDERER && 
	            subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
	            subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
          {
	           authorized = true;
          }
    	
          // if user doesn't have privilege set austinContext invalid
          if( (authorized == true)
  	             || (austinContext.getPageAustinOnlyFlag(subMenu) && !austinContext.isAustin()) )
          {
	           // Pages whose id starts with HELP_ stay viewable even when the access test fails.
	           if (!(austinContext.getPageId(subMenu).indexOf("HELP_") == 0))
	           {
	              // Marking the context invalid means the next request is sent back through the
	              // login step.
	              austinContext.setValid(false);
	              out.clear();
	              pageContext.forward(weblogic.utils.StringUtils.valueOf( Tools.getURL(austinContext, ResourceList.PAGE_OBJ_NO_PRIVILEGE)));
	              return;
	           }
          }

          //  set current sub menu
          austinContext.getGUIContext().setCurrentSubMenu(subMenu);
             int companyId = austinContext.getCompanyId();
	out.print("\n\n");
	out.print("\n");
	out.print("\n<!--i18n_begin by jdoe, 2004-07-17 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\n<!--i18n_end                            -->\n<html>\n<head>\n<title>Trigo</title>\n");
	out.print(String.valueOf(UtilBean.getHeadFont()));
	out.print("\n<script src=\"/js/tools.js\"></script>\n");
	out.print(String.valueOf(austinContext.getGUIContext().getLook().getStyleSheet()));
	out.print("\n");
	out.print(String.valueOf(UtilBean.getAppFont(austinContext)));
	out.print("\n</head>\n<body bgcolor=\"");
	out.print(String.valueOf(austinContext.getGUIContext().getLook().getMainCellBackGround() ));
	// The client script splits each checked value at its first pipe, joining IDs with "|" and
	// quoted names with ","; picking 42|Ann Lee and 7|Bo Yu sends "42|7" and "'Ann Lee','Bo Yu'"
	// to the opener.
	out.print("\">\n<script language='JavaScript'>\n\nfunction isHere() {\n    if (opener == null || opener.closed)\n        return false;\n    return true;\n}\n\nfunction check_user_list_form() {\n    var f = document.user_list_form;\n    var first = true;\n    var userids = \"\";\n    var usernames = \"\";\n    var u_lst = f.elements;\n    for (var i=0; i<u_lst.length; i++) {\n        if ((u_lst[i].name =='user_list') && (u_lst[i].checked)) {\n            var both = u_lst[i].value;\n            var posPipe = both.indexOf('|');\n            var id = both.substring(0, posPipe);\n            var name = both.substring(posPipe+1, both.length);\n            if (!first) {\n                userids += \"|\";\n                usernames += \",\";\n                    }\n            userids += \"\" + id + \"\";\n            usernames += \"'\" + name + \"'\";\n            first = false;\n        }\n    }\n    returnToParent(userids, usernames);\n    self.close();\n    return false;\n}\n\nfunction returnToParent(ids, names) {\n    if (!isHere())\n        alert(\"");
	out.print(String.valueOf(austinContext.getMessage(ResourceList.SEARCH_ERROR_SOURCE_WINDOW_CLOSED).toString()));
	out.print("\");\n    else\n        opener.setupNames(ids, names);\n}\n\nfunction checkAll() {\n    var f = document.user_list_form;\n    var u = f.elements;\n    for (var i=0; i<u.length; i++) {\n        if (u[i].name == 'user_list') {\n\t  if (f.user_list_master.checked == 1)\n\t    u[i].checked = 1;\n            //u[i].checked = f.user_list_master.checked;\n\t}\n    }\n\n}\n\n</script>\n");
	out.println("<form method=post name=user_list_form onsubmit='return check_user_list_form()'>");
	
	// query
	GenSecScuUser[] users = GenSecScuUserTable.getByCompanyOrderedUsername(austinContext, austinContext.getCompanyId());
	
        String[] headers= new String[2];
        headers[0] = "<input type=checkbox name=user_list_master onclick='checkAll()'><font color=#000000> "+austinContext.getMessage(ResourceList.SEARCH_INFO_ALL).toString()+"</font>";
	headers[1] = austinContext.getMessage(ResourceList.GENERAL_INFO_USER_NAME).toString();
        
        TableBean gdstable = new TableBean(frequest, austinContext, subMenu, austinContext.getMessage(ResourceList.WORKFLOW_INFO_SELECT_USERS).toString(), headers.length, headers, null, "");
        String[] columns= new String[headers.length];
        for(int i=0; i<users.length; i++) {
		// The value holds "userId|First Last", escaped for the attribute; the browser decodes the
		// entities again, so the script receives the raw text, which is split at the first pipe.
		columns[0] = "<input type=checkbox name=user_list value='" + htmlEncode(users[i].getUserId()+"|"+users[i].getFirstName()+" "+users[i].getLastName())+ "'>";
 		columns[1] = htmlEncode(users[i].getFirstName()+" "+users[i].getLastName());  
	        gdstable.addRow(columns);
	}
        // An empty user array still renders the table with headers and no rows.
        out.println(gdstable.displayTable());
	out.println("<br>");
	out.println(UtilBean.getSubmitButton(austinContext, austinContext.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "user_list_form", true, null));
	out.println("</form>");
	out.print("\n\n");
	out.print(String.valueOf( TableBean.displayForm(austinContext, frequest, subMenu) ));
	out.print("\n</body>\n");
	out.print("\n");
	out.print("\n");
	out.print("\n");
	out.print("\n");
	out.print("\n");
	out.print("\n");
	out.print("\n");
	out.print("\n\n");
	out.print("\n");
     } catch (Throwable e) { //catch any errors, output exception traceback to the debug output, and forward to static error page
         // Default output after a failure is a script that moves the top window to the static
         // error page; the stack trace replaces it only when exception_visible is "true" and the
         // context reports isAustin.
         String errorMsg = "<script language=\"JavaScript\">\n" +
                           "top.document.location.href = \"" + Tools.getURL(austinContext, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                           "</script>\n";  //default forwarding script if no error to show
         try {
           if (!(e instanceof AustinException)) {
              Logger pageLog = Logger.getLogger("jsp.footer");
              pageLog.error("Not an AustinException", e);
          }
          //  Implement Development Debugging Tools : Start
         String exString = Configuration.getValue("exception_visible", "");
         if ("true".equals(exString) && (austinContext.isAustin())) {        
       	    CharArrayWriter car = new CharArrayWriter(1000);
    		    PrintWriter pw  = new PrintWriter(car);
       	    e.printStackTrace(pw); 
    		    errorMsg = UtilBean.showError(austinContext, car.toString());   	 
				pw.close();
         } 
         } catch (Throwable ignore) { }
	     finally { out.println(errorMsg); }   // output the error message
   } finally {
      try {
        // Closes the page's database work, then opens a fresh transaction so the performance dump
        // can be committed; a failure there is rolled back and logged, and cleanUp runs again
        // either way.
        austinContext.getDBContext().cleanUp();

          austinContext.getPerfLog().end("Page::" + austinContext.getPageURL(subMenu));
          
          
         austinContext.getDBContext().useTransaction();
          
         //do Performance log dump
          austinContext.getPerfLog().dump();

         austinContext.getDBContext().commit();
      } catch (Throwable e) {
         austinContext.getDBContext().rollback();
         e.printStackTrace();
         Logger pageLog = Logger.getLogger("jsp.footer");
         pageLog.error("Performance: rollback", e);
      } finally{
             
        austinContext.getDBContext().cleanUp(); // cleanup operation
      }

        FuzaoThread.unregisterThread();


   }
    
    		// Runs only after normal rendering; if a forward URL is pending on the GUI context,
    		// the page is discarded and the request is forwarded there.
    		if(null != austinContext && null != austinContext.getGUIContext())
        	{
            		if(austinContext.getGUIContext().isJSPForwardSet())
            		{
        			StringBuffer questionMark = new StringBuffer("");
        			// Parameters are appended with "?" before the first and "&" before the rest,
        			// so {a=1, b=2} gives "?a=1&b=2"; their order follows HashMap iteration and is
        			// not fixed.
        			HashMap hashMap = austinContext.getGUIContext().getJSPForwardParams();
        			if(null != hashMap && hashMap.size()>0)
        			{
        				Set mapSet = (Set) hashMap.entrySet();
        				Iterator it = mapSet.iterator();
        				int i =0 ;
        				while(it.hasNext()) {
        				    Map.Entry mapEntry = (Map.Entry) it.next();
        				    String key = (String) mapEntry.getKey();
        				    String value = (String) mapEntry.getValue();
        				    if(i==0)
        				    {
        				    	questionMark.append("?"+ key + "=" + value + "");
        				    }
        				    else
        				    {
        				    	questionMark.append("&" + key + "=" + value +"");
        				    }
        				    i++;
        				}
        			}
        			String jspForwardURL = null;
        		    // The query text is encoded as UTF-8 bytes and read back as ISO8859-1, one
        		    // character per byte, so non-ASCII values survive as byte-sized characters in
        		    // the forward URL.
        		    jspForwardURL = austinContext.getGUIContext().getJSPForwardURL() + new String(questionMark.toString().getBytes("UTF-8"), "ISO8859-1");
        		    // Clearing the stored URL stops the same forward from firing again on the next
        		    // page in this session.
        		    austinContext.getGUIContext().setJSPForwardURL(null);

							out.clear();
        		    pageContext.forward(jspForwardURL);
        		    return;
            		}
        	}


    
	out.print("\n");
	out.print("\n");
	out.print("\n</html>\n");
    } catch(Throwable t){
        // Unwinds any nested body writers to the original page writer before the container's
        // page-exception handling runs.
        while (out != null && out != _jspx_out)
        out = pageContext.popBody();
        ((PageContextImpl)pageContext).handlePageException(t);
    }
    }
}
