/*
 * Reads a hierarchy and its categories as they stood at one version, and inspects or deletes it.
 * load fetches the tree row for the context's company. categories then reads this tree's category
 * rows valid at the stored version and builds each through Category.load, which pulls its
 * attribute values. delete first checks that no catalog uses the hierarchy as its primary one. It
 * then closes the current rows of the categories, their values, item mappings and hierarchy maps
 * under a new version, and removes the tree row.
 */
package com.ibm.ccd.content.common;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.common.SpecLoader;
import com.ibm.ccd.element.interfaces.ISpec;

import common.context.AustinContext;
import common.error.AustinException;

/** A hierarchy (tctg_ctr_category_tree) seen at one version; its categories are in tctg_cat_category. */
public class CategoryTree implements ICategoryTree, java.io.Serializable {
    /**
     * Not serialized, so a deserialized tree has a null context.
     */
    private final transient AustinContext ctx;
    private final int id;
    private final String name;
    private final int specId;
    private final int objectGroupId;
    private final int versionId;

    private CategoryTree(AustinContext ctx, String[] row, int versionId) {
        this.ctx = ctx;
        this.id = Integer.parseInt(row[0]);
        this.name = row[1];
        // A null spec id becomes 0, which getSpec reads as no spec.
        this.specId = row[2] == null ? 0 : Integer.parseInt(row[2]);
        this.objectGroupId = Integer.parseInt(row[3]);
        this.versionId = versionId;
    }

