/*
 * Static finders and a delete for tque_qtm_que_type_message_map, the rows that tie a queue type
 * string to a message type id, through ctx.getDBContext(). getByQueueType lists the types of one
 * queue type, getByMsgTypeIdAndQueueType tests whether one pair exists, and delByMsgTypeId removes
 * a type from every queue type.
 */
package common.gendb;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import common.context.AustinContext;

/** Finders and writers of tque_qtm_que_type_message_map. */
public class GenQueQtmQueTypeMessageMapTable {

    public static GenQueQtmQueTypeMessageMap[] getByQueueType(AustinContext ctx, String queueType) throws SQLException {
        List<GenQueQtmQueTypeMessageMap> l = new ArrayList<>();
        // Sorted by type id ascending; no rows give an empty array.
        for (Object[] r : ctx.getDBContext().query("select qtm_msg_type_id from tque_qtm_que_type_message_map where qtm_queue_type = ? "
                + "order by qtm_msg_type_id", queueType)) {
            // The queue type comes from the argument; only the type id is read from the row.
            l.add(new GenQueQtmQueTypeMessageMap(queueType, ((Number) r[0]).intValue()));
        }
        return l.toArray(new GenQueQtmQueTypeMessageMap[0]);
    }

    public static GenQueQtmQueTypeMessageMap getByMsgTypeIdAndQueueType(AustinContext ctx, String queueType, int msgTypeId) throws SQLException {
        // An existence check: the object is built from the arguments, or null when no row matches.
        return ctx.getDBContext().query("select 1 from tque_qtm_que_type_message_map where qtm_queue_type = ? and qtm_msg_type_id = ?",
                queueType, msgTypeId).isEmpty() ? null : new GenQueQtmQueTypeMessageMap(queueType, msgTypeId);
    }

    public static void delByMsgTypeId(AustinContext ctx, int msgTypeId) throws SQLException {
        // Deletes the type's row for every queue type.
        ctx.getDBContext().executeUpdate("delete from tque_qtm_que_type_message_map where qtm_msg_type_id = ?", msgTypeId);
    }
}
