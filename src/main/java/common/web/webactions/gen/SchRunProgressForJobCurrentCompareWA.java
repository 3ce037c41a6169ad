package common.web.webactions.gen;

import common.context.AustinContext;
import common.selectBeans.BackLink;

/** Opens the run progress comparing a job's current run with its completed runs. */
public class SchRunProgressForJobCurrentCompareWA extends SchRunProgressWA {
    public static final String DOIT = "job_cur";

    public SchRunProgressForJobCurrentCompareWA(AustinContext ctx, int jobId, int scheduleId, int scheduleIndex) {
        super(ctx, "SchRunProgressForJobCurrentCompareWA", jobId, scheduleId, scheduleIndex);
    }

    public static String getFormAndJS(AustinContext ctx, BackLink backLink) {
        return formAndJS(ctx, backLink, "SchRunProgressForJobCurrentCompareWA", DOIT);
    }
}
