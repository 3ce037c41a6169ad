package com.ibm.ccd.admin.common;

import com.ibm.ccd.admin.util.RMIUtils;
import com.ibm.ccd.admin.util.RemoteValue;

import common.enum_.gen.AdminCmdEnum;
import common.enum_.gen.AdminSvcTypeEnum;

/** Runs the administration's commands on the services of the in-process registry. */
public class RootAdmin {

    public static RemoteValue execCmdOnSvc(String name, AdminCmdEnum cmd) {
        return execCmdOnSvc(name, cmd, null, null, -1);
    }

    /** host and type are read by START_ENUM only; timeout is not used by in-process services. */
    public static RemoteValue execCmdOnSvc(String name, AdminCmdEnum cmd, String host, AdminSvcTypeEnum type, int timeout) {
        return RMIUtils.execCmd(name, cmd, host, type);
    }
}
