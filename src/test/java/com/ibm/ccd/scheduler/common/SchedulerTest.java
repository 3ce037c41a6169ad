/*
 * Tests the scheduler end to end. Jobs with one schedule are inserted through newJob, and the
 * pages are polled with waitFor until a text shows. One test stops the local scheduler on the
 * services page and starts it again. Another drives the schedule list's actions, and the last
 * calls Schedule.nextAfter and setSchedule's checks directly.
 */
package com.ibm.ccd.scheduler.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;

import org.junit.jupiter.api.Test;

import common.appsvr.current.Browser;
import common.context.AustinContext;
import common.enum_.gen.ExecutableEnum;
import common.enum_.gen.ScheduleTypeEnum;
import common.error.AustinException;

class SchedulerTest {

    /**
     * The schedule gets job id -1 and is attached through addSchedule, so that insertToDb stores
     * it with the job. Details are null for an immediate schedule.
     */
    private static Job newJob(AustinContext ctx, ScheduleTypeEnum type, String details) throws Exception {
        Job job = new Job(ctx, ExecutableEnum.CTR_DELETE_ENUM, "test job", 1, 2, null, 'R');
        Schedule s = new Schedule(ctx, -1, "test schedule", type);
        s.setSchedule(type, details);
        job.addSchedule(s);
        job.insertToDb();
        return job;
    }

    /**
     * Polls every 100 ms, at most 50 times (about 5 s), and returns the last page fetched. That
     * page may still lack the text, so callers assert on the result.
     */
    private static String waitFor(Browser b, String path, String text) throws Exception {
        String page = "";
        for (int i = 0; i < 50 && !page.contains(text); i++) {
            Thread.sleep(100);
            page = b.get(path).body();
        }
        return page;
    }

    @Test
    void jobScheduledNowRunsAndIsRecorded() throws Exception {
        Browser b = Browser.admin();
        ExecutableCache.register(ExecutableEnum.CTR_DELETE_ENUM, (ctx, job) -> {
            Thread.sleep(1500);
            return "deleted " + job.getJobId();
        });
        AustinContext ctx = new AustinContext();
        Job job = newJob(ctx, ScheduleTypeEnum.IMMEDIATE_ENUM, null);
        String popup = "/ccd_scheduler/schedule_popup.jsp?job_id=" + job.getJobId();
        assertTrue(waitFor(b, popup, "<td>Running</td>").contains("HTTP-EQUIV=\"refresh\""));
        assertTrue(waitFor(b, popup, "deleted " + job.getJobId()).contains(">OK<"));
        String compare = b.get("/ccd_scheduler/schedule_run_progress_compare.jsp?doit=job_hist&job_id=" + job.getJobId()).body();
        assertTrue(compare.contains("Runs of job " + job.getJobId()) && compare.contains("100 %"));
        ctx.getDBContext().cleanUp();
    }

    @Test
    void servicesPageStopsTheSchedulerSoADueJobWaitsAndStartsItAgain() throws Exception {
        Browser b = Browser.systemAdmin();
        String url = "/ccd_admin/adm_system_status.jsp";
        // The scheduler is stopped before the immediate job is inserted. Two and a half seconds
        // later, the job still has no completed run.
        assertTrue(b.post(url, "doit", "stop", "svc_checkbox", "scheduler_local").body().contains("Service scheduler_local stopped"));
        AustinContext ctx = new AustinContext();
        String runs = "select count(*) from tsch_scc_completedschedules where scc_job_id = "
                + newJob(ctx, ScheduleTypeEnum.IMMEDIATE_ENUM, null).getJobId();
        Thread.sleep(2500);
        assertEquals("0", ctx.getDBContext().executeQuery(runs)[0][0]);
        // new_svc starts the scheduler again. The loop then polls up to 5 s for the waiting job to
        // run once.
        assertTrue(b.post(url, "doit", "new_svc", "svc_name", "scheduler_local", "svc_type", "scheduler", "svc_host", "localhost").body()
                .contains("Service scheduler_local (scheduler) started on localhost"));
        for (int i = 0; i < 50 && "0".equals(ctx.getDBContext().executeQuery(runs)[0][0]); i++) {
            Thread.sleep(100);
        }
        assertEquals("1", ctx.getDBContext().executeQuery(runs)[0][0]);
        ctx.getDBContext().cleanUp();
    }

