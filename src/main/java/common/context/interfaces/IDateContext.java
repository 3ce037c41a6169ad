package common.context.interfaces;

import java.util.Date;

/** Dates as the user sees them and as the database keeps them. */
public interface IDateContext {
    String formatDateAsUserSpecified(Date date, boolean withTime);

    Date dateFromDB(String value);

    /** A date as the database gives it (yyyy-MM-dd[ HH:mm:ss[.f]]), null when it is none. */
    Date parseDate(String value);

    /** The day of a date as the database writes it (yyyy-MM-dd). */
    String formatJava4DBDate(Date date);

    /** Whether the text is a date as users type it. */
    boolean isValid(String value);

    /** A date the user typed (MM-dd-yyyy), null when it is no such date. */
    Date parseCurrentDate(String value);

    /** A date of the user's as the program's clock counts it (the user works in the server's time zone). */
    Date addDateForJava(Date date);
}
