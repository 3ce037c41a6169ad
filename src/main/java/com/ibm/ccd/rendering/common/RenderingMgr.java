package com.ibm.ccd.rendering.common;

import javax.servlet.http.HttpServletRequest;

import com.ibm.ccd.rendering.interfaces.IStandAloneWidget;

import common.context.AustinContext;
import common.error.AustinException;

/** Gives the pages their stand-alone widgets by the widget's spec name. */
public class RenderingMgr {
    private final AustinContext ctx;

    public RenderingMgr(AustinContext ctx) {
        this.ctx = ctx;
    }

    /** A new widget of the named kind ("content/ItemDataEntryScreen", ...) under an instance name, posting back to the page. */
    public IStandAloneWidget getNewStandAloneWidget(HttpServletRequest request, String widgetSpec, String instanceName, int pageId) throws AustinException {
        if (widgetSpec.equals("content/ItemDataEntryScreen") || widgetSpec.equals("content/ItemWorkflowStepScreen")) {
            return new DataEntryScreen(ctx, instanceName, pageId, false);
        }
        if (widgetSpec.equals("content/CategoryDataEntryScreen")) {
            return new DataEntryScreen(ctx, instanceName, pageId, true);
        }
        throw new AustinException("No widget " + widgetSpec);
    }
}
