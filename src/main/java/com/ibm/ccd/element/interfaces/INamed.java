package com.ibm.ccd.element.interfaces;

/** An object with a name. */
public interface INamed {
    String getName();
}
