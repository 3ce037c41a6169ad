/*
 * Sends the browser a script that defines DocNode, a tree node for browsing a document store,
 * built on TreeNode's prototype. Each node holds a name, a type that defaults to "d", a children
 * array, and flags for expansion and population. The script is written in three consecutive prints
 * that join into one text, so where the prints split carries no meaning. Nodes depend on their
 * tree's container: its id keys the DocStoreExplorer lookup in click handlers, and its list method
 * is called when populate runs. Before printing, the session is given a context object if it lacks
 * one.
 */
package jsp_servlet._js._modules;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public final class __docNode extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator
{



/**
 * Reports whether the page's source resource has changed since the fixed timestamp, using the
 * servlet context as the checker.
 */
public   boolean _isStale()
{
	weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
	long _oldTime;

    _oldTime = 1112126360000L;
    if (checker.isResourceStale("/js/modules/docNode.jsp", _oldTime, "7.0.2.0")) return true;
    return false;
}
/**
 * Runs the same test as _isStale for callers that already hold a checker and have no instance.
 */
public   static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker)
{
	long _oldTime;

    _oldTime = 1112126360000L;
    if (checker.isResourceStale("/js/modules/docNode.jsp", _oldTime, "7.0.2.0")) return true;
    return false;
}
public   void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException
{
	getServletConfig().getServletContext();
	PageContext pageContext = null;
	// Unlike the include pages, this page sets no Content-Type or Cache-Control header itself.
	pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response,null, true, 8192, true);
	JspWriter out = pageContext.getOut();
	JspWriter _originalOut = out;
	HttpSession session = request.getSession(true);

	try{

      	// These lines open the served script and reach the browser as ordinary JavaScript
      	// comments.
      	out.print("// Northwind Confidential\n// OCO Source Materials\n// 5724-I68.\n// (C) Copyright Northwind Ltd. 2000, 2004 - All Rights Reserved.\n// US Government Users Restricted Rights - Use, duplication or disclosure \n// restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n");
   
// The null test is repeated inside the session lock so that concurrent first requests store only
// one context.
if ((common.context.AustinContext) session.getAttribute("ctx") == null)
{
    synchronized(session)
    {
        if ((common.context.AustinContext) session.getAttribute("ctx") == null)
        {
            session.setAttribute("ctx", new common.context.AustinContext());
        }
    }
}

      	// Type "d" renders a link that browses the directory and "f" a link that browses the file;
      	// any other type renders the bare name. The name shows as text (its &, < and > escaped) while
      	// getPath keeps it as it is. Only "d" nodes are non-leaf and get folder icons.
      	// populate sets _isPopulated before calling list.
      	out.print("\n\n\nfunction DocNode(name)\n{\n    this.name = name;\n\n    this._isPopulated = false;\n    this.isExpanded = false;\n    this.type = \"d\";\n    this.children = [];\n}\n\nDocNode.prototype = new TreeNode();\n\n\nDocNode.prototype.init =\n    function(obj) {\n    this.baseInit(obj);\n }\n\nDocNode.prototype.baseInit =\n    function(obj) {\n    this.name = obj;\n    this.isExpanded = false;\n}\n\nDocNode.prototype.setType =\n    function (type) {\n        this.type = type;\n    };\n\nDocNode.prototype.toString =\n    function() {\n        var s = \"\";\n        var name = String(this.name).replace(/&/g, \"&amp;\").replace(/</g, \"&lt;\").replace(/>/g, \"&gt;\");\n        if(this.type == \"d\")\n        {\n            var re = new RegExp(\"[\\\"]\", \"g\");\n            var escapedPath = this.getPath().replace(re, \"\\\\\\\"\");\n            s = \"<a href='' onclick='var explorer = DocStoreExplorer[\" + this.tree.container.id + \"]; var node = explorer.tree.getNode(\\\"\"+this.eltId+\"\\\"); explorer.browseDirectory(node); return false;'>\" + name + \"</a>\";\n        }\n        else if(this.type == \"f\")\n        {\n            var re = new RegExp(\"[\\\"]\", \"g\");\n            var escapedP");
      // For "d" and "f" nodes, the onclick finds the explorer by the tree container's id and the
      // node by its eltId, then calls browseDirectory or browseFile and returns false so the empty
      // href is not followed. isLeaf and getIcon both key on type "d": a directory shows an open
      // or closed folder depending on isExpanded, and every other type shows a paper icon. init
      // only delegates to baseInit, which resets the name and collapses the node but leaves the
      // type and children untouched.
      out.print("ath = this.getPath().replace(re, \"\\\\\\\"\");\n            s = \"<a href='' onclick='var explorer = DocStoreExplorer[\" + this.tree.container.id + \"]; var node = explorer.tree.getNode(\\\"\"+this.eltId+\"\\\"); explorer.browseFile(node); return false;'>\" + name + \"</a>\";\n        }\n        else\n        {\n            s = name;\n        }\n\n        return s;\n    };\n\nDocNode.prototype.isLeaf =\n    function () {\n        // is a leaf if if aint a directory\n        return this.type != \"d\";\n    };\n\nDocNode.prototype.getIcon =\n    function () {\n        if(this.type == \"d\")\n        {\n            return this.isExpanded ? TrigoTree.IMG_FOLDER_EXPANDED : TrigoTree.IMG_FOLDER;\n        }\n        else\n        {\n            return TrigoTree.IMG_PAPER;\n        }\n    };\n\n DocNode.prototype.populate =\n     function () {\n         this._isPopulated = true;\n         this.tree.container.list(this);\n     };\n\nDocNode.prototype.getPath =\n    function() {\n        var n = this;\n        var path = \"\";\n        while(n.parent)\n        {\n        ");
      // getPath walks up the parent links, prepending each name with a slash, and stops at the
      // node that has no parent, so the root's own name is left out: for root, then "docs", then
      // "a.txt" it returns "docs/a.txt", and the root itself gives "".
      out.print("    path = n.name + (path != \"\" ? '/' + path : \"\");\n            n = n.parent;\n        }\n\n        return path;\n    };\n\nDocNode.prototype.isPopulated =\n    function () {\n        return this._isPopulated;\n    };\n");
   
}
catch(Throwable t)
{
	// remove out if not the original out
	while (out != null && out != _originalOut)
		out = pageContext.popBody();
	// Any body writers pushed during the page are popped first, so the exception is reported
	// through the page's own writer.
	pageContext.handlePageException(t);
}

}
}
