/*
 * Sends doit job_hist to the run progress comparison page. The constructor keeps the ids for the
 * button's call, and getFormAndJS writes the form and submit function under this class's name;
 * both calls use the same name, so the button reaches the script.
 */
package common.web.webactions.gen;

import common.context.AustinContext;
import common.selectBeans.BackLink;

/** Opens the run progress comparing a job's completed runs. */
public class SchRunProgressForJobHistoricalCompareWA extends SchRunProgressWA {
    public static final String DOIT = "job_hist";

    public SchRunProgressForJobHistoricalCompareWA(AustinContext ctx, int jobId, int scheduleId, int scheduleIndex) {
        super(ctx, "SchRunProgressForJobHistoricalCompareWA", jobId, scheduleId, scheduleIndex);
    }

    public static String getFormAndJS(AustinContext ctx, BackLink backLink) {
        return formAndJS(ctx, backLink, "SchRunProgressForJobHistoricalCompareWA", DOIT);
    }
}
