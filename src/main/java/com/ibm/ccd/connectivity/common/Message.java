package com.ibm.ccd.connectivity.common;

import common.context.AustinContext;
import common.gendb.GenQueMsgMessage;

/** A message that a queue received, as scripts see it (variable currentMessage). */
public class Message {
    private final GenQueMsgMessage row;

    public Message(AustinContext ctx, GenQueMsgMessage row) {
        this.row = row;
    }

    public int getId() { return row.getMessageId(); }
    public String getType() { return row.getType(); }
    public String getContent() { return row.getContent(); }
}
