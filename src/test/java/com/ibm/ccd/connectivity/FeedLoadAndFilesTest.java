/*
 * Tests the generated-files search, feed loads into a catalog, the approval hold on loads, and
 * message-type actions and roles, all under company 2. Each test seeds specifications, nodes,
 * catalogs, feeds or docstore files straight into the database, posts the page, then checks the
 * page text or the stored rows. putDoc plants docstore content as UTF-8 bytes, and attr reads one
 * stored attribute of the message type used in the last test.
 */
package com.ibm.ccd.connectivity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import common.appsvr.current.Browser;
import common.db.DBContext;

/** Generated files search, feed loads and their approval hold, message type actions and roles (ids 8500-8599). */
class FeedLoadAndFilesTest {
    /**
     * One database handle shared by all tests and helpers.
     */
    private static final DBContext DB = new DBContext();

    @BeforeAll
    static void start() throws Exception {
        Browser.start();
    }

    @Test
    void generatedFilesAreFoundByDayRangeAndSpecAndBadDatesAreRefused() throws Exception {
        // Two specifications marked MKT_SPEC through their TYPE attribute, which makes the page
        // offer them as market specs.
        DB.executeUpdate("insert into tctg_spc_specification values (8501, 2, 'Market A'), (8502, 2, 'Market B')");
        DB.executeUpdate("insert into tctg_sat_spec_attribute values (8501, 'TYPE', 'MKT_SPEC'), (8502, 'TYPE', 'MKT_SPEC')");
        // Four generated catalog files: two dated inside the first search range (one late in the
        // evening of its last day), one outside it, and one stamped with the current time.
        DB.executeUpdate("insert into tctg_fil_file_entry values (8503, 2, 'GENERATED_CATALOG', 8501, 'a_march.xml', timestamp '2019-03-10 23:30:00'), "
                + "(8504, 2, 'GENERATED_CATALOG', 8502, 'b_march.csv', timestamp '2019-03-05 10:00:00'), "
                + "(8505, 2, 'GENERATED_CATALOG', 8501, 'a_april.xml', timestamp '2019-04-01 08:00:00'), "
                + "(8506, 2, 'GENERATED_CATALOG', 8501, 'a_today.xml', current_timestamp)");
        Browser b = Browser.admin();
        String page = "/ccd_connectivity/generated_files.jsp";
        assertTrue(b.get(page).body().contains("<option value=\"8501\">Market A</option>"));
        // Dates are month-day-year, and the end day counts in full, so the file stamped late on
        // that day is found; an empty spec id searches every spec.
        String march = b.post(page, "doit", "display", "srch_from_date", "03-01-2019", "srch_to_date", "03-10-2019", "mktspec_id", "").body();
        assertTrue(march.contains("a_march.xml") && march.contains("b_march.csv") && !march.contains("a_april.xml"), march);
        // Limiting to spec 8501 over a wide range finds its file outside the first range and drops
        // the other spec's file.
        String specA = b.post(page, "doit", "display", "srch_from_date", "01-01-2019", "srch_to_date", "12-31-2019", "mktspec_id", "8501").body();
        assertTrue(specA.contains("a_april.xml") && !specA.contains("b_march.csv"), specA);
        // With no dates given, the search still finds both the file stamped now and an older one.
        String undated = b.post(page, "doit", "display", "mktspec_id", "8501").body();
        assertTrue(undated.contains("a_today.xml") && undated.contains("a_april.xml"), undated);
        // A day that does not exist in its month is refused as an invalid from-date.
        assertTrue(b.post(page, "doit", "display", "srch_from_date", "02-30-2019").body().contains("Date from is not valid"));
    }

    @Test
    void loadPutsTheFileIntoTheFeedCatalogUpdatingByPrimaryKeyAndReportsRefusedRecords() throws Exception {
        DB.executeUpdate("insert into tctg_spc_specification values (8511, 2, 'Goods'), (8512, 2, 'Price file')");
        // Goods is keyed by the Goods/sku path; the price file spec is a FILE_SPEC whose fields
        // come as price then sku by nod_order.
        DB.executeUpdate("insert into tctg_sat_spec_attribute values (8511, 'PRIMARY_KEY_PATH', 'Goods/sku'), (8512, 'TYPE', 'FILE_SPEC')");
        // Goods/price is a NUMBER node, so a file row whose price is not a number is refused for
        // that field.
        DB.executeUpdate("insert into tctg_nod_node (nod_id, nod_company_id, nod_spec_id, nod_name, nod_path, nod_type, nod_order) values "
                + "(8513, 2, 8511, 'sku', 'Goods/sku', 'STRING', 1), (8514, 2, 8511, 'price', 'Goods/price', 'NUMBER', 2), "
                + "(8515, 2, 8512, 'price', 'Price file/price', 'STRING', 1), (8516, 2, 8512, 'sku', 'Price file/sku', 'STRING', 2)");
        DB.executeUpdate("insert into tctg_ctr_category_tree (ctr_id, ctr_company_id, ctr_name) values (8517, 2, 'Goods tree')");
        DB.executeUpdate("insert into tctg_ctg_catalog (ctg_id, ctg_company_id, ctg_name, ctg_spec_id, ctg_ctr_id) values (8518, 2, 'Goods', 8511, 8517)");
        // Feed 8519 reads files of spec 8512 into catalog 8518 under job 8520.
        DB.executeUpdate("insert into tctg_fee_feed (fee_feed_id, fee_company_id, fee_name, fee_data_src_id, fee_file_spec_id, fee_job_id, fee_catalog_id) "
                + "values (8519, 2, 'prices', -1, 8512, 8520, 8518)");
        // The first file holds one good row and one whose price "cheap" is not a number; the
        // second file changes A1's price.
        putDoc("/feed_files/8519/p1.csv", "9.99,A1\ncheap,B2\n");
        putDoc("/feed_files/8519/p2.csv", "8.50,A1\n");
        Browser b = Browser.admin();
        String page = "/ccd_connectivity/load_process.jsp";
        String first = b.post(page, "feed_id", "8519", "job_id", "8520", "doc_store_path", "/feed_files/8519/p1.csv").body();
        // One item loads, and the report names record 2 and the failing path Goods/price.
        assertTrue(first.contains("1 items loaded into catalog Goods") && first.contains("2: Goods/price"), first);
        b.post(page, "feed_id", "8519", "job_id", "8520", "doc_store_path", "/feed_files/8519/p2.csv");
        // The second load updates A1 through its primary key instead of adding an item, so the
        // price row with that next-version id holds 8.50.
        assertEquals("8.50", DB.executeQuery("select ita_value from tctg_ita_item_attributes where ita_catalog_id = 8518 and ita_node_id = 8514 "
                + "and ita_next_version_id = 999999999")[0][0]);
        // A feed id with no row is reported as nonexistent.
        assertTrue(b.post(page, "feed_id", "8599", "job_id", "8520").body().contains("Nonexistent feed"));
    }

