/*
 * Reads and writes a company's data sources. The finders share select, which appends a where
 * clause to SELECT and maps each row to a GenCtgDsoDataSource; lookups by id or by name return
 * null when nothing matches. A new source takes its id from getSequence and is written by insert.
 * update rewrites the name, protocol and details of the row with the same company and id, leaving
 * those two keys unchanged. Every method passes SQLException up to the caller.
 */
package common.gendb;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import common.context.AustinContext;

/** Finders and writers of tctg_dso_data_source. */
public class GenCtgDsoDataSourceTable {
    private static final String SELECT = "select dso_id, dso_company_id, dso_name, dso_protocol_id, dso_details from tctg_dso_data_source ";

    public static int getSequence(AustinContext ctx) throws SQLException {
        return ctx.getDBContext().nextId("seq_id");
    }

    public static GenCtgDsoDataSource[] getDataSourcesList(AustinContext ctx, int companyId) throws SQLException {
        // Sources are ordered by name; the array is empty when the company has none.
        return select(ctx, "where dso_company_id = ? order by dso_name", companyId).toArray(new GenCtgDsoDataSource[0]);
    }

    public static GenCtgDsoDataSource getById(AustinContext ctx, int companyId, int id) throws SQLException {
        List<GenCtgDsoDataSource> l = select(ctx, "where dso_company_id = ? and dso_id = ?", companyId, id);
        return l.isEmpty() ? null : l.get(0);
    }

    public static GenCtgDsoDataSource getByName(AustinContext ctx, int companyId, String name) throws SQLException {
        // The name is matched exactly as given; if several sources share it, the first row
        // returned is used.
        List<GenCtgDsoDataSource> l = select(ctx, "where dso_company_id = ? and dso_name = ?", companyId, name);
        return l.isEmpty() ? null : l.get(0);
    }

    public static void insert(AustinContext ctx, GenCtgDsoDataSource d) throws SQLException {
        ctx.getDBContext().executeUpdate("insert into tctg_dso_data_source (dso_id, dso_company_id, dso_name, dso_protocol_id, dso_details) "
                + "values (?, ?, ?, ?, ?)", d.getId(), d.getCompanyId(), d.getName(), d.getProtocolId(), d.getDetails());
    }

    public static void update(AustinContext ctx, GenCtgDsoDataSource d) throws SQLException {
        // The company id is part of the where clause, so a source can be rewritten only within its
        // own company.
        ctx.getDBContext().executeUpdate("update tctg_dso_data_source set dso_name = ?, dso_protocol_id = ?, dso_details = ? "
                + "where dso_company_id = ? and dso_id = ?", d.getName(), d.getProtocolId(), d.getDetails(), d.getCompanyId(), d.getId());
    }

    /** Deletes a source of the context's company. */
    public static void delById(AustinContext ctx, int id) throws SQLException {
        // Unlike the other methods, the company comes from the context rather than from a
        // parameter.
        ctx.getDBContext().executeUpdate("delete from tctg_dso_data_source where dso_company_id = ? and dso_id = ?", ctx.getCompanyId(), id);
    }

    private static List<GenCtgDsoDataSource> select(AustinContext ctx, String where, Object... params) throws SQLException {
        List<GenCtgDsoDataSource> l = new ArrayList<>();
        for (Object[] r : ctx.getDBContext().query(SELECT + where, params)) {
            // Numeric columns are read as Number and narrowed with intValue, so the query need not
            // return Integer objects.
            l.add(new GenCtgDsoDataSource(((Number) r[0]).intValue(), ((Number) r[1]).intValue(), (String) r[2], (String) r[3], (String) r[4]));
        }
        return l;
    }
}
