package common.util;

import common.austinBeans.DataSourceBean;
import common.austinBeans.StringBean;
import common.context.AustinContext;

/** The beans that wizards keep in the session between their steps. */
public class SessionBeanBasket {

    public static DataSourceBean getDataSource(AustinContext ctx) {
        DataSourceBean bean = (DataSourceBean) ctx.getSessionContext().getFromSession("DataSourceBean");
        if (bean == null) {
            bean = new DataSourceBean(ctx, ctx.getCompanyId());
            ctx.getSessionContext().saveIntoSession("DataSourceBean", bean);
        }
        bean.setContext(ctx);
        return bean;
    }

    /** The session's hierarchy bean. */
    public static common.austinBeans.CategoryTreeBean getCatTree(AustinContext ctx) {
        return getCatTree(ctx, "");
    }

    /** The session's hierarchy bean under the name. */
    public static common.austinBeans.CategoryTreeBean getCatTree(AustinContext ctx, String name) {
        common.austinBeans.CategoryTreeBean bean = (common.austinBeans.CategoryTreeBean) ctx.getSessionContext().getFromSession("CategoryTreeBean:" + name);
        if (bean == null) {
            bean = new common.austinBeans.CategoryTreeBean();
            ctx.getSessionContext().saveIntoSession("CategoryTreeBean:" + name, bean);
        }
        return bean;
    }

    /** The session's string bean under the name. */
    public static StringBean getStringBean(AustinContext ctx, String name) {
        StringBean bean = (StringBean) ctx.getSessionContext().getFromSession("StringBean:" + name);
        if (bean == null) {
            bean = new StringBean();
            ctx.getSessionContext().saveIntoSession("StringBean:" + name, bean);
        }
        return bean;
    }
}
