/*
 * Tests the static selection editor wizard, the selection preview and the item actions it offers,
 * and a catalog's log activity pages, through an admin Browser session. Fixtures give catalog
 * Tools with five items. HAMMER is under Hand tools, SAW is under its child Saws and DRILL is
 * under Power tools, while TAPE and DIE have no category. Editor responses are turned into
 * previews by previewOf, which reads the selection id from the page. Preview actions are replayed
 * by actionForm, which copies the page's own action form. Most checks test which item keys appear
 * in the preview.
 */
package com.ibm.ccd.content;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import common.appsvr.current.Browser;
import common.db.DBContext;

/** The static selection editor, the selection preview and a catalog's log activity (ids 9600-9699). */
class SelectionEditorTest {
    private static final String EDITOR = "/ccd_content/cat_browse_select.jsp";
    private static final String PREVIEW = "/ccd_content/cat_preview_select.jsp";
    private static Browser b;

    @BeforeAll
    static void fixtures() throws Exception {
        b = Browser.admin();
        DBContext db = new DBContext();
        for (String sql : new String[] {
            "insert into tctg_spc_specification values (9601, 2, 'Tool spec')",
            "insert into tctg_sat_spec_attribute values (9601, 'PRIMARY_KEY_PATH', 'Tool spec/code')",
            "insert into tctg_nod_node (nod_id, nod_company_id, nod_spec_id, nod_name, nod_path, nod_type, nod_order) values (9602, 2, 9601, 'code', 'Tool spec/code', 'STRING', 1)",
            "insert into tctg_ctr_category_tree (ctr_id, ctr_company_id, ctr_name) values (9610, 2, 'Workshop')",
            "insert into tctg_cat_category (cat_id, cat_company_id, cat_tree_id, cat_parent_id, cat_name) values (9612, 2, 9610, null, 'Hand tools'), "
                + "(9613, 2, 9610, 9612, 'Saws'), (9614, 2, 9610, null, 'Power tools')",
            "insert into tctg_ctg_catalog (ctg_id, ctg_company_id, ctg_name, ctg_spec_id, ctg_ctr_id) values (9620, 2, 'Tools', 9601, 9610)",
            "insert into tctg_itm_item (itm_id, itm_company_id, itm_container_id, itm_primary_key) values (9621, 2, 9620, 'HAMMER'), "
                + "(9622, 2, 9620, 'SAW'), (9623, 2, 9620, 'DRILL'), (9624, 2, 9620, 'TAPE'), (9625, 2, 9620, 'DIE')",
            "insert into tctg_ita_item_attributes (ita_company_id, ita_catalog_id, ita_item_id, ita_node_id, ita_value) values (2, 9620, 9621, 9602, 'HAMMER'), "
                + "(2, 9620, 9622, 9602, 'SAW'), (2, 9620, 9623, 9602, 'DRILL'), (2, 9620, 9624, 9602, 'TAPE'), (2, 9620, 9625, 9602, 'DIE')",
            "insert into tctg_icm_item_category_map (icm_company_id, icm_catalog_id, icm_category_tree_id, icm_item_id, icm_category_id) values "
                + "(2, 9620, 9610, 9621, 9612), (2, 9620, 9610, 9622, 9613), (2, 9620, 9610, 9623, 9614)"}) {
            db.executeUpdate(sql);
        }
        db.cleanUp();
    }

    private static String previewOf(String editorPage) throws Exception {
        // Finds the first single-quoted numeric selection_id field on the page.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=selection_id value='(\\d+)'").matcher(editorPage);
        // Fails with the whole page as the message when the editor returned no selection.
        assertTrue(m.find(), editorPage);
        return b.post(PREVIEW, "selection_id", m.group(1)).body();
    }

    /** The fields of the page's action_items_form as its script posts them, with the action's values filled in. */
    private static String[] actionForm(String page, String... action) {
        java.util.List<String> f = new java.util.ArrayList<>();
        // Captures each field name and its value, with or without double quotes; a quoted value is
        // cut at the next quote or >.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"?(\\w+)\"? value=\"?([^\">]*)")
                .matcher(page.substring(page.indexOf("<form name=action_items_form")).split("</form>")[0]);
        while (m.find()) {
            // Name and value are added in turn, so each name's value sits at the next index.
            f.addAll(java.util.List.of(m.group(1), m.group(2)));
        }
        for (int i = 0; i < action.length; i += 2) {
            // Overwrites the value after the first entry equal to the given name. Each action name
            // must already be a field of the form; for example, action_doit set to rm_items
            // replaces that field's value.
            f.set(f.indexOf(action[i]) + 1, action[i + 1]);
        }
        return f.toArray(new String[0]);
    }

