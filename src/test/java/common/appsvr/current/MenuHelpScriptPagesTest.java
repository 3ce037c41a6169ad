/*
 * Checks menu, help, generated-script and small utility pages, mostly by string matching on page
 * bodies from an admin Browser session. Generated scripts are also parsed with Rhino through
 * assertScript, and the document-node script is run to check how its output is escaped. Some tests
 * first insert users, roles, rights or a user setting with DBContext. Where a row or Configuration
 * value would change other requests, it is removed or reset in a finally block.
 */
package common.appsvr.current;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;
import org.mozilla.javascript.Context;

import common.db.DBContext;
import common.util.Configuration;

/** Menu pages, help pages, generated scripts and the small utility pages. */
class MenuHelpScriptPagesTest {

    /** Fails unless the text parses as JavaScript. */
    private static void assertScript(String path, String text) {
        // Rhino needs a Context entered on the current thread. compileString throws on a syntax
        // error, which fails the test, and the finally block exits the Context even then.
        Context cx = Context.enter();
        try {
            cx.compileString(text, path, 1, null);
        } finally {
            Context.exit();
        }
    }

    @Test
    void menuPageListsEachSubPageWithItsDescription() throws Exception {
        String page = Browser.admin().get("/administration/access_parent.jsp").body();
        for (String url : new String[]{"ctg_access_console", "ctg_access_prv", "ctr_access_console", "ctr_access_prv"}) {
            assertTrue(page.contains("<a href='/administration/" + url + ".jsp'>"), url);
        }
        assertTrue(page.contains("Lists the catalog access and lets you open, edit or delete them."), page);
    }

    @Test
    void menuPageLeavesOutSubPagesTheUserMayNotView() throws Exception {
        DBContext db = new DBContext();
        db.executeUpdate("insert into tsec_scu_user (scu_user_id, scu_company_id, scu_username, scu_password, scu_log_flag) values (91, 2, 'viewer', 'pw', 0)");
        db.executeUpdate("insert into tsec_rol_role (rol_role_id, rol_company_id, rol_name) values (91, 2, 'Viewer')");
        db.executeUpdate("insert into tsec_urm_user_role_map (urm_user_id, urm_role_id) values (91, 91)");
        // Role 91 may view access_parent and only one of its four sub-pages. So the menu must list
        // ctg_access_console and drop ctg_access_prv and ctr_access_console.
        db.executeUpdate("insert into tsec_rac_role_action (rac_role_id, rac_action_name) values (91, 'PAGE_OBJ_ACCESS_PARENT__view'), (91, 'PAGE_OBJ_CTG_ACCESS_CONSOLE__view')");
        db.cleanUp();
        Browser b = new Browser();
        b.post("/utils/enterLogin.jsp", "doit", "chk_login", "username", "viewer", "password", "pw", "company_code", "acme");
        String page = b.get("/administration/access_parent.jsp").body();
        assertTrue(page.contains("/administration/ctg_access_console.jsp"), page);
        assertFalse(page.contains("/administration/ctg_access_prv.jsp"), page);
        assertFalse(page.contains("/administration/ctr_access_console.jsp"), page);
    }

    @Test
    void helpPageShowsItsText() throws Exception {
        String page = Browser.admin().get("/help/home/signout_home_help.jsp").body();
        assertTrue(page.contains("How can I log out"), page);
        assertTrue(page.contains("/help/help_search.jsp"), page);
    }

    @Test
    void messageScriptDefinesItsTextsAndIsCachedOnlyWhenSet() throws Exception {
        Browser b = Browser.admin();
        HttpResponse<String> r = b.get("/js/includefiles/js/tools_js_include.jsp");
        assertTrue(r.body().contains("this.IS_EMPTY_JS = \"Is empty\";"), r.body());
        assertScript("tools_js_include", r.body());
        // With the current setting the response carries no max-age. Setting max_js_timeout to 600
        // makes the header max-age=600, must-revalidate, and the finally block puts 0 back for
        // later requests.
        assertFalse(r.headers().firstValue("Cache-Control").orElse("").contains("max-age"));
        Configuration.setValue("max_js_timeout", "600");
        try {
            r = b.get("/js/includefiles/js/tools_js_include.jsp");
            assertEquals("max-age=600, must-revalidate", r.headers().firstValue("Cache-Control").orElse(""));
        } finally {
            Configuration.setValue("max_js_timeout", "0");
        }
    }

