/*
 * Builds the HTML of a catalog's item lists, its item popup and its bulk grids. The list methods
 * page through an ItemDataSource into itemTable and add the forms and buttons that the page's
 * item-action script fills, and action_items_form posts back to the listing page, where
 * ItemAction.doAction reads it. The grid methods pick their rows and pass them to grid, which
 * posts each row's fields to the bulk edit page for ItemAction.submit_bulk. When that save is
 * refused, submit_bulk leaves the request attribute error_items set, and input then shows the
 * posted values again instead of the stored ones.
 */
package com.ibm.ccd.content.view;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import com.ibm.ccd.content.common.Entry;
import com.ibm.ccd.content.common.ItemDataSource;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.element.interfaces.INode;

import common.context.AustinContext;
import common.enum_.gen.SelectionTypeEnum;
import common.enum_.gen.UserSettingEnum;
import common.error.AustinException;
import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.security.interfaces.IUserSettingMgr;
import common.selectBeans.BackLink;
import common.util.ButtonList;
import common.util.Checks;
import common.util.StringUtils;
import common.web.webactions.gen.AddItemInDataEntryScreenWA;
import common.web.webactions.gen.AddItemWA;

/**
 * The item lists and grids. The lists put each item's check box (itm_chkbox, its id) in the form
 * itm_list_form and the forms that the pages' item-action script fills (action_items_form,
 * bulk_edit_item_form, view_edit_item_form, category_tree_id_form, save_as_static_selection_form,
 * append_selection_form and the option forms) and those of the pages' Add buttons; the grids
 * post row r's value of attribute n as v_r_n (and its category ids as c_r) to the bulk edit page.
 */
public class ItemSetView {
    /**
     * Used when the user has no rows-per-page setting, or one that is not a positive number.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;

    /** How many items a list shows at a time: the user's rows-per-page setting, else 20. */
    public static int getPageSize(AustinContext ctx, ICatalog catalog) {
        // A setting that is not a number falls back to 20 through checkInt.
        int n = StringUtils.checkInt(((IUserSettingMgr) ctx.getSecurityContext()).getUserSettingValue(UserSettingEnum.TABLE_ROWS_PER_PAGE_ENUM.db), DEFAULT_PAGE_SIZE);
        // A setting of 0 or below would give an empty or broken page, so it also becomes 20; for
        // example "0" gives 20 and "50" gives 50.
        return n > 0 ? n : DEFAULT_PAGE_SIZE;
    }

