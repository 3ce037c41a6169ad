/*
 * Serves a JavaScript script that defines CatNode, a tree node for the categories and items of a
 * catalog explorer, with a few localized words filled in at request time. _jspService gets a page
 * context and its writer, makes sure the session holds a context object under the "ctx" attribute,
 * then prints fixed script text with ctx.getMessage results spliced between the literals. A
 * Throwable during output pops nested body writers back to the first writer and passes the error
 * to the page context. _isStale and _staticIsStale run the same staleness check on the script's
 * path, timestamp and version.
 */
package jsp_servlet._js;

import common.context.AustinContext;
import common.locale.ResourceList;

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

public final class __catalogExplorerNode extends JspBase implements weblogic.servlet.jsp.StaleIndicator {


  /**
   * The servlet context is cast to StaleChecker, so this throws ClassCastException on a context
   * that does not implement it; it returns true only when the checker reports the resource as
   * stale.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker _check = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    java.lang.Object _oldTags[] = null;
    long _oldLastModified = 0;
    if (_check.isResourceStale("/js/catalogExplorerNode.jsp",
                 1112126360000L,
                 "7.0.2.0")) {
      return true;
    }

    return false;
  }

  /**
   * Runs the same check as _isStale, but the caller passes the checker in, so no servlet instance
   * or config is needed.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker _check) {
    java.lang.Object _oldTags[] = null;
    long _oldLastModified = 0;
    if (_check.isResourceStale("/js/catalogExplorerNode.jsp",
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

    // The arguments mean no error page URL, a page that takes part in a session, an 8192-byte
    // output buffer and auto-flush when that buffer fills.
    pageContext = _factory.getPageContext(this, request, response,
                     null, true, 8192, true);

    // The header goes out before anything is printed, while the response can still take headers;
    // setContentType inside the try sets the type again.
    response.setHeader("Content-Type","text/html; charset=UTF8");


    // Passing true creates a session when none exists, so session is non-null for the ctx lookup
    // below.
    session = (HttpSession) request.getSession(true);
    // The first writer is kept apart from out so that the catch block knows how far to pop pushed
    // body writers.
    _originalOut = out = pageContext.getOut();
    try {
      response.setContentType("text/html;charset=UTF8");
      // These lines open the script as JavaScript comments, so the browser skips them when it runs
      // the script.
      out.print("// Northwind Confidential\n// OCO Source Materials\n// 5724-I68.\n// (C) Copyright Northwind Systems 2000, 2004 - All Rights Reserved.\n// US Government Users Restricted Rights - Use, duplication or disclosure \n// restricted by GSA ADP Schedule Contract with Northwind Systems\n\n");
      java.util.Locale locale = null;

    // The first read needs no lock. On a miss the read is repeated while holding the session's
    // monitor, so that concurrent requests locking the same session object store only one new
    // context, and a context another request stored in the meantime is reused.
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
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      // CatNode's prototype is a TreeNode instance, so each node inherits TreeNode's members. init
      // calls baseInit, which sets type to "category" or "item". init then replaces "item" with
      // itemType, the localized word printed next, while categories keep "category".
      out.print("\n\n\n"+
"function CatNode(obj) {\n"+
"}\n"+
"\n"+
"CatNode.prototype = new TreeNode();\n"+
"\n"+
"CatNode.prototype.init =\n"+
"    function(obj) {\n"+
"    this.baseInit(obj);\n"+
"\n"+
"    if(this.isCategory)\n"+
"    {\n"+
"         this.type = \"category\";\n"+
"    }\n"+
"    else\n"+
"    {\n"+
"        this.type = this.itemType;\n"+
"    }\n"+
" }\n"+
"\n"+
"CatNode.prototype.itemType = '");
      // The lowercase item word becomes the body of a single-quoted JavaScript literal, the
      // default value of CatNode.prototype.itemType.
      out.print( String.valueOf(ctx.getMessage(ResourceList.CATALOG_LEXICON_ITEM_LOWERCASE).toString()) );
      // baseInit builds element ids from obj.id: for id 12, a category gets "cn_12_cat" and an
      // item gets "12_itm". Each node is registered in CatNode under a counter that starts at 0.
      // The first node gets jsRef "CatNode['0']", which inline onclick and oncontextmenu handlers
      // use to find it again. escapeForHTML replaces & first so the entities added later are not
      // escaped twice. In toString, a top-level category with id -3 is the unassigned node and
      // always renders as a plain span. Other top-level categories count as root and are
      // selectable only when allowRootSelection is set.
      out.print("';\n"+
"\n"+
"CatNode.prototype.baseInit =\n"+
"    function(obj) {\n"+
"    this.obj = obj;\n"+
"    this.isCategory = (obj.type == \"cat\");\n"+
"\n"+
"    if(this.isCategory)\n"+
"    {\n"+
"        this.id = \"cn_\" + obj.id + \"_cat\";\n"+
"        this.type = \"category\";\n"+
"    }\n"+
"    else\n"+
"    {\n"+
"        this.id = obj.id + \"_itm\";\n"+
"        this.type = \"item\";\n"+
"    }\n"+
"\n"+
"// FIX ME -- REMOVE this junk\n"+
"// RK 10/28/03 -- Already removed most references, but there may be some left\n"+
"// So leaving this in to avoid causing any regressions\n"+
"// Let's remove this right after the release\n"+
"    this.dbId = obj.id;\n"+
"    this.name = obj.name;\n"+
"    this.pk = obj.pk;\n"+
"    this.path = obj.path;\n"+
"// end of FIX ME\n"+
"\n"+
"    this.isExpanded = false;\n"+
"    this.children = [];\n"+
"\n"+
"    var tmpId = CatNode.id++;\n"+
"    CatNode[tmpId] = this;\n"+
"    this.jsRef = \"CatNode['\" + tmpId  + \"']\";\n"+
"\n"+
"    //alert(\"CatNode.baseInit obj = \" + obj + \", this CatNode  = id = \" + this.id + \", this.obj.id = \" + this.obj.id + \", this.name = \" + this.name + \", this.obj.path = \" + this.obj.path);\n"+
"}\n"+
"\n"+
"CatNode.id = 0;\n"+
"\n"+
"function escapeForHTML(str){\n"+
"\t\n"+
"\treturn String(str).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;').replace(/\"/g, '&quot;').replace(/'/g, '&#39;');\n"+
"\t\n"+
"}\n"+
"\n"+
"\n"+
"CatNode.prototype.toString =\n"+
"    function() {\n"+
"    var s = \"\";\n"+
"\n"+
"    //alert(\"CatNode.toString this.parent.dbId = \" + this.parent.dbId + \", this.parent.name = \" + this.parent.name);\n"+
"    if (this.isCategory)\n"+
"    {\n"+
"        var isRoot = false;\n"+
"        var isUnassigned = false;\n"+
"        if (this.parent.parent == null)\n"+
"        {\n"+
"            isRoot = this.obj.id != -3;\n"+
"            isUnassigned = this.obj.id == -3;\n"+
"        }\n"+
"\n"+
"        if( (!isRoot && !isUnassigned) || (isRoot && this.tree.ctgExplorer.allowRootSelection)) // if we're unassigned category, or not the root node // before it was this.obj.id != -3 &&\n"+
"        {\n"+
"            var action = CatalogExplorer.ACTION_SELECT_CATEGORY.name;\n"+
"\n"+
"            var attrs = \"title='\"+escapeForHTML(CATALOGEXPLORERNODE.KEY_JS + this.obj.pk + \", \"+CATALOGEXPLORERNODE.PATH_JS+ this.obj.path) + \"' id='\"+this.eltId+\"' \" + (\" class='nodelevel' \");\n"+
"            attrs += \" oncontextmenu=\\\"\" + this.jsRef +\".showCategoryContextMenu();\\\"\";\n"+
"\n"+
"            if (this.tree.ctgExplorer.getHandler(action))\n"+
"            {\n"+
"                s += \"<a \"+attrs+\" href='' onclick=\\\"\"+this.jsRef+\".\"+action+\"(); return false;\\\">\"+ escapeForHTML(this.getDisplay()) + \"</a>\";\n"+
"            }\n"+
"            else\n"+
"            {\n"+
"                s += \"<span \"+attrs+\">\" + escapeForHTML(this.getDisplay()) + \"</span>\";\n"+
"            }\n"+
"        }\n"+
"        else\n"+
"        {\n"+
"            s += \"<span id='\"+this.eltId+\"' oncontextmenu=\\\"\" + this.jsRef + \".showCategoryContextMenu();\\\">\"\n"+
"                + escapeForHTML(this.getDisplay()) + \"</span>\";\n"+
"        }\n"+
"    }\n"+
"    else\n"+
"    {\n"+
"        var action = CatalogExplorer.ACTION_SELECT_ITEM.name;\n"+
"        var label;\n"+
"\n"+
"        if (this.tree.ctgExplorer.getHandler(action))\n"+
"        {\n"+
"            label = \"<a href='' onclick=\\\"\"+this.jsRef+\".\"+action+\"(); return false;\\\">\"\n"+
"                + escapeForHTML(this.getDisplay())\n"+
"                + \"</a>\";\n"+
"        }\n"+
"        else\n"+
"        {\n"+
"            label = \"<span>\" + escapeForHTML(this.getDisplay()) + \"</span>\";\n"+
"        }\n"+
"\n"+
"        // XXX 6/25/03, Morgan - JS Exception now thrown in the onclick by changes for Fabrikam C647 (leave page unsaved work warning popup).\n"+
"        //                       For now just catch and continue; fix needed.\n"+
"        s += \"<map title='\"+escapeForHTML(CATALOGEXPLORERNODE.KEY_JS + this.obj.pk) + \"' id='\"+this.eltId+\"' \" + (\" class='itemlevel' \");\n"+
"        s += \" oncontextmenu=\\\"\"+ this.jsRef+\".showItemContextMenu()\\\">\";\n"+
"        s += label;\n"+
"        s += \"</map>\";\n"+
"    }\n"+
"\n"+
"    if(this.isCategory)\n"+
"    {\n"+
"        var itmCount = this.obj.getItemCount();\n"+
"        if (itmCount != 0)\n"+
"        {\n"+
"            // XXX 6/25/03, Morgan - JS Exception now thrown in the onclick by changes for Fabrikam C647 (leave page unsaved work warning popup).\n"+
"            //                       For now just catch and continue; fix needed.\n"+
"            s += this.getMultipleItemsLink(itmCount);\n"+
"        }\n"+
"    }\n"+
"\n"+
"    // var expId = this.tree.ctgExplorer.id;\n"+
"    //    s = \"<span onmouseover=\\\"CatalogExplorer[\"+expId+\"].setDebug(CatalogExplorer[\"+expId+\"].tree['\"+this.eltId+\"'].debug())\\\" onmouseout='CatalogExplorer[\"+expId+\"].setDebug(\\\"\\\")'>\" + s + \"</span>\";\n"+
"    return s;\n"+
"    };\n"+
"\n"+
"\n"+
"CatNode.prototype.getMultipleItemsLink =\n"+
"   function (itmCount) {\n"+
"       var action = CatalogExplorer.ACTION_SELECT_CATEGORY_ITEMS.name;\n"+
"       var res = \"&nbsp;[\";\n"+
"       var label = itmCount + \" \" + (itmCount <= 1 ? \"");
      // The count label picks the singular lowercase word when itmCount is at most 1 and the
      // plural word otherwise, so 1 gives "1 " plus the singular and 5 gives "5 " plus the plural.
      // toString never calls this with 0.
      out.print( String.valueOf(ctx.getMessage(ResourceList.CATALOG_LEXICON_ITEM_LOWERCASE).toString()) );
      out.print("\" : \"");
      // The plural word is spliced into a double-quoted literal, the second branch of the same
      // conditional.
      out.print( String.valueOf(ctx.getMessage(ResourceList.CATALOG_LEXICON_ITEMS).toString()) );
      out.print("\");\n"+
"\n"+
"       if (this.tree.ctgExplorer.getHandler(action))\n"+
"       {\n"+
"           res += \"<a id='\"+this.eltId+\"_itmCount' href='' \"\n"+
"               + \"oncontextmenu=\\\"\" + this.jsRef + \".showItemCountContextMenu()\\\"\"\n"+
"               + \"onclick=\\\"\"+this.jsRef+\".listItems();return false;\\\">\"+ '");
      // The localized view word is a single-quoted literal that comes just before the count label
      // inside the link, whose click calls listItems.
      out.print( String.valueOf(ctx.getMessage(ResourceList.CATALOG_LEXICON_VIEW).toString()) );
      out.print("'\n"+
"               + label + \"</a>\";\n"+
"       }\n"+
"       else\n"+
"       {\n"+
"           res += label;\n"+
"       }\n"+
"       res += \"]\";\n"+
"       return res;\n"+
"   };\n"+
"\n"+
"CatNode.prototype.listItems =\n"+
"    function () {\n"+
"        var catId = this.obj.id;\n"+
"        var ctgId = this.tree.ctgId;\n"+
"        var ctrId = this.tree.ctrId;\n"+
"        var selId = this.tree.selId;\n"+
"        var verId = this.tree.verId;\n"+
"\n"+
"        this.tree.ctgExplorer.listItems(catId, ctgId, selId, ctrId, verId);\n"+
"    };\n"+
"\n"+
"\n"+
"CatNode.prototype.editItem =\n"+
"    function () {\n"+
"      this.tree.ctgExplorer.editItem(this.tree.ctgId, this.obj.id, this.tree.ctrId, this.tree.verId, this.parent.dbId, this.obj.pk);\n"+
"    };\n"+
"\n"+
"CatNode.prototype.editCategory =\n"+
"   function () {\n"+
"        this.tree.ctgExplorer.editCategory(this.tree.ctrId, this.obj.id, this.tree.verId, this.getDisplayPath(), this.obj.pk);\n"+
" };\n"+
"\n"+
"CatNode.prototype.debug =\n"+
"    function () {\n"+
"        var debugStr = \"[node: \"+ this.eltId + \";<br> parent:\"+ this.parent.dbId+\"]\" + this.obj.toString();\n"+
"        return debugStr;\n"+
"    };\n"+
"\n"+
"CatNode.prototype.onCut =\n"+
"    function () {\n"+
"        var elt = document.getElementById(this.eltId);\n"+
"        elt.oldClass = elt.className;\n"+
"        elt.className = 'nodecut';\n"+
"    };\n"+
"\n"+
"CatNode.prototype.onUnCut =\n"+
"    function () {\n"+
"        var elt = document.getElementById(this.eltId);\n"+
"        elt.className = elt.oldClass;\n"+
"    };\n"+
"\n"+
"CatNode.prototype.isLeaf =\n"+
"    function () {\n"+
"        return this.obj.isLeaf();\n"+
"    };\n"+
"\n"+
"CatNode.prototype.getIcon =\n"+
"    function () {\n"+
"    var result = this.obj.getIcon(this.isExpanded);\n"+
"    return result;\n"+
"    };\n"+
"\n"+
"CatNode.prototype.getPath =\n"+
"    function() {\n"+
"        var n = this;\n"+
"        var path = \"\";\n"+
"        while(n.parent)\n"+
"        {\n"+
"            path = n.obj.path + '\\uF8FF' +path;\n"+
"            n = n.parent;\n"+
"        }\n"+
"        return path;\n"+
"    };\n"+
"CatNode.prototype.getDisplayPath =\n"+
"    function() {\n"+
"        var n = this;\n"+
"        var path = \"\";\n"+
"        while(n.parent)\n"+
"        {\n"+
"            path = n.name + (path != \"\" ? '\\uF8FF' + path : path);\n"+
"            n = n.parent;\n"+
"        }\n"+
"        return path;\n"+
"    };\n"+
"\n"+
"CatNode.prototype.populate =\n"+
"    function () {\n"+
"              this.obj.isPopulated = true;\n"+
"              this.tree.ctgExplorer.subtreeServerSubmit(this.tree.ctrId, this.obj.id, this.eltId);\n"+
"    };\n"+
"\n"+
"\n"+
"CatNode.prototype.isPopulated =\n"+
"    function() {\n"+
"        return this.obj.isPopulated;\n"+
"    };\n"+
"\n"+
"CatNode.prototype.showItemCountContextMenu = function () {\n"+
"    this.tree.ctgExplorer.showItemCountCtxMenu(this);\n"+
"};\n"+
"\n"+
"CatNode.prototype.showItemContextMenu = function () {\n"+
"    this.tree.ctgExplorer.showItemCtxMenu(this);\n"+
"};\n"+
"\n"+
"CatNode.prototype.showCategoryContextMenu = function () {\n"+
"    this.tree.ctgExplorer.showCategoryCtxMenu(this);\n"+
"};\n"+
"");
    } catch( Throwable t ) {
      // Body writers pushed during output are popped until out is the first writer again, so
      // handlePageException works on the page's own writer; the cast expects the factory's page
      // context to be a PageContextImpl.
      while( out != null && out != _originalOut )
        out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException( t );
    }
  }
}
