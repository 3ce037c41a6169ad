/*
 * Renders an HTML page with the details of one audit-log entry, chosen by the alo_id request
 * parameter. A request first gets or creates the session's AustinContext. It then passes an
 * authentication check that forwards to the login page, and a view-access check that forwards to
 * the no-privilege page. Only then is the page written: the head, then the entry's localized
 * description, timestamp and message, a close button, and a hidden form that carries the back
 * link. If the inner try throws, the output gets a script that sends the browser to the static
 * error page. The inner finally closes the database work, records the performance log and
 * unregisters the thread. After that, a forward URL that was set on the GUI context is followed,
 * with its parameters appended.
 */
package jsp_servlet._ccd_report;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.event.EventXML;
import common.gendb.GenAudAloAuditLog;
import common.gendb.GenAudAloAuditLogTable;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.security.ObjectActionInfo;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.selectBeans.BackLink;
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

import weblogic.servlet.jsp.PageContextImpl;

public final class __event_details extends weblogic.servlet.jsp.JspBase  implements weblogic.servlet.jsp.StaleIndicator  {


	/**
	 * Page identifier used for the URL lookup, the access checks, the performance-log label and
	 * the current submenu.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_EVENT_DETAILS;
	
	static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/report/jsp/event_details.jsp#1 $";
	static final String cvsTagName = "$Name$";


	/**
	 * Checks the page and its two include resources in order and returns true as soon as any of
	 * them reports stale.
	 */
	public boolean _isStale() {
		final weblogic.servlet.jsp.StaleChecker _swState = (weblogic.servlet.jsp.StaleChecker)((weblogic.servlet.jsp.JspBase)this).getServletConfig().getServletContext();
		Object _f = null;
		long _t = 0L;
		if (_swState.isResourceStale("/ccd_report/event_details.jsp" , 1112126384000L, "7.0.2.0")) {
			return true;
		}
		if (_swState.isResourceStale("/utils/login.jsp.include" , 1112126361000L, "7.0.2.0")) {
			return true;
		}
		if (_swState.isResourceStale("/utils/login_footer.jsp.include" , 1112126361000L, "7.0.2.0")) {
			return true;
		}
		return false;
	}

	/**
	 * Runs the same three checks as _isStale, but against a checker the caller supplies, so it
	 * needs no instance.
	 */
	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
		Object _f = null;
		long _t = 0L;
		if (checker.isResourceStale("/ccd_report/event_details.jsp" , 1112126384000L, "7.0.2.0")) {
			return true;
		}
		if (checker.isResourceStale("/utils/login.jsp.include" , 1112126361000L, "7.0.2.0")) {
			return true;
		}
		if (checker.isResourceStale("/utils/login_footer.jsp.include" , 1112126361000L, "7.0.2.0")) {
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
        // Sets up a 64 KB buffered writer. The out.clear() calls before each forward can only
        // discard output that is still in this buffer.
        PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 65536, true);
        JspWriter out = pageContext.getOut();
        JspWriter _jspx_out = out;
        // Passing true creates a session if there is none, so the "ctx" attribute lookup below
        // always has a session to read.
        HttpSession session = request.getSession(true);

