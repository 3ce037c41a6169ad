/*
 * Carries one catalog-to-catalog export definition: the source catalog, selection and versions to
 * read, the destination catalog and spec map to write through, the diff type, and the job,
 * request, script and input document tied to it. Almost every field is final and set only by the
 * constructor. Only id and jobId have setters, so these two may be assigned after the object is
 * built while every other value stays as passed in.
 */
package common.gendb;

/** A row of tctg_cce_ctlg_ctlg_export: a defined export of a source catalog's items into a destination catalog. */
public class GenCtgCceCtlgCtlgExport {
    private final int companyId;
    /**
     * Not final: setId replaces it after construction, so getId returns the last value set rather
     * than the one passed in.
     */
    private int id;
    private final String name;
    private final String type;
    private final int srcCatalogId;
    private final int selectionId;
    private final int srcVersionId;
    private final int diffVersionId;
    private final int dstCatalogId;
    private final int specMapId;
    private final String diffType;
    /**
     * Not final: setJobId can attach a job after construction, so getJobId reflects the latest
     * value set.
     */
    private int jobId;
    private final int requestId;
    private final String scriptPath;
    private final String inputDocPath;

    /** type: a CatalogCatalogExportTypeEnum db name; selectionId -1: the entire catalog; specMapId -1: by attribute name. */
    public GenCtgCceCtlgCtlgExport(int companyId, int id, String name, String type, int srcCatalogId, int selectionId, int srcVersionId,
                                   int diffVersionId, int dstCatalogId, int specMapId, String diffType, int jobId, int requestId,
                                   String scriptPath, String inputDocPath) {
        this.companyId = companyId;
        this.id = id;
        this.name = name;
        this.type = type;
        this.srcCatalogId = srcCatalogId;
        this.selectionId = selectionId;
        this.srcVersionId = srcVersionId;
        this.diffVersionId = diffVersionId;
        this.dstCatalogId = dstCatalogId;
        this.specMapId = specMapId;
        this.diffType = diffType;
        this.jobId = jobId;
        this.requestId = requestId;
        this.scriptPath = scriptPath;
        this.inputDocPath = inputDocPath;
    }

    public int getCompanyId() { return companyId; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public String getType() { return type; }
    public int getSrcCatalogId() { return srcCatalogId; }
    public int getSelectionId() { return selectionId; }
    public int getSrcVersionId() { return srcVersionId; }
    public int getDiffVersionId() { return diffVersionId; }
    public int getDstCatalogId() { return dstCatalogId; }
    public int getSpecMapId() { return specMapId; }
    public String getDiffType() { return diffType; }
    public int getJobId() { return jobId; }
    public void setJobId(int jobId) { this.jobId = jobId; }
    public int getRequestId() { return requestId; }
    public String getScriptPath() { return scriptPath; }
    public String getInputDocPath() { return inputDocPath; }
}
