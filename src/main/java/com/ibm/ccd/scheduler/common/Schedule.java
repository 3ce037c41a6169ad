/*
 * Stores the times at which jobs run in tsch_sch_schedule, and computes each next run from the
 * schedule's type and its text details. A schedule is made new by the public constructor or read
 * from rows through select. setSchedule checks details by trying nextAfter. insertToDb and
 * enableDisableSchedule store a next running time counted from now, and getDue hands due rows to
 * the scheduler service. claim then moves a due row's time forward only if no other claimer has
 * done so. nextAfter is the only method that parses the details, so the other steps all rely on
 * its formats.
 */
package com.ibm.ccd.scheduler.common;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import common.context.AustinContext;
import common.enum_.gen.ScheduleTypeEnum;
import common.error.AustinException;
import common.gendb.GenSchSchSchedule;

/**
 * When a job runs. The type details hold what the type needs: ONCE "yyyy-MM-dd HH:mm", MINUTES a
 * number of minutes, DAILY "HH:mm", WEEKLY "d HH:mm" with d the weekday, 1 = Sunday ... 7 = Saturday.
 */
public class Schedule extends GenSchSchSchedule {
    /**
     * This column order is what the row constructor reads; callers append their own where clause.
     */
    private static final String SELECT = "select sch_schedule_id, sch_job_id, sch_user_id, sch_description, sch_type, "
            + "sch_type_details, sch_enabled, sch_next_running_time from tsch_sch_schedule ";
    /**
     * Indexed by weekday minus one, so 1 = Sunday lines up with Calendar.DAY_OF_WEEK.
     */
    private static final String[] DAYS = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
    private transient AustinContext ctx;

    public Schedule(AustinContext ctx, int jobId, String description, ScheduleTypeEnum type) {
        this.ctx = ctx;
        this.jobId = jobId;
        // The owner is the user logged into the context, not a parameter.
        this.userId = ctx.getSecurityContext().getUserId();
        this.description = description;
        this.type = type.db;
    }

    private Schedule(AustinContext ctx, Object[] r) {
        this.ctx = ctx;
        scheduleId = ((Number) r[0]).intValue();
        jobId = ((Number) r[1]).intValue();
        userId = ((Number) r[2]).intValue();
        description = (String) r[3];
        type = (String) r[4];
        typeDetails = (String) r[5];
        enabled = ((String) r[6]).charAt(0);
        nextRunningTime = (Date) r[7];
    }

    public static Schedule getById(AustinContext ctx, int scheduleId) throws AustinException {
        // A missing schedule throws rather than returning null.
        List<Schedule> l = select(ctx, "where sch_schedule_id = ?", scheduleId);
        if (l.isEmpty()) {
            throw new AustinException("no schedule " + scheduleId);
        }
        return l.get(0);
    }

    static Schedule[] getByJobId(AustinContext ctx, int jobId) throws AustinException {
        return select(ctx, "where sch_job_id = ? order by sch_schedule_id", jobId).toArray(new Schedule[0]);
    }

    /** Enabled schedules whose time has come, for the scheduler service. */
    static List<Schedule> getDue(AustinContext ctx, Date now) throws AustinException {
        // A null next running time never satisfies <= in SQL, so schedules with no further run are
        // never due. Ordering by time hands over the longest-waiting runs first.
        return select(ctx, "where sch_enabled = 'E' and sch_next_running_time <= ? order by sch_next_running_time", now);
    }

    private static List<Schedule> select(AustinContext ctx, String where, Object... params) throws AustinException {
        List<Schedule> l = new ArrayList<>();
        try {
            for (Object[] r : ctx.getDBContext().query(SELECT + where, params)) {
                l.add(new Schedule(ctx, r));
            }
        } catch (SQLException e) {
            throw new AustinException(e);
        }
        return l;
    }

    void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public ScheduleTypeEnum getSchTypeEnum() {
        return ScheduleTypeEnum.getEnumFromDbName(type);
    }

    /** Sets the type alone, for a wizard that asks for its details next (setSchedule checks them). */
    public void setSchTypeEnum(ScheduleTypeEnum t) {
        type = t.db;
    }

    /** Sets the type and its details; refuses details that the type cannot read. */
    public void setSchedule(ScheduleTypeEnum t, String details) throws AustinException {
        // The old type and details are kept so that a refused change leaves the schedule as it
        // was.
        String old = type;
        String oldDetails = typeDetails;
        type = t.db;
        typeDetails = details == null ? null : details.trim();
        try {
            // Trying from time 0 means a past ONCE time still parses (it just yields null). Any
            // format error surfaces as a RuntimeException: NumberFormatException,
            // IllegalArgumentException, or an array index error when parts are missing. IMMEDIATE
            // has no details to check.
            if (t != ScheduleTypeEnum.IMMEDIATE_ENUM) {
                nextAfter(new Date(0));
            }
        } catch (RuntimeException e) {
            type = old;
            typeDetails = oldDetails;
            throw new AustinException("Type details \"" + details + "\" do not fit " + t + ": " + e.getMessage());
        }
    }

