/*
 * Builds an HTML table that compares each run of a job or schedule with the average duration of
 * the runs from ScheduleStatus.getRuns. Running jobs from JobStatus come first, timed up to now.
 * The stored runs follow, each as a link that calls submitDetailForm with its schedule id and
 * index.
 */
package com.ibm.ccd.perf.view;

import java.util.Date;

import com.ibm.ccd.scheduler.common.JobStatus;
import com.ibm.ccd.scheduler.common.RunningInfo;
import com.ibm.ccd.scheduler.common.ScheduleStatus;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.jspTools.TableBean;
import common.util.Checks;
import common.util.StringUtils;

/**
 * The run progress of a job (doit job, job_hist, job_cur) or of one schedule (schedule, sch_hist,
 * sch_cur) compared: each run's time against the average time of the completed runs. The current
 * variants list the runs in progress first, the historical ones only the completed runs.
 */
public class ScheduleDetailViewer {

    public static String getRunProgressComparision(AustinContext ctx, FuzaoRequest request, int subMenu) throws AustinException {
        String doit = StringUtils.checkString(request.getParameter("doit"));
        int jobId = Checks.checkJobId(request.getParameter("job_id"));
        // A doit starting with "job" compares the whole job, so schedule_id is not read and
        // scheduleId stays -1.
        int scheduleId = doit.startsWith("job") ? -1 : Checks.checkScheduleId(request.getParameter("schedule_id"));
        int index = Checks.checkScheduleIndex(request.getParameter("schedule_index"));
        if (!Checks.isJobIdValid(jobId) && !Checks.isScheduleIdValid(scheduleId)) {
            return "No job or schedule chosen.";
        }
        ScheduleStatus[] runs = ScheduleStatus.getRuns(ctx, jobId, scheduleId);
        long total = 0;
        for (ScheduleStatus s : runs) {
            total += s.getCompletionTime().getTime() - s.getStartTime().getTime();
        }
        // Average in ms over the stored runs. Runs of 10 s and 20 s give 15000 and the title
        // "(average 15.0 s)"; with no runs it is 0.
        double average = runs.length == 0 ? 0 : total / (double) runs.length;
        TableBean table = new TableBean(request, ctx, subMenu, (scheduleId > 0 ? "Runs of schedule " + scheduleId : "Runs of job " + jobId)
                + String.format(" (average %.1f s)", average / 1000), 5,
                new String[] { "Run", "Start", "Time (s)", "Against average", "Status" }, null);
        table.setMsgIfEmpty("No runs yet.");
        // Variants ending in "hist" skip running jobs. When a schedule is chosen, only running
        // entries of that schedule are listed.
        RunningInfo[] running = doit.endsWith("hist") ? null : JobStatus.getRunningByJobId(jobId);
        for (int i = 0; running != null && i < running.length; i++) {
            if (scheduleId <= 0 || running[i].scheduleId == scheduleId) {
                table.addRow(row(ctx, "running", running[i].startTime, new Date(), average, "Running"));
            }
        }
        for (ScheduleStatus s : runs) {
            // The run matching both schedule_index and the chosen schedule is marked " *". The
            // return false keeps the empty href from navigating.
            String run = "<a href='' onClick='submitDetailForm(\"" + s.getScheduleId() + "\", \"" + s.getIndex() + "\"); return false'>"
                    + s.getScheduleId() + "/" + s.getIndex() + "</a>" + (s.getIndex() == index && s.getScheduleId() == scheduleId ? " *" : "");
            table.addRow(row(ctx, run, s.getStartTime(), s.getCompletionTime(), average, s.getStatus()));
        }
        return table.displayTable();
    }

    /**
     * Shows the duration in seconds and as a share of the average: 30 s against a 15 s average
     * shows "200 %". An average of 0 shows "-" instead of dividing by zero.
     */
    private static String[] row(AustinContext ctx, String run, Date start, Date end, double average, String status) {
        long millis = end.getTime() - start.getTime();
        return new String[] { run, ctx.getDateContext().formatDateAsUserSpecified(start, true), String.format("%.1f", millis / 1000.0),
                average == 0 ? "-" : String.format("%.0f %%", 100 * millis / average), status };
    }
}
