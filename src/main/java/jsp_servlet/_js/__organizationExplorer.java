/*
 * Serves a JavaScript script that specializes the catalog explorer for organizations and their
 * users. OrganizationExplorer, OrganizationExplorerSearch and OrganizationExplorerConf take their
 * prototypes from new CatalogExplorer, CatalogExplorerSearch and CatalogExplorerConf instances, so
 * those constructors must already be defined when this script runs. _jspService sets a UTF-8
 * content type and ensures a session context under "ctx". It uses that context to insert two
 * localized names into otherwise fixed script text. The staleness methods test
 * /js/organizationExplorer.jsp against a fixed timestamp.
 */
package jsp_servlet._js;

public final class __organizationExplorer extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    /**
     * True only when the container reports /js/organizationExplorer.jsp stale against the fixed
     * timestamp.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
        javax.servlet.jsp.PageContext pageContext = null;
        long lastModified = 0;

        if (checker.isResourceStale("/js/organizationExplorer.jsp", 1112126360000L,"7.0.2.0")) {
            return true;
        }

        return false;
    }

    /**
     * Static twin of _isStale; its resource path and timestamp must match that method's.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker){
        javax.servlet.jsp.PageContext pageContext = null;
        long lastModified = 0;

        if (checker.isResourceStale("/js/organizationExplorer.jsp", 1112126360000L,"7.0.2.0"))
            return true;

        return false;
    }

    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws java.io.IOException, javax.servlet.ServletException {
        getServletConfig().getServletContext();
        javax.servlet.jsp.PageContext pageContext = null;

        final __organizationExplorer page = this;

        

        // Same page-context settings as the other script pages: session on, 8192-byte buffer,
        // autoflush.
        pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        // The content type is set both as a raw header and through setContentType, in each case
        // text/html in UTF-8, so the localized messages spliced below are encoded as UTF-8.
        response.setHeader("Content-Type", "text/html; charset=UTF-8");

        javax.servlet.jsp.JspWriter out = pageContext.getOut();
        final javax.servlet.jsp.JspWriter __originalOut = out;
        javax.servlet.http.HttpSession session = request.getSession(true);
        try {
            
            response.setContentType("text/html;charset=UTF-8");
            out.print("// Example Holdings Confidential\n// OCO Source Materials\n// 5724-I68.\n// (C) Copyright Example Holdings 2000, 2004 - All Rights Reserved.\n// US Government Users Restricted Rights - Use, duplication or disclosure \n// restricted by GSA ADP Schedule Contract with Example Holdings.\n\n");

// Double-checked lookup under the session lock, so concurrent first requests create only one
// context per session.
common.context.AustinContext ctx = 
       (common.context.AustinContext) session.getAttribute("ctx");
       if ( ctx == null ) {
          synchronized(session) {
                 ctx = (common.context.AustinContext)session.getAttribute("ctx");
                 if ( ctx == null ) {
                        ctx = new common.context.AustinContext();
                        session.setAttribute("ctx", ctx);
                 }
          }
       }


            out.print("\n\n");
            out.print("\n");
            // catalog_type and module_url bind every server call this explorer makes to the
            // ORGANIZATION catalog type on catalogExplorerServer.jsp.
            out.print("\n\n\n<!-- i18n_begin by asmith, 2004-07-17 -->\n\n\nfunction OrganizationExplorer()\n{\n}\n\nOrganizationExplorer.prototype = new CatalogExplorer();\n\nOrganizationExplorer.prototype.catalog_type = \"ORGANIZATION\";  // either CATALOG or ORGANIZATION from CatalogTypeEnum\nOrganizationExplorer.prototype.module_url = \"/ccd_content/catalogExplorerServer.jsp?catalogType=ORGANIZATION\";  // either CatalogExplorer or OrganizationExplorer\n//i18n_begin\n//OrganizationExplorer.prototype.itemNameLowerCase = \"user\";\nOrganizationExplorer.prototype.itemNameLowerCase = \"");
            // The localized user label, resolved through the session context, is written inside a
            // double-quoted script string as itemNameLowerCase.
            out.print( String.valueOf(ctx.getMessage(common.locale.ResourceList.ADMIN_INFO_USERNAME).toString()) );
            out.print("\";\n//i18n_end\n\n\nOrganizationExplorer.prototype.type = Module.ORGANIZATION_EXPLORER;\n//i18n_begin\n//OrganizationExplorer.prototype.categoryNameLowerCase = \"organization\";\nOrganizationExplorer.prototype.categoryNameLowerCase = \"");
            // The localized organization label becomes categoryNameLowerCase in the same way.
            out.print( String.valueOf(ctx.getMessage(common.locale.ResourceList.CATALOGTYPEENUM_ENUM_STR_ORGANIZATION).toString()) );
            // The search labels read the ORGANIZATIONEXPLORER object, which some earlier script
            // must define. init runs baseInit first, then builds the search and conf objects, each
            // wired back to this explorer.
            out.print("\";\n//i18n_end\n\n\nfunction OrganizationExplorerSearch()\n{\n}\n\nOrganizationExplorerSearch.prototype = new CatalogExplorerSearch();\nOrganizationExplorerSearch.prototype.modifyItemWebaction = \"modifyuserindataentryscreen_webaction\";\n/* i18n_comment_out by asmith, 2004-07-17\nOrganizationExplorerSearch.prototype.categoryObjectName = GENERAL_INFO_ORGANIZATIONS_JS;\nOrganizationExplorerSearch.prototype.itemObjectName = GENERAL_INFO_USERS_JS;\n\nOrganizationExplorerSearch.prototype.itemSearchLabel = GENERAL_INFO_USER_SEARCH_JS;\n*/\n\nOrganizationExplorerSearch.prototype.categoryObjectName = ORGANIZATIONEXPLORER.ORGANIZATIONS_JS;\nOrganizationExplorerSearch.prototype.itemObjectName = ORGANIZATIONEXPLORER.USERS_JS;\n\nOrganizationExplorerSearch.prototype.itemSearchLabel = ORGANIZATIONEXPLORER.USER_SEARCH_JS;\n\n\n OrganizationExplorer.prototype.init =\n     function(id, ctgName)\n {\n     this.baseInit(id, ctgName);\n     this.search = new OrganizationExplorerSearch();\n     this.search.init(this);\n     this.conf = new OrganizationExplore");
            out.print("rConf();\n     this.conf.start_up(this);\n }\n\n\n\nOrganizationExplorer.prototype.getEditItemFunction =\n       function (ctgId, itmId, ctrId, verId, catId) {\n            var action = function () {\n                ");
            // The closure calls a page function named by this webaction string.
            out.print(String.valueOf("modifyuserindataentryscreen_webaction"));
            out.print("\n                ( document.");
            // The form name is the same string plus "_form", so function and form stay paired. The
            // call passes the form, ctgId, itmId, verId, ctrId, '0' and catId in that order.
            out.print(String.valueOf("modifyuserindataentryscreen_webaction" + "_form"));
            // Modify, delete and add read the matching this.security flags. Recategorizing is
            // refused for a non-leaf node when tree.isUsersOnlyOnLeaves is set. Otherwise it is
            // allowed only on CONST_MAX_VERSION and when the parent is not the unassigned
            // category.
            out.print(" ,\n                  ctgId, itmId, verId, ctrId, '0', catId); };\n            return action;\n       }\n\n\nOrganizationExplorer.prototype.isActionModifyItemsAllowed =\n    function (node) {\n       actionAllowed =  this.security.modifyUsers;\n       return actionAllowed;\n    }\n\nOrganizationExplorer.prototype.isActionDeleteItemsAllowed =\n    function (node) {\n      actionAllowed =  this.security.deleteUsers;\n       return actionAllowed;\n    }\n\nOrganizationExplorer.prototype.isActionAddItemsAllowed =\n    function (node) {\n      actionAllowed =  this.security.addUsers;\n      //alert(\"OrganizationExplorer.prototype.isActionAddItemsAllowed = \" + actionAllowed);\n      return actionAllowed;\n    }\n\nOrganizationExplorer.prototype.isActionRecategorizeItemsAllowed =\n    function (node) {\n         if(!node.isLeaf() && this.tree.isUsersOnlyOnLeaves)\n         {\n            return false;\n         }\n\n         if(this.verId == CONST_MAX_VERSION\n               && node.parent.dbId != CatalogExplorer.UNASSIGNED_CATEGORY_ID)     // can'");
            // getMoniker yields, for example, "OrganizationExplorer::Sales" for ctgName "Sales".
            // setUserActive acts only when checkLock() returns true: it shows a modeless progress
            // dialog, then points the hidden server frame at module_url.
            out.print("t recategorize unassigned USERS\n         {\n           return this.security.recategorizeUsers;\n         }\n         else\n         {\n             return false;\n         }\n    }\n\n\n\nOrganizationExplorer.prototype.getTitle =\n    function () {\n    \t// i18n_comment_out by asmith, 2004-07-17\n        //return \"\" + GENERAL_INFO_ORGANIZATION_JS + \" [\" + this.ctgName + \"]\";\n        return \"\" + ORGANIZATIONEXPLORER.ORGANIZATION_JS + \" [\" + this.ctgName + \"]\";\n    };\n\nOrganizationExplorer.prototype.getMoniker =\n    function () {\n        return \"OrganizationExplorer::\" + this.ctgName;\n    };\n\nOrganizationExplorer.prototype.setUserActive=\n    function(userId, catId, active){\n        if(this.checkLock())\n        {\n            var msg = encode_utf8(\"Setting user to \" + (active == \"Y\" ? \"active\" : \"inactive\"));\n            this.modal = window.showModelessDialog(\"/utils/delete.jsp?msg=\"+msg,\"\",\"status:no;help:no;dialogWidth:350px;dialogHeight:170px\");\n            window.frames[this.SERVER_NAME].location = this.module_url + \"&doit=");
            // Example: userId 42, catId 7 and active "N" append "&itemId=42&catId=7&active=N"
            // after doit and getQueryString(). onSetUserActive is the reply callback: it marks the
            // user disabled when active is "N" and re-renders it. It closes the dialog in finally
            // even if rendering throws. newTreeSpecial makes the tree build OrgNode instances.
            out.print("SET_USER_ACTIVE&\" + this.getQueryString() + \"&itemId=\" + userId + \"&catId=\" + catId + \"&active=\"+active;\n        }\n    };\n\n\nOrganizationExplorer.prototype.onSetUserActive =\n    function(itmId, itmParentId, active, errMsg) {\n        try\n        {\n            if(!this.errorOccurred(errMsg))\n            {\n                var parent = this.treeModel.getCategory(itmParentId);\n                var user = this.treeModel.getItem(itmId);\n                user.isDisabled = (active==\"N\");\n                this.treeModel.renderNodes(user);\n            }\n        }\n        finally\n        {\n            if(this.modal) { this.modal.close(); this.modal = null;}\n        }\n    };\n\n\n\nOrganizationExplorer.prototype.newTreeSpecial =\n    function () {\n        this.tree.Node = OrgNode;\n}\n\n\n\nOrganizationExplorerSearch.prototype.isCategorySearch =\n    function() {\n       return (this.searchSelectName==this.SEARCH_COLUMNS_CATEGORY_ID);\n       }\n\n\nOrganizationExplorerSearch.prototype.getSearchColumns =\n    function() {\n    if (this.isCateg");
            // A category search returns the selected column value, and an item search returns an
            // empty column string. The conf overrides make initSelection a no-op and hide item
            // selection and the category tree dropdown. The category search menu offers only "Add
            // Organization".
            out.print("orySearch())\n    {\n      return getSelectedValue(document.getElementById(this.searchSelectName)).value;\n    }\n    else\n    {\n      return \"\";\n    }\n }\n\nOrganizationExplorerSearch.prototype.getRowWithColumnsToSearchOnForItem =\n    function() {\n        var searchFormName = \"search_form_\" +this.explorer.id;\n        return  \"\\n\" + \"                <div id='\" + this.SEARCH_FIELDS_ITEM_ELT_ID + \"' style='display: block' > \"\n        + \"\\n\" + \"                </div> \";\n    }\n\n\n\n\n\nfunction OrganizationExplorerConf()\n{\n}\n\n\nOrganizationExplorerConf.prototype = new CatalogExplorerConf();\n\nOrganizationExplorerConf.prototype.initSelection =\n    function(selections) {\n    };\n\nOrganizationExplorerConf.prototype.showItemSelection =\n    function() {\n    return false;\n    }\n\nOrganizationExplorerConf.prototype.showCategoryTreeDropDown =\n    function() {\n    return false;\n    }\n\nOrganizationExplorer.prototype.showCatSearchCtxMenu = function (catId) {\n    showMenu([new AddCategoryMenuItem(this, catId, \"Add Organization\")]);\n};\n\n\n\n");
            out.print("\n\n\n\n\n\n\n\n\n\n\n\n\n");
        }
        catch( Throwable t ) {
            // Pops nested body writers back to the original one, then hands the exception to the
            // page context.
            while ((out != null) && (out != __originalOut)) 
                out = pageContext.popBody();  
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
        }

    }
}
