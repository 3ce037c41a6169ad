/*
 * Carries one user log entry as immutable fields set by the constructor.
 * GenCtgUleUserLogEntryTable fills it from query rows and writes it back, supplying the owning
 * log's id separately because the entry holds none.
 */
package common.gendb;

import java.util.Date;

/** A row of tctg_ule_user_log_entry: one text written in a user-defined log about an item or a category. */
public class GenCtgUleUserLogEntry {
    private final int id;
    /**
     * getDate returns this Date object itself, so a caller that changes it also changes the entry.
     */
    private final Date date;
    private final String containerType;
    private final int containerId;
    private final String entryType;
    private final int entryId;
    private final String log;

    public GenCtgUleUserLogEntry(int id, Date date, String containerType, int containerId, String entryType, int entryId, String log) {
        this.id = id;
        this.date = date;
        this.containerType = containerType;
        this.containerId = containerId;
        this.entryType = entryType;
        this.entryId = entryId;
        this.log = log;
    }

    public int getId() { return id; }
    public Date getDate() { return date; }
    public String getContainerType() { return containerType; }
    public int getContainerId() { return containerId; }
    public String getEntryType() { return entryType; }
    public int getEntryId() { return entryId; }
    public String getLog() { return log; }
}
