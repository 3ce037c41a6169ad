package common.gendb;

/** A row of tdoc_sta_staging_area: a named folder of the document store where import files wait. */
public class GenDocStaStagingArea {
    private final int companyId;
    private final String name;

    public GenDocStaStagingArea(int companyId, String name) {
        this.companyId = companyId;
        this.name = name;
    }

    public int getCompanyId() { return companyId; }
    public String getName() { return name; }
}
