/*
 * Stores and reads scheduler jobs in tsch_scj_job and builds a month view of their runs. A job is
 * either built new, getting its id from insertToDb, or rebuilt from a row by getById. Schedules
 * passed to addSchedule wait in a list until insertToDb has stored the job and can give them its
 * id. getScheduledActivityString merges the job's completed runs from tsch_scc_completedschedules
 * with the coming runs that each enabled Schedule computes through nextAfter.
 */
package com.ibm.ccd.scheduler.common;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import common.context.AustinContext;
import common.enum_.gen.ExecutableEnum;
import common.error.AustinException;
import common.gendb.GenSchScjJob;

/** A job: an executable with its parameters, run by the scheduler at the times its schedules give. */
public class Job extends GenSchScjJob {
    /**
     * Every later database call goes through this context; transient keeps it out of any
     * serialized form.
     */
    private final transient AustinContext ctx;
    /**
     * Schedules waiting for insertToDb. They may be added before the job has an id, because
     * insertToDb sets the id on each one before storing it.
     */
    private final List<Schedule> added = new ArrayList<>();

    /** A new job, stored by insertToDb; recurring is 'R' for a job whose schedules the user manages. */
    public Job(AustinContext ctx, ExecutableEnum executable, String description, int userId, int companyId, String params,
               char recurring) {
        this.ctx = ctx;
        this.executable = executable.db;
        this.description = description;
        this.userId = userId;
        this.companyId = companyId;
        this.params = params;
        this.recurring = recurring;
    }

    /** A new job whose parameters are named values (common.util.common.Attributes), stored as their text. */
    public Job(AustinContext ctx, ExecutableEnum executable, String description, int userId, int companyId,
               Object params, char recurring) {
        // String.valueOf turns the parameters into their text, so a null object is stored as the
        // text "null".
        this(ctx, executable, description, userId, companyId, String.valueOf(params), recurring);
    }

    /**
     * Reads a row in the column order of the select in getById: id, company, user, executable,
     * description, params, recurring, run-on service.
     */
    private Job(AustinContext ctx, Object[] r) {
        this.ctx = ctx;
        jobId = ((Number) r[0]).intValue();
        companyId = ((Number) r[1]).intValue();
        userId = ((Number) r[2]).intValue();
        executable = (String) r[3];
        description = (String) r[4];
        params = (String) r[5];
        recurring = ((String) r[6]).charAt(0);
        runOnSvc = (String) r[7];
    }

    public static Job getById(AustinContext ctx, int jobId) throws AustinException {
        try {
            List<Object[]> rows = ctx.getDBContext().query("select scj_job_id, scj_company_id, scj_user_id, scj_executable, "
                    + "scj_description, scj_params, scj_recurring, scj_run_on_svc from tsch_scj_job where scj_job_id = ?", jobId);
            // A missing job is an error rather than null, so callers such as the scheduler service
            // need no null check.
            if (rows.isEmpty()) {
                throw new AustinException("no job " + jobId);
            }
            return new Job(ctx, rows.get(0));
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    public ExecutableEnum getExecutableEnum() {
        return ExecutableEnum.getEnumFromDbName(executable);
    }

    /** Adds a schedule that insertToDb stores with the job. */
    public void addSchedule(Schedule schedule) {
        added.add(schedule);
    }

    /** Stores the job (a new one gets its id) and the schedules added since. */
    public void insertToDb() throws AustinException {
        try {
            // An id of -1 marks a job not yet stored: it draws a new id from seq_id and inserts.
            // Any other id updates description, params, recurring and run-on service, leaving
            // owner, company and executable as first stored.
            if (jobId == -1) {
                jobId = ctx.getDBContext().nextId("seq_id");
                ctx.getDBContext().executeUpdate("insert into tsch_scj_job (scj_job_id, scj_company_id, scj_user_id, scj_executable, "
                        + "scj_description, scj_params, scj_recurring, scj_run_on_svc) values (?, ?, ?, ?, ?, ?, ?, ?)",
                        jobId, companyId, userId, executable, description, params, String.valueOf(recurring), runOnSvc);
            } else {
                ctx.getDBContext().executeUpdate("update tsch_scj_job set scj_description = ?, scj_params = ?, scj_recurring = ?, "
                        + "scj_run_on_svc = ? where scj_job_id = ?", description, params, String.valueOf(recurring), runOnSvc, jobId);
            }
        } catch (SQLException e) {
            throw new AustinException(e);
        }
        // Schedules are stored only after the job row, each taking the job's id. If the job's SQL
        // fails, the exception leaves them queued.
        for (Schedule s : added) {
            s.setJobId(jobId);
            s.insertToDb();
        }
        // Clearing the list keeps a second insertToDb from inserting the same schedules again.
        added.clear();
    }

    public Schedule[] getSchedules() throws AustinException {
        return Schedule.getByJobId(ctx, jobId);
    }

    /** Disables every enabled schedule of the job; returns how many. */
    public static int stopAllSchedules(AustinContext ctx, int jobId) throws AustinException {
        try {
            // Only rows still 'E' change, so the count leaves out schedules that were already
            // disabled.
            return ctx.getDBContext().executeUpdate("update tsch_sch_schedule set sch_enabled = 'D' where sch_job_id = ? and sch_enabled = 'E'", jobId);
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    /**
     * The job's runs in a month (0-based) for the calendar: completed runs and the coming runs of its
     * enabled schedules, as lines "day|time ..." in day order.
     */
    public String getScheduledActivityString(int month, int year) throws AustinException {
        // The window is from the first of the month up to, but not including, the first of the
        // next month; clear() zeroes the time fields, so from is midnight of day 1.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        Date from = c.getTime();
        c.add(Calendar.MONTH, 1);
        Date to = c.getTime();
        TreeMap<Integer, StringBuilder> days = new TreeMap<>();
        try {
            for (Object[] r : ctx.getDBContext().query("select scc_start_time from tsch_scc_completedschedules where scc_job_id = ? "
                    + "and scc_start_time >= ? and scc_start_time < ? order by scc_start_time", jobId, from, to)) {
                // Completed runs carry no mark.
                addRun(days, (Date) r[0], "");
            }
        } catch (SQLException e) {
            throw new AustinException(e);
        }
        for (Schedule s : getSchedules()) {
            // Coming runs start at the schedule's stored next run and step on with nextAfter. Runs
            // before the month are stepped over but still count toward the cap.
            Date next = s.getEnabled() == 'E' ? s.getNextRunningTime() : null;
            // The cap of 500 runs per schedule bounds the loop. A MINUTES schedule of 1 reaches
            // the cap after 500 minutes, so its later runs that month are left out.
            for (int n = 0; next != null && next.before(to) && n < 500; n++, next = s.nextAfter(next)) {
                if (!next.before(from)) {
                    addRun(days, next, "*");
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        // TreeMap keys keep the days ascending. Example: a completed run at 14:05 and a coming run
        // at 09:00 on day 3 give the line "3|14:05 09:00* ".
        days.forEach((day, times) -> sb.append(day).append('|').append(times).append('\n'));
        return sb.toString();
    }

    private static void addRun(TreeMap<Integer, StringBuilder> days, Date when, String mark) {
        Calendar c = Calendar.getInstance();
        c.setTime(when);
        // %tR prints the time as HH:MM; the mark ("*" for a coming run) and a space follow it.
        days.computeIfAbsent(c.get(Calendar.DAY_OF_MONTH), d -> new StringBuilder())
                .append(String.format("%tR%s ", when, mark));
    }
}
