/*
 * Holds a static selection in memory and reads it from, or writes it to, tctg_sel_selection and
 * tctg_sem_selection_member. getById fills a bean from one selection row and its member rows; the
 * add and remove methods change the two id sets; toDB stores the header and rewrites every member
 * row. getItemIds resolves the selection against the catalog's items at the catalog's version,
 * querying each item's category links in the selection's hierarchy. Both the catalog and the
 * category tree must be set before item ids are resolved or the bean is written.
 */
package com.ibm.ccd.content.common;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IStaticSelection;

import common.context.AustinContext;
import common.enum_.gen.SelectionTypeEnum;
import common.error.AustinException;
import common.util.MultiTypeList;

/**
 * A static selection (tctg_sel_selection of type STATIC): whole categories of one hierarchy, each
 * standing for all its items (-3: the items in none of its categories), and single items
 * (tctg_sem_selection_member rows C and I).
 */
public class StaticSelectionBean implements IStaticSelection, java.io.Serializable {
    /**
     * Transient, so a deserialized bean has no context until it is built again.
     */
    private final transient AustinContext ctx;
    /**
     * -1 marks a bean not yet stored; toDB inserts it and assigns the id.
     */
    private int id = -1;
    private String name;
    private final ICatalog catalog;
    private ICategoryTree tree;
    private int objectGroupId = 1;
    /**
     * Linked sets drop duplicate ids and keep the order in which ids were added, which is the
     * order toDB writes member rows.
     */
    private final Set<Integer> categoryIds = new LinkedHashSet<>();
    private final Set<Integer> itemIds = new LinkedHashSet<>();

    /**
     * Package-private: callers get a stored selection through getById; a new one gets its id from
     * toDB.
     */
    StaticSelectionBean(AustinContext ctx, ICatalog catalog, String name) {
        this.ctx = ctx;
        this.catalog = catalog;
        this.name = name;
    }