    /**
     * A page of the items (from repaginate_start_at_row) with their attributes, links to page on,
     * the button that saves the ticked items as a static selection (new, or appended to one of the
     * catalog's) and, as allowed, the buttons of the item actions and of the bulk grids; the hidden
     * fields bring a posted action back to the page that lists.
     */
    public static void displayItemListAttributes(HttpServletRequest request, ICatalog catalog, ICategoryTree tree, AustinContext ctx,
            ItemDataSource source, ISelection selection, int subMenu, String title, boolean ctgModPerm, boolean modifyAllowed, boolean bulkAction,
            boolean order, boolean header, boolean contexts, int versionId, ICategory category, ButtonList buttons, StringBuffer html,
            StringBuffer extraHtml, StringBuffer hiddenFields, StringBuffer scriptExtra) throws AustinException {
        int pageSize = getPageSize(ctx, catalog);
        // A negative repaginate_start_at_row is raised to 0.
        int start = Math.max(0, StringUtils.checkInt(request.getParameter("repaginate_start_at_row"), 0));
        // A start at or past the end, as when the list has shrunk since the link was made, goes
        // back to the first page; for example start 40 with 35 items gives 0.
        if (start >= source.size()) {
            start = 0;
        }
        String url = ctx.getPageURL(subMenu);
        // An invalid version falls back to the catalog's own version, which the item links and
        // action_items_form then carry.
        if (!Checks.isVersionIdValid(versionId)) {
            versionId = catalog.getVersionId();
        }
        // An empty list rather than null, so every row gets an unticked check box.
        html.append(itemTable(ctx, catalog, source.getItems(start, pageSize), title, List.of(), versionId));
        if (start > 0) {
            // The previous page starts one page back, clamped at 0; for example start 30 with a
            // page size of 20 gives 10.
            html.append("<a href='' onclick='document.repaginate_form.repaginate_start_at_row.value=" + Math.max(0, start - pageSize)
                    + "; document.repaginate_form.submit(); return false'>&lt;&lt; Previous</a> ");
        }
        // The Next link appears only while rows remain past this page; for example start 20, page
        // size 20 and 45 items give a link to row 40.
        if (start + pageSize < source.size()) {
            html.append("<a href='' onclick='document.repaginate_form.repaginate_start_at_row.value=" + (start + pageSize)
                    + "; document.repaginate_form.submit(); return false'>Next &gt;&gt;</a>");
        }
        // Without a hierarchy, the catalog's own is used, and its id goes into the forms below.
        if (tree == null) {
            tree = catalog.getCategoryTree();
        }
        // With no category, -3 is posted as selected_category to the bulk edit page.
        int categoryId = category == null ? -3 : category.getId();
        // the page's own catalog_id and version_id give way to the list's, so that each stands once in action_items_form
        String pageFields = hiddenFields.toString().replaceAll("<input type=hidden name=\"?(catalog_id|version_id)\"? [^>]*>", "");
        // repaginate_form repeats every hidden field of the page, so paging keeps the page's
        // context. action_items_form carries the fields that ItemAction.doAction reads:
        // action_doit, pipe_delim_item_ids, category_id_list, catalog_id and version_id.
        extraHtml.append("<form name=repaginate_form method=post action='" + url + "'>" + hiddenFields + "<input type=hidden name=repaginate_start_at_row value=0></form>\n")
                .append("<form name=action_items_form method=post action='" + url + "'>" + pageFields
                        + "<input type=hidden name=action_doit value=''><input type=hidden name=pipe_delim_item_ids value=''>"
                        + "<input type=hidden name=category_id_list value=''><input type=hidden name=catalog_id value=" + catalog.getId() + ">"
                        + "<input type=hidden name=version_id value=" + versionId + ">"
                        + "<input type=hidden name=category_tree_id value=" + tree.getId() + "></form>\n")
                .append("<form name=bulk_edit_item_form method=post action='" + ctx.getPageURL(ResourceList.PAGE_OBJ_CAT_BULK_EDIT) + "'>"
                        + "<input type=hidden name=doit value=''><input type=hidden name=pipe_delim_item_ids value=''><input type=hidden name=items_to_add value=''>"
                        + "<input type=hidden name=catalog_id value=" + catalog.getId() + "><input type=hidden name=category_tree_id value=" + tree.getId() + ">"
                        + "<input type=hidden name=selected_category value=" + categoryId + "></form>\n")
                .append("<form name=view_edit_item_form method=post action='" + ctx.getPageURL(ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY) + "'>"
                        + "<input type=hidden name=doit value=''><input type=hidden name=item_id value=''><input type=hidden name=version_id value=''>"
                        + "<input type=hidden name=catalog_id value=" + catalog.getId() + "></form>\n")
                .append("<form name=category_tree_id_form>Hierarchy: <select name=category_tree_id><option value=" + tree.getId() + " selected>"
                        + StringUtils.escapeForHTML(tree.getName()) + "</option></select></form>\n")
                .append("<form name=save_as_static_selection_form method=post action='" + ctx.getPageURL(ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT) + "'>"
                        + "<input type=hidden name=doit value=new><input type=hidden name=catalog_id value=''><input type=hidden name=category_tree_id value=''>"
                        + "<input type=hidden name=version_id value=''><input type=hidden name=selected_item_ids value=''><input type=hidden name=selection_id value=''></form>\n");
        // Two columns per row, sel_id then sel_name, ordered by name; only the static selections
        // of this catalog and company.
        String[][] selections;
        try {
            selections = ctx.getDBContext().executeQuery("select sel_id, sel_name from tctg_sel_selection where sel_catalog_id = ? and sel_company_id = ? "
                    + "and sel_type = ? order by sel_name", catalog.getId(), ctx.getCompanyId(), SelectionTypeEnum.STATICSELECTION_ENUM.db);
        } catch (java.sql.SQLException e) {
            // The SQL failure is wrapped so that callers see only AustinException, as the method
            // declares.
            throw new AustinException(e);
        }
        // The append form is written only when there is at least one selection to append to.
        if (selections.length > 0) {
            extraHtml.append("<form name=append_selection_form><input type=checkbox name=checkForAppend> append to the selection "
                    + UtilBean.dropDown(ctx, "selectionDropDown", column(selections, 0), column(selections, 1), null, null) + "</form>\n");
        }
        // The literal true or false tells the script whether append_selection_form exists on the
        // page.
        buttons.addButton(button(ctx, "Save as selection", "submit_save_selections_form(" + (selections.length > 0) + ")"));
        // The Add buttons' back link returns to the results anchor of this page, with the page's
        // hidden fields.
        BackLink back = new BackLink(request).addNewLink(url + "#results", ctx.getPageTitle(subMenu), hiddenFields.toString());
        buttons.addFormOrJsAfterButtons(AddItemInDataEntryScreenWA.getFormAndJS(ctx, back));
        buttons.addFormOrJsAfterButtons(AddItemWA.getFormAndJS(ctx, back));
        // Remove, Copy, Move and Recategorize need both the modify flag and the catalog right;
        // they map to doAction's rm_items, cp_items, mv_items and recategorize_items.
        if (modifyAllowed && ctgModPerm) {
            buttons.addButton(button(ctx, "Remove", "submit_rm_items_form()"));
            buttons.addButton(button(ctx, "Copy", "submit_mv_cp_items_form(\"copy\")"));
            buttons.addButton(button(ctx, "Move", "submit_mv_cp_items_form(\"move\")"));
            buttons.addButton(button(ctx, "Recategorize", "submit_mv_cp_items_form(\"recategorize\")"));
        }
        // The bulk grids need the bulk flag and the catalog right. The option forms hold the
        // choices that the script reads: with categories for edit or clone, and the number of rows
        // to add, 5 by default.
        if (bulkAction && ctgModPerm) {
            extraHtml.append("<form name=edit_form><input type=checkbox name=edit_option> bulk edit with categories</form>\n")
                    .append("<form name=clone_form><input type=checkbox name=clone_option> bulk clone with categories</form>\n")
                    .append("<form name=add_form>Items to add: <input type=text name=add_option value=5 size=3></form>\n");
            buttons.addButton(button(ctx, "Bulk edit", "submit_bulk_edit_items_form()"));
            buttons.addButton(button(ctx, "Bulk clone", "submit_bulk_clone_items_form()"));
            buttons.addButton(button(ctx, "Bulk add", "submit_bulk_add_items_form()"));
        }
    }