    @Test
    void hierarchyNamesAreShownAsTextInTheDropDown() throws Exception {
        DBContext db = new DBContext();
        // The name holds &, < and >, which the drop-down must escape.
        db.executeUpdate("insert into tctg_ctr_category_tree (ctr_id, ctr_company_id, ctr_name) values (9616, 2, 'Nuts & <bolts>')");
        db.cleanUp();
        // A separate session keeps this wizard's steps from mixing with those of the shared
        // session b.
        Browser w = Browser.admin();
        w.post(EDITOR, "sbm_sequence", "1", "select_ctg_id", "9620");
        w.post(EDITOR, "sbm_sequence", "2", "ctg_version_id", "999999999");
        String page = w.post(EDITOR, "sbm_sequence", "3", "obg_id", "1").body();
        assertTrue(page.contains(">Nuts &amp; &lt;bolts&gt;</option>"), page);
    }

    @Test
    void wizardThenSubTreeThenSingleItemThenEmptied() throws Exception {
        b.post(EDITOR, "sbm_sequence", "1", "select_ctg_id", "9620");
        b.post(EDITOR, "sbm_sequence", "2", "ctg_version_id", "999999999");
        assertTrue(b.post(EDITOR, "sbm_sequence", "3", "obg_id", "1").body().contains("select_ctr_id"));
        // Step 4 lists the chosen hierarchy's categories, with names URL-encoded, so Power tools
        // appears with %20.
        assertTrue(b.post(EDITOR, "sbm_sequence", "4", "select_ctr_id", "9610", "doit", "select_ctr").body().contains("Power%20tools"));
        // A selection id of -1 starts a new selection. Taking Hand tools recursively also brings
        // in SAW from its child Saws, but not DRILL from Power tools.
        String page = b.post(EDITOR, "doit", "get_recursive", "cat_id", "9612", "recursive_category_selection", "on", "selection_name", "Kit 9630",
                "selection_id", "-1", "sequence", "5").body();
        String preview = previewOf(page);
        assertTrue(preview.contains("HAMMER") && preview.contains("SAW") && !preview.contains("DRILL"), preview);
        // Adds TAPE, which has no category, by id; the list starts with a pipe like other
        // pipe-joined id lists.
        page = b.post(EDITOR, "doit", "save", "action", "none", "cat_id", "-3", "added_item_ids", "|9624", "removed_item_ids", "",
                "selection_name", "Kit 9630", "sequence", "5").body();
        assertTrue(previewOf(page).contains("TAPE"));
        // Clearing leaves the named selection with no items, so its preview reports none found.
        page = b.post(EDITOR, "doit", "clear_selection", "selection_name", "Kit 9630", "sequence", "5").body();
        assertTrue(previewOf(page).contains("No items found"));
    }

    @Test
    void newSelectionFromItemsRefusesATakenName() throws Exception {
        // Starts a selection from HAMMER and DRILL chosen by id.
        String page = b.post(EDITOR, "doit", "new", "catalog_id", "9620", "version_id", "999999999", "category_tree_id", "9610",
                "selected_item_ids", "9621|9623").body();
        String preview = previewOf(page);
        assertTrue(preview.contains("DRILL") && !preview.contains("TAPE"), preview);
        b.post(EDITOR, "doit", "save", "action", "none", "cat_id", "-1", "selection_name", "Taken 9631", "sequence", "5");
        b.post(EDITOR, "doit", "new", "catalog_id", "9620", "version_id", "999999999", "category_tree_id", "9610", "selected_item_ids", "9622");
        // The second selection, holding SAW, is refused because its name matches the one saved
        // above.
        String clash = b.post(EDITOR, "doit", "save", "action", "none", "cat_id", "-1", "selection_name", "Taken 9631", "sequence", "5").body();
        assertTrue(clash.contains("A selection named Taken 9631 already exists"), clash);
        // A preview by catalog alone lists TAPE even though no selection holds it.
        assertTrue(b.post(PREVIEW, "catalog_id", "9620").body().contains("TAPE"));
    }

