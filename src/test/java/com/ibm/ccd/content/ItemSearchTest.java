/*
 * Drives the item search pages through one admin Browser session, using rows inserted once per
 * class: a catalog whose spec has code, name and price nodes, a hierarchy with one category
 * holding an aisle value, three items, and a link from BOLT to that category. Each test first
 * picks the catalog, either through the wizard's sbm_sequence steps or with a ctg_id post, because
 * basic sends no catalog id. It then posts searches and checks the returned HTML for result
 * counts, item keys, hidden rule fields and messages. Saved parameter sets are created and read
 * back within the same test.
 */
package com.ibm.ccd.content;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import common.appsvr.current.Browser;
import common.db.DBContext;

/** Item search: basic criteria, aggregate search over item and category values, saved search parameters (ids 9800-9899). */
class ItemSearchTest {
    private static final String SEARCH = "/ccd_content/cat_full_search.jsp";
    /**
     * Shared by every test, so choices posted in one request carry into later requests of the
     * session; tests do not rely on state left by another test.
     */
    private static Browser b;

    /**
     * Runs once before any test; the inserts are direct SQL, so the pages see these rows with no
     * setup through the UI.
     */
    @BeforeAll
    static void fixtures() throws Exception {
        b = Browser.admin();
        DBContext db = new DBContext();
        for (String sql : new String[] {
            "insert into tctg_spc_specification values (9801, 2, 'Part spec'), (9805, 2, 'Shelf spec')",
            "insert into tctg_sat_spec_attribute values (9801, 'PRIMARY_KEY_PATH', 'Part spec/code')",
            "insert into tctg_nod_node (nod_id, nod_company_id, nod_spec_id, nod_name, nod_path, nod_type, nod_order) values "
                + "(9802, 2, 9801, 'code', 'Part spec/code', 'STRING', 1), (9803, 2, 9801, 'name', 'Part spec/name', 'STRING', 2), "
                + "(9804, 2, 9801, 'price', 'Part spec/price', 'NUMBER', 3), (9806, 2, 9805, 'aisle', 'Shelf spec/aisle', 'STRING', 1)",
            "insert into tctg_ctr_category_tree (ctr_id, ctr_company_id, ctr_name, ctr_spec_id) values (9810, 2, 'Shelves', 9805)",
            "insert into tctg_cat_category (cat_id, cat_company_id, cat_tree_id, cat_parent_id, cat_name) values (9811, 2, 9810, null, 'Front')",
            "insert into tctg_cta_category_attributes (cta_company_id, cta_tree_id, cta_category_id, cta_node_id, cta_value) values (2, 9810, 9811, 9806, 'Aisle Red')",
            "insert into tctg_ctg_catalog (ctg_id, ctg_company_id, ctg_name, ctg_spec_id, ctg_ctr_id) values (9820, 2, 'Parts', 9801, 9810)",
            "insert into tctg_itm_item (itm_id, itm_company_id, itm_container_id, itm_primary_key) values (9821, 2, 9820, 'BOLT'), "
                + "(9822, 2, 9820, 'NUT'), (9824, 2, 9820, 'REDBOLT')",
            "insert into tctg_ita_item_attributes (ita_company_id, ita_catalog_id, ita_item_id, ita_node_id, ita_value) values "
                + "(2, 9820, 9821, 9802, 'BOLT'), (2, 9820, 9822, 9802, 'NUT'), (2, 9820, 9824, 9802, 'REDBOLT'), "
                + "(2, 9820, 9821, 9803, 'Hex bolt'), (2, 9820, 9822, 9803, 'Hex nut'), (2, 9820, 9824, 9803, 'Red bolt'), "
                + "(2, 9820, 9821, 9804, '1.50'), (2, 9820, 9822, 9804, '0.20'), (2, 9820, 9824, 9804, '2.75')",
            "insert into tctg_icm_item_category_map (icm_company_id, icm_catalog_id, icm_category_tree_id, icm_item_id, icm_category_id) values (2, 9820, 9810, 9821, 9811)"}) {
            db.executeUpdate(sql);
        }
        // Not in a finally block, so an insert that throws skips cleanUp and fails every test in
        // the class.
        db.cleanUp();
    }

    /**
     * Prefixes the criteria with the six fixed fields of a full basic search over nodes 9802, 9803
     * and 9804, then posts them. For example, basic("sa_inc_9803", "on") posts eight entries.
     * Criteria must come as name/value pairs keyed by node id.
     */
    private static String basic(String... criteria) throws Exception {
        String[] args = new String[criteria.length + 6];
        System.arraycopy(new String[] {"doit", "full_search", "sequence", "2", "search_attributes", "9802,9803,9804"}, 0, args, 0, 6);
        System.arraycopy(criteria, 0, args, 6, criteria.length);
        return b.post(SEARCH, args).body();
    }

