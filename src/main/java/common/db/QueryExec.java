package common.db;

import java.sql.SQLException;

import common.context.AustinContext;

/** Named queries that pages run. */
public class QueryExec {

    /** How many messages the queue of the company has received. */
    public static int getMessageCountForQueue(AustinContext ctx, int queueId, int companyId) throws SQLException {
        return ((Number) ctx.getDBContext().query("select count(*) from tque_msg_message where msg_queue_id = ? and msg_company_id = ?",
                queueId, companyId).get(0)[0]).intValue();
    }
}
