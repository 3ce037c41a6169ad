package common.util;

import java.text.DateFormatSymbols;

import common.context.AustinContext;

/** Names of dates in the context's locale. */
public class DateUtils {
    /** The month names, January first. */
    public final String[] months;

    public DateUtils(AustinContext ctx) {
        months = new DateFormatSymbols(ctx.getLocaleContext().getLocale()).getMonths();
    }
}
