package common.context.interfaces;

import java.util.Date;

/** Dates as the user sees them and as the database keeps them. */
public interface IDateContext {
    String formatDateAsUserSpecified(Date date, boolean withTime);

    Date dateFromDB(String value);

    /** A date the user typed (MM-dd-yyyy), null when it is no such date. */
    Date parseCurrentDate(String value);

    /** A date of the user's as the program's clock counts it (the user works in the server's time zone). */
    Date addDateForJava(Date date);
}
