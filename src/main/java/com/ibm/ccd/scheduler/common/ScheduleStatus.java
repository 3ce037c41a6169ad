/*
 * Reads and writes the completed runs of schedules in tsch_scc_completedschedules; each row is
 * keyed by schedule id and a per-schedule run index. record is the only writer and is called when
 * a run ends. Every lookup goes through select, and first narrows the result to one run or null.
 */
package com.ibm.ccd.scheduler.common;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenSchSccCompletedschedules;

/** The completed runs of schedules: each run of a schedule has the next index. */
public class ScheduleStatus extends GenSchSccCompletedschedules {
    public static final ScheduleStatus[] EMPTY_ARRAY = new ScheduleStatus[0];
    /**
     * This column order is what the row constructor reads.
     */
    private static final String SELECT = "select scc_schedule_id, scc_index, scc_job_id, scc_start_time, scc_completion_time, "
            + "scc_status, scc_return_value from tsch_scc_completedschedules ";

    private ScheduleStatus(Object[] r) {
        scheduleId = ((Number) r[0]).intValue();
        index = ((Number) r[1]).intValue();
        jobId = ((Number) r[2]).intValue();
        startTime = (Date) r[3];
        completionTime = (Date) r[4];
        status = (String) r[5];
        returnValue = (String) r[6];
    }

    public static ScheduleStatus getByIdIndex(AustinContext ctx, int scheduleId, int index) throws AustinException {
        return first(ctx, "where scc_schedule_id = ? and scc_index = ?", scheduleId, index);
    }

    public static ScheduleStatus getLastRunByScheduleId(AustinContext ctx, int scheduleId) throws AustinException {
        // The highest index is the latest run recorded for the schedule.
        return first(ctx, "where scc_schedule_id = ? order by scc_index desc", scheduleId);
    }

    public static ScheduleStatus getLastRunByJobId(AustinContext ctx, int jobId) throws AustinException {
        // For a job, the latest run is the one with the latest completion time, because indexes
        // count separately for each schedule.
        return first(ctx, "where scc_job_id = ? order by scc_completion_time desc", jobId);
    }

    /** The runs of a job, or of one schedule when scheduleId is valid, latest first. */
    public static ScheduleStatus[] getRuns(AustinContext ctx, int jobId, int scheduleId) throws AustinException {
        // A scheduleId of 0 or less selects all the runs of the job instead.
        return select(ctx, scheduleId > 0 ? "where scc_schedule_id = ? order by scc_start_time desc"
                : "where scc_job_id = ? order by scc_start_time desc", scheduleId > 0 ? scheduleId : jobId).toArray(EMPTY_ARRAY);
    }

    /** Records a finished run under the schedule's next index. */
    static synchronized void record(AustinContext ctx, RunningInfo run, Date end, String status, String returnValue) throws SQLException {
        // The index is the schedule's highest plus one, so a schedule's first run gets 1.
        // synchronized keeps two threads of this class from reading the same maximum at once.
        Object next = ctx.getDBContext().query("select coalesce(max(scc_index), 0) + 1 from tsch_scc_completedschedules "
                + "where scc_schedule_id = ?", run.scheduleId).get(0)[0];
        // Return values longer than 4000 characters are cut to their first 4000.
        ctx.getDBContext().executeUpdate("insert into tsch_scc_completedschedules (scc_schedule_id, scc_index, scc_job_id, "
                + "scc_start_time, scc_completion_time, scc_status, scc_return_value) values (?, ?, ?, ?, ?, ?, ?)",
                run.scheduleId, next, run.jobId, run.startTime, end, status,
                returnValue != null && returnValue.length() > 4000 ? returnValue.substring(0, 4000) : returnValue);
    }

    private static ScheduleStatus first(AustinContext ctx, String where, Object... params) throws AustinException {
        List<ScheduleStatus> l = select(ctx, where, params);
        // No match gives null, not an exception.
        return l.isEmpty() ? null : l.get(0);
    }

    private static List<ScheduleStatus> select(AustinContext ctx, String where, Object... params) throws AustinException {
        try {
            return ctx.getDBContext().query(SELECT + where, params).stream().map(ScheduleStatus::new).toList();
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }
}
