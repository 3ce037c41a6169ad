package com.ibm.ccd.scheduler.common;

import java.util.Date;

/** One run in progress: which job and schedule, on which scheduler, since when. */
public class RunningInfo {
    public final int jobId;
    public final int scheduleId;
    public final String jobDescription;
    public final String scheduleDescription;
    public final String service;
    public final Date startTime = new Date();

    RunningInfo(Job job, Schedule schedule, String service) {
        this.jobId = job.getJobId();
        this.scheduleId = schedule.getScheduleId();
        this.jobDescription = job.getDescription();
        this.scheduleDescription = schedule.getDescription();
        this.service = service;
    }
}
