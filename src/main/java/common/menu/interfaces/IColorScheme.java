package common.menu.interfaces;

import common.context.AustinContext;

/** The colours and separators of one menu's pages. */
public interface IColorScheme {
    String getSeparatorImgTag(AustinContext ctx);
}
