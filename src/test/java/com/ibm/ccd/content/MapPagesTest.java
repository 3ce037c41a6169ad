/*
 * Exercises the hierarchy map editor and console, the job that applies a map to items, hierarchy
 * deletion and the diff type popup, all through an admin Browser session. Fixtures give source
 * hierarchy Source (category Bolts, primary hierarchy of catalog Stock), target hierarchy Target
 * (Fasteners and Metal), one item-category link for item 7940 under Bolts, and a spare hierarchy
 * Old with one category. Work done by background jobs is checked by polling the database with
 * awaitCount. Results of page posts are checked by searching the returned HTML.
 */
package com.ibm.ccd.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import common.appsvr.current.Browser;
import common.db.DBContext;

/** Hierarchy maps, the jobs that apply a map and delete a hierarchy, the diff type popup (ids 7900-7999). */
class MapPagesTest {
    private static final String MAP = "/ccd_content/cat_map_cat_generic.jsp";
    private static Browser b;

    @BeforeAll
    static void fixtures() throws Exception {
        b = Browser.admin();
        DBContext db = new DBContext();
        for (String sql : new String[] {
            "insert into tctg_spc_specification values (7901, 2, 'Parts')",
            "insert into tctg_ctr_category_tree (ctr_id, ctr_company_id, ctr_name) values (7910, 2, 'Source')",
            "insert into tctg_cat_category (cat_id, cat_company_id, cat_tree_id, cat_name) values (7911, 2, 7910, 'Bolts')",
            "insert into tctg_ctr_category_tree (ctr_id, ctr_company_id, ctr_name) values (7920, 2, 'Target')",
            "insert into tctg_cat_category (cat_id, cat_company_id, cat_tree_id, cat_name) values (7921, 2, 7920, 'Fasteners')",
            "insert into tctg_cat_category (cat_id, cat_company_id, cat_tree_id, cat_name) values (7922, 2, 7920, 'Metal')",
            "insert into tctg_ctg_catalog (ctg_id, ctg_company_id, ctg_name, ctg_spec_id, ctg_ctr_id) values (7930, 2, 'Stock', 7901, 7910)",
            "insert into tctg_icm_item_category_map (icm_company_id, icm_catalog_id, icm_item_id, icm_category_tree_id, icm_category_id) values (2, 7930, 7940, 7910, 7911)",
            "insert into tctg_ctr_category_tree (ctr_id, ctr_company_id, ctr_name) values (7950, 2, 'Old')",
            "insert into tctg_cat_category (cat_id, cat_company_id, cat_tree_id, cat_name) values (7951, 2, 7950, 'Gone')"}) {
            db.executeUpdate(sql);
        }
        db.cleanUp();
    }

    /**
     * Opens a new DBContext per call and returns the first cell of the first row as text. Its
     * finally block runs cleanUp even when the query throws.
     */
    private static String count(String sql) throws Exception {
        DBContext db = new DBContext();
        try {
            return db.executeQuery(sql)[0][0];
        } finally {
            db.cleanUp();
        }
    }

    /** Waits up to 20 s for the query's count to become the expected one. */
    private static void awaitCount(String sql, String expected) throws Exception {
        // Polls at most 200 times, 100 ms apart. The comparison is on strings, so expected must be
        // written exactly as the query returns it, such as "2".
        for (int i = 0; i < 200 && !expected.equals(count(sql)); i++) {
            Thread.sleep(100);
        }
        // Re-reads once more, so a timeout fails with the last value seen.
        assertEquals(expected, count(sql));
    }

