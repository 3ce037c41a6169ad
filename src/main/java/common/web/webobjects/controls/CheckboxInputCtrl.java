package common.web.webobjects.controls;

import common.context.AustinContext;

/** A check box, posted as "on" when checked; its value is "on" or "". */
public class CheckboxInputCtrl extends InputCtrl {

    public CheckboxInputCtrl(AustinContext ctx, String name, boolean checked) {
        super(ctx, name, checked ? "on" : "");
    }

    public boolean isChecked() {
        return "on".equals(value);
    }

    public String getCheckedExp() {
        return getJSHandle() + ".checked";
    }

    public String toString() {
        return "<input type=checkbox" + attributes() + (isChecked() ? " checked" : "") + ">";
    }
}
