package common.util;

import java.io.PrintWriter;

public class Const {
    public static final String CHARSET_VALUE = "UTF-8";
    public static final String[] JAVA_LANG_STRING_EMPTY_ARRAY = new String[0];
    public static final PrintWriter SYSTEM_ERR_PW = new PrintWriter(System.err, true);
    /** The top folder of the program's files (logs, files the pages create): the data folder. */
    public static final String TOP = Configuration.getValue("data_dir", "data");
}
