package common.jspTools;

import java.util.ArrayList;
import java.util.List;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;

/** A titled table of rows that a page fills and then displays. */
public class TableBean {
    private final AustinContext ctx;
    private final String caption;
    private final int columns;
    private final String[] titles;
    private final String[] columnAttributes;
    private final String attributes;
    private final List<String[]> rows = new ArrayList<>();
    private final List<String[]> rowAttributes = new ArrayList<>();
    private String msgIfEmpty;
    private int type;
    private boolean[] sortColumns;
    private final FuzaoRequest request;

    public TableBean(FuzaoRequest request, AustinContext ctx, int subMenu, String caption, int columns, String[] titles,
                     String[] columnAttributes) {
        this(request, ctx, subMenu, caption, columns, titles, columnAttributes, "");
    }

    /**
     * @param titles           the column titles, or null for a table without a header row
     * @param columnAttributes attributes of each column's cells (align, width, ...), or null
     * @param attributes       attributes of the table tag
     */
    public TableBean(FuzaoRequest request, AustinContext ctx, int subMenu, String caption, int columns, String[] titles,
                     String[] columnAttributes, String attributes) {
        this.ctx = ctx;
        this.request = request;
        this.caption = caption;
        this.columns = columns;
        this.titles = titles == null ? null : titles.clone();
        this.columnAttributes = columnAttributes;
        this.attributes = attributes == null ? "" : attributes;
    }

    /** Adds a row; the values are copied, so the caller may reuse the array. */
    public void addRow(String[] values) {
        addRow(values, null);
    }

    /** Adds a row whose cells take the given attributes (colspan, align, ...) instead of the columns'. */
    public void addRow(String[] values, String[] cellAttributes) {
        rows.add(values.clone());
        rowAttributes.add(cellAttributes);
    }

    /** 1 draws the table as a plain list, without borders. */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * The columns whose title links to the table sorted by that column; the request parameter
     * "sort_col" names the column the rows are sorted by.
     */
    public void setSortColumns(boolean[] sortColumns) {
        this.sortColumns = sortColumns;
    }

    public void setMsgIfEmpty(String msg) {
        this.msgIfEmpty = msg;
    }

    public String displayTable() {
        StringBuilder sb = new StringBuilder("<table class='tableBean' cellspacing=0 cellpadding=3 border=").append(type == 1 ? 0 : 1).append(' ').append(attributes).append('>');
        if (caption != null) {
            sb.append("<caption align=left><b>").append(caption).append("</b></caption>");
        }
        if (titles != null) {
            sb.append("<tr>");
            for (int i = 0; i < columns; i++) {
                String title = i < titles.length && titles[i] != null ? titles[i] : "";
                if (isSortColumn(i) && request != null) {
                    String query = request.getQueryString() == null ? "" : request.getQueryString().replaceAll("&?sort_col=\\d*", "");
                    title = "<a href=\"?" + common.util.StringUtils.escapeForHTML(query + (query.isEmpty() ? "" : "&") + "sort_col=" + i)
                            + "\">" + title + "</a>";
                }
                sb.append("<th align=left>").append(title).append("</th>");
            }
            sb.append("</tr>");
        }
        if (rows.isEmpty() && msgIfEmpty != null) {
            sb.append("<tr><td colspan=").append(columns).append('>').append(msgIfEmpty).append("</td></tr>");
        }
        List<Integer> order = new ArrayList<>();
        for (int r = 0; r < rows.size(); r++) {
            order.add(r);
        }
        int sortCol = request == null ? -1 : common.util.StringUtils.checkInt(request.getParameter("sort_col"), -1);
        if (isSortColumn(sortCol)) {
            order.sort(java.util.Comparator.comparing(r -> String.valueOf(rows.get(r).length > sortCol ? rows.get(r)[sortCol] : "")));
        }
        for (int r : order) {
            String[] row = rows.get(r);
            String[] cellAttributes = rowAttributes.get(r);
            sb.append("<tr>");
            for (int i = 0; i < (cellAttributes == null ? Math.max(columns, row.length) : row.length); i++) {
                String attr = cellAttributes != null ? (i < cellAttributes.length && cellAttributes[i] != null ? " " + cellAttributes[i] : "")
                        : columnAttributes != null && i < columnAttributes.length && columnAttributes[i] != null ? " " + asAttribute(columnAttributes[i]) : "";
                sb.append("<td").append(attr).append('>').append(i < row.length && row[i] != null ? row[i] : "&nbsp;").append("</td>");
            }
            sb.append("</tr>");
        }
        return sb.append("</table>").toString();
    }

    /** A bare value such as "30%" is the column's width. */
    private static String asAttribute(String columnAttribute) {
        return columnAttribute.contains("=") || columnAttribute.isEmpty() ? columnAttribute : "width='" + columnAttribute + "'";
    }

    private boolean isSortColumn(int i) {
        return sortColumns != null && i >= 0 && i < sortColumns.length && sortColumns[i];
    }

    /** The form through which a page's tables post back to the page. */
    public static String displayForm(AustinContext ctx, FuzaoRequest request, int subMenu) {
        return "<form name='table_bean_form' method='post' action='" + ctx.getPageURL(subMenu) + "'></form>";
    }
}
