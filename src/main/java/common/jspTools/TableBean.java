package common.jspTools;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.util.StringUtils;

/** A titled table of rows that a page fills and then displays. */
public class TableBean {
    private final AustinContext ctx;
    private final String caption;
    private final int subMenu;
    private final int columns;
    private String[] titles;
    private final String[] columnAttributes;
    private final String attributes;
    private final List<String[]> rows = new ArrayList<>();
    private final List<String[]> rowAttributes = new ArrayList<>();
    private int type;
    private String msgIfEmpty;
    private final FuzaoRequest request;
    private int pageSize;
    private boolean[] sortColumns;
    private String rightCell;
    private final java.util.Set<String[]> headerRows = new java.util.HashSet<>();

    public TableBean(FuzaoRequest request, AustinContext ctx, int subMenu, String caption, int columns, String[] titles,
                     String[] columnAttributes) {
        this(request, ctx, subMenu, caption, columns, titles, columnAttributes, "");
    }

    public TableBean(javax.servlet.http.HttpServletRequest request, AustinContext ctx, int subMenu, String caption, int columns,
                     String[] titles, String[] columnAttributes) {
        this(request == null ? null : new FuzaoRequest(request), ctx, subMenu, caption, columns, titles, columnAttributes, "");
    }

    public TableBean(javax.servlet.ServletRequest request, AustinContext ctx, int subMenu, String caption, int columns, String[] titles,
                     String[] columnAttributes, String attributes) {
        this(request == null || request instanceof FuzaoRequest ? (FuzaoRequest) request : new FuzaoRequest((javax.servlet.http.HttpServletRequest) request),
                ctx, subMenu, caption, columns, titles,
                columnAttributes, attributes);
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
        this.subMenu = subMenu;
        this.columns = columns;
        this.titles = titles == null ? null : titles.clone();
        this.columnAttributes = columnAttributes;
        this.attributes = attributes == null ? "" : attributes;
    }

