package com.ibm.ccd.content.interfaces;

/** A set of a catalog's items. */
public interface ISelection {
    ICatalog getCatalog();

    /** Its stored id; -1 while it is not saved. */
    int getId();

    String getName();
}
