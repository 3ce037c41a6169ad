package com.ibm.ccd.content.view;

/** The category data-entry screen's request to show a category. */
public class CategoryNodeView {
    public static final String DOIT_VIEW_CATEGORY = "view_category";
}
