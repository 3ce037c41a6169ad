package common.enum_.gen;

import common.enum_.NonLocalizedEnum;

/** Names of a message type's settings (tque_mtd_queue_msg_type_detail.mtd_attr_name). */
public class MessageTypeAttrs extends NonLocalizedEnum {
    /** The actions that users may run on the type's actionable entries, comma separated. */
    public static final MessageTypeAttrs MESSAGE_ACTIONS_ENUM = new MessageTypeAttrs(1, "MESSAGE_ACTIONS");

    private MessageTypeAttrs(int num, String db) {
        super(num, db, db);
    }
}
