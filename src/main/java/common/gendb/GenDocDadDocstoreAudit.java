/*
 * Holds one audit row as immutable values. GenDocDadDocstoreAuditTable writes it, and when reading
 * fills in company and path from its arguments rather than from the row.
 */
package common.gendb;

import java.util.Date;

/** A row of tdoc_dad_docstore_audit: one thing done to one document. */
public class GenDocDadDocstoreAudit {
    private final int companyId;
    private final String docPath;
    private final String type;
    /**
     * getDate hands out this Date itself.
     */
    private final Date date;
    private final int userId;

    public GenDocDadDocstoreAudit(int companyId, String docPath, String type, Date date, int userId) {
        this.companyId = companyId;
        this.docPath = docPath;
        this.type = type;
        this.date = date;
        this.userId = userId;
    }

    public int getCompanyId() { return companyId; }
    public String getDocPath() { return docPath; }
    public String getType() { return type; }
    public Date getDate() { return date; }
    public int getUserId() { return userId; }
}
