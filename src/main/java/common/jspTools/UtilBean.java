package common.jspTools;

import common.context.AustinContext;
import common.gendb.GenSecScuUser;
import common.gendb.GenSecScuUserTable;
import common.locale.MessageBundle;
import common.util.StringUtils;
import common.web.webobjects.JSEventHandler;
import common.web.webobjects.controls.SelectInputCtrl;

/** Small pieces of HTML that pages share: fonts, messages, buttons. */
public class UtilBean {

    public static String getHeadFont() {
        return "<style type=\"text/css\">body, td, th { font-family: Arial, Helvetica, sans-serif; }</style>";
    }

    public static String getAppFont(AustinContext ctx) {
        return "<style type=\"text/css\">body, td, th, input, select, textarea { font-size: 9pt; }</style>";
    }

    /** Where the page's toolbar sits: the dock bar script reads this variable. */
    public static String getToolbarPos(AustinContext ctx) {
        return "<script type=\"text/javascript\">var toolbarPos = 'top';</script>";
    }

    /** An error box. */
    public static String showError(AustinContext ctx, String message) {
        return "<div class='error' style='color:#cc0000; border:1px solid #cc0000; padding:4px; margin:4px 0'>" + message + "</div>";
    }

    /** An error box naming the cause's message. */
    public static String showError(AustinContext ctx, String message, Throwable cause) {
        return showError(ctx, message + (cause == null || cause.getMessage() == null ? "" : ": " + StringUtils.escapeForHTML(cause.getMessage())));
    }

    /** A script that shows the lines of a form's errors (as the page's own form checks do). */
    public static String showFormError(String message) {
        return "<script>showFormError(\"" + StringUtils.escapeForJS(message) + "\");</script>";
    }

    /** A result box. */
    /** A script that shows the message in an alert box. */
    public static String showAlert(String message) {
        return "<script>alert(\"" + StringUtils.escapeForJS(message) + "\");</script>";
    }

    public static String showResult(AustinContext ctx, String message) {
        return "<div class='result' style='color:#006600; border:1px solid #006600; padding:4px; margin:4px 0'>" + message + "</div>";
    }

    /** A result box with a link to a page. */
    public static String showResultWithLink(AustinContext ctx, String message, int pageId, String linkText) {
        return showResult(ctx, message + " <a href='" + ctx.getPageURL(pageId) + "'>" + linkText + "</a>");
    }

    public static String showResultWithLink(AustinContext ctx, String message, int pageId, int linkTextId) {
        return showResultWithLink(ctx, message, pageId, ctx.getMessage(linkTextId).toString());
    }

    public static String showResultWithLink(AustinContext ctx, int messageId, int pageId, int linkTextId) {
        return showResultWithLink(ctx, ctx.getMessage(messageId).toString(), pageId, linkTextId);
    }

    /** A button that runs the script in {@code js}, an attribute such as "onclick='...'". */
    public static String getSubmitButtonJS(AustinContext ctx, MessageBundle.Image image, String js, boolean enabled) {
        return getSubmitButtonJS(ctx, image, image.getAlt(), js, enabled);
    }

    /** As above, with a title; null takes the image's text. */
    public static String getSubmitButtonJS(AustinContext ctx, MessageBundle.Image image, String js, boolean enabled, String title) {
        return getSubmitButtonJS(ctx, image, title == null ? image.getAlt() : title, js, enabled);
    }

    public static String getSubmitButtonJS(AustinContext ctx, MessageBundle.Image image, String title, String js) {
        return getSubmitButtonJS(ctx, image, title, js, true);
    }

    public static String getSubmitButtonJS(AustinContext ctx, MessageBundle.Image image, String title, String js, boolean enabled) {
        return "<button type='button' class='coolButton' title=\"" + StringUtils.escapeForHTML(title) + "\" "
                + (enabled ? "" : "disabled ") + (js == null ? "" : js) + ">" + image.getAlt() + "</button>";
    }

    /** A button that runs the script in {@code js}, named by {@code name} when it is not null. */
    public static String getSubmitButtonJS(AustinContext ctx, MessageBundle.Image image, String title, String js, boolean enabled, String name) {
        String button = getSubmitButtonJS(ctx, image, title, js, enabled);
        return name == null ? button : button.replaceFirst("^<button ", "<button name=\"" + StringUtils.escapeForHTML(name) + "\" ");
    }

