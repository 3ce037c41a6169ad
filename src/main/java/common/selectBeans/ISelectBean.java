package common.selectBeans;

import javax.servlet.http.HttpServletRequest;

/** One step of a wizard that SelectBeanManager runs. */
public interface ISelectBean {
    /** The step's heading. */
    String getTitle();

    /** The step's inputs. */
    String render();

    /** What was chosen in the step, shown once it is done. */
    String getSummary();

    /** Reads the step's inputs from the request; gives an error message, or null when they are valid. */
    String processRequest(HttpServletRequest request);
}
