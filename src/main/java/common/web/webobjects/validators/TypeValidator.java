package common.web.webobjects.validators;

import common.enum_.gen.BasicTypeEnum;
import common.screen.Search;
import common.util.StringUtils;
import common.web.webobjects.controls.InputCtrl;

/** The control's value must be of the type: a number for numbers and integers (text of any kind passes). */
public class TypeValidator implements Validator {
    private final InputCtrl ctrl;
    private final BasicTypeEnum type;
    private final String message;

    public TypeValidator(InputCtrl ctrl, BasicTypeEnum type, String message) {
        this.ctrl = ctrl;
        this.type = type;
        this.message = message;
    }

    public String getJSCode() {
        if (!Search.isNumeric(type)) {
            return "''";
        }
        String v = ctrl.getValueExp();
        return "(" + v + ".trim() == '' || isNaN(Number(" + v + ")) ? \"" + StringUtils.escapeForJS(message) + "\\n\" : '')";
    }
}
