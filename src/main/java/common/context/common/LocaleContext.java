package common.context.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import common.locale.AustinLocale;

/** A session's locale, and the locales that the program offers. */
public class LocaleContext implements java.io.Serializable {
    private Locale locale = Locale.US;

    public Locale getLocale() { return locale; }
    public void setLocale(Locale locale) { this.locale = locale; }

    /** The locales that the program has texts for. */
    public List getLocales() {
        List l = new ArrayList();
        for (Locale loc : AustinLocale.SUPPORTED) {
            l.add(new AustinLocale(loc));
        }
        return l;
    }
}