    /** The company's hierarchy with the id at a version; AustinException when there is none. */
    static CategoryTree load(AustinContext ctx, int id, int versionId) throws AustinException {
        try {
            String[][] r = ctx.getDBContext().executeQuery("select ctr_id, ctr_name, ctr_spec_id, ctr_object_group_id from tctg_ctr_category_tree where ctr_id = ? and ctr_company_id = ?",
                    id, ctx.getCompanyId());
            if (r.length == 0) {
                throw new AustinException("No hierarchy " + id);
            }
            return new CategoryTree(ctx, r[0], versionId);
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public int getVersionId() { return versionId; }
    public int getObjectGroupId() { return objectGroupId; }
    public common.enum_.gen.ContainerTypeEnum getTypeEnum() { return common.enum_.gen.ContainerTypeEnum.CATEGORY_TREE_ENUM; }

    public java.util.List<com.ibm.ccd.element.interfaces.INode> getOrderedPrimaryAttributeAndGroupingNodes() throws AustinException {
        ISpec spec = getSpec();
        // A hierarchy with no spec gives an empty list.
        return spec == null ? new java.util.ArrayList<>() : spec.getNodes();
    }

    /** A hierarchy has no secondary specs. */
    public java.util.List<com.ibm.ccd.element.interfaces.INode> getOrderedSecondaryAttributeAndGroupingNodes() {
        return new java.util.ArrayList<>();
    }

    /** The spec of the categories' attributes, null when the hierarchy has none. */
    ISpec getSpec() throws AustinException {
        try {
            // Any failure loading the spec is rethrown as AustinException.
            return specId == 0 ? null : SpecLoader.getInstance().getSpec(ctx, specId);
        } catch (Exception e) {
            throw new AustinException(e);
        }
    }

    public ICategory getCategory(int categoryId) throws AustinException {
        List<ICategory> r = categories("cat_id = ?", categoryId);
        if (r.isEmpty()) {
            throw new AustinException("No category " + categoryId + " in hierarchy " + name);
        }
        return r.get(0);
    }

    public List<ICategory> getChildren(int parentId) throws AustinException {
        // A parent id of 0 or less lists the top-level categories, whose parent column is null.
        return parentId > 0 ? categories("cat_parent_id = ?", parentId) : categories("cat_parent_id is null");
    }

    public ICategory newCategory(int parentId) {
        // Id -1 makes Category.write take a new id on the first save; the name starts out null.
        return new Category(ctx, this, -1, parentId, null);
    }

    public ICategory getRootCategory() {
        // This is not a stored row: it has id 0, no parent and the hierarchy's name, and
        // getChildren(0) gives the top-level categories below it.
        return new Category(ctx, this, 0, 0, name);
    }

    public com.ibm.ccd.content.interfaces.ICategoryTreeMap getCategoryTreeMap(ICategoryTree destination) throws AustinException {
        // Built from the current map rows between this hierarchy and the destination, whatever
        // this tree's version is.
        return new CategoryTreeMap(ctx, id, destination.getId());
    }

    public String checkIfCanDelete(int max) throws AustinException {
        try {
            String[][] r = ctx.getDBContext().executeQuery("select ctg_name from tctg_ctg_catalog where ctg_ctr_id = ? and ctg_company_id = ? order by ctg_name",
                    id, ctx.getCompanyId());
            if (r.length == 0) {
                // null means the hierarchy may be deleted.
                return null;
            }
            List<String> names = new ArrayList<>();
            // At least one name is listed even when max is below 1. With 3 catalogs and max 2, the
            // message names two of them and ends with ", ...".
            for (int i = 0; i < r.length && i < Math.max(max, 1); i++) {
                names.add(r[i][0]);
            }
            return "The hierarchy " + name + " is the primary hierarchy of " + r.length + " catalog(s): " + String.join(", ", names)
                    + (r.length > names.size() ? ", ..." : "");
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    public void delete() throws AustinException {
        String reason = checkIfCanDelete(1);
        if (reason != null) {
            throw new AustinException(reason);
        }
        try {
            // All the closing updates below share this new version.
            int v = Entry.newVersion(ctx, "CATEGORY_TREE_DELETE", name);
            int cmp = ctx.getCompanyId();
            // Each triple gives the table, its column prefix, and the column that holds this
            // tree's id; the hierarchy map is closed on both its source side and its destination
            // side.
            for (String[] t : new String[][] {{"tctg_cat_category", "cat", "cat_tree_id"}, {"tctg_cta_category_attributes", "cta", "cta_tree_id"},
                    {"tctg_icm_item_category_map", "icm", "icm_category_tree_id"}, {"tctg_ccm_category_category_map", "ccm", "ccm_src_tree_id"},
                    {"tctg_ccm_category_category_map", "ccm", "ccm_dst_tree_id"}}) {
                ctx.getDBContext().executeUpdate("update " + t[0] + " set " + t[1] + "_next_version_id = ? where " + t[2] + " = ? and " + t[1]
                        + "_company_id = ? and " + t[1] + "_next_version_id = ?", v, id, cmp, Entry.CURRENT);
            }
            // The tree row itself is removed, not versioned.
            ctx.getDBContext().executeUpdate("delete from tctg_ctr_category_tree where ctr_id = ? and ctr_company_id = ?", id, cmp);
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    private List<ICategory> categories(String where, Object... params) throws AustinException {
        // The tree id goes first to fill the leading cat_tree_id placeholder, and the placeholders
        // of where follow it.
        Object[] all = new Object[params.length + 1];
        all[0] = id;
        System.arraycopy(params, 0, all, 1, params.length);
        try {
            List<ICategory> out = new ArrayList<>();
            for (String[] r : ctx.getDBContext().executeQuery("select cat_id, cat_parent_id, cat_name from tctg_cat_category where cat_tree_id = ? and "
                    + where + " and " + Entry.atVersion("cat", versionId) + " order by cat_name, cat_id", all)) {
                // A null parent becomes 0.
                out.add(Category.load(ctx, this, Integer.parseInt(r[0]), r[1] == null ? 0 : Integer.parseInt(r[1]), r[2]));
            }
            return out;
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    /** For each category id, its display path (names) and raw path (ids) from the top, joined by the separators. */
    public static List<String[]> getDisplayPathsForCategories(AustinContext ctx, List<String> categoryIds, int versionId,
            String displaySeparator, String rawSeparator, String pathSeparator) throws AustinException, SQLException {
        List<String[]> out = new ArrayList<>();
        for (String catId : categoryIds) {
            // Finds the category's hierarchy at the given version; category ids with no row at
            // that version are skipped without error.
            String[][] r = ctx.getDBContext().executeQuery("select cat_tree_id from tctg_cat_category where cat_id = ? and cat_company_id = ? and "
                    + Entry.atVersion("cat", versionId), Integer.parseInt(catId), ctx.getCompanyId());
            if (r.length > 0) {
                ICategory c = load(ctx, Integer.parseInt(r[0][0]), versionId).getCategory(Integer.parseInt(catId));
                // The raw path here carries no prefix.
                out.add(new String[] {c.getFullPath(displaySeparator, false), c.getFullPath(rawSeparator, true)});
            }
        }
        return out;
    }
}
