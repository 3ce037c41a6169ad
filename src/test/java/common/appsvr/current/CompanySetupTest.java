/*
 * Drives the company setup pages through a logged-in Browser against a company seeded only for
 * this class, and checks what each page shows after its forms are posted. A one-time setup inserts
 * company 95, an all-rights role, a user, the user-role link and an organization tree with one
 * category that the user belongs to. beta() then opens a fresh session for that user in each test.
 * So every test reads and writes the same seeded rows while keeping its own login.
 */
package common.appsvr.current;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import common.db.DBContext;

/** Company setup pages: locales and currency symbols, calendar event types, usage details. */
class CompanySetupTest {
    /** Company 95 (beta) with its administrator (user 95, role 95), so that acme stays as seeded. */
    @BeforeAll
    static void company() throws Exception {
        Browser.start();
        DBContext db = new DBContext();
        // The inserts follow their references: the company first, then the role and user of
        // company 95, then the map that joins user 95 to role 95.
        db.executeUpdate("insert into tsec_cmp_company (cmp_company_id, cmp_company_code, cmp_company_name) values (95, 'beta', 'Beta')");
        db.executeUpdate("insert into tsec_rol_role (rol_role_id, rol_company_id, rol_name, rol_all_rights) values (95, 95, 'Admin', 'Y')");
        db.executeUpdate("insert into tsec_scu_user (scu_user_id, scu_company_id, scu_username, scu_password) values (95, 95, 'boss', 'pw')");
        db.executeUpdate("insert into tsec_urm_user_role_map (urm_user_id, urm_role_id) values (95, 95)");
        // Tree 96 and category 97 give user 95 an organization, which the delete screen of
        // user_view.jsp later shows as the Org and Sales row.
        db.executeUpdate("insert into tctg_ctr_category_tree (ctr_id, ctr_company_id, ctr_name) values (96, 95, 'Org')");
        db.executeUpdate("insert into tctg_cat_category (cat_id, cat_company_id, cat_tree_id, cat_name) values (97, 95, 96, 'Sales')");
        db.executeUpdate("insert into tsec_uor_user_organization (uor_user_id, uor_tree_id, uor_organization_id) values (95, 96, 97)");
        db.cleanUp();
    }

    /**
     * Posts the login form with the beta credentials. The response is not checked, so a failed
     * login shows up only in the later page assertions.
     */
    static Browser beta() throws Exception {
        Browser b = new Browser();
        b.post("/utils/enterLogin.jsp", "doit", "chk_login", "username", "boss", "password", "pw", "company_code", "beta");
        return b;
    }

    /**
     * Posts locales and one new currency at a time. The second post sends no company_locales at
     * all, yet fr_FR and ja_JP stay selected, so a post without locales keeps the saved ones while
     * still adding USD.
     */
    @Test
    void companyAttributesSaveLocalesAndKeepTheCurrencyOfALocale() throws Exception {
        Browser b = beta();
        String url = "/administration/company_attributes.jsp";
        // The seeded company starts with en_US selected, before any post changes it.
        assertTrue(b.get(url).body().contains("<option value='en_US' selected>"));
        b.post(url, "doit", "submit_changes", "company_locales", "fr_FR", "company_locales", "ja_JP", "new_ccy_code", "EUR", "new_ccy_symbol", "€");
        String page = b.post(url, "doit", "submit_changes", "new_ccy_code", "USD", "new_ccy_symbol", "$").body();
        assertTrue(page.contains("Attributes saved successfully"), page);
        assertTrue(page.contains("<option value='fr_FR' selected>") && page.contains("<option value='ja_JP' selected>"), page);
        assertFalse(page.contains("<option value='en_US' selected>"), page);
        assertTrue(page.contains("name='ccy_symbol_EUR' value=\"€\"") && page.contains("name='ccy_symbol_USD' value=\"$\""), page);
        // Deletes both currencies while changing the EUR symbol to E. EUR is refused as in use,
        // and its symbol stays the euro sign, so the refused currency also keeps its old symbol;
        // USD is removed and its field disappears.
        page = b.post(url, "doit", "submit_changes", "ccy_delete", "EUR", "ccy_delete", "USD", "ccy_symbol_EUR", "E").body();
        assertTrue(page.contains("The currency EUR could not be deleted because it is in use."), page);
        assertTrue(page.contains("name='ccy_symbol_EUR' value=\"€\""), page);
        assertFalse(page.contains("ccy_symbol_USD"), page);
    }

