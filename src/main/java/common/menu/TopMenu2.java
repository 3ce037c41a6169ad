package common.menu;

import common.context.AustinContext;
import common.locale.AustinPage;
import common.locale.ResourceList;

/** A page's place in the menus of the page registry: its parent and its top menu. */
public class TopMenu2 {
    private final AustinPage page;

    private TopMenu2(AustinPage page) {
        this.page = page;
    }

    public static TopMenu2 get(int pageId) {
        return new TopMenu2(AustinPage.get(pageId));
    }

    public TopMenu2 getParentMenu() {
        AustinPage parent = AustinPage.getById(page.getParentId());
        return parent == null ? null : new TopMenu2(parent);
    }

    /** The top menu's id names the colour scheme of all pages below it. */
    public String getColorSchemeName() {
        TopMenu2 m = this;
        while (m.getParentMenu() != null) {
            m = m.getParentMenu();
        }
        return m.page.getId();
    }

    public String getName() { return page.getTitle(); }
    /** The menu's own page; a menu without one leads to its first sub-page that has one. */
    public int getMainPageId() { return ResourceList.getId(mainPage(page).getId()); }

    private static AustinPage mainPage(AustinPage p) {
        if (p.getURL().isEmpty()) {
            for (AustinPage sub : AustinPage.getChildren(p.getId())) {
                AustinPage m = mainPage(sub);
                if (!m.getURL().isEmpty()) {
                    return m;
                }
            }
        }
        return p;
    }

    public String getMainPageName(AustinContext ctx) { return page.getTitle(); }
}
