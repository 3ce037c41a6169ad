/*
 * Offers every CatalogAttributeEnum value as a lookup table type, labelled through the context and
 * keyed by db name, and stores the chosen db name in the bean. getSummary and processRequest both
 * map db names back with getEnumFromDbName. An unknown or missing value gives an empty summary or
 * an error message.
 */
package common.selectBeans;

import javax.servlet.http.HttpServletRequest;

import common.austinBeans.LookupTableBean;
import common.context.AustinContext;
import common.enum_.gen.CatalogAttributeEnum;
import common.web.webobjects.controls.SelectInputCtrl;

/** Wizard step: the lookup table's type. */
public class SelectLookupTableType implements ISelectBean {
    private final AustinContext ctx;
    private final LookupTableBean bean;

    public SelectLookupTableType(AustinContext ctx, LookupTableBean bean) {
        this.ctx = ctx;
        this.bean = bean;
    }

    public String getTitle() { return "Lookup table type"; }

    public String render() {
        SelectInputCtrl ctrl = new SelectInputCtrl(ctx, "sel_lookup_table_type",
                CatalogAttributeEnum.values().stream().map(t -> t.toString(ctx)).toArray(String[]::new),
                CatalogAttributeEnum.values().stream().map(t -> t.db).toArray(String[]::new));
        // With sorting off, the options appear in the order CatalogAttributeEnum.values() returns
        // them.
        ctrl.setSorted(false);
        ctrl.setValue(bean.getLkpType());
        return ctrl.toString();
    }

    public String getSummary() {
        CatalogAttributeEnum type = CatalogAttributeEnum.getEnumFromDbName(bean.getLkpType());
        return type == null ? "" : type.toString(ctx);
    }

    public String processRequest(HttpServletRequest request) {
        CatalogAttributeEnum type = CatalogAttributeEnum.getEnumFromDbName(request.getParameter("sel_lookup_table_type"));
        if (type == null) {
            return "Choose a lookup table type.";
        }
        bean.setLkpType(type.db);
        return null;
    }
}