    @Test
    void basicSearchMatchesEveryCriterionAndHandsItsRuleOn() throws Exception {
        b.post(SEARCH, "sbm_sequence", "1", "select_ctg_id", "9820");
        // Step 2 with search_type 0 chooses the basic search, which step 3 must render with a
        // value field for the code node.
        b.post(SEARCH, "sbm_sequence", "2", "search_type", "0");
        assertTrue(b.post(SEARCH, "sbm_sequence", "3", "search_parameters_set", "").body().contains("name=\"sa_val_9802\""));
        // Name CONTAINS BOLT matches Hex bolt and Red bolt regardless of case, and price above 2
        // rules out BOLT at 1.50, so only REDBOLT at 2.75 remains. The page must also carry the
        // rule as a hidden d_rule value.
        String page = basic("sa_inc_9803", "on", "sa_pred_9803", "CONTAINS", "sa_val_9803", "BOLT", "sa_inc_9804", "on", "sa_pred_9804", "GREATER_THAN",
                "sa_val_9804", "2");
        assertTrue(page.contains("items 1 to 1 of 1") && page.contains("REDBOLT") && page.contains("name=d_rule value=\"9803||CONTAINS"), page);
        // Negating the same test on name leaves only Hex nut; the angle brackets make the
        // assertion match NUT as cell text.
        page = basic("sa_inc_9803", "on", "sa_not_9803", "on", "sa_pred_9803", "CONTAINS", "sa_val_9803", "bolt");
        assertTrue(page.contains("items 1 to 1 of 1") && page.contains(">NUT<"), page);
    }

    @Test
    void emptySearchAndANonNumberAreRefused() throws Exception {
        // Picks the catalog by ctg_id rather than through the wizard.
        b.post(SEARCH, "ctg_id", "9820");
        assertTrue(basic().contains("No valid search data was specified"));
        // A non-numeric value for the NUMBER price node is refused with the same message as an
        // empty search.
        assertTrue(basic("sa_inc_9804", "on", "sa_pred_9804", "LESS_THAN", "sa_val_9804", "cheap").contains("No valid search data was specified"));
    }

    @Test
    void aggregateSearchLooksAtItemAndCategoryValues() throws Exception {
        b.post(SEARCH, "sbm_sequence", "1", "select_ctg_id", "9820");
        assertTrue(b.post(SEARCH, "sbm_sequence", "2", "search_type", "1").body().contains("category_level_attributes"));
        // Looks for "red" in item name 9803 and category aisle 9806. REDBOLT matches through its
        // name, and BOLT matches through its category's Aisle Red, while NUT matches neither,
        // giving two hits.
        String page = b.post(SEARCH, "doit", "full_aggregate_search", "include", "string_checked", "string_search_string", "red",
                "string_search_string_pred", "CONTAINS", "catalog_level_attributes", "9803", "category_level_attributes", "9806").body();
        assertTrue(page.contains("items 1-2 of 2") && page.contains(">BOLT<") && page.contains(">REDBOLT<"), page);
    }

    @Test
    void wizardOffersTheTypeAndParameterStepsAndThePickedSetComesBack() throws Exception {
        b.post(SEARCH, "ctg_id", "9820");
        // Saves the set during an ordinary search so that the wizard can offer it afterwards.
        basic("sa_inc_9802", "on", "sa_pred_9802", "EQUALS", "sa_val_9802", "NUT", "save_search_parameters", "true", "search_parameters_name", "Nut 9832");
        assertTrue(b.post(SEARCH, "sbm_sequence", "1", "select_ctg_id", "9820").body().contains("name=\"search_type\""));
        assertTrue(b.post(SEARCH, "sbm_sequence", "2", "search_type", "0").body().contains(">Nut 9832</option>"));
        String page = b.post(SEARCH, "sbm_sequence", "3", "search_parameters_set", "Nut 9832").body();
        // Splitting on the form name gives two parts only when that form appears exactly once.
        assertTrue(page.contains("name=\"sa_inc_9802\" checked") && page.split("name=search_parameters_add_form").length == 2, page);
    }

    @Test
    void savedParametersComeBackByLink() throws Exception {
        b.post(SEARCH, "ctg_id", "9820");
        // With no criteria, nothing is saved and the page gives a refusal message.
        assertTrue(basic("save_search_parameters", "true", "search_parameters_name", "Empty 9830").contains("Search parameters save no"));
        assertTrue(basic("sa_inc_9803", "on", "sa_pred_9803", "STARTS_WITH", "sa_val_9803", "hex", "save_search_parameters", "true",
                "search_parameters_name", "Hex 9831").contains("The search parameters Hex 9831 were saved."));
        // A GET that names the catalog and a saved set, with + encoding the space, refills the
        // form with that set's checkbox and value.
        String page = b.get(SEARCH + "?ctg_id=9820&search_parameters_name=Hex+9831").body();
        assertTrue(page.contains("name=\"sa_inc_9803\" checked") && page.contains("value=\"hex\""), page);
    }
}
