package common.austinBeans;

import java.util.ArrayList;
import java.util.List;

import com.ibm.ccd.docstore.interfaces.IDoc;

import common.context.AustinContext;
import common.error.AustinException;
import common.screen.AggregateSearchParameters;
import common.screen.Search;

/**
 * A named set of basic search criteria of the session's catalog, stored as its search rule in the
 * document store at /params/search/catalog id/name.
 */
public class SearchParametersBean extends DocBean {
    private final CatalogBean catalog;
    private List<AggregateSearchParameters> criteria = new ArrayList<>();

    public SearchParametersBean(CatalogBean catalog) {
        this.catalog = catalog;
    }

    /** The folder of the sets of the session's catalog. */
    public String getFolder() throws AustinException {
        return "/params/search/" + catalog.getBean().getId() + "/";
    }

    public List<AggregateSearchParameters> getSearchParameters() { return criteria; }

    public void setSearchParameters(List<AggregateSearchParameters> criteria) { this.criteria = criteria; }

    public int getNumberOfSearchParameters() { return criteria.size(); }

    /** Reads the criteria of the set of its name; none when there is no such set. */
    public void fromDb(AustinContext ctx) throws AustinException {
        IDoc doc = getName().trim().isEmpty() ? null : ctx.getDocStoreMgr().get(getFolder() + getName().trim(), false);
        if (doc == null) {
            criteria = new ArrayList<>();
            return;
        }
        java.io.StringWriter w = new java.io.StringWriter();
        doc.getContent(w);
        criteria = Search.parseRule(w.toString());
    }

    /** Writes the criteria under its name, replacing a set of the same name. */
    public void toDB(AustinContext ctx) throws AustinException {
        if (getName().trim().isEmpty() || getName().contains("/")) {
            throw new AustinException("Not a name for search parameters: " + getName());
        }
        ctx.getDocStoreMgr().create(getFolder() + getName().trim(), false).setContent(Search.toRule(criteria));
    }
}
