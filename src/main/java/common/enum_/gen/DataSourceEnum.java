/*
 * The keys of a data source's attributes, each with a fixed number from 0 to 7 and a display name.
 */
package common.enum_.gen;

import common.enum_.NonLocalizedEnum;

/** The attributes of a data source; db is the attribute's key. */
public class DataSourceEnum extends NonLocalizedEnum {
    /**
     * toString() gives the key, such as "ftp_host", while toString(ctx) gives str, such as "FTP
     * host", the same in every locale; the label that Enum holds is the key too.
     */
    public static final DataSourceEnum SOURCE_NAME_ENUM = new DataSourceEnum(0, "source_name", "Name");
    public static final DataSourceEnum SOURCE_TYPE_ENUM = new DataSourceEnum(1, "source_type", "Type");
    public static final DataSourceEnum FTP_HOST_ENUM = new DataSourceEnum(2, "ftp_host", "FTP host");
    public static final DataSourceEnum FTP_PORT_ENUM = new DataSourceEnum(3, "ftp_port", "FTP port");
    public static final DataSourceEnum FTP_USER_ENUM = new DataSourceEnum(4, "ftp_user", "FTP user");
    public static final DataSourceEnum FTP_PASSWORD_ENUM = new DataSourceEnum(5, "ftp_password", "FTP password");
    public static final DataSourceEnum FTP_PATH_ENUM = new DataSourceEnum(6, "ftp_path", "File path on the FTP host");
    public static final DataSourceEnum DOC_STORE_PATH_ENUM = new DataSourceEnum(7, "doc_store_path", "Document store path");

    private DataSourceEnum(int num, String db, String str) {
        super(num, db, str);
    }
}
