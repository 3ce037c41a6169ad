package common.util;

import java.util.ArrayList;
import java.util.List;

import common.context.AustinContext;
import common.selectBeans.BackLink;

/** The buttons of a page's scroller row. */
public class ButtonList {
    private final List<String> buttons = new ArrayList<>();
    private final List<String> after = new ArrayList<>();

    public void addButton(String html) {
        buttons.add(html);
    }

    /** Puts a button before the others. */
    public void addFirstButton(String html) {
        buttons.add(0, html);
    }

    /** The back links of a trail, shown in the row. */
    public void addButton(AustinContext ctx, BackLink backLink) {
        buttons.add(backLink.displayBackTable(ctx));
    }

    /** Forms or scripts the buttons use, written after them. */
    public void addFormOrJsAfterButtons(String html) {
        after.add(html);
    }

    /** Starts a new row of buttons. */
    public void newLine() {
        buttons.add("<br>");
    }

    public void addSpace() {
        buttons.add("&nbsp;");
    }

    public String display() {
        return toString();
    }

    public String toString() {
        return String.join(" ", buttons) + String.join("\n", after);
    }
}
