package common.event;

import java.util.Vector;

import common.context.AustinContext;

/** The events of a company's usage. */
public class DisplayCmpEvents {
    public DisplayCmpEvents(AustinContext ctx) {
    }

    /** The events that count for the usage kind (UsageXML.usgEvtMap), in the map's order. */
    public Vector getEvtVector(String usageKind) {
        Vector events = new Vector();
        for (String entry : UsageXML.usgEvtMap) {
            if (entry.startsWith(usageKind + ":")) {
                events.add(entry.substring(usageKind.length() + 1));
            }
        }
        return events;
    }
}
