package com.ibm.ccd.connectivity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import common.appsvr.current.Browser;
import common.db.DBContext;

/** Generated files search, feed loads and their approval hold, message type actions and roles (ids 7900-7949). */
class FeedLoadAndFilesTest {
    private static final DBContext DB = new DBContext();

    @BeforeAll
    static void start() throws Exception {
        Browser.start();
    }

    @Test
    void generatedFilesAreFoundByDayRangeAndSpecAndBadDatesAreRefused() throws Exception {
        DB.executeUpdate("insert into tctg_spc_specification values (7901, 2, 'Market A'), (7902, 2, 'Market B')");
        DB.executeUpdate("insert into tctg_sat_spec_attribute values (7901, 'TYPE', 'MKT_SPEC'), (7902, 'TYPE', 'MKT_SPEC')");
        DB.executeUpdate("insert into tctg_fil_file_entry values (7903, 2, 'GENERATED_CATALOG', 7901, 'a_march.xml', timestamp '2019-03-10 23:30:00'), "
                + "(7904, 2, 'GENERATED_CATALOG', 7902, 'b_march.csv', timestamp '2019-03-05 10:00:00'), "
                + "(7905, 2, 'GENERATED_CATALOG', 7901, 'a_april.xml', timestamp '2019-04-01 08:00:00')");
        Browser b = Browser.admin();
        String page = "/ccd_connectivity/generated_files.jsp";
        assertTrue(b.get(page).body().contains("<option value=\"7901\">Market A</option>"));
        String march = b.post(page, "doit", "display", "srch_from_date", "03-01-2019", "srch_to_date", "03-10-2019", "mktspec_id", "").body();
        assertTrue(march.contains("a_march.xml") && march.contains("b_march.csv") && !march.contains("a_april.xml"), march);
        String specA = b.post(page, "doit", "display", "srch_from_date", "01-01-2019", "srch_to_date", "12-31-2019", "mktspec_id", "7901").body();
        assertTrue(specA.contains("a_april.xml") && !specA.contains("b_march.csv"), specA);
        assertTrue(b.post(page, "doit", "display", "srch_from_date", "02-30-2019").body().contains("Date from is not valid"));
    }

    @Test
    void loadPutsTheFileIntoTheFeedCatalogUpdatingByPrimaryKeyAndReportsRefusedRecords() throws Exception {
        DB.executeUpdate("insert into tctg_spc_specification values (7911, 2, 'Goods'), (7912, 2, 'Price file')");
        DB.executeUpdate("insert into tctg_sat_spec_attribute values (7911, 'PRIMARY_KEY_PATH', 'Goods/sku'), (7912, 'TYPE', 'FILE_SPEC')");
        DB.executeUpdate("insert into tctg_nod_node (nod_id, nod_company_id, nod_spec_id, nod_name, nod_path, nod_type, nod_order) values "
                + "(7913, 2, 7911, 'sku', 'Goods/sku', 'STRING', 1), (7914, 2, 7911, 'price', 'Goods/price', 'NUMBER', 2), "
                + "(7915, 2, 7912, 'price', 'Price file/price', 'STRING', 1), (7916, 2, 7912, 'sku', 'Price file/sku', 'STRING', 2)");
        DB.executeUpdate("insert into tctg_ctr_category_tree (ctr_id, ctr_company_id, ctr_name) values (7917, 2, 'Goods tree')");
        DB.executeUpdate("insert into tctg_ctg_catalog (ctg_id, ctg_company_id, ctg_name, ctg_spec_id, ctg_ctr_id) values (7918, 2, 'Goods', 7911, 7917)");
        DB.executeUpdate("insert into tctg_fee_feed (fee_feed_id, fee_company_id, fee_name, fee_data_src_id, fee_file_spec_id, fee_job_id, fee_catalog_id) "
                + "values (7919, 2, 'prices', -1, 7912, 7920, 7918)");
        putDoc("/feed_files/7919/p1.csv", "9.99,A1\ncheap,B2\n");
        putDoc("/feed_files/7919/p2.csv", "8.50,A1\n");
        Browser b = Browser.admin();
        String page = "/ccd_connectivity/load_process.jsp";
        String first = b.post(page, "feed_id", "7919", "job_id", "7920", "doc_store_path", "/feed_files/7919/p1.csv").body();
        assertTrue(first.contains("1 items loaded into catalog Goods") && first.contains("2: Goods/price"), first);
        b.post(page, "feed_id", "7919", "job_id", "7920", "doc_store_path", "/feed_files/7919/p2.csv");
        assertEquals("8.50", DB.executeQuery("select ita_value from tctg_ita_item_attributes where ita_catalog_id = 7918 and ita_node_id = 7914 "
                + "and ita_next_version_id = 999999999")[0][0]);
        assertTrue(b.post(page, "feed_id", "7999", "job_id", "7920").body().contains("Nonexistent feed"));
    }

