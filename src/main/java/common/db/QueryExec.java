package common.db;

import java.sql.SQLException;

import common.context.AustinContext;

/** Queries that several pages share. */
public class QueryExec {
    private static final String SPECS_BY_TYPE = "select s.spc_id, s.spc_name, s.spc_company_id from tctg_spc_specification s"
            + " join tctg_sat_spec_attribute a on a.sat_spec_id = s.spc_id"
            + " where s.spc_company_id in (?, ?) and a.sat_name = ? and a.sat_value = ?";

    /**
     * The specs of a company and of a second company (-2: the system's) whose named property has
     * the value, by name: rows of id, name, company id.
     */
    public static String[][] getSpecsByCompanyAndType(AustinContext ctx, int companyId, int otherCompanyId, String attrName, String value)
            throws SQLException {
        return ctx.getDBContext().executeQuery(SPECS_BY_TYPE + " order by upper(s.spc_name)", companyId, otherCompanyId, attrName, value);
    }

    /** The same, only the names that match the pattern (such as "B%"), in any case. */
    public static String[][] getSpecsByCompanyTypeAndAlpha(AustinContext ctx, int companyId, int otherCompanyId, String attrName, String value,
                                                           String pattern) throws SQLException {
        return ctx.getDBContext().executeQuery(SPECS_BY_TYPE + " and upper(s.spc_name) like upper(?) order by upper(s.spc_name)",
                companyId, otherCompanyId, attrName, value, pattern);
    }

    /** The same, only the names that do not start with a letter A to Z. */
    public static String[][] getSpecsByCompanyTypeAndOther(AustinContext ctx, int companyId, int otherCompanyId, String attrName, String value)
            throws SQLException {
        return ctx.getDBContext().executeQuery(SPECS_BY_TYPE + " and not regexp_like(s.spc_name, '^[A-Za-z]') order by upper(s.spc_name)",
                companyId, otherCompanyId, attrName, value);
    }
}
