package com.ibm.ccd.admin.util;

import java.io.File;

import common.util.Configuration;

/** Files of the services. */
public class SvcUtils {

    /** The path of a configuration file in the etc folder (setting etc_dir), whether it exists or not. */
    public static String findFileInEtc(String name) {
        return new File(Configuration.getValue("etc_dir", "src/main/resources"), name).getAbsolutePath();
    }
}
