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
    private java.util.Set<String> selected = new java.util.HashSet<>();
    private String width;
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

    /** Selects these values (besides the control's value), for a list of several choices. */
    public void init(String[] values) {
        selected = new java.util.HashSet<>(java.util.Arrays.asList(values));
    }

    /** The CSS width of the control, such as "300px". */
    public void setWidth(String width) {
        this.width = width;
    }

    /** 2 lets the user choose several options. */
    public void setStyle(int style) {
        this.style = style;
    }

    /** Whether it has no option. */
    public boolean isEmpty() {
        return values.length == 0;
    }

    /** A list of several choices takes each posted value; a drop-down, the one. */
    public void populate(javax.servlet.http.HttpServletRequest request) {
        String[] posted = request.getParameterValues(name);
        if (posted != null && style == 2) {
            init(posted);
        } else {
            super.populate(request);
        }
    }

    public String getHidden() {
        StringBuilder sb = new StringBuilder(super.getHidden());
        for (String v : selected) {
            sb.append("<input type=hidden name=\"").append(StringUtils.escapeForHTML(name)).append("\" value=\"").append(StringUtils.escapeForHTML(v)).append("\">");
        }
        return sb.toString();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder(caption()).append("<select").append(attributes()).append(" size=").append(size)
                .append(style == 2 ? " multiple" : "").append(enabled ? "" : " disabled")
                .append(width == null ? "" : " style=\"width:" + StringUtils.escapeForHTML(width.replace(" ", "")) + "\"");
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
                    .append(values[i] != null && (values[i].equals(value) || selected.contains(values[i])) ? " selected" : "").append('>')
                    .append(StringUtils.escapeForHTML(String.valueOf(labels[i]))).append("</option>");
        }
        return sb.append("</select>").toString();
    }
}
