/*
 * Renders the caption and a textarea holding the control's value, HTML-escaped and empty when
 * null. It has ten rows unless setRows changes the count before toString.
 */
package common.web.webobjects.controls;

import common.context.AustinContext;
import common.util.StringUtils;

/** A multi-line text pane. */
public class EditorPaneCtrl extends InputCtrl {
    private int rows = 10;

    public EditorPaneCtrl(AustinContext ctx, String name, String value) {
        super(ctx, name, value);
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public String toString() {
        // The 100% width style stretches the pane to its container regardless of cols=80.
        return caption() + "<textarea" + attributes() + " rows=" + rows + " cols=80 style='width:100%'>"
                + StringUtils.escapeForHTML(value == null ? "" : value) + "</textarea>";
    }
}
