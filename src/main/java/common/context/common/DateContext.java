package common.context.common;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import common.context.AustinContext;
import common.context.interfaces.IDateContext;

/** Dates in the session's locale, and the database's form of them. */
public class DateContext implements IDateContext, java.io.Serializable {
    private final AustinContext ctx;

    public DateContext(AustinContext ctx) {
        this.ctx = ctx;
    }

    public String formatDateAsUserSpecified(Date date, boolean withTime) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", ctx.getLocaleContext().getLocale()).format(date);
    }

    /** A date as the database gives it (yyyy-MM-dd HH:mm:ss[.f]); null for null or a blank value. */
    public Date dateFromDB(String value) {
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        String v = value.trim();
        return Timestamp.valueOf(v.length() == 10 ? v + " 00:00:00" : v);
    }

    public Date parseDate(String value) {
        try {
            return dateFromDB(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The form in which users type dates. */
    public static final String INPUT_FORMAT = "MM-dd-yyyy";

    /** Whether the text is a date as users type it. */
    public boolean isValid(String value) {
        return parseCurrentDate(value) != null;
    }

    public Date parseCurrentDate(String value) {
        SimpleDateFormat format = new SimpleDateFormat(INPUT_FORMAT);
        format.setLenient(false);
        try {
            return value == null ? null : format.parse(value.trim());
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    public Date addDateForJava(Date date) {
        return date;
    }

    /** The date as the database writes it. */
    public String formatDateForDB(Date date) {
        return new Timestamp(date.getTime()).toString();
    }

    /** The date as the user sees it: the database keeps the server's time, which is the user's too. */
    public Date addDateForDisplay(Date date) {
        return date;
    }

    public String formatJava4DBDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /** A date and time in the database's form (yyyy-MM-dd HH:mm:ss); "" for null. */
    public String formatJava4DBDateTime(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
