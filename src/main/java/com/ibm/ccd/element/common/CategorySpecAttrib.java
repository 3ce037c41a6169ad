package com.ibm.ccd.element.common;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.ibm.ccd.content.interfaces.ICatalog;

import common.context.AustinContext;
import common.enum_.gen.BasicTypeEnum;
import common.error.AustinException;

/** An attribute (current node) of a catalog's item spec or of its hierarchy's category spec: id, path and type. */
public class CategorySpecAttrib {
    private static final String COLUMNS = "select nod_id, nod_path, nod_type from tctg_nod_node where nod_company_id = ? and nod_next_version_id = 999999999";

    private final int id;
    private final String path;
    private final String type;

    private CategorySpecAttrib(String[] row) {
        this.id = Integer.parseInt(row[0]);
        this.path = row[1];
        this.type = row[2];
    }

    public int getId() { return id; }
    public String getPath() { return path; }

    /** The type's stored name (BasicTypeEnum). */
    public String getType() { return type; }

    /** The attributes of the catalog's item spec, in spec order; grouping and sub-spec nodes only when asked for. */
    public static List<CategorySpecAttrib> getCtgSpecAttribs(AustinContext ctx, ICatalog catalog, boolean withGroupings, boolean withSubSpecs)
            throws AustinException {
        return list(ctx, " and nod_spec_id = (select ctg_spec_id from tctg_ctg_catalog where ctg_id = ?)", catalog.getId(), withGroupings, withSubSpecs);
    }

    /** The attributes of the category spec of the catalog's hierarchy, in spec order; none when it has no spec. */
    public static List<CategorySpecAttrib> getCategorySpecAttribs(AustinContext ctx, ICatalog catalog, boolean withGroupings, boolean withSubSpecs)
            throws AustinException {
        return list(ctx, " and nod_spec_id = (select ctr_spec_id from tctg_ctr_category_tree join tctg_ctg_catalog on ctg_ctr_id = ctr_id where ctg_id = ?)",
                catalog.getId(), withGroupings, withSubSpecs);
    }

    /** The company's current attribute of the id; null when there is none. */
    public static CategorySpecAttrib getById(AustinContext ctx, int id) throws AustinException {
        List<CategorySpecAttrib> l = list(ctx, " and nod_id = ?", id, true, true);
        return l.isEmpty() ? null : l.get(0);
    }

    private static List<CategorySpecAttrib> list(AustinContext ctx, String where, int id, boolean withGroupings, boolean withSubSpecs)
            throws AustinException {
        List<CategorySpecAttrib> out = new ArrayList<>();
        try {
            for (String[] r : ctx.getDBContext().executeQuery(COLUMNS + where + " order by nod_order, nod_id", ctx.getCompanyId(), id)) {
                if ((withGroupings || !BasicTypeEnum.GROUPING_ENUM.db.equals(r[2])) && (withSubSpecs || !BasicTypeEnum.SUB_SPEC_ENUM.db.equals(r[2]))) {
                    out.add(new CategorySpecAttrib(r));
                }
            }
        } catch (SQLException e) {
            throw new AustinException(e);
        }
        return out;
    }
}
