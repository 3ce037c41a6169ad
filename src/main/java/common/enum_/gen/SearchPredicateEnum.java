package common.enum_.gen;

import java.util.ArrayList;
import java.util.List;

import common.context.AustinContext;
import common.enum_.Enum;

/** How a search compares an attribute's value with the searched one; some apply to text only, some to numbers only. */
public class SearchPredicateEnum extends Enum {
    private static final List<SearchPredicateEnum> VALUES = new ArrayList<>();

    public static final SearchPredicateEnum EQUALS_ENUM = new SearchPredicateEnum("EQUALS", "equals", true, true);
    public static final SearchPredicateEnum CONTAINS_ENUM = new SearchPredicateEnum("CONTAINS", "contains", true, false);
    public static final SearchPredicateEnum STARTS_WITH_ENUM = new SearchPredicateEnum("STARTS_WITH", "starts with", true, false);
    public static final SearchPredicateEnum LESS_THAN_ENUM = new SearchPredicateEnum("LESS_THAN", "less than", false, true);
    public static final SearchPredicateEnum GREATER_THAN_ENUM = new SearchPredicateEnum("GREATER_THAN", "greater than", false, true);

    public final boolean forText;
    public final boolean forNumbers;

    private SearchPredicateEnum(String db, String label, boolean forText, boolean forNumbers) {
        super(VALUES, db, label);
        this.forText = forText;
        this.forNumbers = forNumbers;
        VALUES.add(this);
    }

    /** The predicate of the posted value (its stored name); null when there is none such. */
    public static SearchPredicateEnum getEnumFromStrValue(AustinContext ctx, String value) {
        return fromDbName(VALUES, value);
    }

    /** The predicates, in their order. */
    public static List<SearchPredicateEnum> values() {
        return VALUES;
    }
}
