/*
 * A single widget that both edits and saves an item or a category. plug loads the entry through
 * item() or category(), which also write hidden inputs naming its catalog or category tree. On a
 * save request it copies the posted fields into the entry, validates it and saves inside a
 * transaction. It then writes the form, with the result or errors above it. The form always posts
 * doit=save back to the page, and carries the entry's id once it has one.
 */
package com.ibm.ccd.rendering.common;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import com.ibm.ccd.content.common.Entry;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IEntryValues;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.rendering.interfaces.IRenderer;
import com.ibm.ccd.rendering.interfaces.IStandAloneWidget;

import common.context.AustinContext;
import common.error.AustinException;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.menu.Tools;
import common.util.Checks;
import common.util.StringUtils;

/**
 * The data-entry screen of an item (catalog_id, item_id or the first of item_ids; none: a new
 * item in category_id) or of a category (ctr_id, category_id; none: a new one under parent_id):
 * a form of its spec's attributes; doit=save writes it as a new version, or shows what the spec
 * refuses. A version_id other than the current one shows that version, read-only.
 */
public class DataEntryScreen implements IStandAloneWidget, IRenderer {
    /**
     * The doit value that triggers saving; the form always sends it as a hidden field.
     */
    public static final String DOIT_SAVE = "save";

    private final AustinContext ctx;
    private final String instanceName;
    private final int pageId;
    private final boolean category;
    /**
     * When set, plug writes the instance name as an HTML comment before the markup.
     */
    private boolean debug;

    DataEntryScreen(AustinContext ctx, String instanceName, int pageId, boolean category) {
        this.ctx = ctx;
        this.instanceName = instanceName;
        this.pageId = pageId;
        this.category = category;
    }

    public IRenderer getRenderer() { return this; }

    public void setDebug(boolean debug) { this.debug = debug; }

    public void plug(HttpServletRequest request, Writer out) throws Exception {
        // Without version_id the current version is used.
        int versionId = StringUtils.checkInt(request.getParameter("version_id"), Entry.CURRENT);
        String message = null;
        IEntryValues entry;
        StringBuilder hidden = new StringBuilder();
        try {
            entry = category ? category(request, versionId, hidden) : item(request, versionId, hidden);
        } catch (AustinException e) {
            // A loading failure writes only the error; no form follows.
            out.write(UtilBean.showError(ctx, e.getMessage()));
            return;
        }
        // Versions below Entry.CURRENT are shown read-only and never saved.
        boolean editable = versionId >= Entry.CURRENT;
        if (editable && DOIT_SAVE.equals(request.getParameter("doit"))) {
            // Each leaf attribute of the spec takes the posted attr_<node id> field, the same name
            // the form's inputs use.
            for (INode n : Entry.leaves(entry.getSpec())) {
                entry.setValue(n.getPath(), request.getParameter("attr_" + n.getId()));
            }
            List<String> invalid = new ArrayList<>();
            if (entry instanceof ICategory) {
                ((ICategory) entry).setName(request.getParameter("category_name"));
            } else {
                List<Integer> cats = new ArrayList<>();
                // Category ids may be separated by commas, pipes or whitespace: "12, 7|x" gives 12
                // and 7 and an error for "x". Empty pieces, such as the one before a leading
                // separator, are skipped.
                for (String c : StringUtils.checkString(request.getParameter("category_ids"), "").split("[,|\\s]+")) {
                    if (!c.isEmpty()) {
                        try {
                            cats.add(Integer.parseInt(c));
                        } catch (NumberFormatException e) {
                            invalid.add("Invalid category id: " + c);
                        }
                    }
                }
                ((IItem) entry).setCategoryIds(cats);
            }
            // Id parse errors come first, then the entry's own validation messages; any message at
            // all stops the save.
            List<String> errors = new ArrayList<>(invalid);
            errors.addAll(entry.validate());
            if (errors.isEmpty()) {
                // save and commit run in one transaction. Any exception rolls it back and shows
                // the exception's message in place of the result.
                ctx.getDBContext().useTransaction();
                try {
                    entry.save();
                    ctx.getDBContext().commit();
                    message = UtilBean.showResult(ctx, "Saved " + StringUtils.escapeForHTML(String.valueOf(entry.getPrimaryKey())) + " (id " + entry.getId() + ")");
                } catch (Exception e) {
                    ctx.getDBContext().rollback();
                    message = UtilBean.showError(ctx, e.getMessage());
                }
            } else {
                // Each message is escaped on its own before joining, so the <br> separators stay
                // markup.
                message = UtilBean.showError(ctx, String.join("<br>", escape(errors)));
            }
        }
        if (debug) {
            out.write("<!-- widget " + instanceName + " -->\n");
        }
        if (message != null) {
            out.write(message);
        }
        // Since doit is always save, submitting this form saves. The id field makes a resubmit
        // address the entry just created rather than a new one.
        out.write("<form method=post name='data_entry_form' action='" + Tools.getURL(ctx, pageId) + "'>\n"
                + "<input type=hidden name=name value='" + StringUtils.escapeForHTML(instanceName) + "'>\n"
                + "<input type=hidden name=doit value='" + DOIT_SAVE + "'>\n" + hidden
                + (entry.getId() > 0 ? "<input type=hidden name=" + (category ? "category_id" : "item_id") + " value=" + entry.getId() + ">\n" : ""));
        out.write("<table class='data_entry'>\n");
        if (entry instanceof ICategory) {
            row(out, "Name", "category_name", ((ICategory) entry).getName(), editable);
        } else {
            List<Integer> cats = ((IItem) entry).getCategoryIds();
            // The list text "[12, 7]" loses its brackets and spaces to become "12,7", which the
            // save parser reads back.
            row(out, "Categories (ids)", "category_ids", cats.isEmpty() ? null : cats.toString().replaceAll("[\\[\\] ]", ""), editable);
        }
        for (INode n : Entry.leaves(entry.getSpec())) {
            row(out, n.getPath() + " (" + n.getType() + ")", "attr_" + n.getId(), entry.getValue(n.getPath()), editable);
        }
        out.write("</table>\n");
        if (editable) {
            out.write("<input type=submit value='" + StringUtils.escapeForHTML(ctx.getMessage(ResourceList.GENERAL_INFO_SAVE_CHANGES).toString()) + "'>\n");
        }
        out.write("</form>\n");
    }

