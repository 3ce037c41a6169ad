/*
 * Serves the page that lists the items of one catalog selection, or of a catalog's default
 * selection, with paging, buttons that depend on the user's rights, and client scripts for bulk
 * edit, clone, add, delete, move, copy and saving checked items as a selection. Each request gets
 * or creates the session's AustinContext and forwards to the login page when its security context
 * is invalid. It then marks the context invalid if the page checks fail, picks a selection from
 * the selection_id or catalog_id parameter, and renders one of three complete HTML pages: a
 * retrieval error, a no-privilege notice or the listing. All three share the same header,
 * session-timeout script, breadcrumb and performance footer. After the login check, every path
 * ends in a finally block that writes the performance log in its own transaction and unregisters
 * the thread. A forward URL set on the GUI context during processing then takes over the response.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.content.common.ItemDataSource;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.content.interfaces.IStaticSelection;
import com.ibm.ccd.content.view.ItemAction;
import com.ibm.ccd.content.view.ItemNodeView;
import com.ibm.ccd.content.view.ItemSetView;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IUnique;
import com.ibm.ccd.element.interfaces.IVersioned;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenCtgSelSelectionTable;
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
import common.selectBeans.BackLink;
import common.util.ButtonList;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.SessionBeanBasket;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Each request runs through _jspService. The two staleness methods answer the container's reload
 * checks, and escapeHtml is the only helper, used for the catalog and selection names in the
 * listing heading.
 */
