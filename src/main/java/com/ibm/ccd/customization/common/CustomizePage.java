/*
 * Builds the HTML of the page-customization form for one user's personal page. Two multi-select
 * lists are filled from the database, and the buttons between them call page scripts
 * (copySelected, removeSelected, moveSelected, deletePage) that move entries across and reorder
 * them before the form is submitted.
 */
package com.ibm.ccd.customization.common;

import java.sql.SQLException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import common.context.AustinContext;
import common.util.StringUtils;

/**
 * The chooser of a personal page's modules: every module (availableList, by module id) and the
 * module instances on the user's page in their order (userList, by instance id).
 */
public class CustomizePage {

    /**
     * Two separate queries read the module catalog and the page's chosen instances. The chosen
     * list follows prf_order, so its option order is the page's module order.
     */
    public static String getScreenHTML(HttpServletRequest req, AustinContext ctx, int pageId, int subMenu, int companyId, int userId)
            throws SQLException {
        StringBuilder available = new StringBuilder();
        for (Object[] m : ctx.getDBContext().query("select mod_module_id, mod_name from tprf_mod_module order by mod_name")) {
            available.append(option(m));
        }
        StringBuilder chosen = new StringBuilder();
        // Rows are limited to the given company, user and page, so an empty page yields an empty
        // userList rather than an error.
        for (Object[] m : ctx.getDBContext().query("select p.prf_instance_id, m.mod_name from tprf_prf_page_module p join tprf_mod_module m"
                + " on m.mod_module_id = p.prf_module_id where p.prf_company_id = ? and p.prf_user_id = ? and p.prf_page_id = ?"
                + " order by p.prf_order", companyId, userId, pageId)) {
            chosen.append(option(m));
        }
        return "<table><tr><td><select name=availableList size=8 multiple>" + available + "</select></td>"
                + "<td><input type=button value='&gt;&gt;' onclick='copySelected(this.form.availableList, this.form.userList)'><br>"
                + "<input type=button value='&lt;&lt;' onclick='removeSelected(this.form.userList)'></td>"
                + "<td><select name=userList size=8 multiple>" + chosen + "</select></td>"
                + "<td><input type=button value='&uarr;' onclick='moveSelected(this.form.userList, -1)'><br>"
                + "<input type=button value='&darr;' onclick='moveSelected(this.form.userList, 1)'></td></tr></table>"
                + "<input type=submit value='OK'> <input type=button value='X' onclick='deletePage()'>";
    }

    /**
     * Expects row[0] to be the option value (the id) and row[1] to be the display name as a
     * String, which is HTML-escaped.
     */
    private static String option(Object[] row) {
        return "<option value='" + row[0] + "'>" + StringUtils.escapeForHTML((String) row[1]) + "</option>";
    }
}
