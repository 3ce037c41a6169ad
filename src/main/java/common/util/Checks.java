package common.util;

/** Reads ids from request values: a value that is no id gives -1, which is not valid. */
public class Checks {

    private static int id(String value) {
        int id = StringUtils.checkInt(value, -1);
        return id > 0 ? id : -1;
    }

    public static int checkJobId(String value) { return id(value); }
    public static boolean isJobIdValid(int id) { return id > 0; }
    public static int checkScheduleId(String value) { return id(value); }
    public static boolean isScheduleIdValid(int id) { return id > 0; }
    /** A run's index within its schedule; the first run is 1. */
    public static int checkScheduleIndex(String value) { return id(value); }
    public static boolean isScheduleIndexValid(int index) { return index > 0; }
    public static int checkReportInstanceId(String value) { return id(value); }
}
