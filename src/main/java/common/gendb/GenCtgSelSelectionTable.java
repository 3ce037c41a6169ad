package common.gendb;

/** Values of tctg_sel_selection that pages name. */
public class GenCtgSelSelectionTable {
    /** The id of a selection not yet saved, and of a catalog's default selection: all its items. */
    public static final int SELECTION_ID_DEFAULT_VALUE = -1;
}
