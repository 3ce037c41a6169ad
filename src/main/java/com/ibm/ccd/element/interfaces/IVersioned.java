package com.ibm.ccd.element.interfaces;

/** An object read as of a version; 999999999 is the current one. */
public interface IVersioned {
    int getVersionId();

    /** Whether it is read as of the current version. */
    default boolean isLatest() {
        return getVersionId() == 999999999;
    }
}
