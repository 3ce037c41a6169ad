package common.gendb;

/** A row of tctg_spc_specification: one spec of a company (company -2 holds the system's specs). */
public class GenCtgSpcSpecification {
    private final int id;
    private final int companyId;
    private final String name;

    public GenCtgSpcSpecification(int id, int companyId, String name) {
        this.id = id;
        this.companyId = companyId;
        this.name = name;
    }

    public int getId() { return id; }
    public int getCompanyId() { return companyId; }
    public String getName() { return name; }
}
