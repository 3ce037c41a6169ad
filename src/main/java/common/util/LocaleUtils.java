package common.util;

import java.util.Locale;

/** Locale rules that pages share. */
public class LocaleUtils {
    /** True for the languages written right to left. */
    public static boolean isBidiRegion(Locale locale) {
        String lang = locale == null ? "" : locale.getLanguage();
        return lang.equals("ar") || lang.equals("he") || lang.equals("iw") || lang.equals("fa") || lang.equals("ur");
    }
}
