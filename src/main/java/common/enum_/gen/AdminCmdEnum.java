package common.enum_.gen;

/** The commands that the administration sends to a service. */
public enum AdminCmdEnum {
    CHECK_ENUM,
    STATUS_ENUM,
    START_ENUM,
    STOP_ENUM,
    ABORT_ENUM
}
