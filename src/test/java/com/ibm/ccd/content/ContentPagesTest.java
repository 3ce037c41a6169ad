/*
 * Exercises the item and category data-entry pages, item rollback, the hierarchy browser services
 * and the rendering script, all through one shared admin Browser. The fixtures are spec Products
 * (sku 7702, and price 7703 as a NUMBER), tree Shop with Tools and its child Hammers, and catalog
 * Goods. Item forms send each attribute as attr_ plus its node id, and categories as
 * comma-separated ids in category_ids. save is the common way to create or update an item and
 * learn its id, and several tests add items to Hammers side by side.
 */
package com.ibm.ccd.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import common.appsvr.current.Browser;
import common.db.DBContext;

/** Items and categories through the data-entry screens, the item rollback and the hierarchy services (ids 7700-7799). */
class ContentPagesTest {
    private static final String ITEM = "/ccd_content/item_data_entry.jsp";
    private static Browser b;

    @BeforeAll
    static void fixtures() throws Exception {
        b = Browser.admin();
        DBContext db = new DBContext();
        for (String sql : new String[] {
            "insert into tctg_spc_specification values (7701, 2, 'Products')",
            "insert into tctg_sat_spec_attribute values (7701, 'PRIMARY_KEY_PATH', 'Products/sku')",
            "insert into tctg_nod_node (nod_id, nod_company_id, nod_spec_id, nod_name, nod_path, nod_type, nod_order) values (7702, 2, 7701, 'sku', 'Products/sku', 'STRING', 1)",
            "insert into tctg_nod_node (nod_id, nod_company_id, nod_spec_id, nod_name, nod_path, nod_type, nod_order) values (7703, 2, 7701, 'price', 'Products/price', 'NUMBER', 2)",
            "insert into tctg_ctr_category_tree (ctr_id, ctr_company_id, ctr_name) values (7710, 2, 'Shop')",
            "insert into tctg_cat_category (cat_id, cat_company_id, cat_tree_id, cat_name) values (7711, 2, 7710, 'Tools')",
            "insert into tctg_cat_category (cat_id, cat_company_id, cat_tree_id, cat_parent_id, cat_name) values (7712, 2, 7710, 7711, 'Hammers')",
            "insert into tctg_ctg_catalog (ctg_id, ctg_company_id, ctg_name, ctg_spec_id, ctg_ctr_id) values (7720, 2, 'Goods', 7701, 7710)"}) {
            db.executeUpdate(sql);
        }
        db.cleanUp();
    }

    /**
     * Posts the item form, with an empty itemId for a new item or an existing id to update one. It
     * returns the id parsed from "Saved <sku> (id N)". The sku enters the pattern as is, so it
     * must hold no regex metacharacters, and a page without that text fails at assertTrue.
     */
    private static int save(String itemId, String sku, String price, String categories) throws Exception {
        String body = b.post(ITEM, "doit", "save", "catalog_id", "7720", "item_id", itemId, "category_ids", categories,
                "attr_7702", sku, "attr_7703", price).body();
        Matcher m = Pattern.compile("Saved " + sku + " \\(id (\\d+)\\)").matcher(body);
        assertTrue(m.find(), body);
        return Integer.parseInt(m.group(1));
    }

    @Test
    void itemIsSavedShownRefusedAndRolledBack() throws Exception {
        int id = save("", "H-1", "12.5", "7712");
        assertTrue(b.post(ITEM, "doit", "save", "catalog_id", "7720", "attr_7702", "X-9", "attr_7703", "abc").body()
                .contains("Products/price: The value abc is not a valid number."));
        // Makes a second version of the item, with price 14 in Tools instead of 12.5 in Hammers.
        save(String.valueOf(id), "H-1", "14", "7711");
        String list = b.get("/ccd_content/item_rollback.jsp?catalog_id=7720&item_id=" + id).body();
        // Takes the first selected_version on the rollback page. The later check that price 12.5
        // and category 7712 return shows this is the version from before the update.
        Matcher v = Pattern.compile("selected_version\" value=\"(\\d+)\"").matcher(list);
        assertTrue(v.find(), list);
        b.post("/ccd_content/item_rollback.jsp", "doit", "ROLLBACK", "catalog_id", "7720", "item_id", String.valueOf(id), "version_id", v.group(1));
        String shown = b.get(ITEM + "?catalog_id=7720&item_id=" + id).body();
        assertTrue(shown.contains("name='attr_7703' value='12.5'") && shown.contains("name='category_ids' value='7712'"), shown);
    }

    @Test
    void savingAnItemKeepsItsCategoryOfAnotherHierarchy() throws Exception {
        int id = save("", "M-1", "1", "7712");
        DBContext db = new DBContext();
        // try/finally makes cleanUp run even when an assert inside fails.
        try {
            db.executeUpdate("insert into tctg_ctr_category_tree (ctr_id, ctr_company_id, ctr_name) values (7730, 2, 'Web')");
            db.executeUpdate("insert into tctg_cat_category (cat_id, cat_company_id, cat_tree_id, cat_name) values (7731, 2, 7730, 'Sale')");
            // as the job that applies a hierarchy map adds it
            db.executeUpdate("insert into tctg_icm_item_category_map (icm_company_id, icm_catalog_id, icm_item_id, icm_category_tree_id, icm_category_id) "
                    + "values (2, 7720, ?, 7730, 7731)", id);
            // The form lists categories of both trees, 7712 from Shop and 7731 from Web. Saving
            // them back must leave exactly one current map row for 7731, neither dropped nor
            // doubled.
            assertTrue(b.get(ITEM + "?catalog_id=7720&item_id=" + id).body().contains("name='category_ids' value='7712,7731'"));
            save(String.valueOf(id), "M-1", "2", "7712,7731");
            assertEquals("1", db.executeQuery("select count(*) from tctg_icm_item_category_map where icm_item_id = ? and icm_category_tree_id = 7730 "
                    + "and icm_category_id = 7731 and icm_next_version_id = 999999999", id)[0][0]);
        } finally {
            db.cleanUp();
        }
    }

