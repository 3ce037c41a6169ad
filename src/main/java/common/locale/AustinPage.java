/*
 * Loads the page registry from the /pages.tsv resource once, when the class is first used, and
 * keeps each page in two static maps: one by its id string, in file order, and one by the number
 * ResourceList gives that id. get falls back to a fresh empty page for a number the registry
 * lacks, getById returns null for an unknown id, and getChildren scans the registry in order to
 * build a menu level. Entries are never changed after loading.
 */
package common.locale;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A page of the registry (pages.tsv): its id string, URL, title, description, parent menu and
 * flags. Pages are keyed by their ResourceList constant, whose name is the id string.
 */
public class AustinPage {
    /**
     * Holds only pages whose number is zero or more; any other page can be reached only through
     * getById.
     */
    private static final Map<Integer, AustinPage> byNumber = new HashMap<>();
    /**
     * A LinkedHashMap, so getChildren returns children in file order; a repeated id replaces the
     * earlier entry but keeps its first position.
     */
    private static final Map<String, AustinPage> byId = new LinkedHashMap<>();

    private final int number;
    private final String id;
    private final String url;
    private final String title;
    private final String description;
    private final String parentId;
    private final boolean austinOnly;
    private final boolean addFlag;

    static {
        // If the resource is missing, the reader gets a null stream and throws; the catch below
        // turns that into a failed class load.
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                AustinPage.class.getResourceAsStream("/pages.tsv"), StandardCharsets.UTF_8))) {
            // Skips the header line of the file.
            r.readLine();
            for (String line; (line = r.readLine()) != null; ) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                // Seven extra tabs and the -1 limit make sure f[0] to f[6] always exist, so
                // "A\turl" reads as id A, url url, and empty title, description and parent with
                // both flags false.
                String[] f = (line + "\t\t\t\t\t\t\t").split("\t", -1);
                int number = ResourceList.getId(f[0]);
                AustinPage p = new AustinPage(number, f[0], f[1], f[2], f[3], f[4],
                        "true".equals(f[5]), "true".equals(f[6]));
                byId.put(p.id, p);
                if (number >= 0) {
                    byNumber.put(number, p);
                }
            }
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private AustinPage(int number, String id, String url, String title, String description, String parentId,
                       boolean austinOnly, boolean addFlag) {
        this.number = number;
        this.id = id;
        this.url = url;
        this.title = title;
        this.description = description;
        this.parentId = parentId;
        this.austinOnly = austinOnly;
        this.addFlag = addFlag;
    }

    /** The page of a ResourceList id; an id missing from the registry gets an empty entry. */
    public static AustinPage get(int number) {
        AustinPage p = byNumber.get(number);
        if (p == null) {
            String name = ResourceList.getName(number);
            // This entry is not stored, so each call for the same missing number builds a new
            // object with an empty URL and no parent.
            p = new AustinPage(number, name == null ? String.valueOf(number) : name, "", "", "", "", false, false);
        }
        return p;
    }

    public static AustinPage getById(String id) {
        return byId.get(id);
    }

    /** The pages whose parent is the given id ("" for the top menus), in registry order. */
    public static List<AustinPage> getChildren(String parentId) {
        List<AustinPage> l = new ArrayList<>();
        for (AustinPage p : byId.values()) {
            // Compared with equals, so a null parentId matches no page and gives an empty list.
            if (p.parentId.equals(parentId)) {
                l.add(p);
            }
        }
        return Collections.unmodifiableList(l);
    }

    public int getNumber() { return number; }
    public String getId() { return id; }
    public String getURL() { return url; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getParentId() { return parentId; }
    public boolean isAustinOnly() { return austinOnly; }
    public boolean isAddFlag() { return addFlag; }
}
