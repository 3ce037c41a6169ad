/*
 * Checks the audit-log search, a message queue's actionable alerts and the alert detail page
 * through an admin Browser. Queues, messages, actionables and alert descriptions are inserted
 * straight into the database with one shared DBContext. A script saved through edit_script.jsp
 * takes the name of an action, and posting that action on the actionables page runs it. Here the
 * script writes a response into the message row, which the test reads back through count(). Ticked
 * actionables travel as sel_checkbox_N fields whose N matches cbx_handle, and the handled ones
 * leave the queue.
 */
package common.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

import common.appsvr.current.Browser;
import common.db.DBContext;

/** The audit log search, a queue's alert actionables and the alert detail (ids 7301-7314, company acme = 2). */
class AlertsAuditPagesTest {
    private static final DBContext DB = new DBContext();
    private static final String ACTIONABLES = "/alerts/alert_actionables.jsp";

    /**
     * Returns the first column of the first row, so it serves any single-value query, not only
     * counts.
     */
    private static String count(String sql) throws Exception {
        return DB.executeQuery(sql)[0][0];
    }

    @Test
    void addedDataSourceIsFoundInTheAuditLogByDateAndUser() throws Exception {
        Browser b = Browser.admin();
        String page = "/ccd_connectivity/data_source_create.jsp";
        // The data-source wizard is stepped in order: start, name, type, then FTP settings. The
        // source added this way is the audit entry the search must find below.
        b.post(page, "doit", "new_source");
        b.post(page, "sbm_sequence", "1", "source_name", "audited ftp");
        b.post(page, "sbm_sequence", "2", "source_type", "PULL_FTP");
        b.post(page, "sbm_sequence", "3", "ftp_host", "localhost", "ftp_port", "21", "ftp_user", "u", "ftp_path", "/a.csv");
        // The search form takes dates as MM-dd-yyyy. The year-first value posted at the end is
        // rejected as not valid.
        String today = new SimpleDateFormat("MM-dd-yyyy").format(new Date());

        String found = b.post("/alerts/aud_search.jsp", "doit", "srch_audit_log", "srch_userid", "1", "srch_from_date", today,
                "srch_to_date", today).body();
        assertTrue(found.contains("Data source added") && found.contains("Data source audited ftp was added.") && found.contains("(admin)"), found);
        // evt_list carries event names in single quotes; with no dates the search still finds
        // today's entry.
        String undated = b.post("/alerts/aud_search.jsp", "doit", "srch_audit_log", "evt_list", "'DATA_SOURCE_ADDED'").body();
        assertTrue(undated.contains("Data source audited ftp was added."), undated); // no dates: up to today
        // Filtering by user 2 or by DATA_SOURCE_MODIFIED excludes the new entry, so both searches
        // report no events.
        assertTrue(b.post("/alerts/aud_search.jsp", "doit", "srch_audit_log", "srch_userid", "2", "srch_from_date", today,
                "srch_to_date", today).body().contains("No events found"));
        assertTrue(b.post("/alerts/aud_search.jsp", "doit", "srch_audit_log", "evt_list", "'DATA_SOURCE_MODIFIED'",
                "srch_from_date", today, "srch_to_date", today).body().contains("No events found"));
        String bad = b.post("/alerts/aud_search.jsp", "doit", "srch_audit_log", "srch_from_date", "2026-01-01", "srch_to_date", today).body();
        assertTrue(bad.contains("showFormError(\"- \\'date from\\' is not valid"), bad);
    }

