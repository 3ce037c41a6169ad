/*
 * Chooses a stored script of the bean's script type, optionally narrowed by filterByAttributes to
 * scripts whose document attributes match given values. names asks a ScriptManager for the names
 * of that type and drops those whose document disagrees with a filter. render and processRequest
 * both call it, so a posted name is accepted only if it is in the filtered list at submit time.
 * The chosen name is stored on the bean; lookup failures become IllegalStateException.
 */
package common.selectBeans;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import common.austinBeans.ScriptBean;
import common.context.AustinContext;
import common.error.AustinException;
import common.interpreter.util.ScriptManager;
import common.jspTools.UtilBean;
import common.util.StringUtils;

/** Wizard step: one of the company's stored scripts of the bean's kind; the step is titled by the bean's type. */
public class SelectScript implements ISelectBean {
    private final AustinContext ctx;
    private final ScriptBean bean;
    /**
     * Empty by default, so until filterByAttributes is called every stored script passes the
     * filter.
     */
    private String[] attributeNames = new String[0];
    private String[] attributeValues = new String[0];

    /** The mode is not used. */
    public SelectScript(AustinContext ctx, ScriptBean bean, int mode) {
        this.ctx = ctx;
        this.bean = bean;
    }

    /** The bean's type; the kind of script when the page gave none. */
    public String getTitle() { return bean.getType().isEmpty() ? bean.getScriptType().toString(ctx) : bean.getType(); }

    /** Offers only the scripts whose document attributes of those names, where set, hold those values. */
    public void filterByAttributes(String[] names, String[] values) {
        // The arrays are read pairwise by index, so values must be at least as long as names; the
        // fields hold the same array objects the caller passed.
        attributeNames = names;
        attributeValues = values;
    }

    private String[] names() {
        try {
            ScriptManager manager = new ScriptManager(ctx);
            return Arrays.stream(manager.getScriptNames(bean.getScriptType())).filter(name -> {
                try {
                    com.ibm.ccd.docstore.interfaces.IDoc doc = manager.getScriptDoc(bean.getScriptType(), name);
                    for (int i = 0; i < attributeNames.length; i++) {
                        String value = doc.getAttribute(attributeNames[i]);
                        // An attribute the document lacks (null) does not exclude the script; only
                        // a present value that differs does. For example, with the filter
                        // type=import, a script without a type attribute is offered but one with
                        // type=export is not.
                        if (value != null && !value.equals(attributeValues[i])) {
                            return false;
                        }
                    }
                    return true;
                } catch (AustinException e) {
                    // The lambda cannot throw the checked AustinException, so it is wrapped here;
                    // the outer catch handles the one from getScriptNames.
                    throw new IllegalStateException(e);
                }
            }).toArray(String[]::new);
        } catch (AustinException e) {
            throw new IllegalStateException(e);
        }
    }

    public String render() {
        String[] names = names();
        if (names.length == 0) {
            return "No " + StringUtils.escapeForHTML(bean.getScriptType().toString(ctx)) + " is stored yet.";
        }
        return UtilBean.dropDown(ctx, "sel_script_name", names, names, bean.getName(), null);
    }

    public String getSummary() {
        return StringUtils.escapeForHTML(bean.getName());
    }

    public String processRequest(HttpServletRequest request) {
        String name = request.getParameter("sel_script_name");
        if (name == null || !Arrays.asList(names()).contains(name)) {
            return "Choose a stored " + StringUtils.escapeForHTML(bean.getScriptType().toString(ctx)) + ".";
        }
        bean.setName(name);
        return null;
    }
}
