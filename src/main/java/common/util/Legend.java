/*
 * Renders a legend as an HTML table of cell pairs, each an image and its escaped text, starting a
 * new row after every perRow pairs.
 */
package common.util;

import common.context.AustinContext;
import common.locale.MessageBundle;

/** A legend: each image with its text, so many to a row. */
public class Legend {
    private final String[] texts;
    private final MessageBundle.Image[] images;
    private final int perRow;

    public Legend(AustinContext ctx, String[] texts, MessageBundle.Image[] images, int perRow, int subMenu) {
        this.texts = texts;
        this.images = images;
        this.perRow = perRow;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("<table class='legend'><tr>");
        for (int i = 0; i < images.length; i++) {
            // With perRow 3 and five images, index 3 starts the second row: pairs 0-2, then 3-4.
            // texts must have at least as many entries as images.
            if (i > 0 && i % perRow == 0) {
                sb.append("</tr><tr>");
            }
            sb.append("<td>").append(images[i]).append("</td><td>").append(StringUtils.escapeForHTML(texts[i])).append("</td>");
        }
        return sb.append("</tr></table>").toString();
    }
}
