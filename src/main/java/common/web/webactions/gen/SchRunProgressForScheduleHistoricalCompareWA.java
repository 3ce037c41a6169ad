/*
 * Sends doit sch_hist to the run progress comparison page. The constructor keeps the ids for the
 * button's call, and getFormAndJS writes the form and submit function under the same name that the
 * button calls.
 */
package common.web.webactions.gen;

import common.context.AustinContext;
import common.selectBeans.BackLink;

/** Opens the run progress comparing a schedule's completed runs. */
public class SchRunProgressForScheduleHistoricalCompareWA extends SchRunProgressWA {
    public static final String DOIT = "sch_hist";

    public SchRunProgressForScheduleHistoricalCompareWA(AustinContext ctx, int jobId, int scheduleId, int scheduleIndex) {
        super(ctx, "SchRunProgressForScheduleHistoricalCompareWA", jobId, scheduleId, scheduleIndex);
    }

    public static String getFormAndJS(AustinContext ctx, BackLink backLink) {
        return formAndJS(ctx, backLink, "SchRunProgressForScheduleHistoricalCompareWA", DOIT);
    }
}
