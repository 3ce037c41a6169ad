package common.enum_.gen;

import common.enum_.NonLocalizedEnum;

/** The level of an alert; db is the stored level in lower case. */
public class AlertLevelEnum extends NonLocalizedEnum {
    public static final AlertLevelEnum ERROR_ENUM = new AlertLevelEnum(1, "err");
    public static final AlertLevelEnum INFORMATION_ENUM = new AlertLevelEnum(2, "inf");
    public static final AlertLevelEnum SYSTEM_ENUM = new AlertLevelEnum(3, "sys");
    public static final AlertLevelEnum WARNING_ENUM = new AlertLevelEnum(4, "wrn");
    public static final AlertLevelEnum ACTIONABLE_ENUM = new AlertLevelEnum(5, "act");

    private AlertLevelEnum(int num, String db) {
        super(num, db, db);
    }
}
