package com.ibm.ccd.content.view;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import com.ibm.ccd.content.common.Entry;
import com.ibm.ccd.content.common.ItemSet;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.interfaces.INode;

import common.context.AustinContext;
import common.error.AustinException;
import common.jspTools.UtilBean;
import common.util.Checks;
import common.util.StringUtils;

/**
 * What the item lists do to the items ticked in them (action_doit), and the saving of the bulk
 * grids. Items are written as new versions, all of one request in one transaction.
 */
public class ItemAction {

    /**
     * Runs action_doit on the items of pipe_delim_item_ids of the catalog ctg_id (else catalog_id, as action_items_form names it) at version_id:
     * rm_items takes them out of the catalog; cp_items adds the categories of category_id_list
     * (ids separated by | or ,), mv_items moves them from selected_category to those (to none: out
     * of every category), recategorize_items puts them in just those. The result or error box, ""
     * without an action.
     */
    public static String doAction(HttpServletRequest request, AustinContext ctx) throws AustinException, java.sql.SQLException {
        String action = StringUtils.checkString(request.getParameter("action_doit"), "");
        if (!List.of("rm_items", "cp_items", "mv_items", "recategorize_items").contains(action)) {
            return "";
        }
        int versionId = Checks.checkVersionId(request.getParameter("version_id"));
        ICatalog catalog = ctx.getCatalogMgr().getCatalogByIdVersion(Checks.checkCatalogId(StringUtils.checkString(request.getParameter("ctg_id"), request.getParameter("catalog_id"))),
                Checks.isVersionIdValid(versionId) ? versionId : Entry.CURRENT);
        if (!catalog.isModifiable()) {
            return UtilBean.showError(ctx, "Only the current version of a catalog can be changed.");
        }
        List<Integer> targets = ids(request.getParameter("category_id_list"));
        int from = Checks.checkCategoryId(request.getParameter("selected_category"));
        List<Integer> items = ids(request.getParameter("pipe_delim_item_ids"));
        ctx.getDBContext().useTransaction();
        try {
            for (int itemId : items) {
                IItem item = catalog.getItemById(itemId);
                if (action.equals("rm_items")) {
                    item.delete();
                    continue;
                }
                List<Integer> cats = new ArrayList<>(action.equals("recategorize_items") ? List.of() : item.getCategoryIds());
                if (action.equals("mv_items")) {
                    cats.remove(Integer.valueOf(from));
                    if (targets.isEmpty()) {
                        cats.clear();
                    }
                }
                for (int c : targets) {
                    catalog.getCategoryTree().getCategory(c); // a category of the catalog's hierarchy, or AustinException
                    if (!cats.contains(c)) {
                        cats.add(c);
                    }
                }
                item.setCategoryIds(cats);
                item.save();
            }
            ctx.getDBContext().commit();
        } catch (Exception e) {
            ctx.getDBContext().rollback();
            return UtilBean.showError(ctx, StringUtils.escapeForHTML(e.getMessage()));
        }
        String done = action.equals("rm_items") ? "removed" : action.equals("cp_items") ? "copied" : action.equals("mv_items") ? "moved" : "recategorized";
        return UtilBean.showResult(ctx, items.size() + " item(s) " + done + ".");
    }

    /**
     * Saves the rows of a bulk grid: the item of list position i takes the values of row i + 1
     * (fields v_row_nodeId; with "icm" in doit also its category ids c_row); a null position is a
     * row left out. Each row is checked before any is written. The ids saved, or null with the
     * errors (and, for bulk_add_submit, the rows as request attribute error_items) when any row is
     * refused.
     */
    public static ArrayList submit_bulk(HttpServletRequest request, AustinContext ctx, ICatalog catalog, ICategoryTree categoryTree,
            ICategory category, List items, String doit, StringBuffer errors, StringBuffer messages) throws Exception {
        request.setAttribute("error_items", items);
        if (!catalog.isModifiable()) {
            errors.append("Only the current version of a catalog can be changed.");
            return null;
        }
        List<INode> attributes = Entry.leaves(catalog.getSpec());
        List<String> refused = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            IItem item = (IItem) items.get(i);
            if (item == null) {
                continue;
            }
            for (INode n : attributes) {
                String v = request.getParameter("v_" + (i + 1) + "_" + n.getId());
                if (v != null) {
                    item.setValue(n.getPath(), v.trim());
                }
            }
            if (doit.contains("icm")) {
                item.setCategoryIds(ids(request.getParameter("c_" + (i + 1))));
            }
            for (String e : item.validate()) {
                refused.add("Row " + (i + 1) + ": " + StringUtils.escapeForHTML(e));
            }
        }
        if (!refused.isEmpty()) {
            errors.append(String.join("<br>", refused));
            return null;
        }
        ArrayList<Integer> saved = new ArrayList<>();
        ctx.getDBContext().useTransaction();
        try {
            for (Object o : items) {
                if (o != null) {
                    ((IItem) o).save();
                    saved.add(((IItem) o).getId());
                }
            }
            ctx.getDBContext().commit();
        } catch (Exception e) {
            ctx.getDBContext().rollback();
            errors.append(StringUtils.escapeForHTML(e.getMessage()));
            return null;
        }
        request.removeAttribute("error_items");
        messages.append("Saved " + saved.size() + " item(s).");
        return saved;
    }

    /** The items of a "|" list of ids. */
    public static ItemSet buildItemSet(AustinContext ctx, ICatalog catalog, String pipeDelimitedIds) {
        return new ItemSet(ctx, catalog, ids(pipeDelimitedIds), false);
    }

    /** The ids in a list separated by |, commas or spaces; what is not an id is left out. */
    static List<Integer> ids(String list) {
        List<Integer> out = new ArrayList<>();
        for (String s : StringUtils.checkString(list, "").split("[|,\\s]+")) {
            int id = StringUtils.checkInt(s, -1);
            if (id > 0) {
                out.add(id);
            }
        }
        return out;
    }
}
