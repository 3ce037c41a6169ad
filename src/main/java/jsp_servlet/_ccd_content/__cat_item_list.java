/*
 * Renders the catalog item-list page for one hierarchy node, for the "unassigned items"
 * pseudo-category, or for either one narrowed by a saved selection. The request first passes
 * through login validation, page-privilege flags and catalog access checks. The catalog, hierarchy
 * and selection are then resolved from request parameters, falling back to the session beans. Any
 * posted item action runs next, and then one of three pages is emitted: a no-privilege message, a
 * "refresh the left pane" message, or the paginated item table with its buttons and forms. Every
 * path ends in the same finally block, which commits the performance log and releases the database
 * context. After that block, any forward target left in the GUI context (the category console, or
 * a lone item's data entry screen) replaces the buffered output.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.content.common.CategorySelection;
import com.ibm.ccd.content.common.CompositeSelection;
import com.ibm.ccd.content.common.EntireCatalogSelection;
import com.ibm.ccd.content.common.ItemDataSource;
import com.ibm.ccd.content.common.Selection;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.content.view.CategoryNodeView;
import com.ibm.ccd.content.view.ItemAction;
import com.ibm.ccd.content.view.ItemSetView;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.austinBeans.CategoryTreeBean;
import common.austinBeans.SelectionBean;
import common.context.AustinContext;
import common.enum_.gen.SessionBeanEnum;
import common.enum_.gen.UserSettingEnum;
import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.security.ObjectActionInfo;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.security.interfaces.IUserData;
import common.security.interfaces.IUserSettingMgr;
import common.selectBeans.BackLink;
import common.util.ButtonList;
import common.util.Checks;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.SessionBeanBasket;
import common.util.StringUtils;
import common.web.webactions.gen.AddItemInDataEntryScreenWA;
import common.web.webactions.gen.AddItemWA;
import common.web.webactions.gen.CatalogAttributeSearchWA;
import common.web.webactions.gen.ModifyItemsInDataEntryScreenWA;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Servlet for the item list page. Besides _jspService it implements the container's stale check,
 * which compares the page source and its included fragments against recorded modification
 * timestamps.
 */
public final class __cat_item_list extends JspBase implements StaleIndicator
{
    /**
     * Page identifier for this screen. It is the key for the page URL, title, menu, access-check
     * action id, performance log labels, activity log entries and the current-submenu setting, so
     * changing it moves all of those to another page.
     */
    static int subMenu = ResourceList.PAGE_OBJ_CAT_ITEM_LIST;

    static final String cvsHeader = "$" + "Header: //depot/dev/release/" + "5_1/gds_wpcpatches/src/java/com/ibm/ccd/content/jsp/cat_item_list.jsp#1 $";
    static final String cvsTagName = "$" + "Name:  $";

    /**
     * Per-instance logger. It is only used to record the AustinException raised when a requested
     * catalog or category can no longer be loaded.
     */
    Logger logger = Logger.getLogger("jsp.cat_item_list");

/**
 * Returns true as soon as any one of the seven resources is reported newer than its recorded
 * timestamp. The container can then reload the page instead of serving a version built from older
 * fragments.
 */
public boolean _isStale() {
    StaleChecker checker = (StaleChecker) this.getServletConfig().getServletContext();
    long t = 0;

    // The numeric argument is the recorded modification time for that resource. A new include
    // added to the page would need its own check here and in _staticIsStale.
    if (checker.isResourceStale("/ccd_content/cat_item_list.jsp", 1112126379000L,"7.0.2.0"))
      return true;

    if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000L,"7.0.2.0"))
      return true;

    if (checker.isResourceStale("/js/itemAction.jsp.include", 1112126360000L,"7.0.2.0"))
      return true;

    if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000L,"7.0.2.0"))
      return true;

    if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L,"7.0.2.0"))
      return true;

    if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L,"7.0.2.0"))
      return true;

    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L,"7.0.2.0"))
      return true;

    return false;

  }

/**
 * Same seven checks as _isStale, but the StaleChecker is supplied by the caller. This lets
 * staleness be tested without a servlet instance or its config.
 */
public static boolean _staticIsStale(StaleChecker checker) {
    long t = 0;

    if (checker.isResourceStale("/ccd_content/cat_item_list.jsp", 1112126379000L,"7.0.2.0"))
      return true;

    if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000L,"7.0.2.0"))
      return true;

    if (checker.isResourceStale("/js/itemAction.jsp.include", 1112126360000L,"7.0.2.0"))
      return true;

    if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000L,"7.0.2.0"))
      return true;

    if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L,"7.0.2.0"))
      return true;

    if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L,"7.0.2.0"))
      return true;

    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L,"7.0.2.0"))
      return true;

    return false;

  }

/**
 * Handles one request from start to finish. It writes HTML and JavaScript into a 64 KB buffered
 * writer, so the code can still clear the output and forward at several points as long as nothing
 * has been flushed. Exceptions thrown inside the page body are turned into an error-page redirect
 * script. Anything that escapes that handling reaches the outer catch at the end.
 */
