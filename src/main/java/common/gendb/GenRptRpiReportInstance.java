package common.gendb;

/** A row of trpt_rpi_report_instance: a report, the report script it runs, where it delivers, and its job. */
public class GenRptRpiReportInstance {
    protected int companyId;
    protected int id;
    protected String scriptName;
    protected String name;
    protected int distributionId;
    protected int jobId;

    /** id and jobId are -1 for a report not stored yet and a report not scheduled yet. */
    public GenRptRpiReportInstance(int companyId, int id, String scriptName, String name, int distributionId, int jobId) {
        this.companyId = companyId;
        this.id = id;
        this.scriptName = scriptName;
        this.name = name;
        this.distributionId = distributionId;
        this.jobId = jobId;
    }

    public int getCompanyId() { return companyId; }
    public int getId() { return id; }
    public String getScriptName() { return scriptName; }
    public String getName() { return name; }
    public int getDistributionId() { return distributionId; }
    public int getJobId() { return jobId; }
}
