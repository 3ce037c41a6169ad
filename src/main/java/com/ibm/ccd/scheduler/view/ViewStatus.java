/*
 * Adds rows to a table, in the same five columns, for runs in progress and for completed runs,
 * with the elapsed seconds shown after each start time.
 */
package com.ibm.ccd.scheduler.view;

import java.util.Date;

import com.ibm.ccd.scheduler.common.RunningInfo;
import com.ibm.ccd.scheduler.common.ScheduleStatus;

import common.context.AustinContext;
import common.jspTools.TableBean;
import common.util.StringUtils;

/** Rows of the status table: job, schedule, running time, status, return value. */
public class ViewStatus {
    private final AustinContext ctx;

    public ViewStatus(AustinContext ctx) {
        this.ctx = ctx;
    }

    public void showRunningStatus(TableBean table, RunningInfo[] runs) {
        for (RunningInfo r : runs) {
            // For a run still in progress, the elapsed time is counted up to now.
            table.addRow(new String[] { r.jobDescription, StringUtils.escapeForHTML(r.scheduleDescription),
                    ctx.getDateContext().formatDateAsUserSpecified(r.startTime, true) + " (" + seconds(r.startTime, new Date()) + ")",
                    "Running", "on " + r.service });
        }
    }

    public void showCompletedStatus(TableBean table, ScheduleStatus[] runs, boolean withIndex) {
        for (ScheduleStatus s : runs) {
            // withIndex adds the run's index within its schedule to the schedule column.
            table.addRow(new String[] { "Job " + s.getJobId(), "Schedule " + s.getScheduleId() + (withIndex ? ", run " + s.getIndex() : ""),
                    ctx.getDateContext().formatDateAsUserSpecified(s.getStartTime(), true) + " (" + seconds(s.getStartTime(), s.getCompletionTime()) + ")",
                    s.getStatus(), StringUtils.escapeForHTML(s.getReturnValue()) });
        }
    }

    static String seconds(Date from, Date to) {
        // Divides the milliseconds by 1000 and shows one decimal: 90500 ms gives "90.5 s", written
        // with the default locale's decimal sign.
        return String.format("%.1f s", (to.getTime() - from.getTime()) / 1000.0);
    }
}