    /**
     * A page of a selection's items, as displayItemListAttributes lists them, in the hierarchy of a
     * static selection (else the catalog's own); the item actions as the rights allow.
     */
    public static void displaySelectionListAttributes(HttpServletRequest request, ICatalog catalog, AustinContext ctx, ItemDataSource source,
            ISelection selection, int subMenu, String title, boolean canView, boolean canModify, boolean canDelete, ButtonList buttons,
            StringBuffer html, StringBuffer extraHtml, StringBuffer hiddenFields, StringBuffer scriptExtra) throws AustinException {
        // A static selection that has its own hierarchy lists in that hierarchy; a dynamic
        // selection, or a static one without a hierarchy, uses the catalog's.
        ICategoryTree tree = selection instanceof com.ibm.ccd.content.interfaces.IStaticSelection s && s.getCategoryTree() != null
                ? s.getCategoryTree() : catalog.getCategoryTree();
        // Both action flags come from canModify or canDelete, while the bulk grids need canModify.
        // The version is the catalog's and no category is passed, so selected_category is -3.
        displayItemListAttributes(request, catalog, tree, ctx, source, selection, subMenu, title, canModify || canDelete, canModify || canDelete,
                canModify, false, false, false, catalog.getVersionId(), null, buttons, html, extraHtml, hiddenFields, scriptExtra);
    }

