package common.event;

/** The usage kinds and the events that count for each, as "KIND:EVENT" entries. */
public class UsageXML {
    public static final String[] usgEvtMap = { "SESSIONS:LOGIN", "SESSIONS:LOGOUT", "PAGES:PAGE_VIEW" };
}
