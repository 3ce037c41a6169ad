/*
 * Lists the company's attribute collections for TableConsole, which turns each row's first cell,
 * the collection id, into a check box and calls delete for each checked id. Each row shows the
 * collection's name, description, the paths of its attribute nodes and an edit button. Collections
 * are read through AttrGroupCache both for listing and for deleting.
 */
package com.ibm.ccd.console.attrCollection;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspWriter;

import com.ibm.ccd.console.common.TableConsole;
import com.ibm.ccd.element.common.AttrGroup;
import com.ibm.ccd.element.common.AttrGroupCache;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.locale.ResourceList;
import common.util.StringUtils;
import common.web.webactions.gen.EditAttributeGroupWA;

/** The company's attribute collections with their attributes; deletes the checked ones. */
public class AttrCollectionConsole extends TableConsole {

    public AttrCollectionConsole(AustinContext ctx, FuzaoRequest request, JspWriter out, int subMenu) {
        super(ctx, request, out, subMenu);
    }

    public String getTitle() {
        return ctx.getMessage(ResourceList.GENERAL_INFO_ATTR_COLLECTIONS).toString();
    }

    protected String[] getColumnTitles() {
        return new String[] {"", ctx.getMessage(ResourceList.GENERAL_INFO_NAME).toString(),
                ctx.getMessage(ResourceList.GENERAL_INFO_DESCRIPTION).toString(), "Attributes", ""};
    }

    protected List<String[]> getRows() throws Exception {
        List<String[]> rows = new ArrayList<>();
        // Only the ids come from this query, sorted by collection name; each collection's details
        // then come from the cache.
        for (Object[] r : ctx.getDBContext().query("select agr_id from tctg_agr_attr_group where agr_company_id = ? order by agr_name", ctx.getCompanyId())) {
            AttrGroup g = AttrGroupCache.getInstance().getAttrGroup(ctx, ((Number) r[0]).intValue());
            StringBuilder paths = new StringBuilder();
            // One query runs per node id, and every path found is escaped and ended with <br>, so
            // a collection with three nodes shows three lines in the Attributes cell.
            for (int nodeId : g.getNodeIds()) {
                for (Object[] p : ctx.getDBContext().query("select nod_path from tctg_nod_node where nod_id = ?", nodeId)) {
                    paths.append(StringUtils.escapeForHTML((String) p[0])).append("<br>");
                }
            }
            // A null description shows as an empty cell.
            rows.add(new String[] {String.valueOf(g.getId()), StringUtils.escapeForHTML(g.getName()),
                    StringUtils.escapeForHTML(g.getDescription() == null ? "" : g.getDescription()), paths.toString(),
                    new EditAttributeGroupWA(ctx, g.getId()).getSubmit(true)});
        }
        return rows;
    }

    protected String delete(int id) throws Exception {
        AttrGroup g = AttrGroupCache.getInstance().getAttrGroup(ctx, id);
        // A collection missing from the cache or owned by another company returns null, which
        // TableConsole reports as Not found instead of deleting.
        if (g == null || g.getCompanyId() != ctx.getCompanyId()) {
            return null;
        }
        // The name was read from g before the delete, so it can still be returned afterwards.
        AttrGroup.delete(ctx, id);
        return g.getName();
    }
}
