package common.util;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.Part;

import common.context.AustinContext;
import common.error.AustinException;

/**
 * A multipart/form-data request: its text fields, and its files saved into a folder under unique
 * names (file_1.tmp, ...) that keep the name the browser gave.
 */
public class MultipartRequest {
    private final HttpServletRequest request;
    private final Map<String, File> files = new LinkedHashMap<>();
    private final Map<String, String> displayNames = new LinkedHashMap<>();
    private final Map<String, String> contentTypes = new LinkedHashMap<>();

    /** The same, for callers without the overwrite flag. */
    public MultipartRequest(HttpServletRequest request, AustinContext ctx, String dir) throws AustinException {
        this(request, ctx, dir, false);
    }

    /** Saves each file of the request into dir; overwrite is kept for the callers, every file gets a new name. */
    public MultipartRequest(HttpServletRequest request, AustinContext ctx, String dir, boolean overwrite) throws AustinException {
        this.request = request;
        new File(dir).mkdirs();
        try {
            for (Part part : request.getParts()) {
                if (part.getSubmittedFileName() != null) {
                    File f = new File(FileUtils.getUniqueFileName(ctx, new File(dir, "file_${n}.tmp").getPath()));
                    part.write(f.getAbsolutePath());
                    files.put(part.getName(), f);
                    contentTypes.put(part.getName(), part.getContentType());
                    displayNames.put(part.getName(), new File(part.getSubmittedFileName().replace('\\', '/')).getName());
                }
            }
        } catch (IOException | ServletException e) {
            throw new AustinException(e);
        }
    }

    public String getParameter(String name) {
        return request.getParameter(name);
    }

    /** The names of the file fields, in the order the request gave them. */
    public Enumeration getFileNames() {
        return Collections.enumeration(files.keySet());
    }

    /** The file's name on the sender's side, without folders. */
    public String getDisplayFileName(String name) {
        return displayNames.get(name);
    }

    /** The name under which the field's file is saved. */
    public String getFilesystemName(String name) {
        File f = files.get(name);
        return f == null ? null : f.getName();
    }

    /** The content type the browser gave the field's file. */
    public String getContentType(String name) {
        return contentTypes.get(name);
    }

    public File getFile(String name) {
        return files.get(name);
    }
}
