/*
 * Fills page 1 with module instances and one parameter row directly in the database, then checks
 * as admin the module chooser and the parameter form for that page.
 */
package com.ibm.ccd.customization;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import common.appsvr.current.Browser;
import common.db.DBContext;

/** A personal page's module chooser and a module instance's parameter form. */
class CustomizationPagesTest {

    @Test
    void chooserListsModulesAndThePagesInstancesInOrder() throws Exception {
        DBContext db = new DBContext();
        // Values follow the table's column order; 503 differs in its fourth value and must not
        // appear in page 1's instance list, which lists 501 before 502.
        db.executeUpdate("insert into tprf_prf_page_module values (501, 2, 1, 1, 3, 0), (502, 2, 1, 1, 1, 1), (503, 2, 1, 2, 2, 0)");
        // Gives instance 502 a queue_id of 7, which the parameter form must show filled in.
        db.executeUpdate("insert into tprf_prp_param values (502, 'queue_id', '7')");
        String page = Browser.admin().get("/ccd_customization/customize.jsp?page_id=1").body();
        assertTrue(page.contains("<option value='2'>Audit log</option>"), page);
        assertTrue(page.contains("name=userList size=8 multiple><option value='501'>Page statistics</option><option value='502'>Alerts</option></select>"), page);
        // an unknown page id falls back to page 0, which has no modules
        page = Browser.admin().get("/ccd_customization/customize.jsp?page_id=99&errorMsg=%3Cb%3E").body();
        // errorMsg "<b>" comes back as "&lt;b&gt;", so the message is printed HTML-escaped.
        assertTrue(page.contains("name=userList size=8 multiple></select>") && page.contains("&lt;b&gt;"), page);

        page = Browser.admin().get("/ccd_customization/edit_params.jsp?page_id=1&instance_id=502").body();
        assertTrue(page.contains("<td>queue_id</td><td><input type=text name=\"queue_id\" value=\"7\">"), page);
        // An id with no instance gets a message instead of a form.
        page = Browser.admin().get("/ccd_customization/edit_params.jsp?page_id=1&instance_id=999").body();
        assertTrue(page.contains("No module instance 999"), page);
    }
}
