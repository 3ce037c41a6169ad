/*
 * Sends doit sch_cur to the run progress comparison page. The constructor keeps the job, schedule
 * and index for the button, and getFormAndJS writes the matching form and submit function under
 * the same class name.
 */
package common.web.webactions.gen;

import common.context.AustinContext;
import common.selectBeans.BackLink;

/** Opens the run progress comparing a schedule's current run with its completed runs. */
public class SchRunProgressForScheduleCurrentCompareWA extends SchRunProgressWA {
    public static final String DOIT = "sch_cur";

    public SchRunProgressForScheduleCurrentCompareWA(AustinContext ctx, int jobId, int scheduleId, int scheduleIndex) {
        super(ctx, "SchRunProgressForScheduleCurrentCompareWA", jobId, scheduleId, scheduleIndex);
    }

    public static String getFormAndJS(AustinContext ctx, BackLink backLink) {
        return formAndJS(ctx, backLink, "SchRunProgressForScheduleCurrentCompareWA", DOIT);
    }
}
