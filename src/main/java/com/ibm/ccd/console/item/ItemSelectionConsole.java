/*
 * Handles a posted delete first, then writes the company's selections as a sortable table of 25
 * rows a page. Each row's buttons call the page's JavaScript with the selection's id, type, name,
 * catalog id and version id, so that script and the columns read here must agree. Unlike the
 * TableConsole pages, it deletes one selection per request and opens no transaction of its own.
 */
package com.ibm.ccd.console.item;

import javax.servlet.jsp.JspWriter;

import com.ibm.ccd.console.common.ConsoleBase;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.enum_.gen.SelectionTypeEnum;
import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.util.StringUtils;
import common.web.webactions.gen.EditObjectGroupWA;

/**
 * The company's selections by name, each with its edit, preview, access group and delete buttons
 * (the page's submitSelectionsForm, catPreviewForm and submitSelectionDelete); doit=del_sel with
 * selection_id deletes one first.
 */
public class ItemSelectionConsole extends ConsoleBase {

    public ItemSelectionConsole(AustinContext ctx, FuzaoRequest request, JspWriter out, int subMenu) {
        super(ctx, request, out, subMenu);
    }

    public void display() throws Exception {
        if ("del_sel".equals(request.getParameter("doit"))) {
            // A missing or unreadable selection_id becomes -1, which matches no row and so shows
            // the no-matching-selection error.
            int id = StringUtils.checkInt(request.getParameter("selection_id"), -1);
            // The name is read first so the result message can show it; both this select and the
            // delete are scoped to the company.
            String[][] sel = ctx.getDBContext().executeQuery("select sel_name from tctg_sel_selection where sel_id = ? and sel_company_id = ?", id,
                    ctx.getCompanyId());
            if (sel.length == 0) {
                out.println(UtilBean.showError(ctx, ctx.getMessage(ResourceList.CATALOG_ERROR_NO_MATCHING_SELECTION).toString()));
            } else {
                ctx.getDBContext().executeUpdate("delete from tctg_sel_selection where sel_id = ? and sel_company_id = ?", id, ctx.getCompanyId());
                out.println(UtilBean.showResult(ctx, "Deleted: " + StringUtils.escapeForHTML(sel[0][0])));
            }
        }
        String[] titles = {ctx.getMessage(ResourceList.GENERAL_INFO_NAME).toString(), ctx.getMessage(ResourceList.CATALOG_INFO_TYPE).toString(),
                "Catalog", ctx.getMessage(ResourceList.CONSOLE_INFO_HIERARCHY).toString(), ""};
        TableBean table = new TableBean(request, ctx, subMenu, getTitle(), titles.length, titles, null);
        // The fifth column holds the buttons and is the only one that can't be sorted.
        table.setSortColumns(new boolean[] {true, true, true, true, false});
        table.setPageSize(25);
        table.setMsgIfEmpty("-");
        // The inner join with the catalog leaves out any selection whose catalog row is not found;
        // the left join keeps selections without a hierarchy, with r[6] null.
        String[][] rows = ctx.getDBContext().executeQuery("select s.sel_id, s.sel_name, s.sel_type, s.sel_catalog_id, s.sel_version_id, c.ctg_name, "
                + "t.ctr_name from tctg_sel_selection s join tctg_ctg_catalog c on c.ctg_id = s.sel_catalog_id "
                + "left join tctg_ctr_category_tree t on t.ctr_id = s.sel_category_tree_id where s.sel_company_id = ? order by s.sel_name", ctx.getCompanyId());
        for (String[] r : rows) {
            // The name goes into a JavaScript string inside an HTML attribute, so it is escaped
            // for JavaScript first and then for HTML.
            String name = StringUtils.escapeForHTML(StringUtils.escapeForJS(r[1]));
            String buttons = UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON), "onclick=\"submitSelectionsForm('edit', '"
                    + r[2] + "', '" + r[0] + "', '" + name + "', '" + r[3] + "', '" + r[4] + "'); return false\"", true, null)
                    + UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_PREVIEW_BUTTON), "onclick=\"catPreviewForm('" + r[0]
                            + "'); return false\"", true, null)
                    + new EditObjectGroupWA(ctx, Integer.parseInt(r[0])).getSubmit(true)
                    + UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON), "onclick=\"submitSelectionDelete('" + r[0]
                            + "'); return false\"", true, null);
            // The type column shows the localized label of the stored sel_type.
            table.addRow(new String[] {StringUtils.escapeForHTML(r[1]), SelectionTypeEnum.getEnumFromDbName(r[2]).toString(ctx),
                StringUtils.escapeForHTML(r[5]), r[6] == null ? "" : StringUtils.escapeForHTML(r[6]), buttons});
        }
        // Counts all selections fetched, whatever the page size.
        totalRows = rows.length;
        out.println(table.displayTable());
    }

    public String getTitle() {
        return ctx.getMessage(ResourceList.ITEM_INFO_SELECTION_CONSOLE).toString();
    }

    public String getBackLinkParameters() {
        return "";
    }
}
