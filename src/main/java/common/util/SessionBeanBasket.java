package common.util;

import common.austinBeans.CatalogBean;
import common.austinBeans.CategoryTreeBean;
import common.austinBeans.DataSourceBean;
import common.austinBeans.SelectionBean;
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

    /** The session's current catalog. */
    public static CatalogBean getCtg(AustinContext ctx) {
        return bean(ctx, "CatalogBean", CatalogBean.class, () -> new CatalogBean(ctx));
    }

    /** The session's current hierarchy. */
    public static CategoryTreeBean getCatTree(AustinContext ctx) {
        return bean(ctx, "CategoryTreeBean", CategoryTreeBean.class, () -> new CategoryTreeBean(ctx));
    }

    /** The session's current selection of items. */
    public static SelectionBean getSelectionBean(AustinContext ctx) {
        return bean(ctx, "SelectionBean", SelectionBean.class, () -> new SelectionBean(ctx));
    }

    private static <T> T bean(AustinContext ctx, String key, Class<T> type, java.util.function.Supplier<T> make) {
        T bean = type.cast(ctx.getSessionContext().getFromSession(key));
        if (bean == null) {
            bean = make.get();
            ctx.getSessionContext().saveIntoSession(key, bean);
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
