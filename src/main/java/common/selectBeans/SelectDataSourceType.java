/*
 * Offers the user-selectable data source types as a select control keyed by each type's db value,
 * and stores the chosen one in the bean's SOURCE_TYPE_ENUM column. render marks the bean's current
 * value as selected. processRequest maps the posted source_type back through getEnumFromDbName and
 * returns a message instead of storing when nothing matches.
 */
package common.selectBeans;

import javax.servlet.http.HttpServletRequest;

import common.austinBeans.DataSourceBean;
import common.context.AustinContext;
import common.enum_.gen.DataSourceEnum;
import common.enum_.gen.DataSourceTypeEnum;
import common.web.webobjects.controls.SelectInputCtrl;

/** Wizard step: the data source's type. */
public class SelectDataSourceType implements ISelectBean {
    private final AustinContext ctx;
    private final DataSourceBean bean;

    public SelectDataSourceType(AustinContext ctx, DataSourceBean bean) {
        this.ctx = ctx;
        this.bean = bean;
    }

    public String getTitle() { return DataSourceEnum.SOURCE_TYPE_ENUM.str; }

    public String render() {
        // Labels are localised through the context, while values are the db names that
        // processRequest parses back, so the two arrays stay index-aligned.
        DataSourceTypeEnum[] types = DataSourceTypeEnum.USER_VALUES;
        String[] labels = new String[types.length];
        String[] values = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            labels[i] = types[i].toString(ctx);
            values[i] = types[i].db;
        }
        SelectInputCtrl ctrl = new SelectInputCtrl(ctx, "source_type", labels, values);
        ctrl.setValue(bean.get(DataSourceEnum.SOURCE_TYPE_ENUM.db));
        return ctrl.toString();
    }

    public String getSummary() {
        DataSourceTypeEnum type = DataSourceTypeEnum.getEnumFromDbName(bean.get(DataSourceEnum.SOURCE_TYPE_ENUM.db));
        return type == null ? "" : type.toString(ctx);
    }

    public String processRequest(HttpServletRequest request) {
        DataSourceTypeEnum type = DataSourceTypeEnum.getEnumFromDbName(request.getParameter("source_type"));
        // STAGING_AREA_ENUM is refused even when it is posted, so only a type other than the
        // staging area reaches the bean. A null or unknown parameter gives null from the lookup
        // and the same message.
        if (type == null || type == DataSourceTypeEnum.STAGING_AREA_ENUM) {
            return "Choose a type of data source.";
        }
        bean.set(DataSourceEnum.SOURCE_TYPE_ENUM.db, type.db);
        return null;
    }
}
