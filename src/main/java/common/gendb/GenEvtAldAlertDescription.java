/*
 * Holds one alert definition as immutable values. GenEvtAldAlertDescriptionTable builds it, taking
 * the id from its argument and the other fields from the row in constructor order.
 */
package common.gendb;

/** A row of tevt_ald_alert_description: an alert that a company defined on an event. */
public class GenEvtAldAlertDescription {
    private final int id;
    private final int companyId;
    private final String eventName;
    /**
     * The ald_condition text, kept exactly as stored.
     */
    private final String condition;
    private final String alertDescription;

    public GenEvtAldAlertDescription(int id, int companyId, String eventName, String condition, String alertDescription) {
        this.id = id;
        this.companyId = companyId;
        this.eventName = eventName;
        this.condition = condition;
        this.alertDescription = alertDescription;
    }

    public int getId() { return id; }
    public int getCompanyId() { return companyId; }
    public String getEventName() { return eventName; }
    public String getCondition() { return condition; }
    public String getAlertDescription() { return alertDescription; }
}
