/*
 * The form and the button are made separately, and they meet only by name. formAndJS writes
 * NAME_form, with a fixed doit and empty job_id, schedule_id and schedule_index fields, and
 * submit_NAME, which fills those fields and posts. getSubmit writes a button whose onClick calls
 * submit_NAME with this object's ids. So each subclass passes one literal name to both calls and
 * must have its form on the page once.
 */
package common.web.webactions.gen;

import common.context.AustinContext;
import common.locale.ResourceList;
import common.menu.Tools;
import common.selectBeans.BackLink;
import common.jspTools.UtilBean;

/**
 * A web action that opens the run progress comparison of a job or schedule: its form and script
 * (submit_NAME(job_id, schedule_id, schedule_index)) and the button that calls it.
 */
public class SchRunProgressWA {
    private final AustinContext ctx;
    private final String name;
    private final int jobId;
    private final int scheduleId;
    private final int scheduleIndex;

    protected SchRunProgressWA(AustinContext ctx, String name, int jobId, int scheduleId, int scheduleIndex) {
        this.ctx = ctx;
        this.name = name;
        this.jobId = jobId;
        this.scheduleId = scheduleId;
        this.scheduleIndex = scheduleIndex;
    }

    public String getSubmit(boolean enabled) {
        // The ids go into the call as quoted strings, so the fields get their decimal text; for
        // example job 12, schedule 3 and index 0 give submit_NAME("12", "3", "0").
        return UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_VIEW_BUTTON_LONG),
                ctx.getMessage(ResourceList.SCHEDULER_INFO_COMPARE_PROGRESS_FOR_RUNS).toString(), "onClick='submit_" + name + "(\"" + jobId
                + "\", \"" + scheduleId + "\", \"" + scheduleIndex + "\"); return false'", enabled);
    }

    /**
     * doit tells the comparison page which comparison to show; each subclass passes its own
     * constant. A null backLink leaves the form without back link fields.
     */
    protected static String formAndJS(AustinContext ctx, BackLink backLink, String name, String doit) {
        return "<form method=post name=" + name + "_form action='" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_SCHEDULE_RUN_PROGRESS_COMPARE)
                + "'><input type=hidden name=doit value='" + doit + "'><input type=hidden name=job_id><input type=hidden name=schedule_id>"
                + "<input type=hidden name=schedule_index>" + (backLink == null ? "" : backLink.getIntoForm()) + "</form>\n"
                + "<script>function submit_" + name + "(job, sch, idx) { var f = document." + name + "_form; f.job_id.value = job; "
                + "f.schedule_id.value = sch; f.schedule_index.value = idx; f.submit(); }</script>\n";
    }
}
