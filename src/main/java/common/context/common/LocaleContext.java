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

    /** A number typed in the session's locale, in the plain form (1234.5); NumberFormatException when it is none. */
    public String getLocalizedValue(String value) {
        java.text.ParsePosition pos = new java.text.ParsePosition(0);
        String text = value == null ? "" : value.trim();
        Number n = java.text.NumberFormat.getInstance(locale).parse(text, pos);
        if (n == null || pos.getIndex() != text.length()) {
            throw new NumberFormatException("Not a number: " + value);
        }
        return new java.math.BigDecimal(n.toString()).toPlainString();
    }

    /** The locales that the program has texts for. */
    public List getLocales() {
        List l = new ArrayList();
        for (Locale loc : AustinLocale.SUPPORTED) {
            l.add(new AustinLocale(loc));
        }
        return l;
    }
}
