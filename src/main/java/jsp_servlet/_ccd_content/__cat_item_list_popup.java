/*
 * Renders a popup page that lists the items of one category, or the unassigned items, of a
 * catalog's category tree. Its commit and abort buttons report the checked item ids back to the
 * opening window through opener.postRes, or ask that window to close this one. Each request gets
 * or creates a session-scoped AustinContext, authenticates it and checks page access. It then
 * resolves the catalog, tree and version from request parameters, falling back to the beans held
 * in the session basket. ItemSetView builds the list HTML into buffers that are printed in order.
 * A finally block releases database resources, writes the performance log and unregisters the
 * thread, and any JSP forward stored on the GUI context is carried out after the body.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.content.common.CategorySelection;
import com.ibm.ccd.content.common.ItemDataSource;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.view.ItemSetView;
import com.ibm.ccd.element.interfaces.IUnique;
import com.ibm.ccd.element.interfaces.IVersioned;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.security.ObjectActionInfo;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.util.ButtonList;
import common.util.Checks;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.SessionBeanBasket;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.PageContextImpl;

/**
 * Page servlet whose staleness hooks list the page source and its three included fragments, so a
 * change to any of them marks the page stale.
 */
public final class __cat_item_list_popup
  extends weblogic.servlet.jsp.JspBase
  implements weblogic.servlet.jsp.StaleIndicator
{


  /**
   * Page identifier used for the access check, the performance log key and the current submenu. It
   * is static and not final, so every request to this class shares one value.
   */
  static int subMenu = ResourceList.PAGE_OBJ_CAT_ITEM_LIST_POPUP;
  static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/content/jsp/cat_item_list_popup.jsp#1 $"; 
  static final String cvsTagName =  "$Name:  $"; 


  /**
   * Asks the servlet context, cast to a staleness checker, about each of the four resources in
   * turn and returns true at the first stale one. The remaining checks are then skipped, and false
   * means all four were current.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker sc = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();

    if (sc.isResourceStale("/ccd_content/cat_item_list_popup.jsp", 1112126379000L, "7.0.2.0")) {
      return true;
    }

    if (sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) {
      return true;
    }

    if (sc.isResourceStale("/js/itemAction.jsp.include", 1112126360000L, "7.0.2.0")) {
      return true;
    }

    if (sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) {
      return true;
    }

    return false;

  }

  /**
   * Static twin of _isStale that uses the checker passed in instead of the servlet context; its
   * resource list must match _isStale's entry for entry, or the two answers can disagree.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
    weblogic.servlet.jsp.StaleChecker sc = sci;

    if (sc.isResourceStale("/ccd_content/cat_item_list_popup.jsp", 1112126379000L, "7.0.2.0")) {
      return true;
    }

    if (sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) {
      return true;
    }

    if (sc.isResourceStale("/js/itemAction.jsp.include", 1112126360000L, "7.0.2.0")) {
      return true;
    }

    if (sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) {
      return true;
    }

    return false;

  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    // A 65536-char buffer with autoflush. Every out.clear() before a forward only works while
    // nothing has been flushed yet, so output before a forward must stay under that size.
    PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
			null, true, 65536, true);
    JspWriter out = pageContext.getOut();
    JspWriter __originalOut = out;
    // With create set to true a session always exists, so the ctx lookup below never runs against
    // a missing session.
    HttpSession session = request.getSession(true);
    try {
      {

out.print("<!--\n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n-->\n\n");
}
      {

out.print("\n");
}

out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n");
out.print("\n\n");
out.print("\n");
out.print("\n\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
// Three no-cache headers stop browsers and proxies from reusing an earlier copy of the item list.
response.setHeader("Pragma","no-cache");
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control","no-cache");
out.print("\n\n");
out.print("\n\n");
// The content type must be set while the buffer is still unflushed, before any page body has gone
// to the client.
response.setContentType(new StringBuffer().append("text/html; charset=").append(Const.CHARSET_VALUE).toString());
out.print("\n");

	  AustinContext ctx = null;
	  // is the ctx attribute already set?
	  ctx = (AustinContext)session.getAttribute("ctx");
	  if (ctx == null){
		// Locking on the session keeps two concurrent first requests from each creating a context.
		// The second null check catches a context stored by another thread while this one waited
		// for the lock.
		synchronized(session){
		  ctx = (AustinContext)session.getAttribute("ctx");
		  if (ctx == null){
			ctx = new AustinContext();
			session.setAttribute("ctx",ctx);
		  }
		}
	  }
	
out.print("\n");
  FuzaoRequest fuzaoRequest = new FuzaoRequest(request);

	  // if a login is present in the request, initialise the context from the request
	  String trigo_login = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"),null);
	  // checkString falls back to null when the parameter is absent, so the context is
	  // re-initialised from the request only when a login parameter arrives.
	  if (null != trigo_login){
		ctx.initializeContextFromRequest(fuzaoRequest);
	  }

	  if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()){ // login failed
		// remember the requested URL only for the secure invoker page or an explicit login attempt
		String jsp_fwd_url = null;
		if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != trigo_login){
		  jsp_fwd_url = fuzaoRequest.getRequestURI() + (null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString());
		}
		// When neither condition holds this stores null, clearing any forward URL left by an
		// earlier request.
		ctx.getGUIContext().setJSPForwardURL(jsp_fwd_url);
		
out.print("\n");
   // Clearing drops the banner comment and blank lines already buffered, so the login page's
   // output starts clean. The forward works only because that output has not been flushed.
   out.clear();
   pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
  return;
	  }
	  try {
		// register this JSP as running on this thread; will be unregistered in the finally-block below
		FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
		
		// Resetting before begin keeps timings from a previous request on this same context out of
		// this page's log entry.
		ctx.getPerfLog().reset();
		ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
		// VALIDATE THING A BIT.
		boolean bForbidden = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
		subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
		!((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
		subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
		&&
		(	subMenu != ResourceList.PAGE_OBJ_RENDERER &&
		subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP && 
		subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
		);                                                                               
		// bForbidden holds only when the page's "__view" action is not granted and the page is
		// none of the exempt pages. bForbiddenAustinOnly adds pages flagged Austin-only when the
		// context is not Austin.
		boolean bForbiddenAustinOnly = (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin());
		// indexOf returning 0 is a prefix test: a page id "HELP_X" is never refused, while
		// "X_HELP_" still is.
		if ((bForbidden || bForbiddenAustinOnly) && (ctx.getPageId(subMenu).indexOf("HELP_") != 0)){
		  // invalidate the context
		  ctx.setValid(false);
		  out.clear();
		  pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_NO_PRIVILEGE)));
		  return;
		}

		// Records this page as the current submenu on the GUI context.
		ctx.getGUIContext().setCurrentSubMenu(subMenu);

		ctx.getCompanyId();
	 
	  
out.print("\n\n");
out.print("\n");
out.print("\n");
// The script is split around server-side message lookups, and each ctx.getMessage result is
// printed between the double quotes of a JavaScript string. getListOfItems starts from the ids
// already in pipe_delim_item_ids, adds checked boxes and removes unchecked ones. For example,
// "1_3|2_3" with box "5_3" checked and "2_3" unchecked yields "1_3|5_3".
out.print("\n<script language='JavaScript'>\n\n//return list of id_version, separated by |\n//-> id1_version1|id2_version2|id3_version3|...\nfunction getListOfItems() {\n    var f = document.itm_list_form;\n    var g = document.action_items_form;\n    var cb = f.itm_chkbox;\n    var length = (cb ? getLength(cb) : 0);\n    var itm_ids = g.pipe_delim_item_ids.value;\n    for (var i = 0; i < length; i++) {\n        var chkbox = getObject(cb, length, i);\n        if (chkbox.checked) {\n            itm_ids = addToDelimited(itm_ids, chkbox.value);\n        }\n        else {\n            itm_ids = deleteFromDelimited(itm_ids, chkbox.value);\n        }\n    }\n    return itm_ids;\n}\n\nfunction check_selected_items() {\n    var s = getListOfItems();\n    if (s == '') {\n        showError(\"");
out.print(String.valueOf(ctx.getMessage(ResourceList.CATEGORY_ERROR_SELECT_ATLEAST_ONE_ITEM).toString()));
out.print("\");\n    }\n    return s;\n}\n\n// submit rm\nfunction submit_rm_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.action_items_form;\n        f.action_doit.value = 'rm_items';\n        f.pipe_delim_item_ids.value = ids;\n        var msg = \"");
out.print(String.valueOf(ctx.getMessage(ResourceList.ITEM_INFO_DELETE_SELECTED_ITEMS).toString()));
out.print("\";\n        if (confirm(msg)) {\n            f.submit();\n        }\n    }\n}\n\n// submit bulk edit\nfunction submit_bulk_edit_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.bulk_edit_item_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (null != document.edit_form && document.edit_form.edit_option.checked)\n            f.doit.value='bulk_edit_icm';\n        else\n            f.doit.value='bulk_edit';\n\n        f.submit();\n    }\n}\n\nfunction submit_bulk_clone_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.bulk_edit_item_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (null != document.clone_form && document.clone_form.clone_option.checked)\n            f.doit.value='bulk_clone_icm';\n        else\n            f.doit.value='bulk_clone';\n        f.submit();\n    }\n}\n\nfunction submit_bulk_add_items_form() {\n    var f = document.bulk_edit_item_form;\n    var g = document.add_form;\n    f.pipe_delim_item_id");
// The print boundary falls inside the identifier pipe_delim_item_ids, so these chunks must stay
// adjacent and in order.
out.print("s.value = 0;\n    f.items_to_add.value = g.add_option.value;\n    f.doit.value = 'bulk_add';\n    f.submit();\n}\n\nfunction submit_category_tree_edit_form()\n{\n    var f = document.category_tree_id_form;\n    var g = document.edit_category_tree_form;\n    var valueList = getSelectedValue(f.category_tree_id).value;\n    var valueArray = new Array();\n    valueArray = valueList.split('|');\n    g.ctr_id.value = valueArray[0];\n    g.submit();\n}\n\n// submit mv/cp\nfunction submit_mv_cp_items_form(sAction) {\n    var ids = check_selected_items();\n    var f = document.category_tree_id_form;\n    var g = document.action_items_form;\n    if (ids != '') {\n        action_name = sAction;\n        var ctr_id = getSelectedValue(f.category_tree_id).value;\n        g.category_tree_id.value = ctr_id;\n        openSelectCategoryWindow(ctr_id);\n    }\n}\n\n\nfunction submit_save_selections_form(allowAppend) {\n    var ids = check_selected_items();\n\n    var append_selection_form = document.append_selection_form;\n    var f = document.category_tree_id_f");
out.print("orm;\n    var g = document.action_items_form;\n    var h = document.save_as_static_selection_form;\n\n    if(allowAppend)\n    {\n      var appendCB = append_selection_form.checkForAppend;\n      if(null != appendCB && appendCB.checked)\n      {\n          var selectionIndex = append_selection_form.selectionDropDown.selectedIndex;\n\n          h.selection_id.value = append_selection_form.selectionDropDown[selectionIndex].value;\n          h.doit.value = 'append';\n      }\n    }\n\n    if (ids != '') {\n        var valueList = getSelectedValue(f.category_tree_id).value;\n        var valueArray = new Array();\n        valueArray = valueList.split('|');\n        h.catalog_id.value = g.catalog_id.value;\n        h.category_tree_id.value = valueArray[0];\n        h.version_id.value = g.version_id.value;\n        h.selected_item_ids.value = ids;\n        h.submit();\n    }\n}\n\n// submit edit/view\nfunction submit_edit_view_item_form(doit, item_id, version_id) {\n    var f = document.view_edit_item_form;\n    f.doit.value = doit;\n    f.item_id");
out.print(".value = item_id;\n    f.version_id.value = version_id;\n    f.submit();\n}\n\n// js for category selection\nvar select_categories_window = null;\nvar action_name = null;\n\nfunction openSelectCategoryWindow(dst_ctr_id)\n{\n   select_categories_window = openTrigoPopupWin('");
// Server-side URL of the category selection page; the script appends dst_ctr_id on the client.
out.print(String.valueOf(Tools.getURL(ctx,ResourceList.PAGE_OBJ_SELECT_MKT_CATEGORY)));
// postRes is the callback the category selection window calls. It refuses a copy with no
// destination categories and warns that a move with none uncategorizes the items. It then maps
// action_name copy, move or recategorize to action_doit cp_items, mv_items or recategorize_items
// before submitting.
out.print("?dst_ctr_id=' + dst_ctr_id);\n}\n\nfunction closeWin()\n{\n    if (select_categories_window != null && !select_categories_window.closed)\n    {\n        select_categories_window.close();\n    }\n}\n\nfunction postRes(src_id, dst_category_ids)\n{\n    closeWin();\n    var ids = check_selected_items();\n    if (ids == '')\n        return;\n\n    //quit if its a copy and empty, 'cos it doesn't do anything then!\n    if ((dst_category_ids == '') && (action_name == 'copy')) {\n        alert(\"");
out.print(String.valueOf(ctx.getMessage(ResourceList.ITEM_INFO_NO_CATEGORIES_SELECTED).toString()));
out.print("\");\n        return;\n    }\n    var msg;\n    if ((dst_category_ids == '') && (action_name == 'move')) \n    {\n        msg = \"");
out.print(String.valueOf(ctx.getMessage(ResourceList.ITEM_INFO_UNCATEGORIZE_ITEMS_IN_HIERARCHY).toString()));
out.print("\";\n    } \n    else if (action_name == 'copy')\n    {\n        msg = \"");
out.print(String.valueOf(ctx.getMessage(ResourceList.ITEM_INFO_COPY_SELECTED_ITEMS).toString()));
out.print("\";\n    }\n    else if (action_name == 'recategorize')\n    {\n        msg = \"");
out.print(String.valueOf(ctx.getMessage(ResourceList.ITEM_INFO_RECATEGORIZE_SELECTED_ITEMS).toString()));
out.print("\";\n    }\n    else\n    {\n        msg = 'Are you sure you want to ' + action_name + ' the selected item(s) ?';\n    }\n\n    if (confirm(msg)) {\n        var f = document.action_items_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (action_name == 'copy')\n            f.action_doit.value = 'cp_items';\n        else if (action_name == 'move')\n            f.action_doit.value = 'mv_items';\n        else if (action_name == 'recategorize')\n            f.action_doit.value = 'recategorize_items';\n        else {\n            showError('Invalid operation \\\"' + action_name + '\\\"');\n                return;\n        }\n        f.category_id_list.value = dst_category_ids;\n        f.submit();\n    }\n}\n\nfunction check_bulk_edit_form(doit)\n{\n    var f = document.itm_list_form;\n    f.doit.value = doit;\n    if(f.onsubmit())\n        f.submit();\n}\n\nfunction check_bulk_add_form()\n{\n    var f = document.itm_list_form;\n    f.doit.value = 'bulk_add_submit';\n    f.pipe_delim_item_ids.value = '';\n\n    var checkboxes = f.itm_chkbox;\n\n  ");
out.print("  var length = getLength(checkboxes);\n    var errStr = '';\n\n    errStr += required_checkbox_validator(checkboxes, \"");
out.print(String.valueOf(ctx.getMessage(ResourceList.ITEM_INFO_SELECT_ITEM_TO_ADD).toString()));
out.print("\");\n\n    for (var i = 0; i < length; i++)\n    {\n        var obj = getObject(checkboxes,length, i);\n        if(obj.checked) {\n            errStr += check_item_by_row(i+1);\n        }\n    }\n\n    if(errStr == '')\n        f.submit();\n    else\n        showFormError(errStr);\n\n    return false;\n}\n\nfunction check_bulk_clone_form(doit)\n{\n    var f = document.itm_list_form;\n    f.doit.value = doit;\n\n    if(f.onsubmit())\n        f.submit();\n}\n\n</script>\n");
out.print("\n<!-- i18n_begin by jdoe, 2004-07-17 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\n<!-- i18n_end  -->\n\n<html>\n<head>\n<title>WPC</title>\n");
out.print(String.valueOf(common.jspTools.UtilBean.getHeadFont()));
out.print("\n<script src=\"/js/tools.js\"></script>\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
out.print("\n");
out.print(String.valueOf(common.jspTools.UtilBean.getAppFont(ctx)));
out.print("\n</head>\n<body bgcolor=\"");
out.print(String.valueOf(ctx.getGUIContext().getLook().getMainCellBackGround()));
out.print("\">\n<script src=\"/js/tree.js\"></script>\n");

  // The catalog and tree start as the session basket's beans and are replaced below only when the
  // request names a different id or version.
  ICatalog catalog = SessionBeanBasket.getCtg(ctx).getBean();
  ICategoryTree category_tree = SessionBeanBasket.getCatTree(ctx).getBean();
  int selected_category = Checks.checkCategoryId(fuzaoRequest.getParameter("selected_category"));

  StringBuffer hiddenVars = new StringBuffer(5000);
	// hiddenVars is handed to ItemSetView below; returnToParent reads a field named
	// selected_category from action_items_form.
	hiddenVars.append("<input type=hidden name=selected_category value="+ selected_category + ">\n");
  StringBuffer inlineJS = new StringBuffer(5000);
  ButtonList buttons = new ButtonList();

  //search catalog and category tree to display
  int ctg_id = Checks.checkCatalogId(fuzaoRequest.getParameter("ctg_id"));
  if( !Checks.isCatalogIdValid( ctg_id ) ) {
      ctg_id = ((IUnique) catalog).getId();
  }

  int ctr_id = Checks.checkCategoryTreeId(fuzaoRequest.getParameter("ctr_id"));
  if( !Checks.isCategoryTreeIdValid( ctr_id ) ) {
      ctr_id = ((IUnique) category_tree).getId();
  }

  // A missing version defaults to the category tree's version, and that one version is then
  // applied to both the catalog and the tree.
  int version_id = Checks.checkVersionId(fuzaoRequest.getParameter("version_id"));
  if( !Checks.isVersionIdValid(version_id) ) {
      version_id = ((IVersioned) category_tree).getVersionId();
  }

  // Reloads only on a mismatch. If ctg_id equals the bean's id and the versions agree, the session
  // bean is kept without a lookup.
  if( ctg_id != ((IUnique) catalog).getId() || version_id != ((IVersioned) catalog).getVersionId() ) {
      catalog = ctx.getCatalogMgr().getCatalogByIdVersion( ctg_id, version_id );
  }

  if( ctr_id != ((IUnique) category_tree).getId() || version_id != ((IVersioned) category_tree).getVersionId() ) {
    category_tree = ctx.getCatalogMgr().getCategoryTreeByIdVersion( ctr_id, version_id );
  }

  String sCategoryName = "";
  ItemDataSource dataSource = null;
  // category id -3 stands for the unassigned items
  if(Checks.isCategoryIdValid( selected_category ) && selected_category != -3 ) {
     ICategory category = category_tree.getCategory( selected_category );
     dataSource = new ItemDataSource( ctx, new CategorySelection(ctx, catalog, category));
     // The name comes from the first entry of the sorted path list, taking the first string of
     // that pair. The category delimiter image is rendered as its separator, so the category must
     // have at least one path.
     sCategoryName = ((String[]) category.getFullDisplayPathsAndRawPathsSorted( ctx.getImage(ResourceList.CATALOG_IMAGE_CATEGORY_FULL_PATH_DELIMITER).toString(-1,-1,"absmiddle"), "/", "/").get(0))[0];
  } else {
     // With no usable category selected, the selection is built from the tree id and -3, and the
     // title gets a fixed English label.
     dataSource = new ItemDataSource( ctx, new CategorySelection(ctx, catalog, ((IUnique) category_tree).getId(), -3) );
     sCategoryName = "Unassigned Items";
  }
  
  
// returnToParent alerts when the opener window is gone. Otherwise it passes the selected category
// and the joined item ids to opener.postRes, the function the opening page defines.
out.print("\n\n<script language='JavaScript'>\n\nvar itmsInCategory = new Array();\n\nfunction isHere()\n{\n    return !(opener == null || opener.closed);\n}\n\nfunction returnToParent()\n{\n    if (!isHere())\n    {\n        alert(\"Source window closed. Operation canceled\");\n    }\n    else\n    {\n        var f = document.action_items_form;\n        opener.postRes(f.selected_category.value, getListOfItems());\n    }\n}\n</script>\n\n\n");

  // Commit returns false after returnToParent so the form is not submitted; abort asks the opener
  // to close this popup through its closeWin.
  buttons.addButton( UtilBean.getSubmitButtonJS( ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "onclick='returnToParent(); return false;'", true, null ) );
  buttons.addButton( UtilBean.getSubmitButtonJS( ctx, ctx.getMap(ResourceList.COMMON_MAP_ABORT), "onclick='opener.closeWin(); return false;'", true ) );

  // The item count picks the title. One item uses the singular message with only the category
  // name, while for example 4 items uses the plural message with "4" and the name.
  int itmsInCat = dataSource.size();
  String title;
  if (itmsInCat == 1) {
    title = ctx.getMessage(ResourceList.ITEM_INFO_ONE_ITEM_IN_HIERARCHY,new Object[]{sCategoryName}).toString();
  }
  else {
    title = ctx.getMessage(ResourceList.ITEM_INFO_ITEMS_IN_HIERARCHY,new Object[]{(new StringBuffer()).append(itmsInCat).toString(),sCategoryName}).toString();
  }
 
  // An empty category gets a one-column table holding the no-items message. Otherwise ItemSetView
  // fills the header and body buffers and also appends to hiddenVars and inlineJS.
  if( 0 == itmsInCat ) {
      TableBean tableBean = new TableBean( null, ctx, subMenu, title, 1, null, null, "");
      tableBean.addRow(new String[]{ctx.getMessage(ResourceList.ITEM_INFO_NO_ITEMS_RETURNED).toString()});
      out.println(tableBean.displayTable());
  } else {
      StringBuffer headerSB = new StringBuffer(5000);
      StringBuffer bodySB = new StringBuffer(5000);
      ItemSetView.displayItemPopupAttributes(fuzaoRequest, catalog, ctx, dataSource, subMenu, title, true, buttons, headerSB, bodySB, hiddenVars, inlineJS);
    
out.print("\n");
out.print(String.valueOf(headerSB));
out.print("\n");
out.print(String.valueOf(bodySB));
out.print("\n");

  }// end size != 0

out.print("\n<br>\n");
// The buttons print after the table in both branches.
out.print(String.valueOf(buttons));
out.print("\n<p>\n<script language='JavaScript'>\n");
// Script collected into inlineJS while the list was built runs after the body markup it refers to.
out.print(String.valueOf(inlineJS));
out.print("\n</script>\n</p>\n\n\n</body>\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n");
out.print("\n");
} catch(Throwable err) {
	  // The default error output is a script that sends the top window to the static error page.
	  String sError = new StringBuffer().append("<script language=\"JavaScript\">").append("\n").append("top.document.location.href = \"").append(Tools.getURL(ctx,ResourceList.PAGE_OBJ_STATIC_ERROR)).append("\"").append("\n").append("</script>").append("\n").toString();
	  try {
		// Errors other than AustinException are also logged under jsp.footer.
		if (!(err instanceof AustinException)){
			Logger.getLogger("jsp.footer").error("Not an AustinException",err);
		}
		// The stack trace replaces the redirect only when the exception_visible setting is the
		// string "true" and the context is Austin.
		if ("true".equals(Configuration.getValue("exception_visible",""))
			&& ctx.isAustin()){
		  CharArrayWriter caw = new CharArrayWriter(1000);
		  PrintWriter pw = new PrintWriter(caw);
		  err.printStackTrace(pw);
		  sError = common.jspTools.UtilBean.showError(ctx,caw.toString());
		  pw.close();
		}
	  } catch(Throwable t3){
	  }
	  finally{
		// Any failure while building the message is swallowed, and this finally still prints
		// whatever sError holds at that point.
		out.println(sError);
	  }
	} finally { // pg try catch
	  try {
		// ensure all db resources returned to pool
		ctx.getDBContext().cleanUp();
		// log the page performance and commit on a fresh transaction
		ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
		// Database resources are returned first, then the performance log is ended and dumped
		// inside a fresh transaction that is committed. On failure that transaction is rolled
		// back, and cleanUp runs again either way.
		ctx.getDBContext().useTransaction();
		ctx.getPerfLog().dump();
		ctx.getDBContext().commit();
	  }catch (Throwable err) {
		ctx.getDBContext().rollback();
		err.printStackTrace();
		Logger.getLogger("jsp.footer").error("Performance: rollback",err);
	  }
	  finally {
		ctx.getDBContext().cleanUp();
	
	  }
	  // unregister this JSP from the thread
	  FuzaoThread.unregisterThread();
	
  }

// A forward requested on the GUI context takes priority over the closing markup. The stored
// parameters are joined onto the URL, "?" before the first and "&" before each later one; for
// example a=1 and b=2 give "?a=1&b=2", in HashMap iteration order.
if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
  {
	StringBuffer params = new StringBuffer("");
	HashMap jspForwardParams = ctx.getGUIContext().getJSPForwardParams();
	if (null != jspForwardParams)
	  {
		if (jspForwardParams.size() > 0)
		  {
			int count = 0;
			Set mapSet = jspForwardParams.entrySet();
			Iterator mapIterator = mapSet.iterator();
			while (mapIterator.hasNext())
			  {
				Map.Entry objectEntry = (Map.Entry) mapIterator.next();
				String param_name = (String) objectEntry.getKey();
				String param_value = (String) objectEntry.getValue();

				// first parameter or not
				if (0 == count)
				  {
					// start the URL parameters
					params.append("?" + param_name + "=" +  param_value + "");
				  }
				else
				  {
					params.append("&" + param_name + "=" +  param_value + "");
				  }
				count++;
			  }
		  }
	  }
	// The parameter string is encoded as UTF-8 bytes and then read back as ISO8859-1, so each
	// non-ASCII character becomes several single-byte characters in the URL.
	String jsp_url = ctx.getGUIContext().getJSPForwardURL() + (new String(params.toString().getBytes("UTF-8"), "ISO8859-1"));
	// Resetting stops the next request on this context from repeating the forward.
	ctx.getGUIContext().setJSPForwardURL(null);               // reset jsp forward
	// Clearing discards the page body so only the forward target's output reaches the client.
	out.clear();         // clear the out buffer
	pageContext.forward(jsp_url);        // forward
	return;
  }

out.print("\n");
out.print("\n");
out.print("\n</html>\n");
} catch (Throwable t) {
      // Pops any nested body writers back to the page's own writer before handing the throwable to
      // the page context's error handling.
      while (out != null && out != __originalOut) {
         out = pageContext.popBody();
      }
      ((PageContextImpl) pageContext).handlePageException(t);
    }

//end page
  }
}
