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

    /** The folder sub of a company's files under the data folder (setting data_dir), made when missing. */
    public static String getDirOffSupplierBase(AustinContext ctx, int companyId, String sub) {
        File dir = new File(new File(Configuration.getValue("data_dir", "data"), "companies/" + companyId), sub);
        dir.mkdirs();
        return dir.getPath();
    }
}
