package common.selectBeans;

import javax.servlet.http.HttpServletRequest;

import common.austinBeans.InputParamsDocBean;
import common.austinBeans.StringBean;
import common.context.AustinContext;
import common.locale.MessageBundle;
import common.util.StringUtils;

/** A wizard step with one text field, kept in a StringBean. */
public class SelectTextFieldBean implements ISelectBean {
    protected final AustinContext ctx;
    protected final StringBean bean;
    private final String title;
    private final String field;
    private String forbidden;
    private MessageBundle.Image buttonText;

    public SelectTextFieldBean(AustinContext ctx, StringBean bean, String title, String field) {
        this.ctx = ctx;
        this.bean = bean;
        this.title = title;
        this.field = field;
    }

    /** A step for the name of an input-parameters document, titled by the bean's type; the value may hold none of forbidden's characters. */
    public SelectTextFieldBean(AustinContext ctx, InputParamsDocBean bean, String field, String forbidden) {
        this(ctx, (StringBean) bean, null, field);
        this.forbidden = forbidden;
    }

    public String getTitle() { return title != null ? title : ((InputParamsDocBean) bean).getType(); }

    public String render() {
        return "<input type=text name='" + field + "' size=40 value=\"" + StringUtils.escapeForHTML(bean.getValue()) + "\">";
    }

    public String getSummary() {
        return StringUtils.escapeForHTML(bean.getValue());
    }

    public String processRequest(HttpServletRequest request) {
        String value = StringUtils.checkString(request.getParameter(field), "").trim();
        bean.setValue(value);
        return value.isEmpty() ? getTitle() + ": a value is needed." : check(value);
    }

    /** Further checks of a non-empty value: an error message, or null. */
    protected String check(String value) {
        for (char c : forbidden == null ? new char[0] : value.toCharArray()) {
            if (forbidden.indexOf(c) >= 0) {
                return getTitle() + ": these characters are not allowed: " + StringUtils.escapeForHTML(forbidden);
            }
        }
        return null;
    }

    /** Starts the field with the value. */
    public void setInitialValue(String value) {
        bean.setValue(value == null ? "" : value);
    }

    /** The image of the button that submits the step instead of the wizard's usual one. */
    public void setButtonText(MessageBundle.Image buttonText) {
        this.buttonText = buttonText;
    }

    public MessageBundle.Image getButtonText() {
        return buttonText;
    }

    /** The value the step holds. */
    public String getElementValue() {
        return bean.getValue();
    }
}
