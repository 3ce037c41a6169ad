/*
 * Loads, edits and saves a catalog item as versioned rows. load reads the item row and the
 * attribute values valid at the catalog's version and maps node ids to spec paths. Categories are
 * read lazily, once, by getCategoryIds. Entry.save validates, including the primary key check
 * here, and calls write, which closes the current rows and inserts new ones at the opened version.
 * delete only closes rows, and category -3 stands for "no categories": it is written when the list
 * is empty and skipped when read.
 */
package com.ibm.ccd.content.common;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import common.context.AustinContext;
import common.enum_.gen.CtgVersionEnum;
import common.error.AustinException;

/** An item of a catalog: rows of tctg_itm_item, its values in tctg_ita_item_attributes, its categories in tctg_icm_item_category_map. */
public class Item extends Entry implements IItem {
    private final Catalog catalog;
    /**
     * Null until getCategoryIds or setCategoryIds sets it; after that it is never reread.
     */
    private List<Integer> categoryIds;

    Item(AustinContext ctx, Catalog catalog, int id) {
        super(ctx, id);
        this.catalog = catalog;
    }

    /** The item as the catalog's version holds it, null when it has none with the id. */
    static Item load(AustinContext ctx, Catalog catalog, int id) throws SQLException, AustinException {
        String[][] row = ctx.getDBContext().executeQuery("select itm_id from tctg_itm_item where itm_id = ? and itm_container_id = ? and "
                + atVersion("itm", catalog.getVersionId()), id, catalog.getId());
        if (row.length == 0) {
            return null;
        }
        Item item = new Item(ctx, catalog, id);
        Map<Integer, String> paths = paths(catalog.getSpec());
        for (String[] r : ctx.getDBContext().executeQuery("select ita_node_id, ita_value from tctg_ita_item_attributes where ita_item_id = ? and ita_catalog_id = ? and "
                + atVersion("ita", catalog.getVersionId()), id, catalog.getId())) {
            // Values of nodes that are not leaves of the spec are ignored.
            String path = paths.get(Integer.parseInt(r[0]));
            if (path != null) {
                item.values.put(path, r[1]);
            }
        }
        return item;
    }

    static Map<Integer, String> paths(ISpec spec) {
        Map<Integer, String> paths = new java.util.HashMap<>();
        for (INode n : leaves(spec)) {
            paths.put(n.getId(), n.getPath());
        }
        return paths;
    }

    public ICatalog getCatalog() { return catalog; }

    public ISpec getSpec() throws AustinException { return catalog.getSpec(); }

    public void setId(int id) {
        try {
            // Reads the categories under the old id, so they are kept after the id changes rather
            // than read for the new id; a failure becomes IllegalStateException.
            getCategoryIds(); // a clone keeps the categories of the item it was read as
        } catch (AustinException e) {
            throw new IllegalStateException(e);
        }
        this.id = id;
    }

    public List<Integer> getCategoryIds() throws AustinException {
        if (categoryIds == null) {
            categoryIds = new ArrayList<>();
            // An unsaved item, with id zero or less, gets an empty list without a query.
            if (id > 0) {
                try {
                    for (String[] r : ctx.getDBContext().executeQuery("select icm_category_id from tctg_icm_item_category_map where icm_item_id = ? and icm_catalog_id = ? and icm_category_id <> -3 and "
                            + atVersion("icm", catalog.getVersionId()) + " order by icm_category_id", id, catalog.getId())) {
                        categoryIds.add(Integer.parseInt(r[0]));
                    }
                } catch (SQLException e) {
                    throw new AustinException(e);
                }
            }
        }
        return categoryIds;
    }

    public void setCategoryIds(List<Integer> categoryIds) {
        // A copy, so later changes to the caller's list do not reach the item.
        this.categoryIds = new ArrayList<>(categoryIds);
    }