    @Test
    void loadWaitsForItsApprovalRequestAndAFeedWhoseRequestIsNewIsRefused() throws Exception {
        // Request 8531 is still NEW, while 8532 is APPROVED.
        DB.executeUpdate("insert into tapp_req_request (req_id, req_company_id, req_status) values (8531, 2, 'NEW'), (8532, 2, 'APPROVED')");
        DB.executeUpdate("insert into tctg_fee_feed (fee_feed_id, fee_company_id, fee_name, fee_data_src_id, fee_job_id, fee_request_id) values "
                + "(8533, 2, 'held', -1, 8534, 8532), (8535, 2, 'waiting', -1, 8536, 8531)");
        Browser b = Browser.admin();
        String page = "/ccd_connectivity/load_process.jsp";
        // Naming a request makes the load wait: the page reports the hold and stores the document
        // path in a feed-load row keyed by request and job.
        assertTrue(b.post(page, "feed_id", "8533", "job_id", "8534", "doc_store_path", "/in/x.csv", "request_id", "8531").body()
                .contains("waits for the approval of request 8531"));
        assertEquals("/in/x.csv", DB.executeQuery("select fld_doc_path from tctg_fld_feed_load where fld_request_id = 8531 and fld_job_id = 8534")[0][0]);
        // Feed 8535's own request 8531 is still NEW, so loading it is refused with the page's
        // message.
        assertTrue(b.post(page, "feed_id", "8535", "job_id", "8536", "doc_store_path", "/in/x.csv").body().contains("GUI subversion"));
    }

    @Test
    void messageTypeActionsAreAddedAndDeletedAndItsRolesChosen() throws Exception {
        DB.executeUpdate("insert into tsec_rol_role (rol_role_id, rol_company_id, rol_name) values (8541, 2, 'Buyer')");
        Browser b = Browser.admin();
        String page = "/ccd_connectivity/queue_msg_type_detail.jsp";
        // Actions are added one at a time to message type 8542 of queue 8543; deleting ACCEPT must
        // leave only REJECT in the MESSAGE_ACTIONS attribute.
        b.post(page, "doit", "add_msg_type_action", "message_type_id", "8542", "queue_id", "8543", "new_message_action", "ACCEPT");
        b.post(page, "doit", "add_msg_type_action", "message_type_id", "8542", "queue_id", "8543", "new_message_action", "REJECT");
        b.post(page, "doit", "delete_action", "message_type_id", "8542", "queue_id", "8543", "action", "ACCEPT");
        assertEquals("REJECT", attr("MESSAGE_ACTIONS"));
        // save_roles stores the chosen role ids in ROLES, and the redisplayed page lists the
        // remaining action and the role's name.
        String shown = b.post(page, "doit", "save_roles", "message_type_id", "8542", "queue_id", "8543", "selected_roles", "8541").body();
        assertEquals("8541", attr("ROLES"));
        assertTrue(shown.contains("REJECT") && shown.contains("Buyer") && !shown.contains(">ACCEPT<"), shown);
        // Guards against the page printing exception text while still showing the expected parts.
        assertFalse(shown.contains("Exception"), shown);
    }

    /**
     * Reads one attribute of message type 8542; a missing row makes the calling test fail with an
     * exception.
     */
    private static String attr(String name) throws Exception {
        return DB.executeQuery("select mtd_value from tque_mtd_queue_msg_type_detail where mtd_type_id = 8542 and mtd_attr_name = ?", name)[0][0];
    }

    /**
     * Plants a document for company 2 with empty attributes, the current time and object group 0,
     * storing the content as UTF-8 bytes.
     */
    private static void putDoc(String path, String content) throws Exception {
        DB.executeUpdate("insert into tdoc_dst_docstore (dst_company_id, dst_path, dst_content, dst_attributes, dst_last_modified, "
                + "dst_object_group_id) values (2, ?, ?, '', current_timestamp, 0)", path, content.getBytes(StandardCharsets.UTF_8));
    }
}
