package common.enum_.gen;

import java.util.ArrayList;
import java.util.List;

/** The kinds of catalog-to-catalog export: COPY puts the selection's items into the destination catalog, adding or updating by primary key. */
public class CatalogCatalogExportTypeEnum extends common.enum_.Enum {
    private static final List<CatalogCatalogExportTypeEnum> VALUES = new ArrayList<>();

    public static final CatalogCatalogExportTypeEnum COPY_ENUM = new CatalogCatalogExportTypeEnum("COPY", "Copy the items");

    private CatalogCatalogExportTypeEnum(String db, String label) {
        super(VALUES, db, label);
        VALUES.add(this);
    }

    public static CatalogCatalogExportTypeEnum[] values() {
        return VALUES.toArray(new CatalogCatalogExportTypeEnum[0]);
    }

    public static CatalogCatalogExportTypeEnum getEnumFromDbName(String db) {
        return fromDbName(VALUES, db);
    }
}
