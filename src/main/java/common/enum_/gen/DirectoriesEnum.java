/*
 * Named document-store folders, numbered 1 to 6, each carrying its path as str.
 */
package common.enum_.gen;

import common.enum_.NonLocalizedEnum;

/** The document-store folders that the program keeps its documents in; str is the folder path. */
public class DirectoriesEnum extends NonLocalizedEnum {
    /**
     * toString() gives the name, such as "TMP", and toString(ctx) the path, such as "/tmp/"; every
     * path here starts and ends with a slash.
     */
    public static final DirectoriesEnum TMP_DIR_ENUM = new DirectoriesEnum(1, "TMP", "/tmp/");
    public static final DirectoriesEnum TRIGO_APP_SCRIPTS_DIR_ENUM = new DirectoriesEnum(2, "TRIGO_APP_SCRIPTS", "/scripts/trigo_app/");
    public static final DirectoriesEnum TRIGGER_SCRIPTS_DIR_ENUM = new DirectoriesEnum(3, "TRIGGER_SCRIPTS", "/scripts/triggers/");
    public static final DirectoriesEnum QMSG_PROCESSOR_SCRIPTS_DIR_ENUM = new DirectoriesEnum(4, "QMSG_PROCESSOR_SCRIPTS", "/scripts/queue_processor/");
    public static final DirectoriesEnum REPORT_SCRIPTS_DIR_ENUM = new DirectoriesEnum(5, "REPORT_SCRIPTS", "/scripts/reports/");
    public static final DirectoriesEnum CATALOG_CATALOG_EXPORT_SCRIPTS_DIR_ENUM = new DirectoriesEnum(6, "CATALOG_CATALOG_EXPORT_SCRIPTS", "/scripts/ctg_ctg_export/");

    /**
     * No list or lookup is kept, so the constants are reached only by field name, and their
     * numbers start at 1 rather than following a position.
     */
    private DirectoriesEnum(int num, String db, String str) {
        super(num, db, str);
    }
}