    private IEntryValues item(HttpServletRequest request, int versionId, StringBuilder hidden) throws AustinException {
        ICatalog catalog = ctx.getCatalogMgr().getCatalogByIdVersion(Checks.checkCatalogId(request.getParameter("catalog_id")), versionId);
        hidden.append("<input type=hidden name=catalog_id value=" + catalog.getId() + ">\n");
        String ids = StringUtils.checkString(request.getParameter("item_ids"), "");
        // item_id wins. Otherwise the first of the pipe-separated item_ids is used, e.g. "5|9"
        // gives 5.
        int itemId = Checks.checkItemId(StringUtils.checkString(request.getParameter("item_id"), ids.split("\\|")[0]));
        // An invalid id gives a new item, placed in category_id when that is positive.
        if (Checks.isItemIdValid(itemId)) {
            return catalog.getItemById(itemId);
        }
        IItem item = catalog.newItem();
        int categoryId = StringUtils.checkInt(request.getParameter("category_id"), -1);
        if (categoryId > 0) {
            item.setCategoryIds(List.of(categoryId));
        }
        return item;
    }

    private IEntryValues category(HttpServletRequest request, int versionId, StringBuilder hidden) throws AustinException {
        ICategoryTree tree = ctx.getCatalogMgr().getCategoryTreeByIdVersion(StringUtils.checkInt(request.getParameter("ctr_id"), -1), versionId);
        hidden.append("<input type=hidden name=ctr_id value=" + tree.getId() + ">\n");
        // A positive category_id loads that category. Otherwise a new one is made under parent_id
        // (0 if absent), which is kept as a hidden field so the save posts it again.
        int categoryId = StringUtils.checkInt(request.getParameter("category_id"), -1);
        if (categoryId > 0) {
            return tree.getCategory(categoryId);
        }
        int parentId = StringUtils.checkInt(request.getParameter("parent_id"), 0);
        hidden.append("<input type=hidden name=parent_id value=" + parentId + ">\n");
        return tree.newCategory(parentId);
    }

    /**
     * Read-only rows show the escaped value as text; editable rows put it in an input named after
     * the field. A null value shows as empty.
     */
    private static void row(Writer out, String label, String field, String value, boolean editable) throws java.io.IOException {
        String v = StringUtils.escapeForHTML(value == null ? "" : value);
        out.write("<tr><td>" + StringUtils.escapeForHTML(label) + "</td><td>"
                + (editable ? "<input type=text name='" + field + "' value='" + v + "'>" : v) + "</td></tr>\n");
    }

    private static List<String> escape(List<String> texts) {
        List<String> out = new ArrayList<>();
        for (String t : texts) {
            out.add(StringUtils.escapeForHTML(t));
        }
        return out;
    }
}
