package com.ibm.ccd.connectivity.common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.SQLException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import com.ibm.ccd.scheduler.common.Job;

import common.austinBeans.DataSourceBean;
import common.context.AustinContext;
import common.enum_.gen.DataSourceEnum;
import common.enum_.gen.DataSourceTypeEnum;
import common.error.AustinException;
import common.gendb.GenCtgFeeFeedTable;
import common.util.StringUtils;

/** An import feed of the context's company. */
public class Feed {
    /** The document-store folder of the files that feeds fetch or receive. */
    public static final String FEED_FILES_DIR = "/feed_files/";

    /** The document-store folder of one feed's files. */
    public static String getFeedDir(int feedId) {
        return FEED_FILES_DIR + feedId + "/";
    }

    public static void deleteById(AustinContext ctx, int feedId) throws SQLException {
        GenCtgFeeFeedTable.delById(ctx, ctx.getCompanyId(), feedId);
    }

    /**
     * The code of a feed's fetch job, run by the scheduler as the job's user: copies the file that the
     * feed's data source names (a document of the store, or a file on an FTP host) into the feed's
     * folder of the document store, and gives the path it stored.
     */
    public static String fetch(AustinContext ctx, Job job) throws Exception {
        ctx.getSecurityContext().validate(job.getUserId());
        String[][] feed = ctx.getDBContext().executeQuery("select fee_feed_id, fee_data_src_id from tctg_fee_feed where fee_company_id = ? "
                + "and fee_job_id = ?", job.getCompanyId(), job.getJobId());
        if (feed.length == 0) {
            throw new AustinException("No feed fetches with job " + job.getJobId());
        }
        DataSourceBean source = new DataSourceBean(ctx, job.getCompanyId());
        source.getById(Integer.parseInt(feed[0][1]));
        String type = StringUtils.checkString(source.get(DataSourceEnum.SOURCE_TYPE_ENUM.db), "");
        String from;
        byte[] content;
        if (type.equals(DataSourceTypeEnum.DOC_STORE_ENUM.db)) {
            from = source.get(DataSourceEnum.DOC_STORE_PATH_ENUM.db);
            try (InputStream in = ctx.getDocStoreMgr().get(from).getContentInputStream()) {
                content = in.readAllBytes();
            }
        } else if (type.equals(DataSourceTypeEnum.PULL_FTP_ENUM.db)) {
            from = source.get(DataSourceEnum.FTP_PATH_ENUM.db);
            content = ftpGet(source, from);
        } else {
            throw new AustinException("A feed of type " + type + " is not fetched by a job.");
        }
        String path = getFeedDir(Integer.parseInt(feed[0][0])) + StringUtils.getNameFromPath(from);
        ctx.getDocStoreMgr().create(path, false).setContent(content);
        return path;
    }

    private static byte[] ftpGet(DataSourceBean source, String path) throws Exception {
        FTPClient ftp = new FTPClient();
        try {
            ftp.connect(source.get(DataSourceEnum.FTP_HOST_ENUM.db), StringUtils.checkInt(source.get(DataSourceEnum.FTP_PORT_ENUM.db), 21));
            if (!ftp.login(StringUtils.checkString(source.get(DataSourceEnum.FTP_USER_ENUM.db), "anonymous"),
                    StringUtils.checkString(source.get(DataSourceEnum.FTP_PASSWORD_ENUM.db), ""))) {
                throw new AustinException("FTP login refused: " + ftp.getReplyString());
            }
            ftp.enterLocalPassiveMode();
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (!ftp.retrieveFile(path, out)) {
                throw new AustinException("FTP could not get " + path + ": " + ftp.getReplyString());
            }
            ftp.logout();
            return out.toByteArray();
        } finally {
            if (ftp.isConnected()) {
                ftp.disconnect();
            }
        }
    }
}
