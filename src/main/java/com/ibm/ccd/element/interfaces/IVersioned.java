package com.ibm.ccd.element.interfaces;

/** An object read as of a version; 999999999 is the current one. */
public interface IVersioned {
    int getVersionId();
}