    /**
     * All the items of a category for a popup; checkable: with check boxes, ticked for the ids of
     * the request's pipe_delim_item_ids, that the popup hands back to its opener.
     */
    public static void displayItemPopupAttributes(HttpServletRequest request, ICatalog catalog, AustinContext ctx, ItemDataSource source, int subMenu,
            String title, boolean checkable, ButtonList buttons, StringBuffer headerHtml, StringBuffer bodyHtml, StringBuffer hiddenFields,
            StringBuffer inlineJS) throws AustinException {
        // The ticked ids are echoed, escaped, into the popup's own action_items_form, so the list
        // survives a repost.
        String ticked = StringUtils.checkString(request.getParameter("pipe_delim_item_ids"), "");
        headerHtml.append("<form name=action_items_form>" + hiddenFields + "<input type=hidden name=pipe_delim_item_ids value=\""
                + StringUtils.escapeForHTML(ticked) + "\"></form>\n");
        // A popup shows every item at once, with no paging.
        List<IItem> items = source.getItems(0, source.size());
        // Null means no check boxes. Otherwise ids drops anything that is not a positive id, so
        // "3|x|5" ticks items 3 and 5.
        List<Integer> tickedIds = checkable ? ItemAction.ids(ticked) : null;
        bodyHtml.append(itemTable(ctx, catalog, items, title, tickedIds));
    }

    /**
     * The doit value picks the submit: with icm it contains "icm", which makes submit_bulk also
     * read each row's c_r category field, and the grid shows that column.
     */
    public static void displayBulkEdit(HttpServletRequest request, ICatalog catalog, ICategoryTree tree, AustinContext ctx, ItemDataSource source,
            int subMenu, String title, boolean showType, ICategory category, ButtonList buttons, StringBuffer panelHtml, StringBuffer html,
            StringBuffer hiddenFields, StringBuffer scriptHtml, boolean icm) throws AustinException {
        String doit = icm ? "bulk_edit_icm_submit" : "bulk_edit_submit";
        grid(request, catalog, ctx, rows(request, source), title, showType, buttons, html, hiddenFields, icm, doit, false,
                "check_bulk_edit_form(\"" + doit + "\")");
    }

    /**
     * As for bulk edit, the icm choice decides both the category column and whether "icm" reaches
     * submit_bulk through doit.
     */
    public static void displayBulkClone(HttpServletRequest request, ICatalog catalog, ICategoryTree tree, AustinContext ctx, ItemDataSource source,
            int subMenu, String title, boolean showType, ICategory category, ButtonList buttons, StringBuffer panelHtml, StringBuffer html,
            StringBuffer hiddenFields, StringBuffer scriptHtml, boolean icm) throws AustinException {
        String doit = icm ? "bulk_clone_icm_submit" : "bulk_clone_submit";
        grid(request, catalog, ctx, rows(request, source), title, showType, buttons, html, hiddenFields, icm, doit, false,
                "check_bulk_clone_form(\"" + doit + "\")");
    }