    @Test
    void scriptLibrariesAreJavaScriptWithTheirValuesFilledIn() throws Exception {
        Browser b = Browser.admin();
        // Each generated script must parse and must contain no raw PAGE_OBJ_ token.
        for (String s : new String[]{"catalogExplorerNode", "categoryTreeExplorer", "organizationExplorer", "organizationExplorerNode",
                "LeftPaneCatalogExplorer", "menu", "module", "rightpane", "selectionsModule", "modules/docNode"}) {
            String js = b.get("/js/" + s + ".jsp").body();
            assertScript(s, js);
            assertFalse(js.contains("PAGE_OBJ_"), s);
        }
        assertTrue(b.get("/js/menu.jsp").body().contains("/ccd_content/item_data_entry.jsp"));
        assertTrue(b.get("/js/selectionsModule.jsp").body().contains("if (sel.type == 'STATIC')"));
        assertTrue(b.get("/js/rightpane.jsp").body().contains("var showLoading = false;"));
        DBContext db = new DBContext();
        // A SHOW_LOADING setting for user 1 turns showLoading to true on the next request, so the
        // value is read per request. The finally block deletes the row so the false default holds
        // again.
        db.executeUpdate("insert into tsec_ust_user_setting (ust_user_id, ust_name, ust_value) values (1, 'SHOW_LOADING', 'true')");
        db.cleanUp();
        try {
            assertTrue(b.get("/js/rightpane.jsp").body().contains("var showLoading = true;"));
        } finally {
            db.executeUpdate("delete from tsec_ust_user_setting where ust_user_id = 1");
            db.cleanUp();
        }
    }

    @Test
    void documentNodeShowsItsNameAsText() throws Exception {
        String js = Browser.admin().get("/js/modules/docNode.jsp").body();
        Context cx = Context.enter();
        try {
            // The script is evaluated after an empty TreeNode function so its references to it
            // resolve. The node gets just the type, tree container and element id that its
            // toString reads.
            Object s = cx.evaluateString(cx.initStandardObjects(), "function TreeNode() {}\n" + js
                    + "\nvar n = new DocNode('Tools & <b>Parts</b>'); n.setType('f'); n.tree = {container: {id: 0}}; n.eltId = 'e1'; n.toString();", "docNode", 1, null);
            // The ampersand and angle brackets in the node name must come out as HTML entities
            // inside the link text.
            assertTrue(String.valueOf(s).contains(">Tools &amp; &lt;b&gt;Parts&lt;/b&gt;</a>"), String.valueOf(s));
        } finally {
            Context.exit();
        }
    }

    @Test
    void utilityPagesShowTheirContent() throws Exception {
        Browser b = Browser.admin();
        // msg decodes to Deleting, then items in angle brackets, then now in double quotes. It
        // must appear as JavaScript escapes in the title script and as HTML entities in the body.
        String box = b.get("/utils/delete.jsp?msg=Deleting%20%3Citems%3E%20%22now%22").body();
        assertTrue(box.contains("document.title='Deleting \\x3Citems\\x3E \\\"now\\\"';"), box);
        assertTrue(box.contains("Deleting &lt;items&gt; &quot;now&quot; ..."), box);
        assertTrue(b.get("/utils/buttons_list.jsp").body().contains("<html"));

        DBContext db = new DBContext();
        // Users 92 and 93 join acme, company 2, and 94 joins company 1. The picker must list
        // admin, then 93, then 92, which is not id order, and leave out user 94.
        db.executeUpdate("insert into tsec_scu_user (scu_user_id, scu_company_id, scu_username, scu_first_name, scu_last_name) "
                + "values (92, 2, 'zed', 'Zoe', 'Last'), (93, 2, 'bob', 'Bea', 'First'), (94, 1, 'other', 'Otto', 'System')");
        db.cleanUp();
        String users = b.get("/utils/select_user_ids.jsp").body();
        int admin = users.indexOf("value='1|Acme Administrator'");
        int bob = users.indexOf("value='93|Bea First'");
        int zed = users.indexOf("value='92|Zoe Last'");
        assertTrue(admin > 0 && bob > admin && zed > bob, users);
        assertFalse(users.contains("Otto"), users);
    }

    /**
     * Role 88 holds no rights at all, so the picker shows the no-privilege text instead of any
     * user.
     */
    @Test
    void userPickerListsNoUsersWithoutItsViewRight() throws Exception {
        DBContext db = new DBContext();
        db.executeUpdate("insert into tsec_scu_user (scu_user_id, scu_company_id, scu_username, scu_password, scu_log_flag) values (88, 2, 'picker', 'pw', 0)");
        db.executeUpdate("insert into tsec_rol_role (rol_role_id, rol_company_id, rol_name) values (88, 2, 'Picker')");
        db.executeUpdate("insert into tsec_urm_user_role_map (urm_user_id, urm_role_id) values (88, 88)");
        db.cleanUp();
        Browser b = new Browser();
        b.post("/utils/enterLogin.jsp", "doit", "chk_login", "username", "picker", "password", "pw", "company_code", "acme");
        String page = b.get("/utils/select_user_ids.jsp").body();
        assertTrue(page.contains("You do not have privilege to access this page."), page);
        assertFalse(page.contains("Acme Administrator"), page);
    }
}
