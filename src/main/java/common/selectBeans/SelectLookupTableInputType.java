package common.selectBeans;

import javax.servlet.http.HttpServletRequest;

import common.austinBeans.LookupTableBean;
import common.context.AustinContext;

/** The way a lookup table's rows come in, posted as sel_lookup_table_input_type_value. */
public class SelectLookupTableInputType {
    private final LookupTableBean bean;

    public SelectLookupTableInputType(AustinContext ctx, LookupTableBean bean) {
        this.bean = bean;
    }

    public void doSelect(HttpServletRequest request) {
        bean.setInputType(request.getParameter("sel_lookup_table_input_type_value"));
    }
}
