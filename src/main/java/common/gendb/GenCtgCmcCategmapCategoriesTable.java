/*
 * Reads and deletes the categories attached to a categorization map rule, keyed by company and
 * detail id. The finder passes SQLException up, while the delete goes through
 * GenCtgCmdCategmapDetailTable.update, which turns a SQLException into an AustinException.
 */
package common.gendb;

import java.sql.SQLException;

import common.context.AustinContext;
import common.error.AustinException;

/** Finders and writers of tctg_cmc_categmap_categories. */
public class GenCtgCmcCategmapCategoriesTable {

    public static GenCtgCmcCategmapCategories[] getByDetailId(AustinContext ctx, int companyId, int detailId) throws SQLException {
        // Categories come back sorted by id; with no match the array is empty, not null.
        return ctx.getDBContext().query("select cmc_category_id from tctg_cmc_categmap_categories where cmc_company_id = ? "
                + "and cmc_detail_id = ? order by cmc_category_id", companyId, detailId).stream()
                .map(r -> new GenCtgCmcCategmapCategories((Integer) r[0])).toArray(GenCtgCmcCategmapCategories[]::new);
    }

    public static void delByDetailId(AustinContext ctx, int companyId, int detailId) throws AustinException {
        GenCtgCmdCategmapDetailTable.update(ctx, "delete from tctg_cmc_categmap_categories where cmc_company_id = ? and cmc_detail_id = ?",
                companyId, detailId);
    }
}
