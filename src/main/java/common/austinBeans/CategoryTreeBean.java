package common.austinBeans;

import com.ibm.ccd.content.interfaces.ICategoryTree;

import common.context.AustinContext;
import common.error.AustinException;
import common.util.SessionBeanBasket;

/** The session's current hierarchy; until a page sets one, the current catalog's hierarchy. */
public class CategoryTreeBean implements java.io.Serializable {
    private final transient AustinContext ctx;
    private ICategoryTree tree;

    public CategoryTreeBean(AustinContext ctx) {
        this.ctx = ctx;
    }

    public ICategoryTree getBean() throws AustinException {
        if (tree == null) {
            tree = SessionBeanBasket.getCtg(ctx).getBean().getCategoryTree();
        }
        return tree;
    }

    public void setBean(ICategoryTree tree) {
        this.tree = tree;
    }
}
