/*
 * Edits one named date bean through a text field whose name is derived from the bean's name. The
 * date is shown in DateContext.INPUT_FORMAT and the post is parsed back with the context's date
 * parser. Text that fails to parse leaves the bean unchanged and returns a message naming the
 * date.
 */
package common.selectBeans;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import common.austinBeans.DateBean;
import common.context.AustinContext;
import common.context.common.DateContext;

/** Wizard step: a day, typed as MM-dd-yyyy. */
public class SelectDate implements ISelectBean {
    private final AustinContext ctx;
    private final DateBean bean;

    public SelectDate(AustinContext ctx, DateBean bean) {
        this.ctx = ctx;
        this.bean = bean;
    }

    private String field() {
        // Non-word characters are stripped, so a bean named "Start date" posts as date_Startdate.
        // render and processRequest both call this, so they agree on the field name.
        return "date_" + bean.getName().replaceAll("\\W", "");
    }

    public String getTitle() {
        return "Date " + bean.getName();
    }

    public String render() {
        return "<input type=text name='" + field() + "' size=12 value='" + new java.text.SimpleDateFormat(DateContext.INPUT_FORMAT).format(bean.getDate())
                + "'> (" + DateContext.INPUT_FORMAT + ")";
    }

    public String getSummary() {
        return ctx.getDateContext().formatDateAsUserSpecified(bean.getDate(), false);
    }

    public String processRequest(HttpServletRequest request) {
        Date date = ctx.getDateContext().parseCurrentDate(request.getParameter(field()));
        if (date == null) {
            return getTitle() + ": type a date as " + DateContext.INPUT_FORMAT + ".";
        }
        bean.setDate(date);
        return null;
    }
}