public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {
    this.getServletConfig().getServletContext();
    __cat_item_list __page = this;
    JspFactory _factory = JspFactory.getDefaultFactory();
    // Arguments are servlet, request, response, no error page, session required, 65536-byte buffer
    // and autoflush. The large buffer is what allows out.clear() followed by pageContext.forward()
    // before the response is committed.
    PageContext pageContext = _factory.getPageContext(this, request, response, null, true, 65536, true);

    JspWriter out = pageContext.getOut();
    // Keeps the original top-level writer. The outer catch pops nested body writers until it gets
    // back to this one before passing the exception to the page context.
    final JspWriter writer = out;
    HttpSession session = request.getSession(true);
    try {
      // The comment banner and the run of blank lines are sent before the headers below. This is
      // allowed because the output is still in the buffer and the response has not been committed.
      out.print("<!-- \n-- Example Corp Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Corp.\n--> \n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n\n");
      out.print("\n");
      out.print("\n\n");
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

      // Three no-cache headers are set so that the browser and proxies refetch the list each time.
      // Without them, an item action or paging step could show a stale copy.
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control","no-cache");

      out.print("\n\n");
      out.print("\n\n");
      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      out.print("\n");

      AustinContext austinContext = null;

      // obtain the context from the session, creating it if necessary
      austinContext = (AustinContext) session.getAttribute("ctx");
      // Double-checked creation under the session lock. Two concurrent first requests in one
      // session then cannot each create a context and overwrite the other's attribute.
      if (austinContext == null) {
          synchronized (session) {
              austinContext = (AustinContext) session.getAttribute("ctx");
              if (austinContext == null) {
                  austinContext = new AustinContext();
                  session.setAttribute("ctx", austinContext);
              }
          }
      }

      out.print("\n");

      FuzaoRequest fzReq = new FuzaoRequest(request);

      // A non-null trigo_login parameter marks an explicit login attempt. Only then is the context
      // rebuilt from request parameters before the validity check.
      String trigoLoginStr = StringUtils.checkString(fzReq.getParameter("trigo_login"), null);
      if (null != trigoLoginStr) {
          austinContext.initializeContextFromRequest(fzReq);
      }

      // The session's security context decides whether the user is logged in. An unauthenticated
      // request goes no further than the login forward below.
      boolean valid = ((ISecurityAuthenticationHandler) austinContext.getSecurityContext()).isValid();

      if (!valid) {
          // remember the requested page only for the secure invoker or an explicit login request
          String forwardUrl = (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != trigoLoginStr)
                  ? fzReq.getRequestURI() + (null == fzReq.getQueryString() ? "" : "?" + fzReq.getQueryString())
                  : null;

          austinContext.getGUIContext().setJSPForwardURL(forwardUrl);
          out.print("\n");
          // The prefix already written is discarded so the forwarded login page starts with an
          // empty buffer. The early return skips the try block, so the performance and database
          // cleanup in its finally never run for this case.
          out.clear();
          pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(austinContext, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
          return;
      }

      // Starts at -1 and is overwritten with the context's company id once the page is registered.
      // The activity log entries use it for Austin users.
      int logCompanyId = -1;

      try {

      // settle austin context
      FuzaoThread.registerJSP(austinContext.getPageURL(subMenu));
      austinContext.getPerfLog().reset();
      austinContext.getPerfLog().begin("Page::" + austinContext.getPageURL(subMenu));

      // get user's privilege for the page.
      boolean needHasAccess =
             subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
          && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
          && !((ISecurityAccessHandler) austinContext.getSecurityContext()).hasAccess(ObjectActionInfo
              .getObjectActionId(austinContext.getPageId(subMenu) + "__view"))
          && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
          && subMenu != ResourceList.PAGE_OBJ_RENDERER
          && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
          && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;

      // get user's privilege for Austin only page.
      boolean austinOnly = (austinContext.getPageAustinOnlyFlag(subMenu) && !austinContext.isAustin());
      // A refused page is not stopped here. Instead the context is marked invalid, and each body
      // section later prints a privilege warning in place of its content. Page ids starting with
      // "HELP_" are never marked invalid.
      if ((needHasAccess || austinOnly)
          // Note: needed to permit help pages to display
          && austinContext.getPageId(subMenu).indexOf("HELP_") != 0) {
          austinContext.setValid(false);
      }

      austinContext.getGUIContext().setCurrentSubMenu(subMenu);

      // for logging
      logCompanyId = austinContext.getCompanyId();

      out.print("\n\n");
      out.print("\n");
      out.print("\n\n");
      // A missing doit parameter defaults to "-1". The only value that keeps the user on this page
      // is "get_items", which the hidden fields and back links below always send.
      String doit = StringUtils.checkString(fzReq.getParameter("doit"), "-1");
      // Above this many items the list body adds a warning that sorting will be slow and offers a
      // link to attribute search.
      final int MAX_ITEMS = 25000;
      if (!doit.equals("get_items")) {
          // Any other doit value sets the category console as the forward target. The block after
          // the finally forwards to whatever target is set and clears the buffered page, so such a
          // request ends on the console even though the page is still built.
          austinContext.getGUIContext().setJSPForwardURL(Tools.getURL(austinContext, ResourceList.PAGE_OBJ_CTG_CONSOLE));
      }

      out.print("\n\n\n");
      // Client-side helpers shared by every branch. getListOfItems merges the checkbox states of
      // the current page into the pipe-delimited id list kept in action_items_form, so selections
      // survive paging. For example, "12_3|15_3" plus a newly checked 20_3 becomes
      // "12_3|15_3|20_3". An empty list triggers the localized "select at least one item" error.
      out.print("\n<script language='JavaScript'>\n\n//return list of id_version, separated by |\n//-> id1_version1|id2_version2|id3_version3|...\nfunction getListOfItems() {\n    var f = document.itm_list_form;\n    var g = document.action_items_form;\n    var cb = f.itm_chkbox;\n    var length = (cb ? getLength(cb) : 0);\n    var itm_ids = g.pipe_delim_item_ids.value;\n    for (var i = 0; i < length; i++) {\n        var chkbox = getObject(cb, length, i);\n        if (chkbox.checked) {\n            itm_ids = addToDelimited(itm_ids, chkbox.value);\n        }\n        else {\n            itm_ids = deleteFromDelimited(itm_ids, chkbox.value);\n        }\n    }\n    return itm_ids;\n}\n\nfunction check_selected_items() {\n    var s = getListOfItems();\n    if (s == '') {\n        showError(\"");
      out.print(String.valueOf(austinContext.getMessage(ResourceList.CATEGORY_ERROR_SELECT_ATLEAST_ONE_ITEM).toString()));
      // Removal posts action_items_form with action_doit rm_items after a localized confirm. Bulk
      // edit and bulk clone post bulk_edit_item_form, choosing the *_icm variants when the
      // optional edit_form or clone_form checkbox is ticked.
      out.print("\");\n    }\n    return s;\n}\n\n// submit rm\nfunction submit_rm_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.action_items_form;\n        f.action_doit.value = 'rm_items';\n        f.pipe_delim_item_ids.value = ids;\n        var msg = \"");
      out.print(String.valueOf(austinContext.getMessage(ResourceList.ITEM_INFO_DELETE_SELECTED_ITEMS).toString()));
      out.print("\";\n        if (confirm(msg)) {\n            f.submit();\n        }\n    }\n}\n\n// submit bulk edit\nfunction submit_bulk_edit_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.bulk_edit_item_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (null != document.edit_form && document.edit_form.edit_option.checked)\n            f.doit.value='bulk_edit_icm';\n        else\n            f.doit.value='bulk_edit';\n\n        f.submit();\n    }\n}\n\nfunction submit_bulk_clone_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.bulk_edit_item_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (null != document.clone_form && document.clone_form.clone_option.checked)\n            f.doit.value='bulk_clone_icm';\n        else\n            f.doit.value='bulk_clone';\n        f.submit();\n    }\n}\n\nfunction submit_bulk_add_items_form() {\n    var f = document.bulk_edit_item_form;\n    var g = document.add_form;\n    f.pipe_delim_item_id");
      // The hierarchy drop-down values are "id|..." strings, so the scripts split on '|' and use
      // element 0 as the hierarchy id. Move and copy open the category picker for that hierarchy
      // and remember the action in action_name until the picker calls back.
      out.print("s.value = 0;\n    f.items_to_add.value = g.add_option.value;\n    f.doit.value = 'bulk_add';\n    f.submit();\n}\n\nfunction submit_category_tree_edit_form()\n{\n    var f = document.category_tree_id_form;\n    var g = document.edit_category_tree_form;\n    var valueList = getSelectedValue(f.category_tree_id).value;\n    var valueArray = new Array();\n    valueArray = valueList.split('|');\n    g.ctr_id.value = valueArray[0];\n    g.submit();\n}\n\n// submit mv/cp\nfunction submit_mv_cp_items_form(sAction) {\n    var ids = check_selected_items();\n    var f = document.category_tree_id_form;\n    var g = document.action_items_form;\n    if (ids != '') {\n        action_name = sAction;\n        var ctr_id = getSelectedValue(f.category_tree_id).value;\n        g.category_tree_id.value = ctr_id;\n        openSelectCategoryWindow(ctr_id);\n    }\n}\n\n\nfunction submit_save_selections_form(allowAppend) {\n    var ids = check_selected_items();\n\n    var append_selection_form = document.append_selection_form;\n    var f = document.category_tree_id_f");
      // Saving as a static selection copies the catalog, hierarchy, version and selected ids into
      // save_as_static_selection_form. When the append checkbox is present and ticked, it switches
      // doit to 'append' with the chosen selection id.
      out.print("orm;\n    var g = document.action_items_form;\n    var h = document.save_as_static_selection_form;\n\n    if(allowAppend)\n    {\n      var appendCB = append_selection_form.checkForAppend;\n      if(null != appendCB && appendCB.checked)\n      {\n          var selectionIndex = append_selection_form.selectionDropDown.selectedIndex;\n\n          h.selection_id.value = append_selection_form.selectionDropDown[selectionIndex].value;\n          h.doit.value = 'append';\n      }\n    }\n\n    if (ids != '') {\n        var valueList = getSelectedValue(f.category_tree_id).value;\n        var valueArray = new Array();\n        valueArray = valueList.split('|');\n        h.catalog_id.value = g.catalog_id.value;\n        h.category_tree_id.value = valueArray[0];\n        h.version_id.value = g.version_id.value;\n        h.selected_item_ids.value = ids;\n        h.submit();\n    }\n}\n\n// submit edit/view\nfunction submit_edit_view_item_form(doit, item_id, version_id) {\n    var f = document.view_edit_item_form;\n    f.doit.value = doit;\n    f.item_id");
      out.print(".value = item_id;\n    f.version_id.value = version_id;\n    f.submit();\n}\n\n// js for category selection\nvar select_categories_window = null;\nvar action_name = null;\n\nfunction openSelectCategoryWindow(dst_ctr_id)\n{\n   select_categories_window = openTrigoPopupWin('");
      // The picker page URL is resolved on the server; the destination hierarchy id is appended as
      // dst_ctr_id on the client.
      out.print(String.valueOf(Tools.getURL(austinContext, ResourceList.PAGE_OBJ_SELECT_MKT_CATEGORY)));
      // postRes is the picker's callback. A copy with no categories is refused. A move with no
      // categories asks to uncategorize. Copy, move and recategorize then map to cp_items,
      // mv_items and recategorize_items on action_items_form, and any other action name shows an
      // error without submitting.
      out.print("?dst_ctr_id=' + dst_ctr_id);\n}\n\nfunction closeWin()\n{\n    if (select_categories_window != null && !select_categories_window.closed)\n    {\n        select_categories_window.close();\n    }\n}\n\nfunction postRes(src_id, dst_category_ids)\n{\n    closeWin();\n    var ids = check_selected_items();\n    if (ids == '')\n        return;\n\n    //quit if its a copy and empty, 'cos it doesn't do anything then!\n    if ((dst_category_ids == '') && (action_name == 'copy')) {\n        alert(\"");
      out.print(String.valueOf(austinContext.getMessage(ResourceList.ITEM_INFO_NO_CATEGORIES_SELECTED).toString()));
      out.print("\");\n        return;\n    }\n    var msg;\n    if ((dst_category_ids == '') && (action_name == 'move')) \n    {\n        msg = \"");
      out.print(String.valueOf(austinContext.getMessage(ResourceList.ITEM_INFO_UNCATEGORIZE_ITEMS_IN_HIERARCHY).toString()));
      out.print("\";\n    } \n    else if (action_name == 'copy')\n    {\n        msg = \"");
      out.print(String.valueOf(austinContext.getMessage(ResourceList.ITEM_INFO_COPY_SELECTED_ITEMS).toString()));
      out.print("\";\n    }\n    else if (action_name == 'recategorize')\n    {\n        msg = \"");
      out.print(String.valueOf(austinContext.getMessage(ResourceList.ITEM_INFO_RECATEGORIZE_SELECTED_ITEMS).toString()));
      out.print("\";\n    }\n    else\n    {\n        msg = 'Are you sure you want to ' + action_name + ' the selected item(s) ?';\n    }\n\n    if (confirm(msg)) {\n        var f = document.action_items_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (action_name == 'copy')\n            f.action_doit.value = 'cp_items';\n        else if (action_name == 'move')\n            f.action_doit.value = 'mv_items';\n        else if (action_name == 'recategorize')\n            f.action_doit.value = 'recategorize_items';\n        else {\n            showError('Invalid operation \\\"' + action_name + '\\\"');\n                return;\n        }\n        f.category_id_list.value = dst_category_ids;\n        f.submit();\n    }\n}\n\nfunction check_bulk_edit_form(doit)\n{\n    var f = document.itm_list_form;\n    f.doit.value = doit;\n    if(f.onsubmit())\n        f.submit();\n}\n\nfunction check_bulk_add_form()\n{\n    var f = document.itm_list_form;\n    f.doit.value = 'bulk_add_submit';\n    f.pipe_delim_item_ids.value = '';\n\n    var checkboxes = f.itm_chkbox;\n\n  ");
      // Before a bulk add is submitted, at least one row must be ticked and each ticked row must
      // pass check_item_by_row. Row numbers are 1-based, so checkbox index 0 is validated as row
      // 1.
      out.print("  var length = getLength(checkboxes);\n    var errStr = '';\n\n    errStr += required_checkbox_validator(checkboxes, \"");
      out.print(String.valueOf(austinContext.getMessage(ResourceList.ITEM_INFO_SELECT_ITEM_TO_ADD).toString()));
      out.print("\");\n\n    for (var i = 0; i < length; i++)\n    {\n        var obj = getObject(checkboxes,length, i);\n        if(obj.checked) {\n            errStr += check_item_by_row(i+1);\n        }\n    }\n\n    if(errStr == '')\n        f.submit();\n    else\n        showFormError(errStr);\n\n    return false;\n}\n\nfunction check_bulk_clone_form(doit)\n{\n    var f = document.itm_list_form;\n    f.doit.value = doit;\n\n    if(f.onsubmit())\n        f.submit();\n}\n\n</script>\n");
      out.print("\n\n");

      // The selection and hierarchy come from per-session beans. The catalog is the one the
      // current selection belongs to, so all three stay consistent until the request overrides
      // them.
      SelectionBean selBean = SessionBeanBasket.getSelectionBean(austinContext);
      CategoryTreeBean catBean = SessionBeanBasket.getCatTree(austinContext);
      ISelection currentSelection = selBean.getBean();

      boolean catalogRefreshFailed = false;
      boolean catalogAccessDenied = false;

      ICategoryTree currentCategoryTree = catBean.getBean();
      ICatalog currentCatalog = currentSelection.getCatalog();

      ButtonList buttonList = new common.util.ButtonList();

      //security
      String ctgId = fzReq.getParameter("ctg_id");
      // An invalid or missing ctg_id falls back to the session catalog. The requested catalog is
      // compared with that one further down.
      int catalogId = Checks.checkCatalogId(ctgId);
      if (!Checks.isCatalogIdValid(catalogId)) {
          catalogId = currentCatalog.getId();
      }
      int ctgAccessControlId = currentCatalog.getObjectGroupId();
      // The summary_items check is made against the access group of the session's current catalog.
      // Refusal prints a localized alert and a script that sends the browser one step back in its
      // history, and nothing else of the page is rendered.
      if (!((ISecurityAccessHandler) austinContext.getSecurityContext()).hasAccess(ObjectActionInfo.Catalog__summary_items, ctgAccessControlId)) {
          out.println(UtilBean.showAlert(austinContext.getMessage(ResourceList.CONSOLE_INFO_CATALOG_ACCESSCONTROLGROUP_NOT_PERMIT_PERFORM_OPERATION_ON_CATALOG).toString()));
          out.println("<script> history.go(-1);</script>");
      } else {

      // Each id parameter is checked separately. An invalid hierarchy or version falls back to the
      // session hierarchy's own value; an invalid selection id leads to the whole-catalog
      // selection below.
      int selectionId = Checks.checkSelectionId(fzReq.getParameter("selection_id"));
      int categoryTreeId = Checks.checkCategoryTreeId(fzReq.getParameter("ctr_id"));
      if (!Checks.isCategoryTreeIdValid(categoryTreeId)) {
          categoryTreeId = currentCategoryTree.getId();
      }
      int versionId = Checks.checkVersionId(fzReq.getParameter("version_id"));
      if (!Checks.isVersionIdValid(versionId)) {
          versionId = currentCategoryTree.getVersionId();
      }

      // For deep linking: if the current catalog is not the requested one, make the requested one current.
      if ((catalogId != currentCatalog.getId()) ||
          (versionId != currentCatalog.getVersionId()))
      {
          try
          {
              ICatalog requestedCatalog = austinContext.getCatalogMgr().getCatalogByIdVersion(catalogId, versionId);
              // The catalog becomes current, and is stored in the catalog session bean, only when
              // the user holds summary_items on its access group. Otherwise the page shows the
              // same alert and back-navigation as the first access check.
              if (!((ISecurityAccessHandler) austinContext.getSecurityContext()).hasAccess(ObjectActionInfo.Catalog__summary_items, requestedCatalog.getObjectGroupId())) {
                  catalogAccessDenied = true;
              } else {
                  currentCatalog = requestedCatalog;
                  SessionBeanBasket.getCtg(austinContext).setBean(currentCatalog);
              }
          } catch (AustinException e)
          {
              // An AustinException from the lookup is treated as a catalog missing in that
              // version. The page then shows a message asking the user to refresh the left pane.
              logger.debug("caught exception for attempting to click on an invalid catalog ... will display a gracious error message to refresh the left pane", e);
              catalogRefreshFailed = true;
          }
      }

      if (catalogAccessDenied) {
          out.println(UtilBean.showAlert(austinContext.getMessage(ResourceList.CONSOLE_INFO_CATALOG_ACCESSCONTROLGROUP_NOT_PERMIT_PERFORM_OPERATION_ON_CATALOG).toString()));
          out.println("<script> history.go(-1);</script>");
      } else if (catalogRefreshFailed) {

      // Catalog-refresh branch: the shared header include, the message, the scroller and buttons
      // (still empty here), then the footer include. The out.flush() after the header commits the
      // response, so a forward target set earlier can no longer replace this output.
      out.print("\n");
      pageContext.include("/utils/header.jsp.include");
      out.flush();
      out.print("\n");
      out.println(UtilBean.showResult(austinContext, austinContext.getMessage(ResourceList.SPEC_INFO_SELECTED_CATALOG_NO_LONGER_EXISTS_IN_VERSION_REFRESH_LEFT_PANE).toString()));
      out.print("\n");
      out.print(String.valueOf(austinContext.getGUIContext().getLook().getScroller(subMenu, buttonList)));
      out.print("\n");
      out.print(String.valueOf(buttonList));
      out.print("\n");
      pageContext.include("/utils/footer.jsp.include");
      out.flush();
      out.print("\n");

      } else {

      // A valid selection_id narrows the list to that saved selection; otherwise the whole catalog
      // is used. The choice is written back to the selection bean, so later pages in the session
      // start from it.
      ISelection currentSelectionForRenderer = null;
      if (Checks.isSelectionIdValid(selectionId)) {
          currentSelectionForRenderer = new Selection(austinContext, currentCatalog, selectionId);
      }
      else
      {
          currentSelectionForRenderer = new EntireCatalogSelection(austinContext, currentCatalog);
      }
      selBean.setBean(currentSelectionForRenderer);

      // Save the category tree bean into session. If no category tree in request, then we use the currentCategoryTree as before
      int categoryTreeIdFromRequest = Checks.checkCategoryTreeId(fzReq.getParameter("category_tree_id_for_bean"));
      if ((Checks.isCategoryTreeIdValid(categoryTreeIdFromRequest)) &&
          (categoryTreeIdFromRequest != currentCategoryTree.getId()))
      {
          currentCategoryTree = currentCatalog.getCategoryTree(categoryTreeIdFromRequest);
          catBean.setBean(currentCategoryTree);
      }

      // This switch is for this request only and is not written to the bean. It happens when
      // ctr_id or the version differs from the current hierarchy, for example when the version was
      // taken from a deep link.
      if ((categoryTreeId != currentCategoryTree.getId()) || (versionId != currentCategoryTree.getVersionId())) {
          currentCategoryTree = austinContext.getCatalogMgr().getCategoryTreeByIdVersion(categoryTreeId, versionId);
      }

      // retrieve current category
      ICategory currentCategory = null;
      //store the catpath so we can put it into the onscreen header
      String categoryPath = null;

      boolean categoryRefreshFailed = false;
      String categoryIdStr = fzReq.getParameter("selected_category");
      // Any valid id except -3 names a real category. That category is loaded from the hierarchy
      // and saved into the session under the category key. -3, or an invalid id, leaves
      // currentCategory null and lists the unassigned items instead.
      int categoryId = Checks.checkCategoryId(categoryIdStr);
      // -3 stands for the items not assigned to any category
      if (Checks.isCategoryIdValid(categoryId)
          && (categoryId != -3)) {
          try {
              currentCategory = currentCategoryTree.getCategory(categoryId);
              austinContext.getSessionContext().saveIntoSession(((common.enum_.Enum) (Object) SessionBeanEnum.CAT_ENUM).db, currentCategory);
          } catch (AustinException e) {
              // A category that cannot be loaded selects the second message branch below rather
              // than failing the page.
              logger.debug("caught exception for attempting to click on an invalid category ... will display a gracious error message to refresh the left pane", e);
              categoryRefreshFailed = true;
          }
      }

      BackLink backLinkHistory = new BackLink(fzReq);
      // These hidden fields re-post doit=get_items with the resolved catalog, hierarchy, version,
      // category and bean hierarchy. Back links built from them therefore return to exactly this
      // list.
      StringBuffer hiddenFields = new StringBuffer(5000);
      hiddenFields.append("<input type=hidden name=doit value=get_items>\n<input type=hidden name=ctg_id value=" + currentCatalog.getId() + ">\n"
              + "<input type=hidden name=ctr_id value=" + currentCategoryTree.getId() + ">\n"
              + "<input type=hidden name=version_id value=" + currentCatalog.getVersionId() + ">\n"
              + "<input type=hidden name=selected_category value=" + categoryId + ">\n"
              + "<input type=hidden name=category_tree_id_for_bean value=" + currentCategoryTree.getId() + ">\n");
      // script extra used by the popup scripts
      StringBuffer itemPopupScriptExtra = new StringBuffer(5000);
      buttonList.addButton(austinContext, backLinkHistory);

      boolean addAllowed = false;
      boolean modifyAllowed = false;
      boolean bulkAction = false;

      // Permission flags for the list. For a catalog that is not a lookup, adding needs the
      // add_items action and a modifiable catalog, while modify and bulk actions are enabled
      // outright. For a lookup catalog, all three follow isModifiable alone.
      int accessControlId = currentCatalog.getObjectGroupId();
      boolean isCtgModifiable = currentCatalog.isModifiable();
      boolean ctgModPerm;
      if (!currentCatalog.isLkp()) {
          if (((ISecurityAccessHandler) austinContext.getSecurityContext())
                  .hasAccess(ObjectActionInfo.Catalog__add_items, accessControlId)) {
              if (isCtgModifiable) {
                  addAllowed = true;
              } else {
                  boolean catalogModifyPerm = true;
              }
          }
          modifyAllowed = true;
          bulkAction = true;
          ctgModPerm = true;
      } else {
          if (isCtgModifiable) {
              modifyAllowed = true;
              bulkAction = true;
              addAllowed = true;
          }
          ctgModPerm = true;
      }

      // Branch for a catalog without modify permission: the full page shell is printed, with the
      // "no privileges to see catalog" message as the body.
      if (!ctgModPerm) {

      out.print("\n");
      out.print("<!-- \n-- Example Corp Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Corp.\n--> \n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
      out.print("\n");
      out.print("\n");

      // When GB18030 support is switched on in the configuration, the tooltip popup cell is given
      // a GB18030 font family. Otherwise the style attribute is left empty.
      String fontEncoding = "";
      if (Configuration.getValue("GB18030_enabled", "off").equals("on")) {
          fontEncoding = "style=\"font-family:宋体-18030\"";
      }

      // show() renders the selected option's text in a popup. It first shows the popup at zero
      // size to measure the content's scrollWidth, hides it, and then shows it again at that width
      // beside the control.
      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by rroe, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
      out.print(String.valueOf(fontEncoding));
      out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
      out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

      // Starts the server-side timer that is reported in the closing performance script and
      // recorded for this page.
      AustinTimer timer = new AustinTimer();

      // Reset current locale through query param
      if (null != fzReq.getParameter("locale")) {
          String localeQueryParam = fzReq.getParameter("locale");
          String country = "";
          String lang = "";
          String variant = "";
          StringTokenizer tokenizer = new StringTokenizer(localeQueryParam, "_");
          if (tokenizer.hasMoreTokens()) {
              lang = tokenizer.nextToken();
              if (tokenizer.hasMoreTokens()) {
                  country = tokenizer.nextToken();
                  if (tokenizer.hasMoreTokens()) {
                      variant = tokenizer.nextToken();
                  }
              }
          }
          austinContext.getLocaleContext().setLocale(new Locale(lang, country, variant));
      }

      // Log the user activity, if enabled.
      if ((1 & ((IUserData) austinContext.getSecurityContext()).getLogFlag()) == 1) {
          int userId = ((IUserData) austinContext.getSecurityContext()).getUserId();
          // Austin users are logged against the context's company id captured earlier; other users
          // are logged against their own company.
          int useactCompanyId =
              (austinContext.isAustin()) ? logCompanyId :
                  ((IUserData) austinContext.getSecurityContext()).getCompanyId();

          /* Record this page hit. */
          GenSecLogUseractivityTable.insert(
              austinContext, new GenSecLogUseractivity(userId, useactCompanyId, subMenu, new Date()));
      }

      // Set page being accessed into gui context
      austinContext.getLocalContext().setPage(subMenu);

      // Opens the header timing span, which is closed once the breadcrumb and hidden page inputs
      // have been written.
      austinContext.getPerfLog().begin("Page::Header::" + austinContext.getPageURL(subMenu));

      // Reset current look through query param
      if (null != fzReq.getParameter("display_look")) {
          austinContext.getGUIContext().buildLook(fzReq.getParameter("display_look"));
      }
      out.print("\n\n<html ");
      // Locales in a bidirectional region get dir="RTL" on the html element.
      if (LocaleUtils.isBidiRegion(austinContext.getLocaleContext().getLocale())) {
          out.print(" dir=\"RTL\" ");
      }
      out.print(">\n<head>\n<title>");
      out.print(String.valueOf(Tools.displayTitle(austinContext, subMenu)));
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(String.valueOf(Const.CHARSET_VALUE));
      out.print("\">\n\n");
      out.print(String.valueOf(UtilBean.getHeadFont()));
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
      // menu code
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.print("\n\n");
      out.print(String.valueOf(austinContext.getGUIContext().getLook().getStyleSheet()));
      out.print("\n\n");
      out.print(String.valueOf(UtilBean.getAppFont(austinContext)));
      out.print("\n\n");

      // the session warning shows up one sixth of the inactive interval before it expires
      int maxInactiveInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
      int warningTime = maxInactiveInterval / 6;
      // The IE4 path submits a hidden form into an invisible iframe to keep the session alive.
      // Other browsers get a small popup window that asks for confirmation and submits from there.
      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf((maxInactiveInterval - warningTime) * 1000));
      out.print(")\n        {\n            if (window.confirm(\"");
      out.print(common.util.StringUtils.escapeForJS(String.valueOf(austinContext.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {warningTime / 60 + ""}))));
      out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((maxInactiveInterval - warningTime) * 1000));
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((maxInactiveInterval - warningTime) * 1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf((maxInactiveInterval - warningTime) * 1000));
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
      // The message is escaped twice because it sits inside a JavaScript string that is itself
      // inside a writeln argument in the popup's generated script.
      out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(austinContext.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {warningTime / 60 + ""})))));
      out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((maxInactiveInterval - warningTime) * 1000));
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((maxInactiveInterval - warningTime) * 1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((maxInactiveInterval - warningTime) * 1000));
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((maxInactiveInterval - warningTime) * 1000));
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print(String.valueOf(UtilBean.getToolbarPos(austinContext)));
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

      //show the crumbs
      StringBuffer toptrail = new StringBuffer();
      StringBuffer toptrail1 = new StringBuffer();

      // The breadcrumb starts from this page's menu entry in bold, without a link. The color
      // scheme for the separators comes from that menu.
      TopMenu2 mother = austinContext.getMenu(subMenu);
      IColorScheme cs = austinContext.getGUIContext().getColorScheme(mother.getColorSchemeName());

      toptrail.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
      toptrail1.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
      toptrail1.append("<b><font color='#111111'>");
      toptrail1.append(mother.getMainPageName(austinContext));
      toptrail1.append("</font></b></td>");

      // each parent menu is put in front of the trail built so far
      while (mother.getParentMenu() != null) {
          mother = mother.getParentMenu();
          String submenuName = null == mother.getParentMenu()
                  ? mother.getName()
                  : mother.getMainPageName(austinContext);
          StringBuffer previousTrail = toptrail1;
          toptrail1 = new StringBuffer();
          toptrail1.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
          toptrail1.append(austinContext.getPageURL(mother.getMainPageId()));
          toptrail1.append("'><b><font color='#111111'>");
          toptrail1.append(submenuName);
          toptrail1.append("</font></b></a></td>");
          toptrail1.append("<td valign='middle'>" + cs.getSeparatorImgTag(austinContext) + "</td>");
          toptrail1.append(previousTrail);
      }
      toptrail.append(toptrail1);
      toptrail.append("</tr></table>");
      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

      // Pages flagged for adding register a link with the left frame's last-visited module. Each
      // frame lookup is guarded, so the script does nothing when the frame layout is absent.
      if (austinContext.getPageAddFlag(subMenu))
      {
          String extra1 = "<a class=popupMenu target=rightframe href=\"" + austinContext.getPageURL(subMenu) + "\">" +
              "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + austinContext.getPageTitle(subMenu) + "</td></a>";
          out.print("\n   page_bookmark_mylinks_submenu_id = '");
          out.print(String.valueOf(austinContext.getPageId(subMenu)));
          out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
          out.print(String.valueOf(subMenu));
          out.print("', '");
          out.print(String.valueOf(StringUtils.escapeForJS(extra1)));
          out.print("');\n           }\n        }\n    }\n");
      }
      // The breadcrumb HTML is placed into the parent frame's path_of_active_page element, if one
      // exists, rather than into this page.
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print(String.valueOf(toptrail.toString()));
      out.print("\";\n    }\n}\n\n</script>\n\n");
      out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
      out.println("<input type=hidden name=pageStr value='" + austinContext.getPageId(subMenu) + "'>");

      austinContext.getPerfLog().end("Page::Header::" + austinContext.getPageURL(subMenu));
      austinContext.getPerfLog().begin("Page::Body::" + austinContext.getPageURL(subMenu));

      // Shows the privilege warning set during the access checks. The flag is reset to true
      // afterwards so the refusal does not carry over to the next page served from this session.
      if (!austinContext.isValid()) {
          out.println(austinContext.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
          out.println("You do not have privilege to access this page.<br>");
          out.println(austinContext.getGUIContext().getLook().endParagraph());
          austinContext.setValid(true);
      } else {
          // Exposes two localized messages, the sync failure and the item-modified warning, as
          // properties of a global SMARTRENDERER object for client scripts.
          out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
          out.print(String.valueOf(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
          out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
          out.print(String.valueOf(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
          out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
          out.print("\n");
          out.println(UtilBean.showResult(austinContext, austinContext.getMessage(ResourceList.CATEGORY_INFO_NO_PRIVILEGES_TO_SEE_CATALOG).toString()));
          out.print("\n");
          out.print(String.valueOf(austinContext.getGUIContext().getLook().getScroller(subMenu, buttonList)));
          out.print("\n");
          out.print(String.valueOf(buttonList));
          out.print("\n");
          out.print("\n");
          out.print("\n");
          out.print("\n");
          out.print("\n\n\n<!-- start footer -->\n\n");
      }
      austinContext.getPerfLog().end("Page::Body::" + austinContext.getPageURL(subMenu));
      // The closing script records the client time since initialTime. The server time is then
      // added from the timer, and any failure in timing is printed and ignored so the page still
      // completes.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
      try {
          timer.stop();
          out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
          AustinPerformance.update(subMenu, timer.getDiff());
      } catch (Throwable e) {
          e.printStackTrace();
      }
      out.print("\n// alert(sPerformance);\n</script>\n\n");
      // The look's bottom row follows the timing script and closes the page layout before the body
      // and html end tags.
      out.println(austinContext.getGUIContext().getLook().displayBottomRow(subMenu));
      out.print("       \n\n</body>\n</html>\n");
      out.print("\n");
      out.print("\n");

      } else if (categoryRefreshFailed) {

      out.print("\n");
      out.print("<!-- \n-- Example Corp Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Corp.\n--> \n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
      out.print("\n");
      out.print("\n");

      // Same GB18030 font switch as the privilege branch, applied to this branch's tooltip popup.
      String fontEncoding = "";
      if (Configuration.getValue("GB18030_enabled", "off").equals("on")) {
          fontEncoding = "style=\"font-family:宋体-18030\"";
      }

      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by rroe, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
      out.print(String.valueOf(fontEncoding));
      out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
      out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

      AustinTimer timer = new AustinTimer();

      // Reset current locale through query param
      if (null != fzReq.getParameter("locale")) {
          String localeQueryParam = fzReq.getParameter("locale");
          String country = "";
          String lang = "";
          String variant = "";
          StringTokenizer tokenizer = new StringTokenizer(localeQueryParam, "_");
          if (tokenizer.hasMoreTokens()) {
              lang = tokenizer.nextToken();
              if (tokenizer.hasMoreTokens()) {
                  country = tokenizer.nextToken();
                  if (tokenizer.hasMoreTokens()) {
                      variant = tokenizer.nextToken();
                  }
              }
          }
          austinContext.getLocaleContext().setLocale(new Locale(lang, country, variant));
      }

      // Log the user activity, if enabled.
      if ((1 & ((IUserData) austinContext.getSecurityContext()).getLogFlag()) == 1) {
          int userId = ((IUserData) austinContext.getSecurityContext()).getUserId();
          int useactCompanyId =
              (austinContext.isAustin()) ? logCompanyId :
                  ((IUserData) austinContext.getSecurityContext()).getCompanyId();

          /* Record this page hit. */
          GenSecLogUseractivityTable.insert(
              austinContext, new GenSecLogUseractivity(userId, useactCompanyId, subMenu, new Date()));
      }

      // Set page being accessed into gui context
      austinContext.getLocalContext().setPage(subMenu);

      austinContext.getPerfLog().begin("Page::Header::" + austinContext.getPageURL(subMenu));

      // Reset current look through query param
      if (null != fzReq.getParameter("display_look")) {
          austinContext.getGUIContext().buildLook(fzReq.getParameter("display_look"));
      }
      out.print("\n\n<html ");
      if (LocaleUtils.isBidiRegion(austinContext.getLocaleContext().getLocale())) {
          out.print(" dir=\"RTL\" ");
      }
      out.print(">\n<head>\n<title>");
      out.print(String.valueOf(Tools.displayTitle(austinContext, subMenu)));
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(String.valueOf(Const.CHARSET_VALUE));
      out.print("\">\n\n");
      out.print(String.valueOf(UtilBean.getHeadFont()));
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
      // menu code
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.print("\n\n");
      out.print(String.valueOf(austinContext.getGUIContext().getLook().getStyleSheet()));
      out.print("\n\n");
      out.print(String.valueOf(UtilBean.getAppFont(austinContext)));
      out.print("\n\n");

      // the session warning shows up one sixth of the inactive interval before it expires
      int maxInactiveInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
      int warningTime = maxInactiveInterval / 6;
      // Session keep-alive scripts with the same timing as in the privilege branch: a check after
      // the interval minus one sixth, converted to milliseconds.
      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf((maxInactiveInterval - warningTime) * 1000));
      out.print(")\n        {\n            if (window.confirm(\"");
      out.print(common.util.StringUtils.escapeForJS(String.valueOf(austinContext.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {warningTime / 60 + ""}))));
      out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((maxInactiveInterval - warningTime) * 1000));
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((maxInactiveInterval - warningTime) * 1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf((maxInactiveInterval - warningTime) * 1000));
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
      out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(austinContext.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {warningTime / 60 + ""})))));
      out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((maxInactiveInterval - warningTime) * 1000));
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((maxInactiveInterval - warningTime) * 1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((maxInactiveInterval - warningTime) * 1000));
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((maxInactiveInterval - warningTime) * 1000));
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print(String.valueOf(UtilBean.getToolbarPos(austinContext)));
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

      //show the crumbs
      StringBuffer toptrail = new StringBuffer();
      StringBuffer toptrail1 = new StringBuffer();

      TopMenu2 mother = austinContext.getMenu(subMenu);
      IColorScheme cs = austinContext.getGUIContext().getColorScheme(mother.getColorSchemeName());

      toptrail.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
      toptrail1.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
      toptrail1.append("<b><font color='#111111'>");
      toptrail1.append(mother.getMainPageName(austinContext));
      toptrail1.append("</font></b></td>");

      // each parent menu is put in front of the trail built so far
      while (mother.getParentMenu() != null) {
          mother = mother.getParentMenu();
          String submenuName = null == mother.getParentMenu()
                  ? mother.getName()
                  : mother.getMainPageName(austinContext);
          StringBuffer previousTrail = toptrail1;
          toptrail1 = new StringBuffer();
          toptrail1.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
          toptrail1.append(austinContext.getPageURL(mother.getMainPageId()));
          toptrail1.append("'><b><font color='#111111'>");
          toptrail1.append(submenuName);
          toptrail1.append("</font></b></a></td>");
          toptrail1.append("<td valign='middle'>" + cs.getSeparatorImgTag(austinContext) + "</td>");
          toptrail1.append(previousTrail);
      }
      toptrail.append(toptrail1);
      toptrail.append("</tr></table>");
      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

      if (austinContext.getPageAddFlag(subMenu))
      {
          String extra1 = "<a class=popupMenu target=rightframe href=\"" + austinContext.getPageURL(subMenu) + "\">" +
              "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + austinContext.getPageTitle(subMenu) + "</td></a>";
          out.print("\n   page_bookmark_mylinks_submenu_id = '");
          out.print(String.valueOf(austinContext.getPageId(subMenu)));
          out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
          out.print(String.valueOf(subMenu));
          out.print("', '");
          out.print(String.valueOf(StringUtils.escapeForJS(extra1)));
          out.print("');\n           }\n        }\n    }\n");
      }
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print(String.valueOf(toptrail.toString()));
      out.print("\";\n    }\n}\n\n</script>\n\n");
      out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
      out.println("<input type=hidden name=pageStr value='" + austinContext.getPageId(subMenu) + "'>");

      austinContext.getPerfLog().end("Page::Header::" + austinContext.getPageURL(subMenu));
      austinContext.getPerfLog().begin("Page::Body::" + austinContext.getPageURL(subMenu));

      // The privilege warning takes precedence over the refresh message; either way the footer
      // scripts below still run.
      if (!austinContext.isValid()) {
          out.println(austinContext.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
          out.println("You do not have privilege to access this page.<br>");
          out.println(austinContext.getGUIContext().getLook().endParagraph());
          austinContext.setValid(true);
      } else {
          out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
          out.print(String.valueOf(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
          out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
          out.print(String.valueOf(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
          out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
          out.print("\n");
          // The body consists only of the refresh request plus the back-link button that was
          // already added to the button list.
          out.println(UtilBean.showResult(austinContext, austinContext.getMessage(ResourceList.SPEC_INFO_SELECTED_CATALOG_NO_LONGER_EXISTS_IN_VERSION_REFRESH_LEFT_PANE).toString()));
          out.print("\n");
          out.print(String.valueOf(austinContext.getGUIContext().getLook().getScroller(subMenu, buttonList)));
          out.print("\n");
          out.print(String.valueOf(buttonList));
          out.print("\n");
          out.print("\n");
          out.print("\n");
          out.print("\n");
          out.print("\n\n\n<!-- start footer -->\n\n");
      }
      austinContext.getPerfLog().end("Page::Body::" + austinContext.getPageURL(subMenu));
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
      try {
          timer.stop();
          out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
          AustinPerformance.update(subMenu, timer.getDiff());
      } catch (Throwable e) {
          e.printStackTrace();
      }
      out.print("\n// alert(sPerformance);\n</script>\n\n");
      out.println(austinContext.getGUIContext().getLook().displayBottomRow(subMenu));
      out.print("       \n\n</body>\n</html>\n");
      out.print("\n");
      out.print("\n");

      } else { // got a good category out of the cat_id, ready to generate item list for category + selection

      // Registers this list, with its hidden fields, as a back-link target. Forms printed at the
      // end of the body carry it, so pages opened from here can return to the same list.
      BackLink backLink =
          backLinkHistory.addNewLink(Tools.getURL(austinContext, subMenu),
          austinContext.getMessage(ResourceList.GENERAL_INFO_ITEM_LIST).toString(),
          hiddenFields.toString());

      // The item action carried by the request runs before the data source is built. Item counts
      // and rows are therefore read after that action, and its HTML result is printed at the top
      // of the list body.
      String actionResult = ItemAction.doAction(fzReq, austinContext);

      //for sourcing the item list -- either category or category + selection
      ItemDataSource itemDataSource;
      String itemListName;

      // For a real category, the list is the category intersected with the active selection. Its
      // header links to the category's data entry page through category_attr_form.
      if (Checks.isCategoryIdValid(categoryId) && categoryId != -3) {

          CategorySelection categorySelection =
              new CategorySelection(austinContext, currentCatalog, currentCategory);
          CompositeSelection compositeSelection =
              new CompositeSelection(austinContext, categorySelection, currentSelectionForRenderer);
          itemDataSource = new ItemDataSource(austinContext, compositeSelection);

          // while we are in a category context, set up the path for the onscreen header link
          categoryPath = ((String[])
                  currentCategory.getFullDisplayPathsAndRawPathsSorted(
                  austinContext.getImage(
                              ResourceList.CATALOG_IMAGE_CATEGORY_FULL_PATH_DELIMITER).toString(-1, -1, "absmiddle"), "/", "")
                  .get(0))[0];

          itemListName = new StringBuffer()
          .append("<a href='' onclick='document.category_attr_form.submit(); return false'><font color='")
          .append(austinContext.getGUIContext().getLook().getTableHeaderLinkColor())
          .append("'>Hierarchy '")
          .append(categoryPath)
          .append("'</font></a>")
          .toString();

      } else {

          // Any other category id lists the items of this hierarchy that have no category, again
          // intersected with the active selection, under a localized title.
          CategorySelection categorySelection =
              new CategorySelection(austinContext, currentCatalog, currentCategoryTree.getId(), -3);
          CompositeSelection compositeSelection =
              new CompositeSelection(austinContext, categorySelection, currentSelectionForRenderer);
          itemDataSource = new ItemDataSource(austinContext, compositeSelection);
          itemListName = austinContext.getMessage(ResourceList.HIERARCHY_INFO_HIERARCHY_UNASSIGNED_ITEMS).toString();

      }

      // with the setting "No", a list holding a single item goes straight to that item
      boolean jcatAutoForwardCapable = false;
      if ("No".equals(StringUtils.checkString(((IUserSettingMgr) austinContext
              .getSecurityContext())
              .getUserSettingValue(((common.enum_.Enum) UserSettingEnum.USE_ONE_ITEM_LIST_ENUM).db, "DEFAULT_INSTANCE"), "No"))) {
          jcatAutoForwardCapable = true;
      }

      // The list is rendered when auto-forward is off or the size is not exactly one. An empty
      // list therefore still shows its "no items" table.
      if (!jcatAutoForwardCapable || itemDataSource.size() != 1) {

      out.print("\n");
      out.print("<!-- \n-- Example Corp Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Corp.\n--> \n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
      out.print("\n");
      out.print("\n");

      // The list branch repeats the page shell of the other two branches, starting with the same
      // GB18030 tooltip font switch.
      String fontEncoding = "";
      if (Configuration.getValue("GB18030_enabled", "off").equals("on")) {
          fontEncoding = "style=\"font-family:宋体-18030\"";
      }

      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by rroe, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
      out.print(String.valueOf(fontEncoding));
      out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
      out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

      AustinTimer timer = new AustinTimer();

      // Reset current locale through query param
      if (null != fzReq.getParameter("locale")) {
          String localeQueryParam = fzReq.getParameter("locale");
          String country = "";
          String lang = "";
          String variant = "";
          StringTokenizer tokenizer = new StringTokenizer(localeQueryParam, "_");
          if (tokenizer.hasMoreTokens()) {
              lang = tokenizer.nextToken();
              if (tokenizer.hasMoreTokens()) {
                  country = tokenizer.nextToken();
                  if (tokenizer.hasMoreTokens()) {
                      variant = tokenizer.nextToken();
                  }
              }
          }
          austinContext.getLocaleContext().setLocale(new Locale(lang, country, variant));
      }

      // Log the user activity, if enabled.
      if ((1 & ((IUserData) austinContext.getSecurityContext()).getLogFlag()) == 1) {
          int userId = ((IUserData) austinContext.getSecurityContext()).getUserId();
          int useactCompanyId =
              (austinContext.isAustin()) ? logCompanyId :
                  ((IUserData) austinContext.getSecurityContext()).getCompanyId();

          /* Record this page hit. */
          GenSecLogUseractivityTable.insert(
              austinContext, new GenSecLogUseractivity(userId, useactCompanyId, subMenu, new Date()));
      }

      // Set page being accessed into gui context
      austinContext.getLocalContext().setPage(subMenu);

      austinContext.getPerfLog().begin("Page::Header::" + austinContext.getPageURL(subMenu));

      // Reset current look through query param
      if (null != fzReq.getParameter("display_look")) {
          austinContext.getGUIContext().buildLook(fzReq.getParameter("display_look"));
      }
      out.print("\n\n<html ");
      if (LocaleUtils.isBidiRegion(austinContext.getLocaleContext().getLocale())) {
          out.print(" dir=\"RTL\" ");
      }
      out.print(">\n<head>\n<title>");
      out.print(String.valueOf(Tools.displayTitle(austinContext, subMenu)));
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(String.valueOf(Const.CHARSET_VALUE));
      out.print("\">\n\n");
      out.print(String.valueOf(UtilBean.getHeadFont()));
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
      // menu code
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.print("\n\n");
      out.print(String.valueOf(austinContext.getGUIContext().getLook().getStyleSheet()));
      out.print("\n\n");
      out.print(String.valueOf(UtilBean.getAppFont(austinContext)));
      out.print("\n\n");

      // the session warning shows up one sixth of the inactive interval before it expires
      int maxInactiveInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
      // Same session-warning timing: with the 1800 s default, the check fires after 1500000 ms.
      int warningTime = maxInactiveInterval / 6;
      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf((maxInactiveInterval - warningTime) * 1000));
      out.print(")\n        {\n            if (window.confirm(\"");
      out.print(common.util.StringUtils.escapeForJS(String.valueOf(austinContext.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {warningTime / 60 + ""}))));
      out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((maxInactiveInterval - warningTime) * 1000));
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((maxInactiveInterval - warningTime) * 1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf((maxInactiveInterval - warningTime) * 1000));
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
      out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(austinContext.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {warningTime / 60 + ""})))));
      out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((maxInactiveInterval - warningTime) * 1000));
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((maxInactiveInterval - warningTime) * 1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((maxInactiveInterval - warningTime) * 1000));
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((maxInactiveInterval - warningTime) * 1000));
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print(String.valueOf(UtilBean.getToolbarPos(austinContext)));
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

      //show the crumbs
      StringBuffer toptrail = new StringBuffer();
      StringBuffer toptrail1 = new StringBuffer();

      TopMenu2 mother = austinContext.getMenu(subMenu);
      IColorScheme cs = austinContext.getGUIContext().getColorScheme(mother.getColorSchemeName());

      toptrail.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
      toptrail1.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
      toptrail1.append("<b><font color='#111111'>");
      toptrail1.append(mother.getMainPageName(austinContext));
      toptrail1.append("</font></b></td>");

      // each parent menu is put in front of the trail built so far
      while (mother.getParentMenu() != null) {
          mother = mother.getParentMenu();
          String submenuName = null == mother.getParentMenu()
                  ? mother.getName()
                  : mother.getMainPageName(austinContext);
          StringBuffer previousTrail = toptrail1;
          toptrail1 = new StringBuffer();
          toptrail1.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
          toptrail1.append(austinContext.getPageURL(mother.getMainPageId()));
          toptrail1.append("'><b><font color='#111111'>");
          toptrail1.append(submenuName);
          toptrail1.append("</font></b></a></td>");
          toptrail1.append("<td valign='middle'>" + cs.getSeparatorImgTag(austinContext) + "</td>");
          toptrail1.append(previousTrail);
      }
      toptrail.append(toptrail1);
      toptrail.append("</tr></table>");
      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

      if (austinContext.getPageAddFlag(subMenu))
      {
          String extra1 = "<a class=popupMenu target=rightframe href=\"" + austinContext.getPageURL(subMenu) + "\">" +
              "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + austinContext.getPageTitle(subMenu) + "</td></a>";
          out.print("\n   page_bookmark_mylinks_submenu_id = '");
          out.print(String.valueOf(austinContext.getPageId(subMenu)));
          out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
          out.print(String.valueOf(subMenu));
          out.print("', '");
          out.print(String.valueOf(StringUtils.escapeForJS(extra1)));
          out.print("');\n           }\n        }\n    }\n");
      }
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print(String.valueOf(toptrail.toString()));
      out.print("\";\n    }\n}\n\n</script>\n\n");
      out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
      out.println("<input type=hidden name=pageStr value='" + austinContext.getPageId(subMenu) + "'>");

      austinContext.getPerfLog().end("Page::Header::" + austinContext.getPageURL(subMenu));
      austinContext.getPerfLog().begin("Page::Body::" + austinContext.getPageURL(subMenu));

      if (!austinContext.isValid()) {
          out.println(austinContext.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
          out.println("You do not have privilege to access this page.<br>");
          out.println(austinContext.getGUIContext().getLook().endParagraph());
          austinContext.setValid(true);
      } else {
          out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
          out.print(String.valueOf(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
          out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
          out.print(String.valueOf(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
          out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
          out.print("\n");
          // Prints the result of the item action run before the data source was built.
          out.println(actionResult);

          // An add button is added only when adding is allowed. A non-lookup catalog opens the
          // data entry screen for one new item, while a lookup catalog uses the plain add action.
          // Both receive the catalog, hierarchy and category ids.
          if (modifyAllowed || bulkAction || addAllowed) {
              int previousPageStartingIndex = 0;
              if (addAllowed) {
                  if (!currentCatalog.isLkp()) {
                      buttonList.addButton(new AddItemInDataEntryScreenWA(austinContext, currentCatalog.getId(), currentCategoryTree.getId(), categoryId, 1).getSubmit(austinContext.getImage(ResourceList.COMMON_IMAGE_ADD_BUTTON_LONG), true));
                  } else {
                      buttonList.addButton(new AddItemWA(austinContext, currentCatalog.getId(), currentCategoryTree.getId(), categoryId).getSubmit(austinContext.getImage(ResourceList.COMMON_IMAGE_ADD_BUTTON_LONG), true));
                  }
              }
          }

          // repaginate_start_at_row is the zero-based row the previous page ended on. A
          // non-numeric value makes parseInt throw, which the page's catch turns into the
          // error-page redirect.
          String repaginateStartAtRow =
              StringUtils.checkString(fzReq.getParameter("repaginate_start_at_row"), "0");
          int itemSetSize = itemDataSource.size();
          int numberOfItemsPerPage = ItemSetView.getPageSize(austinContext, currentCatalog);

          // Indexes are 1-based and inclusive. With 60 items and 25 per page, start "0" gives
          // 1-25, start "25" gives 26-50, and start "50" gives 51-60. An empty set gives 0-0.
          int firstItemIndex = (itemSetSize == 0)
              ? 0
              : Integer.parseInt(repaginateStartAtRow) + 1;

          int lastItemIndex = firstItemIndex +
              (((itemSetSize - firstItemIndex) < numberOfItemsPerPage)
                  ? (itemSetSize - firstItemIndex)
                  : (numberOfItemsPerPage - 1));

          // reset firstItemIndex and lastItemIndex if request is invalid
          if (lastItemIndex < firstItemIndex) {
              firstItemIndex = 1;
              lastItemIndex = Math.min(numberOfItemsPerPage, itemSetSize);
          }

          String itemListTitle = itemListName + " (Items " + firstItemIndex + "-" + lastItemIndex + " of " + itemSetSize + ")";

          // An empty result shows a one-column table with the "no items returned" message. The add
          // forms and scripts are still appended so the add button works, and their back link
          // points to this page's #results anchor.
          if (itemSetSize == 0) {
              TableBean tb =
                  new TableBean(null, austinContext, subMenu, itemListName, 1, null, null, "");
              tb.addRow(new String[] { austinContext.getMessage(ResourceList.ITEM_INFO_NO_ITEMS_RETURNED).toString() });
              out.println(tb.displayTable());
              BackLink backLink2 =
                  new BackLink(fzReq).addNewLink(austinContext.getPageURL(subMenu) + "#results",
                      austinContext.getPageTitle(subMenu), hiddenFields.toString());
              buttonList.addFormOrJsAfterButtons(AddItemInDataEntryScreenWA.getFormAndJS(austinContext, backLink2));
              buttonList.addFormOrJsAfterButtons(AddItemWA.getFormAndJS(austinContext, backLink2));
          } else {

              StringBuffer itemSetViewHtml = new StringBuffer(5000);
              StringBuffer itemSetViewExtraHtml = new StringBuffer(5000);

              // Renders the table into the two buffers, which are printed right after the call.
              // hiddenFields and the popup script buffer are also passed in, and the popup script
              // buffer is printed in the script block after category_attr_form, so this call must
              // come first.
              ItemSetView.displayItemListAttributes(fzReq, currentCatalog, currentCategoryTree, austinContext,
                  itemDataSource, currentSelectionForRenderer,
                  subMenu,
                  itemListTitle,
                  ctgModPerm,
                  modifyAllowed,
                  bulkAction,
                  true, //order
                  false, // header
                  false, // contexts
                  Checks.checkVersionId(null),
                  currentCategory,
                  buttonList,
                  itemSetViewHtml,
                  itemSetViewExtraHtml,
                  hiddenFields,
                  itemPopupScriptExtra);

              out.print("\n");
              out.print(String.valueOf(itemSetViewHtml));
              out.print("\n");
              out.print(String.valueOf(itemSetViewExtraHtml));
              out.print("\n");
          }

          // The warning appears only when the count exceeds 25000. It includes a submit link to
          // attribute search for the current catalog and version.
          if (itemSetSize > MAX_ITEMS) {
              // show warning for sorting if more than 25,000 items on screen
              out.print("\n  <table width=600 cellspacing=5 cellpadding=0 border=0>\n        <tr>\n          <td>");
              out.print(String.valueOf(austinContext.getImage(ResourceList.COMMON_IMAGE_WARNING)));
              out.print("</td>\n          <td><b>Warning: </b> There are more than ");
              out.print(String.valueOf(MAX_ITEMS));
              out.print("\n          items found in this category; sorting these will be slow. For faster results, use the\n           ");
              out.print(String.valueOf(
                      new CatalogAttributeSearchWA(
                              austinContext, currentCatalog
                                      .getId(), currentCatalog
                                      .getVersionId()).
                                      getSubmit("search")));
              out.print("\n           page to find a particular item in this category.\n          </td>\n        </tr>\n  </table>\n");
          }

          new BackLink(fzReq).addNewLink(
              austinContext.getPageURL(subMenu) + "#results",
              austinContext.getPageTitle(subMenu),
              hiddenFields.toString());

          out.print("\n<br>\n");
          // Adds the attribute search form and script that the warning's search link submits,
          // carrying the back link to this list.
          out.print(String.valueOf(CatalogAttributeSearchWA.getFormAndJS(austinContext, backLink)));
          // The form behind the category header link posts to the category data entry page in view
          // mode. It carries the category, hierarchy and version resolved for this request, plus
          // the back link fields.
          out.print("\n\n<form method=post name=category_attr_form\naction=\"");
          out.print(String.valueOf(Tools.getURL(austinContext, ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY)));
          out.print("\"\nonsubmit='return true'>\n<input type=hidden name=doit value='");
          out.print(String.valueOf(CategoryNodeView.DOIT_VIEW_CATEGORY));
          out.print("'>\n<input type=hidden name=category_id value='");
          out.print(String.valueOf(categoryId));
          out.print("'>\n<input type=hidden name=ctr_id value='");
          out.print(String.valueOf(categoryTreeId));
          out.print("'>\n<input type=hidden name=version_id value='");
          out.print(String.valueOf(versionId));
          out.print("'>\n");
          out.print(String.valueOf(backLink.getIntoForm()));
          out.print("\n</form>\n\n<p>\n\n<script language='JavaScript'>\n");
          out.print(String.valueOf(itemPopupScriptExtra));
          out.print("\n</script>\n\n");
          // The scroller and the button list are printed last. By this point they include the back
          // link, any add button, and whatever the table renderer added.
          out.print(String.valueOf(austinContext.getGUIContext().getLook().getScroller(subMenu, buttonList)));
          out.print("\n");
          out.print(String.valueOf(buttonList));
          out.print("\n");
          out.print("\n");
          out.print("\n");
          out.print("\n");
          out.print("\n\n\n<!-- start footer -->\n\n");
      }
      austinContext.getPerfLog().end("Page::Body::" + austinContext.getPageURL(subMenu));
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
      try {
          timer.stop();
          out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
          AustinPerformance.update(subMenu, timer.getDiff());
      } catch (Throwable e) {
          e.printStackTrace();
      }
      out.print("\n// alert(sPerformance);\n</script>\n\n");
      out.println(austinContext.getGUIContext().getLook().displayBottomRow(subMenu));
      out.print("       \n\n</body>\n</html>\n");
      out.print("\n");
      out.print("\n");

      } else {
          // a single item: go straight to its data entry screen
          austinContext.getGUIContext().setJSPForwardURL(Tools.getURL(austinContext, ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY));
          austinContext.getGUIContext().setJSPForwardParam("catalog_id", "" + currentCatalog.getId());
          austinContext.getGUIContext().setJSPForwardParam("category_tree_id", "" + categoryTreeId);
          austinContext.getGUIContext().setJSPForwardParam("category_id", "" + categoryId);
          austinContext.getGUIContext().setJSPForwardParam("version_id", "" + currentCatalog.getVersionId());
          austinContext.getGUIContext().setJSPForwardParam("item_ids", itemDataSource.getItemIdSource().getIds()[0] + "");
          austinContext.getGUIContext().setJSPForwardParam("doit", ModifyItemsInDataEntryScreenWA.DOIT);
      }

      } // end of item list for category + selection

      } // end of catalog found

      } // end of catalog access granted

      out.print("\n\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n");
      } catch (Throwable t) {
        // The default error output is a script that moves the whole window to the static error
        // page. This is needed because earlier output may already have reached the browser.
        String shutdownJS =
        "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL(austinContext, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
        "</script>\n";
        try {
          // AustinExceptions are not logged here; any other throwable is logged as an error.
          if (!(t instanceof AustinException)) {
            Logger logger = Logger.getLogger("jsp.footer");
            logger.error("Not an AustinException", t);
          }
          // The stack trace is shown in the page instead of the redirect only when
          // exception_visible is "true" in the configuration and the user's context is an Austin
          // one.
          if ("true".equals(Configuration.getValue("exception_visible", ""))
                  && austinContext.isAustin()) {
            CharArrayWriter caw = new CharArrayWriter(1000);
            PrintWriter pw = new PrintWriter(caw);
            t.printStackTrace(pw);
            shutdownJS = UtilBean.showError(austinContext, caw.toString());
            pw.close();
          }
        } catch (Throwable ex) {

        } finally {
          // Runs even if building the stack-trace view fails, so some error output is always
          // written for the caught throwable.
          out.println(shutdownJS);
        }
      } finally {
        try {
          // Ends the page's database work before the performance log is written. The log dump then
          // runs in its own fresh transaction and is committed separately from the page's work.
          austinContext.getDBContext().cleanUp();
          austinContext.getPerfLog().end("Page::" + austinContext.getPageURL(subMenu));

          austinContext.getDBContext().useTransaction();
          austinContext.getPerfLog().dump();
          austinContext.getDBContext().commit();

        } catch (Throwable silent) {
          // A failed dump or commit is rolled back and logged. The second cleanUp in the inner
          // finally then releases the context on both paths.
          austinContext.getDBContext().rollback();
          silent.printStackTrace();
          Logger logger = Logger.getLogger("jsp.footer");
          logger.error("Performance: rollback", silent);

        } finally {
          austinContext.getDBContext().cleanUp();
        }
        // Pairs with the registration at the start of the try block. It runs on success and after
        // the error handler alike.
        FuzaoThread.unregisterThread();
      }

      if (null != austinContext && null != austinContext.getGUIContext() &&
          austinContext.getGUIContext().isJSPForwardSet()) {

          // Forward parameters become a query string in the map's iteration order, for example
          // "?catalog_id=5&category_id=12". Keys and values are appended without URL encoding.
          StringBuffer params = new StringBuffer("");

          HashMap paramMap = austinContext.getGUIContext().getJSPForwardParams();

          if (null != paramMap && paramMap.size() > 0) {

              Set entries = paramMap.entrySet();
              java.util.Iterator iter = entries.iterator();

              int i = 0;
              while (iter.hasNext()) {

                  Map.Entry entry = (Map.Entry) iter.next();
                  String key = (String) entry.getKey();
                  String value = (String) entry.getValue();

                  if (i == 0) {
                      params.append("?" + key + "=" + value + "");
                  } else {
                      params.append("&" + key + "=" + value + "");
                  }
                  ++i;
              }
          }

          // The query string's UTF-8 bytes are reread as ISO-8859-1, so each byte becomes one
          // character in the forward URL. The target is then cleared so it is not reused by the
          // next page, and the buffered output is discarded before forwarding.
          String forwardURL = austinContext.getGUIContext().getJSPForwardURL() + new String(params.toString().getBytes("UTF-8"), "ISO8859-1");

          austinContext.getGUIContext().setJSPForwardURL(null);
          out.clear();
          pageContext.forward(forwardURL);
          return;
      }

      out.print("\n");
      out.print("\n");
      out.print("\n");
    } catch (java.lang.Throwable t) {
      // Unwinds any nested body writers back to the page's own writer before the page context
      // handles the exception.
      while (out != null && out != writer) {
        out = pageContext.popBody();
      }
      ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
    }
}

}
