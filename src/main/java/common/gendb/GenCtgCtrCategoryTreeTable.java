package common.gendb;

import java.sql.SQLException;

import com.ibm.ccd.element.common.DbContainer;

import common.context.AustinContext;

/** Finders of tctg_ctr_category_tree. */
public class GenCtgCtrCategoryTreeTable {

    /** The company's hierarchy row, null when there is none. */
    public static DbContainer getById(AustinContext ctx, int id) throws SQLException {
        String[][] r = ctx.getDBContext().executeQuery("select ctr_id, ctr_name from tctg_ctr_category_tree where ctr_id = ? and ctr_company_id = ?",
                id, ctx.getCompanyId());
        return r.length == 0 ? null : new DbContainer(id, r[0][1]);
    }
}
