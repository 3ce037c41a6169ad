package common.web.webobjects.controls;

import common.context.AustinContext;
import common.util.StringUtils;

/** A drop-down, or a list box, of options with labels and values. */
public class SelectInputCtrl extends InputCtrl {
    private final String[] labels;
    private final String[] values;
    private int size = 1;
    private int style;
    private boolean enabled = true;
    private boolean sorted = true;
    private boolean noneOptionIncluded;
    private final java.util.Map<String, String> properties = new java.util.LinkedHashMap<>();

    public SelectInputCtrl(AustinContext ctx, String name, String[] labels, String[] values) {
        super(ctx, name, null);
        this.labels = labels;
        this.values = values;
    }

    /** A drop-down that may be disabled, or let the user choose several options. */
    public SelectInputCtrl(AustinContext ctx, String name, String[] labels, String[] values, boolean enabled, boolean multiple) {
        this(ctx, name, labels, values);
        this.enabled = enabled;
        this.style = multiple ? 2 : 0;
    }

    /** One more attribute of the select tag. */
    public void setProperty(String property, String value) {
        properties.put(property, value);
    }

    /** False shows the options in the given order; true (the default) sorts them by label. */
    public void setSorted(boolean sorted) {
        this.sorted = sorted;
    }

    /** Puts an empty option first. */
    public void setNoneOptionIncluded(boolean included) {
        this.noneOptionIncluded = included;
    }

    /** The number of rows shown; more than one shows a list box. */
    public void setSize(int size) {
        this.size = size;
    }

    /** 2 lets the user choose several options. */
    public void setStyle(int style) {
        this.style = style;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder(caption()).append("<select").append(attributes()).append(" size=").append(size)
                .append(style == 2 ? " multiple" : "").append(enabled ? "" : " disabled");
        for (java.util.Map.Entry<String, String> p : properties.entrySet()) {
            sb.append(' ').append(p.getKey()).append("=\"").append(StringUtils.escapeForHTML(p.getValue())).append('"');
        }
        sb.append('>');
        if (noneOptionIncluded) {
            sb.append("<option value=''></option>");
        }
        Integer[] order = new Integer[values.length];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        if (sorted) {
            java.util.Arrays.sort(order, java.util.Comparator.comparing(i -> String.valueOf(labels[i]).toLowerCase()));
        }
        for (int i : order) {
            sb.append("<option value=\"").append(StringUtils.escapeForHTML(values[i])).append('"')
                    .append(values[i] != null && values[i].equals(value) ? " selected" : "").append('>')
                    .append(StringUtils.escapeForHTML(labels[i])).append("</option>");
        }
        return sb.append("</select>").toString();
    }
}
