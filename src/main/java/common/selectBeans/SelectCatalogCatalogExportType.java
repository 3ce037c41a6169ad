/*
 * Offers every value of the catalog-to-catalog export-type enum as a drop-down named export_type
 * and, on post, stores the matching enum in the export-type bean. The manager calls render while
 * this step is current, processRequest when its form comes back, and getSummary once the step is
 * done, putting the escaped text into a table cell.
 */
package common.selectBeans;

import javax.servlet.http.HttpServletRequest;

import common.austinBeans.CatalogCatalogExportTypeBean;
import common.context.AustinContext;
import common.enum_.gen.CatalogCatalogExportTypeEnum;
import common.jspTools.UtilBean;
import common.util.StringUtils;

/** Wizard step: the kind of catalog-to-catalog export. */
public class SelectCatalogCatalogExportType implements ISelectBean {
    private final AustinContext ctx;
    private final CatalogCatalogExportTypeBean bean;
    private final String title;

    public SelectCatalogCatalogExportType(AustinContext ctx, CatalogCatalogExportTypeBean bean, String title) {
        this.ctx = ctx;
        this.bean = bean;
        this.title = title;
    }

    public String getTitle() { return title; }

    public String render() {
        // Each option posts the enum's db value and shows its localized text. The bean's current
        // type is preselected, so the bean must hold a type before render runs.
        CatalogCatalogExportTypeEnum[] types = CatalogCatalogExportTypeEnum.values();
        String[] values = new String[types.length];
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = types[i].db;
            names[i] = types[i].toString(ctx);
        }
        return UtilBean.dropDown(ctx, "export_type", values, names, bean.getExportType().db, null);
    }

    public String getSummary() {
        return StringUtils.escapeForHTML(bean.getExportType().toString(ctx));
    }

    public String processRequest(HttpServletRequest request) {
        // When the lookup gives null, the message is returned and the bean keeps its earlier type.
        CatalogCatalogExportTypeEnum type = CatalogCatalogExportTypeEnum.getEnumFromDbName(request.getParameter("export_type"));
        if (type == null) {
            return "Choose a kind of export.";
        }
        bean.setExportType(type);
        return null;
    }
}
