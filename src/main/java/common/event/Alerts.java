package common.event;

import common.context.AustinContext;
import common.locale.ResourceList;
import common.util.StringUtils;

/** How alerts show to users. */
public class Alerts {

    /** An alert's condition, its clauses (separated by ';') one a line; "None available" when it has none. */
    public static String displayCondition(AustinContext ctx, String condition) {
        if (condition == null || condition.trim().length() == 0) {
            return ctx.getMessage(ResourceList.ALERTS_INFO_NONE_AVAILABLE).toString();
        }
        StringBuilder sb = new StringBuilder();
        for (String clause : condition.split(";")) {
            if (clause.trim().length() > 0) {
                sb.append(sb.length() == 0 ? "" : "<br>").append(StringUtils.escapeForHTML(clause.trim()));
            }
        }
        return sb.toString();
    }
}
