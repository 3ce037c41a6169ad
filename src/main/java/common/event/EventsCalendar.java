package common.event;

import java.util.ArrayList;
import java.util.Set;

import common.context.AustinContext;
import common.error.AustinException;

/** The company's events calendar: which event types of EventXML the company records. */
public class EventsCalendar {
    /** Events of the catalogue that no page fires, so that no one picks them; every event listed is fired. */
    public static final Set<String> non_fired_events = Set.of();

    private final AustinContext ctx;

    public EventsCalendar(AustinContext ctx, int subMenu) {
        this.ctx = ctx;
    }

    /** The names of the event types the company records. */
    public ArrayList getCompanyPreference() throws AustinException {
        ArrayList names = new ArrayList();
        try {
            for (String[] r : ctx.getDBContext().executeQuery("select cep_event_name from tevt_cep_company_event_pref where cep_company_id = ? "
                    + "order by cep_event_name", ctx.getCompanyId())) {
                names.add(r[0]);
            }
        } catch (java.sql.SQLException e) {
            throw new AustinException(e);
        }
        return names;
    }

    /** Replaces the company's event types by these names, which must be events of the catalogue. */
    public void setCompanyPreference(String[] eventNames) throws AustinException {
        try {
            ctx.getDBContext().executeUpdate("delete from tevt_cep_company_event_pref where cep_company_id = ?", ctx.getCompanyId());
            for (String name : new java.util.LinkedHashSet<>(java.util.Arrays.asList(eventNames))) {
                if (!java.util.Arrays.asList(EventXML.eventName).contains(name)) {
                    throw new AustinException("Unknown event type " + name);
                }
                ctx.getDBContext().executeUpdate("insert into tevt_cep_company_event_pref (cep_company_id, cep_event_name) values (?, ?)",
                        ctx.getCompanyId(), name);
            }
        } catch (java.sql.SQLException e) {
            throw new AustinException(e);
        }
    }
}
