package common.appsvr.current;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The administration pages: activity, logins, users, companies, locales, services. */
class AdministrationTest {

    @Test
    void activityLogListsVisitsAndSumsThemUp() throws Exception {
        Browser b = Browser.admin();
        b.get("/administration/adm_org_user.jsp");
        b.get("/administration/adm_org_user.jsp");
        String log = b.get("/administration/activitylog_view.jsp?user_id=1").body();
        assertTrue(log.contains("Pages visited by Acme Administrator (admin)"), log);
        assertTrue(log.contains("Security (/administration/adm_org_user.jsp)"), log);
        String sum = b.get("/administration/activitylog_view.jsp?user_id=1&summary=1").body();
        assertTrue(sum.contains("Activity summary for Acme Administrator (admin)"), sum);
        assertTrue(sum.contains("<td bgcolor=red><img src='/images/newlook/spacer.gif' height=12 width=100>"), sum);
        assertTrue(b.get("/administration/activitylog_view.jsp?user_id=x").body().contains("No pages in history"));
    }

    @Test
    void loginHistoryShowsOpenAndClosedSessionsOfTheAppServer() throws Exception {
        Browser gone = Browser.admin();
        gone.get("/utils/signout.jsp");
        String page = Browser.admin().get("/administration/login_history_view.jsp").body();
        assertTrue(page.contains("Still logged in"), page);
        assertTrue(page.contains("Manual user logout"), page);
        assertTrue(page.contains("<td>appsvr_local</td>"), page);
    }

    @Test
    void loginHistoryLeavesOutTheSessionsOfOtherUsers() throws Exception {
        common.db.DBContext db = new common.db.DBContext();
        db.executeUpdate("insert into tsec_lot_login_times values (-9001, 2, 1, timestamp '2001-01-01 00:00:00', timestamp '2001-01-08 00:00:00', 'U', 'appsvr_local')");
        db.cleanUp();
        String page = Browser.admin().get("/administration/login_history_view.jsp").body();
        assertTrue(page.contains("<td>appsvr_local</td>") && !page.contains("<td>10080</td>"), page);
    }

    @Test
    void systemStatusStartsChecksAndStopsServices() throws Exception {
        String url = "/ccd_admin/adm_system_status.jsp";
        assertTrue(Browser.admin().get(url).body().contains("You do not have privilege to access this page."));
        Browser b = Browser.systemAdmin();
        String list = b.get(url).body();
        assertTrue(list.contains("[appsvr_local]") && list.contains("[scheduler_local]") && list.contains("Service admin is running"), list);
        assertTrue(b.post(url, "doit", "new_svc", "svc_name", "ev1", "svc_type", "eventprocessor", "svc_host", "localhost").body()
                .contains("<font color=red>Service ev1 (eventprocessor) cannot run: the program has no service of this type</font>"));
        assertTrue(b.post(url, "doit", "new_svc", "svc_name", "sch1", "svc_type", "scheduler", "svc_host", "localhost").body()
                .contains("Service sch1 (scheduler) cannot run: the program runs one service of this type, which is running already"));
        assertTrue(b.post(url, "doit", "new_svc", "svc_name", "scheduler_local", "svc_type", "scheduler", "svc_host", "localhost").body()
                .contains("<font color=red>Service scheduler_local is already running</font>"));
        assertTrue(b.post(url, "doit", "refresh", "sel_expand_scheduler_local", "on").body().contains("type: scheduler<br>host: localhost"));
        String stop = b.post(url, "doit", "stop", "svc_checkbox", "ev1", "svc_checkbox", "appsvr_local").body();
        assertTrue(stop.contains("Service ev1 is not running</font><br><font color=red>Service appsvr_local runs the program itself"), stop);
    }

    @Test
    void effectiveCompanyChangesForTheSystemAdministratorOnly() throws Exception {
        Browser b = Browser.systemAdmin();
        String url = "/administration/adm_eff_company.jsp";
        assertTrue(b.post(url, "doit", "chg_eff", "req_eff_company_code", "acme").body().contains("The effective company is now Acme."));
        assertTrue(b.post(url, "doit", "chg_eff", "req_eff_company_code", "nosuch").body().contains("Effective company not set correctly"));
        assertTrue(b.get("/administration/user_brief_view.jsp?user_id=1").body().contains("admin@localhost"));
    }

    @Test
    void userCardShowsAUserOfTheCompanyOnly() throws Exception {
        Browser b = Browser.admin();
        String card = b.get("/administration/user_brief_view.jsp?user_id=1").body();
        assertTrue(card.contains("Acme") && card.contains("admin@localhost"), card);
        java.net.http.HttpResponse<String> other = b.get("/administration/user_brief_view.jsp?user_id=2");
        assertTrue(other.body().contains("static_error") || other.headers().firstValue("Location").orElse("").contains("static_error"),
                other.statusCode() + other.body());
    }

    @Test
    void configurationAndLogFilesAreListed() throws Exception {
        Browser b = Browser.systemAdmin();
        String cfg = b.get("/administration/adm_cfg_properties.jsp").body();
        assertTrue(cfg.contains(": http_port="), cfg);
        assertTrue(cfg.contains("admin_properties.xml</b></td></tr></table><pre>\n  1: &lt;?xml") && cfg.contains("  3: &lt;docstore_mount/>")
                && cfg.contains("  3: &lt;data_entry_properties/>") && !cfg.contains("Error reading file"), cfg);
        String logs = b.get("/administration/tail_log.jsp").body();
        assertTrue(logs.contains("appsvr.log"), logs);
    }

    @Test
    void environmentImportShowsTheUploadFormOfAZip() throws Exception {
        String page = Browser.admin().get("/ccd_envexpimp/import_env_main.jsp").body();
        assertTrue(page.contains("<form method=post name=\"upload_file\" action=\"/ccd_connectivity/fetch_execute.jsp\" enctype='multipart/form-data'")
                && page.contains("<input class='form' type=file name=file>") && page.contains("<input type=hidden name=doit value=\"upload_file\">"), page);
    }
}
