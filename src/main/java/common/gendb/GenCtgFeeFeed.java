package common.gendb;

/** A row of tctg_fee_feed: an import feed, which fetches files from a data source and loads them. */
public class GenCtgFeeFeed {
    private final int feedId;
    private final int companyId;
    private final String name;
    private final int dataSrcId;
    private final int fileSpecId;
    private final int jobId;
    private final int requestId;

    public GenCtgFeeFeed(int feedId, int companyId, String name, int dataSrcId, int fileSpecId, int jobId, int requestId) {
        this.feedId = feedId;
        this.companyId = companyId;
        this.name = name;
        this.dataSrcId = dataSrcId;
        this.fileSpecId = fileSpecId;
        this.jobId = jobId;
        this.requestId = requestId;
    }

    public int getFeedId() { return feedId; }
    public int getCompanyId() { return companyId; }
    public String getName() { return name; }
    public int getDataSrcId() { return dataSrcId; }
    public int getFileSpecId() { return fileSpecId; }
    public int getJobId() { return jobId; }
    /** The workflow request that must approve the feed's loads, or -1. */
    public int getRequestId() { return requestId; }
}
