package common.web.webobjects.controls;

import java.util.ArrayList;
import java.util.List;

import common.context.AustinContext;
import common.util.StringUtils;
import common.web.webobjects.Form;
import common.web.webobjects.JSEventHandler;

/** A named input of a form; toString gives its HTML. */
public abstract class InputCtrl {
    /** Event numbers of addJSEventHandler: click, double click, change, blur. */
    private static final String[] EVENTS = { "onclick", "ondblclick", "onchange", "onblur" };

    protected final AustinContext ctx;
    protected final String name;
    protected String value;
    protected String title;
    protected Form form;
    private final List<String[]> handlers = new ArrayList<>();
    private final List<common.web.webobjects.validators.Validator> validators = new ArrayList<>();

    protected InputCtrl(AustinContext ctx, String name, String value) {
        this.ctx = ctx;
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** Takes the control's value from the request, when it carries one. */
    public void populate(javax.servlet.http.HttpServletRequest request) {
        String posted = request.getParameter(name);
        if (posted != null) {
            setValue(posted);
        }
    }

    /** Hidden inputs that post the control's value again; none when it is empty. */
    public String getHidden() {
        return value == null || value.isEmpty() ? "" : "<input type=hidden name=\"" + StringUtils.escapeForHTML(name) + "\" value=\""
                + StringUtils.escapeForHTML(value) + "\">";
    }

    /** A check that the form runs in the browser before it posts. */
    public void addValidator(common.web.webobjects.validators.Validator validator) {
        validators.add(validator);
    }

    public List<common.web.webobjects.validators.Validator> getValidators() {
        return validators;
    }

    /** A JavaScript expression that is true while the control is checked, or for a field, not empty. */
    public String getCheckedExp() {
        return "(" + getValueExp() + " != '')";
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setForm(Form form) {
        this.form = form;
    }

    public void addJSEventHandler(int event, JSEventHandler handler) {
        handlers.add(new String[] { EVENTS[event], handler.getCode() });
    }

    /** A JavaScript expression giving the control's value in the browser. */
    public String getValueExp() {
        return "document.forms['" + form.getName() + "'].elements['" + name + "'].value";
    }

    /** A JavaScript expression giving the control's element in the browser. */
    public String getJSHandle() {
        return "document.forms['" + form.getName() + "'].elements['" + name + "']";
    }

    /** A JavaScript statement setting the control's value in the browser to the expression exp. */
    public String setValueExp(String exp) {
        return getValueExp() + " = " + exp + ";";
    }

    /** The name, event and title attributes of the control's tag. */
    protected String attributes() {
        StringBuilder sb = new StringBuilder(" name=\"").append(StringUtils.escapeForHTML(name)).append('"');
        for (String[] h : handlers) {
            sb.append(' ').append(h[0]).append("=\"").append(StringUtils.escapeForHTML(h[1])).append('"');
        }
        return sb.toString();
    }

    /** The title shown above the control, if any. */
    protected String caption() {
        return title == null ? "" : "<b>" + title + "</b><br>";
    }
}
