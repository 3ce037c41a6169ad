/*
 * Holds one finished run of a schedule: which schedule and job, start and completion times, status
 * and return value. It has only getters and protected fields, so values are set by subclasses or
 * by classes in this package.
 */
package common.gendb;

import java.util.Date;

/** A row of tsch_scc_completedschedules: one finished run of a schedule. */
public class GenSchSccCompletedschedules {
    protected int scheduleId;
    /**
     * Read through getIndex; nothing here sets it.
     */
    protected int index;
    protected int jobId;
    protected Date startTime;
    protected Date completionTime;
    protected String status;
    protected String returnValue;

    public int getScheduleId() { return scheduleId; }
    public int getIndex() { return index; }
    public int getJobId() { return jobId; }
    public Date getStartTime() { return startTime; }
    public Date getCompletionTime() { return completionTime; }
    public String getStatus() { return status; }
    public String getReturnValue() { return returnValue; }
}
