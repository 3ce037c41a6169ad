/*
 * Finds a company by id or by code through one private helper, first, which selects COLUMNS with
 * the given where clause and maps the first row, or gives null when none matches.
 */
package common.gendb;

import java.sql.SQLException;
import java.util.List;

import common.context.AustinContext;

/** Finders of tsec_cmp_company. */
public class GenSecCmpCompanyTable {
    /**
     * Package-private; its column order is the r[0], r[1], r[2] order that first reads.
     */
    static final String COLUMNS = "cmp_company_id, cmp_company_code, cmp_company_name";

    public static GenSecCmpCompany getById(AustinContext ctx, int companyId) throws SQLException {
        return first(ctx, "where cmp_company_id = ?", companyId);
    }

    public static GenSecCmpCompany getByCode(AustinContext ctx, String companyCode) throws SQLException {
        return first(ctx, "where cmp_company_code = ?", companyCode);
    }

    /**
     * Takes exactly one bound parameter, which is enough for both finders.
     */
    private static GenSecCmpCompany first(AustinContext ctx, String where, Object param) throws SQLException {
        List<Object[]> rows = ctx.getDBContext().query("select " + COLUMNS + " from tsec_cmp_company " + where, param);
        // No match gives null.
        if (rows.isEmpty()) {
            return null;
        }
        Object[] r = rows.get(0);
        return new GenSecCmpCompany(((Number) r[0]).intValue(), (String) r[1], (String) r[2]);
    }
}
