package common.gendb;

/** A row of tctg_etp_entry_tabbed_pane: a tab of a catalog or hierarchy sub-view. */
public class GenCtgEtpEntryTabbedPane {
    private final int tabId;
    private final String tabName;

    public GenCtgEtpEntryTabbedPane(int tabId, String tabName) {
        this.tabId = tabId;
        this.tabName = tabName;
    }

    public int getTabId() { return tabId; }
    public String getTabName() { return tabName; }
}
