package common.util;

import java.io.File;

import common.context.AustinContext;

/** Helpers for files in the program's folders. */
public class FileUtils {

    /** A name from the pattern, ${n} replaced by the first number from 1 whose file is not yet in the folder. */
    public static synchronized String getUniqueFileName(AustinContext ctx, String dir, String pattern) {
        for (int n = 1; ; n++) {
            String name = StringUtils.replaceString(pattern, "${n}", String.valueOf(n));
            if (!new File(dir, name).exists()) {
                return name;
            }
        }
    }
}
