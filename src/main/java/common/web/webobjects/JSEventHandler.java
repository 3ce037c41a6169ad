package common.web.webobjects;

/** JavaScript code that a control runs on one of its events. */
public class JSEventHandler {
    private final String code;

    public JSEventHandler(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
