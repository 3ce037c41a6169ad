/*
 * Fixed set of attribute names, each numbered 1 to 7, with one string that the constructor uses
 * both as the stored name and as the shown text.
 */
package common.enum_.gen;

import common.enum_.NonLocalizedEnum;

/** Names of document attributes; db is the name the attribute is stored under. */
public class DocAttrsEnum extends NonLocalizedEnum {
    public static final DocAttrsEnum CHARSET_ENUM = new DocAttrsEnum(1, "charset");
    public static final DocAttrsEnum CONTENT_TYPE_ENUM = new DocAttrsEnum(2, "content_type");
    public static final DocAttrsEnum ATTR_TYPE_ENUM = new DocAttrsEnum(3, "type");
    public static final DocAttrsEnum ATTR_JSPLIKE_ENUM = new DocAttrsEnum(4, "jsplike");
    public static final DocAttrsEnum LAST_MODIFIED_TIMESTAMP_ENUM = new DocAttrsEnum(5, "last_modified");
    public static final DocAttrsEnum CATALOG_CATALOG_EXPORT_SOURCE_CATALOG_ID_ENUM = new DocAttrsEnum(6, "source_catalog_id");
    public static final DocAttrsEnum CATALOG_CATALOG_EXPORT_DEST_CATALOG_ID_ENUM = new DocAttrsEnum(7, "dest_catalog_id");

    /**
     * Private, so the seven constants are the only instances; db is passed twice, so no separate
     * label exists.
     */
    private DocAttrsEnum(int num, String db) {
        super(num, db, db);
    }
}
