package common.enum_.gen;

/** The kinds of service the program runs. */
public enum AdminSvcTypeEnum {
    ADMIN_ENUM("admin"),
    SCHEDULER_ENUM("scheduler"),
    EVENTPROCESSOR_ENUM("eventprocessor"),
    QUEUEMANAGER_ENUM("queuemanager"),
    WORKFLOWENGINE_ENUM("workflowengine"),
    APPSVR_ENUM("appsvr");

    private final String value;

    AdminSvcTypeEnum(String value) {
        this.value = value;
    }

    public String getNonLocalizedString() {
        return value;
    }

    /** The kind named by its string; null for an unknown name. */
    public static AdminSvcTypeEnum getEnumFromStrValue(String value) {
        for (AdminSvcTypeEnum e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
