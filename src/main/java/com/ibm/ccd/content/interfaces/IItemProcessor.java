package com.ibm.ccd.content.interfaces;

import java.io.IOException;

import com.ibm.ccd.content.common.ItemSecurity;

/** Takes the items of a query one by one. */
public interface IItemProcessor {
    void preProcess(int count) throws IOException;

    void processItem(int itemId, String itemPk, String catentryName, ItemSecurity security) throws IOException;

    void postProcess() throws IOException;
}
