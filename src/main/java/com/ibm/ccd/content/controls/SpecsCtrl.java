/*
 * Builds a spec drop-down from one query: each public constructor selects the company's specs
 * whose type attribute equals the type's db value, and the private one splits the rows into label
 * and value columns for the superclass.
 */
package com.ibm.ccd.content.controls;

import java.sql.SQLException;

import common.context.AustinContext;
import common.enum_.gen.SpecAttributeEnum;
import common.enum_.gen.SpecTypeEnum;
import common.util.StringUtils;
import common.web.webobjects.controls.SelectIdCtrl;

/** A drop-down of the company's specs of one type; its empty first option posts no spec. */
public class SpecsCtrl extends SelectIdCtrl {

    public SpecsCtrl(AustinContext ctx, String name, String selectedId, SpecTypeEnum type) throws SQLException {
        // Each row is name then id, so column 0 gives the labels and column 1 the values.
        this(ctx, name, selectedId, ctx.getDBContext().executeQuery("select s.spc_name, s.spc_id from tctg_spc_specification s "
                + "join tctg_sat_spec_attribute a on a.sat_spec_id = s.spc_id and a.sat_name = ? where s.spc_company_id = ? and a.sat_value = ?",
                SpecAttributeEnum.TYPE_ENUM.db, ctx.getCompanyId(), type.db));
    }

    /** noneOption false leaves out the empty first option. */
    public SpecsCtrl(AustinContext ctx, String name, String selectedId, SpecTypeEnum type, boolean noneOption) throws SQLException {
        this(ctx, name, selectedId, type);
        // Runs after the chained constructor has turned the none option on, so false here removes
        // it again.
        setNoneOptionIncluded(noneOption);
    }

    private SpecsCtrl(AustinContext ctx, String name, String selectedId, String[][] specs) {
        // A selectedId that checkInt cannot read becomes -1.
        super(ctx, name, column(specs, 0), column(specs, 1), StringUtils.checkInt(selectedId, -1));
        setNoneOptionIncluded(true);
    }

    private static String[] column(String[][] rows, int c) {
        String[] out = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            out[i] = rows[i][c];
        }
        return out;
    }
}
