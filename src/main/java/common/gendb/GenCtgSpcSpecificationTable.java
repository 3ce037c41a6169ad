/*
 * Reads and writes specs and their named properties. Finders share the private rows helper, which
 * maps id, company and name to a GenCtgSpcSpecification; single-row finders return the first match
 * or null. Ids come from getSequence and are set by the caller before insert. delById removes a
 * spec's properties before the spec itself.
 */
package common.gendb;

import java.sql.SQLException;
import java.util.List;

import common.context.AustinContext;

/** Finders and writers of tctg_spc_specification and of the specs' named properties, tctg_sat_spec_attribute. */
public class GenCtgSpcSpecificationTable {

    public static int getSequence(AustinContext ctx) throws SQLException {
        // Uses the same seq_id sequence name as the node, queue and log entry tables.
        return ctx.getDBContext().nextId("seq_id");
    }

    public static GenCtgSpcSpecification getById(AustinContext ctx, int id) throws SQLException {
        // Looks up by id alone, across all companies.
        GenCtgSpcSpecification[] r = rows(ctx.getDBContext().query(
                "select spc_id, spc_company_id, spc_name from tctg_spc_specification where spc_id = ?", id));
        return r.length == 0 ? null : r[0];
    }

    /** A company's specs by name. */
    public static GenCtgSpcSpecification[] getByCompany(AustinContext ctx, int companyId) throws SQLException {
        // Pass company -2 to list the system's specs.
        return rows(ctx.getDBContext().query(
                "select spc_id, spc_company_id, spc_name from tctg_spc_specification where spc_company_id = ? order by spc_name", companyId));
    }

    public static GenCtgSpcSpecification getByName(AustinContext ctx, int companyId, String name) throws SQLException {
        // The name must match exactly as the database compares it. With several matches, the first
        // row returned wins.
        GenCtgSpcSpecification[] r = rows(ctx.getDBContext().query(
                "select spc_id, spc_company_id, spc_name from tctg_spc_specification where spc_company_id = ? and spc_name = ?", companyId, name));
        return r.length == 0 ? null : r[0];
    }

    public static int insert(AustinContext ctx, GenCtgSpcSpecification row) throws SQLException {
        // Returns the count that executeUpdate reports.
        return ctx.getDBContext().executeUpdate("insert into tctg_spc_specification (spc_id, spc_company_id, spc_name) values (?, ?, ?)",
                row.getId(), row.getCompanyId(), row.getName());
    }

    public static int delById(AustinContext ctx, int id) throws SQLException {
        // Properties are deleted by spec id first, so none remain for a deleted spec. The method
        // returns only the spec row count, which is 0 when no spec had the id.
        ctx.getDBContext().executeUpdate("delete from tctg_sat_spec_attribute where sat_spec_id = ?", id);
        return ctx.getDBContext().executeUpdate("delete from tctg_spc_specification where spc_id = ?", id);
    }

    /** A spec's named properties as name, value pairs. */
    public static String[][] getAttributes(AustinContext ctx, int specId) throws SQLException {
        // Pairs come back sorted by property name.
        return ctx.getDBContext().executeQuery("select sat_name, sat_value from tctg_sat_spec_attribute where sat_spec_id = ? order by sat_name", specId);
    }

    public static void insertAttribute(AustinContext ctx, int specId, String name, String value) throws SQLException {
        // Writes one name-value pair under the spec id. The spec row is not looked up here.
        ctx.getDBContext().executeUpdate("insert into tctg_sat_spec_attribute (sat_spec_id, sat_name, sat_value) values (?, ?, ?)", specId, name, value);
    }

    private static GenCtgSpcSpecification[] rows(List<Object[]> rows) {
        GenCtgSpcSpecification[] r = new GenCtgSpcSpecification[rows.size()];
        for (int i = 0; i < r.length; i++) {
            Object[] o = rows.get(i);
            // Columns are read by position, and a null id or company throws NullPointerException.
            r[i] = new GenCtgSpcSpecification(((Number) o[0]).intValue(), ((Number) o[1]).intValue(), (String) o[2]);
        }
        return r;
    }
}
