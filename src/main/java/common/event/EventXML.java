package common.event;

/**
 * The catalogue of the events that pages fire (Enqueue), as parallel arrays: each event's name,
 * the message id name of its description and its group; each group's name, the abbreviation of
 * its form fields and the message id name of its title.
 */
public class EventXML {
    public static final String[] groups = { "Data source", "Hierarchy map" };
    public static final String[] groupsAbbr = { "dso", "ctm" };
    public static final String[] groupsIndex = { "DATASOURCE_INFO_DATA_SOURCE", "EVENTS_INFO_HIERARCHY_MAPS" };

    public static final String[] eventName = { "DATA_SOURCE_ADDED", "DATA_SOURCE_MODIFIED", "CATEGORY_TREE_MAP_MODIFIED",
            "CATEGORY_TREE_MAP_DELETED" };
    public static final String[] eventDesc = { "EVENTS_INFO_DATA_SOURCE_ADDED", "EVENTS_INFO_DATA_SOURCE_MODIFIED",
            "HIERARCHY_INFO_HIERARCHY_MAP_MODIFIED", "HIERARCHY_INFO_HIERARCHY_MAPPING_DELETED" };
    public static final String[] eventGroup = { "Data source", "Data source", "Hierarchy map", "Hierarchy map" };
}
