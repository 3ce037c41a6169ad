/*
 * Exercises the categorization-map pages and the lookup-table wizard over HTTP, using fixtures
 * seeded once. The fixtures hold a file spec with a title node, a tree Shelf with category Books,
 * a lookup spec whose key node is a NUMBER, and a catalog named Taken8630. The map test creates a
 * map through the form and reads its id back with count. It then adds the map's detail rows
 * straight into the database, views and deletes them through the pages, and checks that the rows
 * are gone. The lookup test runs the three-step wizard once per case and checks the page text and
 * the catalog rows.
 */
package com.ibm.ccd.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import common.appsvr.current.Browser;
import common.db.DBContext;

/** Categorization maps and the creation of lookup tables (ids 8600-8699). */
class CategorizationLookupTest {
    private static Browser b;

    @BeforeAll
    static void fixtures() throws Exception {
        b = Browser.admin();
        DBContext db = new DBContext();
        for (String sql : new String[] {
            "insert into tctg_spc_specification values (8601, 2, 'Feed8601')",
            "insert into tctg_sat_spec_attribute values (8601, 'TYPE', 'FILE_SPEC')",
            "insert into tctg_nod_node (nod_id, nod_company_id, nod_spec_id, nod_parent_id, nod_name, nod_path, nod_type, nod_order) "
                + "values (8602, 2, 8601, 0, 'title', 'Feed8601/title', 'STRING', 0)",
            "insert into tctg_ctr_category_tree (ctr_id, ctr_company_id, ctr_name) values (8610, 2, 'Shelf')",
            "insert into tctg_cat_category (cat_id, cat_company_id, cat_tree_id, cat_name) values (8611, 2, 8610, 'Books')",
            "insert into tctg_spc_specification values (8620, 2, 'Codes8620')",
            "insert into tctg_sat_spec_attribute values (8620, 'TYPE', 'LKP_SPEC')",
            "insert into tctg_sat_spec_attribute values (8620, 'PRIMARY_KEY_PATH', 'Codes8620/min')",
            "insert into tctg_nod_node (nod_id, nod_company_id, nod_spec_id, nod_parent_id, nod_name, nod_path, nod_type, nod_order) "
                + "values (8621, 2, 8620, 0, 'min', 'Codes8620/min', 'NUMBER', 0)",
            "insert into tctg_ctg_catalog (ctg_id, ctg_company_id, ctg_name, ctg_spec_id, ctg_ctr_id) values (8630, 2, 'Taken8630', 8620, 8610)"}) {
            db.executeUpdate(sql);
        }
        db.cleanUp();
    }

    /**
     * Returns the first column of the first row. An empty result throws
     * ArrayIndexOutOfBoundsException, so this suits count queries and lookups known to match.
     */
    private static String count(String sql) throws Exception {
        DBContext db = new DBContext();
        try {
            return db.executeQuery(sql)[0][0];
        } finally {
            db.cleanUp();
        }
    }

