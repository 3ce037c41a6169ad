/*
 * Four queue protocols numbered 0 to 3, with stored names and labels; VALUES serves both the
 * lookup by stored name and the drop-down, which lists the protocols in array order.
 */
package common.enum_.gen;

import common.context.AustinContext;
import common.enum_.NonLocalizedEnum;
import common.web.webobjects.controls.SelectInputCtrl;

/** The channel through which a message queue receives its messages. */
public class MsgQueueProtocolEnum extends NonLocalizedEnum {
    public static final MsgQueueProtocolEnum JMS_PUBLISH_SUBSCRIBE_ENUM = new MsgQueueProtocolEnum(0, "JMS_PUB_SUB", "JMS publish/subscribe");
    public static final MsgQueueProtocolEnum JMS_POINT_TO_POINT_ENUM = new MsgQueueProtocolEnum(1, "JMS_P2P", "JMS point to point");
    public static final MsgQueueProtocolEnum HTTP_ENUM = new MsgQueueProtocolEnum(2, "HTTP", "HTTP");
    public static final MsgQueueProtocolEnum HTTPS_ENUM = new MsgQueueProtocolEnum(3, "HTTPS", "HTTPS");
    /**
     * Comes after the constants so that it holds them; its order is the order of the drop-down's
     * options.
     */
    private static final MsgQueueProtocolEnum[] VALUES = { JMS_PUBLISH_SUBSCRIBE_ENUM, JMS_POINT_TO_POINT_ENUM, HTTP_ENUM, HTTPS_ENUM };

    private MsgQueueProtocolEnum(int num, String db, String str) {
        super(num, db, str);
    }

    public static MsgQueueProtocolEnum getEnumFromDbName(String db) {
        return byDb(VALUES, db);
    }

    /** A drop-down of the protocols named {@code name} with {@code value} selected. */
    public static SelectInputCtrl newDropDown(AustinContext ctx, String name, String value) {
        // labels and values stay parallel: index i of each belongs to VALUES[i], so the control
        // pairs each label with its stored name.
        String[] labels = new String[VALUES.length];
        String[] values = new String[VALUES.length];
        for (int i = 0; i < VALUES.length; i++) {
            labels[i] = VALUES[i].toString(ctx);
            values[i] = VALUES[i].db;
        }
        SelectInputCtrl ctrl = new SelectInputCtrl(ctx, name, labels, values);
        // value is meant to be a stored name such as "HTTP", because the option values passed
        // above are stored names, not labels.
        ctrl.setValue(value);
        return ctrl;
    }
}
