/*
 * Writes the entries of the user-defined log given at construction as a table with the date, the
 * entry's name, its log text and a delete button. Names are looked up for each entry as it is
 * written, so an entry whose item or category is gone is still listed, under its type label and
 * id. The log's id goes into back links so the page can reopen the same log.
 */
package com.ibm.ccd.console.userDefinedLog;

import javax.servlet.jsp.JspWriter;

import com.ibm.ccd.console.common.ConsoleBase;
import com.ibm.ccd.content.common.UserDefinedLog;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.enum_.gen.EntryTypeEnum;
import common.error.AustinException;
import common.gendb.GenCtgUleUserLogEntry;
import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.util.StringUtils;

/** The entries of a user-defined log, newest first, each with a delete button (the page's submitDeleteLogEntry). */
public class UDLConsole extends ConsoleBase {
    private final UserDefinedLog log;

    public UDLConsole(AustinContext ctx, FuzaoRequest request, JspWriter out, int subMenu, UserDefinedLog log) {
        super(ctx, request, out, subMenu);
        this.log = log;
    }

    public void display() throws Exception {
        String[] titles = {ctx.getMessage(ResourceList.CATEGORY_INFO_DATE).toString(), ctx.getMessage(ResourceList.CATALOG_INFO_LOG_ENTRY).toString(),
                ctx.getMessage(ResourceList.CATALOG_INFO_LOG).toString(), ""};
        TableBean table = new TableBean(request, ctx, subMenu, getTitle(), titles.length, titles, null);
        table.setMsgIfEmpty(ctx.getMessage(ResourceList.CATALOG_INFO_NO_ENTRY_FOUND_IN_THIS_LOG).toString());
        GenCtgUleUserLogEntry[] entries = log.getLogEntries();
        for (GenCtgUleUserLogEntry e : entries) {
            // The date is formatted in the format the user has chosen.
            table.addRow(new String[] {ctx.getDateContext().formatDateAsUserSpecified(e.getDate(), true), StringUtils.escapeForHTML(entryName(e)),
                    StringUtils.escapeForHTML(e.getLog()), UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON),
                            "onclick=\"submitDeleteLogEntry('" + e.getId() + "'); return false\"", true, null)});
        }
        totalRows = entries.length;
        out.println(table.displayTable());
    }

    /** The item's primary key or the category's name; its id when it is gone. */
    private String entryName(GenCtgUleUserLogEntry e) {
        try {
            // Item entries are looked up in the catalog of their container id; every other entry
            // type is treated as a category of the hierarchy of that id.
            if (EntryTypeEnum.ITEM_ENUM.db.equals(e.getEntryType())) {
                return ctx.getCatalogMgr().getCatalogById(e.getContainerId()).getItemById(e.getEntryId()).getPrimaryKey();
            }
            return ctx.getCatalogMgr().getCategoryTreeById(e.getContainerId()).getCategory(e.getEntryId()).getName();
        } catch (AustinException gone) {
            // For example, item 42 that can no longer be found shows as the item type's label
            // followed by 42.
            return EntryTypeEnum.getEnumFromDbName(e.getEntryType()).toString(ctx) + " " + e.getEntryId();
        }
    }

    public String getTitle() {
        // The log name is escaped; the localized prefix is not.
        return ctx.getMessage(ResourceList.CATALOG_INFO_LOG_ENTRIES_FOR).toString() + StringUtils.escapeForHTML(log.getName());
    }

    public String getBackLinkParameters() {
        // Written as a hidden field, so a back link form posts udl_id and reopens this log.
        return "<input type=hidden name=udl_id value=" + log.getId() + ">";
    }
}
