package common.selectBeans;

import javax.servlet.http.HttpServletRequest;

import common.austinBeans.InputParamsDocBean;
import common.context.AustinContext;
import common.util.StringUtils;

/** Wizard step: the name of the document that keeps the values of the chosen script's input parameters. */
public class SelectScriptInputParamsValues extends SelectTextFieldBean {

    public SelectScriptInputParamsValues(AustinContext ctx, InputParamsDocBean bean) {
        super(ctx, bean, "sel_input_params_doc", "/");
    }

    public String getTitle() {
        return StringUtils.checkString(((InputParamsDocBean) bean).getType(), "").isEmpty() ? "Input parameters" : super.getTitle();
    }
}
