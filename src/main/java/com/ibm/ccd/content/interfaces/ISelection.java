package com.ibm.ccd.content.interfaces;

/** A set of a catalog's items. */
public interface ISelection {
    ICatalog getCatalog();
}
