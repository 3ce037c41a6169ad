/*
 * Picks its fields from the source type already in the data source bean: five FTP fields for
 * pull-FTP, one path for the document store, none otherwise. render, getSummary and processRequest
 * all walk the same list, so an earlier step must set the type, and it must not change between
 * them. Values live in the bean under each enum's db key, and the password is left out of the
 * summary.
 */
package common.selectBeans;

import javax.servlet.http.HttpServletRequest;

import common.austinBeans.DataSourceBean;
import common.context.AustinContext;
import common.enum_.gen.DataSourceEnum;
import common.enum_.gen.DataSourceTypeEnum;
import common.util.StringUtils;

/** Wizard step: the details that the data source's type needs (FTP host and file, or document-store path). */
public class SelectDataSourceDetails implements ISelectBean {
    private static final DataSourceEnum[] FTP = { DataSourceEnum.FTP_HOST_ENUM, DataSourceEnum.FTP_PORT_ENUM, DataSourceEnum.FTP_USER_ENUM,
            DataSourceEnum.FTP_PASSWORD_ENUM, DataSourceEnum.FTP_PATH_ENUM };
    private static final DataSourceEnum[] DOC_STORE = { DataSourceEnum.DOC_STORE_PATH_ENUM };

    private final DataSourceBean bean;

    public SelectDataSourceDetails(AustinContext ctx, DataSourceBean bean) {
        this.bean = bean;
    }

    public String getTitle() { return "Details"; }

    private DataSourceEnum[] fields() {
        String type = bean.get(DataSourceEnum.SOURCE_TYPE_ENUM.db);
        if (DataSourceTypeEnum.PULL_FTP_ENUM.db.equals(type)) {
            return FTP;
        }
        // Any other or missing type gives no fields, so the step renders an empty table and
        // accepts every post.
        return DataSourceTypeEnum.DOC_STORE_ENUM.db.equals(type) ? DOC_STORE : new DataSourceEnum[0];
    }

    public String render() {
        StringBuilder sb = new StringBuilder("<table>");
        for (DataSourceEnum f : fields()) {
            // Stored values are HTML-escaped into the quoted value attribute so a quote in a value
            // does not end it.
            sb.append("<tr><td>").append(f.str).append("</td><td><input type=")
                    .append(f == DataSourceEnum.FTP_PASSWORD_ENUM ? "password" : "text").append(" name='").append(f.db)
                    .append("' size=40 value=\"").append(StringUtils.escapeForHTML(bean.get(f.db))).append("\"></td></tr>");
        }
        return sb.append("</table>").toString();
    }

    public String getSummary() {
        StringBuilder sb = new StringBuilder();
        for (DataSourceEnum f : fields()) {
            if (f != DataSourceEnum.FTP_PASSWORD_ENUM) {
                sb.append(f.str).append(": ").append(StringUtils.escapeForHTML(bean.get(f.db))).append("<br>");
            }
        }
        return sb.toString();
    }

    /** Every field but the FTP port (default 21) and password must be given; the port must be a number. All fields are kept; the first fault is given. */
    public String processRequest(HttpServletRequest request) {
        String error = null;
        for (DataSourceEnum f : fields()) {
            // A missing parameter becomes empty, and each value is trimmed before it is stored.
            String v = StringUtils.checkString(request.getParameter(f.db), "").trim();
            bean.set(f.db, v);
            if (f == DataSourceEnum.FTP_PORT_ENUM) {
                if (v.isEmpty()) {
                    // An empty port is stored as 21. A port of 0, a negative one, or text such as
                    // "x" (read as -1) is kept as typed but reported.
                    bean.set(f.db, "21");
                } else if (StringUtils.checkInt(v, -1) <= 0 && error == null) {
                    error = f.str + ": a number is needed.";
                }
            } else if (v.isEmpty() && f != DataSourceEnum.FTP_PASSWORD_ENUM && error == null) {
                error = f.str + ": a value is needed.";
            }
        }
        return error;
    }
}
