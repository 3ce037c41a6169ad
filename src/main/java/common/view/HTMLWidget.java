package common.view;

import java.util.ArrayList;
import java.util.List;

import common.context.AustinContext;
import common.enum_.gen.BasicTypeEnum;
import common.enum_.gen.SearchPredicateEnum;
import common.screen.Search;
import common.web.webobjects.controls.SelectInputCtrl;

/** Controls that several search screens share. */
public class HTMLWidget {

    /** A drop-down of the predicates that apply to values of the type, in their order, the value chosen. */
    public static SelectInputCtrl getPredicateWidgetForType(AustinContext ctx, BasicTypeEnum type, String name, String value, boolean enabled) {
        List<String> labels = new ArrayList<>();
        List<String> values = new ArrayList<>();
        for (SearchPredicateEnum p : SearchPredicateEnum.values()) {
            if (Search.isNumeric(type) ? p.forNumbers : p.forText) {
                labels.add(p.toString(ctx));
                values.add(p.db);
            }
        }
        SelectInputCtrl ctrl = new SelectInputCtrl(ctx, name, labels.toArray(new String[0]), values.toArray(new String[0]), enabled, false);
        ctrl.setSorted(false);
        ctrl.setValue(value);
        return ctrl;
    }
}
