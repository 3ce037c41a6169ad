/*
 * Edits the time part of a schedule whose type an earlier step set. render shows the current type
 * details in a text field, with a format hint chosen by that type. processRequest hands the posted
 * text, with the current type, to setSchedule. getSummary shows the schedule's own explanation.
 */
package common.selectBeans;

import javax.servlet.http.HttpServletRequest;

import com.ibm.ccd.scheduler.common.Schedule;

import common.context.AustinContext;
import common.enum_.gen.ScheduleTypeEnum;
import common.error.AustinException;
import common.util.StringUtils;

/** Wizard step: the time that the schedule's type needs (a date and time, minutes, a time, a weekday and time). */
public class SelectSchTypeDetails implements ISelectBean {
    private final Schedule sch;

    /** The flag is not used. */
    public SelectSchTypeDetails(AustinContext ctx, Schedule sch, boolean unused) {
        this.sch = sch;
    }

    public String getTitle() {
        return "Type details";
    }

    public String render() {
        ScheduleTypeEnum t = sch.getSchTypeEnum();
        // Types other than once, minutes, daily and weekly get no hint. A weekly schedule shows
        // the day HH:mm hint, by which 2 09:30 reads as Monday at 09:30.
        String hint = t == ScheduleTypeEnum.ONCE_ENUM ? "yyyy-MM-dd HH:mm" : t == ScheduleTypeEnum.MINUTES_ENUM ? "minutes"
                : t == ScheduleTypeEnum.DAILY_ENUM ? "HH:mm" : t == ScheduleTypeEnum.WEEKLY_ENUM ? "day HH:mm (day 1 = Sunday ... 7 = Saturday)" : "";
        return "<input type=text name='sch_type_details' size=30 value=\"" + StringUtils.escapeForHTML(sch.getTypeDetails()) + "\"> "
                + hint;
    }

    public String getSummary() {
        return StringUtils.escapeForHTML(sch.explainSchedule());
    }

    public String processRequest(HttpServletRequest request) {
        try {
            sch.setSchedule(sch.getSchTypeEnum(), StringUtils.checkString(request.getParameter("sch_type_details"), ""));
            return null;
        } catch (AustinException e) {
            // The message of setSchedule's AustinException is escaped and shown as the step's
            // error.
            return StringUtils.escapeForHTML(e.getMessage());
        }
    }
}