    @Test
    void scheduleListEnableDisableDelete() throws Exception {
        Browser b = Browser.admin();
        AustinContext ctx = new AustinContext();
        Job job = newJob(ctx, ScheduleTypeEnum.WEEKLY_ENUM, "2 08:30");
        int schId = job.getSchedules()[0].getScheduleId();
        String list = "/ccd_scheduler/schedule.jsp?job_id=" + job.getJobId();
        assertTrue(b.get(list).body().contains("Runs every Monday at 08:30"));
        assertTrue(b.get(list + "&doit=disable&sch_id=" + schId).body().contains("Schedule disabled successfully"));
        // A disabled schedule is stored with enabled flag 'D'.
        assertEquals('D', Schedule.getById(ctx, schId).getEnabled());
        assertTrue(b.get(list + "&doit=enable&sch_id=" + schId).body().contains("Schedule enabled successfully"));
        // Deleting the job's only schedule leaves the list with its empty message.
        assertTrue(b.get(list + "&doit=delete&sch_id=" + schId).body().contains("No schedule information found"));

        Job now = newJob(ctx, ScheduleTypeEnum.IMMEDIATE_ENUM, null);
        int nowId = now.getSchedules()[0].getScheduleId();
        // An immediate schedule cannot be enabled or disabled.
        assertTrue(b.get("/ccd_scheduler/schedule.jsp?job_id=" + now.getJobId() + "&doit=enable&sch_id=" + nowId).body()
                .contains("Schedule status cannot be modified"));
        ctx.getDBContext().cleanUp();
    }

    @Test
    void nextRunsAndRefusedDetails() throws Exception {
        AustinContext ctx = new AustinContext();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Schedule s = new Schedule(ctx, 1, "d", ScheduleTypeEnum.IMMEDIATE_ENUM);
        s.setSchedule(ScheduleTypeEnum.DAILY_ENUM, "08:30");
        // 08:30 has passed by 09:00 on 2030-01-01, so the next daily run falls on the next day at
        // 08:30.
        assertEquals("2030-01-02 08:30", f.format(s.nextAfter(f.parse("2030-01-01 09:00"))));
        s.setSchedule(ScheduleTypeEnum.WEEKLY_ENUM, "1 08:30");
        // 2030-01-01 is a Tuesday and the next run falls on Sunday 2030-01-06, so day 1 is Sunday.
        assertEquals("2030-01-06 08:30", f.format(s.nextAfter(f.parse("2030-01-01 09:00"))));
        s.setSchedule(ScheduleTypeEnum.MINUTES_ENUM, "15");
        // A minutes schedule runs every 15 minutes, so the next run after 09:00 is 09:15.
        assertEquals("2030-01-01 09:15", f.format(s.nextAfter(f.parse("2030-01-01 09:00"))));
        s.setSchedule(ScheduleTypeEnum.ONCE_ENUM, "2030-01-01 10:00");
        // A once schedule has no run after its own time.
        assertNull(s.nextAfter(f.parse("2030-01-01 11:00")));
        // Hour 25 and day 8 are refused. Each failed call leaves the last accepted type (once) in
        // place, as the final check shows.
        assertThrows(AustinException.class, () -> s.setSchedule(ScheduleTypeEnum.DAILY_ENUM, "25:00"));
        assertThrows(AustinException.class, () -> s.setSchedule(ScheduleTypeEnum.WEEKLY_ENUM, "8 10:00"));
        assertEquals(ScheduleTypeEnum.ONCE_ENUM, s.getSchTypeEnum());
    }
}
