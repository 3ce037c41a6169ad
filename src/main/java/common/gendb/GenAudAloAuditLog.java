/*
 * Holds one audit log entry as GenAudAloAuditLogTable reads it; every field is final and set only
 * by the constructor, so an entry never changes after it is built.
 */
package common.gendb;

import java.util.Date;

/** A row of taud_alo_audit_log: one recorded event of a company's user. */
public class GenAudAloAuditLog {
    private final int id;
    private final int companyId;
    private final int userId;
    private final String eventName;
    private final String description;
    private final Date timestamp;

    /**
     * Arguments follow the column order that GenAudAloAuditLogTable.select reads: id, company,
     * user, event, description, timestamp.
     */
    public GenAudAloAuditLog(int id, int companyId, int userId, String eventName, String description, Date timestamp) {
        this.id = id;
        this.companyId = companyId;
        this.userId = userId;
        this.eventName = eventName;
        this.description = description;
        this.timestamp = timestamp;
    }

    public int getId() { return id; }
    public int getCompanyId() { return companyId; }
    public int getUserId() { return userId; }
    public String getEventName() { return eventName; }
    public String getDescription() { return description; }
    public Date getTimestamp() { return timestamp; }
}
