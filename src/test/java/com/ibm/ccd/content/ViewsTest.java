/*
 * Drives the hierarchy view pages through HTTP sessions and checks each outcome by reading the
 * tables directly. A fixture run once before the tests inserts tree 8210 and collections
 * 8201–8203. newView walks the four-step view wizard on that tree, and each test then finds its
 * view's id by name with query. Each test uses its own view name (Buyers, Sellers, Tabbed), so
 * these lookups match a single row. The tab test reaches the tab page only through tabs, which
 * posts with the class's shared admin session.
 */
package com.ibm.ccd.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import common.appsvr.current.Browser;
import common.db.DBContext;

/** Hierarchy views with their attribute collections and permissions, and the tabs of a view (ids 8200-8249). */
class ViewsTest {
    /**
     * Admin session set once in fixtures and used only by tabs; tests that need a separate login
     * create their own Browser.
     */
    private static Browser b;

    /**
     * Runs once before any test, so every test can rely on the tree and the three collections; all
     * rows go to company 2, the company whose rows the admin pages show.
     */
    @BeforeAll
    static void fixtures() throws Exception {
        b = Browser.admin();
        DBContext db = new DBContext();
        // Notes8203 is never added to a view, so the tab test can check that a collection outside
        // the view is neither offered nor accepted.
        for (String sql : new String[] {
            "insert into tctg_ctr_category_tree (ctr_id, ctr_company_id, ctr_name) values (8210, 2, 'Shelf8210')",
            "insert into tctg_agr_attr_group (agr_id, agr_company_id, agr_name) values (8201, 2, 'Dims8201')",
            "insert into tctg_agr_attr_group (agr_id, agr_company_id, agr_name) values (8202, 2, 'Prices8202')",
            "insert into tctg_agr_attr_group (agr_id, agr_company_id, agr_name) values (8203, 2, 'Notes8203')"}) {
            db.executeUpdate(sql);
        }
        // Releases the context once all four inserts have run.
        db.cleanUp();
    }

    /**
     * Flattens a result so a whole result compares with one assertEquals: columns are joined by
     * "|" and each row ends with ";". Rows (8202, V) and (8201, E) give "8202|V;8201|E;", and no
     * rows give "". Callers that strip ";" to get one id need exactly one matching row.
     */
    private static String query(String sql) throws Exception {
        DBContext db = new DBContext();
        try {
            String[][] r = db.executeQuery(sql);
            StringBuilder sb = new StringBuilder();
            for (String[] row : r) {
                sb.append(String.join("|", row)).append(';');
            }
            return sb.toString();
        } finally {
            db.cleanUp();
        }
    }

    /** Runs the wizard to a new view of Shelf8210 named name and saves its category edit collections. */
    private static String newView(Browser w, String name, String attribs, String perms) throws Exception {
        // Step 1 selects tree 8210, and the page must offer "(New view)" before the wizard can go
        // on.
        assertTrue(w.post("/administration/ctr_view.jsp", "sbm_sequence", "1", "select_ctr_id", "8210", "doit", "select_ctr").body()
                .contains("(New view)"));
        // Step 2 with view id -1 asks for a new view, and the next page must hold the name field
        // sa_name.
        assertTrue(w.post("/administration/ctr_view.jsp", "sbm_sequence", "2", "ctr_view_id", "-1", "doit", "new").body().contains("sa_name"));
        String editors = w.post("/administration/ctr_view.jsp", "sbm_sequence", "3", "sa_name", name, "doit", "select_string").body();
        // The editor page must hold the category edit list and offer the fixture collection
        // Dims8201, or the save below would have nothing to pick.
        assertTrue(editors.contains("CATEGORY_EDIT_userList") && editors.contains("Dims8201"), editors);
        // attribs and perms are parallel comma lists: "8202,8201" with "V,E" pairs 8202 with V and
        // 8201 with E. The body comes back unchecked, so each caller asserts the outcome it
        // expects.
        return w.post("/administration/ctr_view.jsp", "doit", "ctr_view_save", "sequence", "4", "CATEGORY_EDIT_attribs", attribs,
                "CATEGORY_EDIT_permissions", perms).body();
    }

