package com.ibm.ccd.admin.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import common.enum_.gen.AdminCmdEnum;
import common.enum_.gen.AdminSvcTypeEnum;

/** The registry of the services running inside the program, by name. */
public class RMIUtils {
    /** One registered service; stop is what stopping it does, null for the services the program itself needs. */
    static class Service {
        final String name;
        final AdminSvcTypeEnum type;
        final String host;
        final Date started = new Date();
        final Runnable stop;

        Service(String name, AdminSvcTypeEnum type, String host, Runnable stop) {
            this.name = name;
            this.type = type;
            this.host = host;
            this.stop = stop;
        }
    }

    private static final Map<String, Service> services = new LinkedHashMap<>();
    /** What runs a service of a type inside the program under a name (registering it); types without one cannot run here. */
    private static final Map<AdminSvcTypeEnum, Consumer<String>> starters = new EnumMap<>(AdminSvcTypeEnum.class);

    /** Registers a service; false if the name is taken. */
    public static synchronized boolean register(String name, AdminSvcTypeEnum type, String host, Runnable stop) {
        return services.putIfAbsent(name, new Service(name, type, host, stop)) == null;
    }

    /** Says how a service of the type runs inside the program. */
    public static synchronized void registerStarter(AdminSvcTypeEnum type, Consumer<String> starter) {
        starters.put(type, starter);
    }

    static synchronized Service get(String name) {
        return name == null ? null : services.get(name);
    }

    /** Runs a command on the named service (START_ENUM runs a new one of the type on the host, if the program can). */
    public static synchronized RemoteValue execCmd(String name, AdminCmdEnum cmd, String host, AdminSvcTypeEnum type) {
        Service s = get(name);
        if (cmd == AdminCmdEnum.START_ENUM) {
            if (name == null || name.trim().isEmpty() || type == null) {
                return new RemoteValue(false, "A new service needs a name and a type");
            }
            if (!Arrays.asList(getListOfHosts()).contains(host)) {
                return new RemoteValue(false, "Unknown host " + host);
            }
            if (s != null) {
                return new RemoteValue(false, "Service " + name + " is already running");
            }
            if (starters.containsKey(type)) {
                starters.get(type).accept(name);
            }
            if (get(name) == null) {
                return new RemoteValue(false, "Service " + name + " (" + type.getNonLocalizedString() + ") cannot run: the program "
                        + (starters.containsKey(type) ? "runs one service of this type, which is running already" : "has no service of this type"));
            }
            return new RemoteValue(true, "Service " + name + " (" + type.getNonLocalizedString() + ") started on " + host);
        }
        if (s == null) {
            return new RemoteValue(false, "Service " + name + " is not running");
        }
        switch (cmd) {
            case CHECK_ENUM:
                return new RemoteValue(true, "Service " + name + " is running");
            case STATUS_ENUM:
                Runtime rt = Runtime.getRuntime();
                return new RemoteValue(true, "Service " + name + " is running<br>type: " + s.type.getNonLocalizedString()
                        + "<br>host: " + s.host + "<br>started: " + s.started + "<br>up (minutes): "
                        + (System.currentTimeMillis() - s.started.getTime()) / 60000 + "<br>memory used (MB): "
                        + (rt.totalMemory() - rt.freeMemory()) / (1024 * 1024) + " of " + rt.maxMemory() / (1024 * 1024));
            default:
                if (s.stop == null) {
                    return new RemoteValue(false, "Service " + name + " runs the program itself and cannot be stopped");
                }
                s.stop.run();
                services.remove(name);
                return new RemoteValue(true, "Service " + name + (cmd == AdminCmdEnum.ABORT_ENUM ? " aborted" : " stopped"));
        }
    }

    /** The names of the registered services, in the order they started. */
    public static synchronized ArrayList findSvcFullNames() {
        return new ArrayList<>(services.keySet());
    }

    /** The hosts that services run on: this machine. */
    public static String[] getListOfHosts() {
        return new String[]{"localhost"};
    }
}
