/*
 * Exercises the data source wizard and console, the queue console and message list, and
 * distribution groups through a running server, seeding rows directly and asserting on page text
 * and table contents. Setup starts the server once and looks up the acme company's id. The count
 * helper parses one integer from the first cell of a query, and the tests use it both for row
 * counts and for reading back a generated id.
 */
package com.ibm.ccd.connectivity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import common.appsvr.current.Browser;
import common.db.DBContext;

/** Data sources, message queues and distribution groups through their pages. */
class ConnectivityTest {
    /**
     * One database handle shared by setup, the helper and all tests.
     */
    private static final DBContext DB = new DBContext();
    private static int acme;

    /**
     * Runs once: the server must be up and acme known before any test posts or seeds rows.
     */
    @BeforeAll
    static void start() throws Exception {
        Browser.start();
        acme = Integer.parseInt(DB.executeQuery("select cmp_company_id from tsec_cmp_company where cmp_company_code = 'acme'")[0][0]);
    }

    /**
     * Parses the first column of the first row; a missing or non-numeric value makes the calling
     * test fail with an exception.
     */
    private static int count(String sql, Object... params) throws Exception {
        return Integer.parseInt(DB.executeQuery(sql, params)[0][0]);
    }

    @Test
    void dataSourceWizardSavesEditsAndConsoleDeletesItWithItsFeeds() throws Exception {
        Browser b = Browser.admin();
        String page = "/ccd_connectivity/data_source_create.jsp";
        // The wizard keeps its state across posts in one browser: new_source starts it, then
        // sbm_sequence 1, 2 and 3 post the name, the type and the type's details in that order.
        b.post(page, "doit", "new_source");
        b.post(page, "sbm_sequence", "1", "source_name", "supplier ftp");
        b.post(page, "sbm_sequence", "2", "source_type", "PULL_FTP");
        // A non-numeric port fails validation, and the form is shown again with the entered path
        // kept.
        String bad = b.post(page, "sbm_sequence", "3", "ftp_host", "localhost", "ftp_port", "twenty", "ftp_user", "u", "ftp_path", "/a.csv").body();
        assertTrue(bad.contains("FTP port: a number is needed.") && bad.contains("name='ftp_path' size=40 value=\"/a.csv\""), bad);
        // An empty port is accepted and saved as 21, as the details check below shows.
        String saved = b.post(page, "sbm_sequence", "3", "ftp_host", "localhost", "ftp_port", "", "ftp_user", "u", "ftp_path", "/a.csv").body();
        assertTrue(saved.contains("Data source supplier ftp was added."), saved);
        // Here count reads the new source's id rather than a count.
        int id = count("select dso_id from tctg_dso_data_source where dso_company_id = ? and dso_name = 'supplier ftp'", acme);
        assertTrue(DB.executeQuery("select dso_details from tctg_dso_data_source where dso_id = ?", id)[0][0].contains("ftp_port=21"));

        // Editing loads the saved details back into the wizard, so the next step-3 post updates
        // the source instead of adding one.
        String edit = b.post(page, "doit", "edit_source", "source_id", "" + id).body();
        assertTrue(edit.contains("value=\"localhost\""), edit);
        String updated = b.post(page, "sbm_sequence", "3", "ftp_host", "ftp.example", "ftp_port", "2121", "ftp_user", "u", "ftp_path", "/b.csv").body();
        assertTrue(updated.contains("Data source supplier ftp was updated."), updated);

        // A second source with the same name, this time a browser push, is refused at step 3 with
        // the add error.
        b.post(page, "doit", "new_source");
        b.post(page, "sbm_sequence", "1", "source_name", "supplier ftp");
        b.post(page, "sbm_sequence", "2", "source_type", "PUSH_WWW");
        assertTrue(b.post(page, "sbm_sequence", "3").body().contains("Error adding data source"));

        // A feed tied to the source, with its id taken from the database sequence, so the delete
        // below can be seen to remove feeds too.
        DB.executeUpdate("insert into tctg_fee_feed (fee_feed_id, fee_company_id, fee_name, fee_data_src_id) values (next value for seq_id, ?, 'daily prices', ?)", acme, id);
        String console = b.get("/ccd_connectivity/data_src_console.jsp").body();
        // The console shows the source, its type label, and each of its feeds followed by a line
        // break.
        assertTrue(console.contains("supplier ftp") && console.contains("Pull from FTP") && console.contains("daily prices<br>"), console);
        String deleted = b.post("/ccd_connectivity/data_src_console.jsp", "doit", "delete_data_src", "data_src_id", "" + id, "data_src_name", "supplier ftp").body();
        assertTrue(deleted.contains("Data source supplier ftp was deleted."), deleted);
        // Deleting the source also removes its feeds.
        assertEquals(0, count("select count(*) from tctg_fee_feed where fee_data_src_id = ?", id));
        assertEquals(0, count("select count(*) from tctg_dso_data_source where dso_id = ?", id));
    }

