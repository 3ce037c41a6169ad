package common.web.webobjects;

import java.util.ArrayList;
import java.util.List;

import common.context.AustinContext;

/** The controls of one named HTML form. */
public class Form {
    private final String name;
    private final List<Object> ctrls = new ArrayList<>();

    public Form(AustinContext ctx, String name) {
        this.name = name;
    }

    public void addCtrl(Object ctrl) {
        ctrls.add(ctrl);
    }

    public String getName() {
        return name;
    }
}
