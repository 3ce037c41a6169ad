/*
 * Collects timing statistics in static maps that any thread may update. update folds one page view
 * into a {count, total, min, max} array, and updateQuery folds one statement run into its
 * QueryStats under that object's lock. The two display methods copy a map into parallel row and
 * number lists and pass them to table. table sorts an index array, builds clickable sort headers
 * and renders a TableBean.
 */
package com.ibm.ccd.perf.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.jspTools.TableBean;
import common.locale.ResourceList;
import common.util.StringUtils;

/**
 * The server time of each page's views since start or the last reset: count, total, min, max;
 * and the same of each SQL statement the program ran, with the arguments of its slowest runs.
 */
public class AustinPerformance {
    /**
     * Maps a page id to {count, total, min, max} in milliseconds; each update replaces the array
     * instead of changing it.
     */
    static final Map<Integer, long[]> pages = new ConcurrentHashMap<>();
    /** Per statement: {count, total, min, max, id} and the arguments of its 3 slowest runs. */
    static final Map<String, QueryStats> queries = new ConcurrentHashMap<>();
    /**
     * Gives each new QueryStats a distinct id, and the count keeps rising across resets.
     */
    private static final java.util.concurrent.atomic.AtomicInteger nextQueryId = new java.util.concurrent.atomic.AtomicInteger();

    static final class QueryStats {
        final int id = nextQueryId.incrementAndGet();
        /**
         * min starts at Long.MAX_VALUE so that the first run sets it. The fields are read and
         * written only under the object's own lock.
         */
        long count, total, min = Long.MAX_VALUE, max;
        final List<Object[]> slowest = new ArrayList<>(); // {millis, args}
    }

    public static void update(int pageId, long millis) {
        // compute applies this atomically per key. Example: {2, 30, 10, 20} plus a 5 ms view
        // becomes {3, 35, 5, 20}.
        pages.compute(pageId, (k, s) -> s == null ? new long[]{1, millis, millis, millis}
                : new long[]{s[0] + 1, s[1] + millis, Math.min(s[2], millis), Math.max(s[3], millis)});
    }

    /** Counts one run of a statement that took millis with these arguments. */
    public static void updateQuery(String sql, long millis, Object[] args) {
        // Creates one QueryStats per statement text, and the lock below serializes the plain field
        // updates.
        QueryStats q = queries.computeIfAbsent(sql, k -> new QueryStats());
        synchronized (q) {
            q.count++;
            q.total += millis;
            q.min = Math.min(q.min, millis);
            q.max = Math.max(q.max, millis);
            q.slowest.add(new Object[]{millis, Arrays.toString(args)});
            // Keeps the three slowest runs. Example: 50, 40, 30 and a new 45 ms run sort to 50,
            // 45, 40, 30, and 30 is dropped.
            q.slowest.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
            if (q.slowest.size() > 3) {
                q.slowest.remove(3);
            }
        }
    }

    public static void reset() {
        pages.clear();
        queries.clear();
    }

    public static void reset(AustinContext ctx) {
        // The context is not used.
        reset();
    }

    /**
     * The pages' statistics sorted by column by (1 page, 2 hits, 3 total, 4 average, 5 minimum,
     * 6 maximum), ascending when od is 0; the row numbered expandRow also shows the page's URL.
     */
    public static String displayDbPerf(FuzaoRequest req, AustinContext ctx, int subMenu, int by, int od, Integer expandRow) {
        List<String[]> rows = new ArrayList<>();
        List<long[]> stats = new ArrayList<>();
        for (Map.Entry<Integer, long[]> e : pages.entrySet()) {
            long[] s = e.getValue();
            rows.add(new String[]{ctx.getPageTitle(e.getKey()), ctx.getPageURL(e.getKey())});
            // Index 0 is unused so that column n's number sits at index n-1. The average uses
            // integer division, so 25 ms over 2 views gives 12. A page's count starts at 1 and is
            // never zero.
            stats.add(new long[]{0, s[0], s[1], s[1] / s[0], s[2], s[3]});
        }
        String[] titles = {ctx.getMessage(ResourceList.PERFORMANCE_INFO_PG).toString(), ctx.getMessage(ResourceList.PERFORMANCE_INFO_HITS).toString(),
                ctx.getMessage(ResourceList.PERFORMANCE_INFO_DURATION).toString(), ctx.getMessage(ResourceList.PERFORMANCE_INFO_AV).toString(),
                ctx.getMessage(ResourceList.PERFORMANCE_INFO_MN).toString(), ctx.getMessage(ResourceList.PERFORMANCE_INFO_MX).toString()};
        return table(req, ctx, subMenu, ctx.getMessage(ResourceList.PERFORMANCE_INFO_PG_RENDER_TIME).toString(), "pageListSortForm",
                titles, rows, stats, by, od, expandRow == null ? -2 : expandRow);
    }

