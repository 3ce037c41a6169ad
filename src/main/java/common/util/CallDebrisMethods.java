package common.util;

import java.sql.SQLException;

import common.context.AustinContext;
import common.error.AustinException;

/** Queries over a hierarchy's categories that walk it in the database. */
public class CallDebrisMethods {

    /**
     * The categories below a category, at any depth: rows of parent id and category id. The first
     * four values name the hierarchy and its version for the levels below, the rest the hierarchy,
     * the category and the version of its children; a row is valid at a version when it was
     * written at or before it and closed at or after it.
     */
    public static String[][] getChiBelowCatId(AustinContext ctx, int companyId, int treeId, int versionFrom, int versionTo, int childCompanyId,
            int childTreeId, int categoryId, int childVersionFrom, int childVersionTo) throws AustinException {
        try {
            return ctx.getDBContext().executeQuery("with recursive d(parent_id, cat_id) as ("
                    + "select cat_parent_id, cat_id from tctg_cat_category where cat_company_id = ? and cat_tree_id = ? and cat_parent_id = ?"
                    + " and cat_version_id <= ? and cat_next_version_id >= ?"
                    + " union all select c.cat_parent_id, c.cat_id from tctg_cat_category c join d on c.cat_parent_id = d.cat_id"
                    + " where c.cat_company_id = ? and c.cat_tree_id = ? and c.cat_version_id <= ? and c.cat_next_version_id >= ?)"
                    + " select parent_id, cat_id from d", childCompanyId, childTreeId, categoryId, childVersionTo, childVersionFrom,
                    companyId, treeId, versionTo, versionFrom);
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }
}
