/*
 * Creates, updates and looks up message queues, each call limited to the company of the context
 * that the manager holds. createMsgQueue and updateMsgQueue both validate through check before
 * writing the queue row. The lookups wrap a stored row in MsgQueue, and MsgQueue also reads the
 * message types the queue accepts, both through its protocol and through its own map.
 */
package com.ibm.ccd.connectivity.common;

import java.sql.SQLException;

import com.ibm.ccd.connectivity.interfaces.IMsgQueue;

import common.context.AustinContext;
import common.enum_.gen.MsgQueueProtocolEnum;
import common.error.AustinException;
import common.gendb.GenQueMquQueue;
import common.gendb.GenQueMquQueueTable;
import common.gendb.GenQueQmmQueueMessageMap;
import common.gendb.GenQueQmmQueueMessageMapTable;
import common.gendb.GenQueQtmQueTypeMessageMap;
import common.gendb.GenQueQtmQueTypeMessageMapTable;

/** The message queues of the context's company. */
public class QueueMgr {
    /**
     * Every query here takes its company id from this context.
     */
    private final AustinContext ctx;

    public QueueMgr(AustinContext ctx) {
        this.ctx = ctx;
    }

    /** Creates a queue; its name must be given and not used by another queue of the company. */
    public IMsgQueue createMsgQueue(String name, String desc, MsgQueueProtocolEnum protocol, String scriptPath) throws AustinException, SQLException {
        // -1 matches no stored queue, so any queue of the company with the same trimmed name is a
        // conflict.
        check(-1, name, protocol);
        // The id comes from the table's sequence before the insert, and the name is stored
        // trimmed.
        GenQueMquQueue row = new GenQueMquQueue(GenQueMquQueueTable.getSequence(ctx), ctx.getCompanyId(), name.trim(), desc,
                protocol.db, scriptPath);
        GenQueMquQueueTable.insert(ctx, row);
        // Wraps the row just inserted, without reading it back from the table.
        return new MsgQueue(row);
    }

    public void updateMsgQueue(int queueId, String name, String desc, MsgQueueProtocolEnum protocol, String scriptPath) throws AustinException, SQLException {
        // An id of another company is not found here, so it gets the not-found error rather than
        // being updated.
        if (GenQueMquQueueTable.getByCompanyAndId(ctx, ctx.getCompanyId(), queueId) == null) {
            throw new AustinException(ctx.getMessage(common.locale.ResourceList.QUEUE_ERROR_QUEUE_NOT_FOUND).toString());
        }
        // Passing the queue's own id lets it keep its name; renaming queue 4 to the name of queue
        // 9 is refused.
        check(queueId, name, protocol);
        // Every field is replaced with the values given.
        GenQueMquQueueTable.update(ctx, new GenQueMquQueue(queueId, ctx.getCompanyId(), name.trim(), desc, protocol.db, scriptPath));
    }

    private void check(int queueId, String name, MsgQueueProtocolEnum protocol) throws AustinException, SQLException {
        if (name == null || name.trim().isEmpty() || protocol == null) {
            throw new AustinException("A queue needs a name and a protocol.");
        }
        // The lookup uses the trimmed name, so " Orders " is checked as "Orders".
        GenQueMquQueue other = GenQueMquQueueTable.getByCompanyAndName(ctx, ctx.getCompanyId(), name.trim());
        if (other != null && other.getQueueId() != queueId) {
            throw new AustinException("A queue named " + name.trim() + " already exists.");
        }
    }

    /** The company's queue with this id, or null. */
    public IMsgQueue getMsgQueueById(int queueId) throws SQLException {
        GenQueMquQueue row = GenQueMquQueueTable.getByCompanyAndId(ctx, ctx.getCompanyId(), queueId);
        return row == null ? null : new MsgQueue(row);
    }

    /** The company's queue with this name, or null. */
    public IMsgQueue getMsgQueueByName(String name) throws SQLException {
        GenQueMquQueue row = GenQueMquQueueTable.getByCompanyAndName(ctx, ctx.getCompanyId(), name);
        return row == null ? null : new MsgQueue(row);
    }

    /**
     * Not static, so its map lookups can use the manager's context.
     */
    private class MsgQueue implements IMsgQueue {
        private final GenQueMquQueue row;

        MsgQueue(GenQueMquQueue row) {
            this.row = row;
        }

        public int getId() { return row.getQueueId(); }
        public String getName() { return row.getName(); }
        public String getDesc() { return row.getDesc(); }
        /**
         * The protocol is stored as its db name and converted on each call.
         */
        public MsgQueueProtocolEnum getProtocol() { return MsgQueueProtocolEnum.getEnumFromDbName(row.getProtocol()); }
        public String getSyncScriptPath() { return row.getSyncScriptPath(); }

        public GenQueQtmQueTypeMessageMap[] getTypeMessages() throws SQLException {
            // Looked up by the protocol's db name, so every queue with this protocol shares these
            // types.
            return GenQueQtmQueTypeMessageMapTable.getByQueueType(ctx, row.getProtocol());
        }

        public GenQueQmmQueueMessageMap[] getQueueMessages() throws SQLException {
            // Types mapped to this queue by its id, on top of those of its protocol.
            return GenQueQmmQueueMessageMapTable.getByQueue(ctx, row.getQueueId());
        }
    }
}
