/*
 * Inserts attribute collections, a catalog and inheritance rules for company 2 and for company 1,
 * then checks through the admin session that both consoles list only company 2's rows. Deleting by
 * checked ids reports the deleted names and the unfound ids apart. Deleting a collection also
 * removes the rules that use it, while company 1's rows stay in the database.
 */
package com.ibm.ccd.element;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import common.appsvr.current.Browser;
import common.db.DBContext;

/** The attribute collection and inheritance rule consoles: the company's own rows, deleting the checked ones. */
class AttrGroupConsolesTest {
    private static final String GROUPS = "/ccd_element/attribute_group_console.jsp";
    private static final String RULES = "/ccd_content/inheritance_rule_console.jsp";

    @Test
    void consolesListAndDeleteOnlyTheCompanysRows() throws Exception {
        Browser b = Browser.admin();
        DBContext db = new DBContext();
        // Values follow the column order id, company, name and description; Colors has no
        // description, and Foreign belongs to company 1.
        db.executeUpdate("insert into tctg_agr_attr_group values (7561, 2, 'Weights', 'net and gross'), (7562, 2, 'Colors', null), (7563, 1, 'Foreign', null)");
        db.executeUpdate("insert into tctg_ctg_catalog (ctg_id, ctg_company_id, ctg_name, ctg_spec_id, ctg_ctr_id) values (7581, 2, 'Boats', 0, 0)");
        // Rule 7571 points at catalog Boats, inserted above, and 7572 at catalog 7, which this
        // test does not insert; the console shows the first by name and the second as 7.
        db.executeUpdate("insert into tctg_inh_inheritance_rule (inh_id, inh_company_id, inh_name, inh_catalog_id, inh_group_id) "
                + "values (7571, 2, 'Weights down', 7581, 7561), (7572, 2, 'Colors down', 7, 7562), (7573, 1, 'Foreign down', 7, 7563)");
        String groups = b.get(GROUPS).body();
        assertTrue(groups.contains("<td>Weights</td><td>net and gross</td>") && groups.contains("value='7562'") && !groups.contains("Foreign"), groups);
        String rules = b.get(RULES).body();
        assertTrue(rules.contains("<td>Weights down</td><td>Boats</td>") && rules.contains("<td>Colors down</td><td>7</td>") && !rules.contains("Foreign"), rules);

        // Repeating del_grp_ids sends two checked ids; 7573 belongs to company 1, so it is
        // reported as not found.
        String deleted = b.post(RULES, "doit", "del", "del_grp_ids", "7572", "del_grp_ids", "7573").body();
        assertTrue(deleted.contains("Deleted: Colors down<br>Not found: 7573"), deleted);
        // deleting a collection deletes the rules that use it
        deleted = b.post(GROUPS, "doit", "del", "del_grp_ids", "7561", "del_grp_ids", "7563").body();
        // The response is the refreshed console, so the deleted Weights row must be gone from it.
        assertTrue(deleted.contains("Deleted: Weights<br>Not found: 7563") && !deleted.contains("<td>Weights</td>"), deleted);
        // Rule "Weights down" used collection 7561, so deleting that collection removed it.
        assertFalse(b.get(RULES).body().contains("Weights down"));
        // Company 1's rule, which the console never shows, is checked in the table and must have
        // survived both deletes.
        assertEquals("1", db.executeQuery("select count(*) from tctg_inh_inheritance_rule where inh_id = 7573")[0][0]);
    }
}
