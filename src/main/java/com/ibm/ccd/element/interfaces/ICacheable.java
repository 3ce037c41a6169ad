package com.ibm.ccd.element.interfaces;

/** An object that a cache keeps under its key. */
public interface ICacheable {
    Object getCacheKey();
}
