package common.context.interfaces;

import java.util.Date;

/** Dates as the user sees them and as the database keeps them. */
public interface IDateContext {
    String formatDateAsUserSpecified(Date date, boolean withTime);

    Date dateFromDB(String value);
}
