package com.ibm.ccd.content.common;

import com.ibm.ccd.content.interfaces.ICatalogMgr;
import com.ibm.ccd.element.common.SpecLoader;
import com.ibm.ccd.element.interfaces.IMutableSpec;
import com.ibm.ccd.element.interfaces.ISpec;

import common.context.AustinContext;

/** The catalog manager of a session. */
public class CatalogMgr implements ICatalogMgr, java.io.Serializable {
    private final transient AustinContext ctx;

    public CatalogMgr(AustinContext ctx) {
        this.ctx = ctx;
    }

    public ISpec getSpecById(int specId) throws Exception {
        return SpecLoader.getInstance().getSpec(ctx, specId);
    }

    public IMutableSpec getMutableSpecById(int specId) throws Exception {
        return SpecLoader.getInstance().getMutableSpec(ctx, specId);
    }

    public String getSpecNameById(int specId) throws Exception {
        ISpec spec = getSpecById(specId);
        return spec == null ? null : spec.getName();
    }
}
