/*
 * Gives every access-checked action a fixed int id and translates between that id and the action's
 * name. The public static final int constants are the source; the static initializer reads them by
 * reflection into two read-only maps, so getObjectActionId and getObjectActionName agree with
 * whatever constants are declared. MainPage.appendMenus relies on this by joining a page id and
 * "__view" into a name and looking up its id.
 */
package common.security;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The ids of the actions that access checks name: "<pageId>__view" for every page of pages.tsv,
 * and the object actions such as Catalog__view_items.
 */
public class ObjectActionInfo {

    /**
     * The ids start at 1 and each one is one above the one before, up to 232, in the alphabetical
     * order of the names. Only uniqueness matters to the lookups: BY_ID holds one name per id, so
     * a second constant with the same value would replace the first, in an order that getFields
     * does not fix.
     */
    public static final int Admin__access = 1;
    /**
     * Names of the form "<object>__<action>" are looked up by exactly this spelling; renaming a
     * constant changes the string getObjectActionId accepts, so every caller that builds the name
     * must change with it.
     */
    public static final int Catalog__add_items = 2;
    public static final int Catalog__delete_items = 3;
    public static final int Catalog__differences = 4;
    public static final int Catalog__export = 5;
    /**
     * Example: getObjectActionId("Catalog__list") returns 6, and getObjectActionName(6) returns
     * "Catalog__list".
     */
    public static final int Catalog__list = 6;
    public static final int Catalog__modify_items = 7;
    public static final int Catalog__search = 8;
    public static final int Catalog__summary_items = 9;
    public static final int Catalog__view_items = 10;
    public static final int DocStore__view_files = 11;
    /**
     * From here names take the form "<page id>__view": appendMenus asks for p.getId() + "__view",
     * so a page whose id is HELP_SYSTEM_CATALOG_SEARCH is checked against 12. A page id with no
     * matching constant gets -1.
     */
    public static final int HELP_SYSTEM_CATALOG_SEARCH__view = 12;
    public static final int HELP_SYSTEM_CATEGORY_TREE_BUILD__view = 13;
    public static final int HELP_SYSTEM_CAT_ITEM_SEL_DYNAMIC__view = 14;
    public static final int HELP_SYSTEM_CONSOLES__view = 15;
    public static final int HELP_SYSTEM_CREATE_FEED__view = 16;
    public static final int HELP_SYSTEM_DATA_SOURCE__view = 17;
    public static final int HELP_SYSTEM_FEED_FETCH__view = 18;
    public static final int HELP_SYSTEM_FEED_NAME__view = 19;
    public static final int HELP_SYSTEM_FEED_TYPE__view = 20;
    public static final int HELP_SYSTEM_FILE_MAPPING__view = 21;
    public static final int HELP_SYSTEM_HELP_SEARCH__view = 22;
    public static final int HELP_SYSTEM_ROLLBACK__view = 23;
    public static final int HELP_SYSTEM_SIGNOUT__view = 24;
    /**
     * The Hierarchy__ constants are object actions, not page views; an action's kind follows only
     * from its name, not from its place or its value.
     */
    public static final int Hierarchy__delete = 25;
    public static final int Hierarchy__edit_hierarchy_views = 26;
    public static final int Hierarchy__list = 27;
    public static final int Hierarchy__view_hierarchy_nodes = 28;
    /**
     * The PAGE_OBJ_ view actions run from 29 to 227. A new page needs a constant here whose name
     * is exactly its id plus "__view", or the menu check gets -1 for it.
     */
    public static final int PAGE_OBJ_ACCESS_CONTROL_GROUP_CONSOLE__view = 29;
    public static final int PAGE_OBJ_ACCESS_PARENT__view = 30;
    public static final int PAGE_OBJ_ACG_PARENT__view = 31;
    public static final int PAGE_OBJ_ACTIONABLE_ENTRY_PREVIEW__view = 32;
    public static final int PAGE_OBJ_ADD_NEW_FEED__view = 33;
    public static final int PAGE_OBJ_ADD_NEXT_STEPS_FOR_WFL_EXIT_VALUES__view = 34;
    public static final int PAGE_OBJ_ADM_ALG_MAIN__view = 35;
    public static final int PAGE_OBJ_ADM_ALG_PARENT__view = 36;
    public static final int PAGE_OBJ_ADM_ALG_VIEWLOG__view = 37;
    public static final int PAGE_OBJ_ADM_BROWSE_DOCSTORE__view = 38;
    public static final int PAGE_OBJ_ADM_CFG_PROPERTIES__view = 39;
    public static final int PAGE_OBJ_ADM_COMPANY_ATTRIBUTES__view = 40;
    public static final int PAGE_OBJ_ADM_DB_PERF_INFO__view = 41;
    public static final int PAGE_OBJ_ADM_DB_QUERY_DETAIL__view = 42;
    public static final int PAGE_OBJ_ADM_DISPLAY_USERS__view = 43;
    public static final int PAGE_OBJ_ADM_EFF_COMPANY__view = 44;
    public static final int PAGE_OBJ_ADM_LOGIN_HISTORY_VIEW__view = 45;
    public static final int PAGE_OBJ_ADM_ORG_USER__view = 46;
    public static final int PAGE_OBJ_ADM_PERF_INFO__view = 47;
    public static final int PAGE_OBJ_ADM_PERF_MAIN__view = 48;
    public static final int PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS__view = 49;
    public static final int PAGE_OBJ_ADM_PERF_PROFILE__view = 50;
    public static final int PAGE_OBJ_ADM_SCRIPT_SANDBOX__view = 51;
    public static final int PAGE_OBJ_ADM_SEC_ROLES__view = 52;
    public static final int PAGE_OBJ_ADM_SEC_USERS__view = 53;
    public static final int PAGE_OBJ_ADM_SEC_USER_ROLE_MAP__view = 54;
    public static final int PAGE_OBJ_ADM_SYSTEM_STATUS__view = 55;
    public static final int PAGE_OBJ_ADM_USER_VIEW__view = 56;
    public static final int PAGE_OBJ_ADM_VIEW_DOCUMENT__view = 57;
    public static final int PAGE_OBJ_ALERTS_DISPLAY__view = 58;
    public static final int PAGE_OBJ_ALERTS__view = 59;
    public static final int PAGE_OBJ_ALERT_ACTIONABLES__view = 60;
    public static final int PAGE_OBJ_ALERT_DETAIL__view = 61;
    public static final int PAGE_OBJ_ATTRIBUTE_GROUPS_PARENT__view = 62;
    public static final int PAGE_OBJ_ATTRIBUTE_GROUP_CONSOLE__view = 63;
    public static final int PAGE_OBJ_AUD_SEARCH__view = 64;
    public static final int PAGE_OBJ_CAL_COMPANY_PREFERENCE__view = 65;
    public static final int PAGE_OBJ_CATALOG_DETAIL__view = 66;
    public static final int PAGE_OBJ_CATALOG_PARENT__view = 67;
    public static final int PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_CONSOLE__view = 68;
    public static final int PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_MAIN__view = 69;
    public static final int PAGE_OBJ_CATEGORY_DATA_ENTRY__view = 70;
    public static final int PAGE_OBJ_CATEGORY_TREE_CONSOLE__view = 71;
    public static final int PAGE_OBJ_CATEGORY_TREE_DETAIL__view = 72;
    public static final int PAGE_OBJ_CATEGORY_TREE_MAP_CONSOLE__view = 73;
    public static final int PAGE_OBJ_CATEGORY_TREE_MAP_PARENT__view = 74;
    public static final int PAGE_OBJ_CAT_BROWSE_SELECT_POPUP__view = 75;
    public static final int PAGE_OBJ_CAT_BROWSE_SELECT__view = 76;
    public static final int PAGE_OBJ_CAT_BULK_EDIT__view = 77;
    public static final int PAGE_OBJ_CAT_CONTENT__view = 78;
    public static final int PAGE_OBJ_CAT_CREATE__view = 79;
    public static final int PAGE_OBJ_CAT_DELETE__view = 80;
    public static final int PAGE_OBJ_CAT_DIFFERENCES__view = 81;
    public static final int PAGE_OBJ_CAT_FULL_SEARCH__view = 82;
    public static final int PAGE_OBJ_CAT_ITEM_LIST_POPUP__view = 83;
    public static final int PAGE_OBJ_CAT_ITEM_LIST__view = 84;
    public static final int PAGE_OBJ_CAT_ITEM_SEL_DYNAMIC__view = 85;
    public static final int PAGE_OBJ_CAT_MAP_CAT_GENERIC__view = 86;
    public static final int PAGE_OBJ_CAT_PREVIEW_SELECT__view = 87;
    public static final int PAGE_OBJ_CAT_ROLLBACK__view = 88;
    public static final int PAGE_OBJ_CAT_RUN_PREVIEW_SCRIPT__view = 89;
    public static final int PAGE_OBJ_CAT_SPEC__view = 90;
    public static final int PAGE_OBJ_CAT_USER_DEFINED_LOGS__view = 91;
    public static final int PAGE_OBJ_COLLABORATION_AREA_SETUP__view = 92;
    public static final int PAGE_OBJ_COLLABORATION_CONSOLE__view = 93;
    public static final int PAGE_OBJ_COLLABORATION_TOP__view = 94;
    public static final int PAGE_OBJ_COMPLETE_STATUS__view = 95;
    public static final int PAGE_OBJ_CONSOLES__view = 96;
    public static final int PAGE_OBJ_CTG_ACCESS_CONSOLE__view = 97;
    public static final int PAGE_OBJ_CTG_ACCESS_PRV__view = 98;
    public static final int PAGE_OBJ_CTG_CONSOLE__view = 99;
    public static final int PAGE_OBJ_CTG_TAB_VIEW__view = 100;
    public static final int PAGE_OBJ_CTG_VIEW__view = 101;
    public static final int PAGE_OBJ_CTM_CONSOLE__view = 102;
    public static final int PAGE_OBJ_CTM_DETAIL__view = 103;
    public static final int PAGE_OBJ_CTM_LKP_TABLE__view = 104;
    public static final int PAGE_OBJ_CTM_RULE_DETAIL__view = 105;
    public static final int PAGE_OBJ_CTR_ACCESS_CONSOLE__view = 106;
    public static final int PAGE_OBJ_CTR_ACCESS_PRV__view = 107;
    public static final int PAGE_OBJ_CTR_CREATE__view = 108;
    public static final int PAGE_OBJ_CTR_DELETE__view = 109;
    public static final int PAGE_OBJ_CTR_ROLLBACK__view = 110;
    public static final int PAGE_OBJ_CTR_VIEW__view = 111;
    public static final int PAGE_OBJ_CUSTOMIZE__view = 112;
    public static final int PAGE_OBJ_CUSTOM_PAGE__view = 113;
    public static final int PAGE_OBJ_DATA_SOURCE_CREATE__view = 114;
    public static final int PAGE_OBJ_DATA_SRC_CONSOLE__view = 115;
    public static final int PAGE_OBJ_DATA_SRC_PARENT__view = 116;
    public static final int PAGE_OBJ_DISPLAY_WFL_NODES__view = 117;
    public static final int PAGE_OBJ_DISTRIBUTION_GROUP__view = 118;
    public static final int PAGE_OBJ_DISTRIBUTION_PARENT__view = 119;
    public static final int PAGE_OBJ_DISTRIBUTION_TABLE__view = 120;
    public static final int PAGE_OBJ_DISTRIBUTION__view = 121;
    public static final int PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP__view = 122;
    public static final int PAGE_OBJ_EDIT_ATTRIBUTE_GROUP__view = 123;
    public static final int PAGE_OBJ_EDIT_INPUT_PARAMS__view = 124;
    public static final int PAGE_OBJ_EDIT_PARAMS__view = 125;
    public static final int PAGE_OBJ_EDIT_SCRIPT__view = 126;
    public static final int PAGE_OBJ_EDIT_SYSTEM_WIDE_ACCESS__view = 127;
    /**
     * This is only the view action of that page; the redirect in MainPage for an invalid security
     * context finds the page's URL through ResourceList.PAGE_OBJ_ENTER_LOGIN, a separate constant.
     */
    public static final int PAGE_OBJ_ENTER_LOGIN__view = 128;
    public static final int PAGE_OBJ_ENTER_SPEC_TO_DB__view = 129;
    public static final int PAGE_OBJ_ENTRY_PROCESSOR_RUNS__view = 130;
    public static final int PAGE_OBJ_EVENT_DETAILS__view = 131;
    public static final int PAGE_OBJ_EXPRESSION_EDITOR__view = 132;
    public static final int PAGE_OBJ_FEEDS_MAIN__view = 133;
    public static final int PAGE_OBJ_FEED_FETCH_HANDLER__view = 134;
    public static final int PAGE_OBJ_FETCH_EXECUTE__view = 135;
    public static final int PAGE_OBJ_FETCH_PROCESS_PUSH_WWW__view = 136;
    public static final int PAGE_OBJ_GENERATED_FILES__view = 137;
    public static final int PAGE_OBJ_HELP_INTRO__view = 138;
    public static final int PAGE_OBJ_IMAGE_UPLOADER__view = 139;
    public static final int PAGE_OBJ_IMPEXP_SPEC__view = 140;
    public static final int PAGE_OBJ_IMPORT_ENV_MAIN__view = 141;
    public static final int PAGE_OBJ_IMPORT_SPEC__view = 142;
    public static final int PAGE_OBJ_INHERITANCE_RULE_CONSOLE__view = 143;
    public static final int PAGE_OBJ_ITEM_DATA_ENTRY__view = 144;
    public static final int PAGE_OBJ_ITEM_LIST_POPUP__view = 145;
    public static final int PAGE_OBJ_ITEM_ROLLBACK__view = 146;
    public static final int PAGE_OBJ_ITEM_WORKFLOW_STEP__view = 147;
    public static final int PAGE_OBJ_JOB_CONSOLE__view = 148;
    public static final int PAGE_OBJ_JOB_DETAILS__view = 149;
    public static final int PAGE_OBJ_LKP_ADD__view = 150;
    public static final int PAGE_OBJ_LKP_IMPORT_RES__view = 151;
    public static final int PAGE_OBJ_LKP_MAIN__view = 152;
    public static final int PAGE_OBJ_LKP_PARENT__view = 153;
    public static final int PAGE_OBJ_LKP_TABLE_POPUP__view = 154;
    public static final int PAGE_OBJ_LOAD_CCM_MAP__view = 155;
    public static final int PAGE_OBJ_LOAD_PROCESS__view = 156;
    public static final int PAGE_OBJ_MAPPING_CONSOLE__view = 157;
    public static final int PAGE_OBJ_MAP_CONTAINER_TO_LOCALES__view = 158;
    public static final int PAGE_OBJ_MAP_OBJECT_TO_ACCESS_CONTROL_GROUP__view = 159;
    /**
     * The id PAGE_OBJ_MENU_RIGHT_PANE contains MENU_ but does not start with it, so appendMenus
     * does test this action (160) for that page instead of treating it as a menu.
     */
    public static final int PAGE_OBJ_MENU_RIGHT_PANE__view = 160;
    public static final int PAGE_OBJ_MESSAGE_CONSOLE__view = 161;
    public static final int PAGE_OBJ_MODULE_STATE_SERVER__view = 162;
    public static final int PAGE_OBJ_NEW_CATALOG_TO_CATALOG_EXPORT__view = 163;
    public static final int PAGE_OBJ_NO_PRIVILEGE__view = 164;
    public static final int PAGE_OBJ_PROC_TAIL__view = 165;
    public static final int PAGE_OBJ_QUEUE_CONSOLE__view = 166;
    public static final int PAGE_OBJ_QUEUE_DETAIL__view = 167;
    public static final int PAGE_OBJ_QUEUE_MSG_LIST__view = 168;
    public static final int PAGE_OBJ_QUEUE_MSG_TYPE_DETAIL__view = 169;
    public static final int PAGE_OBJ_RENDERER__view = 170;
    public static final int PAGE_OBJ_REPORTS__view = 171;
    public static final int PAGE_OBJ_REPORT_CONSOLE__view = 172;
    public static final int PAGE_OBJ_REPORT_DEF__view = 173;
    public static final int PAGE_OBJ_REPORT_VIEW__view = 174;
    public static final int PAGE_OBJ_ROLE_SECURITY_ACCESS__view = 175;
    public static final int PAGE_OBJ_ROLE_TO_SCRIPT_MAP__view = 176;
    public static final int PAGE_OBJ_SAVE_CUSTOMIZE__view = 177;
    public static final int PAGE_OBJ_SAVE_PARAMS__view = 178;
    public static final int PAGE_OBJ_SCHEDULE_MAIN_PAGE__view = 179;
    public static final int PAGE_OBJ_SCHEDULE_POPUP__view = 180;
    public static final int PAGE_OBJ_SCHEDULE_RUN_PROGRESS_COMPARE__view = 181;
    public static final int PAGE_OBJ_SCH_SCHEDULE_MAIN__view = 182;
    public static final int PAGE_OBJ_SCH_SCHEDULE_STATUS__view = 183;
    public static final int PAGE_OBJ_SCRIPTS_CONSOLE__view = 184;
    public static final int PAGE_OBJ_SCRIPTS_PAGES__view = 185;
    public static final int PAGE_OBJ_SECURE_INVOKER__view = 186;
    public static final int PAGE_OBJ_SELECTIONS_CONSOLE__view = 187;
    public static final int PAGE_OBJ_SELECTIONS_PARENT__view = 188;
    public static final int PAGE_OBJ_SELECT_ATTR_GROUPS_FOR_WFL_STEP__view = 189;
    public static final int PAGE_OBJ_SELECT_DIFF_TYPE__view = 190;
    public static final int PAGE_OBJ_SELECT_MKT_CATEGORY__view = 191;
    public static final int PAGE_OBJ_SELECT_PERFORMERS__view = 192;
    public static final int PAGE_OBJ_SELECT_SPEC_ATTRIB__view = 193;
    public static final int PAGE_OBJ_SELECT_USER_IDS__view = 194;
    public static final int PAGE_OBJ_SHOW_ALERT_SUBS__view = 195;
    public static final int PAGE_OBJ_SHOW_INHERITANCE_ENTRIES__view = 196;
    public static final int PAGE_OBJ_SHOW_INHERITANCE_PATHS__view = 197;
    /**
     * MainPage writes its sign-out link unconditionally and does not look this action up.
     */
    public static final int PAGE_OBJ_SIGN_OUT__view = 198;
    public static final int PAGE_OBJ_SITE_MAP__view = 199;
    public static final int PAGE_OBJ_SPECS_CONSOLE__view = 200;
    public static final int PAGE_OBJ_SPEC_CACHE__view = 201;
    public static final int PAGE_OBJ_SPEC_MAP_PARENT__view = 202;
    public static final int PAGE_OBJ_SPEC_MAP__view = 203;
    public static final int PAGE_OBJ_SPEC_TREE__view = 204;
    public static final int PAGE_OBJ_STAGING_AREA_CONSOLE__view = 205;
    public static final int PAGE_OBJ_STAGING_AREA_CREATE__view = 206;
    public static final int PAGE_OBJ_STAGING_AREA_PARENT__view = 207;
    public static final int PAGE_OBJ_STATIC_ERROR__view = 208;
    public static final int PAGE_OBJ_SUBSCRIBE_ALERTS__view = 209;
    public static final int PAGE_OBJ_SUB_SPEC_POPUP__view = 210;
    public static final int PAGE_OBJ_SUPPLIER_HISTORY__view = 211;
    public static final int PAGE_OBJ_SYNDICATION_MAIN__view = 212;
    public static final int PAGE_OBJ_TAIL_LOG__view = 213;
    /**
     * MainPage shows this page's title but only tests that the security context is valid; it does
     * not look this action up.
     */
    public static final int PAGE_OBJ_TRIGO_APPLICATION__view = 214;
    public static final int PAGE_OBJ_UPDATE_SCHEDULE__view = 215;
    public static final int PAGE_OBJ_USAGE__view = 216;
    public static final int PAGE_OBJ_USER_BRIEF_VIEW__view = 217;
    public static final int PAGE_OBJ_USER_DEFINED_LOGS_CONSOLE__view = 218;
    public static final int PAGE_OBJ_USER_DEFINED_LOGS_DETAIL__view = 219;
    public static final int PAGE_OBJ_USER_DEFINED_LOGS_FOR_ENTRY__view = 220;
    public static final int PAGE_OBJ_USG_DTLS__view = 221;
    public static final int PAGE_OBJ_VALIDATION_RULE_EDITOR__view = 222;
    public static final int PAGE_OBJ_VIEW_SPEC__view = 223;
    public static final int PAGE_OBJ_WFL_TOP__view = 224;
    public static final int PAGE_OBJ_WORKFLOW_CONSOLE__view = 225;
    public static final int PAGE_OBJ_WORKFLOW_EDIT_GUI__view = 226;
    public static final int PAGE_OBJ_WORKFLOW_SETUP__view = 227;
    /**
     * The last five are object actions again, 228 to 232; 232 is the highest id in use, so the
     * next unused value is 233.
     */
    public static final int Security__modify_users = 228;
    public static final int SelectionMembers__delete_items = 229;
    public static final int SelectionMembers__modify_items = 230;
    public static final int SelectionMembers__view_items = 231;
    public static final int Spec__modify_spec = 232;

