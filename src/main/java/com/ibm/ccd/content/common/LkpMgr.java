package com.ibm.ccd.content.common;

import java.sql.SQLException;

import com.ibm.ccd.element.interfaces.ISpec;

import common.context.AustinContext;

/**
 * The company's lookup tables. A lookup table is a catalog of its lookup spec with no hierarchy
 * (ctg_ctr_id 0), marked by a row of tctg_lkp_lookup_table that gives its type.
 */
public class LkpMgr {
    private final AustinContext ctx;

    public LkpMgr(AustinContext ctx) {
        this.ctx = ctx;
    }

    /** True when the company has a catalog or lookup table of the name. */
    public boolean exists(String name) throws SQLException {
        return !ctx.getDBContext().query("select 1 from tctg_ctg_catalog where ctg_company_id = ? and ctg_name = ?", ctx.getCompanyId(), name)
                .isEmpty();
    }

    /** Creates an empty lookup table of the spec and type (a CatalogAttributeEnum db name); gives its id. */
    public int newLookupTable(String name, ISpec spec, String type) throws SQLException {
        int id = ctx.getDBContext().nextId("seq_id");
        ctx.getDBContext().executeUpdate("insert into tctg_ctg_catalog (ctg_id, ctg_company_id, ctg_name, ctg_spec_id, ctg_ctr_id) values (?, ?, ?, ?, 0)",
                id, ctx.getCompanyId(), name, spec.getId());
        ctx.getDBContext().executeUpdate("insert into tctg_lkp_lookup_table (lkp_catalog_id, lkp_company_id, lkp_type) values (?, ?, ?)",
                id, ctx.getCompanyId(), type);
        return id;
    }
}
