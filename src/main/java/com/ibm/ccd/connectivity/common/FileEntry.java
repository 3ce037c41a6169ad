package com.ibm.ccd.connectivity.common;

import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import common.context.AustinContext;
import common.enum_.gen.FileEnum;

/** The log of files the program has written (tctg_fil_file_entry): their kind, spec, name and date. */
public class FileEntry {

    /**
     * The company's recorded files of a type written from one day to another (both included, dates as
     * yyyy-MM-dd), for one spec or, with specId -1, for any; newest first. Each is a map keyed by the
     * FileEnum ATTR_* db names.
     */
    public static ArrayList getEntries(AustinContext ctx, int specId, String type, String fromDate, String toDate) throws SQLException {
        ArrayList<HashMap<String, String>> out = new ArrayList<>();
        String[][] rows = ctx.getDBContext().executeQuery("select s.spc_name, f.fil_summary, f.fil_date_created from tctg_fil_file_entry f "
                + "left join tctg_spc_specification s on s.spc_id = f.fil_spec_id where f.fil_company_id = ? and f.fil_type = ? "
                + "and (cast(? as int) = -1 or f.fil_spec_id = ?) and f.fil_date_created >= ? and f.fil_date_created < ? order by f.fil_date_created desc",
                ctx.getCompanyId(), type, specId, specId, Date.valueOf(fromDate), Date.valueOf(Date.valueOf(toDate).toLocalDate().plusDays(1)));
        for (String[] r : rows) {
            HashMap<String, String> m = new HashMap<>();
            m.put(FileEnum.ATTR_MKTPLACE_SPEC_NAME_ENUM.db, r[0]);
            m.put(FileEnum.ATTR_SUMMARY_ENUM.db, r[1]);
            m.put(FileEnum.ATTR_DATE_CREATED_ENUM.db, r[2]);
            out.add(m);
        }
        return out;
    }
}
