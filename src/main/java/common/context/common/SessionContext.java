package common.context.common;

import java.util.HashMap;
import java.util.Map;

/** Objects that pages keep for the session between requests. */
public class SessionContext implements java.io.Serializable {
    private final Map<String, Object> values = new HashMap<>();

    public void saveIntoSession(String key, Object value) { values.put(key, value); }
    public Object getFromSession(String key) { return values.get(key); }
}
