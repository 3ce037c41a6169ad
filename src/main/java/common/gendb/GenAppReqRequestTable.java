/*
 * Reads and writes rows of tapp_req_request through the context's DB context, wrapping every
 * SQLException in an AustinException so callers handle one checked type. A caller takes an id from
 * getSequence, sets it on a GenAppReqRequest, and insertAll then writes all five fields. getById
 * reads back only the status.
 */
package common.gendb;

import common.context.AustinContext;
import common.error.AustinException;

/** Finders of tapp_req_request. */
public class GenAppReqRequestTable {

    /** A new request id. */
    public static int getSequence(AustinContext ctx) throws AustinException {
        try {
            return ctx.getDBContext().nextId("seq_id");
        } catch (java.sql.SQLException e) {
            throw new AustinException(e);
        }
    }

    /**
     * The approver id is written as held, so a request whose approver was never set stores the
     * default -1.
     */
    public static void insertAll(AustinContext ctx, GenAppReqRequest r) throws AustinException {
        try {
            ctx.getDBContext().executeUpdate("insert into tapp_req_request (req_id, req_company_id, req_type, req_status, req_approver_id) "
                    + "values (?, ?, ?, ?, ?)", r.getId(), r.getCmpId(), r.getType(), r.getStatus(), r.getApproverId());
        } catch (java.sql.SQLException e) {
            throw new AustinException(e);
        }
    }

    /** The company's request with the id, or null. */
    public static GenAppReqRequest getById(AustinContext ctx, int companyId, int id) throws AustinException {
        try {
            String[][] r = ctx.getDBContext().executeQuery("select req_status from tapp_req_request where req_company_id = ? and req_id = ?", companyId, id);
            // Only the first row is used, and the type is not selected, so the returned request
            // has a null type and approver -1.
            return r.length == 0 ? null : new GenAppReqRequest(id, companyId, r[0][0]);
        } catch (java.sql.SQLException e) {
            throw new AustinException(e);
        }
    }
}
