package common.util;

import com.ibm.ccd.connectivity.common.Distribution;
import com.ibm.ccd.scheduler.common.Schedule;

import common.austinBeans.CatalogBean;
import common.austinBeans.DataSourceBean;
import common.austinBeans.InputParamsDocBean;
import common.austinBeans.ObjectBean;
import common.austinBeans.ObjectTypeBean;
import common.austinBeans.RoleBean;
import common.austinBeans.ScriptBean;
import common.austinBeans.SelectionBean;
import common.austinBeans.StringBean;
import common.context.AustinContext;
import common.enum_.gen.SessionBeanEnum;

/** The beans that wizards keep in the session between their steps. */
public abstract class SessionBeanBasket {

    /** A basket bean of the catalog kind keeps the catalog. */
    public abstract void setBean(com.ibm.ccd.content.interfaces.ICatalog catalog);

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

    /** The schedule that the schedule wizard edits, or null when none was put into the session. */
    public static Schedule getSchedule(AustinContext ctx) {
        return (Schedule) ctx.getSessionContext().getFromSession(SessionBeanEnum.SCHEDULE_ENUM.db);
    }

    /** The session's choice of a script of that kind (ScriptTypeEnum number). */
    public static ScriptBean getScriptBean(AustinContext ctx, int scriptType) {
        ScriptBean bean = (ScriptBean) ctx.getSessionContext().getFromSession("ScriptBean:" + scriptType);
        if (bean == null) {
            bean = new ScriptBean(scriptType);
            ctx.getSessionContext().saveIntoSession("ScriptBean:" + scriptType, bean);
        }
        return bean;
    }

    /** The lookup table that the create wizard defines. */
    public static common.austinBeans.LookupTableBean getLookupTableBean(AustinContext ctx) {
        common.austinBeans.LookupTableBean bean = (common.austinBeans.LookupTableBean) ctx.getSessionContext().getFromSession("LookupTableBean");
        if (bean == null) {
            bean = new common.austinBeans.LookupTableBean();
            ctx.getSessionContext().saveIntoSession("LookupTableBean", bean);
        }
        return bean;
    }

    /** The character set of a feed's file. */
    public static common.austinBeans.NameValuePairBean getFeedCharset(AustinContext ctx) {
        common.austinBeans.NameValuePairBean bean = (common.austinBeans.NameValuePairBean) ctx.getSessionContext().getFromSession("FeedCharset");
        if (bean == null) {
            bean = new common.austinBeans.NameValuePairBean("charset", "UTF-8");
            ctx.getSessionContext().saveIntoSession("FeedCharset", bean);
        }
        return bean;
    }

    public static InputParamsDocBean getInputParamsDocBean(AustinContext ctx) {
        InputParamsDocBean bean = (InputParamsDocBean) ctx.getSessionContext().getFromSession("InputParamsDocBean");
        if (bean == null) {
            bean = new InputParamsDocBean();
            ctx.getSessionContext().saveIntoSession("InputParamsDocBean", bean);
        }
        return bean;
    }

    /** The session's choice of a distribution. */
    public static Distribution getDistribution(AustinContext ctx) {
        Distribution bean = (Distribution) ctx.getSessionContext().getFromSession("Distribution");
        if (bean == null) {
            bean = new Distribution();
            ctx.getSessionContext().saveIntoSession("Distribution", bean);
        }
        return bean;
    }

    /** The session's current catalog. */
    public static CatalogBean getCtg(AustinContext ctx) {
        return bean(ctx, "CatalogBean", CatalogBean.class, () -> new CatalogBean(ctx));
    }

    /** The session's catalog under the name, for a wizard that chooses several (a source and a destination). */
    public static CatalogBean getCtg(AustinContext ctx, String name) {
        return bean(ctx, "CatalogBean:" + name, CatalogBean.class, () -> new CatalogBean(ctx));
    }

    /** The session's choice of a catalog-to-catalog export kind. */
    public static common.austinBeans.CatalogCatalogExportTypeBean getExportType(AustinContext ctx) {
        return bean(ctx, "CatalogCatalogExportTypeBean", common.austinBeans.CatalogCatalogExportTypeBean.class,
                common.austinBeans.CatalogCatalogExportTypeBean::new);
    }

    /** The session's choice of difference kinds. */
    public static common.austinBeans.DiffTypeBean getDiffType(AustinContext ctx) {
        return bean(ctx, "DiffTypeBean", common.austinBeans.DiffTypeBean.class, common.austinBeans.DiffTypeBean::new);
    }

