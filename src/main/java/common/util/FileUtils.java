package common.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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

    /** A path from the pattern (a folder and a name), ${n} replaced by the first number from 1 whose file does not exist yet. */
    public static synchronized String getUniqueFileName(AustinContext ctx, String pathPattern) {
        File f = new File(pathPattern);
        return new File(f.getParentFile(), getUniqueFileName(ctx, f.getParent(), f.getName())).getPath();
    }

    /** Copies what the URL gives (http, ftp, file ...) into the file at path. */
    public static void downloadFile(URL url, String path) throws IOException {
        File f = new File(path);
        f.getAbsoluteFile().getParentFile().mkdirs();
        try (InputStream in = url.openStream()) {
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The folder subdir of the company's file area (data_dir/suppliers/companyId/), made if missing, ending in a separator. */
    public static String getDirOffSupplierBase(AustinContext ctx, int companyId, String subdir) {
        File dir = new File(new File(Configuration.getValue("data_dir", "data"), "suppliers"), companyId + File.separator + subdir);
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    /** Moves the file from to the path to, replacing it; gives its length, or -1 when it fails. */
    public static long moveFile(String from, String to) {
        try {
            return Files.size(Files.move(new File(from).toPath(), new File(to).toPath(), StandardCopyOption.REPLACE_EXISTING));
        } catch (IOException e) {
            return -1;
        }
    }
}
