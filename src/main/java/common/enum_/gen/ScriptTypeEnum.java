package common.enum_.gen;

import common.enum_.NonLocalizedEnum;

/** Kinds of user scripts; each kind lives in its own document-store folder. */
public class ScriptTypeEnum extends NonLocalizedEnum {
    public static final ScriptTypeEnum TRIGGER_ENUM = new ScriptTypeEnum(1, "TRIGGER", "Trigger script", DirectoriesEnum.TRIGGER_SCRIPTS_DIR_ENUM);
    public static final ScriptTypeEnum QMSG_PROCESSOR_ENUM = new ScriptTypeEnum(2, "QMSG_PROCESSOR", "Queue message processor script", DirectoriesEnum.QMSG_PROCESSOR_SCRIPTS_DIR_ENUM);
    public static final ScriptTypeEnum TRIGO_APP_ENUM = new ScriptTypeEnum(10, "TRIGO_APP", "Application script", DirectoriesEnum.TRIGO_APP_SCRIPTS_DIR_ENUM);
    public static final ScriptTypeEnum REPORT_ENUM = new ScriptTypeEnum(18, "REPORT", "Report script", DirectoriesEnum.REPORT_SCRIPTS_DIR_ENUM);
    /** Runs on each item that a catalog-to-catalog export copies, with source and target bound, before the target is saved. */
    public static final ScriptTypeEnum CATALOG_CATALOG_EXPORT_ENUM = new ScriptTypeEnum(19, "CATALOG_CATALOG_EXPORT", "Catalog to catalog export script",
            DirectoriesEnum.CATALOG_CATALOG_EXPORT_SCRIPTS_DIR_ENUM);
    private static final ScriptTypeEnum[] VALUES = { TRIGGER_ENUM, QMSG_PROCESSOR_ENUM, TRIGO_APP_ENUM, REPORT_ENUM, CATALOG_CATALOG_EXPORT_ENUM };

    /** The folder that scripts of this kind are stored in. */
    public final DirectoriesEnum dir;

    private ScriptTypeEnum(int num, String db, String str, DirectoriesEnum dir) {
        super(num, db, str);
        this.dir = dir;
    }

    public static ScriptTypeEnum[] values() {
        return VALUES.clone();
    }

    /** The kind numbered num, or null. */
    public static ScriptTypeEnum getEnumFromIntValue(int num) {
        for (ScriptTypeEnum e : VALUES) {
            if (e.num == num) {
                return e;
            }
        }
        return null;
    }
}
