package common.gendb;

import java.sql.SQLException;

import com.ibm.ccd.element.common.DbContainer;

import common.context.AustinContext;

/** Finders of tctg_ctg_catalog. */
public class GenCtgCtgCatalogTable {

    /** The company's catalog row, null when there is none. */
    public static DbContainer getById(AustinContext ctx, int companyId, int id) throws SQLException {
        String[][] r = ctx.getDBContext().executeQuery("select ctg_name from tctg_ctg_catalog where ctg_id = ? and ctg_company_id = ?", id, companyId);
        return r.length == 0 ? null : new DbContainer(id, r[0][0]);
    }
}
