package common.web.webobjects.controls;

import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import common.context.AustinContext;
import common.util.StringUtils;
import common.web.webobjects.JSEventHandler;

/** An HTML select: a drop-down (style 1) or a list box showing several rows (style 2). */
public class SelectInputCtrl {
    /** Event numbers of addJSEventHandler: 0 change, 1 double click. */
    private static final String[] EVENTS = { "onchange", "ondblclick" };

    private final String name;
    private final String[] labels;
    private final String[] values;
    private final Map<Integer, JSEventHandler> handlers = new LinkedHashMap<>();
    private String value;
    private boolean sorted = true;
    private boolean noneOptionIncluded;
    private int style = 1;
    private int size = 1;

    public SelectInputCtrl(AustinContext ctx, String name, String[] labels, String[] values) {
        this.name = name;
        this.labels = labels;
        this.values = values;
    }

    public void setValue(String value) { this.value = value; }
    public void setSorted(boolean sorted) { this.sorted = sorted; }
    public void setNoneOptionIncluded(boolean included) { this.noneOptionIncluded = included; }
    public void setStyle(int style) { this.style = style; }
    public void setSize(int size) { this.size = size; }

    public void addJSEventHandler(int event, JSEventHandler handler) {
        handlers.put(event, handler);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("<select name='").append(name).append('\'');
        if (style == 2) {
            sb.append(" multiple size=").append(size);
        }
        for (Map.Entry<Integer, JSEventHandler> e : handlers.entrySet()) {
            sb.append(' ').append(EVENTS[e.getKey()]).append("=\"").append(StringUtils.escapeForHTML(e.getValue().getScript())).append('"');
        }
        sb.append('>');
        if (noneOptionIncluded) {
            sb.append("<option value=''></option>");
        }
        Integer[] order = new Integer[labels.length];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        if (sorted) {
            Arrays.sort(order, Comparator.comparing(i -> String.valueOf(labels[i]).toLowerCase()));
        }
        for (int i : order) {
            sb.append("<option value='").append(StringUtils.escapeForHTML(values[i])).append('\'')
                    .append(values[i] != null && values[i].equals(value) ? " selected" : "").append('>')
                    .append(labels[i]).append("</option>");
        }
        return sb.append("</select>").toString();
    }
}
