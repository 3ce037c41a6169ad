package common.menu;

import common.context.AustinContext;
import common.menu.interfaces.IColorScheme;

/** The colour scheme of a menu; the path track's separator is a plain arrow. */
public class ColorScheme implements IColorScheme, java.io.Serializable {
    private final String name;

    public ColorScheme(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    public String getSeparatorImgTag(AustinContext ctx) {
        return "<b>&gt;</b>";
    }
}
