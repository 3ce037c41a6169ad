/*
 * Exercises the catalog item list, the bulk add, edit and clone grid, the item popups and the
 * catalog explorer script over one shared admin Browser. The fixtures are spec Parts (sku 9102,
 * and price 9103 as a NUMBER), tree Store with Hardware and five child categories, and catalog
 * Fasteners. add creates items through the bulk grid and returns their ids. list fetches a
 * category's page, optionally with an action posted alongside, so one call both acts and shows the
 * result.
 */
package com.ibm.ccd.content;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import common.appsvr.current.Browser;
import common.db.DBContext;

/** The item list with its actions, the bulk grids, the item popups and the catalog explorer script (ids 9100-9199). */
class ItemListPagesTest {
    private static final String LIST = "/ccd_content/cat_item_list.jsp";
    private static final String BULK = "/ccd_content/cat_bulk_edit.jsp";
    private static Browser b;

    @BeforeAll
    static void fixtures() throws Exception {
        b = Browser.admin();
        DBContext db = new DBContext();
        for (String sql : new String[] {
            "insert into tctg_spc_specification values (9101, 2, 'Parts')",
            "insert into tctg_sat_spec_attribute values (9101, 'PRIMARY_KEY_PATH', 'Parts/sku')",
            "insert into tctg_nod_node (nod_id, nod_company_id, nod_spec_id, nod_name, nod_path, nod_type, nod_order) values (9102, 2, 9101, 'sku', 'Parts/sku', 'STRING', 1)",
            "insert into tctg_nod_node (nod_id, nod_company_id, nod_spec_id, nod_name, nod_path, nod_type, nod_order) values (9103, 2, 9101, 'price', 'Parts/price', 'NUMBER', 2)",
            "insert into tctg_ctr_category_tree (ctr_id, ctr_company_id, ctr_name) values (9110, 2, 'Store')",
            "insert into tctg_cat_category (cat_id, cat_company_id, cat_tree_id, cat_name) values (9111, 2, 9110, 'Hardware')",
            "insert into tctg_cat_category (cat_id, cat_company_id, cat_tree_id, cat_parent_id, cat_name) values (9112, 2, 9110, 9111, 'Bolts')",
            "insert into tctg_cat_category (cat_id, cat_company_id, cat_tree_id, cat_parent_id, cat_name) values (9113, 2, 9110, 9111, 'Nuts')",
            "insert into tctg_cat_category (cat_id, cat_company_id, cat_tree_id, cat_parent_id, cat_name) values (9114, 2, 9110, 9111, 'Screws')",
            "insert into tctg_cat_category (cat_id, cat_company_id, cat_tree_id, cat_parent_id, cat_name) values (9115, 2, 9110, 9111, 'Pins')",
            "insert into tctg_cat_category (cat_id, cat_company_id, cat_tree_id, cat_parent_id, cat_name) values (9116, 2, 9110, 9111, 'Washers')",
            "insert into tctg_ctg_catalog (ctg_id, ctg_company_id, ctg_name, ctg_spec_id, ctg_ctr_id) values (9120, 2, 'Fasteners', 9101, 9110)"}) {
            db.executeUpdate(sql);
        }
        db.cleanUp();
    }

    /** Bulk-adds rows of sku, price into a category; the ids saved. */
    private static String[] add(String category, String... skuPrice) throws Exception {
        java.util.List<String> form = new java.util.ArrayList<>(java.util.List.of("doit", "bulk_add_submit", "catalog_id", "9120",
                "category_tree_id", "9110", "selected_category", category));
        // Row r takes the pair at 2r-2 and 2r-1 as itm_chkbox=r, v_r_9102 and v_r_9103; for
        // example, ("B-1","1.5","B-2","2") gives rows 1 and 2, and integer division drops an odd
        // trailing sku.
        for (int r = 1; r <= skuPrice.length / 2; r++) {
            form.addAll(java.util.List.of("itm_chkbox", String.valueOf(r), "v_" + r + "_9102", skuPrice[2 * r - 2], "v_" + r + "_9103", skuPrice[2 * r - 1]));
        }
        String body = b.post(BULK, form.toArray(new String[0])).body();
        // Reads the ids from pipe_delim_item_ids after the "Saved N item(s)." text; the | is
        // escaped because split takes a regex.
        Matcher m = Pattern.compile("Saved \\d+ item\\(s\\)\\.[\\s\\S]*pipe_delim_item_ids value='([\\d|]+)'").matcher(body);
        assertTrue(m.find(), body);
        return m.group(1).split("\\|");
    }

