/*
 * Answers XML requests for category information, wrapping every response in a <trigo> element.
 * When the session holds an AustinContext under "ctx", processRequest handles the request, and for
 * doit=GET_CATEGORY_INFO it looks up the display and raw paths of one category and writes them as
 * <results>. Any failure inside is logged to the servlet context and reported as an <error>
 * element, and the closing </trigo> is written in a finally block so the document is always
 * closed. With no session context or another doit value, the <trigo> element is empty.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.content.common.CategoryTree;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.locale.ResourceList;
import common.util.FuzaoThread;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletConfig;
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

public final class __entry_mappings_server extends JspBase implements StaleIndicator {

/**
 * put this page in the menu structure
 */
  static int subMenu = ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT_POPUP;

  public __entry_mappings_server () {
  }

  public boolean _isStale() {
    ServletContext application = getServletConfig().getServletContext();
    StaleChecker checker = (StaleChecker) application;
    Object _stub = null;
    long _lastModified = 0l;

    if (checker.isResourceStale("/ccd_content/entry_mappings_server.jsp", 1112126379000l, "7.0.2.0")) {
      return true;
    }
    return false;
  }

  public static boolean _staticIsStale(StaleChecker checker) {
    Object _stub = null;
    long _lastModified = 0l;

    if (checker.isResourceStale("/ccd_content/entry_mappings_server.jsp", 1112126379000l, "7.0.2.0")) {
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
    PageContext pageContext =
      _jspxFactory.getPageContext(this, request, response,
                        null, true, 8192, true);

    JspWriter out = pageContext.getOut();
    JspWriter _originalOut = out;
    HttpSession session = request.getSession(true);
    try {
  // The XML content type must be set before any output is written.
  response.setContentType("text/xml;charset=UTF-8");
  
	{out.print("<?xml version=\"1.0\"?>\n");}
      out.print(" \n\n");
      out.print("\n\n");
      out.print("\n\n");

        FuzaoThread.registerJSP("EntryMappingsServer");
	///////////////////////////////////////////
	// create fuzao request object instead of request
	///////////////////////////////////////////
	HttpServletRequest temp_fuzao_request = new FuzaoRequest(request);

  out.println("<trigo>");
	try {	
	    AustinContext ctx_request = (AustinContext)temp_fuzao_request.getSession().getAttribute("ctx");
	    // Without a session context nothing is processed, and the reply is an empty <trigo>
	    // element.
	    if (ctx_request!=null) {
		processRequest(ctx_request,temp_fuzao_request,out);
	    }
	} catch (Throwable _e) {
	    application.log("EntryMappingsServer: error while processing request", _e);
	    out.println("<error>Unexpected Error Occurred.</error>");
	} finally {
  out.println("</trigo>");
	}
      out.print("\n\n\n");
      out.print("\n\n");
    }
  catch (Throwable t) { // Handle exception
    {
      while(out != null && out != _originalOut) {
        out = pageContext.popBody();
      }
      ((PageContextImpl) pageContext).handlePageException(t);
    }
  }
  }

  /**
   * Requires catId, ctrId and verId to be integer strings; a missing or non-numeric value throws
   * NumberFormatException, which the caller turns into an <error> element.
   */
  private static void processRequest(AustinContext dctx, HttpServletRequest req, Writer out)
		  throws Exception {
	  String command = req.getParameter("doit");
	  
	  // ### get display and raw paths of a category by its id ###
	  if ("GET_CATEGORY_INFO".equals(command)) {
		  int catId = Integer.parseInt(req.getParameter("catId"));
		  int ctrId = Integer.parseInt(req.getParameter("ctrId"));
		  int verId = Integer.parseInt(req.getParameter("verId"));
		  List paths = new ArrayList(1);
		  paths.add(catId + "");
		  // Asks for the paths of a single category id, given as a string, in version verId; each
		  // returned item is read below as a String array holding the display path at index 0 and
		  // the raw path at index 1.
		  List pathsAndDisp = CategoryTree.getDisplayPathsForCategories(dctx, paths, verId, "\uF8FF", "\uF8FF", "\uF8FF");
		  out.write("<results>");
			  // ctrId is echoed back in the attributes but plays no part in the lookup.
			  out.write("<category id=\"" + catId + "\" verId=\"" + verId + "\" ctrId=\"" + ctrId + "\">");
				  out.write("<paths>");
				  for (Iterator it = pathsAndDisp.iterator(); it.hasNext(); ) {
					  String [] displayAndRawPaths = (String[]) it.next();
					  String dispPath = displayAndRawPaths[0];
					  String rawPath = displayAndRawPaths[1];
					  
					  out.write("<path>");
					  // The path text goes inside CDATA sections, so characters such as < and & in
					  // a path are not parsed as markup.
					  out.write("<display><![CDATA[" + dispPath + "]]></display>" );
					  out.write("<raw><![CDATA[" + rawPath + "]]></raw>" );
					  out.write("</path>");
				  }
			     out.write("</paths>");
			  out.write("</category>");
		  out.write("</results>");
		  return;
	  }
  }
}
