package com.ibm.ccd.content.controls;

import java.util.List;

import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.element.common.CategorySpecAttrib;

import common.context.AustinContext;
import common.enum_.gen.DynamicRuleTypeEnum;
import common.error.AustinException;
import common.web.webobjects.Form;
import common.web.webobjects.JSEventHandler;
import common.web.webobjects.controls.InputCtrl;

/** A drop-down, with an empty first option, of the attributes of a catalog's item spec that a rule may test: value node id, label path. */
public class AttributeSelectionCtrl {
    private final CatalogAttrsCtrl ctrl;

    /** The rule type and the three flags are the page's fixed choices: the spec's value attributes are listed, in spec order. */
    public AttributeSelectionCtrl(AustinContext ctx, String name, ICatalog catalog, Form form, String title, DynamicRuleTypeEnum ruleType,
                                  boolean unused1, boolean unused2, boolean unused3) throws AustinException {
        List<CategorySpecAttrib> attribs = CategorySpecAttrib.getCtgSpecAttribs(ctx, catalog, false, false);
        ctrl = new CatalogAttrsCtrl(ctx, attribs.toArray(new CategorySpecAttrib[0]), name, 1, false);
        ctrl.setStyle(0);
        ctrl.setNoneOptionIncluded(true);
        ctrl.setTitle(title);
        ctrl.setForm(form);
    }

    public InputCtrl getCtrl() { return ctrl; }

    public void addJSEventHandler(int event, JSEventHandler handler) { ctrl.addJSEventHandler(event, handler); }

    public String getJSHandle() { return ctrl.getJSHandle(); }

    public String toString() { return ctrl.toString(); }
}
