package com.ibm.ccd.connectivity.interfaces;

import common.enum_.gen.MsgQueueProtocolEnum;
import common.gendb.GenQueQmmQueueMessageMap;
import common.gendb.GenQueQtmQueTypeMessageMap;

/** A message queue: where messages of other systems arrive, and the script that processes them. */
public interface IMsgQueue {
    int getId();
    String getName();
    String getDesc();
    MsgQueueProtocolEnum getProtocol();
    String getSyncScriptPath();

    /** The message types that every queue of this queue's protocol accepts. */
    GenQueQtmQueTypeMessageMap[] getTypeMessages() throws Exception;

    /** The message types linked to this queue alone. */
    GenQueQmmQueueMessageMap[] getQueueMessages() throws Exception;
}