    @Test
    void queueMessageTypesAreAddedOnceDeletedAndQueueIsDeleted() throws Exception {
        Browser b = Browser.admin();
        // Queue 7001 is seeded directly, with no script column, and must then show in the console.
        DB.executeUpdate("insert into tque_mqu_queue (mqu_queue_id, mqu_company_id, mqu_name, mqu_desc, mqu_protocol) values (7001, ?, 'orders', 'incoming orders', 'HTTP')", acme);
        String console = b.get("/ccd_connectivity/queue_console.jsp").body();
        assertTrue(console.contains("orders</a>") && console.contains("incoming orders"), console);

        String list = "/ccd_connectivity/queue_msg_list.jsp";
        // The first add ties ORDER_NEW to the queue; the same add again is refused as already
        // defined.
        assertTrue(b.post(list, "doit", "add_msg", "queue_id", "7001", "new_message", "ORDER_NEW").body().contains("Message type associated defined"));
        assertTrue(b.post(list, "doit", "add_msg", "queue_id", "7001", "new_message", "ORDER_NEW").body().contains("Message type already defined"));
        // The message type's id, needed to delete its mapping.
        int type = count("select msd_type_id from tque_msd_message_definition where msd_message_type = 'ORDER_NEW'");
        assertTrue(b.post(list, "queue_id", "7001").body().contains("ORDER_NEW"));
        // Deleting the mapping drops the type from the list and removes its map rows.
        assertFalse(b.post(list, "doit", "delete", "queue_id", "7001", "message_type_id", "" + type).body().contains("ORDER_NEW"));
        assertEquals(0, count("select count(*) from tque_qmm_queue_message_map where qmm_msg_type_id = ?", type));

        // Deleting from the console removes the queue row itself.
        b.post("/ccd_connectivity/queue_console.jsp", "doit", "delete", "queue_id", "7001");
        assertEquals(0, count("select count(*) from tque_mqu_queue where mqu_queue_id = 7001"));
    }

    @Test
    void distributionGroupTakesTheCompanysOutgoingDistributions() throws Exception {
        Browser b = Browser.admin();
        // Three distributions: two outgoing kinds and one incoming; the form lists only the
        // outgoing two.
        DB.executeUpdate("insert into tctg_dis_distribution values (8001, ?, 'retailer ftp', 'OUTGOING_FTP'), (8002, ?, 'buyer mail', 'EMAIL'), "
                + "(8003, ?, 'pickup', 'INCOMING_FTP')", acme, acme, acme);
        String page = "/ccd_connectivity/distribution_group.jsp";
        String form = b.get(page).body();
        assertTrue(form.contains("retailer ftp") && form.contains("buyer mail") && !form.contains("pickup"), form);

        // Distributions are posted as ids each followed by '|'; picking the incoming one makes the
        // save fail.
        assertTrue(b.post(page, "doit", "save", "group_name", "partners", "distributions", "8003|").body().contains("Failed to save configuration"));
        assertTrue(b.post(page, "doit", "save", "group_name", "partners", "distributions", "8001|8002|").body().contains("Commit successful"));
        int group = count("select dgr_id from tctg_dgr_distribution_group where dgr_name = 'partners'");
        // Posting the groupId updates the existing group and replaces its map, so choosing only
        // 8002 leaves one map row.
        assertTrue(b.post(page, "doit", "save", "groupId", "" + group, "group_name", "partners", "distributions", "8002|").body().contains("Commit successful"));
        assertEquals(1, count("select count(*) from tctg_dgm_dist_group_map where dgm_group_id = ?", group));
        // Without a groupId this is a new group with a taken name, and the save fails.
        assertTrue(b.post(page, "doit", "save", "group_name", "partners", "distributions", "8001|").body().contains("Failed to save configuration"));
        // Posting the groupId alone loads the group into the form with its name filled in.
        String edit = b.post(page, "groupId", "" + group).body();
        assertTrue(edit.contains("value='partners'"), edit);
    }
}
