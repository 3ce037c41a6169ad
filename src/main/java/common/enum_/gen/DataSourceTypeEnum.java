/*
 * The ways a data source delivers files, numbered 0 to 4 and found by stored name over all five,
 * while USER_VALUES offers only four for choosing.
 */
package common.enum_.gen;

import common.enum_.NonLocalizedEnum;

/** How an import feed's data source delivers its files. */
public class DataSourceTypeEnum extends NonLocalizedEnum {
    public static final DataSourceTypeEnum DOC_STORE_ENUM = new DataSourceTypeEnum(0, "DOC_STORE", "Document store");
    public static final DataSourceTypeEnum PULL_FTP_ENUM = new DataSourceTypeEnum(1, "PULL_FTP", "Pull from FTP");
    public static final DataSourceTypeEnum PUSH_WWW_ENUM = new DataSourceTypeEnum(2, "PUSH_WWW", "Upload through the browser");
    public static final DataSourceTypeEnum PUSH_FTP_ENUM = new DataSourceTypeEnum(3, "PUSH_FTP", "Push to FTP");
    public static final DataSourceTypeEnum STAGING_AREA_ENUM = new DataSourceTypeEnum(4, "STAGING_AREA", "Staging area");
    /** The types a user may choose for a new source; staging-area sources are built in. */
    public static final DataSourceTypeEnum[] USER_VALUES = { DOC_STORE_ENUM, PULL_FTP_ENUM, PUSH_WWW_ENUM, PUSH_FTP_ENUM };
    /**
     * Must follow the constants: its initializer reads them when the class is set up, and placed
     * earlier it would hold nulls. It includes STAGING_AREA_ENUM so that stored staging-area
     * sources are still found.
     */
    private static final DataSourceTypeEnum[] VALUES = { DOC_STORE_ENUM, PULL_FTP_ENUM, PUSH_WWW_ENUM, PUSH_FTP_ENUM, STAGING_AREA_ENUM };

    private DataSourceTypeEnum(int num, String db, String str) {
        super(num, db, str);
    }

    public static DataSourceTypeEnum getEnumFromDbName(String db) {
        return byDb(VALUES, db);
    }
}
