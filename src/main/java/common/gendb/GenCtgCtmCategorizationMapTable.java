/*
 * Reads, creates and deletes a company's categorization maps. Every finder goes through select,
 * which appends a where clause to the fixed SELECT column list and builds one
 * GenCtgCtmCategorizationMap per row. A new map gets its id from getSequence before insertAll
 * writes all seven columns. The finders and insertAll pass SQLException up, delByCategoryMapId
 * wraps it in an AustinException, and getByCategoryMapId also throws one when no map has the id.
 */
package common.gendb;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import common.context.AustinContext;
import common.error.AustinException;

/** Finders and writers of tctg_ctm_categorization_map. */
public class GenCtgCtmCategorizationMapTable {
    /**
     * Ends with a space so a where clause can be appended directly; the column order must match
     * the indices select reads, which follow the constructor's parameter order.
     */
    private static final String SELECT = "select ctm_company_id, ctm_categmap_id, ctm_categmap_name, ctm_filespec_id, ctm_cattree_id, "
            + "ctm_deffile_attr, ctm_version from tctg_ctm_categorization_map ";

    public static int getSequence(AustinContext ctx) throws SQLException {
        return ctx.getDBContext().nextId("seq_id");
    }

    public static GenCtgCtmCategorizationMap[] getByCompanyId(AustinContext ctx, int companyId) throws SQLException {
        // Maps are ordered by name; the array is empty when the company has none.
        return select(ctx, "where ctm_company_id = ? order by ctm_categmap_name", companyId).toArray(new GenCtgCtmCategorizationMap[0]);
    }

    /** The company's map; AustinException when there is none with the id. */
    public static GenCtgCtmCategorizationMap getByCategoryMapId(AustinContext ctx, int companyId, int categmapId) throws Exception {
        // If more than one row matched, the first is returned.
        List<GenCtgCtmCategorizationMap> maps = select(ctx, "where ctm_company_id = ? and ctm_categmap_id = ?", companyId, categmapId);
        if (maps.isEmpty()) {
            throw new AustinException("No categorization map " + categmapId);
        }
        return maps.get(0);
    }

    public static void insertAll(AustinContext ctx, GenCtgCtmCategorizationMap m) throws SQLException {
        ctx.getDBContext().executeUpdate("insert into tctg_ctm_categorization_map (ctm_company_id, ctm_categmap_id, ctm_categmap_name, "
                + "ctm_filespec_id, ctm_cattree_id, ctm_deffile_attr, ctm_version) values (?, ?, ?, ?, ?, ?, ?)", m.getCompanyId(),
                m.getCategmapId(), m.getCategmapName(), m.getFilespecId(), m.getCattreeId(), m.getDeffileAttr(), m.getVersion());
    }

    public static void delByCategoryMapId(AustinContext ctx, int companyId, int categmapId) throws AustinException {
        try {
            ctx.getDBContext().executeUpdate("delete from tctg_ctm_categorization_map where ctm_company_id = ? and ctm_categmap_id = ?",
                    companyId, categmapId);
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    /**
     * Each numeric column is cast to Integer and unboxed into the constructor's int parameters;
     * the rows keep the order the where clause asks for.
     */
    private static List<GenCtgCtmCategorizationMap> select(AustinContext ctx, String where, Object... params) throws SQLException {
        List<GenCtgCtmCategorizationMap> maps = new ArrayList<>();
        for (Object[] r : ctx.getDBContext().query(SELECT + where, params)) {
            maps.add(new GenCtgCtmCategorizationMap((Integer) r[0], (Integer) r[1], (String) r[2], (Integer) r[3], (Integer) r[4],
                    (String) r[5], (Integer) r[6]));
        }
        return maps;
    }
}
