package common.web.webobjects.controls;

import common.context.AustinContext;

/** A drop-down whose values are ids. */
public class SelectIdCtrl extends SelectInputCtrl {

    public SelectIdCtrl(AustinContext ctx, String name, String[] labels, String[] values, int selectedId) {
        super(ctx, name, labels, values);
        setValue("" + selectedId);
    }

    /** The chosen id; -1 when none. */
    public int getId() {
        return common.util.StringUtils.checkInt(getValue(), -1);
    }
}
