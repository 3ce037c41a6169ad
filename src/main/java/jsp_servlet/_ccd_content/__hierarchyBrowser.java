/*
 * Serves XML to a hierarchy-browsing client. Each request first needs a valid session context,
 * then the "doit" parameter sends it to either a page of child categories or a page of items under
 * one category. All output sits inside a trigo root element, and an error element is added when
 * the session is invalid or anything is thrown. getCategories writes rows taken from
 * TrigoTreeView.browseCategory results, while getItems hands row output to the ItemProcessor
 * callbacks driven by TrigoTreeView.queryAndProcessItemData. The start and count parameters are
 * passed through unchanged to page the results.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.content.common.EntryDataGatherer;
import com.ibm.ccd.content.common.ItemSecurity;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICatalogMgr;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItemProcessor;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.content.view.TrigoTreeView;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.db.Int1DProcessor;
import common.db.QueryExec;
import common.error.AustinException;
import common.locale.ResourceList;
import common.logger.Logger;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.util.Checks;
import common.util.FuzaoThread;
import common.util.StringUtils;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __hierarchyBrowser extends JspBase implements StaleIndicator
{


	static int subMenu = ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT_POPUP;
	
	/**
	 * Used only by _jspService to log any throwable that escapes request processing.
	 */
	Logger logger = Logger.getLogger("jsp.hierarchyBrowser");

	/**
	 * Writes one items element through callbacks. The element is well-formed only if preProcess
	 * runs first, processItem once per row, and postProcess last.
	 */
	private static class ItemProcessor implements IItemProcessor
	{
		AustinContext m_ctx;
		Writer m_out;
		int m_startIdx;
	
		public ItemProcessor(AustinContext ctx, Writer out, int startIdx)
		{
			m_ctx = ctx;
			m_out = out;
			m_startIdx = startIdx;
		}
		
		/**
		 * start echoes the requested offset so the client can place the rows, and count is the
		 * number the caller reports for this page.
		 */
		public void preProcess(int count) throws IOException
		{
			m_out.write("<items start=\"" + m_startIdx + "\" count=\"" + count + "\">");
		}
	
		public void postProcess() throws IOException
		{
			m_out.write("</items>");
		}
	
		/**
		 * Key and display name go into CDATA sections exactly as given.
		 */
		public void processItem(int itemId, String itemPk, String catentryName, ItemSecurity security) throws IOException
		{		
			m_out.write("<item id=\"" + itemId + "\"><pk><![CDATA[" + itemPk + "]]></pk><display><![CDATA[" + catentryName + "]]></display></item>");
		}
	}
	
	/**
	 * Any doit value other than the two handled ones writes nothing, so the response is an empty
	 * trigo element.
	 */
	private static void processRequest(AustinContext ctx, HttpServletRequest request, Writer out) throws Exception
	{
	    String type = request.getParameter("doit");

	    if(type.equals("GET_CATEGORIES"))
	        getCategories(ctx, request, out);	       	    
	    else if(type.equals("GET_ITEMS"))
	        getItems(ctx, request, out);		
	}
	
	private static void getCategories(AustinContext ctx, HttpServletRequest request, Writer out)
	    throws Exception
	{
	    // Integer.parseInt throws on a missing or non-numeric parameter, and _jspService reports
	    // that as an unexpected error.
	    int count = Integer.parseInt(request.getParameter("count"));
	    int startIdx = Integer.parseInt(request.getParameter("start"));
		int ctrId = Integer.parseInt(request.getParameter("ctrId"));
		int parentId = Integer.parseInt(request.getParameter("catId")); 
		int catalogId = Checks.checkCatalogId(request.getParameter("ctgId"));
	    int verId = Integer.parseInt(request.getParameter("verId"));
	    int selId = Checks.checkSelectionId(request.getParameter("selId"));
	    String fruitful = request.getParameter("fruitful");
	    boolean getItmCnt = StringUtils.checkBoolean(request.getParameter("getItmCnt"), false);
	    
	    ICatalogMgr catMgr = ctx.getCatalogMgr();

		ICategoryTree catTree = catMgr.getCategoryTreeByIdVersion(ctrId, verId);

		// Catalog and selection are optional and stay null when their ids fail the validity
		// checks.
		ICatalog catalog = null;
		if(Checks.isCatalogIdValid(catalogId))
		    catalog = catMgr.getCatalogByIdVersion(catalogId, verId);
	    
		ISelection sel = null;	    
		if(Checks.isSelectionIdValid(selId))
	        sel = ctx.getCatalogMgr().getSelection(ctx, catalog, selId);
	        
		// Comparing with "true".equals makes a missing fruitful parameter count as false without a
		// null check.
		EntryDataGatherer.OutputData oo = TrigoTreeView.browseCategory(ctx, out, catTree, parentId,
		                    catalog, verId, "true".equals(fruitful), sel, true, startIdx, count, true);
	    
	    String data[][] = oo.queryResults;
	    out.write("<results>");
	    
	    // -1 means not computed; the itemCnt attribute is written only when getItmCnt is set.
	    int itemCount = -1;
	    if(getItmCnt)
	    {
	        // The count query returns an int array, and only its first element is used.
	        itemCount = ((int[])QueryExec.getItemCountInCategoryQ(ctx, parentId, verId, verId, ctrId, catalogId).execute(Int1DProcessor.inst()))[0];
	    }
	    
	    // For example, catId=7 with getItmCnt=true and a count of 12 gives <category id="7"
	    // itemCnt="12">.
	    out.write("<category id=\"" + parentId + "\"" +
	                (getItmCnt ? " itemCnt=\"" + itemCount + "\"" : "") + ">");
	    out.write("<categories start=\"" + startIdx + "\" count=\"" + oo.resultCount + "\">");
	    
	    /* Columns used per row:
	     *0		category id
	     *2		display name
	     *4		non-null when the category has children
	     *5		item count
        */
	    
	    for(int ii = 0; ii < data.length; ii++)
	    {
			String[] sub = data[ii];
								
			// Only a non-null check is made; any value in column 4 means the category has
			// children.
			boolean hasSubCategories = (sub[4]!=null?true:false );
			// Column 5 must hold a number. If it does not, the exception stops the loop, and the
			// error element follows whatever was already written.
			int subCatItemCnt = Integer.parseInt(sub[5]);
			
			out.write("<category id=\"" + sub[0] + "\" hasChildren=\"" + hasSubCategories + "\">");
			out.write("<display><![CDATA[" + sub[2] + "]]></display>");
			// Only the count is sent here; the items themselves come from a separate GET_ITEMS
			// request.
			out.write("<items count=\"" + subCatItemCnt + "\"></items>");
			out.write("</category>");
	    }
	    
		out.write("</categories>");					
	
		out.write("</category>");
		out.write("</results>");
	}
		
	private static void getItems(AustinContext ctx, HttpServletRequest request, Writer out)
	    throws AustinException, IOException
	{
	    int count = Integer.parseInt(request.getParameter("count"));
	    int startIdx = Integer.parseInt(request.getParameter("start"));
		// Always true here, so the flag passed to queryAndProcessItemData never varies.
		boolean includeCategoriesForResult = true;
		int ctrId = Integer.parseInt(request.getParameter("ctrId"));
		int parentId = Integer.parseInt(request.getParameter("catId")); 
	    int catalogId = Checks.checkCatalogId(request.getParameter("ctgId"));
	    int verId = Integer.parseInt(request.getParameter("verId"));
	    int selId = Checks.checkSelectionId(request.getParameter("selId"));
	    boolean getCatCnt = StringUtils.checkBoolean(request.getParameter("getCatCnt"), false);

	    ICatalogMgr catMgr = ctx.getCatalogMgr();

		ICatalog catalog = null;
		if(Checks.isCatalogIdValid(catalogId))
		    catalog = catMgr.getCatalogByIdVersion(catalogId, verId);
	    
		ISelection sel = null;
		
		if(Checks.isSelectionIdValid(selId))
	        sel = catMgr.getSelection(ctx, catalog, selId);
	    
	    // -1 unless getCatCnt is set, in which case the count attribute is written. For example,
	    // with five child categories the output is <results><category count="5">.
	    int subCategoryCnt = -1;
	    
	    if(getCatCnt)
			subCategoryCnt = QueryExec.getChildCatCount(ctx, ctrId, parentId, verId, verId);
	    
	    out.write("<results><category" + (getCatCnt ? " count=\"" + subCategoryCnt + "\"" : "") + ">");
	    
		// The ItemProcessor writes the items element between the opening and closing category tags
		// written around this call.
		TrigoTreeView.queryAndProcessItemData(ctx, catalog, sel,
		            ctrId, parentId, verId, new ItemProcessor(ctx, out, startIdx), startIdx, count, includeCategoriesForResult);
		    
		out.write("</category></results>");
	}
	
	/**
	 * Asks the container whether the page source has changed since the fixed timestamp. If so, the
	 * page is stale and gets reloaded.
	 */
	public boolean _isStale()
	{
		StaleChecker checker = (StaleChecker) getServletConfig().getServletContext();
			
		String uri = null;
		long lastModified = 0;

		uri = "/ccd_content/hierarchyBrowser.jsp";
		lastModified = 1112126379000L;

		if(checker.isResourceStale(uri, lastModified, "7.0.2.0"))
			return true;

		return false;

	}

	/**
	 * Same check as _isStale, but uses a checker supplied by the caller instead of the servlet
	 * context.
	 */
	static public boolean _staticIsStale(StaleChecker checker)
	{		
		String uri = null;
		long lastModified = 0;

		
		uri = "/ccd_content/hierarchyBrowser.jsp";
		lastModified = 1112126379000L;

		if(checker.isResourceStale(uri, lastModified, "7.0.2.0"))
			return true;
		
		return false;
	}


	public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws java.io.IOException, ServletException
	{		 
		getServletConfig().getServletContext();

		// Creates a page context that joins the session, with an 8192-byte buffer and autoflush
		// on.
		PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
		JspWriter out = pageContext.getOut();
		JspWriter _originalOut = out;

		// Makes sure a session exists so the later session lookup never finds none.
		request.getSession(true);

		try{

			
			response.setContentType("text/xml;charset=UTF-8");
							
			out.print ("<?xml version=\"1.0\"?>\n");
			out.print (" \n\n\n\n");
			out.print ("\n\n");
			out.print ("\n");
			out.print ("\n\n");

			FuzaoThread.registerJSP ("HierarchyBrowserServer");

    // The casts to FuzaoRequest further down depend on this wrapping.
    request = new FuzaoRequest((HttpServletRequest)request);
			
			String errCode = null;			
	String errMeg = null;
	
	out.println("<trigo>");
	
	try
	{	   	    	
	    // The context must already be stored in the session under "ctx". When it is missing or its
	    // security context is not valid, SESSION_INVALID is reported.
	    AustinContext ctx = (AustinContext)((FuzaoRequest)request).getSession().getAttribute("ctx");
	    if(ctx != null && ((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
	    {   			    	
	        processRequest(ctx, (FuzaoRequest)request, out);
		}
	   	else
		{
	    	errCode = "SESSION_INVALID";
			errMeg = "Invalid Session";
		}	
	}
	catch (Throwable t)
	{
	    // Catching Throwable leaves errCode null, so this error element has no type attribute.
	    logger.error("", t);
	    errMeg = "Unexpected Error Occurred";	    
	}finally{
			    // The finally block always closes trigo, even after partial output or an
			    // exception, and puts any error element just before the close.
			    if(errMeg != null)
			    {
					out.println("<error");
					if(errCode != null)
						out.println(" type=\"" + errCode + "\"");
					out.println("><![CDATA[");
					out.println(errMeg);
					out.println("]]></error>");
				}
			    
			    out.println("</trigo>");
			}
			
							
			out.print ("\n\n\n");
			out.print ("\n\n");
			
		}catch(Throwable ___ee){
			// Pops any nested body writers back to the original one before handing the exception
			// to the page handler.
			while(out!=null && out != _originalOut){
			 	out = pageContext.popBody();
			}
			((PageContextImpl)pageContext).handlePageException(___ee);
		}
	}

}
