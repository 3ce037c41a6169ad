package common.util;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.Part;

import common.context.AustinContext;

/**
 * A multipart/form-data request (an upload form): its plain fields, and its files, each stored
 * under a new name in a folder.
 */
public class MultipartRequest {
    private final Map<String, String> parameters = new LinkedHashMap<>();
    private final Map<String, Part> fileParts = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    /** Reads the request; the files go into dir, which is made when missing. */
    public MultipartRequest(HttpServletRequest request, AustinContext ctx, String dir) throws Exception {
        new File(dir).mkdirs();
        for (Part part : request.getParts()) {
            String submitted = part.getSubmittedFileName();
            if (submitted == null) {
                try (InputStream in = part.getInputStream()) {
                    parameters.putIfAbsent(part.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                continue;
            }
            fileParts.put(part.getName(), part);
            String name = new File(submitted.replace('\\', '/')).getName();
            if (!name.isEmpty()) {
                File f = File.createTempFile("upload", "_" + name, new File(dir));
                try (InputStream in = part.getInputStream()) {
                    java.nio.file.Files.copy(in, f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
                files.put(part.getName(), f);
            }
        }
    }

    /** The first value of a plain field, null when the form has none. */
    public String getParameter(String name) {
        return parameters.get(name);
    }

    /** The names of the file fields. */
    public Enumeration getFileNames() {
        return Collections.enumeration(fileParts.keySet());
    }

    /** The name under which the field's file is stored, null when no file was chosen. */
    public String getFilesystemName(String name) {
        File f = files.get(name);
        return f == null ? null : f.getName();
    }

    public String getContentType(String name) {
        Part p = fileParts.get(name);
        return p == null ? null : p.getContentType();
    }

    /** The stored file of the field, null when no file was chosen. */
    public File getFile(String name) {
        return files.get(name);
    }
}
