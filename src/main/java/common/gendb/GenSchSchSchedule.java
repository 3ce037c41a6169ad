/*
 * Holds one schedule row: its job and user, description, type details, enabled flag and next
 * running time. It is Serializable, and description is its only setter.
 */
package common.gendb;

import java.util.Date;

/** A row of tsch_sch_schedule: when a job runs. */
public class GenSchSchSchedule implements java.io.Serializable {
    /**
     * -1 until the schedule has an id.
     */
    protected int scheduleId = -1;
    protected int jobId;
    protected int userId;
    protected String description;
    protected String type;
    protected String typeDetails;
    /**
     * Starts as 'E'; there is no setter here, so other values come from subclasses or this
     * package.
     */
    protected char enabled = 'E';
    protected Date nextRunningTime;

    public int getScheduleId() { return scheduleId; }
    public int getJobId() { return jobId; }
    public int getUserId() { return userId; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getTypeDetails() { return typeDetails; }
    public char getEnabled() { return enabled; }
    public Date getNextRunningTime() { return nextRunningTime; }
}
