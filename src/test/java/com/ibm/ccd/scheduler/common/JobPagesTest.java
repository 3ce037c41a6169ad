/*
 * Tests that drive the schedule wizard and the job details page as an admin browser, posting the
 * wizard's steps by sbm_sequence and checking the pages' texts. The tests that need a job insert
 * one with newJob and clean up through the same context's DB context at the end.
 */
package com.ibm.ccd.scheduler.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import common.appsvr.current.Browser;
import common.context.AustinContext;
import common.enum_.gen.ExecutableEnum;

/** The schedule wizard and the job details page. */
class JobPagesTest {
    private static final String WIZARD = "/ccd_scheduler/update_schedule.jsp";

    private static Job newJob(AustinContext ctx) throws Exception {
        // Inserted into the database so that the pages, which look jobs up by id, can find it.
        Job job = new Job(ctx, ExecutableEnum.CCMUPDATEITEMS_ENUM, "pages job", 1, 2, null, 'R');
        job.insertToDb();
        return job;
    }

    @Test
    void wizardSavesANewScheduleAndRefusesBadDetails() throws Exception {
        Browser b = Browser.admin();
        AustinContext ctx = new AustinContext();
        Job job = newJob(ctx);
        // edit=new with the job's id starts the wizard, and each later post sends one step: 1
        // picks the type (W here), 2 its details, 3 the name that saves it.
        b.post(WIZARD, "edit", "new", "job_id", String.valueOf(job.getJobId()));
        b.post(WIZARD, "sbm_sequence", "1", "sch_type", "W");
        // Day 8 is out of range for a weekly schedule, so the step is refused. Day 2 is accepted
        // below and reads as Monday, as the explanation checked further down shows.
        assertTrue(b.post(WIZARD, "sbm_sequence", "2", "sch_type_details", "8 09:00").body().contains("do not fit Weekly"));
        b.post(WIZARD, "sbm_sequence", "2", "sch_type_details", "2 09:00");
        assertTrue(b.post(WIZARD, "sbm_sequence", "3", "sa_name", "mondays").body().contains("Schedule information updated successfully"));
        // The wizard stored the schedule on the job, as its first schedule.
        Schedule s = job.getSchedules()[0];
        assertEquals("mondays", s.getDescription());
        assertEquals("Runs every Monday at 09:00", s.explainSchedule());

        // an immediate schedule has no details step; editing loads the stored schedule
        b.post(WIZARD, "sch_id", String.valueOf(s.getScheduleId()), "edit", "save");
        String step = b.post(WIZARD, "sbm_sequence", "1", "sch_type", "I").body();
        assertTrue(step.contains("name='sa_name'") && !step.contains("sch_type_details"));
        ctx.getDBContext().cleanUp();
    }

    @Test
    void jobDetailsPinsTheJobAndStopsItsSchedules() throws Exception {
        Browser b = Browser.admin();
        AustinContext ctx = new AustinContext();
        Job job = newJob(ctx);
        Schedule s = new Schedule(ctx, job.getJobId(), "daily", common.enum_.gen.ScheduleTypeEnum.IMMEDIATE_ENUM);
        // Built as immediate, then switched to a daily run at 23:59, before it is stored.
        s.setSchedule(common.enum_.gen.ScheduleTypeEnum.DAILY_ENUM, "23:59");
        s.insertToDb();
        String page = "/ccd_scheduler/job_details.jsp?job_id=" + job.getJobId();
        String details = b.get(page).body();
        assertTrue(details.contains("23:59*") && details.contains("pages job"));
        assertTrue(details.contains("<button type='button' class='coolButton' title=\"\" onClick='submit_change_month("), details);
        // change_run_on_svc stores the scheduler name on the job, so reloading the job from the
        // database shows it.
        assertTrue(b.get(page + "&doit=change_run_on_svc&run_on_svc=other").body().contains("only run on scheduler other"));
        assertEquals("other", Job.getById(ctx, job.getJobId()).getRunOnSvc());
        // stop disables every schedule of the job; here that is the single one, so its enabled
        // flag is no longer 'E'.
        assertTrue(b.get(page + "&doit=stop").body().contains("1 schedules of the job stopped successfully"));
        assertFalse(Schedule.getById(ctx, s.getScheduleId()).getEnabled() == 'E');
        ctx.getDBContext().cleanUp();
    }

    @Test
    void wizardWithoutAScheduleStaysOnItsFirstStep() throws Exception {
        // Step 3 posted without a wizard started (no edit=new) falls back to the first step,
        // showing the type drop-down and no error.
        String page = Browser.admin().post(WIZARD, "sbm_sequence", "3", "sa_name", "x").body();
        assertTrue(page.contains("<select name=\"sch_type\">") && !page.contains("static_error"), page);
    }

    @Test
    void monthButtonsCarryTheYearOverTheTurnOfTheYear() throws Exception {
        AustinContext ctx = new AustinContext();
        String page = "/ccd_scheduler/job_details.jsp?job_id=" + newJob(ctx).getJobId();
        ctx.getDBContext().cleanUp();
        Browser b = Browser.admin();
        // Months count from 0: for January 2026 the page's month button points to December 2025,
        // and for December 2025 it points to January 2026.
        assertTrue(b.get(page + "&month=0&year=2026").body().contains("submit_change_month(\"11\", \"2025\")"));
        assertTrue(b.get(page + "&month=11&year=2025").body().contains("submit_change_month(\"0\", \"2026\")"));
    }
}
