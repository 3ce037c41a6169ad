/*
 * Seeds catalog Boats with three attributes, each in its own group under one inheritance rule, and
 * checks what show_inheritance_paths.jsp renders for a list of values. The rules cover three
 * cases: color's rule has two current targets and one closed target, weight's rule has only a
 * closed target, and size's rule is itself closed.
 */
package com.ibm.ccd.content;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import common.appsvr.current.Browser;
import common.db.DBContext;

/** Where the values of a catalog's attributes are inherited to: the targets of each attribute's current rule. */
class InheritancePathsTest {
    @BeforeAll
    static void rules() throws Exception {
        Browser.start();
        DBContext db = new DBContext();
        for (String sql : new String[] {
            "insert into tctg_nod_node (nod_id, nod_company_id, nod_spec_id, nod_name, nod_path, nod_type, nod_order) values "
                    + "(6201, 2, 6200, 'color', 'color', 'STRING', 1), (6202, 2, 6200, 'weight', 'weight', 'NUMBER', 2), (6203, 2, 6200, 'size', 'size', 'STRING', 3)",
            "insert into tctg_ctr_category_tree (ctr_id, ctr_company_id, ctr_name) values (6210, 2, 'Shops'), (6211, 2, 'Seasons')",
            "insert into tctg_cat_category (cat_id, cat_company_id, cat_tree_id, cat_parent_id, cat_name) values (6212, 2, 6210, null, 'Europe'), (6213, 2, 6210, 6212, 'Paris')",
            "insert into tctg_ctg_catalog (ctg_id, ctg_company_id, ctg_name, ctg_spec_id, ctg_ctr_id) values (6220, 2, 'Boats', 6200, 6210)",
            "insert into tctg_agr_attr_group values (6230, 2, 'Looks', null), (6231, 2, 'Mass', null), (6232, 2, 'Sizes', null)",
            "insert into tctg_agm_attr_group_member values (6230, 6201), (6231, 6202), (6232, 6203)",
            // the weight rule has no target; the size rule was closed at version 5
            "insert into tctg_inh_inheritance_rule (inh_id, inh_company_id, inh_name, inh_catalog_id, inh_group_id, inh_version_id, inh_next_version_id) values "
                    + "(6240, 2, 'Looks down', 6220, 6230, 1, 999999999), (6241, 2, 'Mass', 6220, 6231, 1, 999999999), (6242, 2, 'Sizes', 6220, 6232, 1, 5)",
            "insert into tctg_irt_inheritance_rule_target (irt_rule_id, irt_company_id, irt_category_tree_id, irt_category_id, irt_next_version_id) values "
                    + "(6240, 2, 6210, 6213, 999999999), (6240, 2, 6211, 0, 999999999), (6240, 2, 6210, 6212, 7), (6241, 2, 6210, 0, 7), (6242, 2, 6210, 0, 999999999)"}) {
            db.executeUpdate(sql);
        }
    }

    /**
     * values holds records separated by X, each of the form node id|label|source. It is
     * URL-encoded as UTF-8 so the | characters survive in the query string.
     */
    private static String show(String values) throws Exception {
        return Browser.admin().get("/utils/show_inheritance_paths.jsp?catalog_id=6220&values=" + URLEncoder.encode(values, StandardCharsets.UTF_8)).body();
    }

    @Test
    void showsTheCurrentTargetsOfEachAttributesRule() throws Exception {
        String page = show("6201|colour|CATALOGX6202|weight|CATALOGX6203|size|HIERARCHY");
        // color's current targets are grouped by tree: Paris sits under Shops as Europe/Paris, and
        // Seasons stands alone, while Europe's target, closed at 7, is left out. The label colour
        // comes from the record, not from the node name.
        assertTrue(page.contains("Inheritance rules for Boats") && page.contains("<tr><td>color</td><td>Item values of colour<br>"
                + "<ul><li>Shops<ul><li>Europe/Paris</li></ul></li><li>Seasons</li></ul></td></tr></table>"), page);
        // an attribute whose rule has no current target, or whose rule is closed, inherits nowhere
        assertTrue(!page.contains("<td>weight</td>") && !page.contains("<td>size</td>"), page);
        assertTrue(show("6202|weight|CATALOG").contains("Attrb not inheriting values"));
    }

    @Test
    void aBrokenRecordEndsTheTableWithAnError() throws Exception {
        // The second record has only two fields, so the error follows the first row, which the
        // HIERARCHY source renders as Category values of color.
        String page = show("6201|color|HIERARCHYXcolor|CATALOGX6202|weight|CATALOG");
        assertTrue(page.contains("Error rendering path") && page.contains("Category values of color"), page);
    }
}
