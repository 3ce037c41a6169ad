package common.web.webobjects.controls;

import common.context.AustinContext;

/** A radio button of a group (its name) with its value. */
public class RadioInputCtrl extends InputCtrl {
    private boolean checked;

    public RadioInputCtrl(AustinContext ctx, String name, String value, boolean checked) {
        super(ctx, name, value);
        this.checked = checked;
    }

    /** Checked when the request posts the group with this button's value. */
    public void populate(javax.servlet.http.HttpServletRequest request) {
        if (request.getParameter(name) != null) {
            checked = value.equals(request.getParameter(name));
        }
    }

    public String getHidden() {
        return checked ? "<input type=hidden name=\"" + common.util.StringUtils.escapeForHTML(name) + "\" value=\""
                + common.util.StringUtils.escapeForHTML(value) + "\">" : "";
    }

    /** True while the button of this value is the one checked in its group. */
    public String getCheckedExp() {
        return "(function(e){if(!e.length)return e.checked;for(var i=0;i<e.length;i++)if(e[i].value=='" + common.util.StringUtils.escapeForJS(value)
                + "')return e[i].checked;return false;})(" + getJSHandle() + ")";
    }

    public String toString() {
        return caption() + "<input type=radio" + attributes() + " value=\"" + common.util.StringUtils.escapeForHTML(value) + "\"" + (checked ? " checked" : "") + ">";
    }
}