    @Test
    void actionablesRunTheMessageTypesTriggerScriptAndAreDeleted() throws Exception {
        Browser b = Browser.admin();
        DB.executeUpdate("insert into tque_mqu_queue (mqu_queue_id, mqu_company_id, mqu_name, mqu_protocol) values (7301, 2, 'alert orders', 'HTTP')");
        DB.executeUpdate("insert into tque_msd_message_definition values (7302, 2, 'ORDER')");
        DB.executeUpdate("insert into tque_qmm_queue_message_map values (7301, 7302)");
        // MESSAGE_ACTIONS lists reject and accept for message type 7302. The page names each
        // action with the type and queue ids, as in accept_7302_7301.
        DB.executeUpdate("insert into tque_mtd_queue_msg_type_detail values (7302, 2, 'MESSAGE_ACTIONS', 'reject,accept')");
        DB.executeUpdate("insert into tque_msg_message (msg_message_id, msg_company_id, msg_queue_id, msg_type, msg_content, msg_date)"
                + " values (7303, 2, 7301, 'ORDER', 'order 42', current_timestamp)");
        // 7305 and 7306 are ACT entries of type ORDER, and 7307 is an INF entry. Their
        // comma-separated detail carries a reference and a supplier that vary with the id and
        // appear in the list.
        for (int id = 7305; id <= 7307; id++) {
            DB.executeUpdate("insert into tevt_act_actionables values (?, 2, 7301, ?, ?, 'New order', ?, 7303, current_timestamp)", id,
                    id == 7307 ? "INF" : "ACT", id == 7307 ? "Data source" : "ORDER", "x,N-" + id + ",,,ok,2026-12-01,,Supplier " + id);
        }
        // Only accept gets a script, so posting reject later finds none. The script combines the
        // actionable's topic with the message content.
        b.post("/administration/edit_script.jsp", "doit", "save", "script_type", "1", "script_name", "accept_7302_7301", "script_text",
                "ctx.getDBContext().executeUpdate('update tque_msg_message set msg_response = ? where msg_message_id = ?',"
                        + " actionableTopic + ' accepted: ' + currentMessage.getContent(), currentMessage.getId());");

        String list = b.get(ACTIONABLES + "?queue_id=7301").body();
        assertTrue(list.contains("<b>ORDER</b>") && list.contains("submit_action(\"accept_7302_7301\", 1)") && list.contains("N-7306")
                && list.contains("Supplier 7305") && list.contains("value=7307 name=sel_checkbox_0>"), list);

        // cbx_handle 1 selects the sel_checkbox_1 group, which holds the ORDER entries. Accepting
        // 7305 writes its topic New order plus the content of message 7303.
        String done = b.post(ACTIONABLES, "queue_id", "7301", "doit", "accept_7302_7301", "cbx_handle", "1", "sel_checkbox_1", "7305").body();
        assertTrue(done.contains("Action performed successfully"), done);
        assertEquals("New order accepted: order 42", count("select cast(msg_response as varchar) from tque_msg_message where msg_message_id = 7303"));
        assertTrue(b.post(ACTIONABLES, "queue_id", "7301", "doit", "reject_7302_7301", "cbx_handle", "1", "sel_checkbox_1", "7306").body()
                .contains("No script associated"));

        // Deleting 7307 at level INF, after 7305 was accepted, leaves only 7306, the one whose
        // reject found no script.
        String informational = b.post(ACTIONABLES, "queue_id", "7301", "event_level", "INF", "doit", "delete", "cbx_handle", "0",
                "sel_checkbox_0", "7307").body();
        assertFalse(informational.contains("Supplier 7307"), informational);
        assertEquals("7306", count("select listagg(act_id) from tevt_act_actionables where act_queue_id = 7301"));
    }

    @Test
    void bottomAuthorizeActsOnTheTickedActionablesOfEveryGroup() throws Exception {
        Browser b = Browser.admin();
        DB.executeUpdate("insert into tque_mqu_queue (mqu_queue_id, mqu_company_id, mqu_name, mqu_protocol) values (7311, 2, 'alert stock', 'HTTP')");
        DB.executeUpdate("insert into tque_msg_message (msg_message_id, msg_company_id, msg_queue_id, msg_type, msg_content, msg_date)"
                + " values (7312, 2, 7311, 'ORDER', 'order 43', current_timestamp)");
        DB.executeUpdate("insert into tevt_act_actionables values (7313, 2, 7311, 'ACT', 'ORDER', 'New order', 'x', 7312, current_timestamp),"
                + " (7314, 2, 7311, 'ACT', 'STOCK', 'Stock low', 'x', 7312, current_timestamp)");
        b.post("/administration/edit_script.jsp", "doit", "save", "script_type", "1", "script_name", "authorize", "script_text",
                "ctx.getDBContext().executeUpdate('update tque_msg_message set msg_response = ? where msg_message_id = ?', 'authorized', currentMessage.getId());");

        String list = b.get(ACTIONABLES + "?queue_id=7311").body();
        assertTrue(list.contains("value=7314 name=sel_checkbox_2>") && list.contains("submit_action(\"authorize\"); return false;")
                && list.contains("if (boxes[i].checked) boxes[i].name = 'sel_checkbox_act';\n        eventCounter = 'act';"), list);
        assertTrue(b.post(ACTIONABLES, "queue_id", "7311", "doit", "authorize", "cbx_handle", "act", "sel_checkbox_act", "7313",
                "sel_checkbox_act", "7314").body().contains("Action performed successfully"));
        // Joins the remaining count with the message response. 0 shows both actionables were
        // removed, and authorized shows the script ran.
        assertEquals("0 authorized", count("select (select count(*) from tevt_act_actionables where act_queue_id = 7311) || ' '"
                + " || cast(msg_response as varchar) from tque_msg_message where msg_message_id = 7312"));
    }

    @Test
    void alertDetailShowsEventDescriptionAndCondition() throws Exception {
        Browser b = Browser.admin();
        // The condition is stored with a semicolon between parts, and the detail page shows one
        // part per line.
        DB.executeUpdate("insert into tevt_ald_alert_description values (7308, 2, 'DATA_SOURCE_ADDED', 'name like sup%;protocol = FTP', 'New supplier')");
        DB.executeUpdate("insert into tevt_act_actionables values (7309, 2, -1, 'WRN', 'Data source', 'DATA_SOURCE_ADDED',"
                + " 'Data source sup was added.', 7308, current_timestamp)");
        String page = b.get("/alerts/alert_detail.jsp?alert_id=7309").body();
        assertTrue(page.contains("<b>New supplier</b>") && page.contains("<b><font>Data source added</font></b>")
                && page.contains("name like sup%<br>protocol = FTP") && page.contains("Data source sup was added."), page);
        // A non-numeric alert id yields the retrieval error rather than a page.
        assertTrue(b.get("/alerts/alert_detail.jsp?alert_id=x").body().contains("Error retrieving alert"));
    }
}
