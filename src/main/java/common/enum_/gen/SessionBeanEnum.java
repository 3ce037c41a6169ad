package common.enum_.gen;

/** The names that wizards keep their beans under in the session. */
public class SessionBeanEnum extends common.enum_.Enum {
    public static final SessionBeanEnum SCHEDULE_ENUM = new SessionBeanEnum("schedule");

    private SessionBeanEnum(String db) {
        super(db);
    }
}
