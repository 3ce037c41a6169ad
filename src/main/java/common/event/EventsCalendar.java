package common.event;

import java.sql.SQLException;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenAudAloAuditLog;
import common.gendb.GenAudAloAuditLogTable;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.menu.Tools;
import common.util.StringUtils;

/**
 * The company's events calendar: which event types of EventXML the company records, and the
 * audit-log entries of chosen event types in one month, as a calendar or a summary.
 */
public class EventsCalendar {
    /** Events of the catalogue that no page fires, so that no one picks them; every event listed is fired. */
    public static final Set<String> non_fired_events = Set.of();

    private final AustinContext ctx;
    /** The month shown, 0-based (Calendar.MONTH), and its year. */
    private int month;
    private int year;

    public EventsCalendar(AustinContext ctx, int subMenu) {
        this.ctx = ctx;
    }

    public EventsCalendar(AustinContext ctx, int subMenu, int month, int year) {
        this(ctx, subMenu);
        Calendar c = new GregorianCalendar(year, month, 1);
        this.month = c.get(Calendar.MONTH);
        this.year = c.get(Calendar.YEAR);
    }

    /**
     * The fields of the form formName: month, year, the view (doit 1 calendar, 3 summary) and a
     * check box per event type, by group, ticked when selected holds its name; before the first
     * search (doit -1) the company's preferred event types are ticked.
     */
    public String getUserEventsSelectionForm(Set selected, String formName, int doit) throws AustinException {
        Collection ticked = doit == -1 ? getCompanyPreference() : selected;
        String[] monthNames = Arrays.copyOf(new DateFormatSymbols(ctx.getLocaleContext().getLocale()).getMonths(), 12);
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            months[i] = String.valueOf(i);
        }
        String[] years = new String[11];
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(year - 5 + i);
        }
        StringBuilder sb = new StringBuilder("<script>\nfunction setupForSubmit() { return true; }\n</script>\n");
        sb.append(UtilBean.dropDown(ctx, "month", months, monthNames, String.valueOf(month), null)).append(' ')
                .append(UtilBean.dropDown(ctx, "year", years, years, String.valueOf(year), null)).append(' ')
                .append("<input type=radio name=doit value=1").append(doit == 3 ? "" : " checked").append(">")
                .append(StringUtils.escapeForHTML(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SHOW_CALENDAR).toString()))
                .append(" <input type=radio name=doit value=3").append(doit == 3 ? " checked" : "").append(">")
                .append(StringUtils.escapeForHTML(ctx.getMessage(ResourceList.ACTIVITYLOG_INFO_SUMMARY_FOR, new Object[] { monthNames[month] + " " + year })))
                .append("<br><b>").append(ctx.getMessage(ResourceList.EVENTS_INFO_SELECT_EVENT_TYPES).toString()).append("</b><table>\n");
        for (int i = 0; i < EventXML.groups.length; i++) {
            String name = EventXML.groupsAbbr[i] + "_events";
            sb.append("<tr><td colspan=2>").append(UtilBean.getAllCheckBox("<b>" + ctx.getMessage(ResourceList.EVENTS_INFO_SELECT_ALL_EVENTS,
                    new Object[] { ctx.getMessage(ResourceList.getId(EventXML.groupsIndex[i])).toString() }) + "</b>", name)).append("</td></tr>\n");
            for (int j = 0; j < EventXML.eventName.length; j++) {
                if (EventXML.eventGroup[j].equals(EventXML.groups[i]) && !non_fired_events.contains(EventXML.eventName[j])) {
                    sb.append("<tr><td><input type=checkbox name=").append(name).append(" value=").append(EventXML.eventName[j])
                            .append(ticked.contains(EventXML.eventName[j]) ? " checked" : "").append("></td><td>")
                            .append(ctx.getMessage(ResourceList.getId(EventXML.eventDesc[j])).toString()).append("</td></tr>\n");
                }
            }
        }
        return sb.append("</table>\n").toString();
    }

    /**
     * The month as a table of weeks; each day lists the entries of the chosen event types at their
     * time, each opening the event's details in a popup (which calls closeEvtDetails to close).
     */
    public String displayEventsCalendar(List eventNames) throws AustinException {
        List<GenAudAloAuditLog> entries = getEntries(eventNames);
        if (entries == null || entries.isEmpty()) {
            return noEvents(entries);
        }
        Map<Integer, StringBuilder> days = new LinkedHashMap<>();
        Calendar c = new GregorianCalendar();
        for (GenAudAloAuditLog e : entries) {
            c.setTime(e.getTimestamp());
            days.computeIfAbsent(c.get(Calendar.DAY_OF_MONTH), d -> new StringBuilder()).append("<br>")
                    .append(String.format("%tR", e.getTimestamp())).append(" <a href='javascript:showEvtDetails(").append(e.getId()).append(")'>")
                    .append(description(e.getEventName())).append("</a>");
        }
        String url = Tools.getURL(ctx, ResourceList.PAGE_OBJ_EVENT_DETAILS);
        StringBuilder sb = new StringBuilder("<script>\nvar evtDetails = null;\nfunction showEvtDetails(id) { evtDetails = window.open('")
                .append(url).append("?alo_id=' + id, 'evt_details', 'width=500,height=300'); }\n")
                .append("function closeEvtDetails() { if (evtDetails) evtDetails.close(); }\n</script>\n<table border=1 width='100%'><tr>");
        String[] weekdays = new DateFormatSymbols(ctx.getLocaleContext().getLocale()).getWeekdays();
        for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
            sb.append("<th>").append(weekdays[d]).append("</th>");
        }
        c = new GregorianCalendar(year, month, 1);
        sb.append("</tr>\n<tr>").append("<td></td>".repeat(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        for (int day = 1; day <= c.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            c.set(Calendar.DAY_OF_MONTH, day);
            if (day > 1 && c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                sb.append("</tr>\n<tr>");
            }
            sb.append("<td valign=top><b>").append(day).append("</b>").append(days.getOrDefault(day, new StringBuilder())).append("</td>");
        }
        return sb.append("</tr></table>\n").toString();
    }

    /**
     * The number of entries of each chosen event type in the month, and with withTotal a last row
     * with their sum; doit is the view asked for (3, the summary).
     */
    public String getCalendarTableSummary(boolean withTotal, int doit, List eventNames) throws AustinException {
        List<GenAudAloAuditLog> entries = getEntries(eventNames);
        if (entries == null || entries.isEmpty()) {
            return noEvents(entries);
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (GenAudAloAuditLog e : entries) {
            counts.merge(e.getEventName(), 1, Integer::sum);
        }
        StringBuilder sb = new StringBuilder("<table border=1><tr><th>").append(ctx.getMessage(ResourceList.EVENTS_INFO_EVENT_NAME).toString())
                .append("</th><th>#</th></tr>\n");
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            sb.append("<tr><td>").append(description(e.getKey())).append("</td><td>").append(e.getValue()).append("</td></tr>\n");
        }
        if (withTotal) {
            sb.append("<tr><td></td><td><b>").append(entries.size()).append("</b></td></tr>\n");
        }
        return sb.append("</table>\n").toString();
    }

    /** The month's entries of the named event types of the catalogue; null when none is named. */
    private List<GenAudAloAuditLog> getEntries(List eventNames) throws AustinException {
        List<String> names = new ArrayList<>();
        for (Object n : eventNames) {
            if (EventXML.getEventId((String) n) != -1 && !names.contains(n)) {
                names.add((String) n);
            }
        }
        if (names.isEmpty()) {
            return null;
        }
        try {
            return GenAudAloAuditLogTable.getByEventsAndTime(ctx, names, new GregorianCalendar(year, month, 1).getTime(),
                    new GregorianCalendar(year, month + 1, 1).getTime());
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    /** The answer when no event type is chosen (entries null) or none of them happened in the month. */
    private String noEvents(List<GenAudAloAuditLog> entries) {
        return entries == null ? UtilBean.showError(ctx, ctx.getMessage(ResourceList.EVENTS_INFO_SELECT_EVENT_TYPES).toString())
                : UtilBean.showResult(ctx, ctx.getMessage(ResourceList.EVENTS_INFO_NO_EVENTS_FOUND).toString());
    }

    private String description(String eventName) {
        return ctx.getMessage(ResourceList.getId(EventXML.eventDesc[EventXML.getEventId(eventName)])).toString();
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
