/*
 * Loads and deletes import feed rows, always within one company. Each finder appends its own where
 * clause to SELECT and runs it through the private select helper, which turns each result row into
 * a GenCtgFeeFeed. getById returns the first match or null; getByDataSrcId returns an array sorted
 * by name.
 */
package common.gendb;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import common.context.AustinContext;

/** Finders and writers of tctg_fee_feed. */
public class GenCtgFeeFeedTable {
    /**
     * Ends with a space so a where clause can be appended directly. The column order here fixes
     * the indexes that select reads.
     */
    private static final String SELECT = "select fee_feed_id, fee_company_id, fee_name, fee_data_src_id, fee_file_spec_id, fee_job_id, "
            + "fee_request_id from tctg_fee_feed ";

    public static GenCtgFeeFeed getById(AustinContext ctx, int companyId, int feedId) throws SQLException {
        List<GenCtgFeeFeed> l = select(ctx, "where fee_company_id = ? and fee_feed_id = ?", companyId, feedId);
        // Only the first row counts if several match; no match gives null.
        return l.isEmpty() ? null : l.get(0);
    }

    /** The feed of the context's company with this id, or null. */
    public static GenCtgFeeFeed getById(AustinContext ctx, int feedId) throws SQLException {
        // Takes the company from the context, so the lookup is limited to that company's feeds.
        return getById(ctx, ctx.getCompanyId(), feedId);
    }

    public static GenCtgFeeFeed[] getByDataSrcId(AustinContext ctx, int companyId, int dataSrcId) throws SQLException {
        // Gives an empty array, never null, when the data source has no feeds.
        return select(ctx, "where fee_company_id = ? and fee_data_src_id = ? order by fee_name", companyId, dataSrcId).toArray(new GenCtgFeeFeed[0]);
    }

    public static void delById(AustinContext ctx, int companyId, int feedId) throws SQLException {
        // Touches only tctg_fee_feed.
        ctx.getDBContext().executeUpdate("delete from tctg_fee_feed where fee_company_id = ? and fee_feed_id = ?", companyId, feedId);
    }

    private static List<GenCtgFeeFeed> select(AustinContext ctx, String where, Object... params) throws SQLException {
        List<GenCtgFeeFeed> l = new ArrayList<>();
        for (Object[] r : ctx.getDBContext().query(SELECT + where, params)) {
            // Every numeric column goes through Number.intValue, so any numeric driver type is
            // accepted. A null in any of them throws NullPointerException. A request id of -1 is
            // stored as read.
            l.add(new GenCtgFeeFeed(((Number) r[0]).intValue(), ((Number) r[1]).intValue(), (String) r[2], ((Number) r[3]).intValue(),
                    ((Number) r[4]).intValue(), ((Number) r[5]).intValue(), ((Number) r[6]).intValue()));
        }
        return l;
    }
}
