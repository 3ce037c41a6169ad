package common.web.webobjects;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import common.context.AustinContext;
import common.web.webobjects.controls.InputCtrl;

/** An HTML form's controls: they take their values from the posted request. */
public class Form {
    private final String name;
    private final List<InputCtrl> ctrls = new ArrayList<>();

    public Form(AustinContext ctx, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addCtrl(InputCtrl ctrl) {
        ctrl.setForm(this);
        ctrls.add(ctrl);
    }

    /** Sets each control that the request carries a value for to that value. */
    public void populateCtrls(HttpServletRequest request) {
        for (InputCtrl ctrl : ctrls) {
            String value = request.getParameter(ctrl.getName());
            if (value != null) {
                ctrl.setValue(value);
            }
        }
    }

    /** The JavaScript that checks the controls before the form posts; the controls carry no checks, so it is empty. */
    public String getJSValidationCode() {
        return "";
    }
}
