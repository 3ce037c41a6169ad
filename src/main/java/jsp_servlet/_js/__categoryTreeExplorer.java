/*
 * Serves a JavaScript script that adapts the catalog explorer to category trees.
 * CategoryTreeExplorer, CategoryTreeExplorerSearch and CategoryTreeExplorerConf each take an
 * instance of CatalogExplorer, CatalogExplorerSearch or CatalogExplorerConf as their prototype and
 * override only a few members. _jspService opens a page context, makes sure the session holds a
 * "ctx" context, created under the session lock when it is absent, prints fixed script text, and
 * on a Throwable unwinds to the first writer before the page context handles the error. _isStale
 * and _staticIsStale check the script's path, timestamp and version through the container's
 * StaleChecker.
 */
package jsp_servlet._js;

import common.context.AustinContext;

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

public final class __categoryTreeExplorer extends JspBase implements weblogic.servlet.jsp.StaleIndicator {


  /**
   * The cast requires the servlet context to implement StaleChecker; the method returns true only
   * when the checker reports the resource as stale.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker _check = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    java.lang.Object _oldTags[] = null;
    long _oldLastModified = 0;
    if (_check.isResourceStale("/js/categoryTreeExplorer.jsp",
                 1112126360000L,
                 "7.0.2.0")) {
      return true;
    }

    return false;
  }

  /**
   * Runs the same check as _isStale, with the caller supplying the checker instead of the servlet
   * config.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker _check) {
    java.lang.Object _oldTags[] = null;
    long _oldLastModified = 0;
    if (_check.isResourceStale("/js/categoryTreeExplorer.jsp",
                 1112126360000L,
                 "7.0.2.0")) {
      return true;
    }

    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException {
    JspFactory _factory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _originalOut = null;

    java.lang.Object _oldTables[] = null;

    config = getServletConfig();
    application = config.getServletContext();
    _factory = JspFactory.getDefaultFactory();

    // The arguments mean no error page URL, session participation, an 8192-byte buffer and
    // auto-flush.
    pageContext = _factory.getPageContext(this, request, response,
                     null, true, 8192, true);




    session = (HttpSession) request.getSession(true);
    _originalOut = out = pageContext.getOut();
    try {
      out.print("// Northwind Confidential\n// OCO Source Materials\n// 5724-I68.\n// (C) Copyright Northwind Systems 2000, 2004 - All Rights Reserved.\n// US Government Users Restricted Rights - Use, duplication or disclosure \n// restricted by GSA ADP Schedule Contract with Northwind Systems\n\n");
      java.util.Locale locale = null;

    // The read is repeated under the session's monitor, so that concurrent requests locking the
    // same session object do not each store a new context.
    AustinContext ctx = (AustinContext)session.getAttribute( "ctx" );
    if ( ctx == null ) {
	synchronized( session ) {
	    ctx = (AustinContext)session.getAttribute(  "ctx" );
	if ( ctx == null ) {
	    ctx = new AustinContext();
	    session.setAttribute( "ctx",        ctx );
         }
	}
     }
    
      out.print("\n\n");
      // newTreeSpecial makes the tree build CatNode instances, so CatNode must be defined before a
      // tree is created. init runs baseInit first, and only then creates the search and conf
      // objects, passing the explorer in, so both see its initialized fields. For ctgName "Parts",
      // getMoniker gives "CategoryTreeExplorer::Parts". getSearchType returns a value that
      // includes the double quotes around CATEGORY_SEARCH. loadConfData submits the form only when
      // checkLock returns true, after copying the explorer's id and ctrId into the form's fields.
      out.print("\n\n<!--i18n_begin by devuser, 2004-07-17 -->\n\n\n<!--i18n_end                            -->\n\n"+
"function CategoryTreeExplorer()\n"+
"{\n"+
"}\n"+
"CategoryTreeExplorer.prototype = new CatalogExplorer();\n"+
"\n"+
"CategoryTreeExplorer.prototype.catalog_type = \"CATEGORY_TREE\";  // either CATALOG or ORGANIZATION from CatalogTypeEnum\n"+
"CategoryTreeExplorer.prototype.module_url = \"/ccd_content/catalogExplorerServer.jsp?catalogType=CATEGORY_TREE\";\n"+
"CategoryTreeExplorer.prototype.type = Module.CATEGORY_TREE_EXPLORER;\n"+
"\n"+
"\n"+
"CategoryTreeExplorer.prototype.newTreeSpecial =\n"+
"    function () {\n"+
"        this.tree.Node = CatNode;\n"+
"}\n"+
"\n"+
"\n"+
"function CategoryTreeExplorerSearch()\n"+
"{\n"+
"}\n"+
"\n"+
"CategoryTreeExplorerSearch.prototype = new CatalogExplorerSearch();\n"+
"\n"+
"\n"+
"CategoryTreeExplorerSearch.prototype.specialInit = function(explorer)\n"+
"{\n"+
"    this.searchSelectName = this.SEARCH_COLUMNS_CATEGORY_ID;\n"+
"}\n"+
"\n"+
"\n"+
"\n"+
"CategoryTreeExplorerSearch.prototype.showCategorySearchByDefault =\n"+
"    function() {\n"+
"       return true;\n"+
"       }\n"+
"\n"+
"\n"+
"\n"+
"CategoryTreeExplorer.prototype.init =\n"+
"     function(id, ctgName)\n"+
" {\n"+
"     this.baseInit(id, ctgName);\n"+
"     this.search = new CategoryTreeExplorerSearch();\n"+
"     this.search.init(this);\n"+
"      this.conf = new CategoryTreeExplorerConf();\n"+
"      this.conf.start_up(this);\n"+
" }\n"+
"\n"+
"\n"+
"\n"+
"\n"+
"\n"+
"CategoryTreeExplorer.prototype.getTitle =\n"+
"    function () {\n"+
"        return CATEGORYTREEEXPLORER.HIERARCHY_JS +\" [\" + this.ctgName + \"]\";\n"+
"    };\n"+
"\n"+
"CategoryTreeExplorer.prototype.getMoniker =\n"+
"    function () {\n"+
"        return \"CategoryTreeExplorer::\" + this.ctgName;\n"+
"    };\n"+
"\n"+
"\n"+
"CategoryTreeExplorerSearch.prototype.getRowWithColumnsToSearchOn =\n"+
"    function() {\n"+
"        var result;\n"+
"        result =  this.getRowWithColumnsToSearchOnForCategory();\n"+
"        return result;\n"+
"    }\n"+
"\n"+
"\n"+
"\n"+
"\n"+
"CategoryTreeExplorerSearch.prototype.getToggleItemCategorySearch =\n"+
"    function() {\n"+
"        return  \"\";\n"+
"        }\n"+
"\n"+
"\n"+
"CategoryTreeExplorerSearch.prototype.getSearchType =\n"+
"    function(searchTypeEltName1, searchTypeEltName2, searchFormName) {\n"+
"        return \"\\\"CATEGORY_SEARCH\\\"\";\n"+
"    }\n"+
"\n"+
"\n"+
"function CategoryTreeExplorerConf()\n"+
"{\n"+
"}\n"+
"\n"+
"\n"+
"CategoryTreeExplorerConf.prototype = new CatalogExplorerConf();\n"+
"\n"+
"\n"+
"CategoryTreeExplorerConf.prototype.initSelection =\n"+
"    function(selections) {\n"+
"    };\n"+
"\n"+
"\n"+
"CategoryTreeExplorerConf.prototype.loadConfData =\n"+
"    function() {\n"+
"        if(this.explorer.checkLock())\n"+
"        {\n"+
"            var f = document.getElementById(this.getFormName());\n"+
"            f.ctgExplorerId.value = this.explorer.id;\n"+
"            f.ctrId.value = this.explorer.ctrId;\n"+
"            //f.verId.value = this.explorer.verId;\n"+
"            f.submit();\n"+
"        }\n"+
"    };\n"+
"\n"+
"\n"+
"CategoryTreeExplorerConf.prototype.getShowPopulatedCategoriesCheckbox =\n"+
"    function(versions) {\n"+
"                return \"\";\n"+
"    };\n"+
"\n"+
"\n"+
"\n"+
"\n"+
"\n"+
"\n"+
"\n"+
"\n"+
"\n"+
"\n"+
"\n"+
"");
    } catch( Throwable t ) {
      // Pushed body writers are popped until out is the first writer again, and then the page
      // context handles the Throwable.
      while( out != null && out != _originalOut )
        out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException( t );
    }
  }
}
