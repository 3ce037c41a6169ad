/*
 * Serves a short JavaScript script that defines OrgNode, an organization-tree node whose prototype
 * is a CatNode instance, so CatNode must be defined first. Each node is typed as "organization"
 * when it is a category and "user" otherwise. _jspService ensures a session context under "ctx"
 * before printing fixed text. The staleness methods test /js/organizationExplorerNode.jsp against
 * a fixed timestamp.
 */
package jsp_servlet._js;

public final class __organizationExplorerNode extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    /**
     * True only when the container reports /js/organizationExplorerNode.jsp stale against the
     * fixed timestamp.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
        javax.servlet.jsp.PageContext pageContext = null;
        long lastModified = 0;

        if (checker.isResourceStale("/js/organizationExplorerNode.jsp", 1112126360000L,"7.0.2.0")) {
            return true;
        }

        return false;
    }

    /**
     * Static twin of _isStale; keep its path and timestamp in step with that method.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker){
        javax.servlet.jsp.PageContext pageContext = null;
        long lastModified = 0;

        if (checker.isResourceStale("/js/organizationExplorerNode.jsp", 1112126360000L,"7.0.2.0"))
            return true;

        return false;
    }

    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws java.io.IOException, javax.servlet.ServletException {
        getServletConfig().getServletContext();
        javax.servlet.jsp.PageContext pageContext = null;

        final __organizationExplorerNode page = this;

        

        pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);

        javax.servlet.jsp.JspWriter out = pageContext.getOut();
        final javax.servlet.jsp.JspWriter __originalOut = out;
        javax.servlet.http.HttpSession session = request.getSession(true);
        try {
            out.print("// Example Holdings Confidential\n// OCO Source Materials\n// 5724-I68.\n// (C) Copyright Example Holdings 2000, 2004 - All Rights Reserved.\n// US Government Users Restricted Rights - Use, duplication or disclosure \n// restricted by GSA ADP Schedule Contract with Example Holdings.\n\n");

// Double-checked creation under the session lock stores at most one context per session.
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
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            // init calls baseInit before reading isCategory, which the base init is expected to
            // set. getIcon gives TrigoTree.IMG_ORG to direct children of the root, whose parent
            // has no parent. For example, in root → A → B, A gets the org icon and B asks its obj
            // for an icon based on isExpanded.
            out.print("\n\nfunction OrgNode() {\n}\n\nOrgNode.prototype = new CatNode();\n\nOrgNode.prototype.init =\n    function(obj) {\n        this.baseInit(obj);\n\n        if(this.isCategory)\n        {\n            this.type = \"organization\";\n        }\n        else\n        {\n            this.type = this.itemType;\n        }\n    };\n\nOrgNode.prototype.itemType = \"user\";\n\nOrgNode.prototype.getIcon =\n    function () {\n    var result;\n    var hasRootNodeAsParent = (this.parent != null && this.parent.parent == null );\n    if (hasRootNodeAsParent)\n    {\n       result = TrigoTree.IMG_ORG;\n    }\n    else\n    {\n        result = this.obj.getIcon(this.isExpanded);\n     }\n     return result;\n    };\n\n");
        }
        catch( Throwable t ) {
            // Restores the original writer, then lets the page context handle the exception.
            while ((out != null) && (out != __originalOut)) 
                out = pageContext.popBody();  
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
        }

    }
}
