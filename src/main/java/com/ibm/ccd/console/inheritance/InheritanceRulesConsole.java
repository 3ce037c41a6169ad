/*
 * Lists the company's inheritance rules for TableConsole, one row per rule with its name, its
 * catalog, its attribute collection and edit buttons. The first cell is the rule id, which
 * TableConsole turns into the check box. Deleting removes one rule row after checking that the
 * company owns it.
 */
package com.ibm.ccd.console.inheritance;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspWriter;

import com.ibm.ccd.console.common.TableConsole;
import com.ibm.ccd.element.common.AttrGroup;
import com.ibm.ccd.element.common.AttrGroupCache;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.locale.ResourceList;
import common.util.StringUtils;
import common.web.webactions.gen.EditAttributeGroupWA;
import common.web.webactions.gen.EditInheritanceRuleWA;

/** The company's inheritance rules: which attribute collection a catalog inherits; deletes the checked ones. */
public class InheritanceRulesConsole extends TableConsole {

    public InheritanceRulesConsole(AustinContext ctx, FuzaoRequest request, JspWriter out, int subMenu) {
        super(ctx, request, out, subMenu);
    }

    public String getTitle() {
        return ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_INHERITANCE_RULES).toString();
    }

    protected String[] getColumnTitles() {
        return new String[] {"", ctx.getMessage(ResourceList.GENERAL_INFO_NAME).toString(), "Catalog",
                ctx.getMessage(ResourceList.GENERAL_INFO_ATTR_COLLECTIONS).toString(), ""};
    }

    protected List<String[]> getRows() throws Exception {
        List<String[]> rows = new ArrayList<>();
        for (Object[] r : ctx.getDBContext().query("select inh_id, inh_name, inh_catalog_id, inh_group_id from tctg_inh_inheritance_rule "
                + "where inh_company_id = ? and inh_next_version_id = 999999999 order by inh_name", ctx.getCompanyId())) {
            int groupId = ((Number) r[3]).intValue();
            AttrGroup g = AttrGroupCache.getInstance().getAttrGroup(ctx, groupId);
            // When the collection is not found in the cache its cell stays empty; otherwise the
            // escaped name is followed by the collection's edit button.
            rows.add(new String[] {String.valueOf(r[0]), StringUtils.escapeForHTML((String) r[1]), catalogName(((Number) r[2]).intValue()),
                    g == null ? "" : StringUtils.escapeForHTML(g.getName()) + " " + new EditAttributeGroupWA(ctx, groupId).getSubmit(true),
                    new EditInheritanceRuleWA(ctx, ((Number) r[0]).intValue()).getSubmit(true)});
        }
        return rows;
    }

    /** The catalog's name, its id when it is gone. */
    private String catalogName(int catalogId) {
        try {
            return StringUtils.escapeForHTML(ctx.getCatalogMgr().getCatalogById(catalogId).getName());
        } catch (AustinException e) {
            // The fallback is the bare numeric id, so it needs no escaping.
            return String.valueOf(catalogId);
        }
    }

    protected String delete(int id) throws Exception {
        // The select is scoped to the company, so an id of another company, or the -1 that an
        // unreadable check box value becomes, finds nothing and returns null.
        List<Object[]> r = ctx.getDBContext().query("select inh_name from tctg_inh_inheritance_rule where inh_id = ? and inh_company_id = ?", id, ctx.getCompanyId());
        if (r.isEmpty()) {
            return null;
        }
        // This delete runs inside the transaction TableConsole opens, so a later failure in the
        // same request rolls it back.
        ctx.getDBContext().executeUpdate("delete from tctg_inh_inheritance_rule where inh_id = ?", id);
        return (String) r.get(0)[0];
    }
}
