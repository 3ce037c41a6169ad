package common.jspTools;

import common.util.StringUtils;

/** Bar charts drawn with HTML tables. */
public class HTMLBarChart {

    /**
     * One vertical bar a value, each barWidth pixels wide, the highest height pixels high; each
     * bar's label is its tooltip.
     */
    public static String drawVerticalBars(int[] values, int barWidth, int height, String[] labels) {
        int max = 1;
        for (int v : values) {
            max = Math.max(max, v);
        }
        StringBuilder sb = new StringBuilder("<table cellspacing=0 cellpadding=0 border=0 height=").append(height).append("><tr valign=bottom>");
        for (int i = 0; i < values.length; i++) {
            String label = labels == null ? "" + values[i] : StringUtils.escapeForHTML(labels[i]);
            sb.append("<td title=\"").append(label).append("\"><div style='width:").append(Math.max(1, barWidth - 1))
                    .append("px; height:").append(values[i] * height / max).append("px; background-color:#336699; margin-right:1px'>")
                    .append("</div></td>");
        }
        return sb.append("</tr></table>").toString();
    }
}
