package common.event;

/**
 * The catalogue of events that the audit log records and alerts subscribe to: parallel arrays of
 * each event's name, the ResourceList name of its description and its group; and of each group's
 * name, the ResourceList name of its label and its abbreviation (request parameters).
 */
public class EventXML {
    public static final String[] eventName = { "DATA_SOURCE_ADDED", "DATA_SOURCE_MODIFIED", "CATEGORY_TREE_MAP_MODIFIED",
        "CATEGORY_TREE_MAP_DELETED" };
    public static final String[] eventDesc = { "EVENTS_INFO_DATA_SOURCE_ADDED", "EVENTS_INFO_DATA_SOURCE_MODIFIED",
        "HIERARCHY_INFO_HIERARCHY_MAP_MODIFIED", "HIERARCHY_INFO_HIERARCHY_MAPPING_DELETED" };
    public static final String[] eventGroup = { "Data source", "Data source", "Hierarchy", "Hierarchy" };

    public static final String[] groups = { "Data source", "Hierarchy" };
    public static final String[] groupsIndex = { "DATASOURCE_INFO_DATA_SOURCE", "GENERAL_INFO_HIERARCHY" };
    public static final String[] groupsAbbr = { "dso", "ctr" };

    /** The index of the named event in the arrays above; -1 for an unknown name. */
    public static int getEventId(String name) {
        for (int i = 0; i < eventName.length; i++) {
            if (eventName[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
