/*
 * Writes a JavaScript library of attribute context-menu items as the response body. Fixed script
 * text blocks are printed in order, and between them go localized images, messages and page URLs
 * taken from a session-scoped AustinContext. _jspService sets up the page context, makes sure the
 * session holds a "ctx" attribute, then prints the blocks. The two staleness methods let the
 * WebLogic container ask whether the resource at /ccd_rendering/renderingutils.jsp has changed.
 * The printed script defines AttrOptions.showMenu, which assembles the menu items and hands them
 * to showMenu, plus relEdit for picking an item key in a popup.
 */
package jsp_servlet._ccd_rendering;

import common.context.AustinContext;
import common.locale.ResourceList;
import common.menu.Tools;

import javax.servlet.jsp.JspFactory;

import weblogic.servlet.jsp.PageContextImpl;


/**
 * Extending JspBase gives this class the container's servlet lifecycle, which sends each request
 * to _jspService; implementing StaleIndicator exposes the staleness check to the container.
 */
public final class __renderingutils
extends weblogic.servlet.jsp.JspBase
implements weblogic.servlet.jsp.StaleIndicator {


  /**
   * Gets the checker by casting the servlet context, so it works only where the container's
   * ServletContext implements StaleChecker; it reports stale when the resource no longer matches
   * the recorded modification time and version string.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker checker =
      (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
    javax.servlet.jsp.tagext.TagInfo tagInfo = null;
    long lastModified = 0;

    // The same path, timestamp and version string appear in _staticIsStale; changing one copy
    // without the other makes the instance and static checks disagree.
    if (checker.isResourceStale("/ccd_rendering/renderingutils.jsp", 1112126384000L, "7.0.2.0")) return true;

    return false;
  }


  /**
   * Static counterpart that takes the checker as an argument, so it can be called without a
   * servlet instance or its config.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    javax.servlet.jsp.tagext.TagInfo tagInfo = null;
    long lastModified = 0;

    if (checker.isResourceStale("/ccd_rendering/renderingutils.jsp", 1112126384000L, "7.0.2.0")) return true;

    return false;
  }


  /**
   * Reads no request parameters: the output depends only on the session's AustinContext, which
   * supplies the images, messages and URLs printed into the script.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request,
    javax.servlet.http.HttpServletResponse response)
    throws java.io.IOException, javax.servlet.ServletException {

    javax.servlet.http.HttpSession session = null;

    // _wl_block1 is the content type; the other blocks are literal script text, printed in numeric
    // order with a dynamic value between most consecutive pairs, so a block often ends inside a
    // JavaScript string literal that the next printed value and block complete.
    final java.lang.String _wl_block1 ="text/html;charset=UTF8" ;


    final java.lang.String _wl_block2 ="\n" ;


    final java.lang.String _wl_block3 ="\n" ;


    final java.lang.String _wl_block4 ="\n" ;


    // Blocks 2 to 5 hold only line breaks; blocks 2, 3 and 4 are printed three times in a row
    // before block 5.
    final java.lang.String _wl_block5 ="\n\n\n\n" ;

    
    // showMenu always adds the inheritance-path, inheritance-source and reverse-inheritance items.
    // It adds a separator and the run-script item only when bURL is truthy, then a separator, the
    // help item and a trailing separator. Each item is disabled when its own flag (toPath, toSrc,
    // toRev, toHelp or bURL) is falsy.
    final java.lang.String _wl_block6 ="\n\nfunction AttrOptions()\n{\n}\n\nAttrOptions.showMenu =\nfunction(enID, enContID, enEntID, enEntVer, enInhID, enInhContID, bCat, bContainer, topWidget, exitWidget, uRL, helpSpell, helpURL, toPath, toSrc, toRev, toHelp, toSpell, bURL)\n{\n    var m = [];\n    m.push(new InheritancePathMenuItem(enContID, uRL, toPath, getFrame(\"rightframe\")));\n    m.push(new InheritanceMenuItem(enEntVer, enInhID, enInhContID, topWidget, exitWidget, bContainer, toSrc, getFrame(\"rightframe\")));\n    m.push(new ReverseInheritanceMenuItem(enID, enContID, enEntID, bCat, toRev, getFrame(\"rightframe\")));\n    if (bURL)\n    {\n        m.push(new MenuSeparator());\n        m.push(new RunScriptMenuItem(bURL, getFrame(\"rightframe\")));\n    }\n    m.push(new MenuSeparator());\n    m.push(new HelpLinkMenuItem(helpSpell, helpURL, toHelp, getFrame(\"rightframe\")));\n    m.push(new MenuSeparator());\n    showMenu(m);\n};\n\n\nfunction InheritancePathMenuItem(enContID, uRL, toPath, frame)\n{\n    this.enContID = enContID;\n    this.uRL = uRL\n    this.toPath = toPath;\n  " ;

    
    // Each menu label is built as image HTML, a non-breaking space and the localized message,
    // joined by JavaScript string concatenation in the prototype's MenuItem call.
    final java.lang.String _wl_block7 ="  this.frame = frame;\n    this.disabled = !toPath;\n}\n\nInheritancePathMenuItem.prototype = new MenuItem(\"" ;

    
    final java.lang.String _wl_block8 ="\" + \"&nbsp;\" + \"" ;

    
    final java.lang.String _wl_block9 ="\",\n                                                    function() {\n                                                        var enContID = this.enContID;\n                                                        var uRL = this.uRL;\n                                                        var base = \"" ;

    
    // The handler appends catalog_id and values to the inserted base URL: with enContID 5 and uRL
    // "a" it opens base?catalog_id=5&values=a in a 430 by 300 popup at offset 50, 50.
    final java.lang.String _wl_block10 ="\";\n                                                        openTrigoPopupWin(base + \"?catalog_id=\"+enContID+\"&values=\"+uRL, 430, 300, 50, 50);\n                                                    });\n\nfunction InheritanceMenuItem(enEntVer, enInhID, enInhContID, topWidget, exitWidget, bContainer, toSrc, frame)\n{\n    this.topWidget = topWidget;\n    this.enInhID = enInhID;\n    this.enEntVer = enEntVer;\n    this.enInhContID = enInhContID;\n    this.exitWidget = exitWidget;\n    this.bContainer = bContainer;\n    this.toSrc = toSrc;\n    this.frame = frame;\n    this.disabled = !toSrc;\n}\n\nInheritanceMenuItem.prototype = new MenuItem(\"" ;

    
    final java.lang.String _wl_block11 ="\"+ \"&nbsp;\" + \"" ;

    
    // When bContainer is truthy, the handler opens the item data-entry page with
    // doit=modify_item_in_data_entry and item_id. Otherwise it opens the category page with
    // doit=view_category and category_id. Both pass the version and container ids and set the
    // exitWidget-named parameter to true.
    final java.lang.String _wl_block12 ="\",\n                                                    function() {\n                                                        topWidget = this.topWidget;\n                                                        enInhID = this.enInhID;\n                                                        enEntVer = this.enEntVer;\n                                                        enInhContID = this.enInhContID;\n                                                        exitWidget= this.exitWidget;\n                                                        bContainer = this.bContainer;\n                                                        var base = \"\";\n                                                        if (bContainer)\n                                                        {\n                                                            base = \"" ;

    
    final java.lang.String _wl_block13 ="\";\n                                                            openTrigoPopupWin(base + \"?name=popup_item_\" + topWidget\n                                                                              + \"&bStandAlone=true\"\n                                                                              + \"&doit=modify_item_in_data_entry\"\n                                                                              + \"&item_id=\" + enInhID\n                                                                              + \"&version_id=\" + enEntVer\n                                                                              + \"&catalog_id=\" + enInhContID\n                                                                              + \"&\" + exitWidget + \"=true\", 768, 1024, 0, 0);\n                                                        }\n                                                        else\n                                                        {\n                                                            base = \"" ;

    
    final java.lang.String _wl_block14 ="\";\n                                                            openTrigoPopupWin(base + \"?name=popup_category_\" + topWidget\n                                                                              + \"&bStandAlone=true\"\n                                                                              + \"&doit=view_category\"\n                                                                              + \"&category_id=\" + enInhID\n                                                                              + \"&version_id=\" + enEntVer\n                                                                              + \"&ctr_id=\" + enInhContID\n                                                                              + \"&\" + exitWidget + \"=true\", 768, 1024, 0, 0);\n                                                        }\n                                                    });\n\nfunction ReverseInheritanceMenuItem(enID, enContID, enEntID, bCat, toRev, frame)\n{\n    this.enContID = enContID;\n    this.enID = enID;\n    this.bCat = bCat;\n    this.enEntID = enEntID;\n    this.toRev = toRev;\n    this.frame = frame;\n    this.disabled = !toRev;\n}\n\nReverseInheritanceMenuItem.prototype = new MenuItem(\"" ;

    
    final java.lang.String _wl_block15 ="\" + \"&nbsp;\" + \"" ;

    
    final java.lang.String _wl_block16 ="\",\n                                                    function() {\n                                                        var enContID = this.enContID;\n                                                        enID = this.enID;\n                                                        bCat = this.bCat;\n                                                        enEntID = this.enEntID;\n                                                        base = \"" ;

    
    // entry_type becomes cat when bCat is truthy and itm otherwise. For example, enContID 3, enID
    // 7, bCat true and enEntID 9 give base?container_id=3&node_id=7&entry_type=cat&entry_id=9.
    final java.lang.String _wl_block17 ="\"\n                                                        openTrigoPopupWin(base + \"?container_id=\" + enContID\n                                                                          + \"&node_id=\" + enID\n                                                                          + \"&entry_type=\" + (bCat ? \"cat\" : \"itm\")\n                                                                          + \"&entry_id=\" + enEntID, 430, 300, 50, 50);\n                                                    });\n\nfunction HelpLinkMenuItem(helpSpell, helpURL, toHelp, frame)\n{\n    this.helpURL = helpURL;\n    this.helpSpell = helpSpell;\n    this.toHelp = toHelp;\n    this.frame = frame;\n    this.disabled = !toHelp;\n}\n\nHelpLinkMenuItem.prototype = new MenuItem(\"" ;

    
    final java.lang.String _wl_block18 ="\" + \"&nbsp;\" + \"" ;

    
    // The help handler looks up popup_help_text_url through getFunctionByName, calls it with the
    // URL and spell text coerced to strings, and returns false.
    final java.lang.String _wl_block19 ="\",\n                                          function() {\n                                              var helpURL = this.helpURL;\n                                              var helpSpell = this.helpSpell;\n                                              getFunctionByName(\"popup_help_text_url\")(\"\"+helpURL+\"\", \"\"+helpSpell+\"\"); return false;\n                                          });\n\n\n\n\nfunction RunScriptMenuItem(bURL, frame)\n{\n    this.frame = frame;\n    this.disabled = !bURL;\n    this.text = \"" ;

    
    final java.lang.String _wl_block20 ="\" + \"&nbsp;\" + \"" ;

    
    // RunScriptMenuItem puts its label on each instance as text, while its shared MenuItem
    // prototype gets an empty label. Clicking it sends the item's frame to custom_page.jsp with a
    // fixed script_name.
    final java.lang.String _wl_block21 ="\";\n}\n\nRunScriptMenuItem.prototype = new MenuItem(\"\",\n                                            function () {\n                                                this.invoke();\n                                            });\n\nRunScriptMenuItem.prototype.invoke =\n    function () {\n        this.frame.location = \"/utils/custom_page.jsp?script_name=PDF Review\";\n    };\n\n\n// used from relationship browsing (see RelationshipWidget);\nfunction relEdit(id, eleId)\n{\n    var doc = document;\n\n    // the input field for the item key\n    var ele = doc.getElementById(eleId);\n\n    // define callback interface\n    var interface = new Object();\n    interface.onItemSelected = function (pk) {\n        ele.value = pk;\n    };\n\n    // get ctg name from catalog drop down\n    var selCtg = doc.getElementById(id);\n    var ctgName = selCtg.options[selCtg.selectedIndex].text;\n\n    var features = \"help:No; resizable: Yes; status: No;dialogHeight:350px;dialogWidth:300px;\";\n    \n    var url = '" ;

    
    // relEdit's popup URL is the catalog-browse-select page URL followed by ?ctgName= and the
    // selected catalog option's text passed through encode_utf8. The popup's onItemSelected
    // callback writes the chosen key into the element whose id is eleId.
    final java.lang.String _wl_block22 ="?ctgName=' + encode_utf8(ctgName);\n    \n    openTrigoPopupWin(url, 400, 350, null, null, features, null, null, null, true, interface, true);\n}\n" ;

    
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.ServletConfig config = null;
    javax.servlet.ServletContext application = null;
    Object page = this;
    javax.servlet.jsp.JspWriter out = null;
    Object exception = null;

	config = getServletConfig();
	application = config.getServletContext();
	// Asks for a page context that uses the session, with an 8192-byte buffer and autoflush on;
	// out below is that context's writer.
	pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
	response.setHeader("Content-Type", "text/html; charset=UTF8");

	out = pageContext.getOut();
	// originalOut keeps the base writer so the error path can unwind any nested body writers
	// pushed afterwards.
	javax.servlet.jsp.JspWriter originalOut = out;

	// getSession(true) creates a session when none exists, so the ctx lookup below never runs
	// against a null session.
	session = request.getSession(true);

	

    try {
    	response.setContentType(_wl_block1);

      
      out.print(_wl_block2);
      out.print(_wl_block3);
      out.print(_wl_block4);
      out.print(_wl_block2);
      out.print(_wl_block3);
      out.print(_wl_block4);
      out.print(_wl_block2);
      out.print(_wl_block3);
      out.print(_wl_block4);
      out.print(_wl_block5);

      // session-scoped context bean, created on first use
      AustinContext ctx = (AustinContext) session.getAttribute("ctx");
      // The second read inside the synchronized block keeps two concurrent first requests that
      // share the session object from each storing a different AustinContext.
      if (ctx == null) {
        synchronized (session) {
          ctx = (AustinContext) session.getAttribute("ctx");
          if (ctx == null) {
            ctx = new AustinContext();
            session.setAttribute("ctx", ctx);
          }
        }
      }

      // Dynamic values are printed through toString(), so a null image or message result throws
      // and is handled by the catch below.
      out.print(_wl_block6);
      out.print(_wl_block7);
      out.print( ctx.getImageString(ResourceList.RENDER_IMAGE_DETAILS_POPUP, "absmiddle", 0).toString() );
      out.print(_wl_block8);
      out.print( ctx.getMessage(ResourceList.RENDER_INFO_DISPLAY_INHERIT_PATHS).toString() );
      out.print(_wl_block9);
      // Tools.getURL results are printed as-is into the script as base addresses for the popup
      // handlers.
      out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_SHOW_INHERITANCE_PATHS) );
      out.print(_wl_block10);
      out.print( ctx.getImageString(ResourceList.RENDER_IMAGE_DETAIL_INHERITANCE_CAT, "absmiddle", 0).toString() );
      out.print(_wl_block11);
      out.print( ctx.getMessage(ResourceList.RENDER_INFO_SOURCE_OF_INHERITANCE).toString() );
      out.print(_wl_block12);
      // The item data-entry URL fills the bContainer branch of InheritanceMenuItem's handler; the
      // category data-entry URL printed next fills the other branch.
      out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY) );
      out.print(_wl_block13);
      out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY) );
      out.print(_wl_block14);
      out.print( ctx.getImageString(ResourceList.RENDER_IMAGE_INHERITANCE_DETAILS, "absmiddle", 0).toString() );
      out.print(_wl_block15);
      out.print( ctx.getMessage(ResourceList.RENDER_INFO_INHERITING_DATA).toString() );
      out.print(_wl_block16);
      out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_SHOW_INHERITANCE_ENTRIES) );
      out.print(_wl_block17);
      out.print( ctx.getImageString(ResourceList.RENDER_IMAGE_HELP_LINK, "absmiddle", 0).toString() );
      out.print(_wl_block18);
      out.print( ctx.getMessage(ResourceList.RENDER_INFO_HELP_ON_ATTRIBUTE).toString() );
      out.print(_wl_block19);
      out.print( ctx.getImageString(ResourceList.RENDER_IMAGE_DOC_REVIEW, "absmiddle", 0).toString() );
      out.print(_wl_block20);
      out.print( ctx.getMessage(ResourceList.RENDER_INFO_DOC_REVIEW).toString() );
      out.print(_wl_block21);
      // The catalog-browse-select URL becomes the start of relEdit's popup URL.
      out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT_POPUP) );
      out.print(_wl_block22);
    } catch (Throwable exc) {
      // Pops any body writers still pushed by the failing code back down to originalOut before
      // handing the exception to the page context; the cast relies on the default factory
      // returning WebLogic's PageContextImpl.
      while (out != null && out != originalOut) {
        out = pageContext.popBody();
      }

      ((PageContextImpl) pageContext).handlePageException(exc);
    }
  }

}
