/*
 * Checks the login flow end to end through Browser sessions. The index page points to the login
 * form, good credentials open the frame page and menus, bad ones all show one error, and sign-out
 * ends the session. Some tests seed their own user, role and rights with DBContext before logging
 * in, so that user's page rights come only from the rows they insert. One test works below the web
 * layer, building a context and listener directly and reading back the logout method written to
 * the login-times table.
 */
package common.appsvr.current;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Log in, reach the pages, sign out. */
class FrameworkTest {

    @Test
    void indexLeadsToTheLoginForm() throws Exception {
        Browser b = new Browser();
        assertTrue(b.get("/index.html").body().contains("/utils/enterLogin.jsp"));
        String form = b.get("/utils/enterLogin.jsp").body();
        assertTrue(form.contains("name=username"), form);
    }

    @Test
    void loginOpensTheMainPageAndBadLoginsShowTheError() throws Exception {
        String main = Browser.admin().get("/trigo.jsp").body();
        // rightframe is the frame that menu links target, as the top-menu test also checks.
        assertTrue(main.contains("name='rightframe'"), main);
        assertTrue(main.contains("/administration/adm_org_user.jsp"), main);

        // Each triple changes one part of the working admin, admin, acme login: a wrong password,
        // an unknown company code, and another user name in acme. All give the same message, so
        // the page does not say which part failed.
        for (String[] bad : new String[][]{{"admin", "wrong", "acme"}, {"admin", "admin", "nosuch"}, {"trigo_root", "admin", "acme"}}) {
            Browser b = new Browser();
            String page = b.post("/utils/enterLogin.jsp", "doit", "chk_login", "username", bad[0], "password", bad[1],
                    "company_code", bad[2]).body();
            assertTrue(page.contains("Invalid user name, password or company code"), page);
            // After the failed login, the same session must not reach the main page with status
            // 200.
            assertFalse(b.get("/trigo.jsp").statusCode() == 200);
        }
    }

    @Test
    void aLoginPostAfterAFailedOneForwardsLongPagesToTheKeptAddress() throws Exception {
        // Each of these pages accepts the trigo_login, password and company_code fields itself. A
        // wrong password first and then the right one on the same session must still answer 200
        // from that page.
        for (String page : new String[]{"/ccd_content/item_data_entry.jsp", "/ccd_content/selections_console.jsp", "/ccd_element/attribute_group_console.jsp",
                "/help/content/catalog_search.jsp", "/ccd_content/category_data_entry.jsp", "/ccd_report/reports.jsp"}) {
            Browser b = new Browser();
            b.post(page, "trigo_login", "admin", "password", "wrong", "company_code", "acme");
            HttpResponse<String> r = b.post(page, "trigo_login", "admin", "password", "admin", "company_code", "acme");
            assertEquals(200, r.statusCode(), page);
        }
    }

    @Test
    void menuPageListsItsSubPages() throws Exception {
        String page = Browser.admin().get("/administration/adm_org_user.jsp").body();
        assertTrue(page.contains("<a href='/administration/adm_display_users.jsp'>"), page);
        assertTrue(page.contains("<a href='/administration/access_parent.jsp'>"), page);
    }

    @Test
    void thePathsTopMenuLinkOpensTheMenusFirstPage() throws Exception {
        String page = Browser.admin().get("/administration/adm_org_user.jsp").body();
        assertTrue(page.contains("<a target=rightframe href='/ccd_docstore/adm_browse_docstore.jsp'><b><font color='#111111'>System Administrator<"), page);
    }

    @Test
    void aUserWithoutThePagesRightSeesTheNoPrivilegeText() throws Exception {
        common.db.DBContext db = new common.db.DBContext();
        // Ids 90 stay clear of the user and role ids the other test classes insert, such as 88, 91
        // to 95 and 7456.
        db.executeUpdate("insert into tsec_scu_user (scu_user_id, scu_company_id, scu_username, scu_password, scu_log_flag) values (90, 2, 'clerk', 'pw', 0)");
        db.executeUpdate("insert into tsec_rol_role (rol_role_id, rol_company_id, rol_name) values (90, 2, 'Clerk')");
        db.executeUpdate("insert into tsec_urm_user_role_map (urm_user_id, urm_role_id) values (90, 90)");
        // Role 90 holds only the view right for adm_org_user. So the menu page opens but lists
        // none of its sub-pages, and access_parent.jsp is refused.
        db.executeUpdate("insert into tsec_rac_role_action (rac_role_id, rac_action_name) values (90, 'PAGE_OBJ_ADM_ORG_USER__view')");
        db.cleanUp();
        Browser b = new Browser();
        b.post("/utils/enterLogin.jsp", "doit", "chk_login", "username", "clerk", "password", "pw", "company_code", "acme");
        b.get("/ccd_content/select_diff_type.jsp"); // refused: its refusal holds for its own request only
        String menu = b.get("/administration/adm_org_user.jsp").body();
        assertFalse(menu.contains("You do not have privilege"), menu);
        assertFalse(menu.contains("adm_display_users.jsp"), menu);
        assertTrue(b.get("/administration/access_parent.jsp").body().contains("You do not have privilege to access this page."));
    }

    /**
     * Binds and then unbinds the listener with no sign-out in between. The newest login-times row,
     * taken by descending session id, must record T as its logout method.
     */
    @Test
    void aSessionThatEndsWithoutSignOutIsRecordedAsTimedOut() throws Exception {
        Browser.start();
        common.context.AustinContext ctx = new common.context.AustinContext();
        // The context is validated with the admin credentials before the listener is built around
        // it.
        ctx.getSecurityContext().validate("admin", "admin", "acme");
        common.security.LoginLogoutListener listener = new common.security.LoginLogoutListener(ctx);
        listener.valueBound(null);
        listener.valueUnbound(null);
        String[][] last = ctx.getDBContext().executeQuery("select lot_logout_method from tsec_lot_login_times order by lot_session_id desc");
        ctx.getDBContext().cleanUp();
        assertEquals("T", last[0][0]);
    }

    @Test
    void noPrivilegePageShowsItsText() throws Exception {
        assertTrue(Browser.admin().get("/utils/noPrivilege.jsp").body().contains("You do not have privilege to access this page."));
    }

    /**
     * Logs in and out twice on the same Browser object, so sign-out must still work after a
     * re-login in that session.
     */
    @Test
    void signOutEndsTheSessionEveryTime() throws Exception {
        Browser b = new Browser();
        for (int i = 0; i < 2; i++) {
            b.post("/utils/enterLogin.jsp", "doit", "chk_login", "username", "admin", "password", "admin", "company_code", "acme");
            assertTrue(b.get("/administration/adm_org_user.jsp").body().contains("adm_display_users.jsp"));
            HttpResponse<String> out = b.get("/utils/signout.jsp");
            // Sign-out answers with a 302 redirect to /index.html rather than a page. After it,
            // the menu page shows the login form again instead of its links.
            assertEquals(302, out.statusCode());
            assertEquals("/index.html", out.headers().firstValue("Location").orElse(""));
            String after = b.get("/administration/adm_org_user.jsp").body();
            assertFalse(after.contains("adm_display_users.jsp"));
            assertTrue(after.contains("chk_login"), after);
        }
    }
}
