package common.db;

import java.sql.SQLException;

import common.context.AustinContext;

/** Canned queries that pages share. */
public class QueryExec {

    /** A user's page views counted by page: page id and hits, the most visited first. */
    public static String[][] getLogActivitySumm(AustinContext ctx, int userId) throws SQLException {
        return ctx.getDBContext().executeQuery("select log_page_id, count(*) from tsec_log_useractivity where log_user_id = ? "
                + "group by log_page_id order by count(*) desc, log_page_id", userId);
    }

    /** How many messages the queue of the company has received. */
    public static int getMessageCountForQueue(AustinContext ctx, int queueId, int companyId) throws SQLException {
        return ((Number) ctx.getDBContext().query("select count(*) from tque_msg_message where msg_queue_id = ? and msg_company_id = ?",
                queueId, companyId).get(0)[0]).intValue();
    }

    /** The names of the company's feeds that take their files from the data source. */
    public static String[][] getFeedsUsingDataSrc(AustinContext ctx, int companyId, int dataSrcId) throws SQLException {
        return ctx.getDBContext().executeQuery("select fee_name from tctg_fee_feed where fee_company_id = ? and fee_data_src_id = ? "
                + "order by fee_name", companyId, dataSrcId);
    }
}
