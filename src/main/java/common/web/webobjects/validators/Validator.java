package common.web.webobjects.validators;

/** A check of a control that runs in the browser before its form posts. */
public interface Validator {
    /** A JavaScript expression giving the error text, or '' when the control passes. */
    String getJSCode();
}
