package common.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/** Numbers as a locale writes them. */
public class NumberUtils {

    /** The number in the pattern (a DecimalFormat pattern; null: the locale's usual form). */
    public static String formatNumber(BigDecimal number, String pattern, Locale locale) {
        NumberFormat format = pattern == null ? NumberFormat.getNumberInstance(locale) : new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(locale));
        return format.format(number);
    }
}
