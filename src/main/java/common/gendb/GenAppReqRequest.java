package common.gendb;

/** A row of tapp_req_request: a request that an approver approves or rejects. */
public class GenAppReqRequest {
    private int id;
    private int cmpId;
    private String status;
    private String type;
    private int approverId = -1;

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
    /** A RequestTypeEnum db name. */
    public String getType() { return type; }
    public int getApproverId() { return approverId; }

    public void setId(int id) { this.id = id; }
    public void setCmpId(int cmpId) { this.cmpId = cmpId; }
    public void setStatus(String status) { this.status = status; }
    public void setType(String type) { this.type = type; }
    public void setApproverId(int approverId) { this.approverId = approverId; }
}
