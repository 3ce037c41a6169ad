package com.ibm.ccd.element.interfaces;

/** An entry of a container (an item of a catalog, a category of a hierarchy) with its key. */
public interface IEntry extends IUnique {
    String getPrimaryKey();
}
