package common.enum_.gen;

import java.util.ArrayList;
import java.util.List;

import common.enum_.Enum;

/** What a dynamic rule is for: choosing the items of a selection. */
public class DynamicRuleTypeEnum extends Enum {
    private static final List<DynamicRuleTypeEnum> VALUES = new ArrayList<>();

    public static final DynamicRuleTypeEnum SELECTION_RULE_ENUM = new DynamicRuleTypeEnum("SELECTION_RULE", "Selection rule");

    private DynamicRuleTypeEnum(String db, String label) {
        super(VALUES, db, label);
        VALUES.add(this);
    }
}
