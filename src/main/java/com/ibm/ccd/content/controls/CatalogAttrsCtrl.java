package com.ibm.ccd.content.controls;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import com.ibm.ccd.element.common.CategorySpecAttrib;

import common.context.AustinContext;
import common.error.AustinException;
import common.util.StringUtils;
import common.web.webobjects.controls.SelectInputCtrl;

/** A list box of attributes (by path, valued by node id) of which the user chooses several. */
public class CatalogAttrsCtrl extends SelectInputCtrl {

    /** @param size the rows shown; @param sorted whether the attributes are sorted by path rather than kept in spec order */
    public CatalogAttrsCtrl(AustinContext ctx, CategorySpecAttrib[] attribs, String name, int size, boolean sorted) {
        super(ctx, name, paths(attribs), ids(attribs), true, true);
        setSize(size);
        setSorted(sorted);
    }

    private static String[] paths(CategorySpecAttrib[] attribs) {
        String[] out = new String[attribs.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = attribs[i].getPath();
        }
        return out;
    }

    private static String[] ids(CategorySpecAttrib[] attribs) {
        String[] out = new String[attribs.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = String.valueOf(attribs[i].getId());
        }
        return out;
    }

    /** The company's attributes whose ids the request posts under the name; unknown ids are left out. */
    public static CategorySpecAttrib[] getSelectedAttrs(AustinContext ctx, HttpServletRequest request, String name) throws AustinException {
        List<CategorySpecAttrib> out = new ArrayList<>();
        String[] posted = request.getParameterValues(name);
        for (String id : posted == null ? new String[0] : posted) {
            CategorySpecAttrib a = CategorySpecAttrib.getById(ctx, StringUtils.checkInt(id, -1));
            if (a != null) {
                out.add(a);
            }
        }
        return out.toArray(new CategorySpecAttrib[0]);
    }
}
