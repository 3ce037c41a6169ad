package common.selectBeans;

import javax.servlet.http.HttpServletRequest;

import common.context.AustinContext;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.util.StringUtils;

/**
 * Runs a wizard: step n (sequence n) shows bean n-1's inputs; posting them makes the bean read
 * them and, when they are valid, moves on. Sequence beans.length + 1 means every step is done.
 */
public class SelectBeanManager {
    public static final String SEQUENCE = "sbm_sequence";

    private final AustinContext ctx;
    private final HttpServletRequest request;
    private final int subMenu;
    private final String title;
    private final String formName;
    private final ISelectBean[] beans;
    private final boolean[] hidden;
    private int sequence;
    private String error;

    public SelectBeanManager(AustinContext ctx, HttpServletRequest request, int subMenu, String title, String formName,
                             boolean unused, ISelectBean[] beans) {
        this.ctx = ctx;
        this.request = request;
        this.subMenu = subMenu;
        this.title = title;
        this.formName = formName == null || formName.isEmpty() ? "select_bean_form" : formName;
        this.beans = beans;
        this.hidden = new boolean[beans.length];
        // The pages' own forms keep a later step in a field named "sequence".
        String step = request.getParameter(SEQUENCE) != null ? request.getParameter(SEQUENCE) : request.getParameter("sequence");
        int posted = StringUtils.checkInt(step, 0);
        sequence = Math.max(posted, 1);
        if (posted >= 1 && posted <= beans.length) {
            error = beans[posted - 1].processRequest(request);
            if (error == null) {
                sequence = posted + 1;
            }
        }
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
        this.error = null;
    }

    public int getSequence() {
        return sequence;
    }

    public boolean isCurrentSequence(int sequence) {
        return this.sequence == sequence;
    }

    /** True once the bean's step is done. */
    public boolean isBeanSelected(ISelectBean bean) {
        for (int i = 0; i < beans.length; i++) {
            if (beans[i] == bean) {
                return i < sequence - 1;
            }
        }
        return false;
    }

    /** True when every step is done. */
    public boolean isComplete() {
        return current() >= beans.length;
    }

    /**
     * Leaves out the bean's step (index from 0): the wizard passes over it and lists it no more.
     * The sequence stays; when it stands on the hidden step, the next shown step is the current one.
     */
    public void hideBean(int index) {
        hidden[index] = true;
    }

    /** Lists the bean's step (index from 0) again after hideBean. */
    public void showBean(int index) {
        hidden[index] = false;
    }

    /** The index (from 0) of the bean's step; -1 when it is none of them. */
    public int getIndexForBean(ISelectBean bean) {
        return java.util.Arrays.asList(beans).indexOf(bean);
    }

    /** The index of the step shown now: the first step from the sequence on that is not hidden. */
    private int current() {
        int i = sequence - 1;
        while (i < beans.length && hidden[i]) {
            i++;
        }
        return i;
    }

    /** The steps done so far with their choices, then the current step's form. */
    public String render(int subMenu, String heading, String description) {
        StringBuilder sb = new StringBuilder("<form name='").append(formName).append("' method='post' action='")
                .append(ctx.getPageURL(this.subMenu)).append("'>");
        int current = current();
        sb.append("<input type=hidden name=").append(SEQUENCE).append(" value='").append(current + 1).append("'>");
        sb.append(new BackLink(request).getIntoForm());
        sb.append("<table class='selectBeans' cellspacing=0 cellpadding=3 border=1><caption align=left><b>")
                .append(heading == null ? title : heading).append("</b></caption>");
        if (description != null && !description.isEmpty()) {
            sb.append("<tr><td colspan=2>").append(description).append("</td></tr>");
        }
        for (int i = 0; i < beans.length && i < current; i++) {
            if (hidden[i]) {
                continue;
            }
            sb.append("<tr><td>").append(beans[i].getTitle()).append("</td><td>").append(beans[i].getSummary()).append("</td></tr>");
        }
        if (current < beans.length) {
            ISelectBean bean = beans[current];
            sb.append("<tr><td>").append(bean.getTitle()).append("</td><td>");
            if (error != null) {
                sb.append(UtilBean.showError(ctx, error));
            }
            sb.append(bean.render()).append("</td></tr><tr><td colspan=2>")
                    .append(UtilBean.getSubmitButton(ctx, bean instanceof SelectTextFieldBean t && t.getButtonText() != null
                            ? t.getButtonText() : ctx.getImage(ResourceList.COMMON_IMAGE_GO_BUTTON), formName, true))
                    .append("</td></tr>");
        }
        return sb.append("</table></form>").toString();
    }
}
