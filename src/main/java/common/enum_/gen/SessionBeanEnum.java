package common.enum_.gen;

/** The names that wizards keep their beans under in the session. */
public class SessionBeanEnum extends common.enum_.Enum {
    public static final SessionBeanEnum SCHEDULE_ENUM = new SessionBeanEnum("schedule");
    /** The category that the item list shows. */
    public static final SessionBeanEnum CAT_ENUM = new SessionBeanEnum("CAT");
    /** The hierarchy that a hierarchy-view wizard works on; the name is ContainerTypeEnum's. */
    public static final SessionBeanEnum CATTREE_ENUM = new SessionBeanEnum("CATEGORY_TREE");

    private SessionBeanEnum(String db) {
        super(db);
    }
}