    /**
     * A button showing the image markup given (an img tag); width and height (-1 for none) and
     * align go into its tag; true for disabled draws it disabled.
     */
    public static String getSubmitButtonJS(AustinContext ctx, String image, String title, int width, int height, String align,
                                           String js, boolean disabled, String name) {
        String attributes = (width >= 0 ? " width=" + width : "") + (height >= 0 ? " height=" + height : "")
                + (align == null ? "" : " align='" + align + "'");
        return getSubmitButtonJS(ctx, new MessageBundle.Image("", image), title, (js == null ? "" : js) + attributes, !disabled, name);
    }

    /** A button labelled with text. */
    public static String getSubmitButtonJS(AustinContext ctx, String label, String js, boolean enabled, String id) {
        return getSubmitButtonJS(ctx, new MessageBundle.Image("", label), label, js, enabled, id);
    }

    /** A check box that checks or clears every check box of the name in its form. */
    public static String getAllCheckBox(String label, String name) {
        return "<input type=checkbox onclick=\"var b = this.form.elements['" + name + "']; if (b) { if (b.length == null) b.checked = this.checked;"
                + " else for (var i = 0; i < b.length; i++) b[i].checked = this.checked; }\">" + label;
    }

    /** A drop-down of values shown as the displays; selected (or null) is chosen, attributes (or null) go into the tag. */
    public static String dropDown(AustinContext ctx, String name, String[] values, String[] displays, String selected, String attributes) {
        StringBuilder sb = new StringBuilder("<select name=\"").append(name).append('"').append(attributes == null ? "" : " " + attributes).append('>');
        for (int i = 0; i < values.length; i++) {
            sb.append("<option value=\"").append(StringUtils.escapeForHTML(values[i])).append('"').append(values[i].equals(selected) ? " selected" : "")
                    .append('>').append(StringUtils.escapeForHTML(displays[i])).append("</option>");
        }
        return sb.append("</select>").toString();
    }

    /** As above; includeNone puts an empty first option before the values. */
    public static String dropDown(AustinContext ctx, String name, String[] values, String[] displays, String selected, String attributes,
                                  boolean includeNone) {
        return includeNone ? dropDown(ctx, name, prepend("", values), prepend("", displays), selected, attributes)
                : dropDown(ctx, name, values, displays, selected, attributes);
    }

    /**
     * A drop-down of the options with those values and labels; selected is the chosen value, js
     * more attributes of its tag, and includeNone puts an empty first option before them.
     */
    public static SelectInputCtrl dropDownCtrl(AustinContext ctx, String name, String[] values, String[] labels, String selected,
                                               String js, boolean includeNone) {
        if (includeNone) {
            values = prepend("", values);
            labels = prepend("", labels);
        }
        SelectInputCtrl ctrl = new SelectInputCtrl(ctx, name, labels, values);
        ctrl.setSorted(false); // in the caller's order: a list may lead with its heading
        ctrl.setValue(selected);
        if (js != null && js.length() > 0) {
            ctrl.addJSEventHandler(2, new JSEventHandler(js));
        }
        return ctrl;
    }

    private static String[] prepend(String first, String[] rest) {
        String[] all = new String[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return all;
    }

    /** A button that submits the named form as its submit button would: the form's onsubmit runs first and may refuse. */
    public static String getSubmitButton(AustinContext ctx, MessageBundle.Image image, String formName, boolean enabled) {
        return getSubmitButton(ctx, image, formName, enabled, null);
    }

    public static String getSubmitButton(AustinContext ctx, MessageBundle.Image image, String formName, boolean enabled, String title) {
        return getSubmitButtonJS(ctx, image, title == null ? image.getAlt() : title,
                "onclick='document.forms[\"" + formName + "\"].requestSubmit(); return false;'", enabled);
    }

    /** A button that submits the named form, its image captioned with the alt text. */
    public static String getSubmitButton(AustinContext ctx, MessageBundle.Image image, String alt, String formName, boolean enabled, String title) {
        return getSubmitButton(ctx, new MessageBundle.Image(image.getSrc(), alt), formName, enabled, title);
    }

    /** A user's full name and user name; "?" for an unknown user. */
    public static String displayUser(AustinContext ctx, int userId) throws java.sql.SQLException {
        GenSecScuUser u = GenSecScuUserTable.getById(ctx, userId);
        return u == null ? "?" : StringUtils.escapeForHTML(u.getFirstName() + " " + u.getLastName() + " (" + u.getUsername() + ")");
    }
}
