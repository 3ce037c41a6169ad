/*
 * Holds one message queue row as immutable values. GenQueMquQueueTable builds it from SELECT in
 * constructor order. Its update writes back every field except the queue and company ids, which
 * only locate the row.
 */
package common.gendb;

/** A row of tque_mqu_queue: one message queue of a company. */
public class GenQueMquQueue {
    private final int queueId;
    private final int companyId;
    private final String name;
    private final String desc;
    private final String protocol;
    private final String syncScriptPath;

    public GenQueMquQueue(int queueId, int companyId, String name, String desc, String protocol, String syncScriptPath) {
        this.queueId = queueId;
        this.companyId = companyId;
        this.name = name;
        this.desc = desc;
        this.protocol = protocol;
        this.syncScriptPath = syncScriptPath;
    }

    public int getQueueId() { return queueId; }
    public int getCompanyId() { return companyId; }
    public String getName() { return name; }
    public String getDesc() { return desc; }
    public String getProtocol() { return protocol; }
    public String getSyncScriptPath() { return syncScriptPath; }
}
