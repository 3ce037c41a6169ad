package com.ibm.ccd.scheduler.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import common.context.AustinContext;
import common.locale.ResourceList;
import common.menu.Tools;
import common.selectBeans.BackLink;

/** The runs in progress, as the scheduler service reports them, and the forms that open a job's pages. */
public class JobStatus {
    private static final Map<RunningInfo, Boolean> RUNNING = new ConcurrentHashMap<>();

    static void started(RunningInfo run) {
        RUNNING.put(run, Boolean.TRUE);
    }

    static void finished(RunningInfo run) {
        RUNNING.remove(run);
    }

    /** The job's runs in progress; null when no scheduler service runs to ask. */
    public static RunningInfo[] getRunningByJobId(int jobId) {
        if (!SchedulerService.isRunning()) {
            return null;
        }
        List<RunningInfo> l = new ArrayList<>();
        for (RunningInfo r : RUNNING.keySet()) {
            if (r.jobId == jobId) {
                l.add(r);
            }
        }
        return l.toArray(new RunningInfo[0]);
    }

    /** A link to the job's status popup, saying whether it runs now. */
    public static String getHTMLforJob(AustinContext ctx, int jobId, String title, RunningInfo[] info) {
        String state = info != null && info.length > 0 ? "Running" : "Not running";
        return "<a href='' title=\"" + common.util.StringUtils.escapeForHTML(title) + "\" onClick='submit_job_status_form(\""
                + jobId + "\"); return false'>" + state + "</a>";
    }

    /** The forms and scripts behind submit_job_status_form, submit_job_detail_form and submit_job_run_form(job_id). */
    public static String getJobForm(AustinContext ctx, BackLink backLink) {
        return form(ctx, "job_status_form", ResourceList.PAGE_OBJ_SCHEDULE_POPUP, "", backLink)
                + form(ctx, "job_detail_form", ResourceList.PAGE_OBJ_JOB_DETAILS, "", backLink)
                + form(ctx, "job_run_form", ResourceList.PAGE_OBJ_SCHEDULE_RUN_PROGRESS_COMPARE,
                        "<input type=hidden name=doit value='job_hist'>", backLink);
    }

    private static String form(AustinContext ctx, String name, int page, String extra, BackLink backLink) {
        return "<form method=post name=" + name + " action='" + Tools.getURL(ctx, page) + "'><input type=hidden name=job_id>" + extra
                + (backLink == null ? "" : backLink.getIntoForm()) + "</form>\n<script>function submit_" + name
                + "(id) { document." + name + ".job_id.value = id; document." + name + ".submit(); }</script>\n";
    }
}
