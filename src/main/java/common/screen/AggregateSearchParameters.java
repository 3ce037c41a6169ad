package common.screen;

import common.enum_.gen.BasicTypeEnum;
import common.enum_.gen.SearchPredicateEnum;

/** One search criterion: the attributes (node ids) it looks at, how it compares, the value's type and the value; negated or not. */
public class AggregateSearchParameters {
    private final SearchPredicateEnum predicate;
    private int[] nodeIds;
    private final BasicTypeEnum type;
    private final String value;
    private boolean negated;

    public AggregateSearchParameters(SearchPredicateEnum predicate, int[] nodeIds, BasicTypeEnum type, String value) {
        this.predicate = predicate;
        this.nodeIds = nodeIds == null ? new int[0] : nodeIds.clone();
        this.type = type;
        this.value = value;
    }

    public SearchPredicateEnum getPredicate() { return predicate; }
    public int[] getNodeIds() { return nodeIds.clone(); }
    public BasicTypeEnum getType() { return type; }
    public String getValue() { return value; }
    public boolean isNegated() { return negated; }
    public void setNegated(boolean negated) { this.negated = negated; }

    public void setNodeIdsToIncludeInSearch(int[] nodeIds) {
        this.nodeIds = nodeIds.clone();
    }
}
