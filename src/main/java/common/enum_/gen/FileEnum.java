package common.enum_.gen;

/** The kinds of file that the program records as it writes them, and the keys of a recorded file's values. */
public class FileEnum extends common.enum_.Enum {
    public static final FileEnum TYPE_GENERATED_CATALOG_ENUM = new FileEnum("GENERATED_CATALOG");

    /** The name of the destination spec the file was generated for. */
    public static final FileEnum ATTR_MKTPLACE_SPEC_NAME_ENUM = new FileEnum("MKTPLACE_SPEC_NAME");
    /** When the file was written, as the database gives it. */
    public static final FileEnum ATTR_DATE_CREATED_ENUM = new FileEnum("DATE_CREATED");
    /** The file's name or path. */
    public static final FileEnum ATTR_SUMMARY_ENUM = new FileEnum("SUMMARY");

    private FileEnum(String db) {
        super(db);
    }
}
