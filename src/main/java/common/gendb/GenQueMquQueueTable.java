/*
 * Creates, reads, updates and deletes a company's message queues. Finders append a where clause to
 * SELECT and map the rows through the private select helper; single-row finders return the first
 * match or null. The delete also clears the queue's message-type links and messages, but only
 * after the queue row itself was removed.
 */
package common.gendb;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import common.context.AustinContext;

/** Finders and writers of tque_mqu_queue. */
public class GenQueMquQueueTable {
    /**
     * Defaults a caller can give a new queue's fields; none of the methods here applies them.
     */
    public static final int QUEUE_ID_DEFAULT_VALUE = -1;
    public static final String NAME_DEFAULT_VALUE = "";
    public static final String DESC_DEFAULT_VALUE = "";
    /**
     * The only non-empty default.
     */
    public static final String PROTOCOL_DEFAULT_VALUE = "HTTP";
    public static final String SYNC_SCRIPT_PATH_DEFAULT_VALUE = "";

    /**
     * Ends with a space so where clauses can follow. Its column order fixes the indexes that
     * select reads.
     */
    private static final String SELECT = "select mqu_queue_id, mqu_company_id, mqu_name, mqu_desc, mqu_protocol, mqu_sync_script_path from tque_mqu_queue ";

    public static int getSequence(AustinContext ctx) throws SQLException {
        // Uses the same seq_id sequence name as the node, spec and log entry tables. Set the
        // result as the queue id before insert.
        return ctx.getDBContext().nextId("seq_id");
    }

    public static GenQueMquQueue[] getByCompany(AustinContext ctx, int companyId) throws SQLException {
        // Sorted by name; gives an empty array when the company has no queues.
        return select(ctx, "where mqu_company_id = ? order by mqu_name", companyId).toArray(new GenQueMquQueue[0]);
    }

    public static GenQueMquQueue getByCompanyAndId(AustinContext ctx, int companyId, int queueId) throws SQLException {
        List<GenQueMquQueue> l = select(ctx, "where mqu_company_id = ? and mqu_queue_id = ?", companyId, queueId);
        return l.isEmpty() ? null : l.get(0);
    }

    public static GenQueMquQueue getByCompanyAndName(AustinContext ctx, int companyId, String name) throws SQLException {
        List<GenQueMquQueue> l = select(ctx, "where mqu_company_id = ? and mqu_name = ?", companyId, name);
        // The name must match exactly, and the first row wins if names repeat.
        return l.isEmpty() ? null : l.get(0);
    }

    public static void insert(AustinContext ctx, GenQueMquQueue q) throws SQLException {
        ctx.getDBContext().executeUpdate("insert into tque_mqu_queue (mqu_queue_id, mqu_company_id, mqu_name, mqu_desc, mqu_protocol, "
                + "mqu_sync_script_path) values (?, ?, ?, ?, ?, ?)", q.getQueueId(), q.getCompanyId(), q.getName(), q.getDesc(),
                q.getProtocol(), q.getSyncScriptPath());
    }

    public static void update(AustinContext ctx, GenQueMquQueue q) throws SQLException {
        // Queue and company ids are only used to find the row, so this cannot move a queue to
        // another company. When no row matches, nothing is updated.
        ctx.getDBContext().executeUpdate("update tque_mqu_queue set mqu_name = ?, mqu_desc = ?, mqu_protocol = ?, mqu_sync_script_path = ? "
                + "where mqu_company_id = ? and mqu_queue_id = ?", q.getName(), q.getDesc(), q.getProtocol(), q.getSyncScriptPath(),
                q.getCompanyId(), q.getQueueId());
    }

    /** Deletes the queue with its message-type links and its messages. */
    public static void delByCompanyAndId(AustinContext ctx, int companyId, int queueId) throws SQLException {
        // The child deletes filter by queue id alone, so they run only when the company-scoped
        // delete removed a row. A queue id belonging to another company therefore leaves that
        // queue's links and messages untouched.
        if (ctx.getDBContext().executeUpdate("delete from tque_mqu_queue where mqu_company_id = ? and mqu_queue_id = ?", companyId, queueId) > 0) {
            ctx.getDBContext().executeUpdate("delete from tque_qmm_queue_message_map where qmm_queue_id = ?", queueId);
            // When the queue was not found, both child deletes are skipped and nothing is reported
            // to the caller.
            ctx.getDBContext().executeUpdate("delete from tque_msg_message where msg_queue_id = ?", queueId);
        }
    }

    private static List<GenQueMquQueue> select(AustinContext ctx, String where, Object... params) throws SQLException {
        List<GenQueMquQueue> l = new ArrayList<>();
        for (Object[] r : ctx.getDBContext().query(SELECT + where, params)) {
            // A null id or company throws NullPointerException; the text columns may be null.
            l.add(new GenQueMquQueue(((Number) r[0]).intValue(), ((Number) r[1]).intValue(), (String) r[2], (String) r[3],
                    (String) r[4], (String) r[5]));
        }
        return l;
    }
}
