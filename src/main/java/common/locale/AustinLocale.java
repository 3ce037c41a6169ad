package common.locale;

import java.util.Locale;

/** A locale that the program offers. */
public class AustinLocale implements java.io.Serializable {
    /** The locales the message bundle has texts for. */
    public static final Locale[] SUPPORTED = {Locale.US};

    private final Locale locale;

    public AustinLocale(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() { return locale; }

    public String toString() { return locale.toString(); }
}
