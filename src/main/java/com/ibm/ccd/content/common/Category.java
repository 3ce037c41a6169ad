/*
 * Holds one category of a hierarchy with its name, parent and attribute values, and writes it as
 * versioned rows. load builds one from a category row and reads its values at the hierarchy's
 * version, keyed by attribute path. write, called through Entry, closes the current rows at the
 * closed version and inserts fresh ones at the opened version. Full paths are built by walking up
 * through the hierarchy's parents, so each ancestor's stored name appears in them.
 */
package com.ibm.ccd.content.common;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import common.context.AustinContext;
import common.enum_.gen.CtgVersionEnum;
import common.error.AustinException;

/** A category of a hierarchy: rows of tctg_cat_category, its values in tctg_cta_category_attributes; its key is its name. */
public class Category extends Entry implements ICategory {
    private final CategoryTree tree;
    /**
     * Set to 0 for a top-level category, which write stores as a null parent.
     */
    private final int parentId;
    private String name;

    Category(AustinContext ctx, CategoryTree tree, int id, int parentId, String name) {
        super(ctx, id);
        this.tree = tree;
        this.parentId = parentId;
        this.name = name;
    }

    static Category load(AustinContext ctx, CategoryTree tree, int id, int parentId, String name) throws SQLException, AustinException {
        Category c = new Category(ctx, tree, id, parentId, name);
        ISpec spec = tree.getSpec();
        if (spec != null) {
            Map<Integer, String> paths = Item.paths(spec);
            // Only rows valid at the hierarchy's version are read; values of node ids missing from
            // the spec's path map are skipped.
            for (String[] r : ctx.getDBContext().executeQuery("select cta_node_id, cta_value from tctg_cta_category_attributes where cta_category_id = ? and "
                    + atVersion("cta", tree.getVersionId()), id)) {
                if (paths.containsKey(Integer.parseInt(r[0]))) {
                    c.values.put(paths.get(Integer.parseInt(r[0])), r[1]);
                }
            }
        }
        return c;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    /**
     * A category without a name has an empty key rather than null.
     */
    public String getPrimaryKey() { return name == null ? "" : name; }
    public ICategoryTree getCategoryTree() { return tree; }
    public int getParentId() { return parentId; }

    /** The hierarchy's category spec; one without attributes when it has none. */
    public ISpec getSpec() throws AustinException {
        ISpec spec = tree.getSpec();
        return spec != null ? spec : new com.ibm.ccd.element.common.Spec(ctx, ctx.getCompanyId(), tree.getName(), null);
    }

    public String getFullPath(String separator, boolean raw) throws AustinException {
        String own = raw ? String.valueOf(id) : name;
        // Recurses through the parents until it reaches one without a parent. A category 12 named
        // Shirts under category 5 named Men, which is top-level, gives Men/Shirts, or 5/12 when
        // raw.
        return parentId > 0 ? tree.getCategory(parentId).getFullPath(separator, raw) + separator + own : own;
    }

    public List<String[]> getFullDisplayPathsAndRawPathsSorted(String displaySeparator, String rawSeparator, String rawPrefix) throws AustinException {
        // Returns one pair: the display path, and the raw path with rawPrefix in front of it.
        return List.<String[]>of(new String[] {getFullPath(displaySeparator, false), rawPrefix + getFullPath(rawSeparator, true)});
    }

    public List<String> getFullPaths(String separator, boolean fromRoot) throws AustinException {
        // fromRoot puts the hierarchy's name and a separator before the path.
        return List.of((fromRoot ? tree.getName() + separator : "") + getFullPath(separator, false));
    }

    public List<String> validate() throws AustinException {
        List<String> errors = super.validate();
        if (name == null || name.trim().isEmpty()) {
            // Added at the front so it is reported before the errors that Entry.validate returns.
            errors.add(0, "A category needs a name");
        }
        return errors;
    }

    protected String versionType() { return CtgVersionEnum.CATEGORY_ENUM.db; }

    protected void write(int closed, int opened) throws SQLException {
        // An id of zero or less marks a category that was never stored: it gets a new id and has
        // no rows to close.
        if (id <= 0) {
            id = ctx.getDBContext().nextId("seq_id");
        } else {
            close("tctg_cat_category", "cat", closed, "cat_id = ?", id);
            close("tctg_cta_category_attributes", "cta", closed, "cta_category_id = ?", id);
        }
        int cmp = ctx.getCompanyId();
        // A parent id of 0 is stored as null, and the name is trimmed.
        ctx.getDBContext().executeUpdate("insert into tctg_cat_category (cat_id, cat_company_id, cat_tree_id, cat_parent_id, cat_name, cat_version_id) values (?, ?, ?, ?, ?, ?)",
                id, cmp, tree.getId(), parentId > 0 ? parentId : null, name.trim(), opened);
        try {
            ISpec spec = tree.getSpec();
            // Only leaves with a non-null value get an attribute row; a hierarchy with no spec
            // writes none.
            for (INode n : spec == null ? List.<INode>of() : leaves(spec)) {
                if (getValue(n.getPath()) != null) {
                    ctx.getDBContext().executeUpdate("insert into tctg_cta_category_attributes (cta_company_id, cta_tree_id, cta_category_id, cta_node_id, cta_value, cta_version_id) values (?, ?, ?, ?, ?, ?)",
                            cmp, tree.getId(), id, n.getId(), getValue(n.getPath()), opened);
                }
            }
        } catch (AustinException e) {
            // Wrapped because write may throw only SQLException.
            throw new SQLException(e);
        }
    }
}
