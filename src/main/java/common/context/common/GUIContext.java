package common.context.common;

import java.util.HashMap;

import common.context.AustinContext;
import common.menu.ColorScheme;
import common.menu.Look;
import common.menu.interfaces.IColorScheme;

/** A session's screen state: its look, the current sub-menu, and the forward a page asks for. */
public class GUIContext implements java.io.Serializable {
    private final AustinContext ctx;
    private Look look;
    private int currentSubMenu = -1;
    private String jspForwardURL;
    private final HashMap jspForwardParams = new HashMap();

    public GUIContext(AustinContext ctx) {
        this.ctx = ctx;
    }

    public Look getLook() {
        if (look == null) {
            buildLook(null);
        }
        return look;
    }

    /** Builds the look by name; null or an unknown name gives the default look. */
    public void buildLook(String name) {
        look = new Look(ctx, name);
    }

    public IColorScheme getColorScheme(String name) {
        return new ColorScheme(name);
    }

    public int getCurrentSubMenu() { return currentSubMenu; }
    public void setCurrentSubMenu(int subMenu) { this.currentSubMenu = subMenu; }

    public String getJSPForwardURL() { return jspForwardURL; }

    /** Sets the URL that the page forwards to when it ends; null cancels the forward and its parameters. */
    public void setJSPForwardURL(String url) {
        this.jspForwardURL = url;
        if (url == null) {
            jspForwardParams.clear();
        }
    }

    public boolean isJSPForwardSet() { return jspForwardURL != null; }
    public HashMap getJSPForwardParams() { return jspForwardParams; }
    public void setJSPForwardParam(String name, String value) { jspForwardParams.put(name, value); }
}
