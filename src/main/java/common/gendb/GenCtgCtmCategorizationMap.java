package common.gendb;

/** A row of tctg_ctm_categorization_map: a named map from the attributes of a file spec to the categories of a hierarchy. */
public class GenCtgCtmCategorizationMap {
    private final int companyId;
    private final int categmapId;
    private final String categmapName;
    private final int filespecId;
    private final int cattreeId;
    private final String deffileAttr;
    private final int version;

    /** deffileAttr: the ids of the spec's nodes that the rules read, separated by '|'. */
    public GenCtgCtmCategorizationMap(int companyId, int categmapId, String categmapName, int filespecId, int cattreeId, String deffileAttr,
                                      int version) {
        this.companyId = companyId;
        this.categmapId = categmapId;
        this.categmapName = categmapName;
        this.filespecId = filespecId;
        this.cattreeId = cattreeId;
        this.deffileAttr = deffileAttr;
        this.version = version;
    }

    public int getCompanyId() { return companyId; }
    public int getCategmapId() { return categmapId; }
    public String getCategmapName() { return categmapName; }
    public int getFilespecId() { return filespecId; }
    public int getCattreeId() { return cattreeId; }
    public String getDeffileAttr() { return deffileAttr; }
    public int getVersion() { return version; }
}
