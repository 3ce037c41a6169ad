/*
 * Holds one actionable or alert row as immutable values. GenEvtActActionablesTable.process builds
 * these from rows whose columns follow GenEvtActActionablesTable.COLUMNS, and the constructor
 * takes its arguments in that same order. Adding a field therefore means changing the constructor,
 * COLUMNS and process together.
 */
package common.gendb;

import java.util.Date;

/** A row of tevt_act_actionables: an alert raised for a company, or an actionable entry of a queue. */
public class GenEvtActActionables {
    private final int id;
    private final int companyId;
    private final int queueId;
    private final String level;
    private final String eventGroupName;
    private final String eventName;
    private final String text;
    private final int descSubId;
    private final Date timeStamp;

    public GenEvtActActionables(int id, int companyId, int queueId, String level, String eventGroupName, String eventName, String text,
                                int descSubId, Date timeStamp) {
        this.id = id;
        this.companyId = companyId;
        this.queueId = queueId;
        this.level = level;
        this.eventGroupName = eventGroupName;
        this.eventName = eventName;
        this.text = text;
        this.descSubId = descSubId;
        this.timeStamp = timeStamp;
    }

    public int getId() { return id; }
    public int getCompanyId() { return companyId; }
    public int getQueueId() { return queueId; }
    public String getLevel() { return level; }
    public String getEventGroupName() { return eventGroupName; }
    public String getEventName() { return eventName; }
    public String getText() { return text; }
    public int getDescSubId() { return descSubId; }
    /**
     * getTimeStamp returns this Date itself, so changes a caller makes to it show in the entry.
     */
    public Date getTimeStamp() { return timeStamp; }
}
