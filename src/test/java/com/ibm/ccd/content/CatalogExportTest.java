/*
 * Drives the catalog-to-catalog export wizard over HTTP and checks its effects in the database.
 * fixtures runs once for the class. It stores two specs whose code and colour nodes are linked by
 * spec map 5460, a source catalog holding BOLT and NUT, a destination catalog that already holds
 * BOLT, and a script named upper. It also sets the shared Browser b that sends every request.
 * wizard posts the steps in order, and each test then posts the final step and reads the outcome
 * through query.
 */
package com.ibm.ccd.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import common.appsvr.current.Browser;
import common.db.DBContext;

/** The catalog-to-catalog export wizard and its copy job (ids 5400-5499). */
class CatalogExportTest {
    private static final String PAGE = "/ccd_content/new_catalog_to_catalog_export.jsp";
    private static Browser b;

    @BeforeAll
    static void fixtures() throws Exception {
        b = Browser.admin();
        DBContext db = new DBContext();
        for (String sql : new String[] {
            "insert into tctg_spc_specification values (5401, 2, 'Src spec'), (5411, 2, 'Dst spec')",
            "insert into tctg_sat_spec_attribute values (5401, 'PRIMARY_KEY_PATH', 'Src spec/code'), (5411, 'PRIMARY_KEY_PATH', 'Dst spec/code')",
            "insert into tctg_nod_node (nod_id, nod_company_id, nod_spec_id, nod_name, nod_path, nod_type, nod_order) values "
                + "(5402, 2, 5401, 'code', 'Src spec/code', 'STRING', 1), (5403, 2, 5401, 'colour', 'Src spec/colour', 'STRING', 2), "
                + "(5412, 2, 5411, 'code', 'Dst spec/code', 'STRING', 1), (5413, 2, 5411, 'colour', 'Dst spec/colour', 'STRING', 2), "
                + "(5414, 2, 5411, 'shade', 'Dst spec/shade', 'STRING', 3)",
            "insert into tctg_ctr_category_tree (ctr_id, ctr_company_id, ctr_name) values (5420, 2, 'Src tree'), (5421, 2, 'Dst tree')",
            "insert into tctg_ctg_catalog (ctg_id, ctg_company_id, ctg_name, ctg_spec_id, ctg_ctr_id) values (5430, 2, 'Src cat', 5401, 5420), "
                + "(5431, 2, 'Dst cat', 5411, 5421)",
            "insert into tctg_itm_item (itm_id, itm_company_id, itm_container_id, itm_primary_key) values (5441, 2, 5430, 'BOLT'), "
                + "(5442, 2, 5430, 'NUT'), (5451, 2, 5431, 'BOLT')",
            "insert into tctg_ita_item_attributes (ita_company_id, ita_catalog_id, ita_item_id, ita_node_id, ita_value) values "
                + "(2, 5430, 5441, 5402, 'BOLT'), (2, 5430, 5441, 5403, 'red'), (2, 5430, 5442, 5402, 'NUT'), (2, 5430, 5442, 5403, 'blue'), "
                + "(2, 5431, 5451, 5412, 'BOLT'), (2, 5431, 5451, 5413, 'old')",
            "insert into tctg_smp_spec_map values (5460, 2, 'Colour to shade', 5401, 5411)",
            "insert into tctg_sme_spec_map_entry values (5460, 5402, 5412), (5460, 5403, 5414)"}) {
            db.executeUpdate(sql);
        }
        db.cleanUp();
        // Saves the script that the wizard picks by name at step 9. It writes the upper-cased
        // source colour into the destination colour node 5413, which the spec map leaves unfilled
        // because the map sends colour to shade.
        b.post("/administration/edit_script.jsp", "doit", "save", "script_type", "19", "script_name", "upper",
                "script_text", "target.setValue('Dst spec/colour', String(source.getValue('Src spec/colour')).toUpperCase());");
    }

    /**
     * Returns the first column of the first row, or null when no row matches; the polling loop
     * depends on that null. cleanUp sits in finally, so it runs even when executeQuery throws.
     */
    private static String query(String sql) throws Exception {
        DBContext db = new DBContext();
        try {
            String[][] r = db.executeQuery(sql);
            return r.length == 0 ? null : r[0][0];
        } finally {
            db.cleanUp();
        }
    }

