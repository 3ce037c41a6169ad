package common.web.webobjects;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import common.context.AustinContext;
import common.web.webobjects.controls.InputCtrl;

/** An HTML form's controls: they take their values from the posted request. */
public class Form {
    private String name;
    private final List<InputCtrl> ctrls = new ArrayList<>();

    public Form(AustinContext ctx, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void registerCtrls(InputCtrl[] ctrls) {
        for (InputCtrl ctrl : ctrls) {
            addCtrl(ctrl);
        }
    }

    /** Hidden inputs that post the controls' values again, as a back link or a page of results needs them. */
    public String getHidden() {
        StringBuilder sb = new StringBuilder();
        for (InputCtrl ctrl : ctrls) {
            sb.append(ctrl.getHidden());
        }
        return sb.toString();
    }

    /** A JavaScript expression that runs the controls' checks (getJSValidationCode) and is true when they pass. */
    public String getJSCheckFunction() {
        return "check_" + name + "()";
    }

    public void addCtrl(InputCtrl ctrl) {
        ctrl.setForm(this);
        ctrls.add(ctrl);
    }

    /** Sets each control that the request carries a value for to that value. */
    public void populateCtrls(HttpServletRequest request) {
        for (InputCtrl ctrl : ctrls) {
            ctrl.populate(request);
        }
    }

    /** The JavaScript function check_<form name>() that runs the controls' checks, shows what fails and is true when they pass. */
    public String getJSValidationCode() {
        StringBuilder sb = new StringBuilder("function check_").append(name).append("() {\n    var s = '';\n");
        for (InputCtrl ctrl : ctrls) {
            for (common.web.webobjects.validators.Validator v : ctrl.getValidators()) {
                sb.append("    s += ").append(v.getJSCode()).append(";\n");
            }
        }
        return sb.append("    if (s != '') { showFormError(s); return false; }\n    return true;\n}\n").toString();
    }
}
