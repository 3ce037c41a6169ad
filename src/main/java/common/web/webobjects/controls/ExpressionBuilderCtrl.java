package common.web.webobjects.controls;

import common.context.AustinContext;
import common.util.StringUtils;

/** A one-line field in which the user writes an expression that its event handlers pass on. */
public class ExpressionBuilderCtrl extends InputCtrl {

    public ExpressionBuilderCtrl(AustinContext ctx, String name, String value) {
        super(ctx, name, value);
    }

    public String toString() {
        return caption() + "<input type=text size=80" + attributes() + " value=\""
                + StringUtils.escapeForHTML(value == null ? "" : value) + "\">";
    }
}
