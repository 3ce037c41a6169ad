package common.util;

import com.ibm.ccd.scheduler.common.Schedule;

import common.austinBeans.DataSourceBean;
import common.austinBeans.StringBean;
import common.context.AustinContext;
import common.enum_.gen.SessionBeanEnum;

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

    /** The schedule that the schedule wizard edits, or null when none was put into the session. */
    public static Schedule getSchedule(AustinContext ctx) {
        return (Schedule) ctx.getSessionContext().getFromSession(SessionBeanEnum.SCHEDULE_ENUM.db);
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
