package com.ibm.ccd.content.common;

/** Gathers rows of entries for the tree views. */
public class EntryDataGatherer {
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
