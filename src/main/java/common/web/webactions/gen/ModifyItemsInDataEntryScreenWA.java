package common.web.webactions.gen;

/** Opens items (item_ids) in the item data-entry screen. */
public class ModifyItemsInDataEntryScreenWA {
    public static final String DOIT = "modify_items";
}
