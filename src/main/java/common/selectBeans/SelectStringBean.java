/*
 * Text-field step, named by title and posted as sa_name, whose check rejects any value holding a
 * character of the forbidden string. render adds a hidden doit field so the submitted form names
 * this step.
 */
package common.selectBeans;

import common.austinBeans.StringBean;
import common.context.AustinContext;

/** A text-field step whose value may not hold any of the forbidden characters. */
public class SelectStringBean extends SelectTextFieldBean implements ISelectBeanAdapter {
    private final String forbidden;

    public SelectStringBean(AustinContext ctx, StringBean bean, String forbidden, String title) {
        super(ctx, bean, title, "sa_name");
        this.forbidden = forbidden;
    }

    /** The doit value its form posts. */
    public String getSelectBeanString() {
        return "select_string";
    }

    public String render() {
        return super.render() + "<input type=hidden name=doit value='" + getSelectBeanString() + "'>";
    }

    protected String check(String value) {
        // On a match, the error lists the whole forbidden set, escaped for HTML, not only the
        // character that was found.
        for (char c : value.toCharArray()) {
            if (forbidden.indexOf(c) >= 0) {
                return getTitle() + ": these characters are not allowed: " + common.util.StringUtils.escapeForHTML(forbidden);
            }
        }
        return null;
    }
}
