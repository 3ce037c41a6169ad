package common.austinBeans;

import java.util.Date;

/** A day that a wizard step chose, kept in the session under its name; today until one is chosen. */
public class DateBean implements java.io.Serializable {
    private final String name;
    private Date date = new Date();

    public DateBean(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }
}