    private static String list(String category, String... action) throws Exception {
        // The base form selects catalog 9120, tree 9110, version 999999999 and the category. The
        // action pairs are copied after it, so with none the page only lists the category.
        String[] form = {"doit", "get_items", "ctg_id", "9120", "ctr_id", "9110", "version_id", "999999999", "selected_category", category};
        String[] all = java.util.Arrays.copyOf(form, form.length + action.length);
        System.arraycopy(action, 0, all, form.length, action.length);
        return b.post(LIST, all).body();
    }

    @Test
    void bulkAddRefusesABadRowThenTheListShowsTheItems() throws Exception {
        // Row 1 has price abc, so the page refuses it with a row-numbered message and shows the
        // typed value back in the grid. The list of 2 after the next add shows that B-1 was not
        // kept.
        String refused = b.post(BULK, "doit", "bulk_add_submit", "catalog_id", "9120", "category_tree_id", "9110", "selected_category", "9112",
                "itm_chkbox", "1", "v_1_9102", "B-1", "v_1_9103", "abc").body();
        assertTrue(refused.contains("Row 1: Parts/price: The value abc is not a valid number.") && refused.contains("name=v_1_9103 value=\"abc\""), refused);
        String[] ids = add("9112", "B-1", "1.5", "B-2", "2");
        String page = list("9112");
        assertTrue(page.contains("(Items 1-2 of 2)") && page.contains("name=itm_chkbox value=" + ids[1]) && page.contains("<td>B-2</td>"), page);
    }

    @Test
    void bulkAddShowsTheSavedItemsAndNotAnUntickedRow() throws Exception {
        // Rows 1 and 3 are ticked and row 2 is not. Two items are saved, and the grid renumbers
        // them, so A-3 comes back as row 2 and A-2 is absent.
        String page = b.post(BULK, "doit", "bulk_add_submit", "catalog_id", "9120", "category_tree_id", "9110", "selected_category", "9115", "itm_chkbox", "1",
                "itm_chkbox", "3", "v_1_9102", "A-1", "v_1_9103", "1", "v_2_9102", "A-2", "v_2_9103", "2", "v_3_9102", "A-3", "v_3_9103", "3").body();
        assertTrue(page.contains("Saved 2 item(s).") && page.contains("name=v_2_9102 value=\"A-3\"") && !page.contains("A-2"), page);
    }

    @Test
    void aListWithItemsCarriesTheAddFormAndSavesTheTickedItemsAsASelection() throws Exception {
        String[] ids = add("9116", "W-1", "1", "W-2", "2");
        String page = list("9116");
        // Captures catalog_id and version_id from the hidden inputs of action_items_form for the
        // selection post below.
        Matcher m = Pattern.compile("(?s)name=action_items_form.*name=catalog_id value=(\\d+)><input type=hidden name=version_id value=(\\d+)>").matcher(page);
        // Two parts from split means the add-form marker appears once.
        assertTrue(page.split("name='add_item_in_data_entry_screen_wa'").length == 2 && page.contains("save_as_static_selection_form") && m.find(), page);
        String saved = b.post("/ccd_content/cat_browse_select.jsp", "doit", "new", "catalog_id", m.group(1), "version_id", m.group(2),
                "category_tree_id", "9110", "selected_item_ids", ids[0] + "|" + ids[1]).body();
        // Once a selection exists, the list offers to append to it.
        assertTrue(saved.contains("Selection saved") && list("9116").contains("append_selection_form"), saved);
    }