    public void delete() throws AustinException {
        try {
            // One new version is recorded, and every current row of the item in the three tables
            // is closed at it; nothing new is written.
            int closed = newVersion(ctx, versionType(), getPrimaryKey());
            close("tctg_itm_item", "itm", closed, "itm_id = ? and itm_container_id = ?", id, catalog.getId());
            close("tctg_ita_item_attributes", "ita", closed, "ita_item_id = ? and ita_catalog_id = ?", id, catalog.getId());
            close("tctg_icm_item_category_map", "icm", closed, "icm_item_id = ? and icm_catalog_id = ?", id, catalog.getId());
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    /**
     * getCategoryIds first makes sure the list exists; the category is added only once and is
     * stored only on save.
     */
    public void addToCategoryMapAndCCMCategories(ICategory category) throws AustinException {
        if (!getCategoryIds().contains(category.getId())) {
            categoryIds.add(category.getId());
        }
    }

    /** The spec's checks, and no other current item of the catalog may have the same primary key. */
    public List<String> validate() throws AustinException {
        List<String> errors = super.validate();
        String pk = getPrimaryKey();
        try {
            // An empty key skips the check; the check looks at current rows whatever the catalog's
            // version is, and itm_id <> id leaves out the item itself.
            if (!pk.isEmpty() && ctx.getDBContext().executeQuery("select itm_id from tctg_itm_item where itm_container_id = ? and itm_primary_key = ? and itm_id <> ? and "
                    + atVersion("itm", CURRENT), catalog.getId(), pk, id).length > 0) {
                errors.add(pk + ": another item of the catalog has this primary key");
            }
        } catch (SQLException e) {
            throw new AustinException(e);
        }
        return errors;
    }

    protected String versionType() { return CtgVersionEnum.ITEM_ENUM.db; }

    protected void write(int closed, int opened) throws SQLException {
        List<Integer> cats;
        try {
            // Read before the current mapping rows are closed below, since a read at the current
            // version would find none after that; a failure becomes SQLException to fit the
            // signature.
            cats = getCategoryIds();
        } catch (AustinException e) {
            throw new SQLException(e);
        }
        // A new item gets its id from seq_id; a stored item first has its current rows closed at
        // version closed.
        if (id <= 0) {
            id = ctx.getDBContext().nextId("seq_id");
        } else {
            close("tctg_itm_item", "itm", closed, "itm_id = ? and itm_container_id = ?", id, catalog.getId());
            close("tctg_ita_item_attributes", "ita", closed, "ita_item_id = ? and ita_catalog_id = ?", id, catalog.getId());
            close("tctg_icm_item_category_map", "icm", closed, "icm_item_id = ? and icm_catalog_id = ?", id, catalog.getId());
        }
        int cmp = ctx.getCompanyId();
        ctx.getDBContext().executeUpdate("insert into tctg_itm_item (itm_id, itm_company_id, itm_container_id, itm_primary_key, itm_version_id) values (?, ?, ?, ?, ?)",
                id, cmp, catalog.getId(), getPrimaryKey(), opened);
        try {
            for (INode n : leaves(getSpec())) {
                // Null values, including empty text that setValue turned into null, write no row.
                if (getValue(n.getPath()) != null) {
                    ctx.getDBContext().executeUpdate("insert into tctg_ita_item_attributes (ita_company_id, ita_catalog_id, ita_item_id, ita_node_id, ita_value, ita_version_id) values (?, ?, ?, ?, ?, ?)",
                            cmp, catalog.getId(), id, n.getId(), getValue(n.getPath()), opened);
                }
            }
            int ctrId = catalog.getCategoryTree().getId();
            // An empty list writes a single -3 row, which getCategoryIds then skips.
            for (int catId : cats.isEmpty() ? List.of(-3) : cats) {
                // a category of another hierarchy, such as one that a map added, stays under its own
                String[][] tree = ctx.getDBContext().executeQuery("select cat_tree_id from tctg_cat_category where cat_id = ? and cat_company_id = ?", catId, cmp);
                // The tree comes from the category's row, and the catalog's own hierarchy is used
                // when no row is found.
                ctx.getDBContext().executeUpdate("insert into tctg_icm_item_category_map (icm_company_id, icm_catalog_id, icm_item_id, icm_category_tree_id, icm_category_id, icm_version_id) values (?, ?, ?, ?, ?, ?)",
                        cmp, catalog.getId(), id, tree.length > 0 ? Integer.parseInt(tree[0][0]) : ctrId, catId, opened);
            }
        } catch (AustinException e) {
            throw new SQLException(e);
        }
    }
}
