package common.web.webobjects.controls;

import java.util.LinkedHashMap;
import java.util.Map;

import common.context.AustinContext;
import common.util.StringUtils;

/** A drop-down of labelled values with its chosen value and extra tag properties. */
public class SelectInputCtrl {
    private final String name;
    private final String[] labels;
    private final String[] values;
    private final boolean enabled;
    private final boolean multiple;
    private final Map<String, String> properties = new LinkedHashMap<>();
    private String value;

    public SelectInputCtrl(AustinContext ctx, String name, String[] labels, String[] values, boolean enabled, boolean multiple) {
        this.name = name;
        this.labels = labels;
        this.values = values;
        this.enabled = enabled;
        this.multiple = multiple;
    }

    public void setProperty(String property, String value) {
        properties.put(property, value);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("<select name=\"").append(name).append('"').append(enabled ? "" : " disabled").append(multiple ? " multiple" : "");
        for (Map.Entry<String, String> p : properties.entrySet()) {
            sb.append(' ').append(p.getKey()).append("=\"").append(StringUtils.escapeForHTML(p.getValue())).append('"');
        }
        sb.append('>');
        for (int i = 0; i < values.length; i++) {
            sb.append("<option value=\"").append(StringUtils.escapeForHTML(values[i])).append('"').append(values[i].equals(value) ? " selected" : "")
                    .append('>').append(StringUtils.escapeForHTML(labels[i])).append("</option>");
        }
        return sb.append("</select>").toString();
    }
}
