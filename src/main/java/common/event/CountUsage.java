package common.event;

import java.util.Map;

import common.context.AustinContext;

/** Names of the usage kinds and usage events as users see them. */
public class CountUsage {
    private static final Map<String, String> LABELS = Map.of("SESSIONS", "Sessions", "PAGES", "Pages", "LOGIN", "Login", "LOGOUT", "Logout",
            "PAGE_VIEW", "Page view");

    public CountUsage(AustinContext ctx) {
    }

    /** The label of a usage kind or event name; an unknown name stays as it is. */
    public String change(String name) {
        return LABELS.getOrDefault(name, name);
    }

    /** The name of a usage kind or event given by its label or its name, in any case. */
    public String reChangeName(String label) {
        for (Map.Entry<String, String> e : LABELS.entrySet()) {
            if (e.getValue().equalsIgnoreCase(label) || e.getKey().equalsIgnoreCase(label)) {
                return e.getKey();
            }
        }
        return label;
    }
}