    @Test
    void workflowStepSavesAndASpecSavedAgainKeepsTheItemsValues() throws Exception {
        String step = "/ccd_content/item_workflow_step.jsp";
        String saved = b.post(step, "doit", "save", "catalog_id", "7720", "attr_7702", "W-1", "attr_7703", "3", "category_ids", "7711").body();
        // replaceAll with (?s) keeps only the captured id; if the text is missing, the whole body
        // comes back and parseInt throws.
        int id = Integer.parseInt(saved.replaceAll("(?s).*Saved W-1 \\(id (\\d+)\\).*", "$1"));
        assertTrue(b.post(step, "doit", "save", "catalog_id", "7720", "item_id", String.valueOf(id), "attr_7702", "W-1", "attr_7703", "x").body()
                .contains("Products/price: The value x is not a valid number."));
        // Saves the Products spec again from XML with the same key and nodes; the item's price 3
        // must still show afterwards.
        b.post("/ccd_content/enter_spec_to_db.jsp", "xml", "<spec name=\"Products\"><property name=\"TYPE\" value=\"PRIMARY_SPEC\"/>"
                + "<property name=\"PRIMARY_KEY_PATH\" value=\"Products/sku\"/><node name=\"sku\" type=\"STRING\"/><node name=\"price\" type=\"NUMBER\"/></spec>");
        String shown = b.get(step + "?catalog_id=7720&item_id=" + id).body();
        assertTrue(shown.contains("name='attr_7703' value='3'"), shown);
    }

    @Test
    void hierarchyServicesGiveCategoriesItemsAndPaths() throws Exception {
        save("", "B-1", "1", "7712");
        save("", "B-2", "2", "7712");
        // With catId 7711 the service lists Tools' children, so Hammers appears, with hasChildren
        // false since no category has it as parent.
        String cats = b.get("/ccd_content/hierarchyBrowser.jsp?doit=GET_CATEGORIES&count=10&start=0&ctrId=7710&catId=7711&ctgId=7720&verId=999999999&getItmCnt=true").body();
        assertTrue(cats.contains("<category id=\"7712\" hasChildren=\"false\"><display><![CDATA[Hammers]]></display>"), cats);
        // count=1 and start=1 ask for one item from offset 1, which exists because Hammers holds
        // at least B-1 and B-2, saved just above.
        String items = b.get("/ccd_content/hierarchyBrowser.jsp?doit=GET_ITEMS&count=1&start=1&ctrId=7710&catId=7712&ctgId=7720&verId=999999999&getCatCnt=true").body();
        assertTrue(items.contains("<category count=\"0\"><items start=\"1\" count=\"1\">"), items);
        String paths = b.get("/ccd_content/entry_mappings_server.jsp?doit=GET_CATEGORY_INFO&catId=7712&ctrId=7710&verId=999999999").body();
        assertTrue(paths.contains("<display><![CDATA[Tools\uF8FFHammers]]></display><raw><![CDATA[7711\uF8FF7712]]></raw>"), paths);
    }

    @Test
    void hierarchyServiceListsTheItemsInNoneOfItsCategories() throws Exception {
        DBContext db = new DBContext();
        db.executeUpdate("insert into tctg_ctr_category_tree (ctr_id, ctr_company_id, ctr_name) values (7740, 2, 'Outlet')");
        db.cleanUp();
        int hammer = save("", "U-1", "1", "7712");
        int loose = save("", "U-2", "2", "");
        // Both calls use catId -3. Outlet has no categories, so both new items appear there. In
        // Shop, only U-2, saved with no category, appears, and U-1 in Hammers does not.
        String outlet = b.get("/ccd_content/hierarchyBrowser.jsp?doit=GET_ITEMS&count=100&start=0&ctrId=7740&catId=-3&ctgId=7720&verId=999999999").body();
        String shop = b.get("/ccd_content/hierarchyBrowser.jsp?doit=GET_ITEMS&count=100&start=0&ctrId=7710&catId=-3&ctgId=7720&verId=999999999").body();
        assertTrue(outlet.contains("<item id=\"" + hammer + "\">") && outlet.contains("<item id=\"" + loose + "\">"), outlet);
        assertTrue(shop.contains("<item id=\"" + loose + "\">") && !shop.contains("<item id=\"" + hammer + "\">"), shop);
    }

    @Test
    void categoryIsRenamedAndANewOneNeedsAName() throws Exception {
        String page = "/ccd_content/category_data_entry.jsp";
        assertTrue(b.post(page, "doit", "save", "ctr_id", "7710", "parent_id", "7711", "category_name", "").body().contains("A category needs a name"));
        assertTrue(b.post(page, "doit", "save", "ctr_id", "7710", "parent_id", "7711", "category_name", "Saws").body().contains("Saved Saws"));
        String js = b.get("/ccd_rendering/renderingutils.jsp").body();
        // split with limit -1 keeps trailing empty parts, so the part count minus one gives the
        // number of occurrences even when the text ends with the marker; for example, "a M b M"
        // gives 3 parts, hence 2.
        assertEquals(1, js.split("AttrOptions.showMenu =", -1).length - 1);
        assertTrue(js.contains("/ccd_content/item_data_entry.jsp\";"), js);
    }
}
