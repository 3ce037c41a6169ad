package common.gendb;

import common.context.AustinContext;
import common.error.AustinException;

/** Finders of tapp_req_request. */
public class GenAppReqRequestTable {

    /** The company's request with the id, or null. */
    public static GenAppReqRequest getById(AustinContext ctx, int companyId, int id) throws AustinException {
        try {
            String[][] r = ctx.getDBContext().executeQuery("select req_status from tapp_req_request where req_company_id = ? and req_id = ?", companyId, id);
            return r.length == 0 ? null : new GenAppReqRequest(id, companyId, r[0][0]);
        } catch (java.sql.SQLException e) {
            throw new AustinException(e);
        }
    }
}
