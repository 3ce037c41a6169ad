/*
 * Renders the edit form for one module instance. It finds the instance's module, reads the
 * instance's saved parameter values, and emits one text input per parameter named in the module's
 * comma-separated mod_params, prefilled with the saved value.
 */
package com.ibm.ccd.customization.common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.context.AustinContext;
import common.error.AustinException;
import common.util.StringUtils;

/** The form of one module instance's parameters: a text field per parameter its module names. */
public class EditParams {

    public static String getScreenHTML(AustinContext ctx, int instanceId, int subMenu, int companyId, int userId) throws Exception {
        // The join also matches company and user, so an instance id of another user finds no row
        // and fails below.
        List<Object[]> inst = ctx.getDBContext().query("select m.mod_name, m.mod_params from tprf_prf_page_module p join tprf_mod_module m"
                + " on m.mod_module_id = p.prf_module_id where p.prf_instance_id = ? and p.prf_company_id = ? and p.prf_user_id = ?",
                instanceId, companyId, userId);
        if (inst.isEmpty()) {
            throw new AustinException("No module instance " + instanceId);
        }
        Map<Object, Object> values = new HashMap<>();
        for (Object[] v : ctx.getDBContext().query("select prp_name, prp_value from tprf_prp_param where prp_instance_id = ?", instanceId)) {
            values.put(v[0], v[1]);
        }
        // The inline setupForSubmit always returns true, so submitting the form does no
        // client-side check.
        StringBuilder sb = new StringBuilder("<script>function setupForSubmit() { return true; }</script><table><caption><b>")
                .append(StringUtils.escapeForHTML((String) inst.get(0)[0])).append("</b></caption>");
        // Names are trimmed and blank ones skipped: mod_params "rows, ,title" gives fields rows
        // and title. Each input is named after its parameter, and a parameter with no stored value
        // shows an empty field.
        for (String name : StringUtils.checkString((String) inst.get(0)[1]).split(",")) {
            if (name.trim().length() > 0) {
                Object value = values.get(name.trim());
                sb.append("<tr><td>").append(StringUtils.escapeForHTML(name.trim())).append("</td><td><input type=text name=\"")
                        .append(StringUtils.escapeForHTML(name.trim())).append("\" value=\"")
                        .append(StringUtils.escapeForHTML(value == null ? "" : value.toString())).append("\"></td></tr>");
            }
        }
        return sb.append("</table>").toString();
    }
}
