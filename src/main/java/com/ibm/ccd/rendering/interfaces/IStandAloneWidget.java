package com.ibm.ccd.rendering.interfaces;

import java.io.Writer;

import javax.servlet.http.HttpServletRequest;

/** A screen that a page plugs in whole: it reads the request, does its action and writes its markup. */
public interface IStandAloneWidget {
    IRenderer getRenderer();

    void plug(HttpServletRequest request, Writer out) throws Exception;
}
