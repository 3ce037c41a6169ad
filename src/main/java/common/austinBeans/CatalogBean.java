package common.austinBeans;

import java.sql.SQLException;

import com.ibm.ccd.content.interfaces.ICatalog;

import common.context.AustinContext;
import common.error.AustinException;
import common.util.SessionBeanBasket;

/**
 * The session's current catalog; until a page sets one, the company's first catalog that has its
 * hierarchy. The session's current hierarchy, while it has none, is set to the catalog's own.
 */
public class CatalogBean extends SessionBeanBasket implements java.io.Serializable {
    private final transient AustinContext ctx;
    private ICatalog catalog;

    public CatalogBean(AustinContext ctx) {
        this.ctx = ctx;
    }

    public ICatalog getBean() throws AustinException {
        if (catalog == null) {
            try {
                String[][] r = ctx.getDBContext().executeQuery("select min(ctg_id) from tctg_ctg_catalog g where ctg_company_id = ?"
                        + " and exists (select 1 from tctg_ctr_category_tree where ctr_id = g.ctg_ctr_id)", ctx.getCompanyId());
                if (r[0][0] == null) {
                    throw new AustinException("The company has no catalog");
                }
                catalog = ctx.getCatalogMgr().getCatalogById(Integer.parseInt(r[0][0]));
            } catch (SQLException e) {
                throw new AustinException(e);
            }
        }
        CategoryTreeBean tree = SessionBeanBasket.getCatTree(ctx);
        if (tree.getBean() == null) {
            tree.setBean(catalog.getCategoryTree()); // the session's current hierarchy starts as its catalog's own
        }
        return catalog;
    }

    /** The current catalog's name; "" while there is none. */
    public String getName() {
        try {
            return getBean().getName();
        } catch (AustinException e) {
            return "";
        }
    }

    public void setBean(ICatalog catalog) {
        this.catalog = catalog;
    }
}
