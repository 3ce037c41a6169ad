/*
 * Seeds audit-log entries once, spread over two companies, two event types and two months. It then
 * checks the single-event page and the supplier history page's calendar and summary as seen by the
 * acme admin. Only 7451, 7453 and 7454 belong to acme in the chosen month. 7452 belongs to company
 * 1 and 7455 falls in the next month, so their absence shows the company and month filters at
 * work.
 */
package common.event;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import common.appsvr.current.Browser;
import common.db.DBContext;

/** One audit-log event and the event calendar of a month (audit-log ids 7451-7455; acme = 2, trigo = 1). */
class EventCalendarPagesTest {
    private static final String HISTORY = "/ccd_report/supplier_history.jsp";

    @BeforeAll
    static void entries() throws Exception {
        Browser.start();
        DBContext db = new DBContext();
        // Each row takes its id, company, event name, description and timestamp as parameters,
        // with user 1 for all of them.
        String sql = "insert into taud_alo_audit_log (alo_id, alo_company_id, alo_user_id, alo_event_name, alo_description, alo_timestamp)"
                + " values (?, ?, 1, ?, ?, ?)";
        db.executeUpdate(sql, 7451, 2, "DATA_SOURCE_ADDED", "Data source north was added.", java.sql.Timestamp.valueOf("2020-03-05 10:15:00"));
        db.executeUpdate(sql, 7452, 1, "DATA_SOURCE_ADDED", "Other company's source", java.sql.Timestamp.valueOf("2020-03-06 09:00:00"));
        db.executeUpdate(sql, 7453, 2, "DATA_SOURCE_ADDED", "Data source south was added.", java.sql.Timestamp.valueOf("2020-03-05 11:00:00"));
        db.executeUpdate(sql, 7454, 2, "DATA_SOURCE_MODIFIED", "Data source north was modified.", java.sql.Timestamp.valueOf("2020-03-20 08:00:00"));
        db.executeUpdate(sql, 7455, 2, "DATA_SOURCE_ADDED", "Next month", java.sql.Timestamp.valueOf("2020-04-01 00:00:00"));
    }

    @Test
    void eventDetailsShowOnlyTheCompanysEntry() throws Exception {
        Browser b = Browser.admin();
        String shown = b.get("/ccd_report/event_details.jsp?alo_id=7451").body();
        assertTrue(shown.contains("<b>Description </b>Data source added") && shown.contains("2020-03-05 10:15:00")
                && shown.contains("Data source north was added."), shown);
        // 7452 belongs to company 1, so the acme admin is told there is no entry instead of seeing
        // it.
        assertTrue(b.get("/ccd_report/event_details.jsp?alo_id=7452").body().contains("No entry in audit logs"));
    }

    @Test
    void eventDetailsAreRefusedToAUserWithoutThePagesRight() throws Exception {
        DBContext db = new DBContext();
        // User 7456 has no role at all, so the details page is refused even for an acme entry.
        db.executeUpdate("insert into tsec_scu_user (scu_user_id, scu_company_id, scu_username, scu_password, scu_log_flag) values (7456, 2, 'eventless', 'pw', 0)");
        db.cleanUp();
        Browser b = new Browser();
        b.post("/utils/enterLogin.jsp", "doit", "chk_login", "username", "eventless", "password", "pw", "company_code", "acme");
        String page = b.get("/ccd_report/event_details.jsp?alo_id=7451").body();
        assertTrue(page.contains("You do not have privilege to access this page.") && !page.contains("Data source north was added."), page);
    }

    @Test
    void calendarAndSummaryShowTheMonthsChosenEvents() throws Exception {
        Browser b = Browser.admin();
        assertTrue(b.get(HISTORY).body().contains("<input type=checkbox name=dso_events value=DATA_SOURCE_ADDED>"));
        // doit 1 asks for the calendar and doit 3 for the summary. month counts from zero, so 2
        // selects the month holding the seeded acme entries.
        String calendar = b.post(HISTORY, "doit", "1", "month", "2", "year", "2020", "dso_events", "DATA_SOURCE_ADDED",
                "dso_events", "DATA_SOURCE_MODIFIED").body();
        // Each day cell lists its events in time order, each linked to its audit-log id.
        assertTrue(calendar.contains("<b>5</b><br>10:15 <a href='javascript:showEvtDetails(7451)'>Data source added</a><br>11:00 "
                + "<a href='javascript:showEvtDetails(7453)'>") && calendar.contains("<b>20</b><br>08:00"), calendar);
        assertFalse(calendar.contains("(7452)") || calendar.contains("(7455)"));
        String summary = b.post(HISTORY, "doit", "3", "month", "2", "year", "2020", "dso_events", "DATA_SOURCE_ADDED").body();
        // The summary counts only the chosen type for acme in that month: 7451 and 7453 give 2.
        assertTrue(summary.contains("<tr><td>Data source added</td><td>2</td></tr>") && !summary.contains("<tr><td>Data source modified</td><td>"), summary);
    }

    @Test
    void noChosenEventOrAnEmptyMonthIsSaid() throws Exception {
        Browser b = Browser.admin();
        // Month 1 comes before the seeded month and has no entries.
        assertTrue(b.post(HISTORY, "doit", "1", "month", "1", "year", "2020", "dso_events", "DATA_SOURCE_ADDED").body().contains("No events found"));
        // An unknown event type leaves nothing chosen, so the summary asks for event types and
        // shows no table header.
        String none = b.post(HISTORY, "doit", "3", "month", "2", "year", "2020", "dso_events", "NO_SUCH_EVENT").body();
        assertTrue(none.contains("Select event types</div>") && !none.contains("<th>Event name"), none);
    }
}
