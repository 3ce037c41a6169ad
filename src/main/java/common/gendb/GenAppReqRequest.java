package common.gendb;

/** A row of tapp_req_request: a request that an approver approves or rejects. */
public class GenAppReqRequest {
    private int id;
    private int cmpId;
    private String status;

    public GenAppReqRequest() {
    }

    public GenAppReqRequest(int id, int cmpId, String status) {
        this.id = id;
        this.cmpId = cmpId;
        this.status = status;
    }

    public int getId() { return id; }
    public int getCmpId() { return cmpId; }
    /** A RequestStatusEnum db name. */
    public String getStatus() { return status; }
}
