/*
 * Lists the ids of a catalog's items, at the catalog's version, that a hierarchy places in a given
 * category. With category id -3 it lists the items the hierarchy places in no other category.
 * getItemIds builds one SQL statement with an exists or not-exists subquery on the item–category
 * map, and ids runs it after trimming the parameters to the statement's placeholders.
 */
package com.ibm.ccd.content.common;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ISelection;

import common.context.AustinContext;
import common.error.AustinException;

/** The catalog's items in a category of a hierarchy, or (category -3) those in none of its categories. */
public class CategorySelection implements ISelection {
    private final AustinContext ctx;
    private final ICatalog catalog;
    private final int categoryTreeId;
    private final int categoryId;

    public CategorySelection(AustinContext ctx, ICatalog catalog, int categoryTreeId, int categoryId) {
        this.ctx = ctx;
        this.catalog = catalog;
        this.categoryTreeId = categoryTreeId;
        this.categoryId = categoryId;
    }

    public CategorySelection(AustinContext ctx, ICatalog catalog, ICategory category) {
        this(ctx, catalog, category.getCategoryTree().getId(), category.getId());
    }

    public ICatalog getCatalog() { return catalog; }

    public List<Integer> getItemIds() throws AustinException {
        int v = catalog.getVersionId();
        // The subquery matches map rows for the same item and catalog in the chosen hierarchy at
        // the catalog's version.
        String inTree = "select 1 from tctg_icm_item_category_map m where m.icm_item_id = i.itm_id and m.icm_catalog_id = i.itm_container_id"
                + " and m.icm_category_tree_id = ? and " + Entry.atVersion("m.icm", v);
        // With -3, items mapped only to -3 count as unplaced, as do items with no map row at all.
        // Results are sorted by primary key, then id.
        return ids(ctx, "select i.itm_id from tctg_itm_item i where i.itm_container_id = ? and " + Entry.atVersion("i.itm", v)
                + (categoryId == -3 ? " and not exists (" + inTree + " and m.icm_category_id <> -3)" : " and exists (" + inTree + " and m.icm_category_id = ?)")
                + " order by i.itm_primary_key, i.itm_id", catalog.getId(), categoryTreeId, categoryId);
    }

    /** Its items' ids. */
    public com.ibm.ccd.element.interfaces.IIdSource getItemIdSource() throws AustinException {
        // The ids are read once, and each call of the source gets its own copy of that array.
        int[] ids = getItemIds().stream().mapToInt(Integer::intValue).toArray();
        return () -> ids.clone();
    }

    /** The ids of the first column of a query's rows; extra parameters after the ones used are left out. */
    static List<Integer> ids(AustinContext ctx, String sql, Object... params) throws AustinException {
        // Counts the '?' characters in the finished statement. The -3 form has one fewer than the
        // other form, so its trailing categoryId is dropped. More placeholders than params makes
        // arraycopy throw.
        int used = sql.length() - sql.replace("?", "").length();
        Object[] p = new Object[used];
        System.arraycopy(params, 0, p, 0, used);
        try {
            List<Integer> out = new ArrayList<>();
            for (String[] r : ctx.getDBContext().executeQuery(sql, p)) {
                out.add(Integer.parseInt(r[0]));
            }
            return out;
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }
}