        try {
            out.print("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Corp.\n--> \n\n");
            out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
out.print("\n\n");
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


		// The three headers together keep browsers and proxies from caching the page.
		response.setHeader("Pragma", "no-cache");
		response.setHeader("Expires", "-1");
		response.setHeader("Cache-Control", "no-cache");
		
		out.print("\n\n\n\n");

			response.setContentType("text/html; charset="
										+ Const.CHARSET_VALUE);
		
out.print("\n");

		// Init the application context
						AustinContext austinctx = ((AustinContext)session.getAttribute("ctx"));
						// Reads the attribute again while holding the session lock. Without this,
						// two concurrent requests in the same session could each create and store
						// their own context.
						if(austinctx==null){
							synchronized(session){
					{
										austinctx = ((AustinContext)session.getAttribute("ctx"));
										if(austinctx==null){
											austinctx = new AustinContext();
											session.setAttribute("ctx",austinctx);
										}
					}
								}
							}
						
		
out.print("\n");

			FuzaoRequest localRequest= new FuzaoRequest(request);
			String trigoId = "trigo_login";
			// Any non-null value of trigo_login marks this as a login request, and the context is
			// then initialized from it.
			String trigoLoginFlag =  StringUtils.checkString((String)((ServletRequest) localRequest).getParameter(trigoId), null);
			if (null != trigoLoginFlag){
				// Initialize the context from the login request
			    austinctx.initializeContextFromRequest(localRequest);
			}
			// initialize the security object
		    ISecurityAuthenticationHandler authContext = (ISecurityAuthenticationHandler)austinctx.getSecurityContext();
		    // check security restriction
		    if (!authContext.isValid()){
		    	// The forward URL stays null unless this is the secure-invoker page or a login
		    	// request. In those cases it is the request URI plus "?" and the query string, for
		    	// example /page.jsp?alo_id=7, so the user can come back here after logging in.
		    	String jspForwardURL = null;
		    	String fwParam1 = "?";
		    	if ((subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER) || (null != trigoLoginFlag)){
		    		jspForwardURL = ((HttpServletRequest) localRequest).getRequestURI()+ (null == ((HttpServletRequest) localRequest).getQueryString() ? "" : fwParam1+((HttpServletRequest) localRequest).getQueryString());
		    	}
		    	austinctx.getGUIContext().setJSPForwardURL(jspForwardURL);
				
out.print("\n");

				// Drops whatever is already buffered so the login page starts with a clean
				// response. The return skips everything else, including the finally block below.
				out.clear();
				pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(austinctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
				return;
			}
			//initialize the profiling object
			try {
			// Registers the page on the thread and starts a timer labelled "Page::" plus the page
			// URL. The finally block ends the timer under the same label.
			FuzaoThread.registerJSP(austinctx.getPageURL(subMenu));
			austinctx.getPerfLog().reset();
			austinctx.getPerfLog().begin("Page::"+austinctx.getPageURL(subMenu));
			// Check access to the page
			boolean flagNoAccess = (subMenu!=ResourceList.PAGE_OBJ_NO_PRIVILEGE)&&
				(subMenu!=ResourceList.PAGE_OBJ_SIGN_OUT)&&
				(!  ((ISecurityAccessHandler)austinctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId( austinctx.getPageId(subMenu)+"__view" ) )&&
				
				subMenu!= ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
				subMenu != ResourceList.PAGE_OBJ_RENDERER && subMenu!= ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP 
				&&  subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
			//If page is austin only and not austin user
			boolean flagNoAustinAccess = 	austinctx.getPageAustinOnlyFlag(subMenu) && (!austinctx.isAustin());
		    // initialize the state
			if ((flagNoAccess || flagNoAustinAccess )&& austinctx.getPageId(subMenu).indexOf("HELP_")!=0) {
				// Marks the context invalid before the forward to the no-privilege page.
				austinctx.setValid(false);
				out.clear();
				pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(austinctx, ResourceList.PAGE_OBJ_NO_PRIVILEGE)));
				return;
			}
			austinctx.getGUIContext().setCurrentSubMenu(subMenu);
			String companyId = "" + austinctx.getCompanyId();
			
out.print("\n\n");
out.print("\n");
out.print("\n\n<html>\n");
out.print("<head>\n");
out.print("<title>");
out.print("WPC");
out.print("</title>\n");
out.print(UtilBean.getHeadFont());
out.print("\n\n<!-- i18n_begin by devuser, 2004-07-17 -->\n\n");
out.print("<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\n<!-- i18n_end  -->\n");
out.print("\n<script src=\"/js/tools.js\"></script>\n");

                    // Pull in the look-and-feel stylesheet
out.print(austinctx.getGUIContext().getLook().getStyleSheet());

// Show the language specific application font
out.print("\n");
out.print(UtilBean.getAppFont(austinctx));
out.print("\n</head>\n");

out.print("<body bgcolor=\"");
out.print(austinctx.getGUIContext().getLook().getMainCellBackGround());
out.print("\">\n\n");



	// Parses alo_id as an int, with -1 passed as the fallback value.
	int aloId = StringUtils.checkInt(((ServletRequest)localRequest).getParameter("alo_id"),-1);
	// The hidden field carries the entry id back when the user returns by this link. For example,
	// aloId 42 gives <input type=hidden name=alo_id value=42>.
	BackLink backLink = new BackLink(localRequest).addNewLink(Tools.getURL(austinctx, subMenu), austinctx.getMessage(ResourceList.REPORT_INFO_EVENT_DETAILS).toString(), "<input type=hidden name=alo_id value=" + aloId + ">");

out.print("\n");
out.print(austinctx.getGUIContext().getLook().startParagraph(subMenu, austinctx.getMessage(ResourceList.REPORT_INFO_EVENT_DETAILS).toString(), -1));
out.print("\n<br>\n");

	String catid = "";
	String cat_name = "";

	String language = austinctx.getLocaleContext().getLocale().toString();
	GenAudAloAuditLog audit_log_entry; 
	audit_log_entry = GenAudAloAuditLogTable.getById(austinctx, aloId);
	// When no audit-log row matches the id, only a localized "no entry" message is shown.
	if(null == audit_log_entry) {
		out.println(austinctx.getMessage(ResourceList.REPORT_INFO_NO_ENTRY_IN_AUDIT_LOGS).toString());
	}
	else {
		// Builds the description in steps: event name, then event id, then an index into
		// EventXML.eventDesc, then a resource id, then the localized message.
		String descr = austinctx.getMessage(ResourceList.getId(EventXML.eventDesc[EventXML.getEventId(audit_log_entry.getEventName())])).toString();
		
		
		out.println("<b>" + austinctx.getMessage(ResourceList.REPORT_INFO_DESCRIPTION).toString() + " </b>" + descr + "<br>");
		out.println("<b>" + austinctx.getMessage(ResourceList.REPORT_INFO_TIMESTAMP).toString() + " </b>" 
			+ austinctx.getDateContext().formatDateAsUserSpecified(audit_log_entry.getTimestamp(),true) + "<br><br>");
		out.println("<b>" + austinctx.getMessage(ResourceList.REPORT_INFO_MESSAGE).toString() + " </b>" 
				   + audit_log_entry.getDescription() + "<br>");


	}

out.print("\n<br>\n");
// The close button calls opener.closeEvtDetails(), so the page expects to be opened as a popup by
// a window that defines that function.
out.print(UtilBean.getSubmitButtonJS(austinctx, austinctx.getMap(ResourceList.COMMON_MAP_CLOSE_WINDOW),"onclick=opener.closeEvtDetails()",true));
out.print("\n<br>\n");
out.print(austinctx.getGUIContext().getLook().endParagraph());
// The form posts to the document-view page. It has an empty docstore_selected_path field and the
// back-link fields added below.
out.print("\n\n<form method=post name=sel_file_form action='");

	out.print(Tools.getURL( austinctx, ResourceList.PAGE_OBJ_ADM_VIEW_DOCUMENT));

out.print("' onsubmit='return true'>\n<input type=hidden name=docstore_selected_path>\n");

	out.print(backLink.getIntoForm());

out.print("\n</form>\n\n</body>\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n");
out.print("\n");
}catch(Throwable exc){
									// The default error output is a script that sends the top
									// window to the static error page.
									String message = 
"<script language=\"JavaScript\">\n"+
"top.document.location.href = \""+
Tools.getURL(austinctx, ResourceList.PAGE_OBJ_STATIC_ERROR)+"\"\n"+
"</script>\n";
									try{
										// Errors that are not AustinException are also logged to
										// the "jsp.footer" logger.
										if ( ! (exc instanceof AustinException)){
											Logger.getLogger("jsp.footer").error("Not an AustinException", exc);
										}
										// The stack trace replaces the redirect only when the
										// exception_visible setting is exactly "true" and the user
										// is an Austin user.
										if ("true".equals(Configuration.getValue("exception_visible", "")) && austinctx.isAustin()){
											CharArrayWriter conv = new CharArrayWriter(1000);
											PrintWriter pout = new PrintWriter(conv);
											exc.printStackTrace(pout);
											message = UtilBean.showError(austinctx,conv.toString());
											pout.close();
										}
									}catch(Throwable e){
									}finally{
										// Prints the message from the finally block, so a failure
										// while building the stack-trace view still leaves the
										// redirect script.
										out.println(message);
									}
						}finally{
							// Closes the page's database work first. It then stops the timer and
							// writes the performance log in a transaction of its own. If that
							// fails, the transaction is rolled back, and cleanup runs again either
							// way.
							try{
								austinctx.getDBContext().cleanUp();
								austinctx.getPerfLog().end("Page::"+austinctx.getPageURL(subMenu));
								austinctx.getDBContext().useTransaction();
								austinctx.getPerfLog().dump();
								austinctx.getDBContext().commit();
							}catch(Throwable e){
								austinctx.getDBContext().rollback();
								e.printStackTrace();
								Logger.getLogger("jsp.footer").error("Performance: rollback", e);
							}finally{
								austinctx.getDBContext().cleanUp();
							}
							// Matches the registerJSP call above. It runs for every request that
							// reached the inner try.
							FuzaoThread.unregisterThread();
						}
						// A pending forward gets its parameters joined into a query string: "?"
						// before the first pair and "&" before each later one. For example, {a=1,
						// b=2} gives "?a=1&b=2", in HashMap iteration order.
						if (null != austinctx && null != austinctx.getGUIContext() && austinctx.getGUIContext().isJSPForwardSet()){
							StringBuffer queryStr = new StringBuffer("");
							HashMap jspForwardParamMap = austinctx.getGUIContext().getJSPForwardParams();
							if ((null != jspForwardParamMap) && (jspForwardParamMap.size() > 0)){
								int i = 0;
								Set set = jspForwardParamMap.entrySet();
            					Iterator iter= set.iterator();
            					while(iter.hasNext()) {
           	 	  					Map.Entry entry=(Map.Entry)iter.next();
            	  					String key = (String)entry.getKey();
            	  					String value = (String)entry.getValue();
            	  					if (i ==0){
            	  						queryStr.append("?"+key+"="+value+"");
            	  					}else {
            	  						queryStr.append("&"+key+"="+value+"");
            	  					}
            	  					i++;
            					}
							}
							String queryStrTmp = queryStr.toString();
							// Re-read the UTF-8 bytes of the query string as ISO8859-1 for the forward
   							queryStrTmp = new String(queryStrTmp.getBytes("UTF-8"), "ISO8859-1");
							String jspForwardURL = austinctx.getGUIContext().getJSPForwardURL() + queryStrTmp;
							// The URL is cleared after it is read, so the next request in this
							// session does not forward again.
							austinctx.getGUIContext().setJSPForwardURL(null);
							out.clear();
							pageContext.forward(jspForwardURL);
							return;
						}
						
out.print("\n");
out.print("\n");
out.print("\n</html>\n");
 				} catch (Throwable t) {
					// Unwinds any nested body writers back to the page writer before the page
					// context handles the throwable.
					while((out != null) && (out != _jspx_out)) {
						out = pageContext.popBody();
					}
					((PageContextImpl) (Object)pageContext).handlePageException(t);
				}

    }
}
