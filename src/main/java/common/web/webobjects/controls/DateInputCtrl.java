package common.web.webobjects.controls;

import java.text.SimpleDateFormat;
import java.util.Date;

import common.context.AustinContext;
import common.context.common.DateContext;
import common.util.StringUtils;

/** A date field; the form posts it as {@code <name>_date} in the form users type dates (MM-dd-yyyy). */
public class DateInputCtrl extends InputCtrl {

    /** @param type 1: the date alone */
    public DateInputCtrl(AustinContext ctx, String name, Date date, int type) {
        super(ctx, name, date == null ? "" : new SimpleDateFormat(DateContext.INPUT_FORMAT).format(date));
    }

    /** The date of a posted field; null when the text is empty or no date. */
    public static Date parseDateOnly(String value) {
        return new DateContext(null).parseCurrentDate(value);
    }

    /** Takes the date the form posts as {@code <name>_date}, when the request carries one. */
    public void populate(javax.servlet.http.HttpServletRequest request) {
        String posted = request.getParameter(name + "_date");
        if (posted != null) {
            setValue(posted);
        }
    }

    public String toString() {
        return "<input type=text size=10 name=\"" + StringUtils.escapeForHTML(name) + "_date\" value=\"" + StringUtils.escapeForHTML(value)
                + "\" title='" + DateContext.INPUT_FORMAT + "'>";
    }
}
