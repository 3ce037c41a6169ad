/*
 * An immutable value for one received message: its id, company and queue ids, type, content and
 * response texts, and date, set once by the constructor and read through getters.
 */
package common.gendb;

import java.util.Date;

/** A row of tque_msg_message: a message that a queue received. */
public class GenQueMsgMessage {
    private final int messageId;
    private final int companyId;
    private final int queueId;
    private final String type;
    private final String content;
    /**
     * GenQueMsgMessageTable fills this from msg_response after reading a Clob column into a
     * String; a null column stays null.
     */
    private final String response;
    private final Date date;

    public GenQueMsgMessage(int messageId, int companyId, int queueId, String type, String content, String response, Date date) {
        this.messageId = messageId;
        this.companyId = companyId;
        this.queueId = queueId;
        this.type = type;
        this.content = content;
        this.response = response;
        this.date = date;
    }

    public int getMessageId() { return messageId; }
    public int getCompanyId() { return companyId; }
    public int getQueueId() { return queueId; }
    public String getType() { return type; }
    public String getContent() { return content; }
    public String getResponse() { return response; }
    public Date getDate() { return date; }
}
