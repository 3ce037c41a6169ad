package com.ibm.ccd.console.common;

import java.util.List;

import javax.servlet.jsp.JspWriter;


import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.util.StringUtils;

/**
 * A console of a company's objects with a check box per row (del_grp_ids): doit=del deletes the
 * checked ones, in one transaction, before the table is written.
 */
public abstract class TableConsole extends ConsoleBase {

    protected TableConsole(AustinContext ctx, FuzaoRequest request, JspWriter out, int subMenu) {
        super(ctx, request, out, subMenu);
    }

    /** The column titles, the check box column first. */
    protected abstract String[] getColumnTitles();

    /** The rows of the company's objects; the first cell of each is the object's id. */
    protected abstract List<String[]> getRows() throws Exception;

    /** Deletes the company's object of the id; its name, or null when the company has none such. */
    protected abstract String delete(int id) throws Exception;

    public void display() throws Exception {
        String[] ids = request.getParameterValues("del_grp_ids");
        if ("del".equals(request.getParameter("doit")) && ids != null) {
            StringBuilder done = new StringBuilder();
            ctx.getDBContext().useTransaction();
            try {
                for (String id : ids) {
                    String name = delete(StringUtils.checkInt(id, -1));
                    done.append(name == null ? "Not found: " + StringUtils.escapeForHTML(id) : "Deleted: " + StringUtils.escapeForHTML(name)).append("<br>");
                }
                ctx.getDBContext().commit();
                out.println(UtilBean.showResult(ctx, done.toString()));
            } catch (Exception e) {
                ctx.getDBContext().rollback();
                out.println(UtilBean.showError(ctx, "Nothing was deleted", e));
            }
        }
        String[] titles = getColumnTitles();
        TableBean table = new TableBean(request, ctx, subMenu, getTitle(), titles.length, titles, null);
        table.setMsgIfEmpty("-");
        List<String[]> rows = getRows();
        for (String[] row : rows) {
            row[0] = "<input type=checkbox name=del_grp_ids value='" + row[0] + "'>";
            table.addRow(row);
        }
        totalRows = rows.size();
        out.println(table.displayTable());
    }

    public String getBackLinkParameters() {
        return "";
    }
}
