/*
 * Tests the spec pages by posting spec XML with enter and building small specs with spec. The
 * tests check import and refusal, a user who lacks the entry page's right, the console's type and
 * letter filters and its delete, the spec choosers, and the cache page for specs, lookup tables,
 * roles and access decisions. Specs are created by name and found again by scraping pages, so each
 * test uses its own names.
 */
package com.ibm.ccd.element;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import common.appsvr.current.Browser;
import common.db.DBContext;

/** Specs: import posted XML, the console, the choosers and the spec cache. */
class SpecsTest {

    /**
     * Returns the response unchecked, so each caller asserts success or refusal itself.
     */
    private static String enter(Browser b, String xml) throws Exception {
        return b.post("/ccd_content/enter_spec_to_db.jsp", "xml", xml).body();
    }

    /**
     * Gives the same text for the same name and type, so a stored copy can be compared with a
     * fresh call.
     */
    private static String spec(String name, String type) {
        return "<spec name=\"" + name + "\"><property name=\"TYPE\" value=\"" + type + "\"/>"
                + "<node name=\"dims\" type=\"GROUPING\"><node name=\"width\" type=\"NUMBER\"/></node></spec>";
    }

    @Test
    void postedSpecXmlIsImportedAndBrokenXmlIsRefused() throws Exception {
        Browser b = Browser.admin();
        // A successful import answers with a script calling opener.sendComplete().
        assertTrue(enter(b, spec("Tent", "PRIMARY_SPEC")).contains("opener.sendComplete()"));
        assertTrue(enter(b, "<spec name='x'").contains("error importing the spec"));
        // Well-formed XML with an unknown TYPE is refused like unparsable XML.
        assertTrue(enter(b, spec("Bad", "NO_SUCH_TYPE")).contains("error importing the spec"));
        // the same name again replaces the spec instead of adding a second one
        enter(b, spec("Tent", "PRIMARY_SPEC"));
        String console = b.get("/ccd_content/specs_console.jsp").body();
        // indexOf equal to lastIndexOf allows at most one Tent row, and contains requires one, so
        // there is exactly one.
        assertTrue(console.indexOf("<td>Tent</td>") == console.lastIndexOf("<td>Tent</td>") && console.contains("<td>Tent</td>"), console);
        assertFalse(console.contains("<td>Bad</td>"));
        // the system company's user gets a link to the stored XML file
        Browser sys = Browser.systemAdmin();
        // Cuts the created_files link out of the system admin's response; the file it serves must
        // equal the posted XML.
        String link = enter(sys, spec("Pole", "PRIMARY_SPEC")).replaceAll("(?s).*<a href=\"(/created_files/spec_xml/[^\"]+)\".*", "$1");
        assertEquals(spec("Pole", "PRIMARY_SPEC"), sys.get(link).body());
    }

    @Test
    void aUserWithoutThePagesRightImportsNoSpec() throws Exception {
        // A fresh session that logs in below only after the user and role exist.
        Browser b = new Browser();
        DBContext db = new DBContext();
        db.executeUpdate("insert into tsec_scu_user (scu_user_id, scu_company_id, scu_username, scu_password, scu_log_flag) values (9491, 2, 'typist', 'pw', 0)");
        db.executeUpdate("insert into tsec_rol_role (rol_role_id, rol_company_id, rol_name) values (9491, 2, 'Typist')");
        db.executeUpdate("insert into tsec_urm_user_role_map (urm_user_id, urm_role_id) values (9491, 9491)");
        // The role gets only the console's view right, not the right to the entry page.
        db.executeUpdate("insert into tsec_rac_role_action (rac_role_id, rac_action_name) values (9491, 'PAGE_OBJ_SPECS_CONSOLE__view')");
        db.cleanUp();
        b.post("/utils/enterLogin.jsp", "doit", "chk_login", "username", "typist", "password", "pw", "company_code", "acme");
        assertTrue(enter(b, spec("Rope", "PRIMARY_SPEC")).contains("You do not have privilege to access this page."));
        // Checked as admin, since the refused user's import must have stored nothing.
        assertFalse(Browser.admin().get("/ccd_content/specs_console.jsp").body().contains("<td>Rope</td>"));
    }