    /** The statements' statistics, sorted as displayDbPerf sorts; each links to its detail. */
    public static String displayQueryStatistics(FuzaoRequest req, AustinContext ctx, int subMenu, int by, int od) {
        List<String[]> rows = new ArrayList<>();
        List<long[]> stats = new ArrayList<>();
        for (Map.Entry<String, QueryStats> e : queries.entrySet()) {
            QueryStats q = e.getValue();
            synchronized (q) {
                // A statement can be registered but not yet counted when read, and skipping it
                // keeps the average from dividing by zero.
                if (q.count == 0) {
                    continue;
                }
                String[] args = new String[3];
                for (int i = 0; i < 3; i++) {
                    // Escapes for JavaScript and then for HTML, because the text sits in a
                    // JavaScript string inside an HTML attribute. Missing runs become empty
                    // strings.
                    args[i] = i < q.slowest.size() ? StringUtils.escapeForHTML(StringUtils.escapeForJS((String) q.slowest.get(i)[1])) : "";
                }
                rows.add(new String[]{"<a href='#' onclick='queryDetailForm(\"" + q.id + "\",\"" + args[0] + "\",\"" + args[1] + "\",\""
                        + args[2] + "\"); return false;'>" + StringUtils.escapeForHTML(e.getKey()) + "</a>", e.getKey()});
                stats.add(new long[]{0, q.count, q.total, q.total / q.count, q.min, q.max});
            }
        }
        String[] titles = {"SQL", ctx.getMessage(ResourceList.PERFORMANCE_INFO_CNT).toString(),
                ctx.getMessage(ResourceList.PERFORMANCE_INFO_DURATION).toString(), ctx.getMessage(ResourceList.PERFORMANCE_INFO_AV).toString(),
                ctx.getMessage(ResourceList.PERFORMANCE_INFO_MN).toString(), ctx.getMessage(ResourceList.PERFORMANCE_INFO_MX).toString()};
        return table(req, ctx, subMenu, ctx.getMessage(ResourceList.PERFORMANCE_INFO_MAIN_STATS).toString(), "queryListSortForm",
                titles, rows, stats, by, od, Integer.MIN_VALUE);
    }

    /** rows[i] = {first cell's HTML, its sort text}; stats[i][1..5] the numbers; MIN_VALUE: no row expands. */
    private static String table(FuzaoRequest req, AustinContext ctx, int subMenu, String caption, String sortJs, String[] titles,
                                List<String[]> rows, List<long[]> stats, int by, int od, int expandRow) {
        Integer[] order = new Integer[rows.size()];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        // An out-of-range by falls back to column 1. That column sorts by each row's text (for
        // pages, the URL), and the other columns sort by number.
        int col = by < 1 || by > 6 ? 1 : by;
        Comparator<Integer> c = col == 1 ? Comparator.comparing(i -> rows.get(i)[1]) : Comparator.comparingLong(i -> stats.get(i)[col - 1]);
        Arrays.sort(order, od == 0 ? c : c.reversed());
        String[] heads = new String[titles.length];
        for (int i = 0; i < titles.length; i++) {
            // Clicking the sorted column's head flips od, while any other head starts ascending.
            // Only the sorted column shows an arrow.
            heads[i] = "<a href='#' onclick='" + sortJs + "(" + (i + 1) + "," + (i + 1 == col ? 1 - od : 0) + "); return false;'>" + titles[i]
                    + (i + 1 == col ? (od == 0 ? " &uarr;" : " &darr;") : "") + "</a>";
        }
        TableBean t = new TableBean(req, ctx, subMenu, caption, titles.length, heads, null);
        for (int r = 0; r < order.length; r++) {
            // expandRow counts positions in sorted order, not indices into rows.
            int i = order[r];
            long[] s = stats.get(i);
            String first = rows.get(i)[0];
            if (expandRow != Integer.MIN_VALUE) {
                // The expanded row links to -2, the value that expands no row, and shows its
                // second text below. Every other row links to its own position.
                first = "<a href='#' onclick='submitExpandDetail(" + (r == expandRow ? -2 : r) + "); return false;'>" + first + "</a>"
                        + (r == expandRow ? "<br>" + StringUtils.escapeForHTML(rows.get(i)[1]) : "");
            }
            t.addRow(new String[]{first, "" + s[1], "" + s[2], "" + s[3], "" + s[4], "" + s[5]});
        }
        return t.displayTable();
    }
}
