/*
 * Tests user-defined logs on catalog Plants and the selections console, through an admin Browser
 * session. Logs are created, filled, listed and deleted through the pages, and their ids are read
 * back from the database by name. Entry counts are checked directly in the entry table to show
 * what a running log keeps compared with a plain one. The console test deletes a fixture
 * selection, Spring picks, which has two member rows.
 */
package com.ibm.ccd.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import common.appsvr.current.Browser;
import common.db.DBContext;

/** User-defined logs and the selections console (ids 8800-8899). */
class SelectionsAndLogsTest {
    private static final String DETAIL = "/ccd_content/user_defined_logs_detail.jsp";
    private static final String FOR_ENTRY = "/ccd_content/user_defined_logs_for_entry.jsp";
    private static Browser b;

    @BeforeAll
    static void fixtures() throws Exception {
        b = Browser.admin();
        DBContext db = new DBContext();
        for (String sql : new String[] {
            "insert into tctg_spc_specification values (8801, 2, 'Plant spec')",
            "insert into tctg_sat_spec_attribute values (8801, 'PRIMARY_KEY_PATH', 'Plant spec/code')",
            "insert into tctg_nod_node (nod_id, nod_company_id, nod_spec_id, nod_name, nod_path, nod_type, nod_order) values (8802, 2, 8801, 'code', 'Plant spec/code', 'STRING', 1)",
            "insert into tctg_ctr_category_tree (ctr_id, ctr_company_id, ctr_name) values (8810, 2, 'Garden')",
            "insert into tctg_cat_category (cat_id, cat_company_id, cat_tree_id, cat_name) values (8811, 2, 8810, 'Pots')",
            "insert into tctg_ctg_catalog (ctg_id, ctg_company_id, ctg_name, ctg_spec_id, ctg_ctr_id) values (8820, 2, 'Plants', 8801, 8810)",
            "insert into tctg_itm_item (itm_id, itm_company_id, itm_container_id, itm_primary_key) values (8821, 2, 8820, 'ROSE-1'), (8822, 2, 8820, 'FERN-2')",
            "insert into tctg_ita_item_attributes (ita_company_id, ita_catalog_id, ita_item_id, ita_node_id, ita_value) values (2, 8820, 8821, 8802, 'ROSE-1'), "
                + "(2, 8820, 8822, 8802, 'FERN-2')",
            "insert into tctg_sel_selection (sel_id, sel_company_id, sel_name, sel_type, sel_catalog_id, sel_version_id, sel_category_tree_id) "
                + "values (8830, 2, 'Spring picks', 'STATIC', 8820, 999999999, 8810)",
            "insert into tctg_sem_selection_member values (8830, 'C', 8811), (8830, 'I', 8822)"}) {
            db.executeUpdate(sql);
        }
        db.cleanUp();
    }

    private static int logId(String name) throws Exception {
        DBContext db = new DBContext();
        try {
            // Binds the name and parses the first row's id. The log must already exist, and since
            // names differing only in case are refused, a name gives at most one row.
            return Integer.parseInt(db.executeQuery("select udl_id from tctg_udl_user_defined_log where udl_name = ?", name)[0][0]);
        } finally {
            db.cleanUp();
        }
    }

    private static String addEntry(int logId, String itemId, String text) throws Exception {
        // Posts one entry for an item of catalog Plants into the given log and returns the reply
        // page.
        return b.post(FOR_ENTRY, "doit", "add", "udl_id", String.valueOf(logId), "udl_container_id", "8820", "udl_container_type", "CATALOG",
                "entry_id", itemId, "entry_type", "ITEM", "entry_log", text).body();
    }

    @Test
    void logIsCreatedFilledListedAndDeleted() throws Exception {
        assertTrue(b.post(DETAIL, "doit", "save_new", "udl_name", "Care notes", "udl_container_id", "8820", "udl_container_type", "CATALOG",
                "udl_running_log", "true").body().contains("New user defined log added"));
        // A name differing only in case from an existing log is refused.
        assertTrue(b.post(DETAIL, "doit", "save_new", "udl_name", "care notes", "udl_container_id", "8820", "udl_container_type", "CATALOG")
                .body().contains("Add user defined log failed"));
        int id = logId("Care notes");
        assertTrue(addEntry(id, "8821", "watered").contains("Log entry add success"));
        // The entry page for an item shows its primary key and the text logged.
        String shown = b.get(FOR_ENTRY + "?entry_id=8821&udl_container_id=8820").body();
        assertTrue(shown.contains("Item: ROSE-1") && shown.contains("watered"), shown);
        String detail = b.post(DETAIL, "doit", "edit", "udl_id", String.valueOf(id)).body();
        assertTrue(detail.contains("ROSE-1") && detail.contains("watered") && detail.contains("Plants"), detail);
        String console = "/ccd_content/user_defined_logs_console.jsp";
        assertTrue(b.get(console + "?udl_container_id=8820").body().contains("Care notes"));
        String deleted = b.post(console, "doit", "delete", "udl_id", String.valueOf(id), "udl_container_id", "8820").body();
        // The reply lists the remaining logs, so the deleted name must be gone from it.
        assertTrue(deleted.contains("Deleted user defined logs") && !deleted.contains("Care notes"), deleted);
    }

    @Test
    void onlyARunningLogKeepsEarlierEntries() throws Exception {
        // Created without the running flag.
        b.post(DETAIL, "doit", "save_new", "udl_name", "Stock", "udl_container_id", "8820", "udl_container_type", "CATALOG");
        int id = logId("Stock");
        addEntry(id, "8822", "low");
        addEntry(id, "8822", "empty");
        String detail = b.post(DETAIL, "doit", "edit", "udl_id", String.valueOf(id)).body();
        // In a plain log, the second entry for an item replaces the first; the brackets match low
        // as cell text rather than as part of another word.
        assertTrue(detail.contains("empty") && !detail.contains(">low<"), detail);
        // Makes the log a running one, so the next entry is kept alongside the earlier one.
        b.post(DETAIL, "doit", "save", "udl_id", String.valueOf(id), "udl_name", "Stock", "udl_running_log", "true");
        addEntry(id, "8822", "refilled");
        DBContext db = new DBContext();
        try {
            // Left are empty and refilled.
            assertEquals("2", db.executeQuery("select count(*) from tctg_ule_user_log_entry where ule_udl_id = ?", id)[0][0]);
            String entry = db.executeQuery("select ule_id from tctg_ule_user_log_entry where ule_udl_id = ? and ule_log = 'empty'", id)[0][0];
            assertTrue(b.post(DETAIL, "doit", "delete", "udl_id", String.valueOf(id), "log_entry_id", entry).body().contains("Log entry delete"));
            assertEquals("1", db.executeQuery("select count(*) from tctg_ule_user_log_entry where ule_udl_id = ?", id)[0][0]);
        } finally {
            db.cleanUp();
        }
    }

    @Test
    void selectionsAreListedAndDeleted() throws Exception {
        String page = "/ccd_content/selections_console.jsp";
        String list = b.get(page).body();
        assertTrue(list.contains("Spring picks") && list.contains("submitSelectionsForm('edit', 'STATIC', '8830', 'Spring picks', '8820'"), list);
        String deleted = b.post(page, "doit", "del_sel", "selection_id", "8830").body();
        assertTrue(deleted.contains("Deleted: Spring picks"), deleted);
        assertFalse(deleted.contains("submitSelectionsForm('edit', 'STATIC', '8830'"), deleted);
        // A second delete of the same id is reported as no match rather than failing.
        assertTrue(b.post(page, "doit", "del_sel", "selection_id", "8830").body().contains("No matching selection"));
    }
}
