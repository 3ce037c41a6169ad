package common.web.webobjects.controls;

import common.context.AustinContext;

/** A radio button of a group (its name) with its value. */
public class RadioInputCtrl extends InputCtrl {
    private final boolean checked;

    public RadioInputCtrl(AustinContext ctx, String name, String value, boolean checked) {
        super(ctx, name, value);
        this.checked = checked;
    }

    public String toString() {
        return caption() + "<input type=radio" + attributes() + " value=\"" + common.util.StringUtils.escapeForHTML(value) + "\"" + (checked ? " checked" : "") + ">";
    }
}
