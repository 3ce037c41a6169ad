/*
 * Streams a generated report to the client as plain text. After the session context is obtained
 * and the thread registered, report_id goes through Checks.checkReportInstanceId and the report is
 * looked up through the report manager. Generation runs in its own transaction, which is committed
 * before any content is written. A second transaction stays open while each generated document
 * writes its content straight to the page writer. Any failure rolls back, prints a localized
 * error, and the thread is unregistered in every case.
 */
package jsp_servlet._ccd_report;

import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.report.interfaces.IReport;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.enum_.gen.DocAttrsEnum;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.util.Checks;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.StringUtils;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.PageContextImpl;

public final class __report_view extends weblogic.servlet.jsp.JspBase  implements weblogic.servlet.jsp.StaleIndicator  {


	static int subMenu = ResourceList.PAGE_OBJ_REPORT_VIEW;
	
	static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/report/jsp/report_view.jsp#1 $";
	static final String cvsTagName = "$Name:  $";


	/**
	 * Only the report page itself is checked for staleness.
	 */
	public boolean _isStale() {
		final weblogic.servlet.jsp.StaleChecker _swState = (weblogic.servlet.jsp.StaleChecker)((weblogic.servlet.jsp.JspBase)this).getServletConfig().getServletContext();
		Object _f = null;
		long _t = 0L;
		if (_swState.isResourceStale("/ccd_report/report_view.jsp" , 1112126384000L, "7.0.2.0")) {
			return true;
		}
		return false;
	}

	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
		Object _f = null;
		long _t = 0L;
		if (checker.isResourceStale("/ccd_report/report_view.jsp" , 1112126384000L, "7.0.2.0")) {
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
        // Uses an 8 KB buffer, smaller than the detail page's buffer.
        PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        JspWriter _jspx_out = out;
        HttpSession session = request.getSession(true);

        try {
            out.print("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Corp.\n--> \n\n");

		// Init the application context
						AustinContext austinctx = ((AustinContext)session.getAttribute("ctx"));
						// Reads the attribute again under the session lock, so concurrent requests
						// in one session share a single new context.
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
						
			try {
		  		FuzaoThread.registerJSP("report_view.jsp");
					// View the report.
					int report_id = Checks.checkReportInstanceId(new FuzaoRequest(request).getParameter("report_id"));
					IReport report = 
						austinctx.getReportMgr().getReportById(report_id);
					// When no report matches the id, the body is left empty and no transaction is
					// started.
					if(null != report) {
		                // Commits the generation before output starts, then opens a second
		                // transaction for reading document content, which is committed after the
		                // last document.
		                austinctx.getDBContext().useTransaction();
						IDoc[] docs = report.generate(null);
		                austinctx.getDBContext().commit();
		                austinctx.getDBContext().useTransaction();
						if(null != docs && docs.length > 0) {
							IDoc doc;
							for(int i=0; i<docs.length; i++) {
								doc = docs[i];
								// Only the first document sets the content type, and it must do so
								// before any content is written. Later documents are appended
								// under the same charset, and Const.CHARSET_VALUE is passed as the
								// default.
								if(i == 0) {
									String charset = StringUtils.checkString(
											doc.getAttribute(((common.enum_.Enum) (Object) DocAttrsEnum.CHARSET_ENUM).db), 
											Const.CHARSET_VALUE);
									response.setContentType("text/plain; charset=" + charset);								
								}
								// Each document writes its content directly into the shared page
								// output, one after another.
								doc.getContent(out);
							}
						}
		                austinctx.getDBContext().commit();
					}
			} catch (Throwable t) {
				// Rolls back the open transaction. The error text is appended after any content
				// that was already written.
				t.printStackTrace();
				austinctx.getDBContext().rollback();
				out.println(UtilBean.showError(austinctx, austinctx.getMessage(ResourceList.REPORTS_ERROR_FAILED_CREATING_REPORT).toString(), t));
			} finally {
				// Matches registerJSP and runs whether or not the report was produced.
				FuzaoThread.unregisterThread();
			}
		
out.print("\n");
} catch (Throwable t) {
				// Pops nested body writers back to the page writer before passing the throwable to
				// the page context's exception handler.
				while((out != null) && (out != _jspx_out)) {
					out = pageContext.popBody();
				}
				((PageContextImpl) (Object)pageContext).handlePageException(t);
			}

    }
}
