package common.gendb;

/** A row of tctg_dso_data_source: where an import feed takes its files from. */
public class GenCtgDsoDataSource {
    private final int id;
    private final int companyId;
    private final String name;
    private final String protocolId;
    private final String details;

    /** @param details the type's settings as "key=value" lines */
    public GenCtgDsoDataSource(int id, int companyId, String name, String protocolId, String details) {
        this.id = id;
        this.companyId = companyId;
        this.name = name;
        this.protocolId = protocolId;
        this.details = details;
    }

    public int getId() { return id; }
    public int getCompanyId() { return companyId; }
    public String getName() { return name; }
    public String getProtocolId() { return protocolId; }
    public String getDetails() { return details; }
}
