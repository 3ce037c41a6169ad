/*
 * Defines reports through the three-step wizard on a saved script and a distribution row, then
 * views one, runs it from the console through the scheduler, and deletes it. Both tests set up
 * their rows and run their checks through one shared database context. The scheduler test stops
 * the scheduler service before Go and then registers it again, so the job runs and the test polls
 * the schedule popup until the run shows OK.
 */
package com.ibm.ccd.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import common.appsvr.current.Browser;
import common.db.DBContext;

/** The report wizard, console and view; a report run from the console goes through the scheduler. */
class ReportsTest {
    /**
     * Shared by both tests for the setup inserts and the checks.
     */
    private static final DBContext DB = new DBContext();
    private static final String DEF = "/ccd_report/report_def.jsp";
    private static final String CONSOLE = "/ccd_report/report_console.jsp";

    @Test
    void reportIsDefinedViewedAndRunByTheScheduler() throws Exception {
        Browser b = Browser.admin();
        DB.executeUpdate("insert into tctg_dis_distribution values (8101, 2, 'report ftp', 'OUTGOING_FTP')");
        // The script prints "region " with the first line read from its input.
        b.post("/administration/edit_script.jsp", "doit", "save", "script_type", "18", "script_name", "test rpt", "new_script", "true",
                "script_text", "out.println('region ' + this['in'].readLine());");
        b.post(DEF, "doit", "new_report");
        b.post(DEF, "sbm_sequence", "1", "sel_script_name", "test rpt");
        // A '/' in the report name is refused.
        assertTrue(b.post(DEF, "sbm_sequence", "2", "sel_params_doc_name", "a/b").body().contains("these characters are not allowed"));
        // A name of only a space counts as missing.
        assertTrue(b.post(DEF, "sbm_sequence", "2", "sel_params_doc_name", " ").body().contains("Report name: a value is needed."));
        b.post(DEF, "sbm_sequence", "2", "sel_params_doc_name", "test region");
        assertTrue(b.post(DEF, "sbm_sequence", "3", "selected_distribution_id", "8101").body().contains("Report created"));
        b.post(DEF, "sbm_sequence", "1", "sel_script_name", "test rpt");
        // A second wizard run may not reuse an existing report name.
        assertTrue(b.post(DEF, "sbm_sequence", "2", "sel_params_doc_name", "test region").body().contains("Report name already exists"));

        String id = DB.executeQuery("select rpi_id from trpt_rpi_report_instance where rpi_name = 'test region'")[0][0];
        String console = b.get(CONSOLE).body();
        // The console's New form sends doit=new_report, the same value posted at the start of the
        // wizard.
        assertTrue(console.contains("report ftp") && console.contains("<input type=hidden name=doit value=new_report>"), console); // New sends it
        // Viewing supplies no input, so the script prints "region null" as its last line, kept by
        // the reduce.
        assertEquals("region null", b.post("/ccd_report/report_view.jsp", "report_id", id).body().trim().lines().reduce((x, y) -> y).get());

        Browser root = Browser.systemAdmin(); // while the scheduler is stopped the console still lists the report and Go schedules it
        // The scheduler is stopped before Go, so the console must still schedule the job.
        root.post("/ccd_admin/adm_system_status.jsp", "doit", "stop", "svc_checkbox", "scheduler_local");
        String go = b.post(CONSOLE, "doit", "GO", "go_id", id).body();
        // Registers the scheduler again, so the scheduled job can run.
        root.post("/ccd_admin/adm_system_status.jsp", "doit", "new_svc", "svc_name", "scheduler_local", "svc_type", "scheduler", "svc_host", "localhost");
        assertTrue(go.contains("Job scheduled") && go.contains("report ftp"), go);
        String job = DB.executeQuery("select rpi_job_id from trpt_rpi_report_instance where rpi_id = ?", Integer.parseInt(id))[0][0];
        String popup = "";
        // Polls at most 50 times at 100 ms, about five seconds, until the popup shows OK.
        for (int i = 0; i < 50 && !popup.contains(">OK<"); i++) {
            Thread.sleep(100);
            popup = b.get("/ccd_scheduler/schedule_popup.jsp?job_id=" + job).body();
        }
        // The output lands under /reports/<report name>/ as digits and dashes with ".txt", and
        // exactly one docstore row must hold that path.
        Matcher m = Pattern.compile("/reports/test region/[0-9-]+\\.txt").matcher(popup);
        assertTrue(m.find());
        assertEquals(1, DB.executeQuery("select dst_path from tdoc_dst_docstore where dst_path = ?", m.group()).length);

        assertTrue(b.post(CONSOLE, "doit", "DELETE", "delete_id", id).body().contains("Report deleted"));
        // Deleting the report also removes its scheduler job.
        assertEquals(0, DB.executeQuery("select scj_job_id from tsch_scj_job where scj_job_id = ?", Integer.parseInt(job)).length);
    }

    @Test
    void aReportWhoseScriptFailsShowsTheError() throws Exception {
        Browser b = Browser.admin();
        DB.executeUpdate("insert into tctg_dis_distribution values (8102, 2, 'report ftp 2', 'OUTGOING_FTP')");
        b.post("/administration/edit_script.jsp", "doit", "save", "script_type", "18", "script_name", "failing rpt", "new_script", "true",
                "script_text", "out.println('partial'); nosuchfunction();");
        b.post(DEF, "doit", "new_report");
        b.post(DEF, "sbm_sequence", "1", "sel_script_name", "failing rpt");
        b.post(DEF, "sbm_sequence", "2", "sel_params_doc_name", "test failing");
        b.post(DEF, "sbm_sequence", "3", "selected_distribution_id", "8102");
        String id = DB.executeQuery("select rpi_id from trpt_rpi_report_instance where rpi_name = 'test failing'")[0][0];
        String view = b.post("/ccd_report/report_view.jsp", "report_id", id).body();
        // The view reports the failure with the report name and the script's ReferenceError.
        assertTrue(view.contains("Failed creating report: Report test failing: ReferenceError"), view);
    }
}
