/*
 * Tests the wizard on map_container_to_locales.jsp, which moves through role, container type,
 * container and locales as sbm_sequence 1 to 4 is posted in one admin session, and then reads the
 * saved rows from tsec_rlm_role_locale_map. Roles, a hierarchy and a catalog for company 2 are
 * inserted once before all tests. The two wizard tests use different roles, so their stored rows
 * don't mix.
 */
package common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import common.appsvr.current.Browser;
import common.db.DBContext;

/** /administration/map_container_to_locales.jsp: role, container type, container, locales (acme works in en_US only). */
class ContainerLocalesPageTest {
    private static final String PAGE = "/administration/map_container_to_locales.jsp";

    /** Roles 7651 and 7652, hierarchy 7653 and its catalog 7654 in acme. */
    @BeforeAll
    static void data() throws Exception {
        Browser.start();
        DBContext db = new DBContext();
        db.executeUpdate("insert into tsec_rol_role (rol_role_id, rol_company_id, rol_name) values (7651, 2, 'Buyer'), (7652, 2, 'Translator')");
        db.executeUpdate("insert into tctg_ctr_category_tree (ctr_id, ctr_company_id, ctr_name) values (7653, 2, 'Shelves')");
        // The catalog is tied to hierarchy 7653 through ctg_ctr_id.
        db.executeUpdate("insert into tctg_ctg_catalog (ctg_id, ctg_company_id, ctg_name, ctg_spec_id, ctg_ctr_id) values (7654, 2, 'Stock', 1, 7653)");
        db.cleanUp();
    }

    /**
     * Returns one row per mapping of the role, as type, container id and locale, and releases the
     * context even if the query throws.
     */
    private static String[][] stored(int roleId) throws Exception {
        DBContext db = new DBContext();
        try {
            return db.executeQuery("select rlm_object_type, rlm_container_id, rlm_locale from tsec_rlm_role_locale_map where rlm_role_id = ?", roleId);
        } finally {
            db.cleanUp();
        }
    }

    @Test
    void wizardMapsLocalesToARoleForACatalogAndShowsThemAgain() throws Exception {
        Browser b = Browser.admin();
        assertTrue(b.get(PAGE).body().contains("<option value=\"7651\">Buyer</option>"));
        // Step 1 picks the role, which the later steps rely on, so the steps must be posted in
        // order.
        b.post(PAGE, "sbm_sequence", "1", "role_id", "7651");
        // Object type 1 lists catalogs, so catalog 7654 appears as a choice.
        assertTrue(b.post(PAGE, "sbm_sequence", "2", "object_type_id", "1").body().contains("<option value=\"7654\">Stock</option>"));
        String step4 = b.post(PAGE, "sbm_sequence", "3", "object_id", "7654").body();
        assertTrue(step4.contains("<option value='en_US'>en_US</option>"), step4);
        String saved = b.post(PAGE, "sbm_sequence", "4", "selected_locales", "en_US").body();
        assertTrue(saved.contains("Mapped locales to role"), saved);
        // The first stored row joins to 1 7654 en_US, that is object type, catalog and locale.
        assertEquals("1 7654 en_US", String.join(" ", stored(7651)[0]));
        // Going back through steps 2 and 3 shows the saved locale preselected.
        b.post(PAGE, "sbm_sequence", "2", "object_type_id", "1");
        assertTrue(b.post(PAGE, "sbm_sequence", "3", "object_id", "7654").body().contains("<option value='en_US' selected>"));
    }

    @Test
    void noContainerSkipsTheContainerStepAndLocalesMustBeTheCompanys() throws Exception {
        Browser b = Browser.admin();
        b.post(PAGE, "sbm_sequence", "1", "role_id", "7652");
        // Type -3 has no container, so the reply jumps straight to step 4 and shows no container
        // name field.
        String step = b.post(PAGE, "sbm_sequence", "2", "object_type_id", "-3").body();
        assertTrue(step.contains("sbm_sequence value='4'") && !step.contains("Container name"), step);
        assertTrue(b.post(PAGE, "sbm_sequence", "4").body().contains("Choose at least one locale."));
        assertTrue(b.post(PAGE, "sbm_sequence", "4", "selected_locales", "fr_FR").body().contains("The company does not use the locale fr_FR."));
        assertTrue(b.post(PAGE, "sbm_sequence", "4", "selected_locales", "en_US").body().contains("Mapped locales to role"));
        // Without a container the row stores type 0 and container -1.
        assertEquals("0 -1 en_US", String.join(" ", stored(7652)[0]));
    }

    @Test
    void editLocalesOfAnotherCompanysRoleIsRefused() throws Exception {
        // Sends edit_locales with the role, type, hierarchy and locales all in one request,
        // without going through the wizard steps.
        String page = Browser.admin().post(PAGE, "doit", "edit_locales", "role_bean_id", "2", "role_bean_name", "Admin", "object_type_bean_id", "2",
                "object_type_bean_name", "Hierarchy", "object_bean_id", "7653", "role_locales", "en_US", "sbm_sequence", "4",
                "selected_locales", "en_US").body();
        assertTrue(page.contains("Problem mapping locales to role"), page);
        assertFalse(page.contains("Mapped locales to role"));
        // The refusal leaves no row stored for role 2.
        assertEquals(0, stored(2).length);
    }
}