    /** Empty rows to tick and fill; the ticked ones become new items (in the category, when there is one). */
    public static void displayBulkAdd(HttpServletRequest request, ICatalog catalog, ICategoryTree tree, AustinContext ctx, ItemDataSource source,
            int subMenu, String title, boolean showType, ICategory category, ButtonList buttons, StringBuffer panelHtml, StringBuffer html,
            StringBuffer hiddenFields, StringBuffer scriptHtml, int itemsToAdd) throws AustinException {
        // One null row per item to add; zero or a negative count gives an empty grid. submit_bulk
        // skips null positions, so unticked or unfilled rows of the posted list can stay null.
        List<IItem> rows = new ArrayList<>();
        for (int i = 0; i < itemsToAdd; i++) {
            rows.add(null);
        }
        // The add grid never has a category column, and it starts each row with a check box
        // instead of an id.
        grid(request, catalog, ctx, rows, title, showType, buttons, html, hiddenFields, false, "bulk_add_submit", true, "check_bulk_add_form()");
    }

    /** The grid's items: those of the source, or when it has none (a refused save), those the request names again. */
    private static List<IItem> rows(HttpServletRequest request, ItemDataSource source) throws AustinException {
        // A refused save comes back with an empty source, so the rows are rebuilt from the ids
        // that the grid itself posted in pipe_delim_item_ids.
        if (source.size() > 0) {
            return source.getItems(0, source.size());
        }
        List<IItem> out = new ArrayList<>();
        for (int id : ItemAction.ids(request.getParameter("pipe_delim_item_ids"))) {
            out.add(source.getCatalog().getItemById(id));
        }
        return out;
    }

    private static void grid(HttpServletRequest request, ICatalog catalog, AustinContext ctx, List<IItem> rows, String title, boolean showType,
            ButtonList buttons, StringBuffer html, StringBuffer hiddenFields, boolean icm, String doit, boolean add, String submitJs) throws AustinException {
        // The same leaf list, in the same order, that submit_bulk walks, so the field v_r_n names
        // the same attribute on both sides.
        List<INode> attributes = Entry.leaves(catalog.getSpec());
        List<String> titles = new ArrayList<>(List.of(add ? "Add" : "Id"));
        for (INode n : attributes) {
            titles.add(StringUtils.escapeForHTML(n.getName() + (showType ? " (" + n.getType() + ")" : "")));
        }
        if (icm) {
            titles.add("Categories (ids)");
        }
        TableBean tb = new TableBean(null, ctx, 0, StringUtils.escapeForHTML(title), titles.size(), titles.toArray(new String[0]), null, "");
        List<String> ids = new ArrayList<>();
        // Row numbers ticked in an earlier post of the add grid, for example "2" and "4", are
        // ticked again.
        String[] posted = request.getParameterValues("itm_chkbox");
        List<String> ticked = posted == null ? List.of() : List.of(posted);
        // Rows are numbered from 1: list position 0 posts as v_1_n, matching submit_bulk's row i +
        // 1 for position i.
        for (int r = 1; r <= rows.size(); r++) {
            IItem item = rows.get(r - 1);
            List<String> cells = new ArrayList<>();
            if (add) {
                cells.add("<input type=checkbox name=itm_chkbox value=" + r + (ticked.contains(String.valueOf(r)) ? " checked" : "") + ">");
            } else {
                // Every row's id is collected, not only the positive ones; ids on the other side
                // drops those of 0 or below. The add grid collects none.
                cells.add(item.getId() > 0 ? String.valueOf(item.getId()) : "new");
                ids.add(String.valueOf(item.getId()));
            }
            for (INode n : attributes) {
                cells.add(input(request, "v_" + r + "_" + n.getId(), item == null ? null : item.getValue(n.getPath())));
            }
            if (icm) {
                List<Integer> cats = item.getCategoryIds();
                // A list such as [3, 7] is posted as "3,7", which ItemAction.ids splits on the
                // comma.
                cells.add(input(request, "c_" + r, cats.toString().replaceAll("[\\[\\] ]", "")));
            }
            tb.addRow(cells.toArray(new String[0]));
        }
        // The page's hidden fields come first, followed by the grid's doit, the |-joined ids and
        // the catalog. submit_bulk reads the values by row and attribute id.
        html.append("<form name=itm_list_form method=post action='" + ctx.getPageURL(ResourceList.PAGE_OBJ_CAT_BULK_EDIT) + "' onsubmit='return true'>\n")
                .append(hiddenFields)
                .append("<input type=hidden name=doit value='" + doit + "'>")
                .append("<input type=hidden name=pipe_delim_item_ids value='" + String.join("|", ids) + "'>")
                .append("<input type=hidden name=catalog_id value=" + catalog.getId() + ">\n")
                .append(tb.displayTable()).append("</form>\n");
        // The save button runs the check script given, so the form is posted only through that
        // script.
        buttons.addButton(button(ctx, ctx.getMessage(ResourceList.GENERAL_INFO_SAVE_CHANGES).toString(), submitJs));
    }

