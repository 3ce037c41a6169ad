/*
 * Static finders and writers of tque_qmm_queue_message_map, the rows that tie a queue id to a
 * message type id, through ctx.getDBContext(). getByQueue lists every type of a queue,
 * getByMsgTypeIdAndQueue tests whether one pair exists, insert adds a pair, and delByMsgTypeId
 * removes a type from every queue.
 */
package common.gendb;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import common.context.AustinContext;

/** Finders and writers of tque_qmm_queue_message_map. */
public class GenQueQmmQueueMessageMapTable {

    public static GenQueQmmQueueMessageMap[] getByQueue(AustinContext ctx, int queueId) throws SQLException {
        List<GenQueQmmQueueMessageMap> l = new ArrayList<>();
        // Sorted by type id ascending, so the array comes back in that order.
        for (Object[] r : ctx.getDBContext().query("select qmm_msg_type_id from tque_qmm_queue_message_map where qmm_queue_id = ? "
                + "order by qmm_msg_type_id", queueId)) {
            // The queue id comes from the argument; only the type id is read from the row.
            l.add(new GenQueQmmQueueMessageMap(queueId, ((Number) r[0]).intValue()));
        }
        // Gives an empty array, not null, when the queue has no types.
        return l.toArray(new GenQueQmmQueueMessageMap[0]);
    }

    public static GenQueQmmQueueMessageMap getByMsgTypeIdAndQueue(AustinContext ctx, int queueId, int msgTypeId) throws SQLException {
        // select 1 only tests for existence; the result is built from the arguments, or is null
        // when no row matches.
        return ctx.getDBContext().query("select 1 from tque_qmm_queue_message_map where qmm_queue_id = ? and qmm_msg_type_id = ?",
                queueId, msgTypeId).isEmpty() ? null : new GenQueQmmQueueMessageMap(queueId, msgTypeId);
    }

    public static void insert(AustinContext ctx, GenQueQmmQueueMessageMap m) throws SQLException {
        ctx.getDBContext().executeUpdate("insert into tque_qmm_queue_message_map (qmm_queue_id, qmm_msg_type_id) values (?, ?)",
                m.getQueueId(), m.getMsgTypeId());
    }

    /**
     * Not limited to one queue: every queue's row for this type is deleted.
     */
    public static void delByMsgTypeId(AustinContext ctx, int msgTypeId) throws SQLException {
        ctx.getDBContext().executeUpdate("delete from tque_qmm_queue_message_map where qmm_msg_type_id = ?", msgTypeId);
    }
}
