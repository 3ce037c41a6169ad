package com.ibm.ccd.content.common;

/** Gathers rows of entries for the tree views. */
public class EntryDataGatherer {
    /** How many rows a tree asks for at a time. */
    public static final int DEFAULT_MAX_ITEM_ROW_LIMIT = 200;

    /** A page of rows and how many there are on it. */
    public static class OutputData {
        public String[][] queryResults;
        public int resultCount;

        public OutputData(String[][] queryResults) {
            this.queryResults = queryResults;
            this.resultCount = queryResults.length;
        }
    }
}