    /** Stores the schedule (a new one gets its id), counting its next run from now. */
    public void insertToDb() throws AustinException {
        // IMMEDIATE gets now, so the next poll finds it due. Other types get their first run after
        // now, which is null when a ONCE time has passed.
        nextRunningTime = getSchTypeEnum() == ScheduleTypeEnum.IMMEDIATE_ENUM ? new Date() : nextAfter(new Date());
        try {
            // -1 marks a new schedule. The update writes description, type, details and next time,
            // but leaves job, owner and enabled flag as stored.
            if (scheduleId == -1) {
                scheduleId = ctx.getDBContext().nextId("seq_id");
                ctx.getDBContext().executeUpdate("insert into tsch_sch_schedule (sch_schedule_id, sch_job_id, sch_user_id, sch_description, "
                        + "sch_type, sch_type_details, sch_enabled, sch_next_running_time) values (?, ?, ?, ?, ?, ?, ?, ?)",
                        scheduleId, jobId, userId, description, type, typeDetails, String.valueOf(enabled), nextRunningTime);
            } else {
                ctx.getDBContext().executeUpdate("update tsch_sch_schedule set sch_description = ?, sch_type = ?, sch_type_details = ?, "
                        + "sch_next_running_time = ? where sch_schedule_id = ?", description, type, typeDetails, nextRunningTime, scheduleId);
            }
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    public void delete() throws AustinException {
        try {
            ctx.getDBContext().executeUpdate("delete from tsch_sch_schedule where sch_schedule_id = ?", scheduleId);
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    /** Enables ('E') or disables ('D') a schedule; enabling counts its next run from now. */
    public static void enableDisableSchedule(AustinContext ctx, int scheduleId, char flag) throws AustinException {
        Schedule s = getById(ctx, scheduleId);
        try {
            // Enabling recomputes the next run from now, so missed runs are not made up; disabling
            // keeps the stored next time.
            ctx.getDBContext().executeUpdate("update tsch_sch_schedule set sch_enabled = ?, sch_next_running_time = ? where sch_schedule_id = ?",
                    String.valueOf(flag), flag == 'E' ? s.nextAfter(new Date()) : s.nextRunningTime, scheduleId);
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    /** Claims a due run for the scheduler: moves the next run on; false when another claimed it first. */
    boolean claim() throws SQLException {
        // Compare-and-set: the update matches only while the row still holds the next time this
        // object read. Of two schedulers that read the same due row, only one sees 1 row updated.
        // The new time is the next after now; it is null for IMMEDIATE and for a passed ONCE, so
        // the row is not due again.
        return ctx.getDBContext().executeUpdate("update tsch_sch_schedule set sch_next_running_time = ? where sch_schedule_id = ? "
                + "and sch_next_running_time = ?", nextAfter(new Date()), scheduleId, nextRunningTime) == 1;
    }

    /** The first run after a time, or null when the schedule runs no more. */
    Date nextAfter(Date from) {
        ScheduleTypeEnum t = getSchTypeEnum();
        if (t == ScheduleTypeEnum.IMMEDIATE_ENUM) {
            return null;
        }
        if (t == ScheduleTypeEnum.ONCE_ENUM) {
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // Non-lenient parsing refuses an out-of-range field, such as month 13, instead of
                // rolling it over.
                f.setLenient(false);
                Date d = f.parse(typeDetails);
                // A time not after from means the single run is already over.
                return d.after(from) ? d : null;
            } catch (ParseException | NullPointerException e) {
                throw new IllegalArgumentException("expected yyyy-MM-dd HH:mm");
            }
        }
        if (t == ScheduleTypeEnum.MINUTES_ENUM) {
            int minutes = Integer.parseInt(typeDetails);
            if (minutes < 1) {
                throw new IllegalArgumentException("expected minutes of at least 1");
            }
            // Counts from the given time, not from a fixed clock: details "15" from 10:00 give
            // 10:15. The long 60000L keeps the multiplication out of int overflow.
            return new Date(from.getTime() + minutes * 60000L);
        }
        // DAILY and WEEKLY details split on spaces and colons. "08:30" gives 2 parts; "2 08:30"
        // gives 3 parts with the weekday first. at indexes the hour.
        String[] parts = typeDetails == null ? new String[0] : typeDetails.split("[ :]");
        int day = t == ScheduleTypeEnum.WEEKLY_ENUM ? Integer.parseInt(parts[0]) : 0;
        int at = parts.length - 2;
        // DAILY needs exactly 2 parts. WEEKLY needs 3 parts and a day from 1 to 7.
        if (parts.length != (day == 0 ? 2 : 3) || day > 7 || day < 0 || (t == ScheduleTypeEnum.WEEKLY_ENUM && day == 0)) {
            throw new IllegalArgumentException(t == ScheduleTypeEnum.WEEKLY_ENUM ? "expected d HH:mm" : "expected HH:mm");
        }
        int hour = Integer.parseInt(parts[at]);
        int minute = Integer.parseInt(parts[at + 1]);
        if (hour > 23 || minute > 59 || hour < 0 || minute < 0) {
            throw new IllegalArgumentException("no such time");
        }
        Calendar c = Calendar.getInstance();
        c.setTime(from);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Starts at the set time of day on from's date and steps one day at a time until the time
        // is after from and, for WEEKLY, falls on the weekday. Example: "2 08:30" from a Wednesday
        // at 09:00 first tries that Wednesday at 08:30, then steps on to Monday at 08:30.
        while (!c.getTime().after(from) || (day > 0 && c.get(Calendar.DAY_OF_WEEK) != day)) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return c.getTime();
    }

    /** The schedule in words. */
    public String explainSchedule() {
        ScheduleTypeEnum t = getSchTypeEnum();
        if (t == ScheduleTypeEnum.IMMEDIATE_ENUM) {
            return "Runs once, as soon as possible";
        }
        if (t == ScheduleTypeEnum.ONCE_ENUM) {
            return "Runs once at " + typeDetails;
        }
        if (t == ScheduleTypeEnum.MINUTES_ENUM) {
            return "Runs every " + typeDetails + " minutes";
        }
        if (t == ScheduleTypeEnum.DAILY_ENUM) {
            return "Runs every day at " + typeDetails;
        }
        String[] parts = typeDetails.split(" ");
        // Example: "2 08:30" reads "Runs every Monday at 08:30".
        return "Runs every " + DAYS[Integer.parseInt(parts[0]) - 1] + " at " + parts[1];
    }
}
