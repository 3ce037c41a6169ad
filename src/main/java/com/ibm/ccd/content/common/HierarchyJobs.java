/*
 * register maps two ExecutableEnum kinds in ExecutableCache to deleteTree and applyMap. Each job
 * first checks the scheduling user through login and parses the job's parameters. It then does its
 * work in one transaction, commits at the end and returns a message that describes the result.
 */
package com.ibm.ccd.content.common;

import java.sql.SQLException;

import com.ibm.ccd.scheduler.common.ExecutableCache;
import com.ibm.ccd.scheduler.common.Job;

import common.context.AustinContext;
import common.enum_.gen.ExecutableEnum;
import common.error.AustinException;
import common.util.common.Attributes;

/** The code of the jobs that pages schedule on hierarchies: deleting one, applying a hierarchy map to the items. */
public class HierarchyJobs {

    public static void register() {
        ExecutableCache.register(ExecutableEnum.CTR_DELETE_ENUM, HierarchyJobs::deleteTree);
        ExecutableCache.register(ExecutableEnum.CCMUPDATEITEMS_ENUM, HierarchyJobs::applyMap);
    }

    /** Runs as the user who scheduled the job. */
    private static Attributes login(AustinContext ctx, Job job) throws SQLException, AustinException {
        // The job fails unless the security context is valid after validating the scheduling user.
        ctx.getSecurityContext().validate(job.getUserId());
        if (!ctx.getSecurityContext().isValid()) {
            throw new AustinException("The user " + job.getUserId() + " who scheduled the job cannot log in");
        }
        return Attributes.parse(job.getParams());
    }

    static String deleteTree(AustinContext ctx, Job job) throws Exception {
        // ctr_id must parse as an integer, or NumberFormatException ends the job before the
        // transaction starts.
        int ctrId = Integer.parseInt(login(ctx, job).getValue("ctr_id"));
        ctx.getDBContext().useTransaction();
        // The hierarchy is loaded at the current version.
        CategoryTree tree = CategoryTree.load(ctx, ctrId, Entry.CURRENT);
        tree.delete();
        ctx.getDBContext().commit();
        return "Hierarchy " + tree.getName() + " deleted";
    }

    /** Puts each item that is in a mapped source category into that category's destinations as well. */
    static String applyMap(AustinContext ctx, Job job) throws Exception {
        Attributes params = login(ctx, job);
        int src = Integer.parseInt(params.getValue("src_cat_tree_id"));
        int dst = Integer.parseInt(params.getValue("dst_cat_tree_id"));
        int cmp = ctx.getCompanyId();
        ctx.getDBContext().useTransaction();
        // Lists each destination category that an item should be in but is not: for example, an
        // item in source category 10, with current maps 10→20 and 10→21 and the item already in
        // 21, gives one row (catalog, item, 20).
        String[][] missing = ctx.getDBContext().executeQuery("select distinct i.icm_catalog_id, i.icm_item_id, m.ccm_dst_category_id "
                + "from tctg_icm_item_category_map i join tctg_ccm_category_category_map m on m.ccm_src_category_id = i.icm_category_id "
                + "and m.ccm_src_tree_id = ? and m.ccm_dst_tree_id = ? and m.ccm_company_id = ? and m.ccm_next_version_id = " + Entry.CURRENT
                + " where i.icm_company_id = ? and i.icm_category_tree_id = ? and i.icm_next_version_id = " + Entry.CURRENT
                + " and not exists (select 1 from tctg_icm_item_category_map o where o.icm_catalog_id = i.icm_catalog_id and o.icm_item_id = i.icm_item_id"
                + " and o.icm_category_id = m.ccm_dst_category_id and o.icm_next_version_id = " + Entry.CURRENT + ") order by 1, 2, 3",
                src, dst, cmp, cmp, src);
        // One version covers all the inserts, and it is recorded even when nothing is missing.
        int version = Entry.newVersion(ctx, "CATEGORY_TREE_MAP_ITEMS", null);
        java.util.Set<String> items = new java.util.HashSet<>();
        for (String[] r : missing) {
            ctx.getDBContext().executeUpdate("insert into tctg_icm_item_category_map (icm_company_id, icm_catalog_id, icm_item_id, icm_category_tree_id, "
                    + "icm_category_id, icm_version_id) values (?, ?, ?, ?, ?, ?)", cmp, Integer.parseInt(r[0]), Integer.parseInt(r[1]), dst,
                    Integer.parseInt(r[2]), version);
            // Counts distinct items rather than rows, so an item added to two destinations counts
            // once.
            items.add(r[0] + ":" + r[1]);
        }
        ctx.getDBContext().commit();
        return items.size() + " item(s) recategorized";
    }
}
