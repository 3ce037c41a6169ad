/*
 * Builds a drop-down that selects a user of the session's company. The first entry is "All" with
 * value -1, followed by each user's name with the user id as its value.
 */
package common.security.ctrls;

import java.sql.SQLException;

import common.context.AustinContext;
import common.gendb.GenSecScuUser;
import common.gendb.GenSecScuUserTable;
import common.locale.ResourceList;
import common.web.webobjects.controls.SelectIdCtrl;

/** Form controls that choose users. */
public class SecurityCtrls {

    /** A drop-down of the company's users by user name, first "All" (id -1); selectedId is chosen. */
    public static SelectIdCtrl newDropDownUsers(AustinContext ctx, String name, int selectedId) throws SQLException {
        GenSecScuUser[] users = GenSecScuUserTable.getByCompanyOrderedUsername(ctx, ctx.getCompanyId());
        // One slot longer than the user list, because index 0 holds "All" and user i goes at i +
        // 1. For example, 3 users give 4 entries.
        String[] labels = new String[users.length + 1];
        String[] values = new String[users.length + 1];
        labels[0] = ctx.getMessage(ResourceList.GENERAL_INFO_ALL).toString();
        values[0] = "-1";
        for (int i = 0; i < users.length; i++) {
            labels[i + 1] = users[i].getUsername();
            values[i + 1] = "" + users[i].getUserId();
        }
        SelectIdCtrl ctrl = new SelectIdCtrl(ctx, name, labels, values, selectedId);
        // Sorting is switched off so the order built here stays as it is: "All" first, then the
        // users in the order the table returned them.
        ctrl.setSorted(false);
        return ctrl;
    }
}
