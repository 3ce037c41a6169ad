/*
 * Five schedule kinds numbered 0 to 4, with one-letter stored codes; ALL backs both the copy that
 * getEnums hands out and the lookup by stored code.
 */
package common.enum_.gen;

/** How a schedule repeats; its type details hold the time it needs. */
public class ScheduleTypeEnum extends common.enum_.Enum {
    public static final ScheduleTypeEnum IMMEDIATE_ENUM = new ScheduleTypeEnum(0, "I", "Immediate");
    public static final ScheduleTypeEnum ONCE_ENUM = new ScheduleTypeEnum(1, "O", "Once");
    public static final ScheduleTypeEnum MINUTES_ENUM = new ScheduleTypeEnum(2, "M", "Every n minutes");
    public static final ScheduleTypeEnum DAILY_ENUM = new ScheduleTypeEnum(3, "D", "Daily");
    public static final ScheduleTypeEnum WEEKLY_ENUM = new ScheduleTypeEnum(4, "W", "Weekly");
    /**
     * Follows the constants so that it holds them rather than nulls.
     */
    private static final ScheduleTypeEnum[] ALL = { IMMEDIATE_ENUM, ONCE_ENUM, MINUTES_ENUM, DAILY_ENUM, WEEKLY_ENUM };

    private ScheduleTypeEnum(int num, String db, String name) {
        super(num, db, name);
    }

    /** The label, as the pages show it. */
    public String toString() {
        return toString(null);
    }

    public static ScheduleTypeEnum[] getEnums() {
        // Returns a copy, so a caller that changes the array cannot reorder or replace the kinds
        // that later callers see.
        return ALL.clone();
    }

    public static ScheduleTypeEnum getEnumFromDbName(String db) {
        return byDb(ALL, db);
    }
}