    /** Adds a row; the values are copied, so the caller may reuse the array. */
    public void addRow(String[] values) {
        addRow(values, (String[]) null);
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

    /** Sets the column titles. */
    public void addHeader(String[] titles) {
        this.titles = titles.clone();
    }

    /** Adds a header row (such as a group's title) after the rows so far, its cells taking the attributes. */
    public void addHeader(String[] titles, String[] cellAttributes) {
        addRow(titles, cellAttributes);
        headerRows.add(rows.get(rows.size() - 1));
    }

    /** The titles row shows even when the table has header rows of its own: it always does. */
    public void setAlwaysShowFirstHeader(boolean show) {
    }

    /** Which columns a click on their title sorts the rows by (request parameter table_sort). */
    public void setSortColumns(boolean[] sortColumns) {
        this.sortColumns = sortColumns.clone();
    }

    /** Shows the rows a page at a time (request parameter table_page, from 1); 0 shows all. */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** The table shows its rows in the order the page adds them; the user may sort them (tbl_sort). */
    public void setConfigurable(boolean configurable) {
    }

    public void setDefaultSortColumn(int column) {
    }

    /** Adds a row whose cells span the given numbers of columns. */
    public void addRow(String[] values, int[] spans) {
        String[] cellAttributes = new String[spans.length];
        for (int i = 0; i < spans.length; i++) {
            cellAttributes[i] = "colspan=" + spans[i];
        }
        addRow(values, cellAttributes);
    }

    /** Adds the rows of a data source, each the cells of one row. */
    public void setDataSource(List<String[]> rows) {
        for (String[] row : rows) {
            addRow(row);
        }
    }

    /** No column title sorts the rows. */
    public void dontSort() {
        sortColumns = null;
    }

    public void setMsgIfEmpty(String msg) {
        this.msgIfEmpty = msg;
    }

    /** HTML of a cell shown at the right of the caption, such as a button. */
    public void setRightCell(String rightCell) {
        this.rightCell = rightCell;
    }

    public String displayTable() {
        StringBuilder sb = new StringBuilder("<table class='tableBean' cellspacing=0 cellpadding=3 border=").append(type == 1 ? 0 : 1).append(' ').append(attributes).append('>');
        if (caption != null || rightCell != null) {
            sb.append("<caption align=left><table><tr><td><b>").append(caption == null ? "" : caption).append("</b></td>")
                    .append(rightCell == null ? "" : rightCell).append("</tr></table></caption>");
        }
        if (titles != null) {
            sb.append("<tr>");
            for (int i = 0; i < columns; i++) {
                String title = i < titles.length && titles[i] != null ? titles[i] : "";
                if (sortColumns != null && i < sortColumns.length && sortColumns[i]) {
                    title = "<a href='" + link("table_sort", i) + "'>" + title + "</a>";
                }
                sb.append("<th align=left>").append(title).append("</th>");
            }
            sb.append("</tr>");
        }
        if (rows.isEmpty() && msgIfEmpty != null) {
            sb.append("<tr><td colspan=").append(columns).append('>').append(msgIfEmpty).append("</td></tr>");
        }
        List<Integer> shown = new ArrayList<>();
        for (int r = 0; r < rows.size(); r++) {
            shown.add(r);
        }
        int sort = request == null ? -1 : StringUtils.checkInt(request.getParameter("table_sort"), -1);
        if (sortColumns != null && sort >= 0 && sort < sortColumns.length && sortColumns[sort]) {
            shown.sort(Comparator.comparing(r -> sort < rows.get(r).length && rows.get(r)[sort] != null ? rows.get(r)[sort].toUpperCase() : ""));
        }
        int pages = pageSize <= 0 ? 1 : Math.max(1, (shown.size() + pageSize - 1) / pageSize);
        int page = request == null ? 1 : Math.min(Math.max(StringUtils.checkInt(request.getParameter("table_page"), 1), 1), pages);
        if (pageSize > 0) {
            shown = shown.subList((page - 1) * pageSize, Math.min(page * pageSize, shown.size()));
        }
        for (int r : shown) {
            String[] row = rows.get(r);
            String[] cellAttributes = rowAttributes.get(r);
            sb.append("<tr>");
            for (int i = 0; i < (cellAttributes == null ? Math.max(columns, row.length) : row.length); i++) {
                String attr = cellAttributes != null ? (i < cellAttributes.length && cellAttributes[i] != null ? " " + cellAttributes[i] : "")
                        : columnAttributes != null && i < columnAttributes.length && columnAttributes[i] != null ? " " + asAttribute(columnAttributes[i]) : "";
                String cell = headerRows.contains(row) ? "th" : "td";
                sb.append('<').append(cell).append(attr).append('>').append(i < row.length && row[i] != null ? row[i] : "&nbsp;").append("</").append(cell).append('>');
            }
            sb.append("</tr>");
        }
        if (pages > 1) {
            sb.append("<tr><td colspan=").append(columns).append('>');
            for (int p = 1; p <= pages; p++) {
                sb.append(p == page ? "<b>" + p + "</b>" : "<a href='" + link("table_page", p) + "'>" + p + "</a>").append(' ');
            }
            sb.append("</td></tr>");
        }
        return sb.append("</table>").toString();
    }

    /** A bare value such as "30%" is the column's width. */
    private static String asAttribute(String columnAttribute) {
        return columnAttribute.contains("=") || columnAttribute.isEmpty() ? columnAttribute : "width='" + columnAttribute + "'";
    }

    /** A link to this page with the request's parameters and the one given changed. */
    private String link(String name, int value) {
        StringBuilder sb = new StringBuilder(ctx.getPageURL(subMenu)).append('?').append(name).append('=').append(value);
        for (Map.Entry<String, String[]> e : request == null ? Map.<String, String[]>of().entrySet() : request.getParameterMap().entrySet()) {
            if (!e.getKey().equals(name) && !e.getKey().equals("doit")) {
                for (String v : e.getValue()) {
                    sb.append("&amp;").append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                            .append(URLEncoder.encode(v, StandardCharsets.UTF_8));
                }
            }
        }
        return sb.toString();
    }

    /** The form through which a page's tables post back to the page. */
    public static String displayForm(AustinContext ctx, FuzaoRequest request, int subMenu) {
        return "<form name='table_bean_form' method='post' action='" + ctx.getPageURL(subMenu) + "'></form>";
    }

    /** The form with the given hidden fields (HTML). */
    public static String displayForm(AustinContext ctx, int subMenu, String hiddenFields) {
        return "<form name='table_bean_form' method='post' action='" + ctx.getPageURL(subMenu) + "'>" + hiddenFields + "</form>";
    }

    /** The table's paging and sorting fields of the request, to carry in a page's own form. */
    public static String displayFormElements(FuzaoRequest request) {
        StringBuilder sb = new StringBuilder();
        for (String name : new String[]{"table_page", "table_sort"}) {
            if (request.getParameter(name) != null) {
                sb.append("<input type=hidden name=").append(name).append(" value=\"").append(StringUtils.escapeForHTML(request.getParameter(name)))
                        .append("\">");
            }
        }
        return sb.toString();
    }

    /** The same form, with a doit field and, when asked, the request's other parameters as hidden fields. */
    public static String displayForm(AustinContext ctx, FuzaoRequest request, int subMenu, boolean keepParameters) {
        StringBuilder sb = new StringBuilder("<form name='table_bean_form' method='post' action='").append(ctx.getPageURL(subMenu))
                .append("'><input type=hidden name=doit value=''>");
        for (Map.Entry<String, String[]> e : keepParameters ? request.getParameterMap().entrySet() : Map.<String, String[]>of().entrySet()) {
            if (!e.getKey().equals("doit")) {
                for (String v : e.getValue()) {
                    sb.append("<input type=hidden name=\"").append(StringUtils.escapeForHTML(e.getKey())).append("\" value=\"")
                            .append(StringUtils.escapeForHTML(v)).append("\">");
                }
            }
        }
        return sb.append("</form>").toString();
    }
}
