/*
 * Four audit actions, each with a one-letter stored code and a label; getEnumFromDbName maps a
 * stored code back to its constant through the VALUES array.
 */
package common.enum_.gen;

import common.enum_.Enum;
import common.enum_.NonLocalizedEnum;

/** What was done to a document, as its audit rows record it. */
public class DocAuditTypeEnum extends NonLocalizedEnum {
    public static final DocAuditTypeEnum READ_ENUM = new DocAuditTypeEnum(1, "R", "Read");
    public static final DocAuditTypeEnum CREATE_ENUM = new DocAuditTypeEnum(2, "C", "Create");
    public static final DocAuditTypeEnum WRITE_ENUM = new DocAuditTypeEnum(3, "W", "Write");
    public static final DocAuditTypeEnum DELETE_ENUM = new DocAuditTypeEnum(4, "D", "Delete");
    /**
     * Declared after the constants because static fields initialise in textual order; placed
     * earlier, the array would hold nulls.
     */
    private static final DocAuditTypeEnum[] VALUES = { READ_ENUM, CREATE_ENUM, WRITE_ENUM, DELETE_ENUM };

    private DocAuditTypeEnum(int num, String db, String str) {
        super(num, db, str);
    }

    public static Enum getEnumFromDbName(String db) {
        return byDb(VALUES, db);
    }
}