    /** A text field holding the request's value when a refused save (error_items) posted it back, else the value given. */
    private static String input(HttpServletRequest request, String name, String value) {
        // The posted value wins only during a refused save, shown by error_items, and only when
        // the field was posted; otherwise the stored value is used, and a null value shows as an
        // empty field.
        String v = request.getAttribute("error_items") != null && request.getParameter(name) != null ? request.getParameter(name) : value;
        return "<input type=text name=" + name + " value=\"" + StringUtils.escapeForHTML(v == null ? "" : v) + "\">";
    }

    /** A table of items: check box (ticked: the ids to tick; null: none), id, primary key linked to its screen, and its attributes. */
    private static String itemTable(AustinContext ctx, ICatalog catalog, List<IItem> items, String title, List<Integer> ticked) throws AustinException {
        // Links default to the catalog's version.
        return itemTable(ctx, catalog, items, title, ticked, catalog.getVersionId());
    }

    /** As above, its links opening the items of the version given. */
    private static String itemTable(AustinContext ctx, ICatalog catalog, List<IItem> items, String title, List<Integer> ticked, int versionId) throws AustinException {
        List<INode> attributes = Entry.leaves(catalog.getSpec());
        List<String> titles = new ArrayList<>(List.of("", "Id"));
        for (INode n : attributes) {
            titles.add(StringUtils.escapeForHTML(n.getName()));
        }
        TableBean tb = new TableBean(null, ctx, 0, title, titles.size(), titles.toArray(new String[0]), null, "");
        for (IItem item : items) {
            List<String> cells = new ArrayList<>();
            // With a null list the cell is empty. Otherwise the box's value is the item id, and
            // the int id is boxed for the contains test.
            cells.add(ticked == null ? "" : "<input type=checkbox name=itm_chkbox value=" + item.getId() + (ticked.contains(item.getId()) ? " checked" : "") + ">");
            // The id link passes modify_items, the item id and the version to the page script,
            // which fills view_edit_item_form.
            cells.add("<a href='' onclick='submit_edit_view_item_form(\"modify_items\", " + item.getId() + ", " + versionId
                    + "); return false'>" + item.getId() + "</a>");
            for (INode n : attributes) {
                // A null attribute value shows as an empty cell.
                cells.add(StringUtils.escapeForHTML(StringUtils.checkString(item.getValue(n.getPath()), "")));
            }
            tb.addRow(cells.toArray(new String[0]));
        }
        // The results anchor is the target of the Add buttons' back link, url#results.
        return "<a name=results></a><form name=itm_list_form onsubmit='return true'>\n" + tb.displayTable() + "</form>\n";
    }

    private static String[] column(String[][] rows, int i) {
        // One field of each row; column 0 holds the selection ids and column 1 their names, for
        // the drop-down.
        return java.util.Arrays.stream(rows).map(r -> r[i]).toArray(String[]::new);
    }

    private static String button(AustinContext ctx, String label, String js) {
        // The onclick handler runs the script and then returns false, so the browser does not also
        // submit the enclosing form on its own.
        return UtilBean.getSubmitButtonJS(ctx, label, "onclick='" + js + "; return false;'", true, null);
    }
}
