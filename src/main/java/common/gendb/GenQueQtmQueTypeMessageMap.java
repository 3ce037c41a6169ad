package common.gendb;

/** A row of tque_qtm_que_type_message_map: a message type that every queue of one protocol accepts. */
public class GenQueQtmQueTypeMessageMap {
    private final String queueType;
    private final int msgTypeId;

    public GenQueQtmQueTypeMessageMap(String queueType, int msgTypeId) {
        this.queueType = queueType;
        this.msgTypeId = msgTypeId;
    }

    public String getQueueType() { return queueType; }
    public int getMsgTypeId() { return msgTypeId; }
}