    /** The company's static selection of the id; AustinException when it has none such. */
    public static StaticSelectionBean getById(AustinContext ctx, int id) throws AustinException {
        try {
            // The filter on company and selection type makes a selection of another company or
            // type count as missing.
            String[][] r = ctx.getDBContext().executeQuery("select sel_name, sel_catalog_id, sel_version_id, sel_category_tree_id, sel_object_group_id "
                    + "from tctg_sel_selection where sel_id = ? and sel_company_id = ? and sel_type = ?", id, ctx.getCompanyId(),
                    SelectionTypeEnum.STATICSELECTION_ENUM.db);
            if (r.length == 0) {
                throw new AustinException("No static selection " + id);
            }
            // One version id serves both the catalog and the category tree lookups.
            int versionId = Integer.parseInt(r[0][2]);
            StaticSelectionBean sel = new StaticSelectionBean(ctx, ctx.getCatalogMgr().getCatalogByIdVersion(Integer.parseInt(r[0][1]), versionId), r[0][0]);
            sel.id = id;
            sel.tree = ctx.getCatalogMgr().getCategoryTreeByIdVersion(Integer.parseInt(r[0][3]), versionId);
            sel.objectGroupId = Integer.parseInt(r[0][4]);
            // A member row of type "C" goes to the categories; any other type goes to the single
            // items.
            for (String[] m : ctx.getDBContext().executeQuery("select sem_type, sem_member_id from tctg_sem_selection_member where sem_selection_id = ?", id)) {
                ("C".equals(m[0]) ? sel.categoryIds : sel.itemIds).add(Integer.parseInt(m[1]));
            }
            return sel;
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public ICatalog getCatalog() { return catalog; }
    public ICategoryTree getCategoryTree() { return tree; }
    public void setCategoryTree(ICategoryTree tree) { this.tree = tree; }
    public int getObjectGroupId() { return objectGroupId; }
    public void setObjectGroupId(int objectGroupId) { this.objectGroupId = objectGroupId; }

    public void addCategoryId(int categoryId) { categoryIds.add(categoryId); }
    public void removeCategoryId(int categoryId) { categoryIds.remove(categoryId); }
    public void addItemId(int itemId) { itemIds.add(itemId); }
    public void removeItemId(int itemId) { itemIds.remove(itemId); }

    public void addCategoryIds(MultiTypeList ids) {
        for (MultiTypeList.IteratorInt it = ids.iteratorInt(); it.hasNext();) {
            categoryIds.add(it.next());
        }
    }

    public void removeCategoryIds(MultiTypeList ids) {
        for (MultiTypeList.IteratorInt it = ids.iteratorInt(); it.hasNext();) {
            categoryIds.remove(it.next());
        }
    }

    public void addItemIds(MultiTypeList ids) {
        for (MultiTypeList.IteratorInt it = ids.iteratorInt(); it.hasNext();) {
            itemIds.add(it.next());
        }
    }

    /** Empties it: no category, no item. */
    public void unselectEntries() {
        categoryIds.clear();
        itemIds.clear();
    }

    public MultiTypeList getCategoryIds() {
        // Copies the category ids in the order they were added; later changes to the bean do not
        // reach the returned list.
        MultiTypeList l = new MultiTypeList(categoryIds.size());
        categoryIds.forEach(l::addInt);
        return l;
    }

    /** The catalog's items in its categories (-3: in none of the hierarchy's) and its single items, by id. */
    public java.util.List<Integer> getItemIds() throws AustinException {
        // A tree set returns each item once, in ascending id order, even when it qualifies both
        // through a category and as a single item.
        Set<Integer> ids = new java.util.TreeSet<>();
        // Shared condition for the category-link query, kept to the selection's catalog,
        // hierarchy, company and catalog version.
        String icm = "icm_catalog_id = ? and icm_category_tree_id = ? and icm_company_id = ? and " + Entry.atVersion("icm", catalog.getVersionId());
        try {
            // Walks every item of the catalog at its version and runs one category query per item.
            for (String[] r : ctx.getDBContext().executeQuery("select itm_id from tctg_itm_item where itm_container_id = ? and itm_company_id = ? and "
                    + Entry.atVersion("itm", catalog.getVersionId()), catalog.getId(), ctx.getCompanyId())) {
                int itemId = Integer.parseInt(r[0]);
                String[][] cats = ctx.getDBContext().executeQuery("select icm_category_id from tctg_icm_item_category_map where icm_item_id = ? and " + icm,
                        itemId, catalog.getId(), tree.getId(), ctx.getCompanyId());
                // An item with no link in the hierarchy qualifies only when -3 is selected; an
                // item in categories 5 and 7 qualifies when either 5 or 7 is selected.
                boolean inCategory = cats.length == 0 ? categoryIds.contains(-3)
                        : java.util.Arrays.stream(cats).anyMatch(c -> categoryIds.contains(Integer.parseInt(c[0])));
                if (inCategory || itemIds.contains(itemId)) {
                    ids.add(itemId);
                }
            }
        } catch (SQLException e) {
            throw new AustinException(e);
        }
        return new java.util.ArrayList<>(ids);
    }

    /**
     * The single items by the categories of the hierarchy they are in (-3: in none), as the tree
     * shows them: category id to the item ids joined by "|".
     */
    public HashMap<String, String> getManuallySelectedCategoryItemIdsForDisplay() throws AustinException {
        HashMap<String, String> byCategory = new HashMap<>();
        try {
            // Only single items are grouped; selected categories play no part here.
            for (int itemId : itemIds) {
                String[][] cats = ctx.getDBContext().executeQuery("select icm_category_id from tctg_icm_item_category_map where icm_item_id = ? "
                        + "and icm_catalog_id = ? and icm_category_tree_id = ? and icm_company_id = ? and " + Entry.atVersion("icm", catalog.getVersionId()),
                        itemId, catalog.getId(), tree.getId(), ctx.getCompanyId());
                // An item in two categories is listed under both; an item with no link is listed
                // under "-3".
                for (String cat : cats.length == 0 ? new String[] {"-3"} : java.util.Arrays.stream(cats).map(c -> c[0]).toArray(String[]::new)) {
                    // Item ids join in the set's insertion order: items 10 then 12, both in
                    // category 5, give "5" -> "10|12".
                    byCategory.merge(cat, String.valueOf(itemId), (a, b) -> a + "|" + b);
                }
            }
        } catch (SQLException e) {
            throw new AustinException(e);
        }
        return byCategory;
    }

    public void toDB() throws AustinException {
        // A blank name is rejected before anything is written; the stored name is the trimmed one.
        if (name == null || name.trim().isEmpty()) {
            throw new AustinException(ctx.getMessage(common.locale.ResourceList.CATEGORY_ERROR_NO_SELECTION_NAME).toString());
        }
        try {
            // The catalog and version are written only on insert; an update changes just the name,
            // hierarchy and object group.
            if (id < 0) {
                id = ctx.getDBContext().nextId("seq_id");
                ctx.getDBContext().executeUpdate("insert into tctg_sel_selection (sel_id, sel_company_id, sel_name, sel_type, sel_catalog_id, sel_version_id, "
                        + "sel_category_tree_id, sel_object_group_id) values (?, ?, ?, ?, ?, ?, ?, ?)", id, ctx.getCompanyId(), name.trim(),
                        SelectionTypeEnum.STATICSELECTION_ENUM.db, catalog.getId(), catalog.getVersionId(), tree.getId(), objectGroupId);
            } else {
                ctx.getDBContext().executeUpdate("update tctg_sel_selection set sel_name = ?, sel_category_tree_id = ?, sel_object_group_id = ? "
                        + "where sel_id = ? and sel_company_id = ?", name.trim(), tree.getId(), objectGroupId, id, ctx.getCompanyId());
                // Old member rows are deleted so that the inserts below leave exactly the bean's
                // current categories and items.
                ctx.getDBContext().executeUpdate("delete from tctg_sem_selection_member where sem_selection_id = ?", id);
            }
            for (int c : categoryIds) {
                ctx.getDBContext().executeUpdate("insert into tctg_sem_selection_member (sem_selection_id, sem_type, sem_member_id) values (?, 'C', ?)", id, c);
            }
            for (int i : itemIds) {
                ctx.getDBContext().executeUpdate("insert into tctg_sem_selection_member (sem_selection_id, sem_type, sem_member_id) values (?, 'I', ?)", id, i);
            }
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }
}