    @Test
    void consoleListsByTypeAndLetterAndDeletes() throws Exception {
        Browser b = Browser.admin();
        enter(b, spec("Apple", "PRIMARY_SPEC"));
        // A name starting with a digit is filed under Other, not under a letter.
        enter(b, spec("7up", "PRIMARY_SPEC"));
        enter(b, spec("Handle", "SUB_SPEC"));
        String a = b.get("/ccd_content/specs_console.jsp?alpha=A").body();
        // The letter links carry the spec type as well as the letter, as the Z link shows.
        assertTrue(a.contains("<td>Apple</td>") && !a.contains("<td>7up</td>") && a.contains("\"PRIMARY_SPEC\", \"Z\"); return false;'>Z</a>"), a);
        String other = b.get("/ccd_content/specs_console.jsp?alpha=Other").body();
        assertTrue(other.contains("<td>7up</td>") && !other.contains("<td>Apple</td>"), other);
        // Handle is a sub spec, so only the SUB_SPEC listing shows it.
        assertTrue(b.get("/ccd_content/specs_console.jsp?spec_type=SUB_SPEC").body().contains("<td>Handle</td>"));
        // With Apple the only spec under A, the greedy pattern takes its id.
        String id = a.replaceAll("(?s).*name=\"spec_ids\" value=\"(\\d+)\".*", "$1");
        assertTrue(b.post("/ccd_content/specs_console.jsp", "doit", "delete", "spec_ids", id).body().contains("Spec Apple was deleted."));
        assertFalse(b.get("/ccd_content/specs_console.jsp").body().contains("<td>Apple</td>"));
    }

    @Test
    void choosersListTheSpecsAndCachePageShowsAndFlushes() throws Exception {
        Browser b = Browser.admin();
        enter(b, spec("Lid", "SUB_SPEC"));
        assertTrue(b.get("/ccd_content/view_spec.jsp").body().contains(">Lid</option>"));
        String popup = b.get("/ccd_element/subspec_popup.jsp?nodepath=X/y").body();
        assertTrue(popup.contains("<td>Lid</td>") && popup.contains("\"X/y\""), popup);
        String id = b.get("/ccd_content/specs_console.jsp?spec_type=SUB_SPEC&alpha=L").body()
                .replaceAll("(?s).*name=\"spec_ids\" value=\"(\\d+)\".*", "$1");
        // The nonexistent id 999999 goes along with Lid's id; the response is not checked.
        b.post("/ccd_content/specs_console.jsp", "doit", "delete", "spec_ids", "999999", "spec_ids", id);
        String cache = b.get("/ccd_element/spec_cache.jsp").body();
        // After the pages above loaded specs, the required count after "Cache required" must not
        // be 0.
        assertTrue(cache.contains("Cache required<b>") && !cache.contains("Cache required<b>0</b>"), cache);
        String flushed = b.get("/ccd_element/spec_cache.jsp?doit=flush_cache").body();
        assertTrue(flushed.contains("Cache empty"), flushed);
        // lookup tables (the preview reads one), the session's roles and its access decisions come through their caches too
        DBContext db = new DBContext();
        // Makes spec 9401 a lookup spec and gives it catalog 9402, so the preview below has a
        // lookup table to read.
        db.executeUpdate("insert into tctg_spc_specification values (9401, 2, 'Codes9401')");
        db.executeUpdate("insert into tctg_sat_spec_attribute values (9401, 'TYPE', 'LKP_SPEC')");
        db.executeUpdate("insert into tctg_ctg_catalog (ctg_id, ctg_company_id, ctg_name, ctg_spec_id, ctg_ctr_id) values (9402, 2, 'Colors9402', 9401, 0)");
        db.cleanUp();
        // The preview loads Colors9402, which then lists in the lookup table cache.
        assertTrue(b.get("/ccd_content/cat_preview_select.jsp?catalog_id=9402").body().contains("Colors9402"));
        // Each row gives a cache type and a value that cache must now list; the session's own
        // Admin role and its access to this page fill the other two.
        for (String[] c : new String[][] {{"LOOKUP_TABLE", "Colors9402"}, {"ROLE", "Admin"}, {"ACCESS", "PAGE_OBJ_SPEC_CACHE__view: granted"}}) {
            String shown = b.get("/ccd_element/spec_cache.jsp?cache_type=" + c[0]).body();
            assertTrue(shown.contains("<td>" + c[1] + "</td>") && !shown.contains("Cache required<b>0</b>"), shown);
            // Flushing one cache type leaves that cache empty.
            assertTrue(b.get("/ccd_element/spec_cache.jsp?doit=flush_cache&cache_type=" + c[0]).body().contains("Cache empty"), c[0]);
        }
    }
}
