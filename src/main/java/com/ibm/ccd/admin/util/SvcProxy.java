package com.ibm.ccd.admin.util;

/** A handle to one registered service. A service's name is unique in the program, so its full and short names are one. */
public class SvcProxy {
    private final String name;
    private final RMIUtils.Service service;

    public SvcProxy(String name) {
        this.name = name;
        this.service = RMIUtils.get(name);
    }

    public String getShortName() { return name; }
    public String getFullName() { return name; }

    /** The service's type as its non-localized string; null if no such service runs. */
    public String getType() {
        return service == null ? null : service.type.getNonLocalizedString();
    }
}
