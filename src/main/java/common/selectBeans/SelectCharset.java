package common.selectBeans;

import common.austinBeans.NameValuePairBean;
import common.context.AustinContext;

/** The character set of an uploaded file, kept in the bean. */
public class SelectCharset {
    private final NameValuePairBean bean;

    public SelectCharset(AustinContext ctx, NameValuePairBean bean) {
        this.bean = bean;
    }
}
