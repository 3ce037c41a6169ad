package common.gendb;

/** Values of tctg_cat_category that pages name. */
public class GenCtgCatCategoryTable {
    /** The id of no category. */
    public static final int ID_DEFAULT_VALUE = -1;
}
