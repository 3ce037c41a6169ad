/*
 * Holds one job row: company and user, executable, description, parameters, a recurring flag and
 * the runOnSvc name. It is Serializable, and runOnSvc is its only setter.
 */
package common.gendb;

/** A row of tsch_scj_job: what a job runs, for whom, and on which scheduler. */
public class GenSchScjJob implements java.io.Serializable {
    /**
     * -1 until the job has an id.
     */
    protected int jobId = -1;
    protected int companyId;
    protected int userId;
    protected String executable;
    protected String description;
    protected String params;
    protected char recurring;
    protected String runOnSvc;

    public int getJobId() { return jobId; }
    public int getCompanyId() { return companyId; }
    public int getUserId() { return userId; }
    public String getDescription() { return description; }
    public String getParams() { return params; }
    public char getRecurring() { return recurring; }
    public String getRunOnSvc() { return runOnSvc; }
    /**
     * The only field that has a public setter.
     */
    public void setRunOnSvc(String runOnSvc) { this.runOnSvc = runOnSvc; }
}
