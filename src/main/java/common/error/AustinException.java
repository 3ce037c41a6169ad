package common.error;

/** An error that the program reports to the user; pages show it without logging a stack trace. */
public class AustinException extends Exception {
    public AustinException(String message) {
        super(message);
    }

    public AustinException(String message, Throwable cause) {
        super(message, cause);
    }

    public AustinException(Throwable cause) {
        super(cause);
    }
}
