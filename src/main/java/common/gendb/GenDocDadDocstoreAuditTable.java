/*
 * Writes document audit rows and reads back the history of one document path within a company,
 * newest first. It builds each GenDocDadDocstoreAudit by column position.
 */
package common.gendb;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import common.context.AustinContext;

/** Finders and writers of tdoc_dad_docstore_audit. */
public class GenDocDadDocstoreAuditTable {

    public static void insert(AustinContext ctx, GenDocDadDocstoreAudit row) throws SQLException {
        // The row's Date is passed to the driver as given. Parameters follow the order of the
        // column list.
        ctx.getDBContext().executeUpdate("insert into tdoc_dad_docstore_audit (dad_company_id, dad_doc_path, dad_type, dad_date, "
                + "dad_user_id) values (?, ?, ?, ?, ?)", row.getCompanyId(), row.getDocPath(), row.getType(), row.getDate(),
                row.getUserId());
    }

    /** The audit rows of one document, newest first. */
    public static GenDocDadDocstoreAudit[] getByDocPath(AustinContext ctx, int companyId, String path) throws SQLException {
        // Only type, date and user are selected, because company and path are already fixed by the
        // filter.
        List<Object[]> rows = ctx.getDBContext().query("select dad_type, dad_date, dad_user_id from tdoc_dad_docstore_audit "
                + "where dad_company_id = ? and dad_doc_path = ? order by dad_date desc", companyId, path);
        GenDocDadDocstoreAudit[] result = new GenDocDadDocstoreAudit[rows.size()];
        for (int i = 0; i < result.length; i++) {
            Object[] r = rows.get(i);
            // Company and path come from the arguments, which equal the row's values under the
            // where clause. Rows with the same date have no defined order among themselves.
            result[i] = new GenDocDadDocstoreAudit(companyId, path, (String) r[0], (Date) r[1], ((Number) r[2]).intValue());
        }
        return result;
    }
}
