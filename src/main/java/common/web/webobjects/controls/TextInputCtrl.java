/*
 * Renders a single-line text input after its caption, carrying the control's attributes and a
 * width in characters; a null value is written as an empty value attribute, and any other value is
 * HTML-escaped.
 */
package common.web.webobjects.controls;

import common.context.AustinContext;
import common.util.StringUtils;

/** A text field of the given size. */
public class TextInputCtrl extends InputCtrl {
    private final int size;

    public TextInputCtrl(AustinContext ctx, String name, String value, int size) {
        super(ctx, name, value);
        this.size = size;
    }

    public String toString() {
        return caption() + "<input type=text" + attributes() + " size=" + size + " value=\"" + StringUtils.escapeForHTML(value == null ? "" : value) + "\">";
    }
}
