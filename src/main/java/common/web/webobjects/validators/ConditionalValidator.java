package common.web.webobjects.validators;

import common.web.webobjects.controls.InputCtrl;

/** Runs the validator only while the condition control (a radio button or check box) is checked. */
public class ConditionalValidator implements Validator {
    private final InputCtrl condition;
    private final Validator validator;

    public ConditionalValidator(InputCtrl condition, Validator validator) {
        this.condition = condition;
        this.validator = validator;
    }

    public String getJSCode() {
        return "(" + condition.getCheckedExp() + " ? " + validator.getJSCode() + " : '')";
    }
}
