package com.ibm.ccd.content.controls;

import common.context.AustinContext;
import common.web.webobjects.controls.SelectIdCtrl;

/** Drop-downs of the company's catalogs and hierarchies. */
public class CatalogCtrls {

    /** The company's hierarchies by name; the values are their ids. */
    public static SelectIdCtrl newDropDownCategoryTrees(AustinContext ctx, String name, int selectedId) throws Exception {
        String[][] trees = ctx.getDBContext().executeQuery("select ctr_id, ctr_name from tctg_ctr_category_tree where ctr_company_id = ?",
                ctx.getCompanyId());
        return new SelectIdCtrl(ctx, name, column(trees, 1), column(trees, 0), selectedId);
    }

    private static String[] column(String[][] rows, int c) {
        String[] out = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            out[i] = rows[i][c];
        }
        return out;
    }
}