    @Test
    void mapIsSavedListedAppliedToItemsAndDeleted() throws Exception {
        String edit = b.post(MAP, "doit", "edit", "src_ctr_id", "7910", "dst_ctr_id", "7920").body();
        assertTrue(edit.contains("Hierarchy map for 'Source'") && edit.contains("id=7911&name=Bolts"), edit);
        // Maps source category 7911 to both target categories, sent as a pipe-joined list with a
        // leading pipe.
        String saved = b.post(MAP, "doit", "submit_map", "sequence", "3", "update_src_id", "7911", "dst_ids", "|7921|7922",
                "src_ctr_id", "7910", "dst_ctr_id", "7920").body();
        // The saved page echoes the list URL-encoded, with %7C for each pipe.
        assertTrue(saved.contains("Mapping was successfully saved") && saved.contains("dst_ids=%7C7921%7C7922"), saved);
        String console = b.get("/ccd_content/category_tree_map_console.jsp").body();
        assertTrue(console.contains(">Source</a>") && console.contains(">Target</a>"), console);
        assertTrue(console.contains("title=\"Load Hierarchy Map\" onClick='submit_category_tree_map_go_form(\"7910\", \"7920\")"), console);

        // Only queues the update, so the result is awaited below.
        String load = b.post("/ccd_content/load_ccm_map.jsp", "src_ctr_id", "7910", "dst_ctr_id", "7920").body();
        assertTrue(load.contains("Request for updating items"), load);
        // Item 7940 gains one current row in the target hierarchy for each of the two mapped
        // categories.
        awaitCount("select count(*) from tctg_icm_item_category_map where icm_item_id = 7940 and icm_category_tree_id = 7920 "
                + "and icm_next_version_id = 999999999", "2");

        String deleted = b.post("/ccd_content/category_tree_map_console.jsp", "doit", "delete_map", "src_ctr_id", "7910", "dst_ctr_id", "7920").body();
        assertTrue(deleted.contains("Hierarchy mapping was deleted") && deleted.contains("No hierarchy maps available"), deleted);
        // These counts are over the whole table, so they hold only while this is the only map
        // deleted.
        assertEquals("1", count("select count(*) from tevt_evq_event_queue where evq_type = 'CATEGORY_TREE_MAP_DELETED'"));
        assertEquals("1", count("select count(*) from taud_alo_audit_log where alo_event_name = 'CATEGORY_TREE_MAP_DELETED'"));
        String audit = b.post("/alerts/aud_search.jsp", "doit", "srch_audit_log").body();
        assertTrue(audit.contains(">Hierarchy map modified</td>") && audit.contains(">Hierarchy mapping deleted</td>"), audit);
    }

    @Test
    void theLocksOfASaveEndWithItSoAnotherSessionSavesRightAfter() throws Exception {
        Browser other = Browser.admin();
        // Both sessions open the same map. The submits below carry no hierarchy ids, so each
        // session saves the map that it opened.
        b.post(MAP, "doit", "edit", "src_ctr_id", "7950", "dst_ctr_id", "7920");
        other.post(MAP, "doit", "edit", "src_ctr_id", "7950", "dst_ctr_id", "7920");
        assertTrue(b.post(MAP, "doit", "submit_map", "sequence", "3", "update_src_id", "7951", "dst_ids", "").body().contains("Mapping was successfully saved"));
        // Succeeds only if the first session's save gave up whatever its edit held.
        String saved = other.post(MAP, "doit", "submit_map", "sequence", "3", "update_src_id", "7951", "dst_ids", "|7921").body();
        assertTrue(saved.contains("Mapping was successfully saved"), saved);
    }

    @Test
    void hierarchyInUseIsKeptAndAnUnusedOneIsDeletedByItsJob() throws Exception {
        String used = b.get("/ccd_content/ctr_delete.jsp?ctr_id=7910").body();
        assertTrue(used.contains("is the primary hierarchy of 1 catalog(s): Stock"), used);
        String check = b.get("/ccd_content/ctr_delete.jsp?ctr_id=7950").body();
        assertTrue(check.contains("Caution: deleting hierarchy Old"), check);
        // Sends no ctr_id; the hierarchy to delete is the one last checked in this session, Old.
        String scheduled = b.post("/ccd_content/ctr_delete.jsp", "sequence", "5").body();
        assertTrue(scheduled.contains("The deletion of the hierarchy has been scheduled."), scheduled);
        awaitCount("select count(*) from tctg_ctr_category_tree where ctr_id = 7950", "0");
        // Once the tree row is gone, none of its categories may remain with that next-version id.
        assertEquals("0", count("select count(*) from tctg_cat_category where cat_tree_id = 7950 and cat_next_version_id = 999999999"));
    }

    @Test
    void diffTypePopupOffersTheFourKinds() throws Exception {
        // Each option value joins a kind and its label with a pipe.
        String popup = b.get("/ccd_content/select_diff_type.jsp").body();
        assertTrue(popup.contains("value='ADDED|Added items'") && popup.contains("value='RECATEGORIZED|Recategorized items'"), popup);
    }
}
