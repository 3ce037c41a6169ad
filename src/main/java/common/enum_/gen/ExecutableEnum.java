/*
 * Five job kinds, numbered 1 to 5, each with a stored name and a label; getEnumFromDbName finds a
 * kind by its stored name in the ALL array.
 */
package common.enum_.gen;

/** What a job runs; ExecutableCache finds the code for each. */
public class ExecutableEnum extends common.enum_.Enum {
    public static final ExecutableEnum CTR_DELETE_ENUM = new ExecutableEnum(1, "ctr_delete", "Hierarchy delete");
    public static final ExecutableEnum CCMUPDATEITEMS_ENUM = new ExecutableEnum(2, "ccm_update_items", "Hierarchy map item update");
    public static final ExecutableEnum REPORT_ENUM = new ExecutableEnum(3, "report", "Report");
    public static final ExecutableEnum FEED_FETCH_ENUM = new ExecutableEnum(4, "feed_fetch", "Feed fetch");
    public static final ExecutableEnum CATALOG_CATALOG_EXPORT_ENUM = new ExecutableEnum(5, "ctg_ctg_export", "Catalog to catalog export");
    /**
     * Listed after the constants so that it holds them rather than nulls; a new kind must be added
     * here as well, or getEnumFromDbName will not find it.
     */
    private static final ExecutableEnum[] ALL = { CTR_DELETE_ENUM, CCMUPDATEITEMS_ENUM, REPORT_ENUM, FEED_FETCH_ENUM, CATALOG_CATALOG_EXPORT_ENUM };

    private ExecutableEnum(int num, String db, String name) {
        super(num, db, name);
    }

    /** The label, as the pages show it. */
    public String toString() {
        return toString(null);
    }

    public static ExecutableEnum getEnumFromDbName(String db) {
        return byDb(ALL, db);
    }
}