    @Test
    void unassignedItemsJoinASelection() throws Exception {
        b.post(EDITOR, "doit", "new", "catalog_id", "9620", "version_id", "999999999", "category_tree_id", "9610", "selected_item_ids", "9621");
        // Saving with action add and cat_id -3 adds the uncategorized TAPE to HAMMER, without SAW.
        String page = b.post(EDITOR, "doit", "save", "action", "add", "cat_id", "-3", "selection_name", "Loose 9632", "sequence", "5").body();
        String preview = previewOf(page);
        assertTrue(preview.contains("TAPE") && preview.contains("HAMMER") && !preview.contains("SAW"), preview);
    }

    @Test
    void previewRunsItemActionsAndListsADynamicSelection() throws Exception {
        DBContext db = new DBContext();
        // A dynamic rule on the code node: STARTS_WITH d matches DRILL and DIE but not HAMMER, SAW
        // or TAPE.
        db.executeUpdate("insert into tctg_sel_selection (sel_id, sel_company_id, sel_name, sel_type, sel_catalog_id, sel_version_id, sel_category_tree_id, "
                + "sel_object_group_id, sel_rule) values (9650, 2, 'Rule 9650', 'DYNAMIC', 9620, 999999999, 9610, 1, '9602||STARTS_WITH|STRING|d')");
        db.cleanUp();
        String page = b.post(PREVIEW, "selection_id", "9650").body();
        assertTrue(page.contains("DRILL") && !page.contains("HAMMER"), page);
        // Each action form is rebuilt from the latest page, so its hidden fields describe the
        // current preview. Here DIE is removed from the selection.
        page = b.post(PREVIEW, actionForm(page, "action_doit", "rm_items", "pipe_delim_item_ids", "9625")).body();
        assertTrue(page.contains("1 item(s) removed.") && !page.contains("DIE"), page);
        // Copies DRILL into Hand tools.
        page = b.post(PREVIEW, actionForm(page, "action_doit", "cp_items", "pipe_delim_item_ids", "9623", "category_id_list", "9612")).body();
        assertTrue(page.contains("1 item(s) copied."), page);
    }

    @Test
    void logActivityCountsAndListsTheDaysEntries() throws Exception {
        String detail = "/ccd_content/user_defined_logs_detail.jsp";
        // A running log keeps every entry, which the count of three below depends on.
        b.post(detail, "doit", "save_new", "udl_name", "Repairs 9640", "udl_container_id", "9620", "udl_container_type", "CATALOG", "udl_running_log", "true");
        DBContext db = new DBContext();
        String logId = db.executeQuery("select udl_id from tctg_udl_user_defined_log where udl_name = 'Repairs 9640'")[0][0];
        db.cleanUp();
        // Logs HAMMER twice and SAW once, giving three entries over two items.
        for (String item : new String[] {"9621", "9622", "9621"}) {
            b.post("/ccd_content/user_defined_logs_for_entry.jsp", "doit", "add", "udl_id", logId, "udl_container_id", "9620",
                    "udl_container_type", "CATALOG", "entry_id", item, "entry_type", "ITEM", "entry_log", "checked");
        }
        String page = "/ccd_content/cat_user_defined_logs.jsp";
        // Formats today in the pattern that the page asks for.
        String today = new SimpleDateFormat("MM-dd-yyyy").format(new Date());
        b.get(page + "?catalog_id=9620");
        // A month and day outside their ranges are refused with a format hint.
        assertTrue(b.post(page, "sbm_sequence", "2", "date_One", "31-31-2020").body().contains("type a date as MM-dd-yyyy"));
        b.post(page, "sbm_sequence", "2", "date_One", today);
        String summary = b.post(page, "sbm_sequence", "3", "date_Two", today).body();
        // Stripping tags and collapsing whitespace puts the log name next to its entry count of 3.
        assertTrue(summary.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").contains("Repairs 9640 3"), summary);
        // Lists the log's items: HAMMER and SAW appear, while DRILL, which has no entry, does not.
        String items = b.post(page, "sequence", "4", "logId", logId).body();
        assertTrue(items.contains("HAMMER") && items.contains("SAW") && !items.contains("DRILL"), items);
    }
}