    @Test
    void hierarchyViewIsCreatedEditedAndDeleted() throws Exception {
        Browser w = Browser.admin();
        String saved = newView(w, "Buyers", "8202,8201", "V,E");
        assertTrue(saved.contains("Hierarchy view successfully updated"), saved);
        // Stripping ";" leaves the bare id because only one view is named Buyers.
        String id = query("select cvw_id from tctg_cvw_ctg_view where cvw_name = 'Buyers'").replace(";", "");
        // Ordering by cva_order proves the posted order, 8202 before 8201, is kept rather than
        // sorted by id; the CATEGORY_EDIT rows are read from sub view 2.
        assertEquals("8202|V;8201|E;", query("select cva_attr_group_id, cva_permission from tctg_cva_ctg_view_attr_group where cva_view_id = "
                + id + " and cva_sub_view = 2 order by cva_order"));

        // Reopens the saved view at step 3 by tree name, view name and id.
        String edit = w.post("/administration/ctr_view.jsp", "doit", "edit_view", "sequence", "3", "category_tree_name", "Shelf8210",
                "viewname", "Buyers", "viewid", id).body();
        // The list keeps the saved order. Prices8202, saved with V, carries "(V)", while Dims8201,
        // saved with E, carries no marker.
        assertTrue(edit.contains("name='CATEGORY_EDIT_userList' size=10 multiple><option value=\"8202\">Prices8202 (V)</option><option value=\"8201\">Dims8201</option>"), edit);

        String deleted = w.post("/administration/ctr_view.jsp", "doit", "delete_view", "category_tree_name", "Shelf8210", "viewid", id).body();
        assertTrue(deleted.contains("Hierarchy view successfully deleted"), deleted);
        // query returns "" when no row matches, which shows the view row is gone.
        assertEquals("", query("select cvw_id from tctg_cvw_ctg_view where cvw_id = " + id));
    }

    @Test
    void onlyARoleWithTheViewEditRightDeletesAView() throws Exception {
        DBContext db = new DBContext();
        // Creates two users, u8221 and u8222, each with its own role of the same id, and gives
        // both roles the page's view right.
        for (int id = 8221; id <= 8222; id++) {
            db.executeUpdate("insert into tsec_scu_user (scu_user_id, scu_company_id, scu_username, scu_password, scu_log_flag) values (?, 2, ?, 'pw', 0)", id, "u" + id);
            db.executeUpdate("insert into tsec_rol_role (rol_role_id, rol_company_id, rol_name) values (?, 2, ?)", id, "r" + id);
            db.executeUpdate("insert into tsec_urm_user_role_map (urm_user_id, urm_role_id) values (?, ?)", id, id);
            db.executeUpdate("insert into tsec_rac_role_action (rac_role_id, rac_action_name) values (?, 'PAGE_OBJ_CTR_VIEW__view')", id);
        }
        // Only role 8222 also gets the right to edit hierarchy views, so this is the one
        // difference between the two users.
        db.executeUpdate("insert into tsec_rac_role_action (rac_role_id, rac_action_name) values (8222, 'Hierarchy__edit_hierarchy_views')");
        db.cleanUp();
        Browser viewer = new Browser();
        // Logs in through the login page instead of Browser.admin, so the session carries only
        // this user's roles.
        viewer.post("/utils/enterLogin.jsp", "doit", "chk_login", "username", "u8221", "password", "pw", "company_code", "acme");
        Browser editor = new Browser();
        editor.post("/utils/enterLogin.jsp", "doit", "chk_login", "username", "u8222", "password", "pw", "company_code", "acme");
        // The editor builds the view with the same wizard, so the edit right is enough to save
        // one.
        assertTrue(newView(editor, "Sellers", "8201", "E").contains("Hierarchy view successfully updated"));
        String id = query("select cvw_id from tctg_cvw_ctg_view where cvw_name = 'Sellers'").replace(";", "");

        // One request array serves both users, so only the session differs between the two
        // deletes.
        String[] delete = {"doit", "delete_view", "category_tree_name", "Shelf8210", "viewid", id};
        assertTrue(viewer.post("/administration/ctr_view.jsp", delete).body().contains("No privilege to perform operation"));
        // The refused delete must leave the row in place; query gives the id followed by ";".
        assertEquals(id + ";", query("select cvw_id from tctg_cvw_ctg_view where cvw_id = " + id));
        assertTrue(editor.post("/administration/ctr_view.jsp", delete).body().contains("Hierarchy view successfully deleted"));
    }

