/*
 * An immutable company row with its id, code and name, built by GenSecCmpCompanyTable.
 */
package common.gendb;

/** A row of tsec_cmp_company. */
public class GenSecCmpCompany {
    private final int companyId;
    private final String companyCode;
    private final String companyName;

    public GenSecCmpCompany(int companyId, String companyCode, String companyName) {
        this.companyId = companyId;
        this.companyCode = companyCode;
        this.companyName = companyName;
    }

    public int getCompanyId() { return companyId; }
    public String getCompanyCode() { return companyCode; }
    public String getCompanyName() { return companyName; }
}
