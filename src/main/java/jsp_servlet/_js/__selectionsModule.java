/*
 * Serves JavaScript for a selections side panel: a SelectionsModule that inherits from Module, an
 * edit context-menu item, and a Selection record. _jspService sets a UTF8 HTML content type, makes
 * sure the session holds "ctx", and then prints the script. Server values are filled in along the
 * way: page URLs from Tools.getURL, the database codes of the static and dynamic selection types,
 * and a localized edit label. The module's toString builds hidden forms, and its methods submit
 * them into rightframe or a hidden iframe. The staleness methods check "/js/selectionsModule.jsp"
 * for the container.
 */
package jsp_servlet._js;

import common.context.AustinContext;
import common.enum_.gen.SelectionTypeEnum;
import common.locale.ResourceList;
import common.menu.Tools;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;

/**
 * Contains the main client side logic for the Selections module. Maintains one instance of Selections
 * module and has refresh(), preview(), editSelection(), etc. methods.
 */
@SuppressWarnings("serial")
public final class __selectionsModule
  extends weblogic.servlet.jsp.JspBase
  implements weblogic.servlet.jsp.StaleIndicator
{
  static int subMenu = ResourceList.PAGE_OBJ_MODULE_STATE_SERVER;


  /**
   * Asks the container's StaleChecker whether the source page changed relative to the recorded
   * timestamp.
   */
  public boolean _isStale()
  {
    weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) ((javax.servlet.jsp.HttpJspPage) this).getServletConfig().getServletContext();
    javax.servlet.jsp.JspFactory __jspxFactory = null;
    long lastModified = 0;
    if (checker.isResourceStale("/js/selectionsModule.jsp", 1112126360000L, "7.0.2.0"))
      return true;
    else
      return false;
  }


  /**
   * Static form of the same check; it must name the same resource and values as _isStale.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker)
  {
    javax.servlet.jsp.JspFactory __jspxFactory = null;
    long lastModified = 0;
    if (checker.isResourceStale("/js/selectionsModule.jsp", 1112126360000L, "7.0.2.0"))
      return true;
    else
      return false;
  }


  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException
  {
    ((javax.servlet.jsp.HttpJspPage) this).getServletConfig().getServletContext();
    javax.servlet.jsp.JspFactory __jspxFactory = null;
    __selectionsModule page = this;
    javax.servlet.jsp.PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    response.setHeader("Content-Type", "text/html; charset=UTF8");

     JspWriter out = pageContext.getOut();
    JspWriter _jspx_originalOut = out;
    // getSession(true) creates a session when needed, so the session lookups below always have a
    // session to work on.
    HttpSession session = request.getSession(true);

    try{
      response.setContentType("text/html;charset=UTF8");
      out.print("// ExampleSoft Confidential\n// OCO Source Materials\n// 5724-I68.\n// (C) Copyright ExampleSoft 2000, 2004 - All Rights Reserved.\n// US Government Users Restricted Rights - Use, duplication or disclosure \n// restricted by GSA ADP Schedule Contract with ExampleSoft.\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n");
      HttpSession ses;
      AustinContext ctx = null;
      ses = session;
      // Double-checked creation under the session lock, so concurrent requests in one session
      // share a single context.
      ctx = (AustinContext) ses.getAttribute("ctx");
      if (ctx == null) 
      {
        synchronized(ses)
        {
           ctx = (AustinContext) ses.getAttribute("ctx");
           if (ctx == null)
           { 
              ctx = new AustinContext();
              ses.setAttribute("ctx", ctx);
           }
        }
      }

      out.print("\n\n");
      // The constructor stores itself in SelectionsModule.instance, so the last module built is
      // the one the static refresh link reaches. The prototype is a new Module, so Module must
      // exist before this script runs. saveParams returns "", so the module saves no parameters.
      out.print("\n\nfunction SelectionsModule()\n{\n    SelectionsModule.instance = this;\n    this.TYPE = \"SELECTIONS\";\n}\n\n// extends Module\nSelectionsModule.prototype = new Module();\n\nSelectionsModule.prototype.saveParams =\n    function() {\n        return \"\";\n    };\n\nSelectionsModule.prototype.getTitle =\n    function() {\n    \t// i18n_comment_out by devuser, 2004-07-17\n        //return GENERAL_INFO_SELECTIONS_JS;\n        return SELECTIONSMODULE.SELECTIONS_JS;\n    };\n\nSelectionsModule.prototype.getMoniker =\n    function() {\n        return \"Selections\";\n    };\n\nSelectionsModule.prototype.toString =\n    function () {\n\n        var server =\n        \"<form method='post' name='cat_preview_form' action='");
      // This URL becomes the action of cat_preview_form; preview fills in selection_id and submits
      // the form into rightframe.
      out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_PREVIEW_SELECT)));
      // selection_form starts with an empty action; editSelection sets it for each selection type.
      // selection_modules_form posts to selectionServer.jsp into a zero-size iframe, so refreshing
      // does not replace the visible page. The commented-out block inside this string is emitted
      // as a JavaScript comment and never runs.
      out.print("' target=rightframe > \\n\" +\n        \"   <input type=hidden name=selection_id value=''> \\n\" +\n        \"</form> \\n\" +\n\n        \"<form target=rightframe method=post name=selection_form action=''> \\n\" +\n        \"    <input type=hidden name=doit> \\n\" +\n        \"    <input type=hidden name=selection_name> \\n\" +\n        \"    <input type=hidden name=selection_id> \\n\" +\n        \"    <input type=hidden name=ctg_id> \\n\" +\n        \"    <input type=hidden name=ctg_version> \\n\" +\n        \"</form> \\n\" +\n\n        \" <form method='post' name='selection_modules_form' action='/utils/selectionServer.jsp' target='iframe_selection_server'> \\n\" +\n        \"   <input type=hidden name=doit> \\n\" +\n        \" </form> \\n\" +\n        \"  <iframe name=\\\"iframe_selection_server\\\" application=yes height=\\\"0\\\" width=\\\"0\\\"></iframe>\\n\";\n\n\t\t/* i18n_comment_out by devuser, 2004-07-17\n\t        var selectionsBody =\n\t        \"<div id=selections_main_div> \" + GENERAL_INFO_LOADING_JS + \" </div> \\n\" +\n\t        \"<table border='0' cellspacing='0' cellpadding=");
      // selections_main_div shows the loading text until setContent replaces its innerHTML;
      // refresh submits selection_modules_form with doit "view".
      out.print("'0'> <tr> \\n\" +\n\t        \" <td> \\n\" +\n\t        \"   &nbsp;&nbsp;<a href='javascript:SelectionsModule.instance.refresh()'><img border=0 alt=\\\"\" + GENERAL_INFO_REFRESH_JS + \"\\\" src=\\\"/images/newlook/refresh.png\\\"></a>\\n\" +\n\t        \" </td> \\n\" +\n\t        \" </tr></table> \\n\";\n\t\t*/\n\t\t\n\t\t    var selectionsBody =\n\t        \"<div id=selections_main_div> \" + SELECTIONSMODULE.LOADING_JS + \" </div> \\n\" +\n\t        \"<table border='0' cellspacing='0' cellpadding='0'> <tr> \\n\" +\n\t        \" <td> \\n\" +\n\t        \"   &nbsp;&nbsp;<a href='javascript:SelectionsModule.instance.refresh()'><img border=0 alt=\\\"\" + SELECTIONSMODULE.REFRESH_JS + \"\\\" src=\\\"/images/newlook/refresh.png\\\"></a>\\n\" +\n\t        \" </td> \\n\" +\n\t        \" </tr></table> \\n\";\n\t\t\n        return server + selectionsBody;\n    };\n\nSelectionsModule.prototype.setContent =\n    function(div_content) {\n        document.getElementById(\"selections_main_div\").innerHTML = div_content;\n    };\n\n\nSelectionsModule.prototype.refresh =\n    function() {\n        var f = document.selectio");
      out.print("n_modules_form;\n        f.doit.value = \"view\";\n        f.submit();\n    };\n\nSelectionsModule.prototype.preview =\n    function (selectionId) {\n        var formObj = document.cat_preview_form;\n        formObj.selection_id.value = selectionId;\n        formObj.submit();\n        return true;\n    };\n\n\nSelectionsModule.prototype.editSelection =\n    function (sel){\n        var formObj = document.selection_form;\n        formObj.doit.value = 'edit';\n        formObj.selection_id.value = sel.sid;\n        formObj.selection_name.value = sel.name;\n        formObj.ctg_id.value = sel.ctgid;\n        formObj.ctg_version.value = sel.verid;\n        if (sel.type == '");
      // Type codes are printed as quoted strings and compared to sel.type with ==. A static code
      // picks the browse-select URL and a dynamic code picks the dynamic item-selection URL. Any
      // other type returns before submitting, and both paths return false.
      out.print(String.valueOf(((common.enum_.Enum) SelectionTypeEnum.STATICSELECTION_ENUM).db));
      out.print("')\n        {\n            formObj.action = '");
      out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT)));
      out.print("';\n        }\n        else if (sel.type == '");
      out.print(String.valueOf(((common.enum_.Enum) SelectionTypeEnum.DYNAMICSELECTION_ENUM).db));
      out.print("')\n        {\n            formObj.action = '");
      out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_ITEM_SEL_DYNAMIC)));
      // The edit item is always pushed but marked disabled when selection.canedit is falsy, so the
      // menu shows one item in every case.
      out.print("';\n        }\n        else\n        {\n            return false;\n        }\n        formObj.submit();\n        return false;\n    };\n\n\nfunction showSelectionContextMenu(selection)\n{\n    var menuItems =  [];\n    var addMenuItem = new EditSelectionMenuItem(selection);\n    if (!selection.canedit)\n    {\n        addMenuItem.disabled = true;\n    }\n    menuItems.push(addMenuItem);\n\n    showMenu(menuItems);\n}\n\n\nfunction EditSelectionMenuItem(selection)\n{\n    this.selection = selection;\n}\n\nEditSelectionMenuItem.prototype = new MenuItem(\"");
      // The label comes from ctx.getMessage and sits inside a double-quoted script string. Every
      // EditSelectionMenuItem shares this prototype's callback, which reads this.selection, so it
      // relies on being called with the item as this.
      out.print(String.valueOf(ctx.getMessage(ResourceList.WORKFLOW_INFO_EDIT).toString()));
      // Selection stores its fields by position. editSelection reads sid, name, ctgid, verid and
      // type, and the menu reads canedit.
      out.print("\",\n                                               function() {\n                                                   SelectionsModule.instance.editSelection(this.selection);\n                                               });\n\n\nfunction Selection(sid, ctgid, ctrid, verid, name, type, canedit, candelete)\n{\n    this.sid = sid;\n    this.ctgid = ctgid;\n    this.ctrid = ctrid;\n    this.verid = verid;\n    this.name = name;\n    this.type = type;\n    this.canedit = canedit;\n    this.candelete = candelete;\n}\n\n");
    }
    catch (Throwable e) {
      // Unwinds nested body writers to the original before handlePageException reports the error.
      while ((out != null) && (out != _jspx_originalOut)) {
        out = pageContext.popBody();
      }
      ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(e);
    }
  }
}