    /**
     * Posts to the tab page for tree 8210, the given view and sub view 2. The caller's name-value
     * pairs go after the eight fixed entries, so tabs(v, "doit", "new") sends ten values, the last
     * pair being doit=new.
     */
    private static String tabs(String view, String... nameValues) throws Exception {
        // The eight extra slots hold the four fixed name-value pairs.
        String[] all = new String[nameValues.length + 8];
        System.arraycopy(new String[] {"container_type", "CATEGORY_TREE", "container_id", "8210", "ctg_view_id", view, "ctg_sub_view_id", "2"}, 0, all, 0, 8);
        System.arraycopy(nameValues, 0, all, 8, nameValues.length);
        return b.post("/administration/ctg_tab_view.jsp", all).body();
    }

    @Test
    void tabsAreAddedRenamedReorderedAndDeleted() throws Exception {
        // The view holds 8201 and 8202, both with E; Notes8203 stays outside it.
        assertTrue(newView(Browser.admin(), "Tabbed", "8201,8202", "E,E").contains("successfully updated"));
        String view = query("select cvw_id from tctg_cvw_ctg_view where cvw_name = 'Tabbed'").replace(";", "");

        String form = tabs(view, "doit", "new");
        // The new-tab form offers collections by name and only those the view holds.
        assertTrue(form.contains("<option value=\"Dims8201\">") && !form.contains("Notes8203"), form);
        // Commit submits as the form's submit button would, so prepareForSubmit fills selected_attribs
        assertTrue(form.contains("onclick='document.forms[\"submit_tab_form\"].requestSubmit(); return false;'"), form);
        // tab_id -1 creates a tab, and selected_attribs names collections rather than giving their
        // ids.
        assertTrue(tabs(view, "doit", "save", "tab_id", "-1", "tab_name", "Size", "selected_attribs", "Dims8201").contains("Tab save success"));
        assertTrue(tabs(view, "doit", "save", "tab_id", "-1", "tab_name", "Money", "selected_attribs", "Prices8202,Dims8201").contains("Tab save success"));
        // Tab ids are read back by their unique names, in the same way as view ids.
        String size = query("select etp_tab_id from tctg_etp_entry_tabbed_pane where etp_tab_name = 'Size'").replace(";", "");
        String money = query("select etp_tab_id from tctg_etp_entry_tabbed_pane where etp_tab_name = 'Money'").replace(";", "");

        // Money was added after Size, so moving it up must put it first.
        assertTrue(tabs(view, "doit", "up", "tab_id", money).contains("Tab reorder success"));
        // An existing tab_id renames Size to Sizes in place instead of adding a tab.
        assertTrue(tabs(view, "doit", "save", "tab_id", size, "tab_name", "Sizes", "selected_attribs", "Dims8201").contains("Tab save success"));
        // An unknown doit value just renders the tab list, which the next check reads.
        String list = tabs(view, "doit", "noop");
        assertTrue(list.indexOf(">Money</a>") < list.indexOf(">Sizes</a>") && list.contains("Prices8202"), list);
        // The tab keeps the posted order "Prices8202,Dims8201", stored as ids 8202 then 8201.
        assertEquals("8202;8201;", query("select tpa_attr_group_id from tctg_tpa_tabbed_pane_attr where tpa_tab_id = " + money + " order by tpa_order"));

        // an empty name, or a collection the view does not have, is refused and changes nothing
        assertTrue(tabs(view, "doit", "save", "tab_id", money, "tab_name", "", "selected_attribs", "Dims8201").contains("Error saving tab"));
        assertTrue(tabs(view, "doit", "save", "tab_id", money, "tab_name", "M", "selected_attribs", "Notes8203").contains("Error saving tab"));
        // Both refused saves left the name Money unchanged.
        assertEquals("Money;", query("select etp_tab_name from tctg_etp_entry_tabbed_pane where etp_tab_id = " + money));

        assertTrue(tabs(view, "doit", "delete", "tab_id", money).contains("Tab delete success"));
        // Sizes, which came second after the move, is now the only tab and its order reads 0.
        assertEquals("Sizes|0;", query("select etp_tab_name, etp_order from tctg_etp_entry_tabbed_pane where etp_view_id = " + view));
    }
}
