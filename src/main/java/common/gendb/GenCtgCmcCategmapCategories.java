package common.gendb;

/** A row of tctg_cmc_categmap_categories: a category that a categorization map's rule puts its matches into. */
public class GenCtgCmcCategmapCategories {
    private final int categoryId;

    public GenCtgCmcCategmapCategories(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryId() { return categoryId; }
}
