package com.ibm.ccd.console.interfaces;

/** A console: a page's table of objects inside its table form, which also carries the console's actions. */
public interface IConsole {
    /** Opens the form table_bean_form posting back to the page; withDoit adds its doit field. */
    void startTableForm(boolean withDoit) throws Exception;

    /** Opens the form table_bean_form with its doit field. */
    default void startTableForm() throws Exception {
        startTableForm(true);
    }

    /** Opens the form reload_table_form, posting back to the page with a doit field; the page may add fields of its own. */
    void startReloadForm() throws Exception;

    void endReloadForm() throws Exception;

    /** The reload form with no fields of the page's own. */
    default void displayReloadForm() throws Exception {
        startReloadForm();
        endReloadForm();
    }

    /** Carries out the action posted (doit) and writes the table. */
    void display() throws Exception;

    void endTableForm() throws Exception;

    /** The rows of the table that display() wrote. */
    int getTotalRows();

    String getTitle();

    /** The request parameters that bring the console back as it is, for a back link. */
    String getBackLinkParameters();
}
