/*
 * Serves a JavaScript script that defines Module, a registry of left-navigation panes, along with
 * helpers to list active panes, test for a pane type and refresh catalog-type explorers.
 * _jspService makes sure the session holds a shared context under "ctx". It then prints the script
 * in fixed chunks and splices in one server-resolved URL as the action of a hidden form. That form
 * targets a zero-size iframe, so toggling, removing or inserting a pane posts its state without
 * reloading the page. _isStale and _staticIsStale let the container test /js/module.jsp against
 * one fixed timestamp.
 */
package jsp_servlet._js;

import common.menu.Tools;

public final class __module extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    /**
     * Static page identifier for the module-state server; the same ResourceList constant builds
     * the form action URL below.
     */
    static int subMenu = common.locale.ResourceList.PAGE_OBJ_MODULE_STATE_SERVER;

    /**
     * The servlet context is cast to StaleChecker, and true comes back only when the container
     * reports /js/module.jsp stale against the fixed timestamp.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
        javax.servlet.jsp.PageContext pageContext = null;
        long lastModified = 0;

        if (checker.isResourceStale("/js/module.jsp", 1112126360000L,"7.0.2.0")) {
            return true;
        }

        return false;
    }

    /**
     * Static form of the same check, which takes the checker as an argument so no instance is
     * needed; resource and timestamp must stay equal to those in _isStale.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker){
        javax.servlet.jsp.PageContext pageContext = null;
        long lastModified = 0;

        if (checker.isResourceStale("/js/module.jsp", 1112126360000L,"7.0.2.0"))
            return true;

        return false;
    }

    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws java.io.IOException, javax.servlet.ServletException {
        getServletConfig().getServletContext();
        javax.servlet.jsp.PageContext pageContext = null;

        final __module page = this;

        

        // No error page, session enabled, an 8192-byte buffer and autoflush on, in the order
        // getPageContext takes its arguments.
        pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);

        javax.servlet.jsp.JspWriter out = pageContext.getOut();
        // Kept so the catch block can pop nested body writers back to the writer the page started
        // with.
        final javax.servlet.jsp.JspWriter __originalOut = out;
        // getSession(true) creates a session when none exists, so the context lookup below always
        // has a session to use.
        javax.servlet.http.HttpSession session = request.getSession(true);
        try {
            // The response opens with JavaScript line comments, so it is meant to be loaded as a
            // script, not as HTML.
            out.print("// Example Holdings Confidential\n// OCO Source Materials\n// 5724-I68.\n// (C) Copyright Example Holdings 2000, 2004 - All Rights Reserved.\n// US Government Users Restricted Rights - Use, duplication or disclosure \n// restricted by GSA ADP Schedule Contract with Example Holdings.\n\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n");

// Double-checked lookup: the plain read covers the usual case, and the session lock plus a second
// read make concurrent first requests store only one context per session.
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


            out.print("\n");
            out.print("\n");
            // The constructor prefixes the id and stores the object as a property of the Module
            // function itself, so Module doubles as the registry; for example, Module(5, ...)
            // becomes Module['module_5']. getActiveModules skips entries that remove has set to
            // null. refreshCatalogModule refreshes only the three explorer types whose
            // content.ctgId equals ctg_id.
            out.print("\nfunction Module(id, title, content)\n{\n    this.id = 'module_' + id;\n    Module[this.id] = this;\n    this.title = title;\n    this.content = content;\n    this.expanded = true;\n\n    this.type = content.TYPE;\n}\n\nfunction getActiveModules()\n{\n    var activeMods = new Array();\n    var count = 0;\n    for (mod in Module)\n    {\n        if (Module[mod] != null)\n            activeMods[count++] = Module[mod];\n    }\n    return activeMods;\n}\n\nfunction containsModule(type)\n{\n    var al = getActiveModules();\n    for (var i=0; i < al.length; i++)\n    {\n        var mod = al[i];\n        if (mod.type == type)\n            return true;\n    }\n    return false;\n}\n\nfunction refreshCatalogModule(ctg_id)\n{\n    var al = getActiveModules();\n    for (var i=0; i < al.length; i++)\n    {\n        var mod = al[i];\n        if (mod.type == \"CATALOGEXPLORER\" || mod.type == \"ORGANIZATIONEXPLORER\" || mod.type == \"CATEGORYTREEEXPLORER\" )\n        {\n            if (mod.content.ctgId == ctg_id)\n            {\n                mod.content.refresh();\n   ");
            // Element ids come from this.id: modulepane_<id> for the pane, <id>Tab3 for the
            // minimize icon and <id>Content for the body. The onclick handlers find the module
            // through the Module registry, so toggle and remove depend on these ids matching.
            out.print("         }\n        }\n    }\n}\n\nModule.prototype.toString =\n    function() {\n        var ctgId = this.ctgId;\n        var res =\n        \"<div id='modulepane_\" + this.id+\"'> \\n\" +\n        \"   <table cellspacing=\\\"2\\\" cellpadding=\\\"2\\\" border=\\\"0\\\"> \\n\" +\n        \"      <tr><td></td></tr>\\n\" +\n        \"      <tr><td></td></tr>\\n\" +\n        \"   </table> \\n\" +\n\n        \"   <table cellpadding=\\\"0\\\" cellspacing=\\\"0\\\" width=\\\"100%\\\" style='border-style:solid; border-width:1px; border-color:#5F7F9C'> \\n\" +\n        \"     <tr><td> \\n\" +\n        \"       <table border=\\\"0\\\" cellpadding=\\\"0\\\" cellspacing=\\\"0\\\" width=\\\"100%\\\" background=\\\"/images/newlook/leftnav_header_background.gif\\\"> \\n\" +\n        \"          <tr valign=\\\"middle\\\"> \\n \"+\n        \"             <td align=\\\"left\\\"><img id=\\\"\" + this.id + \"Tab3\\\" src=\\\"/images/newlook/leftnav_minimize.png\\\" alt=\\\"\\\" border=\\\"0\\\" style=\\\"cursor:hand;\\\" onclick=\\\"Module['\"+this.id+\"'].toggle();\\\"></td> \\n\" +\n        \"             <td align=\\\"left\\\"><img src=\\\"/images/newlook/left");
            out.print("nav_close.png\\\" alt=\\\"\\\" border=\\\"0\\\" style=\\\"cursor:hand;\\\" onclick=\\\"Module['\" + this.id + \"'].remove();\\\"></td> \\n\" +\n        \"             <td align=\\\"left\\\" height=\\\"16\\\" nowrap> \\n\"+\n        \"                 <font style='font-size:11px' color=\\\"#F2F0E6\\\"> \\n\" +\n        \"                   &nbsp;<B>\"+this.title+\"</B> \\n \"+\n        \"                 </font>  \\n\"+\n        \"             </td> \\n\"+\n        \"             <td width=100%><font size=1>&nbsp;</font></td>\\n\" +\n        \"          </tr> \\n\"+\n        \"          <tr><td colspan='4' bgcolor='#000000'></td></tr> \\n\"+\n        \"       </table> \\n\"+\n        \"<div id=\\\"\" + this.id + \"Content\\\" style=\\\"width:100%;\\\">\";\n        res += this.content.toString();\n        res +=\n        \"</div> \\n\" +\n        \"     </td></tr> \\n\" +\n        \"     <tr bgcolor='#5F7F9C'><td></td></tr>\\n\" +\n        \"     <tr bgcolor='#5F7F9C'><td></td></tr>\\n\" +\n        \"  </table> \\n\" +\n        \"</div> \\n\";\n        return res;\n    };\n\nModule.prototype.toggle =\n    function() {\n      ");
            // toggle flips expanded, hides or shows the content div and swaps the icon, then posts
            // "min" or "max" with the type and content.saveParams(). bMO is false here, so the
            // plain .png icons are chosen. If either element is missing it returns before posting,
            // after expanded has already flipped.
            out.print("  var bOn = !this.expanded;\n        this.expanded = bOn;\n        var bMO = false;\n        var expandedState;\n        var oContent = document.all.item(this.id+\"Content\");\n        var oImage   = document.all.item(this.id+\"Tab3\");\n        if (!oContent || !oImage) return;\n\n        if (bOn == false)\n        {\n            expandedState = \"min\";\n            oContent.style.display = \"none\";\n            oImage.src = \"/images/newlook/leftnav_maximize\" + (bMO? \"_mo.png\" : \".png\");\n        }\n        else\n        {\n            expandedState = \"max\";\n            oContent.style.display = \"\";\n            oImage.src = \"/images/newlook/leftnav_minimize\" + (bMO? \"_mo.png\" : \".png\");\n        }\n        var f = document.module_state_server_form;\n        f.doit.value = expandedState;\n        f.module_type.value = this.type;\n        f.save_param.value = this.content.saveParams();\n        f.submit();\n\n    };\n\n\nModule.prototype.remove =\n    function () {\n        var elmtoremove = document.getElementById('modulepane_' + this.id);\n    ");
            // remove detaches the pane and nulls its registry entry so getActiveModules drops it,
            // then posts 'remove'. insert only posts 'add'. All three functions need the form
            // written below to exist before they run.
            out.print("    if (elmtoremove == null)\n        { return; }\n\n        elmtoremove.removeNode(true);\n        Module[this.id] = null;\n        var f = document.module_state_server_form;\n        f.doit.value = 'remove';\n        f.module_type.value = this.type;\n        f.save_param.value = this.content.saveParams();\n        f.submit();\n    };\n\nModule.prototype.insert =\n    function () {\n        var f = document.module_state_server_form;\n        f.doit.value = 'add';\n        f.module_type.value = this.type;\n        f.save_param.value = this.content.saveParams();\n        f.submit();\n    };\n\n\ndocument.write(\"<form name='module_state_server_form' id='module_state_server_form' action='");
            // The module-state page URL, resolved through the session context, becomes the form
            // action.
            out.print( String.valueOf(Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_MODULE_STATE_SERVER)) );
            // The hidden field names match the ones the module functions fill. Because the form
            // targets the zero-size iframe, each submission loads there and the main page stays
            // put.
            out.print("' target='iframe_module_state_server'> \\n\");\ndocument.write(\"   <input type=hidden name='doit'> \\n\");\ndocument.write(\"   <input type=hidden name='module_type'> \\n\");\ndocument.write(\"   <input type=hidden name='save_param'> \\n\");\ndocument.write(\"   <input type=hidden name='expanded'> \\n\");\ndocument.write(\"</form> \\n\");\n\ndocument.write(\"<iframe name='iframe_module_state_server' application=yes height='0' width='0'></iframe>\");\n\n");
        }
        catch( Throwable t ) {
            // Pops any body writers pushed during the page until the original writer is current,
            // then passes the exception to the page context.
            while ((out != null) && (out != __originalOut)) 
                out = pageContext.popBody();  
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
        }

    }
}
