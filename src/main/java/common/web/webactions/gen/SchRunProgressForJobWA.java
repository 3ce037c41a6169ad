/*
 * Sends doit job to the run progress comparison page. The button's call and the form and script
 * from getFormAndJS share this class's name, which ties them together.
 */
package common.web.webactions.gen;

import common.context.AustinContext;
import common.selectBeans.BackLink;

/** Opens the run progress of a job. */
public class SchRunProgressForJobWA extends SchRunProgressWA {
    public static final String DOIT = "job";

    public SchRunProgressForJobWA(AustinContext ctx, int jobId, int scheduleId, int scheduleIndex) {
        super(ctx, "SchRunProgressForJobWA", jobId, scheduleId, scheduleIndex);
    }

    public static String getFormAndJS(AustinContext ctx, BackLink backLink) {
        return formAndJS(ctx, backLink, "SchRunProgressForJobWA", DOIT);
    }
}
