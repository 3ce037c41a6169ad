package common.gendb;

/** A row of tque_qmm_queue_message_map: a message type that one queue accepts. */
public class GenQueQmmQueueMessageMap {
    private final int queueId;
    private final int msgTypeId;

    public GenQueQmmQueueMessageMap(int queueId, int msgTypeId) {
        this.queueId = queueId;
        this.msgTypeId = msgTypeId;
    }

    public int getQueueId() { return queueId; }
    public int getMsgTypeId() { return msgTypeId; }
}
