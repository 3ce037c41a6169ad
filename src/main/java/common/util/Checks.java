package common.util;

/** Checks of ids that come from a request. */
public class Checks {
    /** How many personal pages a user has: ids 0 to MAX_PERSONAL_PAGES - 1. */
    public static final int MAX_PERSONAL_PAGES = 5;

    public static boolean isPageIdValid(int pageId) {
        return pageId >= 0 && pageId < MAX_PERSONAL_PAGES;
    }
}
