/*
 * Chooses how a schedule repeats by listing all ScheduleTypeEnum values in a drop-down keyed by db
 * name, then sets the chosen type on the schedule being edited. The schedule may be null: render
 * then preselects nothing, getSummary returns an empty string and processRequest returns a
 * message.
 */
package common.selectBeans;

import javax.servlet.http.HttpServletRequest;

import com.ibm.ccd.scheduler.common.Schedule;

import common.context.AustinContext;
import common.enum_.gen.ScheduleTypeEnum;
import common.jspTools.UtilBean;
import common.locale.ResourceList;

/** Wizard step: how the schedule repeats. */
public class SelectSchType implements ISelectBean {
    private final AustinContext ctx;
    private final Schedule sch;

    public SelectSchType(AustinContext ctx, Schedule sch) {
        this.ctx = ctx;
        this.sch = sch;
    }

    public String getTitle() {
        return ctx.getMessage(ResourceList.SCHEDULER_INFO_TYPE).toString();
    }

    public String render() {
        ScheduleTypeEnum[] types = ScheduleTypeEnum.getEnums();
        String[] values = new String[types.length];
        String[] labels = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = types[i].db;
            labels[i] = types[i].toString(ctx);
        }
        return UtilBean.dropDown(ctx, "sch_type", values, labels, sch == null ? null : sch.getSchTypeEnum().db, null);
    }

    public String getSummary() {
        return sch == null ? "" : sch.getSchTypeEnum().toString(ctx);
    }

    public String processRequest(HttpServletRequest request) {
        ScheduleTypeEnum type = ScheduleTypeEnum.getEnumFromDbName(request.getParameter("sch_type"));
        // The null schedule is tested before the posted type, so with no schedule the user sees
        // this message even if the type was also missing or unknown.
        if (sch == null) {
            return "No schedule is being edited: open this page from a job.";
        }
        if (type == null) {
            return "Choose a type of schedule.";
        }
        sch.setSchTypeEnum(type);
        return null;
    }
}
