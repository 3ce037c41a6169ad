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
        db.executeUpdate("insert into tctg_agr_attr_group values (7601, 2, 'Weights', 'net and gross'), (7602, 2, 'Colors', null), (7603, 1, 'Foreign', null)");
        db.executeUpdate("insert into tctg_inh_inheritance_rule (inh_id, inh_company_id, inh_name, inh_catalog_id, inh_group_id) "
                + "values (7701, 2, 'Weights down', 7, 7601), (7702, 2, 'Colors down', 7, 7602), (7703, 1, 'Foreign down', 7, 7603)");
        String groups = b.get(GROUPS).body();
        assertTrue(groups.contains("<td>Weights</td><td>net and gross</td>") && groups.contains("value='7602'") && !groups.contains("Foreign"), groups);
        String rules = b.get(RULES).body();
        assertTrue(rules.contains("<td>Colors down</td>") && !rules.contains("Foreign"), rules);

        String deleted = b.post(RULES, "doit", "del", "del_grp_ids", "7702", "del_grp_ids", "7703").body();
        assertTrue(deleted.contains("Deleted: Colors down<br>Not found: 7703"), deleted);
        // deleting a collection deletes the rules that use it
        deleted = b.post(GROUPS, "doit", "del", "del_grp_ids", "7601", "del_grp_ids", "7603").body();
        assertTrue(deleted.contains("Deleted: Weights<br>Not found: 7603") && !deleted.contains("<td>Weights</td>"), deleted);
        assertFalse(b.get(RULES).body().contains("Weights down"));
        assertEquals("1", db.executeQuery("select count(*) from tctg_inh_inheritance_rule where inh_id = 7703")[0][0]);
    }
}