    @Test
    void loadWaitsForItsApprovalRequestAndAFeedWhoseRequestIsNewIsRefused() throws Exception {
        DB.executeUpdate("insert into tapp_req_request (req_id, req_company_id, req_status) values (7931, 2, 'NEW'), (7932, 2, 'APPROVED')");
        DB.executeUpdate("insert into tctg_fee_feed (fee_feed_id, fee_company_id, fee_name, fee_data_src_id, fee_job_id, fee_request_id) values "
                + "(7933, 2, 'held', -1, 7934, 7932), (7935, 2, 'waiting', -1, 7936, 7931)");
        Browser b = Browser.admin();
        String page = "/ccd_connectivity/load_process.jsp";
        assertTrue(b.post(page, "feed_id", "7933", "job_id", "7934", "doc_store_path", "/in/x.csv", "request_id", "7931").body()
                .contains("waits for the approval of request 7931"));
        assertEquals("/in/x.csv", DB.executeQuery("select fld_doc_path from tctg_fld_feed_load where fld_request_id = 7931 and fld_job_id = 7934")[0][0]);
        assertTrue(b.post(page, "feed_id", "7935", "job_id", "7936", "doc_store_path", "/in/x.csv").body().contains("GUI subversion"));
    }

    @Test
    void messageTypeActionsAreAddedAndDeletedAndItsRolesChosen() throws Exception {
        DB.executeUpdate("insert into tsec_rol_role (rol_role_id, rol_company_id, rol_name) values (7941, 2, 'Buyer')");
        Browser b = Browser.admin();
        String page = "/ccd_connectivity/queue_msg_type_detail.jsp";
        b.post(page, "doit", "add_msg_type_action", "message_type_id", "7942", "queue_id", "7943", "new_message_action", "ACCEPT");
        b.post(page, "doit", "add_msg_type_action", "message_type_id", "7942", "queue_id", "7943", "new_message_action", "REJECT");
        b.post(page, "doit", "delete_action", "message_type_id", "7942", "queue_id", "7943", "action", "ACCEPT");
        assertEquals("REJECT", attr("MESSAGE_ACTIONS"));
        String shown = b.post(page, "doit", "save_roles", "message_type_id", "7942", "queue_id", "7943", "selected_roles", "7941").body();
        assertEquals("7941", attr("ROLES"));
        assertTrue(shown.contains("REJECT") && shown.contains("Buyer") && !shown.contains(">ACCEPT<"), shown);
        assertFalse(shown.contains("Exception"), shown);
    }

    private static String attr(String name) throws Exception {
        return DB.executeQuery("select mtd_value from tque_mtd_queue_msg_type_detail where mtd_type_id = 7942 and mtd_attr_name = ?", name)[0][0];
    }

    private static void putDoc(String path, String content) throws Exception {
        DB.executeUpdate("insert into tdoc_dst_docstore (dst_company_id, dst_path, dst_content, dst_attributes, dst_last_modified, "
                + "dst_object_group_id) values (2, ?, ?, '', current_timestamp, 0)", path, content.getBytes(StandardCharsets.UTF_8));
    }
}
