package common.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The program's settings: common.properties on the class path, overridden by the file that the
 * system property "common.properties" names (the start sets it from its command line).
 */
public class Configuration {
    private static final Properties props = new Properties();

    static {
        try (InputStream in = Configuration.class.getResourceAsStream("/common.properties")) {
            if (in != null) {
                props.load(in);
            }
            String file = System.getProperty("common.properties");
            if (file != null) {
                try (InputStream over = new FileInputStream(file)) {
                    props.load(over);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the settings", e);
        }
    }

    public static String getValue(String name) {
        return props.getProperty(name);
    }

    public static String getValue(String name, String defaultValue) {
        return props.getProperty(name, defaultValue);
    }

    /** Sets one value for this run (the start's command line and tests use it). */
    public static void setValue(String name, String value) {
        props.setProperty(name, value);
    }
}
