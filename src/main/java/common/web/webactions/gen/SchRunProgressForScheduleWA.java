/*
 * Sends doit schedule to the run progress comparison page. The button and the form and script from
 * getFormAndJS are linked through the shared class name passed to both.
 */
package common.web.webactions.gen;

import common.context.AustinContext;
import common.selectBeans.BackLink;

/** Opens the run progress of a schedule. */
public class SchRunProgressForScheduleWA extends SchRunProgressWA {
    public static final String DOIT = "schedule";

    public SchRunProgressForScheduleWA(AustinContext ctx, int jobId, int scheduleId, int scheduleIndex) {
        super(ctx, "SchRunProgressForScheduleWA", jobId, scheduleId, scheduleIndex);
    }

    public static String getFormAndJS(AustinContext ctx, BackLink backLink) {
        return formAndJS(ctx, backLink, "SchRunProgressForScheduleWA", DOIT);
    }
}
