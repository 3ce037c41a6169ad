package com.ibm.ccd.element.interfaces;

/** An object with an id. */
public interface IUnique {
    int getId();
}
