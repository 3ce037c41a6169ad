package com.ibm.ccd.content.controls;

import common.context.AustinContext;
import common.db.QueryExec;
import common.enum_.gen.SpecAttributeEnum;
import common.enum_.gen.SpecTypeEnum;
import common.web.webobjects.controls.SelectInputCtrl;

/** A drop-down of the company's specs of one type, by name; the values are spec ids. */
public class SpecsCtrl extends SelectInputCtrl {

    public SpecsCtrl(AustinContext ctx, String name, String value, SpecTypeEnum type) throws Exception {
        this(ctx, name, value, type, false);
    }

    /** noneOption: an empty first option, for no spec. */
    public SpecsCtrl(AustinContext ctx, String name, String value, SpecTypeEnum type, boolean noneOption) throws Exception {
        this(ctx, name, value, QueryExec.getSpecsByCompanyAndType(ctx, ctx.getCompanyId(), ctx.getCompanyId(), SpecAttributeEnum.TYPE_ENUM.db, type.db));
        setNoneOptionIncluded(noneOption);
    }

    private SpecsCtrl(AustinContext ctx, String name, String value, String[][] specs) {
        super(ctx, name, column(specs, 1), column(specs, 0));
        setValue(value);
    }

    static String[] column(String[][] rows, int col) {
        String[] values = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            values[i] = rows[i][col];
        }
        return values;
    }
}
