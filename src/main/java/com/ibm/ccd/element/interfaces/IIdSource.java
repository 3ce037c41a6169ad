package com.ibm.ccd.element.interfaces;

/** The ids of a set of objects, in the set's order. */
public interface IIdSource {
    int[] getIds();

    default int size() {
        return getIds().length;
    }
}