public final class __cat_preview_select
        extends weblogic.servlet.jsp.JspBase
        implements weblogic.servlet.jsp.StaleIndicator {
	// pass in my menu identifier to jsps
    static int subMenu = ResourceList.PAGE_OBJ_CAT_PREVIEW_SELECT;

    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/content/jsp/cat_preview_select.jsp#1 $";
    static final String cvsTagName = "$Name:  $";

    /**
     * Lets the container ask whether this page must be reloaded. The servlet context is cast to a
     * StaleChecker and asked about the page source and each of its six included fragments, and the
     * first one reported stale makes the method return true.
     */
    public boolean _isStale(){
        final weblogic.servlet.jsp.StaleChecker __sc = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
        java.io.File __source = null;
        long __lastModified = 0L;
        // Each check passes the resource path, the modification time recorded for that resource
        // and a version string. Returning on the first hit means a stale page source skips the
        // include checks.
        if (__sc.isResourceStale("/ccd_content/cat_preview_select.jsp", 1112126379000L, "7.0.2.0")) return true;
        if (__sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (__sc.isResourceStale("/js/itemAction.jsp.include", 1112126360000L, "7.0.2.0")) return true;
        if (__sc.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (__sc.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (__sc.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (__sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        return false;
    }
    /**
     * Runs the same seven checks as _isStale, but against a StaleChecker the caller passes in, so
     * the answer can be had without an instance of the page.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker __sc){
        java.io.File __source = null;
        long __lastModified = 0L;
        if (__sc.isResourceStale("/ccd_content/cat_preview_select.jsp", 1112126379000L, "7.0.2.0")) return true;
        if (__sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (__sc.isResourceStale("/js/itemAction.jsp.include", 1112126360000L, "7.0.2.0")) return true;
        if (__sc.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (__sc.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (__sc.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (__sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        return false;
    }
    /**
     * This method maps & < > " ' to entities and leaves every other char unchanged. null returns
     * null. For example, "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;". It is not idempotent,
     * because "&amp;" turns into "&amp;amp;", so it must be applied once to raw text only.
     */
    private static String escapeHtml(String s) {
        // Null input passes straight through without allocating a buffer.
        if (s == null) return null;
        // The 16 extra chars of capacity absorb a few entity expansions before the buffer has to
        // grow. For example, three ampersands add 12 chars, since each &amp; is four chars longer
        // than the char it replaces.
        StringBuffer sb = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Only these five chars are mapped: the markup delimiters and both quote styles. Any
            // other char, non-ASCII letters included, is copied as it is.
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    /**
     * Handles one request. It ensures a session-wide context, sends unauthenticated users to
     * login, runs the page checks, renders one of the selection pages, then writes performance
     * data and may forward elsewhere. Per-request state stays in locals; the only shared state is
     * the session's ctx attribute and the static subMenu.
     */
    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
            throws java.io.IOException, javax.servlet.ServletException {
        getServletConfig().getServletContext();
        Object _jspx_parent = null;
        final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
        final __cat_preview_select _jspx_page = this;
        // The 65536-char buffer with autoflush is what allows the out.clear() calls before
        // pageContext.forward. Clearing and forwarding only work while nothing has been flushed
        // yet, so a page that writes more than the buffer before a forward can no longer be
        // forwarded.
        final javax.servlet.jsp.PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 65536, true);
        javax.servlet.jsp.JspWriter out = pageContext.getOut();
        // Keeps the page's own writer so that, on an exception, the outer catch can pop nested
        // body writers until out is this writer again before the exception is reported.
        final javax.servlet.jsp.JspWriter _jspx_out = out;
        // Passing true creates a session when none exists, so the ctx attribute lookup below
        // always has a session to read and write.
        final javax.servlet.http.HttpSession session = request.getSession(true);

        // All page work runs inside this try. A Throwable that escapes the inner handlers,
        // including one thrown by a forward, reaches the outer catch and the page context's
        // exception handling.
        try {
            // Writes a fixed HTML comment block at the very start of the response. Like all output
            // written before a forward, it is discarded by out.clear() when the login forward
            // happens.
            out.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n\n");
            // These writes only add newlines to the HTML. They change the page's whitespace and
            // nothing else, though they count toward the 65536-char buffer like any other output.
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
            out.print("\n");
            out.print("\n");
            out.print("\n\n");
            out.print("\n");
            out.print("\n\n");
            out.print("\n\n");
            out.print("\n");
            out.print("\n\n\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");

// turn cache off
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.print("\n\n");
            out.print("\n\n"); // BEGIN defining trigo ctx

            // The content type and the no-cache headers only take effect while the response is
            // still uncommitted. They must stay ahead of any output large enough to flush the
            // 65536-char buffer.
            response.setContentType(new StringBuffer().append("text/html; charset=").append(common.util.Const.CHARSET_VALUE).toString());
            out.print("\n"); // END defining trigo ctx

            // The context lives in the session, so every page of the same session shares it,
            // including its validity flag, perf log, locale, GUI settings and DB context.
            AustinContext ctx = (AustinContext) session.getAttribute("ctx");
            if (ctx == null) {
                // Locking on the session and reading the attribute again inside the lock means two
                // parallel first requests of one session cannot each create a context and leave
                // the pages holding different ones. The first request creates the context and the
                // second finds it.
                synchronized (session) {
                    ctx = (AustinContext) session.getAttribute("ctx");
                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }
            out.print("\n");
            // All request parameters below are read through this wrapper rather than through the
            // raw request.
            FuzaoRequest fuzaoRequest = new FuzaoRequest(request);

            // add support for login from trigo_login.jsp
            String trigoLogin = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);
            // Only a non-null trigo_login value makes the context take its state from the request
            // before the validity test below, which lets a login posted straight to this page pass
            // that test.
            if (null != trigoLogin) ctx.initializeContextFromRequest(fuzaoRequest);

            if (!ctx.getSecurityContext().isValid()) {
                // keep trigo_login intact as a sign for UI @trigo_login.jsp
                String returnURL = (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != trigoLogin)
                        ? new StringBuffer().append(fuzaoRequest.getRequestURI()).append(null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString()).toString()
                        : null;


                // The return URL rebuilds the current request so that it can be reopened after
                // login. For example, a request to cat_preview_select.jsp with the query
                // catalog_id=12 gives that URI plus ?catalog_id=12, and with no query string just
                // the URI. On every other path null is stored.
                ctx.getGUIContext().setJSPForwardURL(returnURL);
                {
                    out.print("\n");
                    // out.clear() drops the header comment and the blank lines written so far,
                    // since a forward may only start from an uncommitted, emptied buffer.
                    out.clear();
                    // Forwards on the server side to the login page URL built from the context, so
                    // the browser address stays at this page.
                    pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                }
                // Returning here happens before the inner try, so an unauthenticated request gets
                // no thread registration, no perf log entry and no DB cleanup.
                return;
            }

            // From here on, thread registration and the perf log are paired with the cleanup in
            // the finally block. That block runs whichever branch is taken, including the early
            // return of the selection error page.
            try {
                // Registers this page's URL for the current thread; FuzaoThread.unregisterThread
                // in the finally block undoes it.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                // reset clears anything left in the session's perf log by an earlier page. The
                // Page:: entry opened next is closed only in the finally block, so it spans the
                // whole request.
                ctx.getPerfLog().reset();

                ctx.getPerfLog().begin(new StringBuffer().append("Page::").append(ctx.getPageURL(subMenu)).toString());

                // valid(i.e., session) user can access NO_PRIVILEGE page w/o having the permission
                boolean needSecurityCheck =
                        (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
                        (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
                        (!ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(new StringBuffer().append(ctx.getPageId(subMenu)).append("__view").toString()))) &&
                        (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
                        (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
                        (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
                        (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);

                // A page flagged as Austin-only fails this check for any context whose isAustin()
                // is false, independent of the permission check above.
                boolean needAustinCheck = ctx.getPageAustinOnlyFlag(subMenu) && (!ctx.isAustin());

                // Help pages, whose page id begins with HELP_, stay valid even when a check fails.
                // Any other page gets setValid(false); each rendering branch below then prints a
                // warning in place of its body and sets the flag back to true.
                if (needSecurityCheck || needAustinCheck) {
                    // allow help page in the framework
                    if (ctx.getPageId(subMenu).indexOf("HELP_") != 0)
                        ctx.setValid(false);
                }

                // keep the current page id in the GUI context
                ctx.getGUIContext().setCurrentSubMenu(subMenu);

                // Get user info
                int compId = ctx.getCompanyId();

                out.print("\n\n");
                out.print("\n");
                out.print("\n");
                // Client script for the listing. getListOfItems merges checkbox state into the
                // pipe-delimited ids already held in action_items_form: a checked box adds its
                // id_version value and an unchecked one removes it, so the boxes on this page can
                // both add ids to the carried list and drop ids from it. check_selected_items
                // shows the message inserted next when the result is empty.
                out.print("\n<script language='JavaScript'>\n\n//return list of id_version, separated by |\n//-> id1_version1|id2_version2|id3_version3|...\nfunction getListOfItems() {\n    var f = document.itm_list_form;\n    var g = document.action_items_form;\n    var cb = f.itm_chkbox;\n    var length = (cb ? getLength(cb) : 0);\n    var itm_ids = g.pipe_delim_item_ids.value;\n    for (var i = 0; i < length; i++) {\n        var chkbox = getObject(cb, length, i);\n        if (chkbox.checked) {\n            itm_ids = addToDelimited(itm_ids, chkbox.value);\n        }\n        else {\n            itm_ids = deleteFromDelimited(itm_ids, chkbox.value);\n        }\n    }\n    return itm_ids;\n}\n\nfunction check_selected_items() {\n    var s = getListOfItems();\n    if (s == '') {\n        showError(\"");
                out.print(String.valueOf(ctx.getMessage(ResourceList.CATEGORY_ERROR_SELECT_ATLEAST_ONE_ITEM).toString()));
                // submit_rm_items_form puts rm_items into action_doit and the merged ids into
                // pipe_delim_item_ids. It submits only if the user confirms the message inserted
                // next.
                out.print("\");\n    }\n    return s;\n}\n\n// submit rm\nfunction submit_rm_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.action_items_form;\n        f.action_doit.value = 'rm_items';\n        f.pipe_delim_item_ids.value = ids;\n        var msg = \"");
                out.print(String.valueOf(ctx.getMessage(ResourceList.ITEM_INFO_DELETE_SELECTED_ITEMS).toString()));
                // Holds the bulk edit, clone and add submitters, which choose bulk_edit_icm or
                // bulk_clone_icm over bulk_edit or bulk_clone when the option checkbox exists and
                // is checked. The category tree dropdown values are pipe-delimited, and the tree
                // and save submitters keep only the part before the first pipe, so 7|x gives 7.
                // submit_mv_cp_items_form passes the whole value on, remembers the action name and
                // opens the category chooser whose URL is inserted next. The save submitter
                // switches to doit=append with the dropdown's selection id when appending is
                // allowed and checked.
                out.print("\";\n        if (confirm(msg)) {\n            f.submit();\n        }\n    }\n}\n\n// submit bulk edit\nfunction submit_bulk_edit_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.bulk_edit_item_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (null != document.edit_form && document.edit_form.edit_option.checked)\n            f.doit.value='bulk_edit_icm';\n        else\n            f.doit.value='bulk_edit';\n\n        f.submit();\n    }\n}\n\nfunction submit_bulk_clone_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.bulk_edit_item_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (null != document.clone_form && document.clone_form.clone_option.checked)\n            f.doit.value='bulk_clone_icm';\n        else\n            f.doit.value='bulk_clone';\n        f.submit();\n    }\n}\n\nfunction submit_bulk_add_items_form() {\n    var f = document.bulk_edit_item_form;\n    var g = document.add_form;\n    f.pipe_delim_item_ids.value = 0;\n    f.items_to_add.value = g.add_option.value;\n    f.doit.value = 'bulk_add';\n    f.submit();\n}\n\nfunction submit_category_tree_edit_form()\n{\n    var f = document.category_tree_id_form;\n    var g = document.edit_category_tree_form;\n    var valueList = getSelectedValue(f.category_tree_id).value;\n    var valueArray = new Array();\n    valueArray = valueList.split('|');\n    g.ctr_id.value = valueArray[0];\n    g.submit();\n}\n\n// submit mv/cp\nfunction submit_mv_cp_items_form(sAction) {\n    var ids = check_selected_items();\n    var f = document.category_tree_id_form;\n    var g = document.action_items_form;\n    if (ids != '') {\n        action_name = sAction;\n        var ctr_id = getSelectedValue(f.category_tree_id).value;\n        g.category_tree_id.value = ctr_id;\n        openSelectCategoryWindow(ctr_id);\n    }\n}\n\n\nfunction submit_save_selections_form(allowAppend) {\n    var ids = check_selected_items();\n\n    var append_selection_form = document.append_selection_form;\n    var f = document.category_tree_id_form;\n    var g = document.action_items_form;\n    var h = document.save_as_static_selection_form;\n\n    if(allowAppend)\n    {\n      var appendCB = append_selection_form.checkForAppend;\n      if(null != appendCB && appendCB.checked)\n      {\n          var selectionIndex = append_selection_form.selectionDropDown.selectedIndex;\n\n          h.selection_id.value = append_selection_form.selectionDropDown[selectionIndex].value;\n          h.doit.value = 'append';\n      }\n    }\n\n    if (ids != '') {\n        var valueList = getSelectedValue(f.category_tree_id).value;\n        var valueArray = new Array();\n        valueArray = valueList.split('|');\n        h.catalog_id.value = g.catalog_id.value;\n        h.category_tree_id.value = valueArray[0];\n        h.version_id.value = g.version_id.value;\n        h.selected_item_ids.value = ids;\n        h.submit();\n    }\n}\n\n// submit edit/view\nfunction submit_edit_view_item_form(doit, item_id, version_id) {\n    var f = document.view_edit_item_form;\n    f.doit.value = doit;\n    f.item_id.value = item_id;\n    f.version_id.value = version_id;\n    f.submit();\n}\n\n// js for category selection\nvar select_categories_window = null;\nvar action_name = null;\n\nfunction openSelectCategoryWindow(dst_ctr_id)\n{\n   select_categories_window = openTrigoPopupWin('");
                out.print(String.valueOf(common.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_SELECT_MKT_CATEGORY)));
                // postRes is the callback the chooser calls. It closes the popup, reads the
                // checked ids again and quits when there are none. Copy with an empty category
                // list stops with a notice because it would change nothing, while move with an
                // empty list uses its own confirm text.
                out.print("?dst_ctr_id=' + dst_ctr_id);\n}\n\nfunction closeWin()\n{\n    if (select_categories_window != null && !select_categories_window.closed)\n    {\n        select_categories_window.close();\n    }\n}\n\nfunction postRes(src_id, dst_category_ids)\n{\n    closeWin();\n    var ids = check_selected_items();\n    if (ids == '')\n        return;\n\n    //quit if its a copy and empty, 'cos it doesn't do anything then!\n    if ((dst_category_ids == '') && (action_name == 'copy')) {\n        alert(\"");
                out.print(String.valueOf(ctx.getMessage(ResourceList.ITEM_INFO_NO_CATEGORIES_SELECTED).toString()));
                out.print("\");\n        return;\n    }\n    var msg;\n    if ((dst_category_ids == '') && (action_name == 'move')) \n    {\n        msg = \"");
                out.print(String.valueOf(ctx.getMessage(ResourceList.ITEM_INFO_UNCATEGORIZE_ITEMS_IN_HIERARCHY).toString()));
                out.print("\";\n    } \n    else if (action_name == 'copy')\n    {\n        msg = \"");
                out.print(String.valueOf(ctx.getMessage(ResourceList.ITEM_INFO_COPY_SELECTED_ITEMS).toString()));
                out.print("\";\n    }\n    else if (action_name == 'recategorize')\n    {\n        msg = \"");
                out.print(String.valueOf(ctx.getMessage(ResourceList.ITEM_INFO_RECATEGORIZE_SELECTED_ITEMS).toString()));
                // On confirm, the action name maps to action_doit cp_items, mv_items or
                // recategorize_items; any other name stops with an error before submitting. The
                // bulk edit and clone validators run the form's onsubmit first.
                // check_bulk_add_form requires at least one checked row and checks each checked
                // row by its 1-based row number.
                out.print("\";\n    }\n    else\n    {\n        msg = 'Are you sure you want to ' + action_name + ' the selected item(s) ?';\n    }\n\n    if (confirm(msg)) {\n        var f = document.action_items_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (action_name == 'copy')\n            f.action_doit.value = 'cp_items';\n        else if (action_name == 'move')\n            f.action_doit.value = 'mv_items';\n        else if (action_name == 'recategorize')\n            f.action_doit.value = 'recategorize_items';\n        else {\n            showError('Invalid operation \\\"' + action_name + '\\\"');\n                return;\n        }\n        f.category_id_list.value = dst_category_ids;\n        f.submit();\n    }\n}\n\nfunction check_bulk_edit_form(doit)\n{\n    var f = document.itm_list_form;\n    f.doit.value = doit;\n    if(f.onsubmit())\n        f.submit();\n}\n\nfunction check_bulk_add_form()\n{\n    var f = document.itm_list_form;\n    f.doit.value = 'bulk_add_submit';\n    f.pipe_delim_item_ids.value = '';\n\n    var checkboxes = f.itm_chkbox;\n\n    var length = getLength(checkboxes);\n    var errStr = '';\n\n    errStr += required_checkbox_validator(checkboxes, \"");
                out.print(String.valueOf(ctx.getMessage(ResourceList.ITEM_INFO_SELECT_ITEM_TO_ADD).toString()));
                out.print("\");\n\n    for (var i = 0; i < length; i++)\n    {\n        var obj = getObject(checkboxes,length, i);\n        if(obj.checked) {\n            errStr += check_item_by_row(i+1);\n        }\n    }\n\n    if(errStr == '')\n        f.submit();\n    else\n        showFormError(errStr);\n\n    return false;\n}\n\nfunction check_bulk_clone_form(doit)\n{\n    var f = document.itm_list_form;\n    f.doit.value = doit;\n\n    if(f.onsubmit())\n        f.submit();\n}\n\n</script>\n");
                out.print("\n\n\n");

                BackLink oldBackLinks = new BackLink(fuzaoRequest);

                //--------------------------------------------------
                // hidden tags
                //--------------------------------------------------
                int catalogId = common.util.Checks.checkCatalogId(fuzaoRequest.getParameter("catalog_id"));
                // The selection and catalog ids pass through Checks helpers, and the Checks
                // validity tests below decide which one the page uses. A valid selection id takes
                // precedence over the catalog id.
                int selection_id = common.util.Checks.checkSelectionId(fuzaoRequest.getParameter("selection_id"));
                // Without a usable version_id the value is the fallback -1, which below loads the
                // catalog by id alone rather than by id and version.
                int version_id = common.util.StringUtils.checkInt(fuzaoRequest.getParameter("version_id"), -1);

                // vars to save data if we create new back links
                int sel_id = -1;
                // sel_id and sel_name keep these placeholders unless a selection is loaded. They
                // feed the bookmark script written after the listing, which would then carry
                // selection_id=-1 and the not-set text.
                String sel_name = ctx.getMessage(ResourceList.CATEGORY_INFO_NOT_SET).toString();

                //--------------------------------------------------
                // get the selection id from back link
                //--------------------------------------------------
                if (common.util.Checks.isSelectionIdValid(selection_id) || common.util.Checks.isCatalogIdValid(catalogId)) {
                    // create a new button list for this page
                    BackLink backLinks = new BackLink(fuzaoRequest);
                    // The ButtonList gets the incoming back link's button first, then the listing
                    // code adds the page's own buttons. The list is printed at the end of the
                    // listing page.
                    ButtonList buttonList = new ButtonList();
                    buttonList.addButton(ctx, backLinks);                // add the back link's button

                    // create hidden input fields
                    StringBuffer hiddenInputs = new StringBuffer();

                    // The hidden inputs record catalog_id, version_id and selection_id so that a
                    // back link to this page resubmits the same view. For example, catalog 12
                    // opened without a version gives version_id -1 here.
                    hiddenInputs.append(new StringBuffer().append("\n<input type=hidden name=catalog_id value=\"").append(catalogId).append("\">").toString()).append("\n").append(new StringBuffer().append("<input type=hidden name=version_id value=\"").append(version_id).append("\">").toString()).append("\n").append(new StringBuffer().append("<input type=hidden name=selection_id value=\"").append(selection_id).append("\">").toString());

                    // addNewLink returns the chain extended with this page, and the result
                    // replaces backLinks, so the chain later handed to the bulk add button
                    // includes this page.
                    backLinks = backLinks.addNewLink(ctx.getPageURL(subMenu), ctx.getPageTitle(subMenu), hiddenInputs.toString());

                    //--------------------------------------------------
                    // Properties of the selection
                    //--------------------------------------------------
                    StringBuffer buffer = new StringBuffer(5000);

                    //----------------------------------------
                    // selection obj creation (retrieving existing selection or catalog)
                    //----------------------------------------
                    ISelection selection = null;
                    // A valid selection id wins. The catalog id is then not consulted at all, and
                    // the catalog comes from the selection further down.
                    if (common.util.Checks.isSelectionIdValid(selection_id)) {
                        try {
                            // Any exception while loading the selection is caught here and turned
                            // into a complete error page, after which the method returns.
                            selection = ctx.getCatalogMgr().getSelection(ctx, selection_id);
                        } catch (Exception e) {
                            // The error page repeats the whole page frame: fixed comment, include
                            // script, tooltip script, header, session script and breadcrumb, then
                            // the error text as body and the performance footer.
                            out.print("\n"); // if we have an error
                            out.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n");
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
                            out.print("\n\n\n<!-- i18n_begin by mkessler, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by mkessler, 2004-07-19 -->\n\n");
                            out.print("\n");
                            out.print("\n");

                            // fontStyle stays empty unless the GB18030_enabled setting is exactly
                            // on, in which case the tooltip cell gets an extra font-family style.
                            String fontStyle = "";
                            if (common.util.Configuration.getValue("GB18030_enabled", "off").equals("on")) {
                                fontStyle = "style=\"font-family:\u5b8b\u4f53-18030\"";
                            }

                            // show(obj) renders the selected option's text in a popup. It shows
                            // the popup at width 0 to read the content's scrollWidth, hides it,
                            // then shows it again at that width beside the pointer.
                            out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by dorval, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
                            out.print(String.valueOf(fontStyle));
                            out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
                            out.print(");");
                            out.print(" \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

                            // The timer starts before locale, logging and header work and is
                            // stopped in this branch's footer. Its difference is both printed into
                            // the client script and passed to AustinPerformance.
                            AustinTimer pageTimer = new AustinTimer();
                            // A locale parameter replaces the locale in the session-held context,
                            // so it applies to this page and to later pages of the session.
                            if (null != fuzaoRequest.getParameter("locale")) {
                                String user_locale = fuzaoRequest.getParameter("locale");
                                String country = "";
                                String language = "";
                                String variant = "";
                                StringTokenizer localetok = new StringTokenizer(user_locale, "_");
                                // The value is split on underscores into language, country and
                                // variant, and missing parts stay empty. fr_CA gives language fr,
                                // country CA and no variant; a value with no tokens at all gives
                                // three empty parts.
                                if (localetok.hasMoreTokens()) {
                                    language = localetok.nextToken();
                                    if (localetok.hasMoreTokens()) {
                                        country = localetok.nextToken();
                                        if (localetok.hasMoreTokens()) {
                                            variant = localetok.nextToken();
                                        }
                                    }
                                }
                                ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
                            }
                            // log the page visit if page logging is enabled for the user
                            if ((1 & ctx.getSecurityContext().getLogFlag()) == 1) {
                                // Reached only when bit 1 of the user's log flag is set, so a flag
                                // of 3 logs and a flag of 2 does not. One activity row with user,
                                // company, page id and current time is inserted.
                                Date date = new Date();

                                int user_id = ctx.getSecurityContext().getUserId();
                                int company_id = ctx.isAustin() ? compId : ctx.getSecurityContext().getCompanyId();

                                GenSecLogUseractivity userLog = new GenSecLogUseractivity(user_id, company_id, subMenu, date);
                                GenSecLogUseractivityTable.insert(ctx, userLog);
                            }

                            //----------------------------------------
                            // Set context
                            //----------------------------------------
                            ctx.getLocalContext().setPage(subMenu);

                            //----------------------------------------
                            // Begin header tracking
                            //----------------------------------------
                            ctx.getPerfLog().begin(new StringBuffer().append("Page::Header::").append(ctx.getPageURL(subMenu)).toString());

                            // Built GUI according to default colors or set by the user
                            if (null != fuzaoRequest.getParameter("display_look")) {
                                // A display_look parameter rebuilds the look in the session-wide
                                // GUI context, so the stylesheet and paragraphs below, and those
                                // on later pages, use it.
                                ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
                            }

                            out.print("\n\n<html ");
                            // right-to-left layout for bidi locales
                            if (common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
                                // Locales of bidi regions get a right-to-left root element. The
                                // attribute is written before the tag is closed on the next write.
                                out.print(" dir=\"RTL\" ");
                            }
                            
                            out.print(">\n<head>\n<title>");
                            out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
                            out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                            out.print(String.valueOf(Const.CHARSET_VALUE));
                            out.print("\">\n\n");
                            out.print(String.valueOf(UtilBean.getHeadFont()));
                            out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
                            out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
                            out.print("\n\n");
                            // The stylesheet and the app font come from the look and the context,
                            // so a display_look change made above already shows in this response.
                            out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
                            out.print("\n\n");
                            out.print(String.valueOf(UtilBean.getAppFont(ctx)));
                            out.print("\n\n");

                            // session timeout in seconds; warn one sixth of it before expiry
                            int maxInactive = common.util.StringUtils.checkInt(common.util.Configuration.getValue("max_inactive_interval"), 30 * 60);
                            // warnMargin is one sixth of the timeout in whole seconds. With the
                            // default 1800 seconds it is 300, so the script acts after (1800 -
                            // 300) * 1000 = 1500000 ms without a post, and the message gets 300 /
                            // 60 = 5 as its minute count.
                            int warnMargin = (int) (maxInactive / 6);

                            out.print("\n<script language=\"JavaScript\">\n\n"); // extend session method for IE
                            out.print("\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                            // The same millisecond threshold is written into every timer and
                            // comparison of this script, each copy computed from maxInactive and
                            // warnMargin. A max_inactive_interval of 59 seconds gives a margin of
                            // 9, a threshold of 50000 ms and a minute count of 0.
                            out.print(String.valueOf((maxInactive - warnMargin) * 1000));
                            out.print(")\n        {\n            if (window.confirm(\"");
                            // escapeForJS is applied once, since the message sits inside one
                            // double-quoted string literal of this script.
                            out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{new StringBuffer().append(warnMargin / 60).append("").toString()}))));
                            out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                            out.print(String.valueOf((maxInactive - warnMargin) * 1000));
                            out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                            out.print(String.valueOf((maxInactive - warnMargin) * 1000));
                            out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                            out.print(String.valueOf((maxInactive - warnMargin) * 1000));
                            out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
                            // escapeForJS is applied twice because this text passes through two
                            // string literals. The single-quoted writeln argument is parsed by
                            // this page, and the confirm text inside it is parsed again by the
                            // popup window's own script.
                            out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{new StringBuffer().append(warnMargin / 60).append("").toString()})))));
                            out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                            out.print(String.valueOf((maxInactive - warnMargin) * 1000));
                            out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                            out.print(String.valueOf((maxInactive - warnMargin) * 1000));
                            out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                            out.print(String.valueOf((maxInactive - warnMargin) * 1000));
                            out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                            out.print(String.valueOf((maxInactive - warnMargin) * 1000));
                            out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                            // The toolbar position markup goes between the session script and the
                            // dockbar script. After it the head closes and the body starts,
                            // calling doInitialStuff on load.
                            out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
                            out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

                            //----------------------------------------
                            // Determine the Path of submenus based on mainPageId for a given submenu
                            // pathStr -  textual path for breadcrumbs
                            // pathlinkStr -  textual hyperlink for breadcrumbs
                            // with color scheme applied
                            //----------------------------------------

                            StringBuffer pathStr = new StringBuffer();          // Path str
                            // The breadcrumb is built from the current menu upward. The page's own
                            // entry is bold and unlinked, and each loop pass puts a parent's link
                            // and a separator in front of what was built so far.
                            StringBuffer pathLinkStr = new StringBuffer();      // Path link string
                            TopMenu2 pgMenu = ctx.getMenu(subMenu);
                            // The color scheme named by the page's menu supplies the separator
                            // image placed between breadcrumb entries.
                            IColorScheme color = ctx.getGUIContext().getColorScheme(pgMenu.getColorSchemeName());

                            pathStr.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                            // strongly emphasized the main link
                            pathLinkStr.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                            pathLinkStr.append("<b><font color='");
                            pathLinkStr.append("#111111");
                            pathLinkStr.append("'>");
                            pathLinkStr.append(pgMenu.getMainPageName(ctx));
                            pathLinkStr.append("</font></b></td>");

                            // Worked case: menus A > B > C with C current. The start is C. Pass 1
                            // (B, which has a parent) gives link B, separator, C. Pass 2 (A, the
                            // root) gives link A, separator, link B, separator, C, so the trail
                            // reads from root to page.
                            while (null != pgMenu.getParentMenu()) {
                                String linkName;
                                pgMenu = pgMenu.getParentMenu();
                                // The root menu is labeled by its own name; every other ancestor
                                // is labeled by the name of its main page.
                                linkName = null == pgMenu.getParentMenu() ? pgMenu.getName() : pgMenu.getMainPageName(ctx);
                                StringBuffer prevLinkStr = pathLinkStr;   // keep the links built so far
                                pathLinkStr = new StringBuffer();
                                pathLinkStr.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                                pathLinkStr.append(ctx.getPageURL(pgMenu.getMainPageId()));
                                pathLinkStr.append("'><b><font color='");
                                pathLinkStr.append("#111111");
                                pathLinkStr.append("'>");
                                pathLinkStr.append(linkName);
                                pathLinkStr.append("</font></b></a></td>");
                                // add the separator after link
                                pathLinkStr.append(new StringBuffer().append("<td valign='middle'>").append(color.getSeparatorImgTag(ctx)).append("</td>").toString());
                                // Appending the earlier buffer after the new link is what puts
                                // ancestors first, in order from root to page.
                                pathLinkStr.append(prevLinkStr);
                            }
                            pathStr.append(pathLinkStr);
                            pathStr.append("</tr></table>");
                            // The bookmark variables start empty here. The add-link block right
                            // below sets the submenu id, and the listing branch later sets the
                            // extra query and title.
                            out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

                            // Pages with the add flag register themselves in the left frame's
                            // last-visited list. Each frame and object in the chain
                            // top.frames[0].frames[0].frames[0] is tested first, so the call is
                            // skipped quietly when the frame layout differs.
                            if (ctx.getPageAddFlag(subMenu)) {
                                String linkStr = new StringBuffer().append("<a class=popupMenu target=rightframe href=\"").append(ctx.getPageURL(subMenu)).append("\">").append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">").append(ctx.getPageTitle(subMenu)).append("</td></a>").toString();
                                out.print("\n   page_bookmark_mylinks_submenu_id = '");
                                out.print(String.valueOf(ctx.getPageId(subMenu)));
                                out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                                out.print(String.valueOf(subMenu));
                                out.print("', '");
                                // The link HTML is escaped for JavaScript because it is placed
                                // inside a single-quoted string of the addLink call.
                                out.print(String.valueOf(StringUtils.escapeForJS(linkStr)));
                                out.print("');\n           }\n        }\n    }\n");
                            }

                            // Dock frame manipulation
                            out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                            // The breadcrumb goes into the parent window's path_of_active_page
                            // element when that element exists. Its literal parts use
                            // single-quoted attributes, so they do not end the double-quoted
                            // string they are written into.
                            out.print(String.valueOf(pathStr.toString()));
                            out.print("\";\n    }\n}\n\n</script>\n\n");
                            // pageId carries the numeric page id and pageStr the page id string of
                            // the same page.
                            out.println(new StringBuffer().append("<input type=hidden name=pageId value='").append(subMenu).append("'>").toString());
                            out.println(new StringBuffer().append("<input type=hidden name=pageStr value='").append(ctx.getPageId(subMenu)).append("'>").toString());
                            // The header timing ends and the body timing begins at the same point,
                            // so the two sub-entries under the page's URL do not overlap.
                            ctx.getPerfLog().end(new StringBuffer().append("Page::Header::").append(ctx.getPageURL(subMenu)).toString());
                            ctx.getPerfLog().begin(new StringBuffer().append("Page::Body::").append(ctx.getPageURL(subMenu)).toString());
                            //----------------------------------------
                            // Page Teminate if not valid
                            //----------------------------------------
                            if (!ctx.isValid()) {
                                // ctx.isValid() is false only when the page checks above failed
                                // for a non-help page, and the warning then replaces the error
                                // body.
                                out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                                out.println("You do not have privilege to access this page.<br>");
                                out.println(ctx.getGUIContext().getLook().endParagraph());
                                // The flag lives in the session-wide context, so this reset keeps
                                // the failure from carrying over to the next request through that
                                // flag.
                                ctx.setValid(true);

                                //----------------------------------------
                                // Page begins here
                                //----------------------------------------
                            } else {

                                // The smartrenderer object gives later scripts the sync-fail and
                                // item-modified texts, each escaped to fit inside double quotes.
                                out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
                                out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
                                out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
                                out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
                                out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
                                out.print("\n");

                                // display the error message along with the exception
                                out.println(UtilBean.showError(ctx, new StringBuffer().append(ctx.getMessage(ResourceList.CATEGORY_ERROR_ERROR_RETRIEVING_SELECTION).toString()).append("\n").append(e).toString()));
                                out.print("\n");
                                out.print("\n");
                                out.print("\n");
                                out.print("\n");
                                // The footer marker and the performance script follow for both the
                                // warning body and the error body.
                                out.print("\n\n\n<!-- start footer -->\n\n"); // if we have an error case
                            }

                            // Closing the body entry here pairs with its begin above. The overall
                            // Page:: entry stays open until the finally block.
                            ctx.getPerfLog().end(new StringBuffer().append("Page::Body::").append(ctx.getPageURL(subMenu)).toString());
                            // sPerformance starts with the client time elapsed since initialTime,
                            // which is set near the top of the page.
                            out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

                            // Timing failures are only printed, so they cannot replace the
                            // rendered page with the error redirect.
                            try {
                                // Delta update
                                pageTimer.stop();
                                // The server time printed into the script is the same difference
                                // handed to AustinPerformance, so the two figures match.
                                out.println(new StringBuffer().append("sPerformance += \"[Server (ms): ").append(pageTimer.getDiff()).append("]\";").toString());
                                // update the page performance
                                AustinPerformance.update(subMenu, pageTimer.getDiff());
                            } catch (Throwable exc) {
                                ((exc)).printStackTrace();
                            }
                            out.print("\n// alert(sPerformance);\n</script>\n\n");
                            // The look's bottom row closes the visual frame before the body and
                            // html end.
                            out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
                            out.print("       \n\n</body>\n</html>\n");
                            out.print("\n");
                            out.print("\n");
                            // This return leaves the method after the selection error page. The
                            // finally block below still runs its cleanup, but the forward check
                            // after it is skipped.
                            return;
                        }

                        //--------------------------------------------------
                        // If not selection, check if this catalog had a default selection
                        //--------------------------------------------------
                    } else if (common.util.Checks.isCatalogIdValid(catalogId)) {
                        // try to load the catalog based on a given versionId
                        ICatalog catalog = null;
                        // With version_id -1 the catalog is loaded by id alone; any other value
                        // asks for that version. A null catalog leaves selection null.
                        if (version_id == -1) {
                            catalog = ctx.getCatalogMgr().getCatalogById(catalogId);
                        } else {
                            catalog = ctx.getCatalogMgr().getCatalogByIdVersion(catalogId, version_id);
                        }

                        // instantiate default selection
                        if (null != catalog) {
                            // Asks for the selection carrying the default selection id within the
                            // loaded catalog.
                            selection = ctx.getCatalogMgr().getSelection(ctx, catalog, GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE);
                        }
                    }

                    //--------------------------------------------------
                    // Create a ItemNodeList that loads the items of this selection
                    //--------------------------------------------------
                    ItemDataSource ids = new ItemDataSource(ctx, selection);
                    // From here the catalog is always taken from the selection, on both paths, so
                    // a selection loaded by id decides which catalog the page shows.
                    ICatalog catalog = selection.getCatalog();
                    String cName = "";

                    // ctr_id keeps the default category tree id unless the selection is static, in
                    // which case it becomes the id of that selection's category tree. It is only
                    // used for the bulk add button.
                    int ctr_id = common.util.Checks.CATEGORY_TREE_ID_DEFAULT_VALUE;
                    if (selection instanceof IStaticSelection) {
                        IUnique ctr = (IUnique) ((IStaticSelection) selection).getCategoryTree();
                        ctr_id = ctr.getId();
                    }

                    // set cName from the catalog
                    if (!catalog.isLkp()) {
                        // Both names are HTML-escaped before use in the heading, so catalog A&B
                        // with selection Spring gives A&amp;B - 'Spring' followed by a space.
                        // Lookup catalogs show only the escaped catalog name.
                        cName = new StringBuffer().append(escapeHtml(catalog.getName())).append(" - '").append(escapeHtml(selection.getName())).append("' ").toString();
                    } else {
                        cName = escapeHtml(catalog.getName());
                    }

                    //--------------------------------------------------
                    // Store the catalog in session
                    //--------------------------------------------------
                    SessionBeanBasket sessionBasket = SessionBeanBasket.getCtg(ctx);  // get the session basket
                    sessionBasket.setBean(catalog);

                    //--------------------------------------------------
                    // Create listing information
                    //--------------------------------------------------
                    StringBuffer sbListStr = new StringBuffer(5000);

                    // determine permissions
                    boolean canView = false;
                    // The three flags start false, and each permission check can only raise them.
                    // canView alone decides between the listing and the no-privilege page.
                    boolean canModify = false;
                    boolean canDelete = false;
                    // Rights are checked against two groups: the catalog's group for Catalog
                    // actions and the selection's group for SelectionMembers actions. For each
                    // action, either one is enough.
                    int catalogGroupId = ((IContainer) catalog).getObjectGroupId();
                    int selectionGroupId = selection.getObjectGroupId();

                    // verify read-only mode
                    boolean isModifiable = catalog.isModifiable();
                    // For a regular catalog, a modify or delete right only takes effect if the
                    // catalog is modifiable; on a read-only catalog it gives view access instead.
                    // For example, delete rights alone on a read-only catalog give canView true
                    // and canDelete false.
                    if (!catalog.isLkp()) {
                        if (ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__modify_items, catalogGroupId) ||
                            ctx.getSecurityContext().hasAccess(ObjectActionInfo.SelectionMembers__modify_items, selectionGroupId)) {
                            if (isModifiable) {
                                canModify = true;
                            } else {
                                canView = true;
                            }
                        }
                        if (ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__delete_items, catalogGroupId) ||
                            ctx.getSecurityContext().hasAccess(ObjectActionInfo.SelectionMembers__delete_items, selectionGroupId)) {
                            if (isModifiable) {
                                canDelete = true;
                            } else {
                                canView = true;
                            }
                        }
                        // Explicit view rights give view access whether or not the catalog is
                        // modifiable.
                        if (ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__view_items, catalogGroupId) ||
                            ctx.getSecurityContext().hasAccess(ObjectActionInfo.SelectionMembers__view_items, selectionGroupId)) {
                            canView = true;
                        }
                    } else {
                        // Lookup tables skip the rights checks. Anyone who reaches this point can
                        // view them, and modify and delete follow only from whether the catalog is
                        // modifiable.
                        if (isModifiable) {
                            canModify = true;
                            canDelete = true;
                        }
                        canView = true;
                    }
                    // Without view access, the page shows the no-privilege body inside the same
                    // frame the other branches use, instead of the listing.
                    if (!canView) {
                        out.print("\n"); // if we have an error
                        out.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n");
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
                        out.print("\n\n\n<!-- i18n_begin by mkessler, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by mkessler, 2004-07-19 -->\n\n");
                        out.print("\n");
                        out.print("\n");

                        String fontStyle = "";
                        if (common.util.Configuration.getValue("GB18030_enabled", "off").equals("on")) {
                            fontStyle = "style=\"font-family:\u5b8b\u4f53-18030\"";
                        }

                        out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by dorval, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
                        out.print(String.valueOf(fontStyle));
                        out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
                        out.print(");");
                        out.print(" \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

                        // Timer for the no-privilege page; it is stopped and reported in this
                        // branch's footer.
                        AustinTimer pageTimer = new AustinTimer();
                        if (null != fuzaoRequest.getParameter("locale")) {
                            String user_locale = fuzaoRequest.getParameter("locale");
                            String country = "";
                            String language = "";
                            String variant = "";
                            StringTokenizer localetok = new StringTokenizer(user_locale, "_");
                            // The locale split works as in the error branch. For example, de gives
                            // language de with empty country and variant, and ja_JP_JP fills all
                            // three parts.
                            if (localetok.hasMoreTokens()) {
                                language = localetok.nextToken();
                                if (localetok.hasMoreTokens()) {
                                    country = localetok.nextToken();
                                    if (localetok.hasMoreTokens()) {
                                        variant = localetok.nextToken();
                                    }
                                }
                            }
                            ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
                        }
                        // log the page visit if page logging is enabled for the user
                        if ((1 & ctx.getSecurityContext().getLogFlag()) == 1) {
                            // Logged under the same bit 1 rule, so a user with log flag 1 gets one
                            // activity row for this no-privilege view too.
                            Date date = new Date();

                            int user_id = ctx.getSecurityContext().getUserId();
                            int company_id = ctx.isAustin() ? compId : ctx.getSecurityContext().getCompanyId();

                            GenSecLogUseractivity userLog = new GenSecLogUseractivity(user_id, company_id, subMenu, date);
                            GenSecLogUseractivityTable.insert(ctx, userLog);
                        }

                        //----------------------------------------
                        // Set context
                        //----------------------------------------
                        ctx.getLocalContext().setPage(subMenu);

                        //----------------------------------------
                        // Begin header tracking
                        //----------------------------------------
                        ctx.getPerfLog().begin(new StringBuffer().append("Page::Header::").append(ctx.getPageURL(subMenu)).toString());

                        // Built GUI according to default colors or set by the user
                        if (null != fuzaoRequest.getParameter("display_look")) {
                            ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
                        }

                        out.print("\n\n<html ");
                        // right-to-left layout for bidi locales
                        if (common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
                            out.print(" dir=\"RTL\" ");
                        }
                        
                        out.print(">\n<head>\n<title>");
                        out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
                        out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                        out.print(String.valueOf(Const.CHARSET_VALUE));
                        out.print("\">\n\n");
                        out.print(String.valueOf(UtilBean.getHeadFont()));
                        out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
                        out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
                        out.print("\n\n");
                        out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
                        out.print("\n\n");
                        out.print(String.valueOf(UtilBean.getAppFont(ctx)));
                        out.print("\n\n");

                        // session timeout in seconds; warn one sixth of it before expiry
                        int maxInactive = common.util.StringUtils.checkInt(common.util.Configuration.getValue("max_inactive_interval"), 30 * 60);
                        // With max_inactive_interval set to 600, warnMargin is 100. Every timer in
                        // this script then uses (600 - 100) * 1000 = 500000 ms, and the message
                        // gets 100 / 60 = 1 minute.
                        int warnMargin = (int) (maxInactive / 6);

                        out.print("\n<script language=\"JavaScript\">\n\n"); // extend session method for IE
                        out.print("\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                        out.print(String.valueOf((maxInactive - warnMargin) * 1000));
                        out.print(")\n        {\n            if (window.confirm(\"");
                        // Escaped once for the direct confirm call; the popup variant below is
                        // escaped twice for its extra level of string nesting.
                        out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{new StringBuffer().append(warnMargin / 60).append("").toString()}))));
                        out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                        out.print(String.valueOf((maxInactive - warnMargin) * 1000));
                        out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                        out.print(String.valueOf((maxInactive - warnMargin) * 1000));
                        out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                        out.print(String.valueOf((maxInactive - warnMargin) * 1000));
                        out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
                        // Escaped twice because the popup's script text passes through two string
                        // literals, as in the other branches.
                        out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{new StringBuffer().append(warnMargin / 60).append("").toString()})))));
                        out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                        out.print(String.valueOf((maxInactive - warnMargin) * 1000));
                        out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                        out.print(String.valueOf((maxInactive - warnMargin) * 1000));
                        out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                        out.print(String.valueOf((maxInactive - warnMargin) * 1000));
                        out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                        out.print(String.valueOf((maxInactive - warnMargin) * 1000));
                        out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                        out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
                        out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

                        //----------------------------------------
                        // Determine the Path of submenus based on mainPageId for a given submenu
                        // pathStr -  textual path for breadcrumbs
                        // pathlinkStr -  textual hyperlink for breadcrumbs
                        // with color scheme applied
                        //----------------------------------------

                        StringBuffer pathStr = new StringBuffer();          // Path str
                        StringBuffer pathLinkStr = new StringBuffer();      // Path link string
                        // The page's own menu starts the breadcrumb, and its color scheme is
                        // looked up by name.
                        TopMenu2 pgMenu = ctx.getMenu(subMenu);
                        IColorScheme color = ctx.getGUIContext().getColorScheme(pgMenu.getColorSchemeName());

                        pathStr.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                        // strongly emphasized the main link
                        pathLinkStr.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                        pathLinkStr.append("<b><font color='");
                        pathLinkStr.append("#111111");
                        pathLinkStr.append("'>");
                        pathLinkStr.append(pgMenu.getMainPageName(ctx));
                        pathLinkStr.append("</font></b></td>");

                        // For a page whose menu has no parent, the loop body never runs and the
                        // breadcrumb is the bold page name alone.
                        while (null != pgMenu.getParentMenu()) {
                            String linkName;
                            pgMenu = pgMenu.getParentMenu();
                            linkName = null == pgMenu.getParentMenu() ? pgMenu.getName() : pgMenu.getMainPageName(ctx);
                            StringBuffer prevLinkStr = pathLinkStr;   // keep the links built so far
                            pathLinkStr = new StringBuffer();
                            pathLinkStr.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                            pathLinkStr.append(ctx.getPageURL(pgMenu.getMainPageId()));
                            pathLinkStr.append("'><b><font color='");
                            pathLinkStr.append("#111111");
                            pathLinkStr.append("'>");
                            pathLinkStr.append(linkName);
                            pathLinkStr.append("</font></b></a></td>");
                            // add the separator after link
                            pathLinkStr.append(new StringBuffer().append("<td valign='middle'>").append(color.getSeparatorImgTag(ctx)).append("</td>").toString());
                            pathLinkStr.append(prevLinkStr);
                        }
                        pathStr.append(pathLinkStr);
                        pathStr.append("</tr></table>");
                        out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

                        if (ctx.getPageAddFlag(subMenu)) {
                            String linkStr = new StringBuffer().append("<a class=popupMenu target=rightframe href=\"").append(ctx.getPageURL(subMenu)).append("\">").append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">").append(ctx.getPageTitle(subMenu)).append("</td></a>").toString();
                            out.print("\n   page_bookmark_mylinks_submenu_id = '");
                            out.print(String.valueOf(ctx.getPageId(subMenu)));
                            out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                            out.print(String.valueOf(subMenu));
                            out.print("', '");
                            out.print(String.valueOf(StringUtils.escapeForJS(linkStr)));
                            out.print("');\n           }\n        }\n    }\n");
                        }

                        // Dock frame manipulation
                        out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                        out.print(String.valueOf(pathStr.toString()));
                        out.print("\";\n    }\n}\n\n</script>\n\n");
                        out.println(new StringBuffer().append("<input type=hidden name=pageId value='").append(subMenu).append("'>").toString());
                        out.println(new StringBuffer().append("<input type=hidden name=pageStr value='").append(ctx.getPageId(subMenu)).append("'>").toString());
                        ctx.getPerfLog().end(new StringBuffer().append("Page::Header::").append(ctx.getPageURL(subMenu)).toString());
                        ctx.getPerfLog().begin(new StringBuffer().append("Page::Body::").append(ctx.getPageURL(subMenu)).toString());
                        //----------------------------------------
                        // Page Teminate if not valid
                        //----------------------------------------
                        if (!ctx.isValid()) {
                            // A failed page check wins over the no-privilege message, so only one
                            // of the two bodies appears.
                            out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                            out.println("You do not have privilege to access this page.<br>");
                            out.println(ctx.getGUIContext().getLook().endParagraph());
                            ctx.setValid(true);

                            //----------------------------------------
                            // Page begins here
                            //----------------------------------------
                        } else {
                            out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
                            out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
                            out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
                            out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
                            out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
                            out.print("\n");
                            // showResult prints the message that the catalog may not be viewed. No
                            // items, buttons or bookmark data are written in this branch.
                            out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.CATEGORY_ERROR_NO_PRIVILEGES_TO_VIEW_CATALOG).toString()));
                            out.print("\n");
                            out.print("\n");
                            out.print("\n");
                            out.print("\n");
                            out.print("\n\n\n<!-- start footer -->\n\n"); // if we have an error case
                        }

                        ctx.getPerfLog().end(new StringBuffer().append("Page::Body::").append(ctx.getPageURL(subMenu)).toString());
                        out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

                        try {
                            // Delta update
                            pageTimer.stop();
                            out.println(new StringBuffer().append("sPerformance += \"[Server (ms): ").append(pageTimer.getDiff()).append("]\";").toString());
                            // update the page performance
                            AustinPerformance.update(subMenu, pageTimer.getDiff());
                        } catch (Throwable exc) {
                            ((exc)).printStackTrace();
                        }
                        out.print("\n// alert(sPerformance);\n</script>\n\n");
                        out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
                        // Unlike the error branch, this branch does not return. Control falls
                        // through to the common trailing output, then to the finally block and the
                        // forward check.
                        out.print("       \n\n</body>\n</html>\n");
                        out.print("\n");
                        out.print("\n");
                    } else {
                        // The listing branch uses the same frame as the others, with the item
                        // table, buttons and bookmark data as its body.
                        out.print("\n"); // the ok case
                        out.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n");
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
                        out.print("\n\n\n<!-- i18n_begin by mkessler, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by mkessler, 2004-07-19 -->\n\n");
                        out.print("\n");
                        out.print("\n");

                        String fontStyle = "";
                        if (common.util.Configuration.getValue("GB18030_enabled", "off").equals("on")) {
                            fontStyle = "style=\"font-family:\u5b8b\u4f53-18030\"";
                        }

                        out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by dorval, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
                        out.print(String.valueOf(fontStyle));
                        out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
                        out.print(");");
                        out.print(" \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

                        // Timer for the listing page; it covers the item action and the list
                        // rendering as well as the header.
                        AustinTimer pageTimer = new AustinTimer();
                        if (null != fuzaoRequest.getParameter("locale")) {
                            String user_locale = fuzaoRequest.getParameter("locale");
                            String country = "";
                            String language = "";
                            String variant = "";
                            StringTokenizer localetok = new StringTokenizer(user_locale, "_");
                            if (localetok.hasMoreTokens()) {
                                language = localetok.nextToken();
                                if (localetok.hasMoreTokens()) {
                                    country = localetok.nextToken();
                                    if (localetok.hasMoreTokens()) {
                                        variant = localetok.nextToken();
                                    }
                                }
                            }
                            ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
                        }
                        // log the page visit if page logging is enabled for the user
                        if ((1 & ctx.getSecurityContext().getLogFlag()) == 1) {
                            Date date = new Date();

                            int user_id = ctx.getSecurityContext().getUserId();
                            int company_id = ctx.isAustin() ? compId : ctx.getSecurityContext().getCompanyId();

                            GenSecLogUseractivity userLog = new GenSecLogUseractivity(user_id, company_id, subMenu, date);
                            GenSecLogUseractivityTable.insert(ctx, userLog);
                        }

                        //----------------------------------------
                        // Set context
                        //----------------------------------------
                        ctx.getLocalContext().setPage(subMenu);

                        //----------------------------------------
                        // Begin header tracking
                        //----------------------------------------
                        ctx.getPerfLog().begin(new StringBuffer().append("Page::Header::").append(ctx.getPageURL(subMenu)).toString());

                        // Built GUI according to default colors or set by the user
                        if (null != fuzaoRequest.getParameter("display_look")) {
                            ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
                        }

                        out.print("\n\n<html ");
                        // right-to-left layout for bidi locales
                        if (common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
                            out.print(" dir=\"RTL\" ");
                        }

                        out.print(">\n<head>\n<title>");
                        out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
                        out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                        out.print(String.valueOf(Const.CHARSET_VALUE));
                        out.print("\">\n\n");
                        out.print(String.valueOf(UtilBean.getHeadFont()));
                        out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
                        out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
                        out.print("\n\n");
                        out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
                        out.print("\n\n");
                        out.print(String.valueOf(UtilBean.getAppFont(ctx)));
                        out.print("\n\n");

                        // session timeout in seconds; warn one sixth of it before expiry
                        int maxInactive = common.util.StringUtils.checkInt(common.util.Configuration.getValue("max_inactive_interval"), 30 * 60);
                        // With max_inactive_interval set to 3600 the margin is 600, the timers use
                        // 3000000 ms and the message shows 10 minutes. checkInt receives 30 * 60
                        // as its fallback value.
                        int warnMargin = (int) (maxInactive / 6);

                        out.print("\n<script language=\"JavaScript\">\n\n"); // extend session method for IE
                        out.print("\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                        out.print(String.valueOf((maxInactive - warnMargin) * 1000));
                        out.print(")\n        {\n            if (window.confirm(\"");
                        out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{new StringBuffer().append(warnMargin / 60).append("").toString()}))));
                        out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                        out.print(String.valueOf((maxInactive - warnMargin) * 1000));
                        out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                        out.print(String.valueOf((maxInactive - warnMargin) * 1000));
                        out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                        out.print(String.valueOf((maxInactive - warnMargin) * 1000));
                        out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
                        out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{new StringBuffer().append(warnMargin / 60).append("").toString()})))));
                        out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                        out.print(String.valueOf((maxInactive - warnMargin) * 1000));
                        out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                        out.print(String.valueOf((maxInactive - warnMargin) * 1000));
                        out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                        out.print(String.valueOf((maxInactive - warnMargin) * 1000));
                        out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                        out.print(String.valueOf((maxInactive - warnMargin) * 1000));
                        out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                        out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
                        out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

                        //----------------------------------------
                        // Determine the Path of submenus based on mainPageId for a given submenu
                        // pathStr -  textual path for breadcrumbs
                        // pathlinkStr -  textual hyperlink for breadcrumbs
                        // with color scheme applied
                        //----------------------------------------

                        StringBuffer pathStr = new StringBuffer();          // Path str
                        StringBuffer pathLinkStr = new StringBuffer();      // Path link string
                        // Same breadcrumb construction. A page two levels below the root gets
                        // three entries and two separators.
                        TopMenu2 pgMenu = ctx.getMenu(subMenu);
                        IColorScheme color = ctx.getGUIContext().getColorScheme(pgMenu.getColorSchemeName());

                        pathStr.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                        // strongly emphasized the main link
                        pathLinkStr.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                        pathLinkStr.append("<b><font color='");
                        pathLinkStr.append("#111111");
                        pathLinkStr.append("'>");
                        pathLinkStr.append(pgMenu.getMainPageName(ctx));
                        pathLinkStr.append("</font></b></td>");

                        while (null != pgMenu.getParentMenu()) {
                            String linkName;
                            pgMenu = pgMenu.getParentMenu();
                            linkName = null == pgMenu.getParentMenu() ? pgMenu.getName() : pgMenu.getMainPageName(ctx);
                            StringBuffer prevLinkStr = pathLinkStr;   // keep the links built so far
                            pathLinkStr = new StringBuffer();
                            pathLinkStr.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                            pathLinkStr.append(ctx.getPageURL(pgMenu.getMainPageId()));
                            pathLinkStr.append("'><b><font color='");
                            pathLinkStr.append("#111111");
                            pathLinkStr.append("'>");
                            pathLinkStr.append(linkName);
                            pathLinkStr.append("</font></b></a></td>");
                            // add the separator after link
                            pathLinkStr.append(new StringBuffer().append("<td valign='middle'>").append(color.getSeparatorImgTag(ctx)).append("</td>").toString());
                            pathLinkStr.append(prevLinkStr);
                        }
                        pathStr.append(pathLinkStr);
                        pathStr.append("</tr></table>");
                        out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

                        if (ctx.getPageAddFlag(subMenu)) {
                            String linkStr = new StringBuffer().append("<a class=popupMenu target=rightframe href=\"").append(ctx.getPageURL(subMenu)).append("\">").append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">").append(ctx.getPageTitle(subMenu)).append("</td></a>").toString();
                            out.print("\n   page_bookmark_mylinks_submenu_id = '");
                            out.print(String.valueOf(ctx.getPageId(subMenu)));
                            out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                            out.print(String.valueOf(subMenu));
                            out.print("', '");
                            out.print(String.valueOf(StringUtils.escapeForJS(linkStr)));
                            out.print("');\n           }\n        }\n    }\n");
                        }

                        // Dock frame manipulation
                        out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                        out.print(String.valueOf(pathStr.toString()));
                        out.print("\";\n    }\n}\n\n</script>\n\n");
                        out.println(new StringBuffer().append("<input type=hidden name=pageId value='").append(subMenu).append("'>").toString());
                        out.println(new StringBuffer().append("<input type=hidden name=pageStr value='").append(ctx.getPageId(subMenu)).append("'>").toString());
                        ctx.getPerfLog().end(new StringBuffer().append("Page::Header::").append(ctx.getPageURL(subMenu)).toString());
                        ctx.getPerfLog().begin(new StringBuffer().append("Page::Body::").append(ctx.getPageURL(subMenu)).toString());
                        //----------------------------------------
                        // Page Teminate if not valid
                        //----------------------------------------
                        if (!ctx.isValid()) {
                            out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                            out.println("You do not have privilege to access this page.<br>");
                            out.println(ctx.getGUIContext().getLook().endParagraph());
                            ctx.setValid(true);

                            //----------------------------------------
                            // Page begins here
                            //----------------------------------------
                        } else {
                            out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
                            out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
                            out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
                            out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
                            out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
                            // The next call runs the item action named by the request and prints
                            // the text it returns. It comes before the listing, so ids.size()
                            // below is read only after the action has run.
                            out.print("\n");

                            // start the action
                            out.println(ItemAction.doAction(fuzaoRequest, ctx));

                            //--------------------------------------------------
                            // determine the starting position of the list
                            //--------------------------------------------------
                            if (ids.size() != 0) {
                                // repaginate_start_at_row is the number of rows before the page to
                                // show, 0 when absent. A non-numeric value makes parseInt throw,
                                // which ends in the inner try's error handler.
                                String start_at_row = StringUtils.checkString(fuzaoRequest.getParameter("repaginate_start_at_row"), "0");
                                int size = ids.size();
                                // interval is the page size configured for this catalog.
                                int interval = ItemSetView.getPageSize(ctx, catalog);
                                int start_row = size == 0 ? 0 : Integer.parseInt(start_at_row) + 1;
                                // end_row is size when fewer than interval rows remain, otherwise
                                // start_row + interval - 1. With 45 items, page size 20 and
                                // start_at_row 20: start 21, 24 rows remain, so rows 21 to 40
                                // show. With start_at_row 40: start 41, 4 remain, so rows 41 to 45
                                // show.
                                int end_row = start_row + (size - start_row < interval ? size - start_row : interval - 1);
                                // recalculate end row
                                if (end_row < start_row) {
                                    // reset, assume redisplay
                                    start_row = 1;
                                    // A start past the end, such as start_at_row 50 with 45 items,
                                    // gives start 51 and end 45. The reset then shows rows 1 to
                                    // min(20, 45) = 20.
                                    end_row = Math.min(interval, size);
                                }

                                // The heading reads as cName, the entries or items label, start -
                                // end, the of label, the total and a closing parenthesis, for
                                // example the labels around 21 - 40 and 45.
                                String rowsUsrMsg = new StringBuffer().append(cName).append(catalog.isLkp() ? ctx.getMessage(ResourceList.CATEGORY_INFO_ENTRIES).toString() : ctx.getMessage(ResourceList.CATEGORY_INFO_ITEMS).toString()).append(start_row).append(" - ").append(end_row).append(ctx.getMessage(ResourceList.CATEGORY_INFO_OF).toString()).append(size).append(" )").toString();

                                //--------------------------------------------------
                                // Header
                                //--------------------------------------------------
                                StringBuffer htmlMsg = new StringBuffer(5000);

                                // The three StringBuffers and buttonList are passed in to be
                                // filled. The page then prints htmlMsg, sbListStr and buffer in
                                // that order, the last one inside a script element.
                                ItemSetView.displaySelectionListAttributes(fuzaoRequest, catalog, ctx, ids, selection, subMenu, rowsUsrMsg, canView, canModify, canDelete, buttonList, htmlMsg, sbListStr, hiddenInputs, buffer);

                                // add the bulk add button for lookup tables
                                if (catalog.isLkp()) {
                                    // For lookup catalogs that have items, the bulk add button is
                                    // added only for the latest catalog version. It gets the
                                    // default category id and the tree id worked out above.
                                    int linked_category_id = common.util.Checks.CATEGORY_ID_DEFAULT_VALUE;

                                    // add the bulk button
                                    IVersioned vcatalog = (IVersioned) catalog;
                                    if (vcatalog.isLatest())
                                        ItemNodeView.displayAddBulkAddButton(ctx, buttonList, backLinks, catalog, ctr_id, linked_category_id);
                                }

                                out.print("\n                    ");
                                out.print(String.valueOf(htmlMsg));
                                out.print("\n                    ");
                                out.print(String.valueOf(sbListStr));
                                out.print("\n\n                    <script language='JavaScript'>\n\n                        ");
                                out.print(String.valueOf(buffer));
                                // This override of modifyitemsindataentryscreen_webaction lets an
                                // item id of -1 mean the checked items. It substitutes
                                // getListOfItems, shows an error when nothing is checked, and
                                // stops without submitting on any null argument.
                                out.print("\n\n                        ////////////////////////////////////////////////////////////////////////////\n                        // XXX hack to overwrite ModifyItemsInDataEntryScreenWA  submit javascript\n                        ////////////////////////////////////////////////////////////////////////////\n\n                        function modifyitemsindataentryscreen_webaction(f, arg0, arg1, arg2, arg3, arg4)\n                        {\n\n                            if(arg0 == null) return false;        f.catalog_id.value=arg0;\n\n                            // overwrite the item ids with the ones selected in checboxes\n                            // if this is set up with -1 as item id, only when the edit button is clicked\n                            if(arg1 == -1)\n                            {\n                                arg1 = getListOfItems();\n\n                                if(arg1 == '')\n                                {\n                                    showError(\"");
                                out.print(String.valueOf(ctx.getMessage(ResourceList.CATEGORY_ERROR_SELECT_ATLEAST_ONE_ITEM).toString()));
                                out.print("\");\n                                    return false;\n                                }\n                            }\n\n                            if(arg1 == null) return false;        f.item_ids.value=arg1;\n                            if(arg2 == null) return false;        f.version_id.value=arg2;\n                            if(arg3 == null) return false;        f.category_tree_id.value=arg3;\n                            if(arg4 == null) return false;        f.category_id.value=arg4;\n                            f.submit();return false;\n                        }\n                    </script>\n                    ");
                            } else {
                                // With no items, an empty table shows the no-items text. The bulk
                                // add button is then offered for the latest version of any
                                // catalog, not only for lookup catalogs as in the branch above.
                                out.println("<p>");
                                // no items: show an empty table
                                TableBean tb = new TableBean(null, ctx, subMenu, cName, 1, null, null);
                                tb.setMsgIfEmpty(ctx.getMessage(ResourceList.CATEGORY_INFO_NO_ITEMS_FOUND).toString());

                                out.println(tb.displayTable());
                                out.println("<p>");

                                // add the bulk add button
                                int linked_category_id = common.util.Checks.CATEGORY_ID_DEFAULT_VALUE;
                                IVersioned vcatalog = (IVersioned) catalog;
                                if (vcatalog.isLatest())
                                    ItemNodeView.displayAddBulkAddButton(ctx, buttonList, backLinks, catalog, ctr_id, linked_category_id);
                            }

                            //--------------------------------------------------
                            // Selection name and id to be used by the bookmark addition lower down
                            // (see javascript var's in next section)
                            //--------------------------------------------------
                            if (null != selection) {
                                // These two values feed the bookmark variables written next.
                                sel_name = selection.getName();
                                sel_id = selection.getId();
                            }
                            //action bar
                            out.print("\n\n<script language='JavaScript'>\n\npage_bookmark_mylinks_extra = '");
                            // The bookmark extra is the packed query selection_id=<id>, for
                            // example selection_id=42 for selection 42.
                            out.print(String.valueOf(StringUtils.packQueryString(new StringBuffer().append("selection_id=").append(sel_id).toString())));
                            out.print("';\npage_bookmark_mylinks_title = \"");
                            // The bookmark title is the selection label followed by the selection
                            // name, escaped for the double-quoted string it is written into.
                            out.print(String.valueOf(StringUtils.escapeForJS(new StringBuffer().append(ctx.getMessage(ResourceList.CATEGORY_INFO_SELECTION).toString()).append(sel_name).toString())));
                            out.print("\";\n\n</script>\n\n");
                            // The scroller built from the button list is written before the
                            // buttons themselves.
                            out.print(String.valueOf(ctx.getGUIContext().getLook().getScroller(subMenu, buttonList)));
                            out.print("\n");
                            out.print(String.valueOf(buttonList.toString()));
                            out.print("\n\n");
                            out.print("\n");
                            out.print("\n");
                            out.print("\n");
                            out.print("\n\n\n<!-- start footer -->\n\n");
                        }

                        ctx.getPerfLog().end(new StringBuffer().append("Page::Body::").append(ctx.getPageURL(subMenu)).toString());
                        out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

                        try {
                            // Delta update
                            pageTimer.stop();
                            out.println(new StringBuffer().append("sPerformance += \"[Server (ms): ").append(pageTimer.getDiff()).append("]\";").toString());
                            // update the page performance
                            AustinPerformance.update(subMenu, pageTimer.getDiff());
                        } catch (Throwable exc) {
                            ((exc)).printStackTrace();
                        }
                        out.print("\n// alert(sPerformance);\n</script>\n\n");
                        out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
                        out.print("       \n\n</body>\n</html>\n");
                        out.print("\n");
                        out.print("\n");
                    }
                }
                // If neither the selection id nor the catalog id is valid, the whole block above
                // is skipped. The response then holds only the item script and these newlines.
                out.print("\n\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n\n");
                out.print("\n");
            } catch (Throwable e) {
                // redirect to the static error page, or show the stack trace if exceptions are visible
                String errstring = new StringBuffer().append("<script language=\"JavaScript\">\ntop.document.location.href = \"").append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)).append("\"\n").append("</script>\n").toString();
                try {
                    // Exceptions other than AustinException are logged with their stack trace on
                    // the jsp.footer logger.
                    if (!(e instanceof AustinException)) {
                        Logger.getLogger("jsp.footer").error("Not an AustinException", e);
                    }
                    // Only when exception_visible is exactly true and the context's isAustin() is
                    // true is the redirect replaced by the stack trace shown as an error. For
                    // everyone else the redirect stays.
                    if ("true".equals(common.util.Configuration.getValue("exception_visible", ""))) {
                        if (ctx.isAustin()) {
                            // The stack trace is printed into an in-memory buffer of 1000 initial
                            // chars, which grows as needed, and its text is shown through
                            // showError.
                            CharArrayWriter output = new CharArrayWriter(1000);
                            PrintWriter writer = new PrintWriter(output);
                            ((e)).printStackTrace(writer);
                            errstring = UtilBean.showError(ctx, output.toString());
                            writer.close();
                        }
                    }

                } catch (Throwable ignored) {

                } finally {
                    // Any failure while building the message is ignored, and this finally still
                    // prints whatever errstring holds, which is at least the redirect.
                    out.println(errstring);
                }
            } finally {
                try {
                    // The first cleanUp runs before the perf log is finished, so the perf dump
                    // then gets a fresh transaction of its own.
                    ctx.getDBContext().cleanUp();
                    // Write footer time (performance)
                    ctx.getPerfLog().end(new StringBuffer().append("Page::").append(ctx.getPageURL(subMenu)).toString());
                    // useTransaction opens the transaction in which the perf dump below runs, and
                    // the commit after it closes that transaction.
                    ctx.getDBContext().useTransaction();

                    // Dump performance data
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                } catch (Throwable perfExc) {
                    // A failure while closing the entry, dumping or committing rolls the
                    // transaction back and is printed and logged rather than passed on.
                    ctx.getDBContext().rollback();
                    perfExc.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", perfExc);
                } finally {
                    // cleanUp runs again in every case, after either commit or rollback.
                    ctx.getDBContext().cleanUp();
                }
                // Unregistering comes after the DB cleanup and pairs with registerJSP at the start
                // of the inner try.
                FuzaoThread.unregisterThread();
            }

            // forward to a page requested during processing, appending its parameters
            if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
                // Builds the query string from the forward parameters. The first pair gets ? and
                // later pairs get &, so a map holding a=1 and b=2 gives ?a=1&b=2 in the map's
                // iteration order. Keys and values are appended as they are.
                StringBuffer forwardParams = new StringBuffer("");
                HashMap jspForwardParams = ctx.getGUIContext().getJSPForwardParams();
                if (null != jspForwardParams && jspForwardParams.size() > 0) {
                    int paramCount = 0;
                    for (Object param : jspForwardParams.entrySet()) {
                        Map.Entry entry = (Map.Entry) param;
                        String key = (String) entry.getKey();
                        String value = (String) entry.getValue();
                        if (paramCount == 0) {
                            forwardParams.append(new StringBuffer().append("?").append(key).append("=").append(value).toString());
                        } else {
                            forwardParams.append(new StringBuffer().append("&").append(key).append("=").append(value).toString());
                        }
                        paramCount++;
                    }
                }
                // The query is encoded to UTF-8 bytes and read back as ISO-8859-1, one char per
                // byte. An é, which is two bytes in UTF-8, becomes two chars, so re-encoding the
                // URL as ISO-8859-1 yields the original UTF-8 bytes.
                String forwardURL = new StringBuffer().append(ctx.getGUIContext().getJSPForwardURL()).append(new String(forwardParams.toString().getBytes("UTF-8"), "ISO8859-1")).toString();
                // The URL is cleared before forwarding, so a later request of the same session
                // does not reuse it.
                ctx.getGUIContext().setJSPForwardURL(null);
                // Clearing throws an IOException when part of the page has already been flushed,
                // and that exception then goes to the outer handler.
                out.clear();
                pageContext.forward(forwardURL);
                // Returning skips the trailing newlines, which would otherwise be written after
                // the forward.
                return;
            }
            // After these trailing newlines, any Throwable from this method reaches the outer
            // handler. It pops nested body writers back to _jspx_out and then passes the exception
            // to the page context.
            out.print("\n");
            out.print("\n");
            out.print("\n");
        } catch (Throwable e) {
            while (out != null && out != _jspx_out) out = pageContext.popBody();
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(e);
        }
    }
}
