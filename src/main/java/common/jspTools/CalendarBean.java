/*
 * Renders one month as an HTML table: the activity lines are first grouped by day number, then the
 * days are laid out in week rows starting under the weekday of the month's first day, and the last
 * row is padded with empty cells.
 */
package common.jspTools;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import common.context.AustinContext;

/** A month calendar as an HTML table, each day showing what happens on it. */
public class CalendarBean {
    private final AustinContext ctx;

    public CalendarBean(AustinContext ctx, int subMenu) {
        this.ctx = ctx;
    }

    /**
     * The month (0-based) of the year, weeks in rows from Sunday; activity holds lines "day|text"
     * whose text goes into that day's cell.
     */
    public String CalendarTableDetail(int month, int year, String activity) {
        Map<Integer, String> byDay = new HashMap<>();
        for (String line : activity == null ? new String[0] : activity.split("\n")) {
            int bar = line.indexOf('|');
            // Only lines whose bar is after at least one character count; lines without a bar, or
            // starting with one, are skipped, while a non-numeric day makes parseInt throw.
            if (bar > 0) {
                // Several lines for the same day are joined with a newline, which later becomes a
                // line break in the cell.
                byDay.merge(Integer.parseInt(line.substring(0, bar).trim()), line.substring(bar + 1), (a, b) -> a + "\n" + b);
            }
        }
        Calendar c = Calendar.getInstance(ctx.getLocaleContext().getLocale());
        // Clearing first stops the current time of day from carrying into the calendar, so only
        // year, month and day 1 are set.
        c.clear();
        c.set(year, month, 1);
        String[] names = new java.text.DateFormatSymbols(ctx.getLocaleContext().getLocale()).getShortWeekdays();
        StringBuilder sb = new StringBuilder("<table class='calendar' border=1 cellspacing=0 cellpadding=2 width='100%'><tr>");
        for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
            // The weekday names array is indexed by the Calendar constants from SUNDAY (1) to
            // SATURDAY (7).
            sb.append("<th>").append(names[d]).append("</th>");
        }
        sb.append("</tr><tr>");
        // Empty cells before day 1: a month starting on a Wednesday gives 4 - 1 = 3.
        int col = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        sb.append("<td></td>".repeat(col));
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= last; day++, col++) {
            if (col == 7) {
                sb.append("</tr><tr>");
                col = 0;
            }
            String text = byDay.get(day);
            sb.append("<td valign=top height=40><b>").append(day).append("</b>")
                    .append(text == null ? "" : "<br><font size=1>" + common.util.StringUtils.escapeForHTML(text).replace("\n", "<br>") + "</font>").append("</td>");
        }
        // Pads the last row: for 31 days starting at column 3, col ends at 6 and one empty cell is
        // added; a row that ends full leaves col at 7, which gives 0.
        sb.append("<td></td>".repeat((7 - col % 7) % 7));
        return sb.append("</tr></table>").toString();
    }
}
