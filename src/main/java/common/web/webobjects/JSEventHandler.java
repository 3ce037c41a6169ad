package common.web.webobjects;

/** Script that a control runs on one of its events. */
public class JSEventHandler {
    private final String script;

    public JSEventHandler(String script) {
        this.script = script;
    }

    public String getScript() {
        return script;
    }
}