    /**
     * Name to id; filled once in the static initializer and unchanged afterwards.
     */
    private static final Map<String, Integer> BY_NAME;
    /**
     * Id to name, the inverse of BY_NAME; it stays a true inverse only while every value is
     * distinct.
     */
    private static final Map<Integer, String> BY_ID;

    static {
        Map<String, Integer> byName = new HashMap<String, Integer>();
        Map<Integer, String> byId = new HashMap<Integer, String>();
        // getFields returns public fields only, so a constant declared without public would be
        // missing from both maps and unknown to both lookups. The two private maps are skipped for
        // the same reason, and because they are not int.
        for (Field f : ObjectActionInfo.class.getFields()) {
            int mod = f.getModifiers();
            // The static, final and int tests keep out anything but int constants, such as a
            // public static int that could change later or a public static final long.
            if (Modifier.isStatic(mod) && Modifier.isFinal(mod) && f.getType() == int.class) {
                try {
                    // getInt(null) reads a static field without an instance. These are
                    // compile-time constants, so code that names them directly gets the value
                    // inlined when it is compiled; changing a value here without recompiling that
                    // code leaves it with the old number while the maps hold the new one.
                    int v = f.getInt(null);
                    byName.put(f.getName(), v);
                    byId.put(v, f.getName());
                } catch (IllegalAccessException e) {
                    // Public fields of this class are always accessible, so this branch is not
                    // expected to run; if it does, the exception escapes the static initializer
                    // and the class fails to initialize, so every later use of it throws.
                    throw new IllegalStateException(e);
                }
            }
        }
        // Read-only wrappers keep callers from adding or removing actions; a put on either map
        // throws UnsupportedOperationException.
        BY_NAME = Collections.unmodifiableMap(byName);
        BY_ID = Collections.unmodifiableMap(byId);
    }

    /** The id of the named action, or -1 when no action has that name. */
    public static int getObjectActionId(String name) {
        // Null and unknown names both give -1, so callers test one sentinel; no constant has -1,
        // since the ids start at 1.
        if (name == null) {
            return -1;
        }
        // The lookup is exact and case-sensitive: "catalog__list" gives -1, "Catalog__list" gives
        // 6.
        Integer id = BY_NAME.get(name);
        return id == null ? -1 : id.intValue();
    }

    /** The name of the action with that id, or null when none has it. */
    public static String getObjectActionName(int id) {
        // The int is boxed for the lookup. Ids outside 1 to 232, such as 0 or the -1 returned for
        // an unknown name, give null, so getObjectActionName(getObjectActionId("x")) is null.
        return BY_ID.get(id);
    }
}
