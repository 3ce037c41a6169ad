/*
 * PrintWriter that writes UTF-8 to a file and first creates any missing parent folders. mkdirs is
 * static because it must run inside the super call, before the stream opens.
 */
package common.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

/** A UTF-8 writer of a file, whose folders it makes when missing. */
public class AustinWriter extends PrintWriter {

    public AustinWriter(String path) throws FileNotFoundException {
        super(new OutputStreamWriter(new FileOutputStream(mkdirs(path)), StandardCharsets.UTF_8));
    }

    private static File mkdirs(String path) {
        File f = new File(path);
        // A bare file name has no parent, so no folder is made for it.
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        return f;
    }
}
