package common.selectBeans;

import common.austinBeans.LookupTableBean;
import common.context.AustinContext;

/** The upload of a document for a lookup table, posted to the import page at the URL. */
public class SelectDocUpload {
    /** True when the upload belongs to the create-lookup-table page. */
    public boolean lkp_add;
    private final LookupTableBean bean;
    private final String url;

    public SelectDocUpload(AustinContext ctx, LookupTableBean bean, String url) {
        this.bean = bean;
        this.url = url;
    }
}
