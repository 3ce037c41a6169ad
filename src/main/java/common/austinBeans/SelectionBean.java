package common.austinBeans;

import com.ibm.ccd.content.common.EntireCatalogSelection;
import com.ibm.ccd.content.interfaces.ISelection;

import common.context.AustinContext;
import common.error.AustinException;
import common.util.SessionBeanBasket;

/** The session's current selection; until a page sets one, all the items of the current catalog. */
public class SelectionBean implements java.io.Serializable {
    private final transient AustinContext ctx;
    private ISelection selection;

    public SelectionBean(AustinContext ctx) {
        this.ctx = ctx;
    }

    public ISelection getBean() throws AustinException {
        return selection != null ? selection : new EntireCatalogSelection(ctx, SessionBeanBasket.getCtg(ctx).getBean());
    }

    public void setBean(ISelection selection) {
        this.selection = selection;
    }
}
