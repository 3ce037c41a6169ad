package common.screen;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import com.ibm.ccd.content.common.DynamicSelection;
import com.ibm.ccd.content.common.ItemDataSource;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.element.common.AttrValue;

import common.context.AustinContext;
import common.enum_.gen.BasicTypeEnum;
import common.enum_.gen.DbTypeEnum;
import common.enum_.gen.SearchPredicateEnum;
import common.error.AustinException;

/**
 * Turns search criteria into a rule: one criterion a part, parts joined by ";", each
 * "node ids (joined by ",")|N when negated|predicate|type|value (URL-encoded)". A dynamic
 * selection finds the items of a rule (DynamicSelection).
 */
public class Search {
    private String rule = "";

    /** The rule of the checked criteria; NumberFormatException when there is none, or a number criterion's value is no number. */
    public void buildSelectQuery(AustinContext ctx, List<AggregateSearchParameters> criteria) {
        if (criteria.isEmpty()) {
            throw new NumberFormatException("No search criterion");
        }
        rule = toRule(criteria);
    }

    public String getTranslatedRule() {
        return rule;
    }

    /** The catalog's items that match every criterion, on their own attributes or on their categories' (the rule is kept). */
    public ItemDataSource buildAggregateSelectQuery(AustinContext ctx, ICatalog catalog, List<AggregateSearchParameters> criteria) throws AustinException {
        rule = toRule(criteria);
        return new ItemDataSource(ctx, new DynamicSelection(ctx, catalog, null, rule));
    }

    /** Whether the criterion's values compare as numbers. */
    public static boolean isNumeric(BasicTypeEnum type) {
        DbTypeEnum db = AttrValue.getDbTypeFor(type);
        return db == DbTypeEnum.NUMBER_ENUM || db == DbTypeEnum.INTEGER_ENUM;
    }

    public static String toRule(List<AggregateSearchParameters> criteria) {
        StringJoiner parts = new StringJoiner(";");
        for (AggregateSearchParameters c : criteria) {
            if (isNumeric(c.getType()) && c.getPredicate() != SearchPredicateEnum.CONTAINS_ENUM && c.getPredicate() != SearchPredicateEnum.STARTS_WITH_ENUM) {
                new BigDecimal(c.getValue().trim());
            }
            StringJoiner ids = new StringJoiner(",");
            for (int id : c.getNodeIds()) {
                ids.add(String.valueOf(id));
            }
            parts.add(ids + "|" + (c.isNegated() ? "N" : "") + "|" + c.getPredicate().db + "|" + c.getType().db + "|"
                    + URLEncoder.encode(c.getValue(), StandardCharsets.UTF_8));
        }
        return parts.toString();
    }

    /** The criteria of a rule; AustinException when it is no rule. */
    public static List<AggregateSearchParameters> parseRule(String rule) throws AustinException {
        List<AggregateSearchParameters> out = new ArrayList<>();
        for (String part : rule.isEmpty() ? new String[0] : rule.split(";")) {
            String[] f = part.split("\\|", -1);
            SearchPredicateEnum predicate = f.length == 5 ? SearchPredicateEnum.getEnumFromStrValue(null, f[2]) : null;
            BasicTypeEnum type = f.length == 5 ? BasicTypeEnum.getEnumFromDbName(f[3]) : null;
            if (predicate == null || type == null) {
                throw new AustinException("Not a search rule: " + part);
            }
            int[] ids = f[0].isEmpty() ? new int[0] : java.util.Arrays.stream(f[0].split(",")).mapToInt(Integer::parseInt).toArray();
            AggregateSearchParameters c = new AggregateSearchParameters(predicate, ids, type, URLDecoder.decode(f[4], StandardCharsets.UTF_8));
            c.setNegated("N".equals(f[1]));
            out.add(c);
        }
        return out;
    }
}
