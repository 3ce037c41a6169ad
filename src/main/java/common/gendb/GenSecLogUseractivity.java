/*
 * An immutable record of one page view: user, company, page id and date.
 */
package common.gendb;

import java.util.Date;

/** A row of tsec_log_useractivity: one page view of a user. */
public class GenSecLogUseractivity {
    private final int userId;
    private final int companyId;
    private final int pageId;
    private final Date date;

    public GenSecLogUseractivity(int userId, int companyId, int pageId, Date date) {
        this.userId = userId;
        this.companyId = companyId;
        this.pageId = pageId;
        this.date = date;
    }

    public int getUserId() { return userId; }
    public int getCompanyId() { return companyId; }
    public int getPageId() { return pageId; }
    public Date getDate() { return date; }
}
