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
    private String msgIfEmpty;
    private final java.util.Map<String[], int[]> rowSpans = new java.util.IdentityHashMap<>();
    private boolean[] sortColumns;
    private final int sortColumn;
    private int pageSize = -1;
    private String rightCell;

    public TableBean(FuzaoRequest request, AustinContext ctx, int subMenu, String caption, int columns, String[] titles,
                     String[] columnAttributes) {
        this(request, ctx, subMenu, caption, columns, titles, columnAttributes, "");
    }

    public TableBean(javax.servlet.http.HttpServletRequest request, AustinContext ctx, int subMenu, String caption, int columns,
                     String[] titles, String[] columnAttributes) {
        this((FuzaoRequest) null, ctx, subMenu, caption, columns, titles, columnAttributes, "");
    }

    /**
     * @param titles           the column titles, or null for a table without a header row
     * @param columnAttributes attributes of each column's cells (align, width, ...), or null
     * @param attributes       attributes of the table tag
     */
    public TableBean(FuzaoRequest request, AustinContext ctx, int subMenu, String caption, int columns, String[] titles,
                     String[] columnAttributes, String attributes) {
        this.ctx = ctx;
        this.caption = caption;
        this.columns = columns;
        this.titles = titles == null ? null : titles.clone();
        this.columnAttributes = columnAttributes;
        this.attributes = attributes == null ? "" : attributes;
        this.sortColumn = request == null ? -1 : common.util.StringUtils.checkInt(request.getParameter("tbl_sort"), -1);
    }

    /** Adds a row; the values are copied, so the caller may reuse the array. */
    public void addRow(String[] values) {
        rows.add(values.clone());
    }

    /** The columns whose title links to the table sorted on them (parameter tbl_sort). */
    public void setSortColumns(boolean[] sortColumns) {
        this.sortColumns = sortColumns.clone();
    }

    /** The table shows its rows in the order the page adds them; the user may sort them (tbl_sort). */
    public void setConfigurable(boolean configurable) {
    }

    public void setDefaultSortColumn(int column) {
    }

    private boolean isSortColumn(int i) {
        return sortColumns != null && i >= 0 && i < sortColumns.length && sortColumns[i];
    }

    /** Adds a row whose cells span the given numbers of columns. */
    public void addRow(String[] values, int[] spans) {
        String[] row = values.clone();
        rows.add(row);
        rowSpans.put(row, spans.clone());
    }

    public void setMsgIfEmpty(String msg) {
        this.msgIfEmpty = msg;
    }

    /** Shows at most this many rows, and says how many more there are. */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** HTML of a cell shown at the right of the caption, such as a button. */
    public void setRightCell(String rightCell) {
        this.rightCell = rightCell;
    }

    public String displayTable() {
        StringBuilder sb = new StringBuilder("<table class='tableBean' cellspacing=0 cellpadding=3 border=1 ").append(attributes).append('>');
        if (caption != null || rightCell != null) {
            sb.append("<caption align=left><table><tr><td><b>").append(caption == null ? "" : caption).append("</b></td>")
                    .append(rightCell == null ? "" : rightCell).append("</tr></table></caption>");
        }
        if (titles != null) {
            sb.append("<tr>");
            for (int i = 0; i < columns; i++) {
                String title = i < titles.length && titles[i] != null ? titles[i] : "";
                sb.append("<th align=left>").append(isSortColumn(i) ? "<a href='?tbl_sort=" + i + "'>" + title + "</a>" : title).append("</th>");
            }
            sb.append("</tr>");
        }
        if (rows.isEmpty() && msgIfEmpty != null) {
            sb.append("<tr><td colspan=").append(columns).append('>').append(msgIfEmpty).append("</td></tr>");
        }
        if (isSortColumn(sortColumn)) {
            rows.sort(java.util.Comparator.comparing(r -> sortColumn < r.length && r[sortColumn] != null ? r[sortColumn] : ""));
        }
        int shown = 0;
        for (String[] row : rows) {
            if (pageSize >= 0 && shown++ >= pageSize) {
                sb.append("<tr><td colspan=").append(columns).append(">... ").append(rows.size() - pageSize).append("</td></tr>");
                break;
            }
            sb.append("<tr>");
            int[] spans = rowSpans.get(row);
            if (spans != null) {
                for (int i = 0; i < row.length; i++) {
                    sb.append("<td colspan=").append(spans[i]).append('>').append(row[i]).append("</td>");
                }
                sb.append("</tr>");
                continue;
            }
            for (int i = 0; i < columns; i++) {
                String attr = columnAttributes != null && i < columnAttributes.length && columnAttributes[i] != null ? " " + columnAttributes[i] : "";
                sb.append("<td").append(attr).append('>').append(i < row.length && row[i] != null ? row[i] : "&nbsp;").append("</td>");
            }
            sb.append("</tr>");
        }
        return sb.append("</table>").toString();
    }

    /** The form through which a page's tables post back to the page. */
    public static String displayForm(AustinContext ctx, FuzaoRequest request, int subMenu) {
        return "<form name='table_bean_form' method='post' action='" + ctx.getPageURL(subMenu) + "'></form>";
    }

    /** As above; with keepBackLink the form also carries the request's trail of pages. */
    public static String displayForm(AustinContext ctx, FuzaoRequest request, int subMenu, boolean keepBackLink) {
        return "<form name='table_bean_form' method='post' action='" + ctx.getPageURL(subMenu) + "'>"
                + (keepBackLink ? new common.selectBeans.BackLink(request).getIntoForm() : "") + "</form>";
    }
}