    /**
     * Saves two event types, then only one, and reloads the page to see just the latter ticked. A
     * post naming an unknown type reports a problem and leaves the saved selection as it was.
     */
    @Test
    void calendarPreferenceShowsTheSavedEventTypesTicked() throws Exception {
        Browser b = beta();
        String url = "/administration/cal_company_preference.jsp";
        b.post(url, "doit", "submit_pref", "dso_events", "DATA_SOURCE_ADDED", "dso_events", "DATA_SOURCE_MODIFIED");
        String page = b.post(url, "doit", "submit_pref", "dso_events", "DATA_SOURCE_ADDED").body();
        assertTrue(page.contains("Events selection saved"), page);
        page = b.get(url).body();
        // Unticked types render without the checked attribute, so the bare DATA_SOURCE_MODIFIED
        // value proves the second save cleared it.
        assertTrue(page.contains("value=DATA_SOURCE_ADDED checked>") && page.contains("value=DATA_SOURCE_MODIFIED>"), page);
        assertTrue(page.contains("Select all Data source events"), page);
        assertTrue(b.post(url, "doit", "submit_pref", "dso_events", "NO_SUCH_EVENT").body().contains("Problem selecting events"));
        assertTrue(b.get(url).body().contains("value=DATA_SOURCE_ADDED checked>"));
    }

    @Test
    void usageDetailsListTheEventsOfOneKind() throws Exception {
        Browser b = beta();
        // Visiting the menu page first gives the PAGES listing an entry to show for this session.
        b.get("/administration/adm_org_user.jsp");
        String sessions = b.get("/administration/usg_dtls.jsp?company=beta&usage=Sessions").body();
        assertTrue(sessions.contains("&nbsp; Login &nbsp;</td><td>&nbsp; boss&nbsp; </td>"), sessions);
        assertFalse(sessions.contains("Page view"), sessions);
        assertTrue(sessions.contains("name=usage value='Sessions'><a href='#'"), sessions); // the back link is not swallowed
        // The company is picked by code in the Sessions request and by id here; both name company
        // 95, while an unknown code lists no page views.
        String pages = b.get("/administration/usg_dtls.jsp?cmpid=95&usage=PAGES").body();
        assertTrue(pages.contains("&nbsp; Page view &nbsp;") && pages.contains("Security&nbsp;"), pages);
        assertFalse(b.get("/administration/usg_dtls.jsp?company=nosuch&usage=PAGES").body().contains("Page view"));
    }

    /**
     * Without parameters user_view.jsp opens the logged-in user's own profile, with an editable
     * name, a password field and role 95 ticked. The delete_user mode shows the same user
     * read-only with the organization row. A new_user request for the absent organization 4242
     * reports that it may be deleted.
     */
    @Test
    void userViewShowsTheProfileRolesAndTheDeleteScreen() throws Exception {
        Browser b = beta();
        String own = b.get("/administration/user_view.jsp").body();
        assertTrue(own.contains("<input name=user_name value=\"boss\" size=40>") && own.contains("name=new_password"), own);
        assertTrue(own.contains("<input type=checkbox name=role_stat value=95 checked>"), own);
        String del = b.get("/administration/user_view.jsp?doit=delete_user&userIDField=95").body();
        assertTrue(del.contains("<td>User name</td><td>boss</td>") && !del.contains("name=new_password"), del);
        assertTrue(del.contains("<tr><td>Org</td><td>Sales</td></tr>"), del);
        String bad = b.get("/administration/user_view.jsp?doit=new_user&organization_id=4242&organization_tree_id=1").body();
        assertTrue(bad.contains("Organization may be deleted"), bad);
    }
}
