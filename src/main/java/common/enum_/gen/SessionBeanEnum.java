package common.enum_.gen;

import java.util.ArrayList;
import java.util.List;

/** The keys under which pages keep their current objects in the session. */
public class SessionBeanEnum extends common.enum_.Enum {
    private static final List<SessionBeanEnum> VALUES = new ArrayList<>();

    public static final SessionBeanEnum CAT_ENUM = new SessionBeanEnum("CAT", "Current category");

    private SessionBeanEnum(String db, String label) {
        super(VALUES, db, label);
        VALUES.add(this);
    }

    public static SessionBeanEnum getEnumFromDbName(String db) {
        return fromDbName(VALUES, db);
    }
}
