package common.util;

/** Checks of the ids that pages read from requests: a missing or malformed id becomes -1. */
public class Checks {

    public static int checkUserId(String value) {
        return checkId(value);
    }

    public static boolean isUserIdValid(int userId) {
        return userId > 0;
    }

    public static boolean isUserIdValid(String value) {
        return isUserIdValid(checkUserId(value));
    }

    public static int checkJobId(String value) { return checkId(value); }
    public static boolean isJobIdValid(int id) { return id > 0; }
    public static int checkScheduleId(String value) { return checkId(value); }
    public static boolean isScheduleIdValid(int id) { return id > 0; }
    /** A run's index within its schedule; the first run is 1. */
    public static int checkScheduleIndex(String value) { return checkId(value); }
    public static boolean isScheduleIndexValid(int index) { return index > 0; }
    public static int checkReportInstanceId(String value) { return checkId(value); }

    public static int checkDataSourceId(String value) {
        return checkId(value);
    }

    public static boolean isDataSourceIdValid(int id) {
        return id > 0;
    }

    public static int checkFeedId(String value) {
        return checkId(value);
    }

    public static int checkRequestId(String value) { return checkId(value); }
    public static boolean isRequestIdValid(int id) { return id > 0; }

    public static int checkGroupId(String value) {
        return checkId(value);
    }

    public static boolean isGroupIdValid(int id) {
        return id > 0;
    }

    public static int checkDistId(String value) {
        return checkId(value);
    }

    public static boolean isDistIdValid(int id) {
        return id > 0;
    }

    public static int checkActionableId(String value) {
        return checkId(value);
    }

    public static int checkCatalogId(String value) { return checkId(value); }
    public static final int CATALOG_ID_DEFAULT_VALUE = -1;
    /** A catalog or hierarchy view, and a tab of one. */
    public static final int CTG_VIEW_ID_DEFAULT_VALUE = -1;
    public static final int TAB_VIEW_ID_DEFAULT_VALUE = -1;
    public static boolean isCtgViewIdValid(int id) { return id > 0; }
    public static int checkCatalogCatalogExportId(String value) { return checkId(value); }
    public static boolean isCatalogIdValid(int id) { return id > 0; }
    public static boolean isCatalogIdValid(String value) { return isCatalogIdValid(checkCatalogId(value)); }
    public static int checkItemId(String value) { return checkId(value); }
    public static boolean isItemIdValid(int id) { return id > 0; }
    public static int checkSelectionId(String value) { return checkId(value); }
    public static boolean isSelectionIdValid(int id) { return id > 0; }
    public static boolean isCategoryTreeIdValid(int id) { return id > 0; }
    public static boolean isCategoryIdValid(int id) { return id > 0; }

    /** The category id of none; a category id of -3 stands for the items in no category of a hierarchy. */
    public static final int CATEGORY_ID_DEFAULT_VALUE = -1;

    /** The hierarchy id of none. */
    public static final int CATEGORY_TREE_ID_DEFAULT_VALUE = -1;

    /** A catalog or hierarchy version; 999999999 is the current one. */
    public static int checkVersionId(String value) { return checkId(value); }
    public static boolean isVersionIdValid(int id) { return id > 0; }

    private static int checkId(String value) {
        int id = StringUtils.checkInt(value, -1);
        return id > 0 ? id : -1;
    }

    /** How many personal pages a user has: ids 0 to MAX_PERSONAL_PAGES - 1. */
    public static final int MAX_PERSONAL_PAGES = 5;

    public static boolean isPageIdValid(int pageId) {
        return pageId >= 0 && pageId < MAX_PERSONAL_PAGES;
    }

    /** A category (organization) id, -3 (the items in no category) as it is, or -1 when it is missing or not a positive number. */
    public static int checkCategoryId(String value) {
        return StringUtils.checkInt(value, -1) == -3 ? -3 : checkId(value);
    }

    /** A category tree (hierarchy) id, or -1 when it is missing or not a positive number. */
    public static int checkCategoryTreeId(String value) {
        return checkId(value);
    }

    /** The role id, or -1 when it is missing or not a number. */
    public static int checkRoleId(String roleId) {
        return StringUtils.checkInt(roleId, -1);
    }
}
