package common.selectBeans;

import common.austinBeans.LookupTableBean;
import common.context.AustinContext;

/** Wizard step: the lookup table's name (field sel_lookup_table_name). */
public class SelectLookupTableName extends SelectTextFieldBean {

    public SelectLookupTableName(AustinContext ctx, LookupTableBean bean, String title) {
        super(ctx, bean, title, "sel_lookup_table_name");
    }
}