    /** Steps through the wizard from the source catalog to the approver; the destination list leaves out the source. */
    private static void wizard(String approver) throws Exception {
        // Steps are posted in rising sbm_sequence order on the one Browser, each carrying the
        // choice for that step: source 5430, selection -1, COPY, destination 5431, map 5460,
        // script upper, then the approver id.
        b.post(PAGE, "sbm_sequence", "1", "select_ctg_id", "5430");
        b.post(PAGE, "sbm_sequence", "2", "selection_id", "-1");
        String destination = b.post(PAGE, "sbm_sequence", "3", "export_type", "COPY").body();
        assertTrue(destination.contains(">Dst cat</option>") && !destination.contains(">Src cat</option>"), destination);
        String maps = b.post(PAGE, "sbm_sequence", "7", "select_ctg_id", "5431").body();
        assertTrue(maps.contains(">Colour to shade</option>"), maps);
        b.post(PAGE, "sbm_sequence", "8", "spec_map_id", "5460");
        b.post(PAGE, "sbm_sequence", "9", "sel_script_name", "upper");
        b.post(PAGE, "sbm_sequence", "11", "user_id", approver);
    }

    @Test
    void exportIsSavedAndItsJobCopiesTheItemsThroughTheMapAndScript() throws Exception {
        // Passes an empty approver id; with it, saving leads to the copy that the asserts below
        // wait for.
        wizard("");
        String saved = b.post(PAGE, "sbm_sequence", "12", "sa_name", "Bolts to shop").body();
        assertTrue(saved.contains("Exports profile</a>"), saved);
        String shade = "select a.ita_value from tctg_itm_item i join tctg_ita_item_attributes a on a.ita_item_id = i.itm_id "
                + "and a.ita_next_version_id = 999999999 where i.itm_container_id = 5431 and i.itm_next_version_id = 999999999 "
                + "and a.ita_node_id = %d and i.itm_primary_key = '%s'";
        // The copy appears only after the save returns, so this polls every 100 ms, up to 200
        // times (about 20 seconds), until NUT has a current shade in the destination; a null from
        // query means it is not there yet.
        for (int i = 0; i < 200 && query(String.format(shade, 5414, "NUT")) == null; i++) {
            Thread.sleep(100);
        }
        // Traced from the fixtures: new NUT gets shade blue through the colour-to-shade entry.
        // BOLT's colour goes from old to RED through the script, and its shade becomes red. The
        // count of 2 shows BOLT was matched by its key and updated, not added again.
        assertEquals("blue", query(String.format(shade, 5414, "NUT")));
        assertEquals("RED", query(String.format(shade, 5413, "BOLT")));
        assertEquals("red", query(String.format(shade, 5414, "BOLT")));
        assertEquals("2", query("select count(*) from tctg_itm_item where itm_container_id = 5431 and itm_next_version_id = 999999999"));
    }

    @Test
    void approverGetsARequestAndADuplicateNameIsRefused() throws Exception {
        wizard("1");
        assertTrue(b.post(PAGE, "sbm_sequence", "12", "sa_name", "Approved first").body().contains("Exports profile</a>"));
        // With approver 1, the save yields a SYNDICATION request in status NEW for that user, and
        // no schedule row exists for the export's job.
        assertEquals("NEW", query("select r.req_status from tapp_req_request r join tctg_cce_ctlg_ctlg_export e on e.cce_request_id = r.req_id "
                + "where e.cce_name = 'Approved first' and r.req_type = 'SYNDICATION' and r.req_approver_id = 1"));
        assertEquals("0", query("select count(*) from tsch_sch_schedule s join tctg_cce_ctlg_ctlg_export e on e.cce_job_id = s.sch_job_id "
                + "where e.cce_name = 'Approved first'"));
        // Saving again under the same name shows the duplicate message and leaves a single export
        // row.
        String again = b.post(PAGE, "sbm_sequence", "12", "sa_name", "Approved first").body();
        assertTrue(again.contains("Same export name"), again);
        assertEquals("1", query("select count(*) from tctg_cce_ctlg_ctlg_export where cce_name = 'Approved first'"));
    }
}