    @Test
    void itemActionsMoveCopyRefuseAnUnknownCategoryAndRemove() throws Exception {
        String[] ids = add("9113", "N-1", "1", "N-2", "2", "N-3", "3", "N-4", "4");
        // Traced from four items in Nuts: moving N-1 to Screws leaves 3, and copying N-2 there
        // keeps Nuts at 3. Copying N-3 to 9199 fails because that category is not seeded, and
        // removing N-3 leaves N-2 and N-4.
        assertTrue(list("9113", "action_doit", "mv_items", "pipe_delim_item_ids", ids[0], "category_id_list", "9114").contains("1 item(s) moved."));
        assertTrue(list("9113", "action_doit", "cp_items", "pipe_delim_item_ids", ids[1], "category_id_list", "9114").contains("(Items 1-3 of 3)"));
        assertTrue(list("9113", "action_doit", "cp_items", "pipe_delim_item_ids", ids[2], "category_id_list", "9199").contains("No category 9199 in hierarchy Store"));
        String removed = list("9113", "action_doit", "rm_items", "pipe_delim_item_ids", ids[2]);
        assertTrue(removed.contains("1 item(s) removed.") && removed.contains("(Items 1-2 of 2)"), removed);
        // N-2 leaves Screws, and the one item left there opens in the data-entry screen
        String single = list("9114", "action_doit", "recategorize_items", "pipe_delim_item_ids", ids[1], "category_id_list", "9113");
        assertTrue(single.contains("name='attr_9102' value='N-1'"), single);
    }

    @Test
    void bulkEditSetsCategoriesAndACloneNeedsItsOwnKey() throws Exception {
        String[] ids = add("9115", "P-1", "1", "P-2", "2");
        String pipe = ids[0] + "|" + ids[1];
        // Row n of the edit grid goes with the n-th id in pipe_delim_item_ids, and c_n lists that
        // row's categories, so P-1 ends up in Pins and Bolts and P-2 only in Pins.
        String edited = b.post(BULK, "doit", "bulk_edit_icm_submit", "catalog_id", "9120", "category_tree_id", "9110", "pipe_delim_item_ids", pipe,
                "v_1_9102", "P-1", "v_1_9103", "5", "c_1", "9115,9112", "v_2_9102", "P-2", "v_2_9103", "2", "c_2", "9115").body();
        assertTrue(edited.contains("Saved 2 item(s)."), edited);
        // A clone of P-2 that keeps key P-2 is refused. The clone of P-1 as P-9 is saved and shows
        // up in Bolts, so it carries P-1's categories.
        String same = b.post(BULK, "doit", "bulk_clone_submit", "catalog_id", "9120", "pipe_delim_item_ids", ids[1], "v_1_9102", "P-2").body();
        assertTrue(same.contains("Row 1: P-2: another item of the catalog has this primary key"), same);
        b.post(BULK, "doit", "bulk_clone_submit", "catalog_id", "9120", "pipe_delim_item_ids", ids[0], "v_1_9102", "P-9");
        String bolts = list("9112");
        assertTrue(bolts.contains("<td>P-1</td>") && bolts.contains("<td>P-9</td>"), bolts);
    }

    @Test
    void popupsListACategoryAndTheExplorerScriptTakesTheRowLimit() throws Exception {
        String[] ids = add("9111", "H-1", "1", "H-2", "2");
        // Only the ids passed in pipe_delim_item_ids come back ticked.
        String popup = b.get("/ccd_content/cat_item_list_popup.jsp?ctg_id=9120&ctr_id=9110&version_id=999999999&selected_category=9111&pipe_delim_item_ids=" + ids[1]).body();
        assertTrue(popup.contains("2 items in Hardware") && popup.contains("name=itm_chkbox value=" + ids[1] + " checked")
                && !popup.contains("value=" + ids[0] + " checked"), popup);
        String plain = b.get("/ccd_content/item_list_popup.jsp?ctg_id=9120&ctr_id=9110&cat_id=9111").body();
        assertTrue(plain.contains("2 items in category 'Store") && plain.contains("<td>H-2</td>"), plain);
        // Without a catalog and category, the popup shows no H-2 row.
        assertFalse(b.get("/ccd_content/item_list_popup.jsp?ctr_id=9110").body().contains("<td>H-2</td>"));
        assertTrue(b.get("/js/catalogExplorer.jsp").body().contains("tree.MAX_RESULT_COUNT = 200;"));
    }
}
