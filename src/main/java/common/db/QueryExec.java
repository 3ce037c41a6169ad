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
}
