package com.ibm.ccd.content.common;

import common.util.Configuration;

/** The inheritance rules of the install: a rule passes a catalog's attribute collection values on to categories of hierarchies. */
public class InheritanceRulesMgr {
    /** Set by the setting inheritance_disabled=true; the pages then show no rules. */
    public static boolean inheritanceDisabled = "true".equals(Configuration.getValue("inheritance_disabled", "false"));
}
