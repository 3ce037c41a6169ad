/*
 * Keeps the mapping from categories of a source hierarchy to categories of a destination
 * hierarchy, both in memory and as versioned rows. The constructor loads the current rows into
 * mappings, grouped by source category in ascending id order. setMappings replaces one source
 * category's targets, and delete clears them all. Each closes the current rows under a new version
 * through close, inserts any new rows, and then updates the in-memory map to match.
 */
package com.ibm.ccd.content.common;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTreeMap;

import common.context.AustinContext;
import common.error.AustinException;
import common.util.MultiTypeList;

/** A hierarchy map, kept as current rows of tctg_ccm_category_category_map (one per source and destination category). */
public class CategoryTreeMap implements ICategoryTreeMap, java.io.Serializable {
    private final transient AustinContext ctx;
    private final int srcId;
    private final int dstId;
    /**
     * Maps each source category id to its destination category ids; a source with no current
     * targets has no entry.
     */
    private final Map<Integer, MultiTypeList> mappings = new LinkedHashMap<>();

    CategoryTreeMap(AustinContext ctx, int srcId, int dstId) throws AustinException {
        this.ctx = ctx;
        this.srcId = srcId;
        this.dstId = dstId;
        try {
            for (String[] r : ctx.getDBContext().executeQuery("select ccm_src_category_id, ccm_dst_category_id from tctg_ccm_category_category_map "
                    + "where ccm_company_id = ? and ccm_src_tree_id = ? and ccm_dst_tree_id = ? and ccm_next_version_id = " + Entry.CURRENT
                    + " order by ccm_src_category_id, ccm_dst_category_id", ctx.getCompanyId(), srcId, dstId)) {
                // The rows are sorted, so each list is in ascending destination id order.
                mappings.computeIfAbsent(Integer.valueOf(r[0]), k -> new MultiTypeList()).add(Integer.valueOf(r[1]));
            }
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    public int getSrcId() { return srcId; }
    public int getDstId() { return dstId; }

    public Set<Integer> getSrcCategoryIdSet() {
        // Returns the map's own key set, not a copy.
        return mappings.keySet();
    }

    public MultiTypeList getDstCategoryIdList(int srcCategoryId) {
        // Returns null for a source category with no targets.
        return mappings.get(srcCategoryId);
    }

    public void setMappings(ICategory srcCategory, List<ICategory> dstCategories) throws AustinException {
        int src = srcCategory.getId();
        try {
            int version = Entry.newVersion(ctx, "CATEGORY_TREE_MAP", srcCategory.getName());
            // Closes only this source category's rows; the rows of other source categories stay
            // current.
            close("and ccm_src_category_id = ?", version, src);
            MultiTypeList dst = new MultiTypeList();
            for (ICategory c : dstCategories) {
                // Every target must belong to the destination hierarchy.
                if (c.getCategoryTree().getId() != dstId) {
                    throw new AustinException("Category " + c.getName() + " is not in the destination hierarchy");
                }
                ctx.getDBContext().executeUpdate("insert into tctg_ccm_category_category_map (ccm_company_id, ccm_src_tree_id, ccm_dst_tree_id, "
                        + "ccm_src_category_id, ccm_dst_category_id, ccm_version_id) values (?, ?, ?, ?, ?, ?)",
                        ctx.getCompanyId(), srcId, dstId, src, c.getId(), version);
                dst.add(c.getId());
            }
            // An empty list leaves the source category unmapped.
            if (dst.isEmpty()) {
                mappings.remove(src);
            } else {
                mappings.put(src, dst);
            }
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    public void delete() throws AustinException {
        try {
            // An empty where clause closes every current row of this source and destination pair.
            close("", Entry.newVersion(ctx, "CATEGORY_TREE_MAP", null));
            mappings.clear();
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    private void close(String where, int version, Object... params) throws SQLException {
        // Fixed values fill the first five placeholders, in the order of the update below; the
        // extra params follow for the where text.
        Object[] all = new Object[params.length + 5];
        all[0] = version;
        all[1] = ctx.getCompanyId();
        all[2] = srcId;
        all[3] = dstId;
        all[4] = Entry.CURRENT;
        System.arraycopy(params, 0, all, 5, params.length);
        ctx.getDBContext().executeUpdate("update tctg_ccm_category_category_map set ccm_next_version_id = ? where ccm_company_id = ? "
                + "and ccm_src_tree_id = ? and ccm_dst_tree_id = ? and ccm_next_version_id = ? " + where, all);
    }
}
