package common.austinBeans;

import java.sql.SQLException;

import com.ibm.ccd.content.interfaces.ICatalog;

import common.context.AustinContext;
import common.error.AustinException;

/** The session's current catalog; until a page sets one, the company's first catalog. */
public class CatalogBean implements java.io.Serializable {
    private final transient AustinContext ctx;
    private ICatalog catalog;

    public CatalogBean(AustinContext ctx) {
        this.ctx = ctx;
    }

    public ICatalog getBean() throws AustinException {
        if (catalog == null) {
            try {
                String[][] r = ctx.getDBContext().executeQuery("select min(ctg_id) from tctg_ctg_catalog where ctg_company_id = ?", ctx.getCompanyId());
                if (r[0][0] == null) {
                    throw new AustinException("The company has no catalog");
                }
                catalog = ctx.getCatalogMgr().getCatalogById(Integer.parseInt(r[0][0]));
            } catch (SQLException e) {
                throw new AustinException(e);
            }
        }
        return catalog;
    }

    public void setBean(ICatalog catalog) {
        this.catalog = catalog;
    }
}
