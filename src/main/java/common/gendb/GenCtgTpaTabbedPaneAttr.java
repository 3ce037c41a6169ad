package common.gendb;

/** A row of tctg_tpa_tabbed_pane_attr: an attribute collection of a tab. */
public class GenCtgTpaTabbedPaneAttr {
    private final int attrGroupId;

    public GenCtgTpaTabbedPaneAttr(int attrGroupId) {
        this.attrGroupId = attrGroupId;
    }

    public int getAttrGroupId() { return attrGroupId; }
}
