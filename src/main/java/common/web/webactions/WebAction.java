package common.web.webactions;

import common.context.AustinContext;
import common.selectBeans.BackLink;
import common.util.StringUtils;

/**
 * An action on an object that opens another page: a button fills the hidden form of the action
 * (made once per page by {@link #getFormAndJS}) with its values and submits it.
 */
public abstract class WebAction {
    private final AustinContext ctx;
    private final String formName;
    private final String label;
    private final String[] fields;
    private final String[] values;

    /** fields and values: the hidden fields of the action's form and this button's values for them. */
    protected WebAction(AustinContext ctx, String formName, String label, String[] fields, String[] values) {
        this.ctx = ctx;
        this.formName = formName;
        this.label = label;
        this.fields = fields;
        this.values = values;
    }

    public String getSubmit(boolean enabled) {
        return button(StringUtils.escapeForHTML(label), enabled);
    }

    /** A button showing the image instead of the label. */
    public String getSubmit(common.locale.MessageBundle.Image image, boolean enabled) {
        return button(image.toString(), enabled);
    }

    /** A button showing the text given instead of the label. */
    public String getSubmit(String text) {
        return button(StringUtils.escapeForHTML(text), true);
    }

    private String button(String content, boolean enabled) {
        StringBuilder js = new StringBuilder("onclick=\"var f = document.forms['").append(formName).append("'];");
        for (int i = 0; i < fields.length; i++) {
            js.append(" f.").append(fields[i]).append(".value = '").append(StringUtils.escapeForHTML(StringUtils.escapeForJS(values[i]))).append("';");
        }
        js.append(" f.submit(); return false;\"");
        return "<button type='button' class='coolButton' " + (enabled ? "" : "disabled ") + js + ">" + content + "</button>";
    }

    /** The hidden form of an action, posting to the page with the back link's fields. */
    protected static String getForm(AustinContext ctx, BackLink backLink, String formName, int pageId, String[] fields) {
        StringBuilder sb = new StringBuilder("<form name='").append(formName).append("' method=post action='").append(ctx.getPageURL(pageId)).append("'>");
        for (String f : fields) {
            sb.append("<input type=hidden name=").append(f).append(" value=''>");
        }
        return sb.append(backLink == null ? "" : backLink.getIntoForm()).append("</form>").toString();
    }
}
