package common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/** A writer to a new file in the temporary folder (setting tmp_dir), in the given charset. */
public class TmpFileWriter extends OutputStreamWriter {
    private final File file;

    public TmpFileWriter(String charset) throws IOException {
        this(newFile(), charset);
    }

    private TmpFileWriter(File file, String charset) throws IOException {
        super(new FileOutputStream(file), charset);
        this.file = file;
    }

    private static File newFile() throws IOException {
        File dir = new File(Configuration.getValue("tmp_dir", "data/tmp"));
        dir.mkdirs();
        return File.createTempFile("tmp", ".txt", dir);
    }

    public String getPath() {
        return file.getPath();
    }

    /** Closes the writer and deletes its file. */
    public boolean delete() throws IOException {
        close();
        return file.delete();
    }
}
