/*
 * Lets the user pick kinds of difference as radio buttons or, when multiple is set, as checkboxes;
 * all share the field name diff_type. render walks the enum by int value from 0 and stops at
 * ALL_ENUM, so ALL itself is not offered. processRequest collects the posted values, drops unknown
 * and repeated ones, and writes the list to the bean only when the count fits the mode.
 */
package common.selectBeans;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import common.austinBeans.DiffTypeBean;
import common.context.AustinContext;
import common.enum_.gen.DiffTypeEnum;
import common.util.StringUtils;

/** Wizard step: the kinds of difference between two versions, one or (multiple) several. */
public class SelectDiffType implements ISelectBean {
    private final AustinContext ctx;
    private final DiffTypeBean bean;
    private final boolean multiple;

    public SelectDiffType(AustinContext ctx, DiffTypeBean bean, boolean multiple) {
        this.ctx = ctx;
        this.bean = bean;
        this.multiple = multiple;
    }

    public String getTitle() { return "Differences"; }

    public String render() {
        StringBuilder sb = new StringBuilder();
        // Int values from 0 up to but not including ALL_ENUM's are offered; for example, if
        // ALL_ENUM is at 3, kinds 0, 1 and 2 are shown.
        for (int i = 0; DiffTypeEnum.getEnumFromIntValue(i) != DiffTypeEnum.ALL_ENUM; i++) {
            DiffTypeEnum t = DiffTypeEnum.getEnumFromIntValue(i);
            sb.append("<input type=").append(multiple ? "checkbox" : "radio").append(" name=diff_type value='").append(t.db).append("'")
                    .append(bean.getTypes().contains(t) ? " checked" : "").append("> ").append(t.toString(ctx)).append("<br>");
        }
        return sb.toString();
    }

    public String getSummary() {
        List<String> names = new ArrayList<>();
        bean.getTypes().forEach(t -> names.add(t.toString(ctx)));
        return StringUtils.escapeForHTML(String.join(", ", names));
    }

    public String processRequest(HttpServletRequest request) {
        List<DiffTypeEnum> types = new ArrayList<>();
        // getParameterValues returns null when nothing is ticked, so an empty array is used
        // instead and the empty-list check below reports it.
        for (String v : request.getParameterValues("diff_type") == null ? new String[0] : request.getParameterValues("diff_type")) {
            DiffTypeEnum t = DiffTypeEnum.getEnumFromDbName(v);
            if (t != null && !types.contains(t)) {
                types.add(t);
            }
        }
        // && binds tighter than ||, so this reads: nothing chosen, or more than one chosen in
        // single mode. For example, two diff_type values in one post in single mode are refused.
        if (types.isEmpty() || !multiple && types.size() > 1) {
            return multiple ? "Choose at least one kind of difference." : "Choose one kind of difference.";
        }
        bean.setTypes(types);
        return null;
    }
}