    /** The session's choice of a spec map between the two catalogs' specs (the step that chooses it reads the catalogs). */
    public static common.austinBeans.MapBean getSpecMap(AustinContext ctx, CatalogBean source, CatalogBean destination) {
        return bean(ctx, "MapBean", common.austinBeans.MapBean.class, common.austinBeans.MapBean::new);
    }

    /** The spec of the session's current catalog; null while the company has no catalog. */
    public static com.ibm.ccd.element.interfaces.ISpec getPkSpec(AustinContext ctx) {
        try {
            return getCtg(ctx).getBean().getSpec();
        } catch (common.error.AustinException e) {
            return null;
        }
    }

    /** The session's kind of item search. */
    public static common.austinBeans.SearchBean getSearch(AustinContext ctx) {
        return bean(ctx, "SearchBean", common.austinBeans.SearchBean.class, common.austinBeans.SearchBean::new);
    }

    /** The session's set of search criteria of the catalog of the catalog bean. */
    public static common.austinBeans.SearchParametersBean getSearchParametersBean(AustinContext ctx, common.austinBeans.SearchBean search, CatalogBean catalog) {
        return bean(ctx, "SearchParametersBean", common.austinBeans.SearchParametersBean.class, () -> new common.austinBeans.SearchParametersBean(catalog));
    }

    /** The session's yes or no choice. */
    public static common.austinBeans.BooleanBean getBooleanBean(AustinContext ctx) {
        return bean(ctx, "BooleanBean", common.austinBeans.BooleanBean.class, common.austinBeans.BooleanBean::new);
    }

    /** The session's current selection of items. */
    public static SelectionBean getSelectionBean(AustinContext ctx) {
        return bean(ctx, "SelectionBean", SelectionBean.class, () -> new SelectionBean(ctx));
    }

    /** The session's choice of a catalog or hierarchy view. */
    public static common.austinBeans.CtgViewBean getCtgViewBean(AustinContext ctx) {
        return bean(ctx, "CtgViewBean", common.austinBeans.CtgViewBean.class, common.austinBeans.CtgViewBean::new);
    }

    /** The session's selection under the name, for an editor that keeps its own. */
    public static SelectionBean getSelectionBean(AustinContext ctx, String name) {
        return bean(ctx, "SelectionBean:" + name, SelectionBean.class, () -> new SelectionBean(ctx));
    }

    /** The session's choice of a catalog version. */
    public static common.austinBeans.CatalogVersionBean getCtgVer(AustinContext ctx) {
        return bean(ctx, "CatalogVersionBean", common.austinBeans.CatalogVersionBean.class,
                () -> new common.austinBeans.CatalogVersionBean(com.ibm.ccd.content.common.Entry.CURRENT, "", ctx));
    }

    /** The session's catalog version under the name, for a wizard that chooses two. */
    public static common.austinBeans.CatalogVersionBean getCtgVer(AustinContext ctx, String name) {
        return bean(ctx, "CatalogVersionBean:" + name, common.austinBeans.CatalogVersionBean.class,
                () -> new common.austinBeans.CatalogVersionBean(com.ibm.ccd.content.common.Entry.CURRENT, "", ctx));
    }

    /** The session's choice of an object group. */
    public static common.austinBeans.ObjectGroupBean getObgBean(AustinContext ctx) {
        return bean(ctx, "ObjectGroupBean", common.austinBeans.ObjectGroupBean.class, common.austinBeans.ObjectGroupBean::new);
    }

    /** The session's date under the name; today until one is chosen. */
    public static common.austinBeans.DateBean getDate(AustinContext ctx, String name) {
        return bean(ctx, "DateBean:" + name, common.austinBeans.DateBean.class, () -> new common.austinBeans.DateBean(name));
    }

    /** The session's choice of a role. */
    public static RoleBean getRoleBean(AustinContext ctx) {
        return bean(ctx, "RoleBean", RoleBean.class, RoleBean::new);
    }

    /** The session's choice of an object type. */
    public static ObjectTypeBean getObtBean(AustinContext ctx) {
        return bean(ctx, "ObjectTypeBean", ObjectTypeBean.class, ObjectTypeBean::new);
    }

    /** The session's choice of an object of the chosen type. */
    public static ObjectBean getObjectBean(AustinContext ctx) {
        return bean(ctx, "ObjectBean", ObjectBean.class, ObjectBean::new);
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
