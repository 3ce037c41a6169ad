/*
 * Holds the page context, request, writer and submenu that each console is built with, and writes
 * the forms that post back to the page of that submenu. Subclasses write the table in display()
 * and set totalRows there.
 */
package com.ibm.ccd.console.common;

import javax.servlet.jsp.JspWriter;

import com.ibm.ccd.console.interfaces.IConsole;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;

/** What every console shares: its page, request and writer, its forms and its row count. */
public abstract class ConsoleBase implements IConsole {
    protected final AustinContext ctx;
    protected final FuzaoRequest request;
    protected final JspWriter out;
    protected final int subMenu;
    /**
     * Stays 0 until a subclass's display() sets it to the number of rows written.
     */
    protected int totalRows;

    protected ConsoleBase(AustinContext ctx, FuzaoRequest request, JspWriter out, int subMenu) {
        this.ctx = ctx;
        this.request = request;
        this.out = out;
        this.subMenu = subMenu;
    }

    public void startTableForm(boolean withDoit) throws Exception {
        // Both forms post to ctx.getPageURL(subMenu), so an action posted from either one comes
        // back to the same console.
        out.println("<form name='table_bean_form' method='post' action='" + ctx.getPageURL(subMenu) + "'>"
                + (withDoit ? "<input type=hidden name=doit value=''>" : ""));
    }

    public void endTableForm() throws Exception {
        out.println("</form>");
    }

    public void startReloadForm() throws Exception {
        out.println("<form name='reload_table_form' method='post' action='" + ctx.getPageURL(subMenu) + "'><input type=hidden name=doit value=''>");
    }

    public void endReloadForm() throws Exception {
        out.println("</form>");
    }

    public int getTotalRows() {
        return totalRows;
    }
}
