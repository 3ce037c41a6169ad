/*
 * Serves the JavaScript for the left-pane explorers: the catalog explorer, the category-tree
 * explorer and the organization explorer, each with its context menus and click handlers. A
 * request first makes sure the session holds a shared context object, then writes the script as a
 * run of fixed text chunks. In the script, one handler object per explorer kind is created once
 * and shared by every explorer of that kind. The category-tree and organization handlers inherit
 * from the catalog handlers and override only the menus and listing that differ. The staleness
 * methods let the container check whether the script resource has changed.
 */
package jsp_servlet._js;

/**
 * Acts as the servlet for the script resource and also reports to the container whether that
 * resource is stale.
 */
public final class __LeftPaneCatalogExplorer extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
    /**
     * Gets the checker by casting this servlet's context, so it only works when the container's
     * context implements StaleChecker. It checks the same resource path and arguments as the
     * static method.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker checker = null;

        
        checker = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
        return checker.isResourceStale("/js/LeftPaneCatalogExplorer.jsp", 1112126360000L,"7.0.2.0")
        ;
    }
    /**
     * Does the same check as the instance method, but takes the checker as an argument so the
     * container can call it without a servlet instance.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        return checker.isResourceStale("/js/LeftPaneCatalogExplorer.jsp", 1112126360000L,"7.0.2.0")
        ;
    }
    /**
     * Writes the whole script on every request. The output depends on nothing in the request
     * except the session, which is created if it is missing.
     */
    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
		throws java.io.IOException, javax.servlet.ServletException {
	javax.servlet.ServletConfig config = null;
	javax.servlet.ServletContext application = null;
	javax.servlet.jsp.PageContext pageContext = null;
	__LeftPaneCatalogExplorer page = this;
	javax.servlet.jsp.JspWriter out = null;

	config = getServletConfig();
	application = config.getServletContext();
	javax.servlet.jsp.JspFactory factory = javax.servlet.jsp.JspFactory.getDefaultFactory();
	// The arguments are: no error page URL, the page needs a session, an 8192-character buffer,
	// and autoflush on.
	pageContext = factory.getPageContext(this, request, response, null, true, 8192, true);
	out = pageContext.getOut();
	// Keeps the writer held before any nested body writers are pushed. If output fails, the error
	// path pops bodies until it is back to this writer, then passes the error to the page
	// context's exception handling.
	final javax.servlet.jsp.JspWriter __wl_originalOut = out;
	// Passing true creates a session when the request has none, so the session is never null in
	// the lookup below.
	javax.servlet.http.HttpSession session = request.getSession(true);
	try {

	    out.print("// ExampleCo Confidential\n// OCO Source Materials\n// 5724-I68.\n// (C) Copyright ExampleCo Corp. 2000, 2004 - All Rights Reserved.\n// US Government Users Restricted Rights - Use, duplication or disclosure \n// restricted by GSA ADP Schedule Contract with ExampleCo Corp.\n\n");
	    common.context.AustinContext ctx = null;
	
		// Takes the context shared by every request in this session, stored under the key "ctx".
		ctx = (common.context.AustinContext)session.getAttribute("ctx");
	    if (ctx == null){  
	        // Checks twice. The first check avoids locking once the context exists. The second
	        // check, under the session lock, stops two concurrent first requests from each storing
	        // their own new context.
	        synchronized (session) { 
				ctx = (common.context.AustinContext)session.getAttribute("ctx");
	            if (ctx == null){  
	                ctx = new common.context.AustinContext();
	    			session.setAttribute("ctx", ctx);
	            }
	        }
	    }

	    out.print("\n\n");
	    out.print("\n");
	    out.print("\n");
	    out.print("\n");
	    out.print("\n");
	    out.print("\n");
	    // The toggle item starts checked only when the explorer's mode is the list view. Its
	    // callback flips the view mode. Its prototype is a single CheckBoxMenuItem shared by all
	    // toggle instances, labelled with the localized list-view text. Chunk boundaries fall
	    // anywhere, even inside identifiers such as the handler name here, so edits must keep the
	    // pieces joined.
	    out.print("\n\n\n\nfunction ToggleTreeViewMenuItem(ctgExplorer)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.checked = (this.ctgExplorer.mode == CatalogExplorer.LIST_VIEW);\n}\n\n/* i18n_comments_out by devuser, 2004-07-17\nToggleTreeViewMenuItem.prototype = new CheckBoxMenuItem(CATEGORY_INFO_LIST_VIEW_JS,\n                                                        true,\n                                                        function () {\n                                                            this.ctgExplorer.toggleViewMode();\n                                                        });\n*/\n\nToggleTreeViewMenuItem.prototype = new CheckBoxMenuItem(LEFTPANECATALOGEXPLORER.LIST_VIEW_JS,\n                                                        true,\n                                                        function () {\n                                                            this.ctgExplorer.toggleViewMode();\n                                                        });\n\n\nfunction LeftPaneCatalogExplorerHandlers()\n{\n}\n\nLeftPaneCatal");
	    // The editItem handler builds its loading message from a localized prefix plus the
	    // explorer's lower-case item name. It asks the explorer for the action to run and opens
	    // that in the right pane. Any exception is shown with alert rather than passed on. The
	    // editCategory handler wraps its call in a function so it only runs when the right pane
	    // invokes it.
	    out.print("ogExplorerHandlers.prototype.editItem =\n    function (explorer, ctgId, itmId, ctrId, verId, catId, pk) {\n        try\n        {\n        \t// i18n_comments_out by devuser, 2004-07-17\n            //var msg = GENERAL_INFO_TRIGO_LOADING_YOUR_JS + explorer.itemNameLowerCase + \".\";\n\t\t\tvar msg = LEFTPANECATALOGEXPLORER.TRIGO_LOADING_YOUR_JS + explorer.itemNameLowerCase + \".\";\n\t\t\t\n            var action = explorer.getEditItemFunction (ctgId, itmId, ctrId, verId, catId);\n            openInRightPane(action, msg);\n        }\n        catch(e)\n        {\n            alert(e);\n        }\n    };\n\nLeftPaneCatalogExplorerHandlers.prototype.editCategory =\n    function (explorer, ctrId, catId, verId) {\n        try\n        {\n        \t// i18n_comments_out by devuser, 2004-07-17\n            //var msg = GENERAL_INFO_TRIGO_LOADING_CATEGORY_JS;\n            var msg = LEFTPANECATALOGEXPLORER.TRIGO_LOADING_CATEGORY_JS;\n            \n            var action = function () {\n                ");
	    // The function name and form name are printed as separate literals. Together with the text
	    // around them they make up one call, for example editcategoryindataentryscreen_webaction
	    // (document.editcategoryindataentryscreen_webaction_form, ctrId, catId, verId, '0'). Both
	    // names must match globals defined in the browser page.
	    out.print( "editcategoryindataentryscreen_webaction");
	    out.print(" (document.");
	    out.print( "editcategoryindataentryscreen_webaction_form");
	    // The listItems handler builds a deferred call to the item-list action with its form and
	    // the five ids, in the order catId, ctgId, selId, ctrId, verId. It calls openInRightPane
	    // with no loading message.
	    out.print(",\n                          ctrId,\n                          catId,\n                          verId,\n                          '0');\n            };\n\n            openInRightPane(action, msg);\n        }\n        catch(e)\n        {\n            alert(\"Error in editCategory: \" + e);\n        }\n    };\n\nLeftPaneCatalogExplorerHandlers.prototype.listItems = function (explorer, catId, ctgId, selId, ctrId, verId) {\n      try{\n          var action = function () {\n                  ");
	    out.print( "catitemlist_webaction");
	    out.print("(document.");
	    out.print( "catitemlist_webaction_form");
	    // The catalog-level menu sends every item that needs a target to the frame named
	    // "rightframe". Separators split the catalog-editing items from the preview, search, feed
	    // and rollback items.
	    out.print(", catId, ctgId, selId, ctrId, verId);\n          };\n\n          openInRightPane(action);\n      }\n      catch(e){alert(e);}\n};\n\n\nLeftPaneCatalogExplorerHandlers.prototype.showCtxMenu =\n    function (ctgExplorer) {\n        var menuItems =\n        [\n//         new ToggleTreeViewMenuItem(ctgExplorer),\n//        new MenuSeparator(),\n        new RichSearchMenuItem(ctgExplorer, getFrame(\"rightframe\")),\n        new EditCatalogAttributesMenuItem(ctgExplorer, getFrame(\"rightframe\")),\n        new EditCategoryTreeAttributesMenuItem(ctgExplorer, getFrame(\"rightframe\")),\n        new CatalogActivityMenuItem(ctgExplorer, getFrame(\"rightframe\")),\n        new EditCatalogViewsMenuItem(ctgExplorer, getFrame(\"rightframe\")),\n        new ViewCatalogInheritanceRulesMenuItem(ctgExplorer, getFrame(\"rightframe\")),\n        new MenuSeparator(),\n        new PreviewCatalogMenuItem(ctgExplorer, getFrame(\"rightframe\")),\n        new SearchCatalogMenuItem(ctgExplorer, getFrame(\"rightframe\")),\n        new CatDifferencesMenuItem(ctgExplorer, getFr");
	    // The category menu has item and category creation, then clipboard and removal actions,
	    // then refresh. The item-count menu, in the next chunk, offers only an edit-all action on
	    // the node.
	    out.print("ame(\"rightframe\")),\n        new FeedsMainMenuItem(ctgExplorer, getFrame(\"rightframe\")),\n        new SyndicationMainMenuItem(ctgExplorer, getFrame(\"rightframe\")),\n        new CatRollbackMenuItem(ctgExplorer, getFrame(\"rightframe\"))];\n        showMenu(menuItems);\n    };\n\n\n\nLeftPaneCatalogExplorerHandlers.prototype.showCategoryCtxMenu =\n    function(explorer, node) {\n        var catId = node.obj.id;\n        var isLeaf = node.obj.isLeafCategory();\n\n        var menuItems = [\n        new AddItemMenuItem(explorer, node),\n        new AddCategoryMenuItem(explorer, node),\n        new MenuSeparator(),\n        new CutCategoryMenuItem(node),\n        new CopyCategoryMenuItem(node),\n        new PasteCategoryMenuItem(node),\n        new InsertCategoryMenuItem(node),\n        new RemoveCategoryMenuItem(node),\n        new DeleteCategoryMenuItem(node),\n//        new MenuSeparator(),\n//        new BrowseInListViewMenuItem(node),\n        new MenuSeparator(),\n        new RefreshCategoryMenuItem(node)];\n\n        showMenu(menuItems);\n");
	    // The destroy handler removes this.container, so it relies on a container having been set
	    // on the handler object. The handlers instance is created once and shared by every catalog
	    // explorer. The newInstance factory post-increments Module.moduleId: if the counter is 3,
	    // the explorer is initialised with 3 and the counter becomes 4, so each explorer gets a
	    // distinct id.
	    out.print("    };\n\nLeftPaneCatalogExplorerHandlers.prototype.showItemCountCtxMenu =\n    function (explorer, node) {\n        var menuItems = [new EditAllMenuItem(node, getFrame(\"rightframe\"))];\n        showMenu(menuItems);\n    };\n\nLeftPaneCatalogExplorerHandlers.prototype.showItemCtxMenu =\n    function (explorer, node) {\n        var menuItems  = [\n        new CutItemMenuItem(node),\n        new CopyItemMenuItem(node),\n        new InsertCategoryMenuItem(node),\n        new RemoveItemMenuItem(node),\n        new DeleteItemMenuItem(node)];\n\n        showMenu(menuItems);\n    };\n\nLeftPaneCatalogExplorerHandlers.prototype.destroy =\n    function () {\n        this.container.remove();\n    };\n\n\nLeftPaneCatalogExplorerHandlers.instance = new LeftPaneCatalogExplorerHandlers();\n\nfunction LeftPaneCatalogExplorer()\n{\n}\n\nLeftPaneCatalogExplorer.newInstance =\n    function (name) {\n        var ctgExplorer = new CatalogExplorer();\n        ctgExplorer.init(Module.moduleId++, name);\n        ctgExplorer.setHandlers(LeftPaneCatalogExplorerHandlers");
	    // The category-tree handlers get their prototype from a catalog handlers instance.
	    // editItem, editCategory, listItems, the item menus and destroy are inherited, and only
	    // the two menus below are replaced. The tree's category menu passes its own localized
	    // label to AddCategoryMenuItem.
	    out.print(".instance);\n        return ctgExplorer;\n    };\n\n\nfunction LeftPaneCategoryTreeExplorer()\n{\n}\n\nfunction LeftPaneCategoryTreeExplorerHandlers()\n{\n}\n\nLeftPaneCategoryTreeExplorerHandlers.prototype = new LeftPaneCatalogExplorerHandlers();\n\nLeftPaneCategoryTreeExplorerHandlers.prototype.showCtxMenu = function (ctgExplorer) {\n    var menuItems = [//new ToggleTreeViewMenuItem(ctgExplorer),\n                     new EditCategoryTreeAttributesMenuItem(ctgExplorer, getFrame(\"rightframe\"))];\n    showMenu(menuItems);\n};\n\nLeftPaneCategoryTreeExplorerHandlers.prototype.showCategoryCtxMenu = function(ctgExplorer, node) {\n    var catId = node.obj.id;\n\n\t/* i18n_comments_out by devuser, 2004-07-17\n    var menuItems = [new AddCategoryMenuItem(ctgExplorer, node, GENERAL_INFO_ADD_CATEGORY_JS),\n                     new MenuSeparator(),\n                     new CutCategoryMenuItem(node),\n                     new CopyCategoryMenuItem(node),\n                     new PasteCategoryMenuItem(node),\n                     //new InsertCategoryM");
	    out.print("enuItem(node),\n                     new RemoveCategoryMenuItem(node),\n                     new DeleteCategoryMenuItem(node),\n//                     new MenuSeparator(),\n//                     new BrowseInListViewMenuItem(node),\n                     new MenuSeparator(),\n                     new RefreshCategoryMenuItem(node)];\n\t*/\n\t\n    var menuItems = [new AddCategoryMenuItem(ctgExplorer, node, LEFTPANECATALOGEXPLORER.ADD_CATEGORY_JS),\n                     new MenuSeparator(),\n                     new CutCategoryMenuItem(node),\n                     new CopyCategoryMenuItem(node),\n                     new PasteCategoryMenuItem(node),\n                     //new InsertCategoryMenuItem(node),\n                     new RemoveCategoryMenuItem(node),\n                     new DeleteCategoryMenuItem(node),\n//                     new MenuSeparator(),\n//                     new BrowseInListViewMenuItem(node),\n                     new MenuSeparator(),\n                     new RefreshCategoryMenuItem(node)];\n               ");
	    // The category-tree factory follows the same pattern as the catalog one: a fresh explorer,
	    // the next module id, and the shared handler instance. The organization handlers inherit
	    // from the catalog handlers in the same way. Their explorer menu keeps only the two
	    // attribute editors.
	    out.print("      \n                     \n    showMenu(menuItems);\n};\n\n\nLeftPaneCategoryTreeExplorerHandlers.instance = new LeftPaneCategoryTreeExplorerHandlers();\n\nLeftPaneCategoryTreeExplorer.newInstance =\n    function (name) {\n        var ctrExplorer = new CategoryTreeExplorer();\n        ctrExplorer.init(Module.moduleId++, name);\n        ctrExplorer.setHandlers(LeftPaneCategoryTreeExplorerHandlers.instance);\n        return ctrExplorer;\n    };\n\n\nfunction LeftPaneOrganizationExplorer()\n{\n}\n\nfunction LeftPaneOrganizationExplorerHandlers()\n{\n}\n\nLeftPaneOrganizationExplorerHandlers.prototype = new LeftPaneCatalogExplorerHandlers();\n\n\n// Some different choices for orgs\nLeftPaneOrganizationExplorerHandlers.prototype.showCtxMenu = function (explorer) {\n    var menuItems = [new EditCatalogAttributesMenuItem(explorer, getFrame(\"rightframe\")),\n                     new EditCategoryTreeAttributesMenuItem(explorer, getFrame(\"rightframe\"))];\n    showMenu(menuItems);\n};\n\n\nLeftPaneOrganizationExplorerHandlers.prototype.showCategoryCtxM");
	    // Organization nodes reuse the category menu items, but with an organization label and an
	    // extra add-user action. They keep the clipboard, removal and refresh entries.
	    out.print("enu = function(explorer, node) {\n    var catId = node.obj.id;\n    \n    /* i18n_comments_out by devuser, 2004-07-17\n    var menuItems = [new AddCategoryMenuItem(explorer, node, CATEGORY_INFO_ADD_ORGANIZATION_JS),\n                     new AddUserMenuItem(node),\n                     new MenuSeparator(),\n                     new CutCategoryMenuItem(node),\n                     new CopyCategoryMenuItem(node),\n                     new PasteCategoryMenuItem(node),\n                     //new InsertCategoryMenuItem(node),\n                     new RemoveCategoryMenuItem(node),\n                     new DeleteCategoryMenuItem(node),\n                     new MenuSeparator(),\n                     new RefreshCategoryMenuItem(node)];\n\t*/\n\t\n    var menuItems = [new AddCategoryMenuItem(explorer, node, LEFTPANECATALOGEXPLORER.ADD_ORGANIZATION_JS),\n                     new AddUserMenuItem(node),\n                     new MenuSeparator(),\n                     new CutCategoryMenuItem(node),\n                     new CopyCategoryMenuIte");
	    // Organization items are users. The menu always has cut, copy and remove, then exactly one
	    // status action chosen from node.obj.isDisabled: a disabled user gets set-active, any
	    // other user gets set-inactive. listItems here passes openInRightPane a URL string, where
	    // the inherited handler passes a function.
	    out.print("m(node),\n                     new PasteCategoryMenuItem(node),\n                     //new InsertCategoryMenuItem(node),\n                     new RemoveCategoryMenuItem(node),\n                     new DeleteCategoryMenuItem(node),\n                     new MenuSeparator(),\n                     new RefreshCategoryMenuItem(node)];\n\t\n    showMenu(menuItems);\n};\n\nLeftPaneOrganizationExplorerHandlers.prototype.showItemCtxMenu = function (explorer, node) {\n    var menuItems = [ new CutItemMenuItem(node),\n                      new CopyItemMenuItem(node),\n                      new RemoveItemMenuItem(node)];\n    //new DeleteItemMenuItem(node));\n    if (node.obj.isDisabled)\n    {\n        menuItems.push(new SetUserActiveMenuItem(node));\n    }\n    else\n    {\n        menuItems.push(new SetUserInactiveMenuItem(node));\n    }\n\n    showMenu(menuItems);\n};\n\n\n\nLeftPaneOrganizationExplorerHandlers.prototype.listItems = function (explorer, catId, ctgId, selId, ctrId, verId) {\n    try{\n           var action = \"/administration/displa");
	    // The user-list URL carries the category id as organization_id and the tree id as
	    // organization_tree_id. The empty item-count override means organization item-count nodes
	    // show no menu instead of the inherited edit-all one. The organization factory uses the
	    // same module-id and shared-handler pattern as the other two.
	    out.print("y_users.jsp?organization_id=\" + catId + \"&organization_tree_id=\" + ctrId;\n           openInRightPane(action);\n      }\n       catch(e){alert(e);}\n};\n\nLeftPaneOrganizationExplorerHandlers.prototype.showItemCountCtxMenu = function (explorer, node) {\n};\n\nLeftPaneOrganizationExplorerHandlers.instance = new LeftPaneOrganizationExplorerHandlers();\n\nLeftPaneOrganizationExplorer.newInstance =\n    function (name) {\n        var orgExplorer = new OrganizationExplorer();\n        orgExplorer.init(Module.moduleId++, name);\n        orgExplorer.setHandlers(LeftPaneOrganizationExplorerHandlers.instance);\n        return orgExplorer;\n    };\n");
	} catch( Throwable th ) {   
		while (out != null && out != __wl_originalOut) out = pageContext.popBody();	
	    ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(th); 
	}
    }
}
