package com.ibm.ccd.content.view;

import java.io.IOException;
import java.io.Writer;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.ibm.ccd.content.common.EntryDataGatherer;
import com.ibm.ccd.content.common.ItemSecurity;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItemProcessor;
import com.ibm.ccd.content.interfaces.ISelection;

import common.context.AustinContext;
import common.db.Int1DProcessor;
import common.db.QueryExec;
import common.error.AustinException;

/** Pages of a hierarchy's categories and of a category's items for the hierarchy browser. */
public class TrigoTreeView {

    /**
     * The sub-categories of a category (0 or less: the top ones), paged from start (0-based):
     * rows of id, name, display name, parent id, non-null when it has sub-categories, and the
     * number of the catalog's items in it (of any catalog when catalog is null). Fruitful: only
     * the categories that hold items themselves or below. A selection is not applied: there are
     * no stored selections yet.
     */
    public static EntryDataGatherer.OutputData browseCategory(AustinContext ctx, Writer out, ICategoryTree tree, int parentId, ICatalog catalog,
            int versionId, boolean fruitful, ISelection sel, boolean withCounts, int start, int count, boolean sorted) throws AustinException {
        int catalogId = catalog == null ? -1 : catalog.getId();
        List<String[]> rows = new ArrayList<>();
        for (ICategory c : tree.getChildren(parentId)) {
            if (fruitful && subtreeCount(ctx, tree, c.getId(), versionId, catalogId) == 0) {
                continue;
            }
            boolean children = QueryExec.getChildCatCount(ctx, tree.getId(), c.getId(), versionId, versionId) > 0;
            rows.add(new String[] {String.valueOf(c.getId()), c.getName(), c.getName(), String.valueOf(c.getParentId()),
                children ? "Y" : null, String.valueOf(itemCount(ctx, tree, c.getId(), versionId, catalogId))});
        }
        return new EntryDataGatherer.OutputData(page(rows, start, count).toArray(new String[0][]));
    }

    private static int itemCount(AustinContext ctx, ICategoryTree tree, int categoryId, int versionId, int catalogId) throws AustinException {
        return ((int[]) QueryExec.getItemCountInCategoryQ(ctx, categoryId, versionId, versionId, tree.getId(), catalogId).execute(Int1DProcessor.inst()))[0];
    }

    private static int subtreeCount(AustinContext ctx, ICategoryTree tree, int categoryId, int versionId, int catalogId) throws AustinException {
        int n = itemCount(ctx, tree, categoryId, versionId, catalogId);
        for (ICategory c : tree.getChildren(categoryId)) {
            n += subtreeCount(ctx, tree, c.getId(), versionId, catalogId);
        }
        return n;
    }

    private static <T> List<T> page(List<T> all, int start, int count) {
        int from = Math.min(Math.max(start, 0), all.size());
        return all.subList(from, count < 0 ? all.size() : Math.min(all.size(), from + count));
    }

    /**
     * Hands the items of a category (-3: those in none of the hierarchy's categories) of the
     * catalog (of any catalog when it is null) to the processor, by primary key, paged from start.
     */
    public static void queryAndProcessItemData(AustinContext ctx, ICatalog catalog, ISelection sel, int categoryTreeId, int categoryId, int versionId,
            IItemProcessor processor, int start, int count, boolean includeCategories) throws AustinException, IOException {
        int catalogId = catalog == null ? -1 : catalog.getId();
        String[][] rows;
        try {
            if (categoryId == -3) { // a -3 map row only marks an item that was saved without categories
                rows = ctx.getDBContext().executeQuery("select distinct i.itm_id, i.itm_primary_key from tctg_itm_item i"
                        + " where i.itm_version_id <= ? and i.itm_next_version_id >= ? and (? = -1 or i.itm_container_id = ?) and i.itm_company_id = ?"
                        + " and not exists (select 1 from tctg_icm_item_category_map m where m.icm_item_id = i.itm_id and m.icm_catalog_id = i.itm_container_id"
                        + " and m.icm_category_tree_id = ? and m.icm_version_id <= ? and m.icm_next_version_id >= ? and m.icm_category_id <> ?)"
                        + " order by i.itm_primary_key, i.itm_id",
                        versionId, versionId, catalogId, catalogId, ctx.getCompanyId(), categoryTreeId, versionId, versionId, categoryId);
            } else {
                rows = ctx.getDBContext().executeQuery("select distinct i.itm_id, i.itm_primary_key from tctg_icm_item_category_map m"
                        + " join tctg_itm_item i on i.itm_id = m.icm_item_id and i.itm_container_id = m.icm_catalog_id"
                        + " and i.itm_version_id <= ? and i.itm_next_version_id >= ?"
                        + " where m.icm_category_id = ? and m.icm_category_tree_id = ? and m.icm_version_id <= ? and m.icm_next_version_id >= ?"
                        + " and (? = -1 or m.icm_catalog_id = ?) and m.icm_company_id = ? order by i.itm_primary_key, i.itm_id",
                        versionId, versionId, categoryId, categoryTreeId, versionId, versionId, catalogId, catalogId, ctx.getCompanyId());
            }
        } catch (SQLException e) {
            throw new AustinException(e);
        }
        List<String[]> items = page(List.of(rows), start, count);
        processor.preProcess(items.size());
        for (String[] r : items) {
            processor.processItem(Integer.parseInt(r[0]), r[1], r[1], new ItemSecurity());
        }
        processor.postProcess();
    }
}
