package common.austinBeans;

import common.enum_.gen.CatalogCatalogExportTypeEnum;

/** The kind of catalog-to-catalog export a wizard chose; COPY until one is chosen. */
public class CatalogCatalogExportTypeBean implements java.io.Serializable {
    private CatalogCatalogExportTypeEnum exportType = CatalogCatalogExportTypeEnum.COPY_ENUM;

    public CatalogCatalogExportTypeEnum getExportType() { return exportType; }
    public void setExportType(CatalogCatalogExportTypeEnum exportType) { this.exportType = exportType; }
}