    @Test
    void mapIsCreatedShownWithItsRulesAndDeleted() throws Exception {
        String form = b.get("/ccd_content/ctm_detail.jsp?doit=inse_ctm").body();
        assertTrue(form.contains("name=sBackLink"), form); // its script fills the field before it submits
        assertTrue(form.contains("<option value=\"8601\">Feed8601</option>") && form.contains("<option value=\"8610\">Shelf</option>"), form);
        // ctm_id -1 with doit submit_ctm saves a new map, as the success text and the id read back
        // on the next lines show.
        String saved = b.post("/ccd_content/ctm_detail.jsp", "doit", "submit_ctm", "ctm_id", "-1", "ctm_map_name", "Books by title",
                "file_spec_id", "8601", "cat_tree_id", "8610", "file_attribute", "8602").body();
        assertTrue(saved.contains("Catalog map success add update") && saved.contains("Books by title"), saved);
        String id = count("select ctm_categmap_id from tctg_ctm_categorization_map where ctm_categmap_name = 'Books by title'");

        DBContext db = new DBContext();
        // Adds two detail rows for the new map, each linked to category Books: 8640 with Y and
        // nov.*, and 8641 with N and poems, both ending in node id 8602. The map id is bound as an
        // int parameter.
        db.executeUpdate("insert into tctg_cmd_categmap_detail values (2, 8640, ?, 'Y', 'nov.*', '8602')", Integer.parseInt(id));
        db.executeUpdate("insert into tctg_cmc_categmap_categories values (2, 8640, 8611)");
        db.executeUpdate("insert into tctg_cmd_categmap_detail values (2, 8641, ?, 'N', 'poems', '8602')", Integer.parseInt(id));
        db.executeUpdate("insert into tctg_cmc_categmap_categories values (2, 8641, 8611)");
        db.cleanUp();
        String view = b.get("/ccd_content/ctm_detail.jsp?doit=view_ctm&ctm_id=" + id).body();
        assertTrue(view.contains("nov.*") && view.contains(">Books<") && view.contains("Shelf"), view);

        // Deleting detail 8640 must also remove its category link, while 8641 is kept for the map
        // delete further down.
        b.post("/ccd_content/ctm_detail.jsp", "doit", "dele_cmd", "ctm_id", id, "cmd_id", "8640");
        assertEquals("0", count("select count(*) from tctg_cmc_categmap_categories where cmc_detail_id = 8640"));

        String console = b.get("/ccd_content/ctm_console.jsp").body();
        assertTrue(console.contains("Books by title") && console.contains(">Feed8601</a>") && console.contains(">Shelf</a>"), console);
        assertTrue(console.contains("showError(\"Select categorization map\")"), console); // what View/Edit/Delete alert with no map chosen
        // Deleting the map from the console also removes its remaining detail 8641 and that
        // detail's category link, as the last two counts check.
        String deleted = b.post("/ccd_content/ctm_console.jsp", "doit", "dele_ctm", "ctm_id", id).body();
        assertTrue(deleted.contains("Categorization map delete success") && !deleted.contains("Books by title"), deleted);
        assertEquals("0", count("select count(*) from tctg_cmc_categmap_categories where cmc_detail_id = 8641"));
        assertEquals("0", count("select count(*) from tctg_cmd_categmap_detail where cmd_detail_id = 8641"));
    }

    private static String wizard(String type, String name) throws Exception {
        // Each call takes a new admin Browser instead of the shared b and posts type, spec 8620
        // and name as steps 1 to 3; the page returned by step 3 carries the outcome.
        Browser w = Browser.admin();
        w.post("/ccd_content/lkp_add.jsp", "sbm_sequence", "1", "sel_lookup_table_type", type);
        w.post("/ccd_content/lkp_add.jsp", "sbm_sequence", "2", "sel_lookup_table_spec", "8620");
        return w.post("/ccd_content/lkp_add.jsp", "sbm_sequence", "3", "sel_lookup_table_name", name).body();
    }

    @Test
    void lookupTableIsCreatedAndAnExistingNameRefused() throws Exception {
        assertTrue(wizard("LOOKUP_SINGLE_STRING", "Codes").contains("Lookup table Codes was created."));
        assertEquals("1", count("select count(*) from tctg_lkp_lookup_table l join tctg_ctg_catalog c on c.ctg_id = l.lkp_catalog_id "
                + "where c.ctg_name = 'Codes' and c.ctg_spec_id = 8620 and l.lkp_type = 'LOOKUP_SINGLE_STRING'"));
        // Taken8630 exists only as a catalog row in the fixtures, yet the wizard refuses it as a
        // lookup table name.
        assertTrue(wizard("LOOKUP_SINGLE_STRING", "Taken8630").contains("A lookup table named Taken8630 already exists."));
        // a range table needs a string key; this spec's key is a number
        assertTrue(wizard("LOOKUP_NUMBER_RANGE", "Ranges").contains("Primary key for lookup table"));
        // The refused range table leaves no catalog named Ranges behind.
        assertEquals("0", count("select count(*) from tctg_ctg_catalog where ctg_name = 'Ranges'"));
    }
}
